/*
 * Shows the current user's bookmarked resources for the current event, read from the local
 * database, with swipe-to-refresh. onCreateView either shows local data at once when
 * UtilClass.IS_SERVICE_BACKGROUND is set or calls init, which runs a GetBookmarkTask when online
 * and calls populateList once it completes. populateList does nothing unless a user with a
 * non-blank ID is set. A Flurry session is opened in onStart and closed in onStop, and the screen
 * name is logged on each view creation.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.BookMarkResourceListAdapter;
import ws.e2m.inerativa.asynctask.GetBookmarkTask;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.Resource;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class BookMarkResource_Fragment extends Fragment implements
		View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {

	private TextView tv_title, tv_nodata, tv_taplink, tv_webview, txt_topHeading;
	private ListView lv_resrc;

	private LayoutInflater li;
	private View v;

	private ArrayList<Resource> resourceData;

	private BookMarkResourceListAdapter rsAdapter;
	String eventID = "";
	String entityTypeID = "";
	String resourceName = "";
	String categoryName = "";
	private ImageView homebtn;
	String instanceID = "";
	boolean isPresentation;
	private SwipeRefreshLayout swipeLayout;
	public AppPreferences pref;
	DataBaseHandler dbHandler;
	private EasyTracker easyTracker = null;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.etc_fragment, container, false);
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		txt_topHeading = ((TextView) getActivity().findViewById(
				R.id.txt_topHeading));
		RelativeLayout rl_main_etc = (RelativeLayout) view
				.findViewById(R.id.rl_main_etc);
		((MainHome_Activity) getActivity()).setBackground(rl_main_etc);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
		lv_resrc = (ListView) view.findViewById(R.id.lv_maps_list);
		li = LayoutInflater.from(getActivity());
		v = li.inflate(R.layout.footer, null);
		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) v.findViewById(R.id.tv_webview);

		// The event ID is captured from the activity's current event when the view is created.
		eventID = ((MainHome_Activity) getActivity()).util.currentevents.eventID;
		
		dbHandler=DataBaseHandler.getInstance(getActivity());
		dbHandler.open();
		
		
		txt_topHeading.setText("Bookmarked Resources");
		
		
		dbHandler.close();
		// swipeLayout is not yet assigned at this point, which is why init's offline branch checks
		// it for null.
		if (UtilClass.IS_SERVICE_BACKGROUND) {
			populateList();
		} else {
			init();
		}

		MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()),
				"Bookmarked Resources");
		// The event name is the current event's name joined to the screen title with a colon, so
		// an event named Expo logs "Expo:Bookmarked Resources".
		FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName + ":" + "Bookmarked Resources");

		swipeLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		branding(view);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Any error when starting or ending the Flurry session is printed and otherwise ignored,
		// so the lifecycle call still completes.
		try {
			FragmentActivity activity = getActivity();
			UtilClass util = ((MainHome_Activity) getActivity()).util;
			FlurryAgent.onStartSession(activity, UtilClass.FLURY_API_KEY);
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
	}

	/**
	 * entityOwnerId is the stored login access token only when a user with a non-blank ID exists;
	 * otherwise it is null. execute reads util.user.userID directly, so the fetch runs only when
	 * online and a user is set.
	 */
	public void init() {

		if (UtilClass.isNetworkAvailable(getActivity())
				&& ((MainHome_Activity) getActivity()).util.user != null) {
			String entityOwnerId = null;
			if (((MainHome_Activity) getActivity()).util.user != null
					&& ((MainHome_Activity) getActivity()).util.user.userID
							.trim().length() > 0) {
				entityOwnerId = ((MainHome_Activity) getActivity()).pref
						.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
								.name());
			}
			GetBookmarkTask getBookmarkTask = new GetBookmarkTask(
					getActivity(), entityOwnerId,
					((MainHome_Activity) getActivity()).databaseHandler,new ProcessTask() {
						
						@Override
						public void completeTask() {
							// The task completes later, so the spinner is stopped and the list
							// rebuilt only while the fragment is still added.
							if (isAdded()) {
								if (swipeLayout.isRefreshing())
									swipeLayout.setRefreshing(false);

								populateList();
							}
							
						}
					});
			
			getBookmarkTask
					.execute(((MainHome_Activity) getActivity()).util.user.userID,
							((MainHome_Activity) getActivity()).util.currentevents.eventID,
							"1");
		} else {
			// With no network or no user, stops any spinner and shows what the database already
			// holds.
			if (swipeLayout != null && swipeLayout.isRefreshing())
				swipeLayout.setRefreshing(false);
			populateList();
		}

	}

	/**
	 * Looks up the stored bookmark string for format "8", the event and the user, and loads
	 * matching resources only if that string is non-blank; a null result becomes an empty list, so
	 * the adapter always gets a list.
	 */
	private void populateList() {

		// The no-data text is hidden first and shown again only for an empty result; with no user
		// the method returns with it hidden and the list as it was.
		tv_nodata.setVisibility(View.GONE);

		if (((MainHome_Activity) getActivity()).util.user != null
				&& ((MainHome_Activity) getActivity()).util.user.userID.trim()
						.length() > 0) {
			String formatName = "8";
			ArrayList<Resource> resourceData = null;
			((MainHome_Activity) getActivity()).databaseHandler.open();
			String bookmarkStr = ((MainHome_Activity) getActivity()).databaseHandler
					.getBookmarkByEntityID(
							((MainHome_Activity) getActivity()).util.currentevents.eventID,
							formatName,
							((MainHome_Activity) getActivity()).util.user.userID);
			if (bookmarkStr != null && bookmarkStr.trim().length() > 0) {
				resourceData = ((MainHome_Activity) getActivity()).databaseHandler
						.getBookmarkResource(
								((MainHome_Activity) getActivity()).util.currentevents.eventID,
								((MainHome_Activity) getActivity()).util.user.userID,
								bookmarkStr, formatName);
			}
			((MainHome_Activity) getActivity()).databaseHandler.close();
			if (resourceData == null) {
				resourceData = new ArrayList<Resource>();
			}
			if (resourceData.size() == 0)
				tv_nodata.setVisibility(View.VISIBLE);
			lv_resrc.setAdapter(new BookMarkResourceListAdapter(this, R.layout.row_resource, resourceData));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		}
	}

	/**
	 * Colors both this view's header and the activity's header with the top bar color, and uses
	 * the font color as the title's background.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity())
						.util.currentevents.Branding.getTopBar());
		((RelativeLayout) getActivity().findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity())
						.util.currentevents.Branding.getTopBar());
		((TextView) view.findViewById(R.id.tv_title))
				.setBackgroundColor(((MainHome_Activity) getActivity())
						.util.currentevents.Branding.getFont());
	}

	@Override
	public void onRefresh() {
		// Only online refreshes reach init, and an exception there just stops the spinner;
		// offline, a short no-network toast shows and the spinner stops, so init's offline branch
		// is reached only from onCreateView.
		if (UtilClass.isNetworkAvailable(getActivity()))
			try {
				
				init();
			} catch (Exception e) {
				if (swipeLayout.isRefreshing())
					swipeLayout.setRefreshing(false);
			}
		else {
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
			if (swipeLayout.isRefreshing())
				swipeLayout.setRefreshing(false);
		}

	}

	@Override
	public void onDetach() {
		super.onDetach();
		// After detach, mChildFragmentManager is set to null through reflection, and any failure
		// to find or set the field is rethrown as a RuntimeException.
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
