/*
 * Builds the rows of a session question list: each row shows the poster's name or "Anonymous", an
 * avatar or an initials badge, comment and upvote counts with singular or plural labels, and
 * colours from the current event's branding. Tapping a row opens the question details, tapping the
 * poster opens either the user's own profile or the attendee's details, and tapping the upvote
 * icon toggles the current user's vote. A vote first changes the question in memory and in the
 * local database, marking it offline "1". It then starts SessionQAReactTask, whose completion
 * calls initDB on the owning AskAQuestion_Fragment. The isClicked flag is shared between the
 * listeners, and the context and fragment must be a MainHome_Activity and an AskAQuestion_Fragment
 * because both are cast.
 */
package ws.e2m.inerativa.adapters;

import android.content.Context;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.SessionQAReactTask;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.EventBranding;
import ws.e2m.inerativa.models.SessionQAReaction;
import ws.e2m.inerativa.models.SessionQuestion;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.AskAQuestion_Details_Fragment;
import ws.e2m.inerativa.screens.fragments.AskAQuestion_Fragment;
import ws.e2m.inerativa.screens.fragments.AttendesDetail_Fragment;
import ws.e2m.inerativa.screens.fragments.MyProfile_Fragment;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Rows are bound from getItem, so the list given to the constructor is the adapter's backing list,
 * and the vote code changes its SessionQuestion objects in place.
 */
public class CustomListViewAdapter_AskQ extends ArrayAdapter<SessionQuestion> {
    /**
     * Cast to MainHome_Activity wherever util, databaseHandler or currentAttendee are needed, so
     * any other Context makes getView and the listeners throw ClassCastException.
     */
    Context context;
    List<SessionQuestion> sessionQuestionList;
    String displayFormat;
    DisplayImageOptions options;
    /**
     * Set to true when an upvote tap starts, and set back to false by updateVoterList or by the
     * no-network branch of upVote; while it is true, a tap on the row does not open the details
     * fragment.
     */
    private boolean isClicked = false;
    /**
     * Chooses the reaction type stored locally ("2" anonymous, "1" named) and the anonymous code
     * sent to SessionQAReactTask.
     */
    private boolean isAnonymous = false;
    /**
     * These three flags are compared with "true" or "false" ignoring case; any other value counts
     * as disabled, and a null value makes getView throw.
     */
    private String QAUpvoteEnabled = "";
    private String QADisplayUpvoteEnabled = "";
    private String QACommentEnabled = "";
    int pos;
    /**
     * Cast to AskAQuestion_Fragment in the completion callback of upVote so the list can be
     * reloaded with initDB.
     */
    Fragment currfrag;


    /**
     * Keeps the branding-independent settings for every row; the Strings passed as flags and
     * displayFormat must be non-null because getView calls equalsIgnoreCase on them.
     */
    public CustomListViewAdapter_AskQ(Context context, Fragment currfrag, int resourceId, List<SessionQuestion> items, String displayFormat, DisplayImageOptions options, boolean isAnonymous, String QAUpvoteEnabled, String QADisplayUpvoteEnabled, String QACommentEnabled) {
        super(context, resourceId, items);

        this.currfrag = currfrag;
        this.context = context;
        sessionQuestionList = items;
        this.displayFormat = displayFormat;
        this.options = options;
        this.isAnonymous = isAnonymous;
        this.QAUpvoteEnabled = QAUpvoteEnabled;
        this.QADisplayUpvoteEnabled = QADisplayUpvoteEnabled;
        this.QACommentEnabled = QACommentEnabled;
    }

    /*private view holder class*/
    private class ViewHolder {
        LinearLayout data_center;
        TextView tv_postedby;
        TextView tv_question_title;
        TextView tv_comment_count;
        TextView tv_upvote_count;
        ImageView iv_userimage;
        ImageView iv_upvote;
        TextView tv_upvote;
    }

