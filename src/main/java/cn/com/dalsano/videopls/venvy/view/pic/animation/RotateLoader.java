/*
 * Swings the picture back and forth by rotation until cleared. playEnter builds an animation group
 * of two rotations: 30 to -30 degrees, then -30 to 30 with a 500 ms start delay, each lasting 1000
 * ms. It then starts a daemon Timer whose thread posts a message to a Handler every 3 seconds, and
 * the Handler restarts the group. clearAnimation cancels both the timer and the group, so
 * playEnter has to run first or those fields are still null.
 */
package cn.com.dalsano.videopls.venvy.view.pic.animation;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class RotateLoader extends PicBaseView {
    private int index = 0;
    private cn.com.lib.anim.core.AnimationGroup animator;
    private Timer timer;
    private boolean isRunning = true;

    public RotateLoader(Context context) {
        super(context);
    }


    /**
     * 每次计时触发时重新播放摆动动画
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            animator.start();
            super.handleMessage(msg);
        }
    };

    @Override
    public void playEnter() {
        animator = new cn.com.lib.anim.core.AnimationGroup();
        animator.play(getLoad()).before(getOut());
        startTimer();
    }

    /**
     * 向左摆动
     */
    private cn.com.lib.anim.core.PropertyAnimation getLoad() {
        String propertyName = "rotation";
        cn.com.lib.anim.core.PropertyAnimation anim = cn.com.lib.anim.core.PropertyAnimation.ofFloat(picView, propertyName, 30, -30);
        anim.setDuration(1000);
        return anim;
    }

    /**
     * 向右摆动
     */
    private cn.com.lib.anim.core.PropertyAnimation getOut() {
        String propertyName = "rotation";
        cn.com.lib.anim.core.PropertyAnimation anim = cn.com.lib.anim.core.PropertyAnimation.ofFloat(picView, propertyName, -30, 30);
        anim.setStartDelay(500);
        anim.setDuration(1000);
        return anim;
    }

    /**
     * 开启一个循环
     */
    private void startTimer() {
        startDisplay();
        timer = new Timer(true);
        TimerTask task = new TimerTask() {
            public void run() {
                // isRunning starts true and is not changed in this class, so every tick posts a
                // message.
                if (isRunning) {
                    // index cycles 1, 2, 1, 2 and is sent as the message code.
                    if (index == 2) {
                        index = 0;
                    }
                    index = index + 1;
                    Message message = new Message();
                    message.what = index;
                    handler.sendMessage(message);
                }
            }
        };
        // The first tick fires at once (delay 0), then one follows every 3000 ms.
        timer.schedule(task, 0, 3000);// 每3秒执行一次
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        timer.cancel();
        animator.cancel();
    }
}
