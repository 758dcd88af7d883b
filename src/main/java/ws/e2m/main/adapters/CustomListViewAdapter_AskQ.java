/*
 * Binds a list of session questions to rows that show the poster's name or initials, an avatar,
 * the question text, a comment count and upvote controls, with parts shown or hidden by three
 * "true"/"false" flag strings given at construction. getView reuses rows through a ViewHolder
 * stored in the view tag, then sets up three tap targets: the row opens the question details
 * fragment, the data_left area opens the poster's profile, and the upvote icon toggles the current
 * user's vote. A vote goes from upVote to updateQuestionList, which edits and saves the question,
 * then to updateVoterList, which inserts or deletes a reaction row, and finally to
 * SessionQAReactTask, whose completion calls initDB on the owning fragment. The shared isClicked
 * flag stops the row tap from opening details while a vote or profile tap is being handled, and
 * rows whose isOffline is "1" are dimmed and ignore taps.
 */
package ws.e2m.main.adapters;

import android.content.Context;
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

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.SessionQAReactTask;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.EventBranding;
import ws.e2m.main.models.SessionQAReaction;
import ws.e2m.main.models.SessionQuestion;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.AskAQuestion_Details_Fragment;
import ws.e2m.main.screens.fragments.AskAQuestion_Fragment;
import ws.e2m.main.screens.fragments.AttendesDetail_Fragment;
import ws.e2m.main.screens.fragments.MyProfile_Fragment;
import ws.e2m.main.util.UtilClass;

/**
 * Every use of context is cast to MainHome_Activity to reach its util, databaseHandler and
 * currentAttendee, so the adapter must be built with that activity as its context.
 */
public class CustomListViewAdapter_AskQ extends ArrayAdapter<SessionQuestion> {
    Context context;
    List<SessionQuestion> sessionQuestionList;
    String displayFormat;
    DisplayImageOptions options;
    int pos;
    /**
     * One flag for the whole adapter, not per row. It is set by the upvote and profile taps and
     * cleared once vote handling ends, when there is no network, or after the profile tap. While
     * it is true, a row tap does not start the details fragment.
     */
    private boolean isClicked = false;
    /**
     * Chooses the anonymous value "2" over "1", both for the reaction task parameter and for the
     * local reaction type.
     */
    private boolean isAnonymous = false;
    /**
     * These three flags are compared case-insensitively with "true" or "false", and are also
     * passed on to the details fragment in its argument bundle.
     */
    private String QAUpvoteEnabled = "";
    private String QADisplayUpvoteEnabled = "";
    private String QACommentEnabled = "";
    /**
     * Cast to AskAQuestion_Fragment when the reaction task completes, so it must be of that type
     * whenever an upvote can happen.
     */
    Fragment currfrag;

    /**
     * The item list is handed to ArrayAdapter, which getItem reads from. Vote handling changes
     * these same SessionQuestion objects in place.
     */
    public CustomListViewAdapter_AskQ(Context context, Fragment currfrag, int resourceId, List<SessionQuestion> items, String displayformat, DisplayImageOptions options, boolean isAnonymous, String upvote, String display, String comment) {
        super(context, resourceId, items);
        this.currfrag = currfrag;
        this.context = context;
        this.sessionQuestionList = items;
        this.displayFormat = displayformat;
        this.options = options;
        this.isAnonymous = isAnonymous;
        this.QAUpvoteEnabled = upvote;
        this.QADisplayUpvoteEnabled = display;
        this.QACommentEnabled = comment;
    }

