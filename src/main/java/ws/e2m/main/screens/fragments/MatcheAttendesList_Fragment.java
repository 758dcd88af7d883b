/*
 * Shows the attendees matched to a keyword passed in the fragment arguments, and lets the user
 * filter them with a search box. onCreateView wires the header, search box and branding, then
 * calls createAttendeList. That method runs GetMatchAttendeTask with the current event ID, the
 * keyword and "default". Its callback loads the full Attendee rows for the returned IDs into
 * attenData. It then clears the search text, which fires the TextWatcher that builds the list
 * adapter from attenData. attenData is the shared source for every filter pass and stays null
 * until a non-empty result arrives, so any earlier filter pass shows the no-result view.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Service;
import android.database.SQLException;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.AttendesGroupListAdapter;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.GetMatchAttendeTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.AttendeeGroup;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.MatchingAttendees;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class MatcheAttendesList_Fragment extends Fragment implements
		View.OnClickListener, ChangeBrand {

	private InputMethodManager imm;

	private ImageView homebtn;
	private LayoutInflater li;

	private View v;

	private TextView tv_taplink, tv_webview;

	private TextView txt_topHeading;

	private DataBaseHandler databaseHandler;
	/**
	 * Holds the full matched result set; the search filter reads it on each keystroke and never
	 * modifies it.
	 */
	ArrayList<MatchingAttendees> attenMatchData;

	private EditText edtxt_search;

	TextView btnDate;
	TextView btnCategory;
	String keyword;

	ArrayList<AttendeeGroup> attengroupData;
	ArrayList<Attendee> attenData;
	ArrayList<Attendee> groupedAttende;

	private LinearLayout ll_no_result;
	private ListView lv_attendes_group_list;
	public AppPreferences pref;
	RelativeLayout include_search;

	View btnDateBackView;
	View btnCatBackView;

	int scrollindex = 0;
	int top = 0;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.attendes_matched_amaze_list_screen,
				container, false);

		// headar setting code
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		imm = (InputMethodManager) getActivity().getSystemService(
				Service.INPUT_METHOD_SERVICE);
		txt_topHeading = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);
		LinearLayout ll_main_attendee_match = (LinearLayout) view
				.findViewById(R.id.ll_main_attendee_match);
		((MainHome_Activity) getActivity())
				.setBackground(ll_main_attendee_match);
		// quicKScroll is a static map from letter to list position, read by the alphabet track, so
		// entries left by another screen are dropped before this list is built.
		UtilClass.quicKScroll.clear();

		// search view start code

		include_search = (RelativeLayout) view.findViewById(R.id.include_search);
		// This screen offers no date or category filters; their back views are hidden later, at
		// the end of onCreateView.
		view.findViewById(R.id.btnDate).setVisibility(View.GONE);
		btnDateBackView = (View) view.findViewById(R.id.btnDateBackView);
		view.findViewById(R.id.btnCategory).setVisibility(View.GONE);
		btnCatBackView = (View) view.findViewById(R.id.btnCatBackView);
		lv_attendes_group_list = (ListView) view
				.findViewById(R.id.lv_attendes_group_list);
		// footer
		li = LayoutInflater.from(getActivity());
		v = li.inflate(R.layout.footer, null);
		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) v.findViewById(R.id.tv_webview);

		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);

		edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);
		edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Only the search action is consumed; it just hides the keyboard, since filtering
				// already happens live in the TextWatcher below.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (getActivity().getCurrentFocus() != null)
						imm.hideSoftInputFromWindow(getActivity()
								.getCurrentFocus().getWindowToken(), 0);
					handled = true;
				}
				return handled;
			}
		});
		// search view end code
		edtxt_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String str = s.toString();
				ArrayList<Attendee> tempList = new ArrayList<Attendee>();
				// The blank check runs on the raw text and trimming happens only after it. For
				// example, "  Dev " becomes "dev" and matches an attendee whose designation is
				// "Developer" through the third test.
				if (!UtilClass.isNullOrBlank(str)) {
					str = str.toLowerCase().trim();

					if (attenData != null) {
						lv_attendes_group_list.setVisibility(View.VISIBLE);
						ll_no_result.setVisibility(View.GONE);
						for (int i = 0; i < attenData.size(); i++) {
							Attendee spk = attenData.get(i);
							// Name, company and designation are tested in turn and the first hit
							// adds the attendee, so no attendee is added twice.
							if (spk.attendeeName.toLowerCase().indexOf(str) > -1)
								tempList.add(spk);
							else if (spk.company.toLowerCase().indexOf(str) > -1)
								tempList.add(spk);
							else if (spk.designation.toLowerCase().indexOf(str) > -1)
								tempList.add(spk);
						}
					}
				} else {
					// A blank query shows everything loaded; if attenData is still null, tempList
					// stays empty and the no-result view is shown.
					if (attenData != null)
						tempList.addAll(attenData);
				}

				// This final check decides visibility, overriding the VISIBLE set earlier whenever
				// no attendee matched.
				if (!tempList.isEmpty()) {
					lv_attendes_group_list.setVisibility(View.VISIBLE);
					ll_no_result.setVisibility(View.GONE);

					// The name display format is read from the event's settings on every text
					// change and passed to the adapter with the filtered list.
					String displayFormat = ((MainHome_Activity) getActivity()).databaseHandler
							.getSettingValuebyName(
									String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"),
									((MainHome_Activity) getActivity()).util.currentevents.eventID);

					lv_attendes_group_list.setAdapter(new AttendesGroupListAdapter(
							MatcheAttendesList_Fragment.this.getActivity(), tempList,
							null, displayFormat));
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

		// headar setting code end
		Bundle bundle = getArguments();
		if (bundle != null) {
			// The heading changes only for a non-empty keyword, shown in quotes; for example,
			// "java" displays as "java" inside double quotes. Otherwise the activity's heading is
			// left as it was.
			if (bundle.containsKey("Keyword")) {
				if (bundle.getString("Keyword") != null && bundle.getString("Keyword").length() > 0) {
					keyword = bundle.getString("Keyword");
					txt_topHeading.setText("\"" + keyword + "\"");
				}
			}
		}

		// Must be set before createAttendeList, whose callback opens this handler.
		databaseHandler = DataBaseHandler.getInstance(getActivity());

		// branding colours both this view's header and the activity's header.
		branding(view);
		createAttendeList(keyword);
		// analytics
		MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()),
				"Matched Attendees");
		FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName+":Matched Attendee List Screen");
		btnDateBackView.setVisibility(View.GONE);
		btnCatBackView.setVisibility(View.GONE);
		return view;

	}

	@Override
	public void onStart() {
		super.onStart();
		// The Flurry session opened here is closed in onStop; a failure in either is only printed,
		// so the lifecycle continues.
		try {
			FlurryAgent.onStartSession(getActivity(),
					UtilClass.FLURY_API_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			FlurryAgent.onEndSession(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void createAttendeList(String keyword) {
		// Clearing first means that until the task delivers, filtering finds nothing and the
		// no-result view is shown.
		attenData = null;
		new GetMatchAttendeTask(getActivity(), new CompleteTask() {
			@Override
			public void completeTask(Object obj) {
				// The task may finish after the fragment is detached, when getActivity() would be
				// null, so the result is ignored then.
				if(isAdded()){
					ArrayList<String> res = (ArrayList<String>) obj;
					// A null or empty ID list leaves attenData null and the search text untouched,
					// so the list is not rebuilt.
					if (res != null && res.size() > 0) {
						try {
							databaseHandler.open();
							// The ID list is converted to an array and looked up within the
							// current event only.
							attenData = databaseHandler.getAttendeeByIds(((MainHome_Activity) getActivity()).util.currentevents.eventID,res.toArray(new String[res.size()]));
						} catch (SQLException e) {
						} finally {
							// The handler is closed and the search text cleared even if the query
							// fails. Setting the text runs the TextWatcher, which with a blank
							// query shows all of attenData.
							if (databaseHandler != null)
								databaseHandler.close();
							if(edtxt_search != null)
							edtxt_search.setText("");
						}
					}
				}

			}
		}).execute(new String[] { ((MainHome_Activity) getActivity()).util.currentevents.eventID,keyword, "default" });
	}

	@Override
	public void onClick(View v) {
		// btn_home lives in the activity's layout, found in onCreateView, so this listener handles
		// a view this fragment does not own.
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		}
	}

	private void populateList(int tabType) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resetting the text reruns the filter with a blank query, so returning to the screen
		// shows the full list, or the no-result view if data has not arrived.
		if(edtxt_search != null)
		edtxt_search.setText("");
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Builds a 30dp-wide vertical letter column aligned to the parent's right edge, below
	 * tv_title; each letter takes an equal weighted share of the height.
	 */
	private ViewGroup createAlphabetTrackNew() {
		LinearLayout linlayout = new LinearLayout(getActivity());
		RelativeLayout.LayoutParams params = null;

		params = new RelativeLayout.LayoutParams(
				(int) (30 * getResources().getDisplayMetrics().density),
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.BELOW,R.id.tv_title);
		linlayout.setLayoutParams(params);
		linlayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textparams.weight = 1;
		// tall screens show every letter, smaller ones every second letter
		int step = 2;
		// At 1024 pixels or more of height, all 26 letters fit. Otherwise stepping by 2 gives a,
		// c, e and so on up to y, which is 13 letters, matching the weight sum of 13.
		if (getResources().getDisplayMetrics().heightPixels >= 1024) {
			step = 1;
			linlayout.setWeightSum(26);
		} else
			linlayout.setWeightSum(13);
		for (char x = 'a'; x <= 'z'; x += step) {
			final TextView textview = new TextView(getActivity());
			textview.setLayoutParams(textparams);
			textview.setGravity(Gravity.CENTER_HORIZONTAL);
			
			textview.setText(Character.toString(x).toUpperCase());

			textview.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

			textview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The lookup key is the upper-case letter text; a letter with no entry in
					// quicKScroll gets a "NO MATCH" toast instead of a scroll.
					if (UtilClass.quicKScroll.get(textview.getText()) != null) {
						lv_attendes_group_list.setSelection(UtilClass.quicKScroll
								.get(textview.getText()));
						Toast alphabeticalToast = Toast.makeText(
								getActivity(), textview.getText().toString()
										.trim(), Toast.LENGTH_LONG);

						alphabeticalToast.setGravity(Gravity.CENTER, 0, 0);
						alphabeticalToast.show();
					} else {
						Toast alphabeticalToast = Toast.makeText(
								getActivity(), "NO MATCH", Toast.LENGTH_LONG);

						alphabeticalToast.setGravity(Gravity.CENTER, 0, 0);
						alphabeticalToast.show();
					}

				}
			});
			linlayout.addView(textview);

		}

		return linlayout;
	}

	@Override
	public void branding(View view) {
		// include_header
		((RelativeLayout) view.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout) getActivity().findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout) view.findViewById(R.id.rl_title_container))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		((Button) view.findViewById(R.id.btn_search))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// After detaching, the support Fragment's private child fragment manager field is set
			// to null by reflection; if the field is missing or access is refused, the error is
			// rethrown as a RuntimeException.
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
