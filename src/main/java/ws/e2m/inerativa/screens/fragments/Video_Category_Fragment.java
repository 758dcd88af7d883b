/*
 * Shows the videos of one category for the current event as a list or a grid, and plays the one
 * the user taps. The video data comes from the local database. onCreateView wires header controls
 * that belong to the hosting MainHome_Activity and reads the category name and id from the
 * arguments. It then calls init, which queries the videos and builds the adapter for whichever
 * mode isList selects. A tap on a row or cell goes to onShowVideo, which plays the local file if
 * it exists or downloads it first. The toggle icons in onClick flip isList and rerun init, so
 * every switch queries the database again.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.VideoCatListAdapter;
import ws.e2m.inerativa.adapters.VideoLibraryGridAdapter;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.RegisterUserActionTask;
import ws.e2m.inerativa.asynctask.ResourceDownloadTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.Resource;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class Video_Category_Fragment extends Fragment implements
		OnClickListener, ChangeBrand {

	private TextView tv_title, tv_nodata, txt_topHeading;
	private ListView lv_resrc;
	private ArrayList<Resource> resrc_list;
	private GridView grid;
	private ImageView homebtn, filterGrid, filterListVw;
	/**
	 * eventID is taken from the activity's current event in onCreateView and is later sent by
	 * playVideo when it registers the view action.
	 */
	String eventID = "", entityTypeID = "", resourceName = "", instanceID = "";
	private LayoutInflater li = null;
	private View v;
	private TextView tv_taplink, tv_webview;
	private EasyTracker easyTracker = null;
	private String catName, catId;
	/**
	 * Holds the file path most recently built by onShowVideo.
	 */
	File file;
	DataBaseHandler dbHandler;
	/**
	 * True for list mode. init reads it to pick the adapter and target view, and onResume reads it
	 * to pick which toggle icon to show.
	 */
	private boolean isList = true;
	private VideoLibraryGridAdapter mGridAdapter;
	private VideoCatListAdapter rsAdapter;
	public AppPreferences pref;
	boolean isPresentation;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.vid_cat_fragment, container,
				false);

		// The home button, heading and both toggle icons are looked up in the activity's layout,
		// not in this fragment's view, so the activity must already have inflated them. onStop
		// hides both toggles again.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		txt_topHeading = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
		lv_resrc = (ListView) view.findViewById(R.id.lv_maps_list);
		grid = (GridView) view.findViewById(R.id.grid);
		li = LayoutInflater.from(getActivity());
		v = li.inflate(R.layout.footer, null);
		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) v.findViewById(R.id.tv_webview);

		final RelativeLayout rl_main_video_cat = (RelativeLayout) view
				.findViewById(R.id.rl_main_video_cat);
		((MainHome_Activity) getActivity()).setBackground(rl_main_video_cat);
		filterGrid = (ImageView) getActivity().findViewById(
				R.id.iv_change_grid_hdr2);
		filterGrid.setVisibility(View.VISIBLE);
		filterListVw = (ImageView) getActivity().findViewById(
				R.id.iv_change_list_hdr2);
		filterListVw.setVisibility(View.GONE);

		filterListVw.setOnClickListener(this);
		filterGrid.setOnClickListener(this);

		eventID = ((MainHome_Activity) getActivity()).util.currentevents.eventID;
		dbHandler = DataBaseHandler.getInstance(getActivity());

		// Each key is copied only when its value is non-empty. A missing or empty value leaves
		// catName or catId null, and a null catId is passed unchanged to the database query in
		// init.
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("categoryName")) {
				if (bundle.getString("categoryName") != null
						&& bundle.getString("categoryName").length() > 0) {
					catName = bundle.getString("categoryName");
				}
			}
			if (bundle.containsKey("categoryId")) {
				if (bundle.getString("categoryId") != null
						&& bundle.getString("categoryId").length() > 0) {
					catId = bundle.getString("categoryId");
				}
			}

		}
		txt_topHeading.setText(catName);

		grid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Resource mVideoResource = (Resource) grid.getAdapter()
						.getItem(position);
				onShowVideo(mVideoResource);
			}
		});

		lv_resrc.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Resource mVideoResource = (Resource) lv_resrc.getAdapter()
						.getItem(position);
				onShowVideo(mVideoResource);
			}
		});

		// Every new view starts in list mode whatever mode was used before. isList must be set
		// before init, because init chooses the adapter from it.
		filterListVw.setVisibility(View.GONE);
		filterGrid.setVisibility(View.VISIBLE);
		grid.setVisibility(View.GONE);
		lv_resrc.setVisibility(View.VISIBLE);
		isList = true;
		init();

		// ********** GOOGLE ANALYTICS *****************//
		MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()),"Video Catagory List");
		FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName+":Video Category List");

		// ***********Branding*********************//

		branding(view);

		return view;
	}

	/**
	 * Only the toggle icons follow the current mode: list mode shows the grid toggle, and grid
	 * mode shows the list toggle.
	 */
	@Override
	public void onResume() {
		((MainHome_Activity) getActivity()).setNotificationLayout(0);
		super.onResume();
		if (isList) {
			filterGrid.setVisibility(View.VISIBLE);
			filterListVw.setVisibility(View.GONE);
		} else {
			filterGrid.setVisibility(View.GONE);
			filterListVw.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The Flurry session is opened here and closed in onStop. Any exception is only printed,
		// so analytics failures never stop the screen.
		try {
			FlurryAgent.onStartSession(
					getActivity(),
					((MainHome_Activity) getActivity()).util.FLURY_API_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			FlurryAgent.onEndSession(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
		filterGrid.setVisibility(View.GONE);
		filterListVw.setVisibility(View.GONE);
	}

	/**
	 * Opens the shared handler, runs the query for the current event with an empty second argument
	 * and catId, and closes the handler. resrc_list is replaced by the query result, so the clear
	 * only empties the list object the previous adapter was built on.
	 */
	private void init() {
		dbHandler.open();
		if (resrc_list == null) {
			resrc_list = new ArrayList<Resource>();
		} else {
			resrc_list.clear();
		}

		resrc_list = dbHandler
				.getVideoLibraryByCategory(
						((MainHome_Activity) getActivity()).util.currentevents.eventID,
						"", catId);

		dbHandler.close();

		if (resrc_list.size() == 0) {
			tv_nodata.setVisibility(View.VISIBLE);
		} else {
			tv_nodata.setVisibility(View.GONE);
		}

		// A new adapter is created on every call, but only for the view of the current mode. The
		// hidden view keeps whatever adapter it had before.
		if (isList) {
			rsAdapter = new VideoCatListAdapter(this,
					R.layout.row_vid_category, resrc_list);
			lv_resrc.setAdapter(rsAdapter);
		} else {
			mGridAdapter = new VideoLibraryGridAdapter(this,
					R.layout.vw_grid_item, resrc_list);
			grid.setAdapter(mGridAdapter);
		}
	}

	/**
	 * The local file path is <CS dir><eventID>_<resourceId>/<last URL segment>. For example, with
	 * eventID 7, resourceId 42 and a URL ending in /media/intro.mp4, the path is
	 * <dir>7_42/intro.mp4. If the URL or its last segment has no '.', lastIndexOf returns -1 and
	 * the substring calls throw StringIndexOutOfBoundsException.
	 */
	private void onShowVideo(final Resource res) {
		String mediafileext = "";
		mediafileext = res.resourceURL.substring(res.resourceURL
				.lastIndexOf('.'));
		String filePath = UtilClass.getInstance().getCSDirpath("")
				+ res.eventID + "_" + res.resourceId + "/";
		String fullfileName = res.resourceURL.substring(
				res.resourceURL.lastIndexOf('/') + 1,
				res.resourceURL.length());
		String fName = fullfileName.substring(0, fullfileName.lastIndexOf('.'));
		String fileName = "";
		fileName = fName
				+ "."
				+ res.resourceURL.substring(res.resourceURL.lastIndexOf(".") + 1).trim();
		System.out.println("assest: " + filePath + fileName);
		final File videoFile = new File(filePath + fileName);
		file = videoFile;
		if (file.exists()) {
			playVideo(file.getPath(), res.resourceId);
		} else {
			// The download callback plays only while the fragment is still added and only if the
			// file now exists. In any other case nothing happens after the download.
			if (UtilClass.isNetworkAvailable(getActivity())) {
				ResourceDownloadTask task = new ResourceDownloadTask(
						getActivity(), res, new ProcessTask() {
							@Override
							public void completeTask() {
								if (isAdded()) {
									if (videoFile.exists()) {
										playVideo(videoFile.getPath(),
												res.resourceId);
									}
								}
							}
						});
				task.execute();
			} else {
				Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
			}
		}
		System.out.println("download video path == " + file.getPath().toString());
	}

	/**
	 * Registers the view with action code "9", the user id and eventID, and ignores the result.
	 * Without a network connection it only shows a toast, and the video is still opened.
	 */
	public void playVideo(String pVideoFile, String resId) {
		System.out.println("Video File : " + pVideoFile);
		if (UtilClass.isNetworkAvailable(getActivity())) {
			RegisterUserActionTask task = new RegisterUserActionTask(
					getActivity(), "", new CompleteTask() {

						@Override
						public void completeTask(Object obj) {
						}
					});
			task.execute(resId, "9",
					((MainHome_Activity) getActivity()).util.user.userID,
					eventID);

		} else {
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT)
					.show();
		}

		Uri fileUri = Uri.fromFile(new File(pVideoFile));
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(fileUri, "video/*");
		try {
			getActivity().startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(getActivity(),
					R.string.no_compatible_player_found, Toast.LENGTH_SHORT)
					.show();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		// Switching to grid mode swaps both the visible toggle icon and the visible view, then
		// reloads the data into a new grid adapter.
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
	 * Applies the event's top-bar color to the header in this view and in the activity. It also
	 * uses the event's font color as the background of tv_title.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
		((RelativeLayout) getActivity().findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
		((TextView) view.findViewById(R.id.tv_title))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());

	}

	/**
	 * Sets the support Fragment's private mChildFragmentManager to null by reflection. If the
	 * library has no field by that name, or access is refused, the failure is rethrown as a
	 * RuntimeException.
	 */
	@Override
	public void onDetach() {
		super.onDetach();

		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}

	}
}
