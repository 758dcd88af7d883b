/*
 * Plain in-memory pair of a location name and its timing text.
 */
package ws.e2m.inerativa.models;

public class Location {
	public String locationName = "", timing = "";
}
