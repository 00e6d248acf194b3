/*
 * Turns JSON arrays into PlayItem lists, one item per array slot. Each item copies its scalar
 * fields and takes nested text rules, pictures, vote options, buttons and goods descriptions from
 * TextParser, PicParser, OptionParser, ButtonListParser and DescParser.
 */
package cn.com.dalsano.videopls.venvy.parser;

import cn.com.dalsano.videopls.venvy.model.PlayItem;
import cn.com.sdk.common.utils.AppLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析主播打点数据
 */
public class PointDataParser {
    protected PointDataParser() {
    }

    /**
     * Returns null for a null array, and otherwise a list sized to the array; every slot is added,
     * including items left with defaults after a parse failure.
     */
    public List<PlayItem> parseList(JSONArray objs) {
        List<PlayItem> data = null;
        if (objs != null) {
            int length = objs.length();
            data = new ArrayList<PlayItem>(length);
            for (int i = 0; i < length; i++) {
                JSONObject obj = objs.optJSONObject(i);
                data.add(parsePointData(obj));
            }
        }
        return data;
    }

    private PlayItem parsePointData(JSONObject obj) {
        PlayItem data = new PlayItem();
        // All reads share one try, so an error stops parsing this item at that step, logs it, and
        // returns what was filled in so far.
        try {
            data.setId(obj.optString("_id"));
            data.setTitle(obj.optString("title"));
            data.setUserId(obj.optString("user"));
            data.setBrief(obj.optString("platformId"));
            data.setTypeByKeyword(obj.optString("__t"));
            data.setStyle(obj.optInt("style"));
            JSONArray rules = obj.optJSONArray("textList");
            data.setRules(TextParser.parseTextList(rules));
            data.setEnabled(obj.optBoolean("inSetting"));
            // The pic key is read both as a string for setPic and as an array for the tags;
            // optJSONArray gives null when pic is not an array.
            data.setPic(obj.optString("pic"));
            data.setUrl(obj.optString("url"));
            JSONArray pics = obj.optJSONArray("pic");
            PicParser picParser = new PicParser();
            data.setTags(picParser.parsePics(pics));
            data.setCaption(obj.optString("titlePic"));
            data.setWeight(obj.optInt("qoptionsType"));
            JSONArray options = obj.optJSONArray("qoptions");
            data.setOptions(new OptionParser().parseOptions(options));
            data.setChecked(obj.optBoolean("voteRepeat"));
            data.setMultiple(obj.optInt("multiple"));
            data.setStyle(obj.optInt("style"));
            JSONArray btns = obj.optJSONArray("btn");
            data.setButtons(new ButtonListParser().parseList(btns));
            JSONArray descs = obj.optJSONArray("desc");
            data.setGoods(new DescParser().parseDescList(descs));
            data.setRank(obj.optInt("display"));
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.error("主播打点数据解析出错");
        }
        return data;
    }
}
