/*
 * Plain holder of beacon treasure-game values, all kept as strings; IsGamebeacon starts as "true"
 * and eventID as null.
 */
package ws.e2m.inerativa.models;

public class BeaconGame {
	public String ID = "";
	public String TreasurePoints = "";
	public String TreasureTitle = "";
	public String GameEndTime = "";
	public String IbeaconLife = "";
	public String GameStartTime = "";
	public String IsGamebeacon = "true";
	public String eventID;
}
