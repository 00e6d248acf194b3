/*
 * Resumes an existing tag on the server when a VoteBall arrives. onResult builds the address
 * tags/{ball}/resume with the ball's token as a query parameter. It chooses the vote or non-vote
 * JSON body from the ball's type and posts it as UTF-8 JSON. The response is only logged and
 * errors are ignored.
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

public class TagResumer implements ResultListener<VoteBall> {
    /**
     * Holds the builder for the latest request, and each onResult replaces it.
     */
    private PostStringBuilder request;

    @Override
    public void onResult(final VoteBall t) {
        String ballId = t.getBall();
        String token = t.getToken();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("https://service.example/api/v1/");
        stringBuilder.append("tags/");
        stringBuilder.append(ballId);
        stringBuilder.append("/resume?token=");
        // logged before the token is appended
        AppLog.log("继续打点===" + stringBuilder.toString());
        stringBuilder.append(token);
        request = HttpClient.postString().url(stringBuilder.toString());
        // Only the exact type string _vote_ selects the vote body, so any other value, including
        // null, gets the non-vote body.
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
                    public void onError(HttpRequest request, Exception e, int code) {
                    }

                    @Override
                    public void onResponse(String response, int code) {
                        AppLog.log("恢复主播打点成功==" + response);
                    }
                });
    }
}
