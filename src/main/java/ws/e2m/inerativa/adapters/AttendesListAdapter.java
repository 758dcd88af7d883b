/*
 * Builds attendee rows for a list screen, each with a name ordered by displayFormat, designation,
 * company, an image and a bookmark icon. The logged-in user's own row shows the user's profile
 * image and other rows show the attendee image, with a round initials badge when there is none or
 * the load fails. Bookmark state is read from the local database for entity type "5". Tapping the
 * icon runs BookmarkNew_Task, and its result inserts or deletes the local bookmark and redraws the
 * icon from the stored state. Rows rely on the hosting MainHome_Activity, whose util, branding and
 * database handler this adapter shares.
 */
package ws.e2m.inerativa.adapters;

import android.app.Activity;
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
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.BookmarkNew_Task;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.parser.ParseBookmarkNew;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * txt_noimg and animZoomout are fields overwritten by each getView call, and isCellReuse starts
 * false, so a fresh row is inflated every time.
 */
public class AttendesListAdapter extends ArrayAdapter<Attendee> {
	/**
	 * Reloaded in every getView and shared by the click listeners of all rows, which start it on
	 * the bookmark icon after a server reply.
	 */
	Animation animZoomout;
	/**
	 * Chooses between reusing convertView through its ViewHolder tag and inflating a new row each
	 * time; this class sets only its initial value, false.
	 */
	boolean isCellReuse = false;
	/**
	 * Supplies the event and user IDs for the bookmark lookup made while binding a row.
	 */
	UtilClass util = UtilClass.getInstance();
	private ArrayList<Attendee> objects;
	private Activity context;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	private DataBaseHandler databaseHandler;
	/**
	 * Points at the badge of the row most recently inflated; getView copies it into a final local
	 * so each row's image callbacks keep their own badge.
	 */
	TextView txt_noimg;
	/**
	 * When true, attendees whose isMessageDisabled is "true" are drawn at half opacity with a
	 * notice.
	 */
	private boolean isMessaging = false;
	private String displayFormat = "";

	/**
	 * The image loader and display options come from the caller and are shared with it; the
	 * database handler is a shared instance obtained for this context.
	 */
	public AttendesListAdapter(Activity context, int textViewResourceId,
			ArrayList<Attendee> list, ImageLoader imageLoader,
			DisplayImageOptions options, boolean isMessaging,String displayFormat) {
		super(context, textViewResourceId, list);
		this.objects= list;
		this.context = context;
		this.imageLoader = imageLoader;
		this.options = options;
		this.isMessaging = isMessaging;
		this.displayFormat = displayFormat;
		databaseHandler = DataBaseHandler.getInstance(context);
	}

	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		//Implementing the cell reuse method
		// Declare ViewHolder class to hold all the views inside single cell
		ViewHolder viewholder;
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With reuse on, a recycled row gets its views back from the tag and skips inflation and
		// view lookups.
		if (isCellReuse) {
			if (convertView == null) {
				// if view is null, create the row view
				viewholder = new ViewHolder();
				// inflate the single cell view here
				convertView = li.inflate( R.layout.row_attendes, null);
				// initialize view holder
				viewholder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_attende_name);

				// initialize all other views of the single cell here

				viewholder.tv_designation = (TextView) convertView
						.findViewById(R.id.tv_attende_desig);
				viewholder.tv_company = (TextView) convertView
						.findViewById(R.id.tv_attende_company);
				viewholder.iv_attImage = (ImageView) convertView
						.findViewById(R.id.iv_attendeimage);
				viewholder.tv_name.setTextColor(((MainHome_Activity)context).util.currentevents.Branding.getFont());
				//bookmark
				viewholder.iv_bookmrk = (ImageView)convertView.findViewById(R.id.iv_bookmrk);
				
				animZoomout = AnimationUtils.loadAnimation(
						((MainHome_Activity) context),
						R.anim.zoomout);
				txt_noimg = (TextView) convertView.findViewById(R.id.txt_noimg);
				
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
		} else {
			// With reuse off, convertView is ignored and a new row is inflated, so nothing from an
			// earlier attendee carries over.
			viewholder = new ViewHolder();
			// inflate the single cell view here
			convertView = li.inflate(R.layout.row_attendes, null);
			// initialize view holder
			viewholder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_attende_name);

