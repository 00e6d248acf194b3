/*
 * Fetches inventory data for one user id and delivers the response body to a SignInCallback. fetch
 * requests the inventory URL. A reply that carries CDN addresses starts one CdnInventoryFetcher
 * per address, and each CDN body is delivered to the callback; a reply without them is delivered
 * directly. Errors on the main request and on the CDN requests retry through a per-status-code
 * failure counter in VideoPrefs.
 */
package cn.com.dalsano.videopls.venvy.session;

import android.content.Context;

import cn.com.base.common.callback.SignInCallback;
import cn.com.base.net.HttpRequest;
import cn.com.base.net.client.HttpClient;
import cn.com.base.net.client.callback.HttpCallback;
import cn.com.dalsano.videopls.venvy.parser.CdnParser;
import cn.com.dalsano.videopls.venvy.prefs2.VideoPrefs;

import java.util.List;

public class InventoryFetcher {

    private Context context;
    /**
     * Appended to the URL exactly as given, with no encoding.
     */
    private String userId;

    public InventoryFetcher(Context context, String userId) {
        this.context = context;
        this.userId = userId;
    }

    private SignInCallback<String> callback;

    /**
     * The callback is read when each reply arrives, so it must be set before a reply arrives to
     * receive it.
     */
    public void setCallback(SignInCallback<String> callback) {
        this.callback = callback;
    }

    private String buildUrl() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("http://service.example/api/v1/inventory?");
        stringBuilder.append("userId=");
        stringBuilder.append(userId);
        stringBuilder.append("&cdn=1");
        return stringBuilder.toString();
    }

    public void fetch() {
        String url = buildUrl();
        HttpClient.get()
                .url(url)
                .id(106)
                .build()
                .execute(new HttpCallback() {
                    @Override
                    public void onResponse(String response, int code) {
                        // Any exception in this block, including one thrown by the callback, is
                        // swallowed. A failure here neither retries nor reaches onError.
                        try {
                            // Clears the failure counter stored under this reply's code before the
                            // body is examined.
                            VideoPrefs.resetNetCount(context, String.valueOf(code));
                            if (CdnParser.hasCdn(response)) {
                                List<String> cdnUrls = CdnParser.parseCdnUrls(response);
                                int size = cdnUrls.size();
                                for (int i = 0; i < size; i++) {
                                    String cdnUrl = cdnUrls.get(i);
                                    // CDN requests get ids 300, 301 and so on by position. Each
                                    // CDN body triggers its own onResult call.
                                    new CdnInventoryFetcher(cdnUrl, 300 + i).fetch();
                                }
                            } else {
                                if (null != callback) {
                                    callback.onResult(response);
                                }
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(HttpRequest request, Exception e, int code) {
                        // Counts this failure under its status code.
                        VideoPrefs.incrementNetCount(context, String.valueOf(code));
                        int count = VideoPrefs.getNetCount(context, String.valueOf(code), 0);
                        // Retries while the stored count is 3 or less. If each failure adds one
                        // starting from zero, three retries follow and the fourth failure stops.
                        if (count <= 3) {
                            fetch();
                        }
                    }
                });
    }

    /**
     * Fetches one CDN URL, passes its body to the shared callback, and retries with the same
     * counter scheme as the main request.
     */
    private class CdnInventoryFetcher {
        private String url;
        private int id;

        CdnInventoryFetcher(String url, int id) {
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
                            try {
                                VideoPrefs.resetNetCount(context, String.valueOf(code));
                                if (null != callback) {
                                    callback.onResult(response);
                                }
                            } catch (Exception e) {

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
