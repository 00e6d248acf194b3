/*
 * Renders one product tile: a picture fills the top, a single-line title is overlaid at its
 * bottom, and beneath it a bar holds a secondary text and either a cart icon or an add-to-cart
 * button. setSize must come before setData, because it sizes the picture, overlay and bottom bar
 * and computes bottomHeight, which setupCartIcon uses for the icon size. setData attaches the tile
 * click, which reports through the EventReporter, and builds the children. The add-to-cart button
 * instead passes the card id to the OnClickShoppingChartListener.
 */
package cn.com.dalsano.videopls.venvy.view.shopping;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.sdk.common.utils.DensityUtil;
import cn.com.sdk.common.utils.ResourceUtils;
import cn.com.lib.common.utils.ViewUtil;
import cn.com.dalsano.videopls.venvy.model.Button2;
import cn.com.dalsano.videopls.venvy.model.ButtonInfo;
import cn.com.dalsano.videopls.venvy.model.Card;
import cn.com.dalsano.videopls.venvy.listener.EventReporter;
import cn.com.dalsano.videopls.venvy.entry.listeners.OnClickShoppingChartListener;
import cn.com.dalsano.videopls.venvy.view.AnimatedImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ShoppingItemView extends FrameLayout {

	private FrameLayout titleBackground;
	private TextView titleView;
	private OnClickShoppingChartListener shoppingChartListener;
	private int itemWidth = 0;
	private int imageHeight = 0;
	private int offsetX = 0;
	private boolean loaded = false;
	private FrameLayout.LayoutParams imageParams;
	private FrameLayout.LayoutParams titleBackgroundParams;
	private FrameLayout.LayoutParams bottomContainerParams;
	protected EventReporter itemClickListener;
	private Card goodsInfo;
	protected Context mContext;
	private SimpleDraweeView goodsImage;
	private FrameLayout bottomContainer;
	private int bottomHeight;
	
	public ShoppingItemView(Context context) {
		super(context);
		initLiveLayout(context);
	}
	
	
	
	public void setSize(int width,int height) {
		// LinearLayout params with an 8 dp top margin suit a vertical list parent; the width
		// argument only sizes the children. The image keeps a 118:117 ratio: width 196 gives 196 *
		// 117 / 118 = 194, and with height 230 the bottom bar gets 230 - 194 = 36 px less 1 dp.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, height);
		lp.topMargin = DensityUtil.dpToPx(mContext, 8);
		setLayoutParams(lp);
		itemWidth = width;
		imageHeight = (itemWidth * 117) / 118;
		imageParams = new FrameLayout.LayoutParams(itemWidth, imageHeight);
		goodsImage.setLayoutParams(imageParams);
		//设置标题背景容器
		titleBackgroundParams = new FrameLayout.LayoutParams(itemWidth, imageHeight);
		titleBackground.setLayoutParams(titleBackgroundParams);
		bottomHeight = height - imageHeight;
		bottomHeight -= DensityUtil.dpToPx(mContext, 1);
		//设置底部容器大小
		bottomContainerParams = new FrameLayout.LayoutParams(-1, bottomHeight);
		bottomContainerParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
		bottomContainer.setLayoutParams(bottomContainerParams);
	}

	public void initLiveLayout(Context context) {
			mContext = context;
			int padding = DensityUtil.dpToPx(mContext, 1);
			// The 1 dp padding, together with the matching background stroke, frames the tile.
			setPadding(padding, padding, padding, padding);
			goodsImage = new SimpleDraweeView(context);
			goodsImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
			goodsImage.setScaleType(ImageView.ScaleType.FIT_XY);
			titleBackground = new FrameLayout(context);
			GradientDrawable bd=new GradientDrawable();
			bd.setColor(Color.parseColor("#ab000000"));
			bd.setStroke(DensityUtil.dpToPx(mContext, 1),Color.parseColor("#ab000000"));
			setBackgroundDrawable(bd);
			//设置标题
			titleView = new TextView(context);
			titleView.setGravity(Gravity.BOTTOM);
			titleView.setPadding(DensityUtil.dpToPx(mContext, 5), 0, 0, DensityUtil.dpToPx(mContext, 2));
			titleView.setSingleLine();
			titleView.setTextColor(Color.WHITE);
			titleView.setBackgroundResource(ResourceUtils.getDrawableId(mContext, "venvy_live_shop_prompt_title_bg"));
			titleView.setLineSpacing(DensityUtil.dpToPx(context, 1), 1);
			titleView.setTextSize(8);
			setClickable(true);
			bottomContainer = new FrameLayout(mContext);
			//设置底部容器大小
			bottomContainerParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			
		
	}

	public void setOnItemClickListener(EventReporter itemClickListener) {
		this.itemClickListener = itemClickListener;
	}



	public void setData(final Card card) {
		this.goodsInfo = card;
		try {
			// The click does nothing unless the card has at least one button and a reporter is
			// set. With a non-empty first-button URL, it reports the URL, the card's description
			// as activity id and the card id, then reports the card itself.
			setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(card.getButtons().size()<=0){
						return;
					}
					if(null==itemClickListener){
						return;
					}
					String url =card.getButtons().get(0).getUrl();
					if(!TextUtils.isEmpty(url)){
						String id = card.getId();
						String activityId = card.getDescription();
						itemClickListener.reportEvent(url, activityId, id);
						itemClickListener.report(card);
					}
				}
			});
			// Add order sets drawing order: the picture (added in loadGoodsImage) comes first,
			// then the title overlay and bottom bar above it. Any exception silently stops the
			// remaining steps, leaving whatever children were already added.
			loadGoodsImage();
			setupTitle();
			setupSubtitle();
			setupCartIcon();
			addView(titleBackground);
			addView(bottomContainer);
			
		} catch (Exception e) {
			
		}
	}

	private void loadGoodsImage() {
		//设置商品图片
		if(goodsInfo.getLabels()!=null&&goodsInfo.getLabels().size()>0){
			// A card without labels gets no picture, but the image view is still added so the tile
			// layout is unchanged.
			PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
					.setUri(goodsInfo.getLabels().get(0))
					.setOldController(goodsImage.getController())
					.build();
			goodsImage.setController(controller);
		}
		addView(goodsImage);
	}


	private void setupTitle() {
		List<ButtonInfo> ac = goodsInfo.getInfos();
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(-1, -2);
		flp.gravity = Gravity.LEFT | Gravity.BOTTOM;
		titleView.setLayoutParams(flp);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		// An empty infos list leaves the title blank; a title longer than one line is cut with an
		// ellipsis.
		if(ac.size()>0){
			titleView.setText(ac.get(0).getText());
		}
		titleBackground.addView(titleView);
	}



	private TextView createTextView(String text,View.OnClickListener listener){
		TextView tv = new TextView(mContext);
		tv.setTextSize(11);
		tv.setText(text);
		tv.setSingleLine();
		tv.setTextColor(Color.parseColor("#FF9933"));
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setOnClickListener(listener);
		return tv;
	}

	private void setupSubtitle() {
		List<ButtonInfo> ac = goodsInfo.getInfos();
		String text = "";
		// The second info entry, if any, becomes the secondary text; otherwise the text is empty.
		if(ac.size()>1){
			text = ac.get(1).getText();
		}
		TextView subtitle = createTextView(text, null);
		subtitle.setPadding(DensityUtil.dpToPx(mContext, 3), 0, 0, 0);
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(-2, -2);
		flp.gravity = Gravity.CENTER_VERTICAL;
		subtitle.setLayoutParams(flp);
		bottomContainer.addView(subtitle);
	}

	private void setupCartIcon(){
		// With at least one button, the tile shows a cart icon, a square of side bottomHeight
		// minus 1 dp, right-centred in the bar. Without buttons, it shows the add-to-cart button
		// instead.
		if(goodsInfo.getButtons().size()>0){
			Button2 button2 = goodsInfo.getButtons().get(0);
			AnimatedImageView cartIcon = new AnimatedImageView(mContext);
			cartIcon.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_live_shop_prompt_cart"));
			int itemH = bottomHeight - DensityUtil.dpToPx(mContext, 1);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(itemH, itemH);
			lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
			cartIcon.setLayoutParams(lp);
			bottomContainer.addView(cartIcon);
		}else{
			setupAddToCartButton();
		}
	}
	private void setupAddToCartButton(){
		TextView addToCartTv = createTextView("", null);
		addToCartTv.setTextSize(9);
		int padding = DensityUtil.dpToPx(mContext, 5);
		addToCartTv.setPadding(padding, 0, padding, 0);
		addToCartTv.setTextColor(Color.WHITE);
		addToCartTv.setText("加入购物车");
		addToCartTv.setClickable(true);
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(-2,-2);
		flp.gravity = Gravity.BOTTOM|Gravity.RIGHT;
		flp.leftMargin = offsetX / 2;
		flp.bottomMargin = DensityUtil.dpToPx(mContext, 10);
		flp.rightMargin = DensityUtil.dpToPx(mContext,5);
		addToCartTv.setLayoutParams(flp);
		GradientDrawable drawable = new GradientDrawable();
		// Using half the measured height as the corner radius gives the button fully round ends.
		drawable.setCornerRadius((ViewUtil.measureHeight(addToCartTv)/2));
		drawable.setColor(Color.parseColor("#FF9933"));
		addToCartTv.setBackgroundDrawable(drawable);
		//商品点击回调
		addToCartTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(null!=shoppingChartListener){
					shoppingChartListener.callback(goodsInfo.getId());
				}
			}
		});
		bottomContainer.addView(addToCartTv);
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
