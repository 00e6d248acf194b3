/*
 * Converts a JSON array of vote options into VoteOption objects carrying title, picture, id and
 * count.
 */
package cn.com.dalsano.videopls.venvy.parser;

import cn.com.dalsano.videopls.venvy.model.VoteOption;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OptionParser {
    public List<VoteOption> parseOptions(JSONArray jsonArray) {
        // Null or empty arrays give a new empty list, never null.
        if (jsonArray == null || jsonArray.length() <= 0) {
            return new ArrayList<>();
        }

        int length = jsonArray.length();
        List<VoteOption> options = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            // Non-object entries come back from optJSONObject as null but still produce a default
            // option, so the result length always equals the array length.
            VoteOption option = parseOption(jsonArray.optJSONObject(i));
            options.add(option);
        }
        return options;
    }

    protected VoteOption parseOption(JSONObject data) {
        VoteOption option = new VoteOption();
        try {
            // A null entry returns the blank option created above.
            if (data == null) {
                return option;
            }
            option.setTitle(data.optString("title"));
            option.setPic(data.optString("pic"));
            option.setId(data.optString("_id"));
            option.setCount(data.optInt("count"));
        } catch (Exception e) {
        }
        return option;
    }
}
