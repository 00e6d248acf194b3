/*
 * Shows a small floating tag for one lottery: a close button, a two-frame flashing tag image and a
 * two-line title/status label beneath it. setLottery binds the lottery and its alert, and starts
 * an endless pulse once the current time is inside the lottery's duration window before release.
 * updateState is a separate call that shows either the "starting soon" text or a per-second
 * countdown. The countdown also opens clicks once the window is reached and notifies the finish
 * listener. Taps on the image or the label pass through onClickTag, which forwards them only when
 * a user id is stored or the lottery is complete, and clicks are enabled; otherwise the whole view
 * shakes and the alert opens.
 */
package cn.com.dalsano.videopls.venvy.view.lottery;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.sdk.common.listener.OnCloseListener;
import cn.com.sdk.common.utils.AppLog;
import cn.com.sdk.common.utils.ResourceUtils;
import cn.com.sdk.common.utils.DensityUtil;
import cn.com.dalsano.videopls.venvy.listener.ViewLayoutManager;
import cn.com.dalsano.videopls.venvy.listener.FinishListener;
import cn.com.dalsano.videopls.venvy.util.ResourceHelper;
import cn.com.dalsano.videopls.venvy.prefs2.LotteryPrefs;
import cn.com.dalsano.videopls.venvy.prefs2.UserPrefs;
import cn.com.dalsano.videopls.venvy.model.Layout;
import cn.com.dalsano.videopls.venvy.model.Lottery;
import cn.com.dalsano.videopls.venvy.overlay2.AlertController;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class LotteryTagView extends FrameLayout {

    private ImageView tagImage;
    private ImageView closeButton;
    private TextView infoText;
    private View.OnClickListener imgClickListener;
    private String title;
    private int action;
    /**
     * Gates whether a tap reaches imgClickListener. It becomes true for action 0, from the
     * countdown tick inside the duration window, or in the winner state, and nothing here sets it
     * back to false.
     */
    private boolean lotteryAble = false;
    private TitleCountdownTimer countdownTimer;
    private CloseDelayTimer closeDelayTimer;
    private Lottery lottery;
    private OnCloseListener closeListener;
    private String tagId;
    protected ViewLayoutManager liveListener;
    private FinishListener finishListener;
    private ScaleAnimation scaleAnimation;
    /**
     * Keeps the pulse from starting twice when setLottery is called again for the same view.
     */
    private boolean scaleStarted = false;
    private Context context;
    private TranslateAnimation shakeAnimation;
    private AlertController alert;
    private AnimationDrawable tagFrames;
    private int totalWidth;
    private int totalHeight;
    private float scale = 1;

    public LotteryTagView(Context context) {
        super(context);
        this.context = context;
        initRootLayout();
        initCloseButton();
        initTagImage();
        initTextView();

        // The overall footprint: width is close button plus tag image, 28 + 146 = 174 dp. Height
        // is close row, tag image, gap and label stacked, 23 + 68 + 6 + 43 = 140 dp.
        totalWidth = DensityUtil.dip2px(context, 28) + DensityUtil.dip2px(context, 146);
        totalHeight = DensityUtil.dip2px(context, 23) + DensityUtil.dip2px(context, 68) + DensityUtil.dip2px(context, 6) + DensityUtil.dip2px(context, 43);

        addView(closeButton);
        addView(tagImage);
        addView(infoText);
        initExtra();
        initAlert();
        initShakeAnimation();
    }

    private void initExtra() {
    }

    private void createScaleAnimations() {
        // Pulses the tag between 90% and 120% of its size around its own center, 700 ms per pass,
        // repeating without end.
        scaleAnimation = new ScaleAnimation(0.9f, 1.2f, 0.9f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(700);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        final ScaleAnimation fadeInAni = new ScaleAnimation(0.6f, 1.0f, 0.6f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        fadeInAni.setDuration(800);
        fadeInAni.setRepeatCount(Animation.INFINITE);
    }

    private void initAlert() {
        alert = new AlertController();
        alert.setContext(context);
    }

    /**
     * true shows the close button only after a 5 s delay; false shows it at once.
     */
    public void setCloseableDelayed(boolean needCountdown) {
        if (needCountdown) {
            startCloseDelay();
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lets a caller mark the pulse as already running, so setLottery skips starting it.
     */
    public void setScaleStart(boolean scaleStart) {
        scaleStarted = scaleStart;
    }

    public void setLottery(Lottery lottery, int maxElevationAccount) {
        this.lottery = lottery;
        applyLayout(lottery.getExtraAttributes(), maxElevationAccount);
        tagId = lottery.getId();
        alert.setData(lottery);
        alert.setTagId(tagId);
        long currentIime = System.currentTimeMillis();
        long duration = lottery.getDuration();
        // pulse the tag once a running, unfinished lottery has entered its duration window
        if (lottery.getReleaseTime() - (duration) <= currentIime && lottery.getAction() == 1 && !lottery.isComplete() && !scaleStarted) {
            AppLog.debug("抽奖开始缩放动画");
            scaleStarted = true;
            createScaleAnimations();
            tagImage.startAnimation(scaleAnimation);
        }
    }

    public void updateState() {
        // setLottery must come first, since this reads the lottery's prize title and action. The
        // title is cached here for the later text setters.
        title = lottery.getPrizeInfo().getTitle();
        action = lottery.getAction();
        switch (action) {
            case 0:
                setInfoText(title, "抽奖即将开始");
                // Before the draw starts, taps go through to the listener at once. With action 1
                // they wait for the countdown tick to enable them.
                lotteryAble = true;
                break;
            case 1:
                setCountdownText(lottery.getRelease());
                startCountdown();
                break;
            default:
                break;
        }
    }

    private void startCountdown() {
        // The previous timer is cancelled first, so repeated calls never leave two timers writing
        // to the label.
        cancelCountdown();
        countdownTimer = new TitleCountdownTimer(lottery.getRemainingTime(), 1000);
        countdownTimer.start();
    }

    public void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    private void startCloseDelay() {
        closeDelayTimer = new CloseDelayTimer(5000, 1000);
        closeDelayTimer.start();
    }

    private void cancelCloseDelay() {
        if (closeDelayTimer != null) {
            closeDelayTimer.cancel();
        }
    }

    class TitleCountdownTimer extends CountDownTimer {

        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");

        public TitleCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Once the lottery reports the remaining time is inside its duration window, clicks
            // are enabled. The finish listener fires only on a tick for which isExactDuration is
            // true.
            if (lottery.isWithinDuration(millisUntilFinished)) {
                setLotteryAble(true);
                if (finishListener != null && lottery.isExactDuration(millisUntilFinished)) {
                    finishListener.onFinish();
                }
            }
            // GMT formatting treats the remaining milliseconds as a duration: 65000 ms becomes
            // 00:01:05.
            String time = dateFormat.format(millisUntilFinished);
            setCountdownText(time);
        }

        @Override
        public void onFinish() {
        }
    }

    class CloseDelayTimer extends CountDownTimer {

        public CloseDelayTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        /**
         * Only the end of the 5 s delay matters; the per-second ticks are ignored.
         */
        @Override
        public void onFinish() {
            closeButton.setVisibility(VISIBLE);
        }
    }

    private void setLotteryAble(boolean isLotteryAble) {
        this.lotteryAble = isLotteryAble;
    }

    private void setCountdownText(String time) {
        SpannableStringBuilder spannableStringBuilder = buildText(title, "倒计时" + time);
        infoText.setText(spannableStringBuilder);
    }

    /**
     * Line one is the title in white and line two the status in orange. With title "Gift" the
     * white span covers indices 0–4, and the orange span runs from 4 (the newline) to the end.
     * Because the orange span is exclusive-inclusive, text added at the end would also be orange.
     * title must be non-null, since its length is read.
     */
    private SpannableStringBuilder buildText(String title, String time) {
        String info = title + "\n" + time;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(info);
        int titleLength = title.length();
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.WHITE), 0, titleLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FA7D2B")), titleLength, info.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Uses the cached title, so it gives a proper first line only after updateState has set it.
     */
    public void setText(String countdown) {
        setInfoText(title, countdown);
    }

    private void setInfoText(String title, String countdown) {
        SpannableStringBuilder ssb = buildText(title, countdown);
        infoText.setText(ssb);
    }

    /**
     * Shows the winner text as the two lines, opens taps, stops the tag flashing and cancels the
     * pulse if one was created.
     */
    public void setWinnerState(String winnName, String nickName) {
        setInfoText(winnName, nickName);
        setLotteryAble(true);
        tagFrames.stop();
        if (scaleAnimation != null) {
            try {
                tagImage.clearAnimation();
                scaleAnimation.cancel();
            } catch (Exception e) {

            }
        }
    }

    private void initRootLayout() {
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        setBackgroundColor(Color.parseColor("#00000000"));
        this.setLayoutParams(rootParams);
    }

    private void initTextView() {
        infoText = new TextView(context);
        infoText.setMaxLines(2);
        infoText.setTextSize(13);
        int lavelTextWidth = DensityUtil.dip2px(context, 101);
        int labelTextHeight = DensityUtil.dip2px(context, 43);
        infoText.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams lavelTextParams = new FrameLayout.LayoutParams(lavelTextWidth, labelTextHeight);

        int close_height = DensityUtil.dip2px(context, 23);
        int tag_height = DensityUtil.dip2px(context, 68);
        int offset = DensityUtil.dip2px(context, 6);
        lavelTextParams.gravity = Gravity.RIGHT | Gravity.TOP;
        // The label sits below the close row and the tag image: 23 + 68 + 6 = 97 dp from the top,
        // 30 dp in from the right. Its two-line limit matches the title/status pair from
        // buildText.
        lavelTextParams.topMargin = close_height + tag_height + offset;
        lavelTextParams.rightMargin = DensityUtil.dip2px(context, 30);
        infoText.setLayoutParams(lavelTextParams);
        infoText.setClickable(true);
        infoText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickTag(v);
            }
        });
        infoText.setBackgroundDrawable(getDescDrawable());
    }

    /**
     * A new black fill at alpha 127 of 255 on each call, giving a half-transparent backing behind
     * the label text.
     */
    public GradientDrawable getDescDrawable() {
        GradientDrawable descDrawable = new GradientDrawable();
        descDrawable.setColor(Color.BLACK);
        descDrawable.setAlpha(127);
        return descDrawable;
    }

    private void initCloseButton() {
        closeButton = new ImageView(context);
        closeButton.setClickable(true);
        // Invisible views take no touches, so the close action stays unreachable until
        // setCloseableDelayed makes the button visible.
        closeButton.setVisibility(View.INVISIBLE);
        closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                close();
            }
        });

        int close = ResourceUtils.getDrawableId(context, "venvy_live_lottery_close");
        closeButton.setImageResource(close);
        int closeW = DensityUtil.dip2px(context, 28);
        FrameLayout.LayoutParams closeParamsP = new FrameLayout.LayoutParams(closeW, closeW);
        closeParamsP.gravity = Gravity.TOP | Gravity.RIGHT;
        closeButton.setLayoutParams(closeParamsP);
    }

    private void close() {
        if (closeListener != null) {
            closeListener.onClose();
        }
        // The tag id is recorded as closed in LotteryPrefs after the listener is told, even when
        // no listener is set.
        LotteryPrefs.saveCloseLottery(context, tagId);
    }

    public void initShakeAnimation() {
        // Shifts by 10 px, not dp, to either side, three cycles over 800 ms. Filling before and
        // after keeps the view at the interpolated positions at both ends.
        shakeAnimation = new TranslateAnimation(-10, 10, 0, 0);
        shakeAnimation.setFillAfter(true);
        shakeAnimation.setFillBefore(true);
        CycleInterpolator cycleInterpolator = new CycleInterpolator(3f);
        shakeAnimation.setDuration(800);
        shakeAnimation.setInterpolator(cycleInterpolator);
    }

    private void showAlert() {
        alert.show();
    }

    private void shakeAndShowAlert() {
        // The shake is applied to this whole view, not just the tag image, and the alert opens at
        // the same time.
        startAnimation(shakeAnimation);
        showAlert();
    }

    private void onClickTag(View view) {
        // Decision: a stored user id or a completed lottery, together with clicks enabled, calls
        // imgClickListener with a null view. A stored user or completed lottery with clicks still
        // closed shakes and opens the alert. Neither condition gives the same shake and alert.
        if (UserPrefs.hasUser(context, "VenvyLiveUerId") || lottery.isComplete()) {
            if (lotteryAble) {
                if (imgClickListener != null) {
                    imgClickListener.onClick(null);
                }
            } else {
                shakeAndShowAlert();
            }
        } else {
            shakeAndShowAlert();
        }
    }

    private void initTagImage() {
        tagImage = new ImageView(context);
        tagImage.setClickable(true);
        tagImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickTag(v);
            }
        });

        tagFrames = new AnimationDrawable();
        Drawable bg_one = ResourceHelper.getDrawable(context, "venvy_live_lottery_tag_bg_one");
        Drawable bg_two = ResourceHelper.getDrawable(context, "venvy_live_lottery_tag_bg_two");
        // Two frames of 150 ms each loop endlessly, a 300 ms flash cycle that runs from
        // construction until it is stopped.
        tagFrames.addFrame(bg_one, 150);
        tagFrames.addFrame(bg_two, 150);
        tagFrames.setOneShot(false);
        tagImage.setImageDrawable(tagFrames);
        tagFrames.start();

        int bgW = DensityUtil.dip2px(context, 146);
        int bgH = DensityUtil.dip2px(context, 68);

        FrameLayout.LayoutParams tagImageParamsP = new FrameLayout.LayoutParams(bgW, bgH);
        tagImageParamsP.gravity = Gravity.TOP | Gravity.RIGHT;
        // Placed 23 dp down, below the close row, and 16 dp in from the right edge.
        tagImageParamsP.topMargin = DensityUtil.dip2px(context, 23);
        tagImageParamsP.rightMargin = DensityUtil.dip2px(context, 16);
        tagImage.setLayoutParams(tagImageParamsP);
    }

    public void setImgClickListener(View.OnClickListener listener) {
        this.imgClickListener = listener;
    }

    public void setVenvyLiveListener(ViewLayoutManager listener) {
        this.liveListener = listener;
        // The alert is created in the constructor, so the listener can be forwarded to it at any
        // time after construction.
        alert.setVenvyLivelistener(listener);
    }

    public void setOnTimeFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setOnCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void clearAnimation() {
        try {
            AppLog.debug("删除tagView");
            super.clearAnimation();
            cancelCountdown();
            cancelCloseDelay();
            tagFrames.stop();
            alert.removeAlert();
            tagImage.clearAnimation();
            scaleAnimation.cancel();
        } catch (Exception e) {
            AppLog.debug("删除抽奖tagView 出错");
        }
    }

    private void applyLayout(Layout layout, int maxElevationAccount) {
    }
}
