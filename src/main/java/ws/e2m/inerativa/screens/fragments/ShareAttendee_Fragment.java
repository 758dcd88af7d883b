/*
 * Shows a no-title dialog with two tabs, the current event's offline attendees and its attendee
 * groups, and a search box that filters whichever tab is open. onCreateView loads both lists from
 * the database once, reads the name display format setting, then calls setTab to build the first
 * list and search to wire the search box. The shared selectedTab value (1 = attendees, 2 = groups)
 * decides which list the text watcher filters and which list setTab shows. While the dialog is
 * resumed, the host activity's banner, header and footer are hidden, and onPause shows the banner
 * and header again.
 */
package ws.e2m.inerativa.screens.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.ShareAttendeeAdapter;
import ws.e2m.inerativa.adapters.ShareAttendeeGroupAdapter;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.GroupAttendee;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Acts as its own click listener for the Done button and both tab labels, and applies event
 * colours through the ChangeBrand branding method.
 */
public class ShareAttendee_Fragment extends DialogFragment implements
		ChangeBrand, View.OnClickListener {

	private ListView lv_attendelist, lv_attendeesgroup_list;
	/**
	 * Full attendee list loaded by initDB; filtering copies matches into new lists and leaves this
	 * one as loaded.
	 */
	private ArrayList<Attendee> attendeeList;
	private DataBaseHandler databaseHandler;
	private ShareAttendeeAdapter peopleAdapter;
	private ShareAttendeeGroupAdapter groupAdapter;
	private EditText edtxt_search;
	private TextView tv_attendee, tv_group, tv_done;
	private RelativeLayout rl_main, rl_header;
	/**
	 * selectedTab is 1 for the attendee tab and 2 for the group tab, and is read by both the text
	 * watcher and onClick.
	 */
	private int selectedTab = 1, offset = 0;
	private View v_back, v_group_back;
	/**
	 * Holds the instance most recently built by newInstance until that instance is destroyed.
	 */
	static ShareAttendee_Fragment attendee_dailog;
	private InputMethodManager imm;
	private RelativeLayout include_header, include_banner;
	MainHome_Activity activity;
	/**
	 * Full group list loaded by initDB, kept unfiltered in the same way as attendeeList.
	 */
	ArrayList<GroupAttendee> groupAttendeeList;
	UtilClass util = UtilClass.getInstance();
	/**
	 * Passed to every ShareAttendeeAdapter this class builds; it stays empty until onCreateView
	 * reads the setting.
	 */
	String displayFormat = "";

	/**
	 * Creates the dialog, gives it the no-title style with the scheduleDialog theme, and keeps it
	 * in attendee_dailog.
	 */
	static ShareAttendee_Fragment newInstance() {
		attendee_dailog = new ShareAttendee_Fragment();
		attendee_dailog.setStyle(DialogFragment.STYLE_NO_TITLE,
				R.style.scheduleDialog);
		return attendee_dailog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.share_attendee_fragment,
				container, false);
		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// The host must be a MainHome_Activity, or this cast throws ClassCastException.
		activity = (MainHome_Activity) getActivity();
		// The banner and header are found in the activity's layout, not the dialog's, so onResume
		// and onPause can hide and restore them.
		include_banner = (RelativeLayout) getActivity().findViewById(
				R.id.include_banner);
		include_header = (RelativeLayout) getActivity().findViewById(
				R.id.include_header);
		rl_header = (RelativeLayout) view.findViewById(R.id.rl_header);
		tv_done = (TextView) view.findViewById(R.id.tv_done);
		tv_done.setOnClickListener(this);
		tv_attendee = (TextView) view.findViewById(R.id.tv_attendee);
		tv_attendee.setOnClickListener(this);
		v_back = view.findViewById(R.id.v_back);
		tv_group = (TextView) view.findViewById(R.id.tv_group);
		tv_group.setOnClickListener(this);
		v_group_back = view.findViewById(R.id.v_group_back);
		edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);
		lv_attendelist = (ListView) view.findViewById(R.id.lv_attendelist);
		lv_attendeesgroup_list = (ListView) view
				.findViewById(R.id.lv_attendeesgroup_list);

		// Database Initialization
		databaseHandler = DataBaseHandler.getInstance(getActivity());
		// Reset on every view creation, so the dialog always opens on the attendee tab.
		selectedTab = 1;
		// Must run before setTab, which calls size() on the loaded lists.
		initDB();
		// This runs before setTab, so the first attendee adapter gets the same setting as adapters
		// built later, by filtering or a tab switch.
		displayFormat = ((MainHome_Activity) getActivity()).databaseHandler
				.getSettingValuebyName(
						String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"),
						((MainHome_Activity) getActivity()).util.currentevents.eventID);
		setTab(selectedTab);
		search();
		branding(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		include_banner.setVisibility(View.GONE);
		include_header.setVisibility(View.GONE);
		((MainHome_Activity) getActivity()).include_footer
				.setVisibility(View.GONE);
		// 2 = sliding menu touch mode "none"
		((MainHome_Activity) getActivity()).sm
				.setTouchModeAbove(2);
	}

	@Override
	public void onPause() {
		super.onPause();
		include_banner.setVisibility(View.VISIBLE);
		include_header.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the static reference only when it points at this instance, so destroying an older
		// dialog does not drop a newer one made by newInstance.
		if (attendee_dailog == this)
			attendee_dailog = null;
	}

	/**
	 * Attaches three listeners to the search box: touch forces the keyboard open, the search key
	 * closes it, and every text change rebuilds the visible list.
	 */
	private void search() {

		edtxt_search.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				edtxt_search.requestFocus();
				edtxt_search.setFocusableInTouchMode(true);
				imm.showSoftInput(edtxt_search,
						InputMethodManager.SHOW_FORCED);
				// Returning false lets the EditText still handle the touch itself, for example to
				// place the cursor.
				return false;
			}
		});

		edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Only the search action is consumed, and it only hides the keyboard, because
				// filtering already happened as the text changed; other actions return false and
				// get default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (getActivity().getCurrentFocus() != null)
						imm.hideSoftInputFromWindow(getActivity()
								.getCurrentFocus().getWindowToken(), 0);
					handled = true;
				}

				return handled;
			}
		});

		edtxt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

				// Example: typing "Ann " on the attendee tab trims and lowercases the text to
				// "ann", and keeps any attendee whose name, company or designation contains it;
				// the else-if chain adds each attendee at most once.
				String searchTxt = arg0.toString();
				if (selectedTab == 1) {
					ArrayList<Attendee> tempList = new ArrayList<Attendee>();
					if (!UtilClass.isNullOrBlank(searchTxt)) {
						searchTxt = searchTxt.toLowerCase().trim();
						Attendee items;
						if (null != attendeeList) {
							lv_attendelist.setVisibility(View.VISIBLE);
							for (int i = 0; i < attendeeList.size(); i++) {
								items = attendeeList.get(i);
								// attendeeName, company and designation must be non-null, since
								// toLowerCase is called on each.
								if (items.attendeeName.toLowerCase().indexOf(
										searchTxt) > -1)
									tempList.add(items);
								else if (items.company.toLowerCase().indexOf(
										searchTxt) > -1)
									tempList.add(items);
								else if (items.designation.toLowerCase()
										.indexOf(searchTxt) > -1)
									tempList.add(items);
							}
						}
					} else {
						// A blank search copies the whole list, so clearing the box restores every
						// row.
						if (null != attendeeList)
							tempList.addAll(attendeeList);
					}
					// A new adapter is built on every text change, sized to the matches; an empty
					// result hides the list instead of showing it empty.
					if (!tempList.isEmpty()) {
						lv_attendelist.setVisibility(View.VISIBLE);
						lv_attendelist
								.setAdapter(new ShareAttendeeAdapter(
										getActivity(), tempList, tempList
												.size(), displayFormat));
					} else
						lv_attendelist.setVisibility(View.GONE);
				} else if (selectedTab == 2) {
					// Groups match on groupName only, using the same lowercase substring test.
					ArrayList<GroupAttendee> tempList = new ArrayList<GroupAttendee>();
					if (!UtilClass.isNullOrBlank(searchTxt)) {
						searchTxt = searchTxt.toLowerCase().trim();
						GroupAttendee items;
						if (null != groupAttendeeList) {
							lv_attendeesgroup_list.setVisibility(View.VISIBLE);
							for (int i = 0; i < groupAttendeeList.size(); i++) {
								items = groupAttendeeList.get(i);
								if (items.groupName.toLowerCase().indexOf(
										searchTxt) > -1)
									tempList.add(items);
							}
						}
					} else {
						if (null != groupAttendeeList)
							tempList.addAll(groupAttendeeList);
					}
					if (!tempList.isEmpty()) {
						lv_attendeesgroup_list.setVisibility(View.VISIBLE);
						lv_attendeesgroup_list
								.setAdapter(new ShareAttendeeGroupAdapter(
										getActivity(), tempList, tempList
												.size()));
					} else
						lv_attendeesgroup_list.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
	}

	/**
	 * Opens the database, reads attendees and groups for the current event ID, and closes it
	 * again, so both lists are in memory before any adapter is built.
	 */
	private void initDB() {
		databaseHandler.open();
		attendeeList = databaseHandler.getAllOfflineAttendee(((MainHome_Activity) getActivity()).util.currentevents.eventID);
		groupAttendeeList = databaseHandler.getAllGroupAttendeData(activity.util.currentevents.eventID);
		databaseHandler.close();
	}

	/**
	 * For tab 1 or 2, colours the chosen tab's underline white and the other one with the event's
	 * header-bar colour, swaps which list is visible, and binds a fresh adapter over the full
	 * list; any other value changes nothing.
	 */
	void setTab(int tabType) {
		if (tabType == 1) {
			v_back.setBackgroundColor(getResources().getColor(R.color.white));
			v_group_back.setBackgroundColor(activity.util.currentevents.Branding
					.getHeaderBar());
			lv_attendeesgroup_list.setVisibility(View.GONE);
			lv_attendelist.setVisibility(View.VISIBLE);
			peopleAdapter = new ShareAttendeeAdapter(getActivity(),
					attendeeList, attendeeList.size(), displayFormat);
			lv_attendelist.setAdapter(peopleAdapter);
			// Multiple choice mode lets the list keep several rows checked at once.
			lv_attendelist.setChoiceMode(lv_attendelist.CHOICE_MODE_MULTIPLE);

			lv_attendelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> l, View v,
								int position, long id) {

							// A row click hides the keyboard and redraws the current adapter,
							// which may be a filtered one from the text watcher, so rows show
							// their new checked state.
							if (getActivity().getCurrentFocus() != null)
								imm.hideSoftInputFromWindow(getActivity()
										.getCurrentFocus().getWindowToken(), 0);
							Attendee m = (Attendee) lv_attendelist.getAdapter()
									.getItem(position);

							((ShareAttendeeAdapter) lv_attendelist.getAdapter()).notifyDataSetChanged();
						}
					});
		} else if (tabType == 2) {
			v_group_back.setBackgroundColor(getResources().getColor(R.color.white));
			v_back.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
			lv_attendelist.setVisibility(View.GONE);
			lv_attendeesgroup_list.setVisibility(View.VISIBLE);
			groupAdapter = new ShareAttendeeGroupAdapter(getActivity(),groupAttendeeList, groupAttendeeList.size());
			lv_attendeesgroup_list.setAdapter(groupAdapter);
			lv_attendeesgroup_list .setChoiceMode(lv_attendeesgroup_list.CHOICE_MODE_MULTIPLE);

			lv_attendeesgroup_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> l, View v,
								int position, long id) {
							if (getActivity().getCurrentFocus() != null)
								imm.hideSoftInputFromWindow(getActivity()
										.getCurrentFocus().getWindowToken(), 0);
							GroupAttendee m = (GroupAttendee) lv_attendeesgroup_list.getAdapter().getItem(position);

							groupAdapter.notifyDataSetChanged();
						}
					});
		}
	}

	/**
	 * Paints the dialog header with the event's top-bar colour and both tab labels with its
	 * header-bar colour.
	 */
	@Override
	public void branding(View view) {
		rl_header.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		tv_attendee.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());
		tv_group .setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_attendee:
			if (getActivity().getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
						.getWindowToken(), 0);
			// selectedTab is set before the text is cleared, so the watcher fired by setText
			// refills the attendee list; setTab then rebuilds it even if this tab was already
			// open.
			selectedTab = 1;
			edtxt_search.setText("");
			setTab(selectedTab);
			break;

		case R.id.tv_group:
			// Here the text is cleared while selectedTab still holds the old tab, so the watcher
			// refills that tab; setTab runs only when actually switching to groups.
			edtxt_search.setText("");
			if (getActivity().getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
						.getWindowToken(), 0);
			if (selectedTab != 2) {
				selectedTab = 2;
				setTab(selectedTab);
			}
			break;

		case R.id.tv_done:
			// The keyboard is hidden after dismiss, using whatever view the activity now reports
			// as focused.
			dismiss();
			if (getActivity().getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
						.getWindowToken(), 0);
			break;
		}
	}
}
