/*
 * Builds fixed sample data of Composer entries, each made from a time and a title, in four
 * sections of two entries each. getAllData returns the sections with their headers,
 * getFlattenedData joins their entries into one list of eight, and getRows pages through that flat
 * list five at a time.
 */
package ws.e2m.inerativa.adapters;

import android.os.SystemClock;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TypeData {
    public static final String TAG = TypeData.class.getSimpleName();

    public static List<Pair<String, List<Composer>>> getAllData () {
        List<Pair<String, List<Composer>>> res = new ArrayList<Pair<String, List<Composer>>>();
        for (int i = 0; i < 4; i++) {
            res.add(getOneSection(i));
        }
        return res;
    }
    
    public static List<Composer> getFlattenedData() {
        List<Composer> res = new ArrayList<Composer>();
        for (int i = 0; i < 4; i++) {
            res.addAll(getOneSection(i).second);
        }
        return res;
    }   
    
    /**
     * Page 1 returns entries 0..4 at once with more data flagged; later pages sleep two seconds on
     * the calling thread first, so they must not run on the UI thread.
     */
    public static Pair<Boolean, List<Composer>> getRows ( int pPage ) {
        
        Pair<Boolean, List<Composer>> pair;
                
        List<Composer> flattenedData = getFlattenedData ();
        
        if ( pPage == 1 ) {
            int max = 5;
            pair = new Pair<Boolean, List<Composer>>(true, flattenedData.subList(0, max));
        }
        else {
            SystemClock.sleep(2000); // erroneous usage of Sleep, but this is fake loading ...
            // For page 2, max is 10, which reaches the eight entries, so hasMoreData is false and
            // subList(5, 8) yields the last three; page 3 would ask for subList(10, 8), which
            // throws, so callers stop once hasMoreData is false.
            int max = pPage * 5;
            boolean hasMoreData = true;
            if ( max >= flattenedData.size () ) {
                hasMoreData = false;
            }
            // subList returns a view backed by the freshly built flattened list rather than a
            // copy.
            pair = new Pair<Boolean, List<Composer>> ( hasMoreData, flattenedData.subList ( (pPage - 1) * 5, Math.min ( max, flattenedData.size () ) ) ); 
        }

        return pair;
    }
    
    /**
     * index must be 0 to 3, since anything else throws ArrayIndexOutOfBoundsException;
     * Arrays.asList gives a fixed-size list backed by the array.
     */
    public static Pair<String, List<Composer>> getOneSection(int index) {
        String[] headers = new String[] { "Wednesday, Nov 13", "Thursday, Nov 14", "Friday, Nov 13", "Saturday, Nov 14" };
        Composer[][] composers = new Composer[][] { 
                new Composer[] {
                        new Composer("4:00 PM", "A Look at the 2014 Economy and Political Landscape | Pre Conference with..."),
                        new Composer("8:00 AM", "Four Principles for the Open World | Opening General Session With...")
                },
                new Composer[] {
                        new Composer("9:45 AM", "A Look at the 2014 Economy and Political Landscape | Pre Conference with..."),
                        new Composer("2:00 PM", "Four Principles for the Open World | Opening General Session With...")
                },
                new Composer[] {
                        new Composer("4:00 PM", "A Look at the 2014 Economy and Political Landscape | Pre Conference with..."),
                        new Composer("8:00 AM", "Four Principles for the Open World | Opening General Session With...")
                },
                new Composer[] {
                        new Composer("9:45 AM", "A Look at the 2014 Economy and Political Landscape | Pre Conference with..."),
                        new Composer("2:00 PM", "Four Principles for the Open World | Opening General Session With...")
                }
        };
        
        return new Pair<String, List<Composer>>(headers[index], Arrays.asList(composers[index]));
    } 
}
