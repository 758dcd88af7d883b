/*
 * Shows the attendees who liked an item, one row per person, sorted by last name. onCreate sets up
 * the shared image loader. onCreateView reads the event ID and a pipe-separated list of liker IDs
 * from the arguments, then builds the list. populateCommentListView looks each ID up through the
 * activity's database handler and inflates a row that loads a photo or falls back to an initials
 * badge. Tapping a row stores that attendee on the activity and opens either the user's own
 * profile or the attendee detail screen.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Implements the click listener for the activity's home button and ChangeBrand, whose
 * branding(View) applies the event's top-bar color.
 */
@SuppressLint("ValidFragment")
public class LikeDialog_Fragment extends Fragment implements
		View.OnClickListener, ChangeBrand {

	View view;
	LinearLayout ll_like_Container;
	private LinearLayout ll_like;
	TextView tv_count_like;
	RelativeLayout rl_like_dialog;
	CommentDialog_Fragment frag;
	TextView txt_topHeading;
	ImageView homebtn;
	MainHome_Activity thisActivity;

	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	SimpleDateFormat sdfDest = new SimpleDateFormat("MMM d, yyyy, h:mm a");
	/**
	 * Pipe-separated attendee IDs taken from the "likedUsers" argument; left empty if the argument
	 * is absent or null.
	 */
	public String likeusers = "";
	/**
	 * Event scope passed with every attendee lookup, so IDs are resolved only within this event.
	 */
	public String EventID = "";
	/**
	 * Defaults to "0" and is replaced only when an "isForum" argument is supplied.
	 */
	public String isForum = "0";

	TextView tv_taplink;
	TextView tv_webview;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	LinearLayout ll_no_result;
	private DataBaseHandler dbHandler;
	ProcessTask processTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Both an empty URI and a failed load fall back to the same placeholder drawable. RGB_565
		// stores 2 bytes per pixel instead of 4, and results are cached in memory and on disk.
		super.onCreate(savedInstanceState);

		// Image options
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		imageLoader = ImageLoader.getInstance();
		// Initializes the process-wide loader singleton with a default configuration built from
		// the hosting activity.
		imageLoader.init(ImageLoaderConfiguration
				.createDefault((MainHome_Activity) getActivity()));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.like_dialog, container, false);

		thisActivity = (MainHome_Activity) getActivity();
		dbHandler = DataBaseHandler.getInstance(thisActivity);

		ll_like_Container = (LinearLayout) view
				.findViewById(R.id.ll_like_Container);
		ll_like = (LinearLayout) view.findViewById(R.id.ll_like);
		rl_like_dialog = (RelativeLayout) view.findViewById(R.id.rl_like_dialog);

		// The activity applies its shared background to this fragment's root layout.
		thisActivity.setBackground(rl_like_dialog);

		tv_count_like = (TextView) view.findViewById(R.id.tv_count_like);

		// The home button and heading belong to the activity's layout, not this fragment's; the
		// fragment takes them over while shown, and home clicks reach onClick below.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		txt_topHeading.setText("Like(s)");
		ll_no_result = (LinearLayout) view
				.findViewById(R.id.ll_no_result);
		// Kept hidden until populateCommentListView decides whether any liker was found.
		ll_no_result.setVisibility(View.GONE);

	
		Bundle bundle = this.getArguments();
		// Each value is copied only when its key exists and is non-null, so missing arguments
		// leave the field defaults in place.
		if (bundle != null) {
			if (bundle.containsKey("EventID")) {
				if (bundle.getString("EventID") != null) {
					this.EventID = bundle.getString("EventID").toString().trim();
				}
			}
			if (bundle.containsKey("likedUsers")) {
				if (bundle.getString("likedUsers") != null) {
					this.likeusers = bundle.getString("likedUsers").toString().trim();
				}
			}
			if (bundle.containsKey("isForum")) {
				if (bundle.getString("isForum") != null) {
					this.isForum = bundle.getString("isForum").toString().trim();
				}
			}
		}
		// Must run after the arguments are read, because it uses likeusers and EventID.
		populateCommentListView();



		branding(view);
		
		return view;

	}

	void populateCommentListView() {
		// Clearing first keeps a repeated call from appending duplicate rows.
		ll_like.removeAllViews();
		List<Attendee> dataObject = new ArrayList<Attendee>();

		String[] likeIds = null;
		// The open and close calls bracket all the attendee lookups.
		thisActivity.databaseHandler.open();

		// "12|34|56" splits into three IDs. String.split drops trailing empties, so "12|" yields
		// only "12". A value with no pipe, including an empty one, is looked up whole as a single
		// ID.
		if(likeusers.contains("|")){
			 likeIds = likeusers.split("\\|");
		}
		

		if(likeIds!=null){
			for (int i = 0;i<likeIds.length;i++) {
				Attendee attendee = thisActivity.databaseHandler.getAttendeeByID(EventID, likeIds[i]);

				// IDs with no matching attendee are skipped, so the count shown covers found
				// attendees only.
				if (attendee != null)
					dataObject.add(attendee);
			}
		}
		else{
			Attendee attendee = thisActivity.databaseHandler.getAttendeeByID(EventID, likeusers);

			if (attendee != null)
				dataObject.add(attendee);
		}

		thisActivity.databaseHandler.close();

		// Both names are upper-cased, then compared ignoring case, so "smith" and "Adams" sort
		// Adams first.
		Collections.sort(dataObject, new Comparator<Attendee>() { // sort by last name

			@Override
			public int compare(Attendee lhs, Attendee rhs) {
				return lhs.lastName.toUpperCase().compareToIgnoreCase(
						rhs.lastName.toUpperCase());
			}

		});

		// An empty result hides the list and shows the no-result panel instead.
		if (dataObject == null || dataObject.isEmpty()) {
			ll_like_Container.setVisibility(View.GONE);
			ll_no_result.setVisibility(View.VISIBLE);

		}

		else {

			ll_no_result.setVisibility(View.GONE);
			ll_like_Container.setVisibility(View.VISIBLE);
			// For example, three found attendees show "3 Like(s)".
			tv_count_like.setText(dataObject.size() + " Like(s)");
			LayoutInflater layoutInflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			for (final Attendee attendee : dataObject) {
				// Reuses the speaker row layout: the speaker block and bookmark icon are hidden
				// and the attendee block is shown.
				View commentView = layoutInflater.inflate(
						R.layout.row_speaker, null);
				RelativeLayout rl_speakerdetail_cont = (RelativeLayout) commentView
						.findViewById(R.id.rl_speakerdetail_cont);
				rl_speakerdetail_cont.setVisibility(View.GONE);
				RelativeLayout rl_attendeedetail_cont = (RelativeLayout) commentView
						.findViewById(R.id.rl_attendeedetail_cont);
				rl_attendeedetail_cont.setVisibility(View.VISIBLE);
				ImageView iv_bookmrk=(ImageView) commentView
						.findViewById(R.id.iv_bookmrk);
				iv_bookmrk.setVisibility(View.GONE);
				TextView lName = (TextView) commentView.findViewById(R.id.tv_attendee_name);
				lName.setTextColor(thisActivity.util.currentevents.Branding.getFont());
				// A 270 corner radius rounds the initials badge, which is filled with the event's
				// icon-background color.
				GradientDrawable shape = new GradientDrawable();
				shape.setCornerRadius(270);
				shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getIconback());

				final TextView txt_noimg = (TextView) commentView
						.findViewById(R.id.txt_noimg);
				txt_noimg.setBackground(shape);
				txt_noimg.setVisibility(View.GONE);
				String temp = "";
			

				// The event setting picks name order: "1" gives last then first, "2" gives first
				// then last. Any other value leaves the name text empty and the badge text unset.
				String displayFormat = (((MainHome_Activity) getActivity()).databaseHandler
						.getSettingValuebyName(String
								.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"),
								((MainHome_Activity) getActivity()).util.currentevents.eventID));

				if (displayFormat.equalsIgnoreCase("1")) {
					temp = attendee.lastName + " " + attendee.firstName;
					txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.lastName, attendee.firstName));
				} else if (displayFormat.equalsIgnoreCase("2")) {
					temp = attendee.firstName + " " + attendee.lastName;
					txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.firstName, attendee.lastName));
				}

				lName.setText(temp);

				TextView id_txtview2 = (TextView) commentView.findViewById(R.id.tv_attendee_desig);
				id_txtview2.setText(attendee.designation);
				TextView id_txtview3 = (TextView) commentView.findViewById(R.id.tv_attendee_company);
				id_txtview3.setText(attendee.company);

				final ImageView id_image1 = (ImageView) commentView.findViewById(R.id.iv_speakerimage);
				final ProgressBar spinner = (ProgressBar) commentView.findViewById(R.id.loading);
				final LinearLayout ll_loading = (LinearLayout) commentView
						.findViewById(R.id.ll_loading);

				// Empties the loader's memory cache before each row's request, so images come from
				// the disk cache or the network.
				imageLoader.clearMemoryCache();
				// A blank image URL skips loading and shows the initials badge directly.
				if (!UtilClass.isNullOrBlank(attendee.attendeeImage)) {

					imageLoader.displayImage(
							attendee.attendeeImage, id_image1, options,
							new SimpleImageLoadingListener() {
								// The spinner replaces the photo while loading. A failure swaps in
								// the initials badge, and success reveals the photo.
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
									spinner.setVisibility(View.VISIBLE);
									ll_loading.setVisibility(View.VISIBLE);
									id_image1.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									spinner.setVisibility(View.GONE);
									ll_loading.setVisibility(View.GONE);
									id_image1.setVisibility(View.GONE);
									txt_noimg.setVisibility(View.VISIBLE);

								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
								
									spinner.setVisibility(View.GONE);
									ll_loading.setVisibility(View.GONE);
									id_image1.setVisibility(View.VISIBLE);

								}
							}, new ImageLoadingProgressListener() {
								@Override
								public void onProgressUpdate(String imageUri,
										View view, int current, int total) {
									// The float math gives a percentage: 512 of 2048 bytes gives
									// round(25.0) = 25. A total of 0 divides to Infinity or NaN
									// instead of throwing.
									spinner.setProgress(Math
											.round(100.0f * current / total));
								}
							});

					System.out.println("URL:" + attendee.attendeeImage);

				} else {

					id_image1.setVisibility(View.GONE);
					txt_noimg.setVisibility(View.VISIBLE);
				}

				// Each row's listener captures its own final attendee, so every row opens the
				// person it shows.
				commentView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						((MainHome_Activity) getActivity()).currentAttendee = attendee;
						System.out.println("----------ATTENDEE ID:-----"+attendee.toString());
						// Opens the user's own profile only when a user is present, has a
						// non-blank ID, and that ID matches the attendee's ID ignoring case; every
						// other row opens the detail screen.
						if (((MainHome_Activity) getActivity()).util.user != null && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0 && ((MainHome_Activity) getActivity()).util.user.userID.equalsIgnoreCase(attendee.attendeeID)) {
							((MainHome_Activity) getActivity()).util
									.startFragment(LikeDialog_Fragment.this,
											new MyProfile_Fragment(),
											"MyProfile_Fragment");
						}
						else {

							AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();
							((MainHome_Activity) getActivity()).util
									.startFragment(LikeDialog_Fragment.this,
											attendesDetail_Fragment, "AttendesDetail_Fragment");
						}
						
					}
				});

				// Rows are appended in the sorted order computed above.
				ll_like.addView(commentView);
			}

		}

	}

	/**
	 * Colors the header both in this fragment's view and in the activity's layout. Both must
	 * contain a RelativeLayout with the id include_header, or the cast or the color call fails.
	 */
	@Override
	public void branding(View view) {
		RelativeLayout relativeLayout=(RelativeLayout)view.findViewById(R.id.include_header);
		relativeLayout.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());

		RelativeLayout relativeLayout1=(RelativeLayout)getActivity().findViewById(R.id.include_header);
		relativeLayout1.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());

	}

	@Override
	public void onClick(View view) {
		// Only the home button is handled; a tap calls toggle() on the activity's sm.
		switch (view.getId()) {

		case R.id.btn_home:
			((MainHome_Activity) getActivity()).sm.toggle();
			break;

		}
	}

	/**
	 * After detaching, sets the support Fragment's private mChildFragmentManager to null through
	 * reflection. If the field is missing or inaccessible, a RuntimeException is thrown.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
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
