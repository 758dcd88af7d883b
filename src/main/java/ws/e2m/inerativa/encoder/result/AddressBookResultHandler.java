package ws.e2m.inerativa.encoder.result;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;

/**
 * A contact card (vCard or MECARD): the first name, address, phone, e-mail and web address on the
 * card, with the title and company.
 */
public final class AddressBookResultHandler extends ResultHandler {

	public AddressBookResultHandler(Activity activity, ParsedResult result) {
		super(activity, result);
	}

	@Override
	public void putExtras(Intent data, Result rawResult) {
		AddressBookParsedResult card = (AddressBookParsedResult) result;
		data.putExtra("NAME", first(card.getNames()));
		data.putExtra("TITLE", card.getTitle());
		data.putExtra("COMPANY", card.getOrg());
		data.putExtra("ADDRESS", first(card.getAddresses()));
		data.putExtra("PHONE", first(card.getPhoneNumbers()));
		data.putExtra("EMAIL", first(card.getEmails()));
		data.putExtra("URL", first(card.getURLs()));
	}
}
