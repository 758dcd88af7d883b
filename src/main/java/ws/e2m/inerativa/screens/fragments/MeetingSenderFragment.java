/*
 * Builds a "Create Meeting" screen with two tabs, a fixed list of three expert topics and a list
 * of attendees read from the host activity's database handler. onCreateView inflates the layout,
 * binds views, reads data, registers clicks, draws the tab in selectedtab and applies the event's
 * branding colors. Tapping a tab header changes selectedtab and redraws through setTab. Tapping a
 * row opens another fragment through activity.util.startFragment, and an attendee tap first stores
 * that attendee on the host. The host must be a MainHome_Activity, since it is cast to that type
 * in several places.
 */
package ws.e2m.inerativa.screens.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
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

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.AttendesListAdapter;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.screens.MainHome_Activity;

public class MeetingSenderFragment extends Fragment implements View.OnClickListener,ChangeBrand {

    private View vw_root;
    private LinearLayout ll_expert, ll_attendee;
    private View vw_expert, vw_attendee;
    private ListView lv_experts, lv_attendee;
    private ImageView iv_toggle;
    private RelativeLayout rl_no_result;
    /**
     * Tab selector: 1 shows experts and 2 shows attendees. setTab has no case for any other value
     * and does nothing then.
     */
    private int selectedtab = 1;
    private TextView tv_expert, tv_attendee;
    /**
     * Built in onCreate and handed with imageLoader to AttendesListAdapter, so both exist before
     * onCreateView calls setTab.
     */
    DisplayImageOptions options;
    ImageLoader imageLoader;
    private TextView tv_header;
    /**
     * Set in initData and read by initDB, setTab, onClick, branding and ExpertAdapter, so initData
     * must run before any of them.
     */
    private MainHome_Activity activity;
    private ArrayList<String> list_experts;
    private ArrayList<Attendee> list_attendee;
    private String displayFormat;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        vw_root = inflater.inflate(R.layout.fragment_meeting_sender, container, false);
        // The order matters: initData writes into tv_header, which initUI binds. initDB needs
        // activity from initData. setTab needs the lists that initDB fills.
        initUI();
        initData();
        clickListners();
        initDB();
        setTab();
        branding(vw_root);
        return vw_root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Empty URIs and failed loads both show the no_speaker_attende placeholder. Images are
        // cached in memory and on disk, downsampled by powers of two, decoded as RGB_565 and faded
        // in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_speaker_attende)
                .showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        imageLoader  = ImageLoader.getInstance();
        // The loader is a process-wide singleton that is initialised with a default configuration
        // each time this fragment is created.
        imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) getActivity()));

    }

    /*** initialising UI**/
    private void initUI() {
        ll_expert = (LinearLayout) vw_root.findViewById(R.id.ll_expert);
        ll_attendee = (LinearLayout) vw_root.findViewById(R.id.ll_attendee);
        tv_expert = (TextView) vw_root.findViewById(R.id.tv_expert);
        tv_attendee = (TextView) vw_root.findViewById(R.id.tv_attendee);
        vw_expert = vw_root.findViewById(R.id.vw_expert);
        vw_attendee = vw_root.findViewById(R.id.vw_attendee);
        lv_experts = (ListView) vw_root.findViewById(R.id.lv_experts);
        lv_attendee = (ListView) vw_root.findViewById(R.id.lv_attendee);
        // The header text and toggle button are looked up in the activity's layout, not in
        // vw_root, so changes to them show on the host's shared top bar.
        tv_header = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        iv_toggle = (ImageView) getActivity().findViewById(R.id.btn_home);
        rl_no_result = (RelativeLayout) vw_root.findViewById(R.id.rl_no_result);
    }
    private void initData(){
        activity =(MainHome_Activity)getActivity();
        tv_header.setText("Create Meeting");
    }
    // Registering listeners
    private void clickListners() {
        ll_expert.setOnClickListener(this);
        ll_attendee.setOnClickListener(this);
        // The toggle button's id is btn_home, which is the id onClick matches to call
        // activity.toggle().
        iv_toggle.setOnClickListener(this);
    }

    private void initDB(){
        // The handler is opened only around the two reads and closed before the topic list is
        // filled, which needs no database.
        activity.databaseHandler.open();
        // Attendees are scoped to the current event and the logged-in user. The name display
        // format is read per event and later passed to the attendee adapter.
        list_attendee = activity.databaseHandler.getMessageAllAttendee(activity.util.currentevents.eventID,activity.util.user.userID);
        displayFormat = activity.databaseHandler.getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"), activity.util.currentevents.eventID);
        list_experts = new ArrayList<>();
        activity.databaseHandler.close();
        list_experts.add("Digital Transfomation");
        list_experts.add("Digital Service Management");
        list_experts.add("Cloud & Devops");
    }

    /**
     * @desc set appropriate tab configuration
     */
    private void setTab(){
        // Each call builds a fresh adapter and click listener for the chosen list. The chosen
        // tab's underline turns white and the other tab takes the branding header-bar color.
        switch (selectedtab){
            case 1:
                vw_expert.setBackgroundColor(getResources().getColor(R.color.white));
                vw_attendee.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
                lv_experts.setAdapter(new ExpertAdapter(activity,android.R.layout.simple_list_item_1,list_experts));
                lv_experts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        MeetingExpertSetupFragment meetingExpertSetupFragment = new MeetingExpertSetupFragment();
                        activity.util.startFragment(MeetingSenderFragment.this, meetingExpertSetupFragment, "meetingExpertSetupFragment");
                    }
                });
                lv_experts.setVisibility(View.VISIBLE);
                lv_attendee.setVisibility(View.GONE);
                // A null or empty list hides the list and shows rl_no_result instead. This
                // overrides the visibility set just above.
                if (list_experts == null || list_experts.isEmpty()) {
                    lv_experts.setVisibility(View.GONE);
                    rl_no_result.setVisibility(View.VISIBLE);
                } else {
                    lv_experts.setVisibility(View.VISIBLE);
                    rl_no_result.setVisibility(View.GONE);
                }
                break;
            case 2:
                vw_attendee.setBackgroundColor(getResources().getColor(R.color.white));
                vw_expert.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
                lv_attendee.setAdapter(new AttendesListAdapter(getActivity(),android.R.layout.simple_list_item_1,list_attendee,imageLoader,options,true,displayFormat));
                lv_attendee.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The attendee comes from the adapter at the tapped position. If it is
                        // null, activity.currentAttendee keeps its earlier value, yet
                        // Meeting_Fragment is still opened.
                        Attendee attendee= (Attendee)lv_attendee.getAdapter().getItem(position);
                        if (attendee!=null)
                            activity.currentAttendee = attendee;
                        Meeting_Fragment meeting_Fragment =new Meeting_Fragment();
                        activity.util.startFragment(MeetingSenderFragment.this,meeting_Fragment,"meeting_Fragment");
                    }
                });
                lv_experts.setVisibility(View.GONE);
                lv_attendee.setVisibility(View.VISIBLE);
                if (list_attendee == null || list_attendee.isEmpty()) {
                    lv_attendee.setVisibility(View.GONE);
                    rl_no_result.setVisibility(View.VISIBLE);
                } else {
                    lv_attendee.setVisibility(View.VISIBLE);
                    rl_no_result.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two tab containers and the home button are registered here. Any other id falls
        // through and does nothing.
        switch (v.getId()){
            case R.id.ll_expert:
                selectedtab = 1;
                setTab();
                break;
            case R.id.ll_attendee:
                selectedtab = 2;
                setTab();
                break;
            case R.id.btn_home:
                activity.toggle();
                break;
        }
    }
    /**
     * Shows each topic string in a plain one-line row, with the text colored by the event's
     * branding font color.
     */
    private class  ExpertAdapter extends ArrayAdapter<String>{
        ArrayList<String> objects;
        Activity context;

        public ExpertAdapter(Activity context, int resource, ArrayList<String> objects) {
            super(context, resource,objects);
            this.objects = objects;
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled through the ViewHolder kept in the view's tag, so findViewById
            // runs only when a row is first inflated.
            ViewHolder viewholder = null;
            LayoutInflater li = (LayoutInflater) context
                    .getSystemService(context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                viewholder = new ViewHolder();
                convertView = li.inflate(
                        android.R.layout.simple_list_item_1,
                        null);
                viewholder.tv_expert = (TextView) convertView
                        .findViewById(android.R.id.text1);
                // The font color is set only on inflation. Recycled rows keep it, so it is not
                // reapplied per position.
                viewholder.tv_expert.setTextColor(activity.util.currentevents.Branding.getFont());
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }

            // The bounds check guards against a position beyond the list. In that case a recycled
            // row keeps its previous text.
            if (objects != null && objects.size() > position) {
                viewholder.tv_expert.setText(objects.get(position));
            }
            return convertView;
        }

        private class ViewHolder {
            TextView tv_expert;
        }
    }

    @Override
    public void branding(View vw_root) {
        // All colors come from the current event's Branding. The top-bar color goes to the shared
        // header, and the header-bar color goes to both tab labels.
        tv_header.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
        tv_expert.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
        tv_attendee.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
    }
}
