/*
 * Tells whether the running Android API level is at least the given one.
 */
package cn.com.dalsano.videopls.venvy.util;

import android.os.Build;

public class DeviceUtils {

    public static boolean isSdkAtLeast(int sdkVersion){
        return Build.VERSION.SDK_INT >= sdkVersion;
    }
}