    /* private view holder class */
    private class ViewHolder {
        LinearLayout data_center;
        TextView tv_postedby;
        TextView tv_question_title;
        ImageView iv_userimage;
        TextView tv_comment_count;
        TextView tv_upvote_count;
        ImageView iv_upvote;
        TextView tv_upvote;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The inflater is fetched on every call, but it is only used when no recycled row is
        // given.
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated and its child views are looked up once, then kept in the tag so
        // recycled rows skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.askaquestion_listrow, null);
            holder = new ViewHolder();
            holder.tv_postedby = (TextView) convertView.findViewById(R.id.tv_postedby);
            holder.tv_question_title = (TextView) convertView.findViewById(R.id.tv_question_title);
            holder.iv_userimage = (ImageView) convertView.findViewById(R.id.iv_userimage);
            holder.tv_comment_count = (TextView) convertView.findViewById(R.id.tv_comment_count);
            holder.tv_upvote_count = (TextView) convertView.findViewById(R.id.tv_upvote_count);
            holder.iv_upvote = (ImageView) convertView.findViewById(R.id.iv_upvote);
            holder.tv_upvote = (TextView) convertView.findViewById(R.id.tv_upvote);
            holder.data_center = (LinearLayout) convertView.findViewById(R.id.data_center);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Visibility is reset on every bind because a recycled row keeps whatever state its
        // previous item left. The icon is GONE unless upvoting is enabled, and the count is
        // INVISIBLE, so it keeps its space, unless display is enabled.
        holder.iv_upvote.setVisibility(View.GONE);
        if (QAUpvoteEnabled.equalsIgnoreCase("true")) {
            holder.iv_upvote.setVisibility(View.VISIBLE);
        }
        holder.tv_upvote_count.setVisibility(View.INVISIBLE);
        if (QADisplayUpvoteEnabled.equalsIgnoreCase("true")) {
            holder.tv_upvote_count.setVisibility(View.VISIBLE);
        }
        final SessionQuestion mSessionQuestion = getItem(position);
        // This label is not cached in the holder and is looked up on each bind.
        TextView tv_message_processing = ((TextView) convertView.findViewById(R.id.tv_message_processing));
        tv_message_processing.setVisibility(View.GONE);
        // Alpha is reset to full before the offline check so a row dimmed for an earlier item does
        // not stay dim. An offline question ("1") is drawn at half opacity with the processing
        // label shown.
        convertView.setAlpha(1.0f);
        if (mSessionQuestion.isOffline.equalsIgnoreCase("1")) {
            convertView.setAlpha(0.5f);
            tv_message_processing.setVisibility(View.VISIBLE);
        }

