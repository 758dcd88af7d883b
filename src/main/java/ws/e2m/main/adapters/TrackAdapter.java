/*
 * Lists Session titles in the row_catalog layout, in the branding font colour taken from the
 * hosting MainHome_Activity. The time and bookmark views are hidden on every bind, so only the
 * title shows. The constructor casts the fragment's activity to MainHome_Activity, so the adapter
 * only works inside that activity.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.Session;
import ws.e2m.main.screens.MainHome_Activity;

public class TrackAdapter extends ArrayAdapter<Session> {

	private ArrayList<Session> objects;
	private MainHome_Activity context;

	public TrackAdapter(Fragment context, int textViewResourceId,
			ArrayList<Session> objects) {
		super(context.getActivity(), textViewResourceId, objects);
		this.objects = objects;
		this.context = (MainHome_Activity) context.getActivity();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = li.inflate(R.layout.row_catalog, null);
			viewholder.tv_Time = (TextView) convertView
					.findViewById(R.id.tv_Time);
			viewholder.tv_Details = (TextView) convertView
					.findViewById(R.id.tv_Details);
		} else {
			// Each returned view gets its tag set below, so a recycled row always carries a
			// ViewHolder.
			viewholder = (ViewHolder) convertView.getTag();
		}
		// Hidden on every bind rather than at inflation, which covers freshly inflated and
		// recycled rows alike.
		viewholder.tv_Time.setVisibility(View.GONE);
		((ImageView) convertView.findViewById(R.id.iv_bookmrk))
				.setVisibility(View.GONE);
		Session catalog = objects.get(position);
		// Records which session this row now shows.
		viewholder.Tag = catalog;
		convertView.setTag(viewholder);

		viewholder.tv_Details.setText(catalog.title);
		viewholder.tv_Details.setTextColor(context.util.currentevents.Branding
				.getFont());
		return convertView;
	}

	private class ViewHolder {
		TextView tv_Time, tv_Details;
		Session Tag = null;
	}

}
