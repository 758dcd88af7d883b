package ws.e2m.inerativa.encoder.result;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;

/**
 * What a scanned code hands back to the screen that asked for the scan. ResultHandlerFactory picks
 * the handler by the type of the code; the handler puts the code's contents into the result under
 * the names the screens read. A type no screen reads puts nothing.
 */
public abstract class ResultHandler {

	/** The handler reads what it hands back from the code itself (see putExtras). */
	ResultHandler(Activity activity, ParsedResult result) {
	}

	public void putExtras(Intent data, Result rawResult) {
	}

	/** The code's contents as zxing's parser reads them, of the type this handler was picked for. */
	static ParsedResult contents(Result rawResult) {
		return ResultParser.parseResult(rawResult);
	}

	/** The first of values, or null when there is none. */
	static String first(String[] values) {
		return values == null || values.length == 0 ? null : values[0];
	}
}
