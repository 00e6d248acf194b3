/*
 * Parses wedge objects into Wedge models, copying id, dsp data, source, link and duration, and
 * taking position and size from the given Card when it is picture-in-picture.
 */
package cn.com.dalsano.videopls.venvy.parser;

import cn.com.dalsano.videopls.venvy.model.Card;
import cn.com.dalsano.videopls.venvy.entry.monitors.Wedge;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WedgeParser{

	protected static Wedge parseWedge(JSONObject obj , Card card) {
		Wedge data = new Wedge();
		try {
			if (obj != null) {
				data.setWedgeId(obj.optString("_id"));
				// setDsp takes the isDsp flag and then the dsp string; the two calls resolve to
				// different overloads by argument type.
				data.setDsp(obj.optBoolean("isDsp"));
				data.setDsp(obj.optString("dsp"));
				data.setSource(obj.optString("source"));
				data.setLink(obj.optString("link"));
				data.setDuration(obj.optInt("ex"));
				// A null card throws here, and the catch returns the Wedge with only the fields
				// set so far.
				if(card.isPiP()){
					data.setPiP(true);
					data.setX(card.getX());
					data.setY(card.getY());
					data.setWidth(card.getWidth());
					data.setHeight(card.getHeight());
				}
				data.setWedgeMonitors(MonitorParser.parseMonitorUrls(obj));

			}

		} catch (Exception e) {

		}
		return data;
	}

	/**
	 * Returns an empty list for a null or empty array; a null element yields an empty Wedge, so
	 * positions match the array.
	 */
	protected static List<Wedge> parseWedges(JSONArray objs , Card card) {
		List<Wedge> data = new ArrayList<Wedge>();
		if (objs != null && objs.length() > 0) {
			int length = objs.length();
			for (int i = 0; i < length; i++) {
				JSONObject jObj = objs.optJSONObject(i);
				Wedge wedge = parseWedge(jObj , card);
				data.add(wedge);
			}
		}
		return data;
	}
		
}
