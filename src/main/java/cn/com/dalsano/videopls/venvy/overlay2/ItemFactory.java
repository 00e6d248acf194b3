/*
 * Maps a type name to an item: "Praise" gives a ViewItem, and every other value gives null.
 */
package cn.com.dalsano.videopls.venvy.overlay2;

public class ItemFactory {
    public static BaseItem create(String type) {
        BaseItem item = null;
        if ("Burst".equals(type)) {
            item = null;
        } else if ("Praise".equals(type)) {
            item = new ViewItem();
        }
        return item;
    }
}
