/*
 * Shows sessions in date-titled sections, with each row giving its time range, title and a
 * bookmark icon. The sections come from DataCatalog, which is built from the constructor's lists.
 * Section titles are parsed with a fixed English "MMM d, yyyy" pattern and shown again in the
 * event's own dateFormat. Tapping the icon switches the bookmark in the local DataBaseHandler,
 * updates the icon at once, and then sends the change through BookmarkNew_Task. The task's
 * callback either records a tracking event or shows the server's message. The context is cast to
 * MainHome_Activity throughout, so it must be one.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.database.SQLException;
import android.graphics.BitmapFactory;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.EntityOptions;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.Session;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Sectioned adapter for sessions; each section is a date title and a list of
 * sessions.
 */
public class CatalogAdapter extends AmazingAdapter {
	Activity context;
	List<Pair<String, List<Session>>> all;
	int tabType;
	UtilClass util = UtilClass.getInstance();
	/**
	 * Holds the header view bound most recently by bindSectionHeader.
	 */
	public TextView lSectionTitle;
	Animation animZoomout;
	/**
	 * When false, section headers are hidden and the pinned header is not configured.
	 */
	private Boolean isHeader=true;
	
	/** For Bookmark starts **/
	private DataBaseHandler dbHandler;
	MainHome_Activity mActivity;
	/**
	 * This is the format the section titles are stored in; it parses them back into dates before
	 * they are shown in the event's format.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy", new Locale("en"));

	public CatalogAdapter(Activity activty,
			ArrayList<Session> catalogs, int TabType,
			ArrayList<LayoutChild> layoutChildList,
			ArrayList<Session> trackList,Boolean isHeader) {

		this.context = activty;
		this.tabType = TabType;
		
		dbHandler = DataBaseHandler.getInstance(context);

		// The catalogs, tab type, layout children and track list are grouped into (title,
		// sessions) sections here, and only the grouped result is kept.
		DataCatalog mDataCatalog = new DataCatalog(catalogs, TabType,
				layoutChildList, trackList);
		all = mDataCatalog.getAllData();
		this.isHeader=isHeader;
	}

	@Override
	public int getCount() {
		int res = 0;
		for (int i = 0; i < all.size(); i++) {
			res += all.get(i).second.size();
		}
		return res;
	}

	@Override
	public Session getItem(int position) {
		int c = 0;
		for (int i = 0; i < all.size(); i++) {
			// c is the flat index of the current section's first row. With sections of sizes 2 and
			// 3, position 4 skips the first section (c=2) and returns item 2 of section 1.
			if (position >= c && position < c + all.get(i).second.size()) {
				return all.get(i).second.get(position - c);
			}
			c += all.get(i).second.size();
		}
		// Reached for a position at or past getCount() or below zero.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	protected void onNextPageRequested(int page) {
	}

	@Override
	protected void bindSectionHeader(View view, int position,
			boolean displaySectionHeader) {
		if (displaySectionHeader) {
			if (!isHeader)
			{
				view.findViewById(R.id.header).setVisibility(View.GONE);
			}
			else
			{
				view.findViewById(R.id.header).setVisibility(View.VISIBLE);
				lSectionTitle = (TextView) view.findViewById(R.id.header);
				lSectionTitle.setBackgroundColor(((MainHome_Activity) context).util.currentevents.Branding.getHeaderBar());
				
				// The stored title is parsed and re-formatted. If parsing fails, the trace is
				// printed and the recycled header keeps its earlier text.
				String startDate=getSections()[getSectionForPosition(position)];
				try {
					Date date = sdf.parse(startDate);
					SimpleDateFormat sdfDest = new SimpleDateFormat(((MainHome_Activity) context).util.currentevents.dateFormat);
					lSectionTitle.setText(sdfDest.format(date));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			
		} else {
			view.findViewById(R.id.header).setVisibility(View.GONE);
		}
	}

	@Override
	public View getAmazingView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = context.getLayoutInflater().inflate(
					R.layout.row_catalog_amazing, null);
			viewholder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_Time);
			viewholder.tv_details = (TextView) convertView
					.findViewById(R.id.tv_Details);
			viewholder.tv_details.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());
			
			viewholder.iv_bookmrk = (ImageView) convertView
					.findViewById(R.id.iv_bookmrk);
			// The zoom-out animation is loaded again each time a row is inflated. The click
			// handlers below use the latest copy.
			animZoomout = AnimationUtils.loadAnimation(
					(MainHome_Activity) context, R.anim.zoomout);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		
		final Session catalog = getItem(position);
		
		// The icon is hidden first so a recycled row does not keep an icon from an earlier
		// session. It is shown again only when a session icon is available for this session.
		viewholder.iv_bookmrk.setVisibility(View.GONE);
		
		if (catalog != null)
		{
			Boolean tempBool = util.isSessionIconAvailiable(dbHandler,
					catalog, "1");
			if (tempBool) 
			{
				viewholder.iv_bookmrk.setVisibility(View.VISIBLE);
			}
		}
		
		 try{if (catalog.instanceId!=null)
		{
			 dbHandler.open();
			try {
			if (catalog != null) 
			{
				EntityOptions mEntityOptions = util.getSessionEntity(
						dbHandler, catalog, "1");
				
				if (mEntityOptions != null)
				{
					// An existing bookmark for this event, entity type "2", user and instance
					// selects the ImageURI image. Otherwise ImageURI2 is used.
					if (dbHandler.getBookmarkByEntityIDInstanceID(
							util.currentevents.eventID, "2",
							util.user.userID, catalog.instanceId)) 
					{
						viewholder.iv_bookmrk.setImageBitmap(BitmapFactory
								.decodeFile(mEntityOptions.ImageURI));
						viewholder.iv_bookmrk.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
						
					} 
					else 
					{
						viewholder.iv_bookmrk.setImageBitmap(BitmapFactory
								.decodeFile(mEntityOptions.ImageURI2));
						viewholder.iv_bookmrk.setColorFilter(R.color.bkmrk_dselect);
						viewholder.iv_bookmrk.setColorFilter(util.currentevents.Branding.getIconback());
					}
				}
			}
			
			} finally {
			// The database is closed in finally, so it is closed even if a lookup throws.
			dbHandler.close();
			}
		}
		}catch(NullPointerException e)
		{
			// Any NullPointerException while reading the bookmark state leaves the row with the
			// bookmark_deselect drawable.
			viewholder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
		}
		
		final ViewHolder holder = viewholder;
		holder.iv_bookmrk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String accessToken=null;
				// An access token is loaded only when a user with a non-blank userID is set;
				// otherwise null is passed to the task.
				if(((MainHome_Activity) context).util.user != null && ((MainHome_Activity) context).util.user.userID.trim().length() > 0)
				{
					  accessToken = ((MainHome_Activity) context).pref
					  .LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
				}

				
				if (util.user == null) {
					return;
				}
				EntityOptions mEntityOptions = util
						.getSessionEntity(dbHandler, catalog, "1");

				if (mEntityOptions != null) {
					// The bookmark is toggled locally before the server call: an existing bookmark
					// is deleted and shows ImageURI2, and a missing one is inserted and shows
					// ImageURI, each with the zoom-out animation.
					if (dbHandler.getBookmarkByEntityIDInstanceID(
					util.currentevents.eventID, "2",
					util.user.userID, catalog.instanceId)) {

					dbHandler.deleteBookmark(
					util.currentevents.eventID, "2",
					util.user.userID, catalog.instanceId);

					holder.iv_bookmrk
					.setImageBitmap(BitmapFactory.decodeFile(mEntityOptions.ImageURI2));
					holder.iv_bookmrk.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
					holder.iv_bookmrk.startAnimation(animZoomout);
					
					((MainHome_Activity) context).getResources()
					.getString(R.string.bookmark_message_removed);
					

					} else {

					dbHandler.insertBookmark(
					util.currentevents.eventID, "2",
					catalog.instanceId, util.user.userID);

					holder.iv_bookmrk
					.setImageBitmap(BitmapFactory.decodeFile(mEntityOptions.ImageURI));
					holder.iv_bookmrk.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
					holder.iv_bookmrk.startAnimation(animZoomout);
					
					((MainHome_Activity) context).getResources()
					.getString(R.string.bookmark_message_added);
					
					} 


				}	

				// The task runs whether or not entity options were found. It is passed the event
				// id, user id, instance id and entity type "2".
				new BookmarkNew_Task(((MainHome_Activity) context),
						accessToken, new CompleteTask() {

							@Override
							public void completeTask(Object obj) {
								if (obj instanceof ParseBookmarkNew) {
									ParseBookmarkNew parser = (ParseBookmarkNew) obj;
				
									if (!UtilClass.isNullOrBlank(parser.statusCode)) {
								
										int status = Integer
												.parseInt(parser.statusCode);
										// A positive status counts as success. Status 1 is tracked
										// as a bookmark and status 2 as a removal; a status of
										// zero or less shows the server message if it is not
										// blank.
										if (status > 0) {
											
											
												try {
													dbHandler.open();
												
													if(status==1){
														MyApplication.setGATracking((MainHome_Activity) context,"Session", catalog.title,"BookMarked", null);
													}else if(status==2){
														MyApplication.setGATracking((MainHome_Activity) context,"Session", catalog.title,"Remove Bookmark", null);
													}
													
												
												} catch (SQLException e) {
													e.printStackTrace();
												} finally {
													if (dbHandler != null)
														dbHandler.close();
												
													String msg="";
													if (!UtilClass.isNullOrBlank(msg)) {
														Toast.makeText(
																((MainHome_Activity) context),
																msg,
																Toast.LENGTH_SHORT)
																.show();
													}
												}
											
										} else {
											if (parser.message != null
													&& parser.message.trim()
															.length() > 0) {
												Toast.makeText(
														((MainHome_Activity) context),
														parser.message,
														Toast.LENGTH_SHORT)
														.show();
											}
										}
									} else {
										// A blank status code also falls back to showing the
										// server message.
										if (parser.message != null
												&& parser.message.trim()
														.length() > 0) {
											Toast.makeText(
													(((MainHome_Activity) context)),
													parser.message,
													Toast.LENGTH_SHORT).show();
										}
									}
								}

							}

						}).execute(util.currentevents.eventID,
						util.user.userID, catalog.instanceId,
						"2");

			}
		});

		/** bookmark end **/
		
