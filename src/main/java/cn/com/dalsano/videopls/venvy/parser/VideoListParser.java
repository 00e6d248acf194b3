/*
 * Converts a JSON array of video entries into VideoItemModel objects and records each entry's
 * position.
 */
package cn.com.dalsano.videopls.venvy.parser;

import cn.com.dalsano.videopls.venvy.model.VideoItemModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoListParser {
    protected VideoListParser() {
    }


    /**
     * A null element throws on the first read, and the catch returns the blank model, so the entry
     * is still listed.
     */
    private VideoItemModel parseVideoItem(JSONObject element) {
        VideoItemModel videoPageModel = new VideoItemModel();
        try {
            videoPageModel.setPic(element.optString("pic"));
            videoPageModel.setRightAligned(element.optBoolean("doBlame"));
        } catch (Exception e) {
        }
        return videoPageModel;
    }

    public List<VideoItemModel> parseVideoList(JSONArray array) {
        List<VideoItemModel> pageModels = new ArrayList<VideoItemModel>();
        try {
            // A null array throws here, and the catch returns the empty list.
            int length = array.length();
            for (int i = 0; i < length; i++) {
                VideoItemModel model = parseVideoItem(array.optJSONObject(i));
                // The index is the array position, so three entries get indexes 0, 1 and 2 even
                // when one of them is blank.
                model.setIndex(i);
                pageModels.add(model);
            }
        } catch (Exception e) {
        }
        return pageModels;
    }

}
