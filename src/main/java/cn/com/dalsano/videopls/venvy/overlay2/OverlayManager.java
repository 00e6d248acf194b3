/*
 * Runs an interactive overlay layer over a video player: it receives tag, ad, vote and lottery
 * messages over MQTT and HTTP, decides when and how often each may appear, and adds or removes the
 * matching views in the vertical and landscape containers owned by the ViewLayoutManager host. The
 * constructor builds the helpers and web windows. start() reads the sizes and keys set beforehand,
 * builds tracking info, fires the HTTP requests and, once user info has loaded, opens MQTT. Each
 * MQTT payload is posted to OverlayHandler as message 203 and routed by its "type". Timed tags
 * come back later as delayed 302 messages, TagExpiryScheduler removes them when they expire, and
 * destroy() tears all of this down.
 */
package cn.com.dalsano.videopls.venvy.overlay2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.com.sdk.common.listener.OnCloseListener;
import cn.com.base.common.callback.SignInCallback;
import cn.com.common.core.util.AppInfo;
import cn.com.sdk.common.utils.AppLog;
import cn.com.common.core.util.DeviceIdProvider;
import cn.com.common.core.util.DeviceUtil;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import cn.com.base.net.client.HttpClient;
import cn.com.dalsano.videopls.venvy.entry.listeners.BuildVoteListener;
import cn.com.dalsano.videopls.venvy.entry.listeners.ITagController;
import cn.com.dalsano.videopls.venvy.entry.listeners.OnClickShoppingChartListener;
import cn.com.dalsano.videopls.venvy.entry.listeners.OnViewClickListener;
import cn.com.dalsano.videopls.venvy.entry.listeners.OnWedgeCompletionListener;
import cn.com.dalsano.videopls.venvy.entry.listeners.UpdateVoteListener;
import cn.com.dalsano.videopls.venvy.entry.listeners.WedgeListener;
import cn.com.dalsano.videopls.venvy.listener.TrackReporter;
import cn.com.dalsano.videopls.venvy.listener.ViewLayoutManager;
import cn.com.dalsano.videopls.venvy.model.CustomDisplayDate;
import cn.com.dalsano.videopls.venvy.model.Element;
import cn.com.dalsano.videopls.venvy.model.Envelope;
import cn.com.dalsano.videopls.venvy.model.ItemHolder;
import cn.com.dalsano.videopls.venvy.model.ad.AdData;
import cn.com.dalsano.videopls.venvy.session.AdsTagFetcher;
import cn.com.dalsano.videopls.venvy.session.AnchorSignInManager;
import cn.com.dalsano.videopls.venvy.session.LotteryRequest;
import cn.com.dalsano.videopls.venvy.session.MqttClientManager;
import cn.com.dalsano.videopls.venvy.session.P2pAdsFetcher;
import cn.com.dalsano.videopls.venvy.session.P2pTagRequest;
import cn.com.dalsano.videopls.venvy.session.PraiseRequest;
import cn.com.dalsano.videopls.venvy.session.TagExpiryScheduler;
import cn.com.dalsano.videopls.venvy.session.UserInfoLoader;
import cn.com.dalsano.videopls.venvy.session.VoteBuilder;
import cn.com.dalsano.videopls.venvy.session.VoteUpdater;
import cn.com.dalsano.videopls.venvy.session.VoteViewUpdater;
import cn.com.dalsano.videopls.venvy.session2.StateHolder;
import cn.com.dalsano.videopls.venvy.session2.UserSession;
import cn.com.dalsano.videopls.venvy.parser.LotteryParser;
import cn.com.dalsano.videopls.venvy.parser.LotteryResultParser;
import cn.com.dalsano.videopls.venvy.parser.MessageParser;
import cn.com.dalsano.videopls.venvy.prefs2.LotteryPrefs;
import cn.com.dalsano.videopls.venvy.prefs2.VideoPrefs;
import cn.com.dalsano.videopls.venvy.storage.LiveDirs;
import cn.com.dalsano.videopls.venvy.view.AdCardView;
import cn.com.dalsano.videopls.venvy.view.BaseAdView;
import cn.com.dalsano.videopls.venvy.view.CloudWindowView;
import cn.com.dalsano.videopls.venvy.view.WebPageView;
import cn.com.dalsano.videopls.venvy.view.vote.VoteOptionPanel;
import cn.com.dalsano.videopls.venvy.view.vote.VotePanel3;
import cn.com.dalsano.videopls.venvy.view.vote.VoteWidget;
import cn.com.dalsano.videopls.venvy.view.vote.VoteWidget2;
import cn.com.dalsano.videopls.venvy.view.draggable.DraggableLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 即时互动sdk入口
 */
public class OverlayManager {

    /**
     * Null until start() runs initAppInfo. Because the field is static, getAppInfo() returns
     * whatever the most recently started manager built, and the popup close listener in
     * showTagByPosition reports through it.
     */
    private static AppInfo appInfo; // sdk全局属性获取类
    /**
     * isVerticalSize() tests for 0 and isLandscapeSize() for 1. Any other value makes both of them
     * false.
     */
    private int verticalSizeType = 0; // 竖小屏Type:0 横小屏Type:1
    /**
     * Video-ad controllers created by showVideoAd. removeWedgeTag finishes the ones that match an
     * id, and clearWedges finishes all of them and empties the list during destroy().
     */
    private List<WedgeController> wedges = new ArrayList<WedgeController>();
    public Context mContext;
    private MqttClientManager mqttClient; // mqtt连接工具类
    private ViewLayoutManager layoutHost;
    private OverlayHandler handler;
    /**
     * Keyed by tag id. hideVerticalViews walks this map, removeTagView drops keys from it, and
     * destroy() clears it. The add and remove helpers at the bottom of the class go straight to
     * layoutHost and never touch this map.
     */
    private Map<String, View> verticalViews = new HashMap<String, View>();
    /**
     * Landscape counterpart of verticalViews: walked by hideLandscapeViews, pruned by
     * removeTagView and cleared in destroy().
     */
    private Map<String, View> landscapeViews = new HashMap<String, View>();
    private WedgeListener wedgeListener;
    private AdCardView popupView;
    private ITagController tagController;
    private OnViewClickListener viewClickListener;
    private UserSession config; // sdk全局属性获取类
    private TagExpiryScheduler tagManager;
    private OnWedgeCompletionListener wedgeCompletionListener;
    private VoteBuilder buildVoteManager;//创建投票管理类
    private VoteUpdater updateVoteManager;//更新投票管理类
    /**
     * Set in start() and cleared in destroy(). startMqtt, connectionLost and messageArrived check
     * it, so MQTT events that arrive after destroy() do nothing.
     */
    private boolean running = false; // 是否正在运行中
    /**
     * Holds the manager only through a WeakReference, so delayed messages do not keep it alive.
     * These include 302 messages that may wait until a tag's start time and the 10-second
     * reconnect runnables. Because it is created with the no-argument Handler constructor,
     * messages run on the looper of the thread that built the OverlayManager.
     */
    private static class OverlayHandler extends Handler {

