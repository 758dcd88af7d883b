/*
 * Lists the current event's video library grouped by category and lets the user pull to refresh
 * it. onCreateView binds the views, sets the header caption from the database and calls
 * populateVideoLibraryList. That method reads categories and videos from the activity's database
 * and fills one ListView with category rows, followed by uncategorised videos. A pull-to-refresh
 * either rebuilds the list from the database alone, or goes through init, which runs
 * VideoLibraryTask against the server and rebuilds the list when the task completes.
 * populateListViewNew is a second layout that splits category rows and uncategorised videos into
 * two ListViews. Most calls reach shared state through the MainHome_Activity host, so the fragment
 * must be attached when they run.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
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

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.VideoGalleryListAdapter;
import ws.e2m.inerativa.adapters.VideoLibraryAdapter;
import ws.e2m.inerativa.adapters.VideolibraynocatListAdapter;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.VideoLibraryTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.LayoutChild;
import ws.e2m.inerativa.models.Resource;
import ws.e2m.inerativa.models.VideoLibrary;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class VideoLibrary_Fragment extends Fragment implements
        View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {

    private View v;
    private ListView lv_resrc;
    private ListView lv_me_list;
    /**
     * Category rows for the two-list layout built by populateListViewNew.
     */
    private ArrayList<VideoLibrary> me_list;
    /**
     * Holds the videos of the category currently being counted; it is overwritten on every loop
     * pass.
     */
    ArrayList<Resource> res_list;
    /**
     * Videos with category id "0", shown in the separate list of populateListViewNew.
     */
    ArrayList<Resource> no_resrc_list;
    public AppPreferences pref;
    private ImageView homebtn;
    private LayoutInflater li;
    /**
     * Category pairs read from the database: each key is used as the category id and each value as
     * its name.
     */
    ArrayList<LayoutChild> multipleLayoutChild;
    private SwipeRefreshLayout swipe_containerlist;

    private TextView topHeading;
    private DataBaseHandler databaseHandler;
    private LinearLayout ll_no_result;
    private RelativeLayout bell_rell;

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_library_list_screen,
                container, false);
        // The home button lives in the activity layout; this fragment registers itself as the
        // listener, and onClick handles the click.
        homebtn = ((ImageView) getActivity().findViewById(R.id.btn_home));
        homebtn.setVisibility(View.VISIBLE);
        homebtn.setOnClickListener(this);

        RelativeLayout rl_main_video_library_list = (RelativeLayout) view
                .findViewById(R.id.rl_main_video_library_list);
        ((MainHome_Activity) getActivity()).setBackground(rl_main_video_library_list);


        topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);

        databaseHandler = DataBaseHandler.getInstance(getActivity());
        // Opened only for the header caption lookup and closed immediately after it.
        databaseHandler.open();

        topHeading.setText(databaseHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID,
                String.valueOf(37)));
        databaseHandler.close();


        lv_me_list = (ListView) view.findViewById(R.id.lv_me_list);
        lv_resrc = (ListView) view.findViewById(R.id.lv_maps_list);
        ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);

        // Part of the activity layout; onPause hides it again.
        bell_rell = (RelativeLayout) getActivity().findViewById(
                R.id.bell_rell);

        ((MainHome_Activity) getActivity()).setNotificationStatus();

        swipe_containerlist = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        // Pull gestures are handled in onRefresh.
        swipe_containerlist.setOnRefreshListener(this);
        swipe_containerlist.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        li = LayoutInflater.from(getActivity());
        v = li.inflate(R.layout.footer, null);
        // The first fill comes from the local database only; no network request is made until the
        // user refreshes.
        populateVideoLibraryList();
        MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()), "Video Library");

        branding(view);


        return view;

    }

    @Override
    public void onPause() {
        super.onPause();
        bell_rell.setVisibility(View.GONE);

    }


    private void init() {
        databaseHandler.open();
        // The stored last update time for this event's resources is passed to the task as its
        // final argument.
        String last_updatetime = databaseHandler.getLastUpdateTime("RESOURCES", ((MainHome_Activity) getActivity()).util.currentevents.eventID, "0");
        databaseHandler.close();
        // Stays null when no user with a non-blank id is set; otherwise the saved login access
        // token is sent.
        String accessToken = null;
        if (((MainHome_Activity) getActivity()).util.user != null && !UtilClass.isNullOrBlank(((MainHome_Activity) getActivity()).util.user.userID)) {
            accessToken = ((MainHome_Activity) getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
        }

        if (UtilClass.isNetworkAvailable(getActivity())) {
            // The completion callback stops the spinner and rebuilds the list from the database,
            // but only while the fragment is still added, since its views may be gone after
            // detach.
            new VideoLibraryTask(getActivity(), accessToken, databaseHandler, new ProcessTask() {
                @Override
                public void completeTask() {
                    if (isAdded()) {
                        if (swipe_containerlist.isRefreshing())
                            swipe_containerlist.setRefreshing(false);
                        populateVideoLibraryList();
                    }
                }
            }, false).execute("12", "0", ((MainHome_Activity) getActivity()).util.currentevents.eventID,
                    last_updatetime);
        } else {
            // Offline, the list falls back to whatever the database already holds.
            populateVideoLibraryList();
        }

    }

    /**
     * Builds one combined list: a row for each category that has at least one video, sorted by
     * caption, followed by the videos whose category id is "0". The activity's database is opened
     * at the start and closed on both the normal and the exception path.
     */
    private void populateVideoLibraryList() {
        try {
            ArrayList<Resource> cat_list = new ArrayList<Resource>();
            ArrayList<Resource> allVideolibrary = new ArrayList<Resource>();
            ((MainHome_Activity) getActivity()).databaseHandler.open();

            multipleLayoutChild = ((MainHome_Activity) getActivity()).databaseHandler.getMultipleLayoutChild(((MainHome_Activity) getActivity()).util.currentevents.eventID, "12", "");

            if (multipleLayoutChild != null && multipleLayoutChild.size() > 0) {
                for (int z = 0; z < multipleLayoutChild.size(); z++) {

                    LayoutChild laychd = multipleLayoutChild.get(z);

                    if (laychd != null) {
                        String catId = laychd.key;
                        String catName = laychd.value;
                        String catval = laychd.value;

                        if (catId != null) {
                            res_list = new ArrayList<Resource>();
                            // Only the size of this list is used: it decides the caption and
                            // whether the category gets a row.
                            res_list = ((MainHome_Activity) getActivity()).databaseHandler.getVideoLibraryByCategory(((MainHome_Activity) getActivity()).util.currentevents.eventID, "", catId);
                            if (res_list != null) {
                                int count = res_list.size();
                                if (count == 1) {
                                    // The caption is the name plus the count; for example, a
                                    // category named Keynotes with 3 videos gives Keynotes (3).
                                    catName = catName + " (" + count + ")";
                                } else {
                                    catName = catName + " (" + count + ")";
                                }

                                // Categories with 0 videos get no row.
                                if (count > 0) {
                                    Resource mResource = new Resource();
                                    mResource.categoryId = catId;
                                    mResource.categoryName = catval;
                                    mResource.categoryCaption = catName;
                                    // isCategory marks this entry as a category row rather than a
                                    // single video within the combined list.
                                    mResource.isCategory = true;

                                    cat_list.add(mResource);
                                }


                            }


                        }
                    }

                }
            }

            if (cat_list != null && !cat_list.isEmpty()) {

                Collections.sort(cat_list, new Comparator<Resource>() {

                    @Override
                    public int compare(Resource lhs, Resource rhs) {

                        // Captions are compared without regard to case, so keynotes (3) sorts
                        // before Panels (2).
                        return lhs.categoryCaption.toUpperCase().compareToIgnoreCase(rhs.categoryCaption.toUpperCase());

                    }
                });

                allVideolibrary.addAll(cat_list);
            }

            // Uncategorised videos come after the sorted category rows, in the order the database
            // returns them.
            ArrayList<Resource> no_videoCat_list = ((MainHome_Activity) getActivity()).databaseHandler.getVideoLibraryByCategory(((MainHome_Activity) getActivity()).util.currentevents.eventID, "", "0");

            if (no_videoCat_list != null && !no_videoCat_list.isEmpty()) {
                allVideolibrary.addAll(no_videoCat_list);
            }

            // Everything is hidden first, and the branch below then shows either the list inside
            // the swipe container or the no-result layout.
            ll_no_result.setVisibility(View.GONE);
            lv_me_list.setVisibility(View.GONE);
            swipe_containerlist.setVisibility(View.GONE);
            if (allVideolibrary != null && !allVideolibrary.isEmpty()) {
                swipe_containerlist.setVisibility(View.VISIBLE);
                lv_me_list.setVisibility(View.VISIBLE);


                // A new adapter is set on every rebuild, and it receives this fragment rather than
                // the activity.
                lv_me_list.setAdapter(new VideoLibraryAdapter(this, R.layout.row_me_list, allVideolibrary));
            } else {
                ll_no_result.setVisibility(View.VISIBLE);
            }
            ((MainHome_Activity) getActivity()).databaseHandler.close();
        } catch (Exception e) {
            // A failure is printed and the database is still closed; the views keep whatever state
            // they had reached.
            e.printStackTrace();
            ((MainHome_Activity) getActivity()).databaseHandler.close();
        }
    }

    /**
     * Builds the two-list layout: category rows go in lv_me_list and videos with category id "0"
     * go in lv_resrc. Each list is shown only when it is non-empty, and the no-result layout is
     * shown only when both are hidden.
     */
    void populateListViewNew() {


        try {
            me_list = new ArrayList<VideoLibrary>();
            ((MainHome_Activity) getActivity()).databaseHandler.open();

            multipleLayoutChild = ((MainHome_Activity) getActivity()).databaseHandler.getMultipleLayoutChild(((MainHome_Activity) getActivity()).util.currentevents.eventID, "12", "");

            if (multipleLayoutChild != null && multipleLayoutChild.size() > 0) {
                for (int z = 0; z < multipleLayoutChild.size(); z++) {

                    LayoutChild laychd = multipleLayoutChild.get(z);

                    if (laychd != null) {
                        String catId = laychd.key;
                        String catName = laychd.value;
                        String catval = laychd.value;

                        if (catId != null) {
                            res_list = new ArrayList<Resource>();
                            res_list = ((MainHome_Activity) getActivity()).databaseHandler.getVideoLibraryByCategory(((MainHome_Activity) getActivity()).util.currentevents.eventID, "", catId);
                            if (res_list != null) {
                                int count = res_list.size();
                                if (count == 1) {
                                    catName = catName + " (" + count + ")";
                                } else {
                                    catName = catName + " (" + count + ")";
                                }

                                if (count > 0) {

                                    VideoLibrary videolibrarytest = new VideoLibrary();
                                    videolibrarytest.categoryId = catId;
                                    videolibrarytest.categoryName = catval;
                                    videolibrarytest.categoryCaption = catName;
                                    me_list.add(videolibrarytest);

                                }


                            }


                        }
                    }

                }
            }

            ((MainHome_Activity) getActivity()).databaseHandler.close();


            no_resrc_list = ((MainHome_Activity) getActivity()).databaseHandler.getVideoLibraryByCategory(((MainHome_Activity) getActivity()).util.currentevents.eventID, "", "0");


            if (me_list != null && !me_list.isEmpty()) {

                Collections.sort(me_list, new Comparator<VideoLibrary>() {

                    @Override
                    public int compare(VideoLibrary lhs, VideoLibrary rhs) {

                        return lhs.categoryCaption.toUpperCase().compareToIgnoreCase(rhs.categoryCaption.toUpperCase());

                    }
                });
                // After the adapter is set, the list's height is sized to its rows by the utility
                // helper.
                lv_me_list.setAdapter(new VideoGalleryListAdapter(getActivity(), R.layout.row_me_list, me_list));
                lv_me_list.setVisibility(View.VISIBLE);
                UtilClass.setListViewHeightBasedOnChildrens(lv_me_list);
                ll_no_result.setVisibility(View.GONE);

            } else {
                lv_me_list.setVisibility(View.GONE);
            }

            if (no_resrc_list != null && !no_resrc_list.isEmpty()) {
                lv_resrc.setAdapter(new VideolibraynocatListAdapter(this, R.layout.row_vid_category, no_resrc_list));
                lv_resrc.setVisibility(View.VISIBLE);
                // The height helper depends on the no-result layout:
                // setListViewHeightBasedOnChildrens is used while it is hidden, and
                // setListViewHeightBasedOnChildren otherwise.
                if (ll_no_result.getVisibility() == View.GONE)
                    UtilClass.setListViewHeightBasedOnChildrens(lv_resrc);
                else {
                    UtilClass.setListViewHeightBasedOnChildren(lv_resrc);
                }
            } else {
                lv_resrc.setVisibility(View.GONE);
            }

            // The no-result layout appears only when neither list has rows; a non-empty category
            // list has already hidden it above.
            if (lv_me_list.getVisibility() == View.GONE && lv_resrc.getVisibility() == View.GONE) {
                ll_no_result.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onClick(View v) {

        // Only the home button is routed here; other ids fall through to the default branch and
        // are ignored.
        switch (v.getId()) {
            case R.id.btn_home:
                ((MainHome_Activity) getActivity()).toggle();
                break;

            default:
                break;
        }

    }

    /**
     * The activity's setNotificationStatus is called on every resume, as it is in onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainHome_Activity) getActivity()).setNotificationStatus();
    }

    /**
     * The header inside this fragment's view and the activity's header both get the top bar
     * colour, and the title's background takes the font colour. The casts require both header ids
     * to resolve to RelativeLayouts.
     */
    public void branding(View view) {

        ((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        ((RelativeLayout) getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        ((TextView) view.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());


    }

    @Override
    public void onRefresh() {
        // There are three outcomes. Offline, a toast is shown and the spinner stops. With
        // IS_OPTIMIZED_SERVICE set, the spinner stops at once and the list is rebuilt from the
        // database only. Otherwise init fetches from the server, and the spinner stops in its
        // callback.
        if (UtilClass.isNetworkAvailable(getActivity())) {
            try {
                if (UtilClass.IS_OPTIMIZED_SERVICE) {
                    if (swipe_containerlist.isRefreshing())
                        swipe_containerlist.setRefreshing(false);
                    populateVideoLibraryList();

                } else {
                    init();
                }
            } catch (Exception e) {
                // A failure while starting the refresh stops the spinner so it does not keep
                // turning.
                if (swipe_containerlist.isRefreshing())
                    swipe_containerlist.setRefreshing(false);
            }
        } else {
            Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
            if (swipe_containerlist.isRefreshing())
                swipe_containerlist.setRefreshing(false);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detaching, the support Fragment's private mChildFragmentManager is set to null by
        // reflection, so that a later getChildFragmentManager call creates a new one. A missing or
        // inaccessible field is rethrown as a RuntimeException.
        try {
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }


}
