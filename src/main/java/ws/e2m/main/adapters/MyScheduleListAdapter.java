/*
 * Lists schedule dates, one row per Schedule showing its date and day, and reuses rows through a
 * RecordHolder kept in the tag. Tapping a row sends its schdDate under "schDate" to a
 * MyScheduleDetailList_Fragment. On tablets the back stack is cleared and the fragment goes into
 * the details pane; otherwise it is started as a normal fragment with the bundle.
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
import ws.e2m.main.models.Schedule;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.MyScheduleDetailList_Fragment;
import ws.e2m.main.util.UtilClass;

public class MyScheduleListAdapter extends ArrayAdapter<Schedule> {
	ArrayList<Schedule> schedules = new ArrayList<Schedule>();
	/**
	 * The shared singleton, whose isTablet flag is read at tap time to choose between the two ways
	 * of showing the detail list.
	 */
	UtilClass util = UtilClass.getInstance();
	int layoutResourceId;
	private Fragment fg;

	public MyScheduleListAdapter(Fragment fg, int layoutResourceId,
			ArrayList<Schedule> data) {

		super(fg.getActivity(), layoutResourceId, data);
		this.fg = fg;
		this.layoutResourceId = layoutResourceId;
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
			holder.schdDate = (TextView) row.findViewById(R.id.tv_schedule_date);
			holder.schdDay = (TextView) row.findViewById(R.id.tv_schedule_day);

			row.setTag(holder);
		} else {
			holder = (RecordHolder) row.getTag();
		}

		Schedule item = schedules.get(position);
		holder.schdDate.setText(item.schdDate);
		holder.schdDay.setText(item.schdDay);

		// set the click listener
		row.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// read the date from the row clicked
				Schedule schedule = MyScheduleListAdapter.this.getItem(position);

				// send the date to MyScheduleDetailList_Fragment
				Bundle bndl = new Bundle();
				bndl.putString("schDate", schedule.schdDate);

				// on tablets show the detail list in the details pane, otherwise start it as a new fragment
				if (util.isTablet) {
					// A flag of 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, and with a null
					// name it pops the whole back stack before the new detail fragment is shown.
					MyScheduleListAdapter.this.fg.getActivity()
							.getSupportFragmentManager().popBackStack(null, 1);
					MyScheduleDetailList_Fragment myScheduleDetailList_Fragment = new MyScheduleDetailList_Fragment();
					// The bundle is attached here, because startTabletDetailsFragment takes the
					// fragment without a bundle.
					myScheduleDetailList_Fragment.setArguments(bndl);
					util.startTabletDetailsFragment(
							(MainHome_Activity) MyScheduleListAdapter.this.fg.getActivity(),
							myScheduleDetailList_Fragment,
							"MyScheduleDetailList_Fragment", true, true);
				} else {
					MainHome_Activity activity = (MainHome_Activity) MyScheduleListAdapter.this.fg.getActivity();
					activity.util.startFragment(MyScheduleListAdapter.this.fg,
							new MyScheduleDetailList_Fragment(),
							"MyScheduleDetailList_Fragment", bndl);
				}
			}
		});

		return row;
	}

	private class RecordHolder {
		TextView schdDate;
		TextView schdDay;
	}

}
