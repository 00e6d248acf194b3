/*
 * Loads mission items for the platform user and shows each Android item as an overlay item; it
 * also posts mission actions and reads per-option counts. requestPraise sends a GET whose reply
 * either fans out to CDN URLs or is parsed directly. Both paths reach handlePraiseData, which
 * builds items through ItemFactory and shows them using the listener, the context and the
 * OverlayManager's vertical flag. A failed request is retried while a per-request-id counter kept
 * in VideoPrefs allows it. The static submitMission is independent of the instance, and
 * loadPraiseNum delivers parsed counts to the PraiseListener set beforehand.
 */
package cn.com.dalsano.videopls.venvy.session;

import android.content.Context;

import cn.com.sdk.common.utils.AppLog;
import cn.com.base.net.HttpRequest;
import cn.com.base.net.client.HttpClient;
import cn.com.base.net.client.callback.HttpCallback;
import cn.com.dalsano.videopls.venvy.listener.ViewLayoutManager;
import cn.com.dalsano.videopls.venvy.model.Element2;
import cn.com.dalsano.videopls.venvy.model.PraiseNum;
import cn.com.dalsano.videopls.venvy.overlay2.BaseItem;
import cn.com.dalsano.videopls.venvy.overlay2.ItemFactory;
import cn.com.dalsano.videopls.venvy.overlay2.OverlayManager;
import cn.com.dalsano.videopls.venvy.session2.UserSession;
import cn.com.dalsano.videopls.venvy.util.AdParser;
import cn.com.dalsano.videopls.venvy.parser.ActivityItemParser;
import cn.com.dalsano.videopls.venvy.parser.CdnParser;
import cn.com.dalsano.videopls.venvy.prefs2.VideoPrefs;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PraiseRequest {


    /**
     * The three fields set by the main constructor are needed to show items. The no-argument
     * constructor leaves them null, while loadPraiseNum needs only praiseListener.
     */
    private ViewLayoutManager venvyListener;
    private OverlayManager viewProvider;
    private Context context;
    /**
     * Receives counts from loadPraiseNum; it is read only when the reply arrives, so setting it
     * after the call but before the reply still works.
     */
    private PraiseListener praiseListener;

    public PraiseRequest(ViewLayoutManager venvyListener, OverlayManager viewProvider, Context context) {
        this.venvyListener = venvyListener;
        this.viewProvider = viewProvider;
        this.context = context;
    }

    public PraiseRequest() {

    }

    /**
     * 请求点赞数据
     */
    public void requestPraise() {


        HttpClient.get().url(buildPraiseUrl())
                .id(106)
                .build().execute(new HttpCallback() {

            @Override
            public void onResponse(String value, int postId) {
                // The counter keyed by postId (106 here) is bumped on success as well, so
                // successes and failures share one stored count.
                VideoPrefs.incrementNetCount(context, String.valueOf(postId));
                if (CdnParser.hasCdn(value)) {
                    List<String> mCdnList = CdnParser.parseCdnUrls(value);

                    for (int i = 0, size = mCdnList.size(); i < size; i++) {
                        new PraiseCdnFetcher(mCdnList.get(i)).fetch();
                    }
                } else {
                    handlePraiseData(value);
                }


            }

            @Override
            public void onError(HttpRequest request, Exception e, int postId) {
                AppLog.log("点赞数据获取失败");
                VideoPrefs.incrementNetCount(context, String.valueOf(postId));
                int netErrCount = VideoPrefs.getNetCount(context, String.valueOf(postId), 0);
                // A retry is sent while the stored count is at most 3. If the counter reads 2
                // before this failure, it becomes 3 and another request goes out; once it reaches
                // 4, the error stops here. Because the count lives in preferences, it carries
                // across requests that use the same id.
                if (netErrCount <= 3) {
                    requestPraise();
                }
            }

        });
    }

    /**
     * One GET per CDN URL; each successful body gets its own handlePraiseData pass, and failures
     * are only logged.
     */
    private class PraiseCdnFetcher {
        private String url;

        private PraiseCdnFetcher(String url) {
            this.url = url;
        }

        public void fetch() {

            HttpClient.get().url(url)
                    .build().execute(new HttpCallback() {
                @Override
                public void onResponse(String s, int i) {
                    AppLog.log("点赞cdn获取数据成功" + s);
                    handlePraiseData(s);
                }

                @Override
                public void onError(HttpRequest httpRequest, Exception e, int i) {
                    AppLog.log("任务数据获取失败");
                }
            });
        }
    }

    private void handlePraiseData(String value) {
        ActivityItemParser mItemsParser = new ActivityItemParser();
        List<Element2> mItems = mItemsParser.parseItems(value);
        // A null or empty item list ends here without showing anything.
        if (mItems == null || mItems.isEmpty()) {
            return;
        }

        for (int i = 0, size = mItems.size(); i < size; i++) {
            Element2 item = mItems.get(i);
            if (item.isAndroid()) {
                showPraiseItem(item);
            }
        }
    }

    private void showPraiseItem(Element2 item) {
        // ItemFactory chooses the item class from the module type; a type for which it returns
        // null is skipped.
        BaseItem bannerItem = ItemFactory.create(item.getModule().getType());
        if (bannerItem == null) return;

        //初始化Item
        bannerItem.setContext(context);
        bannerItem.setVenvyLiveListener(venvyListener);
        // The item is enabled according to whether the OverlayManager reports vertical size. Data
        // is set last before show, so the item renders with it.
        bannerItem.setEnabled(viewProvider.isVerticalSize());
        bannerItem.setData(item);
        bannerItem.show();
    }

    /**
     * 构建点赞请求URL
     */
    private String buildPraiseUrl() {
        StringBuilder builder = new StringBuilder();
        // For example, platformId p1 and platformUserId u2 give
        // mission?platformId=p1&platformUserId=u2&q=android&cdn=1.
        builder.append("http://host.example/api/v1/")
                .append("mission?")
                .append("platformId=").append(UserSession.getInstance().getPlatformId())
                .append("&")
                .append("platformUserId=").append(UserSession.getInstance().getPlatformUserId())
                .append("&").append("q=").append("android").append("&").append("cdn=1");
        return builder.toString();
    }


    /**
     * Posts one action to mission/{id} with type, multiple, action and optionIdx as form values.
     * The int values are sent as decimal strings, and the outcome is only logged.
     */
    public static void submitMission(String id, String type, int multiple, String action, int optionIdx) {
        StringBuilder builder = new StringBuilder();
        builder.append("http://host.example/api/v1/")
                .append("mission/")
                .append(id);
        HttpClient.post().url(builder.toString())
                .addParams("type", type)
                .addParams("multiple", String.valueOf(multiple))
                .addParams("action", action)
                .addParams("optionIdx", String.valueOf(optionIdx))
                .build()
                .execute(new HttpCallback() {

                    @Override
                    public void onError(HttpRequest request, Exception e, int postId) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String s, int postId) {
                        AppLog.log("参与任务成功" + s);
                    }

                });
    }

    public interface PraiseListener {
        void onPraiseNumsLoaded(List<PraiseNum> praiseNums);
    }

    public void setPraiseListener(PraiseListener praiseListener) {
        this.praiseListener = praiseListener;
    }

    /**
     * Sends a GET to mission/{id}/num?type=..., reads the praiseOption array and hands the parsed
     * PraiseNum entries to the listener. There is no callback when the list is null or empty, no
     * listener is set, the JSON is malformed or the request fails.
     */
    public void loadPraiseNum(String id, String type) {
        StringBuilder builder = new StringBuilder();
        builder.append("http://host.example/api/v1/")
                .append("mission/")
                .append(id).append("/").append("num").append("?").append("type=").append(type);
        HttpClient.get()
                .url(builder.toString())
                .build()
                .execute(new HttpCallback() {
                    @Override
                    public void onError(HttpRequest httpRequest, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String s, int i) {

                        try {
                            AppLog.log("点赞数据==" + s);
                            JSONObject jsonObject = new JSONObject(s);
                            JSONArray jsonArray = jsonObject.optJSONArray("praiseOption");


                            AdParser praiseParser = new AdParser();
                            List<PraiseNum> praises = praiseParser.parseVoteItems(jsonArray);

                            if (praises == null || praises.isEmpty()) {
                                return;
                            }
                            if (praiseListener != null) {
                                praiseListener.onPraiseNumsLoaded(praises);
                            }
                        } catch (Exception e) {

                        }


                    }
                });
    }
}
