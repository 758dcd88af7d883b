/*
 * Lets the signed-in attendee edit their event profile: name, designation, company, phone, HTML
 * description, social links, privacy toggles and picture, with a second tab listing tag
 * categories. onCreateView binds the views and reads optional prefill arguments, then populateTabs
 * and init fill the form from the stored attendee row, and any non-empty argument values override
 * it. A new picture can come from ImageTransform.thePic, from camera or gallery results in
 * onActivityResult, or from a PIC_URL argument, and every path leaves it in the bitmap field.
 * profileUpdate validates the form, compresses that bitmap and sends everything through
 * UserProfileUpdateTask. The description is edited in a child fragment that returns its HTML to
 * onActivityResult under FRAGMENT_CODE, and a lot of state is shared through static UtilClass
 * fields and the host, which must be a MainHome_Activity because getActivity() is cast to it
 * everywhere.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.Image.util.ImageTransform;
import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.MatchMakingCatAdapter;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.MatchUserKeysCollectionTask;
import ws.e2m.main.asynctask.UserProfileUpdateTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.MatchCategoryCollection;
import ws.e2m.main.models.ProfileImage;
import ws.e2m.main.models.ProfileUser;
import ws.e2m.main.parser.ParseUser;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.AmazingListView;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

@SuppressLint("NewApi")
public class MyProfileEdit_Fragment extends Fragment implements View.OnClickListener,ChangeBrand {
	
	/**
	 * The same object as the activity's util.user, assigned in onCreateView, so init's field
	 * updates also change the activity's current user.
	 */
	ProfileUser user;
	private InputMethodManager imm;
	public AppPreferences pref;
	/**
	 * Toggle states, sent on save as their negation because the server stores "disabled" flags;
	 * init sets all three from the user's stored flags before the user can click.
	 */
	boolean isReceiveMessage = false, isShowEmail = false,isShowPhoneNo = false;
	private EditText et_myprofile_firstname, et_myprofile_lastname,
			et_myprofile_desig, et_myprofile_company, et_myprofile_phone,
			et_linkedin_link, et_twitter_link, et_facebook_link;
	/**
	 * Read-only HTML preview of the description; touching it or its header opens the description
	 * editor instead of editing in place.
	 */
	WebView et_description_edit;
	private ImageView iv_myprofileimage,iv_receive_messages,iv_show_email;
	private TextView txt_noimg;
	private DataBaseHandler databaseHandler;
	private Dialog dview;
	/**
	 * Camera output file path, set when the camera is launched and read back by onPhotoTaken once
	 * the result arrives.
	 */
	private String path = "";
	final int CAMERA_REQUEST = 1888;
	/**
	 * File path of the newest picked or captured image; setUserImage decodes it whenever
	 * isPicChanged or taken is set.
	 */
	private String currentPath = "";
	/**
	 * bitmap is the image uploaded on save; rotatedBMP is the latest decoded camera or gallery
	 * picture and, once set, is the same object as bitmap.
	 */
	private Bitmap rotatedBMP, bitmap;
	private TextView tv_taplink, tv_webview;
	private LinearLayout ll_edit_btnBar,ll_social_link;
	private ImageView saveprofilebtn, cancelprofilebtn,homebtn;
	private FrameLayout fl_image;
	/**
	 * cameraclick tells onActivityResult whether an image result came from the camera or the
	 * gallery; taken and isPicChanged make setUserImage show the local file instead of a URL.
	 */
	private boolean taken,firmDirty,isPicChanged,picDirty,cameraclick,isTagClicked;
	/**
	 * Index of the tab populateTabs selects; it starts at 0 and is updated by the tab listener, so
	 * a recreated view on the same instance reopens the last tab.
	 */
	private int selectedTab;
	LinearLayout rl_myprofileimage_cont;
	/**
	 * Optional prefill values from the fragment arguments; each stays "" unless the argument is
	 * present and non-empty, and init applies them over the stored profile.
	 */
	private String CHANNEL = "", LOCATION = "", SUMMARY = "", COMPANY = "",DESIG = "", LNAME = "", FNAME = "", PIC_URL = "", PROFILE_URL = "";
	private RelativeLayout rl_no_record,rl_show_email,rl_receive_messages;
	private ScrollView sv_general_info;
	private AmazingListView amazlv_taglist;
	private List<Pair<String, List<MatchCategoryCollection>>> tags;
	private TabLayout tab_layout;
	DisplayImageOptions options;
	private ImageLoader imageLoader;
	private final String PHONE_MSG = "Min 6 character required";
	UtilClass utill = UtilClass.getInstance();
	/**
	 * Request code passed to the description child fragment through setTargetFragment, so
	 * onActivityResult can tell its result apart from image results.
	 */
	private int FRAGMENT_CODE = 654789;
	/**
	 * Current description HTML, which profileUpdate sends as the profile text; newlines are turned
	 * into <br/> before it is shown.
	 */
	private String des_data = "";
	private String ImgUrl;
	ProgressBar spinner;
	/**
	 * Static, so the last EXIF orientation read is shared by every instance and is kept when a
	 * read fails.
	 */
	static int orientation = 0;
	private static String mCurrentPhotoPath;
	/**
	 * Set when the description editor returns text, so the next init keeps that text instead of
	 * reloading user.profile; init clears it again.
	 */
	private boolean withinOnActivity = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Shared display options: the placeholder drawable stands in for empty or failed URLs,
		// results are cached in memory and on disk, and images are downsampled by powers of two in
		// RGB_565 to limit memory.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.no_speaker_attende)
		.showImageOnFail(R.drawable.no_speaker_attende)
		.cacheOnDisk(true).cacheInMemory(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300))
		.build();

		// Initialises the shared image loader with default settings each time a fragment instance
		// is created.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(
				((MainHome_Activity) getActivity())));

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.myprofile_edit_new, container,
				false);

		imm = (InputMethodManager) getActivity().getSystemService(
				Activity.INPUT_METHOD_SERVICE);
		
		// The home, save and cancel buttons and the button bar belong to the activity layout, so
		// they are looked up on the activity and hidden again in onStop.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		
		user =((MainHome_Activity) getActivity()).util.user;
		
		
		TextView txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		// The title is looked up in the database for the current event under a fixed caption key;
		// the string resource is used only when that lookup is null or blank.
		String detailTitle = ((MainHome_Activity) getActivity()).databaseHandler.getHeaderCaptionforDetails(((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(22));
		if (!UtilClass.isNullOrBlank(detailTitle))
			txt_topHeading.setText(detailTitle);
		else
			txt_topHeading.setText(R.string.edit_myprofile_title);
		
		final LinearLayout rl_main_myprfl_edit = (LinearLayout) view.findViewById(R.id.rl_main_myprfl_edit);
		((MainHome_Activity) getActivity()).setBackground(rl_main_myprfl_edit);
		
		
		spinner = (ProgressBar) view.findViewById(R.id.loading);
		
		((MainHome_Activity) getActivity()).setNotificationLayout(0);
		
		rl_myprofileimage_cont = (LinearLayout) view.findViewById(R.id.rl_myprofileimage_cont);
		iv_receive_messages = (ImageView) view.findViewById(R.id.iv_receive_messages);
		iv_receive_messages.setOnClickListener(this);

		iv_show_email = (ImageView) view.findViewById(R.id.iv_show_email);
		iv_show_email.setOnClickListener(this);
		
		txt_noimg = (TextView) view.findViewById(R.id.txt_noimg);
		txt_noimg.setOnClickListener(this);

		fl_image = (FrameLayout) view.findViewById(R.id.fl_image);
		
		iv_myprofileimage = (ImageView) view.findViewById(R.id.iv_myprofileimage);
		iv_myprofileimage.setOnClickListener(this);
		
		ll_edit_btnBar = (LinearLayout) getActivity().findViewById(R.id.ll_edit_btnBar);
		ll_edit_btnBar.setVisibility(View.VISIBLE);

		rl_show_email = (RelativeLayout) view.findViewById(R.id.rl_show_email);
		rl_receive_messages =  (RelativeLayout) view.findViewById(R.id.rl_receive_messages);
		
		// The receive-messages row appears only when the event setting reads "TRUE", ignoring
		// case; any other value hides it.
		if (((MainHome_Activity)getActivity()).util.currentevents.mEventSetting.isShowMessageEnabled.equalsIgnoreCase("TRUE")) {
			rl_receive_messages.setVisibility(View.VISIBLE);
		} else {
			rl_receive_messages.setVisibility(View.GONE);
		}
		
		ll_social_link = (LinearLayout) view.findViewById(R.id.ll_social_link);
		// Social links are hidden by default and shown only when the event setting enables them.
		ll_social_link.setVisibility(View.GONE);
		
		if (((MainHome_Activity)getActivity()).util.currentevents.mEventSetting.isSocialLinksEnabled.equalsIgnoreCase("TRUE")) {
			ll_social_link.setVisibility(View.VISIBLE);
		}
		
		// Save stays visible and cancel stays hidden while this screen is active; onResume shows
		// save and the bar again.
		saveprofilebtn = (ImageView) getActivity().findViewById(R.id.iv_save_profile_btn);
		saveprofilebtn.setVisibility(View.VISIBLE);
		saveprofilebtn.setImageResource(R.drawable.done_n);
		saveprofilebtn.setOnClickListener(this);
		
		cancelprofilebtn = (ImageView) getActivity().findViewById(R.id.iv_cancel_profile_btn);
		cancelprofilebtn.setVisibility(View.GONE);
		cancelprofilebtn.setOnClickListener(this);

		tv_taplink = (TextView) view.findViewById(R.id.tv_taplink);

		tv_webview = (TextView) view.findViewById(R.id.tv_webview);

		Bundle bundle = getArguments();
		// Each argument is copied only when present and non-empty, so a missing or empty value
		// keeps the "" default and does not override the stored profile in init.
		if (bundle != null) {
			if (bundle.containsKey("CHANNEL")
					&& bundle.getString("CHANNEL") != null
					&& bundle.getString("CHANNEL").length() > 0) {
				CHANNEL = bundle.getString("CHANNEL");
			}
			if (bundle.containsKey("PROFILE_URL")
					&& bundle.getString("PROFILE_URL") != null
					&& bundle.getString("PROFILE_URL").length() > 0) {
				PROFILE_URL = bundle.getString("PROFILE_URL");
			}
			if (bundle.containsKey("PIC_URL")
					&& bundle.getString("PIC_URL") != null
					&& bundle.getString("PIC_URL").length() > 0) {
				PIC_URL = bundle.getString("PIC_URL");
			}
			if (bundle.containsKey("FNAME")
					&& bundle.getString("FNAME") != null
					&& bundle.getString("FNAME").length() > 0) {
				FNAME = bundle.getString("FNAME");
			}
			if (bundle.containsKey("LNAME")
					&& bundle.getString("LNAME") != null
					&& bundle.getString("LNAME").length() > 0) {
				LNAME = bundle.getString("LNAME");
			}
			if (bundle.containsKey("DESIG")
					&& bundle.getString("DESIG") != null
					&& bundle.getString("DESIG").length() > 0) {
				DESIG = bundle.getString("DESIG");
			}
			if (bundle.containsKey("COMPANY")
					&& bundle.getString("COMPANY") != null
					&& bundle.getString("COMPANY").length() > 0) {
				COMPANY = bundle.getString("COMPANY");
			}
			if (bundle.containsKey("SUMMARY")
					&& bundle.getString("SUMMARY") != null
					&& bundle.getString("SUMMARY").length() > 0) {
				SUMMARY = bundle.getString("SUMMARY");
			}
			if (bundle.containsKey("LOCATION")
					&& bundle.getString("LOCATION") != null
					&& bundle.getString("LOCATION").length() > 0) {
				LOCATION = bundle.getString("LOCATION");
			}
		}

		et_myprofile_firstname = (EditText) view
				.findViewById(R.id.et_myprofile_firstName);
		et_myprofile_lastname = (EditText) view.findViewById(R.id.et_myprofile_lastName);
		et_myprofile_desig = (EditText) view.findViewById(R.id.et_myprofile_desig);
		
		et_myprofile_company = (EditText) view.findViewById(R.id.et_myprofile_company);
		et_myprofile_phone = (EditText) view.findViewById(R.id.et_myprofile_phone);
		
		et_linkedin_link = (EditText) view.findViewById(R.id.et_linkedin_link);
		et_twitter_link = (EditText) view.findViewById(R.id.et_twitter_link);
		et_facebook_link = (EditText) view.findViewById(R.id.et_facebook_link);
		et_description_edit = (WebView) view.findViewById(R.id.et_description_edit);
		
		TextView tv_myprofile_description_header = (TextView) view.findViewById(R.id.tv_myprofile_description_header).findViewById(R.id.tv_myprofile_description_header);
		// Tapping the description header passes the current HTML to the editor fragment, which
		// returns its result to this fragment's onActivityResult.
		tv_myprofile_description_header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bnd = new Bundle();
				bnd.putString("DES", des_data);
			FragmentProfileDescriptionEdit fragmentChild = new FragmentProfileDescriptionEdit();
			fragmentChild.setArguments(bnd);
			fragmentChild.setTargetFragment(MyProfileEdit_Fragment.this,FRAGMENT_CODE);
			((MainHome_Activity) getActivity()).util.startFragment(MyProfileEdit_Fragment.this, fragmentChild,"FragmentProfileDescriptionEdit");
			}
		});
		
		// Opens the same description editor on the first touch-down; returning false lets the
		// WebView still handle the touch.
		et_description_edit.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v.getId() == R.id.et_description_edit && event.getAction() == MotionEvent.ACTION_DOWN) {				
					 Bundle bnd=new Bundle(); 
				     bnd.putString("DES",des_data);
				FragmentProfileDescriptionEdit fragmentChild = new FragmentProfileDescriptionEdit();
				fragmentChild.setArguments(bnd);
				fragmentChild.setTargetFragment(MyProfileEdit_Fragment.this,FRAGMENT_CODE);
				((MainHome_Activity) getActivity()).util.startFragment(MyProfileEdit_Fragment.this, fragmentChild, "FragmentProfileDescriptionEdit");
			}
			return false;
			}
		});

		tab_layout = (TabLayout) view.findViewById(R.id.tab_layout);
		sv_general_info = (ScrollView) view.findViewById(R.id.sv_general_info);
		amazlv_taglist = (AmazingListView) view.findViewById(R.id.amazlv_taglist);
		rl_no_record = (RelativeLayout) view.findViewById(R.id.rl_no_record);
		
		// Must run after tab_layout is assigned, because branding colours the tab bar.
		branding(view);
		
		databaseHandler = DataBaseHandler.getInstance(getActivity());		
		databaseHandler.open();
		
		// Tag categories for the current event, grouped under headers; the list adapter is set
		// only when there is at least one group.
		tags = databaseHandler.getAllAttendeeCatWithHeader(((MainHome_Activity)getActivity()).util.currentevents.eventID);
		if (tags != null && !tags.isEmpty()) {

				MatchMakingCatAdapter adapter = new MatchMakingCatAdapter(MyProfileEdit_Fragment.this, tags, databaseHandler.getTableMatchCategoryCollectionTxnmyHashMap(((MainHome_Activity)getActivity()).util.currentevents.eventID));
				amazlv_taglist.setAdapter(adapter);
		}
		
		// The General/Tags tab row is shown only when the "mtch_enabled" setting equals "true",
		// ignoring case.
		String showMtchEnabledSettings = databaseHandler.getSettingValuebyName("mtch_enabled", utill.currentevents.eventID);
		if (showMtchEnabledSettings.equalsIgnoreCase("true"))
		tab_layout.setVisibility(View.VISIBLE);
		else
		tab_layout.setVisibility(View.GONE);
		
		databaseHandler.close();
		
		// Tabs are built before init so the visible panel is chosen before the form is filled.
		populateTabs();

		init();

		return view;
	}


	@Override
	public void onResume() {
		super.onResume();

		((MainHome_Activity) getActivity()).setNotificationLayout(0);
		
		// Forces the window out of fullscreen while this screen is visible; onPause does the
		// reverse.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// A bitmap left in ImageTransform.thePic is converted, stored in bitmap so it is uploaded
		// on save, then recycled and cleared so it is applied only once.
		if (ImageTransform.thePic != null) {
			
			iv_myprofileimage.setImageDrawable(null);
			
			bitmap = ImageTransform.createNewBitmap(
					((MainHome_Activity) getActivity()), ImageTransform.thePic);
			
			ImageTransform.thePic.recycle();
			ImageTransform.thePic = null;
			
			iv_myprofileimage.setImageBitmap(bitmap);
			iv_myprofileimage.refreshDrawableState();
			
			ll_edit_btnBar.setVisibility(View.VISIBLE);
			saveprofilebtn.setVisibility(View.VISIBLE);
			cancelprofilebtn.setVisibility(View.GONE);
		}

		// The activity bar and save button are shown on every resume, since onStop hides them.
		saveprofilebtn.setVisibility(View.VISIBLE);
		ll_edit_btnBar.setVisibility(View.VISIBLE);
		
		// Clears both image flags when returning with noProfileImage set.
		if (UtilClass.noProfileImage) {
			UtilClass.noProfileImage = false;
			UtilClass.isProfileImage = false;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			// Analytics session calls are wrapped so that an analytics exception cannot stop the
			// lifecycle callback.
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
		// Hides the activity-owned edit controls so they do not stay visible on the next screen.
		ll_edit_btnBar.setVisibility(View.GONE);
		saveprofilebtn.setVisibility(View.GONE);
		cancelprofilebtn.setVisibility(View.GONE);
	}

	/**
	 * Fills the form in layers: first the stored attendee row, then the description sources, then
	 * any non-empty arguments, and finally the picture from a pending bitmap, the stored image
	 * list or PIC_URL. Because user is shared with the activity, copying the attendee fields here
	 * changes the activity's user too.
	 */
	private void init() {
			
		
		MyApplication.setScreenNameGa(((MainHome_Activity)getActivity()),": " + user.firstName + " " + user.lastName + ": Edit Profile");
		FlurryAgent.logEvent(((MainHome_Activity)getActivity()).util.CURRENT_EVENT_NAME_GA+"-edit profile screen for "+user.userID);

		// Only the first attendee row returned for this event and user is used; with no rows the
		// user object is left as it was.
		ArrayList<Attendee> attendelist = ((MainHome_Activity) getActivity()).databaseHandler
				.getAllAttendee(((MainHome_Activity) getActivity()).util.currentevents.eventID,
						((MainHome_Activity) getActivity()).util.user.userID);
		if (attendelist != null && !attendelist.isEmpty()) {
			Attendee attnde = attendelist.get(0);
			if (attnde != null) {

				user.firstName = attnde.firstName;
				user.lastName = attnde.lastName;
				user.imagePath = attnde.attendeeImage;
				user.email = attnde.email;
				user.designation = attnde.designation;
				user.company = attnde.company;
				user.profile = attnde.profile;
				user.contactNo = attnde.phone;
				user.isMessagingDisabled = attnde.isMessageDisabled;
				user.isEmailDisabled = attnde.isEmailDisabled;
				user.isPhoneNoDisabled = attnde.isPhoneNoDisabled;
				user.facebook=attnde.facebook;
				user.linkedIn=attnde.linkedIn;
				user.twitter=attnde.twitter;
				
			}
		}

		et_myprofile_firstname.setText(user.firstName);
		et_myprofile_lastname.setText(user.lastName);
		et_myprofile_desig.setText(UtilClass.removeHTML(user.designation));
		et_myprofile_company.setText(user.company);
		et_myprofile_phone.setText(user.contactNo);
		
		
		// The phone field is hidden unless the event enables showing phone numbers, but its text
		// is still set and still checked on save.
		et_myprofile_phone.setVisibility(View.GONE);
		if(utill.currentevents.mEventSetting.isShowPhoneNumberEnabled.equalsIgnoreCase("TRUE"))
		{
			et_myprofile_phone.setVisibility(View.VISIBLE);
		}
		
		
		
		rl_show_email.setVisibility(View.GONE);
		if(utill.currentevents.mEventSetting.isShowEmailEnabled.equalsIgnoreCase("TRUE"))
		{
			rl_show_email.setVisibility(View.VISIBLE);
		}
		
		// Description precedence: user.profile, unless just returned from the editor; then a
		// non-blank UtilClass.description; later a non-empty SUMMARY argument replaces both.
		if(!withinOnActivity) 
		   des_data = user.profile;
		else
		   withinOnActivity = false;
		
		if (!UtilClass.isNullOrBlank(UtilClass.description))
			des_data = UtilClass.description;
		
		// Converts line breaks for HTML; "\r\n" is replaced first so a Windows line ending becomes
		// one <br/>, for example "a\r\nb" becomes "a<br/>b".
		des_data = des_data.replace("\r\n", "<br/>").replace("\n", "<br/>");

		// Alpha 1 of 255 gives an almost fully transparent background behind the description HTML.
		et_description_edit.setBackgroundColor(Color.argb(1, 0, 0, 0));
		if (Build.VERSION.SDK_INT >= 11)
			et_description_edit.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		et_description_edit.setLayerType(WebView.LAYER_TYPE_NONE, null);
		et_description_edit.getSettings().setDefaultTextEncodingName("utf-8");
		et_description_edit.loadData(des_data,"text/html; charset=utf-8", "UTF-8");

		et_linkedin_link.setText(user.linkedIn);
		et_twitter_link.setText(user.twitter);
		et_facebook_link.setText(user.facebook);

		// Each toggle starts off; it turns on only when its disabled flag is present, non-blank
		// and not "true" ignoring case, and the matching on or off drawable is drawn.
		isReceiveMessage = false;
		
		if (user.isMessagingDisabled != null && user.isMessagingDisabled.trim().length() > 0) {

			if (user.isMessagingDisabled.trim().equalsIgnoreCase("true")) {
				isReceiveMessage = false;
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					iv_receive_messages.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.off_btn));
				} else {
					iv_receive_messages.setBackground(getResources().getDrawable(
							R.drawable.off_btn));
				}
			} else {

				isReceiveMessage = true;

				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					iv_receive_messages.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.on_btn));
				} else {
					iv_receive_messages.setBackground(getResources().getDrawable(
							R.drawable.on_btn));
				}

			}
		} else {
			isReceiveMessage = false;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				iv_receive_messages.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.off_btn));
			} else {
				iv_receive_messages.setBackground(getResources().getDrawable(
						R.drawable.off_btn));
			}
		}

		isShowEmail = false;
		if (user.isEmailDisabled != null && user.isEmailDisabled.trim().length() > 0) {

			if (user.isEmailDisabled.trim().equalsIgnoreCase("true")) {
				isShowEmail = false;
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					iv_show_email.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.off_btn));
				} else {
					iv_show_email.setBackground(getResources().getDrawable(
							R.drawable.off_btn));
				}
			} else {

				isShowEmail = true;

				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					iv_show_email.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.on_btn));
				} else {
					iv_show_email.setBackground(getResources().getDrawable(
							R.drawable.on_btn));
				}

			}
		} else {
			isShowEmail = false;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				iv_show_email.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.off_btn));
			} else {
				iv_show_email.setBackground(getResources().getDrawable(
						R.drawable.off_btn));
			}
		}
		
		// Same rule with no on-screen toggle: null or "" gives false, "false" gives true, " TRUE "
		// gives false.
		isShowPhoneNo = user.isPhoneNoDisabled != null && user.isPhoneNoDisabled.trim().length() > 0
				&& !user.isPhoneNoDisabled.trim().equalsIgnoreCase("true");

		// If either name argument is non-empty, both fields are replaced, so an empty argument
		// clears its field.
		if (FNAME.trim().length() > 0 || LNAME.trim().length() > 0) {
			et_myprofile_firstname.setText(FNAME);
			et_myprofile_lastname.setText(LNAME);
		}

		if (DESIG.trim().length() > 0) {
			et_myprofile_desig.setText(DESIG);
		}

		if (COMPANY.trim().length() > 0) {
			et_myprofile_company.setText(COMPANY);
		}

		if (SUMMARY.trim().length() > 0) {
		
			des_data = SUMMARY;
			des_data = des_data.replace("\r\n", "<br/>").replace("\n", "<br/>");
			
			et_description_edit.loadData(des_data,"text/html; charset=utf-8", "UTF-8");
		}

		// The profile URL argument fills only the social link matching CHANNEL; for TWITTER the
		// argument is taken as a handle and appended to a fixed address prefix.
		if (CHANNEL.equalsIgnoreCase("LINKEDIN")) {
			if (PROFILE_URL.trim().length() > 0) {
				et_linkedin_link.setText(PROFILE_URL);
			}
		} else if (CHANNEL.equalsIgnoreCase("TWITTER")) {
			if (PROFILE_URL.trim().length() > 0) {
				et_twitter_link.setText("https://twitter.com/" + PROFILE_URL);
			}

		} else if (CHANNEL.equalsIgnoreCase("FACEBOOK")) {
			if (PROFILE_URL.trim().length() > 0) {
				et_facebook_link.setText(PROFILE_URL);
			}

		}

		// Same single-use handling of a pending bitmap as in onResume; when one exists, the stored
		// image list is not loaded.
		if (ImageTransform.thePic != null) {
			
			iv_myprofileimage.setImageDrawable(null);
			
			bitmap = ImageTransform.createNewBitmap(
					((MainHome_Activity) getActivity()), ImageTransform.thePic);
			
			ImageTransform.thePic.recycle();
			ImageTransform.thePic = null;
			
			iv_myprofileimage.setImageBitmap(bitmap);
			iv_myprofileimage.refreshDrawableState();
		}
		else
		{
			// With noProfileImage set, the deletion trackers are cleared and the image view
			// fragment opens at once instead of showing a picture here.
			if (UtilClass.noProfileImage) {
				UtilClass.noProfileImage = false;
				UtilClass.pImageDeletedIds.clear();
				UtilClass.pImageDeletedPos.clear();
				MyProfileImageViewFragment mMyProfileImageViewFragment = new MyProfileImageViewFragment();
				((MainHome_Activity)getActivity()).util.startFragment(this, mMyProfileImageViewFragment,"mMyProfileImageViewFragment",true);
			}
			else
			{	
				
				// Reloads the attendee's images into the shared static list. Each image marked "1"
				// gets its index and sets the activity's selectedPosition and ImgUrl, so with
				// several defaults the last one wins; the rest get index -1.
				UtilClass.myPrflImages = databaseHandler.getImagesForAttendeeByID(user.userID, ((MainHome_Activity)getActivity()).util.currentevents.eventID);
				
				if(!UtilClass.myPrflImages.isEmpty()) {
					for (int i = 0; i < UtilClass.myPrflImages.size(); i++) {
	                     ProfileImage profileImage=UtilClass.myPrflImages.get(i);
	                     if(profileImage.IsDefault.equalsIgnoreCase("1")){
	                     profileImage.profileImageIndex=i;
	                     ((MainHome_Activity)getActivity()).selectedPosition=i;
	                     ImgUrl=profileImage.ImageUrl;
	                     }
	                     else
	                     {
	                   	 profileImage.profileImageIndex=-1;
	                     }
					}
				} else
					ImgUrl = "";
				
				if (UtilClass.isNullOrBlank(ImgUrl)) 
				{
					// Falls back to the user's image path only when the list has entries but none
					// is marked default.
					if(!UtilClass.myPrflImages.isEmpty() && user != null && !UtilClass.isNullOrBlank(user.imagePath))
						ImgUrl = user.imagePath;
				}
					
				// Append an "add" slot and make sure one image is marked default
				if (UtilClass.myPrflImages.size()<5) {
						boolean defaultId = false;
						if(!UtilClass.myPrflImages.isEmpty()) {
							for (int i = 0; i < UtilClass.myPrflImages.size(); i++) {
			                     ProfileImage profileImage=UtilClass.myPrflImages.get(i);
			                     if(profileImage.IsDefault.equalsIgnoreCase("1")){
			                    	 defaultId = true;
			                    	 break;
			                     }
							}
						if (UtilClass.myPrflImages.size() < 5) {
						ProfileImage profileImage = new ProfileImage();
						profileImage.isAdd = true;
						UtilClass.myPrflImages.add(profileImage);
							}
						}
						// Once the add slot is appended, index 0 is still the first real image, so
						// it becomes the default only when it has a non-blank URL.
						if (!defaultId && !UtilClass.myPrflImages.isEmpty() && !UtilClass.isNullOrBlank( UtilClass.myPrflImages.get(0).ImageUrl)) {
							UtilClass.myPrflImages.get(0).IsDefault = "1";
							ImgUrl = UtilClass.myPrflImages.get(0).ImageUrl;
				    	}
		    	   }
				// Shows ImgUrl, or the initials placeholder when it is blank.
				setUserImage(ImgUrl);
			}
			
			// A PIC_URL argument wins over the stored image: its bytes are decoded into bitmap so
			// they are uploaded on save, and the URL is also shown. A download or decode failure
			// is only logged, and the URL is still displayed.
			if (!UtilClass.isNullOrBlank(PIC_URL)) {
				try {
					byte[] imgData = ((MainHome_Activity) getActivity()).util.getByteArray(PIC_URL);
					if (imgData != null) {
						bitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				setUserImage(PIC_URL.trim());
			}
			
		}
	}

   /**
    * Adds the two fixed tabs, selects the stored tab and fills its panel by hand, and only then
    * registers the listener, so this first selection does not reach the listener.
    */
   private void populateTabs() {
    	
    	String[] str = { "General", "Tags"};
    	
		for (int k = 0; k < str.length; k++) {
			tab_layout.addTab(tab_layout.newTab().setText(str[k]));
		}
		
		TabLayout.Tab lSelectedTab = tab_layout.getTabAt(selectedTab);
		
		lSelectedTab.select();
		populateViewPerTab(lSelectedTab.getPosition());
		tabSelection(lSelectedTab.getPosition());

	}

	/**
	 * Position 0 shows the general form and 1 shows the tag list; any other value changes nothing.
	 */
	private void populateViewPerTab(int position) {
		switch (position) {
		case 0:
			populateGeneralInfo();
			break;

		case 1:
			populateTags();
			break;

		default:
			break;
		}
	}
	
	/**
	 * The position argument is not read; the listener uses the tab it is given, records it in
	 * selectedTab and sets isTagClicked for the tags tab.
	 */
	private void tabSelection(int position) {

		tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				switch (tab.getPosition()) {
				case 0:
					selectedTab = 0;
					isTagClicked = false;
					populateViewPerTab(tab.getPosition());
					break;

				case 1:
					selectedTab = 1;
					isTagClicked = true;
					populateViewPerTab(tab.getPosition());
					break;

				default:
					break;
				}

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

	}
	
	/**
	 * Hides the tag list and the empty-state view so only the form is visible.
	 */
	private void populateGeneralInfo() {
		sv_general_info.setVisibility(View.VISIBLE);
		amazlv_taglist.setVisibility(View.GONE);
		rl_no_record.setVisibility(View.GONE);
	}
	
	/**
	 * Builds a new pinned header coloured with the event branding each time the tab opens; with no
	 * tags the empty-state view is shown in place of the list.
	 */
	private void populateTags() {
		sv_general_info.setVisibility(View.GONE);
		View vw = LayoutInflater.from(getActivity()).inflate(R.layout.item_composer_header, amazlv_taglist, false);
		vw.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());
		amazlv_taglist.setPinnedHeaderView(vw);
		if(tags!=null && !tags.isEmpty()){
			  amazlv_taglist.setVisibility(View.VISIBLE);
			  rl_no_record.setVisibility(View.GONE);
		     }
			else{
				amazlv_taglist.setVisibility(View.GONE);
				rl_no_record.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * An empty phone passes, but 1 to 5 characters fail; for example "12345" fails and "123456"
	 * passes. Length is counted without trimming.
	 */
	private boolean checkValidation() {
		boolean ret = true;
		int length = et_myprofile_phone.getText().toString().length();
		if(length>=1){
		if(length<6){
		    ret = false;
		}
	  }
		return ret;
	}
	
	/**
	 * Each link check accepts an empty field or text starting with "https"; these three are not
	 * called by profileUpdate.
	 */
	private boolean checkLinkedInValidation() {
		boolean ret = true;
		if (et_linkedin_link.getText().toString().length()!=0) {
				if (!et_linkedin_link.getText().toString().startsWith("https")
						|| !et_linkedin_link.getText().toString().startsWith("https")) {
					ret = false;
				}
			
		}
		return ret;
	}

	private boolean checkTwitterValidation() {
		boolean ret = true;
		 if (et_twitter_link.getText().toString().length()!=0) {
			 if (!et_twitter_link.getText().toString().startsWith("https")) {

					ret = false;

				}
		 }
		return ret;
	}

	private boolean checkFacebookValidation() {
		boolean ret = true;
		if (et_facebook_link.getText().toString().length()!=0) {
				if (!et_facebook_link.getText().toString().startsWith("https")) {
				ret = false;
			}
		}
		return ret;
	}


	/**
	 * Handles the fragment's views and the activity-owned home, save and cancel buttons, which all
	 * use this fragment as their listener.
	 */
	@Override
	public void onClick(View v) {

		// Hides the keyboard before any click is handled.
		if (getActivity().getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),0);

		switch (v.getId()) {

		case R.id.txt_noimg:

			// Sets both image flags and appends an add slot before opening the picture source
			// dialog; the dialog's cancel and back paths clear both flags again.
			UtilClass.isProfileImage = true;
			UtilClass.noProfileImage = true;
			
			ProfileImage profileImage = new ProfileImage();
			profileImage.isAdd = true;
			UtilClass.myPrflImages.add(profileImage);
			
			changeUserImage();
			
			
			break;

		case R.id.btn_home:

			((MainHome_Activity) getActivity()).toggle();
			break;

		case R.id.iv_save_profile_btn:
             
			profileUpdate();

			break;

		case R.id.iv_cancel_profile_btn: 
			
			// Drops any pending converted picture so it is not applied later, then leaves without
			// saving.
			ImageTransform.thePic = null;
			getActivity().onBackPressed();
			break;

		case R.id.iv_myprofileimage: 

			// Clears the image deletion trackers before opening the image view fragment.
			UtilClass.pImageDeletedIds.clear();
			UtilClass.pImageDeletedPos.clear();
			MyProfileImageViewFragment mMyProfileImageViewFragment = new MyProfileImageViewFragment();
		    ((MainHome_Activity)getActivity()).util.startFragment(this, mMyProfileImageViewFragment,"mMyProfileImageViewFragment",true);
		    
			break;


		// Each toggle flips its state and redraws with the matching drawable; the new state is
		// only sent when the profile is saved.
		case R.id.iv_show_email: 

			isShowEmail = !isShowEmail;

			if (isShowEmail) {

				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					iv_show_email.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.on_btn));
				} else {
					iv_show_email.setBackground(getResources().getDrawable(
							R.drawable.on_btn));
				}

			} else {

				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					iv_show_email.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.off_btn));
				} else {
					iv_show_email.setBackground(getResources().getDrawable(
							R.drawable.off_btn));
				}

			}

			break;

		case R.id.iv_receive_messages: 

			isReceiveMessage = !isReceiveMessage;

			if (isReceiveMessage) {

				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					iv_receive_messages.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.on_btn));
				} else {
					iv_receive_messages.setBackground(getResources().getDrawable(
							R.drawable.on_btn));
				}

			} else {

				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					iv_receive_messages.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.off_btn));
				} else {
					iv_receive_messages.setBackground(getResources().getDrawable(
							R.drawable.off_btn));
				}

			}

			break;
		default:
			break;
		}

	}

	/**
	 * Checks the phone length first, then requires non-blank first and last names and puts the
	 * error on the first field that fails. When all pass, it collects the form, compresses bitmap
	 * and starts UserProfileUpdateTask, whose callback handles the server reply.
	 */
	private void profileUpdate() {
		
		MyApplication.setGATracking(getActivity(), "Profile", "Profile Edit", user.userID, null);
		
		if (checkValidation()) {
			
		if (et_myprofile_firstname.getText().toString().trim().length() == 0) {

				et_myprofile_firstname.setFocusableInTouchMode(true);
				et_myprofile_firstname.requestFocus();
				et_myprofile_firstname.setError(getString(R.string.pls_enter_fname));
				
			} else if (et_myprofile_lastname.getText().toString().trim().length() == 0) {
				
                et_myprofile_lastname.setFocusableInTouchMode(true);
				et_myprofile_lastname.requestFocus();
				et_myprofile_lastname.setError(getString(R.string.pls_enter_lname));

			} else if (et_myprofile_firstname.getText().toString().trim().length() > 0
					&& et_myprofile_lastname.getText().toString().trim().length() > 0) {

				String fname = et_myprofile_firstname.getText().toString()
						.trim();
				String lname = et_myprofile_lastname.getText().toString()
						.trim();
				String desig = et_myprofile_desig.getText().toString().trim();

				String comp = et_myprofile_company.getText().toString().trim();
				// Sends the HTML description with <br/> line breaks, not the original newlines.
				String prof = des_data;

				String contactNo = et_myprofile_phone.getText().toString().trim();

				String userID = user.userID;
				// The server takes "disabled" flags, so each toggle is sent negated as the string
				// "true" or "false". isShowPhoneNo is loaded from the stored setting in init().
				String msgIsDisable = "" + !isReceiveMessage;
				String showPhoneIsDisable = "" + !isShowPhoneNo;
				String showEmailDisable = "" + !isShowEmail;
				

				// Social links go out as one XML fragment built from the raw text of the three
				// fields.
				String socialLinks = "<SocialLinks>"
						+ "<Twitter>"
						+ et_twitter_link.getText().toString()
						+ "</Twitter>"
						+ "<LinkedIn>"
						+ et_linkedin_link.getText().toString()
						+ "</LinkedIn>"
						+ "<Facebook>"
						+ et_facebook_link.getText().toString()
						+ "</Facebook>"
						+ "</SocialLinks>";

				String strUserImage = "";

				// Only a bitmap set in this session is uploaded, as a 50-quality JPEG in Base64;
				// with none, an empty string is sent.
				if (bitmap != null) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
					byte[] b = baos.toByteArray();
					strUserImage = Base64.encodeToString(b, Base64.DEFAULT);
				}

				// The stored login access token is passed to the update task with the current
				// event ID.
				String accessToken = ((MainHome_Activity) getActivity()).pref
						.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
								.name());

				UserProfileUpdateTask task = new UserProfileUpdateTask(
						getActivity(), accessToken,
						((MainHome_Activity) getActivity()).util.currentevents.eventID,
						new CompleteTask() {

							@Override
							public void completeTask(Object obj) {
								// Replies of any other type are ignored. A missing or empty status
								// code shows the server message, if there is one.
								if (obj instanceof ParseUser) {
									
									final ParseUser parseUser = (ParseUser) obj;

									if (parseUser.statusCode != null
											&& parseUser.statusCode.length() > 0) {

										int status = Integer
												.parseInt(parseUser.statusCode);

										// Status 1 means success: the local data is refreshed, the
										// activity's user is replaced and saved in the database,
										// and the saved description is cleared; any other status
										// only shows the message.
										if (status == 1) {

											((MainHome_Activity) getActivity()).util.refreshIncrementalServiceByType(((MainHome_Activity) getActivity()).databaseHandler, 1);
											
											
											((MainHome_Activity) getActivity()).util.user= parseUser.user;
											
											((MainHome_Activity) getActivity()).databaseHandler.open();
											((MainHome_Activity) getActivity()).databaseHandler.insertUser(parseUser.user);
											((MainHome_Activity) getActivity()).databaseHandler.close();

											UtilClass.description= "";
											
										
											// The toast and back navigation wait until the match
											// keys task finishes, and run only if the fragment is
											// still attached.
											new MatchUserKeysCollectionTask(getActivity(),databaseHandler, new CompleteTask() {

												@Override
												public void completeTask(Object obj) {
													
													
													if (isAdded()) {													
														Toast.makeText(getActivity(), parseUser.message, Toast.LENGTH_SHORT).show();
														getActivity().onBackPressed();
													}
													
													
													
												}
											}).execute();

										} else {

											if (parseUser.message != null
													&& parseUser.message
															.trim().length() > 0) {
												Toast.makeText(getActivity(),
														parseUser.message,
														Toast.LENGTH_SHORT)
														.show();
											}

										}

									} else {

										if (parseUser.message != null
												&& parseUser.message.trim()
														.length() > 0) {
											Toast.makeText(getActivity(),
													parseUser.message,
													Toast.LENGTH_SHORT).show();
										}

									}

								} // end if instanceof

							}
						});

				// The task reads these thirteen values by position, so their order must match what
				// it expects.
				task.execute(fname, lname, desig, comp, prof, userID,
						msgIsDisable, socialLinks, strUserImage,contactNo,"1",showEmailDisable,showPhoneIsDisable);

			}
		}
		else {

			et_myprofile_phone.setFocusableInTouchMode(true);
			et_myprofile_phone.requestFocus();
			et_myprofile_phone.setError(PHONE_MSG);

		}
	}

	/**
	 * Sets up the initials placeholder with a rounded branded background, then shows the newest
	 * local file, else loads the URL, else the placeholder. The placeholder starts hidden and is
	 * shown only when there is no URL or the load fails.
	 */
	private void setUserImage(String imageURL_PATH) {

		// The corner radius of 270 is applied to the placeholder background in the branding icon
		// colour.
		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(270);
		shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());

		txt_noimg.setBackground(shape);
		
		String firstName = "";
		String lastName = "";
		
		if (user != null && !UtilClass.isNullOrBlank(user.firstName)) {
			firstName = user.firstName;
		}
		
		if (user != null && !UtilClass.isNullOrBlank(user.lastName)) {
			lastName = user.lastName;
		}
    
		// Initials come from the user's stored first and last names, not from the edited text
		// fields.
		if (!UtilClass.isNullOrBlank(firstName + " " + lastName)) {
			txt_noimg.setText(UtilClass.manipulateStringNoImage(user.firstName, user.lastName));
		}
		
		txt_noimg.setVisibility(View.GONE);
		
		// A picked or captured picture is shown straight from currentPath and no download is
		// started.
		if (isPicChanged || taken) {
			iv_myprofileimage.setImageBitmap(BitmapFactory.decodeFile(currentPath));
			iv_myprofileimage.refreshDrawableState();
		} else {

			if (!UtilClass.isNullOrBlank(imageURL_PATH)) {
				

				
				// The spinner replaces the image while it loads; a failure hides the whole image
				// frame and shows the initials placeholder.
				imageLoader.displayImage(imageURL_PATH, iv_myprofileimage,options, new SimpleImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
							iv_myprofileimage.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							spinner.setVisibility(View.GONE);
							iv_myprofileimage.setVisibility(View.GONE);
							fl_image.setVisibility(View.GONE);
							txt_noimg.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
							iv_myprofileimage.setVisibility(View.VISIBLE);
						}
					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri, View view, int current, int total) {
							// Turns bytes into a percentage; for example 512 of 2048 gives 25.
							spinner.setProgress(Math.round(100.0f * current / total));
						}
					});
				

			} else {
				fl_image.setVisibility(View.GONE);
				iv_myprofileimage.setVisibility(View.GONE);
				txt_noimg.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Shows the picture source dialog with take, choose and cancel buttons in the branding font
	 * colour; the first two dismiss it and start an activity for result through the host.
	 */
	private void changeUserImage() {
		dview = new Dialog(getActivity());
		dview.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A colour of 0 gives the dialog window a fully transparent background.
		dview.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dview.setContentView(R.layout.upd_dig_img);
		dview.show();

		Button btn_take_new_phto = (Button) dview.findViewById(R.id.upld_take);
		Button btn_choose_photo = (Button) dview.findViewById(R.id.upld_lib);
		Button btn_cancel = (Button) dview.findViewById(R.id.cancel_btn);

		btn_take_new_phto.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		btn_choose_photo.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		btn_cancel.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilClass.isProfileImage = false;
				UtilClass.noProfileImage = false;
				
				dview.dismiss();
			}
		});

		dview.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					UtilClass.isProfileImage = false;
					UtilClass.noProfileImage = false;
					
					dview.dismiss();
					break;
				default:
					break;
				}
				// Returning true consumes every key while the dialog is open, not only back.
				return true;
			}
		});

		// Registers this fragment as the activity's current fragment, since the result is
		// delivered through the activity's startActivityForResult.
		btn_take_new_phto.setOnClickListener(new View.OnClickListener() {
			
			private File file;
			
			@Override
			public void onClick(View v) {
				
				dview.dismiss();
				
				cameraclick = true;
				((MainHome_Activity) getActivity()).setCurrentFragment(MyProfileEdit_Fragment.this);
				
				try {

					// The capture target sits under the app's root folder on external storage;
					// later captures overwrite the same myprofile.jpg.
					path = Environment.getExternalStorageDirectory() + "/"+UtilClass.rootName+"/myprofile.jpg";
					Intent intent;
					String device = UtilClass.getDeviceName().split(" ")[0];

					// For the two matched device names, no output file is passed; the others get
					// EXTRA_OUTPUT pointing at path. In both cases onPhotoTaken later reads path.
					if (device.equalsIgnoreCase("Samsung") || device.equalsIgnoreCase("LGEX")) {
						intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					} else {
						UtilClass.image_path = path;
						file = new File(UtilClass.image_path);
						Uri outputFileUri = Uri.fromFile(file);
						intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
						intent.putExtra("return-data", true);

					}

					getActivity().startActivityForResult(intent, 100);

				} catch (Exception e) {
					// If launching fails, the camera flag and the current-fragment registration
					// are undone so a later result is not treated as a photo.
					cameraclick = false;
					((MainHome_Activity) getActivity()).setCurrentFragment(null);
				}

			}
		});

		btn_choose_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dview.dismiss();
				// Clears cameraclick so onActivityResult takes the gallery branch.
				cameraclick = false;
				((MainHome_Activity) getActivity()).setCurrentFragment(MyProfileEdit_Fragment.this);

				List<Intent> targets = new ArrayList<Intent>();
				Uri target = Uri.parse("content://media/external/images/media");

				Intent intent = new Intent(Intent.ACTION_VIEW, target);
				intent.setAction(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

				// Lists every app that can return local images, skipping the three named packages,
				// and gives each kept app its own package-targeted GET_CONTENT intent.
				List<ResolveInfo> candidates = getActivity().getPackageManager().queryIntentActivities(intent, 0);

				for (ResolveInfo candidate : candidates) {
					String packageName = candidate.activityInfo.packageName;
					if (!packageName.equals("com.google.android.apps.photos") && !packageName.equals("com.google.android.apps.plus") && !packageName.equals("com.android.documentsui")) {

						Intent iWantThis = new Intent();
						iWantThis.setType("image/*");
						iWantThis.setAction(Intent.ACTION_GET_CONTENT);
						iWantThis.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
						iWantThis.setPackage(packageName);
						targets.add(iWantThis);

					}
				}

				// The first remaining app becomes the chooser's main intent, and the rest are
				// offered as initial intents. With no remaining app the general intent is used.
				Intent chooser = Intent.createChooser(targets.isEmpty() ? intent : targets.remove(0),"Select Picture");
				chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,(targets.toArray(new Parcelable[targets.size()])));
				// The gallery result arrives under ImageTransform.SELECT_PHOTO; onActivityResult
				// does not check this code and uses cameraclick to pick the branch.
				getActivity().startActivityForResult(chooser,ImageTransform.SELECT_PHOTO);

			}
		});

	}

	@Override
	public void onPause() {
		super.onPause();

		((MainHome_Activity) getActivity()).setNotificationLayout(28);

		// Restores fullscreen when leaving, undoing the flags set in onResume.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		
	}

	/**
	 * Only RESULT_OK results are handled. The description editor result is matched by
	 * FRAGMENT_CODE; any other OK result is taken as an image, with cameraclick choosing camera or
	 * gallery.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (resultCode) {

		case Activity.RESULT_OK:

			if(requestCode == FRAGMENT_CODE && resultCode == Activity.RESULT_OK)
			     {
				    if (data != null) {
				    	des_data = data.getStringExtra("DES");
				    	
				    	if (des_data != null) {
				    		// Marks the returned text so the next init keeps it instead of
				    		// reloading user.profile; a null extra leaves the preview unchanged.
				    		withinOnActivity = true;
				    		et_description_edit.loadData(des_data,"text/html; charset=utf-8", "UTF-8");
				    	}
				     }
					
				}
			else
			{
			
			// Camera result: the photo is read from path, and cameraclick is reset so the next
			// result is not mistaken for a capture.
			if (cameraclick) {
				System.out.println("");
				firmDirty = true;
				picDirty = true;
				onPhotoTaken();
				isPicChanged = true;
				cameraclick = false;

			} else {
				firmDirty = true;
				picDirty = true;

				// Gallery result: the content URI is resolved to a file path, which becomes
				// currentPath and is decoded.
				Uri selectedImageUri = data.getData();

				String selectedImagePath = getPath(selectedImageUri);

				currentPath = selectedImagePath;
				isPicChanged = true;

				setUserProfilePic(currentPath);

			}
			
			}
			break;

		}
		
		// Closes the picture source dialog if it is still showing, whatever the result code.
		if (dview != null && dview.isShowing())
			dview.dismiss();
		

	}

	/**
	 * Marks the picture as taken so setUserImage keeps showing this file, then decodes the camera
	 * output path.
	 */
	protected void onPhotoTaken() {

			taken = true;
			currentPath = path;
			setUserProfilePic(currentPath);

	}

	/**
	 * Reads the EXIF orientation, frees the previous bitmaps, and decodes the file into
	 * rotatedBMP, which becomes bitmap for upload. If the file does not exist, nothing changes.
	 */
	private void setUserProfilePic(String imagePath) {

		File imgFile = new File(imagePath);
		
		try {
			// On an IOException the static orientation keeps its previous value.
			ExifInterface exif = new ExifInterface(imagePath);
			orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);

		} catch (IOException e) {
			e.printStackTrace();
		}

		if (imgFile.exists()) {

			// The old bitmaps are recycled and cleared from the view before decoding, so the view
			// never draws a recycled bitmap.
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}

			if (iv_myprofileimage != null) {
				iv_myprofileimage.setImageBitmap(null);
			}

			if (rotatedBMP != null) {
				rotatedBMP.recycle();
				rotatedBMP = null;

			}

			System.gc();
			
			// For the two matched device names the picture is decoded by UtilClass.setPic using
			// the EXIF orientation; the other branch decodes a downsampled copy aimed at 120 by
			// 120 and does not use the orientation.
			String device=UtilClass.getDeviceName().split(" ")[0];
			if (device.equalsIgnoreCase("Samsung")||device.equalsIgnoreCase("LGEX")) {
				mCurrentPhotoPath=imgFile.getAbsolutePath();
				rotatedBMP = UtilClass.setPic(orientation,mCurrentPhotoPath);
			} else {
				rotatedBMP = decodeSampledBitmapFromResource(imgFile,R.id.iv_myprofileimage, 120, 120);
			}

			// bitmap and rotatedBMP now point to the same object, which is what profileUpdate
			// compresses.
			bitmap = rotatedBMP;

			iv_myprofileimage.setImageBitmap(rotatedBMP);
			iv_myprofileimage.refreshDrawableState();

		}

	}

	/**
	 * Decodes in two passes: the first reads only the dimensions, the second decodes with the
	 * sample size worked out from them. The resId parameter is not read.
	 */
	public static Bitmap decodeSampledBitmapFromResource(File imgFile,int resId, int reqWidth, int reqHeight) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		options.inJustDecodeBounds = false;

		return BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
	}

	/**
	 * Doubles the sample size while both halved dimensions, divided by it, stay above the request.
	 * For example 4000x3000 with a 120x120 request: 2000 and 1500 allow 2, 4, 8 and 16, then
	 * 1500/16 = 93 stops, giving 16 and a decode of about 250x187.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {

		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// An image already within the requested size keeps a sample size of 1.
		if (height > reqHeight || width > reqWidth) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	/**
	 * Resolves a content URI to a file path through the media DATA column and returns the first
	 * row's value; when the query gives no cursor, the URI's own path is used.
	 */
	private String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = getActivity().managedQuery(uri, projection, null, null, null);

		if (cursor != null) {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		}
		return uri.getPath();
	}


	/**
	 * Colours the activity header with the event's top bar colour, and the tab bar and section
	 * headers with its header bar colour.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout) getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		tab_layout.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());
		((TextView) view.findViewById(R.id.tv_social_link_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());
		((TextView) view.findViewById(R.id.tv_myprofile_description_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());
		((TextView) view.findViewById(R.id.tv_myprofile_notification_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());
	}
	
	@Override
	public void onDetach() {
		super.onDetach();

		try {
			// Sets the support Fragment's private child fragment manager field to null through
			// reflection after detaching; if the field is missing or cannot be set, the error is
			// rethrown as a RuntimeException.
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
