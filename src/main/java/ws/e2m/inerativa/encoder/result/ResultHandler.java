package ws.e2m.inerativa.encoder.result;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

/**
 * What a scanned code hands back to the screen that asked for the scan. ResultHandlerFactory picks
 * the handler by the type of the code; the handler puts the code's contents into the result under
 * the names the screens read. A type no screen reads puts nothing.
 */
public abstract class ResultHandler {

	/** The code's contents as zxing's parser read them, of the type this handler was picked for. */
	final ParsedResult result;

	ResultHandler(Activity activity, ParsedResult result) {
		this.result = result;
	}

	public void putExtras(Intent data, Result rawResult) {
	}

	/** The first of values, or null when there is none. */
	static String first(String[] values) {
		return values == null || values.length == 0 ? null : values[0];
	}
}
