/*
 * Shows the forum posts linked to one hashtag in a pull-to-refresh list, read from the activity's
 * shared local database. onCreateView takes the hashtag from the "HASHTAG" argument, puts it in
 * the activity's heading and fills the list at once from the database. A swipe calls onRefresh,
 * which with network runs init. init chains two background tasks, ForumTask and then
 * RefreshHashTagTask inside its completion callback, and reloads the list only after the second
 * one finishes. Every database read is wrapped in open and close on the activity's handler, and
 * each callback checks isAdded before touching views.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.adapters.SocialWallAdapter;
import ws.e2m.main.asynctask.ForumTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshHashTagTask;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Forum;
import ws.e2m.main.models.HashTagMapping;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class ForumTagSearch_Fragment extends Fragment implements View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener{


	MainHome_Activity activity;
	ImageView homebtn;
	ListView listview;
	TextView txt_topHeading;
	public AppPreferences pref;
	/**
	 * Stays null when the argument is missing or empty; populateListView then finds no instance
	 * ids and shows an empty list.
	 */
	String hashTag;
	DisplayImageOptions options;
	private ImageLoader imageLoader;

	private SwipeRefreshLayout swipeLayout;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Shows the noimage drawable while loading, for empty URIs and on failure, caches in
		// memory and on disk, decodes at power-of-two sample sizes as RGB_565, and fades images in
		// over 300 ms.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.noimage)
		.showImageForEmptyUri(R.drawable.noimage)
		.showImageOnFail(R.drawable.noimage)
		.resetViewBeforeLoading(true)
		.cacheOnDisk(true)
		.cacheInMemory(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
	}
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.faragment_social_wall, container, false);
		// Looked up in the activity's layout rather than this fragment's view, so this is the
		// shared header button; the heading at txt_topHeading is found the same way.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		RelativeLayout rl_main_forum_tag = (RelativeLayout) view.findViewById(R.id.rl_main_forum_tag);
		((MainHome_Activity) getActivity()).setBackground(rl_main_forum_tag);

		txt_topHeading =(TextView) getActivity().findViewById(R.id.txt_topHeading);		
		Bundle bundle = getArguments();
        if(bundle!=null){
            if(bundle.containsKey("HASHTAG")){
            	// An empty string is treated like a missing value and leaves hashTag null.
            	if(bundle.getString("HASHTAG")!=null 
            			&& bundle.getString("HASHTAG").length()>0){
            		hashTag = bundle.getString("HASHTAG");
            		txt_topHeading.setText(hashTag);
            	}
            }
        }
		// activity and swipeLayout must both be set before populateListView runs below, because it
		// reads activity.databaseHandler and swipeLayout.isRefreshing().
		activity = (MainHome_Activity) getActivity();

		swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light, 
				android.R.color.holo_orange_light, 
				android.R.color.holo_red_light);

		activity.util.IS_HASHAT_CLICKED = false;
		
		listview = (ListView) view.findViewById(R.id.lv_forumlist);
		populateListView();
		
		branding(view);
		return view;
	}

	public void init() {
		if (UtilClass.isNetworkAvailable(activity)) {
			activity.databaseHandler.open();
			// Reads the last update time for "FORUM" in the current event, with "0" as the
			// default, and passes it as the last ForumTask argument.
			String lastupdatetime = activity.databaseHandler.getLastUpdateTime("FORUM", activity.util.currentevents.eventID,"0");
			activity.databaseHandler.close();

			// The stored token is loaded only when a user with a non-blank userID exists;
			// otherwise ForumTask receives null.
			String accessstoken = null;
			if (activity.util.user != null && !UtilClass.isNullOrBlank(activity.util.user.userID))
				accessstoken = activity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());

			new ForumTask(activity,accessstoken,activity.databaseHandler,new ProcessTask() {
				@Override
				public void completeTask() {
					if (isAdded()) {

						// Runs only after the forum sync completes, so the hashtag mapping refresh
						// always follows it and the list is rebuilt once, after both tasks.
						new RefreshHashTagTask(activity,"",activity.databaseHandler,new ProcessTask() {
							@Override
							public void completeTask() {
								if (isAdded()) {
									// Stops the swipe spinner here because this callback is the
									// only place that ends a refresh started online.
									if(swipeLayout.isRefreshing())
										swipeLayout.setRefreshing(false);

									if (isAdded())
									{
										populateListView();
									}
								}
							}
						}).execute("20","0",activity.util.currentevents.eventID,"");
					}
				}
			}).execute("20","0",activity.util.currentevents.eventID,lastupdatetime);
		}
		else
			populateListView();
	}

	/**
	 * Joins the InstanID of every mapping for the current event and hashtag into one
	 * comma-separated string; for example, ids 12, 15 and 40 give "12,15,40". If hashTag is null
	 * or there are no mappings, the string stays null, getForumByHashTag is skipped, and an empty
	 * list is shown.
	 */
	void populateListView() {
	
		String strInstanIds = null;
		ArrayList<Forum> alforum = null;
		activity.databaseHandler.open();
		if(hashTag!=null){
			ArrayList<HashTagMapping> alhashTagMappings = activity.databaseHandler.getHashTagMappingList(activity.util.currentevents.eventID, hashTag);
			if(alhashTagMappings!=null){
				for (HashTagMapping hashTagMappingModel : alhashTagMappings) {
	
					if(strInstanIds==null)
					{
						strInstanIds = hashTagMappingModel.InstanID;
					}
					else
					{
						strInstanIds= strInstanIds+","+hashTagMappingModel.InstanID;
					}
				}
	
			}
		}

		if(strInstanIds!=null) {
			
			alforum = activity.databaseHandler.getForumByHashTag(activity.util.currentevents.eventID, strInstanIds);
		}

		activity.databaseHandler.close();

		if (alforum == null)
			alforum = new ArrayList<Forum>(0);

		
		if(swipeLayout.isRefreshing())
			swipeLayout.setRefreshing(false);

		// Reads the event's attendee name display format setting and hands it to the adapter.
		String displayFormat=((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"), ((MainHome_Activity) getActivity()).util.currentevents.eventID);

		listview.setAdapter(new SocialWallAdapter(activity,android.R.layout.simple_list_item_1, alforum,displayFormat));

	}


	/**
	 * This is used to set Branding color
	 */
	public void branding(View view) {		
		// Colours both this view's header and the activity's header with the event's top bar
		// colour.
		RelativeLayout include_header = (RelativeLayout) view.findViewById(R.id.include_header);
		include_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

		RelativeLayout headerView = (RelativeLayout)getActivity().findViewById(R.id.include_header);
		headerView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;

		default:
			break;
		}
	}


	@Override
	public void onRefresh() {
		// With network, this starts the sync through init(), which reloads the list afterwards. A failure
		// while reloading is swallowed after stopping the spinner.
		if(UtilClass.isNetworkAvailable(getActivity())) {
			try{
				init();
			}
			catch(Exception ex){
				if(swipeLayout.isRefreshing())
				{
					swipeLayout.setRefreshing(false);
				}
			}
		}
		else
		{
			// Without network no task runs, so the toast is shown and the spinner is stopped here,
			// or it would keep spinning.
			Toast.makeText(getActivity(),R.string.nonet, Toast.LENGTH_SHORT).show();
			if(swipeLayout.isRefreshing())
			{
				swipeLayout.setRefreshing(false);
			}
		}
	}

	/**
	 * Sets the support Fragment's private mChildFragmentManager field to null by reflection after
	 * detaching. If that field name is missing or cannot be accessed, the error is rethrown
	 * unchecked out of onDetach.
	 */
	public void onDetach() {
		super.onDetach();

		try {

			Field childFragmentManager = Fragment.class.
					getDeclaredField("mChildFragmentManager");

			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
