/*
 * Plain holder for a survey's event id, user id, URI and name, with a debug toString.
 */
package ws.e2m.inerativa.models;

public class Survey {

	public String eventID;
	public String userID;
	public String URI;
	public String Name;

	 @Override
	 	public String toString() {
	 		return "Note: " + Name + " URI "+ URI;

	 	};
}
