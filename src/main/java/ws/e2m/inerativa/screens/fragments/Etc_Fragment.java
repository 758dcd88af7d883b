/*
 * Shows a sorted list of resources for the current event and category, read from the local
 * database and, when online, refreshed through the network first. onCreateView copies the category
 * and instance arguments into fields. It then either fills the list straight from the database or
 * calls init, which runs GetBookmarkTask and fills the list from that task's completion callback.
 * Pull-to-refresh goes through onRefresh back into init, so the swipe spinner is stopped either in
 * that callback or on the offline and error paths. The shared DataBaseHandler is opened and closed
 * around each read.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.EtcListAdapter;
import ws.e2m.inerativa.asynctask.GetBookmarkTask;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.Resource;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class Etc_Fragment extends Fragment
														implements View.OnClickListener,ChangeBrand,SwipeRefreshLayout.OnRefreshListener 
{
	private TextView  tv_nodata,txt_topHeading;
	private ImageView homebtn;
	private ArrayList<Resource> resrc_list;
	DataBaseHandler dbHandler;
	String eventID ="",entityTypeID = "",resourceName = "", categoryName ="", categoryTitlecaption ="",instanceID="";
	public String instanceName = "";
	private TextView tv_title;
	public AppPreferences pref;
	private View v;
	private ListView lv_resrc;
	private EtcListAdapter rsAdapter;
	private TextView tv_taplink;
	private TextView tv_webview;
	private LayoutInflater li;
	private SwipeRefreshLayout swipeLayout;
	private EasyTracker easyTracker = null;
	boolean isPresentation;
	
	

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.etc_fragment, container, false);

		// The home button and heading belong to the hosting activity's layout, not to this
		// fragment's view, so this fragment rewires the activity's button so that tapping it
		// toggles the activity.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		
		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		RelativeLayout rl_main_etc = (RelativeLayout) view.findViewById(R.id.rl_main_etc);
		((MainHome_Activity)getActivity()).setBackground(rl_main_etc);

		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
		lv_resrc = (ListView) view.findViewById(R.id.lv_maps_list);
		li = LayoutInflater.from(getActivity()); 
		v = li.inflate(R.layout.footer, null);
		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) v.findViewById(R.id.tv_webview);										
		eventID = ((MainHome_Activity)getActivity()).util.currentevents.eventID;		
		dbHandler = DataBaseHandler.getInstance(getActivity());
		dbHandler.open();
		txt_topHeading.setText(dbHandler.getHeaderCaptionforList( ((MainHome_Activity)getActivity()).util.currentevents.eventID,String.valueOf(27)));
		dbHandler.close();

		// Each argument is copied only when it is present and non-empty, so a missing or empty
		// value leaves the field at its "" default; entityTypeID and instanceID later pick the
		// database query.
		Bundle bundle = getArguments();
		if (bundle != null) 
		{
			if (bundle.containsKey("categoryId")) 
			{
				if (bundle.getString("categoryId") != null && bundle.getString("categoryId").length() > 0) 
				{
					entityTypeID = bundle.getString("categoryId");
				}
			}
			if (bundle.containsKey("categoryName")) 
			{
				if (bundle.getString("categoryName") != null && bundle.getString("categoryName").length() > 0) 
				{
					categoryName = bundle.getString("categoryName");
				}
			}
			if (bundle.containsKey("instanceID"))
			{
				if (bundle.getString("instanceID") != null && bundle.getString("instanceID").length() > 0)
				{
					instanceID = bundle.getString("instanceID");
				}
			}
			if (bundle.containsKey("instanceName"))
			{
				if (bundle.getString("instanceName") != null && bundle.getString("instanceName").length() > 0)
				{
					instanceName = bundle.getString("instanceName");
				}
			}
			if (bundle.containsKey("categoryTitlecaption")) 
			{
				if (bundle.getString("categoryTitlecaption") != null	&& bundle.getString("categoryTitlecaption").length() > 0) 
				{
					categoryTitlecaption = bundle.getString("categoryTitlecaption");
				}
			}
		}
		// This replaces the database caption set just above; categoryTitlecaption is still ""
		// unless the argument held a non-empty string.
		txt_topHeading.setText(categoryTitlecaption);
		// With the flag set, the list comes straight from the local database and no network
		// request is made; otherwise init may sync first.
		if(UtilClass.IS_SERVICE_BACKGROUND)
		{
			populateList();
		}
		else
		{
			init();
		}		
				
		MyApplication.setScreenNameGa((MainHome_Activity)getActivity(), "Event ("+categoryName+") Resource List");
		swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		branding(view);

		System.out.println("Etc Fragment");
		return view;
	}


	/**
	 * Runs GetBookmarkTask when online and fills the list from its callback, or fills the list at
	 * once when offline. The access token is loaded only for a user with a non-blank userID;
	 * otherwise null is passed. The task receives the userID (or "" when there is no user), the
	 * event ID and "1".
	 */
	public void init()
	{
		if(UtilClass.isNetworkAvailable(getActivity()))
		{
			String accessToken = null ;
			if (((MainHome_Activity)getActivity()).util.user != null && ((MainHome_Activity)getActivity()).util.user.userID.trim().length() > 0 ) 
			{
				accessToken = ((MainHome_Activity)getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
			}

			new GetBookmarkTask(getActivity(), accessToken, ((MainHome_Activity)getActivity()).databaseHandler, new ProcessTask() 
			{
				@Override
				public void completeTask() 
				{
					// The task can finish after the fragment has been removed; isAdded keeps the
					// callback from touching views or the activity in that case.
					if(isAdded())
					{
						if(swipeLayout.isRefreshing())
						{
							swipeLayout.setRefreshing(false);
						}
						populateList();
					}
				}
			}).execute(((MainHome_Activity)getActivity()).util.user != null ? ((MainHome_Activity)getActivity()).util.user.userID : "",((MainHome_Activity)getActivity()).util.currentevents.eventID,"1");
		}
		else
			populateList();
	}

	@Override
	public void onStart() 
	{		
		super.onStart();		
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}
	/**
	 * Rebuilds the list. The category ID LOCALQRRES selects the QR resource query, and any other
	 * ID selects the general query filtered by instanceID. A null result becomes an empty list,
	 * which shows the no-data text. A new adapter is set on every call, so repeated refreshes
	 * replace the rows rather than append to them.
	 */
	private void populateList() 
	{
		dbHandler.open();
		if (resrc_list == null)
		{
			resrc_list = new ArrayList<Resource>();
		} 
		else 
		{
			resrc_list.clear();
		}
		if (entityTypeID.equalsIgnoreCase("LOCALQRRES")) 
		{
			resrc_list = dbHandler.getAllQrResource(eventID, entityTypeID);
		} 
		else 
		{
			resrc_list = dbHandler.getAllResourceNew(eventID, "", entityTypeID,instanceID);
		}
		dbHandler.close();

		tv_nodata.setVisibility(View.GONE);

		if (resrc_list == null) 
		{
			resrc_list	= new ArrayList<Resource>();
		}
		if (resrc_list.size() == 0) 
		{
			tv_nodata.setVisibility(View.VISIBLE);
		}		

		// Sorts by resourceName without regard to case, so "beta", "Alpha" becomes "Alpha",
		// "beta"; every resourceName must be non-null here.
		Collections.sort(resrc_list, new Comparator<Resource>()
				{
			@Override
			public int compare(Resource lhs, Resource rhs) 
			{
				return lhs.resourceName.toUpperCase().compareToIgnoreCase(rhs.resourceName.toUpperCase());
			}
		});
		rsAdapter = new EtcListAdapter(this, R.layout.row_resource, resrc_list);		
		lv_resrc.setAdapter(rsAdapter);
		System.out.println("rsAdapter count: "+rsAdapter.getCount());
	}
	
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId()) 
		{
		case R.id.btn_home:
			((MainHome_Activity)getActivity()).toggle();
			break;
		}
	}	
	
	/**
	 * Gives both this fragment's header and the activity's header with the same ID the event's
	 * top-bar colour, and gives the title the font colour.
	 */
	@Override
	public void branding(View view) 
	{
		RelativeLayout include_bar_band = (RelativeLayout) view.findViewById(R.id.include_header);
		include_bar_band.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		include_bar_band = (RelativeLayout) getActivity().findViewById(R.id.include_header);
		include_bar_band.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		((TextView) view.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());							
	}

	/**
	 * Only exceptions thrown synchronously while init starts are caught here; on success the
	 * spinner is stopped in init's completion callback.
	 */
	@Override
	public void onRefresh()
	{
		if(UtilClass.isNetworkAvailable(getActivity()))
		{
			try
			{
				init();
			}
			catch (Exception e)
			{
				if (swipeLayout.isRefreshing())
				{
					swipeLayout.setRefreshing(false);
				}
				
			}

		}
		else
		{
			// When offline, the spinner has to be stopped here, because no task runs that would
			// stop it.
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
			if (swipeLayout.isRefreshing())
			{
				swipeLayout.setRefreshing(false);
			}
		}
	}
	
	
	@Override
	public void onDetach() 
	{
		super.onDetach();
		// Reset the support library's private child fragment manager via reflection
		try 
		{
		    Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");         
		    childFragmentManager.setAccessible(true);
		    childFragmentManager.set(this, null);

		} 
		catch (NoSuchFieldException e)
		{
		    // If the support library in use lacks this field, detaching fails with an unchecked
		    // exception instead of carrying on.
		    throw new RuntimeException(e);
		} 
		catch (IllegalAccessException e) 
		{
		    throw new RuntimeException(e);
		}
	}
}
