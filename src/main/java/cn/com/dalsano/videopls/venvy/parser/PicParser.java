/*
 * Turns a JSON array of picture addresses into a list or an array, reading each element with
 * optString.
 */
package cn.com.dalsano.videopls.venvy.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 图片地址数组解析 ("pic" / "prize": ["url", ...])
 */
public class PicParser {

    public List<String> parsePicList(JSONArray objs) {
        List<String> pics = new ArrayList<String>();
        // A null array gives an empty list, never null, and so parsePics gives an empty array.
        if (objs != null) {
            int length = objs.length();
            for (int i = 0; i < length; i++) {
                pics.add(objs.optString(i));
            }
        }
        return pics;
    }

    public String[] parsePics(JSONArray objs) {
        List<String> pics = parsePicList(objs);
        // The array is sized to the list, so toArray fills it and returns that same array.
        return pics.toArray(new String[pics.size()]);
    }
}
