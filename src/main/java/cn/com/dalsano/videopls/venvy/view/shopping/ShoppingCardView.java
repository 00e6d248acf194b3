/*
 * Builds a 173 dp wide product card in code: a vertical column holding the product image, title, a
 * price row and a buy bar. A close button and a cart image are layered over its top-right and
 * bottom-right corners. The constructor runs the builders in a fixed order, because each one adds
 * to containers made by earlier steps. setData fills the image, title and price from an Element's
 * Card and keeps the ids used in reporting; setLocation then moves the card inside the full-screen
 * video area. Buy and close clicks forward to the optional listeners and report through
 * OverlayManager.
 */
package cn.com.dalsano.videopls.venvy.view.shopping;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.sdk.common.listener.AdClickListener;
import cn.com.sdk.common.listener.OnCloseListener;
import cn.com.sdk.common.utils.DensityUtil;
import cn.com.dalsano.videopls.venvy.session.WedgePositionCalculator;
import cn.com.dalsano.videopls.venvy.model.Button2;
import cn.com.dalsano.videopls.venvy.model.ButtonInfo;
import cn.com.dalsano.videopls.venvy.model.Card;
import cn.com.dalsano.videopls.venvy.model.Element;
import cn.com.dalsano.videopls.venvy.overlay2.OverlayManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ShoppingCardView extends FrameLayout{
	
	private Context mContext;
	private FrameLayout.LayoutParams layoutParams;
	private LinearLayout contentLayout;
	private SimpleDraweeView goodsImage;
	private TextView titleView;
	private LinearLayout priceRow;
	private TextView priceView;
	private FrameLayout buyButtonContainer;
	private SimpleDraweeView cartImage;
	private Element cloudGoods;
	private int videoHeight;
	private int videoWidth;
	private int cardWidth;
	private int leftOffset;
	private int topOffset;
	private OnCloseListener closeListener;
	private Card goodsInfo;
	private List<ButtonInfo> goodsTags;
	private List<Button2> goodsList;
	private AdClickListener mItemClickListener;
	private String activityId;
	private String goodsId;
	private String goodsType;

	/**
	 * initContent must precede the image, title, price-row and bottom-bar steps, which add to
	 * contentLayout. addPriceRow must precede addPriceViews, and addBottomBar must precede
	 * addBuyButton, which fills buyButtonContainer. The close button and cart image are added to
	 * this frame after contentLayout, so they draw above it.
	 */
	public ShoppingCardView(Context context) {
		super(context);
		mContext = context;
		initLayout();
		initContent();
		addGoodsImage();
		addTitle();
		addPriceRow();
		addPriceViews();
		addBottomBar();
		addCloseButton();
		addCartIcon();
		addBuyButton();
	}
	
	public void setOnCloseCLickListener(OnCloseListener closeListener){
		this.closeListener = closeListener;
	}
	
	public void setOnItemClickListener(AdClickListener mItemClickListener) {
		this.mItemClickListener = mItemClickListener;
	}

	/**
	 * Clearing the container first keeps a single button if this method runs again.
	 */
	private void addBuyButton() {
		buyButtonContainer.removeAllViews();
		TextView buyButton = new TextView(mContext);
		buyButton.setTextColor(-12763070);
		buyButton.setTextSize(12);
		buyButton.setText("立即购买");
		buyButton.setGravity(Gravity.CENTER);
		buyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// goodsList is only set by setData. Before that, or with an empty button list,
				// get(0) throws and the catch drops the click. With a non-empty first-button URL,
				// the listener is called if present, and a jump event and then an open event are
				// reported. An empty URL does nothing.
				try {
					String url = goodsList.get(0).getUrl();
					if(!TextUtils.isEmpty(url)){
						if(mItemClickListener != null)
							mItemClickListener.onClick(url);
						//统计购买按钮点击量
						OverlayManager.getAppInfo().reportJump(activityId, goodsId, "", goodsType);
						//统计点击量
						OverlayManager.getAppInfo().reportOpen(activityId, goodsId, "", goodsType);
					}
				} catch (Exception e) {
				}
			}
		});
		buyButtonContainer.addView(buyButton);
	}

	/**
	 * 添加购物车图片
	 */
	private void addCartIcon() {
		cartImage = new SimpleDraweeView(mContext);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				DensityUtil.dpToPx(mContext, 40),
				DensityUtil.dpToPx(mContext, 40));
		// With BOTTOM | RIGHT gravity, the icon sits on the card's bottom-right corner, partly
		// outside contentLayout, which takes only 155 dp of the 173 dp frame.
		lp.leftMargin = DensityUtil.dpToPx(mContext, 135);
		lp.topMargin = DensityUtil.dpToPx(mContext, 151);
		lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		cartImage.setImageURI("http://sdk.cdn.example/images/android/live_goods_car.png");
		cartImage.setLayoutParams(lp);
		addView(cartImage);
	}

	/**
	 * 添加关闭按钮
	 */
	private void addCloseButton() {
		SimpleDraweeView closeButton = new SimpleDraweeView(mContext);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				DensityUtil.dpToPx(mContext, 22),
				DensityUtil.dpToPx(mContext, 22));
		// Top-right placement puts the 22 dp button in the 19 dp band left free by contentLayout's
		// top margin, so it overlaps the card's upper edge by 3 dp.
		lp.gravity = Gravity.TOP | Gravity.RIGHT;
		lp.leftMargin = DensityUtil.dpToPx(mContext, 154);
		closeButton.setLayoutParams(lp);
		closeButton.setImageURI("http://sdk.cdn.example/images/android/live_anchor_close.png");
		closeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The close event is reported whether or not a listener is set.
				if(closeListener != null){
					closeListener.onClose();
				}
				OverlayManager.getAppInfo().reportClose(activityId, goodsId, "", goodsType);
			}
		});
		addView(closeButton);
	}

	/**
	 * 添加底部条
	 */
	private void addBottomBar() {
		buyButtonContainer = new FrameLayout(mContext);
		// -1 is MATCH_PARENT, so the bar spans the column. Its 2-unit side and bottom margins are
		// raw pixels, not dp.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1,
                DensityUtil.dpToPx(mContext, 30));
		lp.gravity = Gravity.BOTTOM;
		lp.leftMargin = lp.rightMargin = lp.bottomMargin = 2;
		buyButtonContainer.setLayoutParams(lp);
		GradientDrawable bg = createBottomBackground();
		buyButtonContainer.setBackgroundDrawable(bg);
		contentLayout.addView(buyButtonContainer);
	}

	/**
	 * 添加价格信息
	 */
	private void addPriceViews() {
		// Of the three price texts, only priceView is replaced by setData; the label and the
		// struck-through price keep the fixed text set here.
		TextView costLabel = new TextView(mContext);
		LinearLayout.LayoutParams costLabelLP = new LinearLayout.LayoutParams(
				-2, -2);
		costLabelLP.gravity = Gravity.CENTER_VERTICAL;
		costLabelLP.leftMargin = DensityUtil.dpToPx(mContext, 5);
		costLabel.setLayoutParams(costLabelLP);
		costLabel.setTextColor(Color.parseColor("#FF9B9B9B"));
		costLabel.setTextSize(8);
		costLabel.setText("秒杀价");
		priceRow.addView(costLabel);
		
		priceView = new TextView(mContext);
		LinearLayout.LayoutParams costValueLP = new LinearLayout.LayoutParams(
				-2, -2);
		costValueLP.leftMargin = DensityUtil.dpToPx(mContext, 5);
		priceView.setLayoutParams(costValueLP);
		priceView.setTextColor(Color.parseColor("#FFFFA401"));
		priceView.setTextSize(12);
		priceView.setText("¥ 45.90");
		priceRow.addView(priceView);
		
		TextView priceValue = new TextView(mContext);
		LinearLayout.LayoutParams priceValueLP = new LinearLayout.LayoutParams(
				-2, -2);
		priceValueLP.leftMargin = DensityUtil.dpToPx(mContext, 5);
		priceValueLP.gravity = Gravity.CENTER_VERTICAL;
		priceValue.setLayoutParams(priceValueLP);
		priceValue.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		priceValue.setTextColor(Color.parseColor("#FF9B9B9B"));
		priceValue.setTextSize(8);
		priceValue.setText("¥ 70.50");
		priceRow.addView(priceValue);
	}

	/**
	 * 添加价格行
	 */
	private void addPriceRow() {
		priceRow = new LinearLayout(mContext);
		priceRow.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams priceRowLP = new LinearLayout.LayoutParams(-1,
				-2);
		priceRow.setLayoutParams(priceRowLP);
		contentLayout.addView(priceRow);
	}

	/**
	 * 添加标题
	 */
	private void addTitle() {
		titleView = new TextView(mContext);
		LinearLayout.LayoutParams titleLP = new LinearLayout.LayoutParams(-1,
				-2);
		titleLP.leftMargin = DensityUtil.dpToPx(mContext, 5);
		titleView.setLayoutParams(titleLP);
		titleView.setTextColor(Color.parseColor("#FF4A4A4A"));
		titleView.setTextSize(10);
		contentLayout.addView(titleView);
	}

	/**
	 * 添加商品图片
	 */
	private void addGoodsImage() {
		goodsImage = new SimpleDraweeView(mContext);
		// Height is fixed at 116 dp, and the uneven padding insets the product picture inside its
		// slot.
		LinearLayout.LayoutParams imageLP = new LinearLayout.LayoutParams(-1,
                DensityUtil.dpToPx(mContext, 116));
		goodsImage.setLayoutParams(imageLP);
		goodsImage.setPadding(DensityUtil.dpToPx(mContext, 16),
				DensityUtil.dpToPx(mContext, 23), DensityUtil.dpToPx(mContext, 15), DensityUtil.dpToPx(mContext, 10));
		contentLayout.addView(goodsImage);
	}

	/**
	 * 初始化内容布局
	 */
	private void initContent() {
		contentLayout = new LinearLayout(mContext);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		// At 155 dp wide in the 173 dp frame, the column leaves 18 dp on the right where the close
		// button and cart image extend. The 19 dp top margin makes room for the close button.
		LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(
				DensityUtil.dpToPx(mContext, 155), -2);
		contentLayoutParams.topMargin = DensityUtil.dpToPx(mContext, 19);
		contentLayoutParams.bottomMargin = DensityUtil.dpToPx(mContext, 4);
		contentLayoutParams.gravity = Gravity.LEFT;
		contentLayout.setLayoutParams(contentLayoutParams);
		GradientDrawable bg = createCardBackground();
		contentLayout.setBackgroundDrawable(bg);
		addView(contentLayout);
	}

	/**
	 * 初始化容器布局大小
	 */
	private void initLayout() {
		// Height is WRAP_CONTENT (-2), so the card grows with its column; cardWidth is kept for
		// the offset math in setLocation.
		cardWidth = DensityUtil.dpToPx(mContext, 173);
		layoutParams = new FrameLayout.LayoutParams(cardWidth,-2);
		setLayoutParams(layoutParams);
	}

	/**
	 * 设置数据
	 */
	public void setData(Element cloudGoods){
		// The Card must be non-null and its labels list must have at least one entry, because
		// get(0) runs outside the try. The ids stored here feed every report from the buy and
		// close clicks.
		this.cloudGoods = cloudGoods;
		goodsInfo = this.cloudGoods.getCard();
		activityId = cloudGoods.getId();
		goodsId = goodsInfo.getId();
		goodsType = String.valueOf(cloudGoods.getType());
		//添加图片
		setGoodPic(goodsInfo.getLabels().get(0));
		//购买按钮
		goodsList = goodsInfo.getButtons();
		//商品标签
		goodsTags = goodsInfo.getInfos();
		// If infos has one entry, the title is set and get(1) then throws, leaving priceView at
		// its placeholder text. With no entries, both views keep their earlier text.
		try {
			//商品名称
			titleView.setText(goodsTags.get(0).getText());
			priceView.setText(goodsTags.get(1).getText());
		} catch (Exception e) {
		}
	}
	
	private void setGoodPic(String picUrl){
		// Passing the old controller lets Fresco reuse it rather than build a new one for each
		// picture.
		AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
				.setUri(picUrl)
				.setOldController(goodsImage.getController())
				.build();
		goodsImage.setController(controller);
	}
	
	/**
	 * 创建卡片背景
	 */
	private GradientDrawable createCardBackground(){
		GradientDrawable bg = new GradientDrawable();
		int cornerRadius = DensityUtil.dpToPx(mContext, 6);
		// Eight values give the x and y radii of all four corners, so every corner is rounded by 6
		// dp; a 1 dp stroke outlines the card.
		bg.setCornerRadii(new float[] { cornerRadius, cornerRadius,
				cornerRadius, cornerRadius, cornerRadius, cornerRadius,
				cornerRadius, cornerRadius });
		bg.setStroke(DensityUtil.dpToPx(mContext, 1), -212708);
		bg.setColor(-1);
		return bg;
	}
	
	/**
	 * 创建底部条背景
	 */
	private GradientDrawable createBottomBackground(){
		GradientDrawable bg = new GradientDrawable(
				GradientDrawable.Orientation.LEFT_RIGHT, new int[] { -212452,
						-207076 });
		int cornerRadius = DensityUtil.dpToPx(mContext, 6);
		// Radii run top-left, top-right, bottom-right, bottom-left. The zero first pairs keep the
		// bar's top square, while its bottom corners match the card's 6 dp rounding.
		bg.setCornerRadii(new float[] { 0, 0, 0, 0, cornerRadius,
				cornerRadius, cornerRadius, cornerRadius });
		return bg;
	}
	
	/**
	 * 设置卡片位置
	 * @param screenAspectRatio 横屏 or 竖屏
	 */
	public void setLocation(int screenAspectRatio) {
		//计算窗口大小
		WedgePositionCalculator calculator = new WedgePositionCalculator();
		// Requires setData first, since cloudGoods supplies the layout info.
		calculator.setLayoutInfo(cloudGoods.getLayout());
		calculator.setDirection(screenAspectRatio);
		calculator.setFullScreen(true);
		calculator.computeLayout(0, 0);
		videoHeight = calculator.getVideoHeight();
		videoWidth = calculator.getVideoWidth();
		//计算适当的位置
		leftOffset = videoWidth - cardWidth - DensityUtil.dpToPx(mContext, 33);
		topOffset = (int)(videoHeight * 0.3f);
		layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
		layoutParams.leftMargin = leftOffset;
		layoutParams.topMargin = topOffset;
		setLayoutParams(layoutParams);
	}
}
