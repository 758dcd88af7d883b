/*
 * Shows each VideoLibrary entry's categoryCaption in one TextView tinted with the current event's
 * branding font colour, recycling rows through a MeHolder stored in the view tag.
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
import ws.e2m.main.models.VideoLibrary;
import ws.e2m.main.util.UtilClass;

public class VideoGalleryListAdapter extends ArrayAdapter<VideoLibrary> {

	int layoutResourceId;
	Context context;
	ArrayList<VideoLibrary> me_list = new ArrayList<VideoLibrary>();
	UtilClass util = UtilClass.getInstance();

	public VideoGalleryListAdapter(Context context, int layoutResourceId,
			ArrayList<VideoLibrary> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.me_list = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		MeHolder holder = null;

		if (row == null) {
			// The context passed in must be an Activity for this cast.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			// Passing the parent with attachToRoot false applies the row's XML layout params
			// without adding the row to the list yet.
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new MeHolder();
			holder.me_item = (TextView) row.findViewById(R.id.tv_me_value);

			row.setTag(holder);
		} else {
			holder = (MeHolder) row.getTag();
		}

		VideoLibrary mVideoLibrary = me_list.get(position);
		UtilClass util = UtilClass.getInstance();
		// The colour is applied on every bind, so recycled rows pick up the current branding.
		holder.me_item.setTextColor(util.currentevents.Branding.getFont());
		holder.me_item.setText(mVideoLibrary.categoryCaption);
		
		return row;
	}

	private class MeHolder {
		TextView me_item;
	}

	enum Me {

		SCHEDULE, INTERESTS, NOTES, PROFILE
	}
}
