/*
 * Carries what a clicked tag passes to its pop-up: the element, tag id, an item or option id,
 * type, extra and label. Type, extra and label can only be set here. getActionInfo reaches the
 * side-bar card data through the element.
 */
package cn.com.dalsano.videopls.venvy.model.ad;

import cn.com.dalsano.videopls.venvy.model.Element;
import cn.com.dalsano.videopls.venvy.model.action.ActionInfo;

/**
 * 标签点击后传给弹窗的数据
 */
public class AdData {

    private Element element;

    private String tagId;

    private String dgId;

    private String type;

    private String extra;

    private String label;

    public Element getElement() {
        return element;
    }

    public void setElement(Element element) {
        this.element = element;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getDgId() {
        return dgId;
    }

    /**
     * setItemId and setOptionId both write dgId, so getDgId returns whichever was called last.
     */
    public void setItemId(String itemId) {
        this.dgId = itemId;
    }

    public void setOptionId(String optionId) {
        this.dgId = optionId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Follows element to card to effect; throws NullPointerException if no element was set.
     */
    public ActionInfo getActionInfo() {
        return element.getCard().getEffect();
    }
}
