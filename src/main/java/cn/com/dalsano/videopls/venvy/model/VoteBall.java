/*
 * Holds one overlay element for the vote or non-vote case: an identifier string, its float
 * position and size, a screen type and a nested block of option positions. It writes them out as
 * JSON text by hand. Both builders emit the same leading fields, and only toVoteJson adds the
 * qoptionsPos object.
 */
package cn.com.dalsano.videopls.venvy.model;

import cn.com.sdk.common.utils.AppLog;

public class VoteBall {

    private String ball;
    private float x;
    private float y;
    private float width;
    private float height;
    private String type;
    private int screenType = 0;
    private boolean visible = false;
    private String token;

    /**
     * Position values are kept as strings, each "0" by default, and toVoteJson quotes them, unlike
     * the numeric x, y, width and height of the outer object.
     */
    public static class QOptionsPos{
        private String x = "0";
        private String y = "0";
        private String width = "0";
        private String height = "0";
    }

    private QOptionsPos qOptionsPos = new QOptionsPos();

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    public String getBall() {
        return ball;
    }

    /**
     * For ball "b", x 1, y 2, width 3, height 4 and screenType 0 the result is
     * {"ball":"b","x":1.0,"y":2.0,"width":3.0,"height":4.0,"screenType":0,"qoptionsPos":{"x":"0","y":"0","width":"0","height":"0"}}.
     * A null ball is written as the text "null" inside quotes. The whole string is also logged at
     * debug level.
     */
    public String toVoteJson() {
        StringBuilder builder = new StringBuilder("{");
        builder.append("\"ball\":\"")
                .append(ball)
                .append("\",")
                .append("\"x\":")
                .append(getXString())
                .append(",")
                .append("\"y\":")
                .append(getYString())
                .append(",")
                .append("\"width\":")
                .append(getWidthString())
                .append(",")
                .append("\"height\":")
                .append(getHeightString())
                .append(",")
                .append("\"screenType\":")
                .append(screenType)
                .append(",")
                .append("\"qoptionsPos\":");

        String qoption = new StringBuilder("{")
                .append("\"x\":\"")
                .append(qOptionsPos.x)
                .append("\",\"y\":\"")
                .append(qOptionsPos.y)
                .append("\",\"width\":\"")
                .append(qOptionsPos.width)
                .append("\",\"height\":\"")
                .append(qOptionsPos.height)
                .append("\"}").toString();

        builder.append(qoption)
                .append("}");
        AppLog.debug("投票json==" + builder.toString());
        return builder.toString();
    }

    /**
     * Builds the same object without qoptionsPos and closes it right after screenType; type, token
     * and visible appear in neither form.
     */
    public String toNonVoteJson() {
        StringBuilder builder = new StringBuilder("{");
        builder.append("\"ball\":\"")
                .append(ball)
                .append("\",")
                .append("\"x\":")
                .append(getXString())
                .append(",")
                .append("\"y\":")
                .append(getYString())
                .append(",")
                .append("\"width\":")
                .append(getWidthString())
                .append(",")
                .append("\"height\":")
                .append(getHeightString())
                .append(",")
                .append("\"screenType\":")
                .append(screenType)
                .append("}");
        AppLog.debug("非投票json==" + builder.toString());
        return builder.toString();
    }

    public void setBall(String ball) {
        this.ball = ball;
    }


    /**
     * Float concatenation follows Float.toString, so 2f gives "2.0" and 0.5f gives "0.5"; the
     * width and height getters below work the same way.
     */
    public String getXString() {
        return x + "";
    }


    public void setX(float x) {
        this.x = x;
    }


    public String getYString() {
        return y + "";
    }


    public void setY(float y) {
        this.y = y;
    }

    public String getWidthString() {
        return width + "";
    }


    public void setWidth(float width) {
        this.width = width;
    }

    public String getHeightString() {
        return height + "";
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
