// Part of the stand-in for the maker's helper library (no registry serves it), written from the SDK's calls.
package cn.com.sdk.common.interfaces;

/** A view that refreshes itself from new data. */
public interface Updatable {
    void update(Object data);
}
