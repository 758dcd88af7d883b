/*
 * Groups sessions into titled sections inside the constructor, either by track (tabType 2) or by
 * start date (tabType 1 or 3). Each branch adds one sorted list per section to arr_session_list
 * and its header to sectionLetters. sectionLetters is copied into titles at the end, so titles[i]
 * labels arr_session_list.get(i). The accessors read these two parallel structures: getOneSection
 * pairs them, getAllData and getFlattenedData walk every section, and getRows pages the flat list
 * five at a time. Any other tabType leaves both empty, so getCount returns 0.
 */
package ws.e2m.main.adapters;

import android.os.SystemClock;
import android.util.Pair;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.Session;
import ws.e2m.main.util.UtilClass;

public class DataCatalog {
	/**
	 * Section headers, index-aligned with arr_session_list; filled once, at the end of the
	 * constructor.
	 */
	String[] titles = null;
	private ArrayList<ArrayList<Session>> arr_session_list = new ArrayList<ArrayList<Session>>();

	public DataCatalog(ArrayList<Session> arr_session,int tabType,ArrayList<LayoutChild> arr_child,ArrayList<Session> trackList) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", new Locale("en"));
		SimpleDateFormat sdfDest = new SimpleDateFormat("MMM d, yyyy", new Locale("en"));

