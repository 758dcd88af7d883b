/*
 * Robolectric tests open the sponsors list from anna's home screen for event 101 and act on a
 * sponsor's detail screen, checking the store, the local database, a registered contacts provider
 * and the intents started. setUp starts the server and signs in before each test, and the home
 * field holds the activity the tests drive; a test that adds a sponsor signs in again so the new
 * row loads. tap picks a list item by the Sponsor's name rather than by position, and
 * bookmarkedOnServer scans the Bookmarks rows for a sponsor bookmark.
 */
package ws.e2m.inerativa.sponsors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ws.e2m.inerativa.AppDriver.*;

import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import ws.e2m.inerativa.PhoneContacts;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.Sponsor;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.Sponsor_Details_Fragment_new;
import ws.e2m.inerativa.screens.fragments.WebFragment;

/** Sponsors (menu key 8): the list, the detail, its bookmark, contact and email. */
@RunWith(RobolectricTestRunner.class)
public class SponsorsTest {

	/**
	 * Replaced when a test signs in anew.
	 */
	private MainHome_Activity home;

	@Before
	public void setUp() throws Exception {
		server();
		home = home("anna@example.com", "anna-pass", "101");
	}

	static void tap(ListView list, String name) {
		// Matches by name and skips items that are not Sponsor objects.
		clickItem(list, o -> o instanceof Sponsor && name.equals(((Sponsor) o).sponsorname));
	}

	private boolean bookmarkedOnServer(String item) {
		for (JSONObject b : StubServer.store().rows("Bookmarks", "101")) {
			// A sponsor bookmark has EntityType 10, the sponsor's id as InstanceID and anna's id
			// in _user; opt is compared with the String "1", so a numeric _user would not match.
			if ("10".equals(b.optString("EntityType")) && item.equals(b.optString("InstanceID")) && "1".equals(b.opt("_user"))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void openBookmarkAddContactAndEmail() {
		Fragment list = open(home, 8);
		tap((ListView) list.getView().findViewById(R.id.amazlv_namelist), "AppForge");
		Fragment detail = current(home);
		assertTrue(detail instanceof Sponsor_Details_Fragment_new);
		View v = detail.getView();

		click(v.findViewById(R.id.ll_spnsr_bkmrk));
		// waitFor keeps checking until the bookmark row shows up in the store.
		assertTrue(waitFor(() -> bookmarkedOnServer("1")));
		// The local database records the same bookmark.
		assertTrue(home.databaseHandler.getBookmarkByEntityIDInstanceID("101", "10", "1", "1"));

		// A PhoneContacts provider is registered under the contacts authority so the app's insert
		// lands where the test can read it.
		PhoneContacts contacts = Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY).get();
		click(v.findViewById(R.id.ll_contacts));
		assertEquals(home.getString(R.string.add_contact), toast());
		// details() doubles as the failure message; each field value appears as "=value" on its
		// own line.
		assertTrue(contacts.details(), contacts.details().contains("=AppForge\n")
				&& contacts.details().contains("=+44 161 555 0200\n") && contacts.details().contains("=partners@appforge.example\n"));

		click(v.findViewById(R.id.tv_email));
		// Email goes through a chooser whose wrapped intent carries the sponsor's address in
		// EXTRA_EMAIL.
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "partners@appforge.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	/** A contact needs a phone number. */
	@Test
	public void contactRules() {
		Fragment list = open(home, 8);
		// Nordlicht has no phone number in the seed data, so adding it as a contact fails.
		tap((ListView) list.getView().findViewById(R.id.amazlv_namelist), "Nordlicht");
		click(current(home).getView().findViewById(R.id.ll_contacts));
		assertEquals(home.getString(R.string.failed_add_contact), toast());
	}

	/** A sponsor shown by its page opens that page in the web screen, also a page kept on the server (write/...). */
	@Test
	public void aSponsorsServerPageOpensInTheWebScreen() throws Exception {
		// A sponsor with ShowInMobile 0 and a relative Website is stored, then home is rebuilt so
		// the list includes it.
		StubServer.store().insert("Sponsors", "101", null, new JSONObject().put("Name", "Stackline").put("Type", "1")
				.put("Website", "write/stackline-offer.html").put("ShowInMobile", "0"));
		home = home("anna@example.com", "anna-pass", "101");
		tap((ListView) open(home, 8).getView().findViewById(R.id.amazlv_namelist), "Stackline");
		Fragment web = current(home);
		assertTrue(web instanceof WebFragment);
		// The relative path is resolved against the service's base URL.
		assertEquals("https://services.example/write/stackline-offer.html",
				shadowOf((WebView) web.getView().findViewById(R.id.webview)).getLastLoadedUrl());
	}

	/** The visit-website row of a sponsor with a website opens that website. */
	@Test
	public void visitWebsiteOpensTheSponsorsSite() {
		tap((ListView) open(home, 8).getView().findViewById(R.id.amazlv_namelist), "AppForge");
		click(current(home).getView().findViewById(R.id.ll_visit_website));
		Fragment web = current(home);
		assertTrue(web instanceof WebFragment);
		assertEquals("https://appforge.example", shadowOf((WebView) web.getView().findViewById(R.id.webview)).getLastLoadedUrl());
	}

	/** With the full (not optimized) service a pull to refresh fetches the sponsors anew. */
	@Test
	public void refreshFetchesNewSponsors() throws Exception {
		Fragment list = open(home, 8);
		StubServer.store().insert("Sponsors", "101", null, new JSONObject().put("Name", "Stackline").put("Type", "2")
				.put("Description", "Build pipelines.").put("ContactNo", "+49 40 555 0300").put("ShowInMobile", "1"));
		// The static flag is saved and restored in finally so later tests run with the original
		// mode.
		boolean optimized = ws.e2m.inerativa.util.UtilClass.IS_OPTIMIZED_SERVICE;
		ws.e2m.inerativa.util.UtilClass.IS_OPTIMIZED_SERVICE = false;
		try {
			((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) list).onRefresh();
			settle();
			tap((ListView) list.getView().findViewById(R.id.amazlv_namelist), "Stackline");
			assertTrue(current(home) instanceof Sponsor_Details_Fragment_new);
		} finally {
			ws.e2m.inerativa.util.UtilClass.IS_OPTIMIZED_SERVICE = optimized;
		}
	}
}
