package ws.e2m.inerativa.uielements;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The zoomable picture of the photo galleries and profile image pagers: a TouchImageView that
 * tells a listener when a gesture moves the picture. In full screen the whole picture fits the
 * view; otherwise it fills the view and is cropped.
 */
public class PH_PhotoGalleryTouchImageView extends TouchImageView {

	public interface OnTouchImageViewListener {
		void onMove();
	}

	private OnTouchImageViewListener touchImageViewListener;

	public PH_PhotoGalleryTouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchImageViewListener(OnTouchImageViewListener listener) {
		touchImageViewListener = listener;
	}

	public void setIsFullScreen(boolean isFullScreen) {
		setScaleType(isFullScreen ? ScaleType.FIT_CENTER : ScaleType.CENTER_CROP);
	}

	@Override
	void onMove() {
		if (touchImageViewListener != null) {
			touchImageViewListener.onMove();
		}
	}
}
