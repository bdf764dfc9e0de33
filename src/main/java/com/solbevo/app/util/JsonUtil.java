/*
 * Splits text on the literal separator and stores each key=value pair in a JSONObject as strings.
 */
package com.solbevo.app.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Pattern;

/**
 * 把 k=v 串转成JSON
 */
public final class JsonUtil {

	/**
	 * @param separator 各对之间的分隔符；每对在第一个"="处分开(值里可以有"=")
	 */
	public static JSONObject toJson(String text, String separator) throws JSONException {
		JSONObject json = new JSONObject();
		for (String pair : text.split(Pattern.quote(separator))) {
			int i = pair.indexOf('=');
			// Pairs without "=" or with an empty key are dropped. A repeated key keeps its last
			// value, so "a=1;a=2" with ";" gives {"a":"2"}.
			if (i > 0) {
				json.put(pair.substring(0, i), pair.substring(i + 1));
			}
		}
		return json;
	}
}
