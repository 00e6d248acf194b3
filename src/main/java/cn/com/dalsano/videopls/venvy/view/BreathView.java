/*
 * A 44dp bubble whose background image fades out and back in on a fixed cycle, with an orange
 * badge icon drawn on top. The constructor builds both images, links the two alpha animations into
 * one group and starts a daemon Timer. Every 4 seconds the timer posts a message to the handler,
 * which restarts the group on the handler's thread. Calling clearAnimation cancels the timer so no
 * further cycles are posted.
 */
package cn.com.dalsano.videopls.venvy.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.sdk.anim.animator.AnimatorGroup;
import cn.com.sdk.anim.animator.PropertyAnimator;
import cn.com.sdk.common.utils.DensityUtil;
import cn.com.dalsano.videopls.venvy.overlay.BaseLiveLayout;
import cn.com.dalsano.videopls.venvy.drawable.BadgeDrawable;
import cn.com.dalsano.videopls.venvy.util.ResourceHelper;

import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * 气泡呼吸
 *
 */

public class BreathView extends BaseLiveLayout {

    /**
     * Bottom layer that fills the whole 44dp bubble and is the only view the fade animations
     * change.
     */
    private AnimatedImageView breathImage;

    /**
     * Top layer: 40dp with 2dp top and left margins, so it sits centred in the 44dp bubble (2 + 40
     * + 2 = 44).
     */
    private AnimatedImageView iconImage;

    private BadgeDrawable iconDrawable;

    private FrameLayout.LayoutParams breathParams;

    private FrameLayout.LayoutParams iconParams;

    /**
     * Daemon timer (constructed with true), so it does not keep the process alive by itself.
     */
    private Timer timer;
    /**
     * Alternates 1, 2, 1, 2 on each tick and is sent as the message code; the handler does not
     * read it.
     */
    private int index = 0;
    /**
     * Checked on every tick; it starts as true and no shown code sets it to false.
     */
    private boolean running = true;
    private AnimatorGroup animatorSet;

    public BreathView(Context mContext) {
        super(mContext);
        init();
    }

    private void init() {
        initBreath();
        initIcon();
        addView(breathImage);
        addView(iconImage);
        setClickable(true);
        setLayoutParams(new FrameLayout.LayoutParams(DensityUtil.dpToPx(mContext, 44), DensityUtil.dpToPx(mContext, 44)));
        animatorSet = new AnimatorGroup();
        // Sets the fade to 0.1 to run before the fade back to 1. One cycle takes 1500 + 500 + 1500
        // = 3500 ms, which ends before the next 4000 ms tick.
        animatorSet.play(getLoad()).before(getOut());
        startTimer();
    }

    private void initIcon() {
        iconImage = new AnimatedImageView(mContext);
        // 10dp padding on each side leaves the badge a 20dp area inside the 40dp view.
        iconImage.setPadding(DensityUtil.dpToPx(mContext, 10),DensityUtil.dpToPx(mContext, 10),DensityUtil.dpToPx(mContext, 10),DensityUtil.dpToPx(mContext, 10));

        iconParams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(mContext, 40), DensityUtil.dpToPx(mContext, 40));
        iconParams.topMargin = DensityUtil.dpToPx(mContext, 2);
        iconParams.leftMargin = DensityUtil.dpToPx(mContext, 2);

        iconDrawable = BadgeDrawable.builder().build("", Color.parseColor("#F05A25"));
        iconImage.setImageDrawable(iconDrawable);

        iconImage.setLayoutParams(iconParams);
    }

    private void initBreath() {
        breathImage = new AnimatedImageView(mContext);

        breathParams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(mContext, 44), DensityUtil.dpToPx(mContext, 44));
        breathImage.setLayoutParams(breathParams);

        breathImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // The image is looked up by name through ResourceHelper and set as the background, so the
        // alpha animation fades it.
        breathImage.setBackgroundDrawable(ResourceHelper.getDrawable(mContext, "venvy_live_animation_breath"));
    }

    /**
     *  开始循环
     */
    private void startTimer() {
        timer = new Timer(true);
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread, so it only posts a message; the animation itself is
                // started by the handler.
                if (running) {
                    // Wraps the counter before the increment, so it never goes past 2.
                    if (index == 2) {
                        index = 0;
                    }
                    index++;
                    Message msg = new Message();
                    msg.what = index;
                    handler.sendMessage(msg);
                }
            }
        };
        // No initial delay, so the first breath starts at once, then every 4 seconds.
        timer.schedule(task, 0, 4 * 1000);
    }

    private PropertyAnimator getLoad() {
        PropertyAnimator animator = PropertyAnimator
                .ofFloat(breathImage, "alpha", new float[]{1f, 0.1f});
        animator.setDuration(1500);
        return animator;
    }


    private PropertyAnimator getOut() {
        PropertyAnimator animator = PropertyAnimator
                .ofFloat(breathImage, "alpha", new float[]{0.1f, 1f});
        animator.setStartDelay(500);
        animator.setDuration(1500);
        return animator;

    }

    /**
     * With no looper argument, the handler is bound to the thread that builds the view, so
     * animatorSet.start() runs there.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            animatorSet.start();
        }
    };

    /**
     * Also stops the breathing loop. Messages already posted to the handler can still start one
     * more cycle.
     */
    @Override
    public void clearAnimation() {
        super.clearAnimation();
        // Any exception from cancel is swallowed, so clearing never throws.
        try {
            if (timer != null) {
                timer.cancel();
            }
        } catch (Exception e) {

        }
    }
}
