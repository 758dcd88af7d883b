/*
 * Pages attendees from the local database into a list in steps of UtilClass.PaginationCount rows.
 * EndlessAdapter shows a spinning pending row while cacheInBackground loads the next page on a
 * background thread. It then calls appendCachedData to add that page to the wrapped adapter.
 * Loading stops once the wrapped adapter holds Count rows.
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

public class PaginationAdapter extends EndlessAdapter {

	private RotateAnimation rotate = null;
	private View pendingView = null;

	private int offset = 0;
	private long Count = 0;
	private int tab = 1;
	DataBaseHandler databaseHandler;
	private ArrayList<Attendee> attenData = new ArrayList<Attendee>();
	MainHome_Activity mActivity;

	public PaginationAdapter(Context ctxt, ArrayList<Attendee> list, long Count, int tab, String displayFormat) {
		super(new PaginationAttendeAdapter(ctxt, R.layout.row_speaker_amazing, list, displayFormat));

		databaseHandler = DataBaseHandler.getInstance(ctxt);
		mActivity = (MainHome_Activity) ctxt;
		this.Count = Count;
		this.tab = tab;
		// Spins about the view's own centre, one turn per 600 ms, with no end, until the pending
		// row goes away.
		rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

		rotate.setDuration(600);
		rotate.setRepeatMode(Animation.RESTART);
		rotate.setRepeatCount(Animation.INFINITE);
	}

	@Override
	protected View getPendingView(ViewGroup parent) {
		View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_speaker_amazing, null);
		// The row body is hidden and pendingView is then pointed at the throbber, so only the
		// throbber is shown and animated.
		pendingView = row.findViewById(R.id.rl_full_body);
		pendingView.setVisibility(View.GONE);
		pendingView = row.findViewById(R.id.throbber);
		pendingView.setVisibility(View.VISIBLE);
		startProgressAnimation();

		return (row);
	}

	@Override
	protected boolean cacheInBackground() {

		// offset is raised before the query, so with a step of 20 the first fetch starts at 20,
		// the next at 40.
		offset = offset + UtilClass.PaginationCount;
		// get data from the database from the current offset to the next page
		attenData.clear();

		// Tab 3 reads group attendees; every other tab reads the plain attendee list.
		if (tab != 3)
			attenData = databaseHandler.getAllOfflineAttendeeForPagination(mActivity.util.currentevents.eventID, offset);
		else
			attenData = databaseHandler.getAllOfflineGroupAttendeeForPagination(mActivity.util.currentevents.eventID, offset, "");
		// Compares the wrapped count before this page is appended, so it asks for another load
		// while fewer than Count rows are shown.
		return getWrappedAdapter().getCount() < Count;
	}

	@Override
	protected void appendCachedData() {
		// Skips appending once Count rows are present, so a late fetch cannot push the list past
		// the total.
		if (getWrappedAdapter().getCount() < Count) {
			@SuppressWarnings("unchecked")
			ArrayAdapter<Attendee> adapter = (ArrayAdapter<Attendee>) getWrappedAdapter();
			adapter.addAll(attenData);

		}
	}

	void startProgressAnimation() {
		if (pendingView != null)
			pendingView.startAnimation(rotate);
	}

}
