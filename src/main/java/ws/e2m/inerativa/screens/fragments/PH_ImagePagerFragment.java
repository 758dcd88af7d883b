/*
 * Shows the photos of one event's photo wall full screen in a swipeable pager, loading the list
 * for a category from the local database and opening at the photo whose ID arrives in the
 * arguments. Each page change stores the photo in selectedPhotoGallery and refreshes the author,
 * caption, date and like/comment counts through setLikeComments. The like button sends a like or
 * unlike request and redraws the counts when the result arrives. The share button shares a cached
 * file or downloads it first. Tapping or moving a zoomable image hides or shows the surrounding
 * bars and unlocks or locks portrait orientation. onCreateView must assign the views before
 * getPhotoGallery wires the pager and listeners to them.
 */
package ws.e2m.inerativa.screens.fragments;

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
import android.view.View.OnClickListener;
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

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.AddLikePhotoWallTask;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.LayoutChild;
import ws.e2m.inerativa.models.PhotoG;
import ws.e2m.inerativa.parser.ParseAddLike;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.uielements.PH_PhotoGalleryTouchImageView;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class PH_ImagePagerFragment extends Fragment implements OnClickListener, ChangeBrand {
	public static final int INDEX = 2;
	MainHome_Activity activity;
	ImageLoader imageLoader;
	/**
	 * Index in thisPhotoGallery of the photo whose ID matches photoInstncID; stays 0 when none
	 * matches, so the pager then opens on its first page.
	 */
	int thisPosition = 0;
	private ImageView btn_like, btn_comment, homebtn, btn_right, iv_myprofileimage;

	/**
	 * Photo whose details are on screen; replaced on every page change and read by the like,
	 * comment and share handlers.
	 */
	private PhotoG selectedPhotoGallery;
	/**
	 * Same list object the ImageAdapter pages over, so a pager position indexes straight into it.
	 */
	ArrayList<PhotoG> thisPhotoGallery;

	ProgressBar spinner;
	TextView topHeading, tv_title, txt_noimg, tv_like, tv_comment;
	private TextView tv_datetime;
	DisplayImageOptions options;
	ViewPager pager;
	LinearLayout ll_like_comment, ll_like, ll_comment, ll_top, ll_bottom;
	TextView tv_like_count, tv_comment_count;
	private TextView tv_username, tv_description;
	RelativeLayout include_header;
	RelativeLayout include_banner;
	/**
	 * Set by the share branch of onClick before DownloadImageTask starts; onPostExecute reads them
	 * back, so they must be assigned before the task runs.
	 */
	private String imageFilePath, imageFileName, imageFileExtension, imageCaption;
	LikeDialog_Fragment likeDialog_Fragment;
	CommentDialog_Fragment commentDialog_Fragment;

	/**
	 * Empty by default; each is overwritten only when the matching argument key is present.
	 */
	private String category = "", photoInstncID = "", categoryName = "";
	/**
	 * Flipped by each tap on an image; the tap handler and onMove hide the bars while it is true
	 * and show them while it is false, and a landscape switch sets it false.
	 */
	boolean isTopBottomVisible = true;
	/**
	 * Key/value pairs of photo categories, looked up by getPhotoCategoryName to turn a photo's
	 * category ID into the heading text.
	 */
	ArrayList<LayoutChild> photoCatList = null;
	UtilClass util = UtilClass.getInstance();

	/**
	 * Builds display options shared by the profile picture and every pager page. An empty URI or a
	 * failed load shows the noimage drawable. resetViewBeforeLoading clears a reused view so it
	 * does not show the previous bitmap. RGB_565 stores 2 bytes per pixel instead of the 4 used by
	 * ARGB_8888, halving bitmap memory, and the fade-in lasts 300 ms.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.noimage).showImageOnFail(R.drawable.noimage).resetViewBeforeLoading(true).cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) getActivity()));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.ph_fr_image_pager, container, false);

		pager = (ViewPager) rootView.findViewById(R.id.pager);
		// These header views belong to the host activity's layout, not this fragment's root, so
		// changes to them stay visible on the host screen after this fragment leaves.
		topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		activity = (MainHome_Activity) getActivity();
		include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		btn_comment = (ImageView) rootView.findViewById(R.id.btn_comment);
		btn_comment.setVisibility(View.VISIBLE);
		btn_comment.setOnClickListener(this);
		btn_like = (ImageView) rootView.findViewById(R.id.btn_like);
		btn_like.setVisibility(View.VISIBLE);
		btn_like.setOnClickListener(this);

		btn_right = (ImageView) getActivity().findViewById(R.id.btn_right);
		btn_right.setImageResource(R.drawable.share);
		// The share button appears only when the event setting reads "True" in any letter case;
		// onResume repeats the check because onPause always hides the button.
		if (activity.databaseHandler.getSettingValuebyName(String.valueOf("agn_ImageOrDocSharing_Enable"), util.currentevents.eventID).equalsIgnoreCase("True"))
			btn_right.setVisibility(View.VISIBLE);
		else
			btn_right.setVisibility(View.GONE);

		btn_right.setOnClickListener(this);
		spinner = (ProgressBar) rootView.findViewById(R.id.loading);

		ll_top = (LinearLayout) rootView.findViewById(R.id.ll_top);
		ll_bottom = (LinearLayout) rootView.findViewById(R.id.ll_bottom);

		// The activity footer is hidden for as long as the pager is shown; onPause brings it back.
		if (getActivity() != null)
			if (((MainHome_Activity) getActivity()).include_footer != null) {
				((MainHome_Activity) getActivity()).include_footer.setVisibility(View.GONE);
			}
		ll_like_comment = (LinearLayout) rootView.findViewById(R.id.ll_like_comment);
		ll_like = (LinearLayout) rootView.findViewById(R.id.ll_like);
		ll_comment = (LinearLayout) rootView.findViewById(R.id.ll_comment);
		tv_like_count = (TextView) rootView.findViewById(R.id.tv_like_count);
		tv_comment_count = (TextView) rootView.findViewById(R.id.tv_comment_count);
		txt_noimg = (TextView) rootView.findViewById(R.id.txt_noimg);
		tv_like = (TextView) rootView.findViewById(R.id.tv_like);
		tv_comment = (TextView) rootView.findViewById(R.id.tv_comment);
		tv_datetime = (TextView) rootView.findViewById(R.id.tv_datetime);
		iv_myprofileimage = (ImageView) rootView.findViewById(R.id.imgview_logo);
		tv_username = (TextView) rootView.findViewById(R.id.tv_username);
		tv_description = (TextView) rootView.findViewById(R.id.description);

		include_header = (RelativeLayout) getActivity().findViewById(R.id.include_header);
		// On tablets the fragment's own header copy is hidden, leaving only the activity header.
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			RelativeLayout headerView = (RelativeLayout) rootView.findViewById(R.id.include_header);
			headerView.setVisibility(View.GONE);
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

		// A missing or blank category name falls back to the heading "Photos".
		if (UtilClass.isNullOrBlank(categoryName))
			categoryName = "Photos";
		topHeading.setText(categoryName);

		// The database is opened only for the category lookup and closed right after.
		activity.databaseHandler.open();
		photoCatList = activity.databaseHandler.getMultipleLayoutChild(((MainHome_Activity) getActivity()).util.currentevents.eventID, "31", null);
		activity.databaseHandler.close();

		// getPhotoGallery uses pager, ll_like_comment, btn_comment and the text views assigned
		// above, so it must come after them.
		getPhotoGallery();
		MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Photo Wall");
		branding(rootView);
		return rootView;
	}

	/**
	 * Runs only when the activity handles configuration changes itself. Switching to landscape
	 * hides every bar and sets isTopBottomVisible to false. Portrait does nothing, so the bars
	 * stay as they were until the next tap or move on an image.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		PH_PhotoGalleryTouchImageView imageView;

		LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View imageLayout = inflater1.inflate(R.layout.ph_item_pager_image, null);
		imageView = (PH_PhotoGalleryTouchImageView) imageLayout.findViewById(R.id.image);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isTopBottomVisible = false;
			ll_top.setVisibility(View.GONE);
			ll_bottom.setVisibility(View.GONE);
			include_banner.setVisibility(View.GONE);
			((MainHome_Activity) getActivity()).include_footer.setVisibility(View.GONE);
			include_header.setVisibility(View.GONE);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
		}
	}

	/**
	 * Re-applies banner, footer and share-button state that onPause changed, so returning to this
	 * fragment restores the viewer layout.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// disable the sliding menu swipe while viewing images
		((MainHome_Activity) getActivity()).sm.setTouchModeAbove(2);
		include_banner.setVisibility(View.VISIBLE);

		((MainHome_Activity) getActivity()).include_footer.setVisibility(View.GONE);
		if (activity.databaseHandler.getSettingValuebyName(String.valueOf("agn_ImageOrDocSharing_Enable"), util.currentevents.eventID).equalsIgnoreCase("True"))
			btn_right.setVisibility(View.VISIBLE);
		else
			btn_right.setVisibility(View.GONE);
	}

	/**
	 * Undoes the viewer state: restores sliding-menu mode 1, shows the footer, hides the share
	 * button, and locks portrait again after a tap or move may have unlocked it.
	 */
	@Override
	public void onPause() {
		super.onPause();
		((MainHome_Activity) getActivity()).sm.setTouchModeAbove(1);
		include_banner.setVisibility(View.VISIBLE);
		btn_right.setVisibility(View.GONE);
		((MainHome_Activity) getActivity()).include_footer.setVisibility(View.VISIBLE);
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * Restores the activity header that full-screen mode may have hidden, so the next screen shows
	 * it.
	 */
	@Override
	public void onStop() {
		super.onStop();
		include_header.setVisibility(View.VISIBLE);
		btn_right.setVisibility(View.GONE);
	}

	/**
	 * Linear, case-insensitive search of photoCatList by key. Returns null when the list is null
	 * or empty or no key matches. id must be non-null because equalsIgnoreCase is called on it.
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
	 * Redraws the details panel for one photo and does nothing for null. The like icon is reset to
	 * inactive first, then set active only if the current user appears in likedUsers, so a
	 * previous photo's state never carries over.
	 */
	private void setLikeComments(PhotoG photoG) {
		if (photoG != null) {
			String likeusers = photoG.likedUsers;
			btn_like.setImageResource(R.drawable.like_inactive);

			String pCategory = getPhotoCategoryName(photoG.category);
			if (UtilClass.isNullOrBlank(pCategory))
				pCategory = "Photos";
			topHeading.setText(pCategory);

			if (activity.util.isSelfLiked(likeusers))
				btn_like.setImageResource(R.drawable.like_active);
			tv_description.setText(photoG.caption);

			// Example: totalLike "1" and totalComment "3" show "1 Like" and "3 Comments".
			tv_like_count.setText(photoG.totalLike);
			// totalLike and totalComment must be integer strings, because parseInt throws on blank
			// or non-numeric text. A count of exactly 1 gets the singular label, any other the plural.
			if (Integer.parseInt(photoG.totalLike) == 1) {
				tv_like.setText("Like");
			} else {
				tv_like.setText("Likes");
			}
			tv_comment_count.setText(photoG.totalComment);
			if (Integer.parseInt(photoG.totalComment) == 1) {
				tv_comment.setText("Comment");
			} else {
				tv_comment.setText("Comments");
			}
			// A count of exactly "0" hides its row. Example: totalLike "0" with totalComment "2"
			// hides the like row and shows the comment row.
			if (!UtilClass.isNullOrBlank(photoG.totalComment) || !UtilClass.isNullOrBlank(photoG.totalLike)) {
				if (photoG.totalComment.equalsIgnoreCase("0")) {
					ll_comment.setVisibility(View.GONE);
				} else {
					ll_comment.setVisibility(View.VISIBLE);
				}

				if (photoG.totalLike.equalsIgnoreCase("0")) {
					ll_like.setVisibility(View.GONE);
				} else {
					ll_like.setVisibility(View.VISIBLE);
				}
			}

			// Cleared first so a photo without a date or without a known author shows no stale
			// date.
			tv_datetime.setText("");
			// Opened here and closed in both branches below, after the last database read of each
			// branch.
			activity.databaseHandler.open();
			final Attendee attendee = activity.databaseHandler.getAttendeeByID(activity.util.currentevents.eventID, photoG.userID);
			if (attendee != null) {
				// Rounded background in the event's icon colour for the initials badge shown when
				// no profile picture is available.
				GradientDrawable shape = new GradientDrawable();
				shape.setCornerRadius(270);
				shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
				txt_noimg.setBackground(shape);
				txt_noimg.setVisibility(View.GONE);

				String lname = "";
				final String displayFormat = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"), ((MainHome_Activity) getActivity()).util.currentevents.eventID);
				// "1" shows last name first and "2" shows first name first; any other value leaves
				// the name empty and the badge text unchanged.
				if (displayFormat.equalsIgnoreCase("1")) {
					lname = attendee.lastName + " " + attendee.firstName;
					txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.lastName, attendee.firstName));
				} else if (displayFormat.equalsIgnoreCase("2")) {
					lname = attendee.firstName + " " + attendee.lastName;
					txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.firstName, attendee.lastName));
				}

				tv_username.setText(lname);
				// Sets currentAttendee before starting either fragment. Opens the user's own
				// profile when the author ID equals the logged-in user ID, ignoring case, and the
				// attendee detail screen otherwise.
				ll_top.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						((MainHome_Activity) getActivity()).currentAttendee = attendee;
						if (((MainHome_Activity) getActivity()).util.user != null && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0 && ((MainHome_Activity) getActivity()).util.user.userID.equalsIgnoreCase(attendee.attendeeID)) {
							MyProfile_Fragment myProfile_Fragment = new MyProfile_Fragment();
							((MainHome_Activity) getActivity()).util.startFragment(PH_ImagePagerFragment.this, myProfile_Fragment, "MyProfile_Fragment");
						} else {
							AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();
							((MainHome_Activity) getActivity()).util.startFragment(PH_ImagePagerFragment.this, attendesDetail_Fragment, "AttendesDetail_Fragment");
						}
					}
				});
				if (attendee.attendeeImage != null && attendee.attendeeImage.trim().length() > 0) {
					iv_myprofileimage.setVisibility(View.VISIBLE);
					// Uses the fragment-level spinner, not the per-page ones. The picture is
					// hidden while loading, and on failure the initials badge replaces it.
					imageLoader.displayImage(attendee.attendeeImage, iv_myprofileimage, options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
							iv_myprofileimage.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							spinner.setVisibility(View.GONE);
							iv_myprofileimage.setVisibility(View.GONE);
							txt_noimg.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
							iv_myprofileimage.setVisibility(View.VISIBLE);
						}
					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri, View view, int current, int total) {
							// Percent done, e.g. 512 of 2048 bytes gives 25. Float division means
							// a total of 0 does not throw.
							spinner.setProgress(Math.round(100.0f * current / total));
						}
					});
				} else {
					iv_myprofileimage.setVisibility(View.GONE);
					txt_noimg.setVisibility(View.VISIBLE);
				}
				// Shows the upload time relative to now, after converting it to local time, in the
				// event's date format; a blank date leaves the field empty.
				if (photoG.createdDate != null && photoG.createdDate.trim().length() > 0) {
					tv_datetime.setText(UtilClass.timeDifferent(UtilClass.convertToLocal(photoG.createdDate), UtilClass.getInstance(false).currentevents.dateFormat));
				}
				activity.databaseHandler.close();
			} else {
				activity.databaseHandler.close();
				// Clears the previous photo's author, so nobody's name, picture or profile link
				// stays on this photo.
				imageLoader.cancelDisplayTask(iv_myprofileimage);
				spinner.setVisibility(View.GONE);
				iv_myprofileimage.setVisibility(View.GONE);
				txt_noimg.setVisibility(View.GONE);
				tv_username.setText("");
				ll_top.setOnClickListener(null);
				Toast.makeText((MainHome_Activity) getActivity(), R.string.no_attendee, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Reloads the photo list, positions the pager on the requested photo, and wires the
	 * page-change and comment listeners. Views from onCreateView must already be assigned.
	 */
	private void getPhotoGallery() {
		if (thisPhotoGallery != null && !thisPhotoGallery.isEmpty())
			thisPhotoGallery.clear();

		// Only the open call is guarded; the query and close below run regardless.
		if (isAdded())
			activity.databaseHandler.open();

		// Category "-1" stands for all photos, so the filter is cleared before the query.
		if (((MainHome_Activity) getActivity()).util.selectedPhotoCategory.equalsIgnoreCase("-1"))
			category = "";
		thisPhotoGallery = activity.databaseHandler.getAllPhotoG(activity.util.currentevents.eventID, null, category, null);
		// A null result becomes an empty list, giving the adapter a count of 0 instead of a null
		// list.
		if (thisPhotoGallery == null) {
			thisPhotoGallery = new ArrayList<PhotoG>();
		}
		activity.databaseHandler.close();
		// Finds the starting page. setLikeComments is called here because the page listener is
		// attached only after setCurrentItem, so the first page never fires onPageSelected.
		for (int i = 0; i < thisPhotoGallery.size(); i++) {
			if (thisPhotoGallery.get(i).ID.equals(photoInstncID)) {
				thisPosition = i;
				selectedPhotoGallery = thisPhotoGallery.get(i);
				setLikeComments(selectedPhotoGallery);

				break;
			}
		}

		ImageAdapter imageAdapter = new ImageAdapter(thisPhotoGallery);
		pager.setAdapter(imageAdapter);
		pager.setCurrentItem(thisPosition);
		if (selectedPhotoGallery == null && !thisPhotoGallery.isEmpty())
			selectedPhotoGallery = thisPhotoGallery.get(pager.getCurrentItem());
		pager.setPageTransformer(true, new ZoomOutPageTransformer());
		// Keeps one page built on each side of the current one, so at most three pages exist at
		// once.
		pager.setOffscreenPageLimit(1);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				selectedPhotoGallery = thisPhotoGallery.get(position);
				setLikeComments(selectedPhotoGallery);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// The counts row and btn_comment open the same reused CommentDialog_Fragment with the
		// current photo's ID, like count and likers.
		ll_like_comment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (commentDialog_Fragment == null)
					commentDialog_Fragment = new CommentDialog_Fragment();
				Bundle bnd = new Bundle();
				bnd.putString("photoInstncID", selectedPhotoGallery.ID);
				bnd.putString("totalLike", selectedPhotoGallery.totalLike);
				bnd.putString("likedUsers", selectedPhotoGallery.likedUsers);
				activity.util.startFragment(PH_ImagePagerFragment.this, commentDialog_Fragment, "mPHcommentDialog_Fragment", bnd, true);

			}
		});

		// Replaces the listener set in onCreateView, so comment taps go here and never reach the
		// onClick switch.
		btn_comment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (commentDialog_Fragment == null)
					commentDialog_Fragment = new CommentDialog_Fragment();
				MyApplication.setGATracking(getActivity(), "Photo Wall", selectedPhotoGallery.filepath, "Comment on Photo", null);
				Bundle bnd = new Bundle();
				bnd.putString("photoInstncID", selectedPhotoGallery.ID);
				bnd.putString("totalLike", selectedPhotoGallery.totalLike);
				bnd.putString("likedUsers", selectedPhotoGallery.likedUsers);
				activity.util.startFragment(PH_ImagePagerFragment.this, commentDialog_Fragment, "mPHcommentDialog_Fragment", bnd, true);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		case R.id.btn_right:
			// The tracking call reads the previous selection before it is re-read from the pager's
			// current item.
			MyApplication.setGATracking(getActivity(), "Photo Wall", selectedPhotoGallery.filepath, "Share Photo", null);
			int position = pager.getCurrentItem();
			selectedPhotoGallery = thisPhotoGallery.get(position);

			if (selectedPhotoGallery.caption != null && selectedPhotoGallery.caption.trim().length() != 0) {
				imageCaption = selectedPhotoGallery.caption;
			} else
				imageCaption = "Default";
			// Takes the text after the last dot, e.g. "img/pic.JPG" gives "JPG". A path without a
			// dot gives the whole path, because lastIndexOf returns -1 and +1 makes it 0.
			imageFileExtension = selectedPhotoGallery.filepath.substring(selectedPhotoGallery.filepath.lastIndexOf(".") + 1).trim();
			// Example: caption "Team/Day 1" with extension "jpg" becomes "Team_Day 1.jpg".
			imageFileName = toFileName(imageCaption + "." + imageFileExtension);
			// Each photo gets its own directory keyed by event ID and photo ID, so the same photo
			// is found again on later shares.
			imageFilePath = UtilClass.getInstance().setCSDirpath(selectedPhotoGallery.eventID + "_" + selectedPhotoGallery.ID);

			// share the cached copy if present, otherwise download it first
			File chkFile = new File(imageFilePath, imageFileName);
			if (chkFile.exists()) {
				onImageShare(imageFilePath + "/" + imageFileName, imageFileExtension);
			} else {
				DownloadImageTask dTask = new DownloadImageTask();
				dTask.execute();
			}
			break;
		case R.id.btn_like:
			// The tapped photo is captured so the result updates that photo's model even if the
			// user swipes away before the request returns.
			String likedUsers = selectedPhotoGallery.likedUsers;
			final PhotoG likedPhoto = selectedPhotoGallery;
			if (((MainHome_Activity) getActivity()).util.user != null && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
				String accessToken = ((MainHome_Activity) getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
				// Sent only for a logged-in user with a non-blank ID. Arguments are "32", the
				// photo ID, the user ID and the "1"/"0" flag from setLikeUnlike.
				new AddLikePhotoWallTask(getActivity(), accessToken, activity.databaseHandler, new CompleteTask() {
					@Override
					public void completeTask(Object obj) {
						if (isAdded()) {
							ParseAddLike parse = (ParseAddLike) obj;
							// Only StatusCode 1 counts as success; a blank code is checked first
							// because parseInt would throw on it.
							if (!UtilClass.isNullOrBlank(parse.StatusCode) && Integer.parseInt(parse.StatusCode) == 1) {
								likedPhoto.likedUsers = parse.likedUser;
								likedPhoto.totalLike = parse.TotalCount;
								// After a swipe only the model changes; setLikeComments shows the
								// new counts when that photo is selected again.
								if (likedPhoto != selectedPhotoGallery)
									return;

								tv_like_count.setText(selectedPhotoGallery.totalLike);
								if (Integer.parseInt(selectedPhotoGallery.totalLike) == 1) {
									tv_like.setText("Like");
								} else {
									tv_like.setText("Likes");
								}

								if (Integer.parseInt(selectedPhotoGallery.totalComment) == 1) {
									tv_comment.setText("Comment");
								} else {
									tv_comment.setText("Comments");
								}
								if (activity.util.isSelfLiked(parse.likedUser)) {
									btn_like.setImageResource(R.drawable.like_active);
									MyApplication.setGATracking(getActivity(), "Photo Wall", selectedPhotoGallery.filepath, "Like a Photo", null);
								} else {
									btn_like.setImageResource(R.drawable.like_inactive);
									MyApplication.setGATracking(getActivity(), "Photo Wall", selectedPhotoGallery.filepath, "Unlike a Photo", null);
								}

								if (selectedPhotoGallery.totalComment.equalsIgnoreCase("0")) {
									ll_comment.setVisibility(View.GONE);
								} else {
									ll_comment.setVisibility(View.VISIBLE);
								}

								if (selectedPhotoGallery.totalLike.equalsIgnoreCase("0")) {
									ll_like.setVisibility(View.GONE);
								} else {
									ll_like.setVisibility(View.VISIBLE);
								}
							}
						}

					}
				}).execute("32", selectedPhotoGallery.ID, ((MainHome_Activity) getActivity()).util.user.userID, setLikeUnlike());
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Turns both slash kinds into underscores so a caption cannot add directory levels, e.g.
	 * "../x.png" becomes ".._x.png". A bare "." or ".." becomes "Default", without an extension.
	 */
	private String toFileName(String name) {
		String fileName = name.replace('/', '_').replace('\\', '_');
		if (fileName.equals(".") || fileName.equals(".."))
			return "Default";
		return fileName;
	}

	/**
	 * Returns "0" (unlike) when the user already likes the selected photo and "1" (like)
	 * otherwise, so each tap toggles the state.
	 */
	private String setLikeUnlike() {
		String like = "1";
		if (activity.util.isSelfLiked(selectedPhotoGallery.likedUsers))
			like = "0";
		return like;
	}

	/**
	 * Shows a non-cancellable progress dialog, downloads the full image into
	 * imageFilePath/imageFileName in the background, then opens the share chooser. The result is
	 * always null.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, String> {
		TextView tv_text;
		ProgressDialog progDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progDialog = new ProgressDialog(getActivity(), R.style.CustomDialogTheme);
			progDialog.show();
			progDialog.setContentView(R.layout.customdialog);
			tv_text = (TextView) progDialog.findViewById(R.id.tv_text);
			progDialog.setIndeterminate(false);
			progDialog.setCancelable(false);
			progDialog.setCanceledOnTouchOutside(false);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			// Runs on the UI thread after publishProgress in doInBackground; tv_text comes from
			// the custom layout set in onPreExecute.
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
			// Shares the same path the cached-file branch of onClick would use.
			onImageShare(imageFilePath + "/" + imageFileName, imageFileExtension);

		}

		@Override
		protected String doInBackground(String... params) {
			// Reads selectedPhotoGallery on the background thread and derives the full-size path
			// from the stored thumbnail path.
			String filePath = activity.util.getfullImagePath(selectedPhotoGallery.filepath);
			publishProgress();
			UtilClass.getInstance().DownloadFromUrl(filePath, imageFilePath, imageFileName);
			return null;

		}
	}

	private void onImageShare(String filePath, String extension) {
		((MainHome_Activity) getActivity()).include_footer.setVisibility(View.GONE);
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_TEXT, "");
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
		String cntType = "image/*";
		shareIntent.setType(cntType);
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(Intent.createChooser(shareIntent, "Share"));
	}

	/**
	 * Paints both the fragment's header and the activity's header with the event's top-bar colour,
	 * and the title container and title text background with its font colour.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

		((RelativeLayout) getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

		((RelativeLayout) view.findViewById(R.id.rl_title_container)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		((TextView) view.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
	}

	/**
	 * Adds no visual effect: it resets the zoom of any zoomed page it is called for while swiping,
	 * so a photo returns to normal scale on leaving or entering.
	 */
	public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

		public void transformPage(View view, float position) {

			PH_PhotoGalleryTouchImageView imageView = (PH_PhotoGalleryTouchImageView) view.findViewById(R.id.image);

			if (imageView.isZoomed()) {
				imageView.resetZoom();
			}

		}
	}

	/**
	 * Builds one zoomable page per photo. POSITION_NONE makes every page be rebuilt when the
	 * adapter is told its data changed. imageLayout only holds the most recently built page.
	 */
	private class ImageAdapter extends PagerAdapter {

		ArrayList<PhotoG> photoGList;
		RelativeLayout imageLayout;
		private LayoutInflater inflater = LayoutInflater.from(getActivity());

		ImageAdapter(ArrayList<PhotoG> phGList) {
			this.photoGList = phGList;
		}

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
		public Object instantiateItem(ViewGroup view, int position) {
			// Inflated with attachToRoot false and added to the container explicitly below.
			imageLayout = (RelativeLayout) inflater.inflate(R.layout.ph_item_pager_image, view, false);
			final PH_PhotoGalleryTouchImageView imageView = (PH_PhotoGalleryTouchImageView) imageLayout.findViewById(R.id.image);

			final String thumbNailimgePath = photoGList.get(position).filepath;
			String fullimagePath = activity.util.getfullImagePath(thumbNailimgePath);
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
			// The full-size path is preferred; a blank one falls back to the stored thumbnail
			// path. Both branches use the same listeners.
			if (!UtilClass.isNullOrBlank(fullimagePath)) {
				imageLoader.displayImage(fullimagePath, imageView, options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						spinner.setVisibility(View.VISIBLE);
						imageView.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						// The image stays visible on failure so the noimage drawable from options
						// can show.
						spinner.setVisibility(View.GONE);
						imageView.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						spinner.setVisibility(View.GONE);
						imageView.setVisibility(View.VISIBLE);
					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view, int current, int total) {
						spinner.setProgress(Math.round(100.0f * current / total));
					}
				});
			} else {
				imageLoader.displayImage(thumbNailimgePath, imageView, options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						spinner.setVisibility(View.VISIBLE);
						imageView.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						spinner.setVisibility(View.GONE);
						imageView.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						spinner.setVisibility(View.GONE);
						imageView.setVisibility(View.VISIBLE);
					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view, int current, int total) {
						spinner.setProgress(Math.round(100.0f * current / total));
					}
				});
			}

			view.addView(imageLayout, 0);
			// At zoom above 1 every bar is hidden and orientation unlocked. At zoom 1 it applies
			// the current isTopBottomVisible without flipping it, matching the tap handler's
			// result.
			imageView.setOnTouchImageViewListener(new PH_PhotoGalleryTouchImageView.OnTouchImageViewListener() {

				@Override
				public void onMove() {
					System.out.println("---------MOVE---------");
					if (imageView.getCurrentZoom() > 1) {
						ll_top.setVisibility(View.GONE);
						ll_bottom.setVisibility(View.GONE);
						include_banner.setVisibility(View.GONE);
						((MainHome_Activity) getActivity()).include_footer.setVisibility(View.GONE);
						include_header.setVisibility(View.GONE);
						getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

					} else {
						if (isTopBottomVisible) {
							ll_top.setVisibility(View.INVISIBLE);
							ll_bottom.setVisibility(View.INVISIBLE);
							include_banner.setVisibility(View.GONE);
							((MainHome_Activity) getActivity()).include_footer.setVisibility(View.GONE);
							include_header.setVisibility(View.GONE);
							getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

						} else {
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
			// Flips isTopBottomVisible first, then applies it. Either way the footer stays hidden,
			// and portrait is locked only while the bars are shown.
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isTopBottomVisible = !isTopBottomVisible;

					if (isTopBottomVisible) {
						ll_top.setVisibility(View.INVISIBLE);
						ll_bottom.setVisibility(View.INVISIBLE);
						include_banner.setVisibility(View.GONE);
						((MainHome_Activity) getActivity()).include_footer.setVisibility(View.GONE);
						include_header.setVisibility(View.GONE);
						getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

					} else {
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

		/**
		 * Each page's key object is its own layout view, so equality identifies it.
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		/**
		 * No pager state is saved or restored; pages are rebuilt from the list.
		 */
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}

	/**
	 * Sets the support Fragment's private mChildFragmentManager to null by reflection on every
	 * detach. If that field does not exist, the exception is wrapped in a RuntimeException and
	 * thrown from onDetach.
	 */
	@Override
	public void onDetach() {
		super.onDetach();

		// reset the support Fragment's private child fragment manager via reflection
		try {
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
