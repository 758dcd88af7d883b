/*
 * Shows the current event's home menu as a grid of icons built from menu rows in the local
 * database. initDb is the single path that loads the rows, keeps only the allowed menu IDs,
 * decodes each icon from its local file and swaps in a new adapter. It runs once when the view is
 * created and again after a pull-to-refresh. That refresh runs a background incremental update and
 * then calls back into initDb. Taps either act directly in the host activity or hand the menu ID
 * to it for navigation, and the host must be MainHome_Activity.
 */
package ws.e2m.inerativa.screens.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.CustomGridViewAdapter;
import ws.e2m.inerativa.adapters.MoreItemNew;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.Menu;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class HomeScreenGridFragment extends Fragment implements ChangeBrand, View.OnClickListener {

	private TextView txt_topHeading;
	private GridView gridView;
	private ArrayList<Menu> menuItems;
	private ImageView homebtn;
	private DataBaseHandler dbHandler;
	/**
	 * Replaced by a fresh list on each initDb call, so the adapter never sees items from an
	 * earlier load.
	 */
	private ArrayList<MoreItemNew> gridItems = new ArrayList<MoreItemNew>();
	/**
	 * Shared singleton; it supplies the current event ID for the menu query and runs the
	 * background refresh.
	 */
	private UtilClass util = UtilClass.getInstance();
	/**
	 * Notification bell container in the activity header; it is shown only while this fragment is
	 * resumed.
	 */
	private RelativeLayout bell_rell;
	GeneralSwipeRefreshLayout swipeLayout;


	private CustomGridViewAdapter menuHomeGridAdapter;

	/**
	 * From Honeycomb on, plain execute() runs AsyncTasks one at a time, so the thread pool
	 * executor lets this refresh run alongside other tasks; older versions already run them in
	 * parallel.
	 */
	private void StartAsyncTaskInParallel(HomeGridRefreshTak task) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }
    
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.grid_home_screen, container, false);
		

		// The handler is a shared instance; initDb opens it and closes it around each load.
		dbHandler = DataBaseHandler.getInstance(getActivity());
		
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
		
		((MainHome_Activity)getActivity()).setNotificationStatus();
		swipeLayout = (GeneralSwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
			    android.R.color.holo_green_light,
			    android.R.color.holo_orange_light,
			    android.R.color.holo_red_light);
		// With a network the refresh task runs and reloads the grid when it completes. Without
		// one, a toast appears and the spinner is stopped here, because initDb, which normally
		// stops it, is not called.
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
		  @Override
		  public void onRefresh() {				
				if(UtilClass.isNetworkAvailable(getActivity())) {
					HomeGridRefreshTak task = new HomeGridRefreshTak(getActivity(), new CompleteTask() {
						@Override
						public void completeTask(Object result) {
							// initDb uses getActivity(), so the reload is skipped if the fragment
							// was detached while the task ran.
							if (isAdded()) {
								initDb();
							}
						}
					});
					StartAsyncTaskInParallel(task);
				} else{
					Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
					swipeLayout.setRefreshing(false);
				}
		}});
		swipeLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {

			@Override
			public boolean canChildScrollUp() {
				// True blocks the pull gesture. That happens when the grid is scrolled past its
				// first row or when the first child is partly above the top. An empty grid has
				// no child and can be pulled to refresh.
				return gridView.getFirstVisiblePosition()>0||(gridView.getChildAt(0)!=null&&gridView.getChildAt(0).getTop()<0);

			}
		});
		
		// Assigned after the scroll-up listener is registered, which is fine since that listener
		// reads gridView only during a later gesture.
		gridView = (GridView) view.findViewById(R.id.grid_menuview);
		RelativeLayout rl_grid_screen = (RelativeLayout) view.findViewById(R.id.rl_grid_screen);
		((MainHome_Activity) getActivity()).setBackground(rl_grid_screen);
		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterview, View view,
					int position, long id) {
				// Guards against an invalid position before the item is read back from the
				// adapter.
				if (position != -1) {
					MoreItemNew gridItem = (MoreItemNew) gridView.getAdapter()
							.getItem(position);
						// Menu ID 26 clears the saved current-event preference, shuts down the
						// update service and ends the activity through the sliding menu fragment.
						if (gridItem.id == 26) {
							((MainHome_Activity) getActivity()).pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(), "");
							((MainHome_Activity) getActivity()).shutDownUpdateService();
							((MainHome_Activity) getActivity()).menuSlidingFragment.endActivity();
						} else if (gridItem.id == 39) {
							// Menu ID 39 calls onlogout only when the sliding menu's sub-list
							// adapter exists; otherwise the tap does nothing.
							if (((MainHome_Activity) getActivity()).menuSlidingFragment.listSubAdapter != null) {
								((MainHome_Activity) getActivity()).menuSlidingFragment.listSubAdapter.onlogout();
							}
						} else {
							((MainHome_Activity) getActivity()).setSelectedIndex(gridItem.id);
							((MainHome_Activity) getActivity()).onOptionsItemSelectedForDynamicMenu(gridItem.id);
						}
				}
			}
		});
		
		// First load at view creation; later loads come only from the refresh callback.
		initDb();
		
		MyApplication.setScreenNameGa((MainHome_Activity) getActivity(),
				"Home Screen");
		branding(view);
		return view;
	}
	
	/**
	 * Rebuilds the grid from the database. It first stops any refresh spinner, then reads the
	 * header caption and the home menu for the current event inside one open/close pair. Finally
	 * it maps the allowed rows to grid items and sets a new adapter.
	 */
	private void initDb() {
		if(swipeLayout.isRefreshing()) {
			swipeLayout.setRefreshing(false);
		}
		dbHandler.open();
		// The caption comes from the event ID held by the host activity's util together with the
		// fixed key "45", and is written into the activity's shared heading.
		txt_topHeading.setText(dbHandler.getHeaderCaptionforList(
				((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(45)));


		menuItems = dbHandler.populateHomeMenu(util.currentevents.eventID);

		dbHandler.close();
		gridItems = new ArrayList<MoreItemNew>();

		// A null or empty menu still reaches the adapter step, leaving an empty grid that can be
		// pulled to refresh.
		if (menuItems != null && !menuItems.isEmpty()){
			for (Menu gridMenu : menuItems) {
				String fileImagePathforSub = gridMenu.MenuLocalPath;
				// If the file cannot be decoded the bitmap is null, and the item is still added
				// with no image.
				Bitmap bmpforSub = BitmapFactory.decodeFile(fileImagePathforSub);
				// Only the menu IDs listed as cases become grid items, each with the same name,
				// bitmap, menu ID and child ID. Any other ID is silently skipped, so a new menu
				// type needs its own case here. A menuID or ChildID that is not an integer throws
				// NumberFormatException and aborts the whole load.
				switch (Integer.parseInt(gridMenu.menuID)) {
				case 12:
					gridItems.add(new MoreItemNew(gridMenu.menuName,
							bmpforSub, Integer
									.parseInt(gridMenu.menuID), Integer
									.parseInt(gridMenu.ChildID)));
					break;

				case 6:
					gridItems.add(new MoreItemNew(gridMenu.menuName,
							bmpforSub, Integer
									.parseInt(gridMenu.menuID), Integer
									.parseInt(gridMenu.ChildID)));
					break;
				case 21:
					gridItems.add(new MoreItemNew(gridMenu.menuName,
							bmpforSub, Integer
									.parseInt(gridMenu.menuID), Integer
									.parseInt(gridMenu.ChildID)));
					break;
				case 7:
					gridItems.add(new MoreItemNew(gridMenu.menuName,
							bmpforSub, Integer
									.parseInt(gridMenu.menuID), Integer
									.parseInt(gridMenu.ChildID)));
					break;
				case 31:
					gridItems.add(new MoreItemNew(gridMenu.menuName,
							bmpforSub, Integer
									.parseInt(gridMenu.menuID), Integer
									.parseInt(gridMenu.ChildID)));
					break;
				case 8:
					gridItems.add(new MoreItemNew(gridMenu.menuName,
							bmpforSub, Integer
									.parseInt(gridMenu.menuID), Integer
									.parseInt(gridMenu.ChildID)));
					break;
				case 11:
					gridItems.add(new MoreItemNew(gridMenu.menuName,
							bmpforSub, Integer
									.parseInt(gridMenu.menuID), Integer
									.parseInt(gridMenu.ChildID)));
					break;
				case 23:
					gridItems.add(new MoreItemNew(gridMenu.menuName,
							bmpforSub, Integer
									.parseInt(gridMenu.menuID), Integer
									.parseInt(gridMenu.ChildID)));
					break;
				case 51:
					gridItems.add(new MoreItemNew(gridMenu.menuName,
							bmpforSub, Integer
									.parseInt(gridMenu.menuID), Integer
									.parseInt(gridMenu.ChildID)));
					break;
				case 98:
					gridItems.add(new MoreItemNew(gridMenu.menuName,
							bmpforSub, Integer
									.parseInt(gridMenu.menuID), Integer
									.parseInt(gridMenu.ChildID)));
					break;
				case 28:
					gridItems.add(new MoreItemNew(gridMenu.menuName,
							bmpforSub, Integer
									.parseInt(gridMenu.menuID), Integer
									.parseInt(gridMenu.ChildID)));
					break;
				case 29:
					gridItems.add(new MoreItemNew(gridMenu.menuName,
							bmpforSub, Integer
									.parseInt(gridMenu.menuID), Integer
									.parseInt(gridMenu.ChildID)));
					break;
				case 13:
					gridItems.add(new MoreItemNew(gridMenu.menuName,
							bmpforSub, Integer
									.parseInt(gridMenu.menuID), Integer
									.parseInt(gridMenu.ChildID)));
					break;
				case 33:
					gridItems.add(new MoreItemNew(gridMenu.menuName,
							bmpforSub, Integer
									.parseInt(gridMenu.menuID), Integer
									.parseInt(gridMenu.ChildID)));
					break;
				case 18:
					gridItems.add(new MoreItemNew(gridMenu.menuName,
							bmpforSub, Integer
									.parseInt(gridMenu.menuID), Integer
									.parseInt(gridMenu.ChildID)));
					break;
				case 16:
					gridItems.add(new MoreItemNew(gridMenu.menuName,
							bmpforSub, Integer
									.parseInt(gridMenu.menuID), Integer
									.parseInt(gridMenu.ChildID)));
					break;
				case 15:
					gridItems.add(new MoreItemNew(gridMenu.menuName,
							bmpforSub, Integer
									.parseInt(gridMenu.menuID), Integer
									.parseInt(gridMenu.ChildID)));
					break;
				case 14:
					gridItems.add(new MoreItemNew(gridMenu.menuName,
							bmpforSub, Integer
									.parseInt(gridMenu.menuID), Integer
									.parseInt(gridMenu.ChildID)));
					break;
				case 99:
					gridItems.add(new MoreItemNew(gridMenu.menuName,
							bmpforSub, Integer
									.parseInt(gridMenu.menuID), Integer
									.parseInt(gridMenu.ChildID)));
					break;
				case 20:
					gridItems.add(new MoreItemNew(gridMenu.menuName,
							bmpforSub, Integer
									.parseInt(gridMenu.menuID), Integer
									.parseInt(gridMenu.ChildID)));
					break;
				case 36:
					gridItems.add(new MoreItemNew(gridMenu.menuName,
							bmpforSub, Integer
									.parseInt(gridMenu.menuID), Integer
									.parseInt(gridMenu.ChildID)));
					break;
				case 27:
					gridItems.add(new MoreItemNew(gridMenu.menuName,
							bmpforSub, Integer.parseInt(gridMenu.menuID), Integer
									.parseInt(gridMenu.ChildID)));
					break;
				case 42:
					gridItems.add(new MoreItemNew(gridMenu.menuName,
							bmpforSub, Integer
									.parseInt(gridMenu.menuID), Integer
									.parseInt(gridMenu.ChildID)));
					break;
				case 37:
					gridItems.add(new MoreItemNew(gridMenu.menuName,
							bmpforSub, Integer
									.parseInt(gridMenu.menuID), Integer
									.parseInt(gridMenu.ChildID)));
					break;
				case 41:
					gridItems.add(new MoreItemNew(gridMenu.menuName,
							bmpforSub, Integer
									.parseInt(gridMenu.menuID), Integer
									.parseInt(gridMenu.ChildID)));
					break;

				case 26:
					gridItems.add(new MoreItemNew(gridMenu.menuName,
							bmpforSub, Integer
									.parseInt(gridMenu.menuID), Integer
									.parseInt(gridMenu.ChildID)));

					break;
				case 50:
					gridItems.add(new MoreItemNew(gridMenu.menuName,
							bmpforSub, Integer
									.parseInt(gridMenu.menuID), Integer
									.parseInt(gridMenu.ChildID)));
					break;
				case 43:
					gridItems.add(new MoreItemNew(gridMenu.menuName,
							bmpforSub, Integer
									.parseInt(gridMenu.menuID), Integer
									.parseInt(gridMenu.ChildID)));
					break;

				case 22:
					gridItems.add(new MoreItemNew(gridMenu.menuName,
							bmpforSub, Integer
									.parseInt(gridMenu.menuID), Integer
									.parseInt(gridMenu.ChildID)));
					break;
				case 38:
					gridItems.add(new MoreItemNew(gridMenu.menuName,
							bmpforSub, Integer
									.parseInt(gridMenu.menuID), Integer
									.parseInt(gridMenu.ChildID)));
					break;
				case 5:
					gridItems.add(new MoreItemNew(gridMenu.menuName,
							bmpforSub, Integer
									.parseInt(gridMenu.menuID), Integer
									.parseInt(gridMenu.ChildID)));
					break;
				case 39:
					gridItems.add(new MoreItemNew(gridMenu.menuName,
							bmpforSub, Integer
									.parseInt(gridMenu.menuID), Integer
									.parseInt(gridMenu.ChildID)));
					break;
				case 30:
					gridItems.add(new MoreItemNew(gridMenu.menuName,
							bmpforSub, Integer
									.parseInt(gridMenu.menuID), Integer
									.parseInt(gridMenu.ChildID)));
					break;
				case 44:
					gridItems.add(new MoreItemNew(gridMenu.menuName,
							bmpforSub, Integer
									.parseInt(gridMenu.menuID), Integer
									.parseInt(gridMenu.ChildID)));
					break;
				case 34:
					gridItems.add(new MoreItemNew(gridMenu.menuName,
							bmpforSub, Integer
									.parseInt(gridMenu.menuID), Integer
									.parseInt(gridMenu.ChildID)));
					break;
				case 32:
					gridItems.add(new MoreItemNew(gridMenu.menuName,
							bmpforSub, Integer
									.parseInt(gridMenu.menuID), Integer
									.parseInt(gridMenu.ChildID)));
					break;
				case 17:
					// ID 17 is the only conditional case: it is shown only when the video wall
					// flag is set, and dropped otherwise.
					if (UtilClass.isVideoWallIncluded) {
						gridItems.add(new MoreItemNew(gridMenu.menuName,
								bmpforSub, Integer
										.parseInt(gridMenu.menuID), Integer
										.parseInt(gridMenu.ChildID)));
					}
					break;
				}
			}
		}
		// A new adapter is built on every load instead of updating the old one in place.
		menuHomeGridAdapter = new CustomGridViewAdapter(getActivity(),R.layout.row_grid, gridItems);
		gridView.setAdapter(menuHomeGridAdapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Here the home button toggles the sliding menu, unlike the help screen, where it clears
		// the back stack.
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		default:
			break;
		}

	}
	
	@Override
	public void onResume() {
		// Refreshes the notification state each time the fragment returns to the front, then shows
		// the bell hidden in onPause.
		super.onResume();
		((MainHome_Activity) getActivity()).setNotificationStatus();
		bell_rell.setVisibility(View.VISIBLE);
		
	}
	
	@Override
	public void onPause(){
		super.onPause();
		bell_rell.setVisibility(View.GONE);
	}

	@Override
	public void branding(View view) {

		RelativeLayout include_header = (RelativeLayout) view
				.findViewById(R.id.include_header);
	include_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
					.getTopBar());
		 include_header = (RelativeLayout) getActivity().findViewById(R.id.include_header);
		include_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());		
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
							.getFont());
			}
	
	@Override
	public void onDetach() {
	  super.onDetach();
	  // Reflection clears the support Fragment's private child manager after detach so a reattach
	  // builds a new one. A missing or inaccessible field becomes a RuntimeException.
	  try {
	    Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
	    childFragmentManager.setAccessible(true);
	    childFragmentManager.set(this, null);
	  } catch (NoSuchFieldException e) {
	    throw new RuntimeException(e);
	  } catch (IllegalAccessException e) {
	    throw new RuntimeException(e);
	  }
	}
	
	
	/**
	 * Runs the incremental refresh off the main thread behind a blocking dialog, then hands
	 * control to the CompleteTask callback on the main thread.
	 */
	class HomeGridRefreshTak extends
	AsyncTask<Void, Void, Void> {
		Context mContext;
		ProgressDialog progDialog;
		CompleteTask processTask;
	
		public HomeGridRefreshTak(Context mContext, CompleteTask processTask) {
			this.mContext = mContext;
			this.processTask = processTask;
		}
	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The custom layout is set after show(), and the dialog cannot be cancelled by back or
			// outside taps, so it stays up until onPostExecute dismisses it.
			progDialog = new ProgressDialog(mContext, R.style.CustomDialogTheme);
			progDialog.show();
			progDialog.setContentView(R.layout.customdialog);
			progDialog.setIndeterminate(false);
			progDialog.setCancelable(false);
			progDialog.setCanceledOnTouchOutside(false);
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// Runs on a worker thread with the shared handler; the type argument 1 is passed
			// through as given.
			util.refreshIncrementalServiceByType(dbHandler, 1);
			return null;
		}
	
		@Override
		protected void onPostExecute(Void result) {
			// The dialog is dismissed before the callback so that initDb redraws the grid after it
			// closes. The callback always receives null because the task returns no result.
			if (progDialog != null && progDialog.isShowing()) {
				progDialog.dismiss();
			}
			if (processTask != null) {
				processTask.completeTask(result);
			}
		}
	}
}
