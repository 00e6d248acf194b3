/*
 * Holds a LotteryState; toString shows that state's text, or an empty string when none is set.
 */
package cn.com.dalsano.videopls.venvy.model;

public class LotteryHolder {
    public LotteryState state;

    public void setState(LotteryState state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return  state != null ? state.toString() : "";
    }
}
