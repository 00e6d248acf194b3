/*
 * Wraps Android's CountDownTimer so that only the end of the countdown matters: ticks are ignored,
 * and finishing is forwarded to an optional FinishListener.
 */
package cn.com.dalsano.videopls.venvy.util;

import android.os.CountDownTimer;

import cn.com.dalsano.videopls.venvy.listener.FinishListener;

/**
 *
 * 倒计时辅助类
 */

public class CountDownTimer2 extends CountDownTimer{
    private FinishListener mListener;
    public CountDownTimer2(long millis, long countDownInterval) {
        super(millis, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // A listener set after start is still called, as long as it is set before the timer ends.
        if (mListener != null){
            mListener.onFinish();
        }
    }

    public void setFinishListener(FinishListener listener){
        mListener = listener;
    }
}
