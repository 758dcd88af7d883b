/*
 * Parses a floor-plan JSON response into a DynamicFloor that holds floor maps, booths and
 * mappings. It then starts a background task that downloads each floor map image. doParse first
 * stores the event id in the eventID field; the DownloadFilesTask created in its finally block
 * copies that id and joins it with each floor map id to name a directory. Each of the three
 * sections may arrive as a JSON array or as a single object, and both shapes become a list. The
 * download runs after doParse has returned, so callers get the parsed object before any image is
 * on disk.
 */
package ws.e2m.main.parser;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.DynamicBooth;
import ws.e2m.main.models.DynamicFloor;
import ws.e2m.main.models.DynamicFloorMap;
import ws.e2m.main.models.DynamicFloormapList;
import ws.e2m.main.models.DynamicMapping;
import ws.e2m.main.util.UtilClass;

/**
 * Holds the event id of the most recent doParse call so the inner download task can read it when
 * it is constructed.
 */
public class ParseDynamicFloorMap {

    /**
     * The download task copies eventID when it is created, so a later doParse call does not
     * change the directory names of a task that has not started yet.
     */
    public String eventID, entityID, parentID;

    /**
     * Returns null for a null response; otherwise it returns a DynamicFloor that is filled as far
     * as parsing got before any exception, and it always schedules the image download for that
     * object.
     */
    public DynamicFloor doParse(String evID, String response) {
        // Set before parsing so the task built in the finally block sees this call's id, even if
        // parsing fails.
        eventID = evID;
        DynamicFloor dynamicFloor = null;

        // A null response skips both parsing and the download, so no background task starts.
        if (response != null) {
            dynamicFloor = new DynamicFloor();

            try {
                // ----------Get main level object-----
                JSONObject jObject = new JSONObject(response);

                // ----------Get Floormaps Object-----
                Object fObj = jObject.get("Floormaps");
                // get throws JSONException when "Floormaps" is absent, so a response without it
                // goes straight to the catch block and booths, mappings and the trailing fields
                // are never read.
                if (fObj != null) {
                    // Floormap List
                    ArrayList<DynamicFloorMap> floormaplist = new ArrayList<DynamicFloorMap>();

                    // Neither branch matches a non-array, non-object value such as a string, so an
                    // empty list is stored.
                    if (fObj instanceof JSONArray) {
                        // Get the JSONArray inside the JSONObject
                        JSONArray lArray = jObject.getJSONArray("Floormaps");

                        for (int i = 0; i < lArray.length(); i++) {

                            // getJSONObject throws if an element is not an object, which aborts
                            // the whole parse at this element.
                            JSONObject flrmapobj = lArray.getJSONObject(i);
                            DynamicFloorMap dflrmap = new DynamicFloorMap();
                            dflrmap.FloorMapID = UtilClass.getJsonValue(
                                    flrmapobj, "FloorMapID");
                            // The floor map's event id comes from the response, unlike booths and
                            // mappings, which take the evID argument.
                            dflrmap.EventId = UtilClass.getJsonValue(
                                    flrmapobj, "EventID");
                            dflrmap.FloorMapName = UtilClass.getJsonValue(
                                    flrmapobj, "FloorMapName");
                            dflrmap.ImageFilePath = UtilClass.getJsonValue(
                                    flrmapobj, "ImageFilePath");

                            dflrmap.TotalHeight = UtilClass.getJsonValue(
                                    flrmapobj, "TotalHeight");
                            dflrmap.TotalWidth = UtilClass.getJsonValue(
                                    flrmapobj, "TotalWidth");
                            // Each entry keeps its ImageFilePath, which the download task later
                            // uses as the image URL and as the source of the file extension.
                            floormaplist.add(dflrmap);
                        }
                    } else if (fObj instanceof JSONObject) {
                        // Get the JSONObject inside the JSONObject
                        JSONObject lObject = jObject
                                .getJSONObject("Floormaps");
                        DynamicFloorMap dflrmap = new DynamicFloorMap();
                        dflrmap.FloorMapID = UtilClass.getJsonValue(lObject,
                                "FloorMapID");
                        dflrmap.EventId = UtilClass.getJsonValue(lObject,
                                "EventID");
                        dflrmap.FloorMapName = UtilClass.getJsonValue(lObject,
                                "FloorMapName");
                        dflrmap.ImageFilePath = UtilClass.getJsonValue(lObject,
                                "ImageFilePath");
                        dflrmap.TotalHeight = UtilClass.getJsonValue(lObject,
                                "TotalHeight");
                        dflrmap.TotalWidth = UtilClass.getJsonValue(lObject,
                                "TotalWidth");
                        // A single object produces a one-element list, so later code only ever
                        // handles lists.
                        floormaplist.add(dflrmap);
                    }
                    // set into list
                    dynamicFloor.dynaFloormapList.setFloormapList(floormaplist);
                }

                // ----------Get Booths Object-----
                Object bObj = jObject.opt("Booths");
                // opt returns null for a missing key, so "Booths" is optional: without it the
                // booth list is simply not set and parsing continues.
                if (bObj != null) {
                    ArrayList<DynamicBooth> boothlist = new ArrayList<DynamicBooth>();

                    if (bObj instanceof JSONArray) {
                        // Get the JSONArray inside the JSONObject
                        JSONArray lArray = jObject.getJSONArray("Booths");

                        for (int i = 0; i < lArray.length(); i++) {

                            JSONObject boothobj = lArray.getJSONObject(i);
                            DynamicBooth dbthrmap = new DynamicBooth();
                            dbthrmap.FloorMapID = UtilClass.getJsonValue(
                                    boothobj, "FloorMapID");
                            dbthrmap.RoomID = UtilClass.getJsonValue(boothobj,
                                    "RoomID");
                            dbthrmap.RoomName = UtilClass.getJsonValue(boothobj,
                                    "RoomName");
                            dbthrmap.RoomDescription = UtilClass.getJsonValue(
                                    boothobj, "RoomDescription");
                            dbthrmap.Left = UtilClass
                                    .getJsonValue(boothobj, "Left");
                            dbthrmap.Top = UtilClass
                                    .getJsonValue(boothobj, "Top");
                            dbthrmap.Right = UtilClass.getJsonValue(boothobj,
                                    "Right");
                            dbthrmap.Bottom = UtilClass.getJsonValue(boothobj,
                                    "Bottom");
                            dbthrmap.Height = UtilClass.getJsonValue(boothobj,
                                    "Height");
                            dbthrmap.Width = UtilClass
                                    .getJsonValue(boothobj, "Width");
                            dbthrmap.boothEntity = UtilClass.getJsonValue(
                                    boothobj, "EntityType");
                            // Stamped from the doParse argument rather than read from the booth
                            // JSON.
                            dbthrmap.EventID = evID;
                            boothlist.add(dbthrmap);
                        }
                    } else if (bObj instanceof JSONObject) {
                        // Get the JSONObject inside the JSONObject
                        JSONObject lObject = jObject.getJSONObject("Booths");
                        DynamicBooth dbthrmap = new DynamicBooth();
                        dbthrmap.FloorMapID = UtilClass.getJsonValue(lObject,
                                "FloorMapID");
                        dbthrmap.RoomID = UtilClass
                                .getJsonValue(lObject, "RoomID");
                        dbthrmap.RoomName = UtilClass.getJsonValue(lObject,
                                "RoomName");
                        dbthrmap.RoomDescription = UtilClass.getJsonValue(
                                lObject, "RoomDescription");
                        dbthrmap.Left = UtilClass.getJsonValue(lObject, "Left");
                        dbthrmap.Top = UtilClass.getJsonValue(lObject, "Top");
                        dbthrmap.Right = UtilClass.getJsonValue(lObject, "Right");
                        dbthrmap.Bottom = UtilClass.getJsonValue(lObject,
                                "Bottom");
                        dbthrmap.Height = UtilClass.getJsonValue(lObject,
                                "Height");
                        dbthrmap.Width = UtilClass.getJsonValue(lObject, "Width");
                        dbthrmap.boothEntity = UtilClass.getJsonValue(lObject,
                                "EntityType");
                        // Same evID stamping as the array branch, so both shapes yield identical
                        // booth records.
                        dbthrmap.EventID = evID;
                        boothlist.add(dbthrmap);
                    }
                    // set into list
                    dynamicFloor.dynaBoothList.setBoothList(boothlist);
                }

                // ----------Get Mappings Object-----
                Object mObj = jObject.get("Mappings");
                // Like "Floormaps", this key is read with get, so a missing "Mappings" throws, and
                // LastUpdatedDate and Deleted are then left unread.
                if (mObj != null) {
                    // Mapping List
                    ArrayList<DynamicMapping> mappinglist = new ArrayList<DynamicMapping>();

                    if (mObj instanceof JSONArray) {
                        // Get the JSONArray inside the JSONObject
                        JSONArray lArray = jObject.getJSONArray("Mappings");

                        for (int i = 0; i < lArray.length(); i++) {

                            JSONObject mappingobj = lArray.getJSONObject(i);
                            DynamicMapping dmapping = new DynamicMapping();
                            dmapping.MapID = UtilClass.getJsonValue(mappingobj,
                                    "MapID");
                            dmapping.FloormapID = UtilClass.getJsonValue(
                                    mappingobj, "FloormapID");
                            dmapping.RoomID = UtilClass.getJsonValue(
                                    mappingobj, "RoomID");
                            dmapping.ExhibitorID = UtilClass.getJsonValue(
                                    mappingobj, "ExhibitorID");
                            // Mappings also take the event id from the argument, matching booths.
                            dmapping.EventID = evID;
                            mappinglist.add(dmapping);
                        }
                    } else if (mObj instanceof JSONObject) {
                        // Get the JSONObject inside the JSONObject
                        JSONObject lObject = jObject
                                .getJSONObject("Mappings");
                        DynamicMapping dmapping = new DynamicMapping();
                        dmapping.MapID = UtilClass.getJsonValue(lObject,
                                "MapID");
                        dmapping.FloormapID = UtilClass.getJsonValue(lObject,
                                "FloormapID");
                        dmapping.RoomID = UtilClass.getJsonValue(lObject,
                                "RoomID");
                        dmapping.ExhibitorID = UtilClass.getJsonValue(
                                lObject, "ExhibitorID");
                        dmapping.EventID = evID;
                        mappinglist.add(dmapping);
                    }
                    // set into list
                    dynamicFloor.dynaMappingList.setMappingList(mappinglist);
                }

                // Reached only when all three sections parsed without an exception.
                dynamicFloor.LastUpdatedDate = UtilClass.getJsonValue(jObject,
                        "LastUpdatedDate");
                dynamicFloor.Deleted = UtilClass
                        .getJsonValue(jObject, "Deleted");

            } catch (Exception ex) {
                // Any failure (malformed JSON, missing required key, non-object element) is only
                // printed; the partly filled dynamicFloor is still returned.
                ex.printStackTrace();
            } finally {
                System.out.println("===== Download Dynamic Floormaps =======");
                // Runs on both success and failure paths, so the task gets whatever floor map list
                // dynamicFloor holds at this point.
                DownloadFilesTask dTask = new DownloadFilesTask(
                        dynamicFloor.dynaFloormapList);
                // execute() passes no arguments; doInBackground ignores its varargs and uses the
                // list given to the constructor.
                dTask.execute();
            }
        }

        // Returns without waiting for the task, so downloaded images appear later.
        return dynamicFloor;
    }

