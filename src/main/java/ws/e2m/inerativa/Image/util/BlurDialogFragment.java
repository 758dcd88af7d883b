package ws.e2m.inerativa.Image.util;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A DialogFragment that, while shown, lays a blurred copy of the screen behind it over the
 * activity. Subclasses tune it through the hooks: the blur radius, the factor the screen is scaled
 * down by before blurring, whether the action bar is blurred too, whether the dialog also dims the
 * screen, and whether the blur's timing is logged.
 */
public class BlurDialogFragment extends DialogFragment {

	private static final String TAG = "BlurDialogFragment";

	private ImageView mBlurredBackground;

	@Override
	public void onStart() {
		super.onStart();
		if (getDialog() != null && !isDimmingEnable()) {
			getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		if (mBlurredBackground == null) {
			showBlurredBackground();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		removeBlurredBackground();
		super.onDismiss(dialog);
	}

	@Override
	public void onDestroyView() {
		removeBlurredBackground();
		super.onDestroyView();
	}

	protected boolean isActionBarBlurred() {
		return false;
	}

	protected boolean isDebugEnable() {
		return false;
	}

	protected boolean isDimmingEnable() {
		return false;
	}

	protected float getDownScaleFactor() {
		return 4f;
	}

	protected int getBlurRadius() {
		return 8;
	}

	private void showBlurredBackground() {
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		long start = SystemClock.uptimeMillis();
		View decor = activity.getWindow().getDecorView();
		if (decor.getWidth() == 0 || decor.getHeight() == 0) {
			return;
		}
		// the status bar, and the action bar unless it is blurred too, stay sharp
		Rect frame = new Rect();
		decor.getWindowVisibleDisplayFrame(frame);
		int top = Math.max(0, frame.top);
		ActionBar actionBar = activity.getActionBar();
		if (!isActionBarBlurred() && actionBar != null && actionBar.isShowing()) {
			top += actionBar.getHeight();
		}
		int height = decor.getHeight() - top;
		if (height <= 0) {
			return;
		}
		float factor = Math.max(1f, getDownScaleFactor());
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (decor.getWidth() / factor)),
				Math.max(1, (int) (height / factor)), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.scale(1 / factor, 1 / factor);
		canvas.translate(0, -top);
		decor.draw(canvas);
		blur(bitmap, getBlurRadius());

		mBlurredBackground = new ImageView(activity);
		mBlurredBackground.setScaleType(ImageView.ScaleType.FIT_XY);
		mBlurredBackground.setImageBitmap(bitmap);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height);
		params.topMargin = top;
		((ViewGroup) decor).addView(mBlurredBackground, params);
		if (isDebugEnable()) {
			Log.d(TAG, "blurred " + bitmap.getWidth() + "x" + bitmap.getHeight() + " with radius "
					+ getBlurRadius() + " in " + (SystemClock.uptimeMillis() - start) + " ms");
		}
	}

	private void removeBlurredBackground() {
		if (mBlurredBackground != null) {
			ViewGroup parent = (ViewGroup) mBlurredBackground.getParent();
			if (parent != null) {
				parent.removeView(mBlurredBackground);
			}
			mBlurredBackground = null;
		}
	}

	/** A box blur of the given radius, run three times across and down (close to a gaussian). */
	private static void blur(Bitmap bitmap, int radius) {
		if (radius < 1) {
			return;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		int[] buffer = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int pass = 0; pass < 3; pass++) {
			boxBlur(pixels, buffer, w, h, radius, 1, w);
			boxBlur(buffer, pixels, h, w, radius, w, 1);
		}
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
	}

	/**
	 * Averages each pixel with its radius neighbours along one direction: lines of length n, step
	 * apart within a line, lineStep apart from line to line.
	 */
	private static void boxBlur(int[] in, int[] out, int n, int lines, int radius, int step, int lineStep) {
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			int a = 0, r = 0, g = 0, b = 0;
			for (int i = -radius; i <= radius; i++) {
				int p = in[base + clamp(i, n) * step];
				a += p >>> 24;
				r += (p >> 16) & 0xFF;
				g += (p >> 8) & 0xFF;
				b += p & 0xFF;
			}
			int size = 2 * radius + 1;
			for (int i = 0; i < n; i++) {
				out[base + i * step] = Color.argb(a / size, r / size, g / size, b / size);
				int leaving = in[base + clamp(i - radius, n) * step];
				int entering = in[base + clamp(i + radius + 1, n) * step];
				a += (entering >>> 24) - (leaving >>> 24);
				r += ((entering >> 16) & 0xFF) - ((leaving >> 16) & 0xFF);
				g += ((entering >> 8) & 0xFF) - ((leaving >> 8) & 0xFF);
				b += (entering & 0xFF) - (leaving & 0xFF);
			}
		}
	}

	private static int clamp(int i, int n) {
		return i < 0 ? 0 : (i >= n ? n - 1 : i);
	}
}
