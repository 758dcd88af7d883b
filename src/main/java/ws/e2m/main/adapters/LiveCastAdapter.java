/*
 * Adapts a list of LiveVideo entries to RecyclerView rows, each showing the video's name in one
 * TextView. Binding shows the name in the hosting MainHome_Activity's branding font colour, and
 * hides the text when the name is blank. Each row's ViewHolder is its own click listener and
 * passes the view, the adapter position and the matching LiveVideo to the supplied
 * RecycleViewAdapterItemClickListener. The context must be a MainHome_Activity, because binding
 * casts it to reach the shared util.
 */
package ws.e2m.main.adapters;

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

import ws.e2m.main.R;
import ws.e2m.main.models.LiveVideo;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.RecycleViewAdapterItemClickListener;
import ws.e2m.main.util.UtilClass;

public class LiveCastAdapter extends RecyclerView.Adapter<LiveCastAdapter.ViewHolder> {
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Held by reference, not copied, so the caller's list is what rows are read from; a null list
	 * gives zero rows.
	 */
	private List<LiveVideo> mLiveVideoList;
	private RecycleViewAdapterItemClickListener mlistener;
	private ImageLoader mImageLoader;
	private DisplayImageOptions imageOptions;

	public LiveCastAdapter(Context context, List<LiveVideo> liveVideoModelList, RecycleViewAdapterItemClickListener listener) {
		this.mContext = context;
		this.mLiveVideoList = liveVideoModelList;
		this.mInflater = LayoutInflater.from(context);
		this.mlistener = listener;
		this.mImageLoader = ImageLoader.getInstance();
		this.mImageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		this.imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_img)
				.showImageForEmptyUri(R.drawable.no_img).showImageOnFail(R.drawable.no_img).resetViewBeforeLoading(true)
				.cacheOnDisk(false).cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.livecast_listing_adapter, parent, false);
		ViewHolder holder = new ViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		LiveVideo liveVideo = mLiveVideoList.get(position);
		// Both branches set visibility because rows are recycled: without the VISIBLE call, a row
		// hidden for a blank name would stay hidden when reused for a named video.
		if (!UtilClass.isNullOrBlank(liveVideo.name)) {
			holder.TV_company.setVisibility(View.VISIBLE);
			holder.TV_company.setText(liveVideo.name);
			// The cast throws ClassCastException if the adapter was built with any context other
			// than a MainHome_Activity.
			holder.TV_company.setTextColor(((MainHome_Activity)mContext).util.currentevents.Branding.getFont());
		} else {
			holder.TV_company.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		return (mLiveVideoList != null ? mLiveVideoList.size() : 0);
	}

	class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		TextView TV_company;

		public ViewHolder(View itemView) {
			super(itemView);
			TV_company = (TextView) itemView.findViewById(R.id.TV_company);
			// Registered once per holder; the position is looked up at click time, so recycled
			// holders report their current row.
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (mlistener != null) {
				int position = getAdapterPosition();
				// NO_POSITION arrives when the item was removed or a layout is pending; returning
				// here keeps get(-1) from being called.
				if (position == RecyclerView.NO_POSITION) {
					return;
				}
				mlistener.onItemClick(v, position, mLiveVideoList.get(position));
			}
		}
	}
}
