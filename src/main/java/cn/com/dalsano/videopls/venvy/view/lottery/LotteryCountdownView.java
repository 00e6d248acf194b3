/*
 * Shows a centred, half-transparent black box over a transparent full-size frame. The box either
 * asks the user to log in or counts down to a lottery draw. setPrize chooses the message. For an
 * open draw with action 1 it starts a TickCountdown, which rewrites the same TextView once per
 * second until cancelCountdown or clearAnimation stops it.
 */
package cn.com.dalsano.videopls.venvy.view.lottery;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.sdk.common.utils.DensityUtil;
import cn.com.dalsano.videopls.venvy.model.Lottery;
import cn.com.dalsano.videopls.venvy.prefs2.UserPrefs;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 开奖倒计时
 */
public class LotteryCountdownView extends FrameLayout {

    private Context context;
    private TextView countdownText;
    private Lottery prizeData;
    /**
     * Null until the first countdown starts; cancelCountdown checks for that.
     */
    private TickCountdown countdownTimer;

    public LotteryCountdownView(Context context) {
        super(context);
        init();
    }

    private void init() {
        context = getContext();

        initRootLayout();
        initCountdownText();

        addView(countdownText);
    }

    /**
     * Login is checked first, so a logged-out user sees only the login prompt and no timer starts.
     * With a user, the countdown runs only for a draw that is not complete and has action 1; any
     * other state leaves the current text unchanged.
     */
    public void setPrize(Lottery prizeData) {
        this.prizeData = prizeData;

        // 显示倒计时
        // 如果尚未登录，则提示用户登录
        if (!UserPrefs.hasUser(context, "VenvyLiveUerId")) {
            countdownText.setText("请登录账户后\n再进行抽奖活动");
            return;
        }

        if (!prizeData.isComplete() && prizeData.getAction() == 1) {
            // The first text uses getRelease(); each tick then replaces it with the formatted
            // remaining time.
            countdownText.setText("抽奖还有" + prizeData.getRelease() + "开始\n请耐心等待");
            startCountdown();
        }
    }

    // 初始化根Layout
    private void initRootLayout() {
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);

        setBackgroundColor(Color.parseColor("#00000000"));
        setLayoutParams(params);
    }

    private void initCountdownText() {
        countdownText = new TextView(context);
        countdownText.setTextSize(16);
        countdownText.setTextColor(Color.WHITE);
        countdownText.setGravity(Gravity.CENTER);

        int width = DensityUtil.dp2px(context, 189);
        int height = DensityUtil.dp2px(context, 109);

        countdownText.setBackgroundDrawable(getRoundDrawable());

        LayoutParams params = new LayoutParams(width, height);
        params.gravity = Gravity.CENTER;
        // Starts with the login prompt, the same text setPrize shows for a logged-out user.
        countdownText.setText("请登录账户后\n再进行抽奖活动");
        countdownText.setLayoutParams(params);
    }


    private GradientDrawable getRoundDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#000000"));
        // Alpha 127 of 255 makes the black fill about half transparent.
        drawable.setAlpha(127);
        return drawable;
    }

    /*
    *
    * 停止抽奖计时
    * */
    public void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        // Clearing the view's animations also stops the countdown, so no more ticks rewrite the
        // text.
        cancelCountdown();
    }

    // ---------------倒计时类----------------

    /*
    *
    * 开始抽奖计时
    * */
    private void startCountdown() {
        // Counts down getRemainingTime() milliseconds, ticking every 1000 ms.
        countdownTimer = new TickCountdown(prizeData.getRemainingTime(), 1000);
        countdownTimer.start();
    }

    class TickCountdown extends CountDownTimer {
        SimpleDateFormat dateFormat =
                new SimpleDateFormat("HH:mm:ss");

        public TickCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Formatting in GMT with no offset lets the remaining milliseconds read as a duration:
            // 3,723,000 ms formats as 01:02:03.
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            String time = dateFormat.format(millisUntilFinished);
            countdownText.setText("抽奖还有" + time + "开始\n请耐心等待");
        }

        @Override
        public void onFinish() {
        }
    }
}
