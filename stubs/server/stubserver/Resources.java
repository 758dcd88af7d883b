/*
 * Part of the back-end stand-in (stubs/server): an event's resources and their files.
 *
 * Resources (VideoLibraryTask, SpeakerListTask, the refresh tasks; ParseResource, encrypted but
 * for IsFile and IsPresentation): the event's resources (parentID / id) as InstanceSet, one entry
 * per category a resource is in (its Taxonomies), with absolute URLs, and the categories as
 * TaxonomySet (Key, Value), when anything changed after the revision sent in attr2.
 * GetFileValue (GetFileDecryptionKeyTask, plain): the bytes of the key the resource files are
 * kept encrypted with, as signed numbers in Value.
 * file(): the files the resource URLs name, made on request: a one-page PDF that shows its file
 * name, or a short MP4 header. The resource hosts (content-host.example, where the relative URLs
 * of the event data point, and resources.example) keep their PDFs encrypted as the app reads them
 * (AES/CBC with the file key and the app's IV); other hosts serve them plain.
 */
package stubserver;

import static stubserver.Call.obj;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

final class Resources {

	/** Where the event data's relative resource URLs point (GenericResourceParser). */
	static final String CONTENT = "https://content-host.example/";
	static final List<String> ENCRYPTING_HOSTS = Arrays.asList("content-host.example", "resources.example");
	static final byte[] FILE_KEY = "PLACEHOLDER_AES_KEY_32_BYTES_XXX".getBytes(StandardCharsets.UTF_8);
	static final byte[] FILE_IV = {2, 3, 0, 4, 2, 0, 1, 5, 9, 0, 1, 2, 4, 3, 5, 9};

	static void register() {
		StubServer.on("Resources", Resources::resources);
		StubServer.on("GetFileValue", Resources::fileValue);
	}

	static JSONObject resources(Call c) throws Exception {
		String event = c.get("id").isEmpty() ? c.get("parentID") : c.get("id");
		if (c.store.find("Events", "ID", event) == null) {
			return Call.refuse("Unknown event");
		}
		long after = EventData.revision(c.get("attr2"));
		JSONArray set = new JSONArray();
		for (JSONObject row : c.store.changed("Resources", event, null, after)) {
			String url = row.optString("ResourceURL");
			row = new JSONObject(row.toString()).put("ResourceURL", url.startsWith("http") ? url : CONTENT + url);
			for (String category : row.optString("Taxonomies", "0").split(",")) {
				JSONObject r = c.copy(row, obj("IsFile", row.optString("IsFile"), "IsPresentation",
						row.optString("IsPresentation"), "TypeID", c.enc(category.trim())), true,
						"EntityType InstanceID ResourceID:ID ResourceName:Name ResourceURL IsEventBrif IsInternal"
								+ " LastModifiedDate TypeName ViewCount FileAttribute");
				set.put(r);
			}
		}
		JSONArray taxonomies = new JSONArray();
		JSONArray categories = c.store.extras(event, "Resources").optJSONArray("Taxonomy");
		for (int i = 0; categories != null && i < categories.length(); i++) {
			JSONObject t = categories.getJSONObject(i);
			taxonomies.put(obj("Key", c.enc(t.optString("ID")), "Value", c.enc(t.optString("Name")),
					"IsPrivate", t.optString("IsPrivate")));
		}
		JSONObject reply = obj("LastModifiedDate", c.enc(String.valueOf(c.store.revision())), "InstanceSet", set,
				"TaxonomySet", taxonomies);
		String deleted = c.store.deleted("Resources", event, null, after);
		if (!deleted.isEmpty()) {
			reply.put("Deleted", c.enc(deleted));
		}
		return obj("ResourceSet", reply);
	}

	static JSONObject fileValue(Call c) {
		JSONArray value = new JSONArray();
		for (byte b : FILE_KEY) {
			value.put(String.valueOf(b));
		}
		return obj("Value", value);
	}

	/** The file a resource URL names (host and path), or null for other paths. */
	static byte[] file(String host, String path) throws Exception {
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (name.toLowerCase().endsWith(".mp4")) {
			// An ISO base media header (an ftyp box) with nothing to play.
			return new byte[] {0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm'};
		}
		if (!name.toLowerCase().endsWith(".pdf")) {
			return null;
		}
		byte[] pdf = pdf(name);
		if (!ENCRYPTING_HOSTS.contains(host)) {
			return pdf;
		}
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(FILE_KEY, "AES"), new IvParameterSpec(FILE_IV));
		return cipher.doFinal(pdf);
	}

	/** A one-page PDF that shows the text. */
	static byte[] pdf(String text) {
		String content = "BT /F1 18 Tf 40 400 Td (" + text.replaceAll("[()\\\\]", "") + ") Tj ET";
		List<String> objects = new ArrayList<>(Arrays.asList("<< /Type /Catalog /Pages 2 0 R >>",
				"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R"
						+ " /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"));
		StringBuilder out = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
		for (int i = 0; i < objects.size(); i++) {
			xref.append(String.format("%010d 00000 n \n", out.length()));
			out.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
		}
		int start = out.length();
		out.append(xref).append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
				.append(start).append("\n%%EOF\n");
		return out.toString().getBytes(StandardCharsets.ISO_8859_1);
	}
}
