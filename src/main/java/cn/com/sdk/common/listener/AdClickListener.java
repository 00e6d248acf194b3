package cn.com.sdk.common.listener;

/** Called with the link of a clicked ad. */
public interface AdClickListener {
    void onClick(String url);
}
