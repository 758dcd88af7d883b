/*
 * Shows the videos of one category for the current event and plays the one the user taps.
 * onCreateView reads the category name and id from the arguments, wires the activity header's home
 * and view-toggle icons to this fragment, and calls init, which loads the category's resources
 * from the database into either a list adapter or a grid adapter depending on isList. A tap goes
 * to onShowVideo, which plays the cached file or downloads it first. playVideo then hands the file
 * to an external player. The header icons are shared with the activity, so onResume and onStop
 * show and hide them to match this screen's mode.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.VideoCatListAdapter;
import ws.e2m.main.adapters.VideoLibraryGridAdapter;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RegisterUserActionTask;
import ws.e2m.main.asynctask.ResourceDownloadTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Resource;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class Video_Category_Fragment extends Fragment implements View.OnClickListener, ChangeBrand{
	private View v;
	private LayoutInflater li;
	private TextView tv_title,tv_nodata,tv_taplink,tv_webview,txt_topHeading;
	private ListView lv_resrc;
	private GridView grid;
	private ArrayList<Resource> resrc_list;
	private VideoCatListAdapter rsAdapter;
    private VideoLibraryGridAdapter mGridAdapter;
	private ImageView filterGrid,filterListVw,homebtn;
	private String catName,catId;
	DataBaseHandler dbHandler;
	public AppPreferences pref;
	File file;
	String eventID = "";
	String entityTypeID = "";
	String resourceName = "";
	String instanceID = "";
	private EasyTracker easyTracker = null;
	boolean isPresentation;
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.vid_cat_fragment, container,false);
		
		// These views belong to the activity's header, not to this fragment's layout, so they can
		// only be looked up once the fragment is attached; clicks on them are routed to onClick
		// here.
		homebtn=(ImageView)getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(Video_Category_Fragment.this);
		
		txt_topHeading=(TextView)getActivity().findViewById(R.id.txt_topHeading);
		
		tv_title=(TextView)view.findViewById(R.id.tv_title);
		tv_nodata=(TextView)view.findViewById(R.id.tv_nodata);
		lv_resrc=(ListView)view.findViewById(R.id.lv_maps_list);
		grid=(GridView)view.findViewById(R.id.grid);
		
		li=LayoutInflater.from(getActivity());
		// The footer view is inflated without a parent, and no code here attaches it to the list.
		v=li.inflate(R.layout.footer, null);
		tv_taplink=(TextView)v.findViewById(R.id.tv_taplink);
		tv_webview=(TextView)v.findViewById(R.id.tv_webview);

		
		RelativeLayout rl_main_video_cat=(RelativeLayout)view.findViewById(R.id.rl_main_video_cat);
		((MainHome_Activity)getActivity()).setBackground(rl_main_video_cat);
		
		filterGrid=(ImageView)getActivity().findViewById(R.id.iv_change_grid_hdr2);
		filterGrid.setVisibility(View.VISIBLE);
		filterListVw=(ImageView)getActivity().findViewById(R.id.iv_change_list_hdr2);
		filterListVw.setVisibility(View.GONE);
		filterListVw.setOnClickListener(this);
		filterGrid.setOnClickListener(this);
		
		// Kept for playVideo, which passes it when logging that a video was played.
		eventID=((MainHome_Activity)getActivity()).util.currentevents.eventID;
		dbHandler=DataBaseHandler.getInstance(getActivity());
		Bundle bundle = getArguments();
		// A key that is missing, or holds an empty string, leaves catName or catId null, and the
		// null title and category id are then used as they are.
		if (bundle != null) {
			if(bundle.containsKey("categoryName")){
				if(bundle.getString("categoryName")!=null && bundle.getString("categoryName").length()>0){
					catName=bundle.getString("categoryName");
				}
			}
			
			if(bundle.containsKey("categoryId")){
				if(bundle.getString("categoryId")!=null && bundle.getString("categoryId").length()>0){
					catId=bundle.getString("categoryId");
				}
			}
		}
		
			
		txt_topHeading.setText(catName);
		// Both click listeners take the item from whichever adapter is set at that moment, so they
		// stay correct after init swaps adapters.
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterview, View v, final int position, long id) {
                Resource mVideoResource = (Resource) grid.getAdapter().getItem(position);
                onShowVideo(mVideoResource);
            }

        });
		
		lv_resrc.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterview, View v, final int position, long id) {
                Resource mVideoResource = (Resource) lv_resrc.getAdapter().getItem(position);
                onShowVideo(mVideoResource);
         }

		});
		
		// Every new view opens in list mode. onResume later sets the toggle icons from isList, so
		// they match the view shown.
		filterListVw.setVisibility(View.GONE);
		filterGrid.setVisibility(View.VISIBLE);
		grid.setVisibility(View.GONE);
		lv_resrc.setVisibility(View.VISIBLE);	
		isList = true;
		init();
		MyApplication.setScreenNameGa((MainHome_Activity)getActivity(),"Video Catagory List");
		// The event name is prefixed so the same screen can be told apart per event in the
		// analytics logs.
		FlurryAgent.logEvent(((MainHome_Activity)getActivity()).util.currentevents.eventName+":Video Category List");
		branding(view);
		return view;
	}	
	@Override
	public void onResume(){
		((MainHome_Activity) getActivity()).setNotificationLayout(0);
		super.onResume();
		// The icons follow the mode currently shown: list mode offers the grid icon, grid mode the
		// list icon.
		if(isList){
			filterGrid.setVisibility(View.VISIBLE);
			filterListVw.setVisibility(View.GONE);
		}
		else{
			filterGrid.setVisibility(View.GONE);
			filterListVw.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onStart() {
		super.onStart();
		try{
			// Paired with onEndSession in onStop; any failure is only printed so the screen still
			// opens.
			FlurryAgent.onStartSession(getActivity(), ((MainHome_Activity)getActivity()).util.FLURY_API_KEY);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		try{
			FlurryAgent.onEndSession(getActivity());
		}catch(Exception e){
			e.printStackTrace();
		}
		// The toggle icons are shared with other screens, so they are hidden on leaving; onResume
		// shows the one that matches isList.
		filterGrid.setVisibility(View.GONE);
		filterListVw.setVisibility(View.GONE);
	}

	/**
	 * Reloads the category from the database on every call and builds a fresh adapter for the
	 * current mode, so it runs both on creation and on every list/grid toggle.
	 */
	private void init(){
		// The handler is opened only for this query and closed right after it, before the adapters
		// touch the list.
		dbHandler.open();
		if (resrc_list == null) {
            resrc_list = new ArrayList<Resource>();
        } else {
        	resrc_list.clear();
        }
		// The middle argument is passed as an empty string, and catId picks the category.
		resrc_list= dbHandler.getVideoLibraryByCategory(((MainHome_Activity)getActivity()).util.currentevents.eventID,"", catId);
		dbHandler.close();
		// An empty result shows the no-data text, but an empty adapter is still set.
		if(resrc_list.size()==0) tv_nodata.setVisibility(View.VISIBLE);
		else tv_nodata.setVisibility(View.GONE);
		if(isList){
			 rsAdapter=new VideoCatListAdapter(Video_Category_Fragment.this, R.layout.row_vid_category, resrc_list);
			 lv_resrc.setAdapter(rsAdapter);
		}else{
			 mGridAdapter = new VideoLibraryGridAdapter(Video_Category_Fragment.this, R.layout.vw_grid_item, resrc_list);
			 grid.setAdapter(mGridAdapter);
		}
		 
	}
	
	/**
	 * True means list mode. It decides which adapter init builds and which toggle icon onResume
	 * shows, and it is reset to true each time the view is created.
	 */
	private boolean isList = true;
	/**
	 * Derives the local cache path from the resource URL. For a URL ending in /media/clip.mp4 with
	 * eventID 7 and resourceId 12, the file is <dir>7_12/clip.mp4. A URL without a '.' makes
	 * substring throw StringIndexOutOfBoundsException.
	 */
	private void onShowVideo(final Resource res){
		String ext = res.resourceURL.substring(res.resourceURL.lastIndexOf('.'));
		String filePath = UtilClass.getInstance().getCSDirpath("") + res.eventID + "_" + res.resourceId + "/";
		String fullfileName = res.resourceURL.substring(res.resourceURL.lastIndexOf('/')+1, res.resourceURL.length());
		String fName = fullfileName.substring(0, fullfileName.lastIndexOf('.'));
		String fileName=fName+"."+res.resourceURL.substring(res.resourceURL.lastIndexOf(".")+1).trim();
		System.out.println("assest: " + filePath + fileName);
		file = new File(filePath + fileName);
		final File videoFile = file;
		// A cached copy is played at once; otherwise it is downloaded first, but only when the
		// network is up.
		if (file.exists()) {
			playVideo(file.getPath(), res.resourceId);
		}else{
			if(UtilClass.isNetworkAvailable(getActivity())) {
				ResourceDownloadTask task = new ResourceDownloadTask(getActivity(),res, new ProcessTask() {
					
					@Override
					public void completeTask() {
						// The download can finish after the user has left, and getActivity would
						// then be null, so the callback does nothing once the fragment is
						// detached.
						if(!isAdded()) return;
						// Plays only if the download produced the file at the expected path;
						// otherwise nothing is shown to the user.
						if(videoFile.exists()) {
							playVideo(videoFile.getPath(), res.resourceId);
						}
					}
				});
				task.execute();
			}else {
				Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
			}
		}
		System.out.println("download video path == " + file.getPath().toString());
	}
	
	public void playVideo(String pVideoFile,String resId) {
		System.out.println("Video File : "+pVideoFile);
		
		if(UtilClass.isNetworkAvailable(getActivity())) {
			new RegisterUserActionTask(getActivity(), "", new CompleteTask() {
				
				@Override
				public void completeTask(Object obj) {
					
				}
			}).execute(resId, "9", ((MainHome_Activity)getActivity()).util.user.userID,eventID);
		}else {
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
		}
		Uri fileUri = Uri.fromFile(new File(pVideoFile));
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(fileUri, "video/*");
		try {
			getActivity().startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(getActivity(),R.string.no_compatible_player_found, Toast.LENGTH_SHORT).show();
		}

	}	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity)getActivity()).toggle();
			break;
		// Switching mode swaps the visible view and icon first, then init rebuilds the adapter for
		// the new mode.
		case R.id.iv_change_grid_hdr2:
			filterGrid.setVisibility(View.GONE);
			filterListVw.setVisibility(View.VISIBLE);
			lv_resrc.setVisibility(View.GONE);
			grid.setVisibility(View.VISIBLE);
			isList = false;
			init();
			break;
		case R.id.iv_change_list_hdr2:
			filterListVw.setVisibility(View.GONE);
			filterGrid.setVisibility(View.VISIBLE);
			grid.setVisibility(View.GONE);
			lv_resrc.setVisibility(View.VISIBLE);
			isList = true;
			init();
			break;

		default:
			break;
		}
	}
	/**
	 * Colours both the fragment's own header and the activity's header with the event's top-bar
	 * colour, and the title background with its font colour.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout)view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout)getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		((TextView)view.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
				
	}
	/**
	 * Clears the support Fragment's private mChildFragmentManager field by reflection after
	 * detaching; if the field is missing or not writable, detaching throws a RuntimeException.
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
