/*
 * Lets the user write a comment on a forum topic, with @mentions of event attendees and #hashtags
 * taken from the local database, and sends it to the server. onCreateView reads the topic id
 * argument, loads the current event's hashtags and attendees, and points the activity's header,
 * Post button and comment footer at this fragment. Mentions and tags enter the text in two ways:
 * typing @ or # opens an inline autocomplete through the text watcher, and the footer buttons open
 * searchable picker dialogs. The map hm records each inserted mention so that a backspace can
 * remove it whole and return the attendee to the pick list. On Post, the words are scanned for
 * tags and mentions, which are joined into comma-separated strings and passed with the JSON
 * comment to a background add task.
 */
package ws.e2m.main.screens.fragments;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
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

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.AttendeeAdapter;
import ws.e2m.main.adapters.HashTagAdapter;
import ws.e2m.main.appinterface.attendeeSelectListner;
import ws.e2m.main.appinterface.hashTagSelectListner;
import ws.e2m.main.asynctask.Comment_AddTask;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Forum;
import ws.e2m.main.models.HashTag;
import ws.e2m.main.parser.ParseForum;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class PostForumComment_Fragment extends Fragment implements OnClickListener, ChangeBrand {
	MainHome_Activity	activity;
	RelativeLayout		include_banner;
	private ImageView			atbtn, hashbtn;
	private ArrayList<HashTag>	mHashTagList;
	private ArrayList<Attendee>	mAttendeeList;
	private HashMap<String, Attendee>	hm;
	
	/**
	 * mTextBefore mirrors the last text the watcher saw and is the base that every insertion
	 * builds on. hashTag and mentionIDs are rebuilt on each Post and stay null when no tags or
	 * mentions are found.
	 */
	private String				mTextBefore = "", hashTag, mentionIDs;
	private ArrayList<String>	mPostHashTags;
	private ArrayList<String>	mAttendeeIds;
	
	private Pattern				mentionMatcher = Pattern.compile("[@]+[A-Za-z0-9-_]+\\b");
	/**
	 * Holds the attendee dialog's current search results. It is set to an empty list when the
	 * dialog opens and replaced on every search keystroke.
	 */
	ArrayList<Attendee>			tempList	   = null;
	private InputMethodManager	imm;
	/**
	 * Shared by both picker dialogs. The item and Cancel handlers dismiss whichever dialog was
	 * opened last.
	 */
	private AlertDialog			dialog;
	
	AutoCompleteTextView		etNote;
	public AppPreferences		pref;
	/**
	 * topicID stays null unless the TOPICID argument is non-blank. It becomes the ParentId of the
	 * posted comment.
	 */
	String topicID = null,sessionID, eventID,noteID, userID;
	DataBaseHandler		dbHandler;
	private TextView tv_webview,tv_title,tv_taplink;
	private ImageView cancebtn,homebtn,savebtn;
	private Forum forum;
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.add_comment_screen, container, false);
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	
		// The home button, banner, heading and Post label belong to the host activity, so this
		// fragment changes shared screen parts. onResume, onPause and onStop set them back.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		
		include_banner = (RelativeLayout)getActivity().findViewById(R.id.include_banner);
		include_banner.setVisibility(View.GONE);
		
		activity = (MainHome_Activity)getActivity();
		
		((TextView) getActivity().findViewById(R.id.txt_topHeading)).setText("Add Comment");
		
		RelativeLayout rl_add_cmmnt = (RelativeLayout)view.findViewById(R.id.rl_add_cmmnt);
		((MainHome_Activity)getActivity()).setBackground(rl_add_cmmnt);
		
		((TextView)getActivity().findViewById(R.id.tv_addPostComment)).setVisibility(View.VISIBLE);
		((TextView)getActivity().findViewById(R.id.tv_addPostComment)).setText("Post");
		((TextView)getActivity().findViewById(R.id.tv_addPostComment)).setOnClickListener(this);
		
		eventID = ((MainHome_Activity) getActivity()).util.currentevents.eventID;
		hm = new HashMap<String, Attendee>();
		
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			if (bundle.containsKey("TOPICID")) {
				if (!UtilClass.isNullOrBlank(bundle.getString("TOPICID"))) {
					topicID = bundle.getString("TOPICID");
				}
			}
		}
		
		// The forum row is read only for a non-blank topic id, and the database is opened and
		// closed around that single query.
		if (!UtilClass.isNullOrBlank(topicID)) {
			activity.databaseHandler.open();
			forum = activity.databaseHandler.getForumByID(activity.util.currentevents.eventID, topicID);
			activity.databaseHandler.close();
		}

		// The @ and # buttons sit in the activity's comment footer, which onResume makes visible.
		atbtn = (ImageView) ((MainHome_Activity)getActivity()).include_socialwall_comment_footer.findViewById(R.id.img_NSP_at);
		atbtn.setOnClickListener(this);
		hashbtn = (ImageView) ((MainHome_Activity)getActivity()).include_socialwall_comment_footer.findViewById(R.id.img_NSP_hash);
		hashbtn.setOnClickListener(this);
		
		
		// Both lists must be loaded before the watcher is attached, because typing @ or # builds
		// an adapter from them at once.
		getHashTagListList();
		initAtteendeeList();
		etNote = (AutoCompleteTextView) view.findViewById(R.id.et_addnote_detail);
		etNote.setHint("Enter Comment...");
		etNote.addTextChangedListener(mAttendeeHashTagWatcher);
		etNote.requestFocus();
		etNote.setFocusableInTouchMode(true);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		
		// Deleting back into a selected mention removes the whole mention
		etNote.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				
				if (keyCode == KeyEvent.KEYCODE_DEL) {
					
					// Walks left from the cursor. If a space comes first, the cursor is not inside
					// a mention and the normal delete runs. If an @ comes first, it marks the
					// mention start. With "hi @Jo_Ann" and the cursor at 10, the walk stops at
					// index 3 and key is "@Jo_Ann". If hm knows that key, span 3..10 is deleted
					// and the attendee goes back to mAttendeeList. Returning true consumes the
					// key, so the one-character delete does not also happen.
					int cursorPos = etNote.getSelectionStart();
					int end = cursorPos;
					
					for (int i = cursorPos; i >= 0; i--) {
						
						if (i > 0) {
							
							char lStartWith = etNote.getText().charAt(i - 1);
							String str_lStartWith = "" + lStartWith;
							
							if (str_lStartWith.equalsIgnoreCase(" ")) {
								return false;
							} else if (str_lStartWith.equalsIgnoreCase("@")) {
								int start = i - 1;
								String key = etNote.getText().toString().substring(start, end);
								
								if (hm.get(key.trim()) != null) {
									mAttendeeList.add(hm.get(key.trim()));
									hm.remove(key.trim());
									etNote.getText().delete(start, end);
									return true;
								} else {
									return false;
								}
							}
						}
					}
					
				}
				
				return false;
			}
		});
		
		view.findViewById(R.id.rl_add_comment).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Tapping anywhere in the comment area moves focus back to the text and reopens
				// the keyboard.
				etNote.requestFocus();
				etNote.setFocusableInTouchMode(true);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				
			}
		});
		
		branding(view);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Hidden again on each resume because onStop makes the banner visible.
		include_banner.setVisibility(View.GONE);
		
		 // Takes the window out of fullscreen while this screen is showing; onPause restores
		 // fullscreen.
		 getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		 getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 
		 ((TextView)getActivity().findViewById(R.id.tv_addPostComment)).setVisibility(View.VISIBLE);
			
		 ((MainHome_Activity)getActivity()).include_footer.setVisibility(View.GONE);
		 ((MainHome_Activity)getActivity()).include_socialwall_comment_footer.setVisibility(View.VISIBLE);
		
	}
	@Override
	public void onPause() {
		super.onPause();
	      getActivity().getWindow().addFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN );
	      getActivity().getWindow().clearFlags( WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN );
	      
		((MainHome_Activity)getActivity()).include_footer.setVisibility(View.VISIBLE);
		((MainHome_Activity)getActivity()).include_socialwall_comment_footer.setVisibility(View.GONE);
	}
	
	@Override
	public void onStop() {
		super.onStop();	
		
		// Restores the banner and hides the Post label for the screens shown after this one.
		include_banner.setVisibility(View.VISIBLE);
		((TextView)getActivity().findViewById(R.id.tv_addPostComment)).setVisibility(View.GONE);
	}
	
	/********************************************* Attende **********************************************/
	private TextWatcher	mAttendeeHashTagWatcher	= new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			// The character just before the cursor decides the action: @ or # records its index
			// and attaches the matching suggestion adapter, and a space removes the adapter.
			int cursorPos = etNote.getSelectionStart();
			
			System.out.println("CharSequence : " + s.toString());
			
			System.out.println("start : " + start);
			System.out.println("before : " + before);
			System.out.println("count : " + count);
			System.out.println("getSelectionStart : " + cursorPos);
			
			mTextBefore = s.toString();
			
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
				
				// Once text follows the trigger, the end of the typed fragment is published to the
				// adapter. For example, with "hi @j" the @ sits at 3 and the cursor at 5, so 4 >
				// 3, sss is "@j", and AttendeeAdapter.mEndIndex becomes 5.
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
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			System.out.println(s);
			
		}
	};
	
	/********************************************* Attende end **********************************************/
	private void getHashTagListList() {
		activity.databaseHandler.open();
		// A null result becomes an empty list, so mHashTagList is never null after this call.
		mHashTagList = activity.databaseHandler.getHashTagList(activity.util.currentevents.eventID);
		if (mHashTagList == null)
			mHashTagList = new ArrayList<HashTag>();
		activity.databaseHandler.close();
	}
	
	private void initAtteendeeList() {
		activity.databaseHandler.open();
		// Unlike the hashtag list, this result is kept as returned; onClick checks it for null
		// before opening the picker.
		mAttendeeList = activity.databaseHandler.getAllAttendee(activity.util.currentevents.eventID, null);
		activity.databaseHandler.close();
	}
	
	/**
	 * Index of the @ or # that opened the current autocomplete. It starts at 0 and keeps its value
	 * after a selection.
	 */
	private int	mStartIndex;
	
	private attendeeSelectListner	mSelectListner;
	private hashTagSelectListner	mHashSelectListner;
	
	private void initAttendeeAutoComplete(int pStartindex) {
		
		// Each @ typed creates a fresh listener and adapter, both bound to the index of that @.
		mSelectListner = new attendeeSelectListner() {
			
			@Override
			public void onAttendeeSelected(Attendee pAttendee) {
				
				// The watcher is detached while the text is rewritten, so that setText does not
				// re-run the @/# detection on the new text.
				etNote.removeTextChangedListener(mAttendeeHashTagWatcher);
				etNote.setAdapter(null);
				etNote.dismissDropDown();
				
				// Spaces become underscores so the mention matches mentionMatcher as one word. It
				// is stored in hm and removed from the list so it cannot be offered twice.
				String lAttendee = pAttendee.attendeeName.trim().replace(" ", "_");
				hm.put("@" + lAttendee, pAttendee);
				mAttendeeList.remove(pAttendee);
				StringBuffer buf = new StringBuffer(mTextBefore);
				
				// Replaces the typed fragment after the @ with the full name. For example, "hi @j"
				// with start 3 and end 5 becomes "hi @Jo_Ann", and a trailing space is then added.
				buf.replace(mStartIndex + 1, AttendeeAdapter.mEndIndex, lAttendee);
				
				mTextBefore = buf.toString();
				
				etNote.setText(mTextBefore + " ");
				
				etNote.addTextChangedListener(mAttendeeHashTagWatcher);
				// Moves the cursor to the end, after the added space, so typing goes on past the
				// mention.
				etNote.setSelection(etNote.length());
				
			}
		};
		AttendeeAdapter lAdapter = new AttendeeAdapter(true, pStartindex, getActivity(), mAttendeeList);
		lAdapter.setAttendeeListner(mSelectListner);
		etNote.setAdapter(lAdapter);
	}
	
	private void initHashTagAutoComplete(int pStartindex) {
		
		mHashSelectListner = new hashTagSelectListner() {
			
			@Override
			public void onHasTagSelected(HashTag pHashTag) {
				
				etNote.removeTextChangedListener(mAttendeeHashTagWatcher);
				etNote.setAdapter(null);
				etNote.dismissDropDown();
				
				StringBuffer buf = new StringBuffer(mTextBefore);
				
				// The replacement starts at mStartIndex itself, so the typed # is covered by the
				// chosen tag's text, unlike mentions, which keep their @.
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
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			
		case R.id.img_NSP_at:
			
			// The keyboard is hidden before a picker dialog opens over the text field.
			if (getActivity().getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			}
			
			if (mAttendeeList != null && !mAttendeeList.isEmpty()) {
				 openAttendeeDialog();
			} else {
				Toast.makeText(activity, R.string.no_attendee, Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.img_NSP_hash:
			
			if (getActivity().getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			}
			if (mHashTagList != null && !mHashTagList.isEmpty()) {
				openHashTagDialog();
			} else {
				Toast.makeText(activity, R.string.no_hashtag, Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.btn_home:
			((MainHome_Activity)getActivity()).toggle();
			break;
			
		case R.id.tv_addPostComment:	
			if (getActivity().getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			}
			// Blank text only shows a prompt, and no network shows a message. Only non-blank text
			// with a connection is parsed and posted.
			if (!UtilClass.isNullOrBlank(etNote.getText().toString())) {
				if (UtilClass.isNetworkAvailable(getActivity())) {
					// Splits the trimmed text on single whitespace characters, so each word is
					// tested on its own against the tag and mention patterns.
					String[] strArray = etNote.getText().toString().trim().split("\\s");
					mPostHashTags = new ArrayList<String>();
					mAttendeeIds = new ArrayList<String>();
					hashTag = null;
					mentionIDs = null;
					
					for (int i = 0; i < strArray.length; i++) {
						
						// A word matching UtilClass.tagMatcher is taken as a tag first; only words
						// that fail that test are checked as mentions.
						if (UtilClass.tagMatcher.matcher(strArray[i]).matches()) {
							mPostHashTags.add(strArray[i]);
							System.out.println("\n HASHTAG : " + strArray[i]);
						} else if (mentionMatcher.matcher(strArray[i]).matches()) {
							String attenName = strArray[i];
							// Reverses the insertion naming: "@Jo_Ann" becomes "Jo Ann" and is
							// looked up by name in the current event.
							String mentionId = getAttendyId(attenName.substring(1).replace("_", " "));
							if (mentionId != null)
								mAttendeeIds.add(mentionId);
							
							System.out.println("\n ATTENDEE : " + attenName);
							System.out.println("\n MENTIONID : " + mentionId);
						} else {
							System.out.println("\n COMMENT : " + strArray[i]);
						}
					}
					// Joins tags in text order with commas; for example "#a" and "#b" give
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
					if ((mAttendeeIds != null) && !mAttendeeIds.isEmpty()) {
						// Mention ids are joined the same way; for example ["12", "40"] gives
						// "12,40".
						mentionIDs = getHashTagAndIds(mAttendeeIds);
					}
					// The untrimmed text is passed; addNewComment trims it before building the
					// JSON.
					addNewComment(etNote.getText().toString());
				} else {
					Toast.makeText(getActivity(),getResources().getString(R.string.nonet), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getActivity(),R.string.pls_enter_cmmnt, Toast.LENGTH_SHORT).show();
			}
			
			
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Returns an empty string for a null or empty list; otherwise items appear in list order with
	 * a comma between each pair.
	 */
	private String getHashTagAndIds(ArrayList<String> pPostHashTags) {
		StringBuilder hashTags = new StringBuilder();
		
		if (pPostHashTags != null && !pPostHashTags.isEmpty()) {
			
			for (int i = 0; i < pPostHashTags.size(); i++) {
				hashTags.append(pPostHashTags.get(i));
				
				if (i < pPostHashTags.size() - 1)
					hashTags.append(",");
			}
		}
		return hashTags.toString();
	}
	
	/**
	 * Returns the id of the first attendee the name query returns, or "-1" when the query returns
	 * null.
	 */
	private String getAttendyId(String pAttendyName) {
		activity.databaseHandler.open();
		ArrayList<Attendee> lAttendee = activity.databaseHandler.getAttendeeByName(activity.util.currentevents.eventID, pAttendyName);
		activity.databaseHandler.close();
		
		return lAttendee != null ? lAttendee.get(0).attendeeID : "-1";
	}
	
	/**
	 * Builds a plain list dialog of hashtags; choosing one appends it and a space to mTextBefore
	 * and moves the cursor to the end.
	 */
	private Dialog showHashTagDialog() {
		HashTagAdapter lAdapter = new HashTagAdapter(false, 0, getActivity(), mHashTagList);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getActivity().getResources().getString(R.string.select_hash_title));
		builder.setAdapter(lAdapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				etNote.setText(mTextBefore+ mHashTagList.get(which).HashTag + " ");
				etNote.setSelection(etNote.length());
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				
			}
		});
		return builder.create();
		
	}
	
	private Dialog showAttendeeDialog() {
		
		// Case-insensitive order by name, so "bob" sorts before "Carl".
		Collections.sort(mAttendeeList, new Comparator<Object>() {

	        public int compare(Object o1, Object o2) {

	        	Attendee p1 = (Attendee) o1;
	        	Attendee p2 = (Attendee) o2;
	            return p1.attendeeName.toUpperCase().compareTo(p2.attendeeName.toUpperCase());
	        }
	    });
		AttendeeAdapter lAdapter = new AttendeeAdapter(false, 0, this
				.getActivity(), mAttendeeList);
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
		builder.setTitle("Select Attendee");
		builder.setAdapter(lAdapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
						String lAttendee = mAttendeeList.get(which).attendeeName
								.trim().replace(" ", "_");
						hm.put("@" + lAttendee, mAttendeeList.get(which));
						mAttendeeList.remove(which);

						etNote.setText(mTextBefore + "@" + lAttendee + " ");
			}

		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		return builder.create();
	}

	private void openAttendeeDialog() {
		// The list is sorted in place, so positions in lAdapter match mAttendeeList positions used
		// by the click handler when no search is active.
		Collections.sort(mAttendeeList, new Comparator<Object>() {

	        public int compare(Object o1, Object o2) {

	        	Attendee p1 = (Attendee) o1;
	        	Attendee p2 = (Attendee) o2;
	            return p1.attendeeName.toUpperCase().compareTo(p2.attendeeName.toUpperCase());
	        }
	    });
		AttendeeAdapter lAdapter = new AttendeeAdapter(false, 0, this
				.getActivity(), mAttendeeList);
		String title = "Select Attendee";		
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.getActivity());
	
		View convertView = (View) this.getActivity().getLayoutInflater().inflate(R.layout.filter_dialog, null);			
		alertDialog.setView(convertView);
		final ListView lv = (ListView) convertView.findViewById(R.id.listView);
		
		((Button)convertView.findViewById(R.id.btn_csdialog_cancel)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		
		convertView.findViewById(R.id.view_bottom).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		((TextView)convertView.findViewById(R.id.tv_title)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		
		convertView.findViewById(R.id.view_sep).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		
		TextView textView=(TextView)convertView.findViewById(R.id.tv_title);

		textView.setText(title);
				
		Button	cancelButton = (Button)convertView.findViewById(R.id.btn_csdialog_cancel); 			
		cancelButton.setText("Cancel");
				
		// Starting empty makes item clicks index mAttendeeList until the user types in the search
		// box.
		tempList = new ArrayList<Attendee>();
								
			
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterview, View v,
					int position, long id) {

				if (position > -1) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
							
					String lAttendee;
					
					// A non-empty search result list is what the list view is showing
					if(!tempList.isEmpty()) {
						
						lAttendee = tempList.get(position).attendeeName
								.trim().replace(" ", "_");
						hm.put("@" + lAttendee, tempList.get(position));
						// The attendee is removed from both lists so that the results and the full
						// list agree after the mention is made.
						mAttendeeList.remove(tempList.get(position));
						tempList.remove(position);

					} else {
						
						lAttendee = mAttendeeList.get(position).attendeeName
								.trim().replace(" ", "_");
						hm.put("@" + lAttendee,
								mAttendeeList.get(position));
						mAttendeeList.remove(position);
						
					}			
					// The mention is appended to the end of the last watched text, not inserted at
					// the cursor, and the cursor then moves to the end.
					etNote.setText(mTextBefore + "@" + lAttendee + " ");
					etNote.setSelection(etNote.length());

				}
			}
		});

		final LinearLayout ll_no_result = (LinearLayout) convertView.findViewById(R.id.ll_noattende);
		
		EditText edtxt_search = (EditText) convertView.findViewById(R.id.edtxt_search);

		edtxt_search.setVisibility(View.VISIBLE);
		
		edtxt_search.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The search key only hides the keyboard; filtering already happens on each
				// keystroke.
				if(actionId == EditorInfo.IME_ACTION_SEARCH) {
			        // hide virtual keyboard
					if (getActivity().getCurrentFocus() != null) {
						imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
					}
			        return true;
			    }

			    return false;
			}
		});
		edtxt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str = s.toString();
				// Filtering is a case-insensitive substring match on the name; for example "an"
				// matches "Jo Ann" and "Anna". An empty query copies the whole list.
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
					if (mAttendeeList != null) {
						tempList.addAll(mAttendeeList);
					}
				}

				// Shows the "no result" panel in place of the list when nothing matches; otherwise
				// the list gets a new adapter over the results.
				if (!tempList.isEmpty()) {
					ll_no_result.setVisibility(View.GONE);
					lv.setVisibility(View.VISIBLE);

					((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(
							"Settings_SortingGrouping_Attendees_NameDisplayFormat",
							((MainHome_Activity) getActivity()).util.currentevents.eventID);

					AttendeeAdapter temp_attendeeAdapter = new AttendeeAdapter(false, 0, getActivity(), tempList);

					lv.setAdapter(temp_attendeeAdapter);

				} else {
					lv.setVisibility(View.GONE);
					ll_no_result.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		cancelButton.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {		
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
				
		lv.setAdapter(lAdapter);
		
		dialog = alertDialog.create();
		// The dialog is shown only when its list has at least one row. The layout is widened after
		// show, once the dialog window exists.
		if(lv.getCount() >= 1) {
			dialog.show();
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		} 		
		
	}
	
	/**
	 * Same filter_dialog layout as the attendee picker, but with no search box wiring; a chosen
	 * tag is appended with a space to mTextBefore.
	 */
	private void openHashTagDialog() {
		HashTagAdapter lAdapter = new HashTagAdapter(false, 0, this
				.getActivity(), mHashTagList);
		String title = "Select Hash";		
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.getActivity());
	
		View convertView = (View) this.getActivity().getLayoutInflater().inflate(R.layout.filter_dialog, null);			
		alertDialog.setView(convertView);
		final ListView lv = (ListView) convertView.findViewById(R.id.listView);
		
		((Button)convertView.findViewById(R.id.btn_csdialog_cancel)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		
		convertView.findViewById(R.id.view_bottom).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		((TextView)convertView.findViewById(R.id.tv_title)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		
		convertView.findViewById(R.id.view_sep).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		
		TextView textView=(TextView)convertView.findViewById(R.id.tv_title);

		textView.setText(title);
				
		Button	cancelButton = (Button)convertView.findViewById(R.id.btn_csdialog_cancel); 			
		cancelButton.setText("Cancel");
											
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterview, View v,
					int position, long id) {

				if (position > -1) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					// position indexes mHashTagList directly because the list's adapter is built
					// on that same list.
					etNote.setText(mTextBefore+ mHashTagList.get(position).HashTag + " ");
					etNote.setSelection(etNote.length());
				}
			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {		
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});		
		lv.setAdapter(lAdapter);
		
		dialog = alertDialog.create();
		if(lv.getCount() >= 1) {
			dialog.show();
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		} 		
	}

	private void addNewComment(final String comment) {
		if (getActivity().getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
		}
		// Text that is blank after trimming is ignored here even if a caller passes it.
		if (comment.toString().trim().length() > 0) {
			// Time is formatted in the device's default time zone, for example "2020-01-31
			// 14:05:09".
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String dateTime = sdf.format(new Date(System.currentTimeMillis()));
			
			JSONObject jobj = new JSONObject();
			try {
				// ID "0" is sent for a new comment, ParentId links it to the topic, and OwnerId is
				// the logged-in user's id when a user exists.
				jobj.put("ID", "0");
				jobj.put("ParentId", topicID);
				jobj.put("Comment", comment.trim());
				jobj.put("OwnerId", activity.util.user != null ? activity.util.user.userID : null);
				jobj.put("DateTime", dateTime);				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String accessToken = null;
			// The saved access token is read only when a user with a non-blank id is present;
			// otherwise the task gets null.
			if (activity.util.user != null && !UtilClass.isNullOrBlank(activity.util.user.userID)) {
				accessToken = activity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
			}				
			// The task receives the JSON, "0", the event id, and the comma-joined tags and mention
			// ids, either of which may be null.
			new Comment_AddTask(activity,accessToken, new CompleteTask() {
				
				@Override
				public void completeTask(Object obj) {
					// Results arriving after the fragment is detached are dropped, because
					// getActivity would then have no activity to use.
					if (isAdded()) {
						if(!UtilClass.isNullOrBlank(comment)) {						
							String socialPost = comment;
							// Comments of 100 or more characters are cut to their first 100 for
							// the tracking label.
							if(comment.length() >= 100) {
								socialPost = comment.substring(0, 100);
							}								
							MyApplication.setGATracking(getActivity(), "Social Wall", socialPost, "Post Comment", null);
						}
						
						// Only a ParseForum result counts as success, and it closes this screen by
						// going back.
						if (obj instanceof ParseForum) {
							ParseForum forum = (ParseForum) obj;
							getActivity().onBackPressed();
						}
					}
					
				}
			}).execute(jobj.toString(), "0", activity.util.currentevents.eventID, hashTag, mentionIDs);
		}
	}
	
	/**
	 * Colours both the header inside this fragment's layout and the activity's header with the
	 * event's top-bar colour.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout)view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout)getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
	}

	// Drops the child fragment manager so the fragment can be attached again
	@Override
	public void onDetach() {
	    super.onDetach();
	    try {
	        // Reads the support Fragment's private field by name; if the field is missing or
	        // cannot be set, detaching fails with a RuntimeException.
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
