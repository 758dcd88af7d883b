/*
 * Shows a searchable list of attendees for the current event, optionally narrowed by an
 * "ATTENDEES" argument that is passed to the database query. onCreate prepares the image options
 * and the shared image loader. onCreateView wires the home button, the search box and row taps,
 * applies branding, and then createAttendeeList loads attendData and sets the first adapter. Each
 * edit of the search text filters attendData into a new adapter. Tapping a row stores the attendee
 * on the host activity and opens either the user's own profile or the attendee detail screen, and
 * the code assumes the host is MainHome_Activity.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.adapters.AttendeListAdapter;
import ws.e2m.main.adapters.AttendesListAdapter;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class SessionOnlineAttendee_Fragment extends Fragment implements
		View.OnClickListener, ChangeBrand {

	private LayoutInflater li;
	private ListView lstattendView;
	private View v;
	private DataBaseHandler dbHandler;
	private ImageView homebtn;
	private InputMethodManager imm;
	private View view;
	/**
	 * Full result of the last database load; search filtering only reads it, so clearing the
	 * search text shows every loaded attendee again.
	 */
	private ArrayList<Attendee> attendData;
	private EditText edtxt_search;
	private LinearLayout ll_no_result;
	 public AppPreferences pref;
	private TextView tv_taplink, tv_webview;

	boolean isDetailClick = false;

	DisplayImageOptions options;
	ImageLoader imageLoader;
	/**
	 * Stays null unless the "ATTENDEES" argument is present and non-empty, and is handed unchanged
	 * to getAllAttendee as a filter.
	 */
	String strAttendee;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing or failing image URL shows the no_speaker_attende placeholder; RGB_565 and
		// power-of-two sampling keep bitmaps small, images are cached in memory and on disk, and
		// each one fades in over 300 ms.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.no_speaker_attende)
		.showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true)
		.cacheInMemory(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)

				.displayer(new FadeInBitmapDisplayer(300)).build();
		imageLoader = ImageLoader.getInstance();
		// The default configuration is built from the host activity, so the cast fails if the
		// fragment is hosted elsewhere.
		imageLoader.init(ImageLoaderConfiguration
				.createDefault((MainHome_Activity) getActivity()));

	}

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.attendes_list_screen, container, false);
		dbHandler=DataBaseHandler.getInstance(getActivity());
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// get home button
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		
		
		((TextView) getActivity().findViewById(R.id.txt_topHeading)).setText("Checked-in attendees");

		
		
		
		RelativeLayout rl_main_checkdin_attendee = (RelativeLayout) view.findViewById(R.id.rl_main_checkdin_attendee);
		((MainHome_Activity) getActivity()).setBackground(rl_main_checkdin_attendee);
		
		// On tablets the fragment's own header is hidden; branding still colours it, so the view
		// must still exist in the layout.
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			RelativeLayout headerView = (RelativeLayout) view
					.findViewById(R.id.include_header);

			headerView.setVisibility(View.GONE);
			
		}
		
		Bundle bundle = getArguments();
		if (bundle != null
				&& bundle.containsKey("ATTENDEES")) {
			// A null or empty value is treated the same as a missing key.
			if (bundle.getString("ATTENDEES") != null
					&& bundle.getString("ATTENDEES").length() > 0) {
				strAttendee = bundle
						.getString("ATTENDEES");
				 
			}
		}
		
		view.findViewById(R.id.ll_noattende).setVisibility(View.GONE);
		lstattendView = (ListView) view.findViewById(R.id.lv_attendes_list);
		lstattendView.setVisibility(View.VISIBLE);
		li = LayoutInflater.from(getActivity());
		v = li.inflate(R.layout.footer, null);
		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) v.findViewById(R.id.tv_webview);
		
	    ll_no_result = (LinearLayout) view.findViewById(R.id.ll_noattende);
	    
	    edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);
	    // The search key only hides the keyboard and returns true so the action is consumed;
	    // filtering itself happens in the TextWatcher on every change.
	    edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

		        @Override
		        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		                boolean handled = false;
		                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
		                		if (getActivity().getCurrentFocus()!=null) {
		                			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
								}
		                        handled = true;

		                }

		                return handled;
		        }
		});
	    
	    edtxt_search.addTextChangedListener (new TextWatcher() {

        	// For input " Ann " the query becomes "ann", and an attendee named "Joanna" matches by
        	// name; the else-if chain adds each attendee at most once even if several fields
        	// match. Blank input copies all of attendData instead. If attendData is null, the
        	// result is empty and the no-result view is shown.
        	public void onTextChanged(CharSequence s, int start, int before, int count) {
        		String str=s.toString();
				ArrayList<Attendee> tempList = new ArrayList<Attendee>();
       	     
       			if (!UtilClass.isNullOrBlank(str))
    			 {
       				str=str.toLowerCase().trim();
       				if (attendData!=null) {
	       				lstattendView.setVisibility(View.VISIBLE);
	       				ll_no_result.setVisibility(View.GONE);
	       				
	       				 for (int i = 0; i < attendData.size(); i++) {
	       					 Attendee spk = attendData.get(i);
	       					 // attendeeName, company and designation must be non-null here, or
	       					 // toLowerCase throws.
	       					 if (spk.attendeeName.toLowerCase().indexOf(str)>-1) {
								tempList.add(spk);
							}
	       					else if (spk.company.toLowerCase().indexOf(str)>-1) {
								tempList.add(spk);
							}
	       					 else if (spk.designation.toLowerCase().indexOf(str)>-1) {
								tempList.add(spk);
							}
						}
       				}
    			 }
    			else
    			{
    				 if (attendData!=null) {
    					 tempList.addAll(attendData);
                     }
    			 }
       			
       			
       			if(!tempList.isEmpty()){
						ll_no_result.setVisibility(View.GONE);
						lstattendView.setVisibility(View.VISIBLE);
						
						// Sort and name-format settings are read again from the database on each
						// edit that has matches, and filtered results use AttendeListAdapter
						// rather than the adapter set at load time.
						String sortBy=((MainHome_Activity)getActivity()).databaseHandler.getSettingValuebyName( String.valueOf("settings_sortinggrouping_attendees_sortby") , ((MainHome_Activity)getActivity()).util.currentevents.eventID);
						String displayFormat=((MainHome_Activity)getActivity()).databaseHandler.getSettingValuebyName( String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat") , ((MainHome_Activity)getActivity()).util.currentevents.eventID);

						lstattendView.setAdapter(new AttendeListAdapter(SessionOnlineAttendee_Fragment.this, tempList, false,sortBy,displayFormat));
				 }
				 else
				 {
					lstattendView.setVisibility(View.GONE);
					ll_no_result.setVisibility(View.VISIBLE);
				 }
       			
       		
    		}

    		public void beforeTextChanged(CharSequence s, int start,
    				int count, int after) {
    		}

    		public void afterTextChanged(Editable s) {				
    		}

    });
	    
	    // check user selected any item.
	    
		lstattendView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterview, View v,
							int position, long id) {

						if (position > -1) {

							// The item comes from whichever adapter is current, so after a search
							// the position refers to the filtered list, not to attendData.
							Attendee attendee = (Attendee) lstattendView
									.getAdapter().getItem(position);
							if (attendee != null) {

								System.out.println("----------ATTENDEE ID:-----"
										+ attendee.attendeeID);

								isDetailClick = true;

								((MainHome_Activity) getActivity()).currentAttendee = attendee;
								
								if (getActivity().getCurrentFocus()!=null) {
									imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
								}
								
								// if current attendee is the user then open
								// the user's own profile.

								if (((MainHome_Activity) getActivity()).util.user != null
										&& ((MainHome_Activity) getActivity()).util.user.userID
												.trim().length() > 0
										&& ((MainHome_Activity) getActivity()).util.user.userID
												.equalsIgnoreCase(attendee.attendeeID)) {
									// The user's own entry (non-blank userID matched
									// case-insensitively) opens MyProfile_Fragment. Tablets show
									// it in the detail pane, and phones switch to it through
									// startFragment.
									if (((MainHome_Activity) getActivity()).util.isTablet) {
										((MainHome_Activity) getActivity()).util
												.startTabletDetailsFragment(((MainHome_Activity) getActivity()),
														new MyProfile_Fragment(),
														"MyProfile_Fragment",true,true);
									} else {
										((MainHome_Activity) getActivity()).util
												.startFragment(SessionOnlineAttendee_Fragment.this,
														new MyProfile_Fragment(),
														"MyProfile_Fragment");
									}

								} else {

									// Every other attendee opens AttendesDetail_Fragment, using
									// the same tablet and phone split.
									Fragment fragment = new AttendesDetail_Fragment();
									if (((MainHome_Activity) getActivity()).util.isTablet) {
										((MainHome_Activity) getActivity()).util
												.startTabletDetailsFragment(((MainHome_Activity) getActivity()),
														fragment,
														"AttendesDetail_Fragment",true,true);
									} else {
										((MainHome_Activity) getActivity()).util
												.startFragment(SessionOnlineAttendee_Fragment.this,
														fragment,
														"AttendesDetail_Fragment");
									}

								}
							}

						}

					}
				});

		branding(view);
		// Runs after all listeners are set, so the first adapter is in place before the user can
		// type or tap.
		createAttendeeList();

		return view;
	}

	

	
	
	/**
	 * Opens dbHandler, loads attendees for the current event filtered by strAttendee, then closes
	 * it. A null result becomes an empty list so the search loop can iterate it. On SQLException
	 * no adapter is set, and attendData keeps its previous value, which may be null.
	 */
	private void createAttendeeList() {
		
		try {
		dbHandler.open();
		attendData=dbHandler.getAllAttendee(((MainHome_Activity) getActivity()).util.currentevents.eventID,strAttendee);
		dbHandler.close();
		if (attendData == null) {
			attendData = new ArrayList<Attendee>();
		}
		
		// The display format is read through the activity's databaseHandler, not the dbHandler
		// that was just closed.
		String displayFormat=((MainHome_Activity)getActivity()).databaseHandler.getSettingValuebyName( String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat") , ((MainHome_Activity)getActivity()).util.currentevents.eventID);
		lstattendView.setAdapter(new AttendesListAdapter(
				getActivity(),
				android.R.layout.simple_list_item_1,
				attendData, imageLoader,
				options,false,displayFormat));
		}
		catch (SQLException e) {
		}	
		

	}

	

	/**
	 * Only the home button is handled, and it calls the activity's toggle().
	 */
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;

		}
	}

	/**
	 * Colours the fragment header and the activity header with the event's top-bar colour, and the
	 * title container and search button with its font colour. Any of these views missing from its
	 * layout throws NullPointerException.
	 */
	public void branding(View view) {
		
		RelativeLayout topbarView = (RelativeLayout) view
				.findViewById(R.id.include_header);
		topbarView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());
		
		RelativeLayout phoneheaderView = (RelativeLayout) getActivity().findViewById(
				R.id.include_header);
		phoneheaderView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());

		RelativeLayout buttonView = (RelativeLayout) view
				.findViewById(R.id.rl_title_container);
		buttonView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getFont());

		Button btnsearch = (Button) view.findViewById(R.id.btn_search);
		btnsearch.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getFont());

		
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Uses reflection to set the support Fragment's private mChildFragmentManager to null on
		// detach, so a later attach does not reuse a child manager tied to the old activity. If
		// the field name is absent or inaccessible, detaching throws a RuntimeException.
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}


}
