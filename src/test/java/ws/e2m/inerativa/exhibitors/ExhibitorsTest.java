/*
 * Checks the exhibitors screen, opened through menu key 7 from a home screen in event 101 that
 * setUp prepares; that event's data holds two exhibitors, IDs 1 and 2. Tests move from the list
 * fragment to the detail fragment through tap, then on to the booth map or a resource, using
 * AppDriver helpers imported statically. Bookmarks are checked both in the server's Bookmarks rows
 * and in the local database. Two tests switch the static UtilClass.IS_OPTIMIZED_SERVICE flag off
 * around a refresh and restore it in finally, so its value does not carry into later tests.
 */
package ws.e2m.inerativa.exhibitors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ws.e2m.inerativa.AppDriver.*;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.Exhibitor;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.ExSp_FloorMap_Fragment;
import ws.e2m.inerativa.screens.fragments.Exhibitor_Sponsor_Details_Fragment_new;

/** Exhibitors (menu key 7): the list with its tabs and search, the detail, bookmark and booth map. */
@RunWith(RobolectricTestRunner.class)
public class ExhibitorsTest {

	/**
	 * Reassigned by tests that insert server rows first, because setUp's home was built before
	 * those rows existed.
	 */
	private MainHome_Activity home;

	@Before
	public void setUp() throws Exception {
		server();
		home = home("anna@example.com", "anna-pass", "101");
	}

	/** Taps the row of the named exhibitor in the list now shown. */
	static void tap(ListView list, String name) {
		// Matches on the adapter item's exhibitorName rather than on row text, so rows whose item
		// is not an Exhibitor are skipped.
		clickItem(list, o -> o instanceof Exhibitor && name.equals(((Exhibitor) o).exhibitorName));
	}

