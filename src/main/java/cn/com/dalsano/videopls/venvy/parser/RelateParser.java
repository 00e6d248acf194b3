/*
 * Reads the "androidRelate" sub-object of an ad into a RelateModel holding the package name and
 * two links.
 */
package cn.com.dalsano.videopls.venvy.parser;

import cn.com.dalsano.videopls.venvy.model.relate.RelateModel;

import org.json.JSONObject;

public class RelateParser {
    public RelateModel parseRelate(JSONObject data) {
        RelateModel relateModel = new RelateModel();
        if (data == null) {
            return relateModel;
        }
        try {
            // If the sub-object is missing, relate is null and the next line throws; the catch
            // then returns the model empty.
            JSONObject relate = data.optJSONObject("androidRelate");
            relateModel.setPackageName(relate.optString("package"));
            relateModel.setOrigin(relate.optString("downloadLink"));
            relateModel.setTag(relate.optString("tuneUpLink"));
        } catch (Exception e) {

        }
        return relateModel;
    }

}
