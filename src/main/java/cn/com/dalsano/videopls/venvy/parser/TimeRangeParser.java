/*
 * Converts a JSON array of display date ranges into CustomDisplayDate objects, each with a start,
 * an end and a count.
 */
package cn.com.dalsano.videopls.venvy.parser;

import cn.com.dalsano.videopls.venvy.model.CustomDisplayDate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeRangeParser {
	    public List<CustomDisplayDate> parseTimeRanges(JSONArray objs) {
	        List<CustomDisplayDate> data = new ArrayList<CustomDisplayDate>();
	        // Returns an empty list for a null or empty array, never null, so callers can store
	        // the result directly.
	        if (objs != null&&objs.length() > 0) {
	            int length = objs.length();
	            for (int i = 0; i < length; i++) {
	                JSONObject jObj = objs.optJSONObject(i);
	                CustomDisplayDate cdd=new CustomDisplayDate();
	                // start and end are read as longs and are 0 when absent.
	                cdd.setStart(jObj.optLong("start"));
	                cdd.setEnd(jObj.optLong("end"));
	                cdd.setNumber(jObj.optInt("num"));
	                data.add(cdd);
	            }
	        }
	        return data;
	    }

}
