/*
 * Lists the sessions an attendee is checked into on one day, and opens a session's details when it
 * is tapped. The SESSIONDATE and SESSIONID arguments pick the day and the session set, and
 * getAllCheckedInSession runs between open() and close() on the activity's database handler. Rows
 * are sorted by their parsed start date and time and drawn by the inner SessionAdapter with
 * branded colours. A tapped row starts SessionInfo_Fragment with that session's instanceId.
 */
package ws.e2m.inerativa.screens.fragments;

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
import java.util.Date;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.Session;
import ws.e2m.inerativa.screens.MainHome_Activity;

public class MyScheduleDetailList_Fragment extends Fragment implements
		View.OnClickListener, ChangeBrand {
	private ImageView homebtn;
	private TextView tv_taplink, tv_webview;
	private ArrayList<Session> dataObject;
	private ListView lvmyschedule;
	private TextView txt_topHeading, tv_scheddate_title;
	private View v;
	private LayoutInflater li;
	String sessionDate;
	String sessionId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.myscheduledetaillist_screen,
				container, false);

		homebtn = (ImageView) view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		txt_topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		txt_topHeading.setText(getResources().getString(
				R.string.my_schedule_title));
		txt_topHeading.setVisibility(View.VISIBLE);

		tv_scheddate_title = (TextView) view
				.findViewById(R.id.tv_scheddate_title);
		// On tablets this fragment's own header bar is hidden.
		if (((MainHome_Activity) getActivity()).util.isTablet)
			((RelativeLayout) view.findViewById(R.id.include_header))
					.setVisibility(View.GONE);

		lvmyschedule = (ListView) view.findViewById(R.id.lv_myscheduledetaillist);

		Bundle bundle = getArguments();
		// Each argument is kept only if it is present, non-null and non-empty; a missing one
		// leaves its field null, so the query below is skipped and the list never gets an adapter.
		if (bundle != null) {
			if (bundle.containsKey("SESSIONDATE")
					&& bundle.getString("SESSIONDATE") != null
					&& bundle.getString("SESSIONDATE").length() > 0) {
				sessionDate = bundle.getString("SESSIONDATE");
				tv_scheddate_title.setText(((MainHome_Activity) getActivity()).util
						.displayDate(sessionDate));
			}

			if (bundle.containsKey("SESSIONID")
					&& bundle.getString("SESSIONID") != null
					&& bundle.getString("SESSIONID").length() > 0) {
				sessionId = bundle.getString("SESSIONID");
			}
		}

		li = LayoutInflater.from(getActivity());
		v = li.inflate(R.layout.footer, null);

		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) v.findViewById(R.id.tv_webview);

		((MainHome_Activity) getActivity()).databaseHandler.open();
		// Both values are needed for the query; the handler is closed straight afterwards, whether
		// or not the query ran.
		if (sessionId != null && sessionDate != null)
			dataObject = ((MainHome_Activity) getActivity()).databaseHandler
					.getAllCheckedInSession(
							((MainHome_Activity) getActivity()).util.currentevents.eventID,
							sessionId, sessionDate);
		((MainHome_Activity) getActivity()).databaseHandler.close();

		if (dataObject != null && !dataObject.isEmpty()) {

			// Sorts in place by parseStart. Two parsed sessions compare chronologically. A session
			// whose date or time is blank or unparseable sorts after every parsed one, and two
			// unparseable ones compare equal.
			Collections.sort(dataObject, new Comparator<Session>() {

				@Override
				public int compare(Session lhs, Session rhs) {

					try {
						Date d1 = parseStart(lhs);
						Date d2 = parseStart(rhs);
						if (d1 != null && d2 != null)
							return d1.compareTo(d2);
						if (d1 != null || d2 != null)
							return d1 != null ? -1 : 1;
						return 0;

					} catch (Exception e) {
					}
					// Reached only if the comparison itself throws.
					return -1;

				}
			});
			lvmyschedule.setAdapter(new SessionAdapter(this,
					android.R.layout.simple_list_item_1, dataObject));
		}

		branding(view);

		lvmyschedule.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterview, View v,
					int position, long id) {

				// The session's instanceId, not the incoming SESSIONID, becomes the SESSIONID
				// argument of the info screen.
				if (position > -1) {
					Session session = (Session) lvmyschedule.getAdapter()
							.getItem(position);

					if (session != null) 
					{
						System.out.println("----------SESSION :-----"
								+ session.instanceId);
						Bundle bndl = new Bundle();
						bndl.putString("SESSIONID", session.instanceId);
						
						SessionInfo_Fragment sessionInfo_Fragment = new SessionInfo_Fragment();
						sessionInfo_Fragment.setArguments(bndl);
						((MainHome_Activity) getActivity()).util.startFragment(
								MyScheduleDetailList_Fragment.this,
								sessionInfo_Fragment, "SessionInfo_Fragment");
					}

				}

			}
		});

		return view;
	}

	/**
	 * Joins startDate and startTime with a space and parses the pair as "yyyy-MM-dd HH:mm". It
	 * returns null when either field is null or blank, or when parsing fails, so callers must
	 * handle null.
	 */
	private Date parseStart(Session s) {
		try {
			if (s.startDate != null && s.startDate.trim().length() > 0
					&& s.startTime != null && s.startTime.trim().length() > 0)
				return new SimpleDateFormat("yyyy-MM-dd HH:mm")
						.parse(s.startDate + " " + s.startTime);
		} catch (Exception e) {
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

	/**
	 * Keeps its own reference to the list handed to super, and takes the fragment's activity as
	 * context because getView casts it to MainHome_Activity to reach util.
	 */
	class SessionAdapter extends ArrayAdapter<Session> {
		private ArrayList<Session> objects;
		private Activity context;

		public SessionAdapter(Fragment context, int textViewResourceId,
				ArrayList<Session> objects) {
			super(context.getActivity(), textViewResourceId, objects);
			this.objects = objects;
			this.context = context.getActivity();

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder viewholder;

			// The date colour is set only when a row is first inflated; recycled rows keep it,
			// because every row uses the same branding font colour.
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = li.inflate(R.layout.row_myschedule_detail, null);
				viewholder.tv_date = (TextView) convertView
						.findViewById(R.id.tv_schedule_time);
				viewholder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_schedule_topic);
				viewholder.tv_location = (TextView) convertView
						.findViewById(R.id.tv_schedule_location);
				viewholder.tv_date.setTextColor(((MainHome_Activity) context).util.currentevents.Branding
						.getFont());
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}

			Session session;
			// The bounds check leaves a recycled row showing its old text if the position is past
			// the end of the list.
			if (objects != null && objects.size() > position) {
				session = objects.get(position);

				// Only the start time is shown, formatted by util.displayTime, because the whole
				// list belongs to one date.
				viewholder.tv_date.setText(((MainHome_Activity) context).util
						.displayTime(session.startTime));
				viewholder.tv_title.setText(session.title);
				viewholder.tv_location.setText(session.location);
			}
			return convertView;
		}

		private class ViewHolder {
			TextView tv_location, tv_date, tv_title;
		}

	}

	/**
	 * Colours this fragment's own header with the top-bar colour, and the title container and
	 * title with the font colour.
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
		// Same reflective reset of mChildFragmentManager as the comment below explains; a failed
		// lookup is rethrown as a RuntimeException.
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
