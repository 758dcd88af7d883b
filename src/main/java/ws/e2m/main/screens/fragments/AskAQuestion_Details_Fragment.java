/*
 * Shows one session question with its comments, loaded from the local database, and lets the user
 * upvote or withdraw an upvote and post comments, optionally as anonymous. onCreateView reads the
 * question id and three feature flags from the arguments, finds the views and wires the listeners,
 * then calls setData, which fills both the list header views and the parallel "_nodata" views
 * shown when there are no comments. Upvotes and comments are first written to the local tables
 * with isOffline "1" and shown at once, then sent through background tasks. A refresh task
 * re-pulls data and calls setData again only while the fragment is still added. onResume and
 * onPause swap the activity's header, banner, footer and full-screen flag while this screen is
 * visible.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.CustomListViewAdapter_AskQ_details;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshTask;
import ws.e2m.main.asynctask.SessionQACommentSubmitTask;
import ws.e2m.main.asynctask.SessionQAReactTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Ask_Attendee;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.SessionQAComment;
import ws.e2m.main.models.SessionQAReaction;
import ws.e2m.main.models.SessionQuestion;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Acts as the click listener for its own buttons, as the branding target through ChangeBrand, and
 * as the pull-to-refresh listener of the comment list.
 */
public class AskAQuestion_Details_Fragment extends Fragment implements View.OnClickListener,ChangeBrand,SwipeRefreshLayout.OnRefreshListener {

	private MainHome_Activity activity;
	private DataBaseHandler dataBaseHandler;
	private UtilClass util;
	private RelativeLayout include_banner;
	private LinearLayout include_footer;
	private LinearLayout ll_no_result,ll_profile,ll_votes_nodata,ll_profile_nodata,ll_votes;
	private ImageView iv_upvote_nodata,homebtn,iv_upvote,iv_done,iv_post,iv_userimage_nodata,iv_userimage;
	
	CustomListViewAdapter_AskQ_details adapter;
	private ListView lv_comment_list;
	private TextView tv_comment_count_nodata,tv_votes_nodata,tv_username_nodata,tv_question_nodata,tv_comment_count;
	private TextView txt_noimg_nodata,txt_noimg,tv_votes,tv_username,tv_question,tv_post;
	private RelativeLayout rl_sessionqa_user_detail_nodata,rl_comment_count,rl_comment_count_nodata,rl_sessionqa_user_detail;
	private ProgressBar loading_userimage_nodata,loading_userimage;
	private SwipeRefreshLayout swipeLayout;
	/**
	 * Comments for this question. setData replaces it with a fresh database query, and
	 * updateQuestionCommentList appends to it before that reload.
	 */
	private ArrayList<SessionQAComment> sessionQACommentlist;
	
	List<Ask_Attendee> rowItems;
	private InputMethodManager imm;
	private EditText et_comment;
	private RelativeLayout rl_main_qa_details;
	/**
	 * Question row loaded in setData. The vote, profile and post handlers read it directly, so
	 * they rely on setData having found a row for sessionQAId.
	 */
	private SessionQuestion mSessionQuestion;
	Context context;
	/**
	 * Taken from the "SESSIONQAID" argument. It keys the comment query, the question query and the
	 * reaction delete in updateVoterList.
	 */
	private String sessionQAId;
	private DisplayImageOptions options;
	/**
	 * True when the current user's id appears in the question's reactedby list. Vote clicks flip
	 * it before the server answers.
	 */
	private boolean isUpvote = false;
	/**
	 * Mirrors the "anonymous" preference and the switch. It decides whether posts and votes carry
	 * code "2" (anonymous) or "1".
	 */
	private boolean isAnonymous = false;
	/**
	 * Read only by postingStatus, to choose the on or off image.
	 */
	private boolean isPosting = true;
	/**
	 * Fixed English locale, so the digits do not depend on the device language.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
	private Animation animZoomout;
	private RelativeLayout rl_main_ask_question,rl_postedby;
	private Attendee attendee = null;
	/**
	 * The three flags are compared with equalsIgnoreCase("true"). A missing argument leaves "",
	 * which counts as disabled.
	 */
	private String QACommentEnabled = "";
	private String QADisplayUpvoteEnabled = "";
	private String QAUpvoteEnabled = "";
	private Switch sw_anonymous;
	/**
	 * Setting value from the database. "1" orders names last then first, "2" first then last, and
	 * any other value leaves the poster name empty.
	 */
	private String displayformat;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Shared by the header images and the comment adapter. An empty or failed URI shows the
		// placeholder, images are cached on disk and in memory, and power-of-two sampling with
		// RGB_565 keeps bitmaps small before a 300 ms fade-in.
		options = new DisplayImageOptions.Builder()
		
