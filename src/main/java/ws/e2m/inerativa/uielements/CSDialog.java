/*
 * Builds and shows custom dialogs over a host Activity: message dialogs with one or two buttons, a
 * variant with an email field, and choosers for uploading a photo or a video. Each show method
 * creates a new Dialog and fills in a layout. It then makes the sections it needs visible,
 * registers this object as every button's click listener, shows the dialog and keeps it in
 * mDialog. onClick dispatches on the clicked view's id: plain buttons only dismiss, and upload
 * buttons set static UtilClass markers and then launch the camera, a gallery activity or a video
 * fragment. The upload paths cast the Activity to MainHome_Activity to read branding colours.
 * Because mDialog is replaced on each show call, onClick always dismisses the most recently shown
 * dialog.
 */
package ws.e2m.inerativa.uielements;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import ws.e2m.inerativa.Image.util.ImageTransform;
import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.screens.ImageGalleryActivity;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.VideoGalleryActivity;
import ws.e2m.inerativa.screens.fragments.VideoRecordFragment;
import ws.e2m.inerativa.util.UtilClass;

public class CSDialog implements View.OnClickListener {
    /**
     * Host Activity used to create dialogs and start activities for results; the upload dialogs
     * and their actions also cast it to MainHome_Activity, so with any other Activity those paths
     * throw ClassCastException.
     */
    private Activity mContext;
    /**
     * Most recently shown dialog; each show call overwrites it, and every onClick branch dismisses
     * this reference.
     */
    public Dialog mDialog;
    public static int RESULT_LOAD_IMAGE = 1;
    public static int CAMERA_REQUEST = 1;
    private String SelectedMode;
    /**
     * View references are reassigned by whichever show method ran last and point into that
     * dialog's layout.
     */
    Button upld_take, upld_lib, cancel_btn;
    Button btn_ok_only, btn_ok, btn_cancel;
    View v_title_sep;
    LinearLayout ll_buttons, ll_ok_only, ll_title_bar;
    TextView tv_title, tv_msg;
    EditText et_email;
    private ProgressDialog mProgressDialog;
    UtilClass util = UtilClass.getInstance();

    public CSDialog(Activity pContext) {
        super();
        mContext = pContext;
    }

    /**
     * One-button variant. The title bar and the message are revealed only for non-null, non-empty
     * strings; otherwise those sections keep the visibility the layout gives them.
     */
    public Dialog showDialog(String title, String msg, String btnOkLable) {
        mDialog = new Dialog(mContext);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window feature requests once content has been added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Color 0 is fully transparent, so only the shapes drawn by the layout itself are visible
        // around the content.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mDialog.setContentView(R.layout.dialog_cs);
        if (title != null && title.length() > 0) {
            v_title_sep = mDialog.findViewById(R.id.v_title_sep);
            ll_title_bar = (LinearLayout) mDialog.findViewById(R.id.ll_csdialog_title_bar);
            tv_title = (TextView) mDialog.findViewById(R.id.tv_csdialog_title);
            tv_title.setText(title);
            ll_title_bar.setVisibility(View.VISIBLE);
            v_title_sep.setVisibility(View.VISIBLE);
        }
        if (msg != null && msg.length() > 0) {
            tv_msg = (TextView) mDialog.findViewById(R.id.tv_csdialog_msg);
            tv_msg.setText(msg);
            tv_msg.setVisibility(View.VISIBLE);
        }

        // Only the single-button row is revealed here; the two-button row in the same layout is
        // left as the layout defines it.
        ll_ok_only = (LinearLayout) mDialog.findViewById(R.id.ll_csdialog_ok_only);
        btn_ok_only = (Button) mDialog.findViewById(R.id.btn_csdialog_ok_only);

        btn_ok_only.setText(btnOkLable);

        ll_ok_only.setVisibility(View.VISIBLE);
        btn_ok_only.setOnClickListener(this);

        mDialog.show();

        return mDialog;

    }

