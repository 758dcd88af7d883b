// Stand-in for ExoMedia's OnPreparedListener (com.devbrackets.android.exomedia.listener), a video
// player library no registry serves: told when the video can start.
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {

	void onPrepared();
}
