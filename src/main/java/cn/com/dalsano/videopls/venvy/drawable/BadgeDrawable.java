/*
 * Draws a solid-coloured circle or rectangle, optionally with white text centred in it and scaled
 * to the drawable's bounds. create gives a transparent circle with no text, and the Builder gives
 * a rectangle or a circle with a given text and colour. withText later replaces both the text and
 * the fill colour and requests a redraw.
 */
package cn.com.dalsano.videopls.venvy.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;

/** 纯色的圆点或方块，中间可带文字（如倒计时秒数） */
public class BadgeDrawable extends ShapeDrawable {
    /**
     * Never null: both the constructor and withText turn null into "", and empty text means only
     * the shape is drawn.
     */
    private String text = "";
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private BadgeDrawable(Shape shape, String text, int color) {
        super(shape);
        getPaint().setColor(color);
        getPaint().setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        this.text = text == null ? "" : text;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static BadgeDrawable create() {
        return new BadgeDrawable(new OvalShape(), "", Color.TRANSPARENT);
    }

    public BadgeDrawable withText(String text, int color) {
        this.text = text == null ? "" : text;
        getPaint().setColor(color);
        // Asks the view holding this drawable to redraw with the new text and colour.
        invalidateSelf();
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (text.length() == 0) {
            return;
        }
        Rect r = getBounds();
        // Text height is half the shorter side, e.g. bounds 40x60 give a 20 px text size.
        textPaint.setTextSize(Math.min(r.width(), r.height()) / 2f);
        // Ascent is negative and descent positive, so subtracting half their sum from the centre
        // puts the glyphs' middle on the centre line.
        float y = r.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, r.centerX(), y, textPaint);
    }

    public static class Builder {

        public BadgeDrawable build(String text, int color) {
            return new BadgeDrawable(new RectShape(), text, color);
        }

        public BadgeDrawable buildRound(String text, int color) {
            return new BadgeDrawable(new OvalShape(), text, color);
        }
    }
}
