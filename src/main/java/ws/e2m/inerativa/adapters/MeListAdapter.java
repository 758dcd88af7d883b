/*
 * Shows each string of a list as one row, recycling rows through a MeHolder tag and coloring the
 * text with the current event's branding font color. The context must be a MainHome_Activity,
 * because getView casts it to Activity for the inflater and to MainHome_Activity for the branding.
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
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class MeListAdapter extends ArrayAdapter<String>{
	
	int layoutResourceId;
	Context context;
		
	ArrayList<String> me_list = new ArrayList<String>();
	UtilClass util = UtilClass.getInstance();

	public MeListAdapter(Context context, int layoutResourceId, ArrayList<String> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		// The caller's list, also given to super, replaces the empty default, so getView reads the
		// adapter's own data.
		this.me_list = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		MeHolder holder = null;

		if (row == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new MeHolder();
			holder.me_item = (TextView) row
					.findViewById(R.id.tv_me_value);
			row.setTag(holder);			
		} else {
			holder = (MeHolder) row.getTag();
		}
		// The color is applied on every bind, so recycled rows always carry the current branding
		// font color.
		holder.me_item.setTextColor(((MainHome_Activity)context).util.currentevents.Branding.getFont());
		String item = me_list.get(position);

		holder.me_item.setText(item);

		return row;

	}

	private class MeHolder {
		TextView me_item;
	}
	enum Me{
		SCHEDULE,INTERESTS,NOTES,PROFILE;
	}

}
