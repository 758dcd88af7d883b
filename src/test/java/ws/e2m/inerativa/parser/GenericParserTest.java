/*
 * Feeds GenericParser.doParse hand-built JSON replies, then queries DataBaseHandler for what was
 * stored under event E1. Before each test, the UtilClass instance is given a user U1 and the
 * database is opened, since the parser writes through the handler it is passed. The cases cover
 * three things. A blank reply, or one whose section sits outside EventData, stores no notes. A
 * speakers array ending in a JSON null still keeps the entry before it. A Data field holding one
 * object instead of an array stores that comment.
 */
package ws.e2m.inerativa.parser;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ProfileUser;
import ws.e2m.inerativa.util.UtilClass;

/**
 * The Generic* parsers read the plain event data and write each section into the local database
 * (every job test's event download takes that path); a reply without event data writes nothing.
 * The parsers need nothing of the application class.
 */
@RunWith(RobolectricTestRunner.class)
public class GenericParserTest {

	private DataBaseHandler db;

	@Before
	public void signedInWithAnOpenDatabase() {
		ProfileUser user = new ProfileUser();
		user.userID = "U1";
		// The same user ID U1 is passed to doParse, so the user on the instance and the argument
		// agree.
		UtilClass.getInstance(true).user = user;
		db = DataBaseHandler.getInstance(RuntimeEnvironment.getApplication());
		db.open();
	}

	@Test
	public void blankReplyOrOneWithoutEventDataStoresNothing() throws Exception {
		JSONObject notes = new JSONObject().put("Data", new JSONObject().put("ID", "N1")
				.put("Note", "x").put("SessionID", "S1").put("UserID", "U1").put("LastModifiedDate", "d"));
		// Three replies: empty, whitespace only, and a Notes section under ResultSet instead of
		// EventData. After each one, getAllNote for E1 must return null, not an empty result.
		for (String response : new String[] { "", "  ",
				new JSONObject().put("ResultSet", new JSONObject().put("Notes", notes)).toString() }) {
			new GenericParser().doParse(db, response, "E1", "U1");
			assertNull(response, db.getAllNote("E1", null, null));
		}
	}

	@Test
	public void entriesBeforeALastEntryThatIsNoObjectAreStored() throws Exception {
		JSONObject speakers = new JSONObject().put("Data", new JSONArray()
				.put(new JSONObject().put("ID", "S1").put("Name", "Ada Park")).put(JSONObject.NULL));
		new GenericParser().doParse(db, new JSONObject().put("EventData",
				new JSONObject().put("Speakers", speakers)).toString(), "E1", "U1");
		assertNotNull(db.getSpeakerByID("E1", "S1"));
	}

	@Test
	public void aSingleCommentSentAsOneObjectIsStored() throws Exception {
		JSONObject comments = new JSONObject().put("Data", new JSONObject().put("ID", "C1")
				.put("Name", "See you there").put("ParentID", "T1").put("UserID", "U1"));
		new GenericParser().doParse(db, new JSONObject().put("EventData",
				new JSONObject().put("Comments", comments)).toString(), "E1", "U1");
		assertNotNull(db.getForumByID("E1", "C1"));
	}
}
