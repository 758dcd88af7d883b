/*
 * Shows a list of strings, one per row, in the tv_exchange_value TextView of the given row layout.
 * Rows are reused through a small holder kept in each row's tag.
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
import ws.e2m.main.util.UtilClass;

public class ExchangeListAdapter extends ArrayAdapter<String> {

	Context context;
	int layoutResourceId;
	ArrayList<String> exchange_list = new ArrayList<String>();
	UtilClass util = UtilClass.getInstance();

	public ExchangeListAdapter(Context context, int layoutResourceId,
			ArrayList<String> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.exchange_list = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ExchangeHolder holder = null;

		if (row == null) {
			// The context must be an Activity, since it is cast to one to get the inflater; any
			// other Context throws ClassCastException.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			// The row is inflated with the parent but not attached, so the layout's own parameters
			// apply and the ListView adds the row itself.
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new ExchangeHolder();
			holder.exchange_item = (TextView) row.findViewById(R.id.tv_exchange_value);

			row.setTag(holder);
		} else {
			holder = (ExchangeHolder) row.getTag();
		}

		String item = exchange_list.get(position);
		holder.exchange_item.setText(item);
		return row;
	}

	private class ExchangeHolder {
		TextView exchange_item;
	}
}
