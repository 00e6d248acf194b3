/*
 * An adapter that shows a list of views that are already built. getView returns the stored view
 * for each position and ignores convertView, so no views are recycled.
 */
package cn.com.dalsano.videopls.venvy.view.anchor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class ViewListAdapter extends BaseAdapter {

    /**
     * Null until setItems is called; getCount then reports 0.
     */
    private List<View> items;

    protected ViewListAdapter() {
    }

    protected void setItems(List<View> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // Null and empty lists both give 0, so getView is never asked for a position.
        return (items == null || items.isEmpty()) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed as data; callers work with the views or positions.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The item id is the position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Returns the same view every time, so a view must appear in only one list.
        return items.get(position);
    }

}
