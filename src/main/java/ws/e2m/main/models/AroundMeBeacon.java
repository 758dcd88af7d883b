/*
 * Pairs an Estimote SDK beacon with a found flag that the constructor sets.
 */
package ws.e2m.main.models;

public class AroundMeBeacon {
public AroundMeBeacon(com.estimote.sdk.Beacon pBeacon, boolean status) {
	mBeacon = pBeacon;
	isAroundFound = status;
}

public com.estimote.sdk.Beacon mBeacon;
public boolean isAroundFound = false;

}
