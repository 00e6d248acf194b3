/*
 * Describes a prize with a title, a description, an amount and an array of prize names; only the
 * title can be read back, and toString gives the full picture for logs.
 */
package cn.com.dalsano.videopls.venvy.model;

import android.text.TextUtils;

import java.util.Arrays;

public class PrizeInfo {


    private String title;
    private String desc;
    private int amount;
    private String[] prizes;

    /**
     * TextUtils.isEmpty treats null and "" alike, so callers get "" in both cases and never null.
     */
    public String getTitle() {
        return TextUtils.isEmpty(title) ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setPrizes(String[] prizes) {
        this.prizes = prizes;
    }

    @Override
    public String toString() {

        StringBuilder info = new StringBuilder();
        info.append("dg").append(" : {")
                .append(" title : ")
                .append(title)
                .append(", desc : ")
                .append(desc)
                .append(", amount : ")
                .append(amount);
        // The prizes part is added only when the array exists; {"a","b"} appends " ,prizes : [a,
        // b]".
        if(prizes != null) {
            String prize = Arrays.toString(prizes);
            info.append(" ,prizes : ").append(prize);
        }

        info.append("}");
        return info.toString();
    }
}
