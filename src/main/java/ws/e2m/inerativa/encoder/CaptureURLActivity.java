package ws.e2m.inerativa.encoder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.util.qrread.Result;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.encoder.result.ResultHandler;
import ws.e2m.inerativa.encoder.result.ResultHandlerFactory;

/**
 * The QR scanner, started for a result. It reads the code in the camera's picture and returns, with
 * result code 1, what the code holds under the names the scanning screens read (see the handlers in
 * encoder.result): a contact card's NAME, TITLE, COMPANY, ADDRESS, PHONE, EMAIL and URL; a link's
 * URL and QR_URL; a plain code's text as ID, USERID and LOCATIONID. Back cancels.
 *
 * Stand-in for the camera: the picture read is the one handed in through {@link #frame}, or the
 * image file named by the extra {@link #EXTRA_IMAGE_PATH}. A picture without a code says so and
 * the scanner waits for the next.
 */
public class CaptureURLActivity extends Activity {

	/** The scanners' success code, which the scanning screens check for. */
	private static final int RESULT_SCANNED = RESULT_FIRST_USER;

	/** Extra: the path of an image file to read in place of a camera picture. */
	public static final String EXTRA_IMAGE_PATH = "IMAGE_PATH";

	/** The next camera picture; the scanner takes it (and clears it) when it comes to the front. */
	public static Bitmap frame;

	private ImageView iv_capture_frame;
	private TextView tv_capture_status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture_url);
		iv_capture_frame = (ImageView) findViewById(R.id.iv_capture_frame);
		tv_capture_status = (TextView) findViewById(R.id.tv_capture_status);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Bitmap picture = frame;
		frame = null;
		String path = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
		if (picture == null && path != null) {
			getIntent().removeExtra(EXTRA_IMAGE_PATH);
			picture = BitmapFactory.decodeFile(path);
		}
		if (picture != null) {
			read(picture);
		}
	}

	/** Reads the QR code in picture and returns it, or says that there is none. */
	private void read(Bitmap picture) {
		iv_capture_frame.setImageBitmap(picture);
		Result rawResult = Result.decode(picture);
		if (rawResult == null) {
			tv_capture_status.setText(R.string.invalid_qr_code);
			return;
		}
		ResultHandler handler = ResultHandlerFactory.makeResultHandler(this, rawResult);
		Intent data = new Intent();
		handler.putExtras(data, rawResult);
		setResult(RESULT_SCANNED, data);
		finish();
	}
}
