/*
 * Lists the current event's speakers in a list with a pinned section header and a live name
 * filter. onCreateView binds the views, reads two speaker display settings (name format and sort
 * order) from the database, applies branding and then builds the list. Both settings must be read
 * before createSpeakerList, because every SpeakerListAdapter, including the one rebuilt on each
 * keystroke in the search box, is given them. spkData holds the full unfiltered speaker list that
 * the filter reads.
 */
package ws.e2m.main.screens.fragments;

import android.database.SQLException;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.adapters.SpeakerListAdapter;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Speaker;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.AmazingListView;
import ws.e2m.main.util.UtilClass;

/**
 * @purpose Screen to display the my interests in list view
 */

public class MyInterestsList_Fragment extends Fragment implements
		OnClickListener, ChangeBrand {

	private EditText edtxt_search;
	private ImageView iv_filter;
	private TextView tv_taplink;
	private TextView tv_webview;
	private View v;
	private LayoutInflater li;
	private DataBaseHandler databaseHandler;
	private ImageView homebtn;
	private AmazingListView lstspkView;
	/**
	 * Full speaker list loaded by createSpeakerList. The search filter always starts from this
	 * list, so clearing the search text restores every speaker.
	 */
	ArrayList<Speaker> spkData;
	String displayFormat = "";
	String sortBy = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.speaker_list, container, false);
		homebtn = (ImageView) view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		// To hide header view in Tablet
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			((RelativeLayout) view.findViewById(R.id.include_header))
					.setVisibility(View.GONE);
		}

		lstspkView = (AmazingListView) view
				.findViewById(R.id.amazlv_speakerlist);
		li = LayoutInflater.from(getActivity());
		v = li.inflate(R.layout.footer, null);
		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) v.findViewById(R.id.tv_webview);
		iv_filter = (ImageView) view.findViewById(R.id.iv_filter);
		iv_filter.setOnClickListener(this);
		edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);

		edtxt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Case-insensitive substring match on speakerName; for example, "an" matches both
				// "Daniel" and "ANNA". Blank text shows every speaker.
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
				// A new adapter is set on every text change rather than filtering the existing
				// one.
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

		// Uses the activity's shared database handler; the settings reads below happen before
		// createSpeakerList opens that handler.
		databaseHandler = ((MainHome_Activity) getActivity()).databaseHandler;
		displayFormat = databaseHandler.getSettingValuebyName(
				String.valueOf("settings_sortinggrouping_speakers_namedisplayformat"),
				((MainHome_Activity) getActivity()).util.currentevents.eventID);
		sortBy = databaseHandler.getSettingValuebyName(String.valueOf("settings_sortinggrouping_speakers_sortby"),
				((MainHome_Activity) getActivity()).util.currentevents.eventID);
		branding(view);
		createSpeakerList();

		return view;
	}

	/**
	 * create Speakers list
	 */
	private void createSpeakerList() {
		// The pinned header view must be set before the adapter so that section headers can attach
		// to it.
		lstspkView.setPinnedHeaderView(LayoutInflater.from(getActivity())
				.inflate(R.layout.item_section_header, lstspkView, false));
		// A SQLException is logged and leaves an empty list, and the finally block always
		// closes the database.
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
			e.printStackTrace();
			spkData = new ArrayList<Speaker>();
		} finally {
			if (databaseHandler != null)
				databaseHandler.close();
		}
		// Runs after the try block in every case, so the list ends up bound to whatever spkData
		// holds at this point.
		lstspkView.setAdapter(new SpeakerListAdapter(this, spkData,
				displayFormat, sortBy));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			// Passing null with POP_BACK_STACK_INCLUSIVE pops every entry on the activity's back
			// stack, returning to the root screen.
			getActivity().getSupportFragmentManager().popBackStack(null,
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		default:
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

		// Uses reflection to set the support Fragment's private mChildFragmentManager field to
		// null after detaching; reflection failures are rethrown as RuntimeException.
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
