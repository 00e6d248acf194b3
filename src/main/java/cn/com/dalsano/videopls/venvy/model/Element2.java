/*
 * Keeps an element's raw fields and copies some of them into a Layout it owns as they are set, so
 * callers can read layout text from getAttributes without mapping fields themselves. extraA feeds
 * the X text, extraB the Y text, tagNum the width text and extraNum the height text, while
 * screenType is passed on unchanged.
 */
package cn.com.dalsano.videopls.venvy.model;

public class Element2 {

    private String id;
    private Module module;
    private String type;
    private int order;
    private int layer;
    private int animation;
    private boolean android;
    private int screenType;
    private int left;
    private int top;
    private int right;
    private int bottom;

    /**
     * Writes the number into the layout's height text as a decimal string, so 12 becomes "12",
     * then stores it.
     */
    public void setExtraNum(int extraNum) {
        attributes.setHeightText(extraNum + "");
        this.extraNum = extraNum;
    }

    private int extraNum;
    private int tagNum;
    private String extraA;
    private String extraB;

    private Layout attributes;

    {
        // An instance initializer runs before any setter can be called, so every setter that
        // writes into attributes finds a Layout.
        attributes = new Layout();
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Module getModule() {
        return module;
    }

    public void setModule(Module module) {
        this.module = module;
    }



    public void setOrder(int order) {
        this.order = order;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public void setAnimation(int animation) {
        this.animation = animation;
    }

    public boolean isAndroid() {
        return android;
    }

    public void setAndroid(boolean android) {
        this.android = android;
    }

    public void setScreenType(int screenType) {
        attributes.setScreenType(screenType);
        this.screenType = screenType;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setTop(int top) {
        this.top = top;
    }


    public void setRight(int right) {
        this.right = right;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    /**
     * extraA goes into the X text and extraB into the Y text, both unchanged.
     */
    public void setExtraA(String extraA) {
        attributes.setXText(extraA);
        this.extraA = extraA;
    }

    public void setExtraB(String extraB) {
        attributes.setYText(extraB);
        this.extraB = extraB;
    }

    /**
     * The tag count becomes the width text, so 3 is stored as "3".
     */
    public void setTagNum(int tagNum) {
        attributes.setWidthText(tagNum + "");
        this.tagNum = tagNum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Layout getAttributes() {
        return attributes;
    }
}
