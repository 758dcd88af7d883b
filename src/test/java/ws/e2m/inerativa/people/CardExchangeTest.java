package ws.e2m.inerativa.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static ws.e2m.inerativa.AppDriver.*;

import android.content.ContentValues;
import android.provider.ContactsContract;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import ws.e2m.inerativa.AppDriver;
import ws.e2m.inerativa.PhoneContacts;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.CardExchange_Fragment;

/**
 * Exchange business cards (menu key 23): the scanner reads a card's QR code, the app adds the
 * contact to the phone and sends the card's owner a request to connect (FriendRequest).
 */
@RunWith(RobolectricTestRunner.class)
public class CardExchangeTest {

	private MainHome_Activity home;
	private PhoneContacts contacts;

	@Before
	public void setUp() throws Exception {
		server();
		contacts = Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY).get();
		home = home("anna@example.com", "anna-pass", "101");
	}

	/** Opens key 23, taps "Scan Business Card" and shows the scanner a QR code of the card. */
	private void scan(String vcard) {
		assertTrue(open(home, 23) instanceof CardExchange_Fragment);
		click(current(home).getView().findViewById(R.id.btn_scancard));
		assertEquals(360, AppDriver.scan(home, vcard));
	}

	private static String card(String name, String email) {
		return "BEGIN:VCARD\nVERSION:3.0\nN:" + name + "\nFN:" + name + "\nORG:Dragon Data\nTITLE:Data Engineer\n"
				+ "TEL:+86 10 5555 0303\n" + (email == null ? "" : "EMAIL:" + email + "\n") + "END:VCARD";
	}

	@Test
	public void aScannedCardBecomesAContactAndARequestToConnect() throws Exception {
		scan(card("Chen Li", "chen@example.com"));

		assertTrue(ShadowToast.showedToast(home.getString(R.string.add_contact)));
		assertEquals("Your request to connect has been sent to Chen Li", toast());
		String added = contacts.details();
		assertTrue(added, added.contains(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE + "=chen@example.com"));
		assertTrue(added, added.contains(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "=Chen Li"));
		JSONObject request = null;
		for (JSONObject m : StubServer.store().rows("Messages", "101")) {
			if (m.optString("SenderID").equals("1") && m.optString("ReceiverID").equals("3")) {
				request = m;
			}
		}
		assertNotNull(request);
	}

	@Test
	public void aKnownContactOrACardWithoutANewEmailIsNotAdded() throws Exception {
		// The phone already has a contact with this email: it is not added again, the request still goes.
		ContentValues known = new ContentValues();
		known.put("mimetype", ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
		known.put("data1", "chen@example.com");
		contacts.rows.add(known);
		scan(card("Chen Li", "chen@example.com"));
		assertTrue(ShadowToast.showedToast(home.getString(R.string.contact_exist)));
		assertEquals(1, contacts.rows.size());
		assertEquals("Your request to connect has been sent to Chen Li", toast());

		// A card with the user's own email, or none, finds nothing new.
		scan(card("Anna Meyer", "anna@example.com"));
		assertEquals(home.getString(R.string.vcard_found), toast());
		scan(card("Nobody", null));
		assertEquals(home.getString(R.string.vcard_found), toast());
		assertEquals(1, contacts.rows.size());
	}
}
