/*
 * Shows each waypoint's route name as black text in the platform's single-line list row, reusing
 * recycled rows through a view holder kept in the row's tag.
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

import ws.e2m.inerativa.models.WayPoints;

public class WayAdapter extends ArrayAdapter<WayPoints> {

    private Activity context;
    private ArrayList<WayPoints> objects;

    /**
     * The fragment must be attached, because its activity serves as both the adapter context and
     * the source of the inflater.
     */
    public WayAdapter(Fragment context, int textViewResourceId, ArrayList<WayPoints> objects) {
        super(context.getActivity(), textViewResourceId, objects);
        this.objects = objects;
        this.context = context.getActivity();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = convertView;
        ViewHolder viewholder;
        if (convertView == null) {
            viewholder = new ViewHolder();
            v = li.inflate(android.R.layout.simple_list_item_1, null);
            viewholder.tv_text = (TextView) v.findViewById(android.R.id.text1);
            v.setTag(viewholder);

        } else {
            viewholder = (ViewHolder) v.getTag();
        }
        WayPoints wayPoints = objects.get(position);
        // String concatenation turns any routeName into text, rendering a null name as "null".
        viewholder.tv_text.setText("" + wayPoints.routeName);
        // The colour is set on every bind, so rows stay black whatever the theme's default text
        // colour is.
        viewholder.tv_text.setTextColor(Color.BLACK);

        return v;
    }

    private class ViewHolder {
        TextView tv_text;
    }


}
