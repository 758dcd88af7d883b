/*
 * Lists the notes saved in the local database for the current event, user and optional session,
 * sorted oldest first, or shows an empty-state layout. A tapped note opens AddNote_Fragment with
 * its data, in the tablet detail pane when on a tablet. The add buttons open it blank. The
 * footer's email row turns all listed notes into HTML, with the session title and local-time
 * dates, and offers it through a send chooser. The lifecycle methods show and hide the activity's
 * shared right header button, switch its notification layout, and start and end the Flurry
 * session.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.NoteAdapter;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.Note;
import ws.e2m.inerativa.models.Session;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class TakeNote_Fragment extends Fragment implements View.OnClickListener,ChangeBrand {
	/**
	 * Both stay null unless set: userID from the logged-in user, sessionID from the "SESSIONID"
	 * argument.
	 */
	String userID, sessionID;
	private ImageView homebtn,addNotebtn,btn_right;
	private TextView tv_taplink, tv_webview;
	/**
	 * Filled by createNoteList and read again by the email action, so the email always matches the
	 * list on screen.
	 */
	ArrayList<Note> dataObject;

	private ListView listview;
	NoteAdapter noteAdapter;
	DataBaseHandler dbHandler;
	boolean isDetailClick = false;
	/**
	 * Parses note dates for sorting and the session start in the device time zone; the email's
	 * note dates use a separate GMT parser instead.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public AppPreferences pref;
	UtilClass util = UtilClass.getInstance();
	private LinearLayout ll_shareEmail,ll_no_result;

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.takenote_screen, container, false);

		((RelativeLayout)view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		
		// The home, title and right buttons come from the activity's layout, not this fragment's,
		// so the activity header is shared with other screens.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		TextView txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		ll_no_result = (LinearLayout)view.findViewById(R.id.ll_no_result);


		txt_topHeading.setText(R.string.take_note_title);

		// The shared right button becomes an add button here; onStop hides it and onResume shows
		// it again.
		btn_right = (ImageView) getActivity().findViewById(R.id.btn_right);
		btn_right.setImageResource(R.drawable.btn_title_add);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setOnClickListener(this);
		
		// On tablets the fragment's own header is hidden and the activity header is used instead.
		if (((MainHome_Activity)getActivity()).util.isTablet) {
			((RelativeLayout)view.findViewById(R.id.include_header)).setVisibility(View.GONE);			
		}


		if (((MainHome_Activity) getActivity()).util.user != null) {
			userID = ((MainHome_Activity) getActivity()).util.user.userID;
		}
		dbHandler = DataBaseHandler.getInstance(getActivity());
		
		((MainHome_Activity) getActivity()).setNotificationLayout(0);

		Bundle bundle = getArguments();

		// An empty or null "SESSIONID" leaves sessionID null, and that null is passed on to the
		// database query.
		if (bundle != null) {
			if (bundle.containsKey("SESSIONID")) {
				if (bundle.getString("SESSIONID") != null && bundle.getString("SESSIONID").length() > 0) {
					sessionID = bundle.getString("SESSIONID");
				}
			}
		}
		
		addNotebtn = (ImageView)view.findViewById(R.id.iv_add_note_btn);
		addNotebtn.setOnClickListener(this);
		
		RelativeLayout rl_main_take_note = (RelativeLayout)view.findViewById(R.id.rl_main_take_note);
		((MainHome_Activity)getActivity()).setBackground(rl_main_take_note);

		View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.take_note_more, null);
		
		ll_shareEmail = (LinearLayout) footerView.findViewById(R.id.ll_shareEmail);
		ll_shareEmail.setOnClickListener(this);

		listview = (ListView) view.findViewById(R.id.lv_taknote_notelist);		
		
		// The footer is added before any adapter is set, as older ListView versions require; the
		// list then wraps its adapter with a footer row.
		listview.addFooterView(footerView);

		tv_taplink = (TextView) footerView.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) footerView.findViewById(R.id.tv_webview);


		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {

				if (position > -1) {
					// Goes through the wrapping adapter so footer positions resolve too; the
					// footer row's item is null and is skipped by the check below.
					Note note = (Note) listview.getAdapter().getItem(position);
					if (note != null) {
						// Notes open for editing only while a user is logged in.
						if (((MainHome_Activity) getActivity()).util.user != null) {
							System.out.println("----------NOTE ID:-----" + note.noteID);
							isDetailClick = true;
							Bundle bndl = new Bundle();
							bndl.putString("NOTEID", note.noteID);
							bndl.putString("USERID", note.userID);
							bndl.putString("SESSIONID", note.sessionID);
							bndl.putString("NoteMsg", note.description);
							AddNote_Fragment addNote_Fragment = new AddNote_Fragment();
							addNote_Fragment.setArguments(bndl);
							// Tablets show the editor in the detail pane; phones replace this
							// fragment with it.
							if (((MainHome_Activity)getActivity()).util.isTablet) {
								((MainHome_Activity) getActivity()).util.startTabletDetailsFragment((MainHome_Activity) getActivity(),addNote_Fragment, "AddNote_Fragment",true,true);
							} else {
								((MainHome_Activity) getActivity()).util.startFragment(TakeNote_Fragment.this,addNote_Fragment, "AddNote_Fragment");
							}
						}

					}

				}
			}
		});

		branding(footerView);
		
		// Builds the list after the footer and click listener exist, so setAdapter sees the footer
		// already in place.
		createNoteList();
		
		((RelativeLayout)getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout)view.findViewById(R.id.rl_title_container)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		((TextView)view.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		
		return view;
	}
	
	private void createNoteList(){
		MyApplication.setScreenNameGa((MainHome_Activity)getActivity(),"Note List");
		FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName + ":session note");
		// The database is opened only around the single query and closed right after it.
		dbHandler.open();
		dataObject = dbHandler.getAllNote(((MainHome_Activity) getActivity()).util.currentevents.eventID, userID, sessionID);
		dbHandler.close();
		
		// Sort the notes by date.
		if(dataObject==null){
			// An empty list replaces null, so the size check below and the email's emptiness check
			// work without a null test.
			dataObject = new ArrayList<Note>();
			
		} else {
			// Sorts oldest first. Notes whose date is blank or fails to parse sort before all
			// others.
			Collections.sort(dataObject, new Comparator<Note>() {
				public int compare(Note lhs, Note rhs) {
					Date lhsDate = parseNoteDate(lhs.date);
					Date rhsDate = parseNoteDate(rhs.date);
					if (lhsDate == null || rhsDate == null) {
						// Each side maps to 0 when its date is missing and to 1 when present; a
						// missing left date with a valid right one gives 0 - 1 = -1.
						return (lhsDate == null ? 0 : 1) - (rhsDate == null ? 0 : 1);
					}
					// Dates have minute precision, so notes in the same minute compare equal;
					// Collections.sort is stable and keeps their database order.
					return lhsDate.compareTo(rhsDate);
				}
			});
		}
		// With no notes the adapter is never set and the whole list is hidden, so the footer's
		// email row is hidden too.
		if(dataObject.size() > 0){
			listview.setVisibility(View.VISIBLE);
			ll_no_result.setVisibility(View.GONE);
			noteAdapter = new NoteAdapter(TakeNote_Fragment.this, android.R.layout.simple_list_item_1, dataObject);
			listview.setAdapter(noteAdapter);

		}else{
			listview.setVisibility(View.GONE);
			ll_no_result.setVisibility(View.VISIBLE);
		}
	}
	
	public void onResume(){
		// Shows the shared right button again, because onStop hides it whenever this screen leaves
		// view.
		ImageView btn_right = (ImageView) getActivity().findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setVisibility(View.VISIBLE);
		super.onResume();
		((MainHome_Activity) getActivity()).setNotificationLayout(0);
	}

	@Override
	public void onPause() {
		// Switches the activity's notification layout to 28 while paused; onCreateView and
		// onResume set it back to 0.
		super.onPause();
		((MainHome_Activity) getActivity()).setNotificationLayout(28);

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
		// Hides the shared right button so the next screen does not show this screen's add button.
		ImageView btn_right = (ImageView) getActivity().findViewById(R.id.btn_right);
		btn_right.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_home:
				((MainHome_Activity) getActivity()).toggle();
				break;
				
			// Both add buttons fall through to one branch: a blank editor gets only USERID and
			// SESSIONID, with no NOTEID, and it always uses startFragment, even on tablets.
			case R.id.iv_add_note_btn :
			case R.id.btn_right:
				Bundle bndl = new Bundle();
				bndl.putString("USERID", userID);
				bndl.putString("SESSIONID", sessionID);
				AddNote_Fragment addNote_Fragment = new AddNote_Fragment();
				addNote_Fragment.setArguments(bndl);
				((MainHome_Activity) getActivity()).util.startFragment(this,addNote_Fragment, "AddNote_Fragment");
				break;

				case R.id.ll_shareEmail:
					MyApplication.setGATracking(getActivity(), "Session", UtilClass.sessionName, "Tap on Email", null); //use google analytics  
					// The inner repeat of this check does not change the outcome; the email is
					// built only when notes exist.
					if(dataObject !=null && !dataObject.isEmpty())
					{
						try {
							StringBuffer sb = new StringBuffer();
							if (dataObject != null && !dataObject.isEmpty()) {

								dbHandler.open();

								// When no session matches, no email is built and the tap does
								// nothing visible.
								Session session = dbHandler.getSessionByID(((MainHome_Activity) getActivity()).util.currentevents.eventID, sessionID);
								dbHandler.close();
								// The destination pattern is the event's dateFormat plus " HH:mm".
								SimpleDateFormat sdfDest = new SimpleDateFormat(((MainHome_Activity) getActivity()).util.currentevents.dateFormat
										+ " HH:mm");
								if (session != null) {
									String sessionTitle = session.title;
									String date = "";
									try {
										// The session start is parsed in the device zone; if
										// parsing fails, the date stays empty but is still
										// appended after " - ".
										Date dt = sdf.parse(session.startDate + " " + session.startTime);
										date = sdfDest.format(dt);
									} catch (ParseException e) {
										e.printStackTrace();
									}

									int noteSize = dataObject.size();
									SimpleDateFormat sdfNote = new SimpleDateFormat("yyyy-MM-dd HH:mm");
									// Note dates are read as GMT and written in the device zone; a
									// stored 14:30 shows as 16:30 on a device two hours ahead of
									// GMT.
									sdfNote.setTimeZone(TimeZone.getTimeZone("GMT"));

									SimpleDateFormat sdfDestNote = new SimpleDateFormat(
											((MainHome_Activity) getActivity()).util.currentevents.dateFormat + " HH:mm");
									TimeZone tz = TimeZone.getDefault();
									sdfDestNote.setTimeZone(tz);

									for (int i = 0; i < noteSize; i++) {
										Note note = dataObject.get(i);
										sb.append("<p style=\"font-family:Arial; size:16px;\"><strong>");
										sb.append("Session: ");
										sb.append(sessionTitle);
										// The session date is added only when both startDate and
										// startTime are non-blank.
										if (session.startDate != null && session.startDate.trim().length() > 0
												&& session.startTime.trim().length() > 0) {
											sb.append(" - ");
											sb.append(date);
										}
										sb.append("</strong><br/>");
										// Escaping keeps note text literal after Html.fromHtml, so
										// a typed "<b>" appears as text instead of bold.
										sb.append(escapeNoteText(note.description));
										sb.append("<br/>");

										// A blank note date adds no date; a date that fails to
										// parse adds an empty string.
										if (note.date != null && note.date.trim().length() > 0) {
											String noteDate = "";
											try {
												Date dt = sdfNote.parse(note.date);
												noteDate = sdfDestNote.format(dt);
											} catch (ParseException e) {
												e.printStackTrace();
											}
											sb.append(noteDate);
										}
										sb.append("</p>");

										// Separators go only between notes: with 3 notes they
										// follow the notes at i = 0 and i = 1.
										if ((i + 1) != noteSize) {
											sb.append(".............................................................................");
										}
									}
									System.out.println("----NOTE EMAIL----------" + sb.toString());

									Intent emailIntent = new Intent(Intent.ACTION_SEND);
									emailIntent.setType("plain/text");
									emailIntent.putExtra(Intent.EXTRA_SUBJECT, UtilClass.CURRENT_EVENT_NAME_GA+": Session Notes");
									// Html.fromHtml turns the markup into styled text for the
									// email body.
									emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(sb.toString()));
									// If no app can handle the chooser, the
									// ActivityNotFoundException is caught and a toast is shown.
									startActivity(Intent.createChooser(emailIntent, "Send mail..."));
								}
							}
						} catch (ActivityNotFoundException ex) {
							Toast.makeText(getActivity(), R.string.no_email_client, Toast.LENGTH_SHORT).show();
						}
					}
					break;
					
			default:
				break;
		}
	}
	
	
	/**
	 * Returns null for null, blank or unparseable input and swallows any parse exception; the sort
	 * comparator relies on that null.
	 */
	private Date parseNoteDate(String date) {
		if (date == null || date.trim().length() == 0) {
			return null;
		}
		try {
			return sdf.parse(date);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * "&" is replaced first so the "&" in later entities is not escaped again: "a<b&c" becomes
	 * "a&lt;b&amp;c". A null result is appended as the text "null".
	 */
	private String escapeNoteText(String text) {
		if (text == null) {
			return null;
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Colours the footer's two titles with the event font colour and tints the email icon with the
	 * icon colour.
	 */
	public  void branding(View footerView)
	{
		((TextView)footerView.findViewById(R.id.tv_shareEmail_title)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		((TextView)footerView.findViewById(R.id.tv_sessioninfo_resources_title)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		
		((ImageView)footerView.findViewById(R.id.iv_icon_email)).setColorFilter(((MainHome_Activity)getActivity()).util.currentevents.Branding.getIconback());
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Like Survey_Fragment, clears the private child-manager field after detach and
			// rethrows any reflection failure as a RuntimeException.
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
