/*
 * Channel panel: a fixed-size rounded card with a tab bar along the top and a pager below it
 * holding one grid page per type in a PageResult. bindData feeds the tabs and builds every page,
 * and choosing a tab switches the pager to the same index. Each page is a LongPressGridView of
 * ChannelItemView cells, three per row, whose long press and touch-up are passed on to listeners
 * set on this panel. Those two listeners are read when the event fires, but the ViewLayoutManager
 * is copied into each cell as pages are built, so setVenvyLivelistener must be called before
 * bindData.
 */
package cn.com.dalsano.videopls.venvy.view.anchor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import cn.com.sdk.common.utils.DensityUtil;
import cn.com.dalsano.videopls.venvy.listener.ViewLayoutManager;
import cn.com.dalsano.videopls.venvy.model.PageResult;
import cn.com.dalsano.videopls.venvy.model.PlayItem;
import cn.com.dalsano.videopls.venvy.view.factory.ImageUrlMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 频道面板的外围布局, 控制GridView布局的显示结构
 */
public class ProgramPanelView extends FrameLayout {
    private Context context;
    private FrameLayout.LayoutParams layoutParams;
    private int width = 0;
    private int height = 0;
    private TabBar tabBar;
    /**
     * tabBar窗口参数，控制Tab标签的显示
     */
    private FrameLayout.LayoutParams tabParams;
    /**
     * 控制滑动效果的ViewPager容器
     */
    private NoScrollViewPager pager;
    private FrameLayout.LayoutParams pagerParams;
    private ViewLayoutManager listener;
    /**
     * GridView列表, 构建出不同的布局
     */
    private List<GridView> gridViews;

    /**
     * Item sizes are filled in by buildPages and stay 0 until then.
     */
    int itemSize = 0;
    int itemHeight = 0;
    int itemSpacing = 0;

    public void setVenvyLivelistener(ViewLayoutManager venvyLivelistener) {
        listener = venvyLivelistener;
    }

    private PageResult data;

    private int pageCount;
    private Map<String, List<PlayItem>> groupedItems;
    private List<String> titles;
    private ImageUrlMap resolver;

    protected ProgramPanelView(Context context) {
        super(context);
        this.context = context;
        resolver = new ImageUrlMap();
        // initLayout must come before initPager, because the pager height is derived from the
        // height field.
        initLayout();
        initBackground();
        initTabBar();
        initPager();
        addView(tabBar);
        addView(pager);
    }

    /**
     * 绑定返回的数据
     *
     * @param pageData
     */
    public void bindData(PageResult pageData) {
        this.data = pageData;
        tabBar.setData(data);
        // The count, titles and map must agree: buildPages reads titles up to pageCount, and a
        // title missing from the map gives a null list that fails at size().
        pageCount = data.getTypeCount();
        titles = data.getTypes();
        groupedItems = data.getTypeMap();
        // Names are given to the resolver before the pages are built, because fillGrid asks it for
        // each cell's image URL.
        resolver.setNames(titles);
        buildPages();

    }

    protected void setRightOffset(int offset) {
        // Edits the shared layoutParams, so the 167 x 183 dp size is kept and only the right
        // margin changes.
        layoutParams.rightMargin = offset;
        setLayoutParams(layoutParams);
    }

    /**
     * 设置面板的背景色, 背景色为: 162433
     */
    private void initBackground() {
        GradientDrawable d = new GradientDrawable();
        d.setColor(Color.parseColor("#162433"));
        d.setAlpha(178);//透明度 为70% 178=255*0.7
        d.setCornerRadius(DensityUtil.dipToPx(context, 8));
        setBackgroundDrawable(d);
    }

