// Stand-in for the LinkedIn Mobile SDK's LIAuthError (com.linkedin.platform.errors): why a sign-in
// failed.
package com.linkedin.platform.errors;

public class LIAuthError extends Exception {

	public LIAuthError(String message) {
		super(message);
	}
}
