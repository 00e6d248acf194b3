/*
 * Shows a web page inside a vertical overlay panel. initView only adds an empty RelativeLayout as
 * the panel content. setCloudWindow opens the panel and, 300 ms later through DelayedRunner,
 * UrlLoader builds a fresh WebView below a progress bar and loads the given object as a URL
 * string. Each load destroys the previous WebView first, and clearAnimation cancels a pending load
 * and destroys the current one.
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

import cn.com.dalsano.videopls.venvy.entry.listeners.WebViewDownLoadListener;
import cn.com.dalsano.videopls.venvy.overlay.VerticalPanel;
import cn.com.dalsano.videopls.venvy.session.DelayedRunner;

public class WebPageView extends VerticalPanel {

    private DelayedRunner runner;
    private WebView webView;
    private RelativeLayout.LayoutParams webParams;
    private RelativeLayout container;
    private ProgressBarView progressBar;
    private RelativeLayout.LayoutParams progressParams;
    /**
     * A single instance is reused so that removeRunnable in clearAnimation can cancel exactly the
     * posted load.
     */
    private UrlLoader urlLoader = new UrlLoader();

    public WebPageView(Context mContext) {
        super(mContext);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        runner = new DelayedRunner();
        //1.初始化容器
        container = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        //2.将容器添加到布局
        setContentView(container, containerParams);
    }

    /**
     * 设置webView
     */
    private void initWebView() {
        // Removes the old progress bar and WebView and destroys the WebView before building
        // replacements, so each load starts with an empty history and page.
        if (webView != null) {
            container.removeAllViews();
            webView.destroy();
            webView = null;
        }
        //1.加载进度条
        progressBar = new ProgressBarView(mContext);
        // The id lets the WebView's BELOW rule place it under the progress bar.
        progressBar.setId(1);
        progressParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        progressBar.setLayoutParams(progressParams);
        //2.实例化webView
        webView = new WebView(mContext);
        //3.设置WebView动态配置
        webView.clearCache(true);
        webView.clearHistory();
        //允许使用js
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setNeedInitialFocus(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Combined with clearCache above, each load fetches the page from the network instead of
        // the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(false);
        //4.设置WebViewClient
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling refuses pages whose certificate fails validation, so they are not
                // shown.
                handler.cancel();
            }
        });
        //5.设置webChromeClient
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden at 100 and shown again when a later navigation reports less
                // progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }

        });
        //6.DownloadListener
        webView.setDownloadListener(new WebViewDownLoadListener(mContext));
        //7.构造规则
        webParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        //8.新增规则
        webParams.addRule(RelativeLayout.BELOW, progressBar.getId());
        webView.setLayoutParams(webParams);
        //9.容器中添加进度条
        container.addView(progressBar);
        //10.容器中添加webView
        container.addView(webView);
    }

    @Override
    public void setOffset(int x, int y) {
        super.setOffset(x, y);
        // The content is bottom-aligned, full width and half of y high; for example, y = 800 gives
        // a 400 px panel.
        contentParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, y / 2);
        contentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentLayout.setLayoutParams(contentParams);
    }

    @Override
    public void setCloudWindow(Object object) {
        try {
            open();
            urlLoader.setObject(object);
            // The object is stored before posting, so the loader reads the latest value when it
            // runs. Exceptions from opening or posting are swallowed.
            runner.postDelayed(urlLoader, 300);
        } catch (Exception e) {
        }
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        try {
            runner.removeRunnable(urlLoader);
            if (webView != null) {
                webView.destroy();
            }
        } catch (Exception e) {

        }
    }


    class UrlLoader implements Runnable {

        private Object url;

        public UrlLoader() {
        }

        public void setObject(Object url) {
            this.url = url;
        }

        @Override
        public void run() {
            // Builds a new WebView on each run. The stored object must be a String, or the cast
            // throws.
            initWebView();
            webView.loadUrl((String) url);
        }
    }
}
