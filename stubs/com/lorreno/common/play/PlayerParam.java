// Stand-in for Dahua's native player SDK (com.lorreno.common.play): the JSON parameter of one
// play, a camera's JSON (its className names the camera) plus the context its callbacks carry.
package com.lorreno.common.play;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerParam {
	private JSONObject mJson;

	/** A string that is not a JSON object gives an empty parameter, which names no camera. */
	public PlayerParam(String json) {
		try {
			mJson = new JSONObject(json);
		} catch (JSONException | NullPointerException e) {
			mJson = new JSONObject();
		}
	}

	public void setContext(String context) {
		try {
			mJson.put("context", context);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	String getContext() {
		return mJson.optString("context", "");
	}

	boolean hasCamera() {
		return mJson.optString("className", "").length() > 0;
	}

	public String toJsonString() {
		return mJson.toString();
	}
}
