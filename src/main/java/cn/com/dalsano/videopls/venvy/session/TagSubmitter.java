/*
 * Creates a new tag on the server from a VoteBall and reports the id the server assigns. onResult
 * posts the ball as JSON to the tags endpoint with its token, choosing the vote or non-vote body
 * by type. When the response arrives, the registered TagIdCallback receives its _id field. If no
 * callback is set by then, the id is dropped.
 */
package cn.com.dalsano.videopls.venvy.session;

import cn.com.base.common.callback.ResultListener;
import cn.com.sdk.common.utils.AppLog;
import cn.com.base.net.ContentType;
import cn.com.base.net.HttpRequest;
import cn.com.base.net.client.HttpClient;
import cn.com.base.net.client.builder.PostStringBuilder;
import cn.com.base.net.client.callback.HttpCallback;
import cn.com.dalsano.videopls.venvy.model.VoteBall;

import org.json.JSONObject;

public class TagSubmitter implements ResultListener<VoteBall> {
    private String url;
    private VoteBall voteBall;
    private TagIdCallback callback;
    private PostStringBuilder request;

    @Override
    public void onResult(final VoteBall t) {
        voteBall = t;
        url = "https://service.example/api/v1/tags/?token=" + t.getToken();
        request = HttpClient.postString().url(url);
        // Only the exact type _vote_ picks the vote body, and a null type falls to the non-vote
        // body.
        if ("_vote_".equals(t.getType())) {
            request.content(t.toVoteJson());
        } else {
            request.content(t.toNonVoteJson());
        }
        request.contentType(ContentType.parse("application/json;charset=utf-8"));
        request
                .build()
                .execute(new HttpCallback() {
                    @Override
                    public void onResponse(String response, int code) {
                        AppLog.log("主播打点成功response" + response);
                        try {
                            // A response containing the text err anywhere counts as a failure and
                            // skips the callback. For a body such as {"_id":"abc"}, the callback
                            // receives abc.
                            if (null != callback && !response.contains("err")) {
                                JSONObject jsonObject = new JSONObject(response);
                                String tagId = jsonObject.optString("_id");
                                AppLog.log("主播打点成功tagId" + tagId);
                                callback.onTagCreated(tagId);
                            }
                        } catch (Exception e) {
                            AppLog.log("主播打点失败e" + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(HttpRequest request, Exception e, int code) {
                    }
                });
    }

    public void setTagIdCallback(TagIdCallback callback) {
        this.callback = callback;
    }

    public interface TagIdCallback {
        void onTagCreated(String tagId);
    }
}
