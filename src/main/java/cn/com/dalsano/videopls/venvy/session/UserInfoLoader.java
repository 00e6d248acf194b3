/*
 * Signs in a user over HTTP and starts the loads that depend on that user. fetchUser builds a GET
 * URL from the platform id, platform user id and token held by the UserSession singleton, then
 * parses the reply into a UserInfo. It stores the user id back into UserSession and starts an
 * InventoryFetcher and a TagRequest for that id. The three setters must be called before
 * fetchUser, because the response handlers read the callback fields when the reply arrives.
 * finishCallback is called on both success and error.
 */
package cn.com.dalsano.videopls.venvy.session;

import android.content.Context;

import cn.com.base.common.callback.SignInCallback;
import cn.com.base.net.HttpRequest;
import cn.com.base.net.client.HttpClient;
import cn.com.base.net.client.callback.HttpCallback;
import cn.com.dalsano.videopls.venvy.model.user.UserInfo;
import cn.com.dalsano.videopls.venvy.parser.UserParser;
import cn.com.dalsano.videopls.venvy.session2.UserSession;

/**
 * Desc: 登录用户信息：取用户后加载其库存和主播打点，然后通知完成
 */
public class UserInfoLoader {
    private Context context;
    private SignInCallback<String> tagCallback;
    private SignInCallback<String> tokenCallback;
    private SignInCallback<Void> finishCallback;

    public UserInfoLoader(Context context) {
        this.context = context;
    }

    public void setTagCallback(SignInCallback<String> tagCallback) {
        this.tagCallback = tagCallback;
    }

    public void setTokenCallback(SignInCallback<String> tokenCallback) {
        this.tokenCallback = tokenCallback;
    }

    public void setFinishCallback(SignInCallback<Void> finishCallback) {
        this.finishCallback = finishCallback;
    }

    /**
     * Reads the session values at call time and appends them in a fixed order, so a session with
     * platform demo-platform, user anchor-1 and token user-token yields the query
     * platformId=demo-platform&platformUserId=anchor-1&token=user-token.
     */
    static String buildUserUrl() {
        UserSession session = UserSession.getInstance();
        StringBuilder builder = new StringBuilder();
        builder.append("https://host.example/api/v1/")
                .append("user?")
                .append("platformId=").append(session.getPlatformId())
                .append("&")
                .append("platformUserId=").append(session.getPlatformUserId())
                .append("&")
                .append("token=").append(session.getToken());
        return builder.toString();
    }

    public void fetchUser() {
        HttpClient.get().url(buildUserUrl())
                .id(104)
                .build()
                .execute(new HttpCallback() {
                    @Override
                    public void onResponse(String response, int code) {
                        UserInfo user = new UserParser().parseUser(response);
                        UserSession.getInstance().setUserId(user.getId());
                        InventoryFetcher inventoryFetcher = new InventoryFetcher(context, user.getId());
                        // tagCallback is handed to the inventory fetch and tokenCallback to the
                        // tag request; both receive the id parsed from this response.
                        inventoryFetcher.setCallback(tagCallback);
                        inventoryFetcher.fetch();
                        TagRequest tagRequest = new TagRequest(user.getId());
                        tagRequest.setTagsListener(tokenCallback);
                        tagRequest.requestTags();
                        // finishCallback fires as soon as both follow-up requests have been
                        // started, not when they return, so it signals only that the user itself
                        // was loaded.
                        finishCallback.onResult(null);
                    }

                    @Override
                    public void onError(HttpRequest request, Exception e, int code) {
                        // A failed user request ends with the same finishCallback(null) as a
                        // success, and no user id is stored in the session.
                        finishCallback.onResult(null);
                    }
                });
    }
}
