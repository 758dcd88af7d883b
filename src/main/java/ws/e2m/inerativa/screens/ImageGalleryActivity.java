/*
 * Lists the media store rows in a grid, newest first, and returns the path of the tapped row. The
 * query reads mediaUri and asks for two columns, the row ID and the file path. The adapter turns
 * each row ID into a thumbnail through thumbnail(), and onItemClick reads the path of the same row
 * from the same cursor. A subclass sets mediaUri, resultKey and titleRes in its constructor and
 * overrides thumbnail(). onCreate reads these fields, so they must be set before it runs. The
 * activity owns the cursor and closes it in onDestroy.
 */
package ws.e2m.inerativa.screens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CursorAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import ws.e2m.inerativa.R;

/**
 * Picks one image from the device's media store, newest first. The header takes the event's top
 * bar colour from the extra "color". A tap returns the image's file path as "img_path" with
 * RESULT_OK; Back returns RESULT_CANCELED.
 */
public class ImageGalleryActivity extends Activity implements OnItemClickListener {

	protected Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	protected String resultKey = "img_path";
	protected int titleRes = R.string.select_photo;
	private Cursor cursor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because the platform rejects window features
		// requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.media_gallery);

		TextView title = (TextView) findViewById(R.id.txt_topHeading);
		title.setText(titleRes);
		// Without a "color" extra, the header is black.
		title.setBackgroundColor(getIntent().getIntExtra("color", Color.BLACK));

		// The projection order fixes the column indexes: 0 is _ID, read by bindView, and 1 is
		// DATA, returned by onItemClick.
		cursor = getContentResolver().query(mediaUri,
				new String[] { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA }, null, null,
				MediaStore.MediaColumns.DATE_ADDED + " DESC");

		GridView grid = (GridView) findViewById(R.id.grid_gallery);
		grid.setAdapter(new CursorAdapter(this, cursor, 0) {
			@Override
			public View newView(Context context, Cursor c, ViewGroup parent) {
				ImageView image = new ImageView(context);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Each cell is a third of the screen width tall. On a 1080 px wide screen, that
				// gives 360 px rows.
				image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						getResources().getDisplayMetrics().widthPixels / 3));
				return image;
			}

			@Override
			public void bindView(View view, Context context, Cursor c) {
				((ImageView) view).setImageBitmap(thumbnail(c.getLong(0)));
			}
		});
		grid.setOnItemClickListener(this);
	}

	/**
	 * Returns the MINI_KIND image thumbnail for a media store row ID.
	 */
	protected Bitmap thumbnail(long id) {
		return MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), id,
				MediaStore.Images.Thumbnails.MINI_KIND, null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid is backed by this same cursor, so the grid position is also the cursor row.
		cursor.moveToPosition(position);
		Intent data = new Intent();
		data.putExtra(resultKey, cursor.getString(1));
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onDestroy() {
		// The query can return null, so the cursor is closed only when it exists.
		if (cursor != null) {
			cursor.close();
		}
		super.onDestroy();
	}
}
