/*
 * Builds a Details object from a praise-set JSON object. Its monitors come from the "monitorUrl"
 * array, and its praise options come from the "praiseOption" array through a VideoListParser held
 * by each instance.
 */
package cn.com.dalsano.videopls.venvy.parser;

import java.util.List;

import org.json.JSONObject;

import cn.com.dalsano.videopls.venvy.entry.monitors.Monitor;
import cn.com.dalsano.videopls.venvy.model.Details;

public class PraiseParser {

    private VideoListParser praiseOptionParser = new VideoListParser();

    protected PraiseParser() {

    }

    /**
     * A null argument makes parseMonitorUrls throw, which is caught here, so an empty Details is
     * returned.
     */
    public Details parsePraise(JSONObject praiseSetJSON) {
        Details praise = new Details();
        try {
            List<Monitor> monitors = MonitorParser.parseMonitorUrls(praiseSetJSON);
            praise.setMonitors(monitors);

            praise.setPraiseOptions(praiseOptionParser.parseVideoList(praiseSetJSON.optJSONArray("praiseOption")));
        } catch (Exception e) {
            // Keep what has been parsed so far
        }
        return praise;
    }
}
