// Stand-in for SimpleCropView's CropCallback (com.isseiaoki.simplecropview.callback): handed the
// cropped bitmap, or told that cropping failed.
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

public interface CropCallback {

	void onSuccess(Bitmap cropped);

	void onError();
}
