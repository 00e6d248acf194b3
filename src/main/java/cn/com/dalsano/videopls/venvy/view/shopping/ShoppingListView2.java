/*
 * Fills a VerticalPanel with a horizontally scrolling row of ShoppingItemView2 tiles, pinned to
 * the bottom of the panel. setOffset derives the tile size from the panel's shorter side, so it
 * must run before setCloudWindow. setCloudWindow rebuilds the row from a Container's entries and
 * closes the panel when there are none.
 */
package cn.com.dalsano.videopls.venvy.view.shopping;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.sdk.common.utils.DensityUtil;
import cn.com.sdk.common.utils.ResourceUtils;
import cn.com.dalsano.videopls.venvy.entry.listeners.OnClickShoppingChartListener;
import cn.com.dalsano.videopls.venvy.listener.EventReporter;
import cn.com.dalsano.videopls.venvy.listener.PositionListener;
import cn.com.dalsano.videopls.venvy.model.Card;
import cn.com.dalsano.videopls.venvy.model.Container;
import cn.com.dalsano.videopls.venvy.overlay.VerticalPanel;
import cn.com.dalsano.videopls.venvy.view.VoteScrollView;

import java.util.List;

public class ShoppingListView2 extends VerticalPanel {

    private FrameLayout.LayoutParams scrollParams;
    private LinearLayout itemContainer;
    private int itemContentHeight;
    private int itemHeight;
    private int itemWidth;

    private VoteScrollView scrollView;

    private OnClickShoppingChartListener shoppingChartListener;

    public ShoppingListView2(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        //根布局背景
        contentLayout.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams rootparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        scrollView = new VoteScrollView(mContext);
        scrollView.setHorizontalScrollBarEnabled(false);
        itemContainer = new LinearLayout(mContext);
        itemContainer.setBackgroundResource(ResourceUtils.getDrawableId(mContext, "venvy_live_shop_prompt_bg"));
        itemContainer.setOrientation(LinearLayout.HORIZONTAL);
        scrollView.addView(itemContainer);

        scrollView.setHorizontalFadingEdgeEnabled(false);
        scrollView.setScrollViewListener(new PositionListener() {
            @Override
            public void onPositionChanged(VoteScrollView scrollView, int x, int y, int oldx, int oldy) {

            }
        });
        setContentView(scrollView, rootparams);
    }

    @Override
    public void setOffset(int w, int h) {
        super.setOffset(w, h);

        // Sizes come from the shorter side, so three tiles fit across it in either orientation.
        int min = Math.min(w, h);

        // Three tiles per row, each with an 8dp left gap. At density 1 with a shorter side of 360,
        // each tile is (360 - 24) / 3 = 112 wide.
        itemWidth = (min - DensityUtil.dp2px(mContext, 8f) * 3) / 3;
        // Image height plus a strip of width*20/118. For 112 that is 111 + 18 = 129 with integer
        // division.
        itemContentHeight = itemWidth * 117 / 118 + itemWidth * 20 / 118;
        // Adds 16dp for the 8dp top and bottom margins set on the item container below: 129 + 16 =
        // 145.
        itemHeight = itemContentHeight + DensityUtil.dp2px(mContext, 16f);

        scrollParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                itemHeight
        );
        scrollView.setLayoutParams(scrollParams);

        //根布局位置大小
        contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, itemHeight);
        // Bottom-aligned and exactly one row tall.
        contentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentLayout.setLayoutParams(contentParams);

        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, itemHeight);
        containerParams.topMargin = DensityUtil.dp2px(mContext, 8f);
        containerParams.bottomMargin = DensityUtil.dp2px(mContext, 8f);

        itemContainer.setLayoutParams(containerParams);
    }

    @Override
    public void setCloudWindow(Object card) {
        super.setCloudWindow(card);

        try {
            // A card that is not a Container throws here and is dropped by the catch, leaving the
            // row as it was.
            Container adsList = (Container) card;
            List<Card> datas = adsList.getEntries();
            // With no entries, the old tiles are removed and the panel closes.
            if (datas == null || datas.isEmpty()) {
                itemContainer.removeAllViews();
                close();
                return;
            }

            if (itemContainer.getChildCount() > 0) {
                itemContainer.removeAllViews();
                // The row is hidden while the old tiles are replaced and shown again once the new
                // ones are added.
                scrollView.setVisibility(View.GONE);
            }
            int size = datas.size();
            for (int i = 0; i < size; i++) {
                Card itemData = datas.get(i);
                ShoppingItemView2 shoppingItemView = new ShoppingItemView2(mContext);
                // Size goes in before data, since the tile's cart icon uses the strip height from
                // setItemSize.
                shoppingItemView.setItemSize(itemWidth, itemContentHeight, i);
                // mItemClickListener must be an EventReporter, or the cast throws and the catch
                // stops the rebuild partway.
                shoppingItemView.setOnItemClickListener((EventReporter) mItemClickListener);
                shoppingItemView.setClickShoppingChartListener(shoppingChartListener);
                shoppingItemView.setData(itemData);
                itemContainer.addView(shoppingItemView);
            }
            scrollView.setVisibility(View.VISIBLE);
        } catch (Exception e){}


    }

    public void setClickShoppingChartListener(OnClickShoppingChartListener onClickShoppingChartListener) {
        shoppingChartListener=onClickShoppingChartListener;
    }
}
