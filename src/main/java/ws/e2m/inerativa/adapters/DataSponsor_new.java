/*
 * Arranges sponsors into titled sections in one of two ways chosen by tabType. With 1, sponsors
 * are grouped by type, sections follow arr_child's Displayorder, and sponsors within a section
 * follow DisplayOrderInCategory. With 2, sponsors are grouped by the uppercased first letter of
 * sponsorname. Any other tabType builds nothing, so getCount is 0. The constructor fills
 * arr_sponser_list and the parallel titles array, which the readers index together; getRows pages
 * the flattened list five at a time.
 */
package ws.e2m.inerativa.adapters;

import android.os.SystemClock;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import ws.e2m.inerativa.models.LayoutChildSponsor;
import ws.e2m.inerativa.models.Sponsor;
import ws.e2m.inerativa.util.UtilClass;

public class DataSponsor_new {
	String[] titles = null;

	private ArrayList<ArrayList<Sponsor>> arr_sponser_list = new ArrayList<ArrayList<Sponsor>>();
	/**
	 * Set only by the alphabetical branch; the type branch uses a local list of the same name.
	 */
	ArrayList<String> sectionList;

	public DataSponsor_new(ArrayList<Sponsor> arr_sponser, int tabType, ArrayList<LayoutChildSponsor> arr_child) {

		if (tabType == 1) {
			Sponsor sponser;
			HashMap<String, ArrayList<Sponsor>> tnpNameMap = new HashMap<String, ArrayList<Sponsor>>();
			int spSize = arr_sponser.size();
			for (int x = 0; x < spSize; x++) {
				sponser = arr_sponser.get(x);
				if (!UtilClass.isNullOrBlank(sponser.sponsortype)) {
					ArrayList<Sponsor> listSponser;
					String key;
					// A sponsortype such as "gold, silver" files the same Sponsor under both keys,
					// and blank pieces are skipped.
					String[] ar = sponser.sponsortype.split(",");
					for (int m = 0; m < ar.length; m++) {
						key = ar[m].trim();
						if (!UtilClass.isNullOrBlank(key)) {
							listSponser = tnpNameMap.get(key);
							if (listSponser == null)
								listSponser = new ArrayList<Sponsor>();
							listSponser.add(sponser);
							tnpNameMap.put(key, listSponser);
						}
					}
				}
			}

			final Vector<String> sectionLetters = new Vector<String>();
			if (arr_child != null && !arr_child.isEmpty()) {
				// Sorts the caller's arr_child in place by Displayorder, which must parse as an
				// int or the sort throws NumberFormatException. The three-way compare avoids the
				// overflow that subtraction could give.
				Collections.sort(arr_child, new Comparator<LayoutChildSponsor>() {
					@Override
					public int compare(LayoutChildSponsor lhs, LayoutChildSponsor rhs) {
						int lhsval = Integer.parseInt(lhs.Displayorder);
						int rhsval = Integer.parseInt(rhs.Displayorder);
						return lhsval < rhsval ? -1 : (lhsval == rhsval ? 0 : 1);
					}
				});
			}

			if (arr_child != null) {
				ArrayList<Sponsor> spl;
				for (int x = 0, size = arr_child.size(); x < size; x++) {
					LayoutChildSponsor child = arr_child.get(x);
					spl = tnpNameMap.get(child.key);
					// Only entries with a non-blank value whose key matched some sponsor open a
					// section, and that value becomes the section title.
					if (!UtilClass.isNullOrBlank(child.value) && spl != null) {
						sectionLetters.add(child.value);
						Collections.sort(spl, new Comparator<Sponsor>() {
							@Override
							public int compare(Sponsor lhs, Sponsor rhs) {
								// Every sponsor in a matched group needs a DisplayOrderInCategory
								// that parses as an int.
								int lhsval = Integer.parseInt(lhs.DisplayOrderInCategory);
								int rhsval = Integer.parseInt(rhs.DisplayOrderInCategory);
								return lhsval < rhsval ? -1 : (lhsval == rhsval ? 0 : 1);
							}
						});
						// When isPrivate is "false" in any case, each sponsor's typeName is set to
						// the section title; any other value sets it to an empty string. Because
						// one Sponsor object can sit in several sections, it keeps the typeName
						// from the last section processed.
						if (child.isPrivate.equalsIgnoreCase("false"))
							arr_sponser_list.add(getSponserWithType(spl, child.value));
						else
							arr_sponser_list.add(getSponserWithType(spl, ""));
					}
				}
			}
			tnpNameMap.clear();
			ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
			this.titles = new String[sectionList.size()];
			sectionList.toArray(this.titles);


		} else if (tabType == 2) {// for alphabetical
			Set<String> sectionLetter = new HashSet<String>();
			HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
			Sponsor s;
			int size = arr_sponser.size();
			String[] names = new String[size];
			for (int x = 0; x < size; x++) {
				s = arr_sponser.get(x);
				// Each sponsorname needs a non-space character, or substring throws; the map keys
				// act as the set of distinct letters.
				names[x] = s.sponsorname.trim().substring(0, 1).toUpperCase();
				alphaIndexer.put(names[x], x);
			}
			sectionLetter = alphaIndexer.keySet();
			sectionList = new ArrayList<String>(sectionLetter);
			Collections.sort(sectionList);
			this.titles = new String[sectionList.size()];
			sectionList.toArray(this.titles);
			arr_sponser_list = new ArrayList<ArrayList<Sponsor>>();

			for (String type : sectionList) {
				ArrayList<Sponsor> spklist = new ArrayList<Sponsor>();
				for (Sponsor s1 : arr_sponser) {
					if (s1.sponsorname.trim().substring(0, 1).toLowerCase().trim().equals(type.toLowerCase().trim())) {
						spklist.add(s1);
					}
				}
				// Sponsors within a letter sort by full name ignoring case.
				Collections.sort(spklist, new Comparator<Sponsor>() {
					@Override
					public int compare(Sponsor lhs, Sponsor rhs) {
						return lhs.sponsorname.toUpperCase().compareToIgnoreCase(rhs.sponsorname.toUpperCase());
					}
				});

				arr_sponser_list.add(spklist);
			}
		}
	}

