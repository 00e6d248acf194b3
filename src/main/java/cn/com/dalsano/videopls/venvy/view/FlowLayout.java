/*
 * Lays children out left to right and starts a new row when the next one would overflow the
 * available width, with set gaps between items and between rows. onMeasure sums row heights and
 * tracks the widest row; onLayout repeats the same wrapping walk to place each child, so both
 * passes must keep the same break rule. Children marked GONE take no space in either pass.
 */
package cn.com.dalsano.videopls.venvy.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 子View按行排列、排满自动换行的容器
 */
public class FlowLayout extends ViewGroup {

    private int horizontalSpacing;
    private int verticalSpacing;

    public FlowLayout(Context context) {
        super(context);
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        // Both spacing setters request a new layout pass so the change takes effect.
        requestLayout();
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // A row breaks only if it already holds a child and the width is bounded. Example:
            // content width 300, spacing 10, widths 120, 120, 100: the row grows to 120, then 250,
            // and 250 + 10 + 100 = 360 exceeds 300, so the third child starts a new row.
            if (lineWidth > 0 && widthMode != MeasureSpec.UNSPECIFIED && lineWidth + horizontalSpacing + childWidth > maxWidth) {
                height += lineHeight + verticalSpacing;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                // The first child on a row adds no leading gap; a child wider than the row still
                // sits alone on it.
                lineWidth += lineWidth > 0 ? horizontalSpacing + childWidth : childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // The last row's height is added here because the loop adds a row's height only when it
        // breaks.
        height += lineHeight;
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // x already includes the gap after the previous child, so this tests row width plus
            // gap plus child width against the right padding edge.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                // Rows advance by the tallest child in the previous row plus the vertical gap.
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + childHeight);
            x += childWidth + horizontalSpacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }
}
