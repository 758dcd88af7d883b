/*
 * Shows the attendees of one group in the current event as a list with pinned headers, and a
 * search box that filters them as the user types. onCreateView reads the group id and name from
 * the arguments, wires the search watcher and row clicks, applies branding, then loads the group's
 * attendees from the database into attendData. The watcher filters attendData by case-insensitive
 * substring on name, company or designation, and shows either the list or a no-result panel. A row
 * click stores the attendee on the host activity and opens either the user's own profile or the
 * attendee detail screen. onResume empties the search box, so the watcher can show the whole group
 * again.
 */
package ws.e2m.main.screens.fragments;

import android.database.SQLException;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.adapters.AttendeListAdapter;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.AmazingListView;
import ws.e2m.main.util.UtilClass;

public class GroupedAttendeList_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {

	private ImageView homebtn;

	private AmazingListView lstattenView;
	private View v;
	private DataBaseHandler databaseHandler;
	private TextView tv_webview, tv_taplink, txt_topHeading;
	private LayoutInflater li;
	/**
	 * Both stay null when the argument is missing or empty; a null grpId is passed as is to the
	 * group query.
	 */
	private String group_name, grpId;
	private EditText edtxt_search;
	private LinearLayout ll_no_result;
	/**
	 * Full, unfiltered attendee list of the group; it stays null if the query returns null or
	 * throws. The search filter only reads it and builds separate result lists.
	 */
	ArrayList<Attendee> attendData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.grouped_attende_list, container, false);
		homebtn = (ImageView) view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(GroupedAttendeList_Fragment.this);

		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("GROUPID")) {
				// Only a non-empty string is kept, so an empty GROUPID leaves grpId at its
				// previous value.
				if (bundle.getString("GROUPID") != null && bundle.getString("GROUPID").length() > 0) {
					grpId = bundle.getString("GROUPID");
				}
			}
			if (bundle.containsKey("GROUP_NAME")) {
				if (bundle.getString("GROUP_NAME") != null && bundle.getString("GROUP_NAME").length() > 0) {
					group_name = bundle.getString("GROUP_NAME");
				}
			}
		}
		txt_topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		txt_topHeading.setText(group_name);

		lstattenView = (AmazingListView) view.findViewById(R.id.amazlv_grouped_attende);
		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);

		li = LayoutInflater.from(getActivity());
		v = li.inflate(R.layout.footer, null);
		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) v.findViewById(R.id.tv_webview);
		edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);

		edtxt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String searchString = s.toString();
				ArrayList<Attendee> tempList = new ArrayList<Attendee>();
				// A blank query restores every attendee. Otherwise the query is lowercased and
				// trimmed, so typing " Acme " becomes "acme" and matches any attendee whose
				// company contains "Acme". The else-if chain adds each attendee at most once even
				// if several fields match. Name, company and designation must be non-null.
				if (!UtilClass.isNullOrBlank(searchString)) {
					searchString = searchString.toLowerCase().trim();
					if (attendData != null) {
						for (int i = 0; i < attendData.size(); i++) {
							Attendee spk = attendData.get(i);
							if (spk.attendeeName.toLowerCase().indexOf(searchString) > -1) {
								tempList.add(spk);
							} else if (spk.company.toLowerCase().indexOf(searchString) > -1) {
								tempList.add(spk);
							} else if (spk.designation.toLowerCase().indexOf(searchString) > -1) {
								tempList.add(spk);
							}
						}
					}
				} else if (attendData != null) {
					tempList.addAll(attendData);
				}

				// An empty result, including when attendData is null, hides the list and shows the
				// no-result panel.
				if (!tempList.isEmpty()) {
					lstattenView.setVisibility(View.VISIBLE);
					ll_no_result.setVisibility(View.GONE);
					// Sort order and name format are read from the database by setting name and
					// event id on every text change. A new adapter over the filtered list then
					// replaces the current one.
					String sortBy = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(
							String.valueOf("settings_sortinggrouping_attendees_sortby"),
							((MainHome_Activity) getActivity()).util.currentevents.eventID);
					String displayFormat = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(
							String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"), ((MainHome_Activity) getActivity()).util.currentevents.eventID);
					AttendeListAdapter attendeAdapter = new AttendeListAdapter(GroupedAttendeList_Fragment.this, tempList, true, sortBy,
							displayFormat);
					lstattenView.setAdapter(attendeAdapter);
				} else {
					lstattenView.setVisibility(View.GONE);
					ll_no_result.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		lstattenView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {
				// Only non-negative positions are handled.
				if (position > -1) {
					int clickedItem = position;
					// The attendee comes from the current adapter, so the position refers to the
					// filtered list, not to attendData.
					Attendee attende = (Attendee) lstattenView.getAdapter().getItem(clickedItem);
					if (attende != null) {
						((MainHome_Activity) getActivity()).currentAttendee = attende;
						System.out.println("----------ATTENDEE ID:-----" + attende.toString());
						// The user's own profile opens only when a user is logged in, has a
						// non-blank id, and that id equals the attendee id ignoring case.
						if (((MainHome_Activity) getActivity()).util.user != null
								&& ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0
								&& ((MainHome_Activity) getActivity()).util.user.userID.equalsIgnoreCase(attende.attendeeID)) {
							((MainHome_Activity) getActivity()).util.startFragment(GroupedAttendeList_Fragment.this,
									new MyProfile_Fragment(), "MyProfile_Fragment");
						} else {
							AttendesDetail_Fragment fragment = new AttendesDetail_Fragment();
							((MainHome_Activity) getActivity()).util.startFragment(GroupedAttendeList_Fragment.this,
									fragment, "AttendesDetail_Fragment");
						}
					}
				}
			}
		});

		// The handler must be set before createGroupedAttendeList, which opens it. Branding and
		// the load run last because they need every view found above.
		databaseHandler = DataBaseHandler.getInstance(getActivity());
		branding(view);
		createGroupedAttendeList(grpId);
		return view;
	}

	/**
	 * Opens the database, loads the group's attendees for the current event, and installs the
	 * pinned header before the adapter. On SQLException nothing is shown and attendData keeps its
	 * previous value. The finally block closes the handler on every path, including the early
	 * return.
	 */
	private void createGroupedAttendeList(String groupId) {
		try {
			databaseHandler.open();
			attendData = databaseHandler.getAllOfflineAttendeeByGroup(((MainHome_Activity) getActivity()).util.currentevents.eventID, groupId);
			if (attendData != null) {
				final LayoutInflater inflater = LayoutInflater.from(getActivity());
				final View headerView = inflater.inflate(R.layout.item_section_header, lstattenView, false);
				lstattenView.setPinnedHeaderView(headerView);
				String sortBy = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(
						String.valueOf("settings_sortinggrouping_attendees_sortby"),
						((MainHome_Activity) getActivity()).util.currentevents.eventID);
				String displayFormat = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(
						String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"), ((MainHome_Activity) getActivity()).util.currentevents.eventID);
				AttendeListAdapter adapter = new AttendeListAdapter(this, attendData, true, sortBy, displayFormat);
				lstattenView.setAdapter(adapter);
			}
		} catch (SQLException e) {
			return;
		} finally {
			if (databaseHandler != null) {
				databaseHandler.close();
			}
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The home button calls toggle on the host activity.
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The null check covers onResume running before onCreateView has set the field.
		if (edtxt_search != null)
			edtxt_search.setText("");
	}

	@Override
	public void branding(View view) {
		RelativeLayout rlLayout = (RelativeLayout) view.findViewById(R.id.include_header);
		rlLayout.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		rlLayout = (RelativeLayout) view.findViewById(R.id.rl_title_container);
		rlLayout.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		tvTitle.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		Button tvSearch = (Button) view.findViewById(R.id.btn_search);
		tvSearch.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Clear the support library's child fragment manager through reflection
		try {
			// Nulls the support Fragment's private child manager field by reflection, so this
			// fragment keeps no child manager from the attachment that is ending. If the field is
			// missing or cannot be set, detaching throws a RuntimeException.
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
