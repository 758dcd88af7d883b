/*
 * Implements a meeting search screen inside the main home activity. The flow depends on call
 * order: onCreateView reads the host's header, banner and footer views, loads every meeting for
 * the current event and user plus the attendee and genius meeting configurations in one database
 * session, then wires the search box. Each keystroke filters the loaded list by a display name.
 * That name is the meeting title when TopicID is "0", otherwise the name of the meeting's topic.
 * The matches are shown in a list whose rows are colored by accepted, declined, cancelled or
 * pending state. Tapping a row opens a detail fragment, and the set-meeting icon starts one of
 * three booking flows depending on which configuration icons are present.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.Meeting;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.MeetingConfigurationGenuis;
import ws.e2m.main.models.MeetingTopic;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Works with two kinds of views: views from its own inflated layout, and views from the host
 * activity's shared chrome (header text, back/home button, set-meeting icon, banner, footer). The
 * chrome changes are made in onResume and undone in onStop.
 */
public class MeetingSearchViewFragment extends Fragment implements View.OnClickListener {
    private View vw_root;
    private ImageView iv_back, iv_set_meeting;
    private RelativeLayout rl_no_result, include_banner;
    private LinearLayout ll_set_up_meeting, include_footer;
    private EditText edtxt_search;
    private InputMethodManager imm;
    private ListView lv_search_view;
    private TextView tv_header, tv_no_result;
    private MainHome_Activity activity;
    /**
     * All three are epoch milliseconds set once in initData. Every later expiry check, including
     * the ones on click, compares against the moment the view was created, not the current time.
     */
    private long currentDateTime, genuiusEndDt, attendeeEndDt;
    /**
     * Full unfiltered result of the database query; it is only read after loading, and each search
     * rebuilds a fresh filtered copy from it.
     */
    private ArrayList<Meeting> list_meetings;
    private MeetingConfigurationAttendee meetingConfigurationAttendee;
    private MeetingConfigurationGenuis meetingConfigurationGenuis;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view must be inflated before the init methods, because initUI looks up children of
        // vw_root.
        vw_root = inflater.inflate(R.layout.fragment_meeting_search_view, container, false);
        initUI();
        // initDB must run before initData, since initData reads both configuration objects to
        // compute end dates and the icon alpha.
        initDB();
        initData();
        search();
        clickListners();
        return vw_root;
    }

    private void initUI() {
        // These lookups go through the activity, not vw_root, because the header, set-meeting
        // icon, back button, banner and footer live in the host layout shared with other
        // fragments.
        tv_header = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        iv_set_meeting = (ImageView) getActivity().findViewById(R.id.iv_set_meeting);
        ll_set_up_meeting = (LinearLayout) getActivity().findViewById(R.id.ll_set_up_meeting);
        edtxt_search = (EditText) vw_root.findViewById(R.id.edtxt_search);
        lv_search_view = (ListView) vw_root.findViewById(R.id.lv_search_view);
        iv_back = (ImageView) getActivity().findViewById(R.id.btn_home);
        rl_no_result = (RelativeLayout) vw_root.findViewById(R.id.rl_no_result);
        include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
        include_footer = (LinearLayout) getActivity().findViewById(R.id.include_footer);
        tv_no_result = (TextView) vw_root.findViewById(R.id.tv_no_result);
    }

    private void initData() {
        tv_header.setText("Search");
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // mutate() gives this EditText its own background drawable, so tinting it black does not
        // tint other views that share the same drawable resource.
        edtxt_search.getBackground().mutate().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        // toggleSoftInput followed by focus and showSoftInput with SHOW_FORCED opens the keyboard
        // as soon as the screen appears, without waiting for a tap.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        edtxt_search.requestFocus();
        edtxt_search.setFocusableInTouchMode(true);
        imm.showSoftInput(edtxt_search, InputMethodManager.SHOW_FORCED);

        currentDateTime = System.currentTimeMillis();

        // Date and time strings are joined with one space to match the "dd/MM/yyyy hh:mm a"
        // pattern, giving the activation end as epoch milliseconds.
        genuiusEndDt = UtilClass.convertDateIntoMiliSec(meetingConfigurationGenuis.ActivationEndDate + " " + meetingConfigurationGenuis.ActivationEndTime, "dd/MM/yyyy hh:mm a");
        attendeeEndDt = UtilClass.convertDateIntoMiliSec(meetingConfigurationAttendee.ActivationEndDate + " " + meetingConfigurationAttendee.ActivationEndTime, "dd/MM/yyyy hh:mm a");

        // The alpha only changes when exactly one of the two icons is configured. Full opacity
        // means that flow's activation end is still in the future, and 0.5 dims an expired one.
        // When both or neither are configured, the alpha is left as it is.
        if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon) && UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon)) {
            if (attendeeEndDt > currentDateTime) {
                iv_set_meeting.setAlpha(1f);
            } else {
                iv_set_meeting.setAlpha(0.5f);
            }
        } else if (UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon) && !UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon)) {
            if (genuiusEndDt > currentDateTime) {
                iv_set_meeting.setAlpha(1f);
            } else {
                iv_set_meeting.setAlpha(0.5f);
            }
        }
    }

    private void initDB() {
        // The host must be MainHome_Activity; its databaseHandler and util are used here and from
        // the list callbacks. All three reads share one open/close pair.
        activity = (MainHome_Activity) getActivity();
        activity.databaseHandler.open();
        list_meetings = activity.databaseHandler.getAllMeetingforSearch(activity.util.currentevents.eventID, activity.util.user.userID);
        meetingConfigurationAttendee = activity.databaseHandler.getMeetingConfigurationAttendee(activity.util.currentevents.eventID);
        meetingConfigurationGenuis = activity.databaseHandler.getMeetingConfigurationGenuis(activity.util.currentevents.eventID);
        activity.databaseHandler.close();
    }

    private void clickListners() {
        // Only the two chrome buttons are routed to onClick. List rows get their own listener
        // inside the text watcher.
        iv_back.setOnClickListener(this);
        iv_set_meeting.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the empty-search state each time the fragment resumes: list hidden, blank
        // placeholder, setup bar shown, back arrow instead of home, banner and footer hidden.
        lv_search_view.setVisibility(View.GONE);
        rl_no_result.setVisibility(View.VISIBLE);
        tv_no_result.setText("");
        ((MainHome_Activity) getActivity()).setNotificationLayout(0);
        ll_set_up_meeting.setVisibility(View.VISIBLE);
        // The set-meeting icon is hidden only when neither icon is configured. That matches
        // onClick, where the neither case does nothing.
        if (UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon) && UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon)) {
            iv_set_meeting.setVisibility(View.GONE);
        } else {
            iv_set_meeting.setVisibility(View.VISIBLE);
        }
        iv_back.setImageResource(R.drawable.back);
        include_banner.setVisibility(View.GONE);
        include_footer.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reverses every chrome change made in onResume, so the host's shared views look as before
        // when another screen takes over.
        ll_set_up_meeting.setVisibility(View.GONE);
        iv_set_meeting.setVisibility(View.GONE);
        iv_back.setImageResource(R.drawable.home);
        include_banner.setVisibility(View.VISIBLE);
        include_footer.setVisibility(View.VISIBLE);
    }

    private void search() {
        edtxt_search.setOnTouchListener(new View.OnTouchListener() {
            // Returning false leaves the touch unconsumed, so the EditText still positions the
            // cursor after focus and keyboard are forced.
            public boolean onTouch(View v, MotionEvent event) {
                edtxt_search.requestFocus();
                edtxt_search.setFocusableInTouchMode(true);
                imm.showSoftInput(edtxt_search, InputMethodManager.SHOW_FORCED);
                return false;
            }
        });

        edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The search key only closes the keyboard, because filtering already happens on
                // every text change. Returning true consumes only that action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (getActivity().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    }
                    handled = true;
                }
                return handled;
            }
        });

        edtxt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Hides results before every edit; onTextChanged then decides whether to show them
                // again.
                lv_search_view.setVisibility(View.GONE);
                rl_no_result.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String textlength = s.toString();
                final ArrayList<Meeting> tempList = new ArrayList<>();
                // The non-blank check runs on the raw text, and the query is lowercased and
                // trimmed afterwards. For example, typing " Lab " searches for "lab", which
                // matches a meeting titled "Lab Tour".
                if (!UtilClass.isNullOrBlank(textlength)) {
                    textlength = textlength.toLowerCase().trim();
                    if (list_meetings != null) {
                        for (int i = 0; i < list_meetings.size(); i++) {
                            String tempName = "";
                            Meeting meetings = list_meetings.get(i);
                            // A meeting with a blank TopicID keeps tempName as "", so it never
                            // matches a non-empty query.
                            if (!UtilClass.isNullOrBlank(meetings.TopicID)) {
                                if (meetings.TopicID.equalsIgnoreCase("0")) {
                                    tempName = meetings.MeetingTitle;
                                } else {
                                    // Topic names are not cached, so a topic meeting costs one
                                    // database open, query and close per keystroke.
                                    activity.databaseHandler.open();
                                    MeetingTopic meetingTopic = activity.databaseHandler.getSpecificMeetingTopic(activity.util.currentevents.eventID, meetings.TopicID);
                                    activity.databaseHandler.close();
                                    tempName = meetingTopic.name;
                                }
                            }
                            // Substring match on the lowercased name; indexOf returns -1 when the
                            // query is absent.
                            if (tempName.toLowerCase().indexOf(textlength) > -1) {
                                tempList.add(meetings);
                            }
                        }
                    }
                } else {
                    // Blank text copies the whole list. The empty-field check below then hides it
                    // again, so in practice only whitespace-only input can reach the list from
                    // this branch.
                    if (list_meetings != null) {
                        tempList.addAll(list_meetings);
                    }
                }
                // A new adapter is created on every change with the filtered copy, so row
                // positions always index into this tempList.
                if (!tempList.isEmpty()) {
                    rl_no_result.setVisibility(View.GONE);
                    lv_search_view.setVisibility(View.VISIBLE);
                    lv_search_view.setAdapter(new SearchViewAdapter(getActivity(), android.R.layout.simple_list_item_1, tempList));
                } else {
                    lv_search_view.setVisibility(View.GONE);
                    rl_no_result.setVisibility(View.VISIBLE);
                    tv_no_result.setText("No Results Found");
                }
                // Runs after the result handling and overrides it: a truly empty field always ends
                // with the list hidden and no "No Results Found" text.
                if (edtxt_search.getText().toString().equalsIgnoreCase("")) {
                    rl_no_result.setVisibility(View.VISIBLE);
                    lv_search_view.setVisibility(View.GONE);
                    tv_no_result.setText("");
                }

                // The listener is replaced on every change so that it captures the same tempList
                // as the current adapter. A tap at position n then opens the nth shown meeting.
                lv_search_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        callDetailView(tempList.get(position).MeetingID);
                        if (getActivity().getCurrentFocus() != null) {
                            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                        }
                    }
                });
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Binds filtered meetings to row_meeting_search_view rows. Coloring also reads the fragment's
     * meetingConfigurationAttendee and activity fields.
     */
    private class SearchViewAdapter extends ArrayAdapter<Meeting> {
        ArrayList<Meeting> objects;
        Activity context;

        public SearchViewAdapter(Activity activity, int resourceId, ArrayList<Meeting> meetings) {
            super(activity, resourceId, meetings);
            this.objects = meetings;
            this.context = activity;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder viewholder;
            // On first inflation the row's original backgrounds and text colors are saved in the
            // holder. They are restored on every bind, so a recycled row that was colored for one
            // state does not carry that color into a meeting with no configured color.
            if (convertView == null) {
                viewholder = new ViewHolder();
                convertView = inflater.inflate(R.layout.row_meeting_search_view, null);

                viewholder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewholder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
                viewholder.tv_month = (TextView) convertView.findViewById(R.id.tv_month);
                viewholder.ll_agenda_event = (LinearLayout) convertView.findViewById(R.id.ll_agenda_event);
                viewholder.ll_day_view = (LinearLayout) convertView.findViewById(R.id.ll_day_view);
                // A ConstantState is saved instead of the Drawable itself, so newDrawable() below
                // can produce a fresh background instance on every bind.
                viewholder.bg_agenda_event = viewholder.ll_agenda_event.getBackground() == null ? null : viewholder.ll_agenda_event.getBackground().getConstantState();
                viewholder.bg_day_view = viewholder.ll_day_view.getBackground() == null ? null : viewholder.ll_day_view.getBackground().getConstantState();
                viewholder.color_day = viewholder.tv_day.getTextColors();
                viewholder.color_month = viewholder.tv_month.getTextColors();
                viewholder.color_time = viewholder.tv_time.getTextColors();
                viewholder.color_name = viewholder.tv_name.getTextColors();
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }
            // The size guard keeps a position beyond the list from being read; such a row is
            // returned unbound.
            if (objects != null && objects.size() > position) {
                Meeting meeting = objects.get(position);
                viewholder.tv_time.setText(meeting.MeetingStartTime + " - " + meeting.MeetingEndTime + " at " + meeting.MeetingVenue);
                String meetingTitle = "";
                // Same title rule as the search filter: TopicID "0" uses the meeting's own title,
                // any other non-blank id uses the topic name, and a blank id leaves the name
                // empty.
                if (!UtilClass.isNullOrBlank(meeting.TopicID)) {
                    if (meeting.TopicID.equalsIgnoreCase("0")) {
                        meetingTitle = meeting.MeetingTitle;
                    } else {
                        activity.databaseHandler.open();
                        MeetingTopic meetingTopic = activity.databaseHandler.getSpecificMeetingTopic(activity.util.currentevents.eventID, meeting.TopicID);
                        activity.databaseHandler.close();
                        meetingTitle = meetingTopic.name;
                    }
                }
                viewholder.tv_name.setText(meetingTitle);
                // The date is converted from "MM/dd/yyyy" to "dd MMM yyyy" and split on
                // whitespace. The first token fills the day view and the second, the month
                // abbreviation, fills the month view; the year token is not shown.
                String[] date = UtilClass.convertDateformat(meeting.MeetingDate, "MM/dd/yyyy", "dd MMM yyyy").split("\\s+");
                viewholder.tv_day.setText(date[0]);
                viewholder.tv_month.setText(date[1]);

                // Resets to the saved defaults before the state coloring below, which may then
                // override some or all of these values.
                viewholder.ll_agenda_event.setBackgroundDrawable(viewholder.bg_agenda_event == null ? null : viewholder.bg_agenda_event.newDrawable());
                viewholder.ll_day_view.setBackgroundDrawable(viewholder.bg_day_view == null ? null : viewholder.bg_day_view.newDrawable());
                viewholder.tv_day.setTextColor(viewholder.color_day);
                viewholder.tv_month.setTextColor(viewholder.color_month);
                viewholder.tv_time.setTextColor(viewholder.color_time);
                viewholder.tv_name.setTextColor(viewholder.color_name);

                // Hex code settings hold "background,text" colors per meeting state
                if (meeting.IsAccepted.equalsIgnoreCase("TRUE")) {
                    if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.AcceptedHexCode)) {
                        String[] lColor = meetingConfigurationAttendee.AcceptedHexCode.split(",");
                        if (!UtilClass.isNullOrBlank(lColor[0])) {
                            viewholder.ll_agenda_event.setBackgroundColor(Color.parseColor(lColor[0]));
                            viewholder.ll_day_view.setBackgroundColor(darker(Color.parseColor(lColor[0]), 0.7f));
                        }
                        if (!UtilClass.isNullOrBlank(lColor[1])) {
                            viewholder.tv_day.setTextColor(Color.parseColor(lColor[1]));
                            viewholder.tv_time.setTextColor(Color.parseColor(lColor[1]));
                            viewholder.tv_name.setTextColor(Color.parseColor(lColor[1]));
                            viewholder.tv_month.setTextColor(Color.parseColor(lColor[1]));
                        }
                    }
                } else if (meeting.IsDeclined.equalsIgnoreCase("TRUE") || meeting.IsCanceled.equalsIgnoreCase("TRUE")) {
                    if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.CanceledHexCode)) {
                        String[] lColor = meetingConfigurationAttendee.CanceledHexCode.split(",");
                        if (!UtilClass.isNullOrBlank(lColor[0])) {
                            viewholder.ll_agenda_event.setBackgroundColor(Color.parseColor(lColor[0]));
                            viewholder.ll_day_view.setBackgroundColor(darker(Color.parseColor(lColor[0]), 0.7f));
                        }
                        if (!UtilClass.isNullOrBlank(lColor[1])) {
                            viewholder.tv_day.setTextColor(Color.parseColor(lColor[1]));
                            viewholder.tv_time.setTextColor(Color.parseColor(lColor[1]));
                            viewholder.tv_name.setTextColor(Color.parseColor(lColor[1]));
                            viewholder.tv_month.setTextColor(Color.parseColor(lColor[1]));
                        }
                    }
                } else if (meeting.IsAccepted.equalsIgnoreCase("FALSE") && meeting.IsDeclined.equalsIgnoreCase("FALSE") && meeting.IsCanceled.equalsIgnoreCase("FALSE")) {
                    if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.PendingConfHexCode)) {
                        String[] lColor = meetingConfigurationAttendee.PendingConfHexCode.split(",");
                        if (!UtilClass.isNullOrBlank(lColor[0])) {
                            viewholder.ll_agenda_event.setBackgroundColor(Color.parseColor(lColor[0]));
                            viewholder.ll_day_view.setBackgroundColor(darker(Color.parseColor(lColor[0]), 0.7f));
                        }
                        if (!UtilClass.isNullOrBlank(lColor[1])) {
                            viewholder.tv_day.setTextColor(Color.parseColor(lColor[1]));
                            viewholder.tv_time.setTextColor(Color.parseColor(lColor[1]));
                            viewholder.tv_name.setTextColor(Color.parseColor(lColor[1]));
                            viewholder.tv_month.setTextColor(Color.parseColor(lColor[1]));
                        }
                    }
                }
            }
            return convertView;
        }

        /**
         * Holds the row's views plus the defaults captured at inflation, so a recycled row can be
         * restored without further lookups.
         */
        private class ViewHolder {
            TextView tv_day, tv_month, tv_time, tv_name;
            LinearLayout ll_day_view, ll_agenda_event;
            Drawable.ConstantState bg_day_view, bg_agenda_event;
            ColorStateList color_day, color_month, color_time, color_name;
        }
    }

    // Scales the RGB channels of a color by the given factor, keeping its alpha
    public static int darker(int color, float factor) {
        // Example with factor 0.7: red 128, green 64, blue 32 become 89, 44, 22, because the casts
        // truncate 89.6, 44.8 and 22.4. Alpha stays as it was.
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        // Math.max clamps each channel at 0, which only takes effect for a negative factor.
        return Color.argb(a, Math.max((int) (r * factor), 0), Math.max((int) (g * factor), 0), Math.max((int) (b * factor), 0));
    }

    public void callDetailView(String meetingId) {
        // Reloads the meeting by id rather than trusting the list object. If the meeting is not
        // found, nothing is opened.
        activity.databaseHandler.open();
        Meeting meetings = activity.databaseHandler.getSpecificMeeting(activity.util.currentevents.eventID, meetingId);
        activity.databaseHandler.close();
        Bundle bundle = new Bundle();
        bundle.putString("MEETINGID", meetingId);

        if (meetings != null) {
            // TopicID "0" opens the attendee info screen. Any other value, including a blank one,
            // opens the expert info screen. Both receive the id under the "MEETINGID" key.
            if (!UtilClass.isNullOrBlank(meetings.TopicID) && meetings.TopicID.equalsIgnoreCase("0")) {
                MeetingAttendeeInfoFragment meetingAttendeeInfoFragment = new MeetingAttendeeInfoFragment();
                ((MainHome_Activity) getActivity()).util.startFragment(this, meetingAttendeeInfoFragment, "meetingAttendeeInfoFragment", bundle);
            } else {
                MeetingExpertInfoFragment meetingExpertInfoFragment = new MeetingExpertInfoFragment();
                ((MainHome_Activity) getActivity()).util.startFragment(this, meetingExpertInfoFragment, "meetingExpertInfoFragment", bundle);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The keyboard is closed before any click action, so it does not stay open over the next
        // screen.
        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
        switch (v.getId()) {
            case R.id.btn_home:
                activity.onBackPressed();
                break;

            case R.id.iv_set_meeting:
                // The shared static date and topic lists are cleared before any booking flow
                // starts, so the new flow begins empty.
                UtilClass.mMeetingDateList.clear();
                UtilClass.mMeetingTopicList.clear();
                // With both icons configured, the meeting type chooser opens without an expiry
                // check. With only one icon, that flow's activation end is compared against the
                // creation time; if it has passed, a toast is shown instead. With neither icon
                // configured, nothing happens.
                if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon) && !UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon)) {
                    Fragment meetingTypeFragment = new MeetingTypeFragment();
                    activity.util.startFragment(this, meetingTypeFragment, "meetingTypeFragment");
                } else if ((!UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon)) && UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon)) {
                    if (attendeeEndDt > currentDateTime) {
                        Fragment meetingAttendeeViewFragment = new MeetingAttendeeViewFragment();
                        activity.util.startFragment(this, meetingAttendeeViewFragment, "meetingAttendeeViewFragment");
                    } else {
                        Toast.makeText(getActivity(), "Date Time is not available", Toast.LENGTH_SHORT).show();
                    }
                } else if (UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon) && !UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon)) {
                    if (genuiusEndDt > currentDateTime) {
                        Fragment meetingTopicFragment = new MeetingTopicFragment();
                        activity.util.startFragment(this, meetingTopicFragment, "meetingTopicFragment");
                    } else {
                        Toast.makeText(getActivity(), "Date Time is not available", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }
}
