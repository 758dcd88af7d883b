/*
 * Builds and cycles a ViewAnimator of banner images for the hosting activity. resumeTicker starts
 * BannerTask, which downloads the current event's logo into bmp off the UI thread. On the UI
 * thread, BannerTask then loads that event's banners from the host's database handler and passes
 * them to initializeTicker. initializeTicker replaces all children: one clickable view for a
 * single banner, a banner view plus a logo view per banner for several, or a placeholder with logo
 * and secondary image when there are none. It then restores the child position kept in
 * StaticUtility.tickerIndex and schedules an UpdateTimerTask on StaticUtility.staticTimer.
 */
package ws.e2m.inerativa.uielements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ViewAnimator;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.RegisterUserActionTask;
import ws.e2m.inerativa.models.Banner;
import ws.e2m.inerativa.screens.DisclaimerActivity;
import ws.e2m.inerativa.screens.EventListActivity;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * This is ViewAnimator class and can be used to show Banners on the Event
 * List, MainHome and Disclaimer screens
 * 
 */
public class CustomAnimator extends ViewAnimator {

	/**
	 * Banners currently shown; initializeTicker refills it from the list it receives and reads it
	 * by index to choose the timer interval.
	 */
	public List<Banner> splist = new ArrayList<Banner>();
	private Context context;
	/**
	 * Event logo written by BannerTask.doInBackground on a worker thread and read by
	 * initializeTicker on the UI thread; stays null while the event has no logo.
	 */
	private Bitmap bmp = null;
	/**
	 * Logo view from the empty-list placeholder, kept so that a later initializeTicker(null) can
	 * update it without rebuilding the children.
	 */
	ImageView vendorimage;	
	UtilClass util = UtilClass.getInstance();
	/**
	 * Created on the first call that has banners; later calls only retarget it with setTimer, so
	 * scheduling happens at most once per instance.
	 */
	UpdateTimerTask utimr;

	public CustomAnimator(Context context) {
		super(context);
		this.context = context;
		// Passing the still-empty splist takes the no-banner branch, so a new view starts with the
		// placeholder layout and no timer.
		initializeTicker(splist);

	}