    /**
     * getView method is used for showing the row of list view
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a fresh row is inflated only when convertView is null, and every
        // visibility, alpha, text and tint is then set again so that nothing left from a previous
        // question shows through.
        View rowView = convertView;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewHolder holder;
        // Only the views kept in ViewHolder are cached in the row tag; the processing label,
        // initials badge, spinner and click areas are looked up with findViewById on every bind.
        if (convertView == null) {
            rowView = mInflater.inflate(R.layout.askaquestion_listrow, null);
            holder = new ViewHolder();

            /******* Display the list of SessionQA  **************/
            holder.tv_postedby = (TextView) rowView.findViewById(R.id.tv_postedby);
            holder.tv_question_title = (TextView) rowView.findViewById(R.id.tv_question_title);
            holder.iv_userimage = (ImageView) rowView.findViewById(R.id.iv_userimage);
            holder.tv_comment_count = (TextView) rowView.findViewById(R.id.tv_comment_count);
            holder.tv_upvote_count = (TextView) rowView.findViewById(R.id.tv_upvote_count);
            holder.iv_upvote = (ImageView) rowView.findViewById(R.id.iv_upvote);
            holder.tv_upvote = (TextView) rowView.findViewById(R.id.tv_upvote);
            holder.data_center = (LinearLayout) rowView.findViewById(R.id.data_center);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // The icon uses GONE, but the count uses INVISIBLE, so the count keeps its space in the
        // layout when upvote display is off.
        holder.iv_upvote.setVisibility(View.GONE);
        if (QAUpvoteEnabled.equalsIgnoreCase("true")) {
            holder.iv_upvote.setVisibility(View.VISIBLE);
        }
        holder.tv_upvote_count.setVisibility(View.INVISIBLE);
        if (QADisplayUpvoteEnabled.equalsIgnoreCase("true")) {
            holder.tv_upvote_count.setVisibility(View.VISIBLE);
        }

        final SessionQuestion mSessionQuestion = getItem(position);

        // An isOffline value of "1" marks a change saved locally and not yet confirmed, so the row
        // is drawn at half opacity with the processing label; opacity is set back to 1 first for
        // recycled rows.
        TextView tv_processing = (TextView) rowView.findViewById(R.id.tv_message_processing);
        tv_processing.setVisibility(View.GONE);
        rowView.setAlpha(1f);
        if (mSessionQuestion.isOffline.equalsIgnoreCase("1")) {
            rowView.setAlpha(0.5f);
            tv_processing.setVisibility(View.VISIBLE);
        }

