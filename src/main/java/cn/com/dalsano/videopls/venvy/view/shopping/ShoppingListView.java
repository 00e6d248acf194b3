/*
 * Shows a vertically scrolling column of ShoppingItemView tiles inside a HorizontalPanel, aligned
 * to the panel's right edge. initView builds the root, scroll view and tile container. setOffset
 * derives tile and column sizes from the two given dimensions, and setCloudWindow rebuilds the
 * tiles from a Container's cards. setOffset and setClickShoppingChartListener must run before
 * setCloudWindow, because each tile takes its size and listeners when it is created.
 */
package cn.com.dalsano.videopls.venvy.view.shopping;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.com.sdk.common.utils.DensityUtil;
import cn.com.sdk.common.utils.ResourceUtils;
import cn.com.dalsano.videopls.venvy.model.Card;
import cn.com.dalsano.videopls.venvy.model.Container;
import cn.com.dalsano.videopls.venvy.overlay.HorizontalPanel;
import cn.com.dalsano.videopls.venvy.listener.EventReporter;
import cn.com.dalsano.videopls.venvy.entry.listeners.OnClickShoppingChartListener;

import java.util.List;

public class ShoppingListView extends HorizontalPanel{

	private FrameLayout rootLayout;
	private ScrollView scrollView;
	private LinearLayout goodsContainer;
	private int itemHeight;
	private int itemWidth;
	private OnClickShoppingChartListener shoppingChartListener;
	private FrameLayout.LayoutParams scrollParams;

		
		public ShoppingListView(Context context) {
			super(context);
		}


		@Override
		public void initView(Context context) {
			super.initView(context);
			rootLayout = new FrameLayout(mContext);
			scrollView = new ScrollView(mContext);
			scrollView.setHorizontalScrollBarEnabled(false);
			scrollView.setVerticalScrollBarEnabled(false);
			scrollView.setVerticalFadingEdgeEnabled(false);
			goodsContainer = new LinearLayout(mContext);
			goodsContainer.setBackgroundResource(ResourceUtils.getDrawableId(mContext, "venvy_live_shop_prompt_bg"));
			goodsContainer.setOrientation(LinearLayout.VERTICAL);
			scrollView.setBackgroundColor(Color.TRANSPARENT);
			scrollView.addView(goodsContainer);
			rootLayout.addView(scrollView);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
			setContentView(rootLayout,params);
		}
		

		@Override
		public void setOffset(int offset,int offset1) {
			super.setOffset(offset,offset1);
			// About 2.7 tiles fit the shorter dimension after three 8 dp gaps, and tiles keep a
			// 118:138 width-to-height ratio. If the shorter side is 1080 px and 8 dp is 24 px,
			// itemHeight is (1080 - 72) / 2.7 = 373 and itemWidth is 373 * 118 / 138 = 318.
			itemHeight = (int) ((Math.min(offset, offset1) - DensityUtil.dpToPx(mContext, 8) * 3) / 2.7);
			itemWidth = itemHeight * 118 / 138;
			// The extra 16 dp covers the 8 dp left and right margins given to goodsContainer
			// below, so the match-parent tiles come out exactly itemWidth wide.
			int width = itemWidth + DensityUtil.dpToPx(mContext, 16);
			contentParams = new RelativeLayout.LayoutParams(width, -1);
			contentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			contentLayout.setLayoutParams(contentParams);
			contentLayout.setBackgroundColor(Color.TRANSPARENT);
			scrollParams = new FrameLayout.LayoutParams(width, -1);
			scrollView.setLayoutParams(scrollParams);
			FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(-1, -1);
			llp.leftMargin = DensityUtil.dpToPx(mContext, 8);
			llp.rightMargin = DensityUtil.dpToPx(mContext, 8);
			goodsContainer.setLayoutParams(llp);
		}


		@Override
		public void setCloudWindow(Object data) {
			super.setCloudWindow(data);
			try {
				// A null or empty entry list clears the tiles and leaves the scroll view's
				// visibility as it was. A non-Container argument throws, and the catch ignores it.
				List<Card> cloudGoods = ((Container) data).getEntries();
				if(cloudGoods==null||cloudGoods.isEmpty()){
					goodsContainer.removeAllViews();
					return;
				}
				// Old tiles are removed and the scroll view is hidden while new tiles are added,
				// then shown again.
				if(goodsContainer.getChildCount()>0){
					goodsContainer.removeAllViews();
					scrollView.setVisibility(View.GONE);
				}
				addGoodsItems(cloudGoods);
				scrollView.setVisibility(View.VISIBLE);
			} catch (Exception e) {

			}
		}
		
		private void addGoodsItems(List<Card> cloudGoods){
			int size = cloudGoods.size();
			for(int i=0;i<size;i++){
				Card card = cloudGoods.get(i);
				ShoppingItemView itemView = new ShoppingItemView(mContext);
				itemView.setSize(itemWidth, itemHeight);
				// The cast requires mItemClickListener to be an EventReporter or null; otherwise
				// it throws, and setCloudWindow's catch stops adding tiles.
				itemView.setOnItemClickListener((EventReporter) mItemClickListener);
				itemView.setClickShoppingChartListener(shoppingChartListener);
				itemView.setData(card);
				goodsContainer.addView(itemView);
			}
		}



		public void setClickShoppingChartListener(OnClickShoppingChartListener shoppingChartListener){
			this.shoppingChartListener = shoppingChartListener;
		}

		@SuppressWarnings("deprecation")
		@Override
		public void clearAnimation() {
			super.clearAnimation();
		}
}
