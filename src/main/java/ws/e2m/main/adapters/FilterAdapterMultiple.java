/*
 * Shows LayoutChild values as checkbox rows and keeps the shared static UtilClass.filterKeyWords
 * list of selected values in step with each item's selected flag. Item 0 acts as the select-all
 * row: checking it selects everything, and checking the last unselected other item also turns into
 * a full select-all. The constructor expands a list holding "All" into every item's value. getView
 * pulls selection from the keyword list into the items, and checkbox clicks push changes back,
 * calling setCheckALL or setUnCheckALL for bulk changes.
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
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.util.UtilClass;

public class FilterAdapterMultiple extends ArrayAdapter<LayoutChild> {

    private Activity context;
    private ArrayList<LayoutChild> objects;

    public FilterAdapterMultiple(Fragment context, int textViewResourceId,
                                 ArrayList<LayoutChild> filterList) {
        super(context.getActivity(), textViewResourceId, filterList);
        this.objects = filterList;
        this.context = context.getActivity();

        // A stored "All" is replaced by every item's value, item 0's included, and all items are
        // marked selected.
        if (UtilClass.filterKeyWords.contains("All")) {
            UtilClass.filterKeyWords.clear();
            for (int i = 0; i < getCount(); i++) {
                getItem(i).selected = true;
                UtilClass.filterKeyWords.add(getItem(i).value);
            }
        }
    }

    private class ViewHolder {
        TextView tv_text;
        CheckBox checkbox;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewholder = null;

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Flags are only turned on here, never off, based on the keyword list; when the list holds
        // one fewer entry than there are items, item 0 is marked too. An empty list changes
        // nothing.
        if (UtilClass.filterKeyWords.size() > 0) {
            int loopSize = getCount();


            for (int i = 0; i < loopSize; i++) {
                if (UtilClass.filterKeyWords.contains(getItem(i).value))
                    getItem(i).selected = true;
                if (UtilClass.filterKeyWords.size() == objects.size() - 1)
                    getItem(0).selected = true;
            }
        }

        if (convertView == null) {

            viewholder = new ViewHolder();
            convertView = li.inflate(
                    R.layout.row_filter_checkbox,
                    null);


            viewholder.tv_text = (TextView) convertView.findViewById(R.id.text1);
            viewholder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);

            // Besides the holder, the text view and checkbox are also tagged under their own
            // resource ID keys.
            convertView.setTag(viewholder);
            convertView.setTag(R.id.text1, viewholder.tv_text);
            convertView.setTag(R.id.checkbox, viewholder.checkbox);
        } else {

            viewholder = (ViewHolder) convertView.getTag();
        }

        final LayoutChild layoutChild = objects.get(position);

        viewholder.tv_text.setText("" + layoutChild.value);
        viewholder.tv_text.setTextColor(Color.BLACK);

        // The checkbox state is set from the item's flag on each bind, because a recycled row
        // would otherwise keep its previous state.
        viewholder.checkbox.setTag(position);
        viewholder.checkbox.setChecked(objects.get(position).isSelected());

        final ViewHolder holder = viewholder;

        // The listener is set again on each bind so it captures this row's position and item.
        viewholder.checkbox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("=================%%%%%%%%%%%==row position====" + position);

                UtilClass.checkAll = true;
                // This branch runs unless there is at most one item, at most one keyword, and that
                // keyword is "All".
                if ((UtilClass.filterKeyWords.size()) > 1 || (objects.size() > 1) ||
                        !UtilClass.filterKeyWords.contains("All")) {

                    // Row 0 empties the list and then checks or unchecks everything; setCheckALL
                    // refills the list with every value.
                    if (position == 0) {
                        if (holder.checkbox.isChecked() == true) {
                            if (UtilClass.filterKeyWords.size() > 0)
                                UtilClass.filterKeyWords.clear();
                            setCheckALL();
                        } else {
                            if (UtilClass.filterKeyWords.size() > 0)
                                UtilClass.filterKeyWords.clear();
                            setUnCheckALL();
                        }
                    } else {

                        // Checking another row adds its value once; its selected flag is set by a
                        // later getView from the list.
                        if (holder.checkbox.isChecked() == true) {

                            if (!UtilClass.filterKeyWords.contains(layoutChild.value)) {
                                UtilClass.filterKeyWords.add(layoutChild.value);
                                System.out.println("value added =%%= " + layoutChild.value);
                                System.out.println("Add UtilClass.filterKeyWords =%%= " + UtilClass.filterKeyWords.toString());
                            }
                            System.out.println("=@@@@=UtilClass.filterKeyWords.size() == " + UtilClass.filterKeyWords.size() + "  == objects.size() == " + objects.size());
                            // every value except "All" is selected, so select "All" too
                            if ((UtilClass.filterKeyWords.size()) == (objects.size() - 1)) {

                                // With items All, A, B and C, checking C while A and B are listed
                                // gives 3 = 4 - 1, so the list is cleared and refilled with all
                                // four values.
                                if (UtilClass.filterKeyWords.size() > 0)
                                    UtilClass.filterKeyWords.clear();

                                setCheckALL();
                            }

                        } else {
                            System.out.println("Removed UtilClass ####  " + UtilClass.filterKeyWords.toString());
                            System.out.println("value aRemoved #### " + layoutChild.value);

                            // Unchecking removes the value and clears the flag; if row 0 was
                            // selected, its value and flag are dropped as well and the list is
                            // redrawn so the select-all box shows unchecked.
                            if (UtilClass.filterKeyWords.contains(layoutChild.value)) {
                                UtilClass.filterKeyWords.remove(layoutChild.value);
                                System.out.println("value aRemoved =^^= " + layoutChild.value);
                            }
                            layoutChild.selected = false;

                            if (getItem(0).isSelected()) {
                                if (UtilClass.filterKeyWords.contains(getItem(0).value))
                                    UtilClass.filterKeyWords.remove(getItem(0).value);

                                getItem(0).selected = false;
                                getItem(position).selected = false;

                                System.out.println("Removed UtilClass.filterKeyWords =^^= " + UtilClass.filterKeyWords.toString());
                                notifyDataSetChanged();
                            }
                            System.out.println("Removed UtilClass last === ####  " + UtilClass.filterKeyWords.toString());
                        }
                    }
                }
                // only the "All" option exists
                else if ((UtilClass.filterKeyWords.size()) <= 1 && (objects.size() <= 1) && UtilClass.filterKeyWords.contains("All")) {

                    // With only the select-all row, the list ends up either holding just "All" or
                    // empty.
                    if (holder.checkbox.isChecked() == true) {
                        if (UtilClass.filterKeyWords.size() > 0)
                            UtilClass.filterKeyWords.clear();
                        UtilClass.filterKeyWords.add("All");

                    } else {
                        if (UtilClass.filterKeyWords.size() > 0)
                            UtilClass.filterKeyWords.clear();
                    }

                }
            }
        });

        return convertView;
    }

    /**
     * Returns the checkbox's checked state and logs which state it was.
     */
    public boolean isCheckedOrNot(CheckBox checkbox) {
        boolean isChecked = false;
        if (checkbox.isChecked()) {
            System.out.println(" =**=  checked == ");
            isChecked = true;
        } else {
            System.out.println(" =**= not checked == ");
            isChecked = false;
        }

        return isChecked;
    }

    /**
     * Appends every value without checking for duplicates, so callers clear filterKeyWords first,
     * as the click handler does.
     */
    public void setCheckALL() {

        for (int i = 0; i < getCount(); i++) {

            getItem(i).selected = true;
            UtilClass.filterKeyWords.add(getItem(i).value);
        }

        notifyDataSetChanged();
    }

    /**
     * Clears only the flags and leaves the keyword list as it is; the click handler empties the
     * list before calling this.
     */
    public void setUnCheckALL() {

        for (int i = 0; i < getCount(); i++) {

            getItem(i).selected = false;
        }

        notifyDataSetChanged();
    }

}
