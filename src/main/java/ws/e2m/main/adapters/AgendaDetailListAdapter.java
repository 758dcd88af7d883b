/*
 * Binds a list of Agenda items to rows of the given layout, filling time, topic and location text
 * views. Rows are reused through a RecordHolder kept in the view's tag, so the lookups by id
 * happen only when a row is first inflated.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.Agenda;
import ws.e2m.main.util.UtilClass;

public class AgendaDetailListAdapter extends ArrayAdapter<Agenda> {

	Context context;
	int layoutResourceId;
	ArrayList<Agenda> agends = new ArrayList<Agenda>();

	UtilClass util = UtilClass.getInstance();

	public AgendaDetailListAdapter(Context context, int layoutResourceId, ArrayList<Agenda> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.agends = data;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		RecordHolder holder = null;

		if (row == null) {
			// The context given to the constructor must be an Activity, or this cast throws
			// ClassCastException on the first inflation.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent,
					false);

			holder = new RecordHolder();
			holder.agendaTime = (TextView) row
					.findViewById(R.id.tv_schedule_time);
			holder.agendaTopicName = (TextView) row
					.findViewById(R.id.tv_schedule_topic);
			holder.agendalocation = (TextView) row
					.findViewById(R.id.tv_schedule_location);			
			row.setTag(holder);
		} else {
			holder = (RecordHolder) row.getTag();
		}

		// Every bound field is overwritten here, so a reused row never keeps text from its
		// previous item.
		Agenda agenda = agends.get(position);
		holder.agendaTime.setText(agenda.agendaTime);
		holder.agendaTopicName.setText(agenda.agendaTopicName);
		holder.agendalocation.setText(agenda.agendalocation);		

		return row;

	}

	private class RecordHolder {

		TextView agendaTime;
		TextView agendaTopicName;
		TextView agendalocation;

	}
		
}
