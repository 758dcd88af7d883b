/*
 * Handles results that come back to the main home screen from the activities it or its fragments
 * started, and turns each one into the next screen, toast or background task. onActivityResult
 * first routes by the type of currentFrag for the video upload screen and the three profile
 * screens. It then routes by result and request code for QR scans (request codes 360 to 365),
 * camera and gallery pictures, and Twitter sign-in. Anything left unmatched goes to the active
 * Facebook Session. Picture branches hand the image on through the static ImageTransform.picUri
 * before starting an editor fragment. Because this is one else-if chain, the order of the branches
 * decides which handler wins.
 */
package ws.e2m.main.screens;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.webkit.MimeTypeMap;
import android.widget.Toast;
import com.facebook.Session;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import ws.e2m.main.Image.util.ImageTransform;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.MeetingCheckInTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.ResourceDownloadTask;
import ws.e2m.main.asynctask.UserConnectionTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.GameLocation;
import ws.e2m.main.models.Resource;
import ws.e2m.main.models.UpdateDataListener;
import ws.e2m.main.parser.ParseMeetingCheckIn;
import ws.e2m.main.screens.fragments.AddSocialWall_Fragment;
import ws.e2m.main.screens.fragments.GameLocationFragment;
import ws.e2m.main.screens.fragments.GameMessageFragment;
import ws.e2m.main.screens.fragments.Game_QRScan_Fragment;
import ws.e2m.main.screens.fragments.ImageEditFragment;
import ws.e2m.main.screens.fragments.MyProfileEdit_Fragment;
import ws.e2m.main.screens.fragments.MyProfileImageViewFragment;
import ws.e2m.main.screens.fragments.MyProfile_Fragment;
import ws.e2m.main.screens.fragments.MyProfile_ImageEditor;
import ws.e2m.main.screens.fragments.Quiz_Fragment;
import ws.e2m.main.screens.fragments.UploadVideoConditionFragment;
import ws.e2m.main.screens.fragments.UploadVideoFragment;
import ws.e2m.main.screens.fragments.WebFragment;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Suppresses lint warnings about calls to APIs newer than the minimum SDK anywhere in this class,
 * so such calls are not flagged at build time.
 */
@SuppressLint("NewApi")
public class MainHome_Activity extends BaseActivity implements UpdateDataListener {

    /**
     * Routing key for onActivityResult. Whatever code assigns this decides which branch handles a
     * returning result, and null skips all four fragment-type branches.
     */
    private Fragment currentFrag = null;


    /**
     * Gates the two Twitter branches near the end of onActivityResult. While it is false, results
     * with codes 0 or RESULT_OK that matched nothing earlier fall through to the Facebook session.
     */
    public boolean isTwitter = false;

    /**
     * Shared UtilClass singleton, used here for fragment navigation, the logged-in user, the
     * current event and contact helpers.
     */
    public UtilClass util = UtilClass.getInstance();

    /**
     * Preference store read for the login access token in the meeting check-in branch. It stays
     * null unless it is assigned before that branch runs.
     */
    public AppPreferences pref = null;

    DisplayImageOptions options;

    /**
     * Database handler that this class opens before and closes after each write of a QR-scanned
     * Resource.
     */
    public DataBaseHandler databaseHandler = null;

    /**
     * The local variables of the same name in the QR URL branch shadow this field, so the web
     * fragments started there are not stored in it.
     */
    WebFragment mWebFragment = null;

    /**
     * Location the game currently expects. In the request-363 branch, a scanned location id is
     * compared against its gameLocationid to choose between the quiz and a message screen.
     */
    public GameLocation currentGameLocation = null;


