// Stand-in for Umeng push's com.umeng.message.entity.UMessage (no registry serves the Umeng push
// SDK): one pushed message, read from a flat JSON object whose keys are the field names
// ("msg_id", "title", "text", "ticker", "play_sound", "play_vibrate", "play_lights") and whose
// "extra" object, when present, holds the app's own string pairs.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {

    public String msg_id;
    public String title;
    public String text;
    public String ticker;
    public boolean play_sound;
    public boolean play_vibrate;
    public boolean play_lights;
    public Map<String, String> extra;

    public UMessage(JSONObject json) throws JSONException {
        msg_id = json.getString("msg_id");
        // Title, text, ticker and the play_ flags are read from the top level here; the Umeng
        // SDK's UMessage reads them from a nested "body" object.
        title = json.optString("title");
        text = json.optString("text");
        ticker = json.optString("ticker");
        play_sound = json.optBoolean("play_sound");
        play_vibrate = json.optBoolean("play_vibrate");
        play_lights = json.optBoolean("play_lights");
        JSONObject extraJson = json.optJSONObject("extra");
        if (extraJson != null) {
            extra = new HashMap<String, String>();
            Iterator<String> keys = extraJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extra.put(key, extraJson.getString(key));
            }
        }
    }
}
