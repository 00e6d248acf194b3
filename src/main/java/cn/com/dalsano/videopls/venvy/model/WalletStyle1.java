/*
 * Holds the display text, images and link of a red-envelope claim panel, plus a password and a
 * list of Monitor objects. Getters return the stored values as set, except getBannerLink, which
 * turns null or empty into "". hasMonitors reports whether the monitor list is both present and
 * non-empty.
 */
package cn.com.dalsano.videopls.venvy.model;

import android.text.TextUtils;

import cn.com.dalsano.videopls.venvy.entry.monitors.Monitor;

import java.util.List;

public class WalletStyle1 {


    private String slogan; //领取红包标题
    private String background; //领取红包框背景图
    private String miniLogo; //领取红包logo
    private String btnText; //领取红包按钮文字
    private String bannerPic; //广告图
    private String exchangeText; //兑换方式(支持html格式)
    private String bannerLink;
    private String password;

    public String getSlogan() {
        return slogan;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public List<Monitor> getMonitors() {
        return monitors;
    }

    /**
     * Returns false for a null list as well as an empty one, so after a true result callers can
     * iterate without a null check.
     */
    public boolean hasMonitors() {
        return monitors != null && !monitors.isEmpty();
    }

    public void setMonitors(List<Monitor> monitors) {
        this.monitors = monitors;
    }

    private List<Monitor> monitors;

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getMiniLogo() {
        return miniLogo;
    }

    public void setMiniLogo(String miniLogo) {
        this.miniLogo = miniLogo;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public String getBannerPic() {
        return bannerPic;
    }


    /**
     * TextUtils.isEmpty treats null and "" alike, so the result is never null.
     */
    public String getBannerLink() {
        return TextUtils.isEmpty(bannerLink) ? "" : bannerLink;
    }

    public void setBannerLink(String bannerLink) {
        this.bannerLink = bannerLink;
    }

    public void setBannerPic(String bannerPic) {
        this.bannerPic = bannerPic;
    }

    public String getExchangeText() {
        return exchangeText;
    }

    public void setExchangeText(String exchangeText) {
        this.exchangeText = exchangeText;
    }

    /**
     * Lists every field except monitors on one line, password included; slogan "s" starts the text
     * as "wallet Style1:{slogan : s , background : ". Fields that were never set print as null.
     */
    @Override
    public String toString() {
        StringBuilder info = new StringBuilder();
        info.append("wallet Style1:{")
                .append("slogan : ")
                .append(slogan)
                .append(" , background : ")
                .append(background)
                .append(" , miniLogo : ")
                .append(miniLogo)
                .append(" , password : ")
                .append(password)
                .append(" , btnText : ")
                .append(btnText)
                .append(" , bannerPic : ")
                .append(bannerPic)
                .append(" , exchangeText : ")
                .append(exchangeText)
                .append(", bannerLink ： ")
                .append(bannerLink)
                .append(" }");
        return info.toString();
    }
}
