// Stand-in for the repackaged QR reader com.util.qrread, which no registry serves: a code read by
// zxing core (com.google.zxing), whose Result it wraps. decode() reads a QR code from a bitmap.
package com.util.qrread;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

public final class Result {

	private final com.google.zxing.Result result;

	public Result(com.google.zxing.Result result) {
		this.result = result;
	}

	/** The QR code in the image, or null when zxing finds none it can read. */
	public static Result decode(Bitmap image) {
		int width = image.getWidth(), height = image.getHeight();
		int[] pixels = new int[width * height];
		image.getPixels(pixels, 0, width, 0, 0, width, height);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			return new Result(new QRCodeReader().decode(bitmap, hints));
		} catch (ReaderException e) {
			return null;
		}
	}

	public String getText() {
		return result.getText();
	}

	public BarcodeFormat getBarcodeFormat() {
		return result.getBarcodeFormat();
	}

	@Override
	public String toString() {
		return result.toString();
	}
}
