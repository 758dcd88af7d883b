/*
 * Binds social-feed rows to a RecyclerView and reports taps on a row's parts to a single
 * ClickListener. Each MyViewHolder finds its views once. It registers itself as the click handler
 * for the row, the post image, the edit icon and the comment and share blocks. A tap is turned
 * into the tapped view's ID, the row's adapter position and the row view, then passed to the
 * listener set through setAdapterItemClickListener. onBindViewHolder fills the post image and the
 * status line, and getItemCount follows the list given to the constructor.
 */
package ws.e2m.inerativa.adapters;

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

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.SocialFeedModel;
import ws.e2m.inerativa.uielements.ImageDraweeView;

public class SocialFeedAdapter extends RecyclerView.Adapter<SocialFeedAdapter.MyViewHolder> {
    private MyViewHolder holder;
    private List<SocialFeedModel> data = Collections.emptyList();
    private LayoutInflater mInflater;
    private Context mContext;
    private ClickListener clickListener;

    /**
     * The list is kept by reference, so changes to it appear only after the caller notifies the
     * adapter.
     */
    public SocialFeedAdapter(Context context, List<SocialFeedModel> data) {

        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.data = data;
    }

    /**
     * May be set at any time; until it is, taps are ignored.
     */
    public void setAdapterItemClickListener(ClickListener listener) {
        this.clickListener = listener;

    }

    public interface ClickListener {
        /**
         * btnId is the tapped part's view ID, or 0 for a view not listed in onClick; position is
         * the adapter position at the time of the tap.
         */
        void onAdapterItemClick(int btnId, int position, View view);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent so the layout params apply, but not attached, because
        // RecyclerView attaches the view itself.
        View view = mInflater.inflate(R.layout.row_social_feed, parent,
                false);
        holder = new MyViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        SocialFeedModel model = data.get(position);
        Uri uri = Uri.parse("asset://android_asset/sample_profile.jpg");
        holder.iv_post_image.setImageURI(uri);
        // Html.fromHtml renders the bold parts in the default text colour and the others in light
        // grey.
        holder.tv_profile_status.setText(Html.fromHtml("<b>Example Support</b><font color='#C0C0C0'> created a</font><b> Poll </b><font color='#C0C0C0'>on </font><b> Keynote Presentation</b>"));


    }

    @Override
    public int getItemCount() {
        return data.size();

    }


    /**
     * Non-static, so onClick can reach the adapter's clickListener.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView iv_post_edit;
        ImageDraweeView iv_post_image, iv_post_image_detail;
        TextView tv_profile_status;
        LinearLayout ll_share, ll_comment;
        View view;

        public MyViewHolder(final View itemView) {
            super(itemView);
            this.view = itemView;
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
            // With no listener set, the tap is dropped.
            if (clickListener != null) {
                int id = 0;
                // Maps the tapped view to its ID; any view not listed, such as the row itself,
                // falls to default and reports 0.
                switch (v.getId()) {
                    case R.id.iv_post_image:
                        id = R.id.iv_post_image;
                        break;

                    case R.id.iv_post_edit:
                        id = R.id.iv_post_edit;
                        break;

                    case R.id.ll_comment:

                        id = R.id.ll_comment;
                        break;

                    case R.id.ll_share:

                        id = R.id.ll_share;
                        break;


                    default:
                        break;
                }

                // The row view is passed whichever part was tapped; getAdapterPosition can return
                // RecyclerView.NO_POSITION while the row is being removed or laid out again.
                clickListener.onAdapterItemClick(id, getAdapterPosition(), view);
            }

        }
    }




}
