/*
 * Shows a red-packet overlay: a Fresco image with a title pill beside it and a round countdown
 * badge, all placed from a WedgePositionCalculator result. Callers must call setData before
 * layoutPacket or any click, because image loading, layout and the click handler all read
 * packetData. layoutPacket sizes the parts and picks a left or right arrangement from the computed
 * x, and that arrangement slides the title in. When the slide ends, startTimer runs the countdown.
 * CountdownTicker writes whole seconds into the badge and calls the FinishListener at the end,
 * while taps report monitors and then call the WalletClickListener.
 */
package cn.com.dalsano.videopls.venvy.view.redpacket;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.sdk.common.listener.SimpleAnimationListener;
import cn.com.sdk.common.utils.AppLog;
import cn.com.sdk.common.utils.DensityUtil;
import cn.com.sdk.common.utils.ResourceUtils;
import cn.com.sdk.base.utils.StringUtil;
import cn.com.sdk.base.utils.TextMeasureUtil;
import cn.com.dalsano.videopls.venvy.listener.FinishListener;
import cn.com.dalsano.videopls.venvy.monitor.MonitorReporter;
import cn.com.dalsano.videopls.venvy.prefs.Animations;
import cn.com.dalsano.videopls.venvy.session.WedgePositionCalculator;
import cn.com.dalsano.videopls.venvy.model.Element;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 红包整个view视图
 */
public class RedPacketView extends FrameLayout {

    private FinishListener finishListener;

    private Context context;
    private SimpleDraweeView bgImage;
    private TextView titleView;
    private TextView countdownView;
    /**
     * Display duration in seconds from the element; startTimer compares it with countdownLimit and
     * startCountdown turns it into milliseconds.
     */
    private long durationSec;
    private FrameLayout titleContainer;
    private CountdownTicker countdownTimer;
    /**
     * Horizontal space the title needs beside the image, recomputed by layoutLeftSide or
     * layoutRightSide; layoutPacket also uses it to clamp right-side placement.
     */
    private int leftOffset = 0;
    /**
     * Height of the title pill in the right-side arrangement (text height plus 3dp); it stays 0
     * until layoutRightSide runs.
     */
    private int rightOffset = 0;
    /**
     * Image size in pixels from the calculator; title text, badge text and getOffset are all
     * scaled from contentHeight.
     */
    private int contentWidth;
    private int contentHeight;
    private LayoutParams packetParams;
    /**
     * Measured width of the current title text, refreshed by setTitle and returned by
     * getTitleTextWidth.
     */
    private int titleWidth;
    private int titleHeight;

    private Element packetData;
    /**
     * Upper bound in seconds for the visible countdown: longer durations wait silently and only
     * count down their last 60 seconds.
     */
    private final int countdownLimit = 60;
    private WalletClickListener clickListener;

    public RedPacketView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public void setWalletClickListener(WalletClickListener walletClickListener) {
        this.clickListener = walletClickListener;
    }

    @SuppressWarnings("all")
    public void setData(Element data) {
        // Must run before layoutPacket and before any click, because both read packetData and its
        // card.
        this.packetData = data;
        this.durationSec = data.getDuration();
        loadImage();
        // The title is replaced only when the card title is non-empty; otherwise the default text
        // set in initViews stays.
        String tips = data.getCard().getTitle();
        if (!TextUtils.isEmpty(tips)) {
            setTitle(StringUtil.convert(tips));
        }
    }

    /**
     * 初始化view
     */
    @SuppressWarnings("all")
    public void initViews() {
        bgImage = new SimpleDraweeView(context);
        bgImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // Loading drawable shown until loadImage sets a controller, and kept if the card has no
        // picture.
        bgImage.setImageResource(ResourceUtils.getDrawableId(context, "venvy_iva_sdk_small_loading"));
        titleContainer = new FrameLayout(context);
        titleView = new TextView(context);
        titleView.setText("红包出现\n点击速抢");
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER);
        titleContainer.addView(titleView);
        countdownView = new TextView(context);
        countdownView.setVisibility(GONE);
        countdownView.setTextColor(Color.WHITE);
        countdownView.setGravity(Gravity.CENTER);

