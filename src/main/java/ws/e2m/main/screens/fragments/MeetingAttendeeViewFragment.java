/*
 * Shows the attendee list for the current event, either by person or by company, with a search box
 * and an A–Z jump dialog, for picking whom to book a meeting with. When the view is created,
 * initDB reads the meeting configuration, both lists, the display and sort settings and a count,
 * all between open and close of the activity's database handler. It then builds a map from group
 * key to starting list position in UtilClass.quicKScroll. selectedTab (1 for names, 2 for
 * companies) decides which list setTab fills, colours and shows, and header clicks change it and
 * call setTab again. Typing filters the loaded lists in memory and swaps in new adapters, while
 * tapping a row opens a follow-up fragment through the activity's util with a bundle.
 */
package ws.e2m.main.screens.fragments;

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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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

import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.adapters.DataAttende;
import ws.e2m.main.adapters.MeetingAttendeePaginationAdapter;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.RowLayoutFilter;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Acts as its own click listener for the activity's toggle button, both tab headers and the A–Z
 * button, and answers ChangeBrand through branding(View), which paints the three header views in
 * the event's header-bar colour.
 */
public class MeetingAttendeeViewFragment extends Fragment implements View.OnClickListener, ChangeBrand   {
    private View vw_root;
    /**
     * Built once in initData and shown again on each A–Z tap; openSlidingFilter empties and
     * refills its letter row every time, so old letter views never pile up.
     */
    private Dialog filterDialog;
    /**
     * Set in initUI; initDB and every click handler dereference it, so initUI must run before
     * them.
     */
    private MainHome_Activity activity;
    private ListView lv_name, lv_company;
	private LinearLayout include_footer;
	private RelativeLayout rl_no_result;
	private RelativeLayout include_banner;
	private EditText edtxt_search;
    private MeetingConfigurationAttendee meetingConfigurationAttendee;
    private ArrayList<String> mlist_company;
    private ArrayList<Attendee> mlist_name;
    private String displayFormat;
    private TextView tv_name, tv_company, tv_header, tv_abc;
    private View vw_name, vw_company;
    private InputMethodManager imm;  
    private ImageView iv_toggle;
    /**
     * 1 means the name tab and 2 the company tab; every per-tab helper switches on this value and
     * ignores any other.
     */
    private int selectedTab = 1;
    private long attendeeCount = 0;
    
