/*
 * Chooses the handler for a decoded barcode: the raw zxing Result is classified by ResultParser
 * into a ParsedResult, and its type decides which handler class is built around the activity and
 * that parsed result.
 */
package ws.e2m.main.encoder.result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;

/**
 * Factory that picks the result handler matching the type of a decoded result.
 */
public final class ResultHandlerFactory {

  /**
   * Only static use; the private constructor prevents instances.
   */
  private ResultHandlerFactory() {}

  /**
   * Ten types are matched in turn with equals; any other type falls back to the same TEXT handler,
   * so every path builds and returns a new handler.
   */
  public static ResultHandler makeResultHandler(Activity activity, Result rawResult) {
    ParsedResult result = parseResult(rawResult);
    ParsedResultType type = result.getType();
    if (type.equals(ParsedResultType.ADDRESSBOOK)) {
      return new AddressBookResultHandler(activity, result);
    } else if (type.equals(ParsedResultType.EMAIL_ADDRESS)) {
      return new EmailAddressResultHandler(activity, result);
   } else if (type.equals(ParsedResultType.PRODUCT)) {
      return new ProductResultHandler(activity, result);
    } else if (type.equals(ParsedResultType.URI)) {
      return new URIResultHandler(activity, result);
   }  else if (type.equals(ParsedResultType.TEXT)) {
      return new TextResultHandler(activity, result);
    } else if (type.equals(ParsedResultType.GEO)) {
      return new GeoResultHandler(activity, result);
    } else if (type.equals(ParsedResultType.TEL)) {
      return new TelResultHandler(activity, result);
    } else if (type.equals(ParsedResultType.SMS)) {
      return new SMSResultHandler(activity, result);
    } else if (type.equals(ParsedResultType.CALENDAR)) {
      return new CalendarResultHandler(activity, result);
    } else if (type.equals(ParsedResultType.ISBN)) {
      return new ISBNResultHandler(activity, result);
    }
    
    return new TextResultHandler(activity, result);
  }

  /**
   * Delegates to zxing's ResultParser, which tries its known formats and otherwise yields a plain
   * text result.
   */
  private static ParsedResult parseResult(Result rawResult) {
    return ResultParser.parseResult(rawResult);
  }

}
