/*
 * Holds the text, images and link of a red-envelope panel that also shows a prize amount, a
 * completion message, a promo-code count and a text for when everything has been claimed, plus a
 * list of Monitor objects. Getters return the stored values as set, apart from getBannerLink,
 * which turns null or empty into "". hadPromoCode and promoCodeNum have setters only and are read
 * back just through toString.
 */
package cn.com.dalsano.videopls.venvy.model;

import android.text.TextUtils;

import cn.com.dalsano.videopls.venvy.entry.monitors.Monitor;

import java.util.List;

public class WalletStyle2 {


    private String slogan; //  领取红包标题
    private String background; //  领取红包框背景图
    private String miniLogo; //  领取红包logo
    private String content; //  内容（不需要就不要显示）
    /**
     * The amount is kept as display text, not as a number, so no arithmetic is done on it here.
     */
    private String amount; //  100元
    private String completeText; //  恭喜
    private String btnText; //  立即领取
    private String bannerPic; //    广告语
    private String exchangeText; //  兑换方式(支持html格式)
    private boolean hadPromoCode;
    private int promoCodeNum; //优惠码数量
    private String receiveFinishText; //领取完了的描述
    private List<Monitor> monitors;
    private String bannerLink;

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    /**
     * Returns the stored list itself, which is null until setMonitors runs; unlike WalletStyle1,
     * this class has no hasMonitors helper.
     */
    public List<Monitor> getMonitors() {
        return monitors;
    }

    public void setMonitors(List<Monitor> monitors) {
        this.monitors = monitors;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCompleteText() {
        return completeText;
    }

    public void setCompleteText(String completeText) {
        this.completeText = completeText;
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
     * Follows the same rule as WalletStyle1: null and "" both come back as "", so the result is
     * never null.
     */
    public String getBannerLink() {
        return TextUtils.isEmpty(bannerLink) ? "" : bannerLink;
    }

    public void setBannerLink(String bannerLink) {
        this.bannerLink = bannerLink;
    }

    /**
     * Prints every field except monitors, showing unset ones as null, after the label "wallet
     * Style1:{", which is the same label WalletStyle1 uses.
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
                .append(miniLogo).append(" , content : ")
                .append(content)
                .append(" , amount : ")
                .append(amount)
                .append(" , completeText : ")
                .append(completeText)
                .append(" , btnText : ")
                .append(btnText)
                .append(" , bannerPic : ")
                .append(bannerPic)
                .append(" , exchangeText : ")
                .append(exchangeText)
                .append(" , hadPromoCode : ")
                .append(hadPromoCode)
                .append(" , promoCodeNum : ")
                .append(promoCodeNum)
                .append(" , receiveFinishText : ")
                .append(receiveFinishText)
                .append(", bannerLink ： ")
                .append(bannerLink)
                .append(" }");
        return info.toString();
    }

    /**
     * hadPromoCode stays false and promoCodeNum stays 0 until these setters run.
     */
    public void setHadPromoCode(boolean hadPromoCode) {
        this.hadPromoCode = hadPromoCode;
    }

    public void setPromoCodeNum(int promoCodeNum) {
        this.promoCodeNum = promoCodeNum;
    }

    public String getReceiveFinishText() {
        return receiveFinishText;
    }

    public void setReceiveFinishText(String receiveFinishText) {
        this.receiveFinishText = receiveFinishText;
    }
}
