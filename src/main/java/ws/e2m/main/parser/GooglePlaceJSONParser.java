/*
 * Extracts the international phone number and website from the result object of a place-details
 * JSON response into a GooglePlaceDetail.
 */
package ws.e2m.main.parser;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.models.GooglePlaceDetail;

public class GooglePlaceJSONParser {

	/** Receives a JSONObject and return an object **/
	public GooglePlaceDetail parse(JSONObject jObject) {

		GooglePlaceDetail mGooglePlaceDetail = null;
		if(jObject!=null){
			mGooglePlaceDetail = new GooglePlaceDetail();
			try {
				// getJSONObject throws when result is absent, and the exception is caught. In that
				// case a detail object with unset fields is returned; null is returned only for a
				// null input.
				JSONObject mJSONObject = jObject.getJSONObject("result");
				if(mJSONObject!=null){
					mGooglePlaceDetail.international_phone_number = mJSONObject.optString("international_phone_number");
					mGooglePlaceDetail.website = mJSONObject.optString("website");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return mGooglePlaceDetail;


	}


}
