/*
 * Shows the attendees of one group for the current event, read from the local database, and
 * filters them as the user types. The group ID and heading come from the fragment arguments.
 * onCreateView wires the views and listeners, gets the database handler and only then loads the
 * list, because the loader uses that handler. The loaded list is kept in attendData, and the
 * search watcher reads it on each keystroke to build a fresh adapter. Tapping an attendee opens
 * either the user's own profile or that attendee's detail screen.
 */
package ws.e2m.inerativa.screens.fragments;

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

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.AttendeListAdapter;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.uielements.AmazingListView;
import ws.e2m.inerativa.util.UtilClass;

public class GroupedAttendeList_Fragment extends Fragment implements
		View.OnClickListener, ChangeBrand {

	private TextView txt_topHeading;
	private LayoutInflater li;
	private View v;
	/**
	 * This is the group's full, unfiltered list, set by createGroupedAttendeList and read by the
	 * search watcher. It is null until loaded, and it stays null if the query throws or returns
	 * null.
	 */
	ArrayList<Attendee> attendData;
	private ImageView homebtn;
	private LinearLayout ll_no_result;
	private DataBaseHandler databaseHandler;
	private TextView tv_taplink, tv_webview;
	private AmazingListView lstattenView;
	/**
	 * Each stays null when its argument is missing or empty, and is passed on as null to the
	 * heading and the loader.
	 */
	private String grpId, group_name;
	private EditText edtxt_search;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.grouped_attende_list, container,
				false);
		homebtn = (ImageView) view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		Bundle bundle = this.getArguments();

		if (bundle != null) {

			// An argument is used only when it is present and non-empty, so an empty string counts
			// the same as a missing one.
			if (bundle.containsKey("GROUPID")
					&& bundle.getString("GROUPID") != null
					&& bundle.getString("GROUPID").length() > 0) {
				grpId = bundle.getString("GROUPID");
			}

			if (bundle.containsKey("GROUP_NAME")
					&& bundle.getString("GROUP_NAME") != null
					&& bundle.getString("GROUP_NAME").length() > 0) {
				group_name = bundle.getString("GROUP_NAME");
			}
		}

		txt_topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		txt_topHeading.setText(group_name);
		lstattenView = (AmazingListView) view
				.findViewById(R.id.amazlv_grouped_attende);
		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
		li = LayoutInflater.from(getActivity());
		v = li.inflate(R.layout.footer, null);
		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) v.findViewById(R.id.tv_webview);
		edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);
		edtxt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String str = s.toString();
				ArrayList<Attendee> tempList = new ArrayList<Attendee>();

				// filter attendees by name, company or designation
				if (!UtilClass.isNullOrBlank(str)) {
					// Blank queries never reach this branch, so the trimmed query is non-empty,
					// and matching is a case-insensitive substring test.
					str = str.toLowerCase().trim();
					if (attendData != null) {
						for (int i = 0; i < attendData.size(); i++) {
							Attendee spk = attendData.get(i);
							// The else-if chain adds each attendee at most once, even when several
							// fields match. For example, the query "  Dev" becomes "dev" and
							// matches a designation of "Developer" when neither the name nor the
							// company contains it.
							if (spk.attendeeName.toLowerCase().indexOf(str) > -1) {
								tempList.add(spk);
							} else if (spk.company.toLowerCase().indexOf(str) > -1) {
								tempList.add(spk);
							} else if (spk.designation.toLowerCase()
									.indexOf(str) > -1) {
								tempList.add(spk);
							}
						}
					}
				} else if (attendData != null) {
					// An empty or blank query shows the whole group. If attendData is null,
					// tempList stays empty and the no-result view is shown.
					tempList.addAll(attendData);
				}

				if (!tempList.isEmpty()) {
					lstattenView.setVisibility(View.VISIBLE);
					ll_no_result.setVisibility(View.GONE);

					// The sort key and name format are read again on every keystroke, from the
					// activity's handler, so each new adapter uses the same event settings as the
					// initial load.
					String sortBy = ((MainHome_Activity) getActivity()).databaseHandler
							.getSettingValuebyName(
									String.valueOf("settings_sortinggrouping_attendees_sortby"),
									((MainHome_Activity) getActivity()).util.currentevents.eventID);

					String displayFormat = ((MainHome_Activity) getActivity()).databaseHandler
							.getSettingValuebyName(
									String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"),
									((MainHome_Activity) getActivity()).util.currentevents.eventID);

					lstattenView.setAdapter(new AttendeListAdapter(
							GroupedAttendeList_Fragment.this, tempList, true,
							sortBy, displayFormat));
				} else {
					lstattenView.setVisibility(View.GONE);
					ll_no_result.setVisibility(View.VISIBLE);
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

		lstattenView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterview,
							View v, int position, long id) {
						// The item comes from the current adapter, so after filtering the position
						// refers to the filtered list and not to attendData.
						if (position > -1) {
							Attendee attende = (Attendee) lstattenView
									.getAdapter().getItem(position);
							// The tapped attendee is stored on the activity before either screen
							// is started.
							if (attende != null) {
								((MainHome_Activity) getActivity()).currentAttendee = attende;

								System.out
										.println("----------ATTENDEE ID:-----"
												+ attende.toString());
								// The user's own profile opens only when a signed-in user's ID
								// equals the attendee ID, ignoring case. In every other case,
								// including when no user is signed in, the detail screen opens.
								if (((MainHome_Activity) getActivity()).util.user != null
										&& ((MainHome_Activity) getActivity()).util.user.userID
												.trim().length() > 0) {
									if (((MainHome_Activity) getActivity()).util.user.userID
											.equalsIgnoreCase(attende.attendeeID)) {
										((MainHome_Activity) getActivity()).util
												.startFragment(
														GroupedAttendeList_Fragment.this,
														new MyProfile_Fragment(),
														"MyProfile_Fragment");
									} else {
										AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();
										((MainHome_Activity) getActivity()).util
												.startFragment(
														GroupedAttendeList_Fragment.this,
														attendesDetail_Fragment,
														"AttendesDetail_Fragment");
									}
								} else {
									AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();
									((MainHome_Activity) getActivity()).util
											.startFragment(
													GroupedAttendeList_Fragment.this,
													attendesDetail_Fragment,
													"AttendesDetail_Fragment");
								}
							}
						}
					}
				});

		// This must be assigned before createGroupedAttendeList runs, because the loader opens and
		// closes this handler.
		databaseHandler = DataBaseHandler.getInstance(getActivity());
		// update layout colors
		branding(view);
		// load the attendees of the group

		createGroupedAttendeList(grpId);

		return view;
	}

	/**
	 * Creates a grouped ListView of AttendeList
	 */
	private void createGroupedAttendeList(String grpid) {
		// Opens the database and loads the group's attendees for the current event. If a list
		// comes back, it adds the pinned section header and an adapter built with the event's sort
		// and name-format settings. The finally block closes the database whether or not the query
		// throws.
		try {
			databaseHandler.open();
			attendData = databaseHandler.getAllOfflineAttendeeByGroup(
					((MainHome_Activity) getActivity()).util.currentevents.eventID,
					grpid);
			if (attendData != null) {
				lstattenView
						.setPinnedHeaderView(LayoutInflater.from(getActivity())
								.inflate(R.layout.item_section_header,
										lstattenView, false));

				String sortBy = ((MainHome_Activity) getActivity()).databaseHandler
						.getSettingValuebyName(
								String.valueOf("settings_sortinggrouping_attendees_sortby"),
								((MainHome_Activity) getActivity()).util.currentevents.eventID);

				String displayFormat = ((MainHome_Activity) getActivity()).databaseHandler
						.getSettingValuebyName(
								String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"),
								((MainHome_Activity) getActivity()).util.currentevents.eventID);

				lstattenView.setAdapter(new AttendeListAdapter(this, attendData,
						true, sortBy, displayFormat));

			}
		} catch (SQLException e) {
			// leave the list empty
		} finally {
			if (databaseHandler != null) {
				databaseHandler.close();
			}

		}
	}

	@Override
	public void onClick(View v) {
		// Only the home button is handled, and it toggles the activity's menu.
		switch (v.getId()) {
		case R.id.btn_home:

			((MainHome_Activity) getActivity()).toggle();

			break;
		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Clearing the query runs the watcher with an empty string, which rebuilds the adapter
		// from the whole of attendData.
		if (edtxt_search != null) {
			edtxt_search.setText("");
		}
	}

	/**
	 * Colours the header with the event's top-bar colour, and the title container, title and
	 * search button with its font colour.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
		((RelativeLayout) view.findViewById(R.id.rl_title_container))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());
		((TextView) view.findViewById(R.id.tv_title))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());
		((Button) view.findViewById(R.id.btn_search))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());

	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Uses reflection to set the support Fragment's private child fragment manager field to
		// null, so the detached fragment keeps no reference to it. A missing or inaccessible field
		// is rethrown as a RuntimeException, so detaching fails if the field name is absent.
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
