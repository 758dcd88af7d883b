/*
 * Builds and cycles a ticker of event banners inside a ViewAnimator, with one inflated
 * R.layout.image child per banner, or a single logo view when there are no banners. resumeTicker
 * starts BannerTask, which downloads the event logo into bmp off the UI thread. On the UI thread,
 * BannerTask then reads the event's banners from the hosting activity's database and passes them
 * to initializeTicker. initializeTicker rebuilds all children, restores the slide saved in the
 * shared StaticUtility.tickerIndex, and schedules one UpdateTimerTask on
 * StaticUtility.staticTimer, with a period taken from the current banner's interval. context must
 * be set before initializeTicker runs, because inflation and click handling go through it.
 */
package ws.e2m.main.uielements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ViewAnimator;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.RegisterUserActionTask;
import ws.e2m.main.models.Banner;
import ws.e2m.main.screens.DisclaimerActivity;
import ws.e2m.main.screens.EventListActivity;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class CustomAnimator extends ViewAnimator {

	/**
	 * Banners currently shown. initializeTicker clears and refills it from its argument, so banner
	 * order matches child order.
	 */
	public List<Banner> splist = new ArrayList<Banner>();
	/**
	 * Event logo decoded by BannerTask.doInBackground and read only by initializeTicker for the
	 * logo views. It stays null until a task has finished.
	 */
	private Bitmap bmp = null;
	UtilClass util = UtilClass.getInstance();

	/**
	 * Logo view of the empty-list layout, kept so that a later initializeTicker(null) can update
	 * it without rebuilding the children.
	 */
	ImageView vendorimage;

	public CustomAnimator(Context context) {
		super(context);
		// Set before initializeTicker, which inflates through context. At construction splist is
		// still empty, so this call builds the fallback logo view.
		this.context = context;
		initializeTicker(splist);
	}

	public CustomAnimator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Same order as the one-argument constructor: context first, then the fallback build.
		this.context = context;
		initializeTicker(splist);

	}

	/**
	 * Created on the first non-empty build and reused afterwards. Later builds only repoint it
	 * with setTimer, so the timer never gets a second task from this view.
	 */
	UpdateTimerTask utimr;
	private Context context;

	public void resumeTicker() {
		// Loads banners only when an event is selected and the host is one of the two activities
		// whose database handlers BannerTask reads.
		if (UtilClass.getInstance() != null && UtilClass.getInstance().currentevents != null
				&& (context instanceof MainHome_Activity || context instanceof DisclaimerActivity)) {
			BannerTask bannerTask = new BannerTask();
			// From API 11, plain execute runs tasks one after another on a single background
			// thread. The thread pool lets this download run alongside other tasks.
			if (Build.VERSION.SDK_INT >= 11) {
				bannerTask.executeOnExecutor(BannerTask.THREAD_POOL_EXECUTOR);
			} else {
				bannerTask.execute();
			}
		}

	}

	public void initializeTicker(List<Banner> sp) {
		// A null list skips the rebuild and only refreshes vendorimage, if that view exists.
		if (sp != null) {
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
			System.gc();

			// sp is copied into splist, so the caller's list is not kept. If sp is splist itself,
			// the clear above has already emptied it.
			splist.addAll(sp);
			if (!this.splist.isEmpty()) {
				LinearLayout.LayoutParams lp = null;

				// Single banner: one child, and a tap records the action when online, even for a
				// banner without a URL, before opening any link.
				if (splist.size() == 1) {

					int i = 0;
					final Banner banner = splist.get(i);

					LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View convertView = li.inflate(R.layout.image, null);

					LinearLayout banerlay = (LinearLayout) convertView.findViewById(R.id.banerlay);

					if (lp == null) {
						if (!UtilClass.getInstance().isTablet) {
							// Screen size is read from preferences once and cached in the static
							// UtilClass.devicesize. parseInt throws if a stored value is not a
							// number.
							if (UtilClass.devicesize == null) {

								AppPreferences pref = new AppPreferences(context.getApplicationContext());

								String width = pref.LoadPreferences(AppPreferences.Storage.CS_DISPLAY_WIDTH.name());
								String height = pref.LoadPreferences(AppPreferences.Storage.CS_DISPLAY_HEIGHT.name());
								Point devicesize = new Point();

								devicesize.x = Integer.parseInt(width);
								devicesize.y = Integer.parseInt(height);
								UtilClass.devicesize = devicesize;
							}
							// Phone banners fill the width at a 640:80 ratio. For example, a 720
							// px wide screen gives 720 * 80 / 640 = 90 px high, and the integer
							// division rounds down.
							lp = new LinearLayout.LayoutParams(UtilClass.devicesize.x, UtilClass.devicesize.x * 80 / 640);
						} else {
							// Tablets let the layout size the banner itself.
							lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						}
					}
					banerlay.setLayoutParams(lp);

					ImageView v = (ImageView) convertView.findViewById(R.id.img_1);
					v.setImageBitmap(banner.getBtimap());
					v.setTag(banner);
					v.setScaleType(ImageView.ScaleType.FIT_XY);
					final String bannerURL = banner.url;
					String name = banner.name;
					final String bannerId = banner.bannerID;
					v.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (context != null && context instanceof MainHome_Activity) {
								if (UtilClass.isNetworkAvailable(context)) {
									// Records the tap as action "8" for the current user and
									// event. The completion callback does nothing with the result.
									new RegisterUserActionTask(context, "", new CompleteTask() {

										@Override
										public void completeTask(Object obj) {

										}
									}).execute(new String[] { bannerId, "8", ((MainHome_Activity) context).util.user.userID,
											((MainHome_Activity) context).util.currentevents.eventID });
								} else {
									Toast.makeText(context, R.string.nonet, Toast.LENGTH_SHORT).show();

								}
								// The link opens whether or not the network was available; only
								// the action post depends on it.
								if (bannerURL != null && bannerURL.trim().length() != 0) {
									MainHome_Activity mainHome_Activity = (MainHome_Activity) context;
									mainHome_Activity.showInAppWebView(bannerURL, bannerURL, "");
								}
							} else {
								// On the disclaimer screen no action is recorded, and the link
								// opens only when the network is available.
								if (context != null && context instanceof DisclaimerActivity) {
									if (bannerURL != null && bannerURL.trim().length() != 0) {
										if (UtilClass.isNetworkAvailable(context)) {
											DisclaimerActivity mDisclaimerActivity = ((DisclaimerActivity) context);
											mDisclaimerActivity.showInAppWebView(bannerURL, bannerURL, "Disclaimer");
										} else {
											Toast.makeText(context, R.string.nonet, Toast.LENGTH_SHORT).show();
										}
									}
								}
							}
						}
					});

					addView(convertView);
				} else {
					// Several banners: one child per banner is added in list order, so the child
					// index equals the list index, which tickerIndex relies on.
					for (int ind = 0; ind < splist.size(); ind++) {
						final Banner banner = splist.get(ind);

						LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View convertView = li.inflate(R.layout.image, null);

						LinearLayout banerlay = (LinearLayout) convertView.findViewById(R.id.banerlay);

						// lp is built on the first pass and shared by every later banner.
						if (lp == null) {
							if (!UtilClass.getInstance().isTablet) {
								if (UtilClass.devicesize == null) {

									AppPreferences pref = new AppPreferences(context.getApplicationContext());

									String width = pref.LoadPreferences(AppPreferences.Storage.CS_DISPLAY_WIDTH.name());
									String height = pref.LoadPreferences(AppPreferences.Storage.CS_DISPLAY_HEIGHT.name());
									Point devicesize = new Point();

									devicesize.x = Integer.parseInt(width);
									devicesize.y = Integer.parseInt(height);
									UtilClass.devicesize = devicesize;
								}
								lp = new LinearLayout.LayoutParams(UtilClass.devicesize.x, UtilClass.devicesize.x * 80 / 640);
							} else {
								lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							}
						}
						banerlay.setLayoutParams(lp);

						ImageView v = (ImageView) convertView.findViewById(R.id.img_1);
						v.setImageBitmap(banner.getBtimap());
						v.setTag(banner);
						v.setScaleType(ImageView.ScaleType.FIT_XY);
						final String bannerURL = banner.url;
						String name = banner.name;
						final String bannerId = banner.bannerID;
						v.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (context != null && context instanceof MainHome_Activity) {
									// Unlike the single-banner case, a tap on a banner without a
									// URL records nothing and opens nothing.
									if (bannerURL != null && bannerURL.trim().length() != 0) {
										if (UtilClass.isNetworkAvailable(context)) {
											new RegisterUserActionTask(context, "", new CompleteTask() {

												@Override
												public void completeTask(Object obj) {

												}
											}).execute(new String[] { bannerId, "8", ((MainHome_Activity) context).util.user.userID,
													((MainHome_Activity) context).util.currentevents.eventID });
										} else {
											Toast.makeText(context, R.string.nonet, Toast.LENGTH_SHORT).show();

										}
										MainHome_Activity mainHome_Activity = (MainHome_Activity) context;
										mainHome_Activity.showInAppWebView(bannerURL, bannerURL, "");
									}
								} else {
									if (context != null && context instanceof DisclaimerActivity) {
										if (bannerURL != null && bannerURL.trim().length() != 0) {
											if (UtilClass.isNetworkAvailable(context)) {
												DisclaimerActivity mDisclaimerActivity = ((DisclaimerActivity) context);
												mDisclaimerActivity.showInAppWebView(bannerURL, bannerURL, "Disclaimer");
											} else {
												Toast.makeText(context, R.string.nonet, Toast.LENGTH_SHORT).show();
											}
										}
									}
								}
							}
						});
						addView(convertView);
						if (lp != null) {
							LayoutInflater li1 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

							convertView = li1.inflate(R.layout.image, null);

							LinearLayout banerlay1 = (LinearLayout) convertView.findViewById(R.id.banerlay);
							banerlay1.setLayoutParams(lp);

							ImageView v1 = (ImageView) convertView.findViewById(R.id.img_1);

							if (bmp != null) {
								v1.setImageBitmap(bmp);
								v1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
								v1.setBackgroundColor(0xffffff);
								v1.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
									}
								});
								v1.setVisibility(View.VISIBLE);

							} else {
								v1.setVisibility(View.GONE);
								v1.setImageResource(R.drawable.banner_mckinsey);

							}

							ImageView imgv = (ImageView) convertView.findViewById(R.id.img_2);
							imgv.setVisibility(View.GONE);
							imgv.setBackgroundColor(0xffffff);
							imgv.setScaleType(ImageView.ScaleType.FIT_END);
							imgv.setImageResource(R.drawable.poweredbye2m);
							imgv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (context != null && context instanceof MainHome_Activity) {
									}
								}
							});
						}
					}
				}
			} else {
				LinearLayout.LayoutParams lp = null;
				LayoutInflater li1 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View convertView = li1.inflate(R.layout.image, null);

				LinearLayout banerlay1 = (LinearLayout) convertView.findViewById(R.id.banerlay);
				if (lp == null) {
					if (!UtilClass.getInstance().isTablet) {
						if (UtilClass.devicesize == null) {

							AppPreferences pref = new AppPreferences(context.getApplicationContext());

							String width = pref.LoadPreferences(AppPreferences.Storage.CS_DISPLAY_WIDTH.name());
							String height = pref.LoadPreferences(AppPreferences.Storage.CS_DISPLAY_HEIGHT.name());
							Point devicesize = new Point();

							devicesize.x = Integer.parseInt(width);
							devicesize.y = Integer.parseInt(height);
							UtilClass.devicesize = devicesize;
						}
						// The logo strip uses 88/640 instead of 80/640; for example, 720 px wide
						// gives 99 px high. Tablets match the parent's width instead.
						lp = new LinearLayout.LayoutParams(UtilClass.devicesize.x, UtilClass.devicesize.x * 88 / 640);
					} else {
						lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					}
				}
				banerlay1.setLayoutParams(lp);

				vendorimage = (ImageView) convertView.findViewById(R.id.img_1);

				// With a downloaded logo, the logo is shown aligned to the start. Without one it
				// is hidden on the home screen, and on the event list it follows
				// isEventBannerVisible with a bundled image.
				if (bmp != null) {
					vendorimage.setImageBitmap(bmp);
					vendorimage.setVisibility(VISIBLE);
					vendorimage.setBackgroundColor(0xffffff);

					vendorimage.setScaleType(ImageView.ScaleType.FIT_START);
					vendorimage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});

				} else {
					vendorimage.setScaleType(ImageView.ScaleType.FIT_START);
					if (context != null && context instanceof MainHome_Activity) {
						vendorimage.setVisibility(GONE);
					}
					if (context != null && context instanceof EventListActivity) {
						if (util.isEventBannerVisible) {
							vendorimage.setVisibility(VISIBLE);
						} else {
							vendorimage.setVisibility(GONE);
						}
						vendorimage.setImageResource(R.drawable.banner_mckinsey);
					}
				}
				ImageView imgv = (ImageView) convertView.findViewById(R.id.img_2);
				imgv.setBackgroundColor(0xffffff);
				imgv.setScaleType(ImageView.ScaleType.FIT_END);

				if (context != null && context instanceof MainHome_Activity) {
					imgv.setImageResource(R.drawable.poweredbye2m);
					imgv.setVisibility(GONE);

				} else if (context != null && context instanceof EventListActivity) {
					imgv.setImageResource(R.drawable.poweredbye2m);
					if (util.isEventBannerVisible) {
						imgv.setVisibility(VISIBLE);
					} else {
						imgv.setVisibility(GONE);
					}

				}

				imgv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						try {
							if (context != null && context instanceof MainHome_Activity) {
							} else if (context != null && context instanceof EventListActivity) {
							} else {
							}
						} catch (Exception e) {
						}
					}
				});
				// Runs last, so on these two screens both images end up visible whatever was
				// chosen above.
				if (context instanceof EventListActivity || context instanceof DisclaimerActivity) {
					vendorimage.setVisibility(VISIBLE);
					imgv.setVisibility(VISIBLE);
				}
				addView(convertView);
			}

			// Re-advances to the saved slide; for example, tickerIndex 2 with three banners calls
			// showNext twice to show child 2. If the list is too short or showNext throws,
			// tickerIndex is reset to the child actually displayed.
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

			if (utimr == null) {
				if (!splist.isEmpty()) {
					utimr = new UpdateTimerTask(this);
					if (splist.size() >= StaticUtility.tickerIndex) {
						try {
							// The first run is immediate, then it repeats every interval seconds
							// of the current banner; for example, "5" gives 5000 ms. A bad index
							// or a non-numeric interval throws, the exception is swallowed, and no
							// task is scheduled.
							StaticUtility.staticTimer.schedule(utimr, 0, Integer.parseInt(splist.get(StaticUtility.tickerIndex).interval)
									* 1000);
						} catch (Exception e) {
						}
					}
				}
			} else {
				// Points the already running task at this animator rather than scheduling it
				// again.
				utimr.setTimer(this);
			}
		} else if (vendorimage != null) {
			// Without a rebuild, a downloaded logo is set but hidden; without a logo, the view is
			// made visible.
			if (bmp != null) {
				vendorimage.setImageBitmap(bmp);
				vendorimage.setVisibility(GONE);
				vendorimage.setBackgroundColor(0xffffff);

				vendorimage.setScaleType(ImageView.ScaleType.FIT_START);
				vendorimage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});

			} else {
				vendorimage.setScaleType(ImageView.ScaleType.FIT_START);

				vendorimage.setVisibility(VISIBLE);
			}
		}
	}

	/**
	 * Loads banners for the current event. The logo download is the only background work; database
	 * reads and view building happen in onPostExecute on the UI thread.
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
			// Only the two activities accepted by resumeTicker are read. Any other host leaves
			// bannerList null, which initializeTicker treats as a logo refresh only.
			if (CustomAnimator.this.context instanceof MainHome_Activity) {
				((MainHome_Activity) CustomAnimator.this.context).databaseHandler.open();
				bannerList = ((MainHome_Activity) CustomAnimator.this.context).databaseHandler.getAllBanner(((MainHome_Activity) CustomAnimator.this.context).util.currentevents.eventID);
				((MainHome_Activity) CustomAnimator.this.context).databaseHandler.close();
			} else if (CustomAnimator.this.context instanceof DisclaimerActivity) {
				((DisclaimerActivity) CustomAnimator.this.context).dbHandler.open();
				bannerList = ((DisclaimerActivity) CustomAnimator.this.context).dbHandler.getAllBanner(((DisclaimerActivity) CustomAnimator.this.context).util.currentevents.eventID);
				((DisclaimerActivity) CustomAnimator.this.context).dbHandler.close();
			}
			// The rebuild sees the freshly downloaded bmp, because onPostExecute runs after
			// doInBackground has assigned it.
			initializeTicker(bannerList);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Fetches only when the event has a non-empty logo name; otherwise bmp keeps its
			// previous value.
			if (UtilClass.getInstance().currentevents.eventLogo != null && !UtilClass.getInstance().currentevents.eventLogo.equals("")) {
				// Appends the logo name to a fixed banner URL, downloads the bytes and decodes
				// them into bmp.
				bmp = UtilClass.getInstance().getImage(UtilClass.getInstance().getByteArray("https://banners.example/" + UtilClass.getInstance().currentevents.eventLogo));
			}
			return null;
		}
	}

}
