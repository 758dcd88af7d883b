/*
 * Loads attendees of one group page by page as the list scrolls, by wrapping a
 * PaginationGroupedAttendeAdapter in the endless-list adapter. While a page loads, a row with a
 * spinning throbber is shown. cacheInBackground then reads the next slice from the local database
 * into attenData, and appendCachedData adds that slice to the wrapped adapter. Paging stops once
 * the wrapped adapter holds at least Count rows.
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
import ws.e2m.inerativa.models.GroupedAttendee;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class GroupedAttendeePaginationAdapter extends EndlessAdapter {
	private RotateAnimation rotate=null;
	private View pendingView=null;
	/**
	 * Rows already skipped in the database query; each fetch adds UtilClass.PaginationCount first,
	 * so the first fetch starts at one page, then two pages.
	 */
	private int offset = 0;
	/**
	 * Total rows expected for the group; this is the upper bound that ends paging.
	 */
	private long Count = 0;
	private int tab = 1;
	private ArrayList<GroupedAttendee> attenData = new ArrayList<>();
	private String grpId;
	MainHome_Activity mActivity;
	DataBaseHandler databaseHandler;
	public GroupedAttendeePaginationAdapter(Context ctxt,ArrayList<GroupedAttendee> attenData,long Count,String id,String pDisForm) {
		
		super(new PaginationGroupedAttendeAdapter(ctxt, R.layout.row_speaker_amazing,attenData,pDisForm));
		mActivity = (MainHome_Activity) ctxt;
		databaseHandler = mActivity.databaseHandler;
		this.Count = Count;
		this.grpId = id;
		rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(600);
		rotate.setRepeatMode(Animation.RESTART);
		rotate.setRepeatCount(Animation.INFINITE);
	}
	
	@Override
	protected View getPendingView(ViewGroup parent) {
		View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_speaker_amazing, null);
		// The full row body is hidden so that only the throbber shows. pendingView is then
		// reassigned, so the throbber is the view that startProgressAnimation spins.
		pendingView = row.findViewById(R.id.rl_full_body);
		pendingView.setVisibility(View.GONE);
		pendingView=row.findViewById(R.id.throbber);
		pendingView.setVisibility(View.VISIBLE);
		startProgressAnimation();
		return row;
	}

	@Override
	protected boolean cacheInBackground() {
             offset += UtilClass.PaginationCount;
             attenData.clear();
             attenData = databaseHandler.getAllOfflineGroupedAttendeeForPagination(mActivity.util.currentevents.eventID, offset, grpId);
        // The check uses the wrapped count from before this page is appended, so the page that
        // reaches Count is still fetched and added.
        return (getWrappedAdapter().getCount() < Count);
	}
	
	@Override
	protected void appendCachedData() {
		// This is the same bound checked again, so rows are only appended while the list is still
		// short of Count.
		if (getWrappedAdapter().getCount() < Count) {
			@SuppressWarnings("unchecked")
			ArrayAdapter<GroupedAttendee> arrayAdapter = (ArrayAdapter<GroupedAttendee>) getWrappedAdapter();
			arrayAdapter.addAll(attenData);
		} 
	}
	
	void startProgressAnimation() {
		if (pendingView!=null) {
			
			pendingView.startAnimation(rotate);
		}
	}

}
