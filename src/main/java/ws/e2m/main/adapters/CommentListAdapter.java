/*
 * Binds a list of Forum entries to thread rows. The entry at position 0 is drawn as the topic post
 * and every later entry as a comment under it. getView inflates or recycles a row and caches its
 * child views in a ViewHolder. It looks up the owner's Attendee through the activity's database
 * handler and fills in the name, relative date, linkified text, avatar, attached image and
 * like/comment counts. Spans and click listeners open other fragments through util.startFragment
 * on the hosting MainHome_Activity, which the context is cast to throughout. Like taps run
 * Forum_Comment_LikeTask and write the returned count and liker list back into the Forum object
 * and the local database.
 */
package ws.e2m.main.adapters;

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

import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.Forum_Comment_LikeTask;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.Forum;
import ws.e2m.main.parser.ParseForumCommentLike;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.AttendesDetail_Fragment;
import ws.e2m.main.screens.fragments.ForumImageFragment;
import ws.e2m.main.screens.fragments.ForumTagSearch_Fragment;
import ws.e2m.main.screens.fragments.LikeDialog_Fragment;
import ws.e2m.main.screens.fragments.MyProfile_Fragment;
import ws.e2m.main.screens.fragments.PostForumComment_Fragment;
import ws.e2m.main.screens.fragments.WebFragment;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * ArrayAdapter is given the same list reference kept in objects, so the adapter's count and this
 * field read from one list; rows only reflect list changes after the adapter is told to refresh.
 */
public class CommentListAdapter extends ArrayAdapter<Forum> {
    private ArrayList<Forum> objects;
    private Activity context;
    /**
     * Helper taken from the hosting activity in the constructor; it supplies the current event
     * (ids, branding colours, date format) and the startFragment navigation used by every click
     * handler below.
     */
    UtilClass util;
    /**
     * Both option sets share decoding, caching and fade settings and differ only in the
     * placeholder drawable shown for an empty URI or a failed load: options uses noimage,
     * optionsusrimage uses no_speaker_attende.
     */
    DisplayImageOptions options,optionsusrimage;
    ImageLoader imageLoader;
    /**
     * sdf reads stored timestamps in the 24-hour "yyyy-MM-dd HH:mm" layout; sdfDest renders the
     * "MMM d, yyyy, h:mm a" layout with a 12-hour clock and AM/PM marker.
     */
    SimpleDateFormat sdfDest = new SimpleDateFormat("MMM d, yyyy, h:mm a");
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Scratch values shared by every row rather than kept per row; getView resets isSelfliked and
     * overwrites likedbyUserId on each bind so one row's like state does not leak into the next.
     */
    boolean isSelfliked = false;
    String likedbyUserId;
    Pattern mentionMatcher = Pattern.compile("[@]+[A-Za-z0-9-_]+\\b");
    /**
     * Chooses name order: "1" gives "last first", "2" gives "first last", and any other value
     * leaves the owner name and initials badge empty.
     */
    String displayFormat = "";

    /**
     * textViewResourceId is only handed to ArrayAdapter; rows are always inflated from
     * R.layout.row_social. The context must be a MainHome_Activity, otherwise the cast on the next
     * lines throws ClassCastException.
     */
    public CommentListAdapter(Activity context, int textViewResourceId,
                           ArrayList<Forum> objects, String displayFormat) {
        super(context, textViewResourceId, objects);
        this.objects = objects;
        this.context = context;
        this.displayFormat=displayFormat;
        util = ((MainHome_Activity) context).util;
        // Decodes with power-of-two subsampling and RGB_565, which uses 2 bytes per pixel instead
        // of 4 for ARGB_8888; it honours EXIF orientation, caches in memory and on disk, and fades
        // each image in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.noimage)
                .showImageOnFail(R.drawable.noimage)

                .cacheOnDisk(true).cacheInMemory(true)

                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)

                .bitmapConfig(Bitmap.Config.RGB_565)

                .considerExifParams(true)

