/*
 * Backs the event list screen: each row shows an event's name, time range, venue and logo, styled
 * with color strings read from the owning EventListActivity. Rows are read from the same list
 * given to the constructor, so notifyDataSetInvalidated reorders that list in place using the sort
 * mode chosen at construction. Tapping a row makes that event the current event on the shared
 * UtilClass singleton and logs the action. It then downloads the event's data, or refreshes user
 * data first when needed, before handing off to UtilClass.downloadEventMedia.
 */
package ws.e2m.inerativa.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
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

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.DataDownloadTask;
import ws.e2m.inerativa.asynctask.GenericDataDownloadTask;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.RefreshTask;
import ws.e2m.inerativa.asynctask.RegisterUserActionTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Event;
import ws.e2m.inerativa.screens.EventListActivity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * The lint check is silenced because the comparators call toLowerCase() without a Locale, so name
 * ordering follows the device's default locale.
 */
@SuppressLint("DefaultLocale")
public class EventAdapter extends ArrayAdapter<Event> {

	/**
	 * Kept as the concrete activity type because getView reads its color string fields, and the
	 * click handler uses it as the Context for tasks, preferences and toasts.
	 */
	private EventListActivity context;
	private ArrayList<Event> objects = new ArrayList<Event>();
	/**
	 * Sort mode for notifyDataSetInvalidated: 1 is latest start date first, 2 is earliest first, 3
	 * is name A to Z and 4 is name Z to A; any other value leaves the order unchanged.
	 */
	private int value;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	int counter = 0;
	int mediasize = 0;
	boolean ismainActivitycalled = false;
	EventListActivity activity;
	/**
	 * Process-wide singleton shared with any other code that calls getInstance(); the click
	 * handler writes its currentevents field and reads its user field.
	 */
	private UtilClass utilClass = UtilClass.getInstance();

