/*
 * Holds a card button's text and its link address, both null until set.
 */
package cn.com.dalsano.videopls.venvy.model.ad;

/**
 * 卡片按钮链接信息
 */
public class AdLinkInfo {

    private String linkText;

    private String link;

    public String getLinkText() {
        return linkText;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
