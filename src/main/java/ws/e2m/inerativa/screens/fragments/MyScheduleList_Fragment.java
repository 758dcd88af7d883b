/*
 * Shows the dates on which an attendee has sessions, and opens one date's session list when it is
 * tapped. populateNewListView loads the attendee named by the ATTENDEEID argument and stores its
 * attending value in the sessionId field. It then queries the checked-in sessions, groups them by
 * startDate and lists the sorted distinct dates through AgendaListAdapter. The click handler later
 * reads sessionId and passes it, together with the tapped date, to MyScheduleDetailList_Fragment.
 * So the list must be filled before a click can build valid arguments.
 */
package ws.e2m.inerativa.screens.fragments;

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
import java.util.Date;
import java.util.HashMap;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.AgendaListAdapter;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.Session;
import ws.e2m.inerativa.screens.MainHome_Activity;

public class MyScheduleList_Fragment extends Fragment implements
		View.OnClickListener, ChangeBrand {

	private ImageView homebtn;
	private TextView tv_taplink, tv_webview;
	private ArrayList<Session> dataObject;

	private ListView lv_agenda;
	private TextView txt_topHeading;
	private View v;
	private LayoutInflater li;
	private String attedeeId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.myschedulelist_screen, container,
				false);

		homebtn = (ImageView) view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		txt_topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		txt_topHeading.setText(getResources().getString(
				R.string.my_schedule_title));
		txt_topHeading.setVisibility(View.VISIBLE);

		Bundle bundle = getArguments();

		if (bundle != null) {
			// A missing or empty ATTENDEEID leaves attedeeId null; the lookup still runs with that
			// value.
			if (bundle.containsKey("ATTENDEEID")
					&& bundle.getString("ATTENDEEID") != null
					&& bundle.getString("ATTENDEEID").length() > 0)
				attedeeId = bundle.getString("ATTENDEEID");
		}

		 lv_agenda = (ListView) view
		 .findViewById(R.id.lv_myschedule);

		li = LayoutInflater.from(getActivity());
		v = li.inflate(R.layout.footer, null);

		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) v.findViewById(R.id.tv_webview);

		// The listener is registered before the list is filled, but rows exist only after
		// populateNewListView has set sessionId, which the listener reads at click time.
		lv_agenda.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterview, View v,
					int position, long id) {

				if (position > -1) {
					// AgendaListAdapter's items are the date strings collected below, so each item
					// is cast to String.
					String agendaDate = (String) 
							lv_agenda.getAdapter().getItem(position);

					if (agendaDate != null) {
						isDetailClick = true;
						System.out.println("----------AGENDA DATE:-----"
								+ agendaDate);
						Bundle bndl = new Bundle();
						bndl.putString("SESSIONDATE", agendaDate);
						// The detail screen needs both values: it runs the same session query
						// narrowed to the tapped date.
						bndl.putString("SESSIONID", sessionId);
						
						MyScheduleDetailList_Fragment detailList_Fragment = new MyScheduleDetailList_Fragment();
						detailList_Fragment.setArguments(bndl);
						((MainHome_Activity) getActivity()).util.startFragment(
								MyScheduleList_Fragment.this,
								detailList_Fragment,
								"MyScheduleDetailList_Fragment");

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
	
	String sessionId;
	
	/**
	 * Reads the attendee and its sessions between open() and close(). dataObject is a field, so if
	 * the attendee or its attending value is missing, the query is skipped and any earlier result
	 * is still what gets listed.
	 */
	void populateNewListView(String attendeeID) {
		((MainHome_Activity)getActivity()).databaseHandler.open();
		

		Attendee attendObj = ((MainHome_Activity)getActivity()).databaseHandler.getAttendeeByID(((MainHome_Activity)getActivity()).util.currentevents.eventID, attendeeID);
		// sessionId becomes null when the attendee is not found.
		sessionId = attendObj != null ? attendObj.attending : null;
		
		if (attendObj != null &&  sessionId!= null && sessionId.trim().length() > 0) {
			dataObject = ((MainHome_Activity)getActivity()).databaseHandler.getAllCheckedInSession(((MainHome_Activity)getActivity()).util.currentevents.eventID, sessionId,"");
			

		}
		((MainHome_Activity)getActivity()).databaseHandler.close();

		if (dataObject != null && !dataObject.isEmpty()) {
			int size = dataObject.size();
			Session session;
			ArrayList<Session> listSession;

			// Groups sessions by their trimmed startDate. For example, three sessions with
			// startDate keys A, A and B give two keys, holding two sessions and one session. Only
			// the key set is used afterwards.
			HashMap<String, ArrayList<Session>> tnpNameMap = 
					new HashMap<String, ArrayList<Session>>();
			for (int x = 0; x < size; x++) {
				session = dataObject.get(x);
				String key = session.startDate.trim();
				if (key != null && key.length() > 0) {
					listSession = tnpNameMap.get(key);
					if (listSession == null) {
						listSession = new ArrayList<Session>();
					}
					listSession.add(session);
					tnpNameMap.put(key, listSession);
				}
			}

			ArrayList<String> tempsectionLettersList = new ArrayList<String>(
					tnpNameMap.keySet());
			// Sorts the date keys chronologically with sdf. If either key fails to parse, the pair
			// compares as 0, and because the sort is stable they keep their order from the HashMap
			// key set.
			Collections.sort(tempsectionLettersList, new Comparator<String>() {
				@Override
				public int compare(String lhs, String rhs) {
					int code = 0;
					try {
						Date d1 = sdf.parse(lhs);
						Date d2 = sdf.parse(rhs);

						code = d1.compareTo(d2);

						return code;
					} catch (Exception e) {
					}

					return code;
				}
			});
			
			lv_agenda.setAdapter(new AgendaListAdapter(this,
					android.R.layout.simple_list_item_1, tempsectionLettersList));

		
		}

	}

	/**
	 * The single "yyyy-MM-dd" formatter used by both date comparators of this fragment.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	boolean isDetailClick=false;

	void populateListView() {
		((MainHome_Activity) getActivity()).databaseHandler.open();
		String bookmarkStr = ((MainHome_Activity) getActivity()).databaseHandler
				.getMySchedule(
						((MainHome_Activity) getActivity()).util.currentevents.eventID,
						((MainHome_Activity) getActivity()).util.user.userID);
		if (bookmarkStr != null && bookmarkStr.trim().length() > 0) {

			dataObject = ((MainHome_Activity) getActivity()).databaseHandler
					.getMyScheduleSession(
							((MainHome_Activity) getActivity()).util.currentevents.eventID,
							((MainHome_Activity) getActivity()).util.user.userID,
							bookmarkStr);

		}
		((MainHome_Activity) getActivity()).databaseHandler.close();
		if (dataObject != null && !dataObject.isEmpty()) {
			int size = dataObject.size();
			Session session;
			ArrayList<Session> listSession;

			HashMap<String, ArrayList<Session>> tnpNameMap = new HashMap<String, ArrayList<Session>>();
			for (int x = 0; x < size; x++) {
				session = dataObject.get(x);
				String key = session.startDate.trim();
				if (key != null && key.length() > 0) {
					listSession = tnpNameMap.get(key);
					if (listSession == null) {
						listSession = new ArrayList<Session>();
					}
					listSession.add(session);
					tnpNameMap.put(key, listSession);
				}
			}

			ArrayList<String> tempsectionLettersList = new ArrayList<String>(
					tnpNameMap.keySet());
			Collections.sort(tempsectionLettersList, new Comparator<String>() {
				@Override
				public int compare(String lhs, String rhs) {
					int code = 0;
					try {
						Date d1 = sdf.parse(lhs);
						Date d2 = sdf.parse(rhs);

						code = d1.compareTo(d2);

						return code;
					} catch (Exception e) {
					}

					return code;
				}
			});
			
			lv_agenda.setAdapter(new AgendaListAdapter(this,
					android.R.layout.simple_list_item_1, tempsectionLettersList));

		}
	}

	/**
	 * Only the home button is handled; it toggles the activity's menu.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		}
	}

	/**
	 * Colours this fragment's header with the event's top-bar colour, and the title container and
	 * title text view with the font colour.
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
	}

	@Override
	public void onDetach() {
		// Runs the same reflective reset as the other screens; any lookup or access failure makes
		// detaching throw a RuntimeException.
		super.onDetach();
		// Clear the child fragment manager so it is not reused after reattaching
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
