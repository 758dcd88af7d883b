/*
 * Drives the same endless-list pattern for the attendee groups of the current event.
 * ShareAttendeeGroupPaginationAdapter draws the rows, and getPendingView supplies a spinning
 * throbber row. cacheInBackground loads in the background, and appendCachedData adds the result on
 * the main thread. Each background pass reads the event's full group list from DataBaseHandler,
 * and the Count given to the constructor decides when loading stops.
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
import ws.e2m.inerativa.models.GroupAttendee;
import ws.e2m.inerativa.screens.MainHome_Activity;

public class ShareAttendeeGroupAdapter extends EndlessAdapter {
    MainHome_Activity mActivity;
    DataBaseHandler databaseHandler;
    private RotateAnimation rotate = null;
    private View pendingView = null;
    private int offset = 0;
    private long Count = 0;

    private ArrayList<GroupAttendee> attenData = new ArrayList<GroupAttendee>();

    /**
     * ctxt must be a MainHome_Activity or the cast throws; Count2 is the group total that the list
     * size is compared against.
     */
    public ShareAttendeeGroupAdapter(Context ctxt, ArrayList<GroupAttendee> arrData, long Count2) {
        super(new ShareAttendeeGroupPaginationAdapter(ctxt, R.layout.row_share_group_attendee, arrData));

        this.databaseHandler = DataBaseHandler.getInstance(ctxt);
        this.mActivity = ((MainHome_Activity) ctxt);

        this.Count = Count2;
        this.rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        this.rotate.setDuration(600);
        this.rotate.setRepeatMode(Animation.RESTART);
        this.rotate.setRepeatCount(Animation.INFINITE);
    }

    @Override
    protected View getPendingView(ViewGroup parent) {

        View row =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.row_share_group_attendee, null);

        // Hides the row body and leaves pendingView on the throbber, which startProgressAnimation
        // then rotates.
        this.pendingView = row.findViewById(R.id.rl_full_body);
        pendingView.setVisibility(View.GONE);

        this.pendingView = row.findViewById(R.id.throbber);
        pendingView.setVisibility(View.VISIBLE);
        startProgressAnimation();
        return (row);
    }

    @Override
    protected boolean cacheInBackground() {

        // The offset advances on each pass, but the group query below takes only the event ID.
        offset = offset + mActivity.util.PaginationCount;
        attenData.clear();

        attenData = databaseHandler.getAllGroupAttendeData(mActivity.util.currentevents.eventID);
        // The test uses the size before this pass's groups are appended: e.g. with Count 3 and 0
        // rows shown it returns true, appendCachedData adds the groups, and the next pass, seeing
        // 3 rows, returns false.
        return ((this.getWrappedAdapter().getCount()) < Count);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void appendCachedData() {

        // Appends only while fewer than Count rows are shown.
        if (getWrappedAdapter().getCount() < Count) {
            ArrayAdapter<GroupAttendee> a =
                    (ArrayAdapter<GroupAttendee>) getWrappedAdapter();
            a.addAll(attenData);
        }

    }

    void startProgressAnimation() {
        if (pendingView != null) {
            pendingView.startAnimation(rotate);
        }
    }

}
