/*
 * Plain data holder for one item's monitoring settings: an exposure monitor URL, a click monitor
 * URL and a needAdmaster flag. The URLs start as null and the flag as false, and the setters store
 * values exactly as given.
 */
package cn.com.dalsano.videopls.venvy.entry.monitors;

public class Monitor {
    private String exposureMontiorUrl;
    private String clickMonitorUrl;
    private boolean needAdmaster;

    public String getExposureMontiorUrl() {
        return exposureMontiorUrl;
    }

    public void setExposureMontiorUrl(String exposureMontiorUrl) {
        this.exposureMontiorUrl = exposureMontiorUrl;
    }

    public String getClickMonitorUrl() {
        return clickMonitorUrl;
    }

    public void setClickMonitorUrl(String clickMonitorUrl) {
        this.clickMonitorUrl = clickMonitorUrl;
    }

    public boolean isNeedAdmaster() {
        return this.needAdmaster;
    }

    public void setNeedAdmaster(boolean needAdmaster) {
        this.needAdmaster = needAdmaster;
    }

    @Override
    public String toString() {
        // Builds a one-line debug string with all three fields under a fixed label; an unset URL
        // prints as null, for example "exposureMontiorUrl: null".
        StringBuilder buffer = new StringBuilder();
        buffer.append("LiveHotDataVideoMonitorUrl's info {");
        buffer.append("exposureMontiorUrl: ").append(exposureMontiorUrl).append(", ");
        buffer.append("clickMonitorUrl: ").append(clickMonitorUrl).append(", ");
        buffer.append("needAdmaster: ").append(needAdmaster);
        buffer.append("}");
        return buffer.toString();
    }
}
