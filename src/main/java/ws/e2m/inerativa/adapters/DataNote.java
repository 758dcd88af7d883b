/*
 * Groups notes under the sessions they belong to, with one section per session that has notes.
 * Each section is titled with the session's title and ordered as arr_session lists them. The
 * constructor builds arr_note_list and the parallel titles array; getOneSection, getAllData and
 * getFlattenedData read them by shared index, and getRows pages the flattened notes five at a
 * time.
 */
package ws.e2m.inerativa.adapters;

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

import ws.e2m.inerativa.models.Note;
import ws.e2m.inerativa.models.Session;
import ws.e2m.inerativa.util.UtilClass;

public class DataNote {
	String[] titles = null;
	private ArrayList<ArrayList<Note>> arr_note_list = new ArrayList<ArrayList<Note>>();
	/**
	 * Used by the constructor's note sort to parse minute-precision date strings.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public DataNote(ArrayList<Note> arr_note, ArrayList<Session> arr_session) {
		final Vector<String> sectionLetters = new Vector<String>();

		HashMap<String, ArrayList<Note>> tnpNameMap = new HashMap<String, ArrayList<Note>>();
		int noteSize = arr_note.size();
		for (int x = 0; x < noteSize; x++) {
			Note note = arr_note.get(x);
			if (!UtilClass.isNullOrBlank(note.sessionID)) {
				ArrayList<Note> listExhi;
				String key;
				// Notes with a blank sessionID are dropped, and the id is trimmed before it
				// becomes the map key.
				key = note.sessionID.trim();
				listExhi = tnpNameMap.get(key);
				if (listExhi == null)
					listExhi = new ArrayList<Note>();
				listExhi.add(note);
				tnpNameMap.put(key, listExhi);
			}
		}

		if (arr_session != null) {
			ArrayList<Note> spl;
			for (int x = 0, size = arr_session.size(); x < size; x++) {
				Session session = arr_session.get(x);
				// The lookup uses instanceId untrimmed, so it must equal a note's trimmed
				// sessionID exactly. Notes whose session is not in arr_session never appear, and
				// sessions without notes get no section.
				spl = tnpNameMap.get(session.instanceId);
				if (spl != null) {
					// Adding the title together with the list below keeps titles[i] aligned with
					// list i.
					sectionLetters.add(session.title);
					Collections.sort(spl, new Comparator<Note>() {
						@Override
						public int compare(final Note lhs, Note rhs) {
							Date lhsDate = null, rhsDate = null;
							// Dates use the sdf pattern, and comparing rhs to lhs puts the
							// newest note first. A date that fails to parse sorts after all
							// others.
							try {
								lhsDate = sdf.parse(lhs.date);
							} catch (Exception e) {
							}
							try {
								rhsDate = sdf.parse(rhs.date);
							} catch (Exception e) {
							}
							if (lhsDate == null || rhsDate == null) {
								// Returns 1 when only lhs failed to parse, -1 when only rhs
								// failed, and 0 when both failed.
								return (lhsDate == null ? 1 : 0) - (rhsDate == null ? 1 : 0);
							}
							return rhsDate.compareTo(lhsDate);
						}
					});
					arr_note_list.add(spl);
				}
			}
		}
		tnpNameMap.clear();
		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
		this.titles = new String[sectionList.size()];
		sectionList.toArray(this.titles);

	}

	/**
	 * @return A list of all of the sections. Each section is a pair of section title to list of rows.
	 */
	public List<Pair<String, List<Note>>> getAllData() {

		List<Pair<String, List<Note>>> res = new ArrayList<Pair<String, List<Note>>>();
		for (int i = 0; i < getCount(); i++) {
			res.add(getOneSection(i));
		}

		return res;
	}

	/**
	 * Add all note data to one collection
	 */
	public List<Note> getFlattenedData() {
		List<Note> res = new ArrayList<Note>();
		for (int i = 0; i < getCount(); i++) {
			res.addAll(getOneSection(i).second);
		}

		return res;
	}

	public Pair<Boolean, List<Note>> getRows(int page) {
		List<Note> flattenedData = getFlattenedData();
		int seminarPerPage = 5;

		Pair<Boolean, List<Note>> pair;
		// With 7 notes, page 1 returns notes 0–4 with true. Page 2 waits two seconds, then returns
		// notes 5–6 with false, because 10 < 7 fails. Pages below 1, or ones that start past the
		// end, make subList throw.
		if (page == 1) {
			pair = new Pair<Boolean, List<Note>>(seminarPerPage < flattenedData.size(),
					flattenedData.subList(0, Math.min(seminarPerPage, flattenedData.size())));
		} else {
			SystemClock.sleep(2000);
			pair = new Pair<Boolean, List<Note>>(page * seminarPerPage < flattenedData.size(),
					flattenedData.subList((page - 1) * seminarPerPage, Math.min(page * seminarPerPage, flattenedData.size())));
		}
		return pair;
	}

	public Pair<String, List<Note>> getOneSection(int i) {
		return new Pair<String, List<Note>>(this.titles[i], arr_note_list.get(i));
	}

	public int getCount() {
		return arr_note_list.size();
	}
}
