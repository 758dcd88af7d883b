/*
 * Static bitmap helpers for photo editing. Matrix transforms rotate and flip a bitmap, ColorMatrix
 * filters drop colour channels or saturation, and Drawable bounds stretch a picture to the crop
 * size from R.integer.crop_width and crop_height. Further helpers lay a frame over a photo, cut
 * out the area under a coloured marker, and decode a content URI at a reduced sample size. Width
 * and Height are shared statics that imagefilter and meargeBitmap overwrite on each call, so they
 * hold the crop size read most recently.
 */
package ws.e2m.inerativa.Image.util;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import ws.e2m.inerativa.R;

public class ImageTransform {
	/**
	 * The three request-code values, 100, 110 and 180, are all different.
	 */
	public static final int CAMERA_CAPTURE = 100;
	/**
	 * Rewritten from resources on every imagefilter or meargeBitmap call.
	 */
	public static int Height;
	public static int Width;
	public static Uri cropUri;
	public static Uri picUri;
	public static String picpath;
	public static int SELECT_PHOTO = 110;
	public static int SELECT_VIDEO = 180;
	public static Bitmap thePic = null;
	
	/**
	 * The caller's previous result is recycled before the new one is built, so outputBmp must not
	 * be bitmapSrc. With filtering on, a 90-degree turn swaps the size, for example 400x300 to
	 * 300x400.
	 */
	public static Bitmap rotateImage(int angle, Bitmap bitmapSrc, Bitmap outputBmp) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);

		if (outputBmp != null) {
			outputBmp.recycle();
			System.gc();
		}
		Bitmap bitmapDst = Bitmap.createBitmap(bitmapSrc, 0, 0,
				bitmapSrc.getWidth(), bitmapSrc.getHeight(), matrix, true);

		return bitmapDst;

	}

	public static Bitmap FlipVImage(Bitmap bitmapSrc, Bitmap outputBmp) {
		Matrix matrix = new Matrix();
		// Scaling y by -1 and then shifting by the height maps row y to height minus y; for height
		// 100, row 10 lands at 90.
		matrix.setScale(1f, -1f);
		matrix.postTranslate(0f, bitmapSrc.getHeight());

		if (outputBmp != null) {
			outputBmp.recycle();
			System.gc();
		}

		Bitmap bitmapDst = Bitmap.createBitmap(bitmapSrc, 0, 0,
				bitmapSrc.getWidth(), bitmapSrc.getHeight(), matrix, true);
		return bitmapDst;

	}

	/**
	 * Applies horizontal mirror reflection to the input bitmap.
	 */
	public static Bitmap FlipHImage(Bitmap bitmapSrc, Bitmap outputBmp) {
		Matrix matrix = new Matrix();
		matrix.setScale(-1f, 1f);
		// Mirrors x to width minus x; for width 200, column 0 moves to the right edge.
		matrix.postTranslate(bitmapSrc.getWidth(), 0f);

		if (outputBmp != null) {
			outputBmp.recycle();
			System.gc();
		}

		Bitmap bitmapDst = Bitmap.createBitmap(bitmapSrc, 0, 0,
				bitmapSrc.getWidth(), bitmapSrc.getHeight(), matrix, true);
		return bitmapDst;
	}

	/**
	 * Returns null for a null source. Otherwise the output is always crop-sized ARGB_4444, and the
	 * source is drawn unscaled at (0, 0), so a larger source is clipped and a smaller one leaves
	 * transparent margins.
	 */
	public static Bitmap imagefilter(Activity activity, Bitmap bitmapSrc, int flag) {

		Bitmap bitmapDst = null;

		if (bitmapSrc == null)
			return null;

		Width = activity.getResources().getInteger(R.integer.crop_width);
		Height = activity.getResources().getInteger(R.integer.crop_height);

		bitmapDst = Bitmap.createBitmap(Width, Height, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmapDst);
		Paint paint = new Paint();
		ColorMatrix cm = new ColorMatrix();
		if (flag == 0) {

			canvas.drawBitmap(bitmapSrc, 0, 0, null);
		} else {
			// Each flag scales the red, green, blue and alpha channels; flag 1 keeps red, halves
			// green and quarters blue. Any flag other than 0 to 5 keeps ColorMatrix's identity, so
			// it acts like flag 0.
			if (flag == 1) {
				cm.setScale(1f, 0.5f, 0.25f, 1f);
			} else if (flag == 2) {
				cm.setScale(0f, 0f, 1f, 1f);
			} else if (flag == 3) {
				cm.setScale(0.0f, 1.0f, 0.0f, 1.0f);
			} else if (flag == 4) {
				cm.setScale(1.0f, 0.0f, 0.0f, 1.0f);
			} else if (flag == 5) {
				cm.setScale(0.0f, 0.5f, 0.5f, 1.0f);
			}

			ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
			paint.setColorFilter(f);
			canvas.drawBitmap(bitmapSrc, 0, 0, paint);
		}
		return bitmapDst;
	}

	private static Bitmap loadScaledBitmap(Activity activity, Uri src, int reqWidth, int reqHeight)
			throws FileNotFoundException {

		BitmapFactory.Options options = new BitmapFactory.Options();

		// The first pass reads only the image dimensions into options without allocating pixels.
		options.inJustDecodeBounds = true;
		InputStream in = activity.getContentResolver().openInputStream(src);
		try {
			BitmapFactory.decodeStream(in, null, options);
		} finally {
			closeQuietly(in);
		}

		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		options.inJustDecodeBounds = false;

		in = activity.getContentResolver().openInputStream(src);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			closeQuietly(in);
		}
	}

	private static void closeQuietly(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				// nothing more can be done with a stream that fails to close
			}
		}
	}

	/**
	 * Each side's ratio is rounded and the smaller is taken, so the decoded size stays near the
	 * request on at least one side. For 4000x3000 with a 1000x1000 request, the height ratio is 3
	 * and the width ratio 4, giving 3. An image already within bounds gets 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	public static String getRealPathFromURI(Activity activity, Uri contentUri) {

		String[] proj = { MediaStore.Images.Media.DATA };
		// With no cursor or no row, the URI's own path is returned. Otherwise the first row's DATA
		// column is read.
		Cursor cursor = activity.managedQuery(contentUri, proj, null, null, null);
		if (cursor != null) {
			// Throws IllegalArgumentException when the cursor has no DATA column.
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			if (!cursor.moveToFirst())
				return contentUri.getPath();
			return cursor.getString(column_index);
		} else
			return contentUri.getPath();
	}

	public static void cropImage(Activity activity, Uri picUri) {
	}

	/**
	 * Scans the crop-sized copy column by column, every row and column, and keeps the
	 * last pixel equal to 0. The result is the highest such x, then its highest y, or (0, 0) when
	 * there is none.
	 */
	public static GetStartXY detectframewidth(Activity activity, Bitmap bmp) {
		GetStartXY gxy = new GetStartXY();
		// A crop-sized, stretched copy is scanned, so the coordinates are in crop space, not in
		// the input's size.
		Bitmap bitmap = createNewBitmap(activity, bmp);

		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				// Now for identifying the Pixel Color at a given point
				int pixel = bitmap.getPixel(x, y);

				// Zero means all four ARGB channels are zero, that is, fully transparent.
				if (pixel == 0) {
					gxy.x = x;
					gxy.y = y;
				}
			}
		}
		return gxy;
	}

	/**
	 * Same as rotateImage but with a float angle and no recycling of an earlier result.
	 */
	public static Bitmap rotateBitmapForAngle(Bitmap bmpOriginal, float degrees)// Rotation
	{
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		Bitmap myImg = bmpOriginal;
		Bitmap rotated = Bitmap.createBitmap(myImg, 0, 0, myImg.getWidth(), myImg.getHeight(), matrix, true);
		return rotated;
	}

	public static Bitmap cropImageVer2(Bitmap img, Bitmap templateImage, int width, int height) {

		// The photo is drawn, then the template over it, both unscaled on a canvas the size of the
		// photo.
		Bitmap bm = Bitmap.createBitmap(img.getWidth(), img.getHeight(), Bitmap.Config.ARGB_8888);

		// The location of the image is drawn on the Canvas
		Canvas combineImg = new Canvas(bm);

		// Draws an image to the specified image location
		combineImg.drawBitmap(img, 0, 0, null);

		// drawing of template image
		combineImg.drawBitmap(templateImage, 0, 0, null);

		// find the leftmost and rightmost marker pixels (255, 222, 0) in the first row that has them

		int topY = -2, rightX = -1, bottomY = -1, leftX = -1, x, y, px;

		ArrayList<Integer> arr = new ArrayList<Integer>();

		// Rows are scanned top-down and the scan stops at the first row holding the marker colour,
		// with arr holding that row's leftmost and rightmost marker x. A marker row must exist, or
		// arr.get(0) throws.
		for (y = 0; y < bm.getHeight(); y++) {
			arr = new ArrayList<Integer>();
			for (x = 0; x < bm.getWidth(); x++) {
				px = bm.getPixel(x, y);

				if (Color.red(px) == 255 && Color.green(px) == 222 && Color.blue(px) == 0) {
					arr.add(x);
					topY = y;
					break;
				}
			}

			for (x = bm.getWidth() - 1; x >= 0; x--) {
				px = bm.getPixel(x, y);
				if (Color.red(px) == 255 && Color.green(px) == 222 && Color.blue(px) == 0) {
					arr.add(x);
					break;
				}
			}
			if (arr.size() > 0) {
				break;
			}
		}

		 // The edges are trimmed inward: for markers at x 5 and 105 on row 10, the copied area is
		 // x 7 to 103 and starts at row 12. The span must exceed three pixels for widthTemp to be
		 // positive, and topY plus height must fit within the image.
		 leftX = arr.get(0)+2;
		 rightX = arr.get(1)-1;
		 topY+=2;
		 bottomY = topY + height;

		int widthTemp = rightX - leftX;
		int heightTemp = bottomY - topY ;

		int oldX = 0, oldY;
		Bitmap bmTemp = Bitmap.createBitmap(widthTemp, heightTemp, Bitmap.Config.ARGB_8888);

		// Copies column by column, with oldX and oldY restarting from zero in the new bitmap.
		for (x = leftX; x < rightX; x++) {
			oldY = 0;
			for (y = topY; y < bottomY; y++) {
				
				px = bm.getPixel(x, y);
				bmTemp.setPixel(oldX, oldY, px);
				oldY++;
			}
			oldX = oldX + 1;

		}

		// Only the combined work bitmap is recycled; img and templateImage remain usable.
		bm.recycle();
		return bmTemp;
	}

	/**
	 * Stretches the photo to crop size, then draws the frame on top, so the frame's opaque parts
	 * cover the photo. Afterwards frame is recycled and must not be used by the caller.
	 */
	public static Bitmap meargeBitmap(Activity activity, Bitmap frame, Bitmap bmpuri) {
		Bitmap combine_bitmap = null;
		Width = activity.getResources().getInteger(R.integer.crop_width);
		Height = activity.getResources().getInteger(R.integer.crop_height);
		try {
			
			combine_bitmap = Bitmap.createBitmap(Width, Height, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(combine_bitmap);

			Drawable d = new BitmapDrawable(activity.getResources(), frame);
			Drawable jpgImage = new BitmapDrawable(activity.getResources(), bmpuri);

			d.setBounds(0, 0, Width, Height);
			jpgImage.setBounds(0, 0, Width, Height);		

			// draw the picture first, then the frame over it
			jpgImage.draw(c);
			d.draw(c);
			
			// recycle the actual bitmaps
			frame.recycle();
			

		} catch (Exception e) {
		}
		return combine_bitmap;
	}

	/**
	 * Unlike imagefilter, this scales bmp to fill the crop size. An exception is printed and
	 * yields null if allocation failed.
	 */
	public static Bitmap createNewBitmap(Activity activity, Bitmap bmp)
	{

		Bitmap combine_bitmap = null;
		try {

			combine_bitmap = Bitmap.createBitmap(
					activity.getResources().getInteger(R.integer.crop_width),
					activity.getResources().getInteger(R.integer.crop_height), Bitmap.Config.ARGB_8888);

			Canvas c = new Canvas(combine_bitmap);

			Drawable jpgImage = new BitmapDrawable(activity.getResources(), bmp);

			jpgImage.setBounds(0, 0, activity.getResources().getInteger(R.integer.crop_width),
					activity.getResources().getInteger(R.integer.crop_height));

			jpgImage.draw(c);

		} catch (Exception e) {
			e.printStackTrace();

		}

		return combine_bitmap;
	}

	/**
	 * Same stretch to an explicit size; exceptions are dropped without logging.
	 */
	public static Bitmap createNewBitmap(Activity activity, Bitmap bmp, int Width, int Height) {
		Bitmap combine_bitmap = null;
		try {
			combine_bitmap = Bitmap.createBitmap(Width, Height, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(combine_bitmap);
			Drawable jpgImage = new BitmapDrawable(activity.getResources(), bmp);
			jpgImage.setBounds(0, 0, Width, Height);

			jpgImage.draw(c);
		} catch (Exception e) {
		}
		return combine_bitmap;
	}

	/**
	 * Saturation 0 turns each pixel into its luminance grey. The output keeps the input's size but
	 * uses ARGB_4444, which has four bits per channel; null input returns null.
	 */
	public static Bitmap toGrayScale(Bitmap bmpSelect) {
		Bitmap bmpGrayscale;
		if (bmpSelect == null)
			return null;
		int height = bmpSelect.getHeight();
		int width = bmpSelect.getWidth();
		bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		Canvas canmvas = new Canvas(bmpGrayscale);
		Paint paint = new Paint();
		ColorMatrix colorMatrix = new ColorMatrix();
		colorMatrix.setSaturation(0.f);
		ColorMatrixColorFilter cmcOldFilter = new ColorMatrixColorFilter(colorMatrix);
		paint.setColorFilter(cmcOldFilter);
		canmvas.drawBitmap(bmpSelect, 0, 0, paint);
		return bmpGrayscale;
	}
}
