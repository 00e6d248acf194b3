/*
 * Builds a vote panel that slides up from the bottom of its parent inside the inherited drawer
 * layout. setUpData reads the element's card and a stored per-id flag. If that flag is set, it
 * shows tallies through renderVotes and opens the drawer; otherwise renderOptions lists plain
 * option buttons and opens it. Clicking an option adds voteStep to that option's count, redraws
 * the panel as tallies and sends a VoteReport. When a slide animation ends it sets the switch icon
 * and autoCollapse. The single countDownTimer field hides the open drawer after a delay, and
 * startCollapseTimer always cancels the previous timer before creating a new one.
 */
package cn.com.dalsano.videopls.venvy.view.vote;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.sdk.common.utils.DensityUtil;
import cn.com.common.core.util.PercentUtil;
import cn.com.sdk.common.utils.ResourceUtils;
import cn.com.lib.common.utils.ViewUtil;
import cn.com.sdk.animation.core.AnimatorAdapter;
import cn.com.sdk.anim.animator.AnimatorGroup;
import cn.com.base.ui.animation.BaseAnimator;
import cn.com.sdk.anim.animator.PropertyAnimator;
import cn.com.dalsano.videopls.venvy.model.Card;
import cn.com.dalsano.videopls.venvy.model.Element;
import cn.com.dalsano.videopls.venvy.model.VoteOption;
import cn.com.dalsano.videopls.venvy.overlay.SlideDrawerLayout;
import cn.com.dalsano.videopls.venvy.overlay2.OverlayManager;
import cn.com.dalsano.videopls.venvy.prefs2.VideoPrefs;
import cn.com.dalsano.videopls.venvy.util.ClickGuard;
import cn.com.dalsano.videopls.venvy.util.CountComparator;
import cn.com.dalsano.videopls.venvy.util.CountDownTimer2;
import cn.com.dalsano.videopls.venvy.util.VoteReport;
import cn.com.dalsano.videopls.venvy.listener.FinishListener;
import cn.com.dalsano.videopls.venvy.view.VoteButton;
import cn.com.dalsano.videopls.venvy.view.ScrollingTextView;
import cn.com.dalsano.videopls.venvy.view.AnimatedProgressView;
import cn.com.dalsano.videopls.venvy.view.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VoteWidget extends SlideDrawerLayout {
    private VoteButton voteButton;
    private FrameLayout.LayoutParams voteButtonParams;

    private ScrollingTextView titleView;
    private FrameLayout.LayoutParams titleParams;

    private ImageView switchIcon;
    private FrameLayout.LayoutParams switchParams;

    private AnimatedProgressView optionsPanel;
    private FrameLayout.LayoutParams optionsPanelParams;

    private FlowLayout optionGroup;
    private FrameLayout.LayoutParams optionGroupParams;

    private FrameLayout container2;
    private FrameLayout rootLayout;

    /**
     * Amount added to an option's count on each click, taken from the card's getMultiple; the same
     * value is sent in the report as the multiple.
     */
    private int voteStep;
    private String voteTitle;
    private String itemId;
    private Card voteInfo;
    /**
     * Set at the end of each slide animation: true once the drawer has opened, false once it has
     * closed. It gates onBackdropTouched and restartCollapseTimer.
     */
    private boolean autoCollapse = true;
    private Element voteModel;


    /**
     * At most one live timer: startCollapseTimer cancels and replaces it, and cancel clears it to
     * null.
     */
    private CountDownTimer2 countDownTimer;
    /**
     * Milliseconds before an open drawer auto-hides, 15000 ms being 15 seconds.
     */
    private final int collapseDelay = 15000;

    public VoteWidget(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        super.init(context);

        // container2 stacks the header row and the options panel in one FrameLayout, which is
        // added through addContentView with the match-parent params p.
        container2 = new FrameLayout(mContext);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);


        voteButton = new VoteButton(mContext);
        voteButton.setButtonColor(Color.parseColor("#F7931E"));
        voteButton.setTextColor(Color.WHITE);
        voteButton.setTextSize(12.0F);
        voteButton.setGravity(Gravity.CENTER);
        voteButton.setText("投票");
        // 43 x 24 dp at the top left with 5 dp margins, so the button ends at 5 + 43 = 48 dp; the
        // title's 58 dp left margin starts past it.
        voteButtonParams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(mContext, 43),DensityUtil.dpToPx(mContext,24));
        voteButtonParams.gravity = Gravity.LEFT|Gravity.TOP;
        voteButtonParams.topMargin = DensityUtil.dpToPx(mContext,5);
        voteButtonParams.leftMargin = DensityUtil.dpToPx(mContext,5);
        voteButton.setLayoutParams(voteButtonParams);

        titleView = new ScrollingTextView(mContext);
        titleView.setTextSize(12);
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,DensityUtil.dpToPx(mContext,24));
        titleParams.topMargin = DensityUtil.dpToPx(mContext,8);
        titleParams.leftMargin = DensityUtil.dpToPx(mContext,58);
        // The 100 dp right margin keeps the title clear of the 24 dp switch icon pinned to the top
        // right.
        titleParams.rightMargin = DensityUtil.dpToPx(mContext,100);
        titleView.setLayoutParams(titleParams);


        switchIcon = new ImageView(mContext);
        switchIcon.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_live_vote_switch"));
        switchParams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(mContext,24),DensityUtil.dpToPx(mContext,24));
        switchParams.gravity = Gravity.RIGHT|Gravity.TOP;
        switchIcon.setLayoutParams(switchParams);

        optionsPanel = new AnimatedProgressView(mContext);
        // A zero duration makes each advance() call below show the content at once instead of
        // animating it.
        optionsPanel.setAnimDuration(0);
        optionGroup = new FlowLayout(mContext);
        optionGroup.setClickable(true);
        // optionGroup is the panel's content, and it is where both render methods add their
        // buttons.
        optionsPanel.setContent(optionGroup);
        optionsPanelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        // 40 dp puts the options below the header row, whose title ends at 8 + 24 = 32 dp; the 58
        // dp side margins line up with the title's left edge.
        optionsPanelParams.topMargin = DensityUtil.dpToPx(mContext,40);
        optionsPanelParams.leftMargin = DensityUtil.dpToPx(mContext,58);
        optionsPanelParams.rightMargin = DensityUtil.dpToPx(mContext,58);
        optionsPanelParams.bottomMargin = DensityUtil.dpToPx(mContext,10);

        optionsPanel.setLayoutParams(optionsPanelParams);
        optionGroup.setVerticalSpacing(DensityUtil.dpToPx(mContext,10));
        optionGroup.setHorizontalSpacing(DensityUtil.dpToPx(mContext,10));

        rootLayout = new FrameLayout(mContext);
        FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        rootLayout.setLayoutParams(rlp);

        rootLayout.setClickable(true);
        // The whole header row toggles the drawer based on the inherited visible flag. When
        // opening, drawerListener.hide is also called, but only if ClickGuard does not report a
        // click within the last 500 ms.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VoteWidget.this.visible) {
                    VoteWidget.this.hideDrawer(500);
                } else {
                    VoteWidget.this.showDrawer(500);
                    if (drawerListener != null){
                        if (!ClickGuard.isThrottled(500L)){
                            drawerListener.hide();
                        }
                    }
                }
            }
        });

        rootLayout.addView(voteButton);
        rootLayout.addView(titleView);
        rootLayout.addView(switchIcon);

        // The header is added before the options panel, so within container2 the panel is drawn
        // above it where they overlap.
        container2.addView(rootLayout);
        container2.addView(optionsPanel);
        addContentView(container2, p);

        // The translucent background sits on the inherited container, behind both the header and
        // the options.
        container.setBackgroundColor(Color.parseColor("#37000000"));
    }

    @Override
    public void setOffset(int x, int y) {
        // x and y are ignored: the container is always full width, wraps its content height and is
        // pinned to the parent's bottom edge.
        containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.setLayoutParams(containerParams);
    }

    @Override
    public void setUpData(Element model) {
        // Fields read here (voteStep, voteTitle, itemId) are used later by click handlers, so they
        // must be set before either render method runs.
        super.setUpData(model);
        // Any exception in this block, for example from a null card or item list, ends setUpData
        // with nothing rendered.
        try {
            voteModel = model;
            itemId = model.getId();
            voteInfo = model.getCard();
            voteStep = voteInfo.getMultiple();
            voteTitle = voteInfo.getTitle();
            // A stored true flag for this id means a vote was already cast, so the tallies are
            // shown and the drawer opens (expand true).
            boolean voted = VideoPrefs.getBoolean2(mContext,itemId,false);

            if (voted){
                renderVotes(voteModel,true);
            }else {
                renderOptions(voteModel);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds one tappable button per option, sizes optionGroup to the measured panel, shows it and
     * opens the drawer. It needs init's views and setUpData's fields to be in place first.
     */
    public void renderOptions(final Element model) {
        if (!TextUtils.isEmpty(voteTitle)) {
            titleView.setText(voteTitle);
        }
        // roomId is an inherited field; the click handler below uses it as the key of the stored
        // voted flag.
        roomId = model.getId();
        final List<VoteOption> items = model.getItems();
        int count = items.size();
        for (int i = 0; i < count; i++) {
            final VoteOption option = items.get(i);
            // The index is stored on the option so its click handler can write it back into the
            // same slot of the list.
            option.setPos(i);
            TextView button = new TextView(mContext);
            button.setClickable(true);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, with a count of 7 and a voteStep of 2, the option becomes 9.
                    // The list is written back to voteModel, and renderVotes redraws it with
                    // expand false, so the drawer stays as it is.
                    option.setCount(option.getCount() + (1 * voteStep));
                    items.set(option.getPos(), option);
                    voteModel.setItems(items);
                    try {
                        renderVotes(voteModel,false);
                    } catch (Exception e) {
                    }
                    // The flag is written after redrawing; the next setUpData for this id then
                    // goes straight to tallies.
                    VideoPrefs.saveBoolean(mContext,roomId,true);
                    VoteReport mVoteUp = new VoteReport();
                    mVoteUp.setAds(ads);
                    mVoteUp.setTagId(model.getId());
                    mVoteUp.setOptionIdx(String.valueOf(option.getPos()));
                    mVoteUp.setMultiple(String.valueOf(voteStep));
                    mVoteUp.setSpecifyIdx(model.getCard().getPriority());
                    mVoteUp.report();

                    OverlayManager.getAppInfo().trackClick(itemId, tagId, "ffffffffffffffffffffffff", "", String.valueOf(0));
                }
            });

            button.setTextSize(12);
            button.setTextColor(Color.WHITE);
            GradientDrawable normalBg = new GradientDrawable();
            normalBg.setColor(Color.parseColor("#80FFFFFF"));
            GradientDrawable pressedBg = new GradientDrawable();
            pressedBg.setColor(Color.parseColor("#F15A24"));
            StateListDrawable stl = new StateListDrawable();
            // StateListDrawable uses the first entry whose states all match, so pressed or focused
            // states get the accent fill. The empty state set is listed last as the fallback.
            stl.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedBg);
            stl.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, pressedBg);
            stl.addState(new int[]{android.R.attr.state_enabled}, normalBg);
            stl.addState(new int[]{android.R.attr.state_focused}, pressedBg);
            stl.addState(new int[]{}, normalBg);
            button.setBackgroundDrawable(stl);
            button.setPadding(DensityUtil.dpToPx(mContext, 10), 0, DensityUtil.dpToPx(mContext, 10), 0);
            button.setGravity(Gravity.CENTER);

            button.setText(option.getTitle());
            // Fixed 38 dp height; the width wraps the title plus the 10 dp side padding set above.
            FrameLayout.LayoutParams bparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,DensityUtil.dpToPx(mContext,38));
            button.setLayoutParams(bparams);

            optionGroup.addView(button);
        }
        // The panel is measured after every button is added, and those sizes are given to
        // optionGroup so the flow layout wraps within them before advance() shows it.
        int w = ViewUtil.measureWidth(optionsPanel);
        int h = ViewUtil.measureHeight(optionsPanel);
        optionGroupParams = new FrameLayout.LayoutParams(w, h);
        optionGroup.setLayoutParams(optionGroupParams);
        optionsPanel.advance();
        showDrawer(500);
    }

    /**
     * Redraws every option as a tally button with highlight styles, and opens the drawer only when
     * expand is true. Click handlers call it again with expand false after each vote.
     */
    public void renderVotes(final Element model, boolean expand) {
        // Clearing first makes each redraw replace the old buttons instead of adding to them.
        optionGroup.removeAllViews();
        final Card voteInfo = model.getCard();

        // A sortOrder of 0 shows each option as a percentage of the total; any other value shows
        // the raw count.
        final int sortOrder = voteInfo.getSortOrder();

        model.getId();
        boolean clickable = false;
        if (voteInfo != null) {
            String title = voteInfo.getTitle();
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            clickable = voteInfo.isClickable();
        }
        // Only a copy is sorted, so the order of items, and each option's position, stay as given.
        // The code below treats the first sorted entry as the leader.
        List<VoteOption> tmps = new ArrayList<>();
        final List<VoteOption> items = model.getItems();
        tmps.addAll(items);
        Collections.sort(tmps, new CountComparator());

        // Collect the leading count(s) and the runner-up count used for highlighting
        List<Integer> topCounts = new ArrayList<>();
        List<Integer> runnerUpCounts = new ArrayList<>();
        int size = tmps.size();
        // With one option, its count is the only top count and there is no runner-up.
        if (size == 1) {
            topCounts.add(tmps.get(0).getCount());
        } else if (size == 2) {
            int c1 = tmps.get(0).getCount();
            int c2 = tmps.get(1).getCount();
            if (c1 == c2) {
                topCounts.add(c2);
            } else {
                runnerUpCounts.add(c2);
            }
            topCounts.add(c1);
        } else if (size > 2) {
            // The loop starts at index 0, so the first count always lands in topCounts. For sorted
            // counts 9, 9, 4, 4, 1 this gives topCounts [9, 9] and runnerUpCounts [4, 4], and 1 is
            // skipped.
            int firstCount = tmps.get(0).getCount();
            for (int j = 0; j < size; j++) {
                int thisCount = tmps.get(j).getCount();
                if (firstCount == thisCount) {
                    topCounts.add(thisCount);
                } else {
                    // For 9, 9, 9, 4 topCounts already holds three entries when 4 arrives, so no
                    // runner-up is recorded.
                    if (topCounts.size() <= 2) {
                        if (runnerUpCounts.size() == 0) {
                            runnerUpCounts.add(thisCount);
                        } else {
                            if (runnerUpCounts.size() > 0) {
                                if (runnerUpCounts.get(0) == thisCount) {
                                    runnerUpCounts.add(thisCount);
                                }
                            }
                        }
                    }
                }
            }
        }

        // The sum over all items is the denominator for the percentage text below.
        int totalCount = 0;
        size = items.size();
        for (int j = 0; j < size; j++) {
            totalCount = totalCount + items.get(j).getCount();
        }
        // Positions are reassigned from the unsorted list, so the click handlers and the report
        // refer to the original option order.
        for (int i = 0; i < size; i++) {
            final VoteOption option = items.get(i);
            option.setPos(i);
            TextView button = new TextView(mContext);
            button.setSingleLine();
            button.setGravity(Gravity.CENTER);
            // Only a card that reports clickable gets working buttons here; otherwise the tallies
            // are display only.
            if (clickable) {
                button.setClickable(true);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same increment as in renderOptions, followed by a redraw and a report;
                        // no stored flag is written in this handler.
                        option.setCount(option.getCount() + (1 * voteStep));
                        items.set(option.getPos(), option);
                        voteModel.setItems(items);
                        try {
                            renderVotes(voteModel,false);
                        } catch (Exception e) {
                        }

                        VoteReport mVoteUp = new VoteReport();
                        mVoteUp.setAds(ads);
                        mVoteUp.setOptionIdx(String.valueOf(option.getPos()));
                        mVoteUp.setMultiple(String.valueOf(voteStep));
                        mVoteUp.setSpecifyIdx(model.getCard().getPriority());
                        mVoteUp.setTagId(model.getId());
                        mVoteUp.report();
                    }
                });
            }
            button.setTextSize(12);
            String text = option.getTitle();
            int oCount = option.getCount();
            // Two or more tied leaders: each option equal to the leading count gets the 2 dp
            // accent stroke, and every other option, the runner-up included, is drawn plain with a
            // 1 dp grey stroke.
            if (topCounts.size() >= 2) {
                int e1 = topCounts.get(0);
                if (e1 == oCount) {
                    button.setTextColor(Color.parseColor("#FF9235"));
                    GradientDrawable gd = new GradientDrawable();
                    gd.setColor(Color.parseColor("#1A1A1A"));
                    gd.setStroke(DensityUtil.dpToPx(mContext, 2), Color.parseColor("#F59231"));
                    GradientDrawable pressedGd = new GradientDrawable();
                    pressedGd.setColor(Color.parseColor("#1A1A1A"));
                    pressedGd.setStroke(DensityUtil.dpToPx(mContext, 2), Color.parseColor("#F59231"));
                    StateListDrawable stl = new StateListDrawable();
                    stl.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedGd);
                    stl.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, pressedGd);
                    stl.addState(new int[]{android.R.attr.state_enabled}, gd);
                    stl.addState(new int[]{android.R.attr.state_focused}, pressedGd);
                    stl.addState(new int[]{}, gd);
                    button.setBackgroundDrawable(stl);
                } else {
                    button.setTextColor(Color.parseColor("#D1D1D1"));
                    GradientDrawable gd = new GradientDrawable();
                    gd.setColor(Color.parseColor("#1A1A1A"));
                    gd.setStroke(DensityUtil.dpToPx(mContext, 1), Color.parseColor("#666666"));
                    GradientDrawable pressedGd = new GradientDrawable();
                    pressedGd.setColor(Color.parseColor("#1A1A1A"));
                    pressedGd.setStroke(DensityUtil.dpToPx(mContext, 1), Color.parseColor("#666666"));
                    StateListDrawable stl = new StateListDrawable();
                    stl.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedGd);
                    stl.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, pressedGd);
                    stl.addState(new int[]{android.R.attr.state_enabled}, gd);
                    stl.addState(new int[]{android.R.attr.state_focused}, pressedGd);
                    stl.addState(new int[]{}, gd);
                    button.setBackgroundDrawable(stl);
                }
            } else if (topCounts.size() == 1) {
                int e1 = topCounts.get(0);
                // No runner-up is recorded when there is a single option or when the top count
                // already holds three or more ties, so e2 is null.
                Integer e2 = runnerUpCounts.isEmpty() ? null : runnerUpCounts.get(0);
                if (oCount == e1) {
                    button.setTextColor(Color.parseColor("#FF9235"));
                    GradientDrawable gd = new GradientDrawable();
                    gd.setColor(Color.parseColor("#1A1A1A"));
                    gd.setStroke(DensityUtil.dpToPx(mContext, 2), Color.parseColor("#F59231"));
                    GradientDrawable pressedGd = new GradientDrawable();
                    pressedGd.setColor(Color.parseColor("#1A1A1A"));
                    pressedGd.setStroke(DensityUtil.dpToPx(mContext, 2), Color.parseColor("#F59231"));
                    StateListDrawable stl = new StateListDrawable();
                    stl.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedGd);
                    stl.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, pressedGd);
                    stl.addState(new int[]{android.R.attr.state_enabled}, gd);
                    stl.addState(new int[]{android.R.attr.state_focused}, pressedGd);
                    stl.addState(new int[]{}, gd);
                    button.setBackgroundDrawable(stl);
                } else if (e2 != null && oCount == e2) {
                    button.setTextColor(Color.parseColor("#FFAF4B"));
                    GradientDrawable gd = new GradientDrawable();
                    gd.setColor(Color.parseColor("#1A1A1A"));
                    gd.setStroke(DensityUtil.dpToPx(mContext, 1), Color.parseColor("#F9AF48"));
                    GradientDrawable pressedGd = new GradientDrawable();
                    pressedGd.setColor(Color.parseColor("#1A1A1A"));
                    pressedGd.setStroke(DensityUtil.dpToPx(mContext, 1), Color.parseColor("#F9AF48"));
                    StateListDrawable stl = new StateListDrawable();
                    stl.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedGd);
                    stl.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, pressedGd);
                    stl.addState(new int[]{android.R.attr.state_enabled}, gd);
                    stl.addState(new int[]{android.R.attr.state_focused}, pressedGd);
                    stl.addState(new int[]{}, gd);
                    button.setBackgroundDrawable(stl);
                } else {
                    button.setTextColor(Color.parseColor("#D1D1D1"));
                    GradientDrawable gd = new GradientDrawable();
                    gd.setColor(Color.parseColor("#1A1A1A"));
                    gd.setStroke(DensityUtil.dpToPx(mContext, 1), Color.parseColor("#666666"));
                    GradientDrawable pressedGd = new GradientDrawable();
                    pressedGd.setColor(Color.parseColor("#1A1A1A"));
                    pressedGd.setStroke(DensityUtil.dpToPx(mContext, 1), Color.parseColor("#666666"));
                    StateListDrawable stl = new StateListDrawable();
                    stl.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedGd);
                    stl.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, pressedGd);
                    stl.addState(new int[]{android.R.attr.state_enabled}, gd);
                    stl.addState(new int[]{android.R.attr.state_focused}, pressedGd);
                    stl.addState(new int[]{}, gd);
                    button.setBackgroundDrawable(stl);
                }
            }

            // Unlike the option buttons, tallies have padding on all sides and wrap their height
            // instead of using a fixed 38 dp.
            button.setPadding(DensityUtil.dpToPx(mContext, 10), DensityUtil.dpToPx(mContext, 10), DensityUtil.dpToPx(mContext, 10), DensityUtil.dpToPx(mContext, 10));
            button.setGravity(Gravity.CENTER);

            // The percentage comes from PercentUtil.format applied to this option's count and
            // totalCount, with 0 as its last argument.
            if (sortOrder == 0) {
                button.setText(text + " " + PercentUtil.format(oCount, totalCount, 0));
            } else {
                button.setText(text + "  " + oCount);
            }
            FrameLayout.LayoutParams bparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
            button.setLayoutParams(bparams);

            optionGroup.addView(button);
        }
        // Same measure-then-size step as renderOptions. Only callers passing expand true, such as
        // setUpData, also open the drawer.
        int w = ViewUtil.measureWidth(optionsPanel);
        int h = ViewUtil.measureHeight(optionsPanel);
        optionGroupParams = new FrameLayout.LayoutParams(w, h);
        optionGroup.setLayoutParams(optionGroupParams);
        optionsPanel.advance();
        if (expand) {
            showDrawer(500);
        }
    }

    @Override
    public void onBackdropTouched() {
        super.onBackdropTouched();
        // Only while the drawer is open and auto-collapse is on, and ClickGuard does not report a
        // click within the last 500 ms: a 15 s timer starts, the drawer hides and
        // drawerListener.show is called.
        if (autoCollapse){
            if (!ClickGuard.isThrottled(500L)){
                startCollapseTimer(collapseDelay);
                hideDrawer(500);
                if (drawerListener != null){
                    drawerListener.show();
                }
            }
        }
    }

    /**
     * Schedules a hide 500 ms from now, but only while autoCollapse is set, which means the drawer
     * last finished opening.
     */
    public void restartCollapseTimer() {
        if (autoCollapse){
            startCollapseTimer(500);
        }
    }

    @Override
    public int getLayoutHight() {
        // Panel height plus 10 dp, the same amount as the panel's bottom margin.
        return optionsPanel.getHeight() + DensityUtil.dpToPx(mContext, 10);
    }

    @Override
    public void animateTranslation(int from, int to, int duration) {
        // Slides the inherited container along Y from from to to over duration milliseconds.
        PropertyAnimator anim = PropertyAnimator.ofFloat(container, "translationY", new float[]{from, to});
        anim.setDuration(duration);
        AnimatorGroup set = new AnimatorGroup();
        set.play(anim);
        set.start();
        anim.addListener(new AnimatorAdapter() {
            @Override
            public void onAnimationEnd(BaseAnimator animation) {
                // Opened: the switch icon changes, autoCollapse is turned on and the 15 s hide
                // timer starts. Closed: the other icon is shown and autoCollapse is turned off, so
                // backdrop touches and restartCollapseTimer then do nothing.
                if (VoteWidget.this.visible) {
                    switchIcon.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_live_vote_switch"));
                    autoCollapse = true;
                    startCollapseTimer(collapseDelay);
                } else {
                    switchIcon.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_live_vote_switch_open"));
                    autoCollapse = false;
                }
            }
        });
    }

    public void startCollapseTimer(long totalTimeMillis) {
        // Cancelling first keeps only one timer alive, so an earlier timer cannot hide the drawer
        // after it has been reopened.
        cancel();
        // It ticks every 1000 ms, but only the finish callback acts.
        countDownTimer = new CountDownTimer2(totalTimeMillis, 1000);
        countDownTimer.setFinishListener(new FinishListener() {
            @Override
            public void onFinish() {
                // The hide happens only if the drawer is still open when the timer ends.
                if (VoteWidget.this.visible) {
                    VoteWidget.this.hideDrawer(500);
                }
            }
        });
        countDownTimer.start();
    }

    protected void onConfigurationChanged(Configuration config){
        // Any orientation other than portrait restarts the 15 s hide timer.
        if (config.orientation != Configuration.ORIENTATION_PORTRAIT){
            startCollapseTimer(collapseDelay);
        }
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        // Stopping the timer here keeps a pending hide from running after the animation is
        // cleared.
        cancel();
    }

    /**
     * Null-safe; it clears the field so a later call does nothing.
     */
    private void cancel() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
