/*
 * Parses a vote response string into a PraiseHolder whose praise data holds the id and the praise
 * option counts from the msg object.
 */
package cn.com.dalsano.videopls.venvy.util;

import cn.com.dalsano.videopls.venvy.model.PraiseData;
import cn.com.dalsano.videopls.venvy.model.PraiseHolder;

import org.json.JSONObject;

public class VoteJsonParser {
    public PraiseHolder parseTag(String result) {
        PraiseHolder tag = null;
        try {
            JSONObject object = new JSONObject(result);
            tag = new PraiseHolder();
            JSONObject msgBean = object.optJSONObject("msg");
            tag.setPraise(parseOption(msgBean));
        } catch (Exception e) {
            // Invalid or null JSON leaves tag null, so an empty holder is returned instead; the
            // method never returns null.
            if (tag == null) {
                tag = new PraiseHolder();
            }
        }
        return tag;
    }

    private PraiseData parseOption(JSONObject jsonObject) {
        PraiseData options = new PraiseData();
        try {
            AdParser adParser = new AdParser();
            // A missing msg leaves jsonObject null, so this throws and an empty PraiseData is
            // returned. A missing praiseOption array gives an empty list.
            options.setId(jsonObject.optString("_id"));
            options.setNumbers(adParser.parseVoteItems(jsonObject.optJSONArray("praiseOption")));
        } catch (Exception e) {

        }

        return options;
    }
}
