package ws.e2m.inerativa.encoder.result;

import android.app.Activity;

import com.google.zxing.client.result.ParsedResult;

/**
 * A product code: no screen that scans reads one, so it hands nothing back.
 */
public final class ProductResultHandler extends ResultHandler {

	public ProductResultHandler(Activity activity, ParsedResult result) {
		super(activity, result);
	}
}
