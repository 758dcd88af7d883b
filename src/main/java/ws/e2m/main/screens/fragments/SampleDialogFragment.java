/*
 * Shows a badge's details in a dialog over a blurred background: title, HTML description,
 * completed/total score, a circular progress bar and the badge icon, with controls to toggle the
 * description, proceed or cancel. newInstance puts the blur settings in the arguments, which
 * onAttach reads back for the BlurDialogFragment hooks at the end. It also stores the badge, the
 * calling Gamification_Fragment, the image options and the image loader in static fields that
 * onCreateDialog reads. So newInstance must run before the dialog is shown, and a later call
 * replaces the badge and screen for every instance. Proceed closes the dialog and hands the badge
 * back to the Gamification_Fragment.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import ws.e2m.main.Image.util.BlurDialogFragment;
import ws.e2m.main.R;
import ws.e2m.main.models.BadgeUserSpecific;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.CircularProgressBar;
import ws.e2m.main.util.HtmlTextView;
import ws.e2m.main.util.UtilClass;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SampleDialogFragment extends BlurDialogFragment {

	/**
	 * Keys for the blur settings stored in the arguments bundle by newInstance and read back in
	 * onAttach.
	 */
	private static final String BUNDLE_KEY_BLUR_RADIUS = "bundle_key_blur_radius";
	private static final String BUNDLE_KEY_DOWN_SCALE_FACTOR = "bundle_key_down_scale_factor";
	private static final String BUNDLE_KEY_DIMMING = "bundle_key_dimming_effect";
	private static final String BUNDLE_KEY_DEBUG = "bundle_key_debug_effect";

	private int mRadius;
	private float mDownScaleFactor;
	private boolean mDimming;
	private boolean mDebug;
	/**
	 * Static, so every instance shares the values from the latest newInstance call, and they exist
	 * only in the process that made that call.
	 */
	static ImageLoader imageLoader;
	static DisplayImageOptions options;
	static Gamification_Fragment mGamification_Fragment;
	static BadgeUserSpecific mBadge;

	public static SampleDialogFragment newInstance(int radius,
			float downScaleFactor, boolean dimming, boolean debug,
			Gamification_Fragment gamificationFragment, BadgeUserSpecific badge) {
		SampleDialogFragment frag = new SampleDialogFragment();
		Bundle args = new Bundle();
		args.putInt(BUNDLE_KEY_BLUR_RADIUS, radius);
		args.putFloat(BUNDLE_KEY_DOWN_SCALE_FACTOR, downScaleFactor);
		args.putBoolean(BUNDLE_KEY_DIMMING, dimming);
		args.putBoolean(BUNDLE_KEY_DEBUG, debug);
		frag.setArguments(args);
		mGamification_Fragment = gamificationFragment;
		mBadge = badge;
		// Missing or failed URLs show the blank drawable; images are cached on disk and in memory,
		// sampled down by powers of two, decoded as RGB_565 and faded in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.blank)
				.showImageOnFail(R.drawable.blank)
				.cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		imageLoader = ImageLoader.getInstance();
		// The configuration is built from the game fragment's activity, which must be a
		// MainHome_Activity for the cast to succeed; Universal Image Loader keeps its first
		// configuration and only warns on later init calls.
		imageLoader.init(ImageLoaderConfiguration
				.createDefault((MainHome_Activity) mGamification_Fragment
						.getActivity()));
		return frag;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The arguments exist only when the fragment was made through newInstance; made any other
		// way, getArguments returns null and these reads throw.
		final Bundle args = getArguments();
		mRadius = args.getInt(BUNDLE_KEY_BLUR_RADIUS);
		mDownScaleFactor = args.getFloat(BUNDLE_KEY_DOWN_SCALE_FACTOR);
		mDimming = args.getBoolean(BUNDLE_KEY_DIMMING);
		mDebug = args.getBoolean(BUNDLE_KEY_DEBUG);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Rebuilt after a rotation or a restore, the dialog has lost its badge screen (and in a new
		// process its badge): it closes instead of showing.
		if (savedInstanceState != null) {
			setShowsDialog(false);
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.gamification_dialog);
		TextView grid_text = (TextView) dialog.findViewById(R.id.grid_text);
		final TextView grid_score = (TextView) dialog
				.findViewById(R.id.grid_score);
		TextView h_to_play_tv = (TextView) dialog
				.findViewById(R.id.h_to_play_tv);
		TextView proceed_tv = (TextView) dialog.findViewById(R.id.proceed_tv);
		final HtmlTextView description = (HtmlTextView) dialog
				.findViewById(R.id.description);
		// All content comes from the static mBadge, so this needs a newInstance call earlier in
		// the same process.
		description.setHtmlFromString(mBadge.BadgeDescription, false);
		grid_text.setText(mBadge.BadgeTitle.toUpperCase());
		h_to_play_tv.setText("How to play");
		proceed_tv.setText("Proceed");
		// For example, 3 of 5 items completed reads "3/5".
		grid_score.setText(mBadge.badgeCompleteItem + "/"
				+ mBadge.badgeTotalItem);
		final ImageView grid_image = (ImageView) dialog
				.findViewById(R.id.grid_image);
		final ImageView h_to_play_iv = (ImageView) dialog
				.findViewById(R.id.h_to_play_iv);
		final ImageView proceed_iv = (ImageView) dialog
				.findViewById(R.id.proceed_iv);
		final ImageView grid_image_bk = (ImageView) dialog
				.findViewById(R.id.grid_image_bk);
		final RelativeLayout rl_grid_cancel = (RelativeLayout) dialog.findViewById(R.id.rl_grid_cancel);
		final ImageView grid_cancel = (ImageView) dialog.findViewById(R.id.grid_cancel);
		final ProgressBar spinner = (ProgressBar) dialog
				.findViewById(R.id.loading);
		final LinearLayout ll_loading = (LinearLayout) dialog
				.findViewById(R.id.ll_loading);
		// The info button toggles the description between shown and gone.
		h_to_play_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (description.getVisibility() == View.VISIBLE) {
					description.setVisibility(View.GONE);
				} else {
					description.setVisibility(View.VISIBLE);
				}
			}
		});
		// Closes the dialog first, then passes the badge to the game fragment to act on.
		proceed_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog.isShowing())
					dialog.dismiss();
				mGamification_Fragment.proceed(mBadge);
			}
		});
		rl_grid_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog.isShowing())
					dialog.dismiss();
			}
		});
		h_to_play_iv.setImageResource(R.drawable.game_info);
		proceed_iv.setImageResource(R.drawable.game_proceed);
		grid_image_bk.setImageResource(R.drawable.white_square);

		/**
		 * Animating circular progress bar
		 * 
		 * */
		final CircularProgressBar c2 = (CircularProgressBar) dialog
				.findViewById(R.id.circularprogressbar);
		// A zero total skips the division and leaves the bar at 0. Otherwise the ratio is scaled
		// to a percentage and truncated by the cast: 3 of 5 gives 60 and 2 of 3 gives 66, animated
		// up from 0.
		if (mBadge.badgeTotalItem != 0) {
			int proGressValue = (int) (((float) mBadge.badgeCompleteItem / (float) mBadge.badgeTotalItem) * 100);
			c2.animateProgressTo(0, proGressValue,
					new CircularProgressBar.ProgressAnimationListener() {

						@Override
						public void onAnimationStart() {
						}

						@Override
						public void onAnimationFinish() {
						}

						@Override
						public void onAnimationProgress(int progress) {
						}
					});
		} else {
			c2.setProgress(0);
		}

		/**
		 * Loading image
		 * */
		if (!UtilClass.isNullOrBlank(mBadge.BadgeIconUrl)) {

			// While the icon loads, the spinner and its container show and the image hides; on
			// completion or failure this is reversed, and a failed load shows the blank drawable
			// set in the options.
			imageLoader.displayImage(mBadge.BadgeIconUrl, grid_image, options,
					new SimpleImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
							ll_loading.setVisibility(View.VISIBLE);
							grid_image.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							spinner.setVisibility(View.GONE);
							ll_loading.setVisibility(View.GONE);
							grid_image.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
							ll_loading.setVisibility(View.GONE);
							grid_image.setVisibility(View.VISIBLE);
						}
					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri,
								View view, int current, int total) {
							// Turns bytes loaded into a percentage: 512 of 2048 gives 25.
							spinner.setProgress(Math.round(100.0f * current
									/ total));
						}
					});
			System.out.println("URL:" + mBadge.BadgeIconUrl);
		} else {
			// Without an icon URL the blank drawable is shown directly and no load starts.
			grid_image.setVisibility(View.VISIBLE);
			grid_image.setImageResource(R.drawable.blank);
		}
		// Copies the current window attributes, then widens the dialog to the full screen width
		// with the height set by its content.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		lp.copyFrom(window.getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(getActivity().getResources().getColor(
						R.color.transparent_black)));
		// A touch outside does not close it; the cancel area, proceed and the back key still do.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	protected boolean isDebugEnable() {
		return mDebug;
	}

	@Override
	protected boolean isDimmingEnable() {
		return mDimming;
	}

	/**
	 * The action bar area is always blurred, whatever arguments were passed.
	 */
	@Override
	protected boolean isActionBarBlurred() {
		return true;
	}

	@Override
	protected float getDownScaleFactor() {
		return mDownScaleFactor;
	}

	@Override
	protected int getBlurRadius() {
		return mRadius;
	}
}