	private boolean bookmarkedOnServer(String item) {
		for (JSONObject b : StubServer.store().rows("Bookmarks", "101")) {
			// A server bookmark counts only if it has entity type 7 (the exhibitors key), points
			// at the given exhibitor ID, and belongs to user 1 through the stub's _user field.
			if ("7".equals(b.optString("EntityType")) && item.equals(b.optString("InstanceID")) && "1".equals(b.opt("_user"))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void browseBookmarkAndFindTheBooth() {
		Fragment list = open(home, 7);
		ListView names = list.getView().findViewById(R.id.amazlv_namelist);
		assertEquals(View.VISIBLE, names.getVisibility());
		assertEquals(2, count(names, Exhibitor.class));

		// The search filters as it is typed; this text leaves one of the two exhibitors.
		type((EditText) list.getView().findViewById(R.id.edtxt_search), "cloud");
		assertEquals(1, count(names, Exhibitor.class));
		tap(names, "CloudWorks");

		Fragment detail = current(home);
		assertTrue(detail instanceof Exhibitor_Sponsor_Details_Fragment_new);
		View v = detail.getView();
		assertEquals("CloudWorks", ((TextView) v.findViewById(R.id.tv_exhibitor_company)).getText().toString());
		// The booth number is shown with the "Booth # " prefix.
		assertEquals("Booth # A12", ((TextView) v.findViewById(R.id.tv_exhibitor_booth)).getText().toString());
		assertEquals("Software", ((TextView) v.findViewById(R.id.tv_general)).getText().toString());

		assertEquals(2, ((android.support.v4.view.ViewPager) v.findViewById(R.id.pager)).getAdapter().getCount());
		click(v.findViewById(R.id.ll_website));
		// The website row starts ACTION_VIEW with the exhibitor's site as its data.
		android.content.Intent web = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(android.content.Intent.ACTION_VIEW, web.getAction());
		assertEquals("https://cloudworks.example", web.getDataString());
		click(v.findViewById(R.id.tv_phone));
		// The phone tap starts an outer intent that carries the dial intent under EXTRA_INTENT, so
		// the tel: URI is read from the inner intent.
		android.content.Intent call = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity()
				.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
		assertEquals("tel:+49 89 555 0100", call.getDataString());

		click(v.findViewById(R.id.ll_spnsr_bkmrk));
		// The server row is awaited with waitFor; the local table must then agree for the same
		// event, type and IDs.
		assertTrue(waitFor(() -> bookmarkedOnServer("1")));
		assertTrue(home.databaseHandler.getBookmarkByEntityIDInstanceID("101", "7", "1", "1"));

		click(v.findViewById(R.id.tv_exhibitor_booth));
		Fragment map = current(home);
		assertTrue(map instanceof ExSp_FloorMap_Fragment);
		// The booth tap opens the floor map fragment, with the booth as the top heading.
		assertEquals("Booth A12", ((TextView) home.findViewById(R.id.txt_topHeading)).getText().toString());
	}

	/** Without a booth on the map the booth tells so; a second tap on the bookmark removes it again. */
	@Test
	public void noBoothAndBookmarkToggle() {
		Fragment list = open(home, 7);
		tap((ListView) list.getView().findViewById(R.id.amazlv_namelist), "BeaconTech");
		View v = current(home).getView();
		// Exhibitor 2 has no booth on the map, so the tap keeps the detail fragment and only shows
		// the not-in-booth toast.
		click(v.findViewById(R.id.tv_exhibitor_booth));
		assertTrue(current(home) instanceof Exhibitor_Sponsor_Details_Fragment_new);
		assertEquals(home.getString(R.string.exhibitor_sponser_not_booth), toast());

		click(v.findViewById(R.id.ll_spnsr_bkmrk));
		assertTrue(waitFor(() -> bookmarkedOnServer("2")));
		// A second tap on the same bookmark button removes it on the server and then in the local
		// table.
		click(v.findViewById(R.id.ll_spnsr_bkmrk));
		assertTrue(waitFor(() -> !bookmarkedOnServer("2")));
		assertTrue(!home.databaseHandler.getBookmarkByEntityIDInstanceID("101", "7", "1", "2"));
	}

	/**
	 * The name tab finds exhibitors by name or booth only, the type tab by category name too; the
	 * type tab's filter keeps the chosen categories and shows a chip for each.
	 */
	@Test
	public void searchAndFilterByTab() {
		View v = open(home, 7).getView();
		EditText search = v.findViewById(R.id.edtxt_search);
		// On the name tab, a category name matches nothing and ll_no_result appears, while a booth
		// number still matches.
		type(search, "hardware");
		assertEquals(View.VISIBLE, v.findViewById(R.id.ll_no_result).getVisibility());
		type(search, "b03");
		assertEquals(1, count((ListView) v.findViewById(R.id.amazlv_namelist), Exhibitor.class));

		click(v.findViewById(R.id.tv_type_tab));
		ListView types = v.findViewById(R.id.amazlv_typelist);
		assertEquals(View.VISIBLE, types.getVisibility());
		assertEquals(2, count(types, Exhibitor.class));
		// The same category text that failed on the name tab matches exhibitor 2 here, because
		// this tab also searches category names.
		type(search, "hardware");
		assertEquals(1, count(types, Exhibitor.class));
		assertEquals("BeaconTech", ((Exhibitor) types.getAdapter().getItem(firstRow(types))).exhibitorName);

		type(search, "");
		assertEquals(2, count(types, Exhibitor.class));
		// The filter dialog lists three entries; the test clicks the first, then the one whose
		// LayoutChild value is the wanted category.
		click(v.findViewById(R.id.iv_filter));
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		ListView choices = dialog.findViewById(R.id.listView);
		assertEquals(3, choices.getAdapter().getCount());
		choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
		for (int i = 1; i < choices.getAdapter().getCount(); i++) {
			if ("Hardware".equals(((ws.e2m.inerativa.models.LayoutChild) choices.getAdapter().getItem(i)).value)) {
				choices.performItemClick(choices.getAdapter().getView(i, null, choices), i, i);
			}
		}
		click(dialog.findViewById(R.id.btn_csdialog_cancel));
		assertEquals(1, count(types, Exhibitor.class));
		assertEquals("BeaconTech", ((Exhibitor) types.getAdapter().getItem(firstRow(types))).exhibitorName);
		// After the dialog closes, one exhibitor remains and the chip strip holds only that
		// category's text.
		assertEquals("Hardware", text(v.findViewById(R.id.linear_horizontal)));
	}

	/**
	 * Index of the first Exhibitor item, skipping rows of other item types; -1 when none is found,
	 * which would make the caller's getItem fail.
	 */
	static int firstRow(ListView list) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof Exhibitor) {
				return i;
			}
		}
		return -1;
	}

	/** With the full (not optimized) service a pull to refresh fetches the exhibitors anew. */
	@Test
	public void refreshFetchesNewExhibitors() throws Exception {
		Fragment list = open(home, 7);
		// Inserted after the list has opened, so only a refresh can bring it in.
		StubServer.store().insert("Exhibitors", "101", null, new JSONObject()
				.put("Name", "DataDock").put("Type", "1").put("BoothNo", "C07").put("IsInBooth", "false"));
		// Saved and restored in finally because the flag is static and shared by every test in the
		// run.
		boolean optimized = ws.e2m.inerativa.util.UtilClass.IS_OPTIMIZED_SERVICE;
		ws.e2m.inerativa.util.UtilClass.IS_OPTIMIZED_SERVICE = false;
		try {
			((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) list).onRefresh();
			ListView names = list.getView().findViewById(R.id.amazlv_namelist);
			// The count reaches three once the refreshed list includes the new exhibitor.
			assertTrue(waitFor(() -> count(names, Exhibitor.class) == 3));
			tap(names, "DataDock");
			assertEquals("Booth # C07", ((TextView) current(home).getView().findViewById(R.id.tv_exhibitor_booth)).getText().toString());
		} finally {
			ws.e2m.inerativa.util.UtilClass.IS_OPTIMIZED_SERVICE = optimized;
		}
	}