    /**
     * Dispatches a returned result by walking one else-if chain. The four fragment-type checks
     * come first, so while one of those fragments is current, a QR or Twitter result never reaches
     * the code-based branches below. After them, the chain tests resultCode/requestCode pairs in
     * order. For example, a RESULT_OK with request 100 is caught by the generic camera branch
     * before the Twitter RESULT_OK branch is considered.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // BaseActivity's handling runs first, before any branch below reacts to the result.
        super.onActivityResult(requestCode, resultCode, data);
        // Keeps only the first space-separated word of the reported device name. For example,
        // "Samsung SM-G900" becomes "Samsung", which the camera branches compare
        // case-insensitively against "Samsung" and "LGEX".
        String device = UtilClass.getDeviceName().split(" ")[0];
        if (currentFrag != null && currentFrag instanceof UploadVideoConditionFragment) {
            // A result from the upload-condition screen is acted on only when the user confirmed
            // and the request was the video pick. Any other code pair is ignored while that screen
            // is current.
            if (resultCode == RESULT_OK && requestCode == ImageTransform.SELECT_VIDEO) {
                Uri selectedImage = data.getData();
                // The file path comes from the "video_path" extra, not from the intent's data Uri.
                // Every check below works on this string.
                String selectedPath = data.getExtras().getString("video_path");

                int bytesAvailable = 0;
                System.out.println("selectedPath:" + selectedPath);
                try {
                    FileInputStream fileInputStream = new FileInputStream(new File(selectedPath));
                    // For a local file stream, available() reports the bytes left to read, so on a
                    // freshly opened stream it serves as the file size for the limit check below.
                    bytesAvailable = fileInputStream.available();
                    System.out.println("bytesAvailable:" + bytesAvailable);
                    fileInputStream.close();
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                    Toast.makeText(this, R.string.file_access, Toast.LENGTH_SHORT).show();
                    return;
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

                // The suffix test is case-sensitive, so "clip.mp4" passes and "clip.MP4" gets the
                // video_type toast.
                if (selectedPath.endsWith(".mp4")) {
                    // The size from available() must be strictly below util.MAX_VIDEO_SIZE. A file
                    // exactly at the limit is rejected with the max_video_size toast.
                    if (bytesAvailable < util.MAX_VIDEO_SIZE) {
                        UploadVideoFragment uploadVideo_Fragment = new UploadVideoFragment();
                        Bundle lBundle = new Bundle();
                        // The upload fragment receives the checked path under the "VIDEO_PATH"
                        // argument key, and the fragment is started through UtilClass with the
                        // back-stack flag set to true.
                        lBundle.putString("VIDEO_PATH", selectedPath);
                        uploadVideo_Fragment.setArguments(lBundle);
                        UtilClass.getInstance().startFragment(this, uploadVideo_Fragment, "UploadVideoFragment", true);
                    } else {
                        Toast.makeText(this, R.string.max_video_size, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, R.string.video_type, Toast.LENGTH_SHORT).show();
                }
            }

        } else if (currentFrag != null && currentFrag instanceof MyProfileEdit_Fragment) {

            // Request 100 is the camera capture case. The three profile screens handle it with the
            // same two device-dependent paths and then open MyProfile_ImageEditor.
            if (resultCode == RESULT_OK && requestCode == 100) {

                try {
                    // On devices whose name starts with Samsung or LGEX, the picture is taken from
                    // the returned intent. Every other device decodes the file at
                    // UtilClass.image_path instead.
                    if (device.equalsIgnoreCase("Samsung") || device.equalsIgnoreCase("LGEX")) {
                        ImageTransform.picUri = data.getData();
                        // Some camera apps return no Uri and only a small bitmap under the "data"
                        // extra. That bitmap is then stored in MediaStore to get a Uri for the
                        // editor.
                        if (ImageTransform.picUri == null && data.getExtras() != null) {
                            Bitmap photo = (Bitmap) data.getExtras().get("data");
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                            // insertImage saves the bitmap as a new gallery entry and returns its
                            // content Uri string. If it returns null, Uri.parse throws, the catch
                            // below logs it, and the editor is not started.
                            ImageTransform.picUri = Uri.parse(MediaStore.Images.Media.insertImage(
                                    getContentResolver(), photo, "title", null));
                        }
                    } else {
                        BitmapFactory.Options btmapOptions = new BitmapFactory.Options();
                        // An inSampleSize of 4 decodes every fourth pixel in each direction. For
                        // example, a 4000x3000 photo becomes a 1000x750 bitmap, with one sixteenth
                        // of the memory.
                        btmapOptions.inSampleSize = 4;
                        Bitmap b = BitmapFactory.decodeFile(UtilClass.image_path, btmapOptions);
                        // The shared path is cleared right after decoding, so a later camera
                        // result cannot reuse this photo.
                        UtilClass.image_path = null;

                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        b.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                        ImageTransform.picUri = Uri.parse(MediaStore.Images.Media.insertImage(
                                getContentResolver(), b, "title", null));

                    }
                    // The editor starts only after picUri holds the new picture and only when no
                    // step above threw.
                    util.startFragment(this, new MyProfile_ImageEditor(), "", true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (resultCode == RESULT_OK && requestCode == ImageTransform.SELECT_PHOTO) {
                // A gallery pick normally returns the image Uri as the intent data. The thumbnail
                // fallback below applies only when that is missing and extras exist.
                ImageTransform.picUri = data.getData();
                try {
                    if (ImageTransform.picUri == null && data.getExtras() != null) {
                        Bitmap photo = (Bitmap) data.getExtras().get("data");
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                        ImageTransform.picUri = Uri.parse(MediaStore.Images.Media.insertImage(
                                getContentResolver(), photo, "title", null));
                    }
                    util.startFragment(this, new MyProfile_ImageEditor(), "", true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == RESULT_CANCELED && requestCode == ImageTransform.SELECT_PHOTO) {
                // Cancelling the photo pick on the edit screen resets all four static
                // profile-image flags to false.
                UtilClass.noProfileImage = false;
                UtilClass.isProfileImage = false;
                UtilClass.isPhotoTaken = false;
                UtilClass.editingProfileImage = false;
            }

        } else if (currentFrag != null && currentFrag instanceof MyProfile_Fragment) {

            // Same camera handling as the edit screen above, started from the profile screen.
            if (resultCode == RESULT_OK && requestCode == 100) {

                try {
                    if (device.equalsIgnoreCase("Samsung") || device.equalsIgnoreCase("LGEX")) {
                        ImageTransform.picUri = data.getData();
                        if (ImageTransform.picUri == null && data.getExtras() != null) {
                            Bitmap photo = (Bitmap) data.getExtras().get("data");
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                            ImageTransform.picUri = Uri.parse(MediaStore.Images.Media.insertImage(
                                    getContentResolver(), photo, "title", null));
                        }
                    } else {
                        BitmapFactory.Options btmapOptions = new BitmapFactory.Options();
                        btmapOptions.inSampleSize = 4;
                        Bitmap b = BitmapFactory.decodeFile(UtilClass.image_path);
                        UtilClass.image_path = null;

                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        b.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                        ImageTransform.picUri = Uri.parse(MediaStore.Images.Media.insertImage(
                                getContentResolver(), b, "title", null));

                    }
                    util.startFragment(this, new MyProfile_ImageEditor(), "", true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (resultCode == RESULT_OK && requestCode == ImageTransform.SELECT_PHOTO) {
                // Gallery picks on the profile screen follow the same Uri-or-thumbnail path before
                // opening the profile image editor.
                ImageTransform.picUri = data.getData();
                try {
                    if (ImageTransform.picUri == null && data.getExtras() != null) {
                        Bitmap photo = (Bitmap) data.getExtras().get("data");
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                        ImageTransform.picUri = Uri.parse(MediaStore.Images.Media.insertImage(
                                getContentResolver(), photo, "title", null));
                    }
                    util.startFragment(this, new MyProfile_ImageEditor(), "", true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == RESULT_CANCELED && requestCode == 100) {
                UtilClass.noProfileImage = false;
                UtilClass.isProfileImage = false;
                UtilClass.isPhotoTaken = false;
                UtilClass.editingProfileImage = false;
            }

        } else if (currentFrag != null && currentFrag instanceof MyProfileImageViewFragment) {

            // The image view screen handles camera and gallery results like the other profile
            // screens but has no cancel branch, so a cancelled request leaves the profile flags as
            // they are.
            if (resultCode == RESULT_OK && requestCode == 100) {

                try {
                    if (device.equalsIgnoreCase("Samsung") || device.equalsIgnoreCase("LGEX")) {
                        ImageTransform.picUri = data.getData();
                        if (ImageTransform.picUri == null && data.getExtras() != null) {
                            Bitmap photo = (Bitmap) data.getExtras().get("data");
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                            ImageTransform.picUri = Uri.parse(MediaStore.Images.Media.insertImage(
                                    getContentResolver(), photo, "title", null));
                        }
                    } else {
                        BitmapFactory.Options btmapOptions = new BitmapFactory.Options();
                        btmapOptions.inSampleSize = 4;

                        Bitmap b = BitmapFactory.decodeFile(UtilClass.image_path);
                        UtilClass.image_path = null;

                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        b.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                        ImageTransform.picUri = Uri.parse(MediaStore.Images.Media.insertImage(
                                getContentResolver(), b, "title", null));

                    }
                    util.startFragment(this, new MyProfile_ImageEditor(), "", true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (resultCode == RESULT_OK && requestCode == ImageTransform.SELECT_PHOTO) {
                ImageTransform.picUri = data.getData();
                try {
                    if (ImageTransform.picUri == null && data.getExtras() != null) {
                        Bitmap photo = (Bitmap) data.getExtras().get("data");
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                        ImageTransform.picUri = Uri.parse(MediaStore.Images.Media.insertImage(
                                getContentResolver(), photo, "title", null));
                    }
                    util.startFragment(this, new MyProfile_ImageEditor(), "", true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (resultCode == 1 && requestCode == 361) {


            if (currentFrag != null && currentFrag instanceof GameLocationFragment) {
                // locId stays null when no intent came back, so the blank check below also routes
                // that case to the invalid_qr_code toast.
                String locId = null;

                if (data != null) {
                    locId = data.getStringExtra("LOCATIONID");
                } else {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.invalid_qr_code), 1).show();
                }

                System.out.println("locId: " + locId);
                if (!UtilClass.isNullOrBlank(locId))
                    addLocation(locId);
                else
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.invalid_qr_code), 1).show();


            }

        } else if (resultCode == 1 && requestCode == 362) {
            if (currentFrag != null && currentFrag instanceof Game_QRScan_Fragment) {

                String userId = null;
                if (data != null) {
                    userId = data.getStringExtra("USERID");
                } else {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.invalid_qr_code), 1).show();
                }

                // The original request code, result code and intent are forwarded to the
                // fragment's own onActivityResult, but only when the "USERID" extra is non-blank.
                if (!UtilClass.isNullOrBlank(userId))
                    ((Game_QRScan_Fragment) currentFrag).onActivityResult(requestCode, resultCode, data);
                else
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.invalid_qr_code), 1).show();

            }
        } else if (resultCode == 1 && requestCode == 363) {
            if (currentFrag != null && currentFrag instanceof GameLocationFragment) {

                GameMessageFragment mGameMessageFragment = new GameMessageFragment();
                String locId = null;
                if (data != null) {
                    locId = data.getStringExtra("LOCATIONID");
                } else {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.invalid_qr_code), 1).show();
                }
                if (!UtilClass.isNullOrBlank(locId)) {

                    // The comparison ignores case, so "LOC7" matches "loc7". With no current
                    // location set, every scan counts as a mismatch.
                    if (currentGameLocation != null && currentGameLocation.gameLocationid.equalsIgnoreCase(locId)) {

                        // A matching scan opens the quiz for that location.
                        Quiz_Fragment mQuiz_Fragment = new Quiz_Fragment();

                        util.startFragment(MainHome_Activity.this, mQuiz_Fragment, "mQuiz_Fragment", true);
                    } else {
                        Bundle bundle = new Bundle();
                        // A mismatch opens GameMessageFragment with STATUSCODE "1" as its
                        // argument.
                        bundle.putString("STATUSCODE", "1");
                        mGameMessageFragment.setArguments(bundle);

                        util.startFragment(MainHome_Activity.this, mGameMessageFragment, "mGameMessageFragment",
                                true);
                    }
                } else
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.invalid_qr_code), 1).show();

            }
        } else if (resultCode == 1 && requestCode == 360) {
            if (data != null) {

                String DisplayName = data.getStringExtra("NAME");
                String jobTitle = data.getStringExtra("TITLE");
                String company = data.getStringExtra("COMPANY");
                String address = data.getStringExtra("ADDRESS");
                String MobileNumber = data.getStringExtra("PHONE");
                String emailID = data.getStringExtra("EMAIL");
                String url = data.getStringExtra("URL");

                System.out.println("==========MainHome_Acitvity onActivityResult==============");
                System.out.println("DisplayName ::" + DisplayName + "TITLE::" + jobTitle + "COMPANY::" + company + "ADDRESS::" + address + "PHONE::" + MobileNumber + "EMAIL:::" + emailID
                        + " url: " + url);

                // Only a non-blank email that differs from the logged-in user's email goes on.
                // When emailID is null or blank, the left side is true and the right-hand
                // equalsIgnoreCase is never evaluated. For example, scanning one's own card gives
                // the vcard_found toast and nothing else.
                if (!(emailID != null && emailID.trim().length() > 0)
                        || emailID.equalsIgnoreCase(util.user.email)) {
                    Toast.makeText(MainHome_Activity.this, R.string.vcard_found, Toast.LENGTH_LONG).show();
                } else {
                    // A new phone contact is created only when checkContactExists finds none for
                    // this number and email, and the add_contact toast appears only if creation
                    // reports success.
                    if (!util.checkContactExists(this, MobileNumber, emailID)) {


                        if (util.createNewContact(this, DisplayName, MobileNumber, emailID, company, jobTitle,
                                address))
                            Toast.makeText(getApplicationContext(), R.string.add_contact,
                                    Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(MainHome_Activity.this, R.string.contact_exist,
                                Toast.LENGTH_LONG).show();
                    }
                    // The connection task runs whether or not the contact already existed. It
                    // receives the current event id and the scanned email.
                    new UserConnectionTask(MainHome_Activity.this, util.currentevents.eventID, emailID).execute();
                }

            } else
                Toast.makeText(getApplicationContext(), R.string.vcard_validity, Toast.LENGTH_LONG).show();
        } else if (resultCode == 1 && requestCode == 364) {

            if (data != null) {

                String id = data.getStringExtra("ID");
                System.out.println("==========MainHome_Acitvity onActivityResult==============");
                System.out.println("Id :" + id);
                if (!UtilClass.isNullOrBlank(id)) {
                    // The scanned id is split on ':' and the second part is the location id. For
                    // example, "abc:42" gives "42", while "42" with no colon gives null and
                    // nothing further happens, with no toast.
                    String[] LocationInfo = id.split("\\:");
                    String locationID = null;
                    if (LocationInfo.length > 1)
                        locationID = LocationInfo[1];

                    System.out.println("LOCATION ID :" + locationID);
                    if (locationID != null) {
                        if (UtilClass.isNetworkAvailable(MainHome_Activity.this)) {
                            String authToken = null;
                            // The stored access token is sent only when a user with a non-blank
                            // userID is logged in. Otherwise the task gets a null token.
                            if (util.user != null
                                    && util.user.userID.trim().length() > 0)
                                authToken = pref
                                        .LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
                                                .name());

                            // Runs the check-in in the background. The callback fires with the
                            // parsed server reply.
                            new MeetingCheckInTask(
                                    MainHome_Activity.this, authToken,
                                    new CompleteTask() {
                                        @Override
                                        public void completeTask(Object obj) {
                                            if (obj instanceof ParseMeetingCheckIn) {
                                                ParseMeetingCheckIn parser = (ParseMeetingCheckIn) obj;
                                                // Replies without an isSuccess value are dropped
                                                // silently. Boolean.parseBoolean treats only "true"
                                                // (any case) as success, so "yes" falls into the
                                                // else branch.
                                                if (parser.isSuccess != null
                                                        && parser.isSuccess.length() > 0) {
                                                    if (Boolean
                                                            .parseBoolean(parser.isSuccess)) {
                                                        // Success and failure both show the server's message
                                                        // as a long toast when it is non-blank. The two
                                                        // branches differ only in which case they represent.
                                                        if (parser.message != null
                                                                && parser.message
                                                                .trim()
                                                                .length() > 0)
                                                            Toast.makeText(
                                                                    MainHome_Activity.this,
                                                                    parser.message,
                                                                    Toast.LENGTH_LONG)
                                                                    .show();

                                                    } else {
                                                        if (parser.message != null
                                                                && parser.message
                                                                .trim()
                                                                .length() > 0)
                                                            Toast.makeText(
                                                                    MainHome_Activity.this,
                                                                    parser.message,
                                                                    Toast.LENGTH_LONG)
                                                                    .show();
                                                    }
                                                }
                                            }
                                        }
                                    }, false).execute(
                                    locationID.replaceAll("\r\n", ""),
                                    util.user != null ? util.user.userID : null);

                        } else
                            Toast.makeText(MainHome_Activity.this, R.string.nonet,
                                    Toast.LENGTH_LONG).show();
                    }
                }
            } else
                Toast.makeText(getApplicationContext(), R.string.qr_validity, Toast.LENGTH_LONG).show();

        } else if (resultCode == RESULT_OK && requestCode == 100) {

            try {
                if (device.equalsIgnoreCase("Samsung") || device.equalsIgnoreCase("LGEX")) {
                    ImageTransform.picUri = data.getData();
                    if (ImageTransform.picUri == null && data.getExtras() != null) {
                        Bitmap photo = (Bitmap) data.getExtras().get("data");
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                        ImageTransform.picUri = Uri.parse(MediaStore.Images.Media.insertImage(
                                getContentResolver(), photo, "title", null));
                    }
                } else {
                    BitmapFactory.Options btmapOptions = new BitmapFactory.Options();
                    btmapOptions.inSampleSize = 4;

                    Bitmap b = BitmapFactory.decodeFile(UtilClass.image_path);

                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    b.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    ImageTransform.picUri = Uri.parse(MediaStore.Images.Media.insertImage(
                            getContentResolver(), b, "title", null));

                }

                // The social wall screen receives the picture in place through setImage. Any other
                // screen, including a null currentFrag, opens ImageEditFragment instead.
                if (currentFrag instanceof AddSocialWall_Fragment) {
                    ((AddSocialWall_Fragment) currentFrag).setImage();
                } else {
                    util.startFragment(this, new ImageEditFragment(), "", true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (resultCode == RESULT_OK && requestCode == ImageTransform.SELECT_PHOTO) {
            // The gallery result returns a file path under "img_path", which getImageContentUri
            // turns into a content Uri. The thumbnail under "data" is used only when that lookup
            // yields null.
            ImageTransform.picUri = getImageContentUri(getApplicationContext(),
                    new File(data.getExtras().getString("img_path")));
            try {
                if (ImageTransform.picUri == null && data.getExtras() != null) {
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    ImageTransform.picUri = Uri.parse(MediaStore.Images.Media.insertImage(
                            getContentResolver(), photo, "title", null));
                }
                if (currentFrag instanceof AddSocialWall_Fragment) {
                    ((AddSocialWall_Fragment) currentFrag).setImage();
                } else {
                    util.startFragment(this, new ImageEditFragment(), "", true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == 0 && isTwitter) {

            if (TwitterWebViewActivity.getInstance() != null)
                TwitterWebViewActivity.getInstance().finish();
        } else if (resultCode == RESULT_OK && isTwitter) {
            if (currentFrag != null && currentFrag instanceof AddSocialWall_Fragment) {
                ((AddSocialWall_Fragment) currentFrag).setAccessToken(UtilClass.verifier);
            }

        } else if (resultCode == 1 && requestCode == 365) {
            if (data != null) {

                String url = data.getStringExtra("QR_URL");
                if (url != null && (url.startsWith("http") || url.startsWith("https"))) {

                    url = url.replaceAll("\\r\\n", "");

                    String extenstion = url.lastIndexOf('.') >= 0 ? url.substring(url.lastIndexOf('.')) : "";

                    // PDFs and videos are downloaded first; any other link opens in the web view
                    if (extenstion.equalsIgnoreCase(".pdf") || extenstion.equalsIgnoreCase(".mp4")) {

                        String filename = null;

                        try {
                            filename = url.substring(url.lastIndexOf('/') + 1,
                                    url.lastIndexOf('.'));
                        } catch (StringIndexOutOfBoundsException e) {

                            Toast.makeText(this, R.string.invalid_qr,
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The download needs a connection, so without one only the nonet toast
                        // appears.
                        if (UtilClass.isNetworkAvailable(this)) {
                            // Describes the scanned file as a Resource tagged with the LOCALQRRES
                            // marker for instance, type, resource and category ids, with the
                            // remaining fields set to "0" or empty.
                            final Resource mResource = new Resource();
                            mResource.eventID = util.currentevents.eventID;
                            mResource.instanceID = "LOCALQRRES";
                            mResource.resourceName = filename;
                            mResource.resourceTypeID = "LOCALQRRES";
                            mResource.resourceURL = url;
                            mResource.resourceId = "LOCALQRRES";
                            mResource.entityType = "0";
                            mResource.isFile = "true";
                            mResource.IsPresentation = "0";
                            mResource.FileAttribute = "0";
                            mResource.TypeID = "0";
                            mResource.IsEventBrif = "0";
                            mResource.IsInternal = "0";
                            mResource.LastModifiedDate = "0";
                            mResource.TypeName = "0";
                            mResource.ViewCount = "0";
                            mResource.isDownloaded = "0";
                            mResource.categoryName = "";
                            mResource.categoryId = "LOCALQRRES";
                            mResource.resdownloadCount = "0";
                            mResource.categoryTitlecaption = "0";

                            // isEncrypted is set to "false" only for links outside the resources
                            // prefix. Links under that prefix keep the Resource default.
                            if (!UtilClass.isNullOrBlank(url) && !url.startsWith("https://resources.example/")) {
                                mResource.isEncrypted = "false";
                            }

                            // Downloads the file in the background. The callback runs once the
                            // task completes.
                            ResourceDownloadTask task = new ResourceDownloadTask(this,
                                    mResource, new ProcessTask() {

                                @Override
                                public void completeTask() {

                                    // The downloaded resource is written by name between open and
                                    // close, so the handler is not left open.
                                    databaseHandler.open();
                                    databaseHandler
                                            .insertorupdateResourcebyName(mResource);
                                    databaseHandler.close();

                                    String extension = mResource.resourceURL
                                            .substring(mResource.resourceURL
                                                    .lastIndexOf('.'));

                                    String fullfileName = mResource.resourceURL
                                            .substring(
                                                    mResource.resourceURL.lastIndexOf('/') + 1,
                                                    mResource.resourceURL.length());
                                    String fName = fullfileName.substring(0,
                                            fullfileName.lastIndexOf('.'));

                                    String fileName = fName + extension;

                                    // Files live in a per-resource folder under the directory
                                    // getCSDirpath returns. For example, event "12" gives
                                    // ".../12_LOCALQRRES/", so each QR download in an event shares
                                    // that folder.
                                    String filePath = UtilClass.getInstance().getCSDirpath("")
                                            + mResource.eventID + "_"
                                            + mResource.resourceId + "/";

                                    System.out.println("assest: " + filePath
                                            + fileName);
                                    File file = new File(filePath + fileName);

                                    if (extension.equalsIgnoreCase(".pdf")) {
                                        try {
                                            if (file.exists()) {

                                                Bundle bnd = new Bundle();
                                                // PDFPATH holds the folder and PDFURL the bare file
                                                // name. The viewer gets both together with the
                                                // encryption flag and the source URL.
                                                bnd.putString("PDFNAME",
                                                        mResource.resourceName);
                                                bnd.putString("PDFPATH",
                                                        filePath);
                                                bnd.putString("PDFURL",
                                                        fileName);

                                                bnd.putString("ISENC",
                                                        mResource.isEncrypted);
                                                bnd.putString("RESOURCEURL",
                                                        mResource.resourceURL);

                                                databaseHandler
                                                        .insertorupdateResourceDownLoad(mResource);

                                                // The static IS_QR_RES flag is set before the viewer
                                                // starts, marking the PDF as coming from a QR scan.
                                                UtilClass.IS_QR_RES = true;

                                                Intent intent = new Intent(
                                                        MainHome_Activity.this,
                                                        PDFViewActivity.class);
                                                intent.putExtra("bnd", bnd);
                                                startActivity(intent);

                                            } else {
                                                // A download that left no file at the expected path
                                                // only produces this toast.
                                                Toast.makeText(
                                                        MainHome_Activity.this,
                                                        "File does not exists",
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    } else if (extension.equalsIgnoreCase(".xls")
                                            || extension.equalsIgnoreCase(".xlsx")
                                            || extension.equalsIgnoreCase(".doc")
                                            || extension.equalsIgnoreCase(".docx")
                                            || extension.equalsIgnoreCase(".pptx")) {
                                        // The MIME type is looked up from the URL's extension, so
                                        // the system can pick an app that opens that document
                                        // format.
                                        String type = MimeTypeMap.getSingleton()
                                                .getMimeTypeFromExtension(
                                                        MimeTypeMap
                                                                .getFileExtensionFromUrl(mResource.resourceURL));

                                        try {
                                            Intent intent = new Intent(
                                                    Intent.ACTION_VIEW);
                                            intent.setDataAndType(
                                                    Uri.fromFile(new File(filePath
                                                            .toString()
                                                            + fileName.toString())),
                                                    type);
                                            startActivity(intent);
                                        } catch (ActivityNotFoundException e) {
                                            Toast.makeText(
                                                    MainHome_Activity.this,
                                                    R.string.no_device_support_resource,
                                                    Toast.LENGTH_LONG).show();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (extension.equalsIgnoreCase(".mp4")) {
                                        // An existing video is handed to any installed player as
                                        // "video/mp4" through a file Uri.
                                        if (file.exists()) {
                                            System.out.println("Video File : "
                                                    + file.getParent());
                                            Uri fileUri = Uri.fromFile(file);
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_VIEW);
                                            intent.setDataAndType(fileUri,
                                                    "video/mp4");

                                            try {
                                                startActivity(intent);
                                            } catch (Exception e) {
                                                Toast.makeText(
                                                        MainHome_Activity.this,
                                                        R.string.no_compatible_player_found,
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                            }
                                        } else {
                                            Toast.makeText(
                                                    MainHome_Activity.this,
                                                    "File does not exists",
                                                    Toast.LENGTH_SHORT)
                                                    .show();
                                        }
                                    } else {
                                        // Other extensions open the resource URL in an in-app web
                                        // fragment, titled with the resource name.
                                        Bundle bnd = new Bundle();
                                        bnd.putString("TITLE",
                                                mResource.resourceName);
                                        bnd.putString("URL",
                                                mResource.resourceURL);
                                        WebFragment mWebFragment = new WebFragment();
                                        mWebFragment.setArguments(bnd);
                                        util.startFragment(
                                                MainHome_Activity.this,
                                                mWebFragment,
                                                "new WebFragment()", true);
                                    }
                                }
                            });
                            // Starts the download. The PDF or video opens only from the callback
                            // above, after it completes.
                            task.execute();
                        } else
                            Toast.makeText(this, R.string.nonet,
                                    Toast.LENGTH_SHORT).show();

                    } else {
                        // Links that are not PDFs or videos are recorded right away with the full
                        // URL as their name, with no download and no connection check.
                        Resource mResource = new Resource();
                        mResource.eventID = util.currentevents.eventID;
                        mResource.instanceID = "LOCALQRRES";
                        mResource.resourceName = url;
                        mResource.resourceTypeID = "LOCALQRRES";
                        mResource.resourceURL = url;
                        mResource.resourceId = "LOCALQRRES";
                        mResource.entityType = "0";
                        mResource.isFile = "true";
                        mResource.IsPresentation = "0";
                        mResource.FileAttribute = "0";
                        mResource.TypeID = "0";
                        mResource.IsEventBrif = "0";
                        mResource.IsInternal = "0";
                        mResource.LastModifiedDate = "0";
                        mResource.TypeName = "0";
                        mResource.ViewCount = "0";
                        mResource.isDownloaded = "0";
                        mResource.categoryName = "";
                        mResource.categoryId = "LOCALQRRES";
                        mResource.resdownloadCount = "0";
                        mResource.categoryTitlecaption = "0";

                        // The record is written synchronously here on the main thread, before the
                        // web view opens.
                        databaseHandler.open();
                        databaseHandler.insertorupdateResourcebyName(mResource);
                        databaseHandler.close();

                        Bundle bnd = new Bundle();
                        // The URL serves as both title and address of the web fragment.
                        bnd.putString("TITLE", url);
                        bnd.putString("URL", url);
                        WebFragment mWebFragment = new WebFragment();
                        mWebFragment.setArguments(bnd);
                        util.startFragment(this, mWebFragment, "new WebFragment()", true);
                    }

                } else
                    Toast.makeText(this, R.string.invalid_qr, Toast.LENGTH_SHORT).show();
            }

        } else {
            // Results matched by no branch go to the active Facebook session, if one exists, so
            // its sign-in flow can finish.
            if (Session.getActiveSession() != null)
                Session.getActiveSession().onActivityResult(this, requestCode,
                        resultCode, data);
        }

    }


}
