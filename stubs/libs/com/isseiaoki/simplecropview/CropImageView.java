// Stand-in for SimpleCropView's CropImageView (com.isseiaoki.simplecropview), a library no registry
// serves. An ImageView that loads an image from a Uri (upright by its EXIF orientation), rotates it,
// lets the user move and resize a crop frame over it, crops it and saves the crop as JPEG.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;
import com.isseiaoki.simplecropview.util.Utils;

import java.io.IOException;
import java.io.OutputStream;

public class CropImageView extends ImageView {

	/** FREE: any frame; SQUARE: a square frame. */
	public enum CropMode {
		/**
		 * SimpleCropView also has fixed-ratio, fit-image and circle modes, while this stub knows
		 * only a free frame and a square one.
		 */
		FREE, SQUARE
	}

	public enum ShowMode {
		/**
		 * SimpleCropView can also show guides and handles only while the frame is touched, while
		 * this stub has only always or never.
		 */
		SHOW_ALWAYS, NOT_SHOW
	}

	public enum RotateDegrees {
		/**
		 * Only a quarter turn clockwise exists here, while SimpleCropView can also turn by 180 and
		 * 270 degrees.
		 */
		ROTATE_90D(90);

		final int degrees;

		RotateDegrees(int degrees) {
			this.degrees = degrees;
		}
	}

	private Bitmap image;
	/** The crop frame, in pixels of the image. */
	private final RectF frame = new RectF();
	private boolean cropEnabled = true;
	private CropMode cropMode = CropMode.FREE;
	private ShowMode guideShowMode = ShowMode.SHOW_ALWAYS;
	private ShowMode handleShowMode = ShowMode.SHOW_ALWAYS;
	private int overlayColor = 0xAA1C1C1C;
	private int frameColor = 0xFFFFFFFF;
	private int handleColor = 0xFFFFFFFF;
	private int guideColor = 0xAAFFFFFF;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	/** What a touch drags: -1 none, 0 the whole frame, 1..4 the corners left-top, right-top, right-bottom, left-bottom. */
	private int dragged = -1;
	private float lastX, lastY;

