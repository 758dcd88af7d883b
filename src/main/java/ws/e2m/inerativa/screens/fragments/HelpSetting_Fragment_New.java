/*
 * Settings screen hosted by MainHome_Activity, showing a list with "Refresh Data" and, when the
 * event allows it, "About App". Refresh runs a chain of async tasks: a user validity check, then
 * either logout or an event reload, then a data download, then splash and branding media downloads
 * through downloadEventMedia. Each media item bumps the activity's shared util.downloadCount; when
 * it reaches mediasize, refreshEventBranding rebuilds menu, footer and colors and opens a menu.
 * The isRefresh flag makes that rebuild run once per refresh, and every callback checks isAdded()
 * before touching the activity.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.MeListAdapter;
import ws.e2m.inerativa.asynctask.CheckUserAvailiablityTask;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.DataDownloadTask;
import ws.e2m.inerativa.asynctask.DownloadSplashTaskNew;
import ws.e2m.inerativa.asynctask.EventTask;
import ws.e2m.inerativa.asynctask.GenericDataDownloadTask;
import ws.e2m.inerativa.asynctask.PostLogOutTask;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.BrandingAsset;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.Child;
import ws.e2m.inerativa.models.Event;
import ws.e2m.inerativa.models.EventMediaInfo;
import ws.e2m.inerativa.models.Menu;
import ws.e2m.inerativa.parser.ParseLogOut;
import ws.e2m.inerativa.screens.EventListActivity;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.WelcomeLoginActivity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Implements ChangeBrand through branding(View), which recolors both this layout's header and the
 * activity's header from the current event's branding.
 */
public class HelpSetting_Fragment_New extends Fragment implements View.OnClickListener,ChangeBrand {
	private ListView lv_me_list;
	private TextView txt_topHeading;
	public Context context;
	public AppPreferences pref;
	MainHome_Activity activity;
	/**
	 * Holds the visible row labels in adapter order, so a click position indexes straight into it.
	 */
	private ArrayList<String> me_list;
	enum Me
	{
		DATA,APP
	}
	private RelativeLayout bell_rell;
	private DataBaseHandler databaseHandler;
	private ImageView homebtn;
	private TextView tv_app_version;
	RelativeLayout rl_main_settings;
	
