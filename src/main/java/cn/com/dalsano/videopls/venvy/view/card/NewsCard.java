/*
 * Builds a right-anchored card with a rounded icon above a hidden panel. The panel holds a
 * description and a red bottom bar with a text label, an arrow image and an initially invisible
 * close button. bindData fills the icon and the description from the bound item.
 * startEntryAnimation spins, grows and moves the icon, then shrinks and drops it, and then fades
 * the panel in. After the fade it shows the close button at once or after a countdown, and can
 * schedule a delayed handler message. The animator setters all mutate the shared iconParams and
 * reapply them, and clearAnimation stops both the running animators and the countdown.
 */
package cn.com.dalsano.videopls.venvy.view.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.sdk.animation.core.AnimatorAdapter;
import cn.com.sdk.anim.animator.AnimatorGroup;
import cn.com.base.ui.animation.BaseAnimator;
import cn.com.sdk.anim.animator.PropertyAnimator;
import cn.com.common.base.path.AnimatorPath;
import cn.com.common.base.path.PathEvaluator;
import cn.com.common.base.path.PathPoint;
import cn.com.sdk.common.utils.AppLog;
import cn.com.sdk.common.utils.DensityUtil;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

public class NewsCard extends BaseCardView {
    private TextView readAllText;
    private TextView descText;

    private SimpleDraweeView iconView;
    private SimpleDraweeView arrowView;
    private SimpleDraweeView closeButton;

    private FrameLayout panel;
    private FrameLayout bottomBar;

    /**
     * Layout params are kept as fields so later code can change them in place; iconParams in
     * particular is written by setTranslation, setLocationX/Y and setBig, each of which reapplies
     * it to iconView.
     */
    private FrameLayout.LayoutParams panelParams;
    private FrameLayout.LayoutParams descParams;
    private FrameLayout.LayoutParams bottomBarParams;
    private FrameLayout.LayoutParams readAllParams;
    private FrameLayout.LayoutParams closeParams;
    private FrameLayout.LayoutParams arrowParams;
    private FrameLayout.LayoutParams iconParams;

    /**
     * width is the card width in pixels, set by initLayout and reused by initPanel and
     * initBottomBar; iconSize is the unscaled icon edge that setBig multiplies.
     */
    private int width;
    private int iconSize;
    /**
     * Snapshot of the icon's margins taken when startEntryAnimation runs; both animation paths are
     * built relative to it.
     */
    private int startX, startY;

    /**
     * Held so clearAnimation can end the entry sequence while it is still running.
     */
    private AnimatorGroup animatorSet;

    /**
     * initLayout must run first because initPanel and initBottomBar read width; the panel is added
     * before the icon so the FrameLayout draws the icon on top of the overlapping panel.
     */
    public NewsCard(Context context) {
        super(context);
        initLayout();
        initIcon();
        initPanel();
        addView(panel);
        addView(iconView);
    }

    private void initLayout() {
        width = DensityUtil.dip2px(context, 120);
        int height = DensityUtil.dip2px(context, 180);
        cardParams = new FrameLayout.LayoutParams(width, height);
        cardParams.gravity = Gravity.CENTER | Gravity.RIGHT;
        setLayoutParams(cardParams);
    }

    private void initIcon() {
        iconView = new SimpleDraweeView(context);
        iconSize = DensityUtil.dip2px(context, 71);
        iconParams = new FrameLayout.LayoutParams(iconSize, iconSize);
        // With CENTER_HORIZONTAL gravity the FrameLayout offsets the child from its centred
        // position by leftMargin minus rightMargin, so setTranslation and setLocationX move the
        // icon relative to the centre, not the card's left edge.
        iconParams.gravity = Gravity.CENTER_HORIZONTAL;
        iconParams.topMargin = DensityUtil.dip2px(context, 12);

        GenericDraweeHierarchy roundingDraweeHierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .build();
        // The radius 7 is passed as is, without dip2px, unlike every other size in this class.
        roundingDraweeHierarchy.setRoundingParams(RoundingParams.fromCornersRadius(7));
        iconView.setHierarchy(roundingDraweeHierarchy);

        iconView.setLayoutParams(iconParams);
    }

