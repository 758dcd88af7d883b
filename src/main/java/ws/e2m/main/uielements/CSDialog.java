/*
 * Builds and shows custom dialogs for an Activity: message dialogs with one or two buttons, a
 * two-button variant with an email field, and pickers for uploading a photo or a video. Each show
 * method creates a new Dialog, stores it in the shared mDialog field, wires its buttons to this
 * object as listener and returns it. onClick then dismisses mDialog or launches the camera, a
 * gallery screen or a recording fragment. Because every show call overwrites mDialog, a click
 * always acts on the most recently shown dialog.
 */
package ws.e2m.main.uielements;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import ws.e2m.main.Image.util.ImageTransform;
import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.screens.ImageGalleryActivity;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.VideoGalleryActivity;
import ws.e2m.main.screens.fragments.VideoRecordFragment;
import ws.e2m.main.util.UtilClass;

/**
 * Serves as the single click listener for every button its show methods wire, telling them apart
 * by view id in onClick.
 */
public class CSDialog implements View.OnClickListener {

	Button btn_ok_only;
	Button btn_ok;
	LinearLayout ll_ok_only;
	LinearLayout ll_buttons;
	LinearLayout ll_title_bar;
	Button btn_cancel;
	Button upld_take;
	Button upld_lib;
	
	Button cancel_btn;
	UtilClass util=UtilClass.getInstance();
	TextView tv_title;
	TextView tv_msg;
	EditText et_email;
	View v_title_sep;
	public static int RESULT_LOAD_IMAGE = 1;
	public static int CAMERA_REQUEST = 1;
	private Activity mContext;
	/**
	 * Replaced by each show call and dismissed by onClick, so only one dialog per instance is
	 * tracked at a time.
	 */
	public Dialog mDialog;
	private String SelectedMode;
	private ProgressDialog mProgressDialog; 
	
	/**
	 * Only stores the Activity; the photo and video pickers and their click handlers also cast it
	 * to MainHome_Activity, so for those it must be one or a ClassCastException is thrown.
	 */
	public CSDialog(Activity pContext) {

		mContext = pContext;
	}

	/**
	 * Shows a dialog with one button whose click only dismisses it.
	 */
	public Dialog showDialog(String title, String msg, String btnOkLable) {

		mDialog = new Dialog(mContext);
		// Must run before setContentView, because Android rejects window features requested after
		// content has been added.
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Clears the default window background so only what the layout draws is visible.
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		mDialog.setContentView(R.layout.dialog_cs);
		// Title bar and separator are made visible only for a non-null, non-empty title; otherwise
		// they keep the visibility the layout gives them.
		if ((title != null) && (title.length() > 0)) {

			v_title_sep = (View) mDialog.findViewById(R.id.v_title_sep);
			ll_title_bar = (LinearLayout) mDialog.findViewById(R.id.ll_csdialog_title_bar);
			tv_title = (TextView) mDialog.findViewById(R.id.tv_csdialog_title);
			tv_title.setText(title);
			ll_title_bar.setVisibility(View.VISIBLE);
			v_title_sep.setVisibility(View.VISIBLE);
		}
		
		if ((msg != null) && (msg.length() > 0)) {
			
			tv_msg= (TextView) mDialog.findViewById(R.id.tv_csdialog_msg);
			tv_msg.setText(msg);
			tv_msg.setVisibility(View.VISIBLE);
		}
		
		ll_ok_only = (LinearLayout) mDialog.findViewById(R.id.ll_csdialog_ok_only);
		btn_ok_only = (Button) mDialog.findViewById(R.id.btn_csdialog_ok_only);
		btn_ok_only.setText(btnOkLable);
		
		ll_ok_only.setVisibility(View.VISIBLE);
		btn_ok_only.setOnClickListener(this);
		mDialog.show();

		return  mDialog;
	}
	
