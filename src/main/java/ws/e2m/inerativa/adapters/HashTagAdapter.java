/*
 * Shows hashtag suggestions in a plain one-line list and narrows them by what is typed after a
 * '#'. ItemFilter cuts the text between the '#' position and the shared end index, lowercases it,
 * and keeps the tags that contain it. publishResults then swaps in the matches. When auto mode is
 * on, tapping a row hands that tag to the registered listener.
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

import ws.e2m.inerativa.appinterface.hashTagSelectListner;
import ws.e2m.inerativa.models.HashTag;

public class HashTagAdapter extends BaseAdapter implements Filterable {

    private Context mContext;
    private boolean isAuto;
    private ArrayList<HashTag> mFilterlist;
    private ArrayList<HashTag> mlist;
    private hashTagSelectListner mListner;
    /**
     * This field is static, so one value is shared by every instance. It must be set to the
     * current cursor end before filtering runs, or the substring call can fail.
     */
    public static int mEndIndex;
    private int mPstartindex;
    private ItemFilter mFilter = new ItemFilter();


    public HashTagAdapter(Boolean pisAuto,int pStartPos, Context pContext, ArrayList<HashTag> plist) {
        mlist = plist;
        mContext = pContext;
        // Both fields start as the same list. mlist stays the full source that each filter pass
        // searches, while mFilterlist is what is shown.
        mFilterlist = plist;
        isAuto = pisAuto;
        mPstartindex = pStartPos;

    }

    public void setHashTagListner(hashTagSelectListner pListner) {
        mListner = pListner;
    }

    @Override
    public int getCount() {
        return mFilterlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mFilterlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder lHolder;
        View lView = convertView;
        if (lView == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            lView = vi.inflate(android.R.layout.simple_list_item_1, parent, false);
            lHolder = new ViewHolder();
            lHolder.ltext = (TextView) lView.findViewById(android.R.id.text1);
            lView.setTag(lHolder);
        } else {
            lHolder = (ViewHolder) lView.getTag();
        }
        lHolder.ltext.setText(mFilterlist.get(position).HashTag);
        // Click handling is only attached in auto mode, and the handler reads the tag at this
        // position from the currently shown list.
        if (isAuto) {
            lView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mListner != null) {
                        mListner.onHasTagSelected(mFilterlist.get(position));
                    }

                }
            });
        }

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
            System.out.println("ADPT : " + constraint);
            FilterResults results = null;

            // An empty constraint leaves results null, and publishResults then keeps the current
            // list unchanged.
            if (!constraint.toString().isEmpty()) {

                // The whole text is lowercased, so the slice taken from it is lowercase. For
                // example, with "hi #Con", mPstartindex 3 and mEndIndex 7, the slice is "con",
                // which matches "#Conference".
                String filterString = constraint.toString().toLowerCase();
                results = new FilterResults();
                // text typed after the '#' up to the current end index
                String lll = filterString.substring(mPstartindex + 1, mEndIndex);

                ArrayList<HashTag> oldlist = mlist;
                int count = oldlist.size();
                ArrayList<HashTag> newlist = new ArrayList<>(count);

                String filterableString="";
                for (int i = 0; i < count; i++) {

                    filterableString = oldlist.get(i).HashTag;
                    // Matching is a case-insensitive substring test, so the typed text may occur
                    // anywhere in the tag.
                    if (filterableString.toLowerCase().contains(lll)) {
                        newlist.add(oldlist.get(i));
                    }
                }

                results.values = newlist;
                results.count = newlist.size();
            }


            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {


            // When nothing matches, the previous suggestions stay on screen instead of the list
            // going empty.
            if (results != null && results.count > 0) {
                mFilterlist = (ArrayList<HashTag>) results.values;
                notifyDataSetChanged();
            }

        }
    }
}
