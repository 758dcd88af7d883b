// Stand-in for com.util.qrread's ResultParser (a repackaged QR reader no registry serves): hands the
// code on to zxing core's ResultParser.
package com.util.qrread.client.result;

import com.util.qrread.Result;

public final class ResultParser {

	public static ParsedResult parseResult(Result result) {
		com.google.zxing.Result code = new com.google.zxing.Result(result.getText(), null, null,
				result.getBarcodeFormat());
		return new ParsedResult(com.google.zxing.client.result.ResultParser.parseResult(code));
	}
}
