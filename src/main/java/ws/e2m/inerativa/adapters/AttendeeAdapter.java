/*
 * Narrows a one-line-per-attendee list by typed text. The shown list starts as the full attendee
 * list. The filter cuts a slice out of the lowercased text, starting one past the stored start
 * index and ending at the shared static end index, and keeps attendees whose lowercased name
 * contains it. Publishing swaps the shown list and refreshes the view. In auto mode, tapping a row
 * passes that attendee to the listener given to setAttendeeListner.
 */
package ws.e2m.inerativa.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.inerativa.appinterface.attendeeSelectListner;
import ws.e2m.inerativa.models.Attendee;

public class AttendeeAdapter extends BaseAdapter implements Filterable {
    private Context mContext;
    private ArrayList<Attendee> mlist, mFilterList;
    /**
     * Static, so every instance shares it, and callers set it before filtering; it is the
     * exclusive end of the slice of typed text matched against names.
     */
    public static int mEndIndex;
    private ItemFilter mFilter = new ItemFilter();
    private attendeeSelectListner mListner;
    private boolean isAuto;
    /**
     * The slice of typed text begins one character after this index.
     */
    private int mPstartindex;

    public AttendeeAdapter(Boolean pisAuto, int pStartPos, Context pContext,
                           ArrayList<Attendee> plist) {
        mlist = plist;
        // Both fields start as the same list; only mFilterList is later replaced by filter
        // results, so mlist keeps the full set.
        mFilterList = plist;
        mContext = pContext;
        isAuto = pisAuto;
        mPstartindex = pStartPos;
    }

    public void setAttendeeListner(attendeeSelectListner pListner) {
        mListner = pListner;
    }

    @Override
    public int getCount() {
        return mFilterList.size();
    }

    @Override
    public Object getItem(int position) {
        return mFilterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View lView = convertView;
        // Only a newly inflated row gets a ViewHolder; recycled rows reuse the one already in
        // their tag.
        if (lView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            lView = inflater.inflate(android.R.layout.simple_list_item_1,
                    parent, false);
            ViewHolder lHolder = new ViewHolder();
            lHolder.ltext = (TextView) lView.findViewById(android.R.id.text1);
            lView.setTag(lHolder);
        }

        ViewHolder lHolder = (ViewHolder) lView.getTag();
        lHolder.ltext.setText(mFilterList.get(position).attendeeName);
        if (isAuto)
            lView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // The attendee is read from mFilterList when the tap happens, so it is
                    // whatever sits at that position in the list shown then.
                    if (mListner != null)
                        mListner.onAttendeeSelected(mFilterList.get(position));
                }
            });

        return lView;
    }

    class ViewHolder {
        TextView ltext;
    }

    @Override
    public Filter getFilter() {

        return mFilter;
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            System.out.println("ADPT : "+constraint);
            FilterResults results = null;
            // Empty text leaves results null, so publishResults keeps the list that is already
            // shown.
            if (!constraint.toString().isEmpty()) {
                String filterString = constraint.toString().toLowerCase();

                results = new FilterResults();

                // Example: for text "hi @ann" with start index 3 and mEndIndex 7, this is
                // substring(4, 7), which gives "ann".
                String lll = filterString.substring(mPstartindex + 1,
                        mEndIndex);

                final ArrayList<Attendee> oldlist = mlist;

                final int count = oldlist.size();
                final ArrayList<Attendee> newlist = new ArrayList<Attendee>(
                        count);

                String filterableString;

                for (int i = 0; i < count; i++) {
                    filterableString = oldlist.get(i).attendeeName;
                    // Matching ignores case because both sides are lowercased, and an empty slice
                    // matches every attendee.
                    if (filterableString.toLowerCase().contains(lll)) {
                        newlist.add(oldlist.get(i));
                    }
                }
                results.values = newlist;
                results.count = newlist.size();


            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // results is null when the constraint was empty
            if (results != null && results.values != null) {
                // When nothing matches, the list on screen becomes empty. mlist itself is never
                // replaced, so each filter searches the full list.
                mFilterList = (ArrayList<Attendee>) results.values;
                notifyDataSetChanged();
            }
        }
    }

}
