package ws.e2m.inerativa.models;

/**
 * A photo of a Google Places result; mPhotoReference goes into the place photo request.
 */
public class Photo {
	public String mPhotoReference = "";
}