    DisplayImageOptions options;
    ImageLoader imageLoader;
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Rows whose image URI is empty or fails to load get the placeholder drawable, and images
    	// are cached on disk and in memory, decoded at power-of-two sample sizes as RGB_565 and
    	// faded in over 300 ms.
    	options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_speaker_attende)
                .showImageOnFail(R.drawable.no_speaker_attende)
                .cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) getActivity()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        vw_root = inflater.inflate(R.layout.fragment_meeting_attendee_view, container, false);
        // The order matters: initDB needs activity from initUI, initData needs the configuration
        // from initDB, setTab needs the lists, and the listeners set up by search and clickViews
        // use imm, which initData creates.
        initUI();
        initDB();
        initData();
        setTab();
        search();
        clickViews();
        branding(vw_root);
        return vw_root;
    }

    private void initUI() {
        activity = ((MainHome_Activity) getActivity());
        // The header title, toggle button, banner and footer belong to the host activity's layout,
        // so they are looked up through getActivity() rather than vw_root.
        tv_header = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        iv_toggle = (ImageView) getActivity().findViewById(R.id.btn_home);
        lv_name = (ListView) vw_root.findViewById(R.id.lv_name);
        lv_company = (ListView) vw_root.findViewById(R.id.lv_company);

        include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
        include_footer= (LinearLayout) getActivity().findViewById(R.id.include_footer);

        tv_name = (TextView) vw_root.findViewById(R.id.tv_name);
        vw_name = vw_root.findViewById(R.id.vw_name);
        tv_company = (TextView) vw_root.findViewById(R.id.tv_company);
        vw_company = vw_root.findViewById(R.id.vw_company);

        rl_no_result = (RelativeLayout) vw_root.findViewById(R.id.rl_no_result);
        edtxt_search = (EditText) vw_root.findViewById(R.id.edtxt_search);
        tv_abc = (TextView) vw_root.findViewById(R.id.txt_abc);

        UtilClass util = ((MainHome_Activity) getActivity()).util;
        // Empties the shared quick-scroll map so letters from an earlier list don't stay marked
        // active; initDB then fills it again.
        UtilClass.quicKScroll.clear();
    }

    private void initData(){
        if (meetingConfigurationAttendee != null) {
            // TabName is split on commas, the first part labelling the name tab and the second the
            // company tab; a value with no comma makes tabnames[1] throw
            // ArrayIndexOutOfBoundsException.
            String[] tabnames = meetingConfigurationAttendee.TabName.split(",");
            tv_name.setText(tabnames[0]);
            tv_company.setText(tabnames[1]);
            tv_header.setText(meetingConfigurationAttendee.HeaderMeetingScreenText);
        }

        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // mutate() gives this EditText its own background drawable, so the black tint doesn't
        // spread to other views sharing the same drawable state.
        edtxt_search.getBackground().mutate().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);

        // The dialog's layout must contain row_main and filter_cancel, because openSlidingFilter
        // looks both up in it.
        filterDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        filterDialog.setContentView(R.layout.demo);
        filterDialog.setCancelable(true);
        filterDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onResume() {
    	super.onResume();
        // While this screen is in front, the toggle shows a back arrow and the activity's banner
        // and footer are hidden; onStop reverses all three, so the two methods must change
        // together.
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
    
    private void clickViews(){
        iv_toggle.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        tv_company.setOnClickListener(this);
        tv_abc.setOnClickListener(this);
    }
    
    private void initDB() {
        // Every read below happens between open and close; any new query must also go before
        // close.
        activity.databaseHandler.open();
        meetingConfigurationAttendee = activity.databaseHandler.getMeetingConfigurationAttendee(activity.util.currentevents.eventID);
        mlist_name = activity.databaseHandler.getAllAttendeeForMeeting(activity.util.currentevents.eventID,activity.util.user.userID);
        displayFormat = activity.databaseHandler.getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"), activity.util.currentevents.eventID);
        String sortBy = activity.databaseHandler.getSettingValuebyName(String.valueOf("settings_sortinggrouping_attendees_sortby"), activity.util.currentevents.eventID);
        mlist_company = activity.databaseHandler.getAllAttendeeCompany(activity.util.currentevents.eventID,activity.util.user.userID);
        attendeeCount = activity.databaseHandler.fetchAttendeesCount(activity.util.currentevents.eventID);
        activity.databaseHandler.close();
        if (mlist_name != null) {
            // DataAttende groups the attendees by the sortBy setting, and getAllData returns the
            // groups in order as (key, members) pairs.
            DataAttende dt = new DataAttende(mlist_name, sortBy);
            List<Pair<String, List<Attendee>>> all = dt.getAllData();
            activity.util.quicKScroll.clear();
            // map each group's key to the list position where that group starts
            int k = 0;
            // k adds up the sizes of all earlier groups, so each key points to its first row;
            // groups A(3), B(2) and C(4) give A→0, B→3 and C→5.
            for (int i = 0; i < all.size(); i++) {
                if (i == 0) activity.util.quicKScroll.put(all.get(i).first, i);
                else {
                    List<Attendee> lp = all.get(i - 1).second;
                    k = k + lp.size();
                    activity.util.quicKScroll.put(all.get(i).first, k);
                }
            }
        }
    }

    private void brandingPerTabs(){
        // The selected tab's underline turns white while the other takes the event's header-bar
        // colour, so the two tabs always look different.
        switch (selectedTab) {
            case 1:
                vw_name.setBackgroundColor(getResources().getColor(R.color.white));
                vw_company.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
                break;

            case 2:
                vw_company.setBackgroundColor(getResources().getColor(R.color.white));
                vw_name.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
                break;

            default:
                break;
        }
    }

    /**
     * All three cases make the same three calls, but the helpers act only on 1 and 2, so case 3
     * changes nothing on screen.
     */
    private void setTab() {
        switch (selectedTab) {
            case 1:
                brandingPerTabs();
                populateListPerTabs();
            	visibilityPerTabs();
                break;

            case 2:
                brandingPerTabs();
                populateListPerTabs();
                visibilityPerTabs();
                break;

            case 3:
                brandingPerTabs();
                populateListPerTabs();
            	visibilityPerTabs();
                break;

            default:
                break;
        }
    }

    private void visibilityPerTabs(){
    	switch (selectedTab) {
		case 1:
            lv_company.setVisibility(View.GONE);
            tv_abc.setVisibility(View.VISIBLE);
		// A null or empty list hides the list and shows the no-result panel instead.
		if (mlist_name!=null && mlist_name.size()>0) {
			lv_name.setVisibility(View.VISIBLE);
			rl_no_result.setVisibility(View.GONE);}
		else {
			lv_name.setVisibility(View.GONE);
					rl_no_result.setVisibility(View.VISIBLE);
                    }
		break;
		case 2:
			lv_name.setVisibility(View.GONE);
            tv_abc.setVisibility(View.GONE);
		if (mlist_company!=null && mlist_company.size()>0) {
			lv_company.setVisibility(View.VISIBLE);
			rl_no_result.setVisibility(View.GONE);}
		else {
			lv_company.setVisibility(View.GONE);	
			rl_no_result.setVisibility(View.VISIBLE);}
		break;

		default:
			break;
		}
    }
  
  
  private void populateListPerTabs() {
        switch (selectedTab) {
            case 1:
                // The adapter and click listener are set only when the list has rows; otherwise
                // the ListView keeps whatever adapter it had before.
                if (mlist_name != null && mlist_name.size() > 0) {
                    // The third argument passes the full list size, and displayFormat is the name
                    // display setting read in initDB.
                    lv_name.setAdapter(new MeetingAttendeePaginationAdapter(getActivity(),mlist_name,mlist_name.size(),displayFormat));
                    lv_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (getActivity().getCurrentFocus() != null)
                                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                            // The item comes from the adapter currently attached, so after a
                            // search the tapped position maps to the filtered row, not to
                            // mlist_name.
                            Attendee att = (Attendee) lv_name.getAdapter().getItem(position);
                            if (att != null) activity.currentAttendee = att;

                            // The shared date and location lists are emptied so the date chooser
                            // starts with no leftover choices.
                            UtilClass.mMeetingDateList.clear();
                            UtilClass.mMeetingLocationList.clear();

                            Bundle bundle = new Bundle();
                            // "TYPE" = "Attendee" passes the choice to MeetingDateChooserFragment,
                            // while the chosen person travels through activity.currentAttendee.
                            bundle.putString("TYPE", "Attendee");
                            MeetingDateChooserFragment meetingDate = new MeetingDateChooserFragment();
                            activity.util.startFragment(MeetingAttendeeViewFragment.this, meetingDate, "meetingDateChooserFragment", bundle);
                        }
                    });
                }
                break;

            case 2:
                if (mlist_company != null && mlist_company.size() > 0) {
                    lv_company.setAdapter(new companyAdapter(this, android.R.layout.simple_list_item_1,
                            mlist_company));
                    lv_company.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (getActivity().getCurrentFocus() != null)
                                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                            Bundle bundle = new Bundle();
                            // The tapped company's name is passed under "COMPANY" to
                            // MeetingAttendeesFragment.
                            bundle.putString("COMPANY", lv_company.getAdapter().getItem(position).toString());
                            MeetingAttendeesFragment meeting = new MeetingAttendeesFragment();
                            activity.util.startFragment(MeetingAttendeeViewFragment.this, meeting, "meetingAttendeesFragment", bundle);
                        }
                    });
                }
                break;

            default:
                break;
        }
    }
    
  /**
   * Displays company names using the filter-dialog row layout with its check icon hidden; the
   * textViewResourceId argument is accepted but never stored.
   */
  class companyAdapter extends BaseAdapter
  {
	  private ArrayList<String> objects;
	    private Fragment context;

	    companyAdapter(Fragment context, int textViewResourceId,ArrayList<String> list)
	    {
	     objects = list;
	      this.context=context;
	    }
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) 
	    {
	      View v = convertView;
	     
	      ViewHolder viewholder;
	      LayoutInflater li = (LayoutInflater)context.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    
	      // A new row is inflated only when no recycled view is given; recycled rows reuse the
	      // ViewHolder kept in their tag instead of searching for views again.
	      if (v == null) {
	            viewholder = new ViewHolder();
	    	  v = li.inflate(R.layout.row_filter_dialog, null);
	    	  viewholder.tv_select = (TextView)v.findViewById(R.id.tv_select);
	    	  viewholder.iv_select = (ImageView)v.findViewById(R.id.iv_select);
	    	  v.setTag(viewholder);
	     } else {
	        viewholder = (ViewHolder) v.getTag();
	    }
	     viewholder.tv_select.setText(objects.get(position));
	     viewholder.iv_select.setVisibility(View.GONE);
	
	    return v;
	    }
	   
	    private class ViewHolder 
	    {
	    	TextView tv_select;
	    	ImageView iv_select;
	    }

	    @Override
	    public int getCount() {
	    	return objects.size();
	    }        
	    @Override
	    public Object getItem(int position) {
	    	return (Object) objects.get(position);
	    }   
	    @Override
	    public long getItemId(int position) {
	    	// Returns 0 for every row; the click handlers work by position and never read ids.
	    	return 0;
	    }
	    
	}
	    
	private void search(){
		edtxt_search.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the field forces focus and the soft keyboard; returning false lets the
				// EditText still handle the touch itself.
				edtxt_search.requestFocus();
				edtxt_search.setFocusableInTouchMode(true);
				imm.showSoftInput(edtxt_search,InputMethodManager.SHOW_FORCED);
				return false;
			}
		});
		
		edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the keyboard's search action hides the keyboard and consumes the event; any
				// other action returns false and is handled by the default behaviour.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (getActivity().getCurrentFocus() != null)
						imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
				    handled = true;
				    }
	
				return handled;
			}
		});
	
		edtxt_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			
				// Filtering is a case-insensitive substring match on the trimmed text; typing "
				// Ann" becomes "ann", which matches a name like "Joanna".
				String text = s.toString();
				switch (selectedTab) {
		        case 1:
		    	    ArrayList<Attendee> tempNameList = new ArrayList<>();
		    		// Blank text copies the whole list back, so clearing the box restores every
		    		// row.
		    		if(!UtilClass.isNullOrBlank(text)) {

                        text = text.toLowerCase().trim();
			
		    		    if(mlist_name != null) {
		    		    	lv_name.setVisibility(View.VISIBLE);
		    		    	for (int i = 0; i < mlist_name.size(); i++) {
				    		    final Attendee attende = mlist_name.get(i);
				    		    if(attende.attendeeName.toLowerCase().indexOf(text) > -1) {
				    		    	tempNameList.add(attende);
				    		    }
				    		}
		    		    }
		    		}
		    		else {
		    			if(mlist_name!=null)
		    				tempNameList.addAll(mlist_name);
					}
		    		// Each keystroke builds a new adapter from the matching rows; no match shows
		    		// the no-result panel.
		    		if (!tempNameList.isEmpty()) {
		    			lv_name.setVisibility(View.VISIBLE);
		    			lv_name.setAdapter(new MeetingAttendeePaginationAdapter(getActivity(), tempNameList,tempNameList.size(), displayFormat));
		    			rl_no_result.setVisibility(View.GONE);}
					else {
						lv_name.setVisibility(View.GONE);
						rl_no_result.setVisibility(View.VISIBLE);
					}
		    	break;
			
		        case 2:
				    ArrayList<String> tempCompanyList = new ArrayList<>();
		    		if(!UtilClass.isNullOrBlank(text)) {

                        text = text.toLowerCase().trim();
		    			if(mlist_company != null) {
		    				lv_company.setVisibility(View.VISIBLE);
				    		for (int i = 0; i < mlist_company.size(); i++) {
				    			String company = mlist_company.get(i);
				    			// Company matching follows the same lower-case substring rule as
				    			// names, keeping the original capitalization for display.
				    			if (company.toLowerCase().indexOf(text) > -1) {
				    				tempCompanyList.add(mlist_company.get(i));
								}
				    		}
		    			}
		    		}
				    else {
						if(mlist_company!=null)
							tempCompanyList.addAll(mlist_company);
					}
					if (!tempCompanyList.isEmpty()) {
						lv_company.setVisibility(View.VISIBLE);
						lv_company.setAdapter(new companyAdapter(MeetingAttendeeViewFragment.this, android.R.layout.simple_list_item_1, tempCompanyList));
						rl_no_result.setVisibility(View.GONE);
					}
					else {
						lv_company.setVisibility(View.GONE);
						rl_no_result.setVisibility(View.VISIBLE);
					}
					break;

		        default:
			        break;
				
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	
	}

    @Override
    public void branding(View vw_root) {
        // The three header views share the event's header-bar colour.
        tv_name.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
        tv_company.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
        tv_abc.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home:
                // Hides the keyboard first so it doesn't stay open on the previous screen.
                if (getActivity().getCurrentFocus() != null)
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                activity.onBackPressed();
                break;

            case R.id.tv_name:
                selectedTab = 1;
                setTab();
                break;

            case R.id.tv_company:
                selectedTab = 2;
                setTab();
                break;

            // Clearing the search box fires onTextChanged with blank text, which brings back the
            // full list for the current tab before the user jumps to a letter.
            case R.id.txt_abc:
            	openSlidingFilter();
                edtxt_search.setText("");
                imm.hideSoftInputFromWindow(edtxt_search.getWindowToken(), 0);
            	break;

            default:
                break;
        }
    }

    /**
     * Returns the index in mlist_name of the first attendee whose last name (when the sort setting
     * is "1") or otherwise first name starts with the letter, ignoring case, and 0 when there is
     * none. The setting is read from the database once per attendee checked, and a blank name
     * makes substring(0, 1) throw StringIndexOutOfBoundsException.
     */
    private int getSelectedPosition(String letter) {
        int i = 0;
        if (mlist_name != null && !mlist_name.isEmpty()) {
            for (Attendee atten : mlist_name) {
                if (((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("settings_sortinggrouping_attendees_sortby"), ((MainHome_Activity) getActivity()).util.currentevents.eventID).equalsIgnoreCase("1")) {
                    if (atten.lastName.trim().substring(0, 1).toUpperCase().equalsIgnoreCase(letter)) {
                        i = mlist_name.indexOf(atten);
                        break;
                    }
                } else {
                    if (atten.firstName.trim().substring(0, 1).toUpperCase().equalsIgnoreCase(letter)) {
                        i = mlist_name.indexOf(atten);
                        break;
                    }
                }
            }
        }
        return i;
    }

    @SuppressLint("NewApi")
    protected void openSlidingFilter() {
        // The 26 letters are drawn in this order, and the clear-filter icon is added after Z.
        final String prgmNameList[] = { "A", "B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
        RowLayoutFilter row_main=(RowLayoutFilter)filterDialog.findViewById(R.id.row_main);
        row_main.removeAllViews();
        int heightwidth=UtilClass.getDeviceWidth(getActivity().getApplicationContext());
        // Each cell is a square one twelfth of the device width; a width of 1080 px gives 90 px
        // cells.
        heightwidth=heightwidth/12;
        LinearLayout.LayoutParams lpIv = new LinearLayout.LayoutParams(heightwidth,heightwidth);
        ImageView imgFilter= new ImageView(getActivity());
        imgFilter.setLayoutParams(lpIv);
        imgFilter.setImageResource(R.drawable.clear_filter);
        imgFilter.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
        imgFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clear-filter icon scrolls back to the top of the name list.
                lv_name.setSelection(0);
                filterDialog.dismiss();
            }
        });

        for (int i = 0; i < prgmNameList.length; i++)
        {
            LinearLayout.LayoutParams lptv = new LinearLayout.LayoutParams(heightwidth,heightwidth);
            final TextView tv=new TextView(getActivity());
            tv.setLayoutParams(lptv);
            tv.setGravity(Gravity.CENTER);
            GradientDrawable shape =  new GradientDrawable();
            // A radius far larger than half the cell's side rounds the square background into a
            // circle.
            shape.setCornerRadius(270);
            shape.setStroke(5,((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
            // Letters that have an entry in the quick-scroll map get a circle outlined in the
            // brand colour; the rest are drawn faded and grey, and tapping them does nothing.
            if(UtilClass.quicKScroll.get(prgmNameList[i]) != null)
            {
                tv.setBackground(shape);
                tv.setText(prgmNameList[i]);
                tv.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
            }else{
                tv.setBackground(getActivity().getResources().getDrawable(R.drawable.circullar_fade));
                tv.setText(prgmNameList[i]);
                tv.setTextColor(getResources().getColor(R.color.greylight));
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap jumps only when the letter has a group, then moves the name list to
                    // the first matching attendee and closes the dialog.
                    if (UtilClass.quicKScroll.get(tv.getText()) != null) {
                        String str = tv.getText().toString();
                        lv_name.setSelection(getSelectedPosition(str));
                        filterDialog.dismiss();
                    }
                }
            });
            row_main.addView(tv);
        }

        row_main.addView(imgFilter);
        TextView tv_cancel=(TextView)filterDialog.findViewById(R.id.filter_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterDialog.dismiss();
            }
        });
        Window window = filterDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // The dialog opens at the bottom of the screen without dimming what is behind it; width -1
        // is MATCH_PARENT, so it spans the full width, and its height wraps its content.
        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        wlp.dimAmount=0.0f;
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = -1;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        filterDialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        filterDialog.show();
    }
}
