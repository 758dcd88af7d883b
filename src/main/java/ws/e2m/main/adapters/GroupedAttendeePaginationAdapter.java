/*
 * Pages a group's attendees into a list: the wrapped PaginationGroupedAttendeAdapter holds the
 * rows already shown. When the list reaches its end, the endless-adapter library shows a spinning
 * placeholder row and calls cacheInBackground off the UI thread to read the next page from the
 * local database into attenData. It then calls appendCachedData on the UI thread to copy that page
 * into the wrapped adapter.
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
import ws.e2m.main.models.GroupedAttendee;
import ws.e2m.main.screens.MainHome_Activity;

public class GroupedAttendeePaginationAdapter extends EndlessAdapter {
	private RotateAnimation rotate = null;
	private View pendingView = null;
	private int offset = 0;
	/**
	 * Total row count for the group; paging goes on only while the wrapped adapter holds fewer
	 * rows than this.
	 */
	private long Count = 0;
	private int tab = 1;
	private ArrayList<GroupedAttendee> attenData = new ArrayList<GroupedAttendee>();
	MainHome_Activity mActivity;
	DataBaseHandler databaseHandler;
	private String grpId;

	public GroupedAttendeePaginationAdapter(Context ctxt, ArrayList<GroupedAttendee> list, long Count, String grpId, String displayFormat) {
		super(new PaginationGroupedAttendeAdapter(ctxt, R.layout.row_speaker_amazing, list,displayFormat));
		mActivity = (MainHome_Activity) ctxt;
		databaseHandler = mActivity.databaseHandler;
		this.Count = Count;
		this.grpId = grpId;
		rotate = new RotateAnimation(0F, 360F, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(600);
		rotate.setRepeatMode(Animation.RESTART);
		rotate.setRepeatCount(Animation.INFINITE);
	}

	@Override
	protected View getPendingView(ViewGroup parent) {
		View row = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.row_speaker_amazing, null);
		// The placeholder reuses the attendee row layout with its body hidden and the throbber
		// shown; pendingView ends up pointing at the throbber, so startProgressAnimation rotates
		// only that view.
		pendingView = row.findViewById(R.id.rl_full_body);
		pendingView.setVisibility(View.GONE);
		pendingView = row.findViewById(R.id.throbber);
		pendingView.setVisibility(View.VISIBLE);
		startProgressAnimation();
		return (row);
	}

	@Override
	protected boolean cacheInBackground() {
		// The offset grows before the query, so with a PaginationCount of 20 successive calls read
		// from rows 20, 40, 60 and so on.
		offset = offset + mActivity.util.PaginationCount;
		attenData.clear();

		attenData = databaseHandler
				.getAllOfflineGroupedAttendeeForPagination(
						mActivity.util.currentevents.eventID, offset, grpId);
		return (getWrappedAdapter().getCount() < Count);
	}

	@Override
	protected void appendCachedData() {
		if (getWrappedAdapter().getCount() < Count) {
			@SuppressWarnings("unchecked")
			ArrayAdapter<GroupedAttendee> a = (ArrayAdapter<GroupedAttendee>) getWrappedAdapter();

			for (GroupedAttendee agent : attenData) {
				a.add(agent);
			}
		}
	}

	void startProgressAnimation() {
		if (pendingView != null) {
			pendingView.startAnimation(rotate);
		}
	}
}
