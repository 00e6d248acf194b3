/*
 * Holds monitoring settings as an interval, a count, a tag, an index and a list of Monitor
 * objects. Each field is write-only here and is set through a plain setter.
 */
package cn.com.dalsano.videopls.venvy.model;

import cn.com.dalsano.videopls.venvy.entry.monitors.Monitor;

import java.util.List;

public class MonitorConfig {

    private int interval;
    private int count;
    private String tag;
    private int index;
    private List<Monitor> monitors;


    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMonitors(List<Monitor> monitors) {
        this.monitors = monitors;
    }
}
