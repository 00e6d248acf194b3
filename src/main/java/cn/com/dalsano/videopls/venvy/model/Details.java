/*
 * Holds the praise task settings as two lists, monitors and praise options, each set and read as a
 * whole. The getters return the stored list objects themselves, and both are null until set.
 */
package cn.com.dalsano.videopls.venvy.model;

import cn.com.dalsano.videopls.venvy.entry.monitors.Monitor;

import java.util.List;

/**
 * 点赞任务设置 (praiseSet)
 */
public class Details {

    private List<Monitor> monitors;

    private List<VideoItemModel> praiseOptions;

    public List<Monitor> getMonitors() {
        return monitors;
    }

    public void setMonitors(List<Monitor> monitors) {
        this.monitors = monitors;
    }

    public List<VideoItemModel> getPraiseOptions() {
        return praiseOptions;
    }

    public void setPraiseOptions(List<VideoItemModel> praiseOptions) {
        this.praiseOptions = praiseOptions;
    }
}
