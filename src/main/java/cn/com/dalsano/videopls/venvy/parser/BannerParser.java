/*
 * Builds a WalletStyle1 from a banner JSON object by copying its string fields, using "" for any
 * absent key. It also attaches the monitors that MonitorParser reads from the object's
 * "monitorUrl" array.
 */
package cn.com.dalsano.videopls.venvy.parser;

import java.util.List;

import org.json.JSONObject;

import cn.com.dalsano.videopls.venvy.entry.monitors.Monitor;
import cn.com.dalsano.videopls.venvy.model.WalletStyle1;

public class BannerParser {

    /**
     * There is no try/catch here, so a null argument throws to the caller instead of yielding an
     * empty banner.
     */
    public WalletStyle1 parseBanner(JSONObject bannerJSON) {
        WalletStyle1 banner = new WalletStyle1();
        banner.setSlogan(bannerJSON.optString("slogan"));
        banner.setBackground(bannerJSON.optString("background"));
        banner.setMiniLogo(bannerJSON.optString("miniLogo"));
        banner.setPassword(bannerJSON.optString("password"));
        banner.setBtnText(bannerJSON.optString("btnText"));
        banner.setBannerPic(bannerJSON.optString("bannerPic"));
        banner.setExchangeText(bannerJSON.optString("exchangeText"));

        List<Monitor> monitors = MonitorParser.parseMonitorUrls(bannerJSON);
        banner.setMonitors(monitors);

        banner.setBannerLink(bannerJSON.optString("bannerLink"));
        return banner;
    }
}
