/*
 * Parses one message envelope. It reads the envelope's "type" and hands the "msg" object to an
 * ActivityItemParser, which builds the Element2 the message carries.
 */
package cn.com.dalsano.videopls.venvy.parser;

import org.json.JSONObject;

import cn.com.dalsano.videopls.venvy.model.Element2;
import cn.com.dalsano.videopls.venvy.model.ItemHolder;

public class MessageParser {
    private ActivityItemParser itemParser = new ActivityItemParser();

    public MessageParser() {

    }

    public ItemHolder parseMessage(String messageBody) {
        ItemHolder message = new ItemHolder();
        try {
            JSONObject messageJSON = new JSONObject(messageBody);
            message.setType(messageJSON.optString("type"));
            // getJSONObject throws when "msg" is absent or is not an object, unlike the opt
            // lookups. The holder then keeps its type but gets no element.
            Element2 item = itemParser.parseItem(messageJSON.getJSONObject("msg"));
            message.setElement(item);
        } catch (Exception e) {
            // Keep what has been parsed so far
        }
        return message;
    }
}
