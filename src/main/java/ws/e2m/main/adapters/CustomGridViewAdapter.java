/*
 * Shows MoreItemNew entries as grid cells, each with an image and a name. Cells are recycled
 * through a RecordHolder stored in the view tag. The context is cast to Activity to get the
 * inflater and to MainHome_Activity to read the branding color, so it must be a MainHome_Activity.
 */
package ws.e2m.main.adapters;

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

import ws.e2m.main.R;
import ws.e2m.main.screens.MainHome_Activity;

public class CustomGridViewAdapter extends ArrayAdapter<MoreItemNew> {
    Context context; 
    int layoutResourceId;    
    /**
     * Refers to the same list that is passed to the superclass, so getView reads the items the
     * adapter counts.
     */
    ArrayList<MoreItemNew> data = new ArrayList<MoreItemNew>();



public  CustomGridViewAdapter(Context context, int layoutResourceId, 
                                ArrayList<MoreItemNew> data) {
    super(context, layoutResourceId, data);
    this.layoutResourceId = layoutResourceId;
    this.context = context;
    this.data = data;

 }

@Override
public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        RecordHolder holder = null;
       
        if(row == null)
        {
                LayoutInflater inflater = ((Activity)context).getLayoutInflater();
                // Inflating with the parent but without attaching it applies the grid's layout
                // parameters; the grid adds the cell itself.
                row = inflater.inflate(layoutResourceId, parent, false);
               
                holder = new RecordHolder();
                
                holder.menuImage = (ImageView)row.findViewById(R.id.item_image);
                holder.menuName = (TextView)row.findViewById(R.id.menuName);
                
        
				// The gray filter is replaced by the branding color a few lines below. The filter
				// and text color are set only when a cell is first inflated.
				holder.menuImage.setColorFilter(Color.GRAY);
                
				holder.menuName.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
                holder.menuImage.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
                
                row.setTag(holder);
        }
        else
        {
                holder = (RecordHolder)row.getTag();
        }
       
        // The position comes from the grid and indexes the shared data list directly.
        MoreItemNew item = data.get(position);

        holder.menuImage.setImageBitmap(item.arr_img);
        holder.menuName.setText(item.arr_name);
       
       
        return row;

 }
        

/**
 * Holds the cell's image and name views, which are found once per inflated cell.
 */
static class RecordHolder
{
	ImageView menuImage;
    TextView menuName;
}
}
