/*
 * Picks a shop panel by the bound style: 0 gives a ProductCardView, 1 and 2 a BubbleTipView, any
 * other value null. LiveViewFactory and TypeViewFactory bind it to the item they received before
 * calling createView.
 */
package cn.com.dalsano.videopls.venvy.view.factory;

import android.content.Context;

import cn.com.dalsano.videopls.venvy.view.draggable.BubbleTipView;
import cn.com.dalsano.videopls.venvy.view.draggable.DraggableLayout;
import cn.com.dalsano.videopls.venvy.view.draggable.ProductCardView;

public class StyleViewFactory extends BaseViewFactory {

    public StyleViewFactory(Context context) {
        super(context);
    }

    @Override
    public DraggableLayout createView() {
        DraggableLayout view = null;
        switch (style) {
            case 0:
                view = new ProductCardView(context);
                break;
            case 1:
            case 2:
                view = new BubbleTipView(context);
                break;
        }
        return view;
    }

}
