/*
 * Shows one VideoLibrary category caption per row in tv_me_value, coloured with the current
 * event's branding font. Rows are reused through a MeHolder kept in the view tag. The Context
 * passed in must be an Activity, because getView takes its layout inflater.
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
import ws.e2m.inerativa.models.VideoLibrary;
import ws.e2m.inerativa.util.UtilClass;

public class VideoGalleryListAdapter extends ArrayAdapter<VideoLibrary> {

	Context context;
	int layoutResourceId;
	ArrayList<VideoLibrary> me_list = new ArrayList<VideoLibrary>();
	UtilClass util = UtilClass.getInstance();
	
	enum Me{SCHEDULE, INTERESTS,NOTES,PROFILE}
	

	public VideoGalleryListAdapter(Context context, int layoutResourceId, ArrayList<VideoLibrary> data) {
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
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new MeHolder();
			holder.me_item = (TextView) row.findViewById(R.id.tv_me_value);

			row.setTag(holder);

		} else {
			holder = (MeHolder) row.getTag();
		}

		VideoLibrary mVideoLibrary = me_list.get(position);
		UtilClass util = UtilClass.getInstance();
		// Colour and text are both set on every bind, so a recycled row always reflects the
		// current item and branding.
		holder.me_item.setTextColor(util.currentevents.Branding.getFont());
		holder.me_item.setText(mVideoLibrary.categoryCaption);


		return row;

	}

	
	/**
	 * Caches the row's single TextView so recycled rows skip findViewById.
	 */
	private class MeHolder {
		TextView me_item;
	}
	
	
}
