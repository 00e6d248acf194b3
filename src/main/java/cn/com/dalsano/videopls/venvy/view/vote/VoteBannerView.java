/*
 * Builds a vote banner anchored to the bottom of its parent. It has a partly transparent left
 * panel holding an icon, the question title and a horizontally scrolling row of option tiles, plus
 * a square ad image box on the right. All sizes come from screen measures read in the constructor.
 * The constructor's call order matters because each init step reads the height or leftWidth set by
 * the step before it. Once data is bound, showVoteOptions or showResult fills the row, taps call
 * vote, and onResult rebinds the same tiles with fresh counts. showAd swaps the whole content for
 * a taller vote panel and starts a countdown.
 */
package cn.com.dalsano.videopls.venvy.view.vote;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.sdk.common.listener.AdClickListener;
import cn.com.sdk.common.utils.AppLog;
import cn.com.sdk.common.utils.DensityUtil;
import cn.com.sdk.common.utils.ResourceUtils;
import cn.com.dalsano.videopls.venvy.session2.UserSession;
import cn.com.dalsano.videopls.venvy.model.Card;
import cn.com.dalsano.videopls.venvy.model.Element;
import cn.com.dalsano.videopls.venvy.model.VoteOption;
import cn.com.dalsano.videopls.venvy.prefs.VotePrefs;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.List;

public class VoteBannerView extends BaseVoteDrawer {
	private FrameLayout leftContainer;
	private FrameLayout adContainer;

	private TextView titleText;
	private SimpleDraweeView iconView;
	private LinearLayout itemContainer;
	private HorizontalScrollView scrollView;

	private FrameLayout.LayoutParams scrollParams;
	private FrameLayout.LayoutParams leftParams;
	private FrameLayout.LayoutParams adContainerParams;
	private FrameLayout.LayoutParams titleParams;
	private FrameLayout.LayoutParams iconParams;
	private FrameLayout.LayoutParams itemContainerParams;

	/**
	 * Set to 80% of width in initLeftPanel; the scroll view and the tile row both take this width.
	 */
	private int leftWidth = 0;
	private VotePanel adCard;
	private SimpleDraweeView adImage;
	private FrameLayout.LayoutParams adImageParams;

	private int pendingIndex = 0;

	/**
	 * screenUnit, width and ratio must be set before initRootLayout, because it derives height
	 * from them and the panel and ad box are then sized from that height. With screenUnit 1080 and
	 * ratio 0.32, height is 345 (345.6 truncated).
	 */
	public VoteBannerView(Context context) {
		super(context);
		screenUnit = UserSession.getInstance().getOppositeScreenSide(1);
		width = UserSession.getInstance().getScreenSide(1);
		ratio = 0.32f;
		initRootLayout();
		initLeftPanel();
		initAdContainer();
		contentContainer.addView(leftContainer);
		contentContainer.addView(adContainer);
	}

	private void initAdContainer() {
		adContainer = new FrameLayout(context);
		adContainer.setBackgroundColor(Color.parseColor("#37000000"));
		// A square box whose side is the banner height, so 345 by 345 in the example above.
		adContainerParams = new FrameLayout.LayoutParams(height, height);
		adContainerParams.gravity = Gravity.RIGHT;
		adContainer.setLayoutParams(adContainerParams);
		initAdImage();
		adContainer.addView(adImage);
	}

