/*
 * Fills each row of a paged list of grouped attendees by reusing or inflating a row layout shared
 * with speakers, showing only its attendee section with name, designation, company and photo. The
 * constructor's display format picks the name order. A tinted initials badge replaces the photo
 * when there is no URL or the load fails. Each row's bookmark toggle reads its state from the host
 * activity's database handler. A tap with the network up flips the local record and starts a
 * background sync whose result is logged to analytics under "Attendee". The context must be a
 * MainHome_Activity.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.GroupedAttendee;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * The Class PaginationGroupedAttendeAdapter.
 */
public class PaginationGroupedAttendeAdapter extends
		ArrayAdapter<GroupedAttendee> {
	/** The util. */
	UtilClass util = UtilClass.getInstance();
	/** The m activity. */
	MainHome_Activity mActivity;
	/** The imageLoader. */
	ImageLoader imageLoader;
	/** The options. */
	DisplayImageOptions options;
	/** The database handler. */
	DataBaseHandler databaseHandler;
	/** The animZoomout. */
	Animation animZoomout;
	/**
	 * Name order switch: "1" puts the last name first, and any other value puts the first name
	 * first. It must not be null, since equalsIgnoreCase is called on it in every bind.
	 */
	String displayFormat = "";

	/**
	 * Instantiates a new pagination grouped attende adapter.
	 * 
	 * @param context
	 *            the context
	 * @param resource
	 *            the resource
	 * @param objects
	 *            the objects
	 * @param displayFormat
	 *            "1" to show the last name first
	 */
	public PaginationGroupedAttendeAdapter(Context context, int resource,
			List<GroupedAttendee> objects, String displayFormat) {
		super(context, resource, objects);
		// The cast throws ClassCastException for any other context type; the row code relies on
		// this activity's util, databaseHandler and pref fields.
		mActivity = (MainHome_Activity) context;
		databaseHandler = DataBaseHandler.getInstance(mActivity);
		// Options used for every row: the placeholder drawable for blank URIs and failed loads,
		// memory and disk caching, power-of-two downsampling, RGB_565 decoding and a 300 ms
		// fade-in.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende)
				.cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		// ImageLoader is a process-wide singleton, so its caches are shared across the app.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));
		this.displayFormat = displayFormat;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled row keeps the previous item's text, visibility and listener, so everything
		// below is set again for the current item.
		View res = convertView;

		final GroupedAttendee composer = (GroupedAttendee) getItem(position);

		if (res == null) {
			LayoutInflater inflater = mActivity.getLayoutInflater();
			res = inflater.inflate(R.layout.row_speaker_amazing, null);
		}
		// The speaker and attendee sections are switched on every bind, so a recycled row always
		// ends up showing the attendee section.
		RelativeLayout rl_speakerdetail_cont = (RelativeLayout) res
				.findViewById(R.id.rl_speakerdetail_cont);
		rl_speakerdetail_cont.setVisibility(View.GONE);

		RelativeLayout rl_attendeedetail_cont = (RelativeLayout) res
				.findViewById(R.id.rl_attendeedetail_cont);
		rl_attendeedetail_cont.setVisibility(View.VISIBLE);

		final TextView lName = (TextView) res
				.findViewById(R.id.tv_attendee_name);
        // Requires util.currentevents to be set, because its branding supplies the name color.
        lName.setTextColor(mActivity.util.currentevents.Branding.getFont());
		final ImageView iv_bookmrk = (ImageView) res
				.findViewById(R.id.iv_bookmrk);

		animZoomout = AnimationUtils.loadAnimation(mActivity, R.anim.zoomout);
		if (!UtilClass.isNullOrBlank(composer.attendeeName)) {
			String temp = composer.attendeeName;
		}
		// Example: firstName "Ana" and lastName "Ruiz" give "Ruiz Ana" with format "1" and "Ana
		// Ruiz" otherwise. A null part prints as "null".
		String temp = composer.firstName + " " + composer.lastName;
		if (displayFormat.equalsIgnoreCase("1")) {
			temp = composer.lastName +" "+ composer.firstName;
		} else {
			temp = composer.firstName + " "+ composer.lastName;
		}
		lName.setText(temp);
		TextView id_txtview2 = (TextView) res
				.findViewById(R.id.tv_attendee_desig);
		// A null designation throws inside removeHTML.
		id_txtview2.setText(removeHTML(composer.designation));
		TextView id_txtview3 = (TextView) res
				.findViewById(R.id.tv_attendee_company);
		id_txtview3.setText(composer.company);
		// A very large corner radius fully rounds the badge, tinted with the event's icon color.
		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(270);
		shape.setColor(mActivity.util.currentevents.Branding.getIconback());
		TextView txt_noimg = (TextView) res.findViewById(R.id.txt_noimg);
		txt_noimg.setBackground(shape);
		if (displayFormat.equalsIgnoreCase("1")) {
			txt_noimg.setText(UtilClass.manipulateStringNoImage(composer.lastName,
					composer.firstName));
		} else {
			txt_noimg.setText(UtilClass.manipulateStringNoImage(composer.firstName,
					composer.lastName));
		}
		// The badge stays hidden unless there is no image URL or the load fails.
		txt_noimg.setVisibility(View.GONE);
		final ImageView id_image1 = (ImageView) res.findViewById(R.id.iv_speakerimage);
		final ProgressBar spinner = (ProgressBar) res.findViewById(R.id.loading);
		final LinearLayout ll_loading = (LinearLayout) res.findViewById(R.id.ll_loading);
		// Clears the shared memory cache on each bind, so bitmaps are fetched again from the disk
		// cache or the network.
		imageLoader.clearMemoryCache();
		// load image
		if (!UtilClass.isNullOrBlank(composer.attendeeImage)) {
			// While loading, the photo is hidden behind the spinner. Success swaps them back, and
			// failure hides both and shows the initials badge.
			imageLoader.displayImage(composer.attendeeImage, id_image1, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
							ll_loading.setVisibility(View.VISIBLE);
							id_image1.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							spinner.setVisibility(View.GONE);
							ll_loading.setVisibility(View.GONE);
							id_image1.setVisibility(View.GONE);
							txt_noimg.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
							ll_loading.setVisibility(View.GONE);
							id_image1.setVisibility(View.VISIBLE);
						}
					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri, View view, int current,
								int total) {
							// Whole-percent progress: 300 of 1200 bytes gives round(25.0) = 25.
							spinner.setProgress(Math.round(100.0f * current / total));
						}
					});
			System.out.println("URL:" + composer.attendeeImage);
		} else {
			id_image1.setVisibility(View.GONE);
			txt_noimg.setVisibility(View.VISIBLE);
		}
		// The lookup keys (event, entity type "5", user, attendee) must match those used by the
		// delete, insert and sync calls below.
		try {
			mActivity.databaseHandler.open();
			if (mActivity.databaseHandler.getBookmarkByEntityIDInstanceID(
					mActivity.util.currentevents.eventID, "5",
					mActivity.util.user.userID, composer.attendeeID)) {
				iv_bookmrk.setImageResource(R.drawable.bookmarknew);
				iv_bookmrk.setColorFilter(mActivity.util.currentevents.Branding
						.getIconback());
			} else {
				iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
				iv_bookmrk.setColorFilter(mActivity.getResources().getColor(R.color.bkmrk_dselect));
			}
		} catch (NullPointerException ex) {
			// A NullPointerException, for example when no user or event is set, leaves the icon
			// unselected.
			iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
		} finally {
			// Runs on both the normal and the exception path, so the database handler is closed
			// after every bind.
			if (mActivity.databaseHandler != null)
				mActivity.databaseHandler.close();
		}
		iv_bookmrk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The token is loaded only for a user with a non-blank ID; otherwise the sync task
				// receives null.
				String token = null;
				if (mActivity.util.user != null
						&& mActivity.util.user.userID.trim().length() > 0) {
					token = mActivity.pref
							.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
									.name());
				}
				// Offline taps skip straight to the toast. Online, the tap returns silently when
				// no user is signed in.
				if (UtilClass.isNetworkAvailable(mActivity)) {
					if (mActivity.util.user == null) {
						return;
					}
					String bookmarkMsg = "";
					// Add or remove is decided from the stored record at tap time, not from the
					// icon's current look.
					if (mActivity.databaseHandler
							.getBookmarkByEntityIDInstanceID(
									mActivity.util.currentevents.eventID, "5",
									mActivity.util.user.userID,
									composer.attendeeID)) {
						// delete bookmark
						iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
						iv_bookmrk.setColorFilter(mActivity.getResources().getColor(R.color.bkmrk_dselect));
						iv_bookmrk.startAnimation(animZoomout);
						mActivity.databaseHandler.deleteBookmark(
								mActivity.util.currentevents.eventID, "5",
								mActivity.util.user.userID,
								composer.attendeeID);
						bookmarkMsg = mActivity.getResources().getString(
								R.string.bookmark_message_removed);
					} else {
						// insert bookmark
						iv_bookmrk.setImageResource(R.drawable.bookmarknew);
						iv_bookmrk
								.setColorFilter(mActivity.util.currentevents.Branding
										.getIconback());
						iv_bookmrk.startAnimation(animZoomout);
						// The attendee ID comes before the user ID here, the reverse of the order
						// in the lookup and delete calls.
						mActivity.databaseHandler.insertBookmark(
								mActivity.util.currentevents.eventID, "5",
								composer.attendeeID, mActivity.util.user.userID);
						bookmarkMsg = mActivity.getResources().getString(
								R.string.bookmark_message_added);
					}
					// sync the bookmark to server.
					new BookmarkNew_Task(mActivity, token, new CompleteTask() {
						@Override
						public void completeTask(Object result) {
							// Status 1 is tracked as "Bookmark" and 2 as "Remove Bookmark". A
							// blank code or one not above zero is not tracked, and a non-numeric
							// code makes parseInt throw.
							if (result instanceof ParseBookmarkNew) {
								ParseBookmarkNew parser = (ParseBookmarkNew) result;
								if (!UtilClass
										.isNullOrBlank(parser.statusCode)) {
									int statusCode = Integer
											.parseInt(parser.statusCode);
									if (statusCode > 0) {
										try {
											// The database is opened around tracking and closed in
											// finally, even if an SQLException is caught.
											mActivity.databaseHandler.open();
											if (statusCode == 1) {
												MyApplication.setGATracking(
														mActivity, "Attendee",
														composer.attendeeName,
														"Bookmark", null);
											} else if (statusCode == 2) {
												MyApplication.setGATracking(
														mActivity, "Attendee",
														composer.attendeeName,
														"Remove Bookmark", null);
											}
										} catch (SQLException e) {
											e.printStackTrace();
										} finally {
											if (mActivity.databaseHandler != null)
												mActivity.databaseHandler
														.close();
										}
									} else {
										if (parser.message != null
												&& parser.message.trim()
														.length() > 0) {
										}
									}
								} else {
									if (parser.message != null
											&& parser.message.trim().length() > 0) {
									}
								}
							}
						}
					}).execute(new String[] {
							mActivity.util.currentevents.eventID,
							mActivity.util.user.userID, composer.attendeeID,
							"5" });
				} else {
					// An offline tap leaves the bookmark unchanged and shows a short no-network
					// toast.
					Toast.makeText(mActivity, R.string.nonet,
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		return res;
	}

	/**
	 * Removes the HTML.
	 * 
	 * @param htmlString
	 *            the html string
	 * @return the string
	 */
	public static String removeHTML(String htmlString) {
		// The order of these passes matters. Tags are stripped first. Carriage returns then become
		// "<br/>", which the later tag pass turns into spaces. "&amp;" is decoded last, so
		// "&amp;nbsp;" stays "&nbsp;". A null input throws NullPointerException.
		String noHTMLString = htmlString.replaceAll("\\<.*?\\>", "");

		noHTMLString = noHTMLString.replaceAll("\r", "<br/>");
		noHTMLString = noHTMLString.replaceAll("<([bip])>.*?</\1>", "");
		noHTMLString = noHTMLString.replaceAll("\n", " ");
		// Quotes are encoded as &quot; here and decoded again after the tag passes, so a quote
		// outside any removed span comes back unchanged.
		noHTMLString = noHTMLString.replaceAll("\"", "&quot;");
		noHTMLString = noHTMLString.replaceAll("<(.*?)\\>", " ");
		noHTMLString = noHTMLString.replaceAll("<(.*?)\\\n", " ");
		noHTMLString = noHTMLString.replaceFirst("(.*?)\\>", " ");
		noHTMLString = noHTMLString.replaceAll("&nbsp;", " ");
		noHTMLString = noHTMLString.replaceAll("&quot;", "\"");
		noHTMLString = noHTMLString.replaceAll("&amp;", "&");
		return noHTMLString;
	}
}
