/*
 * Fills one row of the forum list per Forum entry with its topic, owner name, date and comment
 * count. A holder keeps the views of each inflated row so that recycled rows are refilled rather
 * than inflated again. The date string is parsed from its stored pattern and re-formatted for
 * display.
 */
package ws.e2m.inerativa.adapters;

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

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.Forum;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class ForumAdapter extends ArrayAdapter<Forum> {
	/**
	 * Display pattern with a 12-hour clock: a stored time of 14:05 comes out as 2:05 PM after the
	 * month, day and year.
	 */
	SimpleDateFormat sdfDest = new SimpleDateFormat("MMM d, yyyy, h:mm a");
	/**
	 * Pattern that the stored dateTime strings must match exactly, or parsing fails.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	private ArrayList<Forum> objects;
	private Activity context;

	public ForumAdapter(Activity context, int textViewResourceId,
			ArrayList<Forum> objects) {
		super(context, textViewResourceId, objects);
		this.objects = objects;
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ViewHolder viewholder;

		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = li.inflate(R.layout.row_forum, null);

			viewholder.tv_topic = (TextView) convertView
					.findViewById(R.id.tv_topic);
			viewholder.tv_owner = (TextView) convertView
					.findViewById(R.id.tv_owner);

			viewholder.tv_date = (TextView) convertView
					.findViewById(R.id.tv_date);
			viewholder.tv_cnt_comment = (TextView) convertView
					.findViewById(R.id.tv_cnt_comment);

			// The topic colour comes from the event branding and is set only when a row is
			// inflated; recycled rows keep it.
			viewholder.tv_topic
					.setTextColor(((MainHome_Activity) context).util.currentevents.Branding
							.getFont());

			convertView.setTag(viewholder);

		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		// Guards against a position outside the list; in that case the row is returned unchanged.
		if (objects != null && objects.size() > position) {
			Forum forum = objects.get(position);

			// A null field clears the text, so a recycled row shows nothing for it.
			if (forum.topic != null) {
				viewholder.tv_topic.setText(forum.topic);
			} else {
				viewholder.tv_topic.setText("");
			}
			if (forum.ownerName != null) {
				viewholder.tv_owner.setText(forum.ownerName);
			} else {
				viewholder.tv_owner.setText("");
			}
			if (forum.dateTime != null) {
				String forumTime = "";
				try {
					// A blank or unparsable date leaves forumTime empty, so the date view is
					// cleared and a parse failure only prints its stack trace.
					if (!UtilClass.isNullOrBlank(forum.dateTime)) {
						forumTime = sdfDest.format(sdf.parse(forum.dateTime));
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				viewholder.tv_date.setText(forumTime);
			} else {
				viewholder.tv_date.setText("");
			}
			if(forum.commentCount!=null){
				// The count is shown as given, followed by a fixed " Comment(s)" suffix.
				viewholder.tv_cnt_comment.setText(forum.commentCount+" Comment(s)");
			} else {
				viewholder.tv_cnt_comment.setText("");
			}
			

		}

		return convertView;
	}

	private class ViewHolder {
		TextView tv_topic, tv_owner, tv_date,tv_cnt_comment;

	}

}
