/*
 * Lets the user crop a picture to a square and stores the result as a profile image. The picture
 * at ImageTransform.picUri is loaded into the crop view. Tapping the activity's tv_addNew control
 * calls cropImage, which shows a progress fragment and saves the crop to a cache file. The save
 * callback records that Uri, decodes it into bmp and runs CropAsyn, which writes bmp into
 * UtilClass.myPrflImages according to UtilClass's static flags and then goes back. Inputs come
 * from static fields and the activity's selectedPosition, not from arguments.
 */
package ws.e2m.main.screens.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.File;

import ws.e2m.main.Image.util.ImageTransform;
import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.ProfileImage;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class ProfileImageEditFragment extends Fragment implements View.OnClickListener, ChangeBrand {

	MainHome_Activity activity;
	private File imgFile = null;
	private static final String PROGRESS_DIALOG = "ProgressDialog";
	private TextView tv_header, tv_next;
	private CropImageView mCropView;
	private Bitmap rotatedBMP;
	private static String mCurrentPhotoPath;
	static int orientation = 0;
	private Bitmap bmp;
	/**
	 * Whether the load succeeds or fails, this callback only dismisses the progress dialog.
	 */
	private final LoadCallback mLoadCallback = new LoadCallback() {
		@Override
		public void onSuccess() {
			dismissProgress();
		}

		@Override
		public void onError() {
			dismissProgress();
		}
	};
	private final CropCallback mCropCallback = new CropCallback() {
		@Override
		public void onSuccess(Bitmap cropped) {
		}

		@Override
		public void onError() {
		}
	};
	/**
	 * Order matters here. The Uri is stored before setBitmap, which reads ImageTransform.cropUri,
	 * and bmp is set before CropAsyn's background step uses it.
	 */
	private final SaveCallback mSaveCallback = new SaveCallback() {
		@Override
		public void onSuccess(Uri outputUri) {
			dismissProgress();
			ImageTransform.cropUri = outputUri;
			setBitmap();
			new CropAsyn(activity).execute();
		}

		@Override
		public void onError() {
			dismissProgress();
		}
	};
	private View view;

	public static ProfileImageEditFragment getInstance() {
		ProfileImageEditFragment fragment = new ProfileImageEditFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);

		return fragment;
	}

	public ProfileImageEditFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_profile_image_edit,
				container, false);
		bindViews(view);
		tv_header.setText("Adjsust Image");
		tv_next.setText("Proceed");
		mCropView.setCropEnabled(true);
		mCropView.setEnabled(true);
		mCropView.setCropMode(CropImageView.CropMode.SQUARE);
		mCropView.startLoad(ImageTransform.picUri, mLoadCallback);
		activity = (MainHome_Activity) ProfileImageEditFragment.this.getActivity();
		mCropView.setHandleShowMode(CropImageView.ShowMode.NOT_SHOW);
		mCropView.setGuideShowMode(CropImageView.ShowMode.NOT_SHOW);
		branding(view);
		return view;
	}

	private void bindViews(View view) {
		mCropView = (CropImageView) view.findViewById(R.id.cropImageView);
		// The heading and the Proceed control belong to the activity layout, so onResume shows
		// tv_next and onStop hides it again.
		tv_header = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		tv_next = (TextView) getActivity().findViewById(R.id.tv_addNew);
		tv_next.setOnClickListener(this);
		mCropView.setOverlayColor(0xAA1C1C1C);
	}

	/**
	 * mSaveCallback dismisses this progress fragment on either outcome.
	 */
	public void cropImage() {
		showProgress();
		mCropView.startCrop(createSaveUri(), mCropCallback, mSaveCallback);
	}

	public void showProgress() {
		ProgressDialogFragment progressFragment = ProgressDialogFragment.getInstance();
		// commitAllowingStateLoss lets the transaction proceed after the activity has saved its
		// state, where a plain commit would throw.
		getFragmentManager().beginTransaction().add(progressFragment, PROGRESS_DIALOG).commitAllowingStateLoss();
	}

	public void dismissProgress() {
		// Callbacks can arrive after the fragment has been removed, so the fragment manager is
		// used only while the fragment is added and the manager is non-null.
		if (isAdded()) {
			FragmentManager manager = getFragmentManager();
			if (manager != null) {
				ProgressDialogFragment progressFragment = (ProgressDialogFragment) manager.findFragmentByTag(PROGRESS_DIALOG);
				if (progressFragment != null) {
					getFragmentManager().beginTransaction()
							.remove(progressFragment).commitAllowingStateLoss();
				}
			}
		}
	}

	public Uri createSaveUri() {
		// Every crop overwrites the same "cropped" file in the app cache directory.
		return Uri.fromFile(new File(getActivity().getCacheDir(), "cropped"));
	}

	@Override
	public void onResume() {
		super.onResume();
		tv_next.setVisibility(View.VISIBLE);
	}

	@Override
	public void onStop() {
		super.onStop();
		tv_next.setVisibility(View.GONE);
	}

	/**
	 * If the crop file does not exist, nothing changes and bmp keeps its previous bitmap.
	 */
	private void setBitmap() {
		imgFile = new File(ImageTransform.cropUri.getPath());
		if (imgFile.exists()) {
			// Earlier bitmaps are recycled before a new decode to free their pixel memory.
			if (bmp != null) {
				bmp.recycle();
				bmp = null;
			}
			if (rotatedBMP != null) {
				rotatedBMP.recycle();
				rotatedBMP = null;
			}
			System.gc();
			// Samsung and LG devices need the orientation-corrected decode
			String device = UtilClass.getDeviceName().split(" ")[0];
			if (device.equalsIgnoreCase("Samsung")
					|| device.equalsIgnoreCase("LGEX")) {
				mCurrentPhotoPath = imgFile.getAbsolutePath();
				rotatedBMP = UtilClass.setPic(orientation, mCurrentPhotoPath);
			} else {
				rotatedBMP = decodeSampledBitmapFromResource(imgFile);
			}
			bmp = rotatedBMP;
		}

	}

	/**
	 * The first pass, with inJustDecodeBounds set, only reads the image size into options. The
	 * second pass decodes the pixels at full size, because inSampleSize is never set.
	 */
	public static Bitmap decodeSampledBitmapFromResource(File imgFile) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;

		case R.id.tv_addNew:
			cropImage();

			break;
		default:
			break;
		}
	}

	@Override
	public void branding(View view) {
		((RelativeLayout) getActivity().findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
		mCropView
				.setFrameColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getIconback());
		mCropView
				.setHandleColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getIconback());
		mCropView
				.setGuideColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getIconback());

	}

	/**
	 * The constructor shows a non-cancellable dialog. onPostExecute dismisses it and goes back
	 * once doInBackground has updated the image list.
	 */
	private class CropAsyn extends AsyncTask<Void, Void, Void> {
		ProgressDialog progdialog;
		TextView tv_text;

		public CropAsyn(Context context) {
			progdialog = new ProgressDialog(getActivity(), R.style.CustomDialogTheme);
			progdialog.show();
			progdialog.setContentView(R.layout.customdialog);
			tv_text = (TextView) progdialog.findViewById(R.id.tv_text);
			tv_text.setText("Uploading Photo...");
			progdialog.setCanceledOnTouchOutside(false);
			progdialog.setIndeterminate(false);
			progdialog.setCancelable(false);

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progdialog.dismiss();
			getActivity().onBackPressed();

		}

		@Override
		protected Void doInBackground(Void... arg0) {

			try {
				// Runs only in a profile-image flow. It clears that flag and sets isPhotoTaken.
				if (UtilClass.isProfileImage) {
					UtilClass.isProfileImage = false;
					UtilClass.isPhotoTaken = true;
					// When editing, the entry at the activity's selectedPosition gets the new
					// bitmap in place.
					if (UtilClass.editingProfileImage) {
						ProfileImage profileImage = UtilClass.myPrflImages.get(((MainHome_Activity) getActivity())
								.selectedPosition);
						profileImage.newAdded = true;
						profileImage.bitmap = bmp;
						UtilClass.editingProfileImage = false;
					} else {
						// With fewer than 5 entries, the image is inserted before the last entry.
						// For example, size 3 inserts at index 2 with ID "3" and selectedPosition
						// 2.
						int size = UtilClass.myPrflImages.size();
						if (size < 5) {
							((MainHome_Activity) getActivity()).selectedPosition = size - 1;
							ProfileImage profileImage = new ProfileImage();
							profileImage.newAdded = true;
							profileImage.bitmap = bmp;
							profileImage.ID = String.valueOf(size);
							UtilClass.myPrflImages.add(size - 1, profileImage);
						} else {
							// With 5 or more entries, the last entry is reused only if it is
							// flagged isAdd. Otherwise bmp is not stored.
							if (UtilClass.myPrflImages.get(size - 1).isAdd) {
								((MainHome_Activity) getActivity()).selectedPosition = size - 1;
								ProfileImage profileImage = UtilClass.myPrflImages.get(size - 1);
								profileImage.isAdd = false;
								profileImage.newAdded = true;
								profileImage.bitmap = bmp;
								profileImage.ID = String.valueOf(size);
							}
						}
					}
				}
			} catch (Exception e) {
				// A failure is only printed. onPostExecute still dismisses the dialog and goes
				// back.
				e.printStackTrace();
			}
			return null;
		}

	}
}
