package ws.e2m.inerativa.screens;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.CheckUserAvailiablityTask;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.DataDownloadTask;
import ws.e2m.inerativa.asynctask.DownloadSplashTaskNew;
import ws.e2m.inerativa.asynctask.EventTask;
import ws.e2m.inerativa.asynctask.GenericDataDownloadTask;
import ws.e2m.inerativa.asynctask.PostLocationGameTask;
import ws.e2m.inerativa.asynctask.PostLogOutTask;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Beacon;
import ws.e2m.inerativa.models.BrandingAsset;
import ws.e2m.inerativa.models.Event;
import ws.e2m.inerativa.models.EventMediaInfo;
import ws.e2m.inerativa.models.GameLocation;
import ws.e2m.inerativa.models.UpdateDataListener;
import ws.e2m.inerativa.parser.ParseBadgeScore;
import ws.e2m.inerativa.parser.ParseLogOut;
import ws.e2m.inerativa.screens.fragments.ExpandableMenuListFragment;
import ws.e2m.inerativa.screens.fragments.GameMessageFragment;
import ws.e2m.inerativa.screens.fragments.WebFragment;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

@SuppressLint("NewApi")
public class MainHome_Activity extends BaseActivity implements UpdateDataListener {

	public GameLocation currentGameLocation;
	public AppPreferences pref;
	private InputMethodManager imm;
	public UtilClass util = UtilClass.getInstance();
	public DataBaseHandler databaseHandler;
	public String instanceId;
	private ScheduledExecutorService service;
	public boolean isRunningUpdate;
	int counter = 0;
	int mediasize = 0;
	boolean isRefresh = false;
	boolean isMenuOpen = false;
	public ExpandableMenuListFragment menuSlidingFragment;


	/*
	 * Get the media store content uri of an image file, inserting the file
	 * into the media store if it is not there yet
	 */
	public static Uri getImageContentUri(Context context, File imageFile) {
		String filePath = imageFile.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ", new String[] { filePath },
				null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor
					.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			return Uri.withAppendedPath(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id + "");
		} else {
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
	
	/*
	 * Webservice call : Post the location id for the current game location to web service
	 * param : locId-location id
	 */
	public void addLocation(String locId)
	{
		String accessToken = pref
				.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
						.name());

		if (util.isNetworkAvailable(this)) {
						if (currentGameLocation != null) {
							new PostLocationGameTask(this, accessToken, databaseHandler,
									new CompleteTask() {

										@Override
										public void completeTask(Object obj) {
											System.out.println("======AddLocation completeTask==============");
											ParseBadgeScore parse = (ParseBadgeScore) obj;
											Bundle bundle = new Bundle();
											bundle.putString("STATUSCODE", parse.statusCode);
											bundle.putString("BADGEID",
													currentGameLocation.badgeId);

											GameMessageFragment mGameMessageFragment = new GameMessageFragment();
											mGameMessageFragment.setArguments(bundle);
											util.startFragment(MainHome_Activity.this,
													mGameMessageFragment,
													"mGameMessageFragment", true);
										}
									}).execute(currentGameLocation.instanceId, locId);
						}
		} else {
			Toast.makeText(this, getResources().getString(R.string.nonet),
					Toast.LENGTH_SHORT).show();

		}
	}
	
