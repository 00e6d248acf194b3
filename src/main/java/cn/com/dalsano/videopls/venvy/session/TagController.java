/*
 * Sends one HTTP DELETE to the tags endpoint for a single tag, with the action name and token as
 * query parameters. The constructor stores the id and token, then delete or pause writes the full
 * address into the shared url field before calling sendRequest, which reads that field.
 */
package cn.com.dalsano.videopls.venvy.session;

import cn.com.sdk.common.utils.AppLog;
import cn.com.base.net.HttpRequest;
import cn.com.base.net.client.HttpClient;
import cn.com.base.net.client.callback.HttpCallback;

public class TagController {
    private String url = "https://service.example/api/v1/tags/";
    private String tagId;
    private String token;

    public TagController(String ballId, String token) {
        tagId = ballId;
        this.token = token;
    }

    public void delete() {
        // For tag id 42 and token abc, the steps below leave url as the base followed by
        // 42?t=delete&token=abc.
        url = url + tagId;
        url = url + "?t=";
        url = url + "delete";
        url = url + "&token=";
        url = url + token;
        sendRequest();
    }

    public void pause() {
        url = url + tagId;
        url = url + "?t=";
        url = url + "pause";
        url = url + "&token=";
        url = url + token;
        sendRequest();
    }

    private void sendRequest() {
        // The response is only logged and errors are ignored, so the caller gets no result.
        HttpClient.delete()
                .url(url)
                .build()
                .execute(new HttpCallback() {
                    @Override
                    public void onError(HttpRequest request, Exception e, int code) {
                    }

                    @Override
                    public void onResponse(String response, int code) {
                        AppLog.log("删除灵动求成功=" + response);
                    }
                });
    }
}