        /**
         * If SessionQA is not null then populate the views of list row
         */
        if (mSessionQuestion != null) {
            // The large corner radius rounds the initials badge, and its fill uses the branding
            // icon background colour.
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(270);
            shape.setColor(((MainHome_Activity) context).util.currentevents.Branding.getIconback());

            TextView txt_noimg = ((TextView) rowView.findViewById(R.id.txt_noimg));
            txt_noimg.setBackground(shape);
            // The badge starts hidden and is shown only when there is no avatar URL, when the
            // image fails to load, or for anonymous questions.
            txt_noimg.setVisibility(View.GONE);

            String postedBy = "";
            // Type "1" is a named poster and "2" is anonymous; with any other Type, the name,
            // badge text and avatar set below are skipped.
            if (mSessionQuestion.Type.equalsIgnoreCase("1")) {
                if (mSessionQuestion != null) {
                    // displayFormat "1" gives "Last First" and "2" gives "First Last"; with any
                    // other value postedBy stays empty, and the badge text is not set.
                    if (displayFormat.equalsIgnoreCase("1")) {
                        postedBy = mSessionQuestion.lastName + " " + mSessionQuestion.firstName;
                        txt_noimg.setText(UtilClass.manipulateStringNoImage(mSessionQuestion.lastName, mSessionQuestion.firstName));
                    } else if (displayFormat.equalsIgnoreCase("2")) {
                        postedBy = mSessionQuestion.firstName + " " + mSessionQuestion.lastName;
                        txt_noimg.setText(UtilClass.manipulateStringNoImage(mSessionQuestion.firstName, mSessionQuestion.lastName));
                    }

                    // The name is shown only when both first and last name are non-blank;
                    // otherwise the label is cleared so a recycled row does not show an old name.
                    if (mSessionQuestion != null && (!UtilClass.isNullOrBlank(mSessionQuestion.firstName)) && (!UtilClass.isNullOrBlank(mSessionQuestion.lastName))) {
                        holder.tv_postedby.setText(postedBy);
                    } else {
                        holder.tv_postedby.setText("");
                    }
                }

                // The image loader's memory cache is cleared before each avatar request, so the
                // avatar is fetched again through the loader's other caches or the network.
                ImageLoader.getInstance().clearMemoryCache();
                final ProgressBar loading_userimages = (ProgressBar) rowView.findViewById(R.id.loading_userimage);

                // The listener switches between three states: spinner while loading, avatar on
                // success, and initials badge on failure.
                if (mSessionQuestion != null && (!UtilClass.isNullOrBlank(mSessionQuestion.attendeeImage))) {
                    final ViewHolder holderRef = holder;
                    ImageLoader.getInstance().displayImage(mSessionQuestion.attendeeImage, holder.iv_userimage,
                            options, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    loading_userimages.setVisibility(View.VISIBLE);
                                    holderRef.iv_userimage.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    loading_userimages.setVisibility(View.GONE);
                                    holderRef.iv_userimage.setVisibility(View.GONE);
                                    txt_noimg.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    loading_userimages.setVisibility(View.GONE);
                                    holderRef.iv_userimage.setVisibility(View.VISIBLE);
                                    txt_noimg.setVisibility(View.GONE);
                                }
                            }, new ImageLoadingProgressListener() {
                                @Override
                                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                                    // Converts bytes loaded to a percentage, for example 512 of
                                    // 2048 gives Math.round(25.0) = 25.
                                    loading_userimages.setProgress(Math.round(100.0f * current / total));
                                }
                            });
                } else {
                    // With no avatar URL, the initials badge takes the avatar's place straight
                    // away.
                    holder.iv_userimage.setVisibility(View.GONE);
                    txt_noimg.setVisibility(View.VISIBLE);
                }
            } else if (mSessionQuestion.Type.equalsIgnoreCase("2")) {
                // Anonymous questions always show the badge "A" and the label "Anonymous",
                // whatever isAnonymous says.
                txt_noimg.setText("A");
                holder.tv_postedby.setText("Anonymous");
                holder.iv_userimage.setVisibility(View.GONE);
                txt_noimg.setVisibility(View.VISIBLE);
            }

            // The same branding font colour is used for the poster label and the question title.
            EventBranding mBranding =  ((MainHome_Activity)context).util.currentevents.Branding;
            holder.tv_postedby.setTextColor(mBranding.getFont());

            /*Question title*/
            holder.tv_question_title.setText(mSessionQuestion.name);
            holder.tv_question_title.setTextColor(mBranding.getFont());

            /**
             * No of Comments of AskAQuestion
             */
            String commentsCount = mSessionQuestion.Comments + " Comments";
            // Counts arrive as Strings, so "0" and "1" get the singular label, giving "0 Comment"
            // and "1 Comment", while "5" gives "5 Comments"; Comments must be non-null.
            if (mSessionQuestion.Comments.equalsIgnoreCase("0") || mSessionQuestion.Comments.equalsIgnoreCase("1")) {
                commentsCount = mSessionQuestion.Comments + " Comment";
            }
            holder.tv_comment_count.setText(commentsCount);

            /**
             * No of Upvotes of AskAQuestion
             */
            holder.tv_upvote_count.setText(mSessionQuestion.Reactions);

            // Uses the same singular rule as comments; the singular label "Upvote " keeps a
            // trailing space.
            if ((mSessionQuestion.Reactions.equalsIgnoreCase("0") || mSessionQuestion.Reactions.equalsIgnoreCase("1"))) {
                holder.tv_upvote.setText("Upvote ");
            } else {
                holder.tv_upvote.setText("Upvotes");
            }
            // The label is hidden only when both flags say exactly "false", ignoring case.
            if (QADisplayUpvoteEnabled.equalsIgnoreCase("false") && QAUpvoteEnabled.equalsIgnoreCase("false")) {
                holder.tv_upvote.setVisibility(View.GONE);
            }
            // iconback is parsed as a colour string for the default tint, and a question the user
            // has already voted on is then tinted gray instead.
            holder.iv_upvote.setColorFilter(Color.parseColor(((MainHome_Activity) context).util.currentevents.Branding.iconback));

            // "Upvoted" replaces the label only when both upvoting and count display are enabled.
            if (hasVoted(mSessionQuestion)) {
                holder.iv_upvote.setColorFilter(Color.GRAY);
                if (QADisplayUpvoteEnabled.equalsIgnoreCase("true") && QAUpvoteEnabled.equalsIgnoreCase("true")) {
                    holder.tv_upvote.setText("Upvoted");
                }
            }

            RelativeLayout rl_ask_row = (RelativeLayout) rowView.findViewById(R.id.rl_ask_row);
            rl_ask_row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Offline rows ignore taps; the details fragment gets the question id and the
                    // three feature flags under these Bundle keys.
                    if (!mSessionQuestion.isOffline.equalsIgnoreCase("1")) {
                        Bundle bndl = new Bundle();
                        bndl.putString("SESSIONQAID", mSessionQuestion.Id);
                        bndl.putString("QACommentEnabled", QACommentEnabled);
                        bndl.putString("QADisplayUpvoteEnabled", QADisplayUpvoteEnabled);
                        bndl.putString("QAUpvoteEnabled", QAUpvoteEnabled);
                        AskAQuestion_Details_Fragment askAQuestion_Details_Fragment = new AskAQuestion_Details_Fragment();
                        askAQuestion_Details_Fragment.setArguments(bndl);
                        // Skips navigation while a vote is in progress, so a tap on the upvote
                        // icon that also reaches the row does not open the details.
                        if (!isClicked) {
                            ((MainHome_Activity) context).util.startFragment(true, ((MainHome_Activity) context), askAQuestion_Details_Fragment, "askAQuestion_Details_Fragment");
                        }
                    }
                }
            });

            // A final copy of the holder is needed for the anonymous listener below; it points to
            // whichever row view is bound at the time of the tap.
            final ViewHolder holderRef = holder;

            /**
             * Toggles the upvote of the question on the list
             */
            ImageView iv_downvote = (ImageView) rowView.findViewById(R.id.iv_upvote);
            // The upvote icon works as a toggle: if the user has not voted, mode is true and a
            // vote is added; if hasVoted is true, mode is false and the vote is removed.
            iv_downvote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mSessionQuestion.isOffline.equalsIgnoreCase("1")) {
                        isClicked = true;
                        // The icon is grayed and the label reset to the count-based text at once;
                        // updateQuestionList then sets the final tint and text.
                        holderRef.iv_upvote.setColorFilter(Color.GRAY);
                        if ((mSessionQuestion.Reactions.equalsIgnoreCase("0") || mSessionQuestion.Reactions.equalsIgnoreCase("1"))) {
                            holderRef.tv_upvote.setText("Upvote ");
                        } else {
                            holderRef.tv_upvote.setText("Upvotes");
                        }

                        boolean isDownvote = false;
                        if (hasVoted(mSessionQuestion)) {
                            isDownvote = true;
                        }
                        upVote(mSessionQuestion, !isDownvote, isAnonymous, holderRef);

                    }
                }
            });

            /**
             * If we are clicked on Posted by Data (Attendee FirstName or lastName) then go to Attendee Details
             * Before that check whether that attendee present on
             * local database or not if present then show profile details
             * otherwise do not go to that profile
             */

            LinearLayout data_left = (LinearLayout) rowView.findViewById(R.id.data_left);
            // Only online, named questions react; the poster is looked up in the local database by
            // event and PostedBy, and nothing opens when no attendee is found.
            data_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mSessionQuestion.isOffline.equalsIgnoreCase("1") && mSessionQuestion.Type.equalsIgnoreCase("1")) {
                        isClicked = true;
                        // The attendee is stored on the activity as currentAttendee before either
                        // fragment is started.
                        Attendee mAttendee = ((MainHome_Activity) context).databaseHandler.getAttendeeByID(((MainHome_Activity) context).util.currentevents.eventID, mSessionQuestion.PostedBy);
                        if (mAttendee != null) {
                            ((MainHome_Activity) context).currentAttendee = mAttendee;
                            System.out.println("----------ATTENDEE ID:-----" + mAttendee.toString());
                            // If the poster is the logged-in user (non-blank userID, matched
                            // ignoring case), the user's own profile opens; otherwise the attendee
                            // details open.
                            if (((MainHome_Activity) context).util.user != null && ((MainHome_Activity) context).util.user.userID.trim().length() > 0 && ((MainHome_Activity) context).util.user.userID.equalsIgnoreCase(mAttendee.attendeeID)) {
                                MyProfile_Fragment mMyProfile_Fragment = new MyProfile_Fragment();
                                ((MainHome_Activity) context).util.startFragment(((MainHome_Activity) context), mMyProfile_Fragment, "MyProfile_Fragment");
                            } else {
                                AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();
                                ((MainHome_Activity) context).util.startFragment(((MainHome_Activity) context), attendesDetail_Fragment, "AttendesDetail_Fragment");
                            }
                        }
                        // Navigation here is synchronous, so the flag is cleared as soon as the
                        // fragment has been started.
                        isClicked = false;
                    }
                }
            });
        }
        return rowView;
    }

    /**
     * With network available, the steps run in this order: update the question row, update the
     * reaction table, send analytics, then start the server task, whose completion reloads the
     * fragment with initDB.
     */
    private void upVote(SessionQuestion mSessionQuestion, boolean mode, boolean isAnonymous, ViewHolder holder) {
        if (UtilClass.isNetworkAvailable(context)) {
            //-- Sync Question
            updateQuestionList(mSessionQuestion, mode, isAnonymous, holder);
            //-- Sync UserLikedQuestion List
            updateVoterList(mSessionQuestion, mode, isAnonymous);

            // The anonymous code uses the same values as question Type ("1" named, "2" anonymous);
            // the task gets the question id, this code and mode as the text "true" or "false".
            String anonymous = "1";
            if (isAnonymous) {
                anonymous = "2";
            }

            if (mode) {
                MyApplication.setGATracking(((MainHome_Activity) context), "Session", UtilClass.sessionName, mSessionQuestion.name + " - Question Upvoted", null);
            } else {
                MyApplication.setGATracking(((MainHome_Activity) context), "Session", UtilClass.sessionName, mSessionQuestion.name + " - Question Downvoted", null);
            }
            new SessionQAReactTask(((MainHome_Activity) context), new ProcessTask() {
                @Override
                public void completeTask() {
                    ((AskAQuestion_Fragment) currfrag).initDB();
                }
            }).execute(mSessionQuestion.Id, anonymous, "" + mode);
        } else {
            // Without network nothing is saved; for an attempted upvote the icon tint is set back
            // to the branding colour, while for a removal it stays gray because the vote still
            // exists.
            isClicked = false;
            if (mode) {
                holder.iv_upvote.setColorFilter(Color.parseColor(((MainHome_Activity) context).util.currentevents.Branding.iconback));
            }
            Toast.makeText(context, R.string.nonet, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Upvoting appends the user id to the comma-separated reactedby list and adds one to
     * Reactions; for example "12,40" with user "7" becomes "12,40,7" and "2" becomes "3".
     */
    private void updateQuestionList(SessionQuestion mSessionQuestion, boolean mode, boolean isAnonymous, ViewHolder holder) {
        ArrayList<SessionQuestion> tempitems = new ArrayList<SessionQuestion>();
        if (mode) {
            if (!UtilClass.isNullOrBlank(mSessionQuestion.reactedby)) {
                mSessionQuestion.reactedby += "," + ((MainHome_Activity) context).util.user.userID;
            } else {
                mSessionQuestion.reactedby = ((MainHome_Activity) context).util.user.userID;
            }
            // Reactions must hold an integer string, or Integer.parseInt throws
            // NumberFormatException.
            mSessionQuestion.Reactions = String.valueOf(Integer.parseInt(mSessionQuestion.Reactions) + 1);

            holder.tv_upvote_count.setText(mSessionQuestion.Reactions);
            holder.iv_upvote.setColorFilter(Color.GRAY);
            holder.tv_upvote.setText("Upvoted");

        } else {
            // Removing a vote rebuilds reactedby without every entry equal to the user id,
            // ignoring case, and subtracts one; for example "12,7,40" becomes "12,40" and "3"
            // becomes "2".
            if (hasVoted(mSessionQuestion)) {
                String[] reactionList = mSessionQuestion.reactedby.split(",");
                if (reactionList != null && reactionList.length > 0) {
                    String reactStr = "";
                    for (String react : reactionList) {
                        if (!react.equalsIgnoreCase(((MainHome_Activity) context).util.user.userID)) {
                            // A comma is added only once reactStr already has text, so the rebuilt
                            // list has no leading comma.
                            if (!UtilClass.isNullOrBlank(reactStr)) {
                                reactStr += "," + react;
                            } else {
                                reactStr = react;
                            }
                        }
                    }
                    mSessionQuestion.reactedby = reactStr;
                    mSessionQuestion.Reactions = String.valueOf(Integer.parseInt(mSessionQuestion.Reactions) - 1);
                    holder.tv_upvote_count.setText(mSessionQuestion.Reactions);
                    holder.iv_upvote.setColorFilter(Color.parseColor(((MainHome_Activity) context).util.currentevents.Branding.iconback));
                    if ((mSessionQuestion.Reactions.equalsIgnoreCase("0") || mSessionQuestion.Reactions.equalsIgnoreCase("1"))) {
                        holder.tv_upvote.setText("Upvote ");
                    } else {
                        holder.tv_upvote.setText("Upvotes");
                    }
                }
            }
        }
        // Marking the question offline makes it show dimmed and ignore taps the next time it is
        // bound.
        mSessionQuestion.isOffline = "1";
        tempitems.add(mSessionQuestion);

        if(tempitems != null && !tempitems.isEmpty()) {
            ((MainHome_Activity) context).databaseHandler.insertorupdateSessionQuestions(tempitems);
        }
    }

    /**
     * Upvoting inserts a local reaction whose id is the event's current maximum plus one, for
     * example "41" gives 42; the value from getMaxId must parse as an integer.
     */
    private void updateVoterList(SessionQuestion mSessionQuestion, boolean mode, boolean isAnonymous) {
        if (mode) {
            ArrayList<SessionQAReaction> tempreactions = new ArrayList<SessionQAReaction>();
            String id = ((MainHome_Activity) context).databaseHandler.getMaxId(((MainHome_Activity) context).util.currentevents.eventID, "SessionQAReactions");
            int Id = Integer.parseInt(id) + 1;

            SessionQAReaction mSessionQAReaction = new SessionQAReaction();
            mSessionQAReaction.Id = "" + Id;
            mSessionQAReaction.eventID = ((MainHome_Activity) context).util.currentevents.eventID;
            mSessionQAReaction.sessionQAId = mSessionQuestion.Id;
            mSessionQAReaction.postedBy = ((MainHome_Activity) context).util.user.userID;
            // parentType always copies the question's Type; only the reaction type depends on
            // isAnonymous.
            if (isAnonymous) {
                mSessionQAReaction.parentType = mSessionQuestion.Type;
                mSessionQAReaction.type = "2";
            } else {
                mSessionQAReaction.parentType = mSessionQuestion.Type;
                mSessionQAReaction.type = "1";
            }
            mSessionQAReaction.isOffline = "1";

            tempreactions.add(mSessionQAReaction);
            if(tempreactions != null && !tempreactions.isEmpty()) {
                ((MainHome_Activity) context).databaseHandler.insertorupdateSessionQAReactions(tempreactions);
            }
        } else {
            // Removing a vote deletes the reactions that match the event, the current user and the
            // question; each value is quoted with DatabaseUtils.sqlEscapeString before the SQL is
            // built.
            String sql = "DELETE FROM SessionQAReactions WHERE EventID=" + DatabaseUtils.sqlEscapeString(((MainHome_Activity) context).util.currentevents.eventID) + " AND " + "PostedByID=" + DatabaseUtils.sqlEscapeString(((MainHome_Activity) context).util.user.userID) + " AND " + "SessionQAID=" + DatabaseUtils.sqlEscapeString(mSessionQuestion.Id);
            System.out.println("------DELETED-" + sql);
            ((MainHome_Activity) context).databaseHandler.ExecuteRequest(sql);
        }
        // Clearing the flag here ends the vote, so row taps open the details again even before
        // SessionQAReactTask finishes.
        isClicked = false;
    }

    /**
     * True when the current user's ID is one of the entries in reactedby, ignoring case.
     */
    private boolean hasVoted(SessionQuestion mSessionQuestion) {
        // A null or blank reactedby list means no votes, so the split below is never reached for
        // it.
        if (UtilClass.isNullOrBlank(mSessionQuestion.reactedby)) {
            return false;
        }
        // Only whole comma-separated entries match, ignoring case; "12,7" matches user "7", but
        // "17" does not, and neither does " 7" with a leading space, since entries are not
        // trimmed.
        for (String react : mSessionQuestion.reactedby.split(",")) {
            if (react.equalsIgnoreCase(((MainHome_Activity) context).util.user.userID)) {
                return true;
            }
        }
        return false;
    }
}
