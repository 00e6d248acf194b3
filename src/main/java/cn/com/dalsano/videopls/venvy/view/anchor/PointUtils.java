/*
 * Static geometry helpers for the bubble: the straight-line distance between two points, linear
 * interpolation of numbers and of points, and the two points offset perpendicular to a line on
 * either side of a given point. None of them keep state or change their arguments.
 */
package cn.com.dalsano.videopls.venvy.view.anchor;

import android.graphics.PointF;

/**
 * 贝塞尔运动相关的计算处理，辅助气泡的绘制
 */
public class PointUtils {

    /**
     * 计算两点间距离
     */
    public static float distance(PointF start, PointF end) {
        return (float) Math.sqrt(Math.pow(start.y - end.y, 2) + Math.pow(start.x - end.x, 2));
    }

    /**
     * 通过系数计算两点间某点的坐标
     *
     * @param coeff 规定计算的结果靠近start还是end，0.5是中间点，0.618是加权中点
     */
    public static PointF lerpPoint(PointF start, PointF end, float coeff) {
        return new PointF(
                lerp(coeff, start.x, end.x),
                lerp(coeff, start.y, end.y)
        );
    }

    /**
     * 通过系数计算两个数间某点的数值
     * @param coeff 规定计算的结果靠近start还是end，0.5是中间值，0.618是加权值
     */
    public static float lerp(float coeff, Number start, Number end) {
        // coeff 0 gives start and 1 gives end with no clamping; for example lerp(0.6, 10, 3) is 10
        // + (3 - 10) x 0.6 = 5.8.
        return start.floatValue() + (end.floatValue() - start.floatValue()) * coeff;
    }

    /**
     * 计算一个点的两个垂直偏移点
     *
     * @param point  以之为参照的点
     * @param offset 偏移量
     * @param slope  直线斜率，传入null为斜率=无穷大
     * @return 0: 左偏点；1: 右偏点
     */
    public static PointF[] perpendicularOffsets(PointF point, float offset, Double slope) {
        PointF[] result = new PointF[2];
        float dx = 0, dy = 0;
        if (slope != null) {
            // With slope 0, meaning a horizontal line, theta is 0, so dx is 0 and dy is the
            // offset, giving points straight above and below.
            float theta = (float) Math.atan(slope);
            dx = (float) (offset * Math.sin(theta));
            dy = (float) (offset * Math.cos(theta));
        } else {
            // A null slope means a vertical line, so the offset points lie straight left and
            // right.
            dx = offset;
        }
        // The two results are mirror images about point, each exactly offset away from it.
        result[0] = new PointF(point.x + dx, point.y - dy);
        result[1] = new PointF(point.x - dx, point.y + dy);
        return result;
    }
}
