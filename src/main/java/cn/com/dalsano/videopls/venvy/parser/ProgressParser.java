/*
 * Reads progress bar settings from a JSON object into a MonitorConfig, including monitor urls
 * taken from the same object.
 */
package cn.com.dalsano.videopls.venvy.parser;

import cn.com.dalsano.videopls.venvy.model.MonitorConfig;

import org.json.JSONObject;

public class ProgressParser {
	 private MonitorParser monitorHelper;

	    protected ProgressParser() {
	        monitorHelper = new MonitorParser();
	    }

	    public MonitorConfig parseProgress(JSONObject obj) {
	        MonitorConfig data = new MonitorConfig();
	        // Missing numeric keys give 0 and missing strings give an empty string; a null object
	        // leaves the whole config at its defaults through the catch.
	        try {
	            data.setInterval(obj.optInt("processBarStyle"));
	            data.setCount(obj.optInt("burstNum"));
	            data.setTag(obj.optString("completePic"));
	            data.setIndex(obj.optInt("picDisplayTime"));
	            data.setMonitors(MonitorParser.parseMonitorUrls(obj));
	        } catch (Exception e) {

	        }
	        return data;
	    }
}
