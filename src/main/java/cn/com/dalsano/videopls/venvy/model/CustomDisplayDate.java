/*
 * Describes one display window for custom tags: a start value, an end value and how many tags that
 * window should show, with a toString for logging.
 */
package cn.com.dalsano.videopls.venvy.model;

/**
 * @describe 自定义标签显示时间
 */
public class CustomDisplayDate {
    private long start; //开始时间。
    private long end;   //结束时间。
    private int number; //改时间端需要显示标签的数量。

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * The label is spelled "CustomsizeDisplayDate"; start 10, end 20 and number 3 give
     * "CustomsizeDisplayDate { start : 10, end : 20, number : 3 }".
     */
    @Override
    public String toString() {
        StringBuilder info = new StringBuilder();

        info.append("CustomsizeDisplayDate { ")
                .append("start : ")
                .append(start)
                .append(", ")
                .append("end : ")
                .append(end)
                .append(", number : ")
                .append(number)
                .append(" }");

        return info.toString();
    }
}
