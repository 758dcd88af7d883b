/*
 * Lets the user write a new note, or edit or delete an existing one, for a session of the current
 * event. It uses header widgets owned by the hosting MainHome_Activity: the home, save and cancel
 * buttons and the heading. The arguments NoteMsg, SESSIONID, USERID and NOTEID prefill the text
 * and the ids. A non-null noteID puts the screen in edit mode and shows the cancel button, which
 * opens a delete confirmation. Saving and deleting both go through NoteAddEditDeleteTask and, on
 * the expected status code, copy the result into DataBaseHandler before popping back.
 */
package ws.e2m.main.screens.fragments;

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

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.NoteAddEditDeleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Note;
import ws.e2m.main.parser.ParseGetNote;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Implements ChangeBrand so both the fragment's header and the activity's header take the event's
 * top-bar colour.
 */
public class AddNote_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {
	EditText etNote;
	private ImageView cancebtn, savebtn, homebtn;
	private LinearLayout ll_right_btns;
	/**
	 * userID, sessionID and noteID come only from the fragment arguments, and eventID only from
	 * the activity's current event. Each stays null when its source is missing or blank.
	 */
	String noteMsg = null, eventID, userID, sessionID, noteID;
	private TextView tv_taplink, tv_webview, tv_title;
	public AppPreferences pref;
	UtilClass util = UtilClass.getInstance();
	private InputMethodManager imm;
	DataBaseHandler dbHandler;
	Dialog dialogDelete;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Logs the Flurry event only when a current event exists.
		if (((MainHome_Activity) getActivity()).util.currentevents != null)
			FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName + ":Start add note");
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.add_note_screen, container, false);
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The home, heading, save and cancel widgets belong to the activity, not to this
		// fragment's view. They are shared with other screens, which is why onStop hides them
		// again.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		TextView txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		txt_topHeading.setText(R.string.add_note_title);
		
		ll_right_btns = (LinearLayout) getActivity().findViewById(R.id.ll_right_btns);
		ll_right_btns.setVisibility(View.VISIBLE);
		RelativeLayout rl_main_add_note = (RelativeLayout) view.findViewById(R.id.rl_main_add_note);
		((MainHome_Activity) getActivity()).setBackground(rl_main_add_note);
		((MainHome_Activity) getActivity()).setNotificationLayout(0);
			
		
		
		if(((MainHome_Activity) getActivity()).util.isTablet){
			
			RelativeLayout headerView= (RelativeLayout) view.findViewById(R.id.include_header);
			headerView.setVisibility(View.GONE);
			
		}

		savebtn = (ImageView) getActivity().findViewById(R.id.iv_save_note_btn);
		savebtn.setOnClickListener(this);

		// Pins the shared right-hand button group to the right edge of its parent.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_right_btns.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ll_right_btns.setLayoutParams(params);

		cancebtn = (ImageView) getActivity().findViewById(R.id.iv_cancel_note_btn);
		// The cancel image is reused as the delete trigger: clicking it opens deleteDialog.
		cancebtn.setImageResource(R.drawable.btn_title_cancel);
		cancebtn.setOnClickListener(this);
		// Starts hidden; it is shown further down only when a noteID argument is present.
		cancebtn.setVisibility(View.GONE);

		etNote = (EditText) view.findViewById(R.id.et_addnote_detail);
		tv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) view.findViewById(R.id.tv_webview);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		((LinearLayout) view.findViewById(R.id.ll_post_filter)).setVisibility(View.GONE);
		// Shared handler, opened and closed around each single write in the callbacks.
		dbHandler = DataBaseHandler.getInstance(getActivity());
		if (((MainHome_Activity) getActivity()).util.currentevents != null)
			eventID = ((MainHome_Activity) getActivity()).util.currentevents.eventID;

		// Toggles the soft keyboard as the screen is built.
		imm.toggleSoftInput(2, 0);
		// Each argument is taken only if it is present and non-blank. A blank NOTEID therefore
		// leaves noteID null, and the screen opens in add mode.
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			if (bundle.containsKey("NoteMsg")) {
				if (!UtilClass.isNullOrBlank(bundle.getString("NoteMsg"))) {
					noteMsg = bundle.getString("NoteMsg");
					etNote.setText(noteMsg);
				}
			}
			if (bundle.containsKey("SESSIONID")) {
				if (!UtilClass.isNullOrBlank(bundle.getString("SESSIONID"))) {
					sessionID = bundle.getString("SESSIONID");
					
				}
			}
			if (bundle.containsKey("USERID")) {
				if (!UtilClass.isNullOrBlank(bundle.getString("USERID"))) {
					userID = bundle.getString("USERID");
					
				}
			}
			if (bundle.containsKey("NOTEID")) {
				if (!UtilClass.isNullOrBlank(bundle.getString("NOTEID"))) {
					noteID = bundle.getString("NOTEID");
					
				}
			}

		}

		// The mode is decided once, from noteID: null gives the add heading with cancel hidden,
		// and any value gives the edit heading with cancel shown.
		if (noteID == null) {
			cancebtn.setVisibility(View.GONE);
			txt_topHeading.setText(R.string.add_note_title);
		} else {
			cancebtn.setVisibility(View.VISIBLE);
			txt_topHeading.setText(R.string.edit_note_title);
		}

		branding(view);
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		((MainHome_Activity) getActivity()).setNotificationLayout(28);
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity) getActivity()).setNotificationLayout(0);
		// Shows the shared buttons again, because onStop hides them. Cancel is shown again only in
		// edit mode.
		ll_right_btns.setVisibility(View.VISIBLE);
		savebtn.setVisibility(View.VISIBLE);
		if (noteID == null) {
			cancebtn.setVisibility(View.GONE);
			
		} else {
			cancebtn.setVisibility(View.VISIBLE);
			
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			FlurryAgent.onStartSession(getActivity(), UtilClass.FLURY_API_KEY);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			FlurryAgent.onEndSession(getActivity());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Hides the shared header buttons so that other screens using the same activity header
		// don't show them.
		ll_right_btns.setVisibility(View.GONE);
		savebtn.setVisibility(View.GONE);
		cancebtn.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_cancel_note_btn:
			if (getActivity().getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			}
			deleteDialog();
			break;
		case R.id.iv_save_note_btn:
			if (getActivity().getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			}
			// Blank or whitespace-only text is rejected with pls_enter_note, and no request is
			// made.
			if (!UtilClass.isNullOrBlank(etNote.getText().toString())) {
				// "0" is sent when adding a note; the existing noteID is sent when editing one.
				String noteInstanceID = "0";
				if (noteID != null)
					noteInstanceID = noteID;

				if (UtilClass.isNetworkAvailable(getActivity())) {
					String accessToken = null;
					// An access token is loaded only when a user exists and their trimmed userID
					// is non-empty.
					if (((MainHome_Activity) getActivity()).util.user != null
								&& ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0)
					accessToken = ((MainHome_Activity) getActivity()).pref
								.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
					// The boolean is false here and true in the delete dialog. The execute
					// arguments are, in order, eventID, userID, sessionID, the note instance id
					// and the note text.
					new NoteAddEditDeleteTask(getActivity(), accessToken, dbHandler, false, new CompleteTask() {

						@Override
						public void completeTask(Object result) {
							if (isAdded()) {
								try {
									if (result instanceof ParseGetNote) {
										ParseGetNote parser = (ParseGetNote) result;
										// In add mode the success status is "1" and the new id
										// comes from the response. In edit mode the success status
										// is "2" and the existing noteID is kept. Both paths save
										// through insertNote, and any other status leaves the
										// screen open.
										if (noteID == null) {
											if (parser.statusCode.equalsIgnoreCase("1")) {
												Note aNote = new Note();
												aNote.eventID = eventID;
												aNote.userID = userID;
												aNote.sessionID = sessionID;
												aNote.noteID = parser.noteID;
												aNote.description = etNote.getText().toString();
												aNote.date = parser.dateTime;
												// The database is opened just for this write and
												// closed right after it.
												dbHandler.open();
												dbHandler.insertNote(aNote);
												dbHandler.close();
												// GOOGLE ANALYTICS TRACKING
												MyApplication.setGATracking(getActivity(), "Session",
													UtilClass.sessionName, "Take a Note", null);
												// Leaves the screen only after the local copy has
												// been saved.
												AddNote_Fragment.this.getActivity().onBackPressed();
											}
										} else {
											if (parser.statusCode.equalsIgnoreCase("2")) {
												Note aNote = new Note();
												aNote.eventID = eventID;
												aNote.userID = userID;
												aNote.sessionID = sessionID;
												aNote.noteID = noteID;
												aNote.description = etNote.getText().toString();
												aNote.date = parser.dateTime;
												dbHandler.open();
												dbHandler.insertNote(aNote);
												dbHandler.close();
												// GOOGLE ANALYTICS TRACKING
												MyApplication.setGATracking(getActivity(), "Session",
													UtilClass.sessionName, "Note updated successful", null);
												AddNote_Fragment.this.getActivity().onBackPressed();
											}
										}
									}
								} catch (Exception e) {
								}
							}
						}
					}).execute(new String[] {eventID, userID, sessionID, noteInstanceID,
							etNote.getText().toString() });
				} else {
					Toast.makeText(getActivity(), getResources().getString(R.string.nonet), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getActivity(), R.string.pls_enter_note, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a confirmation dialog from a custom layout, coloured with the event's font colour. OK
	 * asks the server to delete the note using only noteID; Cancel just closes the dialog.
	 */
	private void deleteDialog() {
		dialogDelete = new Dialog(getActivity());
		dialogDelete.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogDelete.setContentView(R.layout.custom_bluetooth_dialog);
		((TextView) dialogDelete.findViewById(R.id.tv_dialog_text)).setText("Do you want to delete this note?");
		TextView btnOk = (TextView) dialogDelete.findViewById(R.id.text_ok);
		TextView btncancel = (TextView) dialogDelete.findViewById(R.id.text_cancel);
		// Branding
		btncancel.setTextColor(util.currentevents.Branding.getFont());
		btnOk.setTextColor(util.currentevents.Branding.getFont());
		((TextView) dialogDelete.findViewById(R.id.tv_app_name)).setTextColor(util.currentevents.Branding.getFont());
		dialogDelete.findViewById(R.id.v_sep).setBackgroundColor(util.currentevents.Branding.getFont());

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// GOOGLE ANALYTICS TRACKING
				MyApplication.setGATracking(getActivity(), "Session", UtilClass.sessionName, "Delete a Note", null);
				if (UtilClass.isNetworkAvailable(getActivity())) {
					String accessToken = null;
					if (((MainHome_Activity) getActivity()).util.user != null
								&& ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0)
					accessToken = ((MainHome_Activity) getActivity()).pref
								.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
					new NoteAddEditDeleteTask(getActivity(), accessToken, dbHandler, true, new CompleteTask() {

						@Override
						public void completeTask(Object result) {
							if (isAdded()) {
								try {
									if (result instanceof ParseGetNote) {
										ParseGetNote parser = (ParseGetNote) result;
										// Status "3" means the delete succeeded. Only then is the
										// local row removed, matched on eventID, userID, sessionID
										// and noteID, and the screen popped.
										if (parser.statusCode.equalsIgnoreCase("3")) {
											dbHandler.open();
											dbHandler.deleteNote(eventID, userID, sessionID, noteID);
											dbHandler.close();
											Toast.makeText(getActivity(), R.string.delete_note, Toast.LENGTH_SHORT).show();
											// Checked again because the callback may run after the
											// activity is gone.
											if (getActivity() != null) {
												AddNote_Fragment.this.getActivity().onBackPressed();
											}
										}
									}

								} catch (Exception e) {
									
								}
							}
						}
					}).execute(new String[] {noteID });
				} else {
					Toast.makeText(getActivity(), getResources().getString(R.string.nonet), Toast.LENGTH_SHORT).show();
				}
				// The dialog is closed as soon as the request starts or the no-network toast
				// shows; it does not wait for the callback.
				dialogDelete.cancel();
			}
		});
		btncancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The dialog is closed only while the activity isn't finishing. If that check
					// throws, for example because getActivity() is null, the catch still closes
					// it.
					if ((dialogDelete != null) && (!getActivity().isFinishing())) {
						dialogDelete.cancel();
					}
				} catch (Exception e) {
					dialogDelete.cancel();
				}

			}
		});

		dialogDelete.show();
	}

	/**
	 * Colours both the fragment's own header and the activity's header with the event's top-bar
	 * colour.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout) getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

	}

	// clears the support library's child fragment manager after detach
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			// Reflection failures are rethrown unchecked, so a missing field makes detach crash
			// instead of passing silently.
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
