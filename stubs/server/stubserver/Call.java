/*
 * Part of the back-end stand-in (stubs/server): one request and what its reply needs.
 *
 * The request's fields are read with get(): a JSON body, or the fields of a form or multipart
 * post (its files land in files). When the body's "requestID" is encryptString(encKey, "default")
 * the fields and the AccessToken header are encrypted with encKey and get() decrypts them; when
 * it is the plain "default" (or missing) they are read as they are. Header names are trimmed,
 * because the app sends some with trailing spaces ("currentVersion ").
 *
 * The reply has its own random key; enc() encrypts a value with it, and the server sends
 * ResponseID = encryptString(key, "default") with every reply, so the app's Parse* parsers can
 * decrypt what they decrypt.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.networkhandler.EncryptionDecryption;

public final class Call {

	/** The last segment of the path: the endpoint name (AppStartUp, FileUploader.ashx, ...). */
	public final String name;
	public final String host;
	public final JSONObject body = new JSONObject();
	/** Uploaded files of a multipart post, by field name; fileNames has their file names. */
	public final Map<String, byte[]> files = new LinkedHashMap<>();
	public final Map<String, String> fileNames = new LinkedHashMap<>();
	public final Store store;
	final Map<String, String> headers = new LinkedHashMap<>();
	final Map<String, String> replyHeaders = new LinkedHashMap<>();
	/** The key of the request's fields; null when they are plain. */
	final String requestKey;
	/** The key of this reply's encrypted fields. */
	public final String replyKey = EncryptionDecryption.RandomString(16);
	/** A reply that is not JSON (set by text()); null for a JSON reply. */
	String text;

	Call(Store store, String host, String path, Map<String, String> headers, byte[] raw)
			throws JSONException {
		this.store = store;
		this.host = host;
		this.name = path.substring(path.lastIndexOf('/') + 1);
		for (Map.Entry<String, String> h : headers.entrySet()) {
			this.headers.put(h.getKey().trim().toLowerCase(), h.getValue());
		}
		String type = header("Content-Type");
		String text = new String(raw, StandardCharsets.UTF_8);
		if (type.toLowerCase().startsWith("multipart/")) {
			multipart(raw, type.substring(type.toLowerCase().indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim());
		} else if (text.trim().startsWith("{")) {
			JSONObject json = new JSONObject(text);
			for (Iterator<String> it = json.keys(); it.hasNext();) {
				String k = it.next();
				body.put(k, json.get(k));
			}
		} else if (!text.trim().isEmpty()) {
			for (String pair : text.trim().split("&")) {
				int eq = pair.indexOf('=');
				body.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}
		String requestID = raw("requestID");
		String key = requestID.isEmpty() || requestID.equals("default") ? null
				: EncryptionDecryption.decryptString(requestID, "default");
		this.requestKey = key == null || key.equals(requestID) ? null : key;
	}

	/** A request field (any case of its name), decrypted when the request is encrypted; "" if absent. */
	public String get(String field) {
		String v = raw(field);
		return requestKey == null || v.isEmpty() ? v : EncryptionDecryption.decryptString(v, requestKey);
	}

	/** A request field as sent. */
	public String raw(String field) {
		for (Iterator<String> it = body.keys(); it.hasNext();) {
			String k = it.next();
			if (k.equalsIgnoreCase(field)) {
				Object v = body.opt(k);
				return v == null || v == JSONObject.NULL ? "" : v.toString().trim();
			}
		}
		return "";
	}

	/** A request header by trimmed name, any case; "" if absent. AccessToken is decrypted like the fields. */
	public String header(String name) {
		String v = headers.get(name.toLowerCase());
		if (v == null) {
			return "";
		}
		return requestKey != null && name.equalsIgnoreCase("AccessToken") ? EncryptionDecryption.decryptString(v, requestKey) : v;
	}

	/** Encrypts a reply value with the reply key. */
	public String enc(String plain) {
		return EncryptionDecryption.encryptString(plain, replyKey);
	}

	/** Makes the reply this text of the given content type (an XML reply, say); returns null. */
	public JSONObject text(String contentType, String body) {
		replyHeaders.put("Content-Type", contentType);
		text = body;
		return null;
	}

	/** Sets a reply header. */
	public void replyHeader(String name, String value) {
		replyHeaders.put(name, value);
	}

	/**
	 * Copies fields of a row into a reply object, encrypted with the reply key or plain. spec lists
	 * the reply's field names, separated by spaces; "To:From" takes the value of the row's field
	 * From. Fields the row lacks or has blank are left out.
	 */
	public JSONObject copy(JSONObject from, JSONObject to, boolean encrypt, String spec) {
		try {
			for (String item : spec.trim().split("\\s+")) {
				int colon = item.indexOf(':');
				String src = colon < 0 ? item : item.substring(colon + 1);
				String value = from.optString(src);
				if (!value.isEmpty()) {
					to.put(colon < 0 ? item : item.substring(0, colon), encrypt ? enc(value) : value);
				}
			}
			return to;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A JSON object from name/value pairs: obj("A", 1, "B", x). */
	public static JSONObject obj(Object... pairs) {
		try {
			JSONObject o = new JSONObject();
			for (int i = 0; i < pairs.length; i += 2) {
				o.put((String) pairs[i], pairs[i + 1]);
			}
			return o;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The usual refusal: ResultSet with StatusCode 0 and the message, plain. */
	public static JSONObject refuse(String message) {
		return obj("ResultSet", obj("StatusCode", "0", "Message", message));
	}

	private static String decode(String s) {
		return java.net.URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	/** Splits a multipart/form-data body into fields (body) and files. */
	private void multipart(byte[] raw, String boundary) throws JSONException {
		String text = new String(raw, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = part.substring(0, split);
			String content = part.substring(split + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			String field = attribute(head, "name");
			if (field == null) {
				continue;
			}
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			String fileName = attribute(head, "filename");
			if (fileName != null) {
				files.put(field, bytes);
				fileNames.put(field, fileName);
			} else {
				body.put(field, new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	private static String attribute(String head, String name) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}
}
