/*
 * Lets the list of attendee groups for sharing grow on scroll, by wrapping
 * ShareAttendeeGroupPaginationAdapter in the CWAC EndlessAdapter. The library shows the spinning
 * row from getPendingView, runs cacheInBackground to query the event's groups, and then runs
 * appendCachedData to add the new entries. Count bounds how long loading is requested.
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
import ws.e2m.main.models.GroupAttendee;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class ShareAttendeeGroupAdapter extends EndlessAdapter {

    MainHome_Activity mActivity;
    DataBaseHandler databaseHandler;

    private RotateAnimation rotate = null;
    private View pendingView = null;
    private int offset = 0;
    /**
     * The expected number of groups; loading continues while the wrapped adapter holds fewer.
     */
    private long Count = 0;

    private ArrayList<GroupAttendee> attenData = new ArrayList<>();

    /**
     * The context must be a MainHome_Activity, because it is cast and its current event ID is read
     * on every load.
     */
    public ShareAttendeeGroupAdapter(Context context, ArrayList<GroupAttendee> list, long Count) {
        super(new ShareAttendeeGroupPaginationAdapter(context, R.layout.row_share_group_attendee, list));
        databaseHandler = DataBaseHandler.getInstance(context);
        mActivity = (MainHome_Activity) context;
        this.Count = Count;

        // A rotation about the view's centre, 600 ms per turn, repeating without end.
        rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(600);
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setRepeatCount(Animation.INFINITE);
    }

    @Override
    protected View getPendingView(ViewGroup parent) {
        // The placeholder is a real group row with its body hidden and only the throbber visible,
        // so it takes up a row's space.
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_share_group_attendee,
                null);

        pendingView = row.findViewById(R.id.rl_full_body);
        pendingView.setVisibility(View.GONE);
        // Reassigning pendingView to the throbber makes startProgressAnimation spin it rather than
        // the hidden body.
        pendingView = row.findViewById(R.id.throbber);
        pendingView.setVisibility(View.VISIBLE);
        startProgressAnimation();

        return (row);
    }

    @Override
    protected boolean cacheInBackground() {
        offset = offset + UtilClass.PaginationCount;
        attenData.clear();
        // The query takes only the event ID, so each load returns the event's whole group list,
        // not a page.
        attenData = databaseHandler.getAllGroupAttendeData(mActivity.util.currentevents.eventID);
        return getWrappedAdapter().getCount() < Count;
    }

    @Override
    protected void appendCachedData() {
        if (getWrappedAdapter().getCount() < Count) {
            @SuppressWarnings("unchecked")
            ArrayAdapter<GroupAttendee> a = (ArrayAdapter<GroupAttendee>) getWrappedAdapter();
            // Because each load returns the full list, only the tail past the rows already shown
            // is added. For example, with 10 rows shown and 25 fetched, items 10 to 24 are added.
            // With 30 shown and 25 fetched, min gives 25, the sublist is empty, and nothing is
            // added.
            a.addAll(attenData.subList(Math.min(a.getCount(), attenData.size()), attenData.size()));
        }

    }

    void startProgressAnimation() {
        if (pendingView != null) {
            pendingView.startAnimation(rotate);
        }
    }
}
