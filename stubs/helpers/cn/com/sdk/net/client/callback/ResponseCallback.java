// Part of the stand-in for the maker's helper library (no registry serves it), written from the SDK's calls.
package cn.com.sdk.net.client.callback;

import cn.com.base.net.HttpRequest;
import cn.com.base.net.HttpResponse;

/**
 * Desc: 请求回调基类：在后台线程解析响应，在主线程回调结果
 */
public abstract class ResponseCallback<T> {

    public abstract T parseNetworkResponse(HttpResponse response, int id) throws Exception;

    public abstract void onResponse(T response, int id);

    public abstract void onError(HttpRequest request, Exception e, int id);
}
