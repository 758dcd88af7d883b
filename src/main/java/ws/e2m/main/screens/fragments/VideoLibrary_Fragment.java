/*
 * Lists the current event's video library from the local database and lets the user pull to
 * refresh it. populateVideoLibraryList reads the category rows of type 12 for the event and turns
 * each non-empty category into a header Resource whose caption carries its video count. It sorts
 * those headers by caption, appends the videos with no category (category 0), and shows the result
 * in one list, or the empty-state layout when nothing is found. A pull either rebuilds from the
 * database or, through init, runs a VideoLibraryTask and rebuilds when it completes.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.VideoGalleryListAdapter;
import ws.e2m.main.adapters.VideoLibraryAdapter;
import ws.e2m.main.adapters.VideolibraynocatListAdapter;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.VideoLibraryTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.Resource;
import ws.e2m.main.models.VideoLibrary;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class VideoLibrary_Fragment extends Fragment implements
		View.OnClickListener, ChangeBrand,SwipeRefreshLayout.OnRefreshListener {

  private	LinearLayout ll_no_result;
	private ListView lv_me_list,lv_resrc;
	private RelativeLayout bell_rell;
	private DataBaseHandler databaseHandler;
	public AppPreferences pref;
	private ImageView homebtn;
	private TextView topHeading;
	/**
	 * multipleLayoutChild and res_list are overwritten on every rebuild by the populate methods.
	 */
	ArrayList<LayoutChild> multipleLayoutChild;
	private  ArrayList<VideoLibrary> me_list;
	ArrayList<Resource> res_list,no_resrc_list;
	private LayoutInflater li;
	private View v;
	private SwipeRefreshLayout swipe_containerlist;

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = (View) inflater.inflate(R.layout.video_library_list_screen,
				container, false);
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		RelativeLayout rl_main_video_library_list = (RelativeLayout)view.findViewById(R.id.rl_main_video_library_list);
		((MainHome_Activity)getActivity()).setBackground(rl_main_video_library_list);
		

		topHeading = ((TextView) getActivity().findViewById(R.id.txt_topHeading));
		databaseHandler = DataBaseHandler.getInstance(getActivity());
		databaseHandler.open();

		// Caption id 37 for the current event gives the heading; the handler is opened only around
		// that lookup.
		topHeading.setText(databaseHandler.getHeaderCaptionforList(((MainHome_Activity)getActivity()).util.currentevents.eventID, String.valueOf(37)));
		databaseHandler.close();

		lv_me_list = (ListView) view.findViewById(R.id.lv_me_list);
		lv_resrc = (ListView) view.findViewById(R.id.lv_maps_list);
		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
		// bell_rell is the activity's notification bell: its state is set here and in onResume,
		// and it is hidden in onPause.
		bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
		((MainHome_Activity) getActivity()).setNotificationStatus();
		swipe_containerlist = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipe_containerlist.setOnRefreshListener(this);
		// The four colors cycle in the refresh spinner; onRefresh runs when the user pulls the
		// list.
		swipe_containerlist.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		li = LayoutInflater.from(getActivity());
		v = li.inflate(R.layout.footer, null);

			// The first display reads only the local database; the task runs only on a pull to
			// refresh.
			populateVideoLibraryList();

		MyApplication.setScreenNameGa(
				((MainHome_Activity) getActivity()),
				"Video Library");
		
		branding(view);

		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
        bell_rell.setVisibility(View.GONE);
	}

	private void init() {

		databaseHandler.open();
		// The stored last update time for RESOURCES of this event becomes the task's last
		// argument, after the type 12, the 0 and the event id.
		String lastUpdateTime=	databaseHandler.getLastUpdateTime("RESOURCES", ((MainHome_Activity)getActivity()).util.currentevents.eventID, "0");
		databaseHandler.close();

		String accessToken=null;

		// A token is loaded only when a user with a non-blank userID exists; otherwise the task
		// gets null.
		if(((MainHome_Activity) getActivity()).util.user!=null && !UtilClass.isNullOrBlank(((MainHome_Activity) getActivity()).util.user.userID))
			accessToken=	((MainHome_Activity) getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());

		// Offline, the task is skipped and the list is simply rebuilt from what is stored.
		if(UtilClass.isNetworkAvailable(getActivity()))
		new VideoLibraryTask(getActivity(), accessToken, databaseHandler, new ProcessTask() {


			@Override
			public void completeTask() {

				// The callback can arrive after the fragment is detached, so it does nothing
				// unless still added; otherwise it stops the spinner before rebuilding the list.
				if(isAdded()){				

					if(swipe_containerlist.isRefreshing()){
						swipe_containerlist.setRefreshing(false);
					}

					populateVideoLibraryList();

				}
			}
		}, false).execute("12", "0", ((MainHome_Activity)getActivity()).util.currentevents.eventID, lastUpdateTime);
		else
			populateVideoLibraryList();
	}

	private void populateVideoLibraryList() {

		try {

			// cat_list holds one header entry per category; allVideolibrary is what the adapter
			// shows, categories first, then the videos with no category.
			ArrayList<Resource> cat_list=new ArrayList<Resource>();
			ArrayList<Resource> allVideolibrary=new ArrayList<Resource>();

			((MainHome_Activity) getActivity()).databaseHandler.open();

			multipleLayoutChild = ((MainHome_Activity) getActivity()).databaseHandler.getMultipleLayoutChild( 
					((MainHome_Activity)getActivity()).util.currentevents.eventID, "12", "");
			
			if( multipleLayoutChild != null && multipleLayoutChild.size()>0){

				for(int index=0; index<multipleLayoutChild.size();index++){

					LayoutChild laychd = multipleLayoutChild.get(index);

					if(laychd!=null){

						// key is the category id and value its name; the caption adds the count,
						// so a category named Keynotes with 3 videos is captioned Keynotes (3)
						// while categoryName stays Keynotes.
						String catId = laychd.key;
						String catName = laychd.value;
						String catval = laychd.value;

						if(catId !=null){

							res_list = new ArrayList<Resource>(); 
							res_list = ((MainHome_Activity) getActivity()).databaseHandler.getVideoLibraryByCategory(((MainHome_Activity)getActivity()).util.currentevents.eventID, "", catId);

							if(res_list!=null){
								int count = res_list.size();

								if(count == 1){
									catName += " (" + count +")";
								} else {
									catName += " (" + count +")";
								}

								// A category with no videos gets no header, and a null lookup
								// result is treated the same way.
								if (count > 0) {

									Resource mResource = new Resource(); 
									mResource.categoryId = catId;
									mResource.categoryName = catval;
									mResource.categoryCaption = catName;
									// isCategory marks this entry as a category header rather than
									// a video.
									mResource.isCategory=true;
									cat_list.add(mResource);
								}
							}
						}
					}
				}
			}

			if(cat_list!=null && !cat_list.isEmpty()){

				// Captions are compared without regard to case, count text included, so Alpha (4)
				// comes before beta (1).
				Collections.sort(cat_list, new Comparator<Resource>() {

					public int compare(Resource lhs, Resource rhs) {

						return lhs.categoryCaption.toUpperCase().compareToIgnoreCase(
								rhs.categoryCaption.toUpperCase());
					}
				});

				
				allVideolibrary.addAll(cat_list);
			}
			

        // videos without a category ("0") are listed after the categories
        ArrayList<Resource> no_videoCat_list = ((MainHome_Activity) getActivity()).databaseHandler.getVideoLibraryByCategory(((MainHome_Activity)getActivity()).util.currentevents.eventID, "", "0");	

        if(no_videoCat_list!=null && !no_videoCat_list.isEmpty()){
        
        	
        	allVideolibrary.addAll(no_videoCat_list);	
        }
		
			// All views are hidden first, so each rebuild ends with either the list inside the
			// swipe container or the empty-state layout showing.
			ll_no_result.setVisibility(View.GONE);
			lv_me_list.setVisibility(View.GONE);
			swipe_containerlist.setVisibility(View.GONE);
		
			
			if (allVideolibrary != null && !allVideolibrary.isEmpty()) {

				swipe_containerlist.setVisibility(View.VISIBLE);
				lv_me_list.setVisibility(View.VISIBLE);

				// The adapter is given the fragment itself rather than the activity.
				lv_me_list.setAdapter(new VideoLibraryAdapter(VideoLibrary_Fragment.this, R.layout.row_me_list, allVideolibrary));
			} else {

				ll_no_result.setVisibility(View.VISIBLE);
			}

		((MainHome_Activity) getActivity()).databaseHandler.close();
		} catch (Exception e) {
			// On failure the views keep whatever state was reached, and the handler is still
			// closed.
			e.printStackTrace();
			((MainHome_Activity) getActivity()).databaseHandler.close();
		}
	}
	
	/**
	 * Builds a two-list layout: VideoLibrary headers with counts in lv_me_list and the videos with
	 * no category in lv_resrc. Each list is resized to fit its rows, and the empty-state layout
	 * shows only when both are hidden. Category entries are built and sorted as in
	 * populateVideoLibraryList.
	 */
	void populateListViewNew() {

		try {
			me_list = new ArrayList<VideoLibrary>();

			((MainHome_Activity) getActivity()).databaseHandler.open();

			multipleLayoutChild = ((MainHome_Activity) getActivity()).databaseHandler.getMultipleLayoutChild( 
					((MainHome_Activity)getActivity()).util.currentevents.eventID, "12", "");
			
			if( multipleLayoutChild != null && multipleLayoutChild.size()>0){

				for(int index=0; index<multipleLayoutChild.size();index++){

					LayoutChild laychd = multipleLayoutChild.get(index);

					if(laychd!=null){

						String catId = laychd.key;
						String catName = laychd.value;
						String catval = laychd.value;

						if(catId !=null){

							res_list = new ArrayList<Resource>(); 
							res_list = ((MainHome_Activity) getActivity()).databaseHandler.getVideoLibraryByCategory(((MainHome_Activity)getActivity()).util.currentevents.eventID, "", catId);

							if(res_list!=null){
								int count = res_list.size();

								if(count == 1){
									catName += " (" + count +")";
								} else {
									catName += " (" + count +")";
								}

								if (count > 0) {

									VideoLibrary mVideoLibrary = new VideoLibrary();
									mVideoLibrary.categoryId = catId;
									mVideoLibrary.categoryName = catval;
									mVideoLibrary.categoryCaption = catName;
									me_list.add(mVideoLibrary);
								}
							}
						}
					}
				}
			}

			((MainHome_Activity) getActivity()).databaseHandler.close();

        no_resrc_list = ((MainHome_Activity) getActivity()).databaseHandler.getVideoLibraryByCategory(((MainHome_Activity)getActivity()).util.currentevents.eventID, "", "0");	

			if(me_list!=null && !me_list.isEmpty()){



				Collections.sort(me_list, new Comparator<VideoLibrary>() {

					public int compare(VideoLibrary lhs, VideoLibrary rhs) {

						return lhs.categoryCaption.toUpperCase().compareToIgnoreCase(
								rhs.categoryCaption.toUpperCase());
					}
				});

				
				lv_me_list.setAdapter(new VideoGalleryListAdapter(getActivity(), R.layout.row_me_list, me_list));
				lv_me_list.setVisibility(View.VISIBLE);
				UtilClass.setListViewHeightBasedOnChildrens(lv_me_list);
				ll_no_result.setVisibility(View.GONE);

			}else{
				lv_me_list.setVisibility(View.GONE);
			}
			
			if(no_resrc_list!=null && !no_resrc_list.isEmpty()){

				

				lv_resrc.setAdapter(new VideolibraynocatListAdapter(VideoLibrary_Fragment.this, R.layout.row_vid_category, no_resrc_list));
				lv_resrc.setVisibility(View.VISIBLE);
				

				
				// The height helper depends on the empty state: setListViewHeightBasedOnChildrens
				// runs when ll_no_result is hidden, setListViewHeightBasedOnChildren otherwise.
				if(ll_no_result.getVisibility()==View.GONE)
					UtilClass.setListViewHeightBasedOnChildrens(lv_resrc);
				else
					UtilClass.setListViewHeightBasedOnChildren(lv_resrc);

			}else{
				lv_resrc.setVisibility(View.GONE);
			}
			
			if(lv_me_list.getVisibility()==View.GONE && lv_resrc.getVisibility()==View.GONE){
				ll_no_result.setVisibility(View.VISIBLE);

			}

		} catch (Exception e) {
			e.printStackTrace();

			
		}
	}

	@Override
	public void onClick(View v) {

		// Only the home button is handled; it toggles the sliding menu.
		switch (v.getId()) {

		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;

		default:
			break;
		}
	}


	/**
	 * Sets the bell state again each time the fragment returns, since onPause hides it.
	 */
	@Override
	public void onResume() {
		super.onResume();

		((MainHome_Activity) getActivity()).setNotificationStatus();


	}

	/**
	 * Needs include_header and tv_title in v: both the fragment's header and the activity's header
	 * get the top bar color, and the title's background takes the font color.
	 */
	@Override
	public void branding(View v) {
		((RelativeLayout) v.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout) getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((TextView) v.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

	}

	@Override
	public void onRefresh() {

	// With IS_OPTIMIZED_SERVICE set, the spinner stops at once and the list is rebuilt from the
	// database; otherwise init runs the task, whose callback stops the spinner. An exception here
	// also stops it.
	if(UtilClass.isNetworkAvailable(getActivity())){	

		try {
			
			if(UtilClass.IS_OPTIMIZED_SERVICE){
				
				if (swipe_containerlist.isRefreshing()) 
					swipe_containerlist.setRefreshing(false);
				
				populateVideoLibraryList();
				
			}else
			
			
			init();

			

		} catch (Exception e) {
			if (swipe_containerlist.isRefreshing()) {
				swipe_containerlist.setRefreshing(false);
			}
		}
	}else{
		// Offline, the user gets a short message and the spinner stops with no rebuild.
		Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
		
		if (swipe_containerlist.isRefreshing()) 
			swipe_containerlist.setRefreshing(false);
	}

	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Reset the child fragment manager so a re-attached fragment does not reuse a stale one
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			// A missing field makes detach fail with a RuntimeException.
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