	public EventAdapter(EventListActivity context, int textViewResourceId,
			ArrayList<Event> eventdataset, int param) {
		super(context, textViewResourceId, eventdataset);
		this.value = param;
		this.objects = eventdataset;
		// Images are cached in memory and on disk and decoded as RGB_565, which uses two bytes per
		// pixel instead of four.
		options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.cacheInMemory(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		this.context = context;
	}

	/**
	 * Sorts the list instead of only signalling a change, so positions passed to getView
	 * afterwards follow the new order.
	 */
	@Override
	public void notifyDataSetInvalidated() {

		switch (value) {
		case 1:
			// custom comparator to sort the array list
			Collections.sort(objects, new Comparator() {
				// Comparing d2 against d1 puts later start dates first. Equal dates fall back to
				// lowercase names ascending, so two events on one day named "Beta" and "alpha"
				// come out as alpha, then Beta.
				public int compare(Object o1, Object o2) {

					Event p1 = (Event) o1;
					Event p2 = (Event) o2;
					Date d1 = utilClass.convertToDateFormat(p1.startDate);
					Date d2 = utilClass.convertToDateFormat(p2.startDate);

					if (d2.compareTo(d1) == 0) {
						String s1 = p1.eventName.toLowerCase();
						String s2 = p2.eventName.toLowerCase();
						return s1.compareTo(s2);

					} else {
						return d2.compareTo(d1);

					}
					
				}
			});
			break;

		case 2:

			// custom comparator to sort the array list
			Collections.sort(objects, new Comparator() {
				// Same tie-break as mode 1, but d1 is compared against d2, so the earliest start
				// date comes first.
				public int compare(Object o1, Object o2) {

					Event p1 = (Event) o1;
					Event p2 = (Event) o2;
					Date d1 = utilClass.convertToDateFormat(p1.startDate);
					Date d2 = utilClass.convertToDateFormat(p2.startDate);

					if (d1.compareTo(d2) == 0) {
						String s1 = p1.eventName.toLowerCase();
						String s2 = p2.eventName.toLowerCase();
						return s1.compareTo(s2);

					} else {
						return d1.compareTo(d2);

					}
				}
			});
			break;
		case 3:
			// custom comparator to sort the array list
			Collections.sort(objects, new Comparator() {
				// Compares names only, after lowercasing, so "apple" and "Apple" tie and keep
				// their relative order because Collections.sort is stable.
				public int compare(Object o1, Object o2) {

					Event p1 = (Event) o1;
					Event p2 = (Event) o2;
					String s1 = p1.eventName.toLowerCase();
					String s2 = p2.eventName.toLowerCase();
					return s1.compareTo(s2);

				}
			});
			break;
		case 4:
			// custom comparator to sort the array list
			Collections.sort(objects, new Comparator() {
				// The arguments are swapped relative to mode 3, which gives names from Z to A.
				public int compare(Object o1, Object o2) {

					Event p1 = (Event) o1;
					Event p2 = (Event) o2;
					String s1 = p1.eventName.toLowerCase();
					String s2 = p2.eventName.toLowerCase();
					return s2.compareTo(s1);

				}
			});
			break;
		}

	}



	/**
	 * A recycled convertView keeps its ViewHolder, so every field below is set again on each call;
	 * any field left unset would keep the row's previous event.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View lView = convertView;
		final ViewHolder lHolder;
		if (lView == null) {
			LayoutInflater lLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			lView = lLayoutInflater.inflate(R.layout.row_events_list, null);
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

		// Background, text and icon colors are rebuilt from the activity's color strings on every
		// bind; Color.parseColor throws IllegalArgumentException for a string it cannot parse.
		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(10);
		shape.setColor(Color.parseColor(context.eventboxbackColor));
		LinearLayout ll = (LinearLayout) lView
				.findViewById(R.id.ll_event_box);
		ll.setBackground(shape);
		lHolder.eventName.setTextColor(Color.parseColor(context.eventtitlefontColor));
		lHolder.event_duration.setTextColor(Color.parseColor(context.eventbodyfontColor));
		lHolder.event_venue.setTextColor(Color.parseColor(context.eventbodyfontColor));
		lHolder.iv_time.setColorFilter(Color.parseColor(context.iconbackColor), PorterDuff.Mode.SRC_ATOP);
		lHolder.iv_location.setColorFilter(Color.parseColor(context.iconbackColor), PorterDuff.Mode.SRC_ATOP);

		final Event selectedevent;
		selectedevent = objects.get(position);
		lHolder.eventName.setText(selectedevent.eventName);
		// Stays empty when the event has no duration date. Otherwise it becomes the start and end
		// converted from UtilClass.inputDateFormat to the event's own dateFormat, joined as "start
		// - end".
		String time = "";

		// Only the first row shows the tv_select_event label.
		if (position == 0)
			((TextView) lView.findViewById(R.id.tv_select_event))
					.setVisibility(View.VISIBLE);
		else
			((TextView) lView.findViewById(R.id.tv_select_event))
					.setVisibility(View.GONE);
		// UtilClass.DATEFORMAT is static, so the most recently bound row with a non-blank
		// dateFormat sets it for any code that reads it next.
		if (!UtilClass.isNullOrBlank(selectedevent.dateFormat))

		{
			UtilClass.DATEFORMAT = selectedevent.dateFormat;
			System.out.println("UtilClass.DATEFORMAT: " + UtilClass.DATEFORMAT);
		}

		// For time format

		if (selectedevent.getDurationDate().trim().length() > 0)

		{

			String start_time = UtilClass.TimeStampConverter(
					UtilClass.inputDateFormat, selectedevent.startDate
							.toString().trim(), selectedevent.dateFormat);
			String endtime = UtilClass.TimeStampConverter(
					UtilClass.inputDateFormat, selectedevent.endDate.toString()
							.trim(), selectedevent.dateFormat);
			time = start_time + " - " + endtime;

		}

		final ProgressBar spinner = (ProgressBar) lView
				.findViewById(R.id.loading);

		// Hidden until a logo finishes loading, so rows whose logo fails or is absent never show
		// this frame.
		lHolder.ll_abc1.setVisibility(View.GONE);

		if ((selectedevent.eventLogo != null)
				&& (selectedevent.eventLogo.trim().length() > 0)

		)

		{
			final ViewHolder holder = lHolder;

			String eventlogo = "";
			// A logo that does not begin with "http" is treated as a path and prefixed with the
			// CMS base URL; both http and https values pass through unchanged.
			if (!selectedevent.eventLogo.startsWith("http"))

			{
				eventlogo = "https://eventcms.example/" + selectedevent.eventLogo;
			} else
				eventlogo = selectedevent.eventLogo;

			imageLoader.displayImage(eventlogo, lHolder.eventLogo, options,

			new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					spinner.setVisibility(View.VISIBLE);
					holder.eventLogo.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					spinner.setVisibility(View.GONE);
					holder.eventLogo.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					spinner.setVisibility(View.GONE);
					holder.eventLogo.setVisibility(View.VISIBLE);
					holder.ll_abc1.setVisibility(View.VISIBLE);
				}
			},

			new ImageLoadingProgressListener() {
				@Override
				public void onProgressUpdate(String imageUri, View view,
						int current, int total) {
					// Percent of bytes loaded, rounded; for example, 512 of 2048 gives round(25.0)
					// = 25.
					spinner.setProgress(Math.round(100.0f * current / total));
				}
			});

		} else {
			// With no logo any earlier load on this row is cancelled and its spinner hidden.
			imageLoader.cancelDisplayTask(lHolder.eventLogo);
			lHolder.eventLogo.setImageDrawable(null);
			spinner.setVisibility(View.GONE);
			lHolder.eventLogo.setVisibility(View.VISIBLE);
		}

		// With a duration this shows the time, a line break and the short address; without one it
		// shows only the short address.
		lHolder.eventDuration
				.setText(((selectedevent.getDurationDate().trim().length() > 0) ? (time + System
						.getProperty("line.separator")) : "")
						+ selectedevent.shortAddress);

		lHolder.event_duration.setText(time);

		// The venue row is hidden first because a recycled row may still show a previous event's
		// venue.
		lHolder.ll_event_venue.setVisibility(View.GONE);
		if (selectedevent != null
				&& !UtilClass.isNullOrBlank(selectedevent.shortAddress)) {
			lHolder.ll_event_venue.setVisibility(View.VISIBLE);
			lHolder.event_venue.setText(selectedevent.shortAddress);
		}
		// A new listener is set on every bind, so its closure always captures the event now at
		// this position.
		lView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String accessToken = null;
				final AppPreferences pref = new AppPreferences(context);

				System.out.println("==== clicked on ======: "
						+ selectedevent.eventID);
				// The action log and analytics below read the event back from
				// utilClass.currentevents instead of from selectedevent.
				utilClass.currentevents = selectedevent;

				if (UtilClass.isNetworkAvailable(context)) {
					// The action is logged only when a network is available; the download logic
					// below runs either way.
					new RegisterUserActionTask(context, "", new CompleteTask() {
						@Override
						public void completeTask(Object obj) {
						}
					}).execute("0", "16", utilClass.user.userID,
							utilClass.currentevents.eventID);
				} else
					Toast.makeText(context, R.string.nonet, Toast.LENGTH_SHORT)
							.show();

				MyApplication.setGATracking(context, "Event", "Download",
						utilClass.currentevents.eventName, null);

				final String lastUpdatedDate = pref
						.LoadPreferences(selectedevent.eventID);
				// lastUpdatedDate comes from the preference keyed by the event ID, which the
				// download tasks below write when they complete.
				pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT
						.name(), utilClass.currentevents.eventID);

				final DataBaseHandler dbHandler = DataBaseHandler
						.getInstance(context);

				// There are three paths. If event data is downloaded and a user-data timestamp
				// exists, media download starts directly. If event data is downloaded but there is
				// no timestamp, RefreshTask runs first. If there is no event data, a full download
				// task runs.
				final String lastupdateduserdata = pref
						.LoadPreferences(AppPreferences.Storage.LAST_UPDATED_USER_DATA
								.name());
				// download event information file if not downloaded
				if (!UtilClass.isNullOrBlank(lastUpdatedDate)) {
					// skip data sync if event info sync already done.
					if (UtilClass.isNullOrBlank(lastupdateduserdata)) {
						// After the refresh, the user-data timestamp is saved in "MMM d, yyyy h:mm
						// a" form (abbreviated month, day, year, 12-hour time with AM/PM) before
						// media download starts, so the next tap skips the refresh.
						new RefreshTask(context, new ProcessTask() {
							@Override
							public void completeTask() {
								SimpleDateFormat sdf = new SimpleDateFormat(
										"MMM d, yyyy h:mm a");
								String dateTime = sdf.format(new Date(System
										.currentTimeMillis()));
								pref.SavePreferences(
										AppPreferences.Storage.LAST_UPDATED_USER_DATA
												.name(), dateTime);

								utilClass.downloadEventMedia(context, dbHandler, selectedevent);
							}

						}, true, "3").execute();

					} else
						utilClass.downloadEventMedia(context, dbHandler,
								selectedevent);
				} else

				{

					// The flag picks GenericDataDownloadTask or DataDownloadTask. Both get the
					// same arguments, a null access token, and on completion store the timestamp
					// under the event ID and start the media download.
					if (UtilClass.IS_OPTIMIZED_SERVICE)

					{
						new GenericDataDownloadTask(context, true, accessToken,
								dbHandler, selectedevent.eventID,
								utilClass.user.userID, new ProcessTask() {
									@Override
									public void completeTask() {
										SimpleDateFormat sdf = new SimpleDateFormat(
												"MMM d, yyyy h:mm a");
										String dateTime = sdf
												.format(new Date(System
														.currentTimeMillis()));
										// The key is this row's selectedevent, not the shared
										// currentevents read when the task finishes.
										pref.SavePreferences(
												selectedevent.eventID,
												dateTime);
										utilClass.downloadEventMedia(context,
												dbHandler, selectedevent);
									}

								}).execute();

					} else
						new DataDownloadTask(context, true, accessToken,
								dbHandler, selectedevent.eventID,
								utilClass.user.userID, new ProcessTask() {
									@Override
									public void completeTask() {
										SimpleDateFormat sdf = new SimpleDateFormat(
												"MMM d, yyyy h:mm a");
										String dateTime = sdf
												.format(new Date(System
														.currentTimeMillis()));
										pref.SavePreferences(
												selectedevent.eventID,
												dateTime);
										utilClass.downloadEventMedia(context,
												dbHandler, selectedevent);
									}

								}).execute();
				}
			}

		});

		return lView;
	}

	/**
	 * Row views are looked up once at inflation and kept on the row's tag.
	 */
	class ViewHolder {
		TextView eventName, eventDuration, event_duration, event_venue;
		ImageView iv_time, iv_location;
		LinearLayout ll_event_duration, ll_event_venue;
		ImageView eventLogo;
		FrameLayout ll_abc1;
	}

}
