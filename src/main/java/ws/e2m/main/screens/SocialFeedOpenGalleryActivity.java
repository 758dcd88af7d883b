/*
 * Shows the images in external storage in a four-column grid in random order. When one is tapped,
 * its file path goes back to the caller as the "URL" extra with RESULT_OK and the screen finishes.
 * initList reads the paths from MediaStore, and initGallery gives them to SocialFeedGallaryAdapter
 * together with the click listener built in onCreate. Flurry sessions are opened in onStart and
 * closed in onStop.
 */
package ws.e2m.main.screens;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.adapters.SocialFeedGallaryAdapter;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.SocialFeedModel;
import ws.e2m.main.util.UtilClass;

public class SocialFeedOpenGalleryActivity extends Activity implements
		View.OnClickListener, ChangeBrand {
	public interface GalleryItemClick {
		public void onGalleryItemClick(String url);
	}

	private GalleryItemClick mCallbAck;

	private RecyclerView mRecyclerView;

	ImageView homebtn; 

	private SocialFeedGallaryAdapter mSocialFeedGallaryAdapter;
	private List<SocialFeedModel> mSocialFeedModels;
	private SocialFeedGallaryAdapter.ClickListener clickListener;
	private TextView tv_addNew;
	private DataBaseHandler dbHandler;
	private UtilClass util = UtilClass.getInstance();
	private View view;
	private TextView txt_topHeading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.social_feed_gallary);
		mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
		mRecyclerView.setLayoutManager(new GridLayoutManager(
				SocialFeedOpenGalleryActivity.this, 4));
		
		
		// Must be assigned before initControl, because initGallery attaches it to the adapter.
		clickListener = new SocialFeedGallaryAdapter.ClickListener() {
			
			@Override
			public void onAdapterItemClick(String url) {
				
					Intent data = new Intent();
					data.putExtra("URL", url);
					setResult(RESULT_OK, data);
					finish();

			}
		};

		initControl();
		branding(view);
		// util.currentevents is dereferenced here, so an event must already be selected before
		// this screen opens; its name prefixes the Flurry event.
		FlurryAgent.logEvent(util.currentevents.eventName+":Photo Wall");
	}

	@Override
	public void onResume() {
		super.onResume();


	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			FlurryAgent.onStartSession(this, UtilClass.FLURY_API_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initControl() {
		initList();
		initGallery();
	}

	/**
	 * The list is recreated empty first, so a null cursor or an exception leaves the grid with
	 * whatever rows were read, possibly none.
	 */
	private void initList() {
		mSocialFeedModels = new ArrayList<SocialFeedModel>();
		try {
			String[] columns = new String[] {
					MediaStore.Images.Media.DATA,
					MediaStore.Images.Media._ID };
			Cursor cursor = getContentResolver()
					.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							columns, null, null, "RANDOM()");
			SocialFeedModel socialFeedModel;
			if (cursor != null) {// query can return null
				while (cursor.moveToNext()) {
					socialFeedModel = new SocialFeedModel();
					int thumbCol = cursor
							.getColumnIndex(MediaStore.Images.Media.DATA);
					// Both thumbUrl and url take the same DATA column, the image's file path, so
					// the adapter and the returned "URL" refer to the same file.
					socialFeedModel.thumbUrl = cursor.getString(thumbCol);
					int URLCol = cursor
							.getColumnIndex(MediaStore.Images.Media.DATA);
					socialFeedModel.url = cursor.getString(URLCol);
					mSocialFeedModels.add(socialFeedModel);

				}
				cursor.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void initGallery() {

		mSocialFeedGallaryAdapter = new SocialFeedGallaryAdapter(this,
				mSocialFeedModels);

		mRecyclerView.setAdapter(mSocialFeedGallaryAdapter);
		mSocialFeedGallaryAdapter.setAdapterItemClickListener(clickListener);
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			FlurryAgent.onEndSession(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		}
	}

	@Override
	public void branding(View view) {
	}
}