        private final WeakReference<OverlayManager> ownerRef;

        public OverlayHandler(OverlayManager manager) {
            this.ownerRef = new WeakReference<OverlayManager>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the manager has been garbage-collected, any message still queued is ignored.
            OverlayManager aManager = ownerRef.get();
            if (null == aManager) {
                return;
            }
            // 201 subscribes and fetches point-to-point data after a connect, 202 re-checks the
            // MQTT connection, 203 carries a raw MQTT payload string, and 302 carries a
            // frequency-limited tag whose start time has arrived.
            switch (msg.what) {
                case 201:
                    // A single try covers all three steps, so an exception from subscribeTags
                    // skips both fetches and is dropped.
                    try {
                        aManager.subscribeTags();

                        P2pAdsFetcher p2pAdsFetcher = new P2pAdsFetcher(aManager.mContext);
                        p2pAdsFetcher.fetch();
                        P2pTagRequest p2pLotteryRequest = new P2pTagRequest(aManager.mContext);
                        p2pLotteryRequest.request();
                    } catch (Exception e) {

                    }
                    break;
                case 202:
                    aManager.reconnectMqtt();
                    break;
                case 203:
                    try {
                        String message = (String) msg.obj;
                        // The payload is expected to be a JSON object with "type" and a "msg"
                        // object whose "_id" names the tag. If "msg" is absent, json is null, and
                        // the outer catch drops the whole message.
                        JSONObject jsonObject = new JSONObject(message);
                        String type = jsonObject.optString("type");
                        JSONObject json = jsonObject.optJSONObject("msg");
                        String id = json.optString("_id");
                        switch (type) {
                            // adsTag goes through the ordered parser and is marked type 1
                            // (machine). showTag, below, is marked type 0 (anchor).
                            case "adsTag":
                                addAdsTagFromJson(aManager, id, message);
                                break;
                            case "showTag":
                                addTagFromJson(aManager, id, message);
                                break;
                            // deleteTag and pauseTag do the same work: they notify the external
                            // controller, then remove the tag's views and any video-ad controller
                            // with that id.
                            case "deleteTag":
                                if (aManager.tagController != null) {
                                    aManager.tagController.deleteTag(id, type);
                                }
                                removeTagById(id, aManager);
                                break;
                            case "pauseTag":
                                AppLog.debug("pauseTag -----deleteTag");
                                if (aManager.tagController != null) {
                                    aManager.tagController.deleteTag(id, type);
                                }
                                removeTagById(id, aManager);
                                break;
                            // endTag only reports the parsed vote result to the controller. The
                            // tag's views stay on screen.
                            case "endTag":
                                AppLog.debug("endTag -----熊猫invalidTag");
                                VoteUpdater.VoteParser parser = new VoteUpdater.VoteParser();
                                VoteUpdater.ParseResult result = parser.parse(message);
                                if (aManager.tagController != null) {
                                    aManager.tagController.invalidTag(id, type, result.getResult());
                                }
                                break;
                            // Besides reporting the vote result, endVoteAdsTag re-parses the
                            // element and rebinds it through AdViewUpdater so the shown ad
                            // reflects the ended vote.
                            case "endVoteAdsTag":
                                VoteUpdater.VoteParser voteParser = new VoteUpdater.VoteParser();
                                VoteUpdater.ParseResult voteResult = voteParser.parse(message);
                                if (aManager.tagController != null) {
                                    aManager.tagController.invalidTag(id, type, voteResult.getResult());
                                }
                                Element endVoteAds = LotteryParser.parseLottery(message).getElement();
                                AdViewUpdater endViewUpdater = new AdViewUpdater(aManager.mContext, aManager);
                                endViewUpdater.bind(endVoteAds);
                                break;
                            // Unlike deleteTag, no controller callback is made for ad tags. Only
                            // the views and controllers are removed.
                            case "deleteAdsTag":
                                removeTagById(id, aManager);
                                break;
                            // The raw payload is handed to CloudManager.loadCloudData without any
                            // parsing here.
                            case "updateInventory":
                                aManager.updateInventory(message);
                                break;
                            // voteAdsTag only refreshes the shown vote views. voteTag, below,
                            // first forwards the payload to the registered update-vote listener
                            // through updateVoteManager.
                            case "voteAdsTag":
                                AppLog.debug("熊猫updateVote");
                                VoteViewUpdater voteViewUpdaters = new VoteViewUpdater(aManager, id, message);
                                voteViewUpdaters.refreshViews();
                                break;
                            case "voteTag":
                                AppLog.debug("voteTag  ----熊猫updateVote");
                                if (aManager.updateVoteManager != null) {
                                    aManager.updateVoteManager.dispatchUpdate(message);
                                }
                                VoteViewUpdater voteViewUpdater = new VoteViewUpdater(aManager, id, message);
                                voteViewUpdater.refreshViews();
                                break;
                            case "lotteryMsg":
                                LotteryResultParser parsers = new LotteryResultParser();
                                Envelope envelope = parsers.parseLotteryResult(message);

                                // Lotteries not flagged for Android are ignored.
                                if (envelope.getLottery().isAndroid()) {
                                    LotteryOverlay lotteryOverlay = new LotteryOverlay(aManager.layoutHost);
                                    lotteryOverlay.setContext(aManager.mContext);
                                    lotteryOverlay.setLotteryInfo(envelope.getLottery());

                                }

                                break;
                            case "lotteryUPdate":
                                new LotteryResultParser().parseLotteryResult(message);
                                break;
                            case "lotteryComplete":
                                handleLotteryComplete(message, aManager);
                                break;
                            // Removes both the view keyed by the lottery id and the one keyed
                            // "lotteryingId" plus that id. The saved participation record is then
                            // removed using the message's "_id", not the lottery id.
                            case "lotteryDel":
                                LotteryResultParser lotteryResultParser = new LotteryResultParser();
                                Envelope lo = lotteryResultParser.parseLotteryResult(message);

                                String lotteryid = lo.getLottery().getId();
                                aManager.removeTagView(lotteryid);
                                aManager.removeTagView("lotteryingId"
                                        + lotteryid);
                                LotteryPrefs.removeLottery(aManager.mContext, id);
                                break;
                            case "voteLottery":
                                new LotteryResultParser().parseLotteryResult(message);
                                break;
                            // ItemFactory chooses the item class from the element's module type. A
                            // null result means the type is not handled, and the message is
                            // skipped.
                            case "missionTag":
                                MessageParser messageParser = new MessageParser();
                                ItemHolder holder = messageParser.parseMessage(message);
                                BaseItem item = ItemFactory.create(holder.getElement().getModule().getType());
                                if (item == null) break;
                                item.setContext(aManager.mContext);
                                item.setVenvyLiveListener(aManager.layoutHost);
                                item.setEnabled(aManager.isVerticalSize());
                                item.setData(holder.getElement());
                                item.show();
                                break;
                            // Only the host's removeView is called. The two view maps and the
                            // video-ad controllers are left alone.
                            case "missionTagDel":
                                AppLog.debug("删除点赞");
                                aManager.removeView(id);
                                break;
                            // This is the VoteUpdater from the vote package, a different class
                            // from the session VoteUpdater, and it is bound to the layout host.
                            case "missionTagPraiseNum":// 通知点击量
                                cn.com.dalsano.videopls.venvy.vote.VoteUpdater updater = new cn.com.dalsano.videopls.venvy.vote.VoteUpdater(aManager.layoutHost);
                                updater.updateVotes(message);
                                break;
                            case "missionTagBurstNum":


                                break;
                        }
                    } catch (Exception e) {
                        AppLog.debug("出错");
                        e.printStackTrace();
                    }

                    break;
                case 302:
                    // The array is packed by scheduleTag as {element, element id, element id plus
                    // group start, group}. The local names here map the second slot to tagId and
                    // the third to countKey, so the display count is bumped under id plus start,
                    // and expiry is registered under the plain element id.
                    Object[] objs = (Object[]) msg.obj;
                    Element element = (Element) objs[0];

                    String tagId = (String) objs[1];
                    String countKey = (String) objs[2];
                    VideoPrefs.incrementDisplayCount(aManager.mContext, countKey);
                    aManager.dispatchIncomingTag(element);
                    aManager.tagManager.addTag(tagId, (CustomDisplayDate) objs[3]);
                    break;
            }
        }

