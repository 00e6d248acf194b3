/*
 * A full-width vote card pinned to the bottom of its parent, with a top bar holding a fixed label,
 * a scrolling title and a switch icon, and below it a progress view that wraps a flow of option
 * chips. loadImage fills in the title and one chip per option, then measures the card into width
 * and height. update and updateVotes later rewrite each chip's text with the option's share of all
 * votes, matching options to chips by position, so they expect populateOptions to have run with
 * the same option order. Tapping the card refreshes the button state and hides the mask view.
 */
package cn.com.dalsano.videopls.venvy.view.draggable;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.sdk.common.interfaces.Updatable;
import cn.com.sdk.common.utils.AppLog;
import cn.com.sdk.common.utils.DensityUtil;
import cn.com.sdk.common.utils.ResourceUtils;
import cn.com.lib.common.utils.ViewUtil;
import cn.com.dalsano.videopls.venvy.util.VoteReport;
import cn.com.dalsano.videopls.venvy.model.VoteOption;
import cn.com.dalsano.videopls.venvy.view.AnimatedProgressView;
import cn.com.dalsano.videopls.venvy.view.FlowLayout;
import cn.com.dalsano.videopls.venvy.view.ScrollingTextView;
import cn.com.dalsano.videopls.venvy.view.vote.PercentCalculator;

import java.util.List;

public class VoteCardView extends DraggableLayout implements Updatable {
    private FrameLayout topBar;
    private TextView voteLabel;
    private ScrollingTextView titleView;
    private ImageView switchIcon;

    private AnimatedProgressView progressBar;

    private FlowLayout optionFlow;
    private FrameLayout.LayoutParams progressParams;
    private FrameLayout.LayoutParams voteLabelParams;
    private FrameLayout.LayoutParams titleParams;
    private FrameLayout.LayoutParams switchParams;
    private FrameLayout.LayoutParams flowParams;

    /**
     * Options from the last loadImage; populateOptions reads them, while updateVotes works on the
     * list passed to it.
     */
    List<VoteOption> voteItems;

    public VoteCardView(Context context) {
        super(context);
        // Clickable so the card's own listener from initClick receives taps.
        setClickable(true);
    }

    @Override
    protected void updateLayoutParams() {
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        //默认贴在底部
        layoutParams.gravity = Gravity.BOTTOM;
        setClickable(true);
        setLayoutParams(layoutParams);
    }

