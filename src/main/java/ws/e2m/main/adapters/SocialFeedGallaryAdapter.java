/*
 * Shows a grid or list of thumbnails, each loaded from a local file path, and reports taps to an
 * optional listener. The constructor keeps the caller's list and builds image options.
 * onCreateViewHolder inflates a row and wires one click handler per holder. onBindViewHolder turns
 * each item's thumbUrl into a file URI. A tap resolves the holder's current position and sends
 * that item's url, not the index, to the listener.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Collections;
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.models.SocialFeedModel;
import ws.e2m.main.uielements.ImageDraweeView;

public class SocialFeedGallaryAdapter extends RecyclerView.Adapter<SocialFeedGallaryAdapter.MyViewHolder> {

    /**
     * Replaced by the constructor's argument by reference, so getItemCount and click lookups
     * always read the caller's current list.
     */
    private List<SocialFeedModel> data = Collections.emptyList();
    private ClickListener clickListener;
    private LayoutInflater mInflater;

    private MyViewHolder holder;
    DisplayImageOptions options;
    private Context mContext;


    public SocialFeedGallaryAdapter(Context context, List<SocialFeedModel> data) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.data = data;
        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .showImageOnLoading(R.drawable.default_placeholder)
                .showImageForEmptyUri(R.drawable.default_placeholder)
                .showImageOnFail(R.drawable.default_placeholder)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .build();
    }


    /**
     * Until this is called the listener is null and taps are silently ignored.
     */
    public void setAdapterItemClickListener(ClickListener listener) {
        clickListener = listener;
    }

    public interface ClickListener {
        void onAdapterItemClick(String pos);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = mInflater.inflate(R.layout.row_socail_feed_gallery, parent, false);
        holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        SocialFeedModel mSocialFeedModel = data.get(position);
        try {
            holder.imgQueue.setImageURI(Uri.parse("file://" + mSocialFeedModel.thumbUrl));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View view;
        ImageDraweeView imgQueue;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            view.setOnClickListener(this);

            imgQueue = (ImageDraweeView) view.findViewById(R.id.imgQueue);
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time because the holder may have been rebound to
            // another item since creation.
            int position = getAdapterPosition();
            // NO_POSITION occurs while the item is removed or a layout is pending; data.get would
            // fail on it.
            if (clickListener != null && position != RecyclerView.NO_POSITION) {
                clickListener.onAdapterItemClick(data.get(position).url);
            }
        }
    }
}
