/*
 * Supplies fixed sample data: four day-titled sections, each with two Composer rows. The data can
 * be read as sectioned pairs, as one flattened list, or in pages of five rows. The sections are
 * rebuilt from literals on each call, so the callers get new lists every time. getRows pauses the
 * thread before returning any page after the first, so it must run off the UI thread.
 */
package ws.e2m.main.adapters;

import android.os.SystemClock;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class CategoryData {

	public static final String TAG = CategoryData.class.getSimpleName();
	
	public static List<Pair<String, List<Composer>>> getAllData() {
		List<Pair<String, List<Composer>>> res = new ArrayList<Pair<String, List<Composer>>>();
		// The count of 4 matches the number of titles and row arrays in getOneSection.
		for (int i = 0; i < 4; ++i) {
			res.add(getOneSection(i));
		}
		return res;
	}

	public static List<Composer> getFlattenedData() {
		List<Composer> res = new ArrayList<Composer>();
		for (int i = 0; i < 4; ++i) {
			res.addAll((Collection<Composer>) getOneSection(i).second);
		}
		return res;
	}

	/**
	 * Returns a pair of a has-more flag and the page's rows. With the 8 flattened rows, page 1
	 * returns rows 0 to 4 with the flag true. Page 2 sleeps 2000 ms and returns rows 5 to 7, and
	 * its flag is false because 10 is not below 8.
	 */
	public static Pair<Boolean, List<Composer>> getRows(int page) {
		List<Composer> flattenedData = getFlattenedData();
		int rowsPerPage = 5;

		if (page == 1) {
			return new Pair<Boolean, List<Composer>>(true, flattenedData.subList(0, rowsPerPage));
		}
		else {
			// Simulated loading delay for later pages
			SystemClock.sleep(rowsPerPage * 400);
			return new Pair<Boolean, List<Composer>>((page*rowsPerPage < flattenedData.size()), flattenedData.subList((page-1)*rowsPerPage, Math.min(page*rowsPerPage, flattenedData.size())));
		}
	}

	
	
	/**
	 * Returns a pair with one section, A section is a pair with a String title
	 * and a List<Composer>
	 * 
	 * @param index
	 * @return
	 */
	public static Pair<String, List<Composer>> getOneSection(int index) {
		// index must be between 0 and 3. Any other value throws ArrayIndexOutOfBoundsException.
		String[] titles = new String[] {"Tuesday, Nov 12","Wednesday, Nov 13","Thursday, Nov 14","Friday, Nov 15"};
		Composer[][] composerss = new Composer[][] { 
				{ new Composer("4:00 PM", "A Look at the 2014 Economy and Political Landscape | Pre Conference with..."), 
					new Composer("8:00 AM", "Four Principles for the Open World | Opening General Session With...") }, 
				{   new Composer("9:45 AM", "A Look at the 2014 Economy and Political Landscape | Pre Conference with..."),
				    new Composer("2:00 PM", "Four Principles for the Open World | Opening General Session With...") }, 
				{   new Composer("4:00 PM", "A Look at the 2014 Economy and Political Landscape | Pre Conference with..."),
				    new Composer("8:00 AM", "Four Principles for the Open World | Opening General Session With...") }, 
				{   new Composer("9:45 AM", "A Look at the 2014 Economy and Political Landscape | Pre Conference with..."),
					new Composer("2:00 PM", "Four Principles for the Open World | Opening General Session With...") } 
				};
		// Arrays.asList returns a fixed-size list backed by the array.
		return new Pair<String, List<Composer>>((String) titles[index], Arrays.asList(composerss[index]));
	}
}
