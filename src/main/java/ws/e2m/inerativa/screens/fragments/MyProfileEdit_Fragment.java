/*
 * Lets the signed-in attendee edit their event profile: name, designation, company, phone, an HTML
 * description, social links, privacy toggles and profile picture, with a second tab listing
 * matchmaking categories. onCreateView builds the views, copies optional prefill values from the
 * arguments, loads tag groups from the database, then calls populateTabs and init. init fills the
 * fields from the stored attendee row, lets the argument values override them, and picks the
 * picture source: a pending bitmap in ImageTransform.thePic, the static image list in
 * UtilClass.myPrflImages, or a PIC_URL argument. Camera, gallery and description-editor results
 * come back through onActivityResult, and profileUpdate validates the form and sends everything to
 * UserProfileUpdateTask as strings. Much of the state is shared through static UtilClass and
 * ImageTransform fields and the host activity, which is always cast to MainHome_Activity.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

import ws.e2m.inerativa.Image.util.ImageTransform;
import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.MatchMakingCatAdapter;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.MatchUserKeysCollectionTask;
import ws.e2m.inerativa.asynctask.UserProfileUpdateTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.MatchCategoryCollection;
import ws.e2m.inerativa.models.ProfileImage;
import ws.e2m.inerativa.models.ProfileUser;
import ws.e2m.inerativa.parser.ParseUser;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.uielements.AmazingListView;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

@SuppressLint("NewApi")
public class MyProfileEdit_Fragment extends Fragment implements View.OnClickListener,
        ChangeBrand {
    /**
     * Switch state for receiving messages, flipped by iv_receive_messages; profileUpdate sends its
     * inverse as the "disabled" flag.
     */
    boolean isReceiveMessage = false;
    /**
     * Switch state for showing the email address, flipped by iv_show_email and sent inverted like
     * isReceiveMessage.
     */
    boolean isShowEmail = false;
    /**
     * Set only from the stored user in init, with no switch on this screen, and sent inverted as
     * the phone "disabled" flag.
     */
    boolean isShowPhoneNo = false;
    private ImageView iv_show_email;
    private ImageView iv_receive_messages;
    /**
     * Set by onPhotoTaken so that setUserImage decodes the local file at currentPath instead of
     * loading a URL.
     */
    private boolean taken;
    private RelativeLayout rl_show_email;
    private RelativeLayout rl_receive_messages;
    private LinearLayout ll_social_link;
    private ImageView homebtn;
    private ImageView saveprofilebtn;
    private TextView tv_webview;
    private ImageView cancelprofilebtn;
    private TextView tv_taplink;
    private ImageView iv_myprofileimage;
    /**
     * Camera output file path, built when the take-photo button is pressed; onPhotoTaken copies it
     * into currentPath.
     */
    private String path = "";
    /**
     * Image that profileUpdate encodes and uploads when non-null; it is set from
     * ImageTransform.thePic, a downloaded PIC_URL, or a picked or captured file.
     */
    private Bitmap bitmap;
    private InputMethodManager imm;
    private LinearLayout ll_edit_btnBar;
    /**
     * Marks that the next RESULT_OK result is from the camera, so onActivityResult reads the file
     * at path instead of the intent data.
     */
    private boolean cameraclick;
    private ImageLoader imageLoader;
    DisplayImageOptions options;
    ProgressBar spinner;
    /**
     * Last decoded picked or captured image; setUserProfilePic recycles it before decoding a new
     * one and points bitmap at the same object.
     */
    private Bitmap rotatedBMP;
    private DataBaseHandler databaseHandler;
    private boolean firmDirty;
    /**
     * Together with firmDirty, set on every camera or gallery result.
     */
    private boolean picDirty;

    /**
     * EXIF orientation of the last picked file; it is static, so a failed EXIF read keeps the
     * previous value.
     */
    static int orientation = 0;
    private final int CAMERA_REQUEST = 1888;
    /**
     * File path of the last picked or captured image, decoded by setUserImage when isPicChanged or
     * taken is set.
     */
    private String currentPath = "";
    /**
     * Prefill values from the arguments; each keeps its empty default unless the argument was
     * present and non-empty, and init treats an empty value as absent.
     */
    private String CHANNEL = "", LOCATION = "", SUMMARY = "", COMPANY = "",
            DESIG = "", LNAME = "", FNAME = "", PIC_URL = "",
            PROFILE_URL = "";

    private EditText et_myprofile_firstname, et_myprofile_lastname,
            et_myprofile_desig, et_myprofile_company, et_myprofile_phone;
    private EditText et_linkedin_link, et_twitter_link, et_facebook_link;
    private ScrollView sv_general_info;
    /**
     * Error text shown on the phone field when it holds one to five characters.
     */
    private final String PHONE_MSG = "Min 6 character required";
    ProfileUser user;
    private static String mCurrentPhotoPath;
    LinearLayout rl_myprofileimage_cont;
    WebView et_description_edit;
    UtilClass utill = UtilClass.getInstance();
    /**
     * Request code set as the target request code on the description editor, so onActivityResult
     * can tell its result apart from image results.
     */
    private int FRAGMENT_CODE = 654789;
    /**
     * Description HTML shown in the WebView and sent as the profile text on save.
     */
    private String des_data = "";
    /**
     * Set when a description came back from the editor, so the next init keeps des_data instead of
     * resetting it to user.profile; init clears it again.
     */
    private boolean withinOnActivity = false;
    private TabLayout tab_layout;
    public AppPreferences pref;

    private AmazingListView amazlv_taglist;
    /**
     * Header name paired with its category list, one pair per section of the pinned-header tag
     * list.
     */
    private List<Pair<String, List<MatchCategoryCollection>>> tags;
    private RelativeLayout rl_no_record;
    /**
     * Tab index that populateTabs selects; the tab listener keeps it current.
     */
    private int selectedTab = 0;
    private boolean isTagClicked = false;
    private FrameLayout fl_image;
    private TextView txt_noimg;
    /**
     * URL of the image chosen as default in init, passed to setUserImage.
     */
    private String ImgUrl;
    /**
     * Set after a camera or gallery result so setUserImage shows the local file.
     */
    private boolean isPicChanged;
    /**
     * Photo-source dialog; onActivityResult dismisses it if it is still showing.
     */
    private Dialog dview;

    public MyProfileEdit_Fragment() {
    }

    /**
     * Builds the display options once: placeholder on empty or failed URLs, disk and memory
     * caching, power-of-two downsampling, RGB_565 at 2 bytes per pixel, EXIF rotation and a 300 ms
     * fade. It then initialises the shared ImageLoader singleton with the host activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_speaker_attende)
                .showImageOnFail(R.drawable.no_speaker_attende)
                .cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(android.graphics.Bitmap.Config.RGB_565)
                .considerExifParams(true).displayer(new FadeInBitmapDisplayer(300))
                .build();

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration
                .createDefault((MainHome_Activity) getActivity()));
    }

    /**
     * Order matters here: views are found first, branding needs tab_layout, the tag list needs the
     * database, and populateTabs must run before init so the General panel is visible when the
     * fields are filled.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.myprofile_edit_new, container,
                false);
        imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The home, save and cancel buttons and the edit bar live in the activity layout rather
        // than this fragment's view, so they are looked up through getActivity().
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        homebtn.setVisibility(View.VISIBLE);
        homebtn.setOnClickListener(this);
        // Same ProfileUser instance the activity holds, so init's overwrites from the database are
        // visible to the activity as well.
        user = ((MainHome_Activity) getActivity()).util.user;

        // set header name according to the selected detail page
        TextView txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        // Caption looked up for the current event under a fixed key; a blank result falls back to
        // the edit_myprofile_title string.
        String detailTitle = ((MainHome_Activity) getActivity()).databaseHandler.getHeaderCaptionforDetails(
                ((MainHome_Activity) getActivity()).util.currentevents.eventID,
                String.valueOf(22));
        if (!UtilClass.isNullOrBlank(detailTitle)) {
            txt_topHeading.setText(detailTitle);
        } else {
            txt_topHeading.setText(R.string.edit_myprofile_title);
        }

        LinearLayout rl_main_myprfl_edit = (LinearLayout) view
                .findViewById(R.id.rl_main_myprfl_edit);
        ((MainHome_Activity) getActivity()).setBackground(rl_main_myprfl_edit);

        spinner = (ProgressBar) view.findViewById(R.id.loading);
        ((MainHome_Activity) getActivity()).setNotificationLayout(0);

        rl_myprofileimage_cont = (LinearLayout) view
                .findViewById(R.id.rl_myprofileimage_cont);

        iv_receive_messages = (ImageView) view.
                findViewById(R.id.iv_receive_messages);
        iv_receive_messages.setOnClickListener(this);

        iv_show_email = (ImageView) view.
                findViewById(R.id.iv_show_email);
        iv_show_email.setOnClickListener(this);

        txt_noimg = (TextView) view.findViewById(R.id.txt_noimg);
        txt_noimg.setOnClickListener(this);

        fl_image = (FrameLayout) view.findViewById(R.id.fl_image);

        iv_myprofileimage = (ImageView) view
                .findViewById(R.id.iv_myprofileimage);
        iv_myprofileimage.setOnClickListener(this);

        ll_edit_btnBar = (LinearLayout) getActivity().findViewById(
                R.id.ll_edit_btnBar);
        ll_edit_btnBar.setVisibility(View.VISIBLE);

        rl_show_email = (RelativeLayout) view.findViewById(
                R.id.rl_show_email);

        rl_receive_messages = (RelativeLayout) view.findViewById(
                R.id.rl_receive_messages);
        // Event settings are strings, and any value other than "TRUE" (ignoring case) hides the
        // section.
        if (((MainHome_Activity) getActivity()).util.currentevents.mEventSetting
                .isShowMessageEnabled.equalsIgnoreCase("TRUE")) {
            rl_receive_messages.setVisibility(View.VISIBLE);
        } else {
            rl_receive_messages.setVisibility(View.GONE);
        }

        ll_social_link = (LinearLayout) view
                .findViewById(R.id.ll_social_link);
        // Hidden by default and shown only when social links are enabled for the event.
        ll_social_link.setVisibility(View.GONE);
        if (((MainHome_Activity) getActivity()).util.currentevents.mEventSetting
                .isSocialLinksEnabled.equalsIgnoreCase("TRUE")) {
            ll_social_link.setVisibility(View.VISIBLE);
        }

        saveprofilebtn = (ImageView) getActivity().findViewById(
                R.id.iv_save_profile_btn);
        // Save is shown with the done icon while cancel stays hidden, although both are wired to
        // onClick.
        saveprofilebtn.setVisibility(View.VISIBLE);
        saveprofilebtn.setImageResource(R.drawable.done_n);
        saveprofilebtn.setOnClickListener(this);

        cancelprofilebtn = (ImageView) getActivity().findViewById(
                R.id.iv_cancel_profile_btn);
        cancelprofilebtn.setVisibility(View.GONE);
        cancelprofilebtn.setOnClickListener(this);

        tv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
        tv_webview = (TextView) view.findViewById(R.id.tv_webview);

        // Each key is read only when present and non-empty, so an argument of "" behaves the same
        // as a missing one.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("CHANNEL")) {
                if (bundle.getString("CHANNEL") != null
                        && bundle.getString("CHANNEL").length() > 0) {
                    CHANNEL = bundle.getString("CHANNEL");
                }
            }

            if (bundle.containsKey("PROFILE_URL")) {
                if (bundle.getString("PROFILE_URL") != null
                        && bundle.getString("PROFILE_URL").length() > 0) {
                    PROFILE_URL = bundle.getString("PROFILE_URL");
                }
            }

            if (bundle.containsKey("PIC_URL")) {
                if (bundle.getString("PIC_URL") != null
                        && bundle.getString("PIC_URL").length() > 0) {
                    PIC_URL = bundle.getString("PIC_URL");
                }
            }

            if (bundle.containsKey("FNAME")) {
                if (bundle.getString("FNAME") != null
                        && bundle.getString("FNAME").length() > 0) {
                    FNAME = bundle.getString("FNAME");
                }
            }

            if (bundle.containsKey("LNAME")) {
                if (bundle.getString("LNAME") != null
                        && bundle.getString("LNAME").length() > 0) {
                    LNAME = bundle.getString("LNAME");
                }
            }

            if (bundle.containsKey("DESIG")) {
                if (bundle.getString("DESIG") != null
                        && bundle.getString("DESIG").length() > 0) {
                    DESIG = bundle.getString("DESIG");
                }
            }

            if (bundle.containsKey("COMPANY")) {
                if (bundle.getString("COMPANY") != null
                        && bundle.getString("COMPANY").length() > 0) {
                    COMPANY = bundle.getString("COMPANY");
                }
            }

            if (bundle.containsKey("SUMMARY")) {
                if (bundle.getString("SUMMARY") != null
                        && bundle.getString("SUMMARY").length() > 0) {
                    SUMMARY = bundle.getString("SUMMARY");
                }
            }

            if (bundle.containsKey("LOCATION")) {
                if (bundle.getString("LOCATION") != null
                        && bundle.getString("LOCATION").length() > 0) {
                    LOCATION = bundle.getString("LOCATION");
                }
            }
        }

        et_myprofile_firstname = (EditText) view
                .findViewById(R.id.et_myprofile_firstName);
        et_myprofile_lastname = (EditText) view
                .findViewById(R.id.et_myprofile_lastName);
        et_myprofile_desig = (EditText) view
                .findViewById(R.id.et_myprofile_desig);
        et_myprofile_company = (EditText) view
                .findViewById(R.id.et_myprofile_company);
        et_myprofile_phone = (EditText) view
                .findViewById(R.id.et_myprofile_phone);

        et_linkedin_link = (EditText) view
                .findViewById(R.id.et_linkedin_link);
        et_twitter_link = (EditText) view.findViewById(R.id.et_twitter_link);
        et_facebook_link = (EditText) view
                .findViewById(R.id.et_facebook_link);

        et_description_edit = (WebView) view
                .findViewById(R.id.et_description_edit);

        // The second lookup runs on the header view itself and returns it, because a view matches
        // its own id.
        TextView tv_desc = ((TextView) view
                .findViewById(R.id.tv_myprofile_description_header)).findViewById(
                R.id.tv_myprofile_description_header);

        // Tapping the description header opens the editor with the current HTML; the target
        // fragment and FRAGMENT_CODE route the edited text back to onActivityResult.
        tv_desc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bnd = new Bundle();
                bnd.putString("DES", des_data);
                FragmentProfileDescriptionEdit fragmentChild = new FragmentProfileDescriptionEdit();
                fragmentChild.setArguments(bnd);
                fragmentChild.setTargetFragment(MyProfileEdit_Fragment.this,
                        FRAGMENT_CODE);
                ((MainHome_Activity) getActivity()).util.startFragment(
                        MyProfileEdit_Fragment.this, fragmentChild,
                        "FragmentProfileDescriptionEdit");

            }
        });

        // A touch down on the WebView opens the same editor; returning false lets the WebView
        // still receive the event.
        et_description_edit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.et_description_edit
                        && event.getAction() == MotionEvent.ACTION_DOWN) {

                    Bundle bnd = new Bundle();
                    bnd.putString("DES", des_data);
                    FragmentProfileDescriptionEdit fragmentChild = new FragmentProfileDescriptionEdit();
                    fragmentChild.setArguments(bnd);
                    fragmentChild.setTargetFragment(MyProfileEdit_Fragment.this,
                            FRAGMENT_CODE);
                    ((MainHome_Activity) getActivity()).util.startFragment(
                            MyProfileEdit_Fragment.this, fragmentChild,
                            "FragmentProfileDescriptionEdit");

                }

                return false;
            }
        });

        tab_layout = (TabLayout) view.findViewById(R.id.tab_layout);
        sv_general_info = (ScrollView) view.findViewById(R.id.sv_general_info);
        amazlv_taglist = (AmazingListView) view
                .findViewById(R.id.amazlv_taglist);
        rl_no_record = (RelativeLayout) view.findViewById(R.id.rl_no_record);

        // Runs after tab_layout is assigned, because branding colours the tab strip.
        branding(view);

        // Opened only for the tag, category and setting reads below and closed again afterwards.
        databaseHandler = DataBaseHandler.getInstance(getActivity());
        this.databaseHandler.open();

        this.tags = databaseHandler
                .getAllAttendeeCatWithHeader(((MainHome_Activity) getActivity()).util.currentevents.eventID);
        // The adapter is set only when at least one category group exists; otherwise populateTags
        // shows the no-record view.
        if (tags != null && !tags.isEmpty()) {
            MatchMakingCatAdapter adapter = new MatchMakingCatAdapter(this,
                    tags, databaseHandler.getTableMatchCategoryCollectionTxnmyHashMap(((MainHome_Activity) getActivity()).util.currentevents.eventID));
            amazlv_taglist.setAdapter(adapter);
        }
        // The tab strip is visible only when the event's "mtch_enabled" setting equals "true"; the
        // tabs are still created either way.
        if (databaseHandler.getSettingValuebyName(String.valueOf("mtch_enabled"),
                utill.currentevents.eventID).equalsIgnoreCase("true")) {
            tab_layout.setVisibility(View.VISIBLE);
        } else {
            tab_layout.setVisibility(View.GONE);
        }
        this.databaseHandler.close();
        // populateTabs shows the panel for selectedTab (0, General) before init fills the fields.
        populateTabs();
        init();

        return view;
    }

    /**
     * Forces non-fullscreen while this screen is in front; onPause swaps the flags back.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainHome_Activity) getActivity()).setNotificationLayout(0);
        getActivity().getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getActivity().getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A bitmap left in ImageTransform.thePic is copied, then recycled and cleared, so it is
        // applied to the image view and to the upload bitmap only once.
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
        // Shown again on every resume because onStop hides them.
        saveprofilebtn.setVisibility(View.VISIBLE);
        ll_edit_btnBar.setVisibility(View.VISIBLE);
        // Clears the pair of flags set by tapping the no-image placeholder.
        if (UtilClass.noProfileImage) {
            UtilClass.noProfileImage = false;
            UtilClass.isProfileImage = false;
        }
    }

    /**
     * Each Flurry session started here is ended in onStop; failures are only logged.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            FlurryAgent.onStartSession(getActivity(),
                    UtilClass.FLURY_API_KEY);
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
        // Hidden here because they belong to the activity layout and would otherwise stay on
        // screen after this fragment stops.
        ll_edit_btnBar.setVisibility(View.GONE);
        saveprofilebtn.setVisibility(View.GONE);
        cancelprofilebtn.setVisibility(View.GONE);
    }

    /**
     * Fills the form in layers: database attendee row, then argument overrides, then the
     * description and image sources. It also logs the screen to analytics with the user's name and
     * id.
     */
    private void init() {
        //Logging Profile GA
        MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), ": " + user.firstName + " " + user.lastName + ": Edit Profile");
        FlurryAgent.logEvent(UtilClass.CURRENT_EVENT_NAME_GA + "-edit profile screen for " + user.userID);

        // get attendee from the database
        ArrayList<Attendee> attendelist = ((MainHome_Activity) getActivity()).databaseHandler.getAllAttendee(((MainHome_Activity) getActivity()).util.currentevents.eventID,
                ((MainHome_Activity) getActivity()).util.user.userID);
        // Only the first attendee row is used, and its values overwrite the shared user's fields.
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
                user.facebook = attnde.facebook;
                user.linkedIn = attnde.linkedIn;
                user.twitter = attnde.twitter;
            }
        }

        et_myprofile_firstname.setText(user.firstName);
        et_myprofile_lastname.setText(user.lastName);
        et_myprofile_desig.setText(UtilClass.removeHTML(user.designation));
        et_myprofile_company.setText(user.company);
        et_myprofile_phone.setText(user.contactNo);
        // Phone field is hidden unless the event enables showing phone numbers.
        et_myprofile_phone.setVisibility(View.GONE);
        if (utill.currentevents.mEventSetting.isShowPhoneNumberEnabled
                .equalsIgnoreCase("TRUE")) {
            et_myprofile_phone.setVisibility(View.VISIBLE);
        }

        // show Email
        rl_show_email.setVisibility(View.GONE);
        if (utill.currentevents.mEventSetting.isShowEmailEnabled
                .equalsIgnoreCase("TRUE")) {
            rl_show_email.setVisibility(View.VISIBLE);
        }

        // Priority for the description: an editor result kept by withinOnActivity, otherwise
        // user.profile; a non-blank UtilClass.description then overrides both.
        if (!withinOnActivity) {
            des_data = user.profile;
        } else {
            withinOnActivity = false;
        }
        if (!UtilClass.isNullOrBlank(UtilClass.description)) {
            des_data = UtilClass.description;
        }

        // Windows line breaks are replaced before bare ones so "a\r\nb" becomes "a<br/>b" with a
        // single tag rather than "a\r<br/>b".
        des_data = des_data.replace("\r\n", "<br/>").replace("\n", "<br/>");
        // Alpha 1 out of 255 gives an almost transparent background.
        et_description_edit
                .setBackgroundColor(Color.argb(1, 0, 0, 0));
        if (Build.VERSION.SDK_INT >= 11) {
            et_description_edit.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }
        // Applied after the software layer, so the WebView always ends with LAYER_TYPE_NONE.
        et_description_edit.setLayerType(WebView.LAYER_TYPE_NONE, null);
        et_description_edit.getSettings().setDefaultTextEncodingName("utf-8");
        // The charset is given in the MIME type and the encoding argument, so non-ASCII text is
        // read as UTF-8.
        et_description_edit.loadData(des_data, "text/html; charset=utf-8",
                "UTF-8");

        et_linkedin_link.setText(user.linkedIn);
        et_twitter_link.setText(user.twitter);
        et_facebook_link.setText(user.facebook);

        // Stored flags mean "disabled": a trimmed "true" in any case turns the switch off, any
        // other non-blank value turns it on, and null or blank turns it off. For example " TRUE "
        // gives off and "false" gives on.
        isReceiveMessage = false;
        if (user.isMessagingDisabled != null
                && user.isMessagingDisabled.trim().length() > 0) {
            if (user.isMessagingDisabled.trim().equalsIgnoreCase("true")) {
                isReceiveMessage = false;
                iv_receive_messages.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.off_btn));
            } else {
                isReceiveMessage = true;
                iv_receive_messages.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.on_btn));
            }

        } else {
            isReceiveMessage = false;
            iv_receive_messages.setBackgroundDrawable(getResources()
                    .getDrawable(R.drawable.off_btn));
        }

        isShowEmail = false;
        if (user.isEmailDisabled != null
                && user.isEmailDisabled.trim().length() > 0) {
            if (user.isEmailDisabled.trim().equalsIgnoreCase("true")) {
                isShowEmail = false;
                iv_show_email.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.off_btn));
            } else {
                isShowEmail = true;
                iv_show_email.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.on_btn));
            }

        } else {
            isShowEmail = false;
            iv_show_email.setBackgroundDrawable(getResources()
                    .getDrawable(R.drawable.off_btn));
        }

        // Same rule as the two switches above in one expression: only a non-blank value other than
        // "true" enables it.
        isShowPhoneNo = user.isPhoneNoDisabled != null && user.isPhoneNoDisabled.trim().length() > 0
                && !user.isPhoneNoDisabled.trim().equalsIgnoreCase("true");

        // Both names are applied together when either is non-blank, so FNAME "Ann" with an empty
        // LNAME also empties the last-name field.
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
        // A SUMMARY argument replaces the description and reloads the WebView with the same
        // line-break conversion.
        if (SUMMARY.trim().length() > 0) {
            des_data = SUMMARY;
            des_data = des_data.replace("\r\n", "<br/>").replace("\n",
                    "<br/>");
            et_description_edit.loadData(des_data,
                    "text/html; charset=utf-8", "UTF-8");
        }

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

        // A pending ImageTransform bitmap takes priority over every other image source and is
        // consumed here.
        if (ImageTransform.thePic != null) {
            iv_myprofileimage.setImageDrawable(null);
            bitmap = ImageTransform.createNewBitmap(
                    ((MainHome_Activity) getActivity()), ImageTransform.thePic);
            ImageTransform.thePic.recycle();
            ImageTransform.thePic = null;
            iv_myprofileimage.setImageBitmap(bitmap);
            iv_myprofileimage.refreshDrawableState();
        } else {
            // Set by tapping the no-image placeholder: the flag is cleared and the image view
            // screen is opened with empty deletion lists.
            if (UtilClass.noProfileImage) {
                UtilClass.noProfileImage = false;
                UtilClass.pImageDeletedIds.clear();
                UtilClass.pImageDeletedPos.clear();
                MyProfileImageViewFragment mMyProfileImageViewFragment =
                        new MyProfileImageViewFragment();
                ((MainHome_Activity) getActivity()).util.startFragment(this,
                        mMyProfileImageViewFragment,
                        "mMyProfileImageViewFragment", true);

            } else {
                // The static image list is reloaded from the database. The entry with IsDefault
                // "1" stores its index, sets the activity's selectedPosition and supplies ImgUrl,
                // while every other entry gets index -1. When several are marked "1", the last one
                // wins.
                UtilClass.myPrflImages = this.databaseHandler.getImagesForAttendeeByID(
                        user.userID, ((MainHome_Activity) getActivity()).util.currentevents.eventID);
                if (!UtilClass.myPrflImages.isEmpty()) {
                    for (int i = 0; i < UtilClass.myPrflImages.size(); i++) {
                        ProfileImage profileImage = UtilClass.myPrflImages.get(i);
                        if (profileImage.IsDefault.equalsIgnoreCase("1")) {
                            profileImage.profileImageIndex = i;
                            ((MainHome_Activity) getActivity()).selectedPosition = i;
                            ImgUrl = profileImage.ImageUrl;
                        } else {
                            profileImage.profileImageIndex = -1;
                        }
                    }
                } else {
                    ImgUrl = "";
                }
                // With images present but none giving a URL, the user's stored image path is used;
                // with no images ImgUrl stays empty.
                if (UtilClass.isNullOrBlank(ImgUrl) && !UtilClass.myPrflImages.isEmpty()) {
                    if (user != null && !UtilClass.isNullOrBlank(user.imagePath)) {
                        ImgUrl = user.imagePath;
                    }
                }

                // Add + icon while there are fewer than 5 images
                if (UtilClass.myPrflImages.size() < 5) {
                    boolean defaultId = false;
                    if (!UtilClass.myPrflImages.isEmpty()) {
                        for (int i = 0; i < UtilClass.myPrflImages.size(); i++) {
                            ProfileImage profileImage = UtilClass.myPrflImages.get(i);
                            if (profileImage.IsDefault.equalsIgnoreCase("1")) {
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
                    // When no entry is marked default, the first image is promoted if it has a
                    // URL; index 0 is always a real image because the placeholder is appended at
                    // the end.
                    if (!defaultId && !UtilClass.myPrflImages.isEmpty()) {
                        if (!UtilClass.isNullOrBlank(UtilClass.myPrflImages.get(0).ImageUrl)) {
                            UtilClass.myPrflImages.get(0).IsDefault = "1";
                            ImgUrl = UtilClass.myPrflImages.get(0).ImageUrl;
                        }
                    }
                }

                // set user default image
                setUserImage(ImgUrl);

            }
            // Applied after the default image, so a PIC_URL argument wins. Its bytes are fetched
            // and decoded into bitmap so they are uploaded on save, and the URL is then shown
            // through the loader.
            if (!UtilClass.isNullOrBlank(PIC_URL)) {
                try {
                    byte[] imgData = ((MainHome_Activity) getActivity()).util
                            .getByteArray(PIC_URL);
                    if (imgData != null) {
                        bitmap = BitmapFactory.decodeByteArray(imgData, 0,
                                imgData.length);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // set user default image
                setUserImage(PIC_URL.trim());
            }
        }
    }

    /**
     * Adds the two tabs, selects selectedTab and shows its panel directly, then installs the
     * listener. Because the listener is installed after select(), the initial selection does not
     * pass through it.
     */
    private void populateTabs() {
        String[] tabTitles = {"General", "Tags"};
        for (int k = 0; k < tabTitles.length; k++) {
            tab_layout.addTab(tab_layout.newTab().setText(tabTitles[k]));
        }
        TabLayout.Tab lSelectedTab = tab_layout.getTabAt(selectedTab);
        lSelectedTab.select();
        populateViewPerTab(lSelectedTab.getPosition());
        tabSelection(lSelectedTab.getPosition());
    }

    /**
     * Positions 0 and 1 map to the General and Tags panels; any other position changes nothing.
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
     * The position argument is not read; the listener keeps selectedTab and isTagClicked in step
     * with the chosen tab before swapping panels.
     */
    private void tabSelection(int position) {
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * The General panel hides the tag list and its empty view.
     */
    private void populateGeneralInfo() {
        sv_general_info.setVisibility(View.VISIBLE);
        amazlv_taglist.setVisibility(View.GONE);
        rl_no_record.setVisibility(View.GONE);
    }

    /**
     * A pinned header is inflated and coloured with the event header-bar colour on every visit.
     * The list is shown when tag groups exist and the no-record layout otherwise.
     */
    private void populateTags() {
        sv_general_info.setVisibility(View.GONE);
        View vw = LayoutInflater
                .from(getActivity())
                .inflate(R.layout.item_composer_header, amazlv_taglist, false);
        vw.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
        amazlv_taglist.setPinnedHeaderView(vw);
        if (tags != null && !tags.isEmpty()) {
            amazlv_taglist.setVisibility(View.VISIBLE);
            rl_no_record.setVisibility(View.GONE);
        } else {
            amazlv_taglist.setVisibility(View.GONE);
            rl_no_record.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The phone passes when empty or at least six characters long; "12345" fails and "" passes.
     * Length is counted before trimming, while profileUpdate sends the trimmed value.
     */
    private boolean checkValidation() {
        boolean ret = true;
        int length = et_myprofile_phone.getText().toString().length();
        if (length >= 1 && length < 6) {
            ret = false;
        }
        return ret;
    }

    private boolean checkLinkedInValidation() {
        boolean ret = true;
        if (et_linkedin_link.getText().toString().length() != 0) {
            if (!et_linkedin_link.getText().toString().startsWith("https")
                    || !et_linkedin_link.getText().toString().startsWith("https")) {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Same rule as checkLinkedInValidation: empty, or starting with "https".
     */
    private boolean checkTwitterValidation() {
        boolean ret = true;
        if (et_twitter_link.getText().toString().length() != 0) {
            if (!et_twitter_link.getText().toString().startsWith("https")) {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Same rule for the Facebook field: empty, or starting with "https".
     */
    private boolean checkFacebookValidation() {
        boolean ret = true;
        if (et_facebook_link.getText().toString().length() != 0) {
            if (!et_facebook_link.getText().toString().startsWith("https")) {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * The soft keyboard is hidden first so any dialog or screen opened below is not covered by it.
     */
    @Override
    public void onClick(View v) {
        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(), 0);
        }
        switch (v.getId()) {

            // Tapping the initials placeholder sets both flags, appends an add entry to the static
            // image list and opens the photo-source dialog. Cancel or back in that dialog resets
            // both flags.
            case R.id.txt_noimg:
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
                // The pending picture is dropped so the next visit does not pick it up.
                ImageTransform.thePic = null;
                getActivity().onBackPressed();
                break;

            case R.id.iv_myprofileimage:
                // Deletion tracking lists are cleared before the image view screen opens, so it
                // starts with nothing marked for removal.
                UtilClass.pImageDeletedIds.clear();
                UtilClass.pImageDeletedPos.clear();
                MyProfileImageViewFragment mMyProfileImageViewFragment = new MyProfileImageViewFragment();
                ((MainHome_Activity) getActivity()).util.startFragment(this,
                        mMyProfileImageViewFragment,
                        "mMyProfileImageViewFragment", true);
                break;

            case R.id.iv_show_email:
                // Each switch flips and redraws at once; the value is only sent when the profile
                // is saved.
                isShowEmail = !isShowEmail;

                if (isShowEmail) {
                    iv_show_email.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.on_btn));
                } else {
                    iv_show_email.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.off_btn));
                }
                break;

            case R.id.iv_receive_messages:

                isReceiveMessage = !isReceiveMessage;

                if (isReceiveMessage) {
                    iv_receive_messages.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.on_btn));
                } else {
                    iv_receive_messages.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.off_btn));
                }
                break;
        }
    }

    /**
     * User profile update.
     */
    private void profileUpdate() {

        // The save attempt is recorded in analytics before validation, so failed attempts are
        // counted too.
        MyApplication.setGATracking(getActivity(),
                "Profile",
                "Profile Edit",
                user.userID, null);

        // Checks run in order: phone length, then first name, then last name. Only the first
        // failing field gets focus and an error.
        if (checkValidation()) {
            if (et_myprofile_firstname.getText().toString().trim().length() == 0) {
                et_myprofile_firstname.setFocusableInTouchMode(true);
                et_myprofile_firstname.requestFocus();

                et_myprofile_firstname
                        .setError(getString(R.string.pls_enter_fname));
            } else if (et_myprofile_lastname.getText().toString().trim()
                    .length() == 0) {
                et_myprofile_lastname.setFocusableInTouchMode(true);
                et_myprofile_lastname.requestFocus();
                et_myprofile_lastname
                        .setError(getString(R.string.pls_enter_lname));
            }

            else if (et_myprofile_firstname.getText().toString().trim()
                    .length() > 0
                    && et_myprofile_lastname.getText().toString().trim()
                    .length() > 0) {

                String fname = et_myprofile_firstname.getText().toString()
                        .trim();
                String lname = et_myprofile_lastname.getText().toString()
                        .trim();
                String desig = et_myprofile_desig.getText().toString().trim();
                String comp = et_myprofile_company.getText().toString().trim();
                String prof = des_data;
                String contactNo = et_myprofile_phone.getText().toString()
                        .trim();
                String userID = user.userID;
                // Switch states are sent as "disabled" strings, so an enabled switch sends "false"
                // and a disabled one sends "true".
                String msgIsDisable = (isReceiveMessage ? "" + false : ""
                        + true);
                String showPhoneIsDisable = (isShowPhoneNo ? "" + false : ""
                        + true);
                String showEmailDisable = (isShowEmail ? "" + false
                        : "" + true);
                // Social links are sent as an XML fragment with the field text inserted as typed.
                String socialLinks = "<SocialLinks><Twitter>"
                        + et_twitter_link.getText().toString()
                        + "</Twitter><LinkedIn>"
                        + et_linkedin_link.getText().toString()
                        + "</LinkedIn><Facebook>"
                        + et_facebook_link.getText().toString()
                        + "</Facebook></SocialLinks>";

                // The image is sent only when bitmap is set, as JPEG at quality 50 encoded with
                // Base64.DEFAULT, which adds line breaks; otherwise an empty string is sent.
                String strUserImage = "";
                if (bitmap != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);

                    byte[] b = baos.toByteArray();
                    strUserImage = Base64.encodeToString(b, Base64.DEFAULT);
                }

                String accessToken = ((MainHome_Activity) getActivity()).pref
                        .LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
                                .name());
                UserProfileUpdateTask task = new UserProfileUpdateTask(
                        getActivity(), accessToken, ((MainHome_Activity) getActivity()).util.currentevents.eventID,
                        new CompleteTask() {
                            @Override
                            public void completeTask(Object obj) {
                                // The task may finish after the user has left, so the callback
                                // returns early once the fragment is detached.
                                if (!MyProfileEdit_Fragment.this.isAdded()) {
                                    return;
                                }
                                if (obj instanceof ParseUser) {
                                    final ParseUser parseUser = (ParseUser) obj;
                                    if (parseUser.statusCode != null
                                            && parseUser.statusCode.length() > 0) {
                                        // A status of 1 means success; any other status, or a
                                        // missing one, shows the server message when it is
                                        // non-blank and stays on this screen.
                                        int status = Integer
                                                .parseInt(parseUser.statusCode);
                                        if (status == 1) {

                                            ((MainHome_Activity) getActivity()).util
                                                    .refreshIncrementalServiceByType(
                                                            ((MainHome_Activity) getActivity()).databaseHandler,
                                                            1);
                                            ((MainHome_Activity) getActivity()).util.user = parseUser.user;
                                            ((MainHome_Activity) getActivity()).databaseHandler
                                                    .open();
                                            ((MainHome_Activity) getActivity()).databaseHandler
                                                    .insertUser(parseUser.user);
                                            ((MainHome_Activity) getActivity()).databaseHandler
                                                    .close();
                                            // Cleared so a later init does not reuse the edited
                                            // description in place of the saved profile.
                                            UtilClass.description = "";

                                            // refresh match making keys before leaving the screen
                                            new MatchUserKeysCollectionTask(getActivity(), databaseHandler, new CompleteTask() {
                                                @Override
                                                public void completeTask(Object result) {
                                                    if (MyProfileEdit_Fragment.this.isAdded()) {
                                                        Toast.makeText(getActivity(), parseUser.message, Toast.LENGTH_SHORT).show();
                                                        getActivity().onBackPressed();
                                                    }
                                                }
                                            }
                                            ).execute();

                                        } else {
                                            if (parseUser.message != null
                                                    && parseUser.message.trim().length() > 0) {
                                                Toast.makeText(getActivity(), parseUser.message, Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                    } else {
                                        if (parseUser.message != null
                                                && parseUser.message.trim().length() > 0) {
                                            Toast.makeText(getActivity(), parseUser.message, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }
                        });
                // Thirteen positional strings; the task reads them by position, so their order
                // must stay as shown, including the fixed "1".
                task.execute(fname, lname, desig, comp, prof, userID,
                        msgIsDisable, socialLinks, strUserImage, contactNo,
                        "1", showEmailDisable, showPhoneIsDisable);
            }

        } else {
            // Phone of one to five characters: the field is focused and shows PHONE_MSG, and
            // nothing is sent.
            et_myprofile_phone.setFocusableInTouchMode(true);
            et_myprofile_phone.requestFocus();
            et_myprofile_phone.setError(PHONE_MSG);
        }

    }

    /**
     * Prepares the initials placeholder, then shows either the local file or the URL through the
     * image loader, falling back to the initials when there is no URL or loading fails.
     */
    private void setUserImage(String imageURL_PATH) {

        GradientDrawable shape = new GradientDrawable();
        // A radius of 270 px rounds the placeholder background into a circle at the sizes used
        // here.
        shape.setCornerRadius(270);
        shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
        txt_noimg.setBackground(shape);

        String firstName = "", lastName = "";
        if (user != null && !UtilClass.isNullOrBlank(user.firstName)) {
            firstName = user.firstName;
        }
        if (user != null && !UtilClass.isNullOrBlank(user.lastName)) {
            lastName = user.lastName;
        }
        if (!UtilClass.isNullOrBlank(firstName + " " + lastName)) {
            txt_noimg.setText(UtilClass.manipulateStringNoImage(user.firstName, user.lastName));
        }

        txt_noimg.setVisibility(View.GONE);

        // A changed or captured picture is decoded straight from currentPath at full size,
        // ignoring imageURL_PATH.
        if (isPicChanged || taken) {
            iv_myprofileimage.setImageBitmap(BitmapFactory
                    .decodeFile(currentPath));
            iv_myprofileimage.refreshDrawableState();
        } else {
            if (!UtilClass.isNullOrBlank(imageURL_PATH)) {
                imageLoader.displayImage(imageURL_PATH, iv_myprofileimage,
                        options, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri,
                                                         View view) {
                                // The spinner replaces the image while loading, and
                                // onLoadingComplete swaps them back.
                                spinner.setVisibility(View.VISIBLE);
                                iv_myprofileimage.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri,
                                                        View view, FailReason failReason) {
                                // On failure the whole image frame is hidden and the initials are
                                // shown instead.
                                spinner.setVisibility(View.GONE);
                                iv_myprofileimage.setVisibility(View.GONE);
                                fl_image.setVisibility(View.GONE);
                                txt_noimg.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri,
                                                          View view, Bitmap loadedImage) {
                                spinner.setVisibility(View.GONE);
                                iv_myprofileimage.setVisibility(View.VISIBLE);
                            }
                        }, new ImageLoadingProgressListener() {
                            @Override
                            public void onProgressUpdate(String imageUri,
                                                         View view, int current, int total) {
                                // Progress is a rounded percentage; for example 512 of 2048 bytes
                                // gives 25.
                                spinner.setProgress(Math.round(100.0f * current
                                        / total));
                            }
                        });
            } else {
                // No URL at all: the initials placeholder is shown in place of the image frame.
                fl_image.setVisibility(View.GONE);
                iv_myprofileimage.setVisibility(View.GONE);
                txt_noimg.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows a title-less dialog on a transparent background with three buttons coloured by the
     * event font colour: take photo, choose from library and cancel.
     */
    private void changeUserImage() {
        dview = new Dialog(getActivity());
        dview.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dview.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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

        // Every key is consumed because the listener returns true; back also resets the
        // placeholder flags and closes the dialog.
        dview.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    UtilClass.isProfileImage = false;
                    UtilClass.noProfileImage = false;
                    dview.dismiss();
                }
                return true;
            }
        });

        // Registers this fragment with the activity as current before launching the camera with
        // request code 100 on the activity; on an exception the camera flag and the registration
        // are undone.
        btn_take_new_phto.setOnClickListener(new View.OnClickListener() {
            private File file;

            @Override
            public void onClick(View v) {

                dview.dismiss();
                cameraclick = true;
                ((MainHome_Activity) getActivity())
                        .setCurrentFragment(MyProfileEdit_Fragment.this);

                try {
                    Intent i = null;
                    // Output file under the app's root folder on external storage; the same name
                    // is reused, so each capture replaces the last one.
                    path = Environment.getExternalStorageDirectory() + "/"
                            + UtilClass.rootName + "/myprofile.jpg";

                    String s = UtilClass.getDeviceName();
                    String[] words = s.split(" ");
                    // For the two device names matched here no output URI is passed; on other
                    // devices the capture is written to path, which is also stored in
                    // UtilClass.image_path.
                    if (words[0].equalsIgnoreCase("Samsung")
                            || (words[0].equalsIgnoreCase("LGEX"))) {
                        i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    } else {
                        UtilClass.image_path = path;
                        File imagefile = new File(UtilClass.image_path);
                        Uri imgfileuri = Uri.fromFile(imagefile);
                        i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        i.putExtra(MediaStore.EXTRA_OUTPUT, imgfileuri);
                        i.putExtra("return-data", true);
                    }
                    getActivity().startActivityForResult(i, 100);

                } catch (Exception e) {
                    cameraclick = false;
                    ((MainHome_Activity) getActivity())
                            .setCurrentFragment(null);
                }
            }
        });

        // Offers the gallery apps that answer a local image GET_CONTENT request, leaving out three
        // package names, with request code ImageTransform.SELECT_PHOTO.
        btn_choose_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dview.dismiss();
                ((MainHome_Activity) getActivity())
                        .setCurrentFragment(MyProfileEdit_Fragment.this);

                // offer every gallery app except the excluded ones
                List<Intent> targets = new ArrayList<>();
                Uri target = Uri.parse("content://media/external/images/media");
                Intent intent = new Intent(Intent.ACTION_VIEW, target);
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                List<ResolveInfo> candidates = getActivity().getPackageManager().queryIntentActivities(intent, 0);
                for (ResolveInfo candidate : candidates) {
                    String packageName = candidate.activityInfo.packageName;
                    if (packageName.equals("com.google.android.apps.photos")
                            || packageName.equals("com.google.android.apps.plus")
                            || packageName.equals("com.android.documentsui"))
                        continue;
                    Intent iWantThis = new Intent();
                    iWantThis.setType("image/*");
                    iWantThis.setAction(Intent.ACTION_GET_CONTENT);
                    iWantThis.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                    iWantThis.setPackage(packageName);
                    targets.add(iWantThis);
                }
                // The first kept app becomes the chooser's main intent and the rest become initial
                // intents; when none remain, the generic intent is used.
                Intent chooser = Intent.createChooser(targets.isEmpty() ? intent : targets.remove(0), "Select Picture");
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targets.toArray(new Parcelable[targets.size()]));
                getActivity().startActivityForResult(chooser, ImageTransform.SELECT_PHOTO);

            }
        });

    }


    /**
     * Reverses onResume's window flags and sets the activity's notification layout for the screens
     * that follow.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((MainHome_Activity) getActivity()).setNotificationLayout(28);

        getActivity().getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. The description editor is recognised by its request code, a
        // camera result by cameraclick, and anything else is treated as a gallery pick.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == FRAGMENT_CODE && resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // The edited HTML is shown at once, and withinOnActivity makes the next
                        // init keep it instead of resetting to user.profile.
                        des_data = data.getStringExtra("DES");
                        if (des_data != null) {
                            withinOnActivity = true;
                            et_description_edit.loadData(des_data,
                                    "text/html; charset=utf-8", "UTF-8");
                        }
                    }
                    break;

                } else if (cameraclick) {
                    System.out.println("");
                    firmDirty = true;
                    picDirty = true;
                    // onPhotoTaken reads the file at path; if the camera did not write it there,
                    // setUserProfilePic finds no file and changes nothing.
                    onPhotoTaken();
                    isPicChanged = true;
                    cameraclick = false;
                } else {
                    firmDirty = true;
                    picDirty = true;
                    final Uri selectedImageUri = data.getData();
                    // A content URI is resolved to a file path through MediaStore; a null path
                    // ends handling without changing the picture.
                    String selectedImagePath = getPath(selectedImageUri);
                    if (selectedImagePath == null) {
                        break;
                    }
                    currentPath = selectedImagePath;
                    isPicChanged = true;
                    setUserProfilePic(currentPath);
                    break;
                }

            default:
                break;
        }
        // The photo-source dialog is closed in every case if it is still open.
        if (dview != null && dview.isShowing()) {
            dview.dismiss();
        }
    }

    /**
     * Marks the picture as captured so setUserImage shows currentPath, then decodes and displays
     * it.
     */
    protected void onPhotoTaken() {
        taken = true;
        currentPath = path;
        setUserProfilePic(currentPath);
    }

    /**
     * Reads the EXIF orientation, then, if the file exists, frees the previous bitmaps, decodes
     * the file and sets it as both the displayed and the uploaded image.
     */
    private void setUserProfilePic(String imagePath) {
        File imgFile = new File(imagePath);
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            orientation = exif.getAttributeInt(
                    android.media.ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (imgFile.exists()) {
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
            // The view is cleared before recycling so it never draws a recycled bitmap.
            if (iv_myprofileimage != null) {
                iv_myprofileimage.setImageBitmap(null);
            }
            if (rotatedBMP != null) {
                rotatedBMP.recycle();
                rotatedBMP = null;
            }
            System.gc();
            String s = UtilClass.getDeviceName();
            String[] words = s.split(" ");

            // The two matched device names go through UtilClass.setPic with the EXIF orientation;
            // others get a downsampled decode of at least 120 by 120 with no rotation applied.
            if (words[0].equalsIgnoreCase("Samsung")
                    || (words[0].equalsIgnoreCase("LGEX"))) {
                mCurrentPhotoPath = imgFile.getAbsolutePath();
                rotatedBMP = UtilClass.setPic(orientation, mCurrentPhotoPath);
            } else {
                rotatedBMP = decodeSampledBitmapFromResource(imgFile, R.id.iv_myprofileimage, 120, 120);
            }
            bitmap = rotatedBMP;
            iv_myprofileimage.setImageBitmap(rotatedBMP);
            iv_myprofileimage.refreshDrawableState();
        }
    }

    /**
     * Two passes: the first decodes bounds only to fill outWidth and outHeight, and the second
     * decodes pixels with the computed sample size.
     */
    public static Bitmap decodeSampledBitmapFromResource(File imgFile,
                                                         int resId, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
    }

    /**
     * Doubles the sample size while both halved dimensions divided by it still exceed the request.
     * For example 4000x3000 with 120x120 has halves 2000 and 1500; the loop goes 1, 2, 4, 8, 16
     * and stops when 1500/16 = 93 is not over 120, giving a 250x187 decode. Images within the
     * request return 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and
            // keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Reads the MediaStore DATA column of the first row; when the query returns no cursor, the
     * URI's own path is used instead.
     */
    private String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().managedQuery(uri, projection, null, null, null);

        String result;
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            result = cursor.getString(column_index);
        } else {
            result = uri.getPath();
        }
        return result;
    }

    /**
     * Colours the activity header with the event top-bar colour, and the tab strip and the three
     * section headers with its header-bar colour.
     */
    @Override
    public void branding(View view) {
        RelativeLayout include_header = (RelativeLayout) getActivity().findViewById(R.id.include_header);
        include_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        tab_layout.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
        ((TextView) view.findViewById(R.id.tv_social_link_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
        ((TextView) view.findViewById(R.id.tv_myprofile_description_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
        ((TextView) view.findViewById(R.id.tv_myprofile_notification_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
    }

    /**
     * Clears the support Fragment's private child manager field by reflection after detach; if the
     * field is missing or inaccessible, the failure is rethrown as a RuntimeException.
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
