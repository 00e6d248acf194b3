/*
 * Calls the p2p tags endpoint for the session's user id and app key only to learn the server
 * clock. The response body is ignored. The first time no offset is stored, the difference between
 * the response date and local time is saved in TimeDiffPrefs, where time-corrected code such as
 * the vote countdown reads it.
 */
package cn.com.dalsano.videopls.venvy.session;

import android.content.Context;

import cn.com.sdk.common.utils.AppLog;
import cn.com.base.net.HttpRequest;
import cn.com.base.net.HttpResponse;
import cn.com.base.net.client.HttpClient;
import cn.com.base.net.client.callback.HttpCallback;
import cn.com.dalsano.videopls.venvy.session2.UserSession;
import cn.com.dalsano.videopls.venvy.prefs2.TimeDiffPrefs;

public class P2pTagRequest {
    private Context context;

    public P2pTagRequest(Context context) {
        this.context = context;
    }

    /**
     * 请求tag点位信息
     */
    public void request() {
        StringBuilder builder = new StringBuilder();
        builder.append("http://host.example/api/v1/")
                .append("tags/p2p?")
                .append("userId=").append(UserSession.getInstance().getUserId())
                .append("&")
                .append("customerId=").append(UserSession.getInstance().getAppKey());

        HttpClient.get().url(builder.toString())
                .id(105)
                .build().execute(new HttpCallback() {

            @Override
            public String parseNetworkResponse(HttpResponse response, int i) {

                try {
                    // A stored value of zero means no offset yet, so the offset is written once
                    // and kept on later calls. For example, a response date of 1,005,000 ms
                    // against a local 1,000,000 ms stores 5,000. Any exception in this step is
                    // swallowed, and the response still goes through the default parsing below.
                    long timeDiff = TimeDiffPrefs.getTimeDiff(context);

                    // 首次记录服务器时间与本机时间的差值
                    if (timeDiff == 0) {
                        long currentTime = System.currentTimeMillis();
                        long serverTime = response.getDate();
                        TimeDiffPrefs.saveTimeDiff(context, serverTime - currentTime);
                    }
                } catch (Exception e) {

                }
                return super.parseNetworkResponse(response, i);
            }

            @Override
            public void onResponse(String value, int postId) {

            }

            @Override
            public void onError(HttpRequest request, Exception e, int postId) {
                AppLog.log("网略请求失败");
            }
        });
    }

}
