/*
 * Runs the main home screen's periodic background refresh, along with helpers for media-store
 * URIs, beacon lookups, game-location posts, dialogs, in-app web pages and footer-menu selection.
 * updateService schedules one repeating job that, if no run is in progress and the app is online
 * and in the foreground, first checks the user's validity, then the user's event access, then
 * downloads event data and finally branding media, each step starting the next from its completion
 * callback. The isRunningUpdate flag keeps runs from overlapping, and each path that ends a run
 * clears it or leaves the screen. Media downloads count finished items in util.downloadCount
 * against mediasize, and when the two match, refreshEventBranding redraws the menu and footer and
 * stamps the event's last-update time in preferences.
 */
package ws.e2m.main.screens;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CheckUserAvailiablityTask;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.DataDownloadTask;
import ws.e2m.main.asynctask.DownloadSplashTaskNew;
import ws.e2m.main.asynctask.EventTask;
import ws.e2m.main.asynctask.GenericDataDownloadTask;
import ws.e2m.main.asynctask.PostLocationGameTask;
import ws.e2m.main.asynctask.PostLogOutTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Beacon;
import ws.e2m.main.models.BrandingAsset;
import ws.e2m.main.models.Event;
import ws.e2m.main.models.EventMediaInfo;
import ws.e2m.main.models.GameLocation;
import ws.e2m.main.models.UpdateDataListener;
import ws.e2m.main.parser.ParseBadgeScore;
import ws.e2m.main.parser.ParseLogOut;
import ws.e2m.main.screens.fragments.ExpandableMenuListFragment;
import ws.e2m.main.screens.fragments.GameMessageFragment;
import ws.e2m.main.screens.fragments.WebFragment;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

