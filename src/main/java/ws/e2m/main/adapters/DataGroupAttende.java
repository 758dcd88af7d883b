/*
 * Builds one section per attendee group, in the order of the GroupAttendee list, and sorts each
 * section by last or first name according to sortBy. The constructor fills titles and
 * arr_attendee_list in step. The accessors then pair, flatten or page them five at a time, like
 * the other section builders.
 */
package ws.e2m.main.adapters;

import android.os.SystemClock;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.GroupAttendee;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.util.UtilClass;

public class DataGroupAttende {

	ArrayList<String> sectionList;

	String[] titles = null;
	/**
	 * "1" (any case) sorts each section by last name; any other value sorts by first name.
	 */
	String sortBy = "";
	private ArrayList<ArrayList<Attendee>> arr_attendee_list = new ArrayList<ArrayList<Attendee>>();
	public DataGroupAttende(ArrayList<Attendee> arr_attendee, int tabType,ArrayList<GroupAttendee> attendeegroups, String sortBy) {

		HashMap<String,ArrayList<Attendee>>tnpNameMap = new HashMap<String,ArrayList<Attendee>>();
		Vector<String> sectionLetters = new Vector<String>();
		int spSize = arr_attendee.size();

		this.sortBy = sortBy;
		for(int s = 0; s < spSize; s++)
		{
			Attendee attendee = arr_attendee.get(s);
			if (!UtilClass.isNullOrBlank(attendee.groupId)) {

				// groupId is comma-separated, and the regex also strips spaces around each comma.
				// "g1 , g2" yields keys "g1" and "g2", and the attendee goes in both groups.
				List<String> items = Arrays.asList(attendee.groupId.trim().split("\\s*,\\s*"));
				for(int m = 0; m < items.size(); m++){
					String key = items.get(m).trim();
					if (!UtilClass.isNullOrBlank(key)) {
						ArrayList<Attendee> listAttendee = tnpNameMap.get(key);
						if (listAttendee == null)
							listAttendee = new ArrayList<Attendee>();
						listAttendee.add(attendee);
						tnpNameMap.put(key, listAttendee);
					}
				}
			}
		}
		if(attendeegroups != null){
			int size = attendeegroups.size();
			for(int x = 0;x < size ; x++){
				GroupAttendee child = attendeegroups.get(x);
				ArrayList<Attendee> spl = tnpNameMap.get(child.groupID);
				// A group becomes a section only when its groupID is non-blank and at least one
				// attendee listed it; its groupName is the header.
				if(!UtilClass.isNullOrBlank(child.groupID)){
					if(spl != null){						
						arr_attendee_list.add(getAttendeewithType(spl,child.groupName));
						sectionLetters.add(child.groupName);
					}
				}
			}
		}			
		tnpNameMap.clear();
		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
		titles = new String[sectionList.size()];
		sectionList.toArray(titles);
	}

	public List<Pair<String, List<Attendee>>> getAllData() {
		List<Pair<String, List<Attendee>>> res = new ArrayList<Pair<String, List<Attendee>>>();
		for (int i = 0; i < getCount(); i++) {
			res.add(getOneSection(i));
		}
		return res;
	}

	public List<Attendee> getFlattenedData() {
		List<Attendee> res = new ArrayList<Attendee>();
		for (int i = 0; i < getCount(); i++) {
			res.addAll(getOneSection(i).second);
		}
		return res;
	}

	public Pair<Boolean, List<Attendee>> getRows(int page) {
		List<Attendee> flattenedData = getFlattenedData();
		Pair<Boolean, List<Attendee>> pair = null;
		if (page == 1) {
			pair = new Pair<Boolean, List<Attendee>>(true, flattenedData.subList(0, Math.min(5, flattenedData.size())));
		} else {
			SystemClock.sleep(2000);
			pair = new Pair<Boolean, List<Attendee>>((page * 5) >= flattenedData.size() ? false : true, flattenedData.subList((page - 1) * 5, Math.min((page * 5), flattenedData.size())));
		}
		return pair;
	}

	public Pair<String, List<Attendee>> getOneSection(int index) {
		return new Pair<String, List<Attendee>>(titles[index], arr_attendee_list.get(index));		
	}

	private ArrayList<Attendee> getAttendeewithType(ArrayList<Attendee> arrex,String typeName){
		ArrayList<Attendee> mAttendes = new ArrayList<Attendee>();
		if(arrex != null && !arrex.isEmpty()){
			for (Attendee objAttendee : arrex) {
				// Entries are the input Attendee objects themselves, not copies, so setting
				// groupName changes the caller's objects.
				Attendee mAttendee = objAttendee;
				mAttendee.groupName = typeName;
				mAttendes.add(mAttendee);
			}
		}
		if(mAttendes != null && !mAttendes.isEmpty()){
			Collections.sort(mAttendes, new Comparator<Attendee>() {
				@Override
				public int compare(Attendee lhs, Attendee rhs) {
					// Both names are uppercased and then compared ignoring case.
					if(DataGroupAttende.this.sortBy.equalsIgnoreCase("1"))
						return lhs.lastName.toUpperCase().compareToIgnoreCase(rhs.lastName.toUpperCase());
					return lhs.firstName.toUpperCase().compareToIgnoreCase(rhs.firstName.toUpperCase());
				}
			});
		}
		return mAttendes;
	}

	public int getCount() {
		return arr_attendee_list.size();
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
