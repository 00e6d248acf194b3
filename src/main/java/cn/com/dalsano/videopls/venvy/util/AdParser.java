/*
 * Turns a JSON array of objects into a list of PraiseNum items, each holding integer blame and
 * praise counts.
 */
package cn.com.dalsano.videopls.venvy.util;

import cn.com.dalsano.videopls.venvy.model.PraiseNum;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdParser {
    /**
     * Missing keys read as 0 through optInt. A null object throws inside the try, and the item is
     * returned as constructed.
     */
    private PraiseNum parseVoteItem(JSONObject jsonObject) {
        PraiseNum item = new PraiseNum();
        try {
            item.setBlame(jsonObject.optInt("blame"));
            item.setPraise(jsonObject.optInt("praise"));
        } catch (Exception e) {

        }
        return item;
    }

    public List<PraiseNum> parseVoteItems(JSONArray jsonArray) {
        List<PraiseNum> items = new ArrayList<PraiseNum>();
        try {
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                // Every index adds one item, so a non-object element still produces an entry. A
                // null array returns an empty list.
                items.add(parseVoteItem(jsonArray.optJSONObject(i)));
            }
        } catch (Exception e) {

        }
        return items;
    }
}
