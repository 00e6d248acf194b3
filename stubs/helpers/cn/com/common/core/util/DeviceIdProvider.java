// Part of the stand-in for the maker's helper library (no registry serves it), written from the SDK's calls.
package cn.com.common.core.util;

import android.content.Context;
import android.provider.Settings;

/** A stable id of this device (Settings.Secure.ANDROID_ID). */
public class DeviceIdProvider {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
