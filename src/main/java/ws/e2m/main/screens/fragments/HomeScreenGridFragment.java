/*
 * Shows the current event's menu as an icon grid on the home screen and keeps it current with
 * pull-to-refresh. initDb reads the header caption and menu rows from the local database, decodes
 * each row's icon file, keeps only whitelisted menu IDs and installs a new adapter. A swipe runs
 * HomeGridRefreshTak off the UI thread, and its callback calls initDb again only while the
 * fragment is still added. Grid taps are dispatched by item id to the host MainHome_Activity.
 * Every cast assumes that activity is the host.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.TargetApi;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.CustomGridViewAdapter;
import ws.e2m.main.adapters.MoreItemNew;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Menu;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class HomeScreenGridFragment extends Fragment implements ChangeBrand, OnClickListener {

	/**
	 * Holds the rows from the last populateHomeMenu call; initDb overwrites it on each call.
	 */
	private ArrayList<Menu> menuItems;
	private GridView gridView;
	// the list of items that will be displayed in the GridView
	private ArrayList<MoreItemNew> gridItems = new ArrayList<MoreItemNew>();
	// the adapter responsible for providing the Views for each position in the
	// GridView

	private CustomGridViewAdapter menuHomeGridAdapter;
	private ImageView homebtn;
	private TextView txt_topHeading;
	private RelativeLayout bell_rell;
	/**
	 * Singleton used for the event ID of the menu query and by the refresh task; the header
	 * caption uses the activity's util field instead.
	 */
	private UtilClass util = UtilClass.getInstance();
	GeneralSwipeRefreshLayout swipeLayout;

	/**
	 * From Honeycomb on, plain execute runs tasks one at a time on a shared serial executor, so
	 * the thread pool lets this refresh run without waiting behind other AsyncTasks.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void StartAsyncTaskInParallel(HomeGridRefreshTak task)
	{
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		else
			task.execute(new Void[0]);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.grid_home_screen, container, false);
		// Must be assigned before initDb runs at the end of onCreateView, because initDb and the
		// refresh task both use it.
		dbHandler = DataBaseHandler.getInstance(getActivity());

		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
		((MainHome_Activity) getActivity()).setNotificationStatus();
		swipeLayout = (GeneralSwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Without a network a toast is shown and no task starts.
				if (UtilClass.isNetworkAvailable(getActivity())) {

					HomeGridRefreshTak task = new HomeGridRefreshTak(getActivity(), new CompleteTask() {
						@Override
						public void completeTask(Object result) {
							// The refresh can finish after the fragment is detached. initDb needs
							// getActivity() and the views, so it runs only while the fragment is
							// added.
							if(isAdded()){
								initDb();

							}
						}
					});
					StartAsyncTaskInParallel(task);
				} else {
					Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
				}
			}
		});

		swipeLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {

			@Override
			public boolean canChildScrollUp() {
				// Reports the grid as scrolled when the first visible item is past position 0 or
				// the first child's top is above the grid's top. For example, position 0 with top
				// -12 returns true, so a downward pull scrolls the grid instead of starting a
				// refresh. gridView is assigned below, but this is called only after layout.
				return gridView.getFirstVisiblePosition() > 0 || (gridView.getChildAt(0) != null
						&& gridView.getChildAt(0).getTop() < 0);
			}
		});

		gridView = (GridView) view.findViewById(R.id.grid_menuview);
		RelativeLayout rl_grid_screen = (RelativeLayout) view.findViewById(R.id.rl_grid_screen);
		((MainHome_Activity) getActivity()).setBackground(rl_grid_screen);

		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {

				// Guards against the invalid position -1 before reading the adapter.
				if (position != -1) {

					MoreItemNew gridItem = (MoreItemNew) gridView.getAdapter().getItem(position);

					// Item 26 clears the stored current event, stops the update service and ends
					// the activity through the sliding menu fragment.
					if (gridItem.id == 26) {

						((MainHome_Activity) getActivity()).pref.SavePreferences(
								AppPreferences.Storage.CS_CURRENTEVENT.name(), "");
						((MainHome_Activity) getActivity()).shutDownUpdateService();

						((MainHome_Activity) getActivity()).menuSlidingFragment.endActivity();
					} else if(gridItem.id == 39){
						// Item 39 logs out only when the sliding menu's sub adapter exists;
						// otherwise the tap does nothing.
						if (((MainHome_Activity) getActivity()).menuSlidingFragment.listSubAdapter != null) {
							((MainHome_Activity) getActivity()).menuSlidingFragment.listSubAdapter.onlogout();

						}
					}else {

						((MainHome_Activity) getActivity()).setSelectedIndex(gridItem.id);
						((MainHome_Activity) getActivity()).onOptionsItemSelectedForDynamicMenu(gridItem.id);

					}
				}

			}
		});

		// Builds the grid for the first time; the header caption and icons are in place before
		// branding runs.
		initDb();
		MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Home Screen");

		branding(view);
		return view;
	}

	private DataBaseHandler dbHandler;

	/**
	 * Stops the refresh spinner first, so both the first load and the refresh callback end with it
	 * hidden. Each call builds a new item list and adapter, so a refresh replaces the grid instead
	 * of appending to it.
	 */
	private void initDb() {
		if (swipeLayout.isRefreshing()) {
			swipeLayout.setRefreshing(false);
		}
		dbHandler.open();
		// Caption lookup for the current event, keyed by the string "45".
		txt_topHeading.setText(dbHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(45)));
		menuItems = dbHandler.populateHomeMenu(util.currentevents.eventID);
		dbHandler.close();
		gridItems = new ArrayList<MoreItemNew>();
		// A null or empty menu list leaves gridItems empty, and the grid is cleared.
		if (menuItems != null && !menuItems.isEmpty()) {

			for (Menu gridMenu : menuItems) {

				String fileImagePathforSub = gridMenu.MenuLocalPath;

				// BitmapFactory.decodeFile returns null when the file cannot be decoded, so an
				// item can carry a null icon.
				Bitmap bmpforSub = BitmapFactory.decodeFile(fileImagePathforSub);

				// Integer.parseInt throws NumberFormatException on a non-numeric menuID or
				// ChildID, which aborts the whole rebuild. Each listed case adds the same item;
				// IDs that are not listed fall to default and are dropped. For example, menuID
				// "19" or "40" never appears in the grid.
				switch (Integer.parseInt(gridMenu.menuID)) {

				case 5: {

					gridItems.add(new MoreItemNew(gridMenu.menuName, bmpforSub, Integer.parseInt(gridMenu.menuID),
							Integer.parseInt(gridMenu.ChildID)));
				}
					break;
				case 6: {
					gridItems.add(new MoreItemNew(gridMenu.menuName, bmpforSub, Integer.parseInt(gridMenu.menuID),
							Integer.parseInt(gridMenu.ChildID)));
				}
					break;

				case 7: {
					gridItems.add(new MoreItemNew(gridMenu.menuName, bmpforSub, Integer.parseInt(gridMenu.menuID),
							Integer.parseInt(gridMenu.ChildID)));
				}
					break;

				case 8: {
					gridItems.add(new MoreItemNew(gridMenu.menuName, bmpforSub, Integer.parseInt(gridMenu.menuID),
							Integer.parseInt(gridMenu.ChildID)));
				}
					break;

				case 11: {
					gridItems.add(new MoreItemNew(gridMenu.menuName, bmpforSub, Integer.parseInt(gridMenu.menuID),
							Integer.parseInt(gridMenu.ChildID)));
				}
					break;

				case 12: {
					gridItems.add(new MoreItemNew(gridMenu.menuName, bmpforSub, Integer.parseInt(gridMenu.menuID),
							Integer.parseInt(gridMenu.ChildID)));
				}
					break;
				case 13: {
					gridItems.add(new MoreItemNew(gridMenu.menuName, bmpforSub, Integer.parseInt(gridMenu.menuID),
							Integer.parseInt(gridMenu.ChildID)));
				}
					break;

				case 14: {
					gridItems.add(new MoreItemNew(gridMenu.menuName, bmpforSub, Integer.parseInt(gridMenu.menuID),
							Integer.parseInt(gridMenu.ChildID)));
				}
					break;
				case 15: {
					gridItems.add(new MoreItemNew(gridMenu.menuName, bmpforSub, Integer.parseInt(gridMenu.menuID),
							Integer.parseInt(gridMenu.ChildID)));
				}
					break;

				case 16: {
					gridItems.add(new MoreItemNew(gridMenu.menuName, bmpforSub, Integer.parseInt(gridMenu.menuID),
							Integer.parseInt(gridMenu.ChildID)));
				}
					break;
				case 17: {
					// Menu 17 is added only when the static isVideoWallIncluded flag is set.
					if (UtilClass.isVideoWallIncluded)
						gridItems.add(new MoreItemNew(gridMenu.menuName, bmpforSub, Integer.parseInt(gridMenu.menuID),
								Integer.parseInt(gridMenu.ChildID)));

				}
					break;
				case 18: {
					gridItems.add(new MoreItemNew(gridMenu.menuName, bmpforSub, Integer.parseInt(gridMenu.menuID),
							Integer.parseInt(gridMenu.ChildID)));
				}
					break;

				case 20: {
					gridItems.add(new MoreItemNew(gridMenu.menuName, bmpforSub, Integer.parseInt(gridMenu.menuID),
							Integer.parseInt(gridMenu.ChildID)));
				}
					break;

				case 21: {
					gridItems.add(new MoreItemNew(gridMenu.menuName, bmpforSub, Integer.parseInt(gridMenu.menuID),
							Integer.parseInt(gridMenu.ChildID)));
				}
					break;

				case 22: {
					gridItems.add(new MoreItemNew(gridMenu.menuName, bmpforSub, Integer.parseInt(gridMenu.menuID),
							Integer.parseInt(gridMenu.ChildID)));
				}
					break;

				case 23: {
					gridItems.add(new MoreItemNew(gridMenu.menuName, bmpforSub, Integer.parseInt(gridMenu.menuID),
							Integer.parseInt(gridMenu.ChildID)));
				}
					break;

				case 26: {
					gridItems.add(new MoreItemNew(gridMenu.menuName, bmpforSub, Integer.parseInt(gridMenu.menuID),
							Integer.parseInt(gridMenu.ChildID)));
				}
					break;

				case 27: {
					gridItems.add(new MoreItemNew(gridMenu.menuName, bmpforSub, Integer.parseInt(gridMenu.menuID),
							Integer.parseInt(gridMenu.ChildID)));
				}
					break;
				case 28: {
					gridItems.add(new MoreItemNew(gridMenu.menuName, bmpforSub, Integer.parseInt(gridMenu.menuID),
							Integer.parseInt(gridMenu.ChildID)));
				}
					break;

				case 29: {
					gridItems.add(new MoreItemNew(gridMenu.menuName, bmpforSub, Integer.parseInt(gridMenu.menuID),
							Integer.parseInt(gridMenu.ChildID)));
				}
					break;
				case 30: {
					gridItems.add(new MoreItemNew(gridMenu.menuName, bmpforSub, Integer.parseInt(gridMenu.menuID),
							Integer.parseInt(gridMenu.ChildID)));
				}
					break;

				case 31: {
					gridItems.add(new MoreItemNew(gridMenu.menuName, bmpforSub, Integer.parseInt(gridMenu.menuID),
							Integer.parseInt(gridMenu.ChildID)));
				}
					break;
				case 32: {
					gridItems.add(new MoreItemNew(gridMenu.menuName, bmpforSub, Integer.parseInt(gridMenu.menuID),
							Integer.parseInt(gridMenu.ChildID)));
				}
					break;
				case 33: {
					gridItems.add(new MoreItemNew(gridMenu.menuName, bmpforSub, Integer.parseInt(gridMenu.menuID),
							Integer.parseInt(gridMenu.ChildID)));
				}
					break;

				case 34: {
					gridItems.add(new MoreItemNew(gridMenu.menuName, bmpforSub, Integer.parseInt(gridMenu.menuID),
							Integer.parseInt(gridMenu.ChildID)));
				}
					break;
				case 36: {
					gridItems.add(new MoreItemNew(gridMenu.menuName, bmpforSub, Integer.parseInt(gridMenu.menuID),
							Integer.parseInt(gridMenu.ChildID)));
				}
					break;
				case 37: {
					gridItems.add(new MoreItemNew(gridMenu.menuName, bmpforSub, Integer.parseInt(gridMenu.menuID),
							Integer.parseInt(gridMenu.ChildID)));
				}
					break;
				case 38: {
					gridItems.add(new MoreItemNew(gridMenu.menuName, bmpforSub, Integer.parseInt(gridMenu.menuID),
							Integer.parseInt(gridMenu.ChildID)));
				}
					break;
				case 39: {
					gridItems.add(new MoreItemNew(gridMenu.menuName, bmpforSub, Integer.parseInt(gridMenu.menuID),
							Integer.parseInt(gridMenu.ChildID)));
				}
					break;
				case 41: {
					gridItems.add(new MoreItemNew(gridMenu.menuName, bmpforSub, Integer.parseInt(gridMenu.menuID),
							Integer.parseInt(gridMenu.ChildID)));
				}
					break;
				case 42: {
					gridItems.add(new MoreItemNew(gridMenu.menuName, bmpforSub, Integer.parseInt(gridMenu.menuID),
							Integer.parseInt(gridMenu.ChildID)));
				}
					break;

				case 43: {
					gridItems.add(new MoreItemNew(gridMenu.menuName, bmpforSub, Integer.parseInt(gridMenu.menuID),
							Integer.parseInt(gridMenu.ChildID)));
					break;
				}

				case 44: {
					gridItems.add(new MoreItemNew(gridMenu.menuName, bmpforSub, Integer.parseInt(gridMenu.menuID),
							Integer.parseInt(gridMenu.ChildID)));
					break;
				}

				case 50: {
					gridItems.add(new MoreItemNew(gridMenu.menuName, bmpforSub, Integer.parseInt(gridMenu.menuID),
							Integer.parseInt(gridMenu.ChildID)));
					break;
				}
				case 51: {
					gridItems.add(new MoreItemNew(gridMenu.menuName, bmpforSub, Integer.parseInt(gridMenu.menuID),
							Integer.parseInt(gridMenu.ChildID)));
					break;
				}
				case 98: {
					gridItems.add(new MoreItemNew(gridMenu.menuName, bmpforSub, Integer.parseInt(gridMenu.menuID),
							Integer.parseInt(gridMenu.ChildID)));
					break;
				}
				case 99:{
					gridItems.add(new MoreItemNew(gridMenu.menuName, bmpforSub, Integer.parseInt(gridMenu.menuID),
							Integer.parseInt(gridMenu.ChildID)));

					break;
				}

				default:
					break;
				}
			}

		}

		// A new adapter is created over the freshly built list each time, so the grid always shows
		// the latest query.
		menuHomeGridAdapter = new CustomGridViewAdapter(getActivity(), R.layout.row_grid, gridItems);

		gridView.setAdapter(menuHomeGridAdapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Here the shared home button calls the activity's toggle() instead of popping the back
		// stack; whichever fragment set the listener last decides the action.
		case R.id.btn_home: {
			((MainHome_Activity) getActivity()).toggle();
		}
			break;

		default:
			break;
		}
	}

	/**
	 * Shows a blocking dialog on the UI thread, runs the incremental refresh on a worker thread,
	 * and on the UI thread dismisses the dialog and calls the callback. The callback always
	 * receives null.
	 */
	class HomeGridRefreshTak extends AsyncTask<Void, Void, Void> {
		Context mContext;
		ProgressDialog progDialog;
		CompleteTask processTask;
		public HomeGridRefreshTak(Context mContext,CompleteTask processTask) {
			this.mContext = mContext;
			this.processTask=processTask;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// show() runs before setContentView so that the custom layout replaces the dialog's
			// default content set up during show().
			progDialog = new ProgressDialog(mContext, R.style.CustomDialogTheme);
			progDialog.show();
			progDialog.setContentView(R.layout.customdialog);
			progDialog.setIndeterminate(false);
			// Neither back nor outside taps dismiss the dialog, so the user waits until
			// onPostExecute.
			progDialog.setCancelable(false);
			progDialog.setCanceledOnTouchOutside(false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread and writes through the shared dbHandler; the dbHandler and
			// type 1 arguments are passed through unchanged.
			util.refreshIncrementalServiceByType(dbHandler, 1);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Checks isShowing before dismissing.
			if (progDialog != null && progDialog.isShowing()) {
				progDialog.dismiss();
			}
			
			// A null callback is allowed; the dialog is still dismissed.
			if(processTask!=null){
				processTask.completeTask(result);
			}
	
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity) getActivity()).setNotificationStatus();
		// The bell area lives in the activity layout, so it is shown only while this fragment is
		// resumed and hidden again in onPause.
		bell_rell.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPause() {
		super.onPause();
		bell_rell.setVisibility(View.GONE);
	}

	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

		((RelativeLayout) getActivity().findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

		((TextView) view.findViewById(R.id.tv_title))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Same reflective reset as in Help_Fragment; a missing field name makes detach throw
			// an unchecked exception.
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
