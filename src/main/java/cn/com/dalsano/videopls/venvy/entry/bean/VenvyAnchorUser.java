/*
 * Holds a user id, an anchor flag and a token, with no setters, so the values are fixed at
 * construction; VenvyLiveLayout.setUser takes an instance.
 */
package cn.com.dalsano.videopls.venvy.entry.bean;

/**
 * 主播信息
 */

public class VenvyAnchorUser {

    /**
     * 用户id；
     */
    private String userId;
    /**
     * 是否是主播；
     */
    private boolean isAnchor;

    /**
     * 令牌；
     */
    private String token;

    public VenvyAnchorUser(String userId, boolean isAnchor, String token) {
        this.userId = userId;
        this.isAnchor = isAnchor;
        this.token = token;
    }

    /**
     * The two-argument form sets token to null, so getToken returns null for users built this way.
     */
    public VenvyAnchorUser(String userId, boolean isAnchor) {
        this(userId, isAnchor, null);
    }

    public String getUserId() {
        return userId;
    }

    public boolean isAnchor() {
        return isAnchor;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(" VenvyAnchorUser Info:{");
        sb.append(" userId : ").append(userId).append(", isAnchor : ");
        sb.append(isAnchor).append(", token : ").append(token);
        sb.append(" } ");
        return super.toString();
    }
}
