/*
 * Shows the comment thread and like state for one video-wall item, chosen by the photoInstncID
 * argument, inside MainHome_Activity. onCreateView looks the item up in the local database to seed
 * totalLike and likedUsers. refreshList then either fetches newer comments from the server or,
 * when offline, goes straight to populateCommentListView, which rebuilds the rows from the
 * database. Sending a comment or toggling the like runs an async task, and its callback refreshes
 * the list or the like caption only while the fragment is still added. onAttach must run first,
 * because it sets thisActivity and dbHandler, which nearly every method uses.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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

import ws.e2m.main.R;
import ws.e2m.main.asynctask.AddCommentVideoWallTask;
import ws.e2m.main.asynctask.AddLikeVideoWallTask;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.VideoWallCommentsTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.imageloader.ImageLoader;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.VideoG;
import ws.e2m.main.models.VideoWallComments;
import ws.e2m.main.parser.ParseAddLike;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences.Storage;
import ws.e2m.main.util.UtilClass;

@SuppressLint("ValidFragment")
public class CommentVideoDialog_Fragment extends Fragment implements
		OnClickListener, ChangeBrand {
	View view;
	EditText text;
	ImageView homebtn, iv_like;
	TextView txt_topHeading;
	Button btn_send;
	ScrollView ScrollView1;
	ImageLoader imageLoader;
	MainHome_Activity thisActivity;

	private LinearLayout ll_comment_Container, ll_comments, ll_no_result;
	private DataBaseHandler dbHandler;
	VideoG selectedVideo;
	CommentVideoDialog_Fragment frag;
	TextView tv_webview, tv_taplink, tv_count_comment;
	LikeDialog_Fragment likeDialog_Fragment;
	/**
	 * Like state for the shown item, seeded from the database in onCreateView and replaced by the
	 * server reply after each like toggle; likedUsers is a pipe-separated list of user IDs.
	 */
	public String photoInstncID;
	public String totalLike;
	public String likedUsers;

	SimpleDateFormat sdfDest = new SimpleDateFormat("MMM d, yyyy, h:mm a");
	/**
	 * Pattern the comment sort uses to parse CreatedDate, while sdf below parses the same field in
	 * yyyy-MM-dd HH:mm:ss form for the row date.
	 */
	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd yyyy h:mma");
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	InputMethodManager imm;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		thisActivity = (MainHome_Activity) activity;
		dbHandler = thisActivity.databaseHandler;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.comment_dialog, container, false);
		Bundle bundle = getArguments();
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		homebtn = (ImageView) view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		txt_topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		txt_topHeading.setText("Comment(s)");

		ll_comment_Container = (LinearLayout) view.findViewById(R.id.ll_comment_Container);

		ll_comments = (LinearLayout) view.findViewById(R.id.ll_comments);

		tv_count_comment = (TextView) view.findViewById(R.id.tv_count_comment);

		imageLoader = new ImageLoader(getActivity());

		btn_send = (Button) view.findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);

		text = (EditText) view.findViewById(R.id.ed_add_comments);

		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);

		text.setText("");

		ScrollView1 = (ScrollView) view.findViewById(R.id.ScrollView1);
		iv_like = (ImageView) view.findViewById(R.id.iv_like);

		// With no arguments photoInstncID stays null, so getVideoDetail queries with a null ID and
		// refreshList below is skipped.
		if (bundle != null) {
			if (bundle.containsKey("photoInstncID")
					&& bundle.getString("photoInstncID") != null) {
				photoInstncID = bundle.getString("photoInstncID").toString()
						.trim();
			}
		}
		selectedVideo = getVideoDetail(photoInstncID);

		if (selectedVideo != null) {
			totalLike = selectedVideo.totalLike;
			likedUsers = selectedVideo.likedUsers;
		}
		if (bundle != null) {
			refreshList();
		}
		// Starts inactive and switches to active only when the current user's ID appears in
		// likedUsers.
		iv_like.setImageResource(R.drawable.like_inactive);
		if (thisActivity.util.isSelfLiked(likedUsers)) {
			iv_like.setImageResource(R.drawable.like_active);
		}

		iv_like.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only a logged-in user with a non-blank ID can like; for anyone else the tap does
				// nothing.
				if (((MainHome_Activity) getActivity()).util.user != null
						&& ((MainHome_Activity) getActivity()).util.user.userID
						.trim().length() > 0) {
					String token = ((MainHome_Activity) getActivity()).pref.LoadPreferences(Storage.CS_LOGIN_ACCESSTOKEN.name());
					AddLikeVideoWallTask addLike = new AddLikeVideoWallTask(getActivity(), token, thisActivity.databaseHandler, new CompleteTask() {

						@Override
						public void completeTask(Object result) {
							// The task can finish after the fragment has been removed, and isAdded
							// keeps the callback from touching views then.
							if (isAdded()) {
								ParseAddLike data = (ParseAddLike) result;
								if (!UtilClass.isNullOrBlank(data.StatusCode)) {
									// Only status code 1 updates the state; any other code leaves
									// the icon and caption as they were, and a non-numeric code
									// makes parseInt throw NumberFormatException.
									if (Integer.parseInt(data.StatusCode) == 1) {
										likedUsers = data.likedUser;
										totalLike = data.TotalCount;
										tv_count_comment.setText(setLikeComment(totalLike, likedUsers));
										if (thisActivity.util.isSelfLiked(likedUsers)) {
											iv_like.setImageResource(R.drawable.like_active);
										} else {
											iv_like.setImageResource(R.drawable.like_inactive);
										}

									}
								}
							}
						}
					});

					// The last argument comes from the state before the tap: "1" adds the like and
					// "0" removes it.
					addLike.execute("32", photoInstncID,
							((MainHome_Activity) getActivity()).util.user.userID,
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
		// While the fragment is visible the window leaves fullscreen and the activity footer is
		// hidden. onPause undoes both, so the two methods must stay symmetric.
		getActivity().getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getActivity().getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		((MainHome_Activity) getActivity()).include_footer
		.setVisibility(View.GONE);
	}

	@Override
	public void onPause() {
		super.onPause();
		getActivity().getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getActivity().getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		((MainHome_Activity) getActivity()).include_footer
		.setVisibility(View.VISIBLE);
	}

	// "0" removes the current user's like, "1" adds it
	private String setLikeUnlike() {
		String like = "1";
		if (thisActivity.util.isSelfLiked(likedUsers)) {
			like = "0";
		}
		return like;
	}

	/**
	 * Wraps a single query in open/close and returns the first VideoG for the current event and
	 * given ID, or null when none match.
	 */
	private VideoG getVideoDetail(String photoId) {
		VideoG selPhoto = null;
		ArrayList<VideoG> thisVideoGallery = new ArrayList<VideoG>();
		thisActivity.databaseHandler.open();
		thisVideoGallery = thisActivity.databaseHandler.getAllVideoG(
				thisActivity.util.currentevents.eventID, photoId, null, null);
		thisActivity.databaseHandler.close();
		if (thisVideoGallery != null && !thisVideoGallery.isEmpty()) {
			selPhoto = thisVideoGallery.get(0);
		}
		return selPhoto;
	}

	/**
	 * Builds the caption under the like icon from the count and the liker list, checking first
	 * whether the current user is among the likers.
	 */
	private String setLikeComment(String totalLike, String likedUsers) {
		String likecommentcount = " like this.";
		boolean selfliked = false;
		if (!UtilClass.isNullOrBlank(likedUsers)) {
			String[] likedUserIds = likedUsers.split("\\|");

			for (int i = 0; i < likedUserIds.length; i++) {
				if (thisActivity.util.user != null
						&& thisActivity.util.user.userID
						.equalsIgnoreCase(likedUserIds[i])) {
					selfliked = true;
					if (likedUserIds.length == 1) {
						likecommentcount = "You " + likecommentcount;
					} else {
						// totalLike includes the current user, so one is removed. With likedUsers
						// "5|9|12", user 9 and totalLike "3", the caption reads "You and 2 Others
						// like this."
						int totlike = Integer.parseInt(totalLike);
						totlike--;
						likecommentcount = "You and " + totlike + " Others"
								+ likecommentcount;
					}
					break;
				}
			}
		}
		// When the user is not a liker, "0" gives the invitation text and a count such as "4"
		// gives "4 Others like this."; a blank count keeps only the bare suffix.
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
	 * Reads the last sync time for video-wall comments. When online, it asks VideoWallCommentsTask
	 * for comments newer than that time and redraws once the task has stored them; when offline,
	 * it redraws straight from the database.
	 */
	private void refreshList() {
		if (getActivity() != null) {


			// Stays empty when photoInstncID is null, and in that case no fetch is started either.
			String lastUpdateTime = "";
			if (photoInstncID != null) {
				thisActivity.databaseHandler.open();
				lastUpdateTime = thisActivity.databaseHandler
						.getLastUpdateTime("VIDEOWALL_COMMENTS",
								thisActivity.util.currentevents.eventID, "0");
				thisActivity.databaseHandler.close();
			}

			if (UtilClass.isNetworkAvailable(thisActivity)) {
				if (photoInstncID != null) {
					// The token stays null for an anonymous user, and the fetch still runs.
					String token = null;
					if (thisActivity.util.user != null
							&& thisActivity.util.user.userID.trim().length() > 0) {
						token = thisActivity.pref
								.LoadPreferences(Storage.CS_LOGIN_ACCESSTOKEN
										.name());
					}

					VideoWallCommentsTask getvideoIDtask = new VideoWallCommentsTask(
							thisActivity, token, thisActivity.databaseHandler,
							new ProcessTask() {

								@Override
								public void completeTask() {
									if (isAdded()) {
										populateCommentListView();
									}
								}
							});

					getvideoIDtask.execute("20",
							thisActivity.util.currentevents.eventID,
							photoInstncID, lastUpdateTime);
				}
			} else {
				populateCommentListView();
			}
		}
	}

	/**
	 * Needs both network and a non-blank comment, and shows a toast for each failing case. It
	 * hides the keyboard first; on completion it clears the box, and refreshList pulls the new
	 * comment back from the server.
	 */
	private void msgPost() {
		if (UtilClass.isNetworkAvailable(thisActivity)) {
			if (text.getText().toString().trim().length() > 0) {

				if (getActivity().getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
							.getWindowToken(), 0);
				}


				String token = null;
				if (thisActivity.util.user != null
						&& !UtilClass.isNullOrBlank(thisActivity.util.user.userID)) {
					token = thisActivity.pref
							.LoadPreferences(Storage.CS_LOGIN_ACCESSTOKEN.name());
				}

				AddCommentVideoWallTask addComment = new AddCommentVideoWallTask(
						thisActivity, token,
						dbHandler, new CompleteTask() {

					@Override
					public void completeTask(Object result) {
						if (isAdded()) {
							text.setText("");
							refreshList();

						}
					}
				});

				// Without a user the task is built but never executed, so nothing is posted and no
				// message is shown.
				if (((MainHome_Activity) getActivity()).util.user != null) {
					addComment.execute("32",
							photoInstncID,
							((MainHome_Activity) getActivity()).util.user.userID,
							text.getText().toString().trim());
				}

			} else {
				Toast.makeText(getActivity(), R.string.pls_enter_comment,
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_count_comment:
				// The like list fragment is created once and reused, and it opens only when
				// totalLike is set and not "0".
				if (likeDialog_Fragment == null) {
					likeDialog_Fragment = new LikeDialog_Fragment();
				}
				if(totalLike != null && !totalLike.equalsIgnoreCase("0")) {
				Bundle bnd = new Bundle();
				bnd.putString("EventID", thisActivity.util.currentevents.eventID);
				bnd.putString("likedUsers", likedUsers);
				thisActivity.util.startFragment(CommentVideoDialog_Fragment.this,
						likeDialog_Fragment, "likeDialog_Fragment", bnd, true);
				}
				break;

			// tv_count_comment only gets this listener in populateCommentListView, so the like
			// list cannot open before the first redraw.
			case R.id.btn_send:
				msgPost();
				break;

			case R.id.btn_home:
				((MainHome_Activity) getActivity()).sm.toggle();
				break;

			default:
				break;
		}
	}

	/**
	 * Loads every stored comment for the item and refreshes the like caption. It then rebuilds
	 * ll_comments from scratch, one row_comment view per comment; when there are no comments it
	 * only shows ll_no_result.
	 */
	void populateCommentListView() {
		thisActivity.databaseHandler.open();
		List<VideoWallComments> dataObject = thisActivity.databaseHandler
				.getVideoWallComments(
						thisActivity.util.currentevents.eventID,
						photoInstncID, null);
		thisActivity.databaseHandler.close();

		ll_comment_Container.setVisibility(View.VISIBLE);
		tv_count_comment.setText(setLikeComment(totalLike, likedUsers));
		tv_count_comment.setOnClickListener(this);

		if (dataObject != null && dataObject.size() > 0) {

			ll_comments.removeAllViews();
			ll_no_result.setVisibility(View.GONE);

			// Sorts oldest first by CreatedDate; a pair where either date is blank or fails to
			// parse with simpleDateFormat compares as equal and keeps its relative order.
			Collections.sort(dataObject, new Comparator<VideoWallComments>() {

				@Override
				public int compare(VideoWallComments comnt1,
				                   VideoWallComments comnt2) {
					int comparison = 0;

					try {
						if (comnt1.CreatedDate != null
								&& comnt1.CreatedDate.trim().length() > 0
								&& comnt2.CreatedDate != null
								&& comnt2.CreatedDate.trim().length() > 0) {
							Date conversionTimeSliding = simpleDateFormat
									.parse(comnt1.CreatedDate);
							Date conversionTimeslider = simpleDateFormat
									.parse(comnt2.CreatedDate);

							comparison = conversionTimeSliding
									.compareTo(conversionTimeslider);
						}
					} catch (Exception e) {
					}

					return comparison;
				}

			});

			LayoutInflater layoutInflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			for (final VideoWallComments forum : dataObject) {

				View commentView = layoutInflater.inflate(R.layout.row_comment,
						null);

				final ImageView iv_image = (ImageView) commentView
						.findViewById(R.id.iv_image);

				final TextView tv_name = (TextView) commentView
						.findViewById(R.id.tv_name);

				final TextView tv_date = (TextView) commentView
						.findViewById(R.id.tv_date);

				final TextView tv_description = (TextView) commentView
						.findViewById(R.id.tv_description);

				// Each row opens the database for its own query, to resolve the commenter's
				// Attendee for the name and picture.
				thisActivity.databaseHandler.open();
				final Attendee attendee = thisActivity.databaseHandler
						.getAttendeeByID(forum.EventID, forum.UserId);

				thisActivity.databaseHandler.close();

				if (attendee != null) {
					tv_name.setText(attendee.attendeeName);
				}

				ImageLoader imageLoader = new ImageLoader(getActivity());

				if (attendee != null && attendee.attendeeImage != null
						&& attendee.attendeeImage.trim().length() > 0) {
					imageLoader.DisplayImage(attendee.attendeeImage, iv_image);
				}

				// Sets currentAttendee for the next screen, then opens the user's own profile when
				// the attendee is the logged-in user and the attendee detail screen otherwise.
				iv_image.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (attendee != null) {
							((MainHome_Activity) getActivity()).currentAttendee = attendee;
							if (((MainHome_Activity)getActivity()).util.user != null && ((MainHome_Activity)getActivity()).util.user.userID.trim().length() > 0 && ((MainHome_Activity)getActivity()).util.user.userID.equalsIgnoreCase(attendee.attendeeID)) {
								((MainHome_Activity)getActivity()).util.startFragment(getActivity(), new MyProfile_Fragment(),
										"MyProfile_Fragment");
							} else {
								AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();
								((MainHome_Activity) getActivity()).util.startFragment(getActivity(), attendesDetail_Fragment,
										"AttendesDetail_Fragment");
							}
						} else {
							Toast.makeText((MainHome_Activity) getActivity(),
									R.string.no_attendee, Toast.LENGTH_SHORT)
									.show();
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
					// The shown date is a relative time, computed from CreatedDate converted to
					// local time and the current event's date format.
					tv_date.setText(UtilClass.timeDifferent(
							UtilClass.convertToLocal(forum.CreatedDate),
							UtilClass.getInstance(false).currentevents.dateFormat));
				}

				if (forum.Comment != null && forum.Comment.trim().length() > 0) {
					tv_description.setText(forum.Comment);
				}

				ll_comments.addView(commentView);
			}
		} else {
			ll_no_result.setVisibility(View.VISIBLE);
		}

	}

	// For branding
	@Override
	public void branding(View view) {
		// Paints the header and the send button in the event's top-bar colour.
		RelativeLayout include_header = (RelativeLayout) view
				.findViewById(R.id.include_header);
		include_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());
		// properties for send button
		Button btn_send = (Button) view.findViewById(R.id.btn_send);
		btn_send.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());
	}

	@Override
	public void onDetach() {
		super.onDetach();

		try {
			// Clears Fragment's private mChildFragmentManager field by reflection once detached;
			// if the support library has no such field, the app stops with a RuntimeException.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
