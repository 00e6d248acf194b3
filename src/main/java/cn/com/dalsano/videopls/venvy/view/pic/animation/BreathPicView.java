/*
 * Shows the picture with a breathing halo: an extra image 30 dp larger than the picture fades
 * between full and 0.1 opacity in a repeating cycle. playEnter builds the halo, chains two alpha
 * animators into one group and starts a Timer whose ticks post to a Handler that restarts the
 * group. The display countdown starts at once, not after the first breath, and clearAnimation
 * stops the timer and the group.
 */
package cn.com.dalsano.videopls.venvy.view.pic.animation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import cn.com.sdk.anim.animator.AnimatorGroup;
import cn.com.sdk.anim.animator.PropertyAnimator;
import cn.com.sdk.common.utils.DensityUtil;
import cn.com.dalsano.videopls.venvy.util.ResourceHelper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 入场动画：呼吸
 */
public class BreathPicView extends PicBaseView {

    private AnimatorGroup animatorSet;
    private Timer timer;
    /**
     * Alternates 1, 2, 1, 2 on each tick: when it reaches 2 it drops to 0 before the increment.
     */
    private int index = 0;
    private boolean looping = true;
    private ImageView breathView;

    public BreathPicView(Context context) {
        super(context);
    }

    private void initBreathView() {
        breathView = new ImageView(mContext);
        breathView.setScaleType(ImageView.ScaleType.FIT_XY);
        breathView.setVisibility(GONE);
        // Grown by 30 dp and shifted 15 dp up and left, the halo stays centered on the image;
        // width, height and the origins come from layoutByDirection and are 0 before it runs.
        int breath_margin = DensityUtil.dpToPx(mContext, 30);
        LayoutParams params = new LayoutParams(width + breath_margin, height + breath_margin);
        int temp_left = DensityUtil.dpToPx(mContext, 15);
        params.leftMargin = originX - temp_left;
        params.topMargin = originY - temp_left;
        breathView.setLayoutParams(params);
        Drawable drawable = ResourceHelper.getDrawable(mContext, "venvy_live_pic_breath");
        breathView.setImageDrawable(drawable);
        addView(breathView);
        breathView.bringToFront();
    }

    @Override
    public void playEnter() {
        initBreathView();
        breathView.setVisibility(VISIBLE);
        animatorSet = new AnimatorGroup();
        // Per the play/after builder, the fade down to 0.1 is ordered after the delayed fade back
        // to 1.0; 500 + 1500 + 1500 ms fits inside the 4000 ms timer period.
        animatorSet.play(getLoad()).after(getOut());
        startBreathTimer();
        startDisplay();
    }

    /**
     * Bound to the looper of the thread that constructs the view, so each timer tick restarts the
     * group there rather than on the timer thread.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            animatorSet.start();
        }
    };

    private void startBreathTimer() {
        timer = new Timer(true);
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (looping) {
                    if (index == 2) {
                        index = 0;
                    }
                    index++;
                    Message message = new Message();
                    message.what = index;
                    handler.sendMessage(message);
                }
            }
        };
        // Daemon timer: the first tick fires at once, then one every 4000 ms.
        timer.schedule(task, 0, 4000);
    }

    private PropertyAnimator getLoad() {
        PropertyAnimator animator1 = PropertyAnimator.ofFloat(breathView, "alpha", 1.0f, 0.1f);
        animator1.setDuration(1500);

        return animator1;
    }

    private PropertyAnimator getOut() {
        PropertyAnimator animator2 = PropertyAnimator.ofFloat(breathView, "alpha", 0.1f, 1.0f);
        animator2.setStartDelay(500);
        animator2.setDuration(1500);

        return animator2;
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        // The timer and the group are null if playEnter never ran; the catch absorbs that.
        try {
            breathView.clearAnimation();
            timer.cancel();
            animatorSet.cancel();
        } catch (Exception ignored) {
        }
    }
}