        if (mSessionQuestion != null) {
            // Builds the initials badge background: the large corner radius rounds the small view
            // into a circle filled with the branding icon colour. The badge starts hidden and is
            // shown only when there is no avatar.
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(270.0f);
            shape.setColor(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
            final TextView txt_noimg = (TextView) convertView.findViewById(R.id.txt_noimg);
            txt_noimg.setBackground(shape);
            txt_noimg.setVisibility(View.GONE);
            String postedBy = "";
            // Type "1" is a named poster and type "2" is anonymous.
            if (mSessionQuestion.Type.equalsIgnoreCase("1")) {
                if (mSessionQuestion != null) {
                    // displayFormat "1" shows last name first and "2" shows first name first. With
                    // any other value postedBy stays "" and the badge text is not set here.
                    if (displayFormat.equalsIgnoreCase("1")) {
                        postedBy = mSessionQuestion.lastName + " " + mSessionQuestion.firstName;
                        txt_noimg.setText(UtilClass.manipulateStringNoImage(mSessionQuestion.lastName, mSessionQuestion.firstName));
                    } else if (displayFormat.equalsIgnoreCase("2")) {
                        postedBy = mSessionQuestion.firstName + " " + mSessionQuestion.lastName;
                        txt_noimg.setText(UtilClass.manipulateStringNoImage(mSessionQuestion.firstName, mSessionQuestion.lastName));
                    }
                    // The name is set only when both parts are present, and cleared otherwise.
                    if (mSessionQuestion != null && !(UtilClass.isNullOrBlank(mSessionQuestion.firstName) || UtilClass.isNullOrBlank(mSessionQuestion.lastName))) {
                        holder.tv_postedby.setText(postedBy);
                    } else {
                        holder.tv_postedby.setText("");
                    }
                }
                // Empties the image loader's whole memory cache on every bind, so avatars are not
                // served from the in-memory cache.
                ImageLoader.getInstance().clearMemoryCache();
                final ProgressBar loading_userimages = ((ProgressBar) convertView
                        .findViewById(R.id.loading_userimage));
                // With an avatar URL, the listener swaps between the progress bar, the avatar and
                // the initials badge as loading starts, fails or completes. Without a URL, the
                // badge is shown at once.
                if (mSessionQuestion != null
                        && !UtilClass.isNullOrBlank(mSessionQuestion.attendeeImage)) {
                    // The anonymous listener classes need a final reference to the holder.
                    final ViewHolder holder1 = holder;
                    ImageLoader.getInstance().displayImage(mSessionQuestion.attendeeImage, holder.iv_userimage,
                            options, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    loading_userimages.setVisibility(View.VISIBLE);
                                    holder1.iv_userimage.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view,
                                                            FailReason failReason) {
                                    loading_userimages.setVisibility(View.GONE);
                                    holder1.iv_userimage.setVisibility(View.GONE);
                                    txt_noimg.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view,
                                                              Bitmap loadedImage) {
                                    loading_userimages.setVisibility(View.GONE);
                                    holder1.iv_userimage.setVisibility(View.VISIBLE);
                                    txt_noimg.setVisibility(View.GONE);
                                }
                            }, new ImageLoadingProgressListener() {
                                @Override
                                public void onProgressUpdate(String imageUri, View view, int current,
                                                             int total) {
                                    // Converts bytes to a percentage. For example, 512 of 2048
                                    // gives round(25.0) = 25.
                                    loading_userimages.setProgress(Math.round(100.0f * current / total));
                                }
                            });
                } else {
                    holder.iv_userimage.setVisibility(View.GONE);
                    txt_noimg.setVisibility(View.VISIBLE);
                }
            } else if (mSessionQuestion.Type.equalsIgnoreCase("2")) {
                // Anonymous questions always show an "A" badge and no avatar.
                txt_noimg.setText("A");
                holder.tv_postedby.setText("Anonymous");
                holder.iv_userimage.setVisibility(View.GONE);
                txt_noimg.setVisibility(View.VISIBLE);
            }
            EventBranding mBranding = ((MainHome_Activity) context).util.currentevents.Branding;
            holder.tv_postedby.setTextColor(mBranding.getFont());
            holder.tv_question_title.setText(mSessionQuestion.name);
            holder.tv_question_title.setTextColor(mBranding.getFont());
            // Only "0" and "1" get the singular form, so "0" becomes "0 Comment" and "5" becomes
            // "5 Comments".
            String commentsCount = mSessionQuestion.Comments + " Comments";
            if (mSessionQuestion.Comments.equalsIgnoreCase("0") || mSessionQuestion.Comments.equalsIgnoreCase("1")) {
                commentsCount = mSessionQuestion.Comments + " Comment";
            }
            holder.tv_comment_count.setText(commentsCount);
            holder.tv_upvote_count.setText(mSessionQuestion.Reactions);
            // The same rule applies to the label: a count of "0" or "1" gives "Upvote " and "2"
            // gives "Upvotes".
            if (mSessionQuestion.Reactions.equalsIgnoreCase("0") || mSessionQuestion.Reactions.equalsIgnoreCase("1")) {
                holder.tv_upvote.setText("Upvote ");
            } else {
                holder.tv_upvote.setText("Upvotes");
            }
            // The label is hidden only when both upvoting and upvote display are "false".
            if (QADisplayUpvoteEnabled.equalsIgnoreCase("false") && QAUpvoteEnabled.equalsIgnoreCase("false")) {
                holder.tv_upvote.setVisibility(View.GONE);
            }
            // Color.parseColor reads the branding iconback string and throws
            // IllegalArgumentException if it is not a colour it recognises. The tint is then
            // turned grey when the current user is one of the voters, and the label becomes
            // "Upvoted" only when both flags are "true".
            holder.iv_upvote.setColorFilter(Color.parseColor(((MainHome_Activity) context).util.currentevents.Branding.iconback));
            if (!UtilClass.isNullOrBlank(mSessionQuestion.reactedby)) {
                if (isVoter(mSessionQuestion.reactedby, ((MainHome_Activity) context).util.user.userID)) {
                    holder.iv_upvote.setColorFilter(Color.GRAY);
                    if (QADisplayUpvoteEnabled.equalsIgnoreCase("true") && QAUpvoteEnabled.equalsIgnoreCase("true"))
                        holder.tv_upvote.setText("Upvoted");
                }
            }

