/*
 * A settings screen lists a "Refresh Data" entry, plus an "About App" entry when the current event
 * enables it, and shows the app version. Refresh first runs CheckUserAvailiablityTask. When
 * uservalidityStatus is "1" the user is logged out; otherwise EventTask re-fetches events, one of
 * two data download tasks runs, and downloadEventMedia fetches branding media. After the last
 * media completion, refreshEventBranding reloads the event, recolors the screen and opens a menu
 * through callMainActivity. The isRefresh flag and the activity's shared util.downloadCount tie
 * these asynchronous callbacks together.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.MeListAdapter;
import ws.e2m.main.asynctask.CheckUserAvailiablityTask;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.DataDownloadTask;
import ws.e2m.main.asynctask.DownloadSplashTaskNew;
import ws.e2m.main.asynctask.EventTask;
import ws.e2m.main.asynctask.GenericDataDownloadTask;
import ws.e2m.main.asynctask.PostLogOutTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.BrandingAsset;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Child;
import ws.e2m.main.models.Event;
import ws.e2m.main.models.EventMediaInfo;
import ws.e2m.main.models.Menu;
import ws.e2m.main.parser.ParseLogOut;
import ws.e2m.main.screens.EventListActivity;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.WelcomeLoginActivity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Implements ChangeBrand so that branding(View) can recolor this screen and the activity header
 * from the current event's Branding colors.
 */
