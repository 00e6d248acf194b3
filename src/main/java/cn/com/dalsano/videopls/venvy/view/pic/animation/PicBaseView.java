/*
 * Base overlay that shows one image, loaded by URI, with a close button inside a transparent
 * full-size frame. setData loads the image through Fresco and wires clicks, and layoutByDirection
 * sizes the image and clamps it inside the video area. playEnter, which subclasses replace with
 * their entry effects, ends in startDisplay, which shows the image, schedules the close button and
 * starts a countdown for the display duration. When the countdown ends, DismissTimer calls either
 * the onShowFinish hook or the finish listener; setData must come before startDisplay and
 * layoutByDirection, which both read data.
 */
package cn.com.dalsano.videopls.venvy.view.pic.animation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.sdk.common.listener.AdClickListener;
import cn.com.sdk.common.listener.OnCloseListener;
import cn.com.sdk.common.utils.DensityUtil;
import cn.com.dalsano.videopls.venvy.listener.ClickDelayHandler;
import cn.com.dalsano.videopls.venvy.listener.FinishListener;
import cn.com.dalsano.videopls.venvy.listener.MessageListener;
import cn.com.dalsano.videopls.venvy.util.ResourceHelper;
import cn.com.dalsano.videopls.venvy.model.Element;
import cn.com.dalsano.videopls.venvy.session.DelayedMessageSender;
import cn.com.dalsano.videopls.venvy.session.WedgePositionCalculator;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 图片视图基类
 */
public class PicBaseView extends FrameLayout implements PicOverlay {

    protected Context mContext;

    protected SimpleDraweeView picView;

    protected ImageView closeButton;

    /**
     * Geometry filled by layoutByDirection: the image size, the video area and the image's
     * top-left corner within this frame; all stay 0 until then.
     */
    protected int width = 0, height = 0, videoHeight = 0, videoWidth = 0, originX = 0, originY = 0;

    private DismissTimer countDownTimer;

    protected FinishListener onTimeCountDownListener;

    private DelayedMessageSender messageHandler;

    private ClickDelayHandler clickDelayer = null;

    private AdClickListener mItemClickListener;

    private Element data;

    /**
     * When true, the end of the countdown goes to onShowFinish instead of straight to the finish
     * listener.
     */
    private boolean handleFinish = false;

