// Stand-in for the LinkedIn Mobile SDK's LISession (com.linkedin.platform): a session without an
// access token, so never valid.
package com.linkedin.platform;

public class LISession {

	private String accessToken;

	LISession() {
	}

	public boolean isValid() {
		return accessToken != null;
	}
}