	/*
	 * Methode used for dialog display
	 * params: title-dialog title
	 * text1-first text line
	 * text2-second text line
	 * isBeaconFind-whether a beacon was found
	 */ 
	public void customDialog(Context context, String title, String text1, String text2, boolean isBeaconFind) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.custom_dialog);
		TextView tvTitleText = (TextView) dialog.findViewById(R.id.tv_title);
		tvTitleText.setText(title);
		TextView tvdialogText = (TextView) dialog.findViewById(R.id.tv_dialog_text);
		TextView tvdialogText1 = (TextView) dialog.findViewById(R.id.tv_dialog_text2);

		tvdialogText.setText(text1);
		tvdialogText1.setText(text2);
		TextView btnOk = (TextView) dialog.findViewById(R.id.btn_ok);
		btnOk.setBackgroundColor(util.currentevents.Branding.getHeaderBar());
	        
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
	}
	
	/*
	 * Methode to get the  BEACON list which is match with major and minor
	 * params: major-beacon major
	 * minor -beacon minor
	 */
	public Beacon getBeaconname(int major, int minor)
	{

		databaseHandler.open();
		ArrayList<Beacon> beaconlist = databaseHandler.getAllBEACON(
				util.currentevents.eventID, "", String.valueOf(major),
				String.valueOf(minor));
		databaseHandler.close();
		if ((beaconlist != null && beaconlist.size() > 0)) {
			return beaconlist.get(0);
		}
		return null;
	}
	
	/*
	 * Methode toget the  BEACON list which is match with major and minor
	 * params: major - beacon major
	 * minor - beacon minor
	 */
	public Beacon getBeaconnameMac(int major, int minor)
	{

		databaseHandler.open();
		ArrayList<Beacon> beaconlist = databaseHandler.getAllBEACON(
				util.currentevents.eventID, "", String.valueOf(major),
				String.valueOf(minor));
		databaseHandler.close();
		if ((beaconlist != null && beaconlist.size() > 0)) {
			return beaconlist.get(0);
		}
		return null;
	}
	
	/*
	 * Get path from uri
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
	
	/*
	 * Navigate to webfragment, which display the link
	 * params: titel-titile
	 * url-url to display in web view
	 * cameFrom-category from where called
	 */
	public void showInAppWebView(String titel, String url, String cameFrom) {
		Bundle bnd = new Bundle();
		bnd.putString("TITLE", titel);
		bnd.putString("URL", url);
		if (cameFrom != null || cameFrom != "") {
			bnd.putString("CAMEFROM", cameFrom);
		}
		WebFragment mWebFragment = new WebFragment();
		mWebFragment.setArguments(bnd);
		url.substring(url.lastIndexOf('/') + 1);
		MyApplication.setGATracking(this, "Banners", "Website Hits", url, null);

		util.startFragment(this, mWebFragment, "new WebFragment()", true);
	}
	
	/*
	 * Method for running schedule background to get event database updated
	 */
	public void updateService() {
		if (service == null || service.isTerminated() || service.isShutdown()) {
			
			service = Executors.newSingleThreadScheduledExecutor();
			service.scheduleAtFixedRate(new Runnable() {
				
				@Override
				public void run() {
					
					if (!isRunningUpdate 
							&& util.isNetworkAvailable(MainHome_Activity.this)
							&& !isApplicationSentToBackground(MainHome_Activity.this)) {
						isRunningUpdate = true;
						if (util != null && util.user != null && util.user.userID != null) {
						
							new CheckUserAvailiablityTask(MainHome_Activity.this, new ProcessTask() {
								
								@Override
								public void completeTask() {
									
									if(util.uservalidityStatus!=null && util.uservalidityStatus.equalsIgnoreCase("1")) {
										if(!isApplicationSentToBackground(MainHome_Activity.this))
										{
										Toast.makeText(getApplicationContext(), util.uservalidityMessage, Toast.LENGTH_SHORT).show();		
										
									  //logout User
										if (util != null && util.user != null && util.user.userID != null) {
									      new PostLogOutTask(MainHome_Activity.this, "", util.user.userID, new CompleteTask() {
									    @Override
									    public void completeTask(Object obj) {
									   ParseLogOut parseLogOut=(ParseLogOut)obj;
									   if(parseLogOut.StatusCode.equalsIgnoreCase("1")) {
										   isRunningUpdate=false;
										   Intent intnt= new Intent(MainHome_Activity.this, WelcomeLoginActivity.class);
									       startActivity(intnt);
									       finish();
										   	}
									     }
								      }).execute(util.user.RoleCode);
										}
										}
									}
									else {	
										
										if (util != null && util.user != null && util.user.userID != null) {
											new EventTask(MainHome_Activity.this, databaseHandler, new ProcessTask() {
												
												@Override
												public void completeTask() {
													if (util != null && util.isAnyEventAvailiable(databaseHandler)) {
														if (!util.isCurrentEventAvailiable(databaseHandler, pref)) {
															Toast.makeText(
																	getApplicationContext(),
																	R.string.curr_event_no_access, 1).show();
															pref.SavePreferences(
																	AppPreferences.Storage.CS_CURRENTEVENT
																			.name(), "");
															shutDownUpdateService();
															isRunningUpdate = false;
															Intent intent = new Intent(
																	MainHome_Activity.this,
																	EventListActivity.class);
															startActivity(intent);
															finish();
														} else {
															if (util.isNetworkAvailable(MainHome_Activity.this)) {
																try {
																	String mUserId = null;
																	if (util.user != null && util.user.userID != null && util.user.userID.trim().length() > 0) {
																		mUserId = util.user.userID;
																	}
																	String accessToken = null;
																	if (util.user != null && util.user.userID != null
																			&& util.user.userID.trim().length() > 0) {
																		accessToken = pref
																				.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
																						.name());
																	}
																	if (UtilClass.IS_OPTIMIZED_SERVICE) {
																		new GenericDataDownloadTask(MainHome_Activity.this, false, "", databaseHandler, util.currentevents.eventID, util.user.userID,  new ProcessTask() {
																			
																			@Override
																			public void completeTask() {
																				isRunningUpdate = false;
																				if(util.user!=null && !UtilClass.isNullOrBlank(util.user.userID)) {
																					UtilClass.MSG_COUNT  =  databaseHandler.getAllMsgCount(util.currentevents.eventID, util.user.userID);
																					UtilClass.NTS_COUNT  =  databaseHandler.getAllNoteCount(util.currentevents.eventID, util.user.userID);
																					downloadEventMediaBackground(databaseHandler,
																					util.currentevents);
																				}
																			}
																		}).executeOnExecutor(
																				AsyncTask.THREAD_POOL_EXECUTOR);
																	} else {
																	
																		new DataDownloadTask(MainHome_Activity.this, false, accessToken, databaseHandler, util.currentevents.eventID, mUserId, new ProcessTask() {
																	
																			@Override
																			 public void completeTask() {
																				SimpleDateFormat sdf = new SimpleDateFormat(
																						"MMM d, yyyy h:mm a");
																				String dateTime = sdf
																						.format(new Date(
																								System.currentTimeMillis()));
																				pref.SavePreferences(
																						util.currentevents.eventID,
																						dateTime);
																				isRunningUpdate = false;
																				if(util.user!=null && !UtilClass.isNullOrBlank(util.user.userID)) {
																				downloadEventMediaBackground(
																						databaseHandler,
																						util.currentevents);
																				}
																			}
																		}).executeOnExecutor(
																				AsyncTask.THREAD_POOL_EXECUTOR);
																			}
																} catch (Exception e) {
																	e.printStackTrace();
																}
															}
														}
													} else {
														shutDownUpdateService();
														pref.SavePreferences(
																AppPreferences.Storage.CS_CURRENTEVENT
																		.name(), "");
														Toast.makeText(
																getApplicationContext(),
																R.string.no_event_access,
																Toast.LENGTH_SHORT).show();

														Intent intent = new Intent(
																MainHome_Activity.this,
																WelcomeLoginActivity.class);
														isRunningUpdate = false;
														startActivity(intent);
														finish();
													}
												}
											}, false, "").executeOnExecutor(
													AsyncTask.THREAD_POOL_EXECUTOR,
													new String[] { util.user.userID, "","","","0","" });
										}
									}
									
								}
							}, false).execute();

						}

					}
				}
			}, 0, UtilClass.BACKGROUND_UPDATE_INTERVAL, TimeUnit.SECONDS);
		}
	}
	
	/*
	 * Method to download the event splash/branding media from server
	 * params: dbHandler-database handler
	 * event-current event 
	 */
	private void downloadEventMediaBackground(DataBaseHandler dbHandler,
			Event event) {
		dbHandler.open();
		if(dbHandler.getAllEvent(util.currentevents.eventID, util.user.userID) != null && !dbHandler.getAllEvent(util.currentevents.eventID, util.user.userID).isEmpty()) {
		 util.currentevents = (Event) dbHandler.getAllEvent(util.currentevents.eventID, util.user.userID).get(0);
		}
		ArrayList<EventMediaInfo> mlist = dbHandler.getSplashInfo(
				UtilClass.devicesize.x + "px",
				UtilClass.devicesize.y + "px", event.eventID);
		if(mlist == null || (mlist!=null && mlist.isEmpty())) {
			 mlist = dbHandler.getSplashInfo(
					"1080px",
					"1920px", event.eventID);
		}
		dbHandler.close();
		counter = 0;
		mediasize = 0;
		if(mlist!=null  && !mlist.isEmpty()) {
			mediasize = mlist.size();	
			for (int i = 0; i < mlist.size(); i++) {
				counter = i;
				EventMediaInfo lEventMediaInfo = mlist.get(i);
				if(lEventMediaInfo.Type.equalsIgnoreCase("1") || lEventMediaInfo.Type.equalsIgnoreCase("2") || lEventMediaInfo.Type.equalsIgnoreCase("3") || lEventMediaInfo.Type.equalsIgnoreCase("5") ) {
				
					ArrayList<BrandingAsset> labrandingasset = dbHandler
							.getAllBrandingAsset(lEventMediaInfo.URI,
									lEventMediaInfo.Type,
									lEventMediaInfo.EventID);
					if (labrandingasset.isEmpty()) {

						// Quotes in the event id are escaped for the SQL literal
						String sqlmediainfo = "DELETE FROM BrandingAsset"
								+ " WHERE type='"
								+ lEventMediaInfo.Type
								+ "' AND EventId='"
								+ (lEventMediaInfo.EventID == null ? null : lEventMediaInfo.EventID.replace("'", "''"))
								+ "'";
						System.out.println("------DELETED-" + sqlmediainfo);
						dbHandler.ExecuteRequest(sqlmediainfo);
						DataBaseHandler.insertorupdateBrandingAsset(
								lEventMediaInfo.URI, lEventMediaInfo.Type,
								lEventMediaInfo.EventID);

							DownloadSplashTaskNew dTask = new DownloadSplashTaskNew(
									this, lEventMediaInfo,
									new ProcessTask() {

										@Override
										public void completeTask() {

											util.downloadCount++;
											System.out
													.println("UtilClass.getInstance().downloadCount:"
															+ util.downloadCount);
											if (util.downloadCount == mediasize) {
												if (!isApplicationSentToBackground(MainHome_Activity.this) && !isRefresh) {
													isRefresh = true;
													util.downloadCount = 0;
													refreshEventBranding();
												}
											}
										}
									}, false);

							// Asynch task multiple download in parallel.
							dTask.executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR,
									new EventMediaInfo[0]);
							
						if(!isApplicationSentToBackground(MainHome_Activity.this)) {
							callCustomAnimator();
						}

					} else {

						util.downloadCount++;
						System.out.println("UtilClass.getInstance().downloadCount:"
								+ util.downloadCount);
						if (util.downloadCount == mediasize) {
							if (!isApplicationSentToBackground(MainHome_Activity.this) && !isRefresh) {
								isRefresh = true;
								util.downloadCount = 0;
								refreshEventBranding();
							}
						}
						if(!isApplicationSentToBackground(MainHome_Activity.this)) {
							callCustomAnimator();
						}

					}
				}
			}
		} else {
			System.out.println("No Splash Image found for Size:\n Width:"+ UtilClass.devicesize.x + "\n Height:" + UtilClass.devicesize.y);
			if (!isApplicationSentToBackground(MainHome_Activity.this) && !isRefresh) {
				isRefresh = true;
				refreshEventBranding();
			}
			if(!isApplicationSentToBackground(MainHome_Activity.this)) {
				callCustomAnimator();
			}
		}
	}

	/*
	 *  Methode for screen branding refresh/reload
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
			// edit the footer menu
			populateFooterData();
			setFooterTab();
		} catch(Exception e){

		}
	}

	public void setSelectedIndex(int selectedIndex) {
		UtilClass.selectedMenuIndex=selectedIndex;
	}



	public boolean onOptionsItemSelectedForFooterMenu(int item) {

		setSelectedIndex(item);
		menuSlidingFragment.expandSubMenu(item);

		if ((menuSlidingFragment != null )&& (menuSlidingFragment.listSubAdapter != null)) {

			menuSlidingFragment.listSubAdapter.buttonClick();

		}

		onOptionsItemSelectedForDynamicMenu(item);

		return true;
	}

	@Override
	public void toggle() {

		if (this.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
		sm.toggle();
	}

}
