/*
 * A RecyclerView adapter for social feed rows; the number of rows comes from the data list. Every
 * bound row shows the same sample picture bundled in the assets and the same fixed status text.
 * Clicks on the row, post image, edit icon, share area and comment area all go to one
 * ClickListener. That listener receives the clicked view's ID, the adapter position and the whole
 * row view.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.models.SocialFeedModel;
import ws.e2m.main.uielements.ImageDraweeView;

public class SocialFeedAdapter extends RecyclerView.Adapter<SocialFeedAdapter.MyViewHolder> {
    /**
     * The empty default is replaced in the constructor; the list given there must be non-null,
     * since getItemCount calls size on it.
     */
    private List<SocialFeedModel> data = Collections.emptyList();
    private Context mContext;
    private LayoutInflater mInflater;
    private ClickListener clickListener;
    private MyViewHolder holder;

    /**
     * Keeps the caller's list itself, so later changes to it show up after the caller notifies the
     * adapter.
     */
    public SocialFeedAdapter(Context context, List<SocialFeedModel> data) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.data = data;
    }

    /**
     * Optional; while no listener is set, every click is ignored.
     */
    public void setAdapterItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself, while the parent
        // still supplies layout parameters.
        View view = mInflater.inflate(R.layout.row_social_feed, parent, false);
        holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        SocialFeedModel current = data.get(position);

        // Points the image view at a picture bundled in the app's assets, through an asset URI.
        holder.iv_post_image.setImageURI(Uri.parse("asset://android_asset/sample_profile.jpg"));

        // Html.fromHtml turns the bold and font tags into styled spans, which bolds the key words
        // and greys the connecting words.
        holder.tv_profile_status.setText(Html.fromHtml("<b>Acme Events Support</b><font color='#C0C0C0'> created a</font><b> Poll </b><font color='#C0C0C0'>on </font><b> Keynote Presentation</b>"));

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View view;
        TextView tv_profile_status;
        ImageDraweeView iv_post_image,iv_post_image_detail;
        ImageView iv_post_edit;
        LinearLayout ll_share, ll_comment;

        /**
         * Every click target shares this holder as its listener, so onClick tells them apart by
         * view ID.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            view = itemView;

            itemView.setOnClickListener(this);
            tv_profile_status = (TextView) view.findViewById(R.id.tv_profile_status);
            iv_post_image = (ImageDraweeView) itemView.findViewById(R.id.iv_post_image);
            iv_post_edit = (ImageView) itemView.findViewById(R.id.iv_post_edit);
            ll_share = (LinearLayout) itemView.findViewById(R.id.ll_share);
            ll_comment = (LinearLayout) itemView.findViewById(R.id.ll_comment);

            iv_post_image.setOnClickListener(this);
            iv_post_edit.setOnClickListener(this);
            ll_comment.setOnClickListener(this);
            ll_share.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // A view not matched below, such as the row itself, is reported with id 0.
                int id = 0;
                switch (v.getId()) {
                    case R.id.ll_share:
                        id = R.id.ll_share;
                        break;
                    case R.id.ll_comment:
                        id = R.id.ll_comment;
                        break;

                    case R.id.iv_post_image:
                        id = R.id.iv_post_image;
                        break;

                    case R.id.iv_post_edit:
                        id = R.id.iv_post_edit;
                        break;
                }
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the item has been
                // removed or a layout is pending. The row view is passed, not the clicked child.
                clickListener.onAdapterItemClick(id, getAdapterPosition(), view);
            }
        }
    }

    /**
     * Lets the host screen react to a click, given the target's view ID, the row position and the
     * row view.
     */
    public interface ClickListener {
        void onAdapterItemClick(int id, int position, View view);
    }
}
