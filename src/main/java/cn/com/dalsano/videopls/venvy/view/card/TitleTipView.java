/*
 * Builds a tip card with a square icon beside a rounded dark pill that holds a single-line title
 * and a close button shown later. The constructor creates every child view and pins the card to
 * the top right. bindData then loads the icon from the item's caption and sizes the pill to fit
 * the title. startCountDown reveals the close button either at once or after a delay through the
 * handler; pressing the button, or a message with what 0, calls the close listener. setLocation
 * replaces the default placement with margins computed from the data's layout and starts the entry
 * animation, and clearAnimation drops all pending handler messages.
 */
package cn.com.dalsano.videopls.venvy.view.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.sdk.common.utils.DensityUtil;
import cn.com.lib.common.utils.ViewUtil;
import cn.com.dalsano.videopls.venvy.session.WedgePositionCalculator;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 标题+icon
 */
public abstract class TitleTipView extends BaseCardView {
    protected TextView titleView;
    protected SimpleDraweeView iconView;
    protected FrameLayout contentLayout;
    protected int height = 0;
    protected int width = 0;
    FrameLayout.LayoutParams tipParams;
    private FrameLayout.LayoutParams iconParams;
    private FrameLayout.LayoutParams titleParams;
    private FrameLayout.LayoutParams contentParams;
    private cn.com.sdk.common.listener.OnCloseListener closeListener;
    private SimpleDraweeView closeButton;
    private FrameLayout.LayoutParams closeParams;
    /**
     * Message what 1, sent by startCountDown, shows the close button. Message what 0 calls the
     * close listener when one is set. Queued messages stay pending until clearAnimation removes
     * them.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://关闭消失
                    if (closeListener != null) {
                        closeListener.onClose();
                    }
                    break;
                case 1://显示关闭按钮
                    closeButton.setVisibility(VISIBLE);
                    break;
            }
        }
    };

    public TitleTipView(Context context) {
        super(context);
        this.context = context;
        setClickable(true);
        // Pill height; initContent reads it, so it must be set before initViews runs.
        height = DensityUtil.dip2px(context, 30f);
        tipParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        tipParams.gravity = Gravity.RIGHT;
        int dimension = DensityUtil.dip2px(context, 12f);
        tipParams.topMargin = dimension;
        tipParams.rightMargin = dimension;
        // Default placement is the top right with 12dp margins, kept until setLocation installs
        // new params.
        setLayoutParams(tipParams);
        initViews();
    }

    private void initViews() {
        // The content is added before the icon, so the icon draws on top of the pill's left end,
        // where the title's 40dp left padding leaves space.
        initContent();
        initIcon();
        addView(contentLayout);
        addView(iconView);
    }

    private void initCloseButton() {
        closeButton = new SimpleDraweeView(context);
        closeButton.setClickable(true);
        // Stays hidden until startCountDown or handler message 1 makes it visible.
        closeButton.setVisibility(INVISIBLE);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeListener.onClose();
            }
        });
        int size = DensityUtil.dip2px(context, 30f);
        closeParams = new FrameLayout.LayoutParams(size, size);
        closeParams.gravity = Gravity.RIGHT;
        closeParams.rightMargin=DensityUtil.dip2px(context,3f);
        closeButton.setLayoutParams(closeParams);
        //setImage
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri("http://static.example/images/android/live_news_close.png")
                .build();
        closeButton.setController(controller);
    }

    /**
     * closeTime counts seconds. A value of 0 shows the button at once, 5 posts message 1 after
     * 5000 ms, and a negative value leaves it hidden. closeButton must already exist, which the
     * constructor guarantees.
     */
    protected void startCountDown() {
        int closeTime = data.getCloseTime();
        if (closeTime == 0) {
            closeButton.setVisibility(VISIBLE);
        } else if (closeTime > 0) {
            handler.sendEmptyMessageDelayed(1, closeTime * 1000);
        }
    }

