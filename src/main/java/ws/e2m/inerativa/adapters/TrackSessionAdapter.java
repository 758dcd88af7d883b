/*
 * Lists Session rows with their date and time range, title and a bookmark icon, and lets the user
 * toggle a bookmark from the icon. Each bind opens the activity's databaseHandler to check whether
 * the session's instanceId is bookmarked for the current event and user, choosing the filled or
 * deselected icon. A tap first changes the local bookmark, updates the icon with a zoom-out
 * animation, then runs BookmarkNew_Task, whose callback toasts the server's result. State comes
 * from MainHome_Activity's util, pref and databaseHandler, so the fragment's activity must be that
 * class.
 */
package ws.e2m.inerativa.adapters;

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

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.BookmarkNew_Task;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.models.Session;
import ws.e2m.inerativa.parser.ParseBookmarkNew;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class TrackSessionAdapter extends ArrayAdapter<Session> {
	private ArrayList<Session> objects;
	private MainHome_Activity context;
	/**
	 * Loaded each time a row is inflated and shared by every row's click handler, which all play
	 * the same zoomout resource.
	 */
	Animation animZoomout;
	
    
    public TrackSessionAdapter(Fragment context, 
        int textViewResourceId, ArrayList<Session> objects) {
        
		super(context.getActivity(), textViewResourceId, objects);
        
        this.objects = objects;
        this.context = (MainHome_Activity) context.getActivity();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

    	LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	ViewHolder viewholder;
		
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = li.inflate(R.layout.row_track_session, null);
			
			viewholder.tv_Time = (TextView) convertView.findViewById(R.id.tv_Time);
			viewholder.tv_Details = (TextView) convertView.findViewById(R.id.tv_Details);
			viewholder.iv_bookmrk = (ImageView) convertView.findViewById(R.id.iv_bookmrk);			
			animZoomout = AnimationUtils.loadAnimation(context, R.anim.zoomout);
		}
		else
			viewholder = (ViewHolder) convertView.getTag();
				
		// Final copies let the click listener created below reach this row's holder and session.
		final ViewHolder holder = viewholder;
		final Session catalog = objects.get(position);
		viewholder.Tag = catalog;
		
		convertView.setTag(viewholder);
		
		// The line reads as date, start time and end time, like "<date> <start> - <end>", each
		// part formatted by util.
		viewholder.tv_Time.setText(context.util.displayDate(catalog.startDate) + " "
				+ context.util.displayTime(catalog.startTime) + " - "
				+ context.util.displayTime(catalog.endTime));
		
		viewholder.tv_Details.setTextColor(context.util.currentevents.Branding.getFont());
		viewholder.tv_Details.setText(catalog.title);
			
		// Rows without an instanceId show the deselected icon.
		viewholder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
		viewholder.iv_bookmrk.setColorFilter(context.getResources().getColor(R.color.bkmrk_dselect));
		// The open/close pair wraps the lookup; sessions with a null instanceId skip the database
		// and keep the default icon set above.
		try{
				if(catalog.instanceId != null){
					context.databaseHandler.open();
					
					if(catalog!=null){
						// The literal "2" passed here also goes to the delete, insert and task
						// calls below, so all of them address the same kind of bookmark.
						if (context.databaseHandler.getBookmarkByEntityIDInstanceID(context.util.currentevents.eventID,  "2", context.util.user.userID,catalog.instanceId)) {
							viewholder.iv_bookmrk.setImageResource(R.drawable.bookmarknew);
							viewholder.iv_bookmrk.setColorFilter(context.util.currentevents.Branding.getIconback());
						}
						else {
							viewholder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
							viewholder.iv_bookmrk.setColorFilter(context.getResources().getColor(R.color.bkmrk_dselect));
						}
					}
					context.databaseHandler.close();
				}
			
		}catch(NullPointerException e){
			// On a null pointer the database is closed if it was opened, and the row falls back to
			// the deselected icon.
			if (catalog.instanceId != null && context.databaseHandler != null)
				context.databaseHandler.close();
			viewholder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);	
		}
		
		viewholder.iv_bookmrk.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View view) {
				// The token is loaded only for a user with a non-blank userID; otherwise null is
				// passed to the task. Without a user the tap does nothing.
				String loginAccessToken = null;
				if (context.util.user != null && context.util.user.userID.trim().length() > 0)
					loginAccessToken = context.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
				
				if (context.util.user == null)
					return;
				// Toggle the local bookmark state, then sync it with the server
				if (context.databaseHandler.getBookmarkByEntityIDInstanceID(context.util.currentevents.eventID,  "2", context.util.user.userID,catalog.instanceId)) {
				
					context.databaseHandler.deleteBookmark(context.util.currentevents.eventID,"2",context.util.user.userID,catalog.instanceId);
					holder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
					holder.iv_bookmrk.setColorFilter(context.getResources().getColor(R.color.bkmrk_dselect));
					holder.iv_bookmrk.startAnimation(animZoomout);
					String bookmarkRemovedMsg = context.getResources().getString(R.string.bookmark_message_removed);
				}
				else {
					
					context.databaseHandler.insertBookmark(context.util.currentevents.eventID,
							"2", catalog.instanceId,context.util.user.userID);
					holder.iv_bookmrk.setImageResource(R.drawable.bookmarknew);
					holder.iv_bookmrk.setColorFilter(context.util.currentevents.Branding.getIconback());
					holder.iv_bookmrk.startAnimation(animZoomout);
					String bookmarkAddedMsg = context.getResources().getString(R.string.bookmark_message_added);
				}
				
				// The task receives eventID, userID, instanceId and "2" in that order;
				// loginAccessToken stays null when the user's userID is blank.
				new BookmarkNew_Task(context,loginAccessToken, new CompleteTask() {
					
					@Override
					public void completeTask(Object res) {
						if (res instanceof ParseBookmarkNew) {
							ParseBookmarkNew parser = (ParseBookmarkNew) res;
							
							if(!UtilClass.isNullOrBlank(parser.statusCode)){
								
								// A positive statusCode counts as success: 1 reports an added
								// bookmark and 2 a removed one, both to analytics and as a toast,
								// while other positive values show nothing. Zero or below, or a
								// blank statusCode, shows the server's message instead.
								int bookmarkState=Integer.parseInt(parser.statusCode);
								if(bookmarkState>0){
									String msg ="";
									try {
										context.databaseHandler.open();
										if(bookmarkState==1){
											MyApplication.setGATracking(context, "Session", catalog.title, "Bookmark",null);
											msg = context.getResources().getString(R.string.bookmark_message_added);
										}
										else if(bookmarkState==2){
											MyApplication.setGATracking(context, "Session", catalog.title, "Remove Bookmark",null);
											msg = context.getResources().getString(R.string.bookmark_message_removed);
										}
									} catch (SQLException e) {
										e.printStackTrace();
									}
									finally{
										if (context.databaseHandler != null) {
											context.databaseHandler.close();
										}
										if(!UtilClass.isNullOrBlank(msg)){
											Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
										}
									}
								}
								else{
									if (parser.message != null && parser.message.trim().length() > 0) {
										Toast.makeText(context, parser.message, Toast.LENGTH_SHORT).show();
									}
								}
							}
							else{
								if (parser.message != null && parser.message.trim().length() > 0) {
									Toast.makeText(context, parser.message, Toast.LENGTH_SHORT).show();
								}
							}
							}
							 
						}
				}).execute(new String[]{context.util.currentevents.eventID, context.util.user.userID,catalog.instanceId,"2"});
				
			}
		});
		

		return convertView;
    }
    
    private class ViewHolder {
    	Session Tag = null;
    	TextView tv_Time,tv_Details;
    	ImageView iv_bookmrk;
    }

}
