/*
 * Builds a list of resource categories and uncategorised resources for the current event, or for
 * one session instance, inside MainHome_Activity. onCreateView wires header controls that belong
 * to the activity, reads the arguments and loads the list. onResume loads it again, so on first
 * display both calls run. Loading either reads the local database directly through
 * populateListViewNew, or goes through init, which may first run a VideoLibraryTask sync whose
 * completion callback repopulates. The row lists are rebuilt on every load, while isSingle
 * survives reloads so the auto-open of a lone category happens once. onPause and onStop hide the
 * shared header controls that onCreateView and onResume show.
 */
package ws.e2m.main.screens.fragments;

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

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.ResourceCategoryListAdapter;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.VideoLibraryTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.encoder.CaptureURLActivity;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.Resource;
import ws.e2m.main.models.ResourceCategory;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class ResourceCategory_Fragment extends Fragment implements View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {
    private ListView lv_me_list;
    private View v;
    /**
     * The category rows and the file rows are merged into me_list, in that order, and me_list
     * backs the adapter.
     */
    private ArrayList<ResourceCategory> no_res_catlist;
    private ArrayList<ResourceCategory> cat_list, no_cat_res_list;
    private ArrayList<ResourceCategory> me_list;
    private LayoutInflater li;
    private ImageView homebtn, iv_qr_scan;
    private TextView topHeading;
    private DataBaseHandler databaseHandler;
    private RelativeLayout bell_rell;
    private LinearLayout ll_no_result;

    String eventID = "";
    String entityTypeID = "";
    String resourceName = "";
    String instanceID = "";
    String sessionName = "";
    public String instanceName = "";
    /**
     * Filled by populateListViewNew. Each child's key is used as a category id and its value as
     * the category's display name.
     */
    ArrayList<LayoutChild> multipleLayoutChild;

    private String screenName = "";
    /**
     * isSessionResource decides whether the INSTANCEID argument is kept; otherwise instanceID is
     * forced to "0".
     */
    boolean isPresentation, isSessionResource;
    /**
     * Stays true until the single-category auto-open in populateListViewNew has fired once, so
     * later reloads do not reopen it.
     */
    private boolean isSingle = true;

    public AppPreferences pref;
    ArrayList<Resource> no_res_list, res_list;

    private GeneralSwipeRefreshLayout swipeLayout;
    private ImageView iv_bookmark_btn;

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.video_library_list_screen,
                container, false);

        // These header views live in the activity's layout, not in this fragment's view, so their
        // visibility persists after this screen is left unless the lifecycle methods below reset
        // it.
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        homebtn.setVisibility(View.VISIBLE);
        homebtn.setOnClickListener(this);
        topHeading = (TextView) getActivity()
                .findViewById(R.id.txt_topHeading);
        databaseHandler = DataBaseHandler.getInstance(getActivity());
        databaseHandler.open();

        // The caption for the current event is read between open and close; a non-empty
        // SESSIONNAME argument replaces it further down.
        topHeading.setText(databaseHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(27)));

        databaseHandler.close();
        LinearLayout ll_right_btns = (LinearLayout) getActivity().findViewById(R.id.ll_right_btns);
        ll_right_btns.setVisibility(View.VISIBLE);
        bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
        ((MainHome_Activity) getActivity()).setNotificationStatus();


        iv_bookmark_btn = (ImageView) getActivity().findViewById(
                R.id.iv_cancel_note_btn);

        iv_bookmark_btn.setImageResource(R.drawable.favourite_folder);
        iv_bookmark_btn.setVisibility(View.GONE);

        RelativeLayout rl_main_video_library_list = (RelativeLayout) view
                .findViewById(R.id.rl_main_video_library_list);
        ((MainHome_Activity) getActivity()).setBackground(rl_main_video_library_list);

        lv_me_list = (ListView) view.findViewById(R.id.lv_me_list);
        ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);

        swipeLayout = (GeneralSwipeRefreshLayout) view
                .findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // The gesture belongs to the list while it can scroll up. The swipe only triggers a
        // refresh when the first row is position 0 with its top at 0. Example: first row top at
        // -12 returns true, so the list scrolls instead. With no child laid out, for example after
        // the list is hidden for no results, this also returns true and pulling does not refresh.
        swipeLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {

            @Override
            public boolean canChildScrollUp() {
                return lv_me_list.getFirstVisiblePosition() > 0
                        || lv_me_list.getChildAt(0) == null
                        || lv_me_list.getChildAt(0).getTop() < 0;
            }
        });
        iv_qr_scan = (ImageView) getActivity().findViewById(R.id.iv_qr_scan);
        iv_qr_scan.setImageResource(R.drawable.qrdownload);
        iv_qr_scan.setVisibility(View.VISIBLE);

        // The net effect of these steps is that the scan button is visible only when the event
        // setting equals "true", ignoring case.
        iv_qr_scan.setVisibility(View.GONE);
        if (((MainHome_Activity) getActivity()).util.currentevents.mEventSetting.isResourceQRScanEnabled.equalsIgnoreCase("true")) {
            iv_qr_scan.setVisibility(View.VISIBLE);
        }

        iv_qr_scan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ((MainHome_Activity) getActivity()).util.ISBUSINESS_CARD = false;

                Intent intent = new Intent(getActivity(),
                        CaptureURLActivity.class);
                intent.putExtra("QRCOMINGFROM", "Resource");
                // The activity's startActivityForResult is used, so the scan result arrives in the
                // host activity's onActivityResult, not in this fragment.
                getActivity().startActivityForResult(intent, 365);
            }
        });

        li = LayoutInflater.from(getActivity());
        v = li.inflate(R.layout.footer, null);

        // Each string argument is copied only when the key exists and the value is non-null and
        // non-empty, so the "" defaults survive otherwise. The boolean flags are only ever set to
        // true, never back to false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("ENTITYID")) {
                if (bundle.getString("ENTITYID") != null) {
                    if (bundle.getString(
                            "ENTITYID").length() > 0) {
                        entityTypeID = bundle
                                .getString("ENTITYID");
                    }
                }
            }

            if (bundle.containsKey("RESOURCENAME")) {
                if (bundle.getString("RESOURCENAME") != null) {
                    if (bundle.getString(
                            "RESOURCENAME").length() > 0) {
                        resourceName = bundle
                                .getString("RESOURCENAME");
                    }
                }
            }
            if (bundle.containsKey("INSTANCEID")) {
                if (bundle.getString("INSTANCEID") != null) {
                    if (bundle.getString(
                            "INSTANCEID").length() > 0) {
                        instanceID = bundle
                                .getString("INSTANCEID");
                    }
                }
            }
            if (bundle.containsKey("instanceName")) {
                if (bundle.getString("instanceName") != null) {
                    if (bundle.getString("instanceName").length() > 0) {
                        instanceName = bundle.getString("instanceName");
                        System.out.println("InstanceName in ResourceCategoryFragment " + instanceName);
                    }
                }
            }
            if (bundle.containsKey("ISPRESENTATION")) {
                if (bundle.getBoolean("ISPRESENTATION", false)) {
                    isPresentation = bundle.getBoolean("ISPRESENTATION");
                }
            }
            if (bundle.containsKey("ISENTITYRESOURCE")) {
                if (bundle.getBoolean("ISENTITYRESOURCE", false)) {
                    isSessionResource = bundle.getBoolean("ISENTITYRESOURCE");
                }
            }
            if (bundle.containsKey("SESSIONNAME")) {
                if (bundle.getString("SESSIONNAME") != null) {
                    if (bundle.getString("SESSIONNAME").length() > 0) {
                        sessionName = bundle.getString("SESSIONNAME");
                    }
                }
            }
        }
        // With no instance name the analytics screen becomes "Event  Resource List", with two
        // spaces from "Event " plus " Resource List". An instance named "Keynote" gives "Keynote
        // Resource List".
        if (UtilClass.isNullOrBlank(instanceName)) {
            instanceName = "Event Resource";
            screenName = "Event ";
        } else {
            screenName = instanceName;
        }

        if (sessionName != null && !sessionName.trim().isEmpty()) {
            topHeading.setText(sessionName);
        }

        // For an event-level list instanceID is "0" whatever was passed. The Downloads row and the
        // QR button in onResume depend on that value.
        if (!isSessionResource) {
            instanceID = "0";
        } else {
            iv_bookmark_btn.setVisibility(View.GONE);
        }

        // When the static background-service flag is set, only local data is read. Otherwise init
        // may sync from the network first.
        if (UtilClass.IS_SERVICE_BACKGROUND) {
            populateListViewNew();
        } else {
            init();
        }
        MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), screenName + " Resource List");

        iv_bookmark_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                BookMarkResource_Fragment mBookMarkResource_Fragment = new BookMarkResource_Fragment();
                ((MainHome_Activity) getActivity())
                        .util.startFragment(ResourceCategory_Fragment.this, mBookMarkResource_Fragment,
                                "mBookMarkResource_Fragment");
            }
        });
        branding(view);
        System.out.println("ResourceCategory Fragment");
        return view;
    }

    @Override
    public void onPause() {
        // Resets the shared header state so the next screen does not inherit this screen's
        // notification layout, QR button or right-side buttons.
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
        // Restores the header controls hidden in onPause and reloads the list on every return, so
        // counts reflect resources downloaded or read meanwhile.
        super.onResume();
        ((MainHome_Activity) getActivity()).setNotificationLayout(28);
        ((MainHome_Activity) getActivity()).setNotificationStatus();
        LinearLayout ll_right_btns = (LinearLayout) getActivity().findViewById(R.id.ll_right_btns);
        ll_right_btns.setVisibility(View.VISIBLE);
        iv_bookmark_btn.setVisibility(View.GONE);
        // The QR button is shown only for the event-level list with scanning enabled. This
        // corrects the visibility set in onCreateView, which did not check instanceID.
        if (instanceID.equalsIgnoreCase("0")
                && ((MainHome_Activity) getActivity()).util.currentevents.mEventSetting.isResourceQRScanEnabled.equalsIgnoreCase("true")) {
            iv_qr_scan.setVisibility(View.VISIBLE);

        } else {
            iv_qr_scan.setVisibility(View.GONE);

        }

        if (UtilClass.IS_SERVICE_BACKGROUND) {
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
        // The stored last-update time for the event's RESOURCES data is read here and passed to
        // the sync task as its fourth parameter.
        String lastUpdateTime = databaseHandler.getLastUpdateTime(
                "RESOURCES",
                ((MainHome_Activity) getActivity()).util.currentevents.eventID, "0");
        databaseHandler.close();

        String accessTokenRes = null;
        // An access token is loaded only for a logged-in user with a non-blank ID; otherwise the
        // task receives null.
        if (((MainHome_Activity) getActivity()).util.user != null
                && !UtilClass.isNullOrBlank(((MainHome_Activity) getActivity()).util.user.userID)) {
            accessTokenRes = ((MainHome_Activity) getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
        }

        if (UtilClass.isNetworkAvailable(getActivity())) {
            new VideoLibraryTask(getActivity(), accessTokenRes, databaseHandler,
                    new ProcessTask() {
                        // The callback runs after the task and checks isAdded, because the
                        // fragment may have been detached by then and getActivity would return
                        // null. It also stops a spinner started by onRefresh.
                        @Override
                        public void completeTask() {
                            if (isAdded()) {
                                if (swipeLayout.isRefreshing())
                                    swipeLayout.setRefreshing(false);
                                populateListViewNew();
                            }
                        }
                    }, false).execute(
                    new String[]{
                            "12",
                            "0",
                            ((MainHome_Activity) getActivity()).util.currentevents.eventID,
                            lastUpdateTime});
        } else {
            // Offline, the list is built from whatever the database already holds.
            populateListViewNew();
        }

    }

    /**
     * Returns the key of the first non-null child whose value matches catName, ignoring case. It
     * returns null for a null or empty list, or when nothing matches. Example: children
     * ("5","Slides") and ("7","Videos") with "videos" give "7".
     */
    private String getCategoryId(ArrayList<LayoutChild> multipleLayoutChild,
                                 String catName) {
        String categoryId = null;
        if (multipleLayoutChild != null && (!multipleLayoutChild.isEmpty())) {
            for (LayoutChild layoutchild : multipleLayoutChild) {
                if (layoutchild != null) {
                    if (layoutchild.value.equalsIgnoreCase(catName)) {
                        categoryId = layoutchild.key;
                        break;
                    }
                }
            }
        }
        return categoryId;
    }

    void populateListViewNew() {
        // Any exception is printed and swallowed. If it happens before setAdapter, the previously
        // shown rows remain.
        try {
            // Fresh lists on each call keep repeated loads, from create, resume and refresh, from
            // duplicating rows.
            me_list = new ArrayList<ResourceCategory>();
            cat_list = new ArrayList<ResourceCategory>();
            no_cat_res_list = new ArrayList<ResourceCategory>();
            no_res_list = new ArrayList<Resource>();
            ((MainHome_Activity) getActivity()).databaseHandler.open();
            multipleLayoutChild = ((MainHome_Activity) getActivity()).databaseHandler
                    .getMultipleLayoutChild(
                            ((MainHome_Activity) getActivity()).util.currentevents.eventID, "12",
                            "");
            if (multipleLayoutChild != null && multipleLayoutChild.size() > 0) {
                for (int index = 0; index < multipleLayoutChild.size(); index++) {
                    LayoutChild laychd = multipleLayoutChild.get(index);
                    if (laychd != null) {
                        // The NO_RESOURCE_CATEGORY entry gets no category row. Its files are added
                        // individually further down through category id "0".
                        if (!laychd.value
                                .equalsIgnoreCase(UtilClass.NO_RESOURCE_CATEGORY)) {
                            String catId = laychd.key, value = laychd.value;
                            final String catval = laychd.value;
                            if (catId != null) {
                                String catName;
                                res_list = new ArrayList<Resource>();
                                if (isSessionResource) {
                                    res_list = ((MainHome_Activity) getActivity())
                                            .databaseHandler.getResourcesByCategory(
                                                    ((MainHome_Activity) getActivity()).util.currentevents.eventID,
                                                    "", catId, false, instanceID);

                                } else {
                                    res_list = ((MainHome_Activity) getActivity())
                                            .databaseHandler
                                            .getResourcesByCategory(
                                                    ((MainHome_Activity) getActivity()).util.currentevents.eventID,
                                                    "", catId, false, instanceID);
                                }

                                if (res_list != null) {

                                    // Example: three resources in "Slides" give the caption "3
                                    // Files" and the title "Slides (3)"; one resource gives "1
                                    // File". A category with zero resources gets no row.
                                    final int count = res_list.size();
                                    final String categoryTitlecaption = catval + " (" + count + ")";
                                    if (count == 1) {
                                        catName = count + " File";
                                    } else {
                                        catName = count + " Files";
                                    }
                                    String unreadCount = ((MainHome_Activity) getActivity()).databaseHandler
                                            .getUnReadResourceCount(res_list);
                                    if (count > 0) {
                                        ResourceCategory mResourceCategory = new ResourceCategory();
                                        mResourceCategory.categoryId = catId;
                                        mResourceCategory.categoryName = catval;
                                        mResourceCategory.categoryCaption = catName;
                                        mResourceCategory.resdownloadCount = unreadCount;
                                        mResourceCategory.categoryTitlecaption = categoryTitlecaption;
                                        cat_list.add(mResourceCategory);
                                    }

                                }
                            }
                        }
                    }
                }
            }
            ((MainHome_Activity) getActivity()).databaseHandler.close();
            // Resources stored under category id "0" become individual file rows after the
            // category rows.
            String noCategoryId = "0";
            if (!UtilClass.isNullOrBlank(noCategoryId)) {
                no_res_list = ((MainHome_Activity) getActivity()).databaseHandler
                        .getResourcesByCategory(
                                ((MainHome_Activity) getActivity()).util.currentevents.eventID, "",
                                noCategoryId, false, instanceID);

            }

            me_list.addAll(cat_list);
            // The Downloads row exists only for the event-level list. It counts the resources
            // stored under LOCALQRRES; for example 2 gives "2 Files" and "Downloads(2)". When
            // scanning is enabled it is added even with a count of 0.
            if (instanceID.equalsIgnoreCase("0")) {
                ResourceCategory mResourceCategory = new ResourceCategory();

                int count = databaseHandler.getResourceCountByname(((MainHome_Activity) getActivity()).util.currentevents.eventID
                        , "LOCALQRRES", "");

                if (count > 1) {
                    mResourceCategory.categoryCaption = count + " Files";
                    mResourceCategory.categoryTitlecaption = "Downloads(" + count + ")";
                } else if (count > 0) {
                    mResourceCategory.categoryCaption = "1 File";
                    mResourceCategory.categoryTitlecaption = "Downloads(" + count + ")";
                } else {
                    mResourceCategory.categoryCaption = "0 Files";
                    mResourceCategory.categoryTitlecaption = "Downloads(" + count + ")";
                }
                mResourceCategory.categoryId = "LOCALQRRES";
                mResourceCategory.categoryName = "Downloads";
                mResourceCategory.resdownloadCount = "0";

                if (((MainHome_Activity) getActivity()).util.currentevents.mEventSetting.isResourceQRScanEnabled.equalsIgnoreCase("true")) {
                    me_list.add(mResourceCategory);
                }
            }

            if (no_res_list != null && !no_res_list.isEmpty()) {
                // File rows are ordered by name case-insensitively, so "Alpha.pdf" comes before
                // "beta.pdf".
                Collections.sort(no_res_list, new Comparator<Resource>() {
                    @Override
                    public int compare(Resource lhs, Resource rhs) {
                        return lhs.resourceName.toUpperCase().compareToIgnoreCase(rhs.resourceName.toUpperCase());
                    }
                });
                // Each file is wrapped with isResource set so the adapter can render it as a file
                // row rather than a category. The final order is categories, then Downloads, then
                // files.
                for (Resource res : no_res_list) {
                    ResourceCategory mResourceCategory = new ResourceCategory();
                    mResourceCategory.isResource = true;
                    mResourceCategory.mResource = res;
                    no_cat_res_list.add(mResourceCategory);
                }

                me_list.addAll(no_cat_res_list);
            }

            // An empty result hides the list and shows the no-result layout instead.
            if (me_list.size() > 0) {
                lv_me_list.setAdapter(new ResourceCategoryListAdapter(
                        getActivity(), this, R.layout.row_res_list, me_list, isSessionResource, instanceID));
                lv_me_list.setVisibility(View.VISIBLE);
                ll_no_result.setVisibility(View.GONE);
            } else {
                lv_me_list.setVisibility(View.GONE);
                ll_no_result.setVisibility(View.VISIBLE);
            }

            // A single category opens directly, once
            if (me_list != null && !me_list.isEmpty() && me_list.size() == 1 && isSingle) {
                // Downloads is never auto-opened. isSingle is cleared before the click so later
                // reloads skip this step. The row is built through getView with no parent and
                // clicked directly, so this depends on the adapter attaching its click handler
                // inside getView. A lone file row is opened the same way.
                if (!me_list.get(0).categoryName.equalsIgnoreCase("Downloads")) {
                    isSingle = false;
                    lv_me_list.getAdapter().getView(0, null, null).performClick();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the home button is handled here, and it delegates to the activity's toggle. The
        // other listeners are anonymous classes.
        switch (v.getId()) {
            case R.id.btn_home:

                ((MainHome_Activity) getActivity()).toggle();
                break;

            default:
                break;
        }
    }

    @Override
    public void branding(View view) {
        // The same header id is looked up in this fragment's view and then in the activity's
        // layout, and both receive the branding's top-bar color.
        RelativeLayout rl_header = (RelativeLayout) view
                .findViewById(R.id.include_header);
        rl_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                .getTopBar());
        rl_header = (RelativeLayout) getActivity().findViewById(
                R.id.include_header);
        rl_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                .getTopBar());
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        // The title's background, not its text, is set from the branding's font color.
        tv_title.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                .getFont());
    }

    @Override
    public void onRefresh() {
        // Offline, a toast is shown and the spinner is stopped at once.
        if (UtilClass.isNetworkAvailable(getActivity())) {
            try {
                // In optimized mode only local data is reloaded, so the spinner stops here.
                // Otherwise init's completion callback stops it after the sync.
                if (UtilClass.IS_OPTIMIZED_SERVICE) {
                    if (swipeLayout.isRefreshing())
                        swipeLayout.setRefreshing(false);

                    populateListViewNew();
                } else {
                    init();
                }
            } catch (Exception e) {
                // If loading throws, the spinner is stopped so it does not spin forever.
                if (swipeLayout.isRefreshing())
                    swipeLayout.setRefreshing(false);
            }
        } else {
            Toast.makeText(getActivity(), R.string.nonet,
                    Toast.LENGTH_SHORT).show();

            if (swipeLayout.isRefreshing())
                swipeLayout.setRefreshing(false);
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reset the support library's child fragment manager through reflection
        try {
            // The support Fragment's private child-manager field is set to null, so that if this
            // instance is attached again a new child manager is created for the new host rather
            // than reused.
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            // A missing or inaccessible field is rethrown unchecked instead of being ignored.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

}
