package ws.e2m.inerativa;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the phone's contacts provider in the tests: one row per detail (data1) of a contact. */
public class PhoneContacts extends ContentProvider {
	public final List<ContentValues> rows = new ArrayList<>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		rows.add(values);
		return ContentUris.withAppendedId(uri, rows.size());
	}

	/** A phone lookup by the number at the end of the URI, or a detail by "data1=?". */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		String wanted = args == null ? uri.getLastPathSegment() : args[0];
		MatrixCursor found = new MatrixCursor(projection);
		for (ContentValues row : rows) {
			if (wanted.equals(row.getAsString("data1"))) {
				found.addRow(new Object[projection.length]);
			}
		}
		return found;
	}

	/** The details added, as "mimetype=data1" lines. */
	public String details() {
		StringBuilder out = new StringBuilder();
		for (ContentValues row : rows) {
			out.append(row.getAsString("mimetype")).append('=').append(row.getAsString("data1")).append('\n');
		}
		return out.toString();
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
