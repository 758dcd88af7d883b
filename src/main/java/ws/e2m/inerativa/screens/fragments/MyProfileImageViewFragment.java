/*
 * Shows the user's profile photos as a swipeable pager above a reorderable thumbnail grid, and
 * edits the shared static list UtilClass.myPrflImages in place. Both adapters read that list, so
 * each change to it (a drag reorder, a deletion through notifyData, a new default) is followed by
 * notifyDataSetChanged on the grid and the pager. The selected index lives on the hosting
 * MainHome_Activity as selectedPosition. Tapping an empty slot or the pager opens a dialog that
 * launches the camera or a gallery chooser, and onResume handles the photo-taken flag once. Save
 * builds comma-separated 1-based position strings and runs UploadProfileImagesTask, whose callback
 * reloads the list from the local database and navigates back.
 */
package ws.e2m.inerativa.screens.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ws.e2m.inerativa.Image.util.ImageTransform;
import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.CustomiseDynamicAdapter;
import ws.e2m.inerativa.adapters.CustomisePagerAdapter;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.UploadProfileImagesTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.dynamicgrid.DynamicGridView;
import ws.e2m.inerativa.dynamicgrid.DynamicGridView.OnDragListener;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.ProfileImage;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.uielements.CustomViewPager;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Implements ChangeBrand so that branding(view) can recolour the shared header from the current
 * event's branding.
 */