            ((RelativeLayout) convertView.findViewById(R.id.rl_ask_row)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bundle carries the question Id and the three flags, so the details
                    // screen applies the same rules as this list.
                    if (!mSessionQuestion.isOffline.equalsIgnoreCase("1")) {
                        Bundle bndl = new Bundle();
                        bndl.putString("SESSIONQAID", mSessionQuestion.Id);
                        bndl.putString("QACommentEnabled", QACommentEnabled);
                        bndl.putString("QADisplayUpvoteEnabled", QADisplayUpvoteEnabled);
                        bndl.putString("QAUpvoteEnabled", QAUpvoteEnabled);
                        AskAQuestion_Details_Fragment askAQuestion_Details_Fragment = new AskAQuestion_Details_Fragment();
                        askAQuestion_Details_Fragment.setArguments(bndl);
                        if (!isClicked) {
                            ((MainHome_Activity) context).util.startFragment(true, ((MainHome_Activity) context),
                                    askAQuestion_Details_Fragment, "askAQuestion_Details_Fragment");
                        }
                    }
                }
            });
            final ViewHolder holder1 = holder;
            ImageView iv_upvote = (ImageView) convertView.findViewById(R.id.iv_upvote);
            iv_upvote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon turns grey and the label is reset before the vote direction is
                    // known. Then mode is chosen: if reactedby is "12,40" and the user is "40",
                    // isUpvoted is true and mode is false, which removes the vote; otherwise mode
                    // is true.
                    if (!mSessionQuestion.isOffline.equalsIgnoreCase("1")) {
                        isClicked = true;
                        holder1.iv_upvote.setColorFilter(Color.GRAY);
                        if (mSessionQuestion.Reactions.equalsIgnoreCase("0") || mSessionQuestion.Reactions.equalsIgnoreCase("1")) {
                            holder1.tv_upvote.setText("Upvote ");
                        } else {
                            holder1.tv_upvote.setText("Upvotes");
                        }
                        boolean isUpvoted = false;
                        if (!UtilClass.isNullOrBlank(mSessionQuestion.reactedby)) {
                            if (isVoter(mSessionQuestion.reactedby, ((MainHome_Activity) context).util.user.userID)) {
                                isUpvoted = true;
                            }
                        }
                        // Passing `isUpvoted ? false : true` is the same as passing !isUpvoted.
                        upVote(mSessionQuestion, isUpvoted ? false : true, isAnonymous, holder1);
                    }
                }
            });
            ((LinearLayout) convertView.findViewById(R.id.data_left)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mSessionQuestion.isOffline.equalsIgnoreCase("1")) {
                        // Only named (type "1") posters open a profile. The attendee is looked up
                        // by event ID and PostedBy and stored as the activity's currentAttendee
                        // before either fragment starts. If the attendee is not found, nothing
                        // opens.
                        if (mSessionQuestion.Type.equalsIgnoreCase("1")) {
                            isClicked = true;
                            Attendee mAttendee = ((MainHome_Activity) context).databaseHandler.getAttendeeByID(((MainHome_Activity) context).util.currentevents.eventID, mSessionQuestion.PostedBy);
                            if (mAttendee != null) {
                                ((MainHome_Activity) context).currentAttendee = mAttendee;
                                System.out.println("----------ATTENDEE ID:-----"+mAttendee.toString());
                                // The current user's own question opens MyProfile_Fragment,
                                // matched by a case-insensitive ID comparison. Any other poster
                                // opens AttendesDetail_Fragment.
                                if (((MainHome_Activity) context).util.user != null && ((MainHome_Activity) context).util.user.userID.trim().length() > 0 &&
                                        ((MainHome_Activity) context).util.user.userID.equalsIgnoreCase(mAttendee.attendeeID)) {
                                    ((MainHome_Activity) context).util.startFragment(((MainHome_Activity) context), new MyProfile_Fragment(), "MyProfile_Fragment");
                                } else {
                                    AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();
                                    ((MainHome_Activity) context).util.startFragment(((MainHome_Activity) context), attendesDetail_Fragment,
                                            "AttendesDetail_Fragment");
                                }
                            }
                            isClicked = false;
                        }
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * The local list and database are changed before the request is sent, so the row updates at
     * once. Without a network nothing is changed; only isClicked is reset and a toast is shown.
     */
    private void upVote(final SessionQuestion mSessionQuestion, boolean mode, boolean isAnonymous, ViewHolder holder) {
        if (UtilClass.isNetworkAvailable(context)) {
            updateQuestionList(mSessionQuestion, mode, isAnonymous, holder);
            updateVoterList(mSessionQuestion, mode, isAnonymous);
            // "1" or "2" matches the reaction type that updateVoterList writes for the same
            // choice.
            String anonymous = "1";
            if (isAnonymous) {
                anonymous = "2";
            }
            if (mode) {
                MyApplication.setGATracking((MainHome_Activity) context, "Session", UtilClass.sessionName, mSessionQuestion.name + " - Question Upvoted", null);
            } else {
                MyApplication.setGATracking((MainHome_Activity) context, "Session", UtilClass.sessionName, mSessionQuestion.name + " - Question Downvoted", null);
            }
            // The task gets the question Id, the anonymous value, and mode as the string "true" or
            // "false". When it completes, initDB is called on the owning fragment.
            new SessionQAReactTask((MainHome_Activity) context, new ProcessTask() {
                @Override
                public void completeTask() {
                    ((AskAQuestion_Fragment)currfrag).initDB();
                }
            }).execute(mSessionQuestion.Id, anonymous, "" + mode);
        } else {
            isClicked = false;
            Toast.makeText(context, R.string.nonet, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * An upvote appends the user ID and adds one: reactedby "12" with Reactions "1" and user "40"
     * becomes "12,40" and "2", labelled "Upvoted". Integer.parseInt throws NumberFormatException
     * if Reactions is not numeric.
     */
    private void updateQuestionList(SessionQuestion mSessionQuestion, boolean mode, boolean isAnonymous, ViewHolder holder) {
        ArrayList<SessionQuestion> tempitems = new ArrayList<>();
        if (mode) {
            if (!UtilClass.isNullOrBlank(mSessionQuestion.reactedby)) {
                mSessionQuestion.reactedby = mSessionQuestion.reactedby + "," + ((MainHome_Activity) context).util.user.userID;
            } else {
                mSessionQuestion.reactedby = ((MainHome_Activity) context).util.user.userID;
            }
            mSessionQuestion.Reactions = String.valueOf((Integer.parseInt(mSessionQuestion.Reactions) + 1));
            holder.tv_upvote_count.setText(mSessionQuestion.Reactions);
            holder.iv_upvote.setColorFilter(Color.GRAY);
            holder.tv_upvote.setText("Upvoted");
        } else {
            if (!UtilClass.isNullOrBlank(mSessionQuestion.reactedby)) {
                // contains matches substrings, so this only pre-filters. The loop below rebuilds
                // the list without the entries equal to the user ID. For example, "12,40,7"
                // without "40" becomes "12,7", and Reactions goes from 3 to 2, labelled "Upvotes".
                if (mSessionQuestion.reactedby.contains(((MainHome_Activity) context).util.user.userID)) {
                    String[] reactionList = mSessionQuestion.reactedby.split(",");
                    if (reactionList != null && reactionList.length > 0) {
                        String reactStr = "";
                        for (String react : reactionList) {
                            if (!react.equalsIgnoreCase(((MainHome_Activity) context).util.user.userID)) {
                                if (!UtilClass.isNullOrBlank(reactStr)) {
                                    reactStr = reactStr + "," + react;
                                } else {
                                    reactStr = react;
                                }
                            }
                        }

                        mSessionQuestion.reactedby = reactStr;
                        mSessionQuestion.Reactions = String.valueOf((Integer.parseInt(mSessionQuestion.Reactions) - 1));
                        holder.tv_upvote_count.setText(mSessionQuestion.Reactions);
                        holder.iv_upvote.setColorFilter(Color.parseColor(((MainHome_Activity) context).util.currentevents.Branding.iconback));
                        if (mSessionQuestion.Reactions.equalsIgnoreCase("0") || mSessionQuestion.Reactions.equalsIgnoreCase("1")) {
                            holder.tv_upvote.setText("Upvote ");
                        } else {
                            holder.tv_upvote.setText("Upvotes");
                        }
                    }

                }
            }
        }


        // The question is marked offline ("1") in both directions and saved. Later binds dim it
        // and ignore its taps until it is loaded again with another isOffline value.
        mSessionQuestion.isOffline = "1";
        tempitems.add(mSessionQuestion);
        if (tempitems != null && !tempitems.isEmpty()) {
            ((MainHome_Activity) context).databaseHandler.insertorupdateSessionQuestions(tempitems);
        }
    }

    /**
     * An upvote adds a local reaction whose Id is one more than the stored maximum for the event.
     * For example, a maximum of "57" gives "58".
     */
    private void updateVoterList(SessionQuestion mSessionQuestion, boolean mode, boolean isAnonymous) {
        if (mode) {
            ArrayList<SessionQAReaction> tempreactions = new ArrayList<>();
            String id = ((MainHome_Activity) context).databaseHandler.getMaxId(((MainHome_Activity) context).util.currentevents.eventID, "SessionQAReactions");
            int Id = Integer.parseInt(id) + 1;
            SessionQAReaction mSessionQAReaction = new SessionQAReaction();
            mSessionQAReaction.Id = "" + Id;
            mSessionQAReaction.eventID = ((MainHome_Activity) context).util.currentevents.eventID;
            mSessionQAReaction.sessionQAId = mSessionQuestion.Id;
            mSessionQAReaction.postedBy = ((MainHome_Activity) context).util.user.userID;
            // parentType copies the question's Type, while type records how this vote was cast:
            // "2" for anonymous and "1" otherwise.
            if (isAnonymous) {
                mSessionQAReaction.parentType = mSessionQuestion.Type;
                mSessionQAReaction.type = "2";
            } else {
                mSessionQAReaction.parentType = mSessionQuestion.Type;
                mSessionQAReaction.type = "1";
            }
            mSessionQAReaction.isOffline = "1";
            tempreactions.add(mSessionQAReaction);
            if (tempreactions != null && !tempreactions.isEmpty()) {
                ((MainHome_Activity) context).databaseHandler.insertorupdateSessionQAReactions(tempreactions);
            }
        } else {
            // Removing a vote deletes every reaction row by this user for this question within the
            // current event. Each value passes through escapeSql because it is placed inside a
            // quoted literal.
            String sql = "DELETE FROM SessionQAReactions WHERE EventID=\"" + escapeSql(((MainHome_Activity) context).util.currentevents.eventID) + "\" AND PostedByID='" + escapeSql(((MainHome_Activity) context).util.user.userID) + "'AND SessionQAID='" + escapeSql(mSessionQuestion.Id) + "'";
            System.out.println("------DELETED-" + sql);
            ((MainHome_Activity) context).databaseHandler.ExecuteRequest(sql);
        }
        // This runs after the local database writes and before the network task finishes, so row
        // taps work again straight away.
        isClicked = false;
    }

    // True when userID equals one of the comma-separated entries, ignoring case.
    private static boolean isVoter(String reactedby, String userID) {
        // Whole entries are compared, so "140" does not match "40" in a list such as "12,140".
        for (String react : reactedby.split(",")) {
            if (react.equalsIgnoreCase(userID)) {
                return true;
            }
        }
        return false;
    }

    // Doubles quote characters so a value cannot break out of its SQL literal
    private static String escapeSql(String value) {
        // A null value becomes the text "null". Single and double quotes are both doubled because
        // the DELETE uses both kinds of literal; for example, O'Neil becomes O''Neil.
        return String.valueOf(value).replace("'", "''").replace("\"", "\"\"");
    }
}