    private void initContent() {
        contentLayout = new FrameLayout(context);
        // Starts GONE; nothing in this class changes its visibility.
        contentLayout.setVisibility(GONE);
        contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, height);
        contentLayout.setLayoutParams(contentParams);
        initBackground();
        initTitle();
        initCloseButton();
        contentLayout.addView(titleView);
        contentLayout.addView(closeButton);
    }

    public void setLocation(int direction) {
        // The position is computed in full-screen mode from origin 0,0 for the given direction.
        // Its x and y become left and top margins, replacing the top-right gravity params set in
        // the constructor.
        WedgePositionCalculator calculator = new WedgePositionCalculator();
        calculator.setLayoutInfo(data.getLayout());
        calculator.setFullScreen(true);
        calculator.setDirection(direction);
        calculator.computeLayout(0, 0);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = calculator.getX();
        layoutParams.topMargin = calculator.getY();
        setLayoutParams(layoutParams);
        startEntryAnimation();
    }

    private void initBackground() {
        int stokeColor = Color.parseColor("#C8000000");
        int color = Color.parseColor("#C8000000");
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        float dimension = DensityUtil.dip2px(context, 8f);
        // The eight values are the x and y radius for each of the four corners, all 8dp, so every
        // corner rounds alike.
        float[] radii = {dimension, dimension, dimension, dimension, dimension, dimension, dimension, dimension};
        drawable.setCornerRadii(radii);
        drawable.setStroke(1, stokeColor);
        contentLayout.setBackgroundDrawable(drawable);
    }

    private void initTitle() {
        titleView = new TextView(context);
        titleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        titleView.setSingleLine(true);
        titleView.setTextSize(10);
        titleView.setTextColor(Color.WHITE);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // The 40dp left padding keeps text clear of the 30dp icon drawn over the pill; the right
        // side gets 20dp.
        titleView.setPadding(DensityUtil.dip2px(context, 40f), 0, DensityUtil.dip2px(context, 20f), 0);
        titleParams.gravity = Gravity.CENTER_VERTICAL;
        titleView.setLayoutParams(titleParams);
    }

    private void initIcon() {
        iconView = new SimpleDraweeView(context);
        int size = DensityUtil.dip2px(context, 30f);
        iconParams = new FrameLayout.LayoutParams(size, size);
        iconParams.gravity = Gravity.CENTER_VERTICAL;
        iconView.setLayoutParams(iconParams);
        GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(getResources())
                .setRoundingParams(RoundingParams.fromCornersRadius(8))
                .build();
        iconView.setHierarchy(hierarchy);
    }

    @Override
    public void bindData() {
        bindIcon();
        bindTitle();
    }

    private void bindTitle() {
        String title = item.getTitle();
        // Titles of 10 or more characters keep only the first 10 plus "...". A 12-character title
        // becomes 13 characters, and an exactly 10-character one still gains "...".
        if (title.length() >= 10) {
            title = title.substring(0, 10) + "...";
        }
        titleView.setText(title);
        // The pill width is 30dp more than the measured title width. It is kept in width and
        // applied to contentParams so the pill wraps the new text.
        width = DensityUtil.dip2px(context, 30f) + ViewUtil.measureWidth(titleView);
        contentParams.width = width;
        contentLayout.setLayoutParams(contentParams);
    }

    private void bindIcon() {
        // The caption is used as the icon image URI, and animated images play automatically.
        String url = item.getCaption();
        //加载图片
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .setAutoPlayAnimations(true)
                .build();
        iconView.setController(controller);
    }

    public void setOnCloseListener(cn.com.sdk.common.listener.OnCloseListener listener) {
        closeListener = listener;
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        titleView.clearAnimation();
        iconView.clearAnimation();
        // Removing every message cancels a pending close-button reveal and any queued close.
        handler.removeCallbacksAndMessages(null);
    }
}
