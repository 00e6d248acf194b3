/*
 * Plays a staged entry animation: a center dot grows, two ripples spread from it, a line tag
 * animates across, two larger pulses play at the picture's position, and finally the picture
 * itself is shown. The constructor builds three layers (ripple layout, pulse layout, line tag) and
 * their animators once. layoutByDirection picks the side from the picture's x position and places
 * the layers. playEnter schedules each later step as a delayed message on messageHandler2, and
 * clearAnimation removes the pending messages so no step fires after the view is cleared.
 */
package cn.com.dalsano.videopls.venvy.view.pic.animation;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.sdk.common.utils.AppLog;
import cn.com.sdk.common.utils.DensityUtil;
import cn.com.sdk.common.utils.ResourceUtils;
import cn.com.dalsano.videopls.venvy.session2.UserSession;
import cn.com.dalsano.videopls.venvy.view.WaveLineView;
import cn.com.dalsano.videopls.venvy.layout.align.Alignment.Direction;

public class WaveView extends PicBaseView {
    //宽度
    private float screenWidth = 0;
    /**
     * Half of the gap between the screen side and the video width, floored at 0.
     */
    private float blackWidth = 0;
    /**
     * LEFT when the picture sits in the left half of the video, otherwise RIGHT; updateLayout
     * branches on it.
     */
    private Direction position;
    private ImageView waveImageFirst;
    private ImageView waveImageSecond;
    private ImageView normalImage;
    /**
     * Side of both square layouts, 60 dp in pixels, set in initView.
     */
    private int size = 0;
    private FrameLayout waveLayout;
    private LayoutParams waveParams;
    private cn.com.lib.anim.core.AnimationGroup firstWaveAnimator;
    private cn.com.lib.anim.core.AnimationGroup secondWaveAnimator;
    private cn.com.lib.anim.core.AnimationGroup normalAnimator;
    private WaveLineView tagView;
    private LayoutParams tagParams;
    private ImageView iconImageFirst;
    private ImageView iconImageSecond;
    private cn.com.lib.anim.core.AnimationGroup firstIconAnimator;
    private cn.com.lib.anim.core.AnimationGroup secondIconAnimator;
    private LayoutParams iconParams;
    private FrameLayout iconLayout;

    public WaveView(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        initView();
    }

    /**
     * 初始化布局
     */
    public void initView() {
        // The picture stays hidden until step 6 of playEnter shows it.
        picView.setVisibility(View.INVISIBLE);
        size = DensityUtil.dip2px(mContext, 60);
        // buildIconLayout has to run before buildTagView, which makes the pulse animators from
        // iconImageFirst and iconImageSecond; in the other order those views would still be null.
        buildWaveLayout();
        buildIconLayout();
        buildTagView();
    }

    /**
     * 第二组水波的布局
     */
    private void buildIconLayout() {
        iconLayout = new FrameLayout(mContext);
        iconParams = new LayoutParams(size, size);
        addView(iconLayout, iconParams);
        // Pulse images are 40 dp and centered in the 60 dp layout, so a 1.5 scale (60 dp) just
        // fills it.
        int pulseSize = DensityUtil.dip2px(mContext, 40);

        int pulseId = ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_wave_second");
        iconImageFirst = new ImageView(mContext);
        iconImageFirst.setImageResource(pulseId);
        LayoutParams lp = new LayoutParams(pulseSize, pulseSize);
        iconImageFirst.setVisibility(View.INVISIBLE);
        lp.gravity = Gravity.CENTER;
        iconLayout.addView(iconImageFirst, lp);

        iconImageSecond = new ImageView(mContext);
        iconImageSecond.setImageResource(pulseId);
        lp = new LayoutParams(pulseSize, pulseSize);
        iconImageSecond.setVisibility(View.INVISIBLE);
        lp.gravity = Gravity.CENTER;
        iconLayout.addView(iconImageSecond, lp);

    }

    /**
     * 加入标签View
     */
    private void buildTagView() {
        tagView = new WaveLineView(mContext);
        tagParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tagParams.gravity = Gravity.TOP | Gravity.LEFT;
        addView(tagView, tagParams);


        firstIconAnimator = createPulseAnimator(iconImageFirst);
        secondIconAnimator = createPulseAnimator(iconImageSecond);

    }

