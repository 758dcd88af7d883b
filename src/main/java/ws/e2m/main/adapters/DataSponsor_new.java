/*
 * Builds sponsor sections in one of two ways chosen by tabType. Tab 1 groups by the
 * comma-separated sponsortype keys and orders and titles sections by the LayoutChildSponsor list.
 * Tab 2 groups alphabetically by the initial of sponsorname. Any other tabType leaves titles null
 * and no sections, so getCount is 0. For tab 1, each sponsor's typeName is set from its category
 * before the section is stored, and the accessors read titles and arr_sponser_list index-aligned.
 */
package ws.e2m.main.adapters;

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

import ws.e2m.main.models.LayoutChildSponsor;
import ws.e2m.main.models.Sponsor;
import ws.e2m.main.util.UtilClass;

public class DataSponsor_new {

	String[] titles = null;
	private ArrayList<ArrayList<Sponsor>> arr_sponser_list = new ArrayList<ArrayList<Sponsor>>();
	/**
	 * Only the tab 2 branch assigns this; tab 1 uses a local list of the same name.
	 */
	ArrayList<String> sectionList;

	public DataSponsor_new(ArrayList<Sponsor> arr_sponser, int tabType, ArrayList<LayoutChildSponsor> arr_child) {

		if (tabType == 1) {
			HashMap<String, ArrayList<Sponsor>> tnpNameMap = new HashMap<String, ArrayList<Sponsor>>();
			Vector<String> sectionLetters = new Vector<String>();

			int spsize = arr_sponser.size();
			for (int x = 0; x < spsize; x++) {
				Sponsor sponser = arr_sponser.get(x);
				if (!UtilClass.isNullOrBlank(sponser.sponsortype)) {
					// A sponsor whose sponsortype is "a, b" lands in both the "a" and "b" lists.
					String[] ar = sponser.sponsortype.split(",");
					for (int m = 0; m < ar.length; m++) {
						String key = ar[m].trim();
						if (!UtilClass.isNullOrBlank(key)) {
							ArrayList<Sponsor> listSponser = tnpNameMap.get(key);
							if (listSponser == null)
								listSponser = new ArrayList<Sponsor>();
							listSponser.add(sponser);
							tnpNameMap.put(key, listSponser);
						}
					}

				}
			}
			// Sorts the caller's list in place by numeric Displayorder, which fixes section order.
			// Each Displayorder must parse as an int.
			if (arr_child != null && !arr_child.isEmpty())
				Collections.sort(arr_child, new Comparator<LayoutChildSponsor>() {
					public int compare(LayoutChildSponsor lhs, LayoutChildSponsor rhs) {
						int lhsval = Integer.parseInt(lhs.Displayorder);
						int rhsval = Integer.parseInt(rhs.Displayorder);
						return lhsval < rhsval ? -1 : (lhsval == rhsval ? 0 : 1);
					}
				});

			if (arr_child != null) {
				int size = arr_child.size();
				for (int x = 0; x < size; x++) {
					LayoutChildSponsor child = arr_child.get(x);
					// The key is looked up as is. Children with a blank value or no matching
					// sponsors give no section.
					ArrayList<Sponsor> spl = tnpNameMap.get(child.key);

					if (!UtilClass.isNullOrBlank(child.value) && spl != null) {
						sectionLetters.add(child.value);

						// Within a category, sponsors are ordered by DisplayOrderInCategory, which
						// must also parse as an int.
						Collections.sort(spl, new Comparator<Sponsor>() {
							public int compare(Sponsor lhs, Sponsor rhs) {
							int lhsval = Integer.parseInt(lhs.DisplayOrderInCategory);
							int rhsval = Integer.parseInt(rhs.DisplayOrderInCategory);
							return lhsval < rhsval ? -1 : (lhsval == rhsval ? 0 : 1);
							}
						});

						// Any isPrivate other than "false", ignoring case, gives the sponsors a
						// blank typeName.
						if(child.isPrivate.equalsIgnoreCase("false"))
							arr_sponser_list.add(getSponserWithType(spl,child.value));
						else
							arr_sponser_list.add(getSponserWithType(spl,"")); // Blank type for default data in category
						}
				}
			}
			tnpNameMap.clear();
			ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
			titles = new String[sectionList.size()];
			sectionList.toArray(titles);


		}

		else if (tabType == 2) {
			Set<String> sectionLetters = new HashSet<String>();
			HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
			int size = arr_sponser.size();
			String[] names = new String[size];
			for (int x = 0; x < size; x++) {

				// Each sponsorname must be non-empty after trimming. Sections come in sorted
				// letter order, with members sorted by name ignoring case.
				names[x] = arr_sponser.get(x).sponsorname.trim().substring(0, 1).toUpperCase();
				alphaIndexer.put(names[x], x);

			}
			// get the list of unique starting alphabets
			sectionLetters = alphaIndexer.keySet();
			// convert to an array list and sort
			sectionList = new ArrayList<String>(sectionLetters);
			Collections.sort(sectionList);
			titles = new String[sectionList.size()];
			sectionList.toArray(titles);
			arr_sponser_list = new ArrayList<ArrayList<Sponsor>>();

			for (String type : sectionList) {
				ArrayList<Sponsor> spklist = new ArrayList<Sponsor>();
				for (Sponsor s : arr_sponser) {

					if (s.sponsorname.trim().substring(0, 1).toLowerCase().trim().equals(type.toLowerCase().trim()))
						spklist.add(s);

				}
				Collections.sort(spklist, new Comparator<Sponsor>() {
					public int compare(Sponsor lhs, Sponsor rhs) {
						return lhs.sponsorname.toUpperCase().compareToIgnoreCase(rhs.sponsorname.toUpperCase());
					}
				});
				arr_sponser_list.add(spklist);
			}

		}

	}

	/**
	 * Returns a new list holding the same Sponsor objects, after setting typeName on each. Because
	 * the objects are shared, a sponsor in several categories keeps the typeName of the last one
	 * processed. A null or empty input gives an empty list.
	 */
	private ArrayList<Sponsor> getSponserWithType(ArrayList<Sponsor> objsponsers, String typeName) {
		ArrayList<Sponsor> msponsors = new ArrayList<Sponsor>();
		if (objsponsers != null && !objsponsers.isEmpty()) {
			for (Sponsor objspn : objsponsers) {
				objspn.typeName = typeName;
				msponsors.add(objspn);
			}
		}
		return msponsors;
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
	 * Serves pages of five. With 8 rows, page 2 returns rows 5 to 7 with false, since 10 >= 8.
	 * Pages after the first sleep two seconds.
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
		return new Pair<String, List<Sponsor>>(titles[index], arr_sponser_list.get(index));
	}

	public int getCount() {
		return arr_sponser_list.size();
	}

}
