/*
 * Screen for writing a comment on a forum topic, with inline @mentions of event attendees and
 * #hashtags. onCreateView loads the topic, the event's hashtags and its attendees from the local
 * database, then attaches a text watcher that opens autocomplete suggestions when '@' or '#' is
 * typed. The footer buttons open filterable pick-lists for the same data, and a delete-key handler
 * removes a whole inserted mention in one press. Mentions, the text snapshot and the trigger index
 * are held in fields shared by the watcher, the selection callbacks and the dialogs. Tapping Post
 * splits the text into tokens, collects hashtags and mentioned attendee IDs as comma-joined
 * strings, and sends everything through Comment_AddTask.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.AttendeeAdapter;
import ws.e2m.inerativa.adapters.HashTagAdapter;
import ws.e2m.inerativa.appinterface.attendeeSelectListner;
import ws.e2m.inerativa.appinterface.hashTagSelectListner;
import ws.e2m.inerativa.asynctask.Comment_AddTask;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.Forum;
import ws.e2m.inerativa.models.HashTag;
import ws.e2m.inerativa.parser.ParseForum;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Also acts as the click listener for the activity's home button, Post label and footer @/#
 * buttons, and as a ChangeBrand target that recolours headers from the current event's branding.
 */
public class PostForumComment_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {
    private ImageView cancebtn, savebtn, homebtn;
    public AppPreferences pref;
    RelativeLayout include_banner;
    AutoCompleteTextView etNote;
    MainHome_Activity activity;
    DataBaseHandler dbHandler;
    String eventID;
    String noteID;
    String topicID = null;
    private ImageView atbtn, hashbtn;
    String userID;
    String sessionID;
    private TextView tv_title, tv_webview, tv_taplink;
    private ArrayList<String> mAttendeeIds;
    private ArrayList<HashTag> mHashTagList;
    private ArrayList<Attendee> mAttendeeList;
    private hashTagSelectListner mHashSelectListner;
    private attendeeSelectListner mSelectListner;
    /**
     * Index of the most recent '@' or '#' trigger in the text; it starts at 0 and is overwritten
     * by each new trigger, so selection callbacks always act on the latest one.
     */
    private int mStartIndex;
    /**
     * Snapshot of the editor's full text, taken on every change; selection callbacks and the
     * dialogs build the new text from this value, not from the editor.
     */
    private String mTextBefore = "";
    private Pattern mentionMatcher = Pattern.compile("[@]+[A-Za-z0-9-_]+\\b");
    private InputMethodManager imm;
    /**
     * Filtered attendee results from the search box in the attendee dialog; while it is non-empty,
     * list positions index into it rather than into mAttendeeList.
     */
    ArrayList<Attendee> tempList = null;
    /**
     * The dialog currently open, shared by the attendee and hashtag pick-lists so that item clicks
     * and Cancel dismiss whichever one is showing.
     */
    private AlertDialog dialog;
    private Forum forum;
    private HashMap<String, Attendee> hm;
    /**
     * Comma-joined attendee IDs for the mentions in the posted text, or null when there are none.
     */
    private String mentionIDs;
    /**
     * Hashtag tokens found when posting; the field hashTag holds the same tokens joined by commas,
     * or null when there are none.
     */
    private ArrayList<String> mPostHashTags;
    private String hashTag;

    /**
     * Builds the view, shows the Post label and home button in the activity, reads an optional
     * TOPICID argument and wires up the editor. The hashtag and attendee lists are loaded before
     * the text watcher is attached because the watcher's suggestions read those lists.
     */
    @SuppressLint("NewApi") @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view;

        view = inflater.inflate(R.layout.add_comment_screen, container, false);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        homebtn.setVisibility(View.VISIBLE);
        homebtn.setOnClickListener(PostForumComment_Fragment.this);
        include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
        include_banner.setVisibility(View.GONE);
        activity = (MainHome_Activity) getActivity();
        TextView tv_Heading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        tv_Heading.setText("Add Comment");

