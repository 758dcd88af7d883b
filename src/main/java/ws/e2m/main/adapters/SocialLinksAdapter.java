/*
 * Fills a list of social links, each row showing the link title in the event's branding font
 * colour and a round icon picked from the link's instanceId. The constructor takes a Fragment and
 * casts its activity to MainHome_Activity, because getView reads branding from that activity's
 * util. Rows are recycled through a ViewHolder kept in each row's tag.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.SocialLink;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.CircleImageView;

public class SocialLinksAdapter extends ArrayAdapter<SocialLink> {

    // Variables
    private ArrayList<SocialLink> objects;
    private MainHome_Activity context;

    // Constructor
    public SocialLinksAdapter(Fragment context, int textViewResourceId, ArrayList<SocialLink> objects) {
        // The fragment must already be attached: getActivity() supplies the context here, and the
        // cast below fails with ClassCastException for any other activity type.
        super(context.getActivity(), textViewResourceId, objects);
        this.objects = objects;
        this.context = (MainHome_Activity) context.getActivity();
    }



    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        LayoutInflater li = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder viewholder = null;
        // Views are looked up and the text colour is set only when a row is first inflated;
        // recycled rows keep that colour.
        if (rowView == null) {
            viewholder = new ViewHolder();
            rowView = li.inflate(R.layout.row_sociallink, null);
            viewholder.txt_title = (TextView) rowView.findViewById(R.id.tv1);
            viewholder.txt_title.setTextColor(context.util.currentevents.Branding.getFont());
            viewholder.iv = (CircleImageView) rowView
                    .findViewById(R.id.id_image1);

        } else {
            // The tag is always present here, because every call sets it below before returning.
            viewholder = (ViewHolder) rowView.getTag();
        }

        SocialLink mSocialLink = objects.get(position);
        viewholder.Tag = mSocialLink;
        rowView.setTag(viewholder);

        // Setting all values in listview
        viewholder.txt_title.setText(mSocialLink.title);

        // Only ids "1" to "4" set an icon; any other id leaves the image view showing whatever it
        // held for its previous item. A null instanceId throws.
        if (mSocialLink.instanceId.equalsIgnoreCase("1")) {
            viewholder.iv.setImageResource(R.drawable.facebook_hover);
        } else if (mSocialLink.instanceId.equalsIgnoreCase("2")) {
            viewholder.iv.setImageResource(R.drawable.twitter_hover);
        } else if (mSocialLink.instanceId.equalsIgnoreCase("3")) {
            viewholder.iv.setImageResource(R.drawable.linkedin_hover);
        } else if (mSocialLink.instanceId.equalsIgnoreCase("4")) {
            viewholder.iv.setImageResource(R.drawable.socialnk_blog);
        }

        return rowView;
    }



    // View Holder
    private class ViewHolder {
          TextView txt_title;
          CircleImageView iv;
          SocialLink Tag = null;
    }

}
