/*
 * Builds a bottom voting panel: a title row above a horizontally scrolling strip of picture
 * options, plus a small entry icon that stands in for the panel while it is hidden. init creates
 * every view, and setOffset sizes the tiles and the panel from the width it is given. setUpData
 * then either builds plain clickable pictures through bindItems or draws counts and highlights
 * through renderData; a vote raises a count and re-runs renderData, which also records the element
 * id in VideoPrefs so later setUpData calls go straight to the results view. A single
 * CountDownTimer2 in countDown hides the panel after idle time. The show and hide animations flip
 * the inherited visible flag and swap the panel with the entry icon.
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
import cn.com.dalsano.videopls.venvy.util.AnimationFactory;
import cn.com.dalsano.videopls.venvy.util.ClickGuard;
import cn.com.dalsano.videopls.venvy.util.CountComparator;
import cn.com.dalsano.videopls.venvy.util.CountDownTimer2;
import cn.com.dalsano.videopls.venvy.util.VoteReport;
import cn.com.dalsano.videopls.venvy.model.Card;
import cn.com.dalsano.videopls.venvy.model.Element;
import cn.com.dalsano.videopls.venvy.model.VoteOption;
import cn.com.dalsano.videopls.venvy.monitor.MonitorReporter;
import cn.com.dalsano.videopls.venvy.overlay.PanelDrawerLayout;
import cn.com.dalsano.videopls.venvy.overlay2.OverlayManager;
import cn.com.dalsano.videopls.venvy.prefs2.VideoPrefs;
import cn.com.dalsano.videopls.venvy.view.AnimatedImageView;
import cn.com.dalsano.videopls.venvy.view.VoteScrollView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Uses mContext, container, containerParams, upData, drawerListener, visible, ads, roomId and
 * tagId without declaring them, so they come from PanelDrawerLayout.
 */
public class VotePanel3 extends PanelDrawerLayout {
    private FrameLayout rootLayout;
    private FrameLayout titleLayout;
    private ImageView dotIcon;

    private TextView titleText;
    private FrameLayout voteLayout;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private VoteScrollView voteScroll;
    private LinearLayout itemContainer;
    private FrameLayout.LayoutParams titleParams;
    private FrameLayout.LayoutParams dotParams;
    private FrameLayout.LayoutParams voteLayoutParams;
    private FrameLayout.LayoutParams leftArrowParams;
    private FrameLayout.LayoutParams rightArrowParams;
    private FrameLayout.LayoutParams scrollParams;
    /**
     * Entry icon shown while rootLayout is GONE; it is added to container rather than rootLayout,
     * so hiding the panel leaves it on screen.
     */
    private VoteIconView miniEntry;
    /**
     * At most one pending auto-hide timer is held here; resetAutoHide cancels and replaces it, and
     * clearAnimation cancels it.
     */
    private CountDownTimer2 countDown;
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * Width of one option tile in pixels, set by setOffset; it stays 0 until then, so tiles built
     * earlier get zero width.
     */
    private int itemWidth;
    /**
     * Panel height returned by getLayoutHight and applied to container in setOffset; 0 before
     * setOffset runs.
     */
    private int layoutHeight;

