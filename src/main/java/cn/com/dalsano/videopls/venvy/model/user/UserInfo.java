/*
 * Holds a user record: id, token, user name, platform user id, platform id, an operator flag and a
 * banned flag. Only id and token have getters. Every other field is write-only here, and the flags
 * stay false until set.
 */
package cn.com.dalsano.videopls.venvy.model.user;

/**
 * 用户信息 (/user)
 */
public class UserInfo {

    private String id;

    private String token;

    private String userName;

    private String platformUserId;

    private String platformId;

    private boolean operator;

    private boolean banned;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPlatformUserId(String platformUserId) {
        this.platformUserId = platformUserId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public void setOperator(boolean operator) {
        this.operator = operator;
    }

    public void setBanned(boolean banned) {
        this.banned = banned;
    }
}
