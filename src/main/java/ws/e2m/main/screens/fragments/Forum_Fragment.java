/*
 * Lists the current event's forum topics from the local database, newest first. A tap opens topic
 * details, and the add button opens a new topic screen after the login dialog callback. On a fresh
 * creation, init runs ForumTask when online and fills the list when it completes; offline it fills
 * the list straight from the database. isDetailClick is set before leaving for details or the add
 * screen, so the next onCreateView skips the sync and only reloads. Page views go to Google
 * Analytics and Flurry, whose session opens in onStart and closes in onStop.
 */
package ws.e2m.main.screens.fragments;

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

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.ForumAdapter;
import ws.e2m.main.asynctask.ForumTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Forum;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class Forum_Fragment extends Fragment implements View.OnClickListener, ChangeBrand{

	MainHome_Activity activity;

	private ImageView homebtn;
	private ImageView iv_add_topic_btn;
	private TextView txt_topHeading;

	private ListView listview;

	private TextView tv_taplink;
	private TextView tv_webview;

	/**
	 * Parses topic dateTime strings at minute precision for the newest-first sort.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	private EasyTracker easyTracker = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.forum_fragment, container, false);
		homebtn = (ImageView) view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		txt_topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		iv_add_topic_btn = (ImageView) view.findViewById(R.id.iv_add_topic_btn);
		iv_add_topic_btn.setVisibility(View.VISIBLE);
		iv_add_topic_btn.setOnClickListener(this);


		activity = (MainHome_Activity) getActivity();
		
		activity.databaseHandler.open();
		txt_topHeading.setText(activity.databaseHandler.getHeaderCaptionforList(
				((MainHome_Activity) getActivity()).util.currentevents.eventID,
				String.valueOf(13)));
		activity.databaseHandler.close();

		View footerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.footer, null);

		listview = (ListView) view.findViewById(R.id.lv_forumlist);

		tv_taplink = (TextView) footerView.findViewById(R.id.tv_taplink);

		tv_webview = (TextView) footerView.findViewById(R.id.tv_webview);				

		branding(view);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterview, View v,
					int position, long id) {

				// Guards against negative positions before reading the adapter item.
				if (position > -1) {
					Forum forum = (Forum) listview.getAdapter().getItem(position);
					if (forum != null) {
						System.out.println("----------FORUM ID:-----" + forum.forumID);
						
						// Set before navigating away, so that when the view is recreated on return
						// the list is reloaded from the database without another sync.
						isDetailClick=true;
						
						Bundle bndl = new Bundle();
						bndl.putString("TOPICID",forum.forumID);

						ForumDetails_Fragment forumdetailfragment = new ForumDetails_Fragment();						
						forumdetailfragment.setArguments(bndl);							
						
						((MainHome_Activity) getActivity()).util.startFragment(
								Forum_Fragment.this, forumdetailfragment,
								"ForumDetails_Fragment");
					}
				}
			}
		});
		
		if(isDetailClick)
		{
			isDetailClick=false;
			populateListView();
		}
		else{
			init();
		}
		
		//Track Page View
		Tracker gaTracker = MyApplication.getGaTracker();
	    // "&cd" sets the screen name sent with the app view hit: the event-name prefix followed by
	    // "Forum List".
	    gaTracker.set("&cd", UtilClass.CURRENT_EVENT_NAME_GA+ "Forum List");
	    MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
	    
	    //Track Page View Flury	    
	    FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName+":"+"Forum List");
	    
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

		try 
		{			
			// A Flurry failure is printed and ignored, so the lifecycle continues; onStop handles
			// it the same way.
			FlurryAgent.onStartSession(getActivity(), UtilClass.FLURY_API_KEY);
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
	
	/**
	 * With network, reads the forum last update time, defaulting to "0", and an access token only
	 * for a logged-in user. It then syncs through ForumTask and reloads only if the fragment is
	 * still added.
	 */
	private void init() {
		if (UtilClass.isNetworkAvailable(activity)) {
			activity.databaseHandler.open();
			String lastupdatetime = activity.databaseHandler.getLastUpdateTime("FORUM", activity.util.currentevents.eventID,"0");
			activity.databaseHandler.close();

			String accessstoken = null;
			if (activity.util.user != null && !UtilClass.isNullOrBlank(activity.util.user.userID))
				accessstoken = activity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());

			new ForumTask(activity, accessstoken, activity.databaseHandler, new ProcessTask() {
				@Override
				public void completeTask() {
					if (isAdded())
						populateListView();
				}
			}).execute("20", "0", activity.util.currentevents.eventID,lastupdatetime);
		}
		else
			populateListView();
	}

	/**
	 * Public hook that reloads the list from the database without syncing.
	 */
	public void doUpdateForumList(){
		populateListView();
	}

	void populateListView() {
		activity.databaseHandler.open();
		ArrayList<Forum> alforum = activity.databaseHandler.getAllForum(activity.util.currentevents.eventID, "0",false);
		
		activity.databaseHandler.close();
		
		if (alforum != null && !alforum.isEmpty()) {

			// newest first
			Collections.sort(alforum, new Comparator<Forum>() {

				public int compare(Forum lhs, Forum rhs) 
				{
					// Stays 0, meaning equal, when either dateTime is null, blank or fails to
					// parse. Otherwise it compares in reverse: lhs at 10:00 and rhs at 11:00 on
					// the same day give a positive result, so rhs sorts first.
					int result = 0;
					try {
						if(lhs.dateTime!=null && 
								lhs.dateTime.trim().length()>0
								&& rhs.dateTime!=null && 
								rhs.dateTime.trim().length()>0){

							Date d1=sdf.parse(lhs.dateTime);
							Date d2=sdf.parse(rhs.dateTime);
							result = d2.compareTo(d1);
						}

					} catch (Exception e) {
					
					}
					return result;
				}
			});

		}
		// Ensures the adapter always receives a list, even when the database returned null.
		if (alforum == null)
			alforum = new ArrayList<Forum>();
		
		listview.setAdapter(new ForumAdapter(activity,android.R.layout.simple_list_item_1, alforum));
	}
	boolean isDetailClick=false;
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		case R.id.iv_add_topic_btn:
			((MainHome_Activity) getActivity()).showLoginDialog(new ProcessTask() {
			@Override
			public void completeTask() {
				
				isDetailClick=true;
				
				AddForum_Fragment addforum = new AddForum_Fragment();
				activity.util.startFragment(Forum_Fragment.this, addforum,
						"AddForum_Fragment");
			}
		
			});
			break;

		
		default:
			break;
		}
	}
	

	/**
	 * This is used to set Branding color
	 */
	public void branding(View view) {
		// The header takes the top bar colour and the title container the brand font colour.
		RelativeLayout include_header = (RelativeLayout) view.findViewById(R.id.include_header);
		include_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

		RelativeLayout rl_title_container=(RelativeLayout) view.findViewById(R.id.rl_title_container);
		rl_title_container.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
	}

	
	/**
	 * Same reflective reset of mChildFragmentManager as the other forum fragments; failures are
	 * rethrown unchecked.
	 */
	@Override
	public void onDetach() {
		super.onDetach();

		try {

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