	/**
	 * Same as the one-button form, but shows the OK and Cancel row instead; both buttons only
	 * dismiss.
	 */
	public Dialog showDialog(String title, String msg, String btnOkLable, String btnCancelLable) {

		mDialog = new Dialog(mContext);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		mDialog.setContentView(R.layout.dialog_cs);
		if ((title != null) && (title.length() > 0)) {

			v_title_sep = (View) mDialog.findViewById(R.id.v_title_sep);
			ll_title_bar = (LinearLayout) mDialog.findViewById(R.id.ll_csdialog_title_bar);
			tv_title = (TextView) mDialog.findViewById(R.id.tv_csdialog_title);
			tv_title.setText(title);
			ll_title_bar.setVisibility(View.VISIBLE);
			v_title_sep.setVisibility(View.VISIBLE);
		}
		
		if ((msg != null) && (msg.length() > 0)) {
			
			tv_msg= (TextView) mDialog.findViewById(R.id.tv_csdialog_msg);
			tv_msg.setText(msg);
			tv_msg.setVisibility(View.VISIBLE);
		}
		ll_buttons = (LinearLayout) mDialog.findViewById(R.id.ll_csdialog_buttons);
		btn_ok = (Button) mDialog.findViewById(R.id.btn_csdialog_ok);
		btn_cancel = (Button) mDialog.findViewById(R.id.btn_csdialog_cancel);
		
		ll_buttons.setVisibility(View.VISIBLE);
		btn_ok.setText(btnOkLable);
		btn_cancel.setText(btnCancelLable);
	
		btn_ok.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		mDialog.show();
		
		return mDialog;
	}
	
	/**
	 * Two-button dialog whose msg argument is never displayed; when isForgotPassword is true the
	 * email field is shown instead.
	 */
	public Dialog showDialog(String title, String msg, String btnOkLable, String btnCancelLable, boolean isForgotPassword) {

		mDialog = new Dialog(mContext);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		mDialog.setContentView(R.layout.dialog_cs);
		if ((title != null) && (title.length() > 0)) {

			v_title_sep = (View) mDialog.findViewById(R.id.v_title_sep);
			ll_title_bar = (LinearLayout) mDialog.findViewById(R.id.ll_csdialog_title_bar);
			tv_title = (TextView) mDialog.findViewById(R.id.tv_csdialog_title);
			tv_title.setText(title);
			ll_title_bar.setVisibility(View.VISIBLE);
			v_title_sep.setVisibility(View.VISIBLE);
		}
		
		if (isForgotPassword) {

			et_email = (EditText) mDialog.findViewById(R.id.et_csdialog_email);
			et_email.setVisibility(View.VISIBLE);
		}
		
		ll_buttons = (LinearLayout) mDialog.findViewById(R.id.ll_csdialog_buttons);
		btn_ok = (Button) mDialog.findViewById(R.id.btn_csdialog_ok);
		btn_cancel = (Button) mDialog.findViewById(R.id.btn_csdialog_cancel);
		
		ll_buttons.setVisibility(View.VISIBLE);
		btn_ok.setText(btnOkLable);
		btn_cancel.setText(btnCancelLable);
	
		btn_ok.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		mDialog.show();
		
		return mDialog;
	}
	
	/**
	 * Shows the photo source picker: take a photo, choose from the gallery, or cancel.
	 */
	public Dialog showDialoguploadImage() {

		mDialog = new Dialog(mContext);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		mDialog.setContentView(R.layout.upd_dig_img);
		upld_take=(Button)mDialog.findViewById(R.id.upld_take);
		upld_lib=(Button)mDialog.findViewById(R.id.upld_lib);
		cancel_btn=(Button)mDialog.findViewById(R.id.cancel_btn);
		// Button text color comes from the current event's branding held by the MainHome_Activity.
		upld_take.setTextColor(((MainHome_Activity)mContext).util.currentevents.Branding.getFont());
		upld_lib.setTextColor(((MainHome_Activity)mContext).util.currentevents.Branding.getFont());
		cancel_btn.setTextColor(((MainHome_Activity)mContext).util.currentevents.Branding.getFont());
		upld_take.setOnClickListener(this);
		upld_lib.setOnClickListener(this);
		cancel_btn.setOnClickListener(this);
		mDialog.show();
		// Reports the screen name "Upload Photo" through MyApplication; the video picker makes no
		// such call.
		MyApplication.setScreenNameGa((MainHome_Activity)mContext, "Upload Photo");

		return  mDialog;
	}

