/*
 * Builds a LotteryHolder whose state comes from the instance object inside a vote object, holding
 * an id, done and android flags, and a tag id.
 */
package cn.com.dalsano.videopls.venvy.parser;

import cn.com.dalsano.videopls.venvy.model.LotteryHolder;
import cn.com.dalsano.videopls.venvy.model.LotteryState;

import org.json.JSONObject;

public class VoteParser {

    public LotteryHolder parseVote(JSONObject obj) {
        LotteryHolder data = new LotteryHolder();
        try {
            JSONObject jObj = obj.optJSONObject("instance");
            LotteryState vote = parseVoteInstance(jObj);
            data.setState(vote);
        } catch (Exception e) {
            data.setState(LotteryState.DEFAULT);
        }
        return data;
    }

    private LotteryState parseVoteInstance(JSONObject jObj){
        LotteryState data=new LotteryState();
        try {
            data.setId(jObj.optString("_id"));
            data.setDone(jObj.optBoolean("isDone"));
            data.setAndroid(jObj.optBoolean("android"));
            data.setTagId(jObj.optString("lotteryTagId"));
        } catch (Exception e) {
            data=LotteryState.DEFAULT;
        }
        return data;
    }

}
