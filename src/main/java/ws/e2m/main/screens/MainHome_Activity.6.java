/*
 * Drives the main screen, which holds a menu list pane and a detail pane, and shares state through
 * the UtilClass singleton `util`, the preferences object `pref` and the update executor `service`.
 * Exit goes through a dialog tinted with the current event's branding colour, and confirming it
 * stops the update executor before the activity finishes. Pane widths are set through LinearLayout
 * weights, chosen from orientation, back stack depth and a visibility flag. Beacon notifications
 * take their text from getNotificationMessage, and nothing is posted when that text is empty.
 */
package ws.e2m.main.screens;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.util.Calendar;
import java.util.concurrent.ScheduledExecutorService;
import ws.e2m.main.R;
import ws.e2m.main.models.UpdateDataListener;
import ws.e2m.main.parser.ParserBeaconProduct;
import ws.e2m.main.screens.fragments.MenuList_Fragment;
import ws.e2m.main.screens.fragments.Welcome_Fragment;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Suppresses NewApi lint checks for the whole class, so API-level warnings are not raised for any
 * call in it.
 */
@SuppressLint("NewApi")
public class MainHome_Activity extends BaseActivity implements UpdateDataListener {

    /**
     * Menu list pane; setListVisibility rewrites its weight together with realtabcontent's so the
     * two share the row width.
     */
    public FrameLayout content_listfragment;
    FrameLayout realtabcontent;
    LinearLayout.LayoutParams content_list_params;
    LinearLayout.LayoutParams realtabcontent_params;
    /**
     * Compared only with ORIENTATION_LANDSCAPE in setListVisibility; any other value takes the
     * portrait weights.
     */
    private int orientation;
    private Welcome_Fragment mwelcome;
    private Fragment currentFrag = null;
    /**
     * Starts at 0, so the first back press always shows the toast, because 0 + 3000 is below the
     * current time.
     */
    private long back_pressed_time;
    public UtilClass util = UtilClass.getInstance();
    private MenuList_Fragment menuList_Fragment;
    private boolean isLandscapeDetailsVisible = false;
    public int selectedMenuIndex = 0;
    public boolean isRunningUpdate;
    /**
     * Periodic update executor; shutDownUpdateService shuts it down, nulls it and clears
     * isRunningUpdate.
     */
    private ScheduledExecutorService service;
    public AppPreferences pref;

