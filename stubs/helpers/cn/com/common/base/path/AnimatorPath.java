// Part of the stand-in for the maker's helper library (no registry serves it), written from the SDK's calls.
package cn.com.common.base.path;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Desc: 由moveTo/lineTo组成的动画路径
 */
public class AnimatorPath {
    private final ArrayList<PathPoint> points = new ArrayList<PathPoint>();

    public void moveTo(float x, float y) {
        points.add(new PathPoint(x, y, true));
    }

    public void lineTo(float x, float y) {
        points.add(new PathPoint(x, y, false));
    }

    public Collection<PathPoint> getPoints() {
        return points;
    }
}
