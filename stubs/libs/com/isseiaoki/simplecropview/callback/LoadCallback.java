// Stand-in for SimpleCropView's LoadCallback (com.isseiaoki.simplecropview.callback), a library no
// registry serves: told when CropImageView.startLoad has shown the image or failed.
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback {

	void onSuccess();

	void onError();
}
