/*
 * Maps one route record between a database row and an in-memory object, and parses its packed
 * coordinate string into named points. getContentValue builds the row to store, and setObject
 * reads a Cursor row back into the fields. setObject also fills listWayPoints from Coordinates.
 * getCoordinatePoints is a separate parser for a plain pipe-separated list of points with no
 * names.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.PointF;

import java.util.ArrayList;

public class WayFinder {
	public String EventID="";
	public String FloorMapID="";
	public String WayID="";
	public String SourceRoomID="";
	public String DestinationRoomID="";
	public String RouteName="";
	public String lastModifyDate="";
	public String Coordinates="";
	
	public ArrayList<WayPoints> listWayPoints;

	/**
	 * The EventID value comes from the evid argument, not the EventID field. The keys match the
	 * column names setObject reads, so a stored row reads back into the same fields.
	 */
	public ContentValues getContentValue(String evid) {
		ContentValues values = new ContentValues();
		values.put("EventID", evid);
		values.put("WayID", WayID);
		values.put("FloormapID", FloorMapID);
		values.put("SourceRoomID", SourceRoomID);
		values.put("DestinationRoomID", DestinationRoomID);
		values.put("RouteName", RouteName);
		values.put("Coordinates", Coordinates);
		values.put("LastModifiedDate", lastModifyDate);

		return values;
	}

	/**
	 * The cursor must already be positioned on a row that has all eight columns. listWayPoints is
	 * assigned only when Coordinates is non-blank, so a null or blank value leaves any earlier
	 * list in place.
	 */
	public void setObject(Cursor cursor) {
		EventID = cursor.getString(cursor.getColumnIndex("EventID"));
		FloorMapID = cursor.getString(cursor.getColumnIndex("FloormapID"));
		WayID = cursor.getString(cursor.getColumnIndex("WayID"));
		SourceRoomID= cursor.getString(cursor.getColumnIndex("SourceRoomID"));
		DestinationRoomID= cursor.getString(cursor.getColumnIndex("DestinationRoomID"));
		RouteName= cursor.getString(cursor.getColumnIndex("RouteName"));
		lastModifyDate = cursor.getString(cursor
				.getColumnIndex("LastModifiedDate"));
		Coordinates= cursor.getString(cursor.getColumnIndex("Coordinates"));
		
		
		// Route points are separated by "#@#", each as "x,y|name"
		if (Coordinates!=null&&Coordinates.trim().length()>0){
			// For example, "10.5,20|Gate A#@#30,40|Hall" gives two points: (10.5,20) named "Gate
			// A" and (30,40) named "Hall".
			String[] splitArray=Coordinates.split("#@#");
			if (splitArray!=null){
				int size= splitArray.length;
				listWayPoints=new ArrayList<WayPoints>(size);
				for (String eachRoutePoint:splitArray){
					// The comma is searched for only in the text before the pipe, so a name may
					// itself contain commas.
					int pipeIndex=eachRoutePoint.indexOf("|");
					if (pipeIndex>-1){
						String eachPoint= eachRoutePoint.substring(0,pipeIndex);
						String name= eachRoutePoint.substring(pipeIndex+1);
						
						int commaIndex=eachPoint.indexOf(",");
						if (commaIndex>-1){
							// The split is at the first comma, so "1,2,3" gives an x of "1" and a
							// y of "2,3". Parsing that y fails, and the segment is dropped.
							String pointX=eachPoint.substring(0, commaIndex);
							String pointY=eachPoint.substring(commaIndex+1);
							PointF coPoint=null;
							try {
								coPoint =new PointF(Float.parseFloat(pointX),Float.parseFloat(pointY));
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							// Segments with no pipe, no comma or a non-numeric coordinate add
							// nothing, so the list can hold fewer points than there are segments.
							if (coPoint!=null){
								WayPoints wayPoints=new WayPoints();
								wayPoints.coordinatePointF=coPoint;
								wayPoints.routeName=name;
								listWayPoints.add(wayPoints);
							}
						}
					}
				}
			}
		}
				
			
	}
	/**
	 * An empty string returns null instead of an empty list.
	 */
	ArrayList<PointF> getCoordinatePoints(String coordinates){
		ArrayList<PointF> pointsList =null;
		// coordinates = 1500.00,70.00|2000.00,120.00
		try {
			if (coordinates.length()>0){
				String[] splitArray=coordinates.split("\\|");
				if (splitArray!=null){
					int size= splitArray.length;
					pointsList=new ArrayList<PointF>(size);
					// The NumberFormatException is caught outside this loop, so the first bad pair
					// stops parsing and the points read so far are returned. For example,
					// "1,2|x,3|4,5" yields only (1,2).
					for (String eachPoint:splitArray){
						int commaIndex=eachPoint.indexOf(",");
						if (commaIndex>-1){
							String pointX=eachPoint.substring(0, commaIndex);
							String pointY=eachPoint.substring(commaIndex+1);
							
							PointF coPoint=new PointF(Float.parseFloat(pointX),Float.parseFloat(pointY));
							pointsList.add(coPoint);
						}
					}
				}
			}
	} catch (NumberFormatException e) {

		e.printStackTrace();
	}
		return pointsList;
	}
}
