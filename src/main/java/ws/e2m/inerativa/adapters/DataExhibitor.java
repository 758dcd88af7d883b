/*
 * Groups exhibitors into titled sections and serves them whole, flattened or in pages of five.
 * With tabType 1, exhibitors are bucketed by each comma-separated exhibitorType. Layout children
 * then decide which buckets become sections, their titles and their order, and each section holds
 * re-typed copies sorted by displayOrder. With tabType 2, sections are the first letters of
 * exhibitor names in sorted order. titles[i] always labels arr_exhibitor_list.get(i), and the
 * accessors read both through getOneSection.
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

import ws.e2m.inerativa.models.Exhibitor;
import ws.e2m.inerativa.models.LayoutChild;
import ws.e2m.inerativa.util.UtilClass;

public class DataExhibitor {
    String[] titles = null;
    private ArrayList<ArrayList<Exhibitor>> arr_exhibitor_list = new ArrayList<>();
    /**
     * Assigned only by the tabType 2 branch; the tabType 1 branch fills a local of the same name.
     */
    ArrayList<String> sectionList;


    /**
     * Any tabType other than 1 or 2 leaves titles null and the section list empty, so getCount()
     * is 0 and getOneSection must not be called.
     */
    public DataExhibitor(ArrayList<Exhibitor> arr_exhibitor, int tabType, ArrayList<LayoutChild> arr_child) {
        if (tabType == 1) {
            HashMap<String, ArrayList<Exhibitor>> tnpNameMap = new HashMap<>();
            Vector<String> sectionLetters = new Vector<>();
            int spSize = arr_exhibitor.size();
            for (int x = 0; x < spSize; x++) {
                Exhibitor exhibitor = arr_exhibitor.get(x);
                if (!UtilClass.isNullOrBlank(exhibitor.exhibitorType)) {
                    // An exhibitorType of "Gold, Silver" puts the same exhibitor into both the
                    // "Gold" and "Silver" buckets; blank pieces are skipped.
                    String ar[] = exhibitor.exhibitorType.split(",");
                    for (int m = 0; m < ar.length; m++) {
                        String key = ar[m].trim();
                        if (!UtilClass.isNullOrBlank(key)) {
                            ArrayList<Exhibitor> listExhibitor = tnpNameMap.get(key);
                            if (listExhibitor == null) {
                                listExhibitor = new ArrayList<Exhibitor>();
                            }
                            listExhibitor.add(exhibitor);
                            tnpNameMap.put(key, listExhibitor);
                        }
                    }
                }
            }
            // Sections follow arr_child order; a child with a blank value, or whose key (used as
            // stored) matches no bucket, adds nothing.
            if (arr_child != null) {
                int size = arr_child.size();
                for (int x = 0; x < size; x++) {
                    LayoutChild child = arr_child.get(x);
                    ArrayList<Exhibitor> spl = tnpNameMap.get(child.key);
                    if (!UtilClass.isNullOrBlank(child.value) && spl != null) {
                        // Children with isPrivate "false" are appended with their value as
                        // typeName. Any other child is inserted at the front with an empty
                        // typeName, so children A (private), B (public) and C (private) give the
                        // order C, A, B.
                        if (child.isPrivate.equalsIgnoreCase("false")) {
                            arr_exhibitor_list.add(getExhibitorwithType(spl, child.value));
                            sectionLetters.add(child.value);
                        }else{
                            // Title and list are both inserted at index 0, so they stay aligned.
                            sectionLetters.insertElementAt(child.value,0);
                            arr_exhibitor_list.add(0,getExhibitorwithType(spl, ""));
                        }
                    }
                }
            }
            tnpNameMap.clear();
            ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
            titles = new String[sectionList.size()];
            sectionList.toArray(titles);

        } else if (tabType == 2) {
            Set<String> sectionLetter = new HashSet<String>();
            HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
            int size = arr_exhibitor.size();
            String[] names = new String[size];

            for (int x = 0; x < size; x++) {
                Exhibitor s = arr_exhibitor.get(x);
                // The section letter is the upper-cased first character of the trimmed name; an
                // empty name makes substring throw StringIndexOutOfBoundsException.
                names[x] = s.exhibitorName.trim().substring(0, 1).toUpperCase();
                // Only the key set is used, so the stored index (the last exhibitor seen for each
                // letter) has no effect.
                alphaIndexer.put(names[x], x);
            }
            sectionLetter = alphaIndexer.keySet();
            sectionList = new ArrayList<String>(sectionLetter);
            // Sorts by natural String order, so digits and symbols come before upper-case letters.
            Collections.sort(sectionList);

            titles = new String[sectionList.size()];
            sectionList.toArray(titles);
            arr_exhibitor_list = new ArrayList<>();
            ArrayList<Exhibitor> exlist;
            // Scans every exhibitor once per letter; within a letter, exhibitors keep their input
            // order.
            for (String type : sectionList) {
                exlist = new ArrayList<>();
                for (Exhibitor s : arr_exhibitor) {
                    if (s.exhibitorName.trim().substring(0, 1).toLowerCase().trim().equals(type.toLowerCase().trim())) {
                        exlist.add(s);
                    }
                }
                arr_exhibitor_list.add(exlist);
            }

        }
    }

    public List<Pair<String, List<Exhibitor>>> getAllData() {
        List<Pair<String, List<Exhibitor>>> res = new ArrayList<>();

        for (int i = 0; i < getCount(); i++) {
            res.add(getOneSection(i));
        }

        return (res);
    }

    public List<Exhibitor> getFlattenedData() {
        List<Exhibitor> res = new ArrayList<>();

        for (int i = 0; i < getCount(); i++) {
            res.addAll(getOneSection(i).second);
        }

        return (res);
    }

    /**
     * Same paging as the other adapters: 1-based pages of 5 rows, with the Boolean reporting
     * whether rows remain after this page. A page below 1 or past the end makes subList throw.
     */
    public Pair<Boolean, List<Exhibitor>> getRows(int page) {
        List<Exhibitor> all = getFlattenedData();
        Pair<Boolean, List<Exhibitor>> result;

        if (page == 1) {
            result = new Pair<Boolean, List<Exhibitor>>(all.size() > 5,
                    all.subList(0, Math.min(5, all.size())));
        } else {
            // Blocks the calling thread for 2 seconds on every page after the first.
            SystemClock.sleep(2000);
            result = new Pair<Boolean, List<Exhibitor>>(page * 5 < all.size(),
                    all.subList((page - 1) * 5, Math.min(page * 5, all.size())));
        }

        return (result);
    }


    public Pair<String, List<Exhibitor>> getOneSection(int index) {
        return (new Pair<String, List<Exhibitor>>(titles[index], arr_exhibitor_list.get(index)));
    }

    /**
     * Builds new Exhibitor objects that copy the listed fields and set typeName, so the same
     * exhibitor can carry a different typeName in each section without changing the input objects.
     * The copies are sorted by displayOrder as an integer; a non-numeric value throws
     * NumberFormatException.
     */
    private ArrayList<Exhibitor> getExhibitorwithType(ArrayList<Exhibitor> arrex, String typeName) {
        Exhibitor mexhibitor;
        ArrayList<Exhibitor> mexhibitors = new ArrayList<Exhibitor>();
        if (arrex != null && !arrex.isEmpty()) {
            for (Exhibitor objExhibitor : arrex) {
                mexhibitor = new Exhibitor();
                mexhibitor.address = objExhibitor.address;
                mexhibitor.boothNo = objExhibitor.boothNo;
                mexhibitor.city = objExhibitor.city;
                mexhibitor.contactNo = objExhibitor.contactNo;
                mexhibitor.details = objExhibitor.details;
                mexhibitor.displayOrder = objExhibitor.displayOrder;
                mexhibitor.emailID = objExhibitor.emailID;
                mexhibitor.eventID = objExhibitor.eventID;
                mexhibitor.exhibitorName = objExhibitor.exhibitorName;
                mexhibitor.exhibitorType = objExhibitor.exhibitorType;
                mexhibitor.facebook = objExhibitor.facebook;
                mexhibitor.firstName = objExhibitor.firstName;
                mexhibitor.instanceId = objExhibitor.instanceId;
                mexhibitor.isInBooth = objExhibitor.isInBooth;
                mexhibitor.lastName = objExhibitor.lastName;
                mexhibitor.linkedIn = objExhibitor.linkedIn;
                mexhibitor.logo = objExhibitor.logo;
                mexhibitor.product = objExhibitor.product;
                mexhibitor.state = objExhibitor.state;
                mexhibitor.twitter = objExhibitor.twitter;
                mexhibitor.typeName = typeName;
                mexhibitor.UploadedImages = objExhibitor.UploadedImages;
                mexhibitor.website = objExhibitor.website;
                mexhibitor.zip = objExhibitor.zip;
                mexhibitors.add(mexhibitor);
            }
        }
        if (mexhibitors != null && !mexhibitors.isEmpty()) {
            Collections.sort(mexhibitors, new Comparator<Exhibitor>() {
                public int compare(Exhibitor lhs, Exhibitor rhs) {
                    int lhsval = Integer.parseInt(lhs.displayOrder);
                    int rhsval = Integer.parseInt(rhs.displayOrder);
                    return (lhsval < rhsval ? -1 : (lhsval == rhsval ? 0 : 1));
                }
            });
        }
        return mexhibitors;
    }

    public int getCount() {
        return (arr_exhibitor_list.size());
    }

    /**
     * Returns the value of the first non-null child whose key equals key ignoring case, or null
     * when the list is null or empty or nothing matches.
     */
    private String getCategory(String key, ArrayList<LayoutChild> arr_child) {
        String val = null;
        if (arr_child != null && !arr_child.isEmpty()) {
            for (LayoutChild mLayoutChild : arr_child) {
                if (mLayoutChild != null) {
                    if (mLayoutChild.key.equalsIgnoreCase(key)) {
                        val = mLayoutChild.value;
                        break;
                    }
                }
            }
        }
        return val;
    }
}
