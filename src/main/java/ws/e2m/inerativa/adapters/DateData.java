/*
 * Supplies fixed sample schedule data made of four dated sections with two Composer rows each.
 * getOneSection builds a single section. getAllData collects all four sections as title and list
 * pairs. getFlattenedData drops the titles and joins the rows into one eight-row list, which
 * getRows then pages through five rows at a time, also reporting whether another page follows.
 */
package ws.e2m.inerativa.adapters;

import android.os.SystemClock;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DateData {

    public static final String TAG = DateData.class.getSimpleName();

    public static List<Pair<String, List<Composer>>> getAllData() {

        List<Pair<String, List<Composer>>> data = new ArrayList<>();

        // The bound of 4 matches the four titles and four sections in getOneSection, so positions
        // 0 to 3 are the only ones requested.
        for (int dateIndex = 0; dateIndex < 4; dateIndex++) {
            Pair<String, List<Composer>> section = getOneSection(dateIndex);
            data.add(section);
        }
        return data;
    }

    public static List<Composer> getFlattenedData() {

        List<Composer> data = new ArrayList<>();

        for (int dateIndex = 0; dateIndex < 4; dateIndex++) {
            final List<Composer> oneSection = getOneSection(dateIndex).second;
            data.addAll(oneSection);
        }
        return data;
    }


    /**
     * Pages are numbered from 1, and page i covers rows (i-1)*5 up to i*5. With eight rows, page 2
     * returns rows 5 to 7 and reports no further page, since 10 >= 8.
     */
    public static Pair<Boolean, List<Composer>> getRows(int i) {
        List<Composer> flattenedData = getFlattenedData();
        if (i == 1) {
            // The first page reports that more rows follow without checking the list size.
            return new Pair<>(true, flattenedData.subList(0, 5) );
        }
        // Simulates a slow load for every page after the first
        SystemClock.sleep(2000);

        final boolean isAtLastSection = (i*5) >= flattenedData.size();
        return new Pair<>(!isAtLastSection, flattenedData.subList((i - 1) * 5, Math.min(i*5, flattenedData.size()) ));
    }

    /**
     * The position must be 0 to 3. Both arrays are rebuilt on each call, so every call returns new
     * Composer objects in a fixed-size list.
     */
    public static Pair<String, List<Composer>> getOneSection(int position) {
        String[] titles = {"Monday, Nov 11", "Tuesday, Nov 12", "Wednesday, Nov 13", "Thursday, Nov 14"};
        Composer[][] sections = {
                {
                        new Composer("4:00 PM", "A Look at the 2014 Economy and Political Landscape | " +
                                "Pre Conference with..."),
                        new Composer("8:00 AM", "Four Principles for the Open World | Opening General Session With...")
                },
                {
                        new Composer("9:45 AM", "A Look at the 2014 Economy and Political Landscape | " +
                                "Pre Conference with..."),
                        new Composer("2:00 PM", "Four Principles for the Open World | Opening General Session With...")
                },
                {
                        new Composer("4:00 PM", "A Look at the 2014 Economy and Political Landscape | " +
                                "Pre Conference with..."),
                        new Composer("8:00 AM", "Four Principles for the Open World | Opening General Session With...")
                },
                {
                        new Composer("9:45 AM", "A Look at the 2014 Economy and Political Landscape | " +
                                "Pre Conference with..."),
                        new Composer("2:00 PM", "Four Principles for the Open World | Opening General Session With...")
                }
        };
        return new Pair<>(titles[position], Arrays.asList(sections[position]));
    }

}
