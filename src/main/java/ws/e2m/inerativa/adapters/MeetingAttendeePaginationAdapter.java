/*
 * Lets an attendee list grow as the user scrolls, by wrapping a MeetingAttendeeAdapter in the cwac
 * EndlessAdapter. When the end is reached, getPendingView shows a spinning loader row.
 * cacheInBackground then reads the next page for the current event and user from the database at a
 * growing offset, and appendCachedData adds that page to the wrapped ArrayAdapter. Both steps
 * compare the wrapped adapter's row count with the Count given to the constructor, which bounds
 * how far loading goes.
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
import ws.e2m.inerativa.util.UtilClass;

public class MeetingAttendeePaginationAdapter extends EndlessAdapter {
    private RotateAnimation rotate = null;
    private View pendingView = null;
    DataBaseHandler databaseHandler;
    MainHome_Activity mActivity;

    /**
     * Raised by UtilClass.PaginationCount before each fetch, so the first background load already
     * skips one page; the first page is the list passed to the constructor. With a step of 20,
     * loads use offsets 20, 40, 60.
     */
    private int offset = 0;
    /**
     * Expected total number of attendees; loading and appending stop once the wrapped adapter
     * holds this many rows.
     */
    private long Count = 0;

    private ArrayList<Attendee> attenData = new ArrayList<Attendee>();

    public MeetingAttendeePaginationAdapter(Context context,
                                            ArrayList<Attendee> meetingattendees, long Count, String displayFormat) {
        super(new MeetingAttendeeAdapter(context,
                android.R.layout.simple_list_item_1, meetingattendees,
                displayFormat));

        databaseHandler = DataBaseHandler.getInstance(context);
        // The context must be a MainHome_Activity or this cast throws ClassCastException; its util
        // supplies the event and user IDs used for each page query.
        mActivity = (MainHome_Activity) context;

        this.Count = Count;
        // Spins about the view's own centre (0.5, 0.5), one turn per 600 ms, restarting without
        // end, so the loader keeps turning until the row is replaced.
        rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(600);
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setRepeatCount(Animation.INFINITE);
    }

    @Override
    protected View getPendingView(ViewGroup parent) {
        View row = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.row_meeting_attendee, null);
        // The pending row reuses the attendee row layout: its content is hidden and pendingView is
        // then pointed at the throbber, so startProgressAnimation spins the loader rather than the
        // hidden content.
        pendingView = row.findViewById(R.id.ll_row_main);// Load
        // Attendee
        // data
        pendingView.setVisibility(View.GONE);

        pendingView = row.findViewById(R.id.throbber);// loader
        pendingView.setVisibility(View.VISIBLE);
        startProgressAnimation();
        return row;
    }

    @Override
    protected boolean cacheInBackground() {

        // These lines of code runs on a background thread.
        offset = offset + UtilClass.PaginationCount;
        attenData.clear();
        attenData = databaseHandler.getAllMeetingAttendees(
                mActivity.util.currentevents.eventID,
                mActivity.util.user.userID, offset);
        // Uses the row count before this page is appended. After the last page has been fetched
        // but not yet added, the check is still true, so one more fetch runs later;
        // appendCachedData then skips it because the count has reached Count.
        return (getWrappedAdapter().getCount() < Count);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void appendCachedData() {
        if (getWrappedAdapter().getCount() < Count) {
            ArrayAdapter<Attendee> adapt = (ArrayAdapter<Attendee>) getWrappedAdapter();
            adapt.addAll(attenData);
        }
    }

    void startProgressAnimation() {
        // pendingView is null until the first pending row has been inflated.
        if (pendingView != null)
            pendingView.startAnimation(rotate);
    }
}
