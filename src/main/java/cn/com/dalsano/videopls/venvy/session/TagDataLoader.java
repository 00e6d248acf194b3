/*
 * Loads an anchor's tag balls after sign-in and shows them as an overlay. BallDataLoader receives
 * the sign-in data. onResult parses the token from it, saves it to preferences and requests the
 * ball list. On response, parseBalls builds a PageResult, stamps it with the token and passes it
 * to a new AnchorController, which is enabled, given the data and shown. The token field links
 * these steps, so it is set before requestBalls runs and is read again inside the asynchronous
 * callback.
 */
package cn.com.dalsano.videopls.venvy.session;

import android.content.Context;

import cn.com.base.common.callback.SignInCallback;
import cn.com.sdk.common.utils.AppLog;
import cn.com.base.net.HttpRequest;
import cn.com.base.net.client.HttpClient;
import cn.com.base.net.client.callback.HttpCallback;
import cn.com.dalsano.videopls.venvy.listener.ViewLayoutManager;
import cn.com.dalsano.videopls.venvy.model.PageResult;
import cn.com.dalsano.videopls.venvy.overlay2.AnchorController;
import cn.com.dalsano.videopls.venvy.parser.PagedResultParser;
import cn.com.dalsano.videopls.venvy.parser.UserParser;
import cn.com.dalsano.videopls.venvy.prefs2.VideoPrefs;

public class TagDataLoader {

    public static class BallDataLoader implements SignInCallback<String> {
        private ViewLayoutManager viewLayoutManager;

        public BallDataLoader(ViewLayoutManager viewLayoutManager, Context context) {
            this.viewLayoutManager = viewLayoutManager;
            this.context = context;
        }

        private Context context;
        private String token;

        @Override
        public void onResult(String data) {
            // The token is kept in a field because requestBalls and parseBalls read it later, the
            // second one from the network callback.
            token = new UserParser().parseUser(data).getToken();
            VideoPrefs.saveToken(context, token);
            requestBalls();
        }

        private void requestBalls() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("https://service.example/api/v1/");
            // Requests page 0 with a page size of 999 across all types, so up to 999 balls arrive
            // in a single page.
            stringBuilder.append("ball?pn=0&ps=999&type=all&token=");
            // logged before the token is appended
            AppLog.log("主播打点数据==" + stringBuilder.toString());
            stringBuilder.append(token);
            // The request carries id 106, and errors are ignored, so nothing is shown when loading
            // fails.
            HttpClient.get().url(stringBuilder.toString()).id(106)
                    .build()
                    .execute(new HttpCallback() {
                        @Override
                        public void onResponse(String response, int code) {
                            parseBalls(response);
                        }

                        @Override
                        public void onError(HttpRequest request, Exception e, int code) {
                        }
                    });
        }

        private void parseBalls(String data) {
            PagedResultParser parser = new PagedResultParser();
            PageResult pageResult = parser.parsePagedResult(data);
            // A null or empty page creates no controller and leaves the screen unchanged.
            if (null == pageResult || pageResult.isEmpty()) {
                return;
            }
            // The token is copied into the result before the result is handed to the controller.
            pageResult.setToken(token);
            AnchorController ballController = new AnchorController(context, viewLayoutManager);
            ballController.setEnabled(true);
            ballController.setData(pageResult);
            ballController.show();
        }
    }
}
