/*
 * Shows an event's exhibitors in a fragment with two tabs: a category tab, where a multi-choice
 * dialog narrows the list to selected types, and a name tab, where a bottom dialog of letters
 * jumps the list to a starting letter. onCreateView wires the views and picks the opening tab from
 * event settings, then initDB loads exhibitors and sorted categories from the database and passes
 * them to setTab. setTab, the search box's text watcher and populateFilteredList all narrow the
 * data through getSearchResult and then hand it to populateList, which puts a new adapter on the
 * list for the current tab. The fields selectedTab, dataObject, dataexhibitortypeList and
 * selectedTypeCategory hold the tab, search and filter state that these paths share.
 * Pull-to-refresh either reloads from the database or runs a network refresh task that calls
 * initDB again when it completes.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.ExhibitorAdapterNew;
import ws.e2m.inerativa.adapters.ExhibitorFilterAdapter;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.RefreshExhibitorSponserTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.Exhibitor;
import ws.e2m.inerativa.models.LayoutChild;
import ws.e2m.inerativa.models.RowLayoutFilter;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.uielements.AmazingListView;
import ws.e2m.inerativa.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.inerativa.uielements.GeneralSwipeRefreshLayout.OnChildScrollUpListener;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Exhibitor Fragment will provide all option(Tabs) and result screen in listing view.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class Exhibitor_Fragment extends Fragment implements OnClickListener, ChangeBrand, OnRefreshListener {

    /**
     * exhibitorlist is the full result of the last initDB query; dataObject is the list the search
     * text filters, and setTab assigns it from the list it receives.
     */
    ArrayList<Exhibitor> exhibitorlist, dataObject;
    /**
     * exhibitortypeList holds every category for the event, sorted by caption in initDB;
     * dataexhibitortypeList holds only the categories the type-tab adapter receives, which the
     * filter dialog can narrow.
     */
    ArrayList<LayoutChild> exhibitortypeList, dataexhibitortypeList;
    public HorizontalScrollView hoizontal_filter;
    private MainHome_Activity activity;
    public UtilClass util = UtilClass.getInstance();
    private ImageView homebtn;
    private TextView txt_topHeading;
    private RelativeLayout bell_rell;
    private LinearLayout ll_ex_name;
    private LinearLayout ll_ex_category;
    private ImageView iv_filter;
    private TextView txt_abc;
    /**
     * 1 selects the category (type) tab and 2 the name tab; the value decides which list is shown,
     * which toolbar button is visible and which fields the search matches.
     */
    private int selectedTab = 1;
    private TextView tv_type_tab;
    private TextView tv_name_tab;
    private View vw_type;
    private View vw_name;
    private InputMethodManager imm;
    private LinearLayout ll_tabs;
    /**
     * Category keys chosen in the filter dialog; the key "-1" stands for "All", and an empty list
     * is also treated as no restriction by setTab and populateFilteredList.
     */
    private ArrayList<String> selectedTypeCategory = new ArrayList<String>();
    AlertDialog dialog;
    public LinearLayout linear_horizontal;
    /**
     * Bottom dialog of letter buttons for the name tab; it is created once per view in
     * onCreateView, and openSlidingFilter rebuilds its contents each time it opens.
     */
    Dialog discoverDialog;
    private EditText edtxt_search;
    private DataBaseHandler dbHandler;
    private LinearLayout ll_no_result;
    /**
     * onPause records the first visible row and its pixel offset for the list of the current tab.
     */
    int scrollTypeindex = 0;
    int typetop = 0;
    int scrollNamesindex = 0;
    int nametop = 0;
    private GeneralSwipeRefreshLayout swipeLayout;
    private AmazingListView amazlv_typelist;
    private AmazingListView amazlv_namelist;
    /**
     * Holds the most recent search result built by the text watcher or populateFilteredList.
     */
    private ArrayList<Exhibitor> tempList = new ArrayList<Exhibitor>();
    /**
     * Rows of the filter dialog: a synthetic "All" entry at index 0, then each public category
     * that has at least one exhibitor.
     */
    private ArrayList<LayoutChild> tmpexhibitortypeList = null;
    /**
     * Set when a detail page is opened, so that when this view is rebuilt on return, onCreateView
     * keeps the current tab and filter instead of resetting them.
     */
    boolean isDetailClick = false;
    /**
     * Becomes true once the filter dialog's button is pressed; setTab then rebuilds the filter
     * chips so they survive tab switches and reloads.
     */
    boolean isFilterClicked = false;

    ImageLoader imageLoader;
    DisplayImageOptions options;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Image options for the adapters: the blank drawable for missing or failed images, memory
        // and disk caching, power-of-two downsampling, RGB_565 bitmaps to halve memory per pixel,
        // EXIF rotation, and a 300 ms fade-in.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.blank).showImageOnFail(R.drawable.blank).cacheOnDisk(true)
                .cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        // The image loader is a process-wide singleton, initialised here with its default
        // configuration before any adapter uses it.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) getActivity()));
    }

    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, as required for a fragment's
        // returned view.
        View view = inflater.inflate(R.layout.exhibitor_fragment_view, container, false);
        imm = (InputMethodManager) getActivity().getSystemService(
                getActivity().INPUT_METHOD_SERVICE);

        // The host must be MainHome_Activity; the cast throws ClassCastException under any other
        // activity, and many later calls use its util, databaseHandler and branding.
        activity = ((MainHome_Activity) getActivity());
        dbHandler = DataBaseHandler.getInstance(getActivity());
        LinearLayout ll_exhibitorlist = (LinearLayout) view.findViewById(R.id.ll_exhibitorlist);
        // The host activity applies its own background to the list's outer layout.
        activity.setBackground(ll_exhibitorlist);

        ll_ex_category = (LinearLayout) view.findViewById(R.id.ll_ex_category);
        ll_ex_name = (LinearLayout) view.findViewById(R.id.ll_ex_name);
        // Both tab headers start hidden; setTab shows one or both depending on the event settings.
        ll_ex_category.setVisibility(View.GONE);
        ll_ex_name.setVisibility(View.GONE);

        // The home button and header caption belong to the activity's layout, not this fragment's
        // view, so this fragment takes over the home button's click handling while it is shown.
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        homebtn.setVisibility(View.VISIBLE);
        homebtn.setOnClickListener(this);

        txt_topHeading = ((TextView) getActivity().findViewById(R.id.txt_topHeading));
        // The database is opened only for the caption lookup and closed again at once; initDB and
        // the filter dialog follow the same open-query-close pattern.
        dbHandler.open();
        txt_topHeading.setText(dbHandler.getHeaderCaptionforList(
                ((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(7)));
        dbHandler.close();
        // for initializing list of keys for page indexing & quickscroll
        activity.util.quicKScroll.clear();

        // for Type tab
        tv_type_tab = (TextView) view.findViewById(R.id.tv_type_tab);
        vw_type = view.findViewById(R.id.vw_type);
        tv_type_tab.setOnClickListener(this);

        // for Name tab
        tv_name_tab = (TextView) view.findViewById(R.id.tv_name_tab);
        vw_name = view.findViewById(R.id.vw_name);
        tv_name_tab.setOnClickListener(this);

        // The filter icon stays hidden until setTab shows it for the category tab.
        iv_filter = (ImageView) view.findViewById(R.id.iv_filter);
        iv_filter.setVisibility(View.GONE);
        iv_filter.setOnClickListener(this);

        txt_abc = (TextView) view.findViewById(R.id.txt_abc);
        txt_abc.setVisibility(View.VISIBLE);
        txt_abc.setOnClickListener(this);

        // edit text for search
        edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);
        // mutate() gives this EditText its own copy of the background drawable, so the black tint
        // does not change other views that share the same drawable resource.
        edtxt_search.getBackground().mutate()
                .setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);

        ll_tabs = (LinearLayout) view.findViewById(R.id.ll_tabs);

        edtxt_search.setFocusable(true);

        bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
        ((MainHome_Activity) getActivity()).setNotificationStatus();

        hoizontal_filter = (HorizontalScrollView) view.findViewById(R.id.hoizontal_filter);
        linear_horizontal = (LinearLayout) view.findViewById(R.id.linear_horizontal);

        // Touching the search box while the letter dialog is open closes the dialog and forces the
        // keyboard up for the search box.
        edtxt_search.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (discoverDialog != null) {
                    if (discoverDialog.isShowing()) {
                        discoverDialog.dismiss();
                        edtxt_search.requestFocus();
                        edtxt_search.setFocusableInTouchMode(true);
                        imm.showSoftInput(edtxt_search, InputMethodManager.SHOW_FORCED);
                    }
                }
                // Returning false leaves the touch unconsumed, so the EditText still handles it
                // normally (cursor placement, focus).
                return false;
            }
        });

        // The keyboard's search action only hides the keyboard and consumes the event, because
        // filtering already runs on every keystroke through the text watcher below.
        edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (getActivity().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Add a text change listener to implement autocomplete functionality
        edtxt_search.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Filter the list on every change of the search text
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchValue = s.toString();

                // Each keystroke rebuilds the result from dataObject and repopulates the current
                // tab; an empty query returns dataObject itself, so clearing the box restores the
                // full list.
                tempList = getSearchResult(dataObject, searchValue);

                populateList(selectedTab, tempList, dataexhibitortypeList);
            }
        });

        // The letter dialog is built now but shown only by openSlidingFilter; its layout must
        // contain row_main and filter_cancel, which openSlidingFilter looks up.
        discoverDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);

        /** 'Window.FEATURE_NO_TITLE' - Used to hide the title */
        discoverDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        /** Design the dialog in demo.xml file */
        discoverDialog.setContentView(R.layout.demo);
        // The dialog can be closed by back or by a touch outside it.
        discoverDialog.setCancelable(true);
        discoverDialog.setCanceledOnTouchOutside(true);

        // FLAG_WATCH_OUTSIDE_TOUCH makes the activity window receive an ACTION_OUTSIDE event for
        // touches outside it.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        amazlv_typelist = (AmazingListView) view.findViewById(R.id.amazlv_typelist);
        amazlv_namelist = (AmazingListView) view.findViewById(R.id.amazlv_namelist);

        ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
        ll_no_result.setVisibility(View.GONE);

        // A row tap opens the details page for the exhibitor the adapter returns at that position.
        amazlv_typelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position > -1 check excludes the -1 that AdapterView uses for "no position".
                if (position > -1) {
                    Exhibitor mExhibitor = (Exhibitor) amazlv_typelist.getAdapter().getItem(position);
                    callDetailsPage(mExhibitor);
                }
            }
        });

        amazlv_namelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position > -1) {
                    Exhibitor mExhibitor = (Exhibitor) amazlv_namelist.getAdapter().getItem(position);
                    callDetailsPage(mExhibitor);
                }
            }
        });

        // pull to refresh
        swipeLayout = (GeneralSwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        // set pull to refresh color
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Tells the refresh layout whether the visible list can still scroll up; it reports true
        // when the first visible row is past 0, when the list has no child at index 0 (for example
        // while empty), or when the first row is partly scrolled off the top (getTop() < 0).
        swipeLayout.setOnChildScrollUpListener(new OnChildScrollUpListener() {
            @Override
            public boolean canChildScrollUp() {
                boolean canScrollUp = false;
                if (selectedTab == 1) {
                    if (amazlv_typelist.getFirstVisiblePosition() > 0 || amazlv_typelist.getChildAt(0) == null || amazlv_typelist.getChildAt(0).getTop() < 0) {
                        canScrollUp = true;
                    }
                } else {
                    if (amazlv_namelist.getFirstVisiblePosition() > 0 || amazlv_namelist.getChildAt(0) == null || amazlv_namelist.getChildAt(0).getTop() < 0) {
                        canScrollUp = true;
                    }
                }
                return canScrollUp;
            }
        });

        // When returning from a details page, the previous tab and category selection are kept and
        // only the data is reloaded.
        if (isDetailClick) {
            isDetailClick = false;
            initDB();
        } else {
            // The opening tab comes from two event settings: both tabs visible or only names
            // visible gives tab 2, only types visible gives tab 1, and any other combination
            // leaves selectedTab as it was (1 on first creation).
            if (activity.databaseHandler.getSettingValuebyName(String.valueOf("exhibitor_Typetab_visible"), activity.util.currentevents.eventID).toUpperCase().equalsIgnoreCase("TRUE")
                    && activity.databaseHandler.getSettingValuebyName(String.valueOf("exhibitor_Nametab_visible"), activity.util.currentevents.eventID).toUpperCase().equalsIgnoreCase("TRUE")) {// 2 Tab visible
                selectedTab = 2;
            } else if (activity.databaseHandler.getSettingValuebyName(String.valueOf("exhibitor_Typetab_visible"), activity.util.currentevents.eventID).toUpperCase().equalsIgnoreCase("FALSE")
                    && activity.databaseHandler.getSettingValuebyName(String.valueOf("exhibitor_Nametab_visible"), activity.util.currentevents.eventID).toUpperCase().equalsIgnoreCase("TRUE")) {
                selectedTab = 2;
            } else if (activity.databaseHandler.getSettingValuebyName(String.valueOf("exhibitor_Typetab_visible"), activity.util.currentevents.eventID).toUpperCase().equalsIgnoreCase("TRUE")
                    && activity.databaseHandler.getSettingValuebyName(String.valueOf("exhibitor_Nametab_visible"), activity.util.currentevents.eventID).toUpperCase().equalsIgnoreCase("FALSE")) {
                selectedTab = 1;
            }
            // A fresh visit starts with no filter applied: the selection is reset to just "-1"
            // (All), so every category is shown and no chips are built.
            isFilterClicked = false;
            this.selectedTypeCategory = new ArrayList<String>();
            this.selectedTypeCategory.add(String.valueOf("-1"));
            initDB();
        }

        // show branding color to selected mode
        branding(view);

        // The shared current-exhibitor name is cleared each time the list view is created.
        UtilClass.CURRENT_EXHIBITOR_NAME = "";
        return view;
    }

    /**
     * Starts the network refresh; an access token is loaded from preferences only when a user with
     * a non-blank ID is logged in, otherwise null is passed.
     */
    private void initService() {
        String access_token = null;

        if (((MainHome_Activity) getActivity()).util.user != null && !UtilClass.isNullOrBlank(((MainHome_Activity) getActivity()).util.user.userID)) {
            access_token = ((MainHome_Activity) getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
        }

        // The task's callback runs after the refresh and reloads the lists from the database, so
        // fresh server data only appears through initDB.
        new RefreshExhibitorSponserTask(getActivity(), access_token, dbHandler, new ProcessTask() {

            @Override
            public void completeTask() {
                // isAdded() guards against a callback that arrives after the fragment has been
                // detached, when its views and getActivity() may no longer be usable.
                if (isAdded()) { // check for activity attach or not
                    if (swipeLayout.isRefreshing()) {
                        swipeLayout.setRefreshing(false);
                    }
                    initDB();
                }
            }
        }, false).execute(new Void[]{null, null, null});
    }

    /**
     * Opens the details fragment for one exhibitor, passing its instanceId under the "EXHIBITORID"
     * key; a null exhibitor does nothing.
     */
    private void callDetailsPage(Exhibitor mExhibitor) {
        if (mExhibitor != null) {
            if (getActivity().getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }
            // Marks that the next onCreateView is a return from details, which keeps the tab and
            // filter state.
            isDetailClick = true;
            Bundle bndl = new Bundle();
            bndl.putString("EXHIBITORID", mExhibitor.instanceId);
            if (util.isTablet) {
                // On tablets the whole back stack is popped first (POP_BACK_STACK_INCLUSIVE with a
                // null name), and the details fragment is then shown through the tablet helper
                // with the bundle already set as its arguments.
                getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                Exhibitor_Sponsor_Details_Fragment_new exhibitor_Sponsor_Details_Fragment_new = new Exhibitor_Sponsor_Details_Fragment_new();
                exhibitor_Sponsor_Details_Fragment_new.setArguments(bndl);
                util.startTabletDetailsFragment(((MainHome_Activity) getActivity()), exhibitor_Sponsor_Details_Fragment_new, "exhibitor_Sponsor_Details_Fragment", true, true);
            } else {
                // On phones the helper receives the bundle separately together with this fragment
                // as the caller.
                util.startFragment(Exhibitor_Fragment.this, new Exhibitor_Sponsor_Details_Fragment_new(), "exhibitor_Sponsor_Details_Fragment", bndl);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The activity's notification bell is hidden while this screen is paused; onResume calls
        // setNotificationStatus again.
        bell_rell.setVisibility(View.GONE);
        if (selectedTab == 1) {
            scrollTypeindex = this.amazlv_typelist.getFirstVisiblePosition();
            View v = this.amazlv_typelist.getChildAt(0);
            // The offset is the first child's top edge measured from the list's top padding; for
            // example, a child at top 40 with padding 10 saves 30, and a list with no child saves
            // 0.
            typetop = (v == null) ? 0 : (v.getTop() - this.amazlv_typelist.getPaddingTop());
        } else if (selectedTab == 2) {
            scrollNamesindex = this.amazlv_namelist.getFirstVisiblePosition();
            View vv = this.amazlv_namelist.getChildAt(0);
            nametop = (vv == null) ? 0 : vv.getTop() - this.amazlv_namelist.getPaddingTop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainHome_Activity) getActivity()).setNotificationStatus();
    }

    /**
     * @method initDB
     * @description Get all exhibitors and exhibitor categories
     */
    private void initDB() {
        // Loads every exhibitor and the event's category rows (queried with "7") between open and
        // close, then refreshes the current tab through setTab.
        dbHandler.open();
        exhibitorlist = dbHandler.getAllExhibitor(activity.util.currentevents.eventID);
        exhibitortypeList = dbHandler.getLayoutChild(activity.util.currentevents.eventID, "7", null, "");
        dbHandler.close();

        // sorting of exhibitor category
        if (exhibitortypeList != null && !exhibitortypeList.isEmpty()) {
            // Categories are sorted by caption, ignoring case, so the filter dialog and the
            // adapter see them alphabetically; a null or empty list is left unsorted.
            Collections.sort(exhibitortypeList, new Comparator<LayoutChild>() {

                @Override
                public int compare(LayoutChild lhs, LayoutChild rhs) {
                    return lhs.value.compareToIgnoreCase(rhs.value);
                }
            });
        }

        setTab(selectedTab, exhibitorlist, exhibitortypeList);

        // With no exhibitors at all, both lists are hidden and the "no result" view is shown.
        if (exhibitorlist == null || exhibitorlist.isEmpty()) {
            amazlv_typelist.setVisibility(View.GONE);
            amazlv_namelist.setVisibility(View.GONE);
            ll_no_result.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void branding(View view) {
        ((Button) view.findViewById(R.id.btn_search))
                .setBackgroundColor(activity.util.currentevents.Branding.getFont());
        ((ImageView) view.findViewById(R.id.iv_filter))
                .setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
        ((TextView) view.findViewById(R.id.txt_abc))
                .setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks for the filter icon, the activity's home button, the two tab headers
        // and the letter button.
        switch (v.getId()) {
            case R.id.iv_filter:
                // The filter dialog opens only on the category tab and only when categories exist;
                // otherwise a short toast is shown.
                if (selectedTab == 1) {
                    if (exhibitortypeList == null || exhibitortypeList.isEmpty()) {
                        Toast.makeText(getActivity(), R.string.no_filter, Toast.LENGTH_SHORT).show();
                    } else {
                        openFilterDialog();
                    }
                }
                break;
            case R.id.btn_home:
                activity.toggle();
                // The home button also closes the letter dialog, if it is open.
                discoverDialog.dismiss();
                break;
            case R.id.tv_name_tab:
                if (getActivity().getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }
                // Switching to the name tab clears the search text and the keyboard, hides the
                // filter icon and reloads that tab; clicking the tab that is already selected does
                // nothing.
                if (selectedTab != 2) {
                    selectedTab = 2;
                    edtxt_search.setText("");
                    iv_filter.setVisibility(View.GONE);
                    setTab(selectedTab, exhibitorlist, exhibitortypeList);
                }

                break;
            case R.id.tv_type_tab:
                if (getActivity().getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }
                if (selectedTab != 1) {
                    selectedTab = 1;
                    edtxt_search.setText("");
                    iv_filter.setVisibility(View.VISIBLE);
                    discoverDialog.dismiss();
                    // Returning to the category tab closes the letter dialog and reloads with the
                    // category list that the current filter leaves.
                    setTab(selectedTab, exhibitorlist, dataexhibitortypeList);
                }
                break;
            case R.id.txt_abc:
                // Opens the letter dialog, then clears the search text, which makes the text
                // watcher restore the full name list, and hides the keyboard.
                openSlidingFilter();
                edtxt_search.setText("");
                imm.hideSoftInputFromWindow(edtxt_search.getWindowToken(), 0);
                break;

            default:
                break;
        }
    }

    /**
     * Builds and shows the multi-choice category filter: the dialog rows, preselected checks and
     * the "All" sync live here, and the button applies the choice to selectedTypeCategory and the
     * list.
     */
    private void openFilterDialog() {
        String title = "";
        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
        // Only the category tab gets a title, built from the configured type-tab caption; other
        // tabs keep an empty title.
        switch (selectedTab) {
            case 1:
                title = "Filter by " + activity.databaseHandler.getSettingValuebyName(String.valueOf("exhibitor_Typetab_caption"), activity.util.currentevents.eventID);
                break;
        }

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        // get xml file for design
        View convertView = getActivity().getLayoutInflater().inflate(
                R.layout.filter_dialog, null);
        alertDialog.setView(convertView);

        ((Button) convertView.findViewById(R.id.btn_csdialog_cancel))
                .setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        convertView
                .findViewById(R.id.view_bottom)
                .setBackgroundColor(
                        ((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        ((TextView) convertView.findViewById(R.id.tv_title))
                .setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        convertView
                .findViewById(R.id.view_sep)
                .setBackgroundColor(
                        ((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        final TextView textView = ((TextView) convertView.findViewById(R.id.tv_title));
        textView.setText(title);

        // get a listView from that layout
        final ListView lv = (ListView) convertView.findViewById(R.id.listView);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Each tap keeps row 0 ("All") in step with the other rows.
                LayoutChild layoutChild = (LayoutChild) lv.getAdapter().getItem(position);

                if (selectedTab == 1) {
                    // Tapping "All" sets every row to All's new checked state, for example
                    // unchecking it clears every type.
                    if (layoutChild != null && position == 0) {
                        SparseBooleanArray positions = lv.getCheckedItemPositions();

                        for (int cnt = 0; cnt < tmpexhibitortypeList.size(); cnt++) {
                            lv.setItemChecked(cnt, positions.get(0));
                        }
                    } else if (layoutChild != null) {
                        SparseBooleanArray positions = lv.getCheckedItemPositions();
                        int totalsize = lv.getAdapter().getCount();
                        int allcheckedcount = 0;
                        // Counts checked type rows from index 1; "All" is checked only if all of
                        // them are, for example with 4 rows (All plus 3 types) it is checked when
                        // the count reaches 3 = 4 - 1.
                        for (int pos = 1; pos < totalsize; pos++) {
                            if (positions.get(pos)) {
                                allcheckedcount = allcheckedcount + 1;
                            }
                        }
                        if (allcheckedcount == totalsize - 1) {
                            lv.setItemChecked(0, true);
                        } else {
                            lv.setItemChecked(0, false);
                        }
                        System.out.println(positions.size());
                    }
                }
            }
        });
        dialog = alertDialog.create();
        if (selectedTab == 1) {
            // The rows are rebuilt on each open: "All" with key "-1" first, then each public
            // category that has at least one exhibitor.
            tmpexhibitortypeList = new ArrayList<LayoutChild>();
            LayoutChild all = new LayoutChild();
            all.key = String.valueOf(-1);
            all.value = "All";
            tmpexhibitortypeList.add(all);

            // Each public category costs one database query, opened and closed around the lookup,
            // to drop categories that have no exhibitors.
            for (LayoutChild mExhibitortype : exhibitortypeList) {
                if (mExhibitortype.isPrivate.equalsIgnoreCase("false")) {
                    activity.databaseHandler.open();
                    ArrayList<Exhibitor> exhibitors = dbHandler.getExhibitorByType(activity.util.currentevents.eventID, mExhibitortype.key);
                    activity.databaseHandler.close();
                    if (exhibitors != null && exhibitors.size() > 0) {
                        tmpexhibitortypeList.add(mExhibitortype);
                    }
                }
            }

            ExhibitorFilterAdapter adapter = new ExhibitorFilterAdapter(this, android.R.layout.simple_list_item_multiple_choice, tmpexhibitortypeList);
            lv.setAdapter(adapter);
            lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            // A selection containing "-1", or an empty selection, checks every row; otherwise each
            // saved key is checked at the position getExhibitorTypePosition finds for it.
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

        final Button okButton = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);
        // Despite its ID, this button applies the filter: it closes the dialog and rebuilds
        // selectedTypeCategory from the checked rows.
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                if (selectedTab == 1) {
                    // The old selection is cleared first, so the saved keys become exactly the
                    // rows checked now.
                    selectedTypeCategory.clear();
                }

                // getCheckedItemPositions can also hold unchecked entries, so valueAt(i) is
                // tested; a checked "All" row adds "-1", which later means no restriction.
                SparseBooleanArray checked = lv.getCheckedItemPositions();
                for (int i = 0; i < checked.size(); i++) {
                    // Item position in adapter
                    int position = checked.keyAt(i);
                    // Add type if it is checked
                    if (position != -1 && checked.valueAt(i)) {
                        LayoutChild layoutChild = (LayoutChild) lv.getAdapter().getItem(position);
                        if (selectedTab == 1) {
                            selectedTypeCategory.add(layoutChild.key);
                        }
                    }
                }

                // The chip strip is hidden first; setSearchedKeywordTab makes it visible again
                // only when a chip is added.
                hoizontal_filter.setVisibility(View.GONE);
                isFilterClicked = true;
                setSearchedKeywordTab();
                populateFilteredList();
            }
        });
        // This is the dialog that gets shown, created after the button listener was attached.
        dialog = alertDialog.create();
        // The dialog is shown only if the list has at least one row, which is always true here
        // because of the "All" row.
        if (lv.getCount() >= 1) {
            dialog.show();
            // The height is set in a posted runnable so that the list, button and title have been
            // measured after show().
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // Height is list + button + twice its top and bottom padding + title; for
                    // example 600 + (48 + 8*2 + 8*2) + 40 = 720, plus the 20 added below gives 740
                    // pixels.
                    int height = lv.getHeight() + (okButton.getHeight() + okButton.getTotalPaddingTop() * 2 + okButton.getTotalPaddingBottom() * 2) + textView.getHeight();
                    height = height + 20;

                    dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, height);
                }
            });
        }
    }

    /**
     * Rebuilds the chip strip from selectedTypeCategory: one "All" chip when "-1" is present,
     * otherwise one chip for each public selected category; an empty selection hides the strip.
     */
    private void setSearchedKeywordTab() {
        if (selectedTypeCategory != null && !selectedTypeCategory.isEmpty()) {
            if (linear_horizontal.getChildCount() > 0) {
                linear_horizontal.removeAllViews();
            }
            String typeName = null;
            if (selectedTypeCategory.contains("-1")) {
                LayoutChild all = new LayoutChild();
                all.key = String.valueOf(-1);
                all.value = "All";
                setSearchKeywordTab(typeName, all);
            } else {
                for (String srchkeyword : selectedTypeCategory) {
                    LayoutChild typelayoutchild = getSelectedExhibitorTypeById(srchkeyword);
                    if (typelayoutchild.isPrivate.equalsIgnoreCase("false")) {
                        setSearchKeywordTab(typelayoutchild.value, typelayoutchild);
                    }
                }

            }
        } else {
            hoizontal_filter.setVisibility(View.GONE);
        }
    }

    /**
     * Reapplies the current search text and category selection and repopulates the current tab;
     * dataexhibitortypeList is rebuilt only on the category tab.
     */
    private void populateFilteredList() {
        String str = edtxt_search.getText().toString();
        tempList = getSearchResult(dataObject, str);
        if (selectedTab == 1) {
            dataexhibitortypeList = new ArrayList<LayoutChild>();
            // An empty selection or one containing "-1" uses every category; otherwise only the
            // selected categories, looked up by key, are passed to the adapter.
            if (selectedTypeCategory.isEmpty()) {
                hoizontal_filter.setVisibility(View.GONE);
                dataexhibitortypeList.addAll(exhibitortypeList);
            } else if (selectedTypeCategory.contains("-1")) {
                dataexhibitortypeList.addAll(exhibitortypeList);
            } else {
                for (String typeId : selectedTypeCategory) {
                    dataexhibitortypeList.add(getSelectedExhibitorTypeById(typeId));
                }
            }
        }

        populateList(selectedTab, tempList, dataexhibitortypeList);
    }

    /**
     * Returns the first category in the full sorted list whose key matches ignoring case, or null
     * when none matches.
     */
    private LayoutChild getSelectedExhibitorTypeById(String typeId) {
        for (LayoutChild mLayoutTypechild : exhibitortypeList) {
            if (mLayoutTypechild != null && mLayoutTypechild.key.equalsIgnoreCase(typeId)) {
                return mLayoutTypechild;
            }
        }
        return null;
    }

    /**
     * Returns the index of the first matching key in the given list, or -1 when the list is null,
     * empty or has no match.
     */
    private int getExhibitorTypePosition(ArrayList<LayoutChild> layoutTypechild, String typeId) {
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
     * @method setTab
     * @description Calling function for load exhibitor list based on tab selecetion
     * @param tabType
     * @param objexhibitorData
     * @param objexhibitortypeList
     */
    private void setTab(int tabType, ArrayList<Exhibitor> objexhibitorData,
                        ArrayList<LayoutChild> objexhibitortypeList) {

        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }

        // The two-tab strip is shown only when both visibility settings parse as true; with just
        // one enabled, only that header is shown; with neither, both headers stay as they were.
        ll_tabs.setVisibility(View.GONE);
        if (Boolean.parseBoolean(activity.databaseHandler.getSettingValuebyName(String.valueOf("exhibitor_Typetab_visible"), activity.util.currentevents.eventID))
                && Boolean.parseBoolean(activity.databaseHandler.getSettingValuebyName(String.valueOf("exhibitor_Nametab_visible"), activity.util.currentevents.eventID))) {// 2 Tab visible
            ll_tabs.setVisibility(View.VISIBLE);
            ll_ex_category.setVisibility(View.VISIBLE);
            ll_ex_name.setVisibility(View.VISIBLE);
            tv_type_tab.setText(activity.databaseHandler.getSettingValuebyName(String.valueOf("exhibitor_Typetab_caption"), activity.util.currentevents.eventID));
            tv_name_tab.setText(activity.databaseHandler.getSettingValuebyName(String.valueOf("exhibitor_Nametab_caption"), activity.util.currentevents.eventID));
        } else if (Boolean.parseBoolean(activity.databaseHandler.getSettingValuebyName(String.valueOf("exhibitor_Typetab_visible"), activity.util.currentevents.eventID))) {// category
            tv_type_tab.setText(activity.databaseHandler.getSettingValuebyName(String.valueOf("exhibitor_Typetab_caption"), activity.util.currentevents.eventID));
            ll_ex_category.setVisibility(View.VISIBLE);
            ll_ex_name.setVisibility(View.GONE);
        } else if (Boolean.parseBoolean(activity.databaseHandler.getSettingValuebyName(String.valueOf("exhibitor_Nametab_visible"), activity.util.currentevents.eventID))) {// names
            tv_name_tab.setText(activity.databaseHandler.getSettingValuebyName(String.valueOf("exhibitor_Nametab_caption"), activity.util.currentevents.eventID));
            ll_ex_name.setVisibility(View.VISIBLE);
            ll_ex_category.setVisibility(View.GONE);
        }

        vw_type.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
        vw_name.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
        tv_type_tab.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
        tv_name_tab.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
        vw_type.setVisibility(View.VISIBLE);
        vw_name.setVisibility(View.VISIBLE);

        // The category tab shows the filter icon and the name tab the letter button; the indicator
        // view under the selected tab is hidden and the other is shown.
        if (tabType == 1) {
            txt_abc.setVisibility(View.GONE);
            iv_filter.setVisibility(View.VISIBLE);
            vw_type.setVisibility(View.GONE);
        } else if (tabType == 2) {
            txt_abc.setVisibility(View.VISIBLE);
            iv_filter.setVisibility(View.GONE);
            vw_name.setVisibility(View.GONE);
        }

        // The category data is replaced only when no specific categories are selected, so a
        // narrowed dataexhibitortypeList from the filter dialog is kept.
        if (selectedTypeCategory.isEmpty() || selectedTypeCategory.contains("-1")) {
            dataexhibitortypeList = objexhibitortypeList;
        }

        // dataObject becomes the base list for every later search until setTab is called again.
        dataObject = objexhibitorData;
        String str = edtxt_search.getText().toString();
        ArrayList<Exhibitor> tempList = getSearchResult(dataObject, str);
        // On the category tab, the filter chips are rebuilt if a filter has been applied; the name
        // tab hides the chip strip and always receives the full category list.
        if (selectedTab == 1) {
            if (isFilterClicked) {
                setSearchedKeywordTab();
            }
            MyApplication.setScreenNameGa(activity, "Exhibitor by Name");
            populateList(tabType, tempList, dataexhibitortypeList);
        } else {
            hoizontal_filter.setVisibility(View.GONE);
            MyApplication.setScreenNameGa(activity, "Exhibitor by Type");
            populateList(tabType, tempList, exhibitortypeList);
        }
    }

    /**
     * @method getSearchResult
     * @description Get search resut if search string available or not search result then
     * return all item in listing
     */
    private ArrayList<Exhibitor> getSearchResult(ArrayList<Exhibitor> data, String str) {
        // A blank query returns the input list itself, not a copy; otherwise a new list holds each
        // exhibitor whose fields contain the lower-cased, trimmed query.
        ArrayList<Exhibitor> list = null;
        if (!UtilClass.isNullOrBlank(str)) {
            list = new ArrayList<Exhibitor>();
            str = str.toLowerCase().trim();
            if (data != null) {
                for (int i = 0; i < data.size(); i++) {
                    Exhibitor mExhibitor = data.get(i);
                    String exhibitorName = mExhibitor.exhibitorName;
                    String type = "";
                    if (!UtilClass.isNullOrBlank(mExhibitor.exhibitorType)) {
                        // Comma-separated category keys are turned into their captions; for
                        // example keys "3,5" with captions "Food" and "Drinks" give "Food,Drinks",
                        // so the query "drink" matches on the category tab.
                        String[] types = mExhibitor.exhibitorType.split(",");
                        if (types.length > 0) {
                            for (int cnt = 0; cnt < types.length; cnt++) {
                                if (UtilClass.isNullOrBlank(type)) {
                                    type = getCategory(types[cnt]);
                                } else {
                                    type = type + "," + getCategory(types[cnt]);
                                }
                            }
                        }
                    }

                    // A booth number is searched as "Booth # " plus the number, for example "Booth
                    // # 12".
                    String booth = "";
                    if (!UtilClass.isNullOrBlank(mExhibitor.boothNo)) {
                        booth = "Booth # " + mExhibitor.boothNo;
                    }

                    // The category tab matches name, category captions or booth; every branch
                    // requires a non-blank name, so an exhibitor without a name is never returned.
                    if (selectedTab == 1) {
                        if (!UtilClass.isNullOrBlank(exhibitorName) && !UtilClass.isNullOrBlank(type) && !UtilClass.isNullOrBlank(booth)) {
                            if (exhibitorName.toLowerCase().indexOf(str) > -1 || type.toLowerCase().indexOf(str) > -1 || booth.toLowerCase().indexOf(str) > -1) {
                                list.add(mExhibitor);
                            }
                        } else if (!UtilClass.isNullOrBlank(exhibitorName) && !UtilClass.isNullOrBlank(type)) {
                            if (exhibitorName.toLowerCase().indexOf(str) > -1 || type.toLowerCase().indexOf(str) > -1) {
                                list.add(mExhibitor);
                            }
                        } else if (!UtilClass.isNullOrBlank(exhibitorName) && !UtilClass.isNullOrBlank(booth)) {
                            if (exhibitorName.toLowerCase().indexOf(str) > -1 || booth.toLowerCase().indexOf(str) > -1) {
                                list.add(mExhibitor);
                            }
                        } else if (!UtilClass.isNullOrBlank(exhibitorName)) {
                            if (exhibitorName.toLowerCase().indexOf(str) > -1) {
                                list.add(mExhibitor);
                            }
                        }
                    } else {
                        // The name tab matches only the name and the booth text, never categories.
                        if (!UtilClass.isNullOrBlank(exhibitorName) && !UtilClass.isNullOrBlank(booth)) {
                            if (exhibitorName.toLowerCase().indexOf(str) > -1 || booth.toLowerCase().indexOf(str) > -1) {
                                list.add(mExhibitor);
                            }
                        } else if (!UtilClass.isNullOrBlank(exhibitorName)) {
                            if (exhibitorName.toLowerCase().indexOf(str) > -1) {
                                list.add(mExhibitor);
                            }
                        }
                    }
                }
            }
        } else {
            list = data;
        }
        return list;
    }

    /**
     * Maps a category key to its caption using the full category list; private categories and
     * unknown keys return null.
     */
    private String getCategory(String key) {
        if (exhibitortypeList != null && !exhibitortypeList.isEmpty()) {
            for (LayoutChild mLayoutChild : exhibitortypeList) {
                if (mLayoutChild != null) {
                    if (mLayoutChild.key.equalsIgnoreCase(key) && !mLayoutChild.isPrivate.equalsIgnoreCase("true")) {
                        return mLayoutChild.value;
                    }
                }
            }
        }
        return null;
    }

    /**
     * @method populateList
     * @description Add adapter to list to show exhibitor type or exhibitor name
     * based on tab selection
     */
    private void populateList(int tabType, ArrayList<Exhibitor> objexhibitorData,
                              ArrayList<LayoutChild> objexhibitortypedata) {

        // Every list view is hidden first, so exactly one of the type list, the name list or the
        // "no result" view ends up visible.
        amazlv_typelist.setVisibility(View.GONE);
        amazlv_namelist.setVisibility(View.GONE);
        ll_no_result.setVisibility(View.GONE);
        // Each call builds a new adapter from the given data, which resets that list's scroll
        // position.
        if (objexhibitorData != null && !objexhibitorData.isEmpty()) {
            if (tabType == 1) {
                amazlv_typelist.setVisibility(View.VISIBLE);
                amazlv_typelist.setAdapter(new ExhibitorAdapterNew(activity, objexhibitorData, tabType,
                        objexhibitortypedata, imageLoader, options));
            } else if (tabType == 2) {
                amazlv_namelist.setVisibility(View.VISIBLE);
                amazlv_namelist.setAdapter(new ExhibitorAdapterNew(activity, objexhibitorData, tabType,
                        objexhibitortypedata, imageLoader, options));
            }
        } else {
            ll_no_result.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds one removable chip to the horizontal strip for a category, or "All" when typeName is
     * blank, and makes the strip visible.
     */
    public void setSearchKeywordTab(String typeName,
                                    LayoutChild mLayoutChild) {
        hoizontal_filter.setVisibility(View.VISIBLE);
        final View row = getActivity()
                .getLayoutInflater().inflate(R.layout.row_filter, hoizontal_filter, false);
        // The chip's background is a rounded rectangle (8 px radius) with a 5 px outline in the
        // event's header colour, with 10 px side margins.
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(8);
        shape.setStroke(5, ((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
        row.setBackground(shape);
        row.setTag(mLayoutChild);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 0, 10, 0);
        TextView tView = (TextView) row.findViewById(R.id.tv_Category);
        if (!UtilClass.isNullOrBlank(typeName)) {
            tView.setText(typeName);
        } else {
            tView.setText("All");
        }
        tView.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
        linear_horizontal.addView(row, layoutParams);

        // On Filter Remove click
        row.findViewById(R.id.relativeFilter).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removing a chip hides its close area and removes the key, read from the clicked
                // view's tag, from the selection.
                row.findViewById(R.id.relativeFilter).setVisibility(View.GONE);
                LayoutChild mLayoutChild = (LayoutChild) v.getTag();
                selectedTypeCategory.remove(mLayoutChild.key);
                // Removing the "All" chip clears the whole selection and hides the strip; removing
                // the last specific chip, or leaving "-1" in the selection, also hides the strip.
                if (mLayoutChild != null && mLayoutChild.key.equalsIgnoreCase(String.valueOf(-1))) {
                    selectedTypeCategory.clear();
                    hoizontal_filter.setVisibility(View.GONE);
                } else {
                    if (selectedTypeCategory.contains("-1") || selectedTypeCategory.isEmpty()) {
                        hoizontal_filter.setVisibility(View.GONE);
                    }
                }

                // The list is then rebuilt with the reduced selection and the current search text.
                populateFilteredList();
            }
        });
    }

    /**
     * Fills the letter dialog with 26 circular letter buttons and a clear button, then shows it
     * docked at the bottom.
     */
    protected void openSlidingFilter() {

        String prgmNameList[] = {"A", "B", "C", "D", "E", "F", "G", "H",
                "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
                "U", "V", "W", "X", "Y", "Z"};

        RowLayoutFilter row_main = (RowLayoutFilter) discoverDialog.findViewById(R.id.row_main);

        row_main.removeAllViews();

        // Each button is a square one twelfth of the device width; for example 1080 pixels gives
        // 90-pixel buttons.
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
                // The clear button scrolls the name list back to the first row and closes the
                // dialog.
                amazlv_namelist.setSelection(0);
                discoverDialog.dismiss();
            }
        });

        for (int i = 0; i < prgmNameList.length; i++) { // use for loop for
            // getting all alphabet
            LinearLayout.LayoutParams lptv = new LinearLayout.LayoutParams(heightwidth,
                    heightwidth);
            final TextView tv = new TextView(getActivity());
            tv.setLayoutParams(lptv);
            tv.setGravity(Gravity.CENTER);

            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(270);
            shape.setStroke(5, ((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());

            // Letters that have an entry in quicKScroll get a branded outline and colour; the
            // others are drawn faded in grey.
            if (activity.util.quicKScroll.get(prgmNameList[i]) != null) {
                tv.setBackground(shape);
                tv.setText(prgmNameList[i]);
                tv.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
            } else {
                tv.setBackground(getActivity().getResources().getDrawable(R.drawable.circullar_fade));
                tv.setText(prgmNameList[i]);
                tv.setTextColor(getResources().getColor(R.color.greylight));
            }

            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // A tap jumps the name list to the position stored for that letter and closes
                    // the dialog; faded letters have no entry, so their taps do nothing.
                    if (activity.util.quicKScroll.get(tv.getText()) != null) {
                        amazlv_namelist.setSelection(activity.util.quicKScroll.get(tv.getText()));
                        discoverDialog.dismiss();
                    }
                }
            });
            row_main.addView(tv);
        }
        // The clear button is added after Z, so it is the last item in the row layout.
        row_main.addView(imgFilter);

        TextView tv_cancel = (TextView) discoverDialog.findViewById(R.id.filter_cancel);
        tv_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                discoverDialog.dismiss();
            }
        });

        Window window = discoverDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // The dialog does not dim the screen behind it and sits at the bottom at full width with
        // its content's height.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        wlp.dimAmount = 0;
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        discoverDialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        discoverDialog.show();
    }

    /**
     * @method onRefresh
     * @description On pull to refresh notify caller
     */
    @Override
    public void onRefresh() {
        // Without a network a toast is shown and the spinner stopped; with a network either a
        // local reload or the server refresh runs.
        if (UtilClass.isNetworkAvailable(getActivity())) {
            try {
                // With the optimized-service flag set, only the local database is reread and the
                // spinner is stopped at once; otherwise initService stops it when its task
                // completes.
                if (UtilClass.IS_OPTIMIZED_SERVICE) {
                    if (swipeLayout.isRefreshing()) {
                        swipeLayout.setRefreshing(false);
                    }
                    initDB();
                } else {
                    initService();
                }
            } catch (Exception mException) {
                // Any exception during the refresh only stops the spinner, so the list keeps its
                // current contents.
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

        // Sets the support Fragment's private mChildFragmentManager field to null by reflection,
        // so a later reattach does not reuse a child fragment manager tied to the old activity.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            // A missing or inaccessible field is rethrown as an unchecked exception, which crashes
            // at detach instead of failing silently.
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
