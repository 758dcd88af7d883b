package ws.e2m.inerativa.encoder.result;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.URIParsedResult;

/**
 * A link: the address as URL (a game page) and as QR_URL (a resource file to download).
 */
public final class URIResultHandler extends ResultHandler {

	public URIResultHandler(Activity activity, ParsedResult result) {
		super(activity, result);
	}

	@Override
	public void putExtras(Intent data, Result rawResult) {
		String uri = ((URIParsedResult) result).getURI();
		data.putExtra("URL", uri);
		data.putExtra("QR_URL", uri);
	}
}
