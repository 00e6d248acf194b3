/*
 * Chooses a panel by the bound type and passes shop items to StyleViewFactory and vote items to
 * VoteViewFactory, each bound to the same PlayItem. Types with no view return null.
 */
package cn.com.dalsano.videopls.venvy.view.factory;

import android.content.Context;

import cn.com.dalsano.videopls.venvy.view.draggable.DraggableLayout;
import cn.com.dalsano.videopls.venvy.view.draggable.ItemListView;
import cn.com.dalsano.videopls.venvy.view.draggable.ZoomImageView;

public class TypeViewFactory extends BaseViewFactory {


    public TypeViewFactory(Context context) {
        super(context);
    }

    @Override
    public DraggableLayout createView() {
        DraggableLayout view = null;
        // bind must set type before this switch, or a null String makes it throw
        // NullPointerException.
        switch (type) {
            case "_img_":
                view = new ZoomImageView(context);
                break;
            case "_shop_":
                StyleViewFactory shop = new StyleViewFactory(context);
                shop.bind(data);
                view = shop.createView();
                break;
            case "_vote_":
                VoteViewFactory vote = new VoteViewFactory(context);
                vote.bind(data);
                view = vote.createView();
                break;
            case "_txt_":
                view = new ItemListView(context);
                break;
            // _ads_ and _wallet_ are matched but build nothing, so they return null like an
            // unknown type.
            case "_ads_":
                break;
            case "_wallet_":
                break;
        }
        return view;
    }

}