		Vector<String> sectionLetters = new Vector<String>();
		if(tabType == 2) // Sort By Track
		{
			// Collects the trimmed instanceId of every session titled "no-Track" (any case). The
			// second pass then drops those sessions and any session whose parentID names one of
			// them.
			HashMap<String,String>NoTrackArray=new HashMap<String,String>();
			HashMap<String,ArrayList<Session>>tnpNameMap = new HashMap<String,ArrayList<Session>>();

			int sessionSize = arr_session.size();
			for(int x = 0; x < sessionSize; x++)
			{
				Session session = arr_session.get(x);
				if(session.title.equalsIgnoreCase("no-Track")){
					NoTrackArray.put(session.instanceId.trim(),session.instanceId.trim());
				}
			}
			for(int x = 0; x < sessionSize; x++){
				Session session = arr_session.get(x);
				if(session.title.equalsIgnoreCase("no-Track") || NoTrackArray.containsKey(session.parentID)){
					continue;
				}
				// Remaining sessions are grouped under their trimmed parentID; a blank parentID
				// keeps the session out of every section.
				String key = session.parentID.trim();
				if (!UtilClass.isNullOrBlank(key)) {
					ArrayList<Session> listSession = tnpNameMap.get(key);
					if (listSession == null)
						listSession = new ArrayList<Session>();
					listSession.add(session);
					tnpNameMap.put(key, listSession);
				}
			}
	        if(trackList != null){
	        	// Sorts the caller's trackList in place, by titleDisplayOrder as an integer and
	        	// then by title ignoring case. A non-numeric order makes parseInt throw out of the
	        	// constructor.
	        	Collections.sort(trackList, new Comparator<Session>() {
					@Override
					public int compare(Session lhs, Session rhs) {						
						int lhstitleDisplayOrder = Integer.parseInt(lhs.titleDisplayOrder);
						int rhstitleDisplayOrder = Integer.parseInt(rhs.titleDisplayOrder);
						return lhstitleDisplayOrder==rhstitleDisplayOrder ? lhs.title.compareToIgnoreCase(rhs.title) : lhstitleDisplayOrder-rhstitleDisplayOrder;
					}
		        });	
		        int size = trackList.size();
		        for(int x = 0; x < size; x++){
		        	Session aSession = trackList.get(x);
		        	ArrayList<Session> spl=tnpNameMap.get(aSession.instanceId.trim());
		        	// Only tracks that received at least one session become sections, and the
		        	// header and list are added together so their indexes match.
		        	if(spl != null){
		        		sectionLetters.add(aSession.title);
		        		Collections.sort(spl, new Comparator<Session>() {
			    			public int compare(Session lhs, Session rhs) {
			    				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", new Locale("en"));
			    				int i = -1; 
			    				try{
			    					// Date and time are joined with a space and parsed as
			    					// "yyyy-MM-dd HH:mm"; a missing or unparsable time sorts last.
			    					// Equal start times fall back to comparing end times on each
			    					// session's own start date.
			    					i = compareTimes(sdf, lhs, rhs, lhs.startTime, rhs.startTime);
			    					if(i == 0){
			    						i = compareTimes(sdf, lhs, rhs, lhs.endTime, rhs.endTime);
			    					}
			    				}
			    				catch(Exception e){
			    					
			    				}
								return i;
			    			}
			    		});
			    		// Collections.sort is stable, so after this pass the list is ordered by
			    		// title ignoring case, and equal titles keep the time order set just
			    		// above.
			    		Collections.sort(spl, new Comparator<Session>() {
			    			public int compare(Session lhs, Session rhs) {
			    				return lhs.title.compareToIgnoreCase(rhs.title);
			    			}
			    		});
        	            arr_session_list.add(spl);
		        	}
		        }
	        }
			tnpNameMap.clear();
			
		}else if(tabType == 1 || tabType == 3){
			HashMap<String,ArrayList<Session>>tnpNameMap = new HashMap<String,ArrayList<Session>>();
			
			int size = arr_session.size();
			for(int x = 0; x < size; x++){
				Session session = arr_session.get(x);
				// With IS_OPTIMIZED_SERVICE every session is grouped by its trimmed startDate;
				// otherwise only sessions whose hasChild is "false" are. A blank startDate leaves
				// the session out either way.
				if(ws.e2m.main.util.UtilClass.IS_OPTIMIZED_SERVICE){
					String key = session.startDate.trim();
					if (!UtilClass.isNullOrBlank(key)) {
						ArrayList<Session> listSession = tnpNameMap.get(key);
						if (listSession == null)
							listSession = new ArrayList<Session>();
						listSession.add(session);
						tnpNameMap.put(key, listSession);
					}
				}else{
					if(session.hasChild.trim().equalsIgnoreCase("false")){
						String key = session.startDate.trim();
						if (!UtilClass.isNullOrBlank(key)) {
							ArrayList<Session> listSession = tnpNameMap.get(key);
							if (listSession == null)
								listSession = new ArrayList<Session>();
							listSession.add(session);
							tnpNameMap.put(key, listSession);
						}
					}
				}
			}
			
			ArrayList<String> tempsectionLettersList = new ArrayList<String>(tnpNameMap.keySet());
			// Orders the keys as calendar dates. If either key fails to parse as yyyy-MM-dd, the
			// pair compares equal.
			Collections.sort(tempsectionLettersList, new Comparator<String>() {
				@Override
				public int compare(String lhs, String rhs) {
					int i = 0;
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", new Locale("en"));
					try{
						Date lhsDate = sdf.parse(lhs);
						Date rhsDate = sdf.parse(rhs);
						i =  lhsDate.compareTo(rhsDate);
					}catch(Exception e){
						
					}
					return i;
				}
			});
			int tmpSize = tempsectionLettersList.size();
			for(int j = 0; j < tmpSize; j++){
				String key = tempsectionLettersList.get(j);
				ArrayList<Session> spl=tnpNameMap.get(key);
				if(spl != null){
					try {
						// The header is the key reformatted as "MMM d, yyyy" in English. If the
						// key fails to parse, the trace is printed and neither header nor list is
						// added, so the two stay aligned and those sessions are dropped.
						Date date = sdf.parse(key);
						sectionLetters.add(sdfDest.format(date));
						Collections.sort(spl, new Comparator<Session>() {
			    			public int compare(Session lhs, Session rhs) {
			    				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", new Locale("en"));
			    				int i = -1; 
			    				try{
			    					i = compareTimes(sdf, lhs, rhs, lhs.startTime, rhs.startTime);
			    					if(i == 0){
			    						i = compareTimes(sdf, lhs, rhs, lhs.endTime, rhs.endTime);
			    					}
			    				}
			    				catch(Exception e){
			    					
			    				}
								return i;
			    			}
			    		});
	        	        arr_session_list.add(spl);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
			tempsectionLettersList.clear();
			tnpNameMap.clear();
		}
		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
		titles = new String[sectionList.size()];
		sectionList.toArray(titles);
	}

	/**
	 * Each side's time is read on that session's own startDate, including end times. A side that
	 * yields null sorts after one that parses: null against a parsed date returns 1, the reverse
	 * returns -1, and two nulls return 0.
	 */
	private static int compareTimes(SimpleDateFormat sdf, Session lhs, Session rhs, String lhsTime, String rhsTime) {
		Date lhsDate = parseTime(sdf, lhs.startDate, lhsTime);
		Date rhsDate = parseTime(sdf, rhs.startDate, rhsTime);
		if (lhsDate == null || rhsDate == null)
			return lhsDate == null ? (rhsDate == null ? 0 : 1) : -1;
		return lhsDate.compareTo(rhsDate);
	}

	/**
	 * Returns null for a blank date or time, or when "date time" does not parse, instead of
	 * throwing.
	 */
	private static Date parseTime(SimpleDateFormat sdf, String date, String time) {
		if (UtilClass.isNullOrBlank(date) || UtilClass.isNullOrBlank(time))
			return null;
		try {
			return sdf.parse(date + " " + time);
		} catch (ParseException e) {
			return null;
		}
	}

	public List<Pair<String, List<Session>>> getAllData() {
		List<Pair<String, List<Session>>> res = new ArrayList<Pair<String, List<Session>>>();
		for (int i = 0; i < getCount(); i++) {
			res.add(getOneSection(i));
		}
		return res;
	}

	public List<Session> getFlattenedData() {
		List<Session> res = new ArrayList<Session>();
		for (int i = 0; i < getCount(); i++) {
			res.addAll(getOneSection(i).second);
		}
		return res;
	}

	/**
	 * Page 1 always reports true. Later pages sleep two seconds first; with 12 sessions, page 2
	 * returns items 5–9 with true (10 < 12) and page 3 returns items 10–11 with false (15 >= 12).
	 * A page starting past the end makes subList throw.
	 */
	public Pair<Boolean, List<Session>> getRows(int page) {
		List<Session> flattenedData = getFlattenedData();
		Pair<Boolean, List<Session>> pair = null;
		if (page == 1) {
			pair = new Pair<Boolean, List<Session>>(true, flattenedData.subList(0, Math.min(5, flattenedData.size())));
		} else {
			SystemClock.sleep(2000);
			pair = new Pair<Boolean, List<Session>>((page * 5) >= flattenedData.size() ? false : true, flattenedData.subList((page - 1) * 5, Math.min((page * 5), flattenedData.size())));
		}
		return pair;
	}

	/**
	 * index must be below getCount(); the stored list is returned, not a copy.
	 */
	public Pair<String, List<Session>> getOneSection(int index) {
		return new Pair<String, List<Session>>(titles[index], arr_session_list.get(index));		
	}

	public int getCount() {
		return arr_session_list.size();
	}
}
