/*
 * Turns JSON message bodies into Element2 objects. parseItems reads a JSON array and hands each
 * object to parseItem. parseItem copies the flat fields and passes the nested "dg" object to the
 * shared EventParser, which builds the item's Module. Errors are caught at each level, so callers
 * always get an object or a list back, though it may be only partly filled.
 */
package cn.com.dalsano.videopls.venvy.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.com.dalsano.videopls.venvy.model.Element2;
import cn.com.dalsano.videopls.venvy.model.Module;

public class ActivityItemParser {

    /**
     * One EventParser instance is created with this parser and reused for every item it handles.
     */
    private EventParser eventParser = new EventParser();

    /**
     * Missing keys fall back to the org.json defaults of empty string, 0 or false. A null argument
     * throws on the first read, which is caught, so an empty Element2 is returned.
     */
    public Element2 parseItem(JSONObject itemsJSON) {
        Element2 item = new Element2();
        try {
            item.setId(itemsJSON.optString("_id"));
            item.setType(itemsJSON.optString("type"));
            item.setOrder(itemsJSON.optInt("ex"));
            item.setLayer(itemsJSON.optInt("closeBtnAppear"));
            item.setAnimation(itemsJSON.optInt("animation"));
            item.setAndroid(itemsJSON.optBoolean("android"));
            item.setScreenType(itemsJSON.optInt("screenType"));
            item.setLeft(itemsJSON.optInt("processX"));
            item.setTop(itemsJSON.optInt("processY"));
            item.setRight(itemsJSON.optInt("processWidth"));
            item.setBottom(itemsJSON.optInt("processHeight"));
            item.setExtraA(itemsJSON.optString("picX"));
            item.setExtraB(itemsJSON.optString("picY"));
            item.setTagNum(itemsJSON.optInt("picWidth"));
            item.setExtraNum(itemsJSON.optInt("picHeight"));

            // The event is parsed last, so a failure inside it cannot lose the flat fields set
            // above. A missing "dg" key passes null to parseEvent.
            Module event = eventParser.parseEvent(itemsJSON.optJSONObject("dg"));
            item.setModule(event);
        } catch (Exception e) {
            // Keep what has been parsed so far
        }
        return item;
    }

    /**
     * If the second element of a three-element array is not an object, getJSONObject throws and
     * the list holds only the first item. Text that is not a JSON array yields an empty list.
     */
    public List<Element2> parseItems(String messageBody) {
        List<Element2> items = new ArrayList<>();
        try {
            JSONArray messageJSON = new JSONArray(messageBody);
            if (messageJSON != null && messageJSON.length() > 0) {
                int itemCount = messageJSON.length();
                for (int i = 0; i < itemCount; i++) {
                    JSONObject itemJSON = messageJSON.getJSONObject(i);
                    Element2 item = parseItem(itemJSON);
                    items.add(item);
                }
            }
        } catch (Exception e) {
            // Keep what has been parsed so far
        }
        return items;
    }
}
