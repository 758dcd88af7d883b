/*
 * Lists the current event's live videos and live presentations from the local database and opens
 * the item the user picks. onCreateView logs a user action, sets up the shared header and the
 * swipe-refresh layout, applies branding and calls initDB. initDB reads the list between
 * dbHandler.open and close and attaches a new LiveCastAdapter, whose click callback calls
 * callDetailsPage. Pull-to-refresh runs a RefreshTask when the network is available and calls
 * initDB again once the task completes.
 */
package ws.e2m.inerativa.screens.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.LiveCastAdapter;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.RefreshTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.LiveVideo;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.RecycleViewAdapterItemClickListener;
import ws.e2m.inerativa.util.UtilClass;

public class LiveCast_Listing_Fragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {


	private ImageView homebtn;
	private MainHome_Activity mActivity;
	private DataBaseHandler dbHandler;
	boolean isPullRefresh = false;
	boolean isDetailClick = false;
	private RelativeLayout full_tab;
	private SwipeRefreshLayout swipeLayout;
	private InputMethodManager imm;
	private TextView txt_topHeading;
	private RelativeLayout bell_rell;

	private RecyclerView livecastRecyclerView;
	private LiveCastAdapter liveCastAdapter;
	private RecyclerView.LayoutManager livecastLayoutManager;
	ArrayList<LiveVideo> liveCastList;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_livecast_listing, container, false);
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		mActivity = (MainHome_Activity) getActivity();
		dbHandler = DataBaseHandler.getInstance(getActivity());
		// mActivity must be set before assignUiElements and initDB, because both read mActivity.
		mActivity.util.registerUserAction(mActivity, "21", null);

		assignUiElements(view);
		branding(view);
		initDB();
		return view;
	}




	private void assignUiElements(View view){
		livecastRecyclerView=(RecyclerView)view.findViewById(R.id.RV_livecastListing);
		// A fixed size lets the RecyclerView skip measuring again when only the adapter's content
		// changes.
		livecastRecyclerView.setHasFixedSize(true);
		livecastLayoutManager=new LinearLayoutManager(mActivity);
		livecastRecyclerView.setLayoutManager(livecastLayoutManager);
		bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
		mActivity.setNotificationStatus();

		swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayoutLive);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		txt_topHeading=(TextView)getActivity().findViewById(R.id.txt_topHeading);
		// Uses the event's stored header caption when it exists; if the database gives null or
		// blank, the LiveCastDetails string resource is used instead.
		String detailTitle=((MainHome_Activity) getActivity()).databaseHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(51));
		if (!UtilClass.isNullOrBlank(detailTitle)) {
			txt_topHeading.setText(detailTitle);
		}else{
			txt_topHeading.setText(getResources().getString(R.string.LiveCastDetails));
		}
		txt_topHeading.setVisibility(View.VISIBLE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.btn_home:
				((MainHome_Activity) getActivity()).toggle();
				break;


			default:
				break;
		}
	}

	/**
	 * Gives only the activity's shared header the event's top-bar colour; this fragment's own
	 * views keep the colours set in the layout.
	 */
	public void branding(View view) {
		RelativeLayout radioGroup1 = (RelativeLayout) getActivity().findViewById(R.id.include_header);
		radioGroup1.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
	}


	@Override
	public void onPause() {
		super.onPause();
		// Hides the shared bell layout so it does not stay visible on the next screen.
		bell_rell.setVisibility(View.GONE);
		((MainHome_Activity) getActivity()).setNotificationLayout(0);
	}

	/**
	 * Each call builds a new list and a new adapter, so after a refresh the RecyclerView shows the
	 * rows read again from the database, not the old ones.
	 */
	private void initDB() {
		dbHandler.open();
		liveCastList = dbHandler.getLiveCastDetails(mActivity.util.currentevents.eventID);
		liveCastAdapter = new LiveCastAdapter(mActivity, liveCastList, new RecycleViewAdapterItemClickListener() {
			@Override
			public void onItemClick(View view, int position, Object data) {
				if(data instanceof LiveVideo){
					LiveVideo liveVideoModel = (LiveVideo)data;
					callDetailsPage(liveVideoModel);
				}
			}
		});

		livecastRecyclerView.setAdapter(liveCastAdapter);
		dbHandler.close();
	}

	/**
	 * Does nothing when no item is given. Example: type "2" (case-insensitive) sends only VIDEOURL
	 * to LiveVideo_Fragment. Any other type opens LiveCastPresentation with TITLE and URL, and is
	 * skipped entirely when the URL is null or blank.
	 */
	void callDetailsPage(LiveVideo liveCastLinks){
		if (liveCastLinks!= null) {
			// Hides the soft keyboard only if some view has focus, because getCurrentFocus can
			// return null.
			if (getActivity().getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			}

			isDetailClick = true;

			Bundle bndl = new Bundle();
			bndl.putString("VIDEOURL", liveCastLinks.url);
			if (liveCastLinks.type.equalsIgnoreCase("2")) {//Live video
				MyApplication.setGATracking(getActivity(), "LiveCast", liveCastLinks.name, "Live Video", null);
				mActivity.util.startFragment(this, new LiveVideo_Fragment(), "LiveVideo_Fragment", bndl);
			} else {//Live Presentation
				if (!UtilClass.isNullOrBlank(liveCastLinks.url)) {
					MyApplication.setGATracking(getActivity(), "LiveCast", liveCastLinks.name, "Live Presentation", null);
					Bundle bnd = new Bundle();
					bnd.putString("TITLE", liveCastLinks.name);
					// LiveCastPresentation shows only http or https URLs, or "write/" image paths,
					// so other stored URLs open an empty page.
					bnd.putString("URL", liveCastLinks.url);
					LiveCastPresentation mliveCastPresentation = new LiveCastPresentation();
					mliveCastPresentation.setArguments(bnd);
					mActivity.util.startFragment(getActivity(), mliveCastPresentation, "new WebFragment()", true);
				}
			}

		}

	}

	@Override
	public void onRefresh() {
		if (UtilClass.isNetworkAvailable(getActivity())) {
			try {
				new RefreshTask(getActivity(), new ProcessTask() {

					@Override
					public void completeTask() {
						if (isAdded()) {
							if (swipeLayout.isRefreshing()) {
								swipeLayout.setRefreshing(false);
							}
							initDB();//Reload the refreshed data
						}
					}

				}, false,"1").execute();
			} catch (Exception e) {
				if (swipeLayout.isRefreshing()) {
					swipeLayout.setRefreshing(false);
				}

			}
		} else {
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT)
					.show();
			if (swipeLayout.isRefreshing()) {
				swipeLayout.setRefreshing(false);
			}
		}

	}
}
