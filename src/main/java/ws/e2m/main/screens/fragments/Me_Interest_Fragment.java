/*
 * Lists, for the current user and event, one row per bookmark category that has saved items,
 * labelled with the category title from the database and the count in parentheses. onCreateView
 * wires the shared views and builds the list, and populateListView reads each category's bookmarks
 * from the local database. A row click compares the row text with the stored labels and opens that
 * category's detail fragment, in the tablet details pane or as a normal fragment. Pull-to-refresh
 * either rebuilds from the database or runs GetBookmarkTask, whose callback rebuilds the list
 * afterwards.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.MeListAdapter;
import ws.e2m.main.asynctask.GetBookmarkTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Exhibitor;
import ws.e2m.main.models.LawFirm;
import ws.e2m.main.models.Resource;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.Speaker;
import ws.e2m.main.models.Sponsor;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Acts as the click listener for the home button, supplies branding through ChangeBrand, and
 * handles pull-to-refresh for the list.
 */
public class Me_Interest_Fragment extends Fragment implements View.OnClickListener, ChangeBrand,SwipeRefreshLayout.OnRefreshListener
{

	/* Defining the variables used for the proper functioning of classes 
	 *  */
	private LayoutInflater li;
	/**
	 * Shows the category labels held in me_list; it is hidden when there are none.
	 */
	private ListView lv_me_list;
	/**
	 * Recreated on each populateListView call, so rows never pile up across refreshes.
	 */
	private ArrayList<String> me_list;
	/**
	 * The hosting activity, cast once in onCreateView; the database handler, util and notification
	 * status are read from it.
	 */
	private MainHome_Activity activity;
	private SwipeRefreshLayout swipeLayout;
	private TextView tv_title, topHeading;
	private RelativeLayout bell_rell;
	private LinearLayout ll_no_result;
	/**
	 * The handler is owned by the activity. Each read here is wrapped in open/close on the same
	 * object.
	 */
	private DataBaseHandler databaseHandler;
	private ImageView homebtn;
	/**
	 * Read only in init, to load the stored access token.
	 */
	public AppPreferences pref;

	private TextView tv_taplink, tv_webview;
	/**
	 * Footer view inflated with no parent; only its two text views are looked up.
	 */
	private View v;
	private UtilClass util;
	/**
	 * Set to true whenever a clicked row has non-null text.
	 */
	boolean isDetailClick = false;

	/**
	 * Each label field holds the exact text last added to me_list for its category, such as title
	 * + " (3)". The click handler matches row text against these, so they must equal the adapter
	 * items. They start empty, and blank labels are skipped before the comparison.
	 */
	private String bookmarkSchedule = "";
	private String bookmarkExhibitor = "";
	private String bookmarkSponsor = "";
	private String bookmarkSpeaker = "";
	private String bookmarkAttende = "";
	private String bookmarkLawFirm = "";
	private String bookmarkResource = "";

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		// Inflates without attaching, because the fragment manager adds the returned view itself.
		View view = inflater.inflate(R.layout.me_list_screen, container, false);
		// The home button belongs to the activity's layout, so it is found through getActivity
		// rather than the fragment view.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		activity =(MainHome_Activity) getActivity();

		// To intialise database class and UtilClass class
		databaseHandler = activity.databaseHandler;
		util = activity.util;
		// Preferences are created per fragment and used only to read the access token in init.
		pref = new AppPreferences(activity);

		/*
		 * Tablets hide the fragment's own header
		 */

		if (util.isTablet)
			((RelativeLayout) view.findViewById(R.id.include_header))
			.setVisibility(View.GONE);

		/* Set the background image for the bookmark fragment screen */
		RelativeLayout rl_main_me_interest = (RelativeLayout) view							
				.findViewById(R.id.rl_main_me_interest);
		// Sets the screen background through the activity's helper.
		activity.setBackground(rl_main_me_interest);

