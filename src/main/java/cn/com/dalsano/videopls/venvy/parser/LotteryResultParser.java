/*
 * Parses a lottery result message into an Envelope, reading its type and passing the msg object to
 * LotteryListParser.parseLotteryEntry.
 */
package cn.com.dalsano.videopls.venvy.parser;

import cn.com.dalsano.videopls.venvy.model.Envelope;
import cn.com.dalsano.videopls.venvy.model.Lottery;

import org.json.JSONException;
import org.json.JSONObject;

public class LotteryResultParser {

    private LotteryListParser lotteryListParser;

    public LotteryResultParser() {
        lotteryListParser =new LotteryListParser();
    }

    public Envelope parseLotteryResult(String string) {
        Envelope data =new Envelope();
        // Only JSONException is caught here; invalid text leaves the Envelope empty, and a missing
        // msg still gives an empty Lottery because parseLotteryEntry catches its own errors.
        try {
            JSONObject jObj = new JSONObject(string);
            data.setType(jObj.optString("type"));
            JSONObject obj=jObj.optJSONObject("msg");
            Lottery entry=lotteryListParser.parseLotteryEntry(obj);
            data.setLottery(entry);
        } catch (JSONException e) {

        }
        return data;
    }
}
