/*
 * Shows a fixed four-entry "Me" menu and opens the chosen section's fragment. Each tapped entry's
 * text is mapped to a constant of the nested Me enum, and the switch on it picks the fragment. On
 * tablets, the whole back stack is popped first and the fragment is shown through
 * startTabletDetailsFragment. On phones, it is pushed with util.startFragment. The header is found
 * in this fragment's own view and coloured from the current event's branding, and the child
 * fragment manager is cleared on detach.
 */
package ws.e2m.main.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.adapters.MeListAdapter;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;

public class Me_Fragment extends Fragment implements View.OnClickListener,ChangeBrand {
	
	private ImageView homebtn;
	private TextView txt_topHeading;
	private LayoutInflater li;
	private View v;
	private TextView tv_taplink,tv_webview;
	private ListView lv_me_list;
	private ArrayList<String> me_list;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.me_list_screen, container,false);
		
		//headar setting code
		    homebtn=(ImageView) view.findViewById(R.id.btn_home);
			homebtn.setVisibility(View.VISIBLE);
			homebtn.setOnClickListener(this);
			
			txt_topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
			// Unlike the matched-attendees screen, this header and home button come from the
			// fragment's own layout, not the activity's.
			txt_topHeading.setText("MyProfile");
		//headar setting code
			lv_me_list = (ListView) view.findViewById(R.id.lv_me_list);
			//footer
			li = LayoutInflater.from(getActivity());
			v = li.inflate(R.layout.footer, null);
		    tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
		    tv_webview = (TextView) v.findViewById(R.id.tv_webview);
			
			init();
			
			branding(view);
		return view;
	}
	
	private void init(){
		// Each entry must have a second word equal, ignoring case, to a Me constant. Otherwise
		// Me.valueOf throws IllegalArgumentException, and a one-word entry would fail the split
		// index first.
		String values[] = { "My Profile", "My Schedule", "My Interests", "My Notes" };
		me_list = new ArrayList<String>();
		for(int i=0;i<values.length;i++){
			me_list.add(values[i]);
		}
		lv_me_list.setAdapter(new MeListAdapter(getActivity(), R.layout.row_me_list, me_list));
		lv_me_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
				// Guards against positions outside the list, for example a header or footer row
				// that has no menu entry.
				if(position > -1 && position < me_list.size()){
					
					// the second word of the entry names the enum constant
					Me me = Me.valueOf(me_list.get(position).split(" ")[1].toUpperCase());
					// This empty bundle is passed only in the profile and schedule cases;
					// interests and notes use the startFragment overload without a bundle.
					Bundle bndl = new Bundle();
					switch (me) {
					case PROFILE:
						if(((MainHome_Activity)getActivity()).util.isTablet)
					    {
							// Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE; with a null name
							// it pops every back-stack entry before the new fragment is shown.
							getActivity().getSupportFragmentManager().popBackStack(null, 1);
							((MainHome_Activity)getActivity())
							.util.startTabletDetailsFragment((MainHome_Activity) getActivity(),
									new MyProfile_Fragment(), "MyProfile_Fragment",
									true, true);
					    }
					    else
					    {
					    	((MainHome_Activity)getActivity()).util.startFragment(Me_Fragment.this, new MyProfile_Fragment() , "MyProfile_Fragment" , bndl);
					    }
						break;
					case SCHEDULE:
						if(((MainHome_Activity)getActivity()).util.isTablet)
					    {
							getActivity().getSupportFragmentManager().popBackStack(null, 1);
							((MainHome_Activity)getActivity())
							.util.startTabletDetailsFragment((MainHome_Activity) getActivity(),
									new MyScheduleList_Fragment(), "MyScheduleList_Fragment",
									true, true);
					    }
					    else
					    {
					    	((MainHome_Activity)getActivity()).util.startFragment(Me_Fragment.this, new MyScheduleList_Fragment() , "MyScheduleList_Fragment" , bndl);
					    }
						break;
					case INTERESTS:
						if(((MainHome_Activity)getActivity()).util.isTablet)
					    {
							getActivity().getSupportFragmentManager().popBackStack(null, 1);
							((MainHome_Activity)getActivity())
							.util.startTabletDetailsFragment((MainHome_Activity) getActivity(),
									new Me_Interest_Fragment(), "Me_Interest_Fragment",
									true, true);
					    }
					    else
					    {
					    	((MainHome_Activity)getActivity()).util.startFragment(Me_Fragment.this, new Me_Interest_Fragment() , "Me_Interest_Fragment");
					    }
						
						break;
					case NOTES:
						if(((MainHome_Activity)getActivity()).util.isTablet)
					    {
							getActivity().getSupportFragmentManager().popBackStack(null, 1);
							((MainHome_Activity)getActivity())
							.util.startTabletDetailsFragment((MainHome_Activity) getActivity(),
									new Me_NoteList_Fragment(), "Me_NoteList_Fragment",
									true, true);
					    }
					    else
					    {
					    	((MainHome_Activity)getActivity()).util.startFragment(Me_Fragment.this, new Me_NoteList_Fragment() , "Me_NoteList_Fragment");
					    }
						
						break;
					
					}
					
				}
				
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_home:
				((MainHome_Activity)getActivity()).toggle();
				break;
		}
	}
	
	/**
	 * Constants are matched by name through valueOf, so their order does not matter, but each must
	 * match the second word of an entry in init.
	 */
	static enum Me {
		SCHEDULE,
		INTERESTS,
		NOTES,
		PROFILE
	}
	@Override
	public void branding(View view) 
	{//include_header
		((RelativeLayout)view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		((TextView)view.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		
		((Button)view.findViewById(R.id.btn_search)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
	}
	
	@Override
	public void onDetach() {
	    super.onDetach();
	    try {
	        // As on the matched-attendees screen, the private mChildFragmentManager field is
	        // nulled after detach, and lookup or access failures become RuntimeExceptions.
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
