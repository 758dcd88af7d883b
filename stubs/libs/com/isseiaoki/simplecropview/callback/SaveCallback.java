// Stand-in for SimpleCropView's SaveCallback (com.isseiaoki.simplecropview.callback): handed the
// Uri the cropped image was saved to, or told that saving failed.
package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

public interface SaveCallback {

	void onSuccess(Uri outputUri);

	void onError();
}
