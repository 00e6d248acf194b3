/*
 * Filters a JSON array of media objects down to images, building an AdImageInfo with a file type
 * and a source url for each.
 */
package cn.com.dalsano.videopls.venvy.parser;

import android.text.TextUtils;

import cn.com.dalsano.videopls.venvy.model.ad.AdImageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediaListParser {

    private AdImageInfo parseMedia(JSONObject obj) {
        AdImageInfo data = new AdImageInfo();
        try {
            data.setFileType(obj.optString("fileType"));
            data.setImageUrl(obj.optString("src"));
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Each element is parsed twice, once to read its file type and again to build the object that
     * is added, so every kept item is a new instance.
     */
    public List<AdImageInfo> parseMediaList(JSONArray objs) {
        List<AdImageInfo> medias = new ArrayList<AdImageInfo>();
        if (objs != null && objs.length() > 0) {
            int length = objs.length();
            for (int i = 0; i < length; i++) {
                JSONObject obj = objs.optJSONObject(i);
                String type = parseMedia(obj).getFileType();
                // Only a type equal to image is kept; a null element leaves the type unset through
                // the caught exception and is skipped.
                if (!TextUtils.isEmpty(type) && type.equals("image")) {
                    medias.add(parseMedia(obj));
                }
            }
        }
        return medias;
    }
}
