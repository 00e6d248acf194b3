/*
 * Builds a bottom panel that slides up on creation and lists channel items in pages, one page per
 * group. setChannelData feeds the tab bar and builds a five-column grid for each group name inside
 * a ViewPager. Tab clicks and page swipes keep the tabs and pages in step. Long-pressing a grid
 * cell shows a centred detail card until the finger lifts, and the close button slides the panel
 * down before calling the close listener.
 */
package cn.com.dalsano.videopls.venvy.view.anchor;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import cn.com.dalsano.videopls.venvy.listener.ViewLayoutManager;
import cn.com.dalsano.videopls.venvy.model.PageResult;
import cn.com.dalsano.videopls.venvy.model.PlayItem;
import cn.com.dalsano.videopls.venvy.session2.UserSession;
import cn.com.dalsano.videopls.venvy.view.factory.ImageUrlMap;
import android.support.v4.view.ViewPager;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import cn.com.sdk.common.listener.OnCloseListener;
import cn.com.sdk.common.utils.DensityUtil;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnchorPanel extends FrameLayout {
	private Context context;
	private int height;
	private SimpleDraweeView closeButton;
	private LayoutParams closeButtonParams;
	private TabBar tabBar;
	private LayoutParams tabParams;
	private ViewPager pager;
	private LayoutParams pagerParams;

	private OnCloseListener closeListener;

	private ImageUrlMap iconProvider;

	/**
	 * Group data from the last setChannelData. buildPages expects itemsByGroup to hold a list for
	 * each of the first channelCount names.
	 */
	private Map<String, List<PlayItem>> itemsByGroup;
	private List<String> groupNames;
	private List<GridView> gridViews;
	private int channelCount;

	private AnchorCardView detailPanel;

	private ViewLayoutManager liveListener;

	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int index) {
			// Moves the tab highlight to the page the user swiped to, passing this panel's
			// measured width along.
			pager.setCurrentItem(index);
			tabBar.selectTab(index, getMeasuredWidth());
		}
	};

	public AnchorPanel(Context context) {
		super(context);

		this.context = context;

		iconProvider = new ImageUrlMap();

		// Init order matters: initTabBar reads closeButtonParams, and initPager reads tabParams.
		initLayout();

		initCloseButton();

		initTabBar();

		initPager();

		initDetailPanel();

		// The slide-up animation starts as soon as the panel is built.
		open();
	}

	private void initDetailPanel() {
		detailPanel = new AnchorCardView(context);
		detailPanel.alignCenter();
		detailPanel.setVisibility(View.GONE);

		addView(detailPanel);
	}

	public void setVenvyLivelistener(ViewLayoutManager listener) {
		liveListener = listener;
	}

	public void setChannelData(PageResult pageData) {
		tabBar.setData(pageData);
		channelCount = pageData.getTypeCount();
		groupNames = pageData.getTypes();
		itemsByGroup = pageData.getTypeMap();
		iconProvider.setNames(groupNames);
		buildPages();
	}

	private void initPager() {
		pager = new ViewPager(context);
		// Keeps up to five pages on each side of the current one attached to the pager.
		pager.setOffscreenPageLimit(5);
		pager.setOnPageChangeListener(pageListener);
		pagerParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// The tab bar is 39dp tall and sits 177dp from the top, so the pager starts 216dp down,
		// just under it.
		pagerParams.topMargin = tabParams.height + tabParams.topMargin;

		int padding = DensityUtil.dip2px(context, 20);
		int paddingTop = DensityUtil.dip2px(context, 23);
		pager.setPadding(padding, paddingTop, padding, 0);

		pager.setLayoutParams(pagerParams);
		pager.setBackgroundColor(Color.parseColor("#292929"));

		addView(pager);
	}

	/**
	 * Cell sizes in pixels. buildPages sets them before any grid is filled, because fillGrid reads
	 * them.
	 */
	int itemSize = 0;
	int itemHeight = 0;
	int itemSpacing = 0;

	private void buildPages() {
		itemSize = DensityUtil.dip2px(context, 44);
		itemHeight = DensityUtil.dip2px(context, 60);
		itemSpacing = DensityUtil.dip2px(context, 5);

		// channelCount comes from getTypeCount, so groupNames must hold at least that many names
		// or get(i) throws.
		gridViews = new ArrayList<GridView>(channelCount);

		for (int i = 0; i < channelCount; i++) {
			String name = groupNames.get(i);
			gridViews.add(createGrid(name));
		}

		ViewPagerAdapter adapter = new ViewPagerAdapter();
		adapter.setPages(gridViews);
		pager.setAdapter(adapter);
	}

	private GridView createGrid(final String name) {

		LongPressGridView grid = new LongPressGridView(context);
		grid.setNumColumns(5);
		grid.setHorizontalScrollBarEnabled(false);
		grid.setVerticalFadingEdgeEnabled(false);
		grid.setHorizontalScrollBarEnabled(false);
		grid.setVerticalScrollBarEnabled(false);

		grid.setHorizontalSpacing(DensityUtil.dip2px(context, 20));

		grid.setOnItemLongPressedListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A position of -1 means the press hit no cell. The cast holds because fillGrid
				// builds only ChannelItemView cells. Returning true consumes the long press.
				if (position != -1) {
					ChannelItemView itemView = (ChannelItemView) view;
					PlayItem item = itemView.getData();
					showDetail(item);
				}
				return true;
			}
		});
		grid.setTouchActionUpListener(new LongPressGridView.TouchUpListener() {

			@Override
			public void onTouchUp() {
				// Any lifted finger hides the card, whether or not one was shown.
				detailPanel.setVisibility(View.GONE);
			}
		});

		grid.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		fillGrid(grid, name);

		return grid;
	}

	private void showDetail(PlayItem item) {
		detailPanel.setVisibility(View.VISIBLE);

		detailPanel.bindData(item);
	}

	private void fillGrid(GridView grid, String name) {

		// A group name with no list in the map leaves channels null, and size() then throws.
		List<PlayItem> channels = itemsByGroup.get(name);

		int count = channels.size();
		List<View> items = new ArrayList<View>(count);

		// Ten or more items, which fill at least two rows of five, get 40dp between rows; fewer
		// get 26dp.
		if (count >= 10) {
			grid.setVerticalSpacing(DensityUtil.dip2px(context, 40));
		} else {
			grid.setVerticalSpacing(DensityUtil.dip2px(context, 26));
		}

		for (int i = 0; i < count; i++) {
			PlayItem item = channels.get(i);
			ChannelItemView itemView = new ChannelItemView(context);
			itemView.setItemSize(itemSize, itemHeight);
			// The image is an itemSize square, 44dp, inside a 44dp by 60dp cell, leaving 16dp of
			// the cell's height beyond the image.
			itemView.initImage(itemSize, itemSize);

			// The icon URL is looked up by the item's type in iconProvider, which received the
			// group names in setChannelData.
			itemView.setImg(iconProvider.getUrl(item.getType()));
			itemView.initTitle(itemSpacing);

			itemView.setVenvyLivelistener(liveListener);
			itemView.bindData(item);
			items.add(itemView);
		}

		ViewListAdapter gridAdapter = new ViewListAdapter();
		gridAdapter.setItems(items);
		grid.setAdapter(gridAdapter);
	}

	private void initTabBar() {
		tabBar = new TabBar(context);
		tabBar.setItemPadding(DensityUtil.dip2px(context, 45),
				DensityUtil.dip2px(context, 39));
		tabBar.setItemSize(DensityUtil.dip2px(context, 34), DensityUtil.dip2px(context, 1));
		tabBar.setItemLeftMargin(DensityUtil.dip2px(context, 20));

		int tabHeight = DensityUtil.dip2px(context, 39);

		tabParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, tabHeight);

		// Tabs start 40dp below the close button's 137dp top margin, which puts them at 177dp.
		tabParams.topMargin = DensityUtil.dip2px(context, 40)
				+ closeButtonParams.topMargin;

		tabBar.setParams(tabParams);
		tabBar.setOnTabClickListener(new TabBar.TabSelectListener() {

			@Override
			public void onTabSelected(int index) {
				pager.setCurrentItem(index);
			}
		});

		addView(tabBar);
	}

	private void initLayout() {
		height = UserSession.getInstance().getOppositeScreenSide(0);
		// Height grows with the screen-side value: for 1000px it is 430px plus 137dp. The
		// transparent background lets whatever lies behind show through the parts no child covers.
		int panelHeight = (int) (height * 0.43) + DensityUtil.dip2px(context, 137);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, panelHeight);

		params.gravity = Gravity.BOTTOM;
		setLayoutParams(params);
		setBackgroundColor(Color.parseColor("#00000000"));

    }

	public void setOnCloseListener(OnCloseListener listener) {
		this.closeListener = listener;
	}

	private void initCloseButton() {
		closeButton = new SimpleDraweeView(context);

		closeButton.setClickable(true);
		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				close();
			}
		});

		int width = DensityUtil.dip2px(context, 30);

		closeButtonParams = new FrameLayout.LayoutParams(width, width);
		closeButtonParams.gravity = Gravity.RIGHT;
		closeButtonParams.topMargin = DensityUtil.dip2px(context, 137);
		closeButtonParams.rightMargin = DensityUtil.dip2px(context, 10);

		closeButton.setLayoutParams(closeButtonParams);

		AbstractDraweeController controller = Fresco
				.newDraweeControllerBuilder()
				.setUri("http://cdn.example/images/android/live_anchor_close.png")
				.setAutoPlayAnimations(true).build();
		closeButton.setController(controller);
		addView(closeButton);
	}

	private void close() {

		ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY",
				new float[] { 0, getHeight() });
		animator.setDuration(800);
		animator.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				// The close listener fires only after the slide ends, and only if one is set.
				if (closeListener != null) {
					closeListener.onClose();
				}
			}

		});
		animator.start();
	}

	private void open() {
		ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY",
				new float[] { height, 0 });
		animator.setDuration(1000);
		animator.start();
	}
}
