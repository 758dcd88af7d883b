// Stand-in for com.util.qrread's ParsedResultType (a repackaged QR reader no registry serves): the
// kinds of content zxing core's result parser tells apart, by the same names.
package com.util.qrread.client.result;

public enum ParsedResultType {
	ADDRESSBOOK, EMAIL_ADDRESS, PRODUCT, URI, TEXT, GEO, TEL, SMS, CALENDAR, WIFI, ISBN, VIN
}
