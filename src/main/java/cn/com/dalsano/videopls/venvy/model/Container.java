/*
 * Pairs a list of Card entries with one OptionList group, storing and returning both by reference;
 * either stays null until its setter runs.
 */
package cn.com.dalsano.videopls.venvy.model;

import java.util.List;

 public class Container {

    private List<Card> entries;
    private OptionList group;

    public List<Card> getEntries() {
        return entries;
    }

    public void setEntries(List<Card> entries) {
        this.entries = entries;
    }

    public OptionList getGroup() {
        return group;
    }

    public void setGroup(OptionList group) {
        this.group = group;
    }
}
