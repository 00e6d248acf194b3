// Part of the stand-in for the maker's helper library (no registry serves it), written from the SDK's calls.
package cn.com.base.net.client;

import android.os.Handler;
import android.os.Looper;

import cn.com.base.net.client.builder.PostStringBuilder;
import cn.com.base.net.client.builder.RequestBuilder;
import cn.com.sdk.net.client.request.RequestCall;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Desc: HTTP请求入口：构建请求，后台线程执行，主线程回调
 */
public class HttpClient {
    private static HttpClient instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<RequestCall> calls = new ArrayList<RequestCall>();

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public static RequestBuilder get() {
        return new RequestBuilder("GET");
    }

    public static RequestBuilder post() {
        return new RequestBuilder("POST");
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static RequestBuilder delete() {
        return new RequestBuilder("DELETE");
    }

    public Future<?> submit(RequestCall call) {
        synchronized (calls) {
            calls.add(call);
        }
        return executor.submit(call);
    }

    public void deliver(Runnable runnable) {
        handler.post(runnable);
    }

    public void finish(RequestCall call) {
        synchronized (calls) {
            calls.remove(call);
        }
    }

    public void cancelAll() {
        synchronized (calls) {
            for (RequestCall call : calls) {
                call.cancel();
            }
            calls.clear();
        }
    }
}
