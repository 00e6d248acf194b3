/*
 * Holds the data for one button or info row: id, text, url, icon, z-index, an effect ActionInfo
 * and a list of Monitor objects. Its color is not set directly but is derived from the style
 * number by setStyle.
 */
package cn.com.dalsano.videopls.venvy.model;

import cn.com.dalsano.videopls.venvy.entry.monitors.Monitor;
import cn.com.dalsano.videopls.venvy.model.action.ActionInfo;

import java.util.List;

public class ButtonInfo {

    private String id;

    private String text;

    private String url;

    /**
     * Read back unchanged by getStyle. Only the values 0 to 3 also change color.
     */
    private int style; // 0: 黑色，1：浅蓝色，2：橙色，3：绿色

    private int zIndex = 0;

    private String icon;

    /**
     * Used when setStyle is never called, or when it is only called with values outside 0 to 3.
     */
    private String color = "#000000"; // -- default

    private List<Monitor> monitors;

    private ActionInfo effect;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStyle() {
        return style;
    }

    /**
     * Stores the style, then overwrites color for known values. For example, setStyle(2) makes
     * getColor return "#FFC452". An unknown value such as 7 hits no case, so color keeps whatever
     * it held before, which is the default unless an earlier call changed it.
     */
    public void setStyle(int style) {
        this.style = style;
        switch (style) {
            case 0: // black
                color = "#000000";
                break;
            case 1: // blue
                color = "#29ABE2";
                break;
            case 2: // orange
                color = "#FFC452";
                break;
            case 3: // green
                color = "#39B54A";
                break;
        }
    }

    public String getColor() {
        return color;
    }

    public List<Monitor> getMonitors() {
        return monitors;
    }

    public void setMonitors(List<Monitor> monitors) {
        this.monitors = monitors;
    }

    public ActionInfo getEffect() {
        return effect;
    }

    public void setEffect(ActionInfo effect) {
        this.effect = effect;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
