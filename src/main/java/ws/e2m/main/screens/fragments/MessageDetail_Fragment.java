/*
 * Shows a one-to-one message thread between the logged-in user and one sender, with a header for
 * the sender, a list of chat bubbles and a box for composing a reply. onCreateView copies the
 * sender details from the fragment arguments, looks up the sender's attendee row, fills the
 * header, then loads the thread one of two ways. When "isforPush" is non-blank, setComment runs
 * MessageDetailTask first; otherwise the thread is read straight from the local database. Both
 * paths, like sending through MessagePostTask, end in populateInboxListView, which rebuilds
 * CommentsAdapter from database rows. onResume and onPause work as a pair: the first hides the
 * host's footer and leaves fullscreen, the second undoes both.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.MessageDetailTask;
import ws.e2m.main.asynctask.MessagePostTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.MessageDetail;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.AppPreferences.Storage;
import ws.e2m.main.util.ProgressThreadClass;
import ws.e2m.main.util.UtilClass;

/**
 * The fragment is its own click listener for the send and home buttons and its own pull-to-refresh
 * listener, and branding(View) fulfils ChangeBrand; its fields are shared with the inner
 * CommentsAdapter.
 */
@SuppressLint("NewApi")
public class MessageDetail_Fragment extends Fragment implements ChangeBrand, OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Shared singleton; its user supplies the current user id and avatar path that decide which
     * side a bubble is drawn on.
     */
    UtilClass util = UtilClass.getInstance();
    private ListView lv_post;
    public TextView tv_header;
    public TextView tv_name, tv_title, tv_date, include_reviews, txt_noimg;
    DisplayImageOptions options;
    public AppPreferences pref;
    private CommentsAdapter commentsAdapter;
    ProgressThreadClass prog_thread;
    RelativeLayout id_relList;

    ImageLoader imageLoader;
    private ImageView imgview_logo;
    private Button btn_send;
    private EditText text;
    InputMethodManager imm;

    /**
     * The sender fields start as "" so a missing argument leaves an empty string, not null, for
     * the later trims and isNullOrBlank checks.
     */
    private String senderID = "";
    private String senderName = "";
    private String senderImage = "";
    private String dateTime = "";
    private String lastMessage = "";
    private String senderType = "";
    private String company = "";

    private EasyTracker easyTracker = null;

    MainHome_Activity activity;
    ImageView homebtn;

    String userID = "";
    /**
     * Set for the header sender in onCreateView, but getView overwrites it with each row's sender,
     * so after the list draws it holds the last drawn row's attendee.
     */
    Attendee attende;

    /**
     * Passed as the last argument to MessageDetailTask; this fragment never changes it from the
     * empty string.
     */
    String lastUpdateTime = "";
    /**
     * A non-blank value makes onCreateView fetch from the server through setComment before showing
     * the list, instead of reading only the local database.
     */
    private String isPush="";

    private GeneralSwipeRefreshLayout swipeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Empty or failed image URIs fall back to the same placeholder drawable; RGB_565 uses 2
        // bytes per pixel instead of 4 for ARGB_8888, and power-of-two sampling shrinks large
        // images before decoding; loaded images fade in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_speaker_attende)
                .showImageOnFail(R.drawable.no_speaker_attende)
                .cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        imageLoader = ImageLoader.getInstance();
        // The shared loader must be initialised before the displayImage calls in onCreateView and
        // getView.
        imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) getActivity()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = (View) inflater.inflate(R.layout.social_post_new, container, false);

        activity = (MainHome_Activity) getActivity();
        Bundle bundle = getArguments();

        ((TextView) getActivity().findViewById(R.id.txt_topHeading)).setText(((MainHome_Activity) getActivity()).databaseHandler.getHeaderCaptionforDetails(((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(14)));

        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        // Despite its field name, this view is bound to tv_company and shows the company argument.
        tv_date = (TextView) view.findViewById(R.id.tv_company);

        imgview_logo = (ImageView) view.findViewById(R.id.imgview_logo);
        include_reviews = (TextView) view.findViewById(R.id.include_reviews);

        lv_post = (ListView) view.findViewById(R.id.lv_relList);
        txt_noimg = (TextView) view.findViewById(R.id.txt_noimg);
        RelativeLayout rl_social_post_new = (RelativeLayout) view.findViewById(R.id.rl_social_post_new);
        ((MainHome_Activity) getActivity()).setBackground(rl_social_post_new);

        // The search bar is hidden here, though branding still colours it.
        tv_header = (TextView) view.findViewById(R.id.include_search);
        tv_header.setVisibility(View.GONE);


        id_relList = (RelativeLayout) view.findViewById(R.id.rl_relList);
        text = (EditText) view.findViewById(R.id.text);
        btn_send = (Button) view.findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);

        // Rounded send button tinted with the current event's icon background colour.
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(10);
        shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
        btn_send.setBackground(shape);

        // The home button belongs to the activity layout; its clicks reach onClick, which calls
        // the activity's toggle().
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        homebtn.setVisibility(View.VISIBLE);
        homebtn.setOnClickListener(this);


        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        userID = util.user.userID;
        // Each argument is copied, trimmed, only when its key is present and the value is
        // non-null; otherwise the "" default stays.
        if (bundle != null) {

            if (bundle.containsKey("SenderID") && bundle.getString("SenderID") != null) {
                senderID = bundle.getString("SenderID").toString().trim();
                System.out.println("senderID" + senderID);
            }
            if (bundle.containsKey("SenderName") && bundle.getString("SenderName") != null) {
                senderName = bundle.getString("SenderName").toString().trim();
                System.out.println("senderName" + senderName);
            }

            if (bundle.containsKey("SenderImage") && bundle.getString("SenderImage") != null) {
                senderImage = bundle.getString("SenderImage").toString().trim();
                System.out.println("senderImage" + senderImage);
            }

            if (bundle.containsKey("DateTime") && bundle.getString("DateTime") != null) {
                dateTime = bundle.getString("DateTime").toString().trim();
                System.out.println("dateTime" + dateTime);
            }
            // LastMessage also has to be non-blank after trimming before it replaces the default.
            if (bundle.containsKey("LastMessage") && bundle.getString("LastMessage") != null) {
                if (bundle.getString("LastMessage").toString().trim().length() > 0) {
                    lastMessage = bundle.getString("LastMessage").toString().trim();
                    System.out.println("lastMessage" + lastMessage);
                }
            }

            if (bundle.containsKey("SenderType") && bundle.getString("SenderType") != null) {
                senderType = bundle.getString("SenderType").toString().trim();
                System.out.println("senderType" + senderType);
            }

            if (bundle.containsKey("Company") && bundle.getString("Company") != null) {
                company = bundle.getString("Company").toString().trim();
                System.out.println("Company" + company);
            }

            if (bundle.containsKey("isforPush") && bundle.getString("isforPush") != null) {
                isPush = bundle.getString("isforPush").toString().trim();
                System.out.println("isPush:" + isPush);
            }
        }


        // The attendee is looked up by sender id through the activity's database handler.
        attende = ((MainHome_Activity) getActivity()).util.getAttendeDetail(senderID, ((MainHome_Activity) getActivity()).databaseHandler);

        // attende is null when the sender has no local row, as the header click handler below
        // also allows for.
        if (attende != null && attende.isMessageDisabled.equalsIgnoreCase("true")) {
            // Input type 0 stops the soft keyboard from opening; setClickable(false) only holds
            // because it runs after setOnClickListener, which makes the button clickable again.
            text.setText("Messaging disabled");
            text.setAlpha((float) 0.5);
            text.setFocusable(false);
            text.setInputType(0);

            btn_send.setAlpha((float) 0.5);
            btn_send.setClickable(false);
        }

        // A radius of 270 is larger than half of a small view's size, so the initials badge is
        // drawn as a circle or pill; it stays hidden until no image can be shown.
        GradientDrawable shape1 = new GradientDrawable();
        shape1.setCornerRadius(270);
        shape1.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
        txt_noimg.setBackground(shape1);
        txt_noimg.setVisibility(View.GONE);

        String lname = "";
        // Format "1" puts the last name first and "2" the first name first; for example first
        // "Ana", last "Ruiz" with "1" gives "Ruiz Ana". Any other value, or no attendee row,
        // leaves the name blank and the badge text unset.
        String displayFormat = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"), ((MainHome_Activity) getActivity()).util.currentevents.eventID);
        if (attende != null && displayFormat.equalsIgnoreCase("1")) {
            lname = attende.lastName + " " + attende.firstName;
            txt_noimg.setText(UtilClass.manipulateStringNoImage(attende.lastName, attende.firstName));
        } else if (attende != null && displayFormat.equalsIgnoreCase("2")) {
            lname = attende.firstName + " " + attende.lastName;
            txt_noimg.setText(UtilClass.manipulateStringNoImage(attende.firstName, attende.lastName));
        }

        tv_name.setText(lname);
        // The sender type, stripped of HTML, is shown as the header title.
        tv_title.setText(UtilClass.removeHTML(senderType));
        tv_date.setText(company);
        include_reviews.setVisibility(View.GONE);

        final ProgressBar spinner = (ProgressBar) view.findViewById(R.id.loading);
        // The spinner shows while the avatar loads, and the initials badge replaces the image on
        // failure or when there is no URL.
        if (!UtilClass.isNullOrBlank(senderImage)) {
            imageLoader.displayImage(senderImage, imgview_logo, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    spinner.setVisibility(View.VISIBLE);
                    imgview_logo.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view,
                                            FailReason failReason) {
                    spinner.setVisibility(View.GONE);
                    imgview_logo.setVisibility(View.GONE);
                    txt_noimg.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view,
                                              Bitmap loadedImage) {
                    spinner.setVisibility(View.GONE);
                    imgview_logo.setVisibility(View.VISIBLE);
                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    // Converts bytes into a percentage: 512 of 2048 gives 25. If total were 0 the
                    // division gives infinity or NaN, which Math.round turns into
                    // Integer.MAX_VALUE or 0.
                    spinner.setProgress(Math.round(100.0f * current / total));
                }
            });
        } else {
            imgview_logo.setVisibility(View.GONE);
            txt_noimg.setVisibility(View.VISIBLE);

        }

        LinearLayout ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
        // A header tap hides the keyboard and re-reads the attendee, because the attende field may
        // by now hold a list row's sender. It stores the attendee on the activity before
        // navigating: your own id opens your profile, and any other opens the attendee detail.
        ll_top.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity().getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }

                Attendee attende = ((MainHome_Activity) getActivity()).util.getAttendeDetail(senderID, ((MainHome_Activity) getActivity()).databaseHandler);
                if (attende != null) {
                    ((MainHome_Activity) getActivity()).currentAttendee = attende;
                    if (((MainHome_Activity) getActivity()).util.user != null
                            && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0
                            && ((MainHome_Activity) getActivity()).util.user.userID.equalsIgnoreCase(senderID)) {
                        ((MainHome_Activity) getActivity()).util.startFragment(getActivity(), new MyProfile_Fragment(), "MyProfile_Fragment");
                    } else {
                        AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();
                        ((MainHome_Activity) getActivity()).util.startFragment(getActivity(), attendesDetail_Fragment, "AttendesDetail_Fragment");
                    }
                } else {
                    Toast.makeText(((MainHome_Activity) getActivity()), R.string.no_attendee, Toast.LENGTH_SHORT).show();
                }
            }
        });

        branding(view);

        // Pull-to-refresh is handled by onRefresh below.
        swipeLayout = (GeneralSwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        swipeLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
            @Override
            public boolean canChildScrollUp() {
                // Returns true while the list is scrolled below its first row, its first row is
                // partly above the top, or it has no child at all. Pull-to-refresh therefore only
                // starts at the very top of a non-empty list.
                return lv_post.getFirstVisiblePosition() > 0 || lv_post.getChildAt(0) == null || lv_post.getChildAt(0).getTop() < 0;
            }
        });

        // The push path shows nothing until the server task completes, or falls back to the local
        // list when there is no network.
        if(!UtilClass.isNullOrBlank(isPush)) {
            setComment();
        }else{
            populateInboxListView();
        }

        // The Flurry event name joins the event name and the current user id.
        FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName + ":Inbox : " + userID + " Screen");
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Flurry sessions open in onStart and close in onStop; failures are printed and do not
            // stop the fragment.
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
        } catch (Exception faq) {
            faq.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause reverses these two flags and the footer visibility.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((MainHome_Activity) getActivity()).include_footer.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainHome_Activity) getActivity()).include_footer.setVisibility(View.VISIBLE);
        // The activity is captured now because getActivity() may return null by the time the
        // posted runnable runs.
        final Activity hostActivity = getActivity();
        // onPause runs on the main thread, so this Handler posts to the main looper and the flag
        // change runs after the current lifecycle callback returns.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                hostActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                hostActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
        });
    }


    /**
     * With network, messages are fetched for this sender and the callback then reloads the list
     * from the database; without network the local rows are shown at once. An access token is
     * loaded only when a user with a non-blank id exists; otherwise null is passed.
     */
    private void setComment() {
        if (UtilClass.isNetworkAvailable(activity)) {
            if (senderID != null) {
                String accessToken = null;
                if (activity.util.user != null) {
                    if (!UtilClass.isNullOrBlank(activity.util.user.userID)) {
                        accessToken = ((MainHome_Activity) getActivity()).pref.LoadPreferences(Storage.CS_LOGIN_ACCESSTOKEN.name());
                    }
                }
                MessageDetailTask updateInboxTask = new MessageDetailTask(activity, accessToken, activity.databaseHandler, new ProcessTask() {
                    @Override
                    public void completeTask() {
                        // The task finishes asynchronously, so the callback skips UI work when the
                        // fragment is no longer attached.
                        if (MessageDetail_Fragment.this.isAdded()) {
                            if (swipeLayout.isRefreshing()) {
                                swipeLayout.setRefreshing(false);
                            }
                            populateInboxListView();
                        }
                    }
                });
                // Arguments in order: "22", event id, sender id, current user id, lastUpdateTime.
                updateInboxTask.execute("22", activity.util.currentevents.eventID, senderID, userID,lastUpdateTime);
            }
        } else {
            populateInboxListView();
        }
    }

    /**
     * Reads the messages for the current event, current user and this sender, opening the database
     * just for the query. activity.util.user must be non-null here.
     */
    private void populateInboxListView() {
        activity.databaseHandler.open();
        ArrayList<MessageDetail> dataObject = activity.databaseHandler.getAllMsgDetailList(activity.util.currentevents.eventID, activity.util.user.userID, senderID);
        activity.databaseHandler.close();

         // Stops the refresh spinner whether or not any rows were found.
         if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }

        // A null or empty result leaves the adapter that was already set, so the list is not
        // cleared.
        if (dataObject != null) {
            if (!dataObject.isEmpty()) {
                commentsAdapter = new CommentsAdapter(this, android.R.layout.simple_list_item_1, dataObject);
                lv_post.setAdapter(commentsAdapter);
                // The overridden notifyDataSetChanged sorts the rows oldest first, so this call
                // must come before scrolling to the last index.
                commentsAdapter.notifyDataSetChanged();
                // Scrolls so the newest message, the last row after sorting, is in view.
                lv_post.setSelectionFromTop(dataObject.size() - 1, 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                msgPost();
                break;
            case R.id.btn_home:
                ((MainHome_Activity) getActivity()).toggle();
                break;
        }
    }

    /**
     * Needs network and non-blank text. It hides the keyboard, posts the message, and on
     * completion records a Google Analytics event, clears the box and reloads the list from the
     * database.
     */
    private void msgPost() {
        if (UtilClass.isNetworkAvailable(activity)) {
            if (UtilClass.isNullOrBlank(text.getText().toString())) {
                Toast.makeText(getActivity(), R.string.pls_enter_msg, Toast.LENGTH_SHORT).show();
            } else {

                if (getActivity().getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }
                String accessToken = null;
                if (activity.util.user != null) {
                    if (!UtilClass.isNullOrBlank(activity.util.user.userID)) {
                        accessToken = activity.pref.LoadPreferences(Storage.CS_LOGIN_ACCESSTOKEN.name());
                    }
                }
                MessagePostTask postinboxTask = new MessagePostTask(activity, accessToken, activity.databaseHandler, new ProcessTask() {
                    @Override
                    public void completeTask() {
                        if (isAdded()) {
                            Attendee attende = ((MainHome_Activity) getActivity()).util.getAttendeDetail(senderID, ((MainHome_Activity) getActivity()).databaseHandler);
                            if (attende != null) {
                                MyApplication.setGATracking(getActivity(), "Attendee", attende.attendeeName, "Messaged", null);
                            }
                            text.setText("");
                            populateInboxListView();
                        }
                    }
                }, true);

                // Arguments in order: "23", sender id, current user id, event id, the trimmed
                // text, sender type, "". The text is read here, before the callback clears it.
                postinboxTask.execute("23", senderID, userID, activity.util.currentevents.eventID, text.getText().toString().trim(), senderType, "");
            }
        } else {
            Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The same id include_header is looked up both in this fragment's view and in the activity,
     * and both are coloured with the top bar colour.
     */
    @Override
    public void branding(View view) {
        RelativeLayout include_header = (RelativeLayout) view.findViewById(R.id.include_header);
        include_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

        RelativeLayout img_header = (RelativeLayout) getActivity().findViewById(R.id.include_header);
        img_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

        TextView include_search = (TextView) view.findViewById(R.id.include_search);
        include_search.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        tv_name.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
    }

    /**
     * Stored as the row's tag so a recycled row skips findViewById; Tag holds the message the row
     * currently shows.
     */
    private class ViewHolder {
        RelativeLayout rl_outer, rl_inner;
        TextView txtTopic;
        TextView txtOwner;
        TextView txtTime;
        ImageView ivleft;
        ImageView ivright;
        MessageDetail Tag = null;
    }

    /**
     * Keeps a reference to the list it was given; getView reads from that list and
     * notifyDataSetChanged sorts it in place.
     */
    public class CommentsAdapter extends ArrayAdapter<MessageDetail> {

        private ArrayList<MessageDetail> objects;
        private Fragment fragment;
        private Activity context;

        public CommentsAdapter(Fragment context, int textViewResourceId, ArrayList<MessageDetail> objects) {
            super(context.getActivity(), textViewResourceId, objects);
            this.objects = objects;
            this.fragment = context;
            this.context = context.getActivity();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();

            // The comparator orders newer times first (the second date compared to the first), and
            // the reverse below then makes the order oldest first. For example, rows at 09:05:00
            // and 09:00:00 end up with 09:00:00 first. A date that fails to parse makes that pair
            // compare as equal.
            Collections.sort(objects, new Comparator<MessageDetail>() {

                @SuppressLint("SimpleDateFormat")
                @Override
                public int compare(MessageDetail s1, MessageDetail s2) {
                    int result = 0;

                    // The fixed pattern with an English locale parses the stored "yyyy-MM-dd
                    // HH:mm:ss" text the same way whatever the device locale is; a new formatter
                    // is built on every comparison.
                    Locale locale = new Locale("en");
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
                    try {

                        Date firstDate = sdf.parse(s1.DateTime);
                        Date secondDate = sdf.parse(s2.DateTime);
                        result = secondDate.compareTo(firstDate);
                    } catch (Exception p) {
                        System.out.println("=====CommentsAdapter Exception====");
                        p.printStackTrace();
                    }

                    return result;
                }
            });
            Collections.reverse(objects);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder viewholder;
            LayoutInflater li = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                viewholder = new ViewHolder();
                convertView = li.inflate(R.layout.sms_row, parent, false);

                viewholder.rl_outer = (RelativeLayout) convertView
                        .findViewById(R.id.id_rellay1_2);
                viewholder.rl_inner = (RelativeLayout) convertView
                        .findViewById(R.id.id_rellay1_2_inner);
                viewholder.txtTopic = (TextView) convertView
                        .findViewById(R.id.tv1);
                viewholder.txtOwner = (TextView) convertView
                        .findViewById(R.id.tv2);
                viewholder.txtTime = (TextView) convertView
                        .findViewById(R.id.tv3);
                viewholder.ivleft = (ImageView) convertView
                        .findViewById(R.id.id_image1);
                viewholder.ivright = (ImageView) convertView
                        .findViewById(R.id.id_image2);

            } else {
                // Rows reused by the ListView carry their holder as the tag set below.
                viewholder = (ViewHolder) convertView.getTag();
            }


            final MessageDetail pst = this.objects.get(position);
            viewholder.Tag = pst;

            convertView.setTag(viewholder);
            // DateTime must contain a space, with the date before it and the time after it;
            // without one, index 1 does not exist and the row throws.
            String[] orgnlDateTime = pst.DateTime.split(" ");

            // The topic line is hidden, yet it is still styled below.
            viewholder.txtTopic.setVisibility(View.GONE);
            viewholder.txtTime.setVisibility(View.VISIBLE);
            viewholder.txtTime.setText(util.displayMessageDate(orgnlDateTime[0]) + " " + UtilClass.getInstance().displayMesageTime(orgnlDateTime[1]));

            viewholder.txtTopic.setTextColor(getActivity().getResources().getColor(R.color.lightgray));
            viewholder.txtTopic.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            viewholder.txtTopic.setTypeface(null, Typeface.BOLD);
            viewholder.txtOwner.setText(pst.MessageContent);
            viewholder.txtOwner.setTextColor(getActivity().getResources().getColor(R.color.lightgray));
            viewholder.txtOwner.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // The colour is set twice, and the later black is the one that shows.
            viewholder.txtOwner.setTextColor(getActivity().getResources().getColor(R.color.black));

            // One shape backs both initials badges, and both badges start hidden.
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(270);
            shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
            final TextView txt_noimg1 = (TextView) convertView.findViewById(R.id.txt_noimg1);
            txt_noimg1.setBackground(shape);
            txt_noimg1.setVisibility(View.GONE);

            final TextView txt_noimg2 = (TextView) convertView.findViewById(R.id.txt_noimg2);
            txt_noimg2.setBackground(shape);
            txt_noimg2.setVisibility(View.GONE);

            final ProgressBar spinner1 = (ProgressBar) convertView.findViewById(R.id.loading1);
            final ProgressBar spinner2 = (ProgressBar) convertView.findViewById(R.id.loading2);


            // The attendee and the name format are looked up again for every row drawn, and this
            // overwrites the fragment's attende field.
            attende = ((MainHome_Activity) getActivity()).util.getAttendeDetail(pst.SenderID, ((MainHome_Activity) getActivity()).databaseHandler);

            String displayFormat = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"), ((MainHome_Activity) getActivity()).util.currentevents.eventID);
            if (attende != null) {

                if (displayFormat.equalsIgnoreCase("1")) {
                    txt_noimg1.setText(UtilClass.manipulateStringNoImage(attende.lastName, attende.firstName));
                    txt_noimg2.setText(UtilClass.manipulateStringNoImage(attende.lastName, attende.firstName));
                } else if (displayFormat.equalsIgnoreCase("2")) {
                    txt_noimg1.setText(UtilClass.manipulateStringNoImage(attende.firstName, attende.lastName));
                    txt_noimg2.setText(UtilClass.manipulateStringNoImage(attende.firstName, attende.lastName));
                }
            }

            // Messages sent by the current user go on the right with the user's avatar and a green
            // bubble. All other messages go on the left with an orange bubble and the header
            // sender's image, whatever the row's own sender id.
            if ((util.user != null) && pst.SenderID.equalsIgnoreCase(util.user.userID)) {

                viewholder.ivleft.setVisibility(View.GONE);
                viewholder.ivright.setVisibility(View.VISIBLE);
                if (!UtilClass.isNullOrBlank(util.user.imagePath)) {

                    imageLoader.displayImage(util.user.imagePath, viewholder.ivright, options, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    spinner2.setVisibility(View.VISIBLE);
                                    viewholder.ivright.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view,
                                                            FailReason failReason) {
                                    spinner2.setVisibility(View.GONE);
                                    viewholder.ivright.setVisibility(View.GONE);
                                    txt_noimg2.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view,
                                                              Bitmap loadedImage) {
                                    spinner2.setVisibility(View.GONE);
                                    viewholder.ivright.setVisibility(View.VISIBLE);
                                }
                            }, new ImageLoadingProgressListener() {
                                @Override
                                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                                    spinner2.setProgress(Math.round(100.0f * current / total));
                                }
                            }

                    );
                } else {

                    // No avatar path: the initials badge shows instead.
                    viewholder.ivright.setVisibility(View.GONE);
                    txt_noimg2.setVisibility(View.VISIBLE);
                }

                viewholder.rl_outer.setGravity(Gravity.RIGHT);
                viewholder.rl_inner.setBackgroundResource(R.drawable.bubble_green);
            } else {
                viewholder.ivright.setVisibility(View.GONE);
                viewholder.ivleft.setVisibility(View.VISIBLE);
                if (!UtilClass.isNullOrBlank(senderImage)) {
                    imageLoader.displayImage(senderImage, viewholder.ivleft, options, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    spinner1.setVisibility(View.VISIBLE);
                                    viewholder.ivleft.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view,
                                                            FailReason failReason) {
                                    spinner1.setVisibility(View.GONE);
                                    viewholder.ivleft.setVisibility(View.GONE);
                                    txt_noimg1.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view,
                                                              Bitmap loadedImage) {
                                    spinner1.setVisibility(View.GONE);
                                    viewholder.ivleft.setVisibility(View.VISIBLE);
                                }
                            }, new ImageLoadingProgressListener() {
                                @Override
                                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                                    spinner1.setProgress(Math.round(100.0f * current / total));
                                }
                            }

                    );
                } else {
                    // No sender image: the initials badge shows instead.
                    viewholder.ivleft.setVisibility(View.GONE);
                    txt_noimg1.setVisibility(View.VISIBLE);
                }

                viewholder.rl_outer.setGravity(Gravity.LEFT);
                viewholder.rl_inner
                        .setBackgroundResource(R.drawable.bubble_orange);
            }
            return convertView;
        }
    }

    /**
     * Reloads only from the local database and does not call the server task. Any exception just
     * stops the spinner, and with no network a toast is shown and the spinner stopped.
     */
    @Override
    public void onRefresh() {
        if (UtilClass.isNetworkAvailable(getActivity())) {
            try {
                populateInboxListView();
            } catch (Exception e) {
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
            }
        } else {
            Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
            if (swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Reset the support library's child fragment manager so it is rebuilt on reattach
        try {
            // Reads the support Fragment's private field by name; if the field is not found,
            // detaching ends in a RuntimeException.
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
