/*
 * Shows a full-width, bottom-anchored voting strip: a title row with an animated dot, and below it
 * a horizontally scrolling row of option cards between left and right arrow buttons.
 * updateLayoutParams sizes the panel from the screen side, and createChildViews builds the title
 * row and the content area. loadImage then fills in the title and adds one CardItemView per option
 * of the inherited item. setData later pushes new counts, which become per-card percentages. Cards
 * are matched to options by position, and the arrow icons switch between normal and selected
 * variants as the scroll position changes.
 */
package cn.com.dalsano.videopls.venvy.view.draggable;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.sdk.common.callback.DataReceiver;
import cn.com.sdk.common.utils.DensityUtil;
import cn.com.sdk.common.utils.ResourceUtils;
import cn.com.dalsano.videopls.venvy.session2.UserSession;
import cn.com.dalsano.videopls.venvy.drawable.BadgeDrawable;
import cn.com.dalsano.videopls.venvy.listener.PositionListener;
import cn.com.dalsano.videopls.venvy.model.VoteOption;
import cn.com.dalsano.videopls.venvy.util.AnimationFactory;
import cn.com.dalsano.videopls.venvy.util.VoteReport;
import cn.com.dalsano.videopls.venvy.view.VoteScrollView;
import cn.com.dalsano.videopls.venvy.view.vote.PercentCalculator;

import java.util.List;

public class VotePanel extends DraggableLayout implements DataReceiver {
    /**
     * Pixel width of each option card, set in updateLayoutParams; the arrow buttons also use it as
     * their scroll step, adding 15 dp.
     */
    private int itemWidth;

    /**
     * Options of the bound item, in the same order as their cards in itemContainer.
     */
    private List<VoteOption> items;

    // top bar
    private FrameLayout topBar;
    private FrameLayout.LayoutParams topBarParams;
    private TextView titleView;
    private ImageView tagIcon;
    private FrameLayout.LayoutParams tagIconParams;

    //content
    private FrameLayout.LayoutParams contentParams;
    private FrameLayout contentLayout;
    private VoteScrollView scrollView;
    private FrameLayout.LayoutParams scrollViewParams;
    private LinearLayout itemContainer;
    private ImageView leftArrow;
    private FrameLayout.LayoutParams leftArrowParams;
    private ImageView rightArrow;
    private FrameLayout.LayoutParams rightArrowParams;

    public VotePanel(Context context) {
        super(context);
        setClickable(true);
    }

    @Override
    protected void updateLayoutParams() {
        // Four cards share the screen side once 85 dp is set aside; for example, a 1080 px side
        // with 85 dp = 255 px gives (1080 - 255) / 4 = 206 px, with integer division dropping the
        // remainder.
        itemWidth = (UserSession.getInstance().getScreenSide(0) - DensityUtil.dp2px(context, 85.0F)) / 4;
        width = UserSession.getInstance().getScreenSide(0);
        // items keep a 63:75 width-to-height ratio, plus the top bar and margins
        height = (int) (itemWidth / 63.0 * 75.0 + DensityUtil.dp2px(context, 47.0F) + DensityUtil.dp2px(context, 20.0F));
        // The 47 dp in the height is the 34 dp top bar plus the content's 13 dp bottom margin;
        // with itemWidth 206, 47 dp = 141 px and 20 dp = 60 px, height is 206 / 63 * 75 ≈ 245.2 +
        // 141 + 60, truncated to 446.
        layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.BOTTOM;
        setLayoutParams(layoutParams);
        setBackgroundColor(Color.parseColor("#37000000"));
    }

    @Override
    protected void createChildViews() {
        // The init methods create topBar and contentLayout, so they must run before addView;
        // adding a null child makes Android's addView throw.
        initTopBar();
        initContent();
        addView(topBar);
        addView(contentLayout);
    }

