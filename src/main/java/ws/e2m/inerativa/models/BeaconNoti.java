/*
 * Plain holder of a beacon notification's strings; eventID alone has no default and starts null.
 */
package ws.e2m.inerativa.models;

public class BeaconNoti {
	public String ID = "";
	public String AlertText = "";
	public String Message = "";
	public String ImageUrl = "";
	public String Messagefrequency = "";
	public String eventID;
}
