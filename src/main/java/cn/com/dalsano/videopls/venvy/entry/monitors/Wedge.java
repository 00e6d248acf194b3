/*
 * Plain holder for one mid-roll video ad entry: ad id, a DSP flag and a DSP name, video source,
 * click link and duration, a picture-in-picture flag with position and size, and its monitor list.
 * Only source, link, duration and the monitors can be read back; every other field has a setter
 * alone.
 */
package cn.com.dalsano.videopls.venvy.entry.monitors;

import java.util.List;

/**
 * 中插视频广告片段 (videoList)
 */
public class Wedge {

    private String wedgeId;

    private boolean isDsp;

    private String dsp;

    private String source;

    private String link;

    private int duration;

    private boolean isPiP;

    private int x, y;

    private int width, height;

    private List<Monitor> wedgeMonitors;

    public void setWedgeId(String wedgeId) {
        this.wedgeId = wedgeId;
    }

    /**
     * The two setDsp overloads write different fields: this one sets the boolean flag, and the
     * String one sets the DSP name.
     */
    public void setDsp(boolean isDsp) {
        this.isDsp = isDsp;
    }

    public void setDsp(String dsp) {
        this.dsp = dsp;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Sets the isPiP flag; there is no getter for it.
     */
    public void setPiP(boolean PiP) {
        isPiP = PiP;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public List<Monitor> getWedgeMonitors() {
        return wedgeMonitors;
    }

    public void setWedgeMonitors(List<Monitor> wedgeMonitors) {
        this.wedgeMonitors = wedgeMonitors;
    }
}
