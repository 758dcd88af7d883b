/*
 * Swaps a progress bar and an image view while an image loads: loading start shows the bar and
 * hides the image, and both success and failure restore the image and hide the bar. As a progress
 * listener it also sets the bar to the downloaded percentage.
 */
package ws.e2m.inerativa.adapters;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows the spinner, with the download's progress, in place of the image while the image loads.
 */
class SpinnerImageListener extends SimpleImageLoadingListener implements ImageLoadingProgressListener {

	private final ProgressBar spinner;
	private final ImageView imageView;

	SpinnerImageListener(ProgressBar spinner, ImageView imageView) {
		this.spinner = spinner;
		this.imageView = imageView;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		spinner.setVisibility(View.VISIBLE);
		imageView.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// Failure restores the image view as well, so the view is never left stuck on the spinner.
		spinner.setVisibility(View.GONE);
		imageView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		spinner.setVisibility(View.GONE);
		imageView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onProgressUpdate(String imageUri, View view, int current, int total) {
		// Multiplying as a float before dividing keeps integer division from truncating. For
		// example, 512 of 2048 bytes gives round(25.0) = 25.
		spinner.setProgress(Math.round(100.0f * current / total));
	}
}
