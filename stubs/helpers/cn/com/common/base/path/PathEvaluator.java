// Part of the stand-in for the maker's helper library (no registry serves it), written from the SDK's calls.
package cn.com.common.base.path;

import android.animation.TypeEvaluator;

/**
 * Desc: 在路径的两点间插值，lineTo为直线，moveTo直接跳到终点
 */
public class PathEvaluator implements TypeEvaluator<PathPoint> {

    @Override
    public PathPoint evaluate(float fraction, PathPoint start, PathPoint end) {
        if (end.move) {
            return end;
        }
        float x = start.x + fraction * (end.x - start.x);
        float y = start.y + fraction * (end.y - start.y);
        return new PathPoint(x, y, false);
    }
}
