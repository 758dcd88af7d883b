/*
 * Shows a blurred dialog for the location in MainHome_Activity.currentGameLocation. newInstance
 * packs the blur radius, down-scale factor, dimming and debug flags into the arguments. onAttach
 * copies them into fields, and the protected overrides hand them to BlurDialogFragment. The owning
 * GameLocationFragment is kept in a static field, so the most recent newInstance call sets the
 * owner for every instance. onCreateDialog builds a plain Dialog with a Proceed button and a
 * Cancel button.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import ws.e2m.inerativa.Image.util.BlurDialogFragment;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.GameLocation;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.HtmlTextView;
import ws.e2m.inerativa.util.UtilClass;

/**
 * A blurred dialog showing the message of the game location the user tapped (the activity's
 * currentGameLocation): its title, its description and the tries left. Proceed dismisses the
 * dialog and hands on to the owning GameLocationFragment, which opens the scanner.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class GameMsgLocationDialogFragment extends BlurDialogFragment {

	/**
	 * These are the keys of the arguments bundle. The framework keeps the arguments when the
	 * fragment is re-created, but it does not keep the static owner.
	 */
	private static final String BUNDLE_KEY_BLUR_RADIUS = "bundle_key_blur_radius";
	private static final String BUNDLE_KEY_DOWN_SCALE_FACTOR = "bundle_key_down_scale_factor";
	private static final String BUNDLE_KEY_DIMMING = "bundle_key_dimming_effect";
	private static final String BUNDLE_KEY_DEBUG = "bundle_key_debug_effect";

	private int mRadius;
	private float mDownScaleFactor;
	private boolean mDimming;
	private boolean mDebug;
	/** As in SampleDialogFragment, the owner is a static field, set by newInstance. */
	static GameLocationFragment mGameLocationFragment;

	/**
	 * Create the dialog only through this method. onAttach reads getArguments(), which is null for
	 * a fragment built with the bare constructor, and that read would then throw.
	 */
	public static GameMsgLocationDialogFragment newInstance(int radius, float downScaleFactor,
			boolean dimming, boolean debug, GameLocationFragment m) {
		GameMsgLocationDialogFragment fragment = new GameMsgLocationDialogFragment();
		Bundle args = new Bundle();
		args.putInt(BUNDLE_KEY_BLUR_RADIUS, radius);
		args.putFloat(BUNDLE_KEY_DOWN_SCALE_FACTOR, downScaleFactor);
		args.putBoolean(BUNDLE_KEY_DIMMING, dimming);
		args.putBoolean(BUNDLE_KEY_DEBUG, debug);
		fragment.setArguments(args);
		// This is a static field, so a later call replaces the owner that Proceed hands on to in
		// any dialog already showing.
		mGameLocationFragment = m;
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		final Bundle args = getArguments();
		// These are read in onAttach, before onCreateDialog and the blur getters need them.
		mRadius = args.getInt(BUNDLE_KEY_BLUR_RADIUS);
		mDownScaleFactor = args.getFloat(BUNDLE_KEY_DOWN_SCALE_FACTOR);
		mDimming = args.getBoolean(BUNDLE_KEY_DIMMING);
		mDebug = args.getBoolean(BUNDLE_KEY_DEBUG);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.game_location_dialog);

		// The host must be MainHome_Activity with currentGameLocation set before the dialog is
		// shown. The title is upper-cased in the default locale.
		GameLocation location = ((MainHome_Activity) getActivity()).currentGameLocation;
		((TextView) dialog.findViewById(R.id.grid_text)).setText(location.gameTitle.toUpperCase());
		((HtmlTextView) dialog.findViewById(R.id.description)).setHtmlFromString(location.gameDescription, false);
		TextView grid_score = (TextView) dialog.findViewById(R.id.grid_score);
		// A null or blank retriesLeft hides the line. A value of "3" shows "Tries left: 3".
		if (!UtilClass.isNullOrBlank(location.retriesLeft))
			grid_score.setText("Tries left: " + location.retriesLeft);
		else
			grid_score.setVisibility(View.GONE);

		dialog.findViewById(R.id.btn_game_proceed).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before proceed() runs, so it is already closed when the
				// owner opens the scanner.
				if (dialog.isShowing())
					dialog.dismiss();
				mGameLocationFragment.proceed();
			}
		});
		// Cancel only closes the dialog and does not call the owner.
		dialog.findViewById(R.id.btn_game_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog.isShowing())
					dialog.dismiss();
			}
		});

		// The window's current attributes are copied first, so only the width and height change:
		// full screen width, and height fitted to the content.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		lp.copyFrom(window.getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setBackgroundDrawable(new ColorDrawable(getActivity().getResources().getColor(R.color.transparent_black)));
		// A touch outside the dialog does not close it. The two buttons close it, and Back still
		// cancels by default.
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

	@Override
	protected boolean isActionBarBlurred() {
		// The action bar is always blurred, whatever arguments were passed.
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
