// Stand-in for the LinkedIn Mobile SDK's ApiResponse (com.linkedin.platform.listeners): the body of
// a successful API request.
package com.linkedin.platform.listeners;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {

	private final String data;

	public ApiResponse(String data) {
		this.data = data;
	}

	public String getResponseDataAsString() {
		return data;
	}

	/** The body as JSON, or null when it is not a JSON object. */
	public JSONObject getResponseDataAsJson() {
		try {
			return new JSONObject(data);
		} catch (JSONException e) {
			return null;
		}
	}
}
