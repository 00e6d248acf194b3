package cn.com.sdk.common.interfaces;

/** A view that refreshes itself from new data. */
public interface Updatable {
    void update(Object data);
}
