/*
 * Stores one event's announcements for the signed-in user. It records LastModifiedDate as the NEWS
 * update time and deletes the Deleted IDs for this event and user. Then, only when a user is
 * present, it maps Data into Announcement objects tagged with the event and user ID. An array of
 * Data is written in batches bounded by UtilClass.DATA_BLOCK_SIZE, while a single Data object is
 * written on its own. The public announcementList is cleared after every write.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Announcement;
import ws.e2m.main.util.UtilClass;

public class GenericAnnouncementParser
{
	/** Announcement LIST */
	public ArrayList<Announcement> announcementList;
	private String lastModifiedDate;
	private String deleted;

	/** -------- READ Announcement LIST -----------------------*/
	public void doParseAnnouncement(DataBaseHandler dbHandler, JSONObject announcementDataset,String eventID)
	{

		String str = announcementDataset.optString("DataType");
		if (!UtilClass.isNullOrBlank(str))
		{
			System.out.println(str);
		}

		/** Reading lastModifiedDate from JSON */

		lastModifiedDate = announcementDataset.optString("LastModifiedDate");
		// Both a blank value and a value equal to UtilClass.BLANK_DATE are skipped, so no empty
		// update time is recorded.
		if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE))
		{
			dbHandler.insertLastUpdateTime("NEWS", lastModifiedDate, eventID, null);
		}

		
		str = announcementDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(str))
		{
			// The trailing comma is removed first; toSqlInList would also skip the empty entry it
			// leaves.
			deleted = UtilClass.removeCommaAtEnd(str);
			System.out.println("-----Deleted-----" + deleted);
			
			// Deletes are scoped by event and user, so they run only when a signed-in user with a
			// non-blank ID exists; otherwise the Deleted list is ignored.
			if(UtilClass.getInstance(false).user!=null && !UtilClass.isNullOrBlank(UtilClass.getInstance(false).user.userID))
			{
				String sql = "DELETE FROM News WHERE EventId=" + sqlLiteral(eventID) + " AND userId=" + sqlLiteral(UtilClass.getInstance(false).user.userID) + " AND instanceId IN (" + toSqlInList(deleted) + ")";
				dbHandler.ExecuteRequest(sql);
			}
		}

		// Rows are stored per user, so Data is skipped when no user is signed in.
		if (UtilClass.getInstance(false).user == null)
		{
			return;
		}

		JSONArray listObj = announcementDataset.optJSONArray("Data");

		if (listObj != null)
		{
			int size = listObj.length();

			announcementList = new ArrayList<Announcement>(size);

			for (int i = 0; i < size; i++)
			{
				JSONObject eachObj = listObj.optJSONObject(i);

				if (eachObj != null)
				{
					Announcement announcement = getAnnouncement(eachObj);
					announcement.eventID = eventID;
					announcement.userId = UtilClass.getInstance(false).user.userID;
					announcementList.add(announcement);

					// The list is flushed and cleared once it holds one more than DATA_BLOCK_SIZE
					// items, or at the last index. With a block size of 2 and five objects, writes
					// happen at items 3 and 5, with lists of 3 and 2.
					if (announcementList != null && !announcementList.isEmpty())
					{
						if (announcementList.size() > UtilClass.DATA_BLOCK_SIZE)
						{
							dbHandler.insertorupdateAnnouncment(announcementList);
							announcementList.clear();
						}
						else if (i == (size - 1))
						{
							dbHandler.insertorupdateAnnouncment(announcementList);
							announcementList.clear();
						}
					}

				}

			}
		}
		else
		{
			JSONObject eachObj = announcementDataset.optJSONObject("Data");

			if (eachObj != null)
			{
				/** First Time announcementList Object Inisialization */
				announcementList = new ArrayList<Announcement>(1);
				Announcement announcement = getAnnouncement(eachObj);
				announcement.eventID = eventID;
				announcement.userId = UtilClass.getInstance(false).user.userID;
				announcementList.add(announcement);

				if (announcementList != null && !announcementList.isEmpty())
				{
					dbHandler.insertorupdateAnnouncment(announcementList);
					announcementList.clear();
				}
			}
		}
	}
	
	/**
	 * Quotes a value for SQL and doubles any single quotes inside it, so it's becomes 'it''s'. A
	 * null value turns into the text 'null' through String.valueOf.
	 */
	private static String sqlLiteral(String value)
	{
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * Trims each comma-separated part, skips empty parts and joins the quoted rest, so "5,6,"
	 * yields '5','6'.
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
			b.append(sqlLiteral(v));
		}
		return b.toString();
	}

	private Announcement getAnnouncement(JSONObject eachObj)
	{

		Announcement announcement = new Announcement();
		String str;

		// Only non-blank values are copied. JSON Name becomes title, and ID becomes instanceId,
		// the column that the delete statement matches.
		str = eachObj.optString("Date");
		if (!UtilClass.isNullOrBlank(str))
			announcement.date = str;

		str = eachObj.optString("Description");
		if (!UtilClass.isNullOrBlank(str))
			announcement.description = str;

		str = eachObj.optString("Time");
		if (!UtilClass.isNullOrBlank(str))
			announcement.time = str;

		str = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str))
			announcement.title = str;

		str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str))
			announcement.instanceId = str;

		return announcement;
	}

}
