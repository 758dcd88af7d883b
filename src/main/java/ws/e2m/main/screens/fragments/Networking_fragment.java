/*
 * Shows the current event's attendees as a searchable list, split into tabs: All (attendees stored
 * in the local database), Around me (users near the event's self-registered beacons) and one tab
 * per beacon sensor stored for the event. onCreateView binds the views, checks Bluetooth, builds
 * the match-percentage and tag maps, fills the All list and builds the tab strip. A tab click goes
 * through setTab to populateAttendeList, which either reloads the database or starts network
 * tasks; their onPostExecute parses the response, looks up matching attendees in the database and
 * swaps in a new NetworkingAdapter. The tasks, the search watcher and the visibility toggle share
 * the fields attenData, aroundMeAttendees, lBeaconUser, networkingAdapter, serviceCount and k.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.estimote.sdk.Beacon;
import com.estimote.sdk.BeaconManager;
import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.MapBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.NetworkingAdapter;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.DemoUserProfileUpdateTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AroundMeBeacon;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.AttendeeGroup;
import ws.e2m.main.models.BeaconSensor;
import ws.e2m.main.models.BeaconShow;
import ws.e2m.main.models.BeaconUser;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.MatchCategoryCollection;
import ws.e2m.main.models.MatchingAttendees;
import ws.e2m.main.models.ProfileUser;
import ws.e2m.main.models.RowLayoutFilter;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseUser;
import ws.e2m.main.parser.ParserBeaconUser;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.AmazingListView;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Acts as its own click listener for the home button and the ABC letter button, as a ChangeBrand
 * through branding(View), and as the activity's AttendeeInterface through updateAttendeeList.
 * Every method casts getActivity() to MainHome_Activity, so the fragment can only be hosted by
 * that activity.
 */
public class Networking_fragment extends Fragment implements View.OnClickListener, ChangeBrand, MainHome_Activity.AttendeeInterface  {

    public TextView tv_Category;
    View btnDateBackView;
    View v_CatBackView;
    View btnCatBackView;
    View rowBackView;
    private EditText edtxt_search;
    public Context nContext;
    private ViewGroup mViewGroup;
    private LinearLayout ll_no_result;
    private ListView lv_attendes_group_list;
    private RelativeLayout mLayout_Main;
    private RelativeLayout bell_rell;
    private LayoutInflater li;
    private ProfileUser user;
    DisplayImageOptions options;
    public Dialog dialogError;
    private ImageLoader imageLoader;
    private TextView txt_noimg;
    private DataBaseHandler databaseHandler;
    private TextView txt_topHeading;
    private ImageView my_profile_img;
    private TextView my_profile_name;
    public AppPreferences pref;
    public DemoUserProfileUpdateTask task;
    private LinearLayout ll_attendee_title;

    RelativeLayout include_search;
    Dialog discoverDialog;
    /**
     * Filled by generateHashmap from databaseHandler.getTag with the matching data, and handed
     * unchanged to every NetworkingAdapter built here. It stays null when the query throws.
     */
    HashMap<String, ArrayList<MatchCategoryCollection>> hmTag;
    int Devheight, Devwidth;
    private ImageView iv_filter;
    private TextView txt_abc;
    public ImageView iv_makemeVisible;
    private ImageView homebtn;
    private RelativeLayout rl_make_me;
    int count;
    /**
     * Maps attendee id to the percentage string from the matching data. generateHashmap clears and
     * refills this same map object instead of replacing it, and each adapter is given this object.
     */
    HashMap<String, String> matchID = new HashMap<String, String>();
    /**
     * Snapshot of the beacons currently in range, copied from UtilClass.arrayAroundBeaconInrange
     * by updateList and read by initListItem.
     */
    private ArrayList<AroundMeBeacon> listbeacon;
    private AmazingListView lstattendView;
    /**
     * Each task's onPreExecute replaces this with a fresh parser, and its onPostExecute parses
     * into whatever parser the field holds at that moment.
     */
    public ParserBeaconUser lBeaconUser;
    public ArroundMeDetails arroundMeDetails;

    /**
     * attenData backs the All list and the search filter. It is replaced with a deduplicated copy
     * whenever an adapter is built from it.
     */
    ArrayList<Attendee> groupedAttende, attenData;
    ArrayList<ws.e2m.main.models.Beacon> beaconData;
    ArrayList<AttendeeGroup> attengroupData;
    public NetworkingAdapter networkingAdapter;
    public HorizontalScrollView ll_hoizontal;
    public List<Map<String, Object>> listTitle;

    /**
     * One map per tab, with the tab index as position: 0 is All, 1 is Around me, and 2 onward are
     * beacon sensors carrying "major" and "minor" strings next to "title_name".
     */
    public List<Map<String, Object>> tabNametitles;

    int selectedTab = 0;
    int selectedfilterIndex = -1;
    private InputMethodManager imm;
    /**
     * Saved in onPause and restored in onResume, but only while the All tab is selected.
     */
    int scrollindex = 0;
    int top = 0;
    UtilClass util = UtilClass.getInstance();

    public Hashtable<String, Beacon> arrayBeaconAround = new Hashtable<String, Beacon>();
    /**
     * Visibility flag sent with the profile update in init().
     */
    public String make_Visible;
    ArrayList<BeaconSensor> allbeaconsensors;

    public ArroundMeDetailsTask arroundMeDetailstask;
    Beacon beacon;
    public boolean ismeVisible = true;

    /**
     * The parity of k holds the visibility toggle state: even means visible (on image) and odd
     * means hidden (off image). callDB and createAroundMeTab set it to 2 or 1 from the stored
     * user, and each toggle click adds one.
     */
    public int k = 0;
    /**
     * Index of the last selected tab. It is passed to every new adapter and read by onResume and
     * the around-me listener to decide what to reload.
     */
    public int newTabType = 0;
    ArrayList<MatchingAttendees> attenMatchData;
    boolean isPullRefresh = false;

