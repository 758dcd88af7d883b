/*
 * Builds a two-pane side menu for the current event and keeps it in step with the local database
 * and the server. The left list shows menu groups and the right list shows the items of the
 * selected group. Both lists read the fragment's shared header list, the map from group tab text
 * to items, and the selected index mainContent. Item clicks go to the host activity, except two
 * special ids, one that leaves the event and one that logs out. Pull-to-refresh checks the user,
 * reloads events and event data, and downloads branding media. The menu is rebuilt once every
 * counted media item has finished.
 */
package ws.e2m.main.screens.fragments;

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
import android.view.View.OnClickListener;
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

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.MainMoreItem;
import ws.e2m.main.adapters.MoreItemNew;
import ws.e2m.main.asynctask.CheckUserAvailiablityTask;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.DataDownloadTask;
import ws.e2m.main.asynctask.DownloadSplashTaskNew;
import ws.e2m.main.asynctask.EventTask;
import ws.e2m.main.asynctask.GenericDataDownloadTask;
import ws.e2m.main.asynctask.PostLogOutTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.BrandingAsset;
import ws.e2m.main.models.Child;
import ws.e2m.main.models.Event;
import ws.e2m.main.models.EventMediaInfo;
import ws.e2m.main.models.Menu;
import ws.e2m.main.parser.ParseLogOut;
import ws.e2m.main.screens.EventListActivity;
import ws.e2m.main.screens.Login_Activity;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.WelcomeLoginActivity;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout.OnChildScrollUpListener;
import ws.e2m.main.util.AppPreferences.Storage;
import ws.e2m.main.util.UtilClass;

/**
 * Every getActivity() cast in this class assumes the host is MainHome_Activity. The host's util,
 * pref, branding and databaseHandler must already be set before the view is created.
 */
