/*
 * Binds each Forum post of a social wall list into a recycled row view and wires the row's taps to
 * navigation and to liking. getView inflates row_social only when no view is recycled, caches the
 * child views in a ViewHolder stored as the view's tag, then fills the topic, owner name, relative
 * date, comment, counts, owner photo and post image from the Forum and the owner's Attendee
 * record. Hashtags, mentions and http words in the topic become clickable spans, and their
 * handlers set the shared util.IS_HASHAT_CLICKED flag, which the post-opening listeners check
 * before navigating. A like tap changes the Forum, the row and the local database at once, then,
 * when a network is available, sends the like to the server and stores the server's counts. The
 * context must be a MainHome_Activity, whose util, databaseHandler, pref and currentAttendee
 * fields the adapter reads and writes.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.Forum_Comment_LikeTask;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.Forum;
import ws.e2m.main.parser.ParseForumCommentLike;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.AttendesDetail_Fragment;
import ws.e2m.main.screens.fragments.ForumDetails_Fragment;
import ws.e2m.main.screens.fragments.ForumTagSearch_Fragment;
import ws.e2m.main.screens.fragments.LikeDialog_Fragment;
import ws.e2m.main.screens.fragments.MyProfile_Fragment;
import ws.e2m.main.screens.fragments.PostForumComment_Fragment;
import ws.e2m.main.screens.fragments.WebFragment;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * ArrayAdapter over the list passed to the constructor; getView reads rows from its own objects
 * reference to that same list instead of calling getItem.
 */
