/*
 * Sorts attendees into alphabetical sections keyed by the first letter of lastName when sortBy
 * equals "1" (any case), otherwise of firstName, and serves them as section pairs, one flat list,
 * or pages of five rows. The constructor also writes fName and lName onto each Attendee from
 * attendeeName. It collects the distinct letters, sorts them into titles, then gathers and sorts
 * the attendees for each letter into arr_exhi_list, so both follow the same letter order.
 */
package ws.e2m.inerativa.adapters;

import android.os.SystemClock;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import ws.e2m.inerativa.models.Attendee;

public class DataAttende {
    String[] titles = null;
    private ArrayList<ArrayList<Attendee>> arr_exhi_list = new ArrayList<ArrayList<Attendee>>();

    private String sortBy="";
    public DataAttende(ArrayList<Attendee> arr_exhi,String sortBy) {
        // Only the key set is used; the stored index is overwritten on each repeat, so duplicate
        // letters collapse to one section.
        HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();

        int size = arr_exhi.size();
        String[] names = new String[size];

        this.sortBy= sortBy;

        for (int x = 0; x < size; x++) {
            Attendee s =  arr_exhi.get(x);
            // Splits attendeeName at its last space. "Ana Maria Silva" gives fName "Ana Maria" and
            // lName "Silva". A name without a space becomes fName, with an empty lName.
            String fullName = s.attendeeName.trim();
            int end = fullName.lastIndexOf(' ');
            s.fName = end < 0 ? fullName : fullName.substring(0, end);
            s.lName = end < 0 ? "" : fullName.substring(end+1, fullName.length());

            if (sortBy.equalsIgnoreCase("1")) {
                // The section letter comes from lastName or firstName, not from the lName or fName
                // set just above. An empty name gives an empty section letter.
                names[x] = firstLetter(s.lastName)
                        .toUpperCase();
            }
            else {
                names[x] = firstLetter(s.firstName)
                        .toUpperCase();
            }

            alphaIndexer.put(names[x], x);
        }

        Set<String> sectionLetters = alphaIndexer.keySet();

        // create a list from the set to sort

        ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);

        // Natural String order: an empty letter sorts first and digits come before letters, so "",
        // "1", "A", "B".
        Collections.sort(sectionList);

        titles = new String[sectionList.size()];

        sectionList.toArray(titles);


        // Each letter rescans all attendees, comparing lowercased first letters against the
        // lowercased section key.
        for (final String type : sectionList) {
            ArrayList<Attendee> spklist = new ArrayList<Attendee>();
            for (Attendee s : arr_exhi) {
                if (sortBy.equalsIgnoreCase("1")) {
                    if (firstLetter(s.lastName).toLowerCase().trim().equals(type.toLowerCase().trim())) {
                        spklist.add(s);
                    }
                }
                else{
                    if (firstLetter(s.firstName).toLowerCase().trim().equals(type.toLowerCase().trim())) {
                        spklist.add(s);
                    }
                }
            }
            if (spklist != null && !spklist.isEmpty()) {

                try {
                    // Within a section attendees are ordered by the full chosen name,
                    // case-insensitively; if sorting throws, the section's list is not added.
                    Collections.sort(spklist, new Comparator<Attendee>() {
                        @Override
                        public int compare(Attendee lhs, Attendee rhs) {
                            if (sortBy.equalsIgnoreCase("1")) {
                                return lhs.lastName.toUpperCase().compareToIgnoreCase(rhs.lastName.toUpperCase());
                            }
                            else{
                                return lhs.firstName.toUpperCase().compareToIgnoreCase(rhs.firstName.toUpperCase());
                            }
                        }
                    });
                    arr_exhi_list.add(spklist);
                } catch (Exception e) {
                }
            }
        }
    }

    public List<Pair<String, List<Attendee>>> getAllData() {
        List<Pair<String, List<Attendee>>> res = new ArrayList<Pair<String, List<Attendee>>>();

        for (int i = 0; i < getCount(); i++) {
            res.add(getOneSection(i));
        }

        return (res);
    }

    public List<Attendee> getFlattenedData() {
        List<Attendee> res = new ArrayList<Attendee>();

        for (int i = 0; i < getCount(); i++) {
            res.addAll(getOneSection(i).second);
        }

        return (res);
    }

    /* page is 1-based */
    public Pair<Boolean, List<Attendee>> getRows(int page) {
        List<Attendee> flattenedData = getFlattenedData();
        Pair<Boolean, List<Attendee>> pair = null;

        // Pages hold five rows each; with 7 attendees page 1 returns rows 0-4 with more=true and
        // page 2 returns rows 5-6 with more=false.
        if (page == 1)
            pair = new Pair<Boolean, List<Attendee>>(5 < flattenedData.size(), flattenedData.subList(0, Math.min(5, flattenedData.size())));
        else {
            // Every page after the first blocks the calling thread for two seconds.
            SystemClock.sleep(2000);

            boolean more = (page * 5) < flattenedData.size();

            pair = new Pair<Boolean, List<Attendee>>(more, flattenedData.subList((page - 1) * 5, Math.min(page * 5, flattenedData.size())));
        }
        return pair;
    }


    /**
     * index must be below getCount, because titles and arr_exhi_list are read directly.
     */
    public Pair<String, List<Attendee>> getOneSection(int index) {
        Pair<String, List<Attendee>> pair = new Pair<String, List<Attendee>>(
                titles[index], arr_exhi_list.get(index));

        return (pair);
    }

    public int getCount() {
        return (arr_exhi_list.size());
    }

    /**
     * Trims before taking one character so leading spaces never become the section letter; a null
     * name throws NullPointerException from trim.
     */
    private static String firstLetter(String name) {
        String t = name.trim();
        return t.isEmpty() ? "" : t.substring(0, 1);
    }
}
