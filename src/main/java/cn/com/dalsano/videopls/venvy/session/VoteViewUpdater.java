/*
 * Applies new vote counts from a raw message to whichever vote views the OverlayManager currently
 * holds. The constructor parses the message once into the element, the option list and the card id
 * used as ballId. refreshViews then finds views by tag id, falling back to ballId, and updates the
 * landscape view, the vertical view or both, depending on the manager's direction. Most panel
 * types are refreshed only when a stored voted flag is true. Views that are only ResultCallbacks
 * receive the options without that check.
 */
package cn.com.dalsano.videopls.venvy.session;

import android.view.View;

import cn.com.sdk.common.utils.AppLog;
import cn.com.sdk.common.listener.ResultCallback;
import cn.com.dalsano.videopls.venvy.model.Element;
import cn.com.dalsano.videopls.venvy.model.VoteOption;
import cn.com.dalsano.videopls.venvy.overlay2.OverlayManager;
import cn.com.dalsano.videopls.venvy.parser.LotteryParser;
import cn.com.dalsano.videopls.venvy.parser.OptionParser;
import cn.com.dalsano.videopls.venvy.prefs2.VideoPrefs;
import cn.com.dalsano.videopls.venvy.prefs.VotePrefs;
import cn.com.dalsano.videopls.venvy.view.vote.VoteAdView;
import cn.com.dalsano.videopls.venvy.view.vote.VoteAdView2;
import cn.com.dalsano.videopls.venvy.view.vote.VoteListView;
import cn.com.dalsano.videopls.venvy.view.vote.VotePanel3;
import cn.com.dalsano.videopls.venvy.view.vote.VoteWidget2;

import java.util.List;

import org.json.JSONObject;

public class VoteViewUpdater {

    private OverlayManager viewProvider;
    private String tagId;

    private Element voteInfo;
    private String rawJson;
    private List<VoteOption> options;
    private String ballId;

    public VoteViewUpdater(OverlayManager viewProvider, String tagId, String rawJson) {
        setViewProvider(viewProvider);
        // Any parsing failure is swallowed, leaving voteInfo, options or ballId null; refreshViews
        // catches the exceptions that can follow from that.
        try {
            this.rawJson = rawJson;
            JSONObject jsonObject = new JSONObject(rawJson);
            setTagId(tagId);
            parseVoteData(jsonObject);
        } catch (Exception e) {

        }
    }

    public void setViewProvider(OverlayManager viewProvider) {
        this.viewProvider = viewProvider;
    }

    public void parseVoteData(JSONObject jsonObject) {
        // The element is parsed from the whole raw string while the options come from msg.qoptions
        // of the same JSON, so both describe one message.
        voteInfo = LotteryParser.parseLotteryOrdered(rawJson).getElement();
        OptionParser optionParser = new OptionParser();
        options = optionParser.parseOptions(jsonObject.optJSONObject("msg").optJSONArray("qoptions"));
        ballId = voteInfo.getCard().getId();

        AppLog.log("主播ballId ===" + ballId);
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }


