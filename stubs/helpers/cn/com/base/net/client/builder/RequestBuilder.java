// Part of the stand-in for the maker's helper library (no registry serves it), written from the SDK's calls.
package cn.com.base.net.client.builder;

import cn.com.base.net.HttpRequest;
import cn.com.sdk.net.client.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Desc: GET、表单POST和DELETE请求的构建器
 */
public class RequestBuilder {
    private final String method;
    private String url;
    private Object tag;
    private int id;
    private int timeout = 10;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public RequestBuilder(String method) {
        this.method = method;
    }

    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public RequestBuilder id(int id) {
        this.id = id;
        return this;
    }

    public RequestBuilder timeout(int seconds) {
        this.timeout = seconds;
        return this;
    }

    public RequestBuilder addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public RequestBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public RequestBuilder addParam(String key, String value) {
        return addParams(key, value);
    }

    public RequestCall build() {
        return new RequestCall(new HttpRequest(method, url, headers, params, null,
                "application/x-www-form-urlencoded", timeout * 1000, id));
    }
}
