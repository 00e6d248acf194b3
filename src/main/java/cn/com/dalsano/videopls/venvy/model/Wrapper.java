/*
 * Pairs a code and a type with a target Element; setTarget writes the target and getElement reads
 * that same field back.
 */
package cn.com.dalsano.videopls.venvy.model;

public class Wrapper {
    private String code;
    private String type;

    public void setType(String type) {
        this.type = type;
    }

    public Element getElement() {
        return target;
    }

    public void setTarget(Element target) {
        this.target = target;
    }

    private Element target;

    public void setCode(String code) {
        this.code = code;
    }
}
