/*
 * Renders one single-line, right-aligned white label on a palette-coloured, semi-transparent strip
 * 35 dp tall with 15 dp side padding. show and hide play the shared in and out animations on the
 * inner text view. getTextWidth and getTextHight give the list its sizes for layout.
 * clearAnimation also removes this item's show and hide runnables from its DelayedRunner, set up
 * with a 500 ms delay.
 */
package cn.com.dalsano.videopls.venvy.view.list;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import cn.com.sdk.common.utils.DensityUtil;
import cn.com.lib.common.utils.ViewUtil;
import cn.com.dalsano.videopls.venvy.overlay.TextTagView;
import cn.com.dalsano.videopls.venvy.session.DelayedRunner;
import cn.com.dalsano.videopls.venvy.style.ColorPalette;
import cn.com.dalsano.videopls.venvy.util.AnimationFactory;

public class TextItem extends TextTagView {

    private DelayedRunner animHelper;

    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            show();
        }
    };
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public TextItem(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        this.setClickable(true);
        animHelper = new DelayedRunner();
        // The 500 ms delay is configured here; clearAnimation later removes both runnables from
        // this runner.
        animHelper.setDelayMillis(500L);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(13f);
        textView.setTextScaleX(1.0f);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // Palette entry 0 is the default strip colour; setBackgroundColor installs the drawable
        // whose alpha is set just below.
        textView.setBackgroundColor(ColorPalette.get(0));
        textView.setPadding(DensityUtil.dip2px(mContext, 15), 0, DensityUtil.dip2px(mContext, 15), 0);
        // 100 of 255 leaves the strip roughly 39% opaque while the text stays fully white.
        textView.getBackground().setAlpha(100);
        // The width wraps the text and the height is fixed at 35 dp, the same value getTextHight
        // returns.
        setSize(FrameLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(mContext, 35F));
    }

    public int getTextWidth() {
        // Measured from the inner text view, so call it after setTitle for the width to reflect
        // the title.
        return ViewUtil.measureWidth(textView);
    }

    public int getTextHight() {
        // Returns the fixed 35 dp row height rather than a measured value.
        return DensityUtil.dip2px(mContext, 35F);
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        textView.setText(title);
    }

    @Override
    public void show() {
        super.show();
        // Any exception from creating or starting the animation is swallowed, which also skips
        // setting the text view VISIBLE.
        try {
            textView.startAnimation(AnimationFactory.createInAnimation());
            textView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    @Override
    public void hide() {
        super.hide();
        // The out animation plays on the text view only; this method does not change the view's
        // visibility.
        try {
            textView.startAnimation(AnimationFactory.createOutAnimation());
        } catch (Exception e) {
        }
    }

    @Override
    public void clearAnimation() {
        // A failure in any step skips the remaining steps, since all four share one silent catch.
        try {
            super.clearAnimation();
            textView.clearAnimation();
            animHelper.removeRunnable(showRunnable);
            animHelper.removeRunnable(hideRunnable);
        } catch (Exception e) {
        }
    }

}
