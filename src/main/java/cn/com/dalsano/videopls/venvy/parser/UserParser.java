/*
 * Parses a user report JSON string into a UserInfo holding id, token, user name, platform ids and
 * the operator and banned flags.
 */
package cn.com.dalsano.videopls.venvy.parser;

import org.json.JSONObject;

import cn.com.dalsano.videopls.venvy.model.user.UserInfo;

public class UserParser {

    /**
     * Text that is not a JSON object makes the constructor throw, which yields a blank UserInfo.
     * Missing keys give "" or false.
     */
    public UserInfo parseUser(String userReportBody) {
        UserInfo user = new UserInfo();
        try {
            JSONObject userReportJSON = new JSONObject(userReportBody);
            user.setId(userReportJSON.optString("_id"));
            user.setToken(userReportJSON.optString("token"));
            user.setUserName(userReportJSON.optString("username"));
            user.setPlatformUserId(userReportJSON.optString("platformUserId"));
            user.setPlatformId(userReportJSON.optString("platformId"));
            user.setOperator(userReportJSON.optBoolean("isOperator"));
            user.setBanned(userReportJSON.optBoolean("isBanned"));
        } catch (Exception e) {
            // Keep what has been parsed so far
        }
        return user;
    }
}
