/*
 * Shows a search box over the current user's meetings for the current event and lets the user open
 * a meeting or start setting one up. onCreateView runs initUI, initDB, initData, search and
 * clickListners in that order, and initData depends on the two configuration objects that initDB
 * loads. Each text change filters list_meetings by a display name: the meeting title when TopicID
 * is "0", otherwise a topic name read from the database. The matches go to SearchViewAdapter,
 * which colours each row by accepted, declined/cancelled or pending state. onResume and onStop
 * switch views that belong to the host activity, such as the header, back icon, banner, footer and
 * set-meeting button.
 */
package ws.e2m.inerativa.screens.fragments;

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

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.Meeting;
import ws.e2m.inerativa.models.MeetingConfigurationAttendee;
import ws.e2m.inerativa.models.MeetingConfigurationGenuis;
import ws.e2m.inerativa.models.MeetingTopic;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Handles clicks for the activity's back button and set-meeting button, which clickListners wires
 * to this fragment.
 */
public class MeetingSearchViewFragment extends Fragment implements View.OnClickListener{

    /**
     * Both of these views, like tv_header, include_banner, include_footer and ll_set_up_meeting,
     * live in the host activity's layout, not in vw_root, so changes to them outlast this fragment
     * unless onStop reverses them.
     */
    private ImageView iv_back,iv_set_meeting;
    private TextView tv_header,tv_no_result;
    private EditText edtxt_search;
    private ListView lv_search_view;
    private RelativeLayout include_banner,rl_no_result;
    private LinearLayout ll_set_up_meeting,include_footer;
    private MainHome_Activity activity;
    private View vw_root;
    /**
     * Epoch milliseconds set once in initData; onClick compares them later, so currentDateTime is
     * the time the view was created, not the time of the click.
     */
    private long currentDateTime,genuiusEndDt,attendeeEndDt;
    private InputMethodManager imm;
    /**
     * Loaded once in initDB; every keystroke builds a new filtered copy and never changes this
     * list.
     */
    private ArrayList<Meeting> list_meetings;
    private MeetingConfigurationAttendee meetingConfigurationAttendee;
    private MeetingConfigurationGenuis meetingConfigurationGenuis;

    @Nullable
    @Override

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        vw_root = inflater.inflate(R.layout.fragment_meeting_search_view, container, false);
        // Order matters: initData reads meetingConfigurationAttendee and
        // meetingConfigurationGenuis, which initDB must fill first, and search's callbacks use
        // imm, which initData sets.
        initUI();
        initDB();
        initData();
        search();
        clickListners();