    private void initPanel() {
        int height = DensityUtil.dip2px(context, 125);
        panelParams = new FrameLayout.LayoutParams(width, height);
        // The panel spans 50 to 175 dp of the 180 dp card, while the icon spans 12 to 83 dp, so
        // the icon overlaps the panel's top.
        panelParams.topMargin = DensityUtil.dip2px(context, 50);
        panel = new FrameLayout(context);
        panel.setLayoutParams(panelParams);
        panel.setBackgroundDrawable(getContentDrawable());

        initDesc();
        initBottomBar();

        panel.addView(descText);
        panel.addView(bottomBar);

        // Stays hidden until the entry animation sequence ends and the fade-in makes it visible.
        panel.setVisibility(GONE);
    }

    private void initBottomBar() {
        bottomBar = new FrameLayout(context);
        bottomBarParams = new FrameLayout.LayoutParams(width, DensityUtil.dip2px(context, 30));
        bottomBarParams.gravity = Gravity.BOTTOM;
        bottomBar.setLayoutParams(bottomBarParams);
        bottomBar.setBackgroundDrawable(createBottomBackground());

        initReadAll();
        initArrow();
        initClose();

        bottomBar.addView(readAllText);
        bottomBar.addView(arrowView);
        bottomBar.addView(closeButton);
    }

    private void initArrow() {
        arrowView = new SimpleDraweeView(context);
        // These locals shadow the width field; the arrow is a 3 by 6 dp image.
        int width = DensityUtil.dip2px(context, 3);
        int height = DensityUtil.dip2px(context, 6);
        arrowParams = new FrameLayout.LayoutParams(width, height);
        arrowParams.gravity = Gravity.CENTER | Gravity.RIGHT;
        // The 35 dp right margin puts the arrow just left of the 30 dp close button, which sits at
        // the bar's right edge.
        arrowParams.rightMargin = DensityUtil.dip2px(context, 35);
        arrowView.setLayoutParams(arrowParams);

        DraweeController mGifDraweeController = Fresco.newDraweeControllerBuilder()
                .setUri("http://cdn.example/images/android/live_news_arrow.png")
                .setAutoPlayAnimations(true)
                .build();
        arrowView.setController(mGifDraweeController);
    }

    private void initClose() {
        closeButton = new SimpleDraweeView(context);
        // INVISIBLE rather than GONE keeps its 30 dp slot in the bar; startEntryAnimation's
        // fade-in listener or NewsCountdown.onFinish makes it visible.
        closeButton.setVisibility(INVISIBLE);
        closeButton.setClickable(true);
        int closeSize = DensityUtil.dip2px(context, 30);
        closeParams = new FrameLayout.LayoutParams(closeSize, closeSize);
        closeParams.gravity = Gravity.RIGHT;
        closeButton.setLayoutParams(closeParams);

        DraweeController mGifDraweeController = Fresco.newDraweeControllerBuilder()
                .setUri("http://cdn.example/images/android/live_news_close.png")
                .setAutoPlayAnimations(true)
                .build();
        closeButton.setController(mGifDraweeController);
    }

    private void initReadAll() {
        readAllText = new TextView(context);
        readAllText.setTextColor(Color.WHITE);
        readAllText.setTextSize(11);
        readAllText.setSingleLine(true);
        readAllText.setEllipsize(TextUtils.TruncateAt.END);
        readAllParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        readAllParams.gravity = Gravity.CENTER_VERTICAL;
        readAllParams.leftMargin = DensityUtil.dip2px(context, 4);
        readAllText.setLayoutParams(readAllParams);
        readAllText.setText("阅读全部新闻");
    }