    /**
     * Two-button variant with the same title and message handling; in onClick both buttons simply
     * dismiss the dialog.
     */
    public Dialog showDialog(String title, String msg, String btnOkLable, String btnCancelLable) {
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mDialog.setContentView(R.layout.dialog_cs);
        if (title != null && title.length() > 0) {
            v_title_sep = mDialog.findViewById(R.id.v_title_sep);
            ll_title_bar = (LinearLayout) mDialog.findViewById(R.id.ll_csdialog_title_bar);
            tv_title = (TextView) mDialog.findViewById(R.id.tv_csdialog_title);
            tv_title.setText(title);
            ll_title_bar.setVisibility(View.VISIBLE);
            v_title_sep.setVisibility(View.VISIBLE);
        }
        if (msg != null && msg.length() > 0) {
            tv_msg = (TextView) mDialog.findViewById(R.id.tv_csdialog_msg);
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
     * Shows the title and two buttons but no message text; when isForgotPassword is true it
     * reveals the email field and keeps it in et_email.
     */
    public Dialog showDialog(String title, String msg, String btnOkLable, String btnCancelLable,
                             boolean isForgotPassword) {
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mDialog.setContentView(R.layout.dialog_cs);
        if (title != null && title.length() > 0) {
            v_title_sep = mDialog.findViewById(R.id.v_title_sep);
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
     * Photo upload chooser: all three buttons take the branding font colour, and after showing it
     * reports the screen name "Upload Photo" through MyApplication.
     */
    public Dialog showDialoguploadImage() {
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mDialog.setContentView(R.layout.upd_dig_img);

        upld_take = (Button) mDialog.findViewById(R.id.upld_take);
        upld_lib = (Button) mDialog.findViewById(R.id.upld_lib);
        cancel_btn = (Button) mDialog.findViewById(R.id.cancel_btn);

        // The cast requires the host Activity to be a MainHome_Activity with its current event
        // branding already loaded.
        upld_take.setTextColor(((MainHome_Activity) mContext).util.currentevents.Branding
                .getFont());
        upld_lib.setTextColor(((MainHome_Activity) mContext).util.currentevents.Branding.getFont());
        cancel_btn.setTextColor(((MainHome_Activity) mContext).util.currentevents.Branding
                .getFont());

        upld_take.setOnClickListener(this);
        upld_lib.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
        mDialog.show();

        MyApplication.setScreenNameGa((MainHome_Activity) mContext, "Upload Photo");

        return mDialog;
    }

    /**
     * Video chooser with its own button ids, upld_vid_take and upld_vid_lib, so onClick sends
     * clicks to the video cases rather than the photo ones; the button labels are set here in
     * code.
     */
    public Dialog showDialoguploadVideo() {
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mDialog.setContentView(R.layout.upd_dig_vid);

        upld_take = (Button) mDialog.findViewById(R.id.upld_vid_take);
        upld_lib = (Button) mDialog.findViewById(R.id.upld_vid_lib);
        // The cancel button shares the cancel_btn id with the photo layout, so both dialogs reach
        // the same dismiss-only case.
        cancel_btn = (Button) mDialog.findViewById(R.id.cancel_btn);

        upld_take.setText("Take Video");
        upld_lib.setText("Choose Existing Video");

        upld_take.setTextColor(((MainHome_Activity) mContext).util.currentevents.Branding
                .getFont());
        upld_lib.setTextColor(((MainHome_Activity) mContext).util.currentevents.Branding.getFont());
        cancel_btn.setTextColor(((MainHome_Activity) mContext).util.currentevents.Branding
                .getFont());

        upld_take.setOnClickListener(this);
        upld_lib.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
        mDialog.show();
        return mDialog;
    }

    @Override
    public void onClick(View v) {

        // The ok, cancel, ok-only and cancel_btn cases only dismiss; the caller's own listeners on
        // the returned dialog handle anything further.
        switch (v.getId()) {
            case R.id.btn_csdialog_ok:
                mDialog.dismiss();
                break;
            case R.id.btn_csdialog_cancel:
                mDialog.dismiss();
                break;

            case R.id.btn_csdialog_ok_only:
                mDialog.dismiss();
                break;
            case R.id.cancel_btn:
                mDialog.dismiss();

                break;

            case R.id.upld_take:

                // Records in static UtilClass state which photo path was chosen before the capture
                // activity is launched.
                UtilClass.photo_up = "Taking_Photo";
                try {

                    // Keeps only the first word of the device name, e.g. "Samsung Galaxy" gives
                    // "Samsung"; a name without spaces is kept whole.
                    String device = UtilClass.getDeviceName().split(" ")[0];

                    Intent captureIntent;
                    // For Samsung and LGEX devices the capture intent carries no output location.
                    // Every other device gets EXTRA_OUTPUT pointing at socialwall.jpg under
                    // UtilClass.rootName on external storage, and that path is stored in
                    // UtilClass.image_path.
                    if (device.equalsIgnoreCase("Samsung") || device.equalsIgnoreCase("LGEX")) {
                        captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    } else {
                        UtilClass.image_path = Environment.getExternalStorageDirectory() + "/"
                                + UtilClass.rootName + "/socialwall.jpg";
                        File photo = new File(UtilClass.image_path);
                        Uri outputFileUri = Uri.fromFile(photo);
                        captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                        captureIntent.putExtra("return-data", true);
                    }

                    // Request code 100 identifies the camera result when it comes back to the host
                    // Activity's onActivityResult.
                    mContext.startActivityForResult(captureIntent, 100);
                } catch (ActivityNotFoundException anfe) {
                    // Display an error message
                    String errorMessage = "Your device doesn't support capturing images!";
                    Toast toast = Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT);
                    toast.show();
                }
                // Runs whether the launch succeeded or the toast was shown, so the chooser always
                // closes.
                mDialog.dismiss();
                break;

            case R.id.upld_lib:
                UtilClass.photo_up = "Selecting_Photo";

                // Opens the in-app image gallery, passing the branding top-bar colour as the
                // "color" extra; the result returns with request code ImageTransform.SELECT_PHOTO.
                Intent i = new Intent(mContext, ImageGalleryActivity.class);
                i.putExtra("color", ((MainHome_Activity) mContext).util.currentevents.Branding
                        .getTopBar());

                mContext.startActivityForResult(i, ImageTransform.SELECT_PHOTO);

                mDialog.dismiss();
                break;

            case R.id.upld_vid_take:
                UtilClass.video_up = "Taking_video";

                // Video recording runs as a fragment inside the host Activity, tagged
                // "VideoRecordFragment", rather than as an external capture intent.
                VideoRecordFragment videoRecord_Fragment = new VideoRecordFragment();
                ((MainHome_Activity) mContext).util.startFragment(((MainHome_Activity) mContext),
                        videoRecord_Fragment, "VideoRecordFragment", true);

                mDialog.dismiss();
                break;

            case R.id.upld_vid_lib:
                UtilClass.video_up = "Selecting_video";
                // Opens the in-app video gallery with the same "color" extra; the result returns
                // with request code ImageTransform.SELECT_VIDEO.
                Intent vid = new Intent(mContext, VideoGalleryActivity.class);
                vid.putExtra("color", ((MainHome_Activity) mContext).util.currentevents.Branding
                        .getTopBar());

                mContext.startActivityForResult(vid, ImageTransform.SELECT_VIDEO);

                mDialog.dismiss();
                break;

            // Clicks from any other view are ignored.
            default:
                break;
        }
    }
}
