/*
 * Holds two text details of a place, its phone number and website, with no storage methods.
 */
package ws.e2m.inerativa.models;

public class GooglePlaceDetail {
	public String international_phone_number = "";
	public String website = "";
}
