/*
 * Turns the media section of the all-event response into EventMediaInfo records. It first deletes
 * MediaInfo rows whose IDs appear in the comma-separated Deleted value. It then maps Data, which
 * may be a JSON array or a single object, into a list and saves that list in one
 * insertorupdateMediaInfo call. Each record gets a folder name derived from its EventID and its
 * dimensions.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.EventMediaInfo;
import ws.e2m.main.util.UtilClass;

public class GenericAllEventMediaParser
{
	/** ALL EVENT MEDIA INFO LIST */
	private ArrayList<EventMediaInfo> alleventmediainfoList;
	private String deleted;

	/** -------- READ ALL EVENT MEDIA INFO LIST -----------------------*/
	public void doParseAllEventMediaInfo(DataBaseHandler dbHandler, JSONObject alleventmediaInfoDataset)
	{

		String str = alleventmediaInfoDataset.optString("DataType");
		if (!UtilClass.isNullOrBlank(str))
		{
			System.out.println(str);
		}

		str = alleventmediaInfoDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(str))
		{
			deleted = str;
			System.out.println("-----Deleted-----" + deleted);

			if (!UtilClass.isNullOrBlank(deleted))
			{
				try
				{
					// toSqlInList quotes and escapes the IDs, so Deleted "12, 15" becomes ID IN
					// ('12','15'). Any exception from the delete is printed, and parsing of Data
					// still continues.
					String sql = "DELETE FROM MediaInfo WHERE ID IN (" + toSqlInList(deleted) + ")";
					System.out.println("------DELETED-" + sql);
					dbHandler.ExecuteRequest(sql);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		// The list is reset on every call, so a dataset without Data saves nothing and never
		// re-sends a list from an earlier call.
		alleventmediainfoList = null;
		JSONArray listObj = alleventmediaInfoDataset.optJSONArray("Data");

		if (listObj != null)
		{
			int size = listObj.length();

			alleventmediainfoList = new ArrayList<EventMediaInfo>(size);

			for (int i = 0; i < size; i++)
			{
				JSONObject eachObj = listObj.optJSONObject(i);

				if (eachObj != null)
				{
					EventMediaInfo mEventMediaInfo = getAllEventMediaInfo(eachObj);
					alleventmediainfoList.add(mEventMediaInfo);
				}

			}
		}
		else
		{
			// When Data is a single object instead of an array, it is wrapped in a one-element
			// list.
			JSONObject eachObj = alleventmediaInfoDataset.optJSONObject("Data");

			if (eachObj != null)
			{
				/** First Time AlleventmediainfoList Object Inisialization */
				alleventmediainfoList = new ArrayList<EventMediaInfo>(1);
				EventMediaInfo mEventMediaInfo = getAllEventMediaInfo(eachObj);

				alleventmediainfoList.add(mEventMediaInfo);
			}
		}

		// Nothing is written when Data held no objects.
		if (alleventmediainfoList != null && !alleventmediainfoList.isEmpty())
		{
			dbHandler.insertorupdateMediaInfo(alleventmediainfoList);
		}
	}

	/**
	 * Splits on commas, trims each part, skips empty parts and wraps the rest in single quotes
	 * with embedded quotes doubled. For example, "a, b,,c'd" gives 'a','b','c''d', and input with
	 * no IDs gives an empty string.
	 */
	private static String toSqlInList(String ids)
	{
		StringBuilder b = new StringBuilder();
		for (String id : ids.split(","))
		{
			String v = id.trim();
			if (v.length() == 0)
				continue;
			if (b.length() > 0)
				b.append(",");
			b.append('\'').append(v.replace("'", "''")).append('\'');
		}
		return b.toString();
	}

	private EventMediaInfo getAllEventMediaInfo(JSONObject eachObj)
	{

		EventMediaInfo mEventMediaInfo = new EventMediaInfo();

		String str;

		// Fields are set only from non-blank values, so absent keys leave the EventMediaInfo
		// defaults; the JSON Name key fills URI.
		str = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str))
			mEventMediaInfo.URI = str;

		str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str))
			mEventMediaInfo.ID = str;

		str = eachObj.optString("LengthX");
		if (!UtilClass.isNullOrBlank(str))
			mEventMediaInfo.LengthX = str;

		str = eachObj.optString("LengthY");
		if (!UtilClass.isNullOrBlank(str))
			mEventMediaInfo.LengthY = str;

		str = eachObj.optString("Switch");
		if (!UtilClass.isNullOrBlank(str))
			mEventMediaInfo.Switch = str;

		str = eachObj.optString("TimeSpan");
		if (!UtilClass.isNullOrBlank(str))
			mEventMediaInfo.TimeSpan = str;

		str = eachObj.optString("Type");
		if (!UtilClass.isNullOrBlank(str))
			mEventMediaInfo.Type = str;
		
		
		str = eachObj.optString("EventID");
		if (!UtilClass.isNullOrBlank(str))
		{
			mEventMediaInfo.EventID = str;
			
			// The folder is named only when EventID is present. EventID "0" maps to all_events;
			// otherwise "px" is stripped from both lengths and they are joined, so "320px" and
			// "480px" give "320_480".
			String lengthXnew = mEventMediaInfo.LengthX.replace("px", "");
			String lengthYnew = mEventMediaInfo.LengthY.replace("px", "");
			if(str.equalsIgnoreCase("0"))
			{
				mEventMediaInfo.folderName = "all_events";
			}
			else
			{
				mEventMediaInfo.folderName = lengthXnew.trim()+"_"+lengthYnew.trim();
			}
			
		}
		
		System.out.println("--All EventMediaInfo------" + mEventMediaInfo.toString());

		return mEventMediaInfo;
	}
}
