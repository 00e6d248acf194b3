/*
 * Builds a news card whose views are all created in the constructor but shown in stages by
 * startEntryAnimation. The thumbnail spins while the title area slides in. The thumbnail then
 * moves along a path to the top-left corner through setTranslation, and the card finally grows to
 * full height and gains the source line, summary and bottom bar. startCountDown then reveals the
 * close button, and the inherited handler may close the card after the element's duration; setData
 * must come first, since bindData and the final steps read item and data.
 */
package cn.com.dalsano.videopls.venvy.view.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.sdk.animation.core.AnimatorAdapter;
import cn.com.sdk.anim.animator.AnimatorGroup;
import cn.com.base.ui.animation.BaseAnimator;
import cn.com.sdk.anim.animator.PropertyAnimator;
import cn.com.common.base.path.AnimatorPath;
import cn.com.common.base.path.PathEvaluator;
import cn.com.common.base.path.PathPoint;
import cn.com.sdk.common.utils.DensityUtil;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 新闻卡片
 */
public class NewsCardView extends BaseCardView {
    private FrameLayout contentLayout;
    private SimpleDraweeView thumbView;
    private TextView summaryView;
    private TextView titleView;
    private TextView originView;//来源
    private FrameLayout bottomBar;
    private TextView readAllView;
    private FrameLayout.LayoutParams thumbParams;
    private FrameLayout.LayoutParams contentParams;
    private FrameLayout.LayoutParams titleParams;
    private FrameLayout.LayoutParams originParams;
    private FrameLayout.LayoutParams summaryParams;
    private FrameLayout.LayoutParams bottomParams;
    private FrameLayout.LayoutParams readAllParams;
    private FrameLayout.LayoutParams closeParams;
    private SimpleDraweeView closeButton;
    /**
     * Full card height; it is applied only when the entry animation expands the card, and until
     * then the card wraps its content.
     */
    private int height;
    /**
     * Card width, set in initCard and read by initSummary and by the content slide distance.
     */
    private int width;
    private SimpleDraweeView arrowView;
    /**
     * Created only when the close time is positive; it reveals the close button when it finishes.
     */
    protected ExpireCountDown countDown;

    public NewsCardView(Context context) {
        super(context);
        // initCard must run first, because initSummary derives the summary width from the width it
        // sets.
        initCard();
        initThumb();
        initContent();
        initBottomBar();

        // Only the thumbnail and content area are attached now; the source line, summary and
        // bottom bar are added at the end of the entry animation.
        addView(thumbView);
        addView(contentLayout);
    }

    /**
     * Builds the 30dp red strip pinned to the card's bottom, holding the read-all label, close
     * button and arrow; it stays detached until the card expands.
     */
    private void initBottomBar() {
        bottomBar = new FrameLayout(context);
        bottomBar.setBackgroundDrawable(getBottomDrawable());
        int height = DensityUtil.dip2px(context, 30f);
        bottomParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        bottomParams.gravity = Gravity.BOTTOM;
        bottomBar.setLayoutParams(bottomParams);

        initReadAll();
        initCloseButton();
        initArrow();

        bottomBar.addView(readAllView);
        bottomBar.addView(closeButton);
        bottomBar.addView(arrowView);
    }

    private void initCloseButton() {
        closeButton = new SimpleDraweeView(context);
        closeButton.setClickable(true);
        closeButton.setVisibility(INVISIBLE);
        int size = DensityUtil.dip2px(context, 30f);
        closeParams = new FrameLayout.LayoutParams(size, size);
        closeParams.gravity = Gravity.RIGHT;
        closeButton.setLayoutParams(closeParams);
        //setImage
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri("http://static.example/images/android/live_news_close.png")
                .setAutoPlayAnimations(true).build();
        closeButton.setController(controller);
    }

    private void initArrow() {
        arrowView = new SimpleDraweeView(context);
        int width = DensityUtil.dip2px(context, 3f);
        int height = DensityUtil.dip2px(context, 6f);
        FrameLayout.LayoutParams arrowParams = new FrameLayout.LayoutParams(width, height);
        arrowParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        // Placed 115dp from the left and centred vertically, to the right of where the read-all
        // label starts at 42dp.
        arrowParams.leftMargin = DensityUtil.dip2px(context, 115f);
        arrowView.setLayoutParams(arrowParams);
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri("http://static.example/images/android/live_news_arrow.png")
                .setAutoPlayAnimations(true).build();
        arrowView.setController(controller);
    }

    private void initReadAll() {
        readAllView = new TextView(context);
        readAllView.setTextColor(Color.WHITE);
        readAllView.setTextSize(11);
        readAllView.setSingleLine(true);
        readAllView.setEllipsize(TextUtils.TruncateAt.END);
        readAllParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        readAllParams.gravity = Gravity.CENTER_VERTICAL;
        readAllParams.leftMargin = DensityUtil.dip2px(context, 42f);
        readAllView.setLayoutParams(readAllParams);
        readAllView.setText("阅读全部新闻");
    }

