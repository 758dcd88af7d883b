/*
 * Groups a flat list of sessions into titled sections for a sectioned list, and serves them whole,
 * flattened or in pages of five. The constructor chooses the grouping by tabType: 2 groups by
 * parent track, and 1 or 3 group by start date. It fills titles and arr_session_list in step, so
 * section i pairs titles[i] with arr_session_list.get(i). getAllData, getFlattenedData and getRows
 * all read those two fields through getOneSection and getCount. parseSessionTime and
 * compareNullsLast are static helpers that the within-section time sort uses.
 */
package ws.e2m.inerativa.adapters;

import android.os.SystemClock;
import android.util.Pair;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import ws.e2m.inerativa.models.LayoutChild;
import ws.e2m.inerativa.models.Session;
import ws.e2m.inerativa.util.UtilClass;

public class DataCatalog {
    /**
     * titles is filled only at the end of the constructor, after every section list has been
     * added, so its length always equals getCount().
     */
    String[] titles = null;
    private ArrayList<ArrayList<Session>> arr_session_list = new ArrayList<>();


    /**
     * Any tabType other than 1, 2 or 3 leaves both titles and arr_session_list empty, so
     * getCount() returns 0.
     */
    public DataCatalog(ArrayList<Session> arr_session, int tabType, ArrayList<LayoutChild> arr_child, ArrayList<Session> trackList) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", new Locale("en"));
        SimpleDateFormat sdfDest = new SimpleDateFormat("MMM d, yyyy", new Locale("en"));
        Vector<String> sectionLetters = new Vector<>();
        if (tabType == 2) {
            HashMap<String, String> noTrack = new HashMap<>();
            HashMap<String, ArrayList<Session>> tnpNameMap = new HashMap<>();
            int sessionSize = arr_session.size();
            // First pass: record the trimmed instanceId of every session titled no-Track (any
            // case), so the second pass can drop its children.
            for (int x = 0; x < sessionSize; x++) {
                Session session = arr_session.get(x);
                if (session.title.equalsIgnoreCase("no-Track")) {
                    noTrack.put(session.instanceId.trim(), session.instanceId.trim());
                }
            }
            for (int x = 0; x < sessionSize; x++) {
                Session session = arr_session.get(x);
                if (session.title.equalsIgnoreCase("no-Track")) {
                    continue;
                }
                // Sessions whose parentID names a no-Track session are dropped; the lookup uses
                // parentID as stored, while the grouping key below is trimmed.
                if (!noTrack.containsKey(session.parentID)) {
                    String key = session.parentID.trim();
                    if (!UtilClass.isNullOrBlank(key)) {
                        ArrayList<Session> listSession = tnpNameMap.get(key);
                        if (listSession == null) {
                            listSession = new ArrayList<Session>();
                        }
                        listSession.add(session);
                        tnpNameMap.put(key, listSession);
                    }
                }
            }
            if (trackList != null) {
                // Tracks are ordered by titleDisplayOrder as an integer, with ties broken by title
                // ignoring case; orders "2" and "10" give 2 before 10. A non-numeric order makes
                // parseInt throw NumberFormatException out of the constructor.
                Collections.sort(trackList, new Comparator<Session>() {
                    public int compare(Session lhs, Session rhs) {
                        int lhstitleDisplayOrder = Integer.parseInt(lhs.titleDisplayOrder);
                        int rhstitleDisplayOrder = Integer.parseInt(rhs.titleDisplayOrder);
                        return (lhstitleDisplayOrder == rhstitleDisplayOrder ? lhs.title.compareToIgnoreCase(rhs.title) : lhstitleDisplayOrder - rhstitleDisplayOrder);
                    }
                });
                int size = trackList.size();
                for (int x = 0; x < size; x++) {
                    Session aSession = trackList.get(x);
                    // A track with no grouped sessions adds neither a title nor a list, which
                    // keeps the two fields aligned.
                    ArrayList<Session> spl = tnpNameMap.get(aSession.instanceId.trim());
                    if (spl != null) {
                        sectionLetters.add(aSession.title);
                        // Orders by start date and time, and on an equal start by end time on the
                        // same start date; unparseable or blank times sort last. Any other
                        // exception leaves the result at -1.
                        Collections.sort(spl, new Comparator<Session>() {
                            public int compare(Session lhs, Session rhs) {
                                int i = -1;
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", new Locale("en"));
                                try {
                                    Date lhsDate = parseSessionTime(sdf, lhs.startDate, lhs.startTime);
                                    Date rhsDate = parseSessionTime(sdf, rhs.startDate, rhs.startTime);
                                    if (lhsDate != null && rhsDate != null && lhsDate.compareTo(rhsDate) == 0) {
                                        Date lhsendTimeDate = parseSessionTime(sdf, lhs.startDate, lhs.endTime);
                                        Date rhsendTimeDate = parseSessionTime(sdf, rhs.startDate, rhs.endTime);
                                        i = compareNullsLast(lhsendTimeDate, rhsendTimeDate);
                                    } else {
                                        i = compareNullsLast(lhsDate, rhsDate);
                                    }
                                } catch (Exception e) {
                                }
                                return i;
                            }
                        });
                        // Collections.sort is stable, so this title sort decides the final order;
                        // the time order from the previous sort survives only among sessions whose
                        // titles match ignoring case.
                        Collections.sort(spl, new Comparator<Session>() {
                            public int compare(Session lhs, Session rhs) {
                                return lhs.title.compareToIgnoreCase(rhs.title);
                            }
                        });
                        arr_session_list.add(spl);
                    }
                }
            }
            tnpNameMap.clear();
        } else if (tabType == 1 || tabType == 3) {
            HashMap<String, ArrayList<Session>> tnpNameMap = new HashMap<>();
            int size = arr_session.size();
            for (int x = 0; x < size; x++) {
                Session session = arr_session.get(x);
                // With IS_OPTIMIZED_SERVICE set every session is grouped; otherwise only sessions
                // whose hasChild is "false" are.
                if (UtilClass.IS_OPTIMIZED_SERVICE) {
                    String key = session.startDate.trim();
                    if (!UtilClass.isNullOrBlank(key)) {
                        ArrayList<Session> listSession = tnpNameMap.get(key);
                        if (listSession == null) {
                            listSession = new ArrayList<Session>();
                        }
                        listSession.add(session);
                        tnpNameMap.put(key, listSession);
                    }
                } else if (session.hasChild.trim().equalsIgnoreCase("false")) {
                    String key = session.startDate.trim();
                    if (!UtilClass.isNullOrBlank(key)) {
                        ArrayList<Session> listSession = tnpNameMap.get(key);
                        if (listSession == null) {
                            listSession = new ArrayList<Session>();
                        }
                        listSession.add(session);
                        tnpNameMap.put(key, listSession);
                    }
                }
            }
            ArrayList<String> tempsectionLettersList = new ArrayList<String>(tnpNameMap.keySet());
            // Sorts the date keys chronologically; if either key fails to parse, the pair compares
            // as equal.
            Collections.sort(tempsectionLettersList, new Comparator<String>() {
                public int compare(String lhs, String rhs) {
                    int i = 0;
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", new Locale("en"));
                    try {
                        Date lhsDate = sdf.parse(lhs);
                        Date rhsDate = sdf.parse(rhs);
                        i = lhsDate.compareTo(rhsDate);
                    } catch (Exception e) {
                    }
                    return i;
                }
            });
            int tmpSize = tempsectionLettersList.size();
            for (int j = 0; j < tmpSize; j++) {
                String key = tempsectionLettersList.get(j);
                ArrayList<Session> spl = tnpNameMap.get(key);
                if (spl != null) {
                    try {

                        // If the key does not parse, the ParseException handler below skips this
                        // group for both titles and lists, so they stay aligned.
                        Date date = sdf.parse(key);
                        // The header is the key re-formatted from yyyy-MM-dd into the English "MMM
                        // d, yyyy" form: abbreviated month, day without a leading zero, then the
                        // year.
                        sectionLetters.add(sdfDest.format(date));

                        Collections.sort(spl, new Comparator<Session>() {
                            public int compare(Session lhs, Session rhs) {
                                int i = -1;
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", new Locale("en"));
                                try {
                                    Date lhsDate = parseSessionTime(sdf, lhs.startDate, lhs.startTime);
                                    Date rhsDate = parseSessionTime(sdf, rhs.startDate, rhs.startTime);
                                    if (lhsDate != null && rhsDate != null && lhsDate.compareTo(rhsDate) == 0) {
                                        Date lhsendTimeDate = parseSessionTime(sdf, lhs.startDate, lhs.endTime);
                                        Date rhsendTimeDate = parseSessionTime(sdf, rhs.startDate, rhs.endTime);
                                        i = compareNullsLast(lhsendTimeDate, rhsendTimeDate);
                                    } else {
                                        i = compareNullsLast(lhsDate, rhsDate);
                                    }
                                } catch (Exception e) {
                                }
                                return i;
                            }
                        });
                        arr_session_list.add(spl);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
            tempsectionLettersList.clear();
            tnpNameMap.clear();
        }
        // Section titles keep the order in which they were added, which matches the order of
        // arr_session_list.
        ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);


        titles = new String[sectionList.size()];
        sectionList.toArray(titles);

    }

    /**
     * Each pair holds this object's own section list, so changes made to it show up in later
     * calls.
     */
    public List<Pair<String, List<Session>>> getAllData() {
        List<Pair<String, List<Session>>> res = new ArrayList<>();

        for (int i = 0; i < getCount(); i++) {
            res.add(getOneSection(i));
        }

        return (res);
    }

    /**
     * Concatenates the sections in order; getRows pages over this result.
     */
    public List<Session> getFlattenedData() {
        List<Session> res = new ArrayList<>();

        for (int i = 0; i < getCount(); i++) {
            res.addAll(getOneSection(i).second);
        }

        return (res);
    }

    /**
     * Pages are 1-based with 5 rows each. With 12 rows, page 2 returns rows 5–9 and true (10 <
     * 12), and page 3 returns rows 10–11 and false. Page 1 reports true only when more than 5
     * rows exist. A page below 1 or past the end makes subList throw IndexOutOfBoundsException.
     */
    public Pair<Boolean, List<Session>> getRows(int page) {
        // Rebuilt on every call, and the returned subList is a view over this fresh list.
        List<Session> all = getFlattenedData();
        Pair<Boolean, List<Session>> result;

        if (page == 1) {
            result = new Pair<Boolean, List<Session>>(all.size() > 5,
                    all.subList(0, Math.min(5, all.size())));
        } else {
            // Blocks the calling thread for 2 seconds on every page after the first.
            SystemClock.sleep(2000);
            result = new Pair<Boolean, List<Session>>(page * 5 < all.size(),
                    all.subList((page - 1) * 5, Math.min(page * 5, all.size())));
        }

        return (result);
    }


    /**
     * index must be in 0 to getCount() - 1, otherwise the array or list lookup throws.
     */
    public Pair<String, List<Session>> getOneSection(int index) {
        return (new Pair<String, List<Session>>(titles[index], arr_session_list.get(index)));
    }

    public int getCount() {
        return (arr_session_list.size());
    }

    /**
     * Joins date and time with a space, for example "yyyy-MM-dd" plus "HH:mm" for the callers'
     * pattern. Returns null when either part is blank or the text fails to parse, so callers never
     * see a ParseException.
     */
    public static Date parseSessionTime(SimpleDateFormat sdf, String date, String time) {
        if (UtilClass.isNullOrBlank(date) || UtilClass.isNullOrBlank(time))
            return null;
        try {
            return sdf.parse(date + " " + time);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Orders non-null dates ascending and puts null after any date: (null, d) gives 1 and (d,
     * null) gives -1, while two nulls compare as equal.
     */
    public static int compareNullsLast(Date a, Date b) {
        if (a == null)
            return b == null ? 0 : 1;
        if (b == null)
            return -1;
        return a.compareTo(b);
    }
}
