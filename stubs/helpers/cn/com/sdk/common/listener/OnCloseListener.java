// Part of the stand-in for the maker's helper library (no registry serves it), written from the SDK's calls.
package cn.com.sdk.common.listener;

/** Called when a view is closed. */
public interface OnCloseListener {
    void onClose();
}
