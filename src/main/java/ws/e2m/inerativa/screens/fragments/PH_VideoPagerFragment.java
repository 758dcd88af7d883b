/*
 * Shows the current event's videos as a swipeable pager of still images. A tap on an image opens
 * the matching mp4 in an external player. onCreateView loads the category key/value list, then
 * calls getVideoGallery. That method reads the videos from the local database, picks the first
 * page, and wires the adapter and listeners. Each page change calls setLikeComments, which fills
 * the header with the uploader, date, caption, and like and comment counts. selectedVideoGallery
 * is shared state: the like, comment and share handlers all act on it. Sharing downloads the file
 * if it is absent and then opens a system chooser.
 */
package ws.e2m.inerativa.screens.fragments;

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
import android.support.v4.view.ViewPager.OnPageChangeListener;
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

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.AddLikeVideoWallTask;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.LayoutChild;
import ws.e2m.inerativa.models.VideoG;
import ws.e2m.inerativa.parser.ParseAddLike;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.uielements.PH_PhotoGalleryTouchImageView;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * branding, the ChangeBrand method, is called from onCreateView once the views are inflated.
 * onClick serves the home, like and share buttons.
 */
public class PH_VideoPagerFragment extends Fragment implements OnClickListener, ChangeBrand{

	/**
	 * Assigned in onCreateView before getVideoGallery runs. getVideoGallery and setLikeComments
	 * read util and databaseHandler through it.
	 */
	MainHome_Activity activity;
	LinearLayout ll_like_comment,ll_top,ll_bottom,ll_like,ll_comment;
	RelativeLayout include_header;
	TextView tv_like_count, tv_comment_count,tv_like,tv_comment,tv_title,topHeading;
	
	private ImageView homebtn, btn_comment, btn_like, btn_right, iv_myprofileimage;
	private TextView tv_username,tv_description,tv_datetime;
	ViewPager pager;
	/**
	 * Index of the page shown first. It stays 0 unless a video's ID equals the INSTANCEID
	 * argument.
	 */
	int thisPosition = 0;
	/**
	 * category filters the database query, photoInstncID picks the starting video, and
	 * categoryName is the initial heading. Each defaults to "" when its argument is missing.
	 */
	private String category = "", photoInstncID = "", categoryName = "";
	boolean isTopBottomVisible = true;
	/**
	 * Backs both the adapter and the page listener, so a pager position is an index into this
	 * list.
	 */
	ArrayList<VideoG> thisVideoGallery;
	DisplayImageOptions options;
	/**
	 * The video whose details the header shows. It is set on first load, on page change and on
	 * share, and read by the like, comment, download and setLikeUnlike code.
	 */
	private VideoG selectedVideoGallery;
	ImageLoader imageLoader;
	/**
	 * Created on the first comment tap and reused for later taps.
	 */
	CommentVideoDialog_Fragment commentDialog_Fragment;
	LikeDialog_Fragment likeDialog_Fragment;
	public static final int INDEX = 2;
	/**
	 * Key/value rows used by getVideoCategoryName to turn a video's category key into a display
	 * name.
	 */
	ArrayList<LayoutChild> videoCatList = null;
	
