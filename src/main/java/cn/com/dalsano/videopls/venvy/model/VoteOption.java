/*
 * Holds one vote option: id, title, picture address, vote count and position. setPos, setIndex and
 * setPosition all write the same pos field, so whichever ran last decides what getPos returns.
 */
package cn.com.dalsano.videopls.venvy.model;

/**
 * 投票选项
 */
public class VoteOption {

    private String id;

    private String title;

    private String pic;

    private int count;

    private int pos;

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

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    /**
     * Same effect as setPos; both names lead to one field.
     */
    public void setIndex(int index) {
        this.pos = index;
    }

    /**
     * A third name for writing pos, again identical to setPos.
     */
    public void setPosition(int position) {
        this.pos = position;
    }
}
