/*
 * Binds a list of events to rows of an event-list screen, styled with colours read from the owning
 * EventListActivity, and starts the download flow when a row is tapped. The constructor keeps the
 * same list it hands to ArrayAdapter, so notifyDataSetInvalidated can reorder the rows in place
 * according to the sort mode passed as param. getView reuses rows through ViewHolder and loads
 * each logo through the shared Universal Image Loader instance. It also attaches a click listener
 * that records the event in the shared UtilClass instance, then either refreshes cached data or
 * downloads the event before fetching its media. A finished download stores a timestamp in
 * AppPreferences under the event ID, and the next tap reads it to choose the cached branch.
 */
package ws.e2m.main.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.DataDownloadTask;
import ws.e2m.main.asynctask.GenericDataDownloadTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshTask;
import ws.e2m.main.asynctask.RegisterUserActionTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Event;
import ws.e2m.main.screens.EventListActivity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

@SuppressLint("DefaultLocale")
public class EventAdapter extends ArrayAdapter<Event> {

	/**
	 * Same list object given to the superclass; sorting it reorders the rows that getView reads by
	 * position.
	 */
	private ArrayList<Event> objects = new ArrayList<Event>();
	DisplayImageOptions options;
	ImageLoader imageLoader;
	private EventListActivity context;
	EventListActivity activity;
	int counter = 0;
	int mediasize = 0;
	boolean ismainActivitycalled = false;

