/*
 * Builds a WalletInfo from the nested afterOpen object of a response, copying its display strings
 * and its monitor list.
 */
package cn.com.dalsano.videopls.venvy.parser;

import cn.com.dalsano.videopls.venvy.model.WalletInfo;

import org.json.JSONObject;

public class AfterOpenParser{

	public WalletInfo parseAfterOpen(JSONObject jObj){
		WalletInfo info =new WalletInfo();
		JSONObject obj=jObj.optJSONObject("afterOpen");
		// A missing afterOpen object gives an empty WalletInfo rather than null, so callers need
		// no null check.
		if(obj==null){
			return info;
		}
		info.setPic(obj.optString("pic"));
		info.setLink(obj.optString("link"));
		info.setSlogan(obj.optString("slogan"));
		info.setBackground(obj.optString("background"));
		info.setBtnLabel(obj.optString("btnLabel"));
		info.setMonitors(MonitorParser.parseMonitorList(obj.optJSONArray("monitorUrl")));
		return info;
	}
}
