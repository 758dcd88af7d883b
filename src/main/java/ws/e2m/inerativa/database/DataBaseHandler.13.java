package ws.e2m.inerativa.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.util.ArrayList;
import ws.e2m.inerativa.models.DynamicBooth;
import ws.e2m.inerativa.models.DynamicFloorMap;
import ws.e2m.inerativa.models.DynamicMapping;
import ws.e2m.inerativa.models.Leader;
import ws.e2m.inerativa.models.UsefulInfo;
import ws.e2m.inerativa.models.WayFinder;
import ws.e2m.inerativa.util.UtilClass;

/**
 * All queries go through the one static database shared by every instance. The synchronized
 * methods lock only their own instance, so calls on two handlers are not serialized against each
 * other.
 */
public class DataBaseHandler {

    private static SQLiteDatabase m_SqliteDatabase = null;

    // Values are quoted into SQL literals with single quotes doubled.
    public ArrayList<WayFinder> getAllWayFinderList(String EventID, String floormapID, String sourceRoomID, String destinationRoomID)
    {
        ArrayList<WayFinder> arrlist=null;
        Cursor cursor=null;
        try
        {
            // String.valueOf turns a null ID into the text "null", so a null EventID or floor map
            // ID matches rows whose column holds that text. A name like O'Neil becomes 'O''Neil'
            // inside the literal.
            String qry ="SELECT * FROM WayFinder WHERE EventID='"+String.valueOf(EventID).replace("'", "''")+"' AND FloormapID='"+String.valueOf(floormapID).replace("'", "''")+"'";
            // With both room IDs the rows must match both. With one, only that one is filtered.
            // With neither, every route on the floor map is returned. An empty string counts as
            // absent.
            if (sourceRoomID!=null && sourceRoomID.length()>0 && destinationRoomID!=null && destinationRoomID.length()>0)
            {
                qry = qry + " AND (SourceRoomID = '"+sourceRoomID.replace("'", "''")+"' AND DestinationRoomID ='"+destinationRoomID.replace("'", "''")+"' )";
            }
            else if (sourceRoomID!=null && sourceRoomID.length()>0) {
                qry = qry + " AND SourceRoomID = '"+sourceRoomID.replace("'", "''")+"' ";
            }
            else if (destinationRoomID!=null && destinationRoomID.length()>0) {
                qry = qry + " AND DestinationRoomID = '"+destinationRoomID.replace("'", "''")+"' ";
            }
            System.out.println("----------WayFinder query:------"+qry);
            cursor = m_SqliteDatabase.rawQuery(qry, null);
            // When nothing matches, this method returns null, not an empty list.
            if (cursor != null && cursor.getCount() > 0)
            {

                arrlist= new ArrayList<WayFinder>();
                cursor.moveToFirst();

                do
                {
                    WayFinder way= new WayFinder();
                    way.setObject(cursor);
                    arrlist.add(way);
                }
                while (cursor.moveToNext());

            }
        }catch(Exception exception){
            exception.printStackTrace();
        }
        finally {
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return arrlist;
    }

    public synchronized DynamicBooth getDynamicBoothByID(String EventID,String RoomID,String floorMapID) 
    {
        // This method never returns null. When no row matches, the caller gets a freshly
        // constructed DynamicBooth.
        DynamicBooth dbooth= new DynamicBooth();
        String query="SELECT * FROM DBooth WHERE EventId='"+String.valueOf(EventID).replace("'", "''")+"'";
        if (!UtilClass.isNullOrBlank(RoomID)) 
        {
           query+=" AND RoomID='"+RoomID.replace("'", "''")+"'";
        }
        if (!UtilClass.isNullOrBlank(floorMapID)) 
        {
           query+=" AND FloorMapID='"+floorMapID.replace("'", "''")+"'";
        }

        System.out.println("getDynamicBoothByID query: " + query);
        
        Cursor c= null;
        try
        {
            c= rawRequest(query);            
            if (c.getCount() > 0)
            {            
                c.moveToFirst();

                do
                {                    
                    // Every row is applied to the same object in cursor order, so later rows are
                    // set over earlier ones.
                    dbooth.setObject(c);

                }while (c.moveToNext());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(c!=null)
            {
                c.close();
            }
        }

        return dbooth;
    }

    

    public synchronized ArrayList<DynamicBooth> getSourceBooth(String EVENTID, String FloorMapID, ArrayList<DynamicBooth> arrayListAllBooth)
    {
        ArrayList<DynamicBooth> dboothList = new ArrayList<DynamicBooth>();
        ArrayList<String> sourceStringBoothList = new ArrayList<String>();

        Cursor cursor=null;
        try
        {
            // Only EventID and FloormapID filter here. Source room IDs are collected from every
            // route on the map.
            String qry ="SELECT * FROM WayFinder WHERE EventID='"+String.valueOf(EVENTID).replace("'", "''")+"' AND FloormapID='"+String.valueOf(FloorMapID).replace("'", "''")+"'";
            System.out.println("----------getSourceBooth query:------"+qry);
            cursor = m_SqliteDatabase.rawQuery(qry, null);
            if (cursor != null && cursor.getCount() > 0)
            {

                ArrayList<WayFinder> arrlist= new ArrayList<WayFinder>();
                cursor.moveToFirst();

                do
                {
                    WayFinder way= new WayFinder();
                    way.setObject(cursor);

                    // The room IDs are kept distinct in first-seen order, and this check is
                    // case-sensitive. "A1" and "a1" are both kept, and each then matches the same
                    // booth below.
                    if(!sourceStringBoothList.contains(way.SourceRoomID)){
                        sourceStringBoothList.add(way.SourceRoomID);
                    }

                    arrlist.add(way);
                }
                while (cursor.moveToNext());
            }
        }catch(Exception exception){
            exception.printStackTrace();
        }
        finally {
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // The result follows source-room order first, then the order of arrayListAllBooth. A booth
        // is added once for each matching room ID, and also for each time it appears in the input
        // list.
        if(sourceStringBoothList != null && !sourceStringBoothList.isEmpty() && arrayListAllBooth != null && !arrayListAllBooth.isEmpty()){
            for (String roomID : sourceStringBoothList){
                for (DynamicBooth mDynamicBooth : arrayListAllBooth){
                    // Room IDs are compared ignoring case, so "a1" from WayFinder matches a booth
                    // whose RoomID is "A1".
                    if(mDynamicBooth != null && roomID != null && mDynamicBooth.RoomID.equalsIgnoreCase(roomID)){
                        dboothList.add(mDynamicBooth);
                    }
                }
            }
        }

        return dboothList;
    }

    public synchronized ArrayList<DynamicBooth> getDynamicBooth(String EventID,String RoomID, String floormapID) 
    {
        // An empty list, not null, is returned when no booth matches or the query throws.
        ArrayList<DynamicBooth> dboothList= new ArrayList<DynamicBooth>();
        String query="SELECT * FROM DBooth WHERE EventId='"+String.valueOf(EventID).replace("'", "''")+"'";
        if (!UtilClass.isNullOrBlank(RoomID)) 
        {
           query+=" AND RoomID='"+RoomID.replace("'", "''")+"'";
        }
        if (!UtilClass.isNullOrBlank(floormapID)) 
        {
            query+=" AND FloorMapID='"+floormapID.replace("'", "''")+"'";
        }

        System.out.println("getDynamicBooth query: " + query);
        Cursor c= null;
        try
        {
            c= rawRequest(query);            
            if (c.getCount() > 0)
            {                
                c.moveToFirst();
                do
                {
                    DynamicBooth dbooth= new DynamicBooth();
                    dbooth.setObject(c);
                    dboothList.add(dbooth);
                }while (c.moveToNext());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(c!=null)
            {
                c.close();
            }
        }

        return dboothList;
    }

    public synchronized ArrayList<UsefulInfo> getUsefulInfo(String EventID)
    {

        ArrayList<UsefulInfo> dfmapList= new ArrayList<UsefulInfo>();

        // DisplayOrder is cast so it sorts numerically. "10" comes after "9" instead of between
        // "1" and "2". SQLite casts text with no leading digits to 0, so such rows sort first.
        String query="SELECT * FROM UsefulInfo WHERE EventID='"+String.valueOf(EventID).replace("'", "''")+"' ORDER BY CAST(DisplayOrder as integer) ASC";
        Cursor c= null;
        try
        {
            c= rawRequest(query);

            if (c.getCount() > 0)
            {

                c.moveToFirst();
                do
                {
                    UsefulInfo dfmap= new UsefulInfo();
                    dfmap.setObject(c);
                    dfmapList.add(dfmap);
                }while (c.moveToNext());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(c!=null)
            {
                c.close();
            }
        }

        return dfmapList;
    }

    public synchronized ArrayList<DynamicFloorMap> getDynamicFloorMap(String EventID)
    {
        ArrayList<DynamicFloorMap> dfmapList= new ArrayList<DynamicFloorMap>();

        // The cast gives numeric order, the same as in getUsefulInfo: 2, 9, 10 rather than 10, 2,
        // 9.
        String query="SELECT * FROM DFloorMap WHERE EventId='"+String.valueOf(EventID).replace("'", "''")+"' ORDER BY CAST(FloorMapDisplayOrder as integer) ASC";
        Cursor c= null;
        try
        {
            c= rawRequest(query);            
            if (c.getCount() > 0)
            {                
                c.moveToFirst();
                do
                {
                    DynamicFloorMap dfmap= new DynamicFloorMap();
                    dfmap.setObject(c);
                    dfmapList.add(dfmap);
                }while (c.moveToNext());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(c!=null)
            {
                c.close();
            }
        }

        return dfmapList;
    }

    public synchronized DynamicFloorMap getDynamicFloorMapByName(String EventID,String FloormapName,String floorMapID) 
    {
            // Without a match, the caller gets an empty DynamicFloorMap, never null.
            DynamicFloorMap dfmapList= new DynamicFloorMap();
            String query="SELECT * FROM DFloorMap WHERE EventId='"+String.valueOf(EventID).replace("'", "''")+"'";
            if (!UtilClass.isNullOrBlank(FloormapName)) 
            {
               query+=" AND FloorMapName='"+FloormapName.replace("'", "''")+"'";
            }
            if (!UtilClass.isNullOrBlank(floorMapID)) 
            {
                query+=" AND FloorMapID='"+floorMapID.replace("'", "''")+"'";
            }
            System.out.println("getDynamicFloorMapByName query: " + query);
            Cursor c= null;
            try
            {
                c= rawRequest(query);            
                if (c != null && c.getCount() > 0)
                {                
                    c.moveToFirst();
                    do
                        {
                            // A new object is built for each row, so only the last row in cursor
                            // order is returned.
                            dfmapList= new DynamicFloorMap();
                            dfmapList.setObject(c);
                        }
                    while (c.moveToNext());
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if(c!=null)
                {
                    c.close();
                }
            }

            return dfmapList;
    }

    public synchronized DynamicMapping getDynamicMappingObject(String EventID,String MapID,String FloorMapId,String RoomID,String ExhibitorID) 
    {        
        // The filters are optional. Blank ones are left out, and with all four blank the
        // newest-read row for the event is returned.
        DynamicMapping dMapping= new DynamicMapping();
        String query="SELECT * FROM DMapping WHERE EventID='"+String.valueOf(EventID).replace("'", "''")+"'";
        if (!UtilClass.isNullOrBlank(MapID)) 
        {
           query+=" AND MapID='"+MapID.replace("'", "''")+"'";
        }
        if (!UtilClass.isNullOrBlank(FloorMapId)) {
           query+=" AND FloormapID='"+FloorMapId.replace("'", "''")+"'";
        }
        if (!UtilClass.isNullOrBlank(RoomID)) {
           query+=" AND RoomID='"+RoomID.replace("'", "''")+"'";
        }
        if (!UtilClass.isNullOrBlank(ExhibitorID)) {
            query+=" AND ExhibitorID='"+ExhibitorID.replace("'", "''")+"'";
        }
        System.out.println("getDynamicMappingObject query: " + query);
        Cursor c= null;
        try
        {
            c= rawRequest(query);            
            if (c.getCount() > 0)
            {                
                c.moveToFirst();
                do
                {
                    // Only the last row read survives, because each iteration replaces the object.
                    dMapping= new DynamicMapping();
                    dMapping.setObject(c);
                    
                }while (c.moveToNext());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(c!=null)
            {
                c.close();
            }
        }

        return dMapping;
    }

    
    public synchronized ArrayList<DynamicMapping> getDynamicMapping(String EventID, String MapID, String FloorMapId, String RoomID, String ExhibitorID)
    {
        // Returns every mapping that matches the non-blank filters. The list is empty, not null,
        // when none match.
        ArrayList<DynamicMapping> mappingList= new ArrayList<DynamicMapping>();

        String query="SELECT * FROM DMapping WHERE EventID='"+String.valueOf(EventID).replace("'", "''")+"'";
        if (!UtilClass.isNullOrBlank(MapID)) 
        {
           query+=" AND MapID='"+MapID.replace("'", "''")+"'";
        }
        if (!UtilClass.isNullOrBlank(FloorMapId)) {
           query+=" AND FloormapID='"+FloorMapId.replace("'", "''")+"'";
        }
        if (!UtilClass.isNullOrBlank(RoomID)) {
           query+=" AND RoomID='"+RoomID.replace("'", "''")+"'";
        }
        if (!UtilClass.isNullOrBlank(ExhibitorID)) {
            query+=" AND ExhibitorID='"+ExhibitorID.replace("'", "''")+"'";
        }
        System.out.println("getDynamicMapping query: " + query);
        Cursor c= null;
        try
        {
            c= rawRequest(query);            
            if (c.getCount() > 0)
            {                
                c.moveToFirst();
                do
                {
                    DynamicMapping dmapping= new DynamicMapping();
                    dmapping.setObject(c);
                    mappingList.add(dmapping);
                }while (c.moveToNext());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(c!=null)
            {
                c.close();
            }
        }

        return mappingList;
    }

   
    public int getLeaderCount(String eventId, String LeaderID){
        Cursor cursor=null;
        try{
            String qry = "SELECT * FROM LeaderBoard WHERE EventId='"+String.valueOf(eventId).replace("'", "''")+"'";
            // A blank LeaderID counts all leaderboard rows for the event.
            if (!UtilClass.isNullOrBlank(LeaderID)) {
                qry+=" AND ID='"+LeaderID.replace("'", "''")+"'";
            }
            cursor = m_SqliteDatabase.rawQuery(qry, null);
            // -1 means the query gave no cursor or threw, while 0 means no matching rows. The
            // count is read before the finally block closes the cursor.
            if(cursor == null){
                return -1;
            }
            return cursor.getCount();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            if(cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        }
        return -1;
    }

    public long insertLeader(Leader mLeader)
    {
        long value=-1;
        try{
            // The existence check and the write are two separate statements.
            if(getLeaderCount(mLeader.EVENTID,mLeader.ID)>0)
            {
                // update returns the number of rows changed, while insertOrThrow returns the new
                // row ID. The value therefore means different things on the two paths, and it is
                // -1 only when an exception was caught.
                value= m_SqliteDatabase.update("LeaderBoard", mLeader.getContentValue(), "EventId=? AND ID=?", new String[] {mLeader.EVENTID,mLeader.ID});
            }
            else
            {
                value= m_SqliteDatabase.insertOrThrow("LeaderBoard", null, mLeader.getContentValue());
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return value;
    }

    public Leader getLeaderByID(String EventID, String LeaderID){
        Cursor cursor=null;
        // Null is returned when no row matches. With several matches, the last row in cursor order
        // wins.
        Leader orgcarrylist = null;
        try{
            // String.valueOf makes a null LeaderID match the text "null" rather than being left
            // out of the filter.
            String qry = "SELECT * FROM LeaderBoard WHERE EventId='"+String.valueOf(EventID).replace("'", "''")+"' AND ID='"+String.valueOf(LeaderID).replace("'", "''")+"'";
            cursor = m_SqliteDatabase.rawQuery(qry, null);
            if(cursor != null && cursor.getCount() > 0){
                cursor.moveToFirst();
                do{
                    orgcarrylist = new Leader();
                    orgcarrylist.setObject(cursor);
                }while (cursor.moveToNext());
            }
        }catch(Exception exception){
            exception.printStackTrace();
        }
        finally {
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return orgcarrylist;
    }

    public ArrayList<Leader> getAllLeader(String EventID,String LeaderID){
        // When nothing matches, this method returns null rather than an empty list.
        ArrayList<Leader> arrlist=null;
        Cursor cursor=null;
        try{
            String qry = "SELECT * FROM LeaderBoard WHERE EventId='"+String.valueOf(EventID).replace("'", "''")+"'";
            if (!UtilClass.isNullOrBlank(LeaderID)) {
                qry+=" AND ID='"+LeaderID.replace("'", "''")+"'";
            }
            System.out.println("----------Leader:------"+qry);
            cursor = m_SqliteDatabase.rawQuery(qry, null);
            if(cursor != null && cursor.getCount() > 0){
                arrlist = new ArrayList<Leader>();
                cursor.moveToFirst();
                do{
                    Leader mLeader = new Leader();
                    mLeader.setObject(cursor);
                    arrlist.add(mLeader);
                }while (cursor.moveToNext());
            }
        }catch(Exception exception){
            exception.printStackTrace();
        }
        finally {
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return arrlist;
    }

    public int getRatedSession(String UserID, String SessionID){
        Cursor cursor=null;
        try{
            // The existence check filters on UserID and SessionID only, with no EventID.
            String qry = "SELECT * FROM RatedSession WHERE UserID='"+String.valueOf(UserID).replace("'", "''")+"' AND SessionID='"+String.valueOf(SessionID).replace("'", "''")+"'";
            cursor = m_SqliteDatabase.rawQuery(qry, null);
            if(cursor == null){
                return -1;
            }
            return cursor.getCount();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            if(cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        }
        return -1;
    }

    public long insertRatedSession(String UserID, String SessionID,String eventID)
    {
        long value=-1;
        try{
            ContentValues values= new ContentValues();
            values.put("UserID", UserID);
            values.put("EventID", eventID);
            values.put("SessionID", SessionID);

            // The update path returns a row count and the insert path a row ID. The result is -1
            // if either path throws.
            if(getRatedSession(UserID,SessionID)>0)
            {
                value= m_SqliteDatabase.update("RatedSession", values, "UserID=? AND EventID=? AND SessionID=?", new String[] {UserID,eventID,SessionID});
            }
            else{
                value= m_SqliteDatabase.insertOrThrow("RatedSession", null, values);
            }
        }catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return value;
    }
}
