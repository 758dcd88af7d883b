/*
 * Shows the current event's videos as a swipeable pager of preview images and opens at the item
 * whose ID matches the INSTANCEID argument. onCreateView loads the category list and the videos
 * from the activity's database handler. Each page change passes the chosen VideoG to
 * setLikeComments, which fills the heading, caption, like and comment counts and poster details.
 * selectedVideoGallery is the shared state that the like, comment and share actions read. Tapping
 * a preview hands its video path to an external player. onCreate must run before the pages are
 * built, because they use the image loader and options set up there.
 */
package ws.e2m.main.screens.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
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

import ws.e2m.main.R;
import ws.e2m.main.asynctask.AddLikeVideoWallTask;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.VideoG;
import ws.e2m.main.parser.ParseAddLike;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.PH_PhotoGalleryTouchImageView;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Implements ChangeBrand through branding, which onCreateView calls once after every view has been
 * looked up.
 */
public class PH_VideoPagerFragment extends Fragment implements View.OnClickListener, ChangeBrand {

	public static final int INDEX = 2;
	RelativeLayout include_header;
	TextView topHeading;
	private ImageView btn_comment, btn_like, btn_right, homebtn;
	LinearLayout ll_bottom, ll_like_comment, ll_top, ll_comment, ll_like;
	TextView tv_like_count, tv_comment_count, tv_like, tv_comment;
	MainHome_Activity activity;
	private ImageView iv_myprofileimage;
	private TextView tv_username, tv_datetime, tv_description;
	CommentVideoDialog_Fragment commentDialog_Fragment;
	/**
	 * These start as non-null strings, so a missing bundle key leaves a usable value. With no
	 * INSTANCEID, no item ID matches and the pager opens at position 0.
	 */
	private String category = "", photoInstncID = "", categoryName = "";
	/**
	 * Backs both the pager adapter and the page-change listener, so a list index is always the
	 * same as a pager position.
	 */
	ArrayList<VideoG> thisVideoGallery;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	TextView tv_title;
	ViewPager pager;
	private String imageCaption, imageFileExtension, imageFileName,
			imageFilePath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Images are cached in memory and on disk, decoded as RGB_565 (two bytes per pixel instead
		// of four for ARGB_8888) and faded in over 300 ms. Empty or failed URIs show the noimage
		// drawable.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.noimage)
				.showImageOnFail(R.drawable.noimage)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		// The process-wide loader singleton is initialised with a default configuration each time
		// this fragment is created.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration
				.createDefault(((MainHome_Activity) getActivity())));
	}

	/**
	 * Index of the page shown first; it stays 0 unless getVideoGallery finds a matching ID.
	 */
	int thisPosition = 0;
	LikeDialog_Fragment likeDialog_Fragment;
	/**
	 * The item whose details are on screen. It is set by the ID match or by a page change, and the
	 * like handler falls back to the current pager item when it is still null.
	 */
	private VideoG selectedVideoGallery;
	boolean isTopBottomVisible = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.ph_fr_image_pager, container,
				false);
		pager = (ViewPager) rootView.findViewById(R.id.pager);
		topHeading = (TextView) rootView.findViewById(R.id.txt_topHeading);
		homebtn = (ImageView) rootView.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		btn_comment = (ImageView) rootView.findViewById(R.id.btn_comment);
		btn_comment.setVisibility(View.VISIBLE);
		btn_comment.setOnClickListener(this);

		btn_like = (ImageView) rootView.findViewById(R.id.btn_like);
		btn_like.setVisibility(View.VISIBLE);
		btn_like.setOnClickListener(this);

		tv_title = (TextView) rootView.findViewById(R.id.tv_title);

		// The share button gets its icon and click handler but starts hidden.
		btn_right = (ImageView) rootView.findViewById(R.id.btn_right);
		btn_right.setImageResource(R.drawable.share);
		btn_right.setVisibility(View.GONE);
		btn_right.setOnClickListener(this);
		ll_top = (LinearLayout) rootView.findViewById(R.id.ll_top);
		ll_bottom = (LinearLayout) rootView.findViewById(R.id.ll_bottom);
		((MainHome_Activity) getActivity()).include_footer
				.setVisibility(View.GONE);

		ll_like_comment = (LinearLayout) rootView
				.findViewById(R.id.ll_like_comment);
		ll_like = (LinearLayout) rootView.findViewById(R.id.ll_like);
		ll_comment = (LinearLayout) rootView.findViewById(R.id.ll_comment);
		tv_like_count = (TextView) rootView.findViewById(R.id.tv_like_count);
		tv_comment_count = (TextView) rootView
				.findViewById(R.id.tv_comment_count);
		tv_like = (TextView) rootView.findViewById(R.id.tv_like);
		tv_comment = (TextView) rootView.findViewById(R.id.tv_comment);
		tv_datetime = (TextView) rootView.findViewById(R.id.tv_datetime);
		activity = (MainHome_Activity) getActivity();
		iv_myprofileimage = (ImageView) rootView
				.findViewById(R.id.imgview_logo);
		tv_username = (TextView) rootView.findViewById(R.id.tv_username);
		tv_description = (TextView) rootView.findViewById(R.id.description);
		include_header = (RelativeLayout) rootView
				.findViewById(R.id.include_header);
		// On tablets the fragment's own header is hidden entirely.
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			RelativeLayout headerView = (RelativeLayout) rootView
					.findViewById(R.id.include_header);
			headerView.setVisibility(View.GONE);

		}

		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("CATEGORY")) {
				category = bundle.getString("CATEGORY");
			}
			if (bundle.containsKey("INSTANCEID")) {
				photoInstncID = bundle.getString("INSTANCEID");
			}
			if (bundle.containsKey("CATEGORYNAME")) {
				categoryName = bundle.getString("CATEGORYNAME");
			}
		}
		// This heading is replaced by the looked-up category name once setLikeComments runs for a
		// selected video.
		topHeading.setText(categoryName);
		// The category list must be loaded before getVideoGallery, because setLikeComments inside
		// it resolves the heading from videoCatList.
		activity.databaseHandler.open();
		videoCatList = activity.databaseHandler.getMultipleLayoutChild(
				((MainHome_Activity) getActivity()).util.currentevents.eventID, "35", null);
		activity.databaseHandler.close();
		getVideoGallery();
		branding(rootView);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Disable the sliding menu swipe while the pager is shown
		((MainHome_Activity) getActivity()).sm
				.setTouchModeAbove(2);
		((MainHome_Activity) getActivity()).include_banner
				.setVisibility(View.VISIBLE);
		((MainHome_Activity) getActivity()).include_footer
				.setVisibility(View.GONE);
	}

	@Override
	public void onPause() {
		// Reverses onResume: the touch mode is set back to 1 and the activity footer is shown
		// again.
		super.onPause();
		((MainHome_Activity) getActivity()).sm
				.setTouchModeAbove(1);
		((MainHome_Activity) getActivity()).include_banner
				.setVisibility(View.VISIBLE);
		((MainHome_Activity) getActivity()).include_footer
				.setVisibility(View.VISIBLE);
	}

	ArrayList<LayoutChild> videoCatList = null;

	/**
	 * Linear scan with a case-insensitive key match; id must be non-null. It returns null when the
	 * list is null, empty or has no matching key, which leaves the heading blank. For example, id
	 * "12" matches a child whose key is "12" and returns that child's value.
	 */
	private String getVideoCategoryName(String id) {
		String categoryName = null;
		if (videoCatList != null && !videoCatList.isEmpty()) {

			for (int i = 0; i < videoCatList.size(); i++) {
				LayoutChild chld = videoCatList.get(i);
				if (id.equalsIgnoreCase(chld.key)) {
					categoryName = chld.value;
					break;
				}
			}
		}
		return categoryName;
	}

	/**
	 * Refreshes every detail view for one video. It runs from the initial ID match and again on
	 * each page change, so each field is reset before it is set, to keep values from the previous
	 * page from lingering.
	 */
	private void setLikeComments(VideoG videoG) {
		if (videoG != null) {

			String likeusers = videoG.likedUsers;

			// The like icon is reset to inactive first, then switched to active only if the
			// current user appears in likedUsers.
			btn_like.setImageResource(R.drawable.like_inactive);
			topHeading.setText(getVideoCategoryName(videoG.category));
			if (activity.util.isSelfLiked(likeusers)) {
				btn_like.setImageResource(R.drawable.like_active);
			}

			tv_description.setText(videoG.caption);
			tv_like_count.setText(videoG.totalLike);
			// Counts are stored as strings and parsed only for the singular or plural label: "1"
			// gives "Like", while "0" or "7" gives "Likes".
			if (Integer.parseInt(videoG.totalLike) == 1)
				tv_like.setText("Like");
			else
				tv_like.setText("Likes");

			tv_comment_count.setText(videoG.totalComment);
			if (Integer.parseInt(videoG.totalComment) == 1)
				tv_comment.setText("Comment");
			else
				tv_comment.setText("Comments");

			// When either count is non-blank, a row whose count is exactly "0" is hidden, so a
			// video with no comments shows no comment row.
			if (!UtilClass.isNullOrBlank(videoG.totalComment)
					|| !UtilClass.isNullOrBlank(videoG.totalLike)) {
				if (videoG.totalComment.equalsIgnoreCase("0")) {
					ll_comment.setVisibility(View.GONE);
				} else {
					ll_comment.setVisibility(View.VISIBLE);
				}

				if (videoG.totalLike.equalsIgnoreCase("0")) {
					ll_like.setVisibility(View.GONE);
				} else {
					ll_like.setVisibility(View.VISIBLE);
				}
			}
			// The poster image, name and date are cleared before the attendee lookup, so a video
			// without a known poster does not keep the previous page's poster.
			iv_myprofileimage.setImageResource(R.drawable.no_speaker_attende);
			tv_username.setText("");
			tv_datetime.setText("");
			activity.databaseHandler.open();
			final Attendee attendee = activity.databaseHandler
					.getAttendeeByID(activity.util.currentevents.eventID,
							videoG.userID);

			if (attendee != null) {
				tv_username.setText(attendee.attendeeName);
				// Tapping the poster area stores the attendee on the activity. It then opens the
				// user's own profile when the logged-in user ID equals the attendee ID, and the
				// attendee detail screen otherwise.
				ll_top.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						((MainHome_Activity) getActivity()).currentAttendee = attendee;
						if (((MainHome_Activity) getActivity()).util.user != null
								&& ((MainHome_Activity) getActivity()).util.user.userID
										.trim().length() > 0
								&& ((MainHome_Activity) getActivity()).util.user.userID
										.equalsIgnoreCase(attendee.attendeeID)) {
							((MainHome_Activity) getActivity()).util
									.startFragment(
											PH_VideoPagerFragment.this,
											new MyProfile_Fragment(),
											"MyProfile_Fragment");
						} else {
							AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();
							((MainHome_Activity) getActivity()).util
									.startFragment(
											PH_VideoPagerFragment.this,
											attendesDetail_Fragment,
											"AttendesDetail_Fragment");
						}

					}
				});
				if (attendee.attendeeImage != null
						&& attendee.attendeeImage.trim().length() > 0) {
					imageLoader.displayImage(attendee.attendeeImage,
							iv_myprofileimage);
				}

				if (videoG.PublishedDate != null
						&& videoG.PublishedDate.trim().length() > 0) {
					// PublishedDate is converted to local time and shown as a relative difference
					// using the event's date format.
					tv_datetime
							.setText(UtilClass.timeDifferent(UtilClass
									.convertToLocal(videoG.PublishedDate),
									UtilClass
											.getInstance(false).currentevents.dateFormat));
				}

				activity.databaseHandler.close();
			} else {
				Toast.makeText(((MainHome_Activity) getActivity()),
						R.string.no_attendee, Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * Rebuilds the list and the pager. The listener is attached after setCurrentItem, so the
	 * initial position does not fire onPageSelected. That is why the matching loop calls
	 * setLikeComments itself.
	 */
	private void getVideoGallery() {
		if (thisVideoGallery != null && !thisVideoGallery.isEmpty()) {
			thisVideoGallery.clear();
		}
		activity.databaseHandler.open();
		// When the activity's selected category is "-1", the category argument becomes empty
		// before the query.
		if(((MainHome_Activity) getActivity()).util.selectedVideoCategory.equalsIgnoreCase("-1")){
			category="";
		}
		thisVideoGallery = activity.databaseHandler.getAllVideoG(
				activity.util.currentevents.eventID, null, category, null);

		// A null query result becomes an empty list, so the adapter reports zero pages instead of
		// failing on size().
		if (thisVideoGallery == null) {
			thisVideoGallery = new ArrayList<VideoG>();
		}
		activity.databaseHandler.close();

		for (int i = 0; i < thisVideoGallery.size(); i++) {

			if (thisVideoGallery.get(i).ID.equals(photoInstncID)) {
				thisPosition = i;
				selectedVideoGallery = thisVideoGallery.get(i);
				setLikeComments(selectedVideoGallery);
				break;
			}
		}

		ImageAdapter imageAdapter = new ImageAdapter(thisVideoGallery);
		pager.setAdapter(imageAdapter);
		pager.setCurrentItem(thisPosition);
		pager.setPageTransformer(true, new ZoomOutPageTransformer());
		// Keeps one page on each side of the current one alive, so neighbouring previews are
		// already loaded when swiped to.
		pager.setOffscreenPageLimit(1);
		
		
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

				selectedVideoGallery = thisVideoGallery.get(position);
				setLikeComments(selectedVideoGallery);
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Opens the comment dialog for the selected video. One dialog instance is reused across
		// taps and gets a fresh bundle with the video ID, like count and liked users each time.
		ll_like_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (commentDialog_Fragment == null) {
					commentDialog_Fragment = new CommentVideoDialog_Fragment();
				}

				Bundle bnd = new Bundle();
				bnd.putString("photoInstncID", selectedVideoGallery.ID);
				bnd.putString("totalLike", selectedVideoGallery.totalLike);
				bnd.putString("likedUsers", selectedVideoGallery.likedUsers);

				activity.util.startFragment(PH_VideoPagerFragment.this,
						commentDialog_Fragment, "mPHcommentDialog_Fragment",
						bnd, true);
			}
		});
		// Same behaviour as tapping the like and comment row: both open the same dialog fragment
		// with the same arguments.
		btn_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (commentDialog_Fragment == null) {
					commentDialog_Fragment = new CommentVideoDialog_Fragment();
				}

				Bundle bnd = new Bundle();
				bnd.putString("photoInstncID", selectedVideoGallery.ID);
				bnd.putString("totalLike", selectedVideoGallery.totalLike);
				bnd.putString("likedUsers", selectedVideoGallery.likedUsers);

				activity.util.startFragment(PH_VideoPagerFragment.this,
						commentDialog_Fragment, "mPHcommentDialog_Fragment",
						bnd, true);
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
			// Builds the share file name from the caption, or "Default" when the caption is blank,
			// plus the text after the last dot of filepath. For example, caption "Keynote" and
			// ".../clip.mp4" give "Keynote.mp4" in a folder named eventID_ID. An existing file is
			// shared at once; otherwise it is downloaded first.
			int position = pager.getCurrentItem();
			selectedVideoGallery = thisVideoGallery.get(position);
			if (selectedVideoGallery.caption != null
					&& selectedVideoGallery.caption.trim().length() != 0) {
				imageCaption = selectedVideoGallery.caption;
			} else {
				imageCaption = "Default";
			}
			imageFileExtension = selectedVideoGallery.filepath
					.substring(selectedVideoGallery.filepath.lastIndexOf(".") + 1)
					.trim();
			imageFileName = imageCaption + "." + imageFileExtension;
			imageFilePath = UtilClass.getInstance().setCSDirpath(
					selectedVideoGallery.eventID + "_"
							+ selectedVideoGallery.ID);
			File chkFile = new File(imageFilePath, imageFileName);
			if (chkFile.exists()) {
				onImageShare(imageFilePath + "/" + imageFileName,
						imageFileExtension);

			} else {
				DownloadImageTask dTask = new DownloadImageTask();
				dTask.execute();
			}

			break;
		case R.id.btn_like:
			// With no page selected yet, the current pager item is used; an empty gallery ends the
			// click here.
			if (selectedVideoGallery == null) {
				if (thisVideoGallery.isEmpty())
					break;
				selectedVideoGallery = thisVideoGallery.get(pager.getCurrentItem());
			}
			String likedUsers = selectedVideoGallery.likedUsers;
			// A like is sent only for a logged-in user with a non-blank userID, using the stored
			// login access token.
			if (((MainHome_Activity) getActivity()).util.user != null
					&& ((MainHome_Activity) getActivity()).util.user.userID
							.trim().length() > 0) {
				String accessToken = ((MainHome_Activity) getActivity()).pref
						.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
								.name());
				new AddLikeVideoWallTask(getActivity(), accessToken,
						activity.databaseHandler, new CompleteTask() {

							@Override
							public void completeTask(Object obj) {
								// isAdded guards the callback, so a reply arriving after the
								// fragment has left its activity does not touch the views.
								if (isAdded()) {
									ParseAddLike parse = (ParseAddLike) obj;

									if (!UtilClass
											.isNullOrBlank(parse.StatusCode)) {
										int statuscode = Integer
												.parseInt(parse.StatusCode);
										// On status 1 the model takes the server's likedUser and
										// TotalCount, so the shown count and icon follow the
										// server rather than a local increment.
										if (statuscode == 1) {
											selectedVideoGallery.likedUsers = parse.likedUser;
											selectedVideoGallery.totalLike = parse.TotalCount;
											tv_like_count
													.setText(selectedVideoGallery.totalLike);
											if (Integer
													.parseInt(selectedVideoGallery.totalLike) == 1)
												tv_like.setText("Like");
											if (Integer
													.parseInt(selectedVideoGallery.totalComment) == 1)
												tv_comment.setText("Comment");
											if (activity.util
													.isSelfLiked(parse.likedUser)) {
												btn_like.setImageResource(R.drawable.like_active);
											} else {
												btn_like.setImageResource(R.drawable.like_inactive);
											}

											if (selectedVideoGallery.totalComment
													.equalsIgnoreCase("0")) {
												ll_comment
														.setVisibility(View.GONE);
											} else {
												ll_comment
														.setVisibility(View.VISIBLE);
											}
											if (selectedVideoGallery.totalLike
													.equalsIgnoreCase("0")) {
												ll_like.setVisibility(View.GONE);
											} else {
												ll_like.setVisibility(View.VISIBLE);
											}
										}

									}
								}

							}

						}).execute(
						new String[] { "32", selectedVideoGallery.ID,
								((MainHome_Activity) getActivity()).util.user.userID,
								setLikeUnlike() });
			}
			break;
		}
	}

	/**
	 * Chooses the toggle direction: "0" when the current user already appears in likedUsers, and
	 * "1" otherwise.
	 */
	private String setLikeUnlike() {
		String like = "1";

		if (activity.util.isSelfLiked(selectedVideoGallery.likedUsers)) {
			like = "0";
		}
		return like;

	}

	/**
	 * Opens the video in any app that handles ACTION_VIEW for video/mp4. If no such app exists,
	 * startActivity throws and a toast is shown instead.
	 */
	public void playVideo(String pVideoFile) {

		System.out.println("Video File : " + pVideoFile);
		Uri fileUri = Uri.parse(pVideoFile);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(fileUri, "video/mp4");
		try {
			getActivity().startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(getActivity(), R.string.no_compatible_player_found,
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Each page is the inflated layout itself, which isViewFromObject compares against.
	 * imageLayout only holds the most recently inflated page.
	 */
	private class ImageAdapter extends PagerAdapter {

		private LayoutInflater inflater;
		ArrayList<VideoG> videoGList;
		RelativeLayout imageLayout;

		ImageAdapter(ArrayList<VideoG> vidGList) {
			inflater = LayoutInflater.from(getActivity());
			videoGList = vidGList;
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes every existing page be rebuilt whenever the adapter is
			// notified of a data change.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return videoGList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, final int position) {
			imageLayout = (RelativeLayout) inflater.inflate(
					R.layout.ph_item_pager_image, view, false);

			final PH_PhotoGalleryTouchImageView imageView = (PH_PhotoGalleryTouchImageView) imageLayout
					.findViewById(R.id.image);
			// filepath holds the preview image. getfullImagePath derives a larger version, and the
			// preview path is used only when that result is blank.
			final String thumbNailimgePath = videoGList.get(position).filepath;
			String fullimagePath = activity.util
					.getfullImagePath(thumbNailimgePath);
			final ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.loading);
			
			
			if (!UtilClass.isNullOrBlank(fullimagePath)) {
			imageLoader.displayImage(fullimagePath,
						imageView, options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								// The spinner replaces the image while loading, and the image
								// comes back on both success and failure.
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
							public void onProgressUpdate(String imageUri,
									View view, int current, int total) {
								// Progress is a percentage of bytes, for example 512 of 2048 gives
								// 25.
								spinner.setProgress(Math.round(100.0f * current
										/ total));
							}
						});
			}
			else {
				imageLoader.displayImage(thumbNailimgePath,
							imageView, options,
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
								public void onProgressUpdate(String imageUri,
										View view, int current, int total) {
									spinner.setProgress(Math.round(100.0f * current
											/ total));
								}
							});
				}
				
			

			// Index 0 puts the new page first among the container's children.
			view.addView(imageLayout, 0);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				

					// Strips everything from the thumbnail marker onward and appends ".mp4", so
					// "/v/clip_thumb.jpg" becomes "/v/clip.mp4".
					String pVideopath = videoGList.get(position).filepath;
					
					// Just in case a thumbnail path is passed
					if (pVideopath.contains("_thumb.")) {
						int pIndex = pVideopath.indexOf("_thumb.");
						pVideopath = pVideopath.substring(0, pIndex) + ".mp4";
					}

					// Now we have full path for the video, call the player
					playVideo(pVideopath);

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

		/**
		 * Returning null together with the empty restoreState means the adapter keeps no state
		 * across configuration changes.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}
	}

	/**
	 * Runs on every scroll step for each visible page and resets any zoomed image. Pages therefore
	 * come back at normal scale, and each page must contain R.id.image.
	 */
	public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
		@Override
		public void transformPage(View view, float position) {

			PH_PhotoGalleryTouchImageView imageView = (PH_PhotoGalleryTouchImageView) view
					.findViewById(R.id.image);
			if (imageView.isZoomed()) {

				imageView.resetZoom();
			}
		}
	}

	private void onImageShare(String filePath, String extension) {
		((MainHome_Activity) getActivity()).include_footer
				.setVisibility(View.GONE);
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);

		shareIntent.putExtra(Intent.EXTRA_TEXT, "");
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(
				filePath)));
		String cntType = "video/*";
		shareIntent.setType(cntType);

		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(Intent.createChooser(shareIntent, "Share"));
	}

	/**
	 * Downloads the selected video into imageFilePath/imageFileName, which the share click sets
	 * before execute, then shares that same path. The progress dialog cannot be dismissed by the
	 * user, so the download is not interrupted.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, String> {

		ProgressDialog progDialog;
		TextView tv_text;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progDialog = new ProgressDialog(getActivity(),
					R.style.CustomDialogTheme);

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
				// publishProgress in doInBackground lands here on the UI thread to set the waiting
				// text.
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

			publishProgress();
			UtilClass.getInstance().DownloadFromUrl(
					selectedVideoGallery.filepath, imageFilePath, imageFileName);
			return null;
		}

	}

	/**
	 * Colours the header with the event's top-bar colour, and the title container and title with
	 * its font colour. The local tv_title shadows the field of the same name.
	 */
	@Override
	public void branding(View view) {
		RelativeLayout rl_header = (RelativeLayout) view
				.findViewById(R.id.include_header);
		rl_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());

		RelativeLayout rl_title_container = (RelativeLayout) view
				.findViewById(R.id.rl_title_container);
		rl_title_container.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getFont());
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);

		tv_title.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getFont());
		
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Reset the child fragment manager so it is not reused after detach
		try {
			// If the field is absent or cannot be written, the checked exception is rethrown as a
			// RuntimeException, so detaching fails rather than continuing.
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