                .displayer(new FadeInBitmapDisplayer(300)).build();
        // Same decoding settings as options, but with the speaker/attendee placeholder as the
        // empty-URI and failure image.
        optionsusrimage = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_speaker_attende)
                .showImageOnFail(R.drawable.no_speaker_attende)

                .cacheOnDisk(true).cacheInMemory(true)

                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)

                .bitmapConfig(Bitmap.Config.RGB_565)

                .considerExifParams(true)

                .displayer(new FadeInBitmapDisplayer(300)).build();

        imageLoader = ImageLoader.getInstance(); // Get singleton instance

        // The shared loader must be configured before displayImage is called in getView; this uses
        // the library's default configuration built from the activity.
        imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity)context));

    }

    /**
     * Builds one row. Creation or recycling comes first, then every visible field is reset and
     * refilled from objects.get(position). Each bind re-registers all click listeners, because a
     * recycled view may have carried listeners bound to a different Forum and position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The inflater is fetched on every call; it is only needed when convertView is null.
        LayoutInflater li = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder viewholder;

        // New rows get their child views looked up once and stored in a ViewHolder; recycled rows
        // reuse that holder from the view tag.
        if (convertView == null) {

            viewholder = new ViewHolder();

            // Inflating with a null parent means the row root's XML layout params are not resolved
            // against the list; the ListView assigns its own when the row is attached.
            convertView = li.inflate(R.layout.row_social, null);
            viewholder.tv_topic = (TextView) convertView.findViewById(R.id.tv_topic);
            ((TextView) convertView.findViewById(R.id.tv_topic)).
                    setTextColor(((MainHome_Activity)context).getResources().getColor(R.color.black));
            viewholder.tv_owner = (TextView) convertView.findViewById(R.id.tv_name);
            viewholder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            // The description TextView becomes the holder's comment field; it holds the linkified
            // comment body.
            viewholder.comment = (TextView) convertView.findViewById(R.id.tv_description);
            ((TextView) convertView.findViewById(R.id.tv_description)).
                    setTextColor(((MainHome_Activity)context).getResources().getColor(R.color.black));
            viewholder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            viewholder.iv_des_image = (ImageView) convertView.findViewById(R.id.iv_des_image);
            viewholder.tv_like = (TextView) convertView.findViewById(R.id.tv_like);
            viewholder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            viewholder.ll_detail = (LinearLayout) convertView.findViewById(R.id.ll_detail);
            viewholder.iv_dolike = (ImageView) convertView.findViewById(R.id.iv_dolike);
            viewholder.rl_userinfo_cont=(RelativeLayout) convertView.findViewById(R.id.rl_userinfo_cont);
            viewholder.tv_docomment = (TextView) convertView.findViewById(R.id.tv_docomment);
            viewholder.tv_comment_like_count = (TextView) convertView.findViewById(R.id.tv_comment_like_count);
            viewholder.tv_comment_like = (TextView) convertView.findViewById(R.id.tv_comment_like);
            // The comment-like label colour is set once here; its text ("Like"/"Unlike") is reset
            // on every bind further down.
            viewholder.tv_comment_like.setTextColor(context.getResources().getColor(R.color.cs_blue_light));
            viewholder.iv_docomment_like = (ImageView) convertView.findViewById(R.id.iv_docomment_like);


            // Storing the holder in the tag lets recycled rows skip the findViewById calls above.
            convertView.setTag(viewholder);

        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // If the list is null or shorter than position, binding is skipped and the view is
        // returned with whatever content it last had.
        if (objects != null && objects.size() > position) {
            // Reset before this row's like state is computed from forum.likeBy further down.
            isSelfliked = false;
            final Forum forum = objects.get(position);
            Attendee attendee = null;
            // The owner is only looked up when ownerID is non-blank; a null attendee leaves the
            // name empty and the initials badge textless.
            if (!UtilClass.isNullOrBlank(forum.ownerID)) {
                attendee = ((MainHome_Activity)context).databaseHandler.getAttendeeByID(util.currentevents.eventID, forum.ownerID);
            }

            // Background for the initials badge; a 270 px corner radius exceeds half the side of a
            // small view, so the corners round fully into a circle or pill, filled with the
            // event's icon background colour.
            GradientDrawable shape = new GradientDrawable();

            shape.setCornerRadius(270);
            shape.setColor(((MainHome_Activity) this.context).util.currentevents.Branding.getIconback());

            // The badge is hidden and cleared on every bind; it is shown again only when there is
            // no avatar URL or the avatar fails to load.
            final TextView txt_noimg = (TextView) convertView.findViewById(R.id.txt_noimg);
            txt_noimg.setBackground(shape);
            txt_noimg.setVisibility(View.GONE);
            txt_noimg.setText("");

            String lname = "";

            // With lastName "Doe" and firstName "Jane", format "1" yields "Doe Jane" and format
            // "2" yields "Jane Doe"; the badge text comes from manipulateStringNoImage with the
            // two names in the same order.
            if (attendee != null && displayFormat.equalsIgnoreCase("1")) {
                lname = attendee.lastName + " " + attendee.firstName;
                txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.lastName, attendee.firstName));
            } else if (attendee != null && displayFormat.equalsIgnoreCase("2")) {
                lname = attendee.firstName + " " + attendee.lastName;
                txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.firstName, attendee.lastName));
            }

            // The name is cleared first so a recycled row never keeps the previous owner's name;
            // it is filled only when both first and last names are non-blank.
            viewholder.tv_owner.setText("");
            if (attendee != null && !UtilClass.isNullOrBlank(attendee.firstName) && !UtilClass.isNullOrBlank(attendee.lastName)) {
                viewholder.tv_owner.setText(lname);
            }

            // The date is cleared first so a null CreatedDate leaves it empty instead of showing a
            // recycled value.
            viewholder.tv_date.setText("");
            if (forum.CreatedDate != null) {
                // A ParseException is only printed; control still reaches the setText below, so a
                // malformed date does not stop the row from binding.
                try {
                    if (!UtilClass.isNullOrBlank(forum.CreatedDate)) {

                        sdfDest.format(sdf.parse(forum.CreatedDate));
                    }


                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The label is the result of UtilClass.timeDifferent on CreatedDate after
                // convertToLocal, using the current event's dateFormat.
                viewholder.tv_date.setText(UtilClass.timeDifferent(UtilClass.convertToLocal(forum.CreatedDate),util.currentevents.dateFormat));
            }
            // Owner name and comment text take the event branding font colour on every bind.
            viewholder.tv_owner.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());
            viewholder.comment.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());
            // The comment view stays hidden unless forum.comment is non-blank.
            viewholder.comment.setVisibility(View.GONE);

            if (!UtilClass.isNullOrBlank(forum.comment)) {


                // Spans are attached to a copy of the full comment text, while their offsets are
                // worked out from the tokens in the loop below.
                SpannableString spannableString = new SpannableString(forum.comment);

                // Splitting on a single whitespace character keeps empty tokens between
                // consecutive spaces, and each empty token still advances the offset by 1. For "hi
                // #tag" the tokens are "hi", "" and "#tag", starting at 0, 3 and 4.
                String strArray[] = forum.comment.trim().split("\\s");

                if (strArray != null) {

                    // charLength is the start offset of the current token; length holds the
                    // previous token's length plus one separator.
                    int charLength = 0;
                    int length = 0;
                    for (String x : strArray) {
                        final String str = x;
                        // The previous token's width is added before length is overwritten.
                        // Reversing these two lines would place each span one token too far right.
                        charLength = charLength + length;
                        length = str.length() + 1;

                        // A token becomes clickable when it fully matches the hashtag pattern held
                        // in UtilClass.tagMatcher or the mention pattern above.
                        if (UtilClass.tagMatcher.matcher(str).matches() || mentionMatcher.matcher(str).matches()) {
                            // here str contains the matched tag string
                            ClickableSpan clickableSpan = new ClickableSpan() {
                                // Runs on tap. The captured token decides the route: '#' opens the
                                // tag search, '@' opens an attendee profile, and anything else
                                // does nothing.
                                @Override
                                public void onClick(View textView) {
                                    System.out.println("--------------"+ str);
                                    // The hashtag, including its leading '#', is passed to
                                    // ForumTagSearch_Fragment under the key "HASHTAG".
                                    if (str.startsWith("#")) {
                                        ForumTagSearch_Fragment forumTagSearch_Fragment = new ForumTagSearch_Fragment();
                                        Bundle bnd = new Bundle();
                                        bnd.putString("HASHTAG", str);
                                        forumTagSearch_Fragment.setArguments(bnd);
                                        util.startFragment(context, forumTagSearch_Fragment, "ForumTagSearch_Fragment", true);
                                    } else if (str.startsWith("@")) {

                                        // Comment mentions are resolved through attendee ids
                                        // stored in forum.mentionBy, not by name; a blank
                                        // mentionBy makes the tap do nothing.
                                        if(!UtilClass.isNullOrBlank(forum.mentionBy)){

                                                                              // mentionBy is read as a comma-separated list of
                                                                              // ids, aligned by index with the entries found in
                                                                              // forum.mentionAttendes.
                                                                              String[] strmentionarr = forum.mentionBy.split(",");

                                                // The position of the tapped token within
                                                // mentionAttendes selects the id. A result of -1
                                                // gives a null id, and the tap then does nothing.
                                                int mentionIndex = forum.mentionAttendes.indexOf(str);
                                                final String strMention = mentionIndex >= 0 ? strmentionarr[mentionIndex] : null;

                                                                                if (strMention != null && strMention.length() > 0) {

                                                                                    ((MainHome_Activity) context).databaseHandler.open();

                                                                                    if (strMention != null) {

                                                                                      // The id is turned into a full Attendee by
                                                                                      // util.getAttendeDetail, using the activity's
                                                                                      // database handler.
                                                                                      Attendee attende = ((MainHome_Activity) context).util.getAttendeDetail(strMention, ((MainHome_Activity) context).databaseHandler);

                                                                                        if (attende != null) {
                                                                                            ((MainHome_Activity) context).currentAttendee= attende;

                                                                                            // currentAttendee is set before either fragment
                                                                                            // starts. The signed-in user's own id, compared
                                                                                            // case-insensitively, opens MyProfile_Fragment; any
                                                                                            // other attendee opens AttendesDetail_Fragment.
                                                                                            if (((MainHome_Activity) context).util.user != null && ((MainHome_Activity) context).util.user.userID.trim().length() > 0
                                                                                                    && ((MainHome_Activity) context).util.user.userID.equalsIgnoreCase(attende.attendeeID)) {

                                                                                                ((MainHome_Activity) context).util.startFragment(context, new MyProfile_Fragment(), "MyProfile_Fragment");

                                                                                            } else {
                                                                                                AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();

                                                                                               ((MainHome_Activity) context).util.startFragment(context, attendesDetail_Fragment, "AttendesDetail_Fragment");
                                                                                            }

                                                                                        } else {
                                                                                            // Shown when the id does not resolve to an attendee.
                                                                                            Toast.makeText(((MainHome_Activity) context), "Attendee Not Availiable", Toast.LENGTH_SHORT).show();
                                                                                        }


                                                                                    }


                                                                                }

                                        }

                                    }


                                }
                            };
                            // The span covers [charLength, charLength + token length). In "see
                            // #expo" the tag gets 4..9, and the colour span below covers the same
                            // range.
                            spannableString.setSpan(clickableSpan, charLength, charLength + str.length(), 0);
                            spannableString.setSpan(new ForegroundColorSpan(((MainHome_Activity) context).util.currentevents.Branding.getFont()), charLength, charLength + str.length(), 0);
                        } else if (str.startsWith("http") || str.startsWith("https")) {

                            // Any token beginning with "http" becomes a link. It opens WebFragment
                            // with the raw token as both TITLE and URL, and sets
                            // util.IS_HASHAT_CLICKED before navigating.
                            ClickableSpan clickableSpanlink = new ClickableSpan() {
                                @Override
                                public void onClick(View textView) {
                                    ((MainHome_Activity) context).util.IS_HASHAT_CLICKED = true;
                                    WebFragment mWebFragment =new WebFragment();
                                    Bundle bnd =new Bundle();
                                    bnd.putString("TITLE",str);
                                    bnd.putString("URL", str);
                                    mWebFragment.setArguments(bnd);
                                    util.startFragment(context,mWebFragment,"mWebFragment",true);
                                }
                            };
                            // The link gets the same span range and branding colour treatment as
                            // tags and mentions.
                            spannableString.setSpan(clickableSpanlink, charLength, charLength + str.length(), 0);
                            spannableString.setSpan(new ForegroundColorSpan(((MainHome_Activity) context).util.currentevents.Branding.getFont()), charLength, charLength + str.length(), 0);
                        }
                    }
                }


                // ClickableSpan only receives taps when the TextView uses LinkMovementMethod;
                // without it the spans would be coloured but inert.
                viewholder.comment.setMovementMethod(LinkMovementMethod.getInstance());
                // BufferType.SPANNABLE keeps the spans attached to the text the view holds.
                viewholder.comment.setText(spannableString, TextView.BufferType.SPANNABLE);
                viewholder.comment.setVisibility(View.VISIBLE);

            }

            // The topic is tokenised exactly like the comment, but this block runs for any
            // non-null topic, including an empty one.
            if (forum.topic != null) {


                SpannableString spannableString = new SpannableString(forum.topic);

                // The same single-whitespace split and offset arithmetic as the comment loop apply
                // here.
                String strArray[] = forum.topic.trim().split("\\s");

                if (strArray != null) {

                    int charLength = 0;
                    int length = 0;
                    for (String x : strArray) {

                        final String str = x;
                        charLength = charLength + length;
                        // Advancing by token length plus one separator keeps the spans aligned
                        // with the untrimmed topic text.
                        length = str.length() + 1;

                        // Tags and mentions in the topic get clickable, branding-coloured spans;
                        // links are handled in the else branch.
                        if (UtilClass.tagMatcher.matcher(str).matches() || mentionMatcher.matcher(str).matches()) {
                            // here str contains the matched tag string
                            ClickableSpan clickableSpan = new ClickableSpan() {
                                @Override
                                public void onClick(View textView) {
                                    // Runs on tap. The route is chosen by the first character of
                                    // the captured token, as in the comment spans.
                                    System.out.println("--------------"+ str);
                                    if (str.startsWith("#")) {
                                        ForumTagSearch_Fragment forumTagSearch_Fragment = new ForumTagSearch_Fragment();
                                        Bundle bnd = new Bundle();
                                        bnd.putString("HASHTAG", str);
                                        forumTagSearch_Fragment.setArguments(bnd);
                                        util.startFragment(context, forumTagSearch_Fragment, "ForumTagSearch_Fragment", true);
                                    } else if (str.startsWith("@")) {

                                        // Topic mentions are resolved by name rather than id:
                                        // "@Jane_Doe" becomes "Jane Doe" by replacing underscores
                                        // with spaces and dropping the first character.
                                        String strMention = (str.replaceAll("_", " ")).substring(1);

                                        if (strMention != null && strMention.length() > 0) {

                                            ((MainHome_Activity) context).databaseHandler.open();
                                            // The database is opened just for the name query and
                                            // closed right after. getAttendeeByName is limited to
                                            // the current event.
                                            ArrayList<Attendee> attendeeList = ((MainHome_Activity) context).databaseHandler.getAttendeeByName(((MainHome_Activity) context).util.currentevents.eventID, strMention.trim());
                                            ((MainHome_Activity) context).databaseHandler.close();

                                            String selectedAttendeeID = null;
                                            // When several attendees share the name, the first
                                            // result is used; an empty or null result leaves the
                                            // id null and the tap does nothing.
                                            if (attendeeList != null && attendeeList.size() > 0) {
                                                selectedAttendeeID = attendeeList.get(0).attendeeID;

                                            }

                                            if (selectedAttendeeID != null) {

                                                // The chosen id is resolved to a full Attendee with
                                                // the same helper used by the comment mentions.
                                                Attendee attende = ((MainHome_Activity) context).util.getAttendeDetail(selectedAttendeeID, ((MainHome_Activity) context).databaseHandler);

                                                if (attende != null) {
                                                    ((MainHome_Activity) context).currentAttendee= attende;

                                                    // Same routing as the comment mentions: the user's
                                                    // own id opens MyProfile_Fragment, any other opens
                                                    // AttendesDetail_Fragment.
                                                    if (((MainHome_Activity) context).util.user != null && ((MainHome_Activity) context).util.user.userID.trim().length() > 0
                                                            && ((MainHome_Activity) context).util.user.userID.equalsIgnoreCase(attende.attendeeID)) {

                                                        ((MainHome_Activity) context).util.startFragment(context, new MyProfile_Fragment(), "MyProfile_Fragment");

                                                    } else {
                                                        AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();

                                                        ((MainHome_Activity) context).util.startFragment(context, attendesDetail_Fragment, "AttendesDetail_Fragment");
                                                    }

                                                } else {
                                                    // Shown when the name matched but the detail lookup
                                                    // returned no attendee.
                                                    Toast.makeText(((MainHome_Activity) context), "Attendee Not Availiable", Toast.LENGTH_SHORT).show();
                                                }


                                            }


                                        }

                                    }


                                }
                            };


                            // The topic spans use the same [start, start + length) range and
                            // branding colour as the comment spans.
                            spannableString.setSpan(clickableSpan, charLength, charLength + str.length(), 0);
                            spannableString.setSpan(new ForegroundColorSpan(((MainHome_Activity) context).util.currentevents.Branding.getFont()), charLength, charLength + str.length(), 0);
                        } else if (str.startsWith("http") || str.startsWith("https")) {

                            // Topic links open WebFragment with the token as both title and URL,
                            // the same as comment links.
                            ClickableSpan clickableSpanlink = new ClickableSpan() {
                                @Override
                                public void onClick(View textView) {
                                    ((MainHome_Activity) context).util.IS_HASHAT_CLICKED = true;
                                    WebFragment mWebFragment =new WebFragment();
                                    Bundle bnd =new Bundle();
                                    bnd.putString("TITLE",str);
                                    bnd.putString("URL", str);
                                    mWebFragment.setArguments(bnd);
                                    util.startFragment(context,mWebFragment,"mWebFragment",true);
                                }
                            };


                            spannableString.setSpan(clickableSpanlink, charLength, charLength + str.length(), 0);
                            spannableString.setSpan(new ForegroundColorSpan(((MainHome_Activity) context).util.currentevents.Branding.getFont()), charLength, charLength + str.length(), 0);
                        }
                    }
                }
                // The movement method is required for the topic spans to receive taps; the
                // branding colour replaces the black set at inflation.
                viewholder.tv_topic.setMovementMethod(LinkMovementMethod.getInstance());
                viewholder.tv_topic.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());
                viewholder.tv_topic.setText(spannableString, TextView.BufferType.SPANNABLE);


            }


            // The topic is hidden on every bind and shown again only for row 0 below. Comment rows
            // build topic spans that never become visible.
            viewholder.tv_topic.setVisibility(View.GONE);
            // iv_docomment is looked up on every bind rather than at inflation, and stored back
            // into the holder each time.
            viewholder.iv_docomment = (ImageView) convertView.findViewById(R.id.iv_docomment);


            viewholder.iv_docomment.setVisibility(View.GONE);
            // Row 0 is the topic post: it shows the separator, the counts area and the action bar,
            // and hides the per-comment like control. All other rows do the opposite.
            if (position == 0) {

                viewholder.tv_topic.setVisibility(View.VISIBLE);
                viewholder.iv_docomment.setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.vw_sep).setVisibility(View.VISIBLE);
                ((LinearLayout) convertView.findViewById(R.id.ll_show)).setVisibility(View.VISIBLE);
                ((LinearLayout) convertView.findViewById(R.id.ll_action)).setVisibility(View.VISIBLE);
                ((LinearLayout) convertView.findViewById(R.id.ll_comment_like_cont)).setVisibility(View.GONE);

            } else {
                // Comment rows hide the topic-style action bar and show the compact comment-like
                // container instead.
                convertView.findViewById(R.id.vw_sep).setVisibility(View.GONE);
                ((LinearLayout) convertView.findViewById(R.id.ll_show)).setVisibility(View.GONE);
                ((LinearLayout) convertView.findViewById(R.id.ll_action)).setVisibility(View.GONE);
                ((LinearLayout) convertView.findViewById(R.id.ll_comment_like_cont)).setVisibility(View.VISIBLE);

            }
            // Both like-count views are reset first so recycled rows do not keep a previous count.
            viewholder.tv_like.setVisibility(View.GONE);
            viewholder.tv_comment_like_count.setVisibility(View.INVISIBLE);
            // A blank or "0" count keeps the count hidden. For example, "1" reads "1 Like" and "5"
            // reads "5 Likes".
            if (!UtilClass.isNullOrBlank(forum.likes) && !forum.likes.equalsIgnoreCase("0")) {
                viewholder.tv_like.setVisibility(View.VISIBLE);

                if (forum.likes.equalsIgnoreCase("1")) {
                    viewholder.tv_like.setText(forum.likes + " Like");
                } else {
                    viewholder.tv_like.setText(forum.likes + " Likes");
                }
                viewholder.tv_comment_like_count.setVisibility(View.VISIBLE);
                // Comment rows also write the count beside the comment-like control;
                // Integer.parseInt requires forum.likes to be a plain integer string here.
                if (position != 0) {
                    if (Integer.parseInt(forum.likes) == 1) {
                        viewholder.tv_comment_like_count.setText(forum.likes + " Like");
                    } else {
                        viewholder.tv_comment_like_count.setText(forum.likes + " Likes");
                    }

                }

            }

            // The comment count follows the same rules: blank or "0" hides it, 1 is singular and
            // anything else is plural. The value must parse as an integer.
            viewholder.tv_comment.setVisibility(View.GONE);
            if (!UtilClass.isNullOrBlank(forum.commentCount) && !forum.commentCount.equalsIgnoreCase("0")) {
                viewholder.tv_comment.setVisibility(View.VISIBLE);
                if (Integer.parseInt(forum.commentCount) == 1) {
                    viewholder.tv_comment.setText(forum.commentCount + " Comment");
                } else {
                    viewholder.tv_comment.setText(forum.commentCount + " Comments");
                }

            }

            // The avatar is only requested when the owner resolved and has a non-blank image URL;
            // otherwise the initials badge stands in.
            if (attendee != null && !UtilClass.isNullOrBlank(attendee.attendeeImage)) {


                // The loading spinner is shared with the attachment image below, so both loads
                // drive the same ProgressBar.
                final ProgressBar spinner = (ProgressBar) convertView.findViewById(R.id.loading);
                final ViewHolder holder = viewholder;
                // final copies of the holder and spinner let the anonymous listeners reach them
                // after getView returns.
                imageLoader.displayImage(attendee.attendeeImage,viewholder.iv_image , options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // While loading, the spinner is visible and the avatar hidden.
                        spinner.setVisibility(View.VISIBLE);
                        holder.iv_image.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // On failure the avatar stays hidden and the initials badge is shown in
                        // its place.
                        spinner.setVisibility(View.GONE);
                        holder.iv_image.setVisibility(View.GONE);
                        txt_noimg.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // On success the spinner hides and the avatar appears.
                        spinner.setVisibility(View.GONE);
                        holder.iv_image.setVisibility(View.VISIBLE);

                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        // Progress is a percentage: 512 of 2048 bytes gives 25. The division is
                        // done in float, so a total of 0 produces Infinity or NaN instead of an
                        // ArithmeticException.
                        spinner.setProgress(Math.round(100.0f * current / total));
                    }
                });
             } else {
                // Without an avatar URL, the initials badge is shown straight away.
                viewholder.iv_image.setVisibility(View.GONE);
                txt_noimg.setVisibility(View.VISIBLE);
            }

            ((ImageView) convertView.findViewById(R.id.iv_des_image)).setVisibility(View.GONE);
            ((LinearLayout) convertView.findViewById(R.id.ll_des_image)).setVisibility(View.GONE);

            // forum.description carries the attachment image path. The attachment views were
            // hidden just above and are shown again only when that path has non-whitespace
            // content.
            if (forum.description != null && forum.description.trim().length() > 0) {

                viewholder.iv_des_image.setVisibility(View.VISIBLE);
                ((LinearLayout) convertView.findViewById(R.id.ll_des_image)).setVisibility(View.VISIBLE);
                // The thumbnail path and the path passed to the loader are the same string; the
                // full-size path is resolved only when the image is tapped.
                final String thumbNailimgePath = forum.description;
                String fullimagePath =thumbNailimgePath;
                final ProgressBar spinner = (ProgressBar) convertView.findViewById(R.id.loading);
                // Both branches start the same load with the same listeners.
                if (!UtilClass.isNullOrBlank(fullimagePath)) {
                    final ViewHolder holder = viewholder;
                    // On start the attachment view is hidden while the spinner shows; it is shown
                    // again on completion.
                    imageLoader.displayImage(thumbNailimgePath,viewholder.iv_des_image , options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            spinner.setVisibility(View.VISIBLE);
                            holder.iv_des_image.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            // On failure the view is shown anyway, so the options' noimage
                            // fallback drawable appears.
                            spinner.setVisibility(View.GONE);
                            holder.iv_des_image.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            spinner.setVisibility(View.GONE);
                            holder.iv_des_image.setVisibility(View.VISIBLE);
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                            // The same float percentage calculation as the avatar progress.
                            spinner.setProgress(Math.round(100.0f * current / total));
                        }
                    });
                }
                else {

                    final ViewHolder holder = viewholder;
                    // Same load and listener behaviour as the branch above.
                    imageLoader.displayImage(thumbNailimgePath, viewholder.iv_des_image, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            spinner.setVisibility(View.VISIBLE);
                            holder.iv_des_image.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            // On failure here too the view is made visible so the placeholder
                            // shows.
                            spinner.setVisibility(View.GONE);
                            holder.iv_des_image.setVisibility(View.VISIBLE);

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            spinner.setVisibility(View.GONE);
                            holder.iv_des_image.setVisibility(View.VISIBLE);

                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                            // Same percentage update as the other loaders.
                            spinner.setProgress(Math.round(100.0f * current / total));
                        }
                    });
                }
            }


            // Whether the signed-in user already liked this entry is decided by util.isSelfLiked
            // from the stored likeBy value.
            likedbyUserId = forum.likeBy;

            isSelfliked = ((MainHome_Activity) context).util.isSelfLiked(likedbyUserId);

            // Icons and labels are reset to the not-liked state first, then switched below when
            // isSelfliked holds.
            viewholder.iv_dolike.setImageResource(R.drawable.post_like_inactive);

             ((TextView) convertView.findViewById(R.id.tv_docomment)).setText("Comment");
            // Row 0's action label reads "Comment"; comment rows use "Like", or "UnLike"/"Unlike"
            // once liked.
            if (position != 0) {
                ((TextView) convertView.findViewById(R.id.tv_docomment)).setText("Like");
                ((TextView) convertView.findViewById(R.id.tv_comment_like)).setText("Like");
            }

            ((ImageView) convertView.findViewById(R.id.iv_docomment_like)).setImageResource(R.drawable.post_like_inactive);
            // Both like icons switch to the active drawable. Only comment rows swap their labels
            // to the unlike wording.
            if (isSelfliked) {
                ((ImageView) convertView.findViewById(R.id.iv_docomment_like)).setImageResource(R.drawable.post_like_active);
                viewholder.iv_dolike.setImageResource(R.drawable.post_like_active);
                if (position != 0) {
                    ((TextView) convertView.findViewById(R.id.tv_docomment)).setText("UnLike");
                    ((TextView) convertView.findViewById(R.id.tv_comment_like)).setText("Unlike");
                }
            }

            ((ImageView) convertView.findViewById(R.id.iv_des_image)).setOnClickListener(new View.OnClickListener() {
                // Opens the attached image full-size. util.getfullImagePath maps the stored path,
                // and when that result is blank the raw description path is passed as IMAGEPATH
                // instead.
                @Override
                public void onClick(View view) {
                    if (forum != null) {

                        Bundle args = new Bundle();
                        String fullimagePath = ((MainHome_Activity) context).util.getfullImagePath(forum.description);
                        if (!UtilClass.isNullOrBlank(fullimagePath)) {
                            args.putString("IMAGEPATH", fullimagePath);
                        } else {
                            args.putString("IMAGEPATH", forum.description);
                        }

                        ForumImageFragment mforumImageFragment = new ForumImageFragment();
                        mforumImageFragment.setArguments(args);
                        ((MainHome_Activity) context).util.startFragment(context, mforumImageFragment, "mforumImageFragment", true);
                    }

                }
            });

            ((RelativeLayout) convertView.findViewById(R.id.rl_image_cont)).setOnClickListener(new View.OnClickListener() {
                // Tapping the avatar area opens the owner's profile. The own-profile check
                // compares the user id with forum.ownerID, and a lookup miss shows a toast.
                @Override
                public void onClick(View view) {


                    Attendee attende = ((MainHome_Activity) context).util.getAttendeDetail(forum.ownerID, ((MainHome_Activity) context).databaseHandler);

                    if (attende != null) {
                         ((MainHome_Activity) context).currentAttendee= attende;

                        if (((MainHome_Activity) context).util.user != null && ((MainHome_Activity) context).util.user.userID.trim().length() > 0
                                && ((MainHome_Activity) context).util.user.userID.equalsIgnoreCase(forum.ownerID)) {

                            ((MainHome_Activity) context).util.startFragment(context, new MyProfile_Fragment(), "MyProfile_Fragment");

                        } else {
                            AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();

                            ((MainHome_Activity) context).util.startFragment(context, attendesDetail_Fragment, "AttendesDetail_Fragment");
                        }

                    } else {
                        Toast.makeText(((MainHome_Activity) context), "Attendee Not Availiable", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            ((LinearLayout) convertView.findViewById(R.id.ll_cont)).setOnClickListener(new View.OnClickListener() {
                // The name/details container gets the same owner-profile behaviour as the avatar
                // area.
                @Override
                public void onClick(View view) {


                    Attendee attende = ((MainHome_Activity) context).util.getAttendeDetail(forum.ownerID, ((MainHome_Activity) context).databaseHandler);

                    if (attende != null) {
                       ((MainHome_Activity) context).currentAttendee= attende;

                        if (((MainHome_Activity) context).util.user != null && ((MainHome_Activity) context).util.user.userID.trim().length() > 0
                                && ((MainHome_Activity) context).util.user.userID.equalsIgnoreCase(forum.ownerID)) {

                            ((MainHome_Activity) context).util.startFragment(context, new MyProfile_Fragment(), "MyProfile_Fragment");

                        } else {
                            AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();

                            ((MainHome_Activity) context).util.startFragment(context, attendesDetail_Fragment, "AttendesDetail_Fragment");
                        }

                    } else {
                        Toast.makeText(((MainHome_Activity) context), "Attendee Not Availiable", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            ((LinearLayout) convertView.findViewById(R.id.ll_docomment)).setOnClickListener(new View.OnClickListener() {

                // Only row 0 reacts: it opens PostForumComment_Fragment for this forum id under
                // TOPICID. Taps on comment rows do nothing.
                @Override
                public void onClick(View view) {

                    if (forum != null) {
                        if (position == 0) {
                            System.out.println("----------FORUM ID:-----" + forum.forumID);
                            Bundle bndl = new Bundle();
                            bndl.putString("TOPICID", forum.forumID);
                            PostForumComment_Fragment postForumComment_Fragment = new PostForumComment_Fragment();
                            postForumComment_Fragment.setArguments(bndl);
                            ((MainHome_Activity) context).util.startFragment(context, postForumComment_Fragment, "postForumComment_Fragment");
                        }

                    }


                }
            });

            // A final copy of the holder lets the like-task callbacks update this row's views when
            // the request completes.
            final ViewHolder holder = viewholder;
            ((LinearLayout) convertView.findViewById(R.id.ll_comment_like_cont)).setOnClickListener(new View.OnClickListener() {
                // Comment rows toggle a like on the comment. Row 0 would open the comment
                // composer, although this container is hidden there.
                @Override
                public void onClick(View view) {
                    if (forum != null) {
                        if (position != 0) {
                            // Nothing happens when no user is signed in; the guard must run before
                            // user.userID is read in execute below.
                            if (((MainHome_Activity) context).util.user == null)
                                return;
                            // The stored access token is loaded only for a user with a non-blank
                            // id; otherwise the task receives null.
                            String accessToken = null;
                            if (((MainHome_Activity) context).util.user != null && !UtilClass.isNullOrBlank(((MainHome_Activity) context).util.user.userID))
                                accessToken = ((MainHome_Activity) context).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());


                            // The task is executed with the forum id and user id. Its callback
                            // receives the parsed server response.
                            new Forum_Comment_LikeTask(context, accessToken, new CompleteTask() {
                                @Override
                                public void completeTask(Object obj)

                                {


                                    // Any result that is not a ParseForumCommentLike, for example
                                    // on failure, is ignored and leaves the row unchanged.
                                    if (obj instanceof ParseForumCommentLike) {
                                        ParseForumCommentLike parser = (ParseForumCommentLike) obj;


                                        // The count beside the comment-like control is rebuilt
                                        // from the server's totalLikeCount, using the same zero,
                                        // singular and plural rules as at bind time.
                                        holder.tv_comment_like_count.setVisibility(View.INVISIBLE);
                                        if (!UtilClass.isNullOrBlank(parser.totalLikeCount) && !parser.totalLikeCount.equalsIgnoreCase("0")) {
                                            holder.tv_comment_like_count.setVisibility(View.VISIBLE);
                                            if (Integer.parseInt(parser.totalLikeCount) == 1) {
                                                holder.tv_comment_like_count.setText(parser.totalLikeCount + " Like");
                                            } else {
                                                holder.tv_comment_like_count.setText(parser.totalLikeCount + " Likes");
                                            }

                                        }

                                        // Icons and labels change only for statusCode "1". Whether
                                        // the new state is liked is decided from the returned
                                        // liker list, not by flipping the old state.
                                        if (parser.statusCode.equalsIgnoreCase("1")) {
                                            if (((MainHome_Activity) context).util.isSelfLiked((parser.likedUser))) {
                                                holder.iv_docomment_like.setImageResource(R.drawable.post_like_active);
                                                holder.iv_dolike.setImageResource(R.drawable.post_like_active);
                                                if (position != 0) {
                                                    holder.tv_docomment.setText("UnLike");
                                                    holder.tv_comment_like.setText("Unlike");

                                                }

                                            } else {
                                                holder.iv_docomment_like.setImageResource(R.drawable.post_like_inactive);
                                                holder.iv_dolike.setImageResource(R.drawable.post_like_inactive);
                                                if (position != 0) {
                                                    holder.tv_docomment.setText("Like");
                                                    holder.tv_comment_like.setText("Like");
                                                }


                                            }


                                        }
                                        // The new count and liker list are written into the Forum
                                        // object, so a later rebind of this row shows the server's
                                        // values.
                                        forum.likes = parser.totalLikeCount;
                                        forum.likeBy = parser.likedUser;


                                        ((MainHome_Activity) context).databaseHandler.open();
                                        ((MainHome_Activity) context).databaseHandler.updateForum(parser.likedUser, forum.forumID, parser.totalLikeCount);
                                        ((MainHome_Activity) context).databaseHandler.close();


                                    }
                                }
                            }).execute(forum.forumID, ((MainHome_Activity) context).util.user.userID);

                        } else {
                            // This branch opens the comment composer for the forum id, the same as
                            // the row 0 action button.
                            System.out.println("----------FORUM ID:-----" + forum.forumID);
                            Bundle bndl = new Bundle();
                            bndl.putString("TOPICID",forum.forumID);
                            PostForumComment_Fragment postForumComment_Fragment = new PostForumComment_Fragment();
                            postForumComment_Fragment.setArguments(bndl);
                            ((MainHome_Activity) context).util.startFragment(context, postForumComment_Fragment, "postForumComment_Fragment");
                        }
                    }

                }
            });

            ((LinearLayout) convertView.findViewById(R.id.ll_dolike)).setOnClickListener(new View.OnClickListener() {
                // Likes the topic post through the same task; the callback refreshes tv_like and
                // the main like icon instead of the comment-like views.
                @Override
                public void onClick(View view) {


                    String accessToken = null;
                    // No request is made when no user is signed in; the token rules match the
                    // comment-like handler.
                    if (((MainHome_Activity) context).util.user == null)
                        return;
                    if (((MainHome_Activity) context).util.user != null && !UtilClass.isNullOrBlank(((MainHome_Activity) context).util.user.userID))
                        accessToken = ((MainHome_Activity) context).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());


                    new Forum_Comment_LikeTask(context, accessToken, new CompleteTask() {
                        @Override
                        public void completeTask(Object obj)

                        {


                            if (obj instanceof ParseForumCommentLike) {
                                ParseForumCommentLike parser = (ParseForumCommentLike) obj;

                                // The topic like count is rebuilt from totalLikeCount with the
                                // same zero, singular and plural rules.
                                holder.tv_like.setVisibility(View.GONE);
                                if (!UtilClass.isNullOrBlank(parser.totalLikeCount) && !parser.totalLikeCount.equalsIgnoreCase("0")) {
                                    holder.tv_like.setVisibility(View.VISIBLE);
                                    if (Integer.parseInt(parser.totalLikeCount) == 1) {
                                        holder.tv_like.setText(parser.totalLikeCount + " Like");
                                    } else {
                                        holder.tv_like.setText(parser.totalLikeCount + " Likes");
                                    }

                                }

                                // Only statusCode "1" updates the icon, which is chosen by whether
                                // the returned likers include the current user.
                                if (parser.statusCode.equalsIgnoreCase("1")) {
                                    if (((MainHome_Activity) context).util.isSelfLiked((parser.likedUser))) {
                                        holder.iv_dolike.setImageResource(R.drawable.post_like_active);
                                        if (position != 0) {
                                            holder.tv_docomment.setText("UnLike");
                                        }

                                    } else {
                                        holder.iv_dolike.setImageResource(R.drawable.post_like_inactive);

                                        if (position != 0) {
                                            holder.tv_docomment.setText("Like");
                                        }
                                    }


                                }
                                // The in-memory Forum is updated, and the database is updated
                                // using the forum id echoed back in the parser.
                                forum.likes = parser.totalLikeCount;
                                forum.likeBy = parser.likedUser;


                                ((MainHome_Activity) context).databaseHandler.updateForum(parser.likedUser, parser.forumID, parser.totalLikeCount);
                            }
                        }
                    }).execute(forum.forumID, ((MainHome_Activity) context).util.user.userID);


                }
            });

            ((TextView) convertView.findViewById(R.id.tv_like)).setOnClickListener(new View.OnClickListener() {
                // Tapping the like count opens LikeDialog_Fragment with the event id and this
                // forum's likeBy list, so it can show who liked it.
                @Override
                public void onClick(View view) {


                    if (forum != null) {
                        System.out.println("----------FORUM ID:-----" + forum.forumID);

                        LikeDialog_Fragment likeDialog_Fragment = new LikeDialog_Fragment();
                        Bundle bnd = new Bundle();
                        bnd.putString("EventID", ((MainHome_Activity) context).util.currentevents.eventID);
                        bnd.putString("likedUsers", forum.likeBy);
                        likeDialog_Fragment.setArguments(bnd);
                        ((MainHome_Activity) context).util.startFragment(context, likeDialog_Fragment, "likeDialog_Fragment");
                    }


                }
            });


        }

        // Recycled or newly inflated rows are returned the same way, including when the position
        // guard skipped binding.
        return convertView;
    }

    /**
     * Caches the row's child views so recycled rows skip repeated findViewById lookups; one
     * instance lives in each row's tag.
     */
    private class ViewHolder {
        TextView tv_topic, tv_owner, tv_date, comment, tv_like, tv_comment, tv_docomment, tv_comment_like_count, tv_comment_like;
        ImageView iv_image, iv_des_image, iv_dolike, iv_docomment, iv_docomment_like;
        LinearLayout ll_detail;
        RelativeLayout rl_userinfo_cont;
    }


}
