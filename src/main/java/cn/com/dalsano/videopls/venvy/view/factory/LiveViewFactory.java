/*
 * Chooses a panel by the bound item's type. Text and image types are built directly; shop and vote
 * types pass the same item to StyleViewFactory or PanelViewFactory, which choose by style. Any
 * other type yields null.
 */
package cn.com.dalsano.videopls.venvy.view.factory;

import android.content.Context;

import cn.com.dalsano.videopls.venvy.view.draggable.DraggableLayout;
import cn.com.dalsano.videopls.venvy.view.draggable.ItemListView;
import cn.com.dalsano.videopls.venvy.view.draggable.ZoomImageView;

public class LiveViewFactory extends BaseViewFactory {

    public LiveViewFactory(Context context) {
        super(context);
    }

    @Override
    public DraggableLayout createView() {
        DraggableLayout view = null;
        // bind must set type first, because a switch on a null String throws NullPointerException.
        switch (type) {
            case "_txt_":
                view = new ItemListView(context);
                break;
            case "_img_":
                view = new ZoomImageView(context);
                break;
            case "_shop_":
                StyleViewFactory shop = new StyleViewFactory(context);
                shop.bind(data);
                view = shop.createView();
                break;
            case "_vote_":
                PanelViewFactory vote = new PanelViewFactory(context);
                vote.bind(data);
                view = vote.createView();
                break;
        }
        return view;
    }

}