        return vw_root;
    }

    private void initUI() {
        // Looked up through getActivity(), so the fragment must already be attached, which holds
        // by the time onCreateView runs.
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
        // mutate() gives this EditText its own background copy, so the black tint does not spread
        // to other views that share the same drawable state.
        edtxt_search.getBackground().mutate().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);

        // Forces the keyboard open on entry, and the focus request that follows sends the typing
        // to the search box.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
        edtxt_search.requestFocus();
        edtxt_search.setFocusableInTouchMode(true);
        imm.showSoftInput(edtxt_search, InputMethodManager.SHOW_FORCED);


        // Both end values come from joining ActivationEndDate and ActivationEndTime with a space
        // and parsing them as day/month/year plus 12-hour time with an AM/PM marker.
        currentDateTime=System.currentTimeMillis();
        genuiusEndDt=UtilClass.convertDateIntoMiliSec(meetingConfigurationGenuis.ActivationEndDate + " " + meetingConfigurationGenuis.ActivationEndTime, "dd/MM/yyyy hh:mm a");
        attendeeEndDt=UtilClass.convertDateIntoMiliSec(meetingConfigurationAttendee.ActivationEndDate + " " + meetingConfigurationAttendee.ActivationEndTime, "dd/MM/yyyy hh:mm a");

        // Alpha changes only when exactly one of the two lab icons is set: full opacity while that
        // lab's end time is still ahead of currentDateTime, half opacity once it has passed. When
        // both icons or neither are set, the alpha is left as it is.
        if(!UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon) && UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon)){
            if(attendeeEndDt > currentDateTime){
              iv_set_meeting.setAlpha(1.0f);
            }
            else{
                iv_set_meeting.setAlpha(0.5f);
            }
        }

        else  if(UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon) && !UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon)){
            if(genuiusEndDt > currentDateTime){

                iv_set_meeting.setAlpha(1.0f);
            }
            else{
                iv_set_meeting.setAlpha(0.5f);
            }
        }
    }

    /**
     * Also sets the activity field that the search callbacks, the adapter, callDetailView and
     * onClick all use. Each database read in this class is wrapped in its own open/close pair.
     */
    private void initDB() {
        activity = (MainHome_Activity)getActivity();
        activity.databaseHandler.open();
        // Restricted to the current event ID and user ID held in activity.util.
        list_meetings = activity.databaseHandler.getAllMeetingforSearch(
                activity.util.currentevents.eventID,
                activity.util.user.userID);
        meetingConfigurationAttendee = activity.databaseHandler.getMeetingConfigurationAttendee(activity.util.currentevents.eventID);
        meetingConfigurationGenuis = activity.databaseHandler.getMeetingConfigurationGenuis(activity.util.currentevents.eventID);

        activity.databaseHandler.close();

    }

    private void clickListners() {
        iv_back.setOnClickListener(this);
        iv_set_meeting.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume resets to the empty state: the list is hidden and the no-result panel is
        // shown with blank text until onTextChanged fires again.
        lv_search_view.setVisibility(View.GONE);
        rl_no_result.setVisibility(View.VISIBLE);
        tv_no_result.setText("");
        ((MainHome_Activity) getActivity()).setNotificationLayout(0);
        ll_set_up_meeting.setVisibility(View.VISIBLE);
        // The set-meeting button is shown only when at least one of the two lab icons is
        // configured, which matches the branches onClick can act on.
        if(UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon) && UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon))
        {
            iv_set_meeting.setVisibility(View.GONE);
        }
        else{
            iv_set_meeting.setVisibility(View.VISIBLE);
        }
        iv_back.setImageResource(R.drawable.back);
        include_banner.setVisibility(View.GONE);
        include_footer.setVisibility(View.GONE);
    }

    /**
     * Undoes onResume's changes to the shared activity views, so the next screen gets the banner,
     * footer and home icon back and the set-meeting controls hidden.
     */
    @Override
    public void onStop() {
        super.onStop();
        ll_set_up_meeting.setVisibility(View.GONE);
        iv_set_meeting.setVisibility(View.GONE);
        iv_back.setImageResource(R.drawable.home);
        include_banner.setVisibility(View.VISIBLE);
        include_footer.setVisibility(View.VISIBLE);

    }

    private void search() {
        // Returns false so the EditText still handles the touch itself, such as placing the
        // cursor, after the keyboard is forced open.
        edtxt_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edtxt_search.requestFocus();
                edtxt_search.setFocusableInTouchMode(true);
                imm.showSoftInput(edtxt_search, InputMethodManager.SHOW_FORCED);
                return false;
            }
        });

        // The search key only hides the keyboard, because filtering already happens on each
        // keystroke. Other actions return false and keep their default handling.
        edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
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
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // s holds the whole current text, not just the changed part, so each call filters
                // from scratch.
                String charText = s.toString();

                final ArrayList<Meeting> tempList = new ArrayList<Meeting>();


                // When the text counts as blank to UtilClass, every meeting is copied in. The
                // check further down then hides the list only when the text is exactly empty, so
                // blank but non-empty input can still show the full list.
                if (!UtilClass.isNullOrBlank(charText)) {

                    // The query is lowercased and trimmed, while names are only lowercased, and
                    // the match is a substring test. For example, " Lab " becomes "lab" and
                    // matches "Genius Lab Session".
                    charText = charText.toLowerCase().trim();

                    if (list_meetings != null) {
                        String meetingName="";
                        for (int i = 0; i < list_meetings.size(); i++) {


                            Meeting meeting =list_meetings.get(i);
                            // Reset for each meeting, so a meeting with a blank TopicID is matched
                            // against "". A query that trims to "" matches every meeting, because
                            // indexOf("") returns 0.
                            meetingName="";

                            if (!UtilClass.isNullOrBlank(meeting.TopicID)) {
                                if(meeting.TopicID.equalsIgnoreCase("0")){
                                    meetingName=meeting.MeetingTitle;
                                }
                                else{
                                // Opens and closes the database once for each meeting with a
                                // non-zero topic, on every keystroke, so the work grows with list
                                // size.
                                activity.databaseHandler.open();
                                MeetingTopic meetingTopic = activity.databaseHandler.getSpecificMeetingTopic(activity.util.currentevents.eventID, meeting.TopicID);
                                activity.databaseHandler.close();
                                meetingName=meetingTopic.name;
                            }
                            }


                            if (meetingName.toLowerCase().indexOf(charText) > -1)
                                tempList.add(meeting);
                        }
                    }
                } else {
                    if (list_meetings != null)
                        tempList.addAll(list_meetings);
                }

                if (!tempList.isEmpty()) {
                    rl_no_result.setVisibility(View.GONE);
                    lv_search_view.setVisibility(View.VISIBLE);
                    // A new adapter is built for each change, bound to this keystroke's tempList.
                    lv_search_view.setAdapter(new SearchViewAdapter(getActivity(), android.R.layout.simple_list_item_1, tempList));
                }
                else{
                    lv_search_view.setVisibility(View.GONE);
                    rl_no_result.setVisibility(View.VISIBLE);
                    tv_no_result.setText("No Results Found");
                }
                // Reads the EditText directly rather than s, so clearing the field always returns
                // to the blank empty state, even when tempList was filled.
                if (edtxt_search.getText().toString().equalsIgnoreCase("")) {
                    rl_no_result.setVisibility(View.VISIBLE);
                    lv_search_view.setVisibility(View.GONE);
                    tv_no_result.setText("");
                }

                // Re-bound on each change so that position indexes the same tempList the current
                // adapter shows. A listener from an earlier keystroke would point at a stale list.
                lv_search_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        callDetailView(tempList.get(position).MeetingID);
                        if (getActivity().getCurrentFocus() != null) {
                            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                        }                    }
                });
             }

             @Override
             public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                 // Hides the results before every edit; onTextChanged then chooses which view to
                 // show again.
                 lv_search_view.setVisibility(View.GONE);
                 rl_no_result.setVisibility(View.VISIBLE);
             }
             @Override
             public void afterTextChanged(Editable s) {
             }
        });
    }

    /**
     * Renders each match with its own row layout, inflated in getView. The layout ID passed to the
     * constructor only reaches ArrayAdapter.
     */
    private class SearchViewAdapter extends ArrayAdapter<Meeting> {
        ArrayList<Meeting> objects;
        Activity context;

        public SearchViewAdapter(Activity context, int radio_btn, ArrayList<Meeting> list) {
            super(context, radio_btn, list);

            this.objects = list;
            this.context = context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent_) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder viewholder;

            // On first inflation, the row layout's original backgrounds and text colours are saved
            // in the holder. Recycled rows are reset to them before status colouring, so a row
            // never keeps an earlier meeting's colours.
            if (convertView == null) {
                viewholder = new ViewHolder();
                convertView = inflater.inflate(R.layout.row_meeting_search_view, null);

                viewholder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewholder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
                viewholder.tv_month = (TextView) convertView.findViewById(R.id.tv_month);
                viewholder.ll_agenda_event = (LinearLayout) convertView.findViewById(R.id.ll_agenda_event);
                viewholder.ll_day_view = (LinearLayout) convertView.findViewById(R.id.ll_day_view);
                // The ConstantState is kept instead of the Drawable, so each bind can make a fresh
                // drawable with newBackground. It is null when the layout has no background.
                viewholder.bg_agenda_event = viewholder.ll_agenda_event.getBackground() == null ? null : viewholder.ll_agenda_event.getBackground().getConstantState();
                viewholder.bg_day_view = viewholder.ll_day_view.getBackground() == null ? null : viewholder.ll_day_view.getBackground().getConstantState();
                viewholder.color_time = viewholder.tv_time.getTextColors();
                viewholder.color_name = viewholder.tv_name.getTextColors();
                viewholder.color_day = viewholder.tv_day.getTextColors();
                viewholder.color_month = viewholder.tv_month.getTextColors();

                convertView.setTag(viewholder);
            } else
                viewholder = (ViewHolder) convertView.getTag();

            // Guards against a position past the end of the list, in which case the recycled view
            // is returned unchanged.
            if (objects != null && objects.size() > position) {

                String meetingName="";
                Meeting meeting =  objects.get(position);
                // Shown as "start - end at venue", using the raw stored strings.
                viewholder.tv_time.setText(meeting.MeetingStartTime + " - " + meeting.MeetingEndTime + " at " + meeting.MeetingVenue);

                // Same naming rule as the filter: title for topic "0", the looked-up topic name
                // for any other topic, and empty for a blank TopicID.
                if (!UtilClass.isNullOrBlank(meeting.TopicID)) {
                    if(meeting.TopicID.equalsIgnoreCase("0")){
                        meetingName=meeting.MeetingTitle;
                    }
                    else{
                        activity.databaseHandler.open();
                        MeetingTopic meetingTopic = activity.databaseHandler.getSpecificMeetingTopic(activity.util.currentevents.eventID, meeting.TopicID);
                        activity.databaseHandler.close();
                        meetingName=meetingTopic.name;
                    }
                }

                viewholder.tv_name.setText(meetingName);
                // Converts MM/dd/yyyy into "dd MMM yyyy" and splits on whitespace, so day 5 of
                // March gives tv_day "05" and tv_month "Mar". The year token is not shown.
                String date=UtilClass.convertDateformat(meeting.MeetingDate, "MM/dd/yyyy", "dd MMM yyyy");

                String[] dateArr=date.split("\\s+");
                viewholder.tv_day.setText(dateArr[0]);
                viewholder.tv_month.setText(dateArr[1]);

                // Restores the saved defaults first, so rows that match none of the status
                // branches below look like the plain layout.
                viewholder.ll_agenda_event.setBackgroundDrawable(newBackground(viewholder.bg_agenda_event));
                viewholder.ll_day_view.setBackgroundDrawable(newBackground(viewholder.bg_day_view));
                viewholder.tv_time.setTextColor(viewholder.color_time);
                viewholder.tv_name.setTextColor(viewholder.color_name);
                viewholder.tv_day.setTextColor(viewholder.color_day);
                viewholder.tv_month.setTextColor(viewholder.color_month);


                // Status precedence: accepted wins, then declined or cancelled, then pending only
                // when all three flags are "FALSE". Each hex-code setting is a comma-separated
                // pair: index 0 is the row background, whose darker copy (factor 0.7) fills the
                // day cell, and index 1 is the text colour for all four labels.
                if(meeting.IsAccepted.equalsIgnoreCase("TRUE")){

                    if(!UtilClass.isNullOrBlank(meetingConfigurationAttendee.AcceptedHexCode)){
                        String[] lColor =meetingConfigurationAttendee.AcceptedHexCode.split(",");

                        if(!UtilClass.isNullOrBlank(lColor[0])){
                            viewholder.ll_agenda_event.setBackgroundColor(Color.parseColor(lColor[0]));
                            viewholder.ll_day_view.setBackgroundColor(darker(Color.parseColor(lColor[0]), 0.7f));
                        }
                        if(!UtilClass.isNullOrBlank(lColor[1])){
                            viewholder.tv_day.setTextColor(Color.parseColor(lColor[1]));
                            viewholder.tv_time.setTextColor(Color.parseColor(lColor[1]));
                            viewholder.tv_name.setTextColor(Color.parseColor(lColor[1]));
                            viewholder.tv_month.setTextColor(Color.parseColor(lColor[1]));
                        }
                    }
                }
                else if(meeting.IsDeclined.equalsIgnoreCase("TRUE") || meeting.IsCanceled.equalsIgnoreCase("TRUE")){
                    if(!UtilClass.isNullOrBlank(meetingConfigurationAttendee.CanceledHexCode)){
                        String[] lColor =meetingConfigurationAttendee.CanceledHexCode.split(",");

                        if(!UtilClass.isNullOrBlank(lColor[0])) {
                            viewholder.ll_agenda_event.setBackgroundColor(Color.parseColor(lColor[0]));
                            viewholder.ll_day_view.setBackgroundColor(darker(Color.parseColor(lColor[0]), 0.7f));
                        }
                        if(!UtilClass.isNullOrBlank(lColor[1])) {
                            viewholder.tv_day.setTextColor(Color.parseColor(lColor[1]));
                            viewholder.tv_time.setTextColor(Color.parseColor(lColor[1]));
                            viewholder.tv_name.setTextColor(Color.parseColor(lColor[1]));
                            viewholder.tv_month.setTextColor(Color.parseColor(lColor[1]));
                        }
                    }
                }
                else if(meeting.IsAccepted.equalsIgnoreCase("FALSE") && meeting.IsDeclined.equalsIgnoreCase("FALSE") && meeting.IsCanceled.equalsIgnoreCase("FALSE")){
                    if(!UtilClass.isNullOrBlank(meetingConfigurationAttendee.PendingConfHexCode)){
                        String[] lColor =meetingConfigurationAttendee.PendingConfHexCode.split(",");

                        if(!UtilClass.isNullOrBlank(lColor[0])) {
                            viewholder.ll_agenda_event.setBackgroundColor(Color.parseColor(lColor[0]));
                            viewholder.ll_day_view.setBackgroundColor(darker(Color.parseColor(lColor[0]), 0.7f));
                        }
                        if(!UtilClass.isNullOrBlank(lColor[1])) {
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
         * Gives each row its own drawable, so rows never share one mutable background instance.
         */
        private Drawable newBackground(Drawable.ConstantState state) {
            return state == null ? null : state.newDrawable();
        }

        /**
         * Caches the row's views plus their original backgrounds and colours, stored as the row's
         * tag.
         */
        private class ViewHolder {
            TextView tv_time,tv_name,tv_day,tv_month;
            LinearLayout ll_agenda_event,ll_day_view;
            Drawable.ConstantState bg_agenda_event,bg_day_view;
            ColorStateList color_time,color_name,color_day,color_month;
        }
    }
    /**
     * Scales red, green and blue by factor and keeps alpha, truncating through the int cast. For
     * example, 0xFF3366CC at 0.7 gives r 51→35, g 102→71, b 204→142, which is 0xFF23478E.
     */
    public static int darker (int color, float factor) {
        int a = Color.alpha( color );
        int r = Color.red( color );
        int g = Color.green( color );
        int b = Color.blue( color );

        return Color.argb( a,
                Math.max( (int)(r * factor), 0 ),
                Math.max( (int)(g * factor), 0 ),
                Math.max( (int)(b * factor), 0 ) );
    }


    /**
     * Re-reads the meeting by ID and does nothing if none is found. TopicID "0" opens the attendee
     * info screen, and any other value, blank included, opens the expert info screen; both receive
     * the ID under "MEETINGID".
     */
    public void callDetailView(String MeetingID){

        activity.databaseHandler.open();
        Meeting meeting = activity.databaseHandler.getSpecificMeeting(activity.util.currentevents.eventID, MeetingID);
        activity.databaseHandler.close();
        Bundle data=new Bundle();
        data.putString("MEETINGID", MeetingID);
        if(meeting!=null){
            if(!UtilClass.isNullOrBlank(meeting.TopicID) && meeting.TopicID.equalsIgnoreCase("0")){
                MeetingAttendeeInfoFragment meetingAttendeeInfoFragment=new MeetingAttendeeInfoFragment();
                (( MainHome_Activity)getActivity()).util.startFragment(this,meetingAttendeeInfoFragment,"meetingAttendeeInfoFragment",data);
            }
            else{
                MeetingExpertInfoFragment meetingExpertInfoFragment=new MeetingExpertInfoFragment();
                (( MainHome_Activity)getActivity()).util.startFragment(this,meetingExpertInfoFragment,"meetingExpertInfoFragment",data);
            }
        }
    }


    @Override
    public void onClick(View v) {

        // Hides the keyboard before either action, so it does not stay up over the next screen.
        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
        switch (v.getId()){
            case R.id.btn_home:
                activity.onBackPressed();
                break;
            case R.id.iv_set_meeting:
                // Clears the shared static date and topic lists before any setup flow starts, even
                // if the flow is then refused by the date check.
                UtilClass.mMeetingDateList.clear();
                UtilClass.mMeetingTopicList.clear();
                // With both lab icons set, the type chooser opens with no end-date check. With
                // only one set, that lab's end time must still be ahead of currentDateTime. With
                // neither set, nothing happens, which fits onResume hiding the button in that
                // case.
                if(!UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon) && !UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon)){
                    MeetingTypeFragment meetingTypeFragment=new MeetingTypeFragment();
                    activity.util.startFragment(this, meetingTypeFragment, "meetingTypeFragment");
                }
                else if(!UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon) && UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon)){
                    if(attendeeEndDt > currentDateTime){
                        MeetingAttendeeViewFragment meetingAttendeeViewFragment=new MeetingAttendeeViewFragment();
                        activity.util.startFragment(this,meetingAttendeeViewFragment,"meetingAttendeeViewFragment");


                    }
                    else{

                        // Shown instead of the attendee flow once the attendee activation end has
                        // passed.
                        Toast.makeText(getActivity(), "Date Time is not available", Toast.LENGTH_SHORT).show();
                    }
                }
                else if(UtilClass.isNullOrBlank( meetingConfigurationAttendee.AttendeeLabIcon) && !UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon)){
                   if(genuiusEndDt > currentDateTime){
                       MeetingTopicFragment meetingTopicFragment=new MeetingTopicFragment();
                       activity.util.startFragment(this, meetingTopicFragment, "meetingTopicFragment");

                   }
                    else{

                        // Shown instead of the topic flow once the genius activation end has
                        // passed.
                        Toast.makeText(getActivity(), "Date Time is not available", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }
}