    private void initContent() {
        contentLayout = new FrameLayout(context);
        contentParams = new FrameLayout.LayoutParams(-1, -1);
        contentParams.gravity = Gravity.TOP | Gravity.LEFT;
        contentParams.bottomMargin = DensityUtil.dp2px(context, 13.0F);
        // The 34 dp top margin equals the top bar's height, so the content area starts just below
        // the title row.
        contentParams.topMargin = DensityUtil.dp2px(context, 34.0F);
        contentLayout.setLayoutParams(contentParams);
        // The arrows are built before the scroll view, so their click listeners read the
        // scrollView field when clicked instead of capturing it here.
        initLeftArrow();
        initRightArrow();
        initScrollView();
        // The arrows are added first and the scroll view last, so the scroll view draws above
        // them; its 20 dp side margins match the 20 dp arrow size and keep the arrows uncovered.
        contentLayout.addView(leftArrow);
        contentLayout.addView(rightArrow);
        contentLayout.addView(scrollView);
    }

    private void initScrollView() {
        scrollView = new VoteScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setScrollViewListener(new PositionListener() {
            @Override
            public void onPositionChanged(VoteScrollView scrollView, int x, int y, int oldX, int oldY) {
                // Child 0 is itemContainer; comparing its measured width with the visible right
                // edge shows whether the row has reached its end.
                View view = scrollView.getChildAt(0);
                // The end test runs first, so a row narrower than the viewport, such as 500 px of
                // content in a 600 px view at scrollX 0, shows the end state rather than the start
                // state; 1000 px of content in a 600 px view reaches the end at scrollX 400.
                if (view != null && view.getMeasuredWidth() <= scrollView.getScrollX() + scrollView.getWidth()) {
                    leftArrow.setImageResource(ResourceUtils.getDrawableId(context, "venvy_live_icon_vote_left_selected"));
                    rightArrow.setImageResource(ResourceUtils.getDrawableId(context, "venvy_live_icon_vote_right_normal"));
                } else if (scrollView.getScrollX() == 0) {
                    // At the left edge only the right arrow gets the selected icon; between the
                    // edges both arrows do.
                    leftArrow.setImageResource(ResourceUtils.getDrawableId(context, "venvy_live_icon_vote_left_normal"));
                    rightArrow.setImageResource(ResourceUtils.getDrawableId(context, "venvy_live_icon_vote_right_selected"));
                } else {
                    leftArrow.setImageResource(ResourceUtils.getDrawableId(context, "venvy_live_icon_vote_left_selected"));
                    rightArrow.setImageResource(ResourceUtils.getDrawableId(context, "venvy_live_icon_vote_right_selected"));
                }

            }
        });
        scrollViewParams = new FrameLayout.LayoutParams(-1, -1);
        scrollViewParams.leftMargin = DensityUtil.dp2px(context, 20.0F);
        scrollViewParams.rightMargin = DensityUtil.dp2px(context, 20.0F);
        scrollView.setLayoutParams(scrollViewParams);
        // itemContainer is the only child of the scroll view, and the scroll listener reads it
        // back as child 0.
        initItemContainer();
        scrollView.addView(itemContainer);
    }

    private void initItemContainer() {
        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        itemContainer.setLayoutParams(layoutParams);
    }

