/*
 * Turns a press on a channel item into a drag of a DragBubbleView. On press the item is hidden,
 * the bubble is reset to the touch point and added to the overlay, and every event is then
 * forwarded to the bubble. When the bubble reports a release, whether dismissed or cancelled, a
 * message fires one second later; if the bubble is still attached, the item is shown again, loses
 * its touch listener, the bubble is removed and a PlayPointBinder is placed at the bubble's last
 * touch point with the item's data. A single bubble instance is created per listener and reused on
 * every press.
 */
package cn.com.dalsano.videopls.venvy.view.anchor;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;

import cn.com.dalsano.videopls.venvy.util.DisplayUtils;
import cn.com.dalsano.videopls.venvy.overlay2.PlayPointBinder;

public class BubbleTouchListener implements View.OnTouchListener, DragBubbleView.OnDisappearListener {
    private ChannelItemView anchorView;
    private final Context mContext;
    private DragBubbleView bubble;

    public BubbleTouchListener(Context context, ChannelItemView anchorView) {
        this.mContext = context;
        this.anchorView = anchorView;
        bubble = new DragBubbleView(context);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);
        //阻止父视图拦截触摸事件
        v.getParent().requestDisallowInterceptTouchEvent(true);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                //开始拖动的时候隐藏View
                anchorView.setVisibility(View.INVISIBLE);
                bubble.setStatusBarHeight(DisplayUtils.getStatusBarHeight(v));
                // Raw screen coordinates are used because the bubble's own onTouchEvent also reads
                // raw coordinates.
                bubble.resetPoints(event.getRawX(), event.getRawY());
                bubble.setOnDisappearListener(this);
                // The key must match the one passed to removeView in the handler, or the bubble
                // stays on screen.
                anchorView.getVenvyLivelistener().addView("GoodView", bubble);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // The bubble's return value decides whether this view keeps the gesture; it returns false
        // on a move that starts beyond its drag threshold.
        return bubble.onTouchEvent(event);
    }

    /**
     * The Handler is tied to the looper of the thread that builds this listener; the message
     * content is ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // The check skips the work when the bubble is no longer attached to a parent.
            if (bubble.getParent() != null) {
                anchorView.setVisibility(View.VISIBLE);
                //不需要在进行拖动, 触摸事件, 设置为null
                anchorView.setOnTouchListener(null);
                //获得bubbleView的偏移量
                int[] ints = new int[2];
                bubble.getLocationOnScreen(ints);
                // getLocation gives the bubble's last raw touch point, which becomes the offset
                // for the placed point.
                int left = (int) bubble.getLocation().x;
                int top = (int) bubble.getLocation().y;
                //移除bubbleView
                anchorView.getVenvyLivelistener().removeView("GoodView");
                PlayPointBinder playPointBinder = new PlayPointBinder(anchorView.getVenvyLivelistener(), mContext);
                //进行偏移点位置设定
                playPointBinder.setOffset(left, top);
                //input data
                playPointBinder.bindPointData(anchorView.getData());
            }
        }
    };

    /**
     * 控制DragBubbleView的响应时间
     */
    private void scheduleDismiss() {
        // Both listener callbacks lead here, so a cancelled drag and a dismissed one end the same
        // way after 1000 ms.
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onDismissed(PointF bubbleOrigin) {
        scheduleDismiss();
    }

    @Override
    public void onDragCancelled(boolean dragged) {
        scheduleDismiss();
    }
}
