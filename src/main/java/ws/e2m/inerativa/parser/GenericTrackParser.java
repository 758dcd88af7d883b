/*
 * Turns one track dataset from a JSON feed into database writes for an event. doParseTrack deletes
 * the listed sessions, maps each Data entry through getSession and saves the sessions in blocks.
 * It then builds type-2 layout entries from the same Data entries and replaces the event's stored
 * type-2 layout rows with them. getSession converts start and end times given with AM or PM to the
 * 24-hour form. No last-modified time is recorded here.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.LayoutChild;
import ws.e2m.inerativa.models.Session;
import ws.e2m.inerativa.util.UtilClass;

public class GenericTrackParser {
	/**
	 * Both lists persist between calls. layoutChildList is reassigned only when Data holds an
	 * array or object, so otherwise the final replace step sees the previous call's list.
	 */
	public ArrayList<Session> sessionList;
	public ArrayList<LayoutChild> layoutChildList;
	private String deleted;
	
	public void doParseTrack(DataBaseHandler dbHandler,JSONObject trackDataset,String eventID)
	{
		String value;
		value=trackDataset.optString("DataType");
		if(!UtilClass.isNullOrBlank(value))
		{
			System.out.println(value);
		}
	
		
		value=trackDataset.optString("Deleted");
		if(!UtilClass.isNullOrBlank(value))
		{
			// A trailing comma is removed; the DELETE is skipped when nothing remains.
			deleted=UtilClass.removeCommaAtEnd(value);
			System.out.println("-----Deleted-----"+deleted);
			if(!UtilClass.isNullOrBlank(deleted))
			{
				// The event ID is double-quoted, and toSqlInList single-quotes each deleted ID.
				String sql="DELETE FROM Session WHERE EventId="+"\""+eventID+"\""+" AND InstanceId IN ("+toSqlInList(deleted)+")";
				dbHandler.ExecuteRequest(sql);
			}
		}
		
		
		
		JSONArray listObj = trackDataset.optJSONArray("Data");
		if(listObj!=null)
		{  
			int size=listObj.length();
			sessionList=new ArrayList<Session>(size);
			for(int i=0;i<size;i++)
			{
				JSONObject eachObj=listObj.optJSONObject(i);
				if(eachObj!=null)
				{
					Session session=getSession(eachObj);
					session.eventID=eventID;
					sessionList.add(session);
					
					// Write to the database in blocks, and once more after the last item
					if(sessionList.size()>UtilClass.DATA_BLOCK_SIZE)
					{
						// A block is written once the list exceeds DATA_BLOCK_SIZE. Both flushes
						// sit inside the null test, so when the last element is not an object
						// neither runs, and the check after the loop writes the remainder.
						dbHandler.insertorUpdateSession(sessionList);
						sessionList.clear();
					}
					else if (i==size-1) {
						dbHandler.insertorUpdateSession(sessionList);
						sessionList.clear();
					}
				}
				
			}
			// Catches sessions left behind when the final element was skipped; the list is empty
			// after a normal last-index flush.
			if(!sessionList.isEmpty())
			{
				dbHandler.insertorUpdateSession(sessionList);
				sessionList.clear();
			}
		}
		else
		{
			JSONObject eachObj=trackDataset.optJSONObject("Data");
			if(eachObj!=null)
			{
				// A single Data object is saved as a one-item list.
				sessionList=new ArrayList<Session>(1);
				Session session =getSession(eachObj);
				session.eventID=eventID;
				sessionList.add(session);
				dbHandler.insertorUpdateSession(sessionList);
			}
		}
		
		
		
		// Reads Data again, so each session entry also yields a layout child keyed by its ID and
		// named by its Name.
		JSONArray taxonomySetObj = trackDataset.optJSONArray("Data");
		if(taxonomySetObj!=null)
		{  
			int size=taxonomySetObj.length();
			layoutChildList=new ArrayList<LayoutChild>(size);
			for(int i=0;i<size;i++)
			{
				JSONObject eachObj=taxonomySetObj.optJSONObject(i);
				if(eachObj!=null)
				{
					LayoutChild child=new LayoutChild();
					child.eventID=eventID;
					// Layout type 2 is the same type deleteLayoutChild clears below, so these rows
					// replace the ones removed.
					child.layoutFor="2";
					
					value=eachObj.optString("ID");
					if(!UtilClass.isNullOrBlank(value))
					{
						child.key=value;
					}
					
					value=eachObj.optString("Name");
					if(!UtilClass.isNullOrBlank(value))
					{
						child.value=value;
					}
					
					value=eachObj.optString("IsPrivate");
					if(!UtilClass.isNullOrBlank(value))
					{
						child.isPrivate=value;
					}
					
					layoutChildList.add(child);
				}
			}
		}
		else
		{
			// A single Data object yields one layout child, filled by the same rules as an array
			// element.
			JSONObject eachObj=trackDataset.optJSONObject("Data");
			if(eachObj!=null)
			{
				layoutChildList=new ArrayList<LayoutChild>(1);
				LayoutChild child=new LayoutChild();
				child.eventID=eventID;
				child.layoutFor="2";
					
				value=eachObj.optString("ID");
				if(!UtilClass.isNullOrBlank(value))
				{
					child.key=value;
				}
				
				value=eachObj.optString("Name");
				if(!UtilClass.isNullOrBlank(value))
				{
					child.value=value;
				}
				
				value=eachObj.optString("IsPrivate");
				if(!UtilClass.isNullOrBlank(value))
				{
					child.isPrivate=value;
				}
					
				layoutChildList.add(child);
				
			}
		}
		
		// The event's existing type-2 rows are removed first, so the stored set matches this feed;
		// nothing is deleted when no child was built.
		if(layoutChildList!=null && !layoutChildList.isEmpty())
		{
			dbHandler.deleteLayoutChild(eventID,"2");
			dbHandler.insertorupdateLayoutChild(layoutChildList);
		}
		
	}
	
	/**
	 * Splits on commas, trims, strips one surrounding pair of single quotes, drops empty items and
	 * re-quotes each ID with inner quotes doubled. For example, 12, '13',,14 gives '12','13','14',
	 * and input holding only commas gives an empty string.
	 */
	private static String toSqlInList(String csv) {
		StringBuilder sb=new StringBuilder();
		for(String item : csv.split(","))
		{
			String id=item.trim();
			if(id.length()>1 && id.startsWith("'") && id.endsWith("'"))
			{
				id=id.substring(1,id.length()-1);
			}
			if(id.length()==0)
			{
				continue;
			}
			if(sb.length()>0)
			{
				sb.append(',');
			}
			sb.append('\'').append(id.replace("'","''")).append('\'');
		}
		return sb.toString();
	}
	
	/**
	 * Copies each known key onto a new Session and leaves fields with missing or blank values
	 * unset; the caller sets eventID. Dates are trimmed but otherwise kept as given.
	 */
	private Session getSession(JSONObject eachObj) {
		String value; 
		Session session=new Session();
		value=eachObj.optString("Attendee");
		if(!UtilClass.isNullOrBlank(value))
		{
		   session.attendee=value;
		}
		
		value=eachObj.optString("CannotViewOrSchedule");
		if(!UtilClass.isNullOrBlank(value))
		{
		   session.cannotView=value;
		}
		
		value=eachObj.optString("ConferenceDetails");
		if(!UtilClass.isNullOrBlank(value))
		{
		   session.conferenceDetails=value;
		}
		
		value=eachObj.optString("EndDate");
		if(!UtilClass.isNullOrBlank(value))
		{
			session.endDate=value.trim();
		}
		
		value=eachObj.optString("EndTime");
		if(!UtilClass.isNullOrBlank(value))
		{
		   // The time is trimmed and upper-cased before the suffix test, so 2:30 pm becomes 2:30
		   // PM and is passed to convertfrom12hrto24hr, while a value without AM or PM is kept as
		   // given. If conversion throws, the stack trace is printed and endTime keeps the
		   // upper-cased text.
		   try {
			session.endTime=value.trim();
			session.endTime=session.endTime.toUpperCase();
			if(session.endTime.endsWith("AM")||session.endTime.endsWith("PM"))
			{
				session.endTime=UtilClass.convertfrom12hrto24hr(session.endTime);
			}
		   } catch (Exception e) {
			e.printStackTrace();
		   }
		}
		
		value=eachObj.optString("ID");
		if(!UtilClass.isNullOrBlank(value))
		{
		   session.instanceId=value;
		}
		
		value=eachObj.optString("Length");
		if(!UtilClass.isNullOrBlank(value))
		{
		   session.length=value;
		}
		
		value=eachObj.optString("Location");
		if(!UtilClass.isNullOrBlank(value))
		{
		   session.location=value;
		}
		
		value=eachObj.optString("ParentID");
		if(!UtilClass.isNullOrBlank(value))
		{
		   session.parentID=value;
		}
		
		value=eachObj.optString("PrivateViewPrivateSchedule");
		if(!UtilClass.isNullOrBlank(value))
		{
		   session.privateView=value;
		}
		
		value=eachObj.optString("Speakers");
		if(!UtilClass.isNullOrBlank(value))
		{
		   session.speakers=value;
		}
		
		value=eachObj.optString("StartDate");
		if(!UtilClass.isNullOrBlank(value))
		{
			session.startDate=value.trim();
		}
		
		value=eachObj.optString("StartTime");
		if(!UtilClass.isNullOrBlank(value))
		{
		   // Same rules as EndTime: 9:05 am becomes 9:05 AM before conversion, and a failed
		   // conversion leaves that upper-cased text in startTime.
		   try {
			session.startTime=value.trim();
			session.startTime=session.startTime.toUpperCase();
			if(session.startTime.endsWith("AM")||session.startTime.endsWith("PM"))
			{
				session.startTime=UtilClass.convertfrom12hrto24hr(session.startTime);
			}
		   } catch (Exception e) {
			e.printStackTrace();
		   }
		}
		
		value=eachObj.optString("Name");
		if(!UtilClass.isNullOrBlank(value))
		{
		   session.title=value;
		}
		
		value=eachObj.optString("Type");
		if(!UtilClass.isNullOrBlank(value))
		{
		   session.type=value;
		}
		
		value=eachObj.optString("TypeName");
		if(!UtilClass.isNullOrBlank(value))
		{
		   session.typeName=value;
		}
		
		value=eachObj.optString("HasChild");
		if(!UtilClass.isNullOrBlank(value))
		{
		   session.hasChild=value;
		}
		
		value=eachObj.optString("IsPrivate");
		if(!UtilClass.isNullOrBlank(value))
		{
		   session.isPrivate=value;
		}
		
		value=eachObj.optString("QAEnabled");
		if(!UtilClass.isNullOrBlank(value))
		{
		   session.qaEnabled=value;
		}
		
		value=eachObj.optString("RatingEnabled");
		if(!UtilClass.isNullOrBlank(value))
		{
		   session.ratingEnabled=value;
		}
		
		value=eachObj.optString("VotingEnabled");
		if(!UtilClass.isNullOrBlank(value))
		{
		   session.votingEnabled=value;
		}
		
		value=eachObj.optString("TitleDisplayOrder");
		if(!UtilClass.isNullOrBlank(value))
		{
		   session.titleDisplayOrder=value;
		}
		
		value=eachObj.optString("UploadedImages");
		if(!UtilClass.isNullOrBlank(value))
		{
		   // The value is stored as raw text; no parsing into separate images happens here.
		   session.uploadedImages=value;
		}
		
		return session;
	}

}
