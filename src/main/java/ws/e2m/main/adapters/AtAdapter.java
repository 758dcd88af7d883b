/*
 * RecyclerView adapter showing each SocialFeedModel's title in a row_at row and reporting taps,
 * with the item's position and title, to an optional ClickListener. MyViewHolder is an inner class
 * so it can read the adapter's data and listener when clicked.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.models.SocialFeedModel;

public class AtAdapter extends RecyclerView.Adapter<AtAdapter.MyViewHolder> {
    private List<SocialFeedModel> data = Collections.emptyList();
    private LayoutInflater mInflater;
    private Context mContext;
    private ClickListener clickListener;

    // data is passed into the constructor
    public AtAdapter(Context context, List<SocialFeedModel> data) {
          this.mContext = context;
          this.mInflater = LayoutInflater.from(context);
          // The caller's list is kept by reference, so later changes to it appear once the caller
          // notifies the adapter.
          this.data = data;
    }

    /**
     * Holders read this field on each click, so a new listener also applies to rows already shown.
     */
    public void setAdapterItemClickListener(ClickListener listener) {
          this.clickListener = listener;
    }

    // inflates the row layout from xml
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
          View view = mInflater.inflate(R.layout.row_at, parent, false);
        // holder only records the most recently created view holder; binding uses the one passed
        // to onBindViewHolder.
        holder = new MyViewHolder(view);
    return holder;
  }
    private MyViewHolder holder;

    // binds the data
    @Override
    public void onBindViewHolder( MyViewHolder holder , int position) {
          SocialFeedModel mSocialFeedModel = data.get(position);
          holder.tv_profile_status.setText(mSocialFeedModel.title);
    }

    // total number of rows
    @Override
    public int getItemCount() {
          return data.size();
    }


    // stores and recycles view as they are scrolled off screen
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
          View view;
          TextView tv_profile_status;

          public MyViewHolder(View itemView) {
                super(itemView);
                this.view = itemView;
                itemView.setOnClickListener(this);
                tv_profile_status  = (TextView) view.findViewById(R.id.tv_profile_status );
          }

          @Override
          public void onClick(View v) {
                // Without a listener taps are ignored. The position is read at click time, so it
                // reflects moves since binding.
                if (clickListener != null) {
                    SocialFeedModel mSocialFeedModel = data.get(getAdapterPosition());
                    clickListener.onAdapterItemClick(getAdapterPosition(),mSocialFeedModel.title);
                }
          }
    }

    // allows clicks events to be caught
    public interface ClickListener {
          void onAdapterItemClick(int position, String Title);
    }

}