	/**
	 * param becomes the sort mode used by notifyDataSetInvalidated. Logos are cached in memory and
	 * on disk and decoded as RGB_565, which takes two bytes per pixel instead of four.
	 */
	public EventAdapter(EventListActivity context, int textViewResourceId,
			ArrayList<Event> eventdataset, int param) {
		super(context, textViewResourceId, (ArrayList<Event>) eventdataset);
		this.value = param;
		this.objects = eventdataset;

		options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.cacheInMemory(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		this.context = context;
	}

	private UtilClass utilClass = UtilClass.getInstance();

	/**
	 * ViewHolder for better performance for listview
	 */
	class ViewHolder {
		TextView eventName, eventDuration;
		public ImageView eventLogo;
		FrameLayout ll_abc1;
		private LinearLayout ll_event_duration, ll_event_venue;
		protected TextView event_duration, event_venue;
		protected ImageView iv_time, iv_location;
	}

	/**
	 * Sort mode set by the constructor: 1 puts the newest start date first, 2 the oldest first, 3
	 * sorts names A to Z and 4 sorts them Z to A; any other value leaves the order as given.
	 */
	private int value;

	@Override
	public void notifyDataSetInvalidated() {

		// Both date modes break ties by lower-cased name ascending, so events that start on the
		// same date stay alphabetical whichever direction the dates run.
		switch (value) {

		case 1:

			// For Descending type sorting
			// Descending type sorting Date wise

			Collections.sort(objects, new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					Event p1 = (Event) o1;
					Event p2 = (Event) o2;

					// Start dates are parsed by the shared UtilClass, and d2.compareTo(d1) puts
					// the later date first. Example: two events on the same date named "beta" and
					// "Alpha" compare as "alpha" against "beta", so Alpha comes first.
					Date d1 = utilClass.convertToDateFormat(p1.startDate);
					Date d2 = utilClass.convertToDateFormat(p2.startDate);
					if (d2.compareTo(d1) == 0) {
						// date equal so sort by name
						String s1 = p1.eventName.toLowerCase();
						String s2 = p2.eventName.toLowerCase();

						// ascending case
						return s1.compareTo(s2);
					} else {
						// newest date is first
						return d2.compareTo(d1);
					}
				}
			});

			break;

		case 2:

			// For Ascending type sorting
			// Ascending type sorting Date wise

			Collections.sort(objects, new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					Event p1 = (Event) o1;
					Event p2 = (Event) o2;

					Date d1 = utilClass.convertToDateFormat(p1.startDate);
					Date d2 = utilClass.convertToDateFormat(p2.startDate);
					if (d1.compareTo(d2) == 0) {
						// date equal so sort by name
						String s1 = p1.eventName.toLowerCase();
						String s2 = p2.eventName.toLowerCase();

						// ascending case
						return s1.compareTo(s2);
					} else {
						// oldest date is first
						return d1.compareTo(d2);
					}
				}
			});

			break;

		case 3:
			// Ascending type sorting Name wise

			Collections.sort(objects, new Comparator() {

				@Override
				public int compare(Object o1, Object o2) {

					Event p1 = (Event) o1;
					Event p2 = (Event) o2;

					// Lower-casing makes the order ignore case, so "apple" sorts before "Banana";
					// without it the capital B would come first.
					String s1 = p1.eventName.toLowerCase();
					String s2 = p2.eventName.toLowerCase();

					return s1.compareTo(s2);

				}
			});

			break;

		case 4:

			// Descending type sorting Name wise

			Collections.sort(objects, new Comparator() {

				@Override
				public int compare(Object o1, Object o2) {

					Event p1 = (Event) o1;
					Event p2 = (Event) o2;

					String s1 = p1.eventName.toLowerCase();
					String s2 = p2.eventName.toLowerCase();

					// The arguments are swapped compared with case 3, which reverses the order.
					return s2.compareTo(s1);

				}
			});

			break;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View lView = convertView;
		ViewHolder lHolder;

		// A row is inflated and its views cached only when there is no recycled view to reuse.
		if (lView == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			lView = vi.inflate(R.layout.row_events_list, null);
			lHolder = new ViewHolder();
			lHolder.eventName = (TextView) lView.findViewById(R.id.label1);
			lHolder.eventLogo = (ImageView) lView.findViewById(R.id.id_image1);
			lHolder.eventLogo.setVisibility(View.VISIBLE);
			lHolder.eventDuration = (TextView) lView.findViewById(R.id.label2);
			lHolder.ll_abc1 = (FrameLayout) lView.findViewById(R.id.ll_abc1);
			lHolder.ll_event_duration = (LinearLayout) lView
					.findViewById(R.id.ll_event_duration);
			lHolder.ll_event_venue = (LinearLayout) lView
					.findViewById(R.id.ll_event_venue);
			lHolder.event_duration = (TextView) lView
					.findViewById(R.id.event_duration);
			lHolder.event_venue = (TextView) lView
					.findViewById(R.id.event_venue);
			lHolder.iv_time = (ImageView) lView.findViewById(R.id.iv_time);
			lHolder.iv_location = (ImageView) lView
					.findViewById(R.id.iv_location);
			lView.setTag(lHolder);
		} else {
			lHolder = (ViewHolder) lView.getTag();

		}

		// Colours are parsed from the activity's string fields on every bind, so they also apply
		// to recycled rows; Color.parseColor throws IllegalArgumentException for a string it
		// cannot read.
		GradientDrawable shape =  new GradientDrawable();
		shape.setCornerRadius( 10 );
		shape.setColor(Color.parseColor(context.eventboxbackColor));
		LinearLayout l = (LinearLayout) lView.findViewById(R.id.ll_event_box);
	l.setBackground(shape);
		lHolder.eventName.setTextColor(Color.parseColor(context.eventtitlefontColor));
		lHolder.event_duration.setTextColor(Color.parseColor(context.eventbodyfontColor));
		lHolder.event_venue.setTextColor(Color.parseColor(context.eventbodyfontColor));
		
		lHolder.iv_time.setColorFilter(Color.parseColor(context.iconbackColor), PorterDuff.Mode.SRC_ATOP);
		lHolder.iv_location.setColorFilter(Color.parseColor(context.iconbackColor), PorterDuff.Mode.SRC_ATOP);
		final Event selectedevent = objects.get(position);

		lHolder.eventName.setText(selectedevent.eventName);

		String time = "";

		// Only the first row shows the select-event label. The else branch must hide it because a
		// recycled view may have been row 0.
		if (position == 0) {
			((TextView) lView.findViewById(R.id.tv_select_event))
					.setVisibility(View.VISIBLE);
		} else {
			((TextView) lView.findViewById(R.id.tv_select_event))
					.setVisibility(View.GONE);
		}

		if (!UtilClass.isNullOrBlank(selectedevent.dateFormat)) {

			// Copies the event's date format into a static field shared across the app, so the
			// last bound event with a non-blank format decides its value.
			UtilClass.DATEFORMAT = selectedevent.dateFormat;
			System.out.println("UtilClass.DATEFORMAT: "
					+ UtilClass.DATEFORMAT);
		}

		// time stays empty when the event has no duration date; otherwise it becomes "start -
		// end", each part converted from UtilClass.inputDateFormat into the event's own format.
		if (selectedevent.getDurationDate().trim().length() > 0)
			time = UtilClass.TimeStampConverter(
					UtilClass.inputDateFormat, selectedevent.startDate.toString().trim(),selectedevent.dateFormat ) + " - "
					+ UtilClass.TimeStampConverter(
							UtilClass.inputDateFormat, selectedevent.endDate.toString().trim(),selectedevent.dateFormat);

		final ProgressBar spinner = (ProgressBar) lView
				.findViewById(R.id.loading);
		// The logo frame stays hidden until the image finishes loading.
		lHolder.ll_abc1.setVisibility(View.GONE);

		if (selectedevent.eventLogo != null
				&& selectedevent.eventLogo.trim().length() > 0) {

			String eventlogo = selectedevent.eventLogo;

			// relative logo paths are served from the media host
			if(!selectedevent.eventLogo.startsWith("http")){


			// Logo paths that do not start with http are treated as relative and prefixed with the
			// media host.
			eventlogo = "https://media-host.example/" + selectedevent.eventLogo;}

			// Final copy so the listener callbacks can reach this row's views.
			final ViewHolder holder = lHolder;
			imageLoader.displayImage(eventlogo, lHolder.eventLogo, options,
					new SimpleImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

							// While loading, the spinner replaces the logo. A failure shows the
							// logo view again but leaves the frame hidden; completion shows both.
							spinner.setVisibility(View.VISIBLE);
							holder.eventLogo.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							spinner.setVisibility(View.GONE);
							holder.eventLogo.setVisibility(View.VISIBLE);
							
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);

							holder.eventLogo.setVisibility(View.VISIBLE);
							holder.ll_abc1.setVisibility(View.VISIBLE);

						}
					}, new ImageLoadingProgressListener() {

						@Override
						public void onProgressUpdate(String imageUri,
								View view, int current, int total) {

							// Percent done: 512 of 2048 bytes gives 25.
							spinner.setProgress(Math.round(100.0f * current
									/ total));
						}

					});
		} else {
			// Cancelling the pending load stops an image requested for this recycled view's
			// earlier position from landing in it.
			imageLoader.cancelDisplayTask(lHolder.eventLogo);
			lHolder.eventLogo.setImageDrawable(null);
			spinner.setVisibility(View.GONE);
			lHolder.eventLogo.setVisibility(View.VISIBLE);

		}
		// The combined text is the time, a line separator and the short address when a duration
		// exists, otherwise the address alone.
		lHolder.eventDuration.setText((selectedevent.getDurationDate().trim()
				.length() > 0 ? time + System.getProperty("line.separator")
				: "")
				+ selectedevent.shortAddress);

		lHolder.event_duration.setText(time);
		// The venue line is hidden first, so a recycled row doesn't keep an earlier event's
		// address.
		lHolder.ll_event_venue.setVisibility(View.GONE);
		if (selectedevent != null
				&& !UtilClass.isNullOrBlank(selectedevent.shortAddress)) {
			lHolder.ll_event_venue.setVisibility(View.VISIBLE);
			lHolder.event_venue.setText(selectedevent.shortAddress);

		}
		lView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AppPreferences pref = new AppPreferences(context);

				System.out.println("==== clicked on ======: "
						+ selectedevent.eventID);
				// The tapped event becomes the app-wide current event, which the completion
				// callbacks below read back through utilClass.currentevents.
				utilClass.currentevents = selectedevent;
				// Without a network, a toast is shown in place of registering the user action; the
				// steps after this check still run.
				if (!UtilClass.isNetworkAvailable( context)) {
					Toast.makeText( context,
							R.string.nonet, Toast.LENGTH_SHORT)
							.show();
					
				} else {

					// Records the tap through RegisterUserActionTask with the user and event IDs;
					// its completion callback does nothing.
					new RegisterUserActionTask(context, "",
							new CompleteTask() {

								@Override
								public void completeTask(Object obj) {

								}
							}).execute("0", "16", utilClass.user.userID,
							utilClass.currentevents.eventID);
				}

				MyApplication.setGATracking(
						activity, "Event", "Download",
						utilClass.currentevents.eventName, null);

				// This is non-blank only after an earlier download of this event's data finished,
				// because the download callbacks below store their timestamp under the event ID.
				String lastUpdatedDate = pref
						.LoadPreferences(selectedevent.eventID);

				pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(),
						utilClass.currentevents.eventID);
				final DataBaseHandler dbHandler = DataBaseHandler
						.getInstance(context);
				String lastupdateduserdata = pref.LoadPreferences(AppPreferences.Storage.LAST_UPDATED_USER_DATA.name());

				// event data was downloaded before: refresh user data if it was
				// never stored, then load the media; otherwise download the event data first

				if (!UtilClass.isNullOrBlank(lastUpdatedDate)) {
					// User data with no stored timestamp is refreshed first. The RefreshTask
					// callback stores the time under LAST_UPDATED_USER_DATA and then downloads the
					// media, so later taps go straight to the media download.
					if (UtilClass.isNullOrBlank(lastupdateduserdata)) {
						new RefreshTask(context, new ProcessTask() {

							@Override
							public void completeTask() {
								SimpleDateFormat sdf = new SimpleDateFormat(
										"MMM d, yyyy h:mm a");
								String dateTime = sdf.format(new Date(System
										.currentTimeMillis()));

								pref.SavePreferences(
										AppPreferences.Storage.LAST_UPDATED_USER_DATA.name(),
										dateTime);

								utilClass.downloadEventMedia(context,
										dbHandler, selectedevent);

							}

						}, true,"3").execute();


                    } else {
                        utilClass.downloadEventMedia(context,dbHandler
                                , selectedevent);
                    }
				} else {

					AsyncTask<Void, ?, ?> dataDownloadTask=null;
					// UtilClass.IS_OPTIMIZED_SERVICE picks which download task runs; both get the
					// same arguments and run the same completion steps.
					if(UtilClass.IS_OPTIMIZED_SERVICE){
						dataDownloadTask=new GenericDataDownloadTask(context,
								true, null, dbHandler, selectedevent.eventID,
								utilClass.user.userID,
								new ProcessTask() {
									@Override
									public void completeTask() {

										SimpleDateFormat sdf = new SimpleDateFormat(
												"MMM d, yyyy h:mm a");
										String dateTime = sdf
												.format(new Date(System
														.currentTimeMillis()));

										// Stamping the event ID key is what sends the next tap on
										// this event down the cached branch.
										pref.SavePreferences(
												utilClass.currentevents.eventID,
												dateTime);

										utilClass.downloadEventMedia(context,
												dbHandler, selectedevent);

									}
								});

					}else{

						dataDownloadTask=
								new DataDownloadTask(context, true, null, dbHandler,
										selectedevent.eventID, utilClass.user.userID,
										new ProcessTask() {
											@Override
											public void completeTask() {
												SimpleDateFormat sdf = new SimpleDateFormat(
														"MMM d, yyyy h:mm a");
												String dateTime = sdf
														.format(new Date(System
																.currentTimeMillis()));

												pref.SavePreferences(
														utilClass.currentevents.eventID,
														dateTime);

												utilClass.downloadEventMedia(context,
														dbHandler, selectedevent);

											}
										});
					}
					// One of the two tasks is always assigned above, so dataDownloadTask is not
					// null here.
					dataDownloadTask.execute();

				}

			}
		});
		return lView;
	}
}
