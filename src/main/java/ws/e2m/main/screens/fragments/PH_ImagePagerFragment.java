/*
 * Shows event photos from the local database in a swipeable full-screen pager, with a header for
 * the selected photo that shows its poster, caption, like count and comment count. onCreateView
 * reads the arguments, loads category names and the photo list, builds an ImageAdapter and moves
 * the pager to the requested photo. From then on the page change listener keeps
 * selectedPhotoGallery and the header in step, and the like, comment and share handlers all act on
 * that shared field. Tapping or panning a page toggles the surrounding bars and unlocks or locks
 * orientation, while onPause restores the host's footer and forces portrait. Sharing reuses a file
 * already saved in a per-photo folder, or downloads it first in a background task and then hands
 * it to a chooser.
 */
package ws.e2m.main.screens.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.AddLikePhotoWallTask;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.PhotoG;
import ws.e2m.main.parser.ParseAddLike;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.PH_PhotoGalleryTouchImageView;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Implements ChangeBrand through branding(View), which onCreateView calls once the views are
 * bound; View.OnClickListener routes the home, share and like buttons through one onClick switch.
 */
public class PH_ImagePagerFragment extends Fragment implements View.OnClickListener,ChangeBrand {

	private ImageView btn_like, btn_comment, homebtn,
			btn_right;
	private TextView tv_datetime, tv_description, tv_username;
	public static final int INDEX = 2;
	/**
	 * Share state: onClick sets these before DownloadImageTask starts, and the task's
	 * doInBackground and onPostExecute read them again, so they must not change while a download
	 * is running.
	 */
	private String imageCaption, imageFileName, imageFilePath,
			imageFileExtension;
	private ImageView iv_myprofileimage;
	
	DisplayImageOptions options;
	ImageLoader imageLoader;
	ViewPager pager;
	ProgressBar spinner;
	TextView txt_noimg;

	CommentDialog_Fragment commentDialog_Fragment;
	LikeDialog_Fragment likeDialog_Fragment;
	/**
	 * Same list instance the ImageAdapter reads; getPhotoGallery replaces it on every load.
	 */
	ArrayList<PhotoG> thisPhotoGallery;
	/**
	 * Photo that the like, comment and share handlers act on; set when the gallery loads and again
	 * on every page selection.
	 */
	private PhotoG selectedPhotoGallery;
	/**
	 * Index the pager opens at; stays 0 unless a photo ID matches the INSTANCEID argument.
	 */
	int thisPosition = 0;
	LinearLayout ll_top, ll_bottom, ll_like_comment, ll_like, ll_comment;
	TextView tv_like_count, tv_comment_count, tv_like,
			tv_comment,tv_title;
	/**
	 * Empty defaults keep these non-null when the arguments bundle is missing or lacks a key; a
	 * blank categoryName later becomes "Photos".
	 */
	private String category = "", photoInstncID = "", categoryName = "";
	RelativeLayout include_banner,include_header;
	
