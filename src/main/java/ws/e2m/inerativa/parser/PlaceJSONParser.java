package ws.e2m.inerativa.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.models.Photo;
import ws.e2m.inerativa.models.Place;

/*
 * Parse the JSON Object of a Google Places nearby search into its places, in the order given.
 */
public class PlaceJSONParser {

	/**
	 * Returns one Place per entry of "results" (place_id and each photo's photo_reference), an
	 * empty array when there are none, and null when "results" is missing or not an array.
	 */
	public Place[] parse(JSONObject jObject) {
		Place[] places = null;
		try {
			JSONArray jPlaces = jObject.getJSONArray("results");
			places = new Place[jPlaces.length()];
			for (int i = 0; i < jPlaces.length(); i++) {
				JSONObject jPlace = jPlaces.getJSONObject(i);
				Place place = new Place();
				place.mPlaceId = jPlace.optString("place_id");
				JSONArray jPhotos = jPlace.optJSONArray("photos");
				if (jPhotos != null) {
					place.mPhotos = new Photo[jPhotos.length()];
					for (int j = 0; j < jPhotos.length(); j++) {
						Photo photo = new Photo();
						photo.mPhotoReference = jPhotos.getJSONObject(j).optString("photo_reference");
						place.mPhotos[j] = photo;
					}
				}
				places[i] = place;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			places = null;
		}
		return places;
	}

}
