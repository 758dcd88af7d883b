package ws.e2m.inerativa.encoder.result;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.Result;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.ParsedResult;

/**
 * An e-mail address (mailto:), handed back as EMAIL, as a card with only its e-mail would be.
 */
public final class EmailAddressResultHandler extends ResultHandler {

	public EmailAddressResultHandler(Activity activity, ParsedResult result) {
		super(activity, result);
	}

	@Override
	public void putExtras(Intent data, Result rawResult) {
		data.putExtra("EMAIL", first(((EmailAddressParsedResult) result).getTos()));
	}
}
