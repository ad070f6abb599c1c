package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the Umeng push SDK's message entity. It reads the push body the stand-in
 * PushAgent hands on: {"msg_id":..,"title":..,"text":..,"custom":..,"extra":{key:value,..}}.
 * A missing msg_id stays null; extra is never null. Gson serialises it as plain fields.
 */
public class UMessage {

    public String msg_id;
    public String title;
    public String text;
    public String custom;
    public Map<String, String> extra = new HashMap<String, String>();

    public UMessage(JSONObject json) throws JSONException {
        msg_id = json.has("msg_id") ? json.getString("msg_id") : null;
        title = json.optString("title", null);
        text = json.optString("text", null);
        custom = json.optString("custom", null);
        JSONObject ex = json.optJSONObject("extra");
        if (ex != null) {
            for (Iterator<String> keys = ex.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extra.put(key, ex.getString(key));
            }
        }
    }
}
