/*
 * Describes one timed element: an id, a type, a Card, durations, and time strings that are
 * mirrored into an owned Layout. setStartTime, setDelayTime, setEndTime and setRemainTime each
 * store their string and also feed the x, y, width and height texts of that Layout. setScreenType
 * keeps the Layout's screen type in step in the same way. isExpired compares the clock with a
 * deadline parsed from deadLineText, and as a side effect rewrites duration to the seconds that
 * remain.
 */
package cn.com.dalsano.videopls.venvy.model;

import cn.com.dalsano.videopls.venvy.util.DateUtil;

import java.util.Date;
import java.util.List;

/**
 * Element是统一的描述一个element的对象。
 *
 */
public class Element {

    private String id;

    private boolean visible;

    private int type;

    private Card card;

    private int closeTime;

    private boolean loaded;

    private boolean isEnd;

    /**
     * Remaining seconds. setDuration resets it to the full value, and isExpired later lowers it as
     * time passes.
     */
    private int duration;

    /**
     * Full length in seconds, written only by setDuration. A value of 0 makes isExpired always
     * report false.
     */
    private int totalDuration;

    private List<CustomDisplayDate> groups;

    private int animation;

    private String resourceId;

    private String startTime;

    private String delayTime;

    private String remainTime;

    private String endTime;

    private String caption;

    private int screenType;

    /**
     * Created with the Element and never replaced. getLayout returns this same instance, so
     * changes made through it stay visible here.
     */
    private Layout layout = new Layout();

    public int getAnimation() {
        return animation;
    }

    public void setAnimation(int animation) {
        this.animation = animation;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Sets both the live duration and totalDuration, so calling it again undoes any countdown made
     * by isExpired.
     */
    public void setDuration(int duration) {
        this.duration = duration;
        this.totalDuration = duration;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public List<CustomDisplayDate> getGroups() {
        return groups;
    }

    public void setGroups(List<CustomDisplayDate> groups) {
        this.groups = groups;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public int getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(int closeTime) {
        this.closeTime = closeTime;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Also feeds the Layout: the start time text becomes the layout x text, and Layout.getX parses
     * it to a float.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
        layout.setXText(startTime);
    }


    /**
     * The end time text becomes the layout width text, which Layout.getWidth parses to a Double.
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
        layout.setWidthText(endTime);
    }

    public String getDelayTime() {
        return delayTime;
    }

    /**
     * The delay time text becomes the layout y text, which Layout.getY parses to a float.
     */
    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
        layout.setYText(delayTime);
    }

    /**
     * The remain time text becomes the layout height text, which Layout.getHeight parses to a
     * Double.
     */
    public void setRemainTime(String remainTime) {
        this.remainTime = remainTime;
        layout.setHeightText(remainTime);
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setDeadlineText(String deadLineText) {
        this.deadLineText = deadLineText;
    }

    private String hint;

    private String link;

    private String deadLineText;

    private List<VoteOption> items;

    private boolean done;

    public boolean hasGroups() {
        return groups != null && !groups.isEmpty();
    }

    public Layout getLayout() {
        return layout;
    }

    /**
     * Writes the screen type both here and into the Layout, so the two values stay equal.
     */
    public void setScreenType(int screenType) {
        this.screenType = screenType;
        layout.setScreenType(screenType);
    }

    private Date parseDeadline() {
        Date date = DateUtil.parseDate(deadLineText);
        return date;
    }

    /**
     * Epoch milliseconds of the parsed deadline. It depends on deadLineText, set through
     * setDeadlineText, being parseable by DateUtil.parseDate.
     */
    public long getDeadlineMillis() {
        return parseDeadline().getTime();
    }

    /**
     * Elapsed time is now minus the deadline. For example, with totalDuration 30 and a deadline 10
     * s ago, delta is 10000, which is less than 30000, so duration becomes 20 and the method
     * returns false. At 30 s past the deadline or later it returns true and leaves duration as it
     * was.
     */
    public boolean isExpired() {
        if (totalDuration == 0) {
            return false;
        }
        Date date = new Date();
        long currentMillis = date.getTime();
        long deadlineMillis = getDeadlineMillis();
        long delta = currentMillis - deadlineMillis;
        // The 1000L multiplier makes the product a long, so large durations do not overflow int
        // arithmetic.
        if (delta >= totalDuration * 1000L) {
            return true;
        } else {
            // If the deadline is still ahead, delta is negative and duration ends up above
            // totalDuration. For example, 5 s before the deadline with a total of 30, duration
            // becomes 35.
            duration = (int) ((totalDuration * 1000L - delta) / 1000);
            return false;
        }
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public List<VoteOption> getItems() {
        return items;
    }

    public void setItems(List<VoteOption> items) {
        this.items = items;
    }

    public Card getCard() {
        return card;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
