package cn.com.dalsano.videopls.venvy.entry.listeners;

import cn.com.dalsano.videopls.venvy.entry.monitors.Wedge;

import java.util.List;

/**
 * 投放标签回调监听接口
 */

public interface OnWedgeListener {

    /**
     * 数据初始化完成之后的回调
     */
    public void onWedge(List<Wedge> wedge);

    /**
     * shutDown之后的回调
     */
    public void onShutDown();
}
