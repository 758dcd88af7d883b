/*
 * Lets the user pick a meeting location from a list loaded for the current event, or type one, and
 * then opens attendee setup. onCreateView runs its setup steps in a fixed order: find the views,
 * read the arguments and style the field, load from the database, attach listeners, then fill the
 * list. The location list is kept in a static field of UtilClass, so the row objects and their
 * isChecked flags are shared with later instances of this fragment. While resumed, the fragment
 * takes over the host activity's header buttons, banner and footer, and gives them back in onStop.
 */
package ws.e2m.inerativa.screens.fragments;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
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

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.MeetingLocation;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class MeetingLocationFragment extends Fragment implements View.OnClickListener
{
	/**
	 * Rows shown in the list; after populateList this is the same list object as
	 * UtilClass.mMeetingLocationList.
	 */
	private ArrayList<MeetingLocation>	list_location;
	private ListView					lv_location;
	private MainHome_Activity			activity;
	private ImageView					iv_back, iv_done;
	private TextView					tv_heading;
	private View						vw_root;
	private EditText					et_location;
	/**
	 * Value of the DATE_TIME argument, passed unchanged to the next fragment; it stays null if the
	 * argument is absent.
	 */
	private String						day_time;
	private RelativeLayout				include_banner;
	private LinearLayout				include_footer;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		vw_root = inflater.inflate(R.layout.fragment_meeting_location_chooser, container,
				false);
		// initUI must run first because later steps use the views it finds, and initData sets
		// activity, which initDB needs.
		initUI();
		initData();
		initDB();
		clickListners();
		populateList();
		return vw_root;
	}

	private void initUI()
	{
		// The back, done and heading views, the banner and the footer belong to the host activity
		// rather than this fragment's layout, so other screens share them.
		iv_back = (ImageView) getActivity().findViewById(R.id.btn_home);
		iv_done = (ImageView) getActivity().findViewById(R.id.iv_done);
		tv_heading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		lv_location = (ListView) vw_root.findViewById(R.id.lv_location);
		include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
		include_footer = (LinearLayout) getActivity().findViewById(R.id.include_footer);
		et_location = (EditText) vw_root.findViewById(R.id.et_location);
	}

	private void initData()
	{
		tv_heading.setText("Choose Location");
		activity = (MainHome_Activity) getActivity();
		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
		shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day), getResources().getColor(R.color.gray48));
		shape.setColor(getResources().getColor(R.color.fade_white));
		// setBackground exists only from API 16, so on older devices the field keeps its layout
		// background.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
		{
			et_location.setBackground(shape);
		}
		Bundle bundle = getArguments();
		if (bundle != null)
		{
			if (bundle.containsKey("DATE_TIME"))
			{
				day_time = bundle.getString("DATE_TIME");
			}
		}
	}

	private void initDB()
	{
		// The handler is opened only for this read and is closed right after it.
		activity.databaseHandler.open();
		list_location = activity.databaseHandler.getMeetingAttendeeLocation(activity.util.currentevents.eventID);
		activity.databaseHandler.close();
	}

	private StringAdapter	adapter;

	private void populateList()
	{
		// A non-empty cached list wins over the rows just read from the database, so earlier
		// checks survive a return to this screen; a null or empty cache is replaced by the fresh
		// list.
		if (UtilClass.mMeetingLocationList != null && UtilClass.mMeetingLocationList.size() > 0)
		{
			list_location = UtilClass.mMeetingLocationList;
		} else
		{
			UtilClass.mMeetingLocationList = list_location;
		}
		adapter = new StringAdapter(MeetingLocationFragment.this, R.layout.row_filter_dialog, list_location);
		lv_location.setAdapter(adapter);
		lv_location.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parentView, View itemView, int position, long id)
			{
				// Single choice: every row is unchecked, then only the tapped row is checked, and
				// the redraw updates the marks and the done button.
				MeetingLocation object = list_location.get(position);
				for (int i = 0; i < list_location.size(); i++)
				{
					MeetingLocation obj = list_location.get(i);
					obj.isChecked = false;
				}
				object.isChecked = true;
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Draws rows from the shared location list, and on every row drawn it sets the done button to
	 * full opacity and clickable if any row is checked, or dims it to 60% and disables it if none
	 * is.
	 */
	class StringAdapter extends BaseAdapter
	{
		private ArrayList<MeetingLocation>	objects;
		private Fragment					context;

		StringAdapter(Fragment context, int textViewResourceId, ArrayList<MeetingLocation> objects)
		{
			this.objects = objects;
			this.context = context;
		}

		@Override
		public int getCount()
		{
			return objects.size();
		}

		@Override
		public Object getItem(int position)
		{
			return this.objects.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder viewholder = null;
			LayoutInflater li = (LayoutInflater) context.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A recycled row carries its ViewHolder in its tag, so the child views are looked up
			// only when a row is first inflated.
			if (convertView == null)
			{
				viewholder = new ViewHolder();
				convertView = li.inflate(R.layout.row_filter_dialog, null);
				viewholder.tv_select = (TextView) convertView.findViewById(R.id.tv_select);
				viewholder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
				convertView.setTag(viewholder);
			} else
			{
				viewholder = (ViewHolder) convertView.getTag();
			}
			MeetingLocation object = objects.get(position);
			viewholder.tv_select.setText(object.LocationName);
			if (object.isChecked)
			{
				viewholder.iv_select.setVisibility(View.VISIBLE);
				// The check mark is tinted with the current event's branding icon color.
				viewholder.iv_select.setColorFilter(((MainHome_Activity) context
						.getActivity()).util.currentevents.Branding.getIconback());
			} else
			{
				viewholder.iv_select.setVisibility(View.GONE);
			}
			boolean isselected = false;
			if (!isselected)
			{
				for (MeetingLocation selected : objects)
				{
					if (selected.isChecked)
					{
						isselected = true;
						break;
					}
				}
			}
			if (isselected)
			{
				iv_done.setAlpha(1);
				iv_done.setClickable(true);
			} else
			{
				iv_done.setAlpha(.6f);
				iv_done.setClickable(false);
			}
			return convertView;
		}

		/**
		 * Holder for list items of filter dialog
		 */
		private class ViewHolder
		{
			TextView	tv_select;
			ImageView	iv_select;
		}
	}

	private void clickListners()
	{
		iv_back.setOnClickListener(this);
		iv_done.setOnClickListener(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Switches the shared header to back-and-done mode; onStop restores the home icon, hides
		// done and shows the banner and footer again.
		iv_back.setImageResource(R.drawable.back);
		iv_done.setVisibility(View.VISIBLE);
		include_banner.setVisibility(View.GONE);
		include_footer.setVisibility(View.GONE);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		iv_back.setImageResource(R.drawable.home);
		iv_done.setVisibility(View.GONE);
		include_banner.setVisibility(View.VISIBLE);
		include_footer.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.btn_home:
			activity.onBackPressed();
			break;
		case R.id.iv_done:
			Bundle bundle = new Bundle();
			// LOCATION carries only the typed text, and only when it isn't blank; a row picked
			// from the list travels only as its isChecked flag in the shared static list.
			bundle.putString("DATE_TIME", day_time);
			if (!UtilClass.isNullOrBlank(et_location.getText().toString()))
			{
				bundle.putString("LOCATION", et_location.getText().toString());
			}
			MeetingAttendeeSetupFragment fragment = new MeetingAttendeeSetupFragment();
			activity.util.startFragment(MeetingLocationFragment.this, fragment,
					"meetingAttendeeSetupFragment", bundle);
			break;
		}
	}
}
