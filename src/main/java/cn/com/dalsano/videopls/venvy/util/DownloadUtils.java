/*
 * Opens a link in whichever app handles ACTION_VIEW, or only logs when the link is null or empty.
 */
package cn.com.dalsano.videopls.venvy.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.com.sdk.common.utils.AppLog;

public class DownloadUtils {

    public static void openUrl(Context context, String clickTo) {
        if (TextUtils.isEmpty(clickTo)) {
            AppLog.log("下载链接缺失");
        } else {
            Uri uri = Uri.parse(clickTo);
            // Throws ActivityNotFoundException when no app can view the URI, and the exception
            // reaches the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }
}
