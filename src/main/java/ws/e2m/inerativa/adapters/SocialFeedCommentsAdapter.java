/*
 * Binds social-feed comment rows to a RecyclerView using the row_social_feed_comments layout, with
 * the same click reporting as SocialFeedAdapter. Each MyViewHolder registers itself as its row's
 * click handler. It forwards the tap's view ID, adapter position and tapped view to the
 * ClickListener set through setAdapterItemClickListener. The row count follows the list given to
 * the constructor.
 */
package ws.e2m.inerativa.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.SocialFeedModel;

public class SocialFeedCommentsAdapter extends RecyclerView.Adapter<SocialFeedCommentsAdapter.MyViewHolder> {
    private MyViewHolder holder;
    private List<SocialFeedModel> data = Collections.emptyList();
    private LayoutInflater mInflater;
    private Context mContext;
    private ClickListener clickListener;

    /**
     * The list is kept by reference; the caller must notify the adapter after changing it.
     */
    public SocialFeedCommentsAdapter(Context context, List<SocialFeedModel> data) {

        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.data = data;
    }

    /**
     * Until a listener is set, taps are dropped.
     */
    public void setAdapterItemClickListener(ClickListener listener) {
        this.clickListener = listener;

    }

    public interface ClickListener {
        void onAdapterItemClick(int btnId, int position, View view);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Not attached here; RecyclerView adds the view itself.
        View view = mInflater.inflate(R.layout.row_social_feed_comments, parent,
                false);
        holder = new MyViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        SocialFeedModel model = data.get(position);


    }

    @Override
    public int getItemCount() {
        return data.size();

    }


    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView iv_post_edit;
        ImageView iv_post_image;
        TextView tv_profile_status;
        View view;

        /**
         * Only the row view gets this holder as its click handler, so onClick always receives the
         * row view.
         */
        public MyViewHolder(final View itemView) {
            super(itemView);
            this.view = itemView;
            itemView.setOnClickListener(this);
            tv_profile_status = (TextView) view.findViewById(R.id.tv_profile_status);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                int id = 0;
                // The row reports R.id.iv_post_image only if its root view carries that ID;
                // otherwise the default branch leaves 0.
                switch (v.getId()) {
                    case R.id.iv_post_image:
                        id = R.id.iv_post_image;
                        break;


                    default:
                        break;
                }

                // Here v and view are the same row view; getAdapterPosition may return NO_POSITION
                // during removal or layout changes.
                clickListener.onAdapterItemClick(id, getAdapterPosition(), v);
            }

        }
    }


}
