/*
 * Lists the current event's attendees, optionally limited to one company, with a live text search
 * and a bottom dialog of A–Z buttons that jump to a letter. onCreateView runs a fixed order:
 * widget lookup, database reads (which fill the list and the static UtilClass.quicKScroll letter
 * map), header and dialog setup, listener wiring, then the first adapter. Tapping a row stores the
 * attendee on the host activity and opens MeetingDateChooserFragment. onResume and onStop switch
 * the activity's shared home button, banner and footer between this screen's look and the default
 * one.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.DataAttende;
import ws.e2m.inerativa.adapters.MeetingAttendeePaginationAdapter;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.MeetingConfigurationAttendee;
import ws.e2m.inerativa.models.RowLayoutFilter;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class MeetingAttendeesFragment extends Fragment implements OnClickListener, ChangeBrand {
	
	private MainHome_Activity activity;
	private View vw_root;
	private TextView tv_header;
	private RelativeLayout include_banner;
	private LinearLayout include_footer;
	private ImageView iv_toggle;
	private ListView lv_attendee;
	private MeetingConfigurationAttendee meetingConfigurationAttendee;
	private ArrayList<Attendee> mlist_attendee;
	private RelativeLayout rl_no_result;
	private EditText edtxt_search;
	private InputMethodManager imm;
	private TextView tv_abc;
	private Dialog filterDialog;
	private String mcompany;
	private String displayFormat;
	
	
	DisplayImageOptions options; 
	// Create global configuration and initialize ImageLoader with this configuration
	ImageLoader imageLoader;
	
	@Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // IMAGE LOADING CONFIGURATION
      	options = new DisplayImageOptions.Builder()
  				.showImageForEmptyUri(R.drawable.no_speaker_attende)
  				.showImageOnFail(R.drawable.no_speaker_attende)
  				.cacheOnDisk(true)
  				.cacheInMemory(true)
  				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
  				.bitmapConfig(Bitmap.Config.RGB_565)
  				.considerExifParams(true)
  				.displayer(new FadeInBitmapDisplayer(300)).build();

      	imageLoader = ImageLoader.getInstance();
      	imageLoader.init(ImageLoaderConfiguration.createDefault(((MainHome_Activity) getActivity())));
    }
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		vw_root = inflater.inflate(R.layout.fragment_meeting_attendees, container, false);
		initUI();
		initDB();
		initData();
		search();
		clickViews();
		populateList();
		branding(vw_root);
		return vw_root;
	}

	private void initUI() {
		activity = ((MainHome_Activity) getActivity());
		tv_header = (TextView) getActivity().findViewById(R.id.txt_topHeading);// common header
		iv_toggle = (ImageView) getActivity().findViewById(R.id.btn_home);//common home button
		lv_attendee = (ListView) vw_root.findViewById(R.id.lv_attendee);
		
		include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
		include_footer = (LinearLayout) getActivity().findViewById(R.id.include_footer);
		rl_no_result = (RelativeLayout) vw_root.findViewById(R.id.rl_no_result);
		edtxt_search = (EditText) vw_root.findViewById(R.id.edtxt_search);
		tv_abc = (TextView) vw_root.findViewById(R.id.txt_abc);
		tv_abc.setVisibility(View.VISIBLE);
		// The static letter map is shared across screens, so it is emptied here; initDB rebuilds
		// it. If the attendee list is null it stays empty and every letter in the dialog is greyed
		// out.
		UtilClass.quicKScroll.clear();
		
	}

	private void initData() {
		// meetingConfigurationAttendee is loaded in initDB, so initData must run after it; when
		// the value is null the shared header keeps whatever text it already had.
		if(meetingConfigurationAttendee!=null){
			tv_header.setText(meetingConfigurationAttendee.HeaderMeetingScreenText);
		}
		imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// mutate() gives this field its own copy of the background drawable, so the black tint
		// doesn't spread to other views built from the same resource.
		edtxt_search.getBackground().mutate().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
		// The dialog is built once per view creation and reused; openSlidingFilter refills its
		// letter row on every open.
		filterDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
		filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		filterDialog.setContentView(R.layout.demo);
		filterDialog.setCancelable(true);
		filterDialog.setCanceledOnTouchOutside(true);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onStop: while this screen is visible the shared home button shows a back
		// arrow and the banner and footer are hidden, and onStop puts them back.
		iv_toggle.setImageResource(R.drawable.back);
		include_banner.setVisibility(View.GONE);
		include_footer.setVisibility(View.GONE);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		iv_toggle.setImageResource(R.drawable.home);
		include_banner.setVisibility(View.VISIBLE);
		include_footer.setVisibility(View.VISIBLE);
	}

	private void clickViews() {
		// iv_toggle belongs to the activity, so this replaces any click listener set earlier; a
		// tap then goes to onClick and calls onBackPressed.
		iv_toggle.setOnClickListener(this);
		tv_abc.setOnClickListener(this);
		
	}

	private void initDB() {
		
		Bundle bundle = getArguments();
		// COMPANY is optional; when it is missing, mcompany stays null and is passed to the
		// company query as null.
		if (bundle != null) {
			if(bundle.containsKey("COMPANY")){
				mcompany= bundle.getString("COMPANY");
			}
		}
		
		// All four reads happen between one open and close; getSelectedPosition later reads a
		// setting outside this bracket.
		activity.databaseHandler.open();
		meetingConfigurationAttendee = activity.databaseHandler.getMeetingConfigurationAttendee(activity.util.currentevents.eventID);
		mlist_attendee = activity.databaseHandler.getAllAttendeeByCompany(activity.util.currentevents.eventID,activity.util.user.userID,mcompany);
		displayFormat = activity.databaseHandler.getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"),activity.util.currentevents.eventID);
		String lsortBy = activity.databaseHandler.getSettingValuebyName(String.valueOf("settings_sortinggrouping_attendees_sortby"),activity.util.currentevents.eventID);
		activity.databaseHandler.close();
		if(mlist_attendee !=null){
			
			DataAttende dt = new DataAttende(mlist_attendee,lsortBy);
		    List<Pair<String, List<Attendee>>> all = dt.getAllData();
		    int k =0;
		    UtilClass.quicKScroll.clear();
		    // map each group's first letter to the list index where that group starts
		    for(int i=0;i<all.size();i++){
		    	if(i==0){
		    		UtilClass.quicKScroll.put(all.get(i).first, i);
		    	}else{
		    		List<Attendee> lp = all.get(i-1).second;
		    		k=k+ lp.size();
		    		UtilClass.quicKScroll.put(all.get(i).first, k);
		    	}
		    }
		}
	}
	
	
	
	private void populateList() {
		
		// The adapter gets the full list and its size; a null or empty list shows the no-result
		// panel instead.
		if(mlist_attendee !=null && mlist_attendee.size()>0){
			lv_attendee.setVisibility(View.VISIBLE);
			lv_attendee.setAdapter(new MeetingAttendeePaginationAdapter(getActivity(),mlist_attendee, mlist_attendee.size(),displayFormat));
			rl_no_result.setVisibility(View.GONE);
		}else{
			lv_attendee.setVisibility(View.GONE);
			rl_no_result.setVisibility(View.VISIBLE);
		}
		
		// The listener is set even when the list is hidden. It reads the row from the current
		// adapter, so after a search the position points into the filtered list.
		lv_attendee.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i,  long l) {
				Attendee attendee = ((Attendee)lv_attendee.getAdapter().getItem(i));
		    	// If the adapter returns null, the activity keeps its previous currentAttendee.
		    	if(attendee !=null){
		    		activity.currentAttendee = attendee;
		    	}
		    	// The static date and location lists are emptied so the date chooser starts fresh;
		    	// TYPE "Attendee" is the argument it receives.
		    	UtilClass.mMeetingDateList.clear();
		    	UtilClass.mMeetingLocationList.clear();
		    	Bundle bundle = new Bundle();
				bundle.putString("TYPE", "Attendee");
				MeetingDateChooserFragment meetingDateChooserFragment = new MeetingDateChooserFragment();
				activity.util.startFragment(MeetingAttendeesFragment.this, meetingDateChooserFragment, "meetingDateChooserFragment", bundle );
			}
		});
	}
	
	@Override
	public void branding(View view) {
		// Colours the letter-jump button with the event's header bar colour.
		tv_abc.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_home:
				activity.onBackPressed();
				break;
			case R.id.txt_abc:
				openSlidingFilter();
				// Clearing the search makes the text watcher restore the full list. Letter jumps
				// compute positions in mlist_attendee, so they only line up with the full list.
				edtxt_search.setText("");
				imm.hideSoftInputFromWindow(edtxt_search.getWindowToken(), 0);
				break;
				
			default:
				break;
		}
	}

	
	
	private void search() {
		edtxt_search.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The handler returns false so the EditText still handles the touch itself, for
				// example to place the cursor, after focus and the keyboard are forced.
				edtxt_search.requestFocus();
	            edtxt_search.setFocusableInTouchMode(true);
	            imm.showSoftInput(edtxt_search, InputMethodManager.SHOW_FORCED);
				return false;
			}
		});
		
		edtxt_search.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the keyboard's search action is consumed, and it just hides the keyboard;
				// the filter has already been applied while typing. Other actions return false and
				// get default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (getActivity().getCurrentFocus() != null) {
						imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),	0);
					}
					handled = true;
				}
				return handled;
			}
		});

		edtxt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {

				// Filtering runs on every keystroke and builds a new adapter each time. An
				// attendee matches when the lowercased, trimmed query is a substring of the name,
				// company or designation. The else-if chain adds each attendee at most once: "ac"
				// matches name "Jack" and is added once, even if the company also contains "ac".
				String str_search = s.toString();
				ArrayList<Attendee> tempList = new ArrayList<Attendee>();	
				if (!UtilClass.isNullOrBlank(str_search)) {

					str_search = str_search.toLowerCase().trim();
					if (mlist_attendee != null) {
						lv_attendee.setVisibility(View.VISIBLE);
						for (int i = 0; i < mlist_attendee.size(); i++) {
							
							Attendee attendee;
							attendee = mlist_attendee.get(i);

							if (attendee.attendeeName.toLowerCase().indexOf(str_search) > -1) {
								tempList.add(attendee);

							} else if (attendee.company.toLowerCase().indexOf(str_search) > -1) {
								tempList.add(attendee);

							} else if (attendee.designation.toLowerCase().indexOf(str_search) > -1) {
								tempList.add(attendee);
							}
						}
					}
				} else {
					
					// A blank or whitespace-only query shows the whole list again.
					if (mlist_attendee != null) {
						tempList.addAll(mlist_attendee);
					}
				}

				if (!tempList.isEmpty()) {
					lv_attendee.setVisibility(View.VISIBLE);
					lv_attendee.setAdapter(new MeetingAttendeePaginationAdapter(getActivity(), tempList,tempList.size(),displayFormat));
					rl_no_result.setVisibility(View.GONE);
				} else {
					lv_attendee.setVisibility(View.GONE);
					rl_no_result.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	/**
	 * Returns the index in mlist_attendee of the first attendee whose last name (when the sort
	 * setting is "1") or first name starts with the given letter, ignoring case. If nothing
	 * matches it returns 0, which scrolls to the top. The sort setting is read from the database
	 * again for every attendee checked.
	 */
	private int getSelectedPosition(String nameStartsWith) {
		int pos = 0;
		if(mlist_attendee!=null && !mlist_attendee.isEmpty())
		{
			for (Attendee atten : mlist_attendee)
			{
				if((((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("settings_sortinggrouping_attendees_sortby"),((MainHome_Activity) getActivity()).util.currentevents.eventID)).equalsIgnoreCase("1")){
					// The trimmed-empty check comes before substring(0, 1), which would throw on
					// an empty name.
					if(!atten.lastName.trim().isEmpty() && atten.lastName.trim().substring(0, 1).toUpperCase().equalsIgnoreCase(nameStartsWith))
					{
						pos = mlist_attendee.indexOf(atten);
						break;
					}
				}else{
				if(!atten.firstName.trim().isEmpty() && atten.firstName.trim().substring(0, 1).toUpperCase().equalsIgnoreCase(nameStartsWith))
				{
					pos = mlist_attendee.indexOf(atten);
					break;
				}
				}
			}
		}
		return pos;
	}
	
	
	@SuppressLint("NewApi")
	protected void openSlidingFilter() {
		
		final String prgmNameList[] = { "A", "B", "C", "D", "E", "F", "G", "H","I", "J", "K", "L", "M", "N", "O", "P", "Q","R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

		final RowLayoutFilter row_main = (RowLayoutFilter) filterDialog.findViewById(R.id.row_main);
		// The dialog is reused, so old buttons are removed first; without this each open would
		// append another 26 letters and icon.
		row_main.removeAllViews();
		// Each cell is a square one twelfth of the device width; on a 1080-pixel-wide screen that
		// is 90 by 90 pixels.
		int heightwidth = UtilClass.getDeviceWidth(getActivity().getApplicationContext()) / 12;
		LinearLayout.LayoutParams lpIv = new LinearLayout.LayoutParams(heightwidth,heightwidth);
		ImageView imgFilter = new ImageView(getActivity());
		imgFilter.setLayoutParams(lpIv);
		imgFilter.setImageResource(R.drawable.clear_filter);
		imgFilter.setColorFilter(activity.util.currentevents.Branding.getIconback());
		imgFilter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				lv_attendee.setSelection(0);
				filterDialog.dismiss();
			}
		});

		for (int i = 0; i < prgmNameList.length; i++) {
			LinearLayout.LayoutParams lptv = new LinearLayout.LayoutParams(heightwidth,heightwidth);
			final TextView tv = new TextView(getActivity());
			tv.setLayoutParams(lptv);
			tv.setGravity(Gravity.CENTER);
			GradientDrawable shape = new GradientDrawable();
			// A large corner radius rounds the bordered square into a ring, and the stroke is 5
			// pixels in the event's icon colour.
			shape.setCornerRadius(270);
			shape.setStroke(5, activity.util.currentevents.Branding.getIconback());
			// Letters that have a group in the quick-scroll map get the branded ring and text
			// colour; the rest get a faded circle and light grey text.
			if (UtilClass.quicKScroll.get(prgmNameList[i]) != null) {
				tv.setBackground(shape);
				
				tv.setText(prgmNameList[i]);
				tv.setTextColor(activity.util.currentevents.Branding.getIconback());
			} else {
				
				tv.setBackground(getActivity().getResources().getDrawable(R.drawable.circullar_fade));
				
				tv.setText(prgmNameList[i]);
				tv.setTextColor(getResources().getColor(R.color.greylight));
			}
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The same map check runs again at tap time, so grey letters do nothing and
					// the dialog stays open.
					if (UtilClass.quicKScroll.get(tv.getText()) != null) {
						String str = tv.getText().toString();
						lv_attendee.setSelection(getSelectedPosition(str));
						filterDialog.dismiss();
					}
				}
			});
			row_main.addView(tv);
		}
		// The clear-filter icon sits after Z and jumps back to the first row.
		row_main.addView(imgFilter);

		TextView tv_cancel = (TextView) filterDialog.findViewById(R.id.filter_cancel);
		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				filterDialog.dismiss();
			}

		});
		Window window = filterDialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		// The dialog sits at the bottom of the screen at full width and content height, with no
		// dimming of the list behind it, so the list stays fully visible.
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		wlp.dimAmount = 0.0f;
		wlp.gravity = Gravity.BOTTOM;
		wlp.width = LayoutParams.FILL_PARENT;
		wlp.height = LayoutParams.WRAP_CONTENT;
		window.setAttributes(wlp);
		filterDialog.getWindow().setWindowAnimations(R.style.dialog_animation);
		filterDialog.show();
	}
}
