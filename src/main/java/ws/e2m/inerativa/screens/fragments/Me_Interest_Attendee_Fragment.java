/*
 * Shows the logged-in user's bookmarked attendees for the current event, read from the local
 * database, and lets each row toggle its bookmark. onCreate prepares the shared image loader and
 * display options. onCreateView builds the views, calls init to fill an AttendesListAdapterNew,
 * and routes row taps to an attendee detail screen. Each row draws a name, an avatar or initials
 * and a bookmark icon; tapping the icon updates the local database at once, then sends the change
 * through BookmarkNew_Task and reports the reply by toast or analytics event. Swipe refresh and
 * bookmark removal both rerun init, which replaces the adapter.
 */
package ws.e2m.inerativa.screens.fragments;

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

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.BookmarkNew_Task;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.parser.ParseBookmarkNew;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class Me_Interest_Attendee_Fragment extends Fragment implements View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {
	private LayoutInflater li;
	private View v;
	private ImageView homebtn;
	private ListView lv_me_list;
	private TextView tv_taplink,tv_webview;
	private TextView tv_title;
	private LinearLayout ll_no_result;
	/**
	 * Process-wide loader from ImageLoader.getInstance(), configured in onCreate and handed to
	 * every adapter built by init.
	 */
	ImageLoader imageLoader;
	public AppPreferences pref;
	boolean isDetailClick = false;
	/**
	 * Built once in onCreate and reused for every avatar request, so each row shares the same
	 * placeholder, caching and fade settings.
	 */
	DisplayImageOptions options;
	private SwipeRefreshLayout swipeLayout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Empty URIs and failed loads both show the same placeholder drawable. Images are cached
		// in memory and on disk, downsampled by powers of two, decoded as RGB_565 and faded in
		// over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		imageLoader = ImageLoader.getInstance();
		// Needs the host to be a MainHome_Activity; the cast fails with ClassCastException under
		// any other activity.
		imageLoader.init(ImageLoaderConfiguration
				.createDefault((MainHome_Activity) getActivity()));
	}

	@SuppressLint("NewApi") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.me_list_screen, container, false);

		// The home button and the title text view are looked up in the activity's layout, not in
		// this fragment's view, so they belong to the host screen.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
		RelativeLayout rl_main_me_interest = (RelativeLayout) view.findViewById(R.id.rl_main_me_interest);
		((MainHome_Activity) getActivity()).setBackground(rl_main_me_interest);
		
		// On tablets the fragment's own header and the home button are hidden.
		if(((MainHome_Activity) getActivity()).util.isTablet){
			RelativeLayout headerView = (RelativeLayout) view.findViewById(R.id.include_header);
			headerView.setVisibility(View.GONE);
			homebtn.setVisibility(View.GONE);
		}
		
		tv_title = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		// The title caption comes from the database for the current event, using the fixed list
		// key "12".
		tv_title.setText(((MainHome_Activity) getActivity()).databaseHandler
				.getHeaderCaptionforList(
						((MainHome_Activity) getActivity()).util.currentevents.eventID,
						String.valueOf(12)));
		lv_me_list = (ListView) view.findViewById(R.id.lv_me_list);

		li = LayoutInflater.from(getActivity());
		v = li.inflate(R.layout.footer, null);
		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) v.findViewById(R.id.tv_webview);

		swipeLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		// Runs before the item click listener and branding are set, so the list is already filled
		// when the view is returned.
		init();

		lv_me_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterview, View v,
					int position, long id) {

				// Rows whose adapter item is null are ignored.
				if (position > -1) {
					Attendee attendee = (Attendee) lv_me_list.getAdapter()
							.getItem(position);
					if (attendee != null) {
						System.out.println("----------ATTENDEE ID:-----"
								+ attendee.attendeeID);

						((MainHome_Activity) getActivity()).currentAttendee = attendee;

						AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();

						// Tablets show the detail in the tablet details area; phones replace this
						// fragment through util.startFragment.
						if (((MainHome_Activity) getActivity()).util.isTablet) {
							((MainHome_Activity) getActivity()).util
									.startTabletDetailsFragment(
											((MainHome_Activity) getActivity()),
											attendesDetail_Fragment,
											"AttendesDetail_Fragment", true,
											true);
						} else {
							((MainHome_Activity) getActivity()).util
									.startFragment(
											Me_Interest_Attendee_Fragment.this,
											attendesDetail_Fragment,
											"AttendesDetail_Fragment");
						}
					}
				}
			}

		});

		branding(view);

		return view;
	}

	/**
	 * Only acts when a user with a non-blank ID is logged in; otherwise it returns without
	 * touching the list or its adapter. It reads the bookmark string for the current event, entity
	 * type "5" and that user, and only when that string is non-blank asks the database for the
	 * matching attendees. Each call builds a new adapter, so calling it again (refresh, bookmark
	 * removal) fully replaces the rows.
	 */
	public void init() {

		if (((MainHome_Activity) getActivity()).util.user != null
				&& ((MainHome_Activity) getActivity()).util.user.userID
						.trim().length() > 0) {

			ArrayList<Attendee> attendeeData = null;

			((MainHome_Activity) getActivity()).databaseHandler.open();
			String bookmarkStr = ((MainHome_Activity) getActivity()).databaseHandler
					.getBookmarkByEntityID(
							((MainHome_Activity) getActivity()).util.currentevents.eventID,
							"5",
							((MainHome_Activity) getActivity()).util.user.userID);
			if (bookmarkStr != null && bookmarkStr.trim().length() > 0) {
				attendeeData = ((MainHome_Activity) getActivity()).databaseHandler
						.getBookmarkAttendee(
								((MainHome_Activity) getActivity()).util.currentevents.eventID,
								((MainHome_Activity) getActivity()).util.user.userID,
								bookmarkStr);
			}
			((MainHome_Activity) getActivity()).databaseHandler.close();

			// A missing result becomes an empty list so the adapter always gets a non-null list
			// and the empty-state branch below applies.
			if (attendeeData == null) {
				attendeeData = new ArrayList<Attendee>();
			}

			lv_me_list.setAdapter(new AttendesListAdapterNew(getActivity(),
					android.R.layout.simple_list_item_1, attendeeData,
					imageLoader, options));
			// Exactly one of the list and the no-result panel is visible: for example 3 attendees
			// show the list, 0 attendees show ll_no_result.
			if (attendeeData.size() > 0) {
				lv_me_list.setVisibility(View.VISIBLE);
				ll_no_result.setVisibility(View.GONE);
			} else {
				lv_me_list.setVisibility(View.GONE);
				ll_no_result.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Binds one bookmarked attendee per row: name, designation, company, avatar or initials, and a
	 * bookmark toggle that writes locally and syncs to the server. It reads event, user and
	 * branding from the MainHome_Activity given as context.
	 */
	class AttendesListAdapterNew extends ArrayAdapter<Attendee> {

		private ArrayList<Attendee> objects;
		private Activity context;
		ImageLoader imageLoader;
		DisplayImageOptions options;
		/**
		 * Separate handle from DataBaseHandler.getInstance, used for the bookmark check while
		 * binding; the click handler uses the activity's databaseHandler instead.
		 */
		private DataBaseHandler databaseHandler;
		/**
		 * Loaded again every time a row is inflated; the bookmark click plays whichever instance
		 * was loaded last.
		 */
		Animation animZoomout;
		UtilClass util = UtilClass.getInstance();
		boolean isCellReuse = false;

		public AttendesListAdapterNew(Activity context,
				int textViewResourceId, ArrayList<Attendee> list,
				ImageLoader imageLoader, DisplayImageOptions options) {
			super(context, textViewResourceId, list);
			objects = list;
			this.context = context;
			this.imageLoader = imageLoader;
			this.options = options;
			databaseHandler = DataBaseHandler
					.getInstance(context);
			// Row views are recycled only for lists of ten or more entries
			if(list!=null && list.size()>9)
				isCellReuse = true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewholder;
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Both branches wire the same ViewHolder; only the recycling mode reuses convertView
			// and its tag, while the other ignores convertView completely.
			if(isCellReuse){
				if (convertView == null) {
					viewholder = new ViewHolder();
					convertView = li.inflate(R.layout.row_attendes, null);

					viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_attende_name);

					viewholder.tv_designation = (TextView) convertView .findViewById(R.id.tv_attende_desig);

					viewholder.tv_company = (TextView) convertView .findViewById(R.id.tv_attende_company);

					viewholder.iv_attImage = (ImageView) convertView .findViewById(R.id.iv_attendeimage);

					// The name color comes from the event branding font color and is set once per
					// inflated row.
					viewholder.tv_name.setTextColor(((MainHome_Activity)context).util.currentevents.Branding.getFont());

					viewholder.iv_bookmrk = (ImageView) convertView .findViewById(R.id.iv_bookmrk);

					animZoomout = AnimationUtils .loadAnimation(((MainHome_Activity) context), R.anim.zoomout);

					convertView.setTag(viewholder);
				}else {
					viewholder = (ViewHolder) convertView.getTag();
				}
			}else{
				viewholder = new ViewHolder();
				convertView = li.inflate(R.layout.row_attendes, null);

				viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_attende_name);

				viewholder.tv_designation = (TextView) convertView .findViewById(R.id.tv_attende_desig);

				viewholder.tv_company = (TextView) convertView .findViewById(R.id.tv_attende_company);

				viewholder.iv_attImage = (ImageView) convertView .findViewById(R.id.iv_attendeimage);

				viewholder.tv_name.setTextColor(((MainHome_Activity)context).util.currentevents.Branding.getFont());

				viewholder.iv_bookmrk = (ImageView) convertView .findViewById(R.id.iv_bookmrk);

				animZoomout = AnimationUtils .loadAnimation(((MainHome_Activity) context), R.anim.zoomout);

				convertView.setTag(viewholder);
			}

			final Attendee attendee = objects.get(position);

			if (objects != null && objects.size() > position) {

				// A round background in the branding icon color for the initials shown when there
				// is no avatar; it starts hidden and is shown only when no image is available.
				GradientDrawable shape = new GradientDrawable();
				shape.setCornerRadius(270);
				shape.setColor(((MainHome_Activity) context).util.currentevents.Branding
						.getIconback());
				final TextView txt_noimg = (TextView) convertView.findViewById(R.id.txt_noimg);
				txt_noimg.setBackground(shape);
				txt_noimg.setVisibility(View.GONE);

				String lname="";

				// The name order is a per-event setting read from the activity's database for
				// every row bound.
				String displayFormat = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"),
						((MainHome_Activity) getActivity()).util.currentevents.eventID);

				// "1": last name first, "2": first name first
				if(displayFormat.equalsIgnoreCase("1")){
					// For example, lastName "Lee" and firstName "Ann" give "Lee Ann" for format
					// "1" and "Ann Lee" for "2". Any other value leaves the name empty and the
					// initials text unchanged.
					lname = attendee.lastName + " "+ attendee.firstName;
					txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.lastName, attendee.firstName));
				} else if(displayFormat.equalsIgnoreCase("2")){
					lname = attendee.firstName + " "+attendee.lastName;
					txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.firstName, attendee.lastName));
				}

				viewholder.tv_name.setText(lname);
				// Designation and company are set only when non-null; a null value leaves the
				// view's current text in place.
				if (attendee.designation != null) {
					viewholder.tv_designation.setText(attendee.designation);
				}
				if (attendee.company != null) {
					viewholder.tv_company.setText(attendee.company);
				}

				final ProgressBar spinner = (ProgressBar) convertView
						.findViewById(R.id.loading);
				final LinearLayout ll_loading = (LinearLayout) convertView
						.findViewById(R.id.ll_loading);

				imageLoader.clearMemoryCache();
				final ViewHolder holder = viewholder;

				// When the row is the logged-in user (IDs compared ignoring case), the avatar
				// comes from the user's own imagePath instead of the attendee record.
				if(((MainHome_Activity) context).util.user != null
						&& ((MainHome_Activity) context).util.user.userID
						.trim().length() > 0 && ((MainHome_Activity) context).util.user.userID.equalsIgnoreCase(attendee.attendeeID)){

					if(((MainHome_Activity) context).util.user.imagePath != null
							&& ((MainHome_Activity) context).util.user.imagePath
							.trim().length() > 0){
						if(imageLoader!=null){
							imageLoader.displayImage(((MainHome_Activity) context).util.user.imagePath,
									viewholder.iv_attImage, options,
									new SimpleImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri, View view) {
									// While loading, the spinner panel replaces the image; failure
									// swaps in the initials, success shows the image.
									spinner.setVisibility(View.VISIBLE);
									ll_loading.setVisibility(View.VISIBLE);
									holder.iv_attImage.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason){
									spinner.setVisibility(View.GONE);
									ll_loading.setVisibility(View.GONE);
									holder.iv_attImage.setVisibility(View.GONE);
									txt_noimg.setVisibility(View.VISIBLE);
								}

								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									spinner.setVisibility(View.GONE);
									ll_loading.setVisibility(View.GONE);
									holder.iv_attImage.setVisibility(View.VISIBLE);
								}
							}, new ImageLoadingProgressListener() {
								@Override
								public void onProgressUpdate(String imageUri, View view, int current, int total) {
									// Converts bytes loaded to a percentage, for example 512 of
									// 2048 gives 25.
									spinner.setProgress(Math.round(100.0f * current / total));
								}
							});
						}
					}else {
						// A user without an image path gets the initials instead.
						viewholder.iv_attImage.setVisibility(View.GONE);
						txt_noimg.setVisibility(View.VISIBLE);
					}
				}else {
					// Other attendees use attendeeImage; a null or blank value goes straight to
					// the initials.
					if (!UtilClass.isNullOrBlank(attendee.attendeeImage)) {
						if(imageLoader!=null){
							imageLoader.displayImage(attendee.attendeeImage,
									viewholder.iv_attImage, options,
									new SimpleImageLoadingListener() {
										@Override
										public void onLoadingStarted(String imageUri, View view) {
											spinner.setVisibility(View.VISIBLE);
											ll_loading.setVisibility(View.VISIBLE);
											holder.iv_attImage.setVisibility(View.GONE);
										}

										@Override
										public void onLoadingFailed(String imageUri, View view, FailReason failReason){
											spinner.setVisibility(View.GONE);
											ll_loading.setVisibility(View.GONE);
											holder.iv_attImage.setVisibility(View.GONE);
											txt_noimg.setVisibility(View.VISIBLE);
										}

										@Override
										public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
											spinner.setVisibility(View.GONE);
											ll_loading.setVisibility(View.GONE);
											holder.iv_attImage.setVisibility(View.VISIBLE);
										}
									}, new ImageLoadingProgressListener() {
										@Override
										public void onProgressUpdate(String imageUri, View view, int current, int total) {
											spinner.setProgress(Math.round(100.0f * current / total));
										}
									});
						}
					}else {
						viewholder.iv_attImage.setVisibility(View.GONE);
						txt_noimg.setVisibility(View.VISIBLE);
					}
				}
			}

			// The bookmark icon reflects the local database: filled and tinted with the branding
			// icon color when bookmarked, the deselected drawable and color otherwise.
			try {
				databaseHandler.open();
				if (databaseHandler
						.getBookmarkByEntityIDInstanceID(util.currentevents.eventID,
								"5",
								util.user.userID, attendee.attendeeID)) {
					viewholder.iv_bookmrk.setImageResource(R.drawable.bookmarknew);
					viewholder.iv_bookmrk
					.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding
							.getIconback());
				} else {

					viewholder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
					viewholder.iv_bookmrk.setColorFilter(context.getResources().getColor(R.color.bkmrk_dselect));
				}
				databaseHandler.close();
			} catch (NullPointerException e) {

				// A NullPointerException, such as util.user being null when util.user.userID is
				// read, falls back to the deselected drawable without setting its tint.
				viewholder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
			}

			final ViewHolder holder = viewholder;

			// The click handler captures this row's attendee and holder, so a recycled row gets a
			// fresh listener on every bind.
			viewholder.iv_bookmrk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Without a network connection nothing changes locally or remotely; only the
					// no-network toast is shown.
					if (UtilClass.isNetworkAvailable(getActivity())) {

						// The local database decides the direction: an existing bookmark is
						// deleted, a missing one is inserted, and the icon is updated before the
						// server answers.
						if (((MainHome_Activity) context).databaseHandler
								.getBookmarkByEntityIDInstanceID(
										((MainHome_Activity) context).util.currentevents.eventID,
										"5",
										((MainHome_Activity) context).util.user.userID,
										attendee.attendeeID)) {
							((MainHome_Activity) context).databaseHandler
							.deleteBookmark(
									((MainHome_Activity) context).util.currentevents.eventID,
									"5",
									((MainHome_Activity) context).util.user.userID,
									attendee.attendeeID);

							((MainHome_Activity) context).getResources().getString(
									R.string.bookmark_message_removed);
							holder.iv_bookmrk
							.setImageResource(R.drawable.bookmark_deselect);
							holder.iv_bookmrk.setColorFilter(context.getResources().getColor(R.color.bkmrk_dselect));
							holder.iv_bookmrk.startAnimation(animZoomout);
							
							// Rebuilding the list after a removal drops the unbookmarked attendee
							// from this screen immediately.
							init();

						} else {
							((MainHome_Activity) context).databaseHandler
							.insertBookmark(
									((MainHome_Activity) context).util.currentevents.eventID,
									"5",
									attendee.attendeeID,
									((MainHome_Activity) context).util.user.userID);
							((MainHome_Activity) context).getResources().getString(
									R.string.bookmark_message_added);
							holder.iv_bookmrk
							.setImageResource(R.drawable.bookmarknew);
							holder.iv_bookmrk
							.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding
									.getIconback());
							holder.iv_bookmrk.startAnimation(animZoomout);
						}
						// The access token is loaded only for a logged-in user; otherwise the task
						// gets null.
						String accessToken = null;
						if (((MainHome_Activity) context).util.user != null
								&& ((MainHome_Activity) context).util.user.userID
								.trim().length() > 0) {
							accessToken = ((MainHome_Activity) context).pref
									.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
											.name());
						}

						// Sends the same event, user, attendee and entity type "5" that were just
						// changed locally, whichever direction was taken.
						new BookmarkNew_Task(
								((MainHome_Activity) context), accessToken,
								new CompleteTask() {
									@Override
									public void completeTask(Object obj) {
										// Replies that arrive after the fragment is removed are
										// dropped, so no toast or analytics uses a detached
										// screen.
										if (isAdded()) {
											if (obj instanceof ParseBookmarkNew) {
												ParseBookmarkNew parser = (ParseBookmarkNew) obj;

												// A blank status code only shows the server message,
												// if any. A non-numeric code makes parseInt throw
												// NumberFormatException.
												if (UtilClass.isNullOrBlank(parser.statusCode)) {
													if (parser.message != null && parser.message.trim().length() > 0) {
														Toast.makeText(((MainHome_Activity) context),
																parser.message,
																Toast.LENGTH_SHORT).show();
													}
												}else {
													int status = Integer.parseInt(parser.statusCode);

													// Positive status means success: 1 sends a
													// "Bookmark" analytics event, 2 sends "Remove
													// Bookmark", and other positive values send nothing.
													// The database is opened and always closed around
													// it.
													if (status > 0) {
														try {
															((MainHome_Activity) context).databaseHandler.open();

															if (status == 1) {
																EasyTracker easyTracker = EasyTracker.getInstance((MainHome_Activity) context);
																easyTracker.send(MapBuilder.createEvent(
																		util.currentevents.eventName+"-Attendee",
																		"Bookmark",
																		util.currentevents.eventName+"-"+attendee.attendeeName,
																		null).build());
															}
															else if (status == 2) {

																EasyTracker easyTracker = EasyTracker.getInstance((MainHome_Activity) context);
																easyTracker.send(MapBuilder.createEvent(
																		util.currentevents.eventName+"-Attendee",
																		"Remove Bookmark",
																		util.currentevents.eventName+"-"+attendee.attendeeName,
																		null).build());
															}
														} catch (SQLException e) {
															e.printStackTrace();
														} finally {
															if (((MainHome_Activity) context).databaseHandler != null)
																((MainHome_Activity) context).databaseHandler.close();
														}

													} else {

														// Zero or negative status shows the server message
														// when it is non-blank.
														if (parser.message != null
																&& parser.message.trim().length() > 0) {

															Toast.makeText(
																	((MainHome_Activity) context),
																	parser.message,
																	Toast.LENGTH_SHORT)
																	.show();
														}
													}
												}
											}
										}
									}

								}).execute(
										((MainHome_Activity) context).util.currentevents.eventID,
										((MainHome_Activity) context).util.user.userID,
										attendee.attendeeID,
										"5");

					} else {
						Toast.makeText(((MainHome_Activity) context),
								R.string.nonet, Toast.LENGTH_SHORT).show();
					}
				}

			});

			return convertView;
		}

		/**
		 * Holds the row's looked-up views so a recycled row skips findViewById; the loading
		 * spinner, loading panel and initials view are still looked up on every bind.
		 */
		private class ViewHolder {
			TextView tv_name;
			TextView tv_designation;
			TextView tv_company;
			ImageView iv_attImage;
			ImageView iv_bookmrk;
		}
	}

	@Override
	public void onRefresh() {
		// Refresh only rereads the local database through init, but still needs a network
		// connection; without one it shows a toast and stops the spinner.
		if (UtilClass.isNetworkAvailable(getActivity())) {
			try {

				if (UtilClass.IS_OPTIMIZED_SERVICE) {

					// In the optimized mode, the spinner is stopped before reloading. In the other
					// branch, it is stopped after reloading.
					if (swipeLayout.isRefreshing()) {
						swipeLayout.setRefreshing(false);
					}

					init();

				} else {
					init();
					swipeLayout.setRefreshing(false);
				}
			} catch (Exception e) {
				// Any exception from init is swallowed here; only the spinner is stopped.
				if (swipeLayout.isRefreshing()) {
					swipeLayout.setRefreshing(false);
				}
			}
		} else {
			Toast.makeText(getActivity(), R.string.nonet,
					Toast.LENGTH_SHORT).show();

			if (swipeLayout.isRefreshing()) {
				swipeLayout.setRefreshing(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the activity's home button is handled; it calls the activity's toggle.
		switch (v.getId()) {

		case R.id.btn_home: {
			((MainHome_Activity) getActivity()).toggle();
		}
		break;

		default:
			break;
		}
	}

	@Override
	public void branding(View view) {
		// Paints both this fragment's header and the activity's header with the branding top bar
		// color, so the header matches whichever one is visible.
		RelativeLayout headerView = (RelativeLayout) view.findViewById(R.id.include_header);
		headerView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		
		RelativeLayout homeHeaderView = (RelativeLayout) getActivity().findViewById(R.id.include_header);
		homeHeaderView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

		// This local tv_title is the fragment view's own title, separate from the activity title
		// in the field of the same name; its background takes the branding font color.
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Reset the support library's private child fragment manager on detach
	    try {
	        // Uses reflection to set the private field to null. If the support library has no such
	        // field or denies access, detach fails with a RuntimeException.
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