    private void initRightArrow() {
        rightArrow = new ImageView(context);
        rightArrow.setScaleType(ImageView.ScaleType.FIT_END);
        rightArrow.setClickable(true);
        rightArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scrollView == null) {
                    return;
                }
                // Posting runs the scroll later from the view's message queue; the step is one
                // card width plus 15 dp, e.g. 206 + 45 = 251 px when 15 dp is 45 px.
                scrollView.post(new Runnable() {
                    public void run() {
                        scrollView.scrollBy(itemWidth + DensityUtil.dp2px(context, 15.0F), 0);
                    }
                });
            }
        });
        int size = DensityUtil.dp2px(context, 20.0F);
        rightArrowParams = new FrameLayout.LayoutParams(size, size);
        rightArrowParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        rightArrow.setLayoutParams(rightArrowParams);
        // Both arrows start with the normal icon; only a position change in the scroll listener
        // swaps them.
        rightArrow.setImageResource(ResourceUtils.getDrawableId(context, "venvy_live_icon_vote_right_normal"));
    }

    private void initLeftArrow() {
        leftArrow = new ImageView(context);
        leftArrow.setScaleType(ImageView.ScaleType.FIT_START);
        leftArrow.setClickable(true);
        leftArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scrollView == null) {
                    return;
                }
                scrollView.post(new Runnable() {
                    public void run() {
                        // Same step as the right arrow, negated to scroll back toward the start.
                        scrollView.scrollBy(-(itemWidth + DensityUtil.dp2px(context, 15.0F)), 0);
                    }
                });
            }
        });
        int size = DensityUtil.dp2px(context, 20.0F);
        leftArrowParams = new FrameLayout.LayoutParams(size, size);
        leftArrowParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        leftArrow.setLayoutParams(leftArrowParams);
        leftArrow.setImageResource(ResourceUtils.getDrawableId(context, "venvy_live_icon_vote_left_normal"));

    }

    private void initTopBar() {
        topBar = new FrameLayout(context);
        // Fixed at 34 dp; initContent's top margin depends on this height.
        topBarParams = new FrameLayout.LayoutParams(-1, DensityUtil.dp2px(context, 34.0F));
        topBar.setLayoutParams(topBarParams);
        initTagIcon();
        initTitle();
        topBar.addView(tagIcon);
        topBar.addView(titleView);
    }

    private void initTitle() {
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(12);
        titleView.setSingleLine();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        // The 20 dp left margin puts the title to the right of the 5 dp dot, which spans 5 to 10
        // dp from the left.
        params.leftMargin = DensityUtil.dp2px(context, 20.0F);
        params.rightMargin = DensityUtil.dp2px(context, 5.0F);
        params.gravity = Gravity.CENTER_VERTICAL;
        titleView.setLayoutParams(params);
    }

    private void initTagIcon() {
        tagIcon = new ImageView(context);
        BadgeDrawable d = BadgeDrawable.builder().build("", Color.parseColor("#F06000"));
        tagIcon.setImageDrawable(d);
        AnimationFactory.applyDotAnimation(tagIcon);
        int size = DensityUtil.dp2px(context, 5.0F);
        tagIconParams = new FrameLayout.LayoutParams(size, size);
        tagIconParams.gravity = Gravity.CENTER_VERTICAL;
        int leftMargin = DensityUtil.dp2px(context, 5.0F);
        tagIconParams.leftMargin = leftMargin;
        tagIconParams.rightMargin = leftMargin;
        tagIcon.setLayoutParams(tagIconParams);
    }

    @Override
    public void loadImage() {
        // Must run after createChildViews, which creates titleView and itemContainer; item is the
        // inherited bound data.
        titleView.setText(item.getTitle());
        items = item.getOptions();
        addItemViews();
    }

    public void addItemViews() {
        // items must already be set, as loadImage does just before this call. Each option becomes
        // one card, appended after any existing children, and its index i is passed to configure.
        int size = items.size();
        for (int i = 0; i < size; i++) {
            final VoteOption item = items.get(i);
            CardItemView itemView = new CardItemView(context);
            itemView.configure(itemWidth, i);
            itemView.bind(item);
            itemContainer.addView(itemView);
        }
    }

    public void updateCounts(List<VoteOption> items) {
        // Each card's percentage is its option's count against the total from VoteReport; the list
        // must have no more entries than there are cards, and entry i must be the option shown by
        // card i.
        int total = VoteReport.getTotalCount(items);
        PercentCalculator percentCalculator = new PercentCalculator();
        int childCount = items.size();
        for (int i = 0; i < childCount; i++) {
            CardItemView child = (CardItemView) itemContainer.getChildAt(i);
            VoteOption result = items.get(i);
            child.setProgress(percentCalculator.calcPercent(result.getCount(), total));
        }
    }


    @Override
    public void setData(Object data) {
        // data must be a List of VoteOption; anything else fails with ClassCastException, either
        // at this cast or when updateCounts reads an element.
        updateCounts((List<VoteOption>) data);
    }

}
