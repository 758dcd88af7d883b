/*
 * Renders a list of forum posts for a social wall and handles taps and likes on each row. getView
 * reuses row views through ViewHolder and fills each row from its Forum. It looks up the owner in
 * the activity's local database and builds clickable hashtag, mention and link spans in the topic.
 * It loads the avatar and the post picture with Universal Image Loader and sets listeners that
 * open fragments through util.startFragment. A like tap first changes the Forum and the local
 * database row. When a network is available, the server's counts then overwrite them. The context
 * must be a MainHome_Activity, because its util, databaseHandler, pref and currentAttendee are
 * used throughout.
 */
package ws.e2m.inerativa.adapters;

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
import java.util.Locale;
import java.util.regex.Pattern;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.Forum_Comment_LikeTask;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.Forum;
import ws.e2m.inerativa.parser.ParseForumCommentLike;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.AttendesDetail_Fragment;
import ws.e2m.inerativa.screens.fragments.ForumDetails_Fragment;
import ws.e2m.inerativa.screens.fragments.ForumTagSearch_Fragment;
import ws.e2m.inerativa.screens.fragments.LikeDialog_Fragment;
import ws.e2m.inerativa.screens.fragments.MyProfile_Fragment;
import ws.e2m.inerativa.screens.fragments.PostForumComment_Fragment;
import ws.e2m.inerativa.screens.fragments.WebFragment;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Adapter over Forum items. Every row reads and writes state held on the MainHome_Activity, so it
 * cannot be used with any other Activity type.
 */
public class SocialWallAdapter extends ArrayAdapter<Forum> {
	/**
	 * The same list handed to ArrayAdapter. getView reads it directly and checks its size before
	 * indexing.
	 */
	private ArrayList<Forum> objects;
	/**
	 * Cast to MainHome_Activity wherever it is used. That cast throws ClassCastException for any
	 * other Activity.
	 */
	private Activity context;
	UtilClass util;
	/**
	 * options is for post pictures and falls back to no_img. optionsusrimage is for avatars and
	 * falls back to no_speaker_attende. Both cache in memory and on disk.
	 */
	DisplayImageOptions options, optionsusrimage;
	ImageLoader imageLoader;
	ProgressBar loading_userimage;
	SimpleDateFormat sdfDest = new SimpleDateFormat("MMM d, yyyy, h:mm a",
			Locale.ENGLISH);
	/**
	 * Parses stored creation times written as year-month-day and 24-hour time, such as the pattern
	 * string shows.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",
			Locale.ENGLISH);
	/**
	 * Scratch fields shared by all rows and overwritten on each getView call. The click listeners
	 * read holder.mLastResourceId instead, so they do not depend on these.
	 */
	String likedbyUserId;
	boolean isSelfliked = false;
	Pattern mentionMatcher = Pattern.compile("[@]+[A-Za-z0-9-_]+\\b");

