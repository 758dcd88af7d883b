/*
 * Lists the forum topics of the current event, newest first, from the local database. On its first
 * view creation it syncs with the server through ForumTask and then redraws. When the view is
 * rebuilt after this fragment opened the details or add-topic screen, isDetailClick makes it
 * redraw from the database only. Tapping a row opens ForumDetails_Fragment with the topic ID under
 * "TOPICID". The add button opens AddSocialWall_Fragment through the activity's login dialog. Each
 * view creation sends a screen view to Google Analytics and logs a Flurry event, and the Flurry
 * session is bound to onStart and onStop.
 */
package ws.e2m.inerativa.screens.fragments;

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

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.ForumAdapter;
import ws.e2m.inerativa.asynctask.ForumTask;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.Forum;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class Forum_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {
	MainHome_Activity activity;
	private ImageView iv_add_topic_btn;
	private TextView txt_topHeading;
	private ImageView homebtn;
	private ListView listview;
	/**
	 * This is the pattern used to parse Forum.dateTime when sorting. Strings that do not match it
	 * throw inside the comparator and count as equal.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private TextView tv_taplink;
	private TextView tv_webview;
	/**
	 * Set just before navigating to the details or add-topic screen. When onCreateView runs again
	 * on this same instance, the flag chooses the database-only reload and is then cleared.
	 */
	boolean isDetailClick = false;
	private EasyTracker easyTracker = null;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.forum_fragment, container, false);
		homebtn = (ImageView) view.findViewById(R.id.btn_home);

		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		txt_topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		iv_add_topic_btn = (ImageView) view.findViewById(R.id.iv_add_topic_btn);

		iv_add_topic_btn.setVisibility(View.VISIBLE);
		iv_add_topic_btn.setOnClickListener(this);
		activity = (MainHome_Activity) getActivity();
		activity.databaseHandler.open();
		// The heading caption is read from the database, keyed by the current event and the string
		// "13".
		txt_topHeading.setText(activity.databaseHandler.getHeaderCaptionforList(
		((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(13)));
		activity.databaseHandler.close();

		final View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer, null);
		listview = (ListView) view.findViewById(R.id.lv_forumlist);
		tv_taplink = (TextView) footerView.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) footerView.findViewById(R.id.tv_webview);
		branding(view);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent, final View itemView, final int pos, final long id) {
				String value_itemPosition = null;
				// Only non-negative positions are handled, and the row's Forum is read from the
				// adapter, not from a list held by the fragment.
				if (pos > -1) {

					// getting value from selected ListItem
					final Forum forum = (Forum) listview.getAdapter().getItem(pos);
					if (forum != null && forum != null) {
						System.out.println("----------FORUM ID:-----" + forum.forumID);

						value_itemPosition = forum.forumID;
						isDetailClick = true;
						Bundle bndl = new Bundle();

						bndl.putString("TOPICID", value_itemPosition);

						final ForumDetails_Fragment forumDetails_Fragment = new ForumDetails_Fragment();
						forumDetails_Fragment.setArguments(bndl);

						((MainHome_Activity) getActivity()).util.startFragment(Forum_Fragment.this,
								forumDetails_Fragment, "ForumDetails_Fragment");
					}
				}
			}
		});

		// The check must come after the list and listener are set up, because both branches end in
		// populateListView, which sets the adapter.
		if (isDetailClick) {
			isDetailClick = false;
			populateListView();
		} else {
			init();
		}
		
		// Set screen name.
		MyApplication.getGaTracker().set("&cd",
		UtilClass.CURRENT_EVENT_NAME_GA + "Forum List");

		// Send a screen view.
		MyApplication.getGaTracker().send(MapBuilder.createAppView().build());

		// The Flurry event name is the event name followed by ":Forum List".
		FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName + ":Forum List");
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Flurry failures are only printed, so they cannot break the start and stop lifecycle.
		try {
			FlurryAgent.onStartSession(getActivity(), UtilClass.FLURY_API_KEY);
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
	 * Works like the hashtag screen's sync but runs only ForumTask, and it redraws only if the
	 * fragment is still added when the task completes.
	 */
	private void init() {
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
					if (Forum_Fragment.this.isAdded()) {
						populateListView();
					}
				}
			}).execute("20", "0", activity.util.currentevents.eventID, lastUpdateDateTime);
		} else {
			populateListView();
		}
	}

	/**
	 * This public entry point redraws from the database without any network call.
	 */
	public void doUpdateForumList() {
		populateListView();
	}

	void populateListView() {
		ArrayList<Forum> bannerAdList = null;
		activity.databaseHandler.open();

		bannerAdList = activity.databaseHandler.getAllForum(activity.util.currentevents.eventID, "0", false);
		activity.databaseHandler.close();
		if (bannerAdList != null && !bannerAdList.isEmpty()) {
			// newest topics first
			Collections.sort(bannerAdList, new Comparator<Forum>() {

				@Override
				public int compare(final Forum lhs, final Forum rhs) {
					int result = 0;
					try {
						if (lhs.dateTime != null && lhs.dateTime.trim().length() > 0) {
							if (rhs.dateTime != null && rhs.dateTime.trim().length() > 0) {
								Date leftDate = sdf.parse(lhs.dateTime);
								Date rightDate = sdf.parse(rhs.dateTime);
								result = (rightDate.compareTo(leftDate));
							}
						}

					} catch (Exception e) {

					}
					return result;
				}
			});
		}
		// A null result from the database becomes an empty list, so the adapter never receives
		// null.
		if (bannerAdList == null) {
			bannerAdList = new ArrayList<Forum>();
		}
		listview.setAdapter(new ForumAdapter(activity, android.R.layout.simple_list_item_1, bannerAdList));

	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		case R.id.iv_add_topic_btn:
			((MainHome_Activity) getActivity()).showLoginDialog(new ProcessTask() {

				@Override
				public void completeTask() {
					// Setting the flag here makes the return from the add screen redraw from the
					// database instead of syncing again.
					isDetailClick = true;
					final AddSocialWall_Fragment addforum_Fragment = new AddSocialWall_Fragment();
					activity.util.startFragment(Forum_Fragment.this, addforum_Fragment, "AddForum_Fragment");
				}
			});
			break;
		}
	}

	/**
	 * Paints the header with the top-bar colour and the title bar with the font colour of the
	 * current event's branding.
	 */
	@Override
	public void branding(final View v) {
		RelativeLayout include_header = (RelativeLayout) v.findViewById(R.id.include_header);
		include_header.setBackgroundColor(
		((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		RelativeLayout rl_title_container = (RelativeLayout) v.findViewById(R.id.rl_title_container);
		rl_title_container.setBackgroundColor(
		((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

	}

	/**
	 * Clears the private child-manager field by reflection. A missing or inaccessible field makes
	 * the detach throw an unchecked exception.
	 */
	@Override
	public void onDetach() {
		super.onDetach();

		try {
			final Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (final NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (final IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

}
