/*
 * Groups law firms into titled sections for a sectioned list, and serves them whole, flattened or
 * in pages of five. tabType picks the grouping: 1 buckets firms by the first letter of each title,
 * 2 by each comma-separated state, and any other value by each comma-separated practice area. Tab
 * 2 and the other tabs are ordered and titled by the matching LayoutChild list. The constructor
 * fills titles and arr_lawfirm_list in step, so index i of one labels index i of the other, and
 * the accessors only read them.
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
import java.util.Vector;

import ws.e2m.main.models.LawFirm;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.util.UtilClass;

public class DataLawFirm {
	String[] titles = null;
	private ArrayList<ArrayList<LawFirm>> arr_lawfirm_list = new ArrayList<ArrayList<LawFirm>>();

	public DataLawFirm(ArrayList<LawFirm> arr_lawfirm, int tabType, ArrayList<LayoutChild> lawfirmstateList,
			ArrayList<LayoutChild> lawfirmpracticeAreaList) {
		Vector<String> sectionLetters = new Vector<String>();

		if (tabType == 1) {
			HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
			int size = arr_lawfirm.size();
			String[] names = new String[size];
			for (int x = 0; x < size; x++) {
				LawFirm mLawFirm = arr_lawfirm.get(x);

				// Each title must be non-empty after trimming, or substring(0, 1) throws. The map
				// keeps one key per distinct upper-cased first letter.
				names[x] = mLawFirm.title.trim().substring(0, 1).toUpperCase();

				alphaIndexer.put(names[x], x);

			}
			// get the list of unique starting alphabets
			Set<String> sectionLetter = alphaIndexer.keySet();
			// convert to an array list and sort

			ArrayList<String> sectionList = new ArrayList<String>(sectionLetter);
			// This is natural String order, so digits and symbols sort by character code around
			// the letters, e.g. "3" before "A".
			Collections.sort(sectionList);
			titles = new String[sectionList.size()];

			sectionList.toArray(titles);

			for (String type : sectionList) {
				ArrayList<LawFirm> lawfirmlist = new ArrayList<LawFirm>();
				// A firm joins the section whose letter matches its own first letter, ignoring
				// case. Within a section, firms are then sorted by title, ignoring case.
				for (LawFirm mLawFirm : arr_lawfirm)
					if (mLawFirm.title.trim().substring(0, 1).toLowerCase().trim()
							.equals(type.toLowerCase().trim())) {
						lawfirmlist.add(mLawFirm);
					}
				Collections.sort(lawfirmlist, new Comparator<LawFirm>() {
					public int compare(LawFirm lhs, LawFirm rhs) {
						return lhs.title.toUpperCase().compareToIgnoreCase(rhs.title.toUpperCase());
					}
				});
				arr_lawfirm_list.add(lawfirmlist);

			}

		} else if (tabType == 2) {
			// Maps each trimmed state name to the firms listing it, so a firm with state "NY, CA"
			// goes into both lists and can show up in several sections.
			HashMap<String, ArrayList<LawFirm>> tnpNameMap = new HashMap<String, ArrayList<LawFirm>>();
			int exSize = arr_lawfirm.size();
			for (int x = 0; x < exSize; x++) {
				LawFirm lawfirm = arr_lawfirm.get(x);
				if (!UtilClass.isNullOrBlank(lawfirm.state)) {
					String[] ar = lawfirm.state.split(",");
					for (int m = 0; m < ar.length; m++) {
						String key = ar[m].trim();
						if (!UtilClass.isNullOrBlank(key)) {
							ArrayList<LawFirm> listExhi = tnpNameMap.get(key);
							if (listExhi == null)
								listExhi = new ArrayList<LawFirm>();
							listExhi.add(lawfirm);
							tnpNameMap.put(key, listExhi);
						}
					}
				}
			}
			// Sections follow lawfirmstateList order, each titled by child.value. A child is
			// skipped when its value is blank or no firm has its key, and a null list yields no
			// sections.
			if (lawfirmstateList != null) {
				int size = lawfirmstateList.size();
				for (int x = 0; x < size; x++) {
					LayoutChild child = lawfirmstateList.get(x);
					ArrayList<LawFirm> spl = tnpNameMap.get(child.key);

					if (!UtilClass.isNullOrBlank(child.value) && spl != null) {
						sectionLetters.add(child.value);
						Collections.sort(spl, new Comparator<LawFirm>() {
							public int compare(LawFirm lhs, LawFirm rhs) {
								return lhs.title.toUpperCase().compareToIgnoreCase(rhs.title.toUpperCase());
							}
						});
						arr_lawfirm_list.add(spl);
					}
				}
			}
			tnpNameMap.clear();
		} else {
			// Same grouping as tab 2, but split on practiceArea and ordered by
			// lawfirmpracticeAreaList.
			HashMap<String, ArrayList<LawFirm>> tnpNameMap = new HashMap<String, ArrayList<LawFirm>>();
			int exSize = arr_lawfirm.size();
			for (int x = 0; x < exSize; x++) {
				LawFirm lawfirm = arr_lawfirm.get(x);
				if (!UtilClass.isNullOrBlank(lawfirm.practiceArea)) {
					String[] ar = lawfirm.practiceArea.split(",");

					for (int m = 0; m < ar.length; m++) {
						String key = ar[m].trim();
						if (!UtilClass.isNullOrBlank(key)) {
							ArrayList<LawFirm> listExhi = tnpNameMap.get(key);
							if (listExhi == null)
								listExhi = new ArrayList<LawFirm>();
							listExhi.add(lawfirm);
							tnpNameMap.put(key, listExhi);
						}
					}
				}
			}
			if (lawfirmpracticeAreaList != null) {
				int size = lawfirmpracticeAreaList.size();
				for (int x = 0; x < size; x++) {
					LayoutChild child = lawfirmpracticeAreaList.get(x);
					ArrayList<LawFirm> spl = tnpNameMap.get(child.key);

					if (!UtilClass.isNullOrBlank(child.value) && spl != null) {
						sectionLetters.add(child.value);
						Collections.sort(spl, new Comparator<LawFirm>() {
							public int compare(LawFirm lhs, LawFirm rhs) {
								return lhs.title.toUpperCase().compareToIgnoreCase(rhs.title.toUpperCase());
							}
						});
						arr_lawfirm_list.add(spl);
					}
				}
			}
			tnpNameMap.clear();
		}

		// Titles for tab 2 and the other values are the child values in the order collected, left
		// unsorted.
		if (tabType != 1) {
			ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);

			titles = new String[sectionList.size()];

			sectionList.toArray(titles);
		}

	}

	public List<Pair<String, List<LawFirm>>> getAllData() {
		List<Pair<String, List<LawFirm>>> res = new ArrayList<Pair<String, List<LawFirm>>>();
		for (int i = 0; i < getCount(); i++) {
			res.add(getOneSection(i));
		}
		return res;
	}

	public List<LawFirm> getFlattenedData() {
		List<LawFirm> res = new ArrayList<LawFirm>();
		for (int i = 0; i < getCount(); i++) {
			res.addAll(getOneSection(i).second);
		}
		return res;
	}

	/**
	 * Serves pages of five from the flattened list, flagged true while more rows follow; page 1 is
	 * always flagged true. With 12 rows, page 2 gives rows 5 to 9 and true since 10 < 12, page 3
	 * gives rows 10 and 11 and false since 15 >= 12, and page 4 starts past the end, so subList
	 * throws.
	 */
	public Pair<Boolean, List<LawFirm>> getRows(int page) {
		List<LawFirm> data = getFlattenedData();
		Pair<Boolean, List<LawFirm>> toreturn = null;
		if (page == 1)
			toreturn = new Pair<Boolean, List<LawFirm>>(true, data.subList(0, Math.min(5, data.size())));
		else {
			// Each page after the first blocks the calling thread for two seconds.
			SystemClock.sleep(2000L);
			toreturn = new Pair<Boolean, List<LawFirm>>((page * 5 >= data.size() ? false : true),
					data.subList((page - 1) * 5,
							Math.min(page * 5, data.size())));
		}
		return toreturn;
	}

	public Pair<String, List<LawFirm>> getOneSection(int index) {
		return new Pair<String, List<LawFirm>>(titles[index], arr_lawfirm_list.get(index));
	}

	public int getCount() {
		return arr_lawfirm_list.size();
	}

}
