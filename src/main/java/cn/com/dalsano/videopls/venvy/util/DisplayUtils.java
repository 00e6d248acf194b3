/*
 * Converts dp to pixels and reads the status bar height from a view's window.
 */
package cn.com.dalsano.videopls.venvy.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

/**
 * 屏幕尺寸工具
 */
public class DisplayUtils {

    public static int dpToPx(int dp, Context context) {
        // The float result is truncated toward zero by the cast.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static int getStatusBarHeight(View view) {
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        // The strip above the window's visible frame is taken as the status bar height.
        return frame.top;
    }
}
