/*
 * Shows the current event's match-making tag categories for editing, in a list whose pinned header
 * takes the event's header-bar colour. It borrows three views from the host activity's header: the
 * home button, the title and a text view relabelled "Done". The Done view is shown in onResume and
 * hidden in onStop, so it appears only while this screen is active. Tapping it runs
 * MatchUserKeysCollectionTask, and when that finishes the screen pops itself off the back stack.
 */
package ws.e2m.inerativa.screens.fragments;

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

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.MatchMakingCatAdapter;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.MatchUserKeysCollectionTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.uielements.AmazingListView;

public class MyProfileTagEdit_Fragment extends Fragment implements View.OnClickListener,ChangeBrand {

	private TextView txt_topHeading, tv_addPostComment;
	private ImageView homebtn;
	private AmazingListView amazlv_taglist;
	private DataBaseHandler databaseHandler;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_profile_edit_tag, container, false);
		databaseHandler = DataBaseHandler.getInstance(getActivity());

		// For Main Action Bar
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		txt_topHeading.setText("Edit Tags");
		
		// The activity's comment button is reused as this screen's "Done" button; onResume and
		// onStop keep its visibility in step with this fragment.
		tv_addPostComment = (TextView) getActivity().findViewById(R.id.tv_addPostComment);
		tv_addPostComment.setText("Done");
		tv_addPostComment.setOnClickListener(this);

		amazlv_taglist = (AmazingListView) view.findViewById(R.id.amazlv_taglist);
		// The header is inflated against the list so it gets the list's layout params, but it is
		// not attached; setPinnedHeaderView takes ownership of it.
		View vw = LayoutInflater.from(getActivity()).inflate(R.layout.item_composer_header, amazlv_taglist, false);
		vw.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
		amazlv_taglist.setPinnedHeaderView(vw);

		// Both data sets are read for the same current eventID: the categories with their section
		// headers, and a map taken from the category-collection table.
		amazlv_taglist.setAdapter(new MatchMakingCatAdapter(this, databaseHandler.getAllAttendeeCatWithHeader(((MainHome_Activity) getActivity()).util.currentevents.eventID), databaseHandler.getTableMatchCategoryCollectionTxnmyHashMap(((MainHome_Activity) getActivity()).util.currentevents.eventID)));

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
		{
			// The task gets the shared database handler and a callback, and runs asynchronously.
			new MatchUserKeysCollectionTask(getActivity(), databaseHandler,new CompleteTask() {
				
				@Override
				public void completeTask(Object obj) 
				{
					// The callback may arrive after the user has left this screen; without the
					// isAdded check getActivity() could be null and onBackPressed would throw.
					if(isAdded())
					{
						getActivity().onBackPressed();
					}

				}
			}).execute();
			
			break;
		}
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

	/**
	 * Colours the activity's include_header rather than anything in the passed view, using the
	 * event's top-bar colour.
	 */
	@Override
	public void branding(View view) 
	{
		((RelativeLayout)getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
	}

	@Override
	public void onDetach() 
	{
		super.onDetach();
		// Clear the child fragment manager so it is not reused after reattaching
		try 
		{
			// The field is looked up by its name inside the support Fragment class; if that lookup
			// or the write fails, detaching throws a RuntimeException rather than going on
			// quietly.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		}
		catch (NoSuchFieldException e) 
		{
			throw new RuntimeException(e);
		}
		catch (IllegalAccessException e) 
		{
			throw new RuntimeException(e);
		}
	}
}
