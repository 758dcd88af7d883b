/*
 * Starts the video in onCreate and attaches the platform's controls. A start() call made before
 * the file is prepared takes effect once preparation finishes.
 */
package ws.e2m.inerativa.screens;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.MediaController;
import android.widget.VideoView;

import ws.e2m.inerativa.R;

/**
 * Plays the video file given as "VIDEO_PATH", with the platform's playback controls.
 */
public class PlayVideoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.play_video);

		VideoView videoView = (VideoView) findViewById(R.id.video_view);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoPath(getIntent().getStringExtra("VIDEO_PATH"));
		videoView.start();
	}
}
