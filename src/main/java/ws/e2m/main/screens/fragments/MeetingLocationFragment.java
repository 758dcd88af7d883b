/*
 * Lets the user pick one meeting location from the current event's stored list, or type one into a
 * text box, then opens MeetingAttendeeSetupFragment with the date/time it was given and any typed
 * location. onCreateView runs five setup steps in a fixed order: views, then data, then database,
 * then listeners, then the list. The loaded list is kept in the static
 * UtilClass.mMeetingLocationList, so its checked flags carry over to later visits. Tapping a row
 * changes those flags, and the adapter redraw turns the shared done button on or off. onResume and
 * onStop swap the activity's shared header and footer for this screen and back.
 */
package ws.e2m.main.screens.fragments;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.MeetingLocation;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class MeetingLocationFragment extends Fragment implements View.OnClickListener{

	private View vw_root;
	private ListView lv_location;
	private ImageView iv_back, iv_done;
	private MainHome_Activity activity;
	private RelativeLayout include_banner;
	private LinearLayout include_footer;
	private TextView tv_heading;
	private EditText et_location;
	private ArrayList<MeetingLocation> list_location;
	private String day_time;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated without attaching; the container only supplies layout params.
		vw_root = inflater.inflate(R.layout.fragment_meeting_location_chooser, container, false);
		// Order matters: initData uses views found by initUI, initDB dereferences the activity
		// field set in initData, and populateList needs the list loaded by initDB.
		initUI(); 
		initData();
		initDB();
		clickListners();
		populateList();
		return vw_root;
	}
	/**
	 * Method to initialize view
	 */
	private void initUI() {
		// These views live in the hosting activity's layout, not this fragment's, so changes to
		// them last until onStop resets them.
		iv_back = (ImageView) getActivity().findViewById(R.id.btn_home);
		iv_done = (ImageView) getActivity().findViewById(R.id.iv_done);
		tv_heading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		lv_location = (ListView) vw_root.findViewById(R.id.lv_location);
		include_banner=(RelativeLayout)getActivity().findViewById(R.id.include_banner);
		include_footer=(LinearLayout)getActivity().findViewById(R.id.include_footer);
		et_location = (EditText) vw_root.findViewById(R.id.et_location);
	}
	/**
	 * Method to initalize data
	 */
	private void initData() {
		tv_heading.setText("Choose Location");
		activity=(MainHome_Activity) getActivity();
		// A rounded, bordered background is built in code and applied only from API 16, where
		// setBackground exists; older devices keep the layout's own background.
		GradientDrawable shape =  new GradientDrawable();
        shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
        shape.setStroke((int)getResources().getDimension(R.dimen.stroke_day),getResources().getColor(R.color.gray48));
        shape.setColor(getResources().getColor(R.color.fade_white));
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			et_location.setBackground( shape );
		}
        Bundle bundle = getArguments();
		// day_time stays null when the key is absent, and is passed on unchanged when done is
		// pressed.
		if(bundle!=null && bundle.containsKey("DATE_TIME")){
			day_time = bundle.getString("DATE_TIME");
		}
	}
	/**
	 * Method to initialize database
	 */
	private void initDB() {
		// The handler is opened only for this query on the current event id, then closed.
		activity.databaseHandler.open();
		list_location=activity.databaseHandler.getMeetingAttendeeLocation(activity.util.currentevents.eventID);
		activity.databaseHandler.close();
	}

	StringAdapter adapter;
	/**
	 *  Method to populate location list
	 */
	private void populateList() {

		// A non-empty cached list wins over the fresh query, so an earlier checked row stays
		// checked; for example, a cached list of 3 with row 1 checked shows row 1 ticked. A null
		// or empty cache is replaced by the new list, even an empty one.
		if(UtilClass.mMeetingLocationList!=null && UtilClass.mMeetingLocationList.size()>0){
			list_location=UtilClass.mMeetingLocationList;
		} else {
			UtilClass.mMeetingLocationList=list_location;
		}

		adapter=	new StringAdapter(MeetingLocationFragment.this, R.layout.row_filter_dialog, list_location);
		lv_location.setAdapter(adapter);

		lv_location.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Clearing every flag and then setting the tapped row keeps at most one row
				// checked. Tapping the checked row again leaves it checked. Because the list is
				// the cached object, the change persists.
				MeetingLocation obj = list_location.get(position);

				for (int i = 0; i < list_location.size(); i++) {
					list_location.get(i).isChecked=false;
				}

				obj.isChecked=true;

				adapter.notifyDataSetChanged();
			}
		}); 

	}
	/**
	 * The rows always use row_filter_dialog; the textViewResourceId argument is not stored.
	 */
	class StringAdapter extends BaseAdapter{

		private ArrayList<MeetingLocation> objects;
		private Fragment context;

		StringAdapter(Fragment context, int textViewResourceId,
				ArrayList<MeetingLocation> objects) {
			this.objects = objects;
			this.context = context;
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

			// Every row reports id 0, so nothing here can rely on stable ids.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewholder;
			LayoutInflater li = (LayoutInflater)context.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			boolean isselected=false;
			// Holder pattern: child views are looked up once per row view and reused through its
			// tag.
			if (convertView == null) {

				viewholder = new ViewHolder();
				convertView = li.inflate(R.layout.row_filter_dialog, null);
				viewholder.tv_select = (TextView) convertView.findViewById(R.id.tv_select);
				viewholder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);

				convertView.setTag(viewholder);

			} else {

				viewholder = (ViewHolder) convertView.getTag();

			}

			MeetingLocation object = objects.get(position);
			viewholder.tv_select.setText(object.LocationName);

			if(object.isChecked){

				viewholder.iv_select.setVisibility(View.VISIBLE);
				// The tick is tinted with the event's branding icon colour.
				viewholder.iv_select.setColorFilter(((MainHome_Activity)context.getActivity()).util.currentevents.Branding.getIconback());

			}
			else{

				viewholder.iv_select.setVisibility(View.GONE);
			}

			// The done button is enabled only while some location is checked
			for(MeetingLocation movie : objects){

				if(movie.isChecked){

					isselected=true;
					break;
				}
			}

			// Runs on every row bind, including after notifyDataSetChanged, so the done button
			// tracks the current selection: full opacity and clickable, or 0.6 and not clickable.
			if(isselected){


				iv_done.setAlpha((float) 1.0);
				iv_done.setClickable(true);
			}
			else{

				iv_done.setAlpha((float) 0.6);
				iv_done.setClickable(false);

			}

			return convertView;
		}
		private class ViewHolder {
			TextView tv_select;
			ImageView iv_select;
		}
	}

	/**
	 *  Method to add click listeners
	 */
	private void clickListners() {
		iv_back.setOnClickListener(this);
		iv_done.setOnClickListener(this);		
	}

	@Override
	public void onResume() {
		super.onResume();
		// onStop reverses each of these changes, so the shared header and footer return to the
		// home state when this screen stops.
		iv_back.setImageResource(R.drawable.back);
		iv_done.setVisibility(View.VISIBLE);
		include_banner.setVisibility(View.GONE);
		include_footer.setVisibility(View.GONE);
	}

	@Override
	public void onStop() {
		super.onStop();
		iv_back.setImageResource(R.drawable.home);
		iv_done.setVisibility(View.GONE);
		include_banner.setVisibility(View.VISIBLE);
		include_footer.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// iv_back was found by this id, so the back arrow lands here.
		case R.id.btn_home:
			activity.onBackPressed();
			break;

		case R.id.iv_done:
			Bundle bundle= new Bundle();
			bundle.putString("DATE_TIME", day_time);
			// The bundle always carries DATE_TIME, possibly null. LOCATION is added only when the
			// box holds non-blank text.
			if(!UtilClass.isNullOrBlank(et_location.getText().toString())){
				bundle.putString("LOCATION", et_location.getText().toString());
			}
			MeetingAttendeeSetupFragment meetingAttendeeSetupFragment = new MeetingAttendeeSetupFragment();
			activity.util.startFragment(MeetingLocationFragment.this, meetingAttendeeSetupFragment, "meetingAttendeeSetupFragment", bundle);
			break;

		default:
			break;
		}
	}
}
