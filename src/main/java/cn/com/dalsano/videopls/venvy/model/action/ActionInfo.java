/*
 * Holds the data for one side-bar card: layout style, user name and avatar address, image link,
 * theme colour, title and description, a praise flag, the button link, the images and two monitor
 * lists. Style, theme colour and title have setters only, so nothing here reads them back. The
 * list and link fields keep the objects given to them and stay null until set.
 */
package cn.com.dalsano.videopls.venvy.model.action;

import cn.com.dalsano.videopls.venvy.entry.monitors.Monitor;
import cn.com.dalsano.videopls.venvy.model.ad.AdImageInfo;
import cn.com.dalsano.videopls.venvy.model.ad.AdLinkInfo;

import java.util.List;

/**
 * 侧边栏卡片信息 (mobileSideBar)
 */
public class ActionInfo {

    private int style;

    private String userName;

    private String userImgUrl;

    private String imageLink;

    private int themeColor;

    private String textTitle;

    private String desc;

    private boolean praiseEnabled;

    /**
     * The card's button text and target; null until setLinkInfo is called.
     */
    private AdLinkInfo linkInfo;

    /**
     * Images shown on the card, kept as the list passed to setImages.
     */
    private List<AdImageInfo> images;

    /**
     * Monitors for the card image, returned as stored.
     */
    private List<Monitor> imageMonitors;

    /**
     * Monitors for the card's "more" click, returned as stored.
     */
    private List<Monitor> moreClickMonitors;

    public void setStyle(int style) {
        this.style = style;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImgUrl() {
        return userImgUrl;
    }

    public void setUserImgUrl(String userImgUrl) {
        this.userImgUrl = userImgUrl;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }

    public void setTextTitle(String textTitle) {
        this.textTitle = textTitle;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isPraiseEnabled() {
        return praiseEnabled;
    }

    public void setPraiseEnabled(boolean praiseEnabled) {
        this.praiseEnabled = praiseEnabled;
    }

    public AdLinkInfo getLinkInfo() {
        return linkInfo;
    }

    public void setLinkInfo(AdLinkInfo linkInfo) {
        this.linkInfo = linkInfo;
    }

    public List<AdImageInfo> getImages() {
        return images;
    }

    public void setImages(List<AdImageInfo> images) {
        this.images = images;
    }

    public List<Monitor> getImageMonitors() {
        return imageMonitors;
    }

    public void setImageMonitors(List<Monitor> imageMonitors) {
        this.imageMonitors = imageMonitors;
    }

    public List<Monitor> getMoreClickMonitors() {
        return moreClickMonitors;
    }

    public void setMoreClickMonitors(List<Monitor> moreClickMonitors) {
        this.moreClickMonitors = moreClickMonitors;
    }
}
