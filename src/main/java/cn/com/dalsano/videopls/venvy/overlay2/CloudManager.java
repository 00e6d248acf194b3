/*
 * Builds the shopping overlay once a Container with entries arrives: a landscape ShoppingListView,
 * a vertical ShoppingListView2 and a prompt icon added to the host window. Tapping the icon is
 * debounced, and the current screen orientation then decides whether the landscape or vertical
 * path toggles the panels. Item taps go to host.showDirectionalTag and the tracker. Each panel's
 * shut-down listener adds or removes panel views in the host layouts. cloudData is shared by all
 * handlers and is replaced by loadCloudData. setClickShoppingChartListener must run before
 * setCloudData, and setTracker before the first icon or item tap.
 */
package cn.com.dalsano.videopls.venvy.overlay2;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import cn.com.common.core.util.AppInfo;
import cn.com.dalsano.videopls.venvy.entry.listeners.OnClickShoppingChartListener;
import cn.com.dalsano.videopls.venvy.overlay.BaseTagView;
import cn.com.dalsano.videopls.venvy.listener.ClickDelayHandler;
import cn.com.dalsano.videopls.venvy.listener.EventReporter;
import cn.com.dalsano.videopls.venvy.listener.TrackReporter;
import cn.com.dalsano.videopls.venvy.model.Card;
import cn.com.dalsano.videopls.venvy.model.Container;
import cn.com.dalsano.videopls.venvy.model.OptionList;
import cn.com.dalsano.videopls.venvy.model.ad.AdData;
import cn.com.dalsano.videopls.venvy.session2.UserSession;
import cn.com.dalsano.videopls.venvy.parser.LotteryParser;
import cn.com.dalsano.videopls.venvy.view.ShopPromptView;
import cn.com.dalsano.videopls.venvy.view.shopping.ShoppingListView;
import cn.com.dalsano.videopls.venvy.view.shopping.ShoppingListView2;

import java.util.List;

public class CloudManager {
    private ShoppingListView landscapePanel;
    private ShoppingListView2 verticalPanel;

    private ShopPromptView iconView;
    private OverlayManager host;
    private UserSession layoutHelper;
    private Container cloudData;
    private Context context;
    private AppInfo tracker;
    private OnClickShoppingChartListener shoppingChartListener;

    /**
     * Context and UserSession are read from the host once, so later changes on the host are not
     * picked up here.
     */
    public CloudManager(OverlayManager host) {
        this.host = host;
        this.context = host.getContext();
        layoutHelper = host.getConfig();
    }

    public void setTracker(AppInfo tracker) {
        this.tracker = tracker;
    }

    public void setClickShoppingChartListener(OnClickShoppingChartListener shoppingChartListener) {
        this.shoppingChartListener = shoppingChartListener;
    }

    /**
     * A container with null or empty entries is ignored and leaves the previous cloudData.
     * Otherwise each call builds new panels and adds another icon view to the host. The panels are
     * created before the icon because the icon's handlers use them.
     */
    public void setCloudData(Container container) {
        List entries = container.getEntries();
        if (entries == null || entries.size() <= 0) {
            return;
        }
        this.cloudData = container;

        initLandscapePanel();
        initVerticalPanel();
        initIcon();
    }

    /**
     * Sends one open event for the group id, then one item-show per usable item id. For example,
     * items ["a", "", "null", "b"] give one open event and item-show events for "a" and "b" only.
     * A null group or an empty item list sends nothing.
     */
    private void reportItemIds() {
        if (null == cloudData) {
            return;
        }
        OptionList group = cloudData.getGroup();
        if (null == group) {
            return;
        }
        List<String> items = group.getItems();
        if (null == items || items.isEmpty()) {
            return;
        }
        String tagId = group.getId();
        // tracker is dereferenced here, so setTracker must have run before the icon opens a panel.
        tracker.reportOpen(tagId, "", "", String.valueOf(2));
        for (String itemId : items) {
            if (TextUtils.isEmpty(itemId) || "null".equals(itemId)) {
                continue;
            }
            tracker.reportItemShow(tagId, itemId, "ffffffffffffffffffffffff", "", String.valueOf(0));
        }
    }

