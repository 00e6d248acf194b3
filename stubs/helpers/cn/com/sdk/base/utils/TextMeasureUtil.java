// Part of the stand-in for the maker's helper library (no registry serves it), written from the SDK's calls.
package cn.com.sdk.base.utils;

import android.graphics.Paint;
import android.widget.TextView;

/** Measures the text of a TextView with its Paint. */
public class TextMeasureUtil {

    public static int getTextWidth(TextView textView) {
        Paint paint = textView.getPaint();
        return (int) Math.ceil(paint.measureText(textView.getText().toString()));
    }

    public static int getTextHeight(TextView textView) {
        Paint.FontMetrics metrics = textView.getPaint().getFontMetrics();
        return (int) Math.ceil(metrics.descent - metrics.ascent);
    }
}
