/*
 * Shows a two-tab "Create Meeting" screen. One tab lists a fixed set of expert topics and the
 * other lists attendees read from the local database for the current event and user. onCreate
 * prepares the image loader, then onCreateView inflates the layout, binds views, loads data, wires
 * clicks, draws the selected tab and applies event branding, in that order. The field selectedtab
 * is shared by onClick and setTab: tapping a tab header changes it and redraws. Tapping a row
 * opens a follow-on fragment through the host activity's util.startFragment; for attendees, the
 * chosen one is first stored on the activity.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.adapters.AttendesListAdapter;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;

/**
 * SENDER VIEW OF EXPERT AND ATTENDEES
 */
public class MeetingSenderFragment extends Fragment implements OnClickListener,ChangeBrand
{

    private View vw_root;
    private LinearLayout ll_expert, ll_attendee;
    private TextView tv_expert, tv_attendee;
    private View vw_expert, vw_attendee;
    private ListView lv_experts, lv_attendee;
    /**
     * The value 1 means the expert tab and 2 the attendee tab; any other value makes setTab draw
     * nothing. It starts at 1, so experts show first.
     */
    private int selectedtab = 1;
    private ArrayList<Attendee> list_attendee;
    private ArrayList<String> list_experts;
    private TextView tv_header;
    private ImageView iv_toggle;
    private MainHome_Activity activity;
    private RelativeLayout rl_no_result;
    /**
     * Attendee name display setting read in initDB and handed unchanged to AttendesListAdapter.
     */
    private String displayFormat;
    DisplayImageOptions options;
    ImageLoader imageLoader;


    @Override
    @SuppressLint("ResourceAsColor")
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The order matters: initUI binds the views that the later steps use, and initData sets
        // activity, which initDB, setTab and branding all dereference. initDB must fill both lists
        // before setTab builds adapters from them.
        vw_root = inflater.inflate(R.layout.fragment_meeting_sender, container, false);
        initUI();
        initData();
        clickListners();
        initDB();
        setTab();
        branding(vw_root);

