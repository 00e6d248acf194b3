package cn.com.dalsano.videopls.venvy.entry.listeners;

import cn.com.dalsano.videopls.venvy.entry.monitors.Wedge;

import java.util.List;

/**
 * 下载标签回调监听接口
 */

public interface OnDownLoadWedgeListener {

    /**
     * 数据初始化完成之后的回调
     */
    public void onDownLoadWedge(List<Wedge> wedge);

    /**
     * shutDown之后的回调
     */
    public void onShutDown();
}
