/*
 * Draws each attendee-group row on the share screen: the group name in bold in the event's
 * branding font colour, the number of attendees in that group read from DataBaseHandler, and a
 * checkbox. Views are cached in a ViewHolder stored as the row's tag, so recycled rows skip the
 * lookups. The checked state lives in each GroupAttendee through setSelected and isSelected. It
 * therefore survives recycling and can be read from the items afterwards.
 */
package ws.e2m.inerativa.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.GroupAttendee;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class ShareAttendeeGroupPaginationAdapter extends ArrayAdapter<GroupAttendee> {


    private ScrollView scrollView;

    private TextView hint_search;
    // store groups
    private List<GroupAttendee> objects;
    UtilClass util = UtilClass.getInstance();


    MainHome_Activity mActivity;
    DataBaseHandler databaseHandler;

    //Constructor
    public ShareAttendeeGroupPaginationAdapter(Context context, int textViewResourceId, List<GroupAttendee> objects) {

        // The superclass keeps the given list as the one getItem reads and
        // ShareAttendeeGroupAdapter extends with addAll; the field objects is a separate copy made
        // below.
        super(context, textViewResourceId, objects);

        // context must be a MainHome_Activity; otherwise the cast throws ClassCastException.
        mActivity = (MainHome_Activity) context;
        databaseHandler = DataBaseHandler.getInstance(mActivity);

        this.objects = new ArrayList<GroupAttendee>();

        this.objects.addAll(objects);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewholder = null;
        // A new row is inflated and styled only when no recycled view is offered; the colour and
        // bold style set here stay with the view when it is reused.
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = mActivity.getLayoutInflater().inflate(R.layout.row_share_group_attendee, null);

            viewholder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
            viewholder.tv_text.setTextColor(mActivity.util.currentevents.Branding.getFont());
            viewholder.tv_text.setTypeface(null, Typeface.BOLD);

            viewholder.tv_attende_count = (TextView) convertView.findViewById(R.id.tv_attende_count);
            viewholder.chck_box_group = (CheckBox) convertView.findViewById(R.id.chck_box_group);


            convertView.setTag(viewholder);

        } else {

            viewholder = (ViewHolder) convertView.getTag();
            viewholder.chck_box_group = viewholder.getCheckBox();
        }

        GroupAttendee composer = getItem(position);
        // Storing the item on the checkbox lets the click listener below update the item this row
        // shows now, not one the recycled view showed earlier.
        viewholder.chck_box_group.setTag(composer);
        viewholder.chck_box_group.setChecked(composer.isSelected());


        viewholder.tv_text.setText(composer.groupName);


        // A database count runs on every bind; e.g. a count of 12 yields the label "12 Attendees".
        int count = databaseHandler.getAttendeeCountPerGroup(mActivity.util.currentevents.eventID, composer.groupID);

        viewholder.tv_attende_count.setText(String.valueOf(count) + " Attendees");

        // The listener is replaced on each bind and copies the new checked state into the tagged
        // item.
        viewholder.chck_box_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CheckBox cb = (CheckBox) v;
                GroupAttendee groupAttendee = (GroupAttendee) cb.getTag();

                groupAttendee.setSelected(cb.isChecked());


            }

        });
        return convertView;

    }

    /**
     * Inner holder for one row's views, kept in the row's tag.
     */
    public class ViewHolder {
        private CheckBox chck_box_group;
        TextView tv_text, tv_attende_count;

        public CheckBox getCheckBox() {
            return chck_box_group;
        }

        public void setCheckBox(CheckBox checkBox) {
            this.chck_box_group = checkBox;
        }
    }

}
