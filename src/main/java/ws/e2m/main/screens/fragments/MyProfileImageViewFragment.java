/*
 * Shows the user's profile photos, up to five, as a swipeable pager and a reorderable grid. Both
 * views work from one shared list, utils.myPrflImages, and use the host activity's
 * selectedPosition as the current index. onCreateView keeps only entries that have a URL or
 * bitmap, appends an "add" placeholder while there are fewer than five, makes sure one entry is
 * the default, and wires grid taps, drags and page changes so that pager, grid and
 * selectedPosition stay in step. Taps open a dialog to view, capture or pick a photo, and onResume
 * reacts to the static flags in UtilClass afterwards. Deletions go through notifyData; Save turns
 * the list into comma-separated 1-based position strings for UploadProfileImagesTask, whose
 * callback updates the local database and leaves the screen.
 */
package ws.e2m.main.screens.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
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

import ws.e2m.main.Image.util.ImageTransform;
import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.CustomiseDynamicAdapter;
import ws.e2m.main.adapters.CustomisePagerAdapter;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.UploadProfileImagesTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.dynamicgrid.DynamicGridView;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.ProfileImage;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.CustomViewPager;
import ws.e2m.main.util.UtilClass;

public class MyProfileImageViewFragment extends Fragment implements View.OnClickListener,
		ChangeBrand {

	public static final int INDEX = 2;
	static int orientation = 0;
	private boolean cameraclick, taken;
	private boolean firmDirty, isPicChanged, picDirty;
	private RelativeLayout include_banner;
	private LinearLayout ll_set_profile_image;
	Animation clickAnimation;
	private ImageView homebtn;
	private Dialog dview;
	private Bitmap rotatedBMP, bitmap;
	private CustomViewPager customViewPager;
	public DynamicGridView dynamicGridView;
	private CustomisePagerAdapter previewPagerAdapter;
	private CustomiseDynamicAdapter previewDynamicAdapter;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	private UtilClass utils = UtilClass.getInstance();
	/**
	 * Snapshot of the list taken at the first deletion; getPosFromProfileImageID searches it, so
	 * recorded deleted positions refer to the order before any removal made by this fragment
	 * instance.
	 */
	private List<ProfileImage> orgprofiles;
	private TextView tv_save;
	DataBaseHandler databaseHandler;
	private String PIC_URL = "";

	/**
	 * Every pager touch is fed to this detector, so a single tap opens the photo dialog while
	 * swipes still reach the pager.
	 */
	private GestureDetector mGestureDetector;

	String firstNameforGA, lastNAmeforGA;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing or failing images show the noimage drawable; images are cached in memory and on
		// disk, decoded as RGB_565 and faded in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.noimage)
				.showImageOnFail(R.drawable.noimage).resetViewBeforeLoading(true)
				.cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		imageLoader = ImageLoader.getInstance();
		// The shared ImageLoader is initialised with a default configuration; the host activity
		// must be a MainHome_Activity or the cast throws.
		imageLoader.init(ImageLoaderConfiguration
				.createDefault((MainHome_Activity) getActivity()));

		databaseHandler = DataBaseHandler.getInstance(getActivity());
		// The opened handler is used later by the upload callback to delete rows and reload the
		// image list.
		databaseHandler.open();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_image_preview, container,
				false);

		// Header views belong to the host activity's layout, not this fragment's, so they are
		// found through getActivity and restored in onPause.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		include_banner = (RelativeLayout) getActivity().findViewById(
				R.id.include_banner);
		include_banner.setVisibility(View.GONE);
		
		((TextView) getActivity().findViewById(R.id.txt_topHeading))
				.setText("Upload Photos");

		// The activity's tv_addPostComment view is reused as the Save button; its clicks land in
		// the tv_addPostComment case of onClick.
		tv_save = (TextView) getActivity().findViewById(R.id.tv_addPostComment);
		tv_save.setText("Save");
		tv_save.setVisibility(View.VISIBLE);
		tv_save.setOnClickListener(this);

		ll_set_profile_image = (LinearLayout) view
				.findViewById(R.id.ll_set_profile_image);
		// Alpha 0.45 marks the set-default button as inactive; onPageSelected and notifyData raise
		// it to 1 when the shown image is not the default.
		ll_set_profile_image.setAlpha(0.45f);
		ll_set_profile_image.setOnClickListener(this);
		ll_set_profile_image.setVisibility(View.VISIBLE);
		clickAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.click_effect);

		List<ProfileImage> profileImageList = new ArrayList<ProfileImage>();
		((MainHome_Activity) getActivity()).setNotificationLayout(0);

		// Drops entries with neither URL nor bitmap, including an earlier add placeholder; for
		// example [A, B, add] becomes [A, B].
		for (int k = 0; k < utils.myPrflImages.size(); k++) {
			ProfileImage mProfileImage = utils.myPrflImages.get(k);
			// ProfileImage add view = last object in list
			if (!UtilClass.isNullOrBlank(mProfileImage.ImageUrl)
					|| mProfileImage.bitmap != null) {
				profileImageList.add(mProfileImage);
			}
		}
		boolean defaultId = false;
		// current default ID
		for (int i = 0; i < profileImageList.size(); i++) {
			ProfileImage profileImage = profileImageList.get(i);
			if (profileImage.IsDefault.equalsIgnoreCase("1")) {
				defaultId = true;
				((MainHome_Activity) getActivity()).selectedPosition = i;
				break;
			}
		}

		// The placeholder is appended only while there are fewer than five real images; three
		// images give four entries, and five give five with no add tile.
		if (profileImageList.size() < 5) {
			ProfileImage addImage = new ProfileImage();
			addImage.isAdd = true;
			profileImageList.add(addImage);
		}
		utils.myPrflImages.clear();
		utils.myPrflImages.addAll(profileImageList);

		// With no default, the first entry becomes the default; if there were no real images, that
		// entry is the add placeholder itself.
		if (!defaultId && !utils.myPrflImages.isEmpty()) {
			utils.myPrflImages.get(0).IsDefault = "1";
			((MainHome_Activity) getActivity()).selectedPosition = 0;
		}

		mGestureDetector = new GestureDetector(getActivity(),
				new GestureListener());

		customViewPager = (CustomViewPager) view.findViewById(R.id.view_pager);
		customViewPager.setPageMargin(5);

		dynamicGridView = (DynamicGridView) view
				.findViewById(R.id.dynamicGridView);
		dynamicGridView.setEditModeEnabled(false);
		// The grid adapter is built over utils.myPrflImages, with 5 as its last argument, the same
		// cap used for the placeholder above.
		previewDynamicAdapter = new CustomiseDynamicAdapter(getActivity(),
				this, utils.myPrflImages, 5);
		dynamicGridView.setAdapter(previewDynamicAdapter);
		dynamicGridView
				.smoothScrollToPosition(((MainHome_Activity) getActivity()).selectedPosition);

		// DynamicGridView
		dynamicGridView.setOnDragListener(new DynamicGridView.OnDragListener() {

			// Drag start and each position change store the dragged item's index, so the drop
			// handler can page to where it ends up.
			public void onDragStarted(int X) {
				((MainHome_Activity) getActivity()).selectedPosition = X;
			}

			public void onDragPositionsChanged(int Y, int pos) {
				((MainHome_Activity) getActivity()).selectedPosition = pos;
			}
		});
		dynamicGridView.setOnDropListener(new DynamicGridView.OnDropListener() {

			@Override
			public void onActionDrop() {
				// After a drop, the adapter's reordered items replace the shared list before the
				// pager moves to the dropped item's position.
				dynamicGridView.stopEditMode();
				utils.myPrflImages = previewDynamicAdapter.getItems();
				customViewPager.setCurrentItem(
						((MainHome_Activity) getActivity()).selectedPosition,
						true);
				previewPagerAdapter.notifyDataSetChanged();
			}
		});
		dynamicGridView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						((MainHome_Activity) getActivity()).selectedPosition = position;
						// A long click enters edit mode for reordering; returning true consumes
						// the event so the click listener does not also run.
						dynamicGridView.startEditMode(position);
						return true;
					}
				});
		dynamicGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						ProfileImage profileImage = utils.myPrflImages
								.get(position);
						// A real image is selected and shown in the pager; an empty entry, the add
						// placeholder, opens the dialog without the view option. ImageUrl must be
						// non-null here.
						if (profileImage.ImageUrl.length() > 0
								|| profileImage.bitmap != null) {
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
		// profileImageIndex marks the selection: the selected entry holds its own index and all
		// others hold -1; with selection 2 among four entries this gives [-1, -1, 2, -1].
		for (int i = 0; i < utils.myPrflImages.size(); i++) {
			if (i == ((MainHome_Activity) getActivity()).selectedPosition)
				utils.myPrflImages.get(i).profileImageIndex = i;
			else
				utils.myPrflImages.get(i).profileImageIndex = -1;
		}
		previewPagerAdapter.addAll(utils.myPrflImages);
		customViewPager.setAdapter(previewPagerAdapter);

		// One page on each side of the current page is kept alive.
		customViewPager.setOffscreenPageLimit(1);
		customViewPager.setCurrentItem(
				((MainHome_Activity) getActivity()).selectedPosition, true);

		previewPagerAdapter.notifyDataSetChanged();

		customViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Asks the parent not to intercept, so the pager keeps horizontal swipes;
				// returning false lets the pager still handle the event after the gesture detector
				// has seen it.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				mGestureDetector.onTouchEvent(event);
				return false;
			}
		});

		customViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// In the photo flow, the page moves freely: the button alpha follows the default
				// flag, the new page stores the previous selectedPosition, and then
				// selectedPosition becomes the current item.
				if (UtilClass.isPhotoTaken || UtilClass.isProfileImage) {
					ProfileImage profileImage = utils.myPrflImages
							.get(position);
					if (profileImage.IsDefault.equalsIgnoreCase("1"))
						ll_set_profile_image.setAlpha(0.45f);
					else
						ll_set_profile_image.setAlpha(1);

					profileImage.profileImageIndex = ((MainHome_Activity) getActivity()).selectedPosition;
					((MainHome_Activity) getActivity()).selectedPosition = customViewPager
							.getCurrentItem();
				} else {
					// Otherwise, landing on the add placeholder steps back one page, so the pager
					// rests only on real images; with [A, B, add], swiping to 2 returns to 1 and
					// marks B selected.
					for (int i = 0; i < utils.myPrflImages.size(); i++) {
						utils.myPrflImages.get(i).profileImageIndex = -1;
					}
					ProfileImage profileImage = utils.myPrflImages
							.get(position);
					if (profileImage.ImageUrl.length() == 0
							&& profileImage.bitmap == null) {
						((MainHome_Activity) getActivity()).selectedPosition = position - 1;
						customViewPager.setCurrentItem(position - 1);
						profileImage = utils.myPrflImages.get(position - 1);
						profileImage.profileImageIndex = ((MainHome_Activity) getActivity()).selectedPosition;
						previewDynamicAdapter.notifyDataSetChanged();
						previewPagerAdapter.notifyDataSetChanged();
					} else {
						((MainHome_Activity) getActivity()).selectedPosition = position;
						profileImage.profileImageIndex = position;
						previewDynamicAdapter.notifyDataSetChanged();
					}
					// The set-default button is dimmed when the image finally shown is already the
					// default.
					if (profileImage.IsDefault.equalsIgnoreCase("1"))
						ll_set_profile_image.setAlpha(0.45f);
					else
						ll_set_profile_image.setAlpha(1);
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// Applies the event's top bar colour to the activity header.
		branding(view);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity) getActivity()).setNotificationLayout(0);
		include_banner.setVisibility(View.GONE);

		((MainHome_Activity) getActivity()).include_footer
				.setVisibility(View.GONE);

		tv_save.setVisibility(View.VISIBLE);

		// The flag is cleared first, so this refresh runs once each time UtilClass.isPhotoTaken is
		// set.
		if (UtilClass.isPhotoTaken) {
			UtilClass.isPhotoTaken = false;
			customViewPager.setCurrentItem(
					((MainHome_Activity) getActivity()).selectedPosition, true);
			// When an existing image was edited, its entry is marked modified, so Save includes
			// its position in modifiedPos.
			if (UtilClass.editingProfileImage)
				utils.myPrflImages
						.get(((MainHome_Activity) getActivity()).selectedPosition).isModified = true;
			for (int i = 0; i < utils.myPrflImages.size(); i++) {
				utils.myPrflImages.get(i).profileImageIndex = -1;
				if (i == ((MainHome_Activity) getActivity()).selectedPosition)
					utils.myPrflImages.get(i).profileImageIndex = i;
			}
			utils.myPrflImages
					.get(((MainHome_Activity) getActivity()).selectedPosition).isDeleted = false;
			previewDynamicAdapter.notifyDataSetChanged();
			previewPagerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		((MainHome_Activity) getActivity()).setNotificationLayout(28);

		tv_save.setVisibility(View.GONE);

		include_banner.setVisibility(View.VISIBLE);
		((MainHome_Activity) getActivity()).include_footer
				.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;

		case R.id.tv_addPostComment:
			// userId stays empty when the activity has no util or the userID is blank, and is
			// passed to the task as it is.
			String userId = "";
			if (((MainHome_Activity) getActivity()).util != null
					&& !UtilClass
							.isNullOrBlank(((MainHome_Activity) getActivity()).util.user.userID)) {
				userId = ((MainHome_Activity) getActivity()).util.user.userID;
			}

			String modifiedIds = "", deletedIds = "", defaultId = "";
			String deletedPos = "", modifiedPos = "", defaultpos = "";
			int pos = 1;
			// Positions are 1-based list indexes. For [A default, B modified with URL, add],
			// modifiedPos becomes "2," and defaultpos becomes "1"; if several entries are default,
			// the last one wins.
			for (ProfileImage profileImage : UtilClass.myPrflImages) {
				if (profileImage.isModified && !UtilClass.isNullOrBlank(profileImage.ImageUrl)) {
					modifiedIds += profileImage.ID + ",";
					modifiedPos = modifiedPos + pos + ",";
				}
				if (profileImage.IsDefault.equalsIgnoreCase("1")) {
					defaultId = profileImage.ID;
					defaultpos = String.valueOf(pos);
				}
				pos++;
			}
			pos = 1;
			// default image not exists
			if (UtilClass.isNullOrBlank(defaultId)) {
				for (ProfileImage profileImage : UtilClass.myPrflImages) {
					if (profileImage.bitmap != null) {
						defaultId = profileImage.ID;
						defaultpos = String.valueOf(pos);
						break;
					}
					pos++;
				}
			}

			if (modifiedIds.length() > 0)
				modifiedIds = modifiedIds.substring(0,
						modifiedIds.lastIndexOf(","));
			else
				modifiedIds = "";

			// Trims the trailing comma, so "2," becomes "2".
			modifiedPos = UtilClass.removeCommaAtEnd(modifiedPos);

			// An ID that was both deleted and later modified is kept out of deletedIds.
			String[] Ids = modifiedIds.split(",");
			for (String dId : UtilClass.pImageDeletedIds) {
				boolean notFound = true;
				for (String mId : Ids) {
					if (mId.equalsIgnoreCase(dId)) {
						notFound = false;
						break;
					}
				}
				if (notFound)
					deletedIds += dId + ",";

			}
			if (deletedIds.length() > 0)
				deletedIds.substring(0, deletedIds.lastIndexOf(","));

			// Joins the original 1-based positions recorded by notifyData; ["2", "4"] gives "2,4".
			for (String dId : UtilClass.pImageDeletedPos) {
				deletedPos += dId + ",";
			}
			if (deletedPos.length() > 0)
				deletedPos = deletedPos.substring(0,
						deletedPos.lastIndexOf(","));
			else
				deletedPos = "";

			pos = 1;
			// Collects positions needing an upload: new bitmaps marked modified, or entries
			// flagged newAdded; a new photo in the third slot gives "3".
			StringBuilder sb = new StringBuilder();
			for (ProfileImage profileImage : UtilClass.myPrflImages) {
				if ((profileImage.bitmap != null && profileImage.isModified)
						|| profileImage.newAdded)
					sb.append(pos + ",");
				pos++;
			}
			String addedimageorder = sb.toString();
			if (addedimageorder.endsWith(","))
				addedimageorder = addedimageorder.substring(0,
						addedimageorder.length() - 1);

			// Without a network connection only a toast is shown, and the pending deletion records
			// are kept for a later Save.
			if (UtilClass.isNetworkAvailable(getActivity())) {

				// The task's varargs order is userId, modifiedPos, defaultpos, deletedPos,
				// addedimageorder.
				UploadProfileImagesTask imagesTask = new UploadProfileImagesTask(
						getActivity(), new CompleteTask() {
							public void completeTask(Object obj) {
								// The callback does nothing once the fragment is detached, because
								// every step below depends on getActivity.
								if (isAdded()) {
									UtilClass.pImageDeletedIds.clear();
									UtilClass.pImageDeletedPos.clear();
									String userId = ((MainHome_Activity) getActivity()).util.user.userID;
									// The result is read as comma-separated deleted IDs, and each
									// one is removed from the local database for the current
									// event.
									String deletedIds = (String) obj;
									if (deletedIds.length() > 0) {
										String[] ids = deletedIds.split(",");
										for (int i = 0; i < ids.length; i++) {
											databaseHandler
													.deleteProfileImage(
															userId,
															ids[i],
															((MainHome_Activity) getActivity()).util.currentevents.eventID);
										}
									}

									((MainHome_Activity) getActivity()).util
											.refreshIncrementalServiceByType(
													((MainHome_Activity) getActivity()).databaseHandler,
													1);

									// After the incremental refresh, the shared list is reloaded
									// from the database and the screen is closed through a back
									// press.
									utils.myPrflImages.clear();
									utils.myPrflImages = databaseHandler
											.getImagesForAttendeeByID(
													userId,
													((MainHome_Activity) getActivity()).util.currentevents.eventID);

									((MainHome_Activity) getActivity())
											.onBackPressed();
								}
							}
						});

				// From API 11, the thread pool executor runs this task alongside other AsyncTasks
				// instead of on the default serial queue.
				if (Build.VERSION.SDK_INT >= 11) {
					imagesTask.executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, userId,
							modifiedPos, defaultpos, deletedPos,
							addedimageorder);
				} else
					imagesTask.execute(userId, modifiedPos, defaultpos,
							deletedPos, addedimageorder);

			} else {
				Toast.makeText(getActivity(), R.string.nonet,
						Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.ll_set_profile_image:
			ll_set_profile_image.startAnimation(clickAnimation);
			// Makes the current page the only default: the others get a blank IsDefault and index
			// -1, and notifyData(false, 0) only refreshes the views.
			ll_set_profile_image.setAlpha(0.45f);
			if (customViewPager != null)
				((MainHome_Activity) getActivity()).selectedPosition = customViewPager
						.getCurrentItem();
			for (int index = 0; index < utils.myPrflImages.size(); index++) {
				if (index == ((MainHome_Activity) getActivity()).selectedPosition) {
					utils.myPrflImages.get(index).profileImageIndex = index;
					utils.myPrflImages.get(index).IsDefault = "1";
				} else {
					utils.myPrflImages.get(index).IsDefault = "";
					utils.myPrflImages.get(index).profileImageIndex = -1;
				}
			}
			notifyData(false, 0);

			break;
		default:
			break;
		}

	}

	/**
	 * Implements ChangeBrand by setting the activity header's background to the current event's
	 * top bar colour.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout) getActivity().findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
	}

	/**
	 * Linear, case-insensitive search by ID that returns a 0-based index or -1; orgprofiles must
	 * already exist, and notifyData creates it before calling.
	 */
	private int getPosFromProfileImageID(String ID) {
		int pos = -1;
		for (int k = 0; k < orgprofiles.size(); k++) {
			if (orgprofiles.get(k).ID.equalsIgnoreCase(ID)) {
				pos = k;
				break;
			}
		}
		return pos;
	}

	/**
	 * With isDeleted true, removes the entry at position, records the deletion, recomputes
	 * selection and default, and rebuilds the list and grid adapter; with false, only the grid is
	 * refreshed. Both paths end by reloading the pager and the set-default button's visibility.
	 */
	public void notifyData(boolean isDeleted, int position) {
		if (isDeleted) {
			if (orgprofiles == null) {
				orgprofiles = new ArrayList<ProfileImage>();
				orgprofiles.addAll(utils.myPrflImages);
			}
			ProfileImage profileImage = utils.myPrflImages.get(position);
			// Only images not flagged newAdded are recorded for the server; their position is the
			// 1-based index in the snapshot.
			if (!profileImage.newAdded) {
				UtilClass.pImageDeletedIds.add(profileImage.ID);
				int pos = getPosFromProfileImageID(profileImage.ID);
				if (pos > -1)
					UtilClass.pImageDeletedPos.add(String.valueOf(pos + 1));
			}

			utils.myPrflImages.remove(position);

			// add
			if (!utils.myPrflImages.get(utils.myPrflImages.size() - 1).isAdd) {
				ProfileImage addImage = new ProfileImage();
				addImage.isAdd = true;
				utils.myPrflImages.add(addImage);
			}

			/** Setting dynamic position **/
			if (((MainHome_Activity) getActivity()).selectedPosition == position) {
				if (position + 1 == utils.myPrflImages.size()) {
					if (utils.myPrflImages.get(position).bitmap == null
							&& utils.myPrflImages.get(position).ImageUrl
									.length() == 0) {
						((MainHome_Activity) getActivity()).selectedPosition = position - 1;
					}
				} else if (position + 2 <= utils.myPrflImages.size()) {
					if (utils.myPrflImages.get(position + 1).bitmap == null
							&& utils.myPrflImages.get(position + 1).ImageUrl
									.length() == 0) {
						((MainHome_Activity) getActivity()).selectedPosition = position;
					}
				}
			} else if (((MainHome_Activity) getActivity()).selectedPosition > 0) {
				if (((MainHome_Activity) getActivity()).selectedPosition < position) {
					((MainHome_Activity) getActivity()).selectedPosition = position;
				}
				((MainHome_Activity) getActivity()).selectedPosition--;
			}
			/** Setting dynamic position End **/

			List<ProfileImage> profileImageList = new ArrayList<ProfileImage>();
			// Rebuilds the list of real images with the same filter as onCreateView.
			for (int k = 0; k < utils.myPrflImages.size(); k++) {
				ProfileImage mProfileImage = utils.myPrflImages.get(k);
				// ProfileImage add view = last object in list
				if (!UtilClass.isNullOrBlank(mProfileImage.ImageUrl)
						|| mProfileImage.bitmap != null) {
					profileImageList.add(mProfileImage);
				}
			}

			/** Setting default position **/
			boolean defaultId = false;
			for (int i = 0; i < profileImageList.size(); i++) {
				ProfileImage listImage = profileImageList.get(i);
				if (listImage.IsDefault.equalsIgnoreCase("1")) {
					defaultId = true;
					break;
				}
			}
			// Clamps the selection at 0, for example after the position - 1 step above.
			if (((MainHome_Activity) getActivity()).selectedPosition < 0)
				((MainHome_Activity) getActivity()).selectedPosition = 0;

			if (!defaultId && !utils.myPrflImages.isEmpty()) {
				((MainHome_Activity) getActivity()).selectedPosition = 0;
				utils.myPrflImages.get(0).IsDefault = "1";
			}

			ProfileImage selectedImage = utils.myPrflImages
					.get(((MainHome_Activity) getActivity()).selectedPosition);
			// Any value other than "1" enables the button, including the blank value written when
			// another image is made default.
			if (!selectedImage.IsDefault.equalsIgnoreCase("1"))
				ll_set_profile_image.setAlpha(1);
			else
				ll_set_profile_image.setAlpha(0.45f);
			/** Setting default position end **/

			if (profileImageList.size() < 5) {
				ProfileImage addImage = new ProfileImage();
				addImage.isAdd = true;
				profileImageList.add(addImage);
			}
			// Clearing current images and adding new Images
			utils.myPrflImages.clear();
			utils.myPrflImages.addAll(profileImageList);

			// Checks the final list again, placeholder included, and if no entry is default, makes
			// the first entry default and selected.
			boolean flagdefault = false;
			for (ProfileImage mProfileImage : utils.myPrflImages) {
				if (mProfileImage != null
						&& mProfileImage.IsDefault.equalsIgnoreCase("1")) {
					flagdefault = true;
					break;
				}
			}

			for (int i = 0; i < utils.myPrflImages.size(); i++) {
				if (!flagdefault && i == 0) {
					utils.myPrflImages.get(i).IsDefault = "1";
					utils.myPrflImages.get(i).profileImageIndex = 0;
					((MainHome_Activity) getActivity()).selectedPosition = 0;
				}

				if (UtilClass.isNullOrBlank(selectedImage.ID))
					selectedImage.ID = String.valueOf(i + 1);
			}

			// Resets every index to -1, then marks the selected entry with the pager's current
			// item.
			for (int i = 0; i < utils.myPrflImages.size(); i++) {
				utils.myPrflImages.get(i).profileImageIndex = -1;
			}
			customViewPager
					.setCurrentItem(((MainHome_Activity) getActivity()).selectedPosition);
			utils.myPrflImages
					.get(((MainHome_Activity) getActivity()).selectedPosition).profileImageIndex = customViewPager
					.getCurrentItem();
			// A new grid adapter is built over the rebuilt list, and the grid scrolls to the
			// selection.
			previewDynamicAdapter = new CustomiseDynamicAdapter(getActivity(),
					this, utils.myPrflImages, 5);
			dynamicGridView.setAdapter(previewDynamicAdapter);
			dynamicGridView
					.smoothScrollToPosition(((MainHome_Activity) getActivity()).selectedPosition);
			previewDynamicAdapter.notifyDataSetChanged();
			previewPagerAdapter.notifyDataSetChanged();
		} else {
			previewDynamicAdapter.notifyDataSetChanged();
		}
		// The pager adapter receives the list on both paths.
		previewPagerAdapter.addAll(utils.myPrflImages);
		ll_set_profile_image.setVisibility(View.VISIBLE);

		// A single empty entry means only the placeholder is left, so the set-default button is
		// hidden.
		if (utils.myPrflImages.size() == 1) {
			// last value is add image ?
			ProfileImage mProfileImage = utils.myPrflImages.get(0);
			if (UtilClass.isNullOrBlank(mProfileImage.ImageUrl)
					&& mProfileImage.bitmap == null)
				ll_set_profile_image.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * onDown returns true so the detector receives the rest of the gesture. A single tap opens the
	 * dialog without the view option when the only entry is empty, and with it otherwise; an empty
	 * list does nothing.
	 */
	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		// event when single tap occurs
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (!utils.myPrflImages.isEmpty()) {
				if (utils.myPrflImages.size() == 1 && utils.myPrflImages.get(0).ImageUrl.length() == 0 && utils.myPrflImages.get(0).bitmap == null) {
					changeUserImage(false);
				} else
					changeUserImage(true);
			}
			return true;
		}
	}

	/**
	 * Dismisses only a dialog that exists and is showing; each dialog button handler calls it.
	 */
	private void dismissDialog() {
		if (dview != null) {
			if (dview.isShowing()) {
				dview.dismiss();
			}
		}
	}

	// Image directory
	private String path = "";
	private String currentPath = "";
	private static String mCurrentPhotoPath;

	/**
	 * Builds the photo dialog. viewOrEdit shows the view button and its divider, and also sets
	 * UtilClass.editingProfileImage when capture or pick is chosen, which onResume uses to mark
	 * the entry modified.
	 */
	private void changeUserImage(final boolean viewOrEdit) {
		dview = new Dialog(getActivity());
		dview.setCanceledOnTouchOutside(false);
		dview.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A ColorDrawable of 0 gives the window a transparent background, so only the dialog
		// layout is seen.
		dview.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dview.setContentView(R.layout.upd_dig_img);
		dview.show();

		Button btn_take_new_phto = (Button) dview.findViewById(R.id.upld_take);
		Button btn_choose_photo = (Button) dview.findViewById(R.id.upld_lib);
		Button btn_cancel = (Button) dview.findViewById(R.id.cancel_btn);
		Button btn_upld_view = (Button) dview.findViewById(R.id.upld_view);
		View vw_upld = (View) dview.findViewById(R.id.vw_upld);
		
		if (viewOrEdit){
			btn_upld_view.setVisibility(View.VISIBLE);
			vw_upld.setVisibility(View.VISIBLE);
		} else {
			btn_upld_view.setVisibility(View.GONE);
			vw_upld.setVisibility(View.GONE);
		}
		

		btn_take_new_phto.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getFont());
		btn_choose_photo.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getFont());
		btn_cancel.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getFont());
		btn_upld_view.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getFont());

		// The user's names are read once per dialog; each tracking call below runs only when both
		// names are non-blank.
		firstNameforGA = ((MainHome_Activity) getActivity()).util.user.firstName;
		lastNAmeforGA = ((MainHome_Activity) getActivity()).util.user.lastName;

		btn_upld_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!UtilClass.isNullOrBlank(firstNameforGA) && !UtilClass.isNullOrBlank(lastNAmeforGA))
				MyApplication.setGATracking(getActivity(), "Profile", firstNameforGA + " " + lastNAmeforGA, "Upload Profile Photo by taking pictures", null);
				
				// Opens the full-size image fragment through util.startFragment, then closes the
				// dialog.
				MyProfileFullImageViewFragment mMyProfileFullImageViewFragment = new MyProfileFullImageViewFragment();
				((MainHome_Activity) getActivity()).util.startFragment(
						MyProfileImageViewFragment.this,
						mMyProfileFullImageViewFragment,
						"mMyProfileFullImageViewFragment", true);
				dismissDialog();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel clears both profile-image flags so no photo flow continues.
				UtilClass.isProfileImage = false;
				UtilClass.noProfileImage = false;
				dismissDialog();
			}
		});

		btn_take_new_phto.setOnClickListener(new View.OnClickListener() {
			private File file;

			@Override
			public void onClick(View v) {
				dismissDialog();
				if(viewOrEdit)
					UtilClass.editingProfileImage = true;
				// isProfileImage lets pages move freely in onPageSelected, and the activity is
				// given this fragment through setCurrentFragment before the capture starts.
				UtilClass.isProfileImage = true;
				cameraclick = true;
				((MainHome_Activity) getActivity())
						.setCurrentFragment(MyProfileImageViewFragment.this);
				try {
					if (!UtilClass.isNullOrBlank(firstNameforGA) && !UtilClass.isNullOrBlank(lastNAmeforGA))
					MyApplication.setGATracking(getActivity(), "Profile", firstNameforGA + " " + lastNAmeforGA, "Upload Profile Photo by taking pictures", null);
					
					Intent intent;
					// The capture target is myprofile.jpg in the UtilClass.rootName folder on
					// external storage.
					path = Environment.getExternalStorageDirectory() + "/"
							+ UtilClass.rootName + "/myprofile.jpg";
					String manufacturer = UtilClass.getDeviceName().split(" ")[0];
					// For the two listed manufacturer names, the capture intent carries no output
					// file; for others, EXTRA_OUTPUT points at the path, which is also stored in
					// UtilClass.image_path.
					if (manufacturer
							.equalsIgnoreCase("Samsung")
							|| manufacturer
									.equalsIgnoreCase("LGEX")) {
						intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
					} else {
						UtilClass.image_path = path;
						File file = new File(UtilClass.image_path);
						Uri outputFileUri = Uri.fromFile(file);
						intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
						intent.putExtra("return-data", true);
					}
					getActivity().startActivityForResult(intent, 100);

				} catch (Exception e) {
					// Any failure undoes the flags and the current-fragment setting, then shows a
					// toast.
					cameraclick = false;
					((MainHome_Activity) getActivity()).setCurrentFragment(null);
					UtilClass.isProfileImage = false;
					UtilClass.editingProfileImage = false;
					Toast.makeText(getActivity(), "Unable to open the camera",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		btn_choose_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
				if(viewOrEdit)
					UtilClass.editingProfileImage = true;
				UtilClass.isProfileImage = true;
				((MainHome_Activity) getActivity())
						.setCurrentFragment(MyProfileImageViewFragment.this);
				if (!UtilClass.isNullOrBlank(firstNameforGA) && !UtilClass.isNullOrBlank(lastNAmeforGA))
				MyApplication.setGATracking(getActivity(), "Profile", firstNameforGA + " " + lastNAmeforGA, "Upload Profile Photo choosing from existing photo", null);
				
				// Queries the apps that handle GET_CONTENT for images, excludes the three listed
				// packages, and turns each remaining app into an intent aimed at that package.
				List<Intent> targets = new ArrayList<Intent>();
				Uri target = Uri.parse("content://media/external/images/media");
				Intent intent = new Intent(Intent.ACTION_VIEW, target);
				intent.setAction(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
				List<ResolveInfo> candidates = getActivity().getPackageManager()
						.queryIntentActivities(intent, 0);
				for (ResolveInfo candidate : candidates) {
					String packageName = candidate.activityInfo.packageName;
					if (!packageName.equals("com.google.android.apps.photos")
							&& !packageName.equals("com.google.android.apps.plus")
							&& !packageName.equals("com.android.documentsui")) {
						Intent iWantThis = new Intent();
						iWantThis.setType("image/*");
						iWantThis.setAction(Intent.ACTION_GET_CONTENT);
						iWantThis.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
						iWantThis.setPackage(packageName);
						targets.add(iWantThis);
					}
				}
				// With no remaining app the general intent is used.
				Intent chooser = Intent.createChooser(targets.isEmpty() ? intent : targets.remove(0),
						"Select Picture");
				chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
						targets.toArray(new Parcelable[targets.size()]));

				// The result returns to the activity under ImageTransform.SELECT_PHOTO.
				getActivity().startActivityForResult(chooser,
						ImageTransform.SELECT_PHOTO);
			}

		});

	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// After detaching, sets the support Fragment's private mChildFragmentManager field to
			// null through reflection; if the field is missing or inaccessible, the error is
			// rethrown as a RuntimeException.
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
