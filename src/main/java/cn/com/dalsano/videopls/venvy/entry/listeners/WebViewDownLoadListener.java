/*
 * Android WebView download hook that ignores the user agent, disposition, MIME type and content
 * length, and hands only the URL and the stored context to DownloadUtils.openUrl.
 */
package cn.com.dalsano.videopls.venvy.entry.listeners;

import android.content.Context;
import android.webkit.DownloadListener;

import cn.com.dalsano.videopls.venvy.util.DownloadUtils;

/**
 * webview 下载类
 */

public class WebViewDownLoadListener implements DownloadListener {

    private Context mContext;

    public WebViewDownLoadListener(Context context) {
        mContext = context;
    }


    @Override
    public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
        DownloadUtils.openUrl(mContext, url);
    }
}
