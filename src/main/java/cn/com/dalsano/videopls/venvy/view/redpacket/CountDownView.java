/*
 * Draws a countdown badge with a swinging cat image above it, meant to sit in a 55dp-wide column.
 * The constructor sets the column width first, and the two children are centred using that width.
 * startCountDown shows the starting value, swaps in a new CountDownTicker and starts the endless
 * cat swing. Each tick redraws the badge. When the ticker finishes, it shows zero and notifies the
 * FinishListener registered through setOnTimeCountDownListener.
 */
package cn.com.dalsano.videopls.venvy.view.redpacket;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.sdk.common.utils.DensityUtil;
import cn.com.dalsano.videopls.venvy.drawable.BadgeDrawable;
import cn.com.dalsano.videopls.venvy.listener.FinishListener;
import cn.com.dalsano.videopls.venvy.util.ResourceHelper;

@Deprecated
public class CountDownView extends FrameLayout {
    private Context mContext;
    /**
     * At most one ticker is held; startCountDown cancels the previous one before assigning a new
     * one.
     */
    private CountDownTicker timer;
    private FinishListener listener;
    private TextView countText;
    private ImageView catImage;
    private float scale = 1;
    private int width;

    public CountDownView(Context context) {
        super(context);
        this.mContext = context;

        // initSize must run first because both children compute their left margin from width.
        initSize();
        initCatImage();
        initCountText();

    }

    public int getTimerViewHeight() {
        // Twice 25dp in pixels, covering the 25dp cat plus the badge placed 22dp down with its
        // 25dp height.
        return DensityUtil.dpToPx(mContext, 25) * 2;
    }

    public int getTimerViewWidth() {
        return width;
    }

    private void initSize() {
        width = DensityUtil.dpToPx(mContext, 55);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
    }

    private void initCatImage() {
        catImage = new ImageView(mContext);
        int catWidth = DensityUtil.dpToPx(mContext, 35);
        int catHeight = DensityUtil.dpToPx(mContext, 25);
        LayoutParams lpCat = new LayoutParams(catWidth, catHeight);
        lpCat.gravity = Gravity.TOP;
        // Centres the 35dp cat in the 55dp column, a 10dp margin converted to pixels.
        lpCat.leftMargin = (width - catWidth) / 2;
        catImage.setImageDrawable(ResourceHelper.getDrawable(mContext, "venvy_live_wallet_cat"));
        addView(catImage, lpCat);
    }

    private void initCountText() {
        countText = new TextView(mContext);
        int dp25 = DensityUtil.dpToPx(mContext, 25);
        LayoutParams lpCount = new LayoutParams(dp25, dp25);
        // A 22dp top margin against the 25dp cat height makes the badge overlap the cat's bottom
        // by 3dp.
        lpCount.topMargin = DensityUtil.dpToPx(mContext, 22);
        lpCount.leftMargin = (width - dp25) / 2;
        countText.setTextSize(12);
        countText.setTextColor(Color.WHITE);
        addView(countText, lpCount);
    }

    private void setCountDownViewTxt(long time) {
        // Integer division truncates, so 4500 ms shows "4" and anything under 1000 shows "0". The
        // number is drawn inside the background badge, not set as the TextView's text.
        long tv = time / 1000;
        BadgeDrawable ce = BadgeDrawable.create();
        BadgeDrawable drawable = ce.withText(String.valueOf(tv), Color.parseColor("#FC13B6"));
        countText.setBackgroundDrawable(drawable);
    }

    public void startCountDown(long millisInFuture) {
        // Zero or negative input shows an empty badge and starts no new ticker, but the cat still
        // animates.
        if (millisInFuture <= 0) {
            BadgeDrawable ce = BadgeDrawable.create();
            BadgeDrawable drawable = ce.withText("", Color.parseColor("#FC13B6"));
            countText.setBackgroundDrawable(drawable);
        } else {
            setCountDownViewTxt(millisInFuture);
            cancelTimer();
            timer = new CountDownTicker((millisInFuture * 1000), 1000);
            timer.start();
        }
        startCatAnimation();
    }

    public void cancelTimer() {
        if (timer != null) {
            // Nulling the field makes later calls no-ops until a new ticker is created.
            timer.cancel();
            timer = null;
        }
    }

    public void setOnTimeCountDownListener(FinishListener listener) {
        this.listener = listener;
    }

    /**
     * An inner class, so its callbacks reach the enclosing view's badge and listener directly.
     */
    class CountDownTicker extends CountDownTimer {

        public CountDownTicker(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            setCountDownViewTxt(0);
            if (null != listener) {
                listener.onFinish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            setCountDownViewTxt(millisUntilFinished);
        }
    }

    private void startCatAnimation() {
        // Swings from -50 to 50 degrees around the cat's bottom-centre point.
        RotateAnimation rotateAnimation = new RotateAnimation(-50, 50, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
        // -1 is Animation.INFINITE; with REVERSE mode, each 230 ms pass alternates direction
        // forever.
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setDuration(230);
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        catImage.setVisibility(VISIBLE);
        catImage.startAnimation(rotateAnimation);
    }
}
