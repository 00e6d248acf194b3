/*
 * Models one lottery with its prize, winners, release time and animation duration, and keeps a
 * Layout in step with the extra and screen-type setters so display code can read positions from
 * getAttributes. The time helpers measure releaseTime against the device clock in milliseconds,
 * while the duration checks compare whole seconds.
 */
package cn.com.dalsano.videopls.venvy.model;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class Lottery {


    private String id;
    private PrizeInfo prizeInfo;
    private String type;
    private boolean complete;
    private Layout attributes;
    private boolean android;
    private int action;
    private long releaseTime;
    private List<Winner> winners;
    private LotteryHolder lotteryHolder;
    private int screenType;
    //动画时长
    private long duration;



    private String extraA;
    private String extraB;
    private String extraC;
    private String extraD;
    private String text;

    /**
     * The constructor sets this to a zero-offset zone, so formatting a millisecond gap prints the
     * gap itself as hours, minutes and seconds, not a local time of day.
     */
    private SimpleDateFormat timeFormat;

    public Lottery() {
        // The Layout must exist before the extra or screen-type setters run; if it is replaced
        // through setAttributes, only values set afterwards reach the new Layout.
        setAttributes(new Layout());
        timeFormat = new SimpleDateFormat("HH:mm:ss");
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public PrizeInfo getPrizeInfo() {
        return prizeInfo;
    }

    public void setPrizeInfo(PrizeInfo prizeInfo) {
        this.prizeInfo = prizeInfo;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    /**
     * extraA to extraD map in order onto the layout's X, Y, width and height text.
     */
    public void setExtraA(String extraA) {
        this.extraA = extraA;
        getAttributes().setXText(extraA);
    }

    public void setExtraB(String extraB) {
        this.extraB = extraB;
        getAttributes().setYText(extraB);
    }

    public void setExtraC(String extraC) {
        this.extraC = extraC;
        getAttributes().setWidthText(extraC);
    }

    public void setExtraD(String extraD) {
        this.extraD = extraD;
        getAttributes().setHeightText(extraD);
    }

    public boolean isAndroid() {
        return android;
    }

    public void setAndroid(boolean android) {
        this.android = android;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    /**
     * Returns "0" when no release time is set. Otherwise 90,500 ms left prints "00:01:30", and
     * because HH counts hours within one day, a 25-hour gap prints "01:00:00".
     */
    public String getRelease() {
        if(releaseTime == 0) return "0";
        long curTimeMillis = System.currentTimeMillis();
        long result = releaseTime - curTimeMillis;

        return timeFormat.format(result);
    }

    public long getRemainingTime() {
        long curTimeMillis = System.currentTimeMillis();
        return releaseTime - curTimeMillis;
    }

    public long getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(long releaseTime) {
        this.releaseTime = releaseTime;
    }

    public List<Winner> getWinners() {
        return winners;
    }

    public void setWinners(List<Winner> winners) {
        this.winners = winners;
    }

    public void setLotteryHolder(LotteryHolder lotteryHolder) {
        this.lotteryHolder = lotteryHolder;
    }

    public Layout getExtraAttributes() {
        return getAttributes();
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
        attributes.setScreenType(screenType);
    }

    public void setText(String text) {
        this.text = text;
    }

    public Layout getAttributes() {
        return attributes;
    }

    public void setAttributes(Layout attributes) {
        this.attributes = attributes;
    }

    public long getDurationSeconds() {
        return duration / 1000;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Both sides are cut to whole seconds. With a 5,500 ms duration, a timeNode of 5,999 counts as
     * within (5 <= 5) and 6,000 does not; isExactDuration matches any timeNode from 5,000 to
     * 5,999.
     */
    public boolean isWithinDuration(long timeNode) {
        return timeNode / 1000 <= getDurationSeconds();
    }

    public boolean isExactDuration(long timeNode) {
        return timeNode / 1000 == getDurationSeconds();
    }
}
