/*
 * Requests the peer-to-peer ad tag endpoint for the current session and records the difference
 * between the server clock and the device clock. parseNetworkResponse runs on the raw response
 * before the body reaches onResponse. It stores the offset in TimeDiffPrefs and then hands parsing
 * back to the base callback.
 */
package cn.com.dalsano.videopls.venvy.session;

import android.content.Context;

import cn.com.sdk.common.utils.AppLog;
import cn.com.base.net.HttpRequest;
import cn.com.base.net.HttpResponse;
import cn.com.base.net.client.HttpClient;
import cn.com.base.net.client.callback.HttpCallback;
import cn.com.dalsano.videopls.venvy.prefs2.TimeDiffPrefs;
import cn.com.dalsano.videopls.venvy.session2.UserSession;

public class P2pAdsFetcher {

    private Context context;

    public P2pAdsFetcher(Context context) {
        this.context = context;
    }

    public void fetch() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("http://service.example/api/v1/adsTags/p2p?");
        stringBuilder.append("platformId=");
        // Platform id, app key and platform user id are read from UserSession when fetch runs.
        stringBuilder.append(UserSession.getInstance().getPlatformId());
        stringBuilder.append("&customerId=");
        stringBuilder.append(UserSession.getInstance().getAppKey());
        stringBuilder.append("&platformUserId=");
        stringBuilder.append(UserSession.getInstance().getPlatformUserId());
        stringBuilder.append("&q=android");
        String url = stringBuilder.toString();
        HttpClient.get()
                .url(url)
                .id(106)
                .build()
                .execute(new HttpCallback() {
                    @Override
                    public String parseNetworkResponse(HttpResponse response, int code) {
                        try {
                            //记录服务器时间差
                            long timeDiff = TimeDiffPrefs.getTimeDiff(context);
                            // Computes a difference only when the stored value is 0; once a
                            // non-zero difference is saved, later responses leave it as is. For
                            // example, a server Date of 1,000,500 ms against a device time of
                            // 1,000,000 ms stores 500.
                            if (timeDiff == 0) {
                                long serverTime = response.getDate();
                                long systemTime = System.currentTimeMillis();
                                timeDiff = serverTime - systemTime;
                                TimeDiffPrefs.saveTimeDiff(context, timeDiff);//服务器时间差记录到本地
                            }
                        } catch (Exception e) {

                        }
                        // Runs whether or not the time step failed, because any exception above is
                        // swallowed.
                        return super.parseNetworkResponse(response, code);
                    }

                    @Override
                    public void onResponse(String response, int code) {
                    }

                    @Override
                    public void onError(HttpRequest request, Exception e, int code) {

                        AppLog.log("网略请求失败");
                    }
                });
    }
}
