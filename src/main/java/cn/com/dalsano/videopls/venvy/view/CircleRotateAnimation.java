/*
 * Animates a view with a 3D turn about the vertical axis. Each frame interpolates the angle
 * between fromDegrees and toDegrees, pushes the view along the camera's Z axis by a share of
 * depth, and writes the camera matrix into the frame's Transformation. The Camera is created in
 * initialize, so initialize must run before applyTransformation.
 */
package cn.com.dalsano.videopls.venvy.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕Y轴旋转的3D动画
 */
public class CircleRotateAnimation extends Animation {

    /**
     * 初始角度
     */
    private final float fromDegrees;
    /**
     * 终点角度
     */
    private final float toDegrees;
    /**
     * 旋转中点位置
     */
    private final float centerX;
    private final float centerY;
    /**
     * Z offset given to the camera: without reverse it shrinks from depth to 0 over the run, with
     * reverse it grows from 0 to depth.
     */
    private final float depth;
    private final boolean reverse;
    private Camera camera;

    public CircleRotateAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depth, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depth = depth;
        this.reverse = reverse;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final float fromDegrees = this.fromDegrees;
        // Linear angle, e.g. from 0 to 90 at time 0.5 gives 45.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;

        final float centerX = this.centerX;
        final float centerY = this.centerY;
        final Camera camera = this.camera;

        final Matrix matrix = t.getMatrix();

        // save/restore keeps this frame's translate and rotate from adding onto the next frame's.
        camera.save();
        if (reverse) {
            camera.translate(0.0f, 0.0f, depth * interpolatedTime);
        } else {
            camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
        }
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Shifting the pivot to the origin first and back afterwards makes the turn happen around
        // (centerX, centerY) instead of the top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
