/*
 * Looks up drawables by resource name through ResourceUtils.getDrawableId and returns them as a
 * Drawable, a BitmapDrawable or a Bitmap.
 */
package cn.com.dalsano.videopls.venvy.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import cn.com.sdk.common.utils.ResourceUtils;

public class ResourceHelper {
    public static BitmapDrawable loadBitmapDrawable(Context context, String path) {
        // The cast throws ClassCastException when the resource is not a bitmap drawable, such as a
        // shape; getBitmap inherits this.
        return (BitmapDrawable) context.getResources().getDrawable(ResourceUtils.getDrawableId(context, path));
    }

    public static Drawable getDrawable(Context context, String filePath) {
        return context.getResources().getDrawable(ResourceUtils.getDrawableId(context, filePath));
    }

    public static Bitmap getBitmap(Context context, String path) {
        return loadBitmapDrawable(context, path).getBitmap();
    }
}