@SuppressLint("NewApi")
public class ExpandableMenuListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
	public ListView							lv_myMainContent,lv_mySubContent;
	public ListMainAdapter					listMainAdapter;
	public ListSubAdapter					listSubAdapter;
	/**
	 * Holds one entry per menu group, in database order. ListMainAdapter reads this same list
	 * object, so clearing and refilling it in populateData is visible to the adapter without a new
	 * adapter.
	 */
	List<MainMoreItem>						listDataHeader	= new ArrayList<MainMoreItem>();
	/**
	 * Maps each group's tab text to its items. Two groups with equal tab text share one key, so
	 * the later group's items replace the earlier one's, while both headers stay in
	 * listDataHeader.
	 */
	HashMap<String, List<MoreItemNew>>		listDataChild	= new HashMap<String, List<MoreItemNew>>();
	UtilClass								util			= UtilClass.getInstance();
	int										lastExpandedPosition	= -1;
	/**
	 * The login access token. It is loaded only when a user with a non-blank id exists, so it
	 * stays null for anonymous use. It is reused by the logout and download tasks started from
	 * onRefresh.
	 */
	String									accessToken				= null;
	/**
	 * The number of media rows found in the current downloadEventMedia pass. util.downloadCount is
	 * compared against it to detect when the last item is done.
	 */
	int										mediasize				=0;
	/**
	 * Ensures refreshEventBranding runs at most once per refresh cycle. onRefresh sets it to
	 * false, and refreshEventBranding sets it back to true.
	 */
	boolean									isRefresh				= false;
	int counter=0;
	RelativeLayout rl_main_menu;
	ImageView nav_logo;
	TextView dt;
	DataBaseHandler dbHandler;
	private GeneralSwipeRefreshLayout swipeLayout;
	/**
	 * Index into listDataHeader of the group whose items fill the right-hand list. It starts at 0,
	 * so the first group is selected after creation.
	 */
	int mainContent = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates the menu layout and wires both lists. populateData must run before either
		// adapter is built, because the adapters read the lists it fills.
		View v = inflater.inflate(R.layout.frag_expandablelistview, container, false);
		rl_main_menu = (RelativeLayout) v.findViewById(R.id.rl_main_menu);
		nav_logo = (ImageView) v.findViewById(R.id.nav_logo);
		dbHandler=DataBaseHandler.getInstance(getActivity());
		lv_myMainContent = (ListView) v.findViewById(R.id.lv_myMainContent);
		lv_mySubContent = (ListView) v.findViewById(R.id.lv_mySubContent);
		dt = (TextView) v.findViewById(R.id.dt);
		// Colours the last-updated bar with the event's header-bar branding colour. This requires
		// util.currentevents and its Branding to be non-null.
		dt.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
		populateData();
		listMainAdapter = new ListMainAdapter(getActivity(), listDataHeader);
		lv_myMainContent.setAdapter(listMainAdapter);

		rl_main_menu.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		// The item adapter is only created when at least one group exists. It starts on the first
		// group's items, matching mainContent = 0.
		if (listDataHeader != null && !listDataHeader.isEmpty()) {
			listSubAdapter = new ListSubAdapter(getActivity(), listDataChild.get(listDataHeader.get(0).arr_name));
			lv_mySubContent.setAdapter(listSubAdapter);
		}
		String date = ((MainHome_Activity) getActivity()).pref.LoadPreferences(Storage.LAST_UPDATED_LOCAL_DEV_DATE.name());
		String time = ((MainHome_Activity) getActivity()).pref.LoadPreferences(Storage.LAST_UPDATED_LOCAL_DEV_TIME.name());
		// If either stored value is missing or empty, the current moment is taken as the last
		// update. It is saved in both formats so later launches show the stored value instead.
		if ((date == null || time == null) || (date.isEmpty() || time.isEmpty())) {
			Calendar cal = Calendar.getInstance();
			// cal.getTime() returns the current moment, with no offset applied.
			Date oneHourBack = cal.getTime();
			// For example, the pattern MM/dd/yyyy hh:mm a gives a two-digit month, day and year, a
			// 12-hour hour with minutes, and an AM/PM marker. The time-only pattern keeps just the
			// last part.
			SimpleDateFormat sdfdt = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
			SimpleDateFormat sdftm = new SimpleDateFormat("hh:mm a");
			String currentDate = sdfdt.format(oneHourBack);
			String currentTime = sdftm.format(oneHourBack);
			((MainHome_Activity) getActivity()).pref.SavePreferences(Storage.LAST_UPDATED_LOCAL_DEV_DATE.name(), currentDate);
			((MainHome_Activity) getActivity()).pref.SavePreferences(Storage.LAST_UPDATED_LOCAL_DEV_TIME.name(), currentTime);
			dt.setText("LAST UPDATED: " + currentDate.toUpperCase());
		} else {
			// Shows the stored date string as saved, upper-cased so the AM/PM marker matches the
			// freshly stamped case.
			dt.setText("LAST UPDATED: " + date.toUpperCase());
		}
		// Tapping the logo opens a fixed page in the host's in-app web view, then toggles the
		// sliding menu.
		nav_logo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MainHome_Activity) getActivity()).showInAppWebView("Acme Apps", "http://acme-apps.example/", "ExpadableLeftMenu");
				((MainHome_Activity) getActivity()).toggle();
			}
		});
		// The logo shows only when the static flag equals "1", ignoring case. A null or any other
		// value hides it.
		if(UtilClass.ShowVerticalImage!=null && UtilClass.ShowVerticalImage.equalsIgnoreCase("1")){
			nav_logo.setVisibility(View.VISIBLE);
		}else{
			nav_logo.setVisibility(View.GONE);
		}
		
		if (listMainAdapter != null) {
			listMainAdapter.notifyDataSetChanged();
		}
		
		if (listSubAdapter != null) {
			listSubAdapter.notifyDataSetChanged();
		}
		
		swipeLayout = (GeneralSwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		swipeLayout.setOnChildScrollUpListener(new OnChildScrollUpListener() {
			@Override
			public boolean canChildScrollUp() {
				
				// Reports the child as able to scroll up when the item list is past its first row,
				// has no rows yet, or its first row is partly scrolled off. Only then does the
				// swipe gesture scroll the list instead of starting a refresh. As a result, an
				// empty item list never triggers a pull-to-refresh.
				return (lv_mySubContent.getFirstVisiblePosition() > 0 ||  lv_mySubContent.getChildAt(0) == null || lv_mySubContent.getChildAt(0).getTop() < 0);
			}
		});
		
		// The token is read only for a logged-in user with a non-blank id. Otherwise accessToken
		// keeps its previous value.
		if (((MainHome_Activity) getActivity()).util.user != null && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
			accessToken = ((MainHome_Activity) getActivity()).pref.LoadPreferences(Storage.CS_LOGIN_ACCESSTOKEN.name());
		}
		return v;
	}

	/**
	 * Selects the first group whose name matches grname, ignoring case. It redraws the header list
	 * with the new highlight and points the item list at that group's items. If no name matches,
	 * nothing changes.
	 */
	public void expandMenu(String grname) {
		for (int k = 0; k < listDataHeader.size(); k++) {
			if (listDataHeader.get(k).arr_name.equalsIgnoreCase(grname)) {
				mainContent = k;
				listMainAdapter.buttonClick();
				
				// When no groups existed at creation time the item adapter was never built, so
				// only the header highlight changes here.
				if (listSubAdapter != null) {
					listSubAdapter._listDataChild = listDataChild.get(listDataHeader.get(k).arr_name);
					listSubAdapter.buttonClick();
					
				}
				break;
			}
		}
	}
	/**
	 * Finds every group that contains an item with this id and expands it. The break only leaves
	 * the inner loop, so when the id appears in several groups, the group visited last in HashMap
	 * order ends up selected.
	 */
	public void expandSubMenu(int id){
		
		Iterator<String> keyIterator = listDataChild.keySet().iterator();
		while (keyIterator.hasNext()) {
			String key = keyIterator.next();
			List<MoreItemNew> lists = listDataChild.get(key);
			for (int k = 0; k < lists.size(); k++) {
				MoreItemNew moreItemNew = lists.get(k);
				if (moreItemNew.id == id) {
					expandMenu(key);
					break;
				}
			}
		}
	}

	/**
	 * Rebuilds the groups and their items for the current event from the database. Both
	 * collections are cleared only when the group query returns rows, so an empty result keeps the
	 * previous menu. A group whose submenu query is empty gets no header at all.
	 */
	public void populateData() {
		try {
			rl_main_menu.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
			dbHandler.open();
			List<Child> childList = dbHandler.populateGroup(util.currentevents.eventID);
			if (childList != null && !childList.isEmpty()) {
				listDataHeader.clear();
				listDataChild.clear();
				for (int i = 0; i < childList.size(); i++) {
					Child chld = childList.get(i);
					String fileImagePathforMain=chld.MenuLocalPath;
					// Decodes the group icon from its local file. A missing or unreadable file
					// yields a null bitmap, which the row then shows as no image.
					Bitmap bmpforMain= BitmapFactory.decodeFile(fileImagePathforMain);
					ArrayList<Menu> arr_conflist = dbHandler.populateSubMenu(util.currentevents.eventID, chld.ID);
					if (arr_conflist != null && !arr_conflist.isEmpty()) {
						ArrayList<MoreItemNew> moreItems = new ArrayList<MoreItemNew>(arr_conflist.size());
						// The header is added before its items are filtered. So a group whose
						// items are all dropped by the switch still appears, with an empty item
						// list.
						listDataHeader.add(new MainMoreItem(chld.TabText, bmpforMain, Integer.parseInt(chld.ID)));
						for (int d = 0; d < arr_conflist.size(); d++) {
							Menu menu = arr_conflist.get(d);
							Bitmap bmpforSub= BitmapFactory.decodeFile(menu.MenuLocalPath);
							// Acts as an allow-list of menu ids. Ids without a case, for example 1
							// to 4, 9, 10, 19, 24, 25, 35, 40 and 46 to 49, are silently dropped.
							// A non-numeric menuID throws NumberFormatException, which the
							// SQLException catch does not handle.
							switch (Integer.parseInt(menu.menuID)) {
							case 5:
								moreItems.add(new MoreItemNew(menu.menuName, bmpforSub, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID)));

								// This lookup needs util.user to be non-null whenever the event
								// menu contains id 5.
								Attendee mAttendee = dbHandler.getAttendeeByID(util.currentevents.eventID, util.user.userID);
								// attendees with a non-default agenda view also get the admin view entry
								if (mAttendee != null && !UtilClass.isNullOrBlank(mAttendee.agendaViewType) && !mAttendee.agendaViewType.equalsIgnoreCase("1")) {
									// The extra entry uses id 500, so a click routes it to the
									// host's handler under that id rather than 5.
									moreItems.add(new MoreItemNew(menu.menuName + " (Admin View)", bmpforSub, 500, Integer.parseInt(menu.ChildID)));
								}
								break;
							case 6:
								moreItems.add(new MoreItemNew(menu.menuName, bmpforSub, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID)));
								break;
							case 7:
								moreItems.add(new MoreItemNew(menu.menuName, bmpforSub, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID)));
								break;
							case 8:
								moreItems.add(new MoreItemNew(menu.menuName, bmpforSub, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID)));
								break;
							case 11:
								moreItems.add(new MoreItemNew(menu.menuName, bmpforSub, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID)));
								break;
							case 12:
								moreItems.add(new MoreItemNew(menu.menuName, bmpforSub, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID)));
								break;
							case 13:
								moreItems.add(new MoreItemNew(menu.menuName, bmpforSub, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID)));
								break;
							case 14:
								moreItems.add(new MoreItemNew(menu.menuName, bmpforSub, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID)));
								break;
							case 15:
								moreItems.add(new MoreItemNew(menu.menuName, bmpforSub, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID)));
								break;
							case 16:
								moreItems.add(new MoreItemNew(menu.menuName, bmpforSub, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID)));
								break;
							case 17:
								// The video-wall entry is included only when the static flag is
								// set when the menu is built. A later change to the flag needs
								// another populateData call to take effect.
								if (UtilClass.isVideoWallIncluded) {
									moreItems.add(new MoreItemNew(menu.menuName, bmpforSub, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID)));
								}
								break;
							case 18:
								moreItems.add(new MoreItemNew(menu.menuName, bmpforSub, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID)));
								break;
							case 20:
								moreItems.add(new MoreItemNew(menu.menuName, bmpforSub, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID)));
								break;
							case 21:
								moreItems.add(new MoreItemNew(menu.menuName, bmpforSub, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID)));
								break;
							case 22:
								moreItems.add(new MoreItemNew(menu.menuName, bmpforSub, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID)));
								break;
							case 23:
								moreItems.add(new MoreItemNew(menu.menuName, bmpforSub, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID)));
								break;
							case 26:
								moreItems.add(new MoreItemNew(menu.menuName, bmpforSub, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID)));
								break;
							case 27:
								moreItems.add(new MoreItemNew(menu.menuName, bmpforSub, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID)));
								break;
							case 28:
								moreItems.add(new MoreItemNew(menu.menuName, bmpforSub, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID)));
								break;
							case 29:
								moreItems.add(new MoreItemNew(menu.menuName, bmpforSub, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID)));
								break;
							case 30:
								moreItems.add(new MoreItemNew(menu.menuName, bmpforSub, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID)));
								break;
							case 31:
								moreItems.add(new MoreItemNew(menu.menuName, bmpforSub, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID)));
								break;
							case 32:
								moreItems.add(new MoreItemNew(menu.menuName, bmpforSub, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID)));
								break;
							case 33:
								moreItems.add(new MoreItemNew(menu.menuName, bmpforSub, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID)));
								break;
							case 34:
								moreItems.add(new MoreItemNew(menu.menuName, bmpforSub, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID)));
								break;
							case 36:
								moreItems.add(new MoreItemNew(menu.menuName, bmpforSub, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID)));
								break;
							case 37:
								moreItems.add(new MoreItemNew(menu.menuName, bmpforSub, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID)));
								break;
							case 38:
								moreItems.add(new MoreItemNew(menu.menuName, bmpforSub, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID)));
								break;
							case 39:
								moreItems.add(new MoreItemNew(menu.menuName, bmpforSub, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID)));
								break;
							case 41:
								moreItems.add(new MoreItemNew(menu.menuName, bmpforSub, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID)));
								break;
							case 42:
								moreItems.add(new MoreItemNew(menu.menuName, bmpforSub, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID)));
								break;
							case 43:
								moreItems.add(new MoreItemNew(menu.menuName, bmpforSub, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID)));
								break;
							case 44:
								moreItems.add(new MoreItemNew(menu.menuName, bmpforSub, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID)));
								break;
							case 45:
								moreItems.add(new MoreItemNew(menu.menuName, bmpforSub, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID)));
								break;
							case 50:
								moreItems.add(new MoreItemNew(menu.menuName, bmpforSub, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID)));
								break;
							case 51:
								moreItems.add(new MoreItemNew(menu.menuName, bmpforSub, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID)));
								break;
							case 98:
								moreItems.add(new MoreItemNew(menu.menuName, bmpforSub, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID)));
								break;
							case 99:
								moreItems.add(new MoreItemNew(menu.menuName, bmpforSub, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID)));
								break;
							}
						}
						// The key is the group's tab text, the same value stored as the header
						// name, which expandMenu and header clicks use for lookup.
						listDataChild.put(chld.TabText, moreItems); // Header, Child data
					}
				}
			}
			dbHandler.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts an event-list download for the current user only when the network is available. The
	 * empty callback means nothing in this fragment reacts when it finishes.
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
	 * Leaves the current event. It opens the event list when the database still holds any event;
	 * otherwise it shows a message and opens the login screen. The host activity is finished in
	 * both cases.
	 */
	void goToEventList() {
		MainHome_Activity context = (MainHome_Activity) getActivity();
		if (util.isAnyEventAvailiable(dbHandler)) {
			context.startActivity(new Intent(context, EventListActivity.class));
		} else {
			Toast.makeText(getActivity(), R.string.no_event_access, Toast.LENGTH_SHORT).show();
			context.startActivity(new Intent(context, Login_Activity.class));
		}
		context.finish();
	}

	/**
	 * Supplies the rows of the right-hand item list. _listDataChild is swapped directly by
	 * expandMenu and header clicks, then buttonClick redraws the list.
	 */
	public class ListSubAdapter extends BaseAdapter {
		private Context						_context;
		private List<MoreItemNew>			_listDataChild;

		public ListSubAdapter(Context context, List<MoreItemNew> listChildData) {
			this._context = context;
			this._listDataChild = listChildData;
		}

		/**
		 * Only forwards to notifyDataSetChanged so outer code can trigger a redraw after replacing
		 * _listDataChild.
		 */
		public void buttonClick() {
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Throws if the current group has no entry in listDataChild, because a null list is
			// stored as is.
			return _listDataChild.size();
		}

		@Override
		public Object getItem(int position) {
			return _listDataChild.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final MainHome_Activity context = (MainHome_Activity) getActivity();
			final MoreItemNew item = (MoreItemNew) getItem(position);
			final String childTitle = item.arr_name;
			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.row_expandablelistmenu_item, null);
			}
			ImageView imageView = (ImageView) convertView.findViewById(R.id.img_icon);
			// The normal colours are applied first, on every bind, because recycled rows may still
			// carry the previous row's styling.
			imageView.setColorFilter(context.getResources().getColor(R.color.menu_normal_icon_color));
			TextView txtListChild = (TextView) convertView.findViewById(R.id.tv1);
			txtListChild.setText(childTitle);
			txtListChild.setTextColor(context.getResources().getColor(R.color.menu_normal_text_color));
			TextView tv_badge1 = (TextView) convertView.findViewById(R.id.tv_badge1);
			GradientDrawable shape = new GradientDrawable(); 
			// A large corner radius rounds the badge background into a pill or circle whatever its
			// size.
			shape.setCornerRadius(270);
			shape.setColor(util.currentevents.Branding.getTopBar());
			tv_badge1.setBackground(shape);
			// The badge is hidden when the bell flag is off. It is never made visible again here,
			// so a recycled row stays hidden.
			if(!UtilClass.SHOW_BELL){
				tv_badge1.setVisibility(View.GONE);
			}

			// A selected index of 0 is treated as selecting the item with id 5.
			if (UtilClass.selectedMenuIndex == 0 && item.id == 5) {
				imageView.setImageBitmap(item.arr_img);
				convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
				imageView.setColorFilter(context.util.currentevents.Branding.getIconback());
				txtListChild.setTextSize(context.getResources().getDimension(R.dimen.slidingmenu_textsize));
				txtListChild.setTypeface(null, Typeface.BOLD);
				txtListChild.setTextColor(context.util.currentevents.Branding.getIconback());
			} else if (UtilClass.selectedMenuIndex > -1 && item.id == UtilClass.selectedMenuIndex) {
				imageView.setImageBitmap(item.arr_img);
				convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
				imageView.setColorFilter(context.util.currentevents.Branding.getIconback());
				txtListChild.setTextSize(context.getResources().getDimension(R.dimen.slidingmenu_textsize));
				txtListChild.setTypeface(null, Typeface.BOLD);
				txtListChild.setTextColor(context.util.currentevents.Branding.getIconback());
			}else{
				
				imageView.setColorFilter(context.util.currentevents.Branding.getIconback());
				convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
				txtListChild.setTextSize(context.getResources().getDimension(R.dimen.slidingmenu_textsize));
				txtListChild.setTypeface(null, Typeface.BOLD);
				imageView.setImageBitmap(item.arr_img);
			}

			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The item is read again at click time by position, so the row acts on
					// whatever list the adapter holds when it is tapped.
					MoreItemNew moreItem = (MoreItemNew) getItem(position);
					// Id 26 clears the stored current event, stops the host's update service and
					// leaves to the event list.
					if (moreItem.id == 26) {
						
						((MainHome_Activity) getActivity()).pref.SavePreferences(Storage.CS_CURRENTEVENT.name(), "");
						((MainHome_Activity) getActivity()).shutDownUpdateService();
						endActivity();
					}
					else if(moreItem.id==39)
					{
						// Id 39 asks for confirmation before logging out.
						onlogout();
					}
					else{
						
						// The selected index must be set before the menu handler runs, so the next
						// bind highlights the chosen row.
						context.setSelectedIndex(moreItem.id);
						
						context.onOptionsItemSelectedForDynamicMenu(moreItem.id);
					}
					
						// For any non-zero id, including 26 and 39, the list is redrawn and the
						// sliding menu is toggled closed.
						if(moreItem.id != 0){
							buttonClick();
							context.toggle();
						}
				}
			});
			super.notifyDataSetChanged();
			return convertView;
		}
		/**
		 * Shows a two-button confirmation dialog. Cancel only dismisses it. Yes posts a logout for
		 * the current user's role code and, on status "1", opens the welcome-login screen and
		 * finishes the host.
		 */
		public void onlogout() {
			final Dialog alertDialog = new Dialog(ExpandableMenuListFragment.this.getActivity());
			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alertDialog.setContentView(R.layout.custom_alert_dialog);
			final TextView tv_cancel = (TextView) alertDialog.findViewById(R.id.tv_cancel);
			final TextView tv_yes = (TextView) alertDialog.findViewById(R.id.tv_yes);
			TextView tv_message = (TextView) alertDialog.findViewById(R.id.tv_message);
			tv_message.setText("Are you sure you want to log-out?");
			View v_sep = (View) alertDialog.findViewById(R.id.v_sep);
			// The separator takes the event's font branding colour, so it contrasts like the
			// dialog text.
			v_sep.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
			tv_yes.setEnabled(true);
			tv_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});

			tv_yes.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String accessToken = "";
					
					if (alertDialog.isShowing()){
						alertDialog.dismiss();
					}
					new PostLogOutTask(getActivity(), accessToken, ((MainHome_Activity) getActivity()).util.user.userID, new CompleteTask() {

						@Override
						public void completeTask(Object obj) {
							// The task may finish after the fragment is detached. isAdded()
							// prevents using a null activity then.
							if (isAdded()) {
								ParseLogOut parseLogOut = (ParseLogOut) obj;
								if (parseLogOut != null && !UtilClass.isNullOrBlank(parseLogOut.StatusCode) && parseLogOut.StatusCode.equalsIgnoreCase("1")) {
									Intent intnt = new Intent(getActivity(), WelcomeLoginActivity.class);
									startActivity(intnt);
									getActivity().finish();
								}
							}
						}
					}).execute(((MainHome_Activity) getActivity()).util.user.RoleCode);
				}
			});

			// The dialog is shown only when it is not already on screen.
			if (alertDialog != null && !alertDialog.isShowing()) {
				alertDialog.show();
			}
		}

		/**
		 * Reloads the current event's data for the current user. It picks the generic download
		 * task when the optimized-service flag is set, otherwise the classic one.
		 */
		private void updateEventData() {
			String userID = null;
			if (((MainHome_Activity) getActivity()).util.user != null && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
				userID = ((MainHome_Activity) getActivity()).util.user.userID;
			}
			MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Updating Date");
			String accessToken = null;
			if (((MainHome_Activity) getActivity()).util.user != null && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
				accessToken = ((MainHome_Activity) getActivity()).pref.LoadPreferences(Storage.CS_LOGIN_ACCESSTOKEN.name());
			}
			if (UtilClass.IS_OPTIMIZED_SERVICE) {
				new GenericDataDownloadTask((MainHome_Activity) getActivity(), true, accessToken, ((MainHome_Activity) getActivity()).databaseHandler, ((MainHome_Activity) getActivity()).util.currentevents.eventID, userID, new ProcessTask() {

					@Override
					public void completeTask() {
						// On completion it stores the formatted time under the event's id as the
						// preference key. It then selects index 1, opens the menu entry for the
						// agenda icon resource, notifies the update listener with the on-screen
						// fragment, and runs the host's animation.
						if (isAdded()) {
							MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Updating Date");
							// The pattern MMM d, yyyy h:mm a gives a short month name, an unpadded
							// day and a 12-hour time, a different format from the last-updated
							// bar.
							SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy h:mm a");
							String dateTime = sdf.format(new Date(System.currentTimeMillis()));
							((MainHome_Activity) getActivity()).pref.SavePreferences(((MainHome_Activity) getActivity()).util.currentevents.eventID, dateTime);
							((MainHome_Activity) getActivity()).setSelectedIndex(1);
							((MainHome_Activity) getActivity()).onOptionsItemSelectedForDynamicMenu(R.drawable.icon_agenda);
							((MainHome_Activity) getActivity()).newUpdateListener.onDataUpdated(((MainHome_Activity) getActivity()).onScreenFrag);
							((MainHome_Activity) getActivity()).callCustomAnimator();
						}
					}
				}).execute();
			} else {
				new DataDownloadTask((MainHome_Activity) getActivity(), true, accessToken, ((MainHome_Activity) getActivity()).databaseHandler, ((MainHome_Activity) getActivity()).util.currentevents.eventID, userID, new ProcessTask() {

					@Override
					public void completeTask() {
						MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Updating Date");
						SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy h:mm a");
						String dateTime = sdf.format(new Date(System.currentTimeMillis()));
						((MainHome_Activity) getActivity()).pref.SavePreferences(((MainHome_Activity) getActivity()).util.currentevents.eventID, dateTime);
						((MainHome_Activity) getActivity()).setSelectedIndex(1);
						((MainHome_Activity) getActivity()).onOptionsItemSelectedForDynamicMenu(R.drawable.icon_agenda);
						((MainHome_Activity) getActivity()).newUpdateListener.onDataUpdated(((MainHome_Activity) getActivity()).onScreenFrag);
						((MainHome_Activity) getActivity()).callCustomAnimator();
					}
				}).execute();
			}
		}
	}

	/**
	 * Supplies the rows of the left-hand group list. A click on a group makes it the selected
	 * group and loads its items into the right-hand list.
	 */
	public class ListMainAdapter extends BaseAdapter {
		private Context					_context;
		private List<MainMoreItem>		_listDataHeader;

		public ListMainAdapter(Context context, List<MainMoreItem> _listDataHeader) {
			this._context = context;
			// The constructor argument is not used; the adapter always reads the fragment's own
			// listDataHeader object.
			this._listDataHeader = ExpandableMenuListFragment.this.listDataHeader;
		}

		public void buttonClick() {
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return _listDataHeader.size();
		}

		@Override
		public Object getItem(int position) {
			return _listDataHeader.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final MainHome_Activity context = (MainHome_Activity) getActivity();
			final MainMoreItem mMainMoreItem = (MainMoreItem) getItem(position);
			String headerTitle = mMainMoreItem.arr_name;
			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.row_expandablelistmenu_group, null);
			}
			ImageView imageView = (ImageView) convertView.findViewById(R.id.header_icon);
			ImageView header_selected = (ImageView) convertView.findViewById(R.id.header_selected);
			TextView lblListHeader = (TextView) convertView.findViewById(R.id.tv1);
			TextView emptylblListHeader = (TextView) convertView.findViewById(R.id.tv2);

			imageView.setImageBitmap(_listDataHeader.get(position).arr_img);
			lblListHeader.setTextColor(_context.getResources().getColor(R.color.white));
			imageView.setColorFilter(_context.getResources().getColor(R.color.white));
			// Groups titled "General", ignoring case, or with a blank title are shown in the
			// second text view without an icon. All other groups use the bold header text with the
			// icon.
			if ((headerTitle != null && headerTitle.equalsIgnoreCase("General")) || (headerTitle.trim().length() == 0)) {
				emptylblListHeader.setText(headerTitle);
				lblListHeader.setVisibility(View.GONE);
				emptylblListHeader.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.GONE);
			} else {
				lblListHeader.setText(headerTitle);
				lblListHeader.setTextSize(context.getResources().getDimension(R.dimen.slidingmenu_textsize_header));
				lblListHeader.setTypeface(null, Typeface.BOLD);
				emptylblListHeader.setVisibility(View.GONE);
				lblListHeader.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.VISIBLE);
			}
			// the selected group is fully opaque, the others are dimmed
			if(mainContent == position){
				header_selected.setVisibility(View.VISIBLE);
				lblListHeader.setAlpha(1.0f);
				imageView.setAlpha(1.0f);
			}
			else{
				header_selected.setVisibility(View.GONE);
				lblListHeader.setAlpha(.65f);
				imageView.setAlpha(.65f);
			}

			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					

					// The item adapter must be switched to the group's items before both redraws,
					// so the right-hand list shows the new group. This assumes the item adapter
					// was created in onCreateView.
					listSubAdapter._listDataChild = listDataChild.get(_listDataHeader.get(position).arr_name);
					mainContent=position;
					buttonClick();
					listSubAdapter.buttonClick();

				}
			});
			return convertView;
		}

	}

	/**
	 * Only delegates to goToEventList.
	 */
	public void endActivity() {
		goToEventList();
	}

	@Override
	public void onRefresh()
	{
		// Runs only when the network is available. Otherwise the host reports the connection state
		// and the spinner is stopped.
		if (UtilClass.isNetworkAvailable(getActivity()))
		{
			try{
				// Work starts only if the layout is still in its refreshing state, so a stray call
				// does nothing.
				if(swipeLayout.isRefreshing())
				{
					String userID=null;
					if(((MainHome_Activity) getActivity()).util!=null && ((MainHome_Activity) getActivity()).util.user!=null && !UtilClass.isNullOrBlank(((MainHome_Activity) getActivity()).util.user.userID)){
						userID = ((MainHome_Activity) getActivity()).util.user.userID;	
					}
					if (((MainHome_Activity) getActivity()).util!=null && ((MainHome_Activity) getActivity()).util.user!=null && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
						accessToken = ((MainHome_Activity) getActivity()).pref.LoadPreferences(Storage.CS_LOGIN_ACCESSTOKEN.name());
					}
					// Cleared so the branding refresh at the end of this cycle is allowed to run
					// once.
					isRefresh=false;
					new CheckUserAvailiablityTask((MainHome_Activity) getActivity(), new ProcessTask() {

						@Override
						public void completeTask() {
							if (isAdded()){
								// A validity status of "1" means the user is no longer valid. The
								// server message is shown, the logout is posted, and on logout
								// status "1" the app returns to the welcome-login screen.
								if (((MainHome_Activity) getActivity()).util.uservalidityStatus.equalsIgnoreCase("1")) {
									
									Toast.makeText(getActivity(), ((MainHome_Activity) getActivity()).util.uservalidityMessage, Toast.LENGTH_SHORT).show();
									new PostLogOutTask(getActivity(), accessToken, ((MainHome_Activity) getActivity()).util.user.userID, new CompleteTask() {

										@Override
										public void completeTask(Object obj) {
											if (isAdded()){
												ParseLogOut parseLogOut = (ParseLogOut) obj;
												if (parseLogOut != null && !UtilClass.isNullOrBlank(parseLogOut.StatusCode) && parseLogOut.StatusCode.equalsIgnoreCase("1")) {
													Intent intnt = new Intent(getActivity(), WelcomeLoginActivity.class);
													startActivity(intnt);
													getActivity().finish();
												}
											}
										}
									}).execute(((MainHome_Activity) getActivity()).util.user.RoleCode);
								} else {
									// For a valid user, the event list is reloaded before any
									// event data, so the availability checks below see the
									// server's current list.
									new EventTask((MainHome_Activity) getActivity(), dbHandler, new ProcessTask() {

										@Override
										public void completeTask() {
											if (isAdded()){
												if (util.isAnyEventAvailiable(dbHandler))
												{
													// If the current event is no longer accessible, the
													// stored current event is cleared, a message is
													// shown, and the user is sent to the event list.
													if(!util.isCurrentEventAvailiable(dbHandler, ((MainHome_Activity) getActivity()).pref)) {

														((MainHome_Activity) getActivity()).pref.SavePreferences(Storage.CS_CURRENTEVENT.name(), "");
														Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.curr_event_no_access), Toast.LENGTH_LONG).show();
														((MainHome_Activity) getActivity()).pref.SavePreferences(Storage.CS_CURRENTEVENT.name(), "");
														Intent intent = new Intent(getActivity(), EventListActivity.class);
														startActivity(intent);
														((MainHome_Activity) getActivity()).finish();
													}
													else {

														// The optimized path also refreshes the last-updated
														// stamps and the message and note counts before
														// downloading media. The classic path goes straight
														// to media.
														if(UtilClass.IS_OPTIMIZED_SERVICE){
															new GenericDataDownloadTask((MainHome_Activity) getActivity(), false, accessToken, ((MainHome_Activity) getActivity()).databaseHandler, ((MainHome_Activity) getActivity()).util.currentevents.eventID, ((MainHome_Activity) getActivity()).util.user.userID, new ProcessTask() {

																@Override
																public void completeTask() {
																	if (isAdded()){
																		Calendar cal = Calendar.getInstance();
																		Date oneHourBack = cal.getTime();
																		SimpleDateFormat sdfdt = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
																		SimpleDateFormat sdftm = new SimpleDateFormat("hh:mm a");
																		String currentDate = sdfdt.format(oneHourBack);
																		String currentTime = sdftm.format(oneHourBack);
																		((MainHome_Activity) getActivity()).pref.SavePreferences(Storage.LAST_UPDATED_LOCAL_DEV_DATE.name(), currentDate);
																		((MainHome_Activity) getActivity()).pref.SavePreferences(Storage.LAST_UPDATED_LOCAL_DEV_TIME.name(), currentTime);
																		// Unlike onCreateView, the text here is not
																		// upper-cased. The date and time patterns are the
																		// same ones used on first launch.
																		dt.setText("LAST UPDATED: " + currentDate);
																		// The static message and note counters are
																		// recomputed from the freshly downloaded data for
																		// the current event and user.
																		UtilClass.MSG_COUNT=((MainHome_Activity) getActivity()).databaseHandler.getAllMsgCount(((MainHome_Activity) getActivity()).util.currentevents.eventID, ((MainHome_Activity) getActivity()).util.user.userID) ;
																		UtilClass.NTS_COUNT=((MainHome_Activity) getActivity()).databaseHandler.getAllNoteCount(((MainHome_Activity) getActivity()).util.currentevents.eventID, ((MainHome_Activity) getActivity()).util.user.userID);
																		downloadEventMedia(((MainHome_Activity) getActivity()).databaseHandler,((MainHome_Activity) getActivity()).util.currentevents);
																		((MainHome_Activity) getActivity()).callCustomAnimator();
																	}

																}
															}).execute();
														}

														else{
															new DataDownloadTask((MainHome_Activity) getActivity(), true, accessToken, ((MainHome_Activity) getActivity()).databaseHandler, ((MainHome_Activity) getActivity()).util.currentevents.eventID, ((MainHome_Activity) getActivity()).util.user.userID, new ProcessTask() {

																@Override
																public void completeTask() {
																	if (isAdded()){
																		downloadEventMedia(((MainHome_Activity) getActivity()).databaseHandler,((MainHome_Activity) getActivity()).util.currentevents);
																		((MainHome_Activity) getActivity()).callCustomAnimator();
																	}
																}
															}).execute();
														}
													}

												}
												else{

													((MainHome_Activity) getActivity()).pref.SavePreferences(Storage.CS_CURRENTEVENT.name(), "");
													// When no event is accessible at all, the stored
													// current event is cleared and the user is sent back
													// to the welcome-login screen.
													Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_event_access), Toast.LENGTH_SHORT).show();
													Intent intent = new Intent(getActivity(), WelcomeLoginActivity.class);
													startActivity(intent);
													((MainHome_Activity) getActivity()).finish();
												}
											}

										}
									}, false, "").execute(util.user.userID, "", "", "", "0", "");
								}
							}
						}
					}, false).execute();	
				}

			}catch (Exception e)	{
				// Any exception while starting the refresh only stops the spinner; the error
				// itself is not reported.
				if(swipeLayout.isRefreshing()){
					swipeLayout.setRefreshing(false);
				}
			}
		}else {

			((MainHome_Activity) getActivity()).checkInternetConnection();
			if(swipeLayout.isRefreshing()){
				swipeLayout.setRefreshing(false);
			}
		}
	}

	/**
	 * Finds the splash and branding media for the event at the device's pixel size and checks each
	 * item against the stored branding assets. Changed items are downloaded. When all are counted,
	 * refreshEventBranding runs and the spinner stops.
	 */
	private void downloadEventMedia(DataBaseHandler dbHandler, Event event) {
		dbHandler.open();
		// The size arguments are the device width and height with a "px" suffix. For example, a
		// 720 by 1280 screen queries "720px" and "1280px".
		ArrayList<EventMediaInfo> mlist = dbHandler.getSplashInfo(UtilClass.devicesize.x + "px", UtilClass.devicesize.y + "px", event.eventID);
		// When no rows match the device size, the rows for 1080 by 1920 are used instead.
		if(mlist==null || (mlist!=null && mlist.isEmpty())){
			mlist = dbHandler.getSplashInfo("1080px","1920px", event.eventID);
		}
		dbHandler.close();
		// Resetting mediasize here makes the completion checks below compare against this pass's
		// total.
		counter=0;
		mediasize=0;
		if (mlist != null && !mlist.isEmpty()) {
			mediasize=mlist.size();
			for (int i = 0; i < mlist.size(); i++) {
				counter = i;
				EventMediaInfo lEventMediaInfo = mlist.get(i);

				// Only types 1, 2, 3 and 5 are checked or downloaded. Rows of other types still
				// count toward mediasize.
				if (lEventMediaInfo.Type.equalsIgnoreCase("1") || lEventMediaInfo.Type.equalsIgnoreCase("2") || lEventMediaInfo.Type.equalsIgnoreCase("3") || lEventMediaInfo.Type.equalsIgnoreCase("5"))
				{
					ArrayList<BrandingAsset> labrandingasset = dbHandler.getAllBrandingAsset(lEventMediaInfo.URI, lEventMediaInfo.Type,lEventMediaInfo.EventID);
					// No stored asset with this URI, type and event means the media changed. Older
					// rows of the same type for the event are deleted, the new URI is recorded,
					// and the file is downloaded. sqlEscapeString wraps each value in single
					// quotes and doubles any embedded quote.
					if (labrandingasset.size() == 0)
					{
						String sqlmediainfo="DELETE FROM BrandingAsset WHERE type=" + DatabaseUtils.sqlEscapeString(String.valueOf(lEventMediaInfo.Type)) + " AND EventId=" + DatabaseUtils.sqlEscapeString(String.valueOf(lEventMediaInfo.EventID));
						System.out.println("------DELETED-"+sqlmediainfo);
						dbHandler.ExecuteRequest(sqlmediainfo);
						DataBaseHandler.insertorupdateBrandingAsset(lEventMediaInfo.URI, lEventMediaInfo.Type,lEventMediaInfo.EventID);
						DownloadSplashTaskNew dTask = new DownloadSplashTaskNew((MainHome_Activity) getActivity(), lEventMediaInfo, new ProcessTask() {
							@Override
							public void completeTask()
							{
								if(isAdded()){
									util.downloadCount++;
									System.out.println("UtilClass.getInstance().downloadCount:"+util.downloadCount);
									// util.downloadCount is shared with the already-present branch
									// below. For example, with three items where one downloads and
									// two are already stored, the count goes 1, 2, 3 and only the
									// third step equals mediasize, resets the count and refreshes
									// branding.
									if (util.downloadCount == mediasize) {
										util.downloadCount=0;
										if (isRefresh==false) {
											refreshEventBranding();
											if(swipeLayout.isRefreshing()){
												swipeLayout.setRefreshing(false);
											}
										}
									}
								}
							}
						}, true);
						dTask.execute();
					}
					else {
						// An item already stored counts as done at once, without a download.
						util.downloadCount++;
						System.out.println("UtilClass.getInstance().downloadCount:"+util.downloadCount);
						if (util.downloadCount == mediasize)
						{

							util.downloadCount = 0;
							if (isRefresh==false) {
								refreshEventBranding();

							}
						}
						// Unlike the download branch, the spinner is stopped after each
						// already-stored item, not only after the last one.
						if(swipeLayout.isRefreshing()){
							swipeLayout.setRefreshing(false);
						}
					}
				}
			}
		}else {
			// With no media at either size, branding is refreshed straight away, since there is
			// nothing to wait for.
			System.out.println("No Splash Image found for Size:\n Width:"+ UtilClass.devicesize.x + "\n Height:"+ UtilClass.devicesize.y );
			if (isRefresh==false) {
				refreshEventBranding();
			}
			if(swipeLayout.isRefreshing()){
				swipeLayout.setRefreshing(false);
			}

		}

	}
	/**
	 * Applies newly downloaded data to the screen. It resets the shared download count, marks this
	 * cycle as refreshed, and stores the update time under the event id. It then rebuilds the
	 * host's footer, reloads the current event row, and rebuilds and redraws the menu.
	 */
	private void refreshEventBranding() {
		util.downloadCount=0;
		isRefresh=true;
		SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy h:mm a");
		String dateTime = sdf.format(new Date(System.currentTimeMillis()));
		((MainHome_Activity) getActivity()).pref.SavePreferences(((MainHome_Activity) getActivity()).util.currentevents.eventID, dateTime);
		((MainHome_Activity) getActivity()).populateFooterData();
		((MainHome_Activity) getActivity()).setFooterTab();
		((MainHome_Activity) getActivity()).databaseHandler.open();
		// The current event is replaced by the first row returned for its id and the user, and
		// only when that query returns any rows.
		if(!((MainHome_Activity) getActivity()).databaseHandler.getAllEvent(((MainHome_Activity) getActivity()).util.currentevents.eventID,((MainHome_Activity) getActivity()).util.user.userID).isEmpty()){
			((MainHome_Activity) getActivity()).util.currentevents=((MainHome_Activity) getActivity()).databaseHandler.getAllEvent(((MainHome_Activity) getActivity()).util.currentevents.eventID,((MainHome_Activity) getActivity()).util.user.userID).get(0);
		}
		((MainHome_Activity) getActivity()).databaseHandler.close();
		((MainHome_Activity) getActivity()).databaseHandler.open();
		List<Child> childList =((MainHome_Activity) getActivity()).databaseHandler.populateGroup(((MainHome_Activity) getActivity()).util.currentevents.eventID);
		for (int i = 0; i < childList.size(); i++) {		
			ArrayList<Menu> arr_conflist = ((MainHome_Activity) getActivity()).databaseHandler.populateSubMenu(((MainHome_Activity) getActivity()).util.currentevents.eventID, childList.get(i).ID);
			if(arr_conflist.size()>0){
				break;
			}
		}
		// Rebuilding the menu after the event reload means the groups and items come from the
		// refreshed data.
		populateData();
		listMainAdapter.buttonClick();
		// This requires the item adapter to exist, which onCreateView guarantees only when the
		// event had at least one group.
		listSubAdapter.buttonClick();
	}
	
    @Override
    public void onDetach() {
        super.onDetach();

        try {
            // Uses reflection to set the support Fragment's private mChildFragmentManager to null
            // after detaching, so a later attach starts without the old child manager.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            // If the field is missing or inaccessible, the checked exception is rethrown
            // unchecked, which fails the detach.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
