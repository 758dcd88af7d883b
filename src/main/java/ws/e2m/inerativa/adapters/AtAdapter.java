/*
 * Binds social feed items to a RecyclerView, showing each item's title in one text view and
 * reporting taps to an optional listener. Each view holder makes itself the click handler for its
 * whole row. On a tap, it looks up the item at its current adapter position and passes that
 * position and the item's title to the listener.
 */
package ws.e2m.inerativa.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.SocialFeedModel;

public class AtAdapter extends RecyclerView.Adapter<AtAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * This holds only the most recently created holder; binding works on the holder argument
     * instead.
     */
    private MyViewHolder holder;
    private LayoutInflater mInflater;
    private ClickListener clickListener;
    private List<SocialFeedModel> data = Collections.emptyList();
    public AtAdapter(Context context, List<SocialFeedModel> data) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.data = data;
    }
    /**
     * The listener can be set or replaced at any time, because clicks read this field when they
     * happen; with no listener set, taps do nothing.
     */
    public void setAdapterItemClickListener(ClickListener listener) {
        this.clickListener = listener;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_at, parent, false);
        holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        SocialFeedModel mSocialFeedModel = data.get(position);
        holder.tv_profile_status.setText(mSocialFeedModel.title);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
    public interface ClickListener {
        /**
         * The second argument receives the item's title rather than a separate id.
         */
        void onAdapterItemClick(int posi, String id);
    }
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View view;
        TextView tv_profile_status;

        public MyViewHolder(final View itemView) {
            super(itemView);
            view = itemView;
            view.setOnClickListener(this);

            tv_profile_status = (TextView) view.findViewById(R.id.tv_profile_status);

        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                SocialFeedModel mSocialFeedModel = data.get(getAdapterPosition());
                clickListener.onAdapterItemClick(getAdapterPosition(), mSocialFeedModel.title);
            }
        }
    }
}
