/*
 * Shows a pull-to-refresh list of resource categories for the current event, or for one session or
 * entity when the arguments say so. onCreateView wires header controls owned by the activity,
 * reads the arguments, then either builds the list straight from the local database or first runs
 * a VideoLibraryTask sync whose callback rebuilds it; onResume and onRefresh make the same choice.
 * populateListViewNew collects categories that hold at least one resource, an optional Downloads
 * row for QR-scanned resources and the uncategorised resources sorted by name, then hands them to
 * ResourceCategoryListAdapter. The header buttons are shared with other screens, so onResume shows
 * them and onPause and onStop hide them again.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.ResourceCategoryListAdapter;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.VideoLibraryTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.encoder.CaptureURLActivity;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.LayoutChild;
import ws.e2m.inerativa.models.Resource;
import ws.e2m.inerativa.models.ResourceCategory;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * ResourceCategory_Fragment.java
 *
 * Resource listing for an event or a single entity, grouped by category
 */
public class ResourceCategory_Fragment extends Fragment implements View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {
    private ListView lv_me_list;
    private LayoutInflater li;
    private View v;
    private DataBaseHandler databaseHandler;
    private ArrayList<ResourceCategory> no_res_catlist;
    private ArrayList<ResourceCategory> cat_list;
    private ArrayList<ResourceCategory> me_list;
    /**
     * Resources stored under category id "0", shown as single file rows after the category rows.
     */
    ArrayList<Resource> no_res_list;
    ArrayList<Resource> res_list;
    private LinearLayout ll_no_result;
    /**
     * Layout children fetched for key "12": each key is a category id and each value is that
     * category's display name.
     */
    ArrayList<LayoutChild> multipleLayoutChild;
    private ImageView homebtn;
    private ImageView iv_bookmark_btn;
    private ImageView iv_qr_scan;
    private RelativeLayout bell_rell;
    private TextView topHeading;
    /**
     * Wrappers for the uncategorised resources, each flagged isResource so the adapter gets a file
     * row rather than a category row.
     */
    private ArrayList<ResourceCategory> no_cat_res_list;
    private GeneralSwipeRefreshLayout swipeLayout;
    public AppPreferences pref;
    String eventID = "";
    String entityTypeID = "";
    String resourceName = "";
    /**
     * Forced to "0" in onCreateView unless the entity-resource flag is set; "0" marks the
     * event-wide view, which gets the Downloads row and the QR icon on resume.
     */
    String instanceID = "";
    String sessionName = "";
    public String instanceName = "";
    /**
     * Prefix for the analytics screen name, either the instance name or "Event ".
     */
    private String screenName = "";
    /**
     * Lets the single-row auto-open in populateListViewNew happen only once per fragment instance.
     */
    private boolean isSingle = true;

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_library_list_screen, container, false);
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        homebtn.setVisibility(View.VISIBLE);
        homebtn.setOnClickListener(this);
        topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        databaseHandler = DataBaseHandler.getInstance(getActivity());
        databaseHandler.open();
        // The header starts with the stored caption for list 27 of the current event; a non-blank
        // SESSIONNAME argument replaces it further down.
        topHeading.setText(databaseHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(27)));
        databaseHandler.close();
        LinearLayout ll_right_btns = (LinearLayout) getActivity().findViewById(R.id.ll_right_btns);
        ll_right_btns.setVisibility(View.VISIBLE);
        bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
        ((MainHome_Activity) getActivity()).setNotificationStatus();
        iv_bookmark_btn = (ImageView) getActivity().findViewById(R.id.iv_cancel_note_btn);
        iv_bookmark_btn.setImageResource(R.drawable.favourite_folder);
        iv_bookmark_btn.setVisibility(View.GONE);
        RelativeLayout rl_main_video_library_list = (RelativeLayout) view.findViewById(R.id.rl_main_video_library_list);
        ((MainHome_Activity) getActivity()).setBackground(rl_main_video_library_list);
        lv_me_list = (ListView) view.findViewById(R.id.lv_me_list);
        ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
        // Bind the swipefresh layout and its callback interface
        swipeLayout = (GeneralSwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Decides whether a downward pull scrolls the list or starts a refresh: the list counts as
        // scrollable when its first visible position is past 0, when it has no child views yet, or
        // when the first child's top is negative, for example -12 after a partial scroll, so the
        // refresh only starts when the list sits exactly at its top.
        swipeLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
            @Override
            public boolean canChildScrollUp() {
                // Check if the ListView can be scrolled up
                return lv_me_list.getFirstVisiblePosition() > 0
                        || lv_me_list.getChildAt(0) == null // If no child views
                        || lv_me_list.getChildAt(0).getTop() < 0; // If first child is partly scrolled off the top
            }
        });
        iv_qr_scan = (ImageView) getActivity().findViewById(R.id.iv_qr_scan);
        iv_qr_scan.setImageResource(R.drawable.qrdownload);
        // The net result of these two lines is a hidden icon; only the event setting check below
        // can show it, and the setting must be the string "true", compared case-insensitively.
        iv_qr_scan.setVisibility(View.VISIBLE);
        iv_qr_scan.setVisibility(View.GONE);
        if (((MainHome_Activity) getActivity()).util.currentevents.mEventSetting.isResourceQRScanEnabled.equalsIgnoreCase("true")) {//Shown only when QR scan is enabled
            iv_qr_scan.setVisibility(View.VISIBLE);
        }
        iv_qr_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The shared business-card flag is cleared before the scanner opens, and the extra
                // tags the scan as a resource scan.
                UtilClass.ISBUSINESS_CARD = false;
                Intent intent = new Intent(getActivity(), CaptureURLActivity.class);
                intent.putExtra("QRCOMINGFROM", "Resource");
                // Started through the activity with request code 365, so the scan result goes to
                // the activity's onActivityResult rather than to this fragment.
                getActivity().startActivityForResult(intent, 365);
            }
        });
        li = LayoutInflater.from(getActivity());
        v = li.inflate(R.layout.footer, null);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Each string argument is taken only when its key is present with a non-null,
            // non-empty value; otherwise the field keeps its "" default.
            if (bundle.containsKey("ENTITYID") && bundle.getString("ENTITYID") != null && bundle.getString("ENTITYID").length() > 0) {
                entityTypeID = bundle.getString("ENTITYID");
            }
            if (bundle.containsKey("RESOURCENAME") && bundle.getString("RESOURCENAME") != null && bundle.getString("RESOURCENAME").length() > 0) {
                resourceName = bundle.getString("RESOURCENAME");
            }
            if (bundle.containsKey("INSTANCEID") && bundle.getString("INSTANCEID") != null && bundle.getString("INSTANCEID").length() > 0) {
                instanceID = bundle.getString("INSTANCEID");
            }
            if (bundle.containsKey("instanceName") && bundle.getString("instanceName") != null && bundle.getString("instanceName").length() > 0) {
                instanceName = bundle.getString("instanceName");
                System.out.println("InstanceName in ResourceCategoryFragment " + instanceName);
            }
            // The boolean arguments are copied only when true, so a missing key or a false value
            // leaves the field at false.
            if (bundle.containsKey("ISPRESENTATION") && bundle.getBoolean("ISPRESENTATION", false)) {
                isPresentation = bundle.getBoolean("ISPRESENTATION");
            }
            if (bundle.containsKey("ISENTITYRESOURCE") && bundle.getBoolean("ISENTITYRESOURCE", false)) {
                isSessionResource = bundle.getBoolean("ISENTITYRESOURCE");
            }
            if (bundle.containsKey("SESSIONNAME") && bundle.getString("SESSIONNAME") != null && bundle.getString("SESSIONNAME").length() > 0) {
                sessionName = bundle.getString("SESSIONNAME");
            }
        }
        // With no instance name the screen is treated as the event-wide resource list.
        if (UtilClass.isNullOrBlank(instanceName)) {
            instanceName = "Event Resource";
            screenName = "Event ";
        } else {
            screenName = instanceName;
        }

        if (sessionName != null && !sessionName.trim().isEmpty()) {
            topHeading.setText(sessionName);
        }
        // Without the entity-resource flag every query below runs with instance "0", whatever
        // INSTANCEID held.
        if (!isSessionResource) {
            instanceID = "0";
        } else {
            iv_bookmark_btn.setVisibility(View.GONE);
        }
        // When IS_SERVICE_BACKGROUND is set the list is read from the database alone; otherwise
        // init syncs first when online.
        if (UtilClass.IS_SERVICE_BACKGROUND) {
            populateListViewNew();
        } else {
            init();
        }
        // For example instanceName "Keynote" gives "Keynote Resource List", and no instance name
        // gives "Event  Resource List" with two spaces.
        MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), screenName + " Resource List");
        iv_bookmark_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                BookMarkResource_Fragment mBookMarkResource_Fragment = new BookMarkResource_Fragment();
                ((MainHome_Activity) getActivity()).util.startFragment(ResourceCategory_Fragment.this, mBookMarkResource_Fragment, "mBookMarkResource_Fragment");
            }
        });
        branding(view);
        System.out.println("ResourceCategory Fragment");
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainHome_Activity) getActivity()).setNotificationLayout(0);
        bell_rell.setVisibility(View.GONE);
        iv_qr_scan.setVisibility(View.GONE);
        LinearLayout ll_right_btns = (LinearLayout) getActivity().findViewById(R.id.ll_right_btns);
        ll_right_btns.setVisibility(View.GONE);
        iv_bookmark_btn.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainHome_Activity) getActivity()).setNotificationLayout(28);
        ((MainHome_Activity) getActivity()).setNotificationStatus();
        LinearLayout ll_right_btns = (LinearLayout) getActivity().findViewById(R.id.ll_right_btns);
        ll_right_btns.setVisibility(View.VISIBLE);
        iv_bookmark_btn.setVisibility(View.GONE);
        // Here the QR icon's visibility depends only on instanceID, not on the event setting
        // checked in onCreateView.
        if (instanceID.equalsIgnoreCase("0")) {
            iv_qr_scan.setVisibility(View.VISIBLE);
        } else {
            iv_qr_scan.setVisibility(View.GONE);
        }
        // onCreateView already made this same call, so a freshly created fragment loads its list
        // twice.
        if(UtilClass.IS_SERVICE_BACKGROUND) {
            populateListViewNew();
        } else {
            init();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LinearLayout ll_right_btns = (LinearLayout) getActivity().findViewById(R.id.ll_right_btns);
        ll_right_btns.setVisibility(View.GONE);
        iv_bookmark_btn.setVisibility(View.GONE);
        iv_qr_scan.setVisibility(View.GONE);
    }

    private void init() {
        databaseHandler.open();
        // The last sync time for "RESOURCES" is passed to the task as its fourth parameter.
        String lastUpdateTime = databaseHandler.getLastUpdateTime("RESOURCES", ((MainHome_Activity) getActivity()).util.currentevents.eventID, "0");
        databaseHandler.close();
        String accessToken = null;
        // A token is sent only for a logged-in user with a non-blank userID; otherwise the task
        // gets null.
        if ( ((MainHome_Activity)getActivity()).util.user != null && !UtilClass.isNullOrBlank(((MainHome_Activity) getActivity()).util.user.userID) )
            accessToken = ((MainHome_Activity)getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
        if(UtilClass.isNetworkAvailable(getActivity())) {
            new VideoLibraryTask(getActivity(), accessToken, databaseHandler, new ProcessTask() {
                @Override
                public void completeTask() {
                    // The task finishes asynchronously, so the fragment may no longer be attached
                    // when the callback runs, and the rebuild would then have no activity to use.
                    if (isAdded()) {
                        // Stops the spinner a pull-to-refresh started, since onRefresh leaves it
                        // running while this task works.
                        if (swipeLayout.isRefreshing()) {
                            swipeLayout.setRefreshing(false);
                        }
                        populateListViewNew();
                    }
                }
            }, false).execute(new String[]{"12", "0", ((MainHome_Activity) getActivity()).util.currentevents.eventID, lastUpdateTime});
        } else {
            // Offline, the list is built from whatever the database already holds.
            populateListViewNew();
        }
    }

    /**
     * Linear, case-insensitive search by category name that returns the first matching key, or
     * null for a null or empty list or when no name matches.
     */
    private String getCategoryId(ArrayList<LayoutChild> multipleLayoutChild, String catName) {
        String categoryId = null;
        if (multipleLayoutChild == null || multipleLayoutChild.isEmpty())
            return categoryId;
        for (LayoutChild layoutchild : multipleLayoutChild) {
            if (layoutchild != null && layoutchild.value.equalsIgnoreCase(catName)) {
                categoryId = layoutchild.key;
                break;
            }
        }
        return categoryId;
    }

    boolean isPresentation;
    boolean isSessionResource;


    /**
     * Rebuilds every list from scratch on each call, so repeated calls from resume, refresh and
     * the sync callback do not pile up rows. Any exception is printed and leaves the list view as
     * it was.
     */
    void populateListViewNew() {
        try {
            me_list = new ArrayList<ResourceCategory>();
            cat_list = new ArrayList<ResourceCategory>();
            no_cat_res_list = new ArrayList<ResourceCategory>();
            no_res_list = new ArrayList<Resource>();
            ((MainHome_Activity) getActivity()).databaseHandler.open();
            multipleLayoutChild = ((MainHome_Activity) getActivity()).databaseHandler.getMultipleLayoutChild(((MainHome_Activity) getActivity()).util.currentevents.eventID, "12", "");
            /*
            Get All Resource Categories
			 */
            if (multipleLayoutChild != null && multipleLayoutChild.size() > 0) {
                for (int index = 0; index < multipleLayoutChild.size(); index++) {
                    LayoutChild laychd = multipleLayoutChild.get(index);
                    if (laychd != null) {
                        String value = laychd.value;
                        // Skips the placeholder category entry; its resources are gathered
                        // separately under id "0".
                        if (!value.equalsIgnoreCase(UtilClass.NO_RESOURCE_CATEGORY)) {
                            String catId = laychd.key;
                            String value1 = laychd.value;
                            String catval = laychd.value;
                            if (catId != null) {
                                res_list = new ArrayList<Resource>();
                                if(isSessionResource)
                                    res_list = ((MainHome_Activity) getActivity()).databaseHandler.getResourcesByCategory(((MainHome_Activity) getActivity()).util.currentevents.eventID, "", catId, false, instanceID);
                                else
                                    res_list = ((MainHome_Activity) getActivity()).databaseHandler.getResourcesByCategory(((MainHome_Activity) getActivity()).util.currentevents.eventID, "", catId, false, instanceID);
                                if (res_list != null) {
                                    int count = res_list.size();
                                    // For example, category "Slides" with 3 resources gives the
                                    // title "Slides (3)" and the caption "3 Files", and with 1
                                    // resource the caption "1 File".
                                    String categoryTitlecaption=catval + " (" + count + ")";
                                    String catName;
                                    if (count == 1) {
                                        catName = count + " File";
                                    } else {
                                        catName = count + " Files";
                                    }
                                    // The unread count is worked out by the database handler from
                                    // this category's resource list.
                                    String unreadCount = ((MainHome_Activity) getActivity()).databaseHandler.getUnReadResourceCount(res_list);
                                    // Categories with no resources for this event and instance are
                                    // left out of the list.
                                    if (count > 0) {
                                        ResourceCategory mResourceCategory = new ResourceCategory();
                                        mResourceCategory.categoryId = catId;
                                        mResourceCategory.categoryName = catval;
                                        mResourceCategory.categoryCaption = catName;
                                        mResourceCategory.resdownloadCount = unreadCount;
                                        mResourceCategory.categoryTitlecaption=categoryTitlecaption;
                                        cat_list.add(mResourceCategory);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            ((MainHome_Activity) getActivity()).databaseHandler.close();
            /*
            Get resources without a category
			 */
            String noCategoryId = "0";
            if (!UtilClass.isNullOrBlank(noCategoryId)) {
                no_res_list = ((MainHome_Activity) getActivity()).databaseHandler.getResourcesByCategory(((MainHome_Activity) getActivity()).util.currentevents.eventID, "", noCategoryId, false, instanceID);
            }
            me_list.addAll(cat_list);
            // Only the event-wide view gets a Downloads row, counting resources under
            // "LOCALQRRES". Zero gives "0 Files" and the title "Downloads(0)", which has no space
            // before the bracket, unlike the category titles.
            if (instanceID.equalsIgnoreCase("0")) {
                ResourceCategory mResourceCategory = new ResourceCategory();
                int count = databaseHandler.getResourceCountByname(((MainHome_Activity) getActivity()).util.currentevents.eventID, "LOCALQRRES", "");
                if (count > 1) {
                    mResourceCategory.categoryCaption = count + " Files";
                    mResourceCategory.categoryTitlecaption="Downloads"+"("+count+")";
                } else if (count > 0) {
                    mResourceCategory.categoryCaption = "1 File";
                    mResourceCategory.categoryTitlecaption="Downloads"+"("+count+")";
                } else {
                    mResourceCategory.categoryCaption = "0 Files";
                    mResourceCategory.categoryTitlecaption="Downloads"+"("+count+")";
                }
                mResourceCategory.categoryId = "LOCALQRRES";
                mResourceCategory.categoryName = "Downloads";
                mResourceCategory.resdownloadCount = "0";
                // The row is added only when QR scanning is enabled for the event, and it goes
                // after all the real categories.
                if (((MainHome_Activity) getActivity()).util.currentevents.mEventSetting.isResourceQRScanEnabled.equalsIgnoreCase("true")) {//Shown only when QR scan is enabled
                    me_list.add(mResourceCategory);
                }
            }
            /*
            Add uncategorised resources as single rows
			 */
            if (no_res_list != null && !no_res_list.isEmpty()) {
                // Sorts case-insensitively by resource name; a null name would throw here and end
                // the rebuild through the catch below.
                Collections.sort(no_res_list, new Comparator<Resource>() {
                    @Override
                    public int compare(Resource lhs, Resource rhs) {
                        return lhs.resourceName.toUpperCase().compareToIgnoreCase(rhs.resourceName.toUpperCase());
                    }
                });
                for (Resource mResource : no_res_list) {
                    ResourceCategory mResourceCategory = new ResourceCategory();
                    mResourceCategory.isResource = true;
                    mResourceCategory.mResource = mResource;
                    no_cat_res_list.add(mResourceCategory);
                }
                // The final order is categories, then Downloads, then uncategorised files.
                me_list.addAll(no_cat_res_list);
            }
            // An empty result swaps the list for the no-result layout.
            if (me_list.size() > 0) {
                lv_me_list.setAdapter(new ResourceCategoryListAdapter(getActivity(), this, R.layout.row_res_list, me_list,isSessionResource,instanceID));
                lv_me_list.setVisibility(View.VISIBLE);
                ll_no_result.setVisibility(View.GONE);
            } else {
                lv_me_list.setVisibility(View.GONE);
                ll_no_result.setVisibility(View.VISIBLE);
            }
            // When the list has exactly one row and it is not Downloads, that row is opened
            // directly. isSingle stops a later resume or refresh from opening it again after the
            // user comes back.
            if (me_list != null && !me_list.isEmpty() && me_list.size() == 1 && isSingle && !me_list.get(0).categoryName.equalsIgnoreCase("Downloads")) {
                isSingle = false;
                // Builds a fresh row view for position 0 and clicks it, running whatever click
                // listener the adapter set on that row.
                lv_me_list.getAdapter().getView(0, null, null).performClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {

        // The home button only calls the activity's toggle; other ids are ignored.
        switch (v.getId()) {
            case R.id.btn_home:
                ((MainHome_Activity) getActivity()).toggle();
                break;
        }

    }

    /**
     * Applies the event's top-bar colour to the header in both this layout and the activity's
     * layout, and the font colour to the title's background.
     */
    @Override
    public void branding(View view) {
        ((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        ((RelativeLayout) getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        ((TextView) view.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
    }

    /*
    Reloads the list when the user pulls to refresh
     */
    @Override
    public void onRefresh() {
        // Offline, the refresh is refused with a toast and the spinner is stopped so it does not
        // keep spinning.
        if (UtilClass.isNetworkAvailable(getActivity())) {
            try {
                // In optimized mode the refresh only rereads the database and stops the spinner at
                // once; otherwise init syncs and stops it in its callback.
                if (UtilClass.IS_OPTIMIZED_SERVICE) {
                    if (swipeLayout.isRefreshing()) {
                        swipeLayout.setRefreshing(false);
                    }
                    populateListViewNew();
                } else {
                    init();
                }
            } catch (Exception e) {
                // A failure here still stops the spinner.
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
            // Clears the support Fragment's private child fragment manager by reflection, so a
            // reattached fragment gets a new one instead of one tied to the old activity. A
            // missing or inaccessible field is rethrown as a RuntimeException.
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
