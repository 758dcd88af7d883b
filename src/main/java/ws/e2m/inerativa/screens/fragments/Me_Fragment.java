/*
 * Shows a fixed menu of four personal entries: profile, schedule, interests and notes. A tap maps
 * the label to the Me enum and opens the matching fragment. On a tablet the whole back stack is
 * popped first and the fragment goes through startTabletDetailsFragment; on a phone it is pushed
 * with startFragment. The header and search button take the current event's branding colours.
 */
package ws.e2m.inerativa.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.MeListAdapter;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.screens.MainHome_Activity;

public class Me_Fragment extends Fragment implements OnClickListener,
		ChangeBrand {

	private ListView lv_me_list;
	private ArrayList<String> me_list;

	private ImageView homebtn;
	private TextView txt_topHeading;

	private View v;
	private TextView tv_taplink, tv_webview;
	private LayoutInflater li;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.me_list_screen, container, false);

		// Unlike the matched-attendee screen, the home button and heading are looked up in this
		// fragment's own layout.
		homebtn = (ImageView) view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		txt_topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		txt_topHeading.setText("MyProfile");

		lv_me_list = (ListView) view.findViewById(R.id.lv_me_list);
		li = LayoutInflater.from(getActivity());
		v = li.inflate(R.layout.footer, null);
		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) v.findViewById(R.id.tv_webview);

		init();

		branding(view);

		return view;
	}

	/**
	 * The order of these labels fixes the list positions. Each label must have a second word that
	 * equals, ignoring case, the name of a Me constant.
	 */
	private void init() {
		// Constant
		final String[] values = new String[] { "My Profile", "My Schedule",
				"My Interests", "My Notes" };
		me_list = new ArrayList<String>();
		for (int i = 0; i < values.length; i++) {
			me_list.add(values[i]);
		}

		lv_me_list.setAdapter(new MeListAdapter(getActivity(),
				R.layout.row_me_list, me_list));

		lv_me_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterview, View v,
					int position, long id) {
				// Ignores any position outside the label list, so a stale index never reaches get.
				if (position > -1 && position < me_list.size()) {
					// The second word of the label names the entry
					Me me_type = Me.valueOf(me_list.get(position).split(" ")[1]
							.toUpperCase());

					// The bundle stays empty; it is passed only on the phone path, for schedule
					// and profile.
					Bundle bndl = new Bundle();
					switch (me_type) {
					case SCHEDULE:
						// Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every
						// back-stack entry, so the chosen screen opens in the tablet details pane
						// with no history behind it. The same pattern repeats for interests, notes
						// and profile.
						if ((((MainHome_Activity) getActivity()).util.isTablet)) {
							Me_Fragment.this
									.getActivity()
									.getSupportFragmentManager()
									.popBackStack(
											null,
											FragmentManager.POP_BACK_STACK_INCLUSIVE);
							((MainHome_Activity) getActivity()).util
									.startTabletDetailsFragment(
											((MainHome_Activity) getActivity()),
											new MyScheduleList_Fragment(),
											"MyScheduleList_Fragment", true,
											true);
						} else
							((MainHome_Activity) getActivity()).util
									.startFragment(Me_Fragment.this,
											new MyScheduleList_Fragment(),
											"MyScheduleList_Fragment", bndl);
						break;
					case INTERESTS:
						if ((((MainHome_Activity) getActivity()).util.isTablet)) {
							Me_Fragment.this
									.getActivity()
									.getSupportFragmentManager()
									.popBackStack(
											null,
											FragmentManager.POP_BACK_STACK_INCLUSIVE);
							((MainHome_Activity) getActivity()).util
									.startTabletDetailsFragment(
											((MainHome_Activity) getActivity()),
											new Me_Interest_Fragment(),
											"Me_Interest_Fragment", true, true);
						} else
							((MainHome_Activity) getActivity()).util
									.startFragment(Me_Fragment.this,
											new Me_Interest_Fragment(),
											"Me_Interest_Fragment");
						break;
					case NOTES:
						if ((((MainHome_Activity) getActivity()).util.isTablet)) {
							Me_Fragment.this
									.getActivity()
									.getSupportFragmentManager()
									.popBackStack(
											null,
											FragmentManager.POP_BACK_STACK_INCLUSIVE);
							((MainHome_Activity) getActivity()).util
									.startTabletDetailsFragment(
											((MainHome_Activity) getActivity()),
											new Me_NoteList_Fragment(),
											"Me_NoteList_Fragment", true, true);
						} else
							((MainHome_Activity) getActivity()).util
									.startFragment(Me_Fragment.this,
											new Me_NoteList_Fragment(),
											"Me_NoteList_Fragment");
						break;
					case PROFILE:
						if ((((MainHome_Activity) getActivity()).util.isTablet)) {
							Me_Fragment.this
									.getActivity()
									.getSupportFragmentManager()
									.popBackStack(
											null,
											FragmentManager.POP_BACK_STACK_INCLUSIVE);
							((MainHome_Activity) getActivity()).util
									.startTabletDetailsFragment(
											((MainHome_Activity) getActivity()),
											new MyProfile_Fragment(),
											"MyProfile_Fragment", true, true);
						} else
							((MainHome_Activity) getActivity()).util
									.startFragment(Me_Fragment.this,
											new MyProfile_Fragment(),
											"MyProfile_Fragment", bndl);
						break;
					default:
						break;
					}
				}
			}
		});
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

	/**
	 * Looked up by name through valueOf, so the order of the constants does not matter, but each
	 * name must match a label's upper-cased second word.
	 */
	enum Me {
		SCHEDULE, INTERESTS, NOTES, PROFILE
	}

	/**
	 * Header gets the event's top-bar colour; the title and search button get its font colour.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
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

		// Reset the support library's child fragment manager via reflection
		try {

			// Clears the support Fragment's private child-manager field after detaching. If the
			// library has no field of this name, detaching throws a RuntimeException.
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
