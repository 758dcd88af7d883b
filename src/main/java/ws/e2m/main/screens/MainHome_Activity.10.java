/*
 * Runs the app's main home screen. The screen has a footer bar of up to five slots, a slide-out
 * menu and a banner that shows when the connection drops, and it hosts fragments. setFooterTab
 * fills the slots from footerDataHeader, then hands off to setSelectedFooterTab, which uses
 * organiseFooter to turn a menu index into a slot to highlight; resetFooterBar clears that
 * highlight. Fragments and other screens register single-slot listeners here to receive beacon,
 * attendee, treasure-hunt and refresh callbacks. Helpers build a Bluetooth prompt dialog, pick the
 * screen background from stored media or a colour, and track connectivity and notification counts
 * through broadcast receivers.
 */
package ws.e2m.main.screens;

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
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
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
import ws.e2m.main.R;
import ws.e2m.main.adapters.MoreItemNew;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.EventBranding;
import ws.e2m.main.models.EventMediaInfo;
import ws.e2m.main.models.Notification;
import ws.e2m.main.models.UpdateDataListener;
import ws.e2m.main.screens.fragments.AgendaList_Fragment;
import ws.e2m.main.screens.fragments.ExpandableMenuListFragment;
import ws.e2m.main.uielements.CustomAnimator;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

@SuppressLint("NewApi")
public class MainHome_Activity extends BaseActivity implements UpdateDataListener{

	public Context mContext;
	public UtilClass util=UtilClass.getInstance();
	TabHost tabhost;

	public Dialog dialogError;
	public DataBaseHandler databaseHandler;

	public AppPreferences pref;
	public ExpandableMenuListFragment menuSlidingFragment;

	public RelativeLayout include_no_internet;
	private LinearLayout place1,place2,place3,place4,place5;
	public ImageView img_place1,img_place2,img_place3,img_place4,img_place5;
	public TextView txt_place1,txt_place2,txt_place3,txt_place4,txt_place5;
	public TextView tv_badge1,tv_badge2,tv_badge3,tv_badge4,tv_badge5;
	/**
	 * Static so that the static NotificationReceiver can reach it without an activity instance; it
	 * must be assigned before that receiver fires, or onReceive fails on the first call.
	 */
	public static TextView tv_notif_count;
	BroadcastReceiver br;
	private View view1;

	/**
	 * Entries in footer order: entry 0 fills slot 1, entry 1 fills slot 2, and so on. Only sizes 1
	 * to 5 are laid out by setFooterTab.
	 */
	private ArrayList<MoreItemNew> footerDataHeader=new ArrayList<>();
	/**
	 * Maps a menu index to a footer slot number from 1 to 5. An index with no entry means no
	 * footer slot is highlighted for it.
	 */
	HashMap<Integer,Integer> organiseFooter;

	CustomAnimator ticker;

