/*
 * Groups attendees into sections named after attendee groups and serves them whole, flattened or
 * in pages of five. The constructor buckets attendees by each comma-separated group id in groupId.
 * It then walks attendeegroups in order, adding one section per group that has members, with
 * titles[i] labelling arr_attendee_list.get(i). Within each section, attendees are stamped with
 * the group name and sorted by last or first name according to sortBy.
 */
package ws.e2m.inerativa.adapters;

import android.os.SystemClock;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.GroupAttendee;
import ws.e2m.inerativa.models.LayoutChild;
import ws.e2m.inerativa.util.UtilClass;

public class DataGroupAttende {
    String[] titles = null;
    private ArrayList<ArrayList<Attendee>> arr_attendee_list = new ArrayList<>();
    ArrayList<String> sectionList;
    /**
     * Read by the comparator in getAttendeewithType, so it must be set before any section is
     * built.
     */
    String sortBy = "";

    public DataGroupAttende(ArrayList<Attendee> arr_attendee, int tabType, ArrayList<GroupAttendee> attendeegroups, String sortBy) {
        HashMap<String, ArrayList<Attendee>> tnpNameMap = new HashMap<>();
        Vector<String> sectionLetters = new Vector<>();
        int spSize = arr_attendee.size();
        // Set before the grouping loop because getAttendeewithType, called later in this
        // constructor, sorts by it.
        this.sortBy = sortBy;
        for (int x = 0; x < spSize; x++) {
            Attendee attendee = arr_attendee.get(x);
            if (!UtilClass.isNullOrBlank(attendee.groupId)) {
                // The regex also strips spaces around commas, so a groupId of "3 , 7" yields keys
                // "3" and "7" and the attendee joins both buckets.
                List<String> items = Arrays.asList(attendee.groupId.trim().split("\\s*,\\s*"));
                for (int m = 0; m < items.size(); m++) {
                    String key = items.get(m).trim();
                    if (!UtilClass.isNullOrBlank(key)) {
                        ArrayList<Attendee> listAttendee = tnpNameMap.get(key);
                        if (listAttendee == null) {
                            listAttendee = new ArrayList<Attendee>();
                        }
                        listAttendee.add(attendee);
                        tnpNameMap.put(key, listAttendee);
                    }
                }

            }
        }
        // A group adds a section only when its groupID is non-blank and, looked up as stored,
        // matches a bucket; groups keep the order of attendeegroups.
        if (attendeegroups != null) {
            int size = attendeegroups.size();
            for (int x = 0; x < size; x++) {
                GroupAttendee child = attendeegroups.get(x);
                ArrayList<Attendee> spl = tnpNameMap.get(child.groupID);
                if (!UtilClass.isNullOrBlank(child.groupID) && spl != null) {
                    arr_attendee_list.add(getAttendeewithType(spl, child.groupName));
                    sectionLetters.add(child.groupName);
                }
            }
        }
        tnpNameMap.clear();
        ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
        titles = new String[sectionList.size()];
        sectionList.toArray(titles);

    }

    public List<Pair<String, List<Attendee>>> getAllData() {
        List<Pair<String, List<Attendee>>> res = new ArrayList<>();

        for (int i = 0; i < getCount(); i++) {
            res.add(getOneSection(i));
        }

        return (res);
    }

    public List<Attendee> getFlattenedData() {
        List<Attendee> res = new ArrayList<>();

        for (int i = 0; i < getCount(); i++) {
            res.addAll(getOneSection(i).second);
        }

        return (res);
    }

    /**
     * Uses 1-based pages of 5 rows. Page 1 reports true only when more than 5 rows exist, and later
     * pages first block for 2 seconds. A page below 1 or past the end throws IndexOutOfBoundsException.
     */
    public Pair<Boolean, List<Attendee>> getRows(int page) {
        List<Attendee> all = getFlattenedData();
        Pair<Boolean, List<Attendee>> result;

        if (page == 1) {
            result = new Pair<Boolean, List<Attendee>>(all.size() > 5,
                    all.subList(0, Math.min(5, all.size())));
        } else {
            SystemClock.sleep(2000);
            result = new Pair<Boolean, List<Attendee>>(page * 5 < all.size(),
                    all.subList((page - 1) * 5, Math.min(page * 5, all.size())));
        }

        return (result);
    }


    public Pair<String, List<Attendee>> getOneSection(int index) {
        return (new Pair<String, List<Attendee>>(titles[index], arr_attendee_list.get(index)));
    }

    /**
     * Does not copy attendees: groupName is written onto the same objects. An attendee in several
     * groups therefore carries the name of the group processed last, in every section that holds
     * them.
     */
    private ArrayList<Attendee> getAttendeewithType(ArrayList<Attendee> arrex, String typeName) {
        Attendee mAttendee = null;
        ArrayList<Attendee> mAttendes = new ArrayList<Attendee>();

        if (arrex != null && !arrex.isEmpty()) {
            for (Attendee objAttendee : arrex) {
                mAttendee = objAttendee;
                mAttendee.groupName = typeName;
                mAttendes.add(mAttendee);
            }
        }
        if (mAttendes != null && !mAttendes.isEmpty()) {
            // sortBy "1" orders by last name, anything else by first name
            Collections.sort(mAttendes, new Comparator<Attendee>() {
                public int compare(Attendee lhs, Attendee rhs) {
                    // Upper-casing before compareToIgnoreCase keeps the comparison
                    // case-insensitive; a null lastName or firstName throws NullPointerException.
                    return sortBy.equalsIgnoreCase("1") ? lhs.lastName.toUpperCase().compareToIgnoreCase(rhs.lastName.toUpperCase()) : lhs.firstName.toUpperCase().compareToIgnoreCase(rhs.firstName.toUpperCase());
                }
            });
        }
        return mAttendes;
    }

    public int getCount() {
        return (arr_attendee_list.size());
    }

    /**
     * Returns the value of the first non-null child whose key equals key ignoring case, or null if
     * the list is null or empty or nothing matches.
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