        RelativeLayout rl_add_cmmnt = (RelativeLayout) view.findViewById(R.id.rl_add_cmmnt);
        ((MainHome_Activity) getActivity()).setBackground(rl_add_cmmnt);
        TextView tv_save = (TextView) getActivity().findViewById(R.id.tv_addPostComment);
        tv_save.setVisibility(View.VISIBLE);
        tv_save.setText("Post");
        tv_save.setOnClickListener(this);

        // The current event ID is taken from the activity's util; every later database query and
        // the post request are scoped to it.
        eventID = ((MainHome_Activity) getActivity()).util.currentevents.eventID;
        hm = new HashMap<>();
        Bundle bundle = getArguments();
        // topicID stays null unless the argument is present and not blank; it then becomes
        // ParentId in the posted JSON.
        if (bundle != null) {
            if (bundle.containsKey("TOPICID")) {
                if (!UtilClass.isNullOrBlank(bundle.getString("TOPICID"))) {
                    topicID = bundle.getString("TOPICID");
                }
            }
        }
        // The forum record is looked up only when a topic was passed. The handler is opened and
        // closed around each single query, and the other loaders follow the same pattern.
        if (!UtilClass.isNullOrBlank(topicID)) {
            activity.databaseHandler.open();
            forum = activity.databaseHandler.getForumByID(activity.util.currentevents.eventID, topicID);
            activity.databaseHandler.close();
        }

        atbtn = (ImageView) ((MainHome_Activity) getActivity()).include_socialwall_comment_footer
                .findViewById(R.id.img_NSP_at);
        atbtn.setOnClickListener(PostForumComment_Fragment.this);

        hashbtn = (ImageView) ((MainHome_Activity) getActivity()).include_socialwall_comment_footer
                .findViewById(R.id.img_NSP_hash);
        hashbtn.setOnClickListener(PostForumComment_Fragment.this);

        // Both lists live in fields and are changed in place as mentions are inserted or removed.
        getHashTagListList();
        initAtteendeeList();

