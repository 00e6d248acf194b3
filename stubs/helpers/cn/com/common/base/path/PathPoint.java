// Part of the stand-in for the maker's helper library (no registry serves it), written from the SDK's calls.
package cn.com.common.base.path;

/**
 * Desc: 路径动画上的一个点，move为true时直接跳到该点
 */
public class PathPoint {
    public final float x;
    public final float y;
    final boolean move;

    PathPoint(float x, float y, boolean move) {
        this.x = x;
        this.y = y;
        this.move = move;
    }
}
