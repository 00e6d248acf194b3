/*
 * Sends a vote for a tag to the tag service. Callers fill the fields with setters, then call send
 * with their own callback or report for a default one that only logs the response. isAds picks the
 * ads-tag or plain-tag endpoint, and specifyIdx adds an extra form field unless it is "-1".
 * getTotalCount is a standalone helper that sums option counts.
 */
package cn.com.dalsano.videopls.venvy.util;

import cn.com.sdk.common.utils.AppLog;
import cn.com.base.net.HttpRequest;
import cn.com.base.net.client.HttpClient;
import cn.com.base.net.client.callback.HttpCallback;
import cn.com.sdk.net.client.callback.ResponseCallback;
import cn.com.sdk.net.client.request.RequestCall;
import cn.com.dalsano.videopls.venvy.model.VoteOption;

import java.util.List;

public class VoteReport {
    /**
     * This value goes into the URL path, so it must be set before send; a null value becomes the
     * text null.
     */
    private String tagId;
    private String optionIdx;
    private String multiple;
    private boolean isAds;
    /*指定投票的序号，"-1"表示不指定*/
    private String specifyIdx;

    public VoteReport(){
        this.specifyIdx = "-1";
    }


    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setOptionIdx(String optionIdx) {
        this.optionIdx = optionIdx;
    }

    public void setMultiple(String multiple) {
        this.multiple = multiple;
    }

    public void setAds(boolean ads) {
        isAds = ads;
    }

    public void setSpecifyIdx(String specifyIdx){
        this.specifyIdx=specifyIdx;
    }

    public void report() {
        send(null);
    }

    public void send(ResponseCallback callback) {
        String url;
        if (isAds) {
            url = "http://api.tagservice.example/api/v1/adsTags/" + tagId + "/vote";
        } else {
            url = "http://api.tagservice.example/api/v1/tags/" + tagId + "/vote";
        }
        try {
            RequestCall call = null;
            // The default "-1" posts only optionIdx and multiple. Any other value adds specifyIdx
            // as a third parameter.
            if("-1".equals(specifyIdx)){//不带specifyIdx字段的普通投票
                 call = HttpClient.post()
                        .url(url)
                        .addParam("optionIdx", optionIdx)
                        .addParam("multiple", multiple)
                        .addHeader("Accept", "application/json")
                        .timeout(100)
                        .build();
            }else{//带specifyIdx字段的投票
                call = HttpClient.post()
                        .url(url)
                        .addParam("optionIdx", optionIdx)
                        .addParam("multiple", multiple)
                        .addParam("specifyIdx",specifyIdx)
                        .addHeader("Accept", "application/json")
                        .timeout(100)
                        .build();
            }

            if (null != callback) {
                call.enqueue(callback);
            } else {
                // Without a caller callback, errors are dropped and a successful response is only
                // logged.
                call.enqueue(new HttpCallback() {
                    @Override
                    public void onError(HttpRequest call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        AppLog.log("投票成功返回=" + response);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Adds up every option's count, so counts 2, 5 and 0 give 7; an empty list gives 0.
     */
    public static int getTotalCount(List<VoteOption> options) {
        int result = 0;
        int count = options.size();
        for (int index = 0; index < count; index++) {
            result += options.get(index).getCount();
        }
        return result;
    }
}
