// Stand-in for ExoMedia's EMVideoView (com.devbrackets.android.exomedia.ui.widget), a video player
// library no registry serves: plays through android.widget.VideoView.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;

/**
 * Playback always goes through the platform VideoView here, where ExoMedia's view uses ExoPlayer
 * on devices that support it.
 */
public class EMVideoView extends FrameLayout {

	private final VideoView video;

	public EMVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		video = new VideoView(context);
		addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
	}

	public void setOnPreparedListener(final OnPreparedListener listener) {
		video.setOnPreparedListener(listener == null ? null : new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				listener.onPrepared();
			}
		});
	}

	public void setVideoURI(Uri uri) {
		video.setVideoURI(uri);
	}

	public void start() {
		video.start();
	}
}
