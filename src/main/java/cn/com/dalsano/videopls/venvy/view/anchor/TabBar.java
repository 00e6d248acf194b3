/*
 * A horizontally scrolling tab strip with a 1dp divider along its bottom. Calls must come in this
 * order. setParams sizes the bar and builds the scroll view and container. The item size, padding
 * and margin setters come next, because buildTabs reads them. setData last supplies the names and
 * builds one TabItemView per entry. Taps keep one tab selected and notify the listener only on a
 * change. selectTab lets a caller select a tab and scroll it to the centre.
 */
package cn.com.dalsano.videopls.venvy.view.anchor;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import cn.com.sdk.common.utils.DensityUtil;
import cn.com.dalsano.videopls.venvy.model.PageResult;
import cn.com.dalsano.videopls.venvy.view.factory.IconResolver;

import java.util.List;

public class TabBar extends FrameLayout {

    private FrameLayout.LayoutParams rootParams;
    private FrameLayout.LayoutParams scrollParams;
    private FrameLayout.LayoutParams containerParams;
    private int height = 0;
    private int width = 0;
    /**
     * Gives the tab count and the selected and unselected icons for each index, from the names
     * given in setData.
     */
    private IconResolver tabAdapter;
    private PageResult tabData;
    private Context context;
    private View divider;
    private List<String> tabNames;
    private HorizontalScrollView scrollView;
    private LinearLayout container;
    private TabSelectListener tabSelectListener;
    /**
     * The last tapped tab, starting at 0 to match the first tab being selected when built.
     * selectTab does not update it.
     */
    private int currentIndex = 0;
    /**
     * Per-item sizes are read only while the tabs are built, so changes after setData have no
     * effect.
     */
    int itemPaddingX = 0;
    int itemPaddingY = 0;
    int leftMargin = 0;
    int itemWidth = 0;
    int itemHeight = 0;

    /**
     * Sets up only the icon resolver; the views come from setParams.
     */
    public TabBar(Context context) {
        super(context);
        this.context = context;
        tabAdapter = new IconResolver(context);
    }

    public void setData(PageResult tabData) {
        this.tabData = tabData;
        tabNames = tabData.getTypes();
        // The resolver must have the names before buildTabs asks for the count.
        tabAdapter.setNames(tabNames);
        // Adds tabs to the existing container, so calling this twice adds a second set after the
        // first.
        buildTabs();
    }

    /**
     * The given params also size the scroll view, container and divider, so their width and height
     * must be set.
     */
    protected void setParams(FrameLayout.LayoutParams params) {
        rootParams = params;
        height = params.height;
        width = params.width;
        this.setLayoutParams(params);
        setBackgroundColor(Color.parseColor("#12181F"));
        // The divider is added first, so the scroll view is drawn above it in the FrameLayout.
        initDivider();
        initScrollView();
    }

    /**
     * The scroll bar is hidden; the tabs scroll only by swiping or through scrollToTab.
     */
    private void initScrollView() {
        scrollView = new HorizontalScrollView(this.context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollParams = new FrameLayout.LayoutParams(width, height);
        scrollView.setLayoutParams(scrollParams);
        initContainer();
        this.addView(scrollView);
    }

    /**
     * Holds the TabItemView children in tab order; the child index equals the tab position.
     */
    private void initContainer() {
        container = new LinearLayout(this.context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        containerParams = new FrameLayout.LayoutParams(width, height);
        container.setLayoutParams(containerParams);
        scrollView.addView(container);
    }

    private void initDivider() {
        divider = new View(this.context);
        int dividerHeight = DensityUtil.dpToPx(context, 1);
        FrameLayout.LayoutParams dividerParams = new FrameLayout.LayoutParams(width, dividerHeight);
        // Fixed to the bottom edge and as wide as the bar.
        dividerParams.gravity = Gravity.BOTTOM;
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundColor(Color.parseColor("#F7F9FD"));
        this.addView(divider);
    }

    protected void setOnTabClickListener(TabSelectListener listener) {
        tabSelectListener = listener;
    }

    /**
     * Passed to each TabItemView's setItemSize, together with the left margin.
     */
    protected void setItemPadding(int paddingX, int paddingY) {
        itemPaddingX = paddingX;
        itemPaddingY = paddingY;
    }

    /**
     * Passed to each TabItemView's addIndicator.
     */
    protected void setItemSize(int width, int height) {
        itemWidth = width;
        itemHeight = height;
    }

    protected void setItemLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    /**
     * The i == 0 check selects the first tab when the tabs are built.
     */
    private void buildTabs() {
        // One tab per name the resolver holds.
        int count = tabAdapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TabItemView item = new TabItemView(this.context);
            // Each item is set up through a chain: its index, padding and margin, indicator size,
            // click handler, then the selected and unselected icons, and finally its selected
            // state.
            item.setIndex(position).setItemSize(itemPaddingX, itemPaddingY, leftMargin).addIndicator(itemWidth, itemHeight).setClickHandler(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every other tab first, so at most this tab stays selected.
                    selectOnly(position);
                    // Tapping the current tab changes nothing and does not notify the listener.
                    if (currentIndex != position) {
                        // Flips the tapped item's state; it is normally unselected here, because
                        // it was not the current tab.
                        item.setSelected(!item.isSelected());
                        if (tabSelectListener != null)
                            tabSelectListener.onTabSelected(position);
                    }
                    // Saved even when the tab did not change.
                    currentIndex = position;
                }
            }).setShapeBackground(tabAdapter.getSelectedIcon(i), tabAdapter.getUnselectedIcon(i)).setSelected(i == 0);
            // Added in order, so child i matches position i in selectOnly and selectTab.
            container.addView(item);
        }
    }

    /**
     * Clears every tab except position and leaves that one as it is.
     */
    private void selectOnly(int position) {
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            TabItemView tabView = (TabItemView) container.getChildAt(i);
            // The cast needs every child of the container to be a TabItemView.
            if (position != i && tabView.isSelected()) {
                tabView.setSelected(false);
            }
        }
    }

    /**
     * 切换到指定tab
     *
     * @param position
     */
    protected void selectTab(int position, int viewWidth) {
        // Scrolls first, then marks the tab and clears the rest. The listener is not called.
        scrollToTab(position, viewWidth);
        ((TabItemView) container.getChildAt(position)).setSelected(true);
        selectOnly(position);
    }

    /**
     * The tab's centre ends up in the middle of a viewport viewWidth wide. For example, left 300,
     * width 100 and viewWidth 400 give 300 + 50 - 200 = 150.
     */
    private void scrollToTab(int position, int viewWidth) {
        View child = container.getChildAt(position);
        int w = child.getMeasuredWidth();
        // Uses the measured width, so the layout must have been measured for the offset to be
        // correct.
        int x = child.getLeft() + w / 2 - viewWidth / 2;
        // smoothScrollTo animates the move instead of jumping.
        scrollView.smoothScrollTo(x, 0);
    }

    /**
     * TabBar点击监听
     */
    public interface TabSelectListener {
        /**
         * Called only when a tap moves the selection to another tab.
         */
        void onTabSelected(int index);
    }

}
