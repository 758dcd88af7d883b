package ws.e2m.inerativa.encoder.result;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

/**
 * A plain code (and any type without a handler of its own): its text is the id of what was
 * scanned, a user (USERID), a game location (LOCATIONID) or a meeting check-in (ID).
 */
public final class TextResultHandler extends ResultHandler {

	public TextResultHandler(Activity activity, ParsedResult result) {
		super(activity, result);
	}

	@Override
	public void putExtras(Intent data, Result rawResult) {
		String text = rawResult.getText();
		data.putExtra("ID", text);
		data.putExtra("USERID", text);
		data.putExtra("LOCATIONID", text);
	}
}
