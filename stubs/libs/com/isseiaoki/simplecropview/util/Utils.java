// Stand-in for SimpleCropView's Utils (com.isseiaoki.simplecropview.util), a library no registry
// serves: decodes a sampled bitmap from a Uri and reads and applies its EXIF orientation, through
// android.graphics and android.media.ExifInterface.
package com.isseiaoki.simplecropview.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

	/**
	 * The longest side a bitmap is decoded to: a square ARGB_8888 bitmap of that side takes at most
	 * an eighth of this process's heap, and a side never passes 4096.
	 */
	public static int getMaxSize() {
		long pixels = Runtime.getRuntime().maxMemory() / 8 / 4;
		return (int) Math.min(4096, Math.sqrt(pixels));
	}

	/** The EXIF orientation tag of the image (ExifInterface.ORIENTATION_*), ORIENTATION_UNDEFINED when unreadable. */
	public static int getExifOrientation(Context context, Uri uri) {
		InputStream in = null;
		try {
			in = openInputStream(context, uri);
			return new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
		} catch (IOException | RuntimeException e) {
			return ExifInterface.ORIENTATION_UNDEFINED;
		} finally {
			close(in);
		}
	}

	/** The matrix that turns an image stored with this EXIF orientation upright. */
	public static Matrix getMatrixFromExifOrientation(int orientation) {
		Matrix matrix = new Matrix();
		switch (orientation) {
		case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
			matrix.setScale(-1, 1);
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			matrix.setRotate(180);
			break;
		case ExifInterface.ORIENTATION_FLIP_VERTICAL:
			matrix.setScale(1, -1);
			break;
		case ExifInterface.ORIENTATION_TRANSPOSE:
			matrix.setRotate(90);
			matrix.postScale(-1, 1);
			break;
		case ExifInterface.ORIENTATION_ROTATE_90:
			matrix.setRotate(90);
			break;
		case ExifInterface.ORIENTATION_TRANSVERSE:
			matrix.setRotate(-90);
			matrix.postScale(-1, 1);
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			matrix.setRotate(-90);
			break;
		default:
			break;
		}
		return matrix;
	}

	/** The image, sampled down by powers of two until its longer side is at most requestSize; null when it can't be read. */
	public static Bitmap decodeSampledBitmapFromUri(Context context, Uri uri, int requestSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(context, uri, options);
		if (options.outWidth <= 0 || options.outHeight <= 0)
			return null;
		options.inSampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > requestSize)
			options.inSampleSize *= 2;
		options.inJustDecodeBounds = false;
		return decode(context, uri, options);
	}

	private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) {
		InputStream in = null;
		try {
			in = openInputStream(context, uri);
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException | RuntimeException e) {
			return null;
		} finally {
			close(in);
		}
	}

	static InputStream openInputStream(Context context, Uri uri) throws IOException {
		if ("file".equals(uri.getScheme()))
			return new FileInputStream(new File(uri.getPath()));
		InputStream in = context.getContentResolver().openInputStream(uri);
		if (in == null)
			throw new IOException("cannot open " + uri);
		return in;
	}

	/** For the crop view: where a cropped image is written. */
	public static OutputStream openOutputStream(Context context, Uri uri) throws IOException {
		if ("file".equals(uri.getScheme()))
			return new FileOutputStream(new File(uri.getPath()));
		OutputStream out = context.getContentResolver().openOutputStream(uri);
		if (out == null)
			throw new IOException("cannot open " + uri);
		return out;
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// nothing left to do
			}
		}
	}
}
