// Part of the stand-in for the maker's helper library (no registry serves it), written from the SDK's calls.
package cn.com.common.core.util;

import android.text.TextUtils;

import cn.com.sdk.common.utils.AppLog;

/** The SDK's identity (os, app, device, platform, user) that stamps each ad stats event. The maker's stats
 * service is not rebuilt: its events are only written to the SDK log (a plain stand-in, named in the README). */
public class AppInfo {
    private String osVersion;
    private String deviceId;
    private String appVersion;
    private String platformId;
    private String platformUserId;
    private String userId;
    private String extra = "";

    private AppInfo(Builder builder) {
        osVersion = builder.osVersion;
        deviceId = builder.deviceId;
        appVersion = builder.appVersion;
        platformId = builder.platformId;
        platformUserId = builder.platformUserId;
        userId = builder.userId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void release() {
        extra = "";
    }

    public void reportShow(String tagId, String itemId, String value, String type, String percent, String seconds) {
        send("show", tagId, itemId, value, type, percent, seconds);
    }

    public void reportItemShow(String tagId, String itemId, String trackId, String value, String type) {
        send("itemShow", tagId, itemId, trackId, value, type);
    }

    public void reportOpen(String tagId, String itemId, String value, String type) {
        send("open", tagId, itemId, value, type);
    }

    public void reportClose(String tagId, String itemId, String value, String type) {
        send("close", tagId, itemId, value, type);
    }

    public void trackClick(String tagId, String itemId, String trackId, String value, String type) {
        send("click", tagId, itemId, trackId, value, type);
    }

    public void reportJump(String tagId, String itemId, String trackId, String value) {
        send("jump", tagId, itemId, trackId, value);
    }

    private void send(String event, String... params) {
        AppLog.log("stat " + event + " [" + TextUtils.join(",", params) + "] os=" + osVersion
                + " app=" + appVersion + " device=" + deviceId + " platform=" + platformId
                + " platformUser=" + platformUserId + " user=" + userId + " extra=" + extra);
    }

    public static class Builder {
        private String osVersion;
        private String deviceId;
        private String appVersion;
        private String platformId;
        private String platformUserId;
        private String userId;

        public Builder setOsVersion(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setPlatformId(String platformId) {
            this.platformId = platformId;
            return this;
        }

        public Builder setPlatformUserId(String platformUserId) {
            this.platformUserId = platformUserId;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public AppInfo build() {
            return new AppInfo(this);
        }
    }
}
