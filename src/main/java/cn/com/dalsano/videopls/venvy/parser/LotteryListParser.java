/*
 * Parses lottery entries from a JSON array string into Lottery objects, handing the nested dg,
 * winner and vote sections to the prize, participant and vote parsers held as fields.
 * parseLotteryEntries runs the loop and parseLotteryEntry handles one object; LotteryResultParser
 * also calls parseLotteryEntry directly.
 */
package cn.com.dalsano.videopls.venvy.parser;

import cn.com.dalsano.videopls.venvy.model.Lottery;
import cn.com.dalsano.videopls.venvy.model.LotteryHolder;
import cn.com.dalsano.videopls.venvy.model.PrizeInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LotteryListParser {

    /**
     * Created once in the constructor and reused for every entry this instance parses.
     */
    private PrizeParser prizeParser;
    private ParticipantParser winnerParser;
    private VoteParser voteParser;

    public LotteryListParser() {
        prizeParser = new PrizeParser();
        winnerParser = new ParticipantParser();
        voteParser = new VoteParser();
    }

    /**
     * Uses getJSONObject, so a non-object element throws and ends the loop; entries parsed before
     * it are kept and the rest are dropped. Text that cannot be parsed gives an empty list.
     */
    public List<Lottery> parseLotteryEntries(String string) {
        List<Lottery> data = new ArrayList<Lottery>();
        try {
            JSONArray jObjs = new JSONArray(string);
            if (jObjs != null && jObjs.length() > 0) {
                int length = jObjs.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jObj = jObjs.getJSONObject(i);
                    data.add(parseLotteryEntry(jObj));
                }
            }
        } catch (Exception e) {

        }
        return data;
    }

    protected Lottery parseLotteryEntry(JSONObject obj) {
        Lottery data = new Lottery();
        // All fields are set in sequence inside one try, so an exception at any step leaves the
        // later fields at their defaults. For example, a null obj fails on the first read and
        // yields an empty Lottery.
        try {
            data.setId(obj.optString("_id"));
            data.setExtraA(obj.optString("x"));
            data.setExtraB(obj.optString("y"));
            data.setExtraC(obj.optString("width"));
            data.setExtraD(obj.optString("height"));
            JSONObject dg = obj.optJSONObject("dg");
            PrizeInfo prize = prizeParser.parsePrize(dg);
            data.setPrizeInfo(prize);
            data.setType(obj.optString("type"));
            data.setComplete(obj.optBoolean("isComplete"));
            JSONArray winners = obj.optJSONArray("winner");
            data.setWinners(winnerParser.parseParticipants(winners));
            data.setAndroid(obj.optBoolean("android"));
            data.setAction(obj.optInt("action"));
            data.setReleaseTime(obj.optLong("release"));
            data.setScreenType(obj.optInt("screenType"));
            data.setText(obj.optString("rooms"));
            data.setDuration(obj.optLong("lotteryTime"));
            JSONObject jvote = obj.optJSONObject("vote");
            LotteryHolder vote = voteParser.parseVote(jvote);
            data.setLotteryHolder(vote);

        } catch (Exception e) {
        }
        return data;
    }

}