    /**
     * closeButton is created in the constructor, so this can be called any time after
     * construction.
     */
    public void setCloseListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    private GradientDrawable createBottomBackground() {
//        "topLeft|topRight|bottomRight|bottomLeft"
        GradientDrawable drawable = new GradientDrawable();
        int dp5 = DensityUtil.dip2px(context, 5);
        // Only the last pair, the bottom-left corner, gets a 5 dp radius; the other three corners
        // stay square.
        float[] rids = new float[]{0, 0, 0, 0, 0, 0, dp5, dp5};
        drawable.setCornerRadii(rids);
        drawable.setColor(Color.parseColor("#DF032E"));
        return drawable;
    }

    private void initDesc() {
        descText = new TextView(context);
        descText.setTextSize(10);
        descText.setLineSpacing(0, 1.3f);
        descText.setTextColor(Color.parseColor("#D5D5D5"));
        descText.setMaxLines(3);
        descText.setEllipsize(TextUtils.TruncateAt.END);
        descParams = new FrameLayout.LayoutParams(DensityUtil.dip2px(context, 90), FrameLayout.LayoutParams.WRAP_CONTENT);
        descParams.gravity = Gravity.CENTER_HORIZONTAL;
        descParams.topMargin = DensityUtil.dip2px(context, 38);
        descText.setLayoutParams(descParams);
    }