public class SocialWallAdapter extends ArrayAdapter<Forum> {
	private ArrayList<Forum> objects;
	private Activity context;
	/**
	 * Both formatters use Locale.ENGLISH so month names and AM/PM markers do not follow the device
	 * locale; sdf expects stored dates as year-month-day followed by 24-hour hour:minute.
	 */
	SimpleDateFormat sdfDest = new SimpleDateFormat("MMM d, yyyy, h:mm a", Locale.ENGLISH);
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.ENGLISH);
	/**
	 * Scratch value overwritten for every bound row; the click listeners read the Forum and the
	 * holder, not this field.
	 */
	String likedbyUserId;
	ProgressBar loading_userimage;
	/**
	 * Reset to false and then recomputed for each row in getView, so it only reflects the row
	 * bound most recently.
	 */
	boolean isSelfliked = false;
	ImageLoader imageLoader;
	Pattern mentionMatcher = Pattern.compile("[@]+[A-Za-z0-9-_]+\\b");
	DisplayImageOptions options,optionsusrimage;
	String displayFormat = "";
	UtilClass util;

	
	/**
	 * Casts context to MainHome_Activity straight away, so passing any other Activity throws
	 * ClassCastException; nameDisplayFormat "1" shows owners last name first and "2" first name
	 * first, and any other value leaves the owner name blank.
	 */
	public SocialWallAdapter(Activity context, int textViewResourceId,
			ArrayList<Forum> objects,String nameDisplayFormat) {
		super(context, textViewResourceId, objects);
		this.objects = objects;
		this.context = context;
		// Keeps the activity's util so getView can read the current event's branding, event ID and
		// date format.
		util= ((MainHome_Activity)context).util;

		// Options for the post image: no_img stands in for an empty or failed URI, results are
		// cached in memory and on disk, large images are downsampled by powers of two, decoded as
		// RGB_565 (2 bytes per pixel instead of 4) and faded in over 300 ms.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.no_img)
		.showImageOnFail(R.drawable.no_img).cacheOnDisk(true)
		.cacheInMemory(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300)).build();
		
		// Same decoding and caching as options, but with the person placeholder used for owner
		// avatars.
		optionsusrimage = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.no_speaker_attende)
		.showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true)
		.cacheInMemory(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300)).build();

		// ImageLoader is a process-wide singleton; init gives it a default configuration built
		// from the activity before any displayImage call in getView.
		imageLoader = ImageLoader.getInstance();

		imageLoader.init(ImageLoaderConfiguration
				.createDefault(((MainHome_Activity) context)));
		displayFormat = nameDisplayFormat;
}

	/**
	 * Builds or reuses one row and rebinds every field and listener to the Forum at position, so a
	 * recycled view never keeps another post's handlers.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final ViewHolder holder;
		// Inflates and looks up child views only for a new row; a recycled row gets its cached
		// holder back from the tag instead.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = li.inflate(R.layout.row_social, null);
			LinearLayout ll_comment_like_cont = (LinearLayout)convertView.findViewById(R.id.ll_comment_like_cont);
			// The inline comment and like container is hidden once when the row is inflated;
			// nothing later in getView shows it again.
			ll_comment_like_cont.setVisibility(View.GONE);
			holder.tv_topic = (TextView) convertView.findViewById(R.id.tv_topic);
			TextView tx = (TextView)convertView.findViewById(R.id.tv_topic);
			// Black is only the starting colour; binding a non-null topic below replaces it with
			// the event's branding font colour.
			tx.setTextColor(((MainHome_Activity)(context)).getResources().getColor(R.color.black));
			holder.tv_owner = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.comment = (TextView) convertView
					.findViewById(R.id.tv_description);
			holder.iv_image = (ImageView) convertView
					.findViewById(R.id.iv_image);
			holder.iv_des_image = (ImageView) convertView
					.findViewById(R.id.iv_des_image);
			holder.tv_like = (TextView) convertView.findViewById(R.id.tv_like);
			holder.tv_comment = (TextView) convertView
					.findViewById(R.id.tv_comment);
			holder.ll_detail = (LinearLayout) convertView
					.findViewById(R.id.ll_detail);
			holder.iv_dolike = (ImageView) convertView
					.findViewById(R.id.iv_dolike);
			holder.rl_userinfo_cont = (RelativeLayout) convertView.findViewById(R.id.rl_userinfo_cont);
			
			// Storing the holder as the tag is what lets the else branch below skip the
			// findViewById calls on reuse.
			convertView.setTag(holder);

		} 
		else{
			holder = (ViewHolder) convertView.getTag();
		}

		// When the list is null or too short for position, the view is returned as inflated or
		// recycled, with nothing bound.
		if (objects != null) {
			if (objects.size() > position) {
				isSelfliked = false;
				final Forum forum = objects.get(position);
				// Tags the like icon with this row's Forum; the like callback compares this tag to
				// the Forum it captured to tell whether the row still shows that post.
				holder.iv_dolike.setTag(forum);

			
				if (forum.topic != null && holder.tv_topic != null) {
					holder.tv_topic.setText(forum.topic);
					holder.tv_topic.setTextColor(((MainHome_Activity)context).util.currentevents.Branding.getFont());
				}
				 Attendee attendee = null;
				 // The owner is looked up in the event's attendee table only for a non-blank
				 // ownerID; otherwise attendee stays null and the name and photo fall back below.
				 if(!UtilClass.isNullOrBlank(forum.ownerID)){
				  attendee =  ((MainHome_Activity) context).databaseHandler.getAttendeeByID(util.currentevents.eventID, forum.ownerID);
				 }
				
				 // Initials badge shown instead of the photo: a very large corner radius makes the
				 // GradientDrawable draw a small square view as a circle filled with the event's
				 // icon background colour, and it stays hidden until the photo is missing or fails
				 // to load.
				 TextView txt_noimg =  (TextView)convertView.findViewById(R.id.txt_noimg);
					 GradientDrawable shape = new GradientDrawable();
						shape.setCornerRadius(270);
						shape.setColor(((MainHome_Activity)context).util.currentevents.Branding.getIconback());
						txt_noimg.setBackground(shape);
						txt_noimg.setVisibility(View.GONE);
						String lname = "";
						// With placeholder names First and Last, format "1" builds "Last First"
						// and format "2" builds "First Last", and the badge gets initials in the
						// same order.
						if(displayFormat.equalsIgnoreCase("1")){
							if(attendee!=null ){
								lname = attendee.lastName+" "+attendee.firstName;
							 txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.lastName, attendee.firstName));
							}
						}else if(displayFormat.equalsIgnoreCase("2")){
							if(attendee!=null){
							lname = attendee.firstName+" "+attendee.lastName;
							txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.firstName, attendee.lastName));
							}
						}
				// The owner name is written only when both name parts are non-blank; otherwise it is cleared.
				if(attendee!=null && !UtilClass.isNullOrBlank(attendee.firstName) && !UtilClass.isNullOrBlank(attendee.lastName)){
					holder.tv_owner.setText(lname);
				}else{
					holder.tv_owner.setText("");
				}
				holder.tv_owner.setTextColor(util.currentevents.Branding.getFont());
				// The parsed result of sdf is not shown; a ParseException is printed and skipped,
				// and the label is still set from timeDifferent on the local-time conversion using
				// the event's date format.
				if (forum.CreatedDate != null) {
					try {
						if(!UtilClass.isNullOrBlank(forum.CreatedDate)){
						Date date = sdf.parse(forum.CreatedDate);
						sdfDest.format(date);
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					holder.tv_date.setText(UtilClass.timeDifferent(UtilClass.convertToLocal(forum.CreatedDate),util.currentevents.dateFormat));
				}

				// Hidden before each bind so a recycled row never shows the previous post's
				// comment when this one has none.
				holder.comment.setVisibility(View.GONE);
				if(!UtilClass.isNullOrBlank(forum.comment)){
					holder.comment.setText(forum.comment);
					holder.comment.setVisibility(View.VISIBLE);
				}
				holder.comment.setTextColor(((MainHome_Activity)context).util.currentevents.Branding.getFont());
				// Rebuilds the topic as a SpannableString, walking the words in order and keeping
				// charLength as the offset of the current word in the untrimmed topic.
				if(forum.topic!=null){
					SpannableString spannableString = new SpannableString(forum.topic);
					String[] strArray = forum.topic.trim().split("\\s");
					
					// Counts leading whitespace so offsets line up with the original text: for "
					// Hi #tag", indexOf gives 2, "Hi" advances charLength to 5, and the "#tag"
					// span covers 5 to 9, exactly its characters.
					int charLength=forum.topic.indexOf(forum.topic.trim());
					if(strArray !=null && strArray.length > 0){
						for(String str : strArray){
							// Hashtag words (by UtilClass.tagMatcher) and mention words share one
							// span; the click handler decides by the first character which screen
							// to open.
							if(UtilClass.tagMatcher.matcher(str).matches()|| mentionMatcher.matcher(str).matches()){
								ClickableSpan clickableSpan = new ClickableSpan() {
									@Override
									public void onClick(View textView) {
										System.out.println("--------------"+str);
										// A hashtag opens ForumTagSearch_Fragment with the word,
										// '#' included, as the HASHTAG argument.
										if(str.startsWith("#")){
											ForumTagSearch_Fragment forumTagSearch_Fragment = new ForumTagSearch_Fragment();
											Bundle bnd = new Bundle();
											bnd.putString("HASHTAG", str);
											forumTagSearch_Fragment.setArguments(bnd);
											((MainHome_Activity)context).util.IS_HASHAT_CLICKED = true;
											util.startFragment(context, forumTagSearch_Fragment, "ForumTagSearch_Fragment", true);
										}else if(str.startsWith("@")){
											 // The position returned by indexOf on mentionAttendes
											 // is used as an index into the comma-split mentionBy
											 // IDs; a negative position gives no ID and the tap
											 // does nothing.
											 String[] strmentionarr = forum.mentionBy.split(",");
											 int index = forum.mentionAttendes.indexOf(str);
											 String selectedAttendeeID = index >= 0 ? strmentionarr[index] : null;
											if(selectedAttendeeID!=null && selectedAttendeeID.length()>0){
												if (selectedAttendeeID != null) {
													Attendee attende = ((MainHome_Activity) context).util.getAttendeDetail(selectedAttendeeID,((MainHome_Activity) context).databaseHandler);
													if (attende != null) {
														((MainHome_Activity) context).currentAttendee = attende;
														// Mentioning the signed-in user opens their own
														// profile; any other attendee is stored as
														// currentAttendee for AttendesDetail_Fragment, and
														// an unknown ID shows a toast.
														if (((MainHome_Activity) context).util.user != null && ((MainHome_Activity) context).util.user.userID.trim().length() > 0
																&& ((MainHome_Activity) context).util.user.userID.equalsIgnoreCase(attende.attendeeID)) {
															
															((MainHome_Activity) context).util.IS_HASHAT_CLICKED = true;
															((MainHome_Activity) context).util.startFragment(context, new MyProfile_Fragment(), "MyProfile_Fragment");
														} else {
															((MainHome_Activity) context).util.IS_HASHAT_CLICKED = true;
															AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();
															((MainHome_Activity) context).util.startFragment(context, attendesDetail_Fragment, "AttendesDetail_Fragment");
														}
													} else
														Toast.makeText((MainHome_Activity) context, "Attendee Not Availiable", Toast.LENGTH_SHORT).show();
												}
											}
									}
									}
								};
								// Span ranges are start-inclusive and end-exclusive, so start plus
								// the word length covers exactly the word; flag 0 is passed as the
								// span flags.
								spannableString.setSpan(clickableSpan, charLength, str.length()+charLength, 0);
								spannableString.setSpan(new ForegroundColorSpan(
										((MainHome_Activity) context).util.currentevents.Branding.getFont()), charLength,  str.length()+charLength, 0);
							}else if(str.startsWith("http") || str.startsWith("https")){
								 ClickableSpan clickableSpanlink = new ClickableSpan() {
									@Override
									public void onClick(View textView) {
										((MainHome_Activity) context).util.IS_HASHAT_CLICKED = true;
								WebFragment mWebFragment =new WebFragment();
						    	Bundle bnd = new Bundle();
						    	bnd.putString("TITLE", str);
						    	bnd.putString("URL", str);
						    	mWebFragment.setArguments(bnd);
								util.startFragment(context, mWebFragment, "mWebFragment", true);
									}
							 };
							 spannableString.setSpan(clickableSpanlink, charLength,  str.length()+charLength, 0);
							 spannableString.setSpan(new ForegroundColorSpan(
									 ((MainHome_Activity) context).util.currentevents.Branding.getFont()), charLength,  str.length()+charLength, 0);
							}
							
							// Adds the word and the single whitespace character split removed; an
							// empty word from two adjacent spaces adds just 1, which keeps later
							// offsets correct.
							charLength += str.length()+1;
						}
					}
					
					// ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
					holder.tv_topic.setMovementMethod(LinkMovementMethod.getInstance());
					holder.tv_topic.setText(spannableString, TextView.BufferType.SPANNABLE);
					holder.tv_topic.setTypeface(null, Typeface.BOLD);
				}
				
				
				holder.tv_like.setVisibility(View.GONE);
				// The label appears only for a non-blank count other than "0": "1" gives "1 Like"
				// and "3" gives "3 Likes"; a non-numeric count makes Integer.parseInt throw out of
				// getView.
				if (!UtilClass.isNullOrBlank(forum.likes) && !forum.likes.equalsIgnoreCase("0")) {
					holder.tv_like.setVisibility(View.VISIBLE);
					if (Integer.parseInt(forum.likes) == 1)
						holder.tv_like.setText(forum.likes + " Like");
					else
						holder.tv_like.setText(forum.likes + " Likes");
				}
				holder.tv_comment.setVisibility(View.GONE);
				// Comment count label follows the same rule: "1 Comment", "2 Comments", hidden for
				// blank or "0".
				if (!UtilClass.isNullOrBlank(forum.commentCount) && !forum.commentCount.equalsIgnoreCase("0")) {
					holder.tv_comment.setVisibility(View.VISIBLE);
					if (Integer.parseInt(forum.commentCount) == 1)
						holder.tv_comment.setText(forum.commentCount+ " Comment");
					else
						holder.tv_comment.setText(forum.commentCount+ " Comments");
				}
				// Clears the loader's in-memory cache on every bind, so images come from the disk
				// cache or the network.
				imageLoader.clearMemoryCache();
				final ProgressBar loading_userimages = (ProgressBar)convertView.findViewById(R.id.loading_userimage);
				final ViewHolder holderrs= holder;
				// The avatar hides itself while loading and shows the spinner, then reappears on
				// success; on failure the initials badge is shown in its place.
				if(attendee!=null && !UtilClass.isNullOrBlank(attendee.attendeeImage)){
					imageLoader.displayImage(attendee.attendeeImage, holder.iv_image, optionsusrimage,
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri, View view) {
									loading_userimages.setVisibility(View.VISIBLE);
									holderrs.iv_image.setVisibility(View.GONE);
									
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									loading_userimages.setVisibility(View.GONE);
									holderrs.iv_image.setVisibility(View.GONE);
									txt_noimg.setVisibility(View.VISIBLE);
									
								}

								@Override
								public void onLoadingComplete(
										String imageUri, View view,
										Bitmap loadedImage) {
									loading_userimages.setVisibility(View.GONE);
									holderrs.iv_image.setVisibility(View.VISIBLE);
								}
							}, new ImageLoadingProgressListener() {
								@Override
								public void onProgressUpdate(String imageUri,
										View view, int current,
										int total) {
									// Progress is the percentage loaded: 512 of 2048 bytes gives
									// Math.round(25.0) = 25.
									loading_userimages.setProgress(Math.round(100.0f
											* current / total));
								}
							});
				}else {
					holder.iv_image.setVisibility(View.GONE);
					txt_noimg.setVisibility(View.VISIBLE);
				}
				


				ImageView iv_des_image = (ImageView)convertView.findViewById(R.id.iv_des_image);
				iv_des_image.setVisibility(View.GONE);
				LinearLayout ll_des_image = (LinearLayout)convertView.findViewById(R.id.ll_des_image);
				ll_des_image.setVisibility(View.GONE);
				// The post image and its container are hidden by default and shown only when
				// description holds a non-blank value, which is used as the image URI.
				if(forum.description !=null && forum.description.trim().length()>0){
					holder.iv_des_image.setVisibility(View.VISIBLE);
					ll_des_image.setVisibility(View.VISIBLE);
					String thumbNailimgePath = forum.description;
					String fullimagePath = thumbNailimgePath;
					// Spinner and holder are captured in finals so the asynchronous listeners can
					// reach them.
					final ProgressBar spinner = (ProgressBar) convertView.findViewById(R.id.loading);
					final ViewHolder hope = holder;
					 if(!UtilClass.isNullOrBlank(fullimagePath)){
					
					// On failure the image view is shown again so the no_img placeholder from
					// options becomes visible.
					imageLoader.displayImage(thumbNailimgePath, holder.iv_des_image, options,
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri, View view) {
									spinner.setVisibility(View.VISIBLE);
									hope.iv_des_image.setVisibility(View.GONE);
									
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									spinner.setVisibility(View.GONE);
									hope.iv_des_image.setVisibility(View.VISIBLE);
									
								}

								@Override
								public void onLoadingComplete(
										String imageUri, View view,
										Bitmap loadedImage) {
									spinner.setVisibility(View.GONE);
									hope.iv_des_image.setVisibility(View.VISIBLE);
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
					else {
						// Loads the same URI with the same spinner handling as the branch above.
						imageLoader.displayImage(thumbNailimgePath, holder.iv_des_image, options,
								new SimpleImageLoadingListener() {
									@Override
									public void onLoadingStarted(String imageUri, View view) {
										spinner.setVisibility(View.VISIBLE);
										hope.iv_des_image.setVisibility(View.GONE);
									}

									@Override
									public void onLoadingFailed(String imageUri,
											View view, FailReason failReason) {
										spinner.setVisibility(View.GONE);
										hope.iv_des_image.setVisibility(View.VISIBLE);
									}

									@Override
									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap loadedImage) {
										spinner.setVisibility(View.GONE);
										hope.iv_des_image.setVisibility(View.VISIBLE);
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
				}
				
				likedbyUserId = forum.likeBy;
			
				if(((MainHome_Activity) context).util.user != null)
					System.out.println("UserID:"+((MainHome_Activity) context).util.user.userID);
				// The like icon is reset to inactive and switched to active only when
				// util.isSelfLiked finds the user in likeBy; mLastResourceId records which icon is
				// showing, and the like tap uses it to decide between liking and unliking.
				isSelfliked = ((MainHome_Activity) context).util.isSelfLiked(likedbyUserId);
				holder.iv_dolike.setImageResource(R.drawable.post_like_inactive);
				holder.mLastResourceId = R.drawable.post_like_inactive;
				if(isSelfliked){
					holder.iv_dolike.setImageResource(R.drawable.post_like_active);
					holder.mLastResourceId =R.drawable.post_like_active;
				}
				
				
				
				TextView topic = (TextView)convertView.findViewById(R.id.tv_topic);
				// Opens the post's details unless IS_HASHAT_CLICKED is set, which the span
				// handlers set so that a tap on a tag, mention or link does not also open the
				// details.
				topic.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (!((MainHome_Activity) context).util.IS_HASHAT_CLICKED && forum != null) {
							System.out.println("----------FORUM ID:-----"+forum.forumID);
							if(!UtilClass.isNullOrBlank(forum.topic)){
								String socialPost = forum.topic;
								// Analytics receives at most the first 100 characters: a
								// 150-character topic is cut to 100, and one of exactly 100 is
								// unchanged.
								if(forum.topic.length()>=100){
									socialPost = forum.topic.substring(0, 100);
								}
								MyApplication.setGATracking(context, "Social Wall", socialPost, "Post Viewed", null);
							}
							
							Bundle bndl = new Bundle();
							bndl.putString("TOPICID", forum.forumID);
							ForumDetails_Fragment forumDetails_Fragment = new ForumDetails_Fragment();
							forumDetails_Fragment.setArguments(bndl);
							((MainHome_Activity) context).util.startFragment(context, forumDetails_Fragment, "ForumDetails_Fragment");
						}
						
					}
				});
				
				
				
				LinearLayout ll_detail = (LinearLayout)convertView.findViewById(R.id.ll_detail);
				// The detail area opens the same ForumDetails_Fragment with the same flag check
				// and analytics as the topic.
				ll_detail.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (!((MainHome_Activity) context).util.IS_HASHAT_CLICKED && forum != null) {
							System.out.println("----------FORUM ID:-----"+forum.forumID);
							String socialPost = forum.topic;
							if(!UtilClass.isNullOrBlank(socialPost)){
										if(socialPost.length()>=100){
											socialPost = socialPost.substring(0, 100);
										}
								MyApplication.setGATracking(context, "Social Wall", socialPost, "Post Viewed", null);
							}
							
							Bundle bndl = new Bundle();
							bndl.putString("TOPICID", forum.forumID);
							ForumDetails_Fragment forumDetails_Fragment = new ForumDetails_Fragment();
							forumDetails_Fragment.setArguments(bndl);
							((MainHome_Activity) context).util.startFragment(context, forumDetails_Fragment, "ForumDetails_Fragment");
						}
						
					}
				});
				
				
				
				
				TextView tv_like = (TextView)convertView.findViewById(R.id.tv_like);
				// Tapping the like count opens LikeDialog_Fragment with the event ID and the raw
				// likeBy list of users.
				tv_like.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (!((MainHome_Activity) context).util.IS_HASHAT_CLICKED && forum != null) {
							System.out.println("----------FORUM ID:-----"+forum.forumID);
							
							LikeDialog_Fragment likeDialog_Fragment = new LikeDialog_Fragment();
							Bundle bnd = new Bundle();
							bnd.putString("EventID", ((MainHome_Activity) context).util.currentevents.eventID);
							bnd.putString("likedUsers", forum.likeBy);
							likeDialog_Fragment.setArguments(bnd);
							((MainHome_Activity) context).util.startFragment(context, likeDialog_Fragment, "likeDialog_Fragment");
							
						}
						
					}
				});
				
				
				TextView tv_comment = (TextView)convertView.findViewById(R.id.tv_comment);
				// Tapping the comment count opens the details with ISCOMMENT set to true.
				tv_comment.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (!((MainHome_Activity) context).util.IS_HASHAT_CLICKED && forum != null) {
														System.out.println("----------FORUM ID:-----"+forum.forumID);
							Bundle bndl = new Bundle();
							bndl.putString("TOPICID", forum.forumID);
							bndl.putBoolean("ISCOMMENT", true);
							ForumDetails_Fragment forumDetails_Fragment = new ForumDetails_Fragment();
							forumDetails_Fragment.setArguments(bndl);
							((MainHome_Activity) context).util.startFragment(context, forumDetails_Fragment, "ForumDetails_Fragment");
							
						}
						
					}
				});
				RelativeLayout rl_userinfo_cont = (RelativeLayout)convertView.findViewById(R.id.rl_userinfo_cont);
				// The owner area opens the signed-in user's own profile when they own the post,
				// otherwise the owner's attendee details, or shows a toast when no attendee record
				// is found.
				rl_userinfo_cont.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Attendee attende = ((MainHome_Activity) context).util.getAttendeDetail(forum.ownerID,((MainHome_Activity) context).databaseHandler);
						if (attende != null) {
							((MainHome_Activity) context).currentAttendee = attende;
							if (((MainHome_Activity) context).util.user != null && ((MainHome_Activity) context).util.user.userID.trim().length() > 0 && ((MainHome_Activity) context).util.user.userID.equalsIgnoreCase(forum.ownerID)) {
								((MainHome_Activity) context).util.startFragment(context, new MyProfile_Fragment(), "MyProfile_Fragment");
							} else {
								AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();
								((MainHome_Activity) context).util.startFragment(context, attendesDetail_Fragment, "AttendesDetail_Fragment");
							}
						} else
							Toast.makeText((MainHome_Activity) context, "Attendee Not Availiable", Toast.LENGTH_SHORT).show();
						
					}
				});
				
				LinearLayout ll_docomment = (LinearLayout)convertView.findViewById(R.id.ll_docomment);
				// Opens the comment composer for this post; unlike the listeners above, it does
				// not check IS_HASHAT_CLICKED.
				ll_docomment.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (forum != null) {
							System.out.println("----------FORUM ID:-----"+forum.forumID);
							Bundle bndl = new Bundle();
							bndl.putString("TOPICID", forum.forumID);
							PostForumComment_Fragment postForumComment_Fragment = new PostForumComment_Fragment();
							postForumComment_Fragment.setArguments(bndl);
							((MainHome_Activity) context).util.startFragment(context, postForumComment_Fragment, "postForumComment_Fragment");
						}
						
					}
				});
				
				//do like
				LinearLayout ll_dolike = (LinearLayout)convertView.findViewById(R.id.ll_dolike);
				// Likes or unlikes the post at once on the device, choosing the direction from the
				// icon recorded in mLastResourceId, then reports the tap to the server when a
				// network is available.
				ll_dolike.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
// Stays null when no user with a non-blank userID is signed in; otherwise it is the stored login
// access token.
String accessToken = null;
							
							if(((MainHome_Activity)context).util.user!=null && !UtilClass.isNullOrBlank(((MainHome_Activity)context).util.user.userID))
								accessToken = ((MainHome_Activity)context).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
						
									// The count label is hidden first and shown again only if the
									// new count is not "0".
									holder.tv_like.setVisibility(View.GONE);
							
									//local set
									if(holder.mLastResourceId == R.drawable.post_like_inactive){
										//Set active
										forum.likeBy = ((MainHome_Activity)context).util.getLikesByUser(forum.likeBy,true);
										// Liking raises the count by one: likes "3" becomes "4",
										// the label reads "4 Likes", and the icon and database
										// switch to the liked state; if parsing throws, the icon
										// and database update are skipped, although likeBy has
										// already been changed.
										try{
											int noLike = Integer.parseInt(forum.likes);
											++noLike;
											forum.likes = String.valueOf(noLike);
											if (!UtilClass.isNullOrBlank(forum.likes) && !forum.likes.equalsIgnoreCase("0")) {
												holder.tv_like.setVisibility(View.VISIBLE);
												if (Integer.parseInt(forum.likes) > 1)
													holder.tv_like.setText(forum.likes + " Likes");
												else
													holder.tv_like.setText(forum.likes + " Like");
									}
									holder.iv_dolike.setImageResource(R.drawable.post_like_active);
									holder.mLastResourceId =R.drawable.post_like_active;
									((MainHome_Activity)context).databaseHandler.open();
									((MainHome_Activity)context).databaseHandler.updateForum(forum.likeBy,forum.forumID,forum.likes);
									((MainHome_Activity)context).databaseHandler.close();
										}catch(Exception e){

										}
									}else{
										//Set inactive
										forum.likeBy = ((MainHome_Activity)context).util.getLikesByUser(forum.likeBy,false);
							// Unliking lowers the count but never below zero: "1" becomes "0", so
							// the label stays hidden; a non-numeric count throws, skipping the
							// icon and database update.
							try{
								
								int noLike = Integer.parseInt(forum.likes);
								if(noLike>0){
									--noLike;
								}
								forum.likes = String.valueOf(noLike);
								if (!UtilClass.isNullOrBlank(forum.likes) && !forum.likes.equalsIgnoreCase("0")) {
									holder.tv_like.setVisibility(View.VISIBLE);
									if (Integer.parseInt(forum.likes) > 1)
										holder.tv_like.setText(forum.likes + " Likes");
									else
										holder.tv_like.setText(forum.likes + " Like");
						}
						
						holder.iv_dolike.setImageResource(R.drawable.post_like_inactive);
						holder.mLastResourceId =R.drawable.post_like_inactive;
						((MainHome_Activity)context).databaseHandler.open();
						((MainHome_Activity)context).databaseHandler.updateForum(forum.likeBy, forum.forumID,forum.likes);
						((MainHome_Activity)context).databaseHandler.close();
										
									}catch(Exception e){

									}
									}
									
						// Offline, only the local change above is kept; the server call is made
						// only when UtilClass.isNetworkAvailable is true.
						if(UtilClass.isNetworkAvailable(context)){
						// The server's reply replaces the local guess: it sets the label, icon and
						// analytics from the reply, then overwrites forum.likes and forum.likeBy
						// and writes them to the database.
						Forum_Comment_LikeTask forum_Comment_LikeTask = new Forum_Comment_LikeTask(context, accessToken, new CompleteTask() {
							@Override
							public void completeTask(Object obj) {
								if (obj instanceof ParseForumCommentLike) {
									ParseForumCommentLike parser = (ParseForumCommentLike) obj;
									// The holder may have been recycled for another post while the
									// request ran; the row is updated only if the like icon is
									// still tagged with this Forum, while the Forum object and
									// database are updated either way.
									boolean isSameRow = holder.iv_dolike.getTag() == forum;
									if (isSameRow)
										holder.tv_like.setVisibility(View.GONE);
									if (isSameRow && !UtilClass.isNullOrBlank(parser.totalLikeCount) && !parser.totalLikeCount.equalsIgnoreCase("0")) {
										holder.tv_like.setVisibility(View.VISIBLE);
										if (Integer.parseInt(parser.totalLikeCount) > 1)
											holder.tv_like.setText(parser.totalLikeCount + " Likes");
										else
											holder.tv_like.setText(parser.totalLikeCount + " Like");
									}
									
									
									
									// Status "1" decides which analytics event is sent: "Like"
									// when the returned likedUser list includes the current user,
									// "UnLike" otherwise.
									if(parser.statusCode.equalsIgnoreCase("1")){
										if(((MainHome_Activity)context).util.isSelfLiked(parser.likedUser)){
											if(isSameRow){
											holder.iv_dolike.setImageResource(R.drawable.post_like_active);
											holder.mLastResourceId =R.drawable.post_like_active;
											}
											
											if(!UtilClass.isNullOrBlank(forum.topic)){
												String socialPost = forum.topic;
												if(forum.topic.length()>=100){
													socialPost = forum.topic.substring(0, 100);
												}
												MyApplication.setGATracking(context, "Social Wall", socialPost, "Like", null);
											}
										}else{
											if(isSameRow){
											holder.iv_dolike.setImageResource(R.drawable.post_like_inactive);
											holder.mLastResourceId =R.drawable.post_like_inactive;
											}
											
											if(!UtilClass.isNullOrBlank(forum.topic)){
												String socialPost = forum.topic;
												if(forum.topic.length()>=100){
													socialPost = forum.topic.substring(0, 100);
												}
												MyApplication.setGATracking(context, "Social Wall", socialPost, "UnLike", null);
											}
										}
									}
									// Stored whatever the status code is, so the server's count
									// and liker list become the values later binds show.
									forum.likes = parser.totalLikeCount;
									forum.likeBy = parser.likedUser;
									
									((MainHome_Activity)context).databaseHandler.open();
									((MainHome_Activity)context).databaseHandler.updateForum(parser.likedUser, forum.forumID,parser.totalLikeCount);
									((MainHome_Activity)context).databaseHandler.close();										
								}
							}
						});
						// Sends the forum ID and the signed-in user's ID as task parameters; the
						// access token goes to the constructor.
						forum_Comment_LikeTask.execute(forum.forumID,((MainHome_Activity) context).util.user.userID);
						}
					}
				});
			}
		}

		// Returned whether or not a Forum was bound.
		return convertView;
	}

	/**
	 * Caches a row's child views; iv_docomment is never assigned in getView.
	 */
	private class ViewHolder {
		TextView tv_topic;
		TextView tv_owner;
		TextView tv_date;
		TextView comment;
		TextView tv_like, tv_comment;
		ImageView iv_dolike,iv_docomment;
		ImageView iv_image,iv_des_image;
		LinearLayout ll_detail;
		RelativeLayout rl_userinfo_cont;
		/**
		 * Drawable ID of the like icon currently shown; getView always sets it before the like
		 * listener can read it, so -1 is only the starting value.
		 */
		int mLastResourceId = -1;
		
	}
}
