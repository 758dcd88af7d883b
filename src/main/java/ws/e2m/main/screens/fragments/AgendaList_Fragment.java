/*
 * Lists the distinct start dates of all agenda items for the current event, in date order, and
 * opens AgendaDetailList_Fragment for the tapped date. init loads every item through the
 * activity's database handler, groups the items by trimmed startDate, sorts the date keys and
 * hands them to AgendaListAdapter. init runs on view creation and again through onDataUpdated or
 * doUpdateScreen. The fragment records itself as the activity's onScreenFrag in both onAttach and
 * onCreateView.
 */
package ws.e2m.main.screens.fragments;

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

import ws.e2m.main.R;
import ws.e2m.main.adapters.AgendaListAdapter;
import ws.e2m.main.models.Agenda;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.UpdateDataListener;
import ws.e2m.main.screens.MainHome_Activity;

public class AgendaList_Fragment extends Fragment implements OnClickListener,ChangeBrand, UpdateDataListener {

	private LayoutInflater li;
	private View v;
	private ListView lv_agenda;
	private ImageView homebtn;
	private TextView tv_webview, tv_taplink;
	private ArrayList<Agenda> dataObject;
	/**
	 * Parses the yyyy-MM-dd date keys when init sorts them; every comparison shares this one
	 * instance.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");;

	/**
	 * Rebuilds the date list; the fragment passed in is not looked at.
	 */
	@Override
	public void onDataUpdated(Fragment frag) {
		init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.agendalist_screen,	container, false);

		homebtn = (ImageView) view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		((MainHome_Activity) getActivity()).onScreenFrag = this;

		if (((MainHome_Activity) getActivity()).util.isTablet) {
			((RelativeLayout) view.findViewById(R.id.include_header))
			.setVisibility(View.GONE);
		}

		lv_agenda = (ListView) view.findViewById(R.id.lv_myschedule);

		this.li = LayoutInflater.from(getActivity());
		this.v = this.li.inflate(R.layout.footer, null);


		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) v.findViewById(R.id.tv_webview);

		// init sets an adapter on lv_agenda, so it must run after lv_agenda is found above.
		init();

		branding(view);

		lv_agenda.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterview, View v,
					int position, long id) {

				if(position>-1){
					
					// The adapter's items are the date-key strings built in init, so the tapped
					// item is read as a String and passed on as SESSIONDATE.
					String agendaDate = (String) lv_agenda.getAdapter().getItem(position);

					if(agendaDate!=null){

						System.out.println("----------AGENDA DATE:-----"+agendaDate);

						Bundle bndl = new Bundle();
						bndl.putString("SESSIONDATE", agendaDate);

						AgendaDetailList_Fragment fragment = new AgendaDetailList_Fragment();
						fragment.setArguments(bndl);

						// On tablets the back stack is cleared first and the detail opens through
						// startTabletDetailsFragment; on phones it is started from this fragment
						// with the same tag.
						if (((MainHome_Activity) getActivity()).util.isTablet) {
							getActivity().getSupportFragmentManager().popBackStack
							(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

							((MainHome_Activity) getActivity()).util. 
							startTabletDetailsFragment
							((MainHome_Activity) getActivity(), fragment, 
									"agendaDetailList_Fragment", true, true);
						}
						else{
							((MainHome_Activity) getActivity()).util.
							startFragment(AgendaList_Fragment.this, fragment,
									"agendaDetailList_Fragment");
						}
					}
				}
			}
		});
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			((MainHome_Activity) getActivity()).onScreenFrag = this;
			
			((MainHome_Activity) getActivity()).newUpdateListener =
					(UpdateDataListener) activity;

		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnNewPostAddedListener");
		}
	}
	
	/**
	 * Public refresh entry with the same effect as onDataUpdated.
	 */
	public void doUpdateScreen()
	{
		init();
	}
	
	// loads all agenda items and lists their distinct start dates in date order
	private void init()
	{
		((MainHome_Activity) getActivity()).databaseHandler.open();
		dataObject = ((MainHome_Activity) getActivity()).databaseHandler
				.getAllAgenda(((MainHome_Activity) getActivity()).util.currentevents.eventID);
		((MainHome_Activity) getActivity()).databaseHandler.close();

		// With no items, no new adapter is set, so any dates already shown remain.
		if (dataObject!=null && !dataObject.isEmpty()) {

			int size = dataObject.size();

			HashMap<String,ArrayList<Agenda>> tnpNameMap = new HashMap<String,ArrayList<Agenda>>();

			for(int x=0;x<size;x++)
			{
				Agenda agenda = dataObject.get(x);

				// Items with a blank startDate are skipped, and each remaining date key maps to
				// its items. Three items over two days give two keys.
				String key = agenda.startDate.trim();

				if(key!=null && key.length()>0)
				{
					ArrayList<Agenda> listAgenda = tnpNameMap.get(key);

					if(listAgenda==null)
					{
						listAgenda = new ArrayList<Agenda>();
					}

					listAgenda.add(agenda);

					tnpNameMap.put(key, listAgenda);
				}
			}

			// Only the distinct keys reach the list, in HashMap order until the sort below.
			ArrayList<String> tempsectionLettersList = new ArrayList<String>(tnpNameMap.keySet());

			Collections.sort(tempsectionLettersList, new Comparator<String>() {

				@Override
				public int compare(String lhs, String rhs) {
					int comp=0;
					try {

						Date lhsDate = sdf.parse(lhs);
						Date rhsDate = sdf.parse(rhs);
						comp = lhsDate.compareTo(rhsDate);

					}
					catch(Exception e){
					}
					// If either key fails to parse, comp stays 0 and the pair counts as equal.
					return comp;
				}});

			// AgendaListAdapter receives this fragment and the sorted date keys.
			lv_agenda.setAdapter(new AgendaListAdapter(this,
					android.R.layout.simple_list_item_1, tempsectionLettersList));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Clears the entire back stack, the same as the detail screen's home button.
		case R.id.btn_home:
			getActivity().getSupportFragmentManager().popBackStack
			(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The header gets the top-bar colour and the title strip the font colour of the current event.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout) view.findViewById(R.id.rl_title_container)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Nulls Fragment's private mChildFragmentManager by reflection after detach, and rethrows
		// any reflection failure unchecked.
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
