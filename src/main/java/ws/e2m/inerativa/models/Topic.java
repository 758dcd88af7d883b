/*
 * Bare holder pairing an event id with an instance id, both empty by default.
 */
package ws.e2m.inerativa.models;

public class Topic {
	
	public	String	eventID = "";
	public 	String	instanceId = ""; 

}
