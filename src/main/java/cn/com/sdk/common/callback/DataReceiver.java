package cn.com.sdk.common.callback;

/** A view that is bound to its data. */
public interface DataReceiver {
    void setData(Object data);
}
