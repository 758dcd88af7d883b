/*
 * Shows an attendee picker with two tabs: attendees by name and their companies. When the view is
 * created, everything is read once from the host activity's database handler, and
 * activity.util.quicKScroll is filled with each group label and its starting offset. Then the
 * current tab's adapter, visibility and branding are applied. Each keystroke in the search field
 * filters the current tab by case-insensitive substring, and an alphabet dialog jumps the name
 * list to the first attendee with a chosen initial. Tapping a name stores it on the activity and
 * opens MeetingDateChooserFragment; tapping a company passes it to MeetingAttendeesFragment.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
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

/**
 * Implements ChangeBrand through branding, and handles clicks on the host's toggle button and on
 * its own tab and alphabet buttons.
 */
public class MeetingAttendeeViewFragment extends Fragment implements OnClickListener, ChangeBrand {

	private View vw_root;
	private MainHome_Activity activity;
	private TextView tv_header;
	private ImageView iv_toggle;
	private ListView lv_name , lv_company;
	private RelativeLayout include_banner, rl_no_result;
	private LinearLayout include_footer;
	/**
	 * 1 selects the name tab and 2 the company tab; onClick only ever assigns these two values.
	 */
	private int selectedTab = 1;
	private TextView tv_name, tv_company, tv_abc;
	private View vw_name, vw_company;
	private InputMethodManager imm;
	private EditText edtxt_search;
	/**
	 * Attendees loaded in initDB, possibly null; search builds filtered copies and never changes
	 * this list, so clearing the query always restores the full set.
	 */
	private ArrayList<Attendee> mlist_name;
	private ArrayList<String> mlist_company;
	private String displayFormat;
	private long attendeeCount = 0;
	private MeetingConfigurationAttendee meetingConfigurationAttendee;
	/**
	 * Created once in initData and reused; openSlidingFilter rebuilds its letter row each time it
	 * opens.
	 */
	private Dialog filterDialog;
	ImageLoader imageLoader;
	DisplayImageOptions options;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Failed or empty image URIs fall back to a placeholder, images are cached in memory and
		// on disk, RGB_565 uses two bytes per pixel, and each image fades in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende)
				.cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		imageLoader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton, configured here with defaults derived from the
		// host activity.
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(((MainHome_Activity) getActivity()));
		imageLoader.init(config);
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		
		// The order matters: initUI finds the views, initDB loads the configuration that initData
		// reads, setTab needs the loaded lists, and the listeners come last, once imm and the
		// views exist.
		vw_root = inflater.inflate(R.layout.fragment_meeting_attendee_view, container, false);
		initUI();
		initDB();
		initData();
		setTab();
		search();
		clickViews();
		branding(vw_root);
		return vw_root;
	}
	
	//initialize UI
	private void initUI() {
		
		// Casting to MainHome_Activity means this fragment works only inside that activity; the
		// activity supplies the database handler, util and shared state.
		activity = (MainHome_Activity) getActivity();
		// The header, toggle, banner and footer belong to the activity's layout, not this
		// fragment's, so they are looked up through getActivity.
		tv_header = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		iv_toggle = (ImageView) getActivity().findViewById(R.id.btn_home);
		lv_name = (ListView) vw_root.findViewById(R.id.lv_name);
		lv_company = (ListView) vw_root.findViewById(R.id.lv_company);
		include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
		include_footer = (LinearLayout) getActivity().findViewById(R.id.include_footer);
		tv_name = (TextView) vw_root.findViewById(R.id.tv_name);
		vw_name = vw_root.findViewById(R.id.vw_name);
		tv_company = (TextView) vw_root.findViewById(R.id.tv_company);
		vw_company = vw_root.findViewById(R.id.vw_company);
		rl_no_result = (RelativeLayout) vw_root.findViewById(R.id.rl_no_result);
		edtxt_search = (EditText) vw_root.findViewById(R.id.edtxt_search);
		tv_abc = (TextView) vw_root.findViewById(R.id.txt_abc);
		// Empties the shared letter map so letters from an earlier screen do not show up before
		// initDB refills it.
		activity.util.quicKScroll.clear();
	}
	
	// initialize data
		private void initData() {
			if (meetingConfigurationAttendee != null) {
				// TabName is expected to hold at least two comma-separated labels: the first names
				// the name tab, the second the company tab.
				String[] tabnames = meetingConfigurationAttendee.TabName.split(",");
				tv_name.setText(tabnames[0]);
				tv_company.setText(tabnames[1]);
				tv_header.setText(meetingConfigurationAttendee.HeaderMeetingScreenText);
			}

			imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
			// mutate gives this field its own background drawable, so the black tint does not
			// spread to other views sharing the same drawable state.
			edtxt_search.getBackground().mutate().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
			// The dialog is built here only once; its layout must contain row_main and
			// filter_cancel, which openSlidingFilter looks up.
			filterDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
			filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			filterDialog.setContentView(R.layout.demo);
		    filterDialog.setCancelable(true);
		    filterDialog.setCanceledOnTouchOutside(true);
		}

	@Override
	public void onResume() {
		super.onResume();
		// Shows a back icon and hides banner and footer while this screen is visible; onStop
		// restores the home icon and both bars.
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
		// This replaces any listener the activity put on its toggle button; the btn_home case in
		// onClick turns it into a back press.
		iv_toggle.setOnClickListener(this);
		tv_name.setOnClickListener(this);
		tv_company.setOnClickListener(this);
		tv_abc.setOnClickListener(this);
	}
	
	// initialize DB
	private void initDB() {
		// The handler is opened for the whole batch of reads and closed right after them.
		activity.databaseHandler.open();
		meetingConfigurationAttendee = activity.databaseHandler
				.getMeetingConfigurationAttendee(activity.util.currentevents.eventID);
		mlist_name = activity.databaseHandler.getAllAttendeeForMeeting(activity.util.currentevents.eventID,
				activity.util.user.userID);
		displayFormat = activity.databaseHandler.getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"), activity.util.currentevents.eventID);
		String sortBy = activity.databaseHandler.getSettingValuebyName(String.valueOf("settings_sortinggrouping_attendees_sortby"), activity.util.currentevents.eventID);
		mlist_company = activity.databaseHandler.getAllAttendeeCompany(activity.util.currentevents.eventID,activity.util.user.userID);
		attendeeCount = activity.databaseHandler.fetchAttendeesCount(activity.util.currentevents.eventID);
		activity.databaseHandler.close();

		// Each group label maps to the number of attendees in all groups before it. Example:
		// groups A with 3, B with 2 and D with 4 give A=0, B=3, D=5. openSlidingFilter only checks
		// whether a letter has a key.
		if (mlist_name != null) {
			DataAttende dt = new DataAttende(mlist_name, sortBy);
			List<Pair<String, List<Attendee>>> all = dt.getAllData();
			activity.util.quicKScroll.clear();
			int k = 0;
			for (int i = 0; i < all.size(); i++) {
				if (i == 0) {
					activity.util.quicKScroll.put(all.get(i).first, i);
				} else {
					List<Attendee> lp = all.get(i - 1).second;
					k = k + lp.size();
					activity.util.quicKScroll.put(all.get(i).first, k);
				}
			}
		}
	}
	
	/**
	 * The selected tab's underline is white and the other one takes the event's header bar colour.
	 */
	private void brandingPerTabs() {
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
	 * The same three steps run for every case, in this order: colours, adapter, then visibility.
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

	/**
	 * The alphabet button appears only on the name tab; a null or empty list hides the list and
	 * shows the no-result panel.
	 */
	private void visibilityPerTabs() {
		switch (selectedTab) {
		case 1:
			lv_company.setVisibility(View.GONE);
			tv_abc.setVisibility(View.VISIBLE);
			if (mlist_name != null) {
				if (mlist_name.size() > 0) {
					lv_name.setVisibility(View.VISIBLE);
					rl_no_result.setVisibility(View.GONE);
				} else {
					lv_name.setVisibility(View.GONE);
					rl_no_result.setVisibility(View.VISIBLE);
				}
			} 
			else {
				lv_name.setVisibility(View.GONE);
				rl_no_result.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			lv_name.setVisibility(View.GONE);
			tv_abc.setVisibility(View.GONE);
			if (mlist_company != null) {
				if (mlist_company.size() > 0) {
					lv_company.setVisibility(View.VISIBLE);
					rl_no_result.setVisibility(View.GONE);
				} else {
					lv_company.setVisibility(View.GONE);
					rl_no_result.setVisibility(View.VISIBLE);
				}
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
	
	/**
	 * An adapter is set only for a non-empty list; otherwise visibilityPerTabs has already hidden
	 * the list, so no adapter is needed.
	 */
	private void populateListPerTabs() {

		switch (selectedTab) {

		case 1:
			if (mlist_name != null) {

				if (mlist_name.size() > 0) {
					lv_name.setAdapter(new MeetingAttendeePaginationAdapter(getActivity(),mlist_name,mlist_name.size(),displayFormat));
					lv_name.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
							// Hide keyboard
							if (getActivity().getCurrentFocus() != null)
								imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
							// The item comes from the adapter rather than mlist_name, so the
							// position is correct even while a search filter is active.
							Attendee attendee = (Attendee) lv_name.getAdapter().getItem(position);
							
							if (attendee != null) {
								activity.currentAttendee = attendee;
							}
							
							// Empties the shared static date and location lists so the date
							// chooser starts without earlier choices.
							UtilClass.mMeetingDateList.clear();
							UtilClass.mMeetingLocationList.clear();
							
							Bundle bundle = new Bundle();
							// TYPE tells the next screen the meeting is being set up for the
							// attendee just stored on the activity.
							bundle.putString("TYPE","Attendee");
							
							MeetingDateChooserFragment meetingDateChooserFragment = new MeetingDateChooserFragment();
							activity.util.startFragment(MeetingAttendeeViewFragment.this,meetingDateChooserFragment, "meetingDateChooserFragment",bundle);
						}
					});
				}

			}
			break;

		case 2:
			if (mlist_company != null) {

				if (mlist_company.size() > 0) {
					lv_company.setAdapter(new companyAdapter(this,android.R.layout.simple_list_item_1,mlist_company));
					lv_company.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
												View view, int position, long id) {
							// Hide keyboard
							if (getActivity().getCurrentFocus() != null)
								imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
							Bundle bundle = new Bundle();
							// The tapped company's text is handed on under COMPANY for the
							// attendee screen to use.
							bundle.putString("COMPANY", lv_company.getAdapter().getItem(position).toString());
							MeetingAttendeesFragment meetingAttendeesFragment = new MeetingAttendeesFragment();
							activity.util.startFragment(MeetingAttendeeViewFragment.this,meetingAttendeesFragment, "meetingAttendeesFragment",bundle);

						}
					});
				}

			}
			break;

		default:
			break;
		}

	}
	
	private void search() {
		

		// Returning false lets the EditText still handle the touch itself, for cursor placement
		// and the like.
		edtxt_search.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				edtxt_search.requestFocus();
				edtxt_search.setFocusableInTouchMode(true);
				imm.showSoftInput(edtxt_search, InputMethodManager.SHOW_FORCED);
				return false;

			}
		});

		edtxt_search.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// The search action only hides the keyboard; filtering already happens on every
				// text change.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (getActivity().getCurrentFocus() != null)
						imm.hideSoftInputFromWindow(getActivity()
								.getCurrentFocus().getWindowToken(), 0);

					handled = true;
				}
				return handled;
			}
		});

		// TextListener for the search field
		edtxt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence str, int start, int before,
									  int count) {
				// Rebuilds the current tab's adapter on every change, from the full list each
				// time.
				String text = str.toString();

				switch (selectedTab) {

					case 1:
						ArrayList<Attendee> tempNameList = new ArrayList<Attendee>();

						// A blank query copies the full list back; otherwise it is lowercased and
						// trimmed. Example: " ann" becomes "ann", which matches "Joanne Smith" and
						// "Ann Lee".
						if (!UtilClass.isNullOrBlank(text))
						{
							text = text.toLowerCase();
							text = text.trim();

							if (mlist_name != null)
							{
								lv_name.setVisibility(View.VISIBLE);
								for (int i = 0; i < mlist_name.size(); i++)
								{
									Attendee attendee = mlist_name.get(i);
									// The query may appear anywhere in the name, not only at its
									// start.
									String temp = attendee.attendeeName.toLowerCase();
									if (temp.indexOf(text) > -1)
										tempNameList.add(attendee);
								}
							}
						}
						else {

							if (mlist_name != null)
								tempNameList.addAll(mlist_name);

						}

						// An empty result hides the list and shows the no-result panel, so the
						// user sees why nothing is listed.
						if (!tempNameList.isEmpty()) {
							lv_name.setVisibility(View.VISIBLE);
							lv_name.setAdapter(new MeetingAttendeePaginationAdapter(getActivity(),tempNameList,tempNameList.size(),displayFormat));

							rl_no_result.setVisibility(View.GONE);
						} else {
							lv_name.setVisibility(View.GONE);
							rl_no_result.setVisibility(View.VISIBLE);
						}


						break;

					case 2:
						ArrayList<String> tempCompanyList = new ArrayList<String>();

						// Companies are filtered the same way as names, but the original strings
						// are kept so the next screen gets the company's exact case.
						if (!UtilClass.isNullOrBlank(text)) {
							text = text.toLowerCase();
							text = text.trim();

							if (mlist_company != null) {
								lv_company.setVisibility(View.VISIBLE);
								for (int i = 0; i < mlist_company.size(); i++) {
									String temp = mlist_company.get(i);
									temp = temp.toLowerCase();
									if (temp.indexOf(text) > -1)
										tempCompanyList.add(mlist_company.get(i));

								}
							}
						}
						else {
							if (mlist_company != null)

								tempCompanyList.addAll(mlist_company);
						}

						if (!tempCompanyList.isEmpty()) {
							lv_company.setVisibility(View.VISIBLE);
							lv_company.setAdapter(new companyAdapter(MeetingAttendeeViewFragment.this,
									android.R.layout.simple_list_item_1,
									tempCompanyList));
							rl_no_result.setVisibility(View.GONE);
						} else {
							lv_company.setVisibility(View.GONE);
							rl_no_result.setVisibility(View.VISIBLE);
						}
						break;

					default:
						break;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}
	
	@Override
	public void branding(View view) {

		// Both tab labels and the alphabet button take the event's header bar colour.
		tv_name.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
		tv_company.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
		tv_abc.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_home:
			// Hide keyboard
			if (getActivity().getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			// The keyboard is hidden first so it does not stay open over the previous screen.
			activity.onBackPressed();
			break;

		case R.id.tv_name:
			selectedTab = 1;
			setTab();
			// Setting the text fires the watcher, which for an empty query refills the newly shown
			// tab with its full list.
			edtxt_search.setText("");
			break;

		case R.id.tv_company:
			selectedTab = 2;
			setTab();
			edtxt_search.setText("");
			break;
			
		case R.id.txt_abc:
			// Clearing the query puts the full name list back in lv_name, so the index from
			// getSelectedPosition, which counts in mlist_name, matches the adapter's rows.
			openSlidingFilter();
			edtxt_search.setText("");
			imm.hideSoftInputFromWindow(edtxt_search.getWindowToken(), 0);
			
			break;

		default:
			break;
		}

	}
	
	/**
	 * textViewResourceId is ignored; rows use the filter dialog's row layout with its check icon
	 * hidden, and every item id is 0.
	 */
	class companyAdapter extends BaseAdapter {
		private Fragment context;
		private ArrayList<String> objects;

		companyAdapter(Fragment context,
					   int textViewResourceId, ArrayList<String> objects)

		{
			this.objects = objects;
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {

			LayoutInflater li = (LayoutInflater) context.getActivity().getSystemService(
					Activity.LAYOUT_INFLATER_SERVICE);

			ViewHolder holder;
			// Standard view-holder reuse: views are found once per inflated row and kept in its
			// tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = li.inflate(R.layout.row_filter_dialog, null);

				holder.tv_select = (TextView) convertView
						.findViewById(R.id.tv_select);
				holder.iv_select = (ImageView) convertView
						.findViewById(R.id.iv_select);
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_select.setText(objects.get(position));
			// Hidden on every bind, since a recycled row is always reset here before it is shown.
			holder.iv_select.setVisibility(View.GONE);

			return convertView;
		}

		@Override
		public int getCount() {
			return objects.size();
		}

		@Override
		public Object getItem(int position) {
			return objects.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		private class ViewHolder {
			TextView tv_select;
			ImageView iv_select;
		}
	}
	/**
	 * Returns the index in mlist_name of the first attendee whose last name (sort setting "1") or
	 * first name starts with the letter, or 0 when none matches or the list is empty. Names are
	 * trimmed first, and an empty trimmed name never matches.
	 */
	private int getSelectedPosition(String letter)
	{
		int index = 0;
		if((mlist_name!=null) && (!mlist_name.isEmpty()))
		{
			for(Attendee atten: mlist_name)
			{
				// The sort setting is read from the database again for each attendee; "1" selects
				// matching on last name.
				if(((activity.databaseHandler.getSettingValuebyName(String.valueOf("settings_sortinggrouping_attendees_sortby"), activity.util.currentevents.eventID).equalsIgnoreCase("1")))){

					// The name is trimmed and its first character compared with the letter,
					// ignoring case. Example: " de Vries" becomes "de Vries", which matches "D".
					if(!atten.lastName.trim().isEmpty() && atten.lastName.trim().substring(0,1).toUpperCase().equalsIgnoreCase(letter))
					{
						index = mlist_name.indexOf(atten);
						break;
					}
				}
				else
				{
					if(!atten.firstName.trim().isEmpty() && atten.firstName.trim().substring(0,1).toUpperCase().equalsIgnoreCase(letter))
					{
						index = mlist_name.indexOf(atten);
						break;
					}
				}
			}

		}
		return index;
	}
	@SuppressLint("NewApi")
	protected void openSlidingFilter() {
		String[] prgmNameList = {"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
		RowLayoutFilter row_main = (RowLayoutFilter) filterDialog.findViewById(R.id.row_main);
		// Clears views from any earlier opening so the letters are not added twice.
		row_main.removeAllViews();
		// Runs alongside i and indexes the same letter.
		int alpha = 0;
		
		int heightwidth = UtilClass.getDeviceWidth(getActivity().getApplicationContext());
		heightwidth = (heightwidth /12);
		
		/**Add clear icon at the end of the row**/
		LinearLayout.LayoutParams lpIv = new LinearLayout.LayoutParams(heightwidth, heightwidth);
		ImageView imgFilter = new ImageView(getActivity());
        imgFilter.setLayoutParams(lpIv);
        imgFilter.setImageResource(R.drawable.clear_filter);
        imgFilter.setColorFilter(activity.util.currentevents.Branding.getIconback());
        imgFilter.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clear filters
				lv_name.setSelection(0);
				filterDialog.dismiss();
			}
		});
        /**Add alpahbet filters to the layout**/
		for(int i=0;i<prgmNameList.length;i++){
			
			LinearLayout.LayoutParams lptv = new LinearLayout.LayoutParams(heightwidth, heightwidth);
			TextView tv = new TextView(getActivity());
			tv.setLayoutParams(lptv);
			tv.setGravity(Gravity.CENTER);
			
			GradientDrawable shape = new GradientDrawable();
			// A radius well above half of the square's side rounds it into a circle.
			shape.setCornerRadius(270);
			shape.setStroke(5, activity.util.currentevents.Branding.getIconback());

			// Letters with a key in quicKScroll get a branded outline and text colour; the rest
			// are drawn faded in light grey.
			if (activity.util.quicKScroll.get(prgmNameList[alpha]) != null) {
				tv.setBackground(shape);
				tv.setText(prgmNameList[alpha]);
				tv.setTextColor(activity.util.currentevents.Branding.getIconback());
			}
			else {
				tv.setBackground(getActivity().getResources().getDrawable(
						R.drawable.circullar_fade));
				tv.setText(prgmNameList[alpha]);
				tv.setTextColor(getResources().getColor(R.color.greylight));
			}
			
			tv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Taps on letters without a key do nothing and keep the dialog open.
					if (activity.util.quicKScroll.get(tv.getText()) != null) {
						String str = tv.getText().toString();
						lv_name.setSelection(getSelectedPosition(str));
						filterDialog.dismiss();
					}
				}
			});
			
			row_main.addView(tv);
			alpha++;
		}
		row_main.addView(imgFilter);
		/**Cancel the filter**/
		TextView tv_cancel = (TextView)filterDialog.findViewById(R.id.filter_cancel);
		tv_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				filterDialog.dismiss();
			}
		});
		/**Alignment and dimensions to show the filters**/
		WindowManager.LayoutParams wlp;
		Window window = filterDialog.getWindow();
		wlp = window.getAttributes();
		// The dialog sits at the bottom at full width without dimming, so the list stays visible
		// behind it.
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		wlp.dimAmount = 0;
		wlp.gravity = Gravity.BOTTOM;
		wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		window.setAttributes(wlp);
		filterDialog.getWindow().setWindowAnimations(R.style.dialog_animation);
		filterDialog.show();
		
	}
	
}
