/*
 * Shows the current event's speakers as a searchable list read from the local database, with a
 * bottom dialog of letters for jumping to a section. onCreateView wires the views, reads the
 * name-format and sort settings, and fills the list through createSpeakerList, whose spkData the
 * search watcher filters without changing it. Pull-to-refresh either reloads from the database or
 * runs SpeakerListTask, whose completion callback rebuilds the list the same way. onPause saves
 * the scroll position and onResume restores it. Nearly every step casts the host to
 * MainHome_Activity and reads its current event, so the fragment only works inside that activity
 * once an event is set.
 */
package ws.e2m.inerativa.screens.fragments;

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
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import ws.e2m.inerativa.adapters.SpeakerListAdapter;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.SpeakerListTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.RowLayoutFilter;
import ws.e2m.inerativa.models.Speaker;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.uielements.AmazingListView;
import ws.e2m.inerativa.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Acts as the click listener for the home button and the letter label, as the swipe-refresh
 * listener, and as a ChangeBrand through branding.
 */
public class SpeakerList_Fragment extends Fragment implements
		View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {

	private AmazingListView lstspkView;
	private EditText edtxt_search;
	private ImageView homebtn;
	private RelativeLayout mLayout_Main,bell_rell;
	private InputMethodManager imm;
	private ViewGroup mViewGroup;
	private LinearLayout ll_no_result;
	/**
	 * Full result of the last database load; search filtering reads it but never changes it. It is
	 * null after a failed or empty load, and the filter then treats it as having no speakers.
	 */
	ArrayList<Speaker> spkData;
	/**
	 * First visible row and its pixel offset, written in onPause and read back in onResume.
	 */
	int scrollindex = 0, top = 0;
	private TextView txt_topHeading;
	private DataBaseHandler databaseHandler;
	private ImageView iv_filter;
	int Devwidth,Devheight;
	Dialog discoverDialog;
	private TextView txt_abc;
	private GeneralSwipeRefreshLayout swipeLayout;
	private RelativeLayout rl_no_internet;
	public AppPreferences pref;
	/**
	 * Setting strings read once in onCreateView and passed to every adapter; a sortBy of "1" also
	 * switches letter matching to last names in getSelectedPosition.
	 */
	String displayFormat="",sortBy="";
	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.speaker_list, container, false);
		
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(ImageView.VISIBLE);
		homebtn.setOnClickListener(this);

		txt_topHeading=(TextView) getActivity().findViewById(R.id.txt_topHeading);
		mLayout_Main = (RelativeLayout) view.findViewById(R.id.LAYOUT_MAIN);
		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		RelativeLayout rl_main_speaker_list = (RelativeLayout) view.findViewById(R.id.rl_main_speaker_list);
		((MainHome_Activity) getActivity()).setBackground(rl_main_speaker_list);
		lstspkView = (AmazingListView) view.findViewById(R.id.amazlv_speakerlist);
		// The shared letter map is emptied before the list is built, so letters from an earlier
		// list cannot enable jumps; every letter handler here acts only on keys present in it.
		UtilClass.quicKScroll.clear();

		lstspkView.setVisibility(ListView.VISIBLE);

		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
		ll_no_result.setVisibility(LinearLayout.GONE);
		
		edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);
		edtxt_search.getBackground().mutate()
		.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);

		iv_filter=(ImageView) view.findViewById(R.id.iv_filter);
		iv_filter.setVisibility(ImageView.GONE);

		txt_abc=(TextView) view.findViewById(R.id.txt_abc);
		txt_abc.setVisibility(TextView.VISIBLE);
		txt_abc.setOnClickListener(this);

		bell_rell=(RelativeLayout)getActivity().findViewById(R.id.bell_rell);
		((MainHome_Activity)getActivity()).setNotificationStatus();

		// Built once and reused: openSlidingFilter clears and refills its letter row on each
		// opening, so taps never stack duplicate cells.
		discoverDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
		discoverDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		discoverDialog.setContentView(R.layout.demo);
		discoverDialog.setCancelable(true);

		// Both settings are looked up for the host's current event id, so that event must already
		// be set when this view is created.
		displayFormat = ((MainHome_Activity)getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("settings_sortinggrouping_speakers_namedisplayformat"), ((MainHome_Activity)getActivity()).util.currentevents.eventID);
		sortBy=((MainHome_Activity)getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("settings_sortinggrouping_speakers_sortby"), ((MainHome_Activity)getActivity()).util.currentevents.eventID);


		edtxt_search.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(discoverDialog!=null && discoverDialog.isShowing()){
					discoverDialog.dismiss();
					edtxt_search.requestFocus();
					edtxt_search.setFocusableInTouchMode(true);
					imm.showSoftInput(edtxt_search, InputMethodManager.SHOW_FORCED);
				}
				return false;
			}
		});

		// Each keystroke builds a new adapter from spkData. The match is a case-insensitive
		// substring test on name, then company, then designation, and the else-if chain adds a
		// speaker at most once; for example "ann" matches the name "Joanna" and the search stops
		// there. Blank text restores the whole list.
		edtxt_search.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence text, int start, int before,
					int count) {
				String str=text.toString();
				ArrayList<Speaker> tempList = new ArrayList<Speaker>();
				if(!UtilClass.isNullOrBlank(str)){
					str=str.toLowerCase().trim();
					if(spkData!=null){
						for(int i=0;i<spkData.size();i++){
							Speaker spk=spkData.get(i);
							if(spk.speakerName.toLowerCase().indexOf(str)>-1)
								tempList.add(spk);
							else if(spk.company.toLowerCase().indexOf(str)>-1)
								tempList.add(spk);
							else if(spk.designation.toLowerCase().indexOf(str)>-1)
								tempList.add(spk);
						}
					}
				}else{
					if(spkData!=null)
						tempList.addAll(spkData);
				}

				// With no matches the list is hidden and the no-result panel shown, but the
				// previous adapter is left in place, so clearing the text later rebuilds it from
				// spkData.
				if(!tempList.isEmpty()){
					lstspkView.setVisibility(ListView.VISIBLE);
					ll_no_result.setVisibility(LinearLayout.GONE);
					lstspkView.setAdapter(new SpeakerListAdapter(SpeakerList_Fragment.this,tempList,displayFormat,sortBy));
				}else{
					lstspkView.setVisibility(ListView.GONE);
					ll_no_result.setVisibility(LinearLayout.VISIBLE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}

		});

		lstspkView.setOnItemClickListener(new ListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterview,
									View v, int position, long id) {
				// Closes the letter dialog and the keyboard before opening the detail screen,
				// which gets the speaker's instanceId under the key "SpeakerId".
				if(position>-1){
					if(discoverDialog!=null && discoverDialog.isShowing())
						discoverDialog.dismiss();

					if(getActivity().getCurrentFocus()!=null)
						imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

					// The item comes from whatever adapter is set now, so after a search the
					// position refers to the filtered list, not spkData.
					Speaker speaker = (Speaker) lstspkView.getAdapter().getItem(position);
					if (speaker != null) {
						System.out.println("---------"+"-SPEAKER ID:-----" + speaker.instanceId);

						Bundle bndl=new Bundle();
						bndl.putString("SpeakerId", speaker.instanceId);
						SpeakerDetail_Fragment speakerDetail_Fragment=new SpeakerDetail_Fragment();
						speakerDetail_Fragment.setArguments(bndl);
						((MainHome_Activity)getActivity()).util.startFragment(SpeakerList_Fragment.this, speakerDetail_Fragment, "SpeakerDetail_Fragment");
					}
				}
			}

		});

		// The database is opened only around the header lookup; createSpeakerList opens and closes
		// it again on its own.
		databaseHandler=DataBaseHandler.getInstance(getActivity());
		databaseHandler.open();
		txt_topHeading.setText(databaseHandler.getHeaderCaptionforList(((MainHome_Activity)getActivity()).util.currentevents.eventID, String.valueOf(6)));
		databaseHandler.close();
		createSpeakerList();

		MyApplication.setScreenNameGa((MainHome_Activity)getActivity(), "Speakers");
		FlurryAgent.logEvent(((MainHome_Activity)getActivity()).util.currentevents.eventName+": Speakers");

		// The track is built with working letter handlers but added as GONE, so those handlers can
		// only fire once something makes it visible.
		mViewGroup = createAlphabetTrackNew();
		mLayout_Main.addView(mViewGroup);
		mViewGroup.setVisibility(View.GONE);

		swipeLayout = (GeneralSwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener)this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// Returning true blocks the pull-to-refresh gesture. It returns false only when row 0 is
		// first and its top is at 0 or lower; an empty list (no child 0) returns true, so refresh
		// cannot start then.
		swipeLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
			@Override
			public boolean canChildScrollUp() {
				return lstspkView.getFirstVisiblePosition() > 0 || (lstspkView.getChildAt(0) == null || lstspkView.getChildAt(0).getTop() < 0);
			}
		});

		/**
		 * Device Width & Height
		 */
		DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
		Devwidth = displayMetrics.widthPixels;    // Device Width
		Devheight = displayMetrics.heightPixels;  // Device Height

		branding(view);
		return view;
	}

	@Override
	public void onStart(){
		super.onStart();
		try {
			// The analytics session opened here is ended in onStop; failures in either call are
			// only printed.
			FlurryAgent.onStartSession(getActivity(), UtilClass.FLURY_API_KEY);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
		public void onStop(){
		super.onStop();
		try {
			FlurryAgent.onEndSession(getActivity());
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Builds a white 20dp column pinned to the right edge. Screens at least 1024px tall get every
	 * letter with a weight sum of 26; shorter ones get every second letter with a sum of 13, so
	 * each letter still takes an equal share of the height.
	 */
	private ViewGroup createAlphabetTrack() {
		LinearLayout localTableLayout = new LinearLayout(getActivity());

		/** Set Layout parameters */
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (20 * getResources().getDisplayMetrics().density), LinearLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.setMargins(0,3,0,3);
		localTableLayout.setLayoutParams(params);
		localTableLayout.setOrientation(LinearLayout.VERTICAL);
		localTableLayout.setBackgroundColor(getResources().getColor(R.color.white));
		LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textparams.weight = 1.0f;
		final int iterate;
		int height = getResources().getDisplayMetrics().heightPixels;
		System.out.println("height::::::::::::::::::" + height);
		// For high resolution devices
		if (height >= 1024) {
			iterate = 1;
			localTableLayout.setWeightSum(26.0f);
		}
		// for Low-resolution devices
		else {
			iterate = 2;
			localTableLayout.setWeightSum(13.0f);
		}
		TextView textview11 = new TextView(getActivity());
		textview11.setLayoutParams(textparams);
		textview11.setGravity(Gravity.CENTER_HORIZONTAL);
		textview11.setText("#");
		textview11.setTextColor(getResources().getColor(R.color.gray));
		
		// With a step of 2 the letters are A, C, E … Y, 13 in all; Z is skipped because Y plus 2
		// passes it.
		for (char past = 'A'; past <= 'Z'; past += iterate) {
			TextView textview = new TextView(getActivity());
			textview.setLayoutParams(textparams);
			textview.setGravity(Gravity.CENTER_HORIZONTAL);
			textview.setText(Character.toString(past));
			textview.setTextColor(getResources().getColor(R.color.gray));
			localTableLayout.addView(textview);
		}
		return localTableLayout;
	}

	/**
	 * Same letter column at 30dp wide, placed below tv_title and coloured with the branding font
	 * colour. Letters are generated in lower case and shown in upper case, and each one, when
	 * tapped, jumps to the position stored for its text in the shared letter map and flashes that
	 * letter in a centred toast.
	 */
	private ViewGroup createAlphabetTrackNew() {
		LinearLayout localTableLayout = new LinearLayout(getActivity());
		float dp = getResources().getDisplayMetrics().density;
		/** Set Layout parameters */
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(int) (30 * dp),
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.BELOW, R.id.tv_title);
		localTableLayout.setLayoutParams(params);
		localTableLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textparams.weight = 1.0f;

		final int iterate;
		int height = getResources().getDisplayMetrics().heightPixels;

		// For high resolution devices
		if (height >= 1024) {
			iterate = 1;
			localTableLayout.setWeightSum(26.0f);
		}
		// for Low-resolution devices
		else {
			iterate = 2;
			localTableLayout.setWeightSum(13.0f);
		}

		for (char past = 'a'; past <= 'z'; past += iterate) {
			final TextView textview = new TextView(getActivity());
			textview.setLayoutParams(textparams);
			textview.setGravity(Gravity.CENTER_HORIZONTAL);
			textview.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
			textview.setText(Character.toString(past).toUpperCase());
			textview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Letters with no entry in the map do nothing when tapped.
					if (UtilClass.quicKScroll.get(textview.getText())!=null)
					{
						lstspkView.setSelection(UtilClass.quicKScroll
								.get(textview.getText()));
						Toast toast = Toast.makeText(getActivity(),
								textview.getText().toString().trim(),
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0,0);
						toast.show();
					}
				}
			});
			localTableLayout.addView(textview);
		}
		return localTableLayout;
	}

	@Override
	public void onPause() {
		super.onPause();
		// top is the first row's offset minus the list's top padding, matching what
		// setSelectionFromTop expects; for a child top of 10 with padding 4 it saves 6, and with
		// no child it saves 0.
		bell_rell.setVisibility(LinearLayout.GONE);
		scrollindex = lstspkView.getFirstVisiblePosition();
		View v = lstspkView.getChildAt(0);
		top = (v == null) ? 0 : v.getTop() - lstspkView.getPaddingTop();
	}

	/**
	 * Linear scan of the current adapter, so after a search the returned index is within the
	 * filtered list.
	 */
	private int getSelectedPosition(String str){
		int position=0;

		if(lstspkView.getAdapter()!=null && !lstspkView.getAdapter().isEmpty()){
			for(int i=0;i<lstspkView.getAdapter().getCount();i++){
				Speaker spk=(Speaker) lstspkView.getAdapter().getItem(i);
				// A sortBy of "1" matches on the last name's first letter; any other value matches
				// on the first name. A name that is empty after trimming never matches.
				if(sortBy.equalsIgnoreCase("1")){
					if(!spk.speakerLastName.trim().isEmpty() && spk.speakerLastName.trim().substring(0, 1).toUpperCase().equalsIgnoreCase(str)){
						position=i;
						break;
					}
				}else{
					if(!spk.speakerFirstName.trim().isEmpty() && spk.speakerFirstName.trim().substring(0, 1).toUpperCase().equalsIgnoreCase(str)){
						position=i;
						break;
					}
				}
			}
		}
		// Returns the index of the first matching speaker in the current adapter, or 0 when nothing
		// matches or the adapter is null or empty.
		return position;
	}

	@SuppressLint("NewApi")
	protected void openSlidingFilter() {

		// All 26 letters are always shown; those present in the shared letter map get a ring in
		// the branding icon colour and react to taps, while the rest are faded grey and ignore
		// taps.
		final String[] prgmNameList = {"A","B","C","D","E","F","G","H",
				"I","J","K","L","M","N","O","P","Q","R","S","T","U",
				"V","W","X","Y","Z"};

		RowLayoutFilter row_main = (RowLayoutFilter) discoverDialog
				.findViewById(R.id.row_main);
		row_main.removeAllViews();
		// Each cell is a square one twelfth of the device width; a 720px-wide screen gives 60px
		// cells.
		int heightwidth = UtilClass.getDeviceWidth(getActivity().getApplicationContext());
		heightwidth = heightwidth / 12;
		for (int i = 0; i < prgmNameList.length; i++) {
			LinearLayout.LayoutParams lptv = new LinearLayout.LayoutParams(heightwidth, heightwidth);
			final TextView tv = new TextView(getActivity());
			tv.setLayoutParams(lptv);
			tv.setGravity(Gravity.CENTER);

			GradientDrawable shape = new GradientDrawable();
			// The corner radius far exceeds half of any cell's side, which rounds the square
			// outline into a circle.
			shape.setCornerRadius(270);
			shape.setStroke(5, ((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());

			if (UtilClass.quicKScroll.get(prgmNameList[i]) != null) {
				tv.setBackground(shape);
				tv.setText(prgmNameList[i]);
				tv.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
			} else {
				tv.setBackground(getActivity().getResources().getDrawable(R.drawable.circullar_fade));
				tv.setText(prgmNameList[i]);
				tv.setTextColor(getResources().getColor(R.color.greylight));
			}

			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if(UtilClass.quicKScroll.get(tv.getText())!=null) {
						// Whether the letter is enabled comes from the shared map, but the target
						// comes from getSelectedPosition, which falls back to row 0 when no
						// speaker name starts with the letter.
						lstspkView.setSelection(getSelectedPosition(tv.getText().toString()));
						discoverDialog.dismiss();
					}
				}
			});
			row_main.addView(tv);
		}

		// Clear-filter icon uses the same cell size, returns the list to the top and closes the
		// dialog.
		LinearLayout.LayoutParams lpIv=new LinearLayout.LayoutParams(heightwidth, heightwidth);

		ImageView imgFilter=new ImageView(getActivity());
		imgFilter.setLayoutParams(lpIv);
		imgFilter.setImageResource(R.drawable.clear_filter);
		imgFilter.setColorFilter(((MainHome_Activity)getActivity()).util.currentevents.Branding.getIconback());
		imgFilter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				lstspkView.setSelection(0);
				discoverDialog.dismiss();

			}
		});

		row_main.addView(imgFilter);
		
		TextView tv_cancel=(TextView) discoverDialog.findViewById(R.id.filter_cancel);
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				discoverDialog.dismiss();
				
			}
		});

		// Shows the dialog as an undimmed full-width panel along the bottom edge with its own
		// enter and exit animation.
		Window window = discoverDialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		wlp.dimAmount = 0.0f;
		wlp.gravity = Gravity.BOTTOM;
		wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(wlp);
		discoverDialog.getWindow().setWindowAnimations(R.style.dialog_animation); 
		discoverDialog.show();

	}

	/**
	 * Reloads every speaker of the current event, replacing spkData and the adapter; any search
	 * text currently typed is not reapplied. On SQLException spkData stays null and the old
	 * adapter stays visible, and the finally block still closes the database.
	 */
	private void createSpeakerList() {
		spkData = null;

		try {
			databaseHandler.open();
			spkData = databaseHandler.getAllSpeaker(((MainHome_Activity)getActivity()).util.currentevents.eventID);
			if (spkData != null) {
				lstspkView.setAdapter(new SpeakerListAdapter(
						SpeakerList_Fragment.this,spkData,displayFormat,sortBy));
				// Any scroll, including scroll events raised by setting a new selection, closes an
				// open letter dialog.
				lstspkView.setOnScrollListener(new ListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						if(discoverDialog!=null && discoverDialog.isShowing())
							discoverDialog.dismiss();
					}
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
						if(discoverDialog!=null && discoverDialog.isShowing())
							discoverDialog.dismiss();
					}
				});
			}

		} catch (SQLException e) {
			return;
		}
		finally {
			if (databaseHandler != null) {
				databaseHandler.close();
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id for the views that register this fragment as their click listener.
		switch (v.getId()) {
		
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
				discoverDialog.dismiss();
			break;
		case R.id.img_cross:
			rl_no_internet.setVisibility(LinearLayout.GONE);
			break;
		case R.id.txt_abc:
			openSlidingFilter();
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity)getActivity()).setNotificationStatus();
		// Brings the saved first row back with its saved pixel offset.
		lstspkView.setSelectionFromTop(scrollindex, top);
	}

	@Override
	public void branding(View v) {
		// Paints the header bar both inside this view and in the activity, and gives the filter
		// icon and the letter label the branding header colour.
		RelativeLayout headerBar=(RelativeLayout)v.findViewById(R.id.include_header);
		headerBar.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());

		RelativeLayout head=(RelativeLayout)getActivity().findViewById(R.id.include_header);
		head.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());

		ImageView hdr_filter=(ImageView)v.findViewById(R.id.iv_filter);
		hdr_filter.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());
		TextView hdr_abc=(TextView)v.findViewById(R.id.txt_abc);
		hdr_abc.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());
	}

	/**
	 * Reads the speaker last-update time with "0" as the fallback, then fetches changes with that
	 * time when online. An access token is loaded only when a user with a non-blank id is signed
	 * in, otherwise null is sent.
	 */
	private void init(){
		databaseHandler.open();
		String lastUpdateTime = databaseHandler.getLastUpdateTime("SPEAKER", ((MainHome_Activity)getActivity()).util.currentevents.eventID, "0");
		databaseHandler.close();

		String access_token = null;
		if (((MainHome_Activity)getActivity()).util.user != null && !UtilClass.isNullOrBlank(((MainHome_Activity)getActivity()).util.user.userID))
			access_token = ((MainHome_Activity)getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
		if(UtilClass.isNetworkAvailable(getActivity())){
			SpeakerListTask speakerListTask =new SpeakerListTask(getActivity(), access_token, databaseHandler, new ProcessTask() {
				@Override
				public void completeTask() {
					// The task can finish after the fragment has left its activity; without this
					// check the rebuild would call getActivity() on a detached fragment.
					if(isAdded()) {
						if(swipeLayout.isRefreshing())
							swipeLayout.setRefreshing(false);
						createSpeakerList();
					}
				}
			},false);
			// The callback stops the refresh spinner and rebuilds from the database, so on success
			// the list shows what the task stored.
			speakerListTask.execute("3", "0", ((MainHome_Activity)getActivity()).util.currentevents.eventID,lastUpdateTime);

		}else
			createSpeakerList();

	}

	@Override
	public void onRefresh() {
		if(UtilClass.isNetworkAvailable(getActivity())){
			MyApplication.setScreenNameGa((MainHome_Activity)getActivity(), "Speakers List:Refresh Data");
			try{
				if(UtilClass.IS_OPTIMIZED_SERVICE){
					if(swipeLayout.isRefreshing())
						swipeLayout.setRefreshing(false);
					createSpeakerList();
				}else
					init();
			}catch (Exception e){
				if(swipeLayout.isRefreshing())
					swipeLayout.setRefreshing(false);
			}
		}else{
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
			if(swipeLayout.isRefreshing())
				swipeLayout.setRefreshing(false);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Uses reflection to set the support Fragment's private child manager field to null,
			// so any later child-fragment use builds a new manager instead of reusing one tied to
			// the old activity; if the field cannot be found or set, the error is rethrown as a
			// RuntimeException and detaching crashes.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		}
		catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		}
		catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
