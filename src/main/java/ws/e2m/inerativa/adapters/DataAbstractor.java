/*
 * Groups AbstractBean items into titled sections and serves them as section pairs, one flat list,
 * or pages of five rows. Only tabType 1 builds sections: each bean is indexed under every
 * comma-separated category name, then arr_child, in its own order, chooses which categories appear
 * and gives each its title. titles and arr_exhi_list are filled in step, so index i of one always
 * belongs to index i of the other. For any other tabType both stay empty and getCount returns 0.
 */
package ws.e2m.inerativa.adapters;

import android.os.SystemClock;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import ws.e2m.inerativa.models.AbstractBean;
import ws.e2m.inerativa.models.LayoutChild;
import ws.e2m.inerativa.util.UtilClass;

public class DataAbstractor {
    String[] titles = null;
    private ArrayList<ArrayList<AbstractBean>> arr_exhi_list = new ArrayList<ArrayList<AbstractBean>>();

    public DataAbstractor(ArrayList<AbstractBean> arr_exhi, int tabType, ArrayList<LayoutChild> arr_child, ArrayList<LayoutChild> productList) {
        Vector<String> sectionLetters = new Vector<String>();
        Vector<String> sectionIDs = new Vector<String>();

        Set<String> tempsectionLetters = new HashSet<String>();

        if (tabType == 1) {
            HashMap<String, ArrayList<AbstractBean>> tnpNameMap = new HashMap<String, ArrayList<AbstractBean>>();
            int exSize = arr_exhi.size();

            for (int x = 0; x < exSize; x++) {
                AbstractBean abstractBean = arr_exhi.get(x);
                if (!UtilClass.isNullOrBlank(abstractBean.CategoryName)) {
                    // "Food, Drinks" yields keys "Food" and "Drinks" after trimming; blank pieces
                    // such as those in "Food,,  " are skipped, and a bean with two categories
                    // lands in two lists.
                    String[] ar = abstractBean.CategoryName.split(",");
                    for (int m = 0; m < ar.length; m++) {
                        String key = ar[m].trim();
                        if (!UtilClass.isNullOrBlank(key)) {
                            ArrayList<AbstractBean> listExhi = tnpNameMap.get(key);

                            if (listExhi == null)
                                listExhi = new ArrayList<AbstractBean>();

                            listExhi.add(abstractBean);
                            // For an existing key this re-stores the same list it was fetched
                            // from; only a new key adds an entry.
                            tnpNameMap.put(key, listExhi);
                        }
                    }
                }
            }

            if (arr_child != null) {
                int size = arr_child.size();
                for (int x = 0; x < size; x++) {
                    LayoutChild child = arr_child.get(x);

                    ArrayList<AbstractBean> spl = tnpNameMap.get(child.key);

                    // A child becomes a section only if it has a non-blank title and its key
                    // matches a category; unknown keys are dropped, and a key repeated in
                    // arr_child adds the same list twice.
                    if (!UtilClass.isNullOrBlank(child.value) && spl != null) {
                        sectionLetters.add(child.value);

                        // Sorts by the whole CategoryName string, case-insensitively, so inside
                        // section "Drinks" a bean tagged "Drinks" sorts before one tagged "Drinks,
                        // Food".
                        Collections.sort(spl, new Comparator<AbstractBean>() {
                            @Override
                            public int compare(AbstractBean lhs, AbstractBean rhs) {
                                return lhs.CategoryName.toUpperCase().compareToIgnoreCase(rhs.CategoryName.toUpperCase());
                            }
                        });

                        // Added in the same branch as the title so both collections stay aligned.
                        arr_exhi_list.add(spl);
                    }
                }
            }
            tnpNameMap.clear();
        }

        tempsectionLetters.clear();

        // Titles keep arr_child order; they are not sorted alphabetically.
        ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
        titles = new String[sectionList.size()];
        sectionList.toArray(titles);
        sectionIDs.removeAllElements();
    }


    public List<Pair<String, List<AbstractBean>>> getAllData() {
        List<Pair<String, List<AbstractBean>>> res = new ArrayList<Pair<String, List<AbstractBean>>>();

        for (int i = 0; i < getCount(); i++) {
            res.add(getOneSection(i));
        }

        return (res);
    }

    /**
     * A bean listed in several sections appears once per section here.
     */
    public List<AbstractBean> getFlattenedData() {
        List<AbstractBean> res = new ArrayList<AbstractBean>();

        for (int i = 0; i < getCount(); i++) {
            res.addAll(getOneSection(i).second);
        }

        return (res);
    }

    /* page is 1-based */
    public Pair<Boolean, List<AbstractBean>> getRows(int page) {
        // Rows come in pages of five from the flattened list; with 12 rows, page 1 gives rows 0-4
        // and more=true, page 2 gives 5-9 and more=true, page 3 gives 10-11 and more=false. A page
        // whose start lies past the end makes subList throw.
        List<AbstractBean> flattenedData = getFlattenedData();
        Pair<Boolean, List<AbstractBean>> pair = null;

        // Page 1 reports more rows only when more than 5 exist.
        if (page == 1)
            pair = new Pair<Boolean, List<AbstractBean>>(flattenedData.size() > 5, flattenedData.subList(0, Math.min(5, flattenedData.size())));
        else {
            // Every page after the first blocks the calling thread for two seconds before slicing.
            SystemClock.sleep(2000);

            boolean more = (page * 5) < flattenedData.size();

            pair = new Pair<Boolean, List<AbstractBean>>(more, flattenedData.subList((page - 1) * 5, Math.min(page * 5, flattenedData.size())));
        }
        return pair;
    }

    /**
     * index must be below getCount, since both titles and arr_exhi_list are indexed directly.
     */
    public Pair<String, List<AbstractBean>> getOneSection(int index) {
        Pair<String, List<AbstractBean>> pair = new Pair<String, List<AbstractBean>>(
                titles[index], arr_exhi_list.get(index));

        return (pair);
    }

    public int getCount() {
        return (arr_exhi_list.size());
    }
}
