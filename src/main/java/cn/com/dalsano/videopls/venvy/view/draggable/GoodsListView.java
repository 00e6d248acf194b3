/*
 * Builds a bottom-anchored voting strip as wide as the video, split into a title column on the
 * left, a horizontally scrolling row of option cards in the middle and a cover image on the right.
 * updateLayoutParams derives every size from the video width, and the child builders read those
 * sizes, so it must run before createChildViews. loadImage fills the title, the cover and one card
 * per option from the inherited item. Vote results then arrive through setData, which sets each
 * card's progress. Two arrow buttons page the row, and a scroll listener swaps their icons to show
 * which directions can still scroll.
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
import cn.com.dalsano.videopls.venvy.drawable.BadgeDrawable;
import cn.com.dalsano.videopls.venvy.listener.PositionListener;
import cn.com.dalsano.videopls.venvy.util.AnimationFactory;
import cn.com.dalsano.videopls.venvy.util.VoteReport;
import cn.com.dalsano.videopls.venvy.model.VoteOption;
import cn.com.dalsano.videopls.venvy.session2.UserSession;
import cn.com.dalsano.videopls.venvy.view.VoteScrollView;
import cn.com.dalsano.videopls.venvy.view.vote.PercentCalculator;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class GoodsListView extends DraggableLayout implements DataReceiver {

    private TextView titleText;
    private ImageView titleDot;
    private FrameLayout titleContainer;
    private FrameLayout.LayoutParams titleContainerParams;
    private FrameLayout.LayoutParams titleDotParams;
    private FrameLayout scrollContainer;
    private FrameLayout.LayoutParams scrollContainerParams;
    private VoteScrollView scrollView;
    private FrameLayout.LayoutParams scrollViewParams;
    private LinearLayout itemsLayout;
    /**
     * Options from the last loadImage call, in the order their cards were added.
     */
    private List<VoteOption> items;
    private ImageView leftArrow;
    private FrameLayout.LayoutParams leftArrowParams;
    private ImageView rightArrow;
    private FrameLayout.LayoutParams rightArrowParams;
    /**
     * Width of one card in px. The same value plus 15 dp is the distance each arrow click scrolls.
     */
    private int itemWidth;
    /**
     * Width of each side column (title and cover) and the horizontal inset of the scroll area,
     * about a fifth of the view width.
     */
    private int sideMargin = 0;
    private int itemHeight;
    private SimpleDraweeView coverImage;
    /**
     * Full strip height, kept so the cover image can be sized from it.
     */
    private int totalHeight = 0;
    private FrameLayout coverContainer;
    private FrameLayout.LayoutParams coverContainerParams;

    public GoodsListView(Context context) {
        super(context);
        setClickable(true);
    }

    @Override
    protected void updateLayoutParams() {
        // Worked example at density 3 with a video width of 1080 px: sideMargin = (int)108.0 * 2 =
        // 216; itemWidth = (1080 - 216 - 216 - 312) / 4 = 84; itemHeight = (int)(84 / 63 * 75) +
        // 60 = 160; totalHeight = 160 + 135 = 295.
        width = UserSession.getInstance().getVideoSide(1, false);
        // The cast happens before doubling, so the tenth is truncated first and the result is
        // always even.
        sideMargin = (int) (width * 0.1) * 2;
        itemWidth = (width - sideMargin - sideMargin - DensityUtil.dp2px(context, 104)) / 4;
        // Cards keep a 63:75 width-to-height ratio, plus 20 dp of extra height.
        itemHeight = (int) (itemWidth / 63f * 75) + DensityUtil.dp2px(context, 20);
        totalHeight = itemHeight + DensityUtil.dp2px(context, 45);
        height = totalHeight;
        layoutParams = new FrameLayout.LayoutParams(width, height);
        // BOTTOM gravity pins the strip to the bottom of its parent; no left or top margin is set
        // here.
        layoutParams.gravity = Gravity.BOTTOM;
        setLayoutParams(layoutParams);
        setBackgroundColor(Color.parseColor("#37000000"));
    }

    @Override
    protected void createChildViews() {
        // The three areas are siblings in this FrameLayout, kept apart only by gravity and
        // margins: title on the left, cover on the right, scroll area between them.
        createTitleArea();
        createScrollArea();
        createCoverArea();
        addView(titleContainer);
        addView(scrollContainer);
        addView(coverContainer);

    }

    private void createCoverArea() {
        coverContainer = new FrameLayout(context);
        // The cover column has the same width as the scroll area's right margin, so it fills
        // exactly that space.
        coverContainerParams = new LayoutParams(sideMargin, LayoutParams.MATCH_PARENT);
        coverContainerParams.gravity = Gravity.TOP | Gravity.RIGHT;
        coverContainer.setLayoutParams(coverContainerParams);
        createCoverImage();
        coverContainer.addView(coverImage);
    }

    private void createCoverImage() {
        coverImage = new SimpleDraweeView(context);
        // This recomputes the same value as sideMargin. The cover is 10 dp narrower than its
        // column and 65 dp shorter than the strip: 186 by 100 px in the worked example above.
        int firstAreaWidth = (int) (width * 0.1) * 2;
        int coverWidth = firstAreaWidth - DensityUtil.dp2px(context, 10);
        int coverHeight = totalHeight - DensityUtil.dp2px(context, 65);
        FrameLayout.LayoutParams coverImageLayoutParams = new LayoutParams(coverWidth, coverHeight);
        coverImageLayoutParams.gravity = Gravity.CENTER;
        // FIT_XY stretches the image to fill both dimensions without keeping its aspect ratio.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .build();
        coverImage.setHierarchy(hierarchy);
        coverImage.setLayoutParams(coverImageLayoutParams);
    }

    private void createScrollArea() {
        scrollContainer = new FrameLayout(context);
        // The scroll area is one card tall, and its sideMargin margins on both sides keep it
        // between the title and cover columns.
        scrollContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
        scrollContainerParams.rightMargin = sideMargin;
        scrollContainerParams.leftMargin = sideMargin;
        scrollContainerParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        scrollContainer.setLayoutParams(scrollContainerParams);
        createLeftArrow();
        createRightArrow();
        createScrollView();
        // The scroll view is added last, so it draws above the arrows. Its 25 dp side margins
        // leave the 20 dp arrow squares uncovered.
        scrollContainer.addView(leftArrow);
        scrollContainer.addView(rightArrow);
        scrollContainer.addView(scrollView);
    }

    private void createScrollView() {
        scrollView = new VoteScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        // There are three icon states. Reaching the content's right edge is checked first, so
        // content that fits entirely also lands there: left selected, right normal. A scrollX of 0
        // gives left normal and right selected. Any position in between marks both selected.
        scrollView.setScrollViewListener(new PositionListener() {
            @Override
            public void onPositionChanged(VoteScrollView scrollView, int currentX, int currentY, int oldX, int oldY) {
                // 根据滚动位置切换左右箭头图标
                View view = scrollView.getChildAt(0);
                // Child 0 is the items row. Comparing its measured width with scrollX plus the
                // visible width tells whether the last card is in view.
                if (view != null && view.getMeasuredWidth() <= scrollView.getScrollX() + scrollView.getWidth()) {
                    leftArrow.setImageResource(ResourceUtils.getDrawableId(context, "venvy_live_icon_vote_left_selected"));
                    rightArrow.setImageResource(ResourceUtils.getDrawableId(context, "venvy_live_icon_vote_right_normal"));
                } else if (scrollView.getScrollX() == 0) {
                    leftArrow.setImageResource(ResourceUtils.getDrawableId(context, "venvy_live_icon_vote_left_normal"));
                    rightArrow.setImageResource(ResourceUtils.getDrawableId(context, "venvy_live_icon_vote_right_selected"));
                } else {
                    leftArrow.setImageResource(ResourceUtils.getDrawableId(context, "venvy_live_icon_vote_left_selected"));
                    rightArrow.setImageResource(ResourceUtils.getDrawableId(context, "venvy_live_icon_vote_right_selected"));
                }
            }
        });
        scrollViewParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        int margin = DensityUtil.dp2px(context, 25);
        scrollViewParams.leftMargin = margin;
        scrollViewParams.rightMargin = margin;
        scrollView.setLayoutParams(scrollViewParams);
        createItemsLayout();
        scrollView.addView(itemsLayout);
    }

    private void createItemsLayout() {
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams linearLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        itemsLayout.setLayoutParams(linearLayoutParams);

    }

    private void createRightArrow() {
        rightArrow = new ImageView(context);
        rightArrow.setClickable(true);
        rightArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before the scroll view exists are ignored.
                if (scrollView == null) {
                    return;
                }
                // The scroll is posted to the scroll view's queue and runs after the current
                // event. Each click moves one card width plus 15 dp, e.g. 84 + 45 = 129 px at
                // density 3.
                scrollView.post(new Runnable() {
                    public void run() {
                        scrollView.scrollBy(itemWidth + DensityUtil.dp2px(context, 15), 0);
                    }
                });
            }
        });
        rightArrowParams = new FrameLayout.LayoutParams(DensityUtil.dp2px(context, 20),
                DensityUtil.dp2px(context, 20));
        rightArrowParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        rightArrow.setLayoutParams(rightArrowParams);
        // The arrow starts with the normal icon; the scroll listener swaps it as the position
        // changes.
        rightArrow.setImageResource(ResourceUtils.getDrawableId(context, "venvy_live_icon_vote_right_normal"));
    }

    private void createLeftArrow() {
        leftArrow = new ImageView(context);
        leftArrow.setClickable(true);
        leftArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scrollView == null) {
                    return;
                }
                scrollView.post(new Runnable() {
                    public void run() {
                        // The left arrow uses the same step as the right arrow, negated.
                        scrollView.scrollBy(-(itemWidth + DensityUtil.dp2px(context, 15)), 0);
                    }
                });
            }
        });
        leftArrowParams = new FrameLayout.LayoutParams(DensityUtil.dp2px(context, 20),
                DensityUtil.dp2px(context, 20));
        leftArrowParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        leftArrow.setLayoutParams(leftArrowParams);
        leftArrow.setImageResource(ResourceUtils.getDrawableId(context, "venvy_live_icon_vote_left_normal"));
    }

    @Override
    public void loadImage() {
        // The inherited item must be set before this runs. The title, the cover URL from
        // getCaption and the option list all come from it.
        titleText.setText(item.getTitle());
        loadCoverImage();
        items = item.getOptions();
        // Cards are appended to whatever the row already holds, so each call adds a full set.
        addItemViews();
        requestLayout();
    }

    private void loadCoverImage() {
        // The controller auto-plays animated images once they load.
        AbstractDraweeController controller = Fresco
                .newDraweeControllerBuilder()
                .setUri(item.getCaption())
                .setAutoPlayAnimations(true)
                .build();
        coverImage.setController(controller);
    }

    private void createTitleArea() {
        titleContainer = new FrameLayout(context);
        // The title column is sideMargin wide and full height on the left; the dot and text inside
        // it are placed by their own margins.
        this.titleContainerParams = new FrameLayout.LayoutParams(sideMargin, FrameLayout.LayoutParams.MATCH_PARENT);
        this.titleContainerParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        titleContainer.setLayoutParams(titleContainerParams);
        createTitleDot();
        createTitleText();
        titleContainer.addView(titleDot);
        titleContainer.addView(titleText);
    }

    private void createTitleText() {
        titleText = new TextView(context);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(12);
        titleText.setMaxLines(3);
        FrameLayout.LayoutParams titleTextParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 25 dp left margin clears the 5 dp dot and its 10 dp margins on either side.
        titleTextParams.leftMargin = DensityUtil.dp2px(context, 25);
        titleTextParams.rightMargin = DensityUtil.dp2px(context, 5);
        titleTextParams.gravity = Gravity.CENTER_VERTICAL;
        titleText.setLayoutParams(titleTextParams);
    }

    private void createTitleDot() {
        titleDot = new ImageView(context);
        // A badge with empty text in a fixed color serves as the dot, and AnimationFactory's dot
        // animation is applied to it.
        BadgeDrawable badgeDrawable = BadgeDrawable.create().withText("", Color.parseColor("#F06000"));
        titleDot.setImageDrawable(badgeDrawable);
        AnimationFactory.applyDotAnimation(titleDot);

        titleDotParams = new FrameLayout.LayoutParams(DensityUtil.dp2px(context, 5), DensityUtil.dp2px(context, 5));
        titleDotParams.leftMargin = DensityUtil.dp2px(context, 10);
        titleDotParams.rightMargin = DensityUtil.dp2px(context, 10);
        titleDotParams.gravity = Gravity.CENTER_VERTICAL;
        titleDot.setLayoutParams(titleDotParams);
    }

    public void addItemViews() {
        int length = items.size();
        for (int i = 0; i < length; i++) {
            VoteOption VoteOption = items.get(i);
            // The index passed to configure is the option's position, which ties card i to option
            // i for later count updates.
            CardItemView cardItemView = new CardItemView(context);
            cardItemView.configure(itemWidth, i);
            cardItemView.bind(VoteOption);
            itemsLayout.addView(cardItemView);
        }
    }

    public void updateCounts(List<VoteOption> voteItems) {
        // Percentages are computed against the total of all counts in the new list, not the counts
        // bound at loadImage.
        int totalCounts = VoteReport.getTotalCount(voteItems);
        PercentCalculator percentCalculator = new PercentCalculator();
        int length = voteItems.size();
        for (int i = 0; i < length; i++) {
            // Child i is read as the card for option i, so voteItems must be in the same order as
            // the options given to addItemViews.
            CardItemView itemView = (CardItemView) itemsLayout.getChildAt(i);
            itemView.setProgress(percentCalculator.calcPercent(voteItems.get(i).getCount(), totalCounts));
        }
    }

    @Override
    public void setData(Object data) {
        // The incoming object is cast unchecked to a list of options; an object that is not a List
        // fails with ClassCastException here.
        updateCounts((List<VoteOption>) data);
    }
}
