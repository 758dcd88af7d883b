/*
 * Shows the signed-in user's bookmarked sessions for the current event, read from the local
 * database and sorted by start date and time. onCreateView binds views from both this fragment's
 * layout and the host activity, then calls init() to fill the list; a swipe refresh calls init()
 * again. Tapping a row opens session details, and tapping a row's bookmark icon changes the local
 * bookmark at once and then sends the change to the server through BookmarkNew_Task. Every path
 * casts the host to MainHome_Activity and reads its shared util, databaseHandler and pref.
 */
package ws.e2m.inerativa.screens.fragments;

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

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.BookmarkNew_Task;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.EntityOptions;
import ws.e2m.inerativa.models.Session;
import ws.e2m.inerativa.parser.ParseBookmarkNew;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Serves as the click listener for the activity's home button, as the ChangeBrand target for
 * header colours and as the refresh listener of its own swipe container.
 */
public class Me_Interest_Session_Fragment extends Fragment implements
		View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Cached from the host in onCreateView; init and the adapter still look the host up again
	 * through getActivity() or their own context.
	 */
	private MainHome_Activity activity;
	private DataBaseHandler databaseHandler;
	private UtilClass util;
	private ImageView homebtn;
	private TextView tv_title,tv_taplink,tv_webview;
	private ListView lv_me_list;
	private SwipeRefreshLayout swipeLayout;
	private LinearLayout ll_no_result;
	private View v;
	private LayoutInflater li;
	public AppPreferences pref;

	boolean isDetailClick=false;

	@SuppressLint("NewApi") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.me_list_screen, container, false);
		// The home button and the title are looked up on the activity, not on the inflated
		// fragment view, because they sit in the activity's shared header.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
		activity = ((MainHome_Activity) getActivity());
		util = activity.util;
		databaseHandler = activity.databaseHandler;

		RelativeLayout rl_main_me_interest =(RelativeLayout) view.findViewById(R.id.rl_main_me_interest);

		((MainHome_Activity) getActivity()).setBackground(rl_main_me_interest);

		// On tablets the fragment's own header and the home button are hidden.
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			RelativeLayout headerView = (RelativeLayout) view
					.findViewById(R.id.include_header);
			headerView.setVisibility(View.GONE);
			homebtn.setVisibility(View.GONE);
		}

		tv_title = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		// The heading comes from the database by event id and the key "5", passed as a string.
		tv_title.setText(databaseHandler.getHeaderCaptionforList(util.currentevents.eventID, String.valueOf(5)));

		lv_me_list = (ListView) view.findViewById(R.id.lv_me_list);
		li = LayoutInflater.from(getActivity());		
		v = li.inflate(R.layout.footer, null);
		tv_taplink = (TextView)v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView)v.findViewById(R.id.tv_webview);

		swipeLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// init() must run after lv_me_list and ll_no_result are assigned, because it sets their
		// visibility.
		init();

		lv_me_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View v, int position,
					long id) {

				if(position>-1){
					// The row's Session comes from whatever adapter init() last set, so it follows
					// the current sort order.
					Session session = (Session) lv_me_list.getAdapter().getItem(position);
					if (session != null) {
						System.out.println("----------SESSION ID:-----"+session.instanceId);
						Bundle bndl=new Bundle();
						// Only the instance id is handed to the details screen, under the key
						// "SESSIONID".
						bndl.putString("SESSIONID", session.instanceId);
						
						SessionInfo_Fragment sessionInfo_Fragment = new SessionInfo_Fragment();
						sessionInfo_Fragment.setArguments(bndl);
						
						// Tablets show the details in the detail pane; phones pass this fragment
						// to util.startFragment as the one the details start from.
						if (((MainHome_Activity) getActivity()).util.isTablet) {
							((MainHome_Activity) getActivity())
									.util.startTabletDetailsFragment(
											(MainHome_Activity) getActivity(),
											sessionInfo_Fragment, "SessionInfo_Fragment", true,
											true);
						} else {
							((MainHome_Activity) getActivity())
									.util.startFragment(
											Me_Interest_Session_Fragment.this,
											sessionInfo_Fragment, "SessionInfo_Fragment");
						}
					}

				}
			}
		});

		branding(view);
		return view;

	}

	/**
	 * Does nothing unless a user exists with a non-blank id, so a signed-out user keeps the
	 * layout's default visibility. It opens the database, reads the user's bookmark string for
	 * entity type "2", loads the matching sessions, sorts them and closes the database before
	 * touching the views.
	 */
	private void init() {
		if(((MainHome_Activity)getActivity()).util.user != null && ((MainHome_Activity)getActivity()).util.user.userID.trim().length()>0){
			ArrayList<Session> sessionData=null;

			((MainHome_Activity)getActivity()).databaseHandler.open();
			String bStr= ((MainHome_Activity)getActivity()).databaseHandler.getBookmarkByEntityID(((MainHome_Activity)getActivity()).util.currentevents.eventID, "2", ((MainHome_Activity)getActivity()).util.user.userID);
			// A null or blank bookmark string skips the session query, so sessionData stays null
			// and the empty panel is shown.
			if(bStr!=null && bStr.trim().length()>0){
				sessionData= ((MainHome_Activity)getActivity()).databaseHandler.getBookmarkSession(((MainHome_Activity)getActivity()).util.currentevents.eventID, ((MainHome_Activity)getActivity()).util.user.userID, bStr);
				if (sessionData != null && !sessionData.isEmpty()) {
					Collections.sort(sessionData, new Comparator<Session>() {

						@Override
						public int compare(Session lhs, Session rhs) {
							// The English locale keeps parsing independent of the device locale;
							// for example startDate "2014-05-03" and startTime "09:30" are joined
							// and parsed as "2014-05-03 09:30".
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",new Locale("en"));
							int i = 0;
							Date logDateLHS = null, logDateRHS = null;
							try {
								logDateLHS =   sdf.parse(lhs.startDate+" "+lhs.startTime);
							} catch (Exception e) {
							}
							try {
								logDateRHS =   sdf.parse(rhs.startDate+" "+rhs.startTime);
							} catch (Exception e) {
							}
							// A session without a usable start date and time is placed last.
							if (logDateLHS == null || logDateRHS == null)
								i = (logDateLHS == null ? 1 : 0) - (logDateRHS == null ? 1 : 0);
							else
								i= logDateLHS.compareTo(logDateRHS);
							return i;
						}
					});
				}
			}
			((MainHome_Activity)getActivity()).databaseHandler.close();
			// Turning null into an empty list lets one size check choose between the list and the
			// no-result panel.
			if(sessionData==null)
				sessionData = new ArrayList<Session>();
			
			if(sessionData.size()>0){
				lv_me_list.setAdapter(new SessionAdapter(getActivity(),
						android.R.layout.simple_list_item_1,sessionData));
				lv_me_list.setVisibility(View.VISIBLE);
				ll_no_result.setVisibility(View.GONE);
			}else{
				lv_me_list.setVisibility(View.GONE);
				ll_no_result.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;

		default:
			break;
		}

	}

	/**
	 * A non-static inner class, so its click handler can call the fragment's init() and isAdded().
	 */
	class SessionAdapter extends ArrayAdapter<Session>{
		private ArrayList<Session> objects;
		private DataBaseHandler dbHandler;
		private Activity context;

		/**
		 * The adapter reads user and event through this singleton, but reads branding and display
		 * formatting through the host activity's util.
		 */
		UtilClass util = UtilClass.getInstance();
		/**
		 * Loaded each time a new row is inflated; every click handler uses the most recently
		 * loaded instance.
		 */
		Animation  animZoomout;

		public SessionAdapter(Activity context, int textViewResourceId,ArrayList<Session> listinfo) {
			super(context, textViewResourceId, listinfo);
			this.objects = listinfo;
			this.context=context;
			dbHandler = DataBaseHandler.getInstance(context);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater li = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row=convertView;
			final ViewHolder holder;
			// Rows are recycled: a new row is inflated and its views are stored in a ViewHolder
			// tag, while a reused row gets its holder back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				row = li.inflate(R.layout.row_catalog, null);
				holder.tv_date = (TextView)row.findViewById(R.id.tv_Time);  
				holder.tv_title = (TextView)row.findViewById(R.id.tv_Details);  
				holder.iv_bookmrk = (ImageView)row.findViewById(R.id.iv_bookmrk);  

				// The date colour is set only when a row is inflated, so recycled rows keep it.
				holder.tv_date.setTextColor(((MainHome_Activity)context).util.currentevents.Branding.getFont());

				holder.iv_bookmrk = (ImageView)row.findViewById(R.id.iv_bookmrk);
				animZoomout = AnimationUtils.loadAnimation((MainHome_Activity)context, R.anim.zoomout);
				row.setTag(holder);
			} else {
				holder=(ViewHolder)row.getTag();
			}
			final Session session = objects.get(position);
			if (objects != null && objects.size() > position) {
				
				String strDate = "";
				try{
					// The date text stays empty unless both start date and start time are
					// non-blank; any formatting exception is printed and leaves it empty.
					if (session.startDate != null && session.startDate.trim().length() > 0 && session.startTime != null && session.startTime.trim().length() > 0) {
						strDate=((MainHome_Activity)context).util.displayDate(session.startDate)+" "+((MainHome_Activity)context).util.displayTime(session.startTime);
					}				
				}catch (Exception e) {
					e.printStackTrace();
				}

				holder.tv_date.setText(strDate);
				
				holder.tv_title.setText(session.title);

			}

			// The icon image is decoded from files named in the session's entity options for type
			// "1": ImageURI when bookmarked, ImageURI2 when not. A NullPointerException, for
			// example from a null user or missing options, falls back to the bundled deselected
			// drawable.
			try			{
				if (session.instanceId != null) {
					dbHandler.open();
					if(session!=null){
						EntityOptions mEntityOptions = util.getSessionEntity(dbHandler,session,"1");
						if(dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID,"2",util.user.userID,session.instanceId)){
							holder.iv_bookmrk.setImageBitmap(BitmapFactory.decodeFile(mEntityOptions.ImageURI));
							holder.iv_bookmrk.setColorFilter (((MainHome_Activity)context).util.currentevents.Branding.getIconback());
						}else{
							holder.iv_bookmrk.setImageBitmap(BitmapFactory.decodeFile(mEntityOptions.ImageURI2));
							holder.iv_bookmrk.setColorFilter (context.getResources().getColor(R.color.bkmrk_dselect));
						}
					}
					
					dbHandler.close();					
				}	
			}catch(NullPointerException e){
				holder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);

			}

			// A new listener is set on every getView call, replacing the one on a recycled row, so
			// each click acts on the session and holder of the row's current position.
			holder.iv_bookmrk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Offline, nothing changes locally or remotely and only a toast is shown.
					if (UtilClass.isNetworkAvailable(context)) {		
						// The local database and icon are switched before the server answers.
						// Removing also calls init(), which builds a new adapter, so the removed
						// session leaves the list at once.
						if(dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID,"2",util.user.userID,session.instanceId)){
							holder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
							holder.iv_bookmrk.setColorFilter(context.getResources().getColor(R.color.bkmrk_dselect));
							holder.iv_bookmrk.startAnimation(animZoomout);
							dbHandler.deleteBookmark(util.currentevents.eventID,"2",util.user.userID,session.instanceId);
							String successMsg = ((MainHome_Activity)context).getResources().getString(R.string.bookmark_message_removed);
							init();
						}else{
							dbHandler.insertBookmark(util.currentevents.eventID,"2",session.instanceId,util.user.userID);
							holder.iv_bookmrk.setImageResource(R.drawable.bookmarknew);
							holder.iv_bookmrk.setColorFilter (((MainHome_Activity)context).util.currentevents.Branding.getIconback());
							holder.iv_bookmrk.startAnimation(animZoomout);
							String successMsg = ((MainHome_Activity)context).getResources().getString(R.string.bookmark_message_added);
						}
					

						// The access token is read from preferences only for a signed-in user with
						// a non-blank id; otherwise the task gets null.
						String token = null;
						if (((MainHome_Activity) context).util.user != null
								&& ((MainHome_Activity) context).util.user.userID
										.trim().length() > 0) {
							token = ((MainHome_Activity) context).pref
									.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
											.name());
						}

						BookmarkNew_Task mBookmarkNew_Task = new BookmarkNew_Task(
								(MainHome_Activity) context, token, new CompleteTask() {

									@Override
									public void completeTask(Object obj) {

										// The callback can arrive after the fragment has left its
										// activity; isAdded() makes it ignore such results and
										// anything that is not a ParseBookmarkNew.
										if (isAdded()
												&& obj instanceof ParseBookmarkNew) {
											ParseBookmarkNew parseBookmarkNew = (ParseBookmarkNew) obj;

											if (!UtilClass.isNullOrBlank(parseBookmarkNew.statusCode)) {
												// A positive status only leads to analytics: 1 sends
												// a "Bookmark" event, 2 sends "Remove Bookmark", and
												// any other positive value sends nothing. A zero,
												// negative or blank status shows the server message
												// as a toast when that message is non-blank.
												int i = Integer.parseInt(parseBookmarkNew.statusCode);
												if (i > 0) {

													try {
														// The database is opened here and closed in the
														// finally block whatever the branch.
														dbHandler.open();
														if (i == 1) {

															EasyTracker easyTracker = EasyTracker.getInstance((MainHome_Activity) context);
															easyTracker.send(MapBuilder.createEvent(
																	UtilClass.CURRENT_EVENT_NAME_GA + "-Session", // Event category (required)
																	"Bookmark",  // Event action (required)
																			util.currentevents.eventName + "-" + session.title,   
												 		                   null           // Event value
												 		                ).build());

															
														} else if (i == 2) {

															EasyTracker easyTracker = EasyTracker.getInstance((MainHome_Activity) context);
															easyTracker.send(MapBuilder.createEvent(
																	UtilClass.CURRENT_EVENT_NAME_GA + "-Session", // Event category (required)
																	"Remove Bookmark",  // Event action (required)
																			util.currentevents.eventName + "-" + session.title,   
												 		                   null           // Event value
												 		                ).build());

														}

													} catch (SQLException e) {
														e.printStackTrace();
													}finally{
														if(dbHandler!=null)
															dbHandler.close();
													}

												}else{
													if (parseBookmarkNew.message != null
															&& parseBookmarkNew.message.trim().length() > 0) {
														Toast.makeText((MainHome_Activity) context,
																parseBookmarkNew.message, Toast.LENGTH_SHORT).show();
													}
												}
											}else{
												if (parseBookmarkNew.message != null
														&& parseBookmarkNew.message.trim().length() > 0) {
													Toast.makeText((MainHome_Activity) context,
															parseBookmarkNew.message, Toast.LENGTH_SHORT).show();
												}
											}
										}
									}
								}

								);
						// Arguments are event id, user id, session instance id and "2", the same
						// entity type the local bookmark calls use.
						mBookmarkNew_Task.execute(util.currentevents.eventID,
								util.user.userID, session.instanceId, "2");

					} else {
						Toast.makeText((MainHome_Activity) context,
								R.string.nonet, Toast.LENGTH_SHORT).show();
					}	

				}
			});

			return row;
		}

		/**
		 * Holds a row's views so that recycled rows skip findViewById.
		 */
		private class ViewHolder {
			ImageView iv_bookmrk;
			TextView tv_title, tv_date;                
		}

	}

	@Override
	public void onRefresh() {

		// Offline, a toast is shown and the spinner is stopped, with no reload.
		if(UtilClass.isNetworkAvailable(getActivity())){
			try {

				// Both branches only reload from the local database. The optimized path stops the
				// spinner first, the other one after reloading.
				if (UtilClass.IS_OPTIMIZED_SERVICE) {
					if(swipeLayout.isRefreshing())
						swipeLayout.setRefreshing(false);
					init();
				}else{

					init();
					swipeLayout.setRefreshing(false);
				}

			} catch (Exception e) {
				// Any exception from reloading still stops the spinner, so it cannot keep
				// spinning.
				if(swipeLayout.isRefreshing())
					swipeLayout.setRefreshing(false);	
			}
		}else{
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
			if(swipeLayout.isRefreshing())
				swipeLayout.setRefreshing(false);
		}
	}

	@Override
	public void branding(View v){
		final RelativeLayout headerview = (RelativeLayout) v.findViewById(R.id.include_header);
		headerview.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

		final RelativeLayout headerMainview = (RelativeLayout) getActivity().findViewById(R.id.include_header);
		headerMainview.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

		final TextView headerTitle = (TextView) v.findViewById(R.id.tv_title);
		headerTitle.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

	}	

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Uses reflection to set the support Fragment's private field mChildFragmentManager to
			// null after detaching. If the field name does not exist in the support library in
			// use, the lookup fails and the error is rethrown as a RuntimeException from onDetach.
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