	/**
	 * Shows the video source picker; its take and library buttons have their own ids, but Cancel
	 * reuses cancel_btn, so one onClick case serves both pickers.
	 */
	public Dialog showDialoguploadVideo() {

		mDialog = new Dialog(mContext);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		mDialog.setContentView(R.layout.upd_dig_vid);
		upld_take=(Button)mDialog.findViewById(R.id.upld_vid_take);
		upld_lib=(Button)mDialog.findViewById(R.id.upld_vid_lib);
		cancel_btn=(Button)mDialog.findViewById(R.id.cancel_btn);
		// Labels are set in code, overriding whatever text the layout gives these buttons.
		upld_take.setText("Take Video");
		upld_lib.setText("Choose Existing Video");

		upld_take.setTextColor(((MainHome_Activity)mContext).util.currentevents.Branding.getFont());
		upld_lib.setTextColor(((MainHome_Activity)mContext).util.currentevents.Branding.getFont());
		cancel_btn.setTextColor(((MainHome_Activity)mContext).util.currentevents.Branding.getFont());
		upld_take.setOnClickListener(this);
		upld_lib.setOnClickListener(this);
		cancel_btn.setOnClickListener(this);
		mDialog.show();
		
		return  mDialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		// The message-dialog buttons only dismiss; which button was pressed is not reported
		// anywhere.
		case R.id.btn_csdialog_ok_only:
		{

			mDialog.dismiss();
		}
		break;
		
		case R.id.btn_csdialog_ok:
		{

			mDialog.dismiss();
		}
		break;
		
		case R.id.btn_csdialog_cancel:
		{

			mDialog.dismiss();
		}
		break;
		
		case R.id.cancel_btn:
		{
			mDialog.dismiss();
		}
		break;
		
		case R.id.upld_take: {
			// The chosen mode is stored in a static UtilClass field before the camera is launched,
			// so it is set even if the launch fails.
			UtilClass.photo_up = "Taking_Photo";
			try {
				
				Intent intent;
				// Takes the first word of the device name, e.g. "Samsung Galaxy S7" gives
				// "Samsung", compared ignoring case.
				String brand = UtilClass.getDeviceName().split(" ")[0];	
				// These brands get a plain capture intent with no EXTRA_OUTPUT, so no target file
				// is named for them.
				if (brand.equalsIgnoreCase("Samsung") || brand.equalsIgnoreCase("LGEX")) {

					intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				}else {

					// Builds the target path as external storage, then UtilClass.rootName, then
					// socialwall.jpg, and keeps it in the static UtilClass.image_path.
					UtilClass.image_path=Environment.getExternalStorageDirectory()+"/"+UtilClass.rootName+"/"+"socialwall" + ".jpg";
					final File file = new File(UtilClass.image_path);
					final Uri outputFileUri = Uri.fromFile(file);
					intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, outputFileUri);
					intent.putExtra("return-data", true);
				}
				// Uses request code 100, so the capture result arrives in the Activity's
				// onActivityResult under that code.
				mContext.startActivityForResult(intent, 100);
			}

			catch (ActivityNotFoundException e) {

				// Reached when no installed app handles ACTION_IMAGE_CAPTURE.
				String errorMessage = "Your device doesn't support capturing images!";
				Toast toast = Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT);
				toast.show();
			}
			// Runs whether or not the camera could be started.
			mDialog.dismiss();
		}
		break;
		
		case R.id.upld_lib: {

			UtilClass.photo_up="Selecting_Photo";
			Intent intent=new Intent(mContext,ImageGalleryActivity.class);
			// Passes the branding top-bar color to the gallery screen as the "color" extra.
			intent.putExtra("color", ((MainHome_Activity)mContext).util.currentevents.Branding.getTopBar());
			mContext.startActivityForResult(intent, ImageTransform.SELECT_PHOTO);
			mDialog.dismiss();
		}
		break;
		
		case R.id.upld_vid_take: {

			UtilClass.video_up="Taking_video";
			// Video recording opens as a fragment inside MainHome_Activity rather than as an
			// activity for result.
			VideoRecordFragment videoRecord_Fragment = new VideoRecordFragment();
			((MainHome_Activity)mContext).util.startFragment((MainHome_Activity)mContext, videoRecord_Fragment, "VideoRecordFragment", true);
			mDialog.dismiss();
		}
		break;
		
		case R.id.upld_vid_lib: {

			UtilClass.video_up="Selecting_video";
			Intent intent=new Intent(mContext,VideoGalleryActivity.class);
			intent.putExtra("color", ((MainHome_Activity)mContext).util.currentevents.Branding.getTopBar());
			// The gallery result returns under ImageTransform.SELECT_VIDEO.
			mContext.startActivityForResult(intent, ImageTransform.SELECT_VIDEO);
			mDialog.dismiss();
		}
		break;
		
		// Clicks from any other view id are ignored.
		default:
			break;
		}
	}
}
