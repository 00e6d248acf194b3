/*
 * Builds a Module from an event JSON object. It fills the plain fields first, then delegates three
 * nested sections to its ProgressParser, CompleteTagParser and PraiseParser. Those three parsers
 * are created once per EventParser and reused.
 */
package cn.com.dalsano.videopls.venvy.parser;

import org.json.JSONObject;

import cn.com.dalsano.videopls.venvy.model.Details;
import cn.com.dalsano.videopls.venvy.model.Module;

public class EventParser {

    private ProgressParser burstLightParser = new ProgressParser();
    private PraiseParser praiseOptionParser = new PraiseParser();
    private CompleteTagParser intervalParser = new CompleteTagParser();
    /**
     * The constructor is protected, so instances come from this package or from subclasses, as in
     * ActivityItemParser.
     */
    protected EventParser() {

    }

    /**
     * A null argument, as when an item has no "dg" key, throws on the first read and is caught, so
     * an empty Module comes back. Order matters: if the interval parse throws, the praise details
     * are never set.
     */
    public Module parseEvent(JSONObject eventJSON) {
        Module event = new Module();
        try {
            event.setType(eventJSON.optString("type"));
            event.setTitle(eventJSON.optString("title"));
            event.setRewardCount(eventJSON.optInt("multiple"));
            event.setConfig(burstLightParser.parseProgress(eventJSON.optJSONObject("burstLightSet")));
            event.setIntervals(intervalParser.parseList(eventJSON.optJSONArray("intervalComplete")));
            Details details = praiseOptionParser.parsePraise(eventJSON.optJSONObject("praiseSet"));
            event.setDetails(details);
        } catch (Exception e) {

        }
        return event;
    }
}
