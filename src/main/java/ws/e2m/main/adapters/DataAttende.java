/*
 * Sorts attendees into sections keyed by the upper-cased first letter of either lastName (sortBy
 * "1") or firstName (any other value), and serves them whole, flattened, or five per page. The
 * constructor builds the sorted letter titles first, then one sorted group per letter, keeping
 * titles and arr_exhi_list at matching indexes. Along the way it also splits each attendeeName
 * into fName and lName.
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

import ws.e2m.main.models.Attendee;

public class DataAttende {

	private ArrayList<ArrayList<Attendee>> arr_exhi_list = new ArrayList<ArrayList<Attendee>>();
	
	String[] titles = null;
	
	private	String sortBy="";
	
	public DataAttende(ArrayList<Attendee> arr_exhi, String sortBy) {
		
		HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
		
		int size = arr_exhi.size();
		String[] names = new String[size];
		
		this.sortBy=sortBy;
		
		for (int x = 0; x < size; x++) {
			Attendee s = arr_exhi.get(x);
			// Splits at the last space: "Ana Maria Diaz" gives fName "Ana Maria" and lName "Diaz";
			// a single word gives the whole name and an empty lName.
			int end = s.attendeeName.trim().lastIndexOf(' ');
			
			s.fName = end < 0 ? s.attendeeName : s.attendeeName.substring(0, end);
			s.lName = end < 0 ? "" : s.attendeeName.substring(end + 1, s.attendeeName.length());
			// substring(0, 1) needs a lastName or firstName that is non-empty after trimming,
			// otherwise it throws.
			if(sortBy.equalsIgnoreCase("1"))
				 names[x] = s.lastName.trim().substring(0, 1).toUpperCase();
			else
				 names[x] = s.firstName.trim().substring(0, 1).toUpperCase();
			
			// Only the keys matter here: the map collapses repeated letters into one title each.
			alphaIndexer.put(names[x], x);
			
		}
		
		Set<String> sectionLetters = alphaIndexer.keySet();
		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
		// Natural String order, so Latin capitals run A to Z.
		Collections.sort(sectionList);
		titles = new String[sectionList.size()];
		sectionList.toArray(titles);

		// Each letter rescans the whole input comparing lower-cased initials, so a group holds
		// every attendee whose initial matches.
		for (String type : sectionList) {// Iterate all group
			
			ArrayList<Attendee> spklist = new ArrayList<>();
			for (Attendee s : arr_exhi) {
				if(sortBy.equalsIgnoreCase("1"))
				{
					if (s.lastName.trim().substring(0, 1).toLowerCase().trim().equals(type.toLowerCase().trim()))// Places in their Group
				    	spklist.add(s);
				}else {
					if (s.firstName.trim().substring(0, 1).toLowerCase().trim().equals(type.toLowerCase().trim()))// Places in their Group
				    	spklist.add(s);
				}
			}
			if (spklist != null && !spklist.isEmpty())
			{
				try {
					Collections.sort(spklist, new Comparator<Attendee>() {
						
						@Override
						public int compare(Attendee lhs, Attendee rhs) {
							
								// Within a group, orders by the full chosen name ignoring case; an
								// exception from sorting is swallowed and that group is not added.
								return sortBy.equalsIgnoreCase("1") ?lhs.lastName.toUpperCase().compareToIgnoreCase(rhs.lastName.toUpperCase()) : lhs.firstName.toUpperCase().compareToIgnoreCase(rhs.firstName.toUpperCase());
						}
					});
					arr_exhi_list.add(spklist);
				}catch(Exception e)
				{
					
				}
			}
			
		}

	}

	public List<Pair<String, List<Attendee>>> getAllData() {
		List<Pair<String, List<Attendee>>> res = new ArrayList<Pair<String, List<Attendee>>>();

		for (int i = 0; i < getCount(); i++) {
			res.add(getOneSection(i));
		}

		return res;
	}

	public List<Attendee> getFlattenedData() {
		List<Attendee> res = new ArrayList<>();

		for (int i = 0; i < getCount(); i++) {
			res.addAll(getOneSection(i).second);
		}

		return res;
	}

	public Pair<Boolean, List<Attendee>> getRows(int page) {
		List<Attendee> flattenedData = getFlattenedData();
		final int PAGE_SIZE = 5;

		// Five rows per page: with 7 attendees, page 1 returns 0-4 and true, page 2 waits two
		// seconds then returns 5-6 and false.
		if (page == 1) {
			return new Pair<Boolean, List<Attendee>>(PAGE_SIZE < flattenedData.size(),
					flattenedData.subList(0, Math.min(PAGE_SIZE, flattenedData.size())));
		}

		SystemClock.sleep(2000);

		return new Pair<Boolean, List<Attendee>>(
				page * PAGE_SIZE < flattenedData.size(), flattenedData.subList(
						(page - 1) * PAGE_SIZE,
						Math.min(page * PAGE_SIZE, flattenedData.size())));
	}

	public Pair<String, List<Attendee>> getOneSection(int index) {
		// index must be below getCount; the pair shares the stored group list.
		return new Pair<String, List<Attendee>>(titles[index], arr_exhi_list.get(index));
	}

	public int getCount() {
		return arr_exhi_list.size();
	}

}
