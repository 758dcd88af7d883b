/*
 * Binds one forum thread to list rows. The first position is the topic post and every later
 * position is a comment on it. For each row, getView looks up the author in the activity's local
 * attendee database and formats the author's name and a relative date. It turns hashtags,
 * @mentions and links in the text into tappable spans, loads the avatar and any attached picture,
 * and sets the like and comment counts. It also wires click listeners that open profiles, the tag
 * search, a web page, the image viewer, the comment composer or the likers dialog. Like taps run
 * Forum_Comment_LikeTask, and its callback writes the returned count and liker list back into the
 * Forum object and the database, so the next bind shows the same state.
 */
package ws.e2m.inerativa.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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
import java.util.regex.Pattern;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.Forum_Comment_LikeTask;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.Forum;
import ws.e2m.inerativa.parser.ParseForumCommentLike;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.AttendesDetail_Fragment;
import ws.e2m.inerativa.screens.fragments.ForumImageFragment;
import ws.e2m.inerativa.screens.fragments.ForumTagSearch_Fragment;
import ws.e2m.inerativa.screens.fragments.LikeDialog_Fragment;
import ws.e2m.inerativa.screens.fragments.MyProfile_Fragment;
import ws.e2m.inerativa.screens.fragments.PostForumComment_Fragment;
import ws.e2m.inerativa.screens.fragments.WebFragment;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class CommentListAdapter extends ArrayAdapter<Forum> {

	/**
	 * Taken from the hosting MainHome_Activity in the constructor, so the adapter shares that
	 * activity's current event, signed-in user and fragment navigation.
	 */
	UtilClass util;

	/**
	 * Every use casts this to MainHome_Activity, so the adapter only works when it is created from
	 * that activity.
	 */
	private Activity context;
	/**
	 * The list handed to the ArrayAdapter superclass. getView reads rows from this reference
	 * directly, and like callbacks change its Forum elements in place.
	 */
	private ArrayList<Forum> objects;
	/**
	 * options falls back to the generic noimage drawable and is the one passed to every
	 * displayImage call here. optionsusrimage is the same setup with the speaker/attendee
	 * placeholder.
	 */
	DisplayImageOptions options, optionsusrimage;
	ImageLoader imageLoader;
	/**
	 * sdfDest is the display pattern and sdf is the stored pattern, for example "2019-03-05 14:07"
	 * parses to March 5 at 2:07 PM.
	 */
	SimpleDateFormat sdfDest = new SimpleDateFormat("MMM d, yyyy, h:mm a");

	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/**
	 * Scratch state shared by every bind rather than per row. getView resets it to false and then
	 * sets it again from the current Forum's likeBy list before choosing icons and labels.
	 */
	boolean isSelfliked = false;
	String likedbyUserId;
	Pattern mentionMatcher = Pattern.compile("[@]+[A-Za-z0-9-_]+\\b");
	/**
	 * Name order code: "1" renders last name then first name, "2" renders first then last, and any
	 * other value leaves the author name empty.
	 */
	String displayFormat = "";

	/**
	 * The cast on the util line throws ClassCastException if context is not a MainHome_Activity.
	 * The ImageLoader singleton is initialised here with the library's default configuration
	 * before any row asks it to display an image.
	 */
	public CommentListAdapter(Activity context, int textViewResourceId,
			ArrayList<Forum> objects, String displaysFormat) {
		super(context, textViewResourceId, objects);

		this.objects = objects;
		this.context = context;
		this.displayFormat = displaysFormat;
		this.util = ((MainHome_Activity) context).util;

		// Image loading Configuration
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.noimage) // resource or drawable
				.showImageOnFail(R.drawable.noimage) // resource or drawable
				.cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		optionsusrimage = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.no_speaker_attende) // resource or drawable
				.showImageOnFail(R.drawable.no_speaker_attende) // resource or drawable
				.cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration
				.createDefault((MainHome_Activity) context));
	}

	/**
	 * Rows are recycled: a new row_social view is inflated only when convertView is null, and its
	 * child views are cached in a ViewHolder stored as the tag. Every visibility, text and
	 * listener is then set again on each call, so no state from the row's previous position
	 * survives.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder viewholder;

		if (row == null) {
			viewholder = new ViewHolder();

			// Inflating with a null parent means the row's root layout parameters from the XML are
			// not applied against the ListView.
			row = li.inflate(R.layout.row_social, null);

			viewholder.tv_topic = (TextView) row.findViewById(R.id.tv_topic);
			((TextView) row.findViewById(R.id.tv_topic))
					.setTextColor(((MainHome_Activity) this.context)
							.getResources().getColor(R.color.black));

			viewholder.tv_owner = (TextView) row.findViewById(R.id.tv_name);
			viewholder.tv_date = (TextView) row.findViewById(R.id.tv_date);
			viewholder.comment = (TextView) row
					.findViewById(R.id.tv_description);
			((TextView) row.findViewById(R.id.tv_description))
					.setTextColor(((MainHome_Activity) this.context)
							.getResources().getColor(R.color.black));

			viewholder.iv_image = (ImageView) row.findViewById(R.id.iv_image);
			viewholder.iv_des_image = (ImageView) row
					.findViewById(R.id.iv_des_image);

			viewholder.tv_like = (TextView) row.findViewById(R.id.tv_like);

			viewholder.tv_comment = (TextView) row.findViewById(R.id.tv_comment);

			viewholder.ll_detail = (LinearLayout) row
					.findViewById(R.id.ll_detail);

			viewholder.iv_dolike = (ImageView) row.findViewById(R.id.iv_dolike);

			viewholder.rl_userinfo_cont = (RelativeLayout) row
					.findViewById(R.id.rl_userinfo_cont);

			viewholder.tv_docomment = (TextView) row
					.findViewById(R.id.tv_docomment);

			viewholder.tv_comment_like_count = (TextView) row
					.findViewById(R.id.tv_comment_like_count);

			viewholder.tv_comment_like = (TextView) row
					.findViewById(R.id.tv_comment_like);

			viewholder.tv_comment_like.setTextColor(this.context.getResources()
					.getColor(R.color.cs_blue_light));

			viewholder.iv_docomment_like = (ImageView) row
					.findViewById(R.id.iv_docomment_like);

			row.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) row.getTag();
		}
		// A position at or beyond the list size, or a null list, returns the row without binding
		// any data.
		if (objects != null && objects.size() > position) {

			// Cleared first so a like state computed for the previous position cannot leak into
			// this one.
			isSelfliked = false;

			final Forum forum = objects.get(position);

			Attendee attendee = null;
			// The author is resolved from the local database by current event ID and owner ID.
			// When ownerID is blank, attendee stays null, so the row shows no name and the
			// initials placeholder.
			if (!UtilClass.isNullOrBlank(forum.ownerID))
				attendee = ((MainHome_Activity) context).databaseHandler
						.getAttendeeByID(util.currentevents.eventID,
								forum.ownerID);

			// /------------------No user image---------------// 

			GradientDrawable shape = new GradientDrawable();
			// A radius of 270 is larger than half of any badge side up to 540 px, so the initials
			// background is drawn fully rounded in the event's icon colour.
			shape.setCornerRadius(270);
			shape.setColor(((MainHome_Activity) this.context).util.currentevents.Branding
					.getIconback());
			// The initials badge is hidden and emptied here on every bind. It becomes visible
			// again only when the avatar has no URL or fails to load.
			final TextView txt_noimg = (TextView) row.findViewById(R.id.txt_noimg);
			txt_noimg.setBackground(shape);
			txt_noimg.setVisibility(View.GONE);
			txt_noimg.setText("");

			String lname = "";
			// lname and the initials text follow the same order. With displayFormat "2" and the
			// names Jane / Doe, lname is "Jane Doe" and the badge is built from ("Jane", "Doe").
			if (attendee != null && displayFormat.equalsIgnoreCase("1")) {
				lname = attendee.lastName + " " + attendee.firstName;
				txt_noimg.setText(UtilClass.manipulateStringNoImage(
						attendee.lastName, attendee.firstName));
			} else if (attendee != null && displayFormat.equalsIgnoreCase("2")) {
				lname = attendee.firstName + " " + attendee.lastName;
				txt_noimg.setText(UtilClass.manipulateStringNoImage(
						attendee.firstName, attendee.lastName));
			}
			// The assembled name is shown only if both name parts are non-blank. An attendee
			// missing either part gets an empty owner label even though lname was built.
			if (attendee != null
					&& !UtilClass.isNullOrBlank(attendee.firstName)
					&& !UtilClass.isNullOrBlank(attendee.lastName))
				viewholder.tv_owner
						.setText(lname);
			else
				viewholder.tv_owner.setText("");

			// ----------- date --------------------------//
			viewholder.tv_date.setText("");
			if (forum.CreatedDate != null) {
				try {
					if (!UtilClass.isNullOrBlank(forum.CreatedDate))
						sdfDest.format(sdf.parse(forum.CreatedDate));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// The date label is the relative time from UtilClass.timeDifferent, computed from
				// the CreatedDate converted to local time and the event's date format.
				viewholder.tv_date.setText((UtilClass
						.timeDifferent(UtilClass.convertToLocal(forum.CreatedDate),
								util.currentevents.dateFormat)));
			}
			viewholder.tv_owner
					.setTextColor(((MainHome_Activity) this.context).util.currentevents.Branding
							.getFont());
			viewholder.comment
					.setTextColor(((MainHome_Activity) this.context).util.currentevents.Branding
							.getFont());

			// The comment text view stays hidden for a blank comment and is shown only after its
			// spans are built below.
			viewholder.comment.setVisibility(View.GONE);
			if (!UtilClass.isNullOrBlank(forum.comment)) {

				SpannableString spannableString = new SpannableString(
						forum.comment);

				// The text is split on single whitespace characters, so two spaces in a row give
				// an empty token. Offsets into the SpannableString are then rebuilt from token
				// lengths plus one separator each.
				String[] strArray = forum.comment.split("\\s");

				if (strArray != null) {
					int size = strArray.length;

					int charLength = 0;
					for (int j = 0; j < size; j++) {
						final String str = strArray[j];

						// Hashtag tokens are checked with the shared UtilClass.tagMatcher and
						// mentions with mentionMatcher. Both need the whole token to match, so
						// trailing punctuation drops the link.
						if (UtilClass.tagMatcher.matcher(str).matches() || mentionMatcher.matcher(str).matches()) {
							ClickableSpan clickableSpan = new ClickableSpan() {
								public void onClick(View view) {
									System.out.println("--------------" + str);
									// A '#' token opens ForumTagSearch_Fragment with the full
									// token, including the '#', under the "HASHTAG" key.
									if (str.startsWith("#")) {
										ForumTagSearch_Fragment forumTagSearch_Fragment = new ForumTagSearch_Fragment();
										Bundle bnd = new Bundle();
										bnd.putString("HASHTAG", str);
										forumTagSearch_Fragment
												.setArguments(bnd);
										util.startFragment(
												CommentListAdapter.this.context,
												forumTagSearch_Fragment,
												"ForumTagSearch_Fragment",
												true);

									} else if (str.startsWith("@") && !UtilClass.isNullOrBlank(forum.mentionBy)) {
										// In comments, a mention is resolved by position, not by
										// name. The index of the token in forum.mentionAttendes
										// selects the attendee ID from the comma-separated
										// mentionBy string. A token not found there gives -1, and
										// the click does nothing.
										String strmentionarr [] = forum.mentionBy.split(",");
										int mentionIndex = forum.mentionAttendes.indexOf(str);
										if (mentionIndex < 0) {
											return;
										}
										String strMention = strmentionarr[mentionIndex];

										// The selected entry is used as the attendee ID. A
										// non-empty ID opens the database and loads the attendee's
										// details.
										if (strMention != null
												&& strMention
														.length() > 0) {

											((MainHome_Activity) CommentListAdapter.this.context).databaseHandler
													.open();

											String selectedAttendeeID = null;

											if (strMention != null) {
												selectedAttendeeID = strMention;
											}

											if (selectedAttendeeID != null) {
												Attendee attende = ((MainHome_Activity) CommentListAdapter.this.context).util
														.getAttendeDetail(
																selectedAttendeeID,
																((MainHome_Activity) CommentListAdapter.this.context).databaseHandler);

												// When the mentioned attendee is found,
												// currentAttendee is set on the activity before
												// navigating. The signed-in user sees
												// MyProfile_Fragment, and anyone else sees
												// AttendesDetail_Fragment. The detail fragment gets
												// no arguments, so it is expected to read
												// currentAttendee.
												if (attende != null) {
													((MainHome_Activity) CommentListAdapter.this.context).currentAttendee = attende;

													if (((MainHome_Activity) CommentListAdapter.this.context).util.user != null
															&& ((MainHome_Activity) CommentListAdapter.this.context).util.user.userID
																	.trim().length() > 0
															&& ((MainHome_Activity) CommentListAdapter.this.context).util.user.userID
																	.equalsIgnoreCase(attende.attendeeID)) {
														((MainHome_Activity) CommentListAdapter.this.context).util
																.startFragment(
																		CommentListAdapter.this.context,
																		new MyProfile_Fragment(),
																		"MyProfile_Fragment");

													} else {
														AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();
														((MainHome_Activity) CommentListAdapter.this.context).util
																.startFragment(
																		CommentListAdapter.this.context,
																		attendesDetail_Fragment,
																		"AttendesDetail_Fragment");

													}

												} else {
													// The shown detail lookup returned null for that ID,
													// so a short toast is shown instead of navigating.
													Toast.makeText(
															(MainHome_Activity) CommentListAdapter.this.context,
															"Attendee Not Availiable",
															Toast.LENGTH_SHORT)
															.show();
												}
											}
										}

									}
								}

							};

							// The click span covers exactly the token. For example, in "Hi #tag"
							// the second token spans offsets 3 to 7.
							spannableString.setSpan(clickableSpan, charLength,
									charLength + str.length(),
									0);
							// Linked words are tinted with the event's branding font colour so
							// they stand out as tappable.
							spannableString.setSpan(new ForegroundColorSpan(
									((MainHome_Activity) this.context).util.currentevents.Branding
											.getFont()), charLength,
									charLength + str.length(),
									0);

						} else if (str.startsWith("http")
								|| str.startsWith("https")) {
							// Any token beginning with "http" is linked as written, including any
							// trailing punctuation that is part of the token.
							final String link = str;
							ClickableSpan clickableSpanlink = new ClickableSpan() {
								public void onClick(View view) {

									((MainHome_Activity) CommentListAdapter.this.context).util.IS_HASHAT_CLICKED = true;
									WebFragment mWebFragment = new WebFragment();
									Bundle bnd = new Bundle();
									// The raw token is passed as both the page title and the URL
									// of WebFragment.
									bnd.putString("TITLE", link);
									bnd.putString("URL", link);
									mWebFragment.setArguments(bnd);
									util.startFragment(
											CommentListAdapter.this.context,
											mWebFragment, "mWebFragment", true);
								}
							};

							spannableString.setSpan(clickableSpanlink,
									charLength, charLength + str.length(),
									0);
							spannableString.setSpan(new ForegroundColorSpan(
									((MainHome_Activity) this.context).util.currentevents.Branding
											.getFont()), charLength,
									charLength + str.length(),
									0);
						}

						// Each token moves the offset by its length plus the one whitespace
						// character consumed by split. For "Hi #tag", "Hi" moves it from 0 to 3,
						// which is where "#tag" starts.
						charLength = charLength + str.length() + 1;

					}
				}

				// ClickableSpan only receives taps when the TextView has LinkMovementMethod, so
				// without this the hashtag, mention and link spans would not react.
				viewholder.comment.setMovementMethod(LinkMovementMethod
						.getInstance());
				viewholder.comment.setText(spannableString,
						TextView.BufferType.SPANNABLE);
				viewholder.comment.setVisibility(View.VISIBLE);

			}

			// ---------------------- topic ----------------------------------
			if (forum.topic != null) {

				SpannableString spannableString = new SpannableString(
						forum.topic);

				// Same tokenising and offset tracking as for the comment text above.
				String[] strArray = forum.topic.split("\\s");

				if (strArray != null) {
					int size = strArray.length;

					int charLength = 0;
					for (int j = 0; j < size; j++) {
						final String str = strArray[j];

						if (UtilClass.tagMatcher.matcher(str).matches() || mentionMatcher.matcher(str).matches()) {
							ClickableSpan clickableSpan = new ClickableSpan() {
								public void onClick(View view) {
									System.out.println("--------------" + str);
									if (str.startsWith("#")) {
										ForumTagSearch_Fragment forumTagSearch_Fragment = new ForumTagSearch_Fragment();
										Bundle bnd = new Bundle();
										bnd.putString("HASHTAG", str);
										forumTagSearch_Fragment
												.setArguments(bnd);
										util.startFragment(
												CommentListAdapter.this.context,
												forumTagSearch_Fragment,
												"ForumTagSearch_Fragment",
												true);

									} else if (str.startsWith("@")) {
										// Underscores become spaces and the leading '@' is
										// removed, so "@Jane_Doe" becomes the lookup name "Jane
										// Doe". A token of several '@' signs keeps the extra ones.
										String strMention = str.replaceAll("_",
												" ").substring(1);
										if (strMention != null
												&& strMention
														.length() > 0) {

											((MainHome_Activity) CommentListAdapter.this.context).databaseHandler
													.open();
											// The name lookup runs between explicit open and close
											// calls on the activity's database handler, scoped to
											// the current event.
											ArrayList<Attendee> attendeeList = ((MainHome_Activity) CommentListAdapter.this.context).databaseHandler
													.getAttendeeByName(
															((MainHome_Activity) CommentListAdapter.this.context).util.currentevents.eventID,
															strMention.trim());

											((MainHome_Activity) CommentListAdapter.this.context).databaseHandler
													.close();

											String selectedAttendeeID = null;

											// When several attendees share the name, the first one
											// returned is chosen. No match leaves the ID null, and
											// the click does nothing.
											if (attendeeList != null
													&& attendeeList.size() > 0) {
												selectedAttendeeID = attendeeList
														.get(0).attendeeID;
											}

											if (selectedAttendeeID != null) {
												Attendee attende = ((MainHome_Activity) CommentListAdapter.this.context).util
														.getAttendeDetail(
																selectedAttendeeID,
																((MainHome_Activity) CommentListAdapter.this.context).databaseHandler);

												if (attende != null) {
													((MainHome_Activity) CommentListAdapter.this.context).currentAttendee = attende;

													if (((MainHome_Activity) CommentListAdapter.this.context).util.user != null
															&& ((MainHome_Activity) CommentListAdapter.this.context).util.user.userID
																	.trim().length() > 0
															&& ((MainHome_Activity) CommentListAdapter.this.context).util.user.userID
																	.equalsIgnoreCase(attende.attendeeID)) {
														((MainHome_Activity) CommentListAdapter.this.context).util
																.startFragment(
																		CommentListAdapter.this.context,
																		new MyProfile_Fragment(),
																		"MyProfile_Fragment");

													} else {
														AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();
														((MainHome_Activity) CommentListAdapter.this.context).util
																.startFragment(
																		CommentListAdapter.this.context,
																		attendesDetail_Fragment,
																		"AttendesDetail_Fragment");

													}

												} else {
													Toast.makeText(
															(MainHome_Activity) CommentListAdapter.this.context,
															"Attendee Not Availiable",
															Toast.LENGTH_SHORT)
															.show();
												}
											}
										}

									}
								}

							};

							spannableString.setSpan(clickableSpan, charLength,
									charLength + str.length(),
									0);
							spannableString.setSpan(new ForegroundColorSpan(
									((MainHome_Activity) this.context).util.currentevents.Branding
											.getFont()), charLength,
									charLength + str.length(),
									0);

						} else if (str.startsWith("http")
								|| str.startsWith("https")) {
							final String link = str;
							ClickableSpan clickableSpanlink = new ClickableSpan() {
								public void onClick(View view) {

									((MainHome_Activity) CommentListAdapter.this.context).util.IS_HASHAT_CLICKED = true;
									WebFragment mWebFragment = new WebFragment();
									Bundle bnd = new Bundle();
									bnd.putString("TITLE", link);
									bnd.putString("URL", link);
									mWebFragment.setArguments(bnd);
									util.startFragment(
											CommentListAdapter.this.context,
											mWebFragment, "mWebFragment", true);
								}
							};

							spannableString.setSpan(clickableSpanlink,
									charLength, charLength + str.length(),
									0);
							spannableString.setSpan(new ForegroundColorSpan(
									((MainHome_Activity) this.context).util.currentevents.Branding
											.getFont()), charLength,
									charLength + str.length(),
									0);
						}

						charLength = charLength + str.length() + 1;

					}
				}

				// Needed for the topic spans to get clicks, just as for the comment text.
				viewholder.tv_topic.setMovementMethod(LinkMovementMethod
						.getInstance());
				viewholder.tv_topic
						.setTextColor(((MainHome_Activity) this.context).util.currentevents.Branding
								.getFont());
				viewholder.tv_topic.setText(spannableString,
						TextView.BufferType.SPANNABLE);

			}

			// The topic is hidden after being filled in and shown again only for position 0, so
			// comment rows never display the thread title.
			viewholder.tv_topic.setVisibility(View.GONE);

			// iv_docomment is not cached when the row is created, so it is looked up again on
			// every bind.
			viewholder.iv_docomment = (ImageView) row
					.findViewById(R.id.iv_docomment);
			
			viewholder.iv_docomment.setVisibility(View.GONE);

			// Position 0 is the topic row: it shows the separator and the show and action bars and
			// hides the per-comment like strip. Every other row does the opposite.
			if (position == 0) {

				viewholder.tv_topic.setVisibility(View.VISIBLE);
				viewholder.iv_docomment.setVisibility(View.VISIBLE);
				row.findViewById(R.id.vw_sep).setVisibility(View.VISIBLE);
				((LinearLayout) row.findViewById(R.id.ll_show))
						.setVisibility(View.VISIBLE);

				((LinearLayout) row.findViewById(R.id.ll_action))
						.setVisibility(View.VISIBLE);

				((LinearLayout) row.findViewById(R.id.ll_comment_like_cont))
						.setVisibility(View.GONE);

			} else {
				row.findViewById(R.id.vw_sep).setVisibility(View.GONE);
				((LinearLayout) row.findViewById(R.id.ll_show))
						.setVisibility(View.GONE);

				((LinearLayout) row.findViewById(R.id.ll_action))
						.setVisibility(View.GONE);

				((LinearLayout) row.findViewById(R.id.ll_comment_like_cont))
						.setVisibility(View.VISIBLE);

			}
			// ---------------------- like and comment ----------------------------------
			viewholder.tv_like.setVisibility(View.GONE);
			// INVISIBLE rather than GONE keeps the count's space in the comment like strip even
			// when there are no likes.
			viewholder.tv_comment_like_count.setVisibility(View.INVISIBLE);
			// A blank or "0" like count leaves both labels hidden. For example, "1" shows "1 Like"
			// and "5" shows "5 Likes". A count that is not a number makes Integer.parseInt throw
			// NumberFormatException on comment rows.
			if (!UtilClass.isNullOrBlank(forum.likes)
					&& (!forum.likes.equalsIgnoreCase("0"))) {
				viewholder.tv_like.setVisibility(View.VISIBLE);

				if (forum.likes.equalsIgnoreCase("1")) {
					viewholder.tv_like.setText(forum.likes + " Like");
				} else {
					viewholder.tv_like.setText(forum.likes + " Likes");
				}

				viewholder.tv_comment_like_count.setVisibility(View.VISIBLE);
				// On the topic row only tv_like is filled in. The comment like count keeps
				// whatever text the recycled view had.
				if (position == 0) {
				} else {
					if (Integer.parseInt(forum.likes) == 1)
						viewholder.tv_comment_like_count.setText(forum.likes + " Like");
					else
						viewholder.tv_comment_like_count.setText(forum.likes + " Likes");

				}

			}

			viewholder.tv_comment.setVisibility(View.GONE);
			// Same pattern for replies: hidden for blank or "0", "1 Comment" for one, and "N
			// Comments" otherwise.
			if (!UtilClass.isNullOrBlank(forum.commentCount)
					&& (!forum.commentCount.equalsIgnoreCase("0"))) {
				viewholder.tv_comment.setVisibility(View.VISIBLE);
				if (Integer.parseInt(forum.commentCount) == 1)
					viewholder.tv_comment.setText(forum.commentCount + " Comment");
				else
					viewholder.tv_comment.setText(forum.commentCount + " Comments");

			}



			// The avatar is fetched only when the author and an image URL are both known. While it
			// loads, the spinner replaces the image. A failure shows the initials badge, and
			// success shows the image.
			if (attendee != null
					&& !UtilClass.isNullOrBlank(attendee.attendeeImage)) {
				final ProgressBar spinner = (ProgressBar) row
						.findViewById(R.id.loading);

				final ViewHolder holder = viewholder;
				ImageLoader.getInstance().displayImage(
						attendee.attendeeImage,
						viewholder.iv_image,
						options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								spinner.setVisibility(View.VISIBLE);
								holder.iv_image.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								spinner.setVisibility(View.GONE);

								holder.iv_image.setVisibility(View.GONE);
								txt_noimg.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								spinner.setVisibility(View.GONE);

								holder.iv_image.setVisibility(View.VISIBLE);
							}
						}, new ImageLoadingProgressListener() {
							@Override
							public void onProgressUpdate(String imageUri,
									View view, int current, int total) {
								// Progress is the percentage of bytes received. For example, 512
								// of 2048 gives Math.round(25.0) = 25. A total of 0 gives a
								// non-finite float, which Math.round turns into an int bound or 0.
								spinner.setProgress(Math.round(100.0f * current
										/ total));
							}
						});
			} else {
				// Cancelling matters on recycled rows: without it, an earlier request for this
				// ImageView could finish later and paint another author's avatar here.
				imageLoader.cancelDisplayTask(viewholder.iv_image);
				viewholder.iv_image.setVisibility(View.GONE);
				txt_noimg.setVisibility(View.VISIBLE);
			}

			((ImageView) row.findViewById(R.id.iv_des_image)).setVisibility(View.GONE);
			((LinearLayout)row.findViewById(R.id.ll_des_image)).setVisibility(View.GONE);

			// --------------------------- description ----------------------------

			if (forum.description != null
					&& forum.description.trim().length() > 0) {
				// description holds the picture path for the post, not prose. A non-blank value
				// shows the picture container, and the path is loaded as the thumbnail.
				viewholder.iv_des_image.setVisibility(View.VISIBLE);
				((LinearLayout)row.findViewById(R.id.ll_des_image)).setVisibility(View.VISIBLE);
				
				String thumbNailimgePath = forum.description;
				String fullimagePath = thumbNailimgePath;
				final ProgressBar spinner = (ProgressBar) row
						.findViewById(R.id.loading);

				if (!UtilClass.isNullOrBlank(fullimagePath)) {

					final ViewHolder holder = viewholder;
					// Even on failure the picture view is made visible, so the options' noimage
					// fallback drawable appears instead of an empty gap.
					ImageLoader.getInstance().displayImage(
							thumbNailimgePath,
							viewholder.iv_des_image,
							options,
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
									spinner.setVisibility(View.VISIBLE);
									holder.iv_des_image.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									spinner.setVisibility(View.GONE);

									holder.iv_des_image.setVisibility(View.VISIBLE);
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									spinner.setVisibility(View.GONE);

									holder.iv_des_image.setVisibility(View.VISIBLE);
								}
							}, new ImageLoadingProgressListener() {
								@Override
								public void onProgressUpdate(String imageUri,
										View view, int current, int total) {
									// Same percentage calculation as the avatar spinner. Both
									// listeners drive the single R.id.loading progress bar in the
									// row.
									spinner.setProgress(Math
											.round(100.0f * current / total));
								}
							});

				} else {

					final ViewHolder holder = viewholder;
					ImageLoader.getInstance().displayImage(
							thumbNailimgePath,
							viewholder.iv_des_image,
							options,
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
									spinner.setVisibility(View.VISIBLE);
									holder.iv_des_image.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									spinner.setVisibility(View.GONE);

									holder.iv_des_image.setVisibility(View.VISIBLE);
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									spinner.setVisibility(View.GONE);

									holder.iv_des_image.setVisibility(View.VISIBLE);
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

			// ---------------------- self liked for topic and comments
			// ----------------------------------

			likedbyUserId = forum.likeBy;

			// isSelfLiked checks the stored likeBy value of this Forum against the signed-in user.
			// The result decides the active or inactive icons and the Like/Unlike labels below.
			isSelfliked = (((MainHome_Activity) this.context).util
					.isSelfLiked(likedbyUserId));

			// Icons and labels are first reset to the not-liked state, so a recycled row keeps
			// none of the previous item's liked look.
			viewholder.iv_dolike.setImageResource(R.drawable.post_like_inactive);

			((TextView) row.findViewById(R.id.tv_docomment)).setText("Comment");
			// The topic row's button reads "Comment", while comment rows use the same view as a
			// "Like" button.
			if (position == 0) {
			} else {
				((TextView) row.findViewById(R.id.tv_docomment)).setText("Like");
				((TextView) row.findViewById(R.id.tv_comment_like)).setText("Like");
			}

			((ImageView) row.findViewById(R.id.iv_docomment_like)).
			setImageResource(R.drawable.post_like_inactive);

			if (isSelfliked) {
				((ImageView) row.findViewById(R.id.iv_docomment_like)).
				setImageResource(R.drawable.post_like_active);

				viewholder.iv_dolike.setImageResource(R.drawable.post_like_active);

				if (position == 0) {
				} else {
					((TextView) row.findViewById(R.id.tv_docomment)).setText("UnLike");
					((TextView) row.findViewById(R.id.tv_comment_like)).setText("Unlike");
				}

			}

			((ImageView) row.findViewById(R.id.iv_des_image))
					.setOnClickListener(new View.OnClickListener() {
						// Opens the picture full screen. util.getfullImagePath maps the stored
						// path to its full-size version, and the raw description is passed on if
						// that mapping comes back blank.
						public void onClick(View v) {
							if (forum != null) {

								Bundle args = new Bundle();
								String fullimagePath = ((MainHome_Activity) CommentListAdapter.this.context).util
										.getfullImagePath(forum.description);
								if (!UtilClass.isNullOrBlank(fullimagePath))
									args.putString("IMAGEPATH", fullimagePath);
								else
									args.putString("IMAGEPATH", forum.description);
								ForumImageFragment mforumImageFragment = new ForumImageFragment();
								mforumImageFragment.setArguments(args);
								((MainHome_Activity) CommentListAdapter.this.context).util
										.startFragment(
												CommentListAdapter.this.context,
												mforumImageFragment,
												"mforumImageFragment", true);

							}
						}
					});

			((RelativeLayout) row.findViewById(R.id.rl_image_cont))
					.setOnClickListener(new View.OnClickListener() {
						// Tapping the avatar opens the author's profile. Owner IDs equal to the
						// signed-in user's ID, ignoring case, go to MyProfile_Fragment, and all
						// others set currentAttendee and open AttendesDetail_Fragment.
						public void onClick(View v) {
							Attendee attende = ((MainHome_Activity) CommentListAdapter.this.context).util
									.getAttendeDetail(
											forum.ownerID,
											((MainHome_Activity) CommentListAdapter.this.context).databaseHandler);
							// A null lookup result means the author has no stored details, so the
							// user gets a toast instead of a screen.
							if (attende != null) {

								((MainHome_Activity) CommentListAdapter.this.context).currentAttendee = attende;

								if (((MainHome_Activity) CommentListAdapter.this.context).util.user != null
										&& ((MainHome_Activity) CommentListAdapter.this.context).util.user.userID
												.trim().length() > 0
										&& ((MainHome_Activity) CommentListAdapter.this.context).util.user.userID
												.equalsIgnoreCase(forum.ownerID)) {

									((MainHome_Activity) CommentListAdapter.this.context).util
											.startFragment(
													CommentListAdapter.this.context,
													new MyProfile_Fragment(),
													"MyProfile_Fragment");

								} else {
									AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();
									((MainHome_Activity) CommentListAdapter.this.context).util
											.startFragment(
													CommentListAdapter.this.context,
													attendesDetail_Fragment,
													"AttendesDetail_Fragment");

								}
							} else {
								Toast.makeText(
										(MainHome_Activity) CommentListAdapter.this.context,
										"Attendee Not Availiable",
										Toast.LENGTH_SHORT).show();
							}

						}
					});

			((LinearLayout) row.findViewById(R.id.ll_cont))
					.setOnClickListener(new View.OnClickListener() {
						// The same author navigation as the avatar tap, attached to the row's
						// ll_cont container.
						public void onClick(View v) {
							Attendee attende = ((MainHome_Activity) CommentListAdapter.this.context).util
									.getAttendeDetail(
											forum.ownerID,
											((MainHome_Activity) CommentListAdapter.this.context).databaseHandler);
							if (attende != null) {

								((MainHome_Activity) CommentListAdapter.this.context).currentAttendee = attende;

								if (((MainHome_Activity) CommentListAdapter.this.context).util.user != null
										&& ((MainHome_Activity) CommentListAdapter.this.context).util.user.userID
												.trim().length() > 0
										&& ((MainHome_Activity) CommentListAdapter.this.context).util.user.userID
												.equalsIgnoreCase(forum.ownerID)) {

									((MainHome_Activity) CommentListAdapter.this.context).util
											.startFragment(
													CommentListAdapter.this.context,
													new MyProfile_Fragment(),
													"MyProfile_Fragment");

								} else {
									AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();
									((MainHome_Activity) CommentListAdapter.this.context).util
											.startFragment(
													CommentListAdapter.this.context,
													attendesDetail_Fragment,
													"AttendesDetail_Fragment");

								}
							} else {
								Toast.makeText(
										(MainHome_Activity) CommentListAdapter.this.context,
										"Attendee Not Availiable",
										Toast.LENGTH_SHORT).show();
							}

						}
					});

			// ---------------------do comment --------------------------//

			((LinearLayout) row.findViewById(R.id.ll_docomment))
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Only the topic row opens the composer, and it passes the topic's
							// forumID as "TOPICID". Taps on other rows' ll_docomment are ignored.
							if (forum != null && position == 0) {

								System.out.println("----------FORUM ID:-----"
										+ forum.forumID);

								Bundle bndl = new Bundle();
								bndl.putString("TOPICID", forum.forumID);
								PostForumComment_Fragment postForumComment_Fragment = new PostForumComment_Fragment();
								postForumComment_Fragment.setArguments(bndl);
								((MainHome_Activity) CommentListAdapter.this.context).util.startFragment(
										CommentListAdapter.this.context,
										postForumComment_Fragment,
										"postForumComment_Fragment");

							}

						}
					});

			// The callbacks below update the views in this holder when the like request finishes,
			// not the views found by a later lookup.
			final ViewHolder holder = viewholder;

			((LinearLayout) row.findViewById(R.id.ll_comment_like_cont))
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							if (forum != null) {
								// Comment rows toggle a like on the tapped comment through the
								// server. The topic row's branch opens the comment composer with
								// the topic's forumID instead.
								if (position != 0) {
									String accessToken = null;
									// The stored access token is read only for a signed-in user
									// with a non-blank ID. Without a user the tap returns before
									// any request is made.
									if (((MainHome_Activity) CommentListAdapter.this.context).util.user != null
											&& !UtilClass
													.isNullOrBlank(((MainHome_Activity) CommentListAdapter.this.context).util.user.userID)) {
										accessToken = ((MainHome_Activity) CommentListAdapter.this.context).pref
												.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
														.name());

									}
									if (((MainHome_Activity) CommentListAdapter.this.context).util.user == null)
										return;

									// The task receives the forum ID and the user ID as its two
									// parameters. completeTask handles only a
									// ParseForumCommentLike result and ignores any other object.
									new Forum_Comment_LikeTask(
											CommentListAdapter.this.context,
											accessToken, new CompleteTask() {

												@Override
												public void completeTask(
														Object obj) {

													if (obj instanceof ParseForumCommentLike) {

														ParseForumCommentLike parser = (ParseForumCommentLike) obj;
														holder.tv_comment_like_count
														.setVisibility(View.INVISIBLE);
														// The comment's like count is shown again from the
														// server's total, using the same blank/"0" hiding
														// and 1 Like / N Likes wording as the bind.
														if (!UtilClass
																.isNullOrBlank(parser.totalLikeCount)
																&& !parser.totalLikeCount
																		.equalsIgnoreCase("0")) {
															holder.tv_comment_like_count
																	.setVisibility(View.VISIBLE);

															if (Integer
																	.parseInt(parser.totalLikeCount) == 1)
																holder.tv_comment_like_count
																		.setText(parser.totalLikeCount
																				+ " Like");
															else
																holder.tv_comment_like_count
																		.setText(parser.totalLikeCount
																				+ " Likes");

														}

														// Icons and labels change only when statusCode is
														// "1". They then follow whether the returned liker
														// list now includes the signed-in user, so a like
														// becomes "Unlike" and an unlike becomes "Like".
														if (parser.statusCode
																.equalsIgnoreCase("1")) {

															if (((MainHome_Activity) CommentListAdapter.this.context).util
																	.isSelfLiked(parser.likedUser)) {
																holder.iv_docomment_like
																		.setImageResource(R.drawable.post_like_active);

																holder.iv_dolike
																		.setImageResource(R.drawable.post_like_active);

																if (position == 0) {
																} else {
																	holder.tv_docomment
																			.setText("UnLike");
																	holder.tv_comment_like
																			.setText("Unlike");
																}

															} else {
																holder.iv_docomment_like
																		.setImageResource(R.drawable.post_like_inactive);

																holder.iv_dolike
																		.setImageResource(R.drawable.post_like_inactive);

																if (position == 0) {
																} else {
																	holder.tv_docomment
																			.setText("Like");
																	holder.tv_comment_like
																			.setText("Like");
																}

															}

														}

														// Writing the server's count and liker list back
														// into the Forum element means the next getView for
														// this position shows the same state. updateForum
														// stores the same values in the local database.
														forum.likes = parser.totalLikeCount;
														forum.likeBy = parser.likedUser;

														((MainHome_Activity) CommentListAdapter.this.context).databaseHandler
																.open();
														((MainHome_Activity) CommentListAdapter.this.context).databaseHandler
																.updateForum(
																		parser.likedUser,
																		forum.forumID,
																		parser.totalLikeCount);

														((MainHome_Activity) CommentListAdapter.this.context).databaseHandler
																.close();

													}

												}
											}).execute(
											new String[] { forum.forumID,
													((MainHome_Activity) CommentListAdapter.this.context).util.user.userID });

								} else {
									System.out.println("----------FORUM ID:-----"
											+ forum.forumID);

									Bundle bndl = new Bundle();
									bndl.putString("TOPICID", forum.forumID);
									PostForumComment_Fragment postForumComment_Fragment = new PostForumComment_Fragment();
									postForumComment_Fragment.setArguments(bndl);
									((MainHome_Activity) CommentListAdapter.this.context).util.startFragment(
											CommentListAdapter.this.context,
											postForumComment_Fragment,
											"postForumComment_Fragment");

								}

							}
						}
					});
			// --------------like image --------------//

			((LinearLayout) row.findViewById(R.id.ll_dolike))
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Likes the topic itself. The user and token rules match the comment
							// like branch above, and the same task is reused with the topic's
							// forumID.
							String accessToken = null;
							if (((MainHome_Activity) CommentListAdapter.this.context).util.user != null
									&& !UtilClass
											.isNullOrBlank(((MainHome_Activity) CommentListAdapter.this.context).util.user.userID)) {
								accessToken = ((MainHome_Activity) CommentListAdapter.this.context).pref
										.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
												.name());

							}

							if (((MainHome_Activity) CommentListAdapter.this.context).util.user == null)
								return;

							new Forum_Comment_LikeTask(
									CommentListAdapter.this.context,
									accessToken, new CompleteTask() {

										@Override
										public void completeTask(Object obj) {
											if (obj instanceof ParseForumCommentLike) {
												ParseForumCommentLike parser = (ParseForumCommentLike) obj;

												// The topic's count label is rebuilt from
												// totalLikeCount: hidden when blank or "0",
												// otherwise "1 Like" or "N Likes".
												holder.tv_like
														.setVisibility(View.GONE);
												if (!UtilClass
														.isNullOrBlank(parser.totalLikeCount)
														&& !parser.totalLikeCount
																.equalsIgnoreCase("0")) {
													holder.tv_like
															.setVisibility(View.VISIBLE);

													if (Integer
															.parseInt(parser.totalLikeCount) == 1)
														holder.tv_like
																.setText(parser.totalLikeCount
																		+ " Like");
													else
														holder.tv_like
																.setText(parser.totalLikeCount
																		+ " Likes");

												}

												// With a successful status, only the topic's like
												// icon and the tv_docomment label follow the new
												// liked state. On position 0 the label keeps
												// "Comment".
												if (parser.statusCode
														.equalsIgnoreCase("1")) {

													if (((MainHome_Activity) CommentListAdapter.this.context).util
															.isSelfLiked(parser.likedUser)) {
														holder.iv_dolike
																.setImageResource(R.drawable.post_like_active);

														if (position == 0) {
														} else {
															holder.tv_docomment
																	.setText("UnLike");
														}

													} else {
														holder.iv_dolike
																.setImageResource(R.drawable.post_like_inactive);

														if (position == 0) {
														} else {
															holder.tv_docomment
																	.setText("Like");
														}

													}

												}

												// The returned count and likers are stored in the
												// Forum and in the database keyed by the forumID the
												// parser returned, so rebinding and later screens
												// agree with the server.
												forum.likes = parser.totalLikeCount;
												forum.likeBy = parser.likedUser;

												((MainHome_Activity) CommentListAdapter.this.context).databaseHandler
														.updateForum(
																parser.likedUser,
																parser.forumID,
																parser.totalLikeCount);

											}

										}
									})
									.execute(
											new String[] {
													forum.forumID,
													((MainHome_Activity) CommentListAdapter.this.context).util.user.userID });

						}
					});

			((TextView) row.findViewById(R.id.tv_like))
					.setOnClickListener(new View.OnClickListener() {
						// Tapping the like count opens LikeDialog_Fragment with the current event
						// ID and this item's raw likeBy value, so it can list who liked it.
						public void onClick(View v) {

							if (forum != null) {

								System.out.println("----------FORUM ID:-----"
										+ forum.forumID);

								LikeDialog_Fragment likeDialog_Fragment = new LikeDialog_Fragment();
								Bundle bnd = new Bundle();
								bnd.putString("EventID",
										((MainHome_Activity) CommentListAdapter.this.context).util.currentevents.eventID);
								bnd.putString("likedUsers", forum.likeBy);
								likeDialog_Fragment.setArguments(bnd);
								((MainHome_Activity) CommentListAdapter.this.context).util.startFragment(
										CommentListAdapter.this.context,
										likeDialog_Fragment,
										"likeDialog_Fragment");
							}

						}
					});

		}

		return row;
	}

	/**
	 * Caches each row's child views so recycled rows skip the findViewById lookups. It is stored
	 * as the row's tag, and the like callbacks keep a reference to it.
	 */
	private class ViewHolder {
		RelativeLayout rl_userinfo_cont;
		/**
		 * comment holds the reply body, and tv_comment holds the reply count.
		 * tv_comment_like_count and tv_comment_like belong to the per-comment like strip shown on
		 * rows after the first.
		 */
		TextView tv_topic, tv_date, tv_owner, tv_like, comment,
				tv_docomment, tv_comment, tv_comment_like_count, tv_comment_like;
		LinearLayout ll_detail;
		ImageView iv_image, iv_des_image, iv_dolike, iv_docomment,
				iv_docomment_like;
	}

}
