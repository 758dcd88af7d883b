/*
 * Lists the current event's question categories for one session and opens the question screen for
 * the category the user taps. initDB reads the categories from the local database.
 * populateListView then binds them to the list, and setVisibility switches between the list and a
 * no-result panel. Three triggers reload that data: the header refresh icon, pull-to-refresh, and
 * the host activity calling updateData through the listener registered in onCreateView. While the
 * fragment is shown it takes over the activity's shared header, hiding the banner and footer in
 * onResume and restoring them in onPause.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.SessionQACategory;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class AskaQuestionCategoryFragment extends Fragment implements
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, MainHome_Activity.RefreshDataInterface {

    /**
     * These three header views belong to the activity, not to vw_root, so changes to them outlive
     * this fragment until onPause resets them.
     */
    private ImageView iv_toggle;
    private ImageView iv_done;
    private TextView tv_header;

    private ListView lv_catlist;
    /**
     * Replaced on every initDB call; the adapter is built over this same list instance, and an
     * empty or null list means the no-result panel is shown.
     */
    private ArrayList<SessionQACategory> catlist;
    private RelativeLayout rl_no_result;
    private SwipeRefreshLayout swipeLayout;

    private View vw_root;

    /**
     * Taken from the "SESSIONID" argument and null when that key is absent; it is passed on to the
     * question fragment and used to filter question counts per row.
     */
    String sessionID;
    private RelativeLayout include_banner;
    private LinearLayout include_footer;
    private FrameLayout fl_main;
    /**
     * Both are set in initValue from the host activity, so initDB and the adapter depend on
     * initValue having run first.
     */
    DataBaseHandler dbHandler;
    MainHome_Activity activity;
    /**
     * Written and read only inside getView, once per row bound.
     */
    private int questioncount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        vw_root = inflater.inflate(R.layout.fragment_aska_question_category,
                container, false);

        Bundle bundle = getArguments();
        // A missing bundle or key leaves sessionID null rather than failing.
        if (bundle != null && bundle.containsKey("SESSIONID")) {
            sessionID = bundle.getString("SESSIONID");
        }

        ((MainHome_Activity) getActivity()).setRefreshDataInterfaceListener(this);

        // initUI must come first because initValue and clickViews use the views it looks up, and
        // initValue must precede initDB because it sets activity and dbHandler.
        initUI();
        initValue();
        clickViews();

        initDB();
        setVisibility();
        populateListView();

        return vw_root;
    }

    private void initUI() {
        lv_catlist = (ListView) vw_root.findViewById(R.id.lv_catlist);

        // txt_topHeading, btn_home and iv_done are looked up in the activity's layout, so the
        // header is shared with other screens.
        tv_header = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        iv_toggle = (ImageView) getActivity().findViewById(R.id.btn_home);
        iv_done = (ImageView) getActivity().findViewById(R.id.iv_done);
        rl_no_result = (RelativeLayout) vw_root.findViewById(R.id.rl_no_result);
        swipeLayout = (SwipeRefreshLayout) vw_root
                .findViewById(R.id.swipe_container);
        include_banner = (RelativeLayout) getActivity().findViewById(
                R.id.include_banner);
        include_footer = (LinearLayout) getActivity().findViewById(
                R.id.include_footer);
        fl_main = (FrameLayout) vw_root.findViewById(R.id.fl_main);
    }

    private void initValue() {
        tv_header.setText("Question Category");
        iv_toggle.setImageResource(R.drawable.cross);
        iv_done.setImageResource(R.drawable.qa_refresh);
        // activity and dbHandler are cached here for initDB, the click handler and the adapter.
        activity = (MainHome_Activity) getActivity();

        dbHandler = activity.databaseHandler;
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // activity.setBackground is applied to fl_main, this fragment's root container.
        activity.setBackground(fl_main);
    }

    private void initDB() {
        // The database is opened only for this one query and closed right after, so no connection
        // stays open between reloads.
        dbHandler.open();
        catlist = new ArrayList<>();
        // Categories are scoped to the activity's current event ID; the fresh ArrayList above is
        // replaced by the query result.
        catlist = dbHandler.getAllSessionQACategory(activity.util.currentevents.eventID);
        dbHandler.close();

        // initDB redraws on its own, so every reload path (refresh callbacks and updateData)
        // updates the list and the panel without further calls.
        populateListView();
        setVisibility();
    }

    private void clickViews() {
        iv_toggle.setOnClickListener(this);
        iv_done.setOnClickListener(this);
    }

    private void populateListView() {
        // This stops any running refresh spinner, including the one that updateData starts just
        // before it calls initDB, so that spinner is turned off in the same synchronous pass.
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }

        CategoryAdapter adapter = new CategoryAdapter(this,
                R.layout.row_askaquestion_category, catlist);

        // With a null or empty list the list view's adapter is cleared.
        if (catlist != null && catlist.size() > 0) {
            lv_catlist.setAdapter(adapter);
        } else {
            lv_catlist.setAdapter(null);
        }

        lv_catlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position > -1) {
                    // The item comes from the adapter currently on the list, which at this point
                    // is the CategoryAdapter over catlist.
                    SessionQACategory mSessionQACategory = (SessionQACategory) lv_catlist.getAdapter().getItem(position);

                    AskAQuestion_Fragment mAskAQuestion_Fragment = new AskAQuestion_Fragment();
                    Bundle bundle = new Bundle();
                    // The new fragment receives the session plus the tapped category's Id and name
                    // under the keys SESSIONID, CATID and CATNAME.
                    bundle.putString("SESSIONID", sessionID);
                    bundle.putString("CATID", mSessionQACategory.Id);
                    bundle.putString("CATNAME", mSessionQACategory.name);

                    mAskAQuestion_Fragment.setArguments(bundle);

                    if (mSessionQACategory != null) {
                        // startFragment receives this fragment as the source and the tag
                        // "mAskAQuestion_Fragment".
                        activity.util.startFragment(AskaQuestionCategoryFragment.this,
                                mAskAQuestion_Fragment, "mAskAQuestion_Fragment");
                    }
                }
            }
        });
    }

    private void setVisibility() {
        // When the list is empty, the swipe container is hidden together with the list, so
        // pull-to-refresh is unavailable and only the header refresh icon can reload.
        if (catlist != null && catlist.size() > 0) {
            swipeLayout.setVisibility(View.VISIBLE);
            lv_catlist.setVisibility(View.VISIBLE);
            rl_no_result.setVisibility(View.GONE);

            if (swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(false);
            }
        } else {
            swipeLayout.setVisibility(View.GONE);
            lv_catlist.setVisibility(View.GONE);
            rl_no_result.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // btn_home is iv_toggle, which shows a cross while this screen is active, so here it
            // acts as a back button.
            case R.id.btn_home:
                getActivity().onBackPressed();
                break;
            case R.id.iv_done:
                refershData();
                break;
        }
    }

    private void refershData() {
        // Without a network, only a long toast is shown and the local data is left as it is.
        if (UtilClass.isNetworkAvailable(getActivity())) {
            RefreshTask mRefreshTask = new RefreshTask(activity, new ProcessTask() {
                @Override
                public void completeTask() {
                    // The task finishes asynchronously, so the fragment may already be detached;
                    // isAdded keeps the reload from touching views or a null activity.
                    if (isAdded()) {
                        initDB();
                    }
                }
            }, true, "2");
            mRefreshTask.execute();
        } else {
            Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public void onRefresh() {
        try {
            // Offline, pull-to-refresh still stops the spinner and reloads from the local
            // database, showing no network message, unlike the header icon.
            if (UtilClass.isNetworkAvailable(getActivity())) {
                RefreshTask mRefreshTask = new RefreshTask(activity, new ProcessTask() {
                    @Override
                    public void completeTask() {
                        if (isAdded()) {
                            if (swipeLayout.isRefreshing()) {
                                swipeLayout.setRefreshing(false);
                            }
                            initDB();
                        }
                    }
                }, false, "2");
                mRefreshTask.execute();
            } else {
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }

                initDB();
            }
        } catch (Exception ex) {
            // Any exception while starting the refresh only stops the spinner, so the list is left
            // unchanged.
            if (swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        ((MainHome_Activity) getActivity()).sm
                .setTouchModeAbove(2);
        ((MainHome_Activity) getActivity()).setNotificationLayout(0);
        // bell_rell is hidden here but onPause does not show it again.
        RelativeLayout bellrel = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
        bellrel.setVisibility(View.GONE);

        include_banner.setVisibility(View.GONE);
        include_footer.setVisibility(View.GONE);
        iv_toggle.setImageResource(R.drawable.cross);
        iv_done.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();

        ((MainHome_Activity) getActivity()).sm
                .setTouchModeAbove(1);
        // onPause reverses onResume for the banner, footer, toggle icon and refresh icon, so other
        // screens get the default header back.
        include_banner.setVisibility(View.VISIBLE);
        include_footer.setVisibility(View.VISIBLE);
        iv_toggle.setImageResource(R.drawable.home);
        iv_done.setVisibility(View.GONE);
    }

    @Override
    public void updateData() {
        // updateData can be called off the main thread, so the spinner and the reload are posted
        // to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
                initDB();
            }
        });
    }

    /**
     * Clears the support library's child fragment manager so it is not reused after detaching.
     */
    @Override
    public void onDetach() {
        super.onDetach();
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

    /**
     * Binds each category to a row, querying that category's question count from the database each
     * time a row is bound.
     */
    class CategoryAdapter extends ArrayAdapter<SessionQACategory> {

        /**
         * This is the same list instance passed to the constructor, so positions match catlist.
         */
        private ArrayList<SessionQACategory> objects;
        private Activity context;

        /**
         * Constructor for the custom adapter, it accepts the category list.
         *
         * @param fragment   Fragment whose activity hosts the list.
         * @param resourceId Row layout resource.
         * @param list       Categories to show.
         */
        CategoryAdapter(Fragment fragment, int resourceId,
                        ArrayList<SessionQACategory> list) {
            super(fragment.getActivity(), resourceId, list);
            this.objects = list;
            context = fragment.getActivity();
        }

        /**
         * Builds a single row of the list with the category name and its question count.
         *
         * @param position    Position of the item in the List.
         * @param convertView Recycled row view, or null if a new one has to be inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Access the Layout Inflater Service
            LayoutInflater li = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Initialize the View holder object
            ViewHolder viewholder = null;

            // A new row is inflated only when there is no recycled view; recycled rows reuse the
            // ViewHolder stored in their tag.
            if (convertView == null) { // if the convertView is null then
                viewholder = new ViewHolder(); // initialize the view holder
                // instance.
                // Inflate the row layout of the List.
                convertView = li
                        .inflate(R.layout.row_askaquestion_category, null);
                // Initialize the views of the row layout.
                viewholder.tv_category = (TextView) convertView
                        .findViewById(R.id.tv_category);
                viewholder.tv_count = (TextView) convertView
                        .findViewById(R.id.tv_count);

                convertView.setTag(viewholder); // Set the viewholder instance
                // to the convertView.
            } else { // If the convertView is not null then
                viewholder = (ViewHolder) convertView.getTag(); // Get the tag
                // set to the
                // view holder
                // instance.
            }

            // Define and assign the Data
            String category = objects.get(position).name;
            dbHandler.open();
            // The count is filtered by event, session and category Id; one open, query and close
            // happens per bound row, including when scrolling.
            questioncount = dbHandler.getAllSessionQuestionsCountByCategory(
                    activity.util.currentevents.eventID, sessionID, objects.get(position).Id);
            dbHandler.close();

            // Spread the data value in the views.
            viewholder.tv_category.setText(category);

            // Only a count of exactly 1 or 0 uses the singular: 0 gives "0 Question", 1 gives "1
            // Question", 5 gives "5 Questions".
            if (questioncount != 0 && questioncount != 1)
                viewholder.tv_count.setText(String.valueOf(questioncount)
                        + " Questions");
            else
                viewholder.tv_count.setText(String.valueOf(questioncount)
                        + " Question");

            // The category name uses the event branding's font colour; the count keeps its layout
            // colour.
            viewholder.tv_category.setTextColor(activity.util.currentevents.Branding.getFont());

            return convertView;
        }

        /**
         * Keeps all the views of the list row in the different objects.
         */
        private class ViewHolder {
            /**
             * Holds the row's two text views so that recycled rows skip findViewById.
             */
            TextView tv_category, tv_count;
        }
    }
}
