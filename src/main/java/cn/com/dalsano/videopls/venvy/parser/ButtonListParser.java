/*
 * Turns a JSON array of button objects into a list of Button2, copying label, pic and url for each
 * entry in array order.
 */
package cn.com.dalsano.videopls.venvy.parser;

import cn.com.dalsano.videopls.venvy.model.Button2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ButtonListParser {

    protected ButtonListParser() {
    }

    /**
     * Returns null, not an empty list, when the array is null; an empty array gives an empty list
     * with capacity zero.
     */
    public List<Button2> parseList(JSONArray objs) {
        List<Button2> data = null;
        if (objs != null) {
            int length = objs.length();
            data = new ArrayList<Button2>(length);
            for (int i = 0; i < length; i++) {
                JSONObject obj = objs.optJSONObject(i);
                data.add(parseButton(obj));
            }
        }
        return data;
    }

    private Button2 parseButton(JSONObject obj) {
        Button2 data = new Button2();
        data.setLabel(obj.optString("label"));
        data.setPic(obj.optString("pic"));
        data.setUrl(obj.optString("url"));
        return data;
    }
}
