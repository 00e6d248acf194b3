/*
 * Holds a login token response as a message, a status and a nested token part. Message and status
 * are set but never read back here. Callers reach the token through getTokenInfo().getToken(), and
 * getTokenInfo returns null until set.
 */
package cn.com.dalsano.videopls.venvy.model.token;

/**
 * 登录令牌响应 {"msg","status","result"}
 */
public class TokenData {

    private String msg;

    private String status;

    private TokenInfo tokenInfo;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public TokenInfo getTokenInfo() {
        return tokenInfo;
    }

    public void setTokenInfo(TokenInfo tokenInfo) {
        this.tokenInfo = tokenInfo;
    }

    /**
     * The token part: a type that is only stored and a token that callers read back.
     */
    public static class TokenInfo {

        private String type;

        private String token;

        public void setType(String type) {
            this.type = type;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
