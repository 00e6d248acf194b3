/*
 * Sends the user into an installed app through its intent URI, or to a download link when the app
 * is absent, and reports which of the two happened.
 */
package cn.com.dalsano.videopls.venvy.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import cn.com.sdk.common.utils.AppLog;

public class JumpUtil {
    public static void openOrDownload(Context context, String packageName, String sourceUrl, String intentUri, String adId,String plat) {
        try {
            // An installed app opens intentUri and sends an INTENT track. Otherwise sourceUrl
            // opens and a DOWNLOAD track is sent, even when DownloadUtils skips an empty link.
            if (isAppInstalled(context, packageName)) {
                Uri uri = Uri.parse(intentUri);
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                // 意图跳转打点
                TrackUtil.track(TrackUtil.Event.INTENT, adId,plat);
            } else {
                AppLog.log("下载链接==" + sourceUrl);
                DownloadUtils.openUrl(context, sourceUrl);
                //下载打点
                TrackUtil.track(TrackUtil.Event.DOWNLOAD, adId,plat);
            }
        } catch (Exception e) {
            // Tracking runs after startActivity, so a failed launch is only logged here and sends
            // no track.
            AppLog.log("跳转失败");
            e.printStackTrace();
        }
    }


    //判断app是否安装
    private static boolean isAppInstalled(Context context, String uri) {
        // An app counts as installed when getPackageInfo finds the package; NameNotFoundException
        // leaves packageInfo null.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(uri, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo != null;
    }
}
