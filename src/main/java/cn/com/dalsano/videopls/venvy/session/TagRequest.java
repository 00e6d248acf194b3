/*
 * Fetches tag data for one user id and reports raw reply bodies to a SignInCallback. requestTags
 * sends the first GET. If the reply lists CDN URLs, one pinger per URL fetches it and passes each
 * body to the callback; otherwise the direct body goes to the callback. A failed request is
 * retried once, tracked by the retried flag.
 */
package cn.com.dalsano.videopls.venvy.session;

import cn.com.sdk.common.utils.AppLog;
import cn.com.base.common.callback.SignInCallback;
import cn.com.base.net.HttpRequest;
import cn.com.base.net.client.HttpClient;
import cn.com.base.net.client.callback.HttpCallback;
import cn.com.dalsano.videopls.venvy.parser.CdnParser;

import java.util.List;

public class TagRequest {
    private String userId;
    private SignInCallback<String> listener;
    /**
     * True only between a failed request and the outcome of its retry. Success or a second failure
     * resets it, so a later requestTags gets its own retry.
     */
    private boolean retried;

    public TagRequest(String userId) {
        this.userId = userId;
    }

    public void setTagsListener(SignInCallback<String> listener) {
        this.listener = listener;
    }

    private String buildTagsUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append("http://host.example/api/v1/")
                .append("tags?")
                .append("userId=").append(userId)
                .append("&")
                .append("cdn=1");
        return builder.toString();
    }

    /**
     * 请求标签数据
     */
    public void requestTags() {

        // buildTagsUrl runs twice, once for the log and once for the request; both give the same
        // string because userId does not change after construction.
        AppLog.log("主播已经打点url=" + buildTagsUrl());

        HttpClient.get().url(buildTagsUrl())
                .id(105)
                .build()
                .execute(new HttpCallback() {
                    @Override
                    public void onResponse(String value, int postId) {
                        retried = false;
                        try {

                            AppLog.log(" 主播已经打点response ===" + value);
                            if (CdnParser.hasCdn(value)) {
                                List<String> cdnList = CdnParser.parseCdnUrls(value);
                                for (int i = 0, size = cdnList.size(); i < size; i++) {
                                    AppLog.log("主播已经打点cdn==" + cdnList.get(i));
                                    // Each CDN request gets id 200 plus its position, so the first
                                    // URL uses 200 and the second 201. Each body reaches the
                                    // callback separately, so N URLs can produce N onResult calls.
                                    new TagCdnPinger(cdnList.get(i), 200 + i).ping();
                                }
                            } else {
                                if (listener != null) {
                                    listener.onResult(value);
                                }

                            }

                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(HttpRequest request, Exception e, int postId) {
                        // For example, a first failure sets retried and calls requestTags again.
                        // If that call also fails, the flag resets and the error is only logged.
                        if (!retried) {
                            retried = true;
                            requestTags();
                        } else {
                            retried = false;
                            AppLog.log("主播已经打点失败==" + e.getMessage());
                        }
                    }


                });
    }

    private class TagCdnPinger {
        private String url;
        private int id;

        TagCdnPinger(String url, int id) {
            this.url = url;
            this.id = id;
        }

        public void ping() {
            HttpClient.get().url(url)
                    .id(id)
                    .build().execute(new HttpCallback() {
                @Override
                public void onResponse(String s, int i) {
                    try {

                        // Exceptions thrown by the listener are swallowed here, just as on the
                        // direct path.
                        if (listener != null) {
                            listener.onResult(s);
                        }

                    } catch (Exception e) {

                    }
                }

                @Override
                public void onError(HttpRequest httpRequest, Exception e, int i) {
                    AppLog.log("主播已经打点失败==" + e.getMessage());
                }
            });
        }
    }
}
