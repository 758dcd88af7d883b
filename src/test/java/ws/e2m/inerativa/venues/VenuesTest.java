/*
 * Each test opens a menu entry of the signed-in home screen by its key, acts on the fragment it
 * gets and checks the texts shown, with the stub server's data behind them. setUp runs before
 * every test, so each one starts from a fresh server and a fresh sign-in.
 */
package ws.e2m.inerativa.venues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ws.e2m.inerativa.AppDriver.*;

import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.MultiVenueFragment;
import ws.e2m.inerativa.screens.fragments.VenuInfoFragment;

/**
 * Venues (menu key 28): the event's venues and one venue's details; the venue description (31). Google Places gets no answer
 * here, so the details stay as they are offline: no phone number, no website.
 */
@RunWith(RobolectricTestRunner.class)
public class VenuesTest {

	private MainHome_Activity home;

	@Before
	public void setUp() throws Exception {
		server();
		home = home("anna@example.com", "anna-pass", "101");
	}

	@Test
	public void openAVenue() {
		Fragment venues = open(home, 28);
		assertTrue(venues instanceof MultiVenueFragment);
		// The venue list is read only after fr_popup has been clicked.
		click(venues.getView().findViewById(R.id.fr_popup));
		ListView list = venues.getView().findViewById(R.id.lv_venu_list);
		// The store holds exactly one venue for this event.
		assertEquals(1, list.getAdapter().getCount());
		// performItemClick needs a row view, so one is built from the adapter for position 0, with
		// id 0.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		settle();

		Fragment info = current(home);
		assertTrue(info instanceof VenuInfoFragment);
		View v = info.getView();
		assertEquals("Alexanderstr. 11,Berlin,10178,Germany", ((TextView) v.findViewById(R.id.tv_venu_address)).getText().toString());
		// The weather arrives after the screen is shown, so the text is polled until it appears;
		// the condition is shown upper-cased.
		assertTrue(waitFor(() -> "PARTLY CLOUDY".equals(((TextView) v.findViewById(R.id.tv_venu_weather_sunny)).getText().toString())));

		click(v.findViewById(R.id.ll_phone));
		// With no place details, the phone and website rows answer with a toast and the screen
		// stays in front.
		assertEquals("Phone Number not Found", toast());
		click(v.findViewById(R.id.ll_website));
		assertEquals("Website Not Found", toast());
		assertTrue(current(home) instanceof VenuInfoFragment);
	}

	/** The parser hands an element's text around an entity over in pieces; the venue shows it whole. */
	@Test
	public void theWeatherShowsTheWholeConditionsText() throws Exception {
		// The weather entry for the venue's coordinates is changed before the venue opens, so the
		// next fetch returns a text with an ampersand in it.
		StubServer.store().find("Weather", "Location", "52.5219,13.4132").put("weather", "Rain & Fog");
		Fragment venues = open(home, 28);
		click(venues.getView().findViewById(R.id.fr_popup));
		ListView list = venues.getView().findViewById(R.id.lv_venu_list);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		settle();
		View v = current(home).getView();
		// Upper-casing "Rain & Fog" gives "RAIN & FOG"; a text shown only in part fails this
		// check.
		assertTrue(waitFor(() -> "RAIN & FOG".equals(((TextView) v.findViewById(R.id.tv_venu_weather_sunny)).getText().toString())));
	}

	@Test
	public void theVenueDescriptionShowsTheEventsText() {
		View page = open(home, 31).getView();
		// Key 31 sets the top heading to Venue and loads the event's text into the WebView; the
		// shadow records the data last loaded with a base URL.
		assertEquals("Venue", ((TextView) home.findViewById(R.id.txt_topHeading)).getText().toString());
		assertEquals("Hall A and the workshop rooms on the first floor.",
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);
	}
}
