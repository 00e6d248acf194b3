/*
 * Shows a vote as a panel anchored to the bottom of its parent, with a header holding a fixed
 * label and the scrolling question title above a flow layout of option chips. Before voting,
 * showVoteOptions adds one tappable chip per option; a tap calls vote and reports a click. When
 * results arrive through onResult or refreshOptions, showResult rebuilds the grid, gives each chip
 * its share or count, and colours the leading options. The options, question, limit and countdown
 * come from BaseVoteDrawer, and onDataBound and showResult both start the countdown with the same
 * value. initViews runs in the constructor before any of these, because they all write into
 * optionGrid and titleText.
 */
package cn.com.dalsano.videopls.venvy.view.vote;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.sdk.common.utils.DensityUtil;
import cn.com.common.core.util.PercentUtil;
import cn.com.dalsano.videopls.venvy.model.VoteOption;
import cn.com.dalsano.videopls.venvy.overlay2.OverlayManager;
import cn.com.dalsano.videopls.venvy.session2.UserSession;
import cn.com.dalsano.videopls.venvy.util.CountComparator;
import cn.com.dalsano.videopls.venvy.view.FlowLayout;
import cn.com.dalsano.videopls.venvy.view.ScrollingTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VoteOptionPanel extends BaseVoteDrawer {

    /**
     * Holds the option chips. showResult removes all children before it rebuilds them, and the
     * 40dp top margin keeps the grid below the header.
     */
    private FlowLayout optionGrid;
    private FrameLayout.LayoutParams listParams;
    private ScrollingTextView titleText;
    private FrameLayout.LayoutParams titleParams;
    private FrameLayout headerLayout;
    private TextView voteButton;
    private FrameLayout.LayoutParams voteButtonParams;

    /**
     * screenUnit and width are inherited fields. They are read from the session before initViews
     * builds the views.
     */
    public VoteOptionPanel(Context context) {
        super(context);
        screenUnit = UserSession.getInstance().getOppositeScreenSide(1);
        width = UserSession.getInstance().getScreenSide(1);
        initViews();
    }

    @Override
    protected void onDataBound() {
        // question is already bound here; the countdown starts with the same value that showResult
        // uses.
        titleText.setText(question.getTitle());
        startCountdown(15000);
    }

    @Override
    public void showResult() {
        // Drops the chips from an earlier pre-vote or result pass, so each call renders every
        // option exactly once.
        optionGrid.removeAllViews();
        // Sorting happens on a copy, so options keeps its own order, and that order decides each
        // chip's index and position further down.
        List<VoteOption> tmp = new ArrayList<VoteOption>();
        final List<VoteOption> items = options;
        tmp.addAll(items);
        Collections.sort(tmp, new CountComparator());
        // optionName gets the count of tmp's first entry once for each option that shares it, so
        // its size is the number of options tied with that entry. maxTempName gets the next
        // distinct count once for each option holding it. Only the first element of each list is
        // read later, and it is read as a count value.
        List<Integer> optionName = new ArrayList<Integer>();
        List<Integer> maxTempName = new ArrayList<Integer>();
        int tmpSize = tmp.size();
        // With a single option, optionName is [n] and there is no runner-up.
        if (tmpSize == 1) {
            int i = tmp.get(0).getCount();
            optionName.add(i);
        } else if (tmpSize == 2) {
            final int first_count = tmp.get(0).getCount();
            int second_count = tmp.get(1).getCount();
            if (first_count == second_count) {
                optionName.add(second_count);
            } else {
                maxTempName.add(second_count);
            }
            optionName.add(first_count);
        } else if (tmpSize > 2) {
            // Trace for tmp counts [10, 7, 7, 3]: 10 goes to optionName, the first 7 starts
            // maxTempName, the second 7 joins it, and 3 matches neither. Once three options tie
            // with the first count, no runner-up counts are collected.
            final int first_count = tmp.get(0).getCount();
            for (int i = 0; i < tmpSize; i++) {
                int current_count = tmp.get(i).getCount();
                if (first_count == current_count) {
                    optionName.add(current_count);
                } else if (optionName.size() > 2) {
                    continue;
                } else {
                    if (maxTempName.size() == 0) {
                        maxTempName.add(current_count);
                    } else if (maxTempName.size() > 0) {
                        if (maxTempName.get(0) == current_count) {
                            maxTempName.add(current_count);
                        }
                    }
                }
            }
        }
        // total sums the counts of all options and is the denominator for the shares shown when
        // limit is 0.
        int total = 0;
        int size = items.size();
        for (int i = 0; i < size; i++) {
            total += items.get(i).getCount();
        }
        for (int i = 0; i < size; i++) {
            final VoteOption item = items.get(i);
            // The index follows the unsorted options order, so chips stay in their original order
            // whatever their ranking.
            item.setIndex(i);

            TextView itemText = new TextView(context);
            itemText.setClickable(true);
            itemText.setGravity(Gravity.CENTER);
            itemText.setSingleLine();
            // A result chip calls vote only when the card allows clicks; otherwise the chip has no
            // listener.
            if (voteInfo.getCard().isClickable()) {
                itemText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        vote(item);
                    }
                });
            }
            itemText.setTextSize(12);
            String title = item.getTitle();
            int count = item.getCount();
            // Two or more entries mean a tie at tmp's first count. Every tied chip gets the 2dp
            // orange border, all other chips get the 1dp grey one, and no runner-up colour is
            // used. For example, [5, 5, 2] highlights both 5s and leaves 2 grey.
            if (optionName.size() >= 2) {
                if (optionName.get(0) == count) {
                    itemText.setTextColor(Color.parseColor("#FF9235"));
                    final GradientDrawable c = new GradientDrawable();//默认背景
                    c.setColor(Color.parseColor("#1A1A1A"));
                    c.setStroke(DensityUtil.dip2px(context, 2), Color.parseColor("#F59231"));
                    final GradientDrawable d = new GradientDrawable();//按下或聚焦时的背景
                    d.setColor(Color.parseColor("#1A1A1A"));
                    d.setStroke(DensityUtil.dip2px(context, 2), Color.parseColor("#F59231"));

                    // StateListDrawable uses the first entry whose state set matches.
                    // EMPTY_STATE_SET matches every state, so it must stay last as the fallback.
                    StateListDrawable stateDrawable = new StateListDrawable();
                    stateDrawable.addState(View.PRESSED_ENABLED_STATE_SET, d);
                    stateDrawable.addState(View.ENABLED_FOCUSED_STATE_SET, d);
                    stateDrawable.addState(View.ENABLED_STATE_SET, c);
                    stateDrawable.addState(View.FOCUSED_STATE_SET, d);
                    stateDrawable.addState(View.EMPTY_STATE_SET, c);
                    itemText.setBackgroundDrawable(stateDrawable);
                } else {
                    itemText.setTextColor(Color.parseColor("#D1D1D1"));
                    final GradientDrawable c = new GradientDrawable();//默认背景
                    c.setColor(Color.parseColor("#1A1A1A"));
                    c.setStroke(DensityUtil.dip2px(context, 1), Color.parseColor("#666666"));
                    final GradientDrawable d = new GradientDrawable();//按下或聚焦时的背景
                    d.setColor(Color.parseColor("#1A1A1A"));
                    d.setStroke(DensityUtil.dip2px(context, 1), Color.parseColor("#666666"));

                    StateListDrawable stateDrawable = new StateListDrawable();
                    stateDrawable.addState(View.PRESSED_ENABLED_STATE_SET, d);
                    stateDrawable.addState(View.ENABLED_FOCUSED_STATE_SET, d);
                    stateDrawable.addState(View.ENABLED_STATE_SET, c);
                    stateDrawable.addState(View.FOCUSED_STATE_SET, d);
                    stateDrawable.addState(View.EMPTY_STATE_SET, c);
                    itemText.setBackgroundDrawable(stateDrawable);
                }
            } else if (optionName.size() == 1) {
                int maxCount = optionName.get(0);
                // If there is no runner-up, minCount falls back to maxCount, so the middle branch
                // never matches and only the leader and grey styles appear.
                int minCount = maxTempName.isEmpty() ? maxCount : maxTempName.get(0);
                if (count == maxCount) {
                    itemText.setTextColor(Color.parseColor("#FF9235"));
                    final GradientDrawable c = new GradientDrawable();//默认背景
                    c.setColor(Color.parseColor("#1A1A1A"));
                    c.setStroke(DensityUtil.dip2px(context, 2), Color.parseColor("#F59231"));
                    final GradientDrawable d = new GradientDrawable();//按下或聚焦时的背景
                    d.setColor(Color.parseColor("#1A1A1A"));
                    d.setStroke(DensityUtil.dip2px(context, 2), Color.parseColor("#F59231"));

                    StateListDrawable stateDrawable = new StateListDrawable();
                    stateDrawable.addState(View.PRESSED_ENABLED_STATE_SET, d);
                    stateDrawable.addState(View.ENABLED_FOCUSED_STATE_SET, d);
                    stateDrawable.addState(View.ENABLED_STATE_SET, c);
                    stateDrawable.addState(View.FOCUSED_STATE_SET, d);
                    stateDrawable.addState(View.EMPTY_STATE_SET, c);
                    itemText.setBackgroundDrawable(stateDrawable);
                }else if(count == minCount){
                    itemText.setTextColor(Color.parseColor("#FFAF4B"));
                    final GradientDrawable c = new GradientDrawable();//默认背景
                    c.setColor(Color.parseColor("#1A1A1A"));
                    c.setStroke(DensityUtil.dip2px(context, 1), Color.parseColor("#F9AF48"));
                    final GradientDrawable d = new GradientDrawable();//按下或聚焦时的背景
                    d.setColor(Color.parseColor("#1A1A1A"));
                    d.setStroke(DensityUtil.dip2px(context, 1), Color.parseColor("#F9AF48"));

                    StateListDrawable stateDrawable = new StateListDrawable();
                    stateDrawable.addState(View.PRESSED_ENABLED_STATE_SET, d);
                    stateDrawable.addState(View.ENABLED_FOCUSED_STATE_SET, d);
                    stateDrawable.addState(View.ENABLED_STATE_SET, c);
                    stateDrawable.addState(View.FOCUSED_STATE_SET, d);
                    stateDrawable.addState(View.EMPTY_STATE_SET, c);
                    itemText.setBackgroundDrawable(stateDrawable);
                }else {
                    itemText.setTextColor(Color.parseColor("#D1D1D1"));
                    final GradientDrawable c = new GradientDrawable();//默认背景
                    c.setColor(Color.parseColor("#1A1A1A"));
                    c.setStroke(DensityUtil.dip2px(context, 1), Color.parseColor("#666666"));
                    final GradientDrawable d = new GradientDrawable();//按下或聚焦时的背景
                    d.setColor(Color.parseColor("#1A1A1A"));
                    d.setStroke(DensityUtil.dip2px(context, 1), Color.parseColor("#666666"));
                    StateListDrawable stateDrawable = new StateListDrawable();
                    stateDrawable.addState(View.PRESSED_ENABLED_STATE_SET, d);
                    stateDrawable.addState(View.ENABLED_FOCUSED_STATE_SET, d);
                    stateDrawable.addState(View.ENABLED_STATE_SET, c);
                    stateDrawable.addState(View.FOCUSED_STATE_SET, d);
                    stateDrawable.addState(View.EMPTY_STATE_SET, c);
                    itemText.setBackgroundDrawable(stateDrawable);
                }

            }
            itemText.setPadding(DensityUtil.dip2px(context, 20), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 20), DensityUtil.dip2px(context, 10));
            itemText.setGravity(Gravity.CENTER);
            // When limit is 0, each chip shows its option's share of total through PercentUtil
            // with 0 as the last argument. Any other limit shows the raw count after two spaces.
            if (limit == 0) {
                itemText.setText(title + " " + PercentUtil.format(count, total, 0));
            } else {
                itemText.setText(title + "  " + count);
            }
            itemText.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            optionGrid.addView(itemText);
        }
        // The countdown restarts on each results refresh.
        startCountdown(15000);
    }

    @Override
    public void showVoteOptions() {
        // Appends one chip per option in list order without clearing the grid, and stamps each
        // option's index to match its position.
        for (int i = 0; i < options.size(); i++) {
            final VoteOption option = options.get(i);
            option.setIndex(i);
            addItemView(option);
        }
    }

    private void addItemView(final VoteOption option) {
        TextView itemText = new TextView(context);
        itemText.setGravity(Gravity.CENTER);
        itemText.setSingleLine();
        // A tap votes first and then reports the click with voteId and questionId plus fixed
        // arguments.
        itemText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vote(option);
                OverlayManager.getAppInfo().trackClick(voteId, questionId, "ffffffffffffffffffffffff", "", String.valueOf(0));
            }
        });
        itemText.setTextSize(12);
        itemText.setTextColor(Color.WHITE);
        itemText.setBackgroundDrawable(getItemBg());
        itemText.setPadding(DensityUtil.dip2px(context, 20), 0, DensityUtil.dip2px(context, 20), 0);
        itemText.setText(option.getTitle());
        // Pre-vote chips have a fixed 38dp height, while result chips wrap their content inside
        // 10dp vertical padding.
        itemText.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(context, 38)));
        optionGrid.addView(itemText);
    }


    @NonNull
    private StateListDrawable getItemBg() {
        final GradientDrawable c = new GradientDrawable();//默认背景
        c.setColor(Color.parseColor("#80FFFFFF"));
        final GradientDrawable d = new GradientDrawable();//按下或聚焦时的背景
        d.setColor(Color.parseColor("#F15A24"));

        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(View.PRESSED_ENABLED_STATE_SET, d);
        stateDrawable.addState(View.ENABLED_FOCUSED_STATE_SET, d);//两个状态共享同一个背景
        stateDrawable.addState(View.ENABLED_STATE_SET, c);
        stateDrawable.addState(View.FOCUSED_STATE_SET, d);
        stateDrawable.addState(View.EMPTY_STATE_SET, c);
        return stateDrawable;
    }

    @Override
    public void refreshOptions(List<VoteOption> options) {
        // Replaces the inherited option list before rebuilding, so showResult reads the latest
        // counts.
        this.options = options;
        showResult();
    }

    @Override
    public void onResult(Object oba) {
        // The result must be a List of VoteOption; an object that is not a List throws
        // ClassCastException at this cast.
        refreshOptions((List<VoteOption>) oba);
    }

    /**
     * initRoot runs first because it sets contentContainer's layout. The header is added before
     * the grid, so the grid is the later child of the same frame.
     */
    private void initViews() {
        initRoot();
        initTitleArea();
        initOptionArea();
    }

    private void initOptionArea() {

        optionGrid = new FlowLayout(context);
        optionGrid.setClickable(true);
        listParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The 40dp top margin clears the header, whose title ends at 8 + 24 = 32dp.
        listParams.topMargin = DensityUtil.dip2px(context, 40);
        listParams.leftMargin = DensityUtil.dip2px(context, 5);
        listParams.rightMargin = DensityUtil.dip2px(context, 5);
        listParams.bottomMargin = DensityUtil.dip2px(context, 10);
        optionGrid.setLayoutParams(listParams);
        optionGrid.setVerticalSpacing(DensityUtil.dip2px(context, 10));
        optionGrid.setHorizontalSpacing(DensityUtil.dip2px(context, 10));
        contentContainer.addView(optionGrid);
    }

    private void initTitleArea() {
        headerLayout = new FrameLayout(context);
        FrameLayout.LayoutParams headerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        headerLayout.setLayoutParams(headerLayoutParams);
        contentContainer.addView(headerLayout);

        voteButton = new TextView(context);
        voteButton.setBackgroundColor(Color.parseColor("#F7931E"));
        voteButton.setTextColor(Color.WHITE);
        voteButton.setTextSize(12);
        voteButton.setGravity(Gravity.CENTER);
        voteButton.setText("投票");
        voteButtonParams = new FrameLayout.LayoutParams(DensityUtil.dip2px(context, 43), DensityUtil.dip2px(context, 24));
        voteButtonParams.gravity = Gravity.TOP | Gravity.LEFT;
        voteButtonParams.topMargin = DensityUtil.dip2px(context, 5);
        voteButtonParams.leftMargin = DensityUtil.dip2px(context, 5);
        voteButton.setLayoutParams(voteButtonParams);
        headerLayout.addView(voteButton);

        titleText = new ScrollingTextView(context);
        titleText.setTextSize(12);
        titleText.setTextColor(Color.WHITE);
        titleText.setGravity(Gravity.CENTER_VERTICAL);
        titleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(context, 24));
        titleParams.topMargin = DensityUtil.dip2px(context, 8);
        // The 58dp left margin is the 5dp button margin plus the 43dp button plus a 10dp gap, so
        // the title starts to the right of the vote button. The 100dp right margin keeps the title
        // off the right edge.
        titleParams.leftMargin = DensityUtil.dip2px(context, 58);
        titleParams.rightMargin = DensityUtil.dip2px(context, 100);
        titleText.setLayoutParams(titleParams);
        headerLayout.addView(titleText);
    }

    private void initRoot() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // contentContainer is anchored to the bottom, while the panel itself fills its parent.
        params.gravity = Gravity.BOTTOM;
        contentContainer.setLayoutParams(params);
        contentContainer.setBackgroundColor(Color.parseColor("#37000000"));
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
