/*
 * Shows one photo-wall photo's comments and like summary from the local database, lets the user
 * toggle a like, and posts new comments. onCreateView takes the photo id from the arguments, loads
 * the stored photo row to seed totalLike and likedUsers, and renders the rows through
 * populateCommentListView. Like and comment taps start async tasks; their callbacks update the
 * fields and re-render only while the fragment is still added. After a post, refreshList syncs
 * comments changed since the stored update time, then reads them back from the database. onResume
 * and onPause switch the window's fullscreen flags and the activity footer in mirrored pairs.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.AddCommentPhotoWallTask;
import ws.e2m.inerativa.asynctask.AddLikePhotoWallTask;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.PhotoWallCommentsTask;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.imageloader.ImageLoader;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.PhotoG;
import ws.e2m.inerativa.models.PhotoWallComments;
import ws.e2m.inerativa.parser.ParseAddLike;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * This fragment shows the comments and likes of a photo wall photo and posts new comments.
 *
 */
@SuppressLint("ValidFragment")
public class CommentDialog_Fragment extends Fragment implements OnClickListener, ChangeBrand {

	private LinearLayout ll_no_result;
	ScrollView ScrollView1;

	SimpleDateFormat sdfDest = new SimpleDateFormat("MMM d, yyyy, h:mm a");
	private LinearLayout ll_comment_Container, ll_comments;

	InputMethodManager imm;

	MainHome_Activity thisActivity;
	EditText text;
	private DataBaseHandler dbHandler;
	ImageLoader imageLoader;
	ImageView homebtn;
	TextView tv_count_comment, tv_webview, tv_taplink, txt_topHeading;

	ImageView iv_like;
	Button btn_send;

	public String photoInstncID;
	public String totalLike;
	public String likedUsers;
	View view;
	PhotoG selectedPhoto;
	LikeDialog_Fragment likeDialog_Fragment;
	RelativeLayout rl_comment_dialog;

