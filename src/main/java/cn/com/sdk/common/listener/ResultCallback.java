package cn.com.sdk.common.listener;

/** Receives a result (e.g. updated vote options). */
public interface ResultCallback {
    void onResult(Object obj);
}
