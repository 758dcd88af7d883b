/*
 * Lists meeting filter choices as multiple-choice rows, each showing its item's key in black text.
 * Rows are recycled through a ViewHolder stored in the view tag, so findViewById runs only when a
 * row is first inflated.
 */
package ws.e2m.main.adapters;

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

import ws.e2m.main.models.MeetingLayoutChild;

public class MeetingFilterAdapter extends ArrayAdapter<MeetingLayoutChild>{
	
	private Activity context = null;
    private ArrayList<MeetingLayoutChild> objects;

    /**
     * The fragment must be attached, since both the adapter's context and the inflater's context
     * come from getActivity().
     */
    public MeetingFilterAdapter(Fragment context, int textViewResourceId,ArrayList<MeetingLayoutChild> objects) {
            super(context.getActivity(), textViewResourceId, objects);
            // Keeps the same list reference the base adapter was given, so getView reads each
            // position from the list the adapter was built with.
            this.objects = objects;
            this.context = context.getActivity();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder viewholder;
            if (convertView == null){
            		viewholder=new ViewHolder();
                    convertView = li.inflate(android.R.layout.simple_list_item_multiple_choice, null);
                    viewholder.tv_text=(TextView)convertView.findViewById(android.R.id.text1);                    
                    convertView.setTag(viewholder);
            }
            else{
            		viewholder=(ViewHolder)convertView.getTag();
            }
             
            MeetingLayoutChild country = objects.get(position);
            viewholder.tv_text.setText(country.key);
            viewholder.tv_text.setTextColor(Color.BLACK);
            return convertView;
    }
    private class ViewHolder{
    TextView tv_text;
    }

}