        /**
         * Does nothing for lotteries not flagged for Android or ones the user has closed.
         * Otherwise it removes the lottery's pending views and shows a non-closable prize card
         * with status 2 if the user took part (hasLottery) or status 1 if not.
         */
        private void handleLotteryComplete(String message, OverlayManager aManager) {
            LotteryResultParser parser = new LotteryResultParser();
            Envelope envelope = parser.parseLotteryResult(message);
            if (!envelope.getLottery().isAndroid()) {
                return;
            }
            String id = envelope.getLottery().getId();
            if (LotteryPrefs.hasCloseLottery(aManager.mContext, id)) {
                return;
            }
            aManager.removeTagView(id);
            aManager.removeTagView("lotteryingId"
                    + id);
            PrizeCardOverlay prizeCardOverlay = new PrizeCardOverlay();
            prizeCardOverlay.setOverlayHost(aManager.layoutHost);
            prizeCardOverlay.setContext(aManager.mContext);
            if (LotteryPrefs.hasLottery(aManager.mContext, id)) {
                AppLog.debug("mqtt已经开奖，且用户已经参与抽奖");
                prizeCardOverlay.setStatus(2);
            } else {
                AppLog.debug("mqtt已经开奖，但是用户没有参与抽奖");
                prizeCardOverlay.setStatus(1);
            }
            prizeCardOverlay.setLotteryInfo(envelope.getLottery());
            prizeCardOverlay.setTitleAndHint("抽奖活动已结束", "请查看抽奖名单");
            prizeCardOverlay.setCloseable(false);
            prizeCardOverlay.show();
        }

