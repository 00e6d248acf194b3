// Part of the stand-in for the maker's helper library (no registry serves it), written from the SDK's calls.
package cn.com.sdk.common.callback;

/** A view that is bound to its data. */
public interface DataReceiver {
    void setData(Object data);
}
