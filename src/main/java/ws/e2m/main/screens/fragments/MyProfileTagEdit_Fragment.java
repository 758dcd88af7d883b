/*
 * Shows the current event's matchmaking tag categories in a list with a pinned header, for
 * editing. It takes over views that live in the host activity's shared header: the home button,
 * the heading, and a "Done" text. Tapping Done runs MatchUserKeysCollectionTask and then goes back
 * once the task reports completion. The database handler comes from a singleton and is passed to
 * both the list queries and that task. The Done label is shown only between onResume and onStop.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

import ws.e2m.main.R;
import ws.e2m.main.adapters.MatchMakingCatAdapter;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.MatchUserKeysCollectionTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.AmazingListView;

public class MyProfileTagEdit_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {
	private AmazingListView amazlv_taglist;
	private TextView tv_addPostComment;
	private DataBaseHandler databaseHandler;
	private ImageView homebtn;
	private TextView txt_topHeading;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_profile_edit_tag, container, false);
		databaseHandler = DataBaseHandler.getInstance(getActivity());
		// These views are looked up in the activity rather than in the inflated layout, so the
		// text and listeners set here stay on the shared header after this fragment leaves.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		txt_topHeading.setText("Edit Tags");
		tv_addPostComment = (TextView) getActivity().findViewById(R.id.tv_addPostComment);
		// The same header view is reused as a "Done" action; onResume and onStop control when it
		// can be seen.
		tv_addPostComment.setText("Done");
		tv_addPostComment.setOnClickListener(this);

		amazlv_taglist = (AmazingListView) view.findViewById(R.id.amazlv_taglist);

		// The pinned header row is inflated against the list for layout parameters but not
		// attached, and it takes the event's header-bar color rather than the top-bar color used
		// in branding.
		View vw = LayoutInflater.from(getActivity()).inflate(R.layout.item_composer_header, amazlv_taglist, false);
		vw.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
		amazlv_taglist.setPinnedHeaderView(vw);

		// The adapter gets two results for the same event id: the category rows with their section
		// headers, and a map from the match-category collection table.
		amazlv_taglist.setAdapter(new MatchMakingCatAdapter(this, databaseHandler.getAllAttendeeCatWithHeader(((MainHome_Activity) getActivity()).util.currentevents.eventID),
				databaseHandler.getTableMatchCategoryCollectionTxnmyHashMap(((MainHome_Activity) getActivity()).util.currentevents.eventID)));

		branding(view);
		return view;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		case R.id.tv_addPostComment:
			new MatchUserKeysCollectionTask(getActivity(), databaseHandler, new CompleteTask() {

				@Override
				public void completeTask(Object obj) {
					// The task finishes asynchronously, so the fragment may already be detached;
					// without this check getActivity() could be null and the back navigation would
					// crash.
					if (MyProfileTagEdit_Fragment.this.isAdded()) {
						getActivity().onBackPressed();
					}

				}
			}).execute();
			break;
		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		tv_addPostComment.setVisibility(View.VISIBLE);
	}

	@Override
	public void onStop() {
		super.onStop();
		tv_addPostComment.setVisibility(View.GONE);
	}

	@Override
	public void branding(View view) {

		// The passed view is ignored: the colored header is the activity's include_header, not a
		// view inside this fragment's layout.
		RelativeLayout views = (RelativeLayout) getActivity().findViewById(R.id.include_header);
		views.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
	}

	// Clears the support library's child fragment manager after detaching
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			Field childFragmentManagerField;
			// If the support Fragment class has no field by this name, the lookup fails and the
			// wrapped RuntimeException propagates out of onDetach.
			childFragmentManagerField = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManagerField.setAccessible(true);
			childFragmentManagerField.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

}
