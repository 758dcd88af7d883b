/*
 * Groups exhibitors into titled sections in the constructor, either by category (tabType 1) or by
 * first letter of the name (tabType 2), keeping titles and arr_exhibitor_list index-aligned. The
 * category path uses the LayoutChild list to decide which categories appear, in what order and
 * under which header. Each category section is a per-section copy built by getExhibitorwithType.
 * The accessors below pair sections by index, flatten them, or page them five at a time.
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

import ws.e2m.main.models.Exhibitor;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.util.UtilClass;

public class DataExhibitor {

	/**
	 * Set only by the name tab; the category tab builds a local list of the same name.
	 */
	ArrayList<String> sectionList;

	String[] titles = null;
	private ArrayList<ArrayList<Exhibitor>> arr_exhibitor_list = new ArrayList<ArrayList<Exhibitor>>();
	public DataExhibitor(ArrayList<Exhibitor> arr_exhibitor, int tabType,ArrayList<LayoutChild> arr_child) {
		if(tabType == 1) // Sort By Category
		{
			HashMap<String,ArrayList<Exhibitor>>tnpNameMap = new HashMap<String,ArrayList<Exhibitor>>();
			Vector<String> sectionLetters = new Vector<String>();
			int spSize = arr_exhibitor.size();
			for(int s = 0; s < spSize; s++)
			{
				Exhibitor exhibitor = arr_exhibitor.get(s);
				if (!UtilClass.isNullOrBlank(exhibitor.exhibitorType)) {

					// exhibitorType is comma-separated, so an exhibitor typed "A, B" is added
					// under both trimmed keys "A" and "B".
					String[] ar = exhibitor.exhibitorType.split(",");

					for(int m = 0; m < ar.length; m++){
						String key = ar[m].trim();
						if (!UtilClass.isNullOrBlank(key)) {
							ArrayList<Exhibitor> listSession = tnpNameMap.get(key);
							if (listSession == null)
								listSession = new ArrayList<Exhibitor>();
							listSession.add(exhibitor);
							tnpNameMap.put(key, listSession);
						}
					}
				}
			}
			if(arr_child != null){
				int size = arr_child.size();
				for(int x = 0;x < size ; x++){
					LayoutChild child = arr_child.get(x);
					ArrayList<Exhibitor> spl = tnpNameMap.get(child.key);
					// A child with a blank value, or whose key no exhibitor carries, produces no
					// section.
					if(!UtilClass.isNullOrBlank(child.value)){
						if(spl != null){
							// With isPrivate "false" the section is appended, tagged with the
							// child's value. Any other isPrivate value inserts header and list at
							// index 0 with an empty tag. Private children P1 then P2 therefore end
							// up first as P2, P1, ahead of all others.
							if(child.isPrivate.equalsIgnoreCase("false")){
								arr_exhibitor_list.add(getExhibitorwithType(spl,child.value));
								sectionLetters.add(child.value);
							}else{
								sectionLetters.insertElementAt(child.value, 0);
								arr_exhibitor_list.add(0,getExhibitorwithType(spl,""));
							}
						}
					}
				}
			}			
			tnpNameMap.clear();
			ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
			titles = new String[sectionList.size()];
			sectionList.toArray(titles);

		}else if(tabType == 2){// Sort by Name
			HashSet<String> sectionLetters = new HashSet<String>();			
			HashMap<String,Integer> alphaIndexer = new HashMap<String,Integer>();			
			int size = arr_exhibitor.size();
			String[] names = new String[size];
			for (int x=0; x<size; x++) {
				Exhibitor s = arr_exhibitor.get(x);
				// The key is the uppercased first character of the trimmed name; an empty name
				// makes substring throw. Only the key set of alphaIndexer is used, as the distinct
				// letters.
				names[x] = s.exhibitorName.trim().substring(0,1).toUpperCase();
				alphaIndexer.put(names[x], x);
			}
			Set<String> sectionLetter=alphaIndexer.keySet();
			sectionList = new ArrayList<String>(sectionLetter);
			Collections.sort(sectionList);
			titles = new String[sectionList.size()];
			sectionList.toArray(titles);
			arr_exhibitor_list = new ArrayList<ArrayList<Exhibitor>>();
			// Each letter section scans every exhibitor, comparing first characters ignoring case,
			// and keeps input order.
			for (String type : sectionList) {
				ArrayList<Exhibitor> exlist = new ArrayList<Exhibitor>();
				for (Exhibitor s : arr_exhibitor) {
					if (s.exhibitorName.trim().substring(0,1).toLowerCase().trim().equals(type.toLowerCase().trim())) {
						exlist.add(s);
					}
				}
				arr_exhibitor_list.add(exlist);
			}
		}
	}

	public List<Pair<String, List<Exhibitor>>> getAllData() {
		List<Pair<String, List<Exhibitor>>> res = new ArrayList<Pair<String, List<Exhibitor>>>();
		for (int i = 0; i < getCount(); i++) {
			res.add(getOneSection(i));
		}
		return res;
	}

	public List<Exhibitor> getFlattenedData() {
		List<Exhibitor> res = new ArrayList<Exhibitor>();
		for (int i = 0; i < getCount(); i++) {
			res.addAll(getOneSection(i).second);
		}
		return res;
	}

	public Pair<Boolean, List<Exhibitor>> getRows(int page) {
		List<Exhibitor> flattenedData = getFlattenedData();
		Pair<Boolean, List<Exhibitor>> pair = null;
		if (page == 1) {
			pair = new Pair<Boolean, List<Exhibitor>>(true, flattenedData.subList(0, Math.min(5, flattenedData.size())));
		} else {
			SystemClock.sleep(2000);
			pair = new Pair<Boolean, List<Exhibitor>>((page * 5) >= flattenedData.size() ? false : true, flattenedData.subList((page - 1) * 5, Math.min((page * 5), flattenedData.size())));
		}
		return pair;
	}

	public Pair<String, List<Exhibitor>> getOneSection(int index) {
		return new Pair<String, List<Exhibitor>>(titles[index], arr_exhibitor_list.get(index));		
	}

	/**
	 * Makes a new Exhibitor per entry, so typeName can differ per section without touching the
	 * input objects. It then sorts ascending by displayOrder parsed as an integer; a non-numeric
	 * value throws. A null or empty input gives an empty list.
	 */
	private ArrayList<Exhibitor> getExhibitorwithType(ArrayList<Exhibitor> arrex,String typeName){
		ArrayList<Exhibitor> mexhibitors = new ArrayList<Exhibitor>();
		if(arrex != null && !arrex.isEmpty()){
			for (Exhibitor objExhibitor : arrex) {
				Exhibitor mexhibitor = new Exhibitor();
				mexhibitor.address = objExhibitor.address;
				mexhibitor.boothNo = objExhibitor.boothNo;
				mexhibitor.city = objExhibitor.city;
				mexhibitor.contactNo = objExhibitor.contactNo;
				mexhibitor.details = objExhibitor.details;
				mexhibitor.displayOrder = objExhibitor.displayOrder;
				mexhibitor.emailID = objExhibitor.emailID;
				mexhibitor.eventID = objExhibitor.eventID;
				mexhibitor.exhibitorName = objExhibitor.exhibitorName;
				mexhibitor.exhibitorType = objExhibitor.exhibitorType;
				mexhibitor.facebook = objExhibitor.facebook;
				mexhibitor.firstName = objExhibitor.firstName;
				mexhibitor.instanceId = objExhibitor.instanceId;
				mexhibitor.isInBooth = objExhibitor.isInBooth;
				mexhibitor.lastName = objExhibitor.lastName;
				mexhibitor.linkedIn = objExhibitor.linkedIn;
				mexhibitor.logo = objExhibitor.logo;
				mexhibitor.product = objExhibitor.product;
				mexhibitor.state = objExhibitor.state;
				mexhibitor.twitter = objExhibitor.twitter;
				mexhibitor.typeName = typeName;
				mexhibitor.UploadedImages = objExhibitor.UploadedImages;
				mexhibitor.website = objExhibitor.website;
				mexhibitor.zip = objExhibitor.zip;
				mexhibitors.add(mexhibitor);
			}
		}
		if(mexhibitors != null && !mexhibitors.isEmpty()){
			Collections.sort(mexhibitors, new Comparator<Exhibitor>() {
				@Override
				public int compare(Exhibitor lhs, Exhibitor rhs) {
					int lhsval = Integer.parseInt(lhs.displayOrder);
					int rhsval = Integer.parseInt(rhs.displayOrder);
					return lhsval < rhsval ? -1 : (lhsval==rhsval ? 0 : 1);

				}
			});
		}
		return mexhibitors;
	}

	public int getCount() {
		return arr_exhibitor_list.size();
	}
	

	/**
	 * Returns the value of the first non-null child whose key matches ignoring case, or null when
	 * none match or the list is null or empty.
	 */
	private String getCategory(String key,ArrayList<LayoutChild> arr_child) {
		String val = null;
		if (arr_child != null && !arr_child.isEmpty()) {
			for (LayoutChild mLayoutChild : arr_child) {
				if (mLayoutChild != null && mLayoutChild.key.equalsIgnoreCase(key)) {
					val = mLayoutChild.value;
					break;
				} 
			}
		}
		return val;
	}
}
