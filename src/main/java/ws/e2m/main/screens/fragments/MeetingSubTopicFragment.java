/*
 * Shows the sub topics of one meeting topic, loaded from the activity's database for the current
 * event, and leads to the date chooser with the tapped sub topic's id, or with "0" when the done
 * icon is used. onCreateView runs a fixed chain: it finds the shared toolbar, banner and footer
 * views in the host activity, adds the list header, reads TOPICID from the arguments, loads the
 * rows, sets the heading, wires the clicks and binds the adapter. The list is shared through the
 * static UtilClass.mMeetingSubTopicList, so a selection still shows when the user comes back to
 * this screen. onResume and onStop switch the shared toolbar between this screen's look and the
 * home look.
 */
package ws.e2m.main.screens.fragments;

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

import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.MeetingConfigurationGenuis;
import ws.e2m.main.models.MeetingSubTopic;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class MeetingSubTopicFragment extends Fragment implements View.OnClickListener,ChangeBrand {

    private MainHome_Activity activity;
    private ImageView iv_back,iv_done;
    private LinearLayout include_footer;
    private RelativeLayout include_banner;
    private TextView tv_heading;
    private ArrayList<MeetingSubTopic> mlist_subtopics;
    private ListView lv_sub_topic;
    private View vw_root;
    private MeetingConfigurationGenuis meetingConfigurationGenuis;
    private String topicID;
    private String subTopicID;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root has to be inflated before initUI, because lv_sub_topic is looked up in it,
        // while the other views come from the activity's layout.
        vw_root=inflater.inflate(R.layout.fragment_meeting_sub_topic,container,false);
        // The order matters: initUI finds lv_sub_topic and iv_done, which initData uses; initData
        // sets activity and topicID, which initDB needs; and populateList binds the list that
        // initDB loaded.
        initUI();
        initData();
        initDB();
        setData();
        clickListners();
        populateList();
        branding(vw_root);

        return vw_root;
    }

    private void initUI()
    {
        // These views belong to the host activity, not to this fragment, so changes made to them
        // outlive the fragment and are reversed in onStop.
        iv_back=getActivity().findViewById(R.id.btn_home);
        iv_done=getActivity().findViewById(R.id.iv_done);
        tv_heading=getActivity().findViewById(R.id.txt_topHeading);
        lv_sub_topic=vw_root.findViewById(R.id.lv_sub_topic);
        include_banner=getActivity().findViewById(R.id.include_banner);
        include_footer=getActivity().findViewById(R.id.include_footer);
    }
    private void initData() {
        activity=(MainHome_Activity)getActivity();
        // inflate header
        LayoutInflater mInflater = (LayoutInflater)activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup header = (ViewGroup)mInflater.inflate(R.layout.header_meeting_topics, lv_sub_topic, false);
        TextView tv_header=header.findViewById(R.id.tv_header);
        tv_header.setText(R.string.sub_topic_header);
        // The header is added before populateList calls setAdapter, and passing false makes the
        // header row unselectable.
        lv_sub_topic.addHeaderView(header, null, false);
        iv_done.setAlpha(1.0f);
        Bundle bundle=getArguments();
        // Without a TOPICID argument, topicID stays null and is passed that way to the query and
        // to the next screen.
        if(bundle!=null&&bundle.containsKey("TOPICID"))
        {
            topicID=bundle.getString("TOPICID");
        }
    }
    private void initDB()
    {
        // The database is open only around the two reads.
        activity.databaseHandler.open();
        mlist_subtopics=activity.databaseHandler.getMeetingSubTopics(activity.util.currentevents.eventID,topicID);
        meetingConfigurationGenuis=activity.databaseHandler.getMeetingConfigurationGenuis(activity.util.currentevents.eventID);
        activity.databaseHandler.close();
    }
    private void setData()
    {
        // The heading is left unchanged when the event has no meeting configuration.
        if(meetingConfigurationGenuis !=null)
        {
            tv_heading.setText(meetingConfigurationGenuis.HeaderMeetingScreenText);
        }
    }
    private void clickListners()
    {
        iv_back.setOnClickListener(this);
        iv_done.setOnClickListener(this);
    }
    private void populateList()
    {
        // reuse the cached sub topic list (keeps the selection) or cache the freshly loaded one
        if(UtilClass.mMeetingSubTopicList !=null&&UtilClass.mMeetingSubTopicList.size()>0)
        {
            // A non-empty cache takes priority over the rows just read, so the isSelected flags
            // from an earlier visit show again. TopicAdapter clears this cache when a topic is
            // picked, so a new topic gets fresh rows.
            mlist_subtopics=UtilClass.mMeetingSubTopicList;
        }else {
            // When the cache is empty, the loaded list itself becomes the cache, so later flag
            // changes in the adapter land on the shared objects. A null or empty load is stored as
            // it is and is checked again on the next visit.
            UtilClass.mMeetingSubTopicList = mlist_subtopics;
        }
            // With no sub topics, no adapter is set.
            if (mlist_subtopics != null && mlist_subtopics.size() > 0) {
                SubTopicAdapter adapter = new SubTopicAdapter(activity, R.layout.row_meeting_topics, mlist_subtopics);
                lv_sub_topic.setAdapter(adapter);
            }
        }

    @Override
    public void onResume() {
        super.onResume();
        // Switches the shared toolbar to this screen's look: a back icon, the done icon shown, and
        // the banner and footer hidden. onStop undoes each of these changes.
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
        switch (view.getId())
        {
            case R.id.btn_home:
                // On this screen the toolbar's home button acts as back.
                activity.onBackPressed();
                break;
                case R.id.iv_done:
                    // Done builds the same bundle as a row tap but with the fixed sub topic id
                    // "0". TopicAdapter sends the same value when a topic has no sub topics.
                    subTopicID = "0";
                    Bundle bundle = new Bundle();
                    bundle.putString("TOPICID", topicID);
                    bundle.putString("SUBTOPICID", subTopicID);
                    bundle.putString("TYPE", "Expert");
                    MeetingDateChooserFragment meetingDateChooserFragment = new MeetingDateChooserFragment();
                    activity.util.startFragment(MeetingSubTopicFragment.this,
                            meetingDateChooserFragment, "meetingDateChooserFragment", bundle);
                    break;

            default:break;
        }
    }
    /**
     * Draws each sub topic as a rounded pill, filled with the event's branding colour when it is
     * selected and outlined in gray otherwise. A tap becomes a single selection followed by
     * navigation to the date chooser. The adapter keeps its own reference to the list, so the flag
     * changes reach the cached objects.
     */
    private class SubTopicAdapter extends ArrayAdapter<MeetingSubTopic>
    {
        ArrayList<MeetingSubTopic> objects;
        Activity context;
        public SubTopicAdapter(Activity context, int resource,   ArrayList<MeetingSubTopic> objects) {
            super(context, resource, objects);

            this.objects=objects;
            this.context=context;
        }
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent)
        {
            ViewHolder viewholder;
            LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Rows are recycled: a row is inflated only when convertView is null, and its
            // ViewHolder is kept in the tag so reused rows skip findViewById.
            if (convertView == null) {
                viewholder = new ViewHolder();
                convertView = li.inflate(R.layout.row_meeting_topics,null);
                viewholder.ll_row_topic=convertView.findViewById(R.id.ll_row_topic);
                viewholder.tv_subtopic=convertView.findViewById(R.id.tv_topic);
                convertView.setTag(viewholder);
            }
            else
            {
                viewholder = (ViewHolder) convertView.getTag();
            }
            // A new drawable is created on each call, so rows never share a background instance.
            final GradientDrawable shape =  new GradientDrawable();

            // For a position past the list's end, the row comes back with its previous content and
            // no new listener.
            if(objects!=null&&objects.size()>position) {
                final MeetingSubTopic meetingSubTopic=objects.get(position);
                viewholder.tv_subtopic.setText(meetingSubTopic.name);
                if (meetingSubTopic.isSelected) {
                    shape.setCornerRadius(getResources().getDimension(R.dimen.curve_size));
                    shape.setColor(activity.util.currentevents.Branding.getIconback());
                    viewholder.tv_subtopic.setTextColor(getResources().getColor(R.color.white));
                    // setBackground exists only from API 16; on older versions the row keeps its
                    // previous background.
                    if (Build.VERSION.SDK_INT >= 16)
                        viewholder.tv_subtopic.setBackground(shape);

                } else {

                    shape.setCornerRadius(getResources().getDimension(R.dimen.curve_size));
                    shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day), getResources().getColor(R.color.gray48));
                    shape.setColor(getResources().getColor(R.color.white));
                    if (Build.VERSION.SDK_INT >= 16)
                        viewholder.tv_subtopic.setBackground(shape);
                }

                viewholder.ll_row_topic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clears the cached date and location lists, so choices made for another
                        // sub topic do not carry over.
                        UtilClass.mMeetingDateList.clear();
                        UtilClass.mMeetingLocationList.clear();
                        // Clearing every flag and then setting one keeps at most one row selected,
                        // and notifyDataSetChanged redraws the pills before navigation.
                        for (int i = 0; i < objects.size(); i++) {
                            objects.get(i).isSelected = false;
                        }
                        meetingSubTopic.isSelected = true;
                        SubTopicAdapter.this.notifyDataSetChanged();
                        // Writes the fragment's subTopicID field. The bundle keys match the ones
                        // the done button sends.
                        subTopicID = meetingSubTopic.id;
                        Bundle bundle = new Bundle();
                        bundle.putString("TOPICID", topicID);
                        bundle.putString("SUBTOPICID", subTopicID);
                        bundle.putString("TYPE", "Expert");
                        MeetingDateChooserFragment meetingDateChooserFragment = new MeetingDateChooserFragment();
                        activity.util.startFragment(MeetingSubTopicFragment.this,
                                meetingDateChooserFragment, "meetingDateChooserFragment", bundle);
                    }
                });
            }
            return convertView;
        }
        private class ViewHolder {
            LinearLayout ll_row_topic;
            TextView tv_subtopic;
        }

    }
}
