/*
 * A base class for a draggable overlay tile that can be dropped on the screen and then submitted
 * as a vote position. Subclasses supply the layout params, child views and image. bind builds the
 * view in a fixed order: layout params, children, control bar, mask, then the image load. The
 * control bar is created only in bind, so every method that delegates to controlBar needs bind to
 * have run first. Touches are always intercepted. Dragging moves the view only while the control
 * bar status is 0, clamps it to the screen, and mirrors the position into the layout margins. The
 * two control bar listeners report the position and size as fractions of the screen to
 * TagSubmitter or TagResumer.
 */
package cn.com.dalsano.videopls.venvy.view.draggable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import cn.com.sdk.common.utils.DensityUtil;
import cn.com.dalsano.videopls.venvy.model.PlayItem;
import cn.com.dalsano.videopls.venvy.model.VoteBall;
import cn.com.dalsano.videopls.venvy.session.TagResumer;
import cn.com.dalsano.videopls.venvy.session.TagSubmitter;
import cn.com.dalsano.videopls.venvy.session.WedgePositionCalculator;
import cn.com.dalsano.videopls.venvy.session2.UserSession;

public abstract class DraggableLayout extends FrameLayout {

    protected FrameLayout.LayoutParams layoutParams;

    /**
     * Raw screen position of the previous pointer event. It is reset after each move, so each move
     * applies only the change since the last event.
     */
    private int downRawX = 0;
    private int downRawY = 0;

    /**
     * The view's left and top in parent pixels, kept equal to the layout margins after a drag.
     */
    protected int posX = 0;
    protected int posY = 0;

    /**
     * The view size used by isTouchInside and in the vote payload. It is not assigned in this
     * class.
     */
    protected int width;
    protected int height;
    private boolean moved;
    protected PlayItem item;
    protected Context context;
    private DotControlView controlBar;
    /**
     * Set by setDirection from UserSession. The drag clamp and the vote payload use local
     * DensityUtil values instead.
     */
    protected int screenWidth = 0;
    protected int screenHeight = 0;

    private int screenType = 0;

    protected String type;
    FrameLayout maskView;

    protected boolean locked;

    /**
     * True from a down until a move. It stays true after an up only if nothing moved. The
     * long-click listener and updateButtonState read it.
     */
    protected boolean pressed = false;

    /**
     * Down position in the view's own coordinates, used by isTouchInside for hit testing.
     */
    private int touchX;
    private int touchY = 0;


    /**
     * When set, it is called with a null view before a submission.
     */
    OnClickListener clickListener;

    public DraggableLayout(Context context) {
        super(context);
        setClickable(true);
        this.context = context;
        initClick();
        initLongClick();
    }

    /**
     * Delegates the hit test to the control bar, using the last down point and the stored size.
     */
    public boolean isTouchInside() {
        return controlBar.isTouchInside(touchX, touchY, width, height);
    }

    public void showControlBar() {
        controlBar.closeDotStatus();
    }

