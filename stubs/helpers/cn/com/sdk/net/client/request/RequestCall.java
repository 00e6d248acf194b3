// Part of the stand-in for the maker's helper library (no registry serves it), written from the SDK's calls.
package cn.com.sdk.net.client.request;

import cn.com.base.net.HttpRequest;
import cn.com.base.net.HttpResponse;
import cn.com.base.net.client.HttpClient;
import cn.com.sdk.net.client.callback.ResponseCallback;

import java.io.IOException;
import java.util.concurrent.Future;

/**
 * Desc: 已构建的请求：在HttpClient的线程池中执行，在主线程回调
 */
public class RequestCall implements Runnable {
    private final HttpRequest request;
    private ResponseCallback<?> callback;
    private Future<?> future;
    private volatile boolean canceled;

    public RequestCall(HttpRequest request) {
        this.request = request;
    }

    public void execute(ResponseCallback<?> callback) {
        this.callback = callback;
        future = HttpClient.getInstance().submit(this);
    }

    public void enqueue(ResponseCallback<?> callback) {
        execute(callback);
    }

    public void cancel() {
        canceled = true;
        if (future != null) {
            future.cancel(true);
        }
    }

    @Override
    public void run() {
        if (!canceled) {
            handle(callback);
        }
    }

    private <T> void handle(final ResponseCallback<T> callback) {
        final int id = request.getId();
        HttpResponse response = null;
        try {
            response = request.execute();
            int code = response.getCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            final T result = callback.parseNetworkResponse(response, id);
            deliver(new Runnable() {
                @Override
                public void run() {
                    callback.onResponse(result, id);
                }
            });
        } catch (final Exception e) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    callback.onError(request, e, id);
                }
            });
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    private void deliver(final Runnable runnable) {
        final HttpClient client = HttpClient.getInstance();
        client.deliver(new Runnable() {
            @Override
            public void run() {
                client.finish(RequestCall.this);
                if (!canceled) {
                    runnable.run();
                }
            }
        });
    }
}
