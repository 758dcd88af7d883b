/*
 * Shows a list of strings, one TextView per row, with holders reused through the row tag. Each
 * bind applies the hosting MainHome_Activity's branding font colour, so the context must be that
 * activity: it is cast to Activity to inflate rows and to MainHome_Activity to reach util.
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
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class MeListAdapter extends ArrayAdapter<String> {
	ArrayList<String> me_list = new ArrayList<String>();
	enum Me {
		SCHEDULE,INTERESTS,NOTES,PROFILE
	}

	UtilClass util = UtilClass.getInstance();
	int layoutResourceId;
	Context context;

	public MeListAdapter(Context context, int layoutResourceId, ArrayList<String> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.me_list = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		MeHolder holder;
		if (row == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new MeHolder();
			holder.me_item = (TextView) row.findViewById(R.id.tv_me_value);
			row.setTag(holder);
		} else {
			holder = (MeHolder) row.getTag();
		}
		// Applied on every bind, for new and recycled rows alike, so each row carries the current
		// branding colour.
		holder.me_item.setTextColor(((MainHome_Activity)context).util.currentevents.Branding.getFont());
		String item = me_list.get(position);		
		holder.me_item.setText(item);
		return row;
	}

	private class MeHolder {
		TextView me_item;
	}
}
