/*
 * Shows the attendees of one group for the current event, read from the local database, and lets
 * the user filter them and open one. onCreateView reads the group id, group name and meeting flag
 * from the arguments, wires up the search box, list taps and pull-to-refresh, and reads the name
 * display format setting before calling createGroupedAttendeList. That method fills the full list,
 * the first page and the total count, then clears the search text. Clearing the text runs the text
 * watcher, and the watcher is what sets the list adapter. A tap copies the GroupedAttendee into an
 * Attendee on the host activity, then opens the profile, meeting or detail screen.
 */
package ws.e2m.inerativa.screens.fragments;

import android.content.Context;
import android.database.SQLException;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.GroupedAttendeePaginationAdapter;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.GroupedAttendee;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.inerativa.util.UtilClass;

public class GroupedAttendeFragment extends Fragment implements View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {

	private LinearLayout ll_main_grouped_attendees_list,ll_filtercontainer, ll_no_result;

	private RelativeLayout rl_grouped_list, include_search;

	private EditText edtxt_search;

	private GeneralSwipeRefreshLayout swipeLayout;
	private ListView lv_grpattendelist;

	private ImageView homebtn;
	private TextView txt_topHeading;

	/**
	 * Total attendee count for the group. It is passed to the adapter only when the search box is
	 * blank; filtered results pass their own size instead.
	 */
	private long groupedattendeeCount = 0;
	/**
	 * Both stay empty when the matching argument is missing, null or empty; groupName is still
	 * written to the top heading.
	 */
	private String groupId = "", groupName = "";

	/**
	 * Arguments are read only while this is null, so a later onCreateView on the same instance
	 * keeps the values it read first.
	 */
	private Bundle bundle = null;

	/**
	 * Full group list that the search filters; when it is null or empty, the search shows
	 * groupedattenDataPagination unfiltered.
	 */
	private  ArrayList<GroupedAttendee> groupedattenData;
	/**
	 * First page of the group, shown whenever the search text is blank.
	 */
	private  ArrayList<GroupedAttendee> groupedattenDataPagination;
	private  ArrayList<GroupedAttendee> tempgroupedattenData;
	
	private MainHome_Activity activity;
	/**
	 * Read from settings before createGroupedAttendeList runs, so the first adapter already gets
	 * the format.
	 */
	String displayFormat ="";
	private InputMethodManager imm;

