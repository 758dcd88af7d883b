/*
 * Shows one day's agenda sessions for the current event, taking the day from the "SESSIONDATE"
 * argument. onCreateView reads that date and loads the day's sessions through the activity's
 * database handler. It sorts them by start time and length, lifts the first session titled
 * "registration" to the top, and hands the list to the inner adapter, which draws each row as a
 * time range and a title. The home button, header and branding colours all go through the hosting
 * activity, so the fragment must be attached to a MainHome_Activity before its view is built.
 */
package ws.e2m.inerativa.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import java.util.Locale;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.Agenda;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.screens.MainHome_Activity;

public class AgendaDetailList_Fragment extends Fragment implements OnClickListener,ChangeBrand{

	private ImageView homebtn;
	private ListView lvmyschedule;
	/**
	 * Set only when the "SESSIONDATE" argument is present and non-empty; otherwise it is still
	 * null when passed to the agenda query below.
	 */
	String sessionDate;
	private TextView tv_webview,tv_taplink,tv_scheddate_title;
	private View v;
	private LayoutInflater li;
	private ArrayList<Agenda> dataObject;

	public AgendaDetailList_Fragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.agenda_detail_list_screen, container, false);
		
		homebtn= (ImageView)view.findViewById(R.id.btn_home);

		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		tv_scheddate_title=(TextView)view.findViewById(R.id.tv_scheddate_title);
			//DROP TABLET
		if (((MainHome_Activity)getActivity()).util.isTablet) {
			((RelativeLayout)view.findViewById(R.id.include_header)).setVisibility(View.GONE);
		}
		lvmyschedule=(ListView) view.findViewById(R.id.lv_myscheduledetaillist);


		Bundle bundle = this.getArguments();
		if (bundle != null) {
			// A missing key, a null value or an empty string leaves both the title text and
			// sessionDate unset.
			if (bundle.containsKey("SESSIONDATE") && bundle.getString("SESSIONDATE") != null && bundle.getString("SESSIONDATE").length() > 0) {
				sessionDate = bundle.getString("SESSIONDATE");
				tv_scheddate_title.setText(((MainHome_Activity)getActivity()).util.displayDate(sessionDate));
			}
		}


		//Sort By Time
		((MainHome_Activity) getActivity()).databaseHandler.open();
		dataObject = ((MainHome_Activity) getActivity()).databaseHandler.getAgendaByDate(((MainHome_Activity)getActivity()).util.currentevents.eventID, sessionDate);
		((MainHome_Activity) getActivity()).databaseHandler.close();
		if (dataObject != null && !dataObject.isEmpty()){
			// The list is sorted in place before the registration step below, which checks index 0
			// of the sorted list.
			Collections.sort(dataObject, new Comparator<Agenda>() {
				public int compare(Agenda object1, Agenda object2) {
					// startDate in yyyy-MM-dd form and startTime in HH:mm form are joined with a
					// space and parsed together; the English locale keeps parsing the same
					// whatever the device language.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", new Locale("en"));
					{
						// A start that cannot be parsed sorts after all parsed starts.
						Date date1 = parseStart(sdf, object1);
						Date date2 = parseStart(sdf, object2);
						int out;
						if (date1 == null || date2 == null) {
							// Each null counts as 1: date1 null and date2 set gives 1 - 0 = 1, so
							// object1 sorts later; both null gives 0, so their lengths decide.
							out = (date1 == null ? 1 : 0) - (date2 == null ? 1 : 0);
						} else {
							out = date1.compareTo(date2);
						}
						if (out != 0) {
							return out;
						} else {
							// Sessions starting at the same minute are ordered by length, longest
							// first: lengths 90 and 30 give 90, then 30. An unparseable length
							// comes last.
							int length1 = parseLength(object1);
							int length2 = parseLength(object2);
							if (length1 < length2) return 1;
							if (length1 > length2) return -1;
							else return 0;
						}
					}
				}

				private Date parseStart(SimpleDateFormat sdf, Agenda agenda) {
					try {
						// Any parse failure, including a null field that turns the joined text
						// into something unparseable, gives null instead of an exception.
						return sdf.parse(agenda.startDate + " " + agenda.startTime);
					} catch (Exception e) {
						return null;
					}
				}

				private int parseLength(Agenda agenda) {
					try {
						// A null or non-numeric length both end in the catch below.
						return Integer.parseInt(agenda.length);
					} catch (Exception e) {
						return Integer.MIN_VALUE;
					}
				}

			});
			//Check and Move 'Registration' session to Top
			if (!dataObject.isEmpty()) {
				Agenda tmpAgenda = dataObject.get(0);
				// The list is searched only when index 0 is not already a registration session.
				// The match uses the trimmed, lower-cased title, so "  Registration desk" counts.
				// The first match is removed and reinserted at 0, and the other sessions keep
				// their sorted order: Keynote at 09:00 and Registration at 09:30 become
				// Registration, Keynote.
				if (tmpAgenda.title == null || !tmpAgenda.title.trim().toLowerCase().startsWith("registration")) {
					int findIndex = -1;
					for (int i=0; i<dataObject.size(); i++) {
						tmpAgenda = dataObject.get(i);
						if (tmpAgenda.title != null && tmpAgenda.title.trim().toLowerCase().startsWith("registration")) {
							findIndex = i;
							break;
						}
					}
					if (findIndex > -1) {
						tmpAgenda = dataObject.get(findIndex);
						dataObject.remove(findIndex);
						dataObject.add(0, tmpAgenda);
					}
				}
			}

			// The adapter is set only when sessions exist, so a null or empty result leaves the
			// list without one.
			lvmyschedule.setAdapter(new AgendaAdapter(AgendaDetailList_Fragment.this, android.R.layout.simple_list_item_1, dataObject));
		}
		branding(view);
		
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_home:
			 // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every back-stack
			 // entry.
			 getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		default:
			break;

		}

	}

	//Adapter
	class AgendaAdapter extends ArrayAdapter<Agenda>{

		private ArrayList<Agenda> objects;
		private Activity context;

		SimpleDateFormat sdfDate = new SimpleDateFormat("MMM d, yyyy");
		SimpleDateFormat sdfDay= new SimpleDateFormat("EEEE");

		public AgendaAdapter(Fragment fragment, int textViewResourceId,ArrayList<Agenda> objects){
			super(fragment.getActivity(),textViewResourceId, objects);
			this.objects = objects;
			this.context = fragment.getActivity();
		}

		/**
		 * A row is inflated, and its ViewHolder stored as the tag, only when convertView is null.
		 * The branding font colour is therefore applied once per inflated row, while the text is
		 * rewritten on every call.
		 */
		public View getView(int position, View convertView,ViewGroup parent){
			ViewHolder viewholder;
			LayoutInflater li  = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (convertView==null){
				viewholder=new ViewHolder();
				convertView = li.inflate(R.layout.row_myschedule, null);

				viewholder.tv_date = (TextView)convertView.findViewById(R.id.tv_schedule_date);
				viewholder.tv_title = (TextView)convertView.findViewById(R.id.tv_schedule_day);
				viewholder.tv_date.setTextColor(((MainHome_Activity)context).util.currentevents.Branding.getFont());
				convertView.setTag(viewholder);
			}
			else
			{
				viewholder=(ViewHolder)convertView.getTag();
			}
			if (objects!=null && objects.size() > position) {
				Agenda agenda = objects.get(position);
				// The row shows the start and end times, each formatted by util.displayTime,
				// joined by " - ".
				viewholder.tv_date.setText(((MainHome_Activity)context).util.displayTime(agenda.startTime) +" - "+((MainHome_Activity)context).util.displayTime(agenda.endTime));
				viewholder.tv_title.setText(agenda.title) ;
			}

			return convertView;
		}
		private class ViewHolder {
			public TextView tv_date;
			public TextView tv_title;

		}
	}


	//Branding
	@Override
	public void branding(View view) {
		((RelativeLayout)view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout)view.findViewById(R.id.rl_title_container)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
	}

	@Override
	public void onDetach() {
		super.onDetach();

		try {
			// Clears the support Fragment's private mChildFragmentManager field by reflection
			// after detach. If the field is missing or can't be accessed, the checked exception is
			// rethrown as a RuntimeException.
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
