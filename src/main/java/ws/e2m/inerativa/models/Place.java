package ws.e2m.inerativa.models;

/**
 * One result of a Google Places nearby search, as PlaceJSONParser reads it: its place id (for the
 * details request) and its photos. mPhotos is empty, not null, when the place has none.
 */
public class Place {
	public String mPlaceId = "";
	public Photo[] mPhotos = new Photo[0];
}
