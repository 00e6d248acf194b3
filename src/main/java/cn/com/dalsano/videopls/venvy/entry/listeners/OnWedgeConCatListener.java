package cn.com.dalsano.videopls.venvy.entry.listeners;

import cn.com.dalsano.videopls.venvy.entry.monitors.Wedge;

import java.util.List;

/**
 * 投放标签回调监听 串联标签接口
 */

public interface OnWedgeConCatListener {

    /**
     * 数据初始化完成之后的回调
     */
    public void onWedgeConcat(List<Wedge> wedge,String archiveId);

    /**
     * shutDown之后的回调
     */
    public void onShutDown();
}
