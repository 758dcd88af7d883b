/*
 * Shows a screen with two meeting options. Each option is a tappable panel with an icon, a title
 * and a description, loaded for the current event through the host activity's database handler.
 * onCreateView runs a fixed sequence: bind views, attach click handling, read both configurations,
 * compute each option's end time and dim expired panels, fill text and icons, then tint the icons.
 * While the fragment is shown it hides the host's banner and footer and turns the host's home
 * button into a close button, and it restores them when it stops. A tap opens the matching next
 * fragment only if that option's end time is still ahead of the time captured when the screen was
 * created.
 */
package ws.e2m.inerativa.screens.fragments;

import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.MeetingConfigurationAttendee;
import ws.e2m.inerativa.models.MeetingConfigurationGenuis;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class MeetingTypeFragment extends Fragment implements View.OnClickListener, ChangeBrand {

    private View vw_root;
    private MainHome_Activity activity;
    /**
     * iv_cross holds the host activity's btn_home view, not a view from this fragment's layout;
     * onResume and onStop swap its image, and onClick treats a tap on it as back.
     */
    private ImageView iv_cross, iv_genuis, iv_attendee;
    private LinearLayout ll_genuis, ll_attendee;
    private TextView tv_heading;
    private TextView tv_genuis, tv_genuis_detail, tv_attendee, tv_attendee_detail;
    private MeetingConfigurationGenuis meetingConfigurationGenuis;
    private MeetingConfigurationAttendee  meetingConfigurationAttendee ;
    private RelativeLayout include_banner;
    private LinearLayout include_footer;
    /**
     * Millisecond timestamps. currentDateTime is captured once in initData, so later taps compare
     * against the time the view was created, not the time of the tap.
     */
    private long  currentDateTime, genuiusEndDt, attendeeEndDt;

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        vw_root = inflater.inflate(R.layout.fragment_meeting_type, container, false);
        // The order matters: initUI must assign the views before clickListners uses them, and
        // initDB must set activity and load both configurations before initData, visibility and
        // branding read them.
        initUI();
        clickListners();
        initDB();
        initData();
        visibility();
        branding(vw_root);
        return vw_root;
    }

    private void initUI() {

        // Looked up through getActivity() because the home button, heading, banner and footer live
        // in the host's layout, so this fragment changes shared chrome.
        iv_cross = (ImageView) getActivity().findViewById(R.id.btn_home);
        ll_genuis = (LinearLayout) vw_root.findViewById(R.id.ll_genuis);
        ll_attendee = (LinearLayout) vw_root.findViewById(R.id.ll_attendee);
        iv_genuis = (ImageView) vw_root.findViewById(R.id.iv_genuis);
        iv_attendee = (ImageView) vw_root.findViewById(R.id.iv_attendee);
        tv_heading = (TextView)  getActivity().findViewById(R.id.txt_topHeading);
        tv_genuis = (TextView) vw_root.findViewById(R.id.tv_genuis);
        tv_genuis_detail = (TextView) vw_root.findViewById(R.id.tv_genuis_detail);
        tv_attendee = (TextView) vw_root.findViewById(R.id.tv_attendee);
        tv_attendee_detail = (TextView) vw_root.findViewById(R.id.tv_attendee_detail);
        include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
        include_footer = (LinearLayout) getActivity().findViewById(R.id.include_footer);
    }

    private void initData() {

        tv_heading.setText("Select Meeting Type");
        // One rounded drawable with a gray stroke and white fill is set on both panels.
        // setBackground exists only from API 16, so on older versions the panels keep their layout
        // backgrounds.
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(getResources().getDimension(R.dimen.curve_size));
        shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day), getResources().getColor(R.color.gray48));
        shape.setColor(getResources().getColor(R.color.white));

        if (Build.VERSION.SDK_INT >= 16) {
            ll_genuis.setBackground(shape);
            ll_attendee.setBackground(shape);
        }
        currentDateTime = System.currentTimeMillis();
        // The date and the time are joined with a space so the string fits the pattern "dd/MM/yyyy
        // hh:mm a": day first, then a 12-hour clock with an AM/PM marker.
        genuiusEndDt = UtilClass.convertDateIntoMiliSec(meetingConfigurationGenuis.ActivationEndDate + " " + meetingConfigurationGenuis.ActivationEndTime, "dd/MM/yyyy hh:mm a");
        attendeeEndDt = UtilClass.convertDateIntoMiliSec(meetingConfigurationAttendee.ActivationEndDate + " " + meetingConfigurationAttendee.ActivationEndTime, "dd/MM/yyyy hh:mm a");
         // An expired option is drawn at half opacity but stays clickable; onClick then shows a
         // toast instead of navigating.
         if (genuiusEndDt > currentDateTime)
            ll_genuis.setAlpha(1f);
        else
            ll_genuis.setAlpha(0.5f);

        if (attendeeEndDt > currentDateTime)
            ll_attendee.setAlpha(1f);
        else ll_attendee.setAlpha(0.5f);
    }

    /**
     * Opens the database, reads the attendee and genius configurations keyed by the current
     * event's ID, and closes it again. It also caches the host activity, which the other methods
     * use.
     */
    private void initDB() {
        activity = (MainHome_Activity) getActivity();
        activity.databaseHandler.open();
        meetingConfigurationAttendee = activity.databaseHandler.getMeetingConfigurationAttendee(activity.util.currentevents.eventID);
        meetingConfigurationGenuis = activity.databaseHandler.getMeetingConfigurationGenuis(activity.util.currentevents.eventID);
        activity.databaseHandler.close();
    }

    /**
     * A panel is filled only when its configuration exists. Its icon is decoded from a file path
     * stored in the configuration and is hidden when that path is null or blank.
     */
    private void visibility() {

        if (meetingConfigurationAttendee != null) {
            if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon)) {
                iv_attendee.setVisibility(View.VISIBLE);
                iv_attendee.setImageBitmap(BitmapFactory.decodeFile(meetingConfigurationAttendee.AttendeeLabIcon));
            } else
                iv_attendee.setVisibility(View.GONE);
            // The attendee title comes from a header-caption lookup for the event, not from the
            // configuration; the genius title comes from the configuration's TabName.
            tv_attendee.setText(activity.databaseHandler.getHeaderCaptionforList(activity.util.currentevents.eventID, String.valueOf(12)));
            tv_attendee_detail.setText(meetingConfigurationAttendee.LogoDescription);
        }

        if (meetingConfigurationGenuis != null) {
            if (!UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon)) {
                iv_genuis.setVisibility(View.VISIBLE);
                iv_genuis.setImageBitmap(BitmapFactory.decodeFile(meetingConfigurationGenuis.GeniusLabIcon));
            } else
                iv_genuis.setVisibility(View.GONE);
            tv_genuis.setText(meetingConfigurationGenuis.TabName);
            tv_genuis_detail.setText(meetingConfigurationGenuis.LogoDescription);
        }
    }

    private void clickListners() {

        iv_cross.setOnClickListener(this);
        ll_genuis.setOnClickListener(this);
        ll_attendee.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        // While this screen is visible the banner and footer are hidden and the close icon is
        // shown; onStop reverses each of these changes so the next screen gets the normal chrome
        // back.
        super.onResume();
        iv_cross.setImageResource(R.drawable.cross);
        include_banner.setVisibility(View.GONE);
        include_footer.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
        iv_cross.setImageResource(R.drawable.home);
        include_banner.setVisibility(View.VISIBLE);
        include_footer.setVisibility(View.VISIBLE);
    }

    @Override
    public void branding(View view) {
        // Both icons are tinted with the event's icon-background colour through a colour filter.
        // This needs activity to have been set by initDB.
        iv_genuis.setColorFilter(activity.util.currentevents.Branding.getIconback());
        iv_attendee.setColorFilter(activity.util.currentevents.Branding.getIconback());

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_home:
                activity.onBackPressed();
                break;

            case R.id.ll_genuis:
                if (genuiusEndDt > currentDateTime) {
                    Fragment meetingTopicFragment = new MeetingTopicFragment();
                    // Navigation goes through the host's util helper, with this fragment as the
                    // source and a string tag for the new fragment.
                    activity.util.startFragment(MeetingTypeFragment.this, meetingTopicFragment, "meetingTopicFragment");
                }else
                    Toast.makeText(getActivity(), "Date Time is not available", Toast.LENGTH_SHORT).show();

                // The shared static topic list is cleared on every tap of this panel, whether the
                // fragment opened or the toast was shown.
                UtilClass.mMeetingTopicList.clear();
                break;

            case R.id.ll_attendee:
                if (attendeeEndDt > currentDateTime) {
                    Fragment meetingAttendeeViewFragment = new MeetingAttendeeViewFragment();
                    activity.util.startFragment(MeetingTypeFragment.this, meetingAttendeeViewFragment, "meetingAttendeeViewFragment");
                }else
                    Toast.makeText(getActivity(), "Date Time is not available", Toast.LENGTH_SHORT).show();

                // Likewise, the shared static date list is cleared on every attendee tap, whatever
                // the date check decided.
                UtilClass.mMeetingDateList.clear();
                break;
        }

    }
}
