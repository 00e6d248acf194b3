/*
 * Eagerly created singleton that holds user credentials and the sizes used to place overlays: the
 * screen, and the video in landscape and vertical layouts. Setters store raw widths and heights.
 * The public side getters turn these into long or short sides with Math.max and Math.min, so
 * callers need not know which dimension is larger. Every size is 0 until it is set, and the side
 * getters return 0 for an unknown type.
 */
package cn.com.dalsano.videopls.venvy.session2;

public class UserSession {
    private static UserSession instance = new UserSession();
    private int landscapeVideoWidth;
    private int landscapeVideoHeight;
    private int verticalVideoWidth;
    private int verticalVideoHeight;
    private int screenWidth;
    private int screenHeight;
    private String userId;
    private String token;
    private String appKey;
    private String sign;
    private String secret;
    private String platformUserId;
    private String platformId;

    private UserSession() {
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Long side of the vertical-layout video; for example, 720 by 1280 gives 1280.
     */
    private int getVerticalVideoLongSide() {
        return Math.max(verticalVideoHeight, verticalVideoWidth);
    }

    public void setVerticalVideoHeight(int verticalVideoHeight) {
        this.verticalVideoHeight = verticalVideoHeight;
    }

    private int getLandscapeVideoLongSide() {
        return Math.max(landscapeVideoWidth, landscapeVideoHeight);
    }

    public void setLandscapeVideoWidth(int landscapeVideoWidth) {
        this.landscapeVideoWidth = landscapeVideoWidth;
    }

    private int getLandscapeVideoShortSide() {
        return Math.min(landscapeVideoHeight, landscapeVideoWidth);
    }

    public void setLandscapeVideoHeight(int landscapeVideoHeight) {
        this.landscapeVideoHeight = landscapeVideoHeight;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getPlatformUserId() {
        return platformUserId;
    }

    public void setPlatformUserId(String platformUserId) {
        this.platformUserId = platformUserId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    private int getVerticalVideoShortSide() {
        return Math.min(verticalVideoHeight, verticalVideoWidth);
    }

    public void setVerticalVideoWidth(int verticalVideoWidth) {
        this.verticalVideoWidth = verticalVideoWidth;
    }


    // type: 0 vertical, 1 landscape
    public int getScreenSide(int type) {
        // Type 0 gives the short screen side and type 1 the long side; a 1080 by 1920 screen gives
        // 1080 and 1920.
        int value = 0;
        switch (type) {
            case 0:
                value = getShortScreenSide();
                break;
            case 1:
                value = getLongScreenSideAlt();
                break;
        }
        return value;
    }

    /**
     * Mirror of getScreenSide: type 0 gives the long side and type 1 the short side, so 1080 by
     * 1920 yields 1920 and 1080; any other type gives 0.
     */
    public int getOppositeScreenSide(int type) {
        int value = 0;
        switch (type) {
            case 0:
                value = getLongScreenSide();
                break;
            case 1:
                value = getShortScreenSideAlt();
                break;
        }
        return value;
    }

    /**
     * Type 1 always uses the landscape video's long side. Type 0 uses the vertical video's short
     * side when full screen and its long side otherwise, so 720 by 1280 gives 720 or 1280.
     */
    public int getVideoSide(int type, boolean isfullScreen) {
        int value = 0;
        switch (type) {
            case 1:
                value = getLandscapeVideoLongSide();
                break;
            case 0:
                if (isfullScreen) {
                    value = getVerticalVideoShortSide();
                } else {
                    value = getVerticalVideoLongSide();
                }
                break;
        }
        return value;
    }

    /**
     * Returns the other side of the same case as getVideoSide: a vertical 720 by 1280 video gives
     * 1280 when full screen and 720 otherwise, and landscape uses its short side.
     */
    public int getOppositeVideoSide(int type, boolean isfullScreen) {
        int value = 0;
        switch (type) {
            case 1:
                value = getLandscapeVideoShortSide();
                break;
            case 0:
                if (isfullScreen) {
                    value = getVerticalVideoLongSide();
                } else {
                    value = getVerticalVideoShortSide();
                }
                break;
        }
        return value;
    }


    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    private int getShortScreenSide() {
        return Math.min(screenHeight, screenWidth);
    }

    private int getLongScreenSide() {
        return Math.max(screenHeight, screenWidth);
    }

    /**
     * Gives the same result as getLongScreenSide; getScreenSide and getOppositeScreenSide each
     * call their own copy.
     */
    private int getLongScreenSideAlt() {
        return Math.max(screenHeight, screenWidth);
    }

    private int getShortScreenSideAlt() {
        return Math.min(screenHeight, screenWidth);
    }


    /**
     * Returns the single instance built at class load; the private constructor stops other code
     * from creating more.
     */
    public static UserSession getInstance() {
        return instance;
    }

    /**
     * Prints only the three user ids; the token, sign, secret and appKey are left out.
     */
    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("{");
        buffer.append(" platformId : ").append(platformId);
        buffer.append(", platformUserId : ").append(platformUserId);
        buffer.append(", userId : ").append(userId);
        buffer.append("}");
        return buffer.toString();
    }
}
