/*
 * Draws a stretchy bubble that follows a finger: a circle at the touch point and, until the drag
 * passes its threshold, a smaller circle left at the anchor joined to it by a curved neck.
 * resetPoints must be called before the first touch or draw, because touchPoint, anchorPoint and
 * origin start out null. Touches are read in raw screen coordinates and onDraw shifts them up by
 * the height given to setStatusBarHeight. On release it reports to one OnDisappearListener; a drag
 * that ends within 40 dp of the origin counts as cancelled and other releases count as dismissed,
 * after which nothing is drawn until the next press.
 */
package cn.com.dalsano.videopls.venvy.view.anchor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;

import cn.com.sdk.common.utils.AppLog;
import cn.com.dalsano.videopls.venvy.util.DisplayUtils;

/**
 * 拖拽气泡框
 */
public class DragBubbleView extends View {
    /*拖拽气泡的半径起点*/
    float startRadius = 0;
    /*拖拽气泡的半径最大值*/
    float maxRadius = 0;
    /*拖拽气泡的半径最小值*/
    float minRadius = 0;
    /**
     * Initialised when maxRadius is still 0, so endRadius stays 0 until the first buildBubbleShape
     * sets it.
     */
    float endRadius = maxRadius;
    /* 拖拽距离阈值, 超过后视为已拖出 */
    float maxDistance = 0;
    private OnDisappearListener listener;
    private Paint paint;
    private PointF touchPoint;
    private PointF anchorPoint;
    private PointF origin;
    private boolean dragged = false;
    private boolean dismissed = false;
    /**
     * Measured from origin on release, whereas maxDistance is compared against the anchor during
     * moves.
     */
    private float dismissDistance;
/**
 * Bounds match the 50 x 50 standard size of the PathShape, so the path is drawn at scale 1 in its
 * own screen coordinates.
 */
private Rect rect = new Rect(0,0,50,50);
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A copy is returned so callers cannot move the live touch point.
     */
    public PointF getLocation(){
        return new PointF(touchPoint.x,touchPoint.y);
    }

    public DragBubbleView(Context context) {
        super(context);
        maxRadius = DisplayUtils.dpToPx(10, context);
        startRadius = DisplayUtils.dpToPx(10, context);
        minRadius = DisplayUtils.dpToPx(3, context);
        maxDistance = DisplayUtils.dpToPx(40, context);
        dismissDistance = DisplayUtils.dpToPx(40, getContext());
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
    }


    /**
     * 拖拽入口View, 重置拖拽的响应点, 进行点的初始化,
     */
    public void resetPoints(float x, float y) {
        // Three separate objects, so moving touchPoint leaves anchor and origin where the press
        // began.
        touchPoint = new PointF(x, y);
        anchorPoint = new PointF(x, y);
        origin = new PointF(x, y);
        invalidate();
    }

    /**
     * 移动触摸点并重绘
     */
    private void moveTouchPoint(float x, float y) {
        touchPoint.x = x;
        touchPoint.y = y;
        invalidate();
    }

    /**
     * 气泡构建 bubble shape
     */
    private ShapeDrawable buildBubbleShape() {
        Path path = new Path();
        // establish distance of the two circles to determine their sizes
        //计算要移动的圆心偏移点在移动时根据需求缩小
        endRadius = scaleRadius(PointUtils.distance(touchPoint, anchorPoint));
        // 计算两圆心连线的斜率
        Double slope = null;
        float dx = anchorPoint.x - touchPoint.x;
        float dy = anchorPoint.y - touchPoint.y;
        // When dx is 0 the joining line is vertical; slope stays null and perpendicularOffsets
        // then offsets horizontally.
        if (dx != 0) {
            slope = (double) (dy / dx);
        }
        PointF[] startPoints = PointUtils.perpendicularOffsets(
                touchPoint, startRadius, slope
        );
        PointF[] endPoints = PointUtils.perpendicularOffsets(
                anchorPoint, endRadius, slope
        );
        // The curve's control point sits 0.618 of the way from the touch point toward the anchor.
        PointF center = PointUtils.lerpPoint(//获得贝塞尔曲线中心点,根据实际需求调整此数值
                touchPoint, anchorPoint, 0.618f
        );
        /*贝塞尔生成出的线两端是圆心的两个偏移点,中心是PointUtils.lerpPoint获得的中心*/
        // draw the shape
        //贝塞尔曲线end点
        path.moveTo(endPoints[0].x, endPoints[0].y);
        //绘制二曲线 中点为形成的中心 参数1,2,控制点 参数 3 4 点绘制点
        path.quadTo(center.x, center.y, startPoints[0].x, startPoints[0].y);
        //绘制起始点的 线
        path.lineTo(startPoints[1].x, startPoints[1].y);
        //再绘制一段曲线回到终点一侧,形成闭合的形状

        path.quadTo(center.x, center.y, endPoints[1].x, endPoints[1].y);
        path.close();
        ShapeDrawable shape = new ShapeDrawable(new PathShape(path, 50, 50));
        shape.getPaint().setColor(Color.WHITE);
        return shape;
    }

