/*
 * Shows one forum post with its comments in a pull-to-refresh list. onCreateView reads TOPICID,
 * ISPUSH and ISCOMMENT from the arguments, loads the post and the last comment update time through
 * the activity's database handler, and then either fetches from the server first (ISPUSH "1") or
 * builds the list straight from the database. populateComment starts a ForumTask when the network
 * is up and, when it completes, calls populateCommentListView, which places the post at row 0 with
 * its comments after it. The swipe gesture reuses that same fetch path, and offline it falls back
 * to a toast or the stored data.
 */
package ws.e2m.inerativa.screens.fragments;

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

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.CommentListAdapter;
import ws.e2m.inerativa.asynctask.ForumTask;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.CommentAddedListener;
import ws.e2m.inerativa.models.Forum;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class ForumDetails_Fragment extends Fragment implements View.OnClickListener,
		ChangeBrand, SwipeRefreshLayout.OnRefreshListener {
	ImageView iv_dolike, iv_des_image, iv_comment_dolike;
	TextView  tv_count_like, tv_count_comment, tv_Comment_count_like;
	Forum forum;
	private InputMethodManager imm;
	boolean isSelfliked = false;
	boolean isSelflikedComment = false;
	Button btn_send;
	private ListView commentlistview;
	String commentlikedbyUserId, forumlikedbyUserId;
	LikeDialog_Fragment likeDialog_Fragment;
	CommentAddedListener newCommentAdded;
	TextView tv_date;
	TextView tv_docomment, tv_addComment;
	ImageView iv_image;
	private ImageView homebtn;
	ImageLoader imageLoader ;
    DisplayImageOptions options;
    String topicID;
    String isPush;
    MainHome_Activity activity;
    TextView tv_name, tv_topic, tv_description;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Passed as the last parameter to ForumTask; stays "" when no topic ID arrived.
     */
    String lastUpdateTime = "";
    /**
     * When true, the next list rebuild scrolls to the first comment and then clears the flag.
     */
    private boolean isfromComment=false;
    private SwipeRefreshLayout swipeLayout;
    TextView txt_topHeading;
    public AppPreferences pref;
    
    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.noimage)
        .showImageOnFail(R.drawable.noimage)
			.cacheOnDisk(true).cacheInMemory(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.bitmapConfig(Bitmap.Config.RGB_565)
		 .considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300))
			.build();
		 imageLoader = ImageLoader.getInstance();
		 imageLoader.init(ImageLoaderConfiguration.createDefault(((MainHome_Activity)getActivity())));
				
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.forum_details_fragment,
				container, false);
		
		imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The home button and heading are looked up in the activity's view, not this fragment's,
		// so they are header views shared with other screens.
		homebtn=(ImageView)getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		
		txt_topHeading=(TextView)getActivity().findViewById(R.id.txt_topHeading);
		// Caption is looked up for the current event under the key "13"; a null or blank result
		// falls back to "Post".
		String detailTitle =((MainHome_Activity) getActivity()).databaseHandler.getHeaderCaptionforDetails(
				((MainHome_Activity) getActivity()).util.currentevents.eventID,
				String.valueOf(13));

		if (!UtilClass.isNullOrBlank(detailTitle)) {
			txt_topHeading.setText(detailTitle);
		} else {
			txt_topHeading.setText("Post");
		}
		
		RelativeLayout rl_main_forum_details =(RelativeLayout)view.findViewById(R.id.rl_main_forum_details);
		((MainHome_Activity) getActivity()).setBackground(rl_main_forum_details);
		activity=((MainHome_Activity) getActivity());
		commentlistview = (ListView) view.findViewById(R.id.lv_comment_list);
		swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright, 
				android.R.color.holo_green_light, 
				android.R.color.holo_orange_light, 
				android.R.color.holo_red_light);
		
		Bundle bundle = getArguments();
		// Reset on each view creation so only arguments that carry ISCOMMENT trigger the scroll to
		// the first comment.
		isfromComment=false;
		if (bundle != null) 
		{
			// Only non-empty strings are kept; otherwise topicID and isPush keep their previous
			// values, null on first creation.
			if(bundle.containsKey("TOPICID")&& bundle.getString("TOPICID") != null && bundle.getString("TOPICID").length() > 0)
			{
				topicID = bundle.getString("TOPICID");
			}
			if(bundle.containsKey("ISPUSH")&& bundle.getString("ISPUSH") != null && bundle.getString("ISPUSH").length() > 0)
			{
				isPush = bundle.getString("ISPUSH");
			}
			if(bundle.containsKey("ISCOMMENT"))
			{
				isfromComment = bundle.getBoolean("ISCOMMENT");
			}
			
		}
		// Without a topic ID the post is not loaded and lastUpdateTime stays "".
		if(topicID != null)
		{
			// The handler is opened just for these reads and closed right after;
			// populateCommentListView follows the same open-read-close pattern.
			activity.databaseHandler.open();
			forum=activity.databaseHandler.getForumByID(activity.util.currentevents.eventID, topicID);
			lastUpdateTime=activity.databaseHandler.getLastUpdateTime("COMMENT",activity.util.currentevents.eventID,"0");
			activity.databaseHandler.close();
		}
		branding(view);
		// ISPUSH matched case-insensitively against "1" fetches from the server before showing the
		// list; any other value shows stored data at once.
		if((isPush != null) && (isPush.equalsIgnoreCase("1")))
		{
			populateComment();
		}
		else
		{
			populateCommentListView();
		}
		
		MyApplication.setScreenNameGa((MainHome_Activity) getActivity(),"Post");

		return view;
	}
	
	private void populateComment()
	{
		// Offline the list is built from the database; online with a null topic ID nothing is
		// fetched or rebuilt.
		if (UtilClass.isNetworkAvailable(activity)) 
		{
			if(topicID != null)
			{
				String accessToken = null;
				// An access token is sent only for a user with a non-blank userID; otherwise
				// ForumTask gets null.
				if (activity.util.user != null&& !UtilClass.isNullOrBlank(activity.util.user.userID)) 
				{
					accessToken = activity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
				
				}
				new ForumTask(activity, accessToken,activity.databaseHandler, new ProcessTask() 
				{
					
					@Override
					public void completeTask() 
					{
						// The spinner is stopped first; the list is rebuilt only while the
						// fragment is still added, because populateCommentListView calls
						// getActivity, which returns null once detached.
						if(swipeLayout.isRefreshing())
						{
							swipeLayout.setRefreshing(false);
						}
						if(isAdded())
						{
							populateCommentListView();
						}
					}
				}).execute(new String[] {"20", topicID,activity.util.currentevents.eventID,lastUpdateTime});
			}
		}
		else
		{
			populateCommentListView();
		}
	}

	void populateCommentListView() 
	{
		
		activity.databaseHandler.open();
		ArrayList<Forum> dataObject=activity.databaseHandler.getAllForum(activity.util.currentevents.eventID,topicID,true);
		forum=activity.databaseHandler.getForumByID(activity.util.currentevents.eventID, topicID);
		activity.databaseHandler.close();
		// Example: with three stored comments the post's commentCount becomes "3" and the list is
		// [post, c1, c2, c3]; with none it is just [post] and commentCount is left as stored. If
		// the post is null the list is used as fetched.
		if(forum != null)
		{
			if(dataObject == null || dataObject.isEmpty())
			{
				dataObject=new ArrayList<Forum>();
				dataObject.add(0,forum);
			}
			else
			{
				forum.commentCount =""+dataObject.size();
				dataObject.add(0,forum);
			}
		}
		if (swipeLayout.isRefreshing())
		{
			swipeLayout.setRefreshing(false);
		}

		  String displayFormat = ((MainHome_Activity) getActivity()).databaseHandler.
	          		getSettingValuebyName(String
	            .valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"),
	                  ((MainHome_Activity) getActivity()).util.currentevents.eventID);
		  
		commentlistview.setAdapter(new CommentListAdapter(activity,android.R.layout.simple_list_item_1,dataObject,displayFormat));

		// Size above 1 means at least one comment follows the post. ISCOMMENT wins and scrolls to
		// row 1; otherwise a push scrolls to the last row, e.g. row 3 of a four-row list. Each
		// flag is cleared so later refreshes keep the user's position.
		if((dataObject != null )&& (dataObject.size() > 1))
		{
			if (isfromComment)
			{
				isfromComment = false;
				commentlistview.setSelectionFromTop(1,0);
			}
			else if((isPush != null) && (isPush.equalsIgnoreCase("1")))
			{
				isPush = null;
				commentlistview.setSelectionFromTop(dataObject.size()-1,0);
			}
		}
	}

	@Override
	public void onClick(View v) 
	{
		// Only the home button is handled; other clicks are ignored.
		switch (v.getId()) 
		{
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).sm.toggle();
			break;
			
		default:
			break;
		}

	}

	/**
	 * The top-bar color goes to both this layout's header and the activity's header, and the title
	 * container takes the branding's font color.
	 */
	@Override
	public void branding(View view) 
	{
		((RelativeLayout) view.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout) getActivity().findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout) view.findViewById(R.id.rl_title_container))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
	}

	@Override
	public void onRefresh() 
	{
		// Refresh fetches comments from the server when online, then rebuilds the list.
		// Any failure stops the spinner so it does not keep spinning.
		if (UtilClass.isNetworkAvailable(getActivity())) 
		{
			
			// Only exceptions thrown while populateComment starts are caught here; the spinner is
			// then stopped so it does not keep spinning.
			try 
			{
							 populateComment();
			} 
			catch (Exception e)
			{
				if (swipeLayout.isRefreshing())
				{
					swipeLayout.setRefreshing(false);
				}
			}
		} else {
			// Offline, a toast replaces the fetch and the list is not rebuilt.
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
		// Drops the support library's child fragment manager so a re-attach starts with a fresh one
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
