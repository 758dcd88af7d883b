/*
 * Shows the signed-in user's bookmarked sponsors for the current event as a list read from the
 * local database and sorted by name, with a bookmark toggle on each row. onCreateView sets up the
 * header, the list, swipe-to-refresh and row clicks, then calls init, which loads bookmarks of
 * entity type "10" for the event and user and binds them to SponsorAdapter. Tapping a row opens
 * Sponsor_Details_Fragment_new for that sponsor, in the tablet details pane or as a normal
 * fragment change. Toggling a bookmark writes the change to the database first, then sends it to
 * the server through BookmarkNew_Task, whose reply leads to an analytics event or a toast. Nearly
 * all shared state is reached by casting the host to MainHome_Activity, so the fragment must be
 * hosted by that activity.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.SQLException;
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
import android.widget.EditText;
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
import ws.e2m.inerativa.asynctask.BookmarkNew_Task;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.imageloader.ImageLoader;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.Sponsor;
import ws.e2m.inerativa.parser.ParseBookmarkNew;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Acts as its own listener for three things: clicks on the activity's home button,
 * swipe-to-refresh, and ChangeBrand, whose branding method recolours the headers.
 */
public class Me_Interest_Sponsors_Fragment extends Fragment implements View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {

    private View view, footerView;
    private LinearLayout ll_no_result;
    private ListView lv_me_list;
    private LayoutInflater inflater;
    private TextView tv_title, tv_taplink, tv_webview;

    private EditText edtxt_search;
    private ImageView homebtn;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Points at the same list that was given to the adapter on the last init that ran with a
     * signed-in user.
     */
    ArrayList<Sponsor> sponsorData;

    // loaders

    ImageLoader imageLoader;


    LinearLayout ll_filtercontainer;

    public AppPreferences pref;
    boolean isDetailClick = false;


    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        this.view = inflater.inflate(R.layout.me_list_screen, container, false);
        // The home button and the title text live in the activity's layout, not the fragment's, so
        // they are looked up through getActivity().
        this.homebtn = ((ImageView) getActivity().findViewById(R.id.btn_home));
        this.homebtn.setVisibility(View.VISIBLE);
        this.homebtn.setOnClickListener(this);

