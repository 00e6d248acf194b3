package cn.com.dalsano.videopls.venvy.parser;

import org.json.JSONObject;

import cn.com.dalsano.videopls.venvy.model.card.ActionInfo;

public class CardParser {
    public static ActionInfo parseCard(JSONObject json) {
        ActionInfo card = new ActionInfo();
        try {
            card.setStyle(json.optInt("style"));
            card.setTitle(json.optString("title"));
            card.setIcon(json.optString("icon"));
            card.setCoverLink(json.optString("coverLink"));
            card.setThemeColor(json.optInt("themeColor"));
            card.setTextTitle(json.optString("textTitle"));
            card.setTextDescription(json.optString("textDescription"));
            card.setNeedPraised(json.optBoolean("needPraised"));
            card.setButton(ItemListParser.parseContent(json.optJSONObject("btn")));
            card.setCovers(new MediaListParser().parseMediaList(json.optJSONArray("cover")));
            card.setCoverLinkMonitors(MonitorParser.parseMonitorList(json.optJSONArray("coverLinkMonitorUrl")));
            card.setLinkBtnMonitors(MonitorParser.parseMonitorList(json.optJSONArray("linkBtnMonitorUrl")));
        } catch (Exception e) {
            // Keep what has been parsed so far
        }
        return card;
    }
}
