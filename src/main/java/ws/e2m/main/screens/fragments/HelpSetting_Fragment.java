/*
 * Settings screen for the current event: it shows a header caption from the database, the time of
 * the last update, an update button and a help button. Update runs an EventTask. When that task
 * completes while the fragment is still attached, it starts a GenericDataDownloadTask for the
 * event. When the download completes, the current time is formatted, saved in preferences under
 * the event id and shown. Help opens Help_Fragment, and branding colours the header and both
 * buttons.
 */
package ws.e2m.main.screens.fragments;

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

import ws.e2m.main.R;
import ws.e2m.main.asynctask.EventTask;
import ws.e2m.main.asynctask.GenericDataDownloadTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class HelpSetting_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {

	private ImageView homebtn;
	private TextView tv_webview, tv_taplink, txt_topHeading;
	TextView tv_lastUpdate;
	private DataBaseHandler databaseHandler;
	private Button btn_update, btn_help;
	/**
	 * Set only on an update click while a user is logged in, and never cleared, so a token from an
	 * earlier click stays in use. The nested download task reads it.
	 */
	String accessToken = null;
	/**
	 * The host activity is cached here so the task callbacks can reach its preferences, database
	 * handler and current event.
	 */
	MainHome_Activity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.setting_fragment, container, false);
		txt_topHeading = (TextView) view.findViewById(R.id.txt_topHeading);

		homebtn = (ImageView) view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(HelpSetting_Fragment.this);
		btn_update = (Button) view.findViewById(R.id.btn_update);
		btn_update.setOnClickListener(HelpSetting_Fragment.this);

		btn_help = (Button) view.findViewById(R.id.btn_help);
		btn_help.setOnClickListener(HelpSetting_Fragment.this);

		activity = (MainHome_Activity) getActivity();
		databaseHandler = DataBaseHandler.getInstance(getActivity());
		// The handler is opened and closed just around the single caption query.
		databaseHandler.open();
		txt_topHeading.setText(databaseHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID, String
				.valueOf(32)));
		databaseHandler.close();

		tv_lastUpdate = (TextView) view.findViewById(R.id.tv_lastUpdate);
		// On tablets the header include is hidden, though branding still colours it.
		if (activity.util.isTablet) {
			RelativeLayout includeLayout = (RelativeLayout) view.findViewById(R.id.include_header);
			includeLayout.setVisibility(View.GONE);
		}

		tv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) view.findViewById(R.id.tv_webview);

		// The preference keyed by the event id holds the formatted time of the last completed
		// update.
		String strLstUpdTime = activity.pref.LoadPreferences(activity.util.currentevents.eventID);
		tv_lastUpdate.setText(strLstUpdTime);
		branding(view);
		return view;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		case R.id.btn_update:
			// userID is an empty string when no user is logged in; taskUserID is a final copy that
			// the anonymous callback can capture.
			String userID = "";
			if (activity.util.user != null && !UtilClass.isNullOrBlank(activity.util.user.userID))
				userID = activity.util.user.userID;
			final String taskUserID = userID;
			if (((MainHome_Activity) getActivity()).util.user != null && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
				accessToken = ((MainHome_Activity) getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
			}
			EventTask task = new EventTask(activity, activity.databaseHandler, new ProcessTask() {

				@Override
				public void completeTask() {
					// Each callback checks isAdded, because the fragment may already be detached
					// when the task finishes.
					if (isAdded()) {
						new GenericDataDownloadTask(activity, true, accessToken, activity.databaseHandler, activity.util.currentevents.eventID,
								taskUserID, new ProcessTask() {

									@Override
									public void completeTask() {
										if (isAdded()) {
											// The pattern gives an abbreviated month, day, year
											// and 12-hour time with an AM/PM marker. The same
											// string is saved and displayed, so the label looks
											// the same after a restart.
											SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy h:mm a");
											String currentDateTime = sdf.format(new Date(System.currentTimeMillis()));
											activity.pref.SavePreferences(activity.util.currentevents.eventID, currentDateTime);
											tv_lastUpdate.setText(currentDateTime);

										}

									}
								}).execute();
					}
				}
			}, true, "");
			// The first argument is the user id, which is empty when no one is logged in.
			task.execute(new String[] { userID, "", "", "", "0", "" });

			break;
		case R.id.btn_help:
			// The help screen is started with the activity, not this fragment, as the source.
			Fragment help_fragment = new Help_Fragment();
			((MainHome_Activity) getActivity()).util.startFragment(((MainHome_Activity) getActivity()), help_fragment, "help_fragment");

			break;
		}
	}

	@Override
	public void branding(View view) {
		RelativeLayout rlLayout = (RelativeLayout) view.findViewById(R.id.include_header);
		rlLayout.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		rlLayout = (RelativeLayout) view.findViewById(R.id.rl_title_container);
		rlLayout.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		tvTitle.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		Button tvUpdate = (Button) view.findViewById(R.id.btn_update);
		tvUpdate.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		tvUpdate = (Button) view.findViewById(R.id.btn_help);
		tvUpdate.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Clear the support library's child fragment manager through reflection
		try {
			// Same reflective reset as in the grouped attendee list: it nulls the private child
			// manager field on detach and throws a RuntimeException if the field cannot be found
			// or set.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

}