    /**
     * 构造水波的布局
     */
    private void buildWaveLayout() {
        //构造初始视图
        waveLayout = new FrameLayout(mContext);
        waveParams = new LayoutParams(size, size);
        addView(waveLayout, waveParams);

        // Ripple images are 30 dp and centered in the 60 dp layout; scaled by 1.5 they reach 45
        // dp.
        int pulseSize = DensityUtil.dip2px(mContext, 30);

        int pulseId = ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_wave");
        waveImageFirst = new ImageView(mContext);
        waveImageFirst.setImageResource(pulseId);
        LayoutParams lp = new LayoutParams(pulseSize, pulseSize);
        waveImageFirst.setVisibility(View.INVISIBLE);
        lp.gravity = Gravity.CENTER;
        waveLayout.addView(waveImageFirst, lp);

        waveImageSecond = new ImageView(mContext);
        waveImageSecond.setImageResource(pulseId);
        lp = new LayoutParams(pulseSize, pulseSize);
        waveImageSecond.setVisibility(View.INVISIBLE);
        lp.gravity = Gravity.CENTER;
        waveLayout.addView(waveImageSecond, lp);

        //最里面的圆
        normalImage = new ImageView(mContext);
        normalImage.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_wave_normal"));
        lp = new LayoutParams(pulseSize, pulseSize);
        normalImage.setVisibility(View.INVISIBLE);
        lp.gravity = Gravity.CENTER;
        cn.com.lib.anim.core.PropertyAnimation anim1 = cn.com.lib.anim.core.PropertyAnimation.ofFloat(normalImage, "scaleX", 0f, 1f);
        anim1.setDuration(1500);

        cn.com.lib.anim.core.PropertyAnimation anim2 = cn.com.lib.anim.core.PropertyAnimation.ofFloat(normalImage, "scaleY", 0f, 1f);
        anim2.setDuration(1500);

        // Unlike the two scale steps, this fade-in gets no duration here.
        cn.com.lib.anim.core.PropertyAnimation anim3 = cn.com.lib.anim.core.PropertyAnimation.ofFloat(normalImage, "alpha", 0f, 1f);

        cn.com.lib.anim.core.AnimationGroup set = new cn.com.lib.anim.core.AnimationGroup();
        // Both calls start from anim1, tying anim2 and anim3 to it.
        set.play(anim1).with(anim2);
        set.play(anim1).with(anim3);
        normalAnimator = set;
        waveLayout.addView(normalImage, lp);
        firstWaveAnimator = createPulseAnimator(waveImageFirst);
        secondWaveAnimator = createPulseAnimator(waveImageSecond);
    }

    /**
     * 初始化方向
     */
    public void updateDirection() {
        // Example: with videoWidth 1280, an originX of 500 gives LEFT and 640 gives RIGHT, because
        // the test is strictly less than half.
        if (originX < videoWidth / 2) {
            position = Direction.LEFT;
        } else {
            position = Direction.RIGHT;
        }
    }

    public void updateLayout() {
        //放置Pulse
        if (position == Direction.LEFT) {
            // On the LEFT side the ripple layout goes to the video's right edge (videoWidth minus
            // its 60 dp width), and the line tag starts at the picture.
            waveParams.leftMargin = videoWidth - size;
            waveParams.topMargin = originY;
            waveLayout.setLayoutParams(waveParams);
            // Example at density 3: videoWidth 1280 minus 30 dp (90 px) minus originX 300 gives a
            // line width of 890 px.
            int width = videoWidth - DensityUtil.dip2px(mContext, 30) - originX;
            // A negative width is mirrored to its absolute value and zero becomes 1, so the line
            // view always gets a positive width.
            if (width < 0) {
                width = -width;
            } else if (width == 0) {
                width = 1;
            }

            tagParams.width = width;
            tagParams.height = DensityUtil.dip2px(mContext, 60);
            tagParams.leftMargin = originX;
            tagParams.topMargin = originY;
            tagView.setLayoutParams(tagParams);
            tagView.setup(width, DensityUtil.dip2px(mContext, 50), position);

            iconParams.leftMargin = originX;
            iconParams.topMargin = originY;
            iconLayout.setLayoutParams(iconParams);
        } else {
            // On the RIGHT side the ripple layout sits one layout width (60 dp) in from the left,
            // and the line starts 30 dp past it.
            waveParams.leftMargin = (size);
            waveParams.topMargin = originY;
            waveLayout.setLayoutParams(waveParams);
            // Example at density 3: originX 1000 minus 90 px gives a 910 px line.
            int width = originX - DensityUtil.dip2px(mContext, 30);
            if (width < 0) {
                width = -width;
            } else if (width == 0) {
                width = 1;
            }
            tagParams.width = width;
            tagParams.height = DensityUtil.dip2px(mContext, 60);
            tagParams.leftMargin = (size + DensityUtil.dip2px(mContext, 30));
            tagParams.topMargin = originY;
            tagView.setLayoutParams(tagParams);
            tagView.setup(width, DensityUtil.dip2px(mContext, 50), position);

            // The pulse layout sits at the picture's origin on both sides.
            iconParams.leftMargin = originX;
            iconParams.topMargin = originY;
            iconLayout.setLayoutParams(iconParams);
        }


    }

