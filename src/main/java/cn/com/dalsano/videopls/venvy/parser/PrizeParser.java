package cn.com.dalsano.videopls.venvy.parser;

import cn.com.dalsano.videopls.venvy.model.PrizeInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrizeParser {
    public PrizeInfo parsePrize(JSONObject obj){
        PrizeInfo data=new PrizeInfo();
        // A null object throws on the first read, and the empty PrizeInfo is returned.
        try {
            data.setTitle(obj.optString("title"));
            data.setDesc(obj.optString("description"));
            data.setAmount(obj.optInt("amount"));
            JSONArray prize=obj.optJSONArray("prize");
            data.setPrizes(new PicParser().parsePics(prize));
        } catch (Exception e) {

        }
        return data;
    }
}
