/*
 * Draws a fixed-height panel at the bottom of its parent that shows a vote's results as a
 * horizontally scrolling row of bars. Every size comes from screen sides read in initRoot, which
 * the constructor runs first because the icon, title, scroll view and bar container all compute
 * their dimensions from screenUnit and width. bind sets the title and adds one VoteBar per option.
 * Each bar's height follows its option's share of the total count, with a 30% floor. Every option
 * whose count equals the highest count gets a first-place icon.
 */
package cn.com.dalsano.videopls.venvy.view.vote;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.sdk.common.utils.DensityUtil;
import cn.com.dalsano.videopls.venvy.model.Card;
import cn.com.dalsano.videopls.venvy.model.Element;
import cn.com.dalsano.videopls.venvy.model.VoteOption;
import cn.com.dalsano.videopls.venvy.session2.UserSession;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class VotePanel extends FrameLayout {
    private int width = 0;
    private int height = 0;
    private int screenUnit = 0;
    /**
     * Panel height as a fraction of screenUnit, e.g. screenUnit 1080 gives a 432 px tall panel.
     */
    private final float heightRatio = 0.4f;
    private FrameLayout.LayoutParams rootParams;
    private Context context;
    protected Element voteInfo;
    protected Card question;
    protected List<VoteOption> options;
    private SimpleDraweeView pandaIcon;
    private FrameLayout.LayoutParams pandaIconParams;
    private TextView titleView;
    private FrameLayout.LayoutParams titleParams;
    private HorizontalScrollView scrollView;
    private FrameLayout.LayoutParams scrollParams;
    private LinearLayout barContainer;
    private FrameLayout.LayoutParams barContainerParams;

    public VotePanel(Context context) {
        super(context);
        this.context = context;
        // initRoot must run before the other init methods, which read screenUnit and width; both
        // stay 0 until it sets them.
        initRoot();
        initPandaIcon();
        initTitle();
        initScrollView();
        addView(pandaIcon);
        addView(titleView);
        addView(scrollView);
    }

    private void initScrollView() {
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        // The scroll view is as wide as the screen side in width, and its top margin of 0.09
        // screenUnit places the bars below the icon and title.
        scrollParams = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
        scrollParams.topMargin = (int) (screenUnit * 0.09);
        scrollView.setLayoutParams(scrollParams);

        initBarContainer();
        scrollView.addView(barContainer);
    }

    private void initBarContainer() {
        barContainer = new LinearLayout(context);
        barContainer.setOrientation(LinearLayout.HORIZONTAL);
        barContainerParams = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
        barContainer.setLayoutParams(barContainerParams);
    }

    private void initTitle() {
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(13);
        titleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // A left margin of 0.12 screenUnit clears the icon, which ends at 0.09 screenUnit (0.02
        // margin plus 0.07 width).
        titleParams.leftMargin = (int) (screenUnit * 0.12);
        titleParams.topMargin = (int) (screenUnit * 0.02);
        titleView.setLayoutParams(titleParams);
    }

    private void initPandaIcon() {
        pandaIcon = new SimpleDraweeView(context);
        int iconWidth = (int) (screenUnit * 0.07);
        // Keeps a 26:15 width-to-height ratio in integer math, e.g. width 75 gives 75 * 15 / 26 =
        // 43.
        int iconHeight = iconWidth * 15 / 26;
        pandaIconParams = new FrameLayout.LayoutParams(iconWidth, iconHeight);
        pandaIconParams.leftMargin = (int) (screenUnit * 0.02);
        pandaIconParams.topMargin = (int) (screenUnit * 0.03);
        pandaIcon.setLayoutParams(pandaIconParams);

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri("http://static.example/images/android/vote_style_panda_icon.png").setAutoPlayAnimations(true).build();
        pandaIcon.setController(controller);
    }

    private void initRoot() {
        // screenUnit, the base for every size here, is the opposite screen side; the panel and
        // bar-container width is the screen side.
        screenUnit = UserSession.getInstance().getOppositeScreenSide(1);
        height = (int) (screenUnit * heightRatio);
        width = UserSession.getInstance().getScreenSide(1);
        rootParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        rootParams.gravity = Gravity.BOTTOM;
        setLayoutParams(rootParams);
        // The color string is ARGB, so the panel gets a translucent black background.
        setBackgroundColor(Color.parseColor("#37000000"));
    }

    public void bind(Element voteInfo) {
        this.voteInfo = voteInfo;
        options = voteInfo.getItems();
        question = voteInfo.getCard();
        titleView.setText(question.getTitle());
        addBars();
    }

    private void addBars() {
        int size = options.size();
        // The maximum is computed once before any bar is built. Ties all win, e.g. counts 4, 7 and
        // 7 put the icon on two bars, and if every count is 0 every bar gets it.
        int max = getMax();
        for (int i = 0; i < size; i++) {
            VoteOption item = options.get(i);
            VoteBar bar = new VoteBar(context, i);
            bar.bind(item);
            if (item.getCount() == max) {
                bar.showFirstPlace();
            }
            barContainer.addView(bar);
        }
    }

    private int getMax() {
        // Starting at 0 means the result is never below 0, whatever the counts.
        int result = 0;

        int size = options.size();
        for (int i = 0; i < size; i++) {
            VoteOption item = options.get(i);
            result = Math.max(result,item.getCount());
        }
        return result;
    }

    /**
     * Each VoteBar calls this from its bind, so the total is recomputed once per bar.
     */
    private int getTotalCount() {
        int result = 0;

        int size = options.size();
        for (int i = 0; i < size; i++) {
            VoteOption item = options.get(i);
            result += item.getCount();
        }
        return result;
    }


    /**
     * One column per option: icon at the top, bar area below it and the option title at the
     * bottom. The position argument only decides whether a left gap is added.
     */
    private class VoteBar extends FrameLayout {
        private int width;
        private int height;
        private int barAreaHeight = 0;
        private LinearLayout.LayoutParams barParams;
        private SimpleDraweeView iconView;
        private FrameLayout.LayoutParams iconParams;
        private FrameLayout barArea;
        private FrameLayout.LayoutParams barAreaParams;
        private Context context;

        private TextView barView;
        private FrameLayout.LayoutParams barViewParams;
        private TextView titleView;
        private VoteOption option;

        public VoteBar(Context context, int position) {
            super(context);
            this.context = context;
            initSize(position);
            initIcon();
            initBarArea();
            initTitle();
            addView(iconView);
            addView(barArea);
            addView(titleView);
        }

        private void initTitle() {
            titleView = new TextView(context);
            titleView.setVisibility(VISIBLE);
            titleView.setTextColor(Color.WHITE);
            titleView.setTextSize(14);
            titleView.setSingleLine(true);
            titleView.setGravity(Gravity.CENTER);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            titleView.setLayoutParams(params);
        }

        private void initIcon() {
            iconView = new SimpleDraweeView(context);
            // The icon is a square of 0.04 screenUnit, centered horizontally over the column.
            int size = (int) (screenUnit * 0.04);
            iconParams = new FrameLayout.LayoutParams(size, size);
            iconParams.gravity = Gravity.CENTER_HORIZONTAL;
            iconView.setLayoutParams(iconParams);

            // INVISIBLE rather than GONE keeps the icon's space, so only showFirstPlace makes it
            // visible.
            iconView.setVisibility(View.INVISIBLE);
        }

        private void initBarArea() {
            // The bar area is 0.21 screenUnit tall, starts 0.05 screenUnit down and holds the bar
            // bottom-aligned, so taller bars grow upward.
            barAreaHeight = (int) (screenUnit * 0.21);
            barArea = new FrameLayout(context);
            barAreaParams = new FrameLayout.LayoutParams(width, barAreaHeight);
            barAreaParams.topMargin = (int) (screenUnit * 0.05);
            barArea.setLayoutParams(barAreaParams);

            initBarView();
            barArea.addView(barView);
        }

        private void initBarView() {
            barView = new TextView(context);
            barView.setTextColor(Color.WHITE);
            barView.setTextSize(14);
            barView.setSingleLine(true);
            barView.setGravity(Gravity.CENTER);
            barView.setEllipsize(TextUtils.TruncateAt.END);
            barViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            barViewParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            barView.setLayoutParams(barViewParams);
            Drawable drawable = getShapeDrawable();
            barView.setBackgroundDrawable(drawable);

        }

        public Drawable getShapeDrawable() {
            // The gradient runs from the first color at the bottom to the second at the top of the
            // bar.
            GradientDrawable bgColor = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0xFF7A81C0, 0xFF04D4D1});
            int bg_radius = DensityUtil.dpToPx(context, 2);
            // Eight values give x and y radii for each of the four corners, all 2 dp.
            bgColor.setCornerRadii(new float[]{bg_radius, bg_radius, bg_radius, bg_radius, bg_radius, bg_radius, bg_radius, bg_radius});
            return bgColor;
        }

        public void showFirstPlace() {
            // Makes the reserved icon visible and loads the first-place image into it.
            iconView.setVisibility(VISIBLE);
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri("http://static.example/images/android/vote_result_number_one.png").setAutoPlayAnimations(true).build();
            iconView.setController(controller);
        }

        private void initSize(int pos) {
            // Each column is 0.29 by 0.31 screenUnit, e.g. 290 by 310 px for screenUnit 1000.
            width = (int) (screenUnit * 0.29);
            height = (int) (screenUnit * 0.31);
            barParams = new LinearLayout.LayoutParams(width, height);
            // Only bars after the first get a 0.03 screenUnit left gap, so the row starts flush
            // with the container.
            if (pos != 0) {
                barParams.leftMargin = (int) (screenUnit * 0.03);
            }
            setLayoutParams(barParams);
        }

        public void bind(VoteOption option) {
            this.option = option;
            titleView.setText(option.getTitle());
            // The percent is this option's count against the sum over all options, as computed by
            // PercentCalculator.
            int percent = new PercentCalculator().calcPercent(option.getCount(), getTotalCount());
            // the bar never drops below 30% of the area height
            if (percent <= 30) {
                barViewParams.height = barAreaHeight * 30 / 100;
            } else {
                barViewParams.height = barAreaHeight * percent / 100;
            }

            // The label shows the computed percent even when the floor made the bar taller than
            // that share.
            barView.setText(percent + "%");
            animateGrow();
        }

        private void animateGrow() {
            // The end value is the bar height that bind stored in barViewParams just before, so
            // bind must set it before calling animateGrow.
            cn.com.a.c.a.j animator = cn.com.a.c.a.j.a(this, "grow", new int[]{0, barViewParams.height});
            animator.a(new cn.com.a.c.a.b() {
                @Override
                public void b(cn.com.a.c.a.a animation) {
                    // place the first-place icon right above the bar
                    iconParams.topMargin = barAreaHeight - barViewParams.height;
                    // The margin is measured in the VoteBar while the bar is bottom-aligned in
                    // barArea 0.05 screenUnit down. With screenUnit 1000 and a 105 px bar, the
                    // icon spans 105 to 145 px and the bar's top is at 155 px.
                    iconView.setLayoutParams(iconParams);
                }
            });
            animator.v(1000L);
            animator.start();
        }
    }
}
