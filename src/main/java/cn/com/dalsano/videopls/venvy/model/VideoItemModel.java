/*
 * One option of the praise task: a picture address, an index and a right-alignment flag. Until
 * they are set, the index is 0 and the flag is false.
 */
package cn.com.dalsano.videopls.venvy.model;

/**
 * 点赞任务的选项 (praiseOption)
 */
public class VideoItemModel {

    private String pic;

    private int index;

    private boolean rightAligned;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isRightAligned() {
        return rightAligned;
    }

    public void setRightAligned(boolean rightAligned) {
        this.rightAligned = rightAligned;
    }
}