    /**
     * Only the close button's click goes to this listener; auto-closing after the duration uses
     * disappearListener instead.
     */
    public void setCloseListener(OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    private GradientDrawable getBottomDrawable() {
        //bottom
        GradientDrawable bottomDrawable = new GradientDrawable();
        int dimension = DensityUtil.dip2px(context, 5f);
        // GradientDrawable takes x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the two bottom corners are rounded, matching the card's bottom
        // edge.
        bottomDrawable.setCornerRadii(new float[]{0, 0, 0, 0, dimension, dimension, dimension, dimension});
        bottomDrawable.setColor(Color.parseColor("#DF032E"));
        return bottomDrawable;
    }

    private void initContent() {
        contentLayout = new FrameLayout(context);
        // The 52dp left padding keeps text clear of the 40dp thumbnail at the left; the 19dp right
        // padding is subtracted again in initSummary.
        contentLayout.setPadding(DensityUtil.dip2px(context, 52f), 0, DensityUtil.dip2px(context, 19f), 0);
        contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(contentParams);

        initTitle();
        initOrigin();
        initSummary();

        // Only the title is attached here; origin and summary join after the thumbnail reaches its
        // corner.
        contentLayout.addView(titleView);
    }

    private void initOrigin() {
        originView = new TextView(context);
        originView.setTextSize(8);
        originView.setTextColor(Color.parseColor("#ababab"));
        originView.setSingleLine(true);
        originParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Title at 6dp, source at 42dp and summary at 59dp stack these children inside the
        // FrameLayout by top margin alone.
        originParams.topMargin = DensityUtil.dip2px(context, 42f);
        originView.setLayoutParams(originParams);
    }


    private void initTitle() {
        titleView = new TextView(context);
        titleView.setTextSize(12);
        titleView.setTextColor(Color.WHITE);
        titleView.setVisibility(GONE);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        titleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DensityUtil.dip2px(context, 6f);
        titleView.setLayoutParams(titleParams);
    }

    private void initSummary() {
        summaryView = new TextView(context);
        summaryView.setTextSize(9);
        summaryView.setMaxLines(5);
        summaryView.setLineSpacing(0f, 1.3f);
        summaryView.setTextColor(Color.parseColor("#D5D5D5"));
        summaryView.setEllipsize(TextUtils.TruncateAt.END);

        // Summary width is the card width minus the content padding; at 2 px per dp, that is 358 −
        // 104 − 38 = 216 px.
        int width = NewsCardView.this.width - DensityUtil.dip2px(context, 52f) - DensityUtil.dip2px(context, 19f);
        summaryParams = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
        summaryParams.topMargin = DensityUtil.dip2px(context, 59f);
        summaryView.setLayoutParams(summaryParams);
    }

    private void initThumb() {
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .build();
        // The corner radius of 7 is in pixels, and FIT_XY stretches the image to fill the 40dp
        // square.
        hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(7));
        thumbView = new SimpleDraweeView(context);
        thumbView.setHierarchy(hierarchy);
        int size = DensityUtil.dip2px(context, 40f);
        thumbParams = new FrameLayout.LayoutParams(size, size);
        thumbView.setLayoutParams(thumbParams);
    }


    private void initCard() {
        width = DensityUtil.dip2px(context, 179f);
        height = DensityUtil.dip2px(context, 167f);
        // Anchored top-right with 16dp margins; the 179dp width stays fixed for the card's whole
        // life.
        cardParams = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
        cardParams.gravity = Gravity.RIGHT;
        cardParams.topMargin = DensityUtil.dip2px(context, 16f);
        cardParams.rightMargin = DensityUtil.dip2px(context, 16f);
        setLayoutParams(cardParams);
        setBackgroundDrawable(createBackground(Color.TRANSPARENT));
    }

