/*
 * Handles the main home screen's reaction to lifecycle and push events: on resume it checks for
 * Bluetooth LE and a logged-in user, and it can post beacon region visits to a web service on a
 * background thread. It also builds a booth dialog with an optional remote offer image.
 * onNewIntent routes push messages, in this order: it stores the message type and instance id in
 * fields, redirects to login or the event list when needed, clears the fragment back stack, opens
 * the matching fragment, then syncs the footer and side menu selection. Every step reads shared
 * state from the UtilClass singleton (user, current event, screen id) and from the database
 * handler.
 */
package ws.e2m.main.screens;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.estimote.sdk.BeaconManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CapacityWaitlistPushDataAsyncTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Meeting;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.UpdateDataListener;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParserBeaconProduct;
import ws.e2m.main.screens.fragments.AnnouncementList_Fragment;
import ws.e2m.main.screens.fragments.ExpandableMenuListFragment;
import ws.e2m.main.screens.fragments.Games_LeaderboardFragment;
import ws.e2m.main.screens.fragments.HelpSetting_Fragment_New;
import ws.e2m.main.screens.fragments.MeetingAttendeeInfoFragment;
import ws.e2m.main.screens.fragments.MeetingDetails_Fragment;
import ws.e2m.main.screens.fragments.MeetingExpertInfoFragment;
import ws.e2m.main.screens.fragments.Message_Fragment;
import ws.e2m.main.screens.fragments.MySeatingFragment;
import ws.e2m.main.screens.fragments.Networking_fragment;
import ws.e2m.main.screens.fragments.SessionListFragment;
import ws.e2m.main.screens.fragments.SocialWall_Fragment;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Hosts the event screens as fragments. It keeps one field per fragment type that a push can open,
 * and each push replaces the stored instance with a new one.
 */
@SuppressLint("NewApi")
public class MainHome_Activity extends BaseActivity implements UpdateDataListener {

    /**
     * Shared singleton. This class reads user, currentevents and screenID from it and calls
     * startFragment on it to swap screens.
     */
    public UtilClass util = UtilClass.getInstance();
    Message_Fragment mMessage_Fragment;
    public SocialWall_Fragment forum_Fragment;
    AnnouncementList_Fragment mAnnouncementList_Fragment;
    Games_LeaderboardFragment mGames_LeaderboardFragment;
    public HttpManager httpManager;
    HelpSetting_Fragment_New mHelpSetting_Fragment;
    Networking_fragment mNetworking_fragment;
    MySeatingFragment mMySeatingFragment;
    /**
     * Only one booth dialog is kept. customDialog_boothnumber dismisses a showing one before it
     * builds the next.
     */
    public Dialog dialogNew;
    /**
     * Reassigned each time a dialog is built. The image-loading callbacks read this field, not a
     * local copy, so they act on the spinner of the most recently built dialog.
     */
    ProgressBar spinner;
    public ImageLoader imageloader;
    public ExpandableMenuListFragment menuSlidingFragment;
    public DataBaseHandler databaseHandler;
    /**
     * Assigned only when a push carries a non-empty value, so a later intent without these extras
     * reuses the previous screen and instance ids. The asynchronous completeTask callbacks also
     * read instanceId when they finish.
     */
    public String screenId;
    public String instanceId;
    private Meeting meeting;
    /**
     * Dereferenced in the meeting case of onNewIntent without a null check, so it has to hold a
     * value before a meeting push is routed.
     */
    private MeetingConfigurationAttendee meetingConfigurationAttendee;
    MeetingDetails_Fragment meetingDetails_Fragment;
    /**
     * Read in onResume without a null check, so it must be created before the first resume.
     */
    public BeaconManager beaconManager;
    public AppPreferences pref;

    /**
     * Display options handed to the image loader for the booth offer image.
     */
    DisplayImageOptions options;

