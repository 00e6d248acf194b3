/*
 * Tag view built around a single TextView: setSize sizes the text view, and the background setters
 * act on the text view, not on the tag itself.
 */
package cn.com.dalsano.videopls.venvy.overlay;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class TextTagView extends BaseTagView {

    protected TextView textView;
    protected LayoutParams layoutParams;

    public TextTagView(Context context) {
        super(context);
    }

    /**
     * Called from the BaseTagView constructor; textView has no initializer, so the instance
     * created here survives the field initialization that follows.
     */
    @Override
    public void initView(Context context) {
        super.initView(context);
        textView = new TextView(mContext);
        addView(textView);
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        layoutParams = new LayoutParams(width, height);
        textView.setLayoutParams(layoutParams);
    }

    /**
     * Each background setter does nothing while textView is null.
     */
    public void setBackgroundTextResource(int resource) {
        if (textView != null) {
            textView.setBackgroundResource(resource);
        }
    }

    public void setBackgroundTextColor(int color) {
        if (textView != null) {
            textView.setBackgroundColor(color);
        }
    }

    @SuppressWarnings("deprecation")
    public void setBackgroundTextDrawable(Drawable drawable) {
        if (textView != null) {
            textView.setBackgroundDrawable(drawable);
        }
    }

}