	/**
	 * When true, tapping another attendee opens Meeting_Fragment instead of
	 * AttendesDetail_Fragment.
	 */
	private boolean to_meeting = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.grouped_attendee_fragment, container, false);

		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		activity = ((MainHome_Activity) getActivity());

		ll_main_grouped_attendees_list = (LinearLayout) view.findViewById(R.id.ll_main_grouped_attendees_list);

		ll_filtercontainer = (LinearLayout) view.findViewById(R.id.ll_filtercontainer);
		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);

		include_search = (RelativeLayout) view.findViewById(R.id.include_search);
		rl_grouped_list = (RelativeLayout) view.findViewById(R.id.rl_grouped_list);

		((MainHome_Activity) getActivity()).setBackground(ll_main_grouped_attendees_list);

		lv_grpattendelist = (ListView) view.findViewById(R.id.lv_grpattendelist);
		edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);

		// mutate() gives this EditText its own background drawable, so the black tint does not
		// spread to other views that share it.
		edtxt_search.getBackground().mutate().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		
		if (bundle == null) {
			bundle = getArguments();
			// A key counts only if it is present, non-null and non-empty; otherwise the default
			// empty string stays.
			if (bundle != null && bundle.containsKey("GRPID") && bundle.getString("GRPID")!= null && bundle.getString("GRPID").length() > 0) {
				groupId = bundle.getString("GRPID");
			}

			if (bundle != null && bundle.containsKey("GRPNAME") && bundle.getString("GRPNAME") != null && bundle.getString("GRPNAME").length() > 0) {
				groupName = bundle.getString("GRPNAME");
			}

			if (bundle != null && bundle.containsKey("NAVIGATE_MEETING")) {
				to_meeting = bundle.getBoolean("NAVIGATE_MEETING");
			}
		}
		txt_topHeading.setText(groupName);
		txt_topHeading.setVisibility(View.VISIBLE);
		
		edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		    @Override
			public boolean onEditorAction(TextView v, int actionId,
			            KeyEvent event) {
			    boolean handled = false;
			    // Only the search action is consumed, by hiding the keyboard; any other action
			    // returns false and gets default handling.
			    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			    	
			    	if(getActivity().getCurrentFocus() != null){
			        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			    	}
			        handled = true;
			    }
			    return handled;
			}
		});

		// Filters the list by name, company or designation as the user types
		edtxt_search.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {

				String text = s.toString();
				ArrayList<GroupedAttendee> tempgroupedattenData = new ArrayList<GroupedAttendee>();

					// Matching is case-insensitive on trimmed text and finds substrings anywhere,
					// so "ac" matches company "Acme" or designation "Account Manager".
					if (!UtilClass.isNullOrBlank(text)) {
						text = text.toLowerCase().trim();

						// If the full list is null or empty, the first page is shown unfiltered,
						// whatever was typed.
						if (groupedattenData != null && !groupedattenData.isEmpty()) {
							ll_no_result.setVisibility(View.GONE);
							for (int i = 0; i < groupedattenData.size(); i++) {
								GroupedAttendee grpatten = groupedattenData.get(i);
								if (grpatten.attendeeName.toLowerCase().indexOf(text) > -1 || grpatten.company.toLowerCase().indexOf(text) > -1
										|| grpatten.designation.toLowerCase().indexOf(text) > -1) {
									tempgroupedattenData.add(grpatten);
								}
							}
						} else {
							if (groupedattenDataPagination != null) {
								tempgroupedattenData.addAll(groupedattenDataPagination);
							}
						}

						// An empty result hides the list and shows the no-result view.
						if (!tempgroupedattenData.isEmpty()) {
							if (!UtilClass.isNullOrBlank(text)) {
								lv_grpattendelist.setAdapter(new GroupedAttendeePaginationAdapter(getActivity(), tempgroupedattenData, tempgroupedattenData.size(), groupId, displayFormat));
							} else {
								lv_grpattendelist.setAdapter(new GroupedAttendeePaginationAdapter(getActivity(), tempgroupedattenData, groupedattendeeCount, groupId, displayFormat));
							}

							lv_grpattendelist.setVisibility(View.VISIBLE);
							ll_no_result.setVisibility(View.GONE);
						} else {
							lv_grpattendelist.setVisibility(View.GONE);
							ll_no_result.setVisibility(View.VISIBLE);
						}

					} else {
						// Blank search text brings back the first page, with the stored total
						// count passed to the adapter.
						if (groupedattenDataPagination != null) {
							tempgroupedattenData.addAll(groupedattenDataPagination);
						}

						if (!tempgroupedattenData.isEmpty()) {
							if (!UtilClass.isNullOrBlank(text)) {
								lv_grpattendelist.setAdapter(new GroupedAttendeePaginationAdapter(getActivity(), tempgroupedattenData, tempgroupedattenData.size(), groupId, displayFormat));
							} else {
								lv_grpattendelist.setAdapter(new GroupedAttendeePaginationAdapter(getActivity(), tempgroupedattenData, groupedattendeeCount, groupId, displayFormat));
							}

							lv_grpattendelist.setVisibility(View.VISIBLE);
							ll_no_result.setVisibility(View.GONE);
						} else {
							lv_grpattendelist.setVisibility(View.GONE);
							ll_no_result.setVisibility(View.VISIBLE);
						}

					}

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		lv_grpattendelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {
				// The keyboard is hidden before navigation so it does not stay open over the next
				// screen.
				if (position > -1) {

					if(getActivity().getCurrentFocus() != null){
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
					}

					GroupedAttendee attendee = (GroupedAttendee) lv_grpattendelist.getAdapter().getItem(position);

					if (attendee != null) {
						// Stored on the activity before the next fragment starts, so that fragment
						// can read the chosen attendee.
						activity.currentAttendee = getAttendee(attendee);
						System.out.println("----------ATTENDEE ID:-----" + attendee.toString());

						// The signed-in user's own entry, matched by id ignoring case, always
						// opens the profile, even when to_meeting is set.
						if (activity.util.user != null && activity.util.user.userID.trim().length() > 0 && activity.util.user.userID.equalsIgnoreCase(attendee.attendeeID)) {

							activity.util.startFragment(GroupedAttendeFragment.this, new MyProfile_Fragment(), "MyProfile_Fragment");
						} else {

							if (to_meeting) {
								Meeting_Fragment meeting_Fragment = new Meeting_Fragment();
								activity.util.startFragment(GroupedAttendeFragment.this, meeting_Fragment, "AttendesDetail_Fragment");

							} else {
								AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();
								activity.util.startFragment(GroupedAttendeFragment.this, attendesDetail_Fragment, "AttendesDetail_Fragment");

							}
						}

					}
				}
			}
		});

		swipeLayout = (GeneralSwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		swipeLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
			@Override
			public boolean canChildScrollUp() {
				// Returning true tells the swipe layout the list can still scroll up, which blocks
				// the refresh gesture. This is also true when the list has no child views yet, so
				// an empty list cannot be pulled to refresh.
				return lv_grpattendelist.getFirstVisiblePosition() > 0 || lv_grpattendelist.getChildAt(0) == null || lv_grpattendelist.getChildAt(0).getTop() < 0;
			}
		});
		
		// Name display format setting for grouped attendees
		displayFormat = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"),((MainHome_Activity) getActivity()).util.currentevents.eventID);
		
		createGroupedAttendeList();

		return view;

	}
	
	/**
	 * Builds a new Attendee field by field from the grouped record; any Attendee field not
	 * assigned here keeps its default.
	 */
	private Attendee getAttendee(GroupedAttendee mGroupedAttendee) {
		Attendee mAttendee = new Attendee();
		mAttendee.eventID = mGroupedAttendee.eventID;
		mAttendee.attending = mGroupedAttendee.attending;
		mAttendee.company = mGroupedAttendee.company;
		mAttendee.designation = mGroupedAttendee.designation;
		mAttendee.email = mGroupedAttendee.email;
		mAttendee.attendeeID = mGroupedAttendee.attendeeID;
		mAttendee.isEmailDisabled = mGroupedAttendee.isEmailDisabled;
		mAttendee.isMessageDisabled = mGroupedAttendee.isMessageDisabled;
		mAttendee.isPhoneNoDisabled = mGroupedAttendee.isPhoneNoDisabled;
		mAttendee.lastUpdatedDate = mGroupedAttendee.lastUpdatedDate;
		mAttendee.phone = mGroupedAttendee.phone;
		mAttendee.profile = mGroupedAttendee.profile;
		mAttendee.attendeeName = mGroupedAttendee.attendeeName;
		mAttendee.attendeeImage = mGroupedAttendee.attendeeImage;
		mAttendee.facebook = mGroupedAttendee.facebook;
		mAttendee.linkedIn = mGroupedAttendee.linkedIn;
		mAttendee.twitter = mGroupedAttendee.twitter;
		mAttendee.privateView = mGroupedAttendee.privateView;
		mAttendee.cannotView = mGroupedAttendee.cannotView;
		mAttendee.groupId = mGroupedAttendee.groupId;
		mAttendee.firstName = mGroupedAttendee.firstName;
		mAttendee.lastName = mGroupedAttendee.lastName;
		mAttendee.fName = mGroupedAttendee.fName;
		mAttendee.lName = mGroupedAttendee.lName;		
		return mAttendee;
	}

	private void createGroupedAttendeList() {

		// The handle is opened before the three queries, and the finally block closes it even if
		// one of them throws.
		activity.databaseHandler.open();

		try {			

			// Every attendee of the group for the current event; this is the list the search
			// filters.
			groupedattenData = activity.databaseHandler.getAllOfflineGroupedAttendee(activity.util.currentevents.eventID, groupId);

			// Passes 0 along with the event and group id; the result is the list shown when the
			// search box is blank.
			groupedattenDataPagination = activity.databaseHandler.getAllOfflineGroupedAttendeeForPagination(activity.util.currentevents.eventID, 0, groupId);

			groupedattendeeCount = activity.databaseHandler.fetchGroupedAttendeesCount(activity.util.currentevents.eventID, groupId);
			
			// Setting the text runs the watcher with empty text, which sets a fresh adapter from
			// the newly loaded first page. On refresh this also clears any active filter. If a
			// query throws SQLException, this line is skipped and the earlier lists and adapter
			// remain.
			edtxt_search.setText("");

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (activity.databaseHandler != null) {
				activity.databaseHandler.close();
			}
		}

	}

	
	@Override
	public void branding(View view) {
	}

	@Override
	public void onClick(View view) {
		// Only the home button is handled; it calls toggle on the host activity.
		switch (view.getId()) {

		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// The spinner is stopped first because the reload below runs synchronously on this thread.
		if (swipeLayout.isRefreshing()) {
			swipeLayout.setRefreshing(false);
		}

		createGroupedAttendeList();
	}

	@Override
	public void onDetach() {
		super.onDetach();

		try {
			// Uses reflection to clear the support Fragment's private child fragment manager, so
			// the library creates a new one if this fragment is attached again. If the field does
			// not exist or cannot be set, a RuntimeException is thrown from onDetach.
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
