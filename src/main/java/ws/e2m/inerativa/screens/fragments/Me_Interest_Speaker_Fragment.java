/*
 * Lists the speakers the logged-in user has bookmarked for the current event and lets the user
 * open a speaker's details or toggle a bookmark from each row. onCreateView binds views from both
 * its own layout and the host activity, then calls init(), which reads the bookmarks from the
 * activity's database and installs a SpeakerAdapter. The adapter's bookmark button changes the
 * local database first, updates the icon, and sends the change to BookmarkNew_Task, whose callback
 * records an analytics event or shows the server's message. Removing a bookmark and
 * pull-to-refresh both call init() again to rebuild the list. Every access casts getActivity() to
 * MainHome_Activity, so the fragment only works inside that activity.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.SQLException;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.BookmarkNew_Task;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.imageloader.ImageLoader;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.Speaker;
import ws.e2m.inerativa.parser.ParseBookmarkNew;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Shows the bookmarked speaker list fragment.
 */
public class Me_Interest_Speaker_Fragment extends Fragment implements View.OnClickListener, ChangeBrand,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Found in the footer view held in v, which is inflated separately from the fragment layout.
     */
    private TextView tv_webview;
    public AppPreferences pref;
    private TextView tv_taplink;
    private View v;
    private LayoutInflater li;
    private TextView tv_title;
    private ListView lv_me_list;
    /**
     * Created in onCreateView and used by SpeakerAdapter rows to show speaker photos; rows check
     * it for null before use.
     */
    ImageLoader imageLoader;
    /**
     * Belongs to the host activity's layout, not the fragment's, so it is shared with other
     * screens that set their own click listener on it.
     */
    private ImageView homebtn;
    private LinearLayout ll_no_result;
    boolean isDetailClick = false;
    /**
     * Bound in onCreateView; onRefresh stops its spinner on every path, including no network and
     * exceptions.
     */
    private SwipeRefreshLayout swipeLayout;

    /**
     * Inflates the layout, adjusts the shared header, fills the list through init(), installs the
     * row click handler and applies branding last. init() must run after lv_me_list and
     * ll_no_result are found, because it sets the visibility of both.
     */
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.me_list_screen, container, false);
        this.homebtn = (ImageView) this.getActivity().findViewById(R.id.btn_home);
        this.homebtn.setVisibility(View.VISIBLE);
        this.homebtn.setOnClickListener(this);

        this.ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
        RelativeLayout rl_main_me_interest = (RelativeLayout) view
                .findViewById(R.id.rl_main_me_interest);
        ((MainHome_Activity) this.getActivity()).setBackground(rl_main_me_interest);

        // On tablets the fragment's own header and the home button are hidden, since the details
        // open in a separate pane.
        if (((MainHome_Activity) this.getActivity()).util.isTablet) {
            RelativeLayout headerView = (RelativeLayout) view.findViewById(R.id.include_header);
            headerView.setVisibility(View.GONE);
            this.homebtn.setVisibility(View.GONE);
        }

        this.imageLoader = new ImageLoader(this.getActivity());
        this.tv_title = (TextView) this.getActivity().findViewById(R.id.txt_topHeading);

        // The title text comes from a database caption lookup keyed by the current event ID and
        // the list key "6".
        this.tv_title.setText(((MainHome_Activity) this.getActivity()).databaseHandler
                .getHeaderCaptionforList(
                        ((MainHome_Activity) this.getActivity()).util.currentevents.eventID, String
                                .valueOf(6)));

        this.lv_me_list = (ListView) view.findViewById(R.id.lv_me_list);
        this.li = LayoutInflater.from(this.getActivity());

        // Inflated with a null parent, so it has no layout parameters from any container until
        // something adds it.
        this.v = this.li.inflate(R.layout.footer, null);

        this.tv_taplink = (TextView) this.v.findViewById(R.id.tv_taplink);
        this.tv_webview = (TextView) this.v.findViewById(R.id.tv_webview);

        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        this.init();

        // Opens SpeakerDetail_Fragment for the tapped row, passing the speaker's instanceId under
        // the key "SpeakerId".
        this.lv_me_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {
                // A negative position is ignored, and a null item from the adapter is also skipped
                // below.
                if (position > -1) {
                    Speaker speaker = (Speaker) Me_Interest_Speaker_Fragment.this.lv_me_list
                            .getAdapter().getItem(position);
                    if (speaker != null) {
                        System.out.println("----------SPEAKER ID:-----" + speaker.instanceId);
                        Bundle bndl = new Bundle();
                        bndl.putString("SpeakerId", speaker.instanceId);
                        SpeakerDetail_Fragment speakerDetail_Fragment = new SpeakerDetail_Fragment();
                        speakerDetail_Fragment.setArguments(bndl);
                        // Tablets show the detail in a details pane through
                        // startTabletDetailsFragment; phones replace this fragment through
                        // startFragment with the same tag.
                        if (((MainHome_Activity) Me_Interest_Speaker_Fragment.this.getActivity()).util.isTablet) {
                            ((MainHome_Activity) Me_Interest_Speaker_Fragment.this.getActivity()).util
                                    .startTabletDetailsFragment(
                                            (MainHome_Activity) Me_Interest_Speaker_Fragment.this
                                                    .getActivity(),
                                            speakerDetail_Fragment,
                                            "SpeakerDetail_Fragment",
                                            true,
                                            true);
                        } else {
                            ((MainHome_Activity) Me_Interest_Speaker_Fragment.this.getActivity()).util
                                    .startFragment(Me_Interest_Speaker_Fragment.this,
                                            speakerDetail_Fragment,
                                            "SpeakerDetail_Fragment");
                        }
                    }
                }
            }
        });

        // Runs after the view is built because it looks up include_header in both this view and
        // the activity.
        this.branding(view);

        return view;
    }

    /**
     * Loads the bookmarked speakers of the logged-in user into the list.
     */
    private void init() {
        if (((MainHome_Activity) this.getActivity()).util.user != null
                && ((MainHome_Activity) this.getActivity()).util.user.userID.trim().length() > 0) {
            ArrayList<Speaker> speakerData = null;
            ((MainHome_Activity) this.getActivity()).databaseHandler.open();
            String bookmarkStr = ((MainHome_Activity) this.getActivity()).databaseHandler
                    .getBookmarkByEntityID(
                            ((MainHome_Activity) this.getActivity()).util.currentevents.eventID,
                            "3", ((MainHome_Activity) this.getActivity()).util.user.userID);

            if (bookmarkStr != null && bookmarkStr.trim().length() > 0) {
                speakerData = ((MainHome_Activity) this.getActivity()).databaseHandler
                        .getBookmarkSpeaker(
                                ((MainHome_Activity) this.getActivity()).util.currentevents.eventID,
                                ((MainHome_Activity) this.getActivity()).util.user.userID,
                                bookmarkStr);
            }
            ((MainHome_Activity) this.getActivity()).databaseHandler.close();

            // A missing result becomes an empty list, so the adapter and the size check below
            // always receive a list.
            if (speakerData == null) {
                speakerData = new ArrayList<Speaker>();
            }
            this.lv_me_list.setAdapter(new SpeakerAdapter(this.getActivity(),
                    android.R.layout.simple_list_item_1, speakerData));

            // For example, zero bookmarked speakers hides the list and shows ll_no_result; one or
            // more does the reverse.
            if (speakerData.size() > 0) {
                this.lv_me_list.setVisibility(View.VISIBLE);
                this.ll_no_result.setVisibility(View.GONE);
            } else {
                this.lv_me_list.setVisibility(View.GONE);
                this.ll_no_result.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the home button is handled; it asks the host activity to toggle, and other IDs are
        // ignored.
        switch (v.getId()) {
            case R.id.btn_home:
                ((MainHome_Activity) this.getActivity()).toggle();
                break;
            default:
                break;
        }
    }

    /**
     * Paints the fragment's header and the activity's header with the branding top-bar colour, and
     * gives the title view the branding font colour as its background. On tablets the fragment
     * header is hidden but still coloured.
     */
    @Override
    public void branding(View view) {
        RelativeLayout rr_header = (RelativeLayout) view.findViewById(R.id.include_header);
        rr_header.setBackgroundColor(((MainHome_Activity) this.getActivity()).util.currentevents.Branding
                .getTopBar());

        RelativeLayout rr_header_main = (RelativeLayout) this.getActivity().findViewById(
                R.id.include_header);
        rr_header_main.setBackgroundColor(((MainHome_Activity) this.getActivity()).util.currentevents.Branding
                .getTopBar());

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setBackgroundColor(((MainHome_Activity) this.getActivity()).util.currentevents.Branding
                .getFont());
    }

    /**
     * @see android.support.v4.app.Fragment#onDetach()
     */
    @Override
    public void onDetach() {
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

    /**
     * Builds one row per bookmarked speaker, showing name, designation, company, photo or
     * initials, and a bookmark toggle whose state is read per row from the database.
     */
    class SpeakerAdapter extends ArrayAdapter<Speaker> {
        /**
         * Singleton whose currentevents and user supply the event and user IDs for the bookmark
         * queries and the network call, while branding colours come from the activity's util.
         */
        UtilClass util = UtilClass.getInstance();
        private Activity context;
        private ArrayList<Speaker> objects;
        /**
         * Reloaded on every getView call; the click handlers play whichever instance was loaded
         * most recently.
         */
        Animation animZoomout;
        /**
         * Obtained from DataBaseHandler.getInstance, separately from the activity's
         * databaseHandler field used by init().
         */
        private DataBaseHandler databaseHandler;

        /**
         * Stores the speaker list and context and obtains the database handler.
         * @param context
         * @param textViewResourceId
         * @param objects
         */
        public SpeakerAdapter(Activity context, int textViewResourceId, ArrayList<Speaker> objects) {
            super(context, textViewResourceId, objects);
            this.objects = objects;
            this.context = context;
            databaseHandler = DataBaseHandler.getInstance(context);
        }

        /**
         * Puts controls of all elements of the given collection into the layout.
         * @param position
         * @param convertView
         * @param parent
         * @return view
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is never reused, so each row
            // gets a fresh ViewHolder and listeners. The tag set below is not read back.
            LayoutInflater li = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder viewholder = new ViewHolder();
            View view = li.inflate(R.layout.row_speaker, null);
            viewholder.tv_desig = (TextView) view.findViewById(R.id.tv_speaker_desig);
            viewholder.tv_name = (TextView) view.findViewById(R.id.tv_speaker_name);
            viewholder.tv_company = (TextView) view.findViewById(R.id.tv_speaker_company);
            viewholder.iv_speaker = (ImageView) view.findViewById(R.id.iv_speakerimage);
            // The name text uses the branding font colour, which the title background also uses.
            viewholder.tv_name.setTextColor(((MainHome_Activity) Me_Interest_Speaker_Fragment.this
                    .getActivity()).util.currentevents.Branding.getFont());
            viewholder.iv_bookmrk = (ImageView) view.findViewById(R.id.iv_bookmrk);

            animZoomout = AnimationUtils.loadAnimation((MainHome_Activity) this.context,
                    R.anim.zoomout);
            view.setTag(viewholder);

            final Speaker speaker = this.objects.get(position);

            // Everything but the bookmark part is filled only when the list holds an entry at this
            // position.
            if (this.objects != null && this.objects.size() > position) {

                // A large corner radius on the initials badge makes it round, filled with the
                // branding icon-back colour. The badge stays hidden unless the speaker has no
                // image.
                GradientDrawable shape = new GradientDrawable();
                shape.setCornerRadius(270);
                shape.setColor(((MainHome_Activity) this.context).util.currentevents.Branding
                        .getIconback());

                final TextView txt_noimg = (TextView) view.findViewById(R.id.txt_noimg);
                txt_noimg.setBackground(shape);
                txt_noimg.setVisibility(View.GONE);

                String lname = "";
                // The event setting picks the name order. For example, a speaker with first name
                // "Ana" and last name "Silva" shows "Silva Ana" for "1" and "Ana Silva" for "2".
                // For any other value the name stays empty and the initials text keeps its layout
                // default.
                String displayFormat = ((MainHome_Activity) Me_Interest_Speaker_Fragment.this
                        .getActivity()).databaseHandler.getSettingValuebyName(String
                        .valueOf("settings_sortinggrouping_speakers_namedisplayformat"),
                        ((MainHome_Activity) Me_Interest_Speaker_Fragment.this.getActivity()).util.currentevents.eventID);
                if (displayFormat.equalsIgnoreCase("1")) {
                    lname = speaker.speakerLastName + " " + speaker.speakerFirstName;
                    txt_noimg.setText(UtilClass.manipulateStringNoImage(speaker.speakerLastName,
                            speaker.speakerFirstName));
                } else if (displayFormat.equalsIgnoreCase("2")) {
                    lname = speaker.speakerFirstName + " " + speaker.speakerLastName;
                    txt_noimg.setText(UtilClass.manipulateStringNoImage(speaker.speakerFirstName,
                            speaker.speakerLastName));
                }
                viewholder.tv_name.setText(lname);
                viewholder.tv_desig.setText(speaker.designation);
                viewholder.tv_company.setText(speaker.company);

                // A non-blank image path is loaded into the photo view. A missing or blank one
                // hides the photo and shows the initials badge instead.
                if (speaker.speakerImage != null && speaker.speakerImage.trim().length() > 0) {
                    if (Me_Interest_Speaker_Fragment.this.imageLoader != null) {
                        Me_Interest_Speaker_Fragment.this.imageLoader.DisplayImage(
                                speaker.speakerImage,
                                viewholder.iv_speaker);
                    }
                } else {
                    viewholder.iv_speaker.setVisibility(View.GONE);
                    txt_noimg.setVisibility(View.VISIBLE);
                }
            }
            // Shows the filled, branded bookmark icon when the database has a record for this
            // event, entity type "3", user and speaker, and the grey deselected icon otherwise.
            try {
                this.databaseHandler.open();
                if (this.databaseHandler.getBookmarkByEntityIDInstanceID(
                        this.util.currentevents.eventID,
                        "3",
                        this.util.user.userID,
                        speaker.instanceId)) {
                    viewholder.iv_bookmrk.setImageResource(R.drawable.bookmarknew);
                    viewholder.iv_bookmrk.setColorFilter(((MainHome_Activity) this.context).util.currentevents.Branding
                            .getIconback());
                } else {
                    viewholder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
                    viewholder.iv_bookmrk.setColorFilter(this.context.getResources().getColor(R.color.bkmrk_dselect));
                }
                this.databaseHandler.close();
            } catch (NullPointerException npe) {
                viewholder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
            }
            // Works only with a network connection. It toggles the local bookmark first, then
            // reports the change to the server; without a network it only shows the no-network
            // toast.
            viewholder.iv_bookmrk.setOnClickListener(new View.OnClickListener() {
                /**
                 * @param v
                 */
                @Override
                public void onClick(View v) {

                    if (UtilClass.isNetworkAvailable(SpeakerAdapter.this.context)) {

                        // The local record decides the direction. If it exists it is deleted, the
                        // icon turns grey and animates, and init() rebuilds the whole adapter so
                        // the speaker leaves this list.
                        if (SpeakerAdapter.this.databaseHandler
                                .getBookmarkByEntityIDInstanceID(
                                        SpeakerAdapter.this.util.currentevents.eventID,
                                        "3",
                                        SpeakerAdapter.this.util.user.userID,
                                        speaker.instanceId)) {
                            // bookmarked
                            SpeakerAdapter.this.databaseHandler.deleteBookmark(
                                    SpeakerAdapter.this.util.currentevents.eventID,
                                    "3",
                                    SpeakerAdapter.this.util.user.userID,
                                    speaker.instanceId);
                            ((MainHome_Activity) SpeakerAdapter.this.context)
                                    .getResources().getString(R.string.bookmark_message_removed);
                            viewholder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
                            viewholder.iv_bookmrk.setColorFilter(SpeakerAdapter.this.context.getResources().getColor(R.color.bkmrk_dselect));
                            viewholder.iv_bookmrk.startAnimation(SpeakerAdapter.this.animZoomout);

                            Me_Interest_Speaker_Fragment.this.init();

                        } else {
                            // not bookmarked
                            SpeakerAdapter.this.databaseHandler.insertBookmark(
                                    SpeakerAdapter.this.util.currentevents.eventID,
                                    "3",
                                    speaker.instanceId,
                                    SpeakerAdapter.this.util.user.userID);

                            ((MainHome_Activity) SpeakerAdapter.this.context)
                                    .getResources().getString(R.string.bookmark_message_added);

                            viewholder.iv_bookmrk.setImageResource(R.drawable.bookmarknew);
                            viewholder.iv_bookmrk.setColorFilter(((MainHome_Activity) SpeakerAdapter.this.context).util.currentevents.Branding
                                    .getIconback());
                            viewholder.iv_bookmrk.startAnimation(SpeakerAdapter.this.animZoomout);
                        }

                        // Stays null when no user is logged in; otherwise it holds the stored
                        // login access token passed to the task.
                        String accessToken = null;

                        // Get AccessToken from pref if user is loggedIn .
                        if (((MainHome_Activity) SpeakerAdapter.this.context).util.user != null
                                && ((MainHome_Activity) SpeakerAdapter.this.context).util.user.userID
                                        .trim().length() > 0) {
                            accessToken = ((MainHome_Activity) SpeakerAdapter.this.context).pref
                                    .LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
                                            .name());
                        }

                        // Call BookmarkNew service .
                        new BookmarkNew_Task(((MainHome_Activity) SpeakerAdapter.this.context),
                                accessToken, new CompleteTask() {

                            @Override
                            public void completeTask(Object obj) {
                                if (Me_Interest_Speaker_Fragment.this.isAdded()) {
                                    if (obj instanceof ParseBookmarkNew) {

                                        ParseBookmarkNew parser = (ParseBookmarkNew) obj;

                                        // A blank status code skips all analytics and only shows
                                        // the server message, if any. A non-blank code must be
                                        // numeric, otherwise parseInt throws inside the callback.
                                        if (!UtilClass.isNullOrBlank(parser.statusCode)) {
                                            int status = Integer.parseInt(parser.statusCode);
                                            // Any positive status counts as success. Status 1
                                            // sends a "Bookmark" event and status 2 sends a
                                            // "Remove Bookmark" event; other positive values send
                                            // nothing.
                                            if (status > 0) {
                                                // Success .

                                                try {
                                                    // Open database .
                                                    SpeakerAdapter.this.databaseHandler.open();

                                                    if (status == 1) {
                                                        // Bookmark: send an interaction event.
                                                        EasyTracker easyTracker = EasyTracker
                                                                .getInstance((MainHome_Activity) SpeakerAdapter.this.context);
                                                        // Event category is "<eventName>-Speaker" and the
                                                        // label is "<eventName>-<speakerName>". For example,
                                                        // event "Expo" and speaker "Ana Silva" give
                                                        // "Expo-Speaker" and "Expo-Ana Silva".
                                                        easyTracker.send(MapBuilder
                                                                .createEvent(
                                                                        SpeakerAdapter.this.util.currentevents.eventName
                                                                                + "-Speaker",
                                                                        "Bookmark",
                                                                        SpeakerAdapter.this.util.currentevents.eventName
                                                                                + "-"
                                                                                + speaker.speakerName,
                                                                        null)
                                                                .build());

                                                    } else if (status == 2) {
                                                        // Remove bookmark: send an interaction event.
                                                        EasyTracker easyTracker = EasyTracker
                                                                .getInstance((MainHome_Activity) SpeakerAdapter.this.context);
                                                        easyTracker.send(MapBuilder
                                                                .createEvent(
                                                                        SpeakerAdapter.this.util.currentevents.eventName
                                                                                + "-Speaker",
                                                                        "Remove Bookmark",
                                                                        SpeakerAdapter.this.util.currentevents.eventName
                                                                                + "-"
                                                                                + speaker.speakerName,
                                                                        null)
                                                                .build());

                                                    }
                                                } catch (SQLException e) {
                                                    e.printStackTrace();
                                                } finally {
                                                    // Close database .
                                                    if (SpeakerAdapter.this.databaseHandler != null) {
                                                        // The database opened for the success branch is
                                                        // closed here whether or not an SQLException
                                                        // occurred.
                                                        SpeakerAdapter.this.databaseHandler.close();
                                                    }
                                                }
                                            } else {
                                                // A status of zero or less shows the server's
                                                // message as a toast when it is non-blank. The local
                                                // change made before the call is kept.
                                                if (parser.message != null
                                                        && parser.message.trim().length() > 0) {
                                                    Toast.makeText(((MainHome_Activity) SpeakerAdapter.this.context), parser.message, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        } else {
                                            if (parser.message != null
                                                    && parser.message.trim().length() > 0) {
                                                Toast.makeText(((MainHome_Activity) SpeakerAdapter.this.context), parser.message, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                }
                            }
                        }).execute(SpeakerAdapter.this.util.currentevents.eventID,
                                SpeakerAdapter.this.util.user.userID,
                                speaker.instanceId,
                                "3");

                    } else {
                        Toast.makeText((MainHome_Activity) SpeakerAdapter.this.context, R.string.nonet, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return view;
        }

        /**
         * Holds the views found in one inflated row, so the click handler can update that row's
         * bookmark icon.
         */
        private class ViewHolder {
            TextView tv_name;
            TextView tv_desig;
            TextView tv_company;
            ImageView iv_speaker;
            ImageView iv_bookmrk;
        }

    }

    /**
     * Pull-to-refresh rebuilds the list from local data through init(), but only when a network is
     * available. Without a network it shows a toast and stops the spinner with no reload.
     */
    @Override
    public void onRefresh() {
        if (UtilClass.isNetworkAvailable(this.getActivity())) {

            try {
                // In the optimized mode the spinner stops before reloading. Otherwise init() runs
                // and the spinner stops afterwards.
                if (UtilClass.IS_OPTIMIZED_SERVICE == true) {

                    // Call init()
                    if (swipeLayout.isRefreshing()) {
                        swipeLayout.setRefreshing(false);
                    }
                    this.init();
                } else {
                    this.init();
                    swipeLayout.setRefreshing(false);
                }
            } catch (Exception ex) {

                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
            }
        } else {
            Toast.makeText(this.getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
            if (swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(false);
            }
        }
    }
}
