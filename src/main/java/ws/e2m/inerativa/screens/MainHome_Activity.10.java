package ws.e2m.inerativa.screens;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.MoreItemNew;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Event;
import ws.e2m.inerativa.models.EventBranding;
import ws.e2m.inerativa.models.EventMediaInfo;
import ws.e2m.inerativa.models.Menu;
import ws.e2m.inerativa.models.Notification;
import ws.e2m.inerativa.models.ProfileUser;
import ws.e2m.inerativa.models.UpdateDataListener;
import ws.e2m.inerativa.screens.fragments.AgendaList_Fragment;
import ws.e2m.inerativa.screens.fragments.ExpandableMenuListFragment;
import ws.e2m.inerativa.uielements.CustomAnimator;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * The Class MainHome_Activity.
 */
@SuppressLint("NewApi")
public class MainHome_Activity extends BaseActivity implements UpdateDataListener {

    /* class variables */
    public UtilClass util = UtilClass.getInstance();
    public static TextView tv_notif_count;
    public ImageView img_place1, img_place2, img_place3, img_place4, img_place5;
    public TextView txt_place1, txt_place2, txt_place3, txt_place4, txt_place5,tv_badge1,tv_badge2,tv_badge3,tv_badge4,tv_badge5;
    private LinearLayout place1, place2, place3, place4, place5;
    private View view1;

    //Child items in the menu...
    private ArrayList<MoreItemNew> footerDataHeader = new ArrayList<>();
    HashMap<Integer, Integer> organiseFooter;

    /** The side drawer fragment. */
    public ExpandableMenuListFragment menuSlidingFragment;
    public RelativeLayout include_no_internet;

    BroadcastReceiver br;
    TabHost tabhost;
    public Dialog dialogError;

    public DataBaseHandler databaseHandler;

    public AppPreferences pref;
    public Context mContext;


    
    // Update listener...
    public MyInterface myInterface;

    //Treasure hunt update listeners...
    public TreasureHuntInterface mTreasureHuntInterface;
    public interface TreasureHuntInterface{
        public void updateTreasurHuntBeacons(String pTreasureCode, String pUniid, String pMinor, String pMajor);
    }
    /**
     * Each setter keeps a single listener, replacing the previous one. Passing null removes it.
     */
    public void setTreasureHuntInterfaceListener(TreasureHuntInterface listener){
        this.mTreasureHuntInterface=listener;
    }

    //Immediate attendee's refresh...
    public AttendeeInterface attendeeInterface;
    public interface AttendeeInterface{
        public void updateAttendeeList(String pLatestAttDate);
    }
    public void setAttendeeListener(AttendeeInterface listener){
        this.attendeeInterface=listener;
    }

    //Beacon location update listener...
    public interface BeaconLocationListener{     
        public void updateBeaconLocation(String pUniid, String pMinor, String pMajor, String pRSSI);       
    }
    public BeaconLocationListener mBeaconLocationListener;
    public void setBeaconLocationListener(BeaconLocationListener mBeaconLocationListener) {
        this.mBeaconLocationListener = mBeaconLocationListener;
    }

    public interface MyInterface{
        public void update();
    };
    public void setMyInterfaceListener(MyInterface listener){
        this.myInterface=listener;
    }

    // Data refresh listener...
    public RefreshDataInterface mRefreshDataInterface;
    public interface RefreshDataInterface{
        public void updateData();
    }
    public void setRefreshDataInterfaceListener(RefreshDataInterface listener){
        this.mRefreshDataInterface=listener;
    }

