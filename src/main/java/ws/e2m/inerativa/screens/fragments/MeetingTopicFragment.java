/*
 * Lists the meeting topics of the current event. A tapped topic goes either to
 * MeetingSubTopicFragment or straight to MeetingDateChooserFragment. onCreateView runs a fixed
 * chain: it finds the toolbar views, attaches the list header, loads from the database, sets the
 * heading and listeners, then fills the list. Topics are cached in the static
 * UtilClass.mMeetingTopicList so selection flags survive a return to this screen. An empty result
 * shows rl_no_result instead of the list.
 */
package ws.e2m.inerativa.screens.fragments;

import android.app.Activity;
import android.content.Context;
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
import ws.e2m.inerativa.models.MeetingTopic;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class MeetingTopicFragment extends Fragment implements View.OnClickListener, ChangeBrand {

	private View vw_root;
	private MainHome_Activity activity;

	private ImageView iv_back;
	private ListView lv_topic;
	private TextView tv_heading;
	private RelativeLayout rl_no_result;

	private ArrayList<MeetingTopic> mlist_topic;
	private MeetingConfigurationGenuis meetingConfigurationGenuis;

	private RelativeLayout include_banner;
	private LinearLayout include_footer;



	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		vw_root = inflater.inflate(R.layout.fragment_meeting_topic, container, false);

		// initData needs lv_topic from initUI for the header. initDB needs the activity set in
		// initData. populateList runs last so it can let the cache override the database rows.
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
		// The back button, heading, banner and footer are looked up on the host activity, but the
		// list and no-results panel are looked up in this fragment's own view.
		iv_back = (ImageView) getActivity().findViewById(R.id.btn_home);
		lv_topic = (ListView) vw_root.findViewById(R.id.lv_topic);
		tv_heading = (TextView) getActivity().findViewById(R.id.txt_topHeading);

		include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
		include_footer = (LinearLayout) getActivity().findViewById(R.id.include_footer);

		rl_no_result = (RelativeLayout) vw_root.findViewById(R.id.rl_no_result);
	}

	private void initData() {
		activity = (MainHome_Activity) getActivity();

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup header = (ViewGroup) inflater.inflate(R.layout.header_meeting_topics, lv_topic, false);
		((TextView) header.findViewById(R.id.tv_header)).setText(R.string.topic_header);
		// The header row is added as not selectable, so taps on it do nothing.
		lv_topic.addHeaderView(header, null, false);
	}

	private void initDB() {
		activity.databaseHandler.open();
		// The database is opened only for these reads. Both are keyed by the current event's id.
		mlist_topic = activity.databaseHandler.getMeetingTopics(activity.util.currentevents.eventID);
		meetingConfigurationGenuis = activity.databaseHandler.getMeetingConfigurationGenuis(activity.util.currentevents.eventID);
		activity.databaseHandler.close();
	}

	private void setData() {
		if (meetingConfigurationGenuis != null) {
			tv_heading.setText(meetingConfigurationGenuis.HeaderMeetingScreenText);
		}
	}

	private void clickListners() {
		iv_back.setOnClickListener(this);
	}

	private void populateList() {
		// A non-empty cache replaces the loaded topics and keeps earlier selection flags.
		// Otherwise the loaded list, even null or empty, becomes the cache.
		if (UtilClass.mMeetingTopicList != null && UtilClass.mMeetingTopicList.size() > 0) {
			mlist_topic = UtilClass.mMeetingTopicList;
		} else {
			UtilClass.mMeetingTopicList = mlist_topic;
		}

		// The list and the no-results panel are toggled together, so exactly one of them is
		// visible.
		if (mlist_topic != null && mlist_topic.size() > 0) {
			lv_topic.setVisibility(View.VISIBLE);
			rl_no_result.setVisibility(View.GONE);
			TopicAdapter adapter = new TopicAdapter(activity, R.layout.row_meeting_topics, mlist_topic);
			lv_topic.setAdapter(adapter);
		} else {
			lv_topic.setVisibility(View.GONE);
			rl_no_result.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Unlike the sub-topic screen, this one has no done button to show, so only the icon,
		// banner and footer are switched.
		iv_back.setImageResource(R.drawable.back);
		include_banner.setVisibility(View.GONE);
		include_footer.setVisibility(View.GONE);
	}

	@Override
	public void onStop() {
		super.onStop();
		iv_back.setImageResource(R.drawable.home);
		include_banner.setVisibility(View.VISIBLE);
		include_footer.setVisibility(View.VISIBLE);
	}

	@Override
	public void branding(View view) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_home:
				activity.onBackPressed();
				break;
		}
	}

	class TopicAdapter extends ArrayAdapter<MeetingTopic> {
		private Activity context;
		private ArrayList<MeetingTopic> objects;

		TopicAdapter(Activity context, int resource, ArrayList<MeetingTopic> objects) {
			super(context, resource, objects);
			this.objects = objects;
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder viewholder;

			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = li.inflate(R.layout.row_meeting_topics, null);

				viewholder.ll_row_topic = (LinearLayout) convertView.findViewById(R.id.ll_row_topic);
				viewholder.tv_topic = (TextView) convertView.findViewById(R.id.tv_topic);

				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}

			// Positions come straight from the adapter, so they index objects from 0 even with the
			// list header present.
			final MeetingTopic meetingTopic = objects.get(position);
			viewholder.tv_topic.setText(meetingTopic.name);

			GradientDrawable shape = new GradientDrawable();

			if (meetingTopic.isSelected) {
				shape.setCornerRadius(getResources().getDimension(R.dimen.curve_size));
				shape.setColor(activity.util.currentevents.Branding.getIconback());
				viewholder.tv_topic.setTextColor(getResources().getColor(R.color.white));
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					viewholder.tv_topic.setBackground(shape);
				}
			} else {
				shape.setCornerRadius(getResources().getDimension(R.dimen.curve_size));
				shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day), getResources().getColor(R.color.gray48));
				shape.setColor(getResources().getColor(R.color.white));
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					viewholder.tv_topic.setBackground(shape);
				}
			}



			// The listener is rebound on each getView because rows are recycled. It captures the
			// topic currently bound to this row.
			viewholder.ll_row_topic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Clearing the date, location and sub-topic caches makes the next screens
					// reload for the newly chosen topic instead of showing the previous topic's
					// lists. Only the tapped topic is then left selected.
					UtilClass.mMeetingDateList.clear();
					UtilClass.mMeetingLocationList.clear();
					UtilClass.mMeetingSubTopicList.clear();
					for (int i = 0; i < objects.size(); i++) {
						objects.get(i).isSelected = false;
					}
					meetingTopic.isSelected = true;
					notifyDataSetChanged();

					Bundle bundle = new Bundle();
					bundle.putString("TOPICID", meetingTopic.id);

					// The sub-topics are read here only to decide which screen comes next.
					// MeetingSubTopicFragment loads them again itself from TOPICID.
					activity.databaseHandler.open();
					ArrayList<MeetingSubTopic> mlist_subtopics = activity.databaseHandler.getMeetingSubTopics(activity.util.currentevents.eventID, meetingTopic.id);
					activity.databaseHandler.close();

					// A topic with sub-topics sends only TOPICID. A topic without any skips
					// straight to the date chooser with SUBTOPICID "0" and TYPE "Expert", the same
					// bundle the sub-topic screen's done button builds.
					if (mlist_subtopics != null && mlist_subtopics.size() > 0) {
						MeetingSubTopicFragment meetingSubTopicFragment = new MeetingSubTopicFragment();
						activity.util.startFragment(MeetingTopicFragment.this, meetingSubTopicFragment, "meetingSubTopicFragment", bundle);
					} else {
						bundle.putString("SUBTOPICID", "0");
						bundle.putString("TYPE", "Expert");
						MeetingDateChooserFragment meetingDateChooserFragment = new MeetingDateChooserFragment();
						activity.util.startFragment(MeetingTopicFragment.this, meetingDateChooserFragment, "meetingDateChooserFragment", bundle);
					}
				}

			});

			return convertView;
		}

		private class ViewHolder {
			TextView tv_topic;
			LinearLayout ll_row_topic;
		}
	}
}
