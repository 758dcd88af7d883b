/*
 * One parsed route point with its name, built by WayFinder.setObject.
 */
package ws.e2m.inerativa.models;

import android.graphics.PointF;

public class WayPoints {
	public String routeName = "";
	public PointF coordinatePointF;
}
