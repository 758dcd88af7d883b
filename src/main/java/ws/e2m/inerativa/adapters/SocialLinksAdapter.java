/*
 * Fills a list of social links, one row per SocialLink, with its title and an icon picked from its
 * instanceId. Each row keeps a ViewHolder in its tag, so a recycled row skips the view lookups.
 * The title colour comes from the hosting MainHome_Activity's event branding.
 */
package ws.e2m.inerativa.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.SocialLink;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.uielements.CircleImageView;

public class SocialLinksAdapter extends ArrayAdapter<SocialLink> {
	/**
	 * The cast in the constructor fails unless the fragment is attached to a MainHome_Activity.
	 */
	private MainHome_Activity context;
	private ArrayList<SocialLink> objects;

	public SocialLinksAdapter(Fragment context, int textViewResourceId,
			ArrayList<SocialLink> objects) {
		super(context.getActivity(), textViewResourceId, objects);
		this.objects = objects;
		this.context = (MainHome_Activity) context.getActivity();
	}

	private class ViewHolder {
		CircleImageView iv;
		TextView txt_title;
		/**
		 * Holds the link most recently bound to this row.
		 */
		SocialLink Tag = null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder viewholder;
		// The branding font colour is only applied when a row is first inflated; recycled rows
		// keep the colour they already have.
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = li.inflate(R.layout.row_sociallink, null);
			viewholder.txt_title = (TextView) convertView.findViewById(R.id.tv1);
			viewholder.txt_title.setTextColor(context.util.currentevents.Branding.getFont());
			viewholder.iv = (CircleImageView) convertView
					.findViewById(R.id.id_image1);
		} else {
			// This relies on the holder stored by setTag below on the call that inflated this row.
			viewholder = (ViewHolder) convertView.getTag();
		}
		SocialLink mSocialLink = objects.get(position);
		viewholder.Tag = mSocialLink;
		convertView.setTag(viewholder);

		viewholder.txt_title.setText(mSocialLink.title);
		// Only ids "1" to "4" set an icon. Any other id shows no icon.
		if (mSocialLink.instanceId.equalsIgnoreCase("1"))
			viewholder.iv.setImageResource(R.drawable.facebook_hover);
		else if (mSocialLink.instanceId.equalsIgnoreCase("2"))
			viewholder.iv.setImageResource(R.drawable.twitter_hover);
		else if (mSocialLink.instanceId.equalsIgnoreCase("3"))
			viewholder.iv.setImageResource(R.drawable.linkedin_hover);
		else if (mSocialLink.instanceId.equalsIgnoreCase("4"))
			viewholder.iv.setImageResource(R.drawable.socialnk_blog);
		else
			viewholder.iv.setImageDrawable(null);
		return convertView;
	}

}
