package ws.e2m.inerativa.encoder.result;

import android.app.Activity;

import com.google.zxing.client.result.ParsedResult;

/**
 * A book number: no screen that scans reads one, so it hands nothing back.
 */
public final class ISBNResultHandler extends ResultHandler {

	public ISBNResultHandler(Activity activity, ParsedResult result) {
		super(activity, result);
	}
}
