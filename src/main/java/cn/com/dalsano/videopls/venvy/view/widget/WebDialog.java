/*
 * Dialog whose whole content is a WebView, built through create and configured by chained setters
 * before show. show can flip the page in around its horizontal axis.
 */
package cn.com.dalsano.videopls.venvy.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** 全屏展示网页的对话框 */
public class WebDialog extends Dialog {
    private WebView webView;
    private int duration;
    private AnimationStyle animationStyle;

    private WebDialog(Context context) {
        // The translucent no-title theme shows the page over a see-through window with no title
        // bar.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps page navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
    }

    public static WebDialog create(Context context) {
        return new WebDialog(context);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public WebDialog setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public WebDialog setAnimationStyle(AnimationStyle animationStyle) {
        this.animationStyle = animationStyle;
        return this;
    }

    @Override
    public void show() {
        super.show();
        // With no style set, the page appears without animation.
        if (animationStyle == AnimationStyle.Flipv) {
            webView.setRotationX(-90);
            // Rotates from -90 degrees about the x axis to flat over duration milliseconds; the
            // duration stays 0 if setDuration was not called.
            webView.animate().rotationX(0).setDuration(duration).start();
        }
    }
}
