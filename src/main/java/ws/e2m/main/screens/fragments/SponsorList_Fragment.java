/*
 * Shows the current event's sponsors in a list with a pinned header, and offers swipe-to-refresh
 * that runs RefreshSponserTask and then rebuilds the list from the local database. onCreateView
 * wires the activity's shared header, sets the heading from the database and calls
 * createSponsorList. createSponsorList collects sponsors for each layout group, sorts them and
 * binds them, or shows the empty view. onRefresh goes through init, whose task callback stops the
 * spinner and calls createSponsorList again, and tapping a sponsor opens its website in a
 * WebFragment.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.database.SQLException;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.SponsorListAdapter;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshSponserTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.Sponsor;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.AmazingListView;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class SponsorList_Fragment extends Fragment implements View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {
	private View v;
	private AmazingListView lstsponsorView;
	public AppPreferences pref;
	/**
	 * Replaced with a new list on every createSponsorList call, so repeated refreshes never pile
	 * up duplicate sponsors.
	 */
	ArrayList<Sponsor> sponsorData;
	/**
	 * Shared instance from DataBaseHandler.getInstance; each use here opens and then closes it,
	 * and init also hands it to RefreshSponserTask.
	 */
	private DataBaseHandler databaseHandler;
	private ImageView homebtn;
	UtilClass util = UtilClass.getInstance();
	private LayoutInflater li;
	private TextView txt_topHeading;
	private LinearLayout ll_no_result;
	/**
	 * Assigned near the end of onCreateView; init's callback and onRefresh read it, and both run
	 * only after the view exists.
	 */
	private GeneralSwipeRefreshLayout swipeLayout;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sponsors_list, container, false);
		// homebtn and txt_topHeading belong to the hosting activity's layout, not this fragment's
		// view, so they are looked up through getActivity.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		RelativeLayout rl_main_sponsor_list = (RelativeLayout) view.findViewById(R.id.rl_main_sponsor_list);
		((MainHome_Activity) getActivity()).setBackground(rl_main_sponsor_list);
		lstsponsorView = (AmazingListView) view.findViewById(R.id.amazlv_sponsorlist);
		li = LayoutInflater.from(getActivity());
		v = li.inflate(R.layout.footer, null);
		lstsponsorView.setVisibility(View.VISIBLE);
		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
		ll_no_result.setVisibility(View.GONE);

		lstsponsorView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {
				// The tapped item is fetched through the adapter, so it matches the sorted order
				// that createSponsorList bound.
				if (position > -1) {
					Sponsor sponsor = (Sponsor) lstsponsorView.getAdapter().getItem(position);
					String sponsorname = sponsor.sponsorname;
					String sponsorweb = sponsor.website;
					MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Sponser Info");
					MyApplication.setGATracking(SponsorList_Fragment.this.getActivity(), "Sponsers", sponsor.sponsorname, "Sponser Catagory", null);

					Bundle bnd = new Bundle();
					bnd.putString("CAMEFROM", "SPONSORS");
					bnd.putString("TITLE", sponsorname);
					bnd.putString("URL", sponsorweb);
					((MainHome_Activity) getActivity()).util.startFragment(SponsorList_Fragment.this, new WebFragment(), "SponsorList_Fragment", bnd);

				}
			}
		});
		databaseHandler = DataBaseHandler.getInstance(getActivity());
		// Opened and closed around the single caption lookup so the handle is not held while the
		// list is built; createSponsorList opens it again.
		databaseHandler.open();
		txt_topHeading.setText(databaseHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(8)));
		databaseHandler.close();

		branding(view);
		// Must run after lstsponsorView and ll_no_result are found above, since createSponsorList
		// toggles both.
		createSponsorList();
		MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Sponsers");
		FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName + ":" + "Sponsor List");// Flurry
		swipeLayout = (GeneralSwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		// Lets the swipe gesture start a refresh only when the list sits at its very top. For
		// example, first visible position 0 with the first child's top at -12 counts as scrolled,
		// so the pull scrolls the list instead of refreshing.
		swipeLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
			@Override
			public boolean canChildScrollUp() {
				return lstsponsorView.getFirstVisiblePosition() > 0 || (lstsponsorView.getChildAt(0) != null && lstsponsorView.getChildAt(0).getTop() < 0);
			}
		});
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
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
	 * Builds the list in three steps: fetch the event's layout groups under key "10", append each
	 * group's sponsors in group order, then sort and bind. No groups, or groups that yield no
	 * sponsors, both show ll_no_result instead of the list. The finally block closes the shared
	 * handler whether or not a query fails.
	 */
	private void createSponsorList() {
		sponsorData = new ArrayList<Sponsor>();
		try {
			databaseHandler.open();
			ArrayList<LayoutChild> layoutChilds = databaseHandler.getMultipleLayoutChild(((MainHome_Activity) getActivity()).util.currentevents.eventID, "10", null);
			if ((layoutChilds != null) && (!layoutChilds.isEmpty())) {
				for (int k = 0; k < layoutChilds.size(); k++) {
					LayoutChild layoutChild = layoutChilds.get(k);
					ArrayList<Sponsor> sponsors = databaseHandler.getSponsorBySponsortype(((MainHome_Activity) getActivity()).util.currentevents.eventID, layoutChild.key, layoutChild.value);
					// A null result for one group is skipped, so one empty group does not hide the
					// sponsors of the others.
					if (sponsors != null)
						sponsorData.addAll(sponsors);

				}
				if ((sponsorData != null) && (!sponsorData.isEmpty())) {
					// The pinned header takes the event's header-bar colour; the list is passed
					// only for layout params, not as the parent to attach to.
					View vw = LayoutInflater.from(getActivity()).inflate(R.layout.item_section_header, lstsponsorView, false);
					vw.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
					lstsponsorView.setPinnedHeaderView(vw);
					// Order sponsors by their layout display order
					Collections.sort(sponsorData, new Comparator<Sponsor>() {
						@Override
						public int compare(Sponsor arg0, Sponsor arg1) {
							Sponsor p1 = arg0;
							Sponsor p2 = arg1;
							// Compares as numbers, so an order of "10" sorts after "9", where a
							// string comparison would put it before. Each layoutDisplayorder must
							// parse as an int. Collections.sort is stable, so sponsors with equal
							// order keep the group-then-query order in which they were gathered.
							Integer layoutDisplayorder1 = Integer.parseInt(p1.layoutDisplayorder);
							Integer layoutDisplayorder2 = Integer.parseInt(p2.layoutDisplayorder);
							return layoutDisplayorder1.compareTo(layoutDisplayorder2);

						}
					});

					// A new adapter replaces whatever a previous refresh bound.
					lstsponsorView.setAdapter(new SponsorListAdapter(this, sponsorData));
					lstsponsorView.setVisibility(View.VISIBLE);
					ll_no_result.setVisibility(View.GONE);
				} else {
					lstsponsorView.setVisibility(View.GONE);
					ll_no_result.setVisibility(View.VISIBLE);
				}
			} else {
				lstsponsorView.setVisibility(View.GONE);
				ll_no_result.setVisibility(View.VISIBLE);
			}
		} catch (SQLException e) {
		} finally {
			if (databaseHandler != null) {
				databaseHandler.close();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the home button is handled: it calls the activity's toggle().
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Colours both the header inside this fragment's layout and the activity's own header with the
	 * event's top-bar colour; lyttemp must contain an include_header view.
	 */
	@Override
	public void branding(View lyttemp) {
		((RelativeLayout) lyttemp.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout) getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
	}

	/**
	 * The access token is loaded only when a user with a non-blank ID is present; otherwise the
	 * task gets null. With a network, the list is rebuilt in the task's completeTask callback.
	 * Without one, it is rebuilt at once from local data.
	 */
	private void init() {
		String accessToken = null;
		if (((MainHome_Activity) getActivity()).util.user != null && !UtilClass.isNullOrBlank(((MainHome_Activity) getActivity()).util.user.userID))
			accessToken = ((MainHome_Activity) getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
		if (UtilClass.isNetworkAvailable(getActivity()))
			new RefreshSponserTask(getActivity(), accessToken, databaseHandler, new ProcessTask() {

				@Override
				public void completeTask() {
					// isAdded keeps the callback from touching views or getActivity when the
					// fragment was removed while the task ran.
					if (isAdded()) {
						if (swipeLayout.isRefreshing())
							swipeLayout.setRefreshing(false);
						createSponsorList();
					}
				}
			}, false).execute(null, null, null);
		else
			createSponsorList();
	}

	@Override
	public void onRefresh() {
		// Network is checked here as well as in init, so going offline shows the no-network toast
		// and stops the spinner rather than silently rebuilding from local data.
		if (UtilClass.isNetworkAvailable(getActivity())) {
			try {
				init();
			} catch (Exception e) {
				// If starting the refresh throws, the spinner is stopped so it does not keep
				// turning with no task behind it.
				if (swipeLayout.isRefreshing())
					swipeLayout.setRefreshing(false);
			}
		} else {
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
			if (swipeLayout.isRefreshing())
				swipeLayout.setRefreshing(false);
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Clears the support Fragment's private mChildFragmentManager field on this instance
			// by reflection. A missing field or denied access is rethrown as an unchecked
			// RuntimeException, so detach would crash on a library without that field.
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
