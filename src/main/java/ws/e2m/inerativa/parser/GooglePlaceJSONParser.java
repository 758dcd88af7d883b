/*
 * Extracts the international phone number and website from the result object of a place-details
 * JSON response into a GooglePlaceDetail, returning null only for null input.
 */
package ws.e2m.inerativa.parser;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.models.GooglePlaceDetail;

/*
 * Parse the JSON Object to get phone number and website.
 */
public class GooglePlaceJSONParser {

	public GooglePlaceDetail parse(JSONObject jObject) { 

		GooglePlaceDetail mGooglePlaceDetail = null;

		if (jObject != null) { 

			mGooglePlaceDetail = new GooglePlaceDetail();

			try {
				// A missing result key throws and is caught, so a detail with unset fields is
				// still returned.
				JSONObject mJSONObject = jObject.getJSONObject("result");
				if (mJSONObject != null) {
					mGooglePlaceDetail.international_phone_number = mJSONObject
							.optString("international_phone_number");
					mGooglePlaceDetail.website = mJSONObject
							.optString("website");

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return mGooglePlaceDetail;
	}

}
