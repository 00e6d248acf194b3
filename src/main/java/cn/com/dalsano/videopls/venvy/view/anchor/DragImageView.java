/*
 * A Fresco image view that turns finger movement into drag callbacks. Each MOVE reports the change
 * in raw screen coordinates since the last event, so the listener receives small steps rather than
 * a total offset. Lifting the finger reports the end of the drag. Every touch event is consumed.
 */
package cn.com.dalsano.videopls.venvy.view.anchor;

import android.content.Context;
import android.view.MotionEvent;

import com.facebook.drawee.view.SimpleDraweeView;

public class DragImageView extends SimpleDraweeView {

    private DragListener dragListener;
    /**
     * Last raw touch point; reset on DOWN, MOVE and UP so each delta covers one event only.
     */
    private int lastX = 0;
    private int lastY = 0;

    public DragImageView(Context context) {
        super(context);
    }

    /**
     * Protected, so only this package or subclasses can attach a listener; with none set, touches
     * are still consumed.
     */
    protected void setDragListener(DragListener listener) {
        this.dragListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int ea = event.getAction();
        switch (ea) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            // Screen coordinates keep the deltas stable while the listener moves this view;
            // view-relative coordinates would shift with it.
            case MotionEvent.ACTION_MOVE:
                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;
                if (dragListener != null)
                    dragListener.onDrag(dx, dy);
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                if (dragListener != null)
                    dragListener.onDragEnd();
                break;
        }
        // Returning true claims the whole gesture, so this view gets every MOVE and the UP.
        return true;
    }

    public interface DragListener {
        void onDrag(int dx, int dy);
        void onDragEnd();
    }
}
