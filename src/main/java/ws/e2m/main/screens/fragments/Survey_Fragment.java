/*
 * Shows a "Feedback" screen that lists Survey items and opens a tapped item's URI in a
 * WebFragment. onCreateView wires the header, footer, list adapter and click handler, then logs
 * the screen to Google Analytics and Flurry. User, branding, analytics and navigation data are all
 * read through the host cast to MainHome_Activity, so the fragment only works inside that
 * activity. onStart and onStop bracket a Flurry session, and onDetach clears the support
 * Fragment's private child manager field by reflection.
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

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Survey;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class Survey_Fragment extends Fragment implements View.OnClickListener,ChangeBrand
{
	private TextView txt_topHeading;
	
	private ImageView homebtn;
	
	/**
	 * Stays empty unless onCreateView finds a logged-in util.user and copies its ID.
	 */
	String userID="";
	
	/**
	 * Starts empty and is the list handed to the adapter, so the screen shows only items added to
	 * this same instance.
	 */
	ArrayList<Survey> dataObject = new ArrayList<Survey>();
	
	private ListView listview;
	
	SurveyAdapter adapter;
	
	private TextView tv_taplink,tv_webview;
	
	/**
	 * Kept on the fragment instance while it sits on the back stack, so the onCreateView that runs
	 * on returning from a survey sees it true, clears it and skips the token reload once.
	 */
	boolean isDetailClick=false;
	
	private EasyTracker easyTracker = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		View view  = inflater.inflate(R.layout.survey_fragment, container, false);
		
		 
		homebtn = (ImageView)view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		
		txt_topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		txt_topHeading.setText("Feedback");
		
		// Every such cast assumes the host is MainHome_Activity; any other host throws
		// ClassCastException here.
		if(((MainHome_Activity)getActivity()).util.user!=null)
			userID = ((MainHome_Activity)getActivity()).util.user.userID;
		
		
		// Inflated with no parent; it serves only as the root in which branding and the two link
		// views are looked up.
		View footerView =  LayoutInflater.from(getActivity()).inflate(R.layout.footer, null);
		tv_taplink = (TextView)footerView.findViewById(R.id.tv_taplink);
		tv_webview = (TextView)footerView.findViewById(R.id.tv_webview);
		
		listview = (ListView)view.findViewById(R.id.lv_surveylist);
		
		branding(footerView);
		
		populateList(dataObject);
		
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
			@Override
			public void onItemClick(AdapterView<?> adapterview, View v,int position, long id) 
			{
				if(position>-1)
				{
					// getItem returns the Survey at the tapped row, and the null check skips any
					// row without one.
					Survey survey = (Survey)listview.getAdapter().getItem(position);
					
					if(survey!=null)
					{
						System.out.println("----------SURVEY NAME:-----"+survey.Name);
						
						isDetailClick = true;
						
						Bundle bndl = new Bundle();
						
						// The bundle carries the fixed title "Survey" and the survey's URI under
						// the keys TITLE and URL.
						bndl.putString("TITLE", "Survey");
						bndl.putString("URL", survey.URI);
						
						WebFragment webFragment = new WebFragment();
						webFragment.setArguments(bndl);
						
						((MainHome_Activity)getActivity()).util.startFragment(Survey_Fragment.this, webFragment, "WebFragment");
						
					}
				}
			}
		});
		
		if(isDetailClick)
		{
			isDetailClick=false;
		}
		else if(((MainHome_Activity)getActivity()).util.user!=null&& ((MainHome_Activity)getActivity()).util.user.userID.trim().length()>0)
		{
			((MainHome_Activity)getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
		}
		
		MyApplication.setScreenNameGa((MainHome_Activity)getActivity(), "Start Feedback");
		// The Flurry event name is the current event's name plus a suffix, e.g. event "Expo" logs
		// "Expo:Start feedback".
		FlurryAgent.logEvent(((MainHome_Activity)getActivity()).util.currentevents.eventName+":Start feedback");
		
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		try
		{
			// Failures are only printed, so an analytics error never stops the screen from
			// starting.
			FlurryAgent.onStartSession(getActivity(), ((MainHome_Activity)getActivity()).util.FLURY_API_KEY);
		}
		catch (Exception e)
		{
			  e.printStackTrace();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		try 
		{
			FlurryAgent.onEndSession(getActivity());
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v)
	{
		
		switch (v.getId())
		{
			case R.id.btn_home:
				((MainHome_Activity)getActivity()).toggle();
				break;

			default:
				break;
		}
		
	}
	
	void populateList(ArrayList<Survey> dataObject)
	{
		// Replaces a null list with an empty one so the adapter never wraps null; on tablets the
		// host's menu list is refreshed after every population.
		if(dataObject == null)
			dataObject = new ArrayList<Survey>();
		
		adapter = new SurveyAdapter(this, android.R.layout.simple_list_item_1, (ArrayList<Survey>) dataObject);
		listview.setAdapter(adapter);
		
		if(((MainHome_Activity)getActivity()).util.isTablet)
			((MainHome_Activity)getActivity()).updateMenuList();
	}
	
	/**
	 * Renders each Survey as one row showing only its Name, reusing recycled rows through a
	 * ViewHolder kept in the row's tag.
	 */
	class SurveyAdapter extends ArrayAdapter<Survey> 
	{
		private ArrayList<Survey> objects;
		
		private Fragment fragment;
		
		private Activity context;

		SurveyAdapter(Fragment _context,int textViewResourceId, ArrayList<Survey> _objects) 
		{
			super(_context.getActivity(),textViewResourceId, _objects);
			
			this.objects = _objects;
			
			this.fragment = _context;
			
			context = _context.getActivity();
		}
		
		/**
		 * Changes only the list getView reads rows from; the list given to the ArrayAdapter
		 * constructor is untouched.
		 */
		void setDataSource(ArrayList<Survey> _objects)
		{
			objects = _objects;
		}

		@Override
		public View getView(final int position, View convertView,final ViewGroup parent) 
		{
			LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			ViewHolder viewholder;
			
			// Inflates row_me_list only when no recycled row is given; otherwise the holder in the
			// tag saves another findViewById.
			if (convertView == null)
			{
				viewholder = new ViewHolder();
				
				convertView = li.inflate(R.layout.row_me_list, null);
				
				viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_me_value);
				
				convertView.setTag(viewholder);
			}
			else
			{
				viewholder = (ViewHolder) convertView.getTag();
			}
			
			if(position>-1)
			{
				Survey aSurvey = objects.get(position);
				
				viewholder.tv_name.setText(aSurvey.Name);
	
			}
			
			return convertView;
		}
		
		private class ViewHolder
		{
			TextView tv_name;
		}
	}
	
	
	/**
	 * Colors the header, title container and title found under v with the current event's Branding
	 * top-bar and font colors; v must contain all three ids or a NullPointerException follows.
	 */
	public void branding(View v)
	{
		RelativeLayout inca = (RelativeLayout) v.findViewById(R.id.include_header);
		inca.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

		RelativeLayout rl = (RelativeLayout) v.findViewById(R.id.rl_title_container);
		rl.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
		tvTitle.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		try {
		    // Sets the support Fragment's private mChildFragmentManager to null after detaching;
		    // if that field does not exist or cannot be written, the fragment crashes with a
		    // RuntimeException.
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