    private void initPager() {
        pager = new NoScrollViewPager(context);
        // Keeps up to five pages on each side of the current one alive instead of rebuilding them.
        pager.setOffscreenPageLimit(5);
        int offset = DensityUtil.dipToPx(context, 33);
        // For example 183 dp minus the 33 dp tab bar leaves a 150 dp pager starting at 33 dp, so
        // the pager and tab bar stack without overlapping.
        pagerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                height - offset);
        pagerParams.topMargin = offset;
        pager.setPadding(
                DensityUtil.dipToPx(context, 12), DensityUtil.dipToPx(context, 10),
                DensityUtil.dipToPx(context, 10), 0
        );
        pager.setLayoutParams(pagerParams);
        pager.setBackgroundColor(Color.parseColor("#292929"));
        initPagerBackground();
    }

    /**
     * ViewPager背景色的设置
     */
    private void initPagerBackground() {
        GradientDrawable d = new GradientDrawable();
        int r = DensityUtil.dipToPx(context, 5);
        // Radii run in pairs from top-left clockwise, so only the bottom two corners are rounded,
        // matching the tab bar's rounded top.
        float[] rr = {0, 0, 0, 0, r, r, r, r};
        d.setCornerRadii(rr);
        pager.setBackgroundDrawable(d);
    }

    private void buildPages() {
        // Each cell is 48 dp tall, with a 35 dp square image and a 3 dp gap above the title.
        itemSize = DensityUtil.dipToPx(context, 35);
        itemHeight = DensityUtil.dipToPx(context, 48);
        itemSpacing = DensityUtil.dipToPx(context, 3);
        // A new list and adapter are built on each bindData, replacing the previous pages.
        gridViews = new ArrayList<>(pageCount);
        for (int i = 0; i < pageCount; i++) {
            String title = titles.get(i);
            gridViews.add(createGridPage(title));
        }
        ViewPagerAdapter adapter = new ViewPagerAdapter();
        adapter.setPages(gridViews);
        pager.setAdapter(adapter);
    }

    private OnItemLongPressListener longPressListener;

    protected void setOnItemLongPressedListener(OnItemLongPressListener longPressListener) {
        this.longPressListener = longPressListener;
    }

    private LongPressGridView.TouchUpListener touchUpListener;

    protected void setTouchActionUpListener(LongPressGridView.TouchUpListener touchUpListener) {
        this.touchUpListener = touchUpListener;
    }

    /**
     * 构建GridView的布局
     *
     * @param title 标题
     * @return GridView布局
     */
    private LongPressGridView createGridPage(String title) {
        LongPressGridView view = new LongPressGridView(context);
        // Three columns fit exactly: 167 dp minus 22 dp of pager padding leaves 145 dp, and 3 x 35
        // + 2 x 20 = 145 dp.
        view.setNumColumns(3);
        view.setHorizontalScrollBarEnabled(false);
        view.setVerticalFadingEdgeEnabled(false);
        view.setHorizontalScrollBarEnabled(false);
        view.setVerticalScrollBarEnabled(false);
        view.setOnItemLongPressedListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The check skips a press that does not land on a cell.
                if (position != -1) {
                    if (longPressListener != null) {
                        // The cast holds because fillGrid fills every grid with ChannelItemView
                        // cells only.
                        ChannelItemView channelItemView = (ChannelItemView) view;
                        longPressListener.onItemLongPressed(channelItemView.getData());
                    }
                }
                // The long press is consumed even when no listener is set.
                return true;
            }
        });
        view.setTouchActionUpListener(new LongPressGridView.TouchUpListener() {
            @Override
            public void onTouchUp() {
                if (touchUpListener != null) touchUpListener.onTouchUp();
            }
        });
        view.setVerticalSpacing(DensityUtil.dipToPx(context, 10));
        view.setHorizontalSpacing(DensityUtil.dipToPx(context, 20));
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        fillGrid(view, title);
        return view;
    }

    private void initLayout() {
        width = DensityUtil.dipToPx(context, 167);
        height = DensityUtil.dipToPx(context, 183);
        layoutParams = new FrameLayout.LayoutParams(width, height);
        setLayoutParams(layoutParams);
    }

    /**
     * 构建 GridView 的具体内容
     *
     * @param grid  详情布局
     * @param title 标题
     */
    private void fillGrid(GridView grid, String title) {
        List<PlayItem> items = groupedItems.get(title);
        int size = items.size();
        List<View> views = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            PlayItem item = items.get(i);
            ChannelItemView view = new ChannelItemView(context);
            view.setItemSize(itemSize, itemHeight);
            view.initImage(itemSize, itemSize);
            // The image URL is looked up by the item's type, so items of the same type share an
            // image.
            view.setImg(resolver.getUrl(item.getType()));
            view.initTitle(itemSpacing);
            // The manager is passed before bindData so the drag code can read it from the cell
            // later.
            view.setVenvyLivelistener(listener);
            view.bindData(item);
            views.add(view);
        }
        ViewListAdapter adapter = new ViewListAdapter();
        adapter.setItems(views);
        grid.setAdapter(adapter);
    }

    private void initTabBar() {
        tabBar = new TabBar(context);
        tabBar.setItemPadding(DensityUtil.dipToPx(context, 40), DensityUtil.dipToPx(context, 33));
        tabBar.setItemSize(DensityUtil.dipToPx(context, 34), DensityUtil.dipToPx(context, 1));
        tabBar.setItemLeftMargin(0);
        // The same 33 dp used for the pager's top margin, so the tab bar fills exactly the space
        // above the pager.
        int offset = DensityUtil.dipToPx(context, 33);
        tabParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                offset);
        tabBar.setParams(tabParams);
        tabBar.setOnTabClickListener(new TabBar.TabSelectListener() {
            @Override
            public void onTabSelected(int position) {
                // Tab positions are used as pager indexes, so the tabs must follow the same order
                // as titles.
                pager.setCurrentItem(position);
            }
        });
        initTabBarBackground();
    }

    /**
     * 初始化播放列表中, 顶部Tab 标签的背景色
     */
    private void initTabBarBackground() {
        GradientDrawable d = new GradientDrawable();
        int r = DensityUtil.dipToPx(context, 5);
        // Only the top corners are rounded, so the tab bar joins the pager without a seam.
        float[] rr = {r, r, r, r, 0, 0, 0, 0};
        d.setCornerRadii(rr);
        tabBar.setBackgroundDrawable(d);

    }

    /**
     * Receives the PlayItem of the long-pressed cell rather than the view or position.
     */
    public interface OnItemLongPressListener {
        public void onItemLongPressed(PlayItem item);
    }
}
