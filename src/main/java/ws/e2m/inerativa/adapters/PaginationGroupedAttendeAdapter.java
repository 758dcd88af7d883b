/*
 * Binds GroupedAttendee items to attendee rows in a list. Each row shows a name in the order
 * chosen by displayFormat, a designation stripped of HTML, the company, and a photo loaded
 * asynchronously through Universal Image Loader, with a text fallback. The bookmark icon's state
 * is read from the local database on every bind. A tap flips the icon, changes the local bookmark
 * table at once, then sends the change to the server through BookmarkNew_Task, whose reply only
 * drives analytics tracking. The context must be a MainHome_Activity, because branding colours,
 * the current event, the user and the database come from it.
 */
package ws.e2m.inerativa.adapters;

import android.content.Context;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.BookmarkNew_Task;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.GroupedAttendee;
import ws.e2m.inerativa.parser.ParseBookmarkNew;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class PaginationGroupedAttendeAdapter extends ArrayAdapter<GroupedAttendee>{
	MainHome_Activity mActivity;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	UtilClass util = UtilClass.getInstance();
	DataBaseHandler databaseHandler;
	/**
	 * "1" selects last-name-first order for both the visible name and the fallback text; any other
	 * value gives first-name-first.
	 */
	String displayFormat ="";
	Animation animZoomout;
	public PaginationGroupedAttendeAdapter(Context context, int resource,List<GroupedAttendee> objects,String displayFormat) {
		super(context, resource, objects);
		// The cast throws ClassCastException unless the adapter is built with a MainHome_Activity.
		this.mActivity = (MainHome_Activity) context;
		databaseHandler = DataBaseHandler.getInstance(mActivity);
		// An empty URI or a failed load shows the no_speaker_attende drawable; RGB_565 and
		// power-of-two sampling keep bitmaps small, and images fade in over 300 ms.
		options =new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();
		imageLoader = ImageLoader.getInstance();
		// Initialises the process-wide ImageLoader singleton with a default configuration each
		// time an adapter is constructed.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));
		this.displayFormat=displayFormat;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View res = convertView;
		final GroupedAttendee composer = getItem(position);
		// Rows are recycled, so every visibility below is set explicitly; a reused row may still
		// carry state from another attendee.
		if (res == null) 
		{
			LayoutInflater vi = mActivity.getLayoutInflater();
			res = vi.inflate(R.layout.row_speaker_amazing, null);
		}
		
		//Attendee
		((RelativeLayout)res.findViewById(R.id.rl_speakerdetail_cont)).setVisibility(View.GONE);
		((RelativeLayout)res.findViewById(R.id.rl_attendeedetail_cont)).setVisibility(View.VISIBLE);
		TextView lName = (TextView) res.findViewById(R.id.tv_attendee_name);
		lName.setTextColor(mActivity.util.currentevents.Branding.getFont());
	    final ImageView iv_bookmrk = (ImageView) res.findViewById(R.id.iv_bookmrk);
	    // The animation is reloaded into the shared field on each bind, and click listeners read
	    // that field when tapped.
	    animZoomout= AnimationUtils.loadAnimation(mActivity, R.anim.zoomout);
		String temp ="";
		if(!UtilClass.isNullOrBlank(composer.attendeeName)){temp = composer.attendeeName;}
		
		String s = composer.firstName + " "+ composer.lastName;
		// With firstName "Ana" and lastName "Ruiz", format "1" gives "Ruiz Ana"; any other format
		// gives "Ana Ruiz".
		if(displayFormat.equalsIgnoreCase("1")){
			temp =composer.lastName +" "+composer.firstName;
		}else{
			temp =composer.firstName +" "+composer.lastName;
		}
		lName.setText(temp);
		TextView id_txtview2 = (TextView) res.findViewById(R.id.tv_attendee_desig);
		id_txtview2.setText(removeHTML(composer.designation));
		TextView id_txtview3 = (TextView) res.findViewById(R.id.tv_attendee_company);
		id_txtview3.setText(composer.company);
		GradientDrawable shape = new GradientDrawable();
		// A radius this large turns the background into a circle or pill for any view up to 540 px
		// across.
		shape.setCornerRadius(270);
		shape.setColor(mActivity.util.currentevents.Branding.getIconback());
		
		final TextView txt_noimg = (TextView) res.findViewById(R.id.txt_noimg);
		txt_noimg.setBackground(shape);
		
		if(displayFormat.equalsIgnoreCase("1")){
			txt_noimg.setText(UtilClass.manipulateStringNoImage(composer.lastName,composer.firstName));	
		}else{
			txt_noimg.setText(UtilClass.manipulateStringNoImage(composer.firstName,composer.lastName));	
		}
		// The fallback text starts hidden and is shown only when there is no image URL or the load
		// fails.
		txt_noimg.setVisibility(View.GONE);
		final ImageView id_image1 = (ImageView)res.findViewById(R.id.iv_speakerimage);
		
		final ProgressBar spinner= (ProgressBar) res.findViewById(R.id.loading);
		final LinearLayout ll_loading = (LinearLayout)res.findViewById(R.id.ll_loading);
		// Empties the loader's in-memory cache on every bind, so each display is served from the
		// disk cache or the network even though cacheInMemory is set.
		imageLoader.clearMemoryCache();
		
		if(!UtilClass.isNullOrBlank(composer.attendeeImage)){
			// The listener swaps visibility between the spinner, the image and the fallback text:
			// start shows the spinner, failure shows the text, and completion shows the image.
			imageLoader.displayImage(composer.attendeeImage, id_image1, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					spinner.setVisibility(View.VISIBLE);
					ll_loading.setVisibility(View.VISIBLE);
					id_image1.setVisibility(View.GONE);
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					spinner.setVisibility(View.GONE);
					ll_loading.setVisibility(View.GONE);
					id_image1.setVisibility(View.GONE);
					txt_noimg.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					spinner.setVisibility(View.GONE);
					ll_loading.setVisibility(View.GONE);
					id_image1.setVisibility(View.VISIBLE);
				}
			}, new ImageLoadingProgressListener() {
				@Override
				public void onProgressUpdate(String imageUri, View view,
						int current, int total) {
					// Converts bytes read into a percentage, e.g. 50 of 200 gives 25.
					spinner.setProgress(Math.round(100.0f * current / total));
				}
			});
			System.out.println("URL:" + composer.attendeeImage);
		}else{
			// Cancelling stops an earlier row's pending download from later filling this recycled
			// ImageView.
			imageLoader.cancelDisplayTask(id_image1);
			ll_loading.setVisibility(View.GONE);
			id_image1.setVisibility(View.GONE);
			txt_noimg.setVisibility(View.VISIBLE);
		}
		try {
			mActivity.databaseHandler.open();
			// The "5" value is passed unchanged here, to deleteBookmark and insertBookmark, and to
			// the server task; all of them must use the same value for the state to match.
			if (mActivity.databaseHandler.getBookmarkByEntityIDInstanceID(mActivity.util.currentevents.eventID, "5", mActivity.util.user.userID, composer.attendeeID)) {
				iv_bookmrk.setImageResource(R.drawable.bookmarknew);
				iv_bookmrk.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
			} else {
				iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
				iv_bookmrk.setColorFilter(mActivity.getResources().getColor(R.color.bkmrk_dselect));
			}
			mActivity.databaseHandler.close();
		} catch (NullPointerException e) {
			iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
		}
		iv_bookmrk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The token stays null when there is no user or the userID is blank, and the task
				// is then given null.
				String accessToken = null;
				final String msg;
				if (mActivity.util.user != null && mActivity.util.user.userID.trim().length() > 0) {
					accessToken = mActivity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
				}
				// Without a network the tap only shows a toast and changes nothing; with no user
				// it returns silently.
				if (UtilClass.isNetworkAvailable(mActivity)) {
					if (mActivity.util.user == null) {
						return;
					}
					// The local table and icon change before the server answers, and the callback
					// below only records analytics, so the local state stands whatever the server
					// replies.
					if (mActivity.databaseHandler.getBookmarkByEntityIDInstanceID(mActivity.util.currentevents.eventID, "5", mActivity.util.user.userID, composer.attendeeID)) {
						iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
						iv_bookmrk.setColorFilter(mActivity.getResources().getColor(R.color.bkmrk_dselect));

						iv_bookmrk.startAnimation(animZoomout);
						mActivity.databaseHandler.deleteBookmark(mActivity.util.currentevents.eventID, "5", mActivity.util.user.userID, composer.attendeeID);
						msg = mActivity.getResources().getString(R.string.bookmark_message_removed);
					} else {
						iv_bookmrk.setImageResource(R.drawable.bookmarknew);
						iv_bookmrk.setColorFilter(mActivity.util.currentevents.Branding.getIconback());

						iv_bookmrk.startAnimation(animZoomout);
						// insertBookmark takes attendeeID before userID, the reverse of
						// getBookmarkByEntityIDInstanceID and deleteBookmark.
						mActivity.databaseHandler.insertBookmark(mActivity.util.currentevents.eventID, "5", composer.attendeeID, mActivity.util.user.userID);
						msg = mActivity.getResources().getString(R.string.bookmark_message_added);
					}
					// The execute arguments are, in order, eventID, userID, attendeeID and "5".
					new BookmarkNew_Task(mActivity,accessToken,new CompleteTask() {
						
						@Override
						public void completeTask(Object obj) {
							if (obj instanceof ParseBookmarkNew) {
								ParseBookmarkNew parser = (ParseBookmarkNew) obj;
								if(!UtilClass.isNullOrBlank(parser.statusCode)){
									// statusCode must be integer text, or parseInt throws
									// NumberFormatException. A status of 1 logs a "Bookmark"
									// event, 2 logs "Remove Bookmark", and other positive values
									// log nothing.
									int status = Integer.parseInt(parser.statusCode);
									if(status >0){
										try {
											mActivity.databaseHandler.open();
											if(status == 1){
												MyApplication.setGATracking(mActivity, "Attendee",composer.attendeeName,"Bookmark", null);
											}else if(status == 2){
												MyApplication.setGATracking(mActivity, "Attendee",composer.attendeeName,"Remove Bookmark", null);
											}
										} catch(SQLException e){
											e.printStackTrace();
										} finally {
											if(mActivity.databaseHandler !=null){
												mActivity.databaseHandler.close();
											}
										}
									}else {
										if (parser.message != null && parser.message.trim().length() > 0) {
										}
									}
								}else {
									if (parser.message != null && parser.message.trim().length() > 0) {
									}
								}
							}
						}
					}).execute(new String[] {mActivity.util.currentevents.eventID, mActivity.util.user.userID, composer.attendeeID, "5"});
				} else {
					Toast.makeText(mActivity, R.string.nonet, Toast.LENGTH_SHORT).show();
				}

			}
		});
		return res;
	}
	/**
	 * Turns HTML-ish text into one line of plain text through a fixed sequence of regex
	 * replacements; htmlString must be non-null.
	 */
	public static String removeHTML( String htmlString ){
	    // Non-greedy tag removal, e.g. "<b>Dr</b> Lee" becomes "Dr Lee".
	    String noHTMLString = htmlString.replaceAll("\\<.*?\\>", "");
	    // A carriage return becomes "<br/>", which the later "<...>" replacement turns into a
	    // space.
	    noHTMLString = noHTMLString.replaceAll("\r", "<br/>");
	    noHTMLString = noHTMLString.replaceAll("<([bip])>.*?</\1>","");
	    noHTMLString = noHTMLString.replaceAll("\n"," ");
	    noHTMLString = noHTMLString.replaceAll("&quot;","\"");
	    noHTMLString = noHTMLString.replaceAll("<(.*?)\\>", " ");
	    noHTMLString = noHTMLString.replaceAll("<(.*?)\\\n", " ");
	    // Replaces a stray ">" left at the start with one space.
	    noHTMLString = noHTMLString.replaceFirst("^\\s*\\>", " ");
	    noHTMLString = noHTMLString.replaceAll("&nbsp;", " ");
	    // &amp; is decoded last, so "&amp;nbsp;" ends as "&nbsp;" rather than a space.
	    noHTMLString = noHTMLString.replaceAll("&amp;", "&");
	    return noHTMLString;
	}
}