    private void initIcon() {
        iconView = new ShopPromptView(context);
        iconView.getIconView().setOnClickListener(new View.OnClickListener() {
            // Created on the first tap and reused for later taps. Each tap is passed on with the
            // 600 value, and the panel decision happens in onDelayFinished.
            private ClickDelayHandler clickDelayHandler;

            @Override
            public void onClick(View v) {
                if (clickDelayHandler == null) {
                    clickDelayHandler = new ClickDelayHandler(new Handler(), 600);
                    clickDelayHandler.setCallback(new ClickDelayHandler.ClickCallback() {
                        @Override
                        public void onDelayFinished() {
                            // Orientation is read when the delay finishes, not at tap time, so a
                            // rotation in between changes which path runs.
                            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                handleLandscape();
                            } else {
                                handlePortrait();
                            }
                        }
                    });
                }

                clickDelayHandler.onClick(v);
            }

            // A tap while the vertical panel is open only closes that panel. Otherwise other tags
            // are closed and the items reported. The vertical panel opens only when the host
            // reports vertical size, and the landscape panel also opens when the host is in
            // landscape direction.
            private void handlePortrait() {
                if (verticalPanel.getSwitch()) {
                    verticalPanel.close();
                } else {
                    BaseTagView.close();
                    reportItemIds();
                    if (host.isVerticalSize()) {
                        // Side index 0 is used for the vertical panel and 1 for the landscape
                        // panel. The offset and data are set before open.
                        verticalPanel.setOffset(layoutHelper.getScreenSide(0), layoutHelper.getOppositeScreenSide(0));
                        verticalPanel.setCloudWindow(cloudData);
                        verticalPanel.open();
                    }
                    if (host.isLandscapeDirection()) {
                        landscapePanel.setOffset(layoutHelper.getScreenSide(1), layoutHelper.getOppositeScreenSide(1));
                        landscapePanel.setCloudWindow(cloudData);
                        landscapePanel.open();
                    }
                }
            }

            // The landscape panel always opens here. The vertical panel gets its offset whenever
            // the host is in landscape direction, but it gets data and opens only when vertical
            // size also holds.
            private void handleLandscape() {
                if (landscapePanel.getSwitch()) {
                    landscapePanel.close();
                } else {
                    BaseTagView.close();
                    reportItemIds();
                    landscapePanel.setOffset(layoutHelper.getScreenSide(1),
                            layoutHelper.getOppositeScreenSide(1));
                    landscapePanel.setCloudWindow(cloudData);
                    landscapePanel.open();
                    if (host.isLandscapeDirection()) {
                        verticalPanel.setOffset(layoutHelper.getScreenSide(0), layoutHelper.getOppositeScreenSide(0));
                        if (host.isVerticalSize()) {
                            verticalPanel.setCloudWindow(cloudData);
                            verticalPanel.open();
                        }
                    }
                }
            }
        });
        host.addWindowView(iconView);
    }

    private void initLandscapePanel() {
        landscapePanel = new ShoppingListView(context);
        landscapePanel.setClickShoppingChartListener(shoppingChartListener);
        // reportEvent wraps the option and tag ids in an AdData and asks the host to show that tag
        // with 0. report casts its argument to Card, and it sends no click when the container has
        // no group.
        landscapePanel.setOnItemListener(new EventReporter() {

            @Override
            public void reportEvent(String url, String tagId, String optionId) {
                AdData mobileTag = new AdData();
                mobileTag.setOptionId(optionId);
                mobileTag.setTagId(tagId);
                host.showDirectionalTag(url, 0, mobileTag);
            }

            @Override
            public void onClick(String url) {

            }

            @Override
            public void report(Object obj) {
                Card card = (Card) obj;
                if (cloudData.getGroup() == null) {
                    return;
                }
                tracker.trackClick(cloudData.getGroup().getId(),
                        card.getId(), "ffffffffffffffffffffffff", "", String.valueOf(0));
            }
        });
        // Opening the panel first hides the host's other views, then adds this panel to the
        // landscape layout, plus the vertical panel in landscape direction. Closing mirrors this
        // with removals. Both steps run only while the landscape layout is visible.
        landscapePanel.setOnShutDownListener(new TrackReporter() {

            @Override
            public void trackShow(String areaName, String entryId, String elementId, String shoppingId) {
                host.hideOtherViews(null);
                if (host.isLandscapeLayoutVisiable()) {
                    host.addLandscapeView(landscapePanel);
                    if (host.isLandscapeDirection()) {
                        host.addVerticalView(verticalPanel);
                    }
                }
            }

            @Override
            public void trackClick(String areaName, String entryId, String elementId, String shoppingId) {
                if (host.isLandscapeLayoutVisiable()) {
                    host.removeLandscapeView(landscapePanel);
                    if (host.isLandscapeDirection()) {
                        host.removeVerticalView(verticalPanel);
                    }
                }
            }
        });
    }

    private void initVerticalPanel() {
        verticalPanel = new ShoppingListView2(context);
        verticalPanel.setClickShoppingChartListener(shoppingChartListener);
        verticalPanel.setOnItemListener(new EventReporter() {

            @Override
            public void reportEvent(String url, String tagId, String optionId) {
                AdData mobileTag = new AdData();
                mobileTag.setOptionId(optionId);
                mobileTag.setTagId(tagId);
                host.showDirectionalTag(url, 0, mobileTag);
            }

            @Override
            public void onClick(String url) {

            }

            @Override
            public void report(Object obj) {
                Card card = (Card) obj;
                if (cloudData.getGroup() == null) {
                    return;
                }
                tracker.trackClick(cloudData.getGroup().getId(),
                        card.getId(), "ffffffffffffffffffffffff", "", String.valueOf(0));
            }
        });
        // Mirror of the landscape listener: the vertical layout's visibility gates the step, and
        // the landscape panel is added or removed too when the host is in landscape direction.
        verticalPanel.setOnShutDownListener(new TrackReporter() {

            @Override
            public void trackShow(String areaName, String entryId, String elementId, String shoppingId) {
                host.hideOtherViews(null);
                if (host.isVerticalLayoutVisiable()) {
                    host.addVerticalView(verticalPanel);
                    if (host.isLandscapeDirection()) {
                        host.addLandscapeView(landscapePanel);
                    }
                }
            }

            @Override
            public void trackClick(String areaName, String entryId, String elementId, String shoppingId) {
                if (host.isVerticalLayoutVisiable()) {
                    host.removeVerticalView(verticalPanel);
                    if (host.isLandscapeDirection()) {
                        host.removeLandscapeView(landscapePanel);
                    }
                }
            }
        });
    }

    /**
     * INVISIBLE keeps the icon's layout space. Before setCloudData has built the icon this does
     * nothing.
     */
    public void setIconVisible(boolean visible) {
        if (iconView != null) {
            iconView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Closes only panels that report open. Calling this before the panels exist throws inside the
     * try and does nothing.
     */
    protected void hidePanels() {
        try {
            if (verticalPanel.getSwitch()) {
                verticalPanel.close();
            }
            if (landscapePanel.getSwitch()) {
                landscapePanel.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The parsed container replaces cloudData before the panels are updated. So if the panels do
     * not exist yet, the new data is still kept and the exception is swallowed.
     */
    public void loadCloudData(String data) {
        try {
            cloudData = LotteryParser.parseGoodsMessage(data);
            verticalPanel.setCloudWindow(cloudData);
            landscapePanel.setCloudWindow(cloudData);

        } catch (Exception e) {
        }
    }

}
