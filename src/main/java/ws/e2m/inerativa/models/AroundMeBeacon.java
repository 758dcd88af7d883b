/*
 * Wraps a beacon object with a flag that the caller sets when it is created.
 */
package ws.e2m.inerativa.models;

public class AroundMeBeacon {
public com.estimote.sdk.Beacon mBeacon;	
public boolean isAroundFound = false;
public AroundMeBeacon(com.estimote.sdk.Beacon ibeacon , boolean isFound){
	this.mBeacon = ibeacon;
	this.isAroundFound = isFound;
}
}
