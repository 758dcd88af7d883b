package ws.e2m.inerativa.screens;

import android.graphics.Bitmap;
import android.provider.MediaStore;

import ws.e2m.inerativa.R;

/**
 * Picks one video from the device's media store, as ImageGalleryActivity picks an image, and
 * returns its file path as "video_path".
 */
public class VideoGalleryActivity extends ImageGalleryActivity {

	public VideoGalleryActivity() {
		mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		resultKey = "video_path";
		titleRes = R.string.select_video;
	}

	@Override
	protected Bitmap thumbnail(long id) {
		return MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), id,
				MediaStore.Video.Thumbnails.MINI_KIND, null);
	}
}