@SuppressLint("NewApi")
public class MainHome_Activity extends BaseActivity implements
		UpdateDataListener {

	public String instanceId;
	/**
	 * Preference store read for the access token and written with the current event id and
	 * per-event update timestamps.
	 */
	public AppPreferences pref;
	/**
	 * Database helper shared by the tasks started here; the helpers below open it before each
	 * query batch and close it after.
	 */
	public DataBaseHandler databaseHandler;
	/**
	 * Game location whose instance id and badge id addLocation sends and shows; while null,
	 * addLocation posts nothing.
	 */
	public GameLocation currentGameLocation;
	public ExpandableMenuListFragment menuSlidingFragment;
	/**
	 * Single-thread scheduler behind updateService; a live instance makes further updateService
	 * calls return without scheduling another job.
	 */
	private ScheduledExecutorService service;
	private InputMethodManager imm;
	public UtilClass util = UtilClass.getInstance();
	/**
	 * Set to each media list index in downloadEventMediaBackground and reset to zero at its start.
	 */
	int counter = 0;
	/**
	 * Number of media entries of types 1, 2, 3 or 5 in the current list; branding refreshes once
	 * util.downloadCount reaches it.
	 */
	int mediasize = 0;
	/**
	 * Set while a branding refresh is pending or running, so that matching download counts trigger
	 * only one refreshEventBranding until it clears the flag.
	 */
	boolean isRefresh = false;
	/**
	 * While true, refreshEventBranding leaves the menu as it is.
	 */
	boolean isMenuOpen = false;
	/**
	 * True from the start of a background refresh until its chain finishes or leaves the screen;
	 * the scheduled job returns at once while it is set.
	 */
	public boolean isRunningUpdate;

	/**
	 * Finds the media-store row whose DATA column equals the file's absolute path and builds a
	 * content URI from its _ID, so a row with id 42 gives the images URI with "/42" appended. With
	 * no match, a file that exists gets a new row inserted and that row's URI is returned; a
	 * missing file gives null. The cursor is closed on both branches before returning.
	 */
	public static Uri getImageContentUri(Context context, File imageFile) {
		String filePath = imageFile.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath }, null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor
					.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();

			return Uri.withAppendedPath(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
		} else {
			if (cursor != null) {
				cursor.close();
			}
			if (imageFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		}
	}

	/**
	 * Posts the current game location together with locId, then shows the result in a
	 * GameMessageFragment. The token is read before the network check; offline shows a toast, and
	 * online with no current game location does nothing.
	 */
	public void addLocation(String locId) {
		String access_token = pref
				.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
		if (UtilClass.isNetworkAvailable(MainHome_Activity.this)) {
			if (currentGameLocation != null) {
				new PostLocationGameTask(MainHome_Activity.this, access_token,
						databaseHandler, new CompleteTask() {

							@Override
							public void completeTask(Object result) {
								System.out
										.println("======AddLocation completeTask==============");

								// The task result is cast straight to ParseBadgeScore, and its
								// status code goes to the fragment together with the current
								// location's badge id.
								ParseBadgeScore parse = (ParseBadgeScore) result;

								Bundle bundle = new Bundle();
								bundle.putString("STATUSCODE",
										parse.statusCode);
								bundle.putString("BADGEID",
										currentGameLocation.badgeId);

								GameMessageFragment mGameMessageFragment = new GameMessageFragment();

								mGameMessageFragment.setArguments(bundle);
								util.startFragment(MainHome_Activity.this,
										mGameMessageFragment,
										"mGameMessageFragment", true);
							}
						}).execute(new String[] { currentGameLocation.instanceId, locId });
			}

		} else {
			Toast.makeText(MainHome_Activity.this,
					getResources().getString(R.string.nonet),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shows a title-less dialog with a transparent background, the title and two text lines, and
	 * an OK button coloured with the current event's header-bar branding colour; this needs
	 * util.currentevents and its Branding to be set. The isBeaconFind argument is not read.
	 */
	public void customDialog(Context context, String title, String data1,
			final String data2, boolean isBeaconFind) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.custom_dialog);
		// Set dialog title
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		tv_title.setText(title);

		TextView tv_dialogText = (TextView) dialog
				.findViewById(R.id.tv_dialog_text);
		TextView tv_dialogText1 = (TextView) dialog
				.findViewById(R.id.tv_dialog_text2);

		tv_dialogText.setText(data1);
		tv_dialogText1.setText(data2);
		TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
		btn_ok.setBackgroundColor(util.currentevents.Branding.getHeaderBar());
		// if button is clicked, close the custom dialog
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();

	}

	/**
	 * Looks up beacons for the current event by major and minor, passed as strings with an empty
	 * second filter. The database is closed before the list is checked, and the method returns the
	 * first match, or null when the list is null or empty.
	 */
	public Beacon getBeaconname(int major, int minor) {
		databaseHandler.open();
		ArrayList<Beacon> beaconlist = databaseHandler.getAllBEACON(
				util.currentevents.eventID, "", String.valueOf(major),
				String.valueOf(minor));
		databaseHandler.close();

		if (beaconlist != null) {
			if (beaconlist.size() > 0) {
				return beaconlist.get(0);
			}
		}
		return null;
	}

	/**
	 * Runs the same query as getBeaconname, filtering the current event's beacons by the given
	 * major and minor ids, and returns the first result or null.
	 */
	public Beacon getBeaconnameMac(int mMajorid, int mMinorid) {

		databaseHandler.open();
		ArrayList<Beacon> beaconlist = databaseHandler.getAllBEACON(
				util.currentevents.eventID, "",
				String.valueOf(mMajorid), String.valueOf(mMinorid));
		databaseHandler.close();

		if (beaconlist != null) {
			if (beaconlist.size() > 0) {
				return beaconlist.get(0);
			}
		}
		return null;

	}

	/**
	 * Reads the DATA column of the first row for the URI; when the query returns no cursor, it
	 * falls back to the URI's own path.
	 */
	private String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		if (cursor != null) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} else
			return uri.getPath();
	}

	/**
	 * Opens a WebFragment with the title, URL and origin in its arguments and records an analytics
	 * hit in the "Banners" category with the URL as label before starting it.
	 */
	public void showInAppWebView(String titel, String url, String cameFrom) {

		Bundle bnd = new Bundle();
		bnd.putString("TITLE", titel);
		bnd.putString("URL", url);

		if (cameFrom != null || cameFrom != "") {
			bnd.putString("CAMEFROM", cameFrom);
		}

		WebFragment mWebFragment = new WebFragment();
		// set Fragmentclass Arguments
		mWebFragment.setArguments(bnd);

		int lastIndex = url.lastIndexOf('/') + 1;
		String secondString = url.substring(lastIndex);
		MyApplication.setGATracking(MainHome_Activity.this, "Banners",
				"Website Hits", url, null);
		util.startFragment(MainHome_Activity.this, mWebFragment,
				"new WebFragment()", true);
	}

	/**
	 * Starts the repeating background refresh. A new scheduler is created when none exists or the
	 * old one is shut down or terminated; otherwise the method returns, so repeated calls do not
	 * stack jobs.
	 */
	public void updateService() {
		Runnable runnable = new Runnable() {

			@Override
			public void run() {

				// Each tick skips work while a previous chain is still running, when offline, or
				// when the app is in the background; none of these early returns touch the flag.
				if (isRunningUpdate) {
					return;
				}
				if (!UtilClass.isNetworkAvailable(MainHome_Activity.this)) {
					return;
				}
				if (isApplicationSentToBackground(MainHome_Activity.this)) {
					return;
				}
				// The flag is set before any task starts so that the next tick, due after the
				// fixed interval, cannot start a second chain while the async tasks are still
				// pending.
				isRunningUpdate = true;
				// AddOnline Validation
				if (util != null) {
					if (util.user != null) {
						if (util.user.userID != null) {
							new CheckUserAvailiablityTask(
									MainHome_Activity.this, new ProcessTask() {

										@Override
										public void completeTask() {
											// A validity status of "1" means the user is no longer
											// available: in the foreground this shows the server
											// message and logs out, while in the background it
											// only clears the flag.
											if (util.uservalidityStatus != null
													&& util.uservalidityStatus
															.equalsIgnoreCase("1")) {
												// show user not available message

												if (!isApplicationSentToBackground(MainHome_Activity.this)) {

													Toast.makeText(
															getApplicationContext(),
															util.uservalidityMessage,
															Toast.LENGTH_SHORT)
															.show();

													if (util != null) {
														if (util.user != null) {
															if (util.user.userID != null) {

																new PostLogOutTask(
																		MainHome_Activity.this,
																		"",
																		util.user.userID,
																		new CompleteTask() {
																			@Override
																			public void completeTask(
																					Object result) {
																				ParseLogOut parseLogOut = (ParseLogOut) result;
																				// The flag is cleared whatever the logout status;
																				// only status "1" moves to the welcome login screen
																				// and finishes this activity.
																				isRunningUpdate = false;
																				if (parseLogOut.StatusCode
																						.equalsIgnoreCase("1")) {
																					// call login page
																					isRunningUpdate = false;
																					Intent intnt = new Intent(
																							MainHome_Activity.this,
																							WelcomeLoginActivity.class);
																					startActivity(intnt);
																					finish();
																				}
																			}
																		})
																		.execute(
																				new String[] {
																						util.user.RoleCode });

															}
														}
													}
												} else {
													isRunningUpdate = false;
												}
											} else {

												if (util != null) {
													if (util.user != null) {
														if (util.user.userID != null) {
															// With a valid user, EventTask refreshes event data
															// and then decides whether the user may stay on the
															// current event.
															new EventTask(
																	MainHome_Activity.this,
																	databaseHandler,
																	new ProcessTask() {
																		@Override
																		public void completeTask() {
																			if (util != null
																					&& util.isAnyEventAvailiable(databaseHandler)) {
																				// There are events but the current one is no longer
																				// accessible: the stored current event is cleared,
																				// the scheduler is stopped so ticks do not run
																				// against a cleared event, and the event list opens.
																				if (!util.isCurrentEventAvailiable(
																						databaseHandler,
																						pref)) {

																					Toast.makeText(
																							getApplicationContext(),
																							R.string.curr_event_no_access,
																							Toast.LENGTH_LONG)
																							.show();
																					pref.SavePreferences(
																							AppPreferences.Storage.CS_CURRENTEVENT
																									.name(),
																							"");// clear Current Event Id
																					shutDownUpdateService();
																					// open event list
																					isRunningUpdate = false;
																					Intent intent = new Intent(
																							MainHome_Activity.this,
																							EventListActivity.class);
																					startActivity(intent);
																					finish();
																				} else {
																					if (UtilClass
																							.isNetworkAvailable(MainHome_Activity.this)) {
																						try {
																							// The user id and access token are taken only when
																							// the user id is non-blank; otherwise both stay null
																							// and are passed as null to DataDownloadTask.
																							String mUserId = null;

																							if (util.user != null
																									&& util.user.userID != null
																									&& util.user.userID
																											.trim()
																											.length() > 0) {
																								mUserId = util.user.userID;
																							}

																							String access_token = null;
																							if (util.user != null
																									&& util.user.userID != null
																									&& util.user.userID
																											.trim()
																											.length() > 0) {
																								access_token = pref
																										.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
																												.name());
																							}

																							// The optimized flag picks between two download
																							// tasks. The generic task gets an empty token and
																							// the raw user id, and afterwards it reloads the
																							// message and note counts. The other task stamps the
																							// event's update time in preferences.
																							if (UtilClass.IS_OPTIMIZED_SERVICE) {
																								new GenericDataDownloadTask(
																										MainHome_Activity.this,
																										false,
																										"",
																										databaseHandler,
																										util.currentevents.eventID,
																										util.user.userID,
																										new ProcessTask() {
																											@Override
																											public void completeTask() {
																												isRunningUpdate = false;

																												if (util.user != null
																														&& !UtilClass
																																.isNullOrBlank(util.user.userID)) {
																													UtilClass.MSG_COUNT = databaseHandler.getAllMsgCount(
																															util.currentevents.eventID,
																															util.user.userID);
																													UtilClass.NTS_COUNT = databaseHandler.getAllNoteCount(
																															util.currentevents.eventID,
																															util.user.userID);
																													downloadEventMediaBackground(
																															databaseHandler,
																															util.currentevents);
																												}

																											}
																										})
																										.executeOnExecutor(
																												AsyncTask.THREAD_POOL_EXECUTOR);
																							} else {

																								new DataDownloadTask(
																										MainHome_Activity.this,
																										false,
																										access_token,
																										databaseHandler,
																										util.currentevents.eventID,
																										mUserId,
																										new ProcessTask() {
																											@Override
																											public void completeTask() {
																												// The pattern gives abbreviated month, day, year and
																												// 12-hour time with AM/PM, stored under the event id
																												// as the preference key.
																												SimpleDateFormat sdf = new SimpleDateFormat(
																														"MMM d, yyyy h:mm a");
																												String dateTime = sdf
																														.format(new Date(
																																System.currentTimeMillis()));
																												pref.SavePreferences(
																														util.currentevents.eventID,
																														dateTime);
																												isRunningUpdate = false;

																												if (util.user != null
																														&& !UtilClass
																																.isNullOrBlank(util.user.userID)) {
																													downloadEventMediaBackground(
																															databaseHandler,
																															util.currentevents);
																												}

																											}
																										})
																										.executeOnExecutor(
																												AsyncTask.THREAD_POOL_EXECUTOR);

																							}

																						} catch (Exception e) {
																							e.printStackTrace();
																						}
																					} else {
																						isRunningUpdate = false;
																					}
																				}
																			} else {

																				// No events at all: stop the scheduler, clear the
																				// current event, and return to the welcome login
																				// screen.
																				shutDownUpdateService();

																				pref.SavePreferences(
																						AppPreferences.Storage.CS_CURRENTEVENT
																								.name(),
																						"");// clear Current Event Id
																				Toast.makeText(
																						getApplicationContext(),
																						R.string.no_event_access,
																						Toast.LENGTH_SHORT)
																						.show();

																				Intent intent = new Intent(
																						MainHome_Activity.this,
																						WelcomeLoginActivity.class);
																				isRunningUpdate = false;
																				startActivity(intent);
																				finish();
																			}
																		}
																	}, false, "")
																	.executeOnExecutor(
																			AsyncTask.THREAD_POOL_EXECUTOR,
																			new String[] {
																					util.user.userID,
																					"", "", "", "0", "" });
														}
													}
												}
											}
										}
									}, false).execute(new String[] {});
						}
					}
				}
			}
		};

		if (service == null) {
			service = Executors.newSingleThreadScheduledExecutor();
		} else if (service.isTerminated() || service.isShutdown()) {
			service = Executors.newSingleThreadScheduledExecutor();
		} else {
			return; // Already running
		}
		service.scheduleAtFixedRate(runnable, 0,
				UtilClass.BACKGROUND_UPDATE_INTERVAL, TimeUnit.SECONDS);
	}

	/**
	 * Downloads the current event's branding media and triggers one branding refresh once every
	 * relevant item is present. util.currentevents is first replaced by the first stored event row
	 * for the same event and user, while the splash lookup uses the passed-in event.
	 */
	private void downloadEventMediaBackground(final DataBaseHandler dbHandler,
			Event currentevents) {

		dbHandler.open();
		if (dbHandler.getAllEvent(util.currentevents.eventID, util.user.userID) != null) {

			if (!dbHandler.getAllEvent(util.currentevents.eventID,
					util.user.userID).isEmpty()) {
				util.currentevents = (Event) dbHandler.getAllEvent(
						util.currentevents.eventID, util.user.userID).get(0);
			}
		}
		// Splash media are requested for the device size in pixels, for example "720px" and
		// "1280px". If that gives nothing, the 1080 by 1920 set is tried.
		ArrayList<EventMediaInfo> mlist = dbHandler.getSplashInfo(
				UtilClass.devicesize.x + "px", UtilClass.devicesize.y + "px",
				currentevents.eventID);
		if (mlist == null
				|| mlist != null
				&& (mlist.isEmpty())) {
			mlist = dbHandler.getSplashInfo("1080px", "1920px",
					currentevents.eventID);
		}

		dbHandler.close();
		counter = 0;
		mediasize = 0;
		// Worked case: entries of types 1, 4 and 2 give a mediasize of 2. If the type-1 item is
		// already stored, the count becomes 1; when the type-2 download completes, the count
		// becomes 2, which equals mediasize, so branding refreshes once and the count returns to
		// 0.
		if (mlist != null && (!mlist.isEmpty())) {
			// mediasize counts the entries of the handled types below, and downloadCount is compared
			// against it.
			for (int i = 0; i < mlist.size(); i++) {
				String type = mlist.get(i).Type;
				if (type.equalsIgnoreCase("1") || type.equalsIgnoreCase("2")
						|| type.equalsIgnoreCase("3") || type.equalsIgnoreCase("5")) {
					mediasize++;
				}
			}
			for (int i = 0; i < mlist.size(); i++) {
				counter = i;

				final EventMediaInfo lEventMediaInfo = mlist.get(i);

				if (lEventMediaInfo.Type.equalsIgnoreCase("1")
						|| lEventMediaInfo.Type.equalsIgnoreCase("2")
						|| lEventMediaInfo.Type.equalsIgnoreCase("3")
						|| lEventMediaInfo.Type.equalsIgnoreCase("5")) {
					ArrayList<BrandingAsset> labrandingasset = dbHandler
							.getAllBrandingAsset(lEventMediaInfo.URI,
									lEventMediaInfo.Type,
									lEventMediaInfo.EventID);
					// With no stored asset for this URI, type and event, every row of this type
					// for the event is deleted before the new record is written, so each type
					// holds one current asset. The values are escaped with sqlEscapeString before
					// being joined into the SQL.
					if (labrandingasset.isEmpty()) {

						String sqlmediainfo = "DELETE FROM BrandingAsset WHERE type="
								+ DatabaseUtils.sqlEscapeString(lEventMediaInfo.Type)
								+ " AND EventId="
								+ DatabaseUtils.sqlEscapeString(String.valueOf(lEventMediaInfo.EventID));
						System.out.println("------DELETED-" + sqlmediainfo);

						dbHandler.ExecuteRequest(sqlmediainfo);
						DataBaseHandler.insertorupdateBrandingAsset(
								lEventMediaInfo.URI, lEventMediaInfo.Type,
								lEventMediaInfo.EventID);

						DownloadSplashTaskNew dTask = new DownloadSplashTaskNew(
								MainHome_Activity.this, lEventMediaInfo,
								new ProcessTask() {
									@Override
									public void completeTask() {
										// util.downloadCount lives on the shared UtilClass
										// instance and is reset to zero only when a refresh fires,
										// so counting spans completions from async tasks and from
										// assets already stored.
										util.downloadCount++;
										System.out
												.println("UtilClass.getInstance().downloadCount:"
														+ util.downloadCount);

										if (util.downloadCount == mediasize) {
											if (!isApplicationSentToBackground(MainHome_Activity.this)) {
												if (!isRefresh) {
													isRefresh = true;
													util.downloadCount = 0;
													refreshEventBranding();
												}
											}

										}
									}
								}, false);
						dTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						if (!isApplicationSentToBackground(MainHome_Activity.this)) {
							callCustomAnimator();
						}
					} else {
						// already download
						util.downloadCount++;
						System.out
								.println("UtilClass.getInstance().downloadCount:"
										+ util.downloadCount);

						if (util.downloadCount == mediasize) {
							if (!isApplicationSentToBackground(MainHome_Activity.this)) {
								if (!isRefresh) {
									isRefresh = true;
									util.downloadCount = 0;
									refreshEventBranding();
								}
							}

						}

						if (!isApplicationSentToBackground(MainHome_Activity.this)) {
							callCustomAnimator();
						}
					}

				}

			}
		} else {
			// no assets download
			System.out.println("No Splash Image found for Size:\n" + " Width:"
					+ UtilClass.devicesize.x + "\n" + " Height:"
					+ UtilClass.devicesize.y);

			// With no media list at all, branding refreshes directly, guarded by isRefresh.
			if (!isApplicationSentToBackground(MainHome_Activity.this)) {
				if (!isRefresh) {
					isRefresh = true;
					refreshEventBranding();
				}
			}

			if (!isApplicationSentToBackground(MainHome_Activity.this)) {
				callCustomAnimator();
			}

		}

	}

	/**
	 * Redraws branding after media are ready. The menu is skipped while open, isRefresh is cleared
	 * so a later cycle can refresh again, the event's update time is stamped, the update flag is
	 * cleared, and the footer data are filled before the footer tab is set.
	 */
	private void refreshEventBranding() {
		try {

			if (!isMenuOpen) {
				refreshMenu();
			}
			isRefresh = false;
			SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy h:mm a");
			String dateTime = sdf.format(new Date(System.currentTimeMillis()));
			pref.SavePreferences(util.currentevents.eventID, dateTime);
			isRunningUpdate = false;
			populateFooterData();
			setFooterTab();

		} catch (Exception e) {

		}
	}

	/**
	 * The index is stored in a static field on UtilClass, so it is shared across screens.
	 */
	public void setSelectedIndex(int ind) {
		UtilClass.selectedMenuIndex = ind;
	}

	/**
	 * Records the footer selection, expands that submenu, notifies the submenu adapter of the
	 * click when there is one, and then runs the dynamic-menu handler for the same index; it
	 * always returns true.
	 */
	public boolean onOptionsItemSelectedForFooterMenu(int select) {
		setSelectedIndex(select);
		menuSlidingFragment.expandSubMenu(select);
		if (menuSlidingFragment != null) {
			if (menuSlidingFragment.listSubAdapter != null) {
				menuSlidingFragment.listSubAdapter.buttonClick();
			}
		}
		onOptionsItemSelectedForDynamicMenu(select);
		return true;
	}

	/**
	 * The soft keyboard is hidden for the focused view, when there is one, before sm.toggle()
	 * runs.
	 */
	@Override
	public void toggle() {
		if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
		sm.toggle();

	}

}
