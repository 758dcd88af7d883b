/*
 * Lets the user write a new note for a session or edit or delete an existing one, keeping the
 * local database in step with the server. onCreateView reads the note text and the session, user
 * and note IDs from the arguments. A non-blank NOTEID puts the screen in edit mode, which shows
 * the cancel button (used here for delete) and the edit title. Saving sends the text through
 * NoteAddEditDeleteTask, stores the note locally when the server returns the expected status, and
 * then goes back. Deleting asks for confirmation in a dialog, runs the same task in delete mode
 * and removes the local row. The save and cancel buttons belong to the activity's title bar, so
 * onResume shows them again and onStop hides them.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.lang.reflect.Field;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.NoteAddEditDeleteTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.Note;
import ws.e2m.inerativa.parser.ParseGetNote;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class AddNote_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {
	private ImageView savebtn, cancebtn;
	private LinearLayout ll_right_btns;
	String noteMsg = null;
	String sessionID,userID,eventID,noteID;
	EditText etNote ;
    Dialog dialogDelete;
	   private TextView tv_title, tv_webview, tv_taplink;
	    private ImageView homebtn;
	    private InputMethodManager imm;
	    public AppPreferences pref;
	DataBaseHandler dbHandler;
	UtilClass util=UtilClass.getInstance();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// currentevents may be null at this point, so the event log is skipped; in the same case
		// eventID stays null in onCreateView.
		if(((MainHome_Activity) getActivity()).util.currentevents!=null){
		FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName+":Start add note");
		}
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.add_note_screen, container, false);
		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// The home, save and cancel buttons and the heading are found in the activity's layout,
		// not this fragment's view, so their visibility and listeners are shared with other
		// screens and must be set again here.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		TextView txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		txt_topHeading.setText(R.string.add_note_title);
		
		ll_right_btns = (LinearLayout) getActivity().findViewById(R.id.ll_right_btns);
		ll_right_btns.setVisibility(View.VISIBLE);
		
		RelativeLayout rl_main_add_note = (RelativeLayout) view.findViewById(R.id.rl_main_add_note);
		((MainHome_Activity) getActivity()).setBackground(rl_main_add_note);
		((MainHome_Activity)getActivity()).setNotificationLayout(0);
		
		// On tablets the fragment's own header is hidden, although branding still colours it.
		if(((MainHome_Activity) getActivity()).util.isTablet)
		{
			RelativeLayout  headerView = (RelativeLayout) view.findViewById(R.id.include_header);
			headerView.setVisibility(View.GONE);
		}
		
		savebtn = (ImageView) getActivity().findViewById(R.id.iv_save_note_btn);
		savebtn.setOnClickListener(this);
		
		// Pins the right-hand button group to the right edge of its parent.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_right_btns.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ll_right_btns.setLayoutParams(params);
		cancebtn = (ImageView) getActivity().findViewById(R.id.iv_cancel_note_btn);
		cancebtn.setImageResource(R.drawable.btn_title_cancel);
		cancebtn.setOnClickListener(this);
		cancebtn.setVisibility(View.GONE);
		
		etNote = (EditText) view.findViewById(R.id.et_addnote_detail);
		tv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) view.findViewById(R.id.tv_webview);
		tv_title=(TextView)view.findViewById(R.id.tv_title);
		LinearLayout ll_post_filter=(LinearLayout) view.findViewById(R.id.ll_post_filter);
		ll_post_filter.setVisibility(View.GONE);
	
		dbHandler = DataBaseHandler.getInstance(getActivity());
		if(((MainHome_Activity) getActivity()).util.currentevents != null) {
			eventID = ((MainHome_Activity) getActivity()).util.currentevents.eventID;
		}
		
		imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
		Bundle bundle = getArguments();
		if(bundle != null){
			// Each argument is used only when it is present and not blank. For example, {"NOTEID":
			// ""} leaves noteID null, so the screen opens in add mode.
			if(bundle.containsKey("NoteMsg") && !UtilClass.isNullOrBlank(bundle.getString("NoteMsg"))) {
				noteMsg = bundle.getString("NoteMsg");
				etNote.setText(noteMsg);
			}if(bundle.containsKey("SESSIONID") && !UtilClass.isNullOrBlank(bundle.getString("SESSIONID"))) {
				sessionID = bundle.getString("SESSIONID");
				
			}if(bundle.containsKey("USERID") && !UtilClass.isNullOrBlank(bundle.getString("USERID"))) {
				userID = bundle.getString("USERID");
			}if(bundle.containsKey("NOTEID") && !UtilClass.isNullOrBlank(bundle.getString("NOTEID"))) {
				noteID = bundle.getString("NOTEID");
			}
		}
	
		// noteID alone decides the mode: null means add, with no delete button; anything else
		// means edit.
		if(noteID == null) {
			cancebtn.setVisibility(View.GONE);
			txt_topHeading.setText(R.string.add_note_title);			
		}else {		
			cancebtn.setVisibility(View.VISIBLE);
			txt_topHeading.setText(R.string.edit_note_title);
		}
		branding(view);
		return view;
	}

	
	@Override
	public void onPause() {
		// The notification layout is switched to 28 while this screen is paused and back to 0 in
		// onResume and onCreateView.
		super.onPause();
		((MainHome_Activity)getActivity()).setNotificationLayout(28);
	}
	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity)getActivity()).setNotificationLayout(0);
		// The title-bar buttons are shown again here because onStop hides them; the cancel button
		// comes back only in edit mode.
		ll_right_btns.setVisibility(View.VISIBLE);
		savebtn.setVisibility(View.VISIBLE);
		if(noteID == null) {
			cancebtn.setVisibility(View.GONE);
		}
		else {
			cancebtn.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onStart() {
		super.onStart();
		try {
			FlurryAgent.onStartSession(getActivity(), UtilClass.FLURY_API_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			FlurryAgent.onEndSession(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Hides the shared title-bar buttons so the next screen does not show them.
		ll_right_btns.setVisibility(View.GONE);
		savebtn.setVisibility(View.GONE);
		cancebtn.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_cancel_note_btn:
			if (getActivity().getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
						.getWindowToken(), 0);
			}
			deleteDialog();
			break;
		case R.id.iv_save_note_btn:
			if (getActivity().getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
						.getWindowToken(), 0);
			}
			
			
			// Blank text shows a toast and sends nothing.
			if(!UtilClass.isNullOrBlank(etNote.getText().toString())) {
				// A new note is sent with id "0"; an edit sends the existing noteID.
				String noteInstanceID = "0";
				if(noteID != null) {
					noteInstanceID = noteID;
				}
				if(UtilClass.isNetworkAvailable(getActivity())) {
				String accessToken = null;
				// The access token is loaded only for a logged-in user whose userID is non-blank;
				// otherwise null is passed to the task.
				if (((MainHome_Activity)getActivity()).util.user != null && ((MainHome_Activity)getActivity()).util.user.userID.trim().length() > 0) {
					accessToken = ((MainHome_Activity)getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
				}
				// The same captured string goes into the request parameters and into the stored
				// note, so both always match.
				final String noteText = etNote.getText().toString();
				// The save path passes false where the delete path passes true.
				new NoteAddEditDeleteTask(getActivity(), accessToken, dbHandler, false,new CompleteTask() {
					@Override
					public void completeTask(Object result) {
						try {
						// A result that arrives after the fragment is no longer added is dropped,
						// so no view or activity is touched.
						if (isAdded() && result instanceof ParseGetNote) {
							ParseGetNote parser = (ParseGetNote) result;
							if (noteID == null) {
								// Only status "1" stores a new note, and it takes its noteID and
								// date from the server reply. Any other status leaves the screen
								// open and shows no message.
								if (parser.statusCode.equalsIgnoreCase("1")) {
									Note aNote = new Note();
									aNote.eventID = eventID;
									aNote.userID = userID;
									aNote.sessionID = sessionID;
									aNote.noteID = parser.noteID;
									// The text is the one captured when the request was sent.
									aNote.description = noteText;
									aNote.date = parser.dateTime;
									
									// The database is opened and closed around each single write.
									dbHandler.open();
									dbHandler.insertNote(aNote);
									dbHandler.close();
									MyApplication.setGATracking(getActivity(), "Session", UtilClass.sessionName, "Take a Note", null);
									getActivity().onBackPressed();	
								}
							} else {
								// An edit succeeds only on status "2"; the row is written through
								// insertNote with the existing noteID.
								if (parser.statusCode.equalsIgnoreCase("2")) {
									Note aNote = new Note();
									aNote.eventID = eventID;
									aNote.userID = userID;
									aNote.sessionID = sessionID;
									aNote.noteID = noteID;
									aNote.description = noteText;
									aNote.date = parser.dateTime;
									
									dbHandler.open();
									dbHandler.insertNote(aNote);
									dbHandler.close();
									
									MyApplication.setGATracking(getActivity(), "Session", UtilClass.sessionName, "Note updated successful", null);
									getActivity().onBackPressed();
								}
							}
						}
					}catch(Exception e) {
						
					}
					}
				}).execute(new String[] { eventID, userID, sessionID, noteInstanceID, noteText });
				}else{
					Toast.makeText(getActivity(), getResources().getString(R.string.nonet), Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(getActivity(), R.string.pls_enter_note, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		}

	}

	/**
	 * Builds a confirmation dialog coloured with the event's branding font colour. OK sends a
	 * delete request for noteID and Cancel closes the dialog.
	 */
	private void deleteDialog()
	{
		dialogDelete = new Dialog(getActivity());
		dialogDelete.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogDelete.setContentView(R.layout.custom_bluetooth_dialog);
		TextView txt_dialog = (TextView) dialogDelete.findViewById(R.id.tv_dialog_text);
		txt_dialog.setText("Do you want to delete this note?");
		TextView btnOk = (TextView) dialogDelete.findViewById(R.id.text_ok);
		TextView btncancel = (TextView) dialogDelete.findViewById(R.id.text_cancel);
		
	    btncancel.setTextColor(util.currentevents.Branding.getFont());
	    btnOk.setTextColor(util.currentevents.Branding.getFont());
	    TextView tv_app_name=(TextView) dialogDelete.findViewById(R.id.tv_app_name);
	    tv_app_name.setTextColor(util.currentevents.Branding.getFont());
	    
	    View v_sep=dialogDelete.findViewById(R.id.v_sep);
	    v_sep.setBackgroundColor(util.currentevents.Branding.getFont());
	    
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tracking event is sent on every OK tap, before the network check.
				MyApplication.setGATracking(getActivity(), "Session", UtilClass.sessionName, "Delete a Note", null);
				if(UtilClass.isNetworkAvailable(getActivity())) {
					String accessToken = null;
						if(((MainHome_Activity)getActivity()).util.user != null && ((MainHome_Activity)getActivity()).util.user.userID.trim().length() > 0) {
							accessToken = ((MainHome_Activity)getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
						}
						new NoteAddEditDeleteTask(getActivity(), accessToken, dbHandler, true,new CompleteTask() {
							@Override
							public void completeTask(Object result) {
					try {
					if (isAdded() && result instanceof ParseGetNote) {
										ParseGetNote parser = (ParseGetNote) result;
										// The local row is removed only when the server returns
										// "3". After that the user sees a toast and goes back.
										if (parser.statusCode.equalsIgnoreCase("3")) {
											dbHandler.open();
											dbHandler.deleteNote(eventID,userID ,sessionID ,noteID);
											dbHandler.close();
											Toast.makeText(getActivity(),
													R.string.delete_note,
													Toast.LENGTH_SHORT).show();
											if(getActivity()!=null)
												getActivity().onBackPressed();
										}
									}}catch(Exception e) {
										
									}
							}
						}).execute(new String[]{noteID});
					} else {
						Toast.makeText(getActivity(), getResources().getString(R.string.nonet), Toast.LENGTH_SHORT).show();
					}
				// The dialog closes right after the request starts, or after the no-network toast,
				// without waiting for the result.
				dialogDelete.cancel();
			}
		});

		btncancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					// Cancels only while the activity is not finishing; if that check throws, the
					// catch still cancels the dialog.
					if(dialogDelete!=null&&!getActivity().isFinishing()){
						dialogDelete.cancel();
					}
				}
				catch(Exception e)
				{
					dialogDelete.cancel();
				}
			}
		});

		dialogDelete.show();
	}
	
	

	/**
	 * Colours both the fragment's own header and the activity's header with the event's top-bar
	 * colour; it reads util.currentevents without a null check.
	 */
	@Override
	public void branding(View rootView) {
		   RelativeLayout topbarLayout = (RelativeLayout) rootView.findViewById(R.id.include_header);
		   topbarLayout.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		
		   
		    RelativeLayout topbarLayoutt = (RelativeLayout) getActivity().findViewById(R.id.include_header);
		    topbarLayoutt.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
	}

	
	@Override
	public void onDetach() {
	    super.onDetach();

	    // Reset the support library's child fragment manager so it is not reused after detaching
	    try {
	        Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
	        childFragmentManager.setAccessible(true);
	        childFragmentManager.set(this, null);

	    } catch (NoSuchFieldException e) {
	        // Any reflection failure surfaces as a RuntimeException from onDetach.
	        throw new RuntimeException(e);
	    } catch (IllegalAccessException e) {
	        throw new RuntimeException(e);
	    }
	}
}