	public CustomAnimator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initializeTicker(splist);

	}

	/**
	 * Reloads only when an event is selected and the host is MainHome_Activity or
	 * DisclaimerActivity, the two hosts whose database handler BannerTask queries.
	 */
	public void resumeTicker() {
		if (UtilClass.getInstance() != null && UtilClass.getInstance().currentevents != null
				&& (context instanceof MainHome_Activity || context instanceof DisclaimerActivity)) {
			BannerTask bannerTask = new BannerTask();
			// From Honeycomb on, execute() runs AsyncTasks one after another, so the thread pool
			// executor keeps the logo download from waiting behind other tasks.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				bannerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				bannerTask.execute();
			}
		}
	}

	/**
	 * Sets Banner to Animator (View Changes)
	 * 
	 */
	public void initializeTicker(List<Banner> banners) {

		// A null list keeps the current children and only refreshes vendorimage from bmp in the
		// final else branch.
		if (banners != null) {
			removeAllViews();
			System.out.println("Ticker Initialized");

			if (!splist.isEmpty()) {
				splist.clear();
				for (Banner b : splist) {
					if (b.bmp != null && !b.bmp.isRecycled()) {
						b.bmp.recycle();
						b.bmp = null;
					}
				}
			}
			// Asks the runtime to collect freed bitmaps before new views are inflated; the call is
			// only a hint.
			System.gc();
			splist.addAll(banners);

			if (!splist.isEmpty()) {
				// shared by every banner view once computed
				LinearLayout.LayoutParams lp = null;
				// A single banner gets one view and no logo view, and its click handler behaves
				// differently from the multi-banner one.
				if (splist.size() == 1) {
					Banner b = splist.get(0);

					LayoutInflater li = null;
					View convertView = null;
					li = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView = li.inflate(R.layout.image, null);
					LinearLayout banerlay = (LinearLayout) convertView
							.findViewById(R.id.banerlay);
					if (lp == null) {
						// Phones use a fixed 640:80 width-to-height ratio: a stored width of 1080
						// px gives 1080 * 80 / 640 = 135 px of height. Tablets wrap content.
						if (!UtilClass.getInstance().isTablet) {
							// The static device size is filled once from the stored display width
							// and height; Integer.parseInt throws if either stored value is not a
							// parseable integer.
							if (UtilClass.devicesize == null) {
								AppPreferences appPrefs = new AppPreferences(
										context.getApplicationContext());
								String sw = appPrefs
										.LoadPreferences(AppPreferences.Storage.CS_DISPLAY_WIDTH
												.name());
								String sh = appPrefs
										.LoadPreferences(AppPreferences.Storage.CS_DISPLAY_HEIGHT
												.name());
								Point size = new Point();
								size.x = Integer.parseInt(sw);
								size.y = Integer.parseInt(sh);
								UtilClass.devicesize = size;
							}
							lp = new LinearLayout.LayoutParams(
									UtilClass.devicesize.x, UtilClass.devicesize.x * 80 / 640);
						} else {
							lp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
						}
					}
					banerlay.setLayoutParams(lp);
					ImageView v = (ImageView) convertView
							.findViewById(R.id.img_1);
					v.setImageBitmap(b.getBtimap());
					v.setTag(b);
					v.setScaleType(ImageView.ScaleType.FIT_XY);
					final String bannerURL = b.url;
					final String name = b.name;
					final String bannerId = b.bannerID;
					// On MainHome the tap is logged as action "8" with the user and event IDs when
					// online, otherwise a no-network toast is shown. The in-app web view then
					// opens for any non-blank URL even when offline. On Disclaimer the web view
					// opens only when online.
					v.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							if (context != null
									&& context instanceof MainHome_Activity) {
								if (UtilClass.isNetworkAvailable(context)) {

									new RegisterUserActionTask(
											context,
											"",
											new CompleteTask() {

												@Override
												public void completeTask(
														Object result) {

												}
											}).execute(
											bannerId,
											"8",
											 ((MainHome_Activity)context).util.user.userID,
											 ((MainHome_Activity)context).util.currentevents.eventID);

								} else {
									Toast.makeText(context, R.string.nonet,
											Toast.LENGTH_SHORT).show();
								}
								if (bannerURL != null
										&& bannerURL.trim().length() != 0) {
									MainHome_Activity mMainHome_Activity = (MainHome_Activity) context;
									mMainHome_Activity.showInAppWebView(bannerURL,
											bannerURL, "");
								}
							} else if (context != null
									&& context instanceof DisclaimerActivity) {
								if (bannerURL != null
										&& bannerURL.trim().length() != 0) {
									if (UtilClass.isNetworkAvailable(context)) {
										DisclaimerActivity mDisclaimerActivity = (DisclaimerActivity) context;
										mDisclaimerActivity.showInAppWebView(
												bannerURL, bannerURL, "Disclaimer");
									} else {
										Toast.makeText(context, R.string.nonet,
												Toast.LENGTH_SHORT).show();
									}
								}
							}
						}
					});
					addView(convertView);
				} else {
					// Each banner adds two children, its own view and a logo view, so the child
					// count is twice the banner count.
					for (int ind = 0; ind < splist.size(); ind++) {
						Banner b = splist.get(ind);

						LayoutInflater li = null;
						View convertView = null;
						li = (LayoutInflater) context
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						convertView = li.inflate(R.layout.image, null);
						LinearLayout banerlay = (LinearLayout) convertView
								.findViewById(R.id.banerlay);
						if (lp == null) {
							if (!UtilClass.getInstance().isTablet) { // Phone
								if (UtilClass.devicesize == null) {
									AppPreferences appPrefs = new AppPreferences(
											context.getApplicationContext());
									String sw = appPrefs
											.LoadPreferences(AppPreferences.Storage.CS_DISPLAY_WIDTH
													.name());
									String sh = appPrefs
											.LoadPreferences(AppPreferences.Storage.CS_DISPLAY_HEIGHT
													.name());
									Point size = new Point();
									size.x = Integer.parseInt(sw);
									size.y = Integer.parseInt(sh);
									UtilClass.devicesize = size;
								}
								lp = new LinearLayout.LayoutParams(UtilClass.devicesize.x,
										UtilClass.devicesize.x * 80 / 640);
							} else { // Tablet
								lp = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
							}
						}
						banerlay.setLayoutParams(lp);
						ImageView v = (ImageView) convertView
								.findViewById(R.id.img_1);
						v.setImageBitmap(b.getBtimap());
						v.setTag(b);
						v.setScaleType(ImageView.ScaleType.FIT_XY);
						final String bannerURL = b.url;
						final String name = b.name;
						final String bannerId = b.bannerID;
						// Unlike the single-banner handler, a blank URL here skips both the action
						// log and the web view.
						v.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								if (context != null
										&& context instanceof MainHome_Activity) {
									if (bannerURL != null
											&& bannerURL.trim().length() != 0) {
										if (UtilClass
												.isNetworkAvailable(context)) {

											new RegisterUserActionTask(
													context,
													"",
													new CompleteTask() {

														@Override
														public void completeTask(
																Object result) {

														}
													}).execute(
													bannerId,
													"8",
													((MainHome_Activity)context).util.user.userID,
													((MainHome_Activity)context).util.currentevents.eventID);

										} else {
											Toast.makeText(context,
													R.string.nonet,
													Toast.LENGTH_SHORT).show();
										}
										MainHome_Activity mMainHome_Activity = (MainHome_Activity) context;
										mMainHome_Activity.showInAppWebView(
												bannerURL, bannerURL, "");
									}
								} else if (context != null
										&& context instanceof DisclaimerActivity) {
									if (bannerURL != null
											&& bannerURL.trim().length() != 0) {
										if (UtilClass
												.isNetworkAvailable(context)) {
											DisclaimerActivity mDisclaimerActivity = (DisclaimerActivity) context;
											mDisclaimerActivity.showInAppWebView(
													bannerURL, bannerURL,
													"Disclaimer");
										} else {
											Toast.makeText(context,
													R.string.nonet,
													Toast.LENGTH_SHORT).show();
										}
									}
								}
							}
						});
						addView(convertView);

						// lp is always assigned by this point, so a logo view follows every
						// banner.
						if (lp != null) {
							// Vendor logo
							LayoutInflater li1 = (LayoutInflater) context
									.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							convertView = li1.inflate(R.layout.image, null);
							banerlay = (LinearLayout) convertView
									.findViewById(R.id.banerlay);
							banerlay.setLayoutParams(lp);

							final ImageView img1 = (ImageView) convertView
									.findViewById(R.id.img_1);
							// Without a logo bitmap the view stays hidden and only receives a
							// fallback drawable.
							if (bmp != null) {
								img1.setImageBitmap(bmp);
								img1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
								img1.setBackgroundColor(0xFFFFFF);
								img1.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View arg0) {
									}
								});
								img1.setVisibility(View.VISIBLE);
							} else {
								img1.setVisibility(View.GONE);
								img1.setImageResource(R.drawable.banner_mckinsey);
							}

							// Powered-by image
							ImageView imgv = (ImageView) convertView
									.findViewById(R.id.img_2);
							// The second image in the logo view starts hidden, and its click
							// handler does nothing.
							imgv.setVisibility(ImageView.GONE);
							imgv.setBackgroundColor(0xFFFFFF);
							imgv.setScaleType(ImageView.ScaleType.FIT_END);
							imgv.setImageResource(R.drawable.poweredbye2m);

							imgv.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (context != null
											&& context instanceof MainHome_Activity) {
									}
								}
							});
						}
					}
				}
			} else {
				// No banners: build one placeholder view holding the event logo and a secondary
				// image.
				LinearLayout.LayoutParams lp = null;

				LayoutInflater li = null;
				View convertView = null;
				li = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = li.inflate(R.layout.image, null);
				LinearLayout banerlay = (LinearLayout) convertView
						.findViewById(R.id.banerlay);
				if (lp == null) {
					if (!UtilClass.getInstance().isTablet) {
						if (UtilClass.devicesize == null) {
							AppPreferences appPrefs = new AppPreferences(
									context.getApplicationContext());
							String sw = appPrefs
									.LoadPreferences(AppPreferences.Storage.CS_DISPLAY_WIDTH
											.name());
							String sh = appPrefs
									.LoadPreferences(AppPreferences.Storage.CS_DISPLAY_HEIGHT
											.name());
							Point size = new Point();
							size.x = Integer.parseInt(sw);
							size.y = Integer.parseInt(sh);
							UtilClass.devicesize = size;
						}
						// The placeholder uses a taller 640:88 ratio; a width of 1080 gives 1080 *
						// 88 / 640 = 148 px after integer division. On tablets it fills the
						// parent's width.
						lp = new LinearLayout.LayoutParams(UtilClass.devicesize.x,
								UtilClass.devicesize.x * 88 / 640);
					} else {
						lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
					}
				}
				banerlay.setLayoutParams(lp);

				vendorimage = (ImageView) convertView
						.findViewById(R.id.img_1);
				// With a logo the image is shown left-aligned. Without one, MainHome hides it, and
				// EventListActivity shows a fallback drawable only when util.isEventBannerVisible
				// is set.
				if (bmp != null) {
					vendorimage.setImageBitmap(bmp);
					vendorimage.setVisibility(View.VISIBLE);
					vendorimage.setBackgroundColor(0xFFFFFF);
					vendorimage.setScaleType(ImageView.ScaleType.FIT_START);
					vendorimage.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					});
				} else {
					vendorimage.setScaleType(ImageView.ScaleType.FIT_START);
					if (context != null && context instanceof MainHome_Activity) {
						vendorimage.setVisibility(View.GONE);
					}
					if (context != null && context instanceof EventListActivity) {
						if (util.isEventBannerVisible) {
							vendorimage.setVisibility(View.VISIBLE);
						} else {
							vendorimage.setVisibility(View.GONE);
						}
						vendorimage.setImageResource(R.drawable.banner_mckinsey);
					}

				}

				ImageView imgv = (ImageView) convertView
						.findViewById(R.id.img_2);
				imgv.setBackgroundColor(0xFFFFFF);
				imgv.setScaleType(ImageView.ScaleType.FIT_END);

				// Secondary image: hidden on MainHome, and on EventListActivity shown only when
				// util.isEventBannerVisible is set.
				if (context != null && context instanceof MainHome_Activity) {
					imgv.setImageResource(R.drawable.poweredbye2m);
					imgv.setVisibility(ImageView.GONE);
				} else if (context != null
						&& context instanceof EventListActivity) {
					imgv.setImageResource(R.drawable.poweredbye2m);
					if (util.isEventBannerVisible)
						imgv.setVisibility(View.VISIBLE);
					else
						imgv.setVisibility(View.GONE);

				}
				imgv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							if (context != null
									&& context instanceof MainHome_Activity) {
							} else {
								if (context != null
										&& context instanceof EventListActivity) {
								}
							}
						} catch (Exception e) {
						}
					}
				});
				// Runs after the per-host choices and forces both images visible on
				// EventListActivity and DisclaimerActivity, overriding isEventBannerVisible.
				if (context instanceof EventListActivity
						|| context instanceof DisclaimerActivity) {
					vendorimage.setVisibility(View.VISIBLE);
					imgv.setVisibility(View.VISIBLE);
				}

				addView(convertView);
			}
			// Restores the previously shown child by stepping forward tickerIndex times; for
			// example, tickerIndex 3 means three showNext calls. The comparison uses the banner
			// count, not the child count. If a step throws, or the index is not below the banner
			// count, first-view animation is enabled and tickerIndex is reset to the child now
			// displayed.
			if (splist.size() > StaticUtility.tickerIndex) {
				for (int ind = 0; ind < StaticUtility.tickerIndex; ind++) {
					try {
						showNext();
					} catch (Exception e) {

						setAnimateFirstView(true);
						StaticUtility.tickerIndex = getDisplayedChild();
					}
				}
			} else {
				setAnimateFirstView(true);
				StaticUtility.tickerIndex = getDisplayedChild();
			}
			// Schedules with no delay, repeating every interval of the banner at tickerIndex in
			// seconds; an interval of "5" gives 5000 ms. Any exception while scheduling is
			// swallowed, and utimr keeps the task already assigned.
			if (utimr == null) {
				if (!splist.isEmpty()) {
					utimr = new UpdateTimerTask(this);
					if (splist.size() >= StaticUtility.tickerIndex) {
						try {
							StaticUtility.staticTimer
									.schedule(
											utimr,
											0,
											Integer.parseInt(splist
													.get(StaticUtility.tickerIndex).interval) * 1000);
						} catch (Exception e) {

						}
					}
				}
			} else {
				// Later calls hand the existing task this animator instead of scheduling it again.
				utimr.setTimer(this);
			}
		} else {
			// Does nothing unless a placeholder was built earlier. With a bitmap the logo is
			// loaded but kept hidden; without one the view is made visible.
			if (vendorimage != null) {
				if (bmp != null) {
					vendorimage.setImageBitmap(bmp);
					vendorimage.setVisibility(View.GONE);
					vendorimage.setBackgroundColor(0xFFFFFF);
					vendorimage.setScaleType(ImageView.ScaleType.FIT_START);
					vendorimage.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
						}
					});
				} else {
					vendorimage.setScaleType(ImageView.ScaleType.FIT_START);
					vendorimage.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * doInBackground fills bmp first, then onPostExecute runs on the UI thread. The database read
	 * and the ticker rebuild therefore happen on the main thread and always see the downloaded
	 * logo.
	 */
	public class BannerTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			List<Banner> bannerList = null;
			if (context instanceof MainHome_Activity) {
				((MainHome_Activity) context).databaseHandler.open();
				// Each query is wrapped in open and close on the host's handler. Any other host
				// leaves bannerList null, which makes initializeTicker only refresh the logo view.
				bannerList = ((MainHome_Activity) context).databaseHandler
						.getAllBanner(((MainHome_Activity) context).util.currentevents.eventID);
				((MainHome_Activity) context).databaseHandler.close();
			} else if (context instanceof DisclaimerActivity) {
				((DisclaimerActivity) context).dbHandler.open();
				bannerList = ((DisclaimerActivity) context).dbHandler
						.getAllBanner(((DisclaimerActivity) context).util.currentevents.eventID);
				((DisclaimerActivity) context).dbHandler.close();
			}

			initializeTicker(bannerList);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Fetches only when the event has a non-empty logo name; otherwise bmp keeps its
			// previous value.
			if (UtilClass.getInstance().currentevents.eventLogo != null
					&& !UtilClass.getInstance().currentevents.eventLogo.equals(""))
				bmp = UtilClass
						.getInstance()
						.getImage(
								UtilClass
										.getInstance()
										.getByteArray(
												"https://banners.example/"
														+ UtilClass
																.getInstance().currentevents.eventLogo));

			return null;
		}

	}

}