    /**
     * Acts only if no move happened since the down. It then shows the mask and the control bar.
     * Returning true consumes the long press, so no click follows it.
     */
    public void initLongClick() {
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (pressed) {
                    maskView.setVisibility(View.VISIBLE);
                    showControlBar();
                    return true;
                }
                return false;
            }
        });
    }

    public void updateButtonState() {
        controlBar.setBtnClickable(pressed);
    }

    /**
     * Reacts only when the last down point lies inside the control bar's region. In that case the
     * button's clickability follows pressed and the mask is hidden.
     */
    public void initClick() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTouchInside()) {
                    updateButtonState();
                    maskView.setVisibility(View.GONE);
                }
            }
        });
    }


    public int getStatus() {
        return controlBar.getStatus();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        controlBar.setHasPostClicked(locked);
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    public void showControls() {
        controlBar.showPostButton();
    }

    public void hideControls() {
        controlBar.showPauseButton();
    }


    public void setStatusChanageListener(DotControlView.StatusListener statusListener) {
        controlBar.setStatusChanageListener(statusListener);
    }

    public void resetControls() {
        controlBar.showCloseButton();
    }


    /**
     * The direction decides which UserSession side is treated as the screen width and which as the
     * height.
     */
    public void setDirection(int direction) {
        this.screenWidth = UserSession.getInstance().getScreenSide(direction);
        this.screenHeight = UserSession.getInstance().getOppositeScreenSide(direction);
    }

    public void setDeleteListener(OnClickListener listener) {
        controlBar.setDeleteListener(listener);
    }

    public void setPosition(int posX, int posY) {
        this.posX = posX;
        this.posY = posY;
    }

    public void setLocation(WedgePositionCalculator positionCalculator) {
        this.posX = positionCalculator.getX();
        this.posY = positionCalculator.getY();
    }

    protected abstract void updateLayoutParams();

    protected abstract void createChildViews();


    /**
     * Status 0 is the only state in which a down records a new drag anchor, a move drags the view,
     * and an up commits the position.
     */
    protected boolean isStatusIdle() {
        return getStatus() == 0;
    }

    // all touches are handled by this layout, never by its children
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX;
        int rawY;
        // Move example: left is 100 and the anchor raw x is 300. A move to raw x 320 gives a delta
        // of 20, so the new left is 120, and the anchor becomes 320.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isStatusIdle()) {
                    downRawX = (int) event.getRawX();
                    downRawY = (int) event.getRawY();
                }
                touchX = (int) event.getX();
                touchY = (int) event.getY();
                moved = false;
                pressed = true;
                break;
            case MotionEvent.ACTION_UP:
                if (isStatusIdle()) {
                    this.posX = getLeft();
                    this.posY = getTop();
                    layoutParams.leftMargin = posX;
                    layoutParams.topMargin = posY;
                    setLayoutParams(layoutParams);
                }
                // A press counts as a tap only if no move event arrived between the down and the
                // up.
                pressed = !moved;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                moved = true;
                pressed = false;
                if (isStatusIdle()) {
                    rawX = (int) event.getRawX() - downRawX;
                    rawY = (int) event.getRawY() - downRawY;
                    int newLeft = getLeft() + rawX;
                    int newTop = getTop() + rawY;
                    int newRight = getRight() + rawX;
                    int newBottom = getBottom() + rawY;

                    // keep the view inside the screen
                    if (newLeft < 0) {
                        newLeft = 0;
                        newRight = getWidth();
                    }
                    int screenWidth = DensityUtil.getScreenWidth(context);
                    int screenHeight = DensityUtil.getScreenHeight(context);
                    if (newRight > screenWidth) {
                        newRight = screenWidth;
                        newLeft = newRight - getWidth();
                    }
                    if (newTop < 0) {
                        newTop = 0;
                        newBottom = getHeight();
                    }

                    if (newBottom > screenHeight) {
                        newBottom = screenHeight;
                        newTop = newBottom - getHeight();
                    }
                    // layout moves the view at once. Updating the margins as well keeps the same
                    // position on the next layout pass.
                    layout(newLeft, newTop, newRight, newBottom);
                    downRawX = (int) event.getRawX();
                    downRawY = (int) event.getRawY();
                    posX = getLeft();
                    posY = getTop();
                    layoutParams.leftMargin = posX;
                    layoutParams.topMargin = posY;
                    setLayoutParams(layoutParams);
                }
                break;
            default:
                break;
        }
        // The super call lets the framework run its click and long-click detection. Because the
        // view is clickable, that detection depends on these events arriving.
        return super.onTouchEvent(event);
    }

    /**
     * The order matters. Subclass params and children come first. The control bar is added next,
     * then the mask, which is added last and brought to the front so it covers everything.
     * createMask's addView needs the children already in place.
     */
    public void bind(PlayItem item) {
        this.item = item;
        type = item.getType();
        updateLayoutParams();
        createChildViews();
        initControlBar();
        createMask();
        loadImage();
    }

    /**
     * A full-size overlay that starts invisible. The long press shows it and a click inside the
     * control bar hides it. The drawable's alpha of 200 scales the colour's own alpha.
     */
    void createMask() {
        maskView = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        maskView.setLayoutParams(params);
        maskView.setVisibility(View.INVISIBLE);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setAlpha(200);
        gradientDrawable.setColor(Color.parseColor("#772C343D"));
        maskView.setBackgroundDrawable(gradientDrawable);
        addView(maskView);
        maskView.bringToFront();
    }

    public void setClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    private void initControlBar() {
        controlBar = new DotControlView(context);
        LayoutParams layoutParams = new LayoutParams(-1, -1);
        controlBar.setLayoutParams(layoutParams);
        addView(controlBar);
        // Position and size are sent as fractions of the current screen. For example, posX 540 on
        // a 1080-wide screen gives x = 0.5. The external clickListener is told before the
        // submitter receives the payload.
        controlBar.setFirstClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VoteBall voteBall = new VoteBall();
                voteBall.setBall(item.getId());
                voteBall.setType(type);
                int screenWidth = DensityUtil.getScreenWidth(context);
                int screenHeight = DensityUtil.getScreenHeight(context);
                voteBall.setX(posX / (float) screenWidth);
                voteBall.setY(posY / (float) screenHeight);
                voteBall.setWidth(width / (float) screenWidth);
                voteBall.setHeight(height / (float) screenHeight);
                voteBall.setToken(item.getToken());
                voteBall.setScreenType(screenType);
                TagSubmitter controler = new TagSubmitter();
                if (clickListener != null) {
                    clickListener.onClick(null);
                }
                controler.onResult(voteBall);
            }
        });
        // Builds the same payload as the first listener but passes it to TagResumer, and does not
        // notify clickListener.
        controlBar.setSecondClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VoteBall voteBall = new VoteBall();
                voteBall.setBall(item.getId());
                voteBall.setType(type);
                int screenWidth = DensityUtil.getScreenWidth(context);
                int screenHeight = DensityUtil.getScreenHeight(context);
                voteBall.setX(posX / (float) screenWidth);
                voteBall.setY(posY / (float) screenHeight);
                voteBall.setWidth(width / (float) screenWidth);
                voteBall.setHeight(height / (float) screenHeight);
                voteBall.setToken(item.getToken());
                voteBall.setScreenType(screenType);
                new TagResumer().onResult(voteBall);
            }
        });
    }

    public void setPauseDotListener(OnClickListener listener) {
        controlBar.setPauseDotListener(listener);
    }

    public abstract void loadImage();


}
