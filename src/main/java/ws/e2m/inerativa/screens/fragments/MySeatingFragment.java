/*
 * Shows the signed-in user's assigned table for a current session, or a no-seat panel when none is
 * found. onCreateView binds the card views from this fragment's layout and the header views from
 * the host activity. It then calls initDB, which sets the header caption and asks isTableFound to
 * match the user ID against each seating location's comma-separated attendee list and fill the
 * session card. isTableFound closes the database, so each call to it must come after
 * dbHandler.open(). initService refreshes data in the background and then reruns initDB.
 */
package ws.e2m.inerativa.screens.fragments;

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

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.SeatingLocation;
import ws.e2m.inerativa.models.Session;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class MySeatingFragment extends Fragment implements View.OnClickListener {

	UtilClass util = UtilClass.getInstance();
	private TextView txt_topHeading;
	private ImageView homebtn;
	private RelativeLayout rl_seat_detail;
	private RelativeLayout rl_no_seat;

	MainHome_Activity mainActivity;
	private LinearLayout ll_my_seating;
	private RelativeLayout bell_rell;
	DataBaseHandler dbHandler;
	private LinearLayout ll_seat;
	private TextView tv_session_date;
	private TextView tv_session_title;
	private TextView tv_session_time;
	private TextView tv_session_location;
	private TextView tv_session_table_no;
	ArrayList<SeatingLocation> locationObjList;
	Session session;
	String tableNo;
	String sessionId;
	String title;

	private String set_stTime;
	private String set_etTime;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be MainHome_Activity. Any other activity makes this cast throw
		// ClassCastException, and later methods cast getActivity() the same way.
		mainActivity = (MainHome_Activity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_seating_location, container, false);

		// The header title, home button and bell view belong to the activity's layout, not this
		// fragment's view, so they are looked up through getActivity().
		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		/** Top Header Home Button. */
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		ll_my_seating = (LinearLayout) view.findViewById(R.id.ll_my_seating);
		rl_seat_detail = (RelativeLayout) view.findViewById(R.id.rl_seat_detail);
		rl_no_seat = (RelativeLayout) view.findViewById(R.id.rl_no_seat);

		((MainHome_Activity) getActivity()).setBackground(ll_my_seating);
		bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
		((MainHome_Activity) getActivity()).setNotificationStatus();

		ll_seat = (LinearLayout) view.findViewById(R.id.ll_seat);
		tv_session_date = (TextView) view.findViewById(R.id.tv_session_date);
		tv_session_title = (TextView) view.findViewById(R.id.tv_session_title);
		tv_session_time = (TextView) view.findViewById(R.id.tv_session_time);
		tv_session_location = (TextView) view.findViewById(R.id.tv_session_location);
		tv_session_table_no = (TextView) view.findViewById(R.id.tv_session_table_no);
		// The card background in the layout must be a GradientDrawable for this cast to succeed;
		// it is given 10px corners and tinted with the event's header bar colour.
		GradientDrawable shape = (GradientDrawable) ll_seat.getBackground();
		shape.setCornerRadius(10);
		shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

		dbHandler = DataBaseHandler.getInstance(getActivity());

		// initDB has to run after the session TextViews are bound, because isTableFound writes
		// straight into them.
		initDB();
		branding(view);
		return view;
	}

	public void onResume() {
		super.onResume();
		((MainHome_Activity) getActivity()).setNotificationStatus();

	}

	/**
	 * Opens the database, sets the header caption for list id 44, and then switches between the
	 * seat detail panel and the no-seat panel depending on whether a table was found.
	 */
	private void initDB() {
		dbHandler.open();
		txt_topHeading.setText(dbHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(44)));
		// isTableFound closes the database before it returns, so the database is opened again
		// before the second attempt with the flag set to true.
		boolean tableFound = isTableFound(false);
		if (tableFound == false) {
			dbHandler.open();
			tableFound = isTableFound(true);
		}
		if (tableFound) {
			// table is linked with session
			rl_no_seat.setVisibility(View.GONE);
			rl_seat_detail.setVisibility(View.VISIBLE);
		} else {
			rl_no_seat.setVisibility(View.VISIBLE);
			rl_seat_detail.setVisibility(View.GONE);
		}
		System.out.println("SessionID " + sessionId);
	}

	/**
	 * Loads the current sessions from util and all seating locations for the event. For each
	 * session, it scans every location for the user ID and stops after the first session that
	 * yields a card. It returns false when the session list is null or empty.
	 */
	private boolean isTableFound(boolean isfound) {
		// mySessions
		ArrayList<Session> availibleSessions = util.getCurrentSessionForSeating(dbHandler, isfound);
		ArrayList<String> sessionids = new ArrayList<String>();
		if (!(availibleSessions == null || availibleSessions.isEmpty())) {
			for (Session session : availibleSessions) {
				sessionids.add(session.instanceId);
			}
		}

		// get seating location
		locationObjList = new ArrayList<SeatingLocation>();
		locationObjList = dbHandler.getSeatingLocation(util.currentevents.eventID);
		dbHandler.close();
		boolean tableFound = false;
		// check in each table whether user is attending or NOT
		if (!(availibleSessions == null || availibleSessions.isEmpty())) {
			// get sessions
			for (Session session : availibleSessions) {
				for (int i = 0; i < locationObjList.size(); i++) {
					final String attendees = locationObjList.get(i).Attendees;
					if (!UtilClass.isNullOrBlank(attendees)) {
						// Each entry is trimmed and compared ignoring case. For example, attendees
						// "12, 45,7" and user ID "45" match on the second entry.
						final String[] attendArray = attendees.split(",");
						for (int j = 0; j < attendArray.length; j++) {
							if (attendArray[j] != null) {
								if (attendArray[j].trim().equalsIgnoreCase(util.user.userID)) {
									// user is assigned table
									sessionId = locationObjList.get(i).ParentID;
									tableNo = locationObjList.get(i).Name;

									// The card is filled only when the location's ParentID equals
									// this session's instanceId, ignoring case.
									if (session != null && session.instanceId.equalsIgnoreCase(sessionId)) {
										tv_session_date.setText(UtilClass.convertDateFormat(session.startDate, "yyyy-MM-dd", "MMM dd, yyyy"));
										tv_session_title.setText(session.title);

										String stTime = UtilClass.newConvertTime(session.startTime);
										String enTime = UtilClass.newConvertTime(session.endTime);
										if (!UtilClass.isNullOrBlank(stTime)) {
											String[] stTimes = stTime.split("\\:");
											String st = null;
											String et = null;

											if (stTimes.length > 0) {

												st = stTimes[0];
												et = stTimes[1];

											}
											// A minute part such as "000AM" is shortened to
											// "00AM". For example, "9:000AM" splits into "9" and
											// "000AM" and ends up as "9:00AM".
											if (et.contains("000AM")) {
												et = "00AM";
											} else if (et.contains("000PM")) {
												et = "00PM";

											}
											set_stTime = st + ":" + et;
										}

										// The end time goes through the same split and rewrite as
										// the start time.
										if (!UtilClass.isNullOrBlank(enTime)) {
											String[] enTimes = enTime.split("\\:");
											String st = null;
											String et = null;

											if (enTimes.length > 0) {

												st = enTimes[0];
												et = enTimes[1];

											}

											if (et.contains("000AM")) {
												et = "00AM";
											} else if (et.contains("000PM")) {
												et = "00PM";

											}
											set_etTime = st + ":" + et;
										}

										tv_session_time.setText(set_stTime + " - " + set_etTime);
										tv_session_location.setText(session.location);
										tv_session_table_no.setText(tableNo);
										tableFound = true;
									}
								}
							}
						}
					}
				}
				// Breaking here keeps the card on the first session that has a table, so a later
				// session cannot replace it.
				if (tableFound) {
					break;
				}
			}
		}
		return tableFound;
	}

	/**
	 * Runs an incremental refresh of type 1 on a background thread behind a progress dialog that
	 * cannot be cancelled. When the refresh finishes, it reruns initDB on the UI thread to redraw
	 * the seat card.
	 */
	private void initService() {

		new AsyncTask<Object, Object, Object>() {
			ProgressDialog progdialog;

			@Override
			public void onPreExecute() {
				progdialog = new ProgressDialog(getActivity(), R.style.CustomDialogTheme);
				progdialog.show();
				progdialog.setContentView(R.layout.customdialog);
				progdialog.setCanceledOnTouchOutside(false);
				progdialog.setIndeterminate(false);
				progdialog.setCancelable(false);
			}

			@Override
			protected Object doInBackground(Object... arg0) {

				util.refreshIncrementalServiceByType(((MainHome_Activity) getActivity()).databaseHandler, 1);
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				// The dialog is dismissed before initDB, so the refreshed card is not hidden
				// behind it.
				progdialog.cancel();
				initDB();
			}
		}.execute(null, null, null);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		}
	}

	/**
	 * Tints the activity's header with the top bar colour and the session title with the event
	 * font colour.
	 */
	public void branding(View view) {
		((RelativeLayout) getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		tv_session_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
	}

	@Override
	public void onPause() {
		super.onPause();
		// The bell view belongs to the activity, so it is hidden whenever this fragment pauses.
		bell_rell.setVisibility(View.GONE);

	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Clears the support Fragment's private child fragment manager by reflection after
		// detaching, so a later attach does not reuse a manager bound to the old activity. If the
		// field is missing or inaccessible, the error is rethrown unchecked.
		try {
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
