package ws.e2m.inerativa.encoder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.util.qrread.Result;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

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
		com.google.zxing.Result decoded = decode(picture);
		if (decoded == null) {
			tv_capture_status.setText(R.string.invalid_qr_code);
			return;
		}
		Result rawResult = new Result(decoded.getText(), decoded.getRawBytes(), null,
				com.util.qrread.BarcodeFormat.QR_CODE);
		ResultHandler handler = ResultHandlerFactory.makeResultHandler(this, rawResult);
		Intent data = new Intent();
		handler.putExtras(data);
		setResult(RESULT_SCANNED, data);
		finish();
	}

	private static com.google.zxing.Result decode(Bitmap picture) {
		int width = picture.getWidth();
		int height = picture.getHeight();
		int[] pixels = new int[width * height];
		picture.getPixels(pixels, 0, width, 0, 0, width, height);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			return new MultiFormatReader().decode(
					new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
		} catch (NotFoundException e) {
			return null;
		}
	}
}
