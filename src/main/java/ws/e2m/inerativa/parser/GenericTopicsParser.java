/*
 * Turns one forum topics dataset from a JSON feed into database writes for an event. doParseTopic
 * records the FORUM last-modified time and deletes the listed top-level topics. It then maps each
 * Data entry through getTopic and saves it with one insertForum call per topic, flushing in
 * blocks. toSqlInList builds the quoted ID list for the delete.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Forum;
import ws.e2m.inerativa.util.UtilClass;

public class GenericTopicsParser {
	
	/**
	 * Both are fields: lastModifiedDate is rewritten on every call, while deleted is set only when
	 * Deleted is non-blank.
	 */
	private  String deleted, lastModifiedDate;
	public ArrayList<Forum>topicList; 
	
	public void doParseTopic(DataBaseHandler dbHandler,JSONObject topicDataset,String eventID)
	{
       String value;
		
		value=topicDataset.optString("DataType");
		if(!UtilClass.isNullOrBlank(value))
		{
			System.out.println(value);
		}
		
		lastModifiedDate=topicDataset.optString("LastModifiedDate");
		// A blank value or BLANK_DATE leaves the stored FORUM time untouched.
		if(!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE))
		{
		   dbHandler.insertLastUpdateTime("FORUM", lastModifiedDate, eventID,null);
		}
		value=topicDataset.optString("Deleted");
		if(!UtilClass.isNullOrBlank(value))
		{
			deleted=UtilClass.removeCommaAtEnd(value);
			System.out.println("-----Deleted-----"+deleted);
			// Only rows with ParentID '0' are removed, so rows with any other ParentID are kept
			// even when their ForumID is listed.
			String sql="DELETE FROM Forum WHERE ParentID='0' AND EventID="+"\""+eventID+"\""+" AND ForumID IN ("+toSqlInList(deleted)+")";
			dbHandler.ExecuteRequest(sql);
		}
		
		
		
		JSONArray listObj = topicDataset.optJSONArray("Data");
		
		if(listObj!=null)
		{
		 
			int size=listObj.length();
			topicList=new ArrayList<Forum>();
			for(int i=0;i<size;i++)
			{
				JSONObject eachObj=listObj.optJSONObject(i);
				if(eachObj!=null)
				{
					Forum topic=getTopic(eachObj);
					topic.eventID=eventID;
					topicList.add(topic);
					// Write to the database in blocks, and once more after the last item
					if(topicList.size()>UtilClass.DATA_BLOCK_SIZE)
					{
						// A block is written once the list exceeds DATA_BLOCK_SIZE. Both flushes
						// sit inside the null test, so a non-object final element skips the
						// last-index flush and the loop after this one writes what remains.
						for(Forum topicobj : topicList)
						{
							dbHandler.insertForum(topicobj);
						}
						topicList.clear();
					}
					else if(i==size-1)
					{

						for(Forum topicobj : topicList)
						{
							dbHandler.insertForum(topicobj);
						}
						topicList.clear();
					
					}

				}
			}
			// Writes any topics left when the last element was not an object; after a normal final
			// flush the list is already empty and this loop does nothing.
			for(Forum topicobj : topicList)
			{
				dbHandler.insertForum(topicobj);
			}
			topicList.clear();
			
		}
		else
		{
			JSONObject eachObj=topicDataset.optJSONObject("Data");
			if(eachObj!=null)
			{
				// A single Data object is inserted on its own through the same per-topic call.
				topicList=new ArrayList<Forum>(1);
				Forum topic=getTopic(eachObj);
				topic.eventID=eventID;
				topicList.add(topic);
				for(Forum topicobj : topicList)
				{
					dbHandler.insertForum(topicobj);
				}
				topicList.clear();
			
			}
		}
		

	}
	
	/**
	 * Same conversion as in the other parsers. For example, x,'y',,' gives 'x','y',''''; the lone
	 * quote is too short to strip, so it is doubled and wrapped.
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
	 * Copies each known key onto a new Forum and leaves fields with missing or blank values unset;
	 * the caller sets eventID. Name goes to topic, PostedDate to CreatedDate and LastModifiedDate
	 * to dateTime.
	 */
	private Forum getTopic(JSONObject eachObj) {
		String value;
		Forum forum=new Forum();
		value=eachObj.optString("ID");
		if(!UtilClass.isNullOrBlank(value))
		{
			forum.forumID=value;
		}
		value=eachObj.optString("Comment");
		if(!UtilClass.isNullOrBlank(value))
		{
			forum.comment=value;
		}
		value=eachObj.optString("TotalComment");
		if(!UtilClass.isNullOrBlank(value))
		{
			forum.commentCount=value;
			
		}
		
		value=eachObj.optString("Comment");
		if(!UtilClass.isNullOrBlank(value))
		{
			forum.comment=value;
		}
		value=eachObj.optString("TotalLike");
		if(!UtilClass.isNullOrBlank(value))
		{
			forum.likes=value;
			
		}
		value=eachObj.optString("LikedUsers");
		if(!UtilClass.isNullOrBlank(value))
		{
			forum.likeBy=value;
			
		}
		value=eachObj.optString("Mentions");
		if(!UtilClass.isNullOrBlank(value))
		{
			forum.mentionBy=value;
		}
		
		value=eachObj.optString("LastModifiedDate");
		if(!UtilClass.isNullOrBlank(value))
		{
			forum.dateTime=value;
		}
		value=eachObj.optString("Description");
		if(!UtilClass.isNullOrBlank(value))
		{
			forum.description=value;
		}
		
		value=eachObj.optString("Owner");
		if(!UtilClass.isNullOrBlank(value))
		{
			forum.ownerName=value;
		}
		
		value=eachObj.optString("UserID");
		if(!UtilClass.isNullOrBlank(value))
		{
			forum.ownerID=value;
		}
		
		value=eachObj.optString("OwnerImagePath");
		if(!UtilClass.isNullOrBlank(value))
		{
			forum.ownerImagePath=value;
		}
		
		value=eachObj.optString("OwnerType");
		if(!UtilClass.isNullOrBlank(value))
		{
			forum.ownerType=value;
		}
		
		value=eachObj.optString("Name");
		if(!UtilClass.isNullOrBlank(value))
		{
			forum.topic=value;
		}
		
		value=eachObj.optString("ParentID");
		if(!UtilClass.isNullOrBlank(value))
		{
			forum.parentID=value;
		}
		
		value=eachObj.optString("PostedDate");
		if(!UtilClass.isNullOrBlank(value))
		{
			forum.CreatedDate=value;
		}

		
	
		return forum;
	}

	

}
