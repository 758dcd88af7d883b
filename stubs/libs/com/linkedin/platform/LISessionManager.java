// Stand-in for the LinkedIn Mobile SDK (com.linkedin.platform), a sign-in service that no registry
// serves. No LinkedIn session can be opened here: init() answers the listener with an LIAuthError,
// and the session is never valid.
package com.linkedin.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

public class LISessionManager {

	private static LISessionManager instance;

	private final LISession session = new LISession();

	private LISessionManager() {
	}

	public static synchronized LISessionManager getInstance(Context context) {
		if (instance == null)
			instance = new LISessionManager();
		return instance;
	}

	public void init(Activity activity, Scope scope, AuthListener listener, boolean showGoToAppStoreDialog) {
		listener.onAuthError(new LIAuthError("LinkedIn sign-in is not available (scope: " + scope + ")"));
	}

	/** No sign-in was started, so there is no result to take. */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public LISession getSession() {
		return session;
	}
}
