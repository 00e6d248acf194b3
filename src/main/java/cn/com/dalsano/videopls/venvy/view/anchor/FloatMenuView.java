/*
 * A floating, rounded panel with two AppEntryView buttons ("全部应用" on top, "常用应用" below). It starts
 * at the right edge and can be dragged anywhere on the screen. It intercepts every touch, so its
 * own onTouchEvent does both dragging and tapping. On finger-up it picks a button by whether the
 * touch is in the upper or lower half; the button fires only if the finger did not move. Each
 * button click first calls the close listener, then the caller's click listener.
 */
package cn.com.dalsano.videopls.venvy.view.anchor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.com.sdk.common.listener.OnCloseListener;
import cn.com.sdk.common.utils.DensityUtil;
import cn.com.dalsano.videopls.venvy.model.PageResult;

/**
 * Fixed at 51 by 132 dp; the button container uses the same size.
 */
public class FloatMenuView extends FrameLayout {

    private FrameLayout.LayoutParams dragParams;
    private FrameLayout.LayoutParams containerParams;
    private Context context;
    private int width = 0;
    private int height = 0;
    private LinearLayout container;
    private AppEntryView allButton;
    private AppEntryView commonButton;
    private PageResult menuData;
    private OnCloseListener closeListener;
    private OnClickListener allClickListener;
    private OnClickListener commonClickListener;
    private int lastX = 0;
    private int lastY = 0;
    /**
     * The panel's position after the last drag step or finger-up, copied into the margins so a
     * later layout pass keeps the panel there.
     */
    protected int savedLeft = 0;
    protected int savedTop = 0;
    /**
     * Set by any MOVE event; it tells a tap apart from a drag on finger-up.
     */
    private boolean moving = false;

    /**
     * initParams must run first, because initContainer sizes the container from the width and
     * height it sets.
     */
    public FloatMenuView(Context context) {
        super(context);
        this.context = context;
        initParams();
        initBackground();
        initContainer();
    }

    public void setData(PageResult result) {
        menuData = result;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    /**
     * Children never get touch events directly; button clicks are made in onTouchEvent through
     * triggerClick.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    private void initContainer() {
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        // Vertical stack filling the panel, with each entry's weight splitting the space.
        containerParams = new FrameLayout.LayoutParams(width, height);
        container.setLayoutParams(containerParams);
        initAllButton();
        initCommonButton();
        addView(container);
    }

    public void setOnClickAllListener(OnClickListener listener) {
        this.allClickListener = listener;
    }

    /**
     * With no close listener set, nothing happens here, and the button's own listener still runs.
     */
    private void close() {
        if (closeListener != null)
            closeListener.onClose();
    }

    /**
     * Type 0 is the top entry, so it matches the upper-half check on finger-up.
     */
    private void initAllButton() {
        allButton = new AppEntryView(context, 0);
        // The close listener runs before the caller's handler in both buttons.
        allButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                if (null != allClickListener)
                    allClickListener.onClick(v);
            }
        });
        container.addView(allButton);
    }

    public void setClickCommonListener(OnClickListener listener) {
        this.commonClickListener = listener;
    }

    /**
     * Type 1 is the lower entry, used for taps in the bottom half.
     */
    private void initCommonButton() {
        commonButton = new AppEntryView(context, 1);
        commonButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                if (commonClickListener != null)
                    commonClickListener.onClick(v);
            }
        });
        container.addView(commonButton);
    }

    private void initParams() {
        width = DensityUtil.dpToPx(context, 51);
        height = DensityUtil.dpToPx(context, 132);
        dragParams = new FrameLayout.LayoutParams(width, height);
        // Starts centred vertically against the right edge with a 13dp gap. The first DOWN
        // switches this to top-left gravity.
        dragParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        dragParams.rightMargin = DensityUtil.dpToPx(context, 13);
        setLayoutParams(dragParams);
    }

    private void initBackground() {
        GradientDrawable d = new GradientDrawable();
        d.setColor(Color.parseColor("#162433"));
        // 178 of 255, about 70 percent opacity.
        d.setAlpha(178);
        d.setCornerRadius(DensityUtil.dpToPx(context, 5));
        setBackgroundDrawable(d);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int ea = event.getAction();
        switch (ea) {
            // Top-left gravity makes the margins set while dragging act as absolute offsets from
            // the parent's corner.
            case MotionEvent.ACTION_DOWN:
                moving = false;
                dragParams.gravity = Gravity.TOP | Gravity.LEFT;
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            // Even a one-pixel MOVE counts as a drag and stops the finger-up tap.
            case MotionEvent.ACTION_MOVE:
                moving = true;
                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;
                // All four edges shift by the same delta, so the size stays the same.
                int left = getLeft() + dx;
                int top = getTop() + dy;
                int right = getRight() + dx;
                int bottom = getBottom() + dy;
                // Clamps to the left and top at 0, and to the right and bottom at the screen size,
                // keeping the width and height. For example, left -5 with width 150 becomes 0 to
                // 150.
                if (left < 0) {
                    left = 0;
                    right = left + getWidth();
                }
                // The screen size is read again on each move, so rotation is taken into account.
                int screenWidth = DensityUtil.getScreenWidth(context);
                int screenHeight = DensityUtil.getScreenHeight(context);
                if (right > screenWidth) {
                    right = screenWidth;
                    left = right - getWidth();
                }
                if (top < 0) {
                    top = 0;
                    bottom = top + getHeight();
                }
                if (bottom > screenHeight) {
                    bottom = screenHeight;
                    top = bottom - getHeight();
                }
                // layout moves the panel at once; the margin update after it keeps the position
                // through the next layout pass.
                layout(left, top, right, bottom);
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                savedLeft = getLeft();
                savedTop = getTop();
                dragParams.leftMargin = savedLeft;
                dragParams.topMargin = savedTop;
                this.setLayoutParams(dragParams);
                break;
            // Saves the final position again, so a tap with no MOVE also keeps its margins.
            case MotionEvent.ACTION_UP:
                savedLeft = getLeft();
                savedTop = getTop();
                dragParams.leftMargin = savedLeft;
                dragParams.topMargin = savedTop;
                this.setLayoutParams(dragParams);
                // The y value is relative to the panel; the integer half-height splits it. For
                // example, a height of 264 px puts y up to 132 on the top button.
                float positionY = event.getY();
                // After a drag, triggerClick(false) just makes the chosen button unclickable, with
                // no click.
                if (positionY <= getHeight() / 2) {
                    allButton.triggerClick(!moving);
                } else {
                    commonButton.triggerClick(!moving);
                }
                // Resets moving so the next gesture starts clean.
                moving = false;
                break;
        }
        // Consumes every event so the panel keeps getting MOVE and UP.
        return true;
    }

}
