/*
 * Builds a 180dp picture-vote strip pinned to the bottom of its parent. It has a header with an
 * icon and the question title, and below that a horizontally scrolling row of 106x117dp picture
 * cards with two cover images laid over the row. The constructor builds the fixed frame. After the
 * base class binds data, onDataBound sets the title, prepares a hidden VotePanel2 and adds the
 * cover images. showVoteOptions fills the row with tappable cards, while showResult rebuilds it
 * with per-option totals and outlines the option stored in VotePrefs. Totals arriving through
 * onResult pass through refreshOptions into showResult, and showResult(Element) replaces the whole
 * content with the vote panel and starts a countdown.
 */
package cn.com.dalsano.videopls.venvy.view.vote;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.sdk.common.utils.DensityUtil;
import cn.com.dalsano.videopls.venvy.util.ResourceHelper;
import cn.com.dalsano.videopls.venvy.model.Element;
import cn.com.dalsano.videopls.venvy.model.VoteOption;
import cn.com.dalsano.videopls.venvy.prefs.VotePrefs;
import cn.com.dalsano.videopls.venvy.session2.UserSession;
import cn.com.dalsano.videopls.venvy.view.VoteScrollView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PicVoteView extends BaseVoteDrawer {
    /**
     * Horizontal scroller for the card row; it lives inside bottomContainer, not directly in
     * contentContainer.
     */
    private VoteScrollView scrollView;
    /**
     * The single row that holds every card. showResult clears and refills it; showVoteOptions only
     * appends to it.
     */
    private LinearLayout optionContainer;
    private SimpleDraweeView iconView;
    private TextView titleView;
    private String title;
    /**
     * Stays null until onDataBound runs, so showResult(Element) must not be called before data is
     * bound.
     */
    private VotePanel2 votePanel;
    /**
     * 144dp frame at the bottom of the strip holding the scroll view and, above it, the two cover
     * images.
     */
    private FrameLayout bottomContainer;

    public PicVoteView(Context context) {
        super(context);
        screenUnit = UserSession.getInstance().getOppositeScreenSide(0);
        width = UserSession.getInstance().getScreenSide(0);
        // initRootLayout must run first: it sets height and contentContainer's layout params, and
        // the header and bottom area are then added into that container.
        initRootLayout();
        initHeader();
        initBottomLayout();
    }

    private void initBottomLayout() {
        bottomContainer = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 144));
        params.gravity = Gravity.BOTTOM;
        bottomContainer.setLayoutParams(params);
        // A 144dp frame at the bottom of the 180dp container leaves the top 36dp free for the
        // header (8dp top margin plus a 19dp-tall icon and title).
        contentContainer.addView(bottomContainer);

        scrollView = new VoteScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        // Disables the over-scroll edge effect, so the row stops flat at its ends.
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(params1);
        bottomContainer.addView(scrollView);

        optionContainer = new LinearLayout(context);
        optionContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Every card goes into this one horizontal row, and the scroll view scrolls that row as a
        // whole.
        scrollView.addView(optionContainer);

    }

    private void initHeader() {
        iconView = new SimpleDraweeView(context);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(DensityUtil.dp2px(context, 32),
                DensityUtil.dp2px(context, 19));
        params1.leftMargin = DensityUtil.dp2px(context, 10);
        params1.topMargin = DensityUtil.dp2px(context, 8);
        iconView.setLayoutParams(params1);
        iconView.setImageURI("http://sdk.cdn.example/images/android/vote_style_panda_icon.png");
        contentContainer.addView(iconView);
        titleView = new TextView(context);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(context, 19));
        // 53dp = 10dp icon margin + 32dp icon width + 11dp gap, so the title starts just right of
        // the icon on the same 8dp top line.
        params2.leftMargin = DensityUtil.dp2px(context, 53);
        params2.topMargin = DensityUtil.dp2px(context, 8);
        titleView.setLayoutParams(params2);
        titleView.setTextSize(16);
        titleView.setTextColor(Color.WHITE);
        contentContainer.addView(titleView);
    }

    private void initRootLayout() {
        // The 180dp value is stored in the inherited height field and then reused for both
        // contentContainer and this view's own layout params.
        height = DensityUtil.dp2px(context, 180);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.BOTTOM;
        contentContainer.setLayoutParams(params);
        // The colour is ARGB with alpha 0x37, a mostly transparent black behind the whole strip.
        contentContainer.setBackgroundColor(Color.parseColor("#37000000"));
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                height);
        params1.gravity = Gravity.BOTTOM;
        setLayoutParams(params1);
    }

    @Override
    protected void onDataBound() {
        // question is filled by the base class before this hook runs; the title is also kept so
        // showResult(Element) can hand it to the panel.
        title = question.getTitle();
        titleView.setText(title);

        votePanel = new VotePanel2(context);
        // The panel is created hidden and not yet attached; showResult(Element) attaches it later
        // and makes it visible.
        votePanel.setVisibility(GONE);

        // Each call to onDataBound adds another pair of cover images to bottomContainer.
        addCoverImages();
    }

    @Override
    public void showResult() {
        // The row is cleared first, so each refresh replaces the cards instead of adding a second
        // set.
        optionContainer.removeAllViews();
        for (int i = 0; i < options.size(); i++) {
            final VoteOption voteOption = options.get(i);
            // Writes the list position into the option, so its index always matches its place in
            // the row.
            voteOption.setIndex(i);
            FrameLayout contentView = new FrameLayout(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 106),
                    LinearLayout.LayoutParams.MATCH_PARENT);
            params.leftMargin = DensityUtil.dp2px(context, 9);
            params.rightMargin = DensityUtil.dp2px(context, 9);
            contentView.setLayoutParams(params);


            SimpleDraweeView pictureView = new SimpleDraweeView(context);
            String url = voteOption.getPic();
            pictureView.setLayoutParams(new FrameLayout.LayoutParams(DensityUtil.dp2px(context, 106),
                    DensityUtil.dp2px(context, 117)));
            // The picture is drawn with 5px rounded corners and a loading image while the URL
            // loads. A fallback image shows if the load fails, and FIT_XY stretches the bitmap to
            // the full 106x117dp box.
            GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(getResources())
                    .setRoundingParams(RoundingParams.fromCornersRadius(5f))
                    .setProgressBarImage(ResourceHelper.getDrawable(context,
                            "venvy_iva_sdk_loading_rotate_anim_img"))
                    .setFailureImage(ResourceHelper.getDrawable(context,
                            "venvy_iva_sdk_loading"))
                    .setActualImageScaleType(
                            ScalingUtils.ScaleType.FIT_XY)
                    .build();
            // The controller loads the option's picture URL and lets Fresco reuse the view's
            // current controller. Animated images start playing on their own.
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(url)
                    .setOldController(pictureView.getController())

                    .setAutoPlayAnimations(true)
                    .build();
            pictureView.setHierarchy(hierarchy);
            pictureView.setController(controller);

            // Insets the picture by 1dp on each side, the same width as the overlay's border
            // stroke.
            pictureView.setPadding(DensityUtil.dp2px(context, 1), DensityUtil.dp2px(context, 1),
                    DensityUtil.dp2px(context, 1), DensityUtil.dp2px(context, 1));

            // This local voteId hides the field of the same name. It holds the option id stored in
            // VotePrefs for this vote, and each card's id is compared with it.
            String voteId = VotePrefs.getVoteItem(context, this.voteId);
            FrameLayout containerView = new FrameLayout(context);
            containerView.setLayoutParams(new FrameLayout.LayoutParams(DensityUtil.dp2px(context, 106),
                    DensityUtil.dp2px(context, 117)));
            containerView.setClickable(true);
            GradientDrawable shape = new GradientDrawable();
            int radius = DensityUtil.dp2px(context, 2);
            shape.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
            // Only the card whose id equals the stored choice gets the lighter outline; every
            // other card gets the grey one.
            if (TextUtils.equals(voteOption.getId(), voteId)) {
                shape.setStroke(DensityUtil.dp2px(context, 1), Color.parseColor("#FF8DE1F2"));
            } else {
                shape.setStroke(DensityUtil.dp2px(context, 1), Color.parseColor("#FF767D84"));
            }
            // The fill has alpha 0x77, so it tints the picture partly and leaves it visible under
            // the centred count.
            shape.setColor(Color.parseColor("#772C343D"));
            containerView.setBackgroundDrawable(shape);

            TextView countTextView = new TextView(context);
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params1.gravity = Gravity.CENTER;
            countTextView.setLayoutParams(params1);
            countTextView.setTextSize(18);
            countTextView.setTextColor(Color.WHITE);
            // The count comes from the option. In the percentage branch it is divided against
            // getTotalCount() by PercentCalculator.
            int count = voteOption.getCount();
            // limit 0 shows percentages, otherwise the raw count
            if (limit == 0) {
                PercentCalculator calculator = new PercentCalculator();
                int percent = calculator.calcPercent(count, getTotalCount());
                countTextView.setText(percent + "%");
            } else {
                countTextView.setText(count + "");
            }
            containerView.addView(countTextView);
            // Result cards react to taps only when voteInfo exists and its card reports clickable;
            // otherwise the result view is display-only.
            if (voteInfo != null) {
                if (voteInfo.getCard().isClickable()) {
                    containerView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            vote(voteOption);
                        }
                    });
                }
            }

            TextView optionView = new TextView(context);
            FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params3.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            params3.bottomMargin = DensityUtil.dp2px(context, 7);
            optionView.setLayoutParams(params3);
            optionView.setTextSize(12);
            optionView.setTextColor(Color.WHITE);
            optionView.setText(voteOption.getTitle());

            // Add order sets the stacking: picture at the bottom, then the title, then the overlay
            // on top. The overlay therefore catches the taps and tints both layers below it.
            contentView.addView(pictureView);
            contentView.addView(optionView);
            contentView.addView(containerView);

            optionContainer.addView(contentView);
        }
    }

    @Override
    public void showVoteOptions() {
        // Nothing is cleared here; cards are appended to the row, so this expects the row to be
        // empty, as it is after construction.
        for (int i = 0; i < options.size(); i++) {
            final VoteOption voteOption = options.get(i);
            voteOption.setIndex(i);
            FrameLayout contentView = new FrameLayout(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 106),
                    LinearLayout.LayoutParams.MATCH_PARENT);
            params.leftMargin = DensityUtil.dp2px(context, 9);
            params.rightMargin = DensityUtil.dp2px(context, 9);
            contentView.setLayoutParams(params);

            String url = voteOption.getPic();
            SimpleDraweeView pictureView = new SimpleDraweeView(context);
            pictureView.setLayoutParams(new FrameLayout.LayoutParams(DensityUtil.dp2px(context, 106),
                    DensityUtil.dp2px(context, 117)));
            GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(getResources())
                    .setRoundingParams(RoundingParams.fromCornersRadius(5f))
                    .setProgressBarImage(ResourceHelper.getDrawable(context,
                            "venvy_iva_sdk_loading_rotate_anim_img"))
                    .setFailureImage(ResourceHelper.getDrawable(context,
                            "venvy_iva_sdk_loading"))
                    .setActualImageScaleType(
                            ScalingUtils.ScaleType.FIT_XY)
                    .build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(url)
                    .setOldController(pictureView.getController())

                    .setAutoPlayAnimations(true)
                    .build();
            pictureView.setHierarchy(hierarchy);
            pictureView.setController(controller);

            pictureView.setPadding(DensityUtil.dp2px(context, 1), DensityUtil.dp2px(context, 1),
                    DensityUtil.dp2px(context, 1), DensityUtil.dp2px(context, 1));

            FrameLayout containerView = new FrameLayout(context);
            containerView.setLayoutParams(new FrameLayout.LayoutParams(DensityUtil.dp2px(context, 106),
                    DensityUtil.dp2px(context, 117)));
            containerView.setClickable(true);
            // Each card gets its own state drawable. Its border shows only while pressed, and it
            // has no fill, so the picture stays untinted.
            containerView.setBackgroundDrawable(getContentDrawable());
            // Unlike showResult, every option card here always accepts a tap and passes its option
            // to vote().
            containerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    vote(voteOption);
                }
            });

            TextView optionView = new TextView(context);
            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params2.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            params2.bottomMargin = DensityUtil.dp2px(context, 7);
            optionView.setLayoutParams(params2);
            // A single line keeps long titles from growing over the picture toward the top of the
            // card.
            optionView.setMaxLines(1);
            optionView.setTextSize(12);
            optionView.setTextColor(Color.WHITE);
            optionView.setText(voteOption.getTitle());


            contentView.addView(pictureView);
            contentView.addView(optionView);
            contentView.addView(containerView);

            optionContainer.addView(contentView);
        }
    }

    @Override
    public void refreshOptions(List<VoteOption> options) {
        // Replaces the stored list before rebuilding, so showResult draws the new counts and the
        // totals used for percentages.
        this.options = options;
        showResult();
    }

    /**
     * Both 72x117dp images are added after the scroll view, so they draw above the scrolling cards
     * rather than beneath them.
     */
    private void addCoverImages() {
        ImageView leftImg = new ImageView(context);
        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(DensityUtil.dp2px(context, 72),
                DensityUtil.dp2px(context, 117));
        params3.gravity = Gravity.LEFT;
        leftImg.setLayoutParams(params3);
        leftImg.setImageDrawable(ResourceHelper.getDrawable(context, "venvy_live_vote_iwant_cover_right"));
        leftImg.setScaleType(ImageView.ScaleType.FIT_XY);

        ImageView rightImg = new ImageView(context);
        FrameLayout.LayoutParams params4 = new FrameLayout.LayoutParams(DensityUtil.dp2px(context, 72),
                DensityUtil.dp2px(context, 117));
        params3.gravity = Gravity.RIGHT;
        rightImg.setLayoutParams(params4);
        rightImg.setImageDrawable(ResourceHelper.getDrawable(context, "venvy_live_vote_iwant_cover_left"));
        rightImg.setScaleType(ImageView.ScaleType.FIT_XY);

        bottomContainer.addView(leftImg);
        bottomContainer.addView(rightImg);
    }

    public void showResult(Element element) {
        // Removes every child of contentContainer, header and card row included. The panel then
        // fills the strip alone, and none of the removed views are added back here.
        contentContainer.removeAllViews();
        votePanel.setVoteTitle(title);
        votePanel.setData(element);
        votePanel.setVisibility(VISIBLE);
        contentContainer.addView(votePanel);
        // Starts the inherited countdown with 15 * 1000 = 15000 once the panel is showing.
        startCountdown(15 * 1000);
    }

    /**
     * Returns a new instance on each call, because one Drawable carries a single state and bounds
     * and cannot serve several cards at once.
     */
    private StateListDrawable getContentDrawable() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable pressedDrawable = new GradientDrawable();
        int radius = DensityUtil.dp2px(context, 2);
        pressedDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        pressedDrawable.setStroke(DensityUtil.dp2px(context, 1), Color.parseColor("#FF8DE1F2"));
        GradientDrawable noPressedDrawable = new GradientDrawable();
        noPressedDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        // The unpressed border is fully transparent, so an outline appears only while the card is
        // pressed.
        noPressedDrawable.setStroke(DensityUtil.dp2px(context, 1), Color.parseColor("#00000000"));

        // A StateListDrawable uses the first state that matches. The empty set matches every
        // state, so it must come after the pressed entry or the pressed outline would never show.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(new int[]{}, noPressedDrawable);
        return stateListDrawable;
    }

    @Override
    public void clearAnimation() {
        // Clearing only this view would leave any animation running on the inner contentContainer,
        // so both are cleared.
        super.clearAnimation();
        contentContainer.clearAnimation();
    }

    @Override
    public void onResult(Object data) {
        // The cast is unchecked: data must be a List of VoteOption. Elements of another type fail
        // only when showResult reads them.
        refreshOptions((List<VoteOption>) data);
    }
}
