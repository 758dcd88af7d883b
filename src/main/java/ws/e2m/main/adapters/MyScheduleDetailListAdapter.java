/*
 * Shows one line per session, with start time, title and location, and reuses inflated rows
 * through a RecordHolder stored in the row's tag. Tapping a row passes the session's instanceId
 * under "SESSIONID" to a new SessionInfo_Fragment, started through the host activity's util. The
 * fragment's activity must be a MainHome_Activity.
 */
package ws.e2m.main.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.Session;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.SessionInfo_Fragment;

public class MyScheduleDetailListAdapter extends ArrayAdapter<Session> {
	/**
	 * Refers to the same list that is passed to the superclass, so getItem and this field see the
	 * same sessions.
	 */
	ArrayList<Session> schedules = new ArrayList<Session>();
	int layoutResourceId;
	private Fragment fg;

	public MyScheduleDetailListAdapter(Fragment fg, int layoutResourceId,
			ArrayList<Session> data) {

		super(fg.getActivity(), layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.fg = fg;
		schedules = data;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		final RecordHolder holder;

		// A row is inflated only when none is recycled; a recycled row reuses the holder kept in
		// its tag.
		if (row == null) {
			LayoutInflater inflater = fg.getActivity().getLayoutInflater();

			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new RecordHolder();
			holder.schdTime = (TextView) row
					.findViewById(R.id.tv_schedule_time);
			holder.schdTopicName = (TextView) row
					.findViewById(R.id.tv_schedule_topic);
			holder.schdLocation = (TextView) row
					.findViewById(R.id.tv_schedule_location);

			row.setTag(holder);
		} else {
			holder = (RecordHolder) row.getTag();
		}

		Session item = schedules.get(position);
		holder.schdTime.setText(item.startTime);
		holder.schdTopicName.setText(item.title);
		holder.schdLocation.setText(item.location);

		// set the click listener for list item
		row.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// read the sessionID of row clicked to send to SessionInfo
				Bundle bndl = new Bundle();
				bndl.putString("SESSIONID",
						MyScheduleDetailListAdapter.this.getItem(position).instanceId);

				// Throws ClassCastException if the fragment's activity is not a MainHome_Activity.
				MainHome_Activity activity = (MainHome_Activity) (MyScheduleDetailListAdapter.this.fg).getActivity();
				activity.util.startFragment(MyScheduleDetailListAdapter.this.fg,
						new SessionInfo_Fragment(), "SessionInfo_Fragment", bndl);

			}
		});

		return row;
	}

	private class RecordHolder {
		TextView schdTime;
		TextView schdLocation;
		TextView schdTopicName;
	}

}
