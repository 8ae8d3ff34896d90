/*
 * Reads only the top-level state field of a JSON reply and returns it, or "error" when the reply
 * is not valid JSON or lacks state.
 */
package com.ixvarex.android.data;

import org.json.JSONException;
import org.json.JSONObject;

public class StatParseHandler implements ParseHandler {

	public Object handle(String response) {

		try {
			JSONObject json = new JSONObject(response);

			String state = null;
			if (json != null) {
				state = json.getString("state");
			}

			if (state != null) {
				return state;

			} else {

				return "error";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "error";

	}

}
