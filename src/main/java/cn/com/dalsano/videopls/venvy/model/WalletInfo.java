/*
 * Holds a slogan, picture, link, button label, background and a list of Monitor objects. The pic,
 * link and btnLabel getters never return null. slogan and background can only be set here, and are
 * read back only by toString.
 */
package cn.com.dalsano.videopls.venvy.model;

import android.text.TextUtils;

import cn.com.dalsano.videopls.venvy.entry.monitors.Monitor;

import java.util.List;

public class WalletInfo {


    private String slogan;

    private String pic;

    /**
     * 跳转目标地址
     */
    private String link;

    /**
     * 按钮文本
     */
    private String btnLabel;

    private String background;

    private List<Monitor> monitors;


    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    /**
     * Turns a null or empty pic into "". Any other value is returned as stored.
     */
    public String getPic() {
        return TextUtils.isEmpty(pic) ? "" : pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * Same null-to-empty rule as getPic, applied to the link.
     */
    public String getLink() {
        return TextUtils.isEmpty(link) ? "" : link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Same null-to-empty rule, applied to the button label.
     */
    public String getBtnLabel() {
        return TextUtils.isEmpty(btnLabel) ? "" : btnLabel;
    }

    public void setBtnLabel(String btnLabel) {
        this.btnLabel = btnLabel;
    }

    public List<Monitor> getMonitors() {
        return monitors;
    }

    public void setMonitors(List<Monitor> monitors) {
        this.monitors = monitors;
    }

    /**
     * Appends each monitor with its index, such as " walletMonitor 0 : ...". It skips the list
     * entirely when it is null, and it prints raw field values, so unset strings show as "null".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("AfterOpenBean's info {");
        builder.append("slogan : ").append(slogan);
        builder.append(", pic : ").append(pic);
        builder.append(", link : ").append(link);
        builder.append(", btnLabel : ").append(btnLabel);
        builder.append(", background : ").append(background);
        if (null != monitors) {
            int size = monitors.size();
            for (int i = 0; i < size; i++) {
                builder.append(" walletMonitor ").append(i).append(" : ").append(monitors.get(i));
            }
        }
        return builder.toString();
    }

    public void setBackground(String background) {
        this.background = background;
    }
}
