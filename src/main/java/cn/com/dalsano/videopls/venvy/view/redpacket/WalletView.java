/*
 * Shows an overlay that flips in a remote image and can slide out a rounded caption panel with a
 * swinging icon and a countdown badge that updates once a second. It can also reveal a close
 * button after a delay. The constructor builds every child view in a fixed order. setWalletType
 * and setVerticalSizeType feed values that setData and the flip-end callback read later. setData
 * stores the element, works out the countdown length, fills or replaces the caption, loads the
 * image (which starts the flip, then the slide-in and countdown) and schedules the delayed
 * close-button message. updatePosition turns percentages into pixel margins, clamps them to the
 * video area and mirrors the children when the anchor lies in the right half.
 */
package cn.com.dalsano.videopls.venvy.view.redpacket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.sdk.animation.core.AnimatorAdapter;
import cn.com.sdk.anim.animator.AnimatorGroup;
import cn.com.base.ui.animation.BaseAnimator;
import cn.com.sdk.anim.animator.PropertyAnimator;
import cn.com.sdk.common.listener.AdClickListener;
import cn.com.sdk.common.listener.SimpleAnimationListener;
import cn.com.sdk.common.utils.AppLog;
import cn.com.sdk.common.utils.DensityUtil;
import cn.com.dalsano.videopls.venvy.drawable.BadgeDrawable;
import cn.com.dalsano.videopls.venvy.listener.FinishListener;
import cn.com.dalsano.videopls.venvy.listener.MessageListener;
import cn.com.dalsano.videopls.venvy.util.ResourceHelper;
import cn.com.dalsano.videopls.venvy.model.Card;
import cn.com.dalsano.videopls.venvy.model.Element;
import cn.com.dalsano.videopls.venvy.overlay.MessageDelegateView;
import cn.com.dalsano.videopls.venvy.session.DelayedMessageSender;
import cn.com.dalsano.videopls.venvy.session2.UserSession;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Acts both as the delegate view that owns the inherited delayed-message controller and as the
 * listener that receives countdown ticks once setCountDownViewTxt registers it.
 */
public class WalletView extends MessageDelegateView implements MessageListener {

    /**
     * Countdown ticks use this what value, while the delayed message that reveals the close button
     * uses what 0, set in initMessageHandler.
     */
    private static final int MESSAGE_WHAT_COUNT_DOWN = 110;

    private SimpleDraweeView imageView;
    /**
     * Outer size in pixels that updatePosition uses for clamping; addTimerView adds to the height,
     * and the compact layout recomputes both values.
     */
    private int containerHeight = 0;
    private int containerWidth = 0;
    private CountDownView timerView;
    private RelativeLayout container;
    private Card item;
    private AdClickListener itemClickListener;

    private ImageView catIcon;
    private TextView descText;
    private TextView timerText;
    /**
     * Derived from the image height with a 66:92 ratio; the close button and caption use it to
     * position themselves relative to the image.
     */
    private int imageWidth;
    private ImageView closeButton;
    private Context context;
    private Element adData;
    private FinishListener countDownListener;
    /**
     * Countdown length in seconds: 0 means no countdown, otherwise it is the element's duration
     * plus one.
     */
    private int duration;
    private int delaySeconds;
    private int verticalSizeType = 0;
    private int walletType = -1;
    private CloseListener closeListener;
    private int imageHeight;
    /**
     * Written by updatePosition and read by createSlideAnimation to pick the direction the caption
     * slides in from.
     */
    boolean isRightSide = false;
    /**
     * Set by updateDescription; when true, the flip-end callback does not show the caption
     * container.
     */
    private boolean descEmpty = false;
    /**
     * Divisor that shrinks image, close button and outer size in the compact layout, where both
     * type flags are 1.
     */
    private double scale = 1.5;

    public WalletView(Context context) {
        super(context);
        init();
    }


