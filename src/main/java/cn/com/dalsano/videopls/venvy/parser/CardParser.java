/*
 * Maps a card JSON object onto an ActionInfo. It delegates the "btn" object, the "cover" array and
 * two monitor arrays to other parsers.
 */
package cn.com.dalsano.videopls.venvy.parser;

import org.json.JSONObject;

import cn.com.dalsano.videopls.venvy.model.action.ActionInfo;

public class CardParser {
    /**
     * The method is static and makes a fresh MediaListParser on each call. The delegated parses
     * run after the plain fields, so an exception in any of them keeps the fields already set and
     * skips the setters after it. A null json yields an empty ActionInfo.
     */
    public static ActionInfo parseCard(JSONObject json) {
        ActionInfo card = new ActionInfo();
        try {
            card.setStyle(json.optInt("style"));
            card.setUserName(json.optString("title"));
            card.setUserImgUrl(json.optString("icon"));
            card.setImageLink(json.optString("coverLink"));
            card.setThemeColor(json.optInt("themeColor"));
            card.setTextTitle(json.optString("textTitle"));
            card.setDesc(json.optString("textDescription"));
            card.setPraiseEnabled(json.optBoolean("needPraised"));
            card.setLinkInfo(ItemListParser.parseContent(json.optJSONObject("btn")));
            card.setImages(new MediaListParser().parseMediaList(json.optJSONArray("cover")));
            card.setImageMonitors(MonitorParser.parseMonitorList(json.optJSONArray("coverLinkMonitorUrl")));
            card.setMoreClickMonitors(MonitorParser.parseMonitorList(json.optJSONArray("linkBtnMonitorUrl")));
        } catch (Exception e) {
            // Keep what has been parsed so far
        }
        return card;
    }
}
