/*
 * Three round image buttons, all the same size and centered in one frame, form a dot control that
 * steps through a post, pause and close state. The post button starts visible and the other two
 * start invisible, and status holds 0, 1 or 2 for post, pause and close. Clicking post swaps to
 * pause and calls the first or second click listener; clicking pause swaps back and calls the
 * pause listener; closeDotStatus shows the close button. setBtnClickable(true) drives the same
 * cycle from code through advanceStatus and reports the new status to the StatusListener.
 */
package cn.com.dalsano.videopls.venvy.view.draggable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import cn.com.sdk.common.utils.DensityUtil;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

public class DotControlView extends FrameLayout {
    private SimpleDraweeView postButton;
    private SimpleDraweeView pauseButton;
    private SimpleDraweeView closeButton;

    private Context context;
    /**
     * Side of each square button in pixels, 40dp converted for the screen density; it also sets
     * the circle radius and the area isTouchInside tests.
     */
    private int buttonSize = 0;

    /**
     * 0 while the post button shows, 1 while the pause button shows, 2 after closeDotStatus;
     * advanceStatus reads it to pick which button's click to replay.
     */
    private int status = 0;

    private OnClickListener firstClickListener;
    OnClickListener secondClickListener;
    /**
     * Picks firstClickListener or secondClickListener in the post click handler; it turns true on
     * the first post click and can be reset from outside through setHasPostClicked.
     */
    private boolean hasPostClicked = false;
    private StatusListener statusListener;
    private GenericDraweeHierarchyBuilder hierarchyBuilder;
    private OnClickListener pauseDotListener;


    /**
     * Receives the status after advanceStatus and closeDotStatus; the direct click handlers and
     * the show methods change status without calling it.
     */
    public static interface StatusListener {
        void onStatusChanged(int status);
    }


    public DotControlView(Context context) {
        super(context);
        this.context = context;
        buttonSize = DensityUtil.dpToPx(context, 40);

        hierarchyBuilder = new GenericDraweeHierarchyBuilder(getResources());

        // initViews must run before enableButtons, because enableButtons uses the button fields
        // that initViews creates.
        initViews();
        enableButtons();
    }

    // true when the point lies in the button's horizontal or vertical band
    public boolean isTouchInside(int touchX, int touchY, int width, int height) {
        // With a 200 by 100 view and 40px buttons, left is 80, top 30, right 120 and bottom 70, so
        // the point (10, 50) counts as inside because its y falls in 30..70.
        int left = (width - buttonSize) / 2;
        int top = (height - buttonSize) / 2;
        int right = left + buttonSize;
        int bottom = top + buttonSize;

        if (touchY >= top && touchY <= bottom
                || touchX >= left && touchX <= right) {
            return true;
        }
        return false;
    }

    protected void setStatusChanageListener(StatusListener statusChanageListener) {
        this.statusListener = statusChanageListener;
    }

    private void enableButtons() {
        postButton.setClickable(true);
        pauseButton.setClickable(true);
        closeButton.setClickable(true);
    }

    public void setBtnClickable(boolean clickable) {
        postButton.setClickable(clickable);
        pauseButton.setClickable(clickable);
        closeButton.setClickable(clickable);
        if (clickable) {
            // Enabling steps the cycle at once, and that step turns clickability off again.
            advanceStatus();
        }
    }

    /**
     * Replays a click on the button for the current status, so that button's own listener does the
     * visibility swap and the callback; performClick runs the listener directly.
     */
    private void advanceStatus() {
        switch (status) {
            case 0:
                // status is set before the click, and the post handler's showPauseButton sets the
                // same value 1, so the order gives the same result.
                status = 1;
                postButton.performClick();
                break;
            case 1:
                status = 0;
                pauseButton.performClick();
                break;
            // In the close state status stays 2, and only the listener given to setDeleteListener
            // runs.
            case 2:
                closeButton.performClick();
                break;
        }

        // After each step all three buttons are left not clickable until setBtnClickable(true) is
        // called again.
        postButton.setClickable(false);
        pauseButton.setClickable(false);
        closeButton.setClickable(false);
        if (statusListener != null) {
            statusListener.onStatusChanged(status);
        }
    }

