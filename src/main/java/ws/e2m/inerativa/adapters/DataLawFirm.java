/*
 * Groups law firms into titled sections in one of three ways chosen by tabType: 1 by the
 * uppercased first letter of the title, 2 by state, and any other value by practice area. The
 * constructor fills arr_lawfirm_list and the parallel titles array so that titles[i] names list i.
 * getOneSection, getAllData and getFlattenedData read the two by that shared index, and getRows
 * pages the flattened result five at a time.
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
import java.util.Vector;

import ws.e2m.inerativa.models.LawFirm;
import ws.e2m.inerativa.models.LayoutChild;
import ws.e2m.inerativa.util.UtilClass;

public class DataLawFirm {
	/**
	 * Section titles, filled once by the constructor; index i matches index i of arr_lawfirm_list.
	 */
	String[] titles = null;
	private ArrayList<ArrayList<LawFirm>> arr_lawfirm_list = new ArrayList<ArrayList<LawFirm>>();

	public DataLawFirm(ArrayList<LawFirm> arr_lawfirm, int tabType, ArrayList<LayoutChild> lawfirmstateList, ArrayList<LayoutChild> lawfirmpracticeAreaList) {
		final Vector<String> sectionLetters = new Vector<String>();
		if (tabType == 1) {// for alphabetical
			HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();

			LawFirm mLawFirm = null;
			int size = arr_lawfirm.size();
			String[] names = new String[size];
			for (int x = 0; x < size; x++) {
				mLawFirm = arr_lawfirm.get(x);
				// Each title needs at least one non-space character, or substring throws. The map
				// keys act as the set of distinct letters; a later firm with the same letter
				// overwrites the stored index.
				names[x] = mLawFirm.title.trim().substring(0, 1).toUpperCase();
				alphaIndexer.put(names[x], x);
			}
			Set<String> sectionLetter = alphaIndexer.keySet();
			ArrayList<String> sectionList = new ArrayList<String>(sectionLetter);
			// Sections follow String order, so digits come before letters and "A" before "B".
			Collections.sort(sectionList);
			this.titles = new String[sectionList.size()];
			sectionList.toArray(this.titles);

			for (String type : sectionList) {

				ArrayList<LawFirm> lawfirmlist = new ArrayList<LawFirm>();
				for (LawFirm mlawFirm2 : arr_lawfirm) {
					// Both sides are lowercased here, so they still match the uppercased section
					// key.
					if (mlawFirm2.title.trim().substring(0, 1).toLowerCase().trim().equals(type.toLowerCase().trim())) {
						lawfirmlist.add(mlawFirm2);
					}
				}

				// Within a section, firms sort by full title ignoring case.
				Collections.sort(lawfirmlist, new Comparator<LawFirm>() {
					@Override
					public int compare(final LawFirm lhs, LawFirm rhs) {
						return lhs.title.toUpperCase().compareToIgnoreCase(rhs.title.toUpperCase());
					}
				});

				arr_lawfirm_list.add(lawfirmlist);
			}
		} else if (tabType == 2) {// for state

			LawFirm lawfirm;
			HashMap<String, ArrayList<LawFirm>> tnpNameMap = new HashMap<String, ArrayList<LawFirm>>();
			int exSize = arr_lawfirm.size();
			for (int x = 0; x < exSize; x++) {
				lawfirm = arr_lawfirm.get(x);
				if (!UtilClass.isNullOrBlank(lawfirm.state)) {
					ArrayList<LawFirm> listExhi;
					String key;
					// A state field such as "NY, CA" puts the same firm object in both the NY and
					// CA lists. Blank pieces, as in "NY,,CA", are skipped.
					String[] ar = lawfirm.state.split(",");
					for (int m = 0; m < ar.length; m++) {
						key = ar[m].trim();
						if (!UtilClass.isNullOrBlank(key)) {
							listExhi = tnpNameMap.get(key);
							if (listExhi == null)
								listExhi = new ArrayList<LawFirm>();
							listExhi.add(lawfirm);
							tnpNameMap.put(key, listExhi);
						}
					}
				}
			}

			// Section order follows lawfirmstateList, not the map. An entry opens a section only
			// when its value is non-blank and its key matched at least one firm, so states with no
			// firms get no section. A null list yields no sections.
			if (lawfirmstateList != null) {
				ArrayList<LawFirm> spl;
				for (int x = 0, size = lawfirmstateList.size(); x < size; x++) {
					LayoutChild child = lawfirmstateList.get(x);
					spl = tnpNameMap.get(child.key);
					if (!UtilClass.isNullOrBlank(child.value) && spl != null) {
						sectionLetters.add(child.value);
						Collections.sort(spl, new Comparator<LawFirm>() {
							@Override
							public int compare(final LawFirm lhs, final LawFirm rhs) {
								return lhs.title.toUpperCase().compareToIgnoreCase(rhs.title.toUpperCase());
							}
						});
						// The lookup uses child.key while the title comes from child.value, so a
						// key and its display text can differ.
						arr_lawfirm_list.add(spl);
					}
				}
			}
			tnpNameMap.clear();
		} else {// for practice area
			LawFirm lawfirm;
			HashMap<String, ArrayList<LawFirm>> tnpNameMap = new HashMap<String, ArrayList<LawFirm>>();
			int exSize = arr_lawfirm.size();
			for (int x = 0; x < exSize; x++) {
				lawfirm = arr_lawfirm.get(x);
				if (!UtilClass.isNullOrBlank(lawfirm.practiceArea)) {
					ArrayList<LawFirm> listExhi;
					String key;
					String[] ar = lawfirm.practiceArea.split(",");
					for (int m = 0; m < ar.length; m++) {
						key = ar[m].trim();
						if (!UtilClass.isNullOrBlank(key)) {
							listExhi = tnpNameMap.get(key);
							if (listExhi == null)
								listExhi = new ArrayList<LawFirm>();
							listExhi.add(lawfirm);
							tnpNameMap.put(key, listExhi);
						}
					}
				}
			}

			if (lawfirmpracticeAreaList != null) {
				ArrayList<LawFirm> spl;
				for (int x = 0, size = lawfirmpracticeAreaList.size(); x < size; x++) {
					LayoutChild child = lawfirmpracticeAreaList.get(x);
					spl = tnpNameMap.get(child.key);
					if (!UtilClass.isNullOrBlank(child.value) && spl != null) {
						sectionLetters.add(child.value);
						Collections.sort(spl, new Comparator<LawFirm>() {
							@Override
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

		// Titles take the values in the order their lists were added, keeping titles[i] aligned
		// with list i.
		if (tabType == 2 || tabType == 3) {
			ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
			this.titles = new String[sectionList.size()];
			sectionList.toArray(this.titles);
		}

	}

	/**
	 * @return A list of all of the sections. Each section is a pair of section title to list of rows.
	 */
	public List<Pair<String, List<LawFirm>>> getAllData() {

		List<Pair<String, List<LawFirm>>> res = new ArrayList<Pair<String, List<LawFirm>>>();
		// Each entry pairs a title with the section's own list object, not a copy.
		for (int i = 0; i < getCount(); i++) {
			res.add(getOneSection(i));
		}

		return res;
	}

	/**
	 * Add all law firm data to one collection
	 */
	public List<LawFirm> getFlattenedData() {
		List<LawFirm> res = new ArrayList<LawFirm>();
		for (int i = 0; i < getCount(); i++) {
			// Concatenates the sections in display order, so paging in getRows follows the
			// sectioned order.
			res.addAll(getOneSection(i).second);
		}
		return res;
	}

	public Pair<Boolean, List<LawFirm>> getRows(int page) {
		List<LawFirm> flattenedData = getFlattenedData();

		int seminarPerPage = 5;

		Pair<Boolean, List<LawFirm>> pair;
		// Pages start at 1. With 12 firms, page 1 gives rows 0–4 and true; page 2 gives rows 5–9
		// and true, since 10 < 12; page 3 gives rows 10–11 and false, since 15 < 12 fails. A page
		// below 1, or one that starts past the end, makes subList throw.
		if (page == 1) {
			pair = new Pair<Boolean, List<LawFirm>>(seminarPerPage < flattenedData.size(),
					flattenedData.subList(0, Math.min(seminarPerPage, flattenedData.size())));
		} else {
			// Blocks the calling thread for two seconds before later pages are sliced.
			SystemClock.sleep(2000);
			pair = new Pair<Boolean, List<LawFirm>>(page * seminarPerPage < flattenedData.size(),
					flattenedData.subList((page - 1) * seminarPerPage, Math.min(page * seminarPerPage, flattenedData.size())));
		}
		return pair;
	}

	public Pair<String, List<LawFirm>> getOneSection(int i) {
		return new Pair<String, List<LawFirm>>(this.titles[i], arr_lawfirm_list.get(i));
	}

	public int getCount() {
		return arr_lawfirm_list.size();
	}
}
