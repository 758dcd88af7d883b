/*
 * Runs the same setup chain as the sub topic screen: shared activity views, the list header,
 * topics for the current event, the heading, the back click and the adapter. The topic list is
 * cached in the static UtilClass.mMeetingTopicList, so the selected topic is still marked when the
 * user returns. A row tap clears the downstream caches, marks only that topic and queries its sub
 * topics to choose the next screen. onResume and onStop hide and restore the shared banner and
 * footer and swap the back and home icons.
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
import ws.e2m.main.models.MeetingTopic;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/*
 * Lists the meeting topics of the current event. Picking a topic opens its
 * sub topics, or the date chooser when the topic has no sub topics.
 */

public class MeetingTopicFragment extends Fragment implements View.OnClickListener,ChangeBrand {

    private MainHome_Activity activity;
    private ImageView iv_back;
    private LinearLayout include_footer;
    private RelativeLayout  include_banner,rl_no_result;
    private TextView tv_heading;
    private ArrayList<MeetingTopic> mlist_topic;
    private ListView lv_topic;
    private MeetingConfigurationGenuis meetingConfigurationGenuis;
    private View vw_root;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // The root is inflated first because lv_topic and rl_no_result live in it.
        vw_root=inflater.inflate(R.layout.fragment_meeting_topic,container,false);
        // initData and initDB depend on lv_topic and activity being set by the earlier steps, and
        // populateList needs mlist_topic from initDB.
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
        // These views belong to the activity; onStop restores what onResume changes on them.
        iv_back=getActivity().findViewById(R.id.btn_home);
        lv_topic=vw_root.findViewById(R.id.lv_topic);
        tv_heading=getActivity().findViewById(R.id.txt_topHeading);
        include_banner=getActivity().findViewById(R.id.include_banner);
        include_footer=getActivity().findViewById(R.id.include_footer);
        rl_no_result=vw_root.findViewById(R.id.rl_no_result);
    }
    private void initData() {
        activity=(MainHome_Activity)getActivity();
        // inflate header
        LayoutInflater mInflater = (LayoutInflater)activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup header = (ViewGroup)mInflater.inflate(R.layout.header_meeting_topics, lv_topic, false);
        TextView tv_header=header.findViewById(R.id.tv_header);
        tv_header.setText(R.string.topic_header);
        // Passing false makes the header row unselectable; it is added before the adapter is set.
        lv_topic.addHeaderView(header, null, false);
    }
    private void initDB()
    {
        activity.databaseHandler.open();
        // The database is opened only around these two reads.
        mlist_topic=activity.databaseHandler.getMeetingTopics(activity.util.currentevents.eventID);
        meetingConfigurationGenuis=activity.databaseHandler.getMeetingConfigurationGenuis(activity.util.currentevents.eventID);
        activity.databaseHandler.close();
    }
    private void setData()
    {
        // The heading stays as it was when no meeting configuration exists for the event.
        if(meetingConfigurationGenuis !=null)
        {
            tv_heading.setText(meetingConfigurationGenuis.HeaderMeetingScreenText);
        }
    }
    private void clickListners()
    {
        iv_back.setOnClickListener(this);
    }
    private void populateList()
    {
        // reuse the cached topic list (keeps the selection) or cache the freshly loaded one
        if(UtilClass.mMeetingTopicList !=null&&UtilClass.mMeetingTopicList.size()>0)
        {
            // A non-empty cache wins over the database rows, so the earlier selection survives.
            // Row taps here never clear this topic cache.
            mlist_topic=UtilClass.mMeetingTopicList;
        }else {
            // A null or empty load is stored as it is; the size check means the next visit reads
            // from the database again.
            UtilClass.mMeetingTopicList = mlist_topic;
        }
        // The list and the no-result panel are shown alternately, never both at once.
        if(mlist_topic !=null&&mlist_topic.size()>0)
        {
            lv_topic.setVisibility(View.VISIBLE);
            rl_no_result.setVisibility(View.GONE);
            TopicAdapter adapter=new TopicAdapter(activity,R.layout.row_meeting_topics,
                    mlist_topic);
            lv_topic.setAdapter(adapter);
        }else
        {
            lv_topic.setVisibility(View.GONE);
            rl_no_result.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Hides the banner and footer and shows a back icon while the screen is active; onStop
        // reverses this.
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
    public void onClick(View view) {
        switch(view.getId())
        {
            case R.id.btn_home:
                activity.onBackPressed();
                break;
            default:break;
        }
    }

    /**
     * Renders each topic as a rounded pill, filled with the branding colour when selected and
     * outlined in gray otherwise. It routes a tap either to the sub topics or straight to the date
     * chooser.
     */
    class TopicAdapter extends ArrayAdapter<MeetingTopic>
    {
        private ArrayList<MeetingTopic> objects;
        private Activity context;

        TopicAdapter(Activity context, int resource, ArrayList<MeetingTopic> objects) {
            super(context, resource, objects);
            this.objects=objects;
            this.context=context;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder viewholder;
            LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A row is inflated only when nothing can be recycled; the ViewHolder in the tag
            // serves reused rows.
            if (convertView == null) {
                viewholder = new ViewHolder();
                convertView = li.inflate(R.layout.row_meeting_topics,null);
                viewholder.ll_row_topic=convertView.findViewById(R.id.ll_row_topic);
                viewholder.tv_topic=convertView.findViewById(R.id.tv_topic);
                convertView.setTag(viewholder);
            }
            else
                viewholder = (ViewHolder) convertView.getTag();
            // ListView's header wrapper hands over positions that already exclude the header, so
            // they index objects directly.
            final MeetingTopic meetingTopic=objects.get(position);
            viewholder.tv_topic.setText(meetingTopic.name);
            // Each row gets its own drawable, so colour changes never leak into other rows.
            GradientDrawable shape =  new GradientDrawable();
            if(meetingTopic.isSelected)
            { shape .setCornerRadius( getResources().getDimension(R.dimen.curve_size));
                shape.setColor(activity.util.currentevents.Branding.getIconback());
                viewholder.tv_topic.setTextColor(getResources().getColor(R.color.white));

                // setBackground needs API 16; older devices keep the previous background.
                if (Build.VERSION.SDK_INT >= 16)
                    viewholder.tv_topic.setBackground(shape);
            }
            else
            { shape .setCornerRadius( getResources().getDimension(R.dimen.curve_size));
                shape.setStroke((int)getResources().getDimension(R.dimen.stroke_day), getResources().getColor(R.color.gray48));
                shape.setColor(getResources().getColor(R.color.white));
                if (Build.VERSION.SDK_INT >= 16)
                    viewholder.tv_topic.setBackground(shape);
            }

            viewholder.ll_row_topic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing the sub topic cache as well makes MeetingSubTopicFragment reload
                    // rows for the new topic instead of reusing the old topic's rows.
                    UtilClass.mMeetingDateList.clear();
                    UtilClass.mMeetingLocationList.clear();
                    UtilClass.mMeetingSubTopicList.clear();
                    // Only one topic stays selected; notifyDataSetChanged repaints the pills.
                    for(int i=0;i<objects.size();i++)
                    {
                        objects.get(i).isSelected=false;
                    }
                    meetingTopic.isSelected=true;
                    TopicAdapter.this.notifyDataSetChanged();
                    Bundle bundle=new Bundle();
                    bundle.putString("TOPICID",meetingTopic.id);
                    // The sub topics are read here only to decide which screen comes next; the
                    // database is opened and closed around that single query.
                    activity.databaseHandler.open();
                    ArrayList<MeetingSubTopic> mlist_subtopics=activity.databaseHandler.
                            getMeetingSubTopics(activity.util.currentevents.eventID,meetingTopic.id);
                    activity.databaseHandler.close();
                    // For example, a topic with three sub topics opens the sub topic screen with
                    // only TOPICID, while a topic with none goes straight to the date chooser with
                    // SUBTOPICID "0" and TYPE "Expert", the same bundle the sub topic screen's
                    // done button builds.
                    if(mlist_subtopics!=null&&mlist_subtopics.size()>0)
                    {
                        MeetingSubTopicFragment meetingSubTopicFragment=new MeetingSubTopicFragment();
                        activity.util.startFragment(MeetingTopicFragment.this,
                                meetingSubTopicFragment,"meetingSubTopicFragment",bundle);
                    }else
                    {
                        bundle.putString("SUBTOPICID","0");
                        bundle.putString("TYPE","Expert");
                        MeetingDateChooserFragment meetingDateChooserFragment=new
                                MeetingDateChooserFragment();
                        activity.util.startFragment(MeetingTopicFragment.this,
                                meetingDateChooserFragment,"meetingDateChooserFragment",bundle);
                    }
                }
            });
            return convertView;
        }
        private class ViewHolder {
            LinearLayout ll_row_topic;
            TextView tv_topic;
        }

    }
}
