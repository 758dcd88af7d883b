package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ProfileImage;
import ws.e2m.inerativa.util.UtilClass;

/**
 * This class is used get all the profile images using parsing.
 * 
 */
public class GenericProfileMultiimage {
	
	private String eventID;
	
	/**
	 * This method will do parsing.
	 * @param dbHandler calling database
	 */
	public void doParseGenericProfileMultiimage(DataBaseHandler dbHandler , JSONObject menuDataset, String eventID){
		
		String s = menuDataset.optString("DataType");
		this.eventID = eventID;
		
		if (!UtilClass.isNullOrBlank(s)) {

			// DataType will be FULL or DELTA
			System.out.println(s);

		}
		

		s = menuDataset.optString("LastModifiedDate");


		if (!UtilClass.isNullOrBlank(s)) {

			if (!s.equalsIgnoreCase(UtilClass.BLANK_DATE)) {

				dbHandler.insertLastUpdateTime("ProfileMultiimage", s,
						eventID, null);

			}
		}


		s = menuDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(s)) {

			s = UtilClass.removeCommaAtEnd(s);
			
			System.out.println("-----Deleted-----"+ s);
			
			String sql = "DELETE FROM ProfileImage WHERE EventID=\"" + eventID + "\" AND ID IN (" + toSqlInList(s) + ")";
			dbHandler.ExecuteRequest(sql);

		}

		
		JSONArray listObj = menuDataset.optJSONArray("Data");
		if (listObj != null) {
			
			int size = listObj.length();
			
			ArrayList<ProfileImage> profileImagesList = new ArrayList<ProfileImage>(size);
			
			for (int i = 0; i < size; i++) {
				
				JSONObject eachObj = listObj.optJSONObject(i);
				if (eachObj != null) {
					
					ProfileImage mgetAttendeeImages=getAttendeeImages(eachObj);
					
					mgetAttendeeImages.EventID = eventID;					
					profileImagesList.add(mgetAttendeeImages);
				}
				
			}		
			
			if (profileImagesList != null) {

				if (!profileImagesList.isEmpty()) {

					dbHandler.insertorupdateAttendeeImages(profileImagesList);
				}
				
			}
			
		}else {
			
			JSONObject eachObj = menuDataset.optJSONObject("Data");
			if (eachObj != null) {
				
				ArrayList<ProfileImage> profileImagesList = new ArrayList<ProfileImage>(1);
			
				ProfileImage mgetAttendeeImages=getAttendeeImages(eachObj);
				
				mgetAttendeeImages.EventID = eventID;
				profileImagesList.add(mgetAttendeeImages);
				
				if (profileImagesList != null) {

					if (!profileImagesList.isEmpty()) {

						dbHandler.insertorupdateAttendeeImages(profileImagesList);
					}
				}
				
			}		
		}		
		
	}	

	/**
	 * Builds the body of an SQL IN list from a comma separated list of ids,
	 * writing each id as a quoted SQL literal.
	 * @param csv comma separated ids
	 * @return the list of literals
	 */
	private static String toSqlInList(String csv) {
		StringBuilder sb = new StringBuilder();
		for (String token : csv.split(",")) {
			String id = token.trim();
			if (id.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append('\'').append(id.replace("'", "''")).append('\'');
		}
		return sb.toString();
	}

	/**
	 * This method is used to get all the attendee profile images in a list
	 * @param eachObj contains the profile images fields.
	 */
	private  ProfileImage getAttendeeImages(JSONObject eachObj) {

		
		ProfileImage attendeImg = new ProfileImage();

		String s = eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(s)) {
			attendeImg.UserID=s;
		}

		s = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(s)) {
			attendeImg.ID=s;
		}

		s = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(s)) {
			attendeImg.Name=s;
		}

		s = eachObj.optString("EventID");
		if (!UtilClass.isNullOrBlank(s)) {
			attendeImg.EventID=s;
		}
		
		s= eachObj.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(s)) {
			attendeImg.LastModifiedDate=s;
		}
		
		// Use the full-size image instead of the thumbnail
		s = eachObj.optString("ImageUrl");
		if (!UtilClass.isNullOrBlank(s)) {
			s=s.replace("_thumb.jpeg", ".jpeg");
			attendeImg.ImageUrl=s;
		}
		
		s = eachObj.optString("OrderNo");
		if (!UtilClass.isNullOrBlank(s)) {			
			attendeImg.DisplayOrder=Integer.parseInt(s);
		}

		s = eachObj.optString("IsDefault");
		if (!UtilClass.isNullOrBlank(s)) {			
			if(s.equalsIgnoreCase("true")){
				
				attendeImg.IsDefault="1";
			}else{
				attendeImg.IsDefault="0";
			}			
		}else{
			attendeImg.IsDefault="0";
		}

		return attendeImg;		
	}

}
