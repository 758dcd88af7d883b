/*
 * Builds the rows of the app's menu list, each with an icon, a label in the current event's
 * branded font colour, and a badge view. The host MainHome_Activity supplies both the branding and
 * selectedMenuIndex, which decides which row is highlighted. Rows are recycled through a
 * ViewHolder kept in the view tag.
 */
package ws.e2m.main.adapters;

import android.annotation.SuppressLint;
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

@SuppressLint("NewApi")
public class MenuListAdapter extends ArrayAdapter<MoreItem> {
    private MainHome_Activity context;
    private ArrayList<MoreItem> objects;

    public MenuListAdapter(MainHome_Activity context, int textViewResourceId, ArrayList<MoreItem> moreList) {
            super(context, textViewResourceId, moreList);
            this.objects = moreList;
            this.context = context;
    }

    @SuppressLint("NewApi")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder viewholder;
            if (convertView == null){
            	viewholder=new ViewHolder();
                    convertView = li.inflate(R.layout.row_menu, null);
                    viewholder.iv_icon=(ImageView)convertView.findViewById(R.id.iv_menu_icon);                    
                    viewholder.tv_text = (TextView)convertView.findViewById(R.id.tv_menu_item);
                    viewholder.tv_badge = (TextView)convertView.findViewById(R.id.tv_badge1);
                    // The branded colour is applied only when a row is inflated, and recycled rows
                    // keep it.
                    viewholder.tv_text.setTextColor(context.util.currentevents.Branding.getFont());
                    convertView.setTag(viewholder);
            }
            else{
            		viewholder=(ViewHolder)convertView.getTag();
            }
            
            //--badge
            viewholder.tv_badge.setVisibility(View.GONE);
            
            MoreItem moreObj = objects.get(position);
            
            // -1 marks no selection, so no row is highlighted then; otherwise a row whose item id
            // equals the index gets the active colour, e.g. index 3 highlights the item with id 3.
            if(context.selectedMenuIndex != -1 && context.selectedMenuIndex == moreObj.id)
            {
            	convertView.setBackgroundColor(context.getResources().getColor(R.color.active_menubg_color));
            }
            else
            {
            	// Both branches set the background because a recycled row may still carry the
            	// highlight from its previous item.
            	convertView.setBackgroundColor(Color.WHITE);
            }
            viewholder.tv_text.setText(moreObj.arr_name);
            // arr_img is used as a drawable resource ID and set as the view's background, not as
            // its image source.
            viewholder.iv_icon.setBackgroundResource(moreObj.arr_img);
            // A click listener on the row makes the row itself clickable, so the row is set
            // back to non-clickable and the ListView's item-click callback is delivered.
            convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
            convertView.setClickable(false);
            return convertView;
    }    
    private class ViewHolder{
    	ImageView iv_icon;
    	TextView tv_text;
    	TextView tv_badge;
    }
}
