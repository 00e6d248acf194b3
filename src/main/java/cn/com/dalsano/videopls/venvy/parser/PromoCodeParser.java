/*
 * Builds a WalletStyle2 from a promo code page object by copying its texts, images, flag, count
 * and monitor URLs.
 */
package cn.com.dalsano.videopls.venvy.parser;

import cn.com.dalsano.videopls.venvy.model.WalletStyle2;

import org.json.JSONObject;

public class PromoCodeParser {
    /**
     * json must be non-null: the first optString dereferences it, and nothing here catches the
     * exception.
     */
    public WalletStyle2 parsePromoCode(JSONObject json) {
        WalletStyle2 walletStyle2 = new WalletStyle2();
        walletStyle2.setSlogan(json.optString("slogan"));
        walletStyle2.setBackground(json.optString("background"));
        walletStyle2.setMiniLogo(json.optString("miniLogo"));
        walletStyle2.setContent(json.optString("content"));
        walletStyle2.setAmount(json.optString("amount"));
        walletStyle2.setCompleteText(json.optString("completeText"));
        walletStyle2.setBtnText(json.optString("btnText"));
        walletStyle2.setBannerPic(json.optString("bannerPic"));
        walletStyle2.setExchangeText(json.optString("exchangeText"));
        walletStyle2.setHadPromoCode(json.optBoolean("hadPromoCode"));
        // A missing "promoCodeNum" gives 0 and a missing "hadPromoCode" gives false.
        walletStyle2.setPromoCodeNum(json.optInt("promoCodeNum"));
        walletStyle2.setReceiveFinishText(json.optString("receiveFinishText"));
        // MonitorParser.parseMonitorUrls reads the monitor URLs from this same object, not from a
        // named sub-array.
        walletStyle2.setMonitors(MonitorParser.parseMonitorUrls(json));
        walletStyle2.setBannerLink(json.optString("bannerLink"));
        return walletStyle2;
    }
}
