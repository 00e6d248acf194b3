// Part of the stand-in for the maker's helper library (no registry serves it), written from the SDK's calls.
package cn.com.base.net.client.callback;

import cn.com.base.net.HttpResponse;
import cn.com.sdk.net.client.callback.ResponseCallback;

/**
 * Desc: 以字符串返回响应体的请求回调
 */
public abstract class HttpCallback extends ResponseCallback<String> {

    @Override
    public String parseNetworkResponse(HttpResponse response, int id) {
        return response.string();
    }
}
