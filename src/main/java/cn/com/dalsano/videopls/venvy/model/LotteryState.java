/*
 * Tracks whether one lottery is done, along with its ids and a platform flag. These start as empty
 * strings and false, so toString prints no null unless a setter passes one in.
 */
package cn.com.dalsano.videopls.venvy.model;

public class LotteryState {

    private String id = "";
    private boolean done = false;
    private boolean android = false;
    private String tagId = "";
    /**
     * One shared instance: its setters are public, so changing DEFAULT changes it for every caller
     * that holds it.
     */
    public static final LotteryState DEFAULT = new LotteryState();

    public void setId(String id) {
        this.id = id;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public void setAndroid(boolean android) {
        this.android = android;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("instance").append(" : {")
                .append(" id : ").append(id)
                .append(", isDone : ")
                .append(done)
                .append(", android : ")
                .append(android)
                .append(", lotteryTagId : ")
                .append(tagId)
                .append("}");
        return sb.toString();
    }


}
