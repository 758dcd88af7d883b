package ws.e2m.inerativa.encoder.result;

import android.app.Activity;

import com.google.zxing.client.result.ParsedResult;

/**
 * A place (geo:): no screen that scans reads one, so it hands nothing back.
 */
public final class GeoResultHandler extends ResultHandler {

	public GeoResultHandler(Activity activity, ParsedResult result) {
		super(activity, result);
	}
}