    @Override
    protected void onResume() {
        super.onResume();

        if (beaconManager.hasBluetooth()) {
            if (beaconManager.isBluetoothEnabled()) {
                // Runs on every resume while Bluetooth is on, not only the first time.
                connectToService();
            }
            if (util.user == null) {
                Intent intent = new Intent(MainHome_Activity.this, Login_Activity.class);
                startActivity(intent);
                // finish() removes this screen, so pressing back from the login screen does not
                // return here.
                finish();
            }
        } else {
            Toast.makeText(this, "Device does not have Bluetooth Low Energy", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Posts one beacon region event (major, minor, mode) to RegisterWithSensors from a new thread
     * and returns at once. Each value is turned into a string and encrypted with one fresh
     * 16-character key per call; for example major 5, minor 12 and mode 1 become "5", "12" and "1"
     * before encryption.
     */
    private void sendIbeaconRemove(int major, int minor, int mode) {
        try {
            new ParserBeaconProduct();
            // Network I/O runs off the main thread. The network check and the request both happen
            // inside this thread.
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (UtilClass.isNetworkAvailable(MainHome_Activity.this)) {
                        String key = EncryptionDecryption.RandomString(16);
                        HttpManager httpManager = new HttpManager();
                        try {
                            JSONObject jobj = new JSONObject();
                            jobj.put("UserID", EncryptionDecryption.encryptString(util.user.userID, key));
                            jobj.put("DeviceID", EncryptionDecryption.encryptString(util.getDeviceID(MainHome_Activity.this), key));
                            // The device type value is always 2 here. It does not depend on the
                            // arguments.
                            jobj.put("DeviceTypeID", EncryptionDecryption.encryptString(String.valueOf(2), key));
                            jobj.put("RegionMinor", EncryptionDecryption.encryptString(String.valueOf(minor), key));
                            jobj.put("RegionMajor", EncryptionDecryption.encryptString(String.valueOf(major), key));
                            jobj.put("Mode", EncryptionDecryption.encryptString(String.valueOf(mode), key));
                            jobj.put("EventID", EncryptionDecryption.encryptString(String.valueOf(util.currentevents.eventID), key));
                            jobj.put("visitDate", EncryptionDecryption.encryptString(String.valueOf(util.getDateTime()), key));
                            // The only field that is sent without encryption.
                            jobj.put("requestID", "default");
                            // If any put throws, setRequestEntity is skipped, and the request
                            // below still goes out with no entity set.
                            httpManager.setRequestEntity(jobj);
                            Log.e("++ jobj ++== ", jobj.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        HashMap<String, String> headerMap = new HashMap<String, String>();
                        // The header is encrypted with the same key as the body fields of this
                        // call.
                        headerMap.put("AccessToken", EncryptionDecryption.encryptString("ACCESS_TOKEN_PLACEHOLDER", key));
                        httpManager.setCustomHeader(headerMap);

                        try {

                            // The response is only printed. Any exception is logged and dropped,
                            // and nothing is reported back to the caller or the UI.
                            String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/RegisterWithSensors", 1);
                            System.out.println(" \n\n\n --- ADD_DEL_BECONE_DEVICES_API Response : " + responseInputStream);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // Toasts must be shown from the UI thread
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MainHome_Activity.this, "Check your internet connection", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            });
            // The thread is neither kept nor joined, so several calls can send requests
            // concurrently.
            t.start();

        } catch (Exception e) {
        }
    }

    @SuppressLint("NewApi")
    public void customDialog_boothnumber(final Context context, String strTitle, String strChatDis,
                                         final String strOfferImageURL, String strOfferUrl, String strOfferPrice, boolean isBeaconFind) {

        // Dismisses any dialog that is still showing before the field is replaced, so at most one
        // booth dialog is visible.
        if (dialogNew != null && dialogNew.isShowing()) {

            dialogNew.dismiss();
            dialogNew = new Dialog(context);

        } else {
            dialogNew = new Dialog(context);
        }

        // Android requires window features to be requested before setContentView, so this order
        // must stay.
        dialogNew.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A transparent window background lets the layout's own shape show.
        dialogNew.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogNew.setContentView(R.layout.custom_dialog_booth_find);

        final TextView tvTitleText = (TextView) dialogNew.findViewById(R.id.tv_title);
        tvTitleText.setText(strTitle);

        final LinearLayout priceLinear = (LinearLayout) dialogNew.findViewById(R.id.priceLinear);
        priceLinear.setVisibility(View.GONE);
        final ImageView offerImage = (ImageView) dialogNew.findViewById(R.id.offerImageView);
        spinner = (ProgressBar) dialogNew.findViewById(R.id.loadingBar);
        // The image is loaded only for a non-blank path. The path is appended to a fixed base
        // address, so it is expected to be relative.
        if (!UtilClass.isNullOrBlank(strOfferImageURL) && !strOfferImageURL.equalsIgnoreCase("")) {
            offerImage.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.VISIBLE);
            String image = "https://cms.example/" + strOfferImageURL;
            imageloader.displayImage(image, offerImage, options,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            // Hides the image view while loading, so only the spinner shows until
                            // a callback below swaps them back.
                            spinner.setVisibility(View.VISIBLE);
                            offerImage.setVisibility(View.GONE);

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            spinner.setVisibility(View.GONE);
                            offerImage.setVisibility(View.VISIBLE);
                            // A failed load still shows the image area, filled with white.
                            offerImage.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            spinner.setVisibility(View.GONE);
                            offerImage.setVisibility(View.VISIBLE);
                        }
                    }, new ImageLoadingProgressListener() {

                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                            // Converts bytes to a percent. For example, 30 of 120 gives 25. If
                            // total is 0, the float division makes the result 0 when current is 0
                            // and Integer.MAX_VALUE otherwise.
                            spinner.setProgress(Math.round(100.0f * current / total));
                        }
                    });

        } else {
            offerImage.setVisibility(View.GONE);
            spinner.setVisibility(View.GONE);
        }
        final TextView tvdialogText = (TextView) dialogNew.findViewById(R.id.tv_dialog_text);
        tvdialogText.setText(strChatDis);

        final Button button_viewoffer = (Button) dialogNew.findViewById(R.id.button_viewoffer);
        // The view-offer button is hidden on every call. Its listener below is still attached.
        button_viewoffer.setVisibility(View.GONE);


        TextView btnclose = (TextView) dialogNew.findViewById(R.id.btn_ok);
        // Tints the close button with the current event's header-bar colour, so util.currentevents
        // and its Branding must be set.
        btnclose.setBackgroundColor(util.currentevents.Branding.getHeaderBar());
        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogNew.cancel();
            }
        });


        // A final copy lets the anonymous click listener capture the offer address.
        final String strBoothPriceTap = strOfferUrl;
        button_viewoffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the offer address in an ACTION_VIEW activity when it is not null, then
                // closes the dialog in either case.
                if (strBoothPriceTap != null && strBoothPriceTap.trim() != "") {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(strBoothPriceTap));
                    startActivity(i);
                }
                dialogNew.cancel();
            }
        });

        dialogNew.show();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        final String currentEventID = pref.LoadPreferences(AppPreferences.Storage.CS_CURRENTEVENT.name());
        // Set to true for every push. The forum, help and meeting branches set it back to false
        // before they open their screens.
        UtilClass.isServiceInvoked = true;
        // Stays 0 unless a branch opens a screen. The side menu sync at the end uses this value.
        int menupos = 0;
        Bundle bundle = intent.getExtras();
        String loginid = pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ID.name());

        // With no extras, the login and event checks are skipped and the switch runs on the ids
        // stored by an earlier push.
        if (bundle != null) {
            if (bundle.containsKey("PUSHMSGTYPE") && bundle.getString("PUSHMSGTYPE") != null && bundle.getString("PUSHMSGTYPE").length() > 0) {
                try {
                    screenId = bundle.getString("PUSHMSGTYPE");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (bundle.containsKey("PUSHMSGINSTANCEID") && bundle.getString("PUSHMSGINSTANCEID") != null && bundle.getString("PUSHMSGINSTANCEID").length() > 0) {

                instanceId = bundle.getString("PUSHMSGINSTANCEID");
            }
            // Defaults to "-1". A push without an event id is therefore sent to the event list,
            // unless the stored current event is itself "-1".
            String eventID = "-1";
            if (bundle.containsKey("PUSHMSGEVENTID") && bundle.getString("PUSHMSGEVENTID") != null && bundle.getString("PUSHMSGEVENTID").length() > 0) {

                eventID = bundle.getString("PUSHMSGEVENTID");
            }

            // With no saved login id, the user goes to the login screen with the push extras
            // forwarded, and this activity finishes before any fragment work.
            if (loginid == null || loginid.trim().length() == 0) {
                Intent intentevt = new Intent(this, Login_Activity.class);
                intentevt.putExtras(bundle);
                startActivity(intentevt);
                finish();
                return;
            } else if (!currentEventID.equalsIgnoreCase(eventID)) {
                Intent intentevt = new Intent(this, EventListActivity.class);
                intentevt.putExtras(bundle);
                startActivity(intentevt);
                finish();
                return;
            }
        }



        // Pops the whole back stack, so the screen opened below becomes the root and back does not
        // return to earlier fragments.
        getSupportFragmentManager().popBackStack(null, android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Stays -1 when screenId is null or not numeric, which falls through to the default
        // branch.
        int scrID = -1;
        try {
            if (screenId != null)
                scrID = Integer.parseInt(screenId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Open the screen the push message points to
        switch (scrID) {
            // Announcements: opens only if menu 15 is enabled for the event and a user with a
            // non-blank id is logged in. The instance id is passed as the announcement id.
            case 1:
                if (databaseHandler.getMenuAvailablity(util.currentevents.eventID, String.valueOf(15))) {
                    if (util.user != null && util.user.userID.trim().length() > 0) {
                        Bundle bnd = new Bundle();
                        bnd.putString("ANNOUNCEMENTID", instanceId);
                        mAnnouncementList_Fragment = new AnnouncementList_Fragment();
                        mAnnouncementList_Fragment.setArguments(bnd);
                        util.startFragment(this, mAnnouncementList_Fragment, "AnnouncementList_Fragment", false);
                        menupos = 15;
                        resetFooterBar();
                        setSelectedFooterTab(menupos);
                        break;
                    } else {
                        Toast.makeText(this, "Login and go to News to check your message", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            // Messages: gated on menu 14. The instance id is passed as the sender id.
            case 2:
                if (databaseHandler.getMenuAvailablity(util.currentevents.eventID, String.valueOf(14))) {
                    if (util.user != null && util.user.userID.trim().length() > 0) {
                        mMessage_Fragment = new Message_Fragment();
                        Bundle bnd = new Bundle();
                        bnd.putString("SenderID", instanceId);
                        mMessage_Fragment.setArguments(bnd);
                        util.startFragment(this, mMessage_Fragment, "mMessage_Fragment", false);
                        menupos = 14;
                        resetFooterBar();
                        setSelectedFooterTab(menupos);
                        break;
                    } else {
                        Toast.makeText(this, "Login and go to Messages to check your message", Toast.LENGTH_SHORT).show();

                    }
                }
                break;

            // Forum: gated on menu 13. The instance id is passed as the topic id.
            case 3:
                if (databaseHandler.getMenuAvailablity(util.currentevents.eventID, String.valueOf(13))) {
                    if (util.user != null && util.user.userID.trim().length() > 0) {
                        UtilClass.isServiceInvoked = false;
                        forum_Fragment = new SocialWall_Fragment();
                        Bundle bnd = new Bundle();
                        bnd.putString("topicID", instanceId);
                        forum_Fragment.setArguments(bnd);
                        util.startFragment(this, forum_Fragment, "forum_Fragment", false);
                        menupos = 13;
                        resetFooterBar();
                        setSelectedFooterTab(menupos);
                        break;
                    } else {
                        Toast.makeText(this, "Login and go to Forum to read the comment to your post", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // These types open the same forum screen as type 3. Here the footer is selected before
            // the fragment starts.
            case 4:
            case 15:
            case 16:
                if (databaseHandler.getMenuAvailablity(util.currentevents.eventID, String.valueOf(13))) {
                    if (util.user != null && util.user.userID.trim().length() > 0) {
                        menupos = 13;
                        resetFooterBar();
                        setSelectedFooterTab(menupos);
                        setSelectedFooterTab(R.drawable.icon_footer_forum_selected);
                        UtilClass.isServiceInvoked = false;
                        forum_Fragment = new SocialWall_Fragment();
                        Bundle bnd = new Bundle();
                        bnd.putString("topicID", instanceId);
                        forum_Fragment.setArguments(bnd);
                        util.startFragment(this, forum_Fragment, "forum_Fragment", false);
                        break;
                    } else {
                        Toast.makeText(this, "Login and go to Forum to read the comment to your post", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            // Sessions: gated on menu 5 and on the network. The fragment is opened only when
            // CapacityWaitlistPushDataAsyncTask completes. menupos is not set, so the side menu
            // sync at the end runs right away with 0.
            case 5:
                if (databaseHandler.getMenuAvailablity(util.currentevents.eventID, String.valueOf(5))) {

                    if (UtilClass.isNetworkAvailable(this)) {
                        new CapacityWaitlistPushDataAsyncTask(this, new ProcessTask() {
                            @Override
                            public void completeTask() {
                                SessionListFragment mSessionListFragment = new SessionListFragment();

                                Bundle bnd = new Bundle();
                                bnd.putString("SESSIONID", instanceId);
                                bnd.putString("ISPUSH", "true");
                                mSessionListFragment.setArguments(bnd);
                                util.startFragment(MainHome_Activity.this, mSessionListFragment, "mSessionListFragment", false);
                                resetFooterBar();
                                setSelectedFooterTab(5);
                            }
                        }).execute(util.user.userID, instanceId, util.currentevents.eventID);
                    }
                }
                break;

            // Help settings: gated on menu 32 only, with no login check.
            case 9:
                if (databaseHandler.getMenuAvailablity(util.currentevents.eventID, String.valueOf(32))) {
                    menupos = 32;
                    resetFooterBar();
                    setSelectedFooterTab(menupos);
                    UtilClass.isServiceInvoked = false;
                    mHelpSetting_Fragment = new HelpSetting_Fragment_New();
                    Bundle bnd = new Bundle();
                    bnd.putString("topicID", instanceId);
                    mHelpSetting_Fragment.setArguments(bnd);
                    util.startFragment(this, mHelpSetting_Fragment, "HelpSetting_Fragment", false);
                }
                break;

            // Leaderboard: gated on menu 18. It passes "3" as SELTAB.
            case 12:
                if (databaseHandler.getMenuAvailablity(util.currentevents.eventID, String.valueOf(18))) {
                    menupos = 18;
                    resetFooterBar();
                    setSelectedFooterTab(menupos);
                    mGames_LeaderboardFragment = new Games_LeaderboardFragment();

                    Bundle bndl = new Bundle();
                    bndl.putString("SELTAB", "3");
                    mGames_LeaderboardFragment.setArguments(bndl);
                    util.startFragment(this, mGames_LeaderboardFragment, "mGames_LeaderboardFragment", false);
                }
                break;
            // Meetings: gated on menu 41. When IsNewMeeting is "TRUE", data is refreshed first,
            // and then the meeting is looked up by instance id. TopicID "0" opens the attendee
            // screen and any other value opens the expert screen; if no meeting is found, nothing
            // opens.
            case 14:
                if (databaseHandler.getMenuAvailablity(util.currentevents.eventID, String.valueOf(41))) {
                    menupos = 41;
                    resetFooterBar();
                    setSelectedFooterTab(menupos);
                    UtilClass.isServiceInvoked = false;
                    final Bundle bnd1 = new Bundle();
                    bnd1.putString("MEETINGID", instanceId);
                    if (meetingConfigurationAttendee.IsNewMeeting.equalsIgnoreCase("TRUE")) {
                        bnd1.putBoolean("FROM_PUSH", true);
                        // The fragment choice waits for this task's completeTask, because the
                        // meeting row may only exist after the refresh.
                        new RefreshTask(this, new ProcessTask() {
                            @Override
                            public void completeTask() {
                                meeting = databaseHandler.getSpecificMeeting(util.currentevents.eventID, instanceId);
                                if (meeting != null) {
                                    if (meeting.TopicID.equalsIgnoreCase("0")) {
                                        final MeetingAttendeeInfoFragment meetingAttendeeInfoFragment = new MeetingAttendeeInfoFragment();
                                        meetingAttendeeInfoFragment.setArguments(bnd1);
                                        util.startFragment(MainHome_Activity.this, meetingAttendeeInfoFragment, "meetingAttendeeInfoFragment");
                                    } else {
                                        final MeetingExpertInfoFragment meetingExpertInfoFragment = new MeetingExpertInfoFragment();
                                        meetingExpertInfoFragment.setArguments(bnd1);
                                        util.startFragment(MainHome_Activity.this, meetingExpertInfoFragment, "meetingExpertInfoFragment");
                                    }
                                }
                            }
                        }, false, "3").execute();
                    } else {
                        // Otherwise the meeting details screen opens right away with TABTYPE_PUSH
                        // 0. Like the branch above, it uses the startFragment overload without the
                        // boolean.
                        bnd1.putInt("TABTYPE_PUSH", 0);
                        meetingDetails_Fragment = new MeetingDetails_Fragment();
                        meetingDetails_Fragment.setArguments(bnd1);
                        util.startFragment(MainHome_Activity.this, meetingDetails_Fragment, "MeetingDetails_Fragment");
                    }
                }
                break;
            case 17:
                // Seating: gated on menu 44.
                if (databaseHandler.getMenuAvailablity(util.currentevents.eventID, String.valueOf(44))) {
                    menupos = 44;
                    resetFooterBar();
                    setSelectedFooterTab(menupos);
                    mMySeatingFragment = new MySeatingFragment();
                    util.startFragment(this, mMySeatingFragment, "mMySeatingFragment", false);
                }
                break;
            // Networking: opens with no menu availability or login check and selects menu 36.
            case 25:
                menupos = 36;
                resetFooterBar();
                setSelectedFooterTab(menupos);
                mNetworking_fragment = new Networking_fragment();
                util.startFragment(this, mNetworking_fragment, "mNetworking_fragment", false);

                break;
            default:
                break;
        }

        // Resets the shared screen id once the push is handled.
        util.screenID = "-1";
        // Syncs the side menu with the screen opened above. When nothing opened, or the session
        // screen is still loading, this highlights 0.
        setSelectedIndex(menupos);
        menuSlidingFragment.expandSubMenu(menupos);

        // The sub-list adapter may not exist yet, so it is refreshed only when present.
        if (menuSlidingFragment.listSubAdapter != null) {
            menuSlidingFragment.listSubAdapter.buttonClick();
            menuSlidingFragment.listSubAdapter.notifyDataSetChanged();
        }
    }

}
