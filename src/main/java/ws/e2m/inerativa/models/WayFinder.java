/*
 * Holds one route on a floor map and moves it between a database row and fields. setObject reads
 * the row, then splits the Coordinates text into listWayPoints, each a point paired with a name.
 * getContentValue writes back only the raw Coordinates text, so listWayPoints is derived and is
 * not stored. getCoordinatePoints parses a separate point list separated by "|".
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.PointF;

import java.util.ArrayList;

public class WayFinder {

	public String EventID = "";
	public String FloorMapID = "";
	public String WayID = "";
	public String SourceRoomID = "";
	public String DestinationRoomID = "";
	public String RouteName = "";
	public String lastModifyDate = "";
	public String Coordinates = "";
	/**
	 * Null until setObject reads non-blank Coordinates. If Coordinates is blank or null, the list
	 * keeps whatever value it already had.
	 */
	public ArrayList<WayPoints> listWayPoints;

	/**
	 * The EventID column takes its value from pEventID, not from the EventID field.
	 */
	public ContentValues getContentValue(String pEventID) {

		ContentValues lContentValues = new ContentValues();

		lContentValues.put("EventID", pEventID);
		lContentValues.put("WayID", WayID);
		lContentValues.put("FloormapID", FloorMapID);
		lContentValues.put("SourceRoomID", SourceRoomID);
		lContentValues.put("DestinationRoomID", DestinationRoomID);
		lContentValues.put("RouteName", RouteName);
		lContentValues.put("Coordinates", Coordinates);
		lContentValues.put("LastModifiedDate", lastModifyDate);

		return lContentValues;
	}

	public void setObject(Cursor lCursor) {

		EventID = lCursor.getString(lCursor.getColumnIndex("EventID"));
		FloorMapID = lCursor.getString(lCursor.getColumnIndex("FloormapID"));
		WayID = lCursor.getString(lCursor.getColumnIndex("WayID"));
		SourceRoomID = lCursor.getString(lCursor.getColumnIndex("SourceRoomID"));
		DestinationRoomID = lCursor.getString(lCursor
				.getColumnIndex("DestinationRoomID"));
		RouteName = lCursor.getString(lCursor.getColumnIndex("RouteName"));
		lastModifyDate = lCursor.getString(lCursor
				.getColumnIndex("LastModifiedDate"));
		Coordinates = lCursor.getString(lCursor.getColumnIndex("Coordinates"));

		// Points are separated by "#@#", each as "x,y|routeName"
		if (Coordinates != null && Coordinates.trim().length() > 0) {

			// For example, "1.5,2|A#@#3,4|B" gives the point (1.5,2) named "A" and (3,4) named
			// "B". A piece with no "|" or no "," is skipped.
			String[] splitArray = Coordinates.split("#@#");
			int i = 0;
			if (splitArray != null) {
				// A new list replaces any earlier one and is sized to the number of pieces.
				listWayPoints = new ArrayList<WayPoints>(splitArray.length);

				for (String eachRoutePoint : splitArray) {
					i = eachRoutePoint.indexOf("|");
					if (i > -1) {
						String eachPoint = eachRoutePoint.substring(0, i);
						String name = eachRoutePoint.substring(i + 1);
						i = eachPoint.indexOf(",");
						if (i > -1) {
							String pointX = eachPoint.substring(0, i);
							String pointY = eachPoint.substring(i + 1);
							PointF coPoint = null;
							// If a number fails to parse, the stack trace is printed and only that
							// piece is skipped; later pieces still load.
							try {
								coPoint = new PointF(Float.parseFloat(pointX),
										Float.parseFloat(pointY));
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							if (coPoint != null) {
								
								WayPoints wayPoints = new WayPoints();
								wayPoints.coordinatePointF = coPoint;
								wayPoints.routeName = name;
								listWayPoints.add(wayPoints);
								
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Splits on "|", escaped because split takes a regex, then parses each "x,y" piece, so
	 * "1,2|3,4" gives two points. An empty string returns null, and a null argument throws
	 * NullPointerException. A bad number stops the loop and returns the points parsed so far.
	 */
	ArrayList<PointF> getCoordinatePoints(String pCoordinates) {

		ArrayList<PointF> coordinatesList = null;

		try {

			if (pCoordinates.length() > 0) {
				String[] splitArray = pCoordinates.split("\\|");
				if (splitArray != null) {
					coordinatesList = new ArrayList<PointF>(splitArray.length);
					for (String eachPoint : splitArray) {

						int i = eachPoint.indexOf(",");
						if (i > -1) {
							String pointX = eachPoint.substring(0, i);
							String pointY = eachPoint.substring(i + 1);
							PointF Point = new PointF(Float.parseFloat(pointX),
									Float.parseFloat(pointY));
							coordinatesList.add(Point);
						}
					}
				}
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return coordinatesList;
	}

}
