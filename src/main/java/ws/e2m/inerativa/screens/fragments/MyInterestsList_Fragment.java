/*
 * Lists the current event's speakers in a sectioned list with live search, inside
 * MainHome_Activity. onCreateView reads the name display format and sort setting from the
 * activity's DataBaseHandler, applies brand colors and then loads the speakers. Every search
 * keystroke filters the loaded list and installs a fresh SpeakerListAdapter built with those two
 * settings. The home button clears the whole back stack.
 */
package ws.e2m.inerativa.screens.fragments;

import android.database.SQLException;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.SpeakerListAdapter;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.Speaker;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.uielements.AmazingListView;
import ws.e2m.inerativa.util.UtilClass;

public class MyInterestsList_Fragment extends Fragment implements
		View.OnClickListener, ChangeBrand {
	private AmazingListView lstspkView;
	private View v;
	private EditText edtxt_search;
	private ImageView homebtn, iv_filter;
	private TextView tv_taplink, tv_webview;
	/**
	 * Full speaker list from the last query. The search filter always works from this list, never
	 * from a filtered result, so deleting characters brings matches back.
	 */
	ArrayList<Speaker> spkData;
	private LayoutInflater li;
	private DataBaseHandler databaseHandler;
	/**
	 * Read from settings in onCreateView before createSpeakerList runs, then passed to every
	 * adapter this fragment builds.
	 */
	String displayFormat = "", sortBy = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.speaker_list, container,
				false);

		homebtn = (ImageView) view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		if (((MainHome_Activity) getActivity()).util.isTablet) {
			((RelativeLayout) view.findViewById(R.id.include_header))
					.setVisibility(View.GONE);
		}

		lstspkView = (AmazingListView) view
				.findViewById(R.id.amazlv_speakerlist);

		li = LayoutInflater.from(getActivity());

		// Footer section
		v = li.inflate(R.layout.footer, null);
		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) v.findViewById(R.id.tv_webview);

		// Search Option
		iv_filter = (ImageView) view.findViewById(R.id.iv_filter);
		iv_filter.setOnClickListener(this);

		edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);
		edtxt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Blank text shows every loaded speaker. Otherwise the match is a case-insensitive
				// substring of speakerName, e.g. "an" matches "Dan" and "ANNA".
				String str = s.toString();
				ArrayList<Speaker> tempList = new ArrayList<Speaker>();
				if (!UtilClass.isNullOrBlank(str)) {
					str = str.toLowerCase();
					if (spkData != null) {
						for (int i = 0; i < spkData.size(); i++) {
							Speaker spk = spkData.get(i);

							if (spk.speakerName.toLowerCase().indexOf(str) > -1) {
								tempList.add(spk);
							}
						}
					}
				} else if (spkData != null) {
					tempList.addAll(spkData);
				}
				// A new adapter is installed on each text change; with nothing loaded yet it gets
				// an empty list.
				lstspkView.setAdapter(new SpeakerListAdapter(
						MyInterestsList_Fragment.this, tempList, displayFormat,
						sortBy));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		databaseHandler = ((MainHome_Activity) getActivity()).databaseHandler;
		// Settings are read before createSpeakerList because the adapters there take displayFormat
		// and sortBy.
		displayFormat = databaseHandler.getSettingValuebyName(
				String.valueOf("settings_sortinggrouping_speakers_namedisplayformat"),
				((MainHome_Activity) getActivity()).util.currentevents.eventID);
		sortBy = databaseHandler.getSettingValuebyName(String
				.valueOf("settings_sortinggrouping_speakers_sortby"),
				((MainHome_Activity) getActivity()).util.currentevents.eventID);
		branding(view);
		createSpeakerList();
		return view;

	}

	private void createSpeakerList() {

		// The section header layout stays pinned at the top while the list scrolls.
		lstspkView.setPinnedHeaderView(LayoutInflater.from(getActivity())
				.inflate(R.layout.item_section_header, lstspkView, false));

		try {
			databaseHandler.open();
			spkData = databaseHandler
					.getAllSpeaker(((MainHome_Activity) getActivity()).util.currentevents.eventID);
			if (spkData != null) {
				lstspkView.setAdapter(new SpeakerListAdapter(this, spkData,
						displayFormat, sortBy));
				lstspkView.requestFocus();
			}

		} catch (SQLException e) {
			Log.e("MyInterestsList_Fragment", "Failed to load speakers", e);
		} finally {
			// The database is closed even when the query throws. An SQLException is logged,
			// leaving spkData unchanged.
			if (databaseHandler != null)
				databaseHandler.close();
		}
		// Sets the adapter again after the database is closed, using whatever spkData holds after
		// the query.
		lstspkView.setAdapter(new SpeakerListAdapter(this, spkData,
				displayFormat, sortBy));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_home:
			// Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every back stack
			// entry, returning to the activity's base screen.
			getActivity().getSupportFragmentManager().popBackStack(null,
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		}
	}

	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
		((RelativeLayout) view.findViewById(R.id.rl_title_container))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());
		((TextView) view.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getFont());
		((Button) view.findViewById(R.id.btn_search)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getFont());
	
	}



	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Sets the support Fragment's private mChildFragmentManager field to null through
			// reflection. A missing or unwritable field turns into a RuntimeException during
			// detach.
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
