/*
 * Shows the attendees matched to a search keyword and lets the user filter them by typing.
 * onCreateView wires the views, takes a non-empty "Keyword" argument as the heading, applies
 * branding and calls createAttendeList. That method runs a background task that returns attendee
 * IDs, then loads those attendees from the local database into attenData. It then clears the
 * search box, which fires the text watcher; the watcher rebuilds the list adapter from attenData
 * and shows either the list or the no-result panel. onResume clears the box the same way, and
 * onStart and onStop open and close an analytics session.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.AttendesGroupListAdapter;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.GetMatchAttendeTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.AttendeeGroup;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.MatchingAttendees;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class MatcheAttendesList_Fragment extends Fragment implements OnClickListener, ChangeBrand {

	int scrollindex = 0, top = 0;
	private ListView lv_attendes_group_list;
	String keyword;

	// TO HIDE KB
	private InputMethodManager imm;

	public AppPreferences pref;
	/**
	 * The full matched set, written only by the completion callback of createAttendeList and read
	 * by the text watcher. It stays null until a non-empty ID list has been loaded, and the
	 * watcher then shows the no-result panel.
	 */
	ArrayList<Attendee> attenData;
	ArrayList<Attendee> groupedAttende;

	ArrayList<MatchingAttendees> attenMatchData;

	// INSTANCE VARIABLES
	View btnCatBackView;
	TextView btnCategory, btnDate;
	View btnDateBackView;
	RelativeLayout include_search;

	private DataBaseHandler databaseHandler;

	private TextView txt_topHeading;
	private ImageView homebtn;
	private EditText edtxt_search;
	ArrayList<AttendeeGroup> attengroupData;

	private View v;
	private TextView tv_taplink, tv_webview;
	private LayoutInflater li;

	private LinearLayout ll_no_result;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.attendes_matched_amaze_list_screen, container, false);

		// The home button belongs to the activity's layout, not this fragment's; its clicks reach
		// onClick below.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);

		// This heading also comes from the activity and is only rewritten when a non-empty keyword
		// argument is present.
		txt_topHeading = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);

		LinearLayout ll_main_attendee_match = (LinearLayout) view
				.findViewById(R.id.ll_main_attendee_match);
		((MainHome_Activity) getActivity())
				.setBackground(ll_main_attendee_match);

		// quicKScroll is a shared letter-to-position map that the alphabet strip reads. Clearing
		// it here stops positions from another list being used to jump in this one.
		UtilClass.quicKScroll.clear();
		include_search = (RelativeLayout) view
				.findViewById(R.id.include_search);
		view.findViewById(R.id.btnDate).setVisibility(View.GONE);

		btnDateBackView = view.findViewById(R.id.btnDateBackView);
		view.findViewById(R.id.btnCategory).setVisibility(View.GONE);
		btnCatBackView = view.findViewById(R.id.btnCatBackView);

		lv_attendes_group_list = (ListView) view
				.findViewById(R.id.lv_attendes_group_list);

		li = LayoutInflater.from(getActivity());
		v = li.inflate(R.layout.footer, null);
		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) v.findViewById(R.id.tv_webview);
		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);

		edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);
		edtxt_search
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;
						// Only the search action is consumed; returning false for any other action
						// leaves it to the default editor handling.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							// A window token is needed to hide the keyboard, and getCurrentFocus
							// returns null when no view has focus.
							if (MatcheAttendesList_Fragment.this.getActivity()
									.getCurrentFocus() != null) {
								imm.hideSoftInputFromWindow(
										MatcheAttendesList_Fragment.this
												.getActivity()
												.getCurrentFocus()
												.getWindowToken(), 0);
							}
							handled = true;
						}
						return handled;
					}
				});

		edtxt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String str = s.toString();
				ArrayList<Attendee> tempList = new ArrayList<Attendee>();

				// Blank or whitespace-only text shows every loaded attendee. Otherwise the text is
				// lowercased and trimmed, so " Ann " becomes "ann" and matches a name like
				// "Joanne" or a company containing "ann". The else-if chain adds each attendee at
				// most once, and the name, company and designation must be non-null, because
				// toLowerCase is called on each of them.
				if (!UtilClass.isNullOrBlank(str)) {
					str = str.toLowerCase().trim();

					if (attenData != null) {
						lv_attendes_group_list.setVisibility(View.VISIBLE);
						ll_no_result.setVisibility(View.GONE);

						// Match against name, company or designation
						for (int i = 0; i < attenData.size(); i++) {

							Attendee spk = attenData.get(i);
							if (spk.attendeeName.toLowerCase().indexOf(str) > -1)
								tempList.add(spk);
							else if (spk.company.toLowerCase().indexOf(str) > -1)
								tempList.add(spk);
							else if (spk.designation.toLowerCase()
									.indexOf(str) > -1)
								tempList.add(spk);
						}
					}
				} else {
					if (attenData != null) {
						tempList.addAll(attenData);
					}
				}

				// An empty result covers both no matches and attenData still null; in both cases
				// the list is hidden and ll_no_result is shown.
				if (!tempList.isEmpty()) {
					lv_attendes_group_list.setVisibility(View.VISIBLE);
					ll_no_result.setVisibility(View.GONE);
					// The name display format is read from the event settings on every rebuild and
					// handed to a new adapter, so each keystroke replaces the whole adapter.
					String displayFormat = (((MainHome_Activity) getActivity()).databaseHandler
							.getSettingValuebyName(
									String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"),
									((MainHome_Activity) getActivity()).util.currentevents.eventID));

					lv_attendes_group_list
							.setAdapter(new AttendesGroupListAdapter(
									getActivity(), tempList, null,
									displayFormat));
				} else {
					lv_attendes_group_list.setVisibility(View.GONE);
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

		// Without a non-empty "Keyword" argument, keyword stays null, and null is still passed to
		// the task.
		Bundle bundle = getArguments();

		if (bundle != null) {
			if (bundle.containsKey("Keyword")) {
				if (bundle.getString("Keyword") != null
						&& bundle.getString("Keyword").length() > 0) {
					this.keyword = bundle.getString("Keyword");
					txt_topHeading.setText("\"" + keyword + "\"");
				}
			}
		}

		// The handler must be set before createAttendeList, because its completion callback opens
		// and queries it.
		databaseHandler = DataBaseHandler.getInstance(getActivity());

		branding(view);

		createAttendeList(keyword);

		MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()),
				"Matched Attendees");
		FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName
				+ ":" + "Matched Attendee List Screen");

		btnDateBackView.setVisibility(View.GONE);
		btnCatBackView.setVisibility(View.GONE);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Flurry Analytics
		try {
			FlurryAgent.onStartSession(getActivity(),
					((MainHome_Activity) getActivity()).util.FLURY_API_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Flurry Analytics
		try {
			FlurryAgent.onEndSession(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets attenData and starts GetMatchAttendeTask with the current event ID, the keyword and
	 * "default". The callback expects the result object to be a list of attendee ID strings.
	 */
	private void createAttendeList(String keyword) {
		attenData = null;
		new GetMatchAttendeTask(getActivity(), new CompleteTask() {

			@Override
			public void completeTask(Object obj) {
				// The task can finish after the fragment has been detached; then getActivity would
				// be null and the views stale, so the result is dropped.
				if (isAdded()) {
					ArrayList<String> res = ((ArrayList<String>) obj);
					// A null or empty result leaves attenData null and skips the refresh, so
					// whatever the list showed before stays on screen.
					if (res != null && res.size() > 0) {
						try {
							// The database is opened only for this query. A SQLException is caught
							// with no action, which leaves attenData null, and the finally block
							// still closes the handler and clears the search text.
							databaseHandler.open();
							attenData = databaseHandler.getAttendeeByIds(
									((MainHome_Activity) getActivity()).util.currentevents.eventID,
									res.toArray(new String[res.size()]));

						} catch (android.database.SQLException e) {

						} finally {
							if (databaseHandler != null)
								databaseHandler.close();

							// Clearing the search text refreshes the list
							if (edtxt_search != null)
								edtxt_search.setText("");
						}
					}
				}
			}
		}).execute(
				((MainHome_Activity) getActivity()).util.currentevents.eventID,
				keyword, "default");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;

		default:
			break;
		}
	}

	private void populateList(int tabType) {

	}

	@Override
	public void onResume() {
		super.onResume();

		// Clearing the text re-runs the watcher, so the list is rebuilt from attenData and any
		// filter typed before the pause is dropped. Before the task completes, this shows the
		// no-result panel.
		if (edtxt_search != null)
			edtxt_search.setText("");
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Builds a vertical letter strip 30dp wide, aligned to the right edge below tv_title. Each
	 * letter is a TextView with weight 1, so the letters share the height equally. Tapping a
	 * letter jumps the list to the position quicKScroll holds for it.
	 */
	private ViewGroup createAlphabetTrackNew() {
		LinearLayout layout = new LinearLayout(getActivity());
		// Converts 30dp to pixels; at density 2.0 the strip is 60 px wide.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				((int) (30 * getResources().getDisplayMetrics().density)),
				LinearLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.BELOW, R.id.tv_title);
		layout.setLayoutParams(lp);
		layout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		params.weight = 1;

		int iterateCount = 2;

		// Tall screens show every letter, smaller ones every second letter
		if (getResources().getDisplayMetrics().heightPixels >= 1024) {
			layout.setWeightSum(26);
			iterateCount = 1;
		} else
			layout.setWeightSum(13);

		// With a step of 2 the letters are A, C, E … Y, which is 13 views and matches weightSum
		// 13. With a step of 1 all 26 letters appear, matching weightSum 26.
		for (char alphabet = 'a'; alphabet <= 'z'; alphabet = (char) (alphabet + iterateCount)) {
			final TextView textview = new TextView(getActivity());
			textview.setLayoutParams(params);
			textview.setGravity(Gravity.CENTER_HORIZONTAL);
			textview.setText(Character.toString(alphabet).toUpperCase());
			textview.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
					.getFont());
			textview.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// The lookup uses the letter as shown, in upper case. A letter with no entry
					// in the map shows a "NO MATCH" toast instead of scrolling.
					if (UtilClass.quicKScroll.get(textview.getText()) != null) {
						lv_attendes_group_list.setSelection(UtilClass.quicKScroll
								.get(textview.getText()));
						Toast toast = Toast.makeText(getActivity(), textview
								.getText().toString().trim(),
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						Toast toast = Toast.makeText(getActivity(), "NO MATCH",
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
			});
			layout.addView(textview);
		}

		return layout;
	}

	/**
	 * Colours both this fragment's header and the activity's header with the event's top-bar
	 * colour. The title container and search button get the event's font colour.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
		((RelativeLayout) getActivity().findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());

		((RelativeLayout) view.findViewById(R.id.rl_title_container))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());
		((Button) view.findViewById(R.id.btn_search))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());

	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Reset the support library's child fragment manager via reflection
		try {

			// Sets the support Fragment's private child-manager field back to null once the
			// fragment is detached. If the library has no field by this name, detaching throws a
			// RuntimeException.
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
