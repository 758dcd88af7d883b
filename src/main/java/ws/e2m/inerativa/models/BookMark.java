/*
 * Holds a bookmark's IDs; every field starts null except eventID, which starts empty.
 */
package ws.e2m.inerativa.models;

public class BookMark {

	public String instanceId = null;
	public String eventID = "";
	public String entityType = null;
	public String userId = null;
	public String bookmarkId = null;
}
