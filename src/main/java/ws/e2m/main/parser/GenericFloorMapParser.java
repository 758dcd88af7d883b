/*
 * Turns one floor-map sync payload into floor-map, booth and booth-mapping records, collects them
 * on a DynamicFloor, stores the floor maps and then downloads their images in the background.
 * doParseFloorMap records the sync time and reads "Data", "Booths" and "BoothMapping", each of
 * which may be a JSON array or a single object. It then calls initdb, which deletes the floor maps
 * listed in "Deleted" before inserting the parsed ones; booths and mappings are only attached to
 * the DynamicFloor. The finally block starts DownloadFilesTask whenever a non-empty floor-map list
 * was collected. eventId and dbHandler are set on each call and read later by initdb and the task.
 */
package ws.e2m.main.parser;

import android.database.DatabaseUtils;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.DynamicBooth;
import ws.e2m.main.models.DynamicFloor;
import ws.e2m.main.models.DynamicFloorMap;
import ws.e2m.main.models.DynamicFloormapList;
import ws.e2m.main.models.DynamicMapping;
import ws.e2m.main.util.UtilClass;

public class GenericFloorMapParser {
	private DataBaseHandler dbHandler;
	private String lastModifiedDate;
	private ArrayList<DynamicFloorMap> floormaplist;
	private ArrayList<DynamicBooth> boothlist;
	private ArrayList<DynamicMapping> mappinglist;
	public String eventId;
	/**
	 * Replaced with a fresh DynamicFloor on every call, so lists from an earlier payload never
	 * carry over.
	 */
	DynamicFloor dynamicFloor = null;

