/*
 * Shows a web page inside a horizontal panel whose content area fills the rightmost three sevenths
 * of the offset width. setCloudWindow opens the panel, stores the given object in a shared
 * UrlLoader and schedules it 300 ms later on a DelayedRunner. When the loader runs, it rebuilds
 * the WebView and progress bar from scratch inside the container and loads the URL. clearAnimation
 * cancels a pending load and destroys the current WebView. initView must run before either of
 * them, because it creates the scheduler and the container.
 */
package cn.com.dalsano.videopls.venvy.view;

import android.content.Context;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import cn.com.dalsano.videopls.venvy.overlay.HorizontalPanel;
import cn.com.dalsano.videopls.venvy.session.DelayedRunner;
import cn.com.dalsano.videopls.venvy.entry.listeners.WebViewDownLoadListener;

/**
 * 云层View
 */
public class CloudWindowView extends HorizontalPanel {
    private WebView webView;
    private RelativeLayout.LayoutParams webLayoutParams;
    private ProgressBarView progressBar;
    private RelativeLayout.LayoutParams progressParams;
    private RelativeLayout container;
    /**
     * Delays URL loading after open; clearAnimation removes the same urlLoader instance from it.
     */
    private DelayedRunner scheduler;
    /**
     * A single loader is reused, so a second setCloudWindow call before the delay ends replaces
     * the URL it will load.
     */
    private UrlLoader    urlLoader = new UrlLoader();
    public CloudWindowView(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);

        scheduler = new DelayedRunner();
        container = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setContentView(container, containerParams);
    }

    /**
     * Destroys any previous WebView before building a new one, so each load starts with an empty
     * container holding only a fresh progress bar and page.
     */
    private void loadWebView() {
        if(null != webView) {
            container.removeAllViews();
            webView.destroy();
            webView = null;
        }
        progressBar = new ProgressBarView(mContext);
        // The id lets the WebView be placed directly below the progress bar through the BELOW
        // rule.
        progressBar.setId(1);
        progressParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        progressBar.setLayoutParams(progressParams);

        webView = new WebView(this.mContext);
        // Cache and history are cleared, and LOAD_NO_CACHE is set below, so every load fetches the
        // page again from the network.
        webView.clearCache(true);
        webView.clearHistory();

        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setNeedInitialFocus(false);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setSupportZoom(false);

        webView.setWebViewClient(new WebViewClient(){
            // Cancelling means that pages with certificate errors are not loaded.
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView vieW, int progress) {
                // The bar is hidden at 100 percent and shown again for any lower value, so it
                // reappears when a new page starts loading.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == progressBar.getVisibility())
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                }
            }
        });
        webView.setDownloadListener(new  WebViewDownLoadListener(mContext));
        webLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        webLayoutParams.addRule(RelativeLayout.BELOW,progressBar.getId());
        webView.setLayoutParams(webLayoutParams);

        container.addView(progressBar);
        container.addView(webView);
    }

    @Override
    public void setOffset(int offsetX,int offsetY){
        super.setOffset(offsetX,offsetY);
        // The content area becomes three sevenths of offsetX and is pinned to the right; for
        // example, an offsetX of 700 gives 300 pixels.
        contentParams = new RelativeLayout.LayoutParams(offsetX*3/7, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        contentLayout.setLayoutParams(contentParams);
    }

    @Override
    public void setCloudWindow(Object o) {
        // Any exception from open or from scheduling is swallowed, so a failure leaves the panel
        // state unchanged without reporting it.
        try {
            open();
            urlLoader.setObject(o);
            scheduler.postDelayed(urlLoader, 300);
        } catch (Exception e) {
        }
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        try {
            scheduler.removeRunnable(urlLoader);
            if(null != webView) {
                webView.destroy();
            }
        } catch (Exception e) {
        }
    }

    class UrlLoader implements Runnable {
        private Object url;

        public UrlLoader() {

        }

        public void setObject(Object o) {
            url = o;
        }

        /**
         * Runs on the scheduler after the delay; the stored object must be a String, because it is
         * cast before loading.
         */
        @Override
        public void run() {
            loadWebView();
            webView.loadUrl((String) url);
        }

    }


}
