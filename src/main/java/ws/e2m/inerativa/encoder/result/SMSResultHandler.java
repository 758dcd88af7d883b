package ws.e2m.inerativa.encoder.result;

import android.app.Activity;

import com.google.zxing.client.result.ParsedResult;

/**
 * A text message (sms:): no screen that scans reads one, so it hands nothing back.
 */
public final class SMSResultHandler extends ResultHandler {

	public SMSResultHandler(Activity activity, ParsedResult result) {
		super(activity, result);
	}
}
