/*
 * Splits speakers into alphabetical sections. Each section is keyed by the uppercased first letter
 * of the last name when sortBy is "1", and of the first name otherwise, and is sorted by that same
 * name. As a side effect it sets fName on each passed-in Speaker. The constructor fills
 * arr_exhi_list and the parallel titles array, which getOneSection, getAllData and
 * getFlattenedData read by shared index; getRows pages the flattened list five at a time.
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

import ws.e2m.inerativa.models.Speaker;

public class DataSpeaker {
	String[] titles = null;
	private ArrayList<ArrayList<Speaker>> arr_exhi_list = new ArrayList<ArrayList<Speaker>>();
	/**
	 * Read by the constructor and by the section comparator while construction sorts each section.
	 */
	public String sortby = "";

	public DataSpeaker(ArrayList<Speaker> arr_exhi, String sortBy) {
		Speaker s;
		HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
		int size = arr_exhi.size();
		String[] names = new String[size];
		sortby = sortBy;
		for (int x = 0; x < size; x++) {
			s = arr_exhi.get(x);
			// A trimmed speakerName without a space is kept whole. Example: "Ann Lee Smith" gives
			// "Ann Lee".
			int end = s.speakerName.trim().lastIndexOf(' ');
			s.fName = end < 0 ? s.speakerName.trim() : s.speakerName.trim().substring(0, end);// name without its last word
			// sortBy "1", in any case, groups and sorts by last name; any other value uses the
			// first name. A blank name gives an empty section letter.
			if (sortby.equalsIgnoreCase("1")) {
				names[x] = firstLetter(s.speakerLastName).toUpperCase();
			} else {
				names[x] = firstLetter(s.speakerFirstName).toUpperCase();
			}
			alphaIndexer.put(names[x], x);
		}
		Set<String> sectionLetters = alphaIndexer.keySet();
		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
		// Letters follow String order, and a section titled "" from blank names comes before all
		// others.
		Collections.sort(sectionList);
		this.titles = new String[sectionList.size()];
		sectionList.toArray(this.titles);

		for (String type : sectionList) {

			ArrayList<Speaker> spklist = new ArrayList<Speaker>();

			for (Speaker s1 : arr_exhi) {
				if (sortby.equalsIgnoreCase("1")) {
					// firstLetter already trims, so this compares one lowercased character against
					// the lowercased key; "smith" and "Stone" both land in "S".
					if (firstLetter(s1.speakerLastName).toLowerCase().trim().equals(type.toLowerCase().trim())) {
						spklist.add(s1);
					}
				} else {
					if (firstLetter(s1.speakerFirstName).toLowerCase().trim().equals(type.toLowerCase().trim())) {
						spklist.add(s1);
					}
				}
			}

			// Within a section, speakers sort by the full chosen name ignoring case. Ties, such as
			// two speakers sharing a last name, keep input order because Collections.sort is
			// stable.
			Collections.sort(spklist, new Comparator<Speaker>() {
				@Override
				public int compare(final Speaker lhs, Speaker rhs) {
					if (sortby.equalsIgnoreCase("1"))
						return lhs.speakerLastName.toUpperCase().compareToIgnoreCase(rhs.speakerLastName.toUpperCase());
					else
						return lhs.speakerFirstName.toUpperCase().compareToIgnoreCase(rhs.speakerFirstName.toUpperCase());
				}
			});
			arr_exhi_list.add(spklist);
		}
	}

	/**
	 * @return A list of all of the sections. Each section is a pair of section title to list of rows.
	 */
	public List<Pair<String, List<Speaker>>> getAllData() {

		List<Pair<String, List<Speaker>>> res = new ArrayList<Pair<String, List<Speaker>>>();
		for (int i = 0; i < getCount(); i++) {
			res.add(getOneSection(i));
		}

		return res;
	}

	/**
	 * Add all speaker data to one collection
	 */
	public List<Speaker> getFlattenedData() {
		List<Speaker> res = new ArrayList<Speaker>();
		for (int i = 0; i < getCount(); i++) {
			res.addAll(getOneSection(i).second);
		}
		return res;
	}

	public Pair<Boolean, List<Speaker>> getRows(int page) {
		List<Speaker> flattenedData = getFlattenedData();

		int seminarPerPage = 5;

		Pair<Boolean, List<Speaker>> pair;
		if (page == 1) {
			pair = new Pair<Boolean, List<Speaker>>(seminarPerPage < flattenedData.size(),
					flattenedData.subList(0, Math.min(seminarPerPage, flattenedData.size())));
		} else {
			// Later pages wait two seconds first. With 8 speakers, page 2 returns speakers 5–7 and
			// false, since 10 < 8 fails; a page that starts past the end throws.
			SystemClock.sleep(2000);
			pair = new Pair<Boolean, List<Speaker>>(page * seminarPerPage < flattenedData.size(),
					flattenedData.subList((page - 1) * seminarPerPage, Math.min(page * seminarPerPage, flattenedData.size())));
		}
		return pair;
	}

	public Pair<String, List<Speaker>> getOneSection(int i) {
		return new Pair<String, List<Speaker>>(this.titles[i], arr_exhi_list.get(i));
	}

	public int getCount() {
		return arr_exhi_list.size();
	}

	/**
	 * Returns the first character after trimming, or "" for a blank name; a null name throws.
	 */
	private static String firstLetter(String name) {
		String t = name.trim();
		return t.isEmpty() ? "" : t.substring(0, 1);
	}
}
