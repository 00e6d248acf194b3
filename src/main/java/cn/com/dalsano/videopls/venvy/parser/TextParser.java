/*
 * Parses text and description arrays into ButtonInfo lists. Both list methods walk their array and
 * hand each element to the shared parseTextItem, so the two lists have the same shape. Each item
 * also gets its nested side bar through CardParser and its monitor URLs through MonitorParser.
 */
package cn.com.dalsano.videopls.venvy.parser;

import cn.com.dalsano.videopls.venvy.model.ButtonInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TextParser {
    protected static List<ButtonInfo> parseTextList(JSONArray textList) {
        List<ButtonInfo> buttonInfos = new ArrayList<ButtonInfo>();
        // Null or empty arrays give an empty list, never null.
        if (textList == null || textList.length() <= 0) {
            return buttonInfos;
        }
        int length = textList.length();

        for (int i = 0; i < length; i++) {
            // Non-object elements become blank ButtonInfo entries, keeping the result the same
            // length as the array.
            buttonInfos.add(parseTextItem(textList.optJSONObject(i)));
        }
        return buttonInfos;
    }

    protected static ButtonInfo parseTextItem(JSONObject object) {
        ButtonInfo buttonInfo = new ButtonInfo();
        // A null object returns a blank ButtonInfo. An exception part way through keeps the fields
        // set so far.
        if (object != null) {
            try {
                buttonInfo.setUrl(object.optString("url"));
                buttonInfo.setText(object.optString("content"));
                buttonInfo.setId(object.optString("_id"));
                buttonInfo.setStyle(object.optInt("style"));
                // The "linkOption" key feeds setZIndex.
                buttonInfo.setZIndex(object.optInt("linkOption"));
                buttonInfo.setIcon(object.optString("icon"));
                buttonInfo.setEffect(CardParser.parseCard(object.optJSONObject("sideBar")));
                buttonInfo.setMonitors(MonitorParser.parseMonitorList(object.optJSONArray("monitorUrl")));
            } catch (Exception e) {
            }
        }
        return buttonInfo;
    }

    protected static List<ButtonInfo> parseDescList(JSONArray descList) {
        List<ButtonInfo> buttonInfos = new ArrayList<ButtonInfo>();
        if (descList == null || descList.length() <= 0) {
            return buttonInfos;
        }
        int length = descList.length();

        for (int i = 0; i < length; i++) {
            buttonInfos.add(parseTextItem(descList.optJSONObject(i)));
        }
        return buttonInfos;
    }
}