    public VotePanel3(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        // super.init runs first, because everything below reads mContext and ends by adding views
        // into container.
        super.init(context);
        rootLayout = new FrameLayout(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        titleLayout = new FrameLayout(mContext);
        // The 34 height equals voteLayout's topMargin, so the vote strip starts right below the
        // title row instead of overlapping it.
        titleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(mContext, 34));
        titleLayout.setLayoutParams(titleParams);

        dotIcon = new ImageView(mContext);
        BadgeDrawable badgeDrawable = BadgeDrawable.builder().build("", Color.parseColor("#F06000"));
        dotIcon.setImageDrawable(badgeDrawable);
        AnimationFactory.applyDotAnimation(dotIcon);
        dotParams = new FrameLayout.LayoutParams(DensityUtil.dp2px(mContext, 5), DensityUtil.dp2px(mContext, 5));
        dotParams.gravity = Gravity.CENTER_VERTICAL;
        // The 5 margins put the dot between 5 and 10 from the left edge, which titleText's 20 left
        // margin clears.
        dotParams.leftMargin = DensityUtil.dp2px(mContext, 5);
        dotParams.rightMargin = DensityUtil.dp2px(mContext, 5);
        dotIcon.setLayoutParams(dotParams);

        titleText = new TextView(mContext);
        titleText.setTextColor(Color.WHITE);
        titleText.setText("给心仪的baby的照片投票吧!");
        titleText.setTextSize(12);
        titleText.setSingleLine();
        FrameLayout.LayoutParams tmp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tmp.leftMargin = DensityUtil.dp2px(mContext, 20);
        tmp.rightMargin = DensityUtil.dp2px(mContext, 5);
        tmp.gravity = Gravity.CENTER_VERTICAL;
        titleText.setLayoutParams(tmp);

        voteLayout = new FrameLayout(mContext);
        voteLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        voteLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // Together the 34 top and 13 bottom margins make up the 47 that setOffset adds to the tile
        // height when it computes layoutHeight.
        voteLayoutParams.bottomMargin = DensityUtil.dp2px(mContext, 13);
        voteLayoutParams.topMargin = DensityUtil.dp2px(mContext, 34);
        voteLayout.setLayoutParams(voteLayoutParams);

        leftArrow = new ImageView(mContext);
        leftArrow.setScaleType(ImageView.ScaleType.FIT_START);
        leftArrow.setClickable(true);
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (voteScroll == null) return;
                // Posted so the scroll runs on the view's message queue; each tap moves by one
                // tile plus the 15 gap between tiles, which is exactly one option.
                voteScroll.post(new Runnable() {
                    @Override
                    public void run() {
                        voteScroll.scrollBy(-(itemWidth + DensityUtil.dp2px(mContext, 15)), 0);
                        // Any arrow tap restarts the 15-second idle timer, so the panel stays open
                        // while the user browses.
                        resetAutoHide(15000);
                    }
                });
            }
        });
        // The 20 width matches the scroll view's 20 side margins, so each arrow sits in a margin
        // instead of over the tiles.
        leftArrowParams = new FrameLayout.LayoutParams(DensityUtil.dp2px(mContext, 20), DensityUtil.dp2px(mContext, 20));
        leftArrowParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        leftArrow.setLayoutParams(leftArrowParams);
        leftArrow.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_live_icon_vote_left_normal"));

        rightArrow = new ImageView(mContext);
        rightArrow.setScaleType(ImageView.ScaleType.FIT_END);
        rightArrow.setClickable(true);
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (voteScroll == null) return;
                voteScroll.post(new Runnable() {
                    @Override
                    public void run() {
                        // Mirror of the left arrow: one tile plus one gap to the right, followed
                        // by a fresh 15-second idle window.
                        voteScroll.scrollBy(itemWidth + DensityUtil.dp2px(mContext, 15), 0);
                        resetAutoHide(15000);
                    }
                });

            }
        });
        rightArrowParams = new FrameLayout.LayoutParams(DensityUtil.dp2px(mContext, 20), DensityUtil.dp2px(mContext, 20));
        rightArrowParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        rightArrow.setLayoutParams(rightArrowParams);
        rightArrow.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_live_icon_vote_right_normal"));

        voteScroll = new VoteScrollView(mContext);
        voteScroll.setHorizontalScrollBarEnabled(false);
        voteScroll.setScrollViewListener(new PositionListener() {
            @Override
            public void onPositionChanged(VoteScrollView scrollView, int x, int y, int oldX, int oldY) {
                // The content child's measured width is compared with how far the viewport
                // reaches; once scrollX plus the visible width covers it, the strip is at its
                // right end.
                View contentView = scrollView.getChildAt(0);
                // The end check comes first, so when the content is no wider than the viewport
                // this branch wins even at scrollX 0, and the left arrow gets the selected
                // drawable.
                if (contentView != null && contentView.getMeasuredWidth() <= scrollView.getScrollX() + scrollView.getWidth()) {
                    leftArrow.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_live_icon_vote_left_selected"));
                    rightArrow.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_live_icon_vote_right_normal"));
                } else if (scrollView.getScrollX() == 0) {
                    leftArrow.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_live_icon_vote_left_normal"));
                    rightArrow.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_live_icon_vote_right_selected"));
                } else {
                    leftArrow.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_live_icon_vote_left_selected"));
                    rightArrow.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_live_icon_vote_right_selected"));
                }
                // Every scroll event, whether from a drag or from the arrows, restarts the
                // 15-second auto-hide.
                resetAutoHide(15000);
            }
        });

        scrollParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Two 20 margins plus three 15 gaps between four tiles add up to the 85 that setOffset
        // subtracts from the width before dividing by four.
        scrollParams.leftMargin = DensityUtil.dp2px(mContext, 20);
        scrollParams.rightMargin = DensityUtil.dp2px(mContext, 20);
        voteScroll.setLayoutParams(scrollParams);

        itemContainer = new LinearLayout(mContext);
        itemContainer.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams tmp1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        itemContainer.setLayoutParams(tmp1);

        miniEntry = new VoteIconView(mContext);
        // Stays GONE until the hide animation ends; the show animation hides it again.
        miniEntry.setVisibility(View.GONE);
        miniEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps closer together than the 500 throttle are dropped, so repeated taps do not
                // restart the show animation or send duplicate monitor reports.
                if (!ClickGuard.isThrottled(500)) {
                    rootLayout.startAnimation(showAnimation);
                    if (drawerListener != null) {
                        drawerListener.hide();
                    }
                    // Reads the monitors from upData's card, so this handler assumes setUpData has
                    // already run.
                    MonitorReporter.reportClick(mContext, upData.getCard().getMonitors());
                }
            }
        });

        titleLayout.addView(dotIcon);
        titleLayout.addView(titleText);

        voteScroll.addView(itemContainer);
        voteLayout.addView(leftArrow);
        voteLayout.addView(rightArrow);
        voteLayout.addView(voteScroll);

        rootLayout.addView(titleLayout);
        rootLayout.addView(voteLayout);

        addContentView(rootLayout, params);
        // The entry icon goes into container beside rootLayout, not inside it, so it outlives
        // rootLayout being set to GONE.
        container.addView(miniEntry);
        // Alpha 0x37, which is 55 of 255, over black gives the panel a translucent dark backdrop.
        rootLayout.setBackgroundColor((0x37 << 24) | (0x00 << 16) | (0x00 << 8) | (0x00 << 0));

        initAnimations();
    }

    /**
     * Both listeners keep the inherited visible flag in step with what is on screen, and they move
     * the entry icon and the idle timer around the animations.
     */
    private void initAnimations() {
        showAnimation = AnimationFactory.createShowAnimation();
        showAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (rootLayout != null)
                    rootLayout.setVisibility(View.VISIBLE);
                // visible stays false while the panel slides in, so onBackdropTouched ignores
                // touches until the animation ends.
                visible = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                visible = true;
                // The idle countdown starts only once the panel has fully appeared.
                resetAutoHide(15000);
                miniEntry.setVisibility(View.GONE);
            }
        });

        hideAnimation = AnimationFactory.createHideAnimation();
        hideAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // visible is true throughout the hide animation and only drops to false at its
                // end.
                visible = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The animation is cleared before GONE is set, so the finished hide transform does
                // not linger on the view.
                rootLayout.clearAnimation();
                rootLayout.setVisibility(View.GONE);
                visible = false;
                // resetAutoHide(0) cancels the pending timer and installs one whose finish does
                // nothing, because the hide callback only runs for a positive delay.
                resetAutoHide(0);
                miniEntry.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void setOffset(int x, int y) {
        // Four tiles fill the scroll width once the 85 of margins and gaps is taken out; for
        // example, x = 1080 with dp2px(85) = 255 gives (1080 - 255) / 4 = 206.
        itemWidth = ((x - DensityUtil.dp2px(mContext, 85)) / 4);
        // The tile height follows a 63:75 width-to-height ratio, plus 47 for the title row and
        // bottom margin and 20 more; with itemWidth 206 and dp2px returning 141 and 60, this gives
        // (int)(245.2 + 141 + 60) = 446.
        layoutHeight = (int) (itemWidth / 63D * 75D + DensityUtil.dp2px(mContext, 47) + DensityUtil.dp2px(mContext, 20));
        containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight);
        containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.setLayoutParams(containerParams);

        // x / 320 is integer division before the multiply, so x = 1080 gives 3 * 111 = 333, and
        // iconHeight = (333 / 111) * 40 = 120, again with integer division.
        int iconWidth = (int) ((x / 320) * 111D);
        int iconHeight = (int) (iconWidth / 111 * 40D);
        // Any x below 640 makes x / 320 at most 1 and iconWidth at most 111, so the icon falls
        // back to dp2px(111) by dp2px(40); x = 640 gives exactly 222 and keeps 222 by 80.
        if (iconWidth < 222) {
            iconWidth = DensityUtil.dp2px(mContext, 111);
            iconHeight = DensityUtil.dp2px(mContext, 40);
        }
        miniEntry.setIconSize(iconWidth, iconHeight);
    }

    @Override
    public void setUpData(Element data) {
        super.setUpData(data);
        try {
            String tagId = data.getId();
            // A true flag saved under this id by an earlier renderData leads straight to the
            // results view; otherwise the plain picture tiles are built. Any exception thrown on
            // either path is swallowed, leaving the panel as it was.
            boolean isShow = VideoPrefs.getBoolean2(mContext, tagId, false);
            if (isShow) {
                renderData(upData, true);
            } else {
                bindItems(upData);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Builds one tile per option, each a picture with a title bar, and opens the panel. Tapping a
     * tile records the vote and hands over to renderData, which replaces these tiles with the
     * results view.
     */
    private void bindItems(final Element element) {
        roomId = element.getId();
        tagId = element.getCard().getId();
        // Number of votes a single tap adds to an option's count.
        final int multiple = element.getCard().getMultiple();
        Card card = element.getCard();
        if (card != null) {
            String title = card.getTitle();
            if (!TextUtils.isEmpty(title)) {
                titleText.setText(title);
            }

            miniEntry.setIconTitle(title);
        }

        List<VoteOption> items = element.getItems();
        int optionSie = items.size();
        // More than four options overflow the four visible slots, so the right arrow starts in its
        // selected state.
        if (optionSie > 4) {
            rightArrow.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_live_icon_vote_right_selected"));
        }

        for (int i = 0; i < optionSie; i++) {
            final VoteOption option = items.get(i);
            // The position stored here is what the click handler uses to write the updated option
            // back into the list.
            option.setPos(i);
            final FrameLayout itemLayout = new FrameLayout(mContext);
            itemLayout.setClickable(true);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 1 * multiple is just multiple, so an option at 10 with multiple 3 becomes
                    // 13.
                    int voteCount = option.getCount() + 1 * Integer.valueOf(multiple);
                    option.setCount(voteCount);
                    items.set(option.getPos(), option);

                    // Re-rendering from upData rebuilds every tile with the new counts and saves
                    // the VideoPrefs flag, so later setUpData calls for this element open on
                    // results.
                    upData.setItems(items);
                    try {
                        renderData(upData, false);
                        VoteReport voteReport = new VoteReport();

                        voteReport.setAds(ads);
                        // Option index and multiple go into the report as strings.
                        voteReport.setOptionIdx(option.getPos() + "" + "");
                        voteReport.setMultiple(multiple + "");
                        voteReport.setSpecifyIdx(element.getCard().getPriority());
                        voteReport.setTagId(element.getId());
                        voteReport.report();

                        // Only this first-vote path calls trackClick, with the inherited roomId
                        // and tagId set at the top of bindItems; the handlers renderData installs
                        // do not.
                        OverlayManager
                                .getAppInfo()
                                .trackClick(roomId, tagId, "ffffffffffffffffffffffff", "", "" + 0);
                    } catch (Exception ignore) {
                    }
                }
            });
            // Every tile gets itemWidth and the full strip height; only tiles after the first get
            // the 15 gap that the arrow scroll step and setOffset's 85 both account for.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            if (i != 0) {
                params.leftMargin = DensityUtil.dp2px(mContext, 15);
            }
            itemLayout.setLayoutParams(params);

            SimpleDraweeView iconImageView = new SimpleDraweeView(mContext);
            FrameLayout.LayoutParams tmp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            iconImageView.setLayoutParams(tmp);
            String imgUrl = option.getPic();

            // With an empty picture URL no controller is set and the tile shows only its
            // background; otherwise Fresco loads the picture and starts animated images on its
            // own.
            if (!TextUtils.isEmpty(imgUrl)) {
                PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                        .setUri(imgUrl)
                        .setAutoPlayAnimations(true);
                iconImageView.setController(controllerBuilder.build());
            }

            TextView textView = new TextView(mContext);
            textView.setBackgroundColor(Color.parseColor("#3D3D3D"));
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine();
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(9);
            textView.setPadding(DensityUtil.dp2px(mContext, 3), DensityUtil.dp2px(mContext, 2), DensityUtil.dp2px(mContext, 3), DensityUtil.dp2px(mContext, 2));
            FrameLayout.LayoutParams tmp1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tmp1.gravity = Gravity.BOTTOM;
            textView.setLayoutParams(tmp1);

            String title = option.getTitle();
            if (!TextUtils.isEmpty(title)) {
                textView.setText(title);
            }

            itemLayout.setBackgroundColor(Color.parseColor("#3D3D3D"));
            itemLayout.addView(iconImageView);
            itemLayout.addView(textView);
            itemContainer.addView(itemLayout);
        }
        showDrawer(500);
        resetAutoHide(15000);
    }

    /**
     * Redraws every option tile with its count and a rank highlight, in the list's own order. It
     * saves the element's flag in VideoPrefs and opens the panel only when show is true, though
     * the idle timer restarts either way.
     */
    public void renderData(final Element element, boolean show) {
        // Old tiles are removed first, so each re-render after a vote replaces the strip instead
        // of adding to it.
        itemContainer.removeAllViews();
        Card card = element.getCard();
        final int multiple = card.getMultiple();
        String tagId = element.getId();
        boolean clickable = card.isClickable();
        int sortOrder = card.getSortOrder();

        if (card != null) {
            String title = card.getTitle();
            if (!TextUtils.isEmpty(title)) {
                titleText.setText(title);
            }

            miniEntry.setIconTitle(title);
        }

        // Sorting a copy leaves items in display order, so tile positions and the positions used
        // by the click handlers stay put.
        List<VoteOption> copyOptions = new ArrayList<>();
        List<VoteOption> items = element.getItems();
        copyOptions.addAll(items);
        Collections.sort(copyOptions, new CountComparator());
        // Counts of the leading option(s) and of the runner-up(s), used for highlighting
        List<Integer> max = new ArrayList<>();
        List<Integer> second = new ArrayList<>();

        // The first sorted count sets the top group. Sorted counts [5, 3, 3, 1] give max [5] and
        // second [3, 3], and [5, 5, 2] give max [5, 5] and second [2]. With two options, equal
        // counts both go into max and none into second.
        int copySize = copyOptions.size();
        if (copySize == 1) {
            max.add(copyOptions.get(0).getCount());
        } else if (copySize == 2) {
            int maxCount = copyOptions.get(0).getCount();
            int secondCount = copyOptions.get(1).getCount();
            if (maxCount == secondCount) {
                max.add(secondCount);
            } else {
                second.add(secondCount);
            }
            max.add(maxCount);
        } else if (copySize > 2) {
            int maxCount = copyOptions.get(0).getCount();
            for (int k = 0; k < copySize; k++) {
                int count = copyOptions.get(k).getCount();
                if (maxCount == count) {
                    max.add(count);
                } else if (max.size() <= 2) {
                    if (second.size() == 0) {
                        second.add(count);
                    } else if (second.size() > 0) {
                        int cov = second.get(0);
                        if (cov == count) {
                            second.add(count);
                        }
                    }
                }
            }
        }
        // Sum of every option's count, the denominator passed to PercentUtil when sortOrder is 0.
        int allCount = 0;
        int optionSize = items.size();
        if (optionSize > 4) {
            rightArrow.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_live_icon_vote_right_selected"));
        }
        for (int i = 0; i < optionSize; i++) {
            VoteOption option = items.get(i);
            allCount += option.getCount();
        }

        for (int i = 0; i < optionSize; i++) {
            final VoteOption option = items.get(i);
            option.setPos(i);
            final FrameLayout itemLayout = new FrameLayout(mContext);
            // When the card is not clickable, no listener is attached and the tiles only display
            // results.
            if (clickable) {
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same vote step as in bindItems: the count rises by multiple and the
                        // whole strip is redrawn, but trackClick is not called here.
                        int voteCount = option.getCount() + 1 * Integer.valueOf(multiple);
                        option.setCount(voteCount);
                        items.set(option.getPos(), option);

                        upData.setItems(items);
                        try {
                            renderData(upData, false);
                            VoteReport voteReport = new VoteReport();
                            voteReport.setAds(ads);
                            voteReport.setOptionIdx(option.getPos() + "" + "");
                            voteReport.setMultiple(multiple + "");
                            voteReport.setSpecifyIdx(element.getCard().getPriority());
                            voteReport.setTagId(element.getId());
                            voteReport.report();
                        } catch (Exception ignore) {
                        }
                    }
                });
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            if (i != 0) {
                params.leftMargin = DensityUtil.dp2px(mContext, 15);
            }
            itemLayout.setLayoutParams(params);

            SimpleDraweeView iconImageView = new SimpleDraweeView(mContext);
            iconImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams tmp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            iconImageView.setLayoutParams(tmp);
            String imgUrl = option.getPic();

            if (!TextUtils.isEmpty(imgUrl)) {
                PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                        .setUri(imgUrl)
                        .setAutoPlayAnimations(true);
                iconImageView.setController(controllerBuilder.build());
            }

            TextView textView = new TextView(mContext);
            textView.setBackgroundColor(Color.parseColor("#3D3D3D"));
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine();
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(9);
            textView.setPadding(DensityUtil.dp2px(mContext, 3), DensityUtil.dp2px(mContext, 2), DensityUtil.dp2px(mContext, 3), DensityUtil.dp2px(mContext, 2));
            FrameLayout.LayoutParams tmp1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tmp1.gravity = Gravity.BOTTOM;
            textView.setLayoutParams(tmp1);
            // Holds the count text and its dot, centered over the picture.
            FrameLayout countLayout = new FrameLayout(mContext);
            FrameLayout.LayoutParams countLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            tmp1.gravity = Gravity.BOTTOM;
            // The bottom margin equals the title bar's measured height, so the count is centered
            // in the area above the title rather than over the whole tile.
            countLayoutParams.bottomMargin = ViewUtil.measureHeight(textView);
            countLayout.setLayoutParams(countLayoutParams);

            TextView countTextView = new TextView(mContext);
            countTextView.setTextColor(Color.WHITE);
            countTextView.setTextSize(9);
            countTextView.setSingleLine();
            FrameLayout.LayoutParams countParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            countParams.gravity = Gravity.CENTER;
            countTextView.setLayoutParams(countParams);

            int votePosCount = option.getCount();
            // With sortOrder 0 the count is shown through PercentUtil.format against allCount; any
            // other value shows the raw count.
            if (sortOrder == 0) {
                countTextView.setText(PercentUtil.format(votePosCount, allCount, 0));
            } else {
                countTextView.setText(String.valueOf(votePosCount));
            }

            AnimatedImageView countDotImageView = new AnimatedImageView(mContext);
            FrameLayout.LayoutParams tmp2 = new FrameLayout.LayoutParams(DensityUtil.dp2px(mContext, 5), DensityUtil.dp2px(mContext, 5));
            tmp2.gravity = Gravity.CENTER;
            tmp2.topMargin = DensityUtil.dp2px(mContext, 10);
            countDotImageView.setLayoutParams(tmp2);

            int currentCount = option.getCount();
            // With a tie for the lead, every leader gets the 2-wide #F06000 stroke and dot, and
            // all other tiles get a plain 1-wide #3D3D3D stroke with a white dot; runner-ups are
            // not marked.
            if (max.size() >= 2) {
                if (currentCount == max.get(0)) {
                    countDotImageView.setImageDrawable(BadgeDrawable.builder().build("", Color.parseColor("#F06000")));
                    GradientDrawable orangeStroke = new GradientDrawable();
                    orangeStroke.setStroke(DensityUtil.dp2px(mContext, 2), Color.parseColor("#F06000"));
                    itemLayout.setBackgroundDrawable(orangeStroke);
                    itemLayout.setPadding(DensityUtil.dp2px(mContext, 2), DensityUtil.dp2px(mContext, 2), DensityUtil.dp2px(mContext, 2), DensityUtil.dp2px(mContext, 2));
                } else {
                    countDotImageView.setImageDrawable(BadgeDrawable.builder().build("", Color.WHITE));
                    GradientDrawable orangeStroke = new GradientDrawable();
                    orangeStroke.setStroke(DensityUtil.dp2px(mContext, 1), Color.parseColor("#3D3D3D"));
                    itemLayout.setBackgroundDrawable(orangeStroke);
                    itemLayout.setPadding(DensityUtil.dp2px(mContext, 1), DensityUtil.dp2px(mContext, 1), DensityUtil.dp2px(mContext, 1), DensityUtil.dp2px(mContext, 1));
                }
            } else if (max.size() == 1) {
                int maxCount = max.get(0);
                // second may be empty, for example when only one option exists, so the runner-up
                // comparison runs only when a value is present.
                Integer secondCount = second.isEmpty() ? null : second.get(0);
                if (maxCount == currentCount) {
                    countDotImageView.setImageDrawable(BadgeDrawable.builder().build("", Color.parseColor("#F06000")));
                    GradientDrawable orangeStroke = new GradientDrawable();
                    orangeStroke.setColor(Color.parseColor("#3D3D3D"));
                    orangeStroke.setStroke(DensityUtil.dp2px(mContext, 2), Color.parseColor("#F06000"));
                    itemLayout.setBackgroundDrawable(orangeStroke);
                    itemLayout.setPadding(DensityUtil.dp2px(mContext, 2), DensityUtil.dp2px(mContext, 2), DensityUtil.dp2px(mContext, 2), DensityUtil.dp2px(mContext, 2));
                } else if (secondCount != null && secondCount == currentCount) {
                    countDotImageView.setImageDrawable(BadgeDrawable.builder().build("", Color.parseColor("#FF9E61")));
                    GradientDrawable orangeStroke = new GradientDrawable();
                    orangeStroke.setColor(Color.parseColor("#3D3D3D"));
                    orangeStroke.setStroke(DensityUtil.dp2px(mContext, 1), Color.parseColor("#FF9E61"));
                    itemLayout.setBackgroundDrawable(orangeStroke);
                    itemLayout.setPadding(DensityUtil.dp2px(mContext, 1), DensityUtil.dp2px(mContext, 1), DensityUtil.dp2px(mContext, 1), DensityUtil.dp2px(mContext, 1));
                } else {
                    countDotImageView.setImageDrawable(BadgeDrawable.builder().build("", Color.WHITE));
                    GradientDrawable orangeStroke = new GradientDrawable();
                    orangeStroke.setColor(Color.parseColor("#3D3D3D"));
                    orangeStroke.setStroke(DensityUtil.dp2px(mContext, 1), Color.parseColor("#737373"));
                    itemLayout.setBackgroundDrawable(orangeStroke);
                    itemLayout.setPadding(DensityUtil.dp2px(mContext, 1), DensityUtil.dp2px(mContext, 1), DensityUtil.dp2px(mContext, 1), DensityUtil.dp2px(mContext, 1));
                }
            }

            String title = option.getTitle();
            if (!TextUtils.isEmpty(title)) {
                textView.setText(title);
            }

            AnimationFactory.applyDotAnimation(countDotImageView);
            AnimationFactory.applyImageAnimation(iconImageView);

            countLayout.addView(countTextView);
            countLayout.addView(countDotImageView);

            // A semi-transparent layer over the picture, so the white count text stays readable.
            View view = new View(mContext);
            view.setBackgroundColor(Color.parseColor("#7D3D3D3D"));
            view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // The order of these adds sets the stacking, from bottom to top: picture, dimming
            // layer, count, then title bar.
            itemLayout.addView(iconImageView);
            itemLayout.addView(view);
            itemLayout.addView(countLayout);
            itemLayout.addView(textView);
            itemContainer.addView(itemLayout);
        }

        // Stored under the same element id that setUpData reads, so every later setUpData call for
        // this element takes the renderData path.
        VideoPrefs.saveBoolean(mContext, tagId, true);
        if (show) {
            showDrawer(500);
        }
        resetAutoHide(15000);
    }

    /**
     * Replaces the idle timer: the previous one is cancelled, and a new one with the given delay,
     * ticking every 1000, hides the panel when it finishes. A delay of 0 works as a plain cancel,
     * because the finish callback does nothing in that case.
     */
    public void resetAutoHide(long delay) {
        if (countDown != null) {
            countDown.cancel();
        }
        countDown = new CountDownTimer2(delay, 1000);
        countDown.setFinishListener(new FinishListener() {
            @Override
            public void onFinish() {
                if (delay > 0) {
                    rootLayout.startAnimation(hideAnimation);
                }
            }
        });
        countDown.start();
    }

    @Override
    public void onBackdropTouched() {
        super.onBackdropTouched();
        if (visible) {
            if (!ClickGuard.isThrottled(500)) {
                if (drawerListener != null) {
                    drawerListener.show();
                }
                rootLayout.startAnimation(hideAnimation);
            }
        }
    }

    @Override
    public int getLayoutHight() {
        return layoutHeight;
    }

    /**
     * Starts the hide animation without the throttle or the visible check that onBackdropTouched
     * uses.
     */
    public void hide() {
        rootLayout.startAnimation(hideAnimation);
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        try {
            rootLayout.clearAnimation();
            if (countDown != null) {
                countDown.cancel();
            }
        } catch (Exception ignore) {
        }
    }
}
