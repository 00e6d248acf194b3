/*
 * Builds the vote and ad views for one element, choosing them by orientation direction and by the
 * item's numeric style, and reports exposure and interactions through handlerHost. setDataWithAds
 * hands the element to the base class and records isAds and the element's end flag. bindHost
 * caches the host's vertical and landscape view maps, which most builders write into after adding
 * a view. show dispatches by direction to the two style switches, and a style without a case adds
 * no view, though show() still reports the exposure. Vote data saved in VideoPrefs under tagId
 * plus "vote_num" lets drawers and ad views redisplay results.
 */
package cn.com.dalsano.videopls.venvy.overlay2;

import android.text.TextUtils;
import android.view.View;

import cn.com.sdk.common.listener.AdClickListener;
import cn.com.dalsano.videopls.venvy.listener.ListLoadListener;
import cn.com.dalsano.videopls.venvy.listener.TrackReporter;
import cn.com.dalsano.videopls.venvy.listener.VisibilityListener;
import cn.com.dalsano.videopls.venvy.entry.listeners.OnViewClickListener;
import cn.com.dalsano.videopls.venvy.model.Element;
import cn.com.dalsano.videopls.venvy.model.VoteOption;
import cn.com.dalsano.videopls.venvy.monitor.MonitorReporter;
import cn.com.dalsano.videopls.venvy.parser.LotteryParser;
import cn.com.dalsano.videopls.venvy.parser.OptionParser;
import cn.com.dalsano.videopls.venvy.prefs.VotePrefs;
import cn.com.dalsano.videopls.venvy.prefs2.VideoPrefs;
import cn.com.dalsano.videopls.venvy.view.BaseAdView;
import cn.com.dalsano.videopls.venvy.view.CloudWindowView;
import cn.com.dalsano.videopls.venvy.view.vote.VoteAdView;
import cn.com.dalsano.videopls.venvy.view.vote.VoteAdView2;
import cn.com.dalsano.videopls.venvy.view.vote.VoteBannerView;
import cn.com.dalsano.videopls.venvy.view.vote.VoteListView;
import cn.com.dalsano.videopls.venvy.view.vote.VoteOptionPanel;
import cn.com.dalsano.videopls.venvy.view.vote.VotePanel3;
import cn.com.dalsano.videopls.venvy.view.vote.VotePanelView;
import cn.com.dalsano.videopls.venvy.view.vote.VoteWidget;
import cn.com.dalsano.videopls.venvy.view.vote.VoteWidget2;
import cn.com.dalsano.videopls.venvy.view.vote.PicVoteView;
import cn.com.dalsano.videopls.venvy.view.vote.TextVoteView;
import cn.com.dalsano.videopls.venvy.view.vote.SlideIconView;
import cn.com.dalsano.videopls.venvy.view.vote.StaticIconView;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StyledAdPresenter extends BaseController {

    /**
     * Both maps come from the host in bindHost, so the puts below register views with the host
     * itself. They stay null until bindHost has run.
     */
    private Map<String, View> verticalViews;
    private Map<String, View> landscapeViews;

    /**
     * Passed to the vote panels through setAds.
     */
    private boolean isAds = false;

    /**
     * When true, several builders switch the new view straight to its result or detail state after
     * binding it.
     */
    private boolean isEnd;

    public StyledAdPresenter(OverlayManager host) {
        super(host);
    }

    /**
     * The base setData runs first. isEnd is read from the element once, here, so later changes to
     * the element are not picked up.
     */
    public void setDataWithAds(Element ad, boolean isAds) {
        super.setData(ad);
        this.isAds = isAds;
        this.isEnd = ad.isEnd();
    }

    @Override
    protected void bindHost(OverlayManager host) {
        super.bindHost(host);
        verticalViews = host.getVerticalViews();
        landscapeViews = host.getLandscapeViews();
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
        }
        // The exposure is reported with fixed "0" values and the element type as text, and then
        // sent to the item's monitor list.
        String styleValue = "0";
        String contentText = "0";
        String type = String.valueOf(element.getType());
        handlerHost.reportShow(tagId, itemId, "", type, styleValue, contentText);
        MonitorReporter.reportExposure(context, item.getMonitors());
    }

    /**
     * Handles styles 0, 1, 2, 10200 and 10201. Style 2 calls showLandscapeVote, which places a
     * VoteListView in the vertical layer. Ads are refreshed before other tags' views are hidden.
     */
    private void showVerticalStyle() {
        host.refreshAds();
        host.hideOtherViews(tagId);
        switch (item.getStyle()) {
            case 0:
                showVerticalDrawer();
                break;
            case 1:
                showVerticalVoteDrawer();
                break;
            case 2:
                showLandscapeVote();
                break;
            case 10200:
                showVerticalPlain();
                break;
            case 10201:
                showVerticalPlainIfAllowed();
                break;
        }
    }

    /**
     * Handles styles 0, 1, 2, 101, 102, 10200 and 10201. Here other tags' views are hidden before
     * ads are refreshed, the opposite order from the vertical path.
     */
    private void showLandscapeStyle() {
        int style = item.getStyle();
        host.hideOtherViews(tagId);
        host.refreshAds();
        switch (style) {
            case 0:
                showLandscapeDrawer();
                break;
            case 1:
                showLandscapeVoteDrawer();
                break;
            case 2:
                showLandscapeVote2();
                break;
            case 101:
                showLandscapeLocated();
                break;
            case 102:
                showLandscapeImage();
                break;
            case 10200:
                showLandscapeAdsViewAlt();
                break;
            case 10201:
                showLandscapeAdsView();
                break;
        }
    }




    /**
     * Style 10201 in landscape. A click passes the clicked string to showDirectionalTag and then
     * reports an open and a jump. This view is added to the layer but not put into landscapeViews.
     */
    private void showLandscapeAdsView() {
        VotePanelView newAdsView = new VotePanelView(context);
        newAdsView.setOnAdsClickListner(new AdClickListener() {
            @Override
            public void onClick(String str) {
                host.showDirectionalTag(str, itemValue, tagInfo);
                handlerHost.reportOpen(tagId, itemId, "", typeText);
                handlerHost.reportJump(tagId, itemId, "ffffffffffffffffffffffff", "");
            }
        });
        newAdsView.bind(element);
        addLandscapeView(tagId, newAdsView);

        // For an ended element the detail is shown as soon as the view is added.
        if (isEnd) newAdsView.showDetail(element);
    }

    /**
     * Style 10200 in landscape: a banner with the same click handling as showLandscapeAdsView,
     * showing the ad directly when the element has ended.
     */
    private void showLandscapeAdsViewAlt() {
        VoteBannerView adView = new VoteBannerView(context);
        adView.setOnAdsClickListner(new AdClickListener() {
            @Override
            public void onClick(String str) {
                host.showDirectionalTag(str, itemValue, tagInfo);
                handlerHost.reportOpen(tagId, itemId, "", typeText);
                handlerHost.reportJump(tagId, itemId, "ffffffffffffffffffffffff", "");
            }
        });
        adView.bind(element);
        addLandscapeView(tagId, adView);


        if (isEnd) adView.showAd(element);
    }

    private void showVerticalDrawer() {
        // Nothing is shown in full screen; the same guard appears in every vertical builder.
        if (isFullScreen()) return;
        final String type = String.valueOf(element.getType());
        final VoteOptionPanel votePanel = new VoteOptionPanel(context);
        // As written, the drawer's show callback reports a close, and its hide callback reports an
        // open and a click and brings the panel to the front.
        votePanel.setOnDrawerListener(new VisibilityListener() {
            @Override
            public void show() {
                handlerHost.reportClose(tagId, itemId, "", type);
            }

            @Override
            public void hide() {
                handlerHost.reportOpen(tagId, itemId, "", type);
                handlerHost.trackClick(tagId, itemId, "ffffffffffffffffffffffff", "", type);
                host.bringVerticalChildToFront(votePanel);
            }
        });
        votePanel.bind(element);
        addVerticalView(tagId, votePanel);
        // The view is both added to the vertical layer and recorded in the host's map under tagId.
        verticalViews.put(tagId, votePanel);
    }


    /**
     * Style 1 vertical drawer. On hide it first tries to restore cached vote results into the
     * panel before reporting.
     */
    private void showVerticalVoteDrawer() {
        if (isFullScreen()) return;
        final String type = String.valueOf(element.getType());
        final VotePanel3 votePanel = new VotePanel3(context);
        votePanel.setAds(isAds);
        votePanel.setOnDrawerListener(new VisibilityListener() {
            @Override
            public void show() {
                handlerHost.reportClose(tagId, itemId, "", type);
            }

            @Override
            public void hide() {
                try {
                    // Restore the cached vote results before showing the panel
                    List<VoteOption> saved = loadSavedVotes();
                    // Cached results are applied only when a saved list was parsed and the boolean
                    // flag stored under tagId is true. Otherwise the panel keeps its current data.
                    if (null != saved && VideoPrefs.getBoolean2(host.mContext, tagId, false)) {
                        Element upData = votePanel.getUpData();
                        upData.setItems(saved);
                        votePanel.renderData(upData, false);
                    }
                    handlerHost.reportOpen(tagId, itemId, "", type);
                    handlerHost.trackClick(tagId, itemId, "ffffffffffffffffffffffff", "", type);
                    host.bringVerticalChildToFront(votePanel);
                } catch (Exception e) {

                }
            }
        });
        // Side index 0 is used for the vertical layer; the landscape builders pass 1.
        votePanel.setOffset(session.getScreenSide(0), session.getOppositeScreenSide(0));
        votePanel.setUpData(element);
        addVerticalView(tagId, votePanel);
        verticalViews.put(tagId, votePanel);
    }

    /**
     * Reached from vertical style 2. When the vote completes, the listener does nothing if the
     * anchor is not visible; otherwise it looks up the landscape view under tagId and updates its
     * votes.
     */
    private void showLandscapeVote() {
        if (isFullScreen()) return;
        final VoteListView votePanel = new VoteListView(context);
        votePanel.setAds(isAds);
        votePanel.setVoteCompletedListener(new ListLoadListener() {
            @Override
            public void onItemsLoaded(List<VoteOption> list) {
                if (!isAnchorVisible()) return;
                try {
                    VoteListView voteView = (VoteListView) host.getLandscapeView(tagId);
                    voteView.updateVotes(list);
                } catch (Exception e) {

                }
            }
        });
        votePanel.setData(element);
        // The element's start time and delay time serve as the x and y position given to
        // updatePosition, with orientation index 0.
        float rightX = Float.valueOf(element.getStartTime());
        float rightY = Float.valueOf(element.getDelayTime());
        votePanel.updatePosition(session, rightX, rightY, 0);
        votePanel.bindData(element);
        addVerticalView(tagId, votePanel);
        verticalViews.put(tagId, votePanel);
    }




    /**
     * Style 10200 vertical: a text vote view whose drawer callbacks do nothing, so opening or
     * closing it sends no reports.
     */
    private void showVerticalPlain() {
        if (isFullScreen()) return;
        final TextVoteView textVoteView = new TextVoteView(context);
        textVoteView.setOnDrawerListener(new VisibilityListener() {
            @Override
            public void show() {
            }

            @Override
            public void hide() {
            }
        });
        textVoteView.bind(element);
        addVerticalView(tagId, textVoteView);
        verticalViews.put(tagId, textVoteView);

        if (isEnd) textVoteView.showResult(element);
    }

    /**
     * Style 10201 vertical. The full-screen check lives here because showVerticalPlainView has
     * none of its own.
     */
    private void showVerticalPlainIfAllowed() {
        if (isFullScreen()) return;
        showVerticalPlainView();
    }

    /**
     * A picture vote view with no-op drawer callbacks, switched to results at once for an ended
     * element.
     */
    private void showVerticalPlainView() {
        final PicVoteView picVoteView = new PicVoteView(context);
        picVoteView.setOnDrawerListener(new VisibilityListener() {
            @Override
            public void show() {
            }

            @Override
            public void hide() {
            }
        });
        picVoteView.bind(element);
        addVerticalView(tagId, picVoteView);
        verticalViews.put(tagId, picVoteView);

        if (isEnd) picVoteView.showResult(element);
    }

    /**
     * Style 0 landscape drawer. Unlike the vertical builders it has no full-screen check, and it
     * records the panel in landscapeViews.
     */
    private void showLandscapeDrawer() {
        final String type = String.valueOf(element.getType());
        final VoteWidget votePanel = new VoteWidget(context);
        votePanel.setAds(isAds);
        votePanel.setOnDrawerListener(new VisibilityListener() {
            @Override
            public void show() {
                handlerHost.reportClose(tagId, itemId, "", type);
            }

            @Override
            public void hide() {
                handlerHost.reportOpen(tagId, itemId, "", type);
                handlerHost.trackClick(tagId, itemId, "ffffffffffffffffffffffff", "", type);
                host.bringLandscapeChildToFront(votePanel);
            }
        });
        votePanel.setOffset(session.getScreenSide(1), session.getOppositeScreenSide(1));
        votePanel.setUpData(element);
        addLandscapeView(tagId, votePanel);
        landscapeViews.put(tagId, votePanel);
    }

    /**
     * Parses the same stored string as loadSavedVotes, but through LotteryParser into a whole
     * Element. An absent entry gives the empty default string.
     */
    private Element loadSavedAd() {
        return LotteryParser.parseLotteryOrdered(VideoPrefs.getString2(context, tagId + "vote_num", "")).getElement();
    }

    /**
     * Expects the stored JSON to hold options at msg.qoptions. It returns null when nothing is
     * stored or the string is not valid JSON; for example, an empty stored value goes straight to
     * null without parsing.
     */
    private List<VoteOption> loadSavedVotes() {
        String savedVotes = VideoPrefs.getString2(context, tagId + "vote_num", "");
        if (!TextUtils.isEmpty(savedVotes)) {
            try {
                JSONObject jsonObject = new JSONObject(savedVotes);
                JSONArray options = jsonObject.optJSONObject("msg").optJSONArray("qoptions");
                OptionParser optionParser = new OptionParser();
                List<VoteOption> voteItems = optionParser.parseOptions(options);
                return voteItems;
            } catch (JSONException e) {
                return null;
            }
        } else {
            return null;
        }
    }


    /**
     * Style 1 landscape drawer. It combines the cached-vote restore on hide with an item click
     * that opens a directional tag and reports an open and a jump.
     */
    private void showLandscapeVoteDrawer() {
        final String type = String.valueOf(element.getType());

        final VoteWidget2 votePanel = new VoteWidget2(context);
        votePanel.setAds(isAds);
        votePanel.setOnDrawerListener(new VisibilityListener() {
            @Override
            public void show() {
                handlerHost.reportClose(tagId, itemId, "", type);
            }

            @Override
            public void hide() {
                try {
                    // Restore the cached vote results before showing the panel
                    List<VoteOption> saved = loadSavedVotes();
                    if (null != saved && VideoPrefs.getBoolean2(host.mContext, tagId, false)) {
                        Element upData = votePanel.getUpData();
                        upData.setItems(saved);
                        votePanel.renderVotes(upData, false);
                    }
                    handlerHost.reportOpen(tagId, itemId, "", type);
                    handlerHost.trackClick(tagId, itemId, "ffffffffffffffffffffffff", "", type);
                    host.bringLandscapeChildToFront(votePanel);
                } catch (Exception e) {
                }
            }

        });
        votePanel.setOnItemListener(new AdClickListener() {
            @Override
            public void onClick(String str) {
                host.showDirectionalTag(str, itemValue, tagInfo);
                handlerHost.reportOpen(tagId, itemId, "", type);
                handlerHost.reportJump(tagId, itemId, "ffffffffffffffffffffffff", "");
            }
        });
        votePanel.setOffset(session.getScreenSide(1), session.getOppositeScreenSide(1));
        votePanel.setUpData(element);
        addLandscapeView(tagId, votePanel);
        landscapeViews.put(tagId, votePanel);
    }

    /**
     * Style 2 landscape, placed in the landscape layer with orientation index 1. Its
     * vote-completed listener looks up the vertical view under tagId, the opposite layer from
     * showLandscapeVote.
     */
    private void showLandscapeVote2() {

        final VoteListView votePanel = new VoteListView(context);

        votePanel.setAds(isAds);
        votePanel.setVoteCompletedListener(new ListLoadListener() {
            @Override
            public void onItemsLoaded(List<VoteOption> voteOptions) {
                if (!isAnchorVisible()) return;
                try {
                    VoteListView voteView = (VoteListView) host.getVerticalView(tagId);
                    voteView.updateVotes(voteOptions);
                } catch (Exception e) {

                }
            }
        });
        votePanel.setData(element);
        float rightX = Float.valueOf(element.getStartTime());
        float rightY = Float.valueOf(element.getDelayTime());
        votePanel.updatePosition(session, rightX, rightY, 1);
        votePanel.bindData(element);
        addLandscapeView(tagId, votePanel);
        landscapeViews.put(tagId, votePanel);
    }

    /**
     * Style 102 landscape: a static icon. Clicking it replaces the icon under the same tagId with
     * the closeable ad view and reports an open and a click.
     */
    private void showLandscapeImage() {
        StaticIconView staticIconView = new StaticIconView(context);
        staticIconView.bindData(session, element);
        staticIconView.setImgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeLandscapeView(tagId);
                showLandscapeCloseable();
                String style = typeText;
                handlerHost.reportOpen(tagId, itemId, "", typeText);
                handlerHost.trackClick(tagId, itemId, "ffffffffffffffffffffffff", "", style);
            }
        });
        String value = "";
        String percent = "0";
        String seconds = "0";
        addLandscapeView(tagId, staticIconView);
        // This exposure report is sent here, in addition to the one sent by show().
        handlerHost.reportShow(tagId, itemId, value, typeText, percent, seconds);
    }

    /**
     * Closing removes the view from both landscapeViews and the layer and reports a close. An ad
     * click tracks a click and opens a CloudWindowView for the given url.
     */
    private void showLandscapeCloseable() {
        VoteAdView2 adView2 = new VoteAdView2(context);
        adView2.setCloseListener(new BaseAdView.CloseListener() {
            @Override
            public void onClose() {
                landscapeViews.remove(tagId);
                removeLandscapeView(tagId);
                handlerHost.reportClose(tagId, itemId, "", typeText);
            }
        });
        adView2.bind(session.getScreenSide(1), session.getOppositeScreenSide(1), element);
        adView2.setAdsClickListener(new OnViewClickListener() {
            @Override
            public void onClick(String url) {
                String trackId = "ffffffffffffffffffffffff";
                String value = "";
                String style = typeText;
                handlerHost.trackClick(tagId, itemId, trackId, value, style);
                // The cloud window is added without a tag key and removes itself when its listener
                // receives trackClick; trackShow does nothing.
                final CloudWindowView cloudView = new CloudWindowView(context);
                cloudView.setOffset(session.getScreenSide(1), session.getOppositeScreenSide(1));
                cloudView.setOnShutDownListener(new TrackReporter() {
                    @Override
                    public void trackShow(String anchorId, String itemId, String eventId, String value) {

                    }

                    @Override
                    public void trackClick(String anchorId, String itemId, String eventId, String value) {
                        removeLandscapeView(cloudView);
                    }

                });
                addLandscapeView(cloudView);
                cloudView.setCloudWindow(url);
            }
        });
        addLandscapeView(tagId, adView2);
        landscapeViews.put(tagId, adView2);
    }

    /**
     * Style 101 landscape: an icon placed from the element's location data. Clicking it swaps in
     * the ad view built by showLandscapeClosable2.
     */
    private void showLandscapeLocated() {
        SlideIconView slideIconView = new SlideIconView(context);
        slideIconView.setLocation(element);
        slideIconView.setImgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeLandscapeView(tagId);
                showLandscapeClosable2();
                String style = typeText;
                handlerHost.reportOpen(tagId, itemId, "", typeText);
                handlerHost.trackClick(tagId, itemId, "ffffffffffffffffffffffff", "", style);
            }
        });
        addLandscapeView(tagId, slideIconView);
    }

    /**
     * Host ads are unpaused while this view is shown and paused again when it is closed. After the
     * view is added, the cached vote results are shown if a saved element was parsed and the video
     * is marked as voted for tagId.
     */
    private void showLandscapeClosable2() {
        VoteAdView voteAdView2 = new VoteAdView(context);
        host.setAdsPaused(false);
        voteAdView2.setCloseListener(new BaseAdView.CloseListener() {
            @Override
            public void onClose() {
                landscapeViews.remove(tagId);
                removeLandscapeView(tagId);
                host.setAdsPaused(true);
                String value = "";
                handlerHost.reportClose(tagId, itemId, value, typeText);
            }
        });
        voteAdView2.bind(session.getScreenSide(1), session.getOppositeScreenSide(1), element);
        voteAdView2.setAdsClickListener(new OnViewClickListener() {
            @Override
            public void onClick(String url) {
                String trackId = "ffffffffffffffffffffffff";
                String value = "";
                String style = typeText;
                handlerHost.trackClick(tagId, itemId, trackId, value, style);
                final CloudWindowView cloudView = new CloudWindowView(context);
                cloudView.setOffset(session.getScreenSide(1), session.getOppositeScreenSide(1));
                cloudView.setOnShutDownListener(new TrackReporter() {
                    @Override
                    public void trackShow(String anchorId, String itemId, String eventId, String value) {

                    }

                    @Override
                    public void trackClick(String anchorId, String itemId, String eventId, String value) {
                        removeLandscapeView(cloudView);
                    }

                });
                addLandscapeView(cloudView);
                cloudView.setCloudWindow(url);
            }
        });
        addLandscapeView(tagId, voteAdView2);
        landscapeViews.put(tagId, voteAdView2);
        // Show the cached vote results if this video was already voted on
        Element savedAd = loadSavedAd();
        if (null != savedAd && VotePrefs.isVideoVoted(host.mContext, tagId)) {
            voteAdView2.refreshItems(savedAd, true);
        }
    }

}