    public void refreshViews() {
        try {
            // The tag id lookup comes first; ballId, the card id from the message, is the fallback
            // for each orientation independently.
            View verticalView = viewProvider.getVerticalView(tagId);
            if (verticalView == null) {
                verticalView = viewProvider.getVerticalView(ballId);
            }

            View landscapeView = viewProvider.getLandscapeView(tagId);
            if (landscapeView == null) {
                landscapeView = viewProvider.getLandscapeView(ballId);
            }


            // Direction 1 updates landscape only, 0 updates vertical only and 2 updates both; any
            // other value updates nothing.
            switch (viewProvider.getDirection()) {
                case 1:
                    //横屏
                    updateLandscapeView(landscapeView);
                    break;
                case 0:
                    updateVerticalView(verticalView);
                    break;
                case 2:
                    //竖屏
                    updateVerticalView(verticalView);
                    //横屏
                    updateLandscapeView(landscapeView);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 更新横屏视图数据
     */
    private void updateLandscapeView(View landscapeView) {
        if (landscapeView == null) {
            AppLog.log("landscapeView 数据为null");
            return;
        }

        // The checks run top to bottom, so a view matching more than one type takes only the first
        // matching branch; VoteAdView2 is tested before VoteAdView.
        if (landscapeView instanceof VoteWidget2) {
            updateFPanel(landscapeView);
        } else if (landscapeView instanceof VoteListView) {
            updateKPanel(landscapeView);
        } else if (landscapeView instanceof VoteAdView2) {
            updateJPanel(landscapeView);
        } else if (landscapeView instanceof VoteAdView) {
            updateVoteNum(landscapeView);
        } else if (landscapeView instanceof ResultCallback) {
            ((ResultCallback) landscapeView).onResult(options);
        }

    }

    private void updateJPanel(View landscapeView) {
        try {
            // This panel is gated by VotePrefs.isVideoVoted rather than the VideoPrefs flag the
            // other panels read; an unvoted view is left as it is.
            boolean voted = VotePrefs.isVideoVoted(viewProvider.mContext, this.tagId);
            if (!voted) {
                return;
            }
            VoteAdView2 panel2 = (VoteAdView2) landscapeView;
            panel2.showOptions(voteInfo, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes no view; the raw message is stored under tagId plus "vote_num", so tag t7 uses the
     * key t7vote_num.
     */
    private void updateVoteNum(View landscapeView) {
        VideoPrefs.saveStringValue(viewProvider.mContext, tagId + "vote_num", rawJson);
    }


    /**
     * 更新竖屏数据
     */
    private void updateVerticalView(View verticalView) {
        if (verticalView == null) {
            AppLog.log("verticalView 数据为null");
            return;
        }

        // Read once and applied to both panel types below; ResultCallback views are not gated by
        // it.
        boolean voted2 = VideoPrefs.getBoolean2(viewProvider.mContext, tagId, false);

        if (verticalView instanceof VotePanel3) {
            if (!voted2) {
                return;
            }
            updateRPanel(verticalView);
        } else if (verticalView instanceof VoteListView) {
            if (!voted2) {
                return;
            }
            updateKPanelVertical(verticalView);
        } else if (verticalView instanceof ResultCallback) {
            ((ResultCallback) verticalView).onResult(options);
        }
    }


    /**
     * 更新F面板
     *
     * @param landscapeView view
     */
    private void updateFPanel(View landscapeView) {
        try {
            boolean voted2 = VideoPrefs.getBoolean2(viewProvider.mContext, tagId, false);
            if (!voted2) {
                return;
            }
            VoteWidget2 voteWidget = (VoteWidget2) landscapeView;
            // The widget's current element is reused with only its items replaced by the new
            // options, then re-rendered with false as the second argument.
            Element upData = voteWidget.getUpData();
            upData.setItems(this.options);
            voteWidget.renderVotes(upData, false);
        } catch (Exception e) {

        }
    }


    /**
     * 更新k面板
     *
     * @param landscapeView 横屏视图
     */
    private void updateKPanel(View landscapeView) {
        try {
            boolean voted2 = VideoPrefs.getBoolean2(viewProvider.mContext, tagId, false);

            if (!voted2) {
                return;
            }

            VoteListView voteListView = (VoteListView) landscapeView;
            voteListView.updateVotes(this.options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * No voted check here, because updateVerticalView checks before calling; a failed cast or a
     * null element is swallowed.
     */
    private void updateRPanel(View verticalView) {
        try {
            VotePanel3 votePanel3 = (VotePanel3) verticalView;
            Element upData = votePanel3.getUpData();
            upData.setItems(this.options);
            votePanel3.renderData(upData, false);
        } catch (Exception e) {

        }
    }

    /**
     * Same as updateKPanel but for the vertical view, with the voted check already done by the
     * caller.
     */
    private void updateKPanelVertical(View verticalView) {
        try {
            VoteListView voteListView = (VoteListView) verticalView;
            voteListView.updateVotes(this.options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
