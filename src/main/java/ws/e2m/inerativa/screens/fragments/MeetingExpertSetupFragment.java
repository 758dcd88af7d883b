/*
 * Builds the screen where a user confirms and sends a meeting request for a topic and optional
 * subtopic passed in as fragment arguments. onCreateView finds views, reads the arguments, loads
 * configuration, topic and subtopic through the host activity's database handler, then fills the
 * screen and parses the shown day/time text into the date, start and end fields used by both
 * network calls. When the configuration lets the user choose a location, a delayed availability
 * fetch fills a list shown in a bottom dialog, where a pick sets the venue ID and name. The send
 * button checks input and runs MeetingSubmitTask; on success it opens MeetingViewFragment.
 */
package ws.e2m.inerativa.screens.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.MeetingLocationAvailabilityTask;
import ws.e2m.inerativa.asynctask.MeetingSubmitTask;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.MeetingConfigurationGenuis;
import ws.e2m.inerativa.models.MeetingLocationAvailibilty;
import ws.e2m.inerativa.models.MeetingSubTopic;
import ws.e2m.inerativa.models.MeetingTopic;
import ws.e2m.inerativa.parser.ParseAddMeeting;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class MeetingExpertSetupFragment extends Fragment implements OnClickListener, ChangeBrand {
    private RelativeLayout include_banner;
    private LinearLayout include_footer;
    private TextView tv_header, tv_topic, tv_subtopic, tv_day_time, tv_Location;
    private ImageView iv_back;
    private LinearLayout ll_topic, ll_subtopic, ll_day_time, ll_loaction;
    /**
     * Stays null until the availability fetch completes and reads the rows back from the database;
     * the dialog and its item clicks index into this same list.
     */
    private ArrayList<MeetingLocationAvailibilty> meetingLocationAvailibilityList;
    private Button btn_send;
    private View vw_root;
    private EditText et_description, et_notes;
    private Dialog location_dialog;
    private MainHome_Activity activity;
    private InputMethodManager imm;
    private GradientDrawable shape;
    /**
     * Filled from the fragment arguments only when both TOPICID and SUBTOPICID are present;
     * otherwise they stay null and the database lookups receive null IDs.
     */
    private String topicId,subTopicID, dateTime;
    private MeetingConfigurationGenuis meetingConfigurationGenuis;
    private MeetingTopic meetingTopic;
    private MeetingSubTopic meetingSubTopic;
    private LocationAdapter adapter;
    private TextView tv_time_zone, tv_header_description, tv_header_note;
    /**
     * Values collected across setData, the location dialog and submitData, then passed together to
     * MeetingSubmitTask; sendVenueId is "-1" when locations are disabled and otherwise holds the
     * last picked list entry's ID.
     */
    private String sendTitle, sendDate, sendStartTime, sendEndTime, sendVenueId, sendDescription, sendVenueName,
            sendNotes;
    private boolean isAvailibiltyFetch = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        // The call order matters: initData needs the views from initUI, initDB needs topicId and
        // activity from initData, and setData reads what initDB loaded.
        vw_root = inflater.inflate(R.layout.fragment_meeting_expert_setup, container,
                false);
        initUI();
        clickListners();
        initData();
        initDB();
        setData();
        branding(vw_root);
        return vw_root;
    }

    private void initUI() {
        // The header, back button, banner and footer are looked up in the host activity's layout,
        // not in this fragment's view, so changes to them affect shared chrome and are undone in
        // onStop.
        tv_header = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        iv_back = (ImageView) getActivity().findViewById(R.id.btn_home);
        ll_topic = (LinearLayout) vw_root.findViewById(R.id.ll_topic);
        ll_subtopic = (LinearLayout) vw_root.findViewById(R.id.ll_subtopic);
        ll_day_time = (LinearLayout) vw_root.findViewById(R.id.ll_day_time);
        ll_loaction = (LinearLayout) vw_root.findViewById(R.id.ll_loaction);
        tv_topic = (TextView) vw_root.findViewById(R.id.tv_topic);
        tv_subtopic = (TextView) vw_root.findViewById(R.id.tv_subtopic);
        tv_day_time = (TextView) vw_root.findViewById(R.id.tv_day_time);
        tv_Location = (TextView) vw_root.findViewById(R.id.tv_Location);
        et_description = (EditText) vw_root.findViewById(R.id.et_description);
        et_notes = (EditText) vw_root.findViewById(R.id.et_notes);
        btn_send = (Button) vw_root.findViewById(R.id.btn_send);
        tv_header_description = (TextView) vw_root.findViewById(R.id.tv_header_description);
        tv_header_note = (TextView) vw_root.findViewById(R.id.tv_header_note);
        include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
        include_footer = (LinearLayout) getActivity().findViewById(R.id.include_footer);
        tv_time_zone = (TextView) vw_root.findViewById(R.id.tv_time_zone);
    }

    private void initData() {
        // The cast requires the host to be MainHome_Activity; util, currentevents and
        // databaseHandler are all reached through this field.
        activity = (MainHome_Activity) getActivity();
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The send button gets a rounded background in the event's branding colour; setBackground
        // exists only from API 16, so older devices keep the layout's default background.
        shape = new GradientDrawable();
        shape.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
        shape.setColor(activity.util.currentevents.Branding.getIconback());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            btn_send.setBackground(shape);
        }

        // UI For DESCRIPTION
        shape = new GradientDrawable();
        // Each view gets its own new GradientDrawable, so changing one background later does not
        // alter the others.
        shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
        shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day), getResources().getColor(R.color.gray48));
        shape.setColor(getResources().getColor(R.color.fade_white));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            et_description.setBackground(shape);
        }

        // UI for NOTES
        shape = new GradientDrawable();
        shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
        shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day), getResources().getColor(R.color.gray48));
        shape.setColor(getResources().getColor(R.color.fade_white));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            et_notes.setBackground(shape);
        }

        // UI for LOCATION
        shape = new GradientDrawable();
        shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
        shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day), getResources().getColor(R.color.gray48));
        shape.setColor(getResources().getColor(R.color.fade_white));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            tv_Location.setBackground(shape);
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            // DATE_TIME is read only when both ID keys exist; a bundle holding just one ID leaves
            // all three fields null.
            if (bundle.containsKey("TOPICID") && bundle.containsKey("SUBTOPICID")) {
                topicId = bundle.getString("TOPICID");
                subTopicID = bundle.getString("SUBTOPICID");
                dateTime = bundle.getString("DATE_TIME");
            }
        }
        // The location row stays unclickable, with a searching hint, until the availability
        // callback enables it and switches the hint.
        ll_loaction.setClickable(false);
        tv_Location.setHint("Searching for Location...");
    }

    private void setData() {
        if (meetingConfigurationGenuis != null) {
            tv_header.setText(meetingConfigurationGenuis.HeaderMeetingScreenText);
            tv_header_description.setText(meetingConfigurationGenuis.MeetingDescription1);
            tv_header_note.setText(meetingConfigurationGenuis.MeetingDescription2);
            // Only the text "FALSE", ignoring case, hides the row and fixes the venue to "-1"; any
            // other value shows the row and schedules the availability fetch.
            if (meetingConfigurationGenuis.UserSelectLocation.equalsIgnoreCase("FALSE")) {
                ll_loaction.setVisibility(View.GONE);
                sendVenueId = "-1";
            } else {
                ll_loaction.setVisibility(View.VISIBLE);
                // The fetch runs three seconds later and reads sendDate, sendStartTime and
                // sendEndTime when it runs, so it sees the values this method parses further down.
                availabilityUpdate();
            }
        }

        if (meetingTopic != null) {
            sendTitle = meetingTopic.name;
            tv_topic.setText(sendTitle);
        }
        if (meetingSubTopic != null) {
            tv_subtopic.setText(meetingSubTopic.name);
            ll_subtopic.setVisibility(View.VISIBLE);
        } else {
            ll_subtopic.setVisibility(View.GONE);
        }
        // When no date/time argument was given, tv_day_time keeps its layout text, and that text
        // is what gets parsed below.
        if (!UtilClass.isNullOrBlank(dateTime)) {
            tv_day_time.setText(dateTime);
        }
        if (meetingConfigurationGenuis != null) {
            tv_time_zone.setText("(" + UtilClass.manipulateString(meetingConfigurationGenuis.TimeZoneName) + ")");
        }
        // Expected text is "<date> , <start> - <end>". For "<date> , 10:00 AM - 10:30 AM" the
        // first split gives the date part, converted from the event's date format to MM/dd/yyyy,
        // and the second split gives start "10:00 AM" and end "10:30 AM". Without " , " only the
        // date is set; without " - " both times stay null.
        String date_time = tv_day_time.getText().toString();
        if (!UtilClass.isNullOrBlank(date_time)) {
            String[] date_times = date_time.split(" , ");
            if (date_times.length > 0) {
                sendDate = UtilClass.convertDateformat(date_times[0], activity.util.currentevents.dateFormat, "MM/dd/yyyy");
                if (date_times.length > 1) {
                    String[] time = date_times[1].split(" - ");
                    if (time.length > 1) {
                        sendStartTime = time[0];
                        sendEndTime = time[1];
                    }
                }
            }
        }
    }

    private void clickListners() {
        iv_back.setOnClickListener(this);
        ll_loaction.setOnClickListener(this);
        tv_time_zone.setOnClickListener(this);
        btn_send.setOnClickListener(this);
    }

    /**
     * The handler is opened for these three reads and closed right after; all lookups are keyed by
     * the current event ID, and a null subtopic result hides the subtopic row in setData.
     */
    private void initDB() {
        activity.databaseHandler.open();
        meetingConfigurationGenuis = activity.databaseHandler.getMeetingConfigurationGenuis(activity.util.currentevents.eventID);
        meetingTopic = activity.databaseHandler.getSpecificMeetingTopic(activity.util.currentevents.eventID, topicId);
        meetingSubTopic = activity.databaseHandler.getSpecificMeetingSubTopic(activity.util.currentevents.eventID, subTopicID);
        activity.databaseHandler.close();
    }

    @Override
    public void branding(View view) {
        // Tints the shared activity header with the event's top bar colour.
        tv_header.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
    }

    @Override
    public void onResume() {
        super.onResume();
        include_banner.setVisibility(View.GONE);
        include_footer.setVisibility(View.GONE);
        iv_back.setImageResource(R.drawable.back);
    }

    @Override
    public void onStop() {
        super.onStop();
        include_banner.setVisibility(View.VISIBLE);
        include_footer.setVisibility(View.VISIBLE);
        iv_back.setImageResource(R.drawable.home);

    }

    @Override
    public void onClick(View view) {
        if (getActivity().getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        switch (view.getId()) {
            case R.id.btn_send:
                submitData();
                break;
            case R.id.btn_home:
                activity.onBackPressed();
                break;
            case R.id.tv_time_zone:
                // Shows the full time zone name, while the label next to it shows the text after
                // UtilClass.manipulateString.
                Toast.makeText(getActivity(), meetingConfigurationGenuis.TimeZoneName,
                        Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_loaction:
                locationDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Requires network first. A location is required only when UserSelectLocation is "TRUE",
     * ignoring case; another value that is not "FALSE" shows the row in setData but lets an empty
     * location pass here. Venue name and notes are trimmed, the description is not.
     */
    private void submitData() {

        if (UtilClass.isNetworkAvailable(getActivity())) {
            if (meetingConfigurationGenuis.UserSelectLocation.equalsIgnoreCase("TRUE") && tv_Location.getText().toString().trim().length() == 0) {
                Toast.makeText(getActivity(), R.string.pls_enter_meeting_location, Toast.LENGTH_SHORT).show();
            } else {
                sendVenueName = tv_Location.getText().toString().trim();
                sendNotes = et_notes.getText().toString().trim();
                sendDescription = et_description.getText().toString();
                submitTask();
            }

        } else {
            Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_LONG).show();
        }
    }

    private void submitTask() {
        // The callback acts only on a ParseAddMeeting result. IsSuccess is parsed with
        // Boolean.parseBoolean, so only "true" in any case counts as success; any other non-empty
        // text, or a missing value, falls to the message toast, which appears only when the
        // message is non-blank.
        MeetingSubmitTask meetingSubmitTask = new MeetingSubmitTask(activity, new CompleteTask() {

            @Override
            public void completeTask(Object object) {
                if (object instanceof ParseAddMeeting) {
                    ParseAddMeeting parseAddMeeting = (ParseAddMeeting) object;
                    if (parseAddMeeting.IsSuccess != null && parseAddMeeting.IsSuccess.length() > 0) {
                        boolean success = Boolean.parseBoolean(parseAddMeeting.IsSuccess);
                        if (success) {
                            // Clears the shared UtilClass date and location lists before moving
                            // on, then hands the MM/dd/yyyy date and the start time to
                            // MeetingViewFragment.
                            UtilClass.mMeetingDateList.clear();
                            UtilClass.mMeetingLocationList.clear();
                            Bundle bundle = new Bundle();
                            bundle.putString("SEND_DATE", sendDate);
                            bundle.putString("SEND_TIME", sendStartTime);
                            MeetingViewFragment meetingViewFragment = new MeetingViewFragment();
                            // isAdded guards the fragment transaction, because the request can
                            // finish after the user has left this screen.
                            if (isAdded()) {
                                ((MainHome_Activity) getActivity()).util.startFragment(
                                        MeetingExpertSetupFragment.this, meetingViewFragment, "meetingViewFragment", bundle);
                            }
                        } else {
                            if (parseAddMeeting.message != null && parseAddMeeting.message.trim().length() > 0)
                                Toast.makeText(activity, parseAddMeeting.message, Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        if (parseAddMeeting.message != null && parseAddMeeting.message.trim().length() > 0)
                            Toast.makeText(activity, parseAddMeeting.message, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // The arguments are positional strings, so their order is the contract with
        // MeetingSubmitTask; sendVenueName is passed twice, and the fixed "0" and "" values fill
        // slots between the user fields and the time zone name.
        meetingSubmitTask.execute(activity.util.currentevents.eventID,
                sendTitle,
                sendDate, sendStartTime, sendEndTime,
                sendVenueId, sendDescription, activity.util.user.userID,
                "0", "0", "", "0", meetingConfigurationGenuis.TimeZoneName, sendVenueName,
                topicId, subTopicID, sendNotes, sendVenueName);
    }

    private void availabilityUpdate() {
        // Handler() binds to the looper of the calling thread, which is the main thread here since
        // this is reached from onCreateView, so the Runnable runs on the UI thread after 3000 ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                initAvailibiltyService(topicId, sendDate, sendStartTime, sendEndTime);
            }
        }, 3000);
    }

    private void initAvailibiltyService(String topicID, String date, String startTime, String endTime) {
        // Without network nothing is started, so the location row stays unclickable with its
        // searching hint.
        if (UtilClass.isNetworkAvailable(getActivity())) {
            MeetingLocationAvailabilityTask meetingLocationAvailabilityTask = new MeetingLocationAvailabilityTask(getActivity(),
                    activity.databaseHandler, new ProcessTask() {
                @Override
                public void completeTask() {
                    try {
                        // The task hands the database handler in and the callback reads results
                        // back from it; isAdded is checked because the fragment may be detached
                        // after the delay plus the request.
                        if (isAdded()) {
                            isAvailibiltyFetch = true;
                            activity.databaseHandler.open();
                            meetingLocationAvailibilityList = activity.databaseHandler
                                    .getMeetingLocationAvailibilty();
                            activity.databaseHandler.close();
                            // Only here does the location row become clickable, so the dialog
                            // normally opens with the list already loaded.
                            ll_loaction.setClickable(true);
                            tv_Location.setHint("Select Location");
                        }
                    } catch (Exception e) {

                    }
                }
            });
            meetingLocationAvailabilityTask.execute(activity.util.user.userID, activity.util.currentevents.eventID,
                    topicID, date, startTime, endTime);
        }
    }

    /**
     * A new dialog is built on every tap of the location row. The adapter is attached only when
     * the list has entries; otherwise the list view shows nothing, but typed entry through the
     * text field still works.
     */
    private void locationDialog() {
        location_dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        location_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        location_dialog.setContentView(R.layout.fragment_meeting_location_chooser);
        location_dialog.setCancelable(true);
        location_dialog.setCanceledOnTouchOutside(true);
        RelativeLayout rl_header = (RelativeLayout) location_dialog.findViewById(R.id.rl_header);
        rl_header.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
        rl_header.setVisibility(View.VISIBLE);
        LinearLayout ll_venue = (LinearLayout) location_dialog.findViewById(R.id.ll_venue);
        ll_venue.setVisibility(View.GONE);
        TextView tv_ok = (TextView) location_dialog.findViewById(R.id.tv_ok);
        tv_ok.setVisibility(View.GONE);
        TextView tv_header = (TextView) location_dialog.findViewById(R.id.tv_header_location);
        tv_header.setVisibility(View.GONE);
        ListView lv_location = (ListView) location_dialog.findViewById(R.id.lv_location);
        // The adapter wraps the same list object, so isChecked changes made below appear after
        // notifyDataSetChanged.
        if (meetingLocationAvailibilityList != null && meetingLocationAvailibilityList.size() > 0) {
            adapter = new LocationAdapter(this, R.layout.row_filter_dialog, meetingLocationAvailibilityList);
            lv_location.setAdapter(adapter);
        }
        lv_location.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A pick unchecks every entry and checks only the chosen one, which keeps at most
                // one check mark; it then closes the dialog and copies that entry's name and ID
                // into the label and sendVenueId.
                MeetingLocationAvailibilty location = meetingLocationAvailibilityList.get(position);
                for (int i = 0; i < meetingLocationAvailibilityList.size(); i++) {
                    meetingLocationAvailibilityList.get(i).isChecked = false;
                }
                location.isChecked = true;
                if (location_dialog.isShowing()) {
                    location_dialog.dismiss();
                }
                tv_Location.setText(meetingLocationAvailibilityList.get(position).Name);
                sendVenueId = meetingLocationAvailibilityList.get(position).ID;
                adapter.notifyDataSetChanged();
            }
        });

        ImageView iv_cross = (ImageView) location_dialog.findViewById(R.id.iv_cross);
        iv_cross.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (location_dialog.isShowing()) {
                    location_dialog.dismiss();
                }
            }
        });

        final ImageView iv_done = (ImageView) location_dialog.findViewById(R.id.iv_done);
        iv_done.setVisibility(View.GONE);
        final EditText et_location = (EditText) location_dialog.findViewById(R.id.et_location);
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
        shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day), getResources().getColor(R.color.gray48));
        shape.setColor(getResources().getColor(R.color.fade_white));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            et_location.setBackground(shape);
        }
        // beforeTextChanged hides the done icon on every edit and onTextChanged shows it again, so
        // it is visible only while the field holds text. Typing also clears every list check mark.
        et_location.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                iv_done.setVisibility(View.VISIBLE);
                // The list and its adapter are absent when no locations were fetched
                if (meetingLocationAvailibilityList != null) {
                    for (MeetingLocationAvailibilty meetingLocation : meetingLocationAvailibilityList) {
                        meetingLocation.isChecked = false;
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (et_location.getText().toString().equalsIgnoreCase("")) {
                    iv_done.setVisibility(View.GONE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                iv_done.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Done copies the typed text into the location label and closes the dialog; sendVenueId is
        // not touched, so it keeps whatever an earlier list pick or setData set.
        iv_done.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (location_dialog.isShowing()) {
                    location_dialog.dismiss();
                }
                tv_Location.setText(et_location.getText().toString());
            }
        });

        TextView tv_heading = (TextView) location_dialog.findViewById(R.id.tv_heading);
        // The heading comes from configuration and keeps the layout text when none was loaded.
        if (meetingConfigurationGenuis != null)
            tv_heading.setText(meetingConfigurationGenuis.HeaderLocationText);
        // The dialog window fills the screen, is anchored at the bottom, has dimming turned off
        // and uses the custom enter/exit animation.
        Window window = location_dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        wlp.dimAmount = 0f;
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        location_dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        location_dialog.show();
    }

    /**
     * Renders each available location as a row with its name and a check icon tinted in the
     * event's branding colour when its isChecked flag is set. It keeps a reference to the caller's
     * list, so the count and rows follow that list's current contents.
     */
    class LocationAdapter extends BaseAdapter {
        private ArrayList<MeetingLocationAvailibilty> objects;
        private Fragment context;

        LocationAdapter(Fragment context, int textViewResourceId, ArrayList<MeetingLocationAvailibilty> l) {
            this.objects = l;
            this.context = context;
        }

        /**
         * Rows are recycled through convertView; a new row is inflated only when none is offered,
         * and its views are cached in a ViewHolder tag so later calls skip findViewById.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewholder;
            LayoutInflater li = (LayoutInflater) this.context.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                viewholder = new ViewHolder();
                convertView = li.inflate(R.layout.row_filter_dialog, null);
                viewholder.tv_select = (TextView) convertView.findViewById(R.id.tv_select);
                viewholder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }

            MeetingLocationAvailibilty location = objects.get(position);

            viewholder.tv_select.setText(location.Name);
            // Both branches set the icon's visibility, which matters because a recycled row may
            // still show the previous entry's check mark.
            if (location.isChecked) {
                viewholder.iv_select.setVisibility(View.VISIBLE);
                viewholder.iv_select.setColorFilter(((MainHome_Activity) context.getActivity()).util.currentevents.Branding.getIconback());
            } else {
                viewholder.iv_select.setVisibility(View.GONE);
            }

            return convertView;
        }

        @Override
        public int getCount() {
            return objects.size();
        }

        @Override
        public Object getItem(int position) {
            return objects.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Caches the row's text and icon views so getView can rebind a recycled row without
         * searching the layout again.
         */
        private class ViewHolder {
            private TextView tv_select;
            private ImageView iv_select;
        }
    }
}
