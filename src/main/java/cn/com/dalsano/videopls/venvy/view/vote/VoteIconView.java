/*
 * A draggable vote icon: a frame that stacks a full-size background view under a white title of up
 * to two lines. The user can drag it around inside its parent and tap it. Touch handling remembers
 * the last raw pointer position between events. Each move shifts the view by translation, kept
 * inside the parent's bounds minus its margins. A release counts as a click only if it comes
 * within 200 ms of the press. setIconSize replaces the layout params and centers the title.
 */
package cn.com.dalsano.videopls.venvy.view.vote;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.sdk.common.utils.ResourceUtils;

public class VoteIconView extends FrameLayout {

    private Context mContext;
    private TextView titleView;
    private View bgView;
    /**
     * Last raw screen coordinates seen, so each move event can compute how far the pointer
     * travelled since the previous event.
     */
    private int lastRawX;
    private int lastRawY;
    protected FrameLayout.LayoutParams frameParams;
    /**
     * Time of the last press, compared on release to tell a tap from a drag.
     */
    private long downTime;

    public VoteIconView(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        initBackground();
        initTitle();
        // The background is added before the title so the title draws on top of it.
        addView(bgView);
        addView(titleView);
        setClickable(true);
        setBackgroundResource(ResourceUtils.getDrawableId(mContext, "venvy_live_icon_vote_bg"));
    }

    private void initTitle() {
        titleView = new TextView(mContext);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(10);
        titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        titleView.setMaxLines(2);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
    }

    private void initBackground() {
        bgView = new View(mContext);
        bgView.setBackgroundResource(ResourceUtils.getDrawableId(mContext, "venvy_live_icon_vote"));
        LayoutParams bgParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        bgView.setLayoutParams(bgParams);
    }

    public void setIconTitle(String title) {
        // A null or empty title is ignored, so the previous text stays shown.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        titleView.setText(title);
    }

    public void setIconSize(int width, int height) {
        frameParams = new FrameLayout.LayoutParams(width, height);
        // Centers the icon vertically and pins it to the right edge; the gravity only takes effect
        // inside a FrameLayout parent.
        frameParams.gravity = Gravity.CENTER | Gravity.RIGHT;
        this.setLayoutParams(frameParams);
        titleView.setGravity(Gravity.CENTER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                lastRawX = rawX;
                lastRawY = rawY;
                // A press held longer than 200 ms is consumed without calling super, so no click
                // fires after a drag; it returns before the shared update below, hence the
                // coordinates are stored just above.
                if (System.currentTimeMillis() - downTime > 200) {
                    return true;
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                int dx = rawX - lastRawX;
                int dy = rawY - lastRawY;
                // New edges come from the current position plus the pointer delta, e.g. getX 100,
                // width 50, dx 10 gives left 110 and right 160.
                int left = (int) getX() + dx;
                int right = (int) getX() + getWidth() + dx;
                int top = (int) getY() + dy;
                int bottom = (int) getY() + getHeight() + dy;
                int leftMargin = 0;
                int rightMargin = 0;
                int topMargin = 0;
                int bottomMargin = 0;
                if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) getLayoutParams();
                    leftMargin = mlp.leftMargin;
                    rightMargin = mlp.rightMargin;
                    topMargin = mlp.topMargin;
                    bottomMargin = mlp.bottomMargin;
                }
                if (getParent() != null && getParent() instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) getParent();
                    int parentWidth = parent.getWidth();
                    int parentHeight = parent.getHeight();
                    // Each clamp moves both edges together to keep the width, e.g. parent width
                    // 500, no margin, width 50, right 520 becomes right 500 and left 450; if the
                    // icon is wider than the space, the right or bottom clamp, applied second,
                    // wins.
                    if (left < leftMargin) {
                        left = leftMargin;
                        right = left + getWidth();
                    }
                    if (right > (parentWidth - rightMargin)) {
                        right = parentWidth - rightMargin;
                        left = right - getWidth();
                    }
                    if (top < topMargin) {
                        top = topMargin;
                        bottom = top + getHeight();
                    }
                    if (bottom > (parentHeight - bottomMargin)) {
                        bottom = parentHeight - bottomMargin;
                        top = bottom - getHeight();
                    }
                    // Translation is relative to the laid-out position, so only the drawn offset
                    // changes and the layout is left alone.
                    setTranslationX(left - getLeft());
                    setTranslationY(top - getTop());
                }
                break;
            default:
                break;
        }
        // Runs for press and move alike, so the first move measures its delta from the press
        // point.
        lastRawX = rawX;
        lastRawY = rawY;
        return super.onTouchEvent(event);
    }
}
