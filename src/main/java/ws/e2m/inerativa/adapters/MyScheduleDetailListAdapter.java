/*
 * Lists sessions with time, topic and location in an ArrayAdapter, and opens SessionInfo_Fragment
 * for the session that is tapped. Rows are reused through a RecordHolder stored as the view tag,
 * so views are looked up only when a row is first inflated. The fragment's activity must be
 * MainHome_Activity, whose util starts the detail fragment with the session's instanceId under
 * "SESSIONID".
 */
package ws.e2m.inerativa.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.Session;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.SessionInfo_Fragment;

public class MyScheduleDetailListAdapter extends ArrayAdapter<Session> {
     int layoutResourceId;
    ArrayList<Session> schedules = new ArrayList<Session>();
  private Fragment fg;
    public MyScheduleDetailListAdapter(Fragment fg, int layoutResourceId,
                                       ArrayList<Session> data) {
        super(fg.getActivity(),layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.fg = fg;
        // The same list is handed to super, so getItem(position) and schedules.get(position) give
        // the same session.
        this.schedules = data;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        RecordHolder holder = null;

        if (row == null) { LayoutInflater inflater = fg.getActivity().getLayoutInflater();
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
        // startTime is shown as stored, with no formatting applied.
        holder.schdTime.setText(item.startTime);
        holder.schdTopicName.setText(item.title);
        holder.schdLocation.setText(item.location);
        // A new listener is set on every getView, replacing the old one, so a recycled row opens
        // the session at its current position.
        row.setOnClickListener(new View.OnClickListener() { 
        	@Override
            public void onClick(View v) {
        		Bundle bndl = new Bundle();
        	     bndl.putString("SESSIONID", getItem(position).instanceId);
        	    ((MainHome_Activity) fg.getActivity()).util.startFragment(fg, new SessionInfo_Fragment(), "SessionInfo_Fragment",bndl);
        	    
            }
        });
        return row;

    }

    private class RecordHolder {
        TextView schdTime;
        TextView schdTopicName;
        TextView schdLocation;
    }

}
