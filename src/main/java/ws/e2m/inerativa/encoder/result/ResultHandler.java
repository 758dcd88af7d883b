package ws.e2m.inerativa.encoder.result;

import android.app.Activity;
import android.content.Intent;

import com.util.qrread.client.result.ParsedResult;

/**
 * What a scanned code hands back to the screen that asked for the scan. Each type of code has its
 * handler (ResultHandlerFactory picks it), which puts the code's contents into the result under
 * the names the screens read; a type no screen reads puts nothing.
 */
public abstract class ResultHandler {

	protected final ParsedResult result;

	/** The activity is the scanner; the result goes back through the intent alone. */
	ResultHandler(Activity activity, ParsedResult result) {
		this.result = result;
	}

	public void putExtras(Intent data) {
	}

	/** The first of values, or null when there is none. */
	static String first(String[] values) {
		return values == null || values.length == 0 ? null : values[0];
	}
}
