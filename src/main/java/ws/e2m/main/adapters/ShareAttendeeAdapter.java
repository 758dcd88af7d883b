/*
 * Grows a list of attendees to share, page by page, from the local database, by wrapping
 * ShareAttendeePaginationAdapter in the CWAC EndlessAdapter. When the user scrolls to the end, the
 * library shows the row from getPendingView. It then calls cacheInBackground off the UI thread to
 * load the next page into attenData, and then calls appendCachedData to add that page to the
 * wrapped adapter. Count, the expected total, decides whether more loading is requested.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ArrayAdapter;

import com.commonsware.cwac.endless.EndlessAdapter;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class ShareAttendeeAdapter extends EndlessAdapter {

    MainHome_Activity mActivity;
    DataBaseHandler databaseHandler;

    private RotateAnimation rotate = null;
    private View pendingView = null;
    /**
     * Starts at 0 and is advanced before each query, so the first background load asks for rows
     * from PaginationCount onward. The list passed to the constructor serves as the first page.
     */
    private int offset = 0;
    /**
     * The total number of attendees expected; loading continues while the wrapped adapter holds
     * fewer rows than this.
     */
    private long Count = 0;

    private ArrayList<Attendee> attenData = new ArrayList<Attendee>();

    /**
     * The context must be a MainHome_Activity: it is cast here, and its util.currentevents
     * supplies the event ID for every later query.
     */
    public ShareAttendeeAdapter(Context ctxt, ArrayList<Attendee> list, long Count,String displayFormat) {
        super(new ShareAttendeePaginationAdapter(ctxt, R.layout.row_share_attendee, list, displayFormat));
        databaseHandler = DataBaseHandler.getInstance(ctxt);
        mActivity = (MainHome_Activity) ctxt;
        this.Count = Count;

        // One full turn about the view's own centre, lasting 600 ms and repeating forever, shared
        // by every pending row.
        rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(600);
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setRepeatCount(Animation.INFINITE);
    }

    @Override
    protected View getPendingView(ViewGroup parent) {
        // Inflates a normal attendee row so the placeholder has a row's size, then hides its body
        // and shows only the throbber.
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_share_attendee,
                null);

        pendingView = row.findViewById(R.id.rl_full_body);
        pendingView.setVisibility(View.GONE);
        // pendingView is reassigned to the throbber so that startProgressAnimation spins that
        // view, not the hidden body.
        pendingView = row.findViewById(R.id.throbber);
        pendingView.setVisibility(View.VISIBLE);
        startProgressAnimation();

        return (row);
    }

    @Override
    protected boolean cacheInBackground() {
        // If PaginationCount were 20, successive calls would query offsets 20, 40, 60 and so on.
        offset = offset + UtilClass.PaginationCount;
        attenData.clear();
        attenData = databaseHandler.getAllOfflineAttendeeForPagination(mActivity.util.currentevents.eventID, offset);
        // Returning true keeps the pending row and asks the library for another load. The size
        // compared is the one before this page is appended in appendCachedData.
        return getWrappedAdapter().getCount() < Count;
    }

    @Override
    protected void appendCachedData() {
        // Runs on the UI thread after a load; the fetched page is added only while the adapter is
        // still below Count.
        if (getWrappedAdapter().getCount() < Count) {
            @SuppressWarnings("unchecked")
            ArrayAdapter<Attendee> a = (ArrayAdapter<Attendee>) getWrappedAdapter();
            a.addAll(attenData);
        }

    }

    void startProgressAnimation() {
        if (pendingView != null) {
            pendingView.startAnimation(rotate);
        }
    }
}
