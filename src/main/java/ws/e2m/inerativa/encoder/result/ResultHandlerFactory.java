/*
 * Picks the handler for a scanned barcode. The raw zxing Result is parsed by ResultParser, and the
 * resulting ParsedResultType selects one of ten handler classes, each built from the activity and
 * the parsed result. Any type not checked here falls back to TextResultHandler, as TEXT itself
 * does.
 */
package ws.e2m.inerativa.encoder.result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;

/**
 * A factory to create ResultHandlers based on the type of the parsed result.
 */
public final class ResultHandlerFactory {

	/**
	 * Only static methods are offered; the class is never instantiated.
	 */
	private ResultHandlerFactory() {
	}

	public static ResultHandler makeResultHandler(Activity activity,
			Result rawResult) {
		ParsedResult result = parseResult(rawResult);
		ParsedResultType type = result.getType();
		if (type.equals(ParsedResultType.ADDRESSBOOK)) {
			return new AddressBookResultHandler(activity, result);
		}
		if(type.equals(ParsedResultType.EMAIL_ADDRESS))
		{
			return new EmailAddressResultHandler(activity, result);
		}
		if (type.equals(ParsedResultType.PRODUCT)) {
			return new ProductResultHandler(activity, result);
		}
		if (type.equals(ParsedResultType.URI)) {
			return new URIResultHandler(activity, result);
		}
		if (type.equals(ParsedResultType.TEXT)) {
			return new TextResultHandler(activity, result);
		}
		if (type.equals(ParsedResultType.GEO)) {
			return new GeoResultHandler(activity, result);
		}
		if (type.equals(ParsedResultType.TEL)) {
			return new TelResultHandler(activity, result);
		}
		if (type.equals(ParsedResultType.SMS)) {
			return new SMSResultHandler(activity, result);
		}
		if (type.equals(ParsedResultType.CALENDAR)) {
			return new CalendarResultHandler(activity, result);
		}
		if (type.equals(ParsedResultType.ISBN)) {
			return new ISBNResultHandler(activity, result);
		}
		// Fallback for every other parsed type, so each call that completes returns a handler.
		return new TextResultHandler(activity, result);
	}

	private static ParsedResult parseResult(Result rawResult) {
		// Delegates to zxing, which chooses the parsed form from the raw result.
		return ResultParser.parseResult(rawResult);
	}
}
