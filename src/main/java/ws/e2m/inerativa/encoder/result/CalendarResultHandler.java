package ws.e2m.inerativa.encoder.result;

import android.app.Activity;

import com.google.zxing.client.result.ParsedResult;

/**
 * An event (VEVENT): no screen that scans reads one, so it hands nothing back.
 */
public final class CalendarResultHandler extends ResultHandler {

	public CalendarResultHandler(Activity activity, ParsedResult result) {
		super(activity, result);
	}
}
