/*
 * Binds a list of LiveVideo entries to RecyclerView rows that show only the video's name, colored
 * with the current event's branding font color, and passes row taps to a listener with the
 * position and item. The constructor initializes the shared ImageLoader singleton with a default
 * configuration and builds display options for images. Rows are recycled through ViewHolder, which
 * also serves as the click handler.
 */
package ws.e2m.inerativa.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.LiveVideo;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.RecycleViewAdapterItemClickListener;
import ws.e2m.inerativa.util.UtilClass;

public class LiveCastAdapter extends RecyclerView.Adapter<LiveCastAdapter.ViewHolder> {

	/**
	 * This is the caller's list, not a copy. getItemCount treats null as empty, but
	 * onBindViewHolder and onClick index it directly.
	 */
	private List<LiveVideo> mLiveVideoList;
	private LayoutInflater mInflater;
	private Context mContext;
	private RecycleViewAdapterItemClickListener mlistener;
	private DisplayImageOptions imageOptions;
	private ImageLoader mImageLoader;
	

	/**
	 * The context must be a MainHome_Activity, because onBindViewHolder casts it to read the
	 * branding font color.
	 */
	public LiveCastAdapter(Context context, List<LiveVideo> liveVideoModelList, RecycleViewAdapterItemClickListener listener) {
		
		this.mContext = context;
		this.mLiveVideoList = liveVideoModelList;
		mInflater = LayoutInflater.from(context);
		this.mlistener = listener;

		mImageLoader = ImageLoader.getInstance();
		mImageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		
		// The no_img drawable shows while loading, for an empty URI and on failure. Caching is
		// memory-only, decoding downsamples by powers of two, RGB_565 uses two bytes per pixel,
		// and images fade in over 300 ms.
		this.imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.no_img)////Set image while loading
		.showImageForEmptyUri(R.drawable.no_img)////Set image for empty uri
		.showImageOnFail(R.drawable.no_img)////Set image for loading failed
		.resetViewBeforeLoading(true)
		.cacheOnDisk(false).cacheInMemory(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)////scale type
		.bitmapConfig(Bitmap.Config.RGB_565)			//Set bit map
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();
		
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.livecast_listing_adapter, parent, false);
		ViewHolder holder = new ViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		final LiveVideo liveVideo = mLiveVideoList.get(position);

		// The view is made visible again explicitly because a recycled holder may have been hidden
		// by an earlier bind. A null or blank name collapses the text with GONE.
		if( !UtilClass.isNullOrBlank(liveVideo.name)) {
            holder.TV_company.setVisibility(View.VISIBLE);
			holder.TV_company.setText(liveVideo.name);
			holder.TV_company.setTextColor(((MainHome_Activity)mContext).util.currentevents.Branding.getFont());
		}else {
            holder.TV_company.setVisibility(View.GONE);
        }


	}


	@Override
	public int getItemCount() {
		// A null list reports zero rows instead of throwing.
		return (mLiveVideoList != null ? mLiveVideoList.size() : 0);
	}
	
	
	class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		TextView TV_company;

		public ViewHolder(View itemView) {
			super(itemView);
            TV_company = (TextView)itemView.findViewById(R.id.TV_company);
			// The whole row is the click target, not just the text.
			itemView.setOnClickListener(this);
		}
		
		@Override
		public void onClick(View v) {
			if (LiveCastAdapter.this.mlistener != null) {
				int position = getAdapterPosition();
				// getAdapterPosition returns NO_POSITION when the holder's item has been removed
				// or its layout is pending, so such clicks are dropped.
				if (position == RecyclerView.NO_POSITION) {
					return;
				}
				LiveCastAdapter.this.mlistener.onItemClick(v, position, mLiveVideoList.get(position));
			}
		}
	
	}

}