		try{
			// Tab types 1 and 3 show only "start - end" times. Other tabs put the start date
			// before the times.
			if (tabType == 1 || tabType == 3) {
			viewholder.tv_time
					.setText(((MainHome_Activity) context).util.displayTime(catalog.startTime) + " - "
							+ ((MainHome_Activity) context).util.displayTime(catalog.endTime));
	
			} else {
				viewholder.tv_time
						.setText(((MainHome_Activity) context).util.displayDate(catalog.startDate) + " "
								+ ((MainHome_Activity) context).util.displayTime(catalog.startTime) + " - "
										+ ((MainHome_Activity) context).util.displayTime(catalog.endTime));
			}
	
			// Any exception while filling the row is ignored, so a recycled row can keep its
			// earlier time and title text.
			viewholder.tv_details.setText(catalog.title);
    }catch(Exception e){
    	
    }

		return convertView;
	}

	private class ViewHolder {
		TextView tv_time, tv_details;
		ImageView iv_bookmrk;
	}
	
	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		
		// Unlike bindSectionHeader, this sets no background color; it only rewrites the text in
		// the event's date format.
		if (isHeader)
		{
			if (position > -1) 
			{
				int secPosition = getSectionForPosition(position);
				if (secPosition > -1) 
				{
					TextView lSectionHeader = (TextView) header;
					String startDate=getSections()[secPosition];
					try {
						
						Date date = sdf.parse(startDate);
						SimpleDateFormat sdfDest = new SimpleDateFormat(((MainHome_Activity) context).util.currentevents.dateFormat);
						lSectionHeader.setText(sdfDest.format(date));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
	}

	@Override
	public int getPositionForSection(int section) {
		// The section is clamped into range. With an empty list it becomes -1, the loop does not
		// run, and the method returns 0.
		if (section < 0)
			section = 0;
		if (section >= all.size())
			section = all.size() - 1;
		int c = 0;
		for (int i = 0; i < all.size(); i++) {
			if (section == i) {
				return c;
			}
			c += all.get(i).second.size();
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		int c = 0;
		for (int i = 0; i < all.size(); i++) {
			// Uses the same running offset as getItem, and returns -1 for a position outside every
			// section.
			if (position >= c && position < c + all.get(i).second.size()) {
				return i;
			}
			c += all.get(i).second.size();
		}
		return -1;
	}

	@Override
	public String[] getSections() {
		String[] res = new String[all.size()];
		for (int i = 0; i < all.size(); i++) {
			res[i] = all.get(i).first;
		}
		return res;
	}

}