    public PicBaseView(Context context) {
        super(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        setBackgroundColor(Color.parseColor("#00000000"));
        setLayoutParams(params);
        mContext = context;
        initPicView();
        initCloseButton();
        initMessageHandler();
    }

    private void initPicView() {
        picView = new SimpleDraweeView(mContext);
        picView.setClickable(true);
        picView.setVisibility(View.GONE);
        // FIT_XY stretches the image to whatever bounds layoutByDirection sets, ignoring aspect
        // ratio.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .build();
        picView.setHierarchy(hierarchy);
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        picView.setLayoutParams(params);
        addView(picView);
    }

    private void initMessageHandler() {
        messageHandler = new DelayedMessageSender();
        messageHandler.setWhat(0);
        messageHandler.setHandleMessageListener(new MessageListener() {
            @Override
            public void handleMessage(Message msg) {
                closeButton.setVisibility(VISIBLE);
            }
        });
    }

    @Override
    public void setOnTimeCountDownListener(FinishListener onTimeCountDownListener) {
        this.onTimeCountDownListener = onTimeCountDownListener;
    }

    private void initCloseButton() {
        closeButton = new ImageView(mContext);
        // INVISIBLE rather than GONE, so the button keeps its layout slot while hidden; the 11 dp
        // size here is replaced by 22 dp in layoutByDirection.
        closeButton.setVisibility(INVISIBLE);
        closeButton.setClickable(true);
        int close_size = DensityUtil.dpToPx(mContext, 11);
        final LayoutParams params = new LayoutParams(close_size, close_size);
        Drawable close_drawable = ResourceHelper.getDrawable(mContext, "venvy_live_wallet_close");
        closeButton.setImageDrawable(close_drawable);
        addView(closeButton, params);
    }

    public void playEnter() {
        //入场动画
        picView.clearAnimation();
        // Default entry with no effect: the image appears and timing starts at once.
        startDisplay();
    }

    public void setOnCloseButtonClickListener(final OnCloseListener listener) {
        // A null listener is ignored, leaving any earlier click handler in place.
        if (null == listener) {
            return;
        }
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClose();
            }
        });
    }

    public void setData(Element data) {
        // Any exception, such as from a null data or card, is swallowed; data is stored first, so
        // it is kept even when loading fails.
        try {
            this.data = data;
            final String image_url = data.getCard().getPic();
            final String jump_url = data.getCard().getUrl();

            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(image_url)
                    .setAutoPlayAnimations(true).build();

            picView.setController(controller);
            picView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks do nothing without an item listener or with a null or empty jump URL.
                    if (null == mItemClickListener || TextUtils.isEmpty(jump_url)) {
                        return;
                    }
                    if (null == clickDelayer) {
                        // Built on the first accepted click with a 600 value and reused
                        // afterwards; its callback forwards the URL captured when setData ran.
                        clickDelayer = new ClickDelayHandler(new Handler(), 600);
                        clickDelayer.setCallback(new ClickDelayHandler.ClickCallback() {
                            @Override
                            public void onDelayFinished() {
                                mItemClickListener.onClick(jump_url);
                            }
                        });
                    }
                    clickDelayer.onClick(view);
                }
            });
        } catch (Exception ignored) {

        }

    }

    protected void startDisplay() {
        picView.setVisibility(VISIBLE);
        // Reads data without a null check, so setData must have supplied an Element.
        int closeTime = data.getCloseTime();
        // A negative close time never schedules the close button.
        if (closeTime >= 0) {
            messageHandler.cancel();
            // Seconds to milliseconds, e.g. 3 becomes 3000; cancelling first makes a repeated
            // startDisplay restart the delay instead of stacking a second one.
            messageHandler.setDelayMillis(closeTime * 1000);
            messageHandler.start();
        }
        // Replaces any running countdown with one for the data's duration in seconds.
        startCountDown(data.getDuration());
    }

    public void layoutByDirection(int direction, boolean isfullScreen) {
        WedgePositionCalculator positionCalculator = new WedgePositionCalculator();
        positionCalculator.setDirection(direction);
        positionCalculator.setData(data);
        positionCalculator.setFullScreen(isfullScreen);
        positionCalculator.computeLayout(0, 0);
        originX = positionCalculator.getX();
        originY = positionCalculator.getY();
        videoWidth = positionCalculator.getVideoWidth();
        videoHeight = positionCalculator.getVideoHeight();
        int close_size = DensityUtil.dpToPx(mContext, 22);
        int close_margin = DensityUtil.dpToPx(mContext, 5);
        width = positionCalculator.getWidth();
        height = positionCalculator.getHeight();
        // Keeps the image inside the video horizontally: a negative x becomes 0, and an x whose
        // right edge would reach videoWidth is pulled back to videoWidth - width.
        if (originX < 0) {
            originX = 0;
        } else {
            if (originX + width >= videoWidth) {
                originX = videoWidth - width;
            }
        }

        // Vertically, the room below the image for the close button counts too; if 22 dp is 44 px
        // and 5 dp is 10 px, then videoHeight 720, height 200 and y 500 give 754 ≥ 720, so y
        // becomes 466.
        if (originY < 0) {
            originY = 0;
        } else {
            if (originY + height + close_size + close_margin >= videoHeight) {
                originY = videoHeight - height - close_size - close_margin;
            }
        }
        LayoutParams params = new LayoutParams(width, height);
        params.leftMargin = originX;
        params.topMargin = originY;
        picView.setLayoutParams(params);
        LayoutParams closeParams = new LayoutParams(close_size, close_size);
        closeParams.leftMargin = originX + (width - close_size) / 2;
        closeParams.topMargin = originY + height + close_margin;
        closeButton.setLayoutParams(closeParams);
    }

    @Override
    public void clearAnimation() {
        // Stops the close-button delay and the countdown; any exception is swallowed so this can
        // run before setup has finished.
        try {
            super.clearAnimation();
            picView.clearAnimation();
            messageHandler.cancel();
            cancel();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void cancel() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void startCountDown(final long duration) {
        cancel();

        // A duration of zero or less means no automatic dismissal.
        if (duration <= 0) {
            return;
        }
        // 1000L keeps the product in long arithmetic; ticks come every second but onTick does
        // nothing.
        countDownTimer = new DismissTimer(duration * 1000L, 1000L);
        countDownTimer.start();
    }

    protected void setHandleFinish(boolean handleFinish) {
        this.handleFinish = handleFinish;
    }

    /**
     * Hook for subclasses that set handleFinish; here it does nothing, so such a subclass has to
     * notify the listener itself.
     */
    public void onShowFinish() {

    }

    public void setOnItemListener(AdClickListener listener) {
        mItemClickListener = listener;
    }

    class DismissTimer extends CountDownTimer {

        public DismissTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            if (handleFinish) {
                onShowFinish();
            } else if (null != onTimeCountDownListener) {
                onTimeCountDownListener.onFinish();
            }
        }
    }
}
