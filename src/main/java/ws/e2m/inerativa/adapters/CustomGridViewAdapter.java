/*
 * Fills a grid of menu cells from MoreItemNew items; each cell shows the item's bitmap and name,
 * tinted with the current event's icon color. A view is inflated from the given layout only when
 * no recycled view exists, and a RecordHolder kept in the tag spares lookups on reuse. The context
 * must be a MainHome_Activity, because it is cast to one for branding and to Activity for the
 * inflater.
 */
package ws.e2m.inerativa.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.screens.MainHome_Activity;

public class CustomGridViewAdapter extends ArrayAdapter<MoreItemNew> {
	Context context;
	int layoutResourceId;
	ArrayList<MoreItemNew> data = new ArrayList<MoreItemNew>();


	public CustomGridViewAdapter(Context context, int layoutResourceId,
			ArrayList<MoreItemNew> data) {
		super(context, layoutResourceId, data);

		this.layoutResourceId = layoutResourceId;

		this.context = context;
		this.data = data;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordHolder holder = null;
		View row = convertView;

		if (row == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new RecordHolder();

			holder.menuImage = (ImageView) row.findViewById(R.id.item_image);
			holder.menuName = (TextView) row.findViewById(R.id.menuName);

			// The gray filter is replaced at once by the branding tint below, so the branding
			// color is what shows.
			holder.menuImage.setColorFilter(Color.GRAY);
			holder.menuName.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getIconback());

			holder.menuImage.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconback());

			row.setTag(holder);

		} else {
			holder = (RecordHolder) row.getTag();
		}

		// Only the image and the name change per position; tint and text color are set once, at
		// inflation.
		MoreItemNew item = data.get(position);
		holder.menuImage.setImageBitmap(item.arr_img);
		holder.menuName.setText(item.arr_name);

		return row;

	}

	static class RecordHolder {
		TextView menuName;
		ImageView menuImage;

	}
}
