// Part of the stand-in for the maker's helper library (no registry serves it), written from the SDK's calls.
package cn.com.base.net.client.builder;

import cn.com.base.net.ContentType;
import cn.com.base.net.HttpRequest;
import cn.com.sdk.net.client.request.RequestCall;

import java.util.HashMap;

/**
 * Desc: 以字符串为请求体的POST请求构建器
 */
public class PostStringBuilder {
    private String url;
    private String content;
    private ContentType contentType;

    public PostStringBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder contentType(ContentType contentType) {
        this.contentType = contentType;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(new HttpRequest("POST", url, new HashMap<String, String>(),
                new HashMap<String, String>(), content, contentType.toString(), 10000, 0));
    }
}
