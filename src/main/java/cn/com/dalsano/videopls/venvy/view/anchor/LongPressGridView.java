/*
 * A GridView that forwards long presses on real items to an outside listener. On each finger-down
 * it finds the child under the touch and attaches a new BubbleTouchListener to it. On finger-up it
 * tells a touch-up listener. All events are still passed to GridView, so scrolling, click and
 * long-press detection work as usual.
 */
package cn.com.dalsano.videopls.venvy.view.anchor;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.com.sdk.common.utils.AppLog;

/**
 * The adapter's views must be ChannelItemView, because onTouchEvent casts the touched child to
 * that type.
 */
public class LongPressGridView extends GridView {

    private TouchUpListener touchUpListener;
    private OnItemLongClickListener itemLongClickListener;
    private Context context;

    /**
     * The internal long-click listener is set here; callers set their own through
     * setOnItemLongPressedListener so the position check always runs first.
     */
    public LongPressGridView(Context context) {
        super(context);
        this.context = context;
        this.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A valid position is consumed, even with no outside listener; an invalid one
                // returns false so the long press is not handled.
                if (position != AdapterView.INVALID_POSITION) {
                    if (itemLongClickListener != null)
                        itemLongClickListener.onItemLongClick(parent, view, position, id);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int mDownX = 0, mDownY = 0;
        switch (ev.getAction()) {
            // Only DOWN sets up the item; MOVE and other actions just go on to GridView.
            case MotionEvent.ACTION_DOWN:
                mDownX = (int) ev.getRawX();
                mDownY = (int) ev.getRawY();
                // pointToPosition takes coordinates relative to the grid and returns an adapter
                // position.
                int mPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (mPosition != AdapterView.INVALID_POSITION) {
                    // getChildAt indexes visible children only. For example, position 12 with
                    // first visible position 9 is child 3.
                    int mIndex = mPosition - getFirstVisiblePosition();
                    AppLog.log("----------==" + mIndex);
                    ChannelItemView view = (ChannelItemView) getChildAt(mIndex);
                    // A new listener replaces any earlier one on that item at every finger-down.
                    BubbleTouchListener listener = new BubbleTouchListener(getContext(), view);
                    view.setOnTouchListener(listener);
                } else {
                    AppLog.log("INVALID_POSITIONINVALID_POSITION");
                }
                break;
            // Fires on every finger-up in the grid, whether or not a long press happened.
            case MotionEvent.ACTION_UP:
                if (touchUpListener != null)
                    touchUpListener.onTouchUp();
                break;
        }
        // Always returns GridView's result, so its normal touch handling is kept.
        return super.onTouchEvent(ev);
    }

    /**
     * Protected; it is set only from this package or subclasses.
     */
    protected void setTouchActionUpListener(TouchUpListener listener) {
        this.touchUpListener = listener;
    }

    protected void setOnItemLongPressedListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    /**
     * 抬起监听
     */
    protected interface TouchUpListener {
        /**
         * Called once per ACTION_UP seen by the grid.
         */
        void onTouchUp();
    }

}