public class HelpSetting_Fragment_New extends Fragment implements
		View.OnClickListener, ChangeBrand {
	private ListView lv_me_list;
	private ArrayList<String> me_list;
	private ImageView homebtn;
	private RelativeLayout bell_rell;
	private TextView txt_topHeading, tv_app_version;
	MainHome_Activity activity;
	RelativeLayout rl_main_settings;
	private DataBaseHandler databaseHandler;
	public Context context;
	public AppPreferences pref;
	TextView tv_lastUpdate;
	
	/**
	 * Loaded from preferences only when a user with a nonblank ID exists; otherwise it stays null
	 * and is still passed to the logout and download tasks.
	 */
	String accessToken = null;
	/**
	 * Index of the media entry being processed in downloadEventMedia; reset to 0 at the start of
	 * each pass.
	 */
	int counter = 0;
	/**
	 * Number of media entries whose Type passes isBrandingType; util.downloadCount is compared
	 * against it to detect the last completion.
	 */
	int mediasize = 0;
	public String fileName = "";
	/**
	 * Menu ID opened after a refresh; -1 means no menu has been chosen yet.
	 */
	public int val=-1;
	/**
	 * Cleared when a refresh starts and set by refreshEventBranding, so later completion callbacks
	 * in the same refresh don't run it again.
	 */
	boolean isRefresh = false;
	/**
	 * Kept so that refreshEventBranding, which runs outside onCreateView, can rebrand the inflated
	 * layout.
	 */
	View layoutview;

	enum Me {
		DATA, APP
	}
	/**
	 * Filled in onCreateView before init(), because both the version label and the About URL read
	 * it.
	 */
	String versionName = "";
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Header views come from the activity's layout, not from this fragment's view, so they are
		// shared with other screens.
		View view = inflater.inflate(R.layout.setting_fragment_new, container,
				false);
		context = getActivity();
		pref = ((MainHome_Activity)getActivity()).pref;
		
		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		rl_main_settings = (RelativeLayout) view.findViewById(R.id.rl_main_settings);
		((MainHome_Activity)getActivity()).setBackground(rl_main_settings);
		tv_app_version = (TextView) view.findViewById(R.id.tv_app_version);

		activity = (MainHome_Activity) getActivity();

		bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
		bell_rell.setVisibility(View.VISIBLE);

		// The handler is opened only for the caption lookup and closed right after it.
		databaseHandler = DataBaseHandler.getInstance(getActivity());
		databaseHandler.open();
		txt_topHeading.setText(databaseHandler.getHeaderCaptionforList(
				((MainHome_Activity) getActivity()).util.currentevents.eventID,
				String.valueOf(32)));
		databaseHandler.close();

		lv_me_list = (ListView)view.findViewById(R.id.lv_me_list);
		
		// If the package lookup fails, the version falls back to "1.0" so the label and the About
		// URL still have a value.
		try {
			versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			versionName = "1.0";
			e.printStackTrace();
		}
		
		// The analytics screen name is the current event name followed by ": Settings".
		Tracker gaTracker = MyApplication.getGaTracker();
		gaTracker.set("&cd", UtilClass.CURRENT_EVENT_NAME_GA+": "+ "Settings");
		MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
		// init() runs after tv_app_version, lv_me_list and versionName are set, because it reads
		// all three.
		init();
		// Stored before branding() so that later rebranding uses the same view.
		layoutview = view;
		this.branding(view);
		return view;

	}

	/**
	 * Each time the screen becomes visible, notification state is refreshed and the right header
	 * button is hidden.
	 */
	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity) getActivity()).setNotificationStatus();
		((MainHome_Activity) getActivity()).setNotificationLayout(28);
		final ImageView btn_right = (ImageView) getActivity().findViewById(
				R.id.btn_right);
		btn_right.setVisibility(View.GONE);
	}


	@Override
	public void onPause() {
		// Hides the bell layout that onCreateView made visible, so other screens don't inherit it.
		super.onPause();
		this.bell_rell.setVisibility(View.GONE);
	}

	/**
	 * Builds the entries shown in the list and wires their click handling.
	 */
	private void init() {
		String[] values = { "Refresh Data", "About App" };
		boolean hasAbout = false;

		// The About entry is enabled only when the event setting equals "TRUE", ignoring case.
		if (((MainHome_Activity) getActivity()).databaseHandler.
				getSettingValuebyName(String.valueOf("set_Evnt_IsAbouApp"), ((MainHome_Activity) getActivity()).util.currentevents.eventID).equalsIgnoreCase("TRUE")) {
			hasAbout = true;
		}
		me_list = new ArrayList<>();

		tv_app_version.setText("App version: " + versionName);

		// "About App" is listed only when the event enables it
		for(int i = 0; i < values.length; i++) {
			if(i == 1) {
				if(hasAbout){
					me_list.add(values[i]);
				}else
					continue;
			} else {
				me_list.add(values[i]);
			}
		}

		lv_me_list.setAdapter(new MeListAdapter(getActivity(), R.layout.row_me_list, me_list));
		lv_me_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// The bounds check ignores clicks outside the built list.
				if(position > -1 && position < me_list.size()) {
					String value = me_list.get(position);

					if(value.equalsIgnoreCase("Refresh Data")) {
						// Without a network connection a Refresh click does nothing.
						if (UtilClass.isNetworkAvailable(getActivity())) {
							if (activity.util.user != null && !UtilClass.isNullOrBlank(activity.util.user.userID)) {
								String userID = activity.util.user.userID;
							}
							if (((MainHome_Activity) getActivity()).util.user != null
									&& ((MainHome_Activity) getActivity()).util.user.userID
											.trim().length() > 0) {
								accessToken = ((MainHome_Activity) getActivity()).pref
										.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
												.name());

							}
							// Reset so that this refresh cycle can run refreshEventBranding
							// exactly once.
							isRefresh = false;

							new CheckUserAvailiablityTask(activity, new ProcessTask() {
								@Override
								public void completeTask() {
									// Each async callback checks isAdded(), because the fragment
									// may be detached before the task finishes and getActivity()
									// would then be unusable.
									if (isAdded()) {
										// A validity status of "1" logs the user out. A logout
										// status code of "1" then sends them to the login screen
										// and finishes the activity.
										if (((MainHome_Activity) getActivity()).util.uservalidityStatus.equalsIgnoreCase("1")) {
											new PostLogOutTask(getActivity(), accessToken, ((MainHome_Activity) getActivity()).util.user.userID, new CompleteTask() {
												@Override
												public void completeTask(Object obj) {
													if (isAdded()) {
														ParseLogOut parseLogOut = (ParseLogOut) obj;
														if (parseLogOut.StatusCode.equalsIgnoreCase("1")) {
															Intent intnt = new Intent(getActivity(), WelcomeLoginActivity.class);
															startActivity(intnt);
															getActivity().finish();
														}
													}
												}
											}).execute(((MainHome_Activity) getActivity()).util.user.RoleCode);
										} else {
											// Re-fetches the user's events before downloading, so
											// the access checks below use fresh data.
											new EventTask(activity, activity.databaseHandler, new ProcessTask() {
												@Override
												public void completeTask() {
													if (isAdded()) {
														// The current event still accessible leads to the
														// download. No access to it clears it and opens the
														// event list. No events at all clears it and returns
														// to login.
														if (activity.util.isAnyEventAvailiable(activity.databaseHandler)) {
															if (activity.util.isCurrentEventAvailiable(activity.databaseHandler, ((MainHome_Activity) getActivity()).pref)) {

																// The static flag chooses between the generic
																// download task and the older DataDownloadTask.
																if (UtilClass.IS_OPTIMIZED_SERVICE) {
																	new GenericDataDownloadTask(activity, true, accessToken, activity.databaseHandler,
																			activity.util.currentevents.eventID, activity.util.user.userID, new ProcessTask() {
																		@Override
																		public void completeTask() {
																			if(isAdded()) {
																				// Both stored strings come from the current time,
																				// for example "hh:mm a" gives "09:05 PM".
																				Calendar cal = Calendar.getInstance();
																				Date oneHourBack = cal.getTime();

																				SimpleDateFormat sdfdt = new SimpleDateFormat(
																						"MM/dd/yyyy hh:mm a");
																				SimpleDateFormat sdftm = new SimpleDateFormat(
																						"hh:mm a");
																				String currentDate = sdfdt
																						.format(oneHourBack);
																				String currentTime = sdftm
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
																								currentTime);
																				// Message and note counts are recomputed into static
																				// fields because the download may have changed the
																				// stored rows.
																				UtilClass.MSG_COUNT = activity.databaseHandler
																						.getAllMsgCount(
																								activity.util.currentevents.eventID,
																								activity.util.user.userID);
																				UtilClass.NTS_COUNT = activity.databaseHandler
																						.getAllNoteCount(
																								activity.util.currentevents.eventID,
																								activity.util.user.userID);

																				downloadEventMedia(activity.databaseHandler, activity.util.currentevents);
																			}
																		}
																	}).execute();
																} else {
																	// This path skips the last-updated timestamps and
																	// count updates, and goes straight to the media
																	// download.
																	new DataDownloadTask(activity, true, accessToken, activity.databaseHandler,
																			activity.util.currentevents.eventID, activity.util.user.userID,
																			new ProcessTask() {
																				@Override
																				public void completeTask() {
																					if (isAdded()) {
																						downloadEventMedia(activity.databaseHandler, activity.util.currentevents);
																					}
																				}
																			}).execute();


																}

															} else {
																((MainHome_Activity) getActivity()).pref
																		.SavePreferences(
																				AppPreferences.Storage.CS_CURRENTEVENT
																						.name(), "");
																Toast.makeText(
																		getActivity(),
																		getActivity().getResources()
																				.getString(
																						R.string.curr_event_no_access),
																		Toast.LENGTH_LONG)
																		.show();
																((MainHome_Activity) getActivity()).pref
																		.SavePreferences(
																				AppPreferences.Storage.CS_CURRENTEVENT
																						.name(), "");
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
																					.name(), "");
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
											}, true, "").execute(activity.util.user.userID, "", "", "", "0", "");
										}
									}
								}
							},true).execute();

						}
					} else if (value.equalsIgnoreCase("About App")) {
							// Opens a web fragment titled "About" whose URL carries the app
							// version as a query parameter.
							Bundle bnd = new Bundle();
							bnd.putString("TITLE", "About");
							bnd.putString("URL", "https://cms.app.example/write/AboutApp/mobile-app/index.html?version="+versionName);
							WebFragment mWebFragment = new WebFragment();
							mWebFragment.setArguments(bnd);
							((MainHome_Activity) getActivity()).util
									.startFragment(getActivity(), mWebFragment,
											"new WebFragment()", true);

					}
				}
			}
		});
	}

	private void refreshEventBranding() {

		// Set first so that completion callbacks arriving while this method runs don't start a
		// second refresh.
		isRefresh = true;
		activity.refreshMenu();
		// Stores the refresh time under the event ID key, for example "Mar 5, 2024 9:05 PM".
		SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy h:mm a");
		String dateTime = sdf.format(new Date(System.currentTimeMillis()));
		activity.pref.SavePreferences(
				activity.util.currentevents.eventID,
				dateTime);
		activity.populateFooterData();
		activity.setFooterTab();
		UtilClass.selectedMenuIndex = 32;
		databaseHandler.open();
		// Reloads the current event from the database when a row exists, so branding() reads the
		// newly downloaded colors.
		if (!databaseHandler.getAllEvent(
				activity.util.currentevents.eventID,
				activity.util.user.userID).isEmpty()) {
			activity.util.currentevents = databaseHandler
					.getAllEvent(
							activity.util.currentevents.eventID,
							activity.util.user.userID)
					.get(0);
		}

		databaseHandler.close();
		branding(layoutview);

		databaseHandler.open();
		List<Child> childList = databaseHandler
				.populateGroup(activity.util.currentevents.eventID);
		ArrayList<Menu> arr_conflist = null;
		// first group that has sub menus
		for (int i = 0; i < childList.size(); i++) {
			arr_conflist = databaseHandler
					.populateSubMenu(
							activity.util.currentevents.eventID,
							childList.get(i).ID);
			// When no group has sub menus, arr_conflist holds the last group's empty list, or
			// stays null if there are no groups.
			if (arr_conflist.size() > 0)
				break;
		}

		databaseHandler.close();
		// The stored default menu takes priority. A non-numeric value makes Integer.parseInt throw
		// NumberFormatException.
		String selectedMenu = databaseHandler
				.getDefaultSelectedMenu(activity.util.currentevents.eventID);
		if (!UtilClass.isNullOrBlank(selectedMenu)) {
			val = Integer.parseInt(selectedMenu);
		}

		// Falls back to the first sub menu of the found group only when no menu ID has been set.
		if (val == -1 && arr_conflist != null && !arr_conflist.isEmpty()) {
			val = Integer.parseInt(arr_conflist.get(0).menuID);
		}

		// Opens the chosen menu, then reapplies the background to the settings layout.
		callMainActivity();
		activity.setBackground(rl_main_settings);
	}

	/**
	 * Looks up splash and branding media for the device's pixel size, downloads missing assets,
	 * and triggers refreshEventBranding after the last one completes.
	 */
	private void downloadEventMedia(DataBaseHandler dbHandler, Event event) {
		dbHandler.open();
		ArrayList<EventMediaInfo> mlist = dbHandler.getSplashInfo(
				UtilClass.devicesize.x + "px", UtilClass.devicesize.y + "px",
				event.eventID);

		// fall back to the default splash size
		if (mlist == null || mlist != null && mlist.isEmpty()) {
			mlist = dbHandler.getSplashInfo("1080px", "1920px", event.eventID);
		}

		dbHandler.close();

		// Both counters are reset per call, so a new refresh counts from zero.
		counter = 0;
		mediasize = 0;

		if (mlist != null && !mlist.isEmpty()) {
			for (int i = 0; i < mlist.size(); i++) {
				if (isBrandingType(mlist.get(i).Type))
					mediasize++;
			}
			// With no branding-type entries, no completion can ever match mediasize, so the
			// refresh runs immediately.
			if (mediasize == 0 && !isRefresh)
				refreshEventBranding();
			for (int i = 0; i < mlist.size(); i++) {
				counter = i;
				EventMediaInfo lEventMediaInfo = mlist.get(i);
				// Only the four branding types are handled here; other entries are skipped and
				// don't affect downloadCount.
				if (lEventMediaInfo.Type.equalsIgnoreCase("1")
						|| lEventMediaInfo.Type.equalsIgnoreCase("2")
						|| lEventMediaInfo.Type.equalsIgnoreCase("3")
						|| lEventMediaInfo.Type.equalsIgnoreCase("5")) {

					// A stored asset with the same URI, type and event means the file is current,
					// so it counts as completed without downloading.
					ArrayList<BrandingAsset> labrandingasset = dbHandler
							.getAllBrandingAsset(lEventMediaInfo.URI,
									lEventMediaInfo.Type,
									lEventMediaInfo.EventID);

					// Old assets of this type and event are removed, the new one is recorded, and
					// then the download starts.
					if (labrandingasset.size() == 0) {
						// deleting branding asset which has same type and
						// eventid before storing and downloading the new one

						String sqlmediainfo = "DELETE FROM BrandingAsset WHERE type="
								+ "'"
								+ lEventMediaInfo.Type
								+ "'"
								+ " AND EventId=" + "'" + String.valueOf(lEventMediaInfo.EventID).replace("'", "''") + "'";
						System.out.println("------DELETED-" + sqlmediainfo);
						dbHandler.ExecuteRequest(sqlmediainfo);

						DataBaseHandler.insertorupdateBrandingAsset(lEventMediaInfo.URI,
								lEventMediaInfo.Type, lEventMediaInfo.EventID);
						// Each completion increments the activity's downloadCount. For example,
						// with mediasize 3, two cached entries bring it to 2 and the download
						// callback brings it to 3, which resets it and refreshes.
						DownloadSplashTaskNew dTask = new DownloadSplashTaskNew(context,
								lEventMediaInfo, new ProcessTask() {
							@Override
							public void completeTask() {
								if(isAdded()) {
									((MainHome_Activity) getActivity()).util.downloadCount++;
									System.out.println("UtilClass.getInstance().downloadCount:" + ((MainHome_Activity) getActivity()).util.downloadCount);
									if (((MainHome_Activity) getActivity()).util.downloadCount == mediasize) {
										((MainHome_Activity) getActivity()).util.downloadCount = 0;
										if (!isRefresh)
											refreshEventBranding();
									}
								}
							}
						}, true);
						dTask.execute();
						activity.callCustomAnimator();
					} else {
						((MainHome_Activity) getActivity()).util.downloadCount++;
						System.out
								.println("UtilClass.getInstance().downloadCount:"
										+ ((MainHome_Activity) getActivity()).util.downloadCount);
						if (((MainHome_Activity) getActivity()).util.downloadCount == mediasize) {
							((MainHome_Activity) getActivity()).util.downloadCount = 0;
							if (!isRefresh)
								refreshEventBranding();
						}
						activity.callCustomAnimator();
					}
				}
			}
		} else {

			// No splash entries exist for either size, so branding refreshes right away.
			System.out.println("No Splash Image found for Size:" + "\n Width:"
					+ UtilClass.devicesize.x + "\n Height:"
					+ UtilClass.devicesize.y);
			if (!isRefresh)
				refreshEventBranding();
			activity.callCustomAnimator();

		}

	}

	/**
	 * Must accept exactly the types tested in downloadEventMedia's loop, or mediasize won't match
	 * the number of completions counted.
	 */
	private boolean isBrandingType(String type) {
		return type.equalsIgnoreCase("1") || type.equalsIgnoreCase("2")
				|| type.equalsIgnoreCase("3") || type.equalsIgnoreCase("5");
	}

	/**
	 * Marks menu val as selected in the activity and opens it; val can still be -1 if no menu was
	 * found.
	 */
	public void callMainActivity() {

		((MainHome_Activity) getActivity()).callCustomAnimator();

		((MainHome_Activity) getActivity()).setSelectedIndex(val);
		((MainHome_Activity) getActivity()).onOptionsItemSelectedForDynamicMenu(val);
	}

	@Override
	public void onClick(View v) {
		// The home button toggles the activity's menu, and the help button opens Help_Fragment.
		switch (v.getId()) {

		case R.id.btn_home:
			activity.toggle();
			break;
		case R.id.btn_help:


			Help_Fragment help_fragment = new Help_Fragment();
			activity.util.startFragment(activity, help_fragment, "help_fragment");
			break;
		default:
			break;
		}
	}

	/**
	 * The top bar color is applied to both this layout's header and the activity's header; the
	 * version label uses the header bar color.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout)view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout)getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		tv_app_version.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
	}

	@Override
	public void onDetach() {

		super.onDetach();

		// clear the support library's child fragment manager after detaching
		try {
			// The field name must match the support library Fragment's private field. If it
			// differs, the lookup throws and the exception is rethrown as a RuntimeException
			// during detach.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
