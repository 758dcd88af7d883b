/*
 * Splits speakers into sections by the initial of their last name when sortby is "1", and
 * otherwise by first-name initial. Sections come in sorted letter order, and speakers within each
 * are sorted by that same name. The constructor also writes fName on each speaker passed in. It
 * builds titles and arr_exhi_list index-aligned for the section and paging accessors.
 */
package ws.e2m.main.adapters;

import android.os.SystemClock;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import ws.e2m.main.models.Speaker;

public class DataSpeaker {
	String[] titles = null;
	private ArrayList<ArrayList<Speaker>> arr_exhi_list = new ArrayList<ArrayList<Speaker>>();
	/**
	 * The comparator reads this again at sort time; only "1", in any case, selects last names.
	 */
	public String sortby = "";

	public DataSpeaker(ArrayList<Speaker> arr_exhi, String by) {
		HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
		int size = arr_exhi.size();
		String[] names = new String[size];
		sortby = by;
		for (int x = 0; x < size; x++) {
			Speaker s = arr_exhi.get(x);
			// end is found on the trimmed name, e.g. "Jo Ann Doe" has its last space at 6 and
			// gives fName "Jo Ann". A name with no space keeps the untrimmed speakerName.
			int end = s.speakerName.trim().lastIndexOf(' ');
			// a name without a space is kept whole
			s.fName = end < 0 ? s.speakerName : s.speakerName.trim().substring(0, end);

			// The chosen name must be non-empty after trimming, or substring(0, 1) throws.
			if (sortby.equalsIgnoreCase("1"))
				names[x] = s.speakerLastName.trim().substring(0, 1).toUpperCase();
			else
				names[x] = s.speakerFirstName.trim().substring(0, 1).toUpperCase();

			alphaIndexer.put(names[x], x);
		}
		// get the list of unique starting alphabets
		Set<String> sectionLetters = alphaIndexer.keySet();
		// convert to an array list and sort
		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
		// Sorted by character code, so upper-case letters run A to Z.
		Collections.sort(sectionList);
		titles = new String[sectionList.size()];
		sectionList.toArray(titles);

		for (String type : sectionList) {
			ArrayList<Speaker> spklist = new ArrayList<Speaker>();
			for (Speaker s : arr_exhi) {
				if (sortby.equalsIgnoreCase("1")) {

					if (s.speakerLastName.trim().substring(0, 1).toLowerCase().trim().equals(type.toLowerCase().trim()))
						spklist.add(s);
				} else {
					if (s.speakerFirstName.trim().substring(0, 1).toLowerCase().trim()
							.equals(type.toLowerCase().trim()))
						spklist.add(s);
				}
			}
			// Speakers are compared on the chosen name only. Ties keep their input order, since
			// Collections.sort is stable.
			Collections.sort(spklist, new Comparator<Speaker>() {
				public int compare(Speaker lhs, Speaker rhs) {
					return (sortby.equalsIgnoreCase("1")
							? lhs.speakerLastName.toUpperCase().compareToIgnoreCase(rhs.speakerLastName.toUpperCase())
							: lhs.speakerFirstName.toUpperCase()
									.compareToIgnoreCase(rhs.speakerFirstName.toUpperCase()));
				}
			});
			arr_exhi_list.add(spklist);
		}

	}

	public List<Pair<String, List<Speaker>>> getAllData() {
		List<Pair<String, List<Speaker>>> res = new ArrayList<Pair<String, List<Speaker>>>();
		for (int i = 0; i < getCount(); i++)
			res.add(getOneSection(i));
		return res;
	}

	public List<Speaker> getFlattenedData() {
		List<Speaker> res = new ArrayList<Speaker>();
		for (int i = 0; i < getCount(); i++)
			res.addAll(getOneSection(i).second);
		return res;
	}

	/**
	 * Page n returns rows (n-1)*5 up to n*5, flagged true while rows remain. Any page after the
	 * first sleeps two seconds first.
	 */
	public Pair<Boolean, List<Speaker>> getRows(int page) {
		List<Speaker> data = getFlattenedData();
		Pair<Boolean, List<Speaker>> toreturn = null;
		if (page == 1)
			toreturn = new Pair<Boolean, List<Speaker>>(data.size() > 5, data.subList(0, Math.min(5, data.size())));
		else {
			SystemClock.sleep(2000L);
			toreturn = new Pair<Boolean, List<Speaker>>((page * 5 >= data.size() ? false : true),
					data.subList((page - 1) * 5,
							Math.min(page * 5, data.size())));
		}
		return toreturn;
	}

	public Pair<String, List<Speaker>> getOneSection(int index) {
		return new Pair<String, List<Speaker>>(titles[index], arr_exhi_list.get(index));
	}

	public int getCount() {
		return arr_exhi_list.size();
	}

}
