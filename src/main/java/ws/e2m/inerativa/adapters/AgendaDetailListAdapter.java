/*
 * Fills each agenda row with an item's time, topic name and location. Recycled rows are reused
 * through a holder kept in the view's tag, so the three view lookups run only once per inflated
 * row. The context passed in must be an Activity, because its layout inflater is taken by a cast.
 */
package ws.e2m.inerativa.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.Agenda;
import ws.e2m.inerativa.util.UtilClass;

public class AgendaDetailListAdapter extends ArrayAdapter<Agenda> {
	int layoutResourceId;
	Context context;
	ArrayList<Agenda> agends = new ArrayList<Agenda>();
	UtilClass util = UtilClass.getInstance();

	public AgendaDetailListAdapter(Context context, int layoutResourceId,
			ArrayList<Agenda> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		agends = data;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		RecordHolder holder = null;
		// A null convertView means there is no row to recycle, so a new one is inflated and its
		// holder built; otherwise the holder stored in the tag is reused.
		if (row == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new RecordHolder();
			holder.agendaTime = (TextView) row.findViewById(R.id.tv_schedule_time);
			holder.agendaTopicName = (TextView) row.findViewById(R.id.tv_schedule_topic);
			holder.agendalocation = (TextView) row.findViewById(R.id.tv_schedule_location);
			row.setTag(holder);
		} else {
			holder = (RecordHolder) row.getTag();
		}
		Agenda agenda = agends.get(position);
		holder.agendaTime.setText(agenda.agendaTime);
		holder.agendaTopicName.setText(agenda.agendaTopicName);
		holder.agendalocation.setText(agenda.agendalocation);

		return row;
	}

	private class RecordHolder {
		TextView agendaTime, agendaTopicName, agendalocation;
	}
	

}
