// Part of the stand-in for the maker's helper library (no registry serves it), written from the SDK's calls.
package cn.com.base.net;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Desc: 一次HTTP请求，通过HttpURLConnection发送
 */
public class HttpRequest {
    private final String method;
    private final String url;
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final String content;
    private final String contentType;
    private final int timeout;
    private final int id;

    public HttpRequest(String method, String url, Map<String, String> headers, Map<String, String> params,
                       String content, String contentType, int timeout, int id) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.params = params;
        this.content = content;
        this.contentType = contentType;
        this.timeout = timeout;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public HttpResponse execute() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        if (content != null || "POST".equals(method)) {
            byte[] body = (content != null ? content : encodeParams()).getBytes("UTF-8");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
        }
        return new HttpResponse(connection);
    }

    private String encodeParams() throws IOException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append(URLEncoder.encode(param.getKey(), "UTF-8"))
                    .append("=")
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        return builder.toString();
    }
}
