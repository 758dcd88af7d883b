/*
 * Shows one message thread between the logged-in user and a single sender, with a header for the
 * sender and the messages drawn as chat bubbles above a reply box. onCreateView reads the sender's
 * details from the fragment arguments into string fields, fills the header, and loads the thread.
 * When the arguments carry a non-blank "isforPush" value, the thread is first fetched from the
 * server by MessageDetailTask; otherwise it is read only from the local database. Sending a reply
 * runs MessagePostTask and then reloads the list from the database. The adapter orders messages
 * oldest first, and the list then scrolls to the newest row.
 */
package ws.e2m.inerativa.screens.fragments;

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
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.MessageDetailTask;
import ws.e2m.inerativa.asynctask.MessagePostTask;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.MessageDetail;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.ProgressThreadClass;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Implements ChangeBrand for the event colours, handles clicks on the send and home buttons, and
 * serves pull-to-refresh. NewApi is suppressed because calls such as View.setBackground need a
 * newer API level than the base one.
 */
@SuppressLint("NewApi")
public class MessageDetail_Fragment extends Fragment implements ChangeBrand, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Host activity, cached in onCreateView. setComment, populateInboxListView and msgPost read
     * the database handler, util and preferences through it, so those methods need onCreateView to
     * have run first.
     */
    MainHome_Activity activity;
    UtilClass util = UtilClass.getInstance();
    /**
     * tv_date is bound to the company view and shows the company string, not a date.
     */
    public TextView tv_title, tv_name, tv_date, txt_noimg;
    private ImageView imgview_logo;
    private ListView lv_post;
    private EditText text;
    private Button btn_send;
    RelativeLayout id_relList;
    private CommentsAdapter commentsAdapter;
    InputMethodManager imm;
    public TextView tv_company;
    public TextView tv_header;
    public TextView include_reviews;
    public AppPreferences pref;
    /**
     * Each sender field starts empty, so a key missing from the arguments leaves an empty string
     * rather than null.
     */
    private String senderID = "";
    private String senderName = "";
    private String senderImage = "";
    private String dateTime = "";
    private String lastMessage = "";
    private String senderType = "";
    private String company = "";
    /**
     * Shared between onCreateView and the adapter. getView overwrites it with each row's sender,
     * so after the list draws it no longer holds the thread's sender.
     */
    Attendee attende;
    ProgressThreadClass prog_thread;
    ImageView homebtn;

    //Google Analytics
    private EasyTracker easyTracker = null;

    /**
     * userID is copied from util.user in onCreateView and sent with both tasks. lastUpdateTime is
     * passed to MessageDetailTask as it stands.
     */
    String userID = "", lastUpdateTime = "";
    private GeneralSwipeRefreshLayout swipeLayout;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * A non-blank value makes onCreateView fetch from the server before showing the list.
     */
    private String isPush = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placeholder drawable for a blank URI or a failed load, with disk and memory caching.
        // RGB_565 stores 2 bytes per pixel instead of 4, and power-of-two sampling shrinks large
        // images while decoding.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_speaker_attende).showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
        imageLoader = ImageLoader.getInstance();
        // Initialises the shared ImageLoader singleton with the default configuration, built from
        // the host activity.
        imageLoader.init(ImageLoaderConfiguration.createDefault(((MainHome_Activity) getActivity())));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.social_post_new, container, false);
        activity = (MainHome_Activity) getActivity();

        // May be null. Every read below is guarded by the null check that follows.
        Bundle bundle = getArguments();
        ((TextView) getActivity().findViewById(R.id.txt_topHeading)).setText(((MainHome_Activity) getActivity()).databaseHandler.getHeaderCaptionforDetails(((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(14)));

        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        // The company id is bound to tv_date. Names and ids here do not line up, so follow the ids
        // when editing the layout.
        tv_date = (TextView) rootView.findViewById(R.id.tv_company);
        imgview_logo = (ImageView) rootView.findViewById(R.id.imgview_logo);
        include_reviews = (TextView) rootView.findViewById(R.id.include_reviews);
        lv_post = (ListView) rootView.findViewById(R.id.lv_relList);
        txt_noimg = (TextView) rootView.findViewById(R.id.txt_noimg);
        RelativeLayout rl_social_post_new = (RelativeLayout) rootView.findViewById(R.id.rl_social_post_new);
        ((MainHome_Activity) getActivity()).setBackground(rl_social_post_new);
        tv_header = (TextView) rootView.findViewById(R.id.include_search);
        tv_header.setVisibility(View.GONE);
        id_relList = (RelativeLayout) rootView.findViewById(R.id.rl_relList);
        text = (EditText) rootView.findViewById(R.id.text);
        btn_send = (Button) rootView.findViewById(R.id.btn_send);
        // The listener is set before the disabled-messaging check below. That order matters:
        // setOnClickListener makes a view clickable again, so the later setClickable(false) has to
        // come after it.
        btn_send.setOnClickListener(this);
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(10);
        shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
        btn_send.setBackground(shape);

        // The home button belongs to the activity layout, not this fragment's view, so it is
        // looked up through getActivity().
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        homebtn.setVisibility(View.VISIBLE);
        homebtn.setOnClickListener(this);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Dereferences util.user, so a logged-in user must exist before this fragment is shown.
        userID = util.user.userID;

        // Each key overwrites its default only when it is present and non-null. Values are
        // trimmed.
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

            // LastMessage also has to be non-blank after trimming; otherwise the field stays
            // empty.
            if (bundle.containsKey("LastMessage") && bundle.getString("LastMessage") != null && bundle.getString("LastMessage").toString().trim().length() > 0) {
                lastMessage = bundle.getString("LastMessage").toString().trim();
                System.out.println("lastMessage" + lastMessage);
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

        // Looks up the sender's attendee record by senderID. A null result skips the disabled
        // check and the name formatting below.
        attende = ((MainHome_Activity) getActivity()).util.getAttendeDetail(senderID, ((MainHome_Activity) getActivity()).databaseHandler);

        // For a sender with messaging disabled (matched case-insensitively against "true"), the
        // box shows a fixed notice and accepts no input. Both controls are dimmed to half opacity,
        // and the send button stops taking clicks.
        if(attende != null && attende.isMessageDisabled.equalsIgnoreCase("true")){
            text.setText("Messaging disabled");
            text.setAlpha(0.5f);
            text.setFocusable(false);
            text.setInputType(InputType.TYPE_NULL);
            btn_send.setAlpha(0.5f);
            btn_send.setClickable(false);
        }
        // A corner radius of 270 on a small view turns the initials badge into a circle, filled
        // with the event icon colour.
        GradientDrawable shape1 = new GradientDrawable();
        shape1.setCornerRadius(270);
        shape1.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
        txt_noimg.setBackground(shape1);
        txt_noimg.setVisibility(View.GONE);

        String lname = "";

        // The event's name-format setting picks the name order. "1" gives last name then first;
        // "2" gives first then last. Any other value leaves the name empty and the initials badge
        // without text.
        String displayFormat = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"), ((MainHome_Activity) getActivity()).util.currentevents.eventID);

        if (attende != null && displayFormat.equalsIgnoreCase("1")) {
            lname = attende.lastName + " " + attende.firstName;
            txt_noimg.setText(UtilClass.manipulateStringNoImage(attende.lastName, attende.firstName));
        } else if (attende != null && displayFormat.equalsIgnoreCase("2")) {
            lname = attende.firstName + " " + attende.lastName;
            txt_noimg.setText(UtilClass.manipulateStringNoImage(attende.firstName, attende.lastName));
        }

        // Shows an empty name when there is no attendee record or the setting matches neither "1"
        // nor "2".
        tv_name.setText(lname);
        tv_title.setText(UtilClass.removeHTML(senderType));
        tv_date.setText(company);
        include_reviews.setVisibility(View.GONE);


        final ProgressBar spinner = (ProgressBar) rootView.findViewById(R.id.loading);

        // While the image loads, the spinner replaces the logo. On failure the initials badge
        // shows; on success the logo returns. A blank URL goes straight to the initials badge.
        if (!UtilClass.isNullOrBlank(senderImage)) {
            imageLoader.displayImage(senderImage, imgview_logo, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    spinner.setVisibility(View.VISIBLE);
                    imgview_logo.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    spinner.setVisibility(View.GONE);
                    imgview_logo.setVisibility(View.GONE);
                    txt_noimg.setVisibility(View.VISIBLE);

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    spinner.setVisibility(View.GONE);
                    imgview_logo.setVisibility(View.VISIBLE);
                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    // Converts bytes loaded to a percentage. For example, current 512 of total
                    // 2048 gives round(25.0) = 25.
                    spinner.setProgress(Math.round(100.0f * current / total));
                }
            });
        } else {
            imgview_logo.setVisibility(View.GONE);
            txt_noimg.setVisibility(View.VISIBLE);
        }

        // Tapping the header hides the keyboard and opens the sender's profile.
        LinearLayout ll_top = (LinearLayout) rootView.findViewById(R.id.ll_top);
        ll_top.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (getActivity().getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }

                // Fetched again at tap time instead of reusing the field, because getView may have
                // replaced the field with another row's sender.
                Attendee attende = ((MainHome_Activity) getActivity()).util.getAttendeDetail(senderID, ((MainHome_Activity) getActivity()).databaseHandler);
                if (attende != null) {
                    ((MainHome_Activity) getActivity()).currentAttendee = attende;
                    // If the sender is the logged-in user (non-blank id, compared
                    // case-insensitively), the user's own profile opens. Anyone else opens in the
                    // attendee detail screen, which reads the record just stored in
                    // currentAttendee.
                    if (((MainHome_Activity) getActivity()).util.user != null && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0 && ((MainHome_Activity) getActivity()).util.user.userID.equalsIgnoreCase(senderID)) {
                        ((MainHome_Activity) getActivity()).util.startFragment(getActivity(), new MyProfile_Fragment(), "MyProfile_Fragment");
                    } else {
                        AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();
                        ((MainHome_Activity) getActivity()).util.startFragment(getActivity(), attendesDetail_Fragment, "AttendesDetail_Fragment");
                    }
                } else {
                    // Without an attendee record for senderID, only a short toast is shown.
                    Toast.makeText(((MainHome_Activity) getActivity()), R.string.no_attendee, Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Must run after tv_name is bound above, because branding sets its text colour.
        branding(rootView);

        swipeLayout = (GeneralSwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // Pull-to-refresh may start only when the list is at its very top: first row visible and
        // its top not scrolled above the edge. With no rows the list counts as scrollable, so the
        // swipe gesture does not start.
        swipeLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
            @Override
            public boolean canChildScrollUp() {
                return lv_post.getFirstVisiblePosition() > 0 || (lv_post.getChildAt(0) == null) || lv_post.getChildAt(0).getTop() < 0;
            }
        });

        // From a push, the server copy is fetched first and the list fills when that task
        // completes. Otherwise the local database is shown right away.
        if (!UtilClass.isNullOrBlank(isPush)) {
            setComment();
        } else {
            populateInboxListView();
        }

        // Logs a screen event named from the event name and the user id.
        FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName + ":Inbox : " + userID + " Screen");
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the analytics session paired with onEndSession in onStop. Failures are printed
        // and ignored so they cannot stop the screen.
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

    @Override
    public void onResume() {
        super.onResume();
        // Forces the status bar to show while this screen is visible, and hides the activity
        // footer. onPause undoes both.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((MainHome_Activity) getActivity()).include_footer.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainHome_Activity) getActivity()).include_footer.setVisibility(View.VISIBLE);
        // Posted so the window returns to full screen after the current pause work, undoing the
        // flags set in onResume. The activity is kept, as the fragment is detached by then.
        final Activity host = getActivity();
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                host.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                host.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
        });
    }


    /**
     * Fetches the thread from the server, then reloads the list from the database. Without a
     * network it only reads the local copy.
     */
    private void setComment() {
        if (UtilClass.isNetworkAvailable(activity)) {
            if (senderID != null) {
                // The access token is read only when a user with a non-blank id is logged in;
                // otherwise the task gets null.
                String accessToken = null;
                if (activity.util.user != null && !UtilClass.isNullOrBlank(activity.util.user.userID)) {
                    accessToken = ((MainHome_Activity) getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
                }

                MessageDetailTask messageDetailTask = new MessageDetailTask(activity, accessToken, activity.databaseHandler, new ProcessTask() {

                    @Override
                    public void completeTask() {
                        // The task may finish after the fragment is detached. isAdded guards the
                        // getActivity-based work so it runs only while attached. The refresh
                        // indicator is also stopped here.
                        if (isAdded()) {
                            if (swipeLayout.isRefreshing()) {
                                swipeLayout.setRefreshing(false);
                            }
                            populateInboxListView();
                        }
                    }

                });
                // Arguments are passed in a fixed order that MessageDetailTask depends on: the
                // leading code, event id, sender id, user id and the last update time.
                messageDetailTask.execute(new String[]{"22", activity.util.currentevents.eventID, senderID, userID, lastUpdateTime});
            }
        } else {
            populateInboxListView();
        }
    }

    /**
     * Reads the messages for the current event, user and sender between open and close on the
     * shared database handler. The refresh indicator is stopped on every path.
     */
    private void populateInboxListView() {
        activity.databaseHandler.open();
        // Dereferences util.user, so a logged-in user is required here too.
        ArrayList<MessageDetail> dataObject = activity.databaseHandler.getAllMsgDetailList(activity.util.currentevents.eventID, activity.util.user.userID, senderID);
        activity.databaseHandler.close();

        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }

        // An empty or null result leaves any earlier adapter and rows unchanged.
        if (dataObject != null && !dataObject.isEmpty()) {
            // A new adapter is built on each reload. Its notifyDataSetChanged sorts the rows
            // oldest first, and the list then jumps to the last, newest row.
            commentsAdapter = new CommentsAdapter(this, android.R.layout.simple_list_item_1, dataObject);
            lv_post.setAdapter(commentsAdapter);
            commentsAdapter.notifyDataSetChanged();
            lv_post.setSelectionFromTop(dataObject.size() - 1, 0);
        }
    }

    /**
     * Serves the thread's rows. It keeps the same list it hands to ArrayAdapter, so sorting that
     * list reorders the rows the adapter returns.
     */
    public class CommentsAdapter extends ArrayAdapter<MessageDetail> {
        private ArrayList<MessageDetail> objects;
        private Activity context;
        private Fragment fragment;

        public CommentsAdapter(Fragment fragment, int textViewResourceId, ArrayList<MessageDetail> eventKey) {
            super(fragment.getActivity(), textViewResourceId, eventKey);
            this.objects = eventKey;
            this.fragment = fragment;
            this.context = fragment.getActivity();
        }

        /**
         * Sorts the list in place each time it is called. The comparator orders newest first, and
         * the reverse then makes it oldest first. For example, messages at 10:00, 09:00 and 11:00
         * sort to 11, 10, 9 and reverse to 9, 10, 11.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            Collections.sort(objects, new Comparator<MessageDetail>() {
                @SuppressLint("SimpleDateFormat")
                @Override
                public int compare(MessageDetail movement1, MessageDetail movement2) {
                    // If either DateTime fails to parse in "yyyy-MM-dd HH:mm:ss", the pair
                    // compares as equal (0) and the error is printed.
                    int compValue = 0;
                    try {
                        Locale locale = new Locale("en");
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
                        Date date1 = sdf.parse(movement1.DateTime);
                        Date date2 = sdf.parse(movement2.DateTime);
                        compValue = date2.compareTo(date1);
                    } catch (Exception ex) {
                        System.out.println("=====CommentsAdapter Exception====");
                        ex.printStackTrace();
                    }
                    return compValue;
                }
            });
            // Reversing also flips the relative order of messages with equal timestamps.
            Collections.reverse(objects);
        }

        /**
         * Caches a row's child views. It is stored as the row tag so recycled rows skip the
         * findViewById calls.
         */
        private class ViewHolder {
            RelativeLayout rl_outer, rl_inner;
            MessageDetail Tag = null;
            TextView txtTopic;
            TextView txtTime;
            TextView txtOwner;
            ImageView ivleft;
            ImageView ivright;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ViewHolder viewholder;

            // Recycled rows reuse their holder. New rows inflate the bubble layout and bind their
            // children once.
            if (convertView == null) {
                viewholder = new ViewHolder();
                convertView = li.inflate(R.layout.sms_row, parent, false);
                viewholder.rl_outer = (RelativeLayout) convertView.findViewById(R.id.id_rellay1_2);
                viewholder.rl_inner = (RelativeLayout) convertView.findViewById(R.id.id_rellay1_2_inner);
                viewholder.txtTopic = (TextView) convertView.findViewById(R.id.tv1);
                viewholder.txtOwner = (TextView) convertView.findViewById(R.id.tv2);
                viewholder.txtTime = (TextView) convertView.findViewById(R.id.tv3);
                viewholder.ivleft = (ImageView) convertView.findViewById(R.id.id_image1);
                viewholder.ivright = (ImageView) convertView.findViewById(R.id.id_image2);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }

            final MessageDetail pst = objects.get(position);
            viewholder.Tag = pst;
            convertView.setTag(viewholder);

            // DateTime must contain a space. The part before it goes to the date formatter and the
            // part after it to the time formatter. Without a space, index 1 does not exist and an
            // exception is thrown.
            final String[] orgnlDateTime = pst.DateTime.split(" ");
            // The topic view stays hidden; only the time and the message body are shown.
            viewholder.txtTopic.setVisibility(View.GONE);
            viewholder.txtTime.setVisibility(View.VISIBLE);
            viewholder.txtTime.setText(util.displayMessageDate(orgnlDateTime[0]) + " " + UtilClass.getInstance().displayMesageTime(orgnlDateTime[1]));
            viewholder.txtTopic.setTextColor(getActivity().getResources().getColor(R.color.lightgray));
            viewholder.txtTopic.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            viewholder.txtTopic.setTypeface(null, Typeface.BOLD);
            viewholder.txtOwner.setText(pst.MessageContent);
            viewholder.txtOwner.setTextColor(getActivity().getResources().getColor(R.color.lightgray));
            viewholder.txtOwner.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // The later colour set on txtOwner overrides the light gray set above, so message text
            // is black.
            viewholder.txtOwner.setTextColor(getActivity().getResources().getColor(R.color.black));


            // Both initials badges share one circular shape in the event icon colour. They start
            // hidden and appear only when their side's avatar cannot be shown.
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
            // Uses the row's own sender for the initials, and writes that attendee into the shared
            // field.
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

            // A message whose sender id matches the logged-in user (case-insensitive) is drawn on
            // the right in a green bubble with the user's image. Any other message goes on the
            // left in an orange bubble with the thread sender's image from the arguments.
            if (util.user != null && pst.SenderID.equalsIgnoreCase(util.user.userID)) {

                viewholder.ivleft.setVisibility(View.GONE);
                viewholder.ivright.setVisibility(View.VISIBLE);

                // Same spinner, image and initials handling as the header avatar, applied to the
                // right-hand avatar.
                if (!UtilClass.isNullOrBlank(util.user.imagePath)) {
                    imageLoader.displayImage(util.user.imagePath, viewholder.ivright, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            spinner2.setVisibility(View.VISIBLE);
                            viewholder.ivright.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            spinner2.setVisibility(View.GONE);
                            viewholder.ivright.setVisibility(View.GONE);
                            txt_noimg2.setVisibility(View.VISIBLE);

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            spinner2.setVisibility(View.GONE);
                            viewholder.ivright.setVisibility(View.VISIBLE);
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                            spinner2.setProgress(Math.round(100.0f * current / total));
                        }
                    });
                } else {
                    viewholder.ivright.setVisibility(View.GONE);
                    txt_noimg2.setVisibility(View.VISIBLE);
                }

                // Gravity is set on every bind because recycled rows may come from the other side.
                viewholder.rl_outer.setGravity(Gravity.RIGHT);
                viewholder.rl_inner.setBackgroundResource(R.drawable.bubble_green);

            } else {

                viewholder.ivright.setVisibility(View.GONE);
                viewholder.ivleft.setVisibility(View.VISIBLE);
                // The left avatar always uses senderImage from the arguments, not an image looked
                // up per row.
                if (!UtilClass.isNullOrBlank(senderImage)) {
                    imageLoader.displayImage(senderImage, viewholder.ivleft, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            spinner1.setVisibility(View.VISIBLE);
                            viewholder.ivleft.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            spinner1.setVisibility(View.GONE);
                            viewholder.ivleft.setVisibility(View.GONE);
                            txt_noimg1.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            spinner1.setVisibility(View.GONE);
                            viewholder.ivleft.setVisibility(View.VISIBLE);
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                            spinner1.setProgress(Math.round(100.0f * current / total));
                        }
                    });

                } else {
                    viewholder.ivleft.setVisibility(View.GONE);
                    txt_noimg1.setVisibility(View.VISIBLE);
                }
                // Left alignment and the orange bubble mark messages from the other person.
                viewholder.rl_outer.setGravity(Gravity.LEFT);
                viewholder.rl_inner.setBackgroundResource(R.drawable.bubble_orange);
            }

            return convertView;
        }

    }

    /**
     * Send posts the typed message. Home calls the activity's toggle.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_send:
                msgPost();
                break;
            case R.id.btn_home:
                ((MainHome_Activity) getActivity()).toggle();
                break;
            default:
                break;
        }

    }

    /**
     * Checks the network first, then for non-blank text, with a toast for each failure. Only then
     * does it hide the keyboard and post the message.
     */
    private void msgPost() {

        if (UtilClass.isNetworkAvailable(activity)) {
            if (!UtilClass.isNullOrBlank(text.getText().toString())) {
                if (getActivity().getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }

                // The token is read only for a logged-in user with a non-blank id; otherwise null
                // is sent.
                String accessToken = null;
                if (activity.util.user != null && !UtilClass.isNullOrBlank(activity.util.user.userID)) {
                    accessToken = activity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
                }

                MessagePostTask messagePostTask = new MessagePostTask(activity, accessToken, activity.databaseHandler, new ProcessTask() {

                    @Override
                    public void completeTask() {
                        // Runs only while still attached. It records an analytics event with the
                        // attendee's name, clears the input and reloads the list from the
                        // database.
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
                // The text is read and trimmed when the task starts, before completeTask clears
                // the box. The array order is fixed: code, recipient senderID, sender userID,
                // event id, message, sender type and an empty last value.
                messagePostTask.execute(new String[]{"23", senderID, userID, activity.util.currentevents.eventID, text.getText().toString().trim(), senderType, ""});
            } else {
                Toast.makeText(getActivity(), R.string.pls_enter_msg, Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Colours the header in both this view and the activity with the event top-bar colour. The
     * search strip and the sender name get the font colour.
     */
    @Override
    public void branding(View view) {
        ((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        ((RelativeLayout) getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        ((TextView) view.findViewById(R.id.include_search)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        tv_name.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
    }

    /**
     * With a network, the list is reloaded from the local database. Any exception only stops the
     * refresh indicator, and populateInboxListView stops it on success. Without a network, a toast
     * is shown and the indicator stops.
     */
    @Override
    public void onRefresh() {

        if (UtilClass.isNetworkAvailable(getActivity())) {
            try {
                populateInboxListView();
            } catch (Exception ex) {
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

        try {
            // Uses reflection to clear the support Fragment's private child manager after detach,
            // so a reattached fragment does not reuse a manager bound to the old host. If the
            // field is missing or inaccessible, the error is rethrown unchecked.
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
