/*
 * A progress bar that draws its own percentage label, moving the label to the end of the filled
 * part. For an AnimationDrawable progress drawable, it also stretches every frame's bounds to
 * match. onDraw runs layoutText before the bar itself is drawn, so the text, label position and
 * frame bounds come from the current progress and max.
 */
package cn.com.dalsano.videopls.venvy.view.vote;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 自定义进度条
 */
public class TextProgressBar extends ProgressBar {

    private TextPaint textPaint;
    /**
     * Left edge of the label; reset to the left padding at zero progress and moved to the fill's
     * end when the drawable is animated.
     */
    private float textX = 0;
    private float textY;
    private String text = "";

    public TextProgressBar(Context context) {
        this(context, null);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.density = getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(20);
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setTextSize(float size) {
        textPaint.setTextSize(size);
    }

    public void setPaint(TextPaint paint) {
        textPaint = paint;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        layoutText();
        super.onDraw(canvas);
        canvas.drawText(text, textX, textY, textPaint);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Forces a redraw so the label is recomputed.
        invalidate();
    }

    private float progressRatio(int progress) {
        // Fraction of max; a max of 0 or less gives 0 instead of dividing by zero.
        return getMax() > 0 ? (float) progress / (float) getMax() : 0;
    }

    private void layoutText() {
        Drawable current = getProgressDrawable();
        // Rounded percent; for example, progress 37 of max 200 gives 18.5, shown as 19%.
        text = Math.round(progressRatio(getProgress()) * 100) + "%";
        if (getProgress() == 0) {
            textX = getPaddingLeft();
        }
        // ascent is negative, so this places the baseline about one text height below the top,
        // plus 2 px.
        textY = -(textPaint.descent() + textPaint.ascent()) + 2;
        if ((current != null) && (current instanceof AnimationDrawable)) {
            AnimationDrawable frames = (AnimationDrawable) current;
            for (int i = 0; i < frames.getNumberOfFrames(); i++) {
                Rect bounds = frames.getFrame(i).getBounds();
                int height = bounds.height();
                bounds.left = getPaddingLeft();
                bounds.top = getPaddingTop();
                bounds.bottom = bounds.top + height;
            }
            float ratio = progressRatio(getProgress());
            Drawable frame = frames.getFrame(0);
            // The filled width is the ratio applied to the whole drawable width, and the label
            // starts where the fill ends.
            int width = frames.getBounds().right - frames.getBounds().left;
            Rect boundary = frame.getBounds();
            boundary.right = boundary.left + (int) (width * ratio);
            textX = boundary.right;
            float textLen = textPaint.measureText(text);
            // A label that would cross the right padding is pulled left to end there, and the fill
            // is cut back to where the label starts.
            if ((textX + textLen) >= (getWidth() - getPaddingRight())) {
                textX = getWidth() - getPaddingRight() - textLen;
                boundary.right = (int)textX;
            }
            frame.setBounds(boundary);
            // Every later frame gets the first frame's bounds, so all frames show the same fill.
            for (int i = 1; i < frames.getNumberOfFrames(); i++) {
                Drawable nextFrame = frames.getFrame(i);
                Rect boundary1 = frame.getBounds();
                boundary1.right = boundary.right;
                nextFrame.setBounds(boundary1);
            }
        }
    }
}
