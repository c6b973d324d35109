// Stand-in for Umeng push's UMessage (com.umeng.message.entity), which no registry serves.
package com.umeng.message.entity;

import org.json.JSONObject;

/**
 * A push message as raw JSON: {"body":{title, text, custom, builder_id, ...}, "extra":{...}}.
 * The body's fields are copied into the public fields.
 */
public class UMessage {
    public String title;
    public String text;
    public String custom;
    public int builder_id;
    private final JSONObject raw;

    public UMessage(JSONObject raw) {
        this.raw = raw;
        JSONObject body = raw.optJSONObject("body");
        if (body != null) {
            title = body.optString("title", null);
            text = body.optString("text", null);
            custom = body.optString("custom", null);
            builder_id = body.optInt("builder_id");
        }
    }

    public JSONObject getRaw() {
        return raw;
    }
}
