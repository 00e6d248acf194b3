// Part of the stand-in for the maker's helper library (no registry serves it), written from the SDK's calls.
package cn.com.sdk.common.listener;

/** Receives a result (e.g. updated vote options). */
public interface ResultCallback {
    void onResult(Object obj);
}
