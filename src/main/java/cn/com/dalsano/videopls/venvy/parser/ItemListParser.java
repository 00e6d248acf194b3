/*
 * Parses item arrays into Button2 lists and single content objects into AdLinkInfo; each item
 * copies its id, label, picture and url.
 */
package cn.com.dalsano.videopls.venvy.parser;

import cn.com.dalsano.videopls.venvy.model.Button2;
import cn.com.dalsano.videopls.venvy.model.ad.AdLinkInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemListParser {
	/**
	 * Always returns a list, empty when the array is null or empty, with one entry per array slot.
	 */
	public List<Button2> parseList(JSONArray objs) {
		List<Button2> result = new ArrayList<Button2>();
        if (objs!=null&&objs.length()>0) {
			int length = objs.length();
			for (int i = 0; i < length; i++) {
				JSONObject obj = objs.optJSONObject(i);
				Button2 data=parseItem(obj);
				result.add(data);
			}
        }
        return result;
    }

    private static Button2 parseItem(JSONObject obj) {
        Button2 data = new Button2();
        // Non-object slots arrive as null from optJSONObject; they still produce a Button2 with
        // default fields, so list positions match the array.
        if (obj != null) {
            try {
                data.setId(obj.optString("_id"));
                data.setLabel(obj.optString("label"));
                data.setPic(obj.optString("pic"));
                data.setUrl(obj.optString("url"));
            } catch (Exception e) {
            }
        }
        return data;
    }

    /**
     * Maps content to the link text and link to the link; a null object ends in the catch, which
     * returns an empty AdLinkInfo.
     */
    protected static AdLinkInfo parseContent(JSONObject obj) {
        AdLinkInfo data = new AdLinkInfo();
        try {
            data.setLinkText(obj.optString("content"));
            data.setLink(obj.optString("link"));
        } catch (Exception e) {

        }
        return data;
    }

}
