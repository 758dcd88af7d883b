/*
 * Lists the question categories of the current event, read from the local database, and opens the
 * question screen for a tapped category with this screen's session ID passed on. onCreateView
 * takes shared header views from the activity, loads catlist through initDB, and switches between
 * the list and a no-result panel. Three paths reload data: the header refresh icon and a swipe
 * both run a RefreshTask and then initDB, and the activity can call updateData through the
 * registered listener. onResume and onPause switch the shared header, banner and footer between
 * this screen's state and the default one.
 */
package ws.e2m.inerativa.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.RefreshTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.SessionQACategory;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class AskaQuestionCategoryFragment extends Fragment implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, MainHome_Activity.RefreshDataInterface {

	private TextView tv_header;
	private ImageView iv_toggle,iv_done;
	private ListView lv_catlist;
	private View vw_root;

	DataBaseHandler dbHandler;
	MainHome_Activity activity;
	/**
	 * Category rows for the current event, replaced on every initDB and read by populateListView
	 * and setVisibility; both of those treat null like an empty list.
	 */
	private ArrayList<SessionQACategory> catlist;
	/**
	 * Reused by getView for every row, so it only ever holds the count of the row drawn last.
	 */
	private int questioncount = 0;
	private RelativeLayout rl_no_result;
	private SwipeRefreshLayout swipeLayout;
	private RelativeLayout include_banner;
	private LinearLayout include_footer;
	private FrameLayout fl_main;
	/**
	 * Comes from the SESSIONID argument and stays null when there are no arguments or no such key;
	 * it is passed on as it stands to the question screen and to the per-category count query.
	 */
	String sessionID;
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		vw_root = inflater.inflate(R.layout.fragment_aska_question_category,container, false);
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("SESSIONID")) {
				sessionID = bundle.getString("SESSIONID");
			}
		}
		
		((MainHome_Activity) getActivity()).setRefreshDataInterfaceListener(this);


		// Order matters: initValue uses views found by initUI, and initDB needs the dbHandler that
		// initValue takes from the activity.
		initUI();
		initValue();
		clickViews();
		initDB();
		setVisibility();
		populateListView();
		

		return vw_root;
	}

	private void initUI() 
	{
		lv_catlist = (ListView) vw_root.findViewById(R.id.lv_catlist);
		// The header, banner and footer views belong to the activity, not to vw_root, so changes
		// made to them here show on other screens until onPause resets them.
		tv_header = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		iv_toggle = (ImageView) getActivity().findViewById(R.id.btn_home);
		iv_done= (ImageView) getActivity().findViewById(R.id.iv_done);
		rl_no_result = (RelativeLayout)vw_root.findViewById(R.id.rl_no_result);
		swipeLayout = (SwipeRefreshLayout) vw_root.findViewById(R.id.swipe_container);
		include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
		include_footer = (LinearLayout) getActivity().findViewById(R.id.include_footer);
		fl_main = (FrameLayout)vw_root.findViewById(R.id.fl_main);

	}

	private void initValue() 
	{
		tv_header.setText("Question Category");
		iv_toggle.setImageResource(R.drawable.cross);
		iv_done.setImageResource(R.drawable.qa_refresh);
		activity = (MainHome_Activity) getActivity();
		dbHandler = activity.databaseHandler;
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,android.R.color.holo_green_light, android.R.color.holo_orange_light,android.R.color.holo_red_light);

		activity.setBackground(fl_main);
	}

	/**
	 * Every reload path ends here: the categories for the activity's current event are queried
	 * between open and close, then the adapter and the visibility state are rebuilt.
	 */
	private void initDB() 
	{	
		dbHandler.open();
		catlist = new ArrayList<SessionQACategory>();
		catlist = dbHandler.getAllSessionQACategory(activity.util.currentevents.eventID);	
		dbHandler.close();
		populateListView();
		setVisibility();

	}

	private void clickViews() 
	{
		iv_toggle.setOnClickListener(this);
		iv_done.setOnClickListener(this);
	}

	/**
	 * Stops any swipe spinner, then builds a new adapter; the adapter is attached only for a
	 * non-empty list, so an empty reload leaves the previous adapter in place while setVisibility
	 * hides the list.
	 */
	private void populateListView() 
	{
		if (swipeLayout.isRefreshing())
			swipeLayout.setRefreshing(false);
		final CategoryAdapter adapter = new CategoryAdapter(this,R.layout.row_askaquestion_category, catlist);
		if (catlist != null && catlist.size() > 0) {
			lv_catlist.setAdapter(adapter);
		}
		lv_catlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				if(position > -1)
				{
					// The item is read back from the list's current adapter, and its Id and name
					// are sent as CATID and CATNAME together with SESSIONID.
					SessionQACategory mSessionQACategory  = (SessionQACategory) lv_catlist.getAdapter().getItem(position);
					AskAQuestion_Fragment mAskAQuestion_Fragment = new AskAQuestion_Fragment();
					Bundle bundle = new Bundle();
					bundle.putString("SESSIONID", sessionID);
					bundle.putString("CATID", mSessionQACategory.Id);
					bundle.putString("CATNAME", mSessionQACategory.name);
					mAskAQuestion_Fragment.setArguments(bundle);

					if(mSessionQACategory != null)
						activity.util.startFragment(AskaQuestionCategoryFragment.this, mAskAQuestion_Fragment,"mAskAQuestion_Fragment");	
				}
			}
		});
	}

	/**
	 * A non-empty list shows the swipe container and the list and hides the no-result panel; a
	 * null or empty list does the reverse.
	 */
	private void setVisibility() 
	{
		if(catlist != null && catlist.size() > 0)
		{
			swipeLayout.setVisibility(View.VISIBLE);
			lv_catlist.setVisibility(View.VISIBLE);
			rl_no_result.setVisibility(View.GONE);
			if (swipeLayout.isRefreshing())
				swipeLayout.setRefreshing(false);
		}
		else
		{
			swipeLayout.setVisibility(View.GONE);
			lv_catlist.setVisibility(View.GONE);
			rl_no_result.setVisibility(View.VISIBLE);

		}
	}

	@Override
	public void onClick(View view) 
	{
		// On this screen btn_home carries the cross icon and acts as back, and iv_done carries the
		// refresh icon.
		switch (view.getId())
		{
		case R.id.btn_home:
			getActivity().onBackPressed();
			break;
			
		case R.id.iv_done:
			refershData();
			break;

		default:
			break;
		}
	}

	/**
	 * Runs only when online, using a RefreshTask built with true where onRefresh passes false, and
	 * reloads from the database when the task completes; offline it only shows the no-network
	 * toast.
	 */
	private void refershData() {

		if (UtilClass.isNetworkAvailable(getActivity())) {
			RefreshTask task = new RefreshTask(activity, new ProcessTask() {

				@Override
				public void completeTask() {

					// The task finishes later, possibly after the user has left, so the reload
					// runs only while the fragment is still added.
					if (isAdded()) {
						initDB();

					}

				}
			}, true, "2");
			task.execute();
		} else {
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_LONG)
					.show();
		}
	}
	@Override
	public void onRefresh() {
		try {
			if (UtilClass.isNetworkAvailable(getActivity())) {
				RefreshTask task = new RefreshTask(activity,new ProcessTask() {
					@Override
					public void completeTask() {
						if (isAdded()) {
							if (swipeLayout.isRefreshing())
								swipeLayout.setRefreshing(false);
							initDB();
						}
					}
				}, false,"2");
				task.execute();

			} else {
				if (swipeLayout.isRefreshing())
					swipeLayout.setRefreshing(false);
				initDB();
			}
		} catch (Exception e) {
			if (swipeLayout.isRefreshing())
				swipeLayout.setRefreshing(false);
		}

	}
	@Override
	public void onResume() 
	{
		// Puts the shared activity chrome into this screen's state; onPause restores the banner,
		// footer, home icon and iv_done.
		super.onResume();	
		((MainHome_Activity) getActivity()).sm.setTouchModeAbove(2);
		((MainHome_Activity) getActivity()).setNotificationLayout(0);
		((RelativeLayout) getActivity().findViewById(R.id.bell_rell)).setVisibility(View.GONE);
		include_banner.setVisibility(View.GONE);
		include_footer.setVisibility(View.GONE);
		iv_toggle.setImageResource(R.drawable.cross);
		iv_done.setVisibility(View.VISIBLE);
	}


	@Override
	public void onPause() {
		super.onPause();
		((MainHome_Activity) getActivity()).sm.setTouchModeAbove(1);
		include_banner.setVisibility(View.VISIBLE);
		include_footer.setVisibility(View.VISIBLE);
		iv_toggle.setImageResource(R.drawable.home);
		iv_done.setVisibility(View.GONE);
	
		
	}

	class CategoryAdapter extends ArrayAdapter<SessionQACategory> 
	{
		private Activity context;
		private ArrayList<SessionQACategory> objects;

		CategoryAdapter(Fragment context, int textViewResourceId,ArrayList<SessionQACategory> list) 
		{
			super(context.getActivity(), textViewResourceId, list);
			objects = list;
			this.context = context.getActivity();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ViewHolder viewholder;
			LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (convertView == null) 
			{
				viewholder = new ViewHolder();
				convertView = li.inflate(R.layout.row_askaquestion_category,null);
				viewholder.tv_category = (TextView) convertView.findViewById(R.id.tv_category);
				viewholder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
				convertView.setTag(viewholder);
			}
			else
				viewholder = (ViewHolder) convertView.getTag();

			String categoryName = objects.get(position).name;
			dbHandler.open();
			// Each call opens the database to count questions for this event, session and
			// category, so every row drawn costs one query.
			questioncount = dbHandler.getAllSessionQuestionsCountByCategory(activity.util.currentevents.eventID, sessionID, objects.get(position).Id);
			dbHandler.close();
			viewholder.tv_category.setText(categoryName);
			// Plural only for counts other than 0 and 1: a count of 3 shows "3 Questions", while 1
			// shows "1 Question" and 0 shows "0 Question".
			if(questioncount != 0 && questioncount != 1)
				viewholder.tv_count.setText(String.valueOf(questioncount) +" Questions");
			else
				viewholder.tv_count.setText(String.valueOf(questioncount) +" Question");

			// The category text takes the event's branding font color.
			viewholder.tv_category.setTextColor(activity.util.currentevents.Branding.getFont());

			return convertView;
		}

		private class ViewHolder 
		{
			TextView tv_category,tv_count;
		}
	}

	@Override
	public void updateData() 
	{
		// Posting to the UI thread keeps the view changes there whatever thread calls this; the
		// spinner switched on here is switched off by populateListView, which initDB reaches.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {

				swipeLayout.setRefreshing(true);
				initDB();

			}
		});
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// After detach, sets the support Fragment's private mChildFragmentManager to null
			// through reflection; a missing or inaccessible field is rethrown as a
			// RuntimeException from onDetach.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
