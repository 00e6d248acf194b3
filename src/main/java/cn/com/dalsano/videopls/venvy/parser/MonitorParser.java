/*
 * Turns monitor JSON into Monitor objects. parseMonitorUrls reads the "monitorUrl" array from an
 * object and parseMonitorList walks any such array. parseMonitor reads each entry's "android" view
 * and click URLs and its "admaster" flag. All three methods are static and protected, so they are
 * called from this package or from subclasses.
 */
package cn.com.dalsano.videopls.venvy.parser;

import cn.com.dalsano.videopls.venvy.entry.monitors.Monitor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MonitorParser {


    /**
     * If the entry has no "android" object, the first read throws and is caught. The Monitor then
     * comes back with no URLs and with the admaster flag unset, because that flag is read last.
     */
    protected static Monitor parseMonitor(JSONObject monitorSetJSON) {
        Monitor monitor = new Monitor();
        try {
            JSONObject monitorJSON = monitorSetJSON.optJSONObject("android");
            monitor.setExposureMontiorUrl(monitorJSON.optString("view"));
            monitor.setClickMonitorUrl(monitorJSON.optString("click"));
            monitor.setNeedAdmaster(monitorSetJSON.optBoolean("admaster"));
        } catch (Exception e) {
            // Keep what has been parsed so far
        }
        return monitor;
    }

    protected static List<Monitor> parseMonitorUrls(JSONObject monitorJSON) {
        // A null monitorJSON throws here, because only parseMonitor catches exceptions in this
        // class.
        return parseMonitorList(monitorJSON.optJSONArray("monitorUrl"));
    }

    protected static List<Monitor> parseMonitorList(JSONArray monitorUrlArrayJSON) {
        List<Monitor> monitors = new ArrayList<>();
        // A null or empty array gives an empty list, never null. An entry that is not an object
        // passes null to parseMonitor, which returns a blank Monitor, so the list length always
        // equals the array length.
        if (monitorUrlArrayJSON != null && monitorUrlArrayJSON.length() > 0) {
            int count = monitorUrlArrayJSON.length();
            for (int i = 0; i < count; i++) {
                JSONObject itemJSON = monitorUrlArrayJSON.optJSONObject(i);
                Monitor monitor = parseMonitor(itemJSON);
                monitors.add(monitor);
            }
        }
        return monitors;
    }
}
