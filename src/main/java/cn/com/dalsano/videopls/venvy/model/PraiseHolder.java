/*
 * Wraps a single PraiseData under the field praise.
 */
package cn.com.dalsano.videopls.venvy.model;

public class PraiseHolder {

    private PraiseData praise;

    public PraiseData getPraise() {
        return praise;
    }

    public void setPraise(PraiseData praise) {
        this.praise = praise;
    }
}
