/*
 * Shows the comments and like summary for one photo-wall photo and lets the user post a comment or
 * toggle a like. onCreateView reads photoInstncID from the arguments, loads that photo from the
 * local database to seed totalLike and likedUsers, and then draws the comment rows with
 * populateCommentListView. Posting runs AddCommentPhotoWallTask, whose callback clears the input
 * and calls refreshList; refreshList fetches newer comments when online and then redraws from the
 * database. Toggling a like runs AddLikePhotoWallTask, which updates the shared totalLike and
 * likedUsers fields, the summary text and the like icon.
 */
package ws.e2m.main.screens.fragments;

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

import ws.e2m.main.R;
import ws.e2m.main.asynctask.AddCommentPhotoWallTask;
import ws.e2m.main.asynctask.AddLikePhotoWallTask;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.PhotoWallCommentsTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.imageloader.ImageLoader;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.PhotoG;
import ws.e2m.main.models.PhotoWallComments;
import ws.e2m.main.parser.ParseAddLike;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * The host must be a MainHome_Activity, because onAttach casts to it. Its databaseHandler, util,
 * pref and shared header and footer views are used throughout.
 */
@SuppressLint("ValidFragment")
public class CommentDialog_Fragment extends Fragment implements OnClickListener, ChangeBrand {