	TextView topHeading;
	MainHome_Activity activity;
	/**
	 * Read after it is flipped: true hides the bars and false shows them. Starting at true, the
	 * first tap flips it to false and sets the bars visible, and the second tap hides them.
	 */
	boolean isTopBottomVisible = true;
	/**
	 * Key/value pairs for photo categories, filled in onCreateView and searched by
	 * getPhotoCategoryName.
	 */
	ArrayList<LayoutChild> photoCatList = null;
	UtilClass util = UtilClass.getInstance();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Shared by the header avatar and every pager page. Images are cached in memory and on
		// disk, and the noimage drawable shows for an empty URI or a failed load.
		// resetViewBeforeLoading clears a reused view, and RGB_565 uses 2 bytes per pixel instead
		// of the 4 of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.noimage)
				.showImageOnFail(R.drawable.noimage)
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		// The loader is the library's singleton, so the avatar and the page images go through the
		// same instance and caches.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) getActivity()));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View rootView = inflater.inflate(R.layout.ph_fr_image_pager, container,
				false);

		pager = (ViewPager) rootView.findViewById(R.id.pager);
		// The heading belongs to the activity layout, not rootView; setLikeComments later replaces
		// this text with each photo's category name.
		topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);

		activity = (MainHome_Activity) getActivity();
		
		
		include_banner = (RelativeLayout) getActivity().findViewById(
				R.id.include_banner);

		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		
		btn_comment = (ImageView) rootView.findViewById(R.id.btn_comment);
		btn_comment.setVisibility(View.VISIBLE);
		btn_comment.setOnClickListener(this);
		
		btn_like = (ImageView) rootView.findViewById(R.id.btn_like);
		btn_like.setVisibility(View.VISIBLE);
		btn_like.setOnClickListener(this);
		
		// The share button is shown only when the event setting equals "True", ignoring case.
		// onResume repeats this check because onPause and onStop hide the button.
		btn_right = (ImageView) getActivity().findViewById(R.id.btn_right);
		btn_right.setImageResource(R.drawable.share);
		if (activity.databaseHandler
				.getSettingValuebyName(
						String.valueOf("agn_ImageOrDocSharing_Enable"),
						util.currentevents.eventID)
				.equalsIgnoreCase("True")) {
			btn_right.setVisibility(View.VISIBLE);
		} else {
			btn_right.setVisibility(View.GONE);
		}
		btn_right.setOnClickListener(this);
		spinner = (ProgressBar) rootView.findViewById(R.id.loading);

		ll_top = (LinearLayout) rootView.findViewById(R.id.ll_top);
		ll_bottom = (LinearLayout) rootView.findViewById(R.id.ll_bottom);
		
		// The activity footer stays hidden while the pager is up; onPause makes it visible again.
		if (getActivity()!=null && ((MainHome_Activity)getActivity()).include_footer != null) {
			((MainHome_Activity)getActivity()).include_footer.setVisibility(View.GONE);
		}
		
		ll_like_comment = (LinearLayout) rootView
				.findViewById(R.id.ll_like_comment);
		ll_like = (LinearLayout) rootView.findViewById(R.id.ll_like);
		ll_comment = (LinearLayout) rootView.findViewById(R.id.ll_comment);

		tv_like_count = (TextView) rootView.findViewById(R.id.tv_like_count);
		tv_comment_count = (TextView) rootView
				.findViewById(R.id.tv_comment_count);
		txt_noimg= (TextView) rootView
				.findViewById(R.id.txt_noimg);
		tv_like = (TextView) rootView.findViewById(R.id.tv_like);
		tv_comment = (TextView) rootView.findViewById(R.id.tv_comment);

		tv_datetime = (TextView) rootView.findViewById(R.id.tv_datetime);
		iv_myprofileimage = (ImageView) rootView
				.findViewById(R.id.imgview_logo);
		tv_username = (TextView) rootView.findViewById(R.id.tv_username);
		tv_description = (TextView) rootView.findViewById(R.id.description);
		include_header= (RelativeLayout) getActivity().findViewById(
				R.id.include_header);
		
		
		// On tablets this hides the header copy inside rootView. The local variable shadows the
		// field, which still refers to the activity's header.
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			RelativeLayout include_header = (RelativeLayout) rootView
					.findViewById(R.id.include_header);
			include_header.setVisibility(View.GONE);
		}

		Bundle bundle = getArguments();
		if (bundle != null) {

			if (bundle.containsKey("CATEGORY"))
				category = bundle.getString("CATEGORY");
			if (bundle.containsKey("INSTANCEID"))
				photoInstncID = bundle.getString("INSTANCEID");
			if (bundle.containsKey("CATEGORYNAME"))
				categoryName = bundle.getString("CATEGORYNAME");

		}
		// Fallback heading when no category name came in the arguments.
		if (UtilClass.isNullOrBlank(categoryName))
			categoryName = "Photos";
		topHeading.setText(categoryName);
		
		 // Loads the category names before getPhotoGallery runs, because its setLikeComments calls
		 // look them up through getPhotoCategoryName.
		 activity.databaseHandler.open();
	     photoCatList = activity.databaseHandler.getMultipleLayoutChild(((MainHome_Activity)getActivity()).util.currentevents.eventID, "31", null);
		 activity.databaseHandler.close();
		
		// Must run after every view above is bound, since it fills the header texts and attaches
		// the pager and comment listeners.
		getPhotoGallery();

		MyApplication.setScreenNameGa((MainHome_Activity) getActivity(),
				"Photo Wall");
		branding(rootView);

		return rootView;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
	
		PH_PhotoGalleryTouchImageView imageView = (PH_PhotoGalleryTouchImageView) ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.ph_item_pager_image, null).findViewById(R.id.image);
		// Landscape hides all bars and sets the flag to hidden so a later tap shows them again;
		// portrait changes nothing here.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isTopBottomVisible = true ;
			ll_top.setVisibility(View.GONE);
			ll_bottom.setVisibility(View.GONE);
			
				
			include_banner.setVisibility(View.GONE);
			((MainHome_Activity)getActivity()).include_footer.setVisibility(View.GONE);
			include_header.setVisibility(View.GONE);

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			
		}

	}
	@Override
	public void onResume() {
		// The 2 passed to sm here is paired with the 1 passed in onPause, so the two calls need to
		// stay matched.
		super.onResume();
		((MainHome_Activity) getActivity()).sm
				.setTouchModeAbove(2);

		// Restores the banner and keeps the footer hidden, since taps on a page or onPause may
		// have changed them while the fragment was not in front.
		include_banner.setVisibility(View.VISIBLE);
		((MainHome_Activity)getActivity()).include_footer.setVisibility(View.GONE);
		if (activity.databaseHandler
				.getSettingValuebyName(
						String.valueOf("agn_ImageOrDocSharing_Enable"),
						util.currentevents.eventID)
				.equalsIgnoreCase("True")) {
			btn_right.setVisibility(View.VISIBLE);
		} else {
			btn_right.setVisibility(View.GONE);
		}

	}
	
	@Override
	public void onPause() {
		// Undoes this screen's changes to the activity before another screen takes over: the
		// footer returns, the share button hides and portrait is forced again, because page taps
		// may have set the orientation to unspecified.
		super.onPause();
		((MainHome_Activity) getActivity()).sm
				.setTouchModeAbove(1);

		include_banner.setVisibility(View.VISIBLE);
		btn_right.setVisibility(View.GONE);
		((MainHome_Activity)getActivity()).include_footer.setVisibility(View.VISIBLE);
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
	}
	
	@Override
	public void onStop() {
		
		super.onStop();
		// A tap or zoom on a page may have hidden the activity header, so it is shown again when
		// the fragment stops.
		include_header.setVisibility(View.VISIBLE);
		btn_right.setVisibility(View.GONE);
		
	}

	/**
	 * Linear, case-insensitive search that returns the first match's value, or null when the list
	 * is null, empty or has no match. Example: id "12" with an entry key "12", value "Keynote"
	 * returns "Keynote". id must not be null, because the comparison is called on it.
	 */
	private String getPhotoCategoryName(String id) {
		String categoryName = null;
		if (photoCatList != null && !photoCatList.isEmpty()) {
			for (int i = 0; i < photoCatList.size(); i++) {
				LayoutChild chld = photoCatList.get(i);
				if (id.equalsIgnoreCase(chld.key)) {
					categoryName = chld.value;
					break;
				}
			}
		}
		return categoryName;

	}
	
	/**
	 * Fills the header and bottom bar for one photo; a null photo leaves everything unchanged.
	 * totalLike and totalComment must be numeric strings, because Integer.parseInt throws on
	 * anything else. Example: totalLike "1" gives "Like", while "0" or "5" gives "Likes".
	 */
	private void setLikeComments(final PhotoG photoG) {

		if (photoG != null) {
			
			String likeusers = photoG.likedUsers;
			// Resets to the inactive icon first, so a photo the user has not liked never keeps the
			// active icon of the previous page.
			btn_like.setImageResource(R.drawable.like_inactive);
			String pCategory = getPhotoCategoryName(photoG.category);
			if(UtilClass.isNullOrBlank(pCategory))
				pCategory = "Photos";
			topHeading.setText(pCategory);
			if (activity.util.isSelfLiked(likeusers)) {
				btn_like.setImageResource(R.drawable.like_active);
			}

			tv_description.setText(photoG.caption);
			tv_like_count.setText(photoG.totalLike);
			if(Integer.parseInt(photoG.totalLike)==1)
				tv_like.setText("Like");
			else
				tv_like.setText("Likes");
			tv_comment_count.setText(photoG.totalComment);
			if(Integer.parseInt(photoG.totalComment)==1)
				tv_comment.setText("Comment");
			else
				tv_comment.setText("Comments");

			if (!UtilClass.isNullOrBlank(photoG.totalComment)
					|| !UtilClass.isNullOrBlank(photoG.totalLike)) {
				// A count of "0" hides its row entirely instead of showing "0 Comments" or "0
				// Likes".
				if (photoG.totalComment.equalsIgnoreCase("0"))
					ll_comment.setVisibility(View.GONE);
				else
					ll_comment.setVisibility(View.VISIBLE);

				if (photoG.totalLike.equalsIgnoreCase("0"))
					ll_like.setVisibility(View.GONE);
				else
					ll_like.setVisibility(View.VISIBLE);
			}
			
			// Cleared first so a photo without an attendee or without a date shows no stale time
			// from the previous page.
			tv_datetime.setText("");
			// Opened here and closed on both branches below, after the last database read in each.
			activity.databaseHandler.open();
			final Attendee attendee = activity.databaseHandler.getAttendeeByID(activity.util.currentevents.eventID,
					photoG.userID);
			if (attendee != null) {
				
				// Round badge in the event's icon-background colour behind the initials text; it
				// stays hidden unless the avatar URL is blank or the avatar fails to load.
				GradientDrawable shape = new GradientDrawable();
				shape.setCornerRadius(270);
				shape.setColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getIconback());
				
			
					txt_noimg.setBackground(shape);
				
				txt_noimg.setVisibility(View.GONE);
				
				String lname="";
				// Format "1" builds "last first" and format "2" builds "first last". Any other
				// value leaves lname empty, so the username line is blank and the initials keep
				// their previous text.
				String displayFormat = ((MainHome_Activity)getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"),((MainHome_Activity)getActivity()).util.currentevents.eventID);
				if(displayFormat.equalsIgnoreCase("1"))
				{
					 lname = attendee.lastName + " "
							+ attendee.firstName;
							txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.lastName,attendee.firstName));
				}
				else
					if(displayFormat.equalsIgnoreCase("2"))
					{
						 lname = attendee.firstName+ " "+ attendee.lastName ;
						txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.firstName,attendee.lastName));
					}
				
				tv_username.setText(lname);

				// Tapping the poster row stores the attendee on the activity, then opens
				// MyProfile_Fragment when the attendee's ID matches the non-blank logged-in user
				// ID, ignoring case, and AttendesDetail_Fragment otherwise.
				ll_top.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
								
						((MainHome_Activity)getActivity()).currentAttendee =attendee;
						
							if (((MainHome_Activity) getActivity()).util.user != null
									&& ((MainHome_Activity) getActivity()).util.user.userID
											.trim().length() > 0 && ((MainHome_Activity) getActivity()).util.user.userID
													.equalsIgnoreCase(attendee.attendeeID)){
											((MainHome_Activity) getActivity()).util
									.startFragment(PH_ImagePagerFragment.this,
											new MyProfile_Fragment(),
											"MyProfile_Fragment");
							} else {

								AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();
								((MainHome_Activity) getActivity()).util
										.startFragment(
												PH_ImagePagerFragment.this,
												attendesDetail_Fragment,
												"AttendesDetail_Fragment");

							}
						
					}
				});
				
				// The avatar is requested only for a non-blank URL. While it loads, the
				// fragment-level spinner replaces it, and a failed load swaps in the initials
				// badge.
				if(attendee.attendeeImage!=null && attendee.attendeeImage.trim().length()>0){
				
					iv_myprofileimage.setVisibility(View.VISIBLE);
					imageLoader.displayImage(attendee.attendeeImage,
							iv_myprofileimage, options,
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
									spinner.setVisibility(View.VISIBLE);
									iv_myprofileimage.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									spinner.setVisibility(View.GONE);
									iv_myprofileimage.setVisibility(View.GONE);
									txt_noimg.setVisibility(View.VISIBLE);
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									spinner.setVisibility(View.GONE);
									iv_myprofileimage.setVisibility(View.VISIBLE);
								}
							}, new ImageLoadingProgressListener() {
								@Override
								public void onProgressUpdate(String imageUri,
										View view, int current, int total) {
									// Progress as a rounded percentage of bytes read; example: 512
									// of 2048 gives 25.
									spinner.setProgress(Math.round(100.0f
											* current / total));
								}
							});
				
					
				}else{
					
					iv_myprofileimage.setVisibility(View.GONE);
					txt_noimg.setVisibility(View.VISIBLE);
					

				}
				
				// Converts the stored date to local time and renders it relative to now in the
				// event's date format; a blank date keeps the empty text set above.
				if (photoG.createdDate != null
						&& photoG.createdDate.trim().length() > 0)
					tv_datetime
					.setText(UtilClass.timeDifferent(
							UtilClass.convertToLocal(photoG.createdDate),
							UtilClass.getInstance(false).currentevents.dateFormat
							));
				
				activity.databaseHandler.close();

			} else
			{
				// Without an attendee, any avatar load still pending for the previous photo is
				// cancelled, so it cannot appear late. The name, badge and row click are cleared,
				// and a toast reports the missing attendee.
				activity.databaseHandler.close();
				imageLoader.cancelDisplayTask(iv_myprofileimage);
				spinner.setVisibility(View.GONE);
				iv_myprofileimage.setVisibility(View.GONE);
				txt_noimg.setVisibility(View.GONE);
				tv_username.setText("");
				ll_top.setOnClickListener(null);
				Toast.makeText(((MainHome_Activity) getActivity()),
						R.string.no_attendee, Toast.LENGTH_SHORT).show();
			}

		}

	}
	/**
	 * Reloads the gallery from the database and rebuilds the pager. A selectedPhotoCategory of
	 * "-1" clears the category filter, so photos of every category are returned.
	 */
	private void getPhotoGallery() {
		if (thisPhotoGallery != null && !thisPhotoGallery.isEmpty())
			thisPhotoGallery.clear();
		if (isAdded())
			activity.databaseHandler.open();
		if (((MainHome_Activity) getActivity()).util.selectedPhotoCategory
				.equalsIgnoreCase("-1"))
			category = "";

		thisPhotoGallery = activity.databaseHandler.getAllPhotoG(
				activity.util.currentevents.eventID, null, category, null);
		// A null query result becomes an empty list, so the adapter reports 0 pages and the header
		// is left untouched.
		if (thisPhotoGallery == null)
			thisPhotoGallery = new ArrayList<PhotoG>();
		activity.databaseHandler.close();
		// If no photo ID equals photoInstncID, the pager opens at position 0 and
		// selectedPhotoGallery is set to that photo after the loop.
		for (int i = 0; i < thisPhotoGallery.size(); i++) {
			if (thisPhotoGallery.get(i).ID.equals(photoInstncID)) {
				thisPosition = i;
				selectedPhotoGallery = thisPhotoGallery.get(i);
				setLikeComments(selectedPhotoGallery);
				break;
			}
		}
		if (selectedPhotoGallery == null && !thisPhotoGallery.isEmpty()) {
			selectedPhotoGallery = thisPhotoGallery.get(thisPosition);
			setLikeComments(selectedPhotoGallery);
		}
		// The adapter keeps this same list reference, so onPageSelected and the adapter index into
		// identical data.
		ImageAdapter imageAdapter = new ImageAdapter(thisPhotoGallery);
		pager.setAdapter(imageAdapter);
		// The current item is set before the page change listener is attached, so onPageSelected
		// does not fire for the first photo; the header is filled by the setLikeComments calls
		// above.
		pager.setCurrentItem(thisPosition);
		// The transformer runs for each attached page during a swipe, so a zoomed page snaps back
		// as it moves off screen.
		pager.setPageTransformer(true, new ZoomOutPageTransformer());
		// Keeps one page on each side alive, so at most three page views and their image loads
		// exist at a time.
		pager.setOffscreenPageLimit(1);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				
				// The position comes from the adapter built over thisPhotoGallery, so it is always
				// a valid index into that list.
				selectedPhotoGallery = thisPhotoGallery.get(position);
				setLikeComments(selectedPhotoGallery);

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// The bar and the comment button below open the same CommentDialog_Fragment instance,
		// created on first use and reused afterwards. Each time it gets a fresh bundle with the
		// selected photo's ID, like total and liked users.
		ll_like_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (commentDialog_Fragment == null)
					commentDialog_Fragment = new CommentDialog_Fragment();

				Bundle bnd = new Bundle();
				// Reads selectedPhotoGallery, which is set when the gallery loads with at least one
				// photo and again whenever a page is selected.
				bnd.putString("photoInstncID", selectedPhotoGallery.ID);
				bnd.putString("totalLike", selectedPhotoGallery.totalLike);
				bnd.putString("likedUsers", selectedPhotoGallery.likedUsers);
				activity.util.startFragment(
						PH_ImagePagerFragment.this,
						commentDialog_Fragment, "mPHcommentDialog_Fragment",
						bnd, true);

			}
		});

		btn_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (commentDialog_Fragment == null)
					commentDialog_Fragment = new CommentDialog_Fragment();
					// Only the comment button logs an analytics event; the bar click above opens
					// the dialog without one.
					MyApplication.setGATracking(getActivity(), "Photo Wall", selectedPhotoGallery.filepath,
							"Comment on Photo", null);
				

				Bundle bnd = new Bundle();
				bnd.putString("photoInstncID", selectedPhotoGallery.ID);
				bnd.putString("totalLike", selectedPhotoGallery.totalLike);
				bnd.putString("likedUsers", selectedPhotoGallery.likedUsers);
				activity.util.startFragment(
						PH_ImagePagerFragment.this,
						commentDialog_Fragment, "mPHcommentDialog_Fragment",
						bnd, true);

			}
		});

		
	}

	/**
	 * Assumes every page view contains R.id.image, which holds for pages inflated from
	 * ph_item_pager_image by ImageAdapter.
	 */
	public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
		@Override
		public void transformPage(View view, float position) {
			PH_PhotoGalleryTouchImageView imageView = (PH_PhotoGalleryTouchImageView) view.findViewById(R.id.image);
			if(imageView.isZoomed()){
				imageView.resetZoom();
			}

		}
	}

	/**
	 * Builds one page per photo, keyed by its root view; isViewFromObject compares the view with
	 * that key.
	 */
	private class ImageAdapter extends PagerAdapter {

		private LayoutInflater inflater;

		ArrayList<PhotoG> photoGList;
		/**
		 * Overwritten on each instantiateItem call; only the returned view identifies a page
		 * afterwards.
		 */
		RelativeLayout imageLayout;

		ImageAdapter(ArrayList<PhotoG> phGList) {
			inflater = LayoutInflater.from(getActivity());
			this.photoGList = phGList;
		}
		
		 /**
		  * POSITION_NONE makes the pager drop and recreate every page whenever the adapter's data
		  * set changes.
		  */
		 @Override
	        public int getItemPosition(Object object) {
	            return POSITION_NONE;
	        }

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {

			return photoGList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// Inflated without attaching and added to the container further down, so the page is
			// attached exactly once.
			imageLayout = (RelativeLayout) inflater.inflate(
					R.layout.ph_item_pager_image, container, false);
			final PH_PhotoGalleryTouchImageView imageView = (PH_PhotoGalleryTouchImageView) imageLayout
					.findViewById(R.id.image);
			String thumbNailimgePath = photoGList.get(position).filepath;
			// The full-size path is derived from the stored thumbnail path. When it comes back
			// blank, the else branch loads the thumbnail path instead.
			String fullimagePath = activity.util
					.getfullImagePath(thumbNailimgePath);

			// Each page uses its own spinner from the page layout, separate from the fragment's
			// avatar spinner.
			final ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.loading);
			if (!UtilClass.isNullOrBlank(fullimagePath)) {
				imageLoader.displayImage(fullimagePath, imageView, options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								spinner.setVisibility(View.VISIBLE);
								imageView.setVisibility(View.GONE);
								
								
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								// On failure the image view is shown again so the noimage drawable
								// from the options is visible.
								spinner.setVisibility(View.GONE);
								imageView.setVisibility(View.VISIBLE);
								
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								spinner.setVisibility(View.GONE);
								imageView.setVisibility(View.VISIBLE);
								
							}
						}, new ImageLoadingProgressListener() {
							@Override
							public void onProgressUpdate(String imageUri,
									View view, int current, int total) {
								spinner.setProgress(Math.round(100.0f * current
										/ total));
							
							}
						});

			} else {
				imageLoader.displayImage(thumbNailimgePath, imageView,
						options, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								spinner.setVisibility(View.VISIBLE);
								imageView.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								spinner.setVisibility(View.GONE);
								imageView.setVisibility(View.VISIBLE);
								
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								spinner.setVisibility(View.GONE);
								imageView.setVisibility(View.VISIBLE);
								
							}
						}, new ImageLoadingProgressListener() {
							@Override
							public void onProgressUpdate(String imageUri,
									View view, int current, int total) {
								
								
								spinner.setProgress(Math.round(100.0f * current
										/ total));
								
								
							}
						});

			}
			container.addView(imageLayout, 0);

			// While zoomed in, panning hides every bar and unlocks orientation. At zoom 1 or less,
			// the current isTopBottomVisible value is applied without flipping it, so panning
			// never toggles the bars the way a tap does.
			imageView
					.setOnTouchImageViewListener(new PH_PhotoGalleryTouchImageView.OnTouchImageViewListener() {
						
							@Override
							public void onMove() {
								System.out.println("---------MOVE---------");

								if (imageView.getCurrentZoom()>1.0f ) {
									ll_top.setVisibility(View.GONE);
									ll_bottom.setVisibility(View.GONE);
									include_banner.setVisibility(View.GONE);
									((MainHome_Activity) getActivity()).include_footer.setVisibility(View.GONE);
									include_header.setVisibility(View.GONE);
									getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
								}else{
									if (isTopBottomVisible){
										ll_top.setVisibility(View.INVISIBLE);
										ll_bottom.setVisibility(View.INVISIBLE);
										include_banner.setVisibility(View.GONE);
										((MainHome_Activity) getActivity()).include_footer.setVisibility(View.GONE);
										include_header.setVisibility(View.GONE);
										getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
									}else{
										ll_top.setVisibility(View.VISIBLE);
										ll_bottom.setVisibility(View.VISIBLE);
										include_banner.setVisibility(View.VISIBLE);
										((MainHome_Activity) getActivity()).include_footer.setVisibility(View.GONE);
										include_header.setVisibility(View.VISIBLE);
										getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
									}	
								}
								
								
							}
						
					});
			
			

			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// The flag is flipped before it is read, so each tap alternates between hiding
					// the bars with orientation unlocked and showing them with portrait locked.
					isTopBottomVisible = !isTopBottomVisible;
					if (isTopBottomVisible){
						ll_top.setVisibility(View.INVISIBLE);
						ll_bottom.setVisibility(View.INVISIBLE);
						include_banner.setVisibility(View.GONE);
						((MainHome_Activity) getActivity()).include_footer.setVisibility(View.GONE);
						include_header.setVisibility(View.GONE);
						getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
					}else{
						ll_top.setVisibility(View.VISIBLE);
						ll_bottom.setVisibility(View.VISIBLE);
						include_banner.setVisibility(View.VISIBLE);
						((MainHome_Activity) getActivity()).include_footer.setVisibility(View.GONE);
						include_header.setVisibility(View.VISIBLE);
						getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}

				}
			});

			return imageLayout;
		}
	
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
			
		case R.id.btn_right: {
			
			// The photo is read from the pager's current item instead of relying on the last
			// onPageSelected, and selectedPhotoGallery is updated to match.
			int position = pager.getCurrentItem();
			selectedPhotoGallery = thisPhotoGallery.get(position);
			
			MyApplication.setGATracking(getActivity(), "Photo Wall", selectedPhotoGallery.filepath,
					"Share Photo", null);
			// Use the caption as file name, or a default one
			if (selectedPhotoGallery.caption == null
					|| selectedPhotoGallery.caption.trim().length() == 0) {
				imageCaption = "Default";
			} else
				imageCaption = toFileNamePart(selectedPhotoGallery.caption);
			// The extension is the text after the last '.'; example: "x/pic.JPG" gives "JPG". With
			// no '.', lastIndexOf returns -1 and the whole path is used, with its slashes
			// replaced.
			imageFileExtension = toFileNamePart(selectedPhotoGallery.filepath.substring(
					selectedPhotoGallery.filepath.lastIndexOf(".") + 1).trim());

			// Example: caption "Team/Day 1" and a ".png" path give the file name "Team_Day 1.png".
			imageFileName = imageCaption + "." + imageFileExtension;
			// Each photo gets its own folder named eventID_ID, so a file saved earlier is found by
			// the exists check and shared without downloading again.
			imageFilePath = UtilClass.getInstance().setCSDirpath(
					selectedPhotoGallery.eventID + "_"
							+ selectedPhotoGallery.ID);
			File chkFile = new File(imageFilePath, imageFileName);
			if (chkFile.exists()) {
				onImageShare(imageFilePath + "/" + imageFileName,
						imageFileExtension);
			} else {
				PH_ImagePagerFragment.DownloadImageTask dTask = new PH_ImagePagerFragment.DownloadImageTask();
				dTask.execute();
			}
		}
			break;
	case R.id.btn_like: {
		
			// A like is sent only for a logged-in user with a non-blank ID. The task gets "32",
			// the photo ID, the user ID and the flag from setLikeUnlike.
			String likedUsers = selectedPhotoGallery.likedUsers;
			if (((MainHome_Activity)getActivity()).util.user != null
					&& ((MainHome_Activity)getActivity()).util.user.userID.trim()
							.length() > 0) {
				String accessToken = ((MainHome_Activity)getActivity()).pref
						.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
				
				
					new AddLikePhotoWallTask(getActivity(), accessToken,activity.databaseHandler,
							new CompleteTask() {
								@Override
								public void completeTask(Object obj) {
									// The result is applied only if the fragment is still attached
									// and StatusCode parses to 1; otherwise the screen keeps its
									// previous counts and icon.
									if (isAdded()) {
										ParseAddLike parse = (ParseAddLike) obj;
										if (!UtilClass
												.isNullOrBlank(parse.StatusCode)
												&& Integer
														.parseInt(parse.StatusCode) == 1) {
											selectedPhotoGallery.likedUsers = parse.likedUser;
											selectedPhotoGallery.totalLike = parse.TotalCount;
											tv_like_count.setText(selectedPhotoGallery.totalLike);
											if(Integer.parseInt(selectedPhotoGallery.totalLike)==1)
												tv_like.setText("Like");
											if(Integer.parseInt(selectedPhotoGallery.totalComment)==1)
												tv_comment.setText("Comment");
											// The icon and the analytics event follow the server's
											// returned liked-users list rather than the flag that
											// was sent.
											if (activity.util.isSelfLiked(parse.likedUser)) {
												btn_like.setImageResource(R.drawable.like_active);
												MyApplication.setGATracking(getActivity(), "Photo Wall", selectedPhotoGallery.filepath,
														"Like a Photo", null);
											} else{
												btn_like
												.setImageResource(R.drawable.like_inactive);
												MyApplication.setGATracking(getActivity(), "Photo Wall", selectedPhotoGallery.filepath,
														"Unlike a Photo", null);
											}
											if (selectedPhotoGallery.totalComment
													.equalsIgnoreCase("0"))
												ll_comment.setVisibility(View.GONE);
											else
												ll_comment
														.setVisibility(View.VISIBLE);

											if (selectedPhotoGallery.totalLike
													.equalsIgnoreCase("0"))
												ll_like.setVisibility(View.GONE);
											else
												ll_like.setVisibility(View.VISIBLE);
											
										}

									}
								}
							}).execute(
							new String[] { "32", selectedPhotoGallery.ID,
									((MainHome_Activity)getActivity()).util.user.userID,
									setLikeUnlike() });

				}

		}
			break;
			default:
				break;
		}

	}

	/**
	 * Replaces '/', '\\' and NUL with '_', so a caption or extension cannot add path segments;
	 * example: "a/b" becomes "a_b".
	 */
	private String toFileNamePart(String name) {
		return name.replace('/', '_').replace('\\', '_').replace('\0', '_');
	}

	/**
	 * Returns the action to request: "1" (like) when the user is not yet in likedUsers, "0"
	 * (unlike) when they already are.
	 */
	private String setLikeUnlike() {
		String like = "1";
		if (activity.util.isSelfLiked(selectedPhotoGallery.likedUsers))
			like = "0";
		return like;
	}
	
	private void onImageShare(String filePath, String extension) {

		((MainHome_Activity) getActivity()).include_footer
				.setVisibility(View.GONE);
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_TEXT, "");
		shareIntent.putExtra(Intent.EXTRA_STREAM,
				Uri.fromFile(new File(filePath)));
		String cntType = "image/*";
		shareIntent.setType(cntType);
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(Intent.createChooser(shareIntent, "Share"));

	}
	/**
	 * Downloads the full-size image of the selected photo to imageFilePath/imageFileName, then
	 * shares it. It reads the fragment's share fields and selectedPhotoGallery at run time, so
	 * those must still describe the same photo when it finishes.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, String> {

		ProgressDialog progDialog;
		TextView tv_text;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			// The dialog is not cancellable and cannot be dismissed by an outside touch, so the
			// user waits until onPostExecute dismisses it.
			progDialog = new ProgressDialog(getActivity(),R.style.CustomDialogTheme);

			progDialog.show();
			progDialog.setContentView(R.layout.customdialog);
			tv_text = (TextView) progDialog.findViewById(R.id.tv_text);
			progDialog.setIndeterminate(false);
			progDialog.setCancelable(false);
			progDialog.setCanceledOnTouchOutside(false);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			if (progDialog != null && progDialog.isShowing()) {
				tv_text.setText("Saving Image...\nPlease wait");
			}

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (progDialog != null && progDialog.isShowing()) {
				progDialog.dismiss();
			}

			onImageShare(imageFilePath + "/" + imageFileName, imageFileExtension);

		}

		@Override
		protected String doInBackground(String... params) {
			String filePath = activity.util
					.getfullImagePath(selectedPhotoGallery.filepath);
			// The single publishProgress call only triggers onProgressUpdate, which sets the
			// dialog's "Saving Image" text before the download begins.
			publishProgress();
			UtilClass.getInstance().DownloadFromUrl(filePath, imageFilePath,
					imageFileName);
			// The result is unused; onPostExecute shares the path built from the fields, whatever
			// the download did.
			return null;
		}
	}
	
	
	/**
	 * Applies the event's top-bar colour to both the fragment's and the activity's header, and the
	 * font colour to the title container and the title text.
	 */
	@Override
	public void branding(View view){
		((RelativeLayout) view
				.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout) getActivity().findViewById(R.id.include_header))
		.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		
		((RelativeLayout) view
				.findViewById(R.id.rl_title_container))
				.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		

		((TextView) view
				.findViewById(R.id.tv_title))
				.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
	
	}
	@Override
	public void onDetach() {
		super.onDetach();
		
		// Reset the support library's child fragment manager so a later attach starts clean
		try {
			// The field is looked up by name on the support Fragment class. If the lookup or the
			// write fails, the exception is rethrown unchecked, so detach fails loudly instead of
			// leaving the old manager in place.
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