    private GradientDrawable getContentDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        int dp5 = DensityUtil.dip2px(context, 5);
        // The first and last pairs give the top-left and bottom-left corners a 5 dp radius, while
        // both right corners stay square.
        float[] rids = new float[]{dp5, dp5, 0, 0, 0, 0, dp5, dp5};
        drawable.setCornerRadii(rids);
        drawable.setColor(Color.parseColor("#000000"));
        // 199 of 255 makes the black background about 78% opaque.
        drawable.setAlpha(199);
        return drawable;
    }

    @Override
    protected void bindData() {
        loadImage();
        descText.setText(item.getSubtitle());
    }

    /**
     * The item's caption is used as the image URI; auto-play lets animated images run once loaded.
     */
    private void loadImage() {
        DraweeController mGifDraweeController = Fresco.newDraweeControllerBuilder()
                .setUri(item.getCaption())
                .setAutoPlayAnimations(true)
                .build();
        iconView.setController(mGifDraweeController);
    }

    @Override
    public void startEntryAnimation() {
        // Phase one runs three animators together for 1 s: three full turns about the Y axis that
        // speed up, icon size from 0 to 1.4 times base via setBig, and a move along a path via
        // setTranslation.
        PropertyAnimator rotateAnimator = PropertyAnimator.ofFloat(iconView, "rotationY", 0, 1080);
        rotateAnimator.setInterpolator(new AccelerateInterpolator());
        rotateAnimator.setDuration(1000);

        PropertyAnimator bigAnimator = PropertyAnimator.ofFloat(this, "big", 0, 1.4f);
        bigAnimator.setDuration(1000);

        AnimatorPath path = new AnimatorPath();
        // These are read from iconParams at call time, so they reflect wherever earlier animator
        // setters left the icon.
        startX = iconParams.leftMargin;
        startY = iconParams.topMargin;

        // Worked example at density 2: iconSize 142 px, topMargin 24 px, leftMargin 0, so the icon
        // moves from (71, 166) to (0, 4). The 20 is raw pixels, not dp.
        path.moveTo(startX + iconSize / 2, startY + iconSize);
        path.lineTo(startX, startY - 20);

        Object[] objects = path.getPoints().toArray();
        PropertyAnimator pathAnimator = PropertyAnimator.ofObject(this, "translation", new PathEvaluator(), objects);

        AnimatorGroup firstSet = new AnimatorGroup();
        firstSet.playTogether(rotateAnimator, bigAnimator, pathAnimator);
        firstSet.start();

        // 渐变变小
        bigAnimator = PropertyAnimator.ofFloat(this, "big", 1.4f, 1);
        bigAnimator.setDuration(1000);
        // 再来个下落动画
        path = new AnimatorPath();
        path.moveTo(startX, startY - 20);
        path.lineTo(startX, startY);
        objects = path.getPoints().toArray();
        pathAnimator = PropertyAnimator.ofObject(this, "translation", new PathEvaluator(), objects);

        AnimatorGroup secondSet = new AnimatorGroup();
        secondSet.playTogether(bigAnimator, pathAnimator);

        // The two phases are chained so the shrink and drop begin only after phase one ends; the
        // listener below fires once the whole sequence finishes.
        animatorSet = new AnimatorGroup();
        animatorSet.playSequentially(firstSet, secondSet);
        animatorSet.addListener(new AnimatorAdapter() {
            @Override
            public void onAnimationEnd(BaseAnimator animator) {
                panel.setVisibility(VISIBLE);
                // The panel becomes VISIBLE at alpha 0 and fades to fully opaque over 800 ms.
                PropertyAnimator alphaAnimator = PropertyAnimator.ofFloat(panel, "alpha", 0, 1);
                alphaAnimator.addListener(new AnimatorAdapter() {
                    @Override
                    public void onAnimationEnd(BaseAnimator animator) {
                        // closeTime is in seconds: 0 shows the close button immediately, a
                        // positive value such as 5 starts a 5000 ms countdown that reveals it on
                        // finish, and a negative value leaves it invisible.
                        int closeTime = data.getCloseTime();
                        if (closeTime == 0) {
                            closeButton.setVisibility(VISIBLE);
                        } else if (closeTime > 0) {
                            countdown = new NewsCountdown(closeTime * 1000, 1000);
                            countdown.start();
                        }
                        // duration is in seconds; a positive value such as 10 posts message 0 to
                        // handler after 10000 ms, and zero or negative posts nothing.
                        int duration = data.getDuration();
                        if (duration > 0) {
                            handler.sendEmptyMessageDelayed(0, duration * 1000);
                        }
                    }
                });
                alphaAnimator.setDuration(800);
                alphaAnimator.start();
            }
        });
        animatorSet.start();
    }

    // Called by the "translation" property animator.
    public void setTranslation(PathPoint translation) {
        // Path coordinates are truncated toward zero to whole pixel margins, so 12.9 becomes 12.
        int x = (int) translation.x;
        int y = (int) translation.y;
        iconParams.leftMargin = x;
        iconParams.topMargin = y;
        iconView.setLayoutParams(iconParams);
    }

    public void setLocationX(int x) {
        iconParams.leftMargin = x;
        iconView.setLayoutParams(iconParams);
    }

    public void setLocationY(int y) {
        iconParams.topMargin = y;
        iconView.setLayoutParams(iconParams);
    }

    // Called by the "big" property animator; scales the icon relative to its base size.
    public void setBig(float value) {
        // At density 2, iconSize 142 times 1.4 gives 198.8, rounded to 199 px; a value of 0
        // collapses the icon to 0 by 0.
        int size = Math.round(iconSize * value);
        iconParams.width = size;
        iconParams.height = size;
        iconView.setLayoutParams(iconParams);
    }

    /**
     * Created only when closeTime is positive; null until then, which clearAnimation checks.
     */
    private NewsCountdown countdown;

    @Override
    public void clearAnimation() {
        // Ending animatorSet stops the entry sequence, and cancelling the countdown stops a
        // pending close-button reveal; a handler message already posted is not touched here.
        super.clearAnimation();
        if (animatorSet != null)
            animatorSet.end();
        if (countdown != null)
            countdown.cancel();
    }

    /**
     * Ticks once per second and only logs; its sole visible effect is revealing the close button
     * when time runs out.
     */
    class NewsCountdown extends CountDownTimer {

        public NewsCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            closeButton.setVisibility(VISIBLE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            AppLog.debug("滴答滴答");
        }
    }

}
