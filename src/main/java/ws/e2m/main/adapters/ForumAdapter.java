/*
 * Renders forum topics into rows showing topic, owner name, a reformatted date and a comment
 * count, reusing each row's views through a holder stored as the view tag. Dates arrive as
 * "yyyy-MM-dd HH:mm" text and are shown in the "MMM d, yyyy, h:mm a" pattern.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.Forum;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * 
 * Adapter for the forum topic list
 */

public class ForumAdapter extends ArrayAdapter<Forum> {

	/**
	 * Both formatters are shared by every getView call. For example "2015-03-07 14:05" parses and
	 * is shown as "Mar 7, 2015, 2:05 PM" under an English default locale.
	 */
	SimpleDateFormat sdfDest = new SimpleDateFormat("MMM d, yyyy, h:mm a");
	SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");

	private ArrayList<Forum> objects;
	private Activity context;

	/**
	 * constructor
	 * 
	 * @param Activity
	 *            context
	 * @param int textViewResourceId
	 * @param ArrayList
	 *            <Forum> objects
	 */
	public ForumAdapter(Activity context, int textViewResourceId, ArrayList<Forum> objects) {
		super(context, textViewResourceId, objects);
		this.objects = objects;
		this.context = context;
	}

	/**
	 * Inner class for viewHolder pattern
	 * 
	 * 
	 */
	private class ViewHolder {
		TextView tv_topic, tv_owner, tv_date, tv_cnt_comment;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = li.inflate(R.layout.row_forum, null);
			holder.tv_topic = (TextView) convertView.findViewById(R.id.tv_topic);
			holder.tv_owner = (TextView) convertView.findViewById(R.id.tv_owner);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_cnt_comment = (TextView) convertView.findViewById(R.id.tv_cnt_comment);
			// The topic colour comes from the hosting MainHome_Activity's current event branding,
			// so the context must be that activity or the cast throws. The colour is set only when
			// a row is inflated.
			holder.tv_topic.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// For a position past the end of the list, nothing is rebound and a recycled row keeps its
		// old texts.
		if (objects != null && objects.size() > position) {
			final Forum data = objects.get(position);
			// A null field clears the text, so a recycled row shows nothing for it.
			if (data.topic != null) {
				holder.tv_topic.setText(data.topic);
			} else {
				holder.tv_topic.setText("");
			}

			if (data.ownerName != null) {
				holder.tv_owner.setText(data.ownerName);
			} else {
				holder.tv_owner.setText("");
			}

			if (data.dateTime != null) {

				String dateFormat = "";
				try {
					// A blank date, or a ParseException (which is only printed), leaves the date
					// text empty.
					if (!UtilClass.isNullOrBlank(data.dateTime)) {
						dateFormat = sdfDest.format(sdf.parse(data.dateTime));
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				holder.tv_date.setText(dateFormat);
			} else {
				holder.tv_date.setText("");
			}
			if (data.commentCount != null) {
				// A count of 3, for example, shows as "3 Comment(s)".
				holder.tv_cnt_comment.setText(data.commentCount + " Comment(s)");
			} else {
				holder.tv_cnt_comment.setText("");
			}
		}

		return convertView;
	}

}
