/*
 * Renders each group row for sharing. A row shows the group name in the event's branded font and
 * in bold, the group's attendee count read from the database, and a checkbox. The checked state is
 * stored on the GroupAttendee itself rather than in the view. Because of that, recycled rows and
 * rows appended later by ShareAttendeeGroupAdapter show the right selection.
 */
package ws.e2m.main.adapters;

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

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.GroupAttendee;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class ShareAttendeeGroupPaginationAdapter extends ArrayAdapter<GroupAttendee> {

    UtilClass util = UtilClass.getInstance();
    MainHome_Activity mActivity;
    DataBaseHandler databaseHandler;
    /**
     * A separate shallow copy of the list passed in; getItem reads from the list handed to the
     * ArrayAdapter superclass instead.
     */
    private List<GroupAttendee> objects = null;
    private ScrollView scrollView;
    private TextView hint_search;

    /**
     * The context must be a MainHome_Activity; it is cast for its layout inflater and its current
     * event data.
     */
    public ShareAttendeeGroupPaginationAdapter(Context context, int textViewResourceId,List<GroupAttendee> objects) {
        super(context, textViewResourceId, objects);
        this.mActivity = (MainHome_Activity) context;
        databaseHandler = DataBaseHandler.getInstance(mActivity);
        this.objects = new ArrayList<>();
        this.objects.addAll(objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup par) {

        ViewHolder viewholder ;
        // Views are found and the font is styled only when a row is first inflated; recycled rows
        // reuse both through the tag.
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
        // The click listener reads the item back from the tag
        viewholder.chck_box_group.setTag(composer);
        // setChecked does not fire an OnClickListener, so binding from the model never writes back
        // into it.
        viewholder.chck_box_group.setChecked(composer.isSelected());
        viewholder.tv_text.setText(composer.groupName);

        // Runs one database count per bind, on the UI thread, each time a row scrolls into view.
        int  count=databaseHandler.getAttendeeCountPerGroup(mActivity.util.currentevents.eventID,composer.groupID);

        // For example, a count of 12 shows "12 Attendees".
        viewholder.tv_attende_count.setText(count+" Attendees");
        // A new listener is set on each bind. On every user click it copies the checkbox state
        // into the tagged model.
        viewholder.chck_box_group.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                GroupAttendee groupAttendee = (GroupAttendee) cb.getTag();
                groupAttendee.setSelected(cb.isChecked());
            }
        });


        return convertView;
    }


    /**
     * Holds a row's views so that a recycled row avoids further findViewById calls.
     */
    public class ViewHolder {
        private CheckBox chck_box_group;
        TextView tv_text,tv_attende_count;

        public CheckBox getCheckBox() {
            return chck_box_group;
        }

        public void setCheckBox(CheckBox checkBox) {
            this.chck_box_group= checkBox;
        }
    }
}