	/** A type key that names no category is left out of the detail's category line, comma and all. */
	@Test
	public void anUnknownLastTypeKeyAddsNoComma() throws Exception {
		// Type "1,9": key 1 gives the single category expected below, and 9 names none, so the
		// line must not end in a stray comma.
		StubServer.store().insert("Exhibitors", "101", null, new JSONObject()
				.put("Name", "DataDock").put("Type", "1,9").put("BoothNo", "C07").put("IsInBooth", "false"));
		// Rebuilt so that the exhibitor inserted above is part of the downloaded event data.
		home = home("anna@example.com", "anna-pass", "101");
		tap((ListView) open(home, 7).getView().findViewById(R.id.amazlv_namelist), "DataDock");
		assertEquals("Software", ((TextView) current(home).getView().findViewById(R.id.tv_general)).getText().toString());
	}

	/** An exhibitor's video is downloaded from the detail and handed to a player as its local file. */
	@Test
	public void anExhibitorsVideoIsDownloadedAndPlayed() throws Exception {
		// A video resource attached to exhibitor 1 (entity type 7, instance 1) that is served as a
		// file.
		StubServer.store().insert("Resources", "101", null, new JSONObject().put("Name", "Booth tour").put("EntityType", "7")
				.put("InstanceID", "1").put("IsFile", "true").put("IsPresentation", "false").put("ResourceURL", "resources/booth-tour.mp4")
				.put("Taxonomies", "0").put("TypeName", "Video").put("FileAttribute", "mp4").put("IsEventBrif", "false")
				.put("IsInternal", "false").put("ViewCount", "0").put("LastModifiedDate", "2026-12-01 10:00:00"));
		// The bytes the stub serves for the resource's URL path, so the download has content to
		// write.
		StubServer.store().files.put("/resources/booth-tour.mp4", "tour".getBytes());
		home = home("anna@example.com", "anna-pass", "101");
		tap((ListView) open(home, 7).getView().findViewById(R.id.amazlv_namelist), "CloudWorks");
		// clickText finds the resource row by its Name.
		clickText(current(home).getView(), "Booth tour");
		android.content.Intent play = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals("video/mp4", play.getType());
		assertEquals("file", play.getData().getScheme());
		// The file: URI must point to an existing file, which shows the download finished before
		// the player was started.
		assertTrue(play.getData().toString(), new java.io.File(play.getData().getPath()).isFile());
	}

	/** An exhibitor's document not yet on the device is downloaded and handed to a viewer as its local file. */
	@Test
	public void anExhibitorsDocumentIsDownloadedAndOpened() throws Exception {
		// A document resource of exhibitor 1 that is not yet on the device.
		StubServer.store().insert("Resources", "101", null, new JSONObject().put("Name", "Price list").put("EntityType", "7")
				.put("InstanceID", "1").put("IsFile", "true").put("IsPresentation", "false").put("ResourceURL", "resources/price-list.docx")
				.put("Taxonomies", "0").put("TypeName", "Document").put("FileAttribute", "docx").put("IsEventBrif", "false")
				.put("IsInternal", "false").put("ViewCount", "0").put("LastModifiedDate", "2026-12-01 10:00:00"));
		StubServer.store().files.put("/resources/price-list.docx", "prices".getBytes());
		home = home("anna@example.com", "anna-pass", "101");
		tap((ListView) open(home, 7).getView().findViewById(R.id.amazlv_namelist), "CloudWorks");
		clickText(current(home).getView(), "Price list");
		// Unlike the video case, this test calls settle before reading the started intent.
		settle();
		android.content.Intent view = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(android.content.Intent.ACTION_VIEW, view.getAction());
		assertTrue(view.getData().toString(), new java.io.File(view.getData().getPath()).isFile());
	}

	/** The refresh replaces this event's resources only; another event's stay on the device. */
	@Test
	public void refreshKeepsAnotherEventsResources() throws Exception {
		// A resource of event 102, stored locally by opening home in 102 first.
		StubServer.store().insert("Resources", "102", null, new JSONObject().put("Name", "Forum guide")
				.put("EntityType", "1").put("InstanceID", "0").put("IsFile", "false").put("ResourceURL", "guide.html"));
		home("anna@example.com", "anna-pass", "102");
		assertEquals(1, home.databaseHandler.getResourceCount("102", null));
		// Back in event 101, whose refresh must not touch event 102's rows.
		home = home("anna@example.com", "anna-pass", "101");
		boolean optimized = ws.e2m.inerativa.util.UtilClass.IS_OPTIMIZED_SERVICE;
		ws.e2m.inerativa.util.UtilClass.IS_OPTIMIZED_SERVICE = false;
		try {
			((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) open(home, 7)).onRefresh();
			settle();
		} finally {
			ws.e2m.inerativa.util.UtilClass.IS_OPTIMIZED_SERVICE = optimized;
		}
		// Still one: the refresh replaced event 101's resources and left event 102's resource in
		// place.
		assertEquals(1, home.databaseHandler.getResourceCount("102", null));
	}
}
