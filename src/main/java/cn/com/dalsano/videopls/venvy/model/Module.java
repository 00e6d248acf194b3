/*
 * Groups a module's type, title and reward count with its MonitorConfig, its IntervalComplete list
 * and a Details object. Title, config and intervals can only be set here, while type, reward count
 * and details can also be read back.
 */
package cn.com.dalsano.videopls.venvy.model;

import java.util.List;

public class Module {

    private String type;
    private String title;
    private int rewardCount;
    private MonitorConfig config;
    private List<IntervalComplete> intervals;

    private Details details;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    public void setConfig(MonitorConfig config) {
        this.config = config;
    }

    public void setIntervals(List<IntervalComplete> intervals) {
        this.intervals = intervals;
    }

    public Details getDetails() {
        return details;
    }

    public void setDetails(Details details) {
        this.details = details;
    }
}
