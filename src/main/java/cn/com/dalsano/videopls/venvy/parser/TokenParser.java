/*
 * Parses a token response whose result field holds nested JSON, producing TokenData with msg,
 * status and TokenInfo. The string constructor parses at once and keeps the data for getToken;
 * parseToken by itself does not store its result.
 */
package cn.com.dalsano.videopls.venvy.parser;

import cn.com.dalsano.videopls.venvy.model.token.TokenData;
import cn.com.dalsano.videopls.venvy.model.token.TokenData.TokenInfo;

import org.json.JSONObject;

public class TokenParser{

	    private TokenData tokenData;

	    public TokenParser() {
	    }

	    public TokenParser(String string) {
	        tokenData =parseToken(string);
	    }

	    public String getToken() {
	        // Returns an empty string when nothing was stored, for example after the no-argument
	        // constructor.
	        if (tokenData == null||tokenData.getTokenInfo()==null) {
	            return "";
	        } else {
	            return tokenData.getTokenInfo().getToken();
	        }
	    }

	    public TokenData parseToken(String string) {
	        TokenData data = new TokenData();
	        try {
	            JSONObject obj = new JSONObject(string);
	            data.setMsg(obj.optString("msg"));
	            data.setStatus(obj.optString("status"));
	            // result is read as a string and parsed again by TokenResultParser; when result is
	            // an object, optString yields its JSON text, which parses the same way.
	            String str=obj.optString("result");
	            TokenInfo tokenInfo=new TokenResultParser().parseTokenInfo(str);
	            data.setTokenInfo(tokenInfo);
	        } catch (Exception e) {
	        }
	        return data;
	    }

	    private class TokenResultParser {

	        public  TokenInfo parseTokenInfo(String string) {
	        	TokenInfo data = new TokenInfo();
	            try {
	                JSONObject jObj = new JSONObject(string);
	                data.setType(jObj.optString("type"));
	                data.setToken(jObj.optString("token"));
	            } catch (Exception e) {
	            }
	            return data;
	        }
	    }
}