        etNote = (AutoCompleteTextView) view.findViewById(R.id.et_addnote_detail);
        etNote.setHint("Enter Comment...");
        etNote.addTextChangedListener(mAttendeeHashTagWatcher);
        etNote.requestFocus();
        etNote.setFocusableInTouchMode(true);
        // Forces the soft keyboard open so typing can start at once; the rl_add_comment tap
        // handler below reopens it for the editor.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        // Handles deletion of a whole mention. On the delete key the loop walks left from the
        // cursor and stops at the first space or '@'. For example, with text "hi @John_Smith" and
        // the cursor at 14, it finds '@' at index 3 and takes the key "@John_Smith" from 3 to 14.
        // If that key is in hm, the attendee goes back into the suggestion list, the span is
        // deleted and the key event is consumed.
        etNote.setOnKeyListener(new View.OnKeyListener() {

            @Override public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_DEL) {

                    int cursorPos = etNote.getSelectionStart();
                    int start = cursorPos;
                    char lStartWith;
                    int end = cursorPos;
                    // When i reaches 0 nothing more is checked, so text with no space or '@'
                    // before the cursor falls through and the normal delete runs.
                    for (int i = cursorPos; i >= 0; i--) {
                        if (i > 0) {
                            lStartWith = etNote.getText().charAt(i - 1);
                            String str_lStartWith = lStartWith + "";
                            if (str_lStartWith.equalsIgnoreCase(" ")) {
                                break;
                            } else if (str_lStartWith.equalsIgnoreCase("@")) {
                                start = i - 1;
                                String key = etNote.getText().toString().substring(start, end);
                                // An '@' word that was typed by hand and never picked is not in
                                // hm, so it is deleted one character at a time as usual.
                                if (hm.get(key.trim()) != null) {
                                    mAttendeeList.add(hm.get(key.trim()));
                                    hm.remove(key.trim());
                                    etNote.getText().delete(start, end);
                                    return true;
                                }
                                break;
                            }
                        }
                    }
                }
                return false;
            }
        });

        // Tapping anywhere in the comment area refocuses the editor and shows the keyboard again.
        view.findViewById(R.id.rl_add_comment).setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                etNote.requestFocus();
                etNote.setFocusableInTouchMode(true);
                imm.showSoftInput(etNote, InputMethodManager.SHOW_FORCED);
            }
        });
        branding(view);

        return view;
    }

    /**
     * Hides the banner and main footer, shows the mention/hashtag footer and Post label, and
     * leaves fullscreen so the keyboard can resize the layout; onPause restores the fullscreen
     * flags and footers.
     */
    @Override public void onResume() {
        super.onResume();
        include_banner.setVisibility(View.GONE);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        TextView tv_save = (TextView) getActivity().findViewById(R.id.tv_addPostComment);
        tv_save.setVisibility(View.VISIBLE);
        ((MainHome_Activity) getActivity()).include_footer.setVisibility(View.GONE);
        ((MainHome_Activity) getActivity()).include_socialwall_comment_footer.setVisibility(View.VISIBLE);
    }

    /**
     * Mirrors onResume: fullscreen goes back on, the main footer returns and the comment footer is
     * hidden.
     */
    @Override public void onPause() {
        super.onPause();
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        ((MainHome_Activity) getActivity()).include_footer.setVisibility(View.VISIBLE);
        ((MainHome_Activity) getActivity()).include_socialwall_comment_footer.setVisibility(View.GONE);
    }

    /**
     * Brings the banner back and hides the Post label, which belongs only to this screen.
     */
    @Override public void onStop() {
        super.onStop();
        include_banner.setVisibility(View.VISIBLE);
        TextView tv_save = (TextView) getActivity().findViewById(R.id.tv_addPostComment);
        tv_save.setVisibility(View.GONE);
    }

    /**
     * Opens attendee or hashtag suggestions when '@' or '#' is typed.
     */
    private TextWatcher mAttendeeHashTagWatcher = new TextWatcher() {
        // Reads the character just before the cursor. '@' or '#' records the trigger index and
        // installs the matching suggestion adapter, and a space removes the adapter so suggestions
        // stop.
        @SuppressWarnings("deprecation") @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int cursorPos = etNote.getSelectionStart();
            System.out.println("CharSequence : " + s.toString());
            System.out.println("start : " + start);
            System.out.println("before : " + before);
            System.out.println("count : " + count);
            System.out.println("getSelectionStart : " + cursorPos);

            // Every change refreshes the snapshot, including the programmatic setText calls made
            // by the dialog callbacks, which are made while this watcher is attached.
            mTextBefore = s.toString();
            // At cursor 0 there is no preceding character, so nothing is checked.
            if (cursorPos > 0) {
                char lStartWith = s.charAt(cursorPos - 1);
                if (lStartWith == '@') {
                    mStartIndex = cursorPos - 1;
                    initAttendeeAutoComplete(mStartIndex);

                } else if (lStartWith == '#') {
                    mStartIndex = cursorPos - 1;
                    initHashTagAutoComplete(mStartIndex);
                } else if (lStartWith == ' ') {
                    etNote.setAdapter(null);
                }

                // Once the cursor is past the trigger, the end of the typed query is stored in the
                // adapter class's static mEndIndex. For example, "Hi @Jo" with the cursor at 6
                // gives mStartIndex 3, substring "@Jo", and AttendeeAdapter.mEndIndex = 6, which
                // the selection callback uses as the end of the replaced span.
                if ((cursorPos - 1) > mStartIndex) {
                    String sss = mTextBefore.substring(mStartIndex, cursorPos);

                    if (sss.startsWith("@")) {
                        AttendeeAdapter.mEndIndex = cursorPos;
                    } else if (sss.startsWith("#")) {
                        HashTagAdapter.mEndIndex = cursorPos;
                    }
                }
            }
        }

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override public void afterTextChanged(Editable s) {
            System.out.println(s);
        }
    };

    /**
     * Loads the event's hashtags; a null result becomes an empty list so the '#' button shows its
     * "no hashtag" toast instead of failing.
     */
    private void getHashTagListList() {
        activity.databaseHandler.open();
        mHashTagList = activity.databaseHandler.getHashTagList(activity.util.currentevents.eventID);
        if (mHashTagList == null) {
            mHashTagList = new ArrayList<HashTag>();
        }
        activity.databaseHandler.close();
    }

    /**
     * Loads all attendees of the event into the shared list used by the suggestions, the dialog
     * and mention removal; the '@' button checks it for null before use.
     */
    private void initAtteendeeList() {
        activity.databaseHandler.open();
        mAttendeeList = activity.databaseHandler.getAllAttendee(activity.util.currentevents.eventID, null);
        activity.databaseHandler.close();
    }

    /**
     * Installs an attendee adapter on the editor for the '@' at pStartindex, with a callback that
     * swaps the typed query for the chosen name.
     */
    private void initAttendeeAutoComplete(int pStartindex) {

        mSelectListner = new attendeeSelectListner() {

            @Override public void onAttendeeSelected(Attendee pAttendee) {
                // The watcher is detached while the text is rewritten so the setText below does
                // not set new triggers, and it is reattached afterwards.
                etNote.removeTextChangedListener(mAttendeeHashTagWatcher);
                etNote.setAdapter(null);
                etNote.dismissDropDown();
                // Spaces in the name become underscores so the mention stays one whitespace-free
                // token, which is what the posting split and mentionMatcher need.
                String lAttendee = pAttendee.attendeeName.trim().replace(" ", "_");
                hm.put("@" + lAttendee, pAttendee);
                // The chosen attendee leaves the suggestion list so it cannot be mentioned twice;
                // the delete-key handler puts it back.
                mAttendeeList.remove(pAttendee);
                StringBuffer buf = new StringBuffer(mTextBefore);
                // Replacement starts one past the '@' so the '@' is kept. For example, "Hi @Jo"
                // with mStartIndex 3 and mEndIndex 6 becomes "Hi @John_Smith", and a trailing
                // space is added.
                buf.replace(mStartIndex + 1, AttendeeAdapter.mEndIndex, lAttendee);
                mTextBefore = buf.toString();
                etNote.setText(mTextBefore + " ");
                etNote.addTextChangedListener(mAttendeeHashTagWatcher);
                // The cursor moves to the end, after the added space, ready for the next word.
                etNote.setSelection(etNote.length());
            }
        };

        // Passing true and the start index gives the adapter autocomplete mode, while the dialogs
        // pass false and 0.
        AttendeeAdapter lAdapter = new AttendeeAdapter(true, pStartindex, getActivity(), mAttendeeList);
        lAdapter.setAttendeeListner(mSelectListner);
        etNote.setAdapter(lAdapter);
    }

    /**
     * Same flow as the attendee autocomplete, but for hashtags and without any map or list
     * changes.
     */
    private void initHashTagAutoComplete(int pStartindex) {
        mHashSelectListner = new hashTagSelectListner() {

            @Override public void onHasTagSelected(HashTag pHashTag) {
                etNote.removeTextChangedListener(mAttendeeHashTagWatcher);
                etNote.setAdapter(null);
                etNote.dismissDropDown();

                StringBuffer buf = new StringBuffer(mTextBefore);
                // Unlike mentions, the replacement starts at the trigger itself, so the '#' that
                // was typed is overwritten by the selected HashTag text.
                buf.replace(mStartIndex, HashTagAdapter.mEndIndex, pHashTag.HashTag);
                mTextBefore = buf.toString();
                etNote.setText(mTextBefore + " ");
                etNote.addTextChangedListener(mAttendeeHashTagWatcher);
                etNote.setSelection(etNote.length());
            }
        };
        HashTagAdapter lAdapter = new HashTagAdapter(true, pStartindex, getActivity(), mHashTagList);
        lAdapter.setHashTagListner(mHashSelectListner);
        etNote.setAdapter(lAdapter);
    }

    /**
     * Routes clicks from the activity-level views this fragment registered itself on.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {

        // Hides the keyboard before opening the pick-list; with no attendees left a toast is shown
        // instead.
        case R.id.img_NSP_at:

            if (getActivity().getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

            if (mAttendeeList != null && !mAttendeeList.isEmpty()) {
                openAttendeeDialog();

            } else {
                Toast.makeText(activity, R.string.no_attendee, Toast.LENGTH_LONG).show();
            }

            break;

        case R.id.img_NSP_hash:
            if (getActivity().getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

            if (mHashTagList != null && !mHashTagList.isEmpty()) {
                openHashTagDialog();

            } else {
                Toast.makeText(activity, R.string.no_hashtag, Toast.LENGTH_LONG).show();
            }
            break;

        case R.id.btn_home:
            ((MainHome_Activity) getActivity()).toggle();
            break;

        // Post: validates the text and connectivity, gathers hashtags and mentions from the
        // tokens, then sends the comment.
        case R.id.tv_addPostComment:

            if (getActivity().getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }

            // Blank text only shows a toast and nothing is sent.
            if (!UtilClass.isNullOrBlank(etNote.getText().toString())) {

                if (UtilClass.isNetworkAvailable(getActivity())) {
                    // Tokens are split on single whitespace characters after trimming. Each one is
                    // a hashtag (UtilClass.tagMatcher), a mention (mentionMatcher) or plain text,
                    // in that order of testing.
                    String[] strArray = etNote.getText().toString().trim().split("\\s");
                    mPostHashTags = new ArrayList<>();
                    mAttendeeIds = new ArrayList<>();
                    // Reset before each post so values from an earlier attempt are not reused.
                    hashTag = null;
                    mentionIDs = null;
                    for (int i = 0; i < strArray.length; i++) {
                        if (UtilClass.tagMatcher.matcher(strArray[i]).matches()) {
                            mPostHashTags.add(strArray[i]);
                            System.out.println("\n HASHTAG : " + strArray[i]);
                        } else if (mentionMatcher.matcher(strArray[i]).matches()) {
                            String attenName = strArray[i];
                            // The leading '@' is dropped and underscores turn back into spaces to
                            // rebuild the stored name, so "@John_Smith" is looked up as "John
                            // Smith".
                            final String mentionId = getAttendyId(attenName.substring(1).replace("_", " "));
                            if (mentionId != null) {
                                mAttendeeIds.add(mentionId);
                            }
                            System.out.println("\n ATTENDEE : " + attenName);
                            System.out.println("\n MENTIONID : " + mentionId);
                        } else {
                            System.out.println("\n COMMENT : " + strArray[i]);
                        }
                    }
                    // Joins hashtags with commas in text order; for example ["#a", "#b"] becomes
                    // "#a,#b".
                    if (mPostHashTags != null && !mPostHashTags.isEmpty()) {
                        for (int i = 0; i < mPostHashTags.size(); i++) {
                            if (i == 0) {
                                hashTag = mPostHashTags.get(i);
                            } else {
                                hashTag = hashTag + "," + mPostHashTags.get(i);
                            }
                        }
                    }
                    if (mAttendeeIds != null && !mAttendeeIds.isEmpty()) {
                        mentionIDs = getHashTagAndIds(mAttendeeIds);
                    }
                    // The full editor text is posted as written, with the @names and #tags left
                    // in; hashTag and mentionIDs travel separately.
                    addNewComment(etNote.getText().toString());
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.nonet), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), R.string.pls_enter_cmmnt, Toast.LENGTH_SHORT).show();
            }

            break;

        default:
            break;
        }

    }

    /**
     * Joins the list with commas and no trailing comma, so ["12", "7"] gives "12,7"; a null or
     * empty list gives an empty string.
     */
    private String getHashTagAndIds(ArrayList<String> pPostHashTags) {
        StringBuilder hashTags = new StringBuilder();
        if (pPostHashTags != null && !pPostHashTags.isEmpty()) {
            for (int i = 0; i < pPostHashTags.size(); i++) {
                hashTags.append(pPostHashTags.get(i));
                if (i < (pPostHashTags.size() - 1)) {
                    hashTags.append(",");
                }
            }
        }

        return hashTags.toString();
    }

    /**
     * Resolves an attendee name to an ID with a name query scoped to the current event.
     */
    private String getAttendyId(String pAttendyName) {
        activity.databaseHandler.open();
        ArrayList<Attendee> lAttendee = activity.databaseHandler
                .getAttendeeByName(activity.util.currentevents.eventID, pAttendyName);
        activity.databaseHandler.close();

        // When several attendees share a name, the first row returned is used; a null result gives
        // "-1", which is then added as a mention ID.
        return (lAttendee != null) ? lAttendee.get(0).attendeeID : "-1";
    }

    /**
     * Builds, but does not show, a plain list dialog of all hashtags; the caller has to show it.
     */
    private Dialog showHashTagDialog() {
        HashTagAdapter lAdapter = new HashTagAdapter(false, 0, getActivity(), mHashTagList);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getActivity().getResources().getString(R.string.select_hash_title));
        builder.setAdapter(lAdapter, new DialogInterface.OnClickListener() {

            @Override public void onClick(DialogInterface dialog, int which) {
                // The chosen tag is appended to the last snapshot, not inserted at the cursor.
                etNote.setText(mTextBefore + mHashTagList.get(which).HashTag + " ");
                etNote.setSelection(etNote.length());
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
            }
        });

        return builder.create();
    }

    /**
     * Builds, but does not show, a plain attendee dialog sorted by name, whatever the letter case.
     */
    private Dialog showAttendeeDialog() {
        Collections.sort(mAttendeeList, new Comparator<Attendee>() {

            @Override public int compare(Attendee p1, Attendee p2) {
                return p1.attendeeName.toUpperCase().compareTo(p2.attendeeName.toUpperCase());
            }
        });
        AttendeeAdapter lAdapter = new AttendeeAdapter(false, 0, getActivity(), mAttendeeList);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select Attendee");
        builder.setAdapter(lAdapter, new DialogInterface.OnClickListener() {

            @Override public void onClick(DialogInterface dialog, int which) {
                // Same bookkeeping as autocomplete selection: the underscored name is recorded in
                // hm and removed from the list, and the mention is appended to the snapshot.
                String lAttendee = mAttendeeList.get(which).attendeeName.trim().replace(" ", "_");
                hm.put("@" + lAttendee, mAttendeeList.get(which));
                mAttendeeList.remove(which);
                etNote.setText(mTextBefore + "@" + lAttendee + " ");
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
            }
        });

        return builder.create();
    }

    /**
     * Opens the branded attendee pick-list with a search box. Rows come from the sorted full list,
     * or from tempList while a search filter is active, and a pick appends the mention to the
     * editor.
     */
    private void openAttendeeDialog() {

        // Sorts in place by upper-cased name, so positions in the unfiltered adapter line up with
        // mAttendeeList indexes.
        Collections.sort(mAttendeeList, new Comparator<Attendee>() {

            @Override public int compare(Attendee p1, Attendee p2) {
                return p1.attendeeName.toUpperCase().compareTo(p2.attendeeName.toUpperCase());
            }
        });
        AttendeeAdapter lAdapter = new AttendeeAdapter(false, 0, getActivity(), mAttendeeList);

        String title = "Select Attendee";
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View convertView = inflater.inflate(R.layout.filter_dialog, null);
        alertDialog.setView(convertView);
        final ListView lv = (ListView) convertView.findViewById(R.id.listView);
        Button btn_csdialog_cancel = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);
        btn_csdialog_cancel.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        convertView.findViewById(R.id.view_bottom)
                .setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        tv_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        convertView.findViewById(R.id.view_sep)
                .setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        TextView tv = (TextView) convertView.findViewById(R.id.tv_title);
        tv.setText(title);
        Button cancelButton = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);
        cancelButton.setText("Cancel");
        // Starts empty, so until the user searches, clicked positions index mAttendeeList.
        tempList = new ArrayList<Attendee>();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {
                if (position > -1) {
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();

                    String lAttendee;
                    // A non-empty tempList means the list view is showing the filtered adapter, so
                    // its position is resolved in tempList and the same attendee is removed from
                    // both lists.
                    if (!tempList.isEmpty()) {
                        lAttendee = tempList.get(position).attendeeName.trim().replace(" ", "_");
                        hm.put("@" + lAttendee, tempList.get(position));
                        mAttendeeList.remove(tempList.get(position));
                        tempList.remove(position);

                    } else {
                        // Unfiltered case: the position indexes the sorted mAttendeeList directly.
                        lAttendee = mAttendeeList.get(position).attendeeName.trim().replace(" ", "_");
                        hm.put("@" + lAttendee, mAttendeeList.get(position));
                        mAttendeeList.remove(position);
                    }
                    // The mention is appended to the snapshot with a trailing space, and the
                    // cursor goes to the end.
                    etNote.setText(mTextBefore + "@" + lAttendee + " ");
                    etNote.setSelection(etNote.length());
                }
            }

        });

        final LinearLayout ll_no_result = (LinearLayout) convertView.findViewById(R.id.ll_noattende);

        final EditText edtxt_search = (EditText) convertView.findViewById(R.id.edtxt_search);
        edtxt_search.setVisibility(View.VISIBLE);

        // The search action only closes the keyboard; filtering itself happens on each text change
        // below.
        edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (getActivity().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    }
                    handled = true;
                }
                return handled;
            }
        });

        // Filters live on each keystroke with a case-insensitive substring match on the name. For
        // example, "jo" matches "John" and "Marjorie". Blank input copies the full list, and no
        // match shows the no-result layout.
        edtxt_search.addTextChangedListener(new TextWatcher() {

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

                String str = s.toString();
                tempList = new ArrayList<Attendee>();
                if (!UtilClass.isNullOrBlank(str)) {
                    str = str.toLowerCase().trim();
                    if (mAttendeeList != null) {
                        lv.setVisibility(View.VISIBLE);
                        ll_no_result.setVisibility(View.GONE);
                        for (int i = 0; i < mAttendeeList.size(); i++) {
                            Attendee attendee = mAttendeeList.get(i);
                            if (attendee.attendeeName.toLowerCase().indexOf(str) > -1) {

                                tempList.add(attendee);
                            }
                        }
                    }
                } else {
                    // After the search box is cleared, tempList is a full copy, so clicks still
                    // resolve through tempList.
                    if (mAttendeeList != null) {

                        tempList.addAll(mAttendeeList);
                    }
                }

                // A fresh adapter is built over tempList for each change of the search text.
                if (!tempList.isEmpty()) {
                    ll_no_result.setVisibility(View.GONE);
                    lv.setVisibility(View.VISIBLE);
                    final String SETTING_NAMEDISPLAY_FORMAT =
                            String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat");
                    ((MainHome_Activity) getActivity()).databaseHandler
                            .getSettingValuebyName(SETTING_NAMEDISPLAY_FORMAT,
                                    ((MainHome_Activity) getActivity()).util.currentevents.eventID);

                    // Clicked positions now refer to this filtered list, which is why the item
                    // click checks tempList first.
                    lv.setAdapter(new AttendeeAdapter(false, 0, getActivity(), tempList));
                } else {
                    lv.setVisibility(View.GONE);
                    ll_no_result.setVisibility(View.VISIBLE);
                }

            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void afterTextChanged(Editable s) {

            }
        });
        // Cancel dismisses the shared dialog field, which at this point refers to this dialog.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });

        // The initial adapter covers the full sorted list, and the dialog is stored in the shared
        // field before it is shown.
        lv.setAdapter(lAdapter);
        dialog = alertDialog.create();

        // The dialog is shown only when there is at least one row, and it is widened to the screen
        // width after show().
        if (lv.getCount() >= 1) {
            dialog.show();
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Hashtag version of the branded pick-list, with no search box filtering; a pick appends the
     * tag to the snapshot.
     */
    private void openHashTagDialog() {
        HashTagAdapter lAdapter = new HashTagAdapter(false, 0, getActivity(), mHashTagList);

        String title = "Select Hash";
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View convertView = inflater.inflate(R.layout.filter_dialog, null);
        alertDialog.setView(convertView);
        final ListView lv = (ListView) convertView.findViewById(R.id.listView);
        Button btn_csdialog_cancel = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);
        btn_csdialog_cancel.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        convertView.findViewById(R.id.view_bottom)
                .setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        tv_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        convertView.findViewById(R.id.view_sep)
                .setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        TextView tv = (TextView) convertView.findViewById(R.id.tv_title);
        tv.setText(title);
        Button cancelButton = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);
        cancelButton.setText("Cancel");
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {
                if (position > -1) {
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    // Position indexes mHashTagList directly because this list is never filtered.
                    etNote.setText(mTextBefore + mHashTagList.get(position).HashTag + " ");
                    etNote.setSelection(etNote.length());
                }
            }

        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });
        lv.setAdapter(lAdapter);
        dialog = alertDialog.create();

        if (lv.getCount() >= 1) {
            dialog.show();
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Builds the comment JSON and starts the upload, using the hashTag and mentionIDs values that
     * onClick set just before.
     */
    private void addNewComment(String comment) {
        if (getActivity().getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        // Text that is only whitespace is not sent; the Post handler has already rejected blank
        // text.
        if (comment.toString().trim().length() > 0) {
            // Timestamp in device-local time, formatted as year-month-day hours:minutes:seconds on
            // a 24-hour clock.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateTime = sdf.format(new Date(System.currentTimeMillis()));

            JSONObject jobj = new JSONObject();
            try {
                // ID "0" goes with a new comment; OwnerId is null when no user is logged in.
                jobj.put("ID", "0");
                jobj.put("ParentId", topicID);
                jobj.put("Comment", comment.trim());
                jobj.put("OwnerId", activity.util.user != null ? activity.util.user.userID : null);
                jobj.put("DateTime", dateTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An access token is loaded from preferences only for a logged-in user with a
            // non-blank ID; otherwise the task receives null.
            String accessToken = null;
            if (activity.util.user != null && !UtilClass.isNullOrBlank(activity.util.user.userID)) {
                accessToken = activity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
            }

            // Runs on completion of the upload task, whatever its result.
            Comment_AddTask task = new Comment_AddTask(activity, accessToken, new CompleteTask() {
                @Override public void completeTask(Object obj) {
                    // Guards against the fragment having been detached while the request ran,
                    // since getActivity() would then be unusable.
                    if (isAdded()) {
                        if (!UtilClass.isNullOrBlank(comment)) {
                            String socialPost = comment;
                            // Analytics gets at most the first 100 characters; a 250-character
                            // comment is reported as its first 100.
                            if (comment.length() >= 100) {
                                socialPost = comment.substring(0, 100);
                            }
                            MyApplication.setGATracking(getActivity(), "Social Wall", socialPost, "Post Comment", null);
                        }
                        // Only a ParseForum result is treated as success, and the screen is left
                        // through the activity's back handling; any other result leaves the user
                        // on this screen.
                        if (obj instanceof ParseForum) {
                            ParseForum forum = (ParseForum) obj;
                            getActivity().onBackPressed();
                        }
                    }
                }
            });

            // Positional arguments: comment JSON, "0", event ID, comma-joined hashtags or null,
            // comma-joined mention IDs or null.
            task.execute(new String[] { jobj.toString(), "0", activity.util.currentevents.eventID, hashTag,
                    mentionIDs });
        }
    }

    /**
     * Paints the top bar colour from the event branding on the header inside this view and on the
     * activity's header.
     */
    @Override public void branding(View rootView) {
        RelativeLayout rl_grey = (RelativeLayout) rootView.findViewById(R.id.include_header);
        rl_grey.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

        RelativeLayout include_header = (RelativeLayout) getActivity().findViewById(R.id.include_header);
        include_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
    }

    /**
     * Clears the support Fragment's private mChildFragmentManager field by reflection after
     * detaching.
     */
    @Override public void onDetach() {
        super.onDetach();
        try {
            // The field is looked up by its internal name; if the support library in use has no
            // such field, detaching throws a RuntimeException.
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
