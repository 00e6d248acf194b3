/*
 * Converts a pushed vote message into a VoteItem list and forwards it to an UpdateVoteListener.
 * dispatchUpdate parses the message with VoteParser, then passes the items, the vote id and a JSON
 * rendering built by toJson. Without a listener the message is not parsed at all.
 */
package cn.com.dalsano.videopls.venvy.session;

import cn.com.sdk.common.utils.AppLog;
import cn.com.dalsano.videopls.venvy.entry.bean.VoteBean;
import cn.com.dalsano.videopls.venvy.entry.listeners.UpdateVoteListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoteUpdater {
    private VoteParser parser;
    private UpdateVoteListener updateListener;


    public VoteUpdater() {
        parser = new VoteParser();
    }

    public void setUpdateVoteListener(UpdateVoteListener listener) {
        updateListener = listener;
    }

    public void dispatchUpdate(String json) {
        if (updateListener == null) {
            return;
        }
        ParseResult parseResult = parser.parse(json);
        updateListener.update(parseResult.getResult(), parseResult.getVoteId(), toJson(parseResult.getResult()));
    }

    /**
     * Joins each item's toString with commas inside {"voteList":[...]}. Two items A and B give
     * {"voteList":[A,B]}, and an empty list gives {"voteList":[]}.
     */
    public String toJson(List<VoteBean.VoteItem> voteItems) {
        StringBuilder json = new StringBuilder();
        json.append("{\"voteList\":[");
        for (int index = 0, size = voteItems.size(); index < size; index++) {
            json.append(voteItems.get(index).toString());
            if (index != size - 1) {
                json.append(",");
            }
        }
        json.append("]}");
        return json.toString();
    }


    public static class VoteParser {
        /**
         * Reads msg._id as the vote id, and from each msg.qoptions entry reads _id, title, count
         * and pic, with the entry's array position as its index. On a JSONException the items
         * built so far are kept, and the id may still be null.
         */
        public VoteUpdater.ParseResult parse(String message) {
            List<VoteBean.VoteItem> voteItems = new ArrayList<>();
            String questionId = null;
            try {
                JSONObject originJson = new JSONObject(message);
                JSONObject qObject = originJson.optJSONObject("msg");
                questionId = qObject.optString("_id");
                JSONArray qArray = qObject.optJSONArray("qoptions");
                for (int i = 0, size = qArray.length(); i < size; i++) {
                    VoteBean.VoteItem.VoteItemParamsBuilder builder = new VoteBean.VoteItem.VoteItemParamsBuilder();
                    JSONObject itemJson = qArray.optJSONObject(i);
                    builder.setItemId(itemJson.optString("_id"))
                            .setItemTitle(itemJson.optString("title"))
                            .setCount(itemJson.optInt("count"))
                            .setPic(itemJson.optString("pic"))
                            .setIndex(i);
                    voteItems.add(builder.build());
                }
            } catch (JSONException e) {
                AppLog.log("解析出错");
                e.printStackTrace();
            }
            return new VoteUpdater.ParseResult(voteItems, questionId);
        }

    }

    /**
     * Pairs the parsed items with the vote id; the fields are package-visible and set only by the
     * constructor.
     */
    public static class ParseResult {
        List<VoteBean.VoteItem> result;
        String voteId;

        public ParseResult(List<VoteBean.VoteItem> result, String voteId) {
            this.result = result;
            this.voteId = voteId;
        }

        public List<VoteBean.VoteItem> getResult() {
            return result;
        }

        public String getVoteId() {
            return voteId;
        }
    }

}
