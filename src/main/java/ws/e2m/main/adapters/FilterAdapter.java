/*
 * Shows each LayoutChild's value in black text in the platform's single-choice row layout, reusing
 * recycled rows through a ViewHolder tag.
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

import ws.e2m.main.models.LayoutChild;

public class FilterAdapter extends ArrayAdapter<LayoutChild> {

    private Activity context;
    private ArrayList<LayoutChild> objects;

    /**
     * The fragment must be attached, because its activity supplies both the ArrayAdapter's context
     * and the inflater; the resource ID goes only to ArrayAdapter, since getView inflates its own
     * layout.
     */
    public FilterAdapter(Fragment context, int textViewResourceId,
                         ArrayList<LayoutChild> filterList) {
        super(context.getActivity(), textViewResourceId, filterList);
        this.objects = filterList;
        this.context = context.getActivity();
    }

    private class ViewHolder {
        TextView tv_text;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewholder;

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {

            viewholder = new ViewHolder();
            convertView = li.inflate(
                    android.R.layout.simple_list_item_single_choice,
                    null);


            viewholder.tv_text = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(viewholder);

        } else {

            viewholder = (ViewHolder) convertView.getTag();
        }

        final LayoutChild layoutChild = objects.get(position);

        // Concatenating with an empty string turns a null value into the text "null" instead of
        // passing null to setText.
        viewholder.tv_text.setText("" + layoutChild.value);
        viewholder.tv_text.setTextColor(Color.BLACK);

        return convertView;
    }

}
