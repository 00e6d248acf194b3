/*
 * Shows a vertical list of text items built from the element's card text infos, each revealed in
 * turn through a DelayedMessageSender. placeWithin positions the list inside the video area, and a
 * 15 s countdown slides the list out and reveals a "more" button. Tapping that button slides the
 * list back in, and the in-animation's end restarts the countdown and reports exposure for every
 * text info. Item taps restart the countdown when a listener is set, forward the item's URL and
 * z-index, and always report a click.
 */
package cn.com.dalsano.videopls.venvy.view.list;

import android.content.Context;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.com.sdk.common.listener.SimpleAnimationListener;
import cn.com.sdk.common.utils.DensityUtil;
import cn.com.dalsano.videopls.venvy.listener.FinishListener;
import cn.com.dalsano.videopls.venvy.listener.MessageListener;
import cn.com.dalsano.videopls.venvy.model.ButtonInfo;
import cn.com.dalsano.videopls.venvy.model.Element;
import cn.com.dalsano.videopls.venvy.overlay.BaseTagView;
import cn.com.dalsano.videopls.venvy.session2.UserSession;
import cn.com.dalsano.videopls.venvy.session.DelayedMessageSender;
import cn.com.dalsano.videopls.venvy.style.ColorPalette;
import cn.com.dalsano.videopls.venvy.util.AnimationFactory;
import cn.com.dalsano.videopls.venvy.util.CountDownTimer2;
import cn.com.dalsano.videopls.venvy.monitor.MonitorReporter;
import cn.com.dalsano.videopls.venvy.view.BreathView;

import java.util.List;

public class TextListView extends BaseTagView {

    public interface ItemClickListener {
        public void onItemClick(String url, int applicationType);
    }

    private DelayedMessageSender itemManager;

    private LinearLayout listLayout;
    private BreathView moreButton;

    private Animation inAnimation;
    private Animation outAnimation;

    /**
     * 15000 ms, or 15 s, of inactivity before the list slides out.
     */
    private final int timeoutMs = 15000;

    /**
     * Running maxima and sums built by addItem and read by placeWithin to keep the whole list
     * inside the video area.
     */
    private int maxWidth, totalHeight;

    private ItemClickListener clickListener;

    private CountDownTimer2 timer;

    public TextListView(Context context) {
        super(context);
    }

    /**
     * listLayout is added before moreButton, so the button draws above the list where they
     * overlap.
     */
    @Override
    protected void initLiveLayout(Context context) {
        super.initLiveLayout(context);
        initAnimations();
        initListLayout();
        initItemManager();
        initMoreButton();
        addView(listLayout);
        addView(moreButton);
    }

    private void initListLayout() {
        listLayout = new LinearLayout(mContext);
        listLayout.setOrientation(LinearLayout.VERTICAL);
    }

