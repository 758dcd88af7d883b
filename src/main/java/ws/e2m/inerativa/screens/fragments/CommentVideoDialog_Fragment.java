/*
 * Shows the comments and like state for one video wall item, whose ID comes in the "photoInstncID"
 * argument. onCreateView reads that ID and calls refreshList. When online, refreshList syncs
 * comments through VideoWallCommentsTask and then redraws them from the local database; when
 * offline, it redraws from the database straight away. The like count and liked-user list come
 * from the stored video row, and a tap on the like icon toggles the like through
 * AddLikeVideoWallTask. The shared fields totalLike and likedUsers are then updated, so the
 * summary text, the icon and the next like/unlike choice all stay in step. Sending a comment posts
 * it and then runs refreshList again.
 */
package ws.e2m.inerativa.screens.fragments;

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

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.AddCommentVideoWallTask;
import ws.e2m.inerativa.asynctask.AddLikeVideoWallTask;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.VideoWallCommentsTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.imageloader.ImageLoader;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.VideoG;
import ws.e2m.inerativa.models.VideoWallComments;
import ws.e2m.inerativa.parser.ParseAddLike;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences.Storage;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Handles taps on the home button, the send button and the like summary in onClick, and implements
 * ChangeBrand through branding.
 */
@SuppressLint("ValidFragment")
public class CommentVideoDialog_Fragment extends Fragment implements OnClickListener, ChangeBrand {
    /**
     * Key of the video, used in every database query and server task here; stays null when the
     * arguments lack it.
     */
    public String photoInstncID;
    /**
     * Like count as a string, from the stored video row or from the last like response; blank or
     * "0" means nobody has liked yet.
     */
    public String totalLike;
    /**
     * Pipe-separated user IDs of likers, which isSelfLiked checks and setLikeComment splits on
     * "|".
     */
    public String likedUsers;
    View view;
    TextView txt_topHeading;
    InputMethodManager imm;
    EditText text;
    TextView tv_webview;
    TextView tv_taplink;
    Button btn_send;
    MainHome_Activity thisActivity;
    ImageView homebtn, iv_like;
    SimpleDateFormat sdfDest = new SimpleDateFormat("MMM d, yyyy, h:mm a");
    /**
     * Parses CreatedDate in the comment sort comparator, which expects the "yyyy-MM-dd HH:mm:ss"
     * form.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    TextView tv_count_comment;
    /**
     * Created on the first tap of the like summary and reused on later taps.
     */
    LikeDialog_Fragment likeDialog_Fragment;
    private DataBaseHandler dbHandler;
    private LinearLayout ll_comment_Container, ll_comments, ll_no_result;
    ImageLoader imageLoader;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means this fragment only works inside MainHome_Activity; any other host throws
        // ClassCastException here.
        thisActivity = (MainHome_Activity) activity;
        dbHandler = thisActivity.databaseHandler;
    }

    ScrollView ScrollView1;
    CommentVideoDialog_Fragment frag;
    VideoG selectedVideo;

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.comment_dialog, container, false);
        final Bundle bundle = getArguments();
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
        // refreshList runs only when arguments exist, so without them no comments are loaded.
        if (bundle != null) {
            if (bundle.containsKey("photoInstncID")) {
                if (bundle.getString("photoInstncID") != null) {
                    photoInstncID = bundle.getString("photoInstncID").toString().trim();
                }
            }
            refreshList();
        }
        ScrollView1 = (ScrollView) view.findViewById(R.id.ScrollView1);
        iv_like = (ImageView) view.findViewById(R.id.iv_like);
        // When no stored video matches, totalLike and likedUsers keep their current values, which
        // are null on first creation.
        selectedVideo = getVideoDetail(photoInstncID);
        if (selectedVideo != null) {
            totalLike = selectedVideo.totalLike;
            likedUsers = selectedVideo.likedUsers;
        }
        // Reset to inactive first, so the icon shows active only when the current user's ID is in
        // likedUsers.
        iv_like.setImageResource(R.drawable.like_inactive);
        if (thisActivity.util.isSelfLiked(likedUsers)) {
            iv_like.setImageResource(R.drawable.like_active);
        }
        iv_like.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only a signed-in user with a non-blank ID can like; for guests the tap does
                // nothing.
                if (((MainHome_Activity) getActivity()).util.user != null && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
                    String actoken = ((MainHome_Activity) getActivity()).pref.LoadPreferences(Storage.CS_LOGIN_ACCESSTOKEN.name());
                    AddLikeVideoWallTask addLikePhoWallTask = new AddLikeVideoWallTask(getActivity(), actoken, thisActivity.databaseHandler, new CompleteTask() {

                        @Override
                        public void completeTask(Object output) {
							// The task may finish after the fragment has left its activity, so the
							// view updates are skipped then.
							if (isAdded()) {
								ParseAddLike parse=(ParseAddLike)output;
								// Only a status code of 1 changes anything; any other result
								// leaves the like state and icon as they were.
								if(!UtilClass.isNullOrBlank(parse.StatusCode) && Integer.parseInt(parse.StatusCode)==1){
									likedUsers = parse.likedUser;
									// Keeps the cached video row current, because setLikeUnlike
									// reads selectedVideo first to decide the next toggle.
									if (selectedVideo != null)
										selectedVideo.likedUsers = likedUsers;
									totalLike = parse.TotalCount;
									tv_count_comment.setText(setLikeComment(totalLike, likedUsers));
									if (thisActivity.util.isSelfLiked(likedUsers)) {
										iv_like.setImageResource(R.drawable.like_active);
									} else {
										iv_like.setImageResource(R.drawable.like_inactive);
									}
								}
							}
                        }
                    });
                    // The last argument is "1" to like or "0" to unlike, as chosen by
                    // setLikeUnlike from the current liker list.
                    addLikePhoWallTask.execute(new String[]{"32", photoInstncID, ((MainHome_Activity) getActivity()).util.user.userID, setLikeUnlike()});
                }
            }
        });
        branding(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Leaves fullscreen and hides the host's footer while this screen is shown; onPause
        // restores both for the rest of the app.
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
     * Returns "0" (unlike) when the current user is already in selectedVideo.likedUsers, otherwise
     * "1" (like). It reads selectedVideo, or the likedUsers field when no video was found.
     */
    private String setLikeUnlike() {
        String likeUnlike = "1";
        if (thisActivity.util.isSelfLiked(selectedVideo != null ? selectedVideo.likedUsers : likedUsers)) {
            likeUnlike = "0";
        }
        return likeUnlike;
    }

    /**
     * Opens the database, fetches the current event's videos filtered by photoId, closes it again
     * and returns the first match, or null when the result is null or empty.
     */
    private VideoG getVideoDetail(String photoId) {
        VideoG selPhoto = null;
        ArrayList<VideoG> thisVideoGallery = new ArrayList<VideoG>();
        thisActivity.databaseHandler.open();
        thisVideoGallery = thisActivity.databaseHandler.getAllVideoG(thisActivity.util.currentevents.eventID, photoId, null, null);
        thisActivity.databaseHandler.close();
        if (thisVideoGallery != null && !thisVideoGallery.isEmpty()) {
            selPhoto = thisVideoGallery.get(0);
        }
        return selPhoto;
    }

    /**
     * Builds the like summary. With likedUsers "12|7|30", the current user "7" and totalLike "3",
     * the match at index 1 gives "You and 2 Others like this.". With no self match, "5" gives "5
     * Others like this." and "0" gives "Be the first to like this.". A blank totalLike leaves "
     * like this." unchanged.
     */
    private String setLikeComment(String totalLike, String likedUsers) {
        String likecommentcount = " like this.";
        String likedUserIds[] = null;
        boolean selfliked = false;
        if (!UtilClass.isNullOrBlank(likedUsers)) {
            likedUserIds = likedUsers.split("\\|");
            for (int i = 0; i < likedUserIds.length; i++) {
                // IDs are compared ignoring case, and the loop stops at the first match, so a
                // repeated ID counts once.
                if (thisActivity.util.user != null && thisActivity.util.user.userID.equalsIgnoreCase(likedUserIds[i])) {
                    selfliked = true;
                    if (likedUserIds.length == 1) {
                        likecommentcount = "You " + likecommentcount;
                    } else {
                        // The count includes the current user, so one is subtracted to get the
                        // number of others.
                        int totlike = Integer.parseInt(totalLike);
                        --totlike;
                        likecommentcount = "You and " + totlike + " Others" + likecommentcount;
                    }

                    break;
                }
            }
        }

        if (!selfliked) {
            if (!UtilClass.isNullOrBlank(totalLike)) {
                if (totalLike.equalsIgnoreCase("0")) {
                    likecommentcount = "Be the first to like this.";
                } else {
                    likecommentcount = totalLike + " Others" + likecommentcount;
                }
            }
        }

        return likecommentcount;
    }

    /**
     * ----------Service Request Function------------------------
     */
    private void refreshList() {
        // getActivity is null once the fragment is detached, and the database and network calls
        // below need the host.
        if (getActivity() != null) {
            String lastUpdateTime = "";
            if (photoInstncID != null) {
                thisActivity.databaseHandler.open();
                // The stored last update time for the "VIDEOWALL_COMMENTS" table of this event is
                // passed as the task's last argument; it stays "" when there is no video ID.
                lastUpdateTime = thisActivity.databaseHandler.getLastUpdateTime("VIDEOWALL_COMMENTS", thisActivity.util.currentevents.eventID, "0");
                thisActivity.databaseHandler.close();
            }
            // Online with an ID, the redraw waits for the sync task. Online without an ID, nothing
            // happens. Offline, the list is drawn from whatever is stored.
            if (UtilClass.isNetworkAvailable(thisActivity)) {
                if (photoInstncID != null) {
                    String accesstoken = null;
                    // Guests send a null access token.
                    if (thisActivity.util.user != null && thisActivity.util.user.userID.trim().length() > 0) {
                        accesstoken = thisActivity.pref.LoadPreferences(Storage.CS_LOGIN_ACCESSTOKEN.name());
                    }
                    VideoWallCommentsTask task = new VideoWallCommentsTask(thisActivity, accesstoken, thisActivity.databaseHandler, new ProcessTask() {

                        @SuppressWarnings("deprecation")
                        @Override
                        public void completeTask() {
                            // The sync can finish after the user has left, so the list is redrawn
                            // only while the fragment is attached.
                            if (isAdded()) {
                                populateCommentListView();
                            }
                        }
                    });
                    task.execute(new String[]{"20", thisActivity.util.currentevents.eventID, photoInstncID, lastUpdateTime});
                }
            } else {
                populateCommentListView();
            }
        }
    }

    /**
     * Posts only when online and the trimmed text is non-empty. Each failure shows its own toast;
     * a guest's send does nothing.
     */
    private void msgPost() {
        if (UtilClass.isNetworkAvailable(thisActivity)) {
            if (text.getText().toString().trim().length() > 0) {
                if (getActivity().getCurrentFocus() != null) {
                    // Hides the keyboard before posting; getCurrentFocus can be null, and then
                    // there is no window token to use.
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }
                String accesstoken = null;
                if (thisActivity.util.user != null && !UtilClass.isNullOrBlank(thisActivity.util.user.userID)) {
                    accesstoken = thisActivity.pref.LoadPreferences(Storage.CS_LOGIN_ACCESSTOKEN.name());
                }
                AddCommentVideoWallTask task = new AddCommentVideoWallTask(thisActivity, accesstoken, dbHandler, new CompleteTask() {

                    @Override
                    public void completeTask(Object output) {
                        // On completion, clears the input and calls refreshList, which fetches the
                        // new comment and rebuilds the list.
                        if (isAdded()) {
                            text.setText("");
                            refreshList();
                        }
                    }
                });
                // The comment is posted under the current user's ID, so guests post nothing.
                if (((MainHome_Activity) getActivity()).util.user != null) {
                    task.execute(new String[]{"32", photoInstncID, ((MainHome_Activity) getActivity()).util.user.userID, text.getText().toString().trim()});
                }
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
            case R.id.tv_count_comment:
                if (likeDialog_Fragment == null) {
                    likeDialog_Fragment = new LikeDialog_Fragment();
                }
                // The likers list opens only when someone has liked.
                if (!UtilClass.isNullOrBlank(totalLike) && !totalLike.equalsIgnoreCase("0")) {
                    Bundle bnd = new Bundle();
                    bnd.putString("EventID", thisActivity.util.currentevents.eventID);
                    bnd.putString("likedUsers", likedUsers);
                    thisActivity.util.startFragment(CommentVideoDialog_Fragment.this, likeDialog_Fragment, "likeDialog_Fragment", bnd, true);
                }
                break;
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
     * Reads the stored comments for the current event and video and refreshes the like summary.
     * The summary becomes clickable only here, after the first load. The comment rows are then
     * rebuilt from scratch.
     */
    void populateCommentListView() {
        thisActivity.databaseHandler.open();
        List<VideoWallComments> dataObject = thisActivity.databaseHandler.getVideoWallComments(
                thisActivity.util.currentevents.eventID, photoInstncID, null);
        thisActivity.databaseHandler.close();
        ll_comment_Container.setVisibility(View.VISIBLE);
        tv_count_comment.setText(setLikeComment(totalLike, likedUsers));
        tv_count_comment.setOnClickListener(this);
        if (dataObject != null && dataObject.size() > 0) {
            ll_no_result.setVisibility(View.GONE);
            // Clears the old rows so repeated refreshes do not duplicate comments.
            ll_comments.removeAllViews();
            // Sorts oldest first. A pair where either date is missing or unparsable compares as
            // equal, and because Collections.sort is stable, such comments keep their database
            // order.
            Collections.sort(dataObject, new Comparator<VideoWallComments>() {
                public int compare(VideoWallComments o1, VideoWallComments o2) {
                    int result = 0;
                    try {
                        if (o1.CreatedDate != null && o1.CreatedDate.trim().length() > 0 && o2.CreatedDate != null && o2.CreatedDate.trim().length() > 0) {
                            Date obj1 = simpleDateFormat.parse(o1.CreatedDate);
                            Date obj2 = simpleDateFormat.parse(o2.CreatedDate);
                            result = obj1.compareTo(obj2);
                        }
                    } catch (Exception e) {

                    }
                    return result;
                }
            });
            LayoutInflater layoutInflater = (LayoutInflater) getActivity()
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            for (final VideoWallComments forum : dataObject) {
                View commentView = layoutInflater
                        .inflate(R.layout.row_comment, null);
                ImageView iv_image = (ImageView) commentView.findViewById(R.id.iv_image);
                TextView tv_name = (TextView) commentView.findViewById(R.id.tv_name);
                TextView tv_date = (TextView) commentView.findViewById(R.id.tv_date);
                TextView tv_description = (TextView) commentView
                        .findViewById(R.id.tv_description);
                // Each row looks up its author by event and user ID with its own database
                // open/close. When no attendee is found, the name stays empty and the image stays
                // as inflated.
                thisActivity.databaseHandler.open();
                final Attendee attendee = thisActivity.databaseHandler.getAttendeeByID(forum.EventID, forum.UserId);
                thisActivity.databaseHandler.close();
                if (attendee != null) {
                    tv_name.setText(attendee.attendeeName);
                    ImageLoader imageLoader = new ImageLoader(getActivity());
                    if (attendee.attendeeImage != null && attendee.attendeeImage.trim().length() > 0) {
                        imageLoader.DisplayImage(attendee.attendeeImage, iv_image);
                    }
                }
                // Tapping an avatar stores the attendee on the activity, then opens My Profile
                // when it is the signed-in user's own ID, or the attendee detail screen otherwise;
                // an unknown author only shows a toast.
                iv_image.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (attendee != null) {
                            ((MainHome_Activity) getActivity()).currentAttendee = attendee;
                            if (((MainHome_Activity) getActivity()).util.user != null && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0 && ((MainHome_Activity) getActivity()).util.user.userID.equalsIgnoreCase(attendee.attendeeID)) {
                                ((MainHome_Activity) getActivity()).util.startFragment(getActivity(), new MyProfile_Fragment(),
                                        "MyProfile_Fragment");
                            } else {
                                AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();
                                ((MainHome_Activity) getActivity()).util.startFragment(getActivity(), attendesDetail_Fragment,
                                        "AttendesDetail_Fragment");
                            }
                        } else {
                            Toast.makeText(((MainHome_Activity) getActivity()), R.string.no_attendee, Toast.LENGTH_SHORT).show();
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
                    // Shows the server time converted to local time as a relative difference,
                    // using the current event's date format.
                    tv_date.setText(UtilClass.timeDifferent(UtilClass.convertToLocal(forum.CreatedDate), UtilClass.getInstance(false).currentevents.dateFormat));
                }
                // A blank comment leaves the description as inflated.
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
        // Paints the header and the send button with the event's top bar colour.
        RelativeLayout thisHeader = (RelativeLayout) view.findViewById(R.id.include_header);
        thisHeader.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        Button btn_send = (Button) view.findViewById(R.id.btn_send);
        btn_send.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // After detach, the support Fragment's private mChildFragmentManager is set to null by
            // reflection, so a later attach does not keep the old child manager. If the field is
            // missing or inaccessible, the exception is rethrown as a RuntimeException.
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
