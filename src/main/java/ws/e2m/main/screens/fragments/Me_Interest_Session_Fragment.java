/*
 * Shows the signed-in user's bookmarked sessions for the current event, sorted by start date and
 * time, with pull-to-refresh and a bookmark toggle on each row. onCreateView wires views from both
 * this fragment's layout and the host activity's layout, then calls init, which reads the bookmark
 * string and matching sessions from the database and chooses between the list and an empty-state
 * panel. SessionAdapter draws each row and, when its bookmark icon is tapped, changes the local
 * bookmark table, rebuilds the list through init and sends the change to the server with
 * BookmarkNew_Task. The host must be MainHome_Activity, whose util, databaseHandler and pref
 * objects this fragment uses.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.SQLException;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.EntityOptions;
import ws.e2m.main.models.Session;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class Me_Interest_Session_Fragment extends Fragment implements View.OnClickListener,ChangeBrand,SwipeRefreshLayout.OnRefreshListener{
	/**Activity variable*/
	private MainHome_Activity activity;
	/**DatabaseHandler variable*/
	private DataBaseHandler databaseHandler;
	/**TextView tv_title variable*/
	private TextView tv_title;
	
	/**ImageView  Home button*/
	private ImageView homebtn;
	
	/**ListView variable*/
	private ListView lv_me_list;
	
	/**LayoutInflater variable*/
	private LayoutInflater li;
	/**View variable*/
	private View v;
	/**TextView tv_taplink variable*/
	private TextView tv_taplink;
	/**TextView tv_webview variable*/
	private TextView tv_webview;
	
	/** Swipe Refresh Layout Variable */
	private SwipeRefreshLayout swipeLayout;

	/** UtilClass Variable */
	private UtilClass util;
	/**pref variable of AppPreferences*/
	public AppPreferences pref;
	/** LinearLayout Variables*/
	private LinearLayout ll_no_result;
	
	
	boolean isDetailClick=false;
	
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		// Inflated with attachToRoot false so the fragment manager, not the inflater, adds the
		// view to the container.
		View view=inflater.inflate(R.layout.me_list_screen, container,false);
		
		// The home button belongs to the activity's layout, so it is looked up through
		// getActivity(); its clicks reach onClick below, which toggles the activity's menu.
		homebtn = (ImageView)getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		
		ll_no_result = (LinearLayout)view.findViewById(R.id.ll_no_result);
		
		
		// The cast throws ClassCastException if the host is any other activity; util and
		// databaseHandler are the activity's own instances, not copies.
		activity = (MainHome_Activity)getActivity();
		util = activity.util;
		databaseHandler = activity.databaseHandler;
		
		/** background */
		RelativeLayout rl_main_me_interest = (RelativeLayout) view.findViewById(R.id.rl_main_me_interest);
		((MainHome_Activity)getActivity()).setBackground(rl_main_me_interest);
				
		// On tablets this fragment's own header and the home button are hidden, though branding
		// still colours that header.
		if(((MainHome_Activity)getActivity()).util.isTablet)
		{
			RelativeLayout headerView=(RelativeLayout)view.findViewById(R.id.include_header);
			headerView.setVisibility(View.GONE);
			homebtn.setVisibility(View.GONE);
		}
		
		
		tv_title = (TextView)getActivity().findViewById(R.id.txt_topHeading);
		// The caption is looked up by current event ID and the string "5".
		tv_title.setText(databaseHandler.getHeaderCaptionforList(util.currentevents.eventID,String.valueOf(5)));
		
		lv_me_list   = (ListView)view.findViewById(R.id.lv_me_list);
		
		li = LayoutInflater.from(getActivity());
		
		
		/** footer initialize start */
		v = li.inflate(R.layout.footer, null);
		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) v.findViewById(R.id.tv_webview);
		
		swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		   swipeLayout.setOnRefreshListener(this);
			// The four colours are cycled by the refresh spinner.
			swipeLayout.setColorScheme(android.R.color.holo_blue_bright, 
					android.R.color.holo_green_light, 
					android.R.color.holo_orange_light, 
					android.R.color.holo_red_light);
		
		
		// Runs before the click listener is attached; init is what sets the list's adapter.
		init();
		
		
		lv_me_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterview, View v,	int position, long id) {

				// Only negative positions are rejected; the row's Session comes from the adapter
				// and its instanceId goes to SessionInfo_Fragment under the key "SESSIONID".
				if(position > -1)
				{
					Session session = (Session) lv_me_list.getAdapter().getItem(position);
					if(session != null) {
						System.out.println("----------SESSION ID:-----"+session.instanceId);
						Bundle bndl=new Bundle();
						bndl.putString("SESSIONID",session.instanceId);
						
						SessionInfo_Fragment sessionInfo_Fragment = new SessionInfo_Fragment();
						sessionInfo_Fragment.setArguments(bndl);
						// Tablets open the details in a separate pane through
						// startTabletDetailsFragment; phones go through startFragment with this
						// fragment as the source.
						if(((MainHome_Activity)getActivity()).util.isTablet) {
							((MainHome_Activity)getActivity()).util.startTabletDetailsFragment((MainHome_Activity)getActivity(),sessionInfo_Fragment, "SessionInfo_Fragment", true,true);
						}
						else {
							((MainHome_Activity)getActivity()).util.startFragment(Me_Interest_Session_Fragment.this, sessionInfo_Fragment, "SessionInfo_Fragment");
						}
						
					}
				}
			}
		});
		
		// Called last so the header views it colours already exist.
		branding(view);
		
		return view;
		
	}
	
	/**
	 * <p>This method will get the interested sessions and
	 * set the list view.
	 */
	private void init() {
		// Does nothing unless a user with a non-blank userID is set, so without a login the list
		// and empty panel keep their current visibility.
		if(((MainHome_Activity)getActivity()).util.user!=null
				&& ((MainHome_Activity)getActivity()).util.user.userID.trim().length() >0) 
		{
			ArrayList<Session> sessionData = null;
			((MainHome_Activity)getActivity()).databaseHandler.open();
			// A null or blank bookmark string for entity type "2" means the user has no session
			// bookmarks, so the session query is skipped and the database closed in the else
			// branch.
			String bookmarkStr = ((MainHome_Activity)getActivity()).databaseHandler.getBookmarkByEntityID(((MainHome_Activity)getActivity()).util.currentevents.eventID, "2", ((MainHome_Activity)getActivity()).util.user.userID);
			if(bookmarkStr != null && bookmarkStr.trim().length() > 0) {
				sessionData = ((MainHome_Activity)getActivity()).databaseHandler.getBookmarkSession(((MainHome_Activity)getActivity()).util.currentevents.eventID, ((MainHome_Activity)getActivity()).util.user.userID, bookmarkStr);
				((MainHome_Activity)getActivity()).databaseHandler.close();
				if(sessionData != null && !sessionData.isEmpty()) {
					// sort sessions by start date and time
					Collections.sort(sessionData, new Comparator<Session>(){
						@Override
						public int compare(Session s1,Session s2){
							// A failed parse leaves i at 0, so that pair counts as equal and keeps
							// its relative order. Example: same startDate with startTime "09:30"
							// against "14:00" yields a negative value, putting 09:30 first.
							int i = 0;
							// A new formatter per comparison; the English locale keeps the
							// digit-based pattern parsing the same on any device locale.
							SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm",new Locale("en"));
							try {
								Date dt_s1 = sdf.parse(s1.startDate+" "+s1.startTime);
								Date dt_s2 = sdf.parse(s2.startDate+" "+s2.startTime);
								i = dt_s1.compareTo(dt_s2);
							} catch (Exception e) {
							}	 
							return i;
						}
					 });
				}
			} else {
				((MainHome_Activity)getActivity()).databaseHandler.close();
			}
			// Turning null into an empty list lets one size check handle both "no bookmarks" and
			// "no matching sessions".
			if(sessionData == null) {
				sessionData = new ArrayList<Session>();
			}
			// A new adapter replaces the previous one on each call, so a refresh or a removed
			// bookmark shows the current rows; when empty the list is only hidden.
			if(sessionData.size() > 0) {
				lv_me_list.setAdapter(new SessionAdapter(getActivity(),android.R.layout.simple_list_item_1,
						sessionData));
				lv_me_list.setVisibility(View.VISIBLE);
				ll_no_result.setVisibility(View.GONE);
			} else {
				lv_me_list.setVisibility(View.GONE);
				ll_no_result.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {

		// Only the home button is handled; other views fall through to default.
		switch (v.getId()) {

		case R.id.btn_home:	
			( (MainHome_Activity) getActivity()).toggle();
			break;
		

		default:
			break;
		}

	}

	@Override
	public void onRefresh() {
		
		
		// Without a network the spinner is stopped and a toast shown, with no reload; with a
		// network init reloads from the local database. The two branches differ only in whether
		// the spinner stops before or after init.
		if(UtilClass.isNetworkAvailable(getActivity()))
		{
			    
			    try
				{
			    	if(UtilClass.IS_OPTIMIZED_SERVICE)
					{
			    		if (swipeLayout.isRefreshing())
				    		{
				    		    swipeLayout.setRefreshing(false);
				    		}
					    	
					    	init();
					}
					else
					{
						init();
						if (swipeLayout.isRefreshing())
						{
							swipeLayout.setRefreshing(false);
						}
					}
					
				}
				catch (Exception e) {
					// Any exception from init still stops the spinner so it does not keep
					// spinning.
					if (swipeLayout.isRefreshing())
		    		   {
		    		
		    		    swipeLayout.setRefreshing(false);
		    		   
		    		   }
				}
			
		}
		else
		{
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();

			if (swipeLayout.isRefreshing())
    		{

    		swipeLayout.setRefreshing(false);
    		

    		}
		}
	}
	
	/**
	 * SessionAdapter which creates ViewHolder Object.
	 * ViewHolder Object is used to reuse the row views at Get view.
	 */
	class SessionAdapter extends ArrayAdapter<Session> {

		/**
		 * The same list passed to super, read directly in getView by position.
		 */
		private ArrayList<Session> objects;
		private Activity context;
		/** UtilClass Variable */
		private UtilClass util = UtilClass.getInstance();
		/** Animation Variable */
		Animation         animZoomout;
		/** DataBaseHandler variable */
		private DataBaseHandler dbHandler;
		


		public SessionAdapter(Activity context, int textViewResourceId, ArrayList<Session> objects) {
			super(context, textViewResourceId, objects);
			this.objects = objects;
			this.context = context;
			// The adapter uses this handler instance for its own open/close calls around each row.
			dbHandler = DataBaseHandler.getInstance(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewholder = null;
			// Fetched on every call, though it is only used when a new row is inflated.
			LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// New rows are inflated from row_catalog and their views cached in a ViewHolder kept
			// in the tag; reused rows take the holder from the tag. The date colour is set only
			// here, once per new row.
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = li.inflate(R.layout.row_catalog, null);

				viewholder.tv_date = (TextView) convertView
						.findViewById(R.id.tv_Time);
				viewholder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_Details);

				viewholder.iv_bookmrk = (ImageView) convertView
						.findViewById(R.id.iv_bookmrk);
				
				viewholder.tv_date.setTextColor(((MainHome_Activity)context).util.currentevents.Branding.getFont());
				viewholder.iv_bookmrk = (ImageView) convertView.findViewById(R.id.iv_bookmrk);
				// Reloaded each time a row is created, overwriting the field that every row's
				// click listener reads.
				animZoomout = AnimationUtils.loadAnimation((MainHome_Activity)context, R.anim.zoomout);
				
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}

			final Session session = objects.get(position);
			if(objects!=null && objects.size()>position)
			{
				String strDate = "";
				try {
					// The date text is set only when both startDate and startTime are non-blank;
					// otherwise the empty string clears any text left from a reused row.
					if (session.startDate != null && session.startDate.trim().length() > 0 && session.startTime != null && session.startTime.trim().length() > 0) {
						strDate = ((MainHome_Activity)context).util.displayDate(session.startDate) + " " + ((MainHome_Activity)context).util.displayTime(session.startTime);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				viewholder.tv_date.setText(strDate);
				viewholder.tv_title.setText(session.title);
			}
			
			// set the bookmark icon
			try {
				// The database is opened and closed for every row drawn. A bookmarked session
				// shows the ImageURI file tinted with the branding icon colour; otherwise
				// ImageURI2 tinted bkmrk_dselect. The inner finally closes the database even when
				// the lookup throws.
				if (session.instanceId != null) {
					dbHandler.open();
					try {
					if (session != null) {
						EntityOptions mEntityOptions = util.getSessionEntity(dbHandler, session, "1");
						if (dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "2", util.user.userID, session.instanceId)) {
							viewholder.iv_bookmrk.setImageBitmap(BitmapFactory.decodeFile(mEntityOptions.ImageURI));
							viewholder.iv_bookmrk.setColorFilter(((MainHome_Activity)context).util.currentevents.Branding.getIconback());
						} else {
							viewholder.iv_bookmrk.setImageBitmap(BitmapFactory.decodeFile(mEntityOptions.ImageURI2));
							viewholder.iv_bookmrk.setColorFilter(context.getResources().getColor(R.color.bkmrk_dselect));
						}
					}
					} finally {
						dbHandler.close();
					}
				}
			} catch (NullPointerException e) {
				// A NullPointerException, for example from a null user or null entity options,
				// falls back to the bundled deselected bookmark drawable.
				viewholder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
			}
			
			// A final copy is needed for the anonymous listener; the listener is replaced on each
			// getView so it always refers to the row's current session.
			final ViewHolder holder = viewholder;
			viewholder.iv_bookmrk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(UtilClass.isNetworkAvailable(context)) {
						// The local table is updated before the server call, so the icon changes
						// at once. Removing a bookmark also calls init, which rebuilds the list so
						// the row disappears; adding one keeps the list as is.
						if (dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "2", util.user.userID, session.instanceId)) {
							holder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
							holder.iv_bookmrk.setColorFilter(context.getResources().getColor(R.color.bkmrk_dselect));
							holder.iv_bookmrk.startAnimation(animZoomout);
							dbHandler.deleteBookmark(util.currentevents.eventID, "2", util.user.userID, session.instanceId);
							((MainHome_Activity)context).getResources().getString(R.string.bookmark_message_removed);
							init();
						} else {
							
							dbHandler.insertBookmark(util.currentevents.eventID, "2", session.instanceId, util.user.userID);
							holder.iv_bookmrk.setImageResource(R.drawable.bookmarknew);
							holder.iv_bookmrk.setColorFilter(((MainHome_Activity)context).util.currentevents.Branding.getIconback());
							holder.iv_bookmrk.startAnimation(animZoomout);
							((MainHome_Activity)context).getResources().getString(R.string.bookmark_message_added);
						}
						/** to sync the bookmarks to server asynctask */
						//default blank
						String accessToken = null;
						// The access token is read only for a logged-in user; otherwise null is
						// passed to the task.
						if(((MainHome_Activity)context).util.user!=null
								&& ((MainHome_Activity)context).util.user.userID.trim().length() >0) 
						{
							accessToken = ((MainHome_Activity)context).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
						}
						BookmarkNew_Task bookmarkNew_Task = new BookmarkNew_Task((MainHome_Activity)context,accessToken,new CompleteTask() {
							
							@Override
							public void completeTask(Object result) {
								// The result can arrive after the fragment is detached; isAdded
								// guards the toasts and analytics that use the activity context.
								if(isAdded())
								{
									if(result instanceof ParseBookmarkNew)
									{
										ParseBookmarkNew parser=(ParseBookmarkNew)result;
										if(!UtilClass.isNullOrBlank(parser.statusCode))
										{
											// Integer.parseInt throws NumberFormatException on a
											// non-numeric status code, which is not caught here.
											int statusCode = Integer.parseInt(parser.statusCode);
											// A positive code only records an analytics event;
											// zero or negative, like a blank code, shows the
											// server's message if it has one.
											if(statusCode>0) 
											{
												try {
													dbHandler.open();
													
												 if(statusCode==1){ //Inserted
													 //Google analytics for bookmark session
													 	EasyTracker easyTracker =EasyTracker.getInstance((MainHome_Activity)context);
														// Category is the GA event name plus "-Session",
														// action "Bookmark", label the event name and
														// session title joined by "-", value null.
														easyTracker.send(MapBuilder.createEvent(UtilClass.CURRENT_EVENT_NAME_GA+"-"+"Session", "Bookmark", util.currentevents.eventName+"-"+session.title, null).build());
														
												}else if(statusCode==2){	//Deleted
													 
												 	//Google analytics for Removed bookmark session
												 	EasyTracker easyTracker =EasyTracker.getInstance((MainHome_Activity)context);
													easyTracker.send(MapBuilder.createEvent(UtilClass.CURRENT_EVENT_NAME_GA+"-"+"Session", "Remove Bookmark", util.currentevents.eventName+"-"+session.title, null).build());
												}
													
												} catch (SQLException e) {
													e.printStackTrace();
												}finally {
													if(dbHandler != null) {
														dbHandler.close();
													}
												}
												
											}else 
											{
												if(parser.message!=null && parser.message.trim().length()>0)
													 Toast.makeText((MainHome_Activity)context, parser.message, Toast.LENGTH_SHORT).show();
											   
											}
										}
										else
										{
											if(parser.message!=null && parser.message.trim().length()>0)
												 Toast.makeText((MainHome_Activity)context, parser.message, Toast.LENGTH_SHORT).show();
										}
								  }
							}
						 }
						});
						 // Arguments are event ID, user ID, session instance ID and the entity
						 // type "2", the same type used in the local bookmark calls.
						 bookmarkNew_Task.execute(util.currentevents.eventID,util.user.userID,session.instanceId,"2");
									   
					} else {
						Toast.makeText(context, R.string.nonet, Toast.LENGTH_SHORT).show();
					}
				} 
			});
			return convertView;
		}

		/**
		 * Caches a row's date, title and bookmark icon views so reused rows skip findViewById.
		 */
		private class ViewHolder {
			TextView tv_date, tv_title;
			ImageView iv_bookmrk;
		}
	}
	
	@Override
	public void branding(View view) {
		((RelativeLayout)view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		
		/*Tablet*/
		((RelativeLayout)getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		((TextView)view.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		
	}
	
	
	@Override
	public void onDetach() {
	    // The field is cleared after super.onDetach; if the support library has no field of that
	    // name, the NoSuchFieldException is rethrown as a RuntimeException and the detach fails.
	    super.onDetach();
	    try {
	        // reset the child fragment manager so a stale one is not reused after re-attach
	        Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
	        childFragmentManager.setAccessible(true);
	        childFragmentManager.set(this, null);

	    } catch (NoSuchFieldException e) {
	        throw new RuntimeException(e);
	    } catch (IllegalAccessException e) {
	        throw new RuntimeException(e);
	    }
	}

}
