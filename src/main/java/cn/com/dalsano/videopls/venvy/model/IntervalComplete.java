/*
 * Records a completion count and an optional ads-tag binding for one interval; the fields have
 * setters only and are read back just through toString.
 */
package cn.com.dalsano.videopls.venvy.model;

public class IntervalComplete {

    private int completeNum;
    private boolean bindAdsTag;
    private String adsTag;

    public void setCompleteNum(int completeNum) {
        this.completeNum = completeNum;
    }

    public void setBindAdsTag(boolean bindAdsTag) {
        this.bindAdsTag = bindAdsTag;
    }

    public void setAdsTag(String adsTag) {
        this.adsTag = adsTag;
    }

    /**
     * completeNum 2, bindAdsTag true and adsTag "x" give " intervalComplete {  completeNum :  2,
     * isBindAdsTag : true, adsTag : x}".
     */
    @Override
    public String toString() {
        StringBuilder info = new StringBuilder();
        info.append(" intervalComplete { ")
                .append(" completeNum :  ")
                .append(completeNum)
                .append(", isBindAdsTag : ")
                .append(bindAdsTag)
                .append(", adsTag : ")
                .append(adsTag)
                .append("}");

        return info.toString();
    }
}
