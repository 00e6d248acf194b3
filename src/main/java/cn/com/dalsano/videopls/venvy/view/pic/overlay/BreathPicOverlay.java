/*
 * Draws a tag with a pulsing halo: a 70dp square container holds a breathing image that fills it,
 * with the icon centred on top, next to the tag layout. initView builds and adds the children, and
 * layoutLeft and layoutRight then pin the container to the top-left or top-right. showTagAnimation
 * starts a daemon timer that, every 4000 ms, posts a message to a handler. The handler starts the
 * alpha animator group built in loadImage, so loadImage must run before the first tick.
 */
package cn.com.dalsano.videopls.venvy.view.pic.overlay;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.sdk.anim.animator.AnimatorGroup;
import cn.com.sdk.anim.animator.PropertyAnimator;
import cn.com.sdk.common.utils.DensityUtil;
import cn.com.sdk.common.utils.ResourceUtils;
import cn.com.dalsano.videopls.venvy.view.AnimatedImageView;

import java.util.Timer;
import java.util.TimerTask;

public class BreathPicOverlay extends BaseTagView {

    private AnimatedImageView breathImage;

    private FrameLayout container;

    public BreathPicOverlay(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        super.initView();
        initBreathImage();
        initContainer();
        // centerIcon only changes the gravity on the icon's existing params, so the icon must
        // already carry FrameLayout params from the base initView.
        centerIcon();

        // The breath image is added first so the icon draws over it.
        container.addView(breathImage);
        container.addView(iconView);
        addView(tagLayout);
        addView(container);
    }

    private void centerIcon() {
        FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) iconView.getLayoutParams();
        iconParams.gravity = Gravity.CENTER;
        iconView.setLayoutParams(iconParams);
    }


    private void initContainer() {
        container = new FrameLayout(mContext);
        // Fixed 70dp square; both layout methods replace these params with the same size plus a
        // gravity.
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(mContext, 70), DensityUtil.dpToPx(mContext, 70));
        container.setLayoutParams(containerParams);
    }

    private void initBreathImage() {
        breathImage = new AnimatedImageView(mContext);
        FrameLayout.LayoutParams breathParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        breathImage.setLayoutParams(breathParam);

        breathImage.setScaleType(ImageView.ScaleType.FIT_XY);
        BitmapDrawable breathResource = (BitmapDrawable) mContext.getResources().getDrawable(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_animation_breath"));
        breathImage.setBackgroundDrawable(breathResource);
    }

    @Override
    public void layoutLeft() {
        FrameLayout.LayoutParams tagLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(mContext, 26));
        tagLayoutParams.topMargin = DensityUtil.dpToPx(mContext, 22);
        tagLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        tagLayoutParams.leftMargin = DensityUtil.dpToPx(mContext, 35);
        tagLayout.setLayoutParams(tagLayoutParams);

        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(mContext, 70), DensityUtil.dpToPx(mContext, 70));
        containerParams.gravity = Gravity.TOP | Gravity.LEFT;
        container.setLayoutParams(containerParams);

        applyRightBackground();
    }

    @Override
    public void layoutRight() {
        // Width is the title width plus 10dp, and locationX is pulled back if the view would run
        // past the video's right edge. Example: videoWidth 1000, titleWidth 300 and 10dp = 20 px
        // give 320, so a locationX of 800 becomes 680.
        int containerWidth = titleWidth + DensityUtil.dpToPx(mContext, 10);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(containerWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (locationX + containerWidth > videoWidth) {
            locationX = videoWidth - containerWidth;
        }
        layoutParams.leftMargin = locationX;
        layoutParams.topMargin = locationY;
        setLayoutParams(layoutParams);

        applyLeftBackground();

        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(mContext, 70), DensityUtil.dpToPx(mContext, 70));
        containerParams.gravity = Gravity.TOP | Gravity.RIGHT;
        container.setLayoutParams(containerParams);


        // The tag is 35dp narrower than the title and kept 40dp from the right edge, where the
        // container sits.
        tagLayoutParams.width = titleWidth - DensityUtil.dpToPx(mContext, 35);
        tagLayoutParams.height = DensityUtil.dpToPx(mContext, 26);
        tagLayoutParams.rightMargin = DensityUtil.dpToPx(mContext, 40);
        tagLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        tagLayout.setLayoutParams(tagLayoutParams);


        iconParams.gravity = Gravity.CENTER;
        iconView.setLayoutParams(iconParams);
    }

    @Override
    public void showTagAnimation(boolean animation) {
        // The timer starts before the base animation, and its first tick fires at once because the
        // delay is 0.
        startBreathTimer();
        super.showTagAnimation(animation);
    }

    @Override
    public void loadImage() {
        super.loadImage();
        mLooping = true;
        mAnimatorSet = new AnimatorGroup();
        // The fade from 1.0 to 0.1 over 1500 ms is chained before the fade back, which waits 500
        // ms and lasts another 1500 ms. Run back to back, that takes 3500 ms, which fits inside
        // the 4000 ms timer period.
        mAnimatorSet.play(getLoad()).before(getOut());
    }

    private Timer mTimer;
    /**
     * Counter passed to the handler as msg.what; it cycles 1, 2, 1, 2 on successive ticks.
     */
    private int index = 0;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the view, so
     * mAnimatorSet.start() runs there rather than on the timer thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mAnimatorSet.start();
            super.handleMessage(msg);
        }
    };
    /**
     * Timer ticks post messages only while this is true; loadImage sets it.
     */
    private boolean mLooping = true;
    private AnimatorGroup mAnimatorSet;

    private void startBreathTimer() {
        // Cancel any earlier timer so repeated calls keep a single 4000 ms schedule instead of
        // stacking several.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Daemon thread, so the timer does not keep the process alive.
        mTimer = new Timer(true);
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                if (mLooping) {
                    // Resetting before the increment keeps index within 1..2.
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
        mTimer.schedule(timerTask, 0, 4000);
    }

    private PropertyAnimator getLoad() {
        // Animates breathImage's alpha property by name.
        PropertyAnimator valueAnimator = PropertyAnimator.ofFloat(breathImage, "alpha", new float[]{1.0f, 0.1f});
        valueAnimator.setDuration(1500);
        return valueAnimator;
    }

    private PropertyAnimator getOut() {
        PropertyAnimator valueAnimator = PropertyAnimator.ofFloat(breathImage, "alpha", new float[]{0.1f, 1.0f});
        valueAnimator.setStartDelay(500);
        valueAnimator.setDuration(1500);
        return valueAnimator;
    }

}
