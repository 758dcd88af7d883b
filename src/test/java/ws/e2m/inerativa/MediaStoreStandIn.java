package ws.e2m.inerativa;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Stand-in for the device's media store (authority "media"), which Robolectric does not have: it
 * keeps the items inserted (their values and a file each, the file named by _data or one of its
 * own) so that the app can insert a picture, find it by its path and read it back.
 */
public class MediaStoreStandIn extends ContentProvider {

	private final Map<Long, ContentValues> items = new LinkedHashMap<>();

	/** Registers a new, empty media store for the app. */
	public static void install() {
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		long id = items.size() + 1;
		ContentValues item = new ContentValues(values);
		if (item.getAsString(MediaStore.MediaColumns.DATA) == null) {
			item.put(MediaStore.MediaColumns.DATA, new File(getContext().getCacheDir(), "media-" + id).getPath());
		}
		items.put(id, item);
		Uri itemUri = ContentUris.withAppendedId(uri, id);
		// The item's file is read and written as a stream (Robolectric's file descriptors do not close).
		File file = new File(item.getAsString(MediaStore.MediaColumns.DATA));
		ShadowContentResolver resolver = Shadows.shadowOf(getContext().getContentResolver());
		resolver.registerInputStreamSupplier(itemUri, () -> {
			try {
				return new FileInputStream(file);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		});
		resolver.registerOutputStreamSupplier(itemUri, () -> {
			try {
				return new FileOutputStream(file);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		});
		return itemUri;
	}

	/** The items whose _data is the one selection argument (or all), with the asked columns. */
	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		String[] columns = projection != null ? projection : new String[] {MediaStore.MediaColumns._ID};
		MatrixCursor cursor = new MatrixCursor(columns);
		for (Map.Entry<Long, ContentValues> e : items.entrySet()) {
			if (args == null || args.length == 0 || args[0].equals(e.getValue().getAsString(MediaStore.MediaColumns.DATA))) {
				Object[] row = new Object[columns.length];
				for (int i = 0; i < columns.length; i++) {
					row[i] = columns[i].equals(MediaStore.MediaColumns._ID) ? e.getKey() : e.getValue().get(columns[i]);
				}
				cursor.addRow(row);
			}
		}
		return cursor;
	}

	@Override
	public synchronized int update(Uri uri, ContentValues values, String selection, String[] args) {
		ContentValues item = items.get(ContentUris.parseId(uri));
		if (item == null) {
			return 0;
		}
		item.putAll(values);
		return 1;
	}

	@Override
	public synchronized int delete(Uri uri, String selection, String[] args) {
		return items.remove(ContentUris.parseId(uri)) == null ? 0 : 1;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}
}
