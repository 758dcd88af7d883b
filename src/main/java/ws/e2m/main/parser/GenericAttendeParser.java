/*
 * Synchronises one event's attendees and their groups with the database in a fixed sequence. It
 * records the ATTENDEES update time, removes attendees named in Deleted from both the Attendee and
 * grouped-attendee stores, and upserts Attendee objects built from Data, which may be an array or
 * a single object. It then expands each attendee into one grouped row per comma-separated group
 * ID, replacing earlier grouped rows for those attendees. Finally it replaces all of the event's
 * groups with the Taxonomy entries. The attendeIds field carries ID lists between these steps.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.GroupAttendee;
import ws.e2m.main.util.UtilClass;

public class GenericAttendeParser
{

	String lastModifiedDate;
	/**
	 * Holds the last Deleted list with its trailing comma removed; the field is public, so callers
	 * can read it after doParseAttende.
	 */
	public String deleted;
	/**
	 * Comma-separated attendee IDs. It is seeded with the deleted IDs, extended while Data is
	 * parsed, and reset to empty before grouping.
	 */
	private String attendeIds;

	/** -------- READ Attendee LIST -----------------------*/
	public void doParseAttende(DataBaseHandler dbHandler, JSONObject attendeDataset, String eventID)
	{
		// These are locals, so each call starts with no attendee or group list.
		ArrayList<Attendee> attendeList = null;
		ArrayList<GroupAttendee> mGroupAttendee = null;
		
		String str = attendeDataset.optString("DataType");
		if (!UtilClass.isNullOrBlank(str))
		{
			System.out.println(str);
		}

		/** Reading lastModifiedDate from JSON */

		lastModifiedDate = attendeDataset.optString("LastModifiedDate");
		// The time is skipped when blank or equal to UtilClass.BLANK_DATE; it is stored under
		// ATTENDEES with no user.
		if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE))
		{
			dbHandler.insertLastUpdateTime("ATTENDEES", lastModifiedDate, eventID, null);
		}

		/** Reading Deleted from JSON */

		str = attendeDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(str))
		{
			deleted = UtilClass.removeCommaAtEnd(str);
			System.out.println("-----Deleted-----" + deleted);

			attendeIds = deleted;

			// Deleted "4,9," loses its trailing comma and becomes AttendeeID IN ('4','9') for this
			// event only. The same IDs then go to deleteGroupedAttendee, so the grouped store is
			// cleared for them too.
			String sql = "DELETE FROM Attendee WHERE EventID=" + sqlLiteral(eventID) + " AND " + "AttendeeID" + " IN (" + toSqlInList(deleted) + ")";
			dbHandler.ExecuteRequest(sql);
			
			dbHandler.deleteGroupedAttendee(attendeIds, eventID);
		}

		/**CHECK FOR ATTENDEE DATA IS EXIST OR NOT */
		
		JSONArray listObj = attendeDataset.optJSONArray("Data");

		if (listObj != null)
		{
			int size = listObj.length();

			attendeList = new ArrayList<Attendee>(size);

			for (int i = 0; i < size; i++)
			{
				JSONObject eachObj = listObj.optJSONObject(i);

				if (eachObj != null)
				{
					Attendee attende = getAttende(eachObj);
					attende.eventID = eventID;

					attendeList.add(attende);

					// Appends each parsed ID after any deleted IDs, so deleted "4" followed by
					// attendees 7 and 8 gives "4,7,8".
					if (UtilClass.isNullOrBlank(attendeIds))
					{
						attendeIds = attende.attendeeID;
					}
					else
					{
						attendeIds = attendeIds + "," + attende.attendeeID;
					}
				}

			}
		}
		else
		{
			// A single Data object becomes a one-element list.
			JSONObject eachObj = attendeDataset.optJSONObject("Data");

			if (eachObj != null)
			{
				/** First Time attendeList Object Inisialization */
				attendeList = new ArrayList<Attendee>(1);
				Attendee attende = getAttende(eachObj);
				attende.eventID = eventID;
				attendeList.add(attende);

				if (attendeList != null && !attendeList.isEmpty())
				{
					dbHandler.insertorupdateAttendee(attendeList);
				}
			}
		}
		// Upserts every attendee parsed from an array of Data.
		if (attendeList != null && !attendeList.isEmpty())
		{
			dbHandler.insertorupdateAttendee(attendeList);
		}
		
		//-------------------------Save Grouped Attendee-------------------------------------------------//
		
				ArrayList<Attendee> mGroupedAttendee = new ArrayList<Attendee>();
				// Grouping starts from a fresh ID list. builder collects the IDs of all parsed
				// attendees, whether or not they have a group.
				attendeIds = "";
				StringBuilder builder = new StringBuilder();
				if (attendeList != null)
				{
				for(Attendee mAttendee : attendeList)
				{
					if(UtilClass.isNullOrBlank(builder.toString()))
					{
						builder.append(mAttendee.attendeeID);
					}
					else
					{
						builder.append(",").append(mAttendee.attendeeID);
					}
					
					// Attendees without a group ID contribute only their ID to builder. A group
					// value such as "3,7" is split into one clone per group, with groupId "3" and
					// "7", while a single group keeps the original object.
					if(mAttendee!=null && !UtilClass.isNullOrBlank(mAttendee.groupId))
					{						
						if(mAttendee.groupId.contains(","))
						{
							String[] groups = mAttendee.groupId.split(",");
							if(groups.length>0)
							{
								for(String grpId :groups)
								{
									mGroupedAttendee.add(cloneAttendee(mAttendee, grpId));
								}
							}
						}
						else
						{
							mGroupedAttendee.add(mAttendee);
						}
					}
				}
				}
				
				// Existing grouped rows for every parsed attendee are deleted before the new rows
				// are inserted, so stale group links go away. This step runs only when at least
				// one attendee has a group.
				if(mGroupedAttendee!=null && !mGroupedAttendee.isEmpty())
				{
					String sql = "DELETE FROM GroupedAttendee WHERE EventID=" + sqlLiteral(eventID) + " AND " + "AttendeeID" + " IN (" + toSqlInList(builder.toString()) + ")";
					dbHandler.ExecuteRequest(sql);
					dbHandler.insertorupdateGroupedAttendee(mGroupedAttendee);
					mGroupedAttendee.clear();
				}
				
			//-------------------------Save Group Data-------------------------------------------------//	
				
				/** Parsing Group Attendee*/
				JSONArray listObjGroup = attendeDataset.optJSONArray("Taxonomy");
				
				// Taxonomy, like Data, may be an array or a single object; each entry is tagged
				// with this event.
				if(listObjGroup!=null)
				{
					int size = listObjGroup.length();
					mGroupAttendee = new ArrayList<GroupAttendee>(size);
					for(int i = 0 ; i < size; i++)
					{
						JSONObject eachObj = listObjGroup.optJSONObject(i);
						if(eachObj!=null)
						{
							GroupAttendee gattendee = getGroupAttendee(eachObj);
							gattendee.eventID = eventID;
							mGroupAttendee.add(gattendee);
						}
					}
				}
				else
				{
					JSONObject eachObj = attendeDataset.optJSONObject("Taxonomy");

					if (eachObj != null)
					{
						/** First Time Group Attendee Object Inisialization */
						mGroupAttendee = new ArrayList<GroupAttendee>(1);
						GroupAttendee gattendee = getGroupAttendee(eachObj);
						gattendee.eventID = eventID;
						
						mGroupAttendee.add(gattendee);
					}
				}
				
				// All of the event's group rows are deleted even when Taxonomy is absent or empty,
				// so such a response leaves the event with no groups.
				String sql = "DELETE FROM GroupAttendee WHERE EventID = " + sqlLiteral(eventID);
				dbHandler.ExecuteRequest(sql);
				
				if(mGroupAttendee!=null && !mGroupAttendee.isEmpty())
				{
					dbHandler.insertorupdateGroupAttendee(mGroupAttendee);
					mGroupAttendee.clear();
				}
	}
	
	/**
	 * Wraps the value in single quotes and doubles any quotes inside it; a null value becomes
	 * 'null'.
	 */
	private static String sqlLiteral(String value)
	{
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * Trims each comma-separated part, skips empty parts and joins the quoted rest, so "7, 8,"
	 * gives '7','8'.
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

	/**
	 * Copies the attendee field by field with groupId replaced, so any field added to Attendee
	 * must also be copied here or grouped rows lose it. eventID is copied too, which is why
	 * doParseAttende sets it before cloning.
	 */
	private Attendee cloneAttendee(Attendee mAtten,String groupId)
	{
		Attendee cAttendee = new Attendee();
		
		cAttendee.eventID = mAtten.eventID;
		cAttendee.attending = mAtten.attending;
		cAttendee.company = mAtten.company;
		cAttendee.designation = mAtten.designation;
		cAttendee.email = mAtten.email;
		cAttendee.attendeeID = mAtten.attendeeID;
		cAttendee.isEmailDisabled = mAtten.isEmailDisabled;
		cAttendee.isMessageDisabled = mAtten.isMessageDisabled;
		cAttendee.isPhoneNoDisabled = mAtten.isPhoneNoDisabled;
		cAttendee.lastUpdatedDate = mAtten.lastUpdatedDate;
		cAttendee.phone = mAtten.phone;
		cAttendee.profile = mAtten.profile;
		cAttendee.attendeeName = mAtten.attendeeName;
		cAttendee.attendeeImage = mAtten.attendeeImage;
		cAttendee.facebook = mAtten.facebook;
		cAttendee.linkedIn = mAtten.linkedIn;
		cAttendee.twitter = mAtten.twitter;
		cAttendee.privateView = mAtten.privateView;
		cAttendee.cannotView = mAtten.cannotView;
		cAttendee.groupId = groupId;
		cAttendee.firstName = mAtten.firstName;
		cAttendee.lastName = mAtten.lastName;
		cAttendee.agendaViewType=mAtten.agendaViewType;
		cAttendee.IsVisible = mAtten.IsVisible;
		cAttendee.UserType=mAtten.UserType;
		cAttendee.fName = mAtten.fName;
		cAttendee.lName = mAtten.lName;
		
		return cAttendee;
	}

	/**
	 * Each field is set only when its JSON value is non-blank, leaving Attendee defaults
	 * otherwise. ID becomes attendeeID, and UserGroupID becomes the comma-separated groupId that
	 * drives grouping.
	 */
	private Attendee getAttende(JSONObject eachObj)
	{

		Attendee attende = new Attendee();
		String str;

		str = eachObj.optString("Attending");
		if (!UtilClass.isNullOrBlank(str))
			attende.attending = str;

		str = eachObj.optString("CannotViewOrSchedule");
		if (!UtilClass.isNullOrBlank(str))
			attende.cannotView = str;

		str = eachObj.optString("Company");
		if (!UtilClass.isNullOrBlank(str))
			attende.company = str;

		str = eachObj.optString("Designation");
		if (!UtilClass.isNullOrBlank(str))
			attende.designation = str;

		str = eachObj.optString("Email");
		if (!UtilClass.isNullOrBlank(str))
			attende.email = str;

		str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str))
			attende.attendeeID = str;

		str = eachObj.optString("IsEmailDisabled");
		if (!UtilClass.isNullOrBlank(str))
			attende.isEmailDisabled = str;

		str = eachObj.optString("IsMessageDisabled");
		if (!UtilClass.isNullOrBlank(str))
			attende.isMessageDisabled = str;

		str = eachObj.optString("IsPhoneNoDisabled");
		if (!UtilClass.isNullOrBlank(str))
			attende.isPhoneNoDisabled = str;

		str = eachObj.optString("LastUpdatedDate");
		if (!UtilClass.isNullOrBlank(str))
			attende.lastUpdatedDate = str;

		str = eachObj.optString("Phone");
		if (!UtilClass.isNullOrBlank(str))
			attende.phone = str;

		str = eachObj.optString("PrivateViewPrivateSchedule");
		if (!UtilClass.isNullOrBlank(str))
			attende.privateView = str;

		str = eachObj.optString("Profile");
		if (!UtilClass.isNullOrBlank(str))
			attende.profile = str;

		str = eachObj.optString("UserImage");
		if (!UtilClass.isNullOrBlank(str))
			attende.attendeeImage = str;

		str = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str))
			attende.attendeeName = str;

		str = eachObj.optString("UserGroupID");
		if (!UtilClass.isNullOrBlank(str))
			attende.groupId = str;

		str = eachObj.optString("FirstName");
		if (!UtilClass.isNullOrBlank(str))
			attende.firstName = str;

		str = eachObj.optString("LastName");
		if (!UtilClass.isNullOrBlank(str))
			attende.lastName = str;

		// Social links sit in an optional nested SocialLinks object.
		JSONObject socialObj = eachObj.optJSONObject("SocialLinks");
		if (socialObj != null)
		{
			str = socialObj.optString("Facebook");
			if (!UtilClass.isNullOrBlank(str))
				attende.facebook = str;

			str = socialObj.optString("LinkedIn");
			if (!UtilClass.isNullOrBlank(str))
				attende.linkedIn = str;

			str = socialObj.optString("Twitter");
			if (!UtilClass.isNullOrBlank(str))
				attende.twitter = str;
		}
		
		//AgendaViewType
		str = eachObj.optString("AgendaViewType");
		if (!UtilClass.isNullOrBlank(str))
			attende.agendaViewType = str;
		
		str = eachObj.optString("IsVisible");
		if (!UtilClass.isNullOrBlank(str))
			attende.IsVisible = str;
		
		str = eachObj.optString("UserType");
		if (!UtilClass.isNullOrBlank(str))
			attende.UserType = str;
		

		return attende;
	}
	
	/**
	 * Maps one Taxonomy entry: non-blank ID, Name, DisplayOrder and TaxonomyType fill the group
	 * fields.
	 */
	private GroupAttendee getGroupAttendee(JSONObject eachObj)
	{
		GroupAttendee attende = new GroupAttendee();
		String str;

		str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str))
			attende.groupID = str;

		str = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str))
			attende.groupName = str;

		str = eachObj.optString("DisplayOrder");
		if (!UtilClass.isNullOrBlank(str))
			attende.groupDisplayOrder = str;

		str = eachObj.optString("TaxonomyType");
		if (!UtilClass.isNullOrBlank(str))
			attende.groupTaxonomyType = str;

		return attende;
	}
	
	
}
