/*
 * Turns a Layout's fractional position and size into pixels inside the video area, whose sides
 * UserSession supplies for the current direction and full-screen state. A layout must be set,
 * through setData or setLayoutInfo, before computeLayout or the size getters run. x and y hold the
 * result of the last computeLayout, while width and height are computed fresh on each call.
 */
package cn.com.dalsano.videopls.venvy.session;

import cn.com.dalsano.videopls.venvy.model.Element;
import cn.com.dalsano.videopls.venvy.model.Layout;
import cn.com.dalsano.videopls.venvy.session2.UserSession;

/**
 * Desc: 把Layout的比例坐标换算成当前方向视频区域内的像素位置和大小
 */
public class WedgePositionCalculator {
    private int direction;
    private Layout layout;
    private boolean fullScreen;
    private boolean autoAdjust;
    private int x;
    private int y;

    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * Replaces any layout from setLayoutInfo; whichever setter ran last wins.
     */
    public void setData(Element element) {
        layout = element.getLayout();
    }

    public void setLayoutInfo(Layout layout) {
        this.layout = layout;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setAutoAdjust(boolean autoAdjust) {
        this.autoAdjust = autoAdjust;
    }

    public void computeLayout(int viewWidth, int viewHeight) {
        int videoWidth = getVideoWidth();
        int videoHeight = getVideoHeight();
        x = (int) (videoWidth * layout.getX());
        y = (int) (videoHeight * layout.getY());
        if (autoAdjust) {
            // Clamps the view inside the video: with video width 1000, layout x 0.9 and view width
            // 200, x becomes min(900, 800) = 800; if the view is wider than the video, the outer
            // max pins it to 0.
            x = Math.max(0, Math.min(x, videoWidth - viewWidth));
            y = Math.max(0, Math.min(y, videoHeight - viewHeight));
        }
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return (int) (getVideoWidth() * layout.getWidth());
    }

    public int getHeight() {
        return (int) (getVideoHeight() * layout.getHeight());
    }

    public int getVideoWidth() {
        return UserSession.getInstance().getVideoSide(direction, fullScreen);
    }

    public int getVideoHeight() {
        // The height is the session's opposite side for the same direction and screen mode.
        return UserSession.getInstance().getOppositeVideoSide(direction, fullScreen);
    }
}
