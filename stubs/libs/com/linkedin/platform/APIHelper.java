// Stand-in for the LinkedIn Mobile SDK's APIHelper (com.linkedin.platform), a sign-in service that
// no registry serves: without a valid session every request fails with an LIApiError.
package com.linkedin.platform;

import android.content.Context;

import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.listeners.ApiListener;

public class APIHelper {

	private static APIHelper instance;

	private final Context context;

	private APIHelper(Context context) {
		this.context = context;
	}

	public static synchronized APIHelper getInstance(Context context) {
		if (instance == null)
			instance = new APIHelper(context.getApplicationContext());
		return instance;
	}

	public void getRequest(Context context, String url, ApiListener listener) {
		// There is no LinkedIn to call: the request fails as it does without a valid session.
		boolean valid = LISessionManager.getInstance(this.context).getSession().isValid();
		listener.onApiError(new LIApiError((valid ? "LinkedIn is not reachable: " : "no valid LinkedIn session for ") + url));
	}
}
