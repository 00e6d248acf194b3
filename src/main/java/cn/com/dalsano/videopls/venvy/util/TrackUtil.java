/*
 * Reports ad events to a tracking endpoint. track maps the event to a numeric act code and builds
 * a GET query with the ad id, the platform and fixed type and device values; sendTrack then fires
 * the query asynchronously. Results are only logged, and nothing reaches the caller.
 */
package cn.com.dalsano.videopls.venvy.util;

import android.support.annotation.NonNull;

import cn.com.sdk.common.utils.AppLog;
import cn.com.base.net.HttpRequest;
import cn.com.base.net.client.HttpClient;
import cn.com.base.net.client.callback.HttpCallback;

/**
 * 效果数据回传工具类
 */

public class TrackUtil {

    public enum Event {
        SHOW, LINK, DOWNLOAD, INTENT
    }

    /**
     * Maps SHOW, LINK, DOWNLOAD and INTENT to 0, 1, 201 and 202. A null event throws
     * NullPointerException at the switch.
     */
    private static int eventCode(Event event) {
        int code = -1;
        switch (event) {
            case SHOW:
                code = 0;
                break;
            case LINK:
                code = 1;
                break;
            case DOWNLOAD:
                code = 201;
                break;
            case INTENT:
                code = 202;
                break;
        }

        return code;
    }

    /**
     * 效果反馈
     */
    public static void track(Event e, @NonNull String adId, @NonNull String plat) {
        StringBuffer buff = new StringBuffer();
        final String trackUrl = "http://api.tagservice.example/";
        // For DOWNLOAD the query reads act=201, followed by id, type=adstag, plat and
        // device=android; adId and plat are appended exactly as given.
        buff.append(trackUrl)
                .append("track")
                .append("?act=").append(eventCode(e))
                .append("&id=").append(adId)
                .append("&type=").append("adstag")
                .append("&plat=").append(plat)
                .append("&device=").append("android");
        sendTrack(buff.toString());
    }

    private static void sendTrack(String url) {
        HttpClient.get()
                .url(url)
                .build().enqueue(new HttpCallback() {
            @Override
            public void onError(HttpRequest call, Exception e, int id) {
                AppLog.log("acmead测试接口失败");
            }

            @Override
            public void onResponse(String response, int id) {
              AppLog.log("acmead测试接口正常");
            }
        });
    }

}
