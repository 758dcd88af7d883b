/*
 * Supplies fixed sample Composer rows in four titled sections, either grouped, flattened into one
 * list, or in pages of five. Every call rebuilds the arrays from the literals in getOneSection, so
 * the lists returned are new each time and nothing is shared between calls.
 */
package ws.e2m.inerativa.adapters;

import android.os.SystemClock;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CategoryData {

	public static final String TAG = CategoryData.class.getSimpleName();

	public static List<Pair<String, List<Composer>>> getAllData() {
		List<Pair<String, List<Composer>>> res = new ArrayList<Pair<String, List<Composer>>>();
		// The bound 4 matches the four titles and data groups; an index above 3 would go past the
		// arrays.
		for (int i = 0; i < 4; i++) {
			res.add(getOneSection(i));
		}
		return res;
	}

	public static List<Composer> getFlattenedData() {
		List<Composer> res = new ArrayList<Composer>();
		for (int i = 0; i < 4; i++) {
			res.addAll(getOneSection(i).second);
		}
		return res;
	}

	/**
	 * There are eight rows (four sections of two). Page 1 returns rows 0..4 at once with hasMore
	 * true. Page 2 blocks the caller for two seconds, then finds 10 >= 8, so it returns rows 5..7
	 * with hasMore false. For page 3 and up, or for pages below 1, the start index falls outside
	 * the list and subList throws.
	 */
	public static Pair<Boolean, List<Composer>> getRows(int page) {
		boolean hasMore = true;
		List<Composer> all = getFlattenedData();
		if (page == 1) {
			return new Pair<Boolean, List<Composer>>(hasMore, all.subList(0, 5));
		} else {
			SystemClock.sleep(2000);
			if (page * 5 >= all.size()) {
				hasMore = false;
			}
			return new Pair<Boolean, List<Composer>>(hasMore, all.subList(
					(page - 1) * 5, Math.min(page * 5, all.size())));
		}
	}

	public static Pair<String, List<Composer>> getOneSection(int index) {
		String[] title = new String[] { "Tuesday, Nov 12",
				"Wednesday, Nov 13", "Thursday, Nov 14", "Friday, Nov 15" };
		Composer[][] data = new Composer[][] {
				new Composer[] {
						new Composer("4:00 PM",
								"A Look at the 2014 Economy and Political Landscape | Pre Conference with..."),
						new Composer("8:00 AM",
								"Four Principles for the Open World | Opening General Session With...") },
				new Composer[] {
						new Composer("9:45 AM",
								"A Look at the 2014 Economy and Political Landscape | Pre Conference with..."),
						new Composer("2:00 PM",
								"Four Principles for the Open World | Opening General Session With...") },
				new Composer[] {
						new Composer("4:00 PM",
								"A Look at the 2014 Economy and Political Landscape | Pre Conference with..."),
						new Composer("8:00 AM",
								"Four Principles for the Open World | Opening General Session With...") },
				new Composer[] {
						new Composer("9:45 AM",
								"A Look at the 2014 Economy and Political Landscape | Pre Conference with..."),
						new Composer("2:00 PM",
								"Four Principles for the Open World | Opening General Session With...") }

		};
		// Arrays.asList gives a fixed-size list backed by the new array, so callers cannot add or
		// remove rows.
		return new Pair<String, List<Composer>>(title[index],
				Arrays.asList(data[index]));
	}
}
