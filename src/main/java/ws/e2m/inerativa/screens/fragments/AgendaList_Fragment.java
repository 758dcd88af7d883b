/*
 * Lists the distinct days that have agenda sessions for the current event and opens the chosen
 * day's session list. init loads every session through the activity's database handler, groups
 * them by trimmed start date, sorts the date keys by date and gives them to AgendaListAdapter.
 * init runs when the view is built and again whenever the activity reports new data through
 * onDataUpdated or doUpdateScreen. A tap passes the selected date string to
 * AgendaDetailList_Fragment as "SESSIONDATE" and opens it either in the tablet details area or as
 * a normal fragment.
 */
package ws.e2m.inerativa.screens.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import ws.e2m.inerativa.models.Agenda;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.UpdateDataListener;
import ws.e2m.inerativa.screens.MainHome_Activity;

public class AgendaList_Fragment extends Fragment implements OnClickListener,ChangeBrand, UpdateDataListener{

	private ImageView homebtn;
	private ListView lv_agenda;
	private TextView tv_webview,tv_taplink;
	private View v;
	private LayoutInflater li;
	private ArrayList<Agenda> dataObject;

	public AgendaList_Fragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.agendalist_screen, container, false);

		homebtn= (ImageView)view.findViewById(R.id.btn_home);

		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		//set the listener
		((MainHome_Activity)getActivity()).onScreenFrag = this;

		//DROP TABLET
		if (((MainHome_Activity)getActivity()).util.isTablet) {
			((RelativeLayout)view.findViewById(R.id.include_header)).setVisibility(View.GONE);
		}

		lv_agenda=(ListView) view.findViewById(R.id.lv_myschedule);

		li = LayoutInflater.from(getActivity());
		v = li.inflate(R.layout.footer, null);

		tv_taplink=(TextView)v.findViewById(R.id.tv_taplink);
		tv_webview=(TextView)v.findViewById(R.id.tv_webview);

		//Call init load agenda
		init();

		branding(view);

		lv_agenda.setOnItemClickListener(new OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> adapterView, View v, int position,
									long id) {
				if (position>-1) {
					// The adapter holds the sorted date strings, so the item at this position is
					// the yyyy-MM-dd key that the detail fragment uses to query that day's
					// sessions.
					String agendaDate = (String)lv_agenda.getAdapter().getItem(position);
					if (agendaDate!=null) {
						System.out.println("----------AGENDA DATE:-----"+ agendaDate);
						Bundle bndl=new Bundle();
						bndl.putString("SESSIONDATE", agendaDate);
						AgendaDetailList_Fragment agendaDetailList_Fragment=new AgendaDetailList_Fragment();
						agendaDetailList_Fragment.setArguments(bndl);


						//TABLET
						if (((MainHome_Activity)getActivity()).util.isTablet){
							// On tablets the back stack is emptied before the detail fragment is
							// started.
							getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
							((MainHome_Activity)getActivity()).util.startTabletDetailsFragment((MainHome_Activity) getActivity(), agendaDetailList_Fragment, "agendaDetailList_Fragment", true, true);
						}else{
							((MainHome_Activity)getActivity()).util.startFragment(AgendaList_Fragment.this, agendaDetailList_Fragment, "agendaDetailList_Fragment");
						}

					}
				}
			}
		});
		return view;
	}

	//----For Update Data listener------
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Registers this fragment as the activity's on-screen fragment and the activity itself as
		// the update listener. An activity that is not an UpdateDataListener causes a
		// ClassCastException, which is rethrown with a message.
		try {
			((MainHome_Activity) getActivity()).onScreenFrag=this;
			((MainHome_Activity) getActivity()).newUpdateListener =(UpdateDataListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnNewPostAddedListener");
		}
	}
	/**
	 * Both update hooks just re-run init, which rebuilds the day list from the database.
	 */
	@Override
	public void onDataUpdated(Fragment frag) {
		init();
	}
	public void doUpdateScreen(){
		init();
	}

	private void init(){
		((MainHome_Activity) getActivity()).databaseHandler.open();
		dataObject = ((MainHome_Activity) getActivity()).databaseHandler.getAllAgenda(((MainHome_Activity)getActivity()).util.currentevents.eventID);
		((MainHome_Activity) getActivity()).databaseHandler.close();

		//Group By date
		if (dataObject != null && !dataObject.isEmpty()) {
			int size = dataObject.size();
			// Maps each trimmed start date to that day's sessions, so three sessions spread over
			// two days give two keys; sessions whose trimmed date is empty are skipped.
			HashMap<String, ArrayList<Agenda>> agendaListMap = new HashMap<String, ArrayList<Agenda>>();
			for (int x = 0; x < size; x++) {
				Agenda agendaObj = dataObject.get(x);
				String startDate = agendaObj.startDate.trim();
				if (startDate != null && startDate.length() > 0) {
					ArrayList<Agenda> listAgenda = agendaListMap.get(startDate);
					if (listAgenda == null) {
						listAgenda = new ArrayList<Agenda>();
					}
					listAgenda.add(agendaObj);
					agendaListMap.put(startDate, listAgenda);
				}
			}
			// HashMap keys come back in no fixed order, hence the sort that follows.
			ArrayList<String> tempsectionLettersList = new ArrayList<String>(agendaListMap.keySet());

			//Sort
			Collections.sort(tempsectionLettersList, new Comparator<String>() {
				@Override
				public int compare(String object1, String object2) {
					// If either key fails to parse with the yyyy-MM-dd format, out stays 0 and the
					// two keys compare as equal.
					int out =0;
					try {
						Date date1 = sdf.parse(object1);
						Date date2 = sdf.parse(object2);
						out = date1.compareTo(date2);
					}catch (Exception e){}
					return out;
				}

			});
			// With no sessions the adapter is not replaced, so a refresh that finds nothing keeps
			// the earlier list on screen.
			lv_agenda.setAdapter(new AgendaListAdapter(AgendaList_Fragment.this, android.R.layout.simple_list_item_1, tempsectionLettersList));
		}
	}
	/**
	 * Used by the key comparator in init; instance fields are set up at construction, so it is
	 * ready before onCreateView calls init.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.btn_home:
				getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				break;
			default:
				break;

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
			// Clears the private child fragment manager field by reflection after detach. A
			// missing or inaccessible field becomes a RuntimeException.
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
