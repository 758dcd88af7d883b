package ws.e2m.inerativa.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import ws.e2m.inerativa.models.Announcement;
import ws.e2m.inerativa.models.Banner;
import ws.e2m.inerativa.models.Resource;
import ws.e2m.inerativa.models.Session;
import ws.e2m.inerativa.util.UtilClass;

public class DataBaseHandler {

	/**
	 * Shared by every instance of this class and null until assigned, so it must be opened before
	 * any method here is called.
	 */
	private static SQLiteDatabase m_SqliteDatabase = null;

	/**
	 * Turns a comma list such as "12, 15,,20" into "?,?,?" and appends "12", "15", "20" to args in
	 * the same order. Blank parts are skipped, and a null or blank list yields "", leaving the
	 * clause as "IN ()".
	 */
	private static String appendInArgs(String csv, List<String> args) {
		StringBuilder sb = new StringBuilder();
		if (csv != null) {
			for (String part : csv.split(",")) {
				String value = part.trim();
				if (value.length() == 0) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append(',');
				}
				sb.append('?');
				args.add(value);
			}
		}
		return sb.toString();
	}


	/**
	 * Returns the instance id of the session on the given date whose start time
	 * is nearest to the given time.
	 * **/
	public int getSpecificSession(String event_ID,String TimeNow,String startd) {
		Cursor cursor =  null;
		ArrayList<Session> arrayList =  null;
		ArrayList<Session> arrayList2 =  null;
		String Btime="";String Atime="";
		String query = "";
        int Perfect_INSTANCEID=0; int id1 = 0; int id2 = 0;
		try {


                // StartTime is compared as text, so the >= and <= only follow clock order while
                // times are stored zero-padded as "HH:mm" ("09:05", not "9:05"). Limit 1 keeps
                // just the nearest session at or after TimeNow.
                query = "SELECT * FROM Session"
                        + " WHERE EventId=? AND "
                        + "StartDate=? AND "
                        + "StartTime>=? order by StartTime ASC limit 0,1";



			System.out.println("----------Session:------" + query);


            cursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(event_ID), String.valueOf(startd), String.valueOf(TimeNow)});

			if (cursor != null && cursor.getCount() > 0) {

				arrayList = new ArrayList<Session>();
                Session session;
				cursor.moveToFirst();
				do {

						session = new Session();
						session.setObject(cursor);
                    Btime=session.startTime;

						arrayList.add(session);

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}



        if (arrayList != null && !arrayList.isEmpty()) {
            id1=Integer.parseInt(arrayList.get(0).instanceId);
            Perfect_INSTANCEID=id1;
        }
		try {


                // Mirror of the first query: the nearest session at or before TimeNow. An exact
                // match is returned by both queries, giving a difference of zero.
                query = "SELECT * FROM Session"
                        + " WHERE EventId=? AND "
                        + "StartDate=? AND "
                        + "StartTime<=? order by StartTime DESC limit 0,1";


			System.out.println("----------Session:------" + query);


            // Reassigning is fine here because the first cursor was already closed in the finally
            // block above.
            cursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(event_ID), String.valueOf(startd), String.valueOf(TimeNow)});

			if (cursor != null && cursor.getCount() > 0) {

				arrayList2 = new ArrayList<Session>();
                Session session;
				cursor.moveToFirst();
				do {

						session = new Session();
						session.setObject(cursor);
                    Atime=session.startTime;



						arrayList2.add(session);

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

        if (arrayList2 != null && !arrayList2.isEmpty()) {
            id2=Integer.parseInt(arrayList2.get(0).instanceId);

            // The earlier query ran only when a later one also exists in practice: Btime and Atime
            // are "HH:mm" strings, and the nearer of the two by absolute difference wins. For
            // example, TimeNow 10:20, later 10:30 (10 min) and earlier 10:00 (20 min) picks id1; a
            // tie such as 10:05 and 10:25 at 10:15 also goes to id1.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

            try {
                Date a = sdf.parse(TimeNow);
                Date b = sdf.parse(Btime);
                Date c = sdf.parse(Atime);
                long sdf1 = a.getTime() -b.getTime();
                long sdf2 = a.getTime() -c.getTime();
                if (Math.abs(sdf1)<=Math.abs(sdf2))
                {
                    Perfect_INSTANCEID=id1;
                }
                else{
                    Perfect_INSTANCEID=id2;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }


		return Perfect_INSTANCEID;
	}

	/**
	 * All Session
	 * @param event_ID
	 *
	 *
	 * **/
	public ArrayList<Session> getAllSession(String event_ID) {
		// Returns null, not an empty list, when nothing matches or the query fails; callers must
		// check for null.
		Cursor cursor =  null;
		ArrayList<Session> arrayList =  null;
		String query = "";
		try {

			// In optimized mode rows with ParentID '0' (the ones getAllTrack returns) are left
			// out; otherwise every session of the event is listed.
			if(UtilClass.IS_OPTIMIZED_SERVICE) {

				query = "SELECT * FROM Session"
						+ " WHERE EventId=? AND "
						+ "ParentID !='0' ORDER BY LOWER(Title"
						+ ") ASC";

			}else{
				query = "SELECT * FROM Session"
						+ " WHERE EventId=? ORDER BY LOWER("
						+ "Title) ASC";

			}

			System.out.println("----------Session:------" + query);
			cursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(event_ID)});

			if (cursor != null && cursor.getCount() > 0) {

				arrayList = new ArrayList<Session>();
				Session session;

				cursor.moveToFirst();
				do {

					session = new Session();
					session.setObject(cursor);

					arrayList.add(session);

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return arrayList;
	}


	/**
	 * Get All Track
	 * @param event_ID
	 * **/
	public ArrayList<Session> getAllTrack(String event_ID) {
		Cursor cursor =  null;
		ArrayList<Session> arrayList =  null;
		String query = "";
		try {



			// ParentID is compared with the text '0', the counterpart of the filter in
			// getAllSession.
			query = "SELECT * FROM Session"
					+ " WHERE EventId=? AND "
					+ "ParentID ='0' ORDER BY LOWER(Title"
					+ ") ASC";


			System.out.println("----------Session:------" + query);
			cursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(event_ID)});

			if (cursor != null && cursor.getCount() > 0) {

				arrayList = new ArrayList<Session>();
				Session session;

				cursor.moveToFirst();
				do {

					session = new Session();
					session.setObject(cursor);

					arrayList.add(session);

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return arrayList;
	}


	/**
	 * Get Session Track From Instance ID
	 * @param instanceId,eventid
	 * **/
	public Session getSessionTrack(String instanceId,String event_ID) {
		Cursor cursor =  null;
		Session session =  null;
		String query = "";
		try {

			query = "SELECT * FROM Session"
					+ " WHERE EventId=? AND "
					+ "InstanceId=?";
			System.out.println("----------getSessionTrackName:------" + query);
			cursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(event_ID), String.valueOf(instanceId)});

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				// If several rows share the InstanceId, the last one read is returned; null if
				// none match.
				do {

					session = new Session();
					session.setObject(cursor);

				} while (cursor.moveToNext());
				}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return session;
	}

	/**
	 * Get All Checked in Sessions
	 * @param event_ID
	 * **/
	public ArrayList<Session> getAllCheckedInSession(String event_ID,String ssessionID,String startDate) {
		Cursor cursor =  null;
		ArrayList<Session> arrayList =  null;
		String query = "";
		String sessionId="";
		// A trailing comma is removed first; appendInArgs would skip the empty part anyway.
		if(!UtilClass.isNullOrBlank(ssessionID)){
			sessionId= UtilClass.removeCommaAtEnd(ssessionID);
		}

		try {

			List<String> argList = new ArrayList<String>();
			argList.add(String.valueOf(event_ID));
			// Arguments must be added in placeholder order: EventId first, then the IN values,
			// then StartDate.
			query = "SELECT * FROM Session"
					+ " WHERE EventId=? AND "
					+ "InstanceId IN (" + appendInArgs(sessionId, argList) + ")";

			// StartDate is optional: a blank date returns checked-in sessions from every day.
			if(!UtilClass.isNullOrBlank(startDate)) {
				query+=" AND StartDate=?";
				argList.add(startDate);
			}

			System.out.println("----------Session:------" + query);
			cursor = m_SqliteDatabase.rawQuery(query, argList.toArray(new String[argList.size()]));

			if (cursor != null && cursor.getCount() > 0) {

				arrayList = new ArrayList<Session>();
				Session session;

				cursor.moveToFirst();
				do {

					session = new Session();
					session.setObject(cursor);

					arrayList.add(session);

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return arrayList;
	}


	/**
	 * get Session fo Specific Speaker
	 * @param event_ID
	 * **/
	public ArrayList<Session> getSpeakerSession(String event_ID,String ssessionID) {
		Cursor cursor =  null;
		ArrayList<Session> arrayList =  null;
		String query = "";
		try {

			List<String> argList = new ArrayList<String>();
			argList.add(String.valueOf(event_ID));
			query = "SELECT * FROM Session"
					+ " WHERE EventId=? AND "
					+ "InstanceId IN (" + appendInArgs(ssessionID, argList) + ")" ;

			System.out.println("----------Speaker:------" + query);
			cursor = m_SqliteDatabase.rawQuery(query, argList.toArray(new String[argList.size()]));

			if (cursor != null && cursor.getCount() > 0) {

				arrayList = new ArrayList<Session>();
				Session session;

				cursor.moveToFirst();
				do {

					session = new Session();
					session.setObject(cursor);

					arrayList.add(session);

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return arrayList;
	}

	/**
	 * Get Resources for All Session
	 *  @param event_ID
	 * **/
	public ArrayList<Resource> getTypeResource(String event_ID, String instanceId) {
		Cursor cursor =  null;
		ArrayList<Resource> arrayList =  null;
		String query = "";
		try {


            List<String> argList = new ArrayList<String>();
            argList.add(String.valueOf(event_ID));
            // GROUP BY ResourceName keeps one row per name across all the given instances. The
            // other columns come from whichever grouped row SQLite picks.
            query = "Select DISTINCT(ResourceName),EventID,entityType,InstanceID"
                    +",isFile,IsPresentation ,ResourceID,ResourceURL,ResourceTypeID,FileAttribute,TypeID,IsEventBrif"
                    +",IsInternal,LastModifiedDate"

                    +",TypeName,ViewCount,IsEncrypted"
                    +",IsDownloaded FROM Resource"
                    + " WHERE EventID=? AND "
                    + "InstanceID IN (" + appendInArgs(instanceId, argList) + ")";

            query+=" GROUP BY ResourceName";

			System.out.println("----------Type Resources:------" + query);
			cursor = m_SqliteDatabase.rawQuery(query, argList.toArray(new String[argList.size()]));

			if (cursor != null && cursor.getCount() > 0) {

				arrayList = new ArrayList<Resource>();
				Resource resource;

				cursor.moveToFirst();
				do {

					resource = new Resource();
					resource.setObject(cursor);

					arrayList.add(resource);

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return arrayList;
	}



	/**
	 * Banner Section
	 * **/

	public int getBannerCount(String eventID, String bannerID)
	{
		Cursor cursor =  null;
		String query = "";
		// Stays -1 only when the query throws, so -1 means failure and 0 means no banners.
		int v=-1;
		try {

			query = "SELECT * FROM Banner"
					+ " WHERE EventId=?";
			String[] args = new String[]{String.valueOf(eventID)};
			// The args array is rebuilt so its length always matches the number of placeholders.
			if(!UtilClass.isNullOrBlank(bannerID)){
				query+=" AND BannerId=?";
				args = new String[]{String.valueOf(eventID), bannerID};
			}
			cursor = m_SqliteDatabase.rawQuery(query, args);

			if (cursor != null)
			{
				v= cursor.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return v;

	}

	public void insertorupdateBanner(List<Banner> bannerList) {

		SQLiteStatement s = null;

		try {
			// Every row is written in one transaction. Any exception skips
			// setTransactionSuccessful, so endTransaction rolls back the whole batch rather than
			// leaving it half written.
			m_SqliteDatabase.beginTransactionNonExclusive();

			StringBuilder sbQuery = new StringBuilder();

			// INSERT OR REPLACE deletes any existing row that clashes on a unique key and writes
			// the new one, so re-syncing the same banners does not duplicate them.
			sbQuery.append("INSERT OR REPLACE INTO Banner(");
			sbQuery.append("EventId,");
			sbQuery.append("BannerId,");
			sbQuery.append("BannerName,");
			sbQuery.append("BannerData,");
			sbQuery.append("Interval,");
			sbQuery.append("URL,");
			sbQuery.append("img)");

			sbQuery.append("VALUES(?,?,?,?,?,?,?)");

			s = m_SqliteDatabase.compileStatement(sbQuery.toString());

			for (Banner objBanner : bannerList) {

				s.clearBindings();

					// Android's bindString throws on null, so one banner with a null field aborts
					// and rolls back the entire list.
					s.bindString(1, objBanner.eventID);
					s.bindString(2, objBanner.bannerID);
					s.bindString(3, objBanner.name);
					s.bindString(4, objBanner.BannerImagePathData);
					s.bindString(5, objBanner.interval);
					s.bindString(6, objBanner.url);

				// bindBlob rejects null as well, so a missing image is stored as SQL NULL
				// explicitly.
				if(objBanner.blob!= null)
					s.bindBlob(7, objBanner.blob);
				else
					s.bindNull(7);

				s.execute();

			}

			m_SqliteDatabase.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (s != null) {
				s.close();
			}
			m_SqliteDatabase.endTransaction();
		}
	}

	public ArrayList<Banner> getAllBanner(String eventID) {

        Cursor cursor =  null;
        ArrayList<Banner> arrayList =  null;
        String query = "";
        try {

            query = "SELECT * FROM Banner"
                    + " WHERE EventId=?";

            cursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(eventID)});

            if (cursor != null && cursor.getCount() > 0) {

                arrayList = new ArrayList<Banner>();
                Banner banner;

                cursor.moveToFirst();
                do {

                    banner = new Banner();
                    banner.setObject(cursor);

                    arrayList.add(banner);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return arrayList;
    }

	/**
	 * Announcement Section
	 * **/

	public int getAnnouncementCount(String eventID, String instanceID,String userId)
	{
		Cursor cursor =  null;
		String query = "";
		int v=-1;
		try {

			query = "SELECT * FROM News"
					+ " WHERE EventId=? AND userId=?";
			// userId is always required; InstanceId narrows the count only when given.
			String[] args = new String[]{String.valueOf(eventID), String.valueOf(userId)};

			if(!UtilClass.isNullOrBlank(instanceID)){
				query+=" AND InstanceId=?";
				args = new String[]{String.valueOf(eventID), String.valueOf(userId), instanceID};
			}

			cursor = m_SqliteDatabase.rawQuery(query, args);

			if (cursor != null)
			{
				v= cursor.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return v;

	}

	public void insertorupdateAnnouncment(List<Announcement> announcementList) {

		SQLiteStatement s = null;

		try {
			m_SqliteDatabase.beginTransactionNonExclusive();

			StringBuilder sbQuery = new StringBuilder();

			// Same all-or-nothing batch as the banner insert. Any null field among the seven
			// bindings aborts and rolls back every announcement.
			sbQuery.append("INSERT OR REPLACE INTO News(");
			sbQuery.append("EventId,");
			sbQuery.append("date,");
			sbQuery.append("description,");
			sbQuery.append("instanceId,");
			sbQuery.append("time,");
			sbQuery.append("userId,");
			sbQuery.append("title) ");

			sbQuery.append("VALUES(?,?,?,?,?,?,?)");

			s = m_SqliteDatabase.compileStatement(sbQuery.toString());

			for (Announcement objAnnouncment : announcementList) {

				s.clearBindings();

				s.bindString(1, objAnnouncment.eventID);
				s.bindString(2, objAnnouncment.date);
				s.bindString(3, objAnnouncment.description);
				s.bindString(4, objAnnouncment.instanceId);
				s.bindString(5, objAnnouncment.time);
				s.bindString(6, objAnnouncment.userId);
				s.bindString(7, objAnnouncment.title);

				s.execute();

			}

			m_SqliteDatabase.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (s != null) {
				s.close();
			}
			m_SqliteDatabase.endTransaction();
		}
	}



}
