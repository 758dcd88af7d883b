package ws.e2m.inerativa.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import ws.e2m.inerativa.models.LiveVideo;
import ws.e2m.inerativa.models.Session;
import ws.e2m.inerativa.models.SessionQueueMapping;

/**
 * Wraps one static SQLiteDatabase that all instances share. Every method uses it without a null
 * check, so it must already be open before any call.
 */
public class DataBaseHandler {
    private static SQLiteDatabase m_SqliteDatabase = null;
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",locale);

    /**
     * Returns null, not an empty list, when no rows match or the query fails. Rows whose
     * Session.ParentID is '0' are excluded. Results are ordered by start time, then end time, then
     * title ignoring case.
     */
    public ArrayList<Session> getMyAgendaSessionByDate(String EventID,String AgendaDate,String UserID)
    {
	  ArrayList<Session> Sessionlist = null;
        Cursor m_cursor = null;
        try
        {
            String selectQuery = "SELECT Session.* FROM (SELECT  DISTINCT  Itinerary. *  FROM Itinerary WHERE  Itinerary.EventID=? AND Itinerary.ParentID=?) Itinerary INNER JOIN Session ON Itinerary.SessionID=Session.InstanceId WHERE\tSession.StartDate =? AND Session.ParentID <>'0'order by  Session.StartTime,Session.EndTime,LOWER(Session.Title) ASC";
            System.out.println("----------getMyAgendaSessionByDate:------" + selectQuery);
            // The argument order must follow the placeholders (event, user, date), not the
            // parameter order. The user id is matched against Itinerary.ParentID.
            m_cursor = m_SqliteDatabase.rawQuery(selectQuery, new String[] {
                    String.valueOf(EventID), String.valueOf(UserID), String.valueOf(AgendaDate) });

            if (m_cursor != null && m_cursor.getCount() > 0)
            {
                Sessionlist = new ArrayList<>();
                m_cursor.moveToFirst();
                do
                {
                    Session mSession = new Session();
                    mSession.setObject(m_cursor);
                    Sessionlist.add(mSession);
                }
                while (m_cursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (m_cursor != null && !m_cursor.isClosed())
                m_cursor.close();
        }
        return Sessionlist;
    }

  
  /**
   * Upserts the whole list in a single transaction. INSERT OR REPLACE deletes and reinserts any
   * row that clashes on a unique constraint. Any exception, including bindString given a null
   * field or a null list, skips setTransactionSuccessful, so endTransaction rolls back every row
   * of the batch. An empty list commits nothing.
   */
  public void insertorupdateLiveVideo(List<LiveVideo> Items_result)
    {
        SQLiteStatement insert_statement = null;

        try
        {
            // One transaction for the batch avoids a commit per row. The non-exclusive form still
            // lets other connections read meanwhile.
            m_SqliteDatabase.beginTransactionNonExclusive();

            StringBuilder insertQuery = new StringBuilder();
            insertQuery.append("INSERT OR REPLACE INTO LiveVideo(");
            insertQuery.append("EventID,");
            insertQuery.append("ID,");
            insertQuery.append("Name,");
            insertQuery.append("EmbadedCode,");
            insertQuery.append("Date,");
            insertQuery.append("Title,");
            insertQuery.append("Type,");
            insertQuery.append("URL,");
            insertQuery.append("WebLink,");
            insertQuery.append("ParentID,");
            insertQuery.append("LastModifiedDate)");
            insertQuery.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?)");

            insert_statement = m_SqliteDatabase.compileStatement(insertQuery.toString());
            for (LiveVideo livecast : Items_result)
            {
                // Clearing keeps a value bound for the previous item from reaching the next one if
                // a bind is ever skipped.
                insert_statement.clearBindings();

                // Bind indexes must follow the column list above, one to eleven.
                insert_statement.bindString(1, livecast.eventID);
                insert_statement.bindString(2, livecast.id);
                insert_statement.bindString(3, livecast.name);
                insert_statement.bindString(4, livecast.embadedCode);
                insert_statement.bindString(5, livecast.date);
                insert_statement.bindString(6, livecast.title);
                insert_statement.bindString(7, livecast.type);
                insert_statement.bindString(8, livecast.url);
                insert_statement.bindString(9, livecast.webLink);
                insert_statement.bindString(10, livecast.parentID);
                insert_statement.bindString(11, livecast.lastModifiedDate);

                insert_statement.execute();
            }
            m_SqliteDatabase.setTransactionSuccessful();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (insert_statement != null)
                insert_statement.close();
            // This commits only if setTransactionSuccessful was reached; otherwise it rolls back.
            m_SqliteDatabase.endTransaction();
        }
    }
  
  public ArrayList<LiveVideo> getLiveCastDetails(String eventid)
    {
        ArrayList<LiveVideo> liveVideoList = null;
        Cursor m_cursor = null;
        try
        {
            // datetime() makes the sort chronological rather than textual. Values it cannot parse
            // become NULL and sort last in DESC. Returns null when the event has no rows.
            String selectQuery = "SELECT * FROM LiveVideo WHERE EventID=? ORDER BY datetime(LastModifiedDate) DESC";
            System.out.println("---------Livecast:------" + selectQuery);
            m_cursor = m_SqliteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(eventid) });

            if (m_cursor != null && m_cursor.getCount() > 0)
            {
                liveVideoList = new ArrayList<>();
                m_cursor.moveToFirst();
                do
                {
                    LiveVideo mLiveVideo = new LiveVideo();
                    mLiveVideo.setObject(m_cursor);
                    liveVideoList.add(mLiveVideo);
                }
                while (m_cursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (m_cursor != null && !m_cursor.isClosed())
                m_cursor.close();
        }
        return liveVideoList;
    }
    
 /**
  * Returns the position in sessionlist of the first session on startdate starting at or after
  * roughly one hour ago. i picks the source: 1 means the event's public sessions, 3 means only
  * sessions in the user's itinerary. The result is 0 when nothing is upcoming, when there is no
  * match, or when the match is at position 0; callers cannot tell these cases apart.
  */
 public int getCurrentSessionIndex(int i, String eventid,
                                      String startdate, ArrayList<Session> sessionlist, String userid)
    {
        Cursor m_cursor = null;
        int index = 0;
        Session selectedsession = null;
        try
        {
            // Current UTC time, taken one hour back unless the hour is 00
            SimpleDateFormat curent = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                    Locale.ENGLISH);
            // UTC matches the UtcStartTime column the result is compared against.
            curent.setTimeZone(TimeZone.getTimeZone("UTC"));
            Calendar now = Calendar.getInstance();
            Date date1 = now.getTime();
            String sysdate1[] = curent.format(date1).split(" ");

            String getTime = sysdate1[1].split(":")[0];
            if (!getTime.equalsIgnoreCase("00"))
            {
                now = Calendar.getInstance();
                now.add(Calendar.HOUR, -1);
                date1 = now.getTime();
                sysdate1 = curent.format(date1).split(" ");
            }

            String time = sysdate1[1];

            String query = "";
            String[] queryArgs = null;
            switch (i)
            {
                case 1:
                    // UtcStartTime>=? compares text, so it orders correctly only while stored
                    // times are zero-padded 24-hour "HH:mm" values like the bound. "limit 0,1"
                    // returns at most one row.
                    query = "SELECT * FROM Session WHERE EventId=? AND ParentID !='0' AND Isprivate <>'true' AND StartDate =? AND UtcStartTime>=? order by UtcStartTime,LOWER(Session.Title)ASC limit 0,1";
                    queryArgs = new String[] { String.valueOf(eventid), String.valueOf(startdate), time };
                    break;

                case 3:
                    query = "SELECT Session.* FROM (SELECT  DISTINCT  Itinerary. *  FROM Itinerary WHERE  Itinerary.EventID=? AND Itinerary.ParentID=?) Itinerary INNER JOIN Session ON Itinerary.SessionID=Session.InstanceId WHERE\tSession.StartDate =? AND Session.ParentID <>'0' AND Session.UtcStartTime>=? order by Session.UtcStartTime,LOWER(Session.Title) ASC limit 0,1";
                    queryArgs = new String[] { String.valueOf(eventid), String.valueOf(userid),
                            String.valueOf(startdate), time };
                    break;

                default:
                    break;
            }

            System.out.println("----------getCurrentSessionIndex:------" + query);
            m_cursor = m_SqliteDatabase.rawQuery(query, queryArgs);

            if (m_cursor != null && m_cursor.getCount() > 0)
            {
                m_cursor.moveToFirst();
                do
                {
                    selectedsession = new Session();
                    selectedsession.setObject(m_cursor);
                }
                while (m_cursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (m_cursor != null && !m_cursor.isClosed())
                m_cursor.close();
        }
        // This matching runs outside the try, so a list element with a null instanceId throws to
        // the caller. indexOf finds the first equal element, and a hit at position 0 does not stop
        // the loop.
        if (sessionlist != null && !sessionlist.isEmpty() && selectedsession != null)
        {
            for (Session sess : sessionlist)
            {
                if (sess != null
                        && sess.instanceId.equalsIgnoreCase(selectedsession.instanceId))
                {
                    if (sessionlist.indexOf(sess) > 0)
                    {
                        index = sessionlist.indexOf(sess);
                        break;
                    }
                }
            }
        }

        return index;
    }

    /**
     * Follows the same all-or-nothing batch pattern as insertorupdateLiveVideo. Here ParentID
     * carries the session and ChildID the user.
     */
    public void insertorupdateQueuemapping(List<SessionQueueMapping> capList_result)
    {
        SQLiteStatement insert_statement = null;

        try
        {
            m_SqliteDatabase.beginTransactionNonExclusive();

            StringBuilder insertQuery = new StringBuilder();
            insertQuery.append("INSERT OR REPLACE INTO SessionQueueMapping(");

            insertQuery.append("ID,");
            insertQuery.append("EventID,");
            insertQuery.append("Name,");
            insertQuery.append("ParentID,");
            insertQuery.append("ChildID,");
            insertQuery.append("Position,");
            insertQuery.append("Type,");
            insertQuery.append("LastModifiedDate)");

            insertQuery.append("VALUES (?,?,?,?,?,?,?,?)");


            insert_statement = m_SqliteDatabase.compileStatement(insertQuery
                    .toString());

            for (SessionQueueMapping mSqm : capList_result)
            {
                insert_statement.clearBindings();

                // Bind order must follow ID, EventID, Name, ParentID, ChildID, Position, Type,
                // LastModifiedDate.
                insert_statement.bindString(1, mSqm.Id);
                insert_statement.bindString(2, mSqm.eventID);
                insert_statement.bindString(3, mSqm.Name);
                insert_statement.bindString(4, mSqm.ParentID);
                insert_statement.bindString(5, mSqm.ChildID);
                insert_statement.bindString(6, mSqm.Position);
                insert_statement.bindString(7, mSqm.Type);
                insert_statement.bindString(8, mSqm.LastModifiedDate);
                insert_statement.execute();
            }

            m_SqliteDatabase.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (insert_statement != null)
                insert_statement.close();

            m_SqliteDatabase.endTransaction();
        }
    }

    /**
     * True when a queue row links this user (ChildID) to this session (ParentID) within the event.
     * Any failure yields false.
     */
    public boolean isSessionExistsInWaitingList(String eventId,
                                                String userID, String sessionID)
    {
        boolean status = false;
        Cursor m_cursor = null;
        try
        {
            String query = "SELECT * FROM SessionQueueMapping WHERE ParentID=? AND EventID=? AND ChildID=?";
            System.out.println("----SQL-------" + query);
            // The arguments run session, event, user to match the placeholders, which is not the
            // parameter order.
            m_cursor = m_SqliteDatabase.rawQuery(query, new String[] {
                    String.valueOf(sessionID), String.valueOf(eventId), String.valueOf(userID) });
            if (m_cursor.getCount() > 0)
            {
                status = true;
                m_cursor.close();
            }
            else
            {
                status = false;
                m_cursor.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (m_cursor != null && !m_cursor.isClosed())
                m_cursor.close();

        }
        return status;
    }

    /**
     * Reads the same rows as isSessionExistsInWaitingList. When several match, the last row read
     * is returned; returns null when none match or the query fails.
     */
    public SessionQueueMapping getSessionQueueDetail(String eventId,
                                                     String userID, String sessionID)
    {
        SessionQueueMapping sessionWaitinglist = null;
        Cursor m_cursor = null;
        try
        {
            String query = "SELECT * FROM SessionQueueMapping WHERE ParentID=? AND EventID=? AND ChildID=?";
            System.out.println("----getSessionQueueDetail-------" + query);

            m_cursor = m_SqliteDatabase.rawQuery(query, new String[] {
                    String.valueOf(sessionID), String.valueOf(eventId), String.valueOf(userID) });
            if (m_cursor != null && m_cursor.getCount() > 0)
            {
                m_cursor.moveToFirst();
                do
                {
                    sessionWaitinglist = new SessionQueueMapping();
                    sessionWaitinglist.setObject(m_cursor);
                }
                while (m_cursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (m_cursor != null && !m_cursor.isClosed())
                m_cursor.close();
        }
        return sessionWaitinglist;
    }

  
 /**
  * Empties each listed table but keeps its definition. No transaction is opened here, so each
  * delete stands alone. A table left off this list keeps its rows.
  */
 public void deleteAlldata() {
    	
    	ExecuteRequest("DELETE FROM  Events");
		ExecuteRequest("DELETE FROM  Role");
		ExecuteRequest("DELETE FROM  LastUpdate");
		ExecuteRequest("DELETE FROM  Bookmark");
		ExecuteRequest("DELETE FROM  Note");
		ExecuteRequest("DELETE FROM  Achievement");
		ExecuteRequest("DELETE FROM  LayoutChild");
		ExecuteRequest("DELETE FROM  LayoutChildSponsor");		
		ExecuteRequest("DELETE FROM  Exhibitor");
		ExecuteRequest("DELETE FROM  User");
		ExecuteRequest("DELETE FROM  Attendee");
		ExecuteRequest("DELETE FROM  Speaker");
		ExecuteRequest("DELETE FROM  FloorMap");
		ExecuteRequest("DELETE FROM  Forum");
		ExecuteRequest("DELETE FROM  Resource");
		ExecuteRequest("DELETE FROM  Session");
		ExecuteRequest("DELETE FROM  Agenda");
		ExecuteRequest("DELETE FROM  Banner");
		ExecuteRequest("DELETE FROM  News");
		ExecuteRequest("DELETE FROM  MySchedule");
		ExecuteRequest("DELETE FROM  AppContent");
		ExecuteRequest("DELETE FROM  DBooth");
		ExecuteRequest("DELETE FROM  DFloorMap");
		ExecuteRequest("DELETE FROM  DMapping");
		ExecuteRequest("DELETE FROM  WayFinder");
		ExecuteRequest("DELETE FROM  MsgList");
		ExecuteRequest("DELETE FROM  MsgDetail");
		ExecuteRequest("DELETE FROM  LeaderBoard");
		ExecuteRequest("DELETE FROM  RatedSession");
		ExecuteRequest("DELETE FROM  AttendeGroup");				
		ExecuteRequest("DELETE FROM  LeaderBoard_E2M");
		ExecuteRequest("DELETE FROM  Menu");		
		ExecuteRequest("DELETE FROM  Sponsor");
		ExecuteRequest("DELETE FROM  Photo_Gallery");
		ExecuteRequest("DELETE FROM  PhotoWall_Comment");
		ExecuteRequest("DELETE FROM  Video_Gallery");
		ExecuteRequest("DELETE FROM  HashTagMapping");
		ExecuteRequest("DELETE FROM  HashTag");
		ExecuteRequest("DELETE FROM  VideoWall_Comment");
		ExecuteRequest("DELETE FROM  MediaInfo");
		ExecuteRequest("DELETE FROM  Beacon");
		ExecuteRequest("DELETE FROM  BeaconShow");
		ExecuteRequest("DELETE FROM  TableAbstract");
		ExecuteRequest("DELETE FROM  Notification");
	    ExecuteRequest("DELETE FROM  BrandingAsset");    
	    ExecuteRequest("DELETE FROM  UsefulInfo");
	    ExecuteRequest("DELETE FROM  Badge");
	    ExecuteRequest("DELETE FROM  BadgeMessages");
	    ExecuteRequest("DELETE FROM  GameOption");
	    ExecuteRequest("DELETE FROM  GameMessages");
	    ExecuteRequest("DELETE FROM  GameAnswerOptions");
	    ExecuteRequest("DELETE FROM  GameLeaders");
	    ExecuteRequest("DELETE FROM  GameGroupLeaders");
	    ExecuteRequest("DELETE FROM  GameAchievementsUserActions");
	    ExecuteRequest("DELETE FROM  GameAchievementsBadges");
	    ExecuteRequest("DELETE FROM  GameAchievementsBadgeItem");
	    ExecuteRequest("DELETE FROM  Meeting");
	    ExecuteRequest("DELETE FROM  MeetingConfigurationAttendee");
	    ExecuteRequest("DELETE FROM  MeetingConfigurationGenuis");
	    ExecuteRequest("DELETE FROM  MeetingLocation");
	    ExecuteRequest("DELETE FROM  MsgMaster");
	    ExecuteRequest("DELETE FROM  LastMsg");
	    ExecuteRequest("DELETE FROM  Venue");	    
	    ExecuteRequest("DELETE FROM  PdfNote");
	    
	    ExecuteRequest("DELETE FROM  MatchingAttendees");
	    ExecuteRequest("DELETE FROM  MatchCategoryCollection");
	    ExecuteRequest("DELETE FROM  MatchCategoryCollectionTxnmy");
	    
	    ExecuteRequest("DELETE FROM  ResourceDownload");
	    
	    ExecuteRequest("DELETE FROM  SurveyInfo");
	    ExecuteRequest("DELETE FROM  SurveyQuestionInfo");
	    ExecuteRequest("DELETE FROM  SurveyAnswerInfo");
	    ExecuteRequest("DELETE FROM  SurveyFeedbackInfo");
	    
	    ExecuteRequest("DELETE FROM  PollInfo");
	    ExecuteRequest("DELETE FROM  PollQuestionInfo");
	    ExecuteRequest("DELETE FROM  PollAnswerInfo");
	    ExecuteRequest("DELETE FROM  PollFeedbackInfo");
	    ExecuteRequest("DELETE FROM  LawFirmInfo");
	    ExecuteRequest("DELETE FROM  UsefulInfo");
	    ExecuteRequest("DELETE FROM  DisclaimerInfo");
	    
	    ExecuteRequest("DELETE FROM  BadgeScore");
	    
	    ExecuteRequest("DELETE FROM  GameScore");
	    
	    ExecuteRequest("DELETE FROM  Beacon_Sensors");      
	    ExecuteRequest("DELETE FROM  Beacon_Sensor_Notification");
	    
	    ExecuteRequest("DELETE FROM  EntityOptions");
	    
	    ExecuteRequest("DELETE FROM  Beacon_Game_Settings");
	    
	    ExecuteRequest("DELETE FROM  PollResults");
	    
	    ExecuteRequest("DELETE FROM  Itinerary");
	    
	    ExecuteRequest("DELETE FROM  Rate");
	    
	    ExecuteRequest("DELETE FROM  ProfileImage");
    }

} /*--- End of DataBaseHandler ---*/
