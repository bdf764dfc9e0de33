// Stand-in for the Umeng push SDK's com.umeng.message.entity.UMessage: one push as the SDK hands
// it to the app, read from the push's JSON {"display_type", "body": {title, text, custom}, "extra"}.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
	public static final String DISPLAY_TYPE_CUSTOM = "custom";
	public String display_type;
	public String title;
	public String text;
	public String custom;
	public Map<String, String> extra = new HashMap<String, String>();

	public UMessage(JSONObject json) throws JSONException {
		display_type = json.optString("display_type", "notification");
		JSONObject body = json.getJSONObject("body");
		title = body.optString("title");
		text = body.optString("text");
		custom = body.optString("custom");
		JSONObject ext = json.optJSONObject("extra");
		if (ext != null) {
			for (Iterator<String> it = ext.keys(); it.hasNext();) {
				String key = it.next();
				extra.put(key, ext.getString(key));
			}
		}
	}
}
