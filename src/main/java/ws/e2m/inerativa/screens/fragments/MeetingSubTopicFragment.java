/*
 * Shows the sub-topics of one meeting topic and hands the chosen one to
 * MeetingDateChooserFragment. onCreateView runs a fixed chain. It looks up the shared toolbar
 * views, reads the topic id from the arguments, loads sub-topics and screen settings from the
 * activity's database handler, then fills the list. The list is cached in the static
 * UtilClass.mMeetingSubTopicList, so a later visit reuses those objects and their selection flags
 * instead of the fresh database rows. onResume and onStop swap the shared back/home icon and hide
 * or restore the activity's banner and footer while this screen is up.
 */
package ws.e2m.inerativa.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.MeetingConfigurationGenuis;
import ws.e2m.inerativa.models.MeetingSubTopic;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class MeetingSubTopicFragment extends Fragment implements View.OnClickListener, ChangeBrand {

	private View vw_root;
	private MainHome_Activity activity;

	private ImageView iv_back, iv_done;
	private TextView tv_heading;

	private ListView lv_sub_topic;
	private ArrayList<MeetingSubTopic> mlist_subtopics;
	private MeetingConfigurationGenuis meetingConfigurationGenuis;

	private RelativeLayout include_banner;
	private LinearLayout include_footer;

	private String topicID, subTopicID;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		vw_root = inflater.inflate(R.layout.fragment_meeting_sub_topic, container, false);

		// The order matters. initData needs lv_sub_topic from initUI to attach the header. initDB
		// needs activity and topicID from initData. populateList may then replace the database
		// list with the cached one.
		initUI();
		initData();
		initDB();
		setData();
		clickListners();
		populateList();

		branding(vw_root);

		return vw_root;
	}

	private void initUI() {
		// Back, done, heading, banner and footer belong to the host activity's layout, not to this
		// fragment's view, so they are found through getActivity().
		iv_back = (ImageView) getActivity().findViewById(R.id.btn_home);
		iv_done = (ImageView) getActivity().findViewById(R.id.iv_done);
		tv_heading = (TextView) getActivity().findViewById(R.id.txt_topHeading);

		lv_sub_topic = (ListView) vw_root.findViewById(R.id.lv_sub_topic);

		include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
		include_footer = (LinearLayout) getActivity().findViewById(R.id.include_footer);
	}

	private void initData() {
		activity = (MainHome_Activity) getActivity();

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup header = (ViewGroup) inflater.inflate(R.layout.header_meeting_topics, lv_sub_topic, false);
		((TextView) header.findViewById(R.id.tv_header)).setText(R.string.sub_topic_header);
		// Passing false for isSelectable keeps the header row from reacting to taps.
		lv_sub_topic.addHeaderView(header, null, false);

		// Done is set fully opaque here because this screen lets the user continue without picking
		// a sub-topic.
		iv_done.setAlpha(1.0f);

		Bundle bundle = getArguments();
		if (bundle != null) {
			// Without a TOPICID argument topicID stays null and goes into the sub-topic query and
			// the outgoing bundles as null.
			if (bundle.containsKey("TOPICID")) {
				topicID = bundle.getString("TOPICID");
			}
		}
	}

	private void initDB() {
		// The handler is opened only for these two reads and closed right after. Both reads are
		// keyed by the current event's id.
		activity.databaseHandler.open();
		mlist_subtopics = activity.databaseHandler.getMeetingSubTopics(activity.util.currentevents.eventID, topicID);
		meetingConfigurationGenuis = activity.databaseHandler.getMeetingConfigurationGenuis(activity.util.currentevents.eventID);
		activity.databaseHandler.close();
	}

	private void setData() {
		if (meetingConfigurationGenuis != null) {
			// The heading is only replaced when a configuration row exists. Otherwise whatever
			// text the toolbar already shows stays.
			tv_heading.setText(meetingConfigurationGenuis.HeaderMeetingScreenText);
		}
	}

	private void clickListners() {
		iv_back.setOnClickListener(this);
		iv_done.setOnClickListener(this);
	}

	private void populateList() {
		// A non-empty static cache wins over the rows just loaded, so isSelected flags from an
		// earlier visit survive. Otherwise the loaded list, even null or empty, becomes the cache.
		// Example: the first visit loads 3 rows and caches them. Returning from the date chooser
		// shows the same 3 objects with the tapped one still selected. MeetingTopicFragment clears
		// this cache when a new topic is tapped.
		if (UtilClass.mMeetingSubTopicList != null && UtilClass.mMeetingSubTopicList.size() > 0) {
			mlist_subtopics = UtilClass.mMeetingSubTopicList;
		} else {
			UtilClass.mMeetingSubTopicList = mlist_subtopics;
		}

		// With no sub-topics no adapter is set at all.
		if (mlist_subtopics != null && mlist_subtopics.size() > 0) {
			SubTopicAdapter adapter = new SubTopicAdapter(activity, R.layout.row_meeting_topics, mlist_subtopics);
			lv_sub_topic.setAdapter(adapter);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// These views are shared with other screens, so the changes made here are undone in
		// onStop.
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
	public void branding(View view) {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_home:
				activity.onBackPressed();
				break;

			case R.id.iv_done:
				// Continuing without a choice sends sub-topic id "0". This is the same value
				// MeetingTopicFragment sends for a topic that has no sub-topics.
				subTopicID = "0";
				Bundle bundle = new Bundle();
				bundle.putString("TOPICID", topicID);
				bundle.putString("SUBTOPICID", subTopicID);
				bundle.putString("TYPE", "Expert");

				MeetingDateChooserFragment meetingDateChooserFragment = new MeetingDateChooserFragment();
				activity.util.startFragment(this, meetingDateChooserFragment, "meetingDateChooserFragment", bundle);
				break;
		}
	}

	/**
	 * Binds each MeetingSubTopic to a row_meeting_topics row. It draws the selected row as a
	 * filled pill and the rest as outlined ones, and navigates when a row is tapped.
	 */
	private class SubTopicAdapter extends ArrayAdapter<MeetingSubTopic> {
		ArrayList<MeetingSubTopic> objects;
		Activity context;

		public SubTopicAdapter(Activity context, int resource, ArrayList<MeetingSubTopic> objects) {
			super(context, resource, objects);
			this.objects = objects;
			this.context = context;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder viewholder;

			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = li.inflate(R.layout.row_meeting_topics, null);

				viewholder.ll_row_topic = (LinearLayout) convertView.findViewById(R.id.ll_row_topic);
				viewholder.tv_subtopic = (TextView) convertView.findViewById(R.id.tv_topic);
				// The row's original text colors are saved once per inflated view. A recycled row
				// last drawn as selected with white text can then be reset when it shows an
				// unselected item.
				viewholder.defaultTextColors = viewholder.tv_subtopic.getTextColors();

				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}

			GradientDrawable shape = new GradientDrawable();

			// The size check guards against a position past the end of the list. In that case the
			// row keeps its old content.
			if (objects != null && objects.size() > position) {
				final MeetingSubTopic meetingSubTopic = objects.get(position);
				viewholder.tv_subtopic.setText(meetingSubTopic.name);

				// Selected rows get the event's brand color as fill and white text. Unselected
				// rows get a white fill with a gray stroke and their saved default text colors.
				if (meetingSubTopic.isSelected) {
					shape.setCornerRadius(getResources().getDimension(R.dimen.curve_size));
					shape.setColor(activity.util.currentevents.Branding.getIconback());
					viewholder.tv_subtopic.setTextColor(getResources().getColor(R.color.white));
					// setBackground exists only from API 16. On older devices the text color still
					// changes but no shape is drawn.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						viewholder.tv_subtopic.setBackground(shape);
					}
				} else {
					shape.setCornerRadius(getResources().getDimension(R.dimen.curve_size));
					shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day), getResources().getColor(R.color.gray48));
					shape.setColor(getResources().getColor(R.color.white));
					viewholder.tv_subtopic.setTextColor(viewholder.defaultTextColors);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						viewholder.tv_subtopic.setBackground(shape);
					}
				}

				// The listener is set again on every bind because rows are recycled. Each binding
				// captures the sub-topic currently shown in that row.
				viewholder.ll_row_topic.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Clearing the cached dates and locations makes the date chooser start
						// fresh for this sub-topic. The flags are then reset so exactly one row is
						// selected, and the list is redrawn before moving on.
						UtilClass.mMeetingDateList.clear();
						UtilClass.mMeetingLocationList.clear();
						for (int i = 0; i < objects.size(); i++) {
							objects.get(i).isSelected = false;
						}
						meetingSubTopic.isSelected = true;
						notifyDataSetChanged();

						subTopicID = meetingSubTopic.id;
						Bundle bundle = new Bundle();
						bundle.putString("TOPICID", topicID);
						bundle.putString("SUBTOPICID", subTopicID);
						bundle.putString("TYPE", "Expert");

						MeetingDateChooserFragment meetingDateChooserFragment = new MeetingDateChooserFragment();
						activity.util.startFragment(MeetingSubTopicFragment.this, meetingDateChooserFragment, "meetingDateChooserFragment", bundle);
					}
				});
			}

			return convertView;
		}

		private class ViewHolder {
			TextView tv_subtopic;
			LinearLayout ll_row_topic;
			ColorStateList defaultTextColors;
		}
	}
}