	/**
	 * Stores eventID in eventId and dbHandler in a field before parsing, because initdb and the
	 * background download read them from there rather than from parameters.
	 */
	public void doParseFloorMap(DataBaseHandler dbHandler, JSONObject floormapDataset, String eventID) {
		String str = floormapDataset.optString("DataType");
		eventId = eventID;
		this.dbHandler = dbHandler;
		dynamicFloor = new DynamicFloor();
		if (!UtilClass.isNullOrBlank(str)) {
			System.out.println(str);
		}

		lastModifiedDate = floormapDataset.optString("LastModifiedDate");

		try {
			// A blank date or UtilClass.BLANK_DATE skips recording, so the stored FLOORMAP
			// timestamp stays as it was.
			if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
				dbHandler.insertLastUpdateTime("FLOORMAP", lastModifiedDate, eventID, null);
			}

			// Unlike opt, get throws JSONException when "Data" is absent. The catch then skips
			// booths, mappings and initdb, but the finally block still runs.
			Object fObj = floormapDataset.get("Data");
			if (fObj != null) {
				floormaplist = new ArrayList<DynamicFloorMap>();
				// Both branches fill the same fields, so a single bare object ends up as a
				// one-element list.
				if (fObj instanceof JSONArray) {

					JSONArray lArray = floormapDataset.getJSONArray("Data");

					for (int i = 0; i < lArray.length(); i++) {
						final JSONObject flrmapobj = lArray.getJSONObject(i);
						DynamicFloorMap dflrmap = new DynamicFloorMap();
						// optString returns an empty string for a missing key, so an unmatched key
						// yields empty fields rather than an error.
						dflrmap.FloorMapID = flrmapobj.optString("ID");
						dflrmap.EventId = flrmapobj.optString("EventID");
						dflrmap.FloorMapName = flrmapobj.optString("Name");

						String mapimage = flrmapobj.optString("MapImage");
						// A blank MapImage leaves ImageFilePath unset, and DownloadFilesTask then
						// skips that map.
						if (!UtilClass.isNullOrBlank(mapimage)) {
							dflrmap.ImageFilePath = "https://cms.example/" + mapimage;
						}

						dflrmap.TotalHeight = flrmapobj.optString("TotalHeight");
						dflrmap.TotalWidth = flrmapobj.optString("TotalWidth");

						dflrmap.FloorMapDisplayOrder = flrmapobj.optString("FlooreMapDisplayOrder");
						floormaplist.add(dflrmap);

					}
				} else if (fObj instanceof JSONObject) {
					JSONObject lObject = floormapDataset.getJSONObject("Data");
					DynamicFloorMap dflrmap = new DynamicFloorMap();
					dflrmap.FloorMapID = lObject.optString("ID");
					dflrmap.EventId = lObject.optString("EventID");
					dflrmap.FloorMapName = lObject.optString("Name");

					String mapimage = lObject.optString("MapImage");
					if (!UtilClass.isNullOrBlank(mapimage)) {
						dflrmap.ImageFilePath = "https://cms.example/" + mapimage;
					}

					dflrmap.TotalHeight = lObject.optString("TotalHeight");
					dflrmap.TotalWidth = lObject.optString("TotalWidth");
					dflrmap.FloorMapDisplayOrder = lObject.optString("FlooreMapDisplayOrder");
					floormaplist.add(dflrmap);
				}
				dynamicFloor.dynaFloormapList.setFloormapList(floormaplist);
			}

			// opt returns null when "Booths" is missing, so a payload without booths simply skips
			// this block instead of throwing.
			Object bObj = floormapDataset.opt("Booths");
			if (bObj != null) {
				boothlist = new ArrayList<DynamicBooth>();

				if (bObj instanceof JSONArray) {

					JSONArray lArray = floormapDataset.getJSONArray("Booths");

					for (int i = 0; i < lArray.length(); i++) {
						final JSONObject boothobj = lArray.getJSONObject(i);
						DynamicBooth dbthrmap = new DynamicBooth();
						dbthrmap.FloorMapID = boothobj.optString("ParentID");
						dbthrmap.RoomID = boothobj.optString("ID");
						dbthrmap.RoomName = boothobj.optString("Name");
						dbthrmap.RoomDescription = boothobj.optString("Description");
						dbthrmap.Left = boothobj.optString("Left");
						dbthrmap.Top = boothobj.optString("Top");
						dbthrmap.Right = boothobj.optString("Right");
						dbthrmap.Bottom = boothobj.optString("Bottom");
						dbthrmap.Height = boothobj.optString("Height");
						dbthrmap.Width = boothobj.optString("Width");
						dbthrmap.boothEntity = boothobj.optString("EntityType");
						// EventID comes from the argument, not the payload, so every booth is tied
						// to the event being synced.
						dbthrmap.EventID = eventID;
						boothlist.add(dbthrmap);
					}
				} else if (bObj instanceof JSONObject) {

					JSONObject lObject = floormapDataset.getJSONObject("Booths");
					DynamicBooth dbthrmap = new DynamicBooth();
					dbthrmap.FloorMapID = lObject.optString("ParentID");
					dbthrmap.RoomID = lObject.optString("ID");
					dbthrmap.RoomName = lObject.optString("Name");
					dbthrmap.RoomDescription = lObject.optString("Description");
					dbthrmap.Left = lObject.optString("Left");
					dbthrmap.Top = lObject.optString("Top");
					dbthrmap.Right = lObject.optString("Right");
					dbthrmap.Bottom = lObject.optString("Bottom");
					dbthrmap.Height = lObject.optString("Height");
					dbthrmap.Width = lObject.optString("Width");
					dbthrmap.boothEntity = lObject.optString("EntityType");
					dbthrmap.EventID = eventID;
					boothlist.add(dbthrmap);
				}
				// The booth list is kept only on the DynamicFloor; initdb writes floor maps alone.
				dynamicFloor.dynaBoothList.setBoothList(boothlist);
			}

			Object mObj = floormapDataset.opt("BoothMapping");
			if (mObj != null) {
				mappinglist = new ArrayList<DynamicMapping>();
				if (mObj instanceof JSONArray) {

					JSONArray lArray = floormapDataset.getJSONArray("BoothMapping");

					for (int i = 0; i < lArray.length(); i++) {
						final JSONObject mappingobj = lArray.getJSONObject(i);
						DynamicMapping dmapping = new DynamicMapping();
						dmapping.MapID = mappingobj.optString("ID");
						dmapping.FloormapID = mappingobj.optString("FloorMapID");
						dmapping.RoomID = mappingobj.optString("BoothID");
						dmapping.ExhibitorID = mappingobj.optString("OccupantID");
						dmapping.EventID = eventID;
						mappinglist.add(dmapping);
					}
				} else if (mObj instanceof JSONObject) {
					JSONObject lObject = floormapDataset.getJSONObject("BoothMapping");
					DynamicMapping dmapping = new DynamicMapping();
					dmapping.MapID = lObject.optString("ID");
					dmapping.FloormapID = lObject.optString("FloorMapID");
					dmapping.RoomID = lObject.optString("BoothID");
					dmapping.ExhibitorID = lObject.optString("OccupantID");
					dmapping.EventID = eventID;
					mappinglist.add(dmapping);
				}

				dynamicFloor.dynaMappingList.setMappingList(mappinglist);
			}
			
			dynamicFloor.Deleted = floormapDataset.optString("Deleted");

			// Reached only when no JSONException was thrown above.
			initdb();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Runs even after a JSONException, so images are still fetched for floor maps parsed
			// before the failure.
			if (dynamicFloor.dynaFloormapList != null && dynamicFloor.dynaFloormapList.getFloormapList() != null
					&& !dynamicFloor.dynaFloormapList.getFloormapList().isEmpty()) {
				// The task keeps this list reference; doInBackground ignores its varargs and reads
				// the field instead.
				DownloadFilesTask dTask = new DownloadFilesTask(dynamicFloor.dynaFloormapList);
				dTask.execute();
			}
		}

	}

	/**
	 * Fetches each floor-map image off the main thread. It reads the outer eventId when it runs,
	 * not when it was created.
	 */
	private class DownloadFilesTask extends AsyncTask<DynamicFloormapList, Void, String> {
		DynamicFloormapList fMapList;
		String str = "";

		public DownloadFilesTask(DynamicFloormapList fMapList) {
			this.fMapList = fMapList;
		}

		@Override
		protected String doInBackground(DynamicFloormapList... params) {
			System.out.println("Downloading Dynamic floormap");

			// Each image is saved in a directory built from eventId and FloorMapID. The file is
			// named FloorMapName plus the text after the path's last dot, so a path ending
			// "plan.png" for map "Hall A" becomes "Hall A.png".
			for (DynamicFloorMap floorMap : fMapList.getFloormapList()) {
				if (!UtilClass.isNullOrBlank(floorMap.ImageFilePath))
					UtilClass.getInstance().DownloadFromUrl(floorMap.ImageFilePath,
							UtilClass.getInstance().setCSDirpath(eventId + "_" + floorMap.FloorMapID),
							floorMap.FloorMapName + "."
									+ floorMap.ImageFilePath.substring(floorMap.ImageFilePath.lastIndexOf(".") + 1).trim());
			}
			str = "==========ParseDynamicFloorMap =========Dynamic Floormap downloaded====";
			System.out.println(str);
			return str;
		}
	}

	/**
	 * Deletion runs before insertion, so a floor map that is both listed in Deleted and present in
	 * Data ends up stored.
	 */
	private void initdb() {
		// Delete the floormaps listed as removed
		if (!UtilClass.isNullOrBlank(dynamicFloor.Deleted)) {
			// The event id and each listed id pass through sqlEscapeString, so they enter the
			// statement as quoted SQL literals.
			String sql = "DELETE FROM DFloorMap WHERE EventId=" + DatabaseUtils.sqlEscapeString(eventId) + " AND FloorMapID IN ("
					+ toSqlInList(dynamicFloor.Deleted) + ")";
			dbHandler.ExecuteRequest(sql);
		}

		// Insert or update Floormapslist
		if (dynamicFloor.dynaFloormapList != null && !dynamicFloor.dynaFloormapList.getFloormapList().isEmpty()) {
			for (DynamicFloorMap dfm : dynamicFloor.dynaFloormapList.getFloormapList()) {
				dbHandler.insertDynamicFloorMap(dfm);
			}
		}
	}

	/**
	 * Splits a comma list, trims each id, strips one pair of surrounding single quotes and drops
	 * empties. For example, " 'a', b ,,'' " gives 'a','b'. An input with no usable id returns an
	 * empty string.
	 */
	private static String toSqlInList(String ids) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split(",")) {
			String v = id.trim();
			if (v.length() >= 2 && v.startsWith("'") && v.endsWith("'")) {
				v = v.substring(1, v.length() - 1);
			}
			if (v.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(DatabaseUtils.sqlEscapeString(v));
		}
		return sb.toString();
	}

}