	/**
	 * displayFormat chooses the name order: "1" shows last name then first name, "2" shows first
	 * then last, and any other value shows no owner name.
	 */
	public SocialWallAdapter(Activity context, int textViewResourceId,
			ArrayList<Forum> objects, String displayFormat) {
		super(context, textViewResourceId, objects);
		this.objects = objects;
		this.context = context;
		// Reuses the activity's UtilClass, so event branding, the current user and fragment
		// navigation all come from the hosting screen.
		util = ((MainHome_Activity) context).util;

		// IN_SAMPLE_POWER_OF_2 decodes at a reduced power-of-two size and RGB_565 uses two bytes
		// per pixel. This keeps list bitmaps small. Each loaded image fades in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_img)
				.showImageOnFail(R.drawable.no_img).cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		optionsusrimage = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende)
				.cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		// ImageLoader is a process-wide singleton, and init is run on it with a default
		// configuration built from the activity.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration
				.createDefault(((MainHome_Activity) context)));
		this.displayFormat = displayFormat;
	}

	/**
	 * Field initializers run before the constructor body, so this empty default does not overwrite
	 * the value assigned in the constructor. A null argument would make equalsIgnoreCase in
	 * getView throw.
	 */
	String displayFormat = "";

	/**
	 * Binds one row. The work runs in this order: reuse or inflate the row, fill the text, the
	 * counts and the images, then attach listeners. Listeners are attached again on every bind, so
	 * each one captures the Forum now shown in the row and not the one the recycled view showed
	 * before.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final ViewHolder viewholder;
		// Only a fresh inflation looks up the child views. Recycled rows get them back from the
		// tag set below.
		if (convertView == null) {
			viewholder = new ViewHolder();
			// Inflating with a null parent means the row root's XML layout_ attributes are not
			// applied.
			convertView = li.inflate(R.layout.row_social, null);
			LinearLayout ll_comment_like_cont = (LinearLayout) convertView
					.findViewById(R.id.ll_comment_like_cont);
			// Hidden only at inflation. Nothing later in getView shows it, so recycled rows keep
			// it hidden.
			ll_comment_like_cont.setVisibility(View.GONE);
			viewholder.tv_topic = (TextView) convertView
					.findViewById(R.id.tv_topic);

			((TextView) convertView.findViewById(R.id.tv_topic))
					.setTextColor(((MainHome_Activity) context).getResources()
							.getColor(R.color.black));
			viewholder.tv_owner = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewholder.tv_date = (TextView) convertView
					.findViewById(R.id.tv_date);
			viewholder.comment = (TextView) convertView
					.findViewById(R.id.tv_description);
			viewholder.iv_image = (ImageView) convertView
					.findViewById(R.id.iv_image);
			viewholder.iv_des_image = (ImageView) convertView
					.findViewById(R.id.iv_des_image);

			viewholder.tv_like = (TextView) convertView
					.findViewById(R.id.tv_like);
			viewholder.tv_comment = (TextView) convertView
					.findViewById(R.id.tv_comment);

			viewholder.ll_detail = (LinearLayout) convertView
					.findViewById(R.id.ll_detail);
			viewholder.iv_dolike = (ImageView) convertView
					.findViewById(R.id.iv_dolike);
			viewholder.rl_userinfo_cont = (RelativeLayout) convertView
					.findViewById(R.id.rl_userinfo_cont);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// A position past the end of the list returns the view without binding it. A recycled view
		// would then still show its previous post.
		if (objects != null && objects.size() > position) {
			isSelfliked = false;
			final Forum forum = objects.get(position);
			// The Forum is stored as a tag so the like callback can tell, by identity, whether
			// this view still shows the same post when the server replies.
			viewholder.iv_dolike.setTag(forum);

			if ((forum.topic != null && viewholder.tv_topic != null)) {
				viewholder.tv_topic.setText(forum.topic);
				// Overrides the black color set at inflation with the event's branding font color.
				viewholder.tv_topic
						.setTextColor(((MainHome_Activity) context).util.currentevents.Branding
								.getFont());
			}

			Attendee attendee = null;
			// The attendee stays null when ownerID is blank or the current event has no attendee
			// with that ID. The name, placeholder and avatar steps below all check for that.
			if (!UtilClass.isNullOrBlank(forum.ownerID)) {
				attendee = ((MainHome_Activity) context).databaseHandler
						.getAttendeeByID(
								util.currentevents.eventID,
								forum.ownerID);
			}

			GradientDrawable shape = new GradientDrawable();
			// A large radius turns the fill behind the placeholder text into a round badge in the
			// branding icon color.
			shape.setCornerRadius(270);
			shape.setColor(((MainHome_Activity) context).util.currentevents.Branding
					.getIconback());

			// Reset on every bind because the view may be recycled. It is shown again only when
			// there is no avatar URL or the avatar fails to load.
			TextView txt_noimg = (TextView) convertView
					.findViewById(R.id.txt_noimg);
			txt_noimg.setBackground(shape);
			txt_noimg.setVisibility(View.GONE);
			txt_noimg.setText("");
			String lname = "";
			// For example, with first name A and last name B, format "1" gives "B A" and format
			// "2" gives "A B". The placeholder text gets the two parts in the same order.
			if (displayFormat.equalsIgnoreCase("1")) {
				if (attendee != null) {
					lname = attendee.lastName + " " + attendee.firstName;
					txt_noimg.setText(UtilClass.manipulateStringNoImage(
							attendee.lastName, attendee.firstName));
				}
			} else if (displayFormat.equalsIgnoreCase("2")) {
				if (attendee != null) {
					lname = attendee.firstName + " " + attendee.lastName;
					txt_noimg.setText(UtilClass.manipulateStringNoImage(
							attendee.firstName, attendee.lastName));
				}
			}
			// The owner name is cleared, and the name is written only when the attendee has both a
			// first and a last name.
			viewholder.tv_owner.setText("");
			if (attendee != null
					&& !UtilClass.isNullOrBlank(attendee.firstName)
					&& !UtilClass.isNullOrBlank(attendee.lastName)) {
				viewholder.tv_owner.setText(lname);
			}

			viewholder.tv_owner
					.setTextColor(util.currentevents.Branding.getFont());
			// The date is cleared first so a post without CreatedDate does not show a recycled
			// row's date. The shown text is the relative time from UtilClass.timeDifferent after
			// conversion to local time.
			viewholder.tv_date.setText("");
			if (forum.CreatedDate != null) {
				// The try only catches ParseException from sdf.parse. A blank date skips the
				// parse.
				try {
					if (!UtilClass.isNullOrBlank(forum.CreatedDate)) {
						sdfDest.format(sdf.parse(forum.CreatedDate));
					}

				} catch (ParseException e) {
					e.printStackTrace();
				}

				viewholder.tv_date.setText(UtilClass.timeDifferent(
						UtilClass.convertToLocal(forum.CreatedDate),
						util.currentevents.dateFormat));
			}
			// Hidden unless the post has non-blank comment text, so recycled rows do not keep
			// stale text.
			viewholder.comment.setVisibility(View.GONE);
			if (!UtilClass.isNullOrBlank(forum.comment)) {
				viewholder.comment.setText(forum.comment);
				viewholder.comment.setVisibility(View.VISIBLE);
			}
			viewholder.comment
					.setTextColor(((MainHome_Activity) context).util.currentevents.Branding
							.getFont());
			// Builds spans over the original topic, so each token's character offset must be
			// tracked by hand.
			if (forum.topic != null) {
				SpannableString spannableString = new SpannableString(
						forum.topic);

				String message = forum.topic;
				// Splitting on single whitespace characters yields an empty token for each extra
				// space.
				String[] strArray = message
						.trim()
						.split("\\s");
				if (null != strArray) {
					int len = strArray.length;
	
					// The start of the first token is the amount of leading whitespace. For "  #a
					// b", the trimmed text starts at 2, so "#a" spans 2 to 4 and "b" starts at 5.
					int charLength = message.indexOf(message.trim());
					for (int i = 0; i < len; i++) {
						String str = strArray[i];
						// Tag and mention tokens are checked before links. A token matching either
						// pattern becomes clickable and takes the branding color.
						if (UtilClass.tagMatcher.matcher(str).matches()
								|| mentionMatcher.matcher(str).matches()) {
							// Each span captures its own token str, so taps on different tokens
							// act on different text.
							ClickableSpan clickableSpan = new ClickableSpan() {
	
								@Override
								public void onClick(View widget) {
									System.out.println("--------------" + str);
									if (str.startsWith("#")) {
										// The hashtag is passed with its leading '#' under the key
										// HASHTAG.
										ForumTagSearch_Fragment forumTagSearch_Fragment = new ForumTagSearch_Fragment();
										Bundle bnd = new Bundle();
										bnd.putString("HASHTAG", str);
										forumTagSearch_Fragment
												.setArguments(bnd);
	
										((MainHome_Activity) context).util.IS_HASHAT_CLICKED = true;
										util.startFragment(
												context,
												forumTagSearch_Fragment,
												"ForumTagSearch_Fragment",
												true);
	
									} else if (str.startsWith("@")) {
										Attendee attende = null;
										// The mention's position in mentionAttendes is used as an
										// index into the comma-separated mentionBy IDs, so both
										// must list the same people in the same order. A mention
										// that is not found returns without doing anything.
										String[] strmentionarr = forum.mentionBy
												.split(",");
										int mentionIndex = forum.mentionAttendes
												.indexOf(str);
										if (mentionIndex < 0) {
											return;
										}
										String selectedAttendeeID = strmentionarr[mentionIndex];
	
										if (selectedAttendeeID != null
												&& selectedAttendeeID.length() > 0) {
											if (selectedAttendeeID != null) {
												attende = ((MainHome_Activity) context).util
														.getAttendeDetail(
																selectedAttendeeID,
																((MainHome_Activity) context).databaseHandler);
											}
	
											if (attende != null) {
												((MainHome_Activity) context).currentAttendee = attende;
												// A mention of the logged-in user, matched by ID
												// ignoring case, opens the user's own profile
												// instead of the attendee detail screen.
												if (((MainHome_Activity) context).util.user != null
														&& ((MainHome_Activity) context).util.user.userID
																.trim().length() > 0
														&& ((MainHome_Activity) context).util.user.userID
																.equalsIgnoreCase(attende.attendeeID)) {
	
													((MainHome_Activity) context).util.IS_HASHAT_CLICKED = true;
													((MainHome_Activity) context).util.startFragment(
															context,
															new MyProfile_Fragment(),
															"MyProfile_Fragment");
												} else {
													((MainHome_Activity) context).util.IS_HASHAT_CLICKED = true;
	
													AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();
													((MainHome_Activity) context).util.startFragment(
															context,
															attendesDetail_Fragment,
															"AttendesDetail_Fragment");
												}
											} else {
												Toast.makeText(
														(MainHome_Activity) context,
														"Attendee Not Availiable",
														Toast.LENGTH_SHORT)
														.show();
											}
										}
									}
								}
							};
	
							// The span runs from charLength up to but not including charLength
							// plus the token length. Flags 0 gives the default span behavior.
							spannableString.setSpan(clickableSpan, charLength,
									charLength + str.length(), 0);
							spannableString.setSpan(new ForegroundColorSpan(
									((MainHome_Activity) context).util.currentevents.Branding
											.getFont()), charLength, charLength
									+ str.length(), 0);
						} else if (str.startsWith("http")
								|| str.startsWith("https")) {
							ClickableSpan clickableSpanlink = new ClickableSpan() {
								@Override
								public void onClick(View textView) {
									((MainHome_Activity) context).util.IS_HASHAT_CLICKED = true;
									WebFragment mWebFragment = new WebFragment();
									Bundle bnd = new Bundle();
									bnd.putString("TITLE", str);
									bnd.putString("URL", str);
									mWebFragment.setArguments(bnd);
									util.startFragment(context, mWebFragment,
											"mWebFragment", true);
								}
							};
	
							spannableString.setSpan(clickableSpanlink,
									charLength, charLength + str.length(), 0);
							spannableString.setSpan(new ForegroundColorSpan(
									((MainHome_Activity) context).util.currentevents.Branding
											.getFont()), charLength, charLength
									+ str.length(), 0);
						}
						// Adds one for the single separator character. Empty tokens from repeated
						// spaces add just that one, so the offsets stay aligned: in "a  b", "b"
						// starts at 3.
						charLength += str.length() + 1;
					}
				}

				// Without LinkMovementMethod, the ClickableSpans would not receive taps.
				viewholder.tv_topic.setMovementMethod(LinkMovementMethod
						.getInstance());
				viewholder.tv_topic.setText(spannableString,
						TextView.BufferType.SPANNABLE);
				viewholder.tv_topic.setTypeface(null, Typeface.BOLD);
			}

			// The label is hidden unless the count is non-blank and not "0". Integer.parseInt
			// throws on a non-numeric count, and nothing catches it here. "1" shows "1 Like" and
			// "5" shows "5 Likes".
			viewholder.tv_like.setVisibility(View.GONE);
			if (!UtilClass.isNullOrBlank(forum.likes)
					&& !forum.likes.equalsIgnoreCase("0")) {
				viewholder.tv_like.setVisibility(View.VISIBLE);
				if (Integer.parseInt(forum.likes) == 1) {
					viewholder.tv_like.setText(forum.likes + " Like");
				} else {
					viewholder.tv_like.setText(forum.likes + " Likes");
				}
			}

			// The same rule as the likes label, applied to the comment count.
			viewholder.tv_comment.setVisibility(View.GONE);
			if (!UtilClass.isNullOrBlank(forum.commentCount)
					&& !forum.commentCount.equalsIgnoreCase("0")) {
				viewholder.tv_comment.setVisibility(View.VISIBLE);
				if (Integer.parseInt(forum.commentCount) == 1) {
					viewholder.tv_comment.setText(forum.commentCount
							+ " Comment");
				} else {
					viewholder.tv_comment.setText(forum.commentCount
							+ " Comments");
				}
			}
			// Runs on every bind, so all images held in the loader's memory cache are dropped and
			// later reloads come from disk or network.
			imageLoader.clearMemoryCache();
			final ProgressBar loading_userimages = (ProgressBar) convertView
					.findViewById(R.id.loading_userimage);
			String imgPath = null;

			// While loading, the progress bar replaces the avatar. On failure, the text
			// placeholder is shown instead. Progress is a percentage, so 512 of 2048 bytes sets
			// 25.
			if (attendee != null
					&& !UtilClass.isNullOrBlank(attendee.attendeeImage)) {
				imgPath = attendee.attendeeImage;
				imageLoader.displayImage(imgPath, viewholder.iv_image,
						optionsusrimage, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								loading_userimages.setVisibility(View.VISIBLE);
								viewholder.iv_image
										.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								loading_userimages.setVisibility(View.GONE);
								viewholder.iv_image
										.setVisibility(View.GONE);
								txt_noimg.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								loading_userimages.setVisibility(View.GONE);
								viewholder.iv_image
										.setVisibility(View.VISIBLE);
							}
						}, new ImageLoadingProgressListener() {
							@Override
							public void onProgressUpdate(String imageUri,
									View view, int current, int total) {
								loading_userimages
										.setProgress(Math
												.round(100.0f * current / total));
							}
						});
			} else {
				// With no attendee or no image URL, only the placeholder text is shown.
				viewholder.iv_image.setVisibility(View.GONE);
				txt_noimg.setVisibility(View.VISIBLE);
			}

			ImageView iv_des_image = (ImageView) convertView
					.findViewById(R.id.iv_des_image);
			// The post picture and its container are hidden first. forum.description is then used
			// as the picture's URL, and only a non-blank value shows them.
			iv_des_image.setVisibility(View.GONE);
			LinearLayout ll_des_image = (LinearLayout) convertView
					.findViewById(R.id.ll_des_image);
			ll_des_image.setVisibility(View.GONE);
			if (forum.description != null
					&& forum.description.trim().length() > 0) {
				viewholder.iv_des_image.setVisibility(View.VISIBLE);
				ll_des_image = (LinearLayout) convertView
						.findViewById(R.id.ll_des_image);
				ll_des_image.setVisibility(View.VISIBLE);
				final String thumbNailimgePath, fullimagePath;
				thumbNailimgePath = forum.description;
				fullimagePath = thumbNailimgePath;
				final ProgressBar spinner = (ProgressBar) convertView
						.findViewById(R.id.loading);

				if (!UtilClass.isNullOrBlank(fullimagePath)) {
					imageLoader.displayImage(thumbNailimgePath,
							viewholder.iv_des_image, options,
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
									spinner.setVisibility(View.VISIBLE);
									viewholder.iv_des_image
											.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									// On failure the image view is shown anyway, so the no_img
									// fallback from options is visible.
									spinner.setVisibility(View.GONE);
									viewholder.iv_des_image
											.setVisibility(View.VISIBLE);
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									spinner.setVisibility(View.GONE);
									viewholder.iv_des_image
											.setVisibility(View.VISIBLE);
								}
							}, new ImageLoadingProgressListener() {
								@Override
								public void onProgressUpdate(String imageUri,
										View view, int current, int total) {
									spinner.setProgress(Math
											.round(100.0f * current / total));
								}
							});
				} else {
					imageLoader.displayImage(thumbNailimgePath,
							viewholder.iv_des_image, options,
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
									spinner.setVisibility(View.VISIBLE);
									viewholder.iv_des_image
											.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									spinner.setVisibility(View.GONE);
									viewholder.iv_des_image
											.setVisibility(View.VISIBLE);
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									spinner.setVisibility(View.GONE);
									viewholder.iv_des_image
											.setVisibility(View.VISIBLE);
								}
							}, new ImageLoadingProgressListener() {
								@Override
								public void onProgressUpdate(String imageUri,
										View view, int current, int total) {
									spinner.setProgress(Math
											.round(100.0f * current / total));
								}
							});
				}
			}
			// Chooses the like icon from whether util.isSelfLiked finds the current user in the
			// post's likeBy value.
			likedbyUserId = forum.likeBy;
			if (((MainHome_Activity) context).util.user != null) {
				System.out.println("UserID:"+((MainHome_Activity) context).util.user.userID);
			}
			isSelfliked = ((MainHome_Activity) context).util.isSelfLiked(likedbyUserId);

			viewholder.iv_dolike
					.setImageResource(R.drawable.post_like_inactive);
			// mLastResourceId mirrors the icon now shown, because ImageView does not report its
			// resource. The like toggle reads it to decide between like and unlike.
			viewholder.mLastResourceId = R.drawable.post_like_inactive;

			if (isSelfliked) {
				viewholder.iv_dolike
						.setImageResource(R.drawable.post_like_active);
				viewholder.mLastResourceId = R.drawable.post_like_active;
			}
			
			TextView tv_topic = (TextView) convertView
					.findViewById(R.id.tv_topic);
			// Opens the post's details with its forumID. Before that, it logs a "Post Viewed"
			// event whose label is the topic cut to 100 characters, so a 150-character topic sends
			// its first 100.
			tv_topic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!((MainHome_Activity) context).util.IS_HASHAT_CLICKED && forum != null) {
						System.out.println("----------FORUM ID:-----"
								+ forum.forumID);

						if (!UtilClass.isNullOrBlank(forum.topic)) {
							String socialPost = forum.topic;
							if (forum.topic.length() >= 100) {
								socialPost = forum.topic.substring(0, 100);
							}
							MyApplication.setGATracking(context, "Social Wall",
									socialPost, "Post Viewed", null);
						}
						Bundle bndl = new Bundle();
						bndl.putString("TOPICID", forum.forumID);
						ForumDetails_Fragment forumDetails_Fragment = new ForumDetails_Fragment();
						forumDetails_Fragment.setArguments(bndl);
						((MainHome_Activity) context).util.startFragment(context, forumDetails_Fragment,
								"ForumDetails_Fragment");
					}

				}
			});
			LinearLayout ll_detail = (LinearLayout) convertView
					.findViewById(R.id.ll_detail);
			// Repeats the tap behavior of the topic for the rest of the post body.
			ll_detail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!((MainHome_Activity) context).util.IS_HASHAT_CLICKED && forum != null) {
						System.out.println("----------FORUM ID:-----"
								+ forum.forumID);
						String socialPost = forum.topic;
						if (!UtilClass.isNullOrBlank(socialPost)) {
							if (socialPost.length() >= 100) {
								socialPost = socialPost.substring(0, 100);
							}
							MyApplication.setGATracking(context, "Social Wall",
									socialPost, "Post Viewed", null);
						}
						Bundle bndl = new Bundle();
						bndl.putString("TOPICID", forum.forumID);
						ForumDetails_Fragment forumDetails_Fragment = new ForumDetails_Fragment();
						forumDetails_Fragment.setArguments(bndl);
						((MainHome_Activity) context).util.startFragment(context, forumDetails_Fragment,
								"ForumDetails_Fragment");
					}

				}
			});

			TextView tv_like = (TextView) convertView
					.findViewById(R.id.tv_like);
			// Opens the list of users who liked the post, passing the event ID and the raw likeBy
			// value.
			tv_like.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!((MainHome_Activity) context).util.IS_HASHAT_CLICKED && forum != null) {
						System.out.println("----------FORUM ID:-----"
								+ forum.forumID);
						LikeDialog_Fragment likeDialog_Fragment = new LikeDialog_Fragment();
						Bundle bnd = new Bundle();
						bnd.putString("EventID",
								((MainHome_Activity) context).util.currentevents.eventID);
						bnd.putString("likedUsers", forum.likeBy);
						likeDialog_Fragment.setArguments(bnd);
						((MainHome_Activity) context).util.startFragment(context, likeDialog_Fragment,
								"likeDialog_Fragment");
					}
				}
			});

			TextView tv_comment = (TextView) convertView
					.findViewById(R.id.tv_comment);
			// Opens the same details screen with ISCOMMENT set to true.
			tv_comment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!((MainHome_Activity) context).util.IS_HASHAT_CLICKED && forum != null) {
						System.out.println("----------FORUM ID:-----"
								+ forum.forumID);
						Bundle bndl = new Bundle();
						bndl.putString("TOPICID", forum.forumID);
						bndl.putBoolean("ISCOMMENT", true);
						ForumDetails_Fragment forumDetails_Fragment = new ForumDetails_Fragment();
						forumDetails_Fragment.setArguments(bndl);
						((MainHome_Activity) context).util.startFragment(context, forumDetails_Fragment,
								"ForumDetails_Fragment");
					}
				}
			});

			RelativeLayout rl_userinfo_cont = (RelativeLayout) convertView
					.findViewById(R.id.rl_userinfo_cont);
			// Not gated by IS_HASHAT_CLICKED. It opens the user's own profile when ownerID matches
			// the logged-in user, and otherwise the attendee detail screen through
			// currentAttendee.
			rl_userinfo_cont.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Attendee attende = ((MainHome_Activity) context).util.getAttendeDetail(forum.ownerID,
							((MainHome_Activity) context).databaseHandler);
					if (attende != null) {
						((MainHome_Activity) context).currentAttendee = attende;
						if (((MainHome_Activity) context).util.user != null
								&& ((MainHome_Activity) context).util.user.userID
										.trim().length() > 0
								&& ((MainHome_Activity) context).util.user.userID
										.equalsIgnoreCase(forum.ownerID)) {
							((MainHome_Activity) context).util.startFragment(context,
									new MyProfile_Fragment(),
									"MyProfile_Fragment");
						} else {
							AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();
							((MainHome_Activity) context).util.startFragment(context,
									attendesDetail_Fragment,
									"AttendesDetail_Fragment");

						}
					} else {
						Toast.makeText(((MainHome_Activity) context),
								"Attendee Not Availiable", Toast.LENGTH_SHORT)
								.show();
					}
				}
			});

			LinearLayout ll_docomment = (LinearLayout) convertView
					.findViewById(R.id.ll_docomment);
			// Not gated by IS_HASHAT_CLICKED either. It opens the comment composer for this
			// forumID.
			ll_docomment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (forum != null) {
						System.out.println("----------FORUM ID:-----"
								+ forum.forumID);
						Bundle bndl = new Bundle();
						bndl.putString("TOPICID", forum.forumID);
						PostForumComment_Fragment postForumComment_Fragment = new PostForumComment_Fragment();
						postForumComment_Fragment.setArguments(bndl);
						((MainHome_Activity) context).util.startFragment(context,
								postForumComment_Fragment,
								"postForumComment_Fragment");
					}
				}
			});

			final ViewHolder holder = viewholder;
			LinearLayout ll_dolike = (LinearLayout) convertView
					.findViewById(R.id.ll_dolike);
			// Applies the like or unlike at once to the Forum, the row and the local database,
			// then asks the server and reconciles with its reply.
			ll_dolike.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String accessToken = null;
					// The access token is read only for a user with a non-blank ID. Otherwise the
					// task receives null.
					if (((MainHome_Activity) context).util.user != null
							&& !UtilClass
									.isNullOrBlank(((MainHome_Activity) context).util.user.userID)) {
						accessToken = ((MainHome_Activity) context).pref
								.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
					}

					// Hidden first and shown again below only for a non-zero count.
					holder.tv_like.setVisibility(View.GONE);
					// The inactive icon means the tap is a like. Any other value, including the -1
					// default, is handled as an unlike.
					if (holder.mLastResourceId == R.drawable.post_like_inactive) {

						// likeBy is changed through util.getLikesByUser before the count is
						// parsed. A non-numeric count falls into the empty catch, which skips the
						// label, icon and database updates.
						forum.likeBy = ((MainHome_Activity) context).util.getLikesByUser(
								forum.likeBy, true);

						int likes;
						try {
							likes = Integer.parseInt(forum.likes);
							likes = likes + 1;
							forum.likes = String.valueOf(likes);

							if (!UtilClass.isNullOrBlank(forum.likes)
									&& !forum.likes.equalsIgnoreCase("0")) {
								holder.tv_like.setVisibility(View.VISIBLE);
								// A count of 1 shows "1 Like" and a count above 1 shows the
								// plural. For example, a like on "4" gives "5 Likes".
								if (Integer.parseInt(forum.likes) > 1) {
									holder.tv_like.setText(forum.likes
											+ " Likes");
								} else {
									holder.tv_like.setText(forum.likes
											+ " Like");
								}
							}

							holder.iv_dolike
									.setImageResource(R.drawable.post_like_active);
							holder.mLastResourceId = R.drawable.post_like_active;
							((MainHome_Activity) context).databaseHandler
									.open();
							((MainHome_Activity) context).databaseHandler
									.updateForum(forum.likeBy, forum.forumID,
											forum.likes);
							((MainHome_Activity) context).databaseHandler
									.close();
						} catch (Exception e) {
						}
					} else {
						forum.likeBy = ((MainHome_Activity) context).util.getLikesByUser(
								forum.likeBy, false);

						int likes;
						try {
							likes = Integer.parseInt(forum.likes);
							// Stops the count from going below zero: an unlike on "0" keeps "0",
							// and the label stays hidden.
							if (likes > 0) {
								likes = likes - 1;
							}
							forum.likes = String.valueOf(likes);

							if (!UtilClass.isNullOrBlank(forum.likes)
									&& !forum.likes.equalsIgnoreCase("0")) {
								holder.tv_like.setVisibility(View.VISIBLE);
								if (Integer.parseInt(forum.likes) > 1) {
									holder.tv_like.setText(forum.likes
											+ " Likes");
								} else {
									holder.tv_like.setText(forum.likes
											+ " Like");
								}
							}
							holder.iv_dolike
									.setImageResource(R.drawable.post_like_inactive);
							holder.mLastResourceId = R.drawable.post_like_inactive;
							((MainHome_Activity) context).databaseHandler
									.open();
							((MainHome_Activity) context).databaseHandler
									.updateForum(forum.likeBy, forum.forumID,
											forum.likes);
							((MainHome_Activity) context).databaseHandler
									.close();
						} catch (Exception e) {
						}
					}
					// Without a network, only the local change stands and the server is not asked.
					if (UtilClass.isNetworkAvailable(context)) {
						// The arguments are the forumID and the current user's ID, or null when
						// nobody is logged in.
						new Forum_Comment_LikeTask(context, accessToken,
								new CompleteTask() {
									@Override
									public void completeTask(Object obj) {
										if (obj instanceof ParseForumCommentLike) {
											ParseForumCommentLike parser = (ParseForumCommentLike) obj;
											// If the view was recycled for another post during the
											// request, the tag no longer points to this Forum. The
											// view is then left alone, but the Forum and the
											// database are still updated.
											boolean isSameRow = holder.iv_dolike.getTag() == forum;
											if (isSameRow)
												holder.tv_like
														.setVisibility(View.GONE);
											if (isSameRow && !UtilClass
													.isNullOrBlank(parser.totalLikeCount)
													&& !parser.totalLikeCount
															.equalsIgnoreCase("0")) {
												holder.tv_like
														.setVisibility(View.VISIBLE);
												if (Integer
														.parseInt(parser.totalLikeCount) > 1) {
													holder.tv_like
															.setText(parser.totalLikeCount
																	+ " Likes");
												} else {
													holder.tv_like
															.setText(parser.totalLikeCount
																	+ " Like");
												}
											}

											// Only status "1" changes the icon and logs a "Like"
											// or "UnLike" event. Which one depends on whether the
											// server's likedUser value includes the current user.
											if (parser.statusCode
													.equalsIgnoreCase("1")) {

												if (((MainHome_Activity) context).util.isSelfLiked(parser.likedUser)) {
													if (isSameRow) {
														holder.iv_dolike
																.setImageResource(R.drawable.post_like_active);
														holder.mLastResourceId = R.drawable.post_like_active;
													}

													if (!UtilClass
															.isNullOrBlank(forum.topic)) {
														String socialPost = forum.topic;
														if (forum.topic.length() >= 100) {
															socialPost = forum.topic
																	.substring(
																			0,
																			100);
														}
														MyApplication
																.setGATracking(
																		context,
																		"Social Wall",
																		socialPost,
																		"Like",
																		null);
													}

												} else {
													if (isSameRow) {
														holder.iv_dolike
																.setImageResource(R.drawable.post_like_inactive);
														holder.mLastResourceId = R.drawable.post_like_inactive;
													}
													if (!UtilClass
															.isNullOrBlank(forum.topic)) {
														String socialPost = forum.topic;
														if (forum.topic.length() >= 100) {
															socialPost = forum.topic
																	.substring(
																			0,
																			100);
														}
														MyApplication
																.setGATracking(
																		context,
																		"Social Wall",
																		socialPost,
																		"UnLike",
																		null);
													}
												}

											}
											// Runs for any status: the server's count and liker
											// list replace the local values in memory and in the
											// database.
											forum.likes = parser.totalLikeCount;
											forum.likeBy = parser.likedUser;
											((MainHome_Activity) context).databaseHandler
													.open();
											((MainHome_Activity) context).databaseHandler
													.updateForum(
															parser.likedUser,
															forum.forumID,
															parser.totalLikeCount);
											((MainHome_Activity) context).databaseHandler
													.close();
										}
									}
								}).execute(new String[] { forum.forumID,
								((MainHome_Activity) context).util.user != null
										? ((MainHome_Activity) context).util.user.userID
										: null });
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Caches a row's child views so recycled rows skip findViewById. mLastResourceId is -1 until
	 * the first bind sets it.
	 */
	private class ViewHolder {
		TextView tv_topic, tv_owner, tv_date, comment;
		ImageView iv_image, iv_des_image;
		TextView tv_like, tv_comment;
		LinearLayout ll_detail;
		ImageView iv_dolike, iv_docomment;
		RelativeLayout rl_userinfo_cont;
		int mLastResourceId = -1;
	}

}