    /**
     * Accepts a name only if it can serve as a single path element: no '/', '\' or NUL character,
     * and not exactly "." or "..". For example "42_7" passes, while "a/b" and ".." fail.
     */
    private static boolean isSingleSegment(String name) {
        return name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && name.indexOf('\0') < 0 && !name.equals("..")
                && !name.equals(".");
    }

    // /////////////////////////////////////////DOWNLOAD

    private class DownloadFilesTask extends
            AsyncTask<DynamicFloormapList, Void, String> {
        /**
         * Holds the completion message, which is also returned as the task result.
         */
        String str = "";
        /**
         * Refers to the same list object that dynamicFloor held when the task was created.
         */
        DynamicFloormapList fMapList;
        /**
         * This initializer runs when the constructor is called in doParse's finally block, after
         * that call has stored its evID.
         */
        String taskEventID = eventID;

        public DownloadFilesTask(DynamicFloormapList fMapList) {
            this.fMapList = fMapList;
        }

        @Override
        protected String doInBackground(DynamicFloormapList... params) {
            System.out.println("Downloading Dynamic floormap");
            // One download per floor map, run in list order on the task's background thread.
            for (DynamicFloorMap fMap : fMapList.getFloormapList()) {
                // Entries without an image path are skipped and produce no directory or file.
                if (!UtilClass.isNullOrBlank(fMap.ImageFilePath)) {
                    System.out.println("====Dynamic floormap ImageFilePath====="
                            + fMap.ImageFilePath.trim().toString());
                    // For event id 42 and floor map id 7 the directory name is "42_7"; a null part
                    // is concatenated as the text "null".
                    String dirName = taskEventID + "_" + fMap.FloorMapID;
                    // Saved as <FloorMapName>.<extension of the image path>
                    String fileName = fMap.FloorMapName
                            + "."
                            + fMap.ImageFilePath
                            .substring(fMap.ImageFilePath
                                    .lastIndexOf(".") + 1)
                            .trim();
                    if (!isSingleSegment(dirName)
                            || !isSingleSegment(fileName)) {
                        System.out.println("====Dynamic floormap skipped, invalid name====="
                                + fMap.FloorMapID);
                        // One rejected name skips only this floor map; the loop moves on to the
                        // next.
                        continue;
                    }
                    // Downloads the image URL into the directory value that setCSDirpath returns
                    // for dirName, under the checked fileName.
                    UtilClass.getInstance().DownloadFromUrl(
                            fMap.ImageFilePath,
                            UtilClass.getInstance()
                                    .setCSDirpath(dirName),
                            fileName);
                }
            }
            // Reached after the loop finishes, however many entries were downloaded or skipped.
            str = "==========ParseDynamicFloorMap =========Dynamic Floormap downloaded"
                    + "====";
            System.out.println(str);
            return str;
        }
    }

}