		//Find the TextView and set the heading caption dynamically from the database
		topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		// The database must be open for the caption query and is closed right after, before
		// populateListView opens it again.
		databaseHandler.open();
		// Caption comes from the current event's record for a fixed key, passed as a string.
		topHeading.setText(databaseHandler.getHeaderCaptionforList(util.currentevents.eventID, String.valueOf(20)));
		databaseHandler.close();
		// Notification Bell Icon
		bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
		((MainHome_Activity) getActivity()).setNotificationStatus();

		// Fixed screen title; it is not read from the database.
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("My Interests");

		lv_me_list = (ListView) view.findViewById(R.id.lv_me_list);
		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);

		// footer with tap link and webview
		li = LayoutInflater.from(getActivity());
		// Footer views are looked up but are not added to the list here.
		v = li.inflate(R.layout.footer, null);
		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) v.findViewById(R.id.tv_webview);

		// Click routing relies on row text: the adapter items are the same label strings built in
		// populateListView.
		lv_me_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id)
			{
				// Rejects a negative position, which getItem could not resolve.
				if (position>-1) {
					// The cast holds because MeListAdapter is built from an ArrayList of String.
					String itemName = (String) lv_me_list.getAdapter().getItem(position);
					if(itemName != null)
					{
						isDetailClick =true;
						// Branches are tried in order, and the first non-blank label that equals
						// the row text, ignoring case, wins. Example: a row "Title (3)" opens the
						// session list only if bookmarkSchedule is "Title (3)".
						if(!UtilClass.isNullOrBlank(bookmarkSchedule) && itemName.equalsIgnoreCase(bookmarkSchedule)){

							// Tablets show the detail in the details pane through
							// startTabletDetailsFragment; phones replace this fragment via
							// startFragment.
							if(util.isTablet)
							{
								util.startTabletDetailsFragment(activity, new Me_Interest_Session_Fragment(),"Me_Interest_Session_Fragment",true,true);
							}
							else
							{
								util.startFragment(Me_Interest_Fragment.this,new Me_Interest_Session_Fragment(),"Me_Interest_Session_Fragment");
							}

						}else if(!UtilClass.isNullOrBlank(bookmarkExhibitor) && itemName.equalsIgnoreCase(bookmarkExhibitor)){

							if(util.isTablet)
							{
								util.startTabletDetailsFragment(activity, new Me_Interest_Exhibitor_Fragment(),"Me_Interest_Exhibitor_Fragment",true,true);
							}
							else
							{
								util.startFragment(Me_Interest_Fragment.this,new Me_Interest_Exhibitor_Fragment(),"Me_Interest_Exhibitor_Fragment");
							}
						}else if(!UtilClass.isNullOrBlank(bookmarkSponsor) && itemName.equalsIgnoreCase(bookmarkSponsor)){

							if(util.isTablet)
							{
								util.startTabletDetailsFragment(activity, new Me_Interest_Sponsors_Fragment(),"Me_Interest_Sponsors_Fragment",true,true);
							}
							else
							{
								util.startFragment(Me_Interest_Fragment.this,new Me_Interest_Sponsors_Fragment(),"Me_Interest_Sponsors_Fragment");
							}
						}else if(!UtilClass.isNullOrBlank(bookmarkSpeaker) && itemName.equalsIgnoreCase(bookmarkSpeaker)){

							if(util.isTablet)
							{
								util.startTabletDetailsFragment(activity, new Me_Interest_Speaker_Fragment(),"Me_Interest_Speaker_Fragment",true,true);
							}
							else
							{
								util.startFragment(Me_Interest_Fragment.this,new Me_Interest_Speaker_Fragment(),"Me_Interest_Speaker_Fragment");
							}
						}else if(!UtilClass.isNullOrBlank(bookmarkAttende) && itemName.equalsIgnoreCase(bookmarkAttende)){

							if(util.isTablet)
							{
								util.startTabletDetailsFragment(activity, new Me_Interest_Attendee_Fragment(),"Me_Interest_Attendee_Fragment",true,true);
							}
							else
							{
								util.startFragment(Me_Interest_Fragment.this,new Me_Interest_Attendee_Fragment(),"Me_Interest_Attendee_Fragment");
							}
						}else if(!UtilClass.isNullOrBlank(bookmarkLawFirm) && itemName.equalsIgnoreCase(bookmarkLawFirm)){

							if(util.isTablet)
							{
								util.startTabletDetailsFragment(activity, new Me_Interest_LawFirm_Fragment(),"Me_Interest_LawFirm_Fragment",true,true);
							}
							else
							{
								util.startFragment(Me_Interest_Fragment.this,new Me_Interest_LawFirm_Fragment(),"Me_Interest_LawFirm_Fragment");
							}
						}else if(!UtilClass.isNullOrBlank(bookmarkResource) && itemName.equalsIgnoreCase(bookmarkResource)){

							if(util.isTablet)
							{
								util.startTabletDetailsFragment(activity, new BookMarkResource_Fragment(),"BookMarkResource_Fragment",true,true);
							}
							else
							{
								util.startFragment(Me_Interest_Fragment.this,new BookMarkResource_Fragment(),"BookMarkResource_Fragment");
							}
						}
					}
				}
			}
		});
		// Pull-to-refresh calls onRefresh on this fragment.
		swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(Me_Interest_Fragment.this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,android.R.color.holo_orange_light, android.R.color.holo_red_light);

		// Branding runs before the list is filled, so header colours are set even when the list is
		// empty.
		branding(view);		
		//Populate list
		populateListView();
		// Reports the screen name "Bookmarks" through MyApplication.
		MyApplication.setScreenNameGa((MainHome_Activity)getActivity(),"Bookmarks");
		return view;
	}

	/**
	 * Method to invoke service for bookmark data 
	 */
	private void init() 
	{
		// Without a network, the list is rebuilt from whatever the database already holds.
		if(UtilClass.isNetworkAvailable(getActivity())){

			// The token stays null unless a user with a non-blank userID exists; the task then
			// receives null.
			String accessToken = null;
			if(util.user != null){

				if(util.user.userID.trim().length() > 0){
					accessToken = pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
				}
			}
			// The task is given the shared database handler, and its callback runs after the fetch
			// completes.
			new GetBookmarkTask(getActivity(),accessToken, databaseHandler, new ProcessTask() 
			{
				@Override
				public void completeTask() {

					// Skips the view work if the fragment is no longer attached when the task
					// finishes.
					if(isAdded()){

						// Stops the pull-to-refresh spinner that onRefresh left running for this
						// path.
						if(swipeLayout.isRefreshing()){

							swipeLayout.setRefreshing(false);
						}
						populateListView();
					}
				}
			}).execute(new String[]{util.user.userID,util.currentevents.eventID,"1"});

		}else{

			populateListView();
		}
	}

	/**
	 * Refreshes the notification indicator each time the screen returns, so changes made elsewhere
	 * show up.
	 */
	@Override
	public void onResume() {
		super.onResume();

		//Displaying notification status(Update from notification screen)
		((MainHome_Activity) getActivity()).setNotificationStatus();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hides the activity's bell container when this screen pauses.
		bell_rell.setVisibility(View.GONE);
	}

	/*
	 * To make a list of values by retrieving data from database
	 */
	void populateListView(){

		// Starts empty, so with no user or no bookmarks the empty-result view is shown.
		me_list = new ArrayList<String>();

		if(util.user != null)
		{

			// Bookmarks are read only for a user with a non-blank userID.
			if(util.user.userID.trim().length() > 0)
			{
				databaseHandler.open();
				// Each category follows the same pattern: fetch the stored bookmark string for an
				// entity code. If it is blank, skip the category; otherwise load its items and add
				// a label only when there is at least one.
				String bookmarkStr = databaseHandler.getBookmarkByEntityID(util.currentevents.eventID,"2", util.user.userID);
				if(!UtilClass.isNullOrBlank(bookmarkStr)){

					ArrayList<Session> sessionData = databaseHandler.getBookmarkSession(util.currentevents.eventID, util.user.userID,bookmarkStr);
					// A null result is treated as an empty list, so it adds no row.
					if(sessionData == null)
					{
						sessionData = new ArrayList<Session>();
					}
					if(sessionData != null && sessionData.size() > 0)
					{
						// Label = category title + " (" + count + ")". For example, a title "T"
						// with 4 items gives "T (4)", and that string is stored for the click
						// handler.
						bookmarkSchedule = databaseHandler.getTitle(util.currentevents.eventID, String.valueOf(5)) 
								+ " ("+sessionData.size()+")";
						me_list.add(bookmarkSchedule);
						// Only the count is needed, so the loaded items are discarded.
						sessionData.clear();
					}				
				}

				// The order of these blocks fixes the row order in the list.
				bookmarkStr = databaseHandler.getBookmarkByEntityID(util.currentevents.eventID,"3", util.user.userID);
				if(!UtilClass.isNullOrBlank(bookmarkStr)){

					ArrayList<Speaker> speakerData = databaseHandler.getBookmarkSpeaker(util.currentevents.eventID, util.user.userID,bookmarkStr);
					if(speakerData == null)
					{
						speakerData =new ArrayList<Speaker>();
					}
					if(speakerData != null && speakerData.size() > 0)
					{
						bookmarkSpeaker = databaseHandler.getTitle(util.currentevents.eventID, String.valueOf(6)) 
								+ " ("+speakerData.size()+")";
						me_list.add(bookmarkSpeaker);
						speakerData.clear();
					}			
				}

				bookmarkStr = databaseHandler.getBookmarkByEntityID(util.currentevents.eventID,"5", util.user.userID);
				if(!UtilClass.isNullOrBlank(bookmarkStr)){

					ArrayList<Attendee> attendeeData = databaseHandler.getBookmarkAttendee(util.currentevents.eventID, util.user.userID,bookmarkStr);
					if(attendeeData == null)
					{
						attendeeData =new ArrayList<Attendee>();
					}
					if(attendeeData != null && attendeeData.size() > 0)
					{
						bookmarkAttende = databaseHandler.getTitle(util.currentevents.eventID, String.valueOf(12)) 
								+ " ("+attendeeData.size()+")";
						me_list.add(bookmarkAttende);
						attendeeData.clear();
					}			
				}

				bookmarkStr = databaseHandler.getBookmarkByEntityID(util.currentevents.eventID,"7", util.user.userID);
				if(!UtilClass.isNullOrBlank(bookmarkStr)){

					ArrayList<Exhibitor> exhibitorData = databaseHandler.getBookmarkExhibitor(util.currentevents.eventID, util.user.userID,bookmarkStr);
					if(exhibitorData == null)
					{
						exhibitorData =new ArrayList<Exhibitor>();
					}
					if(exhibitorData != null && exhibitorData.size() > 0)
					{
						bookmarkExhibitor = databaseHandler.getTitle(util.currentevents.eventID, String.valueOf(7)) 
								+ " ("+exhibitorData.size()+")";
						me_list.add(bookmarkExhibitor);
						exhibitorData.clear();
					}			
				}
				
				bookmarkStr = databaseHandler.getBookmarkByEntityID(util.currentevents.eventID,"10", util.user.userID);
				if(!UtilClass.isNullOrBlank(bookmarkStr)){

					ArrayList<Sponsor> sponsorData = databaseHandler.getBookmarkSponsor(util.currentevents.eventID, util.user.userID,bookmarkStr);
					if(sponsorData == null)
					{
						sponsorData =new ArrayList<Sponsor>();
					}
					if(sponsorData != null && sponsorData.size() > 0)
					{
						bookmarkSponsor = databaseHandler.getTitle(util.currentevents.eventID, String.valueOf(8)) 
								+ " ("+sponsorData.size()+")";
						me_list.add(bookmarkSponsor);
						sponsorData.clear();
					}			
				}

				bookmarkStr = databaseHandler.getBookmarkByEntityID(util.currentevents.eventID,"1025", util.user.userID);
				if(!UtilClass.isNullOrBlank(bookmarkStr)){

					ArrayList<LawFirm> lawFirmData = databaseHandler.getBookmarkLawFirm(util.currentevents.eventID, util.user.userID,bookmarkStr);
					if(lawFirmData == null)
					{
						lawFirmData =new ArrayList<LawFirm>();
					}
					if(lawFirmData != null && lawFirmData.size() > 0)
					{
						bookmarkLawFirm = databaseHandler.getTitle(util.currentevents.eventID, String.valueOf(99)) 
								+ " ("+lawFirmData.size()+")";
						me_list.add(bookmarkLawFirm);
						lawFirmData.clear();
					}			
				}

				// Same lookup as the others, but the ids are read through getActivity; it is the
				// same util instance held in the field.
				bookmarkStr = databaseHandler.getBookmarkByEntityID(((MainHome_Activity) getActivity()).util.currentevents.eventID,"8", ((MainHome_Activity) getActivity()).util.user.userID);
				if(!UtilClass.isNullOrBlank(bookmarkStr)){

					// This query also takes the entity code "8" as its last argument.
					ArrayList<Resource> resourceData = databaseHandler.getBookmarkResource(((MainHome_Activity) getActivity()).util.currentevents.eventID, ((MainHome_Activity) getActivity()).util.user.userID,bookmarkStr,"8");
					if(resourceData == null)
					{
						resourceData =new ArrayList<Resource>();
					}
					if(resourceData != null && resourceData.size() > 0)
					{
						bookmarkResource = databaseHandler.getTitle(util.currentevents.eventID, String.valueOf(27)) 
								+ " ("+resourceData.size()+")";
						me_list.add(bookmarkResource);
						resourceData.clear();
					}			
				}				
				//close database
				databaseHandler.close();
			}
		}

		// A new adapter is set on every rebuild, replacing the old rows instead of updating them.
		if(me_list.size()>0){

			lv_me_list.setAdapter(new MeListAdapter(getActivity(),R.layout.row_me_list, me_list));
			lv_me_list.setVisibility(View.VISIBLE);
			ll_no_result.setVisibility(View.GONE);

		}else{

			lv_me_list.setVisibility(View.GONE);
			ll_no_result.setVisibility(View.VISIBLE);
		}
	}	

	/*
	 * Click implementation of the buttons in the screen
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId()) 
		{
		case R.id.btn_home:
			// The home button calls the activity's toggle.
			activity.toggle();
			break;

		default:
			break;
		}
	}

	/*
	 * Setting top header values for the interface interactivity
	 */
	@Override
	public void branding(View view) 
	{

		// Implementation of top header
		((RelativeLayout)view.findViewById(R.id.include_header)).setBackgroundColor(util.currentevents.Branding.getTopBar());
		((RelativeLayout)getActivity().findViewById(R.id.include_header)).setBackgroundColor(util.currentevents.Branding.getTopBar());
		((TextView) view.findViewById(R.id.tv_title)).setBackgroundColor(util.currentevents.Branding.getFont());

	}

	@Override
	public void onRefresh() {

		if(UtilClass.isNetworkAvailable(getActivity()))
		{
			try
			{
				// When IS_OPTIMIZED_SERVICE is set, refresh only rereads the database and stops
				// the spinner at once. Otherwise init fetches from the network and its callback
				// stops the spinner.
				if(UtilClass.IS_OPTIMIZED_SERVICE){

					if(swipeLayout.isRefreshing())
					{
						swipeLayout.setRefreshing(false);
					}
					populateListView();
				} else{

					init();			
				}
			}
			catch (Exception e)
			{
				// Any exception during refresh stops the spinner and is otherwise ignored.
				if(swipeLayout.isRefreshing())
				{
					swipeLayout.setRefreshing(false);
				}
			}
		}
		else
		{
			// Offline refresh shows a short message and stops the spinner without touching the
			// list.
			Toast.makeText(getActivity(), R.string.nonet,Toast.LENGTH_SHORT).show();

			if(swipeLayout.isRefreshing())
			{
				swipeLayout.setRefreshing(false);
			}
		}
	}

	/*
	 * Clears the child fragment manager through reflection when the fragment is detached
	 */
	@Override
	public void onDetach() {
		super.onDetach();

		try {
			// Uses reflection to set Fragment's private mChildFragmentManager field to null after
			// detaching.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			// If the field is missing or cannot be written, detach fails with a RuntimeException
			// wrapping the cause.
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
