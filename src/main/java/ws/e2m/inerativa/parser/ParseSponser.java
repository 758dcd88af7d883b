/*
 * Turns a JSON response carrying a SponsorSet object into Sponsor records and LayoutChildSponsor
 * taxonomy entries. Each value is decrypted with a per-response key, which is itself decrypted
 * from responseID under the "default" key. doParse stores the caller's IDs, then fills deleted,
 * lastModifiedDate, sponsersList and layoutChildList as public fields that callers read after the
 * call; getSponsers builds one Sponsor per instance object. Both InstanceSet and TaxonomySet may
 * arrive either as an array or as a single object, and either shape yields a list.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.models.LayoutChildSponsor;
import ws.e2m.inerativa.models.Sponsor;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParseSponser {
	/**
	 * Taxonomy entries built from TaxonomySet, each stamped with the caller's eventID and
	 * layoutFor "10"; null until a TaxonomySet is parsed or after an exception.
	 */
	public ArrayList<LayoutChildSponsor> layoutChildList;

	/**
	 * Sponsors built from InstanceSet in array order; null until an InstanceSet is parsed or after
	 * an exception.
	 */
	public ArrayList<Sponsor> sponsersList;
	public String eventID;
	public String lastModifiedDate;

	/**
	 * Decrypted Deleted value of the SponsorSet, kept as a string with no further interpretation
	 * here.
	 */
	public String deleted;
	/**
	 * parentID, entityID and eventID are copied from the arguments only after SponsorSet and
	 * responseID pass their checks, so a rejected response leaves the previous IDs in place.
	 */
	public String parentID;
	public String entityID;
	/**
	 * Does nothing when the response is blank, when SponsorSet is not an object, or when
	 * responseID is blank. Fields are only overwritten, never cleared, so a list absent from this
	 * response keeps its earlier value. Any exception is printed and clears deleted,
	 * lastModifiedDate and both lists.
	 */
	public void doParse(String response, String entityID, String parentID, String eventID, String responseID) {
		if(!UtilClass.isNullOrBlank(response)){
			try {
				JSONObject jsonObj = new JSONObject(response);
				//parse SponserSet
				JSONObject jsoonSponserSetObj = jsonObj.optJSONObject("SponsorSet");
				if(jsoonSponserSetObj != null){
					if(!UtilClass.isNullOrBlank(responseID)){
						this.eventID = eventID;
						this.parentID = parentID;
						this.entityID = entityID;
						// The key decrypted here replaces "default" for every later field, so each
						// Deleted, LastModifiedDate, instance and taxonomy value depends on
						// responseID being correct.
						String secureKey = EncryptionDecryption.decryptString(responseID, "default");
						//Parse Deleted
						String tmpstr = jsoonSponserSetObj.optString("Deleted");
						if(!UtilClass.isNullOrBlank(tmpstr)){
							this.deleted = EncryptionDecryption.decryptString(tmpstr,secureKey); 
							System.out.println("-----Deleted-----"+deleted);
						}
						//parse LastModifiedDate
						tmpstr = jsoonSponserSetObj.optString("LastModifiedDate");
						if(!UtilClass.isNullOrBlank(tmpstr)){
							this.lastModifiedDate = EncryptionDecryption.decryptString(tmpstr,secureKey); 
							System.out.println("-----LastModified-----"+lastModifiedDate);
						}
						//parse InstanceSet
						JSONArray jsonArray = jsoonSponserSetObj.optJSONArray("InstanceSet");
						if(jsonArray != null){
							int len = jsonArray.length();
							// A new list replaces the old one, sized to the array length;
							// non-object elements are skipped, so [obj, 5, obj] gives 2 sponsors.
							sponsersList = new ArrayList<Sponsor>(len);
							for(int i=0;i<len;i++){
								JSONObject eachObj = jsonArray.optJSONObject(i);
								if(eachObj != null){
									Sponsor child =getSponsers(eachObj,secureKey);
									// getSponsers never sets eventID, so the caller's value is
									// stamped on here.
									child.eventID = eventID;
									sponsersList.add(child);
								}
							}
						}else{
							JSONObject eachObj = jsoonSponserSetObj.optJSONObject("InstanceSet");
							if(eachObj != null){
								sponsersList = new ArrayList<Sponsor>(1);
								Sponsor child = getSponsers(eachObj,secureKey);

								child.eventID = eventID;
								sponsersList.add(child);
							}
						}
						//parseTaxonomySet
						jsonArray = jsoonSponserSetObj.optJSONArray("TaxonomySet");
						if(jsonArray != null){
							int len = jsonArray.length();
							layoutChildList = new ArrayList<LayoutChildSponsor>(len);
							for(int i=0;i<len;i++){
								JSONObject eachObj = jsonArray.optJSONObject(i);
								if(eachObj != null){
									LayoutChildSponsor child = new LayoutChildSponsor();
									child.eventID = eventID;
									// Every taxonomy entry gets layoutFor "10", whatever its
									// content.
									child.layoutFor = "10";
									// IsPrivate is stored as received, while Displayorder, Key and
									// Value are decrypted.
									tmpstr  = eachObj.optString("IsPrivate");
									if(!UtilClass.isNullOrBlank(tmpstr)){
										child.isPrivate = tmpstr;
									}
									tmpstr  = eachObj.optString("Displayorder");
									if(!UtilClass.isNullOrBlank(tmpstr)){
										child.Displayorder =EncryptionDecryption. decryptString(tmpstr,secureKey);
									}
									tmpstr  = eachObj.optString("Key");
									if(!UtilClass.isNullOrBlank(tmpstr)){
										child.key = EncryptionDecryption.decryptString(tmpstr,secureKey);
									}
									tmpstr  = eachObj.optString("Value");
									if(!UtilClass.isNullOrBlank(tmpstr)){
										child.value = EncryptionDecryption.decryptString(tmpstr,secureKey);
									}
									layoutChildList.add(child);
								}
							}
						}else{
							JSONObject eachObj = jsoonSponserSetObj.optJSONObject("TaxonomySet");
							if(eachObj != null){
								layoutChildList = new ArrayList<LayoutChildSponsor>(1);
								LayoutChildSponsor child = new LayoutChildSponsor();
								child.eventID = eventID;
								child.layoutFor = "10";
								tmpstr  = eachObj.optString("IsPrivate");
								if(!UtilClass.isNullOrBlank(tmpstr)){
									child.isPrivate = tmpstr;
								}
								tmpstr  = eachObj.optString("Displayorder");
								if(!UtilClass.isNullOrBlank(tmpstr)){
									child.Displayorder = EncryptionDecryption.decryptString(tmpstr,secureKey);
								}
								tmpstr  = eachObj.optString("Key");
								if(!UtilClass.isNullOrBlank(tmpstr)){
									child.key = EncryptionDecryption.decryptString(tmpstr,secureKey);
								}
								tmpstr  = eachObj.optString("Value");
								if(!UtilClass.isNullOrBlank(tmpstr)){
									child.value = EncryptionDecryption.decryptString(tmpstr,secureKey);
								}
								layoutChildList.add(child);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				deleted = null;
				lastModifiedDate = null;
				sponsersList = null;
				layoutChildList = null;
			}
		}
		
	}
	/**
	 * Builds one Sponsor from an instance object by decrypting thirteen keys with secureKey; a
	 * missing or blank key leaves that field at the Sponsor default. Lookups are case-sensitive,
	 * so the keys must appear exactly as written, e.g. "Instanceid" with a lower-case i.
	 */
	private Sponsor getSponsers(JSONObject eachObj,
			String secureKey) {
		Sponsor sponser = new Sponsor();
		String tmpstr  = eachObj.optString("Instanceid");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			sponser.instanceId = EncryptionDecryption.decryptString(tmpstr,secureKey); 
		}
		tmpstr  = eachObj.optString("LayoutDisplayorder");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			sponser.layoutDisplayorder = EncryptionDecryption.decryptString(tmpstr,secureKey); 
		}
		tmpstr  = eachObj.optString("SponsorlogoURL");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			sponser.sponsorlogoURL = EncryptionDecryption.decryptString(tmpstr,secureKey); ; 
		}
		tmpstr  = eachObj.optString("Sponsorname");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			sponser.sponsorname = EncryptionDecryption.decryptString(tmpstr,secureKey); ; 
		}
		tmpstr  = eachObj.optString("Sponsortype");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			sponser.sponsortype = EncryptionDecryption.decryptString(tmpstr,secureKey); ; 
		}
		tmpstr  = eachObj.optString("Website");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			sponser.website = EncryptionDecryption.decryptString(tmpstr,secureKey); ; 
		}
		//parse address
		tmpstr  = eachObj.optString("Address");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			sponser.Address = EncryptionDecryption.decryptString(tmpstr,secureKey); ; 
		}
		//parse BoothNo
		tmpstr  = eachObj.optString("BoothNo");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			sponser.BoothNo = EncryptionDecryption.decryptString(tmpstr,secureKey); ; 
		}
		//parse ContactNo
		tmpstr  = eachObj.optString("ContactNo");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			sponser.ContactNo = EncryptionDecryption.decryptString(tmpstr,secureKey); ; 
		}
		//parse DisplayOrderInCategory
		tmpstr  = eachObj.optString("DisplayOrderInCategory");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			sponser.DisplayOrderInCategory = EncryptionDecryption.decryptString(tmpstr,secureKey); ; 
		}
		//parse SponsorMultiImageURLs
		tmpstr  = eachObj.optString("SponsorMultiImageURLs");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			// Kept as one decrypted string; nothing here splits it into separate URLs.
			sponser.SponsorMultiImageURLs = EncryptionDecryption.decryptString(tmpstr,secureKey); ; 
		}
		tmpstr  = eachObj.optString("Description");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			sponser.Description = EncryptionDecryption.decryptString(tmpstr,secureKey); ; 
		}
		tmpstr  = eachObj.optString("CountryName");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			sponser.CountryName = EncryptionDecryption.decryptString(tmpstr,secureKey); ; 
		}
		return sponser;
	}
	
}
