/*
 * Shows a grid or strip of thumbnails for social feed items and reports which item the user
 * tapped. onCreateViewHolder inflates a row, and each MyViewHolder makes its whole row clickable.
 * onBindViewHolder loads the item's thumbUrl as a local file URI into the row's image view. A tap
 * is looked up by adapter position in the same list, and the item's url (not its thumbUrl) is
 * passed to the ClickListener set through setAdapterItemClickListener.
 */
package ws.e2m.inerativa.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Collections;
import java.util.List;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.SocialFeedModel;
import ws.e2m.inerativa.uielements.ImageDraweeView;

public class SocialFeedGallaryAdapter extends
		RecyclerView.Adapter<SocialFeedGallaryAdapter.MyViewHolder> {
	/**
	 * The constructor replaces this with the caller's list itself, not a copy, so counts and click
	 * lookups read whatever that list holds at the time.
	 */
	private List<SocialFeedModel> data = Collections.emptyList();
	private Context mContext;
	private LayoutInflater mInflater;
	private ClickListener clickListener;
	private SocialFeedGallaryAdapter.MyViewHolder holder;
	DisplayImageOptions options;

	/**
	 * Can be set at any time; taps that happen while it is null are ignored by onClick.
	 */
	public void setAdapterItemClickListener(ClickListener clk) {
		clickListener = clk;
	}

	public SocialFeedGallaryAdapter(Context context, List<SocialFeedModel> data) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		this.data = data;
		// Uses the same placeholder while loading, for an empty URI and on failure, with disk and
		// memory caching on.
		options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(false)
				.showImageOnLoading(R.drawable.default_placeholder)
				.showImageForEmptyUri(R.drawable.default_placeholder)
				.showImageOnFail(R.drawable.default_placeholder)
				.cacheOnDisk(true).cacheInMemory(true).build();
	}

	public interface ClickListener {
		public void onAdapterItemClick(String url);

	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.row_socail_feed_gallery, parent,
				false);
		// Overwritten on every call, so this field only ever refers to the most recently created
		// holder.
		holder = new MyViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		SocialFeedModel mSocialFeedModel = data.get(position);
		try {
			holder.imgQueue
					.setImageURI(Uri.parse("file://" + mSocialFeedModel.thumbUrl));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	class MyViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {
		View view;
		ImageDraweeView imgQueue;

		public MyViewHolder(View itemView) {
			super(itemView);
			view = itemView;
			itemView.setOnClickListener(this);
			imgQueue = (ImageDraweeView) view.findViewById(R.id.imgQueue);

		}

		@Override
		public void onClick(View v) {
			// getAdapterPosition returns NO_POSITION when the item was removed or is not laid out
			// yet, and data.get would then throw.
			if (clickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
				clickListener.onAdapterItemClick(data
						.get(getAdapterPosition()).url);
		}
	}
}
