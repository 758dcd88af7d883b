/*
 * Turns a JSON response describing an event's floor maps, booths and room mappings into a
 * DynamicFloor, then starts a background download of each floor map's image. doParse reads three
 * sections, each of which may be an array or a single object, into lists, and it stores the event
 * ID in a field that the inner task later reads to build directory names. The download task is
 * started in a finally block, so it runs even after a parse failure, over whatever the floor map
 * list holds at that point. Directory and file names are checked to be single path components
 * before any download.
 */
package ws.e2m.inerativa.parser;

import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.models.DynamicBooth;
import ws.e2m.inerativa.models.DynamicFloor;
import ws.e2m.inerativa.models.DynamicFloorMap;
import ws.e2m.inerativa.models.DynamicFloormapList;
import ws.e2m.inerativa.models.DynamicMapping;
import ws.e2m.inerativa.util.UtilClass;

public class ParseDynamicFloorMap {

	/**
	 * eventID is written by doParse and read by DownloadFilesTask on its background thread, so a
	 * second doParse call on the same instance can change the directory names a still-running
	 * download builds.
	 */
	public String entityID, parentID, eventID;

	/**
	 * Returns null only when Response is null; otherwise it returns a DynamicFloor that may be
	 * only partly filled, because any exception is caught and printed rather than thrown.
	 */
	public DynamicFloor doParse(String evID, String Response) {
		eventID = evID;
		DynamicFloor dynamicFloor = null;
		String result = Response;
		if (result != null) {
			dynamicFloor = new DynamicFloor();
			try {

				// ***** Parsing Json Floormap Data **************************

				JSONObject jObject = new JSONObject(result);

				// opt returns null when the key is absent, so a missing "Floormaps" skips only
				// this section.
				Object fObj = jObject.opt("Floormaps");

				// A value that is neither an array nor an object, such as a plain string, still
				// sets an empty list on dynamicFloor.
				if (fObj != null) {

					ArrayList<DynamicFloorMap> floormaplist = new ArrayList<DynamicFloorMap>();

					// Both shapes are handled: an array gives one entry per element, and a lone
					// object becomes a one-element list with the same fields.
					if (fObj instanceof JSONArray) {

						JSONArray lArray = jObject.getJSONArray("Floormaps");

						for (int i = 0; i < lArray.length(); i++) {

							JSONObject flrmapobj = lArray.getJSONObject(i);
							DynamicFloorMap dflrmap = new DynamicFloorMap();

							dflrmap.FloorMapID = UtilClass.getJsonValue(flrmapobj, "FloorMapID");
							dflrmap.EventId = UtilClass.getJsonValue(flrmapobj, "EventID");
							dflrmap.FloorMapName = UtilClass.getJsonValue(flrmapobj, "FloorMapName");
							dflrmap.ImageFilePath = UtilClass.getJsonValue(flrmapobj, "ImageFilePath");
							dflrmap.TotalHeight = UtilClass.getJsonValue(flrmapobj, "TotalHeight");
							dflrmap.TotalWidth = UtilClass.getJsonValue(flrmapobj, "TotalWidth");
							floormaplist.add(dflrmap);
						}
					} else if (fObj instanceof JSONObject) {
						JSONObject lObject = jObject.getJSONObject("Floormaps");

						DynamicFloorMap dflrmap = new DynamicFloorMap();
						dflrmap.FloorMapID = UtilClass.getJsonValue(lObject, "FloorMapID");
						dflrmap.EventId = UtilClass.getJsonValue(lObject, "EventID");
						dflrmap.FloorMapName = UtilClass.getJsonValue(lObject, "FloorMapName");
						dflrmap.ImageFilePath = UtilClass.getJsonValue(lObject, "ImageFilePath");
						dflrmap.TotalHeight = UtilClass.getJsonValue(lObject, "TotalHeight");
						dflrmap.TotalWidth = UtilClass.getJsonValue(lObject, "TotalWidth");
						floormaplist.add(dflrmap);
					}
					dynamicFloor.dynaFloormapList.setFloormapList(floormaplist);

				}

				// ***** END Parsing Json Floormap Data **************************

				// ***** Parsing Json Booth Data **************************

				Object bObj = jObject.opt("Booths");

				if (bObj != null) {

					ArrayList<DynamicBooth> boothlist = new ArrayList<DynamicBooth>();

					if (bObj instanceof JSONArray) {

						JSONArray lArray = jObject.getJSONArray("Booths");

						for (int i = 0; i < lArray.length(); i++) {

							JSONObject boothobj = lArray.getJSONObject(i);
							DynamicBooth dbthrmap = new DynamicBooth();

							dbthrmap.FloorMapID = UtilClass.getJsonValue(boothobj, "FloorMapID");
							dbthrmap.RoomID = UtilClass.getJsonValue(boothobj, "RoomID");
							dbthrmap.RoomName = UtilClass.getJsonValue(boothobj, "RoomName");
							dbthrmap.RoomDescription = UtilClass.getJsonValue(boothobj, "RoomDescription");
							dbthrmap.Left = UtilClass.getJsonValue(boothobj, "Left");
							dbthrmap.Top = UtilClass.getJsonValue(boothobj, "Top");
							dbthrmap.Right = UtilClass.getJsonValue(boothobj, "Right");
							dbthrmap.Bottom = UtilClass.getJsonValue(boothobj, "Bottom");
							dbthrmap.Height = UtilClass.getJsonValue(boothobj, "Height");
							dbthrmap.Width = UtilClass.getJsonValue(boothobj, "Width");
							dbthrmap.boothEntity = UtilClass.getJsonValue(boothobj, "EntityType");
							// Booths take their EventID from the evID argument, unlike floor maps,
							// which read "EventID" from each JSON entry.
							dbthrmap.EventID = evID;

							boothlist.add(dbthrmap);
						}
					} else if (bObj instanceof JSONObject) {
						JSONObject lObject = jObject.getJSONObject("Booths");

						DynamicBooth dbthrmap = new DynamicBooth();
						dbthrmap.FloorMapID = UtilClass.getJsonValue(lObject, "FloorMapID");
						dbthrmap.RoomID = UtilClass.getJsonValue(lObject, "RoomID");
						dbthrmap.RoomName = UtilClass.getJsonValue(lObject, "RoomName");
						dbthrmap.RoomDescription = UtilClass.getJsonValue(lObject, "RoomDescription");
						dbthrmap.Left = UtilClass.getJsonValue(lObject, "Left");
						dbthrmap.Top = UtilClass.getJsonValue(lObject, "Top");
						dbthrmap.Right = UtilClass.getJsonValue(lObject, "Right");
						dbthrmap.Bottom = UtilClass.getJsonValue(lObject, "Bottom");
						dbthrmap.Height = UtilClass.getJsonValue(lObject, "Height");
						dbthrmap.Width = UtilClass.getJsonValue(lObject, "Width");
						dbthrmap.boothEntity = UtilClass.getJsonValue(lObject, "EntityType");

						dbthrmap.EventID = evID;
						boothlist.add(dbthrmap);
					}

					dynamicFloor.dynaBoothList.setBoothList(boothlist);
				}

				// ***** END Parsing Json Booth Data **************************

				// ***** Parsing Json Mapping Data **************************

				Object mObj = jObject.opt("Mappings");

				if (mObj != null) {

					ArrayList<DynamicMapping> mappinglist = new ArrayList<DynamicMapping>();

					if (mObj instanceof JSONArray) {

						JSONArray lArray = jObject.getJSONArray("Mappings");

						for (int i = 0; i < lArray.length(); i++) {

							JSONObject mappingobj = lArray.getJSONObject(i);
							DynamicMapping dmapping = new DynamicMapping();

							dmapping.MapID = UtilClass.getJsonValue(mappingobj, "MapID");
							// The key here is "FloormapID", spelled differently from the
							// "FloorMapID" read for floor maps and booths; JSON keys match
							// case-sensitively.
							dmapping.FloormapID = UtilClass.getJsonValue(mappingobj, "FloormapID");
							dmapping.RoomID = UtilClass.getJsonValue(mappingobj, "RoomID");
							dmapping.ExhibitorID = UtilClass.getJsonValue(mappingobj, "ExhibitorID");
							dmapping.EventID = evID;
							mappinglist.add(dmapping);
						}
					} else if (mObj instanceof JSONObject) {
						JSONObject lObject = jObject.getJSONObject("Mappings");

						DynamicMapping dmapping = new DynamicMapping();

						dmapping.MapID = UtilClass.getJsonValue(lObject, "MapID");
						dmapping.FloormapID = UtilClass.getJsonValue(lObject, "FloormapID");
						dmapping.RoomID = UtilClass.getJsonValue(lObject, "RoomID");
						dmapping.ExhibitorID = UtilClass.getJsonValue(lObject, "ExhibitorID");
						dmapping.EventID = evID;
						mappinglist.add(dmapping);
					}

					dynamicFloor.dynaMappingList.setMappingList(mappinglist);
				}

				// ***** END Parsing Json Mapping Data **************************

				dynamicFloor.LastUpdatedDate = UtilClass.getJsonValue(jObject, "LastUpdatedDate");
				// This value and LastUpdatedDate are read only after all three sections succeed,
				// so an exception earlier leaves both unset.
				dynamicFloor.Deleted = UtilClass.getJsonValue(jObject, "Deleted");

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			finally {

				System.out.println("===== Download Dynamic Floormaps =======");
				// ****** Downloading Linked Dynamic Floor Map Image Files ******************************************
				DownloadFilesTask dTask = new DownloadFilesTask(dynamicFloor.dynaFloormapList);
				// The empty array passed to execute is ignored; doInBackground iterates the list
				// given to the constructor.
				dTask.execute(new DynamicFloormapList[0]);

				// ****** END Downloading Linked Dynamic Floor Map Image Files **************************************

			}
		}

		return dynamicFloor;

	}

	/**
	 * True only for a non-empty name that is not "." or ".." and has no directory part; "12_7"
	 * passes, but "a/b" fails because new File("a/b").getName() is "b".
	 */
	private static boolean isSingleName(String name) {
		return name.length() > 0 && !name.equals(".") && !name.equals("..")
				&& new File(name).getName().equals(name);
	}

	/************* Downloading files in thread(Async) ******************/
	private class DownloadFilesTask extends AsyncTask<DynamicFloormapList, Void, String> {

		DynamicFloormapList fMapList;
		/**
		 * Holds the completion message that doInBackground returns as the task's result.
		 */
		String str = "";

		public DownloadFilesTask(DynamicFloormapList fMapList) {
			this.fMapList = fMapList;
		}

		@Override
		protected String doInBackground(DynamicFloormapList... params) {
			System.out.println("Downloading Dynamic floormap");
			for (DynamicFloorMap floorMap : fMapList.getFloormapList()) {

				// Floor maps with no image path are skipped without any log line.
				if (!UtilClass.isNullOrBlank(floorMap.ImageFilePath)) {
					System.out.println("====Dynamic floormap ImageFilePath=====" + floorMap.ImageFilePath.trim().toString());

					// For example, eventID "12" and FloorMapID "7" give the directory name "12_7".
					String dirName = eventID + "_" + floorMap.FloorMapID;
					// The extension is the text after the last dot of the path, so FloorMapName
					// "Hall A" with ImageFilePath ending "hall.png" gives "Hall A.png"; with no
					// dot, lastIndexOf returns -1 and the whole path becomes the extension, whose
					// slashes then make isSingleName reject it.
					String fileName = floorMap.FloorMapName
							+ "."
							+ floorMap.ImageFilePath.substring(floorMap.ImageFilePath.lastIndexOf(".") + 1)
									.trim();

					// Refusing names with separators or dot segments stops a floor map name or ID
					// from adding directory levels to the path the file is written to.
					if (isSingleName(dirName) && isSingleName(fileName)) {
						UtilClass.getInstance().DownloadFromUrl(
								floorMap.ImageFilePath,
								UtilClass.getInstance().setCSDirpath(dirName),
								fileName);
					} else {
						// A rejected name is only logged, and the loop moves on to the next floor
						// map.
						System.out.println("====Dynamic floormap skipped, invalid name=====" + fileName);
					}

				}
			}

			// The same message is returned for every run, whether or not any file was downloaded
			// or skipped.
			str = "==========ParseDynamicFloorMap =========Dynamic Floormap downloaded====";
			System.out.println(str);
			return str;
		}
	}

}
