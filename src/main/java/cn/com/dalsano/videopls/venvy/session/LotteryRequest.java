/*
 * Fetches the platform user's lottery list, follows any CDN URLs the first reply points to, and
 * turns each Android lottery entry into an overlay. requestLottery starts the chain. The direct
 * reply and every CDN reply both end in handleLotteryData, which filters entries by isAndroid and
 * passes each one to dispatchLottery. dispatchLottery sends complete lotteries to showLottery's
 * prize card and all others to a LotteryOverlay. Both overlays receive the venvyListener and
 * context fields, so setContext should run before a request whose results reach them.
 * participateLottery is a separate POST that reads the participant from UserPrefs.
 */
package cn.com.dalsano.videopls.venvy.session;

import android.content.Context;

import cn.com.sdk.common.utils.AppLog;
import cn.com.base.net.HttpRequest;
import cn.com.base.net.client.HttpClient;
import cn.com.base.net.client.callback.HttpCallback;
import cn.com.dalsano.videopls.venvy.listener.ViewLayoutManager;
import cn.com.dalsano.videopls.venvy.model.Lottery;
import cn.com.dalsano.videopls.venvy.overlay2.LotteryOverlay;
import cn.com.dalsano.videopls.venvy.overlay2.PrizeCardOverlay;
import cn.com.dalsano.videopls.venvy.session2.UserSession;
import cn.com.dalsano.videopls.venvy.parser.CdnParser;
import cn.com.dalsano.videopls.venvy.parser.LotteryListParser;
import cn.com.dalsano.videopls.venvy.prefs2.UserPrefs;

import java.util.List;

public class LotteryRequest {

    /**
     * Host handed to every overlay this class creates; it stays null when the no-argument
     * constructor is used.
     */
    private ViewLayoutManager venvyListener;

    private Context context;

    public LotteryRequest(ViewLayoutManager venvyListener) {
        this.venvyListener = venvyListener;
    }

    public LotteryRequest() {

    }

    /**
     * Returns this so the call can be chained after construction; the stored context goes to each
     * overlay built afterwards.
     */
    public LotteryRequest setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * 请求拉取抽奖信息
     */
    public void requestLottery() {
        HttpClient.get()
                .url(buildLotteryUrl())
                .id(105)
                .build().execute(new HttpCallback() {

            @Override
            public void onResponse(String value, int postId) {
                // Because the URL carries cdn=1, the reply may hold CDN URLs instead of data. In
                // that case one fetcher starts per URL, and each fetched body gets its own
                // handleLotteryData pass, so N URLs mean N separate dispatch rounds.
                if (CdnParser.hasCdn(value)) {
                    List<String> mCdnList = CdnParser.parseCdnUrls(value);

                    for (int i = 0, size = mCdnList.size(); i < size; i++) {
                        new LotteryCdnFetcher(mCdnList.get(i)).fetch();
                    }
                } else {
                    handleLotteryData(value);
                }

            }

            @Override
            public void onError(HttpRequest request, Exception e, int postId) {
                AppLog.log("抽奖cdn请求错误");
            }


        });
    }

    /**
     * Fetches one CDN URL with a plain GET and feeds a successful body into the same
     * handleLotteryData path as a direct reply; failures are only logged.
     */
    private class LotteryCdnFetcher {
        private String url;

        private LotteryCdnFetcher(String url) {
            this.url = url;
        }

        public void fetch() {

            HttpClient.get().url(url)
                    .build().execute(new HttpCallback() {
                @Override
                public void onResponse(String s, int i) {
                    AppLog.log("抽奖cdn获取数据成功" + s);
                    handleLotteryData(s);
                }

                @Override
                public void onError(HttpRequest httpRequest, Exception e, int i) {
                    AppLog.log("抽奖cdn获取数据失败");
                }
            });
        }
    }

    private void handleLotteryData(String value) {
        LotteryListParser lotteryParser = new LotteryListParser();
        List<Lottery> lotteryList = lotteryParser.parseLotteryEntries(value);
        for (int i = 0, size = lotteryList.size(); i < size; i++) {
            Lottery lottery = lotteryList.get(i);
            if (lottery.isAndroid()) {
                dispatchLottery(lottery);
            }
        }
    }


    /**
     * 分发抽奖信息
     *
     * @param lotteryInfo 抽奖实体类
     */
    public void dispatchLottery(Lottery lotteryInfo) {
        // Complete lotteries go straight to the prize card; any other lottery is handed to a new
        // LotteryOverlay together with the listener and context.
        if (lotteryInfo.isComplete()) {
            showLottery(lotteryInfo);
        } else {
            LotteryOverlay overlay2 = new LotteryOverlay(venvyListener);
            overlay2.setContext(context);
            overlay2.setLotteryInfo(lotteryInfo);
        }
    }


    /**
     * 抽奖活动显示
     */
    public void showLottery(Lottery lotteryInfo) {

        PrizeCardOverlay prizeCardOverlay = new PrizeCardOverlay();
        // Every setter, including status 1 and setCloseable(false), runs before show, so the card
        // holds its full configuration when it is displayed.
        prizeCardOverlay.setStatus(1);
        prizeCardOverlay.setContext(context);
        prizeCardOverlay.setOverlayHost(venvyListener);

        prizeCardOverlay.setLotteryInfo(lotteryInfo);
        prizeCardOverlay.setCloseable(false);
        prizeCardOverlay.show();

    }


    /**
     * 构建抽奖请求URL
     */
    private String buildLotteryUrl() {
        StringBuilder builder = new StringBuilder();
        // The UserSession singleton supplies both ids, which are appended as they are. For
        // example, platformUserId u1 and platformId p2 give
        // lottery/platform?platformUserId=u1&platformId=p2&q=android&cdn=1.
        builder.append("http://host.example/api/v1/")
                .append("lottery/platform?")
                .append("platformUserId=").append(UserSession.getInstance().getPlatformUserId())
                .append("&")
                .append("platformId=").append(UserSession.getInstance().getPlatformId())
                .append("&")
                .append("q=").append("android")
                .append("&")
                .append("cdn=1");

        return builder.toString();
    }


    /**
     * 参与抽奖接口
     */
    public void participateLottery(Context context, String lotteryId) {
        StringBuilder builder = new StringBuilder();
        builder.append("http://host.example/api/v1/")
                .append("lottery/")
                .append(lotteryId)
                .append("/")
                .append("participate");

        // UserPrefs.getUser returns the participant as an array: index 0 is sent as participantId
        // and index 1 as participantName.
        String[] strings = UserPrefs.getUser(context);

        HttpClient.post().url(builder.toString())
                .addParams("participantId", strings[0])
                .addParams("participantName", strings[1])
                .addHeader("Accept", "application/json")
                .id(100)
                .build().execute(new HttpCallback() {

            // Errors only print the stack trace and success only logs the body; the caller learns
            // nothing either way.
            @Override
            public void onError(HttpRequest request, Exception e, int postId) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String s, int postId) {
                AppLog.log("参与抽奖成功" + s);
            }

        });
    }
}