	/**
	 * Parses stored "yyyy-MM-dd HH:mm:ss" timestamps for the sort comparator in
	 * populateCommentListView; sdf below parses the same pattern when each row's date is rendered.
	 */
	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	CommentDialog_Fragment frag;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a MainHome_Activity, or this cast throws ClassCastException. dbHandler
		// is taken from it here and is what the comment-post task receives.
		thisActivity = (MainHome_Activity) activity;
		dbHandler = thisActivity.databaseHandler;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.comment_dialog, container, false);
		Bundle bundle = getArguments();

		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

		rl_comment_dialog = (RelativeLayout) view.findViewById(R.id.rl_comment_dialog);
		((MainHome_Activity) getActivity()).setBackground(rl_comment_dialog);

		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		txt_topHeading.setText("Comment(s)");

		ll_comment_Container = (LinearLayout) view.findViewById(R.id.ll_comment_Container);
		ll_comments = (LinearLayout) view.findViewById(R.id.ll_comments);

		tv_count_comment = (TextView) view.findViewById(R.id.tv_count_comment);

		imageLoader = new ImageLoader(getActivity());
		btn_send = (Button) view.findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);
		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(10);

		// The send button is drawn as a rounded rectangle in the event's icon background colour.
		// On API levels below 16 setBackground is not called, so the layout's own background
		// stays.
		shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		if (Build.VERSION.SDK_INT >= 16)
			btn_send.setBackground(shape);

		text = (EditText) view.findViewById(R.id.ed_add_comments);
		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
		text.setText("");

		ScrollView1 = (ScrollView) view.findViewById(R.id.ScrollView1);

		iv_like = (ImageView) view.findViewById(R.id.iv_like);
		// If the key is missing or null, photoInstncID keeps its current value, which is null on
		// first creation.
		if (bundle != null) {
			if (bundle.containsKey("photoInstncID") && bundle.getString("photoInstncID") != null)
				photoInstncID = bundle.getString("photoInstncID").toString().trim();
		}

		// When no stored photo matches, selectedPhoto is null and totalLike and likedUsers keep
		// whatever they already held.
		selectedPhoto = getPhotoDetail(photoInstncID);
		if (selectedPhoto != null) {
			totalLike = selectedPhoto.totalLike;
			likedUsers = selectedPhoto.likedUsers;
		}
		populateCommentListView();
		// The icon is first reset to inactive, then switched to active only if the current user
		// appears in likedUsers.
		iv_like.setImageResource(R.drawable.like_inactive);

		if (thisActivity.util.isSelfLiked(likedUsers)) {
			iv_like.setImageResource(R.drawable.like_active);
		}
		iv_like.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only a logged-in user with a non-blank userID can like; for anyone else the tap
				// does nothing.
				if (((MainHome_Activity) getActivity()).util.user != null
						&& ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
					String accessToken = ((MainHome_Activity) getActivity()).pref
							.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
					// The task receives "32", the photo id, the user id, and "1" or "0" from
					// setLikeUnlike, so the server request toggles the current state.
					new AddLikePhotoWallTask(getActivity(), accessToken, thisActivity.databaseHandler,

							new CompleteTask() {

								@Override
								public void completeTask(Object data) {
									// isAdded stops the callback from touching views after the
									// fragment has been removed while the request was running.
									if (isAdded()) {
										ParseAddLike parse = (ParseAddLike) data;
										if (!UtilClass.isNullOrBlank(parse.StatusCode)) {
											// Only status code 1 changes the screen. A non-numeric
											// StatusCode makes parseInt throw
											// NumberFormatException.
											if (Integer.parseInt(parse.StatusCode) == 1) {
												likedUsers = parse.likedUser;
												totalLike = parse.TotalCount;
												tv_count_comment.setText(setLikeComment(totalLike, likedUsers));
												// The new list is written back so that the next
												// setLikeUnlike call sees the new state and sends
												// the opposite value.
												if (selectedPhoto != null)
													selectedPhoto.likedUsers = likedUsers;
												if (thisActivity.util.isSelfLiked(likedUsers)) {
													iv_like.setImageResource(R.drawable.like_active);
												} else {
													iv_like.setImageResource(R.drawable.like_inactive);
												}
											}
										}

									}
								}
							}).execute("32", photoInstncID, ((MainHome_Activity) getActivity()).util.user.userID,
							setLikeUnlike());
				}
			}
		});
		branding(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// These flags and the footer change are reversed in onPause, so the comment screen shows
		// the status bar and hides the footer only while it is resumed.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		((MainHome_Activity) getActivity()).include_footer.setVisibility(View.GONE);
	}

	@Override
	public void onPause() {
		super.onPause();
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		((MainHome_Activity) getActivity()).include_footer.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns "1" to like or "0" to unlike, so each tap toggles the current state. It reads
	 * selectedPhoto, or likedUsers when no photo was found in the database.
	 */
	private String setLikeUnlike() {
		String like = "1";
		// Example: if likedUsers contains the current user's id, this returns "0" (unlike);
		// otherwise it returns "1" (like).
		if (thisActivity.util.isSelfLiked(selectedPhoto != null ? selectedPhoto.likedUsers : likedUsers)) {
			like = "0";
		}
		return like;
	}

	private PhotoG getPhotoDetail(String photoId) {
		PhotoG selPhoto = null;
		ArrayList<PhotoG> thisPhotoGallery = new ArrayList<PhotoG>();
		// The handler is opened and closed around each query. Only the first matching row is used.
		thisActivity.databaseHandler.open();
		thisPhotoGallery = thisActivity.databaseHandler.getAllPhotoG(thisActivity.util.currentevents.eventID, photoId,
				null, null);
		thisActivity.databaseHandler.close();
		if (thisPhotoGallery != null && !thisPhotoGallery.isEmpty()) {
			selPhoto = thisPhotoGallery.get(0);
		}
		return selPhoto;
	}

	/**
	 * Builds the like summary. Example: likedUsers "7|12|30", user "12", totalLike "3" gives "You
	 * and 2 Others liked this."; "12" alone gives "You liked this."; a user who has not liked and
	 * totalLike "5" gives "5 Others liked this."; totalLike "0" gives "Be the first to like this."
	 */
	private String setLikeComment(String totalLike, String likedUsers) {
		String likecommentcount = " liked this.";
		boolean selfliked = false;
		if (!UtilClass.isNullOrBlank(likedUsers)) {
			String[] str = likedUsers.split("\\|");
			for (int i = 0; i < str.length; i++) {
				if (thisActivity.util.user != null && thisActivity.util.user.userID.equalsIgnoreCase(str[i])) {
					selfliked = true;
					if (str.length == 1) {
						likecommentcount = "You " + likecommentcount;
					} else {
						// totalLike must hold a number whenever the list has more than one id, or
						// parseInt throws. The subtraction removes the current user from the
						// count.
						int totlike = Integer.parseInt(totalLike);
						totlike = totlike - 1;
						likecommentcount = "You and " + totlike + " Others" + likecommentcount;
					}
					break;
				}
			}
		}
		if (!selfliked && !UtilClass.isNullOrBlank(totalLike)) {
			if (totalLike.equalsIgnoreCase("0")) {
				likecommentcount = "Be the first to like this.";
			} else {
				likecommentcount = totalLike + " Others" + likecommentcount;
			}
		}
		return likecommentcount;
	}

	/**
	 * Fetches the stored last-update time for PHOTOWALL_COMMENTS in this event and passes it to
	 * the sync task, so only later changes are requested. Offline, it re-renders from local data.
	 * Online with a null photoInstncID, it does nothing.
	 */
	private void refreshList() {

		if (getActivity() != null) {
			String lastUpdateTime = "";
			if (photoInstncID != null) {
				thisActivity.databaseHandler.open();
				lastUpdateTime = thisActivity.databaseHandler.getLastUpdateTime("PHOTOWALL_COMMENTS",
						thisActivity.util.currentevents.eventID, "0");
				thisActivity.databaseHandler.close();
			}

			if (UtilClass.isNetworkAvailable(thisActivity)) {
				if (photoInstncID != null) {
					String accessToken = null;
					if (thisActivity.util.user != null && thisActivity.util.user.userID.trim().length() > 0) {
						accessToken = thisActivity.pref
								.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
					}
					// accessToken stays null when no user is logged in, so the task is started
					// without a token.
					new PhotoWallCommentsTask(thisActivity, accessToken, thisActivity.databaseHandler,
							new ProcessTask() {
								@Override
								public void completeTask() {
									if (isAdded()) {
										populateCommentListView();
									}
								}
							}).execute("20", thisActivity.util.currentevents.eventID, photoInstncID, lastUpdateTime);
				}
			} else {
				populateCommentListView();
			}
		}
	}

	private void msgPost() {
		if (UtilClass.isNetworkAvailable(thisActivity)) {
			// Input is trimmed, so a whitespace-only comment shows the "enter comment" toast and
			// sends nothing.
			if (text.getText().toString().trim().length() > 0) {
				if (getActivity().getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
				}
				String accessToken = null;
				if (thisActivity.util.user != null && !UtilClass.isNullOrBlank(thisActivity.util.user.userID)) {
					accessToken = thisActivity.pref
							.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
				}

				// The callback ignores the returned data. It clears the input and runs a
				// sync-then-render, so the new comment appears only once it is back in the
				// database.
				new AddCommentPhotoWallTask(thisActivity, accessToken, dbHandler, new CompleteTask() {
					@Override
					public void completeTask(Object data) {
						if (isAdded()) {
							text.setText("");
							refreshList();
						}
					}
				}).execute("32", photoInstncID,
						thisActivity.util.user != null ? thisActivity.util.user.userID : "",
						text.getText().toString().trim());

			} else {
				Toast.makeText(getActivity(), R.string.pls_enter_comment, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_count_comment: {

			// One LikeDialog_Fragment instance is created lazily and reused on later taps. It
			// opens only when totalLike is non-blank and not "0", with the event id and likedUsers
			// passed as arguments.
			if (likeDialog_Fragment == null) {
				likeDialog_Fragment = new LikeDialog_Fragment();
			}
			if (!UtilClass.isNullOrBlank(totalLike) && !totalLike.equalsIgnoreCase("0")) {
				Bundle bnd = new Bundle();
				bnd.putString("EventID", thisActivity.util.currentevents.eventID);
				bnd.putString("likedUsers", likedUsers);
				thisActivity.util.startFragment(this, likeDialog_Fragment, "likeDialog_Fragment", bnd, true);
			}
			break;
		}
		case R.id.btn_send:
			msgPost();
			break;

		case R.id.btn_home:
			((MainHome_Activity) getActivity()).sm.toggle();
			break;
		}
	}

	// Print Comments
	void populateCommentListView() {

		thisActivity.databaseHandler.open();
		List<PhotoWallComments> dataObject = thisActivity.databaseHandler
				.getPhotoWallComments(thisActivity.util.currentevents.eventID, photoInstncID, null);
		thisActivity.databaseHandler.close();

		ll_comment_Container.setVisibility(View.VISIBLE);
		tv_count_comment.setText(setLikeComment(totalLike, likedUsers));
		tv_count_comment.setOnClickListener(this);

		if (dataObject != null && dataObject.size() > 0) {
			ll_no_result.setVisibility(View.GONE);
			// Clearing the old rows first keeps repeated renders, after a like or a sync, from
			// duplicating comments.
			ll_comments.removeAllViews();

			// For sorting
			Collections.sort(dataObject, new Comparator<PhotoWallComments>() {
				public int compare(PhotoWallComments one, PhotoWallComments other) {
					int i = 0;
					try {
						if (one.CreatedDate != null && one.CreatedDate.trim().length() > 0 && other.CreatedDate != null
								&& other.CreatedDate.trim().length() > 0) {
							Date date1 = simpleDateFormat.parse(one.CreatedDate);
							Date date2 = simpleDateFormat.parse(other.CreatedDate);
							i = date1.compareTo(date2); // -1,0,1 value
						}

					} catch (Exception e) {
					}
					return i; // returning 0, -1 or 1
				}
			});

			LayoutInflater layoutInflater = (LayoutInflater) getActivity()
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View commentView;
			for (final PhotoWallComments forum : dataObject) {
				commentView = layoutInflater.inflate(R.layout.row_comment, null);

				ImageView iv_image = (ImageView) commentView.findViewById(R.id.iv_image);
				TextView tv_name = (TextView) commentView.findViewById(R.id.tv_name);

				TextView tv_date = (TextView) commentView.findViewById(R.id.tv_date);
				TextView tv_description = (TextView) commentView.findViewById(R.id.tv_description);


				// for name and image
				thisActivity.databaseHandler.open();
				// The commenter is looked up row by row, opening and closing the database for each
				// comment.
				final Attendee attendee = thisActivity.databaseHandler.getAttendeeByID(forum.EventID, forum.UserId);
				thisActivity.databaseHandler.close();

				if (attendee != null) {
					ImageLoader imageLoader = new ImageLoader(getActivity());

					GradientDrawable shape = new GradientDrawable();
					// A radius this large turns the initials badge into a circle in the brand
					// colour.
					shape.setCornerRadius(270);
					shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());

					TextView txt_noimg = (TextView) commentView.findViewById(R.id.txt_noimg);
					if (Build.VERSION.SDK_INT >= 16)
						txt_noimg.setBackground(shape);

					String firstName = "";
					String lastName = "";
					if (attendee != null) {
						if (!UtilClass.isNullOrBlank(attendee.firstName)) {
							firstName = attendee.firstName;
						}
					}
					if (attendee != null) {
						if (!UtilClass.isNullOrBlank(attendee.lastName)) {
							lastName = attendee.lastName;
						}
					}


					if (!UtilClass.isNullOrBlank(firstName + " " + lastName)) {
					}

					// The setting "1" gives "last first" and "2" gives "first last". Any other
					// value leaves the name blank and the initials badge without text.
					String displayFormat = thisActivity.databaseHandler.getSettingValuebyName(
							String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"),
							((MainHome_Activity) getActivity()).util.currentevents.eventID);
					String attendeName = "";
					if (displayFormat.equalsIgnoreCase("1")) {
						attendeName = attendee.lastName + " " + attendee.firstName;
						txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.lastName, attendee.firstName));
					} else if (displayFormat.equalsIgnoreCase("2")) {
						attendeName = attendee.firstName + " " + attendee.lastName;
						txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.firstName, attendee.lastName));
					}

					tv_name.setText(attendeName);
					tv_name.setTextColor(thisActivity.util.currentevents.Branding.getFont());
					// The initials badge is hidden when an avatar URL exists. Otherwise the image
					// is hidden and the initials are shown in its place.
					txt_noimg.setVisibility(View.GONE);

					if (attendee.attendeeImage != null && attendee.attendeeImage.trim().length() > 0) {
						imageLoader.DisplayImage(attendee.attendeeImage, iv_image);
					} else {
						iv_image.setVisibility(View.GONE);
						txt_noimg.setVisibility(View.VISIBLE);
					}
				} else {
					// The row is still added without a name or avatar; the toast is shown once for
					// each comment whose attendee is missing.
					Toast.makeText((((MainHome_Activity) getActivity())), "Attendee Not Availiable", Toast.LENGTH_SHORT)
							.show();
				}

				iv_image.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The tapped attendee is stored on the activity first. The user's own
						// comments open MyProfile_Fragment, and anyone else's open
						// AttendesDetail_Fragment.
						if (attendee != null) {
							((MainHome_Activity) getActivity()).currentAttendee = attendee;
							if (((MainHome_Activity) getActivity()).util.user != null
									&& ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0
									&& ((MainHome_Activity) getActivity()).util.user.userID
											.equalsIgnoreCase(attendee.attendeeID)) {
								((MainHome_Activity) getActivity()).util
										.startFragment(getActivity(), new MyProfile_Fragment(), "MyProfile_Fragment");
							} else {
								AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();
								((MainHome_Activity) getActivity()).util.startFragment(getActivity(),
										attendesDetail_Fragment, "AttendesDetail_Fragment");
							}
						} else {
							Toast.makeText((((MainHome_Activity) getActivity())), "Attendee Not Availiable",
									Toast.LENGTH_SHORT).show();
						}

					}
				});

				if (forum.CreatedDate != null) {
					try {
						if (!UtilClass.isNullOrBlank(forum.CreatedDate)) {
							sdfDest.format(sdf.parse(forum.CreatedDate));

						}

					} catch (ParseException e) {
						e.printStackTrace();
					}

					// The date is shown relative to now: the stored timestamp is converted to
					// local time and formatted with the event's dateFormat.
					tv_date.setText(UtilClass.timeDifferent(UtilClass.convertToLocal(forum.CreatedDate),
							UtilClass.getInstance(false).currentevents.dateFormat));

				}
				// A blank comment leaves the description view with its layout text.
				if (forum.Comment != null && forum.Comment.trim().length() > 0) {
					tv_description.setText(forum.Comment);
				}

				ll_comments.addView(commentView);

			}
		} else {
			ll_no_result.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout) getActivity().findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

	}

	// Resets the support library's child fragment manager after detaching
	@Override
	public void onDetach() {
		super.onDetach();

		try {
			// The private field is found by name on the support Fragment class and set to null. If
			// that field is absent or cannot be written, detaching throws a RuntimeException.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
