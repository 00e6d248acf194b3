// Part of the stand-in for the maker's helper library (no registry serves it), written from the SDK's calls.
package cn.com.base.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;

/**
 * Desc: HttpRequest的响应：状态码、响应头和响应体
 */
public class HttpResponse {
    private final HttpURLConnection connection;

    public HttpResponse(HttpURLConnection connection) {
        this.connection = connection;
    }

    public int getCode() throws IOException {
        return connection.getResponseCode();
    }

    public long getDate() {
        return connection.getDate();
    }

    public InputStream getInputStream() throws IOException {
        return connection.getInputStream();
    }

    public String string() {
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void close() {
        connection.disconnect();
    }
}
