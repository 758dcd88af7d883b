/*
 * Shows one day's agenda sessions for the current event. onCreateView reads the date from the
 * SESSIONDATE argument, loads that day's items through the activity's database handler, sorts them
 * by start time and length, lifts the first registration entry to the top, and gives the list to
 * AgendaAdapter. AgendaAdapter draws each row as a time range and a title. Branding colours come
 * from the current event, and the home button clears the whole back stack.
 */
package ws.e2m.main.screens.fragments;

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

import ws.e2m.main.R;
import ws.e2m.main.models.Agenda;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;

/**
 * Every cast of getActivity() to MainHome_Activity assumes that activity hosts this fragment; any
 * other host throws a ClassCastException.
 */
public class AgendaDetailList_Fragment extends Fragment implements OnClickListener,ChangeBrand {

	private LayoutInflater li;
	private View v;
	private ListView lvmyschedule;
	private ImageView homebtn;
	private TextView tv_webview, tv_taplink,tv_scheddate_title;
	private ArrayList<Agenda> dataObject;
	String sessionDate;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.agenda_detail_list_screen,	container, false);

		homebtn = (ImageView) view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		
		tv_scheddate_title = (TextView) view.findViewById(R.id.tv_scheddate_title);

		// On tablets the header bar is hidden, and the home button inside it goes with it.
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			((RelativeLayout) view.findViewById(R.id.include_header))
			.setVisibility(View.GONE);
		}

		lvmyschedule = (ListView) view.findViewById(R.id.lv_myscheduledetaillist);

		// Only a non-empty SESSIONDATE string is used. Without one, sessionDate stays null, the
		// title keeps its inflated text, and the query below runs with a null date.
		Bundle bundle=this.getArguments();
		if(null!=bundle && bundle.containsKey("SESSIONDATE") && bundle.getString("SESSIONDATE")!=null && bundle.getString("SESSIONDATE").length()>0){
			sessionDate = bundle.getString("SESSIONDATE");

			tv_scheddate_title.setText(
					((MainHome_Activity) getActivity()).util.displayDate(sessionDate));
		}

		((MainHome_Activity) getActivity()).databaseHandler.open();
		dataObject = ((MainHome_Activity) getActivity()).databaseHandler
				.getAgendaByDate(((MainHome_Activity) getActivity()).util.currentevents.eventID,
						sessionDate);
		((MainHome_Activity) getActivity()).databaseHandler.close();
		
		// With no rows, no adapter is set and the list stays empty.
		if (dataObject!=null && !dataObject.isEmpty()) {
			
			// order by start time; on equal start, longer sessions first
			Collections.sort(dataObject, new Comparator<Agenda>() {

				@Override
				public int compare(Agenda lhs, Agenda rhs) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", new Locale("en"));
					Date lhsDate;
					Date rhsDate;
					try {
						lhsDate = parseStart(sdf, lhs);
						rhsDate = parseStart(sdf, rhs);
						int comp = lhsDate.compareTo(rhsDate);

						if(comp!=0){
							return comp;
						}
						else{
							// Ties on start time put the longer session first: lengths "60" and
							// "30" order the 60 entry before the 30 one. A non-numeric length
							// counts as shorter than any numeric one.
							int lhslen = parseLength(lhs);
							int rhslen = parseLength(rhs);

							if(lhslen<rhslen){
								return 1;
							}
							else if(lhslen==rhslen){
								return 0;
							}
							else
								return -1;
						}
					}
					catch(Exception e){
						return -1;
					}
				}

				// A missing or unreadable start sorts after every readable one.
				private Date parseStart(SimpleDateFormat sdf, Agenda agenda) {
					try {
						// startDate and startTime are joined with one space, so together they must
						// match the "yyyy-MM-dd HH:mm" pattern above to parse.
						return sdf.parse(agenda.startDate+" "+agenda.startTime);
					}
					catch(Exception e){
						return new Date(Long.MAX_VALUE);
					}
				}

				private int parseLength(Agenda agenda) {
					try {
						return Integer.parseInt(agenda.length);
					}
					catch(Exception e){
						return Integer.MIN_VALUE;
					}
				}});

			// move the first "registration" entry to the top
			if(!dataObject.isEmpty()){
				// If the top entry after sorting is not a registration session, the first entry
				// whose trimmed, lowercased title starts with "registration" moves to index 0, and
				// the rest keep their sorted order. For example, [Keynote, Lunch, Registration]
				// becomes [Registration, Keynote, Lunch].
				Agenda agenda = dataObject.get(0);

				if(!(agenda.title!=null
						&& agenda.title.trim().toLowerCase().startsWith("registration"))){
					int index=-1;
					for(int i=0;i<dataObject.size();i++){
						Agenda tmpAgenda = dataObject.get(i);
						if(tmpAgenda.title!=null
								&& tmpAgenda.title.trim().toLowerCase().startsWith("registration")){
							index = i;
							break;
						}
					}

					if(index>-1){
						Agenda tmpAgenda = dataObject.get(index);
						dataObject.remove(index);
						dataObject.add(0,tmpAgenda);;
					}
				}
			}

			// The adapter is built on this same sorted list instance.
			lvmyschedule.setAdapter(new AgendaAdapter(this,
					android.R.layout.simple_list_item_1, dataObject));
		}
		// Branding is applied whether or not any rows were found.
		branding(view);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every back-stack entry.
		case R.id.btn_home:
			getActivity().getSupportFragmentManager().popBackStack
			(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds each row as "start - end", formatted by util.displayTime, above the session title.
	 */
	class AgendaAdapter extends ArrayAdapter<Agenda> {

		private ArrayList<Agenda> objects;

		private Activity context;

		SimpleDateFormat sdfDate = new SimpleDateFormat("MMM d, yyyy");
		SimpleDateFormat sdfDay = new SimpleDateFormat("EEEE");

		public AgendaAdapter(Fragment context, int textViewResourceId,ArrayList<Agenda> objects) {
			super(context.getActivity(), textViewResourceId, objects);
			this.objects = objects;
			this.context = context.getActivity();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			ViewHolder viewholder;

			// A row is inflated only when there is no recycled view. Its two TextViews are cached
			// in a ViewHolder kept as the view's tag, so recycled rows skip findViewById.
			if (convertView == null) {
				viewholder = new ViewHolder();

				convertView = li.inflate(R.layout.row_myschedule, null);

				viewholder.tv_date = (TextView) convertView.findViewById(R.id.tv_schedule_date);
				viewholder.tv_title = (TextView) convertView.findViewById(R.id.tv_schedule_day);
				
				// The time colour is set only at inflate time, so a recycled row keeps the colour
				// from its first use.
				viewholder.tv_date.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());
				
				convertView.setTag(viewholder);
			} 
			else {
				viewholder = (ViewHolder) convertView.getTag();
			}

			// A position beyond the list end returns the row with whatever text it already held.
			if(objects!=null && objects.size()>position){
				
				Agenda agenda = objects.get(position);
				
				viewholder.tv_date.setText(((MainHome_Activity) context).util.displayTime(agenda.startTime) +
						" - "+
						((MainHome_Activity) context).util.displayTime(agenda.endTime));
				viewholder.tv_title.setText(agenda.title);
			}
			return convertView;
		}

		private class ViewHolder {
			TextView tv_date;
			TextView tv_title;
		}

	}

	/**
	 * The header takes the event's top-bar colour, and the title strip takes its font colour.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout) view.findViewById(R.id.rl_title_container)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// After the normal detach, Fragment's private mChildFragmentManager field is set to null
		// by reflection. If that field is missing or can't be written, the checked exception is
		// rethrown unchecked and detach fails.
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
