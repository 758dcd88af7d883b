/*
 * Settings screen for the current event. It shows a heading caption from the database, the stored
 * time of the last data update, an update button and a help button. Update runs an event task, and
 * then a generic data download only if the fragment is still added when that task finishes. When
 * the download also completes, the current time is saved under the event ID and shown. Because the
 * last-update text is stored in preferences keyed by event ID, each event shows its own time.
 */
package ws.e2m.inerativa.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.EventTask;
import ws.e2m.inerativa.asynctask.GenericDataDownloadTask;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class HelpSetting_Fragment extends Fragment implements View.OnClickListener,
		ChangeBrand {
	private Button btn_update, btn_help;
	private TextView txt_topHeading;
	private TextView tv_taplink, tv_webview;
	/**
	 * Set once in onCreateView and used by the click handler and both task callbacks.
	 */
	MainHome_Activity activity;
	private ImageView homebtn;
	TextView tv_lastUpdate;
	private DataBaseHandler databaseHandler;
	/**
	 * Kept as a field so the nested callback can read it. It is assigned only when a user ID is
	 * present; otherwise it keeps its previous value, which starts as null.
	 */
	String accessToken = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater
				.inflate(R.layout.setting_fragment, container, false);

		txt_topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		homebtn = (ImageView) view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		btn_update = (Button) view.findViewById(R.id.btn_update);
		btn_update.setOnClickListener(this);
		btn_help = (Button) view.findViewById(R.id.btn_help);
		btn_help.setOnClickListener(this);

		activity = (MainHome_Activity) getActivity();

		databaseHandler = DataBaseHandler.getInstance(getActivity());
		// The handler is opened only for the caption lookup and is closed right after it.
		databaseHandler.open();
		txt_topHeading.setText(databaseHandler.getHeaderCaptionforList(
				((MainHome_Activity) getActivity()).util.currentevents.eventID,
				String.valueOf(32)));
		databaseHandler.close();
		tv_lastUpdate = (TextView) view.findViewById(R.id.tv_lastUpdate);
		// On tablets the header bar is hidden, though branding still colours it.
		if (activity.util.isTablet) {
			((RelativeLayout) view.findViewById(R.id.include_header))
					.setVisibility(View.GONE);
		}

		tv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) view.findViewById(R.id.tv_webview);

		// Read with the event ID as the key, which is the same key the update callback writes to.
		String strLstUpdTime = activity.pref
				.LoadPreferences(activity.util.currentevents.eventID);

		tv_lastUpdate.setText(strLstUpdTime);

		// update layout colors
		branding(view);

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;

		case R.id.btn_update:

			// Left as an empty string when no user is signed in or the ID is blank. The final copy
			// lets the inner callback use it.
			String userId = "";
			if (activity.util.user != null
					&& !UtilClass.isNullOrBlank(activity.util.user.userID)) {
				userId = activity.util.user.userID;
			}
			final String taskUserId = userId;
			if (((MainHome_Activity) getActivity()).util.user != null
					&& ((MainHome_Activity) getActivity()).util.user.userID != null
					&& ((MainHome_Activity) getActivity()).util.user.userID
							.trim().length() > 0) {
				accessToken = ((MainHome_Activity) getActivity()).pref
						.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
								.name());
			}

			new EventTask(activity, activity.databaseHandler,
					new ProcessTask() {

						@Override
						public void completeTask() {
							// The tasks finish later, so each callback checks isAdded and does
							// nothing if the fragment has left its activity in the meantime.
							if (HelpSetting_Fragment.this.isAdded()) {
								new GenericDataDownloadTask(activity, true,
										accessToken, activity.databaseHandler,
										activity.util.currentevents.eventID,
										taskUserId,
										new ProcessTask() {

											@Override
											public void completeTask() {
												if (HelpSetting_Fragment.this
														.isAdded()) {
													// the format of the last update time
													SimpleDateFormat sdf = new SimpleDateFormat(
															"MMM d, yyyy h:mm a");
													// The pattern gives the abbreviated month name, day,
													// four-digit year and 12-hour clock time with an
													// AM/PM marker, in the device's default locale.
													long millis = System
															.currentTimeMillis();
													String dateTime = sdf
															.format(new Date(
																	millis));

													activity.pref.SavePreferences(
															activity.util.currentevents.eventID,
															dateTime);
													tv_lastUpdate
															.setText(dateTime);
												}
											}
										}).execute();
							}
						}
					}, true, "").execute(userId, "", "", "",
					"0", "");

			break;
		case R.id.btn_help:
			// Here the activity itself, not this fragment, is passed to startFragment as the
			// caller.
			Help_Fragment help_fragment = new Help_Fragment();
			((MainHome_Activity) getActivity()).util.startFragment(
					(MainHome_Activity) getActivity(), help_fragment,
					"help_fragment");
			break;
		default:
			break;
		}

	}

	/**
	 * Applies the event's top-bar colour to the header, and its font colour to the title
	 * container, the title and both buttons.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
		((RelativeLayout) view.findViewById(R.id.rl_title_container))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());
		((TextView) view.findViewById(R.id.tv_title))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());
		((Button) view.findViewById(R.id.btn_update))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());
		((Button) view.findViewById(R.id.btn_help))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());

	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Same reflective reset of the child fragment manager as the attendee list uses. A missing
		// or inaccessible field becomes a RuntimeException.
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
