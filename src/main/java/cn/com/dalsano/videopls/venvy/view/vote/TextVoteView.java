/*
 * Builds a text-only bottom vote strip: a 129dp padded block with an icon and the question title
 * above a 64dp horizontally scrolling row of 108x36dp option boxes. showVoteOptions fills the row
 * with title buttons that highlight while pressed. showResult rebuilds it as count or percentage
 * boxes with each title below, outlining the option stored in VotePrefs. onResult and
 * refreshOptions feed new totals into showResult, and showResult(Element) clears the strip,
 * enlarges it, shows the VotePanel2 made in onDataBound and starts a countdown.
 */
package cn.com.dalsano.videopls.venvy.view.vote;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.sdk.common.utils.DensityUtil;
import cn.com.dalsano.videopls.venvy.model.Element;
import cn.com.dalsano.videopls.venvy.model.VoteOption;
import cn.com.dalsano.videopls.venvy.prefs.VotePrefs;
import cn.com.dalsano.videopls.venvy.session2.UserSession;
import cn.com.dalsano.videopls.venvy.view.VoteScrollView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class TextVoteView extends BaseVoteDrawer {
    private VoteScrollView scrollView;
    private LinearLayout optionContainer;
    private SimpleDraweeView iconView;
    private TextView titleView;
    private String title;
    /**
     * Null until onDataBound creates it, so showResult(Element) must come after data binding.
     */
    private VotePanel2 votePanel;

    public TextVoteView(Context context) {
        super(context);
        screenUnit = UserSession.getInstance().getOppositeScreenSide(0);
        width = UserSession.getInstance().getScreenSide(0);
        // initRootLayout runs first because it sets the height, padding and layout params of
        // contentContainer, which the header and scroll area are then added into.
        initRootLayout();
        initHeader();
        initScrollArea();
    }

    private void initScrollArea() {
        scrollView = new VoteScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(context, 64));
        // The 64dp row sits on the bottom of the 129dp container, while the header stays at the
        // top inside the 10dp padding.
        params1.gravity = Gravity.BOTTOM;
        scrollView.setLayoutParams(params1);
        contentContainer.addView(scrollView);

        optionContainer = new LinearLayout(context);
        optionContainer.setOrientation(LinearLayout.HORIZONTAL);
        scrollView.addView(optionContainer);
    }

    private void initHeader() {
        iconView = new SimpleDraweeView(context);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(DensityUtil.dp2px(context, 32),
                DensityUtil.dp2px(context, 19));
        iconView.setLayoutParams(params1);
        iconView.setImageURI("http://sdk.cdn.example/images/android/vote_style_panda_icon.png");
        contentContainer.addView(iconView);
        titleView = new TextView(context);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                DensityUtil.dp2px(context, 19));
        // 43dp = 32dp icon width + 11dp gap. The icon has no margin of its own; the container's
        // padding offsets both views.
        params2.leftMargin = DensityUtil.dp2px(context, 43);
        titleView.setLayoutParams(params2);
        titleView.setTextSize(16);
        titleView.setTextColor(Color.WHITE);
        contentContainer.addView(titleView);

    }

    private void initRootLayout() {
        height = DensityUtil.dp2px(context, 129);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.BOTTOM;
        contentContainer.setLayoutParams(params);
        contentContainer.setBackgroundColor(Color.parseColor("#37000000"));
        // Padding is 10dp on the left, top and right but 0 at the bottom, so the option row
        // reaches the bottom edge.
        contentContainer.setPadding(DensityUtil.dp2px(context, 10), DensityUtil.dp2px(context, 10),
                DensityUtil.dp2px(context, 10), 0);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                height);
        params1.gravity = Gravity.BOTTOM;
        setLayoutParams(params1);
    }

    @Override
    protected void onDataBound() {
        title = question.getTitle();
        titleView.setText(title);

        // Created hidden and unattached; showResult(Element) later adds it to the strip and shows
        // it.
        votePanel = new VotePanel2(context);
        votePanel.setVisibility(GONE);
    }

    @Override
    public void showResult() {
        // The row is cleared first, so a refresh replaces the buttons left by showVoteOptions or
        // an earlier result.
        optionContainer.removeAllViews();
        for (int i = 0; i < options.size(); i++) {
            final VoteOption voteOption = options.get(i);
            // Records each option's row position on the option itself.
            voteOption.setIndex(i);
            FrameLayout contentView = new FrameLayout(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 108),
                    LinearLayout.LayoutParams.MATCH_PARENT);
            params.leftMargin = DensityUtil.dp2px(context, 6);
            params.rightMargin = DensityUtil.dp2px(context, 6);
            contentView.setLayoutParams(params);

            // This local voteId hides the field. It holds the option id saved in VotePrefs for
            // this vote and is compared with each option's id.
            String voteId = VotePrefs.getVoteItem(context, this.voteId);
            TextView optionView = new TextView(context);
            // The 108x36dp count box sits at the top of a card that fills the 64dp row; the title
            // is placed at the card's bottom, 8dp up.
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(DensityUtil.dp2px(context, 108),
                    DensityUtil.dp2px(context, 36));
            optionView.setMaxLines(1);
            int count = voteOption.getCount();
            // limit 0 shows percentages, otherwise the raw count
            if (limit == 0) {
                PercentCalculator calculator = new PercentCalculator();
                int percent = calculator.calcPercent(count, getTotalCount());
                optionView.setText(percent + "%");
            } else {
                optionView.setText(count + "");
            }
            optionView.setTextColor(Color.WHITE);
            optionView.setGravity(Gravity.CENTER);
            GradientDrawable shape = new GradientDrawable();
            int radius = DensityUtil.dp2px(context, 2);
            shape.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
            shape.setColor(Color.parseColor("#991C2228"));
            // The option matching the stored choice gets the blue outline; all others get grey.
            if (TextUtils.equals(voteOption.getId(), voteId)) {
                shape.setStroke(DensityUtil.dp2px(context, 1), Color.parseColor("#FF4BAEC4"));
            } else {
                shape.setStroke(DensityUtil.dp2px(context, 1), Color.parseColor("#FF767D84"));
            }
            optionView.setBackgroundDrawable(shape);
            optionView.setLayoutParams(params1);
            // The count boxes take taps only when voteInfo exists and its card is marked
            // clickable.
            if (voteInfo != null) {
                if (voteInfo.getCard().isClickable()) {
                    optionView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            vote(voteOption);
                        }
                    });
                }
            }

            TextView optionTextView = new TextView(context);
            FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params3.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            params3.bottomMargin = DensityUtil.dp2px(context, 8);
            optionTextView.setLayoutParams(params3);
            optionTextView.setMaxLines(1);
            optionTextView.setText(voteOption.getTitle());
            optionTextView.setTextSize(14);
            optionTextView.setTextColor(Color.WHITE);

            contentView.addView(optionView);
            contentView.addView(optionTextView);

            optionContainer.addView(contentView);
        }
    }

    @Override
    public void showVoteOptions() {
        // Appends without clearing, so this expects an empty row. Each option is a single
        // clickable 108x36dp text button that later calls vote() with that option.
        for (int i = 0; i < options.size(); i++) {
            final VoteOption voteOption = options.get(i);
            voteOption.setIndex(i);
            TextView contentView = new TextView(context);
            contentView.setClickable(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 108),
                    DensityUtil.dp2px(context, 36));
            params.leftMargin = DensityUtil.dp2px(context, 6);
            params.rightMargin = DensityUtil.dp2px(context, 6);
            contentView.setText(voteOption.getTitle());
            contentView.setTextColor(Color.WHITE);
            contentView.setGravity(Gravity.CENTER);
            contentView.setLayoutParams(params);
            // A fresh state drawable per button, because one Drawable instance holds only one
            // pressed state and cannot be shared between buttons.
            contentView.setBackgroundDrawable(getContentDrawable());
            contentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    vote(voteOption);
                }
            });
            optionContainer.addView(contentView);
        }
    }

    @Override
    public void refreshOptions(List<VoteOption> options) {
        // Stores the new list, then showResult clears the row and redraws it from the new counts.
        this.options = options;
        showResult();
    }

    public void showResult(Element element) {
        contentContainer.removeAllViews();
        // getLayoutParams() returns this view's own params object. Its height becomes 180dp, and
        // the same object is then given to contentContainer, so the view and the container share
        // it and both grow to 180dp.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = DensityUtil.dp2px(context, 180);
        contentContainer.setLayoutParams(layoutParams);
        // Padding is dropped so the vote panel spans the full strip instead of sitting inside the
        // 10dp inset.
        contentContainer.setPadding(0, 0, 0, 0);
        height = DensityUtil.dp2px(context, 145);
        votePanel.setVoteTitle(title);
        votePanel.setData(element);
        votePanel.setVisibility(VISIBLE);
        contentContainer.addView(votePanel);
        // Starts the inherited countdown with 15 * 1000 = 15000 after the panel is shown.
        startCountdown(15 * 1000);
    }

    private StateListDrawable getContentDrawable() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable pressedDrawable = new GradientDrawable();
        int radius = DensityUtil.dp2px(context, 2);
        pressedDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        pressedDrawable.setStroke(DensityUtil.dp2px(context, 1), Color.parseColor("#FF8DE1F2"));
        pressedDrawable.setColor(Color.parseColor("#CC50C9E3"));
        GradientDrawable noPressedDrawable = new GradientDrawable();
        noPressedDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        noPressedDrawable.setColor(Color.parseColor("#991C2228"));

        // The first matching state wins; the empty state set matches everything, so it must come
        // after the pressed entry.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(new int[]{}, noPressedDrawable);
        return stateListDrawable;
    }

    @Override
    public void clearAnimation() {
        // Also clears contentContainer, because clearing this view alone would not stop an
        // animation set on the inner container.
        super.clearAnimation();
        contentContainer.clearAnimation();
    }

    @Override
    public void onResult(Object data) {
        // Unchecked cast: data must be a List of VoteOption, and elements of the wrong type fail
        // only when showResult reads them.
        refreshOptions((List<VoteOption>) data);
    }

}