	/**
	 * Sets typeName on the given objects themselves, not on copies, and returns them in a new
	 * list; null or empty input gives an empty list.
	 */
	private ArrayList<Sponsor> getSponserWithType(ArrayList<Sponsor> objsponsers, String typeName) {
		ArrayList<Sponsor> msponsors = new ArrayList<Sponsor>();
		if (objsponsers != null && !objsponsers.isEmpty())
			for (Sponsor objspn : objsponsers) {
				objspn.typeName = typeName;
				msponsors.add(objspn);
			}
		return msponsors;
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

	public Pair<Boolean, List<Sponsor>> getRows(int page) {
		List<Sponsor> flattenedData = getFlattenedData();

		int seminarPerPage = 5;

		Pair<Boolean, List<Sponsor>> pair;
		if (page == 1) {
			pair = new Pair<Boolean, List<Sponsor>>(seminarPerPage < flattenedData.size(),
					flattenedData.subList(0, Math.min(seminarPerPage, flattenedData.size())));
		} else {
			// Pages after the first pause two seconds. With 6 sponsors, page 2 returns index 5
			// alone with false, since 10 < 6 fails.
			SystemClock.sleep(2000);
			pair = new Pair<Boolean, List<Sponsor>>(page * seminarPerPage < flattenedData.size(),
					flattenedData.subList((page - 1) * seminarPerPage, Math.min(page * seminarPerPage, flattenedData.size())));
		}
		return pair;
	}

	public Pair<String, List<Sponsor>> getOneSection(int i) {
		return new Pair<String, List<Sponsor>>(this.titles[i], arr_sponser_list.get(i));
	}

	public int getCount() {
		return arr_sponser_list.size();
	}
}
