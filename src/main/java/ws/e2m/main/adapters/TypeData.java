/*
 * Supplies fixed sample data of four day sections, each holding two Composer rows of a time and a
 * title, for sectioned or paged lists. getAllData keeps the sections as header and row pairs,
 * getFlattenedData joins all eight rows in section order, and getRows pages that flat list five
 * rows at a time.
 */
package ws.e2m.main.adapters;

import android.os.SystemClock;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TypeData {

	public static final String TAG = TypeData.class.getSimpleName();

	public static List<Pair<String, List<Composer>>> getAllData() {
		List<Pair<String, List<Composer>>> res = new ArrayList<Pair<String, List<Composer>>>();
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
	 * Page 1 returns rows 0–4 with true at once; later pages sleep two seconds on the calling
	 * thread, then return rows from (page-1)*5 up to page*5 capped at the size, with a flag that
	 * is true while more rows remain; page 2 gives rows 5–7 and false, since 10 < 8 fails.
	 */
	public static Pair<Boolean, List<Composer>> getRows(int page) {
		List<Composer> data = getFlattenedData();
		if (page == 1)
			return new Pair<Boolean, List<Composer>>(
					true,
					data.subList(0, 5));
		SystemClock.sleep(2000);
		return new Pair<Boolean, List<Composer>>(
				page * 5 < data.size(),
				data.subList((page - 1) * 5, Math.min(page * 5, data.size())));
	}

	public static Pair<String, List<Composer>> getOneSection(int index) {
		// Both arrays are rebuilt on each call, and index must be 0–3 to pick a section.
		String[] sections = new String[] { "Wednesday, Nov 13", "Thursday, Nov 14", "Friday, Nov 13", "Saturday, Nov 14" };
		Composer[][] composers = new Composer[][] {
				new Composer[] {
						new Composer("4:00 PM", "A Look at the 2014 Economy and Political Landscape" + " | " + "Pre Conference with..."),
						new Composer("8:00 AM", "Four Principles for the Open World" + " | " + "Opening General Session With...") },
				new Composer[] {
						new Composer("9:45 AM", "A Look at the 2014 Economy and Political Landscape" + " | " + "Pre Conference with..."),
						new Composer("2:00 PM", "Four Principles for the Open World" + " | " + "Opening General Session With...") },
				new Composer[] {
						new Composer("4:00 PM", "A Look at the 2014 Economy and Political Landscape" + " | " + "Pre Conference with..."),
						new Composer("8:00 AM", "Four Principles for the Open World" + " | " + "Opening General Session With...") },
				new Composer[] {
						new Composer("9:45 AM", "A Look at the 2014 Economy and Political Landscape" + " | " + "Pre Conference with..."),
						new Composer("2:00 PM", "Four Principles for the Open World" + " | " + "Opening General Session With...") }
		};
		return new Pair<String, List<Composer>>(sections[index], Arrays.asList(composers[index]));
	}

}
