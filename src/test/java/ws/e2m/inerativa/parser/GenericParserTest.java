package ws.e2m.inerativa.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Note;
import ws.e2m.inerativa.models.ProfileUser;
import ws.e2m.inerativa.util.UtilClass;

/**
 * The Generic* parsers read the plain event data and write each section into the local database.
 * The parsers need nothing of the application class.
 */
@RunWith(RobolectricTestRunner.class)
public class GenericParserTest {

	private DataBaseHandler db;

	@Before
	public void signedInWithAnOpenDatabase() {
		ProfileUser user = new ProfileUser();
		user.userID = "U1";
		UtilClass.getInstance(true).user = user;
		db = DataBaseHandler.getInstance(RuntimeEnvironment.getApplication());
		db.open();
	}

	@Test
	public void storesEachSectionOfTheEventData() throws Exception {
		JSONObject note = new JSONObject().put("ID", "N1").put("Note", "Bring the slides")
				.put("SessionID", "S1").put("Name", "Prep").put("UserID", "U1")
				.put("LastModifiedDate", "2024-05-02T10:00:00");
		String response = new JSONObject().put("EventData", new JSONObject().put("RevisionNo", "5")
				.put("Notes", new JSONObject().put("Data", new JSONArray().put(note)))).toString();

		new GenericParser().doParse(db, response, "E1", "U1");

		ArrayList<Note> notes = db.getAllNote("E1", "U1", null);
		assertEquals(1, notes.size());
		assertEquals("N1", notes.get(0).noteID);
		assertEquals("S1", notes.get(0).sessionID);
		assertEquals("Bring the slides", notes.get(0).description);
		assertEquals("2024-05-02T10:00:00", notes.get(0).date);
	}

	@Test
	public void blankReplyOrOneWithoutEventDataStoresNothing() throws Exception {
		// The handler and its connection outlive a test, so this test keeps to an event of its own.
		JSONObject notes = new JSONObject().put("Data", new JSONObject().put("ID", "N1")
				.put("Note", "x").put("SessionID", "S1").put("UserID", "U1").put("LastModifiedDate", "d"));
		for (String response : new String[] { "", "  ",
				new JSONObject().put("ResultSet", new JSONObject().put("Notes", notes)).toString() }) {
			new GenericParser().doParse(db, response, "E2", "U1");
			assertNull(response, db.getAllNote("E2", null, null));
		}
	}
}
