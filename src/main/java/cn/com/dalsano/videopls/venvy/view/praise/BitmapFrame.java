/*
 * Holds one animation frame's bitmap and wraps it in a new BitmapDrawable on each getDrawable
 * call, so views share the bitmap but not the drawable.
 */
package cn.com.dalsano.videopls.venvy.view.praise;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 动画的每一帧
 */
public class BitmapFrame {
    private Bitmap bitmap;

    protected BitmapFrame() {
    }

    protected void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }


    protected Drawable getDrawable() {
        return new BitmapDrawable(bitmap);
    }
}
