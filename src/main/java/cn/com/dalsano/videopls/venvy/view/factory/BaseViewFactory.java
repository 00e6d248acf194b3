/*
 * Base for factories that turn a bound PlayItem into a DraggableLayout. bind copies the item, its
 * type and its style into protected fields, and each subclass's createView reads them, so bind
 * must come first.
 */
package cn.com.dalsano.videopls.venvy.view.factory;

import android.content.Context;

import cn.com.dalsano.videopls.venvy.model.PlayItem;
import cn.com.dalsano.videopls.venvy.view.draggable.DraggableLayout;

public abstract class BaseViewFactory {
    protected String type;
    protected int style;
    protected Context context;
    protected PlayItem data;

    public BaseViewFactory(Context context) {
        this.context = context;
    }

    public void bind(PlayItem data) {
        this.data = data;
        type = data.getType();
        style = data.getStyle();
    }

    public abstract DraggableLayout createView();
}
