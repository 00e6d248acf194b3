/*
 * Builds and runs a slide-in voting panel for a video overlay: init assembles a title area with a
 * blinking dot, a horizontally scrolling row of option tiles between two arrow buttons, and a
 * cover image, plus a collapsed icon kept beside the panel; setOffset then sizes all of these from
 * the screen width. setUpData checks a stored per-element flag and builds either plain tiles
 * (bindItems) or tiles showing counts and a leader highlight (renderVotes), and renderVotes sets
 * that flag. A tap on a tile adds the card's multiple to that option locally, rebuilds the row
 * through renderVotes and sends a vote report. Scrolls, taps and re-renders restart a 15-second
 * countdown whose end plays the hide animation, which swaps the panel for the collapsed icon;
 * tapping the icon plays the show animation back.
 */
package cn.com.dalsano.videopls.venvy.view.vote;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.sdk.common.listener.SimpleAnimationListener;
import cn.com.sdk.common.utils.DensityUtil;
import cn.com.common.core.util.PercentUtil;
import cn.com.sdk.common.utils.ResourceUtils;
import cn.com.lib.common.utils.ViewUtil;
import cn.com.dalsano.videopls.venvy.drawable.BadgeDrawable;
import cn.com.dalsano.videopls.venvy.listener.FinishListener;
import cn.com.dalsano.videopls.venvy.listener.PositionListener;
import cn.com.dalsano.videopls.venvy.overlay2.OverlayManager;
import cn.com.dalsano.videopls.venvy.util.AnimationFactory;
import cn.com.dalsano.videopls.venvy.util.ClickGuard;
import cn.com.dalsano.videopls.venvy.util.CountComparator;
import cn.com.dalsano.videopls.venvy.util.CountDownTimer2;
import cn.com.dalsano.videopls.venvy.util.VoteReport;
import cn.com.dalsano.videopls.venvy.monitor.MonitorReporter;
import cn.com.dalsano.videopls.venvy.prefs2.VideoPrefs;
import cn.com.dalsano.videopls.venvy.model.Card;
import cn.com.dalsano.videopls.venvy.model.Element;
import cn.com.dalsano.videopls.venvy.model.VoteOption;
import cn.com.dalsano.videopls.venvy.overlay.SlideDrawerLayout;
import cn.com.dalsano.videopls.venvy.view.AnimatedImageView;
import cn.com.dalsano.videopls.venvy.view.VoteScrollView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Uses inherited state that is not declared here (mContext, container, containerParams, upData,
 * visible, drawerListener, mItemClickListener, ads, roomId, tagId), so init must have run before
 * any other method touches the views.
 */
public class VoteWidget2 extends SlideDrawerLayout {
    private ImageView rightArrow;
    private TextView titleView;
    /**
     * Set only in setOffset; bindItems and renderVotes read it for tile sizes, so tiles built
     * before setOffset runs get a width of 0.
     */
    private int itemHeight;
    private int itemWidth;
    private LinearLayout itemContainer;
    private SimpleDraweeView coverImage;
    private ImageView iconView;
    private ImageView leftArrow;
    /**
     * Idle time in milliseconds before the expanded panel hides itself; every restartTimer call
     * with this value starts the full 15 seconds again.
     */
    private final int autoHideMillis = 15 * 1000;
    private VoteScrollView scrollView;
    private FrameLayout.LayoutParams iconParams;
    private FrameLayout titlePanel;
    private FrameLayout.LayoutParams titlePanelParams;
    private FrameLayout votePanel;
    private FrameLayout.LayoutParams votePanelParams;
    private FrameLayout.LayoutParams leftArrowParams;
    private FrameLayout.LayoutParams rightArrowParams;
    private FrameLayout.LayoutParams scrollParams;
    private FrameLayout coverFrame;
    /**
     * Taken from the card's url in bindItems and renderVotes and handed to mItemClickListener when
     * the cover is tapped; an empty value makes the tap only restart the timer and report
     * monitors.
     */
    private String targetUrl;
    private FrameLayout.LayoutParams coverFrameParams;
    private FrameLayout rootLayout;
    /**
     * Added to container rather than rootLayout, so it can stay on screen while rootLayout is GONE
     * after the hide animation.
     */
    private VoteIconView collapsedView;
    /**
     * At most one countdown is kept: restartTimer cancels this one before replacing it, and
     * clearAnimation cancels it and sets it to null.
     */
    private CountDownTimer2 countDownTimer;
    private Animation showAnimation;
    private Animation hideAnimation;