	/**
	 * Replaces both panels with a VotePanel that carries the question title and the given
	 * element's items. It also grows the banner to 40% of screenUnit (1080 gives 432) and starts a
	 * 15 * 1000 countdown. Both the content container and this view get the new height, so neither
	 * one clips the other.
	 */
	public void showAd(Element element) {
		contentContainer.removeAllViews();
		ratio = 0.40f;
		height = (int) (screenUnit * ratio);
		rootParams = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
		rootParams.height = height;
		contentContainer.setLayoutParams(rootParams);
		// This local shadows the rootParams field: the field holds the content container's params
		// and this one holds the banner's own params.
		FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) getLayoutParams();
		rootParams.height = height;
		setLayoutParams(rootParams);
		Element adE = new Element();
		Card c = new Card();
		c.setTitle(question.getTitle());
		adE.setCard(c);
		adE.setItems(element.getItems());
		adCard = new VotePanel(context);
		adCard.bind(adE);
		contentContainer.addView(adCard);
		startCountdown(15 * 1000);
	}

	/**
	 * A null listener leaves any earlier click handler in place. The URL is read from question at
	 * click time, and a tap does nothing while that URL is empty.
	 */
	public void setOnAdsClickListner(final AdClickListener adClickListener) {
		if (adClickListener == null) {
			return;
		}
		adImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(question.getUrl()))
					adClickListener.onClick(question.getUrl());
			}
		});
	}

	/**
	 * Created in initAdImage and attached in loadAdImage, so the ad image resizes itself once
	 * Fresco reports the decoded size.
	 */
	private ControllerListener imageListener;

	private void initAdImage() {
		adImage = new SimpleDraweeView(context);
		adImage.setClickable(true);
		imageListener = new BaseControllerListener<ImageInfo>() {

			@Override
			public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
				onImageInfoSet(id, imageInfo, animatable);
			}

			@Override
			public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
				onImageInfoSet(id, imageInfo);
			}

			// scales the ad image by an integer factor relative to the banner height
			public void onImageInfoSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
				if (imageInfo == null) {
					return;
				}
				int bitmapDummy = 1;
				int bitMapWidth = imageInfo.getWidth();
				int bitMapHeight = imageInfo.getHeight();
				int averageW = 0;
				if (bitMapHeight >= height)
					bitmapDummy = bitMapHeight / height;
				else
					bitmapDummy = height / bitMapHeight;
				averageW = bitMapHeight >= height ? bitMapWidth / bitmapDummy : bitmapDummy * bitMapWidth;
				adImageParams = new FrameLayout.LayoutParams(averageW, bitMapHeight >= height ? bitMapHeight / bitmapDummy : bitmapDummy * bitMapHeight);
				adImageParams.gravity = Gravity.CENTER;
				adImage.setLayoutParams(adImageParams);
			}

			@Override
			public void onFailure(String id, Throwable throwable) {
				throwable.printStackTrace();
			}

			public void onImageInfoSet(String id, @Nullable ImageInfo imageInfo) {

			}
		};
	}

	/**
	 * Reads width and height, so it must run after initRootLayout. initIcon and initTitle come
	 * first in the add order, and children added later draw on top in the FrameLayout.
	 */
	private void initLeftPanel() {
		leftContainer = new FrameLayout(context);
		leftContainer.setBackgroundColor(Color.parseColor("#37000000"));
		leftWidth = (int) (width * 0.80);
		leftParams = new LayoutParams(leftWidth, height);
		leftParams.gravity = Gravity.LEFT;
		leftContainer.setLayoutParams(leftParams);
		initIcon();
		initTitle();
		initScrollView();
		leftContainer.addView(iconView);
		leftContainer.addView(titleText);
		leftContainer.addView(scrollView);
	}

	private void initScrollView() {
		scrollView = new HorizontalScrollView(context);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollParams = new LayoutParams(leftWidth, LayoutParams.WRAP_CONTENT);
		// This top margin pushes the tile row below the icon and title. It is 14% of screenUnit,
		// so 151 for 1080.
		scrollParams.topMargin = (int) (screenUnit * 0.14);
		scrollView.setLayoutParams(scrollParams);
		initItemContainer();
		scrollView.addView(itemContainer);
	}

	private void initItemContainer() {
		itemContainer = new LinearLayout(context);
		itemContainer.setOrientation(LinearLayout.HORIZONTAL);
		itemContainerParams = new LayoutParams(leftWidth, LayoutParams.WRAP_CONTENT);
		itemContainer.setLayoutParams(itemContainerParams);
	}

	private void initTitle() {
		titleText = new TextView(context);
		titleText.setTextColor(Color.WHITE);
		titleText.setTextSize(13);
		titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.leftMargin = (int) (screenUnit * 0.12);
		titleParams.topMargin = (int) (screenUnit * 0.02);
		titleText.setLayoutParams(titleParams);
	}

	private void initIcon() {
		iconView = new SimpleDraweeView(context);
		int iconWidth = (int) (screenUnit * 0.07);
		// Keeps a 26:15 width-to-height shape. A width of 75 gives 75 * 15 / 26 = 43.
		int iconHeight = iconWidth * 15 / 26;
		iconParams = new LayoutParams(iconWidth, iconHeight);
		iconParams.leftMargin = (int) (screenUnit * 0.02);
		iconParams.topMargin = (int) (screenUnit * 0.03);
		iconView.setLayoutParams(iconParams);
		PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
		builder.setUri("http://cdn.example/images/android/vote_style_panda_icon.png");
		builder.setAutoPlayAnimations(true);
		AbstractDraweeController controller = builder.build();
		iconView.setController(controller);
	}

	private void initRootLayout() {
		// height is written here from the current ratio, and the other init steps read it.
		height = (int) (screenUnit * ratio);
		rootParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
		rootParams.gravity = Gravity.BOTTOM;
		contentContainer.setLayoutParams(rootParams);
		FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
		rootParams.gravity = Gravity.BOTTOM;
		setLayoutParams(rootParams);
	}

	@Override
	protected void onDataBound() {
		titleText.setText(question.getTitle());
		loadAdImage();
	}

	@Override
	public void showResult() {
		String votedItem = VotePrefs.getVoteItem(context, voteId);
		for (int i = 0, size = options.size(); i < size; ++i) {
			final VoteItemView itemView = new VoteItemView(context, i);
			final VoteOption voteOption = options.get(i);
			itemView.bind(voteOption);
			String itemId = voteOption.getId();
			itemView.applyNormalStyle();
			// current vote
			if (itemId.equals(votedItem)) {
				itemView.showSelected();
			} else {
				itemView.showCount();
			}
			if (null != voteInfo && voteInfo.getCard().isClickable()) {
				itemView.setClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						vote(voteOption);
					}
				});
			}
			itemContainer.addView(itemView);
		}
	}

	@Override
	public void showVoteOptions() {
		for (int i = 0, size = options.size(); i < size; ++i) {
			final VoteItemView itemView = new VoteItemView(context, i);
			final VoteOption voteOption = options.get(i);
			voteOption.setIndex(i);
			itemView.bind(voteOption);
			itemView.setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					vote(voteOption);
				}
			});
			itemContainer.addView(itemView);
		}
	}

	@Override
	public void refreshOptions(List<VoteOption> voteOptions) {
		options = voteOptions;
		// log the updated counts
		for (int i = 0, size = options.size(); i < size; ++i) {
			VoteItemView itemView = new VoteItemView(context, i);
			VoteOption voteOption = options.get(i);
			AppLog.log("\u6295\u7968\u540e i==" + i + " \u7968\u6570==" + voteOption.getCount());
		}
		int childCount = itemContainer.getChildCount();
		String votedItem = VotePrefs.getVoteItem(context, voteId);
		for (int i = 0; i < childCount; ++i) {
			final VoteItemView itemView = (VoteItemView) itemContainer.getChildAt(i);
			final VoteOption voteOption = options.get(i);
			itemView.bind(voteOption);
			String itemId = itemView.getItem().getId();
			itemView.applyNormalStyle();
			// current vote
			if (itemId.equals(votedItem)) {
				itemView.showSelected();
			} else {
				itemView.showCount();

			}
			if (null != voteInfo && voteInfo.getCard().isClickable()) {
				itemView.setClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						vote(voteOption);
					}
				});
			} else {
				// Without clickable, taps stop reaching the tile's own handler, so neither vote
				// nor the highlight runs.
				itemView.setClickable(false);
			}
		}

	}

	/**
	 * The hierarchy with its loading placeholder is set before the controller, so the placeholder
	 * shows while question.getPic() downloads.
	 */
	private void loadAdImage() {
		PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
		builder.setUri(question.getPic());
		builder.setControllerListener(imageListener);
		builder.setAutoPlayAnimations(true);
		AbstractDraweeController controller = builder.build();
		GenericDraweeHierarchyBuilder hierarchyBuilder = GenericDraweeHierarchyBuilder.newInstance(getResources());
		GenericDraweeHierarchy hierarchy = hierarchyBuilder.
				setPlaceholderImage(ResourceUtils.getDrawable(context, "venvy_iva_sdk_loading")).build();
		adImage.setHierarchy(hierarchy);
		adImage.setController(controller);
	}

	@Override
	public void onResult(Object data) {
		refreshOptions((List<VoteOption>) data);
	}

	/**
	 * One option tile: a rounded background band with the centered count text, and the option name
	 * along the bottom edge. The styles differ only in fill, stroke colour and alpha.
	 */
	private class VoteItemView extends FrameLayout {

		private VoteOption item;
		private int width = 0;
		private int height = 0;
		private Context context;
		private FrameLayout bgContainer;
		private FrameLayout.LayoutParams bgParams;
		private GradientDrawable bgDrawable;
		private TextView nameText;
		private TextView countText;
		private String normalColor = "#1C2228";
		private String selectedColor = "#50C9E3";
		private FrameLayout.LayoutParams countParams;
		private FrameLayout.LayoutParams nameParams;
		private LinearLayout.LayoutParams itemParams;
		private View.OnClickListener clickListener;

		/**
		 * createBackgroundDrawable must run before initBackground, which sets bgDrawable as the
		 * band background and creates countText. bind needs both text views.
		 */
		public VoteItemView(Context context, int i) {
			super(context);
			this.context = context;
			this.setClickable(true);
			initSize(i);
			createBackgroundDrawable();
			initBackground();
			initNameText();
			addView(bgContainer);
			addView(nameText);
			// The outer listener runs first, so the vote is sent before the tile restyles itself.
			setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != clickListener) {
						clickListener.onClick(v);
					}
					onItemTap();
				}
			});
		}

		public VoteOption getItem() {
			return item;
		}

		private void initNameText() {
			nameText = new TextView(context);
			nameText.setVisibility(View.INVISIBLE);
			nameText.setTextColor(Color.WHITE);
			nameText.setTextSize(14);
			nameText.setSingleLine(true);
			nameText.setGravity(Gravity.CENTER);
			nameText.setEllipsize(TextUtils.TruncateAt.END);

			nameParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			nameParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			nameText.setLayoutParams(nameParams);
		}

		public void setClickListener(View.OnClickListener clickListener) {
			this.clickListener = clickListener;
		}

		public void onItemTap() {
			showCount();
			applyHighlightStyle();
		}

		public void showSelected() {
			showCount();
			applyHalfSelectedStyle();
		}

		/**
		 * Alpha 153 of 255 is 60% opacity, and the stroke matches the fill so no outline shows.
		 */
		public void applyNormalStyle() {
			bgDrawable.setColor(Color.parseColor(normalColor));
			bgDrawable.setStroke(2, Color.parseColor(normalColor));
			bgDrawable.setAlpha(153);
			bgContainer.setBackgroundDrawable(bgDrawable);
		}

		/**
		 * Dark fill with the accent outline at 80% opacity; used for the option already voted for.
		 */
		public void applyHalfSelectedStyle() {
			bgDrawable.setColor(Color.parseColor(normalColor));
			bgDrawable.setStroke(2, Color.parseColor(selectedColor));
			bgDrawable.setAlpha(204);
			bgContainer.setBackgroundDrawable(bgDrawable);
		}

		/**
		 * With limit 0 it shows this option's share of getTotalCount() as a percent, otherwise the
		 * raw count. This replaces the title that bind put in countText, and the name becomes
		 * visible at the bottom.
		 */
		public void showCount() {
			nameText.setVisibility(View.VISIBLE);
			int count = item.getCount();
			if (VoteBannerView.this.limit == 0) {
				PercentCalculator pc = new PercentCalculator();
				int percent = pc.calcPercent(count, VoteBannerView.this.getTotalCount());
				countText.setText(percent + "%");
			} else {
				countText.setText(count + "");
			}
		}

		private void initBackground() {
			bgContainer = new FrameLayout(context);
			// The band is 9% of screenUnit tall, below the tile's 15%, which leaves room for
			// nameText underneath.
			bgParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (screenUnit * 0.09));
			bgContainer.setBackgroundDrawable(bgDrawable);
			bgContainer.setLayoutParams(bgParams);
			initValueText();
			bgContainer.addView(countText);
		}

		private void initSize(int index) {
			this.width = (int) (screenUnit * 0.288);
			this.height = (int) (screenUnit * 0.15);
			itemParams = new LinearLayout.LayoutParams(width, height);
			// Only tiles after the first get a left gap, 3% of screenUnit (32 for 1080), so the
			// row has no leading margin.
			if (index != 0)
				itemParams.leftMargin = (int) (screenUnit * 0.03);
			setLayoutParams(itemParams);
		}

		private void initValueText() {
			countText = new TextView(context);
			countText.setTextColor(Color.WHITE);
			countText.setTextSize(14);
			countText.setSingleLine(true);
			countText.setGravity(Gravity.CENTER);
			countText.setEllipsize(TextUtils.TruncateAt.END);

			countParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			countParams.gravity = Gravity.CENTER;
			countText.setLayoutParams(countParams);

		}

		public void applyHighlightStyle() {
			bgDrawable.setColor(Color.parseColor(selectedColor));
			bgDrawable.setStroke(2, Color.parseColor(selectedColor));
			bgDrawable.setAlpha(204);
			bgContainer.setBackgroundDrawable(bgDrawable);
		}

		private void createBackgroundDrawable() {
			bgDrawable = new GradientDrawable();
			int cornerIndex = DensityUtil.dpToPx(context, 2.0F);
			// Eight values give an x and a y radius for each of the four corners, all 2dp.
			float[] radius = new float[]{cornerIndex, cornerIndex, cornerIndex, cornerIndex, cornerIndex, cornerIndex, cornerIndex, cornerIndex};
			bgDrawable.setCornerRadii(radius);
			bgDrawable.setColor(Color.parseColor(normalColor));
			bgDrawable.setAlpha(153);
		}

		/**
		 * countText shows the title until showCount replaces it with a number.
		 */
		public void bind(VoteOption option) {
			item = option;
			countText.setText(item.getTitle());
			nameText.setText(item.getTitle());
		}
	}
}
