/*
 * Pairs an Estimote Beacon with the istreasurFound flag, both set by the constructor.
 */
package ws.e2m.inerativa.models;

import com.estimote.sdk.Beacon;

public class WsBeacon {
	
	public Beacon mBeacon;

	public boolean istreasurFound = false;

	public WsBeacon(Beacon pBeacon, boolean pIstreasurFound) {
		mBeacon = pBeacon;
		istreasurFound = pIstreasurFound;
	}
}