    /**
     * Needs util.currentevents and its Branding to be non-null, because every text view and the
     * separator take their colour from Branding.getFont().
     */
    public void exitApp() {
        final Dialog alertDialog = new Dialog(this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.custom_alert_dialog);

        TextView tv_cancel = (TextView) alertDialog.findViewById(R.id.tv_cancel);
        TextView tv_yes = (TextView) alertDialog.findViewById(R.id.tv_yes);
        tv_cancel.setTextColor(util.currentevents.Branding.getFont());
        tv_yes.setTextColor(util.currentevents.Branding.getFont());

        TextView alertTitle_txt = (TextView) alertDialog.findViewById(R.id.tv_app_name);
        alertTitle_txt.setTextColor(util.currentevents.Branding.getFont());

        View v_sep = (View) alertDialog.findViewById(R.id.v_sep);
        v_sep.setBackgroundColor(util.currentevents.Branding.getFont());
        tv_yes.setEnabled(true);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        tv_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
                shutDownUpdateService();
                // Sets the singleton's selectedMenuIndex, not this activity's field, so the value
                // outlives the finished activity.
                util.selectedMenuIndex = 1;

                finish();
            }
        });
        if (alertDialog != null && !alertDialog.isShowing())
            alertDialog.show();
    }

    /**
     * A back press within 3000 ms of the previous one closes the screen; otherwise a toast is
     * shown. Example: a press at 10000 stores 10000, and a press at 12500 closes because 13000 >
     * 12500; a press at 14000 would show the toast again instead.
     */
    private void exitAppDoubleTap() {
        if (back_pressed_time + 3000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Toast.makeText(getBaseContext(), "Press the Back key again to Close the App",
                    Toast.LENGTH_SHORT).show();
        }
        // Stored on every press, so the 3000 ms window always counts from the latest press.
        back_pressed_time = System.currentTimeMillis();
    }

    /**
     * Changes the visibility of list fragment for landscape / tab view
     */
    public void setListVisibility(boolean isLandscapeDetailsVisible) {
        // Kept in the field so later callers see the last requested state.
        this.isLandscapeDetailsVisible = isLandscapeDetailsVisible;
        // Back stack depth; only the portrait layout depends on it.
        int cnt = getSupportFragmentManager().getBackStackEntryCount();
        System.out.println("-------COUNT----" + cnt);
        // In landscape both panes stay visible, and both cnt branches assign the same weights, so
        // only the flag decides: 2.5/3.0 shows the details beside the list, and 5.5/0 gives the
        // list the full width.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            content_listfragment.setVisibility(View.VISIBLE);
            realtabcontent.setVisibility(View.VISIBLE);
            content_list_params = (LinearLayout.LayoutParams) content_listfragment
                    .getLayoutParams();
            realtabcontent_params = (LinearLayout.LayoutParams) realtabcontent
                    .getLayoutParams();

            if (cnt > 0) {
                if (isLandscapeDetailsVisible) {
                    content_list_params.weight = 2.5f;
                    realtabcontent_params.weight = 3.0f;
                } else {
                    content_list_params.weight = 5.5f;
                    realtabcontent_params.weight = 0.0f;
                }
            } else {
                if (isLandscapeDetailsVisible) {
                    content_list_params.weight = 2.5f;
                    realtabcontent_params.weight = 3.0f;
                } else {
                    content_list_params.weight = 5.5f;
                    realtabcontent_params.weight = 0.0f;
                }

            }
        } else {
            content_list_params = (LinearLayout.LayoutParams) content_listfragment
                    .getLayoutParams();

            realtabcontent_params = (LinearLayout.LayoutParams) realtabcontent
                    .getLayoutParams();

            // In portrait the details take the full width (list 0, details 5.5) only when the back
            // stack is non-empty and the flag is true. Example: cnt = 0 with the flag true still
            // gives list 5.5 and details 0.
            if (cnt > 0) {
                if (isLandscapeDetailsVisible) {
                    content_list_params.weight = 0.0f;
                    realtabcontent_params.weight = 5.5f;
                } else {
                    content_list_params.weight = 5.5f;
                    realtabcontent_params.weight = 0.0f;
                }
            } else {
                content_list_params.weight = 5.5f;
                realtabcontent_params.weight = 0.0f;

            }
        }


    }


    /**
     * Updates the menu list for the current selected item
     */
    public void updateMenuList() {
        // Only on tablets; invalidateViews redraws the visible rows so the current selection
        // shows. menuList_Fragment must already be set in that case.
        if (util.isTablet)
            menuList_Fragment.list_menu.invalidateViews();
    }


    public void callWelcomeFragment(boolean isLogin) {
        // A non-login call first clears the stored login id and access token to empty strings,
        // then initialises the welcome fragment.
        if (!isLogin) {
            pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ID.name(), "");
            pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name(), "");
        }
        // Created lazily, so later calls reuse the same instance and call init on its createdView.
        if (mwelcome == null) {
            mwelcome = new Welcome_Fragment();
        }
        mwelcome.init(mwelcome.createdView);
    }

    public void setCurrentFragment(Fragment frag) {
        currentFrag = frag;
    }

    public void refreshFragment(Fragment frag) {
        FragmentManager fragMgr = getSupportFragmentManager();
        FragmentTransaction ft = fragMgr.beginTransaction();
        // Detaching and then attaching in one transaction makes the fragment rebuild its view. The
        // commit runs asynchronously, not before this method returns.
        ft.detach(frag);
        ft.attach(frag);
        ft.commit();
    }

    /**
     * Reads the DATA column of the first row for the given content URI and returns that file path,
     * or null when the cursor has no rows.
     */
    public String getVideoPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        String path = null;
        try {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst()) {
                path = cursor.getString(column_index);
            }
        } finally {
            // Closed in finally, so the cursor is released even when the column lookup throws.
            cursor.close();
        }
        return path;
    }

    public void shutDownUpdateService() {

        if (service != null) {
            try {
                // When the executor is already shut down, nothing changes: the reference stays and
                // isRunningUpdate keeps its value.
                if (!service.isShutdown()) {
                    service.shutdown();
                    service = null;
                    isRunningUpdate = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds the text from DeviceCount. A null product, a blank count or 0 gives the empty string,
     * which stops showBeaconNotification. Example: "3" gives "Total 3 people are in this area" and
     * "1" gives the singular form. A non-numeric count throws NumberFormatException.
     */
    private String getNotificationMessage(ParserBeaconProduct lBeaconProduct)
    {
        String message ="";
        int personCount = 0;

        if (lBeaconProduct!=null && !UtilClass.isNullOrBlank(lBeaconProduct.DeviceCount))
        {
            personCount = Integer.parseInt(lBeaconProduct.DeviceCount);
        }
        if (personCount == 0)
        {

        }
        else if (personCount > 1)
        {
            message = "Total "+lBeaconProduct.DeviceCount+" people are in this area";
        }
        else
        {
            message = "Total "+lBeaconProduct.DeviceCount +" person is in this area";
        }
        return message;
    }

    private void showBeaconNotification( ParserBeaconProduct lBeaconProduct) {
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Epoch milliseconds cut down to an int; it is used as the notification id, so calls in
        // different milliseconds post separate notifications instead of replacing one another.
        int when = (int)Calendar.getInstance().getTimeInMillis();
        CharSequence message;
        CharSequence title = this.getString(R.string.app_name);
        int icon = R.mipmap.ic_launcher;
        message = getNotificationMessage(lBeaconProduct);
        // An empty message means nothing is posted.
        if (message.toString().trim().length() != 0) {
            NotificationCompat.Builder notification = new NotificationCompat.Builder(this)
                    .setSmallIcon(icon)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setSound(soundUri);
            notification.setAutoCancel(true);

            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notification.setAutoCancel(true);
            // Tapping the notification reopens this activity and clears any activities above it.
            Intent notificationIntent = new Intent(this, MainHome_Activity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            Bundle remoteBundle = new Bundle();
            remoteBundle.putString("COMINGFROM", "PUSHMESSAGE");
            remoteBundle.putString("PUSHMSGTYPE", "25");
            // Needs util.currentevents to be non-null.
            remoteBundle.putString("PUSHMSGEVENTID", util.currentevents.eventID);
            // Adds an extra keyed and valued by the current truncated time, so each bundle
            // differs.
            remoteBundle.putString(String.valueOf((int)Calendar.getInstance().getTimeInMillis()),
                    String.valueOf((int)Calendar.getInstance().getTimeInMillis()));

            notificationIntent.putExtras(remoteBundle);

            // Intent equality ignores extras, so with request code 0 and FLAG_UPDATE_CURRENT each
            // new notification swaps its extras into the one shared PendingIntent. Older
            // notifications then open with the newest extras.
            PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setContentIntent(intent);
            NotificationManager notificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(when, notification.build());
        }
    }
}