	View layoutview;
	/**
	 * Stays null unless Refresh finds a logged-in user with a non-blank userID; it is then passed
	 * as-is to the logout and download tasks.
	 */
	String accessToken = null;
	int counter = 0;
	/**
	 * Number of media items listed for the current refresh; downloadEventMedia compares the
	 * activity's downloadCount against it to detect completion.
	 */
	int mediasize = 0;
	public String fileName = "";
	/**
	 * Menu id opened after a branding refresh; -1 means none has been chosen.
	 */
	public int val = -1;
	/**
	 * Set true by refreshEventBranding and false when Refresh starts, so the media callbacks
	 * trigger at most one rebuild per run.
	 */
	boolean isRefresh =false;
	String versionName="";
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.setting_fragment_new, container, false);
		context = getActivity();
		// The casts here and throughout assume the host is MainHome_Activity, otherwise a
		// ClassCastException is thrown.
		pref = ((MainHome_Activity)getActivity()).pref;
		// These header views belong to the activity layout, not to this fragment's view, so
		// changes made here stay visible to other screens.
		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		rl_main_settings=(RelativeLayout)view.findViewById(R.id.rl_main_settings);
		((MainHome_Activity)getActivity()).setBackground(rl_main_settings);
		tv_app_version = (TextView)view.findViewById(R.id.tv_app_version);
		activity = (MainHome_Activity) getActivity();

		bell_rell = (RelativeLayout)getActivity().findViewById(R.id.bell_rell);
		bell_rell.setVisibility(View.VISIBLE);

		databaseHandler = DataBaseHandler.getInstance(getActivity());
		databaseHandler.open();
		// The header text is read between open() and close() so the database handle is not left
		// open.
		txt_topHeading.setText(databaseHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID,String.valueOf(32)));
		databaseHandler.close();

		lv_me_list = (ListView)view.findViewById(R.id.lv_me_list);

		try
		{
			versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
		}
		catch(PackageManager.NameNotFoundException e)
		{
			// Falls back to "1.0" so both the version label and the About URL still get a value.
			versionName = "1.0";
			e.printStackTrace();
		}
		
		Tracker gaTracker = MyApplication.getGaTracker();
        // Sets the screen-name parameter before sending the app view, so the hit is recorded as
        // the event name plus "Settings".
        gaTracker.set("&cd", UtilClass.CURRENT_EVENT_NAME_GA+": "+"Settings");
        MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
		// Must run after versionName and tv_app_version are set, since init writes the version
		// label.
		init();
		// Kept so refreshEventBranding can reapply branding to this view later.
		layoutview=view;
		branding(view);
		return view;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		((MainHome_Activity)getActivity()).setNotificationStatus();
		((MainHome_Activity)getActivity()).setNotificationLayout(28);
		ImageView btn_rightservices = (ImageView)getActivity().findViewById(R.id.btn_right);
		// The right-hand header button is hidden on every resume so this screen never shows it.
		btn_rightservices.setVisibility(View.GONE);
		
	}
	@Override
	public void onPause()
	{
		super.onPause();
		// The bell layout made visible in onCreateView is hidden again when the fragment leaves
		// the foreground.
		bell_rell.setVisibility(View.GONE);
	}
	private void init()
	{
		// Index 1 ("About App") is added only when the event setting set_Evnt_IsAbouApp equals
		// TRUE, ignoring case; otherwise the list holds just "Refresh Data".
		String[] values = new String[]{"Refresh Data","About App"};
		boolean hasAbout = false;
		if(((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("set_Evnt_IsAbouApp"),((MainHome_Activity) getActivity()).util.currentevents.eventID).equalsIgnoreCase("TRUE"))
		{
			hasAbout = true;
		}
		me_list = new ArrayList<String>();
		
		tv_app_version.setText("App version: "+versionName);
		
		for(int i=0;i<values.length;i++)
		{
			if(i==1)
			{
				if(hasAbout)
				{
					me_list.add(values[i]);
				}
			}
			else
			{
				me_list.add(values[i]);
			}
		}
		// MeListAdapter draws each label with the row_me_list layout.
		lv_me_list.setAdapter(new MeListAdapter(getActivity(),R.layout.row_me_list,me_list));

		lv_me_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterview, View v,final int position, long id) {
				// Guards against positions outside the list, such as header or footer rows.
				if(position>-1 && position<me_list.size())
				{ 
					String value = me_list.get(position);
					// Matching by label rather than position keeps the actions right whether or
					// not "About App" is shown.
					if(value.equalsIgnoreCase("Refresh Data"))
					{
						// Without a network connection the tap does nothing and shows no message.
						if(UtilClass.isNetworkAvailable(getActivity()))
						{
							if(activity.util.user != null && !UtilClass.isNullOrBlank(activity.util.user.userID)){
								String userID = activity.util.user.userID;
							}
							if(((MainHome_Activity) getActivity()).util.user != null && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0)
							{

								accessToken = ((MainHome_Activity) getActivity()).pref
										.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
							}

							// Cleared before the chain starts so the branding rebuild at its end
							// is allowed to run.
							isRefresh = false;
							new CheckUserAvailiablityTask(activity, new ProcessTask() {
								@Override
								public void completeTask() {
									if (isAdded()) {
										// A validity status of "1" means the user must be logged
										// out; the logout task receives the stored token, the user
										// id and the role code.
										if (((MainHome_Activity) getActivity()).util.uservalidityStatus.equalsIgnoreCase("1")) {
											new PostLogOutTask(getActivity(), accessToken, ((MainHome_Activity) getActivity()).util.user.userID, new CompleteTask() {
												@Override
												public void completeTask(Object result) {
													if (isAdded()) {
														ParseLogOut parseLogOut = (ParseLogOut) result;
														// Only a logout status of "1" leads to the login
														// screen; any other status leaves the user here.
														if (parseLogOut.StatusCode.equalsIgnoreCase("1")) {
																Intent intnt = new Intent(getActivity(), WelcomeLoginActivity.class);
																startActivity(intnt);
																getActivity().finish();
														}
													}
												}
											}).execute(((MainHome_Activity) getActivity()).util.user.RoleCode);
										} else {
											// EventTask reloads the user's events; its callback
											// then decides between leaving for another screen and
											// downloading data.
											new EventTask(activity, activity.databaseHandler, new ProcessTask() {
												@Override
												public void completeTask() {
													if (isAdded()) {
														if (activity.util.isAnyEventAvailiable(activity.databaseHandler)) {
															// When events exist but the saved current event is
															// no longer among them, the saved event is cleared,
															// a toast explains why, and the event list opens in
															// place of this activity.
															if (!activity.util.isCurrentEventAvailiable(activity.databaseHandler, ((MainHome_Activity) getActivity()).pref)) {
																((MainHome_Activity) getActivity()).pref
																		.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(),
																				"");
																Toast.makeText(getActivity(), getActivity().getResources()
																		.getString(R.string.curr_event_no_access), Toast.LENGTH_LONG).show();
																((MainHome_Activity) getActivity()).pref
																		.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(),
																				"");
																Intent intent = new Intent(getActivity(), EventListActivity.class);
																startActivity(intent);
																((MainHome_Activity) getActivity()).finish();
															} else {
																// The static IS_OPTIMIZED_SERVICE flag chooses
																// between the two download tasks; both end by
																// calling downloadEventMedia.
																if(UtilClass.IS_OPTIMIZED_SERVICE)
																{
																	new GenericDataDownloadTask(activity, true, accessToken, activity.databaseHandler, activity.util.currentevents.eventID,
																			activity.util.user.userID, new ProcessTask() {
																		@Override
																		public void completeTask() {
																			if (isAdded()) {
																				Calendar cal = Calendar.getInstance();
																				Date oneHourBack = cal.getTime();
																				// Stores the current local time as "MM/dd/yyyy hh:mm
																				// a" and "hh:mm a", 12-hour with an AM/PM marker, as
																				// the last local update stamp.
																				SimpleDateFormat sdfdt = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
																				SimpleDateFormat sdftm = new SimpleDateFormat("hh:mm a");
																				String currentDate = sdfdt.format(oneHourBack);
																				String currentTime = sdftm.format(oneHourBack);
																				((MainHome_Activity) getActivity()).pref
																						.SavePreferences(AppPreferences.Storage.LAST_UPDATED_LOCAL_DEV_DATE.name(),
																								currentDate);
																				((MainHome_Activity) getActivity()).pref
																						.SavePreferences(AppPreferences.Storage.LAST_UPDATED_LOCAL_DEV_TIME.name(),
																								currentTime);

																				// Message and note counts are cached in static
																				// UtilClass fields after the new data is stored.
																				UtilClass.MSG_COUNT = activity.databaseHandler.getAllMsgCount(activity.util.currentevents.eventID,
																						activity.util.user.userID);
																				UtilClass.NTS_COUNT = activity.databaseHandler.getAllNoteCount(activity.util.currentevents.eventID,
																						activity.util.user.userID);
																				downloadEventMedia(activity.databaseHandler, activity.util.currentevents);
																			}
																		}
																	}).execute();
																}
																else
																{
																	new DataDownloadTask(activity, true, accessToken, activity.databaseHandler, activity.util.currentevents.eventID,
																			activity.util.user.userID, new ProcessTask() {
																		@Override
																		public void completeTask() {
																			if (isAdded()) {
																				// This path skips the update-stamp and count
																				// bookkeeping and goes straight to the media
																				// download.
																				downloadEventMedia(activity.databaseHandler, activity.util.currentevents);
																			}
																		}
																	}).execute();
																}
															}
														} else {
															((MainHome_Activity) getActivity()).pref
																	.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(), "");
															Toast.makeText(getActivity(),
																	getActivity().getResources().getString(R.string.no_event_access),
																	Toast.LENGTH_SHORT).show();
															// When the user has no events at all, the saved
															// event is cleared and the login screen replaces
															// this activity.
															Intent intent = new Intent(getActivity(), WelcomeLoginActivity.class);
															startActivity(intent);
															((MainHome_Activity) getActivity()).finish();
														}
													}
												}
											}, true, "").execute(activity.util.user.userID, "", "", "", "0", "");
										}
									}
								}
							}, true).execute();
						}
					}
					else if(value.equalsIgnoreCase("About App"))
					{
						Bundle bnd = new Bundle();
						bnd.putString("TITLE","About");
						// The app version is appended as a query parameter so the About page gets
						// the installed version.
						bnd.putString("URL", "https://cms.eventapp.example/write/AboutApp/mobile-app-with-js/index.html?version="+versionName);
						WebFragment mWebFragment = new WebFragment();
						mWebFragment.setArguments(bnd);
						((MainHome_Activity) getActivity()).util.startFragment(getActivity(), mWebFragment, "new WebFragment()", true);
					}
				}
			}
		});
	}
	
	private void refreshEventBranding() {
		// Set first so any later media callbacks in the same run do not start a second rebuild.
		isRefresh = true;
		activity.refreshMenu();
        SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy h:mm a");
        String dateTime = sdf.format(new Date(System.currentTimeMillis()));
        // The refresh time, formatted like "MMM d, yyyy h:mm a", is saved under a preference key
        // equal to the event ID.
        activity.pref.SavePreferences(activity.util.currentevents.eventID, dateTime);
        activity.populateFooterData();  
        activity.setFooterTab();      
        UtilClass.selectedMenuIndex = 32;
        databaseHandler.open();
	      if(!databaseHandler.getAllEvent(activity.util.currentevents.eventID,activity.util.user.userID).isEmpty()){
	  		// Reloads the current event from the database so branding() below uses the freshly
	  		// downloaded colors.
	  		activity.util.currentevents   = databaseHandler.getAllEvent(activity.util.currentevents.eventID,activity.util.user.userID).get(0);
	      }
	    databaseHandler.close();
        branding(layoutview);
        
        databaseHandler.open();
		List<Child> childList = databaseHandler.populateGroup(activity.util.currentevents.eventID);    	
    	ArrayList<Menu>     arr_conflist = null;
    	// Walks the groups until one has a non-empty submenu; if none does, arr_conflist stays
    	// null or ends as the last empty list.
    	for(int i=0;childList != null && i<childList.size();i++){
    		arr_conflist =  databaseHandler.populateSubMenu(activity.util.currentevents.eventID,childList.get(i).ID);
    		if(arr_conflist.size()>0){
    			break;
    		}
    	}    	
        databaseHandler.close();
        
        String selectedMenu = databaseHandler.getDefaultSelectedMenu(activity.util.currentevents.eventID) ;
		if(!UtilClass.isNullOrBlank(selectedMenu)){
			// Integer.parseInt throws NumberFormatException if the stored default menu is not
			// numeric.
			val = Integer.parseInt(selectedMenu);
		}
		// Falls back to the first submenu's menuID only when no default menu gave a value; val is
		// not reset here, so an earlier value carries over.
		if(val == -1 && arr_conflist != null && !arr_conflist.isEmpty()){
			val = Integer.parseInt(arr_conflist.get(0).menuID);
		}
		// Navigation happens only when some menu id was found.
		if(val != -1)
		callMainActivity();
		
		activity.setBackground(rl_main_settings);
       
    }
    private void downloadEventMedia(DataBaseHandler dbHandler,Event event) {
		dbHandler.open();
    	// Looks up splash media for the exact device pixel size, then falls back to 1080px by
    	// 1920px entries if none match.
    	ArrayList<EventMediaInfo> mlist = dbHandler.getSplashInfo(UtilClass.devicesize.x+"px",UtilClass.devicesize.y+"px",event.eventID);
    	if(mlist == null || (mlist!=null && mlist.isEmpty()))
		{
			mlist = dbHandler.getSplashInfo("1080px","1920px",event.eventID);
		}
    	dbHandler.close();
    	
    	// Resets the counters before the loop; mediasize stays 0 when no media is listed.
    	counter =0;
    	 mediasize = 0;
    	if((mlist!= null && !mlist.isEmpty()))
       	{
        	mediasize = mlist.size();
            for(int i = 0; i<mlist.size();i++)
        	{
            	counter = i;
            	EventMediaInfo lEventMediaInfo  = mlist.get(i);
        		// Only types 1, 2, 3 and 5 are checked against stored branding assets; items of
        		// any other type are counted as done at once.
        		if(lEventMediaInfo.Type.equalsIgnoreCase("1") || lEventMediaInfo.Type.equalsIgnoreCase("2")||lEventMediaInfo.Type.equalsIgnoreCase("3")||lEventMediaInfo.Type.equalsIgnoreCase("5")){
        		ArrayList<BrandingAsset> labrandingasset =  dbHandler.getAllBrandingAsset(lEventMediaInfo.URI,lEventMediaInfo.Type,lEventMediaInfo.EventID);
                // An empty result means this URI is not recorded yet, so the event's old rows of
                // this type are deleted, the new one is recorded, and its download starts.
                if(labrandingasset.size()==0){

                    // Quotes are doubled so the values cannot break out of the SQL literals
                    String sqlmediainfo = "DELETE FROM BrandingAsset WHERE type='"+String.valueOf(lEventMediaInfo.Type).replace("'", "''")+"' AND EventId='"+String.valueOf(lEventMediaInfo.EventID).replace("'", "''")+"'";
          	    	// Logs the delete statement to standard output before running it.
          	    	System.out.println("------DELETED-"+sqlmediainfo);
          	    	dbHandler.ExecuteRequest(sqlmediainfo);

                	DataBaseHandler.insertorupdateBrandingAsset(lEventMediaInfo.URI,lEventMediaInfo.Type,lEventMediaInfo.EventID);
                	
                    // Download completion runs asynchronously, so the shared count can reach
                    // mediasize after the loop has finished.
                    DownloadSplashTaskNew dTask = new DownloadSplashTaskNew(context, lEventMediaInfo,new ProcessTask(){
						@Override
						public void completeTask() {
							if(isAdded()){
								((MainHome_Activity)getActivity()).util.downloadCount++;
			    				System.out.println("UtilClass.getInstance().downloadCount:"+((MainHome_Activity)getActivity()).util.downloadCount);
								// downloadCount is shared through the activity's util and is
								// compared with mediasize, so branding refreshes only after every
								// listed asset has either finished downloading or was already
								// stored or skipped. The count is reset to 0 so the next refresh starts again
								// from zero.
								if(((MainHome_Activity)getActivity()).util.downloadCount==mediasize){
									((MainHome_Activity)getActivity()).util.downloadCount=0;
	                                if(!isRefresh)
	                                refreshEventBranding();
								}
							}
						}
                    },true);
                	dTask.execute();
		    		// Triggers the activity's custom animator after each queued download.
		    		activity.callCustomAnimator();
                } else {
                	((MainHome_Activity)getActivity()).util.downloadCount++;
    				System.out.println("UtilClass.getInstance().downloadCount:"+((MainHome_Activity)getActivity()).util.downloadCount);
    				
		    			// The count is reset before refreshing so a later refresh starts from
		    			// zero.
		    			if(((MainHome_Activity)getActivity()).util.downloadCount==mediasize){
		    				((MainHome_Activity)getActivity()).util.downloadCount=0;
                            if(!isRefresh)
		    				refreshEventBranding();
		    			}
			    	activity.callCustomAnimator();

                }
            } else {
            	((MainHome_Activity)getActivity()).util.downloadCount++;
            	if(((MainHome_Activity)getActivity()).util.downloadCount==mediasize){
            		((MainHome_Activity)getActivity()).util.downloadCount=0;
            		if(!isRefresh)
            		refreshEventBranding();
            	}
            }
        	}
        }
    	else
    	{
    	
    		// With no media for either size, the branding rebuild runs at once instead of waiting
    		// for downloads.
    		System.out.println("No Splash Image found for Size:\n Width:"+UtilClass.devicesize.x+"\n Height:"+UtilClass.devicesize.y);
    		 if(!isRefresh)
    		refreshEventBranding();
	    	activity.callCustomAnimator();
    	}
	}
	/**
	 * Runs the animator, marks val as the selected menu index, and asks the activity to open that
	 * menu; val must hold a menu id first.
	 */
	public void callMainActivity()
	{
		((MainHome_Activity)getActivity()).callCustomAnimator();
		((MainHome_Activity)getActivity()).setSelectedIndex(val);
		((MainHome_Activity)getActivity()).onOptionsItemSelectedForDynamicMenu(val);
	}

	@Override
	public void onClick(View v) {
		// Dispatches clicks by view id: the home button toggles the activity's menu and the help
		// id opens Help_Fragment.
		switch (v.getId()) {
		case R.id.btn_home:
			activity.toggle();
			break;

		case R.id.btn_help:
			Help_Fragment help_fragment=new Help_Fragment();
			activity.util.startFragment(activity,help_fragment,"help_fragment");
			break;
		}
	}

	@Override
	public void branding(View view) {
		RelativeLayout include_header = (RelativeLayout)view.findViewById(R.id.include_header);
		// The top-bar color goes to both this layout's header and the activity's header, which
		// share the include_header id, and the header-bar color goes behind the version label.
		include_header.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		RelativeLayout include_header_parent = (RelativeLayout)getActivity().findViewById(R.id.include_header);
		include_header_parent.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		tv_app_version.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());
	}
	@Override
    public void onDetach()
    {
        super.onDetach();
        // Reset the support library's child fragment manager through reflection
        try
        {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");

            childFragmentManager.setAccessible(true);

            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e)
        {
            // Either reflection failure is rethrown unchecked, so the app crashes at detach rather
            // than continuing with the child manager still set.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e)
        {
            throw new RuntimeException(e);
        }
    }
}
