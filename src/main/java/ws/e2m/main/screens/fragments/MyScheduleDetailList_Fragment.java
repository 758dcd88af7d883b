/*
 * Lists the sessions for one date of the schedule, sorted by start time, and opens
 * SessionInfo_Fragment for a tapped row. The date and session id arrive as the SESSIONDATE and
 * SESSIONID arguments. Both must be present before getAllCheckedInSession is queried, between an
 * open and a close of the activity's database handler. The inner SessionAdapter renders each row
 * as time, title and location, and the click listener passes the row's instanceId on.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Session;
import ws.e2m.main.screens.MainHome_Activity;

public class MyScheduleDetailList_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {
	private ImageView homebtn;
	private TextView txt_topHeading;
	private TextView tv_scheddate_title;
	private ListView lvmyschedule;
	private ArrayList<Session> dataObject;
	private TextView tv_taplink;
	private TextView tv_webview;
	private LayoutInflater li;
	private View v;
	String sessionDate;
	String sessionId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.myscheduledetaillist_screen, container, false);
		homebtn = (ImageView) view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		txt_topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		txt_topHeading.setText(getResources().getString(R.string.my_schedule_title));
		txt_topHeading.setVisibility(View.VISIBLE);
		tv_scheddate_title = (TextView) view.findViewById(R.id.tv_scheddate_title);

		// On tablets the fragment's own header is hidden; branding still colors it, so the lookup
		// in branding must keep finding it.
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			RelativeLayout views = (RelativeLayout) view.findViewById(R.id.include_header);
			views.setVisibility(View.GONE);
		}

		lvmyschedule = (ListView) view.findViewById(R.id.lv_myscheduledetaillist);

		Bundle bundle = getArguments();
		if (bundle != null) {
			// An argument counts only if the key exists and its value is non-null and non-empty;
			// otherwise the field stays null and the query below is skipped.
			if (bundle.containsKey("SESSIONDATE") && bundle.getString("SESSIONDATE") != null && bundle.getString("SESSIONDATE").length() > 0) {
				sessionDate = bundle.getString("SESSIONDATE");
				tv_scheddate_title.setText(((MainHome_Activity) getActivity()).util.displayDate(sessionDate));
			}
			if (bundle.containsKey("SESSIONID") && bundle.getString("SESSIONID") != null && bundle.getString("SESSIONID").length() > 0) {
				sessionId = bundle.getString("SESSIONID");
			}
		}
		li = LayoutInflater.from(getActivity());
		v = li.inflate(R.layout.footer, null);
		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) v.findViewById(R.id.tv_webview);

		((MainHome_Activity) getActivity()).databaseHandler.open();
		// If either argument is missing, dataObject stays null and no adapter is set, so the list
		// shows nothing.
		if (sessionId != null && sessionDate != null) {
			dataObject = ((MainHome_Activity) getActivity()).databaseHandler.getAllCheckedInSession(((MainHome_Activity) getActivity()).util.currentevents.eventID, sessionId, sessionDate);
		}
		((MainHome_Activity) getActivity()).databaseHandler.close();
		if (dataObject != null && !dataObject.isEmpty()) {
			// Sessions are ordered by the combined start date and time; rows with no parsable
			// start go to the end.
			Collections.sort(dataObject, new Comparator<Session>() {
				@Override
				public int compare(Session lhs, Session rhs) {

					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					java.util.Date lhsDate = parseStart(lhs, sdf);
					java.util.Date rhsDate = parseStart(rhs, sdf);
					if (lhsDate == null && rhsDate == null)
						return 0;
					// A null date sorts after any real one. Example: if lhs parses and rhs has a
					// blank startTime, compare returns -1, so lhs comes first; two unparsable
					// sessions compare equal and keep their order, since Collections.sort is
					// stable.
					if (lhsDate == null)
						return 1;
					if (rhsDate == null)
						return -1;
					return lhsDate.compareTo(rhsDate);

				}
			});

			lvmyschedule.setAdapter(new SessionAdapter(this, android.R.layout.simple_list_item_1, dataObject));
		}
		branding(view);

		lvmyschedule.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {
				if (position > -1) {
					// Positions map directly to the adapter's list, which is the sorted
					// dataObject, so the tapped row's Session is the one sent on.
					Session session = (Session) lvmyschedule.getAdapter().getItem(position);
					if (session != null) {
						System.out.println("----------SESSION :-----" + session.instanceId);
						Bundle bndl = new Bundle();
						// SessionInfo_Fragment receives the session's instanceId under the same
						// SESSIONID key this fragment reads its own argument from.
						bndl.putString("SESSIONID", session.instanceId);
						SessionInfo_Fragment sessionInfo_Fragment = new SessionInfo_Fragment();
						sessionInfo_Fragment.setArguments(bndl);
						((MainHome_Activity) getActivity()).util.startFragment(MyScheduleDetailList_Fragment.this, sessionInfo_Fragment, "SessionInfo_Fragment");
					}
				}

			}
		});

		return view;
	}

	/**
	 * Returns null when either the date or the time is null or blank, or when "date time" does not
	 * parse with the pattern yyyy-MM-dd HH:mm; the comparator depends on this null to push such
	 * sessions last.
	 */
	private java.util.Date parseStart(Session s, SimpleDateFormat sdf) {
		if (s.startDate != null && s.startDate.trim().length() > 0 && s.startTime != null && s.startTime.trim().length() > 0) {
			try {
				return sdf.parse(s.startDate + " " + s.startTime);
			} catch (Exception e) {
				return null;
			}
		}
		return null;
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

	/**
	 * Wraps the sorted session list; the superclass and the objects field hold the same list
	 * instance.
	 */
	class SessionAdapter extends ArrayAdapter<Session> {

		private ArrayList<Session> objects;
		private Activity context;

		public SessionAdapter(Fragment context, int textViewResourceId, ArrayList<Session> objects) {
			super(context.getActivity(), textViewResourceId, objects);
			this.objects = objects;
			this.context = context.getActivity();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// The inflater comes from the activity held by the adapter, because the fragment
			// passed in is only used at construction.
			LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder viewholder;

			// Rows are recycled: a ViewHolder caches the three TextViews in the row's tag. The
			// time color is set only when a row is first inflated, since a recycled row keeps it.
			if (convertView == null) {

				viewholder = new ViewHolder();
				convertView = li.inflate(R.layout.row_myschedule_detail, null);

				viewholder.tv_date = (TextView) convertView.findViewById(R.id.tv_schedule_time);
				viewholder.tv_title = (TextView) convertView.findViewById(R.id.tv_schedule_topic);
				viewholder.tv_location = (TextView) convertView.findViewById(R.id.tv_schedule_location);

				viewholder.tv_date.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());

				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}

			// Guards against a position past the list's end; in that case a recycled row keeps the
			// text it last showed.
			if (objects != null && objects.size() > position) {
				Session session = objects.get(position);
				// Only the start time is shown per row, formatted by util.displayTime, because the
				// date is already in the title above the list.
				viewholder.tv_date.setText(((MainHome_Activity) context).util.displayTime(session.startTime));
				viewholder.tv_title.setText(session.title);
				viewholder.tv_location.setText(session.location);
			}
			return convertView;
		}

		private class ViewHolder {
			TextView tv_date;
			TextView tv_title;
			TextView tv_location;

		}

	}// end class

	// Clears the support library's child fragment manager after detaching
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			Field childFragmentManagerField;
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
