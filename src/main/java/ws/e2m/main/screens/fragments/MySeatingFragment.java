/*
 * Shows the signed-in user's seat for a session: it fills a card with that session's date, title,
 * times, location and table name, or shows a no-seat panel if no seat is found. onCreateView finds
 * header views owned by the host activity and then calls initDB. initDB opens the database, sets
 * the heading and calls isTableFound, first for current sessions and then for future ones.
 * isTableFound closes the database itself, so initDB reopens it before the second try. The host
 * must be MainHome_Activity, since it is cast to that type throughout.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.SeatingLocation;
import ws.e2m.main.models.Session;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class MySeatingFragment extends Fragment implements View.OnClickListener {
	private TextView txt_topHeading, tv_session_date, tv_session_title,
			tv_session_time, tv_session_location, tv_session_table_no;
	private LinearLayout ll_my_seating, ll_seat;
	private RelativeLayout rl_seat_detail, rl_no_seat;
	MainHome_Activity mainActivity;
	UtilClass util = UtilClass.getInstance();
	DataBaseHandler dbHandler;
	Session session;
	/**
	 * These hold the formatted start and end times; as fields they keep their last value, so a
	 * blank time from newConvertTime leaves the time from an earlier match in place.
	 */
	private String set_stTime;
	private String set_etTime;
	/**
	 * sessionId and tableNo are set from every location whose attendee list holds the user, even
	 * when its parent is not the session being checked, so after a search they reflect the last
	 * such location scanned.
	 */
	String sessionId, title, tableNo;
	ArrayList<SeatingLocation> locationObjList;
	private RelativeLayout bell_rell;
	private ImageView homebtn;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the fragment is attached to any other activity.
		mainActivity = (MainHome_Activity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.my_seating_location, container,
				false);
		// The heading, home button and bell are looked up in the activity's layout, not in the
		// inflated view, so they exist only while the fragment is attached to that activity.
		txt_topHeading = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		ll_my_seating = (LinearLayout) view.findViewById(R.id.ll_my_seating);
		rl_seat_detail = (RelativeLayout) view
				.findViewById(R.id.rl_seat_detail);
		rl_no_seat = (RelativeLayout) view.findViewById(R.id.rl_no_seat);
		((MainHome_Activity) getActivity()).setBackground(ll_my_seating);
		bell_rell = (RelativeLayout) getActivity().findViewById(
				R.id.bell_rell);
		((MainHome_Activity) getActivity()).setNotificationStatus();

		ll_seat = (LinearLayout) view.findViewById(R.id.ll_seat);
		tv_session_date = (TextView) view.findViewById(R.id.tv_session_date);
		tv_session_title = (TextView) view.findViewById(R.id.tv_session_title);
		tv_session_time = (TextView) view.findViewById(R.id.tv_session_time);
		tv_session_location = (TextView) view
				.findViewById(R.id.tv_session_location);
		tv_session_table_no = (TextView) view
				.findViewById(R.id.tv_session_table_no);

		// Rounded corners and the header colour are applied to the drawable already set as
		// ll_seat's background; the cast requires that background to be a GradientDrawable.
		GradientDrawable shape = (GradientDrawable) ll_seat.getBackground();
		shape.setCornerRadius(10);
		shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

		dbHandler = DataBaseHandler.getInstance(getActivity());
		// initDB writes into the text views found above, so it must run after them.
		initDB();
		branding(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity) getActivity()).setNotificationStatus();
	}

	/**
	 * Init to database
	 */
	private void initDB() {
		// The database stays open for isTableFound, which closes it after reading the seating
		// rows.
		dbHandler.open();
		txt_topHeading
				.setText(dbHandler.getHeaderCaptionforList(
						((MainHome_Activity) getActivity()).util.currentevents.eventID,
						String.valueOf(44)));

		// Current sessions are tried first; only when none of them has a seat for the user is the
		// database reopened and the search repeated with isFuture true.
		boolean table = isTableFound(false);
		if(!table) {
			dbHandler.open();
			table = isTableFound(true);
		}
		if (table) {
			rl_no_seat.setVisibility(View.GONE);
			rl_seat_detail.setVisibility(View.VISIBLE);
		} else {
			rl_no_seat.setVisibility(View.VISIBLE);
			rl_seat_detail.setVisibility(View.GONE);
		}

		System.out.println("SessionID " + sessionId);
	}

	/**
	 * To compare attendee Id With session's Id in seating table
	 */
	private boolean isTableFound(boolean isFuture) {
		// Each location's Attendees is a comma-separated ID list; each entry is trimmed and
		// compared to the user ID ignoring case, and a hit counts only when the location's
		// ParentID equals the session's instanceId. For example, Attendees " 12, 7" matches user
		// ID "7" after trimming.
		boolean isAvailable = false;
		ArrayList<Session> availibleSessions = util
				.getCurrentSessionForSeating(dbHandler,isFuture);
		ArrayList<String> sessionids = new ArrayList<String>();
		if(availibleSessions != null && !availibleSessions.isEmpty()) {
			for(Session session:availibleSessions) {
				sessionids.add(session.instanceId);
			}
		}
		locationObjList = new ArrayList<SeatingLocation>();
		locationObjList = dbHandler
				.getSeatingLocation(util.currentevents.eventID);
		// The database is closed before the views are filled, so callers that need it again must
		// reopen it.
		dbHandler.close();
		if (availibleSessions != null && !availibleSessions.isEmpty()) {
			for(Session session:availibleSessions) {

				for (int i = 0; i < locationObjList.size(); i++) {
					String attendees = locationObjList.get(i).Attendees;
					if (!UtilClass.isNullOrBlank(attendees)) {
						String[] attendArray = attendees.split(",");
						for (int j = 0; j < attendArray.length; j++) {
							if (attendArray[j] != null && attendArray[j].trim().equalsIgnoreCase(util.user.userID)) {
								sessionId = locationObjList.get(i).ParentID;
								tableNo = locationObjList.get(i).Name;
								// Every matching location for this session rewrites the card, so
								// the last one scanned stays shown.
								if (session != null
										&& session.instanceId
												.equalsIgnoreCase(sessionId)) {
									// startDate is stored as yyyy-MM-dd and shown as abbreviated
									// month, day and year.
									tv_session_date
											.setText(UtilClass
													.convertDateFormat(
															session.startDate,
															"yyyy-MM-dd",
															"MMM dd, yyyy"));
									tv_session_title.setText(session.title);
									String stTime = UtilClass
											.newConvertTime(session.startTime);
									String enTime = UtilClass
											.newConvertTime(session.endTime);

									if (!UtilClass.isNullOrBlank(stTime)) {
										// The converted time must contain a colon, because index 1
										// is read whenever split yields any part. A three-zero
										// minute part is shortened, so 9:000AM becomes 9:00AM.
										String[] stTimes = stTime.split("\\:");
										String id1 = null, id2 = null;
										if (stTimes.length > 0) {
											id1 = stTimes[0];
											id2 = stTimes[1];
										}
										if (id2.contains("000AM")) {
											id2 = "00AM";
										} else if (id2.contains("000PM")) {
											id2 = "00PM";
										}
										set_stTime = id1 + ":" + id2;
									}

									if (!UtilClass.isNullOrBlank(enTime)) {
										String[] enTimes = enTime.split("\\:");
										String id1 = null, id2 = null;
										if (enTimes.length > 0) {
											id1 = enTimes[0];
											id2 = enTimes[1];
										}
										if (id2.contains("000AM")) {
											id2 = "00AM";
										} else if (id2.contains("000PM")) {
											id2 = "00PM";
										}
										set_etTime = id1 + ":" + id2;
									}

									tv_session_time.setText(set_stTime + " - "
											+ set_etTime);

									tv_session_location
											.setText(session.location);

									tv_session_table_no.setText(tableNo);
									isAvailable = true;
								}
							}
						}
					}
				}
				// stop after the first session that had a matching table
				if (isAvailable) {
					break;
				}
			}
		}
		// The result is false when there are no sessions, no seating row holds the user, or no
		// matching row belongs to a listed session.
		return isAvailable;
	}

	/**
	 * Service call
	 */

	private void initService() {
		// Shows a modal progress dialog and runs refresh type 1 off the main thread. It then
		// reruns initDB on the main thread, so the seat card reflects the refreshed data.
		new AsyncTask<Object, Object, Object>() {
			private ProgressDialog progdialog;

			@Override
			public void onPreExecute() {
				progdialog = new ProgressDialog(getActivity(),
						R.style.CustomDialogTheme);
				progdialog.show();
				// The content view is set after show(), because ProgressDialog installs its own
				// layout when it is first shown and would replace a layout set earlier.
				progdialog.setContentView(R.layout.customdialog);
				progdialog.setCanceledOnTouchOutside(false);
				progdialog.setIndeterminate(false);
				// Because the dialog is not cancelable, it stays up until onPostExecute cancels
				// it.
				progdialog.setCancelable(false);
			}

			@Override
			protected Object doInBackground(Object... params) {

				util.refreshIncrementalServiceByType(
						((MainHome_Activity) getActivity()).databaseHandler,
						1);

				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				progdialog.cancel();
				initDB();
			}
		}.execute(null, null, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The home button toggles the activity's menu.
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		default:
			break;
		}
	}

	/**
	 * Colours the activity's header bar and the session title from the current event's branding.
	 */
	public void branding(View view) {
		((RelativeLayout) getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		tv_session_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hides the bell view in the activity's header while this screen is paused.
		bell_rell.setVisibility(View.GONE);
	}
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Clears the support Fragment's private child manager by reflection, so a later attach
			// does not reuse the one bound to the old activity. If the field is absent or
			// inaccessible, the error is rethrown unchecked.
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