    public VoteWidget2(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // The panel starts expanded; onBackdropTouched only starts the hide animation while this
        // is true.
        visible = true;
        rootLayout = new FrameLayout(mContext);
        // A clickable root consumes taps that land on the panel background instead of letting them
        // reach views beneath it.
        rootLayout.setClickable(true);
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        titlePanel = new FrameLayout(mContext);
        // Placeholder size; setOffset replaces these params with a width equal to the side
        // padding.
        titlePanelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        titlePanel.setLayoutParams(titlePanelParams);

        iconView = new ImageView(mContext);
        // A round badge with empty text serves as the blinking dot in front of the title.
        BadgeDrawable bd = BadgeDrawable.builder().buildRound("", Color.parseColor("#F06000"));
        iconView.setImageDrawable(bd);
        AnimationFactory.applyDotAnimation(iconView);
        // The dot is 5dp wide with 10dp margins on both sides, which adds up to the 25dp left
        // margin given to the title so the text starts just past the dot.
        iconParams = new FrameLayout.LayoutParams(DensityUtil.dip2px(mContext, 5), DensityUtil.dip2px(mContext, 5));
        iconParams.leftMargin = DensityUtil.dip2px(mContext, 10);
        iconParams.rightMargin = DensityUtil.dip2px(mContext, 10);
        iconParams.gravity = Gravity.CENTER_VERTICAL;
        iconView.setLayoutParams(iconParams);

        titleView = new TextView(mContext);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(12);
        titleView.setMaxLines(3);
        FrameLayout.LayoutParams titleViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        titleViewParams.leftMargin = DensityUtil.dip2px(mContext, 25);
        titleViewParams.rightMargin = DensityUtil.dip2px(mContext, 5);
        titleViewParams.gravity = Gravity.CENTER_VERTICAL;
        titleView.setLayoutParams(titleViewParams);

        votePanel = new FrameLayout(mContext);
        votePanelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);

