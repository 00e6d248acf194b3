/*
 * Shows a text item in the vertical layout, the landscape layout, or both. Style 0 gives a
 * scrolling TextListView placed in the session between the element's start and delay times. Style
 * 1 gives a TagView page that removes itself after the element's duration. setData takes the first
 * text info as the page entry and tag label. show() then reports the show and sends exposure for
 * every text info. The vertical layout is skipped in full screen, but the landscape layout has no
 * such check.
 */
package cn.com.dalsano.videopls.venvy.overlay2;

import android.view.View;

import cn.com.sdk.common.utils.AppLog;
import cn.com.dalsano.videopls.venvy.listener.FinishListener;
import cn.com.dalsano.videopls.venvy.listener.Refreshable;
import cn.com.dalsano.videopls.venvy.model.ButtonInfo;
import cn.com.dalsano.videopls.venvy.model.Element;
import cn.com.dalsano.videopls.venvy.util.CountDownTimer2;
import cn.com.dalsano.videopls.venvy.monitor.MonitorReporter;
import cn.com.dalsano.videopls.venvy.view.list.TextListView;
import cn.com.dalsano.videopls.venvy.view.pic.overlay.PicAnimationFactory;
import cn.com.dalsano.videopls.venvy.view.pic.overlay.TagView;

public class TextItem extends BaseController {

    private ButtonInfo pageItem;

    public TextItem(OverlayManager lcVideoView) {
        super(lcVideoView);
    }

    /**
     * pageItem is set only when the item has text, so style 1 (showPage) needs hasText to be true.
     */
    @Override
    protected void setData(Element element) {
        super.setData(element);
        if (item.hasText()) {
            pageItem = item.getTextInfos().get(0);
            tagInfo.setLabel(pageItem.getText());
        }
    }

    @Override
    protected void show() {
        // 0: vertical, 1: landscape, 2: both
        switch (getDirection()) {
            case 0:
                showVerticalStyle();
                break;
            case 1:
                showLandscapeStyle();
                break;
            case 2:
                showVerticalStyle();
                showLandscapeStyle();
                break;
            default:
                break;
        }
        String typeStr = String.valueOf(element.getType());
        handlerHost.reportShow(tagId, itemId, "", typeStr, "0", "0");
        if (item.getTextInfos() != null) {
            for (ButtonInfo info : item.getTextInfos()) {
                MonitorReporter.reportExposure(context, info.getMonitors());
            }
        }
    }

    /**
     * direction 1 means the landscape layout, and any other value means vertical. It selects the
     * tag location, the timer's removal target and the layout the view is added to.
     */
    private void showPage(final int direction) {
        PicAnimationFactory factory = new PicAnimationFactory(element.getAnimation());
        final TagView tagView = factory.createView(context);
        tagView.setData(element);
        tagView.setTitle(pageItem.getText());
        tagView.loadImage();
        tagView.setLocation(direction);
        tagView.setTagClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap removes both layouts' views under tagId. It then opens the tag using
                // pageItem's URL and getZIndex value, and reports click monitors for every text
                // info.
                removeLandscapeView(tagId);
                removeVerticalView(tagId);
                String url = pageItem.getUrl();
                host.showDirectionalTag(url, pageItem.getZIndex(), tagInfo);
                handlerHost.reportOpen(tagId, itemId, "", typeText);
                handlerHost.reportItemShow(tagId, itemId, "ffffffffffffffffffffffff", "", typeText);
                if (item.getTextInfos() != null) {
                    for (ButtonInfo info : item.getTextInfos()) {
                        MonitorReporter.reportClick(context, info.getMonitors());
                    }
                }
            }
        });

        // Duration is in seconds and is converted to milliseconds with 1000 ms ticks. For example,
        // a duration of 5 gives 5000 ms, so the page is removed about 5 s after the timer starts.
        // The timer starts before the view is added.
        CountDownTimer2 countDownTimer = new CountDownTimer2(element.getDuration() * 1000, 1000);
        countDownTimer.setFinishListener(new FinishListener() {

            @Override
            public void onFinish() {
                // The timer removes only the view in its own direction, unlike a tap, which
                // removes both.
                if (direction == 1) {
                    removeLandscapeView(tagId);
                } else {
                    removeVerticalView(tagId);
                }
            }
        });
        countDownTimer.start();
        if (direction == 1) {
            AppLog.log("添加图文连");
            addLandscapeView(tagId, (View) tagView);
        } else {
            addVerticalView(tagId, (View) tagView);
        }
    }

    private void showVerticalStyle() {
        // In full screen the vertical style is not shown at all.
        if (isFullScreen()) {
            return;
        }
        switch (item.getStyle()) {
            case 0:
                showVerticalText();
                break;
            case 1:
                showPage(0);
                break;
            default:
                break;
        }
    }

    private void showVerticalText() {
        // Start and end are parsed from strings, for example "1.5" becomes 1.5f, and the end comes
        // from the delay time. A non-numeric value throws NumberFormatException here, before any
        // view is built.
        float start = Float.valueOf(element.getStartTime());
        float end = Float.valueOf(element.getDelayTime());
        TextListView textListView = new TextListView(context);
        textListView.setOnPinchListener(new Refreshable() {

            @Override
            public void refresh() {
                // When handlerHost is null, this refresh skips reporting instead of throwing.
                if (handlerHost != null) {
                    handlerHost.reportOpen(tagId, itemId, "", typeText);
                    handlerHost.reportItemShow(tagId, itemId, "ffffffffffffffffffffffff", "", typeText);
                }
            }
        });

        textListView.setOnTxtClickListener(new TextListView.ItemClickListener() {

            @Override
            public void onItemClick(String url, int type) {
                host.showDirectionalTag(url, type, tagInfo);
                handlerHost.trackClick(tagId, itemId, "ffffffffffffffffffffffff", "", typeText);
            }
        });
        textListView.setUpData(element);
        // Placement index 0 puts the list in the vertical layout. The landscape variant passes 1
        // with the same start and end.
        textListView.placeWithin(session, start, end, 0, isIdle());
        addVerticalView(tagId, textListView);
    }

    private void showLandscapeStyle() {
        switch (item.getStyle()) {
            case 0:
                showLandscapeText();
                break;
            case 1:
                showPage(1);
                break;
            default:
                break;
        }
    }

    private void showLandscapeText() {
        float start = Float.valueOf(element.getStartTime());
        float end = Float.valueOf(element.getDelayTime());
        TextListView textListView = new TextListView(context);
        textListView.setOnPinchListener(new Refreshable() {

            @Override
            public void refresh() {
                handlerHost.reportOpen(tagId, itemId, "", typeText);
                handlerHost.reportItemShow(tagId, itemId, "ffffffffffffffffffffffff", "", typeText);
            }
        });
        textListView.setOnTxtClickListener(new TextListView.ItemClickListener() {

            @Override
            public void onItemClick(String url, int type) {
                host.showDirectionalTag(url, type, tagInfo);
                handlerHost.trackClick(tagId, itemId, "ffffffffffffffffffffffff", "", typeText);
            }
        });
        textListView.setUpData(element);
        textListView.placeWithin(session, start, end, 1, isIdle());
        addLandscapeView(tagId, textListView);
    }
}
