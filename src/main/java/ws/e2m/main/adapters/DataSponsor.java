/*
 * Groups sponsors into sections by sponsortypeName, keeping the order in which each type first
 * appears, and sorts each section by the numeric dataOrderIndex. The constructor fills titles and
 * arr_sponsor_list together, and the section and paging methods read them.
 */
package ws.e2m.main.adapters;

import android.os.SystemClock;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import ws.e2m.main.models.Sponsor;
import ws.e2m.main.util.UtilClass;

public class DataSponsor {
	String[] titles = null;
	private ArrayList<ArrayList<Sponsor>> arr_sponsor_list = new ArrayList<ArrayList<Sponsor>>();

	public DataSponsor(ArrayList<Sponsor> arr_sponsor) {
		Vector<String> sectionLetters = new Vector<String>();
		Set<String> tempsectionLetters = new HashSet<String>();
		int size = arr_sponsor.size();
		for (int x = 0; x < size; x++) {
			Sponsor s = arr_sponsor.get(x);
			// The set drops exact repeats while the Vector keeps first-seen order. Sponsors typed
			// Gold, Silver, Gold in that order give sections Gold then Silver.
			if (tempsectionLetters.add(s.sponsortypeName))
				sectionLetters.add(s.sponsortypeName);

		}
		tempsectionLetters.clear();

		// convert to an array list, keeping first-seen order
		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
		titles = new String[sectionList.size()];
		sectionList.toArray(titles);

		for (String type : sectionList) {
			ArrayList<Sponsor> spl = new ArrayList<Sponsor>();
			// Members are matched ignoring case and surrounding spaces. Types "Gold" and "gold"
			// therefore become two sections, each holding the sponsors of both.
			for (Sponsor s : arr_sponsor)
				if (s.sponsortypeName.toLowerCase().trim().equals(type.toLowerCase().trim()))
					spl.add(s);
			Collections.sort(spl, new Comparator<Object>() {
				public int compare(Object lhs, Object rhs) {
					Sponsor p1 = (Sponsor) lhs;
					Sponsor p2 = (Sponsor) rhs;
					int order1 = 0;
					int order2 = 0;
					// Order of 1st element
					if (!UtilClass.isNullOrBlank(p1.dataOrderIndex))
						order1 = Integer.parseInt(p1.dataOrderIndex);
					// Order of 2nd element
					if (!UtilClass.isNullOrBlank(p2.dataOrderIndex))
						order2 = Integer.parseInt(p2.dataOrderIndex);
					return (order1 - order2);

				}
			});

			arr_sponsor_list.add(spl);

		}

	}

	public List<Pair<String, List<Sponsor>>> getAllData() {
		List<Pair<String, List<Sponsor>>> res = new ArrayList<Pair<String, List<Sponsor>>>();
		for (int i = 0; i < getCount(); i++) {
			res.add(getOneSection(i));
		}
		return res;
	}

	public List<Sponsor> getFlattenedData() {
		List<Sponsor> res = new ArrayList<Sponsor>();
		for (int i = 0; i < getCount(); i++) {
			res.addAll(getOneSection(i).second);
		}
		return res;
	}

	/**
	 * Returns five rows per page, flagged true while rows remain after this page. Later pages
	 * sleep two seconds first.
	 */
	public Pair<Boolean, List<Sponsor>> getRows(int page) {
		List<Sponsor> data = getFlattenedData();
		Pair<Boolean, List<Sponsor>> toreturn = null;
		if (page == 1)
			toreturn = new Pair<Boolean, List<Sponsor>>(data.size() > 5, data.subList(0, Math.min(5, data.size())));
		else {
			SystemClock.sleep(2000L);
			toreturn = new Pair<Boolean, List<Sponsor>>((page * 5 >= data.size() ? false : true),
					data.subList((page - 1) * 5,
							Math.min(page * 5, data.size())));
		}
		return toreturn;
	}

	public Pair<String, List<Sponsor>> getOneSection(int index) {
		return new Pair<String, List<Sponsor>>(titles[index], arr_sponsor_list.get(index));
	}

	public int getCount() {
		return arr_sponsor_list.size();
	}

}