        // A FrameLayout draws later children on top, so the image covers the title container where
        // they overlap and the badge sits above both.
        addView(titleContainer);
        addView(bgImage);
        addView(countdownView);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Monitors are reported first, then the optional wallet listener runs.
                MonitorReporter.reportClick(context, packetData.getCard().getMonitors());
                if(clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    /**
     * 加载图片
     */
    @SuppressWarnings("all")
    public void loadImage() {
        // Exceptions from reading the card or building the controller are caught and printed, so
        // they do not reach the caller.
        try {
            String imageUrl = packetData.getCard().getPic();
            // An empty URL leaves the loading placeholder in place.
            if (TextUtils.isEmpty(imageUrl) || null == bgImage) {
                return;
            }
            AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setUri(imageUrl)
                    .setAutoPlayAnimations(true)
                    .build();
            AppLog.debug("添加红包图片");
            bgImage.setController(draweeController);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置title
     *
     * @param title
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // Width is measured even when title is empty, so it then reflects the text already in
        // titleView.
        titleWidth = TextMeasureUtil.getTextWidth(titleView);
    }

    /**
     * 根据不同显示区域，布局红包
     */
    @SuppressWarnings("all")
    public void layoutPacket() {
        WedgePositionCalculator wedgePositionCalculator = new WedgePositionCalculator();
        wedgePositionCalculator.setDirection(1);
        wedgePositionCalculator.setData(packetData);
        wedgePositionCalculator.setFullScreen(true);
        // leftOffset here is still the value from the previous layout pass (0 the first time),
        // because the side methods below recompute it afterwards.
        wedgePositionCalculator.computeLayout(leftOffset, 0);
        contentWidth = wedgePositionCalculator.getWidth();
        contentHeight = wedgePositionCalculator.getHeight();
        LayoutParams wedgeParams = new LayoutParams(contentWidth, contentHeight);
        bgImage.setLayoutParams(wedgeParams);
        // Container height is 30% of the image height plus 6dp; for example, contentHeight 200 px
        // at density 2 gives 60 + 12 = 72 px, and the badge gets half of that.
        int height = (int) (contentHeight * 0.3) + DensityUtil.dp2px(context, 6);
        LayoutParams containerParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        titleContainer.setLayoutParams(containerParams);
        layoutCountdown(height);
        int x = wedgePositionCalculator.getX();
        int y = wedgePositionCalculator.getY();
        // Positions in the left half of the video use the left arrangement; the rest use the right
        // one, whose overall width may need clamping.
        if (x < wedgePositionCalculator.getVideoWidth() / 2) {
            layoutLeftSide();
        } else {
            layoutRightSide();
            // pX is the right edge of the whole packet. For example, with video width 1000, x 600,
            // leftOffset 300, rightOffset 60, contentWidth 200 and 20dp = 40, pX is 1070, so x
            // becomes 1000 - 300 - 200 - 10 + 40 = 530 and the edge lands on 1000.
            int pX = x + leftOffset + rightOffset / 6 + contentWidth - DensityUtil.dp2px(context, 20);
            if (pX > wedgePositionCalculator.getVideoWidth()) {
                x = wedgePositionCalculator.getVideoWidth() - leftOffset - contentWidth - rightOffset / 6
                        + DensityUtil.dp2px(context, 20);
            }
        }
        // The view is placed through left and top margins; by this point the chosen side method
        // has already started the title animation.
        packetParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        packetParams.leftMargin = x;
        packetParams.topMargin = y;
        this.setLayoutParams(packetParams);
    }

    /**
     * 布局倒计时
     *
     * @param containerHeight
     */
    @SuppressWarnings("all")
    private void layoutCountdown(int containerHeight) {
        // Badge diameter is half the container height. The side methods later replace these
        // params, but the oval background and text size set here stay.
        LayoutParams params = new LayoutParams(containerHeight / 2, containerHeight / 2);
        int borderWidth = 1;
        int radius = containerHeight / 4;
        int mDefSolidValue = 0;
        int mDefBorderValue = 0;
        int borderColor = Color.parseColor("#d84e43");
        int solidColor = Color.parseColor("#d84e43");
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(solidColor);
        shape.setShape(GradientDrawable.OVAL);
        shape.setCornerRadius(radius);
        shape.setStroke(borderWidth, borderColor);
        countdownView.setBackgroundDrawable(shape);
        countdownView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (contentHeight * 0.12));
        countdownView.setLayoutParams(params);
    }

    /**
     * 布局靠左边
     */
    @SuppressWarnings("all")
    public void layoutLeftSide() {
        LayoutParams wedgeParams = new LayoutParams(contentWidth, contentHeight);
        bgImage.setLayoutParams(wedgeParams);
        // Text size is 20% of the image height; titleHeight and leftOffset are measured after this
        // so they follow the new size.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (contentHeight * 0.2));
        titleHeight = TextMeasureUtil.getTextHeight(titleView) + DensityUtil.dp2px(context, 3);
        // leftOffset = title text width + half the image width + half titleHeight + 10dp.
        leftOffset = (int) (TextMeasureUtil.getTextWidth(titleView) + contentWidth * 0.5 + titleHeight / 2)
                + DensityUtil.dp2px(context, 10);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, titleHeight);
        params.leftMargin = leftOffset / 3;
        params.gravity = Gravity.CENTER_VERTICAL;
        titleContainer.setLayoutParams(params);
        int strokeWidth = 1;
        int strokeColor = Color.parseColor("#C8000000");
        int fillColor = Color.parseColor("#C8000000");
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fillColor);
        // Radius pairs run top-left, top-right, bottom-right, bottom-left, so the pill is square
        // on its left and rounded on its right.
        gd.setCornerRadii(new float[]{0, 0, titleHeight / 2, titleHeight / 2,
                titleHeight / 2, titleHeight / 2, titleHeight / 2, 0});
        gd.setStroke(strokeWidth, strokeColor);
        titleView.setBackgroundDrawable(gd);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(DensityUtil.dp2px(context, 15), 0, DensityUtil.dp2px(context, 12), 0);
        // The badge is half the title height, pinned right and lifted titleHeight/2 above the
        // vertical centre.
        params = new LayoutParams(titleHeight / 2, titleHeight / 2);
        params.topMargin = -titleHeight / 2;
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        countdownView.setLayoutParams(params);
        setTxtAnimation(Animations.slideInFromLeft());
    }

    /**
     * 设置标题动画，结束后开始倒计时
     *
     * @param animation Animation 动画
     */
    private void setTxtAnimation(Animation animation) {
        // startTimer is deferred to the end of the animation, so the countdown begins only after
        // the title has slid in.
        animation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation anim) {
                AppLog.debug("开始倒计时");
                startTimer();
            }
        });
        titleView.startAnimation(animation);
    }

    /**
     * 靠右布局
     */
    @SuppressWarnings("all")
    public void layoutRightSide() {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (contentHeight * 0.2));
        // In this arrangement rightOffset is the pill height, and leftOffset uses a 5dp gap
        // instead of 10dp.
        rightOffset = TextMeasureUtil.getTextHeight(titleView) + DensityUtil.dp2px(context, 3);
        leftOffset = (int) (TextMeasureUtil.getTextWidth(titleView) + contentWidth * 0.5 + rightOffset / 2)
                + DensityUtil.dp2px(context, 5);

        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, rightOffset);
        titleParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        titleParams.leftMargin = rightOffset / 5;
        LayoutParams wedgeParams = new LayoutParams(contentWidth, contentHeight);
        // The image is shifted right by leftOffset minus 20dp, so the title container at the left
        // sits beside it.
        wedgeParams.leftMargin = leftOffset - DensityUtil.dp2px(context, 20);
        bgImage.setLayoutParams(wedgeParams);
        titleContainer.setLayoutParams(titleParams);
        int strokeWidth = 1;
        int strokeColor = Color.parseColor("#C8000000");
        int fillColor = Color.parseColor("#C8000000");
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fillColor);
        // Square on the right corners and rounded on the left, mirroring layoutLeftSide.
        gd.setCornerRadii(new float[]{rightOffset / 2, rightOffset / 2, 0, rightOffset / 2,
                0, rightOffset / 2, rightOffset / 2, rightOffset / 2});
        gd.setStroke(strokeWidth, strokeColor);
        titleView.setBackgroundDrawable(gd);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(DensityUtil.dp2px(context, 10), 0, DensityUtil.dp2px(context, 12), 0);
        // The badge is half the pill height, at the left, raised by half the pill height.
        titleParams = new LayoutParams(rightOffset / 2, rightOffset / 2);
        titleParams.topMargin = -rightOffset / 2;
        titleParams.gravity = Gravity.CENTER_VERTICAL;
        countdownView.setLayoutParams(titleParams);
        setTxtAnimation(Animations.slideInFromRight());
    }

    /**
     * 开始倒计时
     *
     * @param seconds
     */
    public void startCountdown(long seconds) {
        countdownView.setVisibility(VISIBLE);
        // Ticks every second for seconds*1000 ms; each call creates and stores a new ticker.
        countdownTimer = new CountdownTicker(seconds * 1000, 1000);
        countdownTimer.start();
    }

    /**
     * 获取红包偏移量offset
     *
     * @return int, 偏移量
     */
    public int getOffset() {
        // 60% of the image height plus 10dp.
        return (int) (contentHeight * 0.6) + DensityUtil.dp2px(context, 10);
    }

    /**
     * 开始倒计时
     */
    public void startTimer() {
        // A zero duration hides the badge and starts no ticker, so the finish listener is not
        // called from here.
        if (durationSec == 0) {
            countdownView.setVisibility(INVISIBLE);
            return;
        }
        // Durations up to 60 s count down in full; longer ones wait first, for example 90 s waits
        // 30 s and then counts 60 s.
        if (durationSec <= countdownLimit) {
            startCountdown(durationSec);
        } else {
            // Handler() binds to the calling thread's looper, which is the UI thread when this
            // runs from onAnimationEnd.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startCountdown(countdownLimit);
                }
            }, (durationSec - countdownLimit) * 1000);
        }
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        // The slide-in animation is started on titleView rather than on this view, so it must be
        // cleared separately.
        titleView.clearAnimation();
    }

    /**
     * 获取title宽度
     *
     * @return
     */
    public int getTitleTextWidth() {
        return titleWidth;
    }

    public void setOnTimeFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * 倒计时类
     */
    class CountdownTicker extends CountDownTimer {

        public CountdownTicker(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, rounded down; for example, 59,400 ms shows 59.
            int seconds = (int) millisUntilFinished / 1000;
            String anInt = String.valueOf(seconds);
            countdownView.setText(anInt);
        }

        @Override
        public void onFinish() {
            // Runs once the ticker reaches zero; the listener is optional.
            if(finishListener != null) {
                finishListener.onFinish();
            }
        }
    }

    public interface WalletClickListener{
        void onClick(View v);
    }
}
