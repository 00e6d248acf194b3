/*
 * Single-method callback that receives one URL string from its caller.
 */
package cn.com.dalsano.videopls.venvy.entry.listeners;

/**
 * 购物车点击回调监听
 */

public interface OnClickShoppingChartListener {

    void callback(String url);
}