public class MyProfileImageViewFragment extends Fragment implements
		OnClickListener, ChangeBrand{
	public final static int INDEX = 2;
	ImageLoader imageLoader;
	DisplayImageOptions options ;
	private Dialog dview;
	private UtilClass utils = UtilClass.getInstance();
	private String path = "";
	private String currentPath = "";
	private String PIC_URL = "";
	private Bitmap bitmap;
	static int orientation = 0;
	private boolean cameraclick;
	private RelativeLayout include_banner;
	private LinearLayout ll_set_profile_image;
	private ImageView homebtn;
	private boolean isPicChanged,firmDirty,picDirty;
	private TextView tv_save;
	private boolean taken;
	private Bitmap rotatedBMP;
	private static String mCurrentPhotoPath;
	private GestureDetector mGestureDetector;
	 /**
	  * Snapshot of the list taken at the first deletion; it maps each deleted ID back to its
	  * position before any deletion on this screen.
	  */
	 private List<ProfileImage> orgprofiles;
	 Animation clickAnimation;
	DataBaseHandler  databaseHandler ;
	String firstNameforGA;
	String lastNAmeforGA;
	/**
	 * Adapters for the image pager and the thumbnail grid
	 */
	private CustomisePagerAdapter previewPagerAdapter;
	private CustomiseDynamicAdapter previewDynamicAdapter;
	/**
	 * Shares UtilClass.myPrflImages with the pager; a drop reassigns the static list to this grid
	 * adapter's items.
	 */
	public DynamicGridView dynamicGridView;
	private CustomViewPager customViewPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);


		// Create global configuration and initialize ImageLoader with this configuration
		 options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.noimage)
		.showImageOnFail(R.drawable.noimage)
		.resetViewBeforeLoading(true)
		.cacheOnDisk(true)
		.cacheInMemory(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();   

		imageLoader = ImageLoader.getInstance();
		// Initialises the process-wide ImageLoader singleton with the library's default
		// configuration for this activity.
		imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) getActivity()));

		databaseHandler = DataBaseHandler.getInstance(getActivity());
		// The handler stays open for the save callback, which deletes rows and reloads the list
		// through it.
		databaseHandler.open();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the pager, the grid and the set-profile control belong to this layout; the home
		// button, banner, title and Save text are activity chrome that this fragment reconfigures,
		// and onPause restores it.
		View view = inflater.inflate(R.layout.my_image_preview, container,
				false);
		
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		include_banner = (RelativeLayout) getActivity().findViewById(
				R.id.include_banner);
		include_banner.setVisibility(View.GONE);

		TextView tv_tlt = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		tv_tlt.setText("Upload Photos");

		tv_save = (TextView) getActivity().findViewById(R.id.tv_addPostComment);
		tv_save.setText("Save");
		tv_save.setVisibility(View.VISIBLE);
		tv_save.setOnClickListener(this);

		ll_set_profile_image = (LinearLayout) view.findViewById(R.id.ll_set_profile_image);
		// An alpha of 0.45 dims the set-profile control while the shown image is already the
		// default; 1.0 marks it as usable.
		ll_set_profile_image.setAlpha(0.45f);
		ll_set_profile_image.setOnClickListener(this);
		ll_set_profile_image.setVisibility(View.VISIBLE);
		clickAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.click_effect);
		List<ProfileImage> profileImageList = new ArrayList<ProfileImage>();
		boolean defaultId = false;
		((MainHome_Activity) getActivity()).setNotificationLayout(0);
		// Keeps only entries that have a URL or a bitmap, so any earlier add placeholder is
		// dropped before exactly one is re-added below.
		for (int k = 0; k < UtilClass.myPrflImages.size(); k++) {
			ProfileImage mProfileImage = UtilClass.myPrflImages.get(k);
			if (!UtilClass.isNullOrBlank(mProfileImage.ImageUrl)
					|| mProfileImage.bitmap != null) {
				profileImageList.add(mProfileImage);
			}
		}

		// The first entry whose IsDefault is "1" becomes the selection; later defaults are ignored
		// here.
		for (int i = 0; i < profileImageList.size(); i++) {
			ProfileImage profileImage = profileImageList.get(i);
			if (profileImage.IsDefault.equalsIgnoreCase("1")) {
				defaultId = true;
				((MainHome_Activity) getActivity()).selectedPosition = i;
				break;
			}
		}

		// Caps the list at five slots: with 3 photos the list becomes 3 photos plus a trailing
		// isAdd placeholder, and with 5 photos no placeholder is added.
		if (profileImageList.size() < 5) {
			ProfileImage profileImage = new ProfileImage();
			profileImage.isAdd = true;
			profileImageList.add(profileImage);
		}

		// Refills the existing static list object instead of assigning a new one, so code holding
		// that list sees the rebuilt contents.
		UtilClass.myPrflImages.clear();
		UtilClass.myPrflImages.addAll(profileImageList);
		// Without a default, entry 0 is made default and selected; when only the placeholder is
		// left, the placeholder itself gets IsDefault "1".
		if (!defaultId) {
			if (UtilClass.myPrflImages != null
					&& !UtilClass.myPrflImages.isEmpty()) {
				UtilClass.myPrflImages.get(0).IsDefault = "1";
				((MainHome_Activity) getActivity()).selectedPosition = 0;
			}

		}
		// Fed from the pager's touch listener; a confirmed single tap opens the photo dialog.
		mGestureDetector = new GestureDetector(getActivity(), new GestureListener());
		customViewPager = (CustomViewPager) view
				.findViewById(R.id.view_pager);
		customViewPager.setPageMargin(5);
		dynamicGridView = (DynamicGridView) view.findViewById(R.id.dynamicGridView);
		dynamicGridView.setEditModeEnabled(false);

		// 5 is the same number that caps the list above.
		previewDynamicAdapter = new CustomiseDynamicAdapter(this.getActivity(),this,
				UtilClass.myPrflImages, 5);

		dynamicGridView.setAdapter(previewDynamicAdapter);
		dynamicGridView.smoothScrollToPosition(((MainHome_Activity) getActivity()).selectedPosition);
		// Tracks the dragged item's current slot in selectedPosition, so that after the drop the
		// pager can jump to where the item landed.
		dynamicGridView.setOnDragListener(new OnDragListener() {

			@Override
			public void onDragStarted(int position) {
				((MainHome_Activity) getActivity()).selectedPosition = position;
			}

			@Override
			public void onDragPositionsChanged(int oldPosition, int newPosition) {
				((MainHome_Activity) getActivity()).selectedPosition = newPosition;

			}
		});
		dynamicGridView.setOnDropListener(new DynamicGridView.OnDropListener() {
			@Override
			public void onActionDrop() {
				dynamicGridView.stopEditMode();
				// The grid adapter's reordered items become the authoritative list order.
				UtilClass.myPrflImages = previewDynamicAdapter.getItems();
				customViewPager.setCurrentItem(((MainHome_Activity) getActivity()).selectedPosition, true);
				previewPagerAdapter.notifyDataSetChanged();
			}
		});

		// A long press is the only way into edit mode, which allows dragging; the drop listener
		// leaves it again.
		dynamicGridView
				.setOnItemLongClickListener(new OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						((MainHome_Activity) getActivity()).selectedPosition = position;
						dynamicGridView.startEditMode(position);
						return true;
					}
				});

		dynamicGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A slot with a URL or a bitmap is selected and shown in the pager; the empty
				// placeholder opens the dialog in add mode, without the view button.
				ProfileImage profileImage = UtilClass.myPrflImages.get(position);
				if (profileImage.ImageUrl.length() > 0 || profileImage.bitmap != null) {
					((MainHome_Activity) getActivity()).selectedPosition = position;
					previewDynamicAdapter.notifyDataSetChanged();
					customViewPager.setCurrentItem(position, true);
					previewPagerAdapter.notifyDataSetChanged();
				} else if (profileImage.ImageUrl.length() == 0
						&& profileImage.bitmap == null) {
					changeUserImage(false);
				}
			}
		});

		previewPagerAdapter = new CustomisePagerAdapter(getActivity());

		// Only the selected entry carries its own index in profileImageIndex; every other entry
		// carries -1.
		for (int j = 0; j < UtilClass.myPrflImages.size(); j++) {
			if (j == ((MainHome_Activity) getActivity()).selectedPosition) {
				UtilClass.myPrflImages.get(j).profileImageIndex = j;
			} else {
				UtilClass.myPrflImages.get(j).profileImageIndex = -1;
			}

		}
		previewPagerAdapter.addAll(UtilClass.myPrflImages);
		customViewPager.setAdapter(previewPagerAdapter);
		customViewPager.setOffscreenPageLimit(1);

		customViewPager.setCurrentItem(((MainHome_Activity) getActivity()).selectedPosition, true);
		previewPagerAdapter.notifyDataSetChanged();
		// Stops parent views from intercepting the pager's touches and passes each event to the
		// tap detector; returning false leaves the swipe to the pager itself.
		customViewPager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				mGestureDetector.onTouchEvent(event);
				return false;
			}
		});
		customViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// While a photo flow flag is set, this branch only updates the control's alpha and
				// the selection. The entry's profileImageIndex gets the old selection before
				// selectedPosition moves to the pager's current item.
				if (UtilClass.isPhotoTaken || UtilClass.isProfileImage) {
					ProfileImage profileImage = UtilClass.myPrflImages.get(position);
					if (profileImage.IsDefault.equalsIgnoreCase("1")) {
						ll_set_profile_image.setAlpha(0.45f);
					} else {
						ll_set_profile_image.setAlpha(1.0f);
					}
					profileImage.profileImageIndex = ((MainHome_Activity) getActivity()).selectedPosition;
					((MainHome_Activity) getActivity()).selectedPosition = customViewPager.getCurrentItem();
				} else {
					// Clears every marker, so that only the entry chosen below is marked.
					for (int index = 0; index < UtilClass.myPrflImages.size(); index++) {
						UtilClass.myPrflImages.get(index).profileImageIndex = -1;
					}
					ProfileImage profileImage = UtilClass.myPrflImages.get(position);
					// Landing on the empty placeholder bounces back one page. With 3 photos and
					// the placeholder at index 3, a swipe to 3 sets selectedPosition to 2 and
					// returns the pager to 2.
					if (profileImage.ImageUrl.length() == 0
							&& profileImage.bitmap == null) {
						((MainHome_Activity) getActivity()).selectedPosition = position - 1;
						customViewPager.setCurrentItem(position - 1);
						profileImage  = UtilClass.myPrflImages.get(position - 1);
						profileImage.profileImageIndex = ((MainHome_Activity) getActivity()).selectedPosition;
						previewDynamicAdapter.notifyDataSetChanged();
						previewPagerAdapter.notifyDataSetChanged();
					} else {
						((MainHome_Activity) getActivity()).selectedPosition = position;
						profileImage.profileImageIndex = position;
						previewDynamicAdapter.notifyDataSetChanged();
					}

					// The alpha follows the entry finally shown, which is the previous one after a
					// bounce.
					if (profileImage.IsDefault.equalsIgnoreCase("1")) {
						ll_set_profile_image.setAlpha(0.45f);
					} else {
						ll_set_profile_image.setAlpha(1.0f);
					}


				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// Runs after the views exist, because it colours the activity's header.
		branding(view);
		return view;
	}

	@Override
	public void onResume() {
		// Reapplies the chrome changes each time the fragment returns, since onPause undoes them.
		super.onResume();
		((MainHome_Activity) getActivity()).setNotificationLayout(0);
		include_banner.setVisibility(View.GONE);
		((MainHome_Activity) getActivity()).include_footer.setVisibility(View.GONE);
		tv_save.setVisibility(View.VISIBLE);
		// The flag is reset first, so a returned photo is handled by only one onResume.
		if (UtilClass.isPhotoTaken) {
			UtilClass.isPhotoTaken = false;
			customViewPager.setCurrentItem(((MainHome_Activity) getActivity()).selectedPosition, true);

			// When an existing photo was replaced (edit mode), marking the entry modified makes
			// Save report its position.
			if(UtilClass.editingProfileImage)
			{
				UtilClass.myPrflImages.get( ((MainHome_Activity) getActivity()). selectedPosition).isModified=true;	
			}

			// Resets every marker and then marks only the selected entry with its own index.
			for(int index = 0;index< UtilClass.myPrflImages.size();index++)
			{
				UtilClass.myPrflImages.get(index).profileImageIndex = -1;
				if(index == ((MainHome_Activity) getActivity()). selectedPosition)
				{
					UtilClass.myPrflImages.get( ((MainHome_Activity) getActivity()). selectedPosition).profileImageIndex =  ((MainHome_Activity) getActivity()). selectedPosition;
				}
			}
			// The selected slot now holds a photo, so any deleted state on it is cleared.
			UtilClass.myPrflImages.get( ((MainHome_Activity) getActivity()). selectedPosition).isDeleted = false;
			previewDynamicAdapter.notifyDataSetChanged();
			previewPagerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause() {
		// Reverses what onCreateView and onResume changed, so other screens get the banner and
		// footer back and lose the Save text.
		super.onPause();
		((MainHome_Activity) getActivity()).setNotificationLayout(28);
		tv_save.setVisibility(View.GONE);
		include_banner.setVisibility(View.VISIBLE);
		((MainHome_Activity) getActivity()).include_footer.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		case R.id.tv_addPostComment:
			// Stays empty when the activity's util or user ID is missing; the upload still
			// receives it.
			String userId = "";
			if (((MainHome_Activity) getActivity()).util != null
			&& !UtilClass.isNullOrBlank(((MainHome_Activity) getActivity()).util.user.userID)) {
				userId = ((MainHome_Activity) getActivity()).util.user.userID;
			}
			String identifiers = "";
			String deletedIds = "";
			String deletedPos = "";
			String selectetimage = "";

			/**
			 * set check for image
			 */
			int index = 1;
			String defaultId = "";
			String defaultpos = "";
			for (ProfileImage profile : UtilClass.myPrflImages) {
				// Only entries that already have a URL count here; new bitmap-only photos are
				// reported through addedimageorder instead.
				if(profile.isModified &&  !UtilClass.isNullOrBlank(profile.ImageUrl))
				{
					identifiers = identifiers+profile.ID + ",";
					selectetimage = selectetimage +  index + ",";
				}

				// There is no break, so if several entries are marked default, the last one gives
				// defaultId and defaultpos.
				if(profile.IsDefault.equalsIgnoreCase("1")){
					defaultId = profile.ID;
					defaultpos = String.valueOf(index);
				}

				index++;
			}
			 // The counter is reset because the fallback loop reports its own 1-based position.
			 index = 1;
			/** If no image is marked as default, fall back to the first image holding a bitmap **/
			if(UtilClass.isNullOrBlank(defaultId)){
				for (ProfileImage profile : UtilClass.myPrflImages) {
					if (profile.bitmap != null) {
						defaultId = profile.ID;
						defaultpos = String.valueOf(index);
						break;
					}
					index++;
				}

			}


			/** identifiers are comma separated Ids of the modified photos **/
			if (identifiers.length() > 0) {
				// Drops the trailing comma: "5,9," becomes "5,9".
				identifiers = identifiers
						.substring(0, identifiers.lastIndexOf(","));
			} else {
				identifiers = "";
			}

			selectetimage = UtilClass.removeCommaAtEnd(selectetimage);
			/** Ids marked for deletion that are not among the modified identifiers **/
			String[] Ids = identifiers.split(",");
			for (String Id : UtilClass.pImageDeletedIds) {
				boolean isAllEquals = true;
				for (String str : Ids) {
					if (str.equalsIgnoreCase(Id)) {
						isAllEquals = false;
						break;
					}
				}

				if (isAllEquals) {
					deletedIds = deletedIds + Id + ",";
				}
			}

			if (deletedIds.length() > 0) {
				deletedIds.substring(0, deletedIds.lastIndexOf(","));
			}
			// Joins the original 1-based positions that notifyData recorded: ["2","4"] becomes
			// "2,4".
			for (String pos : UtilClass.pImageDeletedPos) {
				deletedPos = deletedPos + pos + ",";
			}
			if (deletedPos.length() > 0) {
				deletedPos = deletedPos.substring(0,
						deletedPos.lastIndexOf(","));
			} else {
				deletedPos = "";
			}


			index = 1;
			StringBuilder builder = new StringBuilder();
			/** create a concat string for the images addded to generate the exact image position for call **/
			for (ProfileImage value : UtilClass.myPrflImages) {
				// && binds tighter than ||, so a slot counts when it holds a modified bitmap or
				// was newly added. A new photo at slot 2 and a replaced bitmap at slot 4 give
				// "2,4".
				if(value.bitmap != null && value.isModified || value.newAdded){

					builder.append(index+",");
				}
				index++;
			}
			String addedimageorder = builder.toString();
			if(addedimageorder.endsWith(",")){
				addedimageorder = addedimageorder.substring(0, addedimageorder.length()-1);
			}

			// Offline, only a toast is shown; the pending deletion lists and the edits stay in
			// place for a later Save.
			if (UtilClass.isNetworkAvailable(getActivity())) {
				UploadProfileImagesTask imagesTask = new UploadProfileImagesTask(
						getActivity(), new CompleteTask() {

					@Override
					public void completeTask(Object obj) {
						// Guards against the task finishing after the fragment was removed, when
						// getActivity() would no longer return the hosting activity.
						if (MyProfileImageViewFragment.this.isAdded()) {
							// Pending deletions are cleared only once the upload has completed
							UtilClass.pImageDeletedIds.clear();
							UtilClass.pImageDeletedPos.clear();


							String userId = ((MainHome_Activity) getActivity()).util.user.userID;
							// The task result is read as a comma-separated string of deleted IDs;
							// each one is removed from the local database for the current event.
							String deletedId = (String)obj;
							if(deletedId.length()>0){
								String[] arr = deletedId.split(",");
								for(int i = 0;i<arr.length;i++) {
									databaseHandler.deleteProfileImage(userId, arr[i],
											((MainHome_Activity) getActivity()).util.currentevents.eventID);
								}
							}

							((MainHome_Activity) getActivity()).util.refreshIncrementalServiceByType(((MainHome_Activity) getActivity()).databaseHandler,
									1);

							// Assigns the list reloaded from the database to the static field and
							// then leaves this screen.
							UtilClass.myPrflImages.clear();
							UtilClass.myPrflImages= databaseHandler.getImagesForAttendeeByID(userId, 
									((MainHome_Activity) getActivity()).util.currentevents.eventID);
							((MainHome_Activity) getActivity()).onBackPressed();
						}
					}
				});
				// From Honeycomb on, the task runs on the thread pool instead of the default
				// serial executor. The parameter order is user ID, changed positions, default
				// position, deleted positions and added order.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					imagesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							new String[] { userId, selectetimage, defaultpos,deletedPos,addedimageorder });
				} else {
					imagesTask.execute(new String[] { userId, selectetimage, defaultpos,deletedPos,addedimageorder });
				}
			} else {
				Toast.makeText(getActivity(), R.string.nonet,
						Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.ll_set_profile_image:
			// The control is dimmed at once because the shown image is about to become the
			// default.
			ll_set_profile_image.startAnimation(clickAnimation);
			ll_set_profile_image.setAlpha(0.45f);
			if (customViewPager != null) {
				((MainHome_Activity) getActivity()).selectedPosition = customViewPager.getCurrentItem();

			}

			// Exactly one entry ends up with IsDefault "1", the selected one; every other entry is
			// cleared to "" and its marker set to -1.
			for (int j = 0; j < UtilClass.myPrflImages.size(); j++) {
				if (j == ((MainHome_Activity) getActivity()).selectedPosition) {
					UtilClass.myPrflImages.get(j).profileImageIndex = j;
					UtilClass.myPrflImages.get(j).IsDefault = "1";
				} else {
					UtilClass.myPrflImages.get(j).IsDefault = "";
					UtilClass.myPrflImages.get(j).profileImageIndex = -1;
				}

			}

			// false skips the deletion path and only refreshes the grid and pager.
			notifyData(false, 0);
			break;

		}

	}

	@Override
	public void branding(View view) {
		// Sets the shared header's background to the current event's top bar colour.
		RelativeLayout include_header = (RelativeLayout) getActivity()
				.findViewById(R.id.include_header);
		include_header
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());

	}

	/**
	 * Returns the 0-based index of the first snapshot entry whose ID matches (ignoring case), or
	 * -1. It requires orgprofiles to be set, which notifyData does before calling it.
	 */
	private int getPosFromProfileImageID(String ID){
		int pos = -1;
		for(int k = 0;k <orgprofiles.size();k++) {
			if (orgprofiles.get(k).ID.equalsIgnoreCase(ID)){
				pos = k;
			break;
			}
		}

		return pos;
	}

	/**
	 * With isDeleted false, only the grid is refreshed and the pager gets the list again. With
	 * true, the entry at position is removed, the deletion is recorded for Save, the selection is
	 * moved, and the list is rebuilt with one placeholder and one default before both adapters are
	 * reset.
	 */
	public void notifyData(boolean isDeleted,int position) {
		if(isDeleted)
		{
			// The snapshot is taken only once, so positions stay relative to the list before any
			// deletion. From [A,B,C], deleting B records "2"; deleting C afterwards, now at index
			// 1, records "3".
			if(orgprofiles == null)
			{
				orgprofiles = new ArrayList<>();
				orgprofiles.addAll(UtilClass.myPrflImages);
			}
		ProfileImage profileImage =UtilClass.myPrflImages.get(position);
			// Newly added photos have no stored record, so their removal records no ID or
			// position.
			if(!profileImage.newAdded){

				UtilClass.pImageDeletedIds.add(profileImage.ID);

				/** create deleted  imagepositions from orginal image copy , created during deletion */
				int pos = getPosFromProfileImageID(profileImage.ID);
				if(pos>-1)
				{
					pos = pos+1;
					UtilClass.pImageDeletedPos.add(String.valueOf(pos));
				}
			}

			// After the removal the last entry must be a placeholder; with five photos and no
			// placeholder, deleting one appends a new one.
			UtilClass.myPrflImages.remove(position);// remove the image

			ProfileImage insertprofile = UtilClass.myPrflImages.get(UtilClass.myPrflImages.size() -1);

			if(!insertprofile.isAdd){
				ProfileImage Profile = new ProfileImage();
				Profile.isAdd = true;
				UtilClass.myPrflImages.add(Profile);
			}

			/** Move the selection when the selected image was the one deleted **/
			if(((MainHome_Activity) getActivity()).selectedPosition == position) {
				// The deleted entry was the selected one. From [A,B,C,+], deleting C at 2 leaves
				// [A,B,+] with size 3; the placeholder now sits at 2, so the selection moves to 1.
				if(position+1 == UtilClass.myPrflImages.size()){
					/** The deleted image was the last one; select the previous image if the slot is now empty */
					if(UtilClass.myPrflImages.get(position).bitmap==null
							&& UtilClass.myPrflImages.get(position).ImageUrl.length() == 0) {
						((MainHome_Activity) getActivity()).selectedPosition = position - 1;
					}
				}else if(position+1 <= UtilClass.myPrflImages.size()){

					/** If the next image bitmap is null and url is empty then keep position as it is */

					if(UtilClass.myPrflImages.get(position+1).bitmap == null
							&& UtilClass.myPrflImages.get(position+1).ImageUrl.length() == 0){
						((MainHome_Activity) getActivity()).selectedPosition = position;
					}

				}
			}
			else
			{
				// The +1 and -1 cancel out when the selection lies before the deleted slot; after
				// it, the selection moves down one. Selected 3 with 1 deleted gives 2, and
				// selected 1 with 3 deleted stays 1.
				if(((MainHome_Activity) getActivity()).selectedPosition>0)
				{
					if(((MainHome_Activity) getActivity()).selectedPosition<position)
					{
						((MainHome_Activity) getActivity()).selectedPosition = ((MainHome_Activity) getActivity()).selectedPosition+1;
					}
					((MainHome_Activity) getActivity()).selectedPosition = ((MainHome_Activity) getActivity()).selectedPosition-1;

				}

			}

			// Rebuilds from photo entries only, the same filter as onCreateView, so the
			// placeholder is re-added exactly once below.
			List<ProfileImage> profileImageList = new ArrayList<ProfileImage>();
			for (int k = 0; k < UtilClass.myPrflImages.size(); k++) {
				ProfileImage mProfileImage = UtilClass.myPrflImages.get(k);
				if (!UtilClass.isNullOrBlank(mProfileImage.ImageUrl) || mProfileImage.bitmap != null) {
					profileImageList.add(mProfileImage);
				}

			}
			boolean defaultId = false;
			for (int j = 0; j < profileImageList.size(); j++) {
				ProfileImage profileImage1 = profileImageList.get(j);
				if (profileImage1.IsDefault.equalsIgnoreCase("1")) {
					defaultId = true;
					break;
				}
			}

			// Clamps the selection, since the earlier step can leave -1, for example when index 0
			// was removed from a list with one photo.
			if(((MainHome_Activity) getActivity()).selectedPosition < 0)
			{
				((MainHome_Activity) getActivity()).selectedPosition = 0;
			}

			if (!defaultId) {
				if (UtilClass.myPrflImages != null
						&& !UtilClass.myPrflImages.isEmpty()) {
					((MainHome_Activity) getActivity()).selectedPosition = 0;
					UtilClass.myPrflImages.get(0).IsDefault = "1";
				}

			}

			// Reads the entry at the selection before the list is refilled, and sets the alpha
			// from it.
			ProfileImage profileImage1 = UtilClass.myPrflImages.get(((MainHome_Activity) getActivity()).selectedPosition);
			if (!profileImage1.IsDefault.equalsIgnoreCase("1")) {
				ll_set_profile_image.setAlpha(1.0f);
			} else {
				ll_set_profile_image.setAlpha(0.45f);
			}

			if (profileImageList.size() < 5) {
				ProfileImage addProfile = new ProfileImage();
				addProfile.isAdd = true;
				profileImageList.add(addProfile);
			}

			 UtilClass.myPrflImages.clear();
			UtilClass.myPrflImages.addAll(profileImageList);
			boolean flagdefault = false;
			for(ProfileImage mProfileImage :UtilClass.myPrflImages) {
				if(mProfileImage != null && mProfileImage.IsDefault.equalsIgnoreCase("1")){
					flagdefault=true;
					break;
				}
			}


			// Makes entry 0 the default when none is left, and fills blank IDs with their 1-based
			// position: a new third entry gets "3". The placeholder gets an ID this way too.
			for (int j = 0; j < UtilClass.myPrflImages.size(); j++) {
				if (!flagdefault && j == 0) {
					UtilClass.myPrflImages.get(j).IsDefault = "1";
					UtilClass.myPrflImages.get(j).profileImageIndex = 0;
					((MainHome_Activity) getActivity()).selectedPosition = 0;
				}

				if(UtilClass.isNullOrBlank(UtilClass.myPrflImages.get(j).ID)) {
					UtilClass.myPrflImages.get(j).ID = String.valueOf(j+1);
				}
			}

			// Clears every marker; after the pager moves, only the selected entry is marked with
			// the pager's current item.
			for (int j = 0; j < UtilClass.myPrflImages.size(); j++) {
				UtilClass.myPrflImages.get(j).profileImageIndex = -1;
			}


			customViewPager.setCurrentItem(((MainHome_Activity) getActivity()).selectedPosition);
			UtilClass.myPrflImages.get(((MainHome_Activity) getActivity()).selectedPosition).profileImageIndex = customViewPager.getCurrentItem();
			// Creates a new grid adapter over the rebuilt list instead of only notifying the old
			// one.
			previewDynamicAdapter = new CustomiseDynamicAdapter(this.getActivity(), this,
					UtilClass.myPrflImages, 5);
			dynamicGridView.setAdapter(previewDynamicAdapter);
			dynamicGridView.smoothScrollToPosition(((MainHome_Activity) getActivity()).selectedPosition);
			previewDynamicAdapter.notifyDataSetChanged();
			previewPagerAdapter.notifyDataSetChanged();
		}else{
			previewDynamicAdapter.notifyDataSetChanged();
		}



		// The pager adapter receives the current list on both paths.
		previewPagerAdapter.addAll(UtilClass.myPrflImages);

		// When only the empty placeholder is left, the set-profile control is hidden but keeps its
		// space.
		ll_set_profile_image.setVisibility(View.VISIBLE);
		if (UtilClass.myPrflImages.size() == 1) {
			ProfileImage profileImage = UtilClass.myPrflImages.get(0);
			if (UtilClass.isNullOrBlank(profileImage.ImageUrl) && profileImage.bitmap == null) {
				ll_set_profile_image.setVisibility(View.INVISIBLE);
			}
		}


	}

	/**
	 * Does nothing when no dialog was created or it is already closed.
	 */
	private void dismissDialog() {
		if (dview != null && dview.isShowing()) {
			dview.dismiss();
		}
	}

	/**
	 * Opens the photo dialog. viewOrEdit true shows the view button, and the take and choose
	 * buttons then set editingProfileImage, so that onResume marks the replaced entry modified;
	 * false is the add flow for an empty slot.
	 */
	private void changeUserImage(boolean viewOrEdit) {
		dview = new Dialog(getActivity());
		dview.setCanceledOnTouchOutside(false);
		dview.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Colour 0 is fully transparent, so only the layout's own background shows.
		dview.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dview.setContentView(R.layout.upd_dig_img);
		dview.show();

		Button btn_take_new_phto = (Button) dview.findViewById(R.id.upld_take);
		Button btn_choose_photo = (Button) dview.findViewById(R.id.upld_lib);
		Button btn_cancel = (Button) dview.findViewById(R.id.cancel_btn);
		Button btn_upld_view = (Button) dview.findViewById(R.id.upld_view);
		View vw_upld = dview.findViewById(R.id.vw_upld);

		if (viewOrEdit) {
				vw_upld.setVisibility(View.VISIBLE);
				btn_upld_view.setVisibility(View.VISIBLE);
		} else {
			vw_upld.setVisibility(View.GONE);
			btn_upld_view.setVisibility(View.GONE);
		}
		btn_take_new_phto.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		btn_choose_photo.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		btn_cancel.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		btn_upld_view.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		// Read once per dialog; the tracking calls below are made only when both names are
		// non-blank.
		firstNameforGA = ((MainHome_Activity) getActivity()).util.user.firstName;
		lastNAmeforGA = ((MainHome_Activity) getActivity()).util.user.lastName;

		// Opens the full-image fragment through util.startFragment from this fragment, then closes
		// the dialog.
		btn_upld_view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			if(!UtilClass.isNullOrBlank(firstNameforGA) && !UtilClass.isNullOrBlank(lastNAmeforGA)){
				MyApplication.setGATracking(getActivity(), "Profile" , firstNameforGA+" "+lastNAmeforGA, "Upload Profile Photo by taking pictures", null);
				}

				MyProfileFullImageViewFragment mMyProfileFullImageViewFragment= new MyProfileFullImageViewFragment();


				((MainHome_Activity) getActivity()).util.startFragment(MyProfileImageViewFragment.this,
						mMyProfileFullImageViewFragment, "mMyProfileFullImageViewFragment",Boolean.valueOf(true));
								dismissDialog();

			}
		});

		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancelling clears both photo flags, so a later page change takes the normal
				// branch.
				UtilClass.isProfileImage = false;
				UtilClass.noProfileImage = false;
				dismissDialog();
				
			}
		});

		btn_take_new_phto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flags are set before the camera launches; the catch block undoes each one
				// and the current-fragment registration if launching fails.
				dismissDialog();
				if(viewOrEdit)
				{
					UtilClass.editingProfileImage = true;
				}

				UtilClass.isProfileImage = true;
				cameraclick = true;
				((MainHome_Activity) getActivity()).setCurrentFragment(MyProfileImageViewFragment.this);
				try{
					
					if(!UtilClass.isNullOrBlank(firstNameforGA) && !UtilClass.isNullOrBlank(lastNAmeforGA)){
						MyApplication.setGATracking(getActivity(), "Profile" , firstNameforGA+" "+lastNAmeforGA, "Upload Profile Photo by taking pictures", null);
					}
					// Fixed output file under UtilClass.rootName on external storage; each capture
					// replaces the previous one.
					path = Environment.getExternalStorageDirectory()
							+ "/" + UtilClass.rootName + "/myprofile.jpg";
					Intent intent;
					// Only the first word of the device name is compared. For the two listed
					// prefixes, the capture intent has no EXTRA_OUTPUT; for every other device,
					// the camera is told to write to path, which is also stored in
					// UtilClass.image_path.
					String[] model = UtilClass.getDeviceName().split(" ");
					if (model[0].equalsIgnoreCase("Samsung") || model[0].equalsIgnoreCase("LGEX")) {
						intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);

					} else {
						UtilClass.image_path = path;
						File imagesFolder = new File(
								UtilClass.image_path);
						Uri uri = Uri.fromFile(imagesFolder);
						intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						intent.putExtra("return-data", true);

					}
					// Started from the activity with request code 100, so the result goes to the
					// activity.
					getActivity().startActivityForResult(intent, 100);


				}catch(Exception e){
					cameraclick = false;
					((MainHome_Activity) getActivity()).setCurrentFragment(null);
					UtilClass.isProfileImage = false;
					UtilClass.editingProfileImage = false;
					Toast.makeText(getActivity(), "Unable to open the camera", Toast.LENGTH_SHORT).show();
				}

			}

			private File file;
		});

		btn_choose_photo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog();
				if(viewOrEdit)
				{
					UtilClass.editingProfileImage = true;
				}

				UtilClass.isProfileImage = true;
				
				((MainHome_Activity) getActivity()).setCurrentFragment(MyProfileImageViewFragment.this);
				if(!UtilClass.isNullOrBlank(firstNameforGA) && !UtilClass.isNullOrBlank(lastNAmeforGA)){
					MyApplication.setGATracking(getActivity(), "Profile" , firstNameforGA+" "+lastNAmeforGA, "Upload Profile Photo choosing from existing photo", null);
				}
			
				List<Intent> targets = new ArrayList<Intent>();
				// The media URI stays as data after setAction switches the intent to GET_CONTENT,
				// and the query below lists the activities that handle it.
				Uri target = Uri.parse("content://media/external/images/media");
				Intent intent = new Intent(Intent.ACTION_VIEW, target);

				intent.setAction(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
				PackageManager pm = getActivity().getPackageManager();
				List<ResolveInfo> candidates = pm.queryIntentActivities(intent,
						0);
				// Three packages are excluded, and every other gallery app gets an explicit
				// intent. The first becomes the chooser's main intent (the plain gallery intent
				// when none remains) and the rest are offered as initial intents.
				for (ResolveInfo candidate : candidates) {
					String packageName = candidate.activityInfo.packageName;
					if (!packageName
							.equals("com.google.android.apps.photos")
							&& !packageName
									.equals("com.google.android.apps.plus")
							&& !packageName
									.equals("com.android.documentsui")) {

						Intent iWantThis = new Intent();
						iWantThis.setType("image/*");
						iWantThis.setAction(Intent.ACTION_GET_CONTENT);
						iWantThis.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
						iWantThis.setPackage(candidate.activityInfo.packageName);
						targets.add(iWantThis);
					}

				}
				Intent chooser = Intent.createChooser(targets.isEmpty() ? intent : targets.remove(0),
						"Select Picture");
				// Whatever remains after the first target is removed becomes the chooser's extra
				// entries.
				Intent[] intentArray = targets.toArray(new Intent[targets
						.size()]);
				chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
				// Uses ImageTransform.SELECT_PHOTO as the request code, so the activity can tell a
				// gallery result from a camera result (100).
				getActivity().startActivityForResult(chooser,
						ImageTransform.SELECT_PHOTO);
			}
		});

	}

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

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {



			// An empty list ignores the tap. A list holding only the empty placeholder opens the
			// dialog in add mode; otherwise the view/edit mode is used.
			if (!UtilClass.myPrflImages.isEmpty()) {
				if(UtilClass.myPrflImages.size() == 1 && UtilClass.myPrflImages.get(0).ImageUrl.length() == 0
				&& UtilClass.myPrflImages.get(0).bitmap == null){
					changeUserImage(false);
				}else
				{
					   changeUserImage(true);
				}

			}



			return true;
		}
	}


}
