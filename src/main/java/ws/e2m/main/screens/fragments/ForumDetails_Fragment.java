/*
 * Shows one forum topic and its comments in a pull-to-refresh list. onCreateView reads TOPICID,
 * ISPUSH and ISCOMMENT from the arguments, loads the topic and the last COMMENT sync time from the
 * local database, applies header branding, and then fills the list. When ISPUSH is "1", a
 * ForumTask first fetches comments into the database, and the list is rebuilt when that task
 * completes. Otherwise the list is built straight from stored rows. populateCommentListView builds
 * the adapter and picks the scroll position, and every batch of reads is wrapped in an open and
 * close of the database.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.CommentListAdapter;
import ws.e2m.main.asynctask.ForumTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.CommentAddedListener;
import ws.e2m.main.models.Forum;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class ForumDetails_Fragment extends Fragment implements
		View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {

	MainHome_Activity activity;
	Forum forum;
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * Sync timestamp passed to ForumTask; it stays empty when no topic ID was supplied.
	 */
	String lastUpdateTime = "";

	Button btn_send;
	/**
	 * Only the value "1", in any letter case, triggers a server fetch, and it is cleared after the
	 * first scroll to the end.
	 */
	String isPush;
	private ListView commentlistview;
	private SwipeRefreshLayout swipeLayout;
	private InputMethodManager imm;
	public AppPreferences pref;
	/**
	 * Set from ISCOMMENT and used once by populateCommentListView to jump to the first comment.
	 */
	private boolean isfromComment = false;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	String topicID;
	private ImageView homebtn;
	TextView txt_topHeading;

	public ForumDetails_Fragment() {
	}

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.forum_details_fragment,
				container, false);
		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// The home button and title belong to the activity's layout, not this fragment's view, so
		// they are looked up through getActivity().
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		txt_topHeading = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);
		// The caption is looked up by event ID and the fixed key "13", and a null or blank result
		// falls back to "Post".
		String detailTitle = ((MainHome_Activity) getActivity()).databaseHandler
				.getHeaderCaptionforDetails(((MainHome_Activity) getActivity()).util.currentevents.eventID,
						String.valueOf(13));
		if (!UtilClass.isNullOrBlank(detailTitle)) {
			txt_topHeading.setText(detailTitle);
		} else {
			txt_topHeading.setText("Post");
		}
		RelativeLayout rl_main_forum_details = (RelativeLayout) view
				.findViewById(R.id.rl_main_forum_details);
		((MainHome_Activity) getActivity())
				.setBackground(rl_main_forum_details);
		// Kept as a field because later methods, including the async task callback, use it after
		// onCreateView returns.
		activity = (MainHome_Activity) getActivity();
		commentlistview = (ListView) view.findViewById(R.id.lv_comment_list);
		swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		Bundle bundle = getArguments();
		// Reset before reading the arguments, so a missing ISCOMMENT key means no jump to the
		// first comment.
		isfromComment = false;
		if (bundle != null) {
			// Only non-empty strings are accepted, so an empty TOPICID leaves topicID null and no
			// topic is loaded.
			if (bundle.containsKey("TOPICID")) {
				String val = bundle.getString("TOPICID");
				if (val != null && val.length() > 0) {
					topicID = bundle.getString("TOPICID");
				}
			}
			if (bundle.containsKey("ISPUSH")) {
				String val = bundle.getString("ISPUSH");
				if (val != null && val.length() > 0) {
					isPush = bundle.getString("ISPUSH");
				}
			}
			if (bundle.containsKey("ISCOMMENT")) {
				isfromComment = bundle
						.getBoolean("ISCOMMENT");
			}

		}

		// Without a topic ID, forum stays null and lastUpdateTime stays empty.
		if (topicID != null) {
			activity.databaseHandler.open();
			forum = activity.databaseHandler.getForumByID(
					activity.util.currentevents.eventID, topicID);
			lastUpdateTime = activity.databaseHandler
					.getLastUpdateTime(
							"COMMENT",
							activity.util.currentevents.eventID, "0");
			activity.databaseHandler.close();
		}
		
		branding(view);
		// Coming from a push notification: sync comments from the server first
		if (isPush != null && isPush.equalsIgnoreCase("1")) {
			populateComment();
		} else {
			populateCommentListView();

		}

		MyApplication.setScreenNameGa((MainHome_Activity)getActivity(), "Post");

		return view;
	}
	 
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.noimage)
				.showImageOnFail(R.drawable.noimage).cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		// The shared loader is initialised from the activity's context each time this fragment is
		// created.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration
				.createDefault((MainHome_Activity) getActivity()));
	}

	/**
	 * Fetches from the server only when the network is up and a topic ID exists. Offline it falls
	 * back to stored rows, and with the network up but no topic ID it does nothing.
	 */
	private void populateComment() {
		if (UtilClass.isNetworkAvailable(activity)) {
			if (topicID != null) {
				// Stays null for users without a user ID, so the task runs without a login token.
				String accessToken = null;
				if (activity.util.user != null
						&& !UtilClass
								.isNullOrBlank(activity.util.user.userID)) {
					accessToken = activity.pref
							.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
									.name());
				}
				// The callback stops the refresh spinner and rebuilds the list only while the
				// fragment is still added, since the task can finish after the user has left the
				// screen.
				new ForumTask(activity, accessToken,
						activity.databaseHandler, new ProcessTask(){
							@Override
							public void completeTask() {
								if (swipeLayout.isRefreshing()) {
									swipeLayout
											.setRefreshing(false);
								}
								if(isAdded()){
									populateCommentListView();
								}
							}							
						}).execute(new String[] {
						"20",
						topicID, activity.util.currentevents.eventID,
						lastUpdateTime });
			}

		} else {
			populateCommentListView();
		}
	}

	/**
	 * Reads all stored rows for the topic plus the topic itself, puts the topic first, and
	 * installs a new adapter on every call.
	 */
	void populateCommentListView() {
		activity.databaseHandler.open();
		ArrayList<Forum> dataObject = activity.databaseHandler
				.getAllForum(activity.util.currentevents.eventID, topicID,true);
		forum = activity.databaseHandler.getForumByID(
				activity.util.currentevents.eventID, topicID);
		activity.databaseHandler.close();
		// The topic itself is shown as the first row, followed by its comments
		if (forum != null) {
			if (dataObject == null || dataObject.isEmpty()) {
				dataObject = new ArrayList<Forum>();
				dataObject.add(0, forum);
			} else {
				// The count is taken before the topic row is added: 3 comments give "3" and a
				// 4-row list. With no comments the topic's stored count is left as it was.
				forum.commentCount=""+dataObject.size();
				dataObject.add(0, forum);
			}
		}
		
		if (swipeLayout.isRefreshing()) {
			swipeLayout.setRefreshing(false);
		}
		CommentListAdapter commentListAdapter;
		// The author name format comes from the event's settings and is handed to the adapter.
		String displayFormat = ((MainHome_Activity)getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"),((MainHome_Activity)getActivity()).util.currentevents.eventID);
		commentListAdapter = new CommentListAdapter(activity,
				android.R.layout.simple_list_item_1, dataObject,displayFormat);
		commentlistview.setAdapter(commentListAdapter);
		// Scrolling happens only when at least one comment follows the topic row. ISCOMMENT takes
		// priority over a push, and each flag is cleared so later rebuilds keep the user's
		// position. With 4 rows, a push scrolls to index 3 and ISCOMMENT to index 1.
		if (dataObject != null && dataObject.size() > 1) {
			if (isfromComment) {
				isfromComment = false;
				commentlistview.setSelectionFromTop(1, 0);
			}else if (isPush != null && isPush.equalsIgnoreCase("1")) {
				isPush = null;
				commentlistview.setSelectionFromTop(dataObject.size() - 1, 0);
			}
		}
	}

	

	@Override
	public void onClick(View v) {
		// Only the home button is handled; it toggles the activity's sliding menu.
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).sm.toggle();
			break;
		default:
			break;
		}

	}

	@Override
	public void branding(View view) {
		// Colors the header in this fragment's view and the activity's header with the top-bar
		// color, and the title strip with the branding font color.
		RelativeLayout include_header=(RelativeLayout)view.findViewById(R.id.include_header);
		include_header.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		include_header=(RelativeLayout)getActivity().findViewById(R.id.include_header);
		include_header.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		RelativeLayout rl_title_container=(RelativeLayout)view.findViewById(R.id.rl_title_container);
		rl_title_container.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
	}

	@Override
	public void onRefresh() {
		// With a network connection the list is rebuilt from stored rows, and any exception only
		// stops the spinner. Offline, a toast is shown and the spinner is stopped.
		if(UtilClass.isNetworkAvailable(getActivity())){
			try{
				populateCommentListView();
			}catch(Exception e){
				if (swipeLayout.isRefreshing()) {
					swipeLayout.setRefreshing(false);
				}
			}
		}else{
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
			if (swipeLayout.isRefreshing()) {
				swipeLayout.setRefreshing(false);
			}
		}
	}
	

	boolean isSelfliked = false;
	boolean isSelflikedComment = false;
	String forumlikedbyUserId;
	String commentlikedbyUserId;
	ImageView iv_dolike,iv_comment_dolike;
	TextView tv_count_like,tv_count_comment; 
	LikeDialog_Fragment likeDialog_Fragment;
	 
	CommentAddedListener newCommentAdded;
	TextView tv_topic,tv_description,tv_name,tv_date;
	ImageView iv_image,iv_des_image;
	 
	TextView tv_addComment,tv_Comment_count_like,tv_docomment;
	@Override
	public void onDetach() {
		super.onDetach();
		// Reset the support library's child fragment manager so it is not reused after detaching
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			// A missing field or blocked access is rethrown unchecked, so detach fails loudly.
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
