package cn.com.dalsano.videopls.venvy.view.factory;

import android.content.Context;

import cn.com.dalsano.videopls.venvy.model.PlayItem;
import cn.com.dalsano.videopls.venvy.view.overlay.detail.BubbleTipPanel;
import cn.com.dalsano.videopls.venvy.view.overlay.detail.DetailPanel;
import cn.com.dalsano.videopls.venvy.view.overlay.detail.GoodsListPanel;
import cn.com.dalsano.videopls.venvy.view.overlay.detail.ItemListPanel;
import cn.com.dalsano.videopls.venvy.view.overlay.detail.ProductCardPanel;
import cn.com.dalsano.videopls.venvy.view.overlay.detail.VoteCardPanel;
import cn.com.dalsano.videopls.venvy.view.overlay.detail.VoteResultPanel;
import cn.com.dalsano.videopls.venvy.view.overlay.detail.ZoomImagePanel;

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

    public DetailPanel createView() {
        DetailPanel view = null;
        switch (type) {
            case "_img_":
                view = new ZoomImagePanel(context);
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
                view = new ItemListPanel(context);
                break;
        }
        return view;
    }

    private static class ShopStyleFactory extends PanelFactory {
        public ShopStyleFactory(Context context) {
            super(context);
        }

        @Override
        public DetailPanel createView() {
            DetailPanel view = null;
            switch (style) {
                case 0:
                    view = new ProductCardPanel(context);
                    break;
                case 1:
                case 2:
                    view = new BubbleTipPanel(context);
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
        public DetailPanel createView() {
            DetailPanel view = null;
            // styles 10200 and 10201 are shown as styles 0 and 1
            if (style == 10200) {
                style = 0;
            }
            if (style == 10201) {
                style = 1;
            }
            switch (style) {
                case 0:
                    view = new VoteCardPanel(context);
                    break;
                case 1:
                    view = new GoodsListPanel(context);
                    break;
                case 2:
                    view = new VoteResultPanel(context);
                    break;
            }
            return view;
        }
    }

}
