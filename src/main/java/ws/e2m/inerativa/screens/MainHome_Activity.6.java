package ws.e2m.inerativa.screens;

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
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.UpdateDataListener;
import ws.e2m.inerativa.parser.ParserBeaconProduct;
import ws.e2m.inerativa.screens.fragments.MenuList_Fragment;
import ws.e2m.inerativa.screens.fragments.Welcome_Fragment;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

@SuppressLint("NewApi")
public class MainHome_Activity extends BaseActivity implements UpdateDataListener {

    private MenuList_Fragment menuList_Fragment;

    private ScheduledExecutorService service;

    public FrameLayout content_listfragment ;

    public AppPreferences pref;

    LinearLayout.LayoutParams content_list_params;
    LinearLayout.LayoutParams realtabcontent_params;
    public int selectedMenuIndex = 0;

    private long back_pressed_time;
    private int orientation;
    FrameLayout realtabcontent;
    private Welcome_Fragment mwelcome;
    private Fragment currentFrag=null;

    public UtilClass util = UtilClass.getInstance();

    private boolean isLandscapeDetailsVisible = false;

    public boolean isRunningUpdate;

    public void exitApp() {
        final Dialog alertDialog = new Dialog(this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.custom_alert_dialog);
        TextView tv_cancel = (TextView) alertDialog.findViewById(R.id.tv_cancel);
        TextView tv_yes = (TextView) alertDialog.findViewById(R.id.tv_yes);

        tv_cancel.setTextColor(util.currentevents.Branding.getFont());
        tv_yes.setTextColor(util.currentevents.Branding.getFont());
        ((TextView)alertDialog.findViewById(R.id.tv_app_name)).setTextColor(util.currentevents.Branding.getFont());
        alertDialog.findViewById(R.id.v_sep).setBackgroundColor(util.currentevents.Branding.getFont());

        tv_yes.setEnabled(true);

        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
            }
        });

        tv_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // The update executor is stopped before finishing so no scheduled update runs
                // after the activity closes.
                shutDownUpdateService();
                UtilClass.selectedMenuIndex = 1;
                finish();
            }
        });
        if (alertDialog != null) {
            if (!alertDialog.isShowing())
                alertDialog.show();
        }
    }

    private void exitAppDoubleTap() {

        // For Double Back code.............(Press Back Twice for Exit)
        if (back_pressed_time + 3000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Toast.makeText(getBaseContext(),
                    "Press the Back key again to Close the App",
                    Toast.LENGTH_SHORT).show();
        }

        // Updated on every press, so each press restarts the 3-second window.
        back_pressed_time = System.currentTimeMillis();
    }

    /**
     * @param isDetailsVisible the isDetailsVisible to set
     */
    public void setListVisibility(boolean isDetailsVisible) {
        this.isLandscapeDetailsVisible = isDetailsVisible;
        int cnt=getSupportFragmentManager().getBackStackEntryCount();
        System.out.println("-------COUNT----"+cnt);
        // In landscape both panes stay visible and share width by weight: 2.5 list to 3 details
        // when details are shown, otherwise the list takes all the weight (5.5 to 0).
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            content_listfragment.setVisibility(View.VISIBLE);
            realtabcontent.setVisibility(View.VISIBLE);
            content_list_params = (LinearLayout.LayoutParams) content_listfragment.getLayoutParams();
            realtabcontent_params = (LinearLayout.LayoutParams) realtabcontent.getLayoutParams();

            if(cnt>0){
                if (isLandscapeDetailsVisible) {
                    content_list_params.weight = 2.5f;
                    realtabcontent_params.weight = 3f;
                } else {
                    content_list_params.weight = 5.5f;
                    realtabcontent_params.weight = 0;
                }
            }
            else{
                if (isLandscapeDetailsVisible) {
                    content_list_params.weight = 2.5f;
                    realtabcontent_params.weight = 3f;
                } else {
                    content_list_params.weight = 5.5f;
                    realtabcontent_params.weight = 0;
                }
            }

        } else {

            // In portrait only one pane gets weight: details take it all (0 to 5.5) only when
            // details are visible and the back stack is not empty.
            content_list_params = (LinearLayout.LayoutParams) content_listfragment.getLayoutParams();
            realtabcontent_params = (LinearLayout.LayoutParams) realtabcontent.getLayoutParams();

            if(cnt>0){
                if (isLandscapeDetailsVisible) {
                    content_list_params.weight = 0;
                    realtabcontent_params.weight = 5.5f;
                } else {
                    content_list_params.weight = 5.5f;
                    realtabcontent_params.weight = 0;
                }
            }
            else{
                content_list_params.weight = 5.5f;
                realtabcontent_params.weight = 0;
            }
        }

    }

    public void updateMenuList() {
        if (util.isTablet) {
            menuList_Fragment.list_menu.invalidateViews();
        }
    }

    public void callWelcomeFragment(boolean isLogin){
        if (!isLogin) {
            // When not logged in, the stored login ID and access token are overwritten with empty
            // strings before the welcome screen is reinitialised.
            pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ID.name(),"");
            pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name(),"");
        }
        // The existing welcome fragment is reused; a new one is created only on first use.
        if(mwelcome == null){
            mwelcome = new Welcome_Fragment();
        }
        mwelcome.init(mwelcome.createdView);
    }

    public void setCurrentFragment(Fragment ft){
        this.currentFrag = ft;
    }
    public void refreshFragment(Fragment frag){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Detaching and attaching in one transaction makes the fragment rebuild its view without
        // being replaced.
        ft.detach(frag);
        ft.attach(frag);
        ft.commit();
    }

    public String getVideoPath(Uri uri) {

        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        // Throws IllegalArgumentException if the result has no DATA column; the value comes from
        // the first row only.
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    public void shutDownUpdateService() {
        if(service!=null) {
            try {
                // shutdown() lets already submitted tasks finish but accepts no new ones; the
                // field and flag are reset only on this path.
                if(!service.isShutdown()) {
                    service.shutdown();
                    service = null;
                    isRunningUpdate = false;
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    private String getNotificationMessage(ParserBeaconProduct lBeaconProduct){
        String message = "";
        int personCount =0;
        // A null product or blank count leaves the count at 0; a non-numeric count makes parseInt
        // throw NumberFormatException.
        if(lBeaconProduct != null && !UtilClass.isNullOrBlank(lBeaconProduct.DeviceCount)){
            personCount = Integer.parseInt(lBeaconProduct.DeviceCount);
        }

        // Zero yields an empty message; for example "1" gives "Total 1 person is in this area" and
        // "3" gives "Total 3 people are in this area".
        if (personCount != 0) {
            if (personCount > 1) {
                message = "Total "+lBeaconProduct.DeviceCount +" people are in this area";
            } else {
                message = "Total "+lBeaconProduct.DeviceCount +" person is in this area";
            }
        }
        return message;
    }
    private void showBeaconNotification(ParserBeaconProduct lBeaconProduct) {

        Uri soundUri = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The id is the current time in milliseconds truncated to int, so notifications posted at
        // different moments get separate ids and do not replace each other.
        int mNotificationId = (int) Calendar.getInstance().getTimeInMillis();
        // initializing the title, text and icon
        String title = getString(R.string.app_name);
        int icon = R.mipmap.ic_launcher;
        String message =getNotificationMessage(lBeaconProduct);

        // An empty message means no notification is posted.
        if (message.trim().length() == 0) {
            // no notification...
        } else {

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                    this).setSmallIcon(icon).setContentTitle(title)
                    .setContentText(message).setSound(soundUri);

            mBuilder.setAutoCancel(true);

            Uri uri = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            mBuilder.setAutoCancel(true);

            Intent notificationIntent = new Intent(MainHome_Activity.this,
                    MainHome_Activity.class);
            // If this activity is already in the task, activities above it are cleared when the
            // notification is opened.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();
            bundle.putString("COMINGFROM", "PUSHMESSAGE");
            bundle.putString("PUSHMSGTYPE", "25");
            bundle.putString("PUSHMSGEVENTID",util.currentevents.eventID);
            bundle.putString(String.valueOf((int) Calendar.getInstance().getTimeInMillis()), String.valueOf((int) Calendar.getInstance().getTimeInMillis()));
            notificationIntent.putExtras(bundle);

            // With request code 0, and extras ignored when intents are matched,
            // FLAG_UPDATE_CURRENT replaces the extras of any earlier pending intent from here, so
            // every open notification launches with the latest bundle.
            PendingIntent intent = PendingIntent.getActivity(this, 0,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(intent);

            // Gets an instance of the NotificationManager service
            NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Builds the notification and issues it.
            mNotifyMgr.notify(mNotificationId, mBuilder.build());
        }
    }

}
