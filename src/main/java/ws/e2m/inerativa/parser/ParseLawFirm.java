/*
 * Reads a law-firm response into three lists: practice areas and states as LayoutChild key/value
 * rows, and LawFirm records. Values are copied as plain strings without decryption, and responseID
 * only has to be non-blank for parsing to go ahead. Each of the sections "LawFirmPracticeAreas",
 * "LawFirmStates" and "LawFirms" may arrive as an array or as a single object, and either shape
 * yields a list. Results stay in public fields, and an exception sets the three lists to null.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.models.LawFirm;
import ws.e2m.inerativa.models.LayoutChild;
import ws.e2m.inerativa.util.UtilClass;

public class ParseLawFirm {

	/**
	 * deleted and lastModifiedDate are overwritten only when present and are not cleared on
	 * failure, so they may still hold values from an earlier call.
	 */
	public String entityID,parentID,eventID,deleted,lastModifiedDate;
	public ArrayList<LayoutChild> layoutPracticeList,layoutStateList;
	public ArrayList<LawFirm> lawfirmList;
	
	
	public ParseLawFirm() {
	}
	public void doParse(String response,String entityID,String parentID,String eventID,String responseID){
		if(!UtilClass.isNullOrBlank(response)){
			try{
				JSONObject lawfirmSetObj = new JSONObject(response).optJSONObject("LawFirms");
				// Nothing is stored when the "LawFirms" object is missing or responseID is blank,
				// not even the event, parent and entity IDs.
				if(lawfirmSetObj != null && !UtilClass.isNullOrBlank(responseID)) {
					this.eventID = eventID;
					this.parentID = parentID;
					this.entityID = entityID;
					String str = lawfirmSetObj.optString("Deleted"); 
					if(!UtilClass.isNullOrBlank(str)){
						deleted=str;
						System.out.println("-----Deleted-----"+deleted);
					}
					str = lawfirmSetObj.optString("LastModifiedDate"); 
					if(!UtilClass.isNullOrBlank(str)){
						lastModifiedDate=str;
						System.out.println("-----LastModified-----"+lastModifiedDate);
					}
					
					JSONArray lawfirmpracSetObj = lawfirmSetObj.optJSONArray("LawFirmPracticeAreas");
					JSONObject eachObj ;
					// Array form gives one LayoutChild per element and skips elements that are not
					// objects. The list is presized to the array length, so it may end up smaller.
					if(lawfirmpracSetObj != null) {
						int size = lawfirmpracSetObj.length();
						layoutPracticeList = new ArrayList<LayoutChild>(size);

						for (int i=0;i< size; i++){
							eachObj = lawfirmpracSetObj.optJSONObject(i);
							if(eachObj != null) {
								LayoutChild child = new LayoutChild();
								child.eventID = eventID;
								// layoutFor is "44" for practice-area rows and "45" for state
								// rows, so both lists can share the LayoutChild type.
								child.layoutFor = "44";
								str = eachObj.optString("PracticeAreasID");
								if(!UtilClass.isNullOrBlank(str))
									child.key=str;
								str = eachObj.optString("PracticeAreasName");
								if(!UtilClass.isNullOrBlank(str))
									child.value=str;
								str = eachObj.optString("IsPrivate");
								if(!UtilClass.isNullOrBlank(str))
									child.isPrivate=str;
								layoutPracticeList.add(child);
							}
						}
					}else {
						// Single-object form: optJSONArray returned null, so the same key is read
						// as one object and yields a one-element list. If it is neither an array
						// nor an object, the list keeps its previous value.
						eachObj = lawfirmSetObj.optJSONObject("LawFirmPracticeAreas");
						if(eachObj != null) {
							layoutPracticeList = new ArrayList<LayoutChild>(1);

							LayoutChild child = new LayoutChild();
							child.eventID = eventID;
							child.layoutFor = "44";
							str = eachObj.optString("PracticeAreasID");
							if(!UtilClass.isNullOrBlank(str))
								child.key=str;
							str = eachObj.optString("PracticeAreasName");
							if(!UtilClass.isNullOrBlank(str))
								child.value=str;
							str = eachObj.optString("IsPrivate");
							if(!UtilClass.isNullOrBlank(str))
								child.isPrivate=str;
							layoutPracticeList.add(child);
						}
					}


					JSONArray lawfirmstateSetObj = lawfirmSetObj.optJSONArray("LawFirmStates");
					if(lawfirmstateSetObj != null) {
						int size = lawfirmstateSetObj.length();
						layoutStateList = new ArrayList<LayoutChild>(size);
						for (int i=0;i< size; i++){
							eachObj = lawfirmstateSetObj.optJSONObject(i);
							if(eachObj != null) {
								LayoutChild child = new LayoutChild();
								child.eventID = eventID;
								child.layoutFor = "45";
								str = eachObj.optString("StateID");
								if(!UtilClass.isNullOrBlank(str))
									child.key=str;
								str = eachObj.optString("StateName");
								if(!UtilClass.isNullOrBlank(str))
									child.value=str;
								str = eachObj.optString("IsPrivate");
								if(!UtilClass.isNullOrBlank(str))
									child.isPrivate=str;

								layoutStateList.add(child);
							}
						}
					}else {

						eachObj = lawfirmSetObj.optJSONObject("LawFirmStates");
						if(eachObj != null) {
							layoutStateList = new ArrayList<LayoutChild>(1);

							LayoutChild child = new LayoutChild();
							child.eventID = eventID;
							child.layoutFor = "45";
							str = eachObj.optString("StateID");
							if(!UtilClass.isNullOrBlank(str))
								child.key=str;
							str = eachObj.optString("StateName");
							if(!UtilClass.isNullOrBlank(str))
								child.value=str;
							str = eachObj.optString("IsPrivate");
							if(!UtilClass.isNullOrBlank(str))
								child.isPrivate=str;

							layoutStateList.add(child);
						} 
					}

					// The firm list sits under a nested "LawFirms" key inside the outer "LawFirms"
					// object.
					JSONArray listObj = lawfirmSetObj.optJSONArray("LawFirms");
					if(listObj != null) {
						int size = listObj.length();
						lawfirmList = new ArrayList<LawFirm>(size);
						for (int i = 0; i < size; i++) {
							eachObj = listObj.optJSONObject(i);
							if(eachObj != null) {
								LawFirm lawfirm = getLawFirm(eachObj);
								// Overwrites the eventID that getLawFirm copied from the field.
								// Both hold the same value here because doParse assigned
								// this.eventID earlier.
								lawfirm.eventID = eventID;
								lawfirmList.add(lawfirm);
							}
						}
					}else {
						eachObj = lawfirmSetObj.optJSONObject("LawFirms");
						if(eachObj != null) {
							lawfirmList = new ArrayList<LawFirm>(1);
							LawFirm lawfirm = getLawFirm(eachObj);
							lawfirm.eventID = eventID;
							lawfirmList.add(lawfirm);
						}
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
				// The lists are reset together so a partial parse is never visible; the scalar
				// fields keep whatever was set before the exception.
				layoutPracticeList = null;
				layoutStateList = null;
				lawfirmList = null;
			}
		}
	}

	/**
	 * Maps "AssociatedPracticeIDS" and "AssociatedStateIDS" to practiceArea and state,
	 * "CompanyName" to title, "LawFirmID" to instanceId, "URL" to website and "Logo" to imageurl.
	 * Blank values leave the LawFirm defaults.
	 */
	private LawFirm getLawFirm(JSONObject eachObj) {

		LawFirm lawfirm = new LawFirm();
		String str = eachObj.optString("AssociatedPracticeIDS");
		if(!UtilClass.isNullOrBlank(str))
			lawfirm.practiceArea=str;

		str = eachObj.optString("AssociatedStateIDS");
		if(!UtilClass.isNullOrBlank(str))
			lawfirm.state=str;


		str = eachObj.optString("CompanyName");
		if(!UtilClass.isNullOrBlank(str))
			lawfirm.title=str;

		str = eachObj.optString("LawFirmID");
		if(!UtilClass.isNullOrBlank(str))
			lawfirm.instanceId=str;
		
		str = eachObj.optString("URL");
		if(!UtilClass.isNullOrBlank(str))
			lawfirm.website=str;
		
		str = eachObj.optString("Logo");
		if(!UtilClass.isNullOrBlank(str))
			lawfirm.imageurl=str;
		
		lawfirm.eventID=eventID;
		System.out.println("--LAWFIRM------"+lawfirm.toString());
		return lawfirm;
	}
}
