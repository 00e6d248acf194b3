/*
 * Holds visual settings as plain fields: slogan, background, an enabled flag, button colors, a
 * minimum icon and its size, and description image and text. Apart from getBackground, every field
 * can only be set. toString is the only other reader: it prints slogan, background, minIcon,
 * narrowBtnColor, descriptionImg and descriptionText, but not enabled, btnColor or minIconSize.
 */
package cn.com.dalsano.videopls.venvy.model;

public class WalletStyle {
    private String slogan;

    private String background;

    private boolean enabled;

    private String btnColor;

    /**
     * An int size set as given. toString does not print it.
     */
    private int minIconSize;

    private String minIcon;

    private String narrowBtnColor;

    private String descriptionImg; //介绍信息的图片地址

    private String descriptionText; //介绍信息的文本内容

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setBtnColor(String btnColor) {
        this.btnColor = btnColor;
    }

    public void setMinIconSize(int minIconSize) {
        this.minIconSize = minIconSize;
    }

    public void setMinIcon(String minIcon) {
        this.minIcon = minIcon;
    }

    public void setNarrowBtnColor(String narrowBtnColor) {
        this.narrowBtnColor = narrowBtnColor;
    }

    public void setDescriptionImg(String descriptionImg) {
        this.descriptionImg = descriptionImg;
    }

    public void setDescriptionText(String descriptionText) {
        this.descriptionText = descriptionText;
    }

    /**
     * Prints the raw field values, so any unset string appears as "null". enabled, btnColor and
     * minIconSize are left out of the output.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("wallet Style1:{");
        builder.append("slogan : ").append(slogan).append(" , ");
        builder.append("background : ").append(background).append(" , ");
        builder.append("minIcon : ").append(minIcon).append(" , ");
        builder.append("narrowBtnColor : ").append(narrowBtnColor).append(" , ");
        builder.append("descriptionImg : ").append(descriptionImg).append(" , ");
        builder.append("descriptionText : ").append(descriptionText).append(" }");
        return builder.toString();
    }
}
