/*
 * Shows the forum posts tagged with one hashtag, which arrives in the fragment arguments under
 * "HASHTAG", and reads them from the local database. populateListView looks up the hashtag's
 * mappings for the current event and joins their InstanID values into a comma-separated string. It
 * then loads the matching posts into a SocialWallAdapter. onCreateView draws the list once from
 * stored data only. A pull-to-refresh calls init, which runs ForumTask and then
 * RefreshHashTagTask, and reloads the list once the second task finishes, if the fragment is still
 * added. The home button and heading belong to the host activity's layout, and every read goes
 * through the activity's shared database handler, opened and closed around it.
 */
package ws.e2m.inerativa.screens.fragments;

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

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.SocialWallAdapter;
import ws.e2m.inerativa.asynctask.ForumTask;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.RefreshHashTagTask;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.Forum;
import ws.e2m.inerativa.models.HashTagMapping;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class ForumTagSearch_Fragment extends Fragment implements View.OnClickListener, ChangeBrand,SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Assigned in onCreateView, and both init and populateListView dereference it, so neither may
	 * run before the view is created.
	 */
	MainHome_Activity activity;
	DisplayImageOptions options;
	private ImageLoader imageLoader;
	ListView listview;

	TextView txt_topHeading;
	public AppPreferences pref;

	ImageView homebtn;
	/**
	 * Stays null unless the arguments carry a non-empty "HASHTAG". While it is null,
	 * populateListView shows an empty list.
	 */
	String  hashTag;
	private SwipeRefreshLayout swipeLayout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Create global configuration and initialize ImageLoader with this
		// configuration

		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.noimage) // resource
																		// or
																		// drawable
				.showImageForEmptyUri(R.drawable.noimage) // resource or
															// drawable
				.showImageOnFail(R.drawable.noimage) // resource or drawable
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) // default
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));

	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.faragment_social_wall, container, false);

		// The home button and heading are found through getActivity() rather than the inflated
		// view because they sit in the activity's layout. Clicks on the button are routed to
		// onClick.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		RelativeLayout rl_main_forum_tag = (RelativeLayout) view.findViewById(R.id.rl_main_forum_tag);


		((MainHome_Activity) getActivity()).setBackground(rl_main_forum_tag);

		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		Bundle bundle = getArguments();
		// Both a null value and an empty value are ignored, so the heading keeps its previous text
		// and hashTag keeps its previous value.
		if (bundle != null && bundle.containsKey("HASHTAG")) {
			if (bundle.getString("HASHTAG") != null
					&& bundle.getString("HASHTAG").length() > 0) {
					 hashTag = bundle.getString("HASHTAG");
				txt_topHeading.setText(hashTag);
			}
		}
		activity = ((MainHome_Activity) getActivity());

		swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright, 
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light, 
                android.R.color.holo_red_light);
        activity.util.IS_HASHAT_CLICKED = false;
		listview = (ListView) view.findViewById(R.id.lv_forumlist);

		


		// The first render uses only what is already in the database. Network sync happens only
		// through onRefresh.
		populateListView();
		branding(view);
		return view;
	}

	/**
	 * Online, it reads the stored last-update time for "FORUM" in the current event, with "0" as
	 * the fallback argument, and passes it as ForumTask's fourth argument. The access token is
	 * sent only when a user with a non-blank userID exists and is null otherwise. Offline, it just
	 * redraws from the database.
	 */
	public void init() {
		if (UtilClass.isNetworkAvailable(activity)) {
			activity.databaseHandler.open();
			String lastUpdateDateTime = activity.databaseHandler.getLastUpdateTime("FORUM", activity.util.currentevents.eventID,
					"0");
			activity.databaseHandler.close();
			String accessToken = null;
			if (activity.util.user != null && !UtilClass.isNullOrBlank(activity.util.user.userID)) {
				accessToken = activity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
			}
			new ForumTask(activity, accessToken, activity.databaseHandler, new ProcessTask() {

				@Override
				public void completeTask() {
					
					// The tasks finish asynchronously, so each callback checks isAdded before
					// touching views or the activity, because the fragment may have been detached
					// meanwhile.
					if(ForumTagSearch_Fragment.this.isAdded()){
						
						// RefreshHashTagTask starts only after ForumTask completes, and it gets
						// empty strings where ForumTask got a last-update time.
						new RefreshHashTagTask(activity, "", activity.databaseHandler, new ProcessTask() {
							
							@Override
							public void completeTask() {
								if(ForumTagSearch_Fragment.this.isAdded()){
				
									if (swipeLayout.isRefreshing()) {
										swipeLayout.setRefreshing(false);
									}

									if(ForumTagSearch_Fragment.this.isAdded()){
										populateListView();
									}
									
								}
							}
						}).execute("20", "0",
								activity.util.currentevents.eventID, "");
					}
				}
			}).execute("20", "0", activity.util.currentevents.eventID, lastUpdateDateTime);
		} else {
			populateListView();
		}
	}

	/**
	 * Builds the ID filter by joining the mappings in order. For example, two mappings with
	 * InstanID "12" and "15" give "12,15". If there is no hashtag or no mapping, getForumByHashTag
	 * is not called and the adapter gets an empty list.
	 */
	void populateListView() {
		ArrayList<Forum> bannerAdList = null;
		activity.databaseHandler.open();

		String instanIDs = null;
		if(hashTag!=null){
			ArrayList<HashTagMapping> hashTagMappingList =activity.databaseHandler.getHashTagMappingList(activity.util.currentevents.eventID, hashTag);
			if(hashTagMappingList!=null){
				for(HashTagMapping hm: hashTagMappingList){
					if(instanIDs==null){
                        instanIDs =hm.InstanID;
                    }else{
                        instanIDs+=","+hm.InstanID;
                    }
				}
			}
		}

        if(instanIDs!=null){
            bannerAdList = activity.databaseHandler.getForumByHashTag(activity.util.currentevents.eventID,instanIDs);
        }

		activity.databaseHandler.close();
		if (bannerAdList == null) {
			bannerAdList = new ArrayList<Forum>(0);
		}

		// This also stops the spinner on the offline path of init, which reaches here without a
		// task callback.
		if (swipeLayout.isRefreshing()) {
			swipeLayout.setRefreshing(false);
		}
		// The name display format setting for the current event is passed to the adapter together
		// with the posts.
		String nameformat = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(
				String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"),
				((MainHome_Activity) getActivity()).util.currentevents.eventID);

		listview.setAdapter(new SocialWallAdapter(activity, android.R.layout.simple_list_item_1, bannerAdList, nameformat));

	}



	/**
	 * Paints the top-bar colour on both the header inside this fragment's view and the header in
	 * the activity's layout.
	 */
	@Override
	public void branding(final View v) {
		RelativeLayout include_header = (RelativeLayout) v.findViewById(R.id.include_header);
		include_header.setBackgroundColor(
		((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		
		RelativeLayout include_header_main = (RelativeLayout) getActivity().findViewById(R.id.include_header);
		include_header_main.setBackgroundColor(
		((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		
		
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		}
	}
	
	/**
	 * Pulling syncs posts and hashtags through init, which reloads the list afterwards. Any
	 * exception still clears the spinner, so it cannot stay visible.
	 */
	@Override
	public void onRefresh() {
		// Offline, the refresh shows the no-network toast and stops the spinner without calling
		// init.
		if (UtilClass.isNetworkAvailable(getActivity())) {
			try{
				init();
					

			}catch (Exception e) {
				if (swipeLayout.isRefreshing()) {
					swipeLayout.setRefreshing(false);
				}
			}
		} else {
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();

			if (swipeLayout.isRefreshing()) {
				swipeLayout.setRefreshing(false);
			}
		}
			
	}
	
	/**
	 * Sets the support Fragment's private mChildFragmentManager field to null by reflection after
	 * detaching. If the field is missing or not accessible, the exception is rethrown unchecked
	 * and the detach fails.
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
