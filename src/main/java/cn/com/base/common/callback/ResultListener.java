package cn.com.base.common.callback;

/**
 * Desc: 结果监听
 */
public interface ResultListener<T> {
    void onResult(T t);
}
