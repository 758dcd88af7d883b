/*
 * Holds a user's points and lives for a beacon; LifeFound starts at "0".
 */
package ws.e2m.inerativa.models;

public class BeaconUserMaping {
	public String ID = "";
	public String UserPoint = "";
	public String LifeFound = "0";
	public String eventID;
}
