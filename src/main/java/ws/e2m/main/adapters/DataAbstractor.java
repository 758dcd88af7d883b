/*
 * Groups AbstractBean items into titled sections for an indexed list and serves them whole,
 * flattened, or in pages of five. The constructor does all the work: for tabType 1 it buckets
 * beans by each comma-separated category name, then walks arr_child in order and emits one section
 * per child whose key matches a bucket and whose value is non-blank, using that value as the
 * title. For any other tabType no sections are built and getCount is 0. titles and arr_exhi_list
 * are parallel, index i of each forming section i.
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

import ws.e2m.main.models.AbstractBean;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.util.UtilClass;

public class DataAbstractor {

	private ArrayList<ArrayList<AbstractBean>> arr_exhi_list = new ArrayList<ArrayList<AbstractBean>>();
	
	String[] titles = null;
	
	public DataAbstractor(ArrayList<AbstractBean> arr_exhi,  int tabType,
			ArrayList<LayoutChild> arr_child,
			ArrayList<LayoutChild> productList) {
		
		Vector<String> sectionLetters = new Vector<String>();
		Vector<String> sectionIDs = new Vector<String>();
		Set<String> tempsectionLetters = new HashSet<String>();

		
		if (tabType == 1) {
			ArrayList<AbstractBean> listExhi;
			HashMap<String, ArrayList<AbstractBean>> tnpNameMap = new HashMap<String, ArrayList<AbstractBean>>();
			int exSize = arr_exhi.size();
			for (int x = 0; x < exSize; x++) {
				AbstractBean abstractBean = arr_exhi.get(x);
				if (!UtilClass.isNullOrBlank(abstractBean.CategoryName)) {
					// A bean with CategoryName "Shoes, Bags" lands in both the Shoes and Bags
					// buckets after trimming; blank pieces, such as after a trailing comma, are
					// skipped.
					String[] ar = abstractBean.CategoryName.split(",");
					listExhi = null;
					
					for (int m = 0; m < ar.length; m++) {
						String key = ar[m].trim();
						if (UtilClass.isNullOrBlank(key))
							continue;
						listExhi = tnpNameMap.get(key);
						if (listExhi == null)
							listExhi = new ArrayList<>();
						
						listExhi.add(abstractBean);
						tnpNameMap.put(key, listExhi);
					}
					
				}
			}
			
			if (arr_child != null) {
				int size = arr_child.size();
				for (int x = 0; x < size; x++) {
					LayoutChild child = arr_child.get(x);
					// Lookup is by exact key; a child with no matching bucket or a blank value
					// yields no section, so section order follows arr_child rather than the
					// category names.
					ArrayList<AbstractBean> spl = tnpNameMap.get(child.key);
					if (!UtilClass.isNullOrBlank(child.value) && spl != null) {
						sectionLetters.add(child.value);
						// Sorts the bucket in place by each bean's whole CategoryName, ignoring
						// case; if two children share a key, the same list object is added as two
						// sections.
						Collections.sort(spl, new Comparator<AbstractBean>() {
							
							@Override
							public int compare(AbstractBean lhs,
									AbstractBean rhs) {
								return  lhs.CategoryName.toUpperCase().compareToIgnoreCase(rhs.CategoryName.toUpperCase());
							}
						});
						
						arr_exhi_list.add(spl);
					}
				}
			}
			
			tnpNameMap.clear();
		}
		
		tempsectionLetters.clear();

		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
		
		// Built from sectionLetters in insertion order, which matches the order lists were added
		// to arr_exhi_list.
		titles = new String[sectionList.size()];
		sectionList.toArray(titles);

		
		sectionIDs.removeAllElements();
	}

	public List<Pair<String, List<AbstractBean>>> getAllData() {
		List<Pair<String, List<AbstractBean>>> res = new ArrayList<Pair<String, List<AbstractBean>>>();

		for (int i = 0; i < getCount(); i++) {
			res.add(getOneSection(i));
		}

		return res;
	}

	public List<AbstractBean> getFlattenedData() {
		List<AbstractBean> res = new ArrayList<>();

		for (int i = 0; i < getCount(); i++) {
			res.addAll(getOneSection(i).second);
		}

		return res;
	}

	public Pair<Boolean, List<AbstractBean>> getRows(int page) {
		List<AbstractBean> flattenedData = getFlattenedData();
		final int PAGE_SIZE = 5;

		// With 12 items: page 1 returns items 0-4 and true, page 2 returns 5-9 and true since 10 <
		// 12, page 3 returns 10-11 and false. Pages after the first sleep two seconds on the
		// calling thread; page must be at least 1 with its start inside the list, or subList
		// throws.
		if (page == 1) {
			return new Pair<Boolean, List<AbstractBean>>(PAGE_SIZE < flattenedData.size(),
					flattenedData.subList(0, Math.min(PAGE_SIZE, flattenedData.size())));
		}

		SystemClock.sleep(2000);

		return new Pair<Boolean, List<AbstractBean>>(
				page * PAGE_SIZE < flattenedData.size(), flattenedData.subList(
						(page - 1) * PAGE_SIZE,
						Math.min(page * PAGE_SIZE, flattenedData.size())));
	}

	public Pair<String, List<AbstractBean>> getOneSection(int index) {
		// index must be below getCount; the pair shares the stored list rather than a copy.
		return new Pair<String, List<AbstractBean>>(titles[index], arr_exhi_list.get(index));
	}

	public int getCount() {
		return arr_exhi_list.size();
	}

}