	MainHome_Activity thisActivity;
	View view;
	ScrollView ScrollView1;
	InputMethodManager imm;
	private LinearLayout ll_comments, ll_no_result;
	/**
	 * Display-side date format, paired with sdf, the server-side format declared near the end of
	 * the class.
	 */
	SimpleDateFormat sdfDest = new SimpleDateFormat("MMM d, yyyy, h:mm a");
	LikeDialog_Fragment likeDialog_Fragment;
	RelativeLayout rl_comment_dialog;
	TextView txt_topHeading;
    ImageView homebtn,iv_like;
	Button btn_send;
	private DataBaseHandler dbHandler;
	/**
	 * photoInstncID comes only from the fragment arguments. likedUsers is a "|"-separated list of
	 * user IDs, since setLikeComment splits on that character. totalLike is a numeric string that
	 * setLikeComment parses when the current user is among several likers.
	 */
	public String photoInstncID, totalLike, likedUsers;
	PhotoG selectedPhoto;
	EditText text;
	ImageLoader imageLoader;
	TextView tv_webview;
	TextView tv_taplink;
	TextView tv_count_comment;
   	private LinearLayout ll_comment_Container;
   	CommentDialog_Fragment frag;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the fragment is attached to any other activity
		// type.
		thisActivity = (MainHome_Activity) activity;
		// Kept for AddCommentPhotoWallTask. Other database work goes through
		// thisActivity.databaseHandler directly.
		dbHandler = thisActivity.databaseHandler;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.comment_dialog, container, false);

		Bundle bundle = getArguments();

		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		rl_comment_dialog = (RelativeLayout)view. findViewById(R.id.rl_comment_dialog);
		((MainHome_Activity) getActivity()).setBackground(rl_comment_dialog);

        // homebtn and txt_topHeading are looked up in the activity's layout, not in this
        // fragment's view, so these changes affect the shared header.
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		txt_topHeading.setText("Comment(s)");

		ll_comment_Container = (LinearLayout)view. findViewById(R.id.ll_comment_Container);
		
		ll_comments = (LinearLayout)view. findViewById(R.id.ll_comments);
		tv_count_comment = (TextView)view. findViewById(R.id.tv_count_comment);
		imageLoader = new ImageLoader(getActivity());
		
		btn_send = (Button)view. findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);

		// Rounded send-button background in the event's icon colour. View.setBackground exists
		// only from API 16, so older devices keep the layout's background.
		GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(10);
        shape.setColor(thisActivity.util.currentevents.Branding.getIconback());
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
		        btn_send.setBackground(shape);
		      }
		text= (EditText)view.findViewById(R.id.ed_add_comments);
		ll_no_result = (LinearLayout)view. findViewById(R.id.ll_no_result);
		text.setText("");
        ScrollView1 = (ScrollView)view. findViewById(R.id.ScrollView1);
        iv_like=(ImageView)view.findViewById(R.id.iv_like);

		// If the key is missing or null, photoInstncID stays null, and the photo and comment
		// queries below run with a null ID.
		if (bundle != null) {
		     if (bundle.containsKey("photoInstncID") && bundle.getString("photoInstncID") != null)
		     {
		    	 photoInstncID = bundle.getString("photoInstncID").toString().trim();
		     }
		}
		
		// If no photo matches, selectedPhoto is null and totalLike and likedUsers keep their
		// current values.
		selectedPhoto = getPhotoDetail(photoInstncID);
		
		if (selectedPhoto !=null)
		{
			totalLike=selectedPhoto.totalLike;
			likedUsers=selectedPhoto.likedUsers;
		}
		// This must run after totalLike and likedUsers are set, because it also writes the like
		// summary into tv_count_comment.
		populateCommentListView();
		
		iv_like.setImageResource(R.drawable.like_inactive);
		if (thisActivity.util.isSelfLiked(likedUsers)) {
            iv_like.setImageResource(R.drawable.like_active);
        }else {
            iv_like.setImageResource(R.drawable.like_inactive);
        }
		iv_like.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Only a user with a non-blank userID can like. For anyone else the tap does
				// nothing.
				if (((MainHome_Activity) getActivity()).util.user != null
						&& ((MainHome_Activity) getActivity()).util.user.userID
								.trim().length() > 0) {

					String accessToken = ((MainHome_Activity) getActivity()).pref
							.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
									.name());
					AddLikePhotoWallTask likePhotoWallTask = new AddLikePhotoWallTask(
							getActivity(), 
							accessToken,
							thisActivity.databaseHandler, 
							new CompleteTask() {

								@Override
								public void completeTask(Object obj) {
									// The task finishes asynchronously, so views are touched only
									// if the fragment is still attached.
									if (isAdded()){
										ParseAddLike parse = (ParseAddLike) obj;
										if (!(UtilClass.isNullOrBlank(parse.StatusCode))) {
											// Only StatusCode 1 applies the server's liked-user
											// list and count. Any other code leaves the fields,
											// summary and icon as they were.
											if (Integer.parseInt(parse.StatusCode)== 1) {
												likedUsers = parse.likedUser;
												totalLike = parse.TotalCount;
												tv_count_comment.setText(setLikeComment(totalLike,likedUsers));
												if (selectedPhoto != null) {
													// Keeps the cached photo's liked-user list in step
													// with the server's answer.
													selectedPhoto.likedUsers = likedUsers;
												}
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
					// setLikeUnlike is evaluated when the task starts, so the request sends "0" if
					// the user already liked the photo at tap time and "1" otherwise.
					likePhotoWallTask
							.execute(new String[] {
									"32",
                                    photoInstncID,
									((MainHome_Activity) getActivity()).util.user.userID,
									setLikeUnlike() });

				}

			}
		});

        branding(view);

		return view;
	}
	
    /**
     * Returns "1" to add a like and "0" to remove one, based on the current liked state held in
     * likedUsers.
     */
    private String setLikeUnlike() {
		String like="1";
		if (thisActivity.util.isSelfLiked(likedUsers)) {
			like="0";
		}
		return like;
	}
    
	/**
	 * Opens the database, queries photos of the current event filtered by this ID, closes the
	 * database, and returns the first match or null. The cast assumes getAllPhotoG returns an
	 * ArrayList.
	 */
	private PhotoG getPhotoDetail(String photoId) {
		PhotoG selPhoto = null;
		
		ArrayList<PhotoG> thisPhotoGallery = new ArrayList<PhotoG>();
		thisActivity.databaseHandler.open();
    	thisPhotoGallery = (ArrayList<PhotoG>) thisActivity.databaseHandler.getAllPhotoG(thisActivity.util.currentevents.eventID, photoId, null, null);
		thisActivity.databaseHandler.close();
	
		if (thisPhotoGallery != null && !thisPhotoGallery.isEmpty()) {
			selPhoto = thisPhotoGallery.get(0);
		}
		
		return selPhoto;
	}
	
	/**
	 * Builds the summary text. Example: with likedUsers "7|12|30", totalLike "3" and current user
	 * "12", the match at index 1 in a list of three gives totlike 3-1=2 and "You and 2 Others
	 * liked this.". With likedUsers "12" alone it gives "You liked this.". If the user is not
	 * listed and totalLike is "5", it gives "5 Others liked this.". A totalLike of "0" gives "Be
	 * the first to like this.".
	 */
	private String setLikeComment(String totalLike, String likedUsers) {

		String likecommentcount = " liked this.";
		String[] likedUserIds;
		int totlike;
		boolean selfliked = false;

		if (!UtilClass.isNullOrBlank(likedUsers)) {
			likedUserIds = likedUsers.split("\\|");

			for (int i = 0; i < likedUserIds.length; i++) {

				// IDs are compared case-insensitively. The "Others" count comes from totalLike
				// minus one, not from the list length.
				if (thisActivity.util.user != null && thisActivity.util.user.userID.equalsIgnoreCase(likedUserIds[i])) {
					selfliked = true;
					if (likedUserIds.length == 1) {

						likecommentcount = "You " + likecommentcount;
					} else {

						totlike = Integer.parseInt(totalLike);
						totlike--;

						likecommentcount = "You" + " and " + totlike + " Others"
								+ likecommentcount;
					}
					// Stops at the first matching ID, so a duplicated ID does not change the text.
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
	 * Forces the window out of fullscreen and hides the shared footer while this screen is
	 * visible. onPause reverses both changes, so the two methods must stay paired.
	 */
	@Override
	public void onResume() {
		super.onResume();
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((MainHome_Activity)getActivity()).include_footer.setVisibility(View.GONE);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        ((MainHome_Activity)getActivity()).include_footer.setVisibility(View.VISIBLE);
	}

	/**
	 * Reads the last update time for PHOTOWALL_COMMENTS in the current event, then either
	 * downloads comments since that time and redraws when the download completes, or redraws
	 * straight from the database when offline. If photoInstncID is null and the network is up,
	 * nothing is redrawn.
	 */
	private void refreshList() {
		 
		if (getActivity() != null) {

			String lastUpdateTime = "";

			if (photoInstncID != null) {
				thisActivity.databaseHandler.open();
				lastUpdateTime = thisActivity.databaseHandler.getLastUpdateTime(
					"PHOTOWALL_COMMENTS",
		
					thisActivity.util.currentevents.eventID, "0");
				thisActivity.databaseHandler.close();
			}

			if (UtilClass.isNetworkAvailable(thisActivity)) {

				if (photoInstncID != null) {
					// Guests send a null access token. Only a logged-in user's stored token is
					// loaded.
					String accessToken = null;
					if (thisActivity.util.user != null && thisActivity.util.user.userID.trim().length() > 0) {
						accessToken = thisActivity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
					}
					PhotoWallCommentsTask photoWallCommentsTask = new PhotoWallCommentsTask(
							thisActivity, accessToken, thisActivity.databaseHandler, new ProcessTask() {

								@Override
								public void completeTask() {
									// Redraws only while the fragment is attached, because the
									// download finishes later.
									if (isAdded()){
										populateCommentListView();
									}
								}
							});

					photoWallCommentsTask
							.execute(new String[] {
									"20",
									thisActivity.util.currentevents.eventID,
									photoInstncID, lastUpdateTime });

				}
			} else {
				populateCommentListView();
			}
		}
	}

	/**
	 * Needs the network first and non-blank trimmed text second, and shows a different toast for
	 * each failure. On success it hides the keyboard and sends the comment. The task callback
	 * clears the input and calls refreshList so the new comment is fetched and drawn.
	 */
	private void msgPost() {
		if (UtilClass.isNetworkAvailable(thisActivity))
		{
			if (text.getText().toString().trim().length() > 0) {

				if (getActivity().getCurrentFocus() != null )
				{
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
				}
				
				String accessToken = null;
				if (thisActivity.util.user != null && !UtilClass.isNullOrBlank(thisActivity.util.user.userID)) {
					accessToken = thisActivity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
				}
				
				// Add comment 
				AddCommentPhotoWallTask commentPhotoWallTask = new AddCommentPhotoWallTask(
						thisActivity, accessToken, dbHandler, new CompleteTask() {
							@Override
							public void completeTask(Object obj) {
								if (isAdded()){
									text.setText("");
									refreshList();
								}
							}
				});

				// The user ID is sent as an empty string when no user is signed in. The comment
				// text is trimmed again here.
				commentPhotoWallTask.execute(new String[] {
						"32",
						photoInstncID,
						((MainHome_Activity) getActivity()).util.user != null ? ((MainHome_Activity) getActivity()).util.user.userID : "",
						text.getText().toString().trim() });
			} else {
				Toast.makeText(getActivity(), R.string.pls_enter_comment, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
		}

	}
	
	@Override
	public void onClick(View v) {
		// Handles taps on the like summary, the send button and the shared home button.
		switch (v.getId()) {
		case R.id.tv_count_comment:
			
			// The like list fragment is created once and reused. It opens only when totalLike is
			// set and not "0".
			if (likeDialog_Fragment==null)
				likeDialog_Fragment = new LikeDialog_Fragment();
			
            // The like list opens only when totalLike is set and is not "0", and it receives the
            // event ID and the liked-user list.
            if (totalLike != null && !totalLike.equalsIgnoreCase("0")){

                Bundle bnd = new Bundle();
                bnd.putString("EventID", thisActivity.util.currentevents.eventID);
                bnd.putString("likedUsers", likedUsers);
                thisActivity.util.startFragment(this, likeDialog_Fragment,"likeDialog_Fragment", bnd,true);
            }

			break;
			
		case R.id.btn_send:
			msgPost();
			break;
            // The home button calls toggle on the activity's sm.
            case R.id.btn_home:
                 ((MainHome_Activity) getActivity()).sm.toggle();
                break;
		default:
			break;
		}

	}
	
	/**
	 * Loads this photo's comments for the current event and refreshes the like summary. Then it
	 * either rebuilds every row from scratch or shows the no-result view when there are no
	 * comments.
	 */
	void populateCommentListView() {
	
		thisActivity.databaseHandler.open();
		List<PhotoWallComments> dataObject = thisActivity.databaseHandler.getPhotoWallComments(thisActivity.util.currentevents.eventID,photoInstncID,null);
		thisActivity.databaseHandler.close();
		
		ll_comment_Container.setVisibility(View.VISIBLE);
		tv_count_comment.setText(setLikeComment(totalLike,likedUsers));
		tv_count_comment.setOnClickListener(this);
	
		if (dataObject != null && dataObject.size() > 0) {
			
			ll_comments.removeAllViews();
			ll_no_result.setVisibility(View.GONE);

            // Sorts oldest first by CreatedDate, parsed with simpleDateFormat. A pair where either
            // date is blank or fails to parse compares as equal. Collections.sort is stable, so
            // such pairs keep their database order.
            Collections.sort(dataObject, new Comparator<PhotoWallComments>() {

                @Override
                public int compare(PhotoWallComments lhs, PhotoWallComments rhs) {
                    int i =0;
                    try{
                        if (lhs.CreatedDate !=null && lhs.CreatedDate.trim().length() >0 && rhs.CreatedDate !=null && rhs.CreatedDate.trim().length()>0)
                        {
                            Date lhsDate = simpleDateFormat.parse(lhs.CreatedDate);
                            Date rhsDate = simpleDateFormat.parse(rhs.CreatedDate);
                            i = lhsDate.compareTo(rhsDate);
                        }
                    }catch (Exception e){

                    }
                    return i;
                }
            });
			
			LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			for (PhotoWallComments forum : dataObject) {

				// Each row is inflated without a parent and appended to ll_comments in sorted
				// order.
				View commentView = layoutInflater.inflate(R.layout.row_comment, null);
				
				ImageView iv_image = (ImageView) commentView.findViewById(R.id.iv_image);
				TextView tv_name = (TextView) commentView.findViewById(R.id.tv_name);
				TextView tv_date = (TextView) commentView.findViewById(R.id.tv_date);
				TextView tv_description = (TextView) commentView.findViewById(R.id.tv_description);
				
				final Attendee attendee;

				// Each row opens and closes the database once to look up the commenter by event
				// and user ID.
				thisActivity.databaseHandler.open();
				attendee = thisActivity.databaseHandler.getAttendeeByID(forum.EventID, forum.UserId);
				thisActivity.databaseHandler.close();

				if (attendee != null) {

                    ImageLoader imageLoader = new ImageLoader(getActivity());
                    GradientDrawable shape = new GradientDrawable();
                    shape.setCornerRadius(270);
                    shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());

                    TextView txt_noimg = (TextView) commentView.findViewById(R.id.txt_noimg);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        txt_noimg.setBackground(shape);
                    }
                    String firstName = "";
                    String lastName = "";
                    if (attendee != null && !UtilClass.isNullOrBlank(attendee.firstName)) {
                        firstName = attendee.firstName;
                    }

                    if (attendee != null && !UtilClass.isNullOrBlank(attendee.lastName)) {
                        lastName = attendee.lastName;
                    }

                    if (!UtilClass.isNullOrBlank(firstName + " " + lastName)) {

                    }

                    // Setting "1" shows the last name first, and "2" shows the first name first.
                    // Any other value leaves the name empty and txt_noimg's text unset.
                    String displayFormat = thisActivity.databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat",
                            ((MainHome_Activity) getActivity()).util.currentevents.eventID);
                    String attendeName = "";

                    if (displayFormat.equalsIgnoreCase("1")) {

                        attendeName = attendee.lastName + " " + attendee.firstName;

                        final String strName = UtilClass.manipulateStringNoImage(attendee.lastName, attendee.firstName);
                        txt_noimg.setText(strName);
                    } else if (displayFormat.equalsIgnoreCase("2")) {

                        attendeName = attendee.firstName + " " + attendee.lastName;

                        final String strName = UtilClass.manipulateStringNoImage(attendee.firstName, attendee.lastName);
                        txt_noimg.setText(strName);
                    }

                    tv_name.setText(attendeName);
                    tv_name.setTextColor(thisActivity.util.currentevents.Branding.getFont());
                    // When an image URL is present, it is loaded into iv_image and the text badge
                    // stays hidden. Otherwise iv_image is hidden and txt_noimg is shown on a round
                    // background in the brand colour, using a corner radius of 270.
                    txt_noimg.setVisibility(View.GONE);
                    if (attendee.attendeeImage != null && attendee.attendeeImage.trim().length() > 0) {
                        imageLoader.DisplayImage(attendee.attendeeImage,
                                iv_image);
                    } else {
                        iv_image.setVisibility(View.GONE);
                        txt_noimg.setVisibility(View.VISIBLE);
                    }


                } else {
					// When the attendee is missing, a toast is shown for that row, but the row is
					// still added with the date and comment filled in.
					Toast.makeText((MainHome_Activity) getActivity(), "Attendee Not Availiable", Toast.LENGTH_SHORT).show();
				}
					
				// Tapping the avatar stores the attendee as currentAttendee. It opens the user's
				// own profile when the attendee ID matches the signed-in user ID
				// case-insensitively, and the attendee detail screen otherwise.
				iv_image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						if (attendee != null) {
							((MainHome_Activity) getActivity()).currentAttendee = attendee;

							if (((MainHome_Activity) getActivity()).util.user != null && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0
								&& ((MainHome_Activity) getActivity()).util.user.userID.equalsIgnoreCase(attendee.attendeeID)) {
								MyProfile_Fragment myProfile_Fragment = new MyProfile_Fragment();
								((MainHome_Activity) getActivity()).util.startFragment(getActivity(), myProfile_Fragment,"MyProfile_Fragment");
							} else {
								AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();
								((MainHome_Activity) getActivity()).util.startFragment(getActivity(), attendesDetail_Fragment,"AttendesDetail_Fragment");
							}
						} else {
							Toast.makeText((MainHome_Activity) getActivity(), "Attendee Not Availiable", Toast.LENGTH_SHORT).show();
						}
					}
				});
				
				// sdf expects the "yyyy-MM-dd HH:mm:ss" form, and a ParseException is only logged.
				// tv_date is set in either case, from the local-converted time and the event's
				// date format.
				if (forum.CreatedDate != null) {
					try {
						if (!UtilClass.isNullOrBlank(forum.CreatedDate)) {

							sdfDest.format(sdf.parse(forum.CreatedDate));

						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					tv_date.setText(UtilClass.timeDifferent(UtilClass.convertToLocal(forum.CreatedDate),UtilClass.getInstance(false).currentevents.dateFormat));
				}
				
				// A blank comment leaves tv_description with its layout default.
				if (forum.Comment != null && forum.Comment.trim().length() > 0) {
					tv_description.setText(forum.Comment);
				}
				
				ll_comments.addView(commentView);
				
			}

		} else {

			ll_no_result.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Colours both this fragment's own header and the activity's header with the event's top-bar
	 * colour.
	 */
	@Override
	public void branding(View view) {
		RelativeLayout include_header;
		include_header = (RelativeLayout)view. findViewById(R.id.include_header);
		include_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		include_header = (RelativeLayout) getActivity().findViewById(R.id.include_header);
		include_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
	}
	
    /**
     * Field initialisers run when the fragment is constructed, so these formats exist before
     * onCreateView and the row-building code use them.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd yyyy h:mma");
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");	
    
    @Override
    public void onDetach() {
        super.onDetach();
        try {  // Clear the support library's child fragment manager so it is not reused after detach
            // Reflection reaches the support Fragment's private field. If the field is absent,
            // NoSuchFieldException is rethrown as a RuntimeException and detaching fails.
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
