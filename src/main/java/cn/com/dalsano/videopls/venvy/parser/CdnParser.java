/*
 * Static helpers that read the cdn section of raw JSON text: one reports whether that section
 * exists, the other collects its url array as strings.
 */
package cn.com.dalsano.videopls.venvy.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CdnParser {

	/**
	 * Any parse failure, such as malformed text, is swallowed and reported as false.
	 */
	public static boolean hasCdn(String string) {
		try {
			JSONObject jObj = new JSONObject(string);
			JSONObject cdn = jObj.optJSONObject("cdn");
			if (cdn == null) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {

		}
		return false;
	}

	/**
	 * Returns an empty list when the text cannot be parsed or has no cdn object, because the
	 * exception from reading the missing section is caught.
	 */
	public static List<String> parseCdnUrls(String string) {
		List<String> cdn = new ArrayList<String>();
		try {
			JSONObject jObj = new JSONObject(string);
			JSONArray jArr = jObj.optJSONObject("cdn").optJSONArray("url");
			if (cdn != null && jArr.length() > 0) {
				int length = jArr.length();
				for (int i = 0; i < length; i++) {
					cdn.add(jArr.optString(i));
				}
			}
		} catch (Exception e) {

		}
		return cdn;
	}
}