    /**
     * Rebuilds the footer from the database for the current event. Both collections are cleared
     * before refilling, so repeated calls never add duplicate entries. The current event is
     * replaced only when the lookup returns at least one row; otherwise the previous
     * util.currentevents is kept. The database handle is closed only on the success path.
     */
    public void populateFooterData() {
        try {
            databaseHandler.open();
            String eventID = pref.LoadPreferences(AppPreferences.Storage.CS_CURRENTEVENT.name());
            String storedUserID = pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ID.name());
            ArrayList<Event> originalEventList = databaseHandler.getAllEvent(eventID, storedUserID);
            ProfileUser user = databaseHandler.getUserByID(storedUserID, "");
            util.user = user;
            if (originalEventList != null && !originalEventList.isEmpty()) {
                util.currentevents = originalEventList.get(0);
            }

            footerDataHeader.clear();
            ArrayList<Menu> arr_conflist = databaseHandler.populateFooter(util.currentevents.eventID);
            organiseFooter.clear();
            for (int d = 0; d < arr_conflist.size(); d++) {
                Menu menu = arr_conflist.get(d);
                // Maps each menu ID to its 1-based footer slot in query order. For example, menus
                // with IDs 12, 7 and 30 give {12→1, 7→2, 30→3}, so setSelectedFooterTab(7)
                // highlights slot 2. menuID must be a numeric string. A NumberFormatException is
                // not caught by the SQLException handler below.
                organiseFooter.put(Integer.parseInt(menu.menuID), d+1);
                String fileImagePathforSub = menu.MenuLocalPath;
                // decodeFile returns null when the file is missing or cannot be decoded. The slot
                // then shows no icon.
                Bitmap bmpforSub = BitmapFactory.decodeFile(fileImagePathforSub);
                footerDataHeader.add(new MoreItemNew(menu.menuName, bmpforSub, Integer.parseInt(menu.menuID), 0));
            }
            databaseHandler.close();
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void setFooterTab() {

        if (!footerDataHeader.isEmpty()) {
            view1.setVisibility(View.VISIBLE);

            // One drawable is shared as the background of every badge. The large corner radius
            // gives the badge rounded ends in the event's top-bar colour.
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(270);
            shape.setColor(util.currentevents.Branding.getTopBar());

            // Only sizes 1 to 5 match a case, because the footer has five fixed slots. Any other
            // size fills no slot. Slots are only made visible here and none is hidden, so a slot
            // shown by an earlier, longer list stays visible.
            switch (footerDataHeader.size()) {
                case 1:
                    place1.setVisibility(View.VISIBLE);
                    txt_place1.setText(footerDataHeader.get(0).arr_name);
                    img_place1.setImageBitmap(footerDataHeader.get(0).arr_img);
                    img_place1.setColorFilter(getResources().getColor(R.color.footer_icon_color));

                    tv_badge1.setBackground(shape);
                    break;
                case 2:
                    place1.setVisibility(View.VISIBLE);
                    txt_place1.setText(footerDataHeader.get(0).arr_name);
                    img_place1.setImageBitmap(footerDataHeader.get(0).arr_img);
                    place2.setVisibility(View.VISIBLE);
                    txt_place2.setText(footerDataHeader.get(1).arr_name);
                    img_place2.setImageBitmap(footerDataHeader.get(1).arr_img);

                    img_place1.setColorFilter(getResources().getColor(R.color.footer_icon_color));
                    img_place2.setColorFilter(getResources().getColor(R.color.footer_icon_color));

                    tv_badge1.setBackground(shape);
                    tv_badge2.setBackground(shape);
                    break;
                case 3:
                    place1.setVisibility(View.VISIBLE);
                    txt_place1.setText(footerDataHeader.get(0).arr_name);
                    img_place1.setImageBitmap(footerDataHeader.get(0).arr_img);
                    place2.setVisibility(View.VISIBLE);
                    txt_place2.setText(footerDataHeader.get(1).arr_name);
                    img_place2.setImageBitmap(footerDataHeader.get(1).arr_img);
                    place3.setVisibility(View.VISIBLE);
                    txt_place3.setText(footerDataHeader.get(2).arr_name);
                    img_place3.setImageBitmap(footerDataHeader.get(2).arr_img);

                    img_place1.setColorFilter(getResources().getColor(R.color.footer_icon_color));
                    img_place2.setColorFilter(getResources().getColor(R.color.footer_icon_color));
                    img_place3.setColorFilter(getResources().getColor(R.color.footer_icon_color));

                    tv_badge1.setBackground(shape);
                    tv_badge2.setBackground(shape);
                    tv_badge3.setBackground(shape);
                    break;
                case 4:
                    place1.setVisibility(View.VISIBLE);
                    txt_place1.setText(footerDataHeader.get(0).arr_name);
                    img_place1.setImageBitmap(footerDataHeader.get(0).arr_img);
                    place2.setVisibility(View.VISIBLE);
                    txt_place2.setText(footerDataHeader.get(1).arr_name);
                    img_place2.setImageBitmap(footerDataHeader.get(1).arr_img);
                    place3.setVisibility(View.VISIBLE);
                    txt_place3.setText(footerDataHeader.get(2).arr_name);
                    img_place3.setImageBitmap(footerDataHeader.get(2).arr_img);
                    place4.setVisibility(View.VISIBLE);
                    txt_place4.setText(footerDataHeader.get(3).arr_name);
                    img_place4.setImageBitmap(footerDataHeader.get(3).arr_img);

                    img_place1.setColorFilter(getResources().getColor(R.color.footer_icon_color));
                    img_place2.setColorFilter(getResources().getColor(R.color.footer_icon_color));
                    img_place3.setColorFilter(getResources().getColor(R.color.footer_icon_color));
                    img_place4.setColorFilter(getResources().getColor(R.color.footer_icon_color));

                    tv_badge1.setBackground(shape);
                    tv_badge2.setBackground(shape);
                    tv_badge3.setBackground(shape);
                    tv_badge4.setBackground(shape);
                    break;
                case 5:
                    place1.setVisibility(View.VISIBLE);
                    txt_place1.setText(footerDataHeader.get(0).arr_name);
                    img_place1.setImageBitmap(footerDataHeader.get(0).arr_img);
                    place2.setVisibility(View.VISIBLE);
                    txt_place2.setText(footerDataHeader.get(1).arr_name);
                    img_place2.setImageBitmap(footerDataHeader.get(1).arr_img);
                    place3.setVisibility(View.VISIBLE);
                    txt_place3.setText(footerDataHeader.get(2).arr_name);
                    img_place3.setImageBitmap(footerDataHeader.get(2).arr_img);
                    place4.setVisibility(View.VISIBLE);
                    txt_place4.setText(footerDataHeader.get(3).arr_name);
                    img_place4.setImageBitmap(footerDataHeader.get(3).arr_img);
                    place5.setVisibility(View.VISIBLE);
                    txt_place5.setText(footerDataHeader.get(4).arr_name);
                    img_place5.setImageBitmap(footerDataHeader.get(4).arr_img);

                    img_place1.setColorFilter(getResources().getColor(R.color.footer_icon_color));
                    img_place2.setColorFilter(getResources().getColor(R.color.footer_icon_color));
                    img_place3.setColorFilter(getResources().getColor(R.color.footer_icon_color));
                    img_place4.setColorFilter(getResources().getColor(R.color.footer_icon_color));
                    img_place5.setColorFilter(getResources().getColor(R.color.footer_icon_color));

                    tv_badge1.setBackground(shape);
                    tv_badge2.setBackground(shape);
                    tv_badge3.setBackground(shape);
                    tv_badge4.setBackground(shape);
                    tv_badge5.setBackground(shape);
                    break;
            }

            // Runs after the switch so that it overrides any badge made visible there.
            if (!UtilClass.SHOW_BELL) {
                tv_badge1.setVisibility(View.GONE);
                tv_badge2.setVisibility(View.GONE);
                tv_badge3.setVisibility(View.GONE);
                tv_badge4.setVisibility(View.GONE);
                tv_badge5.setVisibility(View.GONE);
            }

            // Must come after the switch. The switch paints every icon in the default footer
            // colour, and this call then applies the branded colour to the selected slot.
            setSelectedFooterTab(UtilClass.selectedMenuIndex);
        }
    }

    //set particular child item tab footer...
    public void setSelectedFooterTab(int item){

        //set branding color...
        if(util.currentevents !=null && util.currentevents.Branding!=null) {
            EventBranding ev = util.currentevents.Branding;
            if (ev != null && organiseFooter != null && organiseFooter.get(item) != null) {
                switch (organiseFooter.get(item)) {
                    case 1:
                        img_place1.setColorFilter(util.currentevents.Branding.getIconback());
                        txt_place1.setTextColor(ev.getIconback());
                        place1.setBackgroundColor(getResources().getColor(R.color.white));
                        break;
                    case 2:
                        img_place2.setColorFilter(util.currentevents.Branding.getIconback());
                        txt_place2.setTextColor(ev.getIconback());
                        place2.setBackgroundColor(getResources().getColor(R.color.white));
                        break;
                    case 3:
                        img_place3.setColorFilter(util.currentevents.Branding.getIconback());
                        txt_place3.setTextColor(ev.getIconback());
                        place3.setBackgroundColor(getResources().getColor(R.color.white));
                        break;
                    case 4:
                        img_place4.setColorFilter(util.currentevents.Branding.getIconback());
                        txt_place4.setTextColor(ev.getIconback());
                        place4.setBackgroundColor(getResources().getColor(R.color.white));
                        break;
                    case 5:
                        img_place5.setColorFilter(util.currentevents.Branding.getIconback());
                        txt_place5.setTextColor(ev.getIconback());
                        place5.setBackgroundColor(getResources().getColor(R.color.white));
                        break;
                }
            }
        }
    }

    /**
     * Returns all five slots to their unselected look: default icon and text colour with a
     * transparent background.
     */
    public void resetFooterBar() {
        img_place1.setColorFilter(getResources().getColor(R.color.footer_icon_color));
        img_place2.setColorFilter(getResources().getColor(R.color.footer_icon_color));
        img_place3.setColorFilter(getResources().getColor(R.color.footer_icon_color));
        img_place4.setColorFilter(getResources().getColor(R.color.footer_icon_color));
        img_place5.setColorFilter(getResources().getColor(R.color.footer_icon_color));

        place1.setBackgroundColor(Color.TRANSPARENT);
        place2.setBackgroundColor(Color.TRANSPARENT);
        place3.setBackgroundColor(Color.TRANSPARENT);
        place4.setBackgroundColor(Color.TRANSPARENT);
        place5.setBackgroundColor(Color.TRANSPARENT);

        txt_place1.setTextColor(getResources().getColor(R.color.footer_icon_color));
        txt_place2.setTextColor(getResources().getColor(R.color.footer_icon_color));
        txt_place3.setTextColor(getResources().getColor(R.color.footer_icon_color));
        txt_place4.setTextColor(getResources().getColor(R.color.footer_icon_color));
        txt_place5.setTextColor(getResources().getColor(R.color.footer_icon_color));
    }

    public boolean onOptionsItemSelected(int item) {
        // full-screen touch mode for the sliding menu
        sm.setTouchModeAbove(1);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean selfHandledFlag;

        // Item ID 1 is consumed here. Every other ID is passed to the superclass, which decides
        // whether it is handled.
        switch (item.getItemId()) {
            case 1:
                sm.toggle();
                selfHandledFlag = true;
                break;
            default:
                selfHandledFlag = super.onOptionsItemSelected(item);
                break;
        }

        return selfHandledFlag;
    }

    @Override
    public void onDataUpdated(Fragment frag) {
        // Only the agenda fragment reacts. Any other fragment is ignored.
        if (frag instanceof AgendaList_Fragment) {
            System.out.println("======updating AgendaList_Fragment=============");
            ((AgendaList_Fragment) frag).doUpdateScreen();
        }
    }

    public void refreshMenu() {

        if(menuSlidingFragment!=null) {
            // Data is reloaded before both adapters are notified, so the lists redraw with the new
            // content.
            menuSlidingFragment.populateData();
            menuSlidingFragment.listSubAdapter.notifyDataSetChanged();
            menuSlidingFragment.listMainAdapter.notifyDataSetChanged();
        }
    }

    public void showBluetoothMessage() {

        // The click handlers below read dialogError rather than a local variable, so a later call
        // replaces the dialog they act on. The styling lines need util.currentevents and its
        // Branding to be non-null.
        dialogError = new Dialog(mContext);
        dialogError.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogError.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogError.setContentView(R.layout.custom_bluetooth_dialog);

        TextView tv_dialog_text = (TextView) dialogError.findViewById(R.id.tv_dialog_text);
        tv_dialog_text.setText("Please enable bluetooth to access this feature");

        TextView btnOk = (TextView) dialogError.findViewById(R.id.text_ok);
        final TextView btncancel = (TextView) dialogError.findViewById(R.id.text_cancel);

        btncancel.setTextColor(util.currentevents.Branding.getFont());
        btnOk.setTextColor(util.currentevents.Branding.getFont());
        ((TextView) dialogError.findViewById(R.id.tv_app_name)).setTextColor(util.currentevents.Branding.getFont());
        dialogError.findViewById(R.id.v_sep).setBackgroundColor(util.currentevents.Branding.getFont());
        // if button is clicked, close the custom dialog
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The isFinishing check keeps the dialog from being touched once the activity
                    // is closing. OK cancels the dialog before opening the system Bluetooth
                    // settings.
                    if (dialogError != null && !isFinishing()) {
                        dialogError.cancel();
                        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                        startActivity(intent);
                    }
                } catch (Exception ee) {

                }
            }
        });
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (dialogError != null && !isFinishing()) {
                        dialogError.cancel();
                    }
                } catch (Exception ee) {
                    dialogError.cancel();
                }

            }
        });
        dialogError.show();

    }

    public void setBackground(View pView) {
        String eventID;
        int bacType = 1;
        try {
            eventID = pref.LoadPreferences(AppPreferences.Storage.CS_CURRENTEVENT.name());

            databaseHandler.open();
            EventMediaInfo evtmediainfo = null;
            /*Set Background image for Device*/
            ArrayList<EventMediaInfo> mlist = databaseHandler.getSplashInfo(UtilClass.devicesize.x + "px", UtilClass.devicesize.y + "px", util.currentevents.eventID);
            // Looks up splash media for the exact screen size in pixels first, for example
            // "1080px" and "1920px". If none is found, it falls back to the 1080×1920 set.
            if (mlist == null || (mlist != null && mlist.isEmpty())) {
                mlist = databaseHandler.getSplashInfo("1080px", "1920px", util.currentevents.eventID);
            }
            databaseHandler.close();

            if (mlist != null) {
                // The loop stops at the first entry whose Type is "3", so evtmediainfo holds that
                // entry when bacType is 2. With no such entry, bacType stays 1 and the stored
                // background colour is used.
                for (int i = 0; i < mlist.size(); i++) {
                    evtmediainfo = mlist.get(i);
                    if (evtmediainfo.Type.equals("3")) {
                        bacType = 2;
                        break;
                    } else {
                        bacType = 1;
                    }
                }
            }

            if (bacType == 2) {
                // Splits the media URI into name and extension and rebuilds the local path. For
                // example, ".../media/banner.png" gives fileName "banner" and extension "png",
                // resolved inside the event's splash folder. A final segment without a dot makes
                // substring throw, and the outer catch then leaves the background unchanged.
                String extension = evtmediainfo.URI.substring(evtmediainfo.URI.lastIndexOf(".") + 1).trim();
                String fullfileName = evtmediainfo.URI.substring(evtmediainfo.URI.lastIndexOf('/') + 1, evtmediainfo.URI.length());
                String fName = fullfileName.substring(0, fullfileName.lastIndexOf('.'));
                String fileName = fName;
                String path = util.setMckSplashDirpath("", evtmediainfo.folderName, eventID) + "/" + fileName + "." + extension;
                // The image goes on the tab host, while the colour branch below styles pView.
                tabhost.setBackground(Drawable.createFromPath(path));
            } else if (bacType == 1) {
                databaseHandler.open();
                String backColor = databaseHandler.getBackColor(eventID);
                if (backColor != null) {
                    // Color.parseColor throws on a malformed string. The outer catch absorbs this,
                    // and the colour is then left as it was.
                    pView.setBackgroundColor(Color.parseColor(backColor));
                }
                databaseHandler.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs a Base64 SHA-1 digest of each signing certificate of this package. Base64.DEFAULT
     * appends a line break. Both lookup failures are ignored, so nothing is logged in those cases.
     */
    public static void showHashKey(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    "ws.e2m.inerativa",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.v("KeyHash: ",Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }

    CustomAnimator ticker;
    public void callCustomAnimator() {
        // Must be called after a layout containing R.id.ticker has been set, otherwise
        // findViewById yields null.
        ticker = (CustomAnimator) findViewById(R.id.ticker);
        ticker.resumeTicker();
    }

    /**
     * Any receiver from an earlier call is unregistered before a new one is created, so at most
     * one connectivity receiver is registered at a time.
     */
    public void checkInternetConnection(){
        if(br!=null){
            unregisterReceiver(br);
            br=null;
        }
        br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bx = intent.getExtras();
                // Reads the network info that connectivity broadcasts carry under the
                // "networkInfo" extra. Every state other than CONNECTED, including CONNECTING,
                // shows the no-internet banner.
                NetworkInfo nwInfo = bx.getParcelable("networkInfo");
                NetworkInfo.State state = nwInfo.getState();
                Log.d("TEST Internet", nwInfo.toString()+" "+state.toString());
                if(state== NetworkInfo.State.CONNECTED){

                    include_no_internet.setVisibility(View.GONE);
                }
                else
                {

                    include_no_internet.setVisibility(View.VISIBLE);
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        try {
            registerReceiver(br, intentFilter);
        }
        catch (IllegalArgumentException e){
            e.printStackTrace();
        }
    }

    /**
     * Writes to the static tv_notif_count, so that view must have been assigned before this
     * broadcast arrives. util must also already hold a current event and user.
     */
    public static class NotificationReceiver extends BroadcastReceiver
    {
        DataBaseHandler dBaseHandler;
        UtilClass mutil;

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Hidden first, so the count is shown only when the query returns at least one
            // notification. The count is the list size.
            tv_notif_count.setVisibility(View.GONE);
            dBaseHandler = DataBaseHandler.getInstance(context);
            mutil = UtilClass.getInstance(false);
            ArrayList<Notification> notificationslist = dBaseHandler.getAllNotification(mutil.currentevents.eventID, mutil.user.userID, "1", "", "");
            if (notificationslist != null && !notificationslist.isEmpty()) {
                tv_notif_count.setVisibility(View.VISIBLE);
                tv_notif_count.setText("" + notificationslist.size());
            }
        }
    };

    /**
     * Compares the package of the top activity in the most recent task with this app's package.
     * Returns true only when they differ. An empty task list counts as foreground.
     */
    public static boolean isApplicationSentToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