    /**
     * Order matters: initImageView computes imageWidth and imageHeight, which initContainer and
     * initCloseButton read for their sizes and margins.
     */
    private void init() {
        context = getContext();

        initLayout();
        initImageView();
        initContainer();
        initCloseButton();

        initMessageHandler();
        setClickable(true);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap forwards the card's banner URL only when a listener is set and the URL is
                // non-empty; otherwise the tap does nothing.
                String clickUrl = item.getBannerUrl();

                AppLog.debug("红包url");
                if (null != itemClickListener && !TextUtils.isEmpty(clickUrl)) {
                    itemClickListener.onClick(clickUrl);
                }
            }
        });
    }

    /**
     * Sets up the what-0 delayed message; when it arrives, the listener shows the close button.
     * scheduleAutoDismiss decides when it is sent.
     */
    private void initMessageHandler() {
        setMessageController(new DelayedMessageSender());
        setWhat(0);
        setHandleMessageListener(new MessageListener() {
            @Override
            public void handleMessage(Message msg) {
                closeButton.setVisibility(View.VISIBLE);
            }
        });
    }


    private void initLayout() {
        // At density 2, 100dp gives 200px, so the width becomes 200*169/90 = 375px after integer
        // division.
        containerHeight = DensityUtil.dpToPx(context, 100);
        containerWidth = containerHeight * 169 / 90;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        setLayoutParams(params);
    }

    private void initImageView() {
        imageView = new SimpleDraweeView(context);
        imageView.setVisibility(View.GONE);
        // At density 2, 92dp gives 184px, so the width becomes 184*66/92 = 132px. The image stays
        // GONE until playFlipAnimation shows it.
        imageHeight = DensityUtil.dpToPx(context, 92);
        imageWidth = imageHeight * 66 / 92;
        GenericDraweeHierarchy genericDraweeHierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .build();
        imageView.setHierarchy(genericDraweeHierarchy);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Plain GradientDrawable with 5dp corners, used as a rounded backdrop behind the image.
        imageView.setBackgroundDrawable(getRoundDrawable());
        addView(imageView, imageParams);
    }

    private void startHintAnimation() {
        // Shows the swinging icon and countdown badge only when a countdown exists and the card
        // reports isDismissed; otherwise both become INVISIBLE, which keeps their space in the
        // layout.
        if (duration > 0 && item.isDismissed()) {
            // Swings from -50 to +50 degrees around the icon's bottom centre (pivot 0.5, 1 of its
            // own size), reversing every 230ms without end.
            RotateAnimation rotateAnimation = new RotateAnimation(-50, 50, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 1);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setDuration(230);
            rotateAnimation.setRepeatMode(Animation.REVERSE);
            catIcon.setVisibility(View.VISIBLE);
            timerText.setVisibility(View.VISIBLE);
            catIcon.startAnimation(rotateAnimation);
        } else {
            catIcon.setVisibility(View.INVISIBLE);
            timerText.setVisibility(View.INVISIBLE);
        }

    }

    private GradientDrawable getRoundDrawable() {
        GradientDrawable corners = new GradientDrawable();
        corners.setCornerRadius(DensityUtil.dpToPx(context, 5));
        return corners;
    }

    private void initContainer() {
        container = new RelativeLayout(context);
        // With a 184px image, descWidth is 184*95/92 = 190px. The container is 190 + 66 + 10dp
        // wide and starts at half the image width, so the image overlaps its left part.
        int descWidth = (imageHeight) * 95 / 92;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(descWidth + imageWidth / 2 + DensityUtil.dpToPx(context, 10), RelativeLayout.LayoutParams.MATCH_PARENT);
        params.leftMargin = imageWidth / 2;
        params.bottomMargin = DensityUtil.dpToPx(context, 19);
        // The countdown view must exist before initDescView, because that method calls
        // timerText.bringToFront.
        initCatIcon();
        initCountDownView();
        initDescView();
        // Hidden until the flip animation ends. bringToFront keeps the image drawn above the
        // container it overlaps.
        container.setVisibility(View.GONE);
        addView(container, params);
        imageView.bringToFront();
    }

    /**
     * Hidden at first and shown by the what-0 delayed message; leftMargin imageWidth puts it just
     * past the image's right edge, aligned to the top.
     */
    private void initCloseButton() {
        closeButton = new ImageView(context);
        closeButton.setVisibility(GONE);
        closeButton.setClickable(true);
        int size = DensityUtil.dpToPx(context, 22);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.leftMargin = imageWidth;
        closeButton.setImageDrawable(ResourceHelper.getDrawable(context, "venvy_live_wallet_close"));
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.close();
                }
            }
        });
        addView(closeButton, params);
    }

    public void setOnWalletCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    /**
     * Handles one countdown tick, where arg1 holds the seconds still to show. At 0 with a listener
     * set, it reports the finish and returns without scheduling more ticks; any other value
     * redraws the badge and queues the next tick.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_WHAT_COUNT_DOWN:
                int seconds = msg.arg1;
                if (seconds == 0 && null != countDownListener) {
                    countDownListener.onFinish();
                    setRepeatCount(MESSAGE_WHAT_COUNT_DOWN);
                    return;
                } else {
                    setCountDownViewTxt(seconds);
                }
                break;
        }
    }

    /**
     * Icon anchored top-right inside the container, 10dp from the edge; startHintAnimation
     * controls whether it shows.
     */
    private void initCatIcon() {
        catIcon = new ImageView(context);
        int catWidth = DensityUtil.dpToPx(context, 35);
        int catHeight = DensityUtil.dpToPx(context, 25);
        RelativeLayout.LayoutParams catParams = new RelativeLayout.LayoutParams(catWidth, catHeight);
        catParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        catParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        catParams.rightMargin = DensityUtil.dpToPx(context, 10);
        catIcon.setVisibility(View.GONE);
        catIcon.setImageDrawable(ResourceHelper.getDrawable(context, "venvy_live_wallet_cat"));
        container.addView(catIcon, catParams);
    }

    /**
     * The number appears through the badge drawable set as this view's background, not through its
     * text. The badge is a 25dp square placed 22dp down and 15dp from the container's right edge.
     */
    private void initCountDownView() {
        timerText = new TextView(context);
        timerText.setVisibility(View.GONE);
        int bgSize = DensityUtil.dpToPx(context, 25);
        RelativeLayout.LayoutParams timerParams = new RelativeLayout.LayoutParams(bgSize, bgSize);
        timerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        timerParams.topMargin = DensityUtil.dpToPx(context, 22);
        timerParams.rightMargin = DensityUtil.dpToPx(context, 15);
        timerText.setTextSize(12);
        timerText.setTextColor(Color.WHITE);
        container.addView(timerText, timerParams);
    }

    /**
     * The post-decrement shows the current value while the message carries one less. For example,
     * 3 shows "3" and queues 2 for one second later. Registering this view as the listener
     * replaces the close-button listener from initMessageHandler.
     */
    private void setCountDownViewTxt(int seconds) {
        BadgeDrawable countDownDrawable = BadgeDrawable.create().withText(String.valueOf(seconds--), Color.parseColor("#FC13B6"));
        timerText.setBackgroundDrawable(countDownDrawable);
        Message msg = Message.obtain();
        msg.what = MESSAGE_WHAT_COUNT_DOWN;
        msg.arg1 = seconds;
        sendDelayed(msg, 1000);
        setHandleMessageListener(this);
    }


    /**
     * Caption is two lines with an ellipsis, centred, with a wider right padding that mirrors the
     * left padding used by layoutDescAtLeft. updateDescription replaces the default text with the
     * card label.
     */
    @SuppressLint("NewApi")
    private void initDescView() {
        descText = new TextView(context);

        descText.setLines(2);
        descText.setEllipsize(TextUtils.TruncateAt.END);
        descText.setTextSize(12);
        descText.setTextColor(Color.WHITE);
        descText.setGravity(Gravity.CENTER);
        int leftPadding = DensityUtil.dpToPx(context, 5);
        int topPadding = DensityUtil.dpToPx(context, 6);
        int rightPadding = DensityUtil.dpToPx(context, 14);
        int bottomPadding = topPadding;

        descText.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);


        descText.setText("双11剁手党\n点击抢现金");
        int descHeight = DensityUtil.dpToPx(context, 50);
        int descWidth = (imageHeight) * 95 / 92;
        RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(descWidth, descHeight);
        descParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        descParams.rightMargin = DensityUtil.dpToPx(context, 5);
        // Inside the container, which already starts at imageWidth/2, this margin starts the
        // caption 8dp before the image's right edge, so it tucks under the image.
        descParams.leftMargin = imageWidth / 2 - DensityUtil.dpToPx(context, 8);
        descText.setBackgroundDrawable(getDescDrawable());
        container.addView(descText, descParams);
        timerText.bringToFront();
    }

    /**
     * Rounds only the left corners (the radii pairs run top-left, top-right, bottom-right,
     * bottom-left); the mirrored layout uses it. The radius comes from passing imageHeight*95/194
     * to dpToPx, and alpha 175 of 255 makes it partly see-through.
     */
    public GradientDrawable getDescLeftDrawable() {
        GradientDrawable descBg = new GradientDrawable();
        int r = DensityUtil.dpToPx(context, imageHeight * 95 / 194);
        float[] radiusArray = new float[]{r, r, 0, 0, 0, 0, r, r};
        descBg.setColor(Color.parseColor("#626060"));
        descBg.setCornerRadii(radiusArray);
        descBg.setAlpha(175);
        return descBg;
    }

    /**
     * Same as getDescLeftDrawable but rounds only the right corners, for the default layout where
     * the caption sits right of the image.
     */
    public GradientDrawable getDescDrawable() {
        GradientDrawable descBg = new GradientDrawable();
        int r = DensityUtil.dpToPx(context, imageHeight * 95 / 194);
        float[] radiusArray = new float[]{0, 0, r, r, r, r, 0, 0};
        descBg.setColor(Color.parseColor("#626060"));
        descBg.setCornerRadii(radiusArray);
        descBg.setAlpha(175);
        return descBg;
    }

    /**
     * A zero or negative duration draws an empty badge and starts no ticks; any positive value
     * starts the self-rescheduling ticks.
     */
    private void updateCountDown(int duration) {
        int seconds = duration;
        if (seconds <= 0) {
            BadgeDrawable countDownDrawable = BadgeDrawable.create().withText("", Color.parseColor("#FC13B6"));
            timerText.setBackgroundDrawable(countDownDrawable);
        } else {
            setCountDownViewTxt(seconds);
        }
    }


    /**
     * On the right side the caption starts offset by half its width to the right; otherwise it
     * starts one full width to the left. In both cases it ends at its own position after 500ms.
     */
    private Animation createSlideAnimation() {
        TranslateAnimation animation = null;
        if (isRightSide) {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f);
        } else {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f);
        }
        animation.setDuration(500);
        animation.setAnimationListener(new SimpleAnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the caption has arrived, the icon starts swinging and taps on the image go
                // to this view's banner click handler.
                startHintAnimation();
                imageView.setClickable(false);
                WalletView.this.setClickable(true);
            }
        });
        return animation;
    }


    /**
     * Spins the image a full turn around its Y axis over 800ms. The container check in onEnd stops
     * a later flip from showing the caption and starting the countdown again once the container is
     * visible.
     */
    private void playFlipAnimation() {
        PropertyAnimator animator = PropertyAnimator.ofFloat(imageView, "rotationY", new float[]{0, 360});
        animator.addListener(new AnimatorAdapter() {

            @Override
            public void onStart(BaseAnimator animation) {

            }

            @Override
            public void onEnd(BaseAnimator animation) {
                if (container.getVisibility() == View.GONE) {
                    // The caption slides in only for wallet type 0, or type 1 with vertical size
                    // type 0, and only when the label is non-empty. The countdown starts whenever
                    // the container was still hidden.
                    if ((walletType == 0 || (verticalSizeType == 0 && walletType == 1)) && !descEmpty) {
                        container.setVisibility(View.VISIBLE);
                        descText.startAnimation(createSlideAnimation());
                    }
                    updateCountDown(duration);
                }
            }
        });
        imageView.setVisibility(View.VISIBLE);
        animator.setDuration(800);
        AnimatorGroup animatorSet = new AnimatorGroup();
        animatorSet.play(animator);
        animatorSet.start();

    }


    public void setOnItemListener(AdClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnTimeCountDownListener(FinishListener listener) {
        countDownListener = listener;
    }

    /**
     * Example: a 1000px-wide area with xPercent 0.8 gives x = 800. That is past 500, so the layout
     * mirrors; with a 375px width, 800 + 375 >= 1000 clamps x to 625. Mirroring uses the unclamped
     * x, and the view takes containerWidth by containerHeight.
     */
    public void updatePosition(UserSession userSession, float xPercent, float yPercent, int screenOrientation, boolean isFullScreen) {
        int screenWidth = userSession.getVideoSide(screenOrientation, isFullScreen);
        int screenHeight = userSession.getOppositeVideoSide(screenOrientation, isFullScreen);

        int absoluteX = (int) (screenWidth * xPercent);
        int absoluteY = (int) (screenHeight * yPercent);

        isRightSide = absoluteX > screenWidth / 2;
        if (isRightSide) {
            relayoutMirrored();
        }

        if (absoluteX < 0) {
            absoluteX = 0;
        } else if (absoluteX + containerWidth >= screenWidth) {
            absoluteX = screenWidth - containerWidth;
        }
        if (absoluteY < 0) {
            absoluteY = 0;
        } else if (absoluteY + containerHeight >= screenHeight) {
            absoluteY = screenHeight - containerHeight;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(containerWidth, containerHeight);
        layoutParams.leftMargin = absoluteX;
        layoutParams.topMargin = absoluteY;
        setLayoutParams(layoutParams);
    }


    /**
     * Mirrored counterpart of the image placement in initImageView: same size, anchored to the
     * right instead of the left.
     */
    private void layoutImageAtRight() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        imageView.setLayoutParams(params);
    }

    private void layoutDescAtLeft() {
        int descHeight = DensityUtil.dpToPx(context, 50);
        int descWidth = (imageHeight) * 95 / 92;
        RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(descWidth, descHeight);
        descParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        descParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Leaves room for half the image plus 8dp on the right, mirroring the left margin in
        // initDescView; the paddings below swap left and right for the same reason.
        descParams.rightMargin = imageWidth / 2 + DensityUtil.dpToPx(context, 8);
        descText.setBackgroundDrawable(getDescLeftDrawable());
        descText.setLayoutParams(descParams);
        int leftPadding = DensityUtil.dpToPx(context, 14);
        int topPadding = DensityUtil.dpToPx(context, 6);
        int rightPadding = DensityUtil.dpToPx(context, 5);
        int bottomPadding = topPadding;
        descText.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
    }

    private void relayoutMirrored() {

        layoutImageAtRight();
        layoutDescAtLeft();

        layoutCloseAtRight();

        layoutCatAtLeft();

        layoutCountDownAtLeft();

    }

    /**
     * Mirrors initCountDownView: same size and top offset, measured from the left edge.
     */
    private void layoutCountDownAtLeft() {
        int bgSize = DensityUtil.dpToPx(context, 25);
        RelativeLayout.LayoutParams timerParams = new RelativeLayout.LayoutParams(bgSize, bgSize);
        timerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        timerParams.topMargin = DensityUtil.dpToPx(context, 22);
        timerParams.leftMargin = DensityUtil.dpToPx(context, 15);
        timerText.setLayoutParams(timerParams);
    }

    /**
     * Mirrors initCatIcon on the left, with a 7dp margin instead of 10dp.
     */
    private void layoutCatAtLeft() {
        int catWidth = DensityUtil.dpToPx(context, 35);
        int catHeight = DensityUtil.dpToPx(context, 25);
        RelativeLayout.LayoutParams catParams = new RelativeLayout.LayoutParams(catWidth, catHeight);
        catParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        catParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        catParams.leftMargin = DensityUtil.dpToPx(context, 7);
        catIcon.setLayoutParams(catParams);
    }

    /**
     * rightMargin imageWidth places the button just left of the right-aligned image, mirroring
     * initCloseButton.
     */
    private void layoutCloseAtRight() {
        int size = DensityUtil.dpToPx(context, 22);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.rightMargin = imageWidth;
        closeButton.setLayoutParams(params);
    }

    /**
     * Used when the label is empty: it hides the caption container and, only if the card
     * isDismissed and a countdown exists, adds a CountDownView above the image. The outer height
     * grows by that view's height so updatePosition clamps with the larger size.
     */
    private void addTimerView() {
        container.setVisibility(View.GONE);

        if (item.isDismissed() && duration > 0) {
            timerView = new CountDownView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = imageWidth * 1 / 2;
            params.bottomMargin = imageHeight;
            timerView.setOnTimeCountDownListener(countDownListener);
            timerView.startCountDown(duration);
            containerHeight += timerView.getTimerViewHeight();
            addView(timerView, params);
            timerView.bringToFront();
        }

    }

    /**
     * Example: duration 5 becomes 6, which is the first number the badge shows; 0 stays 0 and
     * means no countdown. updateDescription runs before loadImage so that descEmpty is set before
     * the flip ends. Any exception skips the remaining steps silently.
     */
    public void setData(Element data) {
        try {
            adData = data;
            item = data.getCard();
            duration = data.getDuration() == 0 ? 0 : (data.getDuration() + 1);
            updateDescription();
            loadImage();
            scheduleAutoDismiss();
        } catch (Exception e) {
        }

    }

    /**
     * A close time of -1 schedules nothing; any other value is taken as seconds and converted to
     * milliseconds before start() sends the what-0 message.
     */
    private void scheduleAutoDismiss() {
        delaySeconds = adData.getCloseTime();
        if (delaySeconds != -1) {
            setDelayMillis(delaySeconds * 1000);
            start();
        }

    }

    /**
     * Empty label: outside the compact vertical type, it may add a separate timer view. Non-empty
     * label: the caption shows the label and any timer view is cancelled and removed; the catch
     * absorbs the case where timerView was never created.
     */
    private void updateDescription() {
        descEmpty = TextUtils.isEmpty(item.getLabel());
        if (descEmpty) {
            if (verticalSizeType != 1) {
                addTimerView();
            }
        } else {
            descText.setText(item.getLabel());
            try {
                timerView.cancelTimer();
                removeView(timerView);
            } catch (Exception e) {

            }
        }
    }


    /**
     * Animated images play automatically. The flip starts at once, without waiting for the image
     * to load.
     */
    private void loadImage() {
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(item.getPic())
                .setAutoPlayAnimations(true)
                .build();
        imageView.setController(controller);
        playFlipAnimation();
    }

    public interface CloseListener {
        void close();
    }


    /**
     * Must be set before setVerticalSizeType, which reads it to decide on the compact layout.
     */
    public void setWalletType(int type) {
        walletType = type;
    }

    /**
     * The compact layout applies only when both values are 1. scaleContainerLayout runs first, so
     * it sizes its height from imageHeight before scaleImageLayout shrinks it.
     */
    public void setVerticalSizeType(int type) {
        verticalSizeType = type;
        if (verticalSizeType == 1 && walletType == 1) {
            scaleContainerLayout();
            scaleImageLayout();
            scaleCloseLayout();
        }
    }

    private void scaleImageLayout() {
        // At density 2: 184 / 1.5 = 122px high, and 122*66/92 = 87px wide.
        imageHeight = (int) (DensityUtil.dpToPx(context, 92) / scale);
        imageWidth = imageHeight * 66 / 92;
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imageView.setLayoutParams(imageParams);
    }

    /**
     * In the compact layout the caption, container and icon are all hidden. The close button
     * shrinks to 22dp / 1.5 and sits at the new image width.
     */
    private void scaleCloseLayout() {
        container.setVisibility(View.VISIBLE);
        descText.setVisibility(GONE);
        container.setVisibility(View.GONE);
        catIcon.setVisibility(View.GONE);

        int size = (int) (DensityUtil.dpToPx(context, 22) / scale);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.leftMargin = imageWidth;
        closeButton.setLayoutParams(params);

    }

    private void scaleContainerLayout() {
        // At density 2: 200 / 1.5 = 133px high, and 133*169/90 = 249px wide.
        containerHeight = (int) (DensityUtil.dpToPx(context, 100) / scale);
        containerWidth = containerHeight * 169 / 90;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(containerWidth, imageHeight);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        setLayoutParams(params);
    }


    /**
     * Also stops the icon, caption and image animations, then calls the inherited cancel().
     */
    @Override
    public void clearAnimation() {
        super.clearAnimation();
        catIcon.clearAnimation();
        descText.clearAnimation();
        imageView.clearAnimation();
        cancel();
    }
}
