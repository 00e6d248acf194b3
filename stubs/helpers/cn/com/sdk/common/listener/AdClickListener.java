// Part of the stand-in for the maker's helper library (no registry serves it), written from the SDK's calls.
package cn.com.sdk.common.listener;

/** Called with the link of a clicked ad. */
public interface AdClickListener {
    void onClick(String url);
}
