/*
 * A RecyclerView adapter for comment rows of the social feed, with one row per entry in the data
 * list. Binding reads the entry but sets no view, so each row appears as inflated from its layout.
 * Clicks on a row go to an optional ClickListener with an ID, the adapter position and the clicked
 * view.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.models.SocialFeedModel;

public class SocialFeedCommentsAdapter extends RecyclerView.Adapter<SocialFeedCommentsAdapter.MyViewHolder> {
    private LayoutInflater mInflater;
    private List<SocialFeedModel> data = Collections.emptyList();
    private ClickListener clickListener;
    private Context mContext;
    private MyViewHolder holder;

    /**
     * Keeps the caller's list itself; it must be non-null because getItemCount calls size.
     */
    public SocialFeedCommentsAdapter(Context context, List<SocialFeedModel> data) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.data = data;
    }

    /**
     * Optional; while no listener is set, clicks are ignored.
     */
    public void setAdapterItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so RecyclerView can add the row itself.
        View view = mInflater.inflate(R.layout.row_social_feed_comments, parent, false);
        holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        SocialFeedModel current = data.get(position);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View view;
        TextView tv_profile_status;
        ImageView iv_post_image,iv_post_edit;

        public MyViewHolder(View itemView) {
            super(itemView);
            view = itemView;

            // Only the row itself gets this listener, so onClick always receives the row view.
            itemView.setOnClickListener(this);
            tv_profile_status = (TextView) view.findViewById(R.id.tv_profile_status);

        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // Stays 0 unless the clicked view's ID matches the one case below.
                int id = 0;
                switch (v.getId()) {

                    case R.id.iv_post_image:
                        id = R.id.iv_post_image;
                        break;

                }
                // Passes the clicked view v, which here is always the row itself.
                clickListener.onAdapterItemClick(id, getAdapterPosition(), v);
            }
        }
    }

    public interface ClickListener {
        void onAdapterItemClick(int id, int position, View view);
    }
}
