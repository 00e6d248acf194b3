/*
 * Client for one tag's like feature: praise posts a like and fetchPraiseCount reads the current
 * total, both at the same path built from tagId. Responses are parsed into PraiseInfo by
 * parsePraise and delivered through the callback set for that call. Each callback field is read
 * when the response arrives, so a setter called after the request was sent still receives it. With
 * no callback set, the response is only logged.
 */
package cn.com.dalsano.videopls.venvy.parser;

import cn.com.sdk.common.utils.AppLog;
import cn.com.base.net.HttpRequest;
import cn.com.base.net.client.HttpClient;
import cn.com.base.net.client.callback.HttpCallback;
import cn.com.dalsano.videopls.venvy.model.praise.PraiseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PraiseApi {
    private String tagId;
    private CountCallback countCallback;
    private PraiseCallback praiseCallback;

    /**
     * tagId becomes a path segment in both requests.
     */
    public PraiseApi(String tagId) {
        this.tagId = tagId;
    }

    public void setCountCallback(CountCallback countCallback) {
        this.countCallback = countCallback;
    }

    public void setPraiseCallback(PraiseCallback praiseCallback) {
        this.praiseCallback = praiseCallback;
    }

    public interface CountCallback {
        void onCount(PraiseInfo msg);
        void onCountError();
    }

    public interface PraiseCallback {
        void onPraised(PraiseInfo msg);
    }

    /**
     * Invalid JSON leaves praiseNum at the PraiseInfo default, and a missing key gives 0 from
     * optInt.
     */
    public PraiseInfo parsePraise(String josn) {
        PraiseInfo msg = new PraiseInfo();
        try {
            JSONObject jsonObject = new JSONObject(josn);
            msg.setPraiseNum(jsonObject.optInt("praiseNum"));
        } catch (JSONException e) {
        }
        return msg;
    }

    public void praise() {
        StringBuilder url = new StringBuilder();
        url.append("http://liveapi.service.example/api/v1/");
        url.append("adsTags/");
        url.append(tagId);
        url.append("/praise");
        // Posted with request id 100. Errors are ignored, so praiseCallback fires only on success.
        HttpClient.post().url(url.toString()).id(100).build().execute(new HttpCallback() {
            @Override
            public void onResponse(String result, int test) {
                AppLog.log("点赞成功:" + result);
                if (praiseCallback != null) {
                    PraiseInfo praiseInfo = parsePraise(result);
                    praiseCallback.onPraised(praiseInfo);
                }
            }

            @Override
            public void onError(HttpRequest request, Exception ex, int test) {

            }
        });
    }

    public void fetchPraiseCount() {
        StringBuilder url = new StringBuilder();
        url.append("http://liveapi.service.example/api/v1/");
        url.append("adsTags/");
        url.append(tagId);
        url.append("/praise");
        // Unlike praise, this request reports failures through onCountError.
        HttpClient.get().url(url.toString()).build().execute(new HttpCallback() {
            @Override
            public void onResponse(String result, int test) {
                AppLog.log("获取点赞数量==" + result);
                if (countCallback != null) {
                    PraiseInfo praiseInfo = parsePraise(result);
                    countCallback.onCount(praiseInfo);
                }

            }

            @Override
            public void onError(HttpRequest request, Exception ex, int test) {
                if (countCallback != null) {
                    countCallback.onCountError();
                }
            }
        });
    }

}
