/*
 * Groups notes under the sessions they belong to, newest note first, and serves them as titled
 * sections or five-row pages. Notes are bucketed by trimmed sessionID. arr_session is then walked
 * in its own order, and each session that has notes becomes a section titled by its title. Notes
 * whose session is not listed are left out.
 */
package ws.e2m.main.adapters;

import android.os.SystemClock;
import android.util.Pair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import ws.e2m.main.models.Note;
import ws.e2m.main.models.Session;
import ws.e2m.main.util.UtilClass;

public class DataNote {
	String[] titles = null;
	private ArrayList<ArrayList<Note>> arr_note_list = new ArrayList<ArrayList<Note>>();
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public DataNote(ArrayList<Note> arr_note, ArrayList<Session> arr_session) {
		Vector<String> sectionLetters = new Vector<String>();
		HashMap<String, ArrayList<Note>> tnpNameMap = new HashMap<String, ArrayList<Note>>();
		int noteSize = arr_note.size();
		for (int x = 0; x < noteSize; x++) {
			Note note = arr_note.get(x);
			if (!UtilClass.isNullOrBlank(note.sessionID)) {
				String key = note.sessionID.trim();
				ArrayList<Note> listExhi = tnpNameMap.get(key);
				if (listExhi == null)
					listExhi = new ArrayList<Note>();
				listExhi.add(note);
				tnpNameMap.put(key, listExhi);
			}
		}
		if (arr_session != null) {
			int size = arr_session.size();
			for (int x = 0; x < size; x++) {
				Session session = arr_session.get(x);
				// The lookup uses instanceId as is, so it must match the trimmed sessionID
				// exactly.
				ArrayList<Note> spl = tnpNameMap.get(session.instanceId);
				if (spl != null) {
					sectionLetters.add(session.title);
					Collections.sort(spl, new Comparator<Note>() {
						public int compare(Note lhs, Note rhs) {
							int result = 0;

							try {
								// Both dates must follow sdf's "yyyy-MM-dd HH:mm" pattern.
								// Comparing rhs to lhs puts the later note first, and if either
								// date fails to parse, the pair compares as 0.
								Date lhsdate = sdf.parse(lhs.date);
								Date rhsdate = sdf.parse(rhs.date);
								result = rhsdate.compareTo(lhsdate);
							} catch (Exception e) {
								// unparseable dates are treated as equal
							}
							return result;

						}
					});
					arr_note_list.add(spl);

				}
			}
		}
		tnpNameMap.clear();
		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
		titles = new String[sectionList.size()];
		sectionList.toArray(titles);
	}

	public List<Pair<String, List<Note>>> getAllData() {
		List<Pair<String, List<Note>>> res = new ArrayList<Pair<String, List<Note>>>();
		for (int i = 0; i < getCount(); i++) {
			res.add(getOneSection(i));
		}
		return res;
	}

	public List<Note> getFlattenedData() {
		List<Note> res = new ArrayList<Note>();
		for (int i = 0; i < getCount(); i++) {
			res.addAll(getOneSection(i).second);
		}
		return res;
	}

	/**
	 * Serves pages of five rows from the flattened sections; the flag is true while rows remain
	 * beyond this page. With 7 notes, page 1 gives rows 0 to 4 and true since 7 > 5, and page 2
	 * gives rows 5 and 6 and false since 10 >= 7. Pages after the first wait two seconds.
	 */
	public Pair<Boolean, List<Note>> getRows(int page) {
		List<Note> data = getFlattenedData();
		Pair<Boolean, List<Note>> toreturn = null;
		if (page == 1)
			toreturn = new Pair<Boolean, List<Note>>(data.size() > 5, data.subList(0, Math.min(5, data.size())));
		else {
			SystemClock.sleep(2000L);
			toreturn = new Pair<Boolean, List<Note>>((page * 5 >= data.size() ? false : true),
					data.subList((page - 1) * 5,
							Math.min(page * 5, data.size())));
		}
		return toreturn;
	}

	public Pair<String, List<Note>> getOneSection(int index) {
		return new Pair<String, List<Note>>(titles[index], arr_note_list.get(index));
	}

	public int getCount() {
		return arr_note_list.size();
	}

}
