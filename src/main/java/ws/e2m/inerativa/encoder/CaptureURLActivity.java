package ws.e2m.inerativa.encoder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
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
 * The picture is the device camera's (ACTION_IMAGE_CAPTURE, written to a cache file); no picture
 * cancels. A picture without a code says so, and a tap on it takes the next.
 */
public class CaptureURLActivity extends Activity {

	/** The scanners' success code, which the scanning screens check for. */
	private static final int RESULT_SCANNED = RESULT_FIRST_USER;

	/** The request code of the camera's picture. */
	private static final int TAKE_PICTURE = 100;

	/** The file the camera writes its picture to. */
	private File pictureFile;

	private ImageView iv_capture_frame;
	private TextView tv_capture_status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture_url);
		iv_capture_frame = (ImageView) findViewById(R.id.iv_capture_frame);
		tv_capture_status = (TextView) findViewById(R.id.tv_capture_status);
		pictureFile = new File(getExternalCacheDir(), "qrscan.jpg");
		iv_capture_frame.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				takePicture();
			}
		});
		if (savedInstanceState == null) {
			takePicture();
		}
	}

	private void takePicture() {
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pictureFile));
		startActivityForResult(camera, TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			finish();
			return;
		}
		read(BitmapFactory.decodeFile(pictureFile.getPath()));
	}

	/** Reads the QR code in picture and returns it, or says that there is none. */
	private void read(Bitmap picture) {
		iv_capture_frame.setImageBitmap(picture);
		Result rawResult = decode(picture);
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

	/** The QR code in image, or null when zxing finds none it can read. */
	private static Result decode(Bitmap image) {
		int width = image.getWidth(), height = image.getHeight();
		int[] pixels = new int[width * height];
		image.getPixels(pixels, 0, width, 0, 0, width, height);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			return new QRCodeReader().decode(bitmap, hints);
		} catch (ReaderException e) {
			return null;
		}
	}
}
