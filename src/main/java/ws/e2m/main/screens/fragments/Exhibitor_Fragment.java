/*
 * Shows the exhibitors of the current event as a list in one of two tabs: 1 (type, with a category
 * filter and chips) and 2 (name, with an A-Z jump dialog). initDB reads exhibitors and type rows
 * from DataBaseHandler and hands them to setTab, which configures the tabs from the event
 * settings, runs getSearchResult on the search text and renders with populateList. Typing, the
 * filter dialog's OK button and removing a chip all update selectedTypeCategory or
 * dataexhibitortypeList and then call populateList again. Pull-to-refresh either reloads the
 * database or runs RefreshExhibitorSponserTask and reloads when it completes. isDetailClick and
 * selectedTab live on the fragment instance, so returning from a details page rebuilds the view
 * with the same tab and filter.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.ExhibitorAdapterNew;
import ws.e2m.main.adapters.ExhibitorFilterAdapter;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshExhibitorSponserTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Exhibitor;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.RowLayoutFilter;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.AmazingListView;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Acts as its own click listener for the tabs, filter icon, A-Z button and the activity's home
 * button, as the ChangeBrand target through branding(View), and as the swipe layout's refresh
 * listener.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class Exhibitor_Fragment extends Fragment implements View.OnClickListener,
        ChangeBrand, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Decides which list is shown, which fields getSearchResult matches, which list
     * canChildScrollUp inspects and whose scroll position onPause saves. It is not reset when the
     * view is recreated.
     */
    private int selectedTab = 1; // 1- type, 2- name

    private ImageView homebtn, iv_filter;
    private MainHome_Activity activity;
    /**
     * Type rows handed to the type-tab adapter: the full sorted list when no filter or "All" is
     * active, otherwise only the rows whose keys are in selectedTypeCategory.
     */
    ArrayList<LayoutChild> dataexhibitortypeList;
    private LinearLayout ll_no_result;
    private InputMethodManager imm;

    /**
     * Type keys chosen in the filter dialog. "-1" is the "All" marker, and an empty list is also
     * treated by populateFilteredList as showing every type.
     */
    private ArrayList<String> selectedTypeCategory = new ArrayList<String>();

    /**
     * Result of the most recent search over dataObject; setTab uses its own local list instead of
     * this field.
     */
    private ArrayList<Exhibitor> tempList = new ArrayList<Exhibitor>();
    /**
     * Rows of the open filter dialog. Index 0 is always the synthetic "All" row, so the list
     * position of a real type is one more than its place among the kept types.
     */
    private ArrayList<LayoutChild> tmpexhibitortypeList = null;
    private RelativeLayout bell_rell;
    /**
     * Horizontal strip that holds the filter chips in linear_horizontal; it is shown by
     * setSearchKeywordTab and hidden whenever no chips apply.
     */
    public HorizontalScrollView hoizontal_filter;
    private AmazingListView amazlv_typelist, amazlv_namelist;
    public LinearLayout linear_horizontal;
    public UtilClass util = UtilClass.getInstance();
    private TextView  tv_type_tab, tv_name_tab,
            txt_abc;
    private View vw_type, vw_name;
    private LinearLayout ll_tabs, ll_ex_category, ll_ex_name;
    /**
     * Bottom A-Z dialog, built once in onCreateView and refilled by openSlidingFilter on each
     * opening.
     */
    Dialog discoverDialog;
    /**
     * Filter AlertDialog; its OK handler and the delayed sizing code both read this field.
     */
    AlertDialog dialog;
    private EditText edtxt_search;
    /**
     * dataObject is the full exhibitor list last passed to setTab and is the source of every
     * search; exhibitorlist is the raw result of the last database load.
     */
    ArrayList<Exhibitor> dataObject, exhibitorlist;
    ArrayList<LayoutChild> exhibitortypeList;
    private TextView txt_topHeading;
    private DataBaseHandler dbHandler;

    DisplayImageOptions options;

    ImageLoader imageLoader;

    private GeneralSwipeRefreshLayout swipeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Images fall back to the blank drawable for empty or failed URIs, are cached in memory
        // and on disk, are downsampled by powers of two and decoded as RGB_565 (2 bytes per pixel
        // instead of 4 for ARGB_8888), and fade in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.blank)
                .showImageOnFail(R.drawable.blank).cacheOnDisk(true)
                .cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        // The loader and options are handed to every ExhibitorAdapterNew built in populateList, so
        // they must be ready before the view is created.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) getActivity()));
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.exhibitor_fragment_view, container,
                false);

        /*====Assign input manager===*/
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);


        // The activity is cast once and kept; this fragment only works inside MainHome_Activity,
        // and the cast throws ClassCastException in any other host.
        activity = (MainHome_Activity) getActivity();

        dbHandler = DataBaseHandler.getInstance(getActivity());


        LinearLayout ll_exhibitorlist = (LinearLayout) view.findViewById(R.id.ll_exhibitorlist);
        // The activity applies its event background to the root list container.
        activity.setBackground(ll_exhibitorlist);

        ll_ex_category = (LinearLayout) view.findViewById(R.id.ll_ex_category);
        ll_ex_name = (LinearLayout) view.findViewById(R.id.ll_ex_name);

        // Both tab containers start hidden; setTab shows one or both according to the event's tab
        // visibility settings.
        ll_ex_category.setVisibility(View.GONE);
        ll_ex_name.setVisibility(View.GONE);


        // The home button belongs to the activity layout, not to this fragment, so it is re-bound
        // here to this fragment's onClick.
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        homebtn.setVisibility(View.VISIBLE);

        homebtn.setOnClickListener(this);
        txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        // The handler is opened only for the header caption query and closed straight after; the
        // same "7" argument is used for the type rows in initDB.
        dbHandler.open();
        txt_topHeading.setText(dbHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(7)));
        dbHandler.close();

        // Drops letter positions from any earlier list. openSlidingFilter enables a letter only
        // when this map holds a position for it and uses that position as the jump target.
        activity.util.quicKScroll.clear();

        /* ========================Type, Name References================ */
        tv_type_tab = (TextView) view.findViewById(R.id.tv_type_tab);
        // vw_type and vw_name sit under the two tabs; setTab hides the one under the selected tab
        // so that tab looks different from the other.
        vw_type = (View) view.findViewById(R.id.vw_type);
        tv_type_tab.setOnClickListener(this);

        tv_name_tab = (TextView) view.findViewById(R.id.tv_name_tab);
        vw_name = (View) view.findViewById(R.id.vw_name);
        tv_name_tab.setOnClickListener(this);

        iv_filter = (ImageView) view.findViewById(R.id.iv_filter);
        // Hidden until setTab selects the type tab, the only tab with a category filter.
        iv_filter.setVisibility(View.GONE);
        iv_filter.setOnClickListener(this);

        txt_abc = (TextView) view.findViewById(R.id.txt_abc);
        txt_abc.setVisibility(View.VISIBLE);
        txt_abc.setOnClickListener(this);


        edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);

        // mutate() gives this EditText its own copy of the background drawable, so the black
        // colour filter does not spread to other views that share the same drawable resource.
        edtxt_search
                .getBackground()
                .mutate()
                .setColorFilter(getResources().getColor(R.color.black),
                        PorterDuff.Mode.SRC_ATOP);
        ll_tabs = (LinearLayout) view.findViewById(R.id.ll_tabs);

        edtxt_search.setFocusable(true);

        //=========Bell icon============
        bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);

        // Called again in onResume, after onPause hid the bell container.
        activity.setNotificationStatus();
        //=============================

        hoizontal_filter = (HorizontalScrollView) view
                .findViewById(R.id.hoizontal_filter);

        linear_horizontal = (LinearLayout) view
                .findViewById(R.id.linear_horizontal);




        // When the A-Z dialog is open, touching the search box closes it and forces the keyboard
        // up. Returning false lets the EditText still handle the touch, for example to place the
        // cursor.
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


         /* =================================================================
         * Perform search
         * =================================================================
         */
        edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                boolean retValue = false;
                // Filtering already runs on every keystroke, so the search key only hides the
                // keyboard; returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    if (getActivity().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    }
                    retValue = true;
                }
                return retValue;
            }

        });


        edtxt_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                    int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Every change reruns the search over the whole dataObject with the full current
                // text, not just the typed characters. setText("") in the tab and A-Z handlers
                // also fires this watcher, which restores the unfiltered list.
                String str = s.toString();
                tempList = getSearchResult(dataObject, str);
                populateList(selectedTab, tempList, dataexhibitortypeList);

            }

        });


        // Built once and reused: no title bar, content from the demo layout, and it closes on back
        // or on a touch outside. The activity window is also set to watch touches outside.
        discoverDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        discoverDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        discoverDialog.setContentView(R.layout.demo);
        discoverDialog.setCancelable(true);
        discoverDialog.setCanceledOnTouchOutside(true);
        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);


        amazlv_typelist = (AmazingListView) view.findViewById(R.id.amazlv_typelist);


        amazlv_namelist = (AmazingListView) view.findViewById(R.id.amazlv_namelist);


        ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
        ll_no_result.setVisibility(View.GONE);


        /*================Set Click listener for categorylist==================*/
        amazlv_typelist
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterview, View v,
                            int position, long id) {
                        // Items from the adapter are cast to Exhibitor, so the adapter must return
                        // an Exhibitor for every clickable position.
                        if (position > -1) {
                            Exhibitor mExhibitor = (Exhibitor) amazlv_typelist.getAdapter().getItem(position);
                            callDetailsPage(mExhibitor);
                        }
                    }
                });
        /*================Set Click listener for namelist==================*/
        amazlv_namelist
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterview, View v,
                            int position, long id) {
                        // Same handling as the type list; both tabs open the same details page.
                        if (position > -1) {
                            Exhibitor mExhibitor = (Exhibitor) amazlv_namelist.getAdapter().getItem(position);
                            callDetailsPage(mExhibitor);
                        }
                    }
                });



        // The refresh spinner cycles through the four listed holo colours.
        swipeLayout = (GeneralSwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Tells the swipe layout whether the visible list can still scroll up
        swipeLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
            @Override
            public boolean canChildScrollUp() {
                boolean retValue = false;

                if (selectedTab == 1) {
                    retValue = amazlv_typelist.getFirstVisiblePosition() > 0
                            || amazlv_typelist.getChildAt(0) == null
                            || amazlv_typelist.getChildAt(0).getTop() < 0;
                } else {
                    retValue = amazlv_namelist.getFirstVisiblePosition() > 0
                            || amazlv_namelist.getChildAt(0) == null
                            || amazlv_namelist.getChildAt(0).getTop() < 0;
                }
                return retValue;
            }
        });



       // callDetailsPage sets isDetailClick, so coming back from a details page keeps the current
       // tab and filter and only reloads the data.
       if(isDetailClick){

           isDetailClick = false;

           initDB();

       } else {

           /*-----------Set tab based on the setting-----------*/
           if (activity.databaseHandler.getSettingValuebyName(String.valueOf("exhibitor_Typetab_visible"), activity.util.currentevents.eventID).toUpperCase().equalsIgnoreCase("TRUE") && activity.databaseHandler.getSettingValuebyName(String.valueOf("exhibitor_Nametab_visible"), activity.util.currentevents.eventID).toUpperCase().equalsIgnoreCase("TRUE")) {
               selectedTab = 2;

           } else if (activity.databaseHandler.getSettingValuebyName(String.valueOf("exhibitor_Typetab_visible"), activity.util.currentevents.eventID).toUpperCase().equalsIgnoreCase("FALSE") && activity.databaseHandler.getSettingValuebyName(String.valueOf("exhibitor_Nametab_visible"), activity.util.currentevents.eventID).toUpperCase().equalsIgnoreCase("TRUE")) {
               selectedTab = 2;

           } else if (activity.databaseHandler.getSettingValuebyName(String.valueOf("exhibitor_Typetab_visible"), activity.util.currentevents.eventID).toUpperCase().equalsIgnoreCase("TRUE") && activity.databaseHandler.getSettingValuebyName(String.valueOf("exhibitor_Nametab_visible"), activity.util.currentevents.eventID).toUpperCase().equalsIgnoreCase("FALSE")) {
               selectedTab = 1;

           }
           // On a fresh entry the filter is reset to the "All" marker, and chips are not drawn
           // until the filter dialog has been confirmed.
           isFilterClicked = false;
           selectedTypeCategory = new ArrayList<String>();
           selectedTypeCategory.add("-1");


           // Must run after selectedTab and selectedTypeCategory are set, because setTab reads
           // both.
           initDB();

      }

        /*=========apply branding======*/
        branding(view);

        // Clears the shared current-exhibitor name each time this list is shown.
        UtilClass.CURRENT_EXHIBITOR_NAME = "";

        return view;
    }


    /*=============================================================
     *                         Initial  Service
     *=============================================================
    */

    private void initService() {

        // The stored access token is sent only when a user with a non-blank userID is present;
        // otherwise the task receives null.
        String userId = null;
        if (((MainHome_Activity) getActivity()).util.user != null && !UtilClass.isNullOrBlank(((MainHome_Activity) getActivity()).util.user.userID)) {
            userId = ((MainHome_Activity) getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
        }
        // The callback can arrive after the fragment has left its activity, so isAdded() guards
        // the UI work. It stops the spinner and then reloads the lists from the database the task
        // has filled.
        new RefreshExhibitorSponserTask(getActivity(), userId, dbHandler, new ProcessTask() {

            @Override
            public void completeTask() {
                if (Exhibitor_Fragment.this.isAdded()) {
                    if (swipeLayout.isRefreshing()) {
                        swipeLayout.setRefreshing(false);
                    }

                 /*------Set database record--------*/
                    initDB();

                }
            }
        }, false).execute(new Void[]{null, null, null});
    }


    private void callDetailsPage(Exhibitor mExhibitor) {
        // A null exhibitor is ignored. Otherwise the keyboard is hidden and isDetailClick is set,
        // so that onCreateView on return skips the settings-based reset.
        if (mExhibitor != null) {

            if (getActivity().getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }

            isDetailClick = true;

            Bundle bndl = new Bundle();
            bndl.putString("EXHIBITORID", mExhibitor.instanceId);


            // On tablets the whole back stack is popped (null name with POP_BACK_STACK_INCLUSIVE),
            // and the details fragment is built with the instance id argument and passed to the
            // tablet helper. On phones a new details fragment and the bundle are passed to
            // startFragment separately.
            if(util.isTablet){

                getActivity().getSupportFragmentManager()
                        .popBackStack(null,
                                FragmentManager.POP_BACK_STACK_INCLUSIVE);

             Exhibitor_Sponsor_Details_Fragment_new exhibitor_Sponsor_Details_Fragment_new = new Exhibitor_Sponsor_Details_Fragment_new();
               exhibitor_Sponsor_Details_Fragment_new.setArguments(bndl);

                util.startTabletDetailsFragment((MainHome_Activity) getActivity(),exhibitor_Sponsor_Details_Fragment_new,"exhibitor_Sponsor_Details_Fragment",true,true);

            }else{

                util.startFragment(this, new Exhibitor_Sponsor_Details_Fragment_new(), "exhibitor_Sponsor_Details_Fragment", bndl);

            }

        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // The bell container is hidden while paused; onResume calls setNotificationStatus again.
        bell_rell.setVisibility(View.GONE);

        // Saves the first visible index and the pixel offset of the selected list's first child
        // relative to the list padding. For example, a child top of 30 with a top padding of 10
        // stores 20; with no child the offset is 0.
        if (selectedTab == 1) { // TYPE

            scrollTypeindex = amazlv_typelist
                    .getFirstVisiblePosition();
            View v = amazlv_typelist.getChildAt(0);
            typetop = (v == null) ? 0 : (v.getTop() - amazlv_typelist
                    .getPaddingTop());


        } else if (selectedTab == 2) { // NAME


            scrollNamesindex = amazlv_namelist
                    .getFirstVisiblePosition();
            View v = amazlv_namelist.getChildAt(0);
            nametop = (v == null) ? 0 : (v.getTop() - amazlv_namelist
                    .getPaddingTop());

        }
    }


    /**
     * Scroll state written in onPause, one index and offset pair per tab.
     */
    int scrollTypeindex = 0;
    int typetop = 0;
    int scrollNamesindex = 0;
    int nametop = 0;

    @Override
    public void onResume() {
        super.onResume();

        activity.setNotificationStatus();
    }

    /**
     * isDetailClick marks a trip to the details page. isFilterClicked becomes true once the filter
     * dialog is confirmed, after which setTab redraws the chips on the type tab.
     */
    boolean isDetailClick = false ;
    boolean isFilterClicked = false;
    /*
     * ==============================================================================
     * Initiate database
     * ==============================================================================
     */
    private void initDB() {

        // open database
        dbHandler.open();
        // Both the exhibitors and the type rows are read for the current event between one open
        // and close.
        exhibitorlist = dbHandler.getAllExhibitor(activity.util.currentevents.eventID);


        exhibitortypeList = dbHandler.getLayoutChild(
                activity.util.currentevents.eventID, "7", null,"");

        // close database
        dbHandler.close();
        //====Sort exhibitor type list by value=======
        if (exhibitortypeList != null && !exhibitortypeList.isEmpty()) {
            // Orders type rows by display value, ignoring case, so "apple" sorts before "Banana".
            // A row with a null value would throw during the sort.
            Collections.sort(exhibitortypeList, new Comparator<LayoutChild>() {
                @Override
                public int compare(LayoutChild lhs, LayoutChild rhs) {

                    return lhs.value.compareToIgnoreCase(rhs.value);
                }
            });

        }
        // Configures the tabs and renders the list for the current selectedTab.
        setTab(selectedTab, exhibitorlist, exhibitortypeList);

        // Shows the no-result panel when the database returned no exhibitors at all, whatever the
        // search text is.
        if ((exhibitorlist == null || exhibitorlist.isEmpty()) ) {
            amazlv_typelist.setVisibility(View.GONE);
            amazlv_namelist.setVisibility(View.GONE);
            ll_no_result.setVisibility(View.VISIBLE);

        }

    }

    // //////////////////////////////////////////////
    /* ===========Branding======== */


    @Override
    public void branding(View v) {

        ((Button) v.findViewById(R.id.btn_search))
                .setBackgroundColor(activity.util.currentevents.Branding
                        .getFont());

        ((ImageView) v.findViewById(R.id.iv_filter))
                .setBackgroundColor(activity.util.currentevents.Branding
                        .getHeaderBar());

        ((TextView) v.findViewById(R.id.txt_abc))
                .setBackgroundColor(activity.util.currentevents.Branding
                        .getHeaderBar());
    }

    // //////////////////////////////////////////////
    /* =========Click Listener========= */
    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view. Both tab cases do their work only when the tab
        // actually changes.
        switch (v.getId()) {

            case R.id.iv_filter: // Filter by
                // Filtering applies only to the type tab and needs at least one type row;
                // otherwise a short toast is shown.
                if (selectedTab == 1) { // TYPE
                    if (exhibitortypeList != null
                            && !exhibitortypeList.isEmpty()) {

                        openFilterDialog();
                    } else {
                        Toast.makeText(getActivity(), R.string.no_filter, Toast.LENGTH_SHORT).show();
                    }

                }
                break;

            case R.id.btn_home: // Menu (Home)

                // Toggles the activity's menu and also closes the A-Z dialog, if it is open.
                activity.toggle();
                discoverDialog.dismiss();
                break;
            // Switching to the name tab clears the search text (which fires the text watcher),
            // hides the filter icon and rebuilds through setTab.
            case R.id.tv_name_tab: // Name
                if (getActivity().getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }
                if (selectedTab != 2) {
                    selectedTab = 2; // NAME
                    edtxt_search.setText("");
                    iv_filter.setVisibility(View.GONE);

                    setTab(selectedTab, exhibitorlist, exhibitortypeList);

                }
                break;

            case R.id.tv_type_tab: // Type

                if (getActivity().getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }
                if (selectedTab != 1) {
                    selectedTab = 1; // TYPE
                    edtxt_search.setText("");
                    iv_filter.setVisibility(View.VISIBLE);
                    discoverDialog.dismiss();

                    // Passes the current filtered type rows, so a category filter chosen earlier
                    // still applies after returning to this tab.
                    setTab(selectedTab, exhibitorlist, dataexhibitortypeList);

                }
                break;


            // Opens the A-Z dialog, clears the search so the full list is shown, and hides the
            // keyboard.
            case R.id.txt_abc: // A - Z filter by characters
                openSlidingFilter();
                edtxt_search.setText("");
                imm.hideSoftInputFromWindow(edtxt_search.getWindowToken(), 0);

                break;

        }
    }


    // Filter by section
    private void openFilterDialog() {
        // The title stays empty unless the type tab is selected; onClick opens this dialog only
        // from that tab.
        String title = "";

        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }

        switch (selectedTab) {
            case 1:
                title = "Filter by " + activity.databaseHandler.getSettingValuebyName(String.valueOf("exhibitor_Typetab_caption"), activity.util.currentevents.eventID);
                break;
        }


        // Create custom dialog object
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                getActivity());
        // Inflate the filter_dialog layout
        final View convertView = getActivity().getLayoutInflater().inflate(R.layout.filter_dialog, null);
        // Cancel button, bottom line, title and separator are all coloured with the branding font
        // colour.
        alertDialog.setView(convertView);

        // Apply branding colours

        (((Button) convertView.findViewById(R.id.btn_csdialog_cancel)))
                .setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        (convertView.findViewById(R.id.view_bottom)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        (((TextView) convertView.findViewById(R.id.tv_title)))
                .setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        (convertView.findViewById(R.id.view_sep)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        final TextView textView = ((TextView) convertView.findViewById(R.id.tv_title));

        textView.setText(title);

        final ListView lv = (ListView) convertView
                .findViewById(R.id.listView);

        // Row 0 is "All": its new checked state is copied to every row, so unchecking it clears
        // the whole list. For any other row, checked keys 1 through positions.size() - 1 are
        // counted, and "All" is checked only when that count equals the adapter count minus one.
        // For example, with "All" plus three types all checked, the count of 3 equals 4 - 1, so
        // "All" is checked.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterview, View v,
                    int position, long id) {
                LayoutChild layoutChild = (LayoutChild) lv.getAdapter().getItem(position);

                if (selectedTab == 1) {
                    if (layoutChild != null && position == 0) { // Select / Unselect
                        // all option
                        SparseBooleanArray positions = lv.getCheckedItemPositions();
                        for (int cnt = 0; cnt < tmpexhibitortypeList.size(); cnt++) {
                            lv.setItemChecked(cnt, positions.get(0));
                        }

                    } else if (layoutChild != null) {

                        SparseBooleanArray positions = lv.getCheckedItemPositions();
                        int totalsize = lv.getAdapter().getCount();
                        int allcheckedcount = 0;
                        for (int pos = 1; pos < positions.size(); pos++) {
                            if (positions.get(pos) == true) {
                                allcheckedcount++;
                            }
                        }


                        if (allcheckedcount == (totalsize - 1)) { // every other option
                            // checked, so check
                            // the All option
                            lv.setItemChecked(0, true);
                        } else {
                            lv.setItemChecked(0, false);
                        }
                        System.out.println(positions.size());
                    }
                }
            }
        });


      /*================Set Adapter================*/


        dialog = alertDialog.create();


        // Rows are "All" (key "-1") followed by each non-private type that has at least one
        // exhibitor; one exhibitor query is run per type to decide this.
        if (selectedTab == 1) { // TYPE
            tmpexhibitortypeList = new ArrayList<LayoutChild>();
            LayoutChild all = new LayoutChild();
            all.key = "-1";
            all.value = "All";
            tmpexhibitortypeList.add(all);

            for (LayoutChild mExhibitortype : exhibitortypeList) {
                if (mExhibitortype.isPrivate.equalsIgnoreCase("false")) { // Skip private categories
                    activity.databaseHandler.open();
                    ArrayList<Exhibitor> exhibitors = dbHandler.getExhibitorByType(activity.util.currentevents.eventID, mExhibitortype.key);
                    activity.databaseHandler.close();
                    if (exhibitors != null && exhibitors.size() > 0) {
                        tmpexhibitortypeList.add(mExhibitortype);
                    }
                }
            }


            // Multiple-choice mode makes the ListView track checked rows, which
            // getCheckedItemPositions reads in both click handlers.
            final ExhibitorFilterAdapter adapter = new ExhibitorFilterAdapter(this,
                    android.R.layout.simple_list_item_multiple_choice, tmpexhibitortypeList);
            lv.setAdapter(adapter);
            lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

           /*=======Set previously filtered types on Filter by type dialog======*/
            if (selectedTypeCategory != null && !selectedTypeCategory.isEmpty()) {
                if (selectedTypeCategory.contains("-1")) {
                    for (LayoutChild mlayoutchild : tmpexhibitortypeList) {
                        lv.setItemChecked(tmpexhibitortypeList.indexOf(mlayoutchild), true);
                    }
                } else {
                    for (String typeId : selectedTypeCategory) {

                        lv.setItemChecked(getExhibitorTypePosition(tmpexhibitortypeList, typeId), true);


                    }
                }
            } else if (selectedTypeCategory.isEmpty()) {
                for (LayoutChild mlayoutchild : tmpexhibitortypeList) {
                    lv.setItemChecked(tmpexhibitortypeList.indexOf(mlayoutchild), true);
                }
            }
        }

        // The button with the cancel id is the one that confirms the selection.
        final Button okButton = (Button) convertView
                .findViewById(R.id.btn_csdialog_cancel);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // The selection is rebuilt from scratch. Unchecked rows can stay in the sparse
                // array with a false value, so valueAt must be tested and not just keyAt. If "All"
                // is checked, "-1" is stored with the other keys, and contains("-1") later means
                // "show all".
                if (selectedTab == 1) { // TYPE
                    selectedTypeCategory.clear();
                }

                SparseBooleanArray checked = lv.getCheckedItemPositions();

                for (int i = 0; i < checked.size(); i++) {
                    // Item position in adapter
                    int position = checked.keyAt(i);
                    // Add the type key if it is checked
                    if (position != -1 && checked.valueAt(i)) {

                        LayoutChild layoutChild = (LayoutChild) lv.getAdapter().getItem(position);
                        if (selectedTab == 1) { // TYPE
                            selectedTypeCategory.add(layoutChild.key);

                        }
                    }

                }


                // The strip is hidden first, then setSearchedKeywordTab shows it again when there
                // are chips to draw; populateFilteredList then rebuilds the list with the current
                // search text.
                hoizontal_filter.setVisibility(View.GONE);
                isFilterClicked = true;
                setSearchedKeywordTab();

                populateFilteredList();

            }
        });
        dialog = alertDialog.create();

        // The "All" row ensures at least one row, so the dialog is shown whenever this method
        // runs.
        if (lv.getCount() >= 1) {
            dialog.show();
            // The sizing is posted so that it runs after the dialog's first layout, when measured
            // heights exist. Height is list + button + twice its top and bottom padding + title +
            // 20. For example, 400 + (48 + 16 + 16) + 40 + 20 gives 540 px at wrap-content width.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    int height = lv.getHeight() + (okButton.getHeight()
                            + okButton.getTotalPaddingTop() * 2
                            + okButton.getTotalPaddingBottom() * 2)
                            + textView.getHeight();

                    height = height + 20;
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                            height);

                }
            });
        }
    }

  /*=====Show selected filter option on search keyword containing gradient drawables====*/

    private void setSearchedKeywordTab() {
        // Chips are rebuilt from scratch each time. "-1" yields a single "All" chip, otherwise
        // there is one chip per selected non-private type; an empty selection hides the strip.
        if (selectedTypeCategory != null && !selectedTypeCategory.isEmpty()) {


            if (linear_horizontal.getChildCount() > 0) {
                linear_horizontal.removeAllViews();
            }

            LayoutChild typelayoutchild;
            String typeName = null;

            if (selectedTypeCategory.contains("-1")) {
                LayoutChild all = new LayoutChild();
                all.key = "-1";
                all.value = "All";
                // typeName is null here, and setSearchKeywordTab shows "All" for a blank name.
                setSearchKeywordTab(typeName, all);

            } else {
                for (String srchkeyword : selectedTypeCategory) {
                    typelayoutchild = getSelectedExhibitorTypeById(srchkeyword);

                    if (typelayoutchild.isPrivate.equalsIgnoreCase("false")) { // Skip Private exhibitor
                        setSearchKeywordTab(typelayoutchild.value, typelayoutchild);
                    }
                }
            }

        } else {
            hoizontal_filter.setVisibility(View.GONE);
        }


    }


    /**
     * Applies the current search text to dataObject and, on the type tab only, rebuilds
     * dataexhibitortypeList. An empty selection or "-1" gives all types, and each other key adds
     * its row from getSelectedExhibitorTypeById, which is null for an unknown key.
     */
    private void populateFilteredList() { // calls after applying filter

        String str = edtxt_search.getText().toString();
        tempList = getSearchResult(dataObject, str);

        if (selectedTab == 1) // TYPE
        {
            dataexhibitortypeList = new ArrayList<LayoutChild>();
            // An empty selection also hides the chip strip, because no filter is active.
            if (selectedTypeCategory.isEmpty()) {
                hoizontal_filter.setVisibility(View.GONE);
                dataexhibitortypeList.addAll(exhibitortypeList);
            } else if (selectedTypeCategory.contains("-1")) {

                dataexhibitortypeList.addAll(exhibitortypeList);
            } else {
                LayoutChild layoutChild = null;

                for (String typeId : selectedTypeCategory) {
                    layoutChild = getSelectedExhibitorTypeById(typeId);
                    dataexhibitortypeList.add(layoutChild);
                }

            }
        }

        populateList(selectedTab, tempList, dataexhibitortypeList);

    }


    /*
    * ===============================================================
    *               Get selected exhibitor type by id
    *===============================================================
    */

    private LayoutChild getSelectedExhibitorTypeById(String typeId) {
        // Returns the first type row whose key equals typeId ignoring case, or null when none
        // matches.
        LayoutChild child = null;
        for (LayoutChild mExhibitorType : exhibitortypeList) {
            if (mExhibitorType != null && mExhibitorType.key.equalsIgnoreCase(typeId)) {
                child = mExhibitorType;
                break;
            }
        }
        return child;
    }



     /*
  * ===============================================================
  *               Get exhibitor type position
  *===============================================================
  */

    private int getExhibitorTypePosition(ArrayList<LayoutChild> layoutTypechild, String typeId) {
        // Returns the list index of the first row whose key matches typeId ignoring case; it is -1
        // for a null or empty list or when no row matches.
        int position = -1;

        if (layoutTypechild != null && !layoutTypechild.isEmpty()) {

            for (LayoutChild mLayoutTypeChild : layoutTypechild) {
                if (mLayoutTypeChild != null && mLayoutTypeChild.key.equalsIgnoreCase(typeId)) {
                    position = layoutTypechild.indexOf(mLayoutTypeChild);
                    break;
                }
            }

        }
        return position;
    }


    /**
     * tabType selects the list to fill. The lists passed in replace dataObject and, unless a
     * specific filter is active, dataexhibitortypeList.
     */
    private void setTab(int tabType, ArrayList<Exhibitor> objexhibitorData, ArrayList<LayoutChild> objexhibitortypeList) {


        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }

        // The tab bar is shown again only when both tabs are enabled; with one tab there is
        // nothing to switch to.
        ll_tabs.setVisibility(View.GONE);

        // Boolean.parseBoolean accepts "true" in any case and reads anything else, including null,
        // as false. With neither tab enabled, the containers keep their previous visibility.
        if (Boolean.parseBoolean(activity.databaseHandler.getSettingValuebyName(String.valueOf("exhibitor_Typetab_visible"), activity.util.currentevents.eventID)) && Boolean.parseBoolean(activity.databaseHandler.getSettingValuebyName(String.valueOf("exhibitor_Nametab_visible"), activity.util.currentevents.eventID))) { // if Type and Name tabs enabled
            ll_tabs.setVisibility(View.VISIBLE);
            ll_ex_category.setVisibility(View.VISIBLE);
            ll_ex_name.setVisibility(View.VISIBLE);

            tv_type_tab.setText(activity.databaseHandler.getSettingValuebyName(String.valueOf("exhibitor_Typetab_caption"), activity.util.currentevents.eventID));
            tv_name_tab.setText(activity.databaseHandler.getSettingValuebyName(String.valueOf("exhibitor_Nametab_caption"), activity.util.currentevents.eventID));


        } else if (Boolean.parseBoolean(activity.databaseHandler.getSettingValuebyName(String.valueOf("exhibitor_Typetab_visible"), activity.util.currentevents.eventID))) { // If only Type tab enable
            tv_type_tab.setText(activity.databaseHandler.getSettingValuebyName(String.valueOf("exhibitor_Typetab_caption"), activity.util.currentevents.eventID));
            ll_ex_category.setVisibility(View.VISIBLE);
            ll_ex_name.setVisibility(View.GONE);

        } else if (Boolean.parseBoolean(activity.databaseHandler.getSettingValuebyName(String.valueOf("exhibitor_Nametab_visible"), activity.util.currentevents.eventID))) { // only name tab enable
            tv_name_tab.setText(activity.databaseHandler.getSettingValuebyName(String.valueOf("exhibitor_Nametab_caption"), activity.util.currentevents.eventID));
            ll_ex_name.setVisibility(View.VISIBLE);
            ll_ex_category.setVisibility(View.GONE);

        }

        // Both underlines and both tab labels take the header bar colour before the selected tab's
        // underline is hidden.
        vw_type.setBackgroundColor(activity.util.currentevents.Branding
                .getHeaderBar());
        vw_name.setBackgroundColor(activity.util.currentevents.Branding
                .getHeaderBar());

        tv_type_tab.setBackgroundColor(activity.util.currentevents.Branding
                .getHeaderBar());
        tv_name_tab.setBackgroundColor(activity.util.currentevents.Branding
                .getHeaderBar());

        vw_type.setVisibility(View.VISIBLE);
        vw_name.setVisibility(View.VISIBLE);

        // The type tab offers the category filter icon and the name tab offers the A-Z button,
        // never both at once.
        switch (tabType) {
            case 1: // Type


                txt_abc.setVisibility(View.GONE);
                iv_filter.setVisibility(View.VISIBLE);

                vw_type.setVisibility(View.GONE);
                break;


            case 2: // Name

                txt_abc.setVisibility(View.VISIBLE);
                iv_filter.setVisibility(View.GONE);

                vw_name.setVisibility(View.GONE);
                break;
        }


        // With a specific filter active, the earlier subset of type rows is kept, so a data reload
        // does not undo the user's filter.
        if (selectedTypeCategory.isEmpty() || selectedTypeCategory.contains("-1")) {
            dataexhibitortypeList = objexhibitortypeList;
        }
        dataObject = objexhibitorData;


        String str = edtxt_search.getText().toString();
        // This local list shadows the tempList field, which stays unchanged here.
        ArrayList<Exhibitor> tempList = getSearchResult(dataObject, str);


        // Populate Tab view
        if (selectedTab == 1) { // Used when search and filter both applied
            // Chips are redrawn only once the filter dialog has been confirmed, so a fresh entry
            // shows no "All" chip.
            if (isFilterClicked) {
                setSearchedKeywordTab();
            }
            // Records a screen name for analytics before rendering.
            MyApplication.setScreenNameGa(activity,"Exhibitor by Name");
            populateList(tabType, tempList, dataexhibitortypeList);

        } else {

            // The name tab hides the chip strip and passes the full type list, ignoring any
            // category filter.
            hoizontal_filter.setVisibility(View.GONE);
            MyApplication.setScreenNameGa(activity,"Exhibitor by Type");
            populateList(tabType, tempList, exhibitortypeList);
        }

    }


    /* ======= Get filtered result after search= ======== */

    private ArrayList<Exhibitor> getSearchResult(
            ArrayList<Exhibitor> data, String str) {
        // A blank query returns the input list itself (the same reference, possibly null), so
        // callers see every exhibitor. Otherwise a new list is returned, and it can be empty.
        ArrayList<Exhibitor> tempList = null;
        Exhibitor mExhibitor;
        if (!UtilClass.isNullOrBlank(str)) {
            tempList = new ArrayList<Exhibitor>();
            // The query is lowercased and then trimmed, so "  FOO " becomes "foo" and matches
            // "Acme Foods" as a substring.
            str = str.toLowerCase();
            str = str.trim();
            String exhibitorName = "", exhibitorCategory = "", boothNo = "";

            String categoryName = "";


            if (data != null) {
                for (int i = 0; i < data.size(); i++) {


                    mExhibitor = data.get(i);
                    exhibitorName = mExhibitor.exhibitorName;
                    exhibitorCategory = "";
                    boothNo = "";

                    // *** Build category names from the type keys ***//

                    if (!UtilClass.isNullOrBlank(mExhibitor.exhibitorType)) {
                        // exhibitorType holds comma-separated type keys that are matched without
                        // trimming. For example, "3,5" with rows 3 = "Food" and 5 = "Drinks" gives
                        // "Food,Drinks", which a query for "drink" then matches.
                        String[] categoryArray = mExhibitor.exhibitorType.split(",");


                        if (categoryArray.length > 0) {
                            for (int cnt = 0; cnt < categoryArray.length; cnt++) {
                                categoryName = getCategory(categoryArray[cnt]);

                                if (UtilClass.isNullOrBlank(exhibitorCategory)) {
                                    exhibitorCategory = categoryName;
                                } else {
                                    exhibitorCategory = exhibitorCategory + "," + categoryName;

                                }
                            }
                        }
                    }

                    if (!UtilClass.isNullOrBlank(mExhibitor.boothNo)) {
                        // The booth text carries a "Booth # " prefix, so a query such as "booth"
                        // matches every exhibitor that has a booth number.
                        boothNo = "Booth # " + mExhibitor.boothNo;
                    }


                    // The type tab matches the name, the category names or the booth text; the
                    // name tab matches only the name or the booth text. Every branch needs a
                    // non-blank name, so an exhibitor without a name never matches a non-blank
                    // query.
                    if (selectedTab == 1) { // Type tab selected
                        if (!UtilClass.isNullOrBlank(exhibitorName) && !UtilClass.isNullOrBlank(exhibitorCategory) && !UtilClass.isNullOrBlank(boothNo)) {
                            if ((exhibitorName.toLowerCase().indexOf(str) > -1) || (exhibitorCategory.toLowerCase().indexOf(str) > -1) || (boothNo.toLowerCase().indexOf(str) > -1)) {
                                tempList.add(mExhibitor);
                            }
                        } else if (!UtilClass.isNullOrBlank(exhibitorName) && !UtilClass.isNullOrBlank(exhibitorCategory)) {

                            if ((exhibitorName.toLowerCase().indexOf(str) > -1) || (exhibitorCategory.toLowerCase().indexOf(str) > -1)) {
                                tempList.add(mExhibitor);
                            }
                        } else if (!UtilClass.isNullOrBlank(exhibitorName) && !UtilClass.isNullOrBlank(boothNo)) {
                            if ((exhibitorName.toLowerCase().indexOf(str) > -1) || (boothNo.toLowerCase().indexOf(str) > -1)) {
                                tempList.add(mExhibitor);
                            }

                        } else {
                            if (!UtilClass.isNullOrBlank(exhibitorName)) {
                                if (exhibitorName.toLowerCase().indexOf(str) > -1) {
                                    tempList.add(mExhibitor);
                                }
                            }
                        }
                    } else { // Name tab selected
                        if (!UtilClass.isNullOrBlank(exhibitorName) && !UtilClass.isNullOrBlank(boothNo)) {

                            if ((exhibitorName.toLowerCase().indexOf(str) > -1) || (boothNo.toLowerCase().indexOf(str) > -1)) {
                                tempList.add(mExhibitor);
                            }

                        } else {
                            if (!UtilClass.isNullOrBlank(exhibitorName)) {
                                if (exhibitorName.toLowerCase().indexOf(str) > -1) {
                                    tempList.add(mExhibitor);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            tempList = data;
        }
        return tempList;
    }




       /* ==============================================================================
          * Display Exhibitor Category name as per the fetch key of exhibitor ID
          * ==============================================================================
          */

    private String getCategory(String categoryKey) {
        // Returns the value of the first non-private type row with this key, ignoring case, or
        // null when the key is unknown or private.
        String category = null;
        if (exhibitortypeList != null && !exhibitortypeList.isEmpty()) {
            for (LayoutChild mLayoutChild : exhibitortypeList) {
                if (mLayoutChild != null && mLayoutChild.key.equalsIgnoreCase(categoryKey) && !mLayoutChild.isPrivate.equalsIgnoreCase("true")) {
                    category = mLayoutChild.value;
                    break;
                }

            }
        }
        return category;
    }



    // ==============================================================================
    // Show list as per tab selection and property response.
    // *** Type - 1, Name - 2 ***
    // ==============================================================================

    private void populateList(int tabType, ArrayList<Exhibitor> objexhibitorData, ArrayList<LayoutChild> objexhibitortypedata) {

        // Everything is hidden first so that exactly one of the two lists or the no-result panel
        // ends up visible. A tabType other than 1 or 2 with data leaves all three hidden.
        amazlv_typelist.setVisibility(View.GONE);
        amazlv_namelist.setVisibility(View.GONE);
        ll_no_result.setVisibility(View.GONE);


        // A null or empty exhibitor list, whether from the database or from a search with no hits,
        // shows the no-result panel.
        if (objexhibitorData == null || objexhibitorData.isEmpty()) {
            ll_no_result.setVisibility(View.VISIBLE);
        } else {

            // Populate Tab view
            switch (tabType) {
                case 1:

                    amazlv_typelist.setVisibility(View.VISIBLE);
                    // A new adapter is built on every call, so each search or filter change
                    // replaces the list contents completely.
                    amazlv_typelist.setAdapter(new ExhibitorAdapterNew(activity, objexhibitorData, tabType, objexhibitortypedata,imageLoader,options));
                    break;

                case 2:
                    amazlv_namelist.setVisibility(View.VISIBLE);
                    amazlv_namelist.setAdapter(new ExhibitorAdapterNew(activity, objexhibitorData, tabType, objexhibitortypedata,imageLoader,options));
                    break;
            }
        }
    }


      /* =========================================================
       *           Create Search keyword with clear button
       * =========================================================
       */
    public void setSearchKeywordTab(String typeName, LayoutChild mLayoutChild) {
        // Inflated with the strip as parent only for layout parameters; the row is added to
        // linear_horizontal further down.
        hoizontal_filter.setVisibility(View.VISIBLE);

        final View row = getActivity().getLayoutInflater().inflate(
                R.layout.row_filter, hoizontal_filter, false);

        // Each chip gets a rounded border (radius 8, stroke 5) in the header bar colour, and its
        // tag holds the type row it stands for.
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(8);
        shape.setStroke(5,
                ((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
        row.setBackground(shape);

        row.setTag(mLayoutChild);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 0, 10, 0);

        TextView tView = (TextView) row.findViewById(R.id.tv_Category);

        if (!UtilClass.isNullOrBlank(typeName)) {
            tView.setText(typeName);
        } else {
            tView.setText("All");
        }

        tView.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());


        linear_horizontal.addView(row, layoutParams);

        row.findViewById(R.id.relativeFilter)
                .setOnClickListener(new View.OnClickListener() {
                    // Hides the chip's clear area, removes that key from the selection and
                    // rebuilds the list. Removing "All" clears the whole selection; in any case
                    // the strip is hidden when the remaining selection is empty or still contains
                    // "-1".
                    @Override
                    public void onClick(View v) {
                        row.findViewById(R.id.relativeFilter).setVisibility(
                                View.GONE);

                        LayoutChild mLayoutChild = (LayoutChild) v.getTag();
                        selectedTypeCategory.remove(mLayoutChild.key);


                        if (mLayoutChild != null && mLayoutChild.key.equalsIgnoreCase("-1")) {
                            selectedTypeCategory.clear();
                            hoizontal_filter.setVisibility(View.GONE);

                        } else if (selectedTypeCategory.contains("-1") || selectedTypeCategory.isEmpty()) {
                            hoizontal_filter.setVisibility(View.GONE);
                        }

                        populateFilteredList();

                    }
                });

    }

    /*
       * =======================================================================================================================
       *       To Open A to Z list items
       * =======================================================================================================================
       */
    protected void openSlidingFilter() {

        // One cell is built for each of the 26 letters; alpha always equals i and indexes the same
        // letter.
        String prgmNameList[] = {"A", "B", "C", "D", "E", "F", "G", "H",
                "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
                "V", "W", "X", "Y", "Z"};


        RowLayoutFilter row_main = (RowLayoutFilter) discoverDialog
                .findViewById(R.id.row_main);

        // Clearing the container first stops repeated openings from adding a second set of cells.
        row_main.removeAllViews();
        int heightwidth = UtilClass.getDeviceWidth(getActivity()
                .getApplicationContext());

        // Cells are square at one twelfth of the device width, for example 1080 / 12 = 90 px.
        heightwidth = heightwidth / 12;


        int alpha = 0;
        LinearLayout.LayoutParams lpIv = new LinearLayout.LayoutParams(
                heightwidth, heightwidth);
        ImageView imgFilter = new ImageView(getActivity());
        imgFilter.setLayoutParams(lpIv);

        imgFilter.setImageResource(R.drawable.clear_filter);
        imgFilter.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());

        // The clear-filter icon, added after the letters, jumps the name list back to its first
        // row and closes the dialog.
        imgFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amazlv_namelist.setSelection(0);
                discoverDialog.dismiss();
            }
        });


        for (int i = 0; i < prgmNameList.length; i++) {

            LinearLayout.LayoutParams lptv = new LinearLayout.LayoutParams(
                    heightwidth, heightwidth);
            final TextView tv = new TextView(getActivity());
            tv.setLayoutParams(lptv);

            tv.setGravity(Gravity.CENTER);

            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(270);
            shape.setStroke(5,
                    ((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());


            // A letter that has a position in quicKScroll gets a branded ring and colour; any
            // other letter gets the faded background and grey text, and tapping it does nothing.
            if (activity.util.quicKScroll.get(prgmNameList[alpha]) != null) {

                tv.setBackground(shape);
                tv.setText(prgmNameList[alpha]);

                tv.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                        .getIconback());

            } else {
                tv.setBackground(getActivity().getResources().getDrawable(
                        R.drawable.circullar_fade));
                tv.setText(prgmNameList[alpha]);

                tv.setTextColor(getResources().getColor(R.color.greylight));
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Jumps the name list to the stored position for the tapped letter and closes
                    // the dialog.
                    if (activity.util.quicKScroll.get(tv.getText()) != null) {

                        amazlv_namelist.setSelection(activity.util.quicKScroll
                                .get(tv.getText()));
                        discoverDialog.dismiss();
                    }
                }
            });
            row_main.addView(tv);
            alpha++;
        }
        row_main.addView(imgFilter);

        TextView tv_cancel = (TextView) discoverDialog
                .findViewById(R.id.filter_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                discoverDialog.dismiss();
            }
        });


        // hold a reference to the current displayed window (a.k.a. "dialog" ;-)
        final Window window = discoverDialog.getWindow();
        // get the current window params, we need to manipulate its params to
        // place the dialog at the bottom
        final WindowManager.LayoutParams wlp = window.getAttributes();
        // disable the "dim behind" effect
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Dimming is removed both by clearing the flag and by setting dimAmount to 0, so the list
        // stays fully visible behind the dialog.
        wlp.dimAmount = 0.0f;

        // The dialog is placed at the bottom of the screen at full width and wrap-content height,
        // with the dialog_animation style for entry and exit.
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        discoverDialog.getWindow().setWindowAnimations(
                R.style.dialog_animation);

        discoverDialog.show();

    }


    //refresh list after pull to refresh
    @Override
    public void onRefresh() {
        // Without a network a toast is shown and the spinner stops. In optimized-service mode only
        // the local database is reloaded; otherwise initService refreshes from the server and the
        // spinner stops in its callback.
        if (UtilClass.isNetworkAvailable(getActivity())) {
            try {
                if (UtilClass.IS_OPTIMIZED_SERVICE){

                    if (swipeLayout.isRefreshing()) {
                        swipeLayout.setRefreshing(false);
                    }

                    initDB();

                } else {

                    initService();
                }

            } catch (Exception e) {
                // Any exception while starting the refresh only stops the spinner, so the list
                // keeps its current contents.
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
            }

        } else {
            Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
            if (swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(false);
            }
        }

    }


    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // After detaching, the support Fragment's private child fragment manager field is set
            // to null by reflection. If the field is missing or not accessible, the error is
            // rethrown as a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
