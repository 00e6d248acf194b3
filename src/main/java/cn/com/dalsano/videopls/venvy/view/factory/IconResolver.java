/*
 * Builds two parallel arrays of drawable resource ids, unselected and selected, for a list of
 * names, so index i in each array belongs to names.get(i). setNames must be called before any
 * getter, and each call rebuilds both arrays.
 */
package cn.com.dalsano.videopls.venvy.view.factory;

import android.content.Context;

import cn.com.sdk.common.utils.ResourceUtils;

import java.util.List;

public class IconResolver {
    private final String iconPrefix = "venvy_live_anchor_v";
    private final String unselectedSuffix = "unselected";
    private final String selectedSuffix = "selected";
    private int size;
    private int unselectedIds[];
    private int selectedIds[];
    private List<String> names;
    private Context context;

    public IconResolver(Context context) {
        this.context = context;
    }

    public void setNames(List<String> names) {
        this.names = names;
        size = names.size();
        loadUnselectedIcons();
        loadSelectedIcons();
    }

    private void loadUnselectedIcons() {
        unselectedIds = new int[size];
        for (int i = 0; i < size; i++) {
            // Each resource name is prefix + name + suffix; for example, the name "3" gives
            // "venvy_live_anchor_v3unselected".
            String name = iconPrefix + names.get(i) + unselectedSuffix;
            unselectedIds[i] = ResourceUtils.getDrawableId(context, name);
        }
    }

    public int getCount() {
        return size;
    }

    private void loadSelectedIcons() {
        selectedIds = new int[size];
        for (int i = 0; i < size; i++) {
            String name = iconPrefix + names.get(i) + selectedSuffix;
            selectedIds[i] = ResourceUtils.getDrawableId(context, name);
        }
    }

    public int getSelectedIcon(int index) {
        // index must be below getCount(), or the array access throws
        // ArrayIndexOutOfBoundsException.
        return selectedIds[index];
    }

    public int getUnselectedIcon(int index) {
        return unselectedIds[index];
    }

}
