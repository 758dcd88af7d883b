/*
 * Shows UsefulInfo titles in the caller's row layout and opens a description fragment when a row
 * is tapped. Each bind stores the current item in the row's MapHolder, and the click handler reads
 * it back from the clicked view's tag, so a recycled row opens the item it now shows. The tap
 * passes title and description in a Bundle, records analytics, and starts
 * UsefulInfoDescriptionFragment through the activity's util.
 */
package ws.e2m.inerativa.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.UsefulInfo;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.UsefulInfoDescriptionFragment;
import ws.e2m.inerativa.screens.fragments.UsefulInfo_Fragment;
import ws.e2m.inerativa.util.UtilClass;

public class UsefulInfoAdapter extends ArrayAdapter<UsefulInfo>{

	UsefulInfo_Fragment context;
	int layoutResourceId;
	MainHome_Activity mActivity;
	ArrayList<UsefulInfo> maps_list = new ArrayList<UsefulInfo>();
	UtilClass util = UtilClass.getInstance();
	
	public UsefulInfoAdapter(UsefulInfo_Fragment context, int layoutResourceId, ArrayList<UsefulInfo> data) {
		super(context.getActivity(), layoutResourceId, data);
		
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		mActivity = (MainHome_Activity) context.getActivity();
		this.maps_list = data;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		MapHolder holder = null;
		
		if (row == null) {
			LayoutInflater inflater = context.getActivity().getLayoutInflater();
			// Inflating with the parent and false applies the parent's layout parameters without
			// attaching the row, which the list does itself.
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new MapHolder();
			holder.maps_item = (TextView) row.findViewById(R.id.tv_name_value);
			
			row.setTag(holder);
		} else {
			holder = (MapHolder) row.getTag();
		}

		final UsefulInfo item = maps_list.get(position);
		holder.tag = item; 
		
		holder.maps_item.setText(item.title);
		// The font colour comes from the branding of the activity's current event on every bind.
		holder.maps_item.setTextColor(((MainHome_Activity) context.getActivity()).util.currentevents.Branding.getFont());
		
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Reading from the view's tag instead of a captured item keeps the click tied to
				// the holder's latest item.
				UsefulInfo dfMap = ((MapHolder) v.getTag()).tag;
				Bundle bnd = new Bundle ();
				bnd.putString("DESCRIPTION", dfMap.description);
				bnd.putString("TITLE", dfMap.title);
				MyApplication.setScreenNameGa(mActivity, "Useful Info");
				MyApplication.setGATracking(mActivity,"UsefulInfo", dfMap.title,"Click",null);
				EasyTracker easyTracker = EasyTracker.getInstance(mActivity);
				easyTracker.activityStop(mActivity);
				mActivity.util.startFragment(context, new UsefulInfoDescriptionFragment(),"UsefulInfoDescriptionFragment", bnd);
			}
		});
		
		return row;
	}
	
	private class MapHolder {
		UsefulInfo tag;
		TextView maps_item;
	}
	
}
