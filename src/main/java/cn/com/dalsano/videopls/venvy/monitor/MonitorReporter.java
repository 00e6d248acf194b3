/*
 * Sends third-party tracking requests for a list of monitor entries. One method handles exposure
 * and the other handles clicks. Each method calls VideoPrefs.clearStat first, then passes each
 * entry's URL and flag to UrlReporter.sendMonitor with request id 500 plus the entry's index.
 */
package cn.com.dalsano.videopls.venvy.monitor;

import android.content.Context;

import cn.com.sdk.common.utils.AppLog;
import cn.com.dalsano.videopls.venvy.entry.monitors.Monitor;
import cn.com.dalsano.videopls.venvy.prefs2.VideoPrefs;

import java.util.List;

public class MonitorReporter {

	public static void reportExposure(Context context, List<Monitor> monitors){
        AppLog.log("监测曝光");
		if(null == monitors || monitors.isEmpty()){
            AppLog.log("曝光监测链接为null");
			return;
		}
		// An exception, such as one from a null entry, ends the loop silently, so the entries
		// after it are not sent.
		try {
			VideoPrefs.clearStat(context);
			int size = monitors.size();
			for(int i=0; i<size; i++){
				Monitor monitor = monitors.get(i);
				boolean need = monitor.isNeedAdmaster();
				String exposureMontiorUrl = monitor.getExposureMontiorUrl();
                AppLog.log("曝光url=" + exposureMontiorUrl);
				// Ids follow list order: the third entry (i = 2) gets 502, and UrlReporter repeats
				// that number in its error log.
				UrlReporter.sendMonitor(context,exposureMontiorUrl, 500 + i, need);
			}
		} catch (Exception e) {
		}

		
	}

	public static void reportClick(Context context, List<Monitor> monitors){
        AppLog.log("监测点击");
		if(null == monitors || monitors.isEmpty()){
            AppLog.log("点击监测链接为null");
			return;
		}
		// Unlike reportExposure, this reads each entry's click URL and does not log it before
		// sending.
		try {
			int size = monitors.size();
			VideoPrefs.clearStat(context);
			for(int i=0; i<size; i++){
				Monitor monitor = monitors.get(i);
				UrlReporter.sendMonitor(context,monitor.getClickMonitorUrl(), 500 + i,monitor.isNeedAdmaster());
			}
		} catch (Exception e) {
		}

	}
}
