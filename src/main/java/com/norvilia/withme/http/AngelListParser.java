/*
 * Turns the server's JSON answer into VoiceAngel objects for the lists.
 */
package com.norvilia.withme.http;

import com.norvilia.withme.module.telchat.model.VoiceAngel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AngelListParser {

    /**
     * Reads the "angels" array of the server's answer; an answer without one gives an empty list.
     */
    public static List<VoiceAngel> parseAngels(String json) {
        List<VoiceAngel> angels = new ArrayList<>();
        try {
            JSONArray array = new JSONObject(json).getJSONArray("angels");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // id, nickName, goodEvaluate, onlineTime and callStatus are required, so an entry
                // missing one jumps to the catch; a missing photo becomes null, which ImageLoader
                // treats as no image.
                angels.add(new VoiceAngel(item.getLong("id"), item.optString("photo", null),
                        item.getString("nickName"), item.getInt("goodEvaluate"),
                        item.getInt("onlineTime"), item.getInt("callStatus")));
            }
        } catch (JSONException e) {
            // A parse error is only logged, and the angels read before it are still returned.
            e.printStackTrace();
        }
        return angels;
    }
}
