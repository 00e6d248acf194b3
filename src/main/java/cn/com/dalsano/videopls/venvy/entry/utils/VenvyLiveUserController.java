/*
 * Records or clears the current user in UserPrefs through the context given at construction: login
 * stores venvyAppId as the user id and clientId as the user name, and logout clears the user by
 * venvyAppId.
 */
package cn.com.dalsano.videopls.venvy.entry.utils;

import android.content.Context;

import cn.com.dalsano.videopls.venvy.prefs2.UserPrefs;

public class VenvyLiveUserController {
    private Context context;

    public VenvyLiveUserController(Context context) {
        this.context = context;
    }


    public void login(String venvyAppId, String clientId) {
        UserPrefs.saveUserId(context, venvyAppId);
        UserPrefs.saveUserName(context, clientId);
    }

    public void logout(String venvyAppId) {
        UserPrefs.clearUser(context, venvyAppId);
    }
}