	/**
	 * Does nothing on an empty list. With n entries from 1 to 5, it shows the first n slots and
	 * gives each its name, bitmap and neutral icon tint. It also sets a shared rounded badge
	 * background coloured with the event's top-bar colour. For a size above 5 no case matches, so
	 * no slot is filled, but the badge and selection steps below still run.
	 */
	public void setFooterTab(){
		if(!footerDataHeader.isEmpty()){
			view1.setVisibility(View.VISIBLE);
			// One drawable instance is shared by every badge set in the switch; a radius of 270 is
			// large enough to make small badges fully round.
			GradientDrawable shape = new GradientDrawable();
			shape.setCornerRadius( 270 );
			shape.setColor(util.currentevents.Branding.getTopBar());

			switch(footerDataHeader.size()){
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

			// Badges are hidden on all five slots, including ones not shown, so the bell flag wins
			// over the per-case setup above.
			if(!UtilClass.SHOW_BELL){
				tv_badge1.setVisibility(View.GONE);
				tv_badge2.setVisibility(View.GONE);
				tv_badge3.setVisibility(View.GONE);
				tv_badge4.setVisibility(View.GONE);
				tv_badge5.setVisibility(View.GONE);
			}
			// Selection runs last so its highlight colours overwrite the neutral tint applied in
			// the switch.
			setSelectedFooterTab(UtilClass.selectedMenuIndex);
		}
	}

	/**
	 * Highlights only the slot mapped to item, using the branding icon colour on icon and label
	 * and a white background. Other slots are left as they are, so a previous highlight stays
	 * unless resetFooterBar runs first. Example: organiseFooter holding 7→3 and item 7 paints slot
	 * 3; item 8 with no entry changes nothing.
	 */
	public void setSelectedFooterTab(int item){

		if (util.currentevents != null && util.currentevents.Branding != null) {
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
	 * Returns all five slots to the unselected look, whether or not they are visible: neutral tint
	 * on icons and labels, and background colour 0, which is fully transparent.
	 */
	public void resetFooterBar(){
		img_place1.setColorFilter(getResources().getColor(R.color.footer_icon_color));
	
		img_place2.setColorFilter(getResources().getColor(R.color.footer_icon_color));
		img_place3.setColorFilter(getResources().getColor(R.color.footer_icon_color));
		img_place4.setColorFilter(getResources().getColor(R.color.footer_icon_color));
		img_place5.setColorFilter(getResources().getColor(R.color.footer_icon_color));

		place1.setBackgroundColor(0);
		place2.setBackgroundColor(0);
		place3.setBackgroundColor(0);
		place4.setBackgroundColor(0);
		place5.setBackgroundColor(0);

		txt_place1.setTextColor(getResources().getColor(R.color.footer_icon_color));
		txt_place2.setTextColor(getResources().getColor(R.color.footer_icon_color));
		txt_place3.setTextColor(getResources().getColor(R.color.footer_icon_color));
		txt_place4.setTextColor(getResources().getColor(R.color.footer_icon_color));
		txt_place5.setTextColor(getResources().getColor(R.color.footer_icon_color));

	}

	/**
	 * Overload taking an int rather than a MenuItem, so the framework never calls it. It ignores
	 * its argument, always sets touch mode 1 on sm and returns true.
	 */
	public boolean onOptionsItemSelected(int item) {
		sm.setTouchModeAbove(1);
        return true;
	}

	/**
	 * Menu item id 1 toggles sm; every other id goes to the superclass, and its result is
	 * returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		case 1:
			sm.toggle();
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

	/**
	 * Only agenda list fragments are refreshed; any other fragment passed in is ignored.
	 */
	@Override
	public void onDataUpdated(Fragment frag) {

		if(frag instanceof AgendaList_Fragment){
			System.out.println("======updating AgendaList_Fragment=============");
			((AgendaList_Fragment)frag).doUpdateScreen();
		}

	}

	/**
	 * Reloads the menu fragment's data before notifying both adapters, so the lists redraw with
	 * the new contents; it is skipped while no menu fragment is attached.
	 */
	public void refreshMenu(){
		if(menuSlidingFragment!=null){
			menuSlidingFragment.populateData();
			menuSlidingFragment.listSubAdapter.notifyDataSetChanged();
			menuSlidingFragment.listMainAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Each listener field holds one listener, so a later setter call replaces the earlier one. The
	 * fields stay null until set, and any caller must check for that.
	 */
	public BeaconLocationListener mBeaconLocationListener;

	public void setBeaconLocationListener(BeaconLocationListener listener) {
		mBeaconLocationListener = listener;
	}

	public interface BeaconLocationListener {
		void updateBeaconLocation(String id, String x, String y, String map_id);
	}

	public MyInterface myInterface;

	public void setMyInterfaceListener(MyInterface listener){
		myInterface= listener;
	}


	public interface MyInterface {
		void update();
	}

	public AttendeeInterface attendeeInterface;

	public void setAttendeeListener(AttendeeInterface listener){
		attendeeInterface= listener;
	}


	public interface AttendeeInterface{
		void updateAttendeeList(String mp);
	}

	public TreasureHuntInterface mTreasureHuntInterface;

	public void setTreasureHuntInterfaceListener(TreasureHuntInterface listener) {
		mTreasureHuntInterface = listener;
	}

	public interface TreasureHuntInterface{
		void updateTreasurHuntBeacons(String status_unlock,String beacon_id,String poi_id,String status);
	}


	public RefreshDataInterface mRefreshDataInterface;

	public void setRefreshDataInterfaceListener(RefreshDataInterface listener) {
		mRefreshDataInterface = listener;
	}

	public interface RefreshDataInterface{
		void updateData();
	}

	/**
	 * Builds a new dialog on each call and stores it in dialogError, replacing any earlier
	 * reference. It needs mContext and the current event's branding to be set, since the button,
	 * title and separator colours are read from them before show.
	 */
	public void showBluetoothMessage(){
		dialogError = new Dialog(mContext);
        dialogError.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialogError.getWindow().setBackgroundDrawable(new   ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialogError.setContentView(R.layout.custom_bluetooth_dialog);

        TextView tv_dialog_text = (TextView) dialogError.findViewById(R.id.tv_dialog_text);
        tv_dialog_text.setText("Please enable bluetooth to access this feature");
        final TextView btnOk =  (TextView) dialogError.findViewById(R.id.text_ok);
        final TextView btncancel =  (TextView) dialogError.findViewById(R.id.text_cancel);
        btncancel.setTextColor(util.currentevents.Branding.getFont());
        btnOk.setTextColor(util.currentevents.Branding.getFont());
        ((TextView)dialogError.findViewById(R.id.tv_app_name)).setTextColor(util.currentevents.Branding.getFont());
        (dialogError.findViewById(R.id.v_sep)).setBackgroundColor(util.currentevents.Branding.getFont());

        btnOk.setOnClickListener( new View.OnClickListener() {

                       @Override

                       public void onClick(View v) {
                           // OK closes the dialog and opens the system Bluetooth settings, but
                           // only while this activity is not finishing; any exception is swallowed
                           // so a tap never crashes the screen.
                           try {

								if (dialogError != null && !MainHome_Activity.this.isFinishing()) {
									dialogError.cancel();
									Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
									startActivity(intent);
								}
                           }
                           catch (Exception e) {
 
                           }
                       }

                   });
        btncancel.setOnClickListener( new View.OnClickListener() {

                       @Override

                       public void onClick(View v) {

                           try {
							   if(dialogError!=null && !MainHome_Activity.this.isFinishing()) {
								   dialogError.cancel();
							   }
                               }
                           catch (Exception e) {
                               // If cancelling inside the try threw, a second cancel is attempted
                               // here, outside any guard.
                               dialogError.cancel();
                           }
                       }

                   });
        dialogError.show();
	}

	/**
	 * Chooses between a background image and a background colour. Splash media are looked up for
	 * the device's pixel size, and for 1080px by 1920px when that size has none. Any exception,
	 * from the database, a short URI or a bad colour string, is caught and printed, leaving the
	 * background unchanged.
	 */
	public void setBackground(View view){
		List<EventMediaInfo> evtmediainfo = null;
		List<EventMediaInfo> mlist;
		int bacType=1;
		try{
			String eventID=pref.LoadPreferences(AppPreferences.Storage.CS_CURRENTEVENT.name());
			
			databaseHandler.open();
			evtmediainfo= null;
			mlist = databaseHandler.getSplashInfo(UtilClass.devicesize.x+"px", UtilClass.devicesize.y+"px",util.currentevents.eventID);
			if(mlist==null || (mlist!=null && mlist.isEmpty())){
				mlist = databaseHandler.getSplashInfo("1080px", "1920px",util.currentevents.eventID);
			}
			databaseHandler.close();
			if (mlist!=null) {
				// Each pass replaces evtmediainfo with a one-item list holding the current entry,
				// and the loop stops at the first entry of type "3". bacType therefore becomes 2
				// only when such an entry exists; otherwise it ends as 1, including when mlist is
				// empty.
				for (int i = 0; i < mlist.size(); i++) {
					evtmediainfo = new ArrayList<EventMediaInfo>();
					evtmediainfo.add(mlist.get(i));
					if (evtmediainfo.get(0).Type.equals("3")) {
						bacType=2;
						break;
					}
					else{
						bacType=1;
					}
				}
			}
			// The image goes on the tab host, not on the view passed in; only the colour branch
			// uses view.
			if(bacType==2){
				// The file name is rebuilt from the URI. For "a/b/bg.png" the extension is "png",
				// fullfileName is "bg.png" and fName is "bg", giving the splash folder path plus
				// "/bg.png". A name with no dot makes the substring call throw, which the catch
				// below absorbs.
				String extension = (evtmediainfo.get(0).URI.substring(evtmediainfo.get(0).URI.lastIndexOf(".")+1)).trim();
				String fullfileName =evtmediainfo.get(0).URI.substring(evtmediainfo.get(0).URI.lastIndexOf('/')+1, evtmediainfo.get(0).URI.length());
				String fName =fullfileName.substring(0, fullfileName.lastIndexOf('.'));
				String fileName =fName;
				String path = util.setMckSplashDirpath("",evtmediainfo.get(0).folderName,eventID)+"/"+fileName+"."+extension;
				tabhost.setBackground(Drawable.createFromPath(path));
			}else
				if(bacType==1){
				databaseHandler.open();
				String backColor = databaseHandler.getBackColor(eventID);
				// A null colour leaves the view as it was; a string Color.parseColor cannot read
				// throws into the catch, and the database is then not closed here.
				if (backColor!=null)
					view.setBackgroundColor(Color.parseColor(backColor));
				databaseHandler.close();
			}

		}
		catch(Exception e ){
			e.printStackTrace();
		}
	}


	/**
	 * Reads the signing certificates of the package "ws.e2m.main" and logs the Base64 of each
	 * one's SHA digest, one log line per signature. A missing package or digest algorithm is
	 * silently ignored.
	 */
	public static void showHashKey(Context context) {
		  try {
		    PackageInfo info = context.getPackageManager().getPackageInfo(
		      "ws.e2m.main", PackageManager.GET_SIGNATURES);
		    for (Signature signature : info.signatures) {
		      MessageDigest md = MessageDigest.getInstance("SHA");
		      md.update(signature.toByteArray());
		      Log.v("KeyHash: ", Base64.encodeToString(md.digest(), Base64.DEFAULT));
		    }
		  } catch (PackageManager.NameNotFoundException e) {

		  } catch (NoSuchAlgorithmException e) {

		  }
		}


	/**
	 * Updates the shared notification count badge on each broadcast. The badge is hidden first and
	 * shown again only when the query for the current event and user returns at least one
	 * notification, so an empty or null result leaves it hidden. It reads the static
	 * tv_notif_count and UtilClass state, so both must be populated before a broadcast arrives.
	 */
	public static class NotificationReceiver extends BroadcastReceiver{
		UtilClass mutil;
		DataBaseHandler dBaseHandler;

		@Override
		public void onReceive(Context context, Intent intent) {
			tv_notif_count.setVisibility(View.GONE);

			dBaseHandler = DataBaseHandler.getInstance(context);
			mutil=UtilClass.getInstance(false);
			ArrayList<Notification> notificationslist=dBaseHandler.getAllNotification(mutil.currentevents.eventID,mutil.user.userID,"1","","");
			if(notificationslist!=null && !notificationslist.isEmpty()){
				tv_notif_count.setVisibility(View.VISIBLE);
				// The count is shown as text; concatenating with "" turns the int into a String
				// for setText.
				tv_notif_count.setText(""+notificationslist.size());

			}
		}

	}

	/**
	 * Looks up the ticker view on each call, so it must be in the current layout; resumeTicker
	 * then restarts its animation.
	 */
	public void callCustomAnimator(){
		ticker=(CustomAnimator)findViewById(R.id.ticker);
		ticker.resumeTicker();
	}

	/**
	 * Any earlier receiver is unregistered before a new one is made, so repeated calls leave one
	 * registration, not a growing set of them.
	 */
	public void checkInternetConnection(){
		if(br!=null){
			unregisterReceiver(br);
			br=null;
		}

		br = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The "networkInfo" extra is read from the connectivity broadcast; only the
				// CONNECTED state hides the no-internet banner, and every other state, including
				// connecting, shows it.
				Bundle bundleInternet=intent.getExtras();
				NetworkInfo netInfo = bundleInternet.getParcelable("networkInfo");
				NetworkInfo.State state = netInfo.getState();
				Log.d("TEST Internet", netInfo.toString() + " " + state.toString());
				if(state == NetworkInfo.State.CONNECTED) {
					include_no_internet.setVisibility(View.GONE);
				}
				else{
					include_no_internet.setVisibility(View.VISIBLE);
				}
			}
		};
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// A failed registration is logged and br keeps the unregistered receiver, which the next
		// call will try to unregister.
		try{
			registerReceiver(br, intentFilter);
		}catch(IllegalArgumentException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Asks for only the top running task. It returns true when that task's top activity belongs to
	 * another package, and false when the list is empty or this app's package is on top.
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
