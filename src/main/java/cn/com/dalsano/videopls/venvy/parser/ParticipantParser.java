/*
 * Converts a JSON array of participants into Winner objects, each holding one participant's id and
 * name.
 */
package cn.com.dalsano.videopls.venvy.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.com.dalsano.videopls.venvy.model.Winner;

public class ParticipantParser {

    /**
     * Missing keys give empty strings. A null object throws on the first read, which is caught, so
     * the Winner has neither field set.
     */
    private Winner parseParticipant(JSONObject participantJSON) {
        Winner participant = new Winner();
        try {
            participant.setUserId(participantJSON.optString("participantId"));
            participant.setUserName(participantJSON.optString("participantName"));
        } catch (Exception e) {
            // Keep what has been parsed so far
        }
        return participant;
    }

    /**
     * Parsing stops at the first entry that is not an object and returns the participants parsed
     * before it. For example, an array of an object, a number and an object yields one Winner. A
     * null array returns an empty list.
     */
    public List<Winner> parseParticipants(JSONArray participantArrayJSON) {
        List<Winner> listParticipant = new ArrayList<>();
        try {
            int participantCount = participantArrayJSON.length();
            for (int i = 0; i < participantCount; i++) {
                JSONObject participantJSON = participantArrayJSON.getJSONObject(i);
                Winner participant = parseParticipant(participantJSON);
                listParticipant.add(participant);
            }
        } catch (Exception e) {
            // Keep what has been parsed so far
        }
        return listParticipant;
    }
}
