/*
 * Holds a praise count, read as an int by getCount or as decimal text by getCountText, e.g. 12
 * gives "12".
 */
package cn.com.dalsano.videopls.venvy.model.praise;

/**
 * 点赞数量
 */
public class PraiseInfo {

    private int praiseNum;

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getCount() {
        return praiseNum;
    }

    public String getCountText() {
        return String.valueOf(praiseNum);
    }
}
