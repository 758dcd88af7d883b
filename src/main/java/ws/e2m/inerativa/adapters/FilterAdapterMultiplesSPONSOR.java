/*
 * Shows the sponsor filter entries as a checkbox list and keeps each row's selected flag in step
 * with the shared keyword list UtilClass.filterKeyWords. Row 0 acts as a select-all switch:
 * checking it fills the list with every row's value, and checking the last remaining other row
 * does the same. When rows are drawn, getView re-marks as selected any row whose value is in the
 * list. The click handler then adds or removes values and calls setCheckALL or setUnCheckALL, and
 * both of those redraw the list.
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
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.LayoutChildSponsor;
import ws.e2m.inerativa.util.UtilClass;

public class FilterAdapterMultiplesSPONSOR extends ArrayAdapter<LayoutChildSponsor> {
    /**
     * The same list handed to the superclass, so objects.get(position) and getItem(position)
     * return the same entry.
     */
    private ArrayList<LayoutChildSponsor> objects;
    private Activity context;

    public FilterAdapterMultiplesSPONSOR(Fragment context, int textViewResourceId,
                                         ArrayList<LayoutChildSponsor> objects1) {
        super(context.getActivity(), textViewResourceId, objects1);
        this.objects = objects1;
        this.context = context.getActivity();
        // "All" stands for every entry: expand it into the individual values
        if (UtilClass.filterKeyWords.contains("All")) {
            // After this, the list holds every row's value, including row 0's, instead of the
            // single "All" marker.
            UtilClass.filterKeyWords.clear();
            for (int i = 0; i < getCount(); i++) {
                getItem(i).selected = true;
                UtilClass.filterKeyWords.add(getItem(i).value);
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This pass only ever sets flags to true; rows are unselected only by the click handler or
        // setUnCheckALL.
        if (UtilClass.filterKeyWords.size() > 0) {

            for (int i = 0; i < getCount(); i++) {

                if (UtilClass.filterKeyWords.contains(getItem(i).value)) {
                    getItem(i).selected = true;
                }
                // every entry except the first one is chosen, so mark the first one as well
                if (UtilClass.filterKeyWords.size() == objects.size() - 1) {
                    getItem(0).selected = true;

                }
            }
        }
        ViewHolder viewholder;
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = li.inflate(R.layout.row_filter_checkbox, null);
            viewholder.tv_text = (TextView) convertView.findViewById(R.id.text1);
            viewholder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
            convertView.setTag(viewholder);

            // The text and checkbox views are also stored under their own ids, while the holder
            // itself is read back with the untagged getTag().
            convertView.setTag(R.id.text1, viewholder.tv_text);
            convertView.setTag(R.id.checkbox, viewholder.checkbox);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        final LayoutChildSponsor layoutChild = objects.get(position);
        viewholder.tv_text.setText(layoutChild.value + "");
        viewholder.tv_text.setTextColor(Color.BLACK);

        viewholder.checkbox.setTag(position);
        // The checkbox shows the row's flag rather than keeping its own state, so a recycled row
        // gets the right tick.
        viewholder.checkbox.setChecked(objects.get(position).isSelected());
        final ViewHolder holder = viewholder;

        viewholder.checkbox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("=================%%%%%%%%%%%==row position====" + position);
                // Set on every click, whichever branch below runs.
                UtilClass.checkAll = true;
                // With at most one row and "All" in the list, the list holds either just "All" or
                // nothing, and no row flags change.
                if ((UtilClass.filterKeyWords.size() <= 1 && objects.size() <= 1
                        && UtilClass.filterKeyWords.contains("All"))) {
                    if (holder.checkbox.isChecked()) {
                        if (UtilClass.filterKeyWords.size() > 0) {
                            UtilClass.filterKeyWords.clear();
                        }
                        UtilClass.filterKeyWords.add("All");
                    } else {
                        if (UtilClass.filterKeyWords.size() > 0) {
                            UtilClass.filterKeyWords.clear();
                        }
                    }
                } else {

                    // the first row toggles all rows
                    if (position == 0) {
                        // Clearing first matters because setCheckALL appends every value without
                        // checking for ones already present.
                        if (holder.checkbox.isChecked()) {
                            if (UtilClass.filterKeyWords.size() > 0) {
                                UtilClass.filterKeyWords.clear();
                            }
                            setCheckALL();
                        } else {
                            if (UtilClass.filterKeyWords.size() > 0) {
                                UtilClass.filterKeyWords.clear();
                            }
                            setUnCheckALL();
                        }
                    } else {

                        // The row's own flag is not set here; the pass at the top of getView sets
                        // it from the list the next time the row is drawn.
                        if (holder.checkbox.isChecked()) {
                            if (!UtilClass.filterKeyWords.contains(layoutChild.value)) {
                                UtilClass.filterKeyWords.add(layoutChild.value);
                                System.out.println("value added =%%= " + layoutChild.value);
                                System.out.println("Add UtilClass.filterKeyWords =%%= "
                                        + UtilClass.filterKeyWords.toString());
                            }

                            System.out.println("=@@@@=UtilClass.filterKeyWords.size() == "
                                    + UtilClass.filterKeyWords.size() + "  == objects.size() == " + objects.size());
                            // With row 0 plus four others, checking the fourth puts four values in
                            // the list, which equals 5 - 1, so the list is rebuilt with all five
                            // values and every row is marked.
                            if (UtilClass.filterKeyWords.size() == objects.size() - 1) {
                                if (UtilClass.filterKeyWords.size() > 0) {
                                    UtilClass.filterKeyWords.clear();
                                }
                                setCheckALL();
                            }
                        } else {
                            if (UtilClass.filterKeyWords.contains(layoutChild.value)) {
                                UtilClass.filterKeyWords.remove(layoutChild.value);
                                System.out.println("value aRemoved =^^= " + layoutChild.value);
                            }
                            layoutChild.selected = false;

                            // Unchecking any other row also unchecks row 0 and drops its value,
                            // but the list is only redrawn when row 0 was selected.
                            if (getItem(0).isSelected()) {
                                if (UtilClass.filterKeyWords.contains(getItem(0).value)) {
                                    UtilClass.filterKeyWords.remove(getItem(0).value);
                                }

                                getItem(0).selected = false;
                                getItem(position).selected = false;
                                System.out.println("Removed UtilClass.filterKeyWords =^^= "
                                        + UtilClass.filterKeyWords.toString());

                                notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Returns the checkbox's current state and logs which one it is.
     */
    public boolean isCheckedOrNot(CheckBox checkbox) {
        if (checkbox.isChecked()) {
            System.out.println(" =**=  checked == ");
            return true;
        } else {
            System.out.println(" =**= not checked == ");
            return false;
        }
    }

    /**
     * Marks every row as selected and appends each value, row 0's included; callers empty the list
     * first.
     */
    public void setCheckALL() {
        for (int i = 0; i < getCount(); i++) {
            getItem(i).selected = true;
            UtilClass.filterKeyWords.add(getItem(i).value);
        }

        notifyDataSetChanged();
    }

    /**
     * Clears only the row flags; callers empty the keyword list themselves.
     */
    public void setUnCheckALL() {
        for (int i = 0; i < getCount(); i++) {
            getItem(i).selected = false;
        }

        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView tv_text;
        CheckBox checkbox;

    }
}