        ll_no_result = (LinearLayout)  view.findViewById(R.id.ll_no_result);
        RelativeLayout rl_main_me_interest = (RelativeLayout) view.findViewById(R.id.rl_main_me_interest);
        ((MainHome_Activity) getActivity()).setBackground(rl_main_me_interest);
        // On tablets the fragment's own header and the home button are both hidden.
        if (((MainHome_Activity) getActivity()).util.isTablet)
        {
           RelativeLayout headerView = (RelativeLayout) view.findViewById(R.id.include_header);
           headerView.setVisibility(View.GONE);
           this.homebtn.setVisibility(View.GONE);
        }
        ll_filtercontainer = (LinearLayout)  view.findViewById(R.id.ll_filtercontainer);
        imageLoader = new ImageLoader(getActivity());
        this.tv_title = ((TextView)getActivity().findViewById(R.id.txt_topHeading));
        // The title caption is read from the database for the current event and the list key "8".
        tv_title.setText(((MainHome_Activity) getActivity()).databaseHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID,	String.valueOf(8)));
        this.lv_me_list = ((ListView)this.view.findViewById(R.id.lv_me_list));

        this.inflater = LayoutInflater.from(getActivity());
        this.footerView = this.inflater.inflate(R.layout.footer, null);
        this.tv_taplink = ((TextView) this.footerView.findViewById(R.id.tv_taplink));
        this.tv_webview = ((TextView) this.footerView.findViewById(R.id.tv_webview));
        this.swipeLayout = ((SwipeRefreshLayout) this.view.findViewById(R.id.swipe_container));
        this.swipeLayout.setOnRefreshListener(this);
        this.swipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // init must run after lv_me_list and ll_no_result are found, because it sets the adapter
        // and switches their visibility.
        init();
        lv_me_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
            {

                if (pos > -1)
                {
                    // The sponsor is read back from the adapter so it matches the list bound right
                    // now, which init replaces after each bookmark removal.
                    Sponsor sponsor = (Sponsor) Me_Interest_Sponsors_Fragment.this.lv_me_list.getAdapter().getItem(pos);
                    if (sponsor != null)
                    {
                        System.out.println("----------SPONSOR ID:-----" + sponsor.instanceId);

                        Bundle bndl = new Bundle();
                        bndl.putString("SPONSORID", sponsor.instanceId);

                        // The details fragment receives the sponsor's instanceId in its arguments
                        // under the key "SPONSORID".
                        Sponsor_Details_Fragment_new detailsFragment = new Sponsor_Details_Fragment_new();
                        detailsFragment.setArguments(bndl);
                        if(((MainHome_Activity) getActivity()).util.isTablet)
                        {
                            ((MainHome_Activity) getActivity()).util.startTabletDetailsFragment((MainHome_Activity)getActivity(), detailsFragment, "Sponsor_Details_Fragment_new", true, true);
                        }
                        else
                        {
                            ((MainHome_Activity) getActivity()).util.startFragment(Me_Interest_Sponsors_Fragment.this, detailsFragment, "Sponsor_Details_Fragment_new");
                        }
                    }
                }
            }
        });
        // branding runs last, once the fragment's view exists, because it colours headers in both
        // this view and the activity.
        branding(view);
        return this.view;
    }

    private void init()
    {
        // With no user, or a blank userID, nothing is loaded: no adapter is set and the visibility
        // of the list and the empty view stay as they are.
        if (((MainHome_Activity) getActivity()).util.user != null && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0)
        {
            ArrayList<Sponsor> tmpSponsor = null;
            ((MainHome_Activity) getActivity()).databaseHandler.open();

            // All of the user's bookmarks for this event and entity type "10" come back as one
            // string; a null or blank string leaves the list empty.
            String bookmarkStr = ((MainHome_Activity) getActivity()).databaseHandler.getBookmarkByEntityID(((MainHome_Activity) getActivity()).util.currentevents.eventID, "10" /*Sponsor*/, ((MainHome_Activity) getActivity()).util.user.userID);
            if(bookmarkStr != null && bookmarkStr.trim().length() > 0)
            {
                // The bookmark string is passed back to the database to resolve it into Sponsor
                // rows.
                tmpSponsor = ((MainHome_Activity) getActivity()).databaseHandler.getBookmarkSponsor(((MainHome_Activity) getActivity()).util.currentevents.eventID, ((MainHome_Activity) getActivity()).util.user.userID, bookmarkStr);
                if(tmpSponsor != null && !tmpSponsor.isEmpty())
                {
                    // Sorting ignores case, so "Beta", "acme", "Alpha" become "acme", "Alpha",
                    // "Beta". Every sponsorname must be non-null, or compareToIgnoreCase throws.
                    Collections.sort(tmpSponsor, new Comparator<Sponsor>(){
                        public int compare(Sponsor o1, Sponsor o2) {
                            return o1.sponsorname.compareToIgnoreCase(o2.sponsorname);
                        }
                    });
                }
            }
            ((MainHome_Activity) getActivity()).databaseHandler.close();

            // A null result becomes an empty list, so the adapter and the size check below always
            // get a list.
            if (tmpSponsor == null)
            {
                tmpSponsor = new ArrayList<Sponsor>();
            }

            sponsorData = tmpSponsor;
            this.lv_me_list.setAdapter(new SponsorAdapter(getActivity(), android.R.layout.simple_list_item_1, tmpSponsor));

            // An empty list hides the ListView and shows the ll_no_result view in its place.
            if (tmpSponsor.size() > 0) {
                this.lv_me_list.setVisibility(View.VISIBLE);
                ll_no_result.setVisibility(View.GONE);
            }
            else
            {
                this.lv_me_list.setVisibility(View.GONE);
                ll_no_result.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onClick(View v)
    {
        // Only the home button is handled here; it toggles the activity's menu.
        switch (v.getId()) {
            case R.id.btn_home:
                ((MainHome_Activity) getActivity()).toggle();
                break;

            default:
                break;
        }
    }


    /**
     * Uses the current event's Branding: the top bar colour goes on both the fragment's and the
     * activity's include_header, and the font colour becomes the background of this view's
     * tv_title. That tv_title is a different view from the field tv_title, which holds the
     * activity's txt_topHeading.
     */
    public void branding(View view) {
        ((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        ((RelativeLayout) getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        ((TextView) view.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
    }

    /**
     * Declared as an inner class, so rows can use the fragment's imageLoader, isAdded, getActivity
     * and init.
     */
    class SponsorAdapter extends ArrayAdapter<Sponsor> {


        private ArrayList<Sponsor> objects;
        private Activity context;
        Animation animZoomout;
        UtilClass util = UtilClass.getInstance();
        private DataBaseHandler dbHandler;

        public SponsorAdapter(Activity paramActivity, int paramInt, ArrayList<Sponsor> paramArrayList)
        {
            super(paramActivity, paramInt, paramArrayList);
            this.objects = paramArrayList;
            this.context = paramActivity;
            // The shared handler is opened and closed around each query the adapter makes.
            dbHandler = DataBaseHandler.getInstance(paramActivity);
        }

        /**
         * Each call inflates a new row and a new ViewHolder and ignores paramView. No view is
         * recycled, and the tag set below is never read back.
         */
        public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
        {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            ViewHolder viewholder = new ViewHolder();
            View localView = inflater.inflate(R.layout.row_exhibitor, null);

            viewholder.tv_booth = (TextView) localView.findViewById(R.id.tv_booth);
            viewholder.tv_company = (TextView) localView.findViewById(R.id.tv_company);
            viewholder.iv_exhibitor = (ImageView) localView.findViewById(R.id.iv_exhibitorimage);

            viewholder.tv_booth.setTextColor(((MainHome_Activity) this.context).util.currentevents.Branding.getFont());
            viewholder.iv_bookmrk = (ImageView) localView.findViewById(R.id.iv_bookmrk);
            // The animation is loaded again for every row. The click listeners read whichever
            // instance the field holds when the click happens.
            animZoomout = AnimationUtils.loadAnimation(((MainHome_Activity) context), R.anim.zoomout);
            localView.setTag(viewholder);
            final Sponsor sponsor = this.objects.get(paramInt);
            if ((this.objects != null) && (this.objects.size() > paramInt)) {

                // The booth line is filled in only when BoothNo is non-blank, for example "12"
                // becomes "Booth # 12"; otherwise the layout's own text stays.
                if(sponsor.BoothNo != null && sponsor.BoothNo.trim().length() > 0)
                    viewholder.tv_booth.setText("Booth # "+sponsor.BoothNo);
                viewholder.tv_company.setText(sponsor.sponsorname);
                viewholder.tv_company.setTextColor(((MainHome_Activity) this.context).util.currentevents.Branding.getFont() );

                // A non-blank logo URL is handed to the fragment's imageLoader; otherwise the
                // blank drawable is shown.
                if(sponsor.sponsorlogoURL != null && sponsor.sponsorlogoURL.trim().length() > 0)
                    imageLoader.DisplayImage(sponsor.sponsorlogoURL, viewholder.iv_exhibitor);
                else
                    viewholder.iv_exhibitor.setImageResource(R.drawable.blank);
            }

            dbHandler.open();
            // Bookmark state is read from the database each time a row is bound. A bookmarked
            // sponsor shows bookmarknew tinted with the event's icon colour; any other shows
            // bookmark_deselect tinted with bkmrk_dselect.
            if(dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "10", ((MainHome_Activity) this.context).util.user.userID, sponsor.instanceId))
            {
                viewholder.iv_bookmrk.setImageResource(R.drawable.bookmarknew);
                viewholder.iv_bookmrk.setColorFilter(((MainHome_Activity) this.context).util.currentevents.Branding.getIconback());
            }
            else
            {
                viewholder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
                viewholder.iv_bookmrk.setColorFilter(context.getResources().getColor(R.color.bkmrk_dselect));
            }
            dbHandler.close();
            viewholder.iv_bookmrk.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v)
                {

                    // Without a network only a toast is shown. No local change is made and no task
                    // is started.
                    if (!UtilClass.isNetworkAvailable(context)) {
                        Toast.makeText((MainHome_Activity) context,R.string.nonet, Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // State is checked again in the database at click time, not taken from the
                        // row, so the toggle follows what is actually stored.
                        if(dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "10", util.user.userID, sponsor.instanceId))
                        {
                            // Removal deletes the local row, resets the icon, plays the animation,
                            // then calls init so the sponsor drops out of this bookmarks list.
                            dbHandler.deleteBookmark(util.currentevents.eventID, "10", util.user.userID, sponsor.instanceId);
                            context.getResources().getString(R.string.bookmark_message_removed);
                            viewholder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
                            viewholder.iv_bookmrk.setColorFilter(context.getResources().getColor(R.color.bkmrk_dselect));
                            viewholder.iv_bookmrk.startAnimation(animZoomout);
                            init();
                        }
                        else
                        {
                            // insertBookmark takes instanceId before userID, while deleteBookmark
                            // and getBookmarkByEntityIDInstanceID take userID first.
                            dbHandler.insertBookmark(util.currentevents.eventID, "10", sponsor.instanceId, util.user.userID);
                            context.getResources().getString(R.string.bookmark_message_added);
                            viewholder.iv_bookmrk.setImageResource(R.drawable.bookmarknew);
                            viewholder.iv_bookmrk.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
                            viewholder.iv_bookmrk.startAnimation(animZoomout);
                        }

                        // The access token is loaded only for a user with a non-blank id;
                        // otherwise the task gets null.
                        String accessToken = null;
                        if (((MainHome_Activity) context).util.user != null && ((MainHome_Activity) context).util.user.userID.trim().length() > 0)
                            accessToken  = ((MainHome_Activity) context).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());

                        // The server call runs after the local write. Its reply comes back through
                        // completeTask.
                        BookmarkNew_Task bookmarkTask = new BookmarkNew_Task(((MainHome_Activity) context), accessToken, new CompleteTask() {
                            public void completeTask(Object results)
                            {
                                // The reply can arrive after the fragment has been detached. In
                                // that case it is ignored, since getActivity() would no longer
                                // give a host.
                                if (isAdded())
                                {
                                    if (results != null && results instanceof ParseBookmarkNew) {
                                        ParseBookmarkNew parser = (ParseBookmarkNew) results;
                                        if(!UtilClass.isNullOrBlank(parser.statusCode))
                                        {
                                            // A positive status counts as success: 1 sends a
                                            // "Bookmark" analytics event and 2 a "Remove Bookmark"
                                            // event, both labelled with the sponsor name. Other
                                            // positive values do nothing. A non-numeric code makes
                                            // parseInt throw.
                                            int status = Integer.parseInt(parser.statusCode);
                                            if(status > 0)
                                            {
                                                try
                                                {
                                                    dbHandler.open();
                                                    if(status == 1)
                                                    {   //Add status
                                                        MyApplication.setGATracking(getActivity(), "Sponsors", sponsor.sponsorname, "Bookmark", null);
                                                    }
                                                    else if(status == 2)
                                                    {   //Remove Status
                                                        MyApplication.setGATracking(getActivity(), "Sponsors", sponsor.sponsorname, "Remove Bookmark", null);
                                                    }
                                                } catch (SQLException e)
                                                {
                                                    e.printStackTrace();
                                                }
                                                finally {

                                                    // The handler is closed in finally, so it is closed
                                                    // even when a SQLException is caught.
                                                    if(dbHandler != null)
                                                        dbHandler.close();
                                                }
                                            }
                                            else
                                            {
                                                // A zero or negative status shows the server's
                                                // message, if it has one.
                                                if(parser.message != null && parser.message.trim().length() > 0)
                                                    Toast.makeText((MainHome_Activity) context, parser.message, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        else
                                        {
                                            // A missing or blank status code also falls back to
                                            // showing the server's message, if present.
                                            if(parser.message != null && parser.message.trim().length() > 0)
                                                Toast.makeText((MainHome_Activity) context, parser.message, Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                }
                            }
                        });
                        // The task parameters are, in order: eventID, userID, instanceId and the
                        // entity type "10".
                        bookmarkTask.execute(new String[]{util.currentevents.eventID, util.user.userID, sponsor.instanceId, "10" });
                    }
                }

            });
            return localView;
        }



        /**
         * Holds the row's views: bookmark toggle, sponsor logo, booth text and sponsor name.
         */
        private class ViewHolder {
            ImageView iv_bookmrk;
            ImageView iv_exhibitor;
            TextView tv_booth;
            TextView tv_company;

            private ViewHolder() {}
        }

    }

    /**
     * Both branches reload only from the local database, yet the refresh still needs a network
     * connection. With IS_OPTIMIZED_SERVICE set, the spinner is stopped before reloading. In the
     * other branch it is stopped after reloading, or if init() throws.
     */
    @Override
    public void onRefresh()
    {

        if (UtilClass.isNetworkAvailable(getActivity()))
        {
            try
            {
                // UtilClass.IS_OPTIMIZED_SERVICE is a static flag, read each time a refresh
                // happens.
                if (UtilClass.IS_OPTIMIZED_SERVICE)
                {
                    if (this.swipeLayout.isRefreshing()) {
                        this.swipeLayout.setRefreshing(false);
                    }
                    init();
                } else {
                    init();
                    this.swipeLayout.setRefreshing(false);
                }
            } catch (Exception e) {
                // Any exception thrown by init is swallowed here; only the spinner is stopped.
                if (this.swipeLayout.isRefreshing()) {
                    this.swipeLayout.setRefreshing(false);
                }
            }
        }
        else
        {
            // Without a network no reload happens; the user sees a toast and the spinner is
            // stopped.
            Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
            if (this.swipeLayout.isRefreshing()) {
                this.swipeLayout.setRefreshing(false);
            }

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // After the normal detach, reflection sets the support Fragment's private
            // mChildFragmentManager field to null, so a later attach does not reuse the old child
            // manager. If the field is missing or can't be written, the exception is rethrown as a
            // RuntimeException and detaching fails.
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
