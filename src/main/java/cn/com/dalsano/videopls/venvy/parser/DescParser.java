/*
 * Maps a JSON array of goods descriptions to GoodsDesc objects, each carrying a url and a content
 * string.
 */
package cn.com.dalsano.videopls.venvy.parser;

import cn.com.dalsano.videopls.venvy.model.GoodsDesc;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DescParser {

	protected DescParser() {
	}

	/**
	 * A null array gives null, while an empty array gives an empty list; the output order matches
	 * the JSON array.
	 */
	public List<GoodsDesc> parseDescList(JSONArray objs) {
		List<GoodsDesc> data = null;
		if (objs != null) {
			int length = objs.length();
			data = new ArrayList<GoodsDesc>(length);
			for (int i = 0; i < length; i++) {
				JSONObject jObj = objs.optJSONObject(i);
				data.add(parseDesc(jObj));
			}
		}
		return data;
	}

	private GoodsDesc parseDesc(JSONObject obj) {
		GoodsDesc data = new GoodsDesc();
		data.setUrl(obj.optString("url"));
		data.setContent(obj.optString("content"));
		return data;
	}

}
