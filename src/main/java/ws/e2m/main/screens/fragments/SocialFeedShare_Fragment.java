/*
 * Builds the post-composing screen. onCreateView inflates the layout, sends the icon clicks to
 * onClick, fills an @-mention list from fixed models and tints the camera icon from the current
 * event's branding. The camera icon opens a bottom popup whose rows start either a camera capture
 * or SocialFeedOpenGalleryActivity for a result. onActivityResult tells the two apart by request
 * code and shows the chosen image in iv_captured. onResume hides the host activity's banner,
 * header and footer and leaves fullscreen; onPause restores fullscreen and onDetach shows banner
 * and header again, while onStart and onStop bracket a Flurry session.
 */
package ws.e2m.main.screens.fragments;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.AtAdapter;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.SocialFeedModel;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.SocialFeedOpenGalleryActivity;
import ws.e2m.main.uielements.ImageDraweeView;
import ws.e2m.main.util.UtilClass;

public class SocialFeedShare_Fragment extends Fragment implements View.OnClickListener,
        ChangeBrand {

    private View view;
    /**
     * Header bar of the host activity, not of this fragment's layout; it is hidden in onResume and
     * shown again in onDetach.
     */
    private RelativeLayout include_header;
    private ImageView iv_camera;
    private ImageView iv_arrow; // back button
    private EditText et_post_ideas; // share your ideas edit text
    private Dialog pDialog;
    private EasyTracker easyTracker = null;
    private UtilClass util = UtilClass.getInstance();
    private DataBaseHandler dbHandler; // data base handler
    private AtAdapter mAtAdapter;
    private ImageDraweeView iv_captured; // display captured image or gallery
                                         // selected image
    private RelativeLayout rl_captured; // container of the captured image
    private List<SocialFeedModel> mSocialFeedModels; // list of social feeds
    // list shown for @ mentions
    private RecyclerView mRecyclerView;
    /**
     * Assigned in onCreateView before initControl runs, so initSocialFeedList hands the adapter a
     * live listener; a tap replaces the whole post text with the chosen title.
     */
    private AtAdapter.ClickListener clickListener;

    // for capturing camera photo capture action
    private static final int CAMERA_REQUEST = 1888;
    /**
     * Request codes passed to startActivityForResult; onActivityResult compares them to decide
     * whether to read the newest MediaStore image or the path returned by the gallery activity.
     */
    private static final int GALLERY_REQUEST = 1999;
    /**
     * Starts empty rather than null so the length check in onActivityResult works; it is written
     * only when a camera result finds a MediaStore row, so an empty query later keeps the previous
     * path.
     */
    private String imagePath = "";
    /**
     * Banner of the host activity, looked up in onCreateView and switched together with
     * include_header.
     */
    private RelativeLayout include_banner;
    private ImageView iv_at;
    private ImageView iv_hash;
    private ImageView iv_twitter;
    private ImageView iv_facebook;
    /**
     * Image-loader options that show a placeholder while loading, for an empty URI and on failure,
     * and cache in memory and on disk.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false)
            .showImageOnLoading(R.drawable.default_placeholder)
            .showImageForEmptyUri(R.drawable.default_placeholder)
            .showImageOnFail(R.drawable.default_placeholder)
            .cacheOnDisk(true).cacheInMemory(true).build();

    /**
     * Views and listeners must be assigned before initControl and branding run, because those read
     * mRecyclerView, clickListener and iv_camera.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.social_feed_share, container, false);

        // Found through getActivity rather than view because the banner and header sit in the
        // activity layout.
        include_banner = (RelativeLayout) getActivity().findViewById(
                R.id.include_banner);
        include_header = (RelativeLayout) getActivity().findViewById(
                R.id.include_header);

        // intializing @ following images list
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // onclicklistner for following list
        clickListener = new AtAdapter.ClickListener() {

            // Gets the tapped row's title; the text box's whole content, including the @ that
            // onClick put there, is replaced by the title with a RoyalBlue background span over
            // every character, and then the list is hidden.
            @Override
            public void onAdapterItemClick(int position, final String title) {
                SpannableString spannableString = new SpannableString(title);
                spannableString.setSpan(new BackgroundColorSpan(getResources()
                        .getColor(R.color.RoyalBlue)), 0, title.length(), 0);
                et_post_ideas.setText(spannableString,
                        TextView.BufferType.SPANNABLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        };

        // initializing controls
        et_post_ideas = (EditText) view.findViewById(R.id.et_post_ideas);
        rl_captured = (RelativeLayout) view.findViewById(R.id.rl_captured);
        iv_camera = (ImageView) view.findViewById(R.id.iv_camera);
        iv_captured = (ImageDraweeView) view.findViewById(R.id.iv_captured);
        iv_at = (ImageView) view.findViewById(R.id.iv_at);
        iv_hash = (ImageView) view.findViewById(R.id.iv_hash);
        iv_facebook = (ImageView) view.findViewById(R.id.iv_facebook);
        iv_twitter = (ImageView) view.findViewById(R.id.iv_twitter);
        iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);

        // click listner for items in layout
        iv_camera.setOnClickListener(this);
        // All these icons share onClick, which dispatches on the view id, so a new icon needs a
        // matching case there.
        iv_at.setOnClickListener(this);
        iv_hash.setOnClickListener(this);
        iv_facebook.setOnClickListener(this);
        iv_twitter.setOnClickListener(this);
        iv_arrow.setOnClickListener(this);

        // calls the initialisation function
        initControl();

        // calls the branding to the page
        branding(view);
        // Both calls cast the host to MainHome_Activity, so this fragment works only inside that
        // activity; the Flurry event name is the current event's name plus ":Photo Wall".
        MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()),
                "Photo Wall");
        FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util
                .currentevents.eventName + ":Photo Wall");
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Paired with onEndSession in onStop; any exception is printed and the screen carries
            // on.
            FlurryAgent.onStartSession(getActivity(),
                    ((MainHome_Activity) getActivity()).util.FLURY_API_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window flags are switched so the status bar shows while this screen is in front;
        // onPause applies the opposite pair.
        getActivity().getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getActivity().getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Banner and header come back in onDetach.
        include_banner.setVisibility(View.GONE);
        include_header.setVisibility(View.GONE);
        ((MainHome_Activity) getActivity()).include_footer
                .setVisibility(View.GONE);
        // disables the sliding menu touch
        ((MainHome_Activity) getActivity()).sm.setTouchModeAbove(2);

        // Posted to the text box's message queue so that focus and the implicit soft-keyboard
        // request run after the current layout pass rather than inside onResume.
        et_post_ideas.post(new Runnable() {
            @Override
            public void run() {
                et_post_ideas.requestFocus();
                InputMethodManager imgr = (InputMethodManager) getActivity()
                        .getSystemService(getActivity().INPUT_METHOD_SERVICE);
                imgr.showSoftInput(et_post_ideas, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Restores fullscreen when the screen leaves the foreground, reversing onResume.
        getActivity().getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Shows the activity's banner and header again, undoing onResume.
        include_banner.setVisibility(View.VISIBLE);
        include_header.setVisibility(View.VISIBLE);

        try {
            // Clears the support Fragment's private mChildFragmentManager field by reflection; if
            // the field is missing or access is denied, the checked exception is rethrown as a
            // RuntimeException from onDetach.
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

    /** Interface. */
    public interface IBackPressed {
        /*** Event for Back buttons pressed. */
        void onBackPressed();
    }

    // to open the dialog
    protected void openDialog() {
        /*****
         * Initialize the desired ID for the dialog in the res/layout XML file.
         *****/
        pDialog = new Dialog(getActivity());
        /*******
         * Use the Window method: requestFeature to remove the Title and use your
         * custom title space if you want.
         *******/
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        /*******
         * After removing the title set the view of the dialog
         *******/
        pDialog.setContentView(R.layout.layout_popup);
        /****** To make it cancelable ********/
        pDialog.setCancelable(true);
        /****** remove background of dialog and bule bar ******/
        pDialog.getWindow().setBackgroundDrawableResource(
                R.color.black_trans);
        // The popup layout must contain these three ids; each listener dismisses the popup first,
        // and only the camera and gallery rows start another activity.
        TextView tv_camera = (TextView) pDialog.findViewById(R.id.tv_camera);
        TextView tv_video = (TextView) pDialog.findViewById(R.id.tv_video);
        TextView tv_gallery = (TextView) pDialog.findViewById(R.id.tv_gallery);
        // adding listner for all three layouts in dialog
        tv_camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pDialog.dismiss();
                startCameraActivity();
            }
        });
        tv_video.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pDialog.dismiss();
            }
        });
        tv_gallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pDialog.dismiss();
                Intent mIntent = new Intent(getActivity(),
                        SocialFeedOpenGalleryActivity.class);
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult under GALLERY_REQUEST.
                startActivityForResult(mIntent, GALLERY_REQUEST);
            }
        });
        // settong dialog to the bottom of the screen
        Window window = pDialog.getWindow();
        // Assigning flags replaces every window flag with FLAG_NOT_TOUCH_MODAL alone, so touches
        // outside the popup reach the screen behind, and with dimming off that screen keeps full
        // brightness. The popup is util.SCREEN_WIDTH wide and 30 pixels shorter than
        // util.SCREEN_HEIGHT, e.g. 1890 for a height of 1920.
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        wlp.dimAmount = 0;
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = util.SCREEN_WIDTH;
        wlp.height = util.SCREEN_HEIGHT - 30;
        wlp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        window.setAttributes(wlp);

        pDialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        // shows dialog
        pDialog.show();
    }

    @Override
    public void onStop() {
        super.onStop();// Flurry Analytics

        try {
            // Ends the Flurry session opened in onStart.
            FlurryAgent.onEndSession(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // initializing the list
    private void initControl() {
        // initList must run first because initSocialFeedList hands the list it builds to the
        // adapter.
        initList();
        initSocialFeedList();
    }

    // initializing lay out item with their values
    private void initList() {
        // Four fixed entries, each built from three strings, feed the @ mention list; nothing is
        // loaded from dbHandler.
        mSocialFeedModels = new ArrayList<SocialFeedModel>();

        SocialFeedModel socialFeedModel = new SocialFeedModel(
                "Contoso Support",
                "Locate an Northwind dealer near you for your construction material requirements.",
                "LOCATE US");
        mSocialFeedModels.add(socialFeedModel);

        SocialFeedModel socialFeedModel1 = new SocialFeedModel("Alex Sample",
                "Use the search facility to find an architect near you.",
                "HIRE A ARCHITECT");
        mSocialFeedModels.add(socialFeedModel1);

        SocialFeedModel socialFeedModel2 = new SocialFeedModel("Jordan Example",
                "User-friendly search to locate a mason near you.",
                "CONNECT US");
        mSocialFeedModels.add(socialFeedModel2);

        SocialFeedModel socialFeedModel3 = new SocialFeedModel("Casey Placeholder",
                "User-friendly search to locate a mason near you.",
                "CONNECT US");
        mSocialFeedModels.add(socialFeedModel3);
    }

    // initializing the adapter to socialfeed adapter
    private void initSocialFeedList() {
        // The adapter receives the list itself along with the listener prepared in onCreateView.
        mAtAdapter = new AtAdapter(getActivity(), mSocialFeedModels);
        mRecyclerView.setAdapter(mAtAdapter);
        mAtAdapter.setAdapterItemClickListener(clickListener);
    }

    // click handler for the share screen icons
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids without a case fall to default and do nothing.
        switch (v.getId()) {
            case R.id.iv_camera:
                openDialog();
                break;
            case R.id.iv_at:
                // Replaces any typed text with a lone @ and shows the mention list; picking a row
                // then overwrites that text.
                et_post_ideas.setText("@");
                mRecyclerView.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    // launches the camera with crop extras
    private void startCameraActivity() {
        try {
            // Capture intent carrying crop extras for a 1:1 aspect and 150x150 output with
            // return-data false, so no bitmap is read from the result; the picture is found
            // afterwards in MediaStore.
            Intent cropIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            cropIntent.putExtra("crop", "true");
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            cropIntent.putExtra("outputX", 150);
            cropIntent.putExtra("outputY", 150);
            cropIntent.putExtra("scale", false);
            cropIntent.putExtra("return-data", false);
            startActivityForResult(cropIntent, CAMERA_REQUEST);
        } catch (ActivityNotFoundException anfe) {
            // Shown when no activity handles the capture intent; other exceptions are only
            // printed.
            String errorMessage = "Whoops - your device doesn't support the crop action!";
            Toast toast = Toast
                    .makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CAMERA_REQUEST
                && resultCode == getActivity().RESULT_OK) {

            // searching in the media store
            Cursor cursor = getActivity().getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] {
                            MediaStore.Images.ImageColumns.DATA,
                            MediaStore.Images.Media.DATE_ADDED,
                            MediaStore.Images.ImageColumns.ORIENTATION
                    }, MediaStore.Images.Media.DATE_ADDED, null,
                    MediaStore.Images.Media.DATE_ADDED + " ASC");

            // if cursor is not null get the image path
            if (cursor != null && cursor.moveToLast()) {
                // Rows are sorted by DATE_ADDED ascending, so moveToLast picks the most recently
                // added image; its DATA column holds a plain file path, stored without a scheme.
                Uri fileURI = Uri.parse(cursor.getString(cursor
                        .getColumnIndex(MediaStore.Images.ImageColumns.DATA)));
                imagePath = fileURI.toString();
            }
            // Closed whether or not a row was found.
            if (cursor != null) {
                cursor.close();
            }

            // if image path is not null set the image path to the visible image
            if (imagePath != null && imagePath.length() > 0) {
                try {
                    rl_captured.setVisibility(View.VISIBLE);
                    iv_captured.setImageURI(Uri.parse("file://" + imagePath));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // showing error message is unable to fetch image
                Toast.makeText(
                        getActivity(),
                        "Unable to fetch photo select another resource to crop",
                        Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == GALLERY_REQUEST
                && resultCode == getActivity().RESULT_OK) {

            rl_captured.setVisibility(View.VISIBLE);
            iv_captured.setImageURI(Uri.parse("file://" + data.getStringExtra("URL")));
        }
    }

    @Override
    public void branding(View view) {
        // Tints the camera icon with the icon colour from the current event's branding held by the
        // host activity.
        iv_camera
                .setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
    }
}