    /**
     * Builds the image display options: a placeholder drawable for an empty or failed URI, disk
     * and memory caching, power-of-two subsampling, RGB_565 bitmaps and a 300 ms fade-in. It then
     * initialises the shared ImageLoader singleton with the default configuration for the hosting
     * activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listbeacon = new ArrayList<AroundMeBeacon>();
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_speaker_attende)
                .showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(((MainHome_Activity) getActivity())));

    }

    /**
     * The order of steps matters. nContext is set before the Bluetooth check because
     * showBluetoothMessage builds its dialog from it. generateHashmap runs before
     * createAttendeList because the first adapter receives matchID and hmTag. newTabType is reset
     * to 0 before customsetTab, so the strip starts on All.
     */
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.networking_amaze_list_screen, container, false);

        // nContext must be assigned here, before the Bluetooth block that may call
        // showBluetoothMessage.
        nContext = getActivity();

        tabNametitles = new ArrayList<Map<String, Object>>();
        listTitle = new ArrayList<Map<String, Object>>();

        ll_attendee_title = (LinearLayout) view.findViewById(R.id.ll_attendee_title);
        mLayout_Main = (RelativeLayout) view.findViewById(R.id.LAYOUT_MAIN);
        ll_hoizontal = (HorizontalScrollView) view.findViewById(R.id.ll_hoizontal);
        // The home button and the bell come from the activity's layout, not the fragment's view.
        // They are shown here, and onPause hides the bell again.
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        homebtn.setVisibility(View.VISIBLE);
        homebtn.setOnClickListener(this);
        txt_noimg = (TextView) view.findViewById(R.id.txt_noimg);
        // Empties the letter-to-row map used by the jump dialog and the letter track, so no letter
        // points at a row of an earlier list until the map is filled again.
        UtilClass.quicKScroll.clear();
        LinearLayout ll_main_networking_list = (LinearLayout) view.findViewById(R.id.ll_main_networking_list);
        ((MainHome_Activity) getActivity()).setBackground(ll_main_networking_list);
        bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
        bell_rell.setVisibility(View.VISIBLE);

        iv_makemeVisible = (ImageView) view.findViewById(R.id.iv_makemeVisible);
        // Worked trace: callDB sets k to 2 for a visible user. The first click sees 2 as even,
        // makes k 3, shows the off image and sends "0". The next click sees 3 as odd, makes k 4,
        // shows the on image and sends "1".
        iv_makemeVisible.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                System.out.println(" == value of K == " + k);

                /**
                 * Toggles visibility: cancels any running update task, reloads the user from the database and
                 * sends the new value.
                 */
                if (k % 2 == 0) {
                    k++;
                    iv_makemeVisible.setImageResource(R.drawable.off_btn);
                    // Any update still running is cancelled first, so only the request for the
                    // newest toggle value stays active.
                    if (task != null && !task.isCancelled()) {
                        task.cancel(true);
                    }
                    executeDB("0");
                } else {
                    k++;
                    iv_makemeVisible.setImageResource(R.drawable.on_btn);
                    if (task != null && !task.isCancelled()) {
                        task.cancel(true);
                    }
                    executeDB("1");
                }
            }
        });
        my_profile_img = (ImageView) view.findViewById(R.id.my_profile_img);
        my_profile_name = (TextView) view.findViewById(R.id.my_profile_name);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        rl_make_me = (RelativeLayout) view.findViewById(R.id.rl_make_me);
        txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        lstattendView = (AmazingListView) view.findViewById(R.id.amazlv_attendelist);
        include_search = (RelativeLayout) view.findViewById(R.id.include_search);
        btnDateBackView = (View) view.findViewById(R.id.btnDateBackView);
        btnCatBackView = (View) view.findViewById(R.id.btnCatBackView);
        lv_attendes_group_list = (ListView) view.findViewById(R.id.lv_attendes_group_list);
        li = LayoutInflater.from(getActivity());

        ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);

        edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);
        iv_filter = (ImageView) view.findViewById(R.id.iv_filter);
        iv_filter.setVisibility(View.GONE);
        iv_filter.setOnClickListener(this);
        txt_abc = (TextView) view.findViewById(R.id.txt_abc);
        txt_abc.setVisibility(View.VISIBLE);
        txt_abc.setOnClickListener(this);

        // Built once and reused by openSlidingFilter, which clears and refills its letter row on
        // every opening. Touching the search box, tapping a list row, scrolling or switching tabs
        // dismisses it.
        discoverDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        discoverDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        discoverDialog.setContentView(R.layout.demo);
        discoverDialog.setCancelable(true);

        if (edtxt_search != null)
            edtxt_search.setText("");
        include_search.setVisibility(View.GONE);

        // set the color to edittext and cursor
        edtxt_search.getBackground().mutate()
                .setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        edtxt_search.requestFocus();
        edtxt_search.setFocusableInTouchMode(true);
        imm.showSoftInput(edtxt_search, InputMethodManager.SHOW_FORCED);
        // Returning false lets the EditText still take the touch for focus and cursor placement
        // after the letter dialog is dismissed.
        edtxt_search.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (discoverDialog != null && discoverDialog.isShowing()) {
                    discoverDialog.dismiss();
                    edtxt_search.requestFocus();
                    edtxt_search.setFocusableInTouchMode(true);
                    imm.showSoftInput(edtxt_search, InputMethodManager.SHOW_FORCED);
                }

                return false;
            }
        });
        // Only the keyboard's search action is consumed and hides the keyboard; any other action
        // returns false and keeps its default handling.
        edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (getActivity().getCurrentFocus() != null)
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });

        databaseHandler = ((MainHome_Activity) getActivity()).databaseHandler;

        // The BeaconManager is created and stored on the activity. Without Bluetooth Low Energy
        // only a toast is shown. If Bluetooth is off, the enable dialog appears; otherwise the
        // activity connects to the beacon service. Any exception thrown while checking also shows
        // the enable dialog.
        try {
            ((MainHome_Activity) getActivity()).beaconManager = new BeaconManager(getActivity());
            if (((MainHome_Activity) getActivity()).beaconManager.hasBluetooth()) {

                if (!((MainHome_Activity) getActivity()).beaconManager.isBluetoothEnabled()) {
                    showBluetoothMessage();
                } else {
                    ((MainHome_Activity) getActivity()).connectToService();
                }
            } else {
                Toast.makeText(getActivity(), "Device does not have Bluetooth Low Energy", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            showBluetoothMessage();
        }

        // generate the hashmap for all matingAttendes and category

        generateHashmap();

        // Filters attenData while typing. The trimmed, lower-cased text is matched as a substring
        // of the name, then the company, then the designation, and the first hit adds the attendee
        // once. For example "ann" keeps an attendee named "Joanna" even when the company has no
        // match. Blank text restores the whole attenData, and no hits show the no-result panel.
        edtxt_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String str = s.toString();
                final ArrayList<Attendee> tempList = new ArrayList<>();
                if (!UtilClass.isNullOrBlank(str)) {
                    str = str.toLowerCase().trim();
                    if (attenData != null) {
                        lstattendView.setVisibility(View.VISIBLE);
                        ll_no_result.setVisibility(View.GONE);
                        for (int i = 0; i < attenData.size(); i++) {
                            Attendee spk = attenData.get(i);
                            if (spk.attendeeName.toLowerCase().indexOf(str) > -1) {
                                tempList.add(spk);
                            } else if (spk.company.toLowerCase().indexOf(str) > -1) {
                                tempList.add(spk);
                            } else if (spk.designation.toLowerCase().indexOf(str) > -1) {
                                tempList.add(spk);
                            }
                        }
                    }
                } else {
                    if (attenData != null)
                        tempList.addAll(attenData);
                }
                if (!tempList.isEmpty()) {
                    lstattendView.setVisibility(View.VISIBLE);
                    lv_attendes_group_list.setVisibility(View.GONE);
                    ll_no_result.setVisibility(View.GONE);

                    // The three display settings are read from the database on every text change
                    // and passed to the new adapter together with the current tab index.
                    String sortBy = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(
                            String.valueOf("settings_sortinggrouping_attendees_sortby"), ((MainHome_Activity) getActivity()).util.currentevents.eventID);
                    String displayFormat = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(
                            String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"), ((MainHome_Activity) getActivity()).util.currentevents.eventID);
                    String matchEnabled = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(
                            String.valueOf("mtch_enabled"), ((MainHome_Activity) getActivity()).util.currentevents.eventID);

                    // The HashSet drops null entries and any attendees that are equal by
                    // Attendee's equals and hashCode. Its iteration order, not the order of
                    // tempList, decides the order of the list handed to the adapter.
                    Set<Attendee> uniqueAttendees = new HashSet<>();
                    for (Attendee mAttendee : tempList) {
                        if (mAttendee != null) {
                            uniqueAttendees.add(mAttendee);
                        }
                    }
                    ArrayList<Attendee> tempList1 = new ArrayList<>();
                    tempList1.addAll(uniqueAttendees);
                    // A new adapter is built for every keystroke rather than updating the old one.
                    // networkingAdapter always refers to the adapter that is on screen.
                    networkingAdapter = new NetworkingAdapter(Networking_fragment.this, tempList1, matchID, newTabType, hmTag, sortBy, displayFormat, matchEnabled);
                    lstattendView.setAdapter(networkingAdapter);
                    if (networkingAdapter != null)
                        networkingAdapter.notifyDataSetChanged();

                } else {
                    lstattendView.setVisibility(View.GONE);
                    ll_no_result.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });


        // The tapped attendee is passed to the next screen through the activity's currentAttendee
        // field, not through fragment arguments. When its id matches the signed-in user's
        // non-blank id, ignoring case, the user's own profile opens; otherwise the attendee detail
        // screen opens.
        lstattendView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {
                if (discoverDialog != null && discoverDialog.isShowing()) {
                    discoverDialog.dismiss();
                }

                if (position > -1) {

                    if (getActivity().getCurrentFocus() != null)
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

                    Attendee attendee = (Attendee) lstattendView.getAdapter().getItem(position);

                    if (attendee != null) {
                        ((MainHome_Activity) getActivity()).currentAttendee = attendee;
                        System.out.println("----------ATTENDEE ID:-----" + attendee.toString());

                        if (((MainHome_Activity) getActivity()).util.user != null
                                && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0
                                && ((MainHome_Activity) getActivity()).util.user.userID
                                .equalsIgnoreCase(attendee.attendeeID)) {
                            MyProfile_Fragment myProfile_Fragment = new MyProfile_Fragment();
                            ((MainHome_Activity) getActivity()).util.startFragment(Networking_fragment.this,
                                    myProfile_Fragment, "MyProfile_Fragment");
                        } else {
                            AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();
                            ((MainHome_Activity) getActivity()).util.startFragment(Networking_fragment.this,
                                    attendesDetail_Fragment, "AttendesDetail_Fragment");
                        }

                    }
                }
            }
        });

        // The group's id and name travel to GroupedAttendeList_Fragment in a Bundle under the keys
        // GROUPID and GROUP_NAME.
        lv_attendes_group_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {

                if (position > -1) {
                    if (getActivity().getCurrentFocus() != null)
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

                    AttendeeGroup attendeegrp = (AttendeeGroup) lv_attendes_group_list.getAdapter().getItem(position);

                    if (attendeegrp != null) {
                        Bundle bndl = new Bundle();
                        bndl.putString("GROUPID", attendeegrp.id);

                        System.out.println("----------GROUPD ID:-----" + attendeegrp.id);

                        bndl.putString("GROUP_NAME", attendeegrp.name);
                        System.out.println("----------GROUP_NAME:-----" + attendeegrp.name);
                        ((MainHome_Activity) getActivity()).util.startFragment(Networking_fragment.this,
                                new GroupedAttendeList_Fragment(), "GroupedAttendeList_Fragment", bndl);
                    }
                }
            }
        });

        // The heading caption is read from the database for the current event, with the handler
        // opened just around that single call.
        databaseHandler.open();
        txt_topHeading.setText(databaseHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID,
                String.valueOf(36)));
        databaseHandler.close();

        // The All list is filled synchronously from the database. Groups are only loaded into
        // attengroupData here; their list view is read through its adapter when a group is
        // clicked.
        createAttendeList();
        createAttendeGroupList();

        selectedfilterIndex = -1;


        ((MainHome_Activity) getActivity()).setAttendeeListener(this);

        // Records an analytics screen view named with the event prefix and "Networking-All".
        // setTab records the same kind of view again when the user switches tabs.
        MyApplication.getGaTracker().set("&cd",
                UtilClass.CURRENT_EVENT_NAME_GA + ": " + "Networking-All");
        MyApplication.getGaTracker().send(MapBuilder.createAppView().build());

        FlurryAgent.logEvent("Networking");
        // The side letter track is built and attached to the main layout, then hidden straight
        // away.
        mViewGroup = createAlphabetTrackNew();

        mLayout_Main.addView(mViewGroup);
        mViewGroup.setVisibility(View.GONE);

        newTabType = 0;
        customsetTab();
        ((MainHome_Activity) getActivity()).setAttendeeListener(new MainHome_Activity.AttendeeInterface() {

            @Override
            public void updateAttendeeList(String msg) {

                try {
                    if (newTabType == 1) {
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (arroundMeDetails != null && !arroundMeDetails.isCancelled())
                                    arroundMeDetails.cancel(true);
                                count = UtilClass.arrayAroundBeaconInrange.size();
                                updateList();
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }
        });
        branding(view);
        return view;
    }

    /**
     * Fills the bottom letter dialog with A to Z. A letter that has an entry in
     * UtilClass.quicKScroll gets a ring and text in the branding icon colour, and tapping it
     * scrolls the list to that row. A letter without an entry is greyed out and does nothing when
     * tapped. The clear icon added last scrolls back to row 0.
     */
    @SuppressLint("NewApi")
    protected void openSlidingFilter() {
        String[] prgmNameList = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
                "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

        int j = 0;
        final RowLayoutFilter row_main = (RowLayoutFilter) discoverDialog.findViewById(R.id.row_main);
        // The row is emptied first because the same dialog instance is reopened, and otherwise
        // letters would pile up.
        row_main.removeAllViews();

        // Each cell is a square one twelfth of the screen width; for example, a 1080 px wide
        // screen gives 90 px cells.
        int heightwidth = UtilClass.getDeviceWidth(getActivity().getApplicationContext());

        heightwidth = heightwidth / 12;

        LinearLayout.LayoutParams lpIv = new LinearLayout.LayoutParams(heightwidth, heightwidth);
        ImageView imgFilter = new ImageView(getActivity());
        imgFilter.setLayoutParams(lpIv);
        imgFilter.setImageResource(R.drawable.clear_filter);
        imgFilter.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());

        imgFilter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                lstattendView.setSelection(0);
                discoverDialog.dismiss();
            }
        });

        for (int i = 0; i < prgmNameList.length; i++) {
            LinearLayout.LayoutParams lptv = new LinearLayout.LayoutParams(heightwidth, heightwidth);
            final TextView tv = new TextView(getActivity());
            tv.setLayoutParams(lptv);

            tv.setGravity(Gravity.CENTER);
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(270);
            shape.setStroke(5, ((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());

            // j always advances in step with i, so it indexes the same letter as the loop counter.
            if (UtilClass.quicKScroll.get(prgmNameList[j]) != null) {
                tv.setBackground(shape);
                tv.setText(prgmNameList[j]);
                tv.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
            } else {

                tv.setBackground(getActivity().getResources().getDrawable(R.drawable.circullar_fade));
                tv.setText(prgmNameList[j]);
                tv.setTextColor(getResources().getColor(R.color.greylight));

            }
            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (UtilClass.quicKScroll.get(tv.getText()) != null) {
                        lstattendView.setSelection(UtilClass.quicKScroll.get(tv.getText()));
                        discoverDialog.dismiss();
                    }
                }
            });
            row_main.addView(tv);

            j++;

        }
        row_main.addView(imgFilter);

        TextView tv_cancel = (TextView) discoverDialog.findViewById(R.id.filter_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                discoverDialog.dismiss();
            }
        });

        // The dialog is placed at the bottom of the screen, full width and wrap-content height,
        // with no dimming behind it, so the list stays visible while a letter is chosen.
        Window window = discoverDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        wlp.dimAmount = 0.0f;
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);

        discoverDialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        discoverDialog.show();
    }

    /**
     * Copies the values of the shared in-range Hashtable into listbeacon; Hashtable enumeration
     * order is unspecified. It then starts one network request per beacon through initListItem.
     */
    public void updateList() {

        Enumeration<AroundMeBeacon> enumeration = UtilClass.arrayAroundBeaconInrange.elements();
        listbeacon.clear();

        while (enumeration.hasMoreElements()) {
            AroundMeBeacon aBeacon = enumeration.nextElement();
            listbeacon.add(aBeacon);
        }

        initListItem();
    }

    /**
     * Both outputs are nulled first, so a failed query leaves hmTag null instead of stale. matchID
     * is cleared only after the attendee query succeeds. For example, one match entry with id "7"
     * and percentage "80" leaves matchID holding {"7": "80"}. On SQLException the method returns
     * early, and finally still closes the handler.
     */
    public void generateHashmap() {

        attenMatchData = null;

        hmTag = null;

        try {
            // This is to get list of all the attende from the data base by event id and user id.
            databaseHandler.open();
            attenMatchData = databaseHandler.getAllMatchingAttendee(
                    ((MainHome_Activity) getActivity()).util.currentevents.eventID,
                    ((MainHome_Activity) getActivity()).util.user.userID);

            matchID.clear();
            /**
             * To Generate matchID hashmap we iterate loop on all the attenMatchData and and hold the percentage
             */
            for (int i = 0; i < attenMatchData.size(); i++) {

                matchID.put(attenMatchData.get(i).attendeeID, attenMatchData.get(i).percentage);
            }

            /**
             * To get the list of tag we call this method of dbhandler and this method return hashmap which store the tag and their value
             */

            hmTag = databaseHandler.getTag(((MainHome_Activity) getActivity()).util.currentevents.eventID, attenMatchData);

        } catch (SQLException e) {
            return;
        } finally {
            if (databaseHandler != null) {
                databaseHandler.close();
            }
        }

    }

    // Starts the Flurry session.

    @Override
    public void onStart() {
        // A failure to start the analytics session is printed and otherwise ignored, so the
        // fragment still starts.
        super.onStart();
        try {

            FlurryAgent.onStartSession(this.getActivity(), UtilClass.FLURY_API_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Ends the Flurry session.

    @Override
    public void onStop() {
        // A failure to end the analytics session is printed and otherwise ignored, just as in
        // onStart.
        super.onStop();

        try {

            FlurryAgent.onEndSession(this.getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the event's beacon sensors and builds the tab list in order: All, Around me, then one
     * tab per sensor in database order. It inflates one row per tab into ll_attendee_title, so
     * child index k in that layout equals tab index k. The click handler and onResume rely on this
     * when they look rows up with getChildAt.
     */
    public void customsetTab() {

        tabNametitles = new ArrayList<Map<String, Object>>();
        allbeaconsensors = new ArrayList<BeaconSensor>();

        databaseHandler.open();
        allbeaconsensors = databaseHandler.getAllBeaconSensors(util.currentevents.eventID);
        databaseHandler.close();

        Map<String, Object> mapTitle = new HashMap<String, Object>();
        mapTitle.put("title_name", getResources().getString(R.string.all));
        tabNametitles.add(mapTitle);

        Map<String, Object> mapTitle1 = new HashMap<String, Object>();
        mapTitle1.put("title_name", getResources().getString(R.string.around_me));
        tabNametitles.add(mapTitle1);


        if (allbeaconsensors != null && !allbeaconsensors.isEmpty()) {
            for (BeaconSensor mBeaconSensor : allbeaconsensors) {
                Map<String, Object> mapTitle2 = new HashMap<String, Object>();
                mapTitle2.put("title_name", String.valueOf(mBeaconSensor.Name));
                mapTitle2.put("major", String.valueOf(mBeaconSensor.Major));
                mapTitle2.put("minor", String.valueOf(mBeaconSensor.Minor));
                tabNametitles.add(mapTitle2);
            }
        }
        for (int j = 0; j < tabNametitles.size(); j++) {
            final int tempJ = j;
            View row = getActivity().getLayoutInflater().inflate(R.layout.row_attendee_title, ll_attendee_title, false);
            final TextView tView = (TextView) row.findViewById(R.id.tv_Category);
            // rowBackView is overwritten for every row, so after the loop it refers to the last
            // tab's back view.
            rowBackView = row.findViewById(R.id.v_CatBackView);
            tView.setText(String.valueOf(tabNametitles.get(j).get("title_name")));
            ll_attendee_title.addView(row);
            rowBackView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
            row.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

            row.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Every tab click starts aroundMeAttendees as a new empty list, so around-me
                    // results never carry over from an earlier selection. Because the list is
                    // empty rather than null, the first task result is assigned instead of
                    // appended.
                    aroundMeAttendees = new ArrayList<>();
                    if (discoverDialog.isShowing()) {
                        discoverDialog.dismiss();
                    }

                    // The selected tab is the one whose v_CatBackView is hidden; every other tab's
                    // back view is made visible.
                    for (int k = 0; k < tabNametitles.size(); k++) {
                        if (k == tempJ) {
                            ll_attendee_title.getChildAt(k).findViewById(R.id.v_CatBackView).setVisibility(View.GONE);
                        } else {
                            ll_attendee_title.getChildAt(k).findViewById(R.id.v_CatBackView).setVisibility(View.VISIBLE);
                        }
                    }
                    imm.hideSoftInputFromWindow(edtxt_search.getWindowToken(), 0);
                    setTab(tempJ);
                }
            });

        }
    }


    /**
     * Appends entries to listTitle in the same shape as tabNametitles: All, Around me, then one
     * entry per stored beacon. listTitle is not cleared here, so each call adds another All and
     * Around me pair.
     */
    public void getBeaconname() {


        databaseHandler.open();
        ArrayList<ws.e2m.main.models.Beacon> beaconlist = databaseHandler.getAllBEACONtab(util.currentevents.eventID);
        databaseHandler.close();


        Map<String, Object> mapTitle = new HashMap<String, Object>();
        mapTitle.put("title_name", getResources().getString(R.string.all));
        listTitle.add(mapTitle);

        Map<String, Object> mapTitle1 = new HashMap<String, Object>();
        mapTitle1.put("title_name", getResources().getString(R.string.around_me));
        listTitle.add(mapTitle1);

        if (beaconlist != null && beaconlist.size() > 0) {
            for (int j = 0; j < beaconlist.size(); j++) {
                Map<String, Object> mapTitle2 = new HashMap<String, Object>();
                mapTitle2.put("title_name", String.valueOf(beaconlist.get(j).Name));
                mapTitle2.put("major", String.valueOf(beaconlist.get(j).Major));
                mapTitle2.put("minor", String.valueOf(beaconlist.get(j).Minor));
                listTitle.add(mapTitle2);
            }
        }
    }

    /**
     * This method is for populate data into attendee list
     */

    private void createAttendeList() {
        // databaseHandler is the activity's own handler, so the three setting reads through the
        // activity run while it is open. On SQLException the method returns with the view
        // visibility unchanged, and finally still closes the handler.
        attenData = null;

        try {
            databaseHandler.open();

            attenData = databaseHandler
                    .getAllOfflineAttendee(((MainHome_Activity) getActivity()).util.currentevents.eventID);

            // When the query returns null, the previous adapter stays attached but the list is
            // hidden and the no-result panel is shown.
            if (attenData != null) {

                String sortBy = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(
                        String.valueOf("settings_sortinggrouping_attendees_sortby"), ((MainHome_Activity) getActivity()).util.currentevents.eventID);
                String displayFormat = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(
                        String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"), ((MainHome_Activity) getActivity()).util.currentevents.eventID);
                String matchEnabled = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(
                        String.valueOf("mtch_enabled"), ((MainHome_Activity) getActivity()).util.currentevents.eventID);

                Set<Attendee> uniqueAttendees = new HashSet<>();
                for (Attendee mAttendee : attenData) {
                    if (mAttendee != null) {
                        uniqueAttendees.add(mAttendee);
                    }
                }
                attenData = new ArrayList<>();
                attenData.addAll(uniqueAttendees);
                networkingAdapter = new NetworkingAdapter(Networking_fragment.this, attenData, matchID, newTabType, hmTag,
                        sortBy, displayFormat, matchEnabled);
                lstattendView.setAdapter(networkingAdapter);

                if (networkingAdapter != null)
                    networkingAdapter.notifyDataSetChanged();

            }
            if (attenData != null && attenData.size() > 0) {
                lstattendView.setVisibility(View.VISIBLE);
                ll_no_result.setVisibility(View.GONE);
            } else {
                lstattendView.setVisibility(View.GONE);
                ll_no_result.setVisibility(View.VISIBLE);
            }

        } catch (SQLException e) {
            return;
        } finally {
            if (databaseHandler != null) {
                databaseHandler.close();
            }
        }
    }

    /**
     * This method is for populate data for attendee group
     */

    private void createAttendeGroupList() {

        // Only stores the groups in attengroupData. On SQLException the field keeps its old value,
        // and the handler is still closed.
        try {
            databaseHandler.open();

            attengroupData = databaseHandler
                    .getAllAttendeGroup(((MainHome_Activity) getActivity()).util.currentevents.eventID);

        } catch (SQLException e) {
            return;
        } finally {
            if (databaseHandler != null) {
                databaseHandler.close();
            }
        }
    }

    /**
     * The home button toggles the activity's menu and closes the letter dialog. The ABC button
     * opens the letter dialog and hides the keyboard.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_home:
                ((MainHome_Activity) getActivity()).toggle();
                discoverDialog.dismiss();

                break;
            case R.id.txt_abc:
                openSlidingFilter();
                imm.hideSoftInputFromWindow(edtxt_search.getWindowToken(), 0);
                break;
            default:
                break;
        }

    }

    /**
     * Records the new tab and cancels any running profile update. Tab 0 hides the visibility row
     * and shows ABC; tab 1 shows the visibility row and hides ABC; sensor tabs hide both. The list
     * then reloads through populateAttendeList. Analytics views are sent only for tabs 0 and 1.
     */
    void setTab(final int tabType) {
        newTabType = tabType;

        if (task != null && !task.isCancelled())
            task.cancel(true);

        selectedTab = tabType;

        if (tabType == 0) {
            rl_make_me.setVisibility(View.GONE);
            MyApplication.getGaTracker().set("&cd",
                    UtilClass.CURRENT_EVENT_NAME_GA + ": " + "Networking-All");
            MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
            txt_abc.setVisibility(View.VISIBLE);
        } else if (tabType == 1) {
            rl_make_me.setVisibility(View.VISIBLE);
            MyApplication.getGaTracker().set("&cd",
                    UtilClass.CURRENT_EVENT_NAME_GA + ": " + "Networking-Around Me");
            MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
            txt_abc.setVisibility(View.GONE);
            // After a tab click aroundMeAttendees is a new empty list, so the no-result panel
            // shows until a task returns users. When called from onResume the list keeps its
            // earlier contents.
            if (aroundMeAttendees != null && aroundMeAttendees.size() > 0) {
                lstattendView.setVisibility(View.VISIBLE);
                ll_no_result.setVisibility(View.GONE);
            } else {
                lstattendView.setVisibility(View.GONE);
                ll_no_result.setVisibility(View.VISIBLE);
            }
        } else {
            rl_make_me.setVisibility(View.GONE);
            txt_abc.setVisibility(View.GONE);
        }

        populateAttendeList(tabType);
    }

    /**
     * Tab 0 cancels the last beacon-list task and reloads the All list from the database. Tab 1
     * empties attenData, fills the profile header and requests every self-registered beacon. Any
     * higher index requests the single sensor stored at that position; for example, index 3 reads
     * the major and minor of the second sensor.
     */
    private void populateAttendeList(int tabType) {

        if (tabType == 0) {
            if (arroundMeDetails != null && !arroundMeDetails.isCancelled())
                arroundMeDetails.cancel(true);

            lstattendView.setVisibility(View.GONE);
            lv_attendes_group_list.setVisibility(View.GONE);
            createAttendeList();
        } else if (tabType == 1) {

            lstattendView.setVisibility(View.GONE);
            lv_attendes_group_list.setVisibility(View.GONE);

            // attenData is also the search filter's source, so while Around me is open, typing
            // matches nothing until the list is refilled.
            if (attenData != null)
                attenData.clear();
            createAroundMeTab();
            createAroundmeAttendees("", "");

        } else {
            rl_make_me.setVisibility(View.GONE);
            if (arroundMeDetails != null && !arroundMeDetails.isCancelled())
                arroundMeDetails.cancel(true);

            String major = String.valueOf(tabNametitles.get(tabType).get("major"));
            String minor = String.valueOf(tabNametitles.get(tabType).get("minor"));

            createAroundmeAttendees(major, minor);

        }

    }

    /**
     * With both values blank, one ArroundMeDetailsTask starts for each self-registered beacon of
     * the event, but only while the network is available, and serviceCount rises by one per
     * started task. For example, three beacons while online give three tasks and add 3. Given
     * explicit values, one task starts with no network check and no count change.
     */
    private void createAroundmeAttendees(String major, String minior) {


        if (UtilClass.isNullOrBlank(major) && UtilClass.isNullOrBlank(minior)) {
            ArrayList<BeaconShow> beaconShowList = DataBaseHandler.getAllBeaconExistInTable(util.currentevents.eventID, "SELFREGISTER");
            if (beaconShowList != null && !beaconShowList.isEmpty()) {
                for (BeaconShow mBeaconShow : beaconShowList) {
                    if (mBeaconShow != null && UtilClass.isNetworkAvailable(getActivity())) {
                        serviceCount++;
                        arroundMeDetailstask = new ArroundMeDetailsTask();
                        arroundMeDetailstask.execute(String.valueOf(mBeaconShow.Major),
                                String.valueOf(mBeaconShow.Minor));
                    }
                }
            }
        } else {
            arroundMeDetailstask = new ArroundMeDetailsTask();
            arroundMeDetailstask.execute(String.valueOf(major), String.valueOf(minior));
        }
    }

    /**
     * Loads the signed-in user and fills the profile header. Display format "1" shows last then
     * first name, "2" shows first then last, and any other value leaves the name empty. A stored
     * visibility of "false" or "0" (ignoring case) sets k to 1 with the off image; anything else
     * sets k to 2 with the on image.
     */
    private void createAroundMeTab() {

        MainHome_Activity context = ((MainHome_Activity) getActivity());
        String lname = "";
        context.databaseHandler.open();
        user = context.databaseHandler.getUserByID(context.util.user.userID, null);
        context.databaseHandler.close();

        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(270);
        shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
        txt_noimg.setBackground(shape);
        txt_noimg.setVisibility(View.GONE);
        if (user != null) {

            String displayFormat = ((MainHome_Activity) getActivity()).databaseHandler
                    .getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"),
                            ((MainHome_Activity) getActivity()).util.currentevents.eventID);
            if (displayFormat.equalsIgnoreCase("1")) {
                lname = user.lastName + " " + user.firstName;
                txt_noimg.setText(UtilClass.manipulateStringNoImage(user.lastName, user.firstName));
            } else if (displayFormat.equalsIgnoreCase("2")) {
                lname = user.firstName + " " + user.lastName;
                txt_noimg.setText(UtilClass.manipulateStringNoImage(user.firstName, user.lastName));
            }

            my_profile_name.setText(lname);
            // Without an image path the photo view is hidden and txt_noimg shows the string
            // UtilClass.manipulateStringNoImage builds from the two name parts, in the
            // display-format order, on a round background in the branding icon colour.
            if (user.imagePath != null && user.imagePath.trim().length() > 0) {
                imageLoader.displayImage(user.imagePath, my_profile_img);
            } else {
                my_profile_img.setVisibility(View.GONE);
                txt_noimg.setVisibility(View.VISIBLE);
            }

            if (user.MakeMeVisible.equalsIgnoreCase("false") || user.MakeMeVisible.equalsIgnoreCase("0")) {
                k = 1;
                iv_makemeVisible.setImageResource(R.drawable.off_btn);
            } else {
                k = 2;
                iv_makemeVisible.setImageResource(R.drawable.on_btn);
            }

        }
    }

    /**
     * Starts one ArroundMeDetails request per in-range beacon when online, or shows a toast per
     * beacon when offline. arroundMeDetails keeps only the most recently started task, so a later
     * cancel reaches only that one. With no beacons, attenData is emptied, the adapter is notified
     * and the no-result panel is shown.
     */
    private void initListItem() {

        if (listbeacon != null && listbeacon.size() > 0) {
            System.out.println(listbeacon.toString());
            // Requests the nearby users for each beacon in range
            for (int j = 0; j < listbeacon.size(); j++) {
                Beacon beacon = listbeacon.get(j).mBeacon;
                System.out.println(beacon.getMajor());
                System.out.println(beacon.getMinor());
                if (UtilClass.isNetworkAvailable(getActivity())) {
                    arroundMeDetails = new ArroundMeDetails();
                    arroundMeDetails.execute(String.valueOf(beacon.getMajor()), String.valueOf(beacon.getMinor()));
                } else {
                    Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_LONG).show();
                }
            }

        } else {
            if (attenData != null)
                attenData.clear();
            if (networkingAdapter != null)
                networkingAdapter.notifyDataSetChanged();
            if (attenData != null && attenData.size() > 0) {
                lstattendView.setVisibility(View.VISIBLE);
                ll_no_result.setVisibility(View.GONE);
            } else {
                lstattendView.setVisibility(View.GONE);
                ll_no_result.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void updateAttendeeList(String msg) {

        // A new round of self-registered beacon requests starts only when the Around me tab is
        // selected and serviceCount has dropped below zero. The counter goes up per started
        // request and down per request that returns users.
        if (selectedTab == 1 && serviceCount < 0) {
            createAroundmeAttendees("", "");
        }
    }

    /**
     * Converts the parsed nearby users in lBeaconUser into attendees from the local database and
     * stores them in attenData. On SQLException it returns after the handler is closed, leaving
     * attenData null.
     */
    private void createAroundAttendeList() {
        attenData = null;

        try {
            databaseHandler.open();
            attenData = databaseHandler.getAroundMeAttendee(lBeaconUser.mBeconUser);
            System.out.println("attenData attenData ==" + attenData.toString());
        } catch (SQLException e) {
            return;
        } finally {
            if (databaseHandler != null) {
                databaseHandler.close();
            }
        }
    }

    /**
     * Shows a plain alert with the "No Records Found" text; OK cancels it.
     */
    public void showErrorMessage() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_dialog);
        TextView apptitle = (TextView) dialog.findViewById(R.id.tv_title);
        apptitle.setText("Alert");
        TextView des = (TextView) dialog.findViewById(R.id.tv_dialog_text);
        TextView des2 = (TextView) dialog.findViewById(R.id.tv_dialog_text2);
        des.setText("No Records Found");
        des2.setText("");

        final TextView btnOk = (TextView) dialog.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.cancel();
            }
        });

        dialog.show();
    }

    @Override
    public void onResume() {
        // Setting the empty search text fires the TextWatcher, which rebuilds the adapter from all
        // of attenData when that list is non-empty. The tab marker is then redrawn from
        // newTabType.
        super.onResume();

        ((MainHome_Activity) getActivity()).setNotificationStatus();

        if (edtxt_search != null)
            edtxt_search.setText("");
        if (task != null && !task.isCancelled())
            task.cancel(true);

        for (int k = 0; k < tabNametitles.size(); k++) {
            if (k == newTabType) {
                ll_attendee_title.getChildAt(k).findViewById(R.id.v_CatBackView).setVisibility(View.GONE);
            } else {
                ll_attendee_title.getChildAt(k).findViewById(R.id.v_CatBackView).setVisibility(View.VISIBLE);
            }
        }

        // Only the All tab restores its saved scroll position. Other tabs hide the list and run
        // setTab again, which sends fresh network requests.
        if (newTabType == 0) {
            lstattendView.setSelectionFromTop(scrollindex, top);
        } else {

            lstattendView.setVisibility(View.GONE);
            setTab(newTabType);
        }

    }

    @Override
    public void onPause() {
        // The bell belongs to the activity's header and is hidden whenever this fragment pauses.
        super.onPause();
        bell_rell.setVisibility(View.GONE);

        if (selectedTab == 0) {
            // Saves the first visible row and its pixel offset from the list's top padding. For
            // example, row 12 partly scrolled off by 40 px with zero padding saves 12 and -40, and
            // setSelectionFromTop(12, -40) in onResume restores the same view.
            scrollindex = lstattendView.getFirstVisiblePosition();

            View v = lstattendView.getChildAt(0);
            top = (v == null) ? 0 : v.getTop() - lstattendView.getPaddingTop();
        }


    }

    /**
     * Builds a vertical letter column 30 dp wide, aligned right and below tv_title. Each letter
     * has weight 1, so the letters share the height evenly. Tapping a letter that has a
     * quicKScroll entry jumps the list to that row and shows the letter in a centred toast.
     */
    private ViewGroup createAlphabetTrackNew() {
        LinearLayout mLinearLayout = new LinearLayout(getActivity());
        RelativeLayout.LayoutParams mRelParams = new RelativeLayout.LayoutParams(
                (int) (30 * getResources().getDisplayMetrics().density), RelativeLayout.LayoutParams.MATCH_PARENT);
        mRelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mRelParams.addRule(RelativeLayout.BELOW, R.id.tv_title);
        mLinearLayout.setLayoutParams(mRelParams);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textparams.weight = 1f;
        int deviceHeight = getResources().getDisplayMetrics().heightPixels;

        // Tall screens show every letter A-Z, others every second letter (A, C, E, ...)
        int i = deviceHeight >= 1024 ? 1 : 2;

        // The weight sum matches the letter count: stepping from 'a' to 'z' by 1 gives 26 letters,
        // and stepping by 2 gives 13 (a, c, ... y).
        if (getResources().getDisplayMetrics().heightPixels >= 1024)
            mLinearLayout.setWeightSum(26);
        else
            mLinearLayout.setWeightSum(13);

        for (char c = 'a'; c <= 'z'; c += i) {

            final TextView textview = new TextView(getActivity());
            textview.setLayoutParams(textparams);
            textview.setGravity(Gravity.CENTER_HORIZONTAL);
            textview.setText(Character.toString((char) c).toUpperCase());
            textview.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

            textview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (UtilClass.quicKScroll.get(textview.getText()) != null) {
                        lstattendView.setSelection(UtilClass.quicKScroll.get(textview.getText()));
                        Toast toast = Toast.makeText(getActivity(), textview.getText().toString().trim(), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            });
            mLinearLayout.addView(textview);
        }
        return mLinearLayout;
    }


    /**
     * Applies the event branding colours. The header in both the fragment view and the activity
     * layout gets the top bar colour, the title container gets the font colour, and the ABC button
     * and tab scroller get the header bar colour.
     */
    @Override
    public void branding(View view) {

        RelativeLayout rl_title_conainer_first = (RelativeLayout) view.findViewById(R.id.include_header);
        rl_title_conainer_first
                .setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());


        RelativeLayout rl_title_conainer = (RelativeLayout) getActivity().findViewById(R.id.include_header);
        rl_title_conainer
                .setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

        RelativeLayout rl_title_conainer_second = (RelativeLayout) view.findViewById(R.id.rl_title_container);

        rl_title_conainer_second.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                .getFont());

        TextView tVheaderpopupRow = (TextView) view.findViewById(R.id.txt_abc);
        tVheaderpopupRow.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

        ll_hoizontal.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

    }

    /**
     * Loads the current user from the database and sends the profile update with make_Visible.
     */

    private void initDB() {
        // The user is reloaded from the database before init, so the update request carries the
        // stored profile fields.
        MainHome_Activity context = ((MainHome_Activity) getActivity());
        context.databaseHandler.open();
        user = context.databaseHandler.getUserByID(context.util.user.userID, null);
        context.databaseHandler.close();
        init();
    }

    /**
     * Fills the profile header like createAroundMeTab, then sends a profile update without
     * touching k or the toggle image. Its completion callback does nothing.
     */
    private void init() {

        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(270);
        shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
        txt_noimg.setBackground(shape);
        txt_noimg.setVisibility(View.GONE);
        if (user != null) {

            if (user.imagePath != null && user.imagePath.trim().length() > 0) {
                imageLoader.displayImage(user.imagePath, my_profile_img);
            } else {
                my_profile_img.setVisibility(View.GONE);
                txt_noimg.setVisibility(View.VISIBLE);
            }
            String lname = "";
            String displayFormat = ((MainHome_Activity) getActivity()).databaseHandler
                    .getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"),
                            ((MainHome_Activity) getActivity()).util.currentevents.eventID);
            if (displayFormat.equalsIgnoreCase("1")) {
                lname = user.lastName + " " + user.firstName;
                txt_noimg.setText(UtilClass.manipulateStringNoImage(user.lastName, user.firstName));
            } else if (displayFormat.equalsIgnoreCase("2")) {
                lname = user.firstName + " " + user.lastName;
                txt_noimg.setText(UtilClass.manipulateStringNoImage(user.firstName, user.lastName));
            }

            my_profile_name.setText(lname);
            /**
             * The access token is read from shared preferences and passed to the update task.
             */

            String accessToken = ((MainHome_Activity) getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());

            // make_Visible is reduced to "0" or "1": "false" or "0", ignoring case, gives "0", and
            // any other value such as "true" gives "1".
            String mVisible = "0";
            if (make_Visible.equalsIgnoreCase("false") || make_Visible.equalsIgnoreCase("0")) {
                mVisible = "0";
            } else {
                mVisible = "1";
            }

            // The fourteen strings are sent in a fixed order that the update task reads by
            // position, with the visibility value last. The ninth is an empty string and the
            // eleventh is always "1".
            task = new DemoUserProfileUpdateTask(getActivity(), accessToken,
                    ((MainHome_Activity) getActivity()).util.currentevents.eventID, new CompleteTask() {

                @Override
                public void completeTask(Object obj) {

                }
            });
            task.execute(user.firstName, user.lastName, user.designation, user.company, user.profile, user.userID,
                    user.isMessagingDisabled, user.facebook, "", user.contactNo, "1", user.isEmailDisabled,
                    user.isPhoneNoDisabled, mVisible);
        }

    }

    /**
     * Loads the current user and shows the profile header and visibility toggle.
     */

    private void callDB() {

        // Like createAroundMeTab, but the name always shows first then last regardless of the
        // display format setting, and the initials are set only when the joined name is not blank.
        MainHome_Activity context = ((MainHome_Activity) getActivity());
        context.databaseHandler.open();
        user = context.databaseHandler.getUserByID(context.util.user.userID, null);
        context.databaseHandler.close();

        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(270);
        shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
        txt_noimg.setBackground(shape);
        String first = "";
        String last = "";
        if (user != null && !UtilClass.isNullOrBlank(user.firstName)) {
            first = user.firstName;
        }
        if (user != null && !UtilClass.isNullOrBlank(user.lastName)) {
            last = user.lastName;
        }
        if (!UtilClass.isNullOrBlank(first + " " + last)) {
            txt_noimg.setText(UtilClass.manipulateStringNoImage(user.firstName, user.lastName));
        }
        txt_noimg.setVisibility(View.GONE);
        if (user != null) {

            if (user.imagePath != null && user.imagePath.trim().length() > 0) {
                imageLoader.displayImage(user.imagePath, my_profile_img);
            } else {
                my_profile_img.setVisibility(View.GONE);
                txt_noimg.setVisibility(View.VISIBLE);
            }

            my_profile_name.setText(user.firstName + " " + user.lastName);
            System.out.println("== user.MakeMeVisible == " + user.MakeMeVisible);

            if (user.MakeMeVisible.equalsIgnoreCase("false") || user.MakeMeVisible.equalsIgnoreCase("0")) {
                k = 1;
                iv_makemeVisible.setImageResource(R.drawable.off_btn);
            } else {
                k = 2;
                iv_makemeVisible.setImageResource(R.drawable.on_btn);
            }

        }
    }

    /**
     * Reloads the user and sends the visibility value chosen with the toggle.
     */

    private void executeDB(String makeVisible) {

        // The user is read again on every toggle, so the request sends the latest stored profile
        // fields with only the visibility replaced.
        MainHome_Activity context = ((MainHome_Activity) getActivity());
        context.databaseHandler.open();
        user = context.databaseHandler.getUserByID(context.util.user.userID, null);
        context.databaseHandler.close();
        newInit(makeVisible);

    }

    /**
     * Sends the user profile with the given visibility to the server and stores the returned user.
     * 
     * @param visible
     */

    private void newInit(String visible) {

        // The access token comes from the activity's preferences. The completion callback acts
        // only while the fragment is still added to its activity.
        String accessToken = ((MainHome_Activity) getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());

        task = new DemoUserProfileUpdateTask(getActivity(), accessToken,
                ((MainHome_Activity) getActivity()).util.currentevents.eventID, new CompleteTask() {

            @Override
            public void completeTask(Object obj) {

                if (isAdded()) {

                    if (obj instanceof ParseUser) {
                        ParseUser parseUser = (ParseUser) obj;
                        if (parseUser.statusCode != null && parseUser.statusCode.length() > 0) {
                            // The status code is parsed as an integer. Status 1 makes the returned
                            // user the activity's current user and writes it to the database.
                            // Other statuses and empty codes change nothing.
                            if (Integer.parseInt(parseUser.statusCode) == 1) {
                                ((MainHome_Activity) getActivity()).util.user = parseUser.user;
                                ((MainHome_Activity) getActivity()).databaseHandler.open();
                                ((MainHome_Activity) getActivity()).databaseHandler.insertUser(parseUser.user);
                                ((MainHome_Activity) getActivity()).databaseHandler.close();
                            } else {
                                if (parseUser.message != null && parseUser.message.trim().length() > 0) {

                                }
                            }
                        } else {
                            if (parseUser.message != null && parseUser.message.trim().length() > 0) {

                            }
                        }
                    }
                }
            }
        });
        task.execute(user.firstName, user.lastName, user.designation, user.company, user.profile, user.userID,
                user.isMessagingDisabled, user.facebook, "", user.contactNo, "1", user.isEmailDisabled,
                user.isPhoneNoDisabled, visible);
    }

    /**
     * Builds the enable-Bluetooth dialog from nContext, coloured with the branding font colour. OK
     * closes it and opens the system Bluetooth settings; Cancel only closes it. Both check that
     * the activity is not finishing first.
     */
    public void showBluetoothMessage() {
        dialogError = new Dialog(nContext);
        dialogError.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogError.setContentView(R.layout.custom_bluetooth_dialog);
        TextView des = (TextView) dialogError.findViewById(R.id.tv_dialog_text);
        des.setText("Please enable bluetooth to access this feature");

        TextView btnOk = (TextView) dialogError.findViewById(R.id.text_ok);
        TextView btncancel = (TextView) dialogError.findViewById(R.id.text_cancel);
        btncancel.setTextColor(util.currentevents.Branding.getFont());
        btnOk.setTextColor(util.currentevents.Branding.getFont());

        ((TextView) dialogError.findViewById(R.id.tv_app_name)).setTextColor(util.currentevents.Branding.getFont());
        dialogError.findViewById(R.id.v_sep).setBackgroundColor(util.currentevents.Branding.getFont());
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    if (dialogError != null && !getActivity().isFinishing()) {
                        dialogError.cancel();
                        Intent intent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
                        startActivity(intent);
                    }

                } catch (Exception ex) {
                }
            }
        });

        btncancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {

                    if (dialogError != null && !getActivity().isFinishing()) {
                        dialogError.cancel();

                    }

                } catch (Exception ex) {
                    dialogError.cancel();
                }
            }
        });
        dialogError.show();
    }

    /**
     * Requests nearby app users for one beacon, with the event id, minor and major each encrypted
     * under a random 16-character key made for this request. The results replace attenData and the
     * list through onPostExecute.
     */
    class ArroundMeDetails extends AsyncTask<String, Void, Void> {
        String minior;
        String major;
        String responseInputStream;
        String ResponseID;

        @Override
        protected Void doInBackground(String... arg) {

            major = arg[0];
            minior = arg[1];

            String encKey = EncryptionDecryption.RandomString(16);

            HttpManager httpManager = new HttpManager();
            try {
                JSONObject jobj = new JSONObject();
                jobj.put("EventID", EncryptionDecryption.encryptString(util.currentevents.eventID, encKey));
                jobj.put("RegionMinor", EncryptionDecryption.encryptString(String.valueOf(minior), encKey));
                jobj.put("RegionMajor", EncryptionDecryption.encryptString(String.valueOf(major), encKey));
                jobj.put("requestID", "default");
                httpManager.setRequestEntity(jobj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            HashMap<String, String> headerMap = new HashMap<String, String>();
            headerMap.put("AccessToken", EncryptionDecryption.encryptString("YOUR_ACCESS_TOKEN", encKey));
            httpManager.setCustomHeader(headerMap);

            try {
                // If the request throws, the exception is printed and both responseInputStream and
                // ResponseID stay null; the parser then receives those nulls in onPostExecute.
                responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/NearbyAppUsers", 1);
                Log.e("Around_me responseInputStream ==== ", responseInputStream.toString());
                ResponseID = "Default";
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before doInBackground, so a new parser is in
            // place before any response arrives.
            lBeaconUser = new ParserBeaconUser();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                lBeaconUser.doParse(responseInputStream, ResponseID);
                // getActivity() returns null once the fragment is detached; the call would then
                // throw, and the surrounding catch only prints the error.
                if (!getActivity().isFinishing()) {

                    // An empty or missing parse result sets attenData to null, which leads to the
                    // no-result panel below.
                    if (lBeaconUser.mBeconUser != null && lBeaconUser.mBeconUser.size() > 0) {
                        createAroundAttendeList();
                    } else {
                        attenData = null;
                    }


                    if (attenData != null && attenData.size() > 0) {
                        lstattendView.setVisibility(View.VISIBLE);
                        String sortBy = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(
                                String.valueOf("settings_sortinggrouping_attendees_sortby"), ((MainHome_Activity) getActivity()).util.currentevents.eventID);
                        String displayFormat = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(
                                String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"), ((MainHome_Activity) getActivity()).util.currentevents.eventID);
                        String matchEnabled = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(
                                String.valueOf("mtch_enabled"), ((MainHome_Activity) getActivity()).util.currentevents.eventID);

                        Set<Attendee> uniqueAttendees = new HashSet<>();
                        for (Attendee mAttendee : attenData) {
                            if (mAttendee != null) {
                                uniqueAttendees.add(mAttendee);
                            }
                        }
                        attenData = new ArrayList<>();
                        attenData.addAll(uniqueAttendees);

                        networkingAdapter = new NetworkingAdapter(Networking_fragment.this, attenData, matchID, newTabType, hmTag,
                                sortBy, displayFormat, matchEnabled);
                        lstattendView.setAdapter(networkingAdapter);
                        // While these results are shown, any scroll or scroll-state change closes
                        // the letter dialog.
                        lstattendView.setOnScrollListener(new AbsListView.OnScrollListener() {

                            @Override
                            public void onScrollStateChanged(AbsListView view, int scrollState) {

                                if (discoverDialog != null && discoverDialog.isShowing()) {

                                    discoverDialog.dismiss();

                                }
                            }

                            @Override
                            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                                 int totalItemCount) {
                                if (discoverDialog != null && discoverDialog.isShowing()) {

                                    discoverDialog.dismiss();

                                }
                            }
                        });

                        if (networkingAdapter != null)
                            networkingAdapter.notifyDataSetChanged();

                    } else {
                        lstattendView.setVisibility(View.GONE);
                        ll_no_result.setVisibility(View.VISIBLE);
                    }

                    // This last check decides the final visibility and overrides the branch above.
                    if (attenData != null && attenData.size() > 0) {
                        lstattendView.setVisibility(View.VISIBLE);
                        ll_no_result.setVisibility(View.GONE);
                    } else {
                        lstattendView.setVisibility(View.GONE);
                        ll_no_result.setVisibility(View.VISIBLE);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same request as ArroundMeDetails, except that the event id, minor and major are sent
     * unencrypted. Its results merge into aroundMeAttendees instead of replacing attenData, so the
     * answers from several beacons build one list.
     */
    class ArroundMeDetailsTask extends AsyncTask<String, Void, Void> {
        String minior;
        String major;
        String responseInputStream;
        String ResponseID;

        @Override
        protected Void doInBackground(String... arg) {

            major = arg[0];
            minior = arg[1];

            // The random key is used only to encrypt the access token header value.
            String encKey = EncryptionDecryption.RandomString(16);

            HttpManager httpManager = new HttpManager();
            try {
                JSONObject jobj = new JSONObject();
                jobj.put("EventID", util.currentevents.eventID);
                jobj.put("RegionMinor", String.valueOf(minior));
                jobj.put("RegionMajor", String.valueOf(major));
                jobj.put("requestID", "default");
                httpManager.setRequestEntity(jobj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            HashMap<String, String> headerMap = new HashMap<String, String>();
            headerMap.put("AccessToken", EncryptionDecryption.encryptString("YOUR_ACCESS_TOKEN", encKey));
            httpManager.setCustomHeader(headerMap);

            try {
                responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/NearbyAppUsers", 1);
                ResponseID = "Default";
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            lBeaconUser = new ParserBeaconUser();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                lBeaconUser.doParse(responseInputStream, ResponseID);
                if (!getActivity().isFinishing()) {

                    // Results accumulate across tasks. For example, one beacon yielding attendees
                    // p1 and p2 and another yielding p2 and p3 gives p1, p2, p2, p3 after addAll,
                    // and three entries after the HashSet below, if Attendee equality treats the
                    // two p2 objects as equal.
                    if (lBeaconUser.mBeconUser != null && !lBeaconUser.mBeconUser.isEmpty()) {
                        if (aroundMeAttendees != null && !aroundMeAttendees.isEmpty()) {
                            aroundMeAttendees.addAll(createAroundMeAttendeList(lBeaconUser.mBeconUser));
                        } else {
                            aroundMeAttendees = createAroundMeAttendeList(lBeaconUser.mBeconUser);
                        }
                    }

                    if (aroundMeAttendees != null && !aroundMeAttendees.isEmpty()) {
                        lstattendView.setVisibility(View.VISIBLE);
                        String sortBy = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(
                                String.valueOf("settings_sortinggrouping_attendees_sortby"), ((MainHome_Activity) getActivity()).util.currentevents.eventID);
                        String displayFormat = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(
                                String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"), ((MainHome_Activity) getActivity()).util.currentevents.eventID);
                        String matchEnabled = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(
                                String.valueOf("mtch_enabled"), ((MainHome_Activity) getActivity()).util.currentevents.eventID);

                        Set<Attendee> uniqueAttendees = new HashSet<>();
                        for (Attendee mAttendee : aroundMeAttendees) {
                            if (mAttendee != null) {
                                uniqueAttendees.add(mAttendee);
                            }
                        }
                        aroundMeAttendees = new ArrayList<>();
                        aroundMeAttendees.addAll(uniqueAttendees);
                        // The counter drops only on this branch, that is, when the merged list is
                        // non-empty.
                        serviceCount--;
                        networkingAdapter = new NetworkingAdapter(Networking_fragment.this, aroundMeAttendees, matchID, newTabType, hmTag,
                                sortBy, displayFormat, matchEnabled);
                        lstattendView.setAdapter(networkingAdapter);
                        lstattendView.setOnScrollListener(new AbsListView.OnScrollListener() {

                            @Override
                            public void onScrollStateChanged(AbsListView view, int scrollState) {

                                if (discoverDialog != null && discoverDialog.isShowing()) {

                                    discoverDialog.dismiss();

                                }
                            }

                            @Override
                            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                                 int totalItemCount) {
                                if (discoverDialog != null && discoverDialog.isShowing()) {

                                    discoverDialog.dismiss();

                                }
                            }
                        });

                        if (networkingAdapter != null)
                            networkingAdapter.notifyDataSetChanged();

                    } else {
                        lstattendView.setVisibility(View.GONE);
                        ll_no_result.setVisibility(View.VISIBLE);
                    }

                    // As in ArroundMeDetails, this final check sets the visibility that remains on
                    // screen.
                    if (aroundMeAttendees != null && aroundMeAttendees.size() > 0) {
                        lstattendView.setVisibility(View.VISIBLE);
                        ll_no_result.setVisibility(View.GONE);
                    } else {
                        lstattendView.setVisibility(View.GONE);
                        ll_no_result.setVisibility(View.VISIBLE);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Counts self-registered beacon requests started minus requests that returned users;
     * updateAttendeeList reads it.
     */
    int serviceCount=0;
    /**
     * Merged around-me results from all ArroundMeDetailsTask runs since the last tab click, which
     * resets it to an empty list.
     */
    ArrayList<Attendee> aroundMeAttendees=null;

    /**
     * Looks up local attendees for the given nearby users. It returns null when the query throws
     * SQLException, and whatever the database returns otherwise; the handler is closed in both
     * cases.
     */
    private ArrayList<Attendee> createAroundMeAttendeList(ArrayList<BeaconUser> mBeconUsers) {
        ArrayList<Attendee> aroundmeAttendees = null;

        try {
            databaseHandler.open();
            aroundmeAttendees = databaseHandler.getAroundMeAttendee(mBeconUsers);
            System.out.println("attenData attenData ==" + aroundmeAttendees);
        } catch (SQLException e) {
            return aroundmeAttendees;
        } finally {
            if (databaseHandler != null) {
                databaseHandler.close();
            }
        }
        return aroundmeAttendees;
    }

    /**
     * Clears the child fragment manager reference through reflection when the fragment is detached.
     */
    @Override
    public void onDetach() {
        // Any reflection failure is rethrown as an unchecked RuntimeException, so detaching fails
        // if the support Fragment class has no field with that name.
        super.onDetach();

        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

}
