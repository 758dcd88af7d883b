/*
 * Builds a two-pane side menu for the current event from the local database: a left list of groups
 * and a right list of the selected group's entries, plus a pull-to-refresh that re-checks the
 * user, downloads event data and branding media, and then rebuilds the menu. populateData fills
 * listDataHeader and listDataChild, and both adapters read these shared lists. mainContent holds
 * the selected group index, which ListMainAdapter uses for highlighting and which a header tap or
 * expandMenu changes while swapping the list that ListSubAdapter shows. onRefresh chains async
 * tasks (user check, event list, data download, downloadEventMedia), and a shared completion
 * counter leads to refreshEventBranding. Every step casts getActivity() to MainHome_Activity, so
 * the fragment must be hosted by that activity.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.MainMoreItem;
import ws.e2m.inerativa.adapters.MoreItemNew;
import ws.e2m.inerativa.asynctask.CheckUserAvailiablityTask;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.DataDownloadTask;
import ws.e2m.inerativa.asynctask.DownloadSplashTaskNew;
import ws.e2m.inerativa.asynctask.EventTask;
import ws.e2m.inerativa.asynctask.GenericDataDownloadTask;
import ws.e2m.inerativa.asynctask.PostLogOutTask;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.BrandingAsset;
import ws.e2m.inerativa.models.Child;
import ws.e2m.inerativa.models.Event;
import ws.e2m.inerativa.models.EventMediaInfo;
import ws.e2m.inerativa.models.Menu;
import ws.e2m.inerativa.parser.ParseLogOut;
import ws.e2m.inerativa.screens.EventListActivity;
import ws.e2m.inerativa.screens.Login_Activity;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.WelcomeLoginActivity;
import ws.e2m.inerativa.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

@SuppressLint("NewApi")
public class ExpandableMenuListFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Group headers in display order; each header's arr_name is also the key used to look up that
	 * group's entries in listDataChild.
	 */
	List<MainMoreItem> listDataHeader = new ArrayList<MainMoreItem>();
	/**
	 * Entries of each group keyed by the group's tab text. Two groups with the same tab text share
	 * one key, so the later group's list replaces the earlier one while both headers stay in
	 * listDataHeader.
	 */
	HashMap<String, List<MoreItemNew>> listDataChild = new HashMap<String, List<MoreItemNew>>();

	UtilClass util = UtilClass.getInstance();
	int lastExpandedPosition = -1;
	public ListMainAdapter listMainAdapter;
	public ListSubAdapter listSubAdapter;
	public ListView lv_myMainContent;
	public ListView lv_mySubContent;
	RelativeLayout rl_main_menu;
	ImageView nav_logo;
	String accessToken = null;
	/**
	 * Number of media rows found by downloadEventMedia; a refresh is complete when
	 * util.downloadCount reaches this value.
	 */
	int mediasize = 0;
	/**
	 * Set to true by refreshEventBranding and back to false at the start of each onRefresh, so
	 * that the branding rebuild runs at most once per refresh even though several completion paths
	 * check the counter.
	 */
	boolean isRefresh = false;
	int counter = 0;
	/**
	 * Index into listDataHeader of the selected group. It starts at 0 to match the sub adapter,
	 * which is first created with the entries of group 0.
	 */
	int mainContent = 0;
	/**
	 * Label showing the "LAST UPDATED" stamp, which is rewritten after a successful optimized
	 * refresh.
	 */
	TextView dt;

	private GeneralSwipeRefreshLayout swipeLayout;
	DataBaseHandler dbHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated without attaching it, because the fragment framework adds the
		// returned view to the container.
		View view = inflater.inflate(R.layout.frag_expandablelistview,
				container, false);
		rl_main_menu = (RelativeLayout) view.findViewById(R.id.rl_main_menu);
		nav_logo = (ImageView) view.findViewById(R.id.nav_logo);
		// dbHandler must be set before populateData runs, because populateData opens it to read
		// the menu tables.
		dbHandler = DataBaseHandler.getInstance(getActivity());
		lv_myMainContent = (ListView) view
				.findViewById(R.id.lv_myMainContent);
		lv_mySubContent = (ListView) view
				.findViewById(R.id.lv_mySubContent);
		dt = (TextView) view.findViewById(R.id.dt);
		// The stamp bar takes the header bar colour of the current event's branding, so
		// util.currentevents must already be loaded by the activity.
		dt.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
		// populateData must run before the adapters are built so that they wrap the filled lists.
		// It also reads rl_main_menu, which is why that view is looked up first.
		populateData();

		listMainAdapter = new ListMainAdapter(getActivity(), listDataHeader);
		lv_myMainContent.setAdapter(listMainAdapter);

		rl_main_menu
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getIconback());

		// The sub adapter is created only when at least one group exists, and it shows group 0's
		// entries to match mainContent = 0. With no groups, listSubAdapter stays null.
		if (listDataHeader != null && !listDataHeader.isEmpty()) {
			listSubAdapter = new ListSubAdapter(getActivity(),
					listDataChild.get(listDataHeader.get(0).arr_name));
			lv_mySubContent.setAdapter(listSubAdapter);
		}

		String date = ((MainHome_Activity) getActivity()).pref
				.LoadPreferences(AppPreferences.Storage.LAST_UPDATED_LOCAL_DEV_DATE.name());
		String time = ((MainHome_Activity) getActivity()).pref
				.LoadPreferences(AppPreferences.Storage.LAST_UPDATED_LOCAL_DEV_TIME.name());
		// With no stored stamp, the current time is saved both as date-and-time ("MM/dd/yyyy hh:mm
		// a") and as time alone ("hh:mm a", for example "02:05 PM"), and the date-and-time string
		// is shown.
		if (date == null || time == null || date.isEmpty() || time.isEmpty()) {
			Calendar cal = Calendar.getInstance();
			Date oneHourBack = cal.getTime();
			SimpleDateFormat sdfdt = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
			SimpleDateFormat sdftm = new SimpleDateFormat("hh:mm a");
			String currentDate = sdfdt.format(oneHourBack);
			String currentTime = sdftm.format(oneHourBack);
			((MainHome_Activity) getActivity()).pref
					.SavePreferences(AppPreferences.Storage.LAST_UPDATED_LOCAL_DEV_DATE.name(), currentDate);
			((MainHome_Activity) getActivity()).pref
					.SavePreferences(AppPreferences.Storage.LAST_UPDATED_LOCAL_DEV_TIME.name(), currentTime);
			dt.setText("LAST UPDATED: " + currentDate.toUpperCase());
		} else {
			dt.setText("LAST UPDATED: " + date.toUpperCase());
		}

		// Tapping the logo opens an in-app web page and then closes the side menu through toggle.
		nav_logo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainHome_Activity) getActivity()).showInAppWebView(
						"Example Events", "http://events.example/",
						"ExpadableLeftMenu");
				((MainHome_Activity) getActivity()).toggle();
			}
		});
		// The logo is shown only when the static flag equals "1", ignoring case. A null flag or
		// any other value hides it.
		if (UtilClass.ShowVerticalImage != null && UtilClass.ShowVerticalImage
				.equalsIgnoreCase("1"))
			nav_logo.setVisibility(View.VISIBLE);
		else
			nav_logo.setVisibility(View.GONE);
		if(listMainAdapter!=null)
		listMainAdapter.notifyDataSetChanged();
		if(listSubAdapter!=null)
		listSubAdapter.notifyDataSetChanged();
		
		swipeLayout = (GeneralSwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);

		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		// The refresh gesture may start only when the sub list is at its very top. The listener
		// returns true (can scroll, so no refresh) when the first visible row is past 0, when row
		// 0's top is above 0, or when the list has no child views. For example, first visible 0
		// with top 0 returns false and allows a refresh, and an empty sub list always blocks it.
		swipeLayout
				.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
					@Override
					public boolean canChildScrollUp() {
						return lv_mySubContent
								.getFirstVisiblePosition() > 0
								|| lv_mySubContent.getChildAt(0) == null
								|| lv_mySubContent
										.getChildAt(
												0)
										.getTop() < 0;
					}
				});

		// The access token is loaded only for a user whose id is non-blank after trimming. A
		// non-null user with a null userID would throw here.
		if (((MainHome_Activity) getActivity()).util.user != null &&  ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
			accessToken = ((MainHome_Activity) getActivity()).pref
					.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
		}
		return view;
	}

	/**
	 * Selects the first group whose name equals grname, ignoring case (a null grname matches only
	 * a header with a null name). It updates the highlight and points the sub adapter at that
	 * group's entries. If no header matches, nothing changes.
	 */
	public void expandMenu(String grname) {
		for (int k = 0; k < listDataHeader.size(); k++) {
			if (grname == null ? listDataHeader.get(k).arr_name == null
					: grname.equalsIgnoreCase(listDataHeader.get(k).arr_name)) {
				mainContent = k;
				listMainAdapter.notifyDataSetChanged();
				// The sub adapter is null when populateData found no groups at creation time, so
				// the entry list is swapped only when it exists.
				if (listSubAdapter != null) {
					listSubAdapter._listDataChild = listDataChild
							.get(listDataHeader.get(k).arr_name);
					listSubAdapter.buttonClick();
				}
				break;
			}
		}
	}
	
	/**
	 * Finds which group contains a menu entry with the given id and selects that group through
	 * expandMenu.
	 */
	public void expandSubMenu(int id) {
		Iterator<String> keyIterator = listDataChild.keySet().iterator();
		while (keyIterator.hasNext()) {
			  String key = keyIterator.next();
			  List<MoreItemNew> lists = listDataChild.get(key);
			  for (int k = 0; k < lists.size() ; k++) {
				  MoreItemNew  moreItemNew= lists.get(k);
				  if(moreItemNew.id == id ){
						// The break leaves only the inner loop, so the scan goes on through the
						// other keys. If the id appears in several groups, each match calls
						// expandMenu, and the last match in HashMap iteration order (which is
						// unspecified) ends up selected.
						expandMenu(key);
					  break;
				  }
			  }
			  
			}
	}

	/**
	 * Rebuilds the shared group and entry lists from the database for the current event. The lists
	 * are cleared only when at least one group row comes back, so an empty result keeps the
	 * previous menu. A group appears only if its sub-menu query returns entries.
	 */
	public void populateData() {
		try {
			rl_main_menu
					.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
							.getIconback());
			dbHandler.open();
			List<Child> childlist = dbHandler
					.populateGroup(util.currentevents.eventID);
			// A null or empty group result skips the rebuild entirely, leaving both lists as they
			// were.
			if (childlist != null && !childlist.isEmpty()) {
				listDataHeader.clear();
				listDataChild.clear();
				for (int i = 0; i < childlist.size(); i++) {
					Child chld = childlist.get(i);
					String fileImagePathforMain = chld.MenuLocalPath;
					// decodeFile returns null for a missing or undecodable file, and the header
					// then simply shows no icon.
					Bitmap bmpforMain = BitmapFactory
							.decodeFile(fileImagePathforMain);

					ArrayList<Menu> arr_conflist = dbHandler.populateSubMenu(
							util.currentevents.eventID, chld.ID);
					if (arr_conflist != null && !arr_conflist.isEmpty()) {
						List<MoreItemNew> moreItems = new ArrayList<MoreItemNew>(
								arr_conflist.size());
						// The header is added before its entries are filtered. A group whose
						// sub-menu holds only ids not listed below still gets a header, with an
						// empty entry list.
						listDataHeader.add(new MainMoreItem(chld.TabText,
								bmpforMain, Integer.parseInt(chld.ID)));
						for (int d = 0; d < arr_conflist.size(); d++) {
							Menu menu = arr_conflist.get(d);
							String fileImagePathforSub = menu.MenuLocalPath;
							Bitmap bmpforSub = BitmapFactory
									.decodeFile(fileImagePathforSub);
							// Only the ids listed as cases produce an entry, with the menu id as
							// entry id and the child id alongside. Any other id, for example 9 or
							// 19, falls to default and is dropped. A non-numeric menuID or ChildID
							// throws NumberFormatException, which the SQLException handler below
							// does not catch.
							switch (Integer.parseInt(menu.menuID)) {
							case 5:
								moreItems.add(new MoreItemNew(menu.menuName,
										bmpforSub, Integer
												.parseInt(menu.menuID),Integer
														.parseInt(menu.ChildID)));
								// For entry 5 the current user's attendee row is looked up. When
								// its agendaViewType is non-blank and not "1", a second entry with
								// the " (Admin View)" suffix and id 500 is added right after the
								// normal one. This needs util.user to be non-null.
								Attendee mAttendee = dbHandler
										.getAttendeeByID(
												util.currentevents.eventID,
												util.user.userID);
								if (mAttendee != null
										&& !UtilClass
												.isNullOrBlank(mAttendee.agendaViewType)) {
									if (!mAttendee.agendaViewType
											.equalsIgnoreCase("1")) {
										moreItems.add(new MoreItemNew(menu.menuName+" (Admin View)",
												bmpforSub, 500, Integer
												.parseInt(menu.ChildID)));
									}
								}
								break;
							case 6:	
								moreItems.add(new MoreItemNew(menu.menuName,
										bmpforSub, Integer
												.parseInt(menu.menuID),Integer
														.parseInt(menu.ChildID)));
								break;
							case 7:	
								moreItems.add(new MoreItemNew(menu.menuName,
										bmpforSub, Integer
												.parseInt(menu.menuID),Integer
														.parseInt(menu.ChildID)));
								break;
							case 8:
								moreItems.add(new MoreItemNew(menu.menuName,
										bmpforSub, Integer
												.parseInt(menu.menuID),Integer
														.parseInt(menu.ChildID)));
								break;
				
							case 11:
								moreItems.add(new MoreItemNew(menu.menuName,
										bmpforSub, Integer
												.parseInt(menu.menuID),Integer
												.parseInt(menu.ChildID)));
								break;
								
							case 12:
								moreItems.add(new MoreItemNew(menu.menuName,
										bmpforSub, Integer
												.parseInt(menu.menuID),Integer
												.parseInt(menu.ChildID)));
								break;
								
							case 13:
								moreItems.add(new MoreItemNew(menu.menuName,
										bmpforSub, Integer
												.parseInt(menu.menuID),Integer
												.parseInt(menu.ChildID)));
								break;
							
							case 14:
								moreItems.add(new MoreItemNew(menu.menuName,
										bmpforSub, Integer
												.parseInt(menu.menuID),Integer
												.parseInt(menu.ChildID)));
								break;
								
							case 15:
								moreItems.add(new MoreItemNew(menu.menuName,
										bmpforSub, Integer
												.parseInt(menu.menuID),Integer
												.parseInt(menu.ChildID)));
								break;					
								
							case 16:
								moreItems.add(new MoreItemNew(menu.menuName,
										bmpforSub, Integer
												.parseInt(menu.menuID),Integer
												.parseInt(menu.ChildID)));
								break;
								
							case 17: // only shown when the video wall is included
								// Entry 17 is kept only when the static video-wall flag is set at
								// the time the menu is built.
								if(UtilClass.isVideoWallIncluded) {
									moreItems.add(new MoreItemNew(menu.menuName,
											bmpforSub, Integer
													.parseInt(menu.menuID),Integer
													.parseInt(menu.ChildID)));
								}
								break;							
									
							case 18:
								moreItems.add(new MoreItemNew(menu.menuName,
										bmpforSub, Integer
												.parseInt(menu.menuID),Integer
												.parseInt(menu.ChildID)));
								break;								
								
							case 20:
								moreItems.add(new MoreItemNew(menu.menuName,
										bmpforSub, Integer
												.parseInt(menu.menuID),Integer
												.parseInt(menu.ChildID)));
								break;													
									
							case 21:
								moreItems.add(new MoreItemNew(menu.menuName,
										bmpforSub, Integer
												.parseInt(menu.menuID),Integer
												.parseInt(menu.ChildID)));
								break;		
								
							case 22:
								moreItems.add(new MoreItemNew(menu.menuName,
										bmpforSub, Integer
												.parseInt(menu.menuID),Integer
												.parseInt(menu.ChildID)));
								break;								
								
							case 23:
								moreItems.add(new MoreItemNew(menu.menuName,
										bmpforSub, Integer
												.parseInt(menu.menuID),Integer
												.parseInt(menu.ChildID)));
								break;							
									
							case 26: // switches back to the event list when tapped
								moreItems.add(new MoreItemNew(menu.menuName,
										bmpforSub, Integer
												.parseInt(menu.menuID),Integer
												.parseInt(menu.ChildID)));
								break;		
								
							case 27:
								moreItems.add(new MoreItemNew(menu.menuName,
										bmpforSub, Integer
												.parseInt(menu.menuID),Integer
												.parseInt(menu.ChildID)));
								break;							
								
							case 28:
								moreItems.add(new MoreItemNew(menu.menuName,
										bmpforSub, Integer
												.parseInt(menu.menuID),Integer
												.parseInt(menu.ChildID)));
								break;	
							
							case 29:
								moreItems.add(new MoreItemNew(menu.menuName,
										bmpforSub, Integer
												.parseInt(menu.menuID),Integer
												.parseInt(menu.ChildID)));
								break;							
								
							case 30:
								moreItems.add(new MoreItemNew(menu.menuName,
										bmpforSub, Integer
												.parseInt(menu.menuID),Integer
												.parseInt(menu.ChildID)));
								break;					
								
							case 31:
								moreItems.add(new MoreItemNew(menu.menuName,
										bmpforSub, Integer
												.parseInt(menu.menuID),Integer
												.parseInt(menu.ChildID)));
								break;		
									
							case 32:
								moreItems.add(new MoreItemNew(menu.menuName,
										bmpforSub, Integer
												.parseInt(menu.menuID),Integer
												.parseInt(menu.ChildID)));
								break;	
								
							case 33:
								moreItems.add(new MoreItemNew(menu.menuName,
										bmpforSub, Integer
												.parseInt(menu.menuID),Integer
												.parseInt(menu.ChildID)));
								break;						
								
							case 34:
								moreItems.add(new MoreItemNew(menu.menuName,
										bmpforSub, Integer
												.parseInt(menu.menuID),Integer
												.parseInt(menu.ChildID)));
								break;								
						
							case 36:
								moreItems.add(new MoreItemNew(menu.menuName,
										bmpforSub, Integer
												.parseInt(menu.menuID),Integer
												.parseInt(menu.ChildID)));
								break;			
								
							case 37:
								moreItems.add(new MoreItemNew(menu.menuName,
										bmpforSub, Integer
												.parseInt(menu.menuID),Integer
												.parseInt(menu.ChildID)));
								break;		
								
							case 38:
								moreItems.add(new MoreItemNew(menu.menuName,
										bmpforSub, Integer
												.parseInt(menu.menuID),Integer
												.parseInt(menu.ChildID)));
								break;		
								
							case 39: // logout
								moreItems.add(new MoreItemNew(menu.menuName,
										bmpforSub, Integer
												.parseInt(menu.menuID),Integer
												.parseInt(menu.ChildID)));
								break;								
									
							case 41:
								moreItems.add(new MoreItemNew(menu.menuName,
										bmpforSub, Integer
												.parseInt(menu.menuID),Integer
												.parseInt(menu.ChildID)));
								break;		
								
							case 42:
								moreItems.add(new MoreItemNew(menu.menuName,
										bmpforSub, Integer
												.parseInt(menu.menuID),Integer
												.parseInt(menu.ChildID)));
								break;			
								
							case 43:
								moreItems.add(new MoreItemNew(menu.menuName,
										bmpforSub, Integer
												.parseInt(menu.menuID),Integer
												.parseInt(menu.ChildID)));
								break;		
								
							case 44:
								moreItems.add(new MoreItemNew(menu.menuName,
										bmpforSub, Integer
												.parseInt(menu.menuID),Integer
												.parseInt(menu.ChildID)));
								break;		
								
							case 45:
								moreItems.add(new MoreItemNew(menu.menuName,
										bmpforSub, Integer
												.parseInt(menu.menuID),Integer
												.parseInt(menu.ChildID)));
								break;		
								
							case 50:
								moreItems.add(new MoreItemNew(menu.menuName,
										bmpforSub, Integer
												.parseInt(menu.menuID),Integer
												.parseInt(menu.ChildID)));
								break;												
									
							case 51:
								moreItems.add(new MoreItemNew(menu.menuName,
										bmpforSub, Integer
												.parseInt(menu.menuID),Integer
												.parseInt(menu.ChildID)));
								break;												
									
																
							case 98:
								moreItems.add(new MoreItemNew(menu.menuName,
										bmpforSub, Integer
												.parseInt(menu.menuID),Integer
												.parseInt(menu.ChildID)));	
								break;				
								
							case 99:
								moreItems.add(new MoreItemNew(menu.menuName,
										bmpforSub, Integer
												.parseInt(menu.menuID),Integer
												.parseInt(menu.ChildID)));	
								break;
								
							default:
								break;
							}
						}
						// The entry list is stored under the same tab text used as the header's
						// name, which is how header taps and expandMenu find it.
						listDataChild.put(chld.TabText, moreItems);
					}

				}
			}
			// The handler is closed only on the normal path. If an SQLException is thrown midway,
			// the lists may be partly rebuilt when it is caught.
			dbHandler.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adapter for the left column. It holds the fragment's own header list object rather than a
	 * copy, so changes made by populateData appear after a notify.
	 */
	public class ListMainAdapter extends BaseAdapter {

		private Context _context;
		private List<MainMoreItem> _listDataHeader;

		public ListMainAdapter(Context context,
				List<MainMoreItem> listDataHeader) {
			this._context = context;
			this._listDataHeader = listDataHeader;
		}

		/**
		 * Public alias for notifyDataSetChanged, used by the fragment and by the header tap to
		 * redraw the highlight.
		 */
		public void buttonClick() {
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return this._listDataHeader.size();
		}

		@Override
		public Object getItem(int position) {
			return this._listDataHeader.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// The hosting activity is used for dimension lookups, while the stored _context is
			// used for inflation and colours.
			MainHome_Activity context = (MainHome_Activity) getActivity();
			MainMoreItem mMainMoreItem = (MainMoreItem) getItem(position);
			String headerTitle = mMainMoreItem.arr_name;

			// Row views are reused. Every branch below sets the text, the visibility and the
			// alpha, so a reused row does not keep the state of its previous position.
			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) this._context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(
						R.layout.row_expandablelistmenu_group, null);
			}

			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.header_icon);
			ImageView header_selected = (ImageView) convertView
					.findViewById(R.id.header_selected);
			TextView lblListHeader = (TextView) convertView
					.findViewById(R.id.tv1);
			TextView emptylblListHeader = (TextView) convertView
					.findViewById(R.id.tv2);

			imageView
					.setImageBitmap(_listDataHeader.get(position).arr_img);

			lblListHeader.setTextColor(_context.getResources()
					.getColor(R.color.white));
			imageView.setColorFilter(_context.getResources().getColor(
					R.color.white));
			// A header titled "General" (any case) or blank is drawn as plain text in tv2 without
			// an icon. Every other header, including a null title, uses bold tv1 with its icon.
			if (headerTitle != null && (headerTitle.equalsIgnoreCase("General")
					|| headerTitle.trim().length() == 0)) {
				emptylblListHeader.setText(headerTitle);
				lblListHeader.setVisibility(View.GONE);
				emptylblListHeader.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.GONE);
			} else {
				lblListHeader.setText(headerTitle);
				lblListHeader
						.setTextSize(context
								.getResources()
								.getDimension(
										R.dimen.slidingmenu_textsize_header));
				lblListHeader.setTypeface(null, Typeface.BOLD);
				emptylblListHeader.setVisibility(View.GONE);
				lblListHeader.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.VISIBLE);
			}
			// Only the row at mainContent shows the selection marker at full opacity. The others
			// are dimmed to 0.65 alpha.
			if (mainContent == position) {
				
				header_selected.setVisibility(View.VISIBLE);
				lblListHeader.setAlpha(1.0f);
				imageView.setAlpha(1.0f);
			} else {
				header_selected.setVisibility(View.GONE);
				lblListHeader.setAlpha(0.65f);	
				imageView.setAlpha(0.65f);
			}

			// A tap swaps the sub adapter to this group's entries, stores the position as the
			// selection, and redraws both lists. The final position parameter is captured by the
			// listener, and the listener is re-set on each bind.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					listSubAdapter._listDataChild = listDataChild
							.get(_listDataHeader.get(position).arr_name);
					mainContent = position;
					buttonClick();
					listSubAdapter.buttonClick();

				}
			});
			return convertView;
		}
	}

	/**
	 * Adapter for the right column. Its entry list is replaced from outside by expandMenu and by
	 * header taps, followed by a notify.
	 */
	public class ListSubAdapter extends BaseAdapter {

		private Context _context;
		private List<MoreItemNew> _listDataChild;

		public ListSubAdapter(Context context,
				List<MoreItemNew> listChildData) {
			this._context = context;
			this._listDataChild = listChildData;
		}

		public void buttonClick() {
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return this._listDataChild.size();
		}

		@Override
		public Object getItem(int position) {
			return this._listDataChild.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final MainHome_Activity context = (MainHome_Activity) getActivity();
			MoreItemNew item = (MoreItemNew) getItem(position);
			String childTitle = item.arr_name;

			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) this._context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(
						R.layout.row_expandablelistmenu_item, null);
			}
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.img_icon);
			// The icon tint set here is overwritten by each branch below, which all tint with the
			// branding icon colour.
			imageView.setColorFilter(context.getResources().getColor(
					R.color.menu_normal_icon_color));

			TextView txtListChild = (TextView) convertView
					.findViewById(R.id.tv1);
			txtListChild.setText(childTitle);
			txtListChild.setTextColor(context.getResources().getColor(
					R.color.menu_normal_text_color));

			// The badge gets a circular background in the top bar colour. It is hidden when the
			// bell flag is off; otherwise its visibility is left as the layout or an earlier bind
			// set it.
			final TextView tv_badge1 = (TextView) convertView
					.findViewById(R.id.tv_badge1);
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(270);
            shape.setColor(util.currentevents.Branding.getTopBar());
            tv_badge1.setBackground(shape);
 			
			if(!UtilClass.SHOW_BELL){
				tv_badge1.setVisibility(View.GONE);
			}
			// A selected index of 0 highlights the entry with id 5; otherwise the entry whose id
			// equals the selected index is highlighted. Every branch sets a white background, bold
			// text and branding icon tint. Only the highlighted branches also recolour the text,
			// so other rows keep menu_normal_text_color.
			if (UtilClass.selectedMenuIndex == 0 && item.id == 5) {
				imageView
						.setImageBitmap(item.arr_img);
				convertView.setBackgroundColor(context.getResources().getColor(
						R.color.white));
				imageView.setColorFilter(context.util.currentevents.Branding
						.getIconback());
				txtListChild.setTextSize(context.getResources().getDimension(
						R.dimen.slidingmenu_textsize));
				txtListChild.setTypeface(null, Typeface.BOLD);
				txtListChild.setTextColor(context.util.currentevents.Branding
						.getIconback());
			} else if (UtilClass.selectedMenuIndex > -1 && item.id == UtilClass.selectedMenuIndex) {
				imageView
						.setImageBitmap(item.arr_img);
				convertView.setBackgroundColor(context.getResources().getColor(
						R.color.white));

				imageView.setColorFilter(context.util.currentevents.Branding
						.getIconback());
				txtListChild.setTextSize(context.getResources().getDimension(
						R.dimen.slidingmenu_textsize));
				txtListChild.setTypeface(null, Typeface.BOLD);
				txtListChild.setTextColor(context.util.currentevents.Branding
						.getIconback());

			} else {
				imageView.setColorFilter(context.util.currentevents.Branding
						.getIconback());
				convertView.setBackgroundColor(context.getResources().getColor(
						R.color.white));

				txtListChild.setTextSize(context.getResources().getDimension(
						R.dimen.slidingmenu_textsize));
				txtListChild.setTypeface(null, Typeface.BOLD);

				imageView
						.setImageBitmap(item.arr_img);
			}

			// Id 26 clears the stored current event, stops the activity's update service and
			// leaves through endActivity. Id 39 opens the logout confirmation. Any other id
			// becomes the activity's selected index and opens that screen.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MoreItemNew moreItem = (MoreItemNew) getItem(position);
					if (moreItem.id == 26) {
						((MainHome_Activity) getActivity()).pref
								.SavePreferences(
										AppPreferences.Storage.CS_CURRENTEVENT
												.name(), "");
						((MainHome_Activity) getActivity())
								.shutDownUpdateService();
						endActivity();

					} 
					
					else if(moreItem.id==39){
						onlogout();
					}
					
					else {
						context.setSelectedIndex(moreItem.id);
						context.onOptionsItemSelectedForDynamicMenu(moreItem.id);
					}

					// For every entry except id 0, the list is redrawn with the new highlight and
					// the side menu is closed.
					if(moreItem.id!=0 )
					{
						buttonClick();
						context.toggle();
					}

				}
			});
			super.notifyDataSetChanged();
			return convertView;
		}

		/**
		 * Shows a custom confirmation dialog. Cancel only dismisses it. Yes dismisses it and posts
		 * a logout with the user id and role code. Only a reply whose StatusCode is "1" opens the
		 * welcome login screen and finishes the activity; any other reply leaves the user where
		 * they are.
		 */
		public void onlogout() {

			final Dialog alertDialog = new Dialog(getActivity());
			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alertDialog.setContentView(R.layout.custom_alert_dialog);
			TextView tv_cancel = (TextView) alertDialog
					.findViewById(R.id.tv_cancel);
			TextView tv_yes = (TextView) alertDialog.findViewById(R.id.tv_yes);
			TextView tv_message = (TextView) alertDialog
					.findViewById(R.id.tv_message);
			tv_message.setText("Are you sure you want to log-out?");
			alertDialog.findViewById(R.id.v_sep).setBackgroundColor(
					((MainHome_Activity) getActivity()).util.currentevents.Branding
							.getFont());

			tv_yes.setEnabled(true);
			tv_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});

			tv_yes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String accessTokem = "";
					if (alertDialog.isShowing()) {
						alertDialog.dismiss();
					}
					new PostLogOutTask(getActivity(), accessTokem, ((MainHome_Activity) getActivity()).util.user.userID, new CompleteTask() {
						@Override
						public void completeTask(Object obj) {
							// The reply can arrive after the fragment was detached, so getActivity
							// would be null; isAdded guards the navigation.
							if (isAdded()) {
								ParseLogOut parseLogOut = (ParseLogOut) obj;
								if (parseLogOut != null
										&& !UtilClass
												.isNullOrBlank(parseLogOut.StatusCode)) {
									if (parseLogOut.StatusCode
											.equalsIgnoreCase("1")) {
										Intent intnt = new Intent(getActivity(),
												WelcomeLoginActivity.class);
										startActivity(intnt);
										getActivity().finish();
									}
								}
							}
						}
					}).execute(((MainHome_Activity) getActivity()).util.user.RoleCode);
				}

			});

			if (alertDialog != null && !alertDialog.isShowing()) {
				alertDialog.show();
			}

		}

		
		
		/**
		 * Reloads the current event's data with the optimized or the standard download task,
		 * chosen by IS_OPTIMIZED_SERVICE. When done, it stores a "MMM d, yyyy h:mm a" stamp under
		 * the event id as the preference key, selects index 1, opens the agenda entry, notifies
		 * the update listener with the on-screen fragment and runs the activity's animator.
		 */
		private void updateEventData() {

			String userID = null;
			// The user id stays null when there is no user or the id is blank, and it is passed on
			// as null to the task.
			if (((MainHome_Activity) getActivity()).util.user != null && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
					userID = ((MainHome_Activity) getActivity()).util.user.userID ;	
			}
			
			MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()),
					"Updating Date");
			
			String accessToken = null;
			if (((MainHome_Activity) getActivity()).util.user != null &&  ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
				accessToken = ((MainHome_Activity) getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
			}
			
			if(UtilClass.IS_OPTIMIZED_SERVICE)
			{
				new GenericDataDownloadTask((MainHome_Activity) getActivity(),true,
						accessToken, ((MainHome_Activity) getActivity()).databaseHandler,
						((MainHome_Activity) getActivity()).util.currentevents.eventID,userID, new ProcessTask() {
							@Override
							public void completeTask() {
								// Only the optimized path checks isAdded before touching the
								// activity; the standard path below runs its callback without that
								// guard.
								if (isAdded()) {
	
									MyApplication.setScreenNameGa(
											((MainHome_Activity) getActivity()),
												"Updating Date");
										SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy h:mm a");
									String dateTime = sdf.format(new Date(System.currentTimeMillis()));
									((MainHome_Activity) getActivity()).pref
											.SavePreferences(((MainHome_Activity) getActivity()).util.currentevents.eventID ,dateTime);
	
									((MainHome_Activity) getActivity()).setSelectedIndex(1);
									((MainHome_Activity) getActivity())
											.onOptionsItemSelectedForDynamicMenu(R.drawable.icon_agenda);
									((MainHome_Activity) getActivity()).newUpdateListener
											.onDataUpdated(((MainHome_Activity) getActivity()).onScreenFrag);
									((MainHome_Activity) getActivity()).callCustomAnimator();
								}
							}
						}).execute();
			}
			else
			{
			new DataDownloadTask((MainHome_Activity) getActivity(), true,
					accessToken, ((MainHome_Activity) getActivity()).databaseHandler,
					((MainHome_Activity) getActivity()).util.currentevents.eventID,userID, new ProcessTask() {
						@Override
						public void completeTask() {
							MyApplication.setScreenNameGa(
									((MainHome_Activity) getActivity()),
											"Updating Date");
									SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy h:mm a");
								String dateTime = sdf.format(new Date(System.currentTimeMillis()));
								((MainHome_Activity) getActivity()).pref
										.SavePreferences(((MainHome_Activity) getActivity()).util.currentevents.eventID ,dateTime);

								((MainHome_Activity) getActivity()).setSelectedIndex(1);
								((MainHome_Activity) getActivity())
										.onOptionsItemSelectedForDynamicMenu(R.drawable.icon_agenda);
								((MainHome_Activity) getActivity()).newUpdateListener
										.onDataUpdated(((MainHome_Activity) getActivity()).onScreenFrag);

							
							((MainHome_Activity) getActivity()).callCustomAnimator();
						}
					}).execute();
			}
			
		}
		
		
		
	}

	/**
	 * Fetches the user's event list when the network is available; the completion callback does
	 * nothing.
	 */
	private void getEventList() {
		if (UtilClass.isNetworkAvailable(getActivity())) {
			new EventTask(getActivity(), dbHandler, new ProcessTask() {

				@Override
				public void completeTask() {
				}
			}, true, "").execute(util.user.userID, "", "", "", "0", "");
		}
	}

	/**
	 * Opens the event list when any event is stored locally. Otherwise it shows a toast and opens
	 * the login screen. In both cases the hosting activity is finished.
	 */
	void goToEventList() {
		MainHome_Activity context = (MainHome_Activity) getActivity();

		if (util.isAnyEventAvailiable(dbHandler)) {
			context.startActivity(new Intent(context, EventListActivity.class));
		} else {
			Toast.makeText(getActivity(), R.string.no_event_access,
					Toast.LENGTH_SHORT).show();
			context.startActivity(new Intent(context, Login_Activity.class));
		}
		context.finish();
	}

	public void endActivity() {
		goToEventList();
	}

	/**
	 * Pull-to-refresh entry point. It does its work only when online and while the layout reports
	 * refreshing. Offline, the activity's connection check runs and the spinner is stopped.
	 */
	@Override
	public void onRefresh() {
		if (UtilClass.isNetworkAvailable(getActivity())) {
			try {
				if (swipeLayout.isRefreshing()) {
					String userID = null;

					if (((MainHome_Activity) getActivity()).util != null &&  ((MainHome_Activity) getActivity()).util.user != null
							&& !UtilClass
									.isNullOrBlank(((MainHome_Activity) getActivity()).util.user.userID)) {
						userID = ((MainHome_Activity) getActivity()).util.user.userID;
					}
					// The stored token is reloaded into the field because the logout and download
					// tasks started later in this chain read it.
					if (((MainHome_Activity) getActivity()).util != null &&  ((MainHome_Activity) getActivity()).util.user != null &&  ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
						accessToken = ((MainHome_Activity) getActivity()).pref
								.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
										.name());
					}

					// Re-arms the one-time branding rebuild for this refresh.
					isRefresh = false;
					// After the user check, status "1" leads to a logout. Any other status
					// re-fetches the event list and, depending on what is stored, downloads data,
					// moves to the event list or returns to the welcome login.
					new CheckUserAvailiablityTask(((MainHome_Activity) getActivity()), new ProcessTask() {

						@Override
						public void completeTask() {
							if (isAdded()) {
								if (((MainHome_Activity) getActivity()).util.uservalidityStatus
										.equalsIgnoreCase("1")) {

									// User is no longer valid: show the message and log out
									Toast.makeText(
											getActivity(),
											((MainHome_Activity) getActivity()).util.uservalidityMessage,
											Toast.LENGTH_SHORT).show();
									// This logout uses the stored access token, and only a
									// StatusCode of "1" navigates away.
									new PostLogOutTask(getActivity(), accessToken, ((MainHome_Activity) getActivity()).util.user.userID, new CompleteTask() {
										@Override
										public void completeTask(Object obj) {
											if (isAdded()) {
												ParseLogOut parseLogOut = (ParseLogOut) obj;
												// A null reply or blank status is ignored, as in
												// the dialog logout path.
												if (parseLogOut != null
														&& !UtilClass.isNullOrBlank(parseLogOut.StatusCode)
														&& parseLogOut.StatusCode.equalsIgnoreCase("1")) {
													Intent intnt = new Intent(getActivity(), WelcomeLoginActivity.class);
													startActivity(intnt);
													getActivity().finish();
												} 
											}
										}
									})
											.execute(((MainHome_Activity) getActivity()).util.user.RoleCode);
								} else {
									// After the event list is fetched: with no events, the current
									// event is cleared and the welcome login opens. With events
									// but without the current one, it is cleared and the event
									// list opens. Otherwise the event's data is downloaded.
									new EventTask((MainHome_Activity) getActivity(), dbHandler, new ProcessTask() {
										@Override
										public void completeTask() {
											if (isAdded()) {
												if (util
														.isAnyEventAvailiable(dbHandler)) {
													if (util.isCurrentEventAvailiable(dbHandler, ((MainHome_Activity) getActivity()).pref)) {
														if (UtilClass.IS_OPTIMIZED_SERVICE) {
															// The optimized download is started with false as
															// its second argument. Its completion records new
															// stamps, updates the label without upper-casing it,
															// recomputes message and note counts, and then moves
															// on to branding media.
															new GenericDataDownloadTask(
																	((MainHome_Activity) getActivity()),
																	false,
																	accessToken,
																	((MainHome_Activity) getActivity()).databaseHandler,
																	((MainHome_Activity) getActivity()).util.currentevents.eventID,
																	((MainHome_Activity) getActivity()).util.user.userID,
																	new ProcessTask() {
																		@Override
																		public void completeTask() {
																			if (isAdded()) {
																				SimpleDateFormat sdf = new SimpleDateFormat(
																						"MM/dd/yyyy hh:mm a");
																				SimpleDateFormat sdf2 = new SimpleDateFormat(
																						"hh:mm a");
																				Calendar cal = Calendar
																						.getInstance();
																				Date oneHourBack = cal
																						.getTime();
																				String currentDate = sdf
																						.format(oneHourBack);
																				String localTime = sdf2
																						.format(oneHourBack);
																				((MainHome_Activity) getActivity()).pref
																						.SavePreferences(
																								AppPreferences.Storage.LAST_UPDATED_LOCAL_DEV_DATE
																										.name(),
																								currentDate);
																				((MainHome_Activity) getActivity()).pref
																						.SavePreferences(
																								AppPreferences.Storage.LAST_UPDATED_LOCAL_DEV_TIME
																										.name(),
																								localTime);
																				dt.setText("LAST UPDATED: "
																						+ currentDate);
																				// The message and note counts are kept in static
																				// fields so that other screens can read them without
																				// querying again.
																				UtilClass.MSG_COUNT = ((MainHome_Activity) getActivity()).databaseHandler.getAllMsgCount(((MainHome_Activity) getActivity()).util.currentevents.eventID,((MainHome_Activity) getActivity()).util.user.userID);
																				UtilClass.NTS_COUNT = ((MainHome_Activity) getActivity()).databaseHandler.getAllNoteCount(((MainHome_Activity) getActivity()).util.currentevents.eventID, ((MainHome_Activity) getActivity()).util.user.userID);		
																				
																				
																				downloadEventMedia(((MainHome_Activity) getActivity()).databaseHandler,
																						((MainHome_Activity) getActivity()).util.currentevents);
																				((MainHome_Activity) getActivity()).callCustomAnimator();
																			}
																		}

																	}).execute();
														} else {
															// The standard download passes true and goes
															// straight to branding media, without updating the
															// stamps or the counts.
															new DataDownloadTask(
																	(MainHome_Activity) getActivity(),
																	true,
																	accessToken,
																	((MainHome_Activity) getActivity()).databaseHandler,
																	((MainHome_Activity) getActivity()).util.currentevents.eventID,
																	((MainHome_Activity) getActivity()).util.user.userID,
																	new ProcessTask() {
																		@Override
																		public void completeTask() {
																			if (isAdded()) {
																				downloadEventMedia(
																						((MainHome_Activity) getActivity()).databaseHandler,
																						((MainHome_Activity) getActivity()).util.currentevents);
																				((MainHome_Activity) getActivity()).callCustomAnimator();
																			}
																		}

																	}).execute();
														}
													} else {
														((MainHome_Activity) getActivity()).pref
																.SavePreferences(
																		AppPreferences.Storage.CS_CURRENTEVENT
																				.name(),
																		"");
														Toast.makeText(
																getActivity(),
																getActivity()
																		.getResources()
																		.getString(
																				R.string.curr_event_no_access),
																Toast.LENGTH_LONG)
																.show();
														((MainHome_Activity) getActivity()).pref
																.SavePreferences(
																		AppPreferences.Storage.CS_CURRENTEVENT
																				.name(),
																		"");

														Intent intent = new Intent(
																getActivity(),
																EventListActivity.class);
														startActivity(intent);
														((MainHome_Activity) getActivity())
																.finish();
													}
												} else {
													((MainHome_Activity) getActivity()).pref
															.SavePreferences(
																	AppPreferences.Storage.CS_CURRENTEVENT
																			.name(),
																	"");
													Toast.makeText(
															getActivity(),
															getActivity()
																	.getResources()
																	.getString(
																			R.string.no_event_access),
															Toast.LENGTH_SHORT)
															.show();

													Intent intent = new Intent(
															getActivity(),
															WelcomeLoginActivity.class);
													startActivity(intent);
													((MainHome_Activity) getActivity())
															.finish();
												}

											}
										}
									}, false, "").execute(util.user.userID, "",
											"", "", "0", "");
								}
							}
						}
					}, false).execute();

				}
			} catch (Exception e) {
				// Only exceptions thrown while starting the chain land here and stop the spinner.
				// Failures inside the async callbacks run later, outside this try.
				if (swipeLayout.isRefreshing()) {
					swipeLayout.setRefreshing(false);
				}

			}
		} else {

			((MainHome_Activity) getActivity()).checkInternetConnection();
			if (swipeLayout.isRefreshing()) {
				swipeLayout.setRefreshing(false);
			}
		}
	}

	/**
	 * Looks up splash media rows for the device's pixel size and falls back to a 1080 by 1920 set.
	 * For example, a 720 by 1280 screen queries "720px" and "1280px" first, then "1080px" and
	 * "1920px" if nothing was found.
	 */
	private void downloadEventMedia(DataBaseHandler dbHandler, Event currentEvent) {
		dbHandler.open();
		ArrayList<EventMediaInfo> mlist = dbHandler.getSplashInfo(UtilClass.devicesize.x + "px",UtilClass.devicesize.y + "px",
				currentEvent.eventID);
		if (mlist == null
				|| (mlist != null && mlist.isEmpty())) {
			mlist = dbHandler.getSplashInfo("1080px","1920px",
					currentEvent.eventID);
		}
		dbHandler.close();
		counter = 0;
		mediasize = 0;
		// Each row advances util.downloadCount once, either at once or when its download finishes.
		// This relies on the count being 0 on entry; every path that reaches mediasize resets it.
		// For example, with three rows of types "1", "4" and "2", where "2" is already stored: "4"
		// makes the count 1, "2" makes it 2, and the finished download of "1" makes it 3, which
		// triggers the rebuild.
		if (mlist != null && !mlist.isEmpty()) {
			mediasize = mlist.size();
			for (int i = 0; i < mlist.size(); i++) {
				counter = i;

				EventMediaInfo lEventMediaInfo = mlist.get(i);
				// Only media of types 1, 2, 3 and 5 are downloaded. Rows of any other type count
				// as done without downloading.
				if (lEventMediaInfo.Type
						.equalsIgnoreCase("1")
						|| lEventMediaInfo.Type
								.equalsIgnoreCase("2")
						|| lEventMediaInfo.Type
								.equalsIgnoreCase("3")
						|| lEventMediaInfo.Type
								.equalsIgnoreCase("5")) {

					// An asset already recorded for this URI, type and event counts as done.
					// Otherwise every recorded asset of this type and event is deleted, the new
					// URI is recorded, and a download starts.
					ArrayList<BrandingAsset> labrandingasset = dbHandler.getAllBrandingAsset(lEventMediaInfo.URI, lEventMediaInfo.Type,lEventMediaInfo.EventID);
					if (labrandingasset
							.size() == 0 ) {
						// sqlEscapeString quotes the values and escapes embedded quotes, so both
						// are compared as SQL string literals.
						String sqlmediainfo = "DELETE FROM BrandingAsset WHERE type="
								+ DatabaseUtils.sqlEscapeString(String.valueOf(lEventMediaInfo.Type))
								+ " AND EventId="
								+ DatabaseUtils.sqlEscapeString(String.valueOf(lEventMediaInfo.EventID));
						System.out.println("------DELETED-" + sqlmediainfo);
						dbHandler.ExecuteRequest(sqlmediainfo);
						DataBaseHandler.insertorupdateBrandingAsset(lEventMediaInfo.URI, lEventMediaInfo.Type, lEventMediaInfo.EventID);
						DownloadSplashTaskNew dTask = new DownloadSplashTaskNew(
								(MainHome_Activity) getActivity(), lEventMediaInfo,
								new ProcessTask() {
									@Override
									public void completeTask() {
										if (isAdded()) {
											util.downloadCount++;
											System.out.println("UtilClass.getInstance().downloadCount:"+ util.downloadCount);
											// The rebuild and the spinner stop happen only when
											// the last outstanding row completes. The isRefresh
											// guard skips the rebuild if an earlier path already
											// ran it during this refresh.
											if (util.downloadCount == mediasize) {
												util.downloadCount = 0;
												if (!isRefresh) {
													refreshEventBranding();
												
													if (swipeLayout
															.isRefreshing()) {
														swipeLayout.setRefreshing(false);
													}
												}
											
											}
										}
									}
								}, true);
						dTask.execute();
					} else {
						util.downloadCount++;
						System.out.println("UtilClass.getInstance().downloadCount:"+ util.downloadCount);
						if (util.downloadCount == mediasize) {
							util.downloadCount = 0;
							if (!isRefresh)
								refreshEventBranding();
						}
						// On this path the spinner stops as soon as any already-stored asset is
						// counted, even if downloads are still running.
						if (swipeLayout.isRefreshing()) {
							swipeLayout.setRefreshing(false);
						}
					}
				} else {
					util.downloadCount++;
					if (util.downloadCount == mediasize) {
						util.downloadCount = 0;
						if (!isRefresh)
							refreshEventBranding();
						if (swipeLayout.isRefreshing()) {
							swipeLayout.setRefreshing(false);
						}
					}
				}
				
			}
		} else {
			// With no media rows for either size, the menu is rebuilt and the spinner stopped at
			// once.
			System.out.println("No Splash Image found for Size:\n Width:"+ UtilClass.devicesize.x + "\n Height:"
							+ UtilClass.devicesize.y);
			if (!isRefresh)
				refreshEventBranding();
			
			if (swipeLayout.isRefreshing()) {
				swipeLayout.setRefreshing(false);
			}
		}
	}

	/**
	 * Resets the counter and marks the refresh as done, saves a "MMM d, yyyy h:mm a" stamp under
	 * the event id as the key, and rebuilds the activity's footer. It then reloads the current
	 * event from the first matching database row, if there is one, and rebuilds and redraws the
	 * menu.
	 */
	private void refreshEventBranding() {
		util.downloadCount = 0;
		isRefresh = true;
		SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy h:mm a");
		String dateTime = sdf.format(new Date(System.currentTimeMillis()));
		((MainHome_Activity) getActivity()).pref
				.SavePreferences(((MainHome_Activity) getActivity()).util.currentevents.eventID ,dateTime);
		((MainHome_Activity) getActivity()).populateFooterData();
		((MainHome_Activity) getActivity()).setFooterTab();
		((MainHome_Activity) getActivity()).databaseHandler.open();
		// The current event is replaced only when the query returns at least one row, so a missing
		// row keeps the object already in memory.
		if (!((MainHome_Activity) getActivity()).databaseHandler.getAllEvent(((MainHome_Activity) getActivity()).util.currentevents.eventID,
				((MainHome_Activity) getActivity()).util.user.userID).isEmpty()) {
			((MainHome_Activity) getActivity()).util.currentevents = ((MainHome_Activity) getActivity()).databaseHandler
					.getAllEvent(((MainHome_Activity) getActivity()).util.currentevents.eventID,
							((MainHome_Activity) getActivity()).util.user.userID).get(0);
		}
		((MainHome_Activity) getActivity()).databaseHandler.close();
		((MainHome_Activity) getActivity()).databaseHandler.open();

		// Get list of groups
		List<Child> childlist = ((MainHome_Activity) getActivity()).databaseHandler
				.populateGroup(((MainHome_Activity) getActivity()).util.currentevents.eventID);

		for (int i = 0; i < childlist.size(); i++) {
			ArrayList<Menu> arr_conflist = ((MainHome_Activity) getActivity()).databaseHandler
					.populateSubMenu(((MainHome_Activity) getActivity()).util.currentevents.eventID,
							childlist.get(i).ID);
			if (arr_conflist != null && arr_conflist.size() > 0) {
				break;
			}
		}
		// Both adapters wrap the same list objects that populateData refills, so notifying them is
		// enough to show the new menu.
		populateData();
		listMainAdapter.buttonClick();
		listSubAdapter.buttonClick();
	}

	/**
	 * After detaching, the support Fragment's private child fragment manager is cleared by
	 * reflection, so that a later attach creates a fresh one instead of reusing the one tied to
	 * the previous host.
	 */
	@Override
	public void onDetach() {
		super.onDetach();

		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			// If the support library's Fragment has no field with this name, or it cannot be set,
			// detaching fails with a RuntimeException.
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
