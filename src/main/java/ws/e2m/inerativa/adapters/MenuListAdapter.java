/*
 * Builds side-menu rows from MoreItem entries, each row having an icon, a label and a badge that
 * is always hidden. The row whose item id equals the activity's selectedMenuIndex gets the active
 * background, and all others are white. Rows are recycled through a ViewHolder tag.
 */
package ws.e2m.inerativa.adapters;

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

public class MenuListAdapter extends ArrayAdapter<MoreItem> {

	private ArrayList<MoreItem> objects;
	private MainHome_Activity	context;

	public MenuListAdapter(MainHome_Activity context,int textViewResourceId, ArrayList<MoreItem> moreList) {
		super(context, textViewResourceId, moreList);
		objects = moreList;
		this.context = context;
	}



	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder viewholder ;
		if(convertView == null){
			viewholder = new ViewHolder();
			convertView = li.inflate(R.layout.row_menu, null);

			viewholder.iv_icon = (ImageView)convertView.findViewById(R.id.iv_menu_icon);
			viewholder.tv_text = (TextView)convertView.findViewById(R.id.tv_menu_item);
			viewholder.tv_badge = (TextView)convertView.findViewById(R.id.tv_badge1);
			
			// The branding font colour is set only when a row is inflated; recycled rows keep the
			// colour they already have.
			viewholder.tv_text.setTextColor(context.util.currentevents.Branding.getFont());
			
			convertView.setTag(viewholder);

		} else {
			viewholder = (ViewHolder)convertView.getTag();
		}

		viewholder.tv_badge.setVisibility(View.GONE);
		MoreItem amoreItem  = objects.get(position);
		// Selection is matched by item id, not by list position. If selectedMenuIndex is 3, the
		// item with id 3 is highlighted wherever it sits; -1 leaves every row white.
		if(context.selectedMenuIndex != -1 && context.selectedMenuIndex == amoreItem.id){
			convertView.setBackgroundColor(context.getResources().getColor(R.color.active_menubg_color));
		}else{
			convertView.setBackgroundColor(Color.WHITE);
		}
		viewholder.tv_text.setText(amoreItem.arr_name);
		// arr_img is a drawable resource id, applied as the icon's background.
		viewholder.iv_icon.setBackgroundResource(amoreItem.arr_img);

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}

		});

		return convertView;
	}


	private class ViewHolder{

		ImageView iv_icon ;
		TextView tv_text ,tv_badge;
	}

}
