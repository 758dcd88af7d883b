/*
 * Plain holder pairing a child name with its count as strings.
 */
package ws.e2m.inerativa.models;

public class LeaderChild {
	
	public String childName, childCount;
}