        leftArrow = new ImageView(mContext);
        leftArrow.setClickable(true);
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arrow taps before the scroll view exists are ignored.
                if (scrollView == null) {
                    return;
                }
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        // One step is a tile width plus the 15dp gap that each tile after the
                        // first gets as a left margin, so each tap moves by exactly one tile; for
                        // example a 210px tile and 45px gap (1dp = 3px) scroll 255px. Posting
                        // waits until the view is ready, and the tap counts as activity for the
                        // auto-hide timer.
                        scrollView.scrollBy(-(itemWidth + DensityUtil.dip2px(mContext, 15)), 0);
                        restartTimer(autoHideMillis);
                    }
                });
            }
        });
        leftArrowParams = new FrameLayout.LayoutParams(DensityUtil.dip2px(mContext, 20), DensityUtil.dip2px(mContext, 20));
        leftArrowParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        leftArrow.setLayoutParams(leftArrowParams);
        int arrowResource = ResourceUtils.getDrawableId(mContext, "venvy_live_icon_vote_left_normal");
        leftArrow.setImageResource(arrowResource);

        rightArrow = new ImageView(mContext);
        rightArrow.setClickable(true);
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scrollView == null) {
                    return;
                }
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Same step as the left arrow, in the positive direction.
                        scrollView.scrollBy(itemWidth + DensityUtil.dip2px(mContext, 15), 0);
                        restartTimer(autoHideMillis);
                    }
                });
            }
        });
        rightArrowParams = new FrameLayout.LayoutParams(DensityUtil.dip2px(mContext, 20), DensityUtil.dip2px(mContext, 20));
        rightArrowParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        rightArrow.setLayoutParams(rightArrowParams);
        int rightArrowResource = ResourceUtils.getDrawableId(mContext, "venvy_live_icon_vote_right_normal");
        rightArrow.setImageResource(rightArrowResource);

        scrollView = new VoteScrollView(mContext);
        scrollView.setHorizontalScrollBarEnabled(false);
        // Picks the arrow images from the scroll position. The right-end test runs first, so a row
        // that fits entirely in the viewport takes that branch even at scrollX 0; the middle
        // branch applies when neither end is reached.
        scrollView.setScrollViewListener(new PositionListener() {
            @Override
            public void onPositionChanged(VoteScrollView scrollView, int x, int y, int oldX, int oldY) {
                View view = scrollView.getChildAt(0);
                if (view != null && view.getMeasuredWidth() <= scrollView.getScrollX() + scrollView.getWidth()) {
                    // 滚到最右边，右边灰色
                    int leftArrowResource = ResourceUtils.getDrawableId(mContext, "venvy_live_icon_vote_left_selected");
                    leftArrow.setImageResource(leftArrowResource);
                    int rightArrowResource = ResourceUtils.getDrawableId(mContext, "venvy_live_icon_vote_right_normal");
                    rightArrow.setImageResource(rightArrowResource);

                } else if (scrollView.getScrollX() == 0) {
                    // 滚到最左边，左边灰色
                    int leftArrowResource = ResourceUtils.getDrawableId(mContext, "venvy_live_icon_vote_left_normal");
                    leftArrow.setImageResource(leftArrowResource);
                    int rightArrowResource = ResourceUtils.getDrawableId(mContext, "venvy_live_icon_vote_right_selected");
                    rightArrow.setImageResource(rightArrowResource);
                } else {
                    int leftArrowResource = ResourceUtils.getDrawableId(mContext, "venvy_live_icon_vote_left_selected");
                    leftArrow.setImageResource(leftArrowResource);
                    int rightArrowResource = ResourceUtils.getDrawableId(mContext, "venvy_live_icon_vote_right_selected");
                    rightArrow.setImageResource(rightArrowResource);
                }
                // Any scroll change counts as activity and pushes the auto-hide back to the full
                // 15 seconds.
                restartTimer(autoHideMillis);
            }
        });
        scrollParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The 25dp side margins leave room for the 20dp arrow buttons, which sit at the left and
        // right edges of votePanel underneath the scroll view.
        scrollParams.leftMargin = DensityUtil.dip2px(mContext, 25);
        scrollParams.rightMargin = DensityUtil.dip2px(mContext, 25);
        scrollView.setLayoutParams(scrollParams);

        // The single child of the scroll view; bindItems and renderVotes add the tiles here, and
        // the scroll listener reads its measured width as the content width.
        itemContainer = new LinearLayout(mContext);
        itemContainer.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        itemContainer.setLayoutParams(containerParams);
        coverFrame = new FrameLayout(mContext);
        coverFrame.setClickable(true);
        coverImage = new SimpleDraweeView(mContext);
        coverFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restartTimer(autoHideMillis);
                // The URL is opened only when a listener is set and the URL is non-empty; click
                // monitors are reported separately, and only when the element and its card are
                // present.
                if (mItemClickListener != null && !TextUtils.isEmpty(targetUrl)) {
                    mItemClickListener.onClick(targetUrl);
                }
                if (upData == null || upData.getCard() == null) {
                    return;
                }
                MonitorReporter.reportClick(mContext, upData.getCard().getMonitors());
            }
        });
        coverFrameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        coverFrameParams.gravity = Gravity.RIGHT | Gravity.TOP;
        coverFrame.setLayoutParams(coverFrameParams);

        collapsedView = new VoteIconView(mContext);
        collapsedView.setVisibility(View.GONE);
        collapsedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 500ms of a throttled click are dropped. Expanding the panel tells
                // drawerListener to hide, the opposite of onBackdropTouched, which tells it to
                // show when the panel collapses.
                if (!ClickGuard.isThrottled(500)) {
                    rootLayout.startAnimation(showAnimation);
                    if (drawerListener != null) {
                        drawerListener.hide();
                    }
                    if (upData == null || upData.getCard() == null) {
                        return;
                    }
                    MonitorReporter.reportClick(mContext, upData.getCard().getMonitors());
                }
            }
        });

        // Order of addView sets drawing order: in titlePanel the title text draws over the dot,
        // and in votePanel the scroll view draws over the two arrows.
        titlePanel.addView(iconView);
        titlePanel.addView(titleView);
        scrollView.addView(itemContainer);
        votePanel.addView(leftArrow);
        votePanel.addView(rightArrow);
        votePanel.addView(scrollView);
        coverFrame.addView(coverImage);

        rootLayout.addView(titlePanel);
        rootLayout.addView(votePanel);
        rootLayout.addView(coverFrame);

        // rootLayout goes in through addContentView while the collapsed icon goes straight into
        // container, so the two can be shown and hidden on their own.
        addContentView(rootLayout, rootParams);
        container.addView(collapsedView);

        rootLayout.setBackgroundColor(Color.parseColor("#37000000"));
        // Must run after the views exist, because the animation listeners touch rootLayout,
        // coverFrame and collapsedView.
        initAnimations();

    }

    private void initAnimations() {
        showAnimation = AnimationFactory.createShowAnimation();
        // The show animation makes rootLayout visible at its start so it can animate in from GONE,
        // and only at its end marks the panel visible, re-enables the cover and hides the
        // collapsed icon.
        showAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (rootLayout != null) {
                    rootLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                visible = true;
                restartTimer(autoHideMillis);
                coverFrame.setClickable(true);
                collapsedView.setVisibility(View.GONE);
            }
        });
        hideAnimation = AnimationFactory.createHideAnimation();
        // At the end of the hide animation the panel is taken out of layout and the cover stops
        // accepting taps while the collapsed icon takes its place.
        hideAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                rootLayout.clearAnimation();
                rootLayout.setVisibility(View.GONE);
                visible = false;
                // A zero-length timer replaces any running countdown, and its finish does nothing
                // because restartTimer only hides when millis is above 0, so no auto-hide is
                // pending while the panel is collapsed.
                restartTimer(0);
                coverFrame.setClickable(false);
                collapsedView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void setOffset(int screenWidth, int screenHeight) {
        // Each side gets twice 10% of the screen width, truncated before doubling: on a 1920px
        // screen (int)(192.0) * 2 = 384px for the title panel on the left and the cover on the
        // right.
        int padding = (int) (screenWidth * 0.1) * 2;

        // The padding is subtracted twice: for 1920px that leaves 1920 - 768 = 1152px.
        int midLayoutWidth = screenWidth - padding - padding;
        int itemWidth1 = midLayoutWidth - DensityUtil.dip2px(mContext, 104);
        // With 1dp = 3px, 1152 - 312 = 840px split into four tiles of 210px each, so four tiles
        // fill the visible row.
        itemWidth = (itemWidth1) / 4;// 每项宽高比为 63：75
        // Height follows the 63:75 ratio plus 20dp: 210 * 75 / 63 = 250, plus 60px gives 310px,
        // which also becomes the votePanel height.
        itemHeight = (itemWidth * 75 / 63) + DensityUtil.dip2px(mContext, 2 * 10);

        // The drawer container is the tile height plus 45dp, pinned to the parent bottom: 310 +
        // 135 = 445px in the example.
        int midLayoutHeight = itemHeight + DensityUtil.dip2px(mContext, 45);
        containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, midLayoutHeight);
        containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.setLayoutParams(containerParams);

        titlePanelParams = new FrameLayout.LayoutParams(padding, FrameLayout.LayoutParams.MATCH_PARENT);
        titlePanelParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        titlePanel.setLayoutParams(titlePanelParams);

        votePanelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, itemHeight);
        votePanelParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        // Margins equal to the side padding keep the vote row between the title panel and the
        // cover frame, which are both exactly padding wide.
        votePanelParams.rightMargin = padding;
        votePanelParams.leftMargin = padding;
        votePanel.setLayoutParams(votePanelParams);

        coverFrameParams = new FrameLayout.LayoutParams(padding, FrameLayout.LayoutParams.MATCH_PARENT);
        coverFrameParams.gravity = Gravity.RIGHT | Gravity.TOP;
        coverFrame.setLayoutParams(coverFrameParams);

        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover image is 10dp narrower than its frame and 65dp shorter than the container: in
        // the example 384 - 30 = 354px by 445 - 195 = 250px, centered in the frame.
        FrameLayout.LayoutParams coverImageParams = new FrameLayout.LayoutParams(padding - DensityUtil.dip2px(mContext, 10), midLayoutHeight - DensityUtil.dip2px(mContext, 65));
        coverImageParams.gravity = Gravity.CENTER;
        coverImage.setLayoutParams(coverImageParams);

        // Integer division comes first: 1920 / 480 = 4, so w = 444 and h = 444 / 111 * 40 = 160. A
        // 720px screen gives 1 * 111 = 111, which is under 222, so the fallback of 111dp by 40dp
        // is used instead.
        int w = (int) (screenWidth / 480 * 111);
        int h = (int) (w / 111 * 40);
        if (w < 222) {
            w = DensityUtil.dip2px(mContext, 111);
            h = DensityUtil.dip2px(mContext, 40);
        }
        collapsedView.setIconSize(w, h);
    }

    @Override
    public void setUpData(Element element) {
        super.setUpData(element);

        try {
            String id = element.getId();
            // The flag is keyed by the element id and written by renderVotes, so an element that
            // has already reached renderVotes opens with counts and the expand animation, while a
            // new one gets the plain tiles from bindItems. Any exception in either path is caught
            // and dropped here.
            boolean value = VideoPrefs.getBoolean2(mContext, id, false);
            if (value) {
                renderVotes(upData, true);
            } else {
                bindItems(upData);
            }
        } catch (Exception e) {

        }
    }

    private void bindItems(final Element entity) {
        // roomId and tagId are stored for the trackClick call made by each tile's click handler.
        roomId = entity.getId();
        tagId = entity.getCard().getId();
        // The weight added to an option's count per tap; a multiple of 3 turns a count of 7 into
        // 10.
        final int multiple = entity.getCard().getMultiple(); // 权重值
        Card data = entity.getCard();
        if (data != null) {
            String icon = data.getTitle();
            if (!TextUtils.isEmpty(icon)) {
                titleView.setText(icon);
            }
            // The collapsed icon gets the card title even when it is empty, while the expanded
            // title text keeps its previous value in that case.
            collapsedView.setIconTitle(icon);
        }
        String cover = data.getIconUrl(); // 封面图
        targetUrl = data.getUrl(); // 点击封面跳转的地址
        if (!TextUtils.isEmpty(cover)) {
            coverImage.setImageURI(cover);
        }
        final List<VoteOption> voteOptions = entity.getItems();
        // Tiles are sized to a quarter of the row, so with more than four options the row
        // overflows and the right arrow starts in its scrollable image.
        final int voteSize = voteOptions.size();
        if (voteSize > 4) {
            rightArrow.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_live_icon_vote_right_selected"));
        }
        for (int i = 0; i < voteSize; i++) {
            final VoteOption voteOption = voteOptions.get(i);
            // Records the list index so the click handler can write the option back into the same
            // slot and report that index.
            voteOption.setPos(i);

            final FrameLayout itemLayout = new FrameLayout(mContext);
            itemLayout.setClickable(true);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap adds the multiple to this option, writes the list back into upData and
                    // calls renderVotes without animation, which clears these tiles and rebuilds
                    // the row with counts, then sends the vote report and a click track; a failure
                    // in any of these is caught and dropped, leaving the steps before it done.
                    int optionCounts = voteOption.getCount();
                    optionCounts += 1 * Integer.valueOf(multiple);
                    voteOption.setCount(optionCounts);
                    voteOptions.set(voteOption.getPos(), voteOption);
                    upData.setItems(voteOptions);
                    try {
                        renderVotes(upData, false);
                        VoteReport voteReport = new VoteReport();
                        voteReport.setAds(ads);
                        voteReport.setOptionIdx(String.valueOf(voteOption.getPos()));
                        voteReport.setMultiple(String.valueOf(multiple));
                        voteReport.setSpecifyIdx(entity.getCard().getPriority());
                        voteReport.setTagId(entity.getId());
                        voteReport.report();
                        OverlayManager.getAppInfo().trackClick(roomId, tagId, "ffffffffffffffffffffffff", "", String.valueOf(0));
                    } catch (Exception e) {
                    }
                }
            });

            // Tiles fill the row height at itemWidth wide; every tile after the first has a 15dp
            // left gap, which the arrow scroll step depends on.
            LinearLayout.LayoutParams itemWParams = new LinearLayout.LayoutParams(itemWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
            if (i != 0) {
                itemWParams.leftMargin = DensityUtil.dip2px(mContext, 15);
            }
            itemLayout.setLayoutParams(itemWParams);

            SimpleDraweeView imageView = new SimpleDraweeView(mContext);
            FrameLayout.LayoutParams imageViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            imageView.setLayoutParams(imageViewParams);
            String icon = voteOption.getPic();
            if (!TextUtils.isEmpty(icon)) {
                // Fresco loads the option picture and plays animated images automatically; an
                // option without a picture leaves the image view empty on the grey tile
                // background.
                imageView.setController(((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                        .setUri(icon).
                                setAutoPlayAnimations(true)) // 支持 GIF 动图
                        .build());
            }
            TextView title = new TextView(mContext);
            title.setBackgroundColor(Color.parseColor("#3D3D3D"));
            title.setGravity(Gravity.CENTER);
            title.setSingleLine();
            title.setTextColor(Color.WHITE);
            title.setTextSize(9);
            title.setPadding(DensityUtil.dip2px(mContext, 3), DensityUtil.dip2px(mContext, 2), DensityUtil.dip2px(mContext, 3), DensityUtil.dip2px(mContext, 2));
            FrameLayout.LayoutParams titles = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // The option name sits on a strip along the bottom of the tile, drawn over the image
            // because it is added last.
            titles.gravity = Gravity.BOTTOM;
            title.setLayoutParams(titles);
            String ts = voteOption.getTitle();  // 选项描述
            if (!TextUtils.isEmpty(ts)) {
                title.setText(ts);
            }

            itemLayout.setBackgroundColor(Color.parseColor("#3D3D3D"));
            itemLayout.addView(imageView);
            itemLayout.addView(title);
            itemContainer.addView(itemLayout);

        }

        // Expands the drawer and starts the idle countdown once all tiles are in place.
        showDrawer(500);
        restartTimer(autoHideMillis);
    }

    /**
     * 按当前票数重建投票项，isAnim 为 true 时展开面板
     *
     * @param entity
     * @param isAnim
     */
    public void renderVotes(final Element entity, boolean isAnim) {
        itemContainer.removeAllViews();
        Card data = entity.getCard();
        final int multiple = entity.getCard().getMultiple();
        final String id = entity.getId();
        // With 0 each tile shows its share of the total formatted by PercentUtil; any other value
        // shows the raw count.
        int votePercentage = data.getSortOrder(); // 0 按总票数格式化，其他显示票数
        // When the card is not clickable the tiles get no click listener, so the results can be
        // viewed but not voted on.
        final boolean canClick = data.isClickable(); // 是否可投票
        if (data != null) {
            String icon = data.getTitle();
            if (!TextUtils.isEmpty(icon)) {
                titleView.setText(icon);
            }
            collapsedView.setIconTitle(icon);
        }
        String cover = data.getIconUrl(); // 封面图
        targetUrl = data.getUrl(); // 点击封面跳转的地址
        if (!TextUtils.isEmpty(cover)) {
            coverImage.setImageURI(cover);
        }
        // Sorting a copy keeps voteOptions, and the positions stored in each option, in their
        // original order; the code below treats the first sorted entry as the top count.
        List<VoteOption> countSorts = new ArrayList<VoteOption>();
        final List<VoteOption> voteOptions = entity.getItems();
        countSorts.addAll(voteOptions);

        // 按票数排序
        Collections.sort(countSorts, new CountComparator());
        // list gets one entry per option tied with the top count, list2 the runner-up count once
        // per option that has it. For sorted counts 9, 5, 5, 2 this gives list [9] and list2 [5,
        // 5]; for 9, 9, 5, 2 it gives list [9, 9] and list2 [5]. An empty option list leaves both
        // empty, so no tile styling below applies.
        List<Integer> list = new ArrayList<>();  //维护的是最大值
        List<Integer> list2 = new ArrayList<>();  //维护的是次大值
        int sortSize = countSorts.size();
        if (sortSize == 1) {
            list.add(countSorts.get(0).getCount());
        } else if (sortSize == 2) {
            int lcount = countSorts.get(0).getCount(); //最多票数
            int scount = countSorts.get(1).getCount(); //次多票数
            // With two options a tie puts both counts in list, which selects the tie styling
            // below; otherwise the lower count goes to list2.
            if (lcount == scount) {
                list.add(scount);
            } else {
                list2.add(scount);
            }
            list.add(lcount);
        } else if (sortSize > 2) {
            int lcount = countSorts.get(0).getCount(); //最多票数
            for (int i = 0; i < sortSize; i++) {
                int vcount = countSorts.get(i).getCount();
                if (lcount == vcount) {
                    list.add(vcount);
                } else if (list.size() <= 2) {
                    if (list2.size() == 0) {
                        list2.add(vcount);
                    } else if (list2.size() > 0) {
                        int first = list2.get(0);
                        if (first == vcount) {
                            list2.add(vcount);
                        }
                    }
                }

            }

        }

        // Sum of all counts, used as the denominator for the percentage text.
        int total = 0;

        final int voteSize = voteOptions.size();
        if (voteSize > 4) {
            rightArrow.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_live_icon_vote_right_selected"));
        }
        for (int i = 0; i < voteSize; i++) {
            int count = voteOptions.get(i).getCount();
            total += count;
        }

        for (int i = 0; i < voteSize; i++) {
            final VoteOption voteOption = voteOptions.get(i);
            voteOption.setPos(i);
            final FrameLayout itemLayout = new FrameLayout(mContext);
            if (canClick) {
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same local increment as the bindItems handler: the option's count grows
                        // by multiple, upData is refreshed and renderVotes rebuilds the row,
                        // replacing this tile before the report is sent.
                        int optionCounts = voteOption.getCount();
                        optionCounts += 1 * Integer.valueOf(multiple);
                        voteOption.setCount(optionCounts);
                        upData.setItems(voteOptions);
                        try {
                            renderVotes(upData, false);
                            VoteReport voteReport = new VoteReport();
                            voteReport.setAds(ads);
                            voteReport.setOptionIdx(String.valueOf(voteOption.getPos()));
                            voteReport.setMultiple(String.valueOf(multiple));
                            voteReport.setSpecifyIdx(entity.getCard().getPriority());
                            voteReport.setTagId(entity.getId());
                            voteReport.report();
                        } catch (Exception e) {
                        }
                    }
                });
            }
            // Same width and 15dp gap as the plain tiles, so the arrow scroll step stays one tile.
            LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(itemWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
            if (i != 0) {
                itemLayoutParams.leftMargin = DensityUtil.dip2px(mContext, 15);
            }
            itemLayout.setLayoutParams(itemLayoutParams);

            SimpleDraweeView imageView = new SimpleDraweeView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams imageViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            imageView.setLayoutParams(imageViewParams);
            String icon = voteOption.getPic();
            if (!TextUtils.isEmpty(icon)) {
                imageView.setController(((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                        .setUri(icon).
                                setAutoPlayAnimations(true)) // 支持 GIF 动图
                        .build());
            }
            TextView title = new TextView(mContext);
            title.setBackgroundColor(Color.parseColor("#3D3D3D"));
            title.setGravity(Gravity.CENTER);
            title.setSingleLine();
            title.setTextColor(Color.WHITE);
            title.setTextSize(9);
            title.setPadding(DensityUtil.dip2px(mContext, 3), DensityUtil.dip2px(mContext, 2), DensityUtil.dip2px(mContext, 3), DensityUtil.dip2px(mContext, 2));
            FrameLayout.LayoutParams titles = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            titles.gravity = Gravity.BOTTOM;
            title.setLayoutParams(titles);

            //设置计数的布局
            FrameLayout countLayout = new FrameLayout(mContext);
            FrameLayout.LayoutParams countParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            titles.gravity = Gravity.BOTTOM;
            // The count layer stops above the bottom title strip by the title's measured height,
            // so the count and dot are centered over the picture rather than over the strip.
            countParams.bottomMargin = ViewUtil.measureHeight(title);
            countLayout.setLayoutParams(countParams);

            TextView countTv = new TextView(mContext);
            countTv.setTextColor(Color.WHITE);
            countTv.setTextSize(9);
            countTv.setSingleLine();
            FrameLayout.LayoutParams countTvParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            countTvParams.gravity = Gravity.CENTER;
            countTv.setLayoutParams(countTvParams);


            int count = voteOption.getCount();

            // Uses the total over all options; for counts 3 and 1 the first tile shows its share
            // of 4.
            if (votePercentage == 0) {
                countTv.setText(PercentUtil.format(count, total, 0));
            } else {
                countTv.setText(String.valueOf(count));
            }
            String ts = voteOption.getTitle();  // 选项描述
            if (!TextUtils.isEmpty(ts)) {
                title.setText(ts);
            }

            //添加闪点的效果
            AnimatedImageView dotIimageView = new AnimatedImageView(mContext); //动态的图片
            FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(DensityUtil.dip2px(mContext, 5), DensityUtil.dip2px(mContext, 5));
            dotParams.gravity = Gravity.CENTER;
            dotParams.topMargin = DensityUtil.dip2px(mContext, 10);
            dotIimageView.setLayoutParams(dotParams);
            int currentCount = voteOption.getCount();
            // Two or more options share the top count: each of them gets a 2dp border with
            // matching 2dp padding so the image sits inside the border, and every other tile gets
            // a 1dp border.
            if (list.size() >= 2) {
                int max = list.get(0);
                if (currentCount == max) {
                    BadgeDrawable bd = BadgeDrawable.builder().buildRound("", Color.parseColor("#F06000"));
                    dotIimageView.setImageDrawable(bd);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(Color.parseColor("#3D3D3D"));
                    gradientDrawable.setStroke(DensityUtil.dip2px(mContext, 2), Color.parseColor("#F06000"));
                    itemLayout.setBackgroundDrawable(gradientDrawable);
                    itemLayout.setPadding(DensityUtil.dip2px(mContext, 2), DensityUtil.dip2px(mContext, 2), DensityUtil.dip2px(mContext, 2), DensityUtil.dip2px(mContext, 2));
                } else {
                    BadgeDrawable bd = BadgeDrawable.builder().buildRound("", Color.WHITE);
                    dotIimageView.setImageDrawable(bd);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(Color.parseColor("#3D3D3D"));
                    gradientDrawable.setStroke(DensityUtil.dip2px(mContext, 1), Color.parseColor("#737373"));
                    itemLayout.setBackgroundDrawable(gradientDrawable);
                    itemLayout.setPadding(DensityUtil.dip2px(mContext, 1), DensityUtil.dip2px(mContext, 1), DensityUtil.dip2px(mContext, 1), DensityUtil.dip2px(mContext, 1));
                }

            } else if (list.size() == 1) {

                int max = list.get(0);
                int min = list2.isEmpty() ? max : list2.get(0);
                if (max == currentCount) {
                    BadgeDrawable bd = BadgeDrawable.builder().buildRound("", Color.parseColor("#F06000")); //#F06000
                    dotIimageView.setImageDrawable(bd);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setStroke(DensityUtil.dip2px(mContext, 2), Color.parseColor("#F06000"));
                    itemLayout.setBackgroundDrawable(gradientDrawable);
                    itemLayout.setPadding(DensityUtil.dip2px(mContext, 2), DensityUtil.dip2px(mContext, 2), DensityUtil.dip2px(mContext, 2), DensityUtil.dip2px(mContext, 2));
                } else if (min == currentCount) {
                    BadgeDrawable bd = BadgeDrawable.builder().buildRound("", Color.parseColor("#FF9E61")); //#FF9E61
                    dotIimageView.setImageDrawable(bd);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setStroke(DensityUtil.dip2px(mContext, 1), Color.parseColor("#FF9E61"));
                    itemLayout.setBackgroundDrawable(gradientDrawable);
                    itemLayout.setPadding(DensityUtil.dip2px(mContext, 1), DensityUtil.dip2px(mContext, 1), DensityUtil.dip2px(mContext, 1), DensityUtil.dip2px(mContext, 1));
                } else {

                    BadgeDrawable bd = BadgeDrawable.builder().buildRound("", Color.WHITE);
                    dotIimageView.setImageDrawable(bd);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setStroke(DensityUtil.dip2px(mContext, 1), Color.parseColor("#3D3D3D"));
                    itemLayout.setBackgroundDrawable(gradientDrawable);
                    itemLayout.setPadding(DensityUtil.dip2px(mContext, 1), DensityUtil.dip2px(mContext, 1), DensityUtil.dip2px(mContext, 1), DensityUtil.dip2px(mContext, 1));
                }
            }

            // Both animations are applied to every tile on each rebuild, so a vote restarts them
            // on all tiles.
            AnimationFactory.applyDotAnimation(dotIimageView);
            AnimationFactory.applyImageAnimation(imageView);


            // Order of addView sets drawing order: picture, then the translucent mask, then the
            // count and dot, with the title strip on top.
            View blackMask = new View(mContext);
            blackMask.setBackgroundColor(Color.parseColor("#7D3D3D3D")); //#7D3D3D3D
            blackMask.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            countLayout.addView(countTv);
            countLayout.addView(dotIimageView);
            itemLayout.addView(imageView);
            itemLayout.addView(blackMask);
            itemLayout.addView(countLayout);
            itemLayout.addView(title);

            itemContainer.addView(itemLayout);
        }


        // From now on setUpData for this element id goes straight to the count view.
        VideoPrefs.saveBoolean(mContext, id, true);
        if (isAnim) {
            showDrawer(500);
        }
        // Any rebuild, including one from a vote, restarts the full idle countdown.
        restartTimer(autoHideMillis);
    }

    /**
     * Cancels any running countdown and starts a new one ticking every 1000ms; when it finishes
     * with a positive length the hide animation plays. Passing 0 leaves no hide pending, which the
     * hide animation's end relies on.
     */
    public void restartTimer(final long millis) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer2(millis, 1000L);
        countDownTimer.setFinishListener(new FinishListener() {
            @Override
            public void onFinish() {
                if (millis > 0L) {
                    rootLayout.startAnimation(hideAnimation);
                }
            }
        });
        countDownTimer.start();
    }

    /**
     * A backdrop touch collapses the panel only while it is expanded and not within 500ms of a
     * throttled click; drawerListener is told to show before the hide animation starts.
     */
    @Override
    public void onBackdropTouched() {
        super.onBackdropTouched();
        if (visible && !ClickGuard.isThrottled(500L)) {
            if (drawerListener != null) {
                drawerListener.show();
            }
            rootLayout.startAnimation(hideAnimation);
        }
    }

    /**
     * Plays the hide animation without checking visible, so calling it while collapsed runs the
     * end handler again and keeps the panel collapsed.
     */
    public void startHideAnimation() {
        rootLayout.startAnimation(hideAnimation);
    }

    /**
     * Besides clearing the animation on the panel, cancels and drops the countdown so no auto-hide
     * fires later; the next restartTimer call creates a fresh one.
     */
    @Override
    public void clearAnimation() {
        super.clearAnimation();
        if (rootLayout != null) {
            rootLayout.clearAnimation();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

    }
}