    /**
     * Builds a rounded background with all four corners at 7dp and alpha 230 of 255, so even the
     * black version is slightly see-through.
     */
    private GradientDrawable createBackground(int color) {
        GradientDrawable drawable = new GradientDrawable();
        int dimension = DensityUtil.dip2px(context, 7f);
        float[] radii = {dimension, dimension, dimension, dimension, dimension, dimension, dimension, dimension};
        drawable.setAlpha(230);
        drawable.setCornerRadii(radii);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * Called from setData after item is set, so the thumbnail load starts here, before any
     * animation.
     */
    @Override
    protected void bindData() {
        titleView.setText(item.getTitle());
        summaryView.setText(item.getSubtitle());
        bindOrigin();
        loadThumb();
    }

    private void bindOrigin() {
        String origin = item.getOrigin();
        String tag = item.getTag();
        // Source and tag are joined with two spaces; Java string concatenation turns a null value
        // into the text null.
        originView.setText(origin + "  " + tag);
    }

    private void loadThumb() {
        //加载图片
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(item.getCaption())
                .setAutoPlayAnimations(true)
                .build();
        // The card's caption field is used as the thumbnail image URI.
        thumbView.setController(controller);
    }

    /**
     * Runs in three chained phases: spin and slide together, then the thumbnail's path move, then
     * expansion. It must run only once per instance, because a second run would add views to the
     * final phase that already have a parent.
     */
    @Override
    public void startEntryAnimation() {
        //1.图标旋转
        PropertyAnimator thumbAnimator =
                PropertyAnimator.ofFloat(thumbView, "rotationY", 0f, 720f);
        thumbAnimator.setDuration(800L);
        thumbAnimator.addListener(new AnimatorAdapter() {
            @Override
            public void onAnimationEnd(BaseAnimator animation) {
                //添加背景
                thumbView.bringToFront();
                contentLayout.setBackgroundDrawable(createBackground(Color.parseColor("#000000")));
                titleView.setVisibility(VISIBLE);
            }
        });
        //2.平移内容
        PropertyAnimator titleAnimator = PropertyAnimator.ofFloat(contentLayout,
                "translationX", -width, 0f);
        // The content starts one card width to the left and slides back into place over 500 ms.
        titleAnimator.setDuration(500L);

        AnimatorGroup animatorSet = new AnimatorGroup();
        // The group ends when the 800 ms spin ends, since the content slide lasts only 500 ms.
        animatorSet.playTogether(thumbAnimator, titleAnimator);
        animatorSet.addListener(new AnimatorAdapter() {
            @Override
            public void onAnimationEnd(BaseAnimator animation) {
                //3.图片移动到左上角
                setBackgroundDrawable(createBackground(Color.parseColor("#000000")));
                // The target is 5dp from the top and left edges; the path starts from the
                // thumbnail's current margins, 0 and 0 on a first run.
                int dimension = DensityUtil.dip2px(context, 5f);
                AnimatorPath path = new AnimatorPath();
                path.moveTo(thumbParams.leftMargin, thumbParams.topMargin);
                path.lineTo(dimension, dimension);
                // The animator names the translation property, so each PathPoint that
                // PathEvaluator interpolates is passed to setTranslation, which moves the
                // thumbnail by its layout margins.
                PropertyAnimator translation = PropertyAnimator.ofObject(NewsCardView.this, "translation", new PathEvaluator(), path.getPoints().toArray());
                translation.setDuration(500L);
                translation.addListener(new AnimatorAdapter() {
                    @Override
                    public void onAnimationEnd(BaseAnimator animation) {
                        //4.展开卡片内容
                        cardParams.height = height;
                        setLayoutParams(cardParams);
                        contentLayout.addView(originView);
                        contentLayout.addView(summaryView);
                        addView(bottomBar);
                        // The bottom bar was added after the thumbnail, so the thumbnail is raised
                        // again to stay on top.
                        thumbView.bringToFront();
                        startCountDown();
                        // Duration is in seconds; e.g. 8 posts a message after 8000 ms, and the
                        // inherited handler then calls disappearListener. Zero or less means no
                        // auto-close.
                        int duration = data.getDuration();
                        if (duration > 0) {
                            handler.sendEmptyMessageDelayed(0, duration * 1000);
                        }
                    }
                });
                translation.start();

            }
        });
        animatorSet.start();
    }

    /**
     * A closeTime of 0 shows the close button at once. A positive value shows it after that many
     * seconds through ExpireCountDown, e.g. 3 gives 3000 ms with 1000 ms ticks, and a negative
     * value never shows it.
     */
    private void startCountDown() {
        int closeTime = data.getCloseTime();
        if (closeTime == 0) {
            closeButton.setVisibility(VISIBLE);
        } else if (closeTime > 0) {
            countDown = new ExpireCountDown(closeTime * 1000, 1000);
            countDown.start();
        }
    }

    /**
     * 处理更新位置
     *
     * @param p 新位置
     */
    public void setTranslation(PathPoint p) {
        // Float coordinates are truncated to whole pixels, and the thumbnail moves by rewriting
        // its margins, which triggers a new layout on each frame.
        int left = (int) p.x;
        int top = (int) p.y;

        thumbParams.leftMargin = left;
        thumbParams.topMargin = top;
        thumbView.setLayoutParams(thumbParams);
    }

    /**
     * Counts down the close delay; ticks do nothing, and only the finish reveals the close button.
     */
    class ExpireCountDown extends CountDownTimer {

        public ExpireCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            closeButton.setVisibility(VISIBLE);
        }
    }
}
