/*
 * Shows a vote icon that slides in from the right edge of its parent and then gives a short shake.
 * The constructor builds the layout and the clickable image, and any click is passed to the
 * listener from setImgClickListener. setLocation then loads the card picture, or a bundled vote
 * drawable when the URL is empty, and sets the icon's top offset from WedgePositionCalculator. It
 * then starts the entry slide. A Handler message sent 600 ms after the slide ends plays the shake
 * on the icon alone, which is why clearAnimation stops the container and the icon separately.
 */
package cn.com.dalsano.videopls.venvy.view.vote;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import cn.com.sdk.common.listener.SimpleAnimationListener;
import cn.com.sdk.common.utils.DensityUtil;
import cn.com.dalsano.videopls.venvy.model.Element;
import cn.com.dalsano.videopls.venvy.session.WedgePositionCalculator;
import cn.com.dalsano.videopls.venvy.util.ResourceHelper;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * <b>包名</b> cn.com.dalsano.videopls.venvy.view.vote<br>
 * <b>描述</b>从右侧滑入的投票图标<br>
 */
public class SlideIconView extends FrameLayout {
    private Element data;// 直播的bean文件
    private SimpleDraweeView icon;// 图标
    private OnClickListener clickListener;

    /**
     * Shake animation shared between startSlideAnimation, which rebuilds it on every call, and the
     * handler, which plays it; it is always assigned before the message that uses it is sent.
     */
    TranslateAnimation myAnimationTwo;
    private Context context;


    public SlideIconView(Context context) {
        super(context);
        // Kept before initLayout and createIcon run, because setLocation and setIcon need it for
        // dp conversion and resource lookup.
        this.context=context;
        initLayout();
        createIcon(context);
    }

    public void initLayout() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Anchoring to the top-right means the self-relative slide in startSlideAnimation starts
        // just outside the parent's right edge.
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        this.setLayoutParams(params);
    }

    public void setImgClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public void createIcon(Context context) {
        icon = new SimpleDraweeView(context);
        icon.setClickable(true);
        icon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks that arrive before a listener is set are ignored.
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        addView(icon);
    }

    public void setLocation(Element data) {
        this.data = data;
        // getCard() must return a card here; there is no null check, so a missing card throws out
        // of setLocation.
        String url = data.getCard().getPic();
        setIcon(url);
        WedgePositionCalculator calculator = new WedgePositionCalculator();
        calculator.setDirection(1);
        calculator.setData(data);
        calculator.setAutoAdjust(true);
        // Only getY is used below; the horizontal place comes from the right gravity, not from the
        // calculator.
        calculator.computeLayout(0, 0);
        // The icon box is a fixed 180x60 dp whatever the picture size, e.g. 360x120 px at density
        // 2.
        int width = DensityUtil.dpToPx(context,180);
        int height = DensityUtil.dpToPx(context,60);
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(width, height);
        int y = calculator.getY();
        iconParams.gravity = Gravity.TOP | Gravity.RIGHT;
        iconParams.topMargin = y;
        icon.setLayoutParams(iconParams);
        startSlideAnimation();
    }

    //平移动画
    public void startSlideAnimation() {
        // X goes from 1.0 to 0.0 of the view's own width, so a 180 dp wide view starts 180 dp to
        // the right and decelerates into place over 400 ms.
        TranslateAnimation myAnimationOne = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, +1.0f, Animation.RELATIVE_TO_SELF,
                +0.0f, Animation.RELATIVE_TO_SELF, +0.0f,
                Animation.RELATIVE_TO_SELF, +0.0f);
        myAnimationOne.setDuration(400);
        myAnimationOne.setInterpolator(new DecelerateInterpolator());
        startAnimation(myAnimationOne);

        // 此处逻辑为该view进入完成后执行动画
        myAnimationTwo = new TranslateAnimation(DensityUtil.dpToPx(context,4), 0, 0, 0);
        myAnimationTwo.setInterpolator(new OvershootInterpolator());
        myAnimationTwo.setDuration(200);
        myAnimationTwo.setRepeatCount(1);
        myAnimationOne.setAnimationListener(new SimpleAnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                // The message code 1 is not checked by the handler, so any message triggers the
                // shake.
                handler.sendEmptyMessageDelayed(1, 600);
            }
        });
    }

    // 入场动画结束后抖动图标
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Handler was created with no Looper argument, so it runs on the thread that built
            // the view; this view must be constructed on the UI thread to touch icon here.
            icon.startAnimation(myAnimationTwo);
        }
    };

    // 当view被清除的时候

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        // The shake runs on the child icon, not on this container, so super.clearAnimation alone
        // would not stop it.
        icon.clearAnimation();

    }

    public void setIcon(String url) {
        // Any exception from loading the image is swallowed, which leaves the icon without a
        // picture.
        try {
            if (!TextUtils.isEmpty(url)) {
                icon.setImageURI(url);
            } else {
                // The fallback drawable is looked up by resource name, so that name must exist in
                // the host app's resources.
                Drawable toggleIcon = ResourceHelper.getDrawable(context, "venvy_iva_sdk_icon_vote_ad");
                icon.setImageDrawable(toggleIcon);
            }
        } catch (Exception e) {
        }
    }

}
