/*
 * Maps a QR code page object onto a WalletStyle; missing keys take the opt defaults.
 */
package cn.com.dalsano.videopls.venvy.parser;

import cn.com.dalsano.videopls.venvy.model.WalletStyle;

import org.json.JSONObject;

public class QrCodePageParser {

    /**
     * The argument must be non-null; a null throws on the first read.
     */
    public WalletStyle parseQrCodePage(JSONObject jsonObject) {
        WalletStyle walletStyle = new WalletStyle();
        walletStyle.setSlogan(jsonObject.optString("slogan"));
        walletStyle.setBackground(jsonObject.optString("background"));
        // Setter names differ from keys here: "customQrCode", "qrCode" and "autoOpen" feed
        // setEnabled, setBtnColor and setMinIconSize.
        walletStyle.setEnabled(jsonObject.optBoolean("customQrCode"));
        walletStyle.setBtnColor(jsonObject.optString("qrCode"));
        walletStyle.setMinIconSize(jsonObject.optInt("autoOpen"));
        walletStyle.setDescriptionImg(jsonObject.optString("descriptionImg"));
        walletStyle.setDescriptionText(jsonObject.optString("descriptionText"));
        walletStyle.setMinIcon(jsonObject.optString("minIcon"));
        walletStyle.setNarrowBtnColor(jsonObject.optString("narrowBtnColor"));
        return walletStyle;
    }
}
