/*
 * Shows a leaderboard for the current event. On creation it sets the host activity's heading and
 * home button, then either refreshes leader data from the network through LeaderBoardTask or goes
 * straight to the local database, and binds the stored leaders to a list. The inner adapter sorts
 * leaders by total score, highest first, and sizes each row's bar in proportion to a top score.
 * Pull-to-refresh reruns the same load path, and each rebuild restores the scroll position saved
 * in onPause. Views are looked up on the host activity and it is cast to MainHome_Activity, so it
 * must be that class.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.Collections;
import java.util.Comparator;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.LeaderBoardTask;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.EventBranding;
import ws.e2m.inerativa.models.Leaders;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class LeaderBoardFragment extends Fragment implements ChangeBrand,
		SwipeRefreshLayout.OnRefreshListener {
	private UtilClass util = UtilClass.getInstance();
	private ListView list_LeaderBoard;
	private LinearLayout ll_no_result;
	public AppPreferences pref;
	/**
	 * Replaced on each rebuild by the database result for the current event; the adapter sorts
	 * this same list in place.
	 */
	private ArrayList<Leaders> leaderList = null;
	private TextView include_header;
	/**
	 * Width in pixels that the adapter's bar space is derived from: a third of the screen on
	 * tablets, the full screen width otherwise.
	 */
	private int displayWidth;
	private DataBaseHandler dbHandler;
	private ImageView homebtn;
	private MainHome_Activity activity;
	private SwipeRefreshLayout swipeLayout;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.leader_board, container, false);
		activity = (MainHome_Activity) getActivity();
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		include_header = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);
		RelativeLayout rl_main_leader_board_list = (RelativeLayout) view
				.findViewById(R.id.rl_main_leader_board_list);
		((MainHome_Activity) getActivity())
				.setBackground(rl_main_leader_board_list);
		list_LeaderBoard = (ListView) view.findViewById(R.id.lst_leaderboard);
		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Example: a 1200 px wide tablet gives 1200 * 2 / 6 = 400 px, while a phone keeps its full
		// width.
		if (util.isTablet) {
			displayWidth = (metrics.widthPixels * 2) / 6;
		} else {
			displayWidth = metrics.widthPixels;
		}

		dbHandler = DataBaseHandler.getInstance(activity);
		// The handler is opened just for the caption query and closed again, the same way as in
		// prepareNewLeaderBoardList.
		dbHandler.open();
		include_header.setText(dbHandler.getHeaderCaptionforList(
				((MainHome_Activity) getActivity()).util.currentevents.eventID,
				String.valueOf(18)));
		dbHandler.close();
		// adding swipe refresh layout
		swipeLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		// Setting up listeners
		swipeLayout.setOnRefreshListener(this);
		// Setting the color of the refresh drawable
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		MyApplication.setScreenNameGa(
				(MainHome_Activity) getActivity(), "Leader Board");
		// The list is loaded before branding runs, but both only need the views found above, so
		// the inflated view is returned fully set up.
		initleaderBoard();
		branding(view);
		return view;
	}

	/**
	 * Scroll state captured in onPause and reapplied by prepareNewLeaderBoardList after every
	 * rebuild.
	 */
	int scrollindex = 0;
	int top = 0;

	@Override
	public void onPause() {
		super.onPause();
		scrollindex = list_LeaderBoard.getFirstVisiblePosition();
		View v = list_LeaderBoard.getChildAt(0);
		// The pixel offset of the first visible row, less list padding, so setSelectionFromTop can
		// put it back at the same place; an empty list gives 0.
		top = (v == null) ? 0 : (v.getTop() - list_LeaderBoard
				.getPaddingTop());
	}

	private void initleaderBoard() {
		if (UtilClass.isNetworkAvailable(getActivity())) {
			String accessToken = null;
			// An access token is sent only when a user with a non-blank ID is present; otherwise
			// the task receives null.
			if (activity.util.user != null
					&& !UtilClass
							.isNullOrBlank(activity.util.user.userID)) {
				accessToken = activity.pref
						.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
			}
			new LeaderBoardTask(activity, accessToken,
					activity.databaseHandler, new ProcessTask() {

						@Override
						public void completeTask() {
							// The task may finish after the fragment is gone, so views are touched
							// only while it is still added.
							if (isAdded()) {
								if (swipeLayout.isRefreshing()) {
									swipeLayout.setRefreshing(false);
								}
								prepareNewLeaderBoardList();
							}
						}
					}, true)
					.execute("25", activity.util.currentevents.eventID);
		} else {
			// Offline, whatever leaders are already stored in the database are shown without a
			// fetch.
			prepareNewLeaderBoardList();
		}
	}

	private void prepareNewLeaderBoardList() {
		if (leaderList != null) {
			leaderList.clear();
		} else {
			leaderList = new ArrayList<Leaders>();
		}
		dbHandler.open();
		// The result for the current event replaces the list object cleared above.
		leaderList = dbHandler.getLeaderBoardList(util.currentevents.eventID);
		dbHandler.close();
		if (leaderList != null && this != null && getActivity() != null) {
			LeaderBoardAdapter adapter = new LeaderBoardAdapter(this,
					android.R.layout.simple_list_item_1, leaderList);
			list_LeaderBoard.setAdapter(adapter);
		}
		// A null or empty result hides the list and shows the no-result layout instead.
		if (leaderList == null || leaderList.isEmpty()) {
			list_LeaderBoard.setVisibility(View.GONE);
			ll_no_result.setVisibility(View.VISIBLE);
		} else {
			list_LeaderBoard.setVisibility(View.VISIBLE);
			ll_no_result.setVisibility(View.GONE);
		}
		list_LeaderBoard.setSelectionFromTop(scrollindex, top);
	}

	/**
	 * Sorts its list on construction and binds each leader to a row with name, score, avatar and a
	 * colored bar whose width reflects the score.
	 */
	class LeaderBoardAdapter extends ArrayAdapter<Leaders> {
		private Activity context;
		private ArrayList<Leaders> object;
		DisplayImageOptions options;
		private ImageLoader imageLoader;
		/**
		 * The first non-blank TopScore after sorting; stays 0 when no leader has one, which makes
		 * such rows draw a zero-width bar.
		 */
		private int MAXVALUE;
		private int fullWidth;
		private Fragment fragment;

		public LeaderBoardAdapter(Fragment context, int textViewResourceId,
				ArrayList<Leaders> objects) {
			super(context.getActivity(), textViewResourceId, objects);
			this.object = objects;
			this.fragment = context;
			this.context = context.getActivity();
			// Space left for the bar after fixed row parts. Example: 400 px at density 2 gives 400
			// - 240 = 160 px on a tablet.
			if (util.isTablet) {
				fullWidth = (displayWidth) - dpToPx(120);
			} else {
				fullWidth = (displayWidth) - dpToPx(135);
			}
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.no_speaker_attende)
					.showImageOnFail(R.drawable.no_speaker_attende)
					.cacheOnDisk(true).cacheInMemory(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
					.displayer(new FadeInBitmapDisplayer(300)).build();
			imageLoader = ImageLoader.getInstance();
			imageLoader
					.init(ImageLoaderConfiguration
							.createDefault((MainHome_Activity) context
									.getActivity()));
			// highest total score first
			Collections.sort(objects, new Comparator<Object>() {

				@Override
				public int compare(Object o1, Object o2) {
					Leaders p1 = (Leaders) o1;
					Leaders p2 = (Leaders) o2;
					// Scores are parsed as integers, so a non-numeric TotalScore throws
					// NumberFormatException; comparing p2 to p1 orders 5, 20, 12 as 20, 12, 5.
					Integer point1 = Integer.parseInt(p1.TotalScore);
					Integer point2 = Integer.parseInt(p2.TotalScore);
					return point2.compareTo(point1);
				}
			});
			for (Leaders leader : objects) {
				if (leader.TopScore != null && !leader.TopScore.trim().isEmpty()) {
					MAXVALUE = Integer.parseInt(leader.TopScore);
					break;
				}
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder;
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final int pos = position;
			// Only a newly inflated row gets its views looked up and branding colors applied;
			// recycled rows reuse the holder stored in the tag.
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = li.inflate(R.layout.row_leader, null);
				viewholder.ll_points = (LinearLayout) convertView
						.findViewById(R.id.ll_points);
				((LinearLayout) convertView.findViewById(R.id.ll_points1))
						.setBackgroundColor(((MainHome_Activity) context).util.currentevents.Branding.getHeaderBar());

				convertView.findViewById(R.id.id_bar).setBackgroundColor(
						((MainHome_Activity) context).util.currentevents.Branding
								.getHeaderBar());
				viewholder.ll_points
						.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
								.getHeaderBar());
				viewholder.tvName = (TextView) convertView
						.findViewById(R.id.tvName);
				viewholder.tvName
						.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
								.getFont());
				viewholder.tvScore = (TextView) convertView
						.findViewById(R.id.tvScore);
				viewholder.tvPoints = (TextView) convertView
						.findViewById(R.id.tvPoints);
				viewholder.id_image = (ImageView) convertView
						.findViewById(R.id.id_image);
				viewholder.id_bar = convertView.findViewById(R.id.id_bar);
				// The rank view is filled in every time but stays hidden.
				viewholder.sno = (TextView) convertView.findViewById(R.id.sno);
				((TextView) convertView.findViewById(R.id.sno))
						.setVisibility(View.GONE);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			final String points = object.get(position).TotalScore;
			// A row whose TopScore is null or blank uses the first TopScore found in the list.
			int maxValue = MAXVALUE;
			if (object.get(position).TopScore != null
					&& !object.get(position).TopScore.trim().isEmpty()) {
				// Example: 30 points, fullWidth 500 and a top score of 120 give a bar of 30 * 500
				// / 120 = 125 px.
				maxValue = Integer.parseInt(object.get(position).TopScore);
			}
			EventBranding branding = util.currentevents.Branding;
			viewholder.tvName.setText(object.get(position).UserName);
			viewholder.tvScore.setText(points);
			viewholder.sno.setText("" + (position + 1));
			// bar width proportional to the score relative to the top score
			double doubleValue = maxValue > 0 ? (Integer.parseInt(points) * fullWidth)
					/ ((double) maxValue) : 0;
			// The loader's in-memory cache is cleared on every row bind, before the avatar is
			// requested.
			imageLoader.clearMemoryCache();
			// An empty image path shows the placeholder drawable directly instead of asking the
			// loader.
			if (object.get(position).UserImagePath.trim().length() > 0) {
				imageLoader.displayImage(object.get(position).UserImagePath,
						viewholder.id_image, options);
			} else {
				viewholder.id_image
						.setImageResource(R.drawable.no_speaker_attende);
			}
			LinearLayout.LayoutParams fieldparams = new LinearLayout.LayoutParams((int) doubleValue,
					dpToPx(40));
			viewholder.id_bar.setLayoutParams(fieldparams);
			viewholder.id_bar
					.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
							.getHeaderBar());
			// pos and points are final copies so the click handler reads the leader this row was
			// bound for.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bnd = new Bundle();
					bnd.putString("POINTS", points);
					bnd.putString("USERID",
							object.get(pos).UserID);
					bnd.putString("USERIMAGE",
							object.get(pos).UserImagePath);
					bnd.putString("USERNAME",
							object.get(pos).UserName);
					bnd.putString("TOPSCORE",
							object.get(pos).TopScore);
					// The one-based rank sent to the details screen follows the sorted order, e.g.
					// index 0 becomes "1".
					bnd.putString("POSITION", "" + (pos + 1));
					util.startFragment(LeaderBoardFragment.this,
							new LeaderbrdDetailsFragment(),
							"mLeaderbrdDetailsFragment", bnd);
				}
			});
			return convertView;
		}

		private class ViewHolder {
			TextView tvName, tvScore, tvPoints, sno;
			LinearLayout ll_points;
			ImageView id_image;
			View id_bar;
		}

	}

	@Override
	public void branding(View view) {
		EventBranding ev = util.currentevents.Branding;
		// The top-bar color goes both on the header in this layout and on the header in the
		// activity.
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
		getActivity().findViewById(R.id.include_header)
				.setBackgroundColor(ev.getTopBar());
		// Tapping the home button calls the activity's toggle.
		homebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainHome_Activity) getActivity()).toggle();
			}
		});
	}

	public int dpToPx(int dp) {
		// Uses the system display density and truncates, e.g. 135 dp at density 1.5 gives 202.5,
		// stored as 202.
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
	}

	@Override
	public void onRefresh() {
		// With a connection, the same load path as on creation runs and its completion callback
		// ends the refresh spinner.
		if (UtilClass.isNetworkAvailable(getActivity())) {
			try {
				initleaderBoard();
			} catch (Exception e) {
				if (swipeLayout.isRefreshing()) {
					swipeLayout.setRefreshing(false);
				}
			}
		} else {
			// Without a connection the user gets a short no-network message and the spinner is
			// stopped at once.
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT)
					.show();
			if (swipeLayout.isRefreshing()) {
				swipeLayout.setRefreshing(false);
			}
		}
	}
	@Override
	public void onDetach() {
		super.onDetach();

		try {
		    // Uses reflection to set the support Fragment's private mChildFragmentManager field to
		    // null after detaching.
		    Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
		        childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
		    // A missing or inaccessible field is rethrown unchecked, so the detach fails loudly
		    // instead of silently continuing.
		    throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
		    throw new RuntimeException(e);
		}
	}
}
