/*
 * Lists UsefulInfo titles in the branding font colour and opens a description screen for the
 * tapped item. Each row's holder keeps the bound item, so the click handler reads the item from
 * the clicked view's tag instead of a position. A tap records a Google Analytics screen name and
 * event, then starts UsefulInfoDescriptionFragment with the title and description in a Bundle.
 */
package ws.e2m.main.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.models.UsefulInfo;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.UsefulInfoDescriptionFragment;
import ws.e2m.main.screens.fragments.UsefulInfo_Fragment;
import ws.e2m.main.util.UtilClass;

public class UsefulInfoAdapter extends ArrayAdapter<UsefulInfo>{

	ArrayList<UsefulInfo> maps_list = new ArrayList<UsefulInfo>();
	UtilClass util = UtilClass.getInstance();
	int layoutResourceId;
	UsefulInfo_Fragment context;

	MainHome_Activity mActivity;
	
	public UsefulInfoAdapter(UsefulInfo_Fragment context, int layoutResourceId, ArrayList<UsefulInfo> data){	
		super(context.getActivity(), layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		
		mActivity=(MainHome_Activity)context.getActivity();
		maps_list = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		MapHolder holder = null;

		if (row == null) {
			LayoutInflater inflater = context.getActivity().getLayoutInflater();
			// Passing the parent with attachToRoot false gives the row layout parameters suited to
			// the parent without adding it.
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new MapHolder();

			holder.maps_item = (TextView) row
					.findViewById(R.id.tv_name_value);

			row.setTag(holder);
		} else {
			holder = (MapHolder) row.getTag();
		}

		UsefulInfo item = maps_list.get(position);
		// Updated on every bind, so a recycled row always points at the item it currently shows.
		holder.tag = item;
		holder.maps_item.setText(item.title);
		holder.maps_item.setTextColor(((MainHome_Activity) context.getActivity()).util.currentevents.Branding
				.getFont());
		
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// v is the row whose tag is the MapHolder set in getView, so this is the item most
				// recently bound to it.
				UsefulInfo dfMap = ((MapHolder) v.getTag()).tag;

				Bundle bnd = new Bundle();
				bnd.putString("DESCRIPTION", dfMap.description);
				bnd.putString("TITLE", dfMap.title);
				
				MyApplication.setScreenNameGa(mActivity, "Useful Info");
				MyApplication.setGATracking(mActivity, "UsefulInfo",
						dfMap.title,"Click", null);
				EasyTracker.getInstance(mActivity).activityStop(mActivity);
				
				mActivity.util.startFragment(context, new UsefulInfoDescriptionFragment(), UsefulInfoDescriptionFragment.class.getSimpleName(), bnd);
			}
		});
		return row;
	}

	private class MapHolder {
		TextView maps_item;

		UsefulInfo tag;
	}
}
