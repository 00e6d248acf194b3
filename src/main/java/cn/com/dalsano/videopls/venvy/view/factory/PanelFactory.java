/*
 * Does the type-then-style choice in one class. createView switches on type; for shop and vote it
 * builds a private nested factory, binds it to the same PlayItem and lets it switch on style. The
 * nested factories extend PanelFactory to reuse its fields and bind. A type or style that matches
 * no case gives null.
 */
package cn.com.dalsano.videopls.venvy.view.factory;

import android.content.Context;

import cn.com.dalsano.videopls.venvy.model.PlayItem;
import cn.com.dalsano.videopls.venvy.view.draggable.BubbleTipView;
import cn.com.dalsano.videopls.venvy.view.draggable.DraggableLayout;
import cn.com.dalsano.videopls.venvy.view.draggable.GoodsListView;
import cn.com.dalsano.videopls.venvy.view.draggable.ItemListView;
import cn.com.dalsano.videopls.venvy.view.draggable.ProductCardView;
import cn.com.dalsano.videopls.venvy.view.draggable.VoteCardView;
import cn.com.dalsano.videopls.venvy.view.draggable.VoteResultView;
import cn.com.dalsano.videopls.venvy.view.draggable.ZoomImageView;

public class PanelFactory {
    protected String type;
    protected int style;
    protected Context context;
    protected PlayItem data;

    public PanelFactory(Context context) {
        this.context = context;
    }

    public void bind(PlayItem data) {
        this.data = data;
        type = data.getType();
        style = data.getStyle();
    }

    public DraggableLayout createView() {
        DraggableLayout view = null;
        // type comes from bind, and switching on a null String throws NullPointerException.
        switch (type) {
            case "_img_":
                view = new ZoomImageView(context);
                break;
            case "_shop_":
                ShopStyleFactory shop = new ShopStyleFactory(context);
                shop.bind(data);
                view = shop.createView();
                break;
            case "_vote_":
                VoteStyleFactory vote = new VoteStyleFactory(context);
                vote.bind(data);
                view = vote.createView();
                break;
            case "_txt_":
                view = new ItemListView(context);
                break;
        }
        return view;
    }

    private static class ShopStyleFactory extends PanelFactory {
        public ShopStyleFactory(Context context) {
            super(context);
        }

        @Override
        public DraggableLayout createView() {
            DraggableLayout view = null;
            // Style 0 gives a ProductCardView, 1 and 2 share BubbleTipView, and any other style
            // returns null.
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

    private static class VoteStyleFactory extends PanelFactory {
        public VoteStyleFactory(Context context) {
            super(context);
        }

        @Override
        public DraggableLayout createView() {
            DraggableLayout view = null;
            // styles 10200 and 10201 are shown as styles 0 and 1
            if (style == 10200) {
                // The remap writes back into the style field, so a second createView call on the
                // same factory sees 0 or 1 and returns the same kind of view.
                style = 0;
            }
            if (style == 10201) {
                style = 1;
            }
            // For example, style 10201 becomes 1 and yields GoodsListView here, whereas
            // PanelViewFactory turns style 1 into a VotePanel.
            switch (style) {
                case 0:
                    view = new VoteCardView(context);
                    break;
                case 1:
                    view = new GoodsListView(context);
                    break;
                case 2:
                    view = new VoteResultView(context);
                    break;
            }
            return view;
        }
    }

}
