/*
 * Feeds a list of offline attendees for the current event in pages. It extends the CWAC
 * EndlessAdapter around a ShareAttendeePaginationAdapter, which draws the rows. When the list
 * reaches its end, the base class shows getPendingView's spinning row and calls cacheInBackground
 * off the main thread to query the next page from DataBaseHandler into attenData. It then calls
 * appendCachedData on the main thread to add that page to the wrapped adapter. The Count given to
 * the constructor caps how many rows the chain will try to load.
 */
package ws.e2m.inerativa.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ArrayAdapter;

import com.commonsware.cwac.endless.EndlessAdapter;

import java.util.ArrayList;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.screens.MainHome_Activity;

public class ShareAttendeeAdapter extends EndlessAdapter {

    MainHome_Activity mActivity;
    DataBaseHandler databaseHandler;
    private RotateAnimation rotate = null;
    private View pendingView = null;
    private int offset = 0;
    /**
     * Total number of attendee rows expected; both loading methods compare the wrapped adapter's
     * size to it.
     */
    private long Count = 0;

    private ArrayList<Attendee> attenData = new ArrayList<Attendee>();

    /**
     * ctxt must be a MainHome_Activity, or the cast throws ClassCastException; arrData becomes the
     * wrapped adapter's backing list, and displayFormat is passed on to set the order of names.
     */
    public ShareAttendeeAdapter(Context ctxt, ArrayList<Attendee> arrData, long Count2, String displayFormat) {
        super(new ShareAttendeePaginationAdapter(ctxt, R.layout.row_share_attendee, arrData, displayFormat));
        this.databaseHandler = DataBaseHandler.getInstance(ctxt);
        this.mActivity = ((MainHome_Activity) ctxt);
        this.Count = Count2;
        // One full turn about the view's own centre every 600 ms, repeating without end, for the
        // loading throbber.
        this.rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        this.rotate.setDuration(600);
        this.rotate.setRepeatMode(Animation.RESTART);
        this.rotate.setRepeatCount(Animation.INFINITE);
    }

    @Override
    protected View getPendingView(ViewGroup parent) {

        View row =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.row_share_attendee, null);
        // The pending row reuses the attendee row layout: its content block is hidden and
        // pendingView then points at the throbber, so startProgressAnimation spins the throbber
        // rather than the row body.
        this.pendingView = row.findViewById(R.id.rl_full_body);
        pendingView.setVisibility(View.GONE);

        this.pendingView = row.findViewById(R.id.throbber);
        pendingView.setVisibility(View.VISIBLE);
        startProgressAnimation();
        return (row);
    }

    @Override
    protected boolean cacheInBackground() {

        // The offset grows before the query, so the first background fetch already skips one page;
        // with PaginationCount 20 the queries use offsets 20, 40, 60 and so on.
        offset = offset + mActivity.util.PaginationCount;
        attenData.clear();

        // attenData is replaced by the page at this offset; e.g. with Count 45, 20 rows plus a
        // page of 20 gives 40, so loading continues, and a next page of 5 gives 45, not below 45,
        // so that append is the last.
        attenData = databaseHandler.getAllOfflineAttendeeForPagination(mActivity.util.currentevents.eventID, offset);
        // Loading continues only while the page just fetched is not empty and the adapter, with that
        // page added, holds fewer rows than Count, the total given to the constructor.
        return (!attenData.isEmpty() && (this.getWrappedAdapter().getCount() + attenData.size()) < Count);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void appendCachedData() {

        // Runs on the main thread after cacheInBackground; the page is added only while the
        // adapter still holds fewer rows than Count.
        if (getWrappedAdapter().getCount() < Count) {
            ArrayAdapter<Attendee> a =
                    (ArrayAdapter<Attendee>) getWrappedAdapter();

            a.addAll(attenData);
        }

    }

    /**
     * Does nothing until getPendingView has set pendingView.
     */
    void startProgressAnimation() {
        if (pendingView != null) {
            pendingView.startAnimation(rotate);
        }
    }

}