	public CropImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The attributes go only to ImageView, so this stub reads none of SimpleCropView's own XML
	 * attributes, such as the crop mode or the colours.
	 */
	public CropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		density = getResources().getDisplayMetrics().density;
		setScaleType(ScaleType.FIT_CENTER);
	}

	public void setCropEnabled(boolean enabled) {
		cropEnabled = enabled;
		invalidate();
	}

	public void setCropMode(CropMode mode) {
		cropMode = mode;
		resetFrame();
	}

	public void setGuideShowMode(ShowMode mode) {
		guideShowMode = mode;
		invalidate();
	}

	public void setHandleShowMode(ShowMode mode) {
		handleShowMode = mode;
		invalidate();
	}

	public void setOverlayColor(int color) {
		overlayColor = color;
		invalidate();
	}

	public void setFrameColor(int color) {
		frameColor = color;
		invalidate();
	}

	public void setHandleColor(int color) {
		handleColor = color;
		invalidate();
	}

	public void setGuideColor(int color) {
		guideColor = color;
		invalidate();
	}

	/** Turns the image (and so the frame, which starts afresh) clockwise. */
	public void rotateImage(RotateDegrees degrees) {
		if (image == null)
			return;
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees.degrees);
		showImage(Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true));
	}

	/** Reads the image off the main thread, then shows it and tells the callback. */
	public void startLoad(final Uri source, final LoadCallback callback) {
		final Context context = getContext();
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				if (source == null)
					return null;
				Bitmap bitmap = Utils.decodeSampledBitmapFromUri(context, source, Utils.getMaxSize());
				Matrix upright = Utils.getMatrixFromExifOrientation(Utils.getExifOrientation(context, source));
				if (bitmap != null && !upright.isIdentity())
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), upright, true);
				return bitmap;
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap == null) {
					if (callback != null)
						callback.onError();
					return;
				}
				showImage(bitmap);
				if (callback != null)
					callback.onSuccess();
			}
		}.execute();
	}

	/**
	 * Crops the image to the frame (the whole image while cropping is off) off the main thread, hands
	 * the crop to cropCallback and saves it as JPEG to saveUri for saveCallback. A failed crop fails both.
	 */
	public void startCrop(final Uri saveUri, final CropCallback cropCallback, final SaveCallback saveCallback) {
		final Context context = getContext();
		final Bitmap source = image;
		final Rect area = new Rect();
		if (source != null) {
			if (cropEnabled)
				frame.round(area);
			else
				area.set(0, 0, source.getWidth(), source.getHeight());
			area.intersect(0, 0, source.getWidth(), source.getHeight());
		}
		new AsyncTask<Void, Bitmap, Boolean>() {
			private Bitmap cropped;

			@Override
			protected Boolean doInBackground(Void... params) {
				if (source == null || area.isEmpty())
					return null;
				cropped = Bitmap.createBitmap(source, area.left, area.top, area.width(), area.height());
				publishProgress(cropped);
				if (saveUri == null)
					return false;
				OutputStream out = null;
				try {
					out = Utils.openOutputStream(context, saveUri);
					return cropped.compress(Bitmap.CompressFormat.JPEG, 100, out);
				} catch (IOException | RuntimeException e) {
					return false;
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
							// the crop is written or it is not; compress has said which
						}
					}
				}
			}

			@Override
			protected void onProgressUpdate(Bitmap... values) {
				if (cropCallback != null)
					cropCallback.onSuccess(values[0]);
			}

			@Override
			protected void onPostExecute(Boolean saved) {
				if (saved == null && cropCallback != null)
					cropCallback.onError();
				if (saveCallback == null)
					return;
				if (saved != null && saved)
					saveCallback.onSuccess(saveUri);
				else
					saveCallback.onError();
			}
		}.execute();
	}

	private void showImage(Bitmap bitmap) {
		image = bitmap;
		setImageBitmap(bitmap);
		resetFrame();
	}

	/** The largest frame of the mode, centred on the image. */
	private void resetFrame() {
		if (image != null) {
			float w = image.getWidth(), h = image.getHeight();
			if (cropMode == CropMode.SQUARE) {
				float side = Math.min(w, h);
				frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
			} else {
				frame.set(0, 0, w, h);
			}
		}
		invalidate();
	}

	/** Image pixels to view pixels. */
	private Matrix toView() {
		Matrix matrix = new Matrix(getImageMatrix());
		matrix.postTranslate(getPaddingLeft(), getPaddingTop());
		return matrix;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (image == null || !cropEnabled)
			return;
		Matrix matrix = toView();
		RectF bounds = new RectF(0, 0, image.getWidth(), image.getHeight());
		RectF box = new RectF(frame);
		matrix.mapRect(bounds);
		matrix.mapRect(box);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(overlayColor);
		canvas.drawRect(bounds.left, bounds.top, bounds.right, box.top, paint);
		canvas.drawRect(bounds.left, box.bottom, bounds.right, bounds.bottom, paint);
		canvas.drawRect(bounds.left, box.top, box.left, box.bottom, paint);
		canvas.drawRect(box.right, box.top, bounds.right, box.bottom, paint);

		paint.setStyle(Paint.Style.STROKE);
		if (guideShowMode == ShowMode.SHOW_ALWAYS) {
			paint.setColor(guideColor);
			paint.setStrokeWidth(density);
			for (int i = 1; i < 3; i++) {
				float x = box.left + box.width() * i / 3, y = box.top + box.height() * i / 3;
				canvas.drawLine(x, box.top, x, box.bottom, paint);
				canvas.drawLine(box.left, y, box.right, y, paint);
			}
		}
		paint.setColor(frameColor);
		paint.setStrokeWidth(2 * density);
		canvas.drawRect(box, paint);
		if (handleShowMode == ShowMode.SHOW_ALWAYS) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(handleColor);
			float r = 7 * density;
			canvas.drawCircle(box.left, box.top, r, paint);
			canvas.drawCircle(box.right, box.top, r, paint);
			canvas.drawCircle(box.right, box.bottom, r, paint);
			canvas.drawCircle(box.left, box.bottom, r, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (image == null || !cropEnabled || !isEnabled())
			return super.onTouchEvent(event);
		Matrix toImage = new Matrix();
		toView().invert(toImage);
		float[] p = { event.getX(), event.getY() };
		toImage.mapPoints(p);
		float reach = toImage.mapRadius(24 * density);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			dragged = corner(p[0], p[1], reach);
			if (dragged < 0 && frame.contains(p[0], p[1]))
				dragged = 0;
			lastX = p[0];
			lastY = p[1];
			getParent().requestDisallowInterceptTouchEvent(dragged >= 0);
			return dragged >= 0;
		case MotionEvent.ACTION_MOVE:
			if (dragged == 0)
				moveFrame(p[0] - lastX, p[1] - lastY);
			else if (dragged > 0)
				moveCorner(dragged, p[0], p[1], reach);
			lastX = p[0];
			lastY = p[1];
			invalidate();
			return dragged >= 0;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragged = -1;
			return true;
		default:
			return dragged >= 0;
		}
	}

	private int corner(float x, float y, float reach) {
		float[][] corners = { { frame.left, frame.top }, { frame.right, frame.top },
				{ frame.right, frame.bottom }, { frame.left, frame.bottom } };
		for (int i = 0; i < 4; i++) {
			if (Math.hypot(x - corners[i][0], y - corners[i][1]) <= reach)
				return i + 1;
		}
		return -1;
	}

	private void moveFrame(float dx, float dy) {
		dx = Math.max(-frame.left, Math.min(image.getWidth() - frame.right, dx));
		dy = Math.max(-frame.top, Math.min(image.getHeight() - frame.bottom, dy));
		frame.offset(dx, dy);
	}

	/** Drags one corner inside the image, the opposite corner staying put; a square stays square. */
	private void moveCorner(int corner, float x, float y, float minSide) {
		boolean left = corner == 1 || corner == 4, top = corner == 1 || corner == 2;
		float fixedX = left ? frame.right : frame.left, fixedY = top ? frame.bottom : frame.top;
		x = Math.max(0, Math.min(image.getWidth(), x));
		y = Math.max(0, Math.min(image.getHeight(), y));
		float w = Math.max(minSide, left ? fixedX - x : x - fixedX);
		float h = Math.max(minSide, top ? fixedY - y : y - fixedY);
		if (cropMode == CropMode.SQUARE)
			w = h = Math.min(Math.min(w, h), Math.min(left ? fixedX : image.getWidth() - fixedX,
					top ? fixedY : image.getHeight() - fixedY));
		w = Math.min(w, left ? fixedX : image.getWidth() - fixedX);
		h = Math.min(h, top ? fixedY : image.getHeight() - fixedY);
		frame.set(left ? fixedX - w : fixedX, top ? fixedY - h : fixedY, left ? fixedX : fixedX + w,
				top ? fixedY : fixedY + h);
	}
}
