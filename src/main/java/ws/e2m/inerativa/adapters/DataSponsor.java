package ws.e2m.inerativa.adapters;

import android.os.SystemClock;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import ws.e2m.inerativa.models.Sponsor;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Groups sponsors by sponsortypeName, with one section per type in first-seen order.
 */
public class DataSponsor {
	String[] titles = null;
	private ArrayList<ArrayList<Sponsor>> arr_sponsor_list = new ArrayList<ArrayList<Sponsor>>();

	public DataSponsor(ArrayList<Sponsor> arr_sponsor) {
		final Vector<String> sectionLetters = new Vector<String>();
		Set<String> tempsectionLetters = new HashSet<String>();

		Sponsor s;
		for (int x = 0, size = arr_sponsor.size(); x < size; x++) {
			s = arr_sponsor.get(x);
			// The set rejects repeats while the Vector keeps arrival order, so types X, Y, X give
			// sections X then Y. Names are compared ignoring case and surrounding spaces here.
			if (tempsectionLetters.add(s.sponsortypeName.toLowerCase().trim())) {
				sectionLetters.add(s.sponsortypeName);
			}
		}
		tempsectionLetters.clear();

		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
		this.titles = new String[sectionList.size()];
		sectionList.toArray(this.titles);

		for (String type : sectionList) {

			ArrayList<Sponsor> spl = new ArrayList<Sponsor>();

			for (Sponsor s1 : arr_sponsor) {
				// Matching here ignores case and surrounding spaces. Type names that differ only
				// in those ways share one section, titled with the first-seen name.
				if (s1.sponsortypeName.toLowerCase().trim().equals(type.toLowerCase().trim())) {
					spl.add(s1);
				}
			}

			Collections.sort(spl, new Comparator<Object>() {
				@Override
				public int compare(final Object o1, Object o2) {
					Sponsor p1 = (Sponsor) o1;
					Sponsor p2 = (Sponsor) o2;
					int a = 0;
					int b = 0;
					// A blank dataOrderIndex counts as 0, and a non-numeric one throws
					// NumberFormatException. Lower values come first.
					if (!UtilClass.isNullOrBlank(p1.dataOrderIndex))
						a = Integer.parseInt(p1.dataOrderIndex);
					if (!UtilClass.isNullOrBlank(p2.dataOrderIndex))
						b = Integer.parseInt(p2.dataOrderIndex);

					return a - b;
				}
			});

			arr_sponsor_list.add(spl);
		}
	}

	/**
	 * @return A list of all of the sections. Each section is a pair of section title to list of rows.
	 */
	public List<Pair<String, List<Sponsor>>> getAllData() {

		List<Pair<String, List<Sponsor>>> res = new ArrayList<Pair<String, List<Sponsor>>>();
		for (int i = 0; i < getCount(); i++) {
			res.add(getOneSection(i));
		}

		return res;
	}

	/**
	 * Add all sponsor data to one collection
	 */
	public List<Sponsor> getFlattenedData() {
		List<Sponsor> res = new ArrayList<Sponsor>();
		for (int i = 0; i < getCount(); i++) {
			res.addAll(getOneSection(i).second);
		}

		return res;
	}

	/**
	 * Pages are 1-based with five rows each, and the Boolean is true when rows remain after this
	 * page.
	 */
	public Pair<Boolean, List<Sponsor>> getRows(int page) {
		List<Sponsor> flattenedData = getFlattenedData();

		int seminarPerPage = 5;

		Pair<Boolean, List<Sponsor>> pair;
		if (page == 1) {
			pair = new Pair<Boolean, List<Sponsor>>(seminarPerPage < flattenedData.size(),
					flattenedData.subList(0, Math.min(seminarPerPage, flattenedData.size())));
		} else {
			SystemClock.sleep(2000);
			pair = new Pair<Boolean, List<Sponsor>>(page * seminarPerPage < flattenedData.size(),
					flattenedData.subList((page - 1) * seminarPerPage, Math.min(page * seminarPerPage, flattenedData.size())));
		}
		return pair;
	}

	public Pair<String, List<Sponsor>> getOneSection(int i) {
		return new Pair<String, List<Sponsor>>(this.titles[i], arr_sponsor_list.get(i));
	}

	public int getCount() {
		return arr_sponsor_list.size();
	}
}
