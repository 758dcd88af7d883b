/*
 * Lists sessions with a date and time range, a title and a bookmark toggle icon, reading and
 * writing bookmarks in the local database of the hosting MainHome_Activity and then reporting each
 * toggle to the server through BookmarkNew_Task. Bookmarks are keyed by event ID, entity type "2",
 * user ID and the session's instanceId. A click updates the local database and icon first, then
 * starts the task, whose callback logs the change to analytics and shows a toast. The adapter
 * depends on MainHome_Activity's util, databaseHandler and pref fields.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.database.SQLException;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.models.Session;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class TrackSessionAdapter extends ArrayAdapter<Session> {

	private ArrayList<Session> objects;
	private MainHome_Activity context;
	/**
	 * Loaded when a row is first inflated and shared by every row's click handler; the field holds
	 * the most recently loaded animation.
	 */
	Animation animZoomout;

	public TrackSessionAdapter(Fragment context, int textViewResourceId,
			ArrayList<Session> objects) {
		super(context.getActivity(), textViewResourceId, objects);
		this.objects = objects;
		this.context = (MainHome_Activity) context.getActivity();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = li.inflate(R.layout.row_track_session, null);
			viewholder.tv_Time = (TextView) convertView
					.findViewById(R.id.tv_Time);
			viewholder.tv_Details = (TextView) convertView
					.findViewById(R.id.tv_Details);
			viewholder.iv_bookmrk = (ImageView) convertView
					.findViewById(R.id.iv_bookmrk);

			animZoomout = AnimationUtils.loadAnimation(context, R.anim.zoomout);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		final Session catalog = objects.get(position);
		viewholder.Tag = catalog;
		convertView.setTag(viewholder);

		// Built as date, start time, a dash and end time, each formatted by the activity's util.
		viewholder.tv_Time.setText(context.util.displayDate(catalog.startDate)
				+ " " + context.util.displayTime(catalog.startTime)
				+ " - " + context.util.displayTime(catalog.endTime));
		viewholder.tv_Details.setTextColor(context.util.currentevents.Branding
				.getFont());
		viewholder.tv_Details.setText(catalog.title);

		// "2" is the bookmark entity type for sessions
		try {
			// The database is opened only around this lookup and closed right after; rows without
			// an instanceId skip the query and keep whatever icon the recycled view last showed.
			if (catalog.instanceId != null) {
				context.databaseHandler.open();
				if (catalog != null) {
					if (context.databaseHandler.getBookmarkByEntityIDInstanceID(
							context.util.currentevents.eventID,
							"2",
							context.util.user.userID,
							catalog.instanceId)) {
						viewholder.iv_bookmrk
								.setImageResource(R.drawable.bookmarknew);
						viewholder.iv_bookmrk
								.setColorFilter(context.util.currentevents.Branding
										.getIconback());

					} else {
						viewholder.iv_bookmrk
								.setImageResource(R.drawable.bookmark_deselect);
						viewholder.iv_bookmrk
								.setColorFilter(context.getResources().getColor(R.color.bkmrk_dselect));

					}
				}
				context.databaseHandler.close();
			}
		} catch (NullPointerException npe) {
			if (context.databaseHandler != null)
				context.databaseHandler.close();
			viewholder.iv_bookmrk
					.setImageResource(R.drawable.bookmark_deselect);
		}

		// Final copy so the anonymous listener can use it; the listener is replaced on every bind,
		// so it acts on the session currently shown in this row.
		final ViewHolder holder = viewholder;
		viewholder.iv_bookmrk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The access token is loaded only for a user with a non-blank userID, otherwise
				// null is passed; with no user at all the click does nothing.
				String accessToken = null;
				if (context.util.user != null
						&& context.util.user.userID.trim().length() > 0)
					accessToken = context.pref.LoadPreferences(
							AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
				if (context.util.user == null)
					return;
				final String doneMsg;

				// The stored bookmark state decides the direction: a bookmarked session is
				// removed, otherwise a bookmark is inserted.
				if (context.databaseHandler.getBookmarkByEntityIDInstanceID(
						context.util.currentevents.eventID,
						"2",
						context.util.user.userID,
						catalog.instanceId)) {

					context.databaseHandler.deleteBookmark(
							context.util.currentevents.eventID,
							"2",
							context.util.user.userID,
							catalog.instanceId);

					holder.iv_bookmrk
							.setImageResource(R.drawable.bookmark_deselect);
					holder.iv_bookmrk.setColorFilter(context.getResources().getColor(R.color.bkmrk_dselect));
					holder.iv_bookmrk.startAnimation(animZoomout);

					doneMsg = context.getResources().getString(
							R.string.bookmark_message_removed);
				} else {

					context.databaseHandler
							.insertBookmark(
									context.util.currentevents.eventID,
									"2",
									catalog.instanceId,
									context.util.user.userID);

					holder.iv_bookmrk.setImageResource(R.drawable.bookmarknew);
					holder.iv_bookmrk
							.setColorFilter(context.util.currentevents.Branding
									.getIconback());
					holder.iv_bookmrk.startAnimation(animZoomout);

					doneMsg = context.getResources().getString(
							R.string.bookmark_message_added);
				}

				// The server call follows the local change; doneMsg holds the added or removed
				// text chosen above.
				new BookmarkNew_Task(context, accessToken, new CompleteTask() {

					@Override
					public void completeTask(Object obj) {
						if (obj instanceof ParseBookmarkNew) {
							ParseBookmarkNew parser = (ParseBookmarkNew) obj;
							String msg = doneMsg;
							// A positive status counts as success: 1 logs "Bookmark", 2 logs
							// "Remove Bookmark", and the local message is toasted; a status of 0
							// or below shows the server's message instead, when it is non-blank.
							if (!UtilClass
									.isNullOrBlank(parser.statusCode)) {
								int status = Integer
										.parseInt(parser.statusCode);
								if (status > 0) {
									try {
										context.databaseHandler.open();
										if (status == 1) {
											MyApplication.setGATracking(context, "Session", catalog.title, "Bookmark",null);
										}else if(status == 2){
											MyApplication.setGATracking(context, "Session", catalog.title, "Remove Bookmark",null);
										}
									} catch (SQLException e) {
										e.printStackTrace();
									} finally {
										if (context.databaseHandler != null)
											context.databaseHandler.close();

										if (!UtilClass.isNullOrBlank(msg))
											Toast.makeText(context, msg,
													Toast.LENGTH_SHORT)
													.show();
									}
								} else {
									if (parser.message != null
											&& parser.message
													.trim().length() > 0) {
										msg = parser.message;
										Toast.makeText(context, msg,
												Toast.LENGTH_SHORT).show();
									}
								}

							} else {
								// With a blank status code only the server's message, if any, is
								// shown.
								if (parser.message != null
										&& parser.message
												.trim().length() > 0) {
									msg = parser.message;
									Toast.makeText(context, msg,
											Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				}).execute(context.util.currentevents.eventID,
						context.util.user.userID,
						catalog.instanceId,
						"2");
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView tv_Time, tv_Details;
		ImageView iv_bookmrk;
		Session Tag = null;
	}

}