    private void initItemManager() {
        itemManager = new DelayedMessageSender();
        itemManager.setHandleMessageListener(new MessageListener() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    // msg.obj carries the TextItem queued by addItem; anything else throws
                    // ClassCastException and is swallowed.
                    TextItem item = (TextItem) msg.obj;
                    item.show();
                    listLayout.addView(item);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The 3 dp gap matches the spacing addItem adds to totalHeight for every row
                    // after the first.
                    params.bottomMargin = DensityUtil.dip2px(mContext, 3);
                    item.setLayoutParams(params);
                } catch (Exception e) {
                }
            }
        });
    }

    private void initMoreButton() {
        moreButton = new BreathView(mContext);
        moreButton.setVisibility(View.GONE);
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is made visible before animating so the in animation is seen; the timer
                // restarts only when that animation ends.
                listLayout.setVisibility(View.VISIBLE);
                listLayout.startAnimation(inAnimation);
            }
        });
    }

    public void initAnimations() {
        inAnimation = AnimationFactory.createInAnimation();
        inAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Hides the "more" button as soon as the list starts returning and notifies the
                // pinch listener, if one is set.
                moreButton.setVisibility(View.GONE);
                if (mOnPinchListener != null)
                    mOnPinchListener.refresh();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The 15 s countdown restarts each time the list finishes appearing.
                resetTimer(timeoutMs);
                listLayout.setVisibility(View.VISIBLE);
                // Exposure is reported once per text info each time the in animation ends, not
                // once per session.
                if (null != upData && null != upData.getCard()) {
                    List<ButtonInfo> infoList = upData.getCard().getTextInfos();
                    for (ButtonInfo info : infoList) {
                        MonitorReporter.reportExposure(mContext, info.getMonitors());
                    }
                }
            }
        });
        outAnimation = AnimationFactory.createOutAnimation();
        outAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The two views swap: the "more" button appears and the list is removed from
                // layout.
                moreButton.setVisibility(View.VISIBLE);
                listLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void setUpData(final Element element) {
        super.setUpData(element);

        try {
            if (upData != null) {
                // A null card or list throws here, and the catch below ends item creation
                // silently; an exception inside addItem likewise stops the remaining items from
                // being added.
                List<ButtonInfo> listInfo = upData.getCard().getTextInfos();
                int size = listInfo.size();
                for (int i = 0; i < size; i++) {
                    ButtonInfo info = listInfo.get(i);
                    addItem(info, i);
                }
            }
        } catch (Exception e) {
        }

    }

    public void setOnTxtClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    private void addItem(final ButtonInfo buttonInfo, int position) {
        // The style string must parse as an integer palette index; a non-numeric style throws
        // NumberFormatException up to setUpData's catch.
        int color = Integer.valueOf(buttonInfo.getStyle());
        String title = buttonInfo.getText();
        final String url = buttonInfo.getUrl();
        TextItem textItem = new TextItem(mContext);
        textItem.setBackgroundTextColor(ColorPalette.get(color));
        textItem.setTitle(title);
        textItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer restarts only when a listener is registered, but the click is reported
                // either way; the z-index is passed as the applicationType argument.
                if (clickListener != null) {
                    resetTimer(timeoutMs);
                    clickListener.onItemClick(url, buttonInfo.getZIndex());
                }
                MonitorReporter.reportClick(getContext(), buttonInfo.getMonitors());
            }
        });

        // Worked example at density 2 with three items: heights are 70, then 70 plus 6, then 70
        // plus 6, so totalHeight is 222 px, and maxWidth is the widest measured title.
        int width = textItem.getTextWidth();
        int hight = textItem.getTextHight();
        if (maxWidth < width) {
            maxWidth = width;
        }
        if (position == 0) {
            totalHeight += hight;
        } else {
            totalHeight += hight + DensityUtil.dip2px(mContext, 3);
        }

        // items are shown one after another, 500 ms apart
        itemManager.sendWhatObjectDelayed(textItem, position, position * 500);
    }

    public void placeWithin(UserSession session, float percentX, float percentY, int ori, boolean isHorizontal) {
        int left;
        int top;

        int sidePhone = session.getScreenSide(ori);
        int oppositeSide = session.getOppositeScreenSide(ori);
        int videoSide = session.getVideoSide(ori, isHorizontal);
        int oppositeVideoSide = session.getOppositeVideoSide(ori, isHorizontal);

        // Percentages are applied to the video's dimensions, not the screen's, before clamping and
        // centring.
        left = (int) (videoSide * percentX);
        top = (int) (oppositeVideoSide * percentY);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        // The list's right edge is pulled back inside the video width, and a negative left is
        // raised to 0; the vertical clamp works the same way with the order of its two checks
        // reversed.
        if (left + maxWidth > videoSide) {
            left = videoSide - maxWidth;
        } else if (left < 0) {
            left = 0;
        }
        if (top < 0) {
            top = 0;
        } else if (top + totalHeight > oppositeVideoSide) {
            top = oppositeVideoSide - totalHeight;
        }

        // Half the gap between screen and video on each axis centres the video coordinates on
        // screen.
        int leftOffset = Math.abs((sidePhone - videoSide) / 2);
        int topOffset = Math.abs((oppositeSide - oppositeVideoSide) / 2);

        left = left + leftOffset;
        top = top + topOffset;
        // Worked example at density 2 (22 dp is 44 px): videoSide 1000, percentX 0.9 and maxWidth
        // 200 give left 900, clamped to 800, plus an offset of 100 for a 1200 px screen gives 900.
        // The view's leftMargin is 856 and the list's inner leftMargin is 44, so the list's edge
        // lands at 900.
        if (left >= DensityUtil.dip2px(mContext, 22)) {
            layoutParams.leftMargin = left - DensityUtil.dip2px(mContext, 22);
            params2.leftMargin = DensityUtil.dip2px(mContext, 22);
        } else {
            layoutParams.leftMargin = left;
        }
        if (top >= DensityUtil.dip2px(mContext, 22)) {
            params2.topMargin = DensityUtil.dip2px(mContext, 22);
            layoutParams.topMargin = top - DensityUtil.dip2px(mContext, 22);
        } else {
            layoutParams.topMargin = top;
        }
        setLayoutParams(layoutParams);
        listLayout.setLayoutParams(params2);
        // Placing the list starts its 15 s countdown.
        resetTimer(timeoutMs);
    }

    public void resetTimer(long time) {
        // The previous timer is cancelled first so only one countdown can trigger the out
        // animation.
        cancelTimer();
        timer = new CountDownTimer2(time, 1000);
        timer.setFinishListener(new FinishListener() {
            @Override
            public void onFinish() {
                listLayout.startAnimation(outAnimation);
            }
        });
        timer.start();
    }

    private void cancelTimer() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void clearAnimation() {
        // All steps share one silent catch, so a failure stops the steps after it; removeItems
        // runs last because it dereferences upData.
        try {
            super.clearAnimation();
            clearChildAnimations();
            moreButton.clearAnimation();
            listLayout.clearAnimation();
            cancelTimer();
            removeItems();
        } catch (Exception e) {
        }
    }

    private void removeItems() {
        // Makes one setRepeatCount call per text info, passing indexes 0 through size minus 1.
        int size = upData.getCard().getTextInfos().size();
        for (int i = 0; i < size; i++) {
            itemManager.setRepeatCount(i);
        }
    }

    private void clearChildAnimations() {
        // Clears only the items already added by the message handler; items still queued are not
        // children yet.
        int count = listLayout.getChildCount();
        View tmpView;
        for (int i = 0; i < count; i++) {
            tmpView = listLayout.getChildAt(i);
            tmpView.clearAnimation();
        }
    }

}
