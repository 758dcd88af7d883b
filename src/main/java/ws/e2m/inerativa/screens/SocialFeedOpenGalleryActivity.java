/*
 * Image picker that lists the device's MediaStore images in random order in a four-column grid.
 * Tapping an item returns that image's path under "URL" with RESULT_OK and closes the screen. The
 * click listener is built before initControl so initGallery can attach it to the adapter. A Flurry
 * session is opened in onStart and closed in onStop, and onCreate logs an event named after
 * util.currentevents, so a current event must already be set.
 */
package ws.e2m.inerativa.screens;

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

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.SocialFeedGallaryAdapter;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.SocialFeedModel;
import ws.e2m.inerativa.util.UtilClass;

public class SocialFeedOpenGalleryActivity extends Activity implements View.OnClickListener, ChangeBrand {

    private SocialFeedGallaryAdapter mSocialFeedGallaryAdapter;
    private RecyclerView mRecyclerView;
    private DataBaseHandler dbHandler;
    private List<SocialFeedModel> mSocialFeedModels;
    private View view;
    ImageView homebtn;
    private TextView tv_addNew, txt_topHeading;
    private UtilClass util = UtilClass.getInstance();
    private GalleryItemClick mCallbAck;
    private SocialFeedGallaryAdapter.ClickListener clickListener;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.social_feed_gallary);

        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(SocialFeedOpenGalleryActivity.this,4));

        // The picked path goes back to the caller's onActivityResult under the "URL" key.
        clickListener = new SocialFeedGallaryAdapter.ClickListener()
        {
            @Override
            public void onAdapterItemClick(String imgPath)
            {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("URL",imgPath);
                setResult(Activity.RESULT_OK,returnIntent);
                finish();
            }
        };
        initControl();
        branding(view);
        // Reads util.currentevents.eventName, so this throws if no current event has been chosen.
        FlurryAgent.logEvent(util.currentevents.eventName + ":Photo Wall");
    }

    @Override
    public void onResume()
    {

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        try {
            // Any exception from the analytics session is printed and swallowed, so the screen
            // still opens.
            FlurryAgent.onStartSession(this, UtilClass.FLURY_API_KEY);
        } catch (Exception e){e.printStackTrace();}
    }

    private void initControl()
    {
        initList();
        initGallery();
    }

    private void initList()
    {
        mSocialFeedModels = new ArrayList<SocialFeedModel>();
        try
        {
            // Passes "RANDOM()" as the sort order, so the images come back shuffled on each query.
            String[] projection = new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "RANDOM()");
            if (cursor != null)
            {
                try {
                while (cursor.moveToNext())
                {
                    SocialFeedModel socialFeedModel = new SocialFeedModel();
                    // Thumbnail and full URL both take the DATA column, the image file path, so
                    // the grid and the result use the same path.
                    int column_index_thumb = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    socialFeedModel.thumbUrl = cursor.getString(column_index_thumb);
                    int column_original = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    socialFeedModel.url = cursor.getString(column_original);
                    mSocialFeedModels.add(socialFeedModel);
                }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void initGallery()
    {
        // The adapter gets the list built by initList, which is empty if the query returned
        // nothing or failed.
        mSocialFeedGallaryAdapter = new SocialFeedGallaryAdapter(SocialFeedOpenGalleryActivity.this, mSocialFeedModels);
        mRecyclerView.setAdapter(mSocialFeedGallaryAdapter);
        mSocialFeedGallaryAdapter.setAdapterItemClickListener(clickListener);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        try {
            FlurryAgent.onEndSession(this);
        } catch (Exception e) {e.printStackTrace();}
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
    }

    @Override
    public void branding(View view)
    {
    }

    /**
     * Callback contract that receives the URL of a selected gallery image.
     */
    public interface GalleryItemClick{
        public void onGalleryItemClick(String url);
    }

}
