/*
 * Signs Anna in to event 101, forces the full (not optimized) download, then drives the abstracts
 * screen through its category list, topic list, detail fragment, back navigation and search. The
 * last test checks that a second event's download leaves event 101's resources in place.
 * UtilClass.IS_OPTIMIZED_SERVICE is a static flag that outlives each test, so setUp saves it
 * before switching it off and tearDown puts it back.
 */
package ws.e2m.inerativa.abstracts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ws.e2m.inerativa.AppDriver.*;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.DataDownloadTask;
import ws.e2m.inerativa.models.AbstractChild;
import ws.e2m.inerativa.models.TopicChild;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.AbstractDescription_fragment;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Abstracts (menu key 98): TableAbstract is filled by svc/Abstracts, which the full (not
 * optimized) event download fetches; the screen lists them by category and by topic.
 */
@RunWith(RobolectricTestRunner.class)
public class AbstractsTest {

	/**
	 * A fresh home screen per test, built in setUp; each test opens the abstracts menu from it.
	 */
	private MainHome_Activity home;
	/**
	 * The flag's value before setUp changed it, kept for tearDown.
	 */
	private boolean optimized;

	@Before
	public void setUp() throws Exception {
		server();
		home = home("anna@example.com", "anna-pass", "101");
		// Saved before the overwrite below, because the static value would otherwise leak into
		// later test classes.
		optimized = UtilClass.IS_OPTIMIZED_SERVICE;
		UtilClass.IS_OPTIMIZED_SERVICE = false;
		new DataDownloadTask(home, false, null, home.databaseHandler, "101", "1", () -> { }).execute();
		// The assertions read what the download stored, so it has to finish before any test opens
		// the screen.
		settle();
	}

	@After
	public void tearDown() {
		// @After runs even when a test fails, so the flag is restored whatever the outcome.
		UtilClass.IS_OPTIMIZED_SERVICE = optimized;
	}

	@Test
	public void browseByCategoryAndTopic() {
		Fragment list = open(home, 98);
		View v = list.getView();
		ListView categories = v.findViewById(R.id.listCategory);
		// The stub store's abstracts fall into three categories.
		assertEquals(3, count(categories, TopicChild.class));

		// Picks the category row whose item is the "Poster" TopicChild; the topic list then shows
		// only its abstracts.
		clickItem(categories, o -> o instanceof TopicChild && "Poster".equals(((TopicChild) o).typeName));
		ListView topics = v.findViewById(R.id.listTopic);
		assertEquals(1, count(topics, AbstractChild.class));
		clickItem(topics, o -> o instanceof AbstractChild);

		// The fragment now shown: tapping an abstract replaced the list with its description.
		Fragment detail = current(home);
		assertTrue(detail instanceof AbstractDescription_fragment);
		assertEquals("Beacons at scale", ((TextView) detail.getView().findViewById(R.id.tv_title)).getText().toString());
		assertEquals("David Okafor", ((TextView) detail.getView().findViewById(R.id.tv_author_name)).getText().toString());
	}

	/** Back from an abstract of a chosen topic, the topic tab still lists only that topic. */
	@Test
	public void backFromAnAbstractKeepsTheChosenTopic() {
		View v = open(home, 98).getView();
		clickItem((ListView) v.findViewById(R.id.listCategory), o -> o instanceof TopicChild && "Poster".equals(((TopicChild) o).typeName));
		clickItem((ListView) v.findViewById(R.id.listTopic), o -> o instanceof AbstractChild);
		assertTrue(current(home) instanceof AbstractDescription_fragment);

		home.onBackPressed();
		settle();
		// Looks the list up again through the current fragment instead of reusing v, since the
		// view shown after going back may not be the old one.
		ListView topics = current(home).getView().findViewById(R.id.listTopic);
		assertEquals(1, count(topics, AbstractChild.class));
	}

	/** The topic tab searches titles and authors; no match shows the no-result panel. */
	@Test
	public void searchTopics() {
		View v = open(home, 98).getView();
		// The topic tab starts unfiltered, with all three abstracts.
		click(v.findViewById(R.id.btnTopic));
		ListView topics = v.findViewById(R.id.listTopic);
		assertEquals(3, count(topics, AbstractChild.class));
		EditText search = v.findViewById(R.id.edtxt_search);
		// "clara" matches two of the three abstracts by title or author; the list filters as the
		// text changes.
		type(search, "clara");
		assertEquals(2, count(topics, AbstractChild.class));
		type(search, "quantum");
		assertEquals(View.VISIBLE, v.findViewById(R.id.ll_no_result).getVisibility());
	}

	/** The full download of another event keeps this event's resources. */
	@Test
	public void anotherEventsDownloadKeepsThisEventsResources() throws Exception {
		// Event 101's resource count before the second download, compared at the end.
		int resources = home.databaseHandler.getResourceCount("101", null);
		assertTrue(resources > 0);
		// One resource for event 102, so that its download has exactly one to store.
		StubServer.store().insert("Resources", "102", null, new JSONObject().put("Name", "Forum guide")
				.put("EntityType", "1").put("InstanceID", "0").put("IsFile", "false").put("ResourceURL", "guide.html"));
		new DataDownloadTask(home, false, null, home.databaseHandler, "102", "1", () -> { }).execute();
		settle();
		assertEquals(1, home.databaseHandler.getResourceCount("102", null));
		// The count for 101 is unchanged: the 102 download did not clear or replace it.
		assertEquals(resources, home.databaseHandler.getResourceCount("101", null));
	}
}
