/*
 * Wraps an Element2 with a type string; only the element can be read back, while the type has a
 * setter alone.
 */
package cn.com.dalsano.videopls.venvy.model;

public class ItemHolder {
    private String type;
    private Element2 element;

    public void setType(String type) {
        this.type = type;
    }

    public Element2 getElement() {
        return element;
    }

    public void setElement(Element2 element) {
        this.element = element;
    }
}
