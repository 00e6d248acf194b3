/*
 * Stores position and size as raw strings and parses them into numbers on every read. Any value
 * that is missing or not a number reads as 0. Element fills these strings from its time setters
 * and keeps screenType in step.
 */
package cn.com.dalsano.videopls.venvy.model;

public class Layout {

    private String xText;

    private String yText;

    private String widthText;

    private String heightText;

    private int screenType;

    /**
     * Parses xText each time it is called. For example, "12.5" gives 12.5f, while null or "abc"
     * gives 0f instead of throwing.
     */
    public float getX() {
        try {
            return Float.valueOf(xText);
        } catch (NumberFormatException | NullPointerException e) {
            return 0f;
        }
    }

    public void setXText(String xText) {
        this.xText = xText;
    }

    public float getY() {
        try {
            return Float.valueOf(yText);
        } catch (NumberFormatException | NullPointerException e) {
            return 0f;
        }
    }

    public void setYText(String yText) {
        this.yText = yText;
    }

    /**
     * Returns a boxed Double rather than a primitive. A null or malformed text falls back to 0.0.
     */
    public Double getWidth() {
        try {
            return Double.valueOf(widthText);
        } catch (NumberFormatException | NullPointerException e) {
            return 0D;
        }
    }

    public void setWidthText(String widthText) {
        this.widthText = widthText;
    }

    public Double getHeight() {
        try {
            return Double.valueOf(heightText);
        } catch (NumberFormatException | NullPointerException e) {
            return 0D;
        }
    }

    public void setHeightText(String heightText) {
        this.heightText = heightText;
    }

    /**
     * x, width and height are shown parsed, but y is appended as its raw text. So an unset y
     * prints "null" where an unset x prints 0.0.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(" { ");
        builder.append(" x : ").append(getX());
        builder.append(", y : ").append(yText);
        builder.append(", width : ").append(getWidth());
        builder.append(", height : ").append(getHeight());
        builder.append(", screenType : ").append(screenType);
        builder.append("} ");
        return builder.toString();
    }

    public int getScreenType() {
        return screenType;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }
}
