/*
 * Reads a LawFirms JSON object into three lists: practice-area layout entries, state layout
 * entries and the law firms themselves, each tagged with the caller's event ID. Unlike the
 * decrypting parsers, values are stored as plain strings; responseID only has to be non-blank.
 * Each section may arrive as an array or as a single object, and a single object yields a
 * one-element list. getLawFirm maps one firm entry.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.LawFirm;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.util.UtilClass;

public class ParseLawFirm {

	private static final String JSON_TAG_LawFirms = "LawFirms";
	private static final String JSON_TAG_LAWFIRMID = "LawFirmID";
	private static final String JSON_TAG_COMPANYNAME = "CompanyName";
	private static final String JSON_TAG_URL = "URL";

	private static final String JSON_TAG_DELETED = "Deleted";
	private static final String JSON_TAG_LASTMODIFIEDDATE = "LastModifiedDate";

	private static final String JSON_TAG_AssociatedPracticeIDS = "AssociatedPracticeIDS";
	private static final String JSON_TAG_AssociatedStateIDS = "AssociatedStateIDS";
	private static final String JSON_TAG_URL_IMAGE = "Logo";
	private static final String JSON_TAG_LawFirmPracticeAreas = "LawFirmPracticeAreas";
	private static final String JSON_TAG_PracticeAreasID = "PracticeAreasID";
	private static final String JSON_TAG_PracticeAreasName = "PracticeAreasName";
	private static final String JSON_TAG_LawFirmStates = "LawFirmStates";
	private static final String JSON_TAG_StateID = "StateID";
	private static final String JSON_TAG_StateName = "StateName";
	private static final String JSON_TAG_IsPrivate = "IsPrivate";

	/**
	 * Each list is replaced only when its section is present, so it is null on a new instance and
	 * stale on a reused one when the section is missing; callers must null-check.
	 */
	public ArrayList<LawFirm> lawfirmList;
	public ArrayList<LayoutChild> layoutPracticeList;
	public ArrayList<LayoutChild> layoutStateList;
	public String eventID;
	public String entityID;
	public String parentID;

	public String deleted;
	public String lastModifiedDate;

	public void doParse(String response, String entityID, String parentID,
			String eventID, String responseID) {
		if (!UtilClass.isNullOrBlank(response)) {
			try {
				// The firm list is read from a LawFirms entry nested inside this top-level
				// LawFirms object, so the same tag is looked up at two levels.
				JSONObject lawfirmSetObj = (new JSONObject(response))
						.optJSONObject(JSON_TAG_LawFirms);
				// With a blank responseID nothing is parsed and no field, not even eventID, is
				// set.
				if (lawfirmSetObj != null && !UtilClass.isNullOrBlank(responseID)) {
					this.eventID = eventID;
					this.parentID = parentID;
					this.entityID = entityID;

					String str;
					// Deleted and LastModifiedDate are stored as sent, without decryption.
					str = lawfirmSetObj.optString(JSON_TAG_DELETED);
					if (!UtilClass.isNullOrBlank(str)) {
						this.deleted = str;
						System.out.println("-----Deleted-----" + this.deleted);
					}

					str = lawfirmSetObj
							.optString(JSON_TAG_LASTMODIFIEDDATE);
					if (!UtilClass.isNullOrBlank(str)) {
						this.lastModifiedDate = str;
						System.out.println("-----LastModified-----"
								+ this.lastModifiedDate);
					}

					JSONObject eachObj;

					JSONArray lawfirmpracSetObj = lawfirmSetObj
							.optJSONArray(JSON_TAG_LawFirmPracticeAreas);
					// In the array shape each object entry becomes one LayoutChild and non-object
					// entries are skipped, so the list can be shorter than the array; for example
					// [{"PracticeAreasID":"7"}, 3] yields one child with key "7" and value unset.
					if (lawfirmpracSetObj != null) {
						int size = lawfirmpracSetObj.length();
						layoutPracticeList = new ArrayList<LayoutChild>(size);
						for (int i = 0; i < size; i++) {
							eachObj = lawfirmpracSetObj.optJSONObject(i);
							if (eachObj != null) {
								LayoutChild child = new LayoutChild();
								child.eventID = eventID;
								// layoutFor is "44" for practice-area children and "45" for state
								// children; it is the only field that tells the two kinds apart.
								child.layoutFor = "44";
								str = eachObj.optString(JSON_TAG_PracticeAreasID);
								if (!UtilClass.isNullOrBlank(str))
									child.key = str;
								str = eachObj.optString(JSON_TAG_PracticeAreasName);
								if (!UtilClass.isNullOrBlank(str))
									child.value = str;
								str = eachObj.optString(JSON_TAG_IsPrivate);
								if (!UtilClass.isNullOrBlank(str))
									child.isPrivate = str;
								layoutPracticeList.add(child);
							}
						}
					} else {
						// A single object under the same tag is treated as a one-entry list; if
						// the tag is missing or holds neither shape, layoutPracticeList is left
						// untouched.
						eachObj = lawfirmSetObj
								.optJSONObject(JSON_TAG_LawFirmPracticeAreas);
						if (eachObj != null) {
							layoutPracticeList = new ArrayList<LayoutChild>(1);
							LayoutChild child = new LayoutChild();
							child.eventID = eventID; 
							child.layoutFor = "44";
							str = eachObj.optString(JSON_TAG_PracticeAreasID);
							if (!UtilClass.isNullOrBlank(str))
								child.key = str;
							str = eachObj.optString(JSON_TAG_PracticeAreasName);
							if (!UtilClass.isNullOrBlank(str))
								child.value = str;
							str = eachObj.optString(JSON_TAG_IsPrivate);
							if (!UtilClass.isNullOrBlank(str))
								child.isPrivate = str;
							layoutPracticeList.add(child);
						}
					}

					JSONArray lawfirmstateSetObj = lawfirmSetObj
							.optJSONArray(JSON_TAG_LawFirmStates);
					if (lawfirmstateSetObj != null) {
						int size = lawfirmstateSetObj.length();
						layoutStateList = new ArrayList<LayoutChild>(size);
						for (int i = 0; i < size; i++) {
							eachObj = lawfirmstateSetObj.optJSONObject(i);
							if (eachObj != null) {
								LayoutChild child = new LayoutChild();
								child.eventID = eventID; 
								child.layoutFor = "45";
								str = eachObj.optString(JSON_TAG_StateID);
								if (!UtilClass.isNullOrBlank(str))
									child.key = str;
								str = eachObj.optString(JSON_TAG_StateName);
								if (!UtilClass.isNullOrBlank(str))
									child.value = str;
								str = eachObj.optString(JSON_TAG_IsPrivate);
								if (!UtilClass.isNullOrBlank(str))
									child.isPrivate = str;
								layoutStateList.add(child);
							}
						}
					} else {
						// Same single-object fallback for states, giving a one-element
						// layoutStateList.
						eachObj = lawfirmSetObj
								.optJSONObject(JSON_TAG_LawFirmStates);
						if (eachObj != null) {
							layoutStateList = new ArrayList<LayoutChild>(1);
							LayoutChild child = new LayoutChild();
							child.eventID = eventID; 
							child.layoutFor = "45";
							str = eachObj.optString(JSON_TAG_StateID);
							if (!UtilClass.isNullOrBlank(str))
								child.key = str;
							str = eachObj.optString(JSON_TAG_StateName);
							if (!UtilClass.isNullOrBlank(str))
								child.value = str;
							str = eachObj.optString(JSON_TAG_IsPrivate);
							if (!UtilClass.isNullOrBlank(str))
								child.isPrivate = str;
							layoutStateList.add(child);
						}
					}

					// Each firm gets the event ID passed in; getLawFirm also copies it from the
					// eventID field, which was assigned the same value above.
					JSONArray listObj = lawfirmSetObj
							.optJSONArray(JSON_TAG_LawFirms);
					if (listObj != null) {
						int size = listObj.length();
						lawfirmList = new ArrayList<LawFirm>(size);
						for (int i = 0; i < size; i++) {
							eachObj = listObj.optJSONObject(i);
							if (eachObj != null) {
								LawFirm lawfirm = getLawFirm(eachObj);
								lawfirm.eventID = eventID;
								lawfirmList.add(lawfirm);
							}
						}
					} else {
						eachObj = lawfirmSetObj.optJSONObject(JSON_TAG_LawFirms);
						if (eachObj != null) {
							lawfirmList = new ArrayList<LawFirm>(1);
							LawFirm lawfirm = getLawFirm(eachObj);
							lawfirm.eventID = eventID;
							lawfirmList.add(lawfirm);
						}
					}
				}
			} catch (Exception e) {
				// A failure part way leaves whatever was already set, so the flags and earlier
				// lists may be filled while later lists are null or stale.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Maps company name to title, LawFirmID to instanceId, URL to website and Logo to imageurl,
	 * and keeps the associated practice and state ID strings as sent. It reads this.eventID, so
	 * doParse must set that field before calling it.
	 */
	private LawFirm getLawFirm(JSONObject eachObj) {

		LawFirm lawfirm = new LawFirm();
		String str = null;
		str = eachObj.optString(JSON_TAG_AssociatedPracticeIDS);
		if (!UtilClass.isNullOrBlank(str)) {
			lawfirm.practiceArea = str;
		}
		str = eachObj.optString(JSON_TAG_AssociatedStateIDS);
		if (!UtilClass.isNullOrBlank(str)) {
			lawfirm.state = str;
		}
		str = eachObj.optString(JSON_TAG_COMPANYNAME);
		if (!UtilClass.isNullOrBlank(str)) {
			lawfirm.title = str;
		}
		str = eachObj.optString(JSON_TAG_LAWFIRMID);
		if (!UtilClass.isNullOrBlank(str)) {
			lawfirm.instanceId = str;
		}
		str = eachObj.optString(JSON_TAG_URL);
		if (!UtilClass.isNullOrBlank(str)) {
			lawfirm.website = str;
		}
		str = eachObj.optString(JSON_TAG_URL_IMAGE);
		if (!UtilClass.isNullOrBlank(str)) {
			lawfirm.imageurl = str;
		}
		lawfirm.eventID = eventID;
		System.out.println("--LAWFIRM------" + lawfirm.toString());
		return lawfirm;
	}

}