	// Shared file details
	private String imageFileName;
	/**
	 * Together with the two fields below, set in the btn_right case before DownloadImageTask or
	 * onImageShare reads them.
	 */
	private String imageFileExtension;
	private String imageFilePath;
	private String imageCaption;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pages reset before loading and cache on disk and in memory. Bitmaps use RGB_565, which
		// takes 2 bytes per pixel against 4 for ARGB_8888. An empty URI or a failed load shows the
		// noimage drawable, and loaded images fade in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.noimage)
				.showImageOnFail(R.drawable.noimage)
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		// The shared ImageLoader must be initialized before the adapter and setLikeComments call
		// displayImage.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(((MainHome_Activity)getActivity())));

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.ph_fr_image_pager, container, false);
		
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
		btn_right = (ImageView) rootView.findViewById(R.id.btn_right);
		// The share button gets its icon and listener but starts hidden, so its onClick case runs
		// only once something makes it visible.
		btn_right.setImageResource(R.drawable.share);
		btn_right.setVisibility(View.GONE);
		btn_right.setOnClickListener(this);
		
		ll_top = (LinearLayout) rootView.findViewById(R.id.ll_top);
		ll_bottom = (LinearLayout) rootView.findViewById(R.id.ll_bottom);
		
		((MainHome_Activity)getActivity()).include_footer.setVisibility(View.GONE);
		
		ll_like_comment = (LinearLayout)rootView.findViewById(R.id.ll_like_comment);
		ll_like = (LinearLayout)rootView.findViewById(R.id.ll_like);
		ll_comment = (LinearLayout)rootView.findViewById(R.id.ll_comment);
		
		tv_like_count = (TextView)rootView.findViewById(R.id.tv_like_count);
		tv_comment_count = (TextView)rootView.findViewById(R.id.tv_comment_count);
		tv_like = (TextView)rootView.findViewById(R.id.tv_like);
		tv_comment = (TextView)rootView.findViewById(R.id.tv_comment);
		tv_datetime = (TextView) rootView.findViewById(R.id.tv_datetime);
		// This must be set before getVideoGallery below, which uses activity directly.
		activity = (MainHome_Activity)getActivity();
		
		iv_myprofileimage = (ImageView) rootView.findViewById(R.id.imgview_logo);
		tv_username = (TextView) rootView.findViewById(R.id.tv_username);
		tv_description = (TextView) rootView.findViewById(R.id.description);
		include_header = (RelativeLayout) rootView.findViewById(R.id.include_header);
		
		// On tablets the header bar is hidden entirely.
		if(((MainHome_Activity)getActivity()).util.isTablet){
			RelativeLayout headerView = (RelativeLayout) rootView.findViewById(R.id.include_header);
			headerView.setVisibility(View.GONE);
		}
		
		// Each key is read only if present. A missing key leaves the field's empty-string default.
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("CATEGORY"))
				category = bundle.getString("CATEGORY");
			if (bundle.containsKey("INSTANCEID"))
				photoInstncID = bundle.getString("INSTANCEID");
			if (bundle.containsKey("CATEGORYNAME"))
				categoryName = bundle.getString("CATEGORYNAME");
		}
		// This is the initial heading only. setLikeComments replaces it with the looked-up
		// category of the displayed video.
		topHeading.setText(categoryName);
		
		// The database is opened and closed around each query. The category list must be loaded
		// before getVideoGallery, because getVideoGallery calls setLikeComments, which reads
		// videoCatList.
		activity.databaseHandler.open();
		videoCatList = activity.databaseHandler.getMultipleLayoutChild(((MainHome_Activity)getActivity()).util.currentevents.eventID, "35",null);
		activity.databaseHandler.close();	

		getVideoGallery();
		// Runs after inflation because branding looks up header views in rootView.
		branding(rootView);

		return rootView;
	}

	@Override
	public void onResume() {
		// Sets the activity's sm touch mode to 2 while visible. onPause sets it back to 1 and
		// restores the footer.
		super.onResume();
		((MainHome_Activity) getActivity()).sm.setTouchModeAbove(2);
		((MainHome_Activity)getActivity()).include_banner.setVisibility(View.VISIBLE);
		((MainHome_Activity)getActivity()).include_footer.setVisibility(View.GONE);
	}

	@Override
	public void onPause() {
		super.onPause();
		((MainHome_Activity) getActivity()).sm.setTouchModeAbove(1);
		((MainHome_Activity)getActivity()).include_banner.setVisibility(View.VISIBLE);
		((MainHome_Activity)getActivity()).include_footer.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Linear scan comparing id case-insensitively with each row key. The first match's value is
	 * returned. It returns null when the list is null or empty or nothing matches. The local
	 * categoryName shadows the field.
	 */
	private String getVideoCategoryName(String id){
		String categoryName = null;
		
		if((videoCatList != null) && !(videoCatList.isEmpty())){
			for(int i = 0;i<videoCatList.size();i++){
				LayoutChild chld = videoCatList.get(i);
				if(id.equalsIgnoreCase(chld.key)){
					categoryName = chld.value;
					break;
				}
			}
		}
		return categoryName;
		
	}
	
	/**
	 * Refreshes the whole header for one video. A null video leaves the header untouched.
	 */
	private void setLikeComments(VideoG videoG){
		if(videoG != null){
			String likeusers = videoG.likedUsers;
			
			// The like icon is reset to inactive before the self-like check, so an active icon
			// from the previous page does not carry over.
			btn_like.setImageResource(R.drawable.like_inactive);
			
			topHeading.setText(getVideoCategoryName(videoG.category));
			
			if(activity.util.isSelfLiked(likeusers)){
				btn_like.setImageResource(R.drawable.like_active);
			}
			tv_description.setText(videoG.caption);
			tv_like_count.setText(videoG.totalLike);
			// Integer.parseInt throws on a null or non-numeric count. The singular label is for
			// exactly 1, any other count gets the plural.
			if(Integer.parseInt(videoG.totalLike) == 1){
				tv_like.setText("Like");
			}else{
				tv_like.setText("Likes");
			}
			tv_comment_count.setText(videoG.totalComment);
			if(Integer.parseInt(videoG.totalComment) == 1){
				tv_comment.setText("Comment");
			}else{
				tv_comment.setText("Comments");
			}
			
			// Runs when at least one count is non-blank. A count of "0" hides its row. For
			// example, totalLike "0" with totalComment "3" hides the like row and shows the
			// comment row.
			if(!(UtilClass.isNullOrBlank(videoG.totalComment)) || !(UtilClass.isNullOrBlank(videoG.totalLike))){
				if(videoG.totalComment.equalsIgnoreCase("0")){
					ll_comment.setVisibility(View.GONE);
				}else{
					ll_comment.setVisibility(View.VISIBLE);
				}

				if(videoG.totalLike.equalsIgnoreCase("0")){
					ll_like.setVisibility(View.GONE);
				}else{
					ll_like.setVisibility(View.VISIBLE);
				}
			}
			
			
			
			//set user profile and name
			iv_myprofileimage.setImageResource(R.drawable.no_speaker_attende);
			// Name and date are cleared first, so a failed attendee lookup does not leave the
			// previous video's uploader on screen.
			tv_username.setText("");
			tv_datetime.setText("");
			
			// The database stays open through the attendee branch and is closed in each branch.
			activity.databaseHandler.open();

			final Attendee attendee = activity.databaseHandler.getAttendeeByID(activity.util.currentevents.eventID, videoG.userID);
			if(attendee != null){
				tv_username.setText(attendee.attendeeName);
				// Stores the attendee on the activity, then opens MyProfile_Fragment when it is
				// the logged-in user (IDs compared case-insensitively). Otherwise, or when nobody
				// is logged in, it opens AttendesDetail_Fragment.
				ll_top.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						((MainHome_Activity) getActivity()).currentAttendee = attendee; 
						
						if ((((MainHome_Activity) getActivity()).util.user != null)	&& ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
							if (((MainHome_Activity) getActivity()).util.user.userID.equalsIgnoreCase(attendee.attendeeID)) {
								((MainHome_Activity) getActivity()).util.startFragment(PH_VideoPagerFragment.this, new MyProfile_Fragment(), "MyProfile_Fragment");
							} else {
								AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();
								((MainHome_Activity) getActivity()).util.startFragment(PH_VideoPagerFragment.this, attendesDetail_Fragment, "AttendesDetail_Fragment");
							}
						} else {
							AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();
							((MainHome_Activity) getActivity()).util.startFragment(PH_VideoPagerFragment.this, attendesDetail_Fragment, "AttendesDetail_Fragment");
						}
						
					}
				});
				
				if (attendee.attendeeImage != null && attendee.attendeeImage.trim().length() > 0) {
					imageLoader.displayImage(attendee.attendeeImage, iv_myprofileimage);
				}
				
				if (videoG.PublishedDate != null && videoG.PublishedDate.trim().length() > 0) {
					// The published date is converted to local time, then shown as a time
					// difference using the event's date format.
					tv_datetime.setText(UtilClass.timeDifferent(UtilClass.convertToLocal(videoG.PublishedDate), UtilClass.getInstance(false).currentevents.dateFormat));
				}
				
				
				activity.databaseHandler.close();
			}else{
				activity.databaseHandler.close();
				Toast.makeText((MainHome_Activity)getActivity(), R.string.no_attendee, Toast.LENGTH_SHORT).show();
			}
			
		}
	}
	
	/**
	 * Reloads the video list, chooses the starting page, and attaches the adapter, page listener
	 * and comment handlers.
	 */
	private void getVideoGallery(){
		
		// Any previous list is emptied before the query replaces it.
		if(thisVideoGallery != null && !thisVideoGallery.isEmpty())
			thisVideoGallery.clear();
		
		activity.databaseHandler.open();
		// When the activity's selected video category is "-1", the query gets an empty category
		// instead of the argument.
		if (((MainHome_Activity) getActivity()).util.selectedVideoCategory.equalsIgnoreCase("-1"))
			category = "";

		thisVideoGallery = activity.databaseHandler.getAllVideoG(activity.util.currentevents.eventID, null, category, null);
		// A null result becomes an empty list, so the loop, getCount and the fallback below work.
		if (thisVideoGallery == null)
			thisVideoGallery = new ArrayList<VideoG>();
		
		activity.databaseHandler.close();
		
		// This picks the starting page by matching IDs. If no ID matches, thisPosition keeps its
		// current value and the item at that position is selected.
		for (int i = 0; i < thisVideoGallery.size(); i++) {
            if (thisVideoGallery.get(i).ID.equals(photoInstncID)) {
                thisPosition = i;
                selectedVideoGallery = thisVideoGallery.get(i);
                setLikeComments(selectedVideoGallery);
                break;
            }
        }
		// Fallback when no ID matched: the item at thisPosition is shown if in range. With an
		// empty list nothing is selected and the header keeps its previous contents.
		if (selectedVideoGallery == null && thisPosition < thisVideoGallery.size()) {
			selectedVideoGallery = thisVideoGallery.get(thisPosition);
			setLikeComments(selectedVideoGallery);
		}
		
		ImageAdapter imageAdapter = new ImageAdapter(thisVideoGallery);
		pager.setAdapter(imageAdapter);
		// The listener is attached after this call, and the header for this page was already
		// filled above.
		pager.setCurrentItem(thisPosition);
		pager.setPageTransformer(true, new ZoomOutPageTransformer());
		// Keeps one page on each side of the current one alive.
		pager.setOffscreenPageLimit(1);
		pager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				selectedVideoGallery = thisVideoGallery.get(position);
				setLikeComments(selectedVideoGallery);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		// Both this row and btn_comment open the same comment fragment. It gets a fresh bundle
		// holding the current video's ID, like count and liked-users string.
		ll_like_comment.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				if(commentDialog_Fragment == null)
					commentDialog_Fragment = new CommentVideoDialog_Fragment();
			
				Bundle bnd = new Bundle();
				bnd.putString("photoInstncID", selectedVideoGallery.ID);
				bnd.putString("totalLike", selectedVideoGallery.totalLike);
				bnd.putString("likedUsers", selectedVideoGallery.likedUsers);

				activity.util.startFragment(PH_VideoPagerFragment.this,commentDialog_Fragment,"mPHcommentDialog_Fragment",bnd, true);
			}
		});
		
		btn_comment.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(commentDialog_Fragment == null)
					commentDialog_Fragment = new CommentVideoDialog_Fragment();
			
			Bundle bnd = new Bundle();
			bnd.putString("photoInstncID", selectedVideoGallery.ID);
			bnd.putString("totalLike", selectedVideoGallery.totalLike);
			bnd.putString("likedUsers", selectedVideoGallery.likedUsers);

			activity.util.startFragment(PH_VideoPagerFragment.this,commentDialog_Fragment,"mPHcommentDialog_Fragment",bnd, true);
				
			}
		});
		
	}
	
	/**
	 * On every transform during a swipe, any page whose image is zoomed has its zoom reset, so
	 * pages come back unzoomed.
	 */
	public class ZoomOutPageTransformer implements ViewPager.PageTransformer {     
        @Override
        public void transformPage(View view, float position) {
        	
        	PH_PhotoGalleryTouchImageView imageView = (PH_PhotoGalleryTouchImageView)view.findViewById(R.id.image);
        	if(imageView.isZoomed()){
        		imageView.resetZoom();
        	}
        }
    }
	
	/**
	 * Creates one page per VideoG. Each page loads the full-size image when a full path can be
	 * derived, otherwise the thumbnail.
	 */
	private class ImageAdapter extends PagerAdapter {
        ArrayList<VideoG> videoGList;
        private LayoutInflater inflater;
        /**
         * Overwritten on each instantiateItem call. The returned layout itself serves as the
         * page's key object.
         */
        RelativeLayout imageLayout;

        ImageAdapter(ArrayList<VideoG> vidGList) {
        	videoGList = vidGList;
            this.inflater = LayoutInflater.from(getActivity());
        }
        
        
        @Override
        public int getItemPosition(Object object)
        {
            // POSITION_NONE makes every page be rebuilt when the data set changes.
            return POSITION_NONE;
        }


        @Override
        public int getCount() {
            return videoGList.size();
        }

        @Override
		public Object instantiateItem(ViewGroup view, final int position) {
			imageLayout = (RelativeLayout) inflater.inflate(R.layout.ph_item_pager_image, view, false);
			final PH_PhotoGalleryTouchImageView imageView = (PH_PhotoGalleryTouchImageView) imageLayout.findViewById(R.id.image);
			final String thumbNailimgePath = videoGList.get(position).filepath;
			// The full image path is derived from the stored thumbnail path. A blank result makes
			// the else branch load the thumbnail path instead.
			String fullimagePath = activity.util.getfullImagePath(thumbNailimgePath);
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

			if(!UtilClass.isNullOrBlank(fullimagePath)){
				// The spinner shows and the image hides while loading. On completion or failure
				// the image is shown again; on failure it shows the noimage drawable from options.
				imageLoader.displayImage(fullimagePath, imageView, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
							imageView.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
							spinner.setVisibility(View.GONE);
							imageView.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
							imageView.setVisibility(View.VISIBLE);
						}
					}, 
					new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri, View view,
								int current, int total) {
							// Percent done, for example 512 of 2048 bytes gives 25. When total is
							// 0 the float division yields Infinity or NaN rather than throwing.
							spinner.setProgress(Math.round(100.0f * current / total));
						}
					});
			}else{
			
			imageLoader.displayImage(thumbNailimgePath, imageView, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
							imageView.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
							spinner.setVisibility(View.GONE);
							imageView.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
							imageView.setVisibility(View.VISIBLE);
						}
					}, 
					new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri, View view,
								int current, int total) {
							spinner.setProgress(Math.round(100.0f * current / total));
						}
					});
			}
			// Page views are inserted at index 0 of the pager container.
			view.addView(imageLayout, 0);
			
			imageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Play the full video instead of its thumbnail
					String pVideopath = videoGList.get(position).filepath;
					// Only the first "_thumb." counts, and everything after it is replaced. For
					// example, "a/clip_thumb.jpg" becomes "a/clip.mp4". Paths without the marker
					// are played unchanged.
					if (pVideopath.contains("_thumb.")) {
						int pIndex = pVideopath.indexOf("_thumb.");
						pVideopath = pVideopath.substring(0, pIndex) + ".mp4";
					}
					playVideo(pVideopath);
				}
			});
			
			
			
			return imageLayout;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		    container.removeView((View) object);
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Works because instantiateItem returns the page view itself as the key.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * No adapter state is saved, and restoreState ignores what it is given.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}
		


	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_like:
			
			String likedUsers = selectedVideoGallery.likedUsers;
			// Keeps a reference to the video the like is sent for. The callback updates that video
			// even if the user has swiped away, and refreshes the header only while it is still
			// selected.
			final VideoG likedVideo = selectedVideoGallery;
			
			// A like is sent only when a user is logged in with a non-blank ID; otherwise the tap
			// does nothing.
			if ((((MainHome_Activity) getActivity()).util.user != null)	&& ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
						
				
				
					String accessToken = ((MainHome_Activity) getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
					AddLikeVideoWallTask addLikeTask = new AddLikeVideoWallTask(getActivity(), accessToken, activity.databaseHandler, new CompleteTask() {

						@Override
						public void completeTask(Object obj) {

							// Results arriving after the fragment is detached are dropped.
							if (isAdded()) {
								ParseAddLike parse = (ParseAddLike) obj;

								// Only StatusCode 1 updates the counts. A blank or any other code
								// leaves the video unchanged.
								if (!UtilClass.isNullOrBlank(parse.StatusCode) && Integer.parseInt(parse.StatusCode) == 1) {

									likedVideo.likedUsers = parse.likedUser;
									likedVideo.totalLike = parse.TotalCount;
									if (likedVideo != selectedVideoGallery)
										return;

									tv_like_count.setText(selectedVideoGallery.totalLike);
									if(Integer.parseInt(selectedVideoGallery.totalLike) == 1){
										tv_like.setText("Like");
									}else{
										tv_like.setText("Likes");
									}
									if(Integer.parseInt(selectedVideoGallery.totalComment) == 1){
										tv_comment.setText("Comment");
									}else{
										tv_comment.setText("Comments");
									}
									
									if (activity.util.isSelfLiked(parse.likedUser)) {
										btn_like.setImageResource(R.drawable.like_active);
									} else {
										btn_like.setImageResource(R.drawable.like_inactive);
									}
									
									if(selectedVideoGallery.totalComment.equalsIgnoreCase("0")){
										ll_comment.setVisibility(View.GONE);
									}else{
										ll_comment.setVisibility(View.VISIBLE);
									}

									if(selectedVideoGallery.totalLike.equalsIgnoreCase("0")){
										ll_like.setVisibility(View.GONE);
									}else{
										ll_like.setVisibility(View.VISIBLE);
									}
									
								}
							}
						}
					});
					
					String cmd = "32";
					// Arguments, in order: command string, video ID, user ID and the like flag
					// from setLikeUnlike.
					addLikeTask.execute(cmd, selectedVideoGallery.ID,((MainHome_Activity) getActivity()).util.user.userID, setLikeUnlike());
				
			} 

			break;
		case R.id.btn_home:
			((MainHome_Activity)getActivity()).toggle();
			break;
		case R.id.btn_right:
			// Share acts on the page currently shown and also makes it the selected video.
			int position = pager.getCurrentItem();
            selectedVideoGallery = thisVideoGallery.get(position);
            // check for caption
            if(selectedVideoGallery.caption != null && !(selectedVideoGallery.caption.trim().length() == 0))
            	imageCaption = selectedVideoGallery.caption;
            else
            	imageCaption = "Default";
            // The extension is the text after the last dot of the file path. For example, caption
            // "Opening" with path "v/x.mp4" gives file name "Opening.mp4". A path with no dot
            // yields the whole path as the extension.
            imageFileExtension = selectedVideoGallery.filepath.substring(selectedVideoGallery.filepath.lastIndexOf(".") + 1).trim();
            imageFileName = imageCaption + "." + imageFileExtension;
            imageFilePath = UtilClass.getInstance().setCSDirpath(selectedVideoGallery.eventID+"_"+selectedVideoGallery.ID);
            
            File chkFile = new File(imageFilePath, imageFileName);
    		// The file is downloaded only when it is not already in the per-video directory;
    		// otherwise it is shared straight away.
    		if(!chkFile.exists()){
    			 DownloadImageTask dTask = new DownloadImageTask();
                 dTask.execute();
    		}else{
    			 onImageShare(imageFilePath + "/" + imageFileName, imageFileExtension);
    		}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Returns "0" when the current user is already in likedUsers and "1" otherwise, so each tap
	 * toggles the like.
	 */
	private String setLikeUnlike(){
		String like = "1";

		if (activity.util.isSelfLiked(selectedVideoGallery.likedUsers))
			like = "0";
		
		return like;
	}
	
	/**
	 * Sends an ACTION_VIEW intent typed video/mp4. When no app can handle it, startActivity throws
	 * and a toast is shown instead.
	 */
	public void playVideo(final String pVideoFile) {
		System.out.println("Video File : "+ pVideoFile);
		// We need to start an Activity that will play the Media File
		Uri fileUri = Uri.parse(pVideoFile);
		// Create a new Intent
		Intent intent = new Intent();

		intent.setAction(Intent.ACTION_VIEW);
		// Set video file type
		intent.setDataAndType(fileUri, "video/mp4");
		// Start the Activity
		try {
			getActivity().startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(getActivity(), R.string.no_compatible_player_found,
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Shows a non-cancelable progress dialog, downloads selectedVideoGallery.filepath into
	 * imageFilePath/imageFileName off the UI thread, then shares the file. It relies on the
	 * btn_right case having set those fields before execute.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, String>{
		ProgressDialog progDialog;
		TextView tv_text;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			progDialog = new ProgressDialog(getActivity(),R.style.CustomDialogTheme);
			progDialog.show();
			// ProgressDialog builds its own content when first shown, so the custom layout is set
			// after show() to replace it.
			progDialog.setContentView(R.layout.customdialog);
			tv_text = (TextView) progDialog.findViewById(R.id.tv_text);
			progDialog.setIndeterminate(false);
			progDialog.setCancelable(false);
			progDialog.setCanceledOnTouchOutside(false);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			
			if(progDialog != null && progDialog.isShowing()){
				// publishProgress is called only after DownloadFromUrl returns, so this text
				// appears once the download has finished.
				tv_text.setText("Saving Image..."+"\n"+"Please wait");
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			if(progDialog != null && progDialog.isShowing()){
				progDialog.dismiss();
			}
			
			// The share runs whatever the download's outcome, because doInBackground always
			// returns null.
			onImageShare(imageFilePath + "/" + imageFileName, imageFileExtension);
		}

		@Override
		protected String doInBackground(String... params) {
			UtilClass.getInstance().DownloadFromUrl(selectedVideoGallery.filepath, imageFilePath, imageFileName);
			publishProgress();
			return null;
		}
		
	}
	
	private void onImageShare(String filePath, String extension){
		((MainHome_Activity)getActivity()).include_footer.setVisibility(View.GONE);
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
	 * The header background takes the event's top-bar color. The title container and title take
	 * the event's font color as their background.
	 */
	@Override
	public void branding(View view) {
		RelativeLayout include_header = (RelativeLayout) view.findViewById(R.id.include_header);
		include_header.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		
		RelativeLayout rl_title_container = (RelativeLayout) view.findViewById(R.id.rl_title_container);	
		rl_title_container.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);	
		tv_title.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		
	}
	
	@Override
	public void onDetach() {
	    super.onDetach();
	    // Reset the child fragment manager so a reattached fragment does not reuse a stale one
	    try {
	        // Failing to find or set the support library's private field is rethrown unchecked
	        // from onDetach.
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
