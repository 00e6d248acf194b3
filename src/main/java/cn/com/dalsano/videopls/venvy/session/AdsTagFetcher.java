/*
 * Fetches ad tag data for the current user session and hands the response body to a
 * SignInCallback. fetch builds the request URL from UserSession's platform id and platform user
 * id. If the reply carries CDN addresses, each address is fetched by its own CdnTagFetcher and
 * every CDN body goes to the callback; otherwise the first reply itself is delivered. Both the
 * main request and the CDN requests retry on error, using a failure counter kept in VideoPrefs
 * under the status code.
 */
package cn.com.dalsano.videopls.venvy.session;

import android.content.Context;

import cn.com.base.common.callback.SignInCallback;
import cn.com.sdk.common.utils.AppLog;
import cn.com.base.net.HttpRequest;
import cn.com.base.net.client.HttpClient;
import cn.com.base.net.client.callback.HttpCallback;
import cn.com.dalsano.videopls.venvy.parser.CdnParser;
import cn.com.dalsano.videopls.venvy.prefs2.VideoPrefs;
import cn.com.dalsano.videopls.venvy.session2.UserSession;

import java.util.List;

public class AdsTagFetcher {

    private Context context;

    public AdsTagFetcher(Context context) {
        this.context = context;
    }

    private SignInCallback callback;

    /**
     * Returns this so the callback can be chained before fetch. The callback is read only when a
     * reply arrives.
     */
    public AdsTagFetcher setCallback(SignInCallback callback) {
        this.callback = callback;
        return this;
    }

    public void fetch() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("http://service.example/api/v1/adsTags?");
        stringBuilder.append("platformId=");
        // The session values are read again on every call, including each retry.
        stringBuilder.append(UserSession.getInstance().getPlatformId());
        stringBuilder.append("&q=android");
        stringBuilder.append("&platformUserId=");
        stringBuilder.append(UserSession.getInstance().getPlatformUserId());
        stringBuilder.append("&cdn=1");
        String url = stringBuilder.toString();
        HttpClient.get()
                .url(url)
                .id(107)
                .build()
                .execute(new HttpCallback() {
                    @Override
                    public void onError(HttpRequest request, Exception e, int code) {
                        // The counter is stored per status code as a string, so failures with
                        // different codes are counted separately.
                        VideoPrefs.incrementNetCount(context, String.valueOf(code));
                        int count = VideoPrefs.getNetCount(context, String.valueOf(code), 0);
                        // Retries while the stored count is at most 3. If each increment adds one
                        // starting from zero, failures one to three each retry and the fourth
                        // failure stops.
                        if (count <= 3) {
                            fetch();
                        }
                    }

                    @Override
                    public void onResponse(final String response, final int code) {
                        // A success clears the counter stored under the success's own code.
                        VideoPrefs.resetNetCount(context, String.valueOf(code));
                        if (CdnParser.hasCdn(response)) {
                            List<String> cdnUrls = CdnParser.parseCdnUrls(response);
                            int size = cdnUrls.size();
                            for (int i = 0; i < size; i++) {
                                String cdnUrl = cdnUrls.get(i);
                                // Each CDN request gets its own id: 400 for the first URL, 401 for
                                // the second, and so on. With two URLs the callback can fire
                                // twice.
                                new CdnTagFetcher(cdnUrl, 400 + i).fetch();
                            }
                        } else {
                            if (null != callback) {
                                callback.onResult(response);
                            }
                        }
                    }
                });
    }

    /**
     * Fetches one CDN URL and passes its body straight to the outer callback, sharing the outer
     * context and failure counters.
     */
    private class CdnTagFetcher {
        private String url;
        private int id;

        CdnTagFetcher(String url, int id) {
            this.url = url;
            this.id = id;
        }

        public void fetch() {
            HttpClient.get().url(url)
                    .id(id)
                    .build()
                    .execute(new HttpCallback() {
                        @Override
                        public void onResponse(String response, int code) {
                            // An exception from the counter reset or from the callback is logged
                            // and not rethrown.
                            try {
                                VideoPrefs.resetNetCount(context, String.valueOf(code));
                                if (null != callback) {
                                    callback.onResult(response);
                                }
                            } catch (Exception e) {
                                AppLog.log("cdn请求出错出错");
                            }
                        }

                        @Override
                        public void onError(HttpRequest request, Exception e, int code) {
                            VideoPrefs.incrementNetCount(context, String.valueOf(code));
                            int count = VideoPrefs.getNetCount(context, String.valueOf(code), 0);
                            if (count <= 3) {
                                fetch();
                            }
                        }
                    });
        }
    }
}
