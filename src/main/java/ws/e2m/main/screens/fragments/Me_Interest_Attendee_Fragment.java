/*
 * Shows the signed-in user's bookmarked attendees for the current event as a list read from the
 * local database, with a tap opening the attendee detail screen and a per-row bookmark toggle.
 * onCreate prepares the shared image loader and display options, and onCreateView wires the
 * header, home button, swipe-to-refresh and item clicks before calling init, which reads the
 * bookmark string for entity "5" and loads the matching attendees into the inner adapter. The
 * adapter draws each row and, on a bookmark tap, updates the local table, redraws the icon and
 * sends the change to the server through BookmarkNew_Task. A positive server status is logged to
 * Google Analytics. Removing a bookmark calls init again so the row leaves the list. Most shared
 * state (util, databaseHandler, pref) lives on the hosting MainHome_Activity, so every path
 * assumes the fragment is attached to that activity.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Acts as the home-button click listener, the swipe-refresh listener and a ChangeBrand target
 * whose branding call recolours the header.
 */
public class Me_Interest_Attendee_Fragment extends Fragment implements View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {

	private TextView tv_taplink, tv_webview, tv_title;
	private View v;
	private LayoutInflater li;
	private ImageView homebtn;
	boolean isDetailClick = false;
	/**
	 * Shared with every adapter built in init, so all rows use one loader and one set of display
	 * options.
	 */
	ImageLoader imageLoader;
	DisplayImageOptions options;
	public AppPreferences pref;
	private SwipeRefreshLayout swipeLayout;
	private ListView lv_me_list;
	private LinearLayout ll_no_result;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Empty or failed URIs fall back to the placeholder drawable, and RGB_565 stores two bytes
		// per pixel instead of four. Results are cached in memory and on disk and fade in over 300
		// ms.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_speaker_attende).showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
		imageLoader = ImageLoader.getInstance();
		// Initialises the singleton with a default configuration; the cast fails unless the host
		// is a MainHome_Activity.
		imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) getActivity()));
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.me_list_screen, container, false);
		// The home button belongs to the activity's layout, not this fragment's, so it is looked
		// up through getActivity.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);

		RelativeLayout rl_main_me_interest = (RelativeLayout) view.findViewById(R.id.rl_main_me_interest);
		((MainHome_Activity) getActivity()).setBackground(rl_main_me_interest);

		// Hide the header and home button on tablets
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			RelativeLayout headerView = (RelativeLayout) view.findViewById(R.id.include_header);
			headerView.setVisibility(View.GONE);
			homebtn.setVisibility(View.GONE);
		}

		tv_title = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		// The caption is fetched by the current event ID and the list key "12", passed as a
		// string.
		tv_title.setText(((MainHome_Activity) getActivity()).databaseHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(12)));

		lv_me_list = (ListView) view.findViewById(R.id.lv_me_list);
		li = LayoutInflater.from(getActivity());
		v = li.inflate(R.layout.footer, null);

		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) v.findViewById(R.id.tv_webview);

		swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		// The four colours cycle in the refresh spinner while it is showing.
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

		// init writes to lv_me_list and ll_no_result, so it must run after both are assigned
		// above.
		init();

		lv_me_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {
					if (position > -1) {
						Attendee attendee = (Attendee) lv_me_list.getAdapter().getItem(position);
						if (attendee != null) {
							System.out.println("----------ATTENDEE ID:-----" + attendee.attendeeID);
							((MainHome_Activity) getActivity()).currentAttendee = attendee;
							AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();
							// Tablets show the detail in a separate pane, and phones move to it
							// from this fragment through startFragment.
							if (((MainHome_Activity) (getActivity())).util.isTablet) {
								((MainHome_Activity) (getActivity())).util.startTabletDetailsFragment(((MainHome_Activity) (getActivity())), attendesDetail_Fragment, "AttendesDetail_Fragment", true, true);
							} else {
								((MainHome_Activity) getActivity()).util.startFragment(Me_Interest_Attendee_Fragment.this, attendesDetail_Fragment, "AttendesDetail_Fragment");
							}
						}
					}
			}
		});

		// Runs last because it needs the inflated header and title views.
		branding(view);
		return view;
	}

	/**
	 * Does nothing unless a user with a non-blank userID is signed in. In that case the list and
	 * the empty view keep their current visibility.
	 */
	public void init() {
		// *****************Get attendee data from local******************
		if (((MainHome_Activity) getActivity()).util.user != null && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {

			ArrayList<Attendee> attendeeData = null;
			((MainHome_Activity) getActivity()).databaseHandler.open();
			// Returns the stored bookmark data for this event, entity "5" and user. It is passed
			// unchanged to getBookmarkAttendee, which looks up the attendee rows.
			String bookmarkStr = ((MainHome_Activity) getActivity()).databaseHandler.getBookmarkByEntityID(((MainHome_Activity) getActivity()).util.currentevents.eventID, "5", ((MainHome_Activity) getActivity()).util.user.userID);
			if (bookmarkStr != null && bookmarkStr.trim().length() > 0) {
				attendeeData = ((MainHome_Activity) getActivity()).databaseHandler.getBookmarkAttendee(((MainHome_Activity) getActivity()).util.currentevents.eventID, ((MainHome_Activity) getActivity()).util.user.userID, bookmarkStr);
			}
			((MainHome_Activity) getActivity()).databaseHandler.close();
			// A missing or blank bookmark string leaves attendeeData null. Swapping in an empty
			// list lets the adapter and the size check below work unchanged.
			if (attendeeData == null) {
				attendeeData = new ArrayList<Attendee>();
			}
			// Each call installs a new adapter over the freshly read list, replacing the previous
			// one.
			lv_me_list.setAdapter(new AttendesListAdapterNew(getActivity(), android.R.layout.simple_list_item_1, attendeeData, imageLoader, options));

			// Exactly one of the list and the no-result panel is visible after this block.
			if (attendeeData.size() > 0) {
				lv_me_list.setVisibility(View.VISIBLE);
				ll_no_result.setVisibility(View.GONE);
			} else {
				lv_me_list.setVisibility(View.GONE);
				ll_no_result.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onRefresh() {
		// Offline, only a toast appears and the spinner is stopped, so the list is not reloaded.
		// Online, both branches stop the spinner and reload from the local database.
		if (UtilClass.isNetworkAvailable(getActivity())) {
			try {
				if (UtilClass.IS_OPTIMIZED_SERVICE) {
					if (swipeLayout.isRefreshing()) {
						swipeLayout.setRefreshing(false);
					}
					init();
				} else {
					if (swipeLayout.isRefreshing()) {
						swipeLayout.setRefreshing(false);
					}
					init();
				}

			} catch (Exception e) {
				// Any exception thrown by init is dropped here after the spinner is stopped.
				if (swipeLayout.isRefreshing()) {
					swipeLayout.setRefreshing(false);
				}
			}

		} else {
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT)
					.show();
			if (swipeLayout.isRefreshing()) {
				swipeLayout.setRefreshing(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the home button is handled; it toggles the activity's menu through toggle().
		switch (v.getId()) {
			case R.id.btn_home:
				((MainHome_Activity) getActivity()).toggle();
				break;
		}
	}

	/**
	 * Paints both the fragment's header and the activity's header with the event's top-bar colour,
	 * and sets the title background to the event font colour. This also runs on tablets, where the
	 * fragment header is hidden.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout) getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((TextView) view.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Reflectively clears the support Fragment's private child manager after detach. If
			// the field is missing or inaccessible, the RuntimeException crashes the app.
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
	 * Row adapter for the bookmarked attendees; each row reads its bookmark state from the
	 * database and can toggle it.
	 */
	class AttendesListAdapterNew extends ArrayAdapter<Attendee> {

		private ArrayList<Attendee> objects;
		private Activity context;
		ImageLoader imageLoader;
		DisplayImageOptions options;
		private DataBaseHandler databaseHandler;
		/**
		 * True only when the list has more than 9 items. For example, 10 attendees reuse
		 * convertView, while 9 attendees inflate a fresh row on every getView call.
		 */
		boolean isCellReuse = false;
		Animation animZoomout;
		UtilClass util = UtilClass.getInstance();

		public AttendesListAdapterNew(Activity context, int textViewResourceId, ArrayList<Attendee> list, ImageLoader imageLoader, DisplayImageOptions options) {
			super(context, textViewResourceId, list);
			this.objects = list;
			this.context = context;
			this.imageLoader = imageLoader;
			this.options = options;
			// Used for the per-row bookmark lookup; the click handler instead goes through the
			// activity's handler.
			this.databaseHandler = DataBaseHandler.getInstance(context);
			if (list != null && list.size() > 9) {
				isCellReuse = true;
			}
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder viewholder;
			LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// With reuse, a recycled view keeps its holder in the tag, so only new views are
			// inflated and styled.
			if (isCellReuse) {
				if (convertView == null) {
					viewholder = new ViewHolder();
					convertView = li.inflate(R.layout.row_attendes, null);
					viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_attende_name);
					viewholder.tv_designation = (TextView) convertView.findViewById(R.id.tv_attende_desig);
					viewholder.tv_company = (TextView) convertView.findViewById(R.id.tv_attende_company);
					viewholder.iv_attImage = (ImageView) convertView.findViewById(R.id.iv_attendeimage);
					viewholder.tv_name.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());
					viewholder.iv_bookmrk = (ImageView) convertView.findViewById(R.id.iv_bookmrk);
					// The animation field is reloaded on each inflate, and the click handlers play
					// whichever instance was loaded last.
					animZoomout = AnimationUtils.loadAnimation(((MainHome_Activity) context), R.anim.zoomout);
					convertView.setTag(viewholder);
				} else {
					viewholder = (ViewHolder) convertView.getTag();
				}
			} else {
				viewholder = new ViewHolder();
				convertView = li.inflate(R.layout.row_attendes, null);
				viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_attende_name);
				viewholder.tv_designation = (TextView) convertView.findViewById(R.id.tv_attende_desig);
				viewholder.tv_company = (TextView) convertView.findViewById(R.id.tv_attende_company);
				viewholder.iv_attImage = (ImageView) convertView.findViewById(R.id.iv_attendeimage);
				viewholder.tv_name.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());
				viewholder.iv_bookmrk = (ImageView) convertView.findViewById(R.id.iv_bookmrk);
				animZoomout = AnimationUtils.loadAnimation(((MainHome_Activity) context), R.anim.zoomout);
				convertView.setTag(viewholder);
			}
			// The attendee is captured as final because the image and bookmark listeners below
			// read it after getView returns.
			final Attendee attendee = objects.get(position);
			if (objects != null && objects.size() > position) {

				GradientDrawable shape = new GradientDrawable();
				// A 270 px corner radius rounds the badge fully for any view up to 540 px across.
				shape.setCornerRadius(270);
				shape.setColor(((MainHome_Activity) context).util.currentevents.Branding.getIconback());

				final TextView txt_noimg = (TextView) convertView.findViewById(R.id.txt_noimg);
				txt_noimg.setBackground(shape);
				// The initials badge starts hidden and is shown only when there is no image or the
				// image fails to load.
				txt_noimg.setVisibility(View.GONE);

				String lname = "";
				// The setting value "1" gives last-then-first order and "2" gives first-then-last;
				// for example, first "Ana" and last "Ruiz" under "1" show "Ruiz Ana". Any other
				// value leaves the name empty and does not set the badge text.
				String displayFormat = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"), ((MainHome_Activity) getActivity()).util.currentevents.eventID);
				if (displayFormat.equalsIgnoreCase("1")) {
					lname = attendee.lastName + " " + attendee.firstName;

					txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.lastName, attendee.firstName));
				} else if (displayFormat.equalsIgnoreCase("2")) {
					lname = attendee.firstName + " " + attendee.lastName;
					txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.firstName, attendee.lastName));
				}
				viewholder.tv_name.setText(lname);

				// Null designation or company skips setText, so the view keeps its earlier text.
				if (attendee.designation != null) {
					viewholder.tv_designation.setText(attendee.designation);
				}
				if (attendee.company != null) {
					viewholder.tv_company.setText(attendee.company);
				}

				// These views are found on each bind rather than held in the ViewHolder.
				final ProgressBar spinner = (ProgressBar) convertView.findViewById(R.id.loading);
				final LinearLayout ll_loading = (LinearLayout) convertView.findViewById(R.id.ll_loading);

				// Each row bind empties the loader's memory cache, so images are served from the
				// disk cache or the network.
				imageLoader.clearMemoryCache();

				// On the signed-in user's own row, the profile image path from util.user is used
				// instead of the attendee record's image.
				if (((MainHome_Activity) context).util.user != null && ((MainHome_Activity) context).util.user.userID.trim().length() > 0 && ((MainHome_Activity) context).util.user.userID.equalsIgnoreCase(attendee.attendeeID)) {
					if (((MainHome_Activity) context).util.user.imagePath != null && ((MainHome_Activity) context).util.user.imagePath.trim().length() > 0) {
						if (imageLoader != null) {
							// Loading start shows the spinner and hides the photo; failure hides
							// both and shows the initials badge; completion hides the spinner and
							// shows the photo.
							imageLoader.displayImage(((MainHome_Activity) context).util.user.imagePath, viewholder.iv_attImage, options, new SimpleImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri, View view) {
									spinner.setVisibility(View.VISIBLE);
									ll_loading.setVisibility(View.VISIBLE);
									viewholder.iv_attImage.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
									spinner.setVisibility(View.GONE);
									ll_loading.setVisibility(View.GONE);
									viewholder.iv_attImage.setVisibility(View.GONE);
									txt_noimg.setVisibility(View.VISIBLE);
								}

								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									spinner.setVisibility(View.GONE);
									ll_loading.setVisibility(View.GONE);
									viewholder.iv_attImage.setVisibility(View.VISIBLE);
								}

							}, new ImageLoadingProgressListener() {
								@Override
								public void onProgressUpdate(String imageUri, View view, int current, int total) {
									// Converts bytes to a percentage, for example 512 of 2048
									// gives Math.round(25.0) = 25.
									spinner.setProgress(Math.round(100.0f * current / total));
								}
							});
						}
					} else {
						viewholder.iv_attImage.setVisibility(View.GONE);
						txt_noimg.setVisibility(View.VISIBLE);
					}
				} else if (!UtilClass.isNullOrBlank(attendee.attendeeImage)) {
					if (imageLoader != null) {
						imageLoader.displayImage(attendee.attendeeImage, viewholder.iv_attImage, options, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								spinner.setVisibility(View.VISIBLE);
								ll_loading.setVisibility(View.VISIBLE);
								viewholder.iv_attImage.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								spinner.setVisibility(View.GONE);
								ll_loading.setVisibility(View.GONE);
								viewholder.iv_attImage.setVisibility(View.GONE);
								txt_noimg.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								spinner.setVisibility(View.GONE);
								ll_loading.setVisibility(View.GONE);
								viewholder.iv_attImage.setVisibility(View.VISIBLE);
							}

						}, new ImageLoadingProgressListener() {
							@Override
							public void onProgressUpdate(String imageUri, View view, int current, int total) {
								spinner.setProgress(Math.round(100.0f * current / total));
							}
						});
					}
				} else {
					// With no image to load, the initials badge takes the photo's place.
					viewholder.iv_attImage.setVisibility(View.GONE);
					txt_noimg.setVisibility(View.VISIBLE);
				}

			}
			// A NullPointerException while reading, such as from a missing user or event, falls
			// back to the deselected icon without a colour filter.
			try {
				databaseHandler.open();
				// Checks whether this user has bookmarked this attendee under entity "5" for the
				// current event.
				boolean isBookmarked = databaseHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, String.valueOf(5), util.user.userID, attendee.attendeeID);
				if (isBookmarked) {
					viewholder.iv_bookmrk.setImageResource(R.drawable.bookmarknew);
					viewholder.iv_bookmrk.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
				} else {
					viewholder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
					viewholder.iv_bookmrk.setColorFilter(context.getResources().getColor(R.color.bkmrk_dselect));
				}
				databaseHandler.close();
			} catch (NullPointerException e) {
				viewholder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
			}

			final ViewHolder holder = viewholder;

			viewholder.iv_bookmrk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Offline, only a toast appears, and neither the local table nor the icon
					// changes.
					if (UtilClass.isNetworkAvailable(getActivity())) {
						boolean isBookmarked = ((MainHome_Activity) context).databaseHandler.getBookmarkByEntityIDInstanceID(((MainHome_Activity) context).util.currentevents.eventID, String.valueOf(5), ((MainHome_Activity) context).util.user.userID, attendee.attendeeID);

						// A removed bookmark turns the icon grey and calls init, so the row
						// disappears from this bookmarks list. An added bookmark tints the icon
						// and leaves the list as it is.
						if (isBookmarked) {
							((MainHome_Activity) context).databaseHandler.deleteBookmark(((MainHome_Activity) context).util.currentevents.eventID, String.valueOf(5), ((MainHome_Activity) context).util.user.userID, attendee.attendeeID);

							((MainHome_Activity) context).getResources().getString(R.string.bookmark_message_removed);
							holder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
							holder.iv_bookmrk.setColorFilter(context.getResources().getColor(R.color.bkmrk_dselect));
							holder.iv_bookmrk.startAnimation(animZoomout);
							init();
						} else {
							((MainHome_Activity) context).databaseHandler.insertBookmark(((MainHome_Activity) context).util.currentevents.eventID, String.valueOf(5), attendee.attendeeID, ((MainHome_Activity) context).util.user.userID);

							((MainHome_Activity) context).getResources().getString(R.string.bookmark_message_added);
							holder.iv_bookmrk.setImageResource(R.drawable.bookmarknew);
							holder.iv_bookmrk.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
							holder.iv_bookmrk.startAnimation(animZoomout);
						}

						// The access token is loaded only for a signed-in user with a non-blank
						// ID; otherwise null is passed to the task.
						String accessToken = null;
						if (((MainHome_Activity) context).util.user != null && ((MainHome_Activity) context).util.user.userID.trim().length() > 0) {
							accessToken = ((MainHome_Activity) context).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
						}
						// The task receives event ID, user ID, attendee ID and entity "5" in that
						// order, and reports its parsed result to the callback below.
						new BookmarkNew_Task((MainHome_Activity) context, accessToken, new CompleteTask() {
							@Override
							public void completeTask(Object obj) {
								// isAdded stops the callback from touching the fragment after it
								// has been detached.
								if (isAdded() && obj instanceof ParseBookmarkNew) {
									ParseBookmarkNew parser = (ParseBookmarkNew) obj;
									if (!UtilClass.isNullOrBlank(parser.statusCode)) {
										// A non-numeric status code makes parseInt throw
										// NumberFormatException inside this callback.
										int status = Integer.parseInt(parser.statusCode);
										if (status > 0) {
											try {
												((MainHome_Activity) context).databaseHandler.open();
												// Status 1 logs a "Bookmark" event and status 2 logs
												// "Remove Bookmark", both under the category
												// "<event>-Attendee" with the label
												// "<event>-<attendee name>". Other positive codes
												// only open and close the database.
												if (status == 1) {
													// Google Analytics
													EasyTracker tracker = EasyTracker.getInstance((MainHome_Activity) context);
													tracker.send(MapBuilder.createEvent(util.currentevents.eventName + "-" + "Attendee", "Bookmark", util.currentevents.eventName + "-" + attendee.attendeeName, null).build());
												} else if (status == 2) {
													// Google Analytics
													EasyTracker tracker = EasyTracker.getInstance((MainHome_Activity) context);
													tracker.send(MapBuilder.createEvent(util.currentevents.eventName + "-" + "Attendee", "Remove Bookmark", util.currentevents.eventName + "-" + attendee.attendeeName, null).build());
												}
											} catch (SQLException e) {
												e.printStackTrace();
											} finally {
												// The finally block closes the handler even if
												// opening it threw SQLException.
												if (((MainHome_Activity) context).databaseHandler != null) {
													((MainHome_Activity) context).databaseHandler.close();
												}
											}
										} else {
											// A zero or negative status shows the server's
											// message, if one is present.
											if (parser.message != null && parser.message.trim().length() > 0) {
												Toast.makeText((MainHome_Activity) context, parser.message, Toast.LENGTH_SHORT).show();
											}
										}
									} else {
										// A null or blank status code also shows the server's
										// message, if one is present.
										if (parser.message != null && parser.message.trim().length() > 0) {
											Toast.makeText((MainHome_Activity) context, parser.message, Toast.LENGTH_SHORT).show();
										}
									}
								}

							}
						}).execute(((MainHome_Activity) context).util.currentevents.eventID, ((MainHome_Activity) context).util.user.userID, attendee.attendeeID, String.valueOf(5));
					} else {
						Toast.makeText(((MainHome_Activity) context), R.string.nonet, Toast.LENGTH_SHORT).show();
					}
				}
			});
			// Returns the row whether it was inflated on this call or recycled.
			return convertView;
		}

		/**
		 * Holds the row's views so that recycled rows avoid repeated findViewById calls.
		 */
		private class ViewHolder {
			TextView tv_name, tv_designation, tv_company;
			ImageView iv_bookmrk, iv_attImage;
		}
	}
}
