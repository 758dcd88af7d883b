/*
 * Shows a screen that offers two meeting types, genius and attendee, as tappable panels filled
 * from the current event's meeting configuration. onCreateView runs its steps in a fixed order:
 * find views, wire listeners, load from the database, check expiry, fill content, tint icons. The
 * database step must come before the last three because it sets activity and both configuration
 * fields. Each panel's activation end date and time is parsed into milliseconds and compared with
 * one timestamp taken when the view is built. That comparison decides both the panel's dimming and
 * whether a tap opens the next fragment or shows a toast.
 */
package ws.e2m.main.screens.fragments;

import android.graphics.Bitmap;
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

import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.MeetingConfigurationGenuis;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class MeetingTypeFragment extends Fragment implements View.OnClickListener, ChangeBrand{

	/**
	 * Host activity, assigned in initDB; visibility, branding and onClick all dereference it, so
	 * they depend on initDB having run first.
	 */
	private MainHome_Activity activity;
	private View vw_root;

	private LinearLayout ll_genuis, ll_attendee;
	private TextView tv_genuis, tv_attendee, tv_genuis_detail,
			tv_attendee_detail, tv_heading;
	private ImageView iv_cross, iv_genuis, iv_attendee;
	private MeetingConfigurationGenuis meetingConfigurationGenuis;
	private MeetingConfigurationAttendee meetingConfigurationAttendee;
	/**
	 * Epoch milliseconds. An end value stays 0 when its configuration is missing, so it is earlier
	 * than currentDateTime and that meeting type is treated as unavailable.
	 */
	private long currentDateTime, genuiusEndDt, attendeeEndDt;
	/**
	 * The banner and footer belong to the host activity's layout, not to vw_root, so changes to
	 * their visibility outlast this fragment unless onStop restores them.
	 */
	private RelativeLayout include_banner;
	private LinearLayout include_footer;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		vw_root = inflater.inflate(R.layout.fragment_meeting_type, container,
				false);

		initUI();
		clickListners();
		initDB();
		initData();
		visibility();
		branding(vw_root);
		return vw_root;
	}

	private void initUI() {

		// Looked up in the activity rather than in vw_root because the shared header button acts
		// as this screen's close control, which is why onClick handles R.id.btn_home.
		iv_cross = (ImageView) getActivity().findViewById(R.id.btn_home);
		ll_genuis = (LinearLayout) vw_root.findViewById(R.id.ll_genuis);
		ll_attendee = (LinearLayout) vw_root.findViewById(R.id.ll_attendee);
		iv_genuis = (ImageView) vw_root.findViewById(R.id.iv_genuis);
		iv_attendee = (ImageView) vw_root.findViewById(R.id.iv_attendee);
		tv_heading = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);
		tv_genuis = (TextView) vw_root.findViewById(R.id.tv_genuis);
		tv_genuis_detail = (TextView) vw_root.findViewById(R.id.tv_genuis_detail);
		tv_attendee = (TextView) vw_root.findViewById(R.id.tv_attendee);
		tv_attendee_detail = (TextView) vw_root.findViewById(R.id.tv_attendee_detail);

		include_banner = (RelativeLayout)getActivity().findViewById(R.id.include_banner);
		include_footer = (LinearLayout)getActivity().findViewById(R.id.include_footer);

	}

	private void initData() {
		tv_heading.setText("Select Meeting Type");

		// One drawable instance backs both panels, giving each a rounded white card with a gray48
		// border.
		GradientDrawable shape =  new GradientDrawable();
		shape.setCornerRadius(getResources().getDimension(R.dimen.curve_size));
		shape.setStroke((int)getResources().getDimension(R.dimen.stroke_day), getResources().getColor(R.color.gray48));
		shape.setColor(getResources().getColor(R.color.white));

		// setBackground(Drawable) exists only from API 16, so on older devices the panels keep the
		// backgrounds from their layout.
		if (Build.VERSION.SDK_INT >= 16){
			ll_genuis.setBackground(shape);
			ll_attendee.setBackground(shape);
		}

		// Captured once per view creation. onClick compares against this snapshot, so a type that
		// expires while the screen stays open remains selectable until the view is rebuilt.
		currentDateTime = System.currentTimeMillis();

		if (meetingConfigurationGenuis != null) {
			// The date and time fields are joined with one space and parsed as day/month/year
			// followed by a 12-hour time and an AM/PM marker, so the stored values are expected in
			// those forms.
			genuiusEndDt = UtilClass.convertDateIntoMiliSec(meetingConfigurationGenuis.ActivationEndDate+" "+meetingConfigurationGenuis.ActivationEndTime,"dd/MM/yyyy hh:mm a");
		}

		if (meetingConfigurationAttendee != null) {
			attendeeEndDt = UtilClass.convertDateIntoMiliSec(meetingConfigurationAttendee.ActivationEndDate+" "+meetingConfigurationAttendee.ActivationEndTime,"dd/MM/yyyy hh:mm a");
		}

		// Dim meeting types whose activation period has ended
		if (genuiusEndDt > currentDateTime){
			ll_genuis.setAlpha(1f);
		} else {
			ll_genuis.setAlpha(0.5f);
		}

		if (attendeeEndDt > currentDateTime){
			ll_attendee.setAlpha(1f);
		} else {
			ll_attendee.setAlpha(0.5f);
		}
	}

	private void initDB() {

		activity = (MainHome_Activity) getActivity();

		// The handler is opened only around the two lookups, and both lookups are keyed by the
		// current event's ID.
		activity.databaseHandler.open();
		meetingConfigurationAttendee = activity.databaseHandler.getMeetingConfigurationAttendee(activity.util.currentevents.eventID);
		meetingConfigurationGenuis = activity.databaseHandler.getMeetingConfigurationGenuis(activity.util.currentevents.eventID);

		activity.databaseHandler.close();
	}

	private void visibility() {

		if (meetingConfigurationAttendee != null) {
			// The icon field holds a file path that is decoded straight into a bitmap; a null or
			// blank path hides the image instead.
			if(!UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon)){

				iv_attendee.setVisibility(View.VISIBLE);
				Bitmap bitmapAboutLogo = BitmapFactory.decodeFile(meetingConfigurationAttendee.AttendeeLabIcon);
				iv_attendee.setImageBitmap(bitmapAboutLogo);
			} else{
				iv_attendee.setVisibility(View.GONE);
			}

			// The attendee title comes from the event's header caption lookup keyed by "12",
			// whereas the genius title below uses the configuration's TabName.
			tv_attendee.setText(activity.databaseHandler.getHeaderCaptionforList(activity.util.currentevents.eventID, String.valueOf(12)));
			tv_attendee_detail.setText(meetingConfigurationAttendee.LogoDescription);

		}

		if (meetingConfigurationGenuis != null) {
			if(!UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon)){

				iv_genuis.setVisibility(View.VISIBLE);
				Bitmap bitmapAboutLogo = BitmapFactory.decodeFile(meetingConfigurationGenuis.GeniusLabIcon);
				iv_genuis.setImageBitmap(bitmapAboutLogo);
			} else{
				iv_genuis.setVisibility(View.GONE);
			}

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
		super.onResume();
		// While shown, the shared header icon becomes a cross and the banner and footer are
		// hidden; onStop reverses all three, so the two methods must stay paired.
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
		// Both icons are tinted with the event branding's icon colour through a colour filter
		// applied over the decoded bitmaps.
		iv_genuis.setColorFilter(activity.util.currentevents.Branding.getIconback());
		iv_attendee.setColorFilter(activity.util.currentevents.Branding.getIconback());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			case R.id.btn_home:
				activity.onBackPressed();
				break;

			case R.id.ll_attendee:
				// Uses the same end-time test that initData uses for dimming, so a dimmed panel
				// shows the toast instead of navigating.
				if (attendeeEndDt > currentDateTime){
					MeetingAttendeeViewFragment meetingAttendeeViewFragment = new MeetingAttendeeViewFragment();
					activity.util.startFragment(MeetingTypeFragment.this, meetingAttendeeViewFragment, "meetingAttendeeViewFragment");
				}else {
					Toast.makeText(getActivity(), "Date Time is not available", Toast.LENGTH_SHORT).show();
				}
				// The shared static list is cleared after either branch, whether the next fragment
				// was started or the toast was shown.
				UtilClass.mMeetingDateList.clear();
				break;

			case R.id.ll_genuis:
				if (genuiusEndDt > currentDateTime){
					MeetingTopicFragment meetingTopicFragment = new MeetingTopicFragment();
					activity.util.startFragment(MeetingTypeFragment.this, meetingTopicFragment, "meetingTopicFragment");
				}else {
					Toast.makeText(getActivity(), "Date Time is not available", Toast.LENGTH_SHORT).show();
				}
				UtilClass.mMeetingTopicList.clear();
				break;

		}

	}
}
