/*
 * Converts a JSON array of completion tags into IntervalComplete objects, each holding a count, a
 * bind flag and a tag string.
 */
package cn.com.dalsano.videopls.venvy.parser;

import cn.com.dalsano.videopls.venvy.model.IntervalComplete;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompleteTagParser {
	
	protected CompleteTagParser() {
	}
	
    /**
     * Never returns null: a null array throws inside the try and leaves the list empty, and a
     * failure partway through keeps the items already added.
     */
    public List<IntervalComplete> parseList(JSONArray objs) {
        List<IntervalComplete> data=new ArrayList<IntervalComplete>();
        try {            
                int length = objs.length();               
                for (int i = 0; i < length; i++) {
                    JSONObject jObj = objs.optJSONObject(i);
                    data.add(parseCompleteTag(jObj));
                }            
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * A null element makes the first read throw, and the catch returns the IntervalComplete with
     * its default values.
     */
    private IntervalComplete parseCompleteTag(JSONObject jObj)  {
 	    IntervalComplete data=new IntervalComplete();
        try {
        	data.setCompleteNum(jObj.optInt("completeNum"));
        	data.setBindAdsTag(jObj.optBoolean("isBindAdsTag"));
        	data.setAdsTag(jObj.optString("adsTag"));
        } catch (Exception e) {
        }
        return data;
    }


}
