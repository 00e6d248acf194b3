/*
 * Holds a labelled list of string items with an id and a sort value; id and items can be read
 * back, while label and sort have setters only.
 */
package cn.com.dalsano.videopls.venvy.model;

import java.util.List;

public class OptionList {
    private String id;
    private List<String> items;
    private String label;
    private int sort;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public void setLabel(String label) {
        this.label = label;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public List<String>getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }
}
