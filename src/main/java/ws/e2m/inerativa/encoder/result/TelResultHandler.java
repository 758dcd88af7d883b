/*
 * Hands a scanned phone number back to the scanning screen under PHONE, the name
 * AddressBookResultHandler also uses.
 */
package ws.e2m.inerativa.encoder.result;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.TelParsedResult;

/**
 * A phone number (tel:), handed back as PHONE.
 */
public final class TelResultHandler extends ResultHandler {

	public TelResultHandler(Activity activity, ParsedResult result) {
		super(activity, result);
	}

	@Override
	public void putExtras(Intent data, Result rawResult) {
		// The cast means this handler must be built with a TelParsedResult; any other parsed type
		// throws ClassCastException here.
		data.putExtra("PHONE", ((TelParsedResult) result).getNumber());
	}
}
