/*
 * Swings the inherited icon back and forth on a repeating schedule, on top of the SimplePicOverlay
 * behaviour. loadImage builds a group that rotates the icon from 45 to -45 degrees, then back
 * after a 500 ms pause. showTagAnimation starts a daemon Timer that posts a message every 3000 ms.
 * handler then restarts that group on its own thread. loadImage must run before showTagAnimation,
 * because the handler starts rotateAnimator.
 */
package cn.com.dalsano.videopls.venvy.view.pic.overlay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.com.sdk.anim.animator.AnimatorGroup;
import cn.com.sdk.anim.animator.PropertyAnimator;

import java.util.Timer;
import java.util.TimerTask;

public class RotatingWaveView extends SimplePicOverlay {
    private AnimatorGroup rotateAnimator;
    private Timer timer;
    private int index = 0;
    private boolean looping = true;

    public RotatingWaveView(Context context) {
        super(context);
    }

    @Override
    public void loadImage() {
        super.loadImage();
        rotateAnimator = new AnimatorGroup();
        rotateAnimator.play(getLoad()).before(getOut());
    }

    @Override
    public void showTagAnimation(boolean isShow) {
        startTimer();
        super.showTagAnimation(isShow);
    }

    private void startTimer() {
        // Cancelling the previous timer keeps repeated showTagAnimation calls from stacking
        // several schedules.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer(true);
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (!looping) return;
                // index cycles 1, 2, 1, 2 and is sent as message.what. The first tick fires at
                // once, because the initial delay is 0.
                if (index == 2) {
                    index = 0;
                }
                ++index;
                Message message = new Message();
                message.what = index;
                handler.sendMessage(message);
            }
        };
        timer.schedule(task, 0, 3000);
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            rotateAnimator.start();
            super.handleMessage(msg);
        }

    };

    private PropertyAnimator getLoad() {
        PropertyAnimator load = PropertyAnimator.ofFloat(iconView, "rotation", new float[]{45f, -45f});
        load.setDuration(1000);
        return load;
    }

    private PropertyAnimator getOut() {
        // Begins 500 ms after the forward swing ends, so one full cycle takes 2500 ms, within the
        // 3000 ms timer period.
        PropertyAnimator load = PropertyAnimator.ofFloat(iconView, "rotation", new float[]{-45f, 45f});
        load.setStartDelay(500);
        load.setDuration(1000);
        return load;
    }

}