        return vw_root;

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Built once per fragment creation and shared by every attendee row. An empty URI and a
        // failed load both show the same placeholder drawable. RGB_565 stores two bytes per pixel
        // instead of four, which cuts bitmap memory.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_speaker_attende)
                .showImageOnFail(R.drawable.no_speaker_attende)
                .cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        imageLoader = ImageLoader.getInstance();
        // The cast requires the host to be MainHome_Activity, as the rest of the fragment also
        // assumes.
        imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) getActivity()));

    }


    private void initUI()
    {
        ll_expert = (LinearLayout) vw_root.findViewById(R.id.ll_expert);
        ll_attendee = (LinearLayout) vw_root.findViewById(R.id.ll_attendee);
        tv_expert = (TextView) vw_root.findViewById(R.id.tv_expert);
        tv_attendee = (TextView) vw_root.findViewById(R.id.tv_attendee);
        vw_expert = (View) vw_root.findViewById(R.id.vw_expert);
        vw_attendee = (View) vw_root.findViewById(R.id.vw_attendee);
        lv_experts = (ListView) vw_root.findViewById(R.id.lv_experts);
        lv_attendee = (ListView) vw_root.findViewById(R.id.lv_attendee);
        // The header title and toggle button belong to the host activity's layout, not this
        // fragment's view, so they are looked up through getActivity().
        tv_header = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        iv_toggle = (ImageView) getActivity().findViewById(R.id.btn_home);
        rl_no_result = (RelativeLayout) vw_root.findViewById(R.id.rl_no_result);
    }

    private void initData()
    {
        // Stored once so later methods can reach the activity's databaseHandler, util and toggle
        // without casting again.
        activity = (MainHome_Activity) getActivity();
        tv_header.setText("Create Meeting");
    }

    private void clickListners()
    {
        ll_expert.setOnClickListener(this);
        ll_attendee.setOnClickListener(this);
        iv_toggle.setOnClickListener(this);
    }


    @SuppressLint({"ResourceAsColor", "NewApi"})
    private void initDB()
    {
        // The database is open only while the attendee list and the display setting are read; it
        // is closed before any UI work.
        activity.databaseHandler.open();
        list_attendee = activity.databaseHandler.getMessageAllAttendee(
                activity.util.currentevents.eventID, activity.util.user.userID);
        // The setting is looked up by its literal name, scoped to the current event's ID.
        displayFormat = activity.databaseHandler.getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"),activity.util.currentevents.eventID);
        // The expert list does not come from the database; it is filled with the fixed topic
        // labels below.
        list_experts = new ArrayList<>();
        activity.databaseHandler.close();

        /*
        TEMPORY ADDING EXPERTS
         */
        list_experts.add("Digital Transfomation");
        list_experts.add("Digital Service Management");
        list_experts.add("Cloud & Devops");

    }

    /**
     * Function set tab depending upon the selected tab
     */
    @SuppressLint({"ResourceAsColor", "NewApi"})
    private void setTab()
    {

        switch (selectedtab)
        {
            case 1:
                // The selected tab's underline turns white and the other takes the event's header
                // bar color, so the underline marks the active tab.
                vw_expert.setBackgroundColor(getResources().getColor(R.color.white));
                vw_attendee.setBackgroundColor(activity.util.currentevents.Branding
                        .getHeaderBar());
                // A new adapter and click listener are created each time this tab is drawn, so
                // switching tabs rebuilds the list.
                ExpertAdapter adapter = new ExpertAdapter(activity,
                        android.R.layout.simple_list_item_1, list_experts);
                lv_experts.setAdapter(adapter);
                lv_experts.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        // Every row opens the same setup fragment; the clicked position is not
                        // passed on.
                        MeetingExpertSetupFragment expertInitiatorFragment = new MeetingExpertSetupFragment();
                        activity.util.startFragment(MeetingSenderFragment.this, expertInitiatorFragment,
                                "meetingExpertSetupFragment");
                    }
                });
                lv_experts.setVisibility(View.VISIBLE);
                lv_attendee.setVisibility(View.GONE);
                // This check overrides the visibility just set. A null or empty list hides the
                // list and shows the no-result panel. With the three fixed topics, the list stays
                // visible and the panel is hidden.
                if (list_experts != null && !list_experts.isEmpty()) {
                    lv_experts.setVisibility(View.VISIBLE);
                    rl_no_result.setVisibility(View.GONE);
                } else {
                    lv_experts.setVisibility(View.GONE);
                    rl_no_result.setVisibility(View.VISIBLE);
                }
                break;

            case 2:
                // Mirror of the expert case: the attendee underline turns white and the expert
                // underline takes the header bar color.
                vw_attendee.setBackgroundColor(getResources().getColor(R.color.white));
                vw_expert.setBackgroundColor(activity.util.currentevents.Branding
                        .getHeaderBar());
                // Receives the shared image loader and options built in onCreate, plus the name
                // display format read from settings.
                AttendesListAdapter attendee = new AttendesListAdapter(
                        getActivity(), android.R.layout.simple_list_item_1,
                        list_attendee, imageLoader, options, true,displayFormat);
                lv_attendee.setAdapter(attendee);
                lv_attendee.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
                    {
                        // The row is read back from the adapter at the clicked position. If it is
                        // null, activity.currentAttendee keeps its previous value, yet
                        // Meeting_Fragment still opens.
                        Attendee selectedAtt = (Attendee) lv_attendee.getAdapter().getItem(position);
                        if (selectedAtt != null)
                        {
                            activity.currentAttendee = selectedAtt;
                        }
                        Meeting_Fragment meeting_fragment = new Meeting_Fragment();
                        activity.util.startFragment(MeetingSenderFragment.this, meeting_fragment, "meeting_Fragment");
                    }
                });
                lv_experts.setVisibility(View.GONE);
                lv_attendee.setVisibility(View.VISIBLE);
                if (list_attendee != null && !list_attendee.isEmpty()) {
                    lv_attendee.setVisibility(View.VISIBLE);
                    rl_no_result.setVisibility(View.GONE);
                } else {
                    lv_attendee.setVisibility(View.GONE);
                    rl_no_result.setVisibility(View.VISIBLE);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // The home toggle view lives in the activity layout; its listener is this fragment,
            // set in clickListners.
            case R.id.btn_home:
                activity.toggle();
                break;
            case R.id.ll_expert:
                // Each tab header sets the shared tab number and then redraws the lists, the
                // underlines and the no-result panel.
                selectedtab = 1;
                setTab();
                break;
            case R.id.ll_attendee:
                selectedtab = 2;
                setTab();
                break;
            default:
                break;
        }
    }

    @Override
    public void branding(View view)
    {
        // Colors come from the current event's Branding; both tab labels share the header bar
        // color, while the top heading uses the top bar color.
        tv_header.setBackgroundColor(activity.util.currentevents.Branding
                .getTopBar());
        tv_expert.setBackgroundColor(activity.util.currentevents.Branding
                .getHeaderBar());
        tv_attendee.setBackgroundColor(activity.util.currentevents.Branding
                .getHeaderBar());
    }

    @SuppressLint("ResourceAsColor")
    private class ExpertAdapter extends ArrayAdapter<String>
    {
        /**
         * Same list handed to super, kept here so getView can index it directly.
         */
        ArrayList<String> objects;
        Activity context;

        @SuppressLint("ResourceAsColor")
        private class ViewHolder
        {
            TextView tv_expert;
        }

        public ExpertAdapter(Activity context, int resource, ArrayList<String> objects)
        {
            super(context, resource, objects);
            this.objects = objects;
            this.context = context;
        }

        @Override
        @SuppressLint({"ResourceAsColor", "SetTextI18n"})
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder viewholder;
            // The inflater is fetched on every call, even when a recycled row is reused.
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated and its text view looked up and tinted with the branding font
            // color only once; recycled rows get the holder back from their tag.
            if (convertView == null)
            {
                viewholder = new ViewHolder();
                convertView = li.inflate(android.R.layout.simple_list_item_1, null);
                viewholder.tv_expert = (TextView) convertView.findViewById(android.R.id.text1);
                viewholder.tv_expert.setTextColor(activity.util.currentevents.Branding.getFont());
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }

            // Text is set only when the position lies inside the list, so a recycled row otherwise
            // keeps its earlier text.
            if (objects != null && objects.size() > (position)) {
                viewholder.tv_expert.setText(objects.get(position));
            }

            return convertView;
        }
    }
}