		.showImageForEmptyUri(R.drawable.no_speaker_attende) 
		.showImageOnFail(R.drawable.no_speaker_attende) 
		.cacheOnDisk(true).cacheInMemory(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300)).build();

	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view=inflater.inflate(R.layout.askaquestion_details, container, false);
		activity=(MainHome_Activity) getActivity();
		// The activity owns the database handler and the util object, and this fragment reuses
		// them instead of creating its own.
		dataBaseHandler=activity.databaseHandler;
		util = activity.util;
		context=getActivity();
		// Each key is read only when present. For example, a bundle without "SESSIONQAID" leaves
		// sessionQAId null.
		Bundle bundle =getArguments();
		if(bundle != null)
		{
			if(bundle.containsKey("SESSIONQAID"))
				sessionQAId = bundle.getString("SESSIONQAID");
			if(bundle.containsKey("QACommentEnabled"))
				QACommentEnabled = bundle.getString("QACommentEnabled");
			if(bundle.containsKey("QADisplayUpvoteEnabled"))
				QADisplayUpvoteEnabled = bundle.getString("QADisplayUpvoteEnabled");
			if(bundle.containsKey("QAUpvoteEnabled"))
				QAUpvoteEnabled = bundle.getString("QAUpvoteEnabled");
		}

		// Activity-level views are kept so onResume can hide them and onPause can show them again.
		include_banner=(RelativeLayout)getActivity().findViewById(R.id.include_banner);
		include_footer=(LinearLayout)getActivity().findViewById(R.id.include_footer);
		
		// Hides the keyboard only when a view has focus, since getCurrentFocus returns null
		// otherwise.
		imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if(getActivity().getCurrentFocus() != null)
		imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

		((ImageView)getActivity().findViewById(R.id.btn_home)).setImageResource(R.drawable.back);
		((ImageView)getActivity().findViewById(R.id.btn_home)).setOnClickListener(this);
		((TextView)getActivity().findViewById(R.id.txt_topHeading)).setText("Ask a Question");

		// The activity's header button serves as the refresh trigger here. onResume gives it the
		// refresh image and onPause hides it again.
		iv_done = (ImageView)getActivity().findViewById(R.id.iv_done);
		iv_done.setOnClickListener(this);
		
		lv_comment_list=(ListView)view.findViewById(R.id.lv_comment_list);
		ll_no_result=(LinearLayout) view.findViewById(R.id.ll_no_result);
		
		// The question header is added as a non-selectable list header, so the question scrolls
		// together with its comments.
		ViewGroup header = (ViewGroup) inflater.inflate(R.layout.question_header,
				lv_comment_list, false);
		lv_comment_list.addHeaderView(header, null, false);

		rl_sessionqa_user_detail = (RelativeLayout)view.findViewById(R.id.rl_sessionqa_user_detail);
		tv_question = (TextView)view.findViewById(R.id.tv_question);
		tv_username = (TextView)view.findViewById(R.id.tv_username);
		txt_noimg = (TextView)view.findViewById(R.id.txt_noimg);
		iv_userimage = (ImageView)view.findViewById(R.id.iv_userimage);
		loading_userimage = (ProgressBar)view.findViewById(R.id.loading_userimage);
		loading_userimage_nodata = (ProgressBar)view.findViewById(R.id.loading_userimage_nodata);
		tv_votes = (TextView)view.findViewById(R.id.tv_votes);
		rl_comment_count = (RelativeLayout)view.findViewById(R.id.rl_comment_count);
		tv_comment_count = (TextView)view.findViewById(R.id.tv_comment_count);
		iv_upvote = (ImageView)view.findViewById(R.id.iv_upvote);
		iv_upvote.setOnClickListener(this);
		tv_post = (TextView)view.findViewById(R.id.tv_post);
		tv_post.setOnClickListener(this);
		
		// The "_nodata" views duplicate the header for the empty state. Every update in this class
		// writes to both sets.
		rl_sessionqa_user_detail_nodata = (RelativeLayout)view.findViewById(R.id.rl_sessionqa_user_detail_nodata);
		rl_comment_count_nodata = (RelativeLayout)view.findViewById(R.id.rl_comment_count_nodata);
		tv_question_nodata = (TextView)view.findViewById(R.id.tv_question_nodata);
		txt_noimg_nodata = (TextView)view.findViewById(R.id.txt_noimg_nodata);
		tv_username_nodata = (TextView)view.findViewById(R.id.tv_username_nodata);
		tv_votes_nodata = (TextView)view.findViewById(R.id.tv_votes_nodata);
		tv_comment_count_nodata = (TextView)view.findViewById(R.id.tv_comment_count_nodata);
		iv_userimage_nodata = (ImageView)view.findViewById(R.id.iv_userimage_nodata);
		iv_upvote_nodata = (ImageView)view.findViewById(R.id.iv_upvote_nodata);
		iv_upvote_nodata.setOnClickListener(this);
		ll_votes_nodata = (LinearLayout)view.findViewById(R.id.ll_votes_nodata);
		ll_profile_nodata = (LinearLayout)view.findViewById(R.id.ll_profile_nodata);
		
		ll_profile = (LinearLayout)view.findViewById(R.id.ll_profile);
		
		rl_main_qa_details = (RelativeLayout) view.findViewById(R.id.rl_main_qa_details);

		// Played on both upvote icons on every vote toggle.
		animZoomout = AnimationUtils.loadAnimation((MainHome_Activity)getActivity(), R.anim.zoomout);
		
		sw_anonymous = (Switch)view.findViewById(R.id.sw_anonymous_2);

		// Only "true" or "false" (any case) change the default. A blank or other stored value
		// keeps isAnonymous false.
		String anonymous = activity.pref.LoadPreferences("anonymous");
		
		if(!UtilClass.isNullOrBlank(anonymous))
		{
			if(anonymous.equalsIgnoreCase("true"))
			{
				isAnonymous=true;
			}
			else if(anonymous.equalsIgnoreCase("false"))
			{
				isAnonymous=false;
			}
		}
		sw_anonymous.setChecked(isAnonymous);
		// Persists each change, so the choice carries over to later screens that read the same
		// preference.
		sw_anonymous.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				
				if(isChecked)
				{
					isAnonymous=true;
					activity.pref.SavePreferences("anonymous", "true");
				}
				else
				{
					isAnonymous=false;
					activity.pref.SavePreferences("anonymous", "false");
				}
			}
		});
		
		et_comment = (EditText)view.findViewById(R.id.et_comment);
		ll_votes=(LinearLayout)view.findViewById(R.id.ll_votes);
		// Both vote panels start hidden and appear only when QADisplayUpvoteEnabled is "true". The
		// upvote icons below follow QAUpvoteEnabled the same way.
		ll_votes.setVisibility(View.GONE);
		ll_votes_nodata.setVisibility(View.GONE);
		if(QADisplayUpvoteEnabled.equalsIgnoreCase("true"))
		{
			ll_votes.setVisibility(View.VISIBLE);
			ll_votes_nodata.setVisibility(View.VISIBLE);
		}
		
		iv_upvote_nodata.setVisibility(View.GONE);
		iv_upvote.setVisibility(View.GONE);
		if(QAUpvoteEnabled.equalsIgnoreCase("true"))
		{
			iv_upvote_nodata.setVisibility(View.VISIBLE);
			iv_upvote.setVisibility(View.VISIBLE);
		}
		
		((LinearLayout)view.findViewById(R.id.layout_backnext)).setVisibility(View.GONE);
		// The comment input row appears only for QACommentEnabled "true".
		if(QACommentEnabled.equalsIgnoreCase("true"))
		{
			((LinearLayout)view.findViewById(R.id.layout_backnext)).setVisibility(View.VISIBLE);
		}
		
		// Matches only an explicit "false". A missing flag hides the input but keeps the layout's
		// default empty-state text.
		if(QACommentEnabled.equalsIgnoreCase("false"))
		{
			((TextView)view.findViewById(R.id.tv_comment_no_comment1)).setText("Comments can not be posted");
			((TextView)view.findViewById(R.id.tv_comment_no_comment2)).setVisibility(View.GONE);
		}
		
		((RelativeLayout)view.findViewById(R.id.ask_bottom_up)).setVisibility(View.GONE);
		// The bottom bar stays visible if either upvoting or commenting is enabled, and is hidden
		// only when both flags are other than "true".
		if(QAUpvoteEnabled.equalsIgnoreCase("true") || QACommentEnabled.equalsIgnoreCase("true"))
		{
			((RelativeLayout)view.findViewById(R.id.ask_bottom_up)).setVisibility(View.VISIBLE);
		}
		// Opens the voter list only when the question has votes. Reactions "0" does nothing, and
		// any other value passes the id, name and total to AskAQuestion_Voter_Fragment.
		ll_votes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(getActivity().getCurrentFocus() != null)
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

					
				if(!mSessionQuestion.Reactions.equalsIgnoreCase("0"))
				{
					Bundle bndl = new Bundle();
					bndl.putString("SESSIONQAID", mSessionQuestion.Id);
					bndl.putString("SESSIONQANAME", mSessionQuestion.name);
					bndl.putString("TOTALVOTE", mSessionQuestion.Reactions);
					
					AskAQuestion_Voter_Fragment mAskAQuestion_Voter_Fragment = new AskAQuestion_Voter_Fragment();
					mAskAQuestion_Voter_Fragment.setArguments(bndl);
					activity.util.startFragment(AskAQuestion_Details_Fragment.this, mAskAQuestion_Voter_Fragment,"AskAQuestion_Voter_Fragment" );
				}
			}
		});
		
		// Same behaviour for the empty-state vote panel.
		ll_votes_nodata.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(getActivity().getCurrentFocus() != null)
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

					
				if(!mSessionQuestion.Reactions.equalsIgnoreCase("0"))
				{
					Bundle bndl = new Bundle();
					bndl.putString("SESSIONQAID", mSessionQuestion.Id);
					bndl.putString("SESSIONQANAME", mSessionQuestion.name);
					bndl.putString("TOTALVOTE", mSessionQuestion.Reactions);
					
					AskAQuestion_Voter_Fragment mAskAQuestion_Voter_Fragment = new AskAQuestion_Voter_Fragment();
					mAskAQuestion_Voter_Fragment.setArguments(bndl);
					activity.util.startFragment(AskAQuestion_Details_Fragment.this, mAskAQuestion_Voter_Fragment,"AskAQuestion_Voter_Fragment" );
				}
			}
		});
		
		// Only a named question (Type "1") whose attendee was found opens a profile. It opens the
		// user's own profile when the attendee id equals the non-blank user id, otherwise the
		// attendee detail screen, which reads activity.currentAttendee set here.
		ll_profile.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(getActivity().getCurrentFocus() != null)
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

				
				if(mSessionQuestion.Type.equalsIgnoreCase("1") && attendee != null)
				{
					activity.currentAttendee=attendee;
					System.out.println("----------ATTENDEE ID:-----"+attendee.toString());
					if(util.user!=null && util.user.userID.trim().length()>0 && util.user.userID.equalsIgnoreCase(attendee.attendeeID))
					{
						util.startFragment(AskAQuestion_Details_Fragment.this, new MyProfile_Fragment(), "MyProfile_Fragment");
					}
					else
					{
						AttendesDetail_Fragment AttendesDetail_Fragment = new AttendesDetail_Fragment();
						util.startFragment(AskAQuestion_Details_Fragment.this, AttendesDetail_Fragment, "AttendesDetail_Fragment");
					}
				}
			}
		});
		
		// Same behaviour for the empty-state profile row.
		ll_profile_nodata.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(getActivity().getCurrentFocus() != null)
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

				if(mSessionQuestion.Type.equalsIgnoreCase("1") && attendee != null)
				{
					activity.currentAttendee=attendee;
					System.out.println("----------ATTENDEE ID:-----"+attendee.toString());
					if(util.user!=null && util.user.userID.trim().length()>0 && util.user.userID.equalsIgnoreCase(attendee.attendeeID))
					{
						util.startFragment(AskAQuestion_Details_Fragment.this, new MyProfile_Fragment(), "MyProfile_Fragment");
					}
					else
					{
						AttendesDetail_Fragment AttendesDetail_Fragment = new AttendesDetail_Fragment();
						util.startFragment(AskAQuestion_Details_Fragment.this, AttendesDetail_Fragment, "AttendesDetail_Fragment");
					}
				}
			}
		});
		
		// Pull-to-refresh calls onRefresh.
		swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		
		// setData must run after every view above is found, because it writes to all of them.
		// branding then colours the header views.
		setData();
		branding(view);
		return view;
	}

	private void setData()
	{
		sessionQACommentlist = new ArrayList<SessionQAComment>();
		// The empty list created above is discarded and replaced by the query result.
		sessionQACommentlist=dataBaseHandler.getAllSessionQAComments(activity.util.currentevents.eventID, sessionQAId);
		
		displayformat = dataBaseHandler.getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"), activity.util.currentevents.eventID);

		//Question Comments
		lv_comment_list.setAdapter(new CustomListViewAdapter_AskQ_details(context, R.layout.askquestion_details_listrow,sessionQACommentlist, displayformat, options));
		
		//Question Details
		mSessionQuestion = dataBaseHandler.getSessionQuestionDetail(activity.util.currentevents.eventID, sessionQAId);
		
		// The swipe layout is hidden together with the list. With no comments only the header
		// refresh button can reload, while the no-result panel shows the duplicate question views.
		if(sessionQACommentlist!=null && sessionQACommentlist.size()>0)
		{
			lv_comment_list.setVisibility(View.VISIBLE);
			ll_no_result.setVisibility(View.GONE);
			swipeLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			lv_comment_list.setVisibility(View.GONE);
			ll_no_result.setVisibility(View.VISIBLE);
			swipeLayout.setVisibility(View.GONE);
		}
		
		if(mSessionQuestion!=null)
		{
			tv_question.setText(mSessionQuestion.name);
			tv_question_nodata.setText(mSessionQuestion.name);
			
			// Circular badge in the branding icon colour behind the initials. The radius of 270
			// exceeds the view size, so the corners fully round. Older platforms keep the layout
			// background because setBackground needs API 16.
			GradientDrawable shape =  new GradientDrawable();
			shape.setCornerRadius(270);
			shape.setColor((((MainHome_Activity)context).util.currentevents.Branding.getIconback()));
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			{
				txt_noimg.setBackground(shape);
				txt_noimg_nodata.setBackground(shape);
			}	
			
			// Initials stay hidden until an image fails or the poster has no image.
			txt_noimg.setVisibility(View.GONE);
			txt_noimg_nodata.setVisibility(View.GONE);
			
			String postedBy=""; 
			
			// Type "1" is a named poster. The attendee is looked up by PostedBy, and its absence
			// later blocks the name, the image and the profile link.
			if(mSessionQuestion.Type.equalsIgnoreCase("1"))
			{
				attendee = ((MainHome_Activity) context).databaseHandler.getAttendeeByID(((MainHome_Activity) context).util.currentevents.eventID,mSessionQuestion.PostedBy);
				
			
				if(mSessionQuestion!=null)
				{
					// For example, firstName "Ana" and lastName "Ruiz" give "Ruiz Ana" with format
					// "1" and "Ana Ruiz" with format "2". The initials helper gets the names in
					// the same order.
					if(displayformat.equalsIgnoreCase("1")){
						postedBy = mSessionQuestion.lastName+" "+mSessionQuestion.firstName;
						txt_noimg.setText(UtilClass.manipulateStringNoImage(mSessionQuestion.lastName,mSessionQuestion.firstName));
						txt_noimg_nodata.setText(UtilClass.manipulateStringNoImage(mSessionQuestion.lastName,mSessionQuestion.firstName));
					}
					else if(displayformat.equalsIgnoreCase("2")){
						postedBy = mSessionQuestion.firstName+" "+mSessionQuestion.lastName;
						txt_noimg.setText(UtilClass.manipulateStringNoImage(mSessionQuestion.firstName,mSessionQuestion.lastName));
						txt_noimg_nodata.setText(UtilClass.manipulateStringNoImage(mSessionQuestion.firstName,mSessionQuestion.lastName));
					}
					
					// The name is shown only when the attendee exists and both name parts are
					// non-blank. Otherwise the layout's text stays.
					if ((attendee!=null && !UtilClass.isNullOrBlank(mSessionQuestion.firstName) && !UtilClass.isNullOrBlank(mSessionQuestion.lastName))) {
					
						tv_username.setText(postedBy);
						tv_username_nodata.setText(postedBy);
					}
				}
	
				// Loads the same image into both header copies. Each listener swaps spinner, image
				// and initials for its own copy, and progress becomes a percentage, for example
				// 512 of 2048 bytes sets 25.
				if ((attendee!=null && !UtilClass.isNullOrBlank(mSessionQuestion.attendeeImage))) {
					ImageLoader.getInstance().displayImage(mSessionQuestion.attendeeImage, iv_userimage, options,
							new SimpleImageLoadingListener() 
					{
						@Override
						public void onLoadingStarted(String imageUri, View view) 
						{
							loading_userimage.setVisibility(View.VISIBLE);
							iv_userimage.setVisibility(View.GONE);
						}
		
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) 
						{
							loading_userimage.setVisibility(View.GONE);
							iv_userimage.setVisibility(View.GONE);
							txt_noimg.setVisibility(View.VISIBLE);
						}
		
						@Override
						public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) 
						{
							loading_userimage.setVisibility(View.GONE);
							iv_userimage.setVisibility(View.VISIBLE);
							txt_noimg.setVisibility(View.GONE);
						}
					}, new ImageLoadingProgressListener() 
					{
						@Override
						public void onProgressUpdate(String imageUri, View view,int current, int total)
						{
							loading_userimage.setProgress(Math.round(100.0f* current / total));
		
						}
					});
		
					ImageLoader.getInstance().displayImage(mSessionQuestion.attendeeImage, iv_userimage_nodata, options,
							new SimpleImageLoadingListener() 
					{
						@Override
						public void onLoadingStarted(String imageUri, View view) 
						{
							loading_userimage_nodata.setVisibility(View.VISIBLE);
							iv_userimage_nodata.setVisibility(View.GONE);
						}
		
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) 
						{
							loading_userimage_nodata.setVisibility(View.GONE);
							iv_userimage_nodata.setVisibility(View.GONE);
							txt_noimg_nodata.setVisibility(View.VISIBLE);
						}
		
						@Override
						public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) 
						{
							loading_userimage_nodata.setVisibility(View.GONE);
							iv_userimage_nodata.setVisibility(View.VISIBLE);
							txt_noimg_nodata.setVisibility(View.GONE);
						}
					}, new ImageLoadingProgressListener() 
					{
						@Override
						public void onProgressUpdate(String imageUri, View view,int current, int total)
						{
							loading_userimage_nodata.setProgress(Math.round(100.0f* current / total));
		
						}
					});
				}
				else {
					// No attendee or no image URL: the initials badge is shown instead.
					iv_userimage.setVisibility(View.GONE);
					iv_userimage_nodata.setVisibility(View.GONE);
					txt_noimg.setVisibility(View.VISIBLE);
					txt_noimg_nodata.setVisibility(View.VISIBLE);
				}
	
			}
			else if(mSessionQuestion.Type.equalsIgnoreCase("2"))
			{
				txt_noimg.setText("A");
				txt_noimg_nodata.setText("A");
				tv_username.setText(" Anonymous ");
				tv_username_nodata.setText(" Anonymous ");
				
				iv_userimage.setVisibility(View.GONE);
				iv_userimage_nodata.setVisibility(View.GONE);
				txt_noimg.setVisibility(View.VISIBLE);
				txt_noimg_nodata.setVisibility(View.VISIBLE);
			}
			
			// "0" and "1" take the singular here. For example, "0" gives "0 Upvote" and "5" gives
			// "5 Upvotes".
			String votesCount = mSessionQuestion.Reactions+" Upvotes";
			if(mSessionQuestion.Reactions.equalsIgnoreCase("0") || mSessionQuestion.Reactions.equalsIgnoreCase("1"))
			{
				votesCount = mSessionQuestion.Reactions+" Upvote";
			}
			tv_votes.setText(votesCount);
			tv_votes_nodata.setText(votesCount);
			
			// The count comes from the loaded comment list, not from the question's Comments
			// field.
			String commentsCount = sessionQACommentlist.size()+" Comments";
			if(sessionQACommentlist.size()==0 || sessionQACommentlist.size()==1)
			{
				commentsCount = sessionQACommentlist.size()+" Comment";
			}
			tv_comment_count.setText(commentsCount);
			tv_comment_count_nodata.setText(commentsCount);
			
			// Restores the vote button state from the stored reactedby list, so it matches the
			// database after each reload.
			if(hasReacted(mSessionQuestion.reactedby, activity.util.user.userID))
			{
				isUpvote = true;
			}
			else
			{
				isUpvote = false;
			}
			upVoteStatus(isUpvote);
			
		}
		
		MyApplication.setScreenNameGa(activity, "Question Details");
		// Also stops a spinner left running by onRefresh, since both the refresh and the offline
		// paths end here.
		if(swipeLayout.isRefreshing())
			swipeLayout.setRefreshing(false);
	  
	}

	/**
	 * Manual refresh from the header button. The isAdded check keeps setData from touching views
	 * after the fragment has left the activity.
	 */
	private void refershData()
	{
		if(UtilClass.isNetworkAvailable(getActivity()))
		{
			new RefreshTask(activity, new ProcessTask() {
				
				@Override
				public void completeTask() {
					
					if(isAdded())
					{
						setData();
					}
				}
			},true,"2").execute();
		}
		else
		{
			// Offline: a toast is shown and the local data stays as it is.
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Visible-state setup for the activity: leaves full screen, switches the sliding menu touch
	 * mode, hides the bell, banner and footer, and shows the refresh icon. onPause reverses each
	 * of these, so the two must stay in step.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		((MainHome_Activity)getActivity()).sm.setTouchModeAbove(2);
		((MainHome_Activity)getActivity()).setNotificationLayout(0);
		((RelativeLayout)getActivity().findViewById(R.id.bell_rell)).setVisibility(View.GONE);
		include_banner.setVisibility(View.GONE);
		include_footer.setVisibility(View.GONE);
		iv_done.setImageResource(R.drawable.qa_refresh);
		iv_done.setVisibility(View.VISIBLE);
		((ImageView)getActivity().findViewById(R.id.btn_home)).setImageResource(R.drawable.back);
	}

	/**
	 * Restores the activity chrome for the next screen: full-screen flag, touch mode 1, banner and
	 * footer, hidden refresh icon and the home icon.
	 */
	@Override
	public void onPause() {
		super.onPause();
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getActivity().getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		((MainHome_Activity)getActivity()).sm.setTouchModeAbove(1);
		include_banner.setVisibility(View.VISIBLE);
		include_footer.setVisibility(View.VISIBLE);
		iv_done.setVisibility(View.GONE);
		((ImageView)getActivity().findViewById(R.id.btn_home)).setImageResource(R.drawable.home);

	}

	/**
	 * Updates the local question row and the reaction table first so the screen reflects the vote
	 * at once, then sends the question id, the anonymity code and "true" or "false" to the server.
	 * The completion callback changes nothing further.
	 */
	private void upVote(SessionQuestion mSessionQuestion, boolean mode, boolean isAnonymous)
	{
		if(UtilClass.isNetworkAvailable(context))
		{
			updateQuestionList(mSessionQuestion, mode, isAnonymous);
			updateVoterList(mSessionQuestion, mode, isAnonymous);
			
			String anonymous = "1";
			if(isAnonymous)
			{
				anonymous = "2";
			}
			
			if(mode)
			{
				MyApplication.setGATracking((MainHome_Activity) context, "Session",UtilClass.sessionName,mSessionQuestion.name+" - "+"Question Upvoted",null);
			}
			else
			{
				MyApplication.setGATracking((MainHome_Activity) context, "Session",UtilClass.sessionName,mSessionQuestion.name+" - "+"Question Downvoted",null);
			}
			
			new SessionQAReactTask((MainHome_Activity) context, new ProcessTask() {

				@Override
				public void completeTask() {
					if(isAdded())
					{
					}
				}
			}).execute(mSessionQuestion.Id, anonymous, ""+mode);
		}
		else
		{
			Toast.makeText(context, R.string.nonet, Toast.LENGTH_LONG).show();
		}
	}
	
	
	/**
	 * Every click first hides the keyboard.
	 */
	@Override
	public void onClick(View v) {

		if(getActivity().getCurrentFocus() != null)
		imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

		switch(v.getId())
		{
			case R.id.tv_post:
				
				doPost();
				break;
			// Offline vote taps are ignored without any message, because the toast in upVote is
			// never reached. Online, the state flips, both icons restyle and animate, and the vote
			// is sent.
			case R.id.iv_upvote:
			case R.id.iv_upvote_nodata:
				if(UtilClass.isNetworkAvailable(getActivity()))
				{
					isUpvote = !isUpvote;
					
					upVoteStatus(isUpvote);
					
					iv_upvote_nodata.startAnimation(animZoomout);
					iv_upvote.startAnimation(animZoomout);
					
					upVote(mSessionQuestion, isUpvote, isAnonymous);
				}
				break;
			// Back icon: defers to the activity's back handling.
			case R.id.btn_home:
				getActivity().onBackPressed();
				break;

			case R.id.iv_done:
				refershData();
				break;

		}
	}

	/**
	 * Builds a local comment whose id is the table's max id plus one, for example "41" becomes
	 * "42". getMaxId must return a numeric string, or Integer.parseInt throws. Type and parentType
	 * both take the anonymity code, and isOffline "1" marks the row as local.
	 */
	private void updateQuestionCommentList(String comment, String anonymous)
	{
		ArrayList<SessionQAComment> tempSessionQAComments = new ArrayList<SessionQAComment>();
		
		String commentId = dataBaseHandler.getMaxId(activity.util.currentevents.eventID, "SessionQAComments");
		
		int id = Integer.parseInt(commentId)+1;
		
		SessionQAComment mSessionQAComment = new SessionQAComment();
		mSessionQAComment.Id = String.valueOf(id);
		mSessionQAComment.type = anonymous;
		mSessionQAComment.eventID = util.currentevents.eventID;
		mSessionQAComment.parentType = anonymous;
		mSessionQAComment.name = comment;
		mSessionQAComment.postedBy = util.user.userID;
		mSessionQAComment.sessionQAId = sessionQAId;
		Calendar cal = Calendar.getInstance();
		Date curentTime=cal.getTime();
		sdf.format(curentTime);
	
		// Formats the current device time for lastModifiedDate in the device's default locale.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateStop = sdf.format(new Date(System.currentTimeMillis()));
		
		mSessionQAComment.lastModifiedDate = dateStop;
		
		mSessionQAComment.isOffline = "1";
		
		sessionQACommentlist.add(mSessionQAComment);
		tempSessionQAComments.add(mSessionQAComment);
		
		String commentsCount = sessionQACommentlist.size()+" Comments";
		// The list has just grown, so it holds at least one entry. Only exactly one comment gets
		// the singular label.
		if(sessionQACommentlist.size()>0 && sessionQACommentlist.size()==1)
		{
			commentsCount = sessionQACommentlist.size()+" Comment";
		}
		tv_comment_count.setText(commentsCount);
		
		// The row is saved before setData reloads from the database, so the new comment appears in
		// the refreshed list.
		dataBaseHandler.insertorupdateSessionQAComments(tempSessionQAComments);
		
		setData();
		
		lv_comment_list.setSelectionFromTop(sessionQACommentlist.size()-1, 0);
	}
	
	/**
	 * Increments the stored comment counter as text, for example "3" becomes "4", and saves the
	 * question row.
	 */
	private void updateQuestionComments(SessionQuestion mSessionQuestion, boolean isAnonymous)
	{
		ArrayList<SessionQuestion> tempitems = new ArrayList<SessionQuestion>();
		mSessionQuestion.Comments = String.valueOf(Integer.parseInt(mSessionQuestion.Comments)+1);
		tempitems.add(mSessionQuestion);

		if(tempitems!=null && !tempitems.isEmpty())
		{
			((MainHome_Activity)context).databaseHandler.insertorupdateSessionQuestions(tempitems);
		}
	}
	
	/**
	 * Sends the question id, comment text and anonymity code. On completion the list is reloaded
	 * from the database and scrolled to the end.
	 */
	private void postSessionQAComment(String anonymous, String comment)
	{
		if(UtilClass.isNetworkAvailable(context))
		{
			new SessionQACommentSubmitTask((MainHome_Activity) context, new ProcessTask() {

				@Override
				public void completeTask() {
					if(isAdded())
					{
						setData();
						
						lv_comment_list.setSelectionFromTop(sessionQACommentlist.size()-1, 0);
					}
				}
			}).execute(mSessionQuestion.Id, comment, anonymous);
			MyApplication.setGATracking(getActivity(), "Session",UtilClass.sessionName,mSessionQuestion.name+" - "+"Question Commented",null);
		}
		else
		{
			Toast.makeText(context, R.string.nonet, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Voting appends the user id to the comma list and adds one, for example "7,9" with user 12
	 * becomes "7,9,12" and Reactions "2" becomes "3". Withdrawing runs only if the id is present,
	 * removes every matching entry and subtracts one, for example "7,12,9" becomes "7,9".
	 */
	private void updateQuestionList(SessionQuestion mSessionQuestion, boolean mode, boolean isAnonymous)
	{
		ArrayList<SessionQuestion> tempitems = new ArrayList<SessionQuestion>();
		if(mode)
		{
			if(!UtilClass.isNullOrBlank(mSessionQuestion.reactedby))
				mSessionQuestion.reactedby = mSessionQuestion.reactedby+","+((MainHome_Activity)context).util.user.userID;
			else
				mSessionQuestion.reactedby = ((MainHome_Activity)context).util.user.userID;
			mSessionQuestion.Reactions = String.valueOf(Integer.parseInt(mSessionQuestion.Reactions)+1);
		 }
		else
		{
			if(hasReacted(mSessionQuestion.reactedby, ((MainHome_Activity)context).util.user.userID))
			{
				String[] reactionList = mSessionQuestion.reactedby.split(",");
				if(reactionList!=null && reactionList.length>0)
				{
					String reactStr = "";
					for(String react : reactionList)
					{
						if(!react.equalsIgnoreCase(((MainHome_Activity)context).util.user.userID))
						{
							if(!UtilClass.isNullOrBlank(reactStr))
								reactStr = reactStr+","+react;
							else
								reactStr = react;
						}
					}
					mSessionQuestion.reactedby = reactStr;
					mSessionQuestion.Reactions = String.valueOf(Integer.parseInt(mSessionQuestion.Reactions)-1);
				}
			}
		}
		
		// Marks the question row as changed locally.
		mSessionQuestion.isOffline = "1";
		
		tempitems.add(mSessionQuestion);
		
		// Unlike setData, only "1" takes the singular here, so zero votes reads "0 Upvotes".
		String votesCount = mSessionQuestion.Reactions+" Upvotes";
		if(mSessionQuestion.Reactions.equalsIgnoreCase("1"))
		{
			votesCount = mSessionQuestion.Reactions+" Upvote";
		}
		tv_votes.setText(votesCount);
		tv_votes_nodata.setText(votesCount);
		
		// The comment label here uses the question's stored counter rather than the list size.
		String commentsCount = mSessionQuestion.Comments+" Comments";
		if(mSessionQuestion.Comments.equalsIgnoreCase("1"))
		{
			commentsCount = mSessionQuestion.Comments+" Comment";
		}
		tv_comment_count.setText(commentsCount);
		
		if(tempitems!=null && !tempitems.isEmpty())
		{
			((MainHome_Activity)context).databaseHandler.insertorupdateSessionQuestions(tempitems);
		}
	}
	
	/**
	 * Blank or null lists mean no reaction. Otherwise each comma-separated token is compared whole
	 * and case-insensitively, so "12" does not match "120".
	 */
	private boolean hasReacted(String reactedby, String userID)
	{
		if(UtilClass.isNullOrBlank(reactedby))
			return false;
		for(String react : reactedby.split(","))
		{
			if(react.equalsIgnoreCase(userID))
				return true;
		}
		return false;
	}
	
	/**
	 * A vote adds a reaction row with id max plus one, type "2" for anonymous or "1" otherwise,
	 * and the question's Type as parentType. Withdrawing deletes every reaction by this user on
	 * this question in the current event.
	 */
	private void updateVoterList(SessionQuestion mSessionQuestion, boolean mode, boolean isAnonymous)
	{
		if(mode)
		{
			ArrayList<SessionQAReaction> tempreactions = new ArrayList<SessionQAReaction>();
			String id = ((MainHome_Activity)context).databaseHandler.getMaxId(((MainHome_Activity)context).util.currentevents.eventID, "SessionQAReactions");
			int Id = Integer.parseInt(id)+1;
			SessionQAReaction mSessionQAReaction = new SessionQAReaction();
			mSessionQAReaction.Id = ""+Id;
			mSessionQAReaction.eventID = ((MainHome_Activity)context).util.currentevents.eventID;
			mSessionQAReaction.sessionQAId = mSessionQuestion.Id;
			mSessionQAReaction.postedBy = util.user.userID;
			if(isAnonymous)
			{
				mSessionQAReaction.parentType = mSessionQuestion.Type;
				mSessionQAReaction.type = "2";
			}
			else
			{
				mSessionQAReaction.parentType = mSessionQuestion.Type;
				mSessionQAReaction.type = "1";
			}
			
			mSessionQAReaction.isOffline = "1";
			
			tempreactions.add(mSessionQAReaction);
			
			if(tempreactions!=null && !tempreactions.isEmpty())
			{
				dataBaseHandler.insertorupdateSessionQAReactions(tempreactions);
			}
		}
		else
		{
			// Each value passes through sqlEscapeString, which wraps it in single quotes and
			// doubles any quotes inside.
			String sql="DELETE FROM SessionQAReactions WHERE EventID="+DatabaseUtils.sqlEscapeString(String.valueOf(util.currentevents.eventID))
					   +" AND PostedByID="+DatabaseUtils.sqlEscapeString(String.valueOf(util.user.userID))
					   +" AND SessionQAID="+DatabaseUtils.sqlEscapeString(String.valueOf(sessionQAId));
				
			System.out.println("------DELETED-"+sql);
			dataBaseHandler.ExecuteRequest(sql);
		}
	
	}
	/**
	 * Starts an analytics session for the visible screen. onStop ends it, and failures in either
	 * are only printed.
	 */
	@Override
	public void onStart() {
		super.onStart();

		try {
			FlurryAgent.onStartSession(getActivity(),
				(((MainHome_Activity)getActivity()).util.FLURY_API_KEY));
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Voted: filled icon tinted with the branding icon colour on a white rounded background. Not
	 * voted: outline icon tinted white inside a white stroke with no fill. Backgrounds change only
	 * on API 16 and later.
	 */
	private void upVoteStatus(boolean isUpvote)
	{
		GradientDrawable shape =  new GradientDrawable();
		shape.setCornerRadius((int)getResources().getDimension(R.dimen.upvote_corner));
		if(isUpvote)
		{
			iv_upvote.setImageResource(R.drawable.upvoted_inner);
			iv_upvote_nodata.setImageResource(R.drawable.upvoted_inner);
			
			
			shape.setColor(getResources().getColor(R.color.white));
			
			
			iv_upvote.setColorFilter(util.currentevents.Branding.getIconback());
			iv_upvote_nodata.setColorFilter(util.currentevents.Branding.getIconback());
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			{
				iv_upvote.setBackground(shape);
				iv_upvote_nodata.setBackground(shape);
			}
		}
		else
		{
			iv_upvote.setImageResource(R.drawable.upvote_inner);
			iv_upvote_nodata.setImageResource(R.drawable.upvote_inner);
			
			shape.setStroke((int)getResources().getDimension(R.dimen.stroke_size), getResources().getColor(R.color.white));
			
			iv_upvote.setColorFilter(getResources().getColor(R.color.white));
			iv_upvote_nodata.setColorFilter(getResources().getColor(R.color.white));
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			{
				iv_upvote.setBackground(shape);
				iv_upvote_nodata.setBackground(shape);
			}
		}
	}
	
	private void postingStatus()
	{
		if(isPosting)
		{
			iv_post.setImageResource(R.drawable.on_btn);
		}
		else
		{
			iv_post.setImageResource(R.drawable.off_btn);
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
	 * Applies the event's branding colours to the shared top bar, both header copies and the Post
	 * text. Called once from onCreateView.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout)getActivity().findViewById(R.id.include_header)).setBackgroundColor(util.currentevents.Branding.getTopBar());
		rl_sessionqa_user_detail.setBackgroundColor(util.currentevents.Branding.getHeaderBar());
		rl_sessionqa_user_detail_nodata.setBackgroundColor(util.currentevents.Branding.getHeaderBar());
		tv_post.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getIconback());
	}
	

	/**
	 * Pull-to-refresh. Online, the task finishes by stopping the spinner and reloading. Offline,
	 * the spinner stops and local data reloads without a message. Any exception only stops the
	 * spinner.
	 */
	@Override
	public void onRefresh() {
		try{
		if(UtilClass.isNetworkAvailable(getActivity()))
		{
			new RefreshTask(activity, new ProcessTask() {
				
				@Override
				public void completeTask() {
					
					if(isAdded())
					{

						if(swipeLayout.isRefreshing())
							swipeLayout.setRefreshing(false);
						setData();
				}
				}
			},false,"2").execute();
		}
		else
		{
			if(swipeLayout.isRefreshing())
				swipeLayout.setRefreshing(false);
			setData();
		}
		}
		catch(Exception e)
		{
			if(swipeLayout.isRefreshing())
				swipeLayout.setRefreshing(false);
		}

		
	}
	
	/**
	 * Rejects blank or whitespace-only text with a toast, but stores the untrimmed text. The local
	 * insert, the counter update and the send all read the field before it is cleared, so the
	 * clear must stay last.
	 */
	private void doPost()
	{
		if(getActivity().getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

		if(et_comment.getText().toString().trim().length()!=0)
		{
			if(UtilClass.isNetworkAvailable(getActivity()))
			{
				String anonymous = "1";
				if(isAnonymous)
				{
					anonymous = "2";
				}
				updateQuestionCommentList(et_comment.getText().toString(), anonymous);
				updateQuestionComments(mSessionQuestion,isAnonymous);
				postSessionQAComment(anonymous, et_comment.getText().toString());
				et_comment.setText("");
			}
			else
			{
				Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			Toast.makeText(getActivity(), R.string.pls_enter_comment, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * After detaching, clears the support Fragment's private mChildFragmentManager field by
	 * reflection. If that field cannot be found or set, the checked exception is rethrown as a
	 * RuntimeException.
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
