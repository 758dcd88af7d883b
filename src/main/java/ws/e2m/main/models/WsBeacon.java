/*
 * Pairs an Estimote SDK Beacon with a boolean status flag set when it is constructed.
 */
package ws.e2m.main.models;

import com.estimote.sdk.Beacon;

public class WsBeacon {

	public WsBeacon(Beacon mBeacon, boolean status) {
		super();
		this.mBeacon = mBeacon;
		this.istreasurFound = status;
	}

	public Beacon mBeacon;
	public boolean istreasurFound=false;

}
