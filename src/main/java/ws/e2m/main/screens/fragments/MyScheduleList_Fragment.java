/*
 * Lists the distinct dates on which an attendee's sessions start, and opens
 * MyScheduleDetailList_Fragment for a tapped date. The attendee comes from the ATTENDEEID
 * argument. populateNewListView looks up that attendee, stores its attending value in sessionId
 * and queries the checked-in sessions. It then groups them by trimmed startDate and sorts the
 * distinct dates with sdf. A tap passes the chosen date and the same sessionId, from which the
 * detail screen re-queries its sessions. populateListView builds the same date list from the
 * current user's stored schedule string instead.
 */
package ws.e2m.main.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import ws.e2m.main.R;
import ws.e2m.main.adapters.AgendaListAdapter;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Session;
import ws.e2m.main.screens.MainHome_Activity;

public class MyScheduleList_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {
	private ImageView homebtn;
	private TextView txt_topHeading;
	private ListView lv_agenda;
	private LayoutInflater li;
	private View v;
	private TextView tv_taplink;
	private TextView tv_webview;
	private ArrayList<Session> dataObject;
	private String sessionId;
	private String attedeeId;
	/**
	 * Shared by both date comparators below; the pattern is date-only because list items are the
	 * raw startDate strings.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Set when a date is tapped and cleared the next time the view is created; either way the list
	 * is then rebuilt from attedeeId.
	 */
	boolean isDetailClick = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.myschedulelist_screen, container, false);
		homebtn = (ImageView) view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		txt_topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		txt_topHeading.setText(getResources().getString(R.string.my_schedule_title));
		txt_topHeading.setVisibility(View.VISIBLE);
		Bundle bundle = getArguments();
		if (bundle != null && bundle.containsKey("ATTENDEEID") && bundle.getString("ATTENDEEID") != null && bundle.getString("ATTENDEEID").length() > 0) {
			attedeeId = bundle.getString("ATTENDEEID");
		}
		lv_agenda = (ListView) view.findViewById(R.id.lv_myschedule);
		li = LayoutInflater.from(getActivity());
		v = li.inflate(R.layout.footer, null);
		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) v.findViewById(R.id.tv_webview);
		lv_agenda.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {
				if (position > -1) {
					// Adapter items are the sorted date strings, not Session objects.
					String agendaDate = (String) lv_agenda.getAdapter().getItem(position);
					if (agendaDate != null) {
						isDetailClick = true;
						System.out.println("----------AGENDA DATE:-----" + agendaDate);
						Bundle bndl = new Bundle();
						bndl.putString("SESSIONDATE", agendaDate);
						// sessionId is whatever populateNewListView last stored, so it is null if
						// no attendee was found.
						bndl.putString("SESSIONID", sessionId);
						MyScheduleDetailList_Fragment detailList_Fragment = new MyScheduleDetailList_Fragment();
						detailList_Fragment.setArguments(bndl);
						((MainHome_Activity) getActivity()).util.startFragment(MyScheduleList_Fragment.this, detailList_Fragment, "MyScheduleDetailList_Fragment");

					}
				}

			}
		});
		branding(view);
		if (isDetailClick) {
			isDetailClick = false;
			populateNewListView(attedeeId);
		} else {
			populateNewListView(attedeeId);
		}

		return view;
	}

	void populateNewListView(String attendeeID) {
		((MainHome_Activity) getActivity()).databaseHandler.open();
		Attendee attendObj = ((MainHome_Activity) getActivity()).databaseHandler.getAttendeeByID(((MainHome_Activity) getActivity()).util.currentevents.eventID, attendeeID);
		// The attendee's attending value serves as the session id for the checked-in query.
		sessionId = attendObj != null ? attendObj.attending : null;

		// The query runs only for a found attendee with a non-blank attending value; otherwise
		// dataObject keeps its previous value, null on a fresh fragment.
		if (attendObj != null && sessionId != null && sessionId.trim().length() > 0) {
			dataObject = ((MainHome_Activity) getActivity()).databaseHandler.getAllCheckedInSession(((MainHome_Activity) getActivity()).util.currentevents.eventID, sessionId, "");
		}
		((MainHome_Activity) getActivity()).databaseHandler.close();
		if (dataObject != null && !dataObject.isEmpty()) {

			int size = dataObject.size();
			HashMap<String, ArrayList<Session>> tnpNameMap = new HashMap<String, ArrayList<Session>>();
			for (int x = 0; x < size; x++) {

				Session session = dataObject.get(x);

				// Sessions whose startDate is null or blank after trimming are left out of every
				// group and so produce no row.
				String key = session.startDate != null ? session.startDate.trim() : null;
				if (key != null && key.length() > 0) {
					ArrayList<Session> listSession = tnpNameMap.get(key);

					if (listSession == null) {
						listSession = new ArrayList<Session>();
					}
					listSession.add(session);
					tnpNameMap.put(key, listSession);
				}
			}
			// Map keys are unique, so sessions sharing a trimmed startDate yield one row; for
			// example, three sessions on two distinct dates give two rows.
			ArrayList<String> tempsectionLettersList = new ArrayList<String>(tnpNameMap.keySet());
			Collections.sort(tempsectionLettersList, new Comparator<String>() {

				@Override
				public int compare(String lhs, String rhs) {
					// If either string fails to parse, the pair compares as equal.
					try {
						java.util.Date lhsDate = sdf.parse(lhs);
						java.util.Date rhsDate = sdf.parse(rhs);
						return lhsDate.compareTo(rhsDate);
					} catch (Exception e) {
						return 0;
					}

				}
			});

			lv_agenda.setAdapter(new AgendaListAdapter(this, android.R.layout.simple_list_item_1, tempsectionLettersList));
		}

	}

	void populateListView() {
		((MainHome_Activity) getActivity()).databaseHandler.open();
		// The schedule string for the current event and user is fetched first; the session query
		// runs only when it is non-blank.
		String bookmarkStr = ((MainHome_Activity) getActivity()).databaseHandler.getMySchedule(((MainHome_Activity) getActivity()).util.currentevents.eventID,
				((MainHome_Activity) getActivity()).util.user.userID);
		if (bookmarkStr != null && bookmarkStr.trim().length() > 0) {
			// The grouping and sorting that follow match populateNewListView step for step; only
			// the source of dataObject differs.
			dataObject = ((MainHome_Activity) getActivity()).databaseHandler.getMyScheduleSession(((MainHome_Activity) getActivity()).util.currentevents.eventID,
					((MainHome_Activity) getActivity()).util.user.userID, bookmarkStr);
		}
		((MainHome_Activity) getActivity()).databaseHandler.close();
		if (dataObject != null && !dataObject.isEmpty()) {

			int size = dataObject.size();
			HashMap<String, ArrayList<Session>> tnpNameMap = new HashMap<String, ArrayList<Session>>();
			for (int x = 0; x < size; x++) {

				Session session = dataObject.get(x);

				String key = session.startDate != null ? session.startDate.trim() : null;
				if (key != null && key.length() > 0) {
					ArrayList<Session> listSession = tnpNameMap.get(key);

					if (listSession == null) {
						listSession = new ArrayList<Session>();
					}
					listSession.add(session);
					tnpNameMap.put(key, listSession);
				}
			}
			ArrayList<String> tempsectionLettersList = new ArrayList<String>(tnpNameMap.keySet());
			Collections.sort(tempsectionLettersList, new Comparator<String>() {

				@Override
				public int compare(String lhs, String rhs) {
					try {
						java.util.Date lhsDate = sdf.parse(lhs);
						java.util.Date rhsDate = sdf.parse(rhs);
						return lhsDate.compareTo(rhsDate);
					} catch (Exception e) {
						return 0;
					}

				}
			});

			lv_agenda.setAdapter(new AgendaListAdapter(this, android.R.layout.simple_list_item_1, tempsectionLettersList));
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		}
	}

	@Override
	public void branding(View view) {

		RelativeLayout views = (RelativeLayout) view.findViewById(R.id.include_header);
		views.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		views = (RelativeLayout) view.findViewById(R.id.rl_title_container);
		views.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		TextView textView = (TextView) view.findViewById(R.id.tv_title);
		textView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
	}

	// Clears the support library's child fragment manager after detaching
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			Field childFragmentManagerField;
			// If the field lookup fails, the exception is rethrown as a RuntimeException, so
			// detaching this fragment would crash.
			childFragmentManagerField = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManagerField.setAccessible(true);
			childFragmentManagerField.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

}
