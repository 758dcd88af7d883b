// Stand-in for Google Cloud Messaging (com.google.android.gms.gcm.GoogleCloudMessaging), a push
// service that no registry serves. A small registry on this machine: the registration id is made
// from the app's package and the sender ids, so the same app and senders get the same id each time.
package com.google.android.gms.gcm;

import android.content.Context;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class GoogleCloudMessaging {

	/** Registration id of each registered package. */
	private static final Map<String, String> registered = new HashMap<String, String>();

	private final String packageName;

	private GoogleCloudMessaging(String packageName) {
		this.packageName = packageName;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context.getPackageName());
	}

	public String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0)
			throw new IllegalArgumentException("No senderIds");
		StringBuilder key = new StringBuilder(packageName);
		for (String senderId : senderIds)
			key.append(':').append(senderId);
		String id;
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256")
					.digest(key.toString().getBytes(StandardCharsets.UTF_8));
			id = Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
		synchronized (registered) {
			registered.put(packageName, id);
		}
		return id;
	}
}