        /**
         * Clears the tag from the view containers, stops any video-ad controller with the same id,
         * then removes the host view. An exception from one step skips the steps after it and is
         * only printed.
         */
        private void removeTagById(String id, OverlayManager aManager) {
            try {
                aManager.removeTagView(id);
                aManager.removeWedgeTag(id);
                aManager.removeView(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The element is given to buildVoteManager before scheduling, so vote data is set up even
         * when nothing new is shown. The tag is scheduled unless its id already exists in both
         * containers. For example, if it exists only in the vertical container, scheduleTag runs,
         * but dispatchTag then returns early because the id exists in one container.
         */
        private void addTagFromJson(OverlayManager aManager, String id, String message) {
            try {
                Element element = LotteryParser.parseLottery(message).getElement();
                aManager.buildVoteManager.setVoteData(element);
                element.setType(0); // 主播
                if (!aManager.isVerticalViewExitsByKey(id) || !aManager.isLandscalViewExitsByKey(id)) {
                    aManager.scheduleTag(element);
                }
            } catch (Exception e) {
                AppLog.debug("出错来");
                e.printStackTrace();
            }
        }

        /**
         * A loaded and done element is scheduled unless the id already exists in both containers.
         * A loaded element that is not done is scheduled only when its card type is "VideoAds".
         * Elements that are not loaded are ignored. A null card type throws, and the local catch
         * logs it.
         */
        private void addAdsTagFromJson(OverlayManager aManager, String id, String message) {
            try {
                Element element = LotteryParser.parseLotteryOrdered(message).getElement();
                element.setType(1); // 机器
                if (element.isLoaded() && element.isDone() && !aManager.isVerticalViewExitsByKey(id) // 根据时间来的广告
                        || element.isLoaded() && element.isDone() && !aManager.isLandscalViewExitsByKey(id)) {
                    aManager.scheduleTag(element);
                } else if (element.isLoaded() && !element.isDone() && element.getCard().getCardType().equals("VideoAds")) {
                    aManager.scheduleTag(element);// 展示直播前广告
                }
            } catch (Exception e) {
                AppLog.debug("添加Tag出错");
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置是否是主播
     */
    public void setAnchor(boolean anchor) {
        // Read by start(), which requests an anchor token, and by dispatchIncomingTag, which
        // routes non-"Ads" cards to the dialog path, so set it before start().
        this.isAnchor = anchor;
    }

    /**
     * Delegates to the VoteBuilder created in the constructor.
     */
    public void setBuildVoteListener(BuildVoteListener buildVoteListener) {
        buildVoteManager.setBuildVoteListener(buildVoteListener);
    }

    public void setWedgeListener(WedgeListener wedgeListener) {
        this.wedgeListener = wedgeListener;
    }

    public void setOnWedgeCompletionListener(OnWedgeCompletionListener wedgeCompletionListener) {
        this.wedgeCompletionListener = wedgeCompletionListener;
    }

    public void setOnClickShoppingChartListener(OnClickShoppingChartListener shoppingChartListener) {
        // Delegates to the CloudManager created in the constructor.
        adsDispatcher.setClickShoppingChartListener(shoppingChartListener);
    }

    public void setTagController(ITagController tagController) {
        this.tagController = tagController;
    }

    public void setUpdateVoteListener(UpdateVoteListener updateVoteListener) {
        updateVoteManager.setUpdateVoteListener(updateVoteListener);
    }

    /**
     * 即时互动sdk初始化
     */
    public OverlayManager(Context context, ViewLayoutManager layoutHost) {
        mContext = context;
        LiveDirs.ensureLiveDir(mContext);
        handler = new OverlayHandler(this);
        this.layoutHost = layoutHost;
        config = UserSession.getInstance();
        mqttClient = new MqttClientManager(config);
        initWedgeManager();
        initLandscapeWindow();
        initVerticalWindow();
        initLandscapeWindow();
        adsDispatcher = new CloudManager(this);
        buildVoteManager = new VoteBuilder(mContext);
        updateVoteManager = new VoteUpdater();
    }

    /**
     * Builds the landscape card. Tapping it opens a fresh CloudWindowView, placed with the
     * landscape screen offsets, in the landscape container. That window's close-click tracking
     * callback (trackClick) is what removes it again, and its track info reuses the card's tag and
     * dg ids with type "0".
     */
    private void initPopupView() {
        popupView = new AdCardView(mContext);
        popupView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onClick(final String tagUrl) {
                final CloudWindowView cloudWindowView = new CloudWindowView(mContext);
                cloudWindowView.setOffset(config.getScreenSide(1), config.getOppositeScreenSide(1));
                cloudWindowView.setOnShutDownListener(new TrackReporter() {
                    @Override
                    public void trackShow(String tagId, String dgId, String cid, String type) {

                    }

                    @Override
                    public void trackClick(String tagId, String dgId, String cid, String type) {// 关闭统计
                        removeLandscapeView(cloudWindowView);
                    }
                });
                cloudWindowView.setTrackInfo(popupView.getTagId(), popupView.getDgId(), "ffffffffffffffffffffffff", "0");
                addLandscapeView(cloudWindowView);
                cloudWindowView.setCloudWindow(tagUrl);

            }
        });
    }

    /**
     * When a scheduled tag's window expires, the listener casts the id back to String and removes
     * the same three things as removeTagById: container views, matching video-ad controllers and
     * the host view.
     */
    private void initWedgeManager() {
        tagManager = new TagExpiryScheduler();
        tagManager.setExpireListener(new TagExpiryScheduler.ExpireListener() {

            @Override
            public void onExpired(Object id) {
                String tagId = (String) id;
                removeTagView(tagId);
                removeWedgeTag(tagId);
                removeView(tagId);
            }

        });
    }


    /**
     * Closing the landscape web window acts only while the landscape layout is visible. In
     * direction 2, which shows both containers, the vertical window is closed too, so both sides
     * close together. The card popup is removed either way.
     */
    private void initLandscapeWindow() {
        landscapeWindow = new CloudWindowView(mContext);
        landscapeWindow.setOnCloseListener(new OnCloseListener() {
            @Override
            public void onClose() {
                try {
                    if (isLandscapeLayoutVisiable()) {
                        if (isLandscapeDirection()) {
                            removeVerticalView(verticalWindow);
                        }
                        removeLandscapeView(landscapeWindow);
                        removeLandscapeView(popupView);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Mirror of initLandscapeWindow. Closing the vertical window removes it, and in direction 2 it
     * also removes the landscape window and the card popup.
     */
    private void initVerticalWindow() {
        verticalWindow = new WebPageView(mContext);
        verticalWindow.setOnCloseListener(new OnCloseListener() {
            @Override
            public void onClose() {
                try {
                    if (isVerticalLayoutVisiable()) {
                        removeVerticalView(verticalWindow);
                        if (isLandscapeDirection()) {
                            removeLandscapeView(landscapeWindow);
                            removeLandscapeView(popupView);
                        }
                    }
                } catch (Exception e) {
                }
            }

        });
    }

    private CloudWindowView landscapeWindow;

    private WebPageView verticalWindow;

    private CloudManager adsDispatcher;

    /**
     * 按屏幕方向展示标签窗口
     */
    public void showDirectionalTag(String id, int countNumber, AdData element) {
        switch (getDirection()) {
            case 0:// 竖屏
                showWedgeOrClick(element.getTagId(), id);
                verticalWindow.setTrackInfo(element.getTagId(), element.getDgId(), "ffffffffffffffffffffffff", "1");
                verticalWindow.bringToFront();
                break;
            case 1:// 横屏
                // 直接显示弹窗
                showTagByPosition(id, countNumber, element);
                landscapeWindow.setTrackInfo(element.getTagId(),element.getDgId(),"ffffffffffffffffffffffff","1");
                break;
            case 2:

                showWedgeOrClick(element.getTagId(), id);
                showTagByPosition(id, countNumber, element);
                verticalWindow.setTrackInfo(element.getTagId(), element.getDgId(), "ffffffffffffffffffffffff", "1");
                landscapeWindow.setTrackInfo(element.getTagId(), element.getDgId(), "ffffffffffffffffffffffff", "1");
                break;
        }
    }

    /**
     * With countNumber 0, the big landscape window is re-added under the tag id and loaded with
     * id. With any other value, for example 3, the card is refreshed with the data and re-added.
     * The card's close listener also removes the vertical view under that tag id and reports the
     * close through the static appInfo.
     */
    private void showTagByPosition(String id, int countNumber, final AdData element) {
        if (countNumber == 0) {// 显示大窗口
            removeLandscapeView(landscapeWindow);
            addLandscapeView(element.getTagId(), landscapeWindow);
            landscapeWindow.setCloudWindow(id);
        } else {
            removeLandscapeView(popupView);
            popupView.setData(element);
            popupView.showCard();
            popupView.setCloseListener(new BaseAdView.CloseListener() {
                @Override
                public void onClose() {
                    removeLandscapeView(popupView);
                    removeVerticalView(element.getTagId());
                    appInfo.reportClose(element.getTagId(), element.getDgId(), "", "1");
                }
            });
            addLandscapeView(popupView);
        }
    }

    /**
     * In the vertical small size (type 0), the full-screen vertical web window is reloaded with
     * action and re-added under the tag id. In any other size, both landscape overlays are cleared
     * and the click is handed to the external listener, if one is set.
     */
    private void showWedgeOrClick(String id, String action) {

        if (isVerticalSize()) {// 显示全屏webview

            removeVerticalView(verticalWindow);
            verticalWindow.setCloudWindow(action);
            addVerticalView(id, verticalWindow);
        } else { // 显示点击式弹窗
            removeLandscapeView(landscapeWindow);
            removeLandscapeView(popupView);
            if (viewClickListener != null) {
                viewClickListener.onClick(action);
            }
        }
    }

    public boolean isVerticalLayoutVisiable() {
        return layoutHost.isVerticalLayoutVisiable();
    }

    public boolean isLandscapeLayoutVisiable() {
        return layoutHost.isLandscapeLayoutVisiable();
    }

    /**
     * 设置竖屏下视频的宽度
     */
    public void setVerticalVideoWidth(int width) {
        config.setVerticalVideoWidth(width);
    }

    /**
     * 设置竖屏下视频的高度
     */
    public void setVerticalVideoHeight(int height) {
        config.setVerticalVideoHeight(height);
    }

    /**
     * 设置横屏情况下，视频的宽度
     */
    public void setLandscapeVideoWidth(int width) {
        config.setLandscapeVideoWidth(width);
    }

    /**
     * 设置横屏情况下视频的高度
     */
    public void setLandscapeVideoHeight(int height) {
        config.setLandscapeVideoHeight(height);
    }

    /**
     * 设置屏幕的宽度
     */
    public void setScreenWidth(int width) {
        config.setScreenWidth(width);
    }

    /**
     * 设置屏幕的高度
     */
    public void setScreenHeight(int height) {
        config.setScreenHeight(height);
    }

    /**
     * 设置平台，平台下用户id，平台下用户id对应的token
     */
    public void setKey(String platformId, String platformUserId, String token) {
        config.setPlatformId(platformId);
        config.setPlatformUserId(platformUserId);
        config.setToken(token);
    }

    public void setSecret(String secret) {
        config.setSecret(secret);
    }

    // 发送统计信息所需要的sign
    private void updateVideoSize() {
        switch (getDirection()) {
            case 0:// 竖屏
                config.setSign(config.getVideoSide(0, true) + "x"
                        + config.getOppositeVideoSide(0, true));
                break;
            case 1:// 横屏
                config.setSign(config.getVideoSide(1, true) + "x"
                        + config.getOppositeVideoSide(1, true));
                break;
            case 2:// 既有横屏又有竖屏

                config.setSign(config.getVideoSide(0, true) + "x"
                        + config.getOppositeVideoSide(0, true));
                break;
        }
    }

    /**
     * The device id doubles as the app key, and the platform user id fills both the platform-user
     * and user fields. The result replaces the static appInfo and is handed to CloudManager for
     * tracking.
     */
    private void initAppInfo() {
        String deviceId = DeviceIdProvider.getDeviceId(mContext);
        config.setAppKey(deviceId);
        appInfo = new AppInfo.Builder().setOsVersion(
                DeviceUtil.getOsVersion()).setDeviceId(deviceId)
                .setAppVersion(DeviceUtil.getAppVersion(mContext))
                .setPlatformId(config.getPlatformId())
                .setPlatformUserId(config.getPlatformUserId()).setUserId(config.getPlatformUserId())
                .build();
        adsDispatcher.setTracker(appInfo);
    }

    public static AppInfo getAppInfo() {
        return appInfo;
    }


    private boolean isAnchor = false; // 是否是主播

    /**
     * 浮层开始展示
     */
    public void start() {
        running = true;
        initPopupView();
        updateVideoSize();
        initAppInfo();
        // 点击式设置坐标
        verticalWindow.setOffset(config.getScreenSide(0), config.getOppositeScreenSide(0));
        landscapeWindow.setOffset(config.getScreenSide(1), config.getOppositeScreenSide(1));
        VideoPrefs.clearNetCount(mContext);

        if (!TextUtils.isEmpty(config.getPlatformUserId()) && !TextUtils.isEmpty(config.getToken())) {
            UserInfoLoader userManager = new UserInfoLoader(mContext);
            userManager.setTagCallback(new SignInCallback<String>() {
                @Override
                public void onResult(String jsonData) {
                    try {
                        // Exceptions from parsing the saved ads are dropped, so a bad payload does
                        // not stop the loader's other callbacks.
                        loadSavedAds(jsonData);
                    } catch (Exception e) {

                    }
                }
            });
            userManager.setFinishCallback(new SignInCallback<Void>() {
                @Override
                public void onResult(Void result) {
                    startMqtt();
                }
            });
            userManager.setTokenCallback(new SignInCallback<String>() {
                @Override
                public void onResult(String result) {
                    loadAnchorTags(result);
                }
            });
            userManager.fetchUser();
        }
        // 没有登录的情况下，也要去请求一次数据
        new AdsTagFetcher(mContext).setCallback(new SignInCallback<String>() {
            @Override
            public void onResult(String json) {
                loadHttpAds(json);
            }
        }).fetch();
        if (isAnchor) {
            AnchorSignInManager manager = new AnchorSignInManager(mContext, isVerticalSize(), layoutHost);
            manager.fetchAnchorToken();
        }

        new LotteryRequest(layoutHost).setContext(mContext).requestLottery();
        PraiseRequest praiseRequest = new PraiseRequest(layoutHost, this, mContext);
        praiseRequest.requestPraise();
    }

    /**
     * removeCallbacksAndMessages(null) clears every pending message and runnable, including queued
     * 302 tags and the reconnect loop. running is cleared before the MQTT disconnect, so a late
     * connectionLost does not schedule a reconnect. An exception at any step skips the rest and is
     * dropped.
     */
    public void destroy() {
        try {
            layoutHost.recycle();
            verticalViews.clear();
            landscapeViews.clear();
            running = false;
            clearWedges();
            VideoPrefs.clearNetCount(mContext);
            appInfo.release();
            handler.removeMessages(302);
            handler.removeCallbacksAndMessages(null);
            tagManager.clear();
            HttpClient.getInstance().cancelAll();
            LotteryPrefs.clearCloseLottery(mContext);
            mqttClient.disconnect();
        } catch (Exception e) {

        }
    }

    /**
     * 获取竖屏视图集合
     */
    protected Map<String, View> getVerticalViews() {
        return verticalViews;
    }

    /**
     * 获取横屏视图集合
     */
    protected Map<String, View> getLandscapeViews() {
        return landscapeViews;
    }

    protected void bringVerticalChildToFront(View content) {
        layoutHost.getVerticalLayout().bringChildToFront(content);
    }

    protected void bringLandscapeChildToFront(View content) {
        layoutHost.getLandscapeLayout().bringChildToFront(content);
    }

    /**
     * Finishes each controller with true, then empties the list, so removeWedgeTag finds nothing
     * afterwards.
     */
    private void clearWedges() {
        int size = wedges.size();
        for (int i = 0; i < size; i++) {
            wedges.get(i).finish(true);
        }
        wedges.clear();
    }

    /**
     * Each show helper below builds a presenter that takes this manager as its host, gives it the
     * element and shows it. The news variant binds instead of calling show().
     */
    private void showPicAd(Element element) {
        PicItem picItem = new PicItem(this);
        picItem.setData(element);
        picItem.show();
    }

    /**
     * 展示文字广告
     */
    private void showTextAd(Element element) {
        TextItem textItem = new TextItem(this);
        textItem.setData(element);
        textItem.show();
    }

    private void showGoodsAd(Element element) {
        CountdownPrizeOverlay overlay = new CountdownPrizeOverlay(this);
        overlay.setData(element);
        overlay.show();
    }

    private void showVoteAd(Element element, boolean isAd) {
        StyledAdPresenter presenter = new StyledAdPresenter(this);
        presenter.setDataWithAds(element, isAd);
        presenter.show();
    }

    private void showNewsAd(Element element) {
        OverlayPresenter presenter = new OverlayPresenter(mContext, this);
        presenter.bind(element);
    }

    private void showHongBaoAd(Element element) {
        RedPacketController redPacket = new RedPacketController(this);
        redPacket.setData(element);
        redPacket.show();
    }

    /**
     * 推送Tag
     */
    private void dispatchTag(Element element) {
        String tagId = element.getId();
        // 如果当前已经展示过了，就不用再展示了
        if (isVerticalViewExitsByKey(tagId) || isLandscalViewExitsByKey(tagId)) {
            return;
        }
        // 根据卡片类型显示对应的样式
        String cardType = element.getCard().getCardType();
        if (TextUtils.isEmpty(cardType))
            return;
        switch (cardType) {
            case "TextBall":
                showTextAd(element);
                break;
            case "TextAds":
                showTextAd(element);
                break;
            case "PicBall":
                showPicAd(element);
                break;
            case "PicAds":
                showPicAd(element);
                break;
            case "HongBaoAds":
                showHongBaoAd(element);
                break;
            case "VideoAds":
                showVideoAd(element);
                break;
            case "GoodsBall":
                showGoodsAd(element);
                break;
            case "VoteBall":
                showVoteAd(element, false);
                break;
            case "VoteAds":
                showVoteAd(element, true);
                break;
            case "NewsAds":
                showNewsAd(element);
                break;
            default:
                break;
        }
        if (verticalWindow.getSwitch()) {
            // 如果开启了，显示在最前端
            layoutHost.getVerticalLayout().bringChildToFront(verticalWindow);
        }
    }

    /**
     * Anchor path: the element is shown as a play point, laid out by the current direction.
     */
    private void showDialogTag(Element element) {
        PlayPointController controller = new PlayPointController(layoutHost, mContext);
        controller.bindPoint(element);
        controller.showByDirection();
    }

    /**
     * 推送直播相关的Tag(区分主播的点)
     */
    private void dispatchIncomingTag(Element element) {
        if (isAnchor && !element.getCard().getCardType().endsWith("Ads")) {
            showDialogTag(element);
        } else {
            dispatchTag(element);
        }
    }

    /**
     * 解析新的Tag，并显示分发
     */
    private void scheduleTag(Element element) {
        if (element.hasGroups()) { // 根据频次
            for (CustomDisplayDate customDate : element.getGroups()) {
                long startTime = customDate.getStart();
                long endTime = customDate.getEnd();
                int display = customDate.getNumber();
                String key = element.getId();
                String tagId = key + startTime;
                long currentTime = System.currentTimeMillis();
                if (currentTime < startTime) { // 没到时间，发Handler
                    Message message = new Message();
                    message.what = 302;
                    long delay = startTime - currentTime;
                    message.obj = new Object[]{element, key, tagId, customDate};
                    AppLog.debug("显示延迟=" + (delay / 1000) + "秒");
                    handler.sendMessageDelayed(
                            message,
                            delay);
                    continue;
                }
                if (currentTime >= startTime && currentTime <= endTime) {
                    // 在时间范围内且显示频次不够
                    if (VideoPrefs.getDisplayCount(mContext, tagId, 0) < display) {
                        VideoPrefs.incrementDisplayCount(mContext, tagId);
                        dispatchIncomingTag(element);
                        // Registered under the plain element id with the group, so
                        // TagExpiryScheduler can later fire onExpired with that id.
                        tagManager.addTag(key, customDate);
                        VideoPrefs.getDisplayCount(mContext, tagId, 0);
                    }
                    continue;
                }
                if (currentTime > endTime) {
                    VideoPrefs.removeDisplayCount(mContext, tagId);
                }
            }
        } else { // 没有频次
            // Without groups, the tag is shown at once, with no time or count checks.
            dispatchIncomingTag(element);
        }
    }

    /**
     * 展示视频广告
     */
    private void showVideoAd(Element element) {
        WedgeController wedgeController = new WedgeController(mContext);
        wedgeController.setWedgeListener(wedgeListener);
        wedgeController.setHost(this);
        wedgeController.setLayoutConfig(config);
        wedgeController.setCompletionListener(wedgeCompletionListener);
        wedgeController.start(element, appInfo);
        wedges.add(wedgeController);
    }

    public View getRootView() {
        return layoutHost.getRootLayout();
    }

    /**
     * 0 is vertical only, 1 is landscape only, and 2 shows both containers, as the switches in
     * this class use it.
     */
    public int getDirection() {
        return layoutHost.getDirection();
    }

    /**
     * A view that is a DraggableLayout is never removed here. For direction 0, the vertical view
     * is removed and control falls through to the landscape removal after the switch. For
     * direction 1, only that landscape removal runs. For direction 2, both sides are checked
     * before either is removed, and the method returns. Other directions remove nothing. Errors
     * are only logged.
     */
    private void removeTagView(String tagId) {
        try {
            switch (getDirection()) {
                case 0:// 竖屏
                    View view = getVerticalView(tagId);
                    if (view instanceof DraggableLayout) {
                        return;
                    }
                    removeVerticalView(tagId);
                    if (verticalViews.containsKey(tagId)) {
                        verticalViews.remove(tagId);
                    }
                    break;
                case 1:// 横屏
                    break;
                case 2:
                    View _view = getVerticalView(tagId);
                    View _landView = getLandscapeView(tagId);
                    if (_view instanceof DraggableLayout || _landView instanceof DraggableLayout) {
                        return;
                    }
                    removeVerticalView(tagId);
                    removeLandscapeView(tagId);
                    if (verticalViews.containsKey(tagId)) {
                        verticalViews.remove(tagId);
                    }

                    if (landscapeViews.containsKey(tagId)) {
                        landscapeViews.remove(tagId);
                    }
                    return;
                default:
                    return;
            }
            View landView = getLandscapeView(tagId);
            if (landView instanceof DraggableLayout) {
                return;
            }
            removeLandscapeView(tagId);
            if (landscapeViews.containsKey(tagId)) {
                landscapeViews.remove(tagId);
            }
        } catch (Exception e) {
            AppLog.debug("删除出错");
        }
    }

    /**
     * For every entry except id, each cast is tried in its own try. A ClassCastException just
     * skips that type, so each branch acts only on views of its class. Open option drawers close
     * at once, while a showing VotePanel3 is hidden after 700 ms on the handler.
     */
    private void hideVerticalViews(String id) {
        for (Map.Entry<String, View> entry : verticalViews.entrySet()) {
            String key = entry.getKey();
            if (!TextUtils.isEmpty(key)) {
                if (!key.equals(id)) {
                    View view = entry.getValue();
                    try {
                        final VoteOptionPanel voteOptionPanel = (VoteOptionPanel) view;
                        if (voteOptionPanel.isDrawerShown()) {
                            voteOptionPanel.hideContent();
                        }
                    } catch (Exception e) {
                    }

                    try {
                        final VotePanel3 votePanel3 = (VotePanel3) view;
                        if (votePanel3.isShowing()) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    votePanel3.clearAnimation();
                                    votePanel3.hide();
                                }
                            }, 700);
                        }
                    } catch (Exception e) {
                    }

                }

            }
        }
    }

    /**
     * Landscape counterpart: a showing VoteWidget only restarts its collapse timer, while a
     * showing VoteWidget2 starts its hide animation after 700 ms.
     */
    private void hideLandscapeViews(String id) {
        for (Map.Entry<String, View> entry : landscapeViews.entrySet()) {
            String key = entry.getKey();
            if (!TextUtils.isEmpty(key)) {
                if (!key.equals(id)) {
                    View view = entry.getValue();
                    try {
                        VoteWidget voteWidget = (VoteWidget) view;
                        if (voteWidget.isShowing()) {
                            voteWidget.restartCollapseTimer();
                        }
                    } catch (Exception e) {
                    }

                    try {
                        final VoteWidget2 voteWidget2 = (VoteWidget2) view;
                        if (voteWidget2.isShowing()) {
                            if (handler != null) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppLog.e("Video++", "-------------横屏1----");
                                        voteWidget2.clearAnimation();
                                        voteWidget2.startHideAnimation();
                                    }
                                }, 700);
                            }

                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Collapses the vote views of every other tag, then closes whichever web windows have their
     * switch on. An exception stops the remaining steps silently.
     */
    public void hideOtherViews(String id) {
        try {
            hideVerticalViews(id);
            hideLandscapeViews(id);
            if (verticalWindow.getSwitch()) {
                verticalWindow.close();
            }
            if (landscapeWindow.getSwitch()) {
                landscapeWindow.close();
            }
        } catch (Exception e) {
        }

    }

    private void updateInventory(String message) {
        adsDispatcher.loadCloudData(message);
    }

    /**
     * Runs from message 201, which connect() posts.
     */
    private void subscribeTags() {
        // 订阅Tag
        mqttClient.subscribe();
    }

    /**
     * Finishes every controller whose tag id equals id. The entries stay in the list until
     * clearWedges runs.
     */
    private void removeWedgeTag(String id) {
        int size = wedges.size();
        for (int i = 0; i < size; i++) {
            if (wedges.get(i).getTagId().equals(id)) {
                wedges.get(i).finish(true);
            }
        }
    }

    /**
     * Does nothing after destroy(). Paho callbacks arrive on the client's own thread, so
     * messageArrived only converts the payload to a string and posts it as message 203, and
     * parsing and view work happen on the handler's thread. A lost connection starts the reconnect
     * loop while the manager is still running.
     */
    private void startMqtt() {
        try {
            if (!running) {
                return;
            }
            mqttClient.init();
            mqttClient.setMessageCallback(new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                    if (running)
                        reconnectMqtt();
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) {
                    AppLog.e("Video++", "-----------------------Mqtt---------------" + message.toString());
                    if (running) {
                        Message message1 = new Message();
                        message1.what = 203;
                        message1.obj = message.toString();
                        handler.sendMessage(message1);
                    }
                }
            });
            connect();
        } catch (Exception e) {

        }

    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Posting 201 makes the handler subscribe and fetch point-to-point ads and tags. The tracking
     * extra is reset when appInfo exists.
     */
    private void connect() {
        if (handler != null)
            handler.sendEmptyMessage(201);
        if (appInfo != null) {
            appInfo.setExtra("");
        }
    }

    /**
     * When the client reports it is disconnected, this waits 10 seconds, posts 201 and then 202,
     * which calls this method again. It repeats every 10 seconds until isConnected() is true.
     * destroy() stops it by clearing the handler.
     */
    private void reconnectMqtt() {
        if (!mqttClient.isConnected()) {
            // 已经断开
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    connect();
                    handler.sendEmptyMessage(202);
                }
            }, 10000);
        }
    }

    /**
     * Each element that is done and loaded is marked type 1. Non-video elements are scheduled in
     * list order, but only the first collected "VideoAds" is scheduled. Example: [VideoAds A,
     * PicAds B, VideoAds C] schedules B, then A, and never C. Parse errors are dropped.
     */
    private void loadHttpAds(String json) {
        try {
            AppLog.debug("loadHttpAds数据==" + json);
            List<Element> elements = LotteryParser.parseLotteryList(json);
            if (elements == null || elements.size() <= 0)
                return;
            LinkedList<Element> ads = new LinkedList<>();
            int size = elements.size();
            String cardType;
            for (int i = 0; i < size; i++) {
                Element element = elements.get(i);
                element.setType(1); // 机器
                cardType = element.getCard().getCardType();
                if (element.isDone() && element.isLoaded()) {
                    if (!TextUtils.isEmpty(cardType) && cardType.equals("VideoAds")) {
                        ads.addLast(element);
                    } else {
                        scheduleTag(element);
                    }
                }
            }
            if (ads.size() > 0) {
                scheduleTag(ads.get(0));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Every parsed element is marked type 0 (anchor) and scheduled. An empty or null list does
     * nothing, and parse errors are dropped.
     */
    private void loadAnchorTags(String json) {
        try {
            AppLog.debug("主播打点tags==" + json);
            List<Element> elements = LotteryParser.parseLotteryItems(json);
            if (elements != null && elements.size() > 0) {
                int size = elements.size();
                for (int i = 0; i < size; i++) {
                    Element element = elements.get(i);
                    element.setType(0);
                    scheduleTag(element);
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * The flag goes straight to CloudManager's icon visibility.
     */
    public void setAdsPaused(boolean value) {
        adsDispatcher.setIconVisible(value);
    }

    /**
     * Called from UserInfoLoader's tag callback in start(). The caller there swallows any parse
     * exception.
     */
    private void loadSavedAds(String json) {
        adsDispatcher.setCloudData(LotteryParser.parseGoodsResult(json));
    }

    public void addWindowView(View view) {
        layoutHost.getWindowLayout().addView(view);
    }

    protected void refreshAds() {
        adsDispatcher.hidePanels();
    }

    /**
     * 设置竖屏模式下的展示大小
     */
    public void setVerticalSizeType(int verticalSizeType) {
        this.verticalSizeType = verticalSizeType;
        StateHolder.getInstance().setState(verticalSizeType);
    }

    /**
     * 获取当面应用的是大屏还是小屏模式
     */
    public int getVerticalSizeType() {
        return verticalSizeType;
    }

    /**
     * 是否横屏尺寸类型
     */
    public boolean isLandscapeSize() {
        return verticalSizeType == 1;
    }

    /**
     * 是否竖屏小屏幕
     */
    public boolean isVerticalSize() {
        return verticalSizeType == 0;
    }

    /**
     * 添加view到竖屏容器
     */
    protected void addVerticalView(String id, View view) {
        layoutHost.addVerticalView(id, view);

    }

    protected void addVerticalView(View view) {
        layoutHost.addVerticalView(view);
    }

    public void removeVerticalView(String id, View view) {
        layoutHost.removeVerticalView(id, view);
    }

    public void removeVerticalView(String id) {
        layoutHost.removeVerticalView(id);
    }

    public void removeLandscapeView(String id) {
        layoutHost.removeLandscapeView(id);
    }

    /**
     * 添加view到横屏容器
     */
    public void addLandscapeView(String id, View view) {
        layoutHost.addLandscapeView(id, view);
    }

    public void addLandscapeView(View view) {
        layoutHost.addLandscapeView(view);
    }


    public void removeLandscapeView(String id, View view) {
        layoutHost.removeLandscapeView(id, view);
    }

    public void removeLandscapeView(View view) {
        layoutHost.removeLandscapeView(view);
    }


    public void removeVerticalView(View view) {
        layoutHost.removeVerticalView(view);
    }

    /**
     * 是否同时存在横屏和竖屏
     */
    public boolean isLandscapeDirection() {
        return layoutHost.getDirection() == 2;
    }

    /**
     * 设置点击监听
     */
    public void setOnViewClickListener(OnViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    public View getLandscapeView(String id) {
        return layoutHost.getLandscapeView(id);
    }

    public View getVerticalView(String id) {
        return layoutHost.getVerticalView(id);
    }

    public boolean isVerticalViewExitsByKey(String id) {
        return layoutHost.isVerticalViewExitsByKey(id);
    }

    public boolean isLandscalViewExitsByKey(String id) {
        return layoutHost.isLandscalViewExitsByKey(id);
    }

    public void addVideoView(String id, View view) {
        layoutHost.addVideoView(id, view);
    }

    public void removeVideoView(String id) {
        layoutHost.removeVideoView(id);
    }

    public void removeVideoView(View view) {
        layoutHost.removeVideoView(view);
    }

    public UserSession getConfig() {
        return config;
    }

    public AppInfo getAppInfoInstance() {
        return appInfo;
    }

    public void removeView(String id) {
        layoutHost.removeView(id);
    }

}
