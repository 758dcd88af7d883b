/*
 * Shows a list of LayoutChildSponsor entries as rows of the platform multiple-choice layout, each
 * row showing the entry's value in black. getView reuses recycled rows through a ViewHolder stored
 * in the row's tag, so only new rows are inflated and searched for their text view.
 */
package ws.e2m.inerativa.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.inerativa.models.LayoutChildSponsor;

public class SponsorFilterAdapter extends ArrayAdapter<LayoutChildSponsor> {
    
	private Activity context;
    private ArrayList<LayoutChildSponsor> objects;
    	
    /**
     * The fragment must already be attached, since its activity supplies both the ArrayAdapter
     * context and the inflater; the resource id reaches ArrayAdapter only, because getView
     * inflates its own layout.
     */
    public SponsorFilterAdapter(Fragment context, 
        int textViewResourceId, ArrayList<LayoutChildSponsor> objects) {
        
		super(context.getActivity(), textViewResourceId, objects);
        
        this.objects = objects;
        this.context = context.getActivity();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

    	LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	ViewHolder viewholder;
		
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = li.inflate(android.R.layout.simple_list_item_multiple_choice, null);
			
			viewholder.tv_text = (TextView) convertView.findViewById(android.R.id.text1);
			
			convertView.setTag(viewholder);
		}
		else {
			viewholder = (ViewHolder) convertView.getTag();
		}
				
		LayoutChildSponsor layoutChild = objects.get(position);
		viewholder.tv_text.setText(layoutChild.value);
		viewholder.tv_text.setTextColor(Color.BLACK);
		
		return convertView;
    }
    
    private class ViewHolder {
    	TextView tv_text;
    }
}
