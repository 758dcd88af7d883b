/*
 * Builds a HashTagSet reply in which every value is encrypted with KEY, and passes KEY itself,
 * encrypted under the string "default", as the response ID. The test then checks that
 * ParseHashTag.doParse decrypts the status fields and each InstanceSet entry. Each parsed entry
 * also carries the event ID given to doParse. A blank reply, a reply without HashTagSet, or a set
 * with only a StatusCode leaves mHashTagList and message null.
 */
package ws.e2m.inerativa.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ws.e2m.inerativa.networkhandler.EncryptionDecryption;

/**
 * A Parse* parser reads a reply whose fields the server encrypted with a key of its own, and that
 * key, encrypted with "default", in the ResponseID header. The parsers need nothing of the
 * application class.
 */
@RunWith(RobolectricTestRunner.class)
public class ParseHashTagTest {

	private static final String KEY = "k3yOfTheReply016";

	/**
	 * Encrypts one field value with the reply's key, the form every value in the test reply takes.
	 */
	private static String enc(String value) {
		return EncryptionDecryption.encryptString(value, KEY);
	}

	@Test
	public void decryptsTheReplyWithTheKeyFromResponseID() throws Exception {
		JSONObject set = new JSONObject()
				.put("StatusCode", enc("1"))
				.put("Message", enc("Success"))
				.put("Deleted", enc("7,8,"))
				.put("LastModifiedDate", enc("2024-05-02T10:00:00"))
				.put("InstanceSet", new JSONArray()
						.put(new JSONObject().put("ID", enc("41")).put("HashTag", enc("#keynote")))
						.put(new JSONObject().put("ID", enc("42")).put("HashTag", enc("#expo"))));
		String response = new JSONObject().put("HashTagSet", set).toString();
		// doParse must first decrypt this with "default" to recover KEY, then use KEY on every
		// field; a wrong key would break the asserted values.
		String responseID = EncryptionDecryption.encryptString(KEY, "default");

		ParseHashTag parser = new ParseHashTag();
		parser.doParse(response, "E1", responseID);

		assertEquals("1", parser.statusCode);
		assertEquals("Success", parser.message);
		assertEquals("7,8,", parser.deleted);
		assertEquals("2024-05-02T10:00:00", parser.lastModifiedDate);
		assertEquals(2, parser.mHashTagList.size());
		assertEquals("41", parser.mHashTagList.get(0).ID);
		assertEquals("#keynote", parser.mHashTagList.get(0).HashTag);
		assertEquals("E1", parser.mHashTagList.get(0).eventID);
		assertEquals("#expo", parser.mHashTagList.get(1).HashTag);
	}

	@Test
	public void blankReplyOrOneWithoutItsSetHandsOnNothing() throws Exception {
		String responseID = EncryptionDecryption.encryptString(KEY, "default");
		// The last reply does have a HashTagSet, but it holds only an encrypted StatusCode. Even
		// so, the list and message must both stay null.
		for (String response : new String[] { "", "  ",
				new JSONObject().put("ResultSet", new JSONObject()).toString(),
				new JSONObject().put("HashTagSet", new JSONObject().put("StatusCode", enc("0"))).toString() }) {
			ParseHashTag parser = new ParseHashTag();
			parser.doParse(response, "E1", responseID);
			assertNull(response, parser.mHashTagList);
			assertNull(response, parser.message);
		}
	}
}
