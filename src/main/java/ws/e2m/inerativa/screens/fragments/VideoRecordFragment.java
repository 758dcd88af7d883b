package ws.e2m.inerativa.screens.fragments;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Records a video with the device camera (CSDialog's "Take Video") into an .mp4 under the app's
 * folder on external storage, then hands its path on as MainHome_Activity does for a video picked
 * from the gallery: an .mp4 under MAX_VIDEO_SIZE opens UploadVideoFragment with "VIDEO_PATH".
 * This screen stays in the back stack under the upload screen, which pops both after an upload.
 */
public class VideoRecordFragment extends Fragment implements View.OnClickListener, SurfaceHolder.Callback {

	private MainHome_Activity activity;
	private SurfaceHolder holder;
	private Button btn_record;
	private Camera camera;
	private MediaRecorder recorder;
	private boolean recording = false;
	private String videoPath;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_video_record, container, false);
		activity = (MainHome_Activity) getActivity();
		((TextView) activity.findViewById(R.id.txt_topHeading)).setText("Record Video");
		holder = ((SurfaceView) view.findViewById(R.id.sv_camera)).getHolder();
		holder.addCallback(this);
		btn_record = (Button) view.findViewById(R.id.btn_record);
		btn_record.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_record) {
			if (recording) {
				stopRecording(true);
			} else {
				startRecording();
			}
		}
	}

	/**
	 * Opens the back camera once; a device without one (or refusing it) reports the error.
	 */
	private boolean openCamera() {
		if (camera == null) {
			try {
				camera = Camera.open();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			if (camera == null) {
				Toast.makeText(activity, "Camera is not available", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		return true;
	}

	private void startRecording() {
		if (!openCamera()) {
			return;
		}
		File folder = new File(Environment.getExternalStorageDirectory(), UtilClass.rootName);
		folder.mkdirs();
		videoPath = new File(folder, "video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
		try {
			camera.unlock();
			recorder = new MediaRecorder();
			recorder.setCamera(camera);
			recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			recorder.setOutputFile(videoPath);
			// The upload takes files below MAX_VIDEO_SIZE only, so recording stops short of it
			if (activity.util.MAX_VIDEO_SIZE > 1) {
				recorder.setMaxFileSize(activity.util.MAX_VIDEO_SIZE - 1);
			}
			recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
				@Override
				public void onInfo(MediaRecorder mr, int what, int extra) {
					if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED && recording) {
						stopRecording(true);
					}
				}
			});
			if (holder.getSurface() != null) {
				recorder.setPreviewDisplay(holder.getSurface());
			}
			recorder.prepare();
			recorder.start();
			recording = true;
			btn_record.setText("Stop");
		} catch (Exception e) {
			e.printStackTrace();
			releaseRecorder();
			Toast.makeText(activity, "Video recording failed", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Ends the recording; handOn is false when the screen is left while recording.
	 */
	private void stopRecording(boolean handOn) {
		recording = false;
		btn_record.setText("Record");
		boolean recorded = true;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// stop right after start leaves no valid file
			recorded = false;
		}
		releaseRecorder();
		if (recorded && handOn) {
			handOn(videoPath);
		}
	}

	/**
	 * The checks MainHome_Activity.onActivityResult makes on a picked video, then the upload.
	 */
	private void handOn(String path) {
		long size = new File(path).length();
		if (!path.endsWith(".mp4")) {
			Toast.makeText(activity, R.string.video_type, Toast.LENGTH_SHORT).show();
		} else if (size >= activity.util.MAX_VIDEO_SIZE) {
			Toast.makeText(activity, R.string.max_video_size, Toast.LENGTH_SHORT).show();
		} else {
			UploadVideoFragment uploadVideo_Fragment = new UploadVideoFragment();
			Bundle lBundle = new Bundle();
			lBundle.putString("VIDEO_PATH", path);
			uploadVideo_Fragment.setArguments(lBundle);
			activity.util.startFragment(activity, uploadVideo_Fragment, "UploadVideoFragment", true);
		}
	}

	private void releaseRecorder() {
		if (recorder != null) {
			recorder.reset();
			recorder.release();
			recorder = null;
		}
		if (camera != null) {
			camera.lock();
		}
	}

	private void releaseCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		if (openCamera()) {
			try {
				camera.setPreviewDisplay(surfaceHolder);
				camera.startPreview();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		releaseCamera();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (recording) {
			stopRecording(false);
		}
		releaseCamera();
	}
}
