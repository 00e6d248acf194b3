package cn.com.sdk.common.listener;

/** Called when a view is closed. */
public interface OnCloseListener {
    void onClose();
}
