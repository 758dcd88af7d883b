/*
 * Plain holder for an event organizer's contact and profile fields, with no database mapping in
 * this class.
 */
package ws.e2m.inerativa.models;

public class Organizer {
	
	public String eventID = "",address = "",country = "",
				description = "",email = "",organizerId = "",
				organizerName = "", website = "",organizerLogoImageUrl="";
	 
	
	@Override
	public String toString() {
		return "Name: " + organizerName + " InstaceID " + organizerId;
	}

}
