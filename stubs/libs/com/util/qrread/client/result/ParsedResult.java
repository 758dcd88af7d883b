// Stand-in for com.util.qrread's ParsedResult (a repackaged QR reader no registry serves): what zxing
// core's result parser made of a code's text.
package com.util.qrread.client.result;

public final class ParsedResult {

	private final com.google.zxing.client.result.ParsedResult parsed;

	ParsedResult(com.google.zxing.client.result.ParsedResult parsed) {
		this.parsed = parsed;
	}

	public ParsedResultType getType() {
		return ParsedResultType.valueOf(parsed.getType().name());
	}

	@Override
	public String toString() {
		return parsed.toString();
	}
}
