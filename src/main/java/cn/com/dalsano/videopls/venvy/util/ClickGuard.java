/*
 * Throttles rapid taps with one timestamp shared by all callers; synchronized makes the check and
 * the update a single step.
 */
package cn.com.dalsano.videopls.venvy.util;

public class ClickGuard {

    private static long lastTime = 0;

    /**
     * 防止快速点击
     */
    public synchronized static boolean isThrottled(long duration) {
        long thisTime = System.currentTimeMillis();
        if (thisTime - lastTime < duration) {
            return true;
        }
        // Only allowed calls move the window. With a duration of 500, taps at 0, 300 and 600 ms
        // return false, true and false.
        lastTime = thisTime;
        return false;
    }
}
