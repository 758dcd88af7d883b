/*
 * Shows one session question with its comments and lets the user upvote it or post a comment,
 * keeping the local database and the server in step. onCreateView reads the question id and three
 * feature flags from the arguments and binds two parallel sets of question views. It then calls
 * setData, which reloads the comments and the question from DataBaseHandler and fills both sets.
 * Upvotes and comments are written to local tables first, marked isOffline "1", and to the labels,
 * then sent by background tasks whose completion calls setData again while the fragment is still
 * added. The anonymous switch, kept in preferences, selects code "2" for anonymous and "1" for
 * named posts and votes.
 */
package ws.e2m.inerativa.screens.fragments;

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

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.CustomListViewAdapter_AskQ_details;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.RefreshTask;
import ws.e2m.inerativa.asynctask.SessionQACommentSubmitTask;
import ws.e2m.inerativa.asynctask.SessionQAReactTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Ask_Attendee;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.SessionQAComment;
import ws.e2m.inerativa.models.SessionQAReaction;
import ws.e2m.inerativa.models.SessionQuestion;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Implements ChangeBrand through branding and SwipeRefreshLayout.OnRefreshListener through
 * onRefresh; the single onClick handles the post, upvote, back and refresh buttons.
 */
public class AskAQuestion_Details_Fragment extends Fragment implements View.OnClickListener, ChangeBrand,
						SwipeRefreshLayout.OnRefreshListener{

	private LinearLayout include_footer;
	private RelativeLayout include_banner;
	private RelativeLayout rl_main_ask_question;
	private RelativeLayout rl_main_qa_details,rl_postedby;
	private RelativeLayout rl_sessionqa_user_detail_nodata,rl_sessionqa_user_detail,rl_comment_count_nodata,rl_comment_count;
	private TextView tv_comment_count,tv_username,txt_noimg,tv_post,tv_votes,tv_question,tv_question_nodata,tv_comment_count_nodata,tv_username_nodata,txt_noimg_nodata,tv_votes_nodata;
	private ListView lv_comment_list;
	private ImageView iv_upvote,iv_post,iv_done,iv_upvote_nodata, iv_userimage, iv_userimage_nodata;
	private LinearLayout ll_votes,ll_votes_nodata,ll_profile,ll_profile_nodata,ll_no_result;
	private ProgressBar  loading_userimage, loading_userimage_nodata;
	private Animation animZoomout;
	private Switch sw_anonymous;
	/**
	 * isUpvote mirrors whether the current user's id appears in the question's reactedby list, and
	 * onClick toggles it; isAnonymous mirrors the switch and the "anonymous" preference.
	 */
	private boolean isUpvote=false,isAnonymous=false,isPosting=true;
	private DisplayImageOptions options;
	private DataBaseHandler dataBaseHandler;
	private MainHome_Activity 	activity;
	/**
	 * Replaced by the database result on every setData call; updateQuestionCommentList appends the
	 * new local comment to it before the reload.
	 */
	private ArrayList<SessionQAComment> sessionQACommentlist;
	/**
	 * Loaded in setData and left null if the database has no matching question; the vote, profile
	 * and post handlers dereference it without a check.
	 */
	private SessionQuestion mSessionQuestion;
	/**
	 * Taken from the SESSIONQAID argument; keys the comment and question lookups and the reaction
	 * delete.
	 */
	private String sessionQAId;
	Context context;
	private UtilClass util;
	private ImageView homebtn;
	private String displayformat;
	private EditText et_comment;
	List<Ask_Attendee> rowItems;
	CustomListViewAdapter_AskQ_details adapter;
	private SwipeRefreshLayout swipeLayout;
	private InputMethodManager imm;
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
	/**
	 * Set only for questions of Type "1" whose poster is found in the attendee table; the profile
	 * clicks do nothing while it is null.
	 */
	private Attendee attendee = null;
	/**
	 * The three flags are compared case-insensitively with "true" or "false"; a missing argument
	 * leaves "", which disables the feature.
	 */
	private String QACommentEnabled = "";
	private String QADisplayUpvoteEnabled = "";
	private String QAUpvoteEnabled = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Image options for the poster's photo: an empty URI or a failed load shows the
		// no_speaker_attende placeholder, results are cached in memory and on disk, decoded as
		// RGB_565 with power-of-two downsampling, and faded in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.askaquestion_details, container, false);
		// The host must be MainHome_Activity, whose databaseHandler, util and pref are used
		// throughout; any other host fails with a ClassCastException here.
		activity= (MainHome_Activity) getActivity();
		dataBaseHandler = activity.databaseHandler;
		util = activity.util ;
		context = getActivity();
		
		Bundle bundle = getArguments();
		// Each argument is read only when its key is present, so an absent key keeps the field's
		// default: null for sessionQAId and "" for the flags.
		if(bundle!=null){
			if(bundle.containsKey("SESSIONQAID")){
				sessionQAId = bundle.getString("SESSIONQAID");
			}
			if(bundle.containsKey("QACommentEnabled")){
				QACommentEnabled = bundle.getString("QACommentEnabled");
			}
			if(bundle.containsKey("QADisplayUpvoteEnabled")){
				QADisplayUpvoteEnabled = bundle.getString("QADisplayUpvoteEnabled");
			}
			if(bundle.containsKey("QAUpvoteEnabled")){
				QAUpvoteEnabled = bundle.getString("QAUpvoteEnabled");
			}
		}

		// The banner, footer, header and iv_done belong to the activity, not to this fragment's
		// layout, so onResume hides or changes them and onPause restores them.
		include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
		include_footer = (LinearLayout) getActivity().findViewById(R.id.include_footer); 
		imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// getCurrentFocus returns null when no view has focus; the check avoids passing a null
		// window token to the keyboard call.
		if(getActivity().getCurrentFocus()!=null)
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
		
		((ImageView)getActivity().findViewById(R.id.btn_home)).setImageResource(R.drawable.back);
		((ImageView)getActivity().findViewById(R.id.btn_home)).setOnClickListener(this);
		
		((TextView) getActivity().findViewById(R.id.txt_topHeading)).setText("Ask a Question");
		
		// The activity's shared iv_done button serves as the refresh button here; onResume swaps
		// in the qa_refresh icon.
		iv_done = (ImageView) getActivity().findViewById(R.id.iv_done);
		iv_done.setOnClickListener(this);

		lv_comment_list = (ListView) view.findViewById(R.id.lv_comment_list);
		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
		
		ViewGroup header = (ViewGroup) inflater.inflate(R.layout.question_header,
				lv_comment_list, false); 
		// The header is added before setData calls setAdapter, because ListView on older platforms
		// rejects addHeaderView once an adapter is set; passing false makes the header row not
		// selectable.
		lv_comment_list.addHeaderView(header, null, false);
		
		// First set of question views, mostly in the list header; the _nodata copies below mirror
		// it, and every update writes both sets so whichever is visible is current.
		rl_sessionqa_user_detail = (RelativeLayout) view.findViewById(R.id.rl_sessionqa_user_detail);
		tv_question= (TextView) view.findViewById(R.id.tv_question);
		tv_username= (TextView) view.findViewById(R.id.tv_username);
		txt_noimg = (TextView) view.findViewById(R.id.txt_noimg);
		iv_userimage= (ImageView) view.findViewById(R.id.iv_userimage);
		loading_userimage= (ProgressBar) view.findViewById(R.id.loading_userimage);
		loading_userimage_nodata= (ProgressBar) view.findViewById(R.id.loading_userimage_nodata);
		tv_votes= (TextView) view.findViewById(R.id.tv_votes);
		rl_comment_count= (RelativeLayout) view.findViewById(R.id.rl_comment_count);
		tv_comment_count= (TextView) view.findViewById(R.id.tv_comment_count);
		iv_upvote= (ImageView) view.findViewById(R.id.iv_upvote);
		iv_upvote.setOnClickListener(this);
		tv_post= (TextView) view.findViewById(R.id.tv_post);
		tv_post.setOnClickListener(this);
		
		rl_sessionqa_user_detail_nodata = (RelativeLayout) view.findViewById(R.id.rl_sessionqa_user_detail_nodata);
		rl_comment_count_nodata= (RelativeLayout) view.findViewById(R.id.rl_comment_count_nodata);
		tv_question_nodata= (TextView) view.findViewById(R.id.tv_question_nodata);
		txt_noimg_nodata = (TextView) view.findViewById(R.id.txt_noimg_nodata);
		tv_username_nodata= (TextView) view.findViewById(R.id.tv_username_nodata);
		tv_votes_nodata= (TextView) view.findViewById(R.id.tv_votes_nodata);
		tv_comment_count_nodata= (TextView) view.findViewById(R.id.tv_comment_count_nodata);
		iv_userimage_nodata= (ImageView) view.findViewById(R.id.iv_userimage_nodata);
		iv_upvote_nodata= (ImageView) view.findViewById(R.id.iv_upvote_nodata);
		iv_upvote_nodata.setOnClickListener(this);
		ll_votes_nodata = (LinearLayout) view.findViewById(R.id.ll_votes_nodata);
		ll_profile_nodata = (LinearLayout) view.findViewById(R.id.ll_profile_nodata);
		
		ll_profile = (LinearLayout) view.findViewById(R.id.ll_profile);

		//Upvote button animation
		rl_main_qa_details = (RelativeLayout) view.findViewById(R.id.rl_main_qa_details);
		animZoomout = AnimationUtils.loadAnimation((MainHome_Activity) getActivity(), R.anim.zoomout);
		
		//Anonymous switch backed by the saved preference
				sw_anonymous = (Switch) view.findViewById(R.id.sw_anonymous_2);
				// The stored value must be "true" or "false" in any case; blank or other values
				// leave isAnonymous at its default of false.
				String anonymous = activity.pref.LoadPreferences("anonymous");
				if (!UtilClass.isNullOrBlank(anonymous)) {
					if (anonymous.equalsIgnoreCase("true")) {
						isAnonymous = true;
					} else if (anonymous.equalsIgnoreCase("false")) {
						isAnonymous = false;
					}
				}
				
				// The initial state is applied before the listener is attached, so restoring it
				// does not trigger a save back to preferences.
				sw_anonymous.setChecked(isAnonymous);
				
				//Save the user's choice whenever the switch changes.
				sw_anonymous.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

						// Each toggle writes the preference immediately, so the choice carries
						// over to later visits and to comments and votes made after it.
						if (isChecked) {
							isAnonymous = true;
							activity.pref.SavePreferences("anonymous","true");
						} else {
							isAnonymous = false;
							activity.pref.SavePreferences("anonymous","false");
						}
					}
				});

		et_comment = (EditText) view.findViewById(R.id.et_comment);
		ll_votes = (LinearLayout) view.findViewById(R.id.ll_votes);
		// Both vote-count blocks start hidden and are shown only when QADisplayUpvoteEnabled is
		// "true".
		ll_votes.setVisibility(View.GONE);
		ll_votes_nodata.setVisibility(View.GONE);
		if(QADisplayUpvoteEnabled.equalsIgnoreCase("true")){
			ll_votes.setVisibility(View.VISIBLE);
			ll_votes_nodata.setVisibility(View.VISIBLE);
		}
		// The upvote buttons are likewise hidden unless QAUpvoteEnabled is "true".
		iv_upvote_nodata.setVisibility(View.GONE);
		iv_upvote.setVisibility(View.GONE);
		if(QAUpvoteEnabled.equalsIgnoreCase("true")){
			iv_upvote_nodata.setVisibility(View.VISIBLE);
			iv_upvote.setVisibility(View.VISIBLE);
		}
		((LinearLayout) view.findViewById(R.id.layout_backnext)).setVisibility(View.GONE);
		if(QACommentEnabled.equalsIgnoreCase("true")){
			((LinearLayout) view.findViewById(R.id.layout_backnext)).setVisibility(View.VISIBLE);
		}
		// Only an explicit "false" replaces the empty-list text; a missing flag hides the comment
		// input but keeps the default wording.
		if(QACommentEnabled.equalsIgnoreCase("false")){
			((TextView) view.findViewById(R.id.tv_comment_no_comment1)).setText("Comments can not be posted");
			((TextView) view.findViewById(R.id.tv_comment_no_comment2)).setVisibility(View.GONE);
		}
		
		((RelativeLayout) view.findViewById(R.id.ask_bottom_up)).setVisibility(View.GONE);
		// The bottom bar stays visible when upvoting or commenting is allowed, and is hidden only
		// when both flags are not "true".
		if(QAUpvoteEnabled.equalsIgnoreCase("true") || QACommentEnabled.equalsIgnoreCase("true") ){
			((RelativeLayout) view.findViewById(R.id.ask_bottom_up)).setVisibility(View.VISIBLE);
		}
		
		ll_votes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(getActivity().getCurrentFocus()!=null)
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
				// The voter list opens only when the question has at least one upvote; the id,
				// question text and total are passed to AskAQuestion_Voter_Fragment as arguments.
				if(!mSessionQuestion.Reactions.equalsIgnoreCase("0")){
					Bundle bndl = new Bundle();
					bndl.putString("SESSIONQAID", mSessionQuestion.Id);
					bndl.putString("SESSIONQANAME", mSessionQuestion.name);
					bndl.putString("TOTALVOTE", mSessionQuestion.Reactions);
					AskAQuestion_Voter_Fragment mAskAQuestion_Voter_Fragment = new AskAQuestion_Voter_Fragment();
					mAskAQuestion_Voter_Fragment.setArguments(bndl);
					activity.util.startFragment(AskAQuestion_Details_Fragment.this,
							mAskAQuestion_Voter_Fragment, "AskAQuestion_Voter_Fragment");
				}
										
			}
		});
		
		// Same behaviour as the ll_votes handler, for the copy used when there are no comments.
		ll_votes_nodata.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(getActivity().getCurrentFocus()!=null)
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
				if(!mSessionQuestion.Reactions.equalsIgnoreCase("0")){
					Bundle bndl = new Bundle();
					bndl.putString("SESSIONQAID", mSessionQuestion.Id);
					bndl.putString("SESSIONQANAME", mSessionQuestion.name);
					bndl.putString("TOTALVOTE", mSessionQuestion.Reactions);
					AskAQuestion_Voter_Fragment mAskAQuestion_Voter_Fragment = new AskAQuestion_Voter_Fragment();
					mAskAQuestion_Voter_Fragment.setArguments(bndl);
					activity.util.startFragment(AskAQuestion_Details_Fragment.this,
							mAskAQuestion_Voter_Fragment, "AskAQuestion_Voter_Fragment");
				}
			}
		});
		
		ll_profile.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(getActivity().getCurrentFocus()!=null)
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
				
				// Opens a profile only for named questions (Type "1") whose poster was resolved;
				// currentAttendee is stored on the activity before navigating.
				if (mSessionQuestion.Type.equalsIgnoreCase("1") && attendee != null) {
					activity.currentAttendee = attendee;
					System.out.println("----------ATTENDEE ID:-----"
							+ attendee.toString());

					// When the poster's attendeeID matches the logged-in user's id, ignoring case,
					// the user's own profile screen opens instead of the attendee detail.
					if (util.user != null
							&& util.user.userID.trim().length() > 0
							&& util.user.userID
									.equalsIgnoreCase(attendee.attendeeID)) {
						util.startFragment(AskAQuestion_Details_Fragment.this,
								new MyProfile_Fragment(),
								"MyProfile_Fragment");
					} else {
						AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();
						util.startFragment(AskAQuestion_Details_Fragment.this,
								attendesDetail_Fragment,
								"AttendesDetail_Fragment");
					}
				}
			}
		});
	
		// Same behaviour as the ll_profile handler, for the no-comments copy.
		ll_profile_nodata.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(getActivity().getCurrentFocus()!=null)
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
				
				if (mSessionQuestion.Type.equalsIgnoreCase("1") && attendee != null) {
					activity.currentAttendee = attendee;
					System.out.println("----------ATTENDEE ID:-----"
							+ attendee.toString());

					if (util.user != null
							&& util.user.userID.trim().length() > 0
							&& util.user.userID
									.equalsIgnoreCase(attendee.attendeeID)) {
						util.startFragment(AskAQuestion_Details_Fragment.this,
								new MyProfile_Fragment(),
								"MyProfile_Fragment");
					} else {
						AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();
						util.startFragment(AskAQuestion_Details_Fragment.this,
								attendesDetail_Fragment,
								"AttendesDetail_Fragment");
					}
				}
			}
		});
		
		swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		// Pull-to-refresh calls onRefresh; the four colours cycle in the spinner.
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		
		
		
		// setData fills the views bound above, and branding then colours them, so both must run
		// after all the findViewById calls.
		setData();

		branding(view);
		
		
		return view;
	}
	
	/**
	 * Rebuilds the screen from the local database: loads the comments and the display-name format,
	 * installs a new adapter, loads the question, and fills both view sets. Also runs after every
	 * local write and every background task, so it must stay idempotent.
	 */
	private void setData(){
		
		sessionQACommentlist = new ArrayList<SessionQAComment>();
		
		sessionQACommentlist = dataBaseHandler.getAllSessionQAComments(
					activity.util.currentevents.eventID, sessionQAId);
		
		// The attendee name format setting; "1" puts the last name first and "2" the first name
		// first.
		displayformat = dataBaseHandler.getSettingValuebyName(
				String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"),activity.util.currentevents.eventID);
		
		// A new adapter is created on every call rather than updating the old one, so the list
		// always reflects the current database rows.
		lv_comment_list.setAdapter(new CustomListViewAdapter_AskQ_details(context,R.layout.askquestion_details_listrow,
				sessionQACommentlist,displayformat,options));
		
		mSessionQuestion = dataBaseHandler.getSessionQuestionDetail(
				activity.util.currentevents.eventID, sessionQAId);
		
		// A null or empty comment list hides the list and the swipe container and shows
		// ll_no_result instead.
		if (sessionQACommentlist != null && sessionQACommentlist.size() > 0) {
			lv_comment_list.setVisibility(View.VISIBLE);
			ll_no_result.setVisibility(View.GONE);
			swipeLayout.setVisibility(View.VISIBLE);
		} else {
			lv_comment_list.setVisibility(View.GONE);
			ll_no_result.setVisibility(View.VISIBLE);
			swipeLayout.setVisibility(View.GONE);
		}
		
		// If no question is found, the labels keep their previous contents and the upvote state is
		// left as it was.
		if(mSessionQuestion != null){

			tv_question.setText(mSessionQuestion.name);
			tv_question_nodata.setText(mSessionQuestion.name);
			// A corner radius of 270 gives the initials badge a round background in the event's
			// icon colour; below API 16 the badge keeps its layout background.
			GradientDrawable shape =  new GradientDrawable();
			shape.setCornerRadius( 270 );
			shape.setColor(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
			if (Build.VERSION.SDK_INT >= 16) {
				txt_noimg.setBackground( shape );
				txt_noimg_nodata.setBackground( shape );
			}
			// The initials badges start hidden; the branches below decide whether the photo or the
			// initials show.
			txt_noimg.setVisibility(View.GONE);
			txt_noimg_nodata.setVisibility(View.GONE);
			String postedBy="";
			// Type "1" is a named question: the poster is looked up by PostedBy to enable profile
			// clicks and choose the photo.
			if(mSessionQuestion.Type.equalsIgnoreCase("1")){
				
				attendee = ((MainHome_Activity) context).databaseHandler.getAttendeeByID(
						((MainHome_Activity) context).util.currentevents.eventID,
						mSessionQuestion.PostedBy);
				
				if(mSessionQuestion!=null){
					
					// With format "1" and first "Ann", last "Lee", the name reads "Lee Ann" and
					// the initials use Lee then Ann; any format other than "1" or "2" leaves
					// postedBy "" and the initials unchanged.
					if(displayformat.equalsIgnoreCase("1")){
						postedBy = mSessionQuestion.lastName + " " + mSessionQuestion.firstName;
						txt_noimg.setText(UtilClass.manipulateStringNoImage(mSessionQuestion.lastName, mSessionQuestion.firstName));
						txt_noimg_nodata.setText(UtilClass.manipulateStringNoImage(mSessionQuestion.lastName, mSessionQuestion.firstName));
					}
					else if(displayformat.equalsIgnoreCase("2")){
						postedBy = mSessionQuestion.firstName + " " + mSessionQuestion.lastName;
						txt_noimg.setText(UtilClass.manipulateStringNoImage(mSessionQuestion.firstName, mSessionQuestion.lastName));
						txt_noimg_nodata.setText(UtilClass.manipulateStringNoImage(mSessionQuestion.firstName, mSessionQuestion.lastName));
					}
					// The name label is written only when the poster exists and both name parts
					// are non-blank; otherwise it keeps its layout text.
					if(attendee != null && (!UtilClass.isNullOrBlank(mSessionQuestion.firstName)) 
							&& (!UtilClass.isNullOrBlank(mSessionQuestion.lastName))){
						tv_username.setText(postedBy);
						tv_username_nodata.setText(postedBy);
					}
				}
				
				// A photo URL is loaded only for a resolved attendee; the listener hides the photo
				// during loading and switches to the initials badge if loading fails.
				if(attendee != null && !UtilClass.isNullOrBlank(mSessionQuestion.attendeeImage)){
				// Show Image from cache or from api call if required
				ImageLoader.getInstance().displayImage(
						mSessionQuestion.attendeeImage, iv_userimage, options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								loading_userimage.setVisibility(View.VISIBLE);
								iv_userimage.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								loading_userimage.setVisibility(View.GONE);
								iv_userimage.setVisibility(View.GONE);
								txt_noimg.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								loading_userimage.setVisibility(View.GONE);
								iv_userimage.setVisibility(View.VISIBLE);
								txt_noimg.setVisibility(View.GONE);
							}
						}, new ImageLoadingProgressListener() {
							@Override
							public void onProgressUpdate(String imageUri,
									View view, int current, int total) {
								// Converts bytes to a percentage, for example 512 of 2048 gives
								// round(25.0) = 25.
								loading_userimage
										.setProgress(Math.round(100.0f
												* current / total));
							}
						});
				
				// The same image is loaded a second time into the no-comments copy, with its own
				// progress bar and fallback.
				ImageLoader.getInstance().displayImage(
						mSessionQuestion.attendeeImage, iv_userimage_nodata, options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								loading_userimage_nodata.setVisibility(View.VISIBLE);
								iv_userimage_nodata.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								
								loading_userimage_nodata.setVisibility(View.GONE);
								iv_userimage_nodata.setVisibility(View.GONE);
								txt_noimg_nodata.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								loading_userimage_nodata.setVisibility(View.GONE);
								iv_userimage_nodata.setVisibility(View.VISIBLE);
								txt_noimg_nodata.setVisibility(View.GONE);
							}
						}, new ImageLoadingProgressListener() {
							@Override
							public void onProgressUpdate(String imageUri,
									View view, int current, int total) {
								loading_userimage_nodata
										.setProgress(Math.round(100.0f
												* current / total));
							}
						});
				}
				else{
					// With no attendee or no image URL, the initials badge is shown in place of a
					// photo.
					iv_userimage.setVisibility(View.GONE);
					iv_userimage_nodata.setVisibility(View.GONE);
					txt_noimg.setVisibility(View.VISIBLE);
					txt_noimg_nodata.setVisibility(View.VISIBLE);
				}
			}else if(mSessionQuestion.Type.equalsIgnoreCase("2")){
				// Type "2" questions were posted anonymously, so a fixed "A" badge and the label "
				// Anonymous " replace the poster's details; other Type values change neither.
				txt_noimg.setText("A");
				txt_noimg_nodata.setText("A");
				tv_username.setText(" Anonymous ");
				tv_username_nodata.setText(" Anonymous ");
				iv_userimage.setVisibility(View.GONE);
				iv_userimage_nodata.setVisibility(View.GONE);
				txt_noimg.setVisibility(View.VISIBLE);
				txt_noimg_nodata.setVisibility(View.VISIBLE);
			}
			
			// Example: Reactions "0" gives "0 Upvote", "1" gives "1 Upvote", "5" gives "5
			// Upvotes".
			String votesCount = mSessionQuestion.Reactions + " Upvotes";
			if(mSessionQuestion.Reactions.equalsIgnoreCase("0") || mSessionQuestion.Reactions.equalsIgnoreCase("1"))
				votesCount =  mSessionQuestion.Reactions + " Upvote";
			tv_votes.setText(votesCount);
			tv_votes_nodata.setText(votesCount);
			
			// The comment count comes from the loaded list's size, not from the question's
			// Comments field; 0 or 1 gives the singular "Comment".
			String commentsCount = sessionQACommentlist.size() + " Comments";
			if(sessionQACommentlist.size() == 0 || sessionQACommentlist.size() == 1)
				commentsCount = sessionQACommentlist.size() + " Comment";
			tv_comment_count.setText(commentsCount);
			tv_comment_count_nodata.setText(commentsCount);
			
			//Mark as upvoted when the current user is among the reactors
			if (!UtilClass.isNullOrBlank(mSessionQuestion.reactedby) 
					&& ("," + mSessionQuestion.reactedby + ",").contains("," + activity.util.user.userID + ",")) {
				// Wrapping both sides in commas makes the match exact: reactedby "12,34,56" with
				// user "34" tests ",12,34,56," for ",34," and matches, while user "3" does not.
				// This line needs util.user to be set.
				isUpvote = true;
			}else{
				isUpvote = false;
			}
			
			// Redraws both upvote buttons to match the state just computed.
			upVoteStatus(isUpvote);
		}
		
		MyApplication.setScreenNameGa(activity, "Question Details");
		// Stops the pull-to-refresh spinner when a refresh led here.
		if(swipeLayout.isRefreshing())
			swipeLayout.setRefreshing(false);
	}
	
	/**
	 * Handler for the refresh button: offline it only shows a toast; online it runs RefreshTask
	 * and reloads from the database when the task completes.
	 */
	private void refershData(){
		if(UtilClass.isNetworkAvailable(getActivity())){
			new RefreshTask(activity, new ProcessTask() {

				@Override
				public void completeTask() {
					// The task can finish after the fragment is removed; isAdded stops setData
					// from touching views of a detached fragment.
					if (isAdded())
						setData();
				}
			}, true,"2")
			.execute();
		}else{
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Turns the shared activity chrome into this screen's layout: leaves full-screen mode, sets
	 * touch mode 2, hides the notification bell, banner and footer, and shows the refresh button.
	 */
	@Override
	public void onResume() {
		super.onResume();
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		((MainHome_Activity) getActivity()).sm.setTouchModeAbove(2);
		
		((MainHome_Activity)getActivity()).setNotificationLayout(0);
		((RelativeLayout)getActivity().findViewById(R.id.bell_rell)).setVisibility(View.GONE);
		
		include_banner.setVisibility(View.GONE);
		include_footer.setVisibility(View.GONE);
		iv_done.setImageResource(R.drawable.qa_refresh);
		iv_done.setVisibility(View.VISIBLE);
		((ImageView)getActivity().findViewById(R.id.btn_home)).setImageResource(R.drawable.back);
	}

	/**
	 * Reverses onResume: re-enters full-screen mode, sets touch mode 1, restores the banner and
	 * footer, hides the refresh button and puts back the home icon.
	 */
	@Override
	public void onPause() {
		super.onPause();
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		((MainHome_Activity) getActivity()).sm.setTouchModeAbove(1);
		include_banner.setVisibility(View.VISIBLE);
		include_footer.setVisibility(View.VISIBLE);
		iv_done.setVisibility(View.GONE);
		((ImageView)getActivity().findViewById(R.id.btn_home)).setImageResource(R.drawable.home);
	}

	/**
	 * Applies a vote locally before sending it: the question row and labels, then the reaction
	 * row, then SessionQAReactTask. Offline, nothing changes and a toast is shown.
	 */
	private void upVote(SessionQuestion mSessionQuestion, final boolean mode,boolean isAnonymous) {
		if (UtilClass.isNetworkAvailable(context)) {
			//Update SessionQuetion List on UI
			updateQuestionList(mSessionQuestion,mode,isAnonymous);
			// Update votes
			updateVoterList(mSessionQuestion,mode,isAnonymous);
			
			// Reaction code sent to the server: "2" for anonymous, "1" for named, as in doPost.
			final String anonymous;
			if(isAnonymous){
				anonymous = "2";
			}else{
				anonymous = "1";
			}
			
			// mode true records an upvote event, false a removal, each tagged with the current
			// session name.
			if(mode){
				MyApplication.setGATracking((MainHome_Activity) context,"Session", UtilClass.sessionName,mSessionQuestion.name + " - Question Upvoted", null);
			}else{
				MyApplication.setGATracking((MainHome_Activity) context,"Session", UtilClass.sessionName,mSessionQuestion.name + " - Question Downvoted", null);
			}
			
			// Arguments are the question id, the reaction code and mode as "true" or "false"; the
			// completion callback does nothing, so a failed send leaves the local change in place.
			new SessionQAReactTask((MainHome_Activity) context, new ProcessTask() {

				@Override
				public void completeTask() {
					if (isAdded()) {
					}
				}
			}).execute(mSessionQuestion.Id,anonymous,mode+"");
			

		} else {
			Toast.makeText(context, R.string.nonet, Toast.LENGTH_LONG).show();
		}

	}
	
	/**
	 * Every click first hides the keyboard, then dispatches by view id.
	 */
	@Override
	public void onClick(View v) {	
		if(getActivity().getCurrentFocus()!=null)
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
		switch (v.getId()) {
		case R.id.tv_post:
			
			doPost();
			
			break;
			
		case R.id.iv_upvote:
		case R.id.iv_upvote_nodata:
			
			if(UtilClass.isNetworkAvailable(getActivity())){
				// The state flips before the network call so the button responds at once; with no
				// network, nothing happens and no toast is shown.
				isUpvote = !isUpvote; 
				
				upVoteStatus(isUpvote);
				
				
				// Both copies animate so the change shows whichever set is visible.
				iv_upvote_nodata.startAnimation(animZoomout);
				iv_upvote.startAnimation(animZoomout);
		        
		        // The new value of isUpvote is the mode: true adds the user's vote, false removes
		        // it.
		        upVote(mSessionQuestion,isUpvote,isAnonymous);
			}
			
			break;
		case R.id.btn_home:
			getActivity().onBackPressed();
			break;
			
		case R.id.iv_done:
			refershData();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Adds the user's comment to the local SessionQAComments table as an offline row, then reloads
	 * through setData and scrolls down, before the server has received it.
	 */
	private void updateQuestionCommentList(String comment,String anonymous){
		ArrayList<SessionQAComment> tempSessionQAComments = new ArrayList<SessionQAComment>();
		String commentId = dataBaseHandler.getMaxId(
				activity.util.currentevents.eventID, "SessionQAComments");
		// The local id is one more than the table's current maximum, for example "41" gives 42; a
		// non-numeric maximum throws NumberFormatException.
		int id = Integer.parseInt(commentId) + 1;
		SessionQAComment mSessionQAComment= new SessionQAComment();
		mSessionQAComment.Id = String.valueOf(id);
		// Both type and parentType take the anonymous code, "1" named or "2" anonymous.
		mSessionQAComment.type = anonymous;
		mSessionQAComment.eventID = util.currentevents.eventID;
		mSessionQAComment.parentType = anonymous;
		mSessionQAComment.name = comment;
		mSessionQAComment.postedBy = util.user.userID;
		mSessionQAComment.sessionQAId = sessionQAId;
			Calendar cal = Calendar.getInstance();
			Date curentTime =  cal.getTime();
			sdf.format(curentTime);
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
			// Timestamp in "yyyy-MM-dd HH:mm:ss" with an English locale, so the digits stay Latin
			// whatever the device language.
			String	dateStop = format.format( new Date( System.currentTimeMillis() ) );
	
		mSessionQAComment.lastModifiedDate = dateStop;
		// isOffline "1" marks the row as created on the device and not yet confirmed by the
		// server.
		mSessionQAComment.isOffline = "1";
		sessionQACommentlist.add(mSessionQAComment);
		tempSessionQAComments.add(mSessionQAComment);
		
		String commentsCount = sessionQACommentlist.size() + " Comments";
		if(sessionQACommentlist.size() > 0 && sessionQACommentlist.size() == 1)
			commentsCount = sessionQACommentlist.size()  + " Comment";
		tv_comment_count.setText(commentsCount);

		// Only the new comment is written; setData then reloads the full list from the database,
		// replacing the list just appended to.
		dataBaseHandler.insertorupdateSessionQAComments(tempSessionQAComments);
		setData();
		lv_comment_list.setSelectionFromTop(sessionQACommentlist.size()-1, 0);
	}
	
	/**
	 * Adds one to the question's Comments count, stored as a string, and saves the question row; a
	 * non-numeric count throws NumberFormatException.
	 */
	private void updateQuestionComments(SessionQuestion mSessionQuestion,boolean isAnonymous){
		ArrayList<SessionQuestion> tempitems = new ArrayList<SessionQuestion>();
		// incrementing comment by 1
		mSessionQuestion.Comments = String
				.valueOf(Integer
						.parseInt(mSessionQuestion.Comments) + 1);
		
		tempitems.add(mSessionQuestion);
		
		if (tempitems != null && !tempitems.isEmpty()) {
			((MainHome_Activity) context).databaseHandler
					.insertorupdateSessionQuestions(tempitems);
		}
	}
	
	/**
	 * Sends the comment through SessionQACommentSubmitTask with the question id, text and
	 * anonymous code; on completion, if still added, reloads the list and scrolls down.
	 */
	private void postSessionQAComment(String anonymous,String comment){
		if (UtilClass.isNetworkAvailable(context)) {
			new SessionQACommentSubmitTask((MainHome_Activity) context, new ProcessTask() {

				@Override
				public void completeTask() {
					if (isAdded()) {
						// Refresh data now.
						setData();
						lv_comment_list.setSelectionFromTop(sessionQACommentlist.size()-1, 0);
						
					}
				}
			}).execute(mSessionQuestion.Id, comment,anonymous);
			
			MyApplication.setGATracking(getActivity(),"Session", UtilClass.sessionName,mSessionQuestion.name + " - Question Commented", null);
			
		} else {
			Toast.makeText(context, R.string.nonet, Toast.LENGTH_LONG).show();
		}

	}
	
	/**
	 * Updates the question's reactedby list and Reactions count for a vote (mode true) or its
	 * removal, marks the row offline, refreshes the labels and saves the row.
	 */
	private void updateQuestionList(SessionQuestion mSessionQuestion,boolean mode,boolean isAnonymous){
		ArrayList<SessionQuestion> tempitems= new ArrayList<SessionQuestion>();
		
		if(mode){
			if (!UtilClass.isNullOrBlank(mSessionQuestion.reactedby)) {
				// Appends the user id, for example "12,56" becomes "12,56,34"; an empty list
				// becomes just the id.
				mSessionQuestion.reactedby = mSessionQuestion.reactedby	+ "," + ((MainHome_Activity) context).util.user.userID;
			} else {
				mSessionQuestion.reactedby = ((MainHome_Activity) context).util.user.userID;
			}
			// Reactions is a numeric string; "2" becomes "3".
			mSessionQuestion.Reactions = String.valueOf(Integer.parseInt(mSessionQuestion.Reactions) + 1);
			
		}else {
			if (!UtilClass.isNullOrBlank(mSessionQuestion.reactedby)) {
				// The removal runs only when the user's id is in the list, using the same
				// comma-wrapped exact match as in setData; otherwise the count is left alone.
				if (("," + mSessionQuestion.reactedby + ",").contains("," + ((MainHome_Activity) context).util.user.userID + ",")) {
					String[] reactionList = mSessionQuestion.reactedby.split(",");
					if (reactionList != null
							&& reactionList.length > 0) {
						String reactStr = "";
						// Rebuilds the list without any entry equal to the user id, ignoring case:
						// "12,34,56" minus "34" gives "12,56", and Reactions drops by one.
						for (String react : reactionList) {
							if (!react.equalsIgnoreCase(((MainHome_Activity) context).util.user.userID)) {
								if (!UtilClass.isNullOrBlank(reactStr)) {
									reactStr = reactStr + "," + react;
								} else {
									reactStr = react;
								}
							}
						}

						mSessionQuestion.reactedby = reactStr;
						// decrementing Reaction by 1
						mSessionQuestion.Reactions = String.valueOf(Integer.parseInt(mSessionQuestion.Reactions) - 1);
					}
				}
			}
		}
		
		// Marks the question row as changed on the device, like the other local writes.
		mSessionQuestion.isOffline = "1";
		tempitems.add(mSessionQuestion);
				
		String votesCount = mSessionQuestion.Reactions + " Upvotes";
		// Only "1" is singular here, so "0" reads "0 Upvotes", unlike setData where "0" reads "0
		// Upvote".
		if(mSessionQuestion.Reactions.equalsIgnoreCase("1"))
			votesCount = mSessionQuestion.Reactions + " Upvote";
		
		tv_votes.setText(votesCount);
		tv_votes_nodata.setText(votesCount);
		
		// This label uses the question's Comments field, whereas setData counts the loaded comment
		// rows.
		String commentsCount = mSessionQuestion.Comments + " Comments";
		if(mSessionQuestion.Comments.equalsIgnoreCase("1"))
			commentsCount = mSessionQuestion.Comments + " Comment";
		tv_comment_count.setText(commentsCount);
		
		if (tempitems != null && !tempitems.isEmpty()) {
			((MainHome_Activity) context).databaseHandler
					.insertorupdateSessionQuestions(tempitems);
		}
		
	}
	
	/**
	 * Keeps the SessionQAReactions table in step with the vote: an upvote inserts an offline row
	 * for the user; a removal deletes the user's rows for this question.
	 */
	private void updateVoterList(SessionQuestion mSessionQuestion,boolean mode,boolean isAnonymous){
		
		if(mode){
			ArrayList<SessionQAReaction> tempreactions= new ArrayList<SessionQAReaction>();
			
			String id = ((MainHome_Activity) context).databaseHandler.getMaxId(
					((MainHome_Activity) context).util.currentevents.eventID,
					"SessionQAReactions");
			// As for comments, the local reaction id is one more than the table's current maximum.
			int Id = Integer.parseInt(id) + 1;
			SessionQAReaction mSessionQAReaction = new SessionQAReaction();
			mSessionQAReaction.Id = "" + Id;
			mSessionQAReaction.eventID =((MainHome_Activity) context).util.currentevents.eventID;
			mSessionQAReaction.sessionQAId = mSessionQuestion.Id;
			mSessionQAReaction.postedBy = util.user.userID;
			// type records the vote as anonymous "2" or named "1"; parentType copies the
			// question's own Type.
			if(isAnonymous){
				mSessionQAReaction.parentType = mSessionQuestion.Type;
				mSessionQAReaction.type = "2";
			}else{
				mSessionQAReaction.parentType = mSessionQuestion.Type;
				mSessionQAReaction.type = "1";
			}
			mSessionQAReaction.isOffline = "1";
			
			tempreactions.add(mSessionQAReaction);
					
			if (tempreactions != null && !tempreactions.isEmpty()) {
				dataBaseHandler.insertorupdateSessionQAReactions(tempreactions);
			}
		}else{
			// Each value is quoted by sqlEscapeString before concatenation, and the delete matches
			// the event, the user and this screen's sessionQAId, so every reaction the user has on
			// this question is removed.
			String sql = "DELETE FROM SessionQAReactions WHERE EventID=" + DatabaseUtils.sqlEscapeString(String.valueOf(util.currentevents.eventID))
					+ " AND PostedByID=" + DatabaseUtils.sqlEscapeString(String.valueOf(util.user.userID))
					+ " AND SessionQAID=" + DatabaseUtils.sqlEscapeString(String.valueOf(sessionQAId));
			System.out.println("------DELETED-" + sql);
			dataBaseHandler.ExecuteRequest(sql);
		}
	}


	/**
	 * Opens a Flurry session on start and onStop closes it; exceptions are printed and swallowed
	 * so analytics failures do not stop the screen.
	 */
	@Override
	public void onStart() {
		super.onStart();
		try {
			FlurryAgent.onStartSession(getActivity(),
					((MainHome_Activity) getActivity()).util.FLURY_API_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Draws both upvote buttons in one state: upvoted uses the filled icon, tinted with the
	 * event's icon colour on a white rounded background; not upvoted uses the outline icon, tinted
	 * white inside a white rounded stroke.
	 */
	private void upVoteStatus(boolean isUpvote){
		GradientDrawable shape =  new GradientDrawable();
		shape.setCornerRadius( (int) getResources().getDimension(R.dimen.upvote_corner));
		if (isUpvote) {
			iv_upvote.setImageResource(R.drawable.upvoted_inner);
			iv_upvote_nodata.setImageResource(R.drawable.upvoted_inner);
			shape.setColor(getResources().getColor(R.color.white));
			iv_upvote.setColorFilter(util.currentevents.Branding.getIconback());
			iv_upvote_nodata.setColorFilter(util.currentevents.Branding.getIconback());
			
			if (Build.VERSION.SDK_INT >= 16) {
				iv_upvote.setBackground( shape );
				iv_upvote_nodata.setBackground( shape );
			}
		} else {
			iv_upvote.setImageResource(R.drawable.upvote_inner);
			iv_upvote_nodata.setImageResource(R.drawable.upvote_inner);
			// The stroke width and corner radius come from dimension resources converted to whole
			// pixels.
			shape.setStroke((int) getResources().getDimension(R.dimen.stroke_size), getResources().getColor(R.color.white));
			iv_upvote.setColorFilter(getResources().getColor(R.color.white));
			iv_upvote_nodata.setColorFilter(getResources().getColor(R.color.white));
			
			if (Build.VERSION.SDK_INT >= 16) {
				iv_upvote.setBackground( shape );
				iv_upvote_nodata.setBackground( shape );
			}
		}
	}
	
	private void postingStatus(){
		if(isPosting){
			iv_post.setImageResource(R.drawable.on_btn);
		}else{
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
	 * Applies the event's branding colours: the top bar colour to the shared header, the header
	 * bar colour to both question blocks, and the icon colour to the Post text.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout)getActivity().findViewById(R.id.include_header)).setBackgroundColor(util.currentevents.Branding.getTopBar());
		rl_sessionqa_user_detail.setBackgroundColor(util.currentevents.Branding.getHeaderBar());
		rl_sessionqa_user_detail_nodata.setBackgroundColor(util.currentevents.Branding.getHeaderBar());
		tv_post.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
	}


	/**
	 * Pull-to-refresh: online, RefreshTask runs and then stops the spinner and reloads; offline,
	 * it stops the spinner and reloads local data at once.
	 */
	@Override
	public void onRefresh() {
		try{
			if(UtilClass.isNetworkAvailable(getActivity())){
				new RefreshTask(activity, new ProcessTask() {

					@Override
					public void completeTask() {
						if(isAdded()){
							if(swipeLayout.isRefreshing())
								swipeLayout.setRefreshing(false);
							setData();
						}
					}
				},false,"2")
				.execute();
			}else{
				if(swipeLayout.isRefreshing())
					swipeLayout.setRefreshing(false);
				setData();
			}
		}catch (Exception e) {
			// Any exception while starting the refresh only stops the spinner, so the indicator
			// never stays spinning.
			if(swipeLayout.isRefreshing())
				swipeLayout.setRefreshing(false);
		}
	}	


	/**
	 * Posts the typed comment: a blank or whitespace-only entry shows a toast; offline shows a
	 * different toast and keeps the text.
	 */
	private void doPost(){
		
		if(getActivity().getCurrentFocus()!=null)
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
		
		if(et_comment.getText().toString().trim().length() != 0){
			if(UtilClass.isNetworkAvailable(getActivity())){
				String anonymous ="1";
				if(isAnonymous)
					anonymous ="2";
				// Order matters: the local row and count change first so the list updates at once,
				// then the server submission, then the input is cleared. The untrimmed text is
				// what gets stored and sent.
				updateQuestionCommentList(et_comment.getText().toString(),anonymous);
				updateQuestionComments(mSessionQuestion,isAnonymous);
				postSessionQAComment(anonymous, et_comment.getText().toString());
				et_comment.setText("");
			}else{
				Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_LONG).show();
			}
		}else {
			Toast.makeText(getActivity(), R.string.pls_enter_comment, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * After the normal detach, resets the support library Fragment's private mChildFragmentManager
	 * field to null through reflection.
	 */
	@Override
	public void onDetach()
	{
		super.onDetach();

		try
		{
			// This relies on the support Fragment class having a field with exactly this name; if
			// it is absent or cannot be set, the exception is rethrown unchecked and the detach
			// fails.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e)
		{
			throw new RuntimeException(e);
		} catch (IllegalAccessException e)
		{
			throw new RuntimeException(e);
		}
	}

}