    private void createVoteLabel() {
        //投票
        voteLabel = new TextView(context);
        voteLabel.setBackgroundColor(Color.parseColor("#F7931E"));
        voteLabel.setTextColor(Color.WHITE);
        voteLabel.setTextSize(12);
        voteLabel.setGravity(Gravity.CENTER);
        voteLabel.setText("投票");
        voteLabelParams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(context, 43), DensityUtil.dpToPx(context, 24));
        voteLabelParams.gravity = Gravity.LEFT | Gravity.TOP;
        // The same 5dp is reused as the left margin, so the label sits 5dp in from the top-left
        // corner.
        int topMargin = DensityUtil.dpToPx(context, 5);
        voteLabelParams.topMargin = topMargin;
        voteLabelParams.leftMargin = topMargin;
        voteLabel.setLayoutParams(voteLabelParams);
    }

    private void createTitle() {
        titleView = new ScrollingTextView(context);
        titleView.setTextSize(12);
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(context, 24));
        titleParams.topMargin = DensityUtil.dpToPx(context, 8);
        // 58dp clears the label, which ends at 5 + 43 = 48dp; the 100dp right margin keeps the
        // text away from the switch icon in the top-right corner.
        titleParams.leftMargin = DensityUtil.dpToPx(context, 58);
        titleParams.rightMargin = DensityUtil.dpToPx(context, 100);
        titleView.setLayoutParams(titleParams);
    }

    private void createSwitchIcon() {
        switchIcon = new ImageView(context);
        int drawableId = ResourceUtils.getDrawableId(context, "venvy_live_vote_switch");
        switchIcon.setImageResource(drawableId);
        int width = DensityUtil.dpToPx(context, 24);
        switchParams = new LayoutParams(width, width);
        switchParams.gravity = Gravity.TOP | Gravity.RIGHT;
        switchIcon.setLayoutParams(switchParams);
    }

    private void createProgress() {
        progressBar = new AnimatedProgressView(context);
        progressBar.setAnimDuration(0);
        progressParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The 40dp top margin places the progress area below the top bar, whose label reaches down
        // to 29dp and whose title reaches down to 32dp.
        progressParams.topMargin = DensityUtil.dpToPx(context, 40);
        progressParams.leftMargin = DensityUtil.dpToPx(context, 5);
        progressParams.rightMargin = DensityUtil.dpToPx(context, 5);
        progressParams.bottomMargin = DensityUtil.dpToPx(context, 10);
        progressBar.setLayoutParams(progressParams);
    }

    private void createFlow() {
        optionFlow = new FlowLayout(context);
        int itemSpace = DensityUtil.dpToPx(context, 10);
        optionFlow.setVerticalSpacing(itemSpace);
        optionFlow.setHorizontalSpacing(itemSpace);
    }


    @Override
    public void initClick() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateButtonState();
                maskView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void createChildViews() {
        createProgress();

        createFlow();

        // The flow becomes the progress view's content, so only the progress view is added to the
        // card, after the top bar.
        progressBar.setContent(optionFlow);

        createTopBar();

        addView(topBar);
        addView(progressBar);

        // ARGB color with a low alpha byte, giving a translucent black behind both rows.
        setBackgroundColor(Color.parseColor("#37000000"));
    }

    private void createTopBar() {
        topBar = new FrameLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        topBar.setLayoutParams(params);

        createVoteLabel();

        createTitle();

        createSwitchIcon();

        topBar.addView(voteLabel);
        topBar.addView(titleView);
        topBar.addView(switchIcon);
    }

    @Override
    public void loadImage() {
        titleView.setText(item.getTitle());
        voteItems = item.getOptions();
        populateOptions();

        // Measuring after the chips are added makes the inherited width and height reflect the
        // options.
        width = ViewUtil.measureWidth(this);
        height = ViewUtil.measureHeight(this);

        AppLog.log("width * height =" + width + "*" + height);
    }

    public void populateOptions() {
        List<VoteOption> dataList = voteItems;

        // Each chip is 38dp tall with 16dp side padding and wraps its text width; the flow spaces
        // chips 10dp apart both ways.
        int optionHeight = DensityUtil.dpToPx(context, 38);
        int hPadding = DensityUtil.dpToPx(context, 16);

        int size = dataList.size();

        for (int i = 0; i < size; i++) {
            VoteOption option = dataList.get(i);
            TextView voteOption = new TextView(context);
            voteOption.setGravity(Gravity.CENTER);
            voteOption.setSingleLine();
            voteOption.setTextSize(12);
            voteOption.setTextColor(Color.WHITE);
            voteOption.setPadding(hPadding, 0, hPadding, 0);
            voteOption.setText(option.getTitle());
            // A half-transparent white, since the alpha byte comes first.
            int bgColor = Color.parseColor("#80FFFFFF");
            voteOption.setBackgroundColor(bgColor);
            voteOption.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, optionHeight));
            optionFlow.addView(voteOption);
        }

        // requestLayout only schedules a layout pass, so the width and height read next come from
        // the last completed pass.
        requestLayout();
        flowParams = new LayoutParams(progressBar.getWidth(),progressBar.getMeasuredHeight());
        optionFlow.setLayoutParams(flowParams);
        progressBar.advance();
    }

    @Override
    public void update(Object data) {
        // The cast is unchecked; data that is not a List fails here with ClassCastException.
        updateVotes((List<VoteOption>) data);
    }

    public void updateVotes(List<VoteOption> voteItems) {
        PercentCalculator percentCalculator = new PercentCalculator();
        int total = VoteReport.getTotalCount(voteItems);

        int size = voteItems.size();
        for (int i = 0; i < size; i++) {
            VoteOption voteOption = voteItems.get(i);
            // The i-th option relabels the i-th chip; getChildAt returns null past the last chip,
            // so the list must not be longer than the set of chips populateOptions made.
            TextView childView = (TextView) optionFlow.getChildAt(i);
            String optionTxt = voteOption.getTitle();
            StringBuilder sb = new StringBuilder();
            sb.append(optionTxt);
            // The text becomes the title, a space, calcPercent's value and a percent sign, e.g.
            // "Yes 75%" if calcPercent gives 75.
            String mPercent = String.valueOf(percentCalculator.calcPercent(voteOption.getCount(), total));
            sb.append(" ").append(mPercent).append("%");
            childView.setText(sb.toString());
        }
    }
}