			// initialize all other views of the single cell here

			viewholder.tv_designation = (TextView) convertView
					.findViewById(R.id.tv_attende_desig);
			viewholder.tv_company = (TextView) convertView
					.findViewById(R.id.tv_attende_company);
			viewholder.iv_attImage = (ImageView) convertView
					.findViewById(R.id.iv_attendeimage);
			viewholder.tv_name.setTextColor(((MainHome_Activity)context).util.currentevents.Branding.getFont());
			//bookmark
			viewholder.iv_bookmrk = (ImageView)convertView.findViewById(R.id.iv_bookmrk);
			
			txt_noimg = (TextView) convertView.findViewById(R.id.txt_noimg);
			
			animZoomout = AnimationUtils.loadAnimation(
					((MainHome_Activity) context),
					R.anim.zoomout);
			
			convertView.setTag(viewholder);
			
		}
			String attendeName = "";
			final Attendee attendee = objects.get(position);
	
	// initialize all other veriables here
	if (objects != null && objects.size() > position) {
		// The large corner radius rounds the badge fully; it stays hidden until an image is
		// missing or fails to load.
		GradientDrawable shape =  new GradientDrawable();
	    shape.setCornerRadius(270);
	    shape.setColor(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
	    txt_noimg.setBackground(shape);
	    txt_noimg.setVisibility(View.GONE);
	    
	 	// "1" puts the last name first and "2" the first name first, e.g. firstName "Ana" and
	 	// lastName "Rossi" give "Ana Rossi" for "2". Other values leave the name empty and the
	 	// badge text unset.
	 	if(displayFormat.equalsIgnoreCase("1")){
	 		attendeName = attendee.lastName + " " + attendee.firstName;
	 		txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.lastName, attendee.firstName));
	 	}else if(displayFormat.equalsIgnoreCase("2")){
	 		attendeName = attendee.firstName + " " + attendee.lastName;
	 		txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.firstName, attendee.lastName));
	 	}
		
			viewholder.tv_name.setText(attendeName);

			// A null designation or company leaves that text view as inflated.
			if (attendee.designation != null) {
				viewholder.tv_designation.setText(attendee.designation);
			}
			if (attendee.company != null) {
				viewholder.tv_company.setText(attendee.company);
			}

			ProgressBar spinner = (ProgressBar) convertView
					.findViewById(R.id.loading);
			LinearLayout ll_loading = (LinearLayout) convertView
					.findViewById(R.id.ll_loading);
			// A final local copy of the field, so the callbacks below keep this row's badge after
			// later rows overwrite the field.
			final TextView txt_noimg = this.txt_noimg;
			
			// Drops the shared loader's memory cache on every bind, so images reload from the disk
			// cache or the network.
			imageLoader.clearMemoryCache();
			// Loading image URL(Bitmap) from json
			// the logged-in user's own row shows the user's profile image
			if (((MainHome_Activity)context).util.user!=null && ((MainHome_Activity)context).util.user.userID.trim().length()>0
					&& ((MainHome_Activity)context).util.user.userID.equalsIgnoreCase(attendee.attendeeID)) {
					// On the user's own row, a blank profile path shows the badge at once and does
					// not fall back to the attendee image.
					if(((MainHome_Activity)context).util.user.imagePath!=null && ((MainHome_Activity)context).util.user.imagePath.trim().length()>0){
						 
							if(imageLoader!=null){
					
					// Loading shows the spinner and hides the image; failure hides both and shows
					// the badge; success shows the image.
					imageLoader.displayImage(((MainHome_Activity)context).util.user.imagePath, viewholder.iv_attImage,
							options, new SimpleImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
									spinner.setVisibility(View.VISIBLE);
									ll_loading.setVisibility(View.VISIBLE);
									viewholder.iv_attImage.setVisibility(View.GONE);
								}
	
								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									spinner.setVisibility(View.GONE);
									ll_loading.setVisibility(View.GONE);
									viewholder.iv_attImage.setVisibility(View.GONE);
									txt_noimg.setVisibility(View.VISIBLE);
								}
	
								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
	
									spinner.setVisibility(View.GONE);
									ll_loading.setVisibility(View.GONE);
									viewholder.iv_attImage.setVisibility(View.VISIBLE);
	
								}
							}, new ImageLoadingProgressListener() {
								@Override
								public void onProgressUpdate(String imageUri,
										View view, int current, int total) {
									// Percent done, e.g. 300 of 1200 bytes gives round(25.0) = 25.
									spinner.setProgress(Math.round(100.0f
											* current / total));
								}
							});
						}
				 }else{
					 viewholder.iv_attImage.setVisibility(View.GONE);
						txt_noimg.setVisibility(View.VISIBLE);
				 }
				}else if (!UtilClass.isNullOrBlank(attendee.attendeeImage)) {
					if(imageLoader!=null){
					// The same swap of spinner, image and badge as for the user's own image.
					imageLoader.displayImage(attendee.attendeeImage, viewholder.iv_attImage,
							options, new SimpleImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
									spinner.setVisibility(View.VISIBLE);
									ll_loading.setVisibility(View.VISIBLE);
									viewholder.iv_attImage.setVisibility(View.GONE);
								}
	
								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									spinner.setVisibility(View.GONE);
									ll_loading.setVisibility(View.GONE);
									viewholder.iv_attImage.setVisibility(View.GONE);
									txt_noimg.setVisibility(View.VISIBLE);
								}
	
								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
	
									spinner.setVisibility(View.GONE);
									ll_loading.setVisibility(View.GONE);
									viewholder.iv_attImage.setVisibility(View.VISIBLE);
	
								}
							}, new ImageLoadingProgressListener() {
								@Override
								public void onProgressUpdate(String imageUri,
										View view, int current, int total) {
									spinner.setProgress(Math.round(100.0f
											* current / total));
								}
							});
					}
				}else{
					 // With a blank attendee image, the badge shows in place of the image.
					 viewholder.iv_attImage.setVisibility(View.GONE);
						txt_noimg.setVisibility(View.VISIBLE);
				 }
		
	}
	
	// The database is opened only around the lookup. A NullPointerException, for example when
	// util.user is null, falls back to the deselected icon.
	try {
		  databaseHandler.open();
		  // The arguments go in the order eventID, entity type "5", userID, attendeeID;
		  // deleteBookmark uses the same order, while insertBookmark takes attendeeID before
		  // userID.
		  if (databaseHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "5", util.user.userID,attendee.attendeeID)) {
		   viewholder.iv_bookmrk.setImageResource(R.drawable.bookmarknew);
		   viewholder.iv_bookmrk.setColorFilter(((MainHome_Activity)context).util.currentevents.Branding.getIconback());
		  } else {
		   viewholder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
		   
		   viewholder.iv_bookmrk.setColorFilter(context.getResources().getColor(R.color.bkmrk_dselect));
		  }
		  databaseHandler.close();
		 } catch (NullPointerException e) {
		  viewholder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
		 }
	// Whichever icon was chosen above, the bookmark icon ends up hidden; its click listener is
	// still attached below.
	viewholder.iv_bookmrk.setVisibility(View.GONE);
		// Half opacity marks an attendee who cannot be messaged, and only when the list is used
		// for messaging.
		if(isMessaging && attendee.isMessageDisabled.equalsIgnoreCase("true")){
			convertView.setAlpha((float) 0.5);
			((TextView)convertView.findViewById(R.id.tv_message_disable)).setVisibility(View.VISIBLE);
		}
		
		// A final copy of the holder, so the async completion can update this row's icon.
		final ViewHolder holder = viewholder;
		
		viewholder.iv_bookmrk.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {
			           // The access token is read from preferences only for a logged-in user;
			           // otherwise the task gets null.
			           String accessToken = null;
			           if(((MainHome_Activity)context).util.user !=null && ((MainHome_Activity)context).util.user.userID.trim().length() >0){
			            accessToken = ((MainHome_Activity)context).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
			           }
			   // The task gets eventID, userID, attendeeID and entity type "5", and hands its
			   // result to completeTask.
			   new BookmarkNew_Task(((MainHome_Activity)context),accessToken, new CompleteTask() {
			    
			    @Override
			    public void completeTask(Object obj) {
			     if (obj instanceof ParseBookmarkNew) {
			      String temp = "";
			      ParseBookmarkNew parser = (ParseBookmarkNew) obj;
			      // A blank status code only shows the server message, if it has one, as a toast.
			      if (!UtilClass.isNullOrBlank(parser.statusCode)) {
			       // The status code must be numeric; Integer.parseInt throws
			       // NumberFormatException otherwise.
			       int status = Integer.parseInt(parser.statusCode);
			       // For a positive status, 1 means the server added the bookmark and 2 that it
			       // removed it, and the local table is changed to match; other positive values
			       // change nothing locally.
			       if (status > 0) {
			        try {
			         ((MainHome_Activity)context).databaseHandler.open();
			         
			         if (status == 1) {
			          // Bookmark added
			          MyApplication.setGATracking(((MainHome_Activity)context),"Attendee",attendee.attendeeName, "Bookmark",null);
			          ((MainHome_Activity)context).databaseHandler.insertBookmark(((MainHome_Activity)context).util.currentevents.eventID, "5", attendee.attendeeID, ((MainHome_Activity)context).util.user.userID);
			          temp = ((MainHome_Activity)context).getResources().getString(R.string.bookmark_message_added); //Bookmark added
			         } else if (status == 2) {
			          // Bookmark removed
			          MyApplication.setGATracking(((MainHome_Activity)context),"Attendee",attendee.attendeeName, "Remove Bookmark",null);
			          ((MainHome_Activity)context).databaseHandler.deleteBookmark(((MainHome_Activity)context).util.currentevents.eventID, "5", ((MainHome_Activity)context).util.user.userID, attendee.attendeeID);
			          temp = ((MainHome_Activity)context).getResources().getString(R.string.bookmark_message_removed); //Bookmark removed
			         }
			         // The icon is redrawn from the stored state, not from the status, so it
			         // matches the database for any positive code, and the zoom-out animation
			         // plays either way.
			         if (((MainHome_Activity)context).databaseHandler.getBookmarkByEntityIDInstanceID(((MainHome_Activity)context).util.currentevents.eventID, "5", ((MainHome_Activity)context).util.user.userID,attendee.attendeeID)) {
			          holder.iv_bookmrk.setImageResource(R.drawable.bookmarknew);
			          holder.iv_bookmrk.setColorFilter(((MainHome_Activity)context).util.currentevents.Branding.getIconback());
			          holder.iv_bookmrk.startAnimation(animZoomout);
			         } else {
			          holder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
			          holder.iv_bookmrk.setColorFilter(context.getResources().getColor(R.color.bkmrk_dselect));
			          holder.iv_bookmrk.startAnimation(animZoomout);
			         }

			         
			        } catch (SQLException e) {
			         e.printStackTrace();
			        } finally {
			         // The activity's database handler is closed in finally, so this also runs
			         // after an SQLException.
			         if (((MainHome_Activity)context).databaseHandler != null) {
			          ((MainHome_Activity)context).databaseHandler.close();
			         }
			        }

			       } else {
			        // For a zero or negative status, the server message is shown as a toast when
			        // it is not blank.
			        if (parser.message != null && parser.message.trim().length() > 0) {
			         Toast toast = Toast.makeText(((MainHome_Activity)context), parser.message, Toast.LENGTH_SHORT);
			         toast.show();
			        }
			       }
			      } else {
			       if (parser.message != null && parser.message.trim().length() > 0) {
			        Toast toast = Toast.makeText(((MainHome_Activity)context), parser.message, Toast.LENGTH_SHORT);
			        toast.show();
			       }
			      }
			     }
			    }
			   }).execute(new String[] { ((MainHome_Activity)context).util.currentevents.eventID, ((MainHome_Activity)context).util.user.userID, attendee.attendeeID, "5" });
			  }
			 });

		return convertView;
	}

	// holds all the views inside a single cell
	private class ViewHolder {
		/**
		 * The views of one inflated row, looked up once; with reuse on they come back through the
		 * row's tag.
		 */
		TextView tv_name;
		TextView tv_designation;
		TextView tv_company;
		ImageView iv_attImage;
		ImageView iv_bookmrk;

	}
}
