package cn.com.dalsano.videopls.venvy.entry.listeners;

import cn.com.dalsano.videopls.venvy.entry.monitors.Wedge;

import java.util.List;

/**
 * 下载标签回调监听 串联标签接口
 */

public interface OnDownLoadWedgeConCatListener {

    /**
     * 数据初始化完成之后的回调
     */
    public void onDownLoadWedgeConcat(List<Wedge> wedge,String archiveId);

    /**
     * shutDown之后的回调
     */
    public void onShutDown();
}