    /**
     * 创建水波的动画
     */
    private cn.com.lib.anim.core.AnimationGroup createPulseAnimator(View view) {
        // Each ripple grows from 1x to 1.5x over 1500 ms while it fades from opaque to clear over
        // 2000 ms. The with calls link all three property animations into one group.
        cn.com.lib.anim.core.PropertyAnimation anim1 = cn.com.lib.anim.core.PropertyAnimation.ofFloat(view, "scaleX", 1f, 1.5f);
        anim1.setDuration(1500);

        cn.com.lib.anim.core.PropertyAnimation anim2 = cn.com.lib.anim.core.PropertyAnimation.ofFloat(view, "scaleY", 1f, 1.5f);
        anim2.setDuration(1500);

        cn.com.lib.anim.core.PropertyAnimation anim3 = cn.com.lib.anim.core.PropertyAnimation.ofFloat(view, "alpha", 1f, 0f);
        anim3.setDuration(2000);

        cn.com.lib.anim.core.AnimationGroup set = new cn.com.lib.anim.core.AnimationGroup();
        set.play(anim1).with(anim2);
        set.play(anim2).with(anim3);
        return set;
    }

    public void stopAnimations() {
        // Drops every pending step 1 to 6 scheduled by playEnter, so a clear during the entry
        // sequence keeps the remaining steps from firing.
        messageHandler2.removeMessages(1);
        messageHandler2.removeMessages(2);
        messageHandler2.removeMessages(3);
        messageHandler2.removeMessages(4);
        messageHandler2.removeMessages(5);
        messageHandler2.removeMessages(6);
        iconImageFirst.setVisibility(View.INVISIBLE);
        picView.setVisibility(View.INVISIBLE);
        waveImageFirst.clearAnimation();
        waveImageSecond.clearAnimation();
        iconImageFirst.clearAnimation();
        iconImageSecond.clearAnimation();
    }

    /**
     * 屏幕旋转
     */

    @Override
    public void layoutByDirection(int direction, boolean isFull) {
        super.layoutByDirection(direction, isFull);
        // The screen side for the given orientation comes from the shared session.
        screenWidth = UserSession.getInstance().getScreenSide(direction);
        //左右黑边宽度
        blackWidth = (screenWidth - videoWidth) / 2;
        AppLog.debug("black_width=" + blackWidth);
        if (blackWidth < 0) {
            blackWidth = 0;
        }
        // The direction has to be updated before the layout, because updateLayout branches on it.
        updateDirection();
        updateLayout();
    }

    private Handler messageHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each code is one timed step posted by playEnter.
            switch (msg.what) {
                case 1:
                    waveImageFirst.setVisibility(View.VISIBLE);
                    firstWaveAnimator.start();
                    break;
                case 2:
                    waveImageSecond.setVisibility(View.VISIBLE);
                    secondWaveAnimator.start();
                    break;
                case 3:
                    tagView.startAnimation();
                    //中心圆渐隐
                    cn.com.lib.anim.core.AnimationGroup set = new cn.com.lib.anim.core.AnimationGroup();
                    cn.com.lib.anim.core.PropertyAnimation anim3 = cn.com.lib.anim.core.PropertyAnimation.ofFloat(normalImage, "alpha", 1f, 0f);
                    anim3.setDuration(1000);
                    set.play(anim3);
                    set.start();
                    break;
                case 4:
                    iconImageFirst.setVisibility(View.VISIBLE);
                    firstIconAnimator.start();
                    // startDisplay runs here, at 4.5 s, when the picture's own pulses begin.
                    startDisplay();
                    break;
                case 5:
                    iconImageSecond.setVisibility(View.VISIBLE);
                    secondIconAnimator.start();
                    break;
                case 6:
                    picView.setVisibility(View.VISIBLE);
                    break;
            }

        }
    };

    @Override
    public void playEnter() {
        // Timeline from this call: at 0 ms the center circle scales and fades in, at 1500 the
        // first ripple plays, at 2000 the second ripple, at 3000 the line tag and the center
        // fade-out, at 4500 the first pulse, at 5000 the second pulse, and at 7000 the picture is
        // shown.
        normalImage.setVisibility(View.VISIBLE);
        normalAnimator.start();
        messageHandler2.sendEmptyMessageDelayed(1, 1500);
        messageHandler2.sendEmptyMessageDelayed(2, 2000);
        messageHandler2.sendEmptyMessageDelayed(3, 3000);
        //4.5秒后开启主体动画
        messageHandler2.sendEmptyMessageDelayed(4, 1500 * 3);
        messageHandler2.sendEmptyMessageDelayed(5, 5000);
        messageHandler2.sendEmptyMessageDelayed(6, 3500 * 2);
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        stopAnimations();
    }
}