    /**
     * 控制气泡半径
     */
    private float scaleRadius(float distance) {
        // Example: at 20 dp with maxDistance 40 dp, scale is 0.4, the coefficient is 0.6 and the
        // radius is 10 + (3 - 10) x 0.6 = 5.8 dp; at 0 it is 8.6 dp and at 40 dp or more it is 3
        // dp.
        float scale = 0.8f * Math.min(distance, maxDistance) / maxDistance;
        return PointUtils.lerp(0.2f + scale, maxRadius, minRadius);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                dismissed = false;
                dragged = false;
                moveTouchPoint(event.getRawX(), event.getRawY());
                break;
            case MotionEvent.ACTION_MOVE:
                // The distance is measured before this move is applied, so it uses the previous
                // touch point.
                float move = PointUtils.distance(new PointF(touchPoint.x, touchPoint.y), new PointF(anchorPoint.x, anchorPoint.y));
                if (move > maxDistance) {
                    // Once set, dragged stays true until the next press or a non-down, non-move,
                    // non-up action resets it.
                    dragged = true;
                    moveTouchPoint(event.getRawX(), event.getRawY());
                    return false;
                } else {
                    moveTouchPoint(event.getRawX(), event.getRawY());
                }
                break;
            case MotionEvent.ACTION_UP:
                AppLog.log("------手指抬起事件------");
                onTouchReleased();
                break;
            default:
                dragged = false;
                break;
        }
        return true;
    }

    private void notifyDismissed() {
        dismissed = true;
        if (listener != null) {
            listener.onDismissed(touchPoint);
        }
    }

    private void onTouchReleased() {
        if (dragged) {
            // A drag that ends within dismissDistance of the original press counts as cancelled
            // rather than dismissed.
            if (PointUtils.distance(touchPoint, origin) < dismissDistance) {
                // fall back
                if (listener != null)
                    listener.onDragCancelled(dragged);
            } else {
                notifyDismissed();
            }
        } else {
            if (listener != null) {
                listener.onDismissed(null);
            }
            notifyDismissed();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // touch points are raw screen coordinates, so shift up by the status bar height
        canvas.save();
        canvas.translate(0, -statusBarHeight);
        // A dismissed bubble draws nothing; a dragged one draws only the circle at the finger,
        // dropping the neck and anchor circle.
        if (!dismissed) {
            if (!dragged) {
                ShapeDrawable bubbleShape = buildBubbleShape();
                bubbleShape.setBounds(rect);
                bubbleShape.draw(canvas);
                canvas.drawCircle(anchorPoint.x, anchorPoint.y, endRadius, paint);
            }
            canvas.drawCircle(touchPoint.x, touchPoint.y, startRadius, paint);
        }
        canvas.restore();
    }

    /**
     * Needed before drawing, since onDraw shifts by it to map raw screen coordinates into this
     * view.
     */
    private int statusBarHeight;

    public void setOnDisappearListener(OnDisappearListener listener) {
        this.listener = listener;
    }

    /***
     * 拖拽view, 完全消失接口
     */
    public interface OnDisappearListener {
        /**
         * 视图消失时调用
         *
         * @param bubbleOrigin 气泡掉落的位置, 可能为 null
         */
        public void onDismissed(PointF bubbleOrigin);

        /**
         * 拉动点和原始点拉动太近取消拉动时调用
         *
         * @param dragged 是否已拖出
         */
        public void onDragCancelled(boolean dragged);
    }

    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }
}
