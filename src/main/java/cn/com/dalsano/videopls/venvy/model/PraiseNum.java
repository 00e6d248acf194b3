/*
 * Holds two int counts, praise and blame, both 0 until set. toString prints them as "
 * PraiseNumBean { praise:  N blame:  M}".
 */
package cn.com.dalsano.videopls.venvy.model;

public class PraiseNum {


    private int praise;
    private int blame;

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public int getBlame() {
        return blame;
    }

    public void setBlame(int blame) {
        this.blame = blame;
    }


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(" PraiseNumBean {");
        builder.append(" praise:  ").append(praise);
        builder.append(" blame:  ").append(blame);
        builder.append("}");
        return builder.toString();
    }
}
