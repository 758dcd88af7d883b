/*
 * Parses an encrypted abstracts response into public fields and a list of AbstractBean. The JSON
 * keys are plain, but every value is encrypted. A per-response key is first obtained by decrypting
 * responseID with a literal key. That key then decrypts the set-level fields, and getAbstract uses
 * it for every field of every InstanceSet entry. Nothing is set when the response is blank, has no
 * AbstractSet object, or responseID is blank. Any exception is caught and ends parsing, keeping
 * the fields set so far.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.AbstractBean;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseAbstract {

	/**
	 * The ID fields are copied from the arguments only once parsing proceeds. The others hold
	 * decrypted set-level values and stay null, or keep earlier values, when their keys are blank.
	 */
	public String				entityID, parentID, eventID, deletedIDS, message, showAbstract, statusCode;

	public ArrayList<AbstractBean>	abstractBeanList;

	public void doParse( String response, String entityID, String parentID, String eventID, String responseID ) {
		if ( !UtilClass.isNullOrBlank( response ) ) {
			try {
				JSONObject abstractSetObj = new JSONObject( response ).optJSONObject( "AbstractSet" );
				// Both checks are needed because every value below is decrypted with a key derived
				// from responseID.
				if ( abstractSetObj != null && !UtilClass.isNullOrBlank( responseID ) ) {
					this.eventID = eventID;
					this.parentID = parentID;
					this.entityID = entityID;
					String decKey = EncryptionDecryption.decryptString( responseID, "default" );

					String ltemp = abstractSetObj.optString( "DeletedIDS" );
					if ( !UtilClass.isNullOrBlank( ltemp ) ) {
						deletedIDS = EncryptionDecryption.decryptString( ltemp, decKey );
						System.out.println( "-----DeletedIDS-----" + deletedIDS );
					}
					ltemp = abstractSetObj.optString( "Message" );
					if ( !UtilClass.isNullOrBlank( ltemp ) ) {
						message = EncryptionDecryption.decryptString( ltemp, decKey );
						System.out.println( "-----Message-----" + message );
					}
					ltemp = abstractSetObj.optString( "ShowAbstract" );
					if ( !UtilClass.isNullOrBlank( ltemp ) ) {
						showAbstract = EncryptionDecryption.decryptString( ltemp, decKey );
						System.out.println( "-----showAbstract-----" + showAbstract );
					}
					ltemp = abstractSetObj.optString( "StatusCode" );
					if ( !UtilClass.isNullOrBlank( ltemp ) ) {
						statusCode = EncryptionDecryption.decryptString( ltemp, decKey );
						System.out.println( "-----StatusCode-----" + statusCode );
					}

					// InstanceSet may be an array or a single object; each resulting bean is
					// tagged with the eventID argument.
					JSONArray listObj = abstractSetObj.optJSONArray( "InstanceSet" );
					if ( listObj != null ) {
						int count = listObj.length();
						abstractBeanList = new ArrayList<AbstractBean>( count );
						AbstractBean abstractBean;
						for ( int i = 0 ; i < count ; i++ ) {
							JSONObject eachObj = listObj.optJSONObject( i );
							if ( eachObj != null ) {
								// If anything in getAbstract throws, the catch in doParse ends the
								// loop, leaving abstractBeanList with only the earlier entries.
								abstractBean = getAbstract( eachObj, decKey );
								abstractBean.eventID = eventID;
								abstractBeanList.add( abstractBean );
							}
						}
					} else {
						JSONObject eachObj = abstractSetObj.optJSONObject( "InstanceSet" );
						if ( eachObj != null ) {
							abstractBeanList = new ArrayList<AbstractBean>( 1 );
							AbstractBean abstractBean = getAbstract( eachObj, decKey );
							abstractBean.eventID = eventID;
							abstractBeanList.add( abstractBean );
						} else {
							// With no InstanceSet the list is set to null, so a previous call's
							// rows are not reported again; when AbstractSet itself is missing, the
							// old list is left as it was.
							abstractBeanList = null;
						}
					}

				}
			} catch ( Exception e ) {
			}

		}
	}

	/**
	 * Decrypts each non-blank field of one entry with the response key. CategoryID, CategoryName
	 * and TypeName are also trimmed after decryption, while the other fields are kept exactly as
	 * decrypted.
	 */
	private AbstractBean getAbstract( JSONObject eachObj, String decKey ) {
		AbstractBean abstractBean = new AbstractBean();
		String ltemp;
		ltemp = eachObj.optString( "AbstractDetails" );
		if ( !UtilClass.isNullOrBlank( ltemp ) ) {
			abstractBean.AbstractDetails = EncryptionDecryption.decryptString( ltemp, decKey );
		}

		ltemp = eachObj.optString( "AbstractID" );
		if ( !UtilClass.isNullOrBlank( ltemp ) ) {
			abstractBean.AbstractID = EncryptionDecryption.decryptString( ltemp, decKey );
		}
		ltemp = eachObj.optString( "Author" );
		if ( !UtilClass.isNullOrBlank( ltemp ) ) {
			abstractBean.Author = EncryptionDecryption.decryptString( ltemp, decKey );
		}
		ltemp = eachObj.optString( "CategoryID" );
		if ( !UtilClass.isNullOrBlank( ltemp ) ) {
			abstractBean.CategoryID = EncryptionDecryption.decryptString( ltemp, decKey ).trim();
		}
		ltemp = eachObj.optString( "CategoryName" );
		if ( !UtilClass.isNullOrBlank( ltemp ) ) {
			abstractBean.CategoryName = EncryptionDecryption.decryptString( ltemp, decKey ).trim();
		}
		ltemp = eachObj.optString( "CreatedBy" );
		if ( !UtilClass.isNullOrBlank( ltemp ) ) {
			abstractBean.CreatedBy = EncryptionDecryption.decryptString( ltemp, decKey );
		}
		ltemp = eachObj.optString( "ModifiedBy" );
		if ( !UtilClass.isNullOrBlank( ltemp ) ) {
			abstractBean.ModifiedBy = EncryptionDecryption.decryptString( ltemp, decKey );
		}
		ltemp = eachObj.optString( "PublishedOn" );
		if ( !UtilClass.isNullOrBlank( ltemp ) ) {
			abstractBean.PublishedOn = EncryptionDecryption.decryptString( ltemp, decKey );
		}
		ltemp = eachObj.optString( "RowID" );
		if ( !UtilClass.isNullOrBlank( ltemp ) ) {
			abstractBean.RowID = EncryptionDecryption.decryptString( ltemp, decKey );
		}
		ltemp = eachObj.optString( "Title" );
		if ( !UtilClass.isNullOrBlank( ltemp ) ) {
			abstractBean.Title = EncryptionDecryption.decryptString( ltemp, decKey );
		}
		ltemp = eachObj.optString( "TypeID" );
		if ( !UtilClass.isNullOrBlank( ltemp ) ) {
			abstractBean.TypeID = EncryptionDecryption.decryptString( ltemp, decKey );
		}
		ltemp = eachObj.optString( "TypeName" );
		if ( !UtilClass.isNullOrBlank( ltemp ) ) {
			abstractBean.TypeName = EncryptionDecryption.decryptString( ltemp, decKey ).trim();
		}
		System.out.println( "--abstract------" + abstractBean.toString() );
		return abstractBean;
	}

}
