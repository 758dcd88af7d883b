/*
 * Shows the current event's speakers in a list loaded from the local database, with a live text
 * filter, letter jumps and pull-to-refresh. The field spkData holds the full list from
 * createSpeakerList, and each search keystroke builds a new SpeakerListAdapter from it. The letter
 * circles in the bottom dialog (openSlidingFilter) and the side letter track both check the shared
 * UtilClass.quicKScroll map before scrolling. A refresh either reloads from the database or runs a
 * SpeakerListTask whose completion callback rebuilds the list. onPause saves the scroll position
 * and onResume restores it.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.database.SQLException;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.SpeakerListAdapter;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.SpeakerListTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.RowLayoutFilter;
import ws.e2m.main.models.Speaker;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.AmazingListView;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class SpeakerList_Fragment extends Fragment implements
		View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {

	private RelativeLayout rl_no_internet;
	private LinearLayout ll_no_result;
	private AmazingListView lstspkView;
	private TextView txt_topHeading;
	private ImageView iv_filter;
	private TextView txt_abc;
	private RelativeLayout bell_rell;
	private RelativeLayout mLayout_Main;
	private EditText edtxt_search;
	private InputMethodManager imm;
	private GeneralSwipeRefreshLayout swipeLayout;
	public AppPreferences pref;
	private ViewGroup mViewGroup;
	private ImageView homebtn;
	private DataBaseHandler databaseHandler;
	Dialog discoverDialog;
	int scrollindex = 0;
	int top = 0;

	int Devwidth, Devheight;

	String displayFormat = "";
	String sortBy = "";

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.speaker_list, container, false);
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		txt_topHeading = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);
		mLayout_Main = (RelativeLayout) view.findViewById(R.id.LAYOUT_MAIN);
		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		RelativeLayout rl_main_speaker_list = (RelativeLayout) view
				.findViewById(R.id.rl_main_speaker_list);
		((MainHome_Activity) getActivity())
				.setBackground(rl_main_speaker_list);

		lstspkView = (AmazingListView) view
				.findViewById(R.id.amazlv_speakerlist);
		// The shared letter-to-position map is emptied before any adapter for this screen is set,
		// so letter jumps never use entries left from an earlier list.
		UtilClass.quicKScroll.clear();
		lstspkView.setVisibility(View.VISIBLE);
		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
		ll_no_result.setVisibility(View.GONE);
		edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);
		// mutate() gives this field its own copy of the background drawable, so the black tint
		// does not spread to other views that share the same drawable.
		edtxt_search
				.getBackground()
				.mutate()
				.setColorFilter(
						getResources().getColor((R.color.black)),
						PorterDuff.Mode.SRC_ATOP);

		iv_filter = (ImageView) view.findViewById(R.id.iv_filter);
		iv_filter.setVisibility(View.GONE);
		txt_abc = (TextView) view.findViewById(R.id.txt_abc);
		txt_abc.setVisibility(View.VISIBLE);
		txt_abc.setOnClickListener(this);

		bell_rell = (RelativeLayout) getActivity().findViewById(
				R.id.bell_rell);
		((MainHome_Activity) getActivity()).setNotificationStatus();

		// The dialog is built once and reused. openSlidingFilter clears and refills its row each
		// time it opens, and the list, search and home handlers dismiss it when it is showing.
		discoverDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
		discoverDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		discoverDialog.setContentView(R.layout.demo);
		discoverDialog.setCancelable(true);

		// Both settings are read once for the current event ID and passed to every
		// SpeakerListAdapter created here. sortBy also decides in getSelectedPosition whether
		// letters match last names ("1") or first names.
		displayFormat = ((MainHome_Activity) getActivity())
				.databaseHandler.getSettingValuebyName(String.valueOf
						("settings_sortinggrouping_speakers_namedisplayformat"), ((MainHome_Activity) getActivity()).util.currentevents.eventID);
		sortBy = ((MainHome_Activity) getActivity())
				.databaseHandler.getSettingValuebyName(String.valueOf
						("settings_sortinggrouping_speakers_sortby"), ((MainHome_Activity) getActivity()).util.currentevents.eventID);

		// Returning false lets the EditText still handle the touch as usual. The listener only
		// dismisses an open letter dialog and forces the keyboard up, because the dialog would
		// otherwise cover the input.
		edtxt_search.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (discoverDialog != null && discoverDialog.isShowing()) {
					discoverDialog.dismiss();
					edtxt_search.requestFocus();
					edtxt_search.setFocusableInTouchMode(true);
					imm.showSoftInput(edtxt_search, InputMethodManager.SHOW_FORCED);
				}
				return false;
			}
		});

		edtxt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// A speaker matches when the lowercased, trimmed query appears anywhere in its
				// name, company or designation. For example, "Dir " becomes "dir" and matches the
				// designation "Director". The else-if chain adds each speaker at most once. Blank
				// text brings back the whole spkData list.
				String str = s.toString();
				ArrayList<Speaker> tempList = new ArrayList<Speaker>();
				if (!UtilClass.isNullOrBlank(str)) {

					str = str.toLowerCase().trim();
					if (spkData != null) {

						for (int i = 0; i < spkData.size(); i++) {
							Speaker spk = spkData.get(i);
							if (spk.speakerName.toLowerCase().indexOf(str) > -1)
								tempList.add(spk);
							else if (spk.company.toLowerCase().indexOf(str) > -1) // compare
								// with organisation
								// name
								tempList.add(spk);
							else if (spk.designation.toLowerCase().indexOf(str) > -1) // compare
								// with
								// designation
								// name
								tempList.add(spk);

						}

					}

				} else {
					if (spkData != null) {

						tempList.addAll(spkData);
					}
				}
				// A non-empty result gets a new adapter, which resets the list to its top. An
				// empty result hides the list and shows the no-result layout instead.
				if (tempList != null && !tempList.isEmpty()) {
					lstspkView.setVisibility(View.VISIBLE);
					ll_no_result.setVisibility(View.GONE);
					lstspkView.setAdapter(new SpeakerListAdapter(
							SpeakerList_Fragment.this, tempList, displayFormat, sortBy));
				} else {
					lstspkView.setVisibility(View.GONE);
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

		lstspkView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterview, View v,
									int position, long id) {

				if (position > -1) {
					if (discoverDialog != null && discoverDialog.isShowing()) {
						discoverDialog.dismiss();
					}
					// The keyboard can only be hidden through a focused view's window token, so
					// the step is skipped when nothing has focus.
					if (getActivity().getCurrentFocus() != null)
						imm.hideSoftInputFromWindow(getActivity()
								.getCurrentFocus().getWindowToken(), 0);

					// The item comes from the adapter currently set, so positions in a filtered
					// search result map to the right speaker.
					Speaker speaker = (Speaker) lstspkView.getAdapter().getItem(
							position);
					if (speaker != null) {

						System.out.println("----------SPEAKER ID:-----"
								+ speaker.instanceId);
						// The detail fragment receives the speaker's instanceId under the key
						// "SpeakerId".
						Bundle bndl = new Bundle();
						bndl.putString("SpeakerId", speaker.instanceId);
						SpeakerDetail_Fragment fragment = new SpeakerDetail_Fragment();
						fragment.setArguments(bndl);
						((MainHome_Activity) getActivity()).util.startFragment(
								SpeakerList_Fragment.this, fragment,
								"SpeakerDetail_Fragment");
					}
				}
			}
		});

		// The database is opened only to read the header caption and is closed straight away.
		// createSpeakerList opens and closes it again on its own.
		databaseHandler = DataBaseHandler
				.getInstance(getActivity());
		databaseHandler.open();

		txt_topHeading.setText(databaseHandler.getHeaderCaptionforList(
				((MainHome_Activity) getActivity()).util.currentevents.eventID,
				String.valueOf(6)));

		databaseHandler.close();

		createSpeakerList();
		MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()),
				"Speakers");
		FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName + ": Speakers");

		// The letter track is attached to the main layout but starts hidden.
		mViewGroup = createAlphabetTrackNew();

		mLayout_Main.addView(mViewGroup);
		mViewGroup.setVisibility(View.GONE);

		swipeLayout = (GeneralSwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		swipeLayout
				.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
					@Override
					public boolean canChildScrollUp() {
						// This reports that the list can still scroll up unless its first item is
						// fully at the top. The refresh gesture therefore starts only at the very
						// top of the list. With no child at all it also reports true, so an empty
						// list never starts a refresh.
						return lstspkView.getFirstVisiblePosition() > 0 || (lstspkView.getChildAt(0) == null || lstspkView.getChildAt(0).getTop() < 0);
					}
				});

		DisplayMetrics displayMetrics = getActivity().getResources()
				.getDisplayMetrics();
		Devwidth = displayMetrics.widthPixels;
		Devheight = displayMetrics.heightPixels;

		branding(view);

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Each onStart opens an analytics session and the matching onStop ends it. Any exception
		// is only printed, so analytics failures never stop the screen.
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

	@SuppressLint("Deprecated")
	private ViewGroup createAlphabetTrack() {

		LinearLayout layout = new LinearLayout(getActivity());
		// Builds a 20dp-wide white column on the right with one weighted TextView per letter.
		final int dp = (int) (20 * getResources().getDisplayMetrics().density);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				dp, LayoutParams.MATCH_PARENT);

		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);

		params.setMargins(0, 3, 0, 3);

		layout.setLayoutParams(params);

		layout.setOrientation(LinearLayout.VERTICAL);

		layout.setBackgroundColor(getResources().getColor(R.color.white));

		LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		textparams.weight = 1;
		int iterate;
		int height = getResources().getDisplayMetrics().heightPixels;

		System.out.println("height::::::::::::::::::" + height);

		// Screens at least 1024 px tall show all 26 letters with a weight sum of 26. Shorter
		// screens show every second letter: A, C, E … Y is 13 letters, so the weight sum is 13 and
		// each letter keeps an equal share.
		if (height >= 1024) {
			iterate = 1;
			layout.setWeightSum(26);
		} else {
			iterate = 2;
			layout.setWeightSum(13);
		}

		String capitalAlphabets;
		capitalAlphabets = "#";

		TextView textview11 = new TextView(getActivity());
		textview11.setLayoutParams(textparams);
		textview11.setGravity(Gravity.CENTER_HORIZONTAL);
		textview11.setText(capitalAlphabets);
		textview11.setTextColor(getResources().getColor(R.color.gray));

		// With a step of 2, the character after 'Y' is '[', which ends the loop before 'Z'.
		for (char ch = 'A'; ch <= 'Z'; ch += iterate) {

			TextView textview = new TextView(getActivity());
			textview.setLayoutParams(textparams);
			textview.setGravity(Gravity.CENTER_HORIZONTAL);
			textview.setText(Character.toString(ch));
			textview.setTextColor(getResources().getColor(R.color.gray));
			layout.addView(textview);
		}

		return layout;

	}

	@SuppressLint("Deprecated")
	private ViewGroup createAlphabetTrackNew() {

		LinearLayout layout = new LinearLayout(getActivity());
		// Builds a 30dp-wide column, right-aligned below R.id.tv_title, using the same 26-or-13
		// letter rule by screen height.
		final int dp = (int) (30 * getResources().getDisplayMetrics().density);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				dp,
				LayoutParams.MATCH_PARENT
		);

		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		params.addRule(RelativeLayout.BELOW, R.id.tv_title);

		layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);

		textparams.weight = 1;
		int iterate;
		int height = getResources().getDisplayMetrics().heightPixels;

		if (height >= 1024) {
			iterate = 1;
			layout.setWeightSum(26);
		} else {
			iterate = 2;
			layout.setWeightSum(13);
		}
		char ch;
		ch = 'a';

		for (; ch <= 'z'; ch += iterate) {

			final TextView textview = new TextView(getActivity());
			textview.setLayoutParams(textparams);
			textview.setGravity(Gravity.CENTER_HORIZONTAL);
			textview.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
			// The letters are generated in lowercase but shown in uppercase, and the uppercase
			// text is the key looked up in quicKScroll.
			textview.setText(Character.toString(ch).toUpperCase());
			textview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A letter with no map entry does nothing. Otherwise the list jumps to the
					// stored position, and a centred toast shows the letter.
					if (UtilClass.quicKScroll.get(textview.getText()) != null) {

						lstspkView.setSelection(UtilClass.quicKScroll.get(textview.getText()));
						Toast toast = Toast.makeText(getActivity(), textview.getText().toString().trim(), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
			});

			layout.addView(textview);
		}

		return layout;

	}

	@Override
	public void onPause() {
		super.onPause();
		// The activity's bell area is hidden while this screen is paused. onCreateView and
		// onResume refresh the notification status again.
		bell_rell.setVisibility(View.GONE);
		// Saves the first visible index and its top offset minus the list padding, so onResume can
		// return to the same pixel position. For example, item 12 partly scrolled off by 40 px is
		// saved as (12, -40).
		scrollindex = lstspkView.getFirstVisiblePosition();
		View v = lstspkView.getChildAt(0);
		top = (v == null) ? 0 : v.getTop() - lstspkView.getPaddingTop();
	}

	/**
	 * Returns the index in the list currently shown, which may be a filtered search result, of the first speaker
	 * whose last name (sortBy "1") or otherwise first name starts with the given letter. Returns 0
	 * when none match, which scrolls to the top.
	 */
	private int getSelectedPosition(String toString) {

		// The position stays 0 when no speaker matches or no adapter is set.
		int pos = 0;

		ListAdapter adapter = lstspkView.getAdapter();
		if (adapter != null) {

			for (int i = 0; i < adapter.getCount(); i++) {
				Speaker spk = (Speaker) adapter.getItem(i);

				if (sortBy.equalsIgnoreCase("1")) {

					// The first character of the trimmed name is compared case-insensitively. For
					// example, " smith" matches "S".
					if (spk.speakerLastName.trim().substring(0, 1)
							.toUpperCase()
							.equalsIgnoreCase(toString)) {

						pos = i;
						break;
					}
				} else {

					if (spk.speakerFirstName.trim().substring(0, 1)
							.toUpperCase()
							.equalsIgnoreCase(toString)) {

						pos = i;
						break;
					}
				}

			}
		}

		return pos;
	}

	@SuppressLint("NewApi")
	protected void openSlidingFilter() {
		// Fills the reused dialog with 26 letter circles followed by a clear icon, then shows it
		// at the bottom of the screen.
		String[] prgmNameList = {"A", "B", "C", "D", "E", "F", "G", "H",
				"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
				"T", "U", "V", "W", "X", "Y", "Z"};

		final RowLayoutFilter row_main = (RowLayoutFilter) discoverDialog

				.findViewById(R.id.row_main);

		int alpha = 0;
		// Views left from the last opening are removed first, so letters are never added twice.
		row_main.removeAllViews();
		// Each square is one twelfth of the device width. For example, a 720 px wide device gives
		// 60 px squares.
		int heightwidth = UtilClass.getDeviceWidth(
				getActivity().getApplicationContext()) / 12;
		LinearLayout.LayoutParams lpIv = new LinearLayout.LayoutParams(
				heightwidth, heightwidth);

		final ImageView imgFilter = new ImageView(getActivity());
		imgFilter.setLayoutParams(lpIv);
		imgFilter.setImageResource(R.drawable.clear_filter);
		imgFilter.setColorFilter((((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getIconback()));
		imgFilter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clear icon only scrolls back to the first row and closes the dialog; it does
				// not change the search text.
				lstspkView.setSelection(0);
				discoverDialog.dismiss();
			}
		});
		for (int i = 0; i < prgmNameList.length; i++) {
			LinearLayout.LayoutParams lptv = new LinearLayout.LayoutParams(
					heightwidth, heightwidth);

			final TextView tv = new TextView(getActivity());
			tv.setLayoutParams(lptv);
			tv.setGravity(Gravity.CENTER);
			final GradientDrawable shape = new GradientDrawable();
			shape.setCornerRadius(270);
			shape.setStroke(5, ((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
			// Letters that have an entry in quicKScroll get a ring and text in the brand icon
			// colour. Letters without one get the faded background and light grey text, and
			// clicking them does nothing.
			if (UtilClass.quicKScroll.get(prgmNameList[alpha]) != null) {
				tv.setBackground(shape);
				tv.setText(prgmNameList[alpha]);
				tv.setTextColor((((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getIconback()));
			} else {
				tv.setBackground(getActivity().getResources().getDrawable(R.drawable.circullar_fade));
				tv.setText(prgmNameList[alpha]);
				tv.setTextColor(getResources().getColor(R.color.greylight));

			}
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (UtilClass.quicKScroll.get(tv.getText()) != null) {
						// The target row comes from getSelectedPosition, which scans the adapter
						// currently set. The map entry only decides whether the letter is enabled.
						lstspkView.setSelection(getSelectedPosition(tv.getText().toString()));
						discoverDialog.dismiss();
					}
				}
			});
			row_main.addView(tv);

			alpha++;

		}
		row_main.addView(imgFilter);
		TextView tv_cancel = (TextView) discoverDialog
				.findViewById(R.id.filter_cancel);
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				discoverDialog.dismiss();

			}
		});

		// The dialog window is changed so nothing behind it is dimmed, and it sits at the bottom,
		// spans the full width and wraps its height.
		Window window = discoverDialog.getWindow();

		WindowManager.LayoutParams wlp = window.getAttributes();

		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		wlp.dimAmount = 0f;

		wlp.gravity = Gravity.BOTTOM;
		wlp.width = LayoutParams.MATCH_PARENT;
		wlp.height = LayoutParams.WRAP_CONTENT;
		window.setAttributes(wlp);
		discoverDialog.getWindow().setWindowAnimations(
				R.style.dialog_animation);
		discoverDialog.show();
	}

	/**
	 * Holds the unfiltered result of the last successful load. The search filter reads it, and it
	 * is null before that or after a failed load.
	 */
	ArrayList<Speaker> spkData;

	private void createSpeakerList() {
		// spkData is reset first, so a failed load leaves the search with nothing to filter. The
		// adapter keeps whatever it showed before.
		spkData = null;
		try {
			databaseHandler.open();

			spkData = databaseHandler
					.getAllSpeaker(((MainHome_Activity) getActivity()).util.currentevents.eventID);

			if (spkData != null) {
				lstspkView.setAdapter(new SpeakerListAdapter(this, spkData, displayFormat, sortBy
				));

				// Any scroll, even a change of scroll state, closes an open letter dialog.
				lstspkView.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						if (discoverDialog != null && discoverDialog.isShowing()) {
							discoverDialog.dismiss();
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
										 int visibleItemCount,
										 int totalItemCount) {
						if (discoverDialog != null && discoverDialog.isShowing()) {
							discoverDialog.dismiss();
						}
					}
				});
			}
		} catch (SQLException e) {

		} finally {
			// The database is always closed, whether the load worked, returned null or threw an
			// SQLException, which is ignored.
			if (databaseHandler != null) {
				databaseHandler.close();
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Handles clicks by view ID. btn_home belongs to the activity and txt_abc opens the letter
		// dialog.
		switch (v.getId()) {

			case R.id.btn_home:
				MainHome_Activity home_Activity = (MainHome_Activity) getActivity();
				home_Activity.toggle();
				// The letter dialog is dismissed whenever the activity's toggle runs, so it does
				// not stay over the screen.
				discoverDialog.dismiss();
				break;
			case R.id.img_cross:
				rl_no_internet.setVisibility(View.GONE);
				break;
			case R.id.txt_abc:
				openSlidingFilter();
				break;
			default:
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity) getActivity()).setNotificationStatus();
		// After the first creation both saved values are 0, so the list starts at its top row.
		lstspkView.setSelectionFromTop(scrollindex, top);
	}

	@Override
	public void branding(View view) {
		RelativeLayout mAttendee_linear = (RelativeLayout) view
				.findViewById(R.id.include_header);
		mAttendee_linear
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());

		RelativeLayout commonheader = (RelativeLayout) getActivity()
				.findViewById(R.id.include_header);
		commonheader
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());

		ImageView iv_filter = (ImageView) view.findViewById(R.id.iv_filter);
		iv_filter
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getHeaderBar());
		TextView txt_abc = (TextView) view.findViewById(R.id.txt_abc);
		txt_abc.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getHeaderBar());
	}

	/**
	 * Downloads speaker changes when online and otherwise rebuilds the list from the database.
	 */
	private void init() {
		databaseHandler.open();

		// The last update time for "SPEAKER" is read for the current event, with "0" passed as the
		// fallback value. It is then sent with the task request.
		String LATEST_UPDATEDTIME = databaseHandler.getLastUpdateTime(
				"SPEAKER",
				((MainHome_Activity) getActivity()).util.currentevents.eventID,
				"0");
		databaseHandler.close();

		String accesstoken = null;
		// An access token is loaded only when a user with a non-blank userID exists; otherwise the
		// task receives null.
		if (((MainHome_Activity) getActivity()).util.user != null
				&& !UtilClass.isNullOrBlank(((MainHome_Activity) getActivity()).util.user.userID))
			accesstoken = ((MainHome_Activity) getActivity()).pref
					.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
							.name());

		if (UtilClass.isNetworkAvailable(getActivity())) {
			SpeakerListTask task = new SpeakerListTask(getActivity(),
					accesstoken, databaseHandler, new ProcessTask() {
				@Override
				public void completeTask() {
					// The task may finish after the fragment has left its activity. The callback
					// then does nothing, and this check keeps it away from views and
					// getActivity().
					if (isAdded()) {
						if (swipeLayout.isRefreshing())
							swipeLayout.setRefreshing(false);
						createSpeakerList();
					}
				}
			}, false
			);
			task.execute(new String[]{
					"3",
					"0",
					((MainHome_Activity) getActivity()).util.currentevents.eventID,
					LATEST_UPDATEDTIME});
		} else {
			createSpeakerList();
		}
	}

	@Override
	public void onRefresh() {
		if (UtilClass.isNetworkAvailable(getActivity())) {
			MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()),
					"Speakers List:Refresh Data");
			try {
				// With the optimized-service flag the refresh only reloads from the database and
				// stops the spinner at once. Otherwise init stops it in the task callback.
				if (UtilClass.IS_OPTIMIZED_SERVICE) {
					if (swipeLayout.isRefreshing()) {
						swipeLayout.setRefreshing(false);
					}
					createSpeakerList();
				} else {
					init();
				}

			} catch (Exception e) {
				// On any exception the spinner is stopped, so it never keeps spinning without a
				// running reload.
				if (swipeLayout.isRefreshing()) {
					swipeLayout.setRefreshing(false);
				}
			}

		} else {
			// Offline refreshes only show the no-network toast and stop the spinner; the list is
			// left unchanged.
			Toast.makeText(getActivity(),
					R.string.nonet,
					Toast.LENGTH_SHORT)
					.show();
			if (swipeLayout.isRefreshing()) {
				swipeLayout.setRefreshing(false);
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// After detach, the support Fragment's private child fragment manager field is set to
			// null through reflection, so a later attach starts without the old manager. If the
			// field cannot be found or set, the error is rethrown unchecked.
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
