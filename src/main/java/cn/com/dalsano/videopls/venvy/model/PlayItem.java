/*
 * Carries the data of one playable creative: ids, title, text fields, a type code, and the lists
 * of vote options, buttons, goods descriptions and button rules. Most fields are stored as given;
 * the one derived value is type, which setTypeByKeyword sets from a keyword string. Fields such as
 * checked, multiple, weight, rank and userId have setters only.
 */
package cn.com.dalsano.videopls.venvy.model;

import java.util.List;

public class PlayItem {
    private String type;
    private String pic;
    private String id;
    private String title;
    private boolean checked;
    private String url;
    private String brief;
    private String caption;
    private List<VoteOption> options;
    private int multiple;
    private int style;
    private String userId;
    private int weight;
    private String token;


    public String getPic() {

        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    private int rank;
    private List<Button2> buttons;
    private List<GoodsDesc> goods;
    private String[] tags;
    private boolean enabled;
    private List<ButtonInfo> rules;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getType() {

        return type;
    }

    /**
     * Checks the keyword for Vote, Goods, Pic and Text in that fixed order, using case-sensitive
     * substring tests, and the first hit wins: "VoteText" gives "_vote_" and "PicList" gives
     * "_img_". With no hit, type keeps its previous value, which starts as null; a null keyword
     * throws NullPointerException.
     */
    public void setTypeByKeyword(String creativeKeyword) {
        if (creativeKeyword.contains("Vote")) {
            this.type = "_vote_";
        } else if (creativeKeyword.contains("Goods")) {
            this.type = "_shop_";
        } else if (creativeKeyword.contains("Pic")) {
            this.type = "_img_";
        } else if (creativeKeyword.contains("Text")) {
            this.type = "_txt_";
        }
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public List<ButtonInfo> getRules() {
        return rules;
    }

    public void setRules(List<ButtonInfo> rules) {
        this.rules = rules;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public List<VoteOption> getOptions() {
        return options;
    }

    public void setOptions(List<VoteOption> options) {
        this.options = options;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    /**
     * Each list getter returns null until its setter has been called.
     */
    public List<Button2> getButtons() {
        return buttons;
    }

    public void setButtons(List<Button2> buttons) {
        this.buttons = buttons;
    }

    public List<GoodsDesc> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsDesc> goods) {
        this.goods = goods;
    }

    /**
     * Returns the stored array itself, so changes the caller makes show up in this item.
     */
    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }


}
