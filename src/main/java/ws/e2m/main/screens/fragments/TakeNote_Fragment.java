/*
 * Lists the user's notes for one session from the local database in date order and offers a footer
 * that emails every listed note as HTML. The session comes from the "SESSIONID" argument, and the
 * list is read once in onCreateView through createNoteList. Header controls (home, heading, right
 * button) live in the activity's layout and are reused, so btn_right is shown on resume and hidden
 * on stop. Tapping a note or an add button opens AddNote_Fragment with IDs in a Bundle; a tapped
 * note opens in a detail pane on tablets.
 */
package ws.e2m.main.screens.fragments;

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

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.NoteAdapter;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Note;
import ws.e2m.main.models.Session;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class TakeNote_Fragment extends Fragment implements View.OnClickListener,ChangeBrand
{
	private ImageView homebtn;
	private ImageView addNotebtn,btn_right;
	private TextView tv_taplink,tv_webview;
	
	private LinearLayout ll_shareEmail,ll_no_result;
	
	/**
	 * sessionID stays null unless a non-empty "SESSIONID" argument is given; it is passed as is to
	 * the database queries and to AddNote_Fragment.
	 */
	String userID,sessionID;

	/**
	 * Filled and sorted by createNoteList; the email footer builds its text from this same list.
	 */
	ArrayList<Note> dataObject ;

	private ListView listview;
	
	DataBaseHandler dbHandler;
	
	NoteAdapter noteAdapter;
	public AppPreferences pref;
	
	boolean isDetailClick = false;
	
	UtilClass util = UtilClass.getInstance();// Utility Class
	/**
	 * Date formatter will formatted to yyyy-MM-dd HH:mm.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm");
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.takenote_screen, container, false);

		RelativeLayout inca = (RelativeLayout) view.findViewById(R.id.include_header);
		inca.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		
		// Looked up in the activity, not in this fragment's view, so these header controls are
		// shared with the activity; btn_right gets the add icon and this fragment as its listener.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		
		TextView txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		
		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
		
		txt_topHeading.setText(R.string.take_note_title);
		
		btn_right = (ImageView) getActivity().findViewById(R.id.btn_right);
		btn_right.setImageResource(R.drawable.btn_title_add);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setOnClickListener(this);
		
		// On tablets the fragment's own header include is hidden.
		if(((MainHome_Activity)getActivity()).util.isTablet)
		   inca.setVisibility(View.GONE);
		

		if(((MainHome_Activity)getActivity()).util.user!=null)
			userID = ((MainHome_Activity)getActivity()).util.user.userID;
		
		dbHandler = DataBaseHandler.getInstance(getActivity());
		
		((MainHome_Activity)getActivity()).setNotificationLayout(0);
		
		Bundle bundle = getArguments();
		// A missing bundle, missing key or empty value leaves sessionID unchanged.
		if (bundle != null)
		{
			if(bundle.containsKey("SESSIONID"))
			{
				String _sessionID = bundle.getString("SESSIONID");
				
				if(_sessionID!=null && _sessionID.length()>0)
					sessionID = _sessionID;
			}
		}
		
		addNotebtn = (ImageView) view.findViewById(R.id.iv_add_note_btn);
		addNotebtn.setOnClickListener(this);
		
		RelativeLayout rl_main_take_note = (RelativeLayout) view.findViewById(R.id.rl_main_take_note);
		((MainHome_Activity)getActivity()).setBackground(rl_main_take_note);
		
		
		View footerView =  LayoutInflater.from(getActivity()).inflate(R.layout.take_note_more, null);
		ll_shareEmail = (LinearLayout)footerView.findViewById(R.id.ll_shareEmail);
		ll_shareEmail.setOnClickListener(this);
		
		listview = (ListView)view.findViewById(R.id.lv_taknote_notelist);
		// Added before createNoteList sets an adapter, which ListView requires on older Android
		// releases.
		listview.addFooterView(footerView);
		
		tv_taplink = (TextView)footerView.findViewById(R.id.tv_taplink);
		tv_webview = (TextView)footerView.findViewById(R.id.tv_webview); 
		
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterview, View v,int position, long id)
			{
				if (position > -1)
				{
					Note note = (Note) listview.getAdapter().getItem(position);

					// The footer row also reaches this listener, and getItem returns null for it,
					// so this check keeps footer taps from opening the editor.
					if (note != null)
					{
						// Only a logged-in user can open an existing note; the bundle copies the
						// note's own IDs and text for the editor.
						if(((MainHome_Activity)getActivity()).util.user !=null)
						{
							System.out.println("----------NOTE ID:-----" + note.noteID);

							isDetailClick = true;
							
							Bundle bndl = new Bundle();
							bndl.putString("NOTEID", note.noteID);
							bndl.putString("USERID", note.userID);
							bndl.putString("SESSIONID", note.sessionID);
							bndl.putString("NoteMsg",note.description);
							
							AddNote_Fragment addNote_Fragment = new AddNote_Fragment();
							addNote_Fragment.setArguments(bndl);
							
							// On tablets the editor opens in the activity's detail pane; on phones
							// it replaces this fragment through startFragment.
							if(((MainHome_Activity)getActivity()).util.isTablet)
							{
								((MainHome_Activity)getActivity()).util.startTabletDetailsFragment((MainHome_Activity)getActivity(), addNote_Fragment, "AddNote_Fragment",true,true);
							}
							else
							{
								((MainHome_Activity)getActivity()).util.startFragment(TakeNote_Fragment.this,addNote_Fragment, "AddNote_Fragment");	
							}
						}
					}
				}
			}
		});
		
		branding(footerView);

		createNoteList();

		// The activity's own header is recolored as well as this fragment's, since both may be
		// visible.
		RelativeLayout ra = (RelativeLayout) getActivity().findViewById(R.id.include_header);
		ra.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl_title_container);
		rl.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		tvTitle.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		
		return view;
	}

	/**
	 * Holds the database open only around the getAllNote query for the current event, user and
	 * session, then sorts and shows the result or the no-result layout.
	 */
	private void createNoteList()
	{
		MyApplication.setScreenNameGa((MainHome_Activity)getActivity(), "Note List");
		FlurryAgent.logEvent(((MainHome_Activity)getActivity()).util.currentevents.eventName+":session note");
		
		dbHandler.open();
		dataObject = dbHandler.getAllNote(((MainHome_Activity)getActivity()).util.currentevents.eventID,
				userID, sessionID);
		dbHandler.close();
		
		if(dataObject == null)
			dataObject = new ArrayList<Note>();
		else
		{
			Collections.sort(dataObject,new Comparator<Note>() 
	        {
				@Override
				public int compare(Note lhs, Note rhs) 
				{
					// Sorts oldest first; a blank or unparsable date on either side yields 0, and
					// since Collections.sort is stable such notes keep their stored order, e.g.
					// notes at 10:30 and 09:00 on one day end up 09:00 then 10:30.
					int result = 0;
					
					try 
	                { 
						if(lhs.date != null && lhs.date.trim().length()>0
								&& rhs.date != null && rhs.date.trim().length()>0)
						{
							Date aDate = sdf.parse(lhs.date);
							Date bDate = sdf.parse(rhs.date);
							
							result = aDate.compareTo(bDate); 
						}
	                } 
	                catch (Exception e) {} 
					
					return result;
				}
	        }); 
		}

		// With no notes the list stays hidden and no adapter is set, so only ll_no_result is
		// visible.
		if (dataObject.size() > 0)
		{
			listview.setVisibility(View.VISIBLE);
			ll_no_result.setVisibility(View.GONE);
			
			noteAdapter = new NoteAdapter(this, android.R.layout.simple_list_item_1, (ArrayList<Note>) dataObject);
			listview.setAdapter(noteAdapter);
		} 
		else
		{
			listview.setVisibility(View.GONE);
			ll_no_result.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume()
	{
		// Shows the shared right button again, since onStop hides it when another screen takes
		// over.
		ImageView b = (ImageView) getActivity().findViewById(R.id.btn_right);
		b.setVisibility(0);
		
		b.setVisibility(View.VISIBLE);

		super.onResume();

		((MainHome_Activity)getActivity()).setNotificationLayout(0);
	}

	@Override
	public void onPause() 
	{
		super.onPause();
		((MainHome_Activity)getActivity()).setNotificationLayout(28);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		try
		{
			FlurryAgent.onStartSession(getActivity(), ((MainHome_Activity)getActivity()).util.FLURY_API_KEY);
		}
		catch (Exception e)
		{
			  e.printStackTrace();
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
		try 
		{
			FlurryAgent.onEndSession(getActivity());
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		// Hides the shared right button so it is only visible while this fragment is started.
		ImageView b = (ImageView) getActivity().findViewById(R.id.btn_right);
		b.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;

		// Both add buttons open an empty AddNote_Fragment carrying only the user and session IDs;
		// unlike a note tap this always uses startFragment, even on tablets.
		case R.id.iv_add_note_btn:
		case R.id.btn_right:

			Bundle bndl = new Bundle();
			bndl.putString("USERID", userID);
			bndl.putString("SESSIONID", sessionID);

			AddNote_Fragment addNote_Fragment = new AddNote_Fragment();
			addNote_Fragment.setArguments(bndl);
			
			((MainHome_Activity) getActivity()).util.startFragment(TakeNote_Fragment.this,
					addNote_Fragment,"AddNote_Fragment");
			break;

		case R.id.ll_shareEmail:
			
			// Logged before the list check, so a tap with no notes is still counted.
			MyApplication.setGATracking(getActivity(), "Session", UtilClass.sessionName,
					"Tap on Email", null);

			if(dataObject != null && !dataObject.isEmpty())
			{
				 try
				 {
					 StringBuffer sb = new StringBuffer();
					 
					 if(dataObject != null && !dataObject.isEmpty())
					 {
						 dbHandler.open();
						 // The session is fetched for its title and start time; when it is null no
						 // email is built or sent.
						 Session session = dbHandler.getSessionByID(((MainHome_Activity)getActivity()).util.currentevents.eventID, sessionID);
						 dbHandler.close();
						 
						 SimpleDateFormat sdfDest = new SimpleDateFormat(((MainHome_Activity)getActivity()).util.currentevents.dateFormat+" HH:mm");
							
							if(session != null)
							{
								String sessionTitle = session.title;
								
								String date = "";
								
								try 
								{
									// Session start is parsed with sdf in the device time zone; on
									// failure date stays "", yet " - " is still appended below
									// when both start fields are non-blank.
									Date dt = sdf.parse(session.startDate + " " + session.startTime);
									date = sdfDest.format(dt);
								} 
								catch (ParseException e) 
								{
									e.printStackTrace();
								}
								
								int noteSize  = dataObject.size();
								
								//*This Sdf format used to parse date getting from database.
	                            SimpleDateFormat sdfNote =	new SimpleDateFormat( "yyyy-MM-dd HH:mm");
	                            // Note dates are read as GMT and shown in the device zone, so a
	                            // note stored at 10:00 appears as 12:00 on a device at GMT+2.
	                            sdfNote.setTimeZone(TimeZone.getTimeZone("GMT"));

	                          //*This sdfDestNote format used to create the date in the event's date format.
								SimpleDateFormat sdfDestNote = new SimpleDateFormat(((MainHome_Activity)getActivity()).util.currentevents.dateFormat+" HH:mm");

								TimeZone tz = TimeZone.getDefault();
								sdfDestNote.setTimeZone(tz);
								
								Note note;
								
								// Each note becomes one HTML paragraph headed by the session title
								// and start, followed by its description and converted date; the
								// dotted separator goes between notes but not after the last,
								// since i+1 equals noteSize there.
								for (int i = 0; i < noteSize; i++) 
								{
									note = dataObject.get(i);
									
									sb.append("<p style=\"font-family:Arial; size:16px;\"><strong>");
									sb.append("Session: ");
									sb.append(sessionTitle);
									
									if(session.startDate != null && session.startDate.trim().length()>0
										&& session.startTime.trim().length()>0)
									{
										sb.append(" - ");
										sb.append(date);
									}
									
									sb.append("</strong><br/>");
									
									sb.append(note.description);
									sb.append("<br/>");
									
									// A blank or null note date adds no date line; a parse failure
									// appends an empty string.
									if(note.date != null && note.date.trim().length()>0)
									{
										String noteDate="";
										try 
										{
											Date dt = sdfNote.parse(note.date);
											noteDate = sdfDestNote.format(dt);
										} 
										catch (ParseException e) 
										{
											e.printStackTrace();
										}
										
										sb.append(noteDate);
									}
									
									sb.append("</p>");
									
									if(i+1 != noteSize)
									{
										sb.append(".............................................................................");
									}
								}
								
								System.out.println("----NOTE EMAIL----------"+sb.toString());
								
								Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
								emailIntent.setType("plain/text");
								emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,util.CURRENT_EVENT_NAME_GA+": Session Notes");
								// Html.fromHtml turns the built markup into styled text, so mail
								// apps receive formatting rather than raw tags.
								emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(sb.toString()));
								startActivity(Intent.createChooser(
										emailIntent, "Send mail..."));
		                         
							}
					 }
			    } 
			    catch (ActivityNotFoundException ex) 
			    {
			    	// Shown when no app on the device can handle the send chooser.
			    	Toast.makeText(getActivity(),R.string.no_email_client, Toast.LENGTH_SHORT).show();
			    }
			}
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * Colors the share-email and resources titles with the event's font color and tints the email
	 * icon with its icon color; v must be the take_note_more footer holding those ids.
	 */
	public void branding(View v)
	{
		TextView tv_shareEmail_title = (TextView) v.findViewById(R.id.tv_shareEmail_title);
		tv_shareEmail_title.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		TextView tv_infoContact_title = (TextView) v.findViewById(R.id.tv_sessioninfo_resources_title);
		tv_infoContact_title.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		ImageView iv_emailIcon = (ImageView) v.findViewById(R.id.iv_icon_email);
		iv_emailIcon.setColorFilter((((MainHome_Activity)getActivity()).util.currentevents.Branding.getIconback()));
		
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		try {
		    // Sets the support Fragment's private mChildFragmentManager to null after detaching; a
		    // missing or unwritable field crashes with a RuntimeException.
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
