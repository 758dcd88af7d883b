/*
 * Lists Session titles in the row_catalog layout with the time text and bookmark icon hidden, so
 * each row shows only the title in the branding font colour. The hosting fragment's activity must
 * be MainHome_Activity, whose util supplies that colour.
 */
package ws.e2m.inerativa.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.Session;
import ws.e2m.inerativa.screens.MainHome_Activity;

public class TrackAdapter extends ArrayAdapter<Session> {

	private ArrayList<Session> objects;
	private MainHome_Activity context;
	   
    public TrackAdapter(Fragment context, 
        int textViewResourceId, ArrayList<Session> objects) {
        
		super(context.getActivity(), textViewResourceId, objects);
        
        this.objects = objects;
        this.context = (MainHome_Activity) context.getActivity();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

    	LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	ViewHolder viewholder;
		
		// A new row gets its holder attached after this branch, on every bind; a recycled row
		// returns the holder set on its first bind.
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = li.inflate(R.layout.row_catalog, null);
			
			viewholder.tv_Time = (TextView) convertView.findViewById(R.id.tv_Time);
			viewholder.tv_Details = (TextView) convertView.findViewById(R.id.tv_Details);
		}
		else
			viewholder = (ViewHolder) convertView.getTag();
		
		viewholder.tv_Time.setVisibility(View.GONE);
		// The bookmark icon is looked up on each bind rather than kept in the holder.
		ImageView iv_bookmrk = (ImageView) convertView.findViewById(R.id.iv_bookmrk);
		iv_bookmrk.setVisibility(View.GONE);
		
		Session catalog = objects.get(position);
		
		// The holder records the session bound last, refreshed on each call so a recycled row
		// never points at an earlier session.
		viewholder.Tag = catalog;
		convertView.setTag(viewholder);
		
		viewholder.tv_Details.setText(catalog.title);
		viewholder.tv_Details.setTextColor(context.util.currentevents.Branding.getFont());
		
		return convertView;
    }
    
    private class ViewHolder {
    	Session Tag = null;
    	TextView tv_Time,tv_Details;
    }

}
