package ws.e2m.inerativa.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ws.e2m.inerativa.AppDriver.*;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.encoder.CaptureURLActivity;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.CardExchange_Fragment;

/**
 * Exchange business cards (menu key 23): the scanner reads a card's QR code, the app adds the
 * contact to the phone and sends the card's owner a request to connect (FriendRequest).
 */
@RunWith(RobolectricTestRunner.class)
public class CardExchangeTest {

	private MainHome_Activity home;
	private Contacts contacts;

	/** The phone's contacts, as the contacts provider keeps them: one row per detail (data1). */
	public static class Contacts extends ContentProvider {
		final List<ContentValues> rows = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			rows.add(values);
			return ContentUris.withAppendedId(uri, rows.size());
		}

		/** A phone lookup by the number at the end of the URI, or a detail by "data1=?". */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			String wanted = args == null ? uri.getLastPathSegment() : args[0];
			MatrixCursor found = new MatrixCursor(projection);
			for (ContentValues row : rows) {
				if (wanted.equals(row.getAsString("data1"))) {
					found.addRow(new Object[projection.length]);
				}
			}
			return found;
		}

		/** The details added, as "mimetype=data1" lines. */
		String details() {
			StringBuilder out = new StringBuilder();
			for (ContentValues row : rows) {
				out.append(row.getAsString("mimetype")).append('=').append(row.getAsString("data1")).append('\n');
			}
			return out.toString();
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() throws Exception {
		server();
		contacts = Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY).get();
		home = home("anna@example.com", "anna-pass", "101");
	}

	/** Opens key 23, taps "Scan Business Card" and shows the scanner a QR code of the card. */
	private void scan(String vcard) throws Exception {
		assertTrue(open(home, 23) instanceof CardExchange_Fragment);
		click(current(home).getView().findViewById(R.id.btn_scancard));
		ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(CaptureURLActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(360, started.requestCode);

		CaptureURLActivity.frame = qr(vcard);
		ActivityController<CaptureURLActivity> scanner = Robolectric.buildActivity(CaptureURLActivity.class, started.intent).setup();
		assertTrue(scanner.get().isFinishing());
		shadowOf(home).receiveResult(started.intent, shadowOf(scanner.get()).getResultCode(), shadowOf(scanner.get()).getResultIntent());
		settle();
	}

	private static Bitmap qr(String text) throws Exception {
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		Bitmap picture = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
		for (int y = 0; y < m.getHeight(); y++) {
			for (int x = 0; x < m.getWidth(); x++) {
				picture.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
			}
		}
		return picture;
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
