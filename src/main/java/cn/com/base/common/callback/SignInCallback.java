package cn.com.base.common.callback;

/**
 * Desc: 结果回调
 */
public interface SignInCallback<T> {
    void onResult(T result);
}