    public void setDeleteListener(OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    public void setFirstClickListener(OnClickListener firstClickListener) {
        this.firstClickListener = firstClickListener;
    }

    public void setSecondClickListener(OnClickListener secondClickListener) {
        this.secondClickListener = secondClickListener;
    }

    public void setPauseDotListener(OnClickListener pauseDotListener) {
        this.pauseDotListener = pauseDotListener;
    }

    private void initViews() {
        createPostButton();
        createPauseButton();
        createCloseButton();

        // They are added in this order, so with equal size and centering the close button is drawn
        // over pause, and pause over post.
        addView(postButton);
        addView(pauseButton);
        addView(closeButton);
    }


    private void createPauseButton() {
        pauseButton = new SimpleDraweeView(context);
        pauseButton.setVisibility(View.INVISIBLE);
        pauseButton.setBackgroundDrawable(createCircleBackground(Color.parseColor("#7257F0")));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(buttonSize, buttonSize);
        layoutParams.gravity = Gravity.CENTER;
        pauseButton.setLayoutParams(layoutParams);
        pauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swapping back sets status to 0 before the pause callback runs, so the callback
                // sees the post state.
                showPostButton();
                // 暂停
                if (null != pauseDotListener) {
                    // v.getParent() is this DotControlView, so callers get the whole control
                    // rather than the inner button.
                    pauseDotListener.onClick(((View) v.getParent()));
                }
            }
        });

        String url = "http://cdn.media.example/images/android/live_anchor_dot_pause.png";

        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
        controllerBuilder.setUri(url).setAutoPlayAnimations(true);
        AbstractDraweeController controller = controllerBuilder.build();

        pauseButton.setController(controller);
    }

    private void createCloseButton() {
        closeButton = new SimpleDraweeView(context);
        closeButton.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(buttonSize, buttonSize);
        layoutParams.gravity = Gravity.CENTER;
        closeButton.setBackgroundColor(Color.RED);
        closeButton.setLayoutParams(layoutParams);
        closeButton.setBackgroundDrawable(createCircleBackground(Color.RED));
        String url = "http://cdn.media.example/images/android/live_anchor_dot_close.png";
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
        controllerBuilder.setUri(url).setAutoPlayAnimations(true);
        AbstractDraweeController controller = controllerBuilder.build();

        closeButton.setController(controller);
    }

    protected void showPostButton() {
        status = 0;
        postButton.setVisibility(VISIBLE);
        pauseButton.setVisibility(INVISIBLE);
    }

    protected void showCloseButton() {
        closeButton.setVisibility(VISIBLE);
        postButton.setVisibility(View.INVISIBLE);
        pauseButton.setVisibility(View.INVISIBLE);
    }

    public void showPauseButton() {
        status = 1;
        postButton.setVisibility(View.INVISIBLE);
        pauseButton.setVisibility(View.VISIBLE);
    }

    /**
     * Sets status to 2 after switching visibility and, unlike the show methods, notifies the
     * status listener.
     */
    protected void closeDotStatus() {
        showCloseButton();
        status = 2;
        if (statusListener != null) {
            statusListener.onStatusChanged(status);
        }
    }

    private GradientDrawable createCircleBackground(int color) {
        GradientDrawable gd = new GradientDrawable();
        // Half the side rounds the square background into a circle: 40px buttons get a 20px
        // radius, and integer division drops the half pixel for odd sizes.
        gd.setCornerRadius(buttonSize / 2); //设置四个角的弧度
        gd.setColor(color);
        return gd;
    }

    public void setHasPostClicked(boolean hasPostClicked) {
        this.hasPostClicked = hasPostClicked;
    }

    public int getStatus() {
        return status;
    }

    private void createPostButton() {
        postButton = new SimpleDraweeView(context);
        postButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pause is shown first, so status is already 1 when either listener runs.
                showPauseButton();
                // Only the first post click after construction, or after setHasPostClicked(false),
                // reaches firstClickListener; later post clicks go to secondClickListener.
                if (!hasPostClicked) {
                    hasPostClicked = true;
                    // 发布
                    if (null != firstClickListener) {
                        firstClickListener.onClick(((View) v.getParent()));
                    }
                } else {
                    if (secondClickListener != null) {
                        secondClickListener.onClick(((View) v.getParent()));
                    }
                }
            }
        });
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(buttonSize, buttonSize);
        layoutParams.gravity = Gravity.CENTER;
        postButton.setLayoutParams(layoutParams);
        postButton.setBackgroundDrawable(createCircleBackground(Color.parseColor("#50E3C2")));
        String url = "http://cdn.media.example/images/android/live_anchor_dot_post.png";

        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
        controllerBuilder.setUri(url).setAutoPlayAnimations(true);
        AbstractDraweeController controller = controllerBuilder.build();
        postButton.setController(controller);
    }

}
