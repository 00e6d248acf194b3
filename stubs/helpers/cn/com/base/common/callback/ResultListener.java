// Part of the stand-in for the maker's helper library (no registry serves it), written from the SDK's calls.
package cn.com.base.common.callback;

/**
 * Desc: 结果监听
 */
public interface ResultListener<T> {
    void onResult(T t);
}
