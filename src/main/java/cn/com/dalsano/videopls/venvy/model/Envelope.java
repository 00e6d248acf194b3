/*
 * Pairs a type string with a Lottery; both fields are public, so they can be read directly as well
 * as through the accessors.
 */
package cn.com.dalsano.videopls.venvy.model;

public class Envelope {

    public String type;

    public Lottery getLottery() {
        return lottery;
    }

    public void setLottery(Lottery lottery) {
        this.lottery = lottery;
    }

    public Lottery lottery;

    public void setType(String type) {
        this.type = type;
    }
}
