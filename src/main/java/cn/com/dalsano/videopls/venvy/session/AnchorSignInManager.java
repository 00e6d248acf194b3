/*
 * Requests the anchor's user info with a GET to the address built by UserInfoLoader.buildUserUrl.
 * The raw response text goes to a fresh TagDataLoader.BallDataLoader, created with the context and
 * layout manager held here. A failed request only writes a log line, and nothing is retried.
 */
package cn.com.dalsano.videopls.venvy.session;

import android.content.Context;

import cn.com.sdk.common.utils.AppLog;
import cn.com.base.net.HttpRequest;
import cn.com.base.net.client.HttpClient;
import cn.com.base.net.client.callback.HttpCallback;
import cn.com.dalsano.videopls.venvy.listener.ViewLayoutManager;

/**
 * Desc: 主播登录：取主播用户信息，交给BallDataLoader取token并加载打点球
 */
public class AnchorSignInManager {
    private Context context;
    private ViewLayoutManager viewLayoutManager;

    public AnchorSignInManager(Context context, boolean isVerticalSize, ViewLayoutManager viewLayoutManager) {
        this.context = context;
        this.viewLayoutManager = viewLayoutManager;
    }

    public void fetchAnchorToken() {
        HttpClient.get().url(UserInfoLoader.buildUserUrl())
                .id(103)
                .build()
                .execute(new HttpCallback() {
                    @Override
                    public void onResponse(String response, int code) {
                        // A new loader is created for each response, so no loader state carries
                        // over between calls.
                        new TagDataLoader.BallDataLoader(viewLayoutManager, context).onResult(response);
                    }

                    @Override
                    public void onError(HttpRequest request, Exception e, int code) {
                        AppLog.log("主播登录失败");
                    }
                });
    }
}
